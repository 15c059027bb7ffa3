/*
 * Runs two end-to-end scenarios of the IM connection through ChatTest helpers, a Peer for the
 * other phone and the test's ImServer. In the first, messages she sends while the user is logged
 * out stay pending on the server until login. They then show as an unread count of 2 in the chat
 * tab, leave the pending list, and raise a notification with no sound or vibration. Next the
 * server is stopped, so the user's message is marked failed; after a restart and the app's
 * reconnect pause it reaches her new connection and the failed mark clears. In the second
 * scenario, a login as the same user from another phone sends the first phone to the welcome
 * screen with the offline notice and stops its push service.
 */
package com.evlenix.papertape.android.pbservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.WelcomeActivity;
import com.evlenix.papertape.android.activity.chat.ChatTest;
import com.evlenix.papertape.android.activity.chat.FriendChatActivity;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.util.PreferencesManager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import server.ImServer;
import server.User;

/**
 * The IM connection as the user meets it: messages that wait while one side is offline, and the
 * forced logout when the account logs in on another phone.
 */
public class SocketClientTest extends ChatTest {

	@Test
	public void messagesWaitWhileEitherSideIsOfflineAndGoOutAfterwards() throws Exception {
		User me = addUser("13700000001", "阿明");
		User her = addUser("13700000002", "小红");
		makeFriends(me, her);
		Peer herPhone = phoneOf(her);

		// she writes while I am logged out: the server keeps it until my phone has it
		herPhone.sendText(me.uid, "看到回我");
		herPhone.sendText(me.uid, "急");
		// Both messages must be pending before the user logs in; this is the precondition for the
		// rest of the test.
		app.waitFor("the server keeping both", () -> imServer.pending(me.uid).size() == 2, TIMEOUT);
		MainTabActivity main = loginAs(me);
		ListView list = openChatTab(main);
		app.waitFor("both in the chat tab", () -> conversationRow(list, her.uid) != null
				&& "2".equals(((TextView) conversationRow(list, her.uid).findViewById(R.id.listitem_maintab_message_unread_number)).getText().toString()), TIMEOUT);
		app.waitFor("acked to the server", () -> imServer.pending(me.uid).isEmpty(), TIMEOUT);
		Notification silent = notifications().getNotification(3);
		assertNotNull(silent);
		assertNull("offline messages arrive silently", silent.sound);
		assertNull(silent.vibrate);

		// I write while the connection is down (the server gone for two minutes): it goes out once
		// the phone is connected again
		openConversation(list, her.uid);
		FriendChatActivity chat = app.waitForTop(FriendChatActivity.class, TIMEOUT);
		ListView messages = ((PullToRefreshListView) chat.findViewById(R.id.chat_clv_list)).getRefreshableView();
		// Stopping the server drops the connection. The wait below makes sure the client noticed
		// before the message is typed, so the message fails instead of going out.
		imServer.stop();
		app.waitFor("the drop noticed", () -> !SocketClient.getInstance().isConnected(), TIMEOUT);
		typeAndSend(chat.getWindow().getDecorView(), "刚才在地铁上");
		ImageView state = (ImageView) rowsOf(messages, "刚才在地铁上").get(0).findViewById(R.id.message_send_iv_status);
		app.waitFor("the failed mark", () -> state.getDrawable() != null
				&& shadowOf(state.getDrawable()).getCreatedFromResId() == R.drawable.ic_chat_status_error, TIMEOUT);
		// Thirty steps of 4 s of app time, two minutes in all, each followed by a short real sleep
		// so background threads get to run between steps.
		for (int s = 0; s < 120; s += 4) {
			app.advance(4000);
			Thread.sleep(20);
		}
		// A new server instance replaces the field and shares the backend's clock, so its time
		// follows the test's advanced time.
		imServer = ImServer.start();
		imServer.clock = backend::now;
		// Her phone has to connect again, this time to the new server.
		Peer herNewPhone = phoneOf(her);
		// reconnecting pauses three minutes after repeated failures
		for (int s = 0; s < 4 * 60 && herNewPhone.received(1, 1).isEmpty(); s += 4) {
			app.advance(4000);
			Thread.sleep(20);
		}
		app.waitFor("the message at her phone", () -> herNewPhone.received(1, 1).size() == 1, TIMEOUT);
		assertEquals("刚才在地铁上", herNewPhone.received(1, 1).get(0).getText());
		app.waitFor("the failed mark gone", () -> state.getDrawable() == null, TIMEOUT);
	}

	@Test
	public void loggingInOnAnotherPhoneSendsTheFirstToWelcomeWithTheOfflineNotice() throws Exception {
		User me = addUser("13700000001", "阿明");
		loginAs(me);
		app.waitFor("the IM login", () -> imServer.isOnline(me.uid), TIMEOUT);

		// Connecting a second Peer as the same user is the login on the other phone; the app
		// itself is not touched.
		Peer otherPhone = phoneOf(me);
		WelcomeActivity welcome = app.waitForTop(WelcomeActivity.class, TIMEOUT);
		app.waitFor("the offline notice", () -> app.findText("下线通知") != null, TIMEOUT);
		assertTrue(app.visibleTexts().contains("你的账号在另一台手机登录。如非本人操作，则密码可能已泄露，建议修改密码。"));
		assertFalse("the first phone stops reconnecting", PreferencesManager.getInstance().getPushServiceStarted());
		// A minute of app time passes to show that the first phone does not reconnect and take the
		// account back.
		app.advance(60000);
		assertTrue("the other phone keeps the account", imServer.isOnline(me.uid) && otherPhone.isConnected());
		assertEquals(welcome, app.top());
	}
}
