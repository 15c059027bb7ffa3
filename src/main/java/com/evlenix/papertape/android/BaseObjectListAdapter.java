/*
 * A list adapter over entities: it keeps the application, context, an inflater and the data list
 * for subclasses that build rows, and it has an onDestroy hook and a centered toast helper.
 */
package com.evlenix.papertape.android;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.evlenix.papertape.android.entity.BaseEntity;

import java.util.List;

/**
 * 实体列表的适配器基类，子类实现 getView。数据为 null 时列表为空。
 */
public abstract class BaseObjectListAdapter extends BaseAdapter {
	protected BaseApplication mApplication;
	protected Context mContext;
	protected LayoutInflater mInflater;
	/**
	 * Public and kept by reference, so outside code can read or swap the list directly; the list
	 * view needs notifyDataSetChanged afterwards.
	 */
	public List<? extends BaseEntity> mDatas;

	public BaseObjectListAdapter(BaseApplication application, Context context,
			List<? extends BaseEntity> datas) {
		mApplication = application;
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mDatas = datas;
	}

	@Override
	public int getCount() {
		// Null data counts as 0 rows; getItem has no such check and is only reached for positions
		// below that count.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	public List<? extends BaseEntity> getDatas() {
		return mDatas;
	}

	/**
	 * 所在界面销毁时调用，子类在此解除对列表等的引用
	 */
	public void onDestroy() {
	}

	protected void showCustomToast(String text) {
		// Null text shows nothing; otherwise the short toast is centered on screen.
		if (text != null) {
			Toast toast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
}
