/*
 * Binds friend-circle change records to list rows. Each row shows the sender's avatar and name,
 * then either a like icon or the comment text, the change time, and either a photo of the related
 * post or its summary text. The constructor passes the data list to the base adapter and puts an
 * image-loader scroll listener on the pull-to-refresh list. getView reuses inflated rows through a
 * ViewHolder stored as the row's tag, so every bind must set every visibility itself.
 */
package com.evlenix.papertape.android.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BaseObjectListAdapter;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.sqlite.dao.FriendCirclePush;
import com.evlenix.papertape.android.util.DateUtils;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.view.EmoticonsTextView;
import com.evlenix.papertape.android.view.HandyTextView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

/**
 * FriendCircleChangeListAdapter(朋友圈内容改变列表适配器)
 */
public class FriendCircleChangeListAdapter extends BaseObjectListAdapter {

    /**
     * Kept as BaseActivity so getView can call its image-size helpers for the avatar and post
     * photo URLs.
     */
    private BaseActivity mActivity;

    public FriendCircleChangeListAdapter(BaseActivity baseActivity, List<FriendCirclePush> datas,
                    PullToRefreshListView pullRefreshListView) {
        super(BaseApplication.getInstance(), baseActivity, datas);
        mActivity = baseActivity;
        // PauseOnScrollListener with both flags true pauses the steady image loader while the list
        // is scrolled or flung, and resumes it when scrolling stops.
        pullRefreshListView.setOnScrollListener(new PauseOnScrollListener(
                        NetworkImageLoader.SteadyImageLoader, true, true));
    }

    @Override
    public FriendCirclePush getItem(int position) {
        // The cast assumes every element of the list given to the constructor is a
        // FriendCirclePush; any other type throws ClassCastException here.
        return (FriendCirclePush) super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendCirclePush dynamicChangeItem = getItem(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflating against parent with attachToRoot false gives the row the parent's layout
            // params without adding it; the ListView adds it itself.
            convertView = mInflater.inflate(R.layout.listitem_friend_circle_change_list, parent,
                            false);
            viewHolder = new ViewHolder();
            viewHolder.mIvAvatar = (ImageView) convertView
                            .findViewById(R.id.listitem_friend_circle_change_list_iv_avatar);
            viewHolder.mHtvNickname = (HandyTextView) convertView
                            .findViewById(R.id.listitem_friend_circle_change_htv_username);
            viewHolder.mEtvContent = (EmoticonsTextView) convertView
                            .findViewById(R.id.listitem_friend_circle_change_htv_content);
            viewHolder.mIvPraise = (ImageView) convertView
                            .findViewById(R.id.listitem_friend_circle_change_iv_praise);
            viewHolder.mHtvTime = (HandyTextView) convertView
                            .findViewById(R.id.listitem_friend_circle_change_htv_time);
            viewHolder.mIvIntro = (ImageView) convertView
                            .findViewById(R.id.listitem_friend_circle_change_iv_intro);
            viewHolder.mHtvIntro = (HandyTextView) convertView
                            .findViewById(R.id.listitem_friend_circle_change_etv_intro);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder, so the findViewById lookups run only once
            // per inflated row.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 取出头像、昵称
        String avatarUrl = mActivity.getSizedImage(dynamicChangeItem.getAvatar(), 2);
        NetworkImageLoader.displayMemoryCache(avatarUrl, viewHolder.mIvAvatar);

        viewHolder.mHtvNickname.setText(dynamicChangeItem.getUser_name());

        // 类型 3 为点赞
        if (dynamicChangeItem.getCircle_type() == 3) {
            // Both branches set both views because a recycled row can still carry an earlier
            // item's visibility, for example a like row reused for a comment row.
            viewHolder.mIvPraise.setVisibility(View.VISIBLE);
            viewHolder.mEtvContent.setVisibility(View.GONE);
        } else {
            viewHolder.mIvPraise.setVisibility(View.GONE);
            viewHolder.mEtvContent.setVisibility(View.VISIBLE);
            viewHolder.mEtvContent.setText(dynamicChangeItem.getComment());
        }

        // 显示时间
        viewHolder.mHtvTime.setText(DateUtils.getStringDynamicTime(dynamicChangeItem
                        .getUpdate_time()));

        String url = dynamicChangeItem.getDynamic_photo_url();
        // A null or empty photo URL falls back to text, showing the summary and hiding the image,
        // so a row shows exactly one of the two.
        if (!TextUtils.isEmpty(url)) {
            viewHolder.mIvIntro.setVisibility(View.VISIBLE);
            viewHolder.mHtvIntro.setVisibility(View.GONE);

            String photoUrl = mActivity.getSizedDynamicImage(url, 2);
            NetworkImageLoader.displayDuplexCache(photoUrl, viewHolder.mIvIntro);
        } else {
            viewHolder.mIvIntro.setVisibility(View.GONE);
            viewHolder.mHtvIntro.setVisibility(View.VISIBLE);
            viewHolder.mHtvIntro.setText(dynamicChangeItem.getDynamic_summary());
        }

        return convertView;
    }

    class ViewHolder {
        public ImageView mIvAvatar;

        public HandyTextView mHtvNickname;

        public EmoticonsTextView mEtvContent;

        public ImageView mIvPraise;

        public HandyTextView mHtvTime;

        public ImageView mIvIntro;

        public HandyTextView mHtvIntro;
    }
}
