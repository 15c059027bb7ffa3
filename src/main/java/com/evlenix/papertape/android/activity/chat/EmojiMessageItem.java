/*
 * Shows a chat message whose text names a single emoji as a static image inside the container
 * provided by MessageItem. onInitViews inflates the image view and routes its clicks and long
 * clicks to this item. onFillMessage resolves the text to a drawable ID and switches to the larger
 * variant when one is mapped.
 */
package com.evlenix.papertape.android.activity.chat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.sqlite.dao.SocketMessage;
import com.evlenix.papertape.android.util.EmojiUtils;

/***
 * 消息显示为一个表情(Gif表情 除外)
 * 
 */
public class EmojiMessageItem extends MessageItem {

	private ImageView mIvContent;

	public EmojiMessageItem(SocketMessage msg, Context context, int messageType) {
		super(msg, context, messageType);
	}

	@Override
	protected void onInitViews() {
		View v = mInflater.inflate(R.layout.message_emoji, null);
		mLayoutMessageContainer.addView(v);
		mIvContent = (ImageView) v.findViewById(R.id.message_iv_msgemoji);
		mIvContent.setOnLongClickListener(EmojiMessageItem.this);
		mIvContent.setOnClickListener(this);
	}

	/**
	 * 应用到消息至view层
	 */
	@Override
	protected void onFillMessage() {
		super.onFillMessage();
		// 获取表情的资源编号，获取大图的编号
		int resId = EmojiUtils.getInstace().getSingleResourceId(mMsg.getText(), mContext);
		// mBigEmojiMap maps a resource ID to a bigger one; an ID with no entry is used unchanged.
		if (EmojiUtils.getInstace().mBigEmojiMap.containsKey(resId)) {
			resId = EmojiUtils.getInstace().mBigEmojiMap.get(resId);
		}
		mIvContent.setImageResource(resId);
	}

	@Override
	protected void onLayoutClick() {
		super.onLayoutClick();
	}

	@Override
	protected void onLayoutLongClick() {
	}
}
