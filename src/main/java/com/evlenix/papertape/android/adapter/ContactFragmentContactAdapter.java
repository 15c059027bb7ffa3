/*
 * Adapts a list of PhoneContactEntity objects for a ListView, one row per contact, showing the
 * name and an action label whose text and color depend on the contact's status. Rows reuse
 * recycled views through a ViewHolder kept in the view's tag. getFilter builds a ContactFilter
 * over the same list the adapter holds and hands this adapter to it.
 */
package com.evlenix.papertape.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BaseObjectListAdapter;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.entity.PhoneContactEntity;

import java.util.List;

public class ContactFragmentContactAdapter extends BaseObjectListAdapter implements Filterable{
	/**
	 * Used only to reach the layout inflater in getView; the base class is given the application
	 * instance separately.
	 */
	private Context mContext;
	/**
	 * Created lazily on the first getFilter call and reused on every later call.
	 */
	private ContactFilter<PhoneContactEntity> mFilter;
	
	public ContactFragmentContactAdapter(Context context, ListView ListView, List<PhoneContactEntity> data){
		super(BaseApplication.getInstance(), context, data);
		mContext = context;
	}
	
	@Override
	public PhoneContactEntity getItem(int position) {
		return (PhoneContactEntity) super.getItem(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The id is just the row position, so it changes whenever rows shift.
		return position;
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final PhoneContactEntity phoneContactEntity = getItem(position);
		// Inflation and the findViewById lookups run only for a new row; a recycled row brings its
		// holder back from its tag.
		if (convertView == null) {
			convertView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.listitem_contact_fragment_contact, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.mTvName = (TextView) convertView.findViewById(R.id.listitem_contact_fragment_contact_name);
			viewHolder.mTvOption = (TextView) convertView.findViewById(R.id.listitem_contact_fragment_contact_option);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.mTvName.setText(phoneContactEntity.getName());
		// status true shows "add", otherwise "invite"
		if(phoneContactEntity.getStatus()) {
			viewHolder.mTvOption.setText("添加");
			viewHolder.mTvOption.setTextColor(Color.rgb(148, 189, 74));
		} else {
			viewHolder.mTvOption.setText("邀请");
			viewHolder.mTvOption.setTextColor(Color.rgb(69, 189, 207));
		}
		
		return convertView;
	}
	
	
	@Override
	public Filter getFilter() {
		if(mFilter == null) {
			List<PhoneContactEntity> mListData = (List<PhoneContactEntity>) mDatas;
			mFilter = new ContactFilter<>(mListData, 2, this);
		}
		return mFilter;
	}
	
	@Override
	public List<PhoneContactEntity> getDatas() {
		return (List<PhoneContactEntity>) mDatas;
	}
	
	/**
	 * Replaces the list reference without calling notifyDataSetChanged; callers that need the rows
	 * redrawn must trigger that themselves.
	 */
	public void setDatas(List<PhoneContactEntity> datas) {
		mDatas = datas;
	}

	static class ViewHolder {
		private TextView mTvName;
		private TextView mTvOption;
	}
}
