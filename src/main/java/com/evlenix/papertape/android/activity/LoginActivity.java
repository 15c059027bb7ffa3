/*
 * Login screen that shows the saved phone number and its saved password, then logs in through
 * LoginUtils from the button or the keyboard's send action. It also reacts to the soft keyboard.
 * The view heights recorded in onWindowFocusChanged are used by onKeyboardChanged to lift the form
 * with a smaller top padding, so the input area stays visible. When the keyboard closes, the
 * default padding comes back.
 */
package com.evlenix.papertape.android.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.activity.register.ForgetPasswordActivity;
import com.evlenix.papertape.android.activity.register.RegisterActivity;
import com.evlenix.papertape.android.entity.LoginMobileRequest;
import com.evlenix.papertape.android.util.LoginUtils;
import com.evlenix.papertape.android.util.PreferencesManager;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.ClearableEditText;
import com.evlenix.papertape.android.view.HandyTextView;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private Button mBtnLogin;
	private View mRootView;
	private View mInputRootView;
	private ClearableEditText mCetUser;
	private ClearableEditText mCetPassword;
	
	private HandyTextView mHtvRegister;
	private HandyTextView mHtvForgetPassword;

	/**
	 * Default paddings are read from dimension resources in initValues and restored when the
	 * keyboard hides.
	 */
	private int mDefaultPaddingTop;
	private int mDefaultPaddingLeft;
	private int mDefaultPaddingRight;
	/**
	 * Root and input-area heights are taken on window focus changes, because they are 0 before
	 * layout.
	 */
	private int mRootHeight;
	private int mInputRootHeight;
	/**
	 * Computed the first time the keyboard rises and reused later; while it is 0, it is computed
	 * again.
	 */
	private int mPaddingTop;
	
	/**
	 * A result from this request code with RESULT_OK finishes the login screen.
	 */
	private final int REQUEST_CODE = 21;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		initViews();
		initEvents();
		initValues();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initViews() {
		mRootView = findViewById(R.id.login_root);
		mInputRootView = findViewById(R.id.login_input_root);
		mCetUser = (ClearableEditText) findViewById(R.id.login_cet_user);
		mCetPassword = (ClearableEditText) findViewById(R.id.login_cet_password);
		mBtnLogin = (Button) findViewById(R.id.login_btn_login);
		mHtvRegister = (HandyTextView) findViewById(R.id.login_htv_register);
		mHtvForgetPassword = (HandyTextView) findViewById(R.id.login_htv_forget_password);
		
		// 回显上次保存的账号和密码
		String phoneNo = PreferencesManager.getInstance().getPhoneNo();
		mCetUser.setText(phoneNo);
		// The password is looked up under the saved phone number, so it fills in together with
		// that account.
		String pw = PreferencesManager.getInstance().getPassword(phoneNo);
		mCetPassword.setText(pw);
	}

	@Override
	protected void initEvents() {
		// Makes BaseActivity report keyboard changes on the root view to onKeyboardChanged.
		registerKeyboardChangedEvent(mRootView);

		mBtnLogin.setOnClickListener(this);
		mHtvRegister.setOnClickListener(this);
		mHtvForgetPassword.setOnClickListener(this);
		mCetPassword.setOnEditorActionListener(this);
	}

	private void initValues() {
		Resources resource = getResources();
		mDefaultPaddingTop = resource.getDimensionPixelSize(R.dimen.login_padding_top);
		mDefaultPaddingLeft = resource.getDimensionPixelSize(R.dimen.login_padding_left);
		mDefaultPaddingRight = resource.getDimensionPixelSize(R.dimen.login_padding_right);
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_NEXT && view.getId() == R.id.login_cet_user) {
			mCetPassword.requestFocus();
		} else if (actionId == EditorInfo.IME_ACTION_SEND && view.getId() == R.id.login_cet_password) {
			onKeyDone();
		}
		// Returning false leaves the editor action unconsumed, so the default IME handling still
		// runs.
		return false;
	}

	@Override
	public void onKeyDone() {
		// 点击完成按钮的时候，自动调用登录方法（登录请求）
		LoginMobileRequest request = new LoginMobileRequest();
		request.setMobile(TextUtils.getText(mCetUser));
		request.setPassword(TextUtils.getText(mCetPassword));
		// Sends the typed mobile number and password, with MainTabActivity as the class passed for
		// the logged-in screen.
		LoginUtils.login(false, this, request, MainTabActivity.class, true, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn_login:
			onKeyDone();
			break;
		case R.id.login_htv_forget_password:
			startActivity(ForgetPasswordActivity.class);
			break;
		case R.id.login_htv_register:
			// 开启 RegisterActivity
			startActivity(RegisterActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onKeyboardChanged(boolean isUp, int height) {
		if (isUp) {
			// 软键盘抬头：布局距离顶部的距离需要为：整个显示区高度 - 抬头部分高度 - 用户输入区域高度（text和button）；（如果小于默认值则无视之）
			int vHeight = mRootHeight - height;
			// 软键盘下方的高度需要>= 输入区域高度 + 底部字高，否则软键盘会遮住底部的字无法显示
			mHtvRegister.setVisibility(View.INVISIBLE);
			if (mPaddingTop == 0) {
				// Continuing the example, a 450 px input area gives a padding of 150 px.
				mPaddingTop = vHeight - mInputRootHeight;
			}
			// Padding is changed only when the computed value is below the default; a negative
			// value is clamped to 0.
			if (mPaddingTop < mDefaultPaddingTop) {
				mRootView.setPadding(mDefaultPaddingLeft, mPaddingTop > 0 ? mPaddingTop : 0, mDefaultPaddingRight, 0);
			}
			Log.i("keyboard", vHeight + " " + mInputRootHeight + " " + mPaddingTop + " " + mDefaultPaddingTop);
		} else {
			// 软键盘消失，则布局距离顶部的距离需要为：默认值【如果大于默认值则无视之】
			if (mPaddingTop < mDefaultPaddingTop) {
				mRootView.setPadding(mDefaultPaddingLeft, mDefaultPaddingTop, mDefaultPaddingRight, 0);
			}
			mHtvRegister.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mRootHeight = mRootView.getHeight();
		mInputRootHeight = mInputRootView.getHeight();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			this.finish();		// 完成本页面的操作
		}
	}
}
