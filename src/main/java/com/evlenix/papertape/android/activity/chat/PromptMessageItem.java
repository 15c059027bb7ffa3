/*
 * Renders a prompt line in a chat list. onInitViews inflates the prompt layout into the container
 * from MessageItem, and onFillMessage puts the message text into it.
 */
package com.evlenix.papertape.android.activity.chat;

import android.content.Context;
import android.view.View;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.sqlite.dao.SocketMessage;
import com.evlenix.papertape.android.view.HandyTextView;

public class PromptMessageItem extends MessageItem {
	private HandyTextView mHtvPrompt;
	
	public PromptMessageItem(SocketMessage msg, Context context, int viewType) {
		super(msg, context, viewType);
	}
	
	@Override
	protected void onInitViews() {
		View view = mInflater.inflate(R.layout.message_prompt, null);
		mLayoutMessageContainer.addView(view);
		
		mHtvPrompt = (HandyTextView) view.findViewById(R.id.message_htv_prompt);
	}
	
	@Override
	protected void onFillMessage() {
		mHtvPrompt.setText(mMsg.getText());
	}
	
	@Override
	protected void onLayoutLongClick() {
	}
	
	@Override
	protected void onLayoutClick() {
		super.onLayoutClick();
	}
}
