package com.evlenix.papertape.android.pbservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evlenix.papertape.android.AppTest;
import com.evlenix.papertape.android.activity.WelcomeActivity;
import com.evlenix.papertape.android.util.PreferencesManager;

import org.junit.Test;

import server.User;

/**
 * The IM connection as the user meets it: messages that wait while one side is offline, and the
 * forced logout when the account logs in on another phone.
 */
public class SocketClientTest extends AppTest {

	@Test
	public void loggingInOnAnotherPhoneSendsTheFirstToWelcomeWithTheOfflineNotice() throws Exception {
		User me = addUser("13700000001", "阿明");
		loginAs(me);
		app.waitFor("the IM login", () -> imServer.isOnline(me.uid), TIMEOUT);

		Peer otherPhone = new Peer(me.uid, me.nickname, backend.openSession(me)).online();
		try {
			WelcomeActivity welcome = app.waitForTop(WelcomeActivity.class, TIMEOUT);
			app.waitFor("the offline notice", () -> app.findText("下线通知") != null, TIMEOUT);
			assertTrue(app.visibleTexts().contains("你的账号在另一台手机登录。如非本人操作，则密码可能已泄露，建议修改密码。"));
			assertFalse("the first phone stops reconnecting", PreferencesManager.getInstance().getPushServiceStarted());
			app.advance(60000);
			assertTrue("the other phone keeps the account", imServer.isOnline(me.uid) && otherPhone.isConnected());
			assertEquals(welcome, app.top());
		} finally {
			otherPhone.close();
		}
	}
}
