/*
 * Shows a full-screen comment action sheet with cancel, copy and delete buttons. It reports the
 * chosen action to a registered listener and then closes. setDeletable shows or hides the delete
 * button per comment and uses the view looked up in initViews, so it works only after initViews
 * has run.
 */
package com.evlenix.papertape.android.popupwindow;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BasePopupWindow;
import com.evlenix.papertape.android.R;

@SuppressLint("ViewConstructor")
public class OperatingCommentPopupWindow extends BasePopupWindow implements
		View.OnClickListener {

	/**
	 * Values handed to the listener; cancel has no value because it reports nothing.
	 */
	public enum OperatingType {
		COPY, DELETE
	}
	
	private Button mBtnDelete;

	/**
	 * Optional: while null, copy and delete still close the window but report nothing.
	 */
	private OnDismissOperatingCommentListener mOnDismissOperatingCommentListener;

	public OperatingCommentPopupWindow(BaseActivity activity) {
		super(LayoutInflater.from(activity).inflate(
				R.layout.dialog_operating_comment, null), LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		super.setAnimation(R.anim.pull_in);
	}

	@Override
	public void initViews() {
		mBtnDelete = (Button) findViewById(R.id.dialog_operating_comment_btn_delete);
	}

	@Override
	public void initEvents() {
		setOnClickListener(this, new int[] {
				R.id.dialog_operating_comment_btn_cancel,
				R.id.dialog_operating_comment_btn_copy,
				R.id.dialog_operating_comment_btn_delete });
	}

	@Override
	protected void afterShown() {}

	@Override
	public void init() {}

	public void setOnDismissOperatingCommentListener(
			OnDismissOperatingCommentListener listener) {
		this.mOnDismissOperatingCommentListener = listener;
	}

	/**
	 * Switches only between VISIBLE and GONE; a button left INVISIBLE is not changed by either
	 * argument.
	 */
	public void setDeletable(boolean deletable) {
		if (deletable && View.GONE == mBtnDelete.getVisibility())
			mBtnDelete.setVisibility(View.VISIBLE);
		if (!deletable && View.VISIBLE == mBtnDelete.getVisibility())
			mBtnDelete.setVisibility(View.GONE);
	}

	/**
	 * The listener runs before dismiss, so it receives the action while the window is still
	 * showing; cancel matches no case and only dismisses.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_operating_comment_btn_delete:
			if (mOnDismissOperatingCommentListener != null)
				mOnDismissOperatingCommentListener.onDismissOperatingComment(OperatingType.DELETE);
			break;

		case R.id.dialog_operating_comment_btn_copy:
			if (mOnDismissOperatingCommentListener != null)
				mOnDismissOperatingCommentListener.onDismissOperatingComment(OperatingType.COPY);
		}
		dismiss();
	}

	public interface OnDismissOperatingCommentListener {
		public void onDismissOperatingComment(OperatingType operatingType);
	}
}
