/*
 * Binds status entities to recycled rows of a pull-to-refresh list. A row shows either the status
 * text alone, or the status text above the retweeted status's text and its user's name, plus a
 * creation time made relative where the date parses. Each row's photos go through the nested
 * PlatformPhotosView, built once per inflated row and kept in the ViewHolder tag. showPhotos uses
 * one large block for a single photo, a 2×2 layout for four, and a 3×3 grid otherwise. Before
 * that, fillLargePics derives large URLs from thumbnail URLs, and a tile's click handler packs
 * these into an intent for the image browser.
 */
package com.evlenix.papertape.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BaseObjectListAdapter;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.ImageBrowserActivity;
import com.evlenix.papertape.android.entity.PlatformSinaWeiboStatusEntity;
import com.evlenix.papertape.android.util.DateUtils;
import com.evlenix.papertape.android.util.DensityUtils;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.view.HandyTextView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class PlatformSinaWeiboAdapter extends BaseObjectListAdapter {
    private final int RETWEET_STATUS_BACKGROUND_ID;
    private BaseActivity mBaseActivity;
    private PullToRefreshListView mListView;

    public PlatformSinaWeiboAdapter(final BaseActivity activity,
            PullToRefreshListView listView,
            List<PlatformSinaWeiboStatusEntity> data) {
        super(BaseApplication.getInstance(), activity, data);
        RETWEET_STATUS_BACKGROUND_ID = R.drawable.bg_retweet_status;
        mBaseActivity = activity;
        mListView = listView;
        // here we will use pauseOnScroll to stop load images
        mListView.setOnScrollListener(new PauseOnScrollListener(NetworkImageLoader.SteadyImageLoader,
              true, true));
    }

    /**
     * Casts the base adapter's item to the status entity type; getView relies on this to read
     * status fields.
     */
    public PlatformSinaWeiboStatusEntity getItem(int position) {
        return (PlatformSinaWeiboStatusEntity) super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the tagged holder when a row is recycled. Every visibility, background and text is
     * set again on each call, so no state from a previous status leaks into the row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PlatformSinaWeiboStatusEntity status = getItem(position);
        ViewHolder holder;
        // On first inflation the views and a new PlatformPhotosView are looked up and sized once,
        // then stored in the tag for later calls.
        if (convertView == null) {
            convertView = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.listitem_platform_sinaweibo, parent,
                    false);
            holder = new ViewHolder();
            holder.mViewRetweetRoot = convertView
                    .findViewById(R.id.listitem_platform_sinaweibo_weibo);
            holder.mHtvOrgText = (HandyTextView) convertView
                    .findViewById(R.id.listitem_platform_sinaweibo_maincontent);
            holder.mHtvText = (HandyTextView) convertView
                    .findViewById(R.id.listitem_platform_sinaweibo_content);
            holder.mHtvUser = (HandyTextView) convertView
                    .findViewById(R.id.listitem_platform_sinaweibo_retweet_name);
            holder.mHtvCreateTime = (HandyTextView) convertView
                    .findViewById(R.id.listitem_platform_sinaweibo_createtime);
            holder.mViewPhotos = new PlatformPhotosView(mBaseActivity, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Without a retweet the header text and user name are hidden and the background is
        // cleared. Setting both states in full matters because a recycled row may last have shown
        // a retweet.
        if (status.getRetweeted_status() == null) {
            holder.mHtvOrgText.setVisibility(View.GONE);
            holder.mHtvUser.setVisibility(View.GONE);
            // Resource id 0 removes any background the row had.
            holder.mViewRetweetRoot.setBackgroundResource(0);
            holder.mHtvText.setText(status.getText());
            // Large URLs are written onto the same picture objects the grid reads when a tile is
            // tapped.
            fillLargePics(status.getPic_urls());
            holder.mViewPhotos.showPhotos(status.getPic_urls());
        } else {    // show a retweet status
            holder.mHtvOrgText.setVisibility(View.VISIBLE);
            holder.mHtvUser.setVisibility(View.VISIBLE);
            holder.mViewRetweetRoot
                    .setBackgroundResource(R.drawable.bg_retweet_status);
            // For a retweet, the status's own text goes into the header line and the retweeted
            // text and pictures fill the main area.
            holder.mHtvOrgText.setText(status.getText());
            holder.mHtvUser.setText(status.getRetweeted_status().getUser()
                    .getName());
            holder.mHtvText.setText(status.getRetweeted_status().getText());
            fillLargePics(status.getRetweeted_status().getPic_urls());
            holder.mViewPhotos.showPhotos(status.getRetweeted_status()
                    .getPic_urls());
        }
        // If the creation string can't be parsed, the raw string is shown unchanged rather than
        // leaving the field empty.
        Date d = DateUtils.getDateFromGMT(status.getCreated_at());
        if (d != null) {
            holder.mHtvCreateTime
                    .setText(DateUtils.getStringDynamicTime(d.getTime()));
        } else {
            holder.mHtvCreateTime.setText(status.getCreated_at());
        }
        return convertView;
    }

    /**
     * Mutates each picture in place: its large URL becomes the thumbnail URL with every
     * "thumbnail" substring replaced by "bmiddle". For example, ".../thumbnail/a.jpg" becomes
     * ".../bmiddle/a.jpg". A null list does nothing, and a picture with a null thumbnail keeps
     * whatever large URL it had.
     */
    private  void fillLargePics(List<PlatformSinaWeiboStatusEntity.SinaWeiboPicture> list) {
        if (list != null) {
            for (PlatformSinaWeiboStatusEntity.SinaWeiboPicture weiboPicture : list) {
                if (weiboPicture.getThumbnail_pic() != null) {
                    String origin = weiboPicture.getThumbnail_pic();
                    String updated = origin.replace("thumbnail", "bmiddle");
                    weiboPicture.setLarge_pic(updated);
                }
            }
        }
    }

    /**
     * Manages ten photo blocks inside one row. Block 0 holds a lone photo sized to the loaded
     * image. Blocks 1–9 form a 3×3 grid of fixed squares, with three line views as its rows.
     */
    static class PlatformPhotosView {
        /**
         * Horizontal space reserved to the left of the grid, 100 dp converted to pixels.
         */
        private int mLeftViewWidth = (int) (100 * DensityUtils.Density);
        private int mImageWidth;
        float mMaxImageWidth;
        float mMaxImageHeight;
        float mMinImageWidth;
        float mMinImageHeight;
        BaseActivity mActivity;
        private View mParent;

        private ImageView[] mImageViews;
        private ImageView[] mImageViewsCover;
        private View[] mLines;
        private View[] mPhotoBlocks;

        public PlatformPhotosView(BaseActivity activity, View parent) {
            mActivity = activity;
            this.mParent = parent;
            // Tile side: screen width minus six 2 dp gaps and the left area, split three ways.
            // With density 2 and a 1080 px screen: gaps 4 px, left 200 px, (1080 − 24 − 200) / 3 =
            // 285 px.
            int horizontalSpace = (int) (2 * DensityUtils.Density);
            mImageWidth = (DensityUtils.ScreenWidth - horizontalSpace * 3 * 2 - mLeftViewWidth) / 3;
            // Bounds for the single-photo block: a side may range from one tile (285 px in the
            // example) to 2.2 tiles (627 px).
            mMaxImageWidth = mImageWidth * 2 * 1.1f;
            mMaxImageHeight = mImageWidth * 2 * 1.1f;
            mMinImageWidth = mImageWidth * 1f;
            mMinImageHeight = mImageWidth * 1f;
            initPhotoBlocks();
        }

        /**
         * Looks up all views once per row. The sizing loop starts at 1, so only grid blocks become
         * fixed squares; block 0 keeps its layout size until a single photo loads.
         */
        private void initPhotoBlocks() {
            mLines = new View[3];
            mLines[0] = mParent
                    .findViewById(R.id.friend_circle_avatar_layout_page_line1);
            mLines[1] = mParent
                    .findViewById(R.id.friend_circle_avatar_layout_page_line2);
            mLines[2] = mParent
                    .findViewById(R.id.friend_circle_avatar_layout_page_line3);
            mImageViews = new ImageView[10];
            mImageViewsCover = new ImageView[10];
            mPhotoBlocks = new View[10];
            mPhotoBlocks[0] = mParent
                    .findViewById(R.id.friend_circle_avatar_layout_block0);
            mPhotoBlocks[1] = mParent
                    .findViewById(R.id.friend_circle_avatar_layout_block1);
            mPhotoBlocks[2] = mParent
                    .findViewById(R.id.friend_circle_avatar_layout_block2);
            mPhotoBlocks[3] = mParent
                    .findViewById(R.id.friend_circle_avatar_layout_block3);
            mPhotoBlocks[4] = mParent
                    .findViewById(R.id.friend_circle_avatar_layout_block4);
            mPhotoBlocks[5] = mParent
                    .findViewById(R.id.friend_circle_avatar_layout_block5);
            mPhotoBlocks[6] = mParent
                    .findViewById(R.id.friend_circle_avatar_layout_block6);
            mPhotoBlocks[7] = mParent
                    .findViewById(R.id.friend_circle_avatar_layout_block7);
            mPhotoBlocks[8] = mParent
                    .findViewById(R.id.friend_circle_avatar_layout_block8);
            mPhotoBlocks[9] = mParent
                    .findViewById(R.id.friend_circle_avatar_layout_block9);
            for (int i = 1; i < mPhotoBlocks.length; i++) {
                setBlockWidthAndHeight(i);
            }
            // Each block layout must contain both the image and cover child ids; the casts and
            // later calls assume they are found.
            for (int i = 0; i < mPhotoBlocks.length; i++) {
                mImageViews[i] = (ImageView) mPhotoBlocks[i]
                        .findViewById(R.id.userphoto_avatar_rect_item_iv_avatar);
                mImageViewsCover[i] = (ImageView) mPhotoBlocks[i]
                        .findViewById(R.id.userphoto_avatar_rect_item_iv_cover);
            }
        }

        /**
         * Sets both the block and its image view to a mImageWidth square, then invalidates them so
         * the new size is drawn.
         */
        private void setBlockWidthAndHeight(int i) {
            ImageView iv = (ImageView) mPhotoBlocks[i]
                    .findViewById(R.id.userphoto_avatar_rect_item_iv_avatar);
            ViewGroup.LayoutParams lp0 = iv.getLayoutParams();
            lp0.width = mImageWidth;
            lp0.height = mImageWidth;
            iv.setLayoutParams(lp0);
            View v = mPhotoBlocks[i];
            lp0 = v.getLayoutParams();
            lp0.width = mImageWidth;
            lp0.height = mImageWidth;
            v.setLayoutParams(lp0);
            v.invalidate();
            iv.invalidate();
        }

        /**
         * Shows photo number position of listPhotos in block blockIndex. The cover view above the
         * image takes the taps. singlePhoto picks whether the block is resized to the loaded
         * image.
         */
        private void showBlockPhoto(int blockIndex,
                final List<PlatformSinaWeiboStatusEntity.SinaWeiboPicture> listPhotos, final int position,
                boolean singlePhoto) {
            final View blockView = mPhotoBlocks[blockIndex];
            blockView.setVisibility(View.VISIBLE);
            ImageView imageCover = mImageViewsCover[blockIndex];
            final ImageView imageView = mImageViews[blockIndex];
            final String photoUrl;
            if (listPhotos.size() == 1){
                photoUrl = listPhotos.get(position).getThumbnail_pic();
            } else {
                photoUrl = listPhotos.get(position).getThumbnail_pic();
            }
            // The click builds parallel lists of large and thumbnail URLs. A lone photo gives one
            // entry. Otherwise every photo of the status is listed, so the browser can page
            // through them starting at the tapped index.
            imageCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> originalPhotos = new ArrayList<String>();
                    ArrayList<String> thumbnailPhotos = new ArrayList<String>();
                    if (listPhotos.size() == 1){
                        String thumbnailUrl = listPhotos.get(position).getThumbnail_pic();
                        String originalUrl = listPhotos.get(position).getLarge_pic();
                        originalPhotos.add(originalUrl);
                        thumbnailPhotos.add(thumbnailUrl);
                    } else {
                        for (PlatformSinaWeiboStatusEntity.SinaWeiboPicture thumbUrl : listPhotos) {
                            String thumbnailUrl = thumbUrl.getThumbnail_pic();
                            String originalUrl = thumbUrl.getLarge_pic();
                            originalPhotos.add(originalUrl);
                            thumbnailPhotos.add(thumbnailUrl);
                        }
                    }

                    // The extras carry the tapped index, the photo count and both URL lists for
                    // the browser activity.
                    Intent intent = new Intent(mActivity, ImageBrowserActivity.class);
                    intent.putExtra("image_type", "image_album");
                    intent.putExtra("http_method", "method_get");
                    intent.putExtra("position", position);
                    intent.putExtra("photoNumber",
                            originalPhotos.size());
                    intent.putExtra("photoNames", originalPhotos);
                    intent.putExtra("photoThumbnail", thumbnailPhotos);
                    mActivity.startActivity(intent);
                    // Plays the zoom-in animation for the entering screen and none for the leaving
                    // one.
                    mActivity.overridePendingTransition(R.anim.zoom_enter, 0);
                }
            });
            // Grid tiles keep their fixed square size, so they load without a listener. Only a
            // single photo reshapes its block once loaded.
            if (!singlePhoto) {
                NetworkImageLoader.displayDuplexCacheByGetMethod(photoUrl, imageView, null, null);
            } else {
                NetworkImageLoader.displayDuplexCacheByGetMethod(photoUrl, imageView,
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                // Resets block 0 to a square with a placeholder, because a
                                // recycled row may still carry the previous photo's size and
                                // bitmap.
                                ViewGroup.LayoutParams lp = blockView.getLayoutParams();
                                lp.height = mImageWidth;
                                lp.width = mImageWidth;
                                blockView.setLayoutParams(lp);
                                lp = imageView.getLayoutParams();
                                lp.height = mImageWidth;
                                lp.width = mImageWidth;
                                imageView.setLayoutParams(lp);
                                blockView.invalidate();
                                imageView.invalidate();
                                imageView.setImageResource(R.drawable.ic_friends_sends_pictures_no);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // Aspect-ratio limits come from the size bounds. With a 285 px
                                // tile the box ranges from 285 to 627 px, so maxPermittedFactor =
                                // 627/285 = 2.2 and minPermittedFactor = 285/627 ≈ 0.45.
                                float maxPermittedFactor = mMaxImageWidth / mMinImageHeight;
                                float minPermittedFactor = mMinImageWidth / mMaxImageHeight;
                                int w1 = loadedImage.getWidth();
                                int h1 = loadedImage.getHeight();
                                boolean autofix = false;
                                int w = 0;
                                int h = 0;
                                float factor = (float) w1 / (float) h1;
                                // A 1000×200 image has factor 5 > 2.2, so the box becomes 627×285
                                // and the image is center-cropped to fill it.
                                if (factor > maxPermittedFactor) {
                                    // fix to max, center crop
                                    autofix = true;
                                    w = (int) mMaxImageWidth;
                                    h = (int) mMinImageHeight;
                                } else if (factor < minPermittedFactor) {
                                    // fix to min, center crop
                                    autofix = true;
                                    w = (int) mMinImageWidth;
                                    h = (int) mMaxImageHeight;
                                } else {
                                    // no fix, fit
                                    autofix = false;
                                    // Within the limits the box keeps the image's ratio. For
                                    // example, 800×600 is wider than 627, so w = 627 and h =
                                    // 600·627/800 = 470. A 300×500 image fits the bounds and stays
                                    // 300×500.
                                    if (w1 > h1) {
                                        // fix to max width or min height
                                        if (w1 > mMaxImageWidth) {
                                            // fix to max width
                                            w = (int) mMaxImageWidth;
                                            h = (int) (h1 * mMaxImageWidth / w1);
                                        } else if (h1 < mMinImageHeight) {
                                            // fix to min height
                                            h = (int) mMinImageHeight;
                                            w = (int) (w1 * mMinImageHeight / h1);
                                        } else {
                                            // no fix
                                            w = w1;
                                            h = h1;
                                        }
                                    } else {
                                        // fix to max height or min width
                                        if (h1 > mMaxImageHeight) {
                                            // fix to max height
                                            h = (int) mMaxImageHeight;
                                            w = (int) (w1 * mMaxImageHeight / h1);
                                        } else if (w1 < mMinImageWidth) {
                                            // fix to min width
                                            w = (int) mMinImageWidth;
                                            h = (int) (h1 * mMinImageWidth / w1);
                                        } else {
                                            // no fix
                                            w = w1;
                                            h = h1;
                                        }
                                    }
                                }

                                // The computed size goes on both the block and its image view so
                                // the container and image match.
                                ViewGroup.LayoutParams lp = blockView
                                        .getLayoutParams();
                                lp.height = h;
                                lp.width = w;
                                blockView.setLayoutParams(lp);
                                lp = imageView.getLayoutParams();
                                lp.height = h;
                                lp.width = w;
                                imageView.setLayoutParams(lp);
                                // Crop when the box ratio was forced away from the image's ratio.
                                // Stretch-to-fit when the box already keeps that ratio, so fitting
                                // it causes no visible distortion.
                                if (autofix) {
                                    imageView
                                            .setScaleType(ImageView.ScaleType.CENTER_CROP);
                                } else {
                                    imageView
                                            .setScaleType(ImageView.ScaleType.FIT_XY);
                                }
                                blockView.invalidate();
                                imageView.invalidate();
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        }, null);
            }
        }

        /**
         * With explicit block indices, photos fill those blocks in order and every other block is
         * hidden. With none, photo i−1 goes into grid block i, for up to nine photos.
         * Arrays.binarySearch requires matrixBlock in ascending order; the calls in showPhotos
         * pass 0 or 1, 2, 4, 5.
         */
        private void showPhotoInMatrix(
                final List<PlatformSinaWeiboStatusEntity.SinaWeiboPicture> listPhotos,
                int... matrixBlock) {
            // find the right matrix
            if (matrixBlock.length > 0) {
                int i = 0;
                // Stops at whichever runs out first, the listed blocks or the photos.
                for (i = 0; i < matrixBlock.length && i < listPhotos.size(); i++) {
                    int block = matrixBlock[i];
                    showBlockPhoto(block, listPhotos, i, (listPhotos.size() == 1));
                }
                // Blocks not listed become INVISIBLE rather than GONE, so the remaining tiles keep
                // their grid positions.
                for (i = 0; i < mPhotoBlocks.length; i++) {
                    if (Arrays.binarySearch(matrixBlock, i) < 0) {
                        // not in matrix block, make it INVISIBLE
                        mPhotoBlocks[i].setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                for (int i = 1; i < mPhotoBlocks.length; i++) {
                    if (i <= listPhotos.size()) {
                        showBlockPhoto(i, listPhotos, i - 1, false);
                    } else {
                        mPhotoBlocks[i].setVisibility(View.INVISIBLE);
                    }
                }
            }
            // Block 0 is removed from the layout unless exactly one block was requested, which is
            // the single-photo case.
            if (matrixBlock.length != 1) {
                mPhotoBlocks[0].setVisibility(View.GONE);
            }
        }

        /**
         * Shows as many grid rows as the count needs: 7–9 photos use three lines, 4–6 use two, 2–3
         * use one. A single photo or none hides all three, since a lone photo lives in block 0.
         */
        public void updateHolder(int count) {
            if (count > 6) {
                mLines[2].setVisibility(View.VISIBLE);
                mLines[1].setVisibility(View.VISIBLE);
                mLines[0].setVisibility(View.VISIBLE);
            } else if (count > 3) {
                mLines[2].setVisibility(View.GONE);
                mLines[1].setVisibility(View.VISIBLE);
                mLines[0].setVisibility(View.VISIBLE);
            } else if (count > 1) {
                mLines[2].setVisibility(View.GONE);
                mLines[1].setVisibility(View.GONE);
                mLines[0].setVisibility(View.VISIBLE);
            } else if (count <= 1) {
                mLines[2].setVisibility(View.GONE);
                mLines[1].setVisibility(View.GONE);
                mLines[0].setVisibility(View.GONE);
            } else if (count == 0) {
                mLines[2].setVisibility(View.GONE);
                mLines[1].setVisibility(View.GONE);
                mLines[0].setVisibility(View.GONE);
            }

            if (count != 1) {
                mPhotoBlocks[0].setVisibility(View.GONE);
            }
        }

        /**
         * A null list is treated as empty, which hides all rows and blocks. Rows are set by
         * updateHolder before blocks are filled. Four photos use blocks 1, 2, 4 and 5, giving a
         * 2×2 in the first two rows; one photo uses block 0; other counts fill the grid in order.
         */
        public void showPhotos(
                final List<PlatformSinaWeiboStatusEntity.SinaWeiboPicture> listPhotos) {
            List<PlatformSinaWeiboStatusEntity.SinaWeiboPicture> list = listPhotos;
            if (list == null) {
                list = new ArrayList<PlatformSinaWeiboStatusEntity.SinaWeiboPicture>();
            }
            int size = list.size();
            updateHolder(size);
            if (size == 1) {
                showPhotoInMatrix(list, 0);
            } else if (size == 4) {
                showPhotoInMatrix(list, 1, 2, 4, 5);
            } else {
                showPhotoInMatrix(list);
            }
            // Invalidates the row lines so visibility changes made above are redrawn.
            mLines[2].invalidate();
            mLines[1].invalidate();
            mLines[0].invalidate();
        }
    }

    /**
     * Per-row cache of looked-up views, including the photo grid helper, so lookups and tile
     * sizing happen once per inflated row instead of on every bind.
     */
    private static class ViewHolder {
        public View mViewRetweetRoot;
        public HandyTextView mHtvText;
        public HandyTextView mHtvOrgText;
        public HandyTextView mHtvUser;
        public HandyTextView mHtvCreateTime;
        public PlatformPhotosView mViewPhotos;
    }
}
