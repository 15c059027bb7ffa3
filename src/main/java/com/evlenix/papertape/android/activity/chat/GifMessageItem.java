/*
 * Shows a chat message whose text names an animated emoji, choosing between a large and a small
 * GifView. onFillMessage resolves the text to a resource ID and shows nothing new when that ID is
 * 0. Texts containing "white" or "medish" use the small view. Any other text uses the large view,
 * which is held on its first frame when the text contains "dtyx" and plays otherwise.
 */
package com.evlenix.papertape.android.activity.chat;

import android.content.Context;
import android.view.View;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.sqlite.dao.SocketMessage;
import com.evlenix.papertape.android.util.EmojiUtils;
import com.evlenix.papertape.android.view.GifView;

/***
 * 消息为GIF消息
 * 
 */
public class GifMessageItem extends MessageItem implements View.OnClickListener {
	private GifView mGvImage;

	private GifView mGvImageSmall;

	/**
	 * Resource ID for the current message text, resolved in onFillMessage.
	 */
	private int mResId;

	public GifMessageItem(SocketMessage msg, Context context, int messageType) {
		super(msg, context, messageType);
	}

	@Override
	protected void onInitViews() {
		View v = mInflater.inflate(R.layout.message_gif, null);
		mLayoutMessageContainer.addView(v);
		mGvImage = (GifView) v.findViewById(R.id.message_gv_msggif);
		mGvImageSmall = (GifView) v.findViewById(R.id.message_gv_msggif_small);

		mGvImage.setOnClickListener(this);
		mGvImageSmall.setOnClickListener(this);
	}

	@Override
	protected void onFillMessage() {
		super.onFillMessage();
		String text = mMsg.getText();
		mResId = EmojiUtils.getInstace().getSingleResourceId(text, mContext);

		// 0 means no resource matched the text; both views are then left as they were.
		if (mResId != 0) {
			// "white" 与 "medish" 表情用小尺寸显示
			if (text.contains("white") || text.contains("medish")) {
				mGvImage.setVisibility(View.GONE);
				mGvImageSmall.setVisibility(View.VISIBLE);
				mGvImageSmall.setMovieResource(mResId);
				// Returns early so the large view's pause and resource setup is skipped.
				return;
			} 
			mGvImage.setVisibility(View.VISIBLE);
			mGvImageSmall.setVisibility(View.GONE);
			// "dtyx" 表情只显示首帧
			if(text.contains("dtyx")) {
				// 暂停
				mGvImage.setPaused(true);
				// 让它一直停留在首帧
				mGvImage.setMovieTime(0);
			} else {
				// Set in both branches, so the paused state always follows the current text.
				mGvImage.setPaused(false);
			}
			// 设置动态图的资源
			mGvImage.setMovieResource(mResId);
		}
	}

	@Override
	protected void onLayoutClick() {
		super.onLayoutClick();
	}

	@Override
	protected void onLayoutLongClick() {
	}
}
