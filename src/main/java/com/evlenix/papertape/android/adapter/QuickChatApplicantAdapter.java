/*
 * Binds one group channel's join applications to rows that show the applicant's avatar, name, time
 * and reason, plus an approve button. Each getView call reuses a recycled row through its
 * ViewHolder tag. It then attaches new click listeners that capture the row's current Invitation.
 * Tapping the avatar opens the applicant's profile. Tapping approve sends a reply through
 * MessageHelper; on success it saves the invitation as approved and lowers the channel's unread
 * count by one. Every row's reply uses the same channel id and anonymous flag, both given at
 * construction.
 */
package com.evlenix.papertape.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.sqlite.MessageHelper;
import com.evlenix.papertape.android.sqlite.dao.GroupInfo;
import com.evlenix.papertape.android.sqlite.dao.Invitation;
import com.evlenix.papertape.android.util.DateUtils;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.HandyTextView;
import com.evlenix.papertape.android.view.RoundCornerImageView;

import java.util.List;

/**
 * * Description: 快聊申请者适配器
 * *
 */
@SuppressLint("ResourceAsColor")
public class QuickChatApplicantAdapter extends BaseAdapter {

	/**
	 * getCount and getItem read this list directly. The field holds the caller's list reference,
	 * so the caller's later changes appear once the list view redraws.
	 */
	private List<Invitation> mInvitations;

	private BaseActivity mBaseActivity;

	private ListView mListView;

	private boolean mAnonymous;

	/**
	 * Channel id kept as a string. It is converted to a long for the reply and also serves as the
	 * key for the GroupInfo whose unread count is decremented.
	 */
	private String mChannelId;

	public QuickChatApplicantAdapter(BaseActivity baseActivity,
			String channelId, boolean anonymous, ListView listView,
			List<Invitation> invitations) {
		mBaseActivity = baseActivity;
		mInvitations = invitations;
		mListView = listView;
		mAnonymous = anonymous;
		mChannelId = channelId;
	}

	@Override
	public int getCount() {
		return mInvitations.size();
	}

	@Override
	public Invitation getItem(int position) {
		return mInvitations.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		// A null convertView means there is no row to recycle. The layout is then inflated once
		// and its child views are cached in a ViewHolder stored as the tag, so later binds skip
		// the findViewById lookups.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mBaseActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.listitem_quickchat_applicant, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.mRootView = convertView
					.findViewById(R.id.listitem_quickchat_applicant_root);
			viewHolder.mRivAvatar = (RoundCornerImageView) convertView
					.findViewById(R.id.listitem_quickchat_applicant_avatar);
			viewHolder.mHtvNickName = (HandyTextView) convertView
					.findViewById(R.id.listitem_quickchat_applicant_htv_nickname);
			viewHolder.mHtvDate = (HandyTextView) convertView
					.findViewById(R.id.listitem_quickchat_applicant_htv_date);
			viewHolder.mBtnAgreement = (Button) convertView
					.findViewById(R.id.listitem_quickchat_applicant_btn_agree);
			viewHolder.mHtvMessage = (HandyTextView) convertView
					.findViewById(R.id.listitem_quickchat_applicant_htv_message);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final Invitation invitation = getItem(position);

		// 头像
		String avatarUrl = invitation.getAvatar();
		// An empty or missing URL hides the avatar view, so a recycled row does not keep the
		// previous applicant's picture.
		if (!TextUtils.isEmpty(avatarUrl)) {
			avatarUrl = mBaseActivity.getSizedImage(avatarUrl, 2);
			viewHolder.mRivAvatar.setVisibility(View.VISIBLE);
			NetworkImageLoader.displayMemoryCache(avatarUrl,
					viewHolder.mRivAvatar);
		} else {
			viewHolder.mRivAvatar.setVisibility(View.GONE);
		}
		// The listener is replaced on every bind, so a recycled row never opens the profile of the
		// invitation it showed before. An empty sender id makes the click do nothing; otherwise
		// the id string is converted to a long and sent as the "uid" extra.
		viewHolder.mRivAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String userId = invitation.getFrom_user_id();

				if (!TextUtils.isEmpty(userId)) {
					Intent intent = new Intent(mBaseActivity,
							UserProfileActivity.class);
					intent.putExtra("uid",
							TextUtils.convertToLong(userId));
					mBaseActivity.startActivity(intent);
				}
			}
		});

		// The enabled state is recomputed from the stored status on every bind. A row whose reply
		// did not succeed keeps its old status and becomes tappable again the next time it is
		// drawn.
		viewHolder.mBtnAgreement.setEnabled(invitation.getStatus() == 4);// 未同意
		viewHolder.mBtnAgreement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disabled at once so repeated taps cannot send a second reply while the first is
				// pending.
				v.setEnabled(false);

				final MessageHelper.OnSendGroupInvitationListener onSendGroupInvitationListener = new MessageHelper.OnSendGroupInvitationListener() {

					@Override
					public void onSuccess() {
						// 更新状态
						invitation.setStatus(9);// 已同意
						// Saving the new status keeps the button disabled on later binds. The list
						// is not refreshed here, so until the row is redrawn it stays disabled
						// only because of the earlier setEnabled(false).
						invitation.update();

						// 更新通知数量
						GroupInfo groupInfo = GroupInfo.readOrCreate(
								mChannelId, null);
						// readOrCreate returns a record even when none exists yet. Each successful
						// approval lowers its unread count by exactly one.
						groupInfo.setUnread_count(groupInfo.getUnread_count()
								- 1);
						groupInfo.update();
					}

					// Nothing is saved on error, so the button stays disabled only until the row
					// is rebound.
					@Override
					public void onError(String errMsg) {
					}

				};

				// Both ids are stored as strings. They are converted to longs here before the
				// reply is sent with the adapter's anonymous flag.
				long from_user_id = TextUtils.convertToLong(invitation.getFrom_user_id());
				long channel_id = TextUtils.convertToLong(mChannelId);
				MessageHelper.sendGroupInvitation(from_user_id, channel_id, null,
						mAnonymous, 8, null, onSendGroupInvitationListener);
			}
		});
		viewHolder.mHtvNickName.setText(invitation.getFrom_user_name());
		viewHolder.mHtvDate.setText(DateUtils.getStringTime(invitation.getUpdate_time()));
		// A null reason falls back to a fixed application label. An empty reason is shown as empty
		// text.
		viewHolder.mHtvMessage.setText(invitation.getReason() == null ? "入群申请"
				: invitation.getReason());

		return convertView;
	}

	static class ViewHolder {
		private View mRootView;

		private RoundCornerImageView mRivAvatar;

		private HandyTextView mHtvNickName;

		private HandyTextView mHtvDate;

		private HandyTextView mHtvMessage;

		private Button mBtnAgreement;
	}

}
