/*
 * setAdapter wraps the caller's adapter in a delegating adapter that puts a click handler on every
 * view it returns. On a click the handler first runs the wrapped adapter's own onClick, if the
 * adapter is a View.OnClickListener. It then reports the position to the listener and dismisses
 * the dialog.
 */
package com.evlenix.papertape.android.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.evlenix.papertape.android.BaseDialog;
import com.evlenix.papertape.android.R;

/**
 * 列表对话框：点选一项后通知监听器并关闭。
 * 列表项自带点击处理（如 SimpleListDialogAdapter），所以点击在每一项上接收，不用 ListView 的点击事件。
 */
public class SimpleListDialog extends BaseDialog {
	private ListView mListView;
	private OnSimpleListItemClickListener mOnSimpleListItemClickListener;

	public interface OnSimpleListItemClickListener {
		void onItemClick(int position);
	}

	public SimpleListDialog(Context context) {
		super(context, R.style.BaseDialog);
		setDialogContentView(R.layout.dialog_simplelist);
		mListView = (ListView) findViewById(R.id.dialog_simplelist_list);
	}

	public void setOnSimpleListItemClickListener(OnSimpleListItemClickListener listener) {
		mOnSimpleListItemClickListener = listener;
	}

	/**
	 * Each call replaces the list's adapter. The listener is read at click time, so it can be set
	 * before or after this call.
	 */
	public void setAdapter(final BaseAdapter adapter) {
		mListView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return adapter.getCount();
			}

			@Override
			public Object getItem(int position) {
				return adapter.getItem(position);
			}

			@Override
			public long getItemId(int position) {
				return adapter.getItemId(position);
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View view = adapter.getView(position, convertView, parent);
				// Set on every getView call because recycled views would otherwise keep a handler
				// bound to their old position.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 先交给列表项原来的点击处理
						if (adapter instanceof View.OnClickListener) {
							((View.OnClickListener) adapter).onClick(v);
						}
						if (mOnSimpleListItemClickListener != null) {
							mOnSimpleListItemClickListener.onItemClick(position);
						}
						// Dismisses after every click, whether or not a listener is set.
						dismiss();
					}
				});
				return view;
			}
		});
	}
}
