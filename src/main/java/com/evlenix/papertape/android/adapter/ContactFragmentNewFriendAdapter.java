/*
 * Shows stored Invitation records as swipeable rows with an avatar, the sender's name, a status
 * line and an agree button. A tap on agree becomes a server friend request, then a message, then a
 * status change on the Invitation and a refreshed button. The status integer on each Invitation
 * drives both the button's label and enabled state and the status text, through updateButtonStatus
 * and updateTextStatus. Deletion is not done here: the delete view only reports the row position
 * to the listener registered with setOnDeleteClickListener.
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

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.entity.MakeFriendsRequest;
import com.evlenix.papertape.android.entity.MakeFriendsResponse;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.sqlite.MessageHelper;
import com.evlenix.papertape.android.sqlite.dao.Invitation;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.HandyTextView;
import com.evlenix.papertape.android.view.RoundCornerImageView;
import com.evlenix.papertape.android.view.SwipeListView;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class ContactFragmentNewFriendAdapter extends BaseAdapter {
	
	private BaseActivity mBaseActivity;
	private SwipeListView mSwipeListView;
	private OnDeleteClickListener mOnDeleteListener;
	/**
	 * Held by reference, not copied; getCount and getItem read it on each call, so changes to the
	 * caller's list show on the next layout pass.
	 */
	private List<Invitation> mDatas;
	
	public ContactFragmentNewFriendAdapter(BaseActivity activity, final SwipeListView swipeListView, List<Invitation> data){
		mBaseActivity = activity;
		mSwipeListView = swipeListView;
		mDatas = data;
	}
	
	@Override
	public Invitation getItem(int position) {
		return mDatas.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getCount() {
		return mDatas.size();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final Invitation invitation = getItem(position);
		if (convertView == null) {
			convertView = ((LayoutInflater) mBaseActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.listitem_contact_fragment_newfriend, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.mRootView = convertView.findViewById(R.id.listitem_contact_fragment_newfriend_front);
			viewHolder.mHtvDelete = (HandyTextView) convertView.findViewById(R.id.listitem_contact_fragment_newfriend_htv_delete);
			viewHolder.mRivAvatar = (RoundCornerImageView) convertView.findViewById(R.id.listitem_contact_fragment_newfriend_avatar);
			viewHolder.mHtvNickName = (HandyTextView) convertView.findViewById(R.id.listitem_contact_fragment_newfriend_htv_nickname);
			viewHolder.mHtvSource = (HandyTextView) convertView.findViewById(R.id.listitem_contact_fragment_newfriend_htv_source);
			viewHolder.mBtnAgree = (Button) convertView.findViewById(R.id.listitem_contact_fragment_newfriend_btn_agree);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Listeners are set again on every bind because a recycled row may now belong to a
		// different position; each listener captures this call's position and invitation.
		viewHolder.mHtvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With no registered listener the delete tap does nothing.
				if(mOnDeleteListener != null) {
					mOnDeleteListener.onDeleteClick(view, position);
				}
			}
		});
		
		viewHolder.mBtnAgree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// The button is disabled before the request so further taps do nothing while it is
				// pending; only the success path below sets its state again.
				view.setEnabled(false);
				MakeFriendsRequest request = new MakeFriendsRequest();
				request.setTargetId(TextUtils.convertToLong(invitation.getFrom_user_id()));
				// Two asynchronous steps run in sequence: the server request first, then the
				// message send through MessageHelper once it succeeds; the invitation changes only
				// after both succeed.
				ServiceClient.requestServer(null, null, request, MakeFriendsResponse.class, new ServiceClient.OnSimpleActionListener<MakeFriendsResponse>() {
					@Override
					public void onSuccess(MakeFriendsResponse responseDto) {
						long uid = TextUtils.convertToLong(invitation.getFrom_user_id());
						MessageHelper.sendFriendInvitation(uid, 3, "", new MessageHelper.OnSendFriendInvitationListener() {
							@Override
							public void onSuccess() {
								// With status 5, updateButtonStatus disables the button and
								// updateTextStatus keeps the request line; update() is called on
								// the Invitation right after the change.
								invitation.setStatus(5);
								invitation.update();
								// The refresh is posted to the view so it runs on the thread that
								// owns the button.
								view.post(new Runnable() {
									@Override
									public void run() {
										updateButtonStatus((Button) view, invitation.getStatus());
									}
								});
								MessageHelper.createMakeFriendMessage(invitation, true);
							}
							@Override
							public void onError(String reason) {
								//无操作
							}
						});
					}

					@Override
					public boolean onFailure(String reason) {
						return false;
					}
				});
			}
		});
		
		String url = invitation.getAvatar();
		// A row without an avatar URL hides the image view, but the click listener below is still
		// attached to it.
		if(!TextUtils.isEmpty(url)) {
			viewHolder.mRivAvatar.setVisibility(View.VISIBLE);
			//加入内存缓存
			url = mBaseActivity.getSizedImage(url, 2);
			NetworkImageLoader.displayMemoryCache(url, viewHolder.mRivAvatar);
		} else {
			viewHolder.mRivAvatar.setVisibility(View.GONE);
		}
		// Opens the sender's profile, passing the uid, the nickname and the raw avatar URL rather
		// than the sized one.
		viewHolder.mRivAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mBaseActivity, UserProfileActivity.class);
				intent.putExtra("uid", TextUtils.convertToLong(invitation.getFrom_user_id()));
				intent.putExtra("nickName", invitation.getFrom_user_name());
				intent.putExtra("avatar", invitation.getAvatar());
				mBaseActivity.startActivity(intent);
			}
		});
		
		int status = invitation.getStatus();
		
		updateButtonStatus(viewHolder.mBtnAgree, status);
		updateTextStatus(viewHolder.mHtvSource, invitation.getFrom_user_name(), invitation.getReason(), status);
		viewHolder.mHtvNickName.setText(invitation.getFrom_user_name());
		
		return convertView;
	}

	/**
	 * Statuses 1, 5 and 6 show a request line with the invitation reason, or a default phrase when
	 * the reason is empty. Statuses 2 and 3 start with the user name, and String.valueOf turns a
	 * null name into the text "null". Status 4 shows a group request line. Any other value leaves
	 * the text the recycled view already had.
	 */
	private void updateTextStatus(HandyTextView textView, String userName, String reason, int status) {
		switch (status) {
		case 1:
		case 5:
		case 6:
			textView.setText(new StringBuilder("好友申请:").append(TextUtils.isEmpty(reason) ? "加个好友呗" : reason).toString());
			break;
		case 2:
			textView.setText(new StringBuilder(String.valueOf(userName)).append("拒绝了你的好友申请").toString());
			break;
		case 3:
			textView.setText(new StringBuilder(String.valueOf(userName)).append("通过了你的好友申请").toString());
			break;
			
		case 4:
			textView.setText(new StringBuilder("入群申请:").append(TextUtils.isEmpty(reason) ? "加个群呗" : reason).toString());
			break;
		default:
			break;
		}
	}

	/**
	 * Only statuses 1 and 4 leave the button enabled, both with the same label; 2, 3, 5 and 6
	 * disable it, each with its own label. Other values change nothing, so a recycled row keeps
	 * the previous row's label and state.
	 */
	private void updateButtonStatus(Button button, int status) {
		switch (status) {
		case 1:
			button.setText("同意");
			button.setEnabled(true);
			break;
		case 2:
			button.setText("被拒绝");
			button.setEnabled(false);
			break;
		case 3:
			button.setText("已通过");
			button.setEnabled(false);
			break;
			
		case 4:
			button.setText("同意");
			button.setEnabled(true);
			break;
		case 5:
			button.setText("已同意");
			button.setEnabled(false);
			break;
		case 6:
			button.setText("已拒绝");
			button.setEnabled(false);
			break;
		default:
			break;
		}
	}
	
	static class ViewHolder {
		
		private HandyTextView mHtvDelete;
		private View mRootView;
		private RoundCornerImageView mRivAvatar;
		private HandyTextView mHtvNickName;
		private HandyTextView mHtvSource;
		private Button mBtnAgree;
	}
	
	/**
	 * Receives the tapped delete view and the row position; removing the item and refreshing the
	 * adapter is left to the implementer.
	 */
	public interface OnDeleteClickListener {
		void onDeleteClick(View v, int position);
	}
	
	public void setOnDeleteClickListener(OnDeleteClickListener onDeleteListener) {
		mOnDeleteListener = onDeleteListener;
	}
}
