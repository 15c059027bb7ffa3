/*
 * Drives the papertape flow end to end against the test backend and a simulated peer phone. A
 * papertape is sent to a nearby user from her profile, and her answer arrives under the chat tab's
 * papertape entry rather than in a conversation row of her own. The reply is then sent from the
 * papertape chat screen. A second test blocks the sender with the chat screen's shield button and
 * checks that the server takes his papertapes but the device neither shows nor stores them until
 * he is unblocked. Both tests rely on the ChatTest helpers and on waitFor polling bounded by
 * TIMEOUT.
 */
package com.evlenix.papertape.android.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.PaperMessageListActivity;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.adapter.MainTabMessageAdapter;
import com.evlenix.papertape.android.pbservice.Peer;
import com.evlenix.papertape.android.sqlite.dao.SocketMessage;

import java.util.List;

import org.junit.Test;

import server.User;

public class PapertapeChatActivityTest extends ChatTest {

	/** From the chat tab: 收到的纸条, then the conversation with the user. */
	private PapertapeChatActivity openPapertapeFrom(MainTabActivity main, User whom) {
		// Two levels of navigation are needed because papertapes from every sender are grouped
		// under one chat row keyed by PAPERTAPE_USER_ID. The paper list then holds a row per
		// sender, keyed by that sender's uid.
		ListView conversations = openChatTab(main);
		openConversation(conversations, MainTabMessageAdapter.PAPERTAPE_USER_ID);
		PaperMessageListActivity papers = app.waitForTop(PaperMessageListActivity.class, TIMEOUT);
		ListView list = (ListView) papers.findViewById(R.id.paper_message_list_slv_list);
		openConversation(list, whom.uid);
		return app.waitForTop(PapertapeChatActivity.class, TIMEOUT);
	}

	/**
	 * The tests poll the size of this list, so it is read afresh on each check rather than kept.
	 */
	private static List<SocketMessage> papertapesFrom(Peer phone) {
		return phone.received(0, 1);
	}

	@Test
	public void aPapertapeToAStrangerIsAnsweredAndRepliedToFromThePapertapeList() throws Exception {
		User me = addUser("13700000001", "阿明");
		User her = near("13700000002", "小红", 300);
		Peer herPhone = phoneOf(her);

		MainTabActivity main = loginAs(me);
		UserProfileActivity profile = openProfileFromNearby(main, her);
		app.click(profile.findViewById(R.id.userprofile_foot_btn_papertape));
		// The send card is a PopupWindow, so it is reached through Robolectric's shadow of the
		// application rather than as a view of the profile.
		PopupWindow popup = shadowOf(app.application()).getLatestPopupWindow();
		View card = popup.getContentView();
		((EditText) card.findViewById(R.id.dialog_send_papertape_et_content)).setText("你也喜欢看书吗");
		app.click(card.findViewById(R.id.dialog_send_papertape_iv_send));
		// The card must close right after the click, before any server round trip completes.
		assertFalse(popup.isShowing());

		// Delivery is asynchronous, so the peer is polled until exactly one papertape arrives. Its
		// LATITUDE and LONGITUDE attributes carry the sender's position and are checked to 1e-6
		// against the campus coordinates.
		app.waitFor("the papertape at her phone", () -> papertapesFrom(herPhone).size() == 1, TIMEOUT);
		SocketMessage paper = papertapesFrom(herPhone).get(0);
		assertEquals("你也喜欢看书吗", paper.getText());
		assertEquals(CAMPUS_LATITUDE, paper.getDoubleAttribute("LATITUDE", 0), 1e-6);
		assertEquals(CAMPUS_LONGITUDE, paper.getDoubleAttribute("LONGITUDE", 0), 1e-6);

		// Her answer is sent before the chat tab is reopened, so the tab should show it as a
		// single unread papertape.
		herPhone.sendPapertape(me.uid, "喜欢呀，你在哪个图书馆");
		app.back();
		ListView conversations = openChatTab(main);
		app.waitFor("收到的纸条 with one unread", () -> {
			// The row and its badge are looked up again on every poll. A null row, or a badge that
			// is hidden or not yet 1, just means the list has not caught up.
			View row = conversationRow(conversations, MainTabMessageAdapter.PAPERTAPE_USER_ID);
			TextView unread = row == null ? null : (TextView) row.findViewById(R.id.listitem_maintab_message_unread_number);
			return unread != null && unread.isShown() && "1".equals(unread.getText().toString());
		}, TIMEOUT);
		assertEquals("the stranger has no row of her own", null, conversationRow(conversations, her.uid));

		PapertapeChatActivity chat = openPapertapeFrom(main, her);
		assertTrue(app.visibleTexts().contains("你也喜欢看书吗"));
		assertTrue(app.visibleTexts().contains("喜欢呀，你在哪个图书馆"));
		assertTrue(app.visibleTexts().contains("小红"));

		// The return button opens the reply input, and typeAndSend types into the chat window's
		// decor view.
		app.click(chat.findViewById(R.id.message_papertape_foot_btn_return));
		typeAndSend(chat.getWindow().getDecorView(), "东区那个");
		// A size of 2 means the reply landed after the first papertape, so get(1) is the reply.
		app.waitFor("the reply at her phone", () -> papertapesFrom(herPhone).size() == 2, TIMEOUT);
		assertEquals("东区那个", papertapesFrom(herPhone).get(1).getText());
		assertTrue(app.visibleTexts().contains("东区那个"));
	}

