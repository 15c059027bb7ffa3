/*
 * Binds a list of social-status entities to recycled list rows, and lays out up to nine thumbnails
 * per row in a three-line grid. getView fills a ViewHolder from the status, or from its reshared
 * status when one exists, and passes a picture list to PlatformPhotosView.showPhotos. When a
 * status has no picture list entries, getDoubanPicture builds them from the first attachment's
 * media first. showPhotos picks the grid lines and blocks to show and hands each block to
 * showBlockPhoto, which loads the thumbnail and opens ImageBrowserActivity on tap.
 */
package com.evlenix.papertape.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BaseObjectListAdapter;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.ImageBrowserActivity;
import com.evlenix.papertape.android.entity.PlatformDoubanStatusEntity;
import com.evlenix.papertape.android.entity.PlatformDoubanStatusEntity.DoubanAttachments;
import com.evlenix.papertape.android.entity.PlatformDoubanStatusEntity.DoubanMedia;
import com.evlenix.papertape.android.entity.PlatformDoubanStatusEntity.DoubanPicture;
import com.evlenix.papertape.android.util.DensityUtils;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.view.HandyTextView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class PlatformDoubanAdapter extends BaseObjectListAdapter {
	/**
	 * Kept separately from the base adapter's context because photo taps must start an activity
	 * and set its transition animation.
	 */
	private BaseActivity mBaseActivity;
	private OnDeleteClickListener mOnDeleteListener;
	/**
	 * The list this adapter feeds; the constructor takes over its scroll listener.
	 */
	private ListView mListView;
	/**
	 * Row background that marks a reshared status; rows without a reshare clear it with resource
	 * 0.
	 */
	private final int RETWEET_STATUS_BACKGROUND_ID = R.drawable.bg_retweet_status;

	public PlatformDoubanAdapter(BaseActivity baseActivity, ListView listView, List<PlatformDoubanStatusEntity> data) {
		super(BaseApplication.getInstance(), baseActivity, data);
		mBaseActivity = baseActivity;
		mListView = listView;
		// The image loader pauses while the list scrolls and while it flings (both flags true), so
		// quick scrolling does not start a load for every row that passes by. This replaces any
		// scroll listener already set on the list.
		mListView.setOnScrollListener(new PauseOnScrollListener(NetworkImageLoader.SteadyImageLoader, true, true));
	}

	@Override
	public PlatformDoubanStatusEntity getItem(int position) {
		return (PlatformDoubanStatusEntity) super.getItem(position);
	}

	/**
	 * The row position doubles as the id, so ids change whenever the data list is reordered.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds or reuses a row view. A recycled row keeps the visibility, text and background of
	 * whatever status it last showed, so every branch below sets each view to a known state in
	 * both directions.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlatformDoubanStatusEntity status = getItem(position);
		ViewHolder holder;
		// First use of a row: inflate it, look up each child once, and keep them in a tag so later
		// binds skip findViewById.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.listitem_platform_douban, parent, false);
			holder = new ViewHolder();
			holder.mViewReshareRoot = convertView.findViewById(R.id.listitem_platform_douban_weibo);
			holder.mHtvOrgText = (HandyTextView) convertView.findViewById(R.id.listitem_platform_douban_maincontent);
			holder.mHtvOrgTitle = (HandyTextView) convertView.findViewById(R.id.listitem_platform_douban_maintitle);
			holder.mHtvText = (HandyTextView) convertView.findViewById(R.id.listitem_platform_douban_content);
			holder.mHtvTitle = (HandyTextView) convertView.findViewById(R.id.listitem_platform_douban_title);
			holder.mHtvUser = (HandyTextView) convertView.findViewById(R.id.listitem_platform_douban_retweet_name);
			holder.mHtvCreateTime = (HandyTextView) convertView.findViewById(R.id.listitem_platform_douban_createtime);
			holder.mHtvAttachmentTitle = (HandyTextView) convertView.findViewById(R.id.listitem_platform_douban_attachments_title);
			holder.mHtvAttachmentDesc = (HandyTextView) convertView.findViewById(R.id.listitem_platform_douban_attachments_desc);
			holder.mViewPhotos = new PlatformPhotosView(mBaseActivity, convertView);
			convertView.setTag(holder);
		} else {
			// Recycled row: the holder and its photo grid were built when this row was first
			// inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		// 如果没有转发的内容
		if (status.getReshared_status() == null) {
			// No reshare: the reshare-only views are hidden and the status's own text goes into
			// the main text view.
			holder.mHtvOrgText.setVisibility(View.GONE);
			holder.mHtvOrgTitle.setVisibility(View.GONE);
			holder.mHtvUser.setVisibility(View.GONE);
			// Resource id 0 clears the reshare background a recycled row may still carry.
			holder.mViewReshareRoot.setBackgroundResource(0);
			holder.mHtvText.setText(status.getText());
			if (!TextUtils.isEmpty(status.getTitle())) {
				holder.mHtvTitle.setVisibility(View.VISIBLE);
				holder.mHtvTitle.setText(status.getTitle());
			} else {
				holder.mHtvTitle.setVisibility(View.GONE);
			}

			// Empty picture list: fill it from the first attachment's media before the grid reads
			// it.
			if (status.getPic_urls().size() == 0) {
				getDoubanPicture(status.getAttachments(), status.getPic_urls());
			}
			holder.mViewPhotos.showPhotos(status.getPic_urls());

			// Only the first attachment is shown, and its title and description are each hidden
			// when empty.
			if (status.getAttachments().size() > 0 ) {
				if (!TextUtils.isEmpty(status.getAttachments().get(0).getTitle())) {
					holder.mHtvAttachmentTitle.setVisibility(View.VISIBLE);
					holder.mHtvAttachmentTitle.setText(status.getAttachments().get(0).getTitle());
				} else {
					holder.mHtvAttachmentTitle.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(status.getAttachments().get(0).getDescription())) {
					holder.mHtvAttachmentDesc.setVisibility(View.VISIBLE);
					holder.mHtvAttachmentDesc.setText(status.getAttachments().get(0).getDescription());
				} else {
					holder.mHtvAttachmentDesc.setVisibility(View.GONE);
				}
			} else {
				holder.mHtvAttachmentTitle.setVisibility(View.GONE);
				holder.mHtvAttachmentDesc.setVisibility(View.GONE);
			}
		} else {
			// 转发
			holder.mHtvOrgText.setVisibility(View.VISIBLE);
			holder.mHtvOrgTitle.setVisibility(View.VISIBLE);
			holder.mHtvUser.setVisibility(View.VISIBLE);
			// Reshare: the outer status's title and text go into the "org" views, while the main
			// views, the photos and the attachment come from the reshared status, shown on the
			// reshare background under the reshared user's screen name.
			holder.mViewReshareRoot.setBackgroundResource(RETWEET_STATUS_BACKGROUND_ID);
			holder.mHtvOrgText.setText(status.getText());
			holder.mHtvUser.setText(status.getReshared_status().getUser().getScreen_name());
			holder.mHtvText.setText(status.getReshared_status().getText());
			if (!TextUtils.isEmpty(status.getTitle())) {
				holder.mHtvOrgTitle.setVisibility(View.VISIBLE);
				holder.mHtvOrgTitle.setText(status.getTitle());
			} else {
				holder.mHtvOrgTitle.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(status.getReshared_status().getTitle())) {
				holder.mHtvTitle.setVisibility(View.VISIBLE);
				holder.mHtvTitle.setText(status.getReshared_status().getTitle());
			} else {
				holder.mHtvTitle.setVisibility(View.GONE);
			}

			// The same fill-from-attachments step as the plain branch, run on the reshared
			// status's lists.
			if (status.getReshared_status().getPic_urls().size() == 0) {
				getDoubanPicture(status.getReshared_status().getAttachments(), status.getReshared_status().getPic_urls());
			}
			holder.mViewPhotos.showPhotos(status.getReshared_status().getPic_urls());
			if (status.getReshared_status().getAttachments().size() > 0 ) {
				if (!TextUtils.isEmpty(status.getReshared_status().getAttachments().get(0).getTitle())) {
					holder.mHtvAttachmentTitle.setVisibility(View.VISIBLE);
					holder.mHtvAttachmentTitle.setText(status.getReshared_status().getAttachments().get(0).getTitle());
				} else {
					holder.mHtvAttachmentTitle.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(status.getReshared_status().getAttachments().get(0).getDescription())) {
					holder.mHtvAttachmentDesc.setVisibility(View.VISIBLE);
					holder.mHtvAttachmentDesc.setText(status.getReshared_status().getAttachments().get(0).getDescription());
				} else {
					holder.mHtvAttachmentDesc.setVisibility(View.GONE);
				}
			} else {
				holder.mHtvAttachmentTitle.setVisibility(View.GONE);
				holder.mHtvAttachmentDesc.setVisibility(View.GONE);
			}
		}
		// The creation time always comes from the outer status, even when the row shows a reshare.
		holder.mHtvCreateTime.setText(status.getCreated_at());
		return convertView;
	}

	/**
	 * Appends one picture to pics for each media item of the first attachment. A null or empty
	 * attachment list leaves pics unchanged, and any later attachments are ignored.
	 */
	public void getDoubanPicture(List<DoubanAttachments> list, List<DoubanPicture> pics) {
		if (list == null || list.size() <= 0) {
			return;
		}
		for (DoubanMedia media : list.get(0).getMedia()) {
			DoubanPicture pic = new DoubanPicture();
			pic.setThumbnail_pic(media.getSrc());
			// The large picture address is the media source with each "SMALL" replaced by "raw";
			// the thumbnail keeps the source as is.
			pic.setLarge_pic(media.getSrc().replace("SMALL", "raw"));
			pics.add(pic);
		}
	}

	public void setOnDeleteClickListener(OnDeleteClickListener onDeleteListener) {
		this.mOnDeleteListener = onDeleteListener;
	}

	/**
	 * Callback a host can register through setOnDeleteClickListener with a view and row position.
	 */
	public interface OnDeleteClickListener {
		public void onDeleteClick(View v, int position);
	}

	/**
	 * Child views of one row, looked up once at inflation and stored in the row's tag.
	 */
	private static class ViewHolder {
		public View mViewReshareRoot;
		public HandyTextView mHtvOrgTitle;
		public HandyTextView mHtvTitle;
		public HandyTextView mHtvOrgText;
		public HandyTextView mHtvText;// 主要的内容
		public HandyTextView mHtvUser;// 用户名
		public HandyTextView mHtvCreateTime;
		public HandyTextView mHtvAttachmentTitle;
		public HandyTextView mHtvAttachmentDesc;
		public PlatformPhotosView mViewPhotos;
	}

	static class PlatformPhotosView {
		private View mParent;
		private View[] mLines;
		private View[] mPhotoBlocks;
		private ImageView[] mImageViews;
		private ImageView[] mImageViewsCover;
		/**
		 * Side of one square grid block in pixels, which also sets the limits of the lone-photo
		 * slot below.
		 */
		int mImageWidth;
		float mMaxImageWidth;
		float mMaxImageHeight;
		float mMinImageWidth;
		float mMinImageHeight;
		/**
		 * Horizontal space, 100 dp, kept free beside the grid and subtracted from screen width.
		 */
		private int mLeftViewWidth = (int) (100 * DensityUtils.Density);
		BaseActivity mActivity;

		public PlatformPhotosView(BaseActivity activity, View parent) {
			mActivity = activity;
			mParent = parent;

			// Example: on a 1080 px screen at density 3, margin is 6 and the left width is 300, so
			// the block side is (1080 - 36 - 300) / 3 = 248. The lone photo may then span 248 to
			// 545.6 px in each direction.
			int margin = (int) (2 * DensityUtils.Density);
			/**
			 * 得到每一格子的宽度
			 */
			mImageWidth = (DensityUtils.ScreenWidth - margin * 3 * 2 - mLeftViewWidth) / 3;
			/**
			 * 设置图片的最大最小宽高
			 */
			mMaxImageWidth = mImageWidth * 2.2F;
			mMaxImageHeight = mImageWidth * 2.2F;
			mMinImageWidth = mImageWidth * 1.0F;
			mMinImageHeight = mImageWidth * 1.0F;
			// Sizes depend on the block side, so they must be set before the blocks are looked up
			// and sized.
			initPhotoBlocks();
		}

		/**
		 * Looks up the three lines and ten blocks in the row view, then the image and cover views
		 * inside each block.
		 */
		private void initPhotoBlocks() {
			mLines = new View[3];
			mLines[0] = mParent.findViewById(R.id.friend_circle_avatar_layout_page_line1);
			mLines[1] = mParent.findViewById(R.id.friend_circle_avatar_layout_page_line2);
			mLines[2] = mParent.findViewById(R.id.friend_circle_avatar_layout_page_line3);
			mImageViews = new ImageView[10];
			mImageViewsCover = new ImageView[10];
			mPhotoBlocks = new View[10];
			mPhotoBlocks[0] = mParent.findViewById(R.id.friend_circle_avatar_layout_block0);
			mPhotoBlocks[1] = mParent.findViewById(R.id.friend_circle_avatar_layout_block1);
			mPhotoBlocks[2] = mParent.findViewById(R.id.friend_circle_avatar_layout_block2);
			mPhotoBlocks[3] = mParent.findViewById(R.id.friend_circle_avatar_layout_block3);
			mPhotoBlocks[4] = mParent.findViewById(R.id.friend_circle_avatar_layout_block4);
			mPhotoBlocks[5] = mParent.findViewById(R.id.friend_circle_avatar_layout_block5);
			mPhotoBlocks[6] = mParent.findViewById(R.id.friend_circle_avatar_layout_block6);
			mPhotoBlocks[7] = mParent.findViewById(R.id.friend_circle_avatar_layout_block7);
			mPhotoBlocks[8] = mParent.findViewById(R.id.friend_circle_avatar_layout_block8);
			mPhotoBlocks[9] = mParent.findViewById(R.id.friend_circle_avatar_layout_block9);

			// Starts at 1 because block 0 is sized per image when it loads, not as a fixed square.
			for (int i = 1; i < mPhotoBlocks.length; i++) {
				setBlockWidthAndHeight(i);
			}
			// Each block has an image view and a cover view on top of it; the cover receives taps.
			for (int i = 0; i < mPhotoBlocks.length; i++) {
				mImageViews[i] = (ImageView) mPhotoBlocks[i].findViewById(R.id.userphoto_avatar_rect_item_iv_avatar);
				mImageViewsCover[i] = (ImageView) mPhotoBlocks[i].findViewById(R.id.userphoto_avatar_rect_item_iv_cover);
			}
		}

		/**
		 * Sets both the block and its inner image view to an mImageWidth square, then redraws
		 * them.
		 */
		private void setBlockWidthAndHeight(int index) {
			ImageView imageView = (ImageView) mPhotoBlocks[index].findViewById(R.id.userphoto_avatar_rect_item_iv_avatar);
			ViewGroup.LayoutParams imageParam = imageView.getLayoutParams();
			imageParam.width = mImageWidth;
			imageParam.height = mImageWidth;
			imageView.setLayoutParams(imageParam);
			View block = mPhotoBlocks[index];
			ViewGroup.LayoutParams params = block.getLayoutParams();
			params.width = mImageWidth;
			params.height = mImageWidth;
			block.setLayoutParams(params);

			block.invalidate();
			imageView.invalidate();
		}

		/**
		 * @param blockIndex 第几张图片（从0开始）
		 * @param listPhotos 图片地址列表
		 * @param position 图片索引
		 * @param singlePhoto 是否只有一张图片
		 */
		private void showBlockPhoto(int blockIndex, final List<DoubanPicture> listPhotos, final int position, boolean singlePhoto) {
			// Makes the block visible and binds the photo at position; listPhotos is held by the
			// tap listener and read again when a tap arrives.
			final View blockView = mPhotoBlocks[blockIndex];
			blockView.setVisibility(View.VISIBLE);
			final ImageView imageCover = mImageViewsCover[blockIndex];
			final ImageView imageView = mImageViews[blockIndex];
			String photoUrl;
			if (listPhotos.size() == 1) {
				photoUrl = listPhotos.get(position).getThumbnail_pic();
			} else {
				photoUrl = listPhotos.get(position).getThumbnail_pic();
			}
			/**
			 * 点击图片
			 */
			imageCover.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Address lists are built at tap time, so the browser gets the picture list as
					// it stands then.
					ArrayList<String> originalPhotos = new ArrayList<String>();
					ArrayList<String> thumbnailPhotos = new ArrayList<String>();
					String originalUrl;
					String thumbnailUrl;
					// A lone photo sends just itself; otherwise every photo is sent, and position
					// tells the browser which one to open first.
					if (listPhotos.size() == 1) {
						thumbnailUrl = listPhotos.get(position).getThumbnail_pic();
						originalUrl = listPhotos.get(position).getLarge_pic();
						originalPhotos.add(originalUrl);
						thumbnailPhotos.add(thumbnailUrl);
					} else {
						for (DoubanPicture thumbUrl : listPhotos) {
							thumbnailUrl = thumbUrl.getThumbnail_pic();
							originalUrl = thumbUrl.getLarge_pic();
							originalPhotos.add(originalUrl);
							thumbnailPhotos.add(thumbnailUrl);
						}
					}

					Intent intent = new Intent(mActivity, ImageBrowserActivity.class);
					intent.putExtra("image_type", "image_album");
					intent.putExtra("http_method", "method_get");
					// position is the index into listPhotos, not the block index; with four
					// photos, block 4 sends position 2.
					intent.putExtra("position", position);
					intent.putExtra("photoNumber", originalPhotos.size());
					intent.putExtra("photoNames", originalPhotos);// 原图地址
					intent.putExtra("photoThumbnail", thumbnailPhotos);// 缩略图地址
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.zoom_enter, 0);
				}
			});
			// Grid blocks keep their fixed square size, so only the lone-photo slot needs a
			// listener to resize itself.
			if (!singlePhoto) {
				NetworkImageLoader.displayDuplexCacheByGetMethod(photoUrl, imageView, null, null);
			} else {
				NetworkImageLoader.displayDuplexCacheByGetMethod(photoUrl, imageView, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						// Before the image arrives, the slot is reset to one square block showing
						// a placeholder, so it does not keep the previous row's size.
						ViewGroup.LayoutParams params = blockView.getLayoutParams();
						params.height = mImageWidth;
						params.width = mImageWidth;
						blockView.setLayoutParams(params);
						params = imageView.getLayoutParams();
						params.height = mImageWidth;
						params.width = mImageWidth;
						imageView.setLayoutParams(params);

						blockView.invalidate();
						imageView.invalidate();
						imageView.setImageResource(R.drawable.ic_friends_sends_pictures_no);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// Fits the lone photo between the square side and 2.2 times it, keeping
						// its aspect ratio when it can.
						int ivHeight;
						int ivWidth;
						// With the 2.2 factor, maxScale is 2.2 and minScale is about 0.4545;
						// ratios outside this range cannot fit both limits.
						float maxScale = mMaxImageWidth / mMinImageHeight;
						float minScale = mMinImageWidth / mMaxImageHeight;
						int srcWidth = loadedImage.getWidth();
						int srcHeight = loadedImage.getHeight();
						float scale = (float) srcWidth / (float) srcHeight;
						boolean clipImage = false;
						// Too wide or too tall: the view is fixed at 2.2 by 1 side (or 1 by 2.2)
						// and the image is center-cropped. Example: 1000 x 200 has ratio 5, so
						// with side 248 the slot is 545 x 248.
						if (scale > maxScale) {
							clipImage = true;
							ivWidth = (int) mMaxImageWidth;
							ivHeight = (int) mMinImageHeight;
						} else if (scale < minScale) {
							clipImage = true;
							ivWidth = (int) mMinImageWidth;
							ivHeight = (int) mMaxImageHeight;
						} else {
							// Landscape: scale down to the maximum width, or up to the minimum
							// height. Example with side 248: 800 x 600 becomes 545 x 409, since
							// 545.6 * 600 / 800 = 409.2.
							if (srcWidth > srcHeight) {
								if (srcWidth > mMaxImageWidth) {
									ivWidth = (int) mMaxImageWidth;
									ivHeight = (int) (mMaxImageWidth * srcHeight / srcWidth);
								} else if (srcHeight < mMinImageHeight) {
									ivHeight = (int) mMinImageHeight;
									ivWidth = (int) (mMinImageHeight * srcWidth / srcHeight);
								} else {
									// Already within limits, such as 400 x 300 with side 248, so
									// the image is shown at its own pixel size.
									ivWidth = srcWidth;
									ivHeight = srcHeight;
								}
							} else {
								// Portrait or square: the same rule as landscape, with width and
								// height swapped.
								if (srcHeight > mMaxImageHeight) {
									ivHeight = (int) mMaxImageHeight;
									ivWidth = (int) (mMaxImageHeight * srcWidth / srcHeight);
								} else if (srcWidth < mMinImageWidth) {
									ivWidth = (int) mMinImageWidth;
									ivHeight = (int) (mMinImageWidth * srcHeight / srcWidth);
								} else {
									ivWidth = srcWidth;
									ivHeight = srcHeight;
								}
							}
						}
						// Block and image view take the same computed size, so the cover and the
						// image match the picture.
						ViewGroup.LayoutParams params = blockView.getLayoutParams();
						params.height = ivHeight;
						params.width = ivWidth;
						blockView.setLayoutParams(params);
						params = imageView.getLayoutParams();
						params.height = ivHeight;
						params.width = ivWidth;
						imageView.setLayoutParams(params);
						// Crop only when the ratio was clamped; otherwise the view already has the
						// image's ratio and FIT_XY does not distort it.
						if (clipImage) {
							imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						} else {
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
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
		 * @param listPhotos 图片地址列表
		 * @param matrixBlock 索引值，图片将依次放在的格子
		 */
		private void showPhotoInMatrix(List<DoubanPicture> listPhotos, int... matrixBlock) {

			// With explicit blocks, photo i goes into matrixBlock[i] and each block not listed is
			// hidden. binarySearch is only correct if matrixBlock is in ascending order, which the
			// callers' {0} and {1, 2, 4, 5} are.
			if (matrixBlock.length > 0) {
				// 格子显示图片
				int i;
				// Stops at the shorter of blocks and photos, so extra blocks stay visible but are
				// not bound.
				for (i = 0; i < matrixBlock.length && i < listPhotos.size(); i++) {
					int block = matrixBlock[i];
					showBlockPhoto(block, listPhotos, i, listPhotos.size() == 1);
				}
				// 剩余的格子均设为隐藏
				for (i = 0; i < mPhotoBlocks.length; i++) {
					// Hidden blocks are INVISIBLE, not GONE, so they still hold their place in
					// each line.
					if (Arrays.binarySearch(matrixBlock, i) < 0) {
						mPhotoBlocks[i].setVisibility(View.INVISIBLE);
					}
				}
			} else {
				// Default layout: block i shows photo i - 1, filling lines in reading order;
				// blocks past the photo count are hidden. With no photos, all nine blocks are
				// hidden.
				for (int i = 1; i < mPhotoBlocks.length; i++) {
					if (i <= listPhotos.size()) {
						showBlockPhoto(i, listPhotos, i - 1, false);
					} else {
						mPhotoBlocks[i].setVisibility(View.INVISIBLE);
					}
				}
			}

			// Block 0 stays only in the lone-photo layout; every other layout removes it from
			// layout entirely.
			if (matrixBlock.length != 1) {
				mPhotoBlocks[0].setVisibility(View.GONE);
			}
		}

		/**
		 * 判断行数
		 *
		 * @param size
		 *            图片数量
		 */
		public void updateHolder(int size) {
			// Shows one grid line per started group of three photos: 7–9 photos need three lines,
			// 4–6 need two and 2–3 need one. With zero or one photo the whole grid is hidden.
			if (size > 6) {
				mLines[2].setVisibility(View.VISIBLE);
				mLines[1].setVisibility(View.VISIBLE);
				mLines[0].setVisibility(View.VISIBLE);
			} else if (size > 3) {
				mLines[2].setVisibility(View.GONE);
				mLines[1].setVisibility(View.VISIBLE);
				mLines[0].setVisibility(View.VISIBLE);
			} else if (size > 1) {
				mLines[2].setVisibility(View.GONE);
				mLines[1].setVisibility(View.GONE);
				mLines[0].setVisibility(View.VISIBLE);
			} else if (size <= 1) {
				mLines[2].setVisibility(View.GONE);
				mLines[1].setVisibility(View.GONE);
				mLines[0].setVisibility(View.GONE);
			} else if (size == 0) {
				mLines[2].setVisibility(View.GONE);
				mLines[1].setVisibility(View.GONE);
				mLines[0].setVisibility(View.GONE);
			}

			// Removes the lone-photo slot for every count but one, so a recycled row that showed a
			// single photo does not keep it.
			if (size != 1) {
				mPhotoBlocks[0].setVisibility(View.GONE);
			}
		}

		/**
		 * Entry point for each bind: sets the lines first, then fills the blocks, then redraws the
		 * lines.
		 */
		public void showPhotos(List<DoubanPicture> listPhotos) {
			// A null list is treated as having no photos, which hides the whole grid.
			if (listPhotos == null) {
				listPhotos = new ArrayList<DoubanPicture>();
			}
			int size = listPhotos.size();
			updateHolder(size);
			if (size == 1) {
				showPhotoInMatrix(listPhotos, 0);
			} else {
				// Four photos use blocks 1, 2, 4 and 5, a two by two square on the first two
				// lines, instead of three in one line and one in the next.
				if (size == 4) {
					showPhotoInMatrix(listPhotos, 1, 2, 4, 5);
				} else {
					showPhotoInMatrix(listPhotos);
				}
			}
			mLines[2].invalidate();
			mLines[1].invalidate();
			mLines[0].invalidate();
		}
	}
}
