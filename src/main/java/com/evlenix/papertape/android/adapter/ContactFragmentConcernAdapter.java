/*
 * Lists ConcernEntity contacts in the shared contact row layout and makes them searchable through
 * a ContactFilter of type CONCERN_CONTACT. The filter is created lazily from the current data.
 * Each filter result then replaces mDatas, so after a search getItem, getView and getDatas all see
 * the filtered list. The filter keeps searching its own copy of the list it was built from.
 */
package com.evlenix.papertape.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BaseObjectListAdapter;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.entity.ConcernEntity;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.view.HandyTextView;
import com.evlenix.papertape.android.view.RoundCornerImageView;

import java.util.List;

public class ContactFragmentConcernAdapter extends BaseObjectListAdapter implements Filterable {
    BaseActivity mActivity;
    private ContactFilter<ConcernEntity> mFilter;

    public ContactFragmentConcernAdapter(BaseApplication application, BaseActivity activity, List<ConcernEntity> datas, ListView listView) {
        // mDatas is set directly after the base constructor; getDatas and setDatas read and write
        // this same field.
        super(application, activity, null);
        this.mActivity = activity;
        this.mDatas = datas;
    }

    @Override
    public ConcernEntity getItem(int position) {
        return (ConcernEntity) super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContentViewHolder holder;
        // Only five views are looked up, since this holder has no distance or refresh-time fields.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_maintab_contact, parent, false);

            holder = new ContentViewHolder();

            holder.mLayoutBody = (RelativeLayout) convertView.findViewById(R.id.listitem_maintab_contact_body_layout);
            holder.mRivAvatar = (RoundCornerImageView) convertView.findViewById(R.id.listitem_maintab_contact_riv_avatar);
            holder.mHtvNickName = (HandyTextView) convertView.findViewById(R.id.listitem_maintab_contact_htv_nickname);
            holder.mHtvSignature = (HandyTextView) convertView.findViewById(R.id.listitem_maintab_contact_htv_signature);
            holder.mHtvHeaderName = (HandyTextView) convertView.findViewById(R.id.listitem_maintab_contact_header_htv_name);

            convertView.setTag(holder);
        } else {
            holder = (ContentViewHolder) convertView.getTag();
        }

        ConcernEntity contact = getItem(position);
        // Both visibilities are set on every bind because recycled rows keep their old state. The
        // avatar URL goes through getSizedImage with size 2 before the memory-cache load.
        holder.mLayoutBody.setVisibility(View.VISIBLE);
        holder.mHtvHeaderName.setVisibility(View.GONE);
        holder.mHtvNickName.setText(contact.getNickName());

        String avatar = contact.getAvatar();
        avatar = mActivity.getSizedImage(avatar, 2);
        NetworkImageLoader.displayMemoryCache(avatar, holder.mRivAvatar);

        holder.mHtvSignature.setText(contact.getSignature());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Built once from whatever getDatas holds at that moment. ContactFilter copies that list,
        // so later filter results written into mDatas never narrow the base it searches.
        if (mFilter == null) {
            List<ConcernEntity> mListDatas = getDatas();
            mFilter = new ContactFilter<ConcernEntity>(mListDatas, ContactFilter.CONCERN_CONTACT, this);
        }

        return mFilter;
    }

    @Override
    public List<ConcernEntity> getDatas() {
        // Unchecked cast. After a search this returns the current filtered list, not the full one.
        return (List<ConcernEntity>) mDatas;
    }

    public void setDatas(List<ConcernEntity> datas) {
        this.mDatas = datas;
        // 过滤器以建立时的列表为底，换数据后重建
        mFilter = null;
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
