package com.evlenix.papertape.android.activity.chat;

import android.content.Context;
import android.widget.TextView;

import com.evlenix.papertape.android.sqlite.dao.SocketMessage;

/**
 * Map message row (content type 4). The message carries its content as text, which is shown in
 * the shared message container.
 */
public class MapMessageItem extends MessageItem {
	private TextView mTvContent;

	public MapMessageItem(SocketMessage msg, Context context, int messageType) {
		super(msg, context, messageType);
	}

	@Override
	protected void onInitViews() {
		mTvContent = new TextView(mContext);
		mLayoutMessageContainer.addView(mTvContent);
		mTvContent.setOnLongClickListener(this);
	}

	@Override
	protected void onFillMessage() {
		mTvContent.setText(mMsg.getText());
	}

	@Override
	protected void onLayoutLongClick() {
	}
}
