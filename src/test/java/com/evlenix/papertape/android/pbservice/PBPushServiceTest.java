/*
 * Drives the app end to end through ChatTest's helpers: two befriended users, the test logged in
 * as one while the other's Peer sends texts over IM. The first message, sent with no chat screen
 * open, must raise notification id 3 with her name, the text, the default notification sound and a
 * 500/200 vibration pattern. The test then turns sound off through the me tab's gear and
 * notification settings, sends again, and expects vibration without sound. Finally it fires the
 * notification's content intent, checks that the chat shows both texts and the notification is
 * gone, and that back lands on the main screen's chat tab.
 */
package com.evlenix.papertape.android.pbservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.media.RingtoneManager;
import android.widget.CompoundButton;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.chat.ChatTest;
import com.evlenix.papertape.android.activity.chat.FriendChatActivity;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.activity.setting.UserSettingGearActivity;
import com.evlenix.papertape.android.activity.setting.UserSettingGearNotificationActivity;
import com.evlenix.papertape.android.event.MainTabChangeEvent;

import java.lang.reflect.Field;

import org.junit.Test;

import server.User;

/** The notifications PBPushService raises for messages no open chat screen shows. */
public class PBPushServiceTest extends ChatTest {

	/**
	 * Reads a notification extra as a String, or null when that extra is not set.
	 */
	private static String text(Notification n, String key) {
		CharSequence s = n.extras.getCharSequence(key);
		return s == null ? null : s.toString();
	}

	@Test
	public void aMessageWithNoChatOpenRingsVibratesAsSetAndItsTapOpensTheChat() throws Exception {
		User me = addUser("13700000001", "阿明");
		User her = addUser("13700000002", "小红");
		makeFriends(me, her);
		Peer herPhone = phoneOf(her);
		MainTabActivity main = loginAs(me);
		// Waits until the IM server reports this user online, so her message goes to a connected
		// client.
		app.waitFor("the IM login", () -> imServer.isOnline(me.uid), TIMEOUT);

		herPhone.sendText(me.uid, "下课了吗");
		app.waitFor("the notification", () -> notifications().getNotification(3) != null, TIMEOUT);
		Notification n = notifications().getNotification(3);
		assertEquals("小红", text(n, Notification.EXTRA_TITLE));
		assertEquals("下课了吗", text(n, Notification.EXTRA_TEXT));
		assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), n.sound);
		assertArrayEquals(new long[] { 500, 200 }, n.vibrate);

		// sound off in the settings: the next one only vibrates
		app.click(main.findViewById(R.id.maintab_layout_tab_me));
		app.click(main.findViewById(R.id.maintab_setting_layout_gear));
		UserSettingGearActivity gear = app.waitForTop(UserSettingGearActivity.class, TIMEOUT);
		app.click(gear.findViewById(R.id.activity_setting_gear_layout_notification));
		UserSettingGearNotificationActivity settings = app.waitForTop(UserSettingGearNotificationActivity.class, TIMEOUT);
		CompoundButton sound = (CompoundButton) settings.findViewById(R.id.setting_gear_notification_ss_sound);
		answered("/user/get_msg_notice");
		assertTrue(sound.isChecked());
		// One click turns sound off; the vibration setting is left as it was.
		app.click(sound);
		app.back();
		app.back();
		// Two backs leave both settings screens. The main screen must be on top again so no chat
		// screen is open when the second message arrives.
		assertEquals(main, app.top());

		herPhone.sendText(me.uid, "图书馆见");
		// The same notification id is reused, so the wait polls that notification until its text
		// changes to the second message.
		app.waitFor("the second notification", () -> "图书馆见".equals(text(notifications().getNotification(3), Notification.EXTRA_TEXT)), TIMEOUT);
		n = notifications().getNotification(3);
		assertNull("no sound", n.sound);
		assertArrayEquals(new long[] { 500, 200 }, n.vibrate);

		// its tap opens the chat; back from there lands on the chat tab
		n.contentIntent.send();
		FriendChatActivity chat = app.waitForTop(FriendChatActivity.class, TIMEOUT);
		assertTrue(app.visibleTexts().contains("下课了吗"));
		assertTrue(app.visibleTexts().contains("图书馆见"));
		assertNull("the notification goes", notifications().getNotification(3));
		app.back();
		assertEquals(main, app.top());
		assertEquals(MainTabChangeEvent.TAB_CHAT, currentTab(main));
	}

	private static int currentTab(MainTabActivity main) throws ReflectiveOperationException {
		// Reads the private field mCurrentTab by reflection; renaming that field breaks this test
		// at run time, not at compile time.
		Field tab = MainTabActivity.class.getDeclaredField("mCurrentTab");
		tab.setAccessible(true);
		return tab.getInt(main);
	}
}
