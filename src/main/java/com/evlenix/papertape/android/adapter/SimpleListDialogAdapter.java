/*
 * Shows plain strings as rows of a list dialog and reports taps back through
 * OnViewItemClickListener with the row's position. The adapter itself is every row's click
 * listener: getView stores the position in the row's tag and onClick reads it back.
 */
package com.evlenix.papertape.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evlenix.papertape.android.BaseArrayListAdapter;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.view.HandyTextView;

import java.util.List;

/**
 * 列表对话框适配器
 */
public class SimpleListDialogAdapter extends BaseArrayListAdapter implements View.OnClickListener {
	
	private OnViewItemClickListener mClickListener = null;
	
	/**
	 * View点击监听接口
	 */
	public interface OnViewItemClickListener {
		/**
		 * Receives the tapped row view and the position recorded in its tag.
		 */
		void OnItemClick(View view, int position);
	}
	
	public SimpleListDialogAdapter(Context context, OnViewItemClickListener clickListener, List<String> items) {
		super(context, items);
		mClickListener = clickListener;
	}
	
	public SimpleListDialogAdapter(Context context, OnViewItemClickListener clickListener, String... items) {
		super(context, items);
		mClickListener = clickListener;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_dialog, null);
		}

		convertView.setOnClickListener(this);
		// The tag is reset on every bind because a recycled row may now show a different position.
		convertView.setTag(position);
		
		((HandyTextView)convertView.findViewById(R.id.listitem_dialog_text)).setText((CharSequence) getItem(position));
		
		return convertView;
	}

	@Override
	public void onClick(View view) {
		if (mClickListener != null) {
			// Clicks are dropped when no listener was given or the tag is missing; the boxed
			// Integer tag is parsed back from its string form.
			Object posTag = view.getTag();
			if (posTag != null) {
				mClickListener.OnItemClick(view, Integer.parseInt(posTag.toString()));
			}
		}
	}

}
