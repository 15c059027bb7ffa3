/*
 * Tests the followed-users screen opened from the contact tab. It covers listing, filtering by
 * pinyin initials, unfollowing from a profile, and the sort popup. follow writes straight into the
 * backend graph, so the app learns of each follow from the server when the screen opens.
 */
package com.evlenix.papertape.android.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;

import java.util.Arrays;

import org.junit.Test;

import server.User;

public class ContactFragmentConcernActivityTest extends ContactTest {

	/** The users me follows, in the order followed. */
	private void follow(User me, User... users) {
		// Order matters: the default list is newest follow first, so following 王五, 张三, 李四 lists
		// 李四, 张三, 王五.
		for (User u : users) {
			backend.graph.concern(me.uid, u.uid);
		}
	}

	/** From the contact tab, the followed users. */
	private ListView openConcerns(User me) {
		MainTabActivity main = openContactTab(me);
		app.click(main.findViewById(R.id.maintab_contact_layout_concern));
		ContactFragmentConcernActivity concerns = app.waitForTop(ContactFragmentConcernActivity.class, TIMEOUT);
		return (ListView) concerns.findViewById(R.id.activity_contact_fragment_concern_lv);
	}

	@Test
	public void followedUsersAreListedFilteredAndAnUnfollowFromTheProfileRemovesTheRow() {
		User me = addUser("13800000001", "我");
		User wang = addUser("13900000001", "王五");
		final User zhang = addUser("13900000002", "张三");
		User li = addUser("13900000003", "李四");
		follow(me, wang, zhang, li);
		backend.graph.concern(li.uid, me.uid);

		ListView list = openConcerns(me);
		waitForRows(list, Arrays.asList("李四", "张三", "王五"));
		search(list, "zs");
		waitForRows(list, Arrays.asList("张三"));

		tapRow(list, "张三");
		UserProfileActivity profile = app.waitForTop(UserProfileActivity.class, TIMEOUT);
		assertEquals(zhang.uid, profile.getIntent().getLongExtra("uid", 0));
		app.waitFor("the page loaded", () -> app.findText("取消关注") != null, TIMEOUT);
		app.clickText("取消关注");
		app.waitFor("the follow ended", () -> !backend.graph.isConcerned(me.uid, zhang.uid), TIMEOUT);
		app.waitFor("the page told", () -> profile.getString(R.string.prompt_remove_concern).equals(app.latestToast()), TIMEOUT);
		app.back();

		app.waitForTop(ContactFragmentConcernActivity.class, TIMEOUT);
		// The zs filter is still in the search bar, so removing 张三 leaves the list empty. Clearing
		// the filter shows the remaining two in follow-time order.
		waitForRows(list, Arrays.<String>asList());
		search(list, "");
		waitForRows(list, Arrays.asList("李四", "王五"));
	}

	@Test
	public void theSortingPopupSortsByLetterDistanceAndTime() {
		// The distances from me are 王五 300, 张三 100 and 李四 900. By distance that gives 张三, 王五, 李四.
		// By letter (Li, Wang, Zhang) it gives 李四, 王五, 张三.
		User me = near("13800000001", "我", 0);
		follow(me, near("13900000001", "王五", 300), near("13900000002", "张三", 100), near("13900000003", "李四", 900));
		ListView list = openConcerns(me);
		waitForRows(list, Arrays.asList("李四", "张三", "王五"));

		app.clickText("排序");
		app.clickText("按字母排序");
		waitForRows(list, Arrays.asList("李四", "王五", "张三"));
		// Picking a sort must also close the popup, which the absence of another sort option
		// shows.
		assertFalse("the popup closed", app.findText("按距离排序") != null);
		app.clickText("排序");
		app.clickText("按距离排序");
		waitForRows(list, Arrays.asList("张三", "王五", "李四"));
		// The w filter stays applied across a sort change. Clearing it afterwards shows the
		// follow-time order just chosen.
		search(list, "w");
		waitForRows(list, Arrays.asList("王五"));
		app.clickText("排序");
		app.clickText("按关注时间排序");
		waitForRows(list, Arrays.asList("王五"));
		search(list, "");
		waitForRows(list, Arrays.asList("李四", "张三", "王五"));
	}
}
