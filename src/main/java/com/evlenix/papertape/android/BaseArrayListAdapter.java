/*
 * A list adapter over plain strings: it supplies count, item and id for a list, and subclasses
 * build the rows.
 */
package com.evlenix.papertape.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 文字列表的适配器基类，子类实现 getView
 */
public abstract class BaseArrayListAdapter extends BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<String> mDatas;

	public BaseArrayListAdapter(Context context, List<String> datas) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// A null list becomes an empty one so getCount never fails. A non-null list is kept by
		// reference, so the caller's later changes show after notifyDataSetChanged.
		mDatas = datas == null ? new ArrayList<String>() : datas;
	}

	public BaseArrayListAdapter(Context context, String... datas) {
		// Arrays.asList gives a fixed-size list backed by the array, so adding to or removing from
		// mDatas throws.
		this(context, datas == null ? null : Arrays.asList(datas));
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id.
		return position;
	}
}
