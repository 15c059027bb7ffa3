package com.evlenix.papertape.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evlenix.papertape.android.BaseFragment;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.sqlite.dao.SocketConversation;
import com.evlenix.papertape.android.sqlite.dao.SocketMessage;
import com.evlenix.papertape.android.util.DateUtils;
import com.evlenix.papertape.android.util.MessageDisplayUtils;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.HandyTextView;
import com.evlenix.papertape.android.view.RoundCornerImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 消息标签页的会话列表：好友私聊、“收到的纸条”(9999) 与“冒泡官方”(10000)。
 * 最后一条是纸条(类型 0)的陌生人会话归到“收到的纸条”一行，其未读数与内容都算到这一行上。
 */
public class MainTabMessageAdapter extends BaseAdapter {

	public static final long PAPERTAPE_USER_ID = 9999;
	public static final long SYSTEM_USER_ID = 10000;

	private BaseFragment mFragment;
	private List<SocketConversation> mDatas = new ArrayList<SocketConversation>();
	private OnDeleteClickListener mOnDeleteListener;

	/** 纸条会话的未读总数与最新一条 */
	private int mPaperUnreadCount;
	private SocketMessage mLatestPaperMessage;

	public MainTabMessageAdapter(BaseFragment fragment) {
		mFragment = fragment;
		loadConversations();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public SocketConversation getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mFragment.getActivity()).inflate(
					R.layout.listitem_maintab_message, parent, false);
			holder = new ViewHolder();
			holder.mRivAvatar = (RoundCornerImageView) convertView.findViewById(R.id.listitem_maintab_message_avatar);
			holder.mHtvUnreadNumber = (HandyTextView) convertView.findViewById(R.id.listitem_maintab_message_unread_number);
			holder.mHtvNickName = (HandyTextView) convertView.findViewById(R.id.listitem_maintab_message_htv_nickname);
			holder.mHtvRefreshTime = (HandyTextView) convertView.findViewById(R.id.listitem_maintab_message_htv_refresh_time);
			holder.mHtvDesc = (HandyTextView) convertView.findViewById(R.id.listitem_maintab_message_htv_desc);
			holder.mHtvDelete = (HandyTextView) convertView.findViewById(R.id.listitem_maintab_message_htv_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mHtvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnDeleteListener != null) {
					mOnDeleteListener.onDeleteClick(v, position);
				}
			}
		});

		SocketConversation conversation = getItem(position);
		SocketMessage lastMessage = conversation.getLastMessage();
		int unreadCount = conversation.getUnread_count();
		if (isPapertape(conversation)) {
			unreadCount = mPaperUnreadCount;
			if (mLatestPaperMessage != null) {
				lastMessage = mLatestPaperMessage;
			}
		}

		NetworkImageLoader.displayMemoryCache(mFragment.getSizedImage(conversation.getAvatar(), 2),
				holder.mRivAvatar);
		holder.mHtvNickName.setText(conversation.getUser_name());
		if (unreadCount > 0) {
			holder.mHtvUnreadNumber.setText(TextUtils.getUnreadString(unreadCount));
			holder.mHtvUnreadNumber.setVisibility(View.VISIBLE);
		} else {
			holder.mHtvUnreadNumber.setVisibility(View.GONE);
		}
		holder.mHtvDesc.setText(MessageDisplayUtils.getDisplayContent(lastMessage));
		holder.mHtvRefreshTime.setText(lastMessage == null ? ""
				: DateUtils.getStringTime(lastMessage.getTime()));
		return convertView;
	}

	public static boolean isPapertape(SocketConversation conversation) {
		return conversation.getIs_group() == 0 && conversation.getUser_id() == PAPERTAPE_USER_ID;
	}

	public static boolean isSystem(SocketConversation conversation) {
		return conversation.getIs_group() == 0 && conversation.getUser_id() == SYSTEM_USER_ID;
	}

	/**
	 * 所有行的未读数之和，“收到的纸条”按纸条会话计
	 */
	public int getUnreadCount() {
		int count = 0;
		for (SocketConversation conversation : mDatas) {
			count += isPapertape(conversation) ? mPaperUnreadCount : conversation.getUnread_count();
		}
		return count;
	}

	public void updateConversation() {
		loadConversations();
		notifyDataSetChanged();
	}

	private void loadConversations() {
		List<SocketConversation> list = new ArrayList<SocketConversation>();
		mPaperUnreadCount = 0;
		mLatestPaperMessage = null;
		for (SocketConversation conversation : SocketConversation.getAllConversations().keySet()) {
			// 群聊在附近页的附近聊/闪聊入口里
			if (conversation.getIs_group() != 0) {
				continue;
			}
			SocketMessage lastMessage = conversation.getLastMessage();
			if (isPapertape(conversation) || isSystem(conversation)) {
				list.add(conversation);
			} else if (lastMessage != null && lastMessage.getType() == 0) {
				mPaperUnreadCount += conversation.getUnread_count();
				if (mLatestPaperMessage == null || mLatestPaperMessage.getTime() < lastMessage.getTime()) {
					mLatestPaperMessage = lastMessage;
				}
			} else if (lastMessage != null) {
				list.add(conversation);
			}
		}
		sortByLastMessageTime(list);
		mDatas = list;
	}

	/**
	 * 按最后一条消息的时间从新到旧；纸条会话的时间记在“收到的纸条”的那条消息上
	 */
	private void sortByLastMessageTime(List<SocketConversation> conversations) {
		Collections.sort(conversations, new Comparator<SocketConversation>() {
			@Override
			public int compare(SocketConversation con1, SocketConversation con2) {
				long time1 = getLastTime(con1);
				long time2 = getLastTime(con2);
				if (time1 > time2) {
					return -1;
				} else if (time1 < time2) {
					return 1;
				}
				return 0;
			}
		});
	}

	private long getLastTime(SocketConversation conversation) {
		SocketMessage lastMessage = conversation.getLastMessage();
		return lastMessage == null ? conversation.getLast_message_time() : lastMessage.getTime();
	}

	public void setOnDeleteClickListener(OnDeleteClickListener onDeleteListener) {
		mOnDeleteListener = onDeleteListener;
	}

	public interface OnDeleteClickListener {
		void onDeleteClick(View view, int position);
	}

	static class ViewHolder {
		private RoundCornerImageView mRivAvatar;
		private HandyTextView mHtvUnreadNumber, mHtvNickName, mHtvRefreshTime, mHtvDesc, mHtvDelete;
	}
}
