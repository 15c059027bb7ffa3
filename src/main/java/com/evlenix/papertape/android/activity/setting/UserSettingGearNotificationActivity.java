/*
 * Edits three notification switches, for sound, vibration and quick-chat message filtering,
 * keeping them in step with PreferencesManager and the server. initValues first puts the stored
 * preference values on the switches, then clears mIsInitializing and calls updateUI. updateUI
 * fetches the server's values, puts them on the switches with mIsInitializing raised and saves
 * them locally. Each user toggle updates the matching field, writes all three fields to
 * preferences and, unless mIsInitializing is set, sends all three to the server as "1" or "0".
 */
package com.evlenix.papertape.android.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.entity.UserSettingGetNotificationRequest;
import com.evlenix.papertape.android.entity.UserSettingGetNotificationResponse;
import com.evlenix.papertape.android.entity.UserSettingSetNotificationRequest;
import com.evlenix.papertape.android.entity.UserSettingSetNotificationResponse;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.PreferencesManager;
import com.evlenix.papertape.android.view.MainHeaderLayout;
import com.evlenix.papertape.android.view.SlideSwitch;

/**
 * 
 * 消息通知设置的页面
 *
 */
public class UserSettingGearNotificationActivity extends BaseActivity
		implements MainHeaderLayout.OnHeaderClickListener, CompoundButton.OnCheckedChangeListener {
	
	// UI
	private MainHeaderLayout mHeader;
	private SlideSwitch mSsSound;
	private SlideSwitch mSsVibrator;
	private SlideSwitch mSsMessage;
	
	/**
	 * These three fields mirror the switches; they are written by initValues, the server response
	 * and onCheckedChanged, and read by updatePreference and the outgoing request.
	 */
	private boolean mVoiceOpen; // voice notification
    private boolean mShakeOpen; // shake phone
    private boolean mQuickChatOpen;// filter out quick chat sms
    
    // no vibration and no request while the switches are being initialized
    private boolean mIsInitializing = true;
    
    //preference
    PreferencesManager mPreference;
	
	/**
	 * initViews must run first because the other two use the switches it finds; initEvents comes
	 * before initValues, so any change callback from the first setChecked calls already reaches
	 * onCheckedChanged.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_user_setting_gear_notification);
		
		initViews();
		initEvents();
		initValues();

	}

	/* (non-Javadoc)
	 * @see com.evlenix.papertape.android.BaseActivity#initViews()
	 */
	@Override
	protected void initViews() {
		mHeader = (MainHeaderLayout)findViewById(R.id.setting_gear_notification_mhl_header);
		//listen header click
		mHeader.setOnHeaderClickListener(this);
		
		// sound
		mSsSound = (SlideSwitch)findViewById(R.id.setting_gear_notification_ss_sound);
		// vibrator
		mSsVibrator = (SlideSwitch)findViewById(R.id.setting_gear_notification_ss_vibrator);
		// ignore message contain quick chat words
		mSsMessage = (SlideSwitch)findViewById(R.id.setting_gear_notification_ss_quick_chat_message);
		
	}

	/* (non-Javadoc)
	 * @see com.evlenix.papertape.android.BaseActivity#initEvents()
	 */
	@Override
	protected void initEvents() {
		mSsSound.setOnCheckedChangeListener(this);
		mSsVibrator.setOnCheckedChangeListener(this);
		mSsMessage.setOnCheckedChangeListener(this);
        
	}

	private void initValues() {
		//title
		mHeader.setTitle("消息通知",R.drawable.ic_back,"返回",0,null);
		
		// get last setting value
		mPreference = PreferencesManager.getInstance();
		mVoiceOpen = mPreference.getVoiceNotification();
    	mShakeOpen = mPreference.getShakeNotification();
    	mQuickChatOpen = mPreference.getQuickChatNotification();
    	// mIsInitializing is still true here, so any onCheckedChanged these calls trigger neither
    	// vibrates nor sends a request, though it still writes preferences.
    	mSsSound.setChecked(mVoiceOpen);
    	mSsVibrator.setChecked(mShakeOpen);
    	mSsMessage.setChecked(mQuickChatOpen);
        
		mIsInitializing = false;
		// The values kept on the server then replace the local ones.
		updateUI();
	}
	
	/**
	 * Fetches the server's settings without a loading dialog. Each value "1" means on, any other
	 * non-empty string means off, and a missing or empty value means on. Example: voice "0", shake
	 * "" and temp message "1" give sound off, vibration on and filter on.
	 */
	private void updateUI() {
        
        UserSettingGetNotificationRequest requestDto = new UserSettingGetNotificationRequest();
        ServiceClient.requestServer(UserSettingGearNotificationActivity.this, null, requestDto, UserSettingGetNotificationResponse.class, new ServiceClient.OnSimpleActionListener<UserSettingGetNotificationResponse>() {

            @Override
            public void onSuccess(UserSettingGetNotificationResponse responseDto) {
                
            	if (!TextUtils.isEmpty(responseDto.getVoiceOpen())) {
            		mVoiceOpen = responseDto.getVoiceOpen().equals("1"); 
            	}
            	else {
            		mVoiceOpen = true;
            	}
            	
            	if (!TextUtils.isEmpty(responseDto.getShakeOpen())) {
            		mShakeOpen = responseDto.getShakeOpen().equals("1"); //是否振动
            	}
            	else {
            		mShakeOpen = true;
            	}
            	
            	if (!TextUtils.isEmpty(responseDto.getTempMsgOpen())) {
            		mQuickChatOpen = responseDto.getTempMsgOpen().equals("1"); //是否屏蔽单方向聊天通知
            	}
            	else {
            		mQuickChatOpen = true;
            	}
            	
            	// Raising the flag around these calls keeps the server's own values from vibrating
            	// the phone or being posted back.
            	mIsInitializing = true;
            	mSsSound.setChecked(mVoiceOpen);
            	mSsVibrator.setChecked(mShakeOpen);
            	mSsMessage.setChecked(mQuickChatOpen);
            	mIsInitializing = false;
                
                // Saves the server's values after they are on the switches, so the preferences
                // match what is shown.
                updatePreference();
            }

            @Override
            public boolean onFailure(String message) {
                // A failed fetch leaves the switches and fields at the preference values set in
                // initValues.
                showCustomToast(R.string.error_net_message);
                return false;
            }
        });
    }
	
	/**
	 * save value to preference
	 */
	private void updatePreference() {
    	mPreference.setVoiceNotification(mVoiceOpen);
    	mPreference.setShakeNotification(mShakeOpen);
    	mPreference.setQuickChatNotification(mQuickChatOpen);
    	
	}

	@Override
	public void onLeftClick() {
		finish();
		
	}

	@Override
	public void onRightClick() {
		
	}
	

	/**
	 * The switch's id chooses which field isChecked updates; an unknown id changes no field but
	 * still saves, and may send, the current values.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		switch(buttonView.getId()) {
		case R.id.setting_gear_notification_ss_sound:
			// voice notification
			mVoiceOpen = isChecked;
			
			break;
		case R.id.setting_gear_notification_ss_vibrator:
			// shake phone
			mShakeOpen = isChecked;
			// short vibration as feedback
			if (mShakeOpen && !mIsInitializing) {
				// vibrate(200) asks for 200 ms, and the cancel posted on mSsVibrator 200 ms later
				// stops the vibrator again.
				final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	            vibrator.vibrate(200);
	            
	            mSsVibrator.postDelayed(new Runnable() {
					@Override
					public void run() {
						vibrator.cancel();
					}
				}, 200);
			}
			
			break;
		case R.id.setting_gear_notification_ss_quick_chat_message:
			// filter out quick chat sms
			mQuickChatOpen = isChecked;
			break;
		}
		
		// Every toggle is saved locally right away and sent to the server; values being put on
		// the switches are not sent back.
		updatePreference();
		if (!mIsInitializing) {
			// The request always carries all three settings, not only the toggled one, so the
			// server gets the whole current state; onSuccess does nothing with the response.
			UserSettingSetNotificationRequest requestDto = new UserSettingSetNotificationRequest();
			requestDto.setVoiceOpen(mVoiceOpen ? "1" : "0");
			requestDto.setShakeOpen(mShakeOpen ? "1" : "0");
			requestDto.setTempMsgOpen(mQuickChatOpen ? "1" : "0");
			ServiceClient.requestServer(UserSettingGearNotificationActivity.this, null, requestDto, UserSettingSetNotificationResponse.class, new ServiceClient.OnSimpleActionListener<UserSettingSetNotificationResponse>() {

				@Override
				public void onSuccess(UserSettingSetNotificationResponse responseDto) {
				}

				@Override
				public boolean onFailure(String message) {
					return false;
				}
			});
		}
	}
}
