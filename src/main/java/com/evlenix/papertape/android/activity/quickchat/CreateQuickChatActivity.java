/*
 * Runs a two-step wizard for creating a quick chat room, then asks the server to create it.
 * getCurrentStep lazily builds the step object for the ViewFlipper child that is showing, and each
 * step object is given this activity when it is built. The public setters fill the room fields,
 * and createChatRoom reads them when the wizard finishes through doneFlow. createChatRoom adds the
 * current location from BaseApplication. On success it records the new room locally through
 * MessageHelper, then opens the room screen and closes this one.
 */
package com.evlenix.papertape.android.activity.quickchat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ViewFlipper;

import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BaseWizardActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.setting.BaseWizardStep;
import com.evlenix.papertape.android.entity.CreateQuickChatRequest;
import com.evlenix.papertape.android.entity.CreateQuickChatResponse;
import com.evlenix.papertape.android.entity.QuickChatEntity;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.sqlite.MessageHelper;
import com.evlenix.papertape.android.view.MainHeaderLayout;

import java.util.UUID;

public class CreateQuickChatActivity extends BaseWizardActivity implements View.OnClickListener, MainHeaderLayout.OnHeaderClickListener {

	private MainHeaderLayout mHeader;
    private ViewFlipper mStepFlipper;
    private QuickChatStepSetName mStepSetName;
    private QuickChatStepSetting mStepSetting;

    /**
     * Passed as-is to initalizeWizard; getCurrentStep handles only child indexes 0 and 1.
     */
    private int[] mCreateQuickChat = new int[]{0,1};
    
