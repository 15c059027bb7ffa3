/*
 * Checks the blocked-users page of the settings. The backend records blocks in both directions,
 * the page lists only the people this user blocked, and unblocking one from her profile drops her
 * row once the user comes back.
 */
package com.evlenix.papertape.android.activity.setting;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.activity.contact.ContactTest;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;

import org.junit.Test;

import server.User;

public class UserSettingGearBlackAssActivityTest extends ContactTest {

	@Test
	public void theBlockedAreListedAndUnblockingFromTheProfileRemovesTheRow() {
		User me = addUser("13800000001", "我");
		final User her = addUser("13900000002", "小红");
		User him = addUser("13900000003", "小刚");
		backend.graph.block(me.uid, her.uid, backend.now());
		backend.graph.block(me.uid, him.uid, backend.now());
		backend.graph.block(her.uid, me.uid, backend.now());

		MainTabActivity main = loginAs(me);
		app.click(main.findViewById(R.id.maintab_layout_tab_me));
		app.click(main.findViewById(R.id.maintab_setting_layout_gear));
		UserSettingGearActivity gear = app.waitForTop(UserSettingGearActivity.class, TIMEOUT);
		app.click(gear.findViewById(R.id.activity_setting_gear_layout_black_ass));
		UserSettingGearBlackAssActivity blocked = app.waitForTop(UserSettingGearBlackAssActivity.class, TIMEOUT);
		// The list is taken once and checked again after returning, so the page must refresh this
		// same list and not a rebuilt one.
		ListView list = ((PullToRefreshListView) blocked.findViewById(R.id.user_setting_gear_black_ass_ptlv_list)).getRefreshableView();
		waitForRows(list, Arrays.asList("小红", "小刚"));

		tapRow(list, "小红");
		UserProfileActivity profile = app.waitForTop(UserProfileActivity.class, TIMEOUT);
		// The profile must open for the tapped user; the uid extra is read with 0 as the fallback.
		assertEquals(her.uid, profile.getIntent().getLongExtra("uid", 0));
		app.waitFor("the page loaded", () -> profile.findViewById(R.id.userprofile_foot).isShown(), TIMEOUT);
		app.click(profile.findViewById(R.id.userprofile_ll_more_layout));
		app.clickText("取消拉黑");
		// The backend is checked before the toast, so a toast alone cannot pass the test.
		app.waitFor("the block removed", () -> !backend.graph.isBlocked(me.uid, her.uid), TIMEOUT);
		app.waitFor("the page told", () -> profile.getString(R.string.prompt_remove_badass).equals(app.latestToast()), TIMEOUT);
		app.back();

		app.waitForTop(UserSettingGearBlackAssActivity.class, TIMEOUT);
		waitForRows(list, Arrays.asList("小刚"));
	}
}
