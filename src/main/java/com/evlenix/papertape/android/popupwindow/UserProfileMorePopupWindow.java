/*
 * Shows a full-screen menu of actions on another user's profile and turns each tap into a callback
 * for the owning screen. Blocking, block-and-report and friend removal all go through
 * OnDismissBadassListener with an OperationType. Kicking first asks for confirmation in a dialog
 * and then calls OnDismissKickAsshole. The caller sets the block and friend flags before showing
 * the menu; these decide the block button's label, the operation it reports and whether the
 * remove-friend button is visible. Every tap closes the menu.
 */
package com.evlenix.papertape.android.popupwindow;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BaseDialog;
import com.evlenix.papertape.android.BasePopupWindow;
import com.evlenix.papertape.android.R;

@SuppressLint("ViewConstructor")
public class UserProfileMorePopupWindow extends BasePopupWindow implements View.OnClickListener {

    /**
     * Values passed to OnDismissBadassListener. REMOVE_FRIEND also travels through that listener,
     * even though it is not a block action.
     */
    public enum OperationType {
        ADD_BADASS,
        ADD_BADASS_REPORT,
        REMOVE_BADASS,
        REMOVE_FRIEND
    }

    private BaseActivity mActivity;
    private Button mBtnBlack, mBtnRemoveFriend;
    private boolean mIsBadass, mIsFriend;
    private OnDismissBadassListener mOnDismissBadassListener;
    private OnDismissKickAsshole mOnDismissKickAsshole;

    public UserProfileMorePopupWindow(BaseActivity activity) {
        super(LayoutInflater.from(activity).
                inflate(R.layout.dialog_userprofile_more, null),
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        mActivity = activity;
        super.setAnimation(R.anim.pull_in);
    }

    @Override
    public void initViews() {
        mBtnBlack = (Button) findViewById(R.id.dialog_userprofile_more_btn_pull_black);
        mBtnRemoveFriend = (Button) findViewById(R.id.dialog_userprofile_more_btn_remove_friend);
    }

    @Override
    public void initEvents() {
        setOnClickListener(this, R.id.dialog_userprofile_more_btn_pull_black,
                        R.id.dialog_userprofile_more_btn_pull_black_and_report,
                        R.id.dialog_userprofile_more_btn_remove_friend,
                        R.id.dialog_userprofile_more_btn_cancel,
                        R.id.dialog_userprofile_more_btn_kick_asshole
        );
    }

    @Override
    protected void afterShown() {

    }

    /**
     * Clears the block flag only. The button label changes only when setBadass is called.
     */
    @Override
    public void init() {
        mIsBadass = false;
    }

    /**
     * The label and the flag are set together, so the text matches the operation the block button
     * will report.
     */
    public void setBadass(boolean isBadass) {
        mIsBadass = isBadass;
        mBtnBlack.setText(mIsBadass ? "取消拉黑" : "拉黑");
    }

    /**
     * Only switches between GONE and VISIBLE. A button left INVISIBLE is not changed by either
     * branch.
     */
    public void setFriend(boolean isFriend) {
        mIsFriend = isFriend;
        if (mIsFriend) {
            if (mBtnRemoveFriend.getVisibility() == View.GONE) {
                mBtnRemoveFriend.setVisibility(View.VISIBLE);
            }
        } else {
            if (mBtnRemoveFriend.getVisibility() == View.VISIBLE) {
                mBtnRemoveFriend.setVisibility(View.GONE);
            }
        }
    }

    public void setOnDismissBadassListener(OnDismissBadassListener l) {
        mOnDismissBadassListener = l;
    }

    public void setOnDismissKickAssholeListener(OnDismissKickAsshole l) {
        mOnDismissKickAsshole = l;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_userprofile_more_btn_pull_black:
                if (mOnDismissBadassListener != null) {
                    // The reported operation depends on the current flag: with mIsBadass true a
                    // tap asks to unblock, otherwise to block.
                    mOnDismissBadassListener.onDismissBadass(mIsBadass ? OperationType.REMOVE_BADASS : OperationType.ADD_BADASS);
                }
                break;
            case R.id.dialog_userprofile_more_btn_pull_black_and_report:
                if (mOnDismissBadassListener != null) {
                    mOnDismissBadassListener.onDismissBadass(OperationType.ADD_BADASS_REPORT);
                }
                break;
            case R.id.dialog_userprofile_more_btn_remove_friend:
                if (mOnDismissBadassListener != null) {
                    mOnDismissBadassListener.onDismissBadass(OperationType.REMOVE_FRIEND);
                }
                break;
            case R.id.dialog_userprofile_more_btn_kick_asshole:
                // The kick listener runs only if the user confirms. Choosing the other button just
                // closes the dialog.
                DialogInterface.OnClickListener clickOK = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mOnDismissKickAsshole != null) {
                            mOnDismissKickAsshole.kickAsshole();
                        }

                        dialog.dismiss();
                    }
                };

                DialogInterface.OnClickListener clickNo = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                // The popup is dismissed after the switch while this dialog is still open, so the
                // kick callback fires later, from the dialog's confirm button.
                BaseDialog dialog = BaseDialog.getDialog(mActivity, "踢人", "是否让ta滚蛋?", "踢!", clickOK, "不要了", clickNo);
                dialog.show();
                break;
        }
        // Runs for every button, including cancel, which has no case of its own and reaches only
        // this line.
        dismiss();
    }

    public interface OnDismissKickAsshole {
        public void kickAsshole();
    }

    public interface OnDismissBadassListener {
        public void onDismissBadass(OperationType type);
    }
}