    /**
     * Room settings sent by createChatRoom; each keeps its Java default (null or 0) until its
     * setter is called.
     */
    private String mChatRoomName;
    private int mLimitUserCount;
    /**
     * Lifetime in minutes: createChatRoom turns it into milliseconds for the destroy time and
     * labels it with " min".
     */
    private long mLifetime;
    private int mAnonymity;
    private int mAudition;
    private String mGender;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_create_quickchat);

        // The order matters: initEvents uses mHeader, and initValues uses mStepFlipper, both found
        // in initViews.
        initViews();
        initEvents();
        initValues();
    }
    
    @Override
    protected void initViews() {
    	mHeader = (MainHeaderLayout) findViewById(R.id.activity_create_quickchat_mhl_header);
        mStepFlipper = (ViewFlipper) findViewById(R.id.activity_create_quickchat_vf);
    }

    @Override
    protected void initEvents() {
    	mHeader.setOnHeaderClickListener(this);
    }

    private void initValues() {
        mHeader.setTitle("创建闪聊", R.drawable.ic_back, "返回", 0, null);
        // Needs the flipper found in initViews, so it runs last in onCreate.
        initalizeWizard(mStepFlipper, mCreateQuickChat, 0, true);
        
    }

    @Override
    protected void doneFlow() {
        createChatRoom();
    }

    @Override
    protected BaseWizardStep getCurrentStep() {
        // Each step object is built once and cached, so its state survives moving back and forth;
        // any index other than 0 or 1 returns null.
        int index = getChildViewIndex();

        BaseWizardStep step = null;
        
        switch (index) {
        case 0:
        	if (null == mStepSetName) {
        		mStepSetName = new QuickChatStepSetName(this, mStepFlipper.getChildAt(index));
        	}
        	step = mStepSetName;
        	break;
        case 1:
        	// the settings step is a ViewStub, inflated on first use
        	if (null == mStepSetting) {
        		ViewStub stub = (ViewStub) mStepFlipper.getChildAt(index);
                // A ViewStub can be inflated only once, because inflating replaces it in the
                // flipper. Without the cache a second visit would cast the inflated view to
                // ViewStub and fail.
                View inflated = stub.inflate();
        		mStepSetting = new QuickChatStepSetting(this, inflated);
        	}
        	step = mStepSetting;
        	break;
        }

        return step;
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
	
	private void createChatRoom() {
		CreateQuickChatRequest dto = new CreateQuickChatRequest();
    	dto.setChatName(mChatRoomName);
    	dto.setAnonymous(mAnonymity);
    	dto.setLifetime(mLifetime);
    	dto.setLatitude(BaseApplication.getInstance().getLatitude());
    	dto.setLongitude(BaseApplication.getInstance().getLongitude());
    	dto.setCapacity(mLimitUserCount);
    	dto.setApproval(mAudition);
    	dto.setGender(mGender);
    	
    	// The prompt string from resources is passed along with the request; the response is
    	// parsed as CreateQuickChatResponse.
    	ServiceClient.requestServer(100,
    			false, this, getResources().getString(R.string.prompt_create_quickchat), dto,
    			CreateQuickChatResponse.class, new ServiceClient.OnSimpleActionListener<CreateQuickChatResponse>() {

                    @Override
                    public void onSuccess(CreateQuickChatResponse result) {
                    	// When getCreatable is false, no local record is made and the user only
                    	// sees a toast.
                    	if (result.getCreatable()) { // create successfully.
                    		QuickChatEntity quickChatEntity = new QuickChatEntity();
                    		quickChatEntity.setChatName(mChatRoomName);
                    		quickChatEntity.setTimingChatId(result.getTimingChatId());
                    		// The creator is the only member so far, which is why the count starts
                    		// at 1 and isJoined is true.
                    		quickChatEntity.setCount(1);
                    		quickChatEntity.setCapacity(mLimitUserCount);
                    		quickChatEntity.setCreateTime(ServiceClient.getServerTime());
                    		// Destroy time is server time plus the lifetime in milliseconds; for
                    		// example, 30 minutes gives 30 × 60 × 1000 = 1,800,000 ms.
                    		quickChatEntity.setDestoryTime(ServiceClient.getServerTime() + mLifetime * 60L * 1000L);
                    		quickChatEntity.setLifetime(mLifetime + " min");
                    		quickChatEntity.setCreateUserId(ServiceClient.getUserId());
                    		quickChatEntity.setCreateUserName(ServiceClient.getUserNickName());
                    		quickChatEntity.setAnonymous(mAnonymity);
                    		quickChatEntity.setApproval(mAudition);
                    		quickChatEntity.setIsJoined(true);
                    		// The create command goes out under a fresh uuid of its own; the room in it
                    		// is keyed by the server's chat id.
                    		MessageHelper.createTimingGroup(UUID.randomUUID().toString(), quickChatEntity);
                    		// The anonymous avatar id from the response goes to the room screen as
                    		// randomId.
                    		openQuickChatRoom(quickChatEntity, result.getAnonymousAvatarId());

                    	} else {
                    		showCustomToast(R.string.prompt_cannot_establish_another_quickchat);
                    	}
                    	
                    }

                    @Override
                    public boolean onFailure(String message) {
                    	// The server's message is appended to a fixed failure prefix.
                    	showCustomToast("服务故障，创建闪聊群失败：" + message);
                        return true;
                    }

                });
		
	}
	
	private void openQuickChatRoom(QuickChatEntity quickChatEntity, int randomId) {
		Intent intent = new Intent(this, QuickChatGroupActivity.class);
		intent.putExtra("chatEntity", quickChatEntity);
		intent.putExtra("newCreated", true);
		intent.putExtra("randomId", randomId);
		startActivity(intent);
		// Finishing here removes the wizard, so going back from the room does not return to it.
		finish();
    }
	
	public String getChatRoomName() {
		return mChatRoomName;
	}
	
	public void setChatRoomName(String name) {
		mChatRoomName = name;
	}
	
	public int getLimitUserCount() {
		return mLimitUserCount;
	}
	
	public void setLimitUserCount(int count) {
		mLimitUserCount = count;
	}
	
	public long getLifetime() {
		return mLifetime;
	}
	
	public void setLifetime(long lifetime) {
		mLifetime = lifetime;
	}
	
	public int getAnonymity() {
		return mAnonymity;
	}
	
	public void setAnonymity(int anonymity) {
		mAnonymity = anonymity;
	}
	
	/**
	 * getmudition returns mAudition, the value sent as the approval setting.
	 */
	public int getmudition() {
		return mAudition;
	}
	
	public void setAudition(int audition) {
		mAudition = audition;
	}
	
	/**
	 * There is no matching getter; mGender is read only when the request is built.
	 */
	public void setGender(String gender) {
		mGender = gender;
	}
	
}
