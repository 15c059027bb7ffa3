/*
 * Drives the account page of the settings through the running app and a fake backend. openAccount
 * walks from the me tab through the gear page to the account page, and toCodeStep moves the
 * phone-change flow from its new-phone step to its code step. The tests check the password gate,
 * the code the backend texts, and that the bound phone changes both on the backend's user and in
 * the stored preferences after a restart. They also check where the password and email rows lead.
 * Each test adds its own user with a distinct number.
 */
package com.evlenix.papertape.android.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.SmsInbox;
import com.evlenix.papertape.android.activity.WelcomeActivity;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.activity.register.ForgetPasswordActivity;
import com.evlenix.papertape.android.util.PreferencesManager;

import org.junit.Test;

import server.User;

public class UserSettingGearAccountActivityTest extends SettingTest {
	/**
	 * Number bound in place of the user's own; it is none of the numbers these tests register with
	 * addUser.
	 */
	private static final String NEW_PHONE = "13700000099";

	/**
	 * Returns only once the phone row shows me.mobile, so the assertions that follow read loaded
	 * data and not an empty label.
	 */
	private UserSettingGearAccountActivity openAccount(final User me) {
		MainTabActivity main = openMeTab(me);
		app.click(main.findViewById(R.id.maintab_setting_layout_gear));
		UserSettingGearActivity gear = app.waitForTop(UserSettingGearActivity.class, TIMEOUT);
		app.click(gear.findViewById(R.id.activity_setting_gear_layout_account));
		final UserSettingGearAccountActivity account = app.waitForTop(UserSettingGearAccountActivity.class, TIMEOUT);
		app.waitFor("the account", () -> me.mobile.equals(text(account, R.id.setting_gear_account_htv_phone)), TIMEOUT);
		return account;
	}

	/** Types the phone into the new phone step and waits for the code step. */
	private void toCodeStep(final UserSettingGearAccountActivity account, String phone) {
		// The null check lets this wait start before the step's view exists; isShown alone would
		// be called on null.
		app.waitFor("the new phone step", () -> account.findViewById(R.id.user_setting_gear_account_new_phone_cet_phone_no) != null
				&& account.findViewById(R.id.user_setting_gear_account_new_phone_cet_phone_no).isShown(), TIMEOUT);
		type(account, R.id.user_setting_gear_account_new_phone_cet_phone_no, phone);
		app.click(account.findViewById(R.id.user_setting_gear_account_new_phone_btn_next));
		app.waitFor("the code step", () -> account.findViewById(R.id.user_setting_gear_account_identify_code_cet_identify_code) != null
				&& account.findViewById(R.id.user_setting_gear_account_identify_code_cet_identify_code).isShown(), TIMEOUT);
	}

	@Test
	public void changingTheBoundPhoneAsksThePasswordAndACodeAndThenLoginTakesTheNewPhone() {
		// Installed before the flow starts, so it is in place when the texted code is delivered
		// further down.
		SmsInbox inbox = SmsInbox.install();
		final User me = addUser("13700000001", "小黄");
		final UserSettingGearAccountActivity account = openAccount(me);
		assertEquals(me.paperNo, text(account, R.id.setting_gear_account_htv_papertape_no));

		app.click(account.findViewById(R.id.setting_gear_account_phone_layout));
		type(account, R.id.user_setting_gear_account_phone_password, "wrong-password");
		app.click(account.findViewById(R.id.user_setting_gear_account_phone_btn_next));
		// A wrong password must give this toast and leave the password step showing, which the
		// next line checks.
		app.waitFor("the password refused", () -> "账号密码不匹配".equals(app.latestToast()), TIMEOUT);
		assertTrue(account.findViewById(R.id.user_setting_gear_account_phone_password).isShown());

		type(account, R.id.user_setting_gear_account_phone_password, PASSWORD);
		app.click(account.findViewById(R.id.user_setting_gear_account_phone_btn_next));
		toCodeStep(account, NEW_PHONE);
		// the code texted to the new phone arrives, fills itself in, and the step goes on by itself
		String sms = backend.registration.lastSms(NEW_PHONE);
		assertNotNull("a code was texted to the new phone", sms);
		// No button is pressed after delivery, so the wait below passes only if the app reads the
		// SMS and finishes the step by itself.
		inbox.receive("10690000", sms);
		app.waitFor("the account with the new phone", () -> NEW_PHONE.equals(text(account, R.id.setting_gear_account_htv_phone))
				&& account.findViewById(R.id.setting_gear_account_htv_phone).isShown(), TIMEOUT);
		// me is the backend's own record, so this checks the binding on the server, not just the
		// label on the page.
		assertEquals(NEW_PHONE, me.mobile);

		// the app starts again and logs in with the new phone by itself
		app.restartProcess();
		app.launch(WelcomeActivity.class);
		app.waitForTop(MainTabActivity.class, TIMEOUT);
		// The stored phone must be the new one while the stored uid stays the same, so the restart
		// logs into the same account under the new number.
		assertEquals(NEW_PHONE, PreferencesManager.getInstance().getPhoneNo());
		assertEquals(me.uid, PreferencesManager.getInstance().getUserId());
	}

	@Test
	public void aNumberTypedAgainAfterGoingBackFromTheCodeStepIsTheOneVerifiedAndBound() {
		final User me = addUser("13700000003", "小黄");
		final UserSettingGearAccountActivity account = openAccount(me);
		app.click(account.findViewById(R.id.setting_gear_account_phone_layout));
		type(account, R.id.user_setting_gear_account_phone_password, PASSWORD);
		app.click(account.findViewById(R.id.user_setting_gear_account_phone_btn_next));
		toCodeStep(account, "13700000098");
		// Going back from the code step returns to the new-phone step. The code typed next is the
		// one for NEW_PHONE only, so the binding must follow the number typed last and not the
		// first one.
		app.back();
		toCodeStep(account, NEW_PHONE);
		// the code texted to the number typed last, typed in by hand
		type(account, R.id.user_setting_gear_account_identify_code_cet_identify_code, backend.registration.lastCode(NEW_PHONE));
		app.click(account.findViewById(R.id.user_setting_gear_account_identify_code_btn_next));
		app.waitFor("the account with the new phone", () -> NEW_PHONE.equals(text(account, R.id.setting_gear_account_htv_phone))
				&& account.findViewById(R.id.setting_gear_account_htv_phone).isShown(), TIMEOUT);
		assertEquals(NEW_PHONE, me.mobile);
	}

	@Test
	public void thePasswordRowLeadsToForgotPasswordAndTheEmailRowToTheEmailSteps() {
		User me = addUser("13700000002", "小黄");
		final UserSettingGearAccountActivity account = openAccount(me);

		app.click(account.findViewById(R.id.setting_gear_account_password_layout));
		app.waitForTop(ForgetPasswordActivity.class, TIMEOUT);
		app.back();
		// Activities compare by identity, so back must land on this same account page instance.
		assertEquals(account, app.top());

		app.click(account.findViewById(R.id.setting_gear_account_email_layout));
		// The email steps switch inside the same activity: after next, the complete view shows and
		// the text field is hidden.
		assertTrue(account.findViewById(R.id.user_setting_gear_account_email_text).isShown());
		type(account, R.id.user_setting_gear_account_email_text, "xiaohuang@example.com");
		app.click(account.findViewById(R.id.user_setting_gear_account_email_btn_next));
		assertTrue(account.findViewById(R.id.user_setting_gear_account_email_complete).isShown());
		assertFalse(account.findViewById(R.id.user_setting_gear_account_email_text).isShown());
	}
}
