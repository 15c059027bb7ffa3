/*
 * Shows a grid of image paths held in its own mPhotoList rather than in the base adapter's data,
 * which is passed as null. Count, item and id all come from mPhotoList, and the id is simply the
 * position. The constructor attaches an image-loader scroll listener to the grid and onDestroy
 * removes it, so the two must be paired.
 */
package com.evlenix.papertape.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BaseObjectListAdapter;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

/**
 * GalleryImageAdapter(图库图片适配器)
 */
public class GalleryImageAdapter extends BaseObjectListAdapter {

    private GridView mGridView;

    protected List<String> mPhotoList;

    /**
     * Own inflater, built from the constructor's context and used by getView to create cells.
     */
    protected LayoutInflater mInflater;

    public GalleryImageAdapter(Context context, List<String> list, GridView gridView) {
        super(BaseApplication.getInstance(), context, null);
        mPhotoList = list;
        mGridView = gridView;
        mGridView.setOnScrollListener(new PauseOnScrollListener(
                        NetworkImageLoader.SteadyImageLoader, true, true));
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public void onDestroy() {
        // Clearing the listener drops the grid's reference to the pause-on-scroll listener set in
        // the constructor.
        mGridView.setOnScrollListener(null);
    }

    @Override
    public int getCount() {
        return mPhotoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPhotoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String path = mPhotoList.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            // With a null root the layout's root attributes are not resolved against a parent; the
            // GridView supplies its own layout params when it adds the cell.
            convertView = mInflater.inflate(R.layout.listitem_image_gallery, null);
            viewHolder = new ViewHolder();
            viewHolder.mImageView = (ImageView) convertView
                            .findViewById(R.id.listitem_image_gallery_iv_image);
            viewHolder.mImageCover = (ImageView) convertView
                            .findViewById(R.id.listitem_image_gallery_iv_cover);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        NetworkImageLoader.displayDuplexCache(path, viewHolder.mImageView);
        // Records which path this possibly recycled image view is currently bound to.
        viewHolder.mImageView.setTag(path);
        return convertView;
    }

    public static class ViewHolder {
        public ImageView mImageView;

        public ImageView mImageCover;
    }
}
