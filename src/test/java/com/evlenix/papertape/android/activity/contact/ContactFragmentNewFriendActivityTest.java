/*
 * Tests the new-friend screen. A request sent from a simulated peer phone appears once the contact
 * tab's new-friend mark shows, and its row opens the sender's profile. Agreeing makes the two
 * friends on the server and tells her phone. A row swiped aside and deleted refuses the request.
 * Every peer made by phoneOf is held in mPeers and closed after each test, so no IM connection
 * outlives its test.
 */
package com.evlenix.papertape.android.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.pbservice.Peer;
import com.evlenix.papertape.android.sqlite.dao.Invitation;
import com.evlenix.papertape.android.sqlite.dao.SocketMessage;
import com.evlenix.papertape.android.view.SwipeListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import server.User;

public class ContactFragmentNewFriendActivityTest extends ContactTest {
	/**
	 * This list is added to by phoneOf and read only by closePeers. Peers are never removed from
	 * it.
	 */
	private final List<Peer> mPeers = new ArrayList<Peer>();

	@After
	public void closePeers() {
		for (Peer p : mPeers) {
			p.close();
		}
	}

	/** The user's phone, logged in to the backend and the IM server. */
	private Peer phoneOf(User u) throws IOException {
		// The peer is recorded before online() is called, so it is closed after the test even if
		// going online throws.
		Peer p = new Peer(u.uid, u.nickname, backend.openSession(u));
		mPeers.add(p);
		return p.online();
	}

	/** The friend-request operations the phone was sent, oldest first. */
	private static List<Integer> invitationsTo(Peer phone) {
		List<Integer> operations = new ArrayList<Integer>();
		// Each received message contributes its INVITATION_OPERATION attribute, which reads as 0
		// when the attribute is missing.
		for (SocketMessage m : phone.received(10, 1)) {
			operations.add(m.getIntAttribute("INVITATION_OPERATION", 0));
		}
		return operations;
	}

	/** From the contact tab, once its new-friend mark shows, the requests. */
	private ListView openRequests(final MainTabActivity main) {
		// The mark is polled first because the request arrives over the IM connection after the
		// tab is already open.
		app.waitFor("the new-friend mark", () -> main.findViewById(R.id.maintab_contact_iv_newfriend_unread).isShown(), TIMEOUT);
		app.click(main.findViewById(R.id.maintab_contact_layout_newfriend));
		ContactFragmentNewFriendActivity requests = app.waitForTop(ContactFragmentNewFriendActivity.class, TIMEOUT);
		return (ListView) requests.findViewById(R.id.contact_fragment_newfriend_slv_list);
	}

	@Test
	public void aRequestIsListedItsRowOpensTheProfileAndAgreeingMakesFriends() throws Exception {
		User me = addUser("13800000001", "我");
		final User her = near("13900000002", "小红", 300);
		final Peer herPhone = phoneOf(her);
		MainTabActivity main = openContactTab(me);
		// The request is sent after the contact tab opens, so the mark has to appear live and not
		// from a load at login.
		herPhone.sendInvitation(me.uid, 1, "我是小红");

		ListView requests = openRequests(main);
		waitForRows(requests, Arrays.asList("小红"));
		assertTrue(app.visibleTexts().containsAll(Arrays.asList("好友申请:我是小红", "同意")));
		tapRow(requests, "小红");
		final UserProfileActivity profile = app.waitForTop(UserProfileActivity.class, TIMEOUT);
		assertEquals(her.uid, profile.getIntent().getLongExtra("uid", 0));
		// The 300m text shows that the profile has loaded her distance, which comes from the 300
		// passed to near.
		app.waitFor("her page", () -> app.visibleTexts().contains("300m"), TIMEOUT);
		app.back();

		app.clickText("同意");
		app.waitFor("friends on the server", () -> backend.graph.areFriends(her.uid, me.uid), TIMEOUT);
		// Her phone must have received exactly one invitation message since the request, with
		// operation 3.
		app.waitFor("her phone told", () -> invitationsTo(herPhone).equals(Arrays.asList(3)), TIMEOUT);
		app.waitFor("the row agreed", () -> app.findText("已同意") != null, TIMEOUT);

		app.back();
		app.waitForTop(MainTabActivity.class, TIMEOUT);
		// She is listed under the section letter X, and her row takes the place the request held.
		waitForRows((ListView) main.findViewById(R.id.maintab_contact_lv_list), Arrays.asList("X", "小红"));
	}

	/** A finger drags the list's row sideways, right to left. */
	private void swipeLeft(ListView list, int position) {
		// position is an adapter position, so the first visible position is subtracted to find the
		// child view.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		// The drag runs from 90% to 10% of the list width at the row's vertical centre. It is one
		// down, ten moves 20 ms apart each covering a tenth of the way, then an up at 300 ms. For
		// a 480-pixel list that is 432 to 48 in steps of 38.4.
		float from = list.getWidth() * 0.9f, to = list.getWidth() * 0.1f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, to, y, 0));
		// pump lets posted callbacks and the swipe settle before the caller checks for an open
		// row.
		app.pump();
	}

	@Test
	public void aRequestSwipedAsideIsDeletedAndRefused() throws Exception {
		User me = addUser("13800000001", "我");
		User her = addUser("13900000002", "小红");
		User him = addUser("13900000003", "小刚");
		final Peer herPhone = phoneOf(her);
		MainTabActivity main = openContactTab(me);
		herPhone.sendInvitation(me.uid, 1, "");
		phoneOf(him).sendInvitation(me.uid, 1, "");

		ListView requests = openRequests(main);
		// The list has no header rows here, so position 1 is her row, second in this order.
		waitForRows(requests, Arrays.asList("小刚", "小红"));
		swipeLeft(requests, 1);
		assertTrue("her row open", ((SwipeListView) requests).hasOpenItems());
		app.click(requests.getChildAt(1).findViewById(R.id.listitem_contact_fragment_newfriend_htv_delete));

		waitForRows(requests, Arrays.asList("小刚"));
		// Deleting sends her phone a single BEREFUSED operation and drops her stored invitation,
		// and no friendship is made.
		app.waitFor("her phone told", () -> invitationsTo(herPhone).equals(Collections.singletonList(Invitation.BEREFUSED)), TIMEOUT);
		assertNull("no longer stored", new Invitation().getByUserId(String.valueOf(her.uid)));
		assertTrue(!backend.graph.areFriends(me.uid, her.uid));
	}
}
