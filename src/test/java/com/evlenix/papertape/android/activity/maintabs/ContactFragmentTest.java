/*
 * Tests the friend list on the contact tab. Friends are sorted by the pinyin of their names under
 * section letters, and a row opens the friend's profile with its send-message button. The search
 * bar filters by pinyin initials or by full pinyin. Section rows come through rows as their
 * letter, so the expected lists mix letters and names.
 */
package com.evlenix.papertape.android.activity.maintabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.activity.contact.ContactTest;

import java.util.Arrays;

import org.junit.Test;

import server.User;

public class ContactFragmentTest extends ContactTest {

	@Test
	public void friendsAreListedByPinyinUnderTheirLettersAndARowOpensTheProfile() {
		User me = addUser("13800000001", "我");
		User zhang = addUser("13800000002", "张三");
		User li = addUser("13800000003", "李四");
		makeFriends(me, zhang);
		// Friendships made with either argument order must be listed. 王五 is only a friend of a
		// friend and must not appear.
		makeFriends(li, me);
		makeFriends(me, addUser("13800000004", "阿明"));
		makeFriends(me, addUser("13800000005", "Bob"));
		makeFriends(me, addUser("13800000006", "007"));
		makeFriends(zhang, addUser("13800000007", "王五"));

		MainTabActivity main = openContactTab(me);
		ListView list = (ListView) main.findViewById(R.id.maintab_contact_lv_list);
		// A name starting with a digit goes under # at the end, so 007 comes after 张三.
		waitForRows(list, Arrays.asList("A", "阿明", "B", "Bob", "L", "李四", "Z", "张三", "#", "007"));

		tapRow(list, "李四");
		final UserProfileActivity profile = app.waitForTop(UserProfileActivity.class, TIMEOUT);
		assertEquals(li.uid, profile.getIntent().getLongExtra("uid", 0));
		app.waitFor("the page loaded", () -> profile.findViewById(R.id.userprofile_foot).isShown(), TIMEOUT);
		// The send-message button in the foot is what marks this as a friend's profile.
		assertTrue("a friend's page", profile.findViewById(R.id.userprofile_foot_others_btn_sendmessage).isShown());
		assertTrue(app.visibleTexts().contains("李四"));
	}

	@Test
	public void theSearchBarFindsAFriendByTheFirstLettersOfAChineseName() {
		User me = addUser("13800000001", "我");
		makeFriends(me, addUser("13800000002", "张三"));
		makeFriends(me, addUser("13800000003", "张小明"));
		makeFriends(me, addUser("13800000004", "李四"));
		MainTabActivity main = openContactTab(me);
		ListView list = (ListView) main.findViewById(R.id.maintab_contact_lv_list);
		waitForRows(list, Arrays.asList("L", "李四", "Z", "张三", "张小明"));

		// zxm matches the initials of 张小明 only, while zhang matches the shared first character of
		// both 张 names. While a filter is applied the section letters are left out.
		search(list, "zxm");
		waitForRows(list, Arrays.asList("张小明"));
		search(list, "zhang");
		waitForRows(list, Arrays.asList("张三", "张小明"));
		search(list, "");
		waitForRows(list, Arrays.asList("L", "李四", "Z", "张三", "张小明"));
	}
}
