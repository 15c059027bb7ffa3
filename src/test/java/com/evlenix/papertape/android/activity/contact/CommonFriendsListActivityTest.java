/*
 * Checks the common-friends path from a nearby user's profile. Of each user's three friends, only
 * the two they share should be listed. Tapping one opens that friend's profile, and going back
 * returns to the list.
 */
package com.evlenix.papertape.android.activity.contact;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;

import org.junit.Test;

import server.User;

public class CommonFriendsListActivityTest extends ContactTest {

	@Test
	public void theProfileListsTheFriendsInCommonAndOneOpensInTheirProfile() {
		User me = addUser("13800000001", "我");
		User her = near("13900000002", "小红", 300);
		User zhang = addUser("13900000003", "张三");
		User li = addUser("13900000004", "李四");
		makeFriends(me, zhang);
		makeFriends(me, li);
		// Each side has one friend the other lacks, so a list showing more than the shared ones
		// would include 王五 or 赵六.
		makeFriends(me, addUser("13900000005", "王五"));
		makeFriends(her, li);
		makeFriends(her, zhang);
		makeFriends(her, addUser("13900000006", "赵六"));

		UserProfileActivity profile = openProfileFromNearby(me, her);
		// The common-friends row shows only after the profile has loaded, so it is polled before
		// the click.
		app.waitFor("the common friends", () -> profile.findViewById(R.id.userprofile_commonfriends_root).isShown(), TIMEOUT);
		app.click(profile.findViewById(R.id.userprofile_commonfriends_root));
		CommonFriendsListActivity common = app.waitForTop(CommonFriendsListActivity.class, TIMEOUT);
		ListView list = ((PullToRefreshListView) common.findViewById(R.id.user_setting_gear_black_ass_ptlv_list)).getRefreshableView();
		// The expected order is 张三 then 李四, even though her friendships were made in the opposite
		// order.
		waitForRows(list, Arrays.asList("张三", "李四"));

		tapRow(list, "李四");
		UserProfileActivity his = app.waitForTop(UserProfileActivity.class, TIMEOUT);
		assertEquals(li.uid, his.getIntent().getLongExtra("uid", 0));
		app.back();
		app.waitForTop(CommonFriendsListActivity.class, TIMEOUT);
	}
}
