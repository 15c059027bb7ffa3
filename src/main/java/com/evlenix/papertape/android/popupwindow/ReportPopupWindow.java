/*
 * Shows a list of report reasons and passes the tapped reason, as a code from 1 to 5, to an
 * optional OnDismissReportListener. The window closes after any click. Cancel reports nothing and
 * only dismisses.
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
 * @desc report popup window
 * 
 */
@SuppressLint("ViewConstructor")
public class ReportPopupWindow extends BasePopupWindow implements
		View.OnClickListener {

	/**
	 * These are the codes passed to the listener. 0 is left free to mean that no reason was
	 * chosen.
	 */
	private static final int REPORT_TYPE_ADVERTISEMENT = 1;
	private static final int REPORT_TYPE_FAKE_INFORMATION = 2;
	private static final int REPORT_TYPE_HARASSMENT = 3;
	private static final int REPORT_TYPE_PORNOGRAPHIC = 4;
	private static final int REPORT_TYPE_WRONG_INFORMATION = 5;

	/**
	 * May be null. It is set through setOnDismissReportListener, and a later call replaces the
	 * earlier listener.
	 */
	private OnDismissReportListener mOnDismissReportListener;

	public ReportPopupWindow(BaseActivity context) {
		super(LayoutInflater.from(context).inflate(R.layout.dialog_report,
				null), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		super.setAnimation(R.anim.pull_in);
	}

	@Override
	public void initViews() {

	}

	public void initEvents() {
		setOnClickListener(this, R.id.dialog_report_btn_advertisement,
				R.id.dialog_report_btn_fake_information,
				R.id.dialog_report_btn_harassment,
				R.id.dialog_report_btn_pornographic,
				R.id.dialog_report_btn_wrong_information,
				R.id.dialog_report_btn_cancel);

	}

	@Override
	protected void afterShown() {

	}

	@Override
	public void init() {

	}

	public void setOnDismissReportListener(OnDismissReportListener listener) {
		this.mOnDismissReportListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Stays 0 for cancel or any id not listed, which skips the callback below. Example:
		// tapping harassment sets 3, and the listener receives 3.
		int type = 0;
		switch (v.getId()) {
		case R.id.dialog_report_btn_advertisement:
			type = REPORT_TYPE_ADVERTISEMENT;
			break;
		case R.id.dialog_report_btn_fake_information:
			type = REPORT_TYPE_FAKE_INFORMATION;
			break;
		case R.id.dialog_report_btn_harassment:
			type = REPORT_TYPE_HARASSMENT;
			break;
		case R.id.dialog_report_btn_pornographic:
			type = REPORT_TYPE_PORNOGRAPHIC;
			break;
		case R.id.dialog_report_btn_wrong_information:
			type = REPORT_TYPE_WRONG_INFORMATION;
			break;
		}
		if (mOnDismissReportListener != null && type != 0) {
			mOnDismissReportListener.OnDismissReport(type);
		}
		dismiss();
	}

	/**
	 * Receives the chosen report code once for each reason tap, just before the window is
	 * dismissed.
	 */
	public interface OnDismissReportListener {
		public void OnDismissReport(int reportType);
	}
}
