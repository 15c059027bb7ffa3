/*
 * Checks the what's-new pager. It must appear on the first login after the installed version code
 * rose, and its start button must lead to the main screen and record the new version. The same
 * pages must also open again from the about screen in settings. A shared helper pages through all
 * three pages and asserts that the start button appears only on the last one.
 */
package com.evlenix.papertape.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.evlenix.papertape.android.AppTest;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.activity.setting.UserSettingAboutActivity;
import com.evlenix.papertape.android.util.PreferencesManager;
import com.evlenix.papertape.android.util.VersionUtils;

import org.junit.Test;

import server.User;

public class WhatsNewActivityTest extends AppTest {

	/** Leafs through the pages: the start button is on the last one only. */
	private void leafThrough(WhatsNewActivity whatsNew) {
		ViewPager pager = (ViewPager) whatsNew.findViewById(R.id.whatsnew_vp_pager);
		// Exactly three pages are expected, so adding or removing a page breaks this helper.
		assertEquals(3, pager.getAdapter().getCount());
		assertNull("no start button on the first page", app.findText("开始使用"));
		// Starts at index 1 because page 0 is already shown.
		for (int page = 1; page < pager.getAdapter().getCount(); page++) {
			pager.setCurrentItem(page);
			// Pumping lets the new page lay out before the button is searched for.
			app.pump();
		}
		assertNotNull(app.findText("开始使用"));
	}

	@Test
	public void firstLoginAfterTheVersionRoseShowsThePagesAndAboutShowsThemAgain() {
		User user = addUser("13800000003", "小林");
		int version = VersionUtils.getVersionCode();
		// the last login was on the version before
		PreferencesManager.getInstance().setLastLoginVersionCode(version - 1);
		LoginActivity login = openLogin();
		((EditText) login.findViewById(R.id.login_cet_user)).setText(user.mobile);
		((EditText) login.findViewById(R.id.login_cet_password)).setText(PASSWORD);
		app.click(login.findViewById(R.id.login_btn_login));

		leafThrough(app.waitForTop(WhatsNewActivity.class, TIMEOUT));
		app.clickText("开始使用");
		MainTabActivity main = app.waitForTop(MainTabActivity.class, TIMEOUT);
		// Finishing the pages must store the current version, so the pages are not shown again at
		// the next login.
		assertEquals(version, PreferencesManager.getInstance().getLastLoginVersionCode());

		app.click(main.findViewById(R.id.maintab_layout_tab_me));
		app.click(main.findViewById(R.id.maintab_setting_layout_about));
		app.waitForTop(UserSettingAboutActivity.class, TIMEOUT);
		// The pages must open from settings even though this version has already been recorded.
		app.clickText("欢迎页");
		leafThrough(app.waitForTop(WhatsNewActivity.class, TIMEOUT));
	}
}
