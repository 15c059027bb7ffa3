/*
 * Backs a photo-picking grid in which each cell shows a local photo thumbnail and, in multi-select
 * mode, a checkbox; position 0 may instead be a camera tile that calls a take-photo listener.
 * Selection is kept in two structures that must agree. mSelectMap holds each path's current
 * checked state, and mAllSelectedPhotos is a log of checks that getSelectedPaths compacts into the
 * current selection. A checkbox change updates both, enforces the mMaxCount cap, plays a scale
 * animation and notifies the picture-selected listener.
 */
package com.evlenix.papertape.android.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.view.gallery.MeasurableImageView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageAlbumChildAdapter extends BaseAdapter {

    private final boolean IS_PAUSE_ON_SCROLL = true;

    private final boolean IS_PAUSE_ON_FLING = true;

    protected LayoutInflater mInflater;

    /** 用来记录所选择item的状态 */
    private HashMap<String, Boolean> mSelectMap = new HashMap<String, Boolean>();

    private List<String> mListFiles;

    /**
     * Paths in the order they were checked, with possible repeats and paths since unchecked.
     * getSelectedPaths rewrites this list in place into a clean selection.
     */
    private List<String> mAllSelectedPhotos;

    private GridView mGridView;

    /**
     * When true, checkboxes are hidden and the mMaxCount cap is skipped; tapping a cell still
     * toggles the hidden checkbox and runs its listener.
     */
    private boolean mIsSingle;

    /** 多选时最多可选的张数 */
    private int mMaxCount;

    /**
     * Maps a photo path to a thumbnail file path, which is loaded in place of the full photo when
     * present.
     */
    private HashMap<String, String> mMapThumbnails;

    /**
     * Holds the last measured size of any cell's image view; each cell's measure callback
     * overwrites it.
     */
    private Point mPoint = new Point(0, 0);

    private OnPictureSelectedListener mPictureSelectedListener;

    private OnTakePhotoListener mOnTakePhotoListener;

    public ImageAlbumChildAdapter(Context context, List<String> fileList,
                    List<String> listSelectedPhoto, GridView gridView, boolean isSingle,
                    HashMap<String, String> mapThumbnail, int maxCount) {
        mListFiles = fileList;
        mGridView = gridView;
        mInflater = LayoutInflater.from(context);
        mIsSingle = isSingle;
        mMaxCount = maxCount;
        mMapThumbnails = mapThumbnail;

        // Preselected paths are marked in mSelectMap and recorded here, but only when they appear
        // in fileList.
        mAllSelectedPhotos = new ArrayList<String>();
        if (listSelectedPhoto != null) {
            for (int i = 0; i < mListFiles.size(); i++) {
                String path = mListFiles.get(i);
                if (listSelectedPhoto.contains(path)) {
                    mSelectMap.put(path, true);
                    mAllSelectedPhotos.add(path);
                }
            }
        }

        mGridView.setOnScrollListener(new PauseOnScrollListener(
                        NetworkImageLoader.SteadyImageLoader, IS_PAUSE_ON_SCROLL, IS_PAUSE_ON_FLING));
    }

    @Override
    public int getCount() {
        return mListFiles == null ? 0 : mListFiles.size();
    }

    @Override
    public Object getItem(int position) {
        return mListFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 返回view的种类
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * 返回view的type值
     * 
     * @see android.widget.BaseAdapter#getItemViewType(int)
     */
    @Override
    public int getItemViewType(int position) {
        // With two view types the grid keeps separate recycle pools, so the first cell's view is
        // reused only at position 0 and the other views only among themselves.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final String path = mListFiles.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_image_album_child, null);
            viewHolder = new ViewHolder();
            viewHolder.mImageView = (MeasurableImageView) convertView
                            .findViewById(R.id.listitem_image_album_child_miv_thumb);
            viewHolder.mCheckBox = (CheckBox) convertView
                            .findViewById(R.id.listitem_image_album_child_cb_selection);
            // 如果是单选，那么隐藏checkbox
            if (mIsSingle) {
                viewHolder.mCheckBox.setVisibility(View.GONE);
            }
            viewHolder.mImageView.setOnMeasureListener(new MeasurableImageView.OnMeasureListener() {
                @Override
                public void onMeasureSize(int width, int height) {
                    mPoint.set(width, height);
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // A recycled cell first shows the no-photo placeholder, so its previous photo does not
            // linger while the new thumbnail loads.
            viewHolder.mImageView.setImageResource(R.drawable.ic_pictures_no_photo);
        }

        // Only position 0 can take the camera branch. Clearing the checkbox listener here means no
        // selection callback can fire for this tile.
        if (position == 0 && path == "") {// 相机
            viewHolder.mImageView.setImageResource(R.drawable.ic_album_camera);
            viewHolder.mCheckBox.setVisibility(View.GONE);
            viewHolder.mImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnTakePhotoListener != null) {
                        mOnTakePhotoListener.onTakePhoto();
                    }
                }
            });
            viewHolder.mCheckBox.setOnCheckedChangeListener(null);
        } else {// 正常

            viewHolder.mImageView.setTag(path);

            // A cell whose checkbox was hidden gets it back in multi-select mode; in single mode
            // it stays hidden from creation.
            if (!mIsSingle && viewHolder.mCheckBox.getVisibility() == View.GONE) {
                viewHolder.mCheckBox.setVisibility(View.VISIBLE);
            }

            final ViewHolder holder = viewHolder;
            // The row's state is restored with no listener attached, so binding does not fire it.
            // Repeated checks can still append the same path again, and getSelectedPaths removes
            // those duplicates.
            viewHolder.mCheckBox.setOnCheckedChangeListener(null);
            viewHolder.mCheckBox.setChecked(mSelectMap.containsKey(path) ? mSelectMap.get(path)
                            : false);
            viewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // 多选已满：撤销这次勾选（撤销会再进来一次，作为取消勾选处理）
                    if (isChecked && !mIsSingle && getSelectedPaths().size() >= mMaxCount) {
                        // Example with mMaxCount 9 and nine paths selected: checking a tenth makes
                        // getSelectedPaths return 9, so the box is unchecked again and the nested
                        // callback stores false for this path.
                        buttonView.setChecked(false);
                        return;
                    }
                    // The animation runs when the map does not already hold true for this path.
                    // That covers a fresh check and also the nested uncheck from the cap revert
                    // above.
                    if (!mSelectMap.containsKey(path) || !mSelectMap.get(path)) {
                        addAnimation(holder.mCheckBox);
                    }
                    // Unchecking only flips the map entry; the stale entry in mAllSelectedPhotos
                    // is dropped later by getSelectedPaths.
                    mSelectMap.put(path, isChecked);
                    if (isChecked) {
                        mAllSelectedPhotos.add(path);
                    }
                    if (mPictureSelectedListener != null) {
                        // The listener gets the grid position, not the path, and fires on both
                        // check and uncheck.
                        mPictureSelectedListener.onPictureSelected(position);
                    }
                }
            });

            viewHolder.mImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A tap on the image toggles the checkbox, so it passes through the same
                    // listener and cap check as a direct checkbox tap.
                    holder.mCheckBox.setChecked(!holder.mCheckBox.isChecked());
                }
            });

            viewHolder.mCheckBox.setChecked(mSelectMap.containsKey(path) ? mSelectMap.get(path)
                            : false);

            String thumbnailPath;
            if (mMapThumbnails.containsKey(path)) {
                thumbnailPath = "file://"
                                + mMapThumbnails.get(path);
            } else {
                thumbnailPath = "file://" + path;
            }

            NetworkImageLoader.displayDuplexCache(thumbnailPath, viewHolder.mImageView, null, null);
        }

        return convertView;
    }

    public interface OnPictureSelectedListener {
        public void onPictureSelected(int position);
    }

    public void setOnPictureSelected(OnPictureSelectedListener listener) {
        mPictureSelectedListener = listener;
    }

    public interface OnTakePhotoListener {
        public void onTakePhoto();
    }

    public void setOnTakePhotoListener(OnTakePhotoListener l) {
        mOnTakePhotoListener = l;
    }

    public static class ViewHolder {
        public MeasurableImageView mImageView;

        public CheckBox mCheckBox;
    }

    private void addAnimation(View view) {
        // Keyframes grow the view from half size past full to 1.3 and settle back at 1.0, on both
        // axes together within the 150 ms set below.
        float[] vaules = new float[] {
                        0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f,
                        1.1f, 1.0f
        };
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", vaules),
                        ObjectAnimator.ofFloat(view, "scaleY", vaules));
        set.setDuration(150);
        set.start();
    }

    public List<Integer> getSelectItems() {
        return null;
    }

    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> selectedPhotos = new ArrayList<String>();
        // 清除已经取消选择的和重复的
        String path;
        // Walking from the end, the first time a selected path is met its map entry is set false,
        // so any earlier copy fails the test and is removed, as are unchecked paths. Example: log
        // [a, b, a] with a checked and b unchecked; index 2 keeps a and marks it false, index 1
        // drops b, and index 0 drops the older a, leaving [a].
        for (int i = mAllSelectedPhotos.size() - 1; i >= 0; i--) {
            path = mAllSelectedPhotos.get(i);
            if (mSelectMap.containsKey(path) && mSelectMap.get(path)) {
                mSelectMap.put(path, false);
            } else {
                mAllSelectedPhotos.remove(i);
            }
        }

        // Restores true for the kept paths, since the loop above set false only as a marker; each
        // path keeps the place of its last check.
        for (String photo : mAllSelectedPhotos) {
            if (mSelectMap.containsKey(photo)) {
                mSelectMap.put(photo, true);
            }
        }

        // Returns a separate list, so callers can change it without touching the log.
        selectedPhotos.addAll(mAllSelectedPhotos);

        return selectedPhotos;
    }
}
