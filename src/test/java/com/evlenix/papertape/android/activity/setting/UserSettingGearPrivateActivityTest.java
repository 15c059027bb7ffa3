/*
 * Checks the privacy settings page. The user's privacy map on the server sets five switches, and
 * each tap writes its key back. The reply is copied into the stored preferences, and reopening the
 * page shows the kept values. openPrivacy waits on a switch the server has set on, because that
 * switch turning checked shows the server's values have arrived.
 */
package com.evlenix.papertape.android.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.util.PreferencesManager;
import com.evlenix.papertape.android.view.SlideSwitch;

import java.util.Collections;

import org.junit.Test;

import server.User;

public class UserSettingGearPrivateActivityTest extends SettingTest {

	/** Opens the privacy page once the switch shows the server's "on". */
	private UserSettingGearPrivateActivity openPrivacy(MainTabActivity main, final int onSwitch) {
		app.click(main.findViewById(R.id.maintab_setting_layout_gear));
		UserSettingGearActivity gear = app.waitForTop(UserSettingGearActivity.class, TIMEOUT);
		app.click(gear.findViewById(R.id.activity_setting_gear_layout_private));
		final UserSettingGearPrivateActivity privacy = app.waitForTop(UserSettingGearPrivateActivity.class, TIMEOUT);
		// The switch passed in must be one the server turns on; mobile and id searchable are
		// already on by default, so waiting on them would not prove loading.
		app.waitFor("the server's switches", () -> switchOf(privacy, onSwitch).isChecked(), TIMEOUT);
		return privacy;
	}

	private static SlideSwitch switchOf(UserSettingGearPrivateActivity privacy, int id) {
		return (SlideSwitch) privacy.findViewById(id);
	}

	@Test
	public void eachSwitchIsKeptOnTheServerAndShownAgain() {
		final User me = addUser("13800000021", "小吴");
		// Only rejectPaper is set; the checks below show mobile and id searchable default to on
		// and the other two to off.
		me.privacy.put("rejectPaper", "1");
		MainTabActivity main = openMeTab(me);
		UserSettingGearPrivateActivity privacy = openPrivacy(main, R.id.setting_gear_private_ss_reject_papertape_message);
		assertTrue("searchable by phone unless set", switchOf(privacy, R.id.setting_gear_private_ss_mobile_searchable).isChecked());
		assertTrue(switchOf(privacy, R.id.setting_gear_private_ss_id_searchable).isChecked());
		assertFalse(switchOf(privacy, R.id.setting_gear_private_ss_recommend_friends).isChecked());
		assertFalse(switchOf(privacy, R.id.setting_gear_private_ss_check_me_all).isChecked());
		assertEquals("loading sends nothing back", Collections.singletonMap("rejectPaper", "1"), me.privacy);

		app.click(switchOf(privacy, R.id.setting_gear_private_ss_mobile_searchable));
		app.waitFor("kept on the server", () -> "0".equals(me.privacy.get("mobileSearchable")), TIMEOUT);
		app.click(switchOf(privacy, R.id.setting_gear_private_ss_check_me_all));
		app.waitFor("kept on the server", () -> "1".equals(me.privacy.get("checkMeAll")), TIMEOUT);
		app.click(switchOf(privacy, R.id.setting_gear_private_ss_reject_papertape_message));
		app.waitFor("kept on the server", () -> "0".equals(me.privacy.get("rejectPaper")), TIMEOUT);
		// Three keys are the seeded one plus two new ones, so each tap writes only its own key.
		assertEquals(3, me.privacy.size());
		final PreferencesManager preferences = PreferencesManager.getInstance();
		// The phone copy follows the server reply, so this waits. rejectPaper 0, mobileSearchable
		// 0 and checkMeAll 1 map to the three getters read here.
		app.waitFor("kept on the phone after the reply", () -> !preferences.getPrivacyNoPapertape(), TIMEOUT);
		assertFalse(preferences.getPrivacySearchByPhone());
		assertTrue(preferences.getPrivacyStrangerOpen());

		app.back();
		app.back();
		// The two backs leave the privacy page and then the gear page. This key is set straight on
		// the server, so the reopened page has to fetch again, and the wait is on this switch.
		me.privacy.put("recommendFriends", "1");
		privacy = openPrivacy(main, R.id.setting_gear_private_ss_recommend_friends);
		assertFalse(switchOf(privacy, R.id.setting_gear_private_ss_mobile_searchable).isChecked());
		assertTrue(switchOf(privacy, R.id.setting_gear_private_ss_id_searchable).isChecked());
		assertFalse(switchOf(privacy, R.id.setting_gear_private_ss_reject_papertape_message).isChecked());
		assertTrue(switchOf(privacy, R.id.setting_gear_private_ss_check_me_all).isChecked());
		// Four keys: reopening adds nothing beyond the change made on the server.
		assertEquals(4, me.privacy.size());
	}
}
