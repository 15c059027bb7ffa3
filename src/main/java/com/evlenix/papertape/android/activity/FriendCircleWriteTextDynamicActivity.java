/*
 * Lets the user post text only: on start it shows the keyboard and asks the server for a post id,
 * and the send button publishes once that id has arrived and the text is not empty. Publishing
 * saves the post through FriendCircle, passes it to the application and returns the id to the
 * caller under "dynamicId" before finishing.
 */
package com.evlenix.papertape.android.activity;

import android.content.Intent;
import android.os.Bundle;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.entity.DynamicPrepareRequest;
import com.evlenix.papertape.android.entity.DynamicPrepareResponse;
import com.evlenix.papertape.android.entity.DynamicResponse;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.sqlite.dao.FriendCircle;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.EmoticonsEditText;
import com.evlenix.papertape.android.view.MainHeaderLayout;

/**
 * 写文字动态
 */
public class FriendCircleWriteTextDynamicActivity extends BaseActivity implements MainHeaderLayout.OnHeaderClickListener {

	private MainHeaderLayout mHeaderLayout;
	private EmoticonsEditText mCetContent;
	private long mDynamicId;//动态id可以用于标识一个动态，有了动态id就可以修改等操作
	/**
	 * Gets its id, times, nickname and uid in prepareDynamicId and its text in onRightClick.
	 */
	private DynamicResponse.DynamicContent mDynamicContent = new DynamicResponse.DynamicContent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_circle_write_text_dynamic);
		initViews();
		initEvents();
		initValues();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initViews() {
		mHeaderLayout = (MainHeaderLayout) findViewById(R.id.write_text_dynamic_mhl_header);
		mCetContent = (EmoticonsEditText) findViewById(R.id.write_text_dynamic_cet_message);
	}

	@Override
	protected void initEvents() {
		mHeaderLayout.setTitle("发表文字", R.drawable.ic_back, "返回", 0, "发送");
		mHeaderLayout.setOnHeaderClickListener(this);

		// Opens the keyboard on the text box as soon as the header is set up.
		showSoftInput(mCetContent);
	}
	
    private void initValues() {
        mCetContent.setSingleLine(false);
        
        prepareDynamicId();
    }
    
    /**
     * On success it stores the returned id, the current time as both create and update time, and
     * the nickname and user id from ServiceClient; on failure mDynamicId stays 0.
     */
    private void prepareDynamicId() {
        DynamicPrepareRequest prepareRequest = new DynamicPrepareRequest();
        ServiceClient.requestServer(this, null, prepareRequest, DynamicPrepareResponse.class,
                new ServiceClient.OnSimpleActionListener<DynamicPrepareResponse>() {

                    @Override
                    public boolean onFailure(String reason) {
                        return false;
                    }

                    @Override
                    public void onSuccess(DynamicPrepareResponse responseDto) {
                        mDynamicId = responseDto.getDynamicId();
                        mDynamicContent.setId(mDynamicId);
                        mDynamicContent.setCreateTime(System.currentTimeMillis());
                        mDynamicContent.setUpdateTime(System.currentTimeMillis());
                        mDynamicContent.setNickname(ServiceClient.getUserNickName());
                        mDynamicContent.setUid(ServiceClient.getUserId());
                    }
                });
    }

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onRightClick() {
		// The checks run in order: with no id yet the publish-failure toast shows, then empty text
		// gives the no-content toast; in both cases the screen stays open with the typed text.
		if (mDynamicId > 0) {
            mDynamicContent.setContent(TextUtils.getText(mCetContent));
            if (TextUtils.isEmpty(mDynamicContent.getContent())) {
                showCustomToast(R.string.prompt_dynamic_publish_no_content);
            } else {
                FriendCircle friend = new FriendCircle();
                friend.createOrUpdateDynamic(mDynamicContent, true);
                BaseApplication.getInstance().publishDynamicContent(mDynamicContent);
                Intent intent = new Intent();
                intent.putExtra("dynamicId", mDynamicId);
                setResult(RESULT_OK, intent);
                finish();
            }
		} else {
		    showCustomToast(R.string.prompt_dynamic_publish_fail);
		}
	}
}
