/*
 * Shows a chat image message by inflating the image layout into the container the base class
 * provides. It loads the message's thumbnail through NetworkImageLoader, and when the bitmap
 * arrives it resizes the ImageView so its aspect ratio fits between fixed minimum and maximum side
 * lengths. A placeholder is shown while the image loads and an error image is shown if loading
 * fails. Taps on the picture go to the item click listener held by the base class, while other
 * clicks and all long presses use the base class handling.
 */
package com.evlenix.papertape.android.activity.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.sqlite.dao.SocketMessage;
import com.evlenix.papertape.android.util.DensityUtils;
import com.evlenix.papertape.android.util.ImageViewType;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

//图片消息体
public class ImageMessageItem extends MessageItem {
    private ImageView mIvImage;
    private ProgressBar mLoadingView;

    /**
     * All four limits are in pixels scaled by DensityUtils.Density, so at a density of 1 the
     * maximums are 150 and the minimums are 50.
     */
    private final int IMAGE_MAX_HEIGHT = (int) (150 * DensityUtils.Density);  //图片最大的高度, 当超出该高度时, 图片以高度优先
    private final int IMAGE_MAX_WIDTH = (int) (150 * DensityUtils.Density);    //图片最大的宽度, 当超出该宽度时, 图片以宽度优先
    private final int IMAGE_MIN_HEIGHT = (int) (50 * DensityUtils.Density); //当图片的高度低于最小边界时, 图片以高度优先
    private final int IMAGE_MIN_WIDTH = (int) (50 * DensityUtils.Density); //当图片的宽度低于最小边界时, 图片以宽度优先

    public ImageMessageItem(SocketMessage msg, Context context, int messageType) {
        super(msg, context, messageType);
    }

    @Override
    protected void onInitViews() {
        // The view is inflated without a parent and then added to the container that the base
        // class found in its send or receive template.
        View view = mInflater.inflate(R.layout.message_image, null);
        mLayoutMessageContainer.addView(view);

        mIvImage = (ImageView) view.findViewById(R.id.message_iv_msgimage);
        mLoadingView = (ProgressBar) view.findViewById(R.id.message_progress_pb);
        // Both listeners are this item, so image taps reach onClick below and long presses reach
        // the base class onLongClick.
        mIvImage.setOnClickListener(this);
        mIvImage.setOnLongClickListener(this);
    }

    @Override
    protected void onFillMessage() {
        // The placeholder is set again on every fill, including the repeat fills from
        // retryMessage, so the old bitmap is cleared before the new load starts.
        mIvImage.setImageResource(R.drawable.ic_pictures_no_photo);
        mLoadingView.setVisibility(View.GONE);
        showImageView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_iv_msgimage:
                // If no listener has been set, a tap on the image is ignored.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(v);
                }
                break;
            default:
                super.onClick(v);
        }
    }

    private void showImageView() {

        // The thumbnail URI is loaded here, not the full image.
        String uri = ImageViewType.getFileUrl(mMsg.getThumb_uri(), 3);
        NetworkImageLoader.displayDuplexCacheWithoutSizing(uri, uri, mIvImage, imageLoadingListener, null);

    }

    //ImageLoader加载监听器
    private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            // A failed load keeps the view's current size and only swaps in the error drawable.
            mIvImage.setImageResource(R.drawable.ic_pictures_error);
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            //图片加载完毕后, 根据图片的宽高调整ImageView的宽高
            if (bitmap != null) {
                // These are the widest and narrowest ratios that fit inside the bounds; at density
                // 1 they are 150/50 = 3.0 and 50/150 ≈ 0.33.
                float rateMaxSize = (float) IMAGE_MAX_WIDTH / IMAGE_MIN_HEIGHT;   //允许的最大宽高比
                float rateMinSize = (float) IMAGE_MIN_WIDTH / IMAGE_MAX_HEIGHT;  //允许的最小宽高比
                int bitPicWidth = bitmap.getWidth();
                int bitPicHeight = bitmap.getHeight();
                float rateBit = (float) bitPicWidth / bitPicHeight;
                int width = 0;
                int height = 0;
                boolean isCenterCrop = false;

                //根据图片的宽高比例设置缩放比例, 并设置缩放
                if (rateBit > rateMaxSize) {
                    width = IMAGE_MAX_WIDTH;
                    height = IMAGE_MIN_HEIGHT;
                    isCenterCrop = true;

                } else if (rateBit < rateMinSize) {
                    width = IMAGE_MIN_WIDTH;
                    height = IMAGE_MAX_HEIGHT;
                    isCenterCrop = true;

                } else {
                    // A square bitmap falls to the else branch, so a 200x200 bitmap becomes
                    // 150x150.
                    if (bitPicWidth > bitPicHeight) {
                        // For example, a 300x200 bitmap becomes 150 wide and 150*200/300 = 100
                        // high; integer division truncates any fraction.
                        if (bitPicWidth > IMAGE_MAX_WIDTH) {
                            width = IMAGE_MAX_WIDTH;
                            height = width * bitPicHeight / bitPicWidth;
                        } else if (bitPicHeight < IMAGE_MIN_HEIGHT) {
                            height = IMAGE_MIN_HEIGHT;
                            width = height * bitPicWidth / bitPicHeight;
                        } else {
                            // A bitmap already inside the bounds, such as 80x60, keeps its natural
                            // size.
                            width = bitPicWidth;
                            height = bitPicHeight;
                        }

                    } else {
                        if (bitPicHeight > IMAGE_MAX_HEIGHT) {
                            height = IMAGE_MAX_HEIGHT;
                            width = height * bitPicWidth / bitPicHeight;
                        } else if (bitPicWidth < IMAGE_MIN_WIDTH) {
                            width = IMAGE_MIN_WIDTH;
                            height = width * bitPicHeight / bitPicWidth;
                        } else {
                            width = bitPicWidth;
                            height = bitPicHeight;
                        }
                    }
                }

                // The existing layout params object of the view is changed in place.
                ViewGroup.LayoutParams params = mIvImage.getLayoutParams();
                params.height = height;
                params.width = width;
                // Cropping is used only for extreme ratios, where the clamped box cannot match the
                // picture's shape; otherwise the box already has the bitmap's ratio up to
                // rounding, so FIT_XY barely distorts it.
                if (isCenterCrop) {
                    mIvImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    mIvImage.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }
        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }
    };

    @Override
    protected void onLayoutLongClick() {

    }

    @Override
    protected void onLayoutClick() {
        super.onLayoutClick();
    }
}
