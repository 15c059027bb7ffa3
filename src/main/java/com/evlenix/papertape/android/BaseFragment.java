/*
 * Base for fragments hosted in a BaseActivity. onCreateView resolves the application and activity,
 * builds the loading dialog, then calls initViews, initEvents and init in that order and returns
 * mView, so one of those hooks must assign mView. It also implements
 * ServiceClient.IServerRequestable with a success flag, the loading dialog and toasts. AsyncTasks
 * started through putAsyncTask are tracked and cancelled in onDestroy.
 */
package com.evlenix.papertape.android;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.dialog.FlippingLoadingDialog;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.ImageViewType;
import com.evlenix.papertape.android.view.MainHeaderLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseFragment extends Fragment implements
		MainHeaderLayout.OnHeaderClickListener, ServiceClient.IServerRequestable {
	protected Context mContext;
	protected View mView;
	protected BaseApplication mApplication;
	protected BaseActivity mActivity;
	protected FlippingLoadingDialog mLoadingDialog;
	protected boolean mIsSuccessful = true;
	/**
	 * Every task started by putAsyncTask, kept so onDestroy can cancel them all.
	 */
	protected List<AsyncTask<Void, Void, Boolean>> mAsyncTasks = new ArrayList<AsyncTask<Void, Void, Boolean>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must come first: the dialog and the three hooks rely on mActivity and mContext.
		initContext();
		mLoadingDialog = new FlippingLoadingDialog(mActivity,
				getString(R.string.loading_text));
		initViews();
		initEvents();
		init();
		return mView;
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
 
	}

	@Override
	public void onDestroy() {
		// Cancels pending work before the fragment is torn down.
		clearAsyncTask();
		super.onDestroy();
	}

	protected abstract void initViews();

	protected abstract void initEvents();

	protected abstract void init();



	/**
	 * These three helpers differ only in the last argument passed to ImageViewType.getSizedImage.
	 */
	public String getSizedImage(String url, int imageViewType) { 
		return ImageViewType.getSizedImage(url, imageViewType, 1);
	}

	public String getSizedDynamicImage(String url, int imageViewType) { 
		return ImageViewType.getSizedImage(url, imageViewType, 2);
	}

	public String getSizedPostBarImage(String url, int imageViewType) { 
		return ImageViewType.getSizedImage(url, imageViewType, 4);
	}

	public void updateUI() {

	}

	private void initContext() {
		this.mApplication = BaseApplication.getInstance();
		// The host must be a BaseActivity, or this cast throws ClassCastException.
		this.mActivity = (BaseActivity) getActivity();
		this.mContext = mActivity;
	}

	public View findViewById(int id) {
		// Searches only mView, which is null until a hook assigns it.
		return mView.findViewById(id);
	}

	protected View getRootView() {
		// Only valid when the host is a MainTabActivity.
		return ((MainTabActivity) mActivity).getRootView();
	}

	protected void setOnClickListener(View.OnClickListener listener, int... ids) {
		for (int id : ids) {
			// Each id must exist in mView; a missing one gives null and the call throws.
			findViewById(id).setOnClickListener(listener);
		}
	}

	protected void putAsyncTask(AsyncTask<Void, Void, Boolean> task) {
		// execute() returns the task itself, so the list holds the running task; AsyncTask
		// requires this call on the main thread.
		mAsyncTasks.add(task.execute());
	}

	protected void clearAsyncTask() {
		AsyncTask<Void, Void, Boolean> task;
		for (Iterator<AsyncTask<Void, Void, Boolean>> iterator = mAsyncTasks
				.iterator(); iterator.hasNext();) {
			task = iterator.next();
			// cancel(true) may interrupt a running task; null and already cancelled entries are
			// skipped, and the list is emptied afterwards.
			if (task != null && !task.isCancelled()) {
				task.cancel(true);
			}
		}
		mAsyncTasks.clear();
	}

	@Override
	public boolean getSuccessful() {
		return mIsSuccessful;
	}

	@Override
	public void setSuccessful(boolean isChanged) {
		mIsSuccessful = isChanged;
	}

	@Override
	public void showLoadingDialog(String mess) {
		// A null message keeps the previous text; the dialog shows only while the activity window
		// is active.
		if (mLoadingDialog != null) {
			if (mess != null)
				mLoadingDialog.setText(mess);
			if (mActivity.getWindow().isActive())
				mLoadingDialog.show();
		}
	}

	@Override
	public void dismissLoadingDialog() {
		// Dismisses only when the window is active and the dialog is showing.
		if (mLoadingDialog != null && mActivity.getWindow().isActive()
				&& mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}
 
	protected void showShortToast(String messString) {
		// Null messages are ignored.
		if (messString != null) {
			Toast toast = Toast.makeText(mContext, messString,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	protected void showLongToast(int messId) {
		Toast toast = Toast.makeText(mContext, this.getString(messId),
				Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void showCustomToast(String messString) {
		showShortToast(messString);
	}

	public void showCustomToast(int resId) {
		// Resource id 0 is never valid, so it is ignored.
		if (resId != 0)
			showShortToast(getResources().getString(resId));
	}

	protected void startActivity(Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(mContext, cls);
		startActivity(intent);
	}
}
