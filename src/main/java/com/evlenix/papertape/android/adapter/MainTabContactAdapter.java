/*
 * Renders the friend list as a mix of letter section rows and contact rows, all built from the
 * same row layout. Each bind toggles the header and body visibility to match the item. Filtering
 * uses a ContactFilter that is built lazily over the current list and cached. setDatas drops the
 * cached filter, so the next getFilter call builds one over the new list.
 */
package com.evlenix.papertape.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;

import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BaseFragment;
import com.evlenix.papertape.android.BaseObjectListAdapter;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.sqlite.dao.MyContact;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.view.HandyTextView;
import com.evlenix.papertape.android.view.RoundCornerImageView;

import java.util.List;

/**
 * 好友标签页的好友列表，按拼音首字母分组；分组行 (isSection) 只显示字母
 */
public class MainTabContactAdapter extends BaseObjectListAdapter implements Filterable {

	private BaseFragment mFragment;
	/**
	 * Null until the first getFilter call, and null again after each setDatas call.
	 */
	private ContactFilter<MyContact> mFilter;

	public MainTabContactAdapter(BaseApplication application, BaseFragment fragment, List<MyContact> datas) {
		super(application, fragment.getActivity(), datas);
		mFragment = fragment;
	}

	@Override
	public MyContact getItem(int position) {
		return (MyContact) super.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContentViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_maintab_contact, parent, false);
			holder = new ContentViewHolder();
			holder.mHtvHeaderName = (HandyTextView) convertView.findViewById(R.id.listitem_maintab_contact_header_htv_name);
			holder.mLayoutBody = (RelativeLayout) convertView.findViewById(R.id.listitem_maintab_contact_body_layout);
			holder.mRivAvatar = (RoundCornerImageView) convertView.findViewById(R.id.listitem_maintab_contact_riv_avatar);
			holder.mHtvNickName = (HandyTextView) convertView.findViewById(R.id.listitem_maintab_contact_htv_nickname);
			holder.mHtvSignature = (HandyTextView) convertView.findViewById(R.id.listitem_maintab_contact_htv_signature);
			convertView.setTag(holder);
		} else {
			holder = (ContentViewHolder) convertView.getTag();
		}

		MyContact contact = getItem(position);
		// Both branches set the visibility of the header and the body, because a recycled row may
		// have shown the other kind of item last time.
		if (contact.isSection()) {
			holder.mHtvHeaderName.setVisibility(View.VISIBLE);
			// For a section row, the user-name field carries the letter to show.
			holder.mHtvHeaderName.setText(contact.getUser_name());
			holder.mLayoutBody.setVisibility(View.GONE);
		} else {
			holder.mHtvHeaderName.setVisibility(View.GONE);
			holder.mLayoutBody.setVisibility(View.VISIBLE);
			holder.mHtvNickName.setText(contact.getUser_name());
			holder.mHtvSignature.setText(contact.getSignature());
			// The avatar address first goes through the fragment's getSizedImage, and the result
			// is loaded into the round image view.
			NetworkImageLoader.displayMemoryCache(mFragment.getSizedImage(contact.getAvatar(), 2),
					holder.mRivAvatar);
		}
		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// 分组行不可点
		return !getItem(position).isSection();
	}

	@Override
	public Filter getFilter() {
		// 过滤器以建立时的列表为底，换数据后重建
		if (mFilter == null) {
			mFilter = new ContactFilter<MyContact>(getDatas(), ContactFilter.MAINTAB_CONTACT, this);
		}
		return mFilter;
	}

	@Override
	public List<MyContact> getDatas() {
		// Unchecked cast. The constructor and setDatas only ever hand in a List<MyContact>.
		return (List<MyContact>) mDatas;
	}

	/**
	 * Nothing here calls notifyDataSetChanged, so the list only redraws when the caller triggers
	 * it.
	 */
	public void setDatas(List<MyContact> datas) {
		mDatas = datas;
		mFilter = null;
	}

	/**
	 * Holds both halves of the row, the letter header and the contact body, so either kind of item
	 * can reuse it.
	 */
	class ContentViewHolder {
		public HandyTextView mHtvHeaderName;
		public RelativeLayout mLayoutBody;
		public RoundCornerImageView mRivAvatar;
		public HandyTextView mHtvNickName;
		public HandyTextView mHtvSignature;
	}
}
