/*
 * Shows a full-screen menu for changing a user photo: pick from the gallery, revert to the default
 * background, or preview the current picture. The caller configures it before showing: whether the
 * default button appears, the upload label, and the selection mode and count passed on to
 * PhotoUtils.selectPhoto. The preview button appears only when the window is opened through
 * showViewCenterWithPreview, and the overridden dismiss hides it again. Every tap fires the
 * matching callback, if one is set, and then closes the window.
 */
package com.evlenix.papertape.android.popupwindow;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BasePopupWindow;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.util.PhotoUtils;

@SuppressLint("ViewConstructor")
public class UserSettingSetPhotoPopupWindow extends BasePopupWindow implements View.OnClickListener {
    private BaseActivity mActivity;

    private Button mBtnDefault, mBtnUpload, mBtnPreview;
    private boolean mIsDefaultBackground;

    /**
     * Defaults are single selection and a count of 1. These apply unless the caller changes them
     * before the upload button is tapped.
     */
    private boolean mIsSingleSelection = true;
    private int mSelectedPhotosCount = 1;

    private OnDismissDefaultBackground mOnDismissDefaultBackground;
    private OnDismissPreviewPhoto mOnDismissPreviewPhoto;
    private final String DEFAULT_PREVIEW_BUTTON_TEXT = "预览图片";

    public UserSettingSetPhotoPopupWindow(BaseActivity activity) {
        super(LayoutInflater.from(activity).
                inflate(R.layout.dialog_usersetting_change_header, null),
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);

        mActivity = activity;
        mIsDefaultBackground = true;
        super.setAnimation(R.anim.pull_in);
    }

    @Override
    public void initViews() {
        mBtnDefault = (Button) findViewById(R.id.dialog_usersetting_change_btn_default);
        mBtnUpload = (Button) findViewById(R.id.dialog_usersetting_change_btn_upload);
        mBtnPreview = (Button) findViewById(R.id.dialog_usersetting_change_btn_preview);
    }

    @Override
    public void initEvents() {
        setOnClickListener(this, R.id.dialog_usersetting_change_btn_cancel
        );

        mBtnDefault.setOnClickListener(this);
        mBtnUpload.setOnClickListener(this);
        mBtnPreview.setOnClickListener(this);
    }

    @Override
    protected void afterShown() {

    }

    @Override
    public void init() {
    }

    /**
     * A visible default button means the current background is not the default, so the flag is set
     * to the inverse: passing true stores false, and passing false stores true. The visibility
     * change only switches between GONE and VISIBLE.
     */
    public void setDefaultButtonVisible(boolean isVisible) {
        if (isVisible) {
            if (mBtnDefault.getVisibility() == View.GONE) {
                mBtnDefault.setVisibility(View.VISIBLE);
            }
        } else {
            if (mBtnDefault.getVisibility() == View.VISIBLE) {
                mBtnDefault.setVisibility(View.GONE);
            }
        }
        mIsDefaultBackground = isVisible ? false : true;
    }

    /**
     * A null or empty text leaves the current label in place.
     */
    public void setBtnText(String text) {
        if (!TextUtils.isEmpty(text)) {
            mBtnUpload.setText(text);
        }
    }

    public boolean isDefaultBackground() {
        return mIsDefaultBackground;
    }

    public void setIsDefaultBackground(boolean isDefault) {
        mIsDefaultBackground = isDefault;
    }

    public boolean isSingleSelection() {
        return mIsSingleSelection;
    }

    public void setIsSingleSelection(boolean mIsSingleSelection) {
        this.mIsSingleSelection = mIsSingleSelection;
    }

    public int getSelectedPhotosCount() {
        return mSelectedPhotosCount;
    }

    public void setSelectedPhotosCount(int selectedPhotosCount) {
        this.mSelectedPhotosCount = selectedPhotosCount;
    }

    public void setOnDismissDefaultBackground(OnDismissDefaultBackground l) {
        mOnDismissDefaultBackground = l;
    }

    public void setOnDismissPreviewPhoto(OnDismissPreviewPhoto l) {
        mOnDismissPreviewPhoto = l;
    }

    /**
     * A null or empty btnText falls back to DEFAULT_PREVIEW_BUTTON_TEXT, so the button never keeps
     * the label from an earlier show.
     */
    public void showViewCenterWithPreview(View view, String btnText) {
        if (mBtnPreview.getVisibility() == View.GONE) {
            mBtnPreview.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(btnText)) {
            mBtnPreview.setText(btnText);
        } else {
            mBtnPreview.setText(DEFAULT_PREVIEW_BUTTON_TEXT);
        }

        super.showViewCenter(view);
    }

    @Override
    public void dismiss() {
        // Hiding the preview here means a later plain showViewCenter opens without it. Only
        // showViewCenterWithPreview brings it back.
        if (mBtnPreview.getVisibility() == View.VISIBLE) {
            mBtnPreview.setVisibility(View.GONE);
        }

        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_usersetting_change_btn_upload:
                // Passes the current selection mode and count; with the defaults the call receives
                // true and 1.
                PhotoUtils.selectPhoto(mActivity, mIsSingleSelection, mSelectedPhotosCount);
                break;
            case R.id.dialog_usersetting_change_btn_default:
                // Callbacks run before the dismiss after the switch, so the window is still open
                // while they execute.
                if (mOnDismissDefaultBackground != null) {
                    mOnDismissDefaultBackground.onDismissDefaultBackground();
                }
                break;
            case R.id.dialog_usersetting_change_btn_preview:
                if (mOnDismissPreviewPhoto != null) {
                    mOnDismissPreviewPhoto.onDismissPreviewPhoto();
                }
                break;
            case R.id.dialog_usersetting_change_btn_cancel:
                dismiss();
                break;
        }
        // Every case, and any id not listed, ends here, so the window closes after each tap. The
        // cancel case also calls dismiss itself before reaching this line.
        dismiss();
    }

    public interface OnDismissDefaultBackground {
        public void onDismissDefaultBackground();
    }

    public interface OnDismissPreviewPhoto {
        public void onDismissPreviewPhoto();
    }
}
