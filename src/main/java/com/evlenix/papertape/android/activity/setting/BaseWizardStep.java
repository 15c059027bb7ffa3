/*
 * Abstract base for wizard steps, each managing one content view inside a BaseWizardActivity. The
 * constructor calls initViews, then initEvents, then attaches a touch listener to the root view;
 * subclasses look up widgets through findViewById on that root. A step advances by calling the
 * activity's doNext, and doMission by default marks the step successful and calls navigateNext on
 * the navigator it is given. Loading dialogs and toasts requested through
 * ServiceClient.IServerRequestable are forwarded to the activity. The province, city and district
 * interfaces let steps read and write shared location choices.
 */
package com.evlenix.papertape.android.activity.setting;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.evlenix.papertape.android.BaseWizardActivity;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.KeyboardUtils;

/**
 * Wizard 向导 Step 基础类。用于定义一组 Step 的基本属性和方法。
 */
public abstract class BaseWizardStep implements View.OnTouchListener,
		TextView.OnEditorActionListener, ServiceClient.IServerRequestable {

	protected BaseWizardActivity mActivity;
	protected View mContentRootView;
	/**
	 * Success flag read and written through getSuccessful and setSuccessful; the shown steps clear
	 * it on edits and set it in doMission.
	 */
	protected boolean mIsSuccessful = false;
	
	public BaseWizardStep(BaseWizardActivity activity, View contentRootView) {
		mActivity = activity;
		mContentRootView = contentRootView;
		// These run before any subclass constructor body, so subclass fields assigned after super
		// are still null here. registerTouchEvent runs last, so it replaces any touch listener
		// that initEvents set on the root view.
		initViews();
		initEvents();
		registerTouchEvent();
	}

	/**
	 * 初始化 Step 中包含的 View。
	 */
	public abstract void initViews();

	/**
	 * 初始化 Step 中包含的 Event
	 */
	public abstract void initEvents();

	/**
	 * 校验数据，通常用于最后一步，提交时的数据校验。
	 * 
	 * @return 为 True 时，校验成功，数据有效。返回 False 时，校验失败，数据无效，不执行提交操作，用户可修改。
	 */
	public abstract boolean validate();

	/**
	 * 通知该 Step 已经进入。Step 可以在其中优化 UI 展示（例如进入时打开输入法）。
	 */
	public void notifyStepIn() {
	}

	public void showSoftInputDelay(View v) {
		KeyboardUtils.showSoftInputDelay(v);
	}

	public void hideSoftInput() {
		mActivity.hideSoftInput();
	}

	public View findViewById(int id) {
		return mContentRootView.findViewById(id);
	}

	public interface INavigater {
		public void navigateNext();

		public void navigatePrevious();
	}
	
	public interface OnNavigateActionListener {
		public void navigateNext();
		public void navigatePrevous();
	}

	public void doMission(INavigater navigater) {
		mIsSuccessful = true;
		navigater.navigateNext();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_NEXT
				|| actionId == EditorInfo.IME_ACTION_SEND) {
			mActivity.doNext();
		}
		// Returning false leaves the action to the default editor handling as well.
		return false;
	}

	private void registerTouchEvent() {
		mContentRootView.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 点击空白区域时收起输入法
			if (v instanceof ViewGroup) {
				KeyboardUtils.hideSoftInput(mActivity, v);
			}
			break;
		default:
			break;
		}
		// Returning true consumes every touch event on the root view, not just ACTION_DOWN.
		return true;
	}

	protected void setOnClickListener(View.OnClickListener listener, int... ids) {
		for (int id : ids) {
			findViewById(id).setOnClickListener(listener);
		}
	}

	protected void setOnClickListener(View.OnClickListener listener,
			View... resViews) {
		for (View resView : resViews) {
			resView.setOnClickListener(listener);
		}
	}

	@Override
	public void showLoadingDialog(String message) {
		mActivity.showLoadingDialog(message);
	}

	@Override
	public void dismissLoadingDialog() {
		mActivity.dismissLoadingDialog();
	}

	@Override
	public void showCustomToast(String message) {
		mActivity.showCustomToast(message);
	}

	@Override
	public boolean getSuccessful() {
		return mIsSuccessful;
	}

	@Override
	public void setSuccessful(boolean isSuccessful) {
		mIsSuccessful = isSuccessful;
	}
	
	/**
	 * 获取省的接口
	 */
	public interface IProvinceInfo {
		public String getProvince();
		
		public void setProvince(String province);
	}
	
	/**
	 * 获取城市的接口
	 */
	public interface ICityInfo {
		public String getCity();
		
		public void setCity(String city);
	}
	
	/**
	 * 获取地区的接口
	 */
	public interface IDistrictInfo {
		public String getDistrict();
		
		public void setDistrict(String district);
	}
}
