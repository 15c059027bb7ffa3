/*
 * Drives a whole friend request with two accounts that log in on the same phone one after the
 * other, checking the screens, the backend's friend graph and the messages the IM server keeps for
 * each user. The single test sends as the requester from the other's profile and waits for one
 * pending message for her, then leaves with logOut. It logs in as her, agrees from the new-friend
 * list and waits for him to reach her contacts. Then it logs out and back in as him to check the
 * contact row and the chat line. contactRow and text read rows that are laid out on screen.
 */
package com.evlenix.papertape.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.chat.ChatTest;
import com.evlenix.papertape.android.activity.contact.ContactFragmentNewFriendActivity;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.activity.setting.UserSettingGearActivity;
import com.evlenix.papertape.android.sqlite.dao.MyContact;

import org.junit.Test;

import server.User;

/**
 * A friend request over IM, both users on this phone in turn: one asks from the other's profile,
 * the other finds it among the new friends and agrees, and each then has the other in the contact
 * tab.
 */
public class ApplyingActivityTest extends ChatTest {

	/**
	 * Leaves the account through the me tab, the gear screen and its quit button, and returns only
	 * once the welcome screen is on top, so the next loginAs starts from there.
	 */
	private void logOut(MainTabActivity main) throws InterruptedException {
		// what the screen asked the backend has come in
		Thread.sleep(300);
		app.pump();
		app.click(main.findViewById(R.id.maintab_layout_tab_me));
		app.click(main.findViewById(R.id.maintab_setting_layout_gear));
		UserSettingGearActivity gear = app.waitForTop(UserSettingGearActivity.class, TIMEOUT);
		app.click(gear.findViewById(R.id.activity_setting_gear_btn_quit));
		app.waitForTop(WelcomeActivity.class, TIMEOUT);
	}

	/** The contact tab's row of the user, or null. */
	private static View contactRow(ListView list, User whom) {
		// Only laid-out rows are searched: child i holds the adapter item at the first visible
		// position plus i, so a user scrolled off the list gives null even when listed.
		for (int i = 0; i < list.getChildCount(); i++) {
			Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
			// The uid is turned into a string to match MyContact's user id; a matching row whose
			// body layout is hidden is skipped.
			if (item instanceof MyContact && String.valueOf(whom.uid).equals(((MyContact) item).getUser_id())
					&& list.getChildAt(i).findViewById(R.id.listitem_maintab_contact_body_layout).isShown()) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * The list may not hold its rows yet when this returns, so callers wait on contactRow.
	 */
	private ListView openContactTab(MainTabActivity main) {
		app.click(main.findViewById(R.id.maintab_layout_tab_contact));
		return (ListView) main.findViewById(R.id.maintab_contact_lv_list);
	}

	@Test
	public void aRequestFromAProfileIsAgreedToInTheNewFriendsListAndBothHaveTheOther() throws Exception {
		User me = addUser("13700000001", "阿明");
		User her = near("13700000002", "小红", 300);

		MainTabActivity main = loginAs(me);
		final UserProfileActivity profile = openProfileFromNearby(main, her);
		app.click(profile.findViewById(R.id.userprofile_foot_btn_add_contact));
		ApplyingActivity applying = app.waitForTop(ApplyingActivity.class, TIMEOUT);
		((EditText) applying.findViewById(R.id.applying_cet_message)).setText("我是隔壁班的阿明");
		app.click(applying.findViewById(R.id.applying_btn_submit));
		// Submitting closes the applying screen back onto the profile, so the toast is read only
		// once the profile is on top.
		app.waitFor("the request sent", () -> app.top() == profile, TIMEOUT);
		assertEquals("发送请求成功, 等待对方验证", app.latestToast());
		// The single pending message is the request she gets on her next login.
		app.waitFor("the server keeping it for her", () -> imServer.pending(her.uid).size() == 1, TIMEOUT);
		// Back leaves the profile so the main tabs are on top for logOut.
		app.back();
		logOut(main);

		// she logs in on this phone: the request waits among her new friends
		MainTabActivity hers = loginAs(her);
		ListView contacts = openContactTab(hers);
		app.waitFor("the new-friend mark", () -> hers.findViewById(R.id.maintab_contact_iv_newfriend_unread).isShown(), TIMEOUT);
		app.click(hers.findViewById(R.id.maintab_contact_layout_newfriend));
		ContactFragmentNewFriendActivity newFriends = app.waitForTop(ContactFragmentNewFriendActivity.class, TIMEOUT);
		ListView requests = (ListView) newFriends.findViewById(R.id.contact_fragment_newfriend_slv_list);
		// Exactly one row is expected, so child 0 is his request.
		app.waitFor("his request", () -> requests.getChildCount() == 1, TIMEOUT);
		View request = requests.getChildAt(0);
		assertEquals("阿明", text(request, R.id.listitem_contact_fragment_newfriend_htv_nickname));
		assertEquals("好友申请:我是隔壁班的阿明", text(request, R.id.listitem_contact_fragment_newfriend_htv_source));

		// a look at his profile first
		requests.performItemClick(request, 0, 0);
		// Tapping the request opens his profile; a shown add-contact button means it is seen as
		// someone not yet a friend.
		UserProfileActivity his = app.waitForTop(UserProfileActivity.class, TIMEOUT);
		app.waitFor("his page", () -> app.visibleTexts().contains("阿明"), TIMEOUT);
		assertTrue("a visitor's page", his.findViewById(R.id.userprofile_foot_btn_add_contact).isShown());
		app.back();

		// The row is fetched again inside the condition, since the list may rebind its child after
		// the tap.
		app.click(requests.getChildAt(0).findViewById(R.id.listitem_contact_fragment_newfriend_btn_agree));
		app.waitFor("agreed", () -> "已同意".equals(text(requests.getChildAt(0), R.id.listitem_contact_fragment_newfriend_btn_agree)), TIMEOUT);
		// The friendship must hold in both directions in the backend's graph.
		assertTrue(backend.graph.areFriends(me.uid, her.uid) && backend.graph.areFriends(her.uid, me.uid));
		// He is logged out, so her answer waits for him at the IM server as one message.
		app.waitFor("the answer kept for him", () -> imServer.pending(me.uid).size() == 1, TIMEOUT);
		app.back();
		// Back from the new-friend list returns to her main screen, whose contact list, opened
		// earlier, must now show him.
		app.waitFor("him in her contacts", () -> contactRow(contacts, me) != null, TIMEOUT);
		logOut(hers);

		// back on his account: she is in his contacts, and his chat with her says so
		main = loginAs(me);
		ListView mine = openContactTab(main);
		app.waitFor("her in his contacts", () -> contactRow(mine, her) != null, TIMEOUT);
		assertEquals("小红", text(contactRow(mine, her), R.id.listitem_maintab_contact_htv_nickname));
		// Once he is logged in the answer is delivered, so his queue at the server empties before
		// the chat is opened.
		app.waitFor("her answer taken", () -> imServer.pending(me.uid).isEmpty(), TIMEOUT);
		openConversation(openChatTab(main), her.uid);
		app.waitForTop(com.evlenix.papertape.android.activity.chat.FriendChatActivity.class, TIMEOUT);
		assertTrue(app.visibleTexts().contains("小红同意了你的好友申请，开始愉快聊天吧"));
	}

	/**
	 * Assumes the view under the id is a TextView.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
