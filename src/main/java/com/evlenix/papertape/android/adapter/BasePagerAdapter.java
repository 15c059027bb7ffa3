/*
 * Keeps the context and the list of strings that subclasses page through. A null list is replaced
 * by an empty one, so subclasses can take its size without a null check.
 */
package com.evlenix.papertape.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 按地址列表翻页的适配器基类，子类创建每一页
 */
public abstract class BasePagerAdapter extends PagerAdapter {
	protected Context mContext;
	protected List<String> mResources;

	public BasePagerAdapter(Context context, List<String> resources) {
		mContext = context;
		mResources = resources == null ? new ArrayList<String>() : resources;
	}
}
