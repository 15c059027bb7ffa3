/*
 * Gives every screen one loading dialog, toasts, shorthands for starting screens, tracked
 * background tasks, soft-keyboard detection and sized image URLs. onCreate fetches the application
 * and builds the dialog that all show and dismiss calls reuse. Tasks started through putAsyncTask
 * are kept in a list, and onDestroy cancels them before it closes the dialog. A layout listener
 * turns root-view height changes into onKeyboardChanged calls. Editor done/send/go keys and wizard
 * navigation reach hooks that subclasses override, and "previous" closes the screen with the
 * slide-out animation.
 */
package com.evlenix.papertape.android;

import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.evlenix.papertape.android.activity.setting.BaseWizardStep;
import com.evlenix.papertape.android.dialog.FlippingLoadingDialog;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.ImageViewType;
import com.evlenix.papertape.android.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 界面基类：加载对话框与提示、启动界面的简写、后台任务的管理、软键盘与其高度变化、图片尺寸地址。
 * 子类在合适的时候自己调用 initViews 和 initEvents（基类不调用）。
 */
public abstract class BaseActivity extends FragmentActivity implements
		ServiceClient.IServerRequestable, TextView.OnEditorActionListener, BaseWizardStep.INavigater {
	/**
	 * 根布局高度减少超过这个比例时认为软键盘弹出
	 */
	private static final float KEYBOARD_MIN_RATIO = 0.15F;

	protected BaseApplication mApplication;
	protected FlippingLoadingDialog mLoadingDialog;
	/**
	 * Read and written through getSuccessful and setSuccessful; it starts true, so it reads as
	 * successful until something sets it false.
	 */
	protected boolean mIsSuccessful = true;
	/**
	 * Holds every task started by putAsyncTask, finished or not, until clearAsyncTask cancels them
	 * and empties the list.
	 */
	protected List<AsyncTask<Void, Void, Boolean>> mAsyncTasks = new ArrayList<AsyncTask<Void, Void, Boolean>>();

	/**
	 * The last keyboard state the layout listener saw. Each new measurement is compared with it,
	 * so onKeyboardChanged fires only when the state flips, not on every layout pass.
	 */
	private boolean mKeyboardShown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = BaseApplication.getInstance();
		// The dialog exists only from here on, so the null checks in the show and dismiss methods
		// make earlier calls do nothing.
		mLoadingDialog = new FlippingLoadingDialog(this, getString(R.string.loading_text));
	}

	@Override
	protected void onDestroy() {
		// 结束前取消还在运行的任务，结果不会再交给已销毁的界面
		clearAsyncTask();
		// The dialog is closed before super.onDestroy, so its window is not left attached to a
		// destroyed activity.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		super.onDestroy();
	}

	protected abstract void initViews();

	protected abstract void initEvents();

	/**
	 * 启动并记下任务，界面销毁时取消
	 */
	protected void putAsyncTask(AsyncTask<Void, Void, Boolean> task) {
		// execute() returns the same task, so the list holds the running instance; AsyncTask
		// throws if a task object is executed twice.
		mAsyncTasks.add(task.execute());
	}

	protected void clearAsyncTask() {
		for (Iterator<AsyncTask<Void, Void, Boolean>> iterator = mAsyncTasks.iterator(); iterator.hasNext();) {
			AsyncTask<Void, Void, Boolean> task = iterator.next();
			// Already-cancelled tasks are skipped, and cancel(true) may interrupt a running worker
			// thread; for a finished task, cancel simply returns false.
			if (task != null && !task.isCancelled()) {
				task.cancel(true);
			}
		}
		// The list is emptied after the loop so it can collect tasks started later.
		mAsyncTasks.clear();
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
	 * text 为 null 时沿用上次的文字
	 */
	@Override
	public void showLoadingDialog(String text) {
		// Delegates with cancelable true, so the back key can close this dialog.
		showLoadingDialog(text, true);
	}

	public void showLoadingDialog(int resId) {
		showLoadingDialog(getString(resId));
	}

	/**
	 * cancelable 为 false 时按返回键不能关闭
	 */
	public void showLoadingDialog(String text, boolean cancelable) {
		// Does nothing while the screen is closing, so no dialog is shown on a window that is
		// going away.
		if (mLoadingDialog == null || isFinishing()) {
			return;
		}
		if (text != null) {
			mLoadingDialog.setText(text);
		}
		mLoadingDialog.setCancelable(cancelable);
		// When the dialog is already up, only its text and cancelable flag change, so repeated
		// calls do not stack dialogs.
		if (!mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
	}

	@Override
	public void dismissLoadingDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing() && !isFinishing()) {
			mLoadingDialog.dismiss();
		}
	}

	@Override
	public void showCustomToast(String text) {
		if (text != null) {
			Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 * 资源 id 为 0 时不显示
	 */
	public void showCustomToast(int resId) {
		if (resId != 0) {
			showCustomToast(getString(resId));
		}
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	public void startActivity(Class<?> cls, int flags) {
		Intent intent = new Intent(this, cls);
		// setFlags replaces any flags on the intent rather than adding to them.
		intent.setFlags(flags);
		startActivity(intent);
	}

	public void startActivity(Class<?> cls, Bundle extras) {
		Intent intent = new Intent(this, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
	}

	public void startActivityForResult(Class<?> cls, int requestCode) {
		startActivityForResult(new Intent(this, cls), requestCode);
	}

	public void startActivityForResult(Class<?> cls, Bundle extras, int requestCode) {
		Intent intent = new Intent(this, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 关闭界面，向右滑出
	 */
	@Override
	public void finish() {
		super.finish();
		// Because the transition is set after super.finish, the push-right animations apply to
		// this close; navigatePrevious also gets them because it calls finish.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * 用系统默认的动画关闭界面
	 */
	public void defaultFinish() {
		super.finish();
	}

	public String getSizedImage(String url, int imageViewType) {
		// The three sized-image methods differ only in the last argument passed to
		// ImageViewType.getSizedImage (1, 2 or 4).
		return ImageViewType.getSizedImage(url, imageViewType, 1);
	}

	public List<String> getSizedImage(List<String> urls, int imageViewType) {
		// A null list gives null; otherwise each URL is mapped in order into a new list of the
		// same size.
		if (urls == null) {
			return null;
		}
		List<String> sized = new ArrayList<String>(urls.size());
		for (String url : urls) {
			sized.add(getSizedImage(url, imageViewType));
		}
		return sized;
	}

	public String getSizedDynamicImage(String url, int imageViewType) {
		return ImageViewType.getSizedImage(url, imageViewType, 2);
	}

	public String getSizedPostBarImage(String url, int imageViewType) {
		return ImageViewType.getSizedImage(url, imageViewType, 4);
	}

	public void hideSoftInput() {
		KeyboardUtils.hideFocusedSoftInput(this);
	}

	public void showSoftInput(View view) {
		KeyboardUtils.showSoftInput(view);
	}

	public void showDelaySoftInput(View view) {
		KeyboardUtils.showSoftInputDelay(view);
	}

	/**
	 * 监听根布局的高度变化：窗口（adjustResize）因软键盘变矮或恢复时调用 onKeyboardChanged
	 */
	protected void registerKeyboardChangedEvent(final View rootView) {
		// Runs on every global layout pass of the root view, not only when the keyboard changes.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect visible = new Rect();
				rootView.getWindowVisibleDisplayFrame(visible);
				int screenHeight = rootView.getRootView().getHeight();
				// The height can be 0 before the first layout, and the ratio test would be
				// meaningless then, so the pass is skipped.
				if (screenHeight <= 0) {
					return;
				}
				int keyboardHeight = screenHeight - visible.bottom;
				// Example: screen 1920 gives a threshold of 288; visible bottom 1100 gives 820, so
				// the keyboard is shown. A bottom of 1800 gives only 120, which counts as hidden.
				boolean shown = keyboardHeight > screenHeight * KEYBOARD_MIN_RATIO;
				if (shown != mKeyboardShown) {
					mKeyboardShown = shown;
					// When the keyboard hides, the height is reported as 0 instead of the measured
					// gap.
					onKeyboardChanged(shown, shown ? keyboardHeight : 0);
				}
			}
		});
	}

	/**
	 * 软键盘弹出（shown 为 true，keyboardHeight 为其高度）或收起
	 */
	protected void onKeyboardChanged(boolean shown, int keyboardHeight) {
	}

	/**
	 * 输入法的完成、发送、前往键调用 onKeyDone
	 */
	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// Other actions, such as next or search, return false so the view's default handling still
		// runs.
		if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND
				|| actionId == EditorInfo.IME_ACTION_GO) {
			onKeyDone();
			return true;
		}
		return false;
	}

	public void onKeyDone() {
	}

	@Override
	public void navigateNext() {
	}

	/**
	 * 普通界面的“上一步”就是关闭
	 */
	@Override
	public void navigatePrevious() {
		finish();
	}

	public void doNext() {
		navigateNext();
	}

	/**
	 * Ids with no view in the current layout are skipped silently.
	 */
	protected void setOnClickListener(View.OnClickListener listener, int... ids) {
		for (int id : ids) {
			View view = findViewById(id);
			if (view != null) {
				view.setOnClickListener(listener);
			}
		}
	}

	protected void setOnClickListener(View.OnClickListener listener, View... views) {
		for (View view : views) {
			if (view != null) {
				view.setOnClickListener(listener);
			}
		}
	}
}
