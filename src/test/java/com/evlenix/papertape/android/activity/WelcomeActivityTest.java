/*
 * Checks the welcome screen's two start-up paths. Without a session, the login and register
 * buttons appear only after a pause, and login opens the login screen. With a stored session that
 * survives a process restart, the welcome screen goes straight to the main screen and the client
 * uses the stored user id.
 */
package com.evlenix.papertape.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evlenix.papertape.android.AppTest;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;

import org.junit.Test;

import server.User;

public class WelcomeActivityTest extends AppTest {

	@Test
	public void launchWithoutSessionShowsLoginAndRegisterAfterThePause() {
		WelcomeActivity welcome = app.launch(WelcomeActivity.class);
		View login = welcome.findViewById(R.id.welcome_btn_login);
		View register = welcome.findViewById(R.id.welcome_btn_register);
		// Checked right after launch, when the welcome pause is still running.
		assertFalse("no buttons during the welcome pause", login.isShown() || register.isShown());

		app.waitFor("the login and register buttons", () -> login.isShown() && register.isShown(), TIMEOUT);
		assertEquals(welcome, app.top());
		app.click(login);
		// The click is checked at once, with no wait, so the login screen must be on top directly
		// after the click.
		assertTrue(app.top() instanceof LoginActivity);
	}

	@Test
	public void relaunchWithStoredSessionOpensTheMainScreenByItself() {
		User user = addUser("13912345678", "阿明");
		loginAs(user);

		// Drops in-memory state, so the next launch can rely only on what login stored.
		app.restartProcess();
		WelcomeActivity welcome = app.launch(WelcomeActivity.class);
		app.waitForTop(MainTabActivity.class, TIMEOUT);
		assertFalse(welcome.findViewById(R.id.welcome_btn_login).isShown());
		// Both ids are turned into text so they compare equal whatever numeric type each has.
		assertEquals(String.valueOf(user.uid), String.valueOf(com.evlenix.papertape.android.service.ServiceClient.getUserId()));
	}
}
