/*
 * Shows friend applications stored locally as Invitation records in a swipe list, keeps them
 * current from event-bus messages, and lets the user delete one or open the sender's profile.
 * mFriendInvitations is loaded once in initValues and shared with the adapter, and each change
 * here edits that list and then calls notifyDataSetChanged. Registration on the default EventBus
 * comes after initValues, so the handlers find the list and adapter already built. onDestroy
 * unregisters the activity.
 */
package com.evlenix.papertape.android.activity.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.adapter.ContactFragmentNewFriendAdapter;
import com.evlenix.papertape.android.event.FriendApplyMessageReceivedEvent;
import com.evlenix.papertape.android.event.FriendConfirmMessageReceivedEvent;
import com.evlenix.papertape.android.event.FriendDeleteEvent;
import com.evlenix.papertape.android.pbservice.SocketClient;
import com.evlenix.papertape.android.sqlite.dao.Invitation;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.MainHeaderLayout;
import com.evlenix.papertape.android.view.SwipeListView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ContactFragmentNewFriendActivity extends BaseActivity implements View.OnClickListener, MainHeaderLayout.OnHeaderClickListener, AdapterView.OnItemClickListener,
		ContactFragmentNewFriendAdapter.OnDeleteClickListener {

	// 标题栏
	private MainHeaderLayout mHeader;

	// 好友申请列表。
	private SwipeListView mSwipeListView;

	protected int mScreenWidth;

	private ContactFragmentNewFriendAdapter mNewFriendAdapter;
	private List<Invitation> mFriendInvitations;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_fragment_newfriend);

		initViews();
		initEvents();
		initValues();
		// Registered only after initValues, because every handler touches mFriendInvitations and
		// the adapter.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the bus from delivering events to a destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * init views
	 */
	@Override
	protected void initViews() {
		mHeader = (MainHeaderLayout)findViewById(R.id.activity_contact_fragment_newfriend_mhl_header);
		mSwipeListView = (SwipeListView)findViewById(R.id.contact_fragment_newfriend_slv_list);
	}

	/**
	 * init events
	 */
	@Override
	protected void initEvents() {
		mHeader.setOnHeaderClickListener(this);
		 mSwipeListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mSwipeListView.setOnItemClickListener(this);
	}

	 @Override
	 protected void onResume()
	 {
	 super.onResume();
	 }
	
	 @Override
	 protected void onStop() {
	 super.onStop();
	 }

	 /**
	  * init values
	  */
	private void initValues() {
		mHeader.setTitle("新好友", R.drawable.ic_back, "好友", R.drawable.ic_plus, null);

		// The same list instance goes to the adapter, so edits made here show once
		// notifyDataSetChanged is called.
		mFriendInvitations = Invitation.getFriendInvitations();
		mNewFriendAdapter = new ContactFragmentNewFriendAdapter(this, mSwipeListView, mFriendInvitations);
		mNewFriendAdapter.setOnDeleteClickListener(this);
		mSwipeListView.setAdapter(mNewFriendAdapter);
		
		View empty = findViewById(R.id.contact_fragment_newfriend_empty_page);
		TextView textview = (TextView)empty.findViewById(R.id.listitem_empty_page_text);
		textview.setText("暂时还没有好友申请");
		// The placeholder view takes the list's place whenever the adapter has no rows.
		mSwipeListView.setEmptyView(empty);
	}
	
	/**
	 * Confirmations and new applications are both merged through updateInvitationList.
	 */
	public void onEventMainThread(FriendConfirmMessageReceivedEvent notifyMessageEvent) {
		Invitation entity = notifyMessageEvent.mInvitation;
		updateInvitationList(entity);
	}

	public void onEventMainThread(FriendApplyMessageReceivedEvent applyReceivedEvent) {
		Invitation entity = applyReceivedEvent.mInvitation;
		updateInvitationList(entity);
	}
	
	public void onEventMainThread(FriendDeleteEvent friendDeleteEvent) {
		long userId = friendDeleteEvent.mUserId;
		for (Invitation invitation : mFriendInvitations) {
			// Matches on the sender id converted to long; only the first match is removed.
			if (TextUtils.convertToLong(invitation.getFrom_user_id()) == userId) {
				mFriendInvitations.remove(invitation);
				mNewFriendAdapter.notifyDataSetChanged();
				// The break is required: continuing a for-each loop after remove would throw
				// ConcurrentModificationException.
				break;
			}
		}
	}
	
	/**
	 * 更新邀请内容
	 * @param invitation
	 */
	private void updateInvitationList(Invitation invitation) {
		// indexOf relies on Invitation.equals; a known invitation is replaced where it stands, and
		// a new one is inserted at index 0 so it shows at the top.
		int idx = mFriendInvitations.indexOf(invitation);
		if (idx >= 0) {
			mFriendInvitations.set(idx, invitation);
		} else {
			mFriendInvitations.add(0, invitation);
		}
		mNewFriendAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void onBackPressed() {
		// Back reports RESULT_OK to a caller that started this screen for a result; the header's
		// left button takes the same path.
		this.setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onLeftClick() {
		onBackPressed();
	}

	@Override
	public void onRightClick() {
		startActivity(ContactFragmentAddContactActivity.class);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap while a row is swiped open only closes it, so that tap never opens a profile.
		if (mSwipeListView.hasOpenItems()) {
			mSwipeListView.closeRightItems();
		} else {
			// position indexes mFriendInvitations directly, since this list adds no header rows.
			Invitation invitation = mFriendInvitations.get(position);
			if (invitation != null) {
				Intent intent = new Intent(this, UserProfileActivity.class);
				// Only the sender id is passed; the profile screen gets no other fields.
				intent.putExtra("uid", TextUtils.convertToLong(invitation.getFrom_user_id()));
				startActivity(intent);
			}
		}
	}

	@Override
	public void onDeleteClick(View view, int position) {
		if (mSwipeListView.hasOpenItems()) {
			mSwipeListView.closeRightItems();
		}
		Invitation invitation = mFriendInvitations.get(position);
		if (invitation != null) {
			// 未处理的申请需先通知服务器拒绝
			if (invitation.getStatus() == 1) {
				try {
					// If the refusal throws, a toast shows the error and the method returns,
					// leaving both the stored record and the row in place.
					SocketClient.refuseInvitation(TextUtils.convertToLong(invitation.getFrom_user_id()));
				} catch (Exception e) {
					Toast.makeText(this, "删除申请失败:" + e.getMessage(), Toast.LENGTH_LONG).show();
					return;
				}
			}
			// Deletes the stored record as well as the row, removing the row by the same position
			// used to fetch it.
			invitation.delete();
			mFriendInvitations.remove(position);
			mNewFriendAdapter.notifyDataSetChanged();
		}
	}
}
