/*
 * Checks the notification settings page against a fake chat server and Robolectric's notification
 * manager. The user's notice map on the server sets the three switches, and each tap writes keys
 * back to that map. Messages pushed over the chat connection then give notifications whose sound,
 * vibration and presence follow the switches. The helpers build a text message, push it, and find
 * its notification by the end of its ticker text.
 */
package com.evlenix.papertape.android.activity.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.view.SlideSwitch;

import java.util.Collections;

import im.pb.MessageFactory;

import org.junit.Test;

import server.User;

public class UserSettingGearNotificationActivityTest extends SettingTest {

	/** A text message from one user, to another (type 1) or to a quick chat (type 3, to the room). */
	private static MessageFactory.IMMessage message(int type, User from, long target, String text) {
		// Every message built here has an empty avatar, content type 1 and the current clock as
		// its time.
		return MessageFactory.IMMessage.newBuilder().setType(type).setFrom(from.uid).setTarget(target)
				.setTime(System.currentTimeMillis())
				.setSender(MessageFactory.UserExtra.newBuilder().setName(from.nickname).setAvatar(""))
				.setBody(MessageFactory.IMBody.newBuilder().setText(text).setContentType(1)).build();
	}

	/** The notification now showing a message with this text, or null. */
	private Notification notificationOf(String text) {
		NotificationManager manager = (NotificationManager) app.application().getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(manager).getAllNotifications()) {
			// A ticker ending in :在吗 matches the text 在吗, so each test uses texts that differ, or
			// an older notification would be found.
			if (n.tickerText != null && n.tickerText.toString().endsWith(":" + text)) {
				return n;
			}
		}
		return null;
	}

	/** Pushes the message to the user and waits for its notification. */
	private Notification notified(User to, MessageFactory.IMMessage message, boolean group) {
		final String text = message.getBody().getText();
		imServer.push(to.uid, group, message);
		// The lambda's result is not kept, so the notification is looked up once more after the
		// wait.
		app.waitFor("the notification of " + text, () -> notificationOf(text) != null, TIMEOUT);
		return notificationOf(text);
	}

	@Test
	public void theSwitchesChangeWhatChatNotificationsDoAndAreKeptOnTheServer() {
		final User me = addUser("13800000031", "小周");
		User friend = addUser("13800000032", "小吴");
		// Only vibration is off on the server and the other keys are absent; the page then shows
		// sound and quick chat on, so absent keys read as on.
		me.notice.put("shakeOpen", "0");
		MainTabActivity main = openMeTab(me);
		// The pushes below need the user online on the chat server.
		app.waitFor("the chat connection", () -> imServer.isOnline(me.uid), TIMEOUT);
		app.click(main.findViewById(R.id.maintab_setting_layout_gear));
		UserSettingGearActivity gear = app.waitForTop(UserSettingGearActivity.class, TIMEOUT);
		app.click(gear.findViewById(R.id.activity_setting_gear_layout_notification));
		UserSettingGearNotificationActivity page = app.waitForTop(UserSettingGearNotificationActivity.class, TIMEOUT);
		final SlideSwitch sound = (SlideSwitch) page.findViewById(R.id.setting_gear_notification_ss_sound);
		final SlideSwitch vibration = (SlideSwitch) page.findViewById(R.id.setting_gear_notification_ss_vibrator);
		SlideSwitch quickChat = (SlideSwitch) page.findViewById(R.id.setting_gear_notification_ss_quick_chat_message);
		app.waitFor("the server's switches", () -> !vibration.isChecked(), TIMEOUT);
		assertTrue(sound.isChecked());
		assertTrue(quickChat.isChecked());
		// The map still holding only the seeded key shows that loading the switches writes nothing
		// back.
		assertEquals("loading sends nothing back", Collections.singletonMap("shakeOpen", "0"), me.notice);

		Notification n = notified(me, message(1, friend, me.uid, "在吗"), false);
		assertNotNull("with sound", n.sound);
		assertNull("without vibration", n.vibrate);

		app.click(sound);
		app.click(vibration);
		// Tapping flips sound to 0 and vibration to 1. tempMsgOpen is present as 1 afterwards, so
		// these writes carry the quick chat key as well.
		app.waitFor("kept on the server", () -> "0".equals(me.notice.get("voiceOpen")) && "1".equals(me.notice.get("shakeOpen")), TIMEOUT);
		assertEquals("1", me.notice.get("tempMsgOpen"));
		n = notified(me, message(1, friend, me.uid, "下课了"), false);
		assertNull("without sound", n.sound);
		// The vibration pattern the app must set once vibration is on.
		assertArrayEquals("with vibration", new long[] { 500, 200 }, n.vibrate);

		// a quick chat's message is notified only while its switch is on (messages are handled in
		// the order they come)
		notified(me, message(3, friend, 5001, "闪聊开始"), true);
		app.click(quickChat);
		app.waitFor("kept on the server", () -> "0".equals(me.notice.get("tempMsgOpen")), TIMEOUT);
		imServer.push(me.uid, true, message(3, friend, 5001, "还有人吗"));
		// Once this later message is notified, the quick chat message pushed just before has had
		// its turn, so the null check below does not race it.
		notified(me, message(1, friend, me.uid, "看群里"), false);
		assertNull(notificationOf("还有人吗"));

		// shown again as kept
		app.back();
		app.click(gear.findViewById(R.id.activity_setting_gear_layout_notification));
		page = app.waitForTop(UserSettingGearNotificationActivity.class, TIMEOUT);
		final SlideSwitch quickChatAgain = (SlideSwitch) page.findViewById(R.id.setting_gear_notification_ss_quick_chat_message);
		// This wait on the quick chat switch covers the reload, and sound and vibration are read
		// from that same load.
		app.waitFor("the server's switches", () -> !quickChatAgain.isChecked(), TIMEOUT);
		assertFalse(((SlideSwitch) page.findViewById(R.id.setting_gear_notification_ss_sound)).isChecked());
		assertTrue(((SlideSwitch) page.findViewById(R.id.setting_gear_notification_ss_vibrator)).isChecked());
	}
}
