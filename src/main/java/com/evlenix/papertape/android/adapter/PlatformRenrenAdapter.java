/*
 * Adapts a list of entities for a ListView. The constructor hands the data to the base list
 * adapter. getView inflates one row layout the first time and tags it with an empty holder; later
 * calls reuse the recycled view through that tag. Item ids are row positions, and a delete
 * listener can be stored through a setter.
 */
package com.evlenix.papertape.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BaseObjectListAdapter;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.entity.PlatformRenrenEntity;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class PlatformRenrenAdapter extends BaseObjectListAdapter {
    private BaseActivity mBaseActivity;
    private ListView mListView;
    private OnDeleteClickListener mOnDeleteListener;

    public PlatformRenrenAdapter(final BaseActivity activity, ListView listView,
                                 List<PlatformRenrenEntity> data) {
        super(BaseApplication.getInstance(), activity, data);
        mBaseActivity = activity;
        mListView = listView;
    }

    /**
     * Casts whatever the base adapter returns for this position to the entity type the constructor
     * was given.
     */
    public PlatformRenrenEntity getItem(int position) {
        return (PlatformRenrenEntity) super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change when rows are inserted or removed above a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means the ListView has no recycled row, so one is inflated with
        // attachToRoot false and the list attaches it itself.
        if (convertView == null) {
            convertView = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.listitem_contact_fragment_newfriend, parent,
                    false);
            ViewHolder holder = new ViewHolder();

            convertView.setTag(holder);
        } else {
            ViewHolder holder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }

    static class ViewHolder {
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteListener) {
        this.mOnDeleteListener = onDeleteListener;
    }

    /**
     * Callback contract for a delete tap, receiving the tapped view and its row position.
     */
    public static interface OnDeleteClickListener {
        public void onDeleteClick(View view, int position);
    }
}