	@Test
	public void aBlockedStrangersPapertapesStopUntilUnblocked() throws Exception {
		User me = addUser("13700000001", "阿明");
		User him = addUser("13700000003", "大刘");
		Peer hisPhone = phoneOf(him);
		hisPhone.sendPapertape(me.uid, "交个朋友");

		MainTabActivity main = loginAs(me);
		PapertapeChatActivity chat = openPapertapeFrom(main, him);
		Button shield = (Button) chat.findViewById(R.id.message_papertape_foot_btn_shield);
		// The label is read only after /user/is_black has been answered, so it reflects the
		// server's answer rather than the button's initial text.
		answered("/user/is_black");
		assertEquals("拉黑", shield.getText().toString());
		app.click(shield);
		// Blocking is checked in three places: the label, the backend graph, and the IM server,
		// which is told separately and so is polled.
		app.waitFor("blocked", () -> "取消拉黑".equals(shield.getText().toString()), TIMEOUT);
		assertTrue(backend.graph.isBlocked(me.uid, him.uid));
		app.waitFor("the IM server told", () -> imServer.isBlocked(me.uid, him.uid), TIMEOUT);

		String blocked = hisPhone.sendPapertape(me.uid, "别拉黑我");
		// Waiting for the ack of the returned id proves the server accepted the message, so its
		// absence on the device comes from the block and not from a lost send.
		app.waitFor("his papertape taken by the server", () -> hisPhone.isAcked(blocked), TIMEOUT);
		// Six seconds of simulated time let any late delivery show up before the screen and the
		// local new_socket_message table are both checked.
		app.advance(6000);
		assertFalse(app.visibleTexts().contains("别拉黑我"));
		assertTrue(new SocketMessage().read("select * from new_socket_message where text = ?", new String[] { "别拉黑我" }).isEmpty());

		app.click(shield);
		app.waitFor("unblocked", () -> "拉黑".equals(shield.getText().toString()), TIMEOUT);
		assertFalse(backend.graph.isBlocked(me.uid, him.uid));
		app.waitFor("the IM server told", () -> !imServer.isBlocked(me.uid, him.uid), TIMEOUT);
		hisPhone.sendPapertape(me.uid, "谢谢");
		app.waitFor("his papertape on the screen", () -> app.visibleTexts().contains("谢谢"), TIMEOUT);
	}
}
