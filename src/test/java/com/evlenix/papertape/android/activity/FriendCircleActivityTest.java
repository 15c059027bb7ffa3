/*
 * Exercises the friend circle screen end to end against the test backend and IM server. Dynamics
 * are seeded through backend.dynamics, the screen is opened from the discovery tab, and the
 * pull-to-refresh list is read through the DynamicContent items its adapter holds. Helpers find a
 * dynamic's row by its text, scrolling it into view, read its views, touch spans in the comment
 * text and press send on the writing screens. Several tests swap a backend route for a wrapper
 * that delays or fails calls before handing them to the saved endpoint, then check the local
 * FriendCircle table and the notices the IM server keeps for the author.
 */
package com.evlenix.papertape.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlenix.papertape.android.AppDriver;
import com.evlenix.papertape.android.AppTest;
import com.evlenix.papertape.android.Photos;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.entity.DynamicResponse.DynamicContent;
import com.evlenix.papertape.android.sqlite.dao.FriendCircle;
import com.evlenix.papertape.android.sqlite.dao.FriendCirclePush;
import com.evlenix.papertape.android.view.HandyClickableSpan;
import com.evlenix.papertape.android.view.HandyTextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soundcloud.android.crop.CropImageActivity;

import im.pb.MessageFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

import server.Backend;
import server.DynamicApi;
import server.User;

/**
 * The friend circle (发现 → 朋友圈): the feed, one user's dynamics, posting, praises, comments and
 * replies, deletes, the notices of the change list and the cover.
 */
public class FriendCircleActivityTest extends AppTest {
	/**
	 * Backend paths of the photo upload and of the publish, which tests reroute to hold or fail
	 * the calls.
	 */
	private static final String PHOTO_UPLOAD = "/user/set_user_dynamic_photo";
	private static final String PUBLISH = "/user/submit_dynamic_erl";

	/**
	 * Posts straight to the backend with one 64 x 48 JPEG per colour given; with no colours the
	 * photo array is empty and the dynamic is text only.
	 */
	private DynamicApi.Dynamic post(User u, String text, int... colors) throws Backend.Failure {
		byte[][] photos = new byte[colors.length][];
		for (int i = 0; i < colors.length; i++) {
			photos[i] = Photos.jpeg(colors[i]);
		}
		return backend.dynamics.post(u, text, photos);
	}

	/**
	 * Main screen of the latest login, kept so a test can check it is back on top and use its
	 * other tabs.
	 */
	private MainTabActivity mMain;

	/** Logs in and opens 发现 → 朋友圈. */
	private FriendCircleActivity openFriendCircle(User me) {
		mMain = loginAs(me);
		app.click(mMain.findViewById(R.id.maintab_layout_tab_discovery));
		app.click(mMain.findViewById(R.id.discovery_layout_friendgroup));
		return app.waitForTop(FriendCircleActivity.class, TIMEOUT);
	}

	/**
	 * The PullToRefreshListView wraps the real ListView, which getRefreshableView gives to the
	 * other helpers.
	 */
	private static PullToRefreshListView pullList(FriendCircleActivity circle) {
		return (PullToRefreshListView) circle.findViewById(R.id.friend_circle_ptlv_list);
	}

	/** The texts of the dynamics the list holds, top first. */
	private static List<String> contents(FriendCircleActivity circle) {
		ListView list = pullList(circle).getRefreshableView();
		return AppDriver.texts(list, DynamicContent.class, DynamicContent::getContent);
	}

	/**
	 * Compares the whole list with equals, so order and count must match, and an empty expected
	 * list waits for an empty list.
	 */
	private void waitForContents(final FriendCircleActivity circle, final List<String> expected) {
		app.waitFor("the list " + expected, () -> contents(circle).equals(expected), TIMEOUT);
	}

