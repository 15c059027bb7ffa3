/*
 * Checks the chat tab's conversation list end to end. Another user's phone sends two texts through
 * the IM server, and the row for her shows the count 2 and the latest text. The tab badge rises by
 * the same two, and opening the conversation clears both. unreadOf and tabBadge read a count only
 * when its view is shown, so an empty string means no badge at all rather than zero.
 */
package com.evlenix.papertape.android.activity.maintabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.chat.ChatTest;
import com.evlenix.papertape.android.activity.chat.FriendChatActivity;
import com.evlenix.papertape.android.pbservice.Peer;

import org.junit.Test;

import server.User;

public class MessageFragmentTest extends ChatTest {

	/** The unread count a row of the chat tab shows, "" when none. */
	private static String unreadOf(View row) {
		TextView unread = (TextView) row.findViewById(R.id.listitem_maintab_message_unread_number);
		return unread.isShown() ? unread.getText().toString() : "";
	}

	private static String tabBadge(MainTabActivity main) {
		TextView badge = (TextView) main.findViewById(R.id.maintab_htv_tab_chat_unread);
		return badge.isShown() ? badge.getText().toString() : "";
	}

	@Test
	public void conversationsShowTheirUnreadCountsUntilOpened() throws Exception {
		User me = addUser("13700000001", "阿明");
		User her = addUser("13700000002", "小红");
		makeFriends(me, her);
		Peer herPhone = phoneOf(her);

		MainTabActivity main = loginAs(me);
		// Waits for the IM login so the two texts below are sent to a user who is online.
		app.waitFor("the IM login", () -> imServer.isOnline(me.uid), TIMEOUT);
		String before = tabBadge(main);
		// The badge may already hold a count before this test's texts arrive, so the expected
		// values are built relative to it. For example, with 3 already shown, the check below
		// expects 5; an empty badge counts as 0.
		int others = before.isEmpty() ? 0 : Integer.parseInt(before);
		herPhone.sendText(me.uid, "明天的课取消了");
		herPhone.sendText(me.uid, "记得告诉大家");

		ListView list = openChatTab(main);
		// The list fills in asynchronously, so the row is looked up again inside the wait. Both
		// texts must have arrived before the assertions that follow.
		app.waitFor("her conversation with two unread", () -> conversationRow(list, her.uid) != null
				&& "2".equals(unreadOf(conversationRow(list, her.uid))), TIMEOUT);
		View row = conversationRow(list, her.uid);
		assertEquals("小红", ((TextView) row.findViewById(R.id.listitem_maintab_message_htv_nickname)).getText().toString());
		assertEquals("记得告诉大家", ((TextView) row.findViewById(R.id.listitem_maintab_message_htv_desc)).getText().toString());
		assertEquals(String.valueOf(others + 2), tabBadge(main));

		// Opening the conversation must show both texts and mark them read.
		openConversation(list, her.uid);
		app.waitForTop(FriendChatActivity.class, TIMEOUT);
		assertTrue(app.visibleTexts().contains("明天的课取消了"));
		assertTrue(app.visibleTexts().contains("记得告诉大家"));
		app.back();

		assertEquals(main, app.top());
		app.waitFor("the unread count cleared", () -> "".equals(unreadOf(conversationRow(list, her.uid))), TIMEOUT);
		// Once the texts are read, the badge falls back to the earlier count, or disappears when
		// that count was zero.
		assertEquals(others == 0 ? "" : String.valueOf(others), tabBadge(main));
		assertFalse(app.visibleTexts().contains("2"));
	}
}
