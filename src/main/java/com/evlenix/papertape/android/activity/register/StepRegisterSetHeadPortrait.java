/*
 * Registration wizard step for choosing a profile photo, which is shown in a round-cornered
 * preview. The upload button starts local photo selection through PhotoUtils. SetHeadPortrait
 * takes a file path and decodes it; on success it shows the preview, makes the next button visible
 * and relabels the upload button. The next button asks the activity to advance, and doMission then
 * marks the step successful and moves forward.
 */
package com.evlenix.papertape.android.activity.register;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.setting.BaseWizardStep;
import com.evlenix.papertape.android.util.PhotoUtils;
import com.evlenix.papertape.android.view.RoundCornerImageView;

/**
 * 注册 Step，用于设置用户头像
 */
public class StepRegisterSetHeadPortrait extends BaseWizardStep implements
		View.OnClickListener {

	private RoundCornerImageView mImgHeadPortrait;
	private Button mBtnUploadLocalPhoto;
	private Button mBtnNext;

	public StepRegisterSetHeadPortrait(RegisterActivity activity,
			View contentRootView) {
		super(activity, contentRootView);
	}

	@Override
	public void initViews() {
		mBtnUploadLocalPhoto = (Button) findViewById(R.id.reg_headportrait_btn_upload_local_photo);
		mImgHeadPortrait = (RoundCornerImageView) findViewById(R.id.reg_headportrait_image);
		mBtnNext = (Button) findViewById(R.id.reg_headportrait_btn_next);
	}

	@Override
	public void initEvents() {
		mBtnUploadLocalPhoto.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
	}

	@Override
	public boolean validate() {
		return true;
	}

	@Override
	public void doMission(INavigater navigater) {
		mIsSuccessful = true;
		navigater.navigateNext();
	}

	@Override
	public void notifyStepIn() {
		// Re-enables next each time the step is entered; its visibility is handled separately in
		// SetHeadPortrait.
		mBtnNext.setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_headportrait_btn_upload_local_photo:
			PhotoUtils.selectPhoto(mActivity);
			break;
		case R.id.reg_headportrait_btn_next:
			mActivity.doNext();
			break;
		}
	}

	public void SetHeadPortrait(String filePath) {
		// Clearing the flag first leaves a newly set photo unconfirmed until doMission runs again.
		mIsSuccessful = false;

		Bitmap preview = PhotoUtils.getBitmapFromFile(filePath, true);
		// When no bitmap comes back, the earlier preview, the button visibility and the label stay
		// unchanged.
		if (preview != null) {
			mImgHeadPortrait.setImageBitmap(preview);
			mBtnNext.setVisibility(View.VISIBLE);
			mBtnUploadLocalPhoto.setText("重新上传");
		}
	}
}
