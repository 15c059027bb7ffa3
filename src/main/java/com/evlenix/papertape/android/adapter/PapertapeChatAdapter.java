/*
 * Binds the messages of a SocketConversation to chat rows in a ListView, using each row's position
 * as its item id. getView fetches the message at a position and calls MessageHelper.sendMessage
 * again for outgoing messages with status 3. It then reuses or inflates a row through a
 * ViewHolder, and shows a time header on the first row or wherever DateUtils judges the gap from
 * the previous message large enough. Avatar and text colour come from the message direction and
 * the gender passed to the constructor. The row count is cached and refreshed only by
 * updateConversation.
 */
package com.evlenix.papertape.android.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.sqlite.MessageHelper;
import com.evlenix.papertape.android.sqlite.dao.SocketConversation;
import com.evlenix.papertape.android.sqlite.dao.SocketMessage;
import com.evlenix.papertape.android.util.DateUtils;
import com.evlenix.papertape.android.util.FontUtils;
import com.evlenix.papertape.android.util.MessageDisplayUtils;
import com.evlenix.papertape.android.view.EmoticonsTextView;
import com.evlenix.papertape.android.view.HandyTextView;

/**
 * 
 * Use position as ID, include time display into the adapter. Time is always displayed at the
 * first position
 * 
 */
public class PapertapeChatAdapter extends BaseAdapter {
    /**
     * Cached message count returned by getCount; it is set only in the constructor and
     * updateConversation, so messages added to the conversation stay hidden until
     * updateConversation runs.
     */
    private int mSize;

    private ListView mListView;

    private Context mContext;

    private ColorStateList mColorMine;

    private ColorStateList mColorMale;

    private ColorStateList mColorFemale;

    /**
     * Only the value 2 selects the female avatar and colour for incoming rows; -1 or any other
     * value falls back to the male styling.
     */
    private int mUserGender = -1;

    private SocketConversation mConversation;

    private Typeface mCuteFont;

    /**
     * The ListView is kept so updateConversation can move its selection, and the three colour
     * lists are loaded once here rather than on every bind.
     */
    public PapertapeChatAdapter(Context context, int gender, SocketConversation conversation,
            ListView lv) {
        mContext = context;
        mCuteFont = FontUtils.loadCuteFont(context);
        mListView = lv;
        mConversation = conversation;
        mSize = mConversation.getSize();
        mUserGender = gender;
        mColorMine = context.getResources().getColorStateList(R.color.font_papertape_mine);
        mColorMale = context.getResources().getColorStateList(R.color.font_papertape_tomale);
        mColorFemale = context.getResources().getColorStateList(R.color.font_papertape_tofemale);
    }

    @Override
    public int getCount() {
        return mSize;
    }

    @Override
    public long getItemId(int position) {
        return position; // use position as id
    }

    @Override
    public SocketMessage getItem(int position) {
        return mConversation.getMessage(position);
    }

    /**
     * Updates the cached size before notifying, so getCount already matches the conversation when
     * the list re-queries, then sets the selection to the message count plus the number of list
     * header views.
     */
    public void updateConversation() {
        mSize = mConversation.getSize();
        notifyDataSetChanged();
        mListView.setSelection(mSize + mListView.getHeaderViewsCount());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        SocketMessage message = getItem(position);
        // resend own messages that are still pending (status 3)
        if (message.getDirection() == 0 && message.getStatus() == 3) {
            MessageHelper.sendMessage(message, null);
        }
        // A new row looks up its child views and sets the font only once; recycled rows keep both
        // through the holder stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.listitem_message_papertape, null);
            holder = new ViewHolder();
            holder.mIvAvatar = (ImageView) convertView
                    .findViewById(R.id.listitem_message_papertape_avatar);
            holder.mEtvContent = (EmoticonsTextView) convertView
                    .findViewById(R.id.listitem_message_papertape_etv_content);
            holder.mLayoutTime = (LinearLayout) convertView
                    .findViewById(R.id.listitem_message_papertape_layout_time);
            holder.mSendTime = (HandyTextView) convertView
                    .findViewById(R.id.listitem_message_papertape_send_time);
            holder.mEtvContent.setTypeface(mCuteFont);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        long time = message.getTime();

        // The short-circuit on position 0 means getItem is never called with -1; later rows
        // compare their time with the previous message's time.
        if (position == 0
                || DateUtils.shouldDisplayChatTime(time, getItem(position - 1)
                        .getTime())) {
            holder.mLayoutTime.setVisibility(View.VISIBLE);
            holder.mSendTime.setText(DateUtils.getStringChatTime(time));
        } else {
            // This must be set explicitly because a recycled row may still show the header from
            // its last binding.
            holder.mLayoutTime.setVisibility(View.GONE);
        }

        // Direction 0 marks the user's own messages; every other direction is treated as incoming.
        if (message.getDirection() == 0) {
            holder.mIvAvatar.setImageResource(R.drawable.ic_message_avatar_self);
            holder.mEtvContent.setTextColor(mColorMine);
        } else {
            // gender 2 is female
            if (mUserGender == 2) {
                holder.mIvAvatar.setImageResource(R.drawable.ic_message_avatar_female);
                holder.mEtvContent.setTextColor(mColorFemale);

            } else {
                holder.mIvAvatar.setImageResource(R.drawable.ic_message_avatar_male);
                holder.mEtvContent.setTextColor(mColorMale);
            }
        }
        // Text is passed through getDisplayContent with the message's content type rather than
        // shown raw.
        holder.mEtvContent.setText(MessageDisplayUtils.getDisplayContent(
                message.getContent_type(), message.getText()));

        return convertView;
    }

    /**
     * Caches child views per row so binding avoids repeated findViewById lookups.
     */
    static class ViewHolder {
        EmoticonsTextView mEtvContent;

        ImageView mIvAvatar;

        LinearLayout mLayoutTime;

        HandyTextView mSendTime;
    }
}
