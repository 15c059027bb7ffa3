/*
 * Shows CommonFriendEntity contacts in the same contact row layout as the other contact adapters,
 * caching each row's views in a ContentViewHolder stored as the view tag. For each position it
 * takes the entity from mDatas, hides the letter header and shows the body. It then fills nickname
 * and signature, and loads the avatar from NetworkImageLoader's memory cache after resizing its
 * URL through the activity's getSizedImage with size 2.
 */
package com.evlenix.papertape.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BaseObjectListAdapter;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.entity.CommonFriendEntity;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.view.HandyTextView;
import com.evlenix.papertape.android.view.RoundCornerImageView;

import java.util.List;

public class CommonFriendsListAdapter extends BaseObjectListAdapter {
    /**
     * 底层的activity。
     */
    private BaseActivity mActivity;

    public CommonFriendsListAdapter(BaseApplication application, BaseActivity activity, List<CommonFriendEntity> datas, ListView listView) {
        super(application, activity, datas);
        this.mActivity = activity;
    }

    /**
     * Indexes mDatas directly; getView goes through this instead of getItem.
     */
    private CommonFriendEntity getCommonFriendEntity(int position) {
        return (CommonFriendEntity) mDatas.get(position);
    }

    @Override
    public CommonFriendEntity getItem(int position) {
        return (CommonFriendEntity) super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContentViewHolder holder;
        // Inflation passes attachToRoot false so the ListView can add the row itself. The seven
        // lookups happen once per new row, and recycled rows take the holder back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_maintab_contact, parent, false);

            holder = new ContentViewHolder();

            holder.mHtvHeaderName = (HandyTextView) convertView.findViewById(R.id.listitem_maintab_contact_header_htv_name);
            holder.mLayoutBody = (RelativeLayout) convertView.findViewById(R.id.listitem_maintab_contact_body_layout);
            holder.mRivAvatar = (RoundCornerImageView) convertView.findViewById(R.id.listitem_maintab_contact_riv_avatar);
            holder.mHtvNickName = (HandyTextView) convertView.findViewById(R.id.listitem_maintab_contact_htv_nickname);
            holder.mHtvDistance = (HandyTextView) convertView.findViewById(R.id.listitem_maintab_contact_htv_distance);
            holder.mHtvRefreshTime = (HandyTextView) convertView.findViewById(R.id.listitem_maintab_contact_htv_refresh_time);
            holder.mHtvSignature = (HandyTextView) convertView.findViewById(R.id.listitem_maintab_contact_htv_signature);

            convertView.setTag(holder);
        } else {
            holder = (ContentViewHolder) convertView.getTag();
        }

        CommonFriendEntity contact = getCommonFriendEntity(position);
        // The header is always hidden and the body always shown. Both are reset on each bind
        // because a recycled row may carry the previous binding's visibility.
        holder.mHtvHeaderName.setVisibility(View.GONE);
        holder.mLayoutBody.setVisibility(View.VISIBLE);
        holder.mHtvNickName.setText(contact.getNickName());

        String avatar = contact.getAvatar();
        avatar = mActivity.getSizedImage(avatar, 2);
        NetworkImageLoader.displayMemoryCache(avatar, holder.mRivAvatar);

        holder.mHtvSignature.setText(contact.getSignature());

        return convertView;
    }


    class ContentViewHolder {
        /**
         * 联系人的头像
         */
        public RoundCornerImageView mRivAvatar;

        /**
         * 联系人的昵称
         */
        public HandyTextView mHtvNickName;

        /**
         * 联系人的距离
         */
        public HandyTextView mHtvDistance;

        /**
         * 联系人的刷新时间
         */
        public HandyTextView mHtvRefreshTime;

        /**
         * 联系人的个人签名
         */
        public HandyTextView mHtvSignature;

        /**
         * 联系人的第一个字母
         */
        public HandyTextView mHtvHeaderName;

        /**
         * listitem内容的布局
         */
        public RelativeLayout mLayoutBody;
    }

}
