/*
 * Logs a returning user in through the login screen against the test backend and checks three
 * outcomes. A correct login lands on the main tabs with the nearby page shown, starts the push
 * service, stores the user id and leaves only the main screen on the stack. A wrong password keeps
 * login on top with an error toast and no session. A short phone number is refused before any
 * request. The @Before method seeds the user and the seen version, and typeAndLogin fills both
 * fields and taps the button, leaving the waiting to the caller.
 */
package com.evlenix.papertape.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.evlenix.papertape.android.AppTest;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.activity.maintabs.NearByFragment;
import com.evlenix.papertape.android.pbservice.PBPushService;
import com.evlenix.papertape.android.util.PreferencesManager;
import com.evlenix.papertape.android.util.VersionUtils;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

import server.User;

public class LoginActivityTest extends AppTest {
	/**
	 * Seeded before each test; each test logs in with its mobile number and the shared PASSWORD.
	 */
	private User mUser;

	@Before
	public void returningUser() {
		mUser = addUser("13512345678", "小红");
		// this version's what's-new pages were seen before
		PreferencesManager.getInstance().setLastLoginVersionCode(VersionUtils.getVersionCode());
	}

	private LoginActivity typeAndLogin(String phone, String password) {
		LoginActivity login = openLogin();
		((EditText) login.findViewById(R.id.login_cet_user)).setText(phone);
		((EditText) login.findViewById(R.id.login_cet_password)).setText(password);
		app.click(login.findViewById(R.id.login_btn_login));
		return login;
	}

	@Test
	public void loginOpensTheNearbyTabAndClosesLoginAndWelcomeBehindIt() {
		typeAndLogin(mUser.mobile, PASSWORD);
		MainTabActivity main = app.waitForTop(MainTabActivity.class, TIMEOUT);

		assertEquals("附近", ((TextView) main.findViewById(R.id.mainheader_stv_title)).getText().toString());
		boolean nearbyShown = false;
		// All five tags, maintab_0 to maintab_4, must have fragments. Every visible one must be
		// the nearby page, and at least one must be visible.
		for (int tab = 0; tab < 5; tab++) {
			Fragment f = main.getSupportFragmentManager().findFragmentByTag("maintab_" + tab);
			if (f.isVisible()) {
				assertTrue("only the nearby page shows", f instanceof NearByFragment);
				nearbyShown = true;
			}
		}
		assertTrue(nearbyShown);
		assertNotNull("the IM connection's service runs", app.service(PBPushService.class));
		// Only the first two recorded paths are compared: the update check comes first, the login
		// request second.
		assertEquals(Arrays.asList("/login/check_update", "/login/login_by_mobile"),
				backend.requests.subList(0, 2));
		assertEquals(mUser.uid, PreferencesManager.getInstance().getUserId());

		app.back();
		// An empty stack after a single back shows that the login and welcome screens were already
		// finished.
		assertEquals("leaving the main screen leaves the app", Collections.emptyList(), app.stack());
	}

	@Test
	public void wrongPasswordShowsTheErrorAndStaysOnLogin() {
		LoginActivity login = typeAndLogin(mUser.mobile, "not-" + PASSWORD);
		app.waitFor("the error toast", () -> app.latestToast() != null, TIMEOUT);

		assertEquals(login.getString(R.string.prompt_phone_or_password_error), app.latestToast());
		assertEquals(login, app.top());
		assertTrue(backend.requests.contains("/login/login_by_mobile"));
		// The failed login stored no session id.
		assertTrue(android.text.TextUtils.isEmpty(PreferencesManager.getInstance().getSessionID()));
	}

	@Test
	public void malformedPhoneIsRefusedBeforeAnyRequest() {
		// Seven digits fail the app's phone check, so the backend request list stays empty.
		LoginActivity login = typeAndLogin("1351234", PASSWORD);
		// Runs the click's posted work, so any toast or request would already have happened.
		app.pump();

		assertEquals(login.getString(R.string.prompt_phonenumber_error), app.latestToast());
		assertEquals(login, app.top());
		assertEquals(Collections.emptyList(), backend.requests);
	}
}