	/** The row of the dynamic with this text, the list scrolled to show it; null when not listed. */
	private View row(FriendCircleActivity circle, String content) {
		// Searches every adapter position, not only the laid-out children; a match off screen is
		// selected and the clock advanced 100 ms so the list lays it out, and the position is then
		// mapped to a child by subtracting the first visible position.
		ListView list = pullList(circle).getRefreshableView();
		for (int pos = 0; pos < list.getCount(); pos++) {
			Object item = list.getItemAtPosition(pos);
			if (item instanceof DynamicContent && content.equals(((DynamicContent) item).getContent())) {
				if (pos < list.getFirstVisiblePosition() || pos > list.getLastVisiblePosition()) {
					list.setSelection(pos);
					app.advance(100);
				}
				// ViewGroup.getChildAt gives null for an index outside the laid-out children.
				return list.getChildAt(pos - list.getFirstVisiblePosition());
			}
		}
		return null;
	}

	private View rowView(FriendCircleActivity circle, String content, int id) {
		View row = row(circle, content);
		assertNotNull("the row of \"" + content + "\"", row);
		return row.findViewById(id);
	}

	private boolean shown(FriendCircleActivity circle, String content, int id) {
		// Checks the view's own visibility flag, not its parents'; a dynamic not listed gives
		// false instead of failing the test.
		View row = row(circle, content);
		return row != null && row.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private String rowText(FriendCircleActivity circle, String content, int id) {
		// A hidden text view reads as empty, so a cleared praise line compares as "".
		TextView view = (TextView) rowView(circle, content, id);
		return view.isShown() ? view.getText().toString() : "";
	}

	/** The text of the row's comments (drawn in one view after the praisers'). */
	private HandyTextView comments(FriendCircleActivity circle, String content) {
		// Child 1 of the praise and comment layout is taken as the comments' view, so changing
		// that layout's order changes what this reads.
		return (HandyTextView) ((android.view.ViewGroup) rowView(circle, content,
				R.id.listitem_friend_circle_layout_praise_comment_list)).getChildAt(1);
	}

	private String commentText(FriendCircleActivity circle, String content) {
		HandyTextView view = comments(circle, content);
		return view.isShown() ? view.getText().toString() : "";
	}

	/** Taps the change-list row with this comment. */
	private void tapChange(FriendCircleChangeListActivity changes, String comment) {
		// Walks all adapter positions for the FriendCirclePush with this comment and clicks its
		// laid-out child; unlike row it does not scroll first, so the row must already be on
		// screen.
		ListView list = ((PullToRefreshListView) changes.findViewById(R.id.friend_circle_change_list_plv_list)).getRefreshableView();
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof FriendCirclePush && comment.equals(((FriendCirclePush) item).getComment())) {
				list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
				app.pump();
				return;
			}
		}
		// Reached only when no listed push has this comment.
		throw new AssertionError("no change-list row of \"" + comment + "\"");
	}

	private View headerButton(android.app.Activity activity, int headerId, int buttonId) {
		return activity.findViewById(headerId).findViewById(buttonId);
	}

	/** Presses 发送 on the writing screen (again while its dynamic id is on the way) until it closes. */
	private void send(final Class<?> writer) {
		// Each check presses 发送 again while the given writing screen is still on top, and succeeds
		// once the circle is back on top.
		app.waitFor("the writing screen sending", () -> {
			if (writer.isInstance(app.top())) {
				app.clickText("发送");
			}
			return app.top() instanceof FriendCircleActivity;
		}, TIMEOUT);
	}

	/** From the camera of the circle's header: the photos picked in the album, the text typed, then sent. */
	private void writePhotoDynamic(FriendCircleActivity circle, String text, File... photos) {
		// The camera in the circle's header opens the album picker; 完成 closes it onto the writing
		// screen.
		app.click(headerButton(circle, R.id.friend_circle_mhl_header, R.id.mainheader_right_layout));
		Photos.choose(app, photos);
		app.clickText("完成");
		FriendCircleWriteDynamicActivity write = app.waitForTop(FriendCircleWriteDynamicActivity.class, TIMEOUT);
		((EditText) write.findViewById(R.id.friend_circle_write_dynamic_eev_content)).setText(text);
		send(FriendCircleWriteDynamicActivity.class);
	}

	/**
	 * A tap (or a long press) on the part of the text (a name or a comment): what the text view
	 * does for a finger on it, the span's onClick (onLongClick).
	 */
	private void touchText(TextView view, String part, boolean hold) {
		// Takes the first occurrence of part and requires exactly one HandyClickableSpan over that
		// range, so text covered by two spans or none fails; the span is called directly, with no
		// touch event.
		Spanned text = (Spanned) view.getText();
		int offset = text.toString().indexOf(part);
		assertTrue("\"" + part + "\" in \"" + text + "\"", offset >= 0);
		HandyClickableSpan[] spans = text.getSpans(offset, offset + part.length(), HandyClickableSpan.class);
		assertEquals("one span under \"" + part + "\"", 1, spans.length);
		if (hold) {
			spans[0].onLongClick();
		} else {
			spans[0].onClick();
		}
		// Pumping lets whatever the span posted (a popup, the comment bar) appear before the test
		// goes on.
		app.pump();
	}

	/** Types into the comment bar that opened at the bottom and sends. */
	private void typeComment(FriendCircleActivity circle, String text) {
		typeAndSend(circle.findViewById(R.id.friend_circle_input), text);
	}

	/** The friend-circle notices (O_MSG kinds) waiting for the user at the IM server, oldest first. */
	private List<Integer> notices(User user) {
		// Each pending IM message's extra is parsed as UTF-8 JSON; only those with an O_MSG key
		// count, and their integer kinds are kept in the server's order.
		List<Integer> kinds = new ArrayList<Integer>();
		for (MessageFactory.IMMessage m : imServer.pending(user.uid)) {
			JsonObject extra = JsonParser.parseString(m.getExtra().toString(StandardCharsets.UTF_8)).getAsJsonObject();
			if (extra.has("O_MSG")) {
				kinds.add(extra.get("O_MSG").getAsInt());
			}
		}
		return kinds;
	}

	@Test
	public void theFriendCircleShowsOnesOwnAndFriendsDynamicsNewestFirstAPageAtATime() throws Exception {
		User me = addUser("13800000001", "小明");
		User friend = addUser("13800000002", "小红");
		User stranger = addUser("13800000003", "路人");
		makeFriends(me, friend);
		post(me, "我的第一条");
		List<String> expected = new ArrayList<String>();
		expected.add("我的第一条");
		// Each of the friend's dynamics is put at the front, so after the loop expected runs from
		// 动态11 down to 动态1 and then 我的第一条, 12 texts in all.
		for (int i = 1; i <= 11; i++) {
			post(friend, "小红的动态" + i);
			expected.add(0, "小红的动态" + i);
		}
		// The stranger is no friend, so this dynamic is never expected in the list.
		post(stranger, "路人的动态");

		FriendCircleActivity circle = openFriendCircle(me);
		// The first page holds 10 of the 12: the friend's dynamics 11 down to 2.
		waitForContents(circle, expected.subList(0, 10));
		assertEquals("小明", ((TextView) circle.findViewById(R.id.friend_circle_htv_user_name)).getText().toString());
		assertEquals("小红", rowText(circle, "小红的动态11", R.id.listitem_friend_circle_htv_nickname));

		PullToRefreshListView list = pullList(circle);
		// Drags from three quarters to one quarter of the list's height to load the next page, at
		// most 20 times, stopping once 12 texts are listed.
		for (int i = 0; i < 20 && contents(circle).size() < 12; i++) {
			app.drag(list, list.getHeight() * 3 / 4f, list.getHeight() / 4f);
		}
		waitForContents(circle, expected);
	}

	@Test
	public void oneUsersDynamicsOpenFromTheirAvatarAndOnesOwnFromTheMeTab() throws Exception {
		User me = addUser("13800000001", "小明");
		User friend = addUser("13800000002", "小红");
		makeFriends(me, friend);
		post(friend, "小红的动态1");
		post(friend, "小红的动态2");
		post(me, "我的动态");
		FriendCircleActivity circle = openFriendCircle(me);
		waitForContents(circle, Arrays.asList("我的动态", "小红的动态2", "小红的动态1"));

		// The avatar opens a second FriendCircleActivity, told apart from the feed by being a
		// different instance on top.
		app.click(rowView(circle, "小红的动态1", R.id.listitem_friend_circle_iv_avatar_cover));
		app.waitFor("小红's dynamics", () -> app.top() != circle && app.top() instanceof FriendCircleActivity, TIMEOUT);
		FriendCircleActivity hers = (FriendCircleActivity) app.top();
		waitForContents(hers, Arrays.asList("小红的动态2", "小红的动态1"));
		assertNotNull(app.findText("个人动态"));

		// Two backs close her page and then the feed, leaving the main tabs.
		app.back();
		app.back();
		assertEquals(mMain, app.top());
		app.click(mMain.findViewById(R.id.maintab_layout_tab_me));
		// The me tab's dynamic entry opens the same activity with only the user's own dynamics.
		app.click(mMain.findViewById(R.id.maintab_setting_layout_dynamic));
		FriendCircleActivity mine = app.waitForTop(FriendCircleActivity.class, TIMEOUT);
		waitForContents(mine, Arrays.asList("我的动态"));
		assertNotNull(app.findText("个人动态"));
	}

	@Test
	public void aPhotoDynamicAndATextDynamicShowAtOnceThenAsSent() throws Exception {
		// Mounts the storage and installs the media library the album picker reads, then adds two
		// photos to its Camera folder.
		Photos photos = new Photos();
		File red = photos.add("Camera", "IMG_1.jpg", Color.RED);
		File blue = photos.add("Camera", "IMG_2.jpg", Color.BLUE);
		User me = addUser("13800000001", "小明");
		FriendCircleActivity circle = openFriendCircle(me);
		waitForContents(circle, Collections.<String>emptyList());

		// the photos wait at the server until the row has been seen
		final CountDownLatch release = new CountDownLatch(1);
		// The current endpoint is saved before rerouting so the wrapper can pass each held call on
		// to it.
		final Backend.Endpoint upload = backend.endpoint(PHOTO_UPLOAD);
		backend.route(PHOTO_UPLOAD, call -> {
			try {
				// Each upload waits until the latch is counted down or TIMEOUT passes, keeping the
				// dynamic in its sending state while the test looks at it.
				release.await(TIMEOUT, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				// Restores the interrupt flag so the interruption is not lost before the call is
				// passed on.
				Thread.currentThread().interrupt();
			}
			return upload.handle(call);
		});
		writePhotoDynamic(circle, "春天来了", red, blue);
		// The uploads are still held, yet the circle is on top with the new row listed and no
		// delete button, which shows the row appears before sending ends.
		assertEquals(circle, app.top());
		assertEquals(Arrays.asList("春天来了"), contents(circle));
		assertFalse("no delete while sending", shown(circle, "春天来了", R.id.listitem_friend_circle_tv_delete));
		release.countDown();
		// The delete button appears only once the dynamic is sent.
		app.waitFor("the dynamic sent", () -> shown(circle, "春天来了", R.id.listitem_friend_circle_tv_delete), TIMEOUT);
		// get(0) is taken as the newest of the user's dynamics.
		DynamicApi.Dynamic sent = backend.dynamics.dynamicsOf(me.uid).get(0);
		assertEquals("春天来了", sent.content);
		assertEquals(2, sent.photoList().size());

		// a text dynamic: a long press on the camera
		headerButton(circle, R.id.friend_circle_mhl_header, R.id.mainheader_right_layout).performLongClick();
		// Pumping runs what the long press posted, which opens the text-only writing screen.
		app.pump();
		FriendCircleWriteTextDynamicActivity text = app.waitForTop(FriendCircleWriteTextDynamicActivity.class, TIMEOUT);
		((EditText) text.findViewById(R.id.write_text_dynamic_cet_message)).setText("今天好开心");
		send(FriendCircleWriteTextDynamicActivity.class);
		// The text dynamic is first in the list right after sending, before the backend confirms
		// it.
		assertEquals("今天好开心", contents(circle).get(0));
		app.waitFor("the text sent", () -> shown(circle, "今天好开心", R.id.listitem_friend_circle_tv_delete), TIMEOUT);
		sent = backend.dynamics.dynamicsOf(me.uid).get(0);
		assertEquals("今天好开心", sent.content);
		assertTrue(sent.photoList().isEmpty());
	}

	@Test
	public void aFailedPublishOffersRetryWhichSendsWhatIsMissingTheTextIncluded() throws Exception {
		Photos photos = new Photos();
		File red = photos.add("Camera", "IMG_1.jpg", Color.RED);
		File blue = photos.add("Camera", "IMG_2.jpg", Color.BLUE);
		User me = addUser("13800000001", "小明");
		FriendCircleActivity circle = openFriendCircle(me);

		// the second photo fails once, then the text fails once
		final List<String> uploads = Collections.synchronizedList(new ArrayList<String>());
		// getAndSet(true) returns false only on its first call, so each wrapper fails exactly
		// once.
		final AtomicBoolean photoFailed = new AtomicBoolean(), textFailed = new AtomicBoolean();
		final Backend.Endpoint upload = backend.endpoint(PHOTO_UPLOAD), publish = backend.endpoint(PUBLISH);
		// Records each upload's idx; only the first call for idx 1, the second photo, fails.
		backend.route(PHOTO_UPLOAD, call -> {
			uploads.add(call.get("idx"));
			if (call.get("idx").equals("1") && !photoFailed.getAndSet(true)) {
				throw new Backend.Failure(50030001);
			}
			return upload.handle(call);
		});
		// Records every publish as "text" and fails the first one.
		backend.route(PUBLISH, call -> {
			uploads.add("text");
			if (!textFailed.getAndSet(true)) {
				throw new Backend.Failure(50030001);
			}
			return publish.handle(call);
		});

		writePhotoDynamic(circle, "再试一次", red, blue);

		// Two entries mean both photo calls went and the failure stopped the publish; the local
		// photo bit status must read 2 before the retry is pressed.
		app.waitFor("the retry offered", () -> shown(circle, "再试一次", R.id.listitem_friend_circle_tv_retry)
				&& uploads.size() == 2 && pendingPhotos() == 2, TIMEOUT);
		// Nothing reaches the backend's dynamics while a photo is missing.
		assertTrue(backend.dynamics.dynamicsOf(me.uid).isEmpty());

		// the second photo goes again, then the text, which fails
		app.click(rowView(circle, "再试一次", R.id.listitem_friend_circle_tv_retry));
		// The first retry sends only photo idx 1 again, then the publish, which fails, so four
		// calls are recorded.
		app.waitFor("the retry offered again", () -> shown(circle, "再试一次", R.id.listitem_friend_circle_tv_retry)
				&& uploads.size() == 4, TIMEOUT);
		assertEquals("1", uploads.get(2));
		assertEquals("text", uploads.get(3));

		// only the text goes
		app.click(rowView(circle, "再试一次", R.id.listitem_friend_circle_tv_retry));
		// The second retry sends only the publish; the wait also needs the local state 1 and the
		// delete button in place of retry.
		app.waitFor("the dynamic sent", () -> uploads.size() == 5 && publishState() == 1 && !shown(circle, "再试一次", R.id.listitem_friend_circle_tv_retry)
				&& shown(circle, "再试一次", R.id.listitem_friend_circle_tv_delete), TIMEOUT);
		assertEquals("text", uploads.get(4));
		// Exactly five calls show that no photo went again on the second retry.
		assertEquals(5, uploads.size());
		DynamicApi.Dynamic sent = backend.dynamics.dynamicsOf(me.uid).get(0);
		assertEquals("再试一次", sent.content);
		assertEquals(2, sent.photoList().size());
		assertFalse(shown(circle, "再试一次", R.id.listitem_friend_circle_tv_retry));
	}

	/** The newest local dynamic's publish state: 1 sent, 0 sending, -1 failed. */
	private static int publishState() {
		// The newest local dynamic is re-read by its id to get its state; an empty table reads as
		// 0, like sending.
		List<DynamicContent> local = new FriendCircle().getFriendCircle(new FriendCircle.StatisticOption());
		return local.isEmpty() ? 0 : new FriendCircle().readByDynamicId(local.get(0).getId()).getIs_successful();
	}

	/** How many photos of the newest local dynamic are still to upload (its bits). */
	private static int pendingPhotos() {
		// An empty table gives -1 so the retry wait cannot pass by chance.
		List<DynamicContent> local = new FriendCircle().getFriendCircle(new FriendCircle.StatisticOption());
		return local.isEmpty() ? -1 : new FriendCircle().readByDynamicId(local.get(0).getId()).getPhoto_bit_status();
	}

	@Test
	public void praiseCommentAndReplyShowOnTheRowAndTheAuthorHearsOfThem() throws Exception {
		User me = addUser("13800000001", "小明");
		User friend = addUser("13800000002", "小红");
		makeFriends(me, friend);
		DynamicApi.Dynamic hike = post(friend, "周末去爬山");
		// The author's own comment gives the viewer a comment to reply to.
		backend.dynamics.comment(friend, hike.id, "有人一起吗");
		FriendCircleActivity circle = openFriendCircle(me);
		waitForContents(circle, Arrays.asList("周末去爬山"));

		app.click(rowView(circle, "周末去爬山", R.id.listitem_friend_circle_iv_love));
		app.waitFor("the praise", () -> rowText(circle, "周末去爬山", R.id.listitem_friend_circle_htv_praise_user_names).equals("小明"), TIMEOUT);
		assertEquals(Arrays.asList(me.uid), hike.praisers);

		app.click(rowView(circle, "周末去爬山", R.id.listitem_friend_circle_iv_comment));
		typeComment(circle, "我去");
		app.waitFor("the comment", () -> commentText(circle, "周末去爬山").endsWith("小明: 我去"), TIMEOUT);
		// Her comment is at index 0, so the new one is at index 1.
		assertEquals("我去", hike.comments.get(1).content);

		// a tap on 小红's comment answers it
		touchText(comments(circle, "周末去爬山"), "有人一起吗", false);
		// A tap on her comment points the comment bar at her, shown in the hint.
		assertEquals("回复小红", ((EditText) circle.findViewById(R.id.custom_emotion_input_et_message_input)).getHint().toString());
		typeComment(circle, "几点出发");
		app.waitFor("the reply", () -> commentText(circle, "周末去爬山")
				.contains("小红: 有人一起吗\n小明回复小红: 几点出发"), TIMEOUT);
		// The reply is stored under her comment, not as a new top-level comment.
		assertEquals("几点出发", hike.comments.get(0).replies.get(0).content);

		// Compared as a list, so both the count and the order of the author's notices matter.
		assertEquals(Arrays.asList(3, 2, 2), notices(friend));
	}

	@Test
	public void aSecondPraiseTakesThePraiseBack() throws Exception {
		User me = addUser("13800000001", "小明");
		User friend = addUser("13800000002", "小红");
		makeFriends(me, friend);
		DynamicApi.Dynamic hike = post(friend, "周末去爬山");
		FriendCircleActivity circle = openFriendCircle(me);
		waitForContents(circle, Arrays.asList("周末去爬山"));

		app.click(rowView(circle, "周末去爬山", R.id.listitem_friend_circle_iv_love));
		app.waitFor("the praise", () -> shown(circle, "周末去爬山", R.id.listitem_friend_circle_layout_praise_comment_list), TIMEOUT);
		// A praised dynamic shows its love button selected.
		assertTrue(rowView(circle, "周末去爬山", R.id.listitem_friend_circle_iv_love).isSelected());
		app.click(rowView(circle, "周末去爬山", R.id.listitem_friend_circle_iv_love));
		app.waitFor("the praise taken back", () -> !shown(circle, "周末去爬山", R.id.listitem_friend_circle_layout_praise_comment_list), TIMEOUT);
		assertFalse(rowView(circle, "周末去爬山", R.id.listitem_friend_circle_iv_love).isSelected());
		// The second tap removes the praiser from the backend's dynamic as well as from the row.
		assertTrue(hike.praisers.isEmpty());
		assertEquals("one notice, of the praise", Arrays.asList(3), notices(friend));
	}

	@Test
	public void oneDeletesOwnDynamicsAndOwnCommentsOnly() throws Exception {
		User me = addUser("13800000001", "小明");
		User friend = addUser("13800000002", "小红");
		makeFriends(me, friend);
		DynamicApi.Dynamic gone = post(me, "要删掉的");
		DynamicApi.Dynamic kept = post(friend, "留着的");
		backend.dynamics.comment(friend, kept.id, "小红的评论");
		backend.dynamics.comment(me, kept.id, "我的评论");
		FriendCircleActivity circle = openFriendCircle(me);
		waitForContents(circle, Arrays.asList("留着的", "要删掉的"));
		// The delete button is shown only on the user's own dynamics.
		assertFalse("no delete on 小红's", shown(circle, "留着的", R.id.listitem_friend_circle_tv_delete));

		// 小红's comment can only be copied
		touchText(comments(circle, "留着的"), "小红的评论", true);
		assertNotNull(app.findText("复制"));
		// The long press on another user's comment opens a popup whose delete button is hidden.
		assertEquals("no delete in the popup", View.GONE, shadowOf(app.application()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.dialog_operating_comment_btn_delete).getVisibility());
		app.clickText("取消");

		touchText(comments(circle, "留着的"), "我的评论", true);
		// On the user's own comment the popup offers 删除.
		app.clickText("删除");
		app.waitFor("the comment gone", () -> !commentText(circle, "留着的").contains("我的评论"), TIMEOUT);
		// Only her comment remains on the backend.
		assertEquals(1, kept.comments.size());
		assertEquals("小红的评论", kept.comments.get(0).content);

		app.click(rowView(circle, "要删掉的", R.id.listitem_friend_circle_tv_delete));
		// Deleting a dynamic asks for confirmation first.
		assertNotNull(app.findText("确定删除这条动态吗?"));
		app.clickText("删除");
		waitForContents(circle, Arrays.asList("留着的"));
		assertTrue(gone.deleted);
		assertEquals("小红 hears of the new dynamic, the comment and the delete", Arrays.asList(1, 2, 4), notices(friend));
	}

	@Test
	public void praisesAndCommentsOfOthersAreCountedAndListedEachOpeningItsDynamic() throws Exception {
		User me = addUser("13800000001", "小明");
		User friend = addUser("13800000002", "小红");
		makeFriends(me, friend);
		DynamicApi.Dynamic exam = post(me, "考试结束啦", Color.GREEN);
		post(me, "另一条");
		FriendCircleActivity circle = openFriendCircle(me);
		waitForContents(circle, Arrays.asList("另一条", "考试结束啦"));
		// Waits until the app is logged in at the IM server so the changes made below reach this
		// phone.
		app.waitFor("online", () -> imServer.isOnline(me.uid), TIMEOUT);

		backend.dynamics.praise(friend, exam.id);
		backend.dynamics.comment(friend, exam.id, "恭喜恭喜");
		// One praise and one comment give an unread bar counting two.
		app.waitFor("the unread bar", () -> app.findText("2条新消息") != null, TIMEOUT);

		app.clickText("2条新消息");
		FriendCircleChangeListActivity changes = app.waitForTop(FriendCircleChangeListActivity.class, TIMEOUT);
		app.waitFor("the comment's row", () -> app.findText("恭喜恭喜") != null, TIMEOUT);
		ListView list = ((PullToRefreshListView) changes.findViewById(R.id.friend_circle_change_list_plv_list)).getRefreshableView();
		// Counts adapter items less header and footer views, so only change rows are counted.
		assertEquals("a row for the praise and one for the comment", 2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

		tapChange(changes, "恭喜恭喜");
		FriendCircleActivity one = app.waitForTop(FriendCircleActivity.class, TIMEOUT);
		waitForContents(one, Arrays.asList("考试结束啦"));
		assertTrue(commentText(one, "考试结束啦").contains("小红: 恭喜恭喜"));

		// Two backs close the single dynamic and the change list; the unread bar is gone once the
		// changes were opened.
		app.back();
		app.back();
		assertEquals(circle, app.top());
		assertNull("the unread bar gone", app.findText("2条新消息"));
	}

	@Test
	public void aNoticeOfADynamicSinceDeletedSaysSoAndCloses() throws Exception {
		User me = addUser("13800000001", "小明");
		User friend = addUser("13800000002", "小红");
		makeFriends(me, friend);
		DynamicApi.Dynamic old = post(me, "旧动态");
		FriendCircleActivity circle = openFriendCircle(me);
		waitForContents(circle, Arrays.asList("旧动态"));
		app.waitFor("online", () -> imServer.isOnline(me.uid), TIMEOUT);
		backend.dynamics.comment(friend, old.id, "还在吗");
		app.waitFor("the unread bar", () -> app.findText("1条新消息") != null, TIMEOUT);
		backend.dynamics.delete(me, old.id); // from another phone

		app.clickText("1条新消息");
		FriendCircleChangeListActivity changes = app.waitForTop(FriendCircleChangeListActivity.class, TIMEOUT);
		app.waitFor("the row", () -> app.findText("还在吗") != null, TIMEOUT);
		tapChange(changes, "还在吗");
		// The toast must come while the change list stays on top, so no dynamic screen opens for
		// the deleted one.
		app.waitFor("the dynamic found gone", () -> "动态已被删除～".equals(app.latestToast()) && app.top() == changes, TIMEOUT);
	}

	@Test
	public void theCoverIsAPhotoCroppedFromTheAlbumAndGoesBackToTheDefault() throws Exception {
		Photos photos = new Photos();
		File sky = photos.add("Camera", "IMG_SKY.jpg", Color.CYAN);
		User me = addUser("13800000001", "小明");
		FriendCircleActivity circle = openFriendCircle(me);
		ImageView cover = (ImageView) circle.findViewById(R.id.friend_circle_header_iv_background);
		// the cover is set when the first page answers
		app.waitFor("the cover", () -> cover.getDrawable() != null, TIMEOUT);
		// Before any upload the cover is the default resource.
		assertEquals(R.drawable.bg_header_02, shadowOf(cover.getDrawable()).getCreatedFromResId());

		app.click(cover);
		// The menu offers no 恢复默认 while the cover is the default.
		assertNull("no default to go back to", app.findText("恢复默认"));
		app.clickText("设置背景");
		Photos.choose(app, sky);
		CropImageActivity crop = app.waitForTop(CropImageActivity.class, TIMEOUT);
		// The crop screen shows a dialog while loading, so done is pressed only once none is
		// shown.
		app.waitFor("the crop frame", () -> app.shownDialogs().isEmpty(), TIMEOUT);
		Photos.cropDone(app, crop);
		app.waitForTop(FriendCircleActivity.class, TIMEOUT);
		// The backend's cover path is filled and the success toast shown once the upload ends.
		app.waitFor("the cover uploaded", () -> me.dynamicBackground.length() > 0
				&& circle.getString(R.string.prompt_photo_change_succeed).equals(app.latestToast()), TIMEOUT);
		// Only the friend circle's cover changes; the profile background stays empty.
		assertEquals("the profile background stays", "", me.background);
		app.waitFor("the cover shown", () -> cover.getVisibility() == View.VISIBLE && cover.getDrawable() != null
				&& shadowOf(cover.getDrawable()).getCreatedFromResId() != R.drawable.bg_header_02, TIMEOUT);

		app.click(cover);
		app.clickText("恢复默认");
		// Restoring clears the backend's cover path and puts the default resource back.
		app.waitFor("the default cover", () -> me.dynamicBackground.isEmpty()
				&& shadowOf(cover.getDrawable()).getCreatedFromResId() == R.drawable.bg_header_02, TIMEOUT);
	}
}
