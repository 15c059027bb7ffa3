/*
 * Edits five privacy switches whose state comes from the server and is mirrored in
 * PreferencesManager. initValues sets the title, gets the preference store and calls updateUI.
 * updateUI fetches the server's privacy settings, puts them on the switches while mIsLoading
 * blocks the change listener, and saves all five fields locally. After that, each toggle updates
 * the matching field and sends a request holding only that one setting; the preferences are
 * written again only when that request succeeds. Nothing is read from the preferences first, so
 * the switches keep their initial state until the server answers.
 */
package com.evlenix.papertape.android.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.entity.UserSettingGetPrivacyRequest;
import com.evlenix.papertape.android.entity.UserSettingGetPrivacyResponse;
import com.evlenix.papertape.android.entity.UserSettingSetPrivacyRequest;
import com.evlenix.papertape.android.entity.UserSettingSetPrivacyResponse;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.PreferencesManager;
import com.evlenix.papertape.android.view.MainHeaderLayout;
import com.evlenix.papertape.android.view.SlideSwitch;

/**
 * 
 * 隐私模块设置的页面
 *
 */
public class UserSettingGearPrivateActivity extends BaseActivity implements
		View.OnClickListener, MainHeaderLayout.OnHeaderClickListener,
		CompoundButton.OnCheckedChangeListener {
	
	/**
	 * The five booleans mirror the switches and map to server fields: searchByPhone to
	 * MobileSearchable, searchByNumber to IdSearchable, noPapertape to RejectPaper,
	 * recommendContact to RecommendFriends and strangerOpen to CheckMeAll.
	 */
	private boolean searchByPhone;
	private boolean searchByNumber;
	private boolean noPapertape;
	
	private boolean recommendContact;
	private boolean strangerOpen;
	/** True while the server's values are put on the switches */
	private boolean mIsLoading;
	
	//UI
	private MainHeaderLayout mHeader;
	private SlideSwitch mSsMobileSearchable; 
	private SlideSwitch mSsIDSearchable;
	private SlideSwitch mSsRejectMessage;
	private SlideSwitch mSsRecommandFriends;
	private SlideSwitch mSsCheckMeAll;
	
  //preference
    private PreferencesManager mPreference;
	
	/**
	 * initViews, initEvents and initValues run in this order because the later two use the views
	 * the first finds, and the listeners must be registered before updateUI can change any switch.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_user_setting_gear_private);
		
		initViews();
		initEvents();
		initValues();
	}

	@Override
	protected void initViews() {
		//header
		mHeader = (MainHeaderLayout)findViewById(R.id.activity_setting_gear_private_mhl_header);
		//mobile
		mSsMobileSearchable = (SlideSwitch)findViewById(R.id.setting_gear_private_ss_mobile_searchable);
		//id number
		mSsIDSearchable = (SlideSwitch)findViewById(R.id.setting_gear_private_ss_id_searchable);
		//reject message from papertape.
		mSsRejectMessage = (SlideSwitch)findViewById(R.id.setting_gear_private_ss_reject_papertape_message);
		//recommand friends
		mSsRecommandFriends = (SlideSwitch)findViewById(R.id.setting_gear_private_ss_recommend_friends);
		//stranger can view my info
		mSsCheckMeAll = (SlideSwitch)findViewById(R.id.setting_gear_private_ss_check_me_all);
		
		
	}

	@Override
	protected void initEvents() {
		//register click listener
		mHeader.setOnHeaderClickListener(this);
		
		mSsMobileSearchable.setOnCheckedChangeListener(this);
		mSsIDSearchable.setOnCheckedChangeListener(this);
		mSsRejectMessage.setOnCheckedChangeListener(this);
		mSsRecommandFriends.setOnCheckedChangeListener(this);
		mSsCheckMeAll.setOnCheckedChangeListener(this);
		
	}
	
	private void initValues() {
		//title
		mHeader.setTitle("隐私",R.drawable.ic_back,"返回",0,null);
		
		//get preference
		mPreference = PreferencesManager.getInstance();
		
		updateUI();
		
	}
	
	/**
	 * Fetches the settings without a loading dialog; each value "1" means on and any other
	 * non-empty string means off. A missing or empty value turns the two search switches on and
	 * the other three off, so an empty response shows phone and id searchable and everything else
	 * disabled.
	 */
	private void updateUI() {
        
        UserSettingGetPrivacyRequest requestDto = new UserSettingGetPrivacyRequest();
        ServiceClient.requestServer(UserSettingGearPrivateActivity.this, null, requestDto, UserSettingGetPrivacyResponse.class, new ServiceClient.OnSimpleActionListener<UserSettingGetPrivacyResponse>() {

            @Override
            public void onSuccess(UserSettingGetPrivacyResponse responseDto) {
                
            	if (!TextUtils.isEmpty(responseDto.getMobileSearchable())) {
            		searchByPhone = responseDto.getMobileSearchable().equals("1"); 
            	}
            	else {
            		searchByPhone = true;
            	}
            	
            	if (!TextUtils.isEmpty(responseDto.getIdSearchable())) {
            		searchByNumber = responseDto.getIdSearchable().equals("1"); 
            	}
            	else {
            		searchByNumber = true;
            	}
            	
            	if (!TextUtils.isEmpty(responseDto.getRejectPaper())) {
            		noPapertape = responseDto.getRejectPaper().equals("1"); 
            	}
            	else {
            		noPapertape = false;
            	}
            	
            	if (!TextUtils.isEmpty(responseDto.getRecommendFriends())) {
            		recommendContact = responseDto.getRecommendFriends().equals("1"); 
            	}
            	else {
            		recommendContact = false;
            	}
            	
            	if (!TextUtils.isEmpty(responseDto.getCheckMeAll())) {
            		strangerOpen = responseDto.getCheckMeAll().equals("1");
            	}
            	else {
            		strangerOpen = false;
            	}
            	
            	// The listeners from initEvents are already registered when these calls are made;
            	// mIsLoading keeps them from sending the loaded values back.
            	mIsLoading = true;
            	mSsMobileSearchable.setChecked(searchByPhone);
            	mSsIDSearchable.setChecked(searchByNumber);
            	mSsRejectMessage.setChecked(noPapertape);
            	mSsRecommandFriends.setChecked(recommendContact);
            	mSsCheckMeAll.setChecked(strangerOpen);
            	mIsLoading = false;
                
                // Reached only after a successful fetch; a failed fetch leaves both the
                // preferences and the switches untouched.
                updatePreference();
            }

            @Override
            public boolean onFailure(String message) {
               return false;
            }
        });
    }
	
	/**
	 * Writes all five fields, not only the one just changed, so the stored set matches the fields
	 * at the moment of the call.
	 */
	private void updatePreference() {
		mPreference.setPrivacySearchByPhone(searchByPhone);
		mPreference.setPrivacySearchByNumber(searchByNumber);
		mPreference.setPrivacyRecommendContact(recommendContact);
		mPreference.setPrivacyStrangerOpen(strangerOpen);
		mPreference.setPrivacyNoPapertape(noPapertape);
		
	}
	
	
	

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onLeftClick() {
		finish();
		
	}

	@Override
	public void onRightClick() {
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Changes made while the server's values are being applied are neither stored nor sent.
		if (mIsLoading) {
			return;
		}
		// Only the setter for the toggled switch is called on this request, so one toggle sends
		// one setting. Example: turning the recommend switch off calls only
		// setRecommendFriends("0") and sets recommendContact to false.
		UserSettingSetPrivacyRequest requestDto = new UserSettingSetPrivacyRequest();
		String value = isChecked ? "1":"0";
		
		// The field changes right away, before the server answers; an unknown id still sends a
		// request with no setting filled in.
		switch(buttonView.getId()) {
			case R.id.setting_gear_private_ss_mobile_searchable:
				requestDto.setMobileSearchable(value);
				searchByPhone = isChecked;
				
				break;
			case R.id.setting_gear_private_ss_id_searchable:
				requestDto.setIdSearchable(value);
				searchByNumber = isChecked;
				
				break;
			case R.id.setting_gear_private_ss_reject_papertape_message:
				requestDto.setRejectPaper(value);
				noPapertape = isChecked;
				
				break;
			
			case R.id.setting_gear_private_ss_recommend_friends:
				requestDto.setRecommendFriends(value);
				recommendContact = isChecked;
				
				break;
			
			case R.id.setting_gear_private_ss_check_me_all:
				requestDto.setCheckMeAll(value);
				strangerOpen = isChecked;
				
				break;
		}
		
		updatePrivateSetting(requestDto);
	}
	
	private void updatePrivateSetting(UserSettingSetPrivacyRequest requestDto) {
		ServiceClient.requestServer(UserSettingGearPrivateActivity.this, null, requestDto, UserSettingSetPrivacyResponse.class, new ServiceClient.OnSimpleActionListener<UserSettingSetPrivacyResponse>() {

            @Override
            public void onSuccess(UserSettingSetPrivacyResponse responseDto) {
                // The local store follows the server only after it accepts a change; on failure
                // the preferences keep the older values while the field and switch already show
                // the new one.
                updatePreference();
            }

            @Override
            public boolean onFailure(String message) {
                return false;
            }
        });
    }
}
