/*
 * Lists the one-to-one conversations whose last message is of type 0, newest first, as swipeable
 * rows with avatar, nickname, unread badge, preview text and time. loadPaperConversations filters
 * the stored conversations and sorts them; it runs in the constructor and again in
 * updateConversation, which swaps the list and notifies the view. getView binds each row and sends
 * taps on its delete label, with the row position, to the registered OnDeleteClickListener.
 */
package com.evlenix.papertape.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.sqlite.dao.SocketConversation;
import com.evlenix.papertape.android.sqlite.dao.SocketMessage;
import com.evlenix.papertape.android.util.DateUtils;
import com.evlenix.papertape.android.util.MessageDisplayUtils;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.HandyTextView;
import com.evlenix.papertape.android.view.RoundCornerImageView;
import com.evlenix.papertape.android.view.SwipeListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class PaperMessageListAdapter extends BaseAdapter {


    private BaseActivity mActivity;
    private SwipeListView mSwipeListView;
    /**
     * Replaced as a whole by updateConversation; entries are ordered by last message time, newest
     * first.
     */
    private List<SocketConversation> mDatas;
    private OnDeleteClickListener mOnDeleteListener;

    /**
     * Conversations load at once, so getCount is valid before the first layout.
     */
    public PaperMessageListAdapter(BaseActivity activity, SwipeListView swipeListView) {
        mActivity = activity;
        mSwipeListView = swipeListView;
        mDatas = loadPaperConversations();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a row's id changes whenever the sort order changes.
        return position;
    }

    @Override
    public SocketConversation getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SocketConversation conversation = mDatas.get(position);
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.listitem_paper_message_list, parent, false);
            holder = new ViewHolder();
            holder.mHtvDelete = (HandyTextView) convertView.findViewById(R.id.listitem_paper_message_list_htv_delete);
            holder.mRivAvatar = (RoundCornerImageView) convertView.findViewById(R.id.listitem_paper_message_list_rciv_avatar);
            holder.mHtvUnreadCount = (HandyTextView) convertView.findViewById(R.id.listitem_paper_message_list_htv_unread_message_count);
            holder.mHtvNickName = (HandyTextView) convertView.findViewById(R.id.listitem_paper_message_list_htv_nickname);
            holder.mHtvRefreshTime = (HandyTextView) convertView.findViewById(R.id.listitem_paper_message_list_htv_refresh_time);
            holder.mHtvDesc = (HandyTextView) convertView.findViewById(R.id.listitem_paper_message_list_htv_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rebound on every bind because a recycled row may now show another position; taps do
        // nothing until a listener is set.
        holder.mHtvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnDeleteListener != null){
                    mOnDeleteListener.onDeleteClick(v, position);
                }
            }
        });
        SocketMessage emMessage = conversation.getLastMessage();
        RoundCornerImageView ivAvatar = holder.mRivAvatar;
        HandyTextView htvNickName = holder.mHtvNickName;
        String avatar = conversation.getAvatar();
        String nickName = conversation.getUser_name();
        NetworkImageLoader.displayMemoryCache(mActivity.getSizedImage(avatar, 2),ivAvatar);
        htvNickName.setText(nickName);
        int unreadCount = conversation.getUnread_count();
        // The badge is shown only for a positive count; TextUtils formats the number shown.
        if (unreadCount > 0) {
            holder.mHtvUnreadCount.setVisibility(View.VISIBLE);
            holder.mHtvUnreadCount.setText(TextUtils.getUnreadString(unreadCount));
        } else {
            holder.mHtvUnreadCount.setVisibility(View.GONE);
        }

        String displayContent = MessageDisplayUtils.getDisplayContent(emMessage);
        holder.mHtvDesc.setText(displayContent);
        // A null time is passed when the conversation has no last message.
        holder.mHtvRefreshTime.setText(DateUtils.getStringTime(emMessage == null ? null : emMessage.getTime()));
        return convertView;
    }


    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteListener) {
        mOnDeleteListener = onDeleteListener;
    }

    static class ViewHolder {
        private HandyTextView mHtvDelete, mHtvUnreadCount, mHtvNickName, mHtvRefreshTime, mHtvDesc;
        private RoundCornerImageView mRivAvatar;
    }

    /**
     * Keeps conversations with is_group 0 whose last message exists and has type 0. Iterating the
     * hash map's keys gives no set order, which is why the list is sorted afterwards.
     */
    private List<SocketConversation> loadPaperConversations() {
        List<SocketConversation> paperConversations = new ArrayList<SocketConversation>();
        HashMap<SocketConversation, SocketConversation> conversations = SocketConversation.getAllConversations();
        for (SocketConversation conversation : conversations.keySet()) {
            if (conversation.getIs_group() == 0) {
                SocketMessage emMessage = conversation.getLastMessage();
                if (emMessage != null && emMessage.getType() == 0) paperConversations.add(conversation);
            }
        }
        sortConversationByLastChatTime(paperConversations);
        return paperConversations;
    }

    private void sortConversationByLastChatTime(List<SocketConversation> conversations) {
        // Sorts descending by last message time, using comparisons rather than subtraction, so
        // large long values cannot overflow an int result. For times 200 and 100 it returns -1 and
        // the 200 conversation comes first; equal times keep their order because Collections.sort
        // is stable.
        Collections.sort(conversations, new Comparator<SocketConversation>() {
            @Override
            public int compare(SocketConversation con1, SocketConversation con2) {

                long con1LastMessageTime = con1.getLast_message_time();
                long con2LastMessageTime = con2.getLast_message_time();
                if (con1LastMessageTime > con2LastMessageTime) {
                    return -1;
                } else if (con1LastMessageTime < con2LastMessageTime) {
                    return 1;
                } else {
                    return 0;
                }
            }

        });
    }

    /**
     * Reloads from the conversation store and redraws; call after messages or conversations change
     * so positions given to the delete listener match the new list.
     */
    public void updateConversation() {
        mDatas = loadPaperConversations();
        notifyDataSetChanged();
    }


    /**
     * Receives the tapped delete view and the row position it was bound to.
     */
    public interface OnDeleteClickListener {
        void onDeleteClick(View view, int position);
    }
}
