/*
 * Entry screen that tries an automatic login and shows the Login and Register buttons when that is
 * not possible. When relaunched with FLAG_ACTIVITY_BROUGHT_TO_FRONT, it finishes at once.
 * Otherwise, a "forced" extra brings up a dialog that can't be dismissed by touching outside,
 * offering a login retry or the buttons. Without that extra, a background task waits one second
 * and then tries the login. Auto-login runs only when a session ID is stored, sending the saved
 * phone number and its password through LoginUtils; every failure path calls initViews and then
 * initEvents to reveal and wire the buttons.
 */
package com.evlenix.papertape.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BaseDialog;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.activity.register.RegisterActivity;
import com.evlenix.papertape.android.entity.LoginMobileRequest;
import com.evlenix.papertape.android.util.LoginUtils;
import com.evlenix.papertape.android.util.PreferencesManager;

/**
 * 欢迎界面，尝试自动登录，失败后显示登录、注册按钮
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
	private Button mBtnRegister;
	private Button mBtnLogin;
	private BaseDialog mExitDialog;
	/**
	 * Request code for LoginActivity; onActivityResult checks it together with RESULT_OK.
	 */
	private final int REQUEST_CODE = 21;

	/**
	 * 被带到前台时直接结束，避免出现重复的欢迎界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Bitwise test of the intent flags: any non-zero result means the flag is set.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			Log.i("WelcomeActivity", "WelcomeActivity BROUGHT_TO_FRONT");
			finish();
		} else {
			boolean forced = getIntent().getBooleanExtra("forced", false);
			// The layout is set on both paths, so initViews can later find the buttons whichever
			// path fails.
			setContentView(R.layout.activity_welcome);
			if (forced) {
				mExitDialog = BaseDialog.getDialog(WelcomeActivity.this, "下线通知", "你的账号在另一台手机登录。如非本人操作，则密码可能已泄露，建议修改密码。", "登录",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mExitDialog.dismiss();
								// 尝试自动登录
								tryAutoLogin();
							}
						}, "退出", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mExitDialog.dismiss();
								initViews();
								initEvents();
							}
						});
				// The user must pick one of the two dialog buttons; each one dismisses the dialog
				// itself.
				mExitDialog.setCanceledOnTouchOutside(false);
				mExitDialog.show();
			} else {
				// 启动一休眠线程 ... ...
				putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
					@Override
					protected Boolean doInBackground(Void... params) {
						try {
							// Keeps the welcome screen up for about one second before the login
							// attempt. An interrupt is only logged, and the task still returns
							// true, which onPostExecute ignores.
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						return true;
					}

					@Override
					protected void onPostExecute(Boolean result) {
						// 尝试自动登录
						tryAutoLogin();
					}
				});
			}
		}
	}

	// 客户端接受通知的方法
	public void onEvent(String msg) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initViews() {
		// 获得登录、注册按钮
		mBtnRegister = (Button) findViewById(R.id.welcome_btn_register);
		// The buttons are looked up only on failure, so these fields stay null until then.
		mBtnLogin = (Button) findViewById(R.id.welcome_btn_login);
		// 自动登录失败后显示
		mBtnRegister.setVisibility(View.VISIBLE);
		mBtnLogin.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initEvents() {
		// 登录、注册设置监听
		mBtnLogin.setOnClickListener(this);
		mBtnRegister.setOnClickListener(this);
	}

	/**
	 * 尝试自动登录
	 */
	private void tryAutoLogin() {
		tryAutoLogin(new LoginUtils.OnAutoLoginListener() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailure() {
				// initViews must come first, because initEvents dereferences the button fields it
				// assigns.
				initViews();
				initEvents();
			}
		});
	}

	private void tryAutoLogin(LoginUtils.OnAutoLoginListener listener) {
		// 获取首选项
		PreferencesManager preferences = PreferencesManager.getInstance();
		// 首选项中是否有Session信息
		String sessionID = preferences.getSessionID();
		// A null or empty session ID fails immediately, without any login request.
		if (!TextUtils.isEmpty(sessionID)) {
			LoginMobileRequest entity = new LoginMobileRequest();
			// 设置电话号码
			String phoneNo = preferences.getPhoneNo();
			entity.setMobile(phoneNo);
			// The stored password is looked up by the stored phone number.
			entity.setPassword(preferences.getPassword(phoneNo));
			// The success callback passed from tryAutoLogin() does nothing here, so anything that
			// follows a successful login is left to LoginUtils.login.
			LoginUtils.login(false, WelcomeActivity.this, entity, MainTabActivity.class, false, listener);
		} else {
			listener.onFailure();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.welcome_btn_register:
			startActivity(RegisterActivity.class);
			break;
		case R.id.welcome_btn_login:
			startActivityForResult(LoginActivity.class, REQUEST_CODE);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result from the login screen closes this one; returning any other way
		// keeps the buttons on screen.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			finish();
		}
	}
}
