/*
 * Lists photo albums as rows with a cover image, folder name, image count and a selected marker.
 * The album list is stored in the base adapter's mDatas after the super call, which received null.
 * Cover images come from NativeImageLoader at a 60 dp square target size. A bitmap returned at
 * once is shown directly; otherwise a placeholder is shown, and a later callback finds the row by
 * its path tag.
 */
package com.evlenix.papertape.android.adapter;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BaseObjectListAdapter;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.imagefactory.NativeImageLoader;
import com.evlenix.papertape.android.entity.ImageAlbumEntity;
import com.evlenix.papertape.android.util.DensityUtils;
import com.evlenix.papertape.android.view.HandyTextView;

import java.util.List;

/**
 * ImageAlbumDirectoryAdapter(相册分类适配器)
 */
public class ImageAlbumDirectoryAdapter extends BaseObjectListAdapter {

    private BaseActivity mActivity;

    /**
     * Target decode size of 60 dp per side in pixels, for example 120 x 120 when the density
     * factor is 2.0; the int cast truncates any fraction.
     */
    private Point mAlbumSize;

    /**
     * Kept so the image callback can search the list's current rows by tag.
     */
    private ListView mListView;

    public ImageAlbumDirectoryAdapter(BaseApplication baseApplication, BaseActivity baseActivity,
                    List<ImageAlbumEntity> albumList, ListView listView) {
        super(baseApplication, baseActivity, null);
        mAlbumSize = new Point((int) (DensityUtils.Density * 60.0f),
                        (int) (DensityUtils.Density * 60.0f));
        mActivity = baseActivity;
        mListView = listView;
        // Set after super because the base constructor received null as data.
        mDatas = albumList;
    }

    @Override
    public ImageAlbumEntity getItem(int position) {
        // Assumes every element of the album list is an ImageAlbumEntity.
        return (ImageAlbumEntity) (super.getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContentViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_image_album_directory, parent, false);
            holder = new ContentViewHolder();
            holder.mLayoutBody = (RelativeLayout) convertView
                            .findViewById(R.id.listitem_image_album_directory_body_layout);
            holder.mIvFirstPhoto = (ImageView) convertView
                            .findViewById(R.id.listitem_image_album_directory_iv_photo);
            holder.mHtvDirectoryName = (HandyTextView) convertView
                            .findViewById(R.id.listitem_image_album_directory_htv_directoryname);
            holder.mHtvCount = (HandyTextView) convertView
                            .findViewById(R.id.listitem_image_album_directory_htv_count);
            holder.mViewLine = convertView
                            .findViewById(R.id.listitem_image_album_directory_line);
            holder.mIvSelected = (ImageView) convertView
                            .findViewById(R.id.listitem_image_album_directory_selected);
            convertView.setTag(holder);
        } else {
            holder = (ContentViewHolder) convertView.getTag();
        }

        ImageAlbumEntity entity = getItem(position);
        String path = entity.getTopImagePath();
        holder.mHtvDirectoryName.setText(entity.getFolderName());
        holder.mHtvCount.setText(Integer.toString(entity.getImageCounts()));
        // The marker only switches between VISIBLE and INVISIBLE, so the row keeps its layout
        // space either way, and a recycled row is corrected whichever state it had.
        if (entity.isSelected()) {
            if (holder.mIvSelected.getVisibility() == View.INVISIBLE) {
                holder.mIvSelected.setVisibility(View.VISIBLE);
            }
        } else {
            if (holder.mIvSelected.getVisibility() == View.VISIBLE) {
                holder.mIvSelected.setVisibility(View.INVISIBLE);
            }
        }
        // The tag marks which album's cover this possibly recycled image view now belongs to; the
        // callback below depends on it.
        holder.mIvFirstPhoto.setTag(path);
        Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage(path, mAlbumSize,
                        new NativeImageLoader.NativeImageCallBack() {

                            @Override
                            public void onImageLoader(Bitmap bitmap, String path) {
                                // Looking the view up by path rather than through the holder means
                                // a row reused for another album no longer matches, so a late
                                // bitmap cannot land on the wrong row. If the row has scrolled
                                // away, the lookup gives null and nothing is drawn.
                                ImageView mImageView = (ImageView) mListView
                                                .findViewWithTag(path);
                                if (bitmap != null && mImageView != null) {
                                    mImageView.setImageBitmap(bitmap);
                                }
                            }
                        });
        if (bitmap != null) {
            holder.mIvFirstPhoto.setImageBitmap(bitmap);
        } else {
            // Without an immediate bitmap, the placeholder replaces whatever cover a recycled row
            // showed before.
            holder.mIvFirstPhoto.setImageResource(R.drawable.ic_pictures_no_photo);
        }

        return convertView;
    }

    class ContentViewHolder {
        public RelativeLayout mLayoutBody;

        public ImageView mIvFirstPhoto;

        public HandyTextView mHtvDirectoryName;

        public HandyTextView mHtvCount;

        public View mViewLine;

        public ImageView mIvSelected;
    }

}
