/*
 * Shows a quick chat room's details from a QuickChatEntity passed in the intent, then refreshes
 * them from the server. init draws once with the intent data, requests channel info by the room's
 * id, merges the reply into the same entity and draws again. From here the user can open the
 * member list, apply to join, or exit. Exiting is confirmed by the server before MessageHelper
 * removes the room locally. Where it returns to then depends on whether the screen was opened from
 * a notification.
 */
package com.evlenix.papertape.android.activity.quickchat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.ApplyingActivity;
import com.evlenix.papertape.android.activity.chat.QuickChatListActivity;
import com.evlenix.papertape.android.entity.QuickChatChannelRequest;
import com.evlenix.papertape.android.entity.QuickChatChannelResponse;
import com.evlenix.papertape.android.entity.QuickChatEntity;
import com.evlenix.papertape.android.entity.QuickChatOffRequest;
import com.evlenix.papertape.android.entity.QuickChatOffResponse;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.sqlite.MessageHelper;
import com.evlenix.papertape.android.util.DateUtils;
import com.evlenix.papertape.android.view.HandyTextView;
import com.evlenix.papertape.android.view.MainHeaderLayout;
import com.evlenix.papertape.android.view.QuickChatDetailsPhotosView;

import java.util.List;

public class QuickChatDetailActivity extends BaseActivity implements MainHeaderLayout.OnHeaderClickListener, View.OnClickListener {
	private MainHeaderLayout mHeaderLayout;
	private QuickChatEntity mQuickChatEntity;
	
	private QuickChatDetailsPhotosView mQpvPhotos;
	private Button mBtnExiting;
	private Button mBtnApplying;
	private View mViewApplying;
	private View mViewMember;
	private View mViewMemberRoot;
	private HandyTextView mHtvMember;
	private HandyTextView mHtvTitle;
	private HandyTextView mHtvPrivacy;
	private HandyTextView mHtvNumber;
	private HandyTextView mHtvTime;
	
