/*
 * Feeds a chat conversation into a ListView, turning each SocketMessage into a MessageItem that
 * builds and fills its own row view. The constructor registers with the default EventBus so that
 * delete events remove messages. release() undoes that registration, posts a release event
 * carrying the context and stops audio playback. The row count is cached and refreshed only by
 * updateConversation, or when a read fails. That method also sets the list's transcript mode, the
 * new-message flag reported to the listener and where the list scrolls after a refresh.
 */
package com.evlenix.papertape.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.ImageBrowserActivity;
import com.evlenix.papertape.android.activity.chat.MessageItem;
import com.evlenix.papertape.android.activity.chat.voice.AudioRecorder;
import com.evlenix.papertape.android.event.ChatItemDeleteEvent;
import com.evlenix.papertape.android.event.ChatItemReleaseEvent;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.sqlite.MessageHelper;
import com.evlenix.papertape.android.sqlite.dao.SocketConversation;
import com.evlenix.papertape.android.sqlite.dao.SocketMessage;
import com.evlenix.papertape.android.util.CompatibilityUtils;
import com.evlenix.papertape.android.util.DateUtils;
import com.evlenix.papertape.android.util.ImageViewType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ChatAdapter extends BaseAdapter {
    /**
     * Tells updateConversation where to put the list after a refresh. Current keeps the visible
     * rows in place, Last jumps to the newest row and LastUnread to the last row that existed
     * before the refresh. None and Resume change no selection.
     */
    public static enum UpdateSelection {None, Current, Last, Resume, LastUnread}

    public static interface OnNewMessageChangedListener {
        public void onNewMessageChanged(boolean hasNewMsg);
    }

    private Context mContext;
    private SocketConversation mConversation;
    /**
     * Count returned by getCount. It lags behind the conversation until updateConversation runs,
     * so the ListView sees new messages only after that call.
     */
    private int mSize;
    private ListView mInnerListView;
    private boolean mIsNewMessageCome;
    private boolean mIsAnonymous = false;

    private OnNewMessageChangedListener mListener;

    public ChatAdapter(OnNewMessageChangedListener listener, Context context,
                       SocketConversation conversation,
                       ListView listView, boolean isAnonymous) {
        mIsAnonymous = isAnonymous;
        mListener = listener;
        mContext = context;
        mInnerListView = listView;
        this.mConversation = conversation;
        mSize = mConversation.getSize();
        EventBus.getDefault().register(this);
    }

    public void release() {
        EventBus.getDefault().unregister(this);
        ChatItemReleaseEvent event = new ChatItemReleaseEvent();
        event.mContext = mContext;
        EventBus.getDefault().post(event);
        AudioRecorder.stopPlay();
    }

    /**
     * EventBus calls this for each posted ChatItemDeleteEvent. After removing the message it
     * refreshes with Current, so the rows on screen stay where they are.
     */
    public void onEvent(ChatItemDeleteEvent event) {
        if (event.mMsg != null) {
            mConversation.removeMessage(event.mMsg);
            updateConversation(UpdateSelection.Current);
        }
    }

    @Override
    public int getCount() {
        return mSize;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public SocketMessage getItem(int position) {
        SocketMessage msg = null;
        // A position at or beyond the cached count, or a failed read, gives the message from
        // createNopeMessage instead of null, so getItemViewType and getView can always dereference
        // the result. The failure path also resyncs mSize with the conversation.
        if (position < mSize) {
            try {
                msg = mConversation.getMessage(position);
            } catch (Exception e) {
                //应该不太可能走到这里。
                mSize = mConversation.getSize();
                msg = createNopeMessage();
            }
        } else {
            msg = createNopeMessage();
        }
        return msg;
    }

    /**
     * Builds a message from the current user to the conversation's group or peer, with 2 as the
     * first argument for a group and 1 otherwise. It sets content type 8 and status 2, which
     * getItemViewType maps to row type 16.
     */
    private SocketMessage createNopeMessage() {
        boolean isGroup = (mConversation.getIs_group() == 1);
        long targetId = isGroup ? mConversation.getGroup_id() : mConversation.getUser_id();
        SocketMessage msg = MessageHelper.createEMMessage(
                isGroup ? 2 : 1,
                isGroup, true, ServiceClient.getUserId(), targetId, null, null, null);
        msg.setContent_type(8);
        msg.setStatus(2);
        return msg;
    }

    @Override
    public int getViewTypeCount() {
        // view types returned by getItemViewType range from 0 to 21
        return 22;
    }

    @Override
    public int getItemViewType(int position) {
        SocketMessage msg = getItem(position);
        int contentType = msg.getContent_type();
        int type = -1;
        // Each content type maps to a pair of row types: the even one when direction is 1, the odd
        // one otherwise. For example, content type 2 with direction 0 gives 5. Content type 8
        // always gives 16, and any unlisted content type leaves -1.
        switch (contentType) {
            case 5:
                type = msg.getDirection() == 1 ? 10 : 11;
                break;
            case 1:
                type = msg.getDirection() == 1 ? 2 : 3;
                break;
            case 2:
                type = msg.getDirection() == 1 ? 4 : 5;
                break;
            case 3:
                type = msg.getDirection() == 1 ? 6 : 7;
                break;
            case 6:
                type = msg.getDirection() == 1 ? 12 : 13;
                break;
            case 7:
                type = msg.getDirection() == 1 ? 14 : 15;
                break;
            case 8:
                type = 16;
                break;
            case 9:
                type = msg.getDirection() == 1 ? 18 : 19;
                break;
            case 10:
                type = msg.getDirection() == 1 ? 20 : 21;
                break;
        }

        return type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SocketMessage msg = getItem(position);
        MessageItem messageItem;

        final int messageType = MessageItem.getMessageType(msg);

        if (convertView == null) {
            MessageItem temp = MessageItem.getInstance(msg, messageType, mContext);
            convertView = temp.getRootView();
            convertView.setTag(temp);
            messageItem = temp;
        } else {
            messageItem = (MessageItem) convertView.getTag();
            // A recycled row whose item is playing audio for a different message is not rebound. A
            // new MessageItem and view are built so the playing item is left untouched; otherwise
            // the existing item is updated to this message.
            if (messageItem.mIsPlaying && !TextUtils.equals(msg.getUuid(), messageItem.getMsgId())) {
                MessageItem temp = MessageItem.getInstance(msg, messageType, mContext);
                convertView = temp.getRootView();
                convertView.setTag(temp);
                messageItem = temp;
            } else {
                messageItem.updateMessage(msg);
            }
        }

        long sendTime = msg.getTime();
        // The time stamp shows on the first row unless its message type is 8. On later rows it
        // shows when DateUtils.shouldDisplayChatTime returns true for this message's time and the
        // previous one's. It is set both ways because rows are recycled.
        if ((position == 0 && messageType != 8)
                || (position > 0 && DateUtils.shouldDisplayChatTime(sendTime,
                getItem(position - 1).getTime()))) {
            messageItem.setTimeStampVisible(true);
        } else {
            messageItem.setTimeStampVisible(false);
        }

        messageItem.fillContent(mIsAnonymous);

        // set onlick listener
        if (messageType == 3) {
            messageItem.setOnItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPhotolist(msg);
                }
            });
        }

        return convertView;
    }

    public void updateConversation(UpdateSelection updateSelection) {

        int oldSize = mSize;

        // Current and Resume keep normal transcript mode and report the existing new-message flag
        // again. Every other selection switches to always-scroll and clears the flag.
        if (updateSelection == UpdateSelection.Resume
                || updateSelection == UpdateSelection.Current) {
            if (mInnerListView.getTranscriptMode() != ListView.TRANSCRIPT_MODE_NORMAL) {
                mInnerListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
            }

            setNewMessageCome(mIsNewMessageCome);
        } else {
            if (mInnerListView.getTranscriptMode() != ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL) {
                mInnerListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            }

            setNewMessageCome(false);
        }

        mSize = mConversation.getSize();
        if (mSize > 0) {
            notifyDataSetChanged();

            if (updateSelection == UpdateSelection.Current) {
                // Keeps the same message at the top after rows are added above it. Example: first
                // visible row 5, size 40 to 50, top child at -12px gives row 15 at -12, so the
                // view does not move. A shrink that makes the index negative skips repositioning.
                // The list is notified and repositioned only when the conversation is not empty.
                int index = mInnerListView.getFirstVisiblePosition();
                int increaseSize = mSize - oldSize;

                index += increaseSize;
                if (index < 0) {
                    return;
                }

                View v = mInnerListView.getChildAt(0);
                int top = 0;
                if (v != null) {
                    top = (v.getTop());
                }
                mInnerListView.setSelectionFromTop(index, top);
            } else if (updateSelection == UpdateSelection.LastUnread) {
                // oldSize - 1 is the last row that existed before this refresh. Putting it at the
                // top leaves the newly arrived rows just below it.
                int lastIndex = oldSize - 1;
                CompatibilityUtils.setSelectionFromTop(mInnerListView, lastIndex, 0);
            } else if (updateSelection == UpdateSelection.Last) {
                int lastIndex = mSize - 1;
                int top = 0;
                mInnerListView.setSelectionFromTop(lastIndex, top);
            }
        }
    }

    public void setNewMessageCome(boolean hasNew) {
        mIsNewMessageCome = hasNew;

        if (mListener != null) {
            mListener.onNewMessageChanged(hasNew);
        }
    }

    public boolean getNewMessageCome() {
        return mIsNewMessageCome;
    }

    public boolean selectLastItem() {
        int lastIndex = this.getCount() - 1;
        if (lastIndex >= 0) {
            mInnerListView.setSelection(lastIndex);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Collects, in conversation order, the full and thumbnail URLs of each content type 3 message
     * with direction 0 or status 2. It finds the tapped message among them by reference, and opens
     * at index 0 if the tapped message is not among them.
     */
    private void showPhotolist(SocketMessage currentMsg) {
        int position = 0;

        ArrayList<String> photoNames = new ArrayList<String>();
        ArrayList<String> photoThumbnail = new ArrayList<String>();

        for (int i = 0; i < mSize; i++) {
            SocketMessage msg = mConversation.getMessage(i);
            if (msg.getContent_type() == 3 && (msg.getDirection() == 0 || msg.getStatus() == 2)) {
                String thumbUri = ImageViewType.getFileUrl(msg.getThumb_uri(), 3);
                String uri = ImageViewType.getFileUrl(msg.getUri(), 3);
                photoNames.add(uri);
                photoThumbnail.add(thumbUri);

                if (msg == currentMsg) {
                    position = photoNames.size() - 1;
                }
            }
        }

        if (photoNames.size() > 0) {
            // The extras carry the start index, the photo count and both URL lists. mContext must
            // be a BaseActivity, since it is cast to one for the zoom transition after the start.
            Intent i = new Intent(mContext, ImageBrowserActivity.class);
            i.putExtra("image_type", "image_album");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            i.putExtra("position", position);
            i.putExtra("photoNumber", photoNames.size());
            i.putExtra("photoNames", photoNames);
            i.putExtra("photoThumbnail", photoThumbnail);
            mContext.startActivity(i);
            ((BaseActivity) mContext).overridePendingTransition(R.anim.zoom_enter, 0);
        }
    }
}
