/*
 * Logs in, quits from the gear settings screen, and checks that only the welcome screen with both
 * buttons is left and that the push service flag is off. After a simulated process restart,
 * launching the welcome screen again must send no request to the backend, so no saved login is
 * used.
 */
package com.evlenix.papertape.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.evlenix.papertape.android.AppTest;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.WelcomeActivity;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.activity.setting.UserSettingGearActivity;

import java.util.Collections;

import org.junit.Test;

public class LoginUtilsTest extends AppTest {

	@Test
	public void quitFromTheGearMenuReturnsToWelcomeAndTheNextLaunchDoesNotLogIn() {
		MainTabActivity main = loginAs(addUser("13600000001", "大卫"));
		app.click(main.findViewById(R.id.maintab_layout_tab_me));
		app.click(main.findViewById(R.id.maintab_setting_layout_gear));
		UserSettingGearActivity gear = app.waitForTop(UserSettingGearActivity.class, TIMEOUT);
		app.click(gear.findViewById(R.id.activity_setting_gear_btn_quit));

		WelcomeActivity welcome = app.waitForTop(WelcomeActivity.class, TIMEOUT);
		app.waitFor("Welcome's buttons", () -> welcome.findViewById(R.id.welcome_btn_login).isShown()
				&& welcome.findViewById(R.id.welcome_btn_register).isShown(), TIMEOUT);
		assertEquals("the screens above Welcome are gone", Collections.singletonList(welcome), app.stack());
		assertFalse(PreferencesManager.getInstance().getPushServiceStarted());

		app.restartProcess();
		// Counted after the restart, so any request the launch makes shows up as a difference.
		int requests = backend.requests.size();
		WelcomeActivity again = app.launch(WelcomeActivity.class);
		app.waitFor("Welcome's buttons", () -> again.findViewById(R.id.welcome_btn_login).isShown(), TIMEOUT);
		assertEquals(Collections.singletonList(again), app.stack());
		assertEquals("no login tried", requests, backend.requests.size());
	}
}