	private List<String> mPhotoList;
	/**
	 * Chooses how a successful exit leaves: a result to the caller, or a jump back to the room
	 * list.
	 */
	private boolean mIsFromNotification;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quickchat_detail);
		initViews();
		initEvents();
		init();
		
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
	
	@Override
	protected void initViews() {
		mHeaderLayout = (MainHeaderLayout) findViewById(R.id.quickchat_detail_mhl_header);
		mHeaderLayout.setTitle("基本信息", R.drawable.ic_back, "返回", 0, null);
		mQpvPhotos = (QuickChatDetailsPhotosView) findViewById(R.id.quickchat_detail_member_photos);
		mBtnExiting = (Button) findViewById(R.id.quickchat_detail_btn_exit);
		mBtnApplying = (Button) findViewById(R.id.quickchat_detail_foot_btn_applying);
		mViewApplying = findViewById(R.id.quickchat_detail_foot_applying);
		mViewMember = findViewById(R.id.quickchat_detail_member);
		mViewMemberRoot = findViewById(R.id.quickchat_detail_member_root);
		mHtvMember = (HandyTextView) findViewById(R.id.quickchat_detail_member_htv);
		mHtvTitle = (HandyTextView) findViewById(R.id.quickchat_detail_title_htv);
		mHtvPrivacy = (HandyTextView) findViewById(R.id.quickchat_detail_privacy_htv);
		mHtvNumber = (HandyTextView) findViewById(R.id.quickchat_detail_number_htv);
		mHtvTime = (HandyTextView) findViewById(R.id.quickchat_detail_time_htv);
		
	}
	
	@Override
	protected void initEvents() {
		mHeaderLayout.setOnHeaderClickListener(this);
		mBtnApplying.setOnClickListener(this);
		mViewMemberRoot.setOnClickListener(this);
		mBtnExiting.setOnClickListener(this);
	}
	
	private void init() {
		mQuickChatEntity = (QuickChatEntity)getIntent().getSerializableExtra("chatEntity");
		mIsFromNotification = getIntent().getBooleanExtra("isFromNotification", false);
		// Draws right away with the intent data so the screen is filled while the request runs; it
		// does nothing if no entity was passed.
		updateUI();
		
		if (mQuickChatEntity != null) {
			final String timingChatId = mQuickChatEntity.getTimingChatId();
			
			QuickChatChannelRequest dto = new QuickChatChannelRequest();
	        dto.setTimingChatId(timingChatId);
	        
	        ServiceClient.requestServer(this, null, dto, QuickChatChannelResponse.class, new ServiceClient.OnSimpleActionListener<QuickChatChannelResponse>() {

                @Override
                public void onSuccess(QuickChatChannelResponse result) {
                    // Only the server-provided fields are overwritten; anonymity, join state and
                    // creator id keep their values from the intent.
                    mQuickChatEntity.setTimingChatId(timingChatId);
                    mQuickChatEntity.setAvatars(result.getAvatars());
                    mQuickChatEntity.setApproval(result.getApproval());
                    mQuickChatEntity.setChatName(result.getChatName());
                    mQuickChatEntity.setCount(result.getCount());
                    mQuickChatEntity.setCapacity(result.getCapacity());
                    mQuickChatEntity.setDestoryTime(result.getDestoryTime());
                    
                    updateUI();
                }

                @Override
                public boolean onFailure(String message) {
                	return false;
                }

            });
		}
		
	}

	
	private void updateUI() {
		if (mQuickChatEntity != null) {
			// Photos show for any anonymity value other than 1, while the member list in onClick
			// opens only for 0.
			if (mQuickChatEntity.getAnonymous() != 1) {
				mQpvPhotos.setVisibility(View.VISIBLE);
				 
					mPhotoList = mQuickChatEntity.getAvatars();
					
					// show at most six member photos
					if (mPhotoList.size() > 6) {
						mPhotoList = mPhotoList.subList(0, 6);
					}
					
					for (int i = 0; i < mPhotoList.size(); i++) {
						// Each photo entry is replaced in place with the result of getSizedImage.
						mPhotoList.set(i , getSizedImage(mPhotoList.get(i),2));
					}
                 
					mQpvPhotos.setPhotos(mPhotoList);
			} else {
				mQpvPhotos.setVisibility(View.GONE);
			}
			
			// The apply footer appears only for a room that needs approval and that the user has
			// not joined; otherwise the exit button shows. INVISIBLE keeps the layout space of the
			// hidden view.
			if (!mQuickChatEntity.getIsJoined() && mQuickChatEntity.getApproval() == 1) {
				mViewApplying.setVisibility(View.VISIBLE);
				mBtnExiting.setVisibility(View.INVISIBLE);
			} else {
				mViewApplying.setVisibility(View.INVISIBLE);
				mBtnExiting.setVisibility(View.VISIBLE);
			}
			
			mHtvMember.setText(String.valueOf(mQuickChatEntity.getCount()));
			mHtvTitle.setText(mQuickChatEntity.getChatName());
			// The privacy label shows "是" for approval 1 and "否" otherwise.
			mHtvPrivacy.setText(mQuickChatEntity.getApproval() == 1 ? "是" : "否");
			// For example, a count of 3 and a capacity of 10 give "3/10人".
			mHtvNumber.setText(mQuickChatEntity.getCount() + "/" + mQuickChatEntity.getCapacity() + "人");
			mHtvTime.setText(DateUtils.getRemainingTime(mQuickChatEntity.getDestoryTime()));
		}
        
	}

	@Override
	public void onLeftClick() {
		finish();
		
	}

	@Override
	public void onRightClick() {
		
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// The member list opens only for a room with anonymous value 0.
		case R.id.quickchat_detail_member_root:
			
			if (mQuickChatEntity != null && mQuickChatEntity.getAnonymous() == 0) {
				intent = new Intent(this, QuickChatMemberActivity.class);
	            intent.putExtra("channelId", mQuickChatEntity.getTimingChatId());
	            startActivity(intent);
			}
            
			break;
		case R.id.quickchat_detail_btn_exit:
			
			if (mQuickChatEntity != null) {
				QuickChatOffRequest dto = new QuickChatOffRequest();
		        dto.setTimingChatId(mQuickChatEntity.getTimingChatId());
		        ServiceClient.requestServer(this, "正在退出...", dto, QuickChatOffResponse.class, new ServiceClient.OnSimpleActionListener<QuickChatOffResponse>() {

	                @Override
	                public void onSuccess(QuickChatOffResponse result) {
	                	// Local removal happens only after the server reports success.
	                	MessageHelper.exitExistingQuickChatRoom(mQuickChatEntity.getTimingChatId());
	                	if (mIsFromNotification) {
	                    	
	                    	setResult(Activity.RESULT_OK);
	                    	finish();
	                    } else {
	                    	Intent intent = new Intent();
	                        intent.setClass(QuickChatDetailActivity.this, QuickChatListActivity.class);
	                        // CLEAR_TOP brings an existing QuickChatListActivity forward and drops
	                        // the activities above it.
	                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);   
	                        startActivity(intent);
	                        finish();
	                    }
	                    
	                }

	                @Override
	                public boolean onFailure(String message) {
	                	return false;
	                }

	            });
			}
			
			break;
		case R.id.quickchat_detail_foot_btn_applying:
			// The creator's id becomes the applying target, along with the room id and its
			// anonymity value.
			intent = new Intent(this, ApplyingActivity.class);
            intent.putExtra("targetId", mQuickChatEntity.getCreateUserId());
            intent.putExtra("channelId", mQuickChatEntity.getTimingChatId());
            intent.putExtra("anonymous", mQuickChatEntity.getAnonymous());
            startActivity(intent);
			
			break;

		default:
			break;
		}
		
	}
	
}
