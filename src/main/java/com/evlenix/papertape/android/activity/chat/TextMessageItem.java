/*
 * Renders a text chat message. It inflates the text layout into the container provided by
 * MessageItem, colors the text by message direction, and writes the message text on every fill.
 */
package com.evlenix.papertape.android.activity.chat;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.sqlite.dao.SocketMessage;
import com.evlenix.papertape.android.view.EmoticonsTextView;

public class TextMessageItem extends MessageItem {

    /**************************************静态变量*********************************/
    /**************************************静态变量*********************************/

    private static final int SENDER_TEXT_COLOR = Color.rgb(255, 255, 255);
    /**
     * Direction 0 uses white text, and any other direction uses dark grey. Both use left gravity.
     */
    private static final int RECEIVER_TEXT_COLOR = Color.rgb(51, 51, 51);

    /**************************************成员变量*********************************/
    /**************************************成员变量*********************************/
    private EmoticonsTextView mEtvContent;

    /**************************************构造函数*********************************/
    /**************************************构造函数*********************************/
    public TextMessageItem(SocketMessage msg, Context context, int messageType) {
        super(msg, context, messageType);
    }

    /**************************************实现父类方法*********************************/
    /**************************************实现父类方法*********************************/
    @Override
    protected void onInitViews() {
        View view = mInflater.inflate(R.layout.message_text, null);
        mLayoutMessageContainer.addView(view);
        mEtvContent = (EmoticonsTextView) view.findViewById(R.id.message_etv_msgtext);
        if (mMsg.getDirection() == 0) {
            mEtvContent.setTextColor(SENDER_TEXT_COLOR);
            mEtvContent.setGravity(Gravity.LEFT);
        } else {
            mEtvContent.setTextColor(RECEIVER_TEXT_COLOR);
            mEtvContent.setGravity(Gravity.LEFT);
        }
        // The text view forwards clicks and long clicks to this item, so taps on the text reach
        // onLayoutClick like taps elsewhere in the bubble.
        mEtvContent.setOnLongClickListener(this);
        mEtvContent.setOnClickListener(this); //避免被EmoticonsTextView点击事件给吃掉了

    }

    @Override
    protected void onFillMessage() {
        super.onFillMessage();
        // The parent fill runs first, and then the text view shows the message text.
        mEtvContent.setText(mMsg.getText());
    }

    @Override
    protected void onLayoutClick() {
        super.onLayoutClick();
    }

    /**
     * A long click adds no behaviour for text messages.
     */
    @Override
    protected void onLayoutLongClick() {
    }
}
