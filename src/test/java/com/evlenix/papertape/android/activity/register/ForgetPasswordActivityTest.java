/*
 * Tests the forgotten-password wizard reached from login, whose ViewFlipper moves from the phone
 * step (child 0) to the code step (1) to the new-password step (2). Before each test an SMS inbox
 * is installed and a user added. Results are checked through a real login or through
 * User.checkPassword.
 */
package com.evlenix.papertape.android.activity.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ViewFlipper;

import com.evlenix.papertape.android.AppTest;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.SmsInbox;
import com.evlenix.papertape.android.activity.LoginActivity;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.util.PreferencesManager;
import com.evlenix.papertape.android.util.VersionUtils;

import org.junit.Before;
import org.junit.Test;

import server.User;

public class ForgetPasswordActivityTest extends AppTest {
	/**
	 * The new password; PASSWORD, the one every test user starts with, must stop working after the
	 * reset.
	 */
	private static final String NEW_PASSWORD = "fresh2015";

	private SmsInbox mInbox;
	private User mUser;

	@Before
	public void returningUser() {
		// Installed before any screen opens so a texted code can reach the app.
		mInbox = SmsInbox.install();
		mUser = addUser("13612345678", "小红");
		// this version's what's-new pages were seen before
		PreferencesManager.getInstance().setLastLoginVersionCode(VersionUtils.getVersionCode());
	}

	@Test
	public void forgottenPasswordIsResetByTextedCode() {
		LoginActivity login = openLogin();
		app.click(login.findViewById(R.id.login_htv_forget_password));
		ForgetPasswordActivity forget = app.waitForTop(ForgetPasswordActivity.class, TIMEOUT);

		sendCode(forget, mUser.mobile);
		// the texted code fills itself in and the wizard goes on
		mInbox.receive("10690000", backend.registration.lastSms(mUser.mobile));
		waitForStep(forget, 2);
		setNewPassword(forget, NEW_PASSWORD);
		app.waitFor("back on login", () -> app.top() == login, TIMEOUT);
		// After the reset the app returns to the existing login screen with a success toast.
		assertEquals(login.getString(R.string.prompt_password_change_succeed), app.latestToast());

		type(login, R.id.login_cet_user, mUser.mobile);
		// The old password must now be refused and login must stay on top.
		type(login, R.id.login_cet_password, PASSWORD);
		app.click(login.findViewById(R.id.login_btn_login));
		app.waitFor("the old password refused", () -> login.getString(R.string.prompt_phone_or_password_error).equals(app.latestToast()), TIMEOUT);
		assertEquals(login, app.top());

		type(login, R.id.login_cet_password, NEW_PASSWORD);
		app.click(login.findViewById(R.id.login_btn_login));
		app.waitForTop(MainTabActivity.class, TIMEOUT);
	}

	@Test
	public void numberChangedAfterGoingBackIsTheOneReset() {
		User other = addUser("13712345678", "小刚");
		LoginActivity login = openLogin();
		app.click(login.findViewById(R.id.login_htv_forget_password));
		ForgetPasswordActivity forget = app.waitForTop(ForgetPasswordActivity.class, TIMEOUT);
		// A code is sent to the wrong user's number first.
		sendCode(forget, other.mobile);

		// the wrong number: back, the right one, and its code typed by hand
		app.back();
		waitForStep(forget, 0);
		sendCode(forget, mUser.mobile);
		// The code is read from the backend for the second number and typed by hand, so no SMS is
		// delivered.
		type(forget, R.id.user_setting_gear_account_identify_code_cet_identify_code, backend.registration.lastCode(mUser.mobile));
		app.click(forget.findViewById(R.id.user_setting_gear_account_identify_code_btn_next));
		waitForStep(forget, 2);
		setNewPassword(forget, NEW_PASSWORD);
		app.waitFor("back on login", () -> app.top() == login, TIMEOUT);

		// Only the number entered last has its password changed; the other user keeps PASSWORD.
		assertTrue(mUser.checkPassword(NEW_PASSWORD));
		assertTrue(other.checkPassword(PASSWORD));
		assertFalse(other.checkPassword(NEW_PASSWORD));
	}

	private void sendCode(ForgetPasswordActivity forget, String phone) {
		type(forget, R.id.user_setting_gear_account_phone_et_phone_no, phone);
		app.click(forget.findViewById(R.id.user_setting_gear_account_phone_btn_next));
		waitForStep(forget, 1);
	}

	private void setNewPassword(ForgetPasswordActivity forget, String password) {
		type(forget, R.id.user_setting_gear_account_new_password_cet_password, password);
		type(forget, R.id.user_setting_gear_account_new_password_cet_password_confirm, password);
		app.click(forget.findViewById(R.id.user_setting_gear_account_new_password_btn_confirm));
	}

	private void waitForStep(ForgetPasswordActivity forget, int child) {
		ViewFlipper flipper = (ViewFlipper) forget.findViewById(R.id.forget_password_vf);
		// Polls the displayed child, since each step switches only after its request is answered.
		app.waitFor("step " + child, () -> flipper.getDisplayedChild() == child, TIMEOUT);
	}
}
