/*
 * Shows a full-screen report confirmation for a post. The report button calls the optional
 * listener and then dismisses the window. Cancel, and any other click, only dismisses.
 */
package com.evlenix.papertape.android.popupwindow;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BasePopupWindow;
import com.evlenix.papertape.android.R;

/**
 * 内容：PostBarReportPopupWindow。 功能：帖子举报对话框
 */
@SuppressLint("ViewConstructor")
public class PostBarReportPopupWindow extends BasePopupWindow implements
		View.OnClickListener {
	private OnDismissReportListener mOnDismissReportListener;

	public interface OnDismissReportListener {
		void onDismissReport();
	}

	public PostBarReportPopupWindow(BaseActivity activity) {
		super(LayoutInflater.from(activity).inflate(
				R.layout.dialog_postbar_report, null),
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		super.setAnimation(R.anim.pull_in);
	}

	@Override
	public void initViews() {
	}

	@Override
	public void initEvents() {
		setOnClickListener(this, R.id.dialog_postbar_report_btn_report,
				R.id.dialog_postbar_report_btn_cancel);
	}

	@Override
	public void init() {
	}

	@Override
	protected void afterShown() {

	}

	/**
	 * May stay null, in which case the report button only closes the window.
	 */
	public void setOnDismissReportListener(OnDismissReportListener l) {
		mOnDismissReportListener = l;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_postbar_report_btn_report:
			if (mOnDismissReportListener != null) {
				// The listener gets no arguments, so it learns nothing about the post from this
				// window.
				mOnDismissReportListener.onDismissReport();
			}
			break;
		default:
			break;
		}
		dismiss();
	}

}
