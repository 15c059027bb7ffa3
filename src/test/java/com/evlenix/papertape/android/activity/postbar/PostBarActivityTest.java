/*
 * Drives the post bar through the app against the fake backend, whose clock offset decides whether
 * the bar shows its day or night face. serverTimeAt sets that offset at the start of each test,
 * and DAY and NIGHT flag which face a post belongs to. The helpers find tab fragments by the tag
 * the ViewPager adapter gives them and read list contents from adapter items. They scroll rows
 * into view with scrolledTo before those rows are tapped or pressed. Some tests hold or fail
 * backend endpoints through route, to observe the app between the steps of sending a post.
 */
package com.evlenix.papertape.android.activity.postbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlenix.papertape.android.AppDriver;
import com.evlenix.papertape.android.AppTest;
import com.evlenix.papertape.android.Photos;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.activity.imagefactory.ImageAlbumChildActivity;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.entity.EmojiEntity;
import com.evlenix.papertape.android.entity.PostBarFloorEntity;
import com.evlenix.papertape.android.entity.PostBarHistoryEntity;
import com.evlenix.papertape.android.entity.PostBarMessageEntity;
import com.evlenix.papertape.android.entity.PostBarTopicEntity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

import server.Backend;
import server.PostBarApi;
import server.User;

/**
 * The post bar (发现 → 贴吧): its two faces, the topic lists, a topic and its floors, writing,
 * deleting and reporting, the message tab, the settings and the switch between day and night.
 */
public class PostBarActivityTest extends AppTest {
	/**
	 * Short aliases so seeding reads as write(her, DAY, ...); both values come from the backend's
	 * post bar API.
	 */
	private static final int DAY = PostBarApi.DAY, NIGHT = PostBarApi.NIGHT;

	/**
	 * Blocks a backend handler until the test counts the latch down or TIMEOUT passes; on timeout
	 * the call simply proceeds. An interrupt is re-set on the thread rather than lost.
	 */
	private static void await(CountDownLatch latch) {
		try {
			latch.await(TIMEOUT, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Presses 发送 on the writing screen while it is open; true once it has closed. */
	private boolean sendAgain(PostBarWriteTopicActivity write) {
		// Clicks only while the writing screen is on top, so repeated polling never presses 发送 on
		// another screen. Used inside waitFor, it keeps pressing until a press finally closes the
		// screen.
		if (app.top() == write) {
			app.clickText("发送");
		}
		return app.top() != write;
	}

	/** The server's clock at the latest past hh:mm of this machine's day (the app follows it). */
	private void serverTimeAt(int hour, int minute, int second) {
		Calendar c = Calendar.getInstance();
		long now = c.getTimeInMillis();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, second);
		c.set(Calendar.MILLISECOND, 0);
		// If that time is still ahead today, yesterday's is used instead, so the offset is never
		// positive. Example: at 14:00 local, serverTimeAt(15, 0, 0) picks yesterday's 15:00, an
		// offset of minus 23 hours.
		if (c.getTimeInMillis() > now) {
			c.add(Calendar.DAY_OF_MONTH, -1);
		}
		// Stored as a gap from now, so the server's time keeps running forward from the chosen
		// moment.
		backend.clockOffset = c.getTimeInMillis() - now;
	}

	private User user(String mobile, String nickname, double latitude, double longitude) {
		User u = addUser(mobile, nickname);
		u.latitude = latitude;
		u.longitude = longitude;
		return u;
	}

	/** Logs in and opens 发现 → 贴吧. */
	private PostBarActivity openPostBar(User me) {
		MainTabActivity main = loginAs(me);
		app.click(main.findViewById(R.id.maintab_layout_tab_discovery));
		app.click(main.findViewById(R.id.discovery_layout_postBar));
		return app.waitForTop(PostBarActivity.class, TIMEOUT);
	}

	/** The list of the tab (0 new, 1 near). */
	private static PullToRefreshListView tabList(PostBarActivity bar, int tab) {
		// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so the
		// tab is found by its position. The fragment exists only once the pager has created it,
		// hence the assertion.
		Fragment f = bar.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.postbar_tabpager + ":" + tab);
		assertNotNull("the fragment of tab " + tab, f);
		return (PullToRefreshListView) f.getView().findViewById(R.id.postbar_list_plv_list);
	}

	/** The contents of the topics the tab lists, top first. */
	private static List<String> topics(PostBarActivity bar, int tab) {
		ListView list = tabList(bar, tab).getRefreshableView();
		// Texts come from the adapter items, so rows scrolled off screen are included.
		return AppDriver.texts(list, PostBarTopicEntity.class, PostBarTopicEntity::getContent);
	}

	private void waitForTopics(final PostBarActivity bar, final int tab, final List<String> expected) {
		app.waitFor("tab " + tab + " listing " + expected, () -> topics(bar, tab).equals(expected), TIMEOUT);
	}

	/** The row of the topic in the tab's list, scrolled into view. */
	private View row(PostBarActivity bar, int tab, String content) {
		ListView list = tabList(bar, tab).getRefreshableView();
		for (int pos = 0; pos < list.getCount(); pos++) {
			Object item = list.getItemAtPosition(pos);
			// Matches on the adapter item's content, so an off-screen topic is still found and
			// then scrolled into view.
			if (item instanceof PostBarTopicEntity && content.equals(((PostBarTopicEntity) item).getContent())) {
				return scrolledTo(list, pos);
			}
		}
		throw new AssertionError("no row of \"" + content + "\" in " + topics(bar, tab));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps the topic's row in the tab and waits for its screen to load. */
	private PostBarTopicActivity openTopic(PostBarActivity bar, int tab, String content) {
		// The row is scrolled into view before the click, so the click lands on a real child view.
		app.clickRow(tabList(bar, tab).getRefreshableView(), row(bar, tab, content));
		PostBarTopicActivity topic = app.waitForTop(PostBarTopicActivity.class, TIMEOUT);
		// The topic screen opens before its data arrives. Waiting until the header shows the
		// content proves that the right topic has loaded.
		app.waitFor("the topic loaded", () -> content.equals(text(topic.findViewById(R.id.postbar_topic_header_htv_content))), TIMEOUT);
		return topic;
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** The contents of the floors the topic screen lists, top first. */
	private static List<String> floors(PostBarTopicActivity topic) {
		ListView list = ((PullToRefreshListView) topic.findViewById(R.id.postbar_topic_plv_list)).getRefreshableView();
		return AppDriver.texts(list, PostBarFloorEntity.class, PostBarFloorEntity::getContent);
	}

	/** The row at the list position, the list scrolled to show all of it. */
	private View scrolledTo(ListView list, int pos) {
		// A position outside the visible range has no child. A visible one may still be cut off at
		// the top or bottom edge.
		View row = pos < list.getFirstVisiblePosition() || pos > list.getLastVisiblePosition() ? null
				: list.getChildAt(pos - list.getFirstVisiblePosition());
		// Rows that are only partly visible are scrolled to as well, so a press at their middle
		// hits the row. setSelection moves the position to the top, and advancing 100 ms lets the
		// list lay out before the child is read again.
		if (row == null || row.getTop() < 0 || row.getBottom() > list.getHeight()) {
			list.setSelection(pos);
			app.advance(100);
			row = list.getChildAt(pos - list.getFirstVisiblePosition());
		}
		return row;
	}

	/** Scrolls the topic screen up to the topic. */
	private void header(PostBarTopicActivity topic) {
		((PullToRefreshListView) topic.findViewById(R.id.postbar_topic_plv_list)).getRefreshableView().setSelection(0);
		app.advance(100);
	}

	/** The row of the floor on the topic screen, scrolled into view. */
	private View floorRow(PostBarTopicActivity topic, String content) {
		ListView list = ((PullToRefreshListView) topic.findViewById(R.id.postbar_topic_plv_list)).getRefreshableView();
		for (int pos = 0; pos < list.getCount(); pos++) {
			Object item = list.getItemAtPosition(pos);
			if (item instanceof PostBarFloorEntity && content.equals(((PostBarFloorEntity) item).getContent())) {
				return scrolledTo(list, pos);
			}
		}
		throw new AssertionError("no floor \"" + content + "\" in " + floors(topic));
	}

	/** A finger held on the middle of the view (in a row of the list) until it counts as a long press. */
	private void longPress(ListView list, View view) {
		assertNotNull("a row to press", view);
		longPress(list, view, view.getWidth() / 2f, view.getHeight() / 2f);
	}

	/** A finger held at x, y of the view (in a row of the list) until it counts as a long press. */
	private void longPress(ListView list, View view, float x, float y) {
		// Touch coordinates must be in the list's frame, so each view's offset is added on the way
		// up through its parents to the list. Example: x = 50 in a view at left 20 inside a row at
		// left 0 gives x = 70, and y adds every top along the way.
		for (View v = view; v != list; v = (View) v.getParent()) {
			x += v.getLeft();
			y += v.getTop();
		}
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Holds the finger past the tap timeout plus the long-press timeout, with 100 ms to spare,
		// before the up event.
		app.advance(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100);
		// The up event reuses the down event's downTime, so the two form one gesture.
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		app.pump();
	}

	/** The row of the reply on the floor screen. */
	private View replyRow(PostBarFloorActivity floor, String content) {
		ListView list = ((PullToRefreshListView) floor.findViewById(R.id.postbar_floor_plv_list)).getRefreshableView();
		// Searches only the visible positions and returns null when the reply is off screen.
		// Callers then read the returned row's padding and height for the press point.
		for (int pos = list.getFirstVisiblePosition(); pos <= list.getLastVisiblePosition(); pos++) {
			Object item = list.getItemAtPosition(pos);
			if (item instanceof PostBarFloorEntity.Comment && content.equals(((PostBarFloorEntity.Comment) item).getContent())) {
				return list.getChildAt(pos - list.getFirstVisiblePosition());
			}
		}
		return null;
	}

	/** The contents of the message tab's rows, top first. */
	private List<String> messages(PostBarActivity bar) {
		ListView list = messageList(bar);
		List<String> texts = new ArrayList<String>();
		for (int pos = 0; pos < list.getCount(); pos++) {
			// Other positions hold non-message items. Each message row is scrolled into view
			// because its text is read from the row's view, not from the item.
			if (list.getItemAtPosition(pos) instanceof PostBarMessageEntity) {
				texts.add(text(scrolledTo(list, pos).findViewById(R.id.listitem_postbar_message_htv_content)));
			}
		}
		return texts;
	}

	private static ListView messageList(PostBarActivity bar) {
		Fragment f = bar.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.postbar_tabpager + ":2");
		return ((PullToRefreshListView) f.getView().findViewById(R.id.postbar_message_plv_list)).getRefreshableView();
	}

	/** The message tab's row that reads so. */
	private View messageRow(PostBarActivity bar, String content) {
		ListView list = messageList(bar);
		for (int pos = 0; pos < list.getCount(); pos++) {
			if (list.getItemAtPosition(pos) instanceof PostBarMessageEntity) {
				View row = scrolledTo(list, pos);
				if (content.equals(text(row.findViewById(R.id.listitem_postbar_message_htv_content)))) {
					return row;
				}
			}
		}
		throw new AssertionError("no message \"" + content + "\" in " + messages(bar));
	}

	private void tapMessage(PostBarActivity bar, String content) {
		app.clickRow(messageList(bar), messageRow(bar, content));
	}

	/** The id the list's reply bar has for its next reply (0 while it is on the way). */
	private static long replyId(PostBarActivity bar) {
		try {
			// Reads the private mPostId of the new-topics tab's fragment by reflection.
			// ReflectiveOperationException covers both a missing field and a refused access, and
			// is rethrown as IllegalStateException.
			Field f = PostBarListFragment.class.getDeclaredField("mPostId");
			f.setAccessible(true);
			return f.getLong(bar.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.postbar_tabpager + ":0"));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** u's topic at the server with this text, or null. */
	private PostBarApi.Post topicOf(User u, String content) {
		// Scans post ids from 1000 up to 1199 and returns the first match. A topic is a published
		// post by u with no parent post and exactly this content.
		for (long id = 1000; id < 1200; id++) {
			PostBarApi.Post p = backend.postBar.post(id);
			if (p != null && p.uid == u.uid && p.parentId == 0 && p.published && content.equals(p.content)) {
				return p;
			}
		}
		return null;
	}

	/** The summaries of the rows of a history, top first. */
	private List<String> history(PostBarHistoryActivity history) {
		ListView list = ((PullToRefreshListView) history.findViewById(R.id.postbar_history_plv_list)).getRefreshableView();
		List<String> texts = new ArrayList<String>();
		for (int pos = 0; pos < list.getCount(); pos++) {
			if (list.getItemAtPosition(pos) instanceof PostBarHistoryEntity) {
				texts.add(((PostBarHistoryEntity) list.getItemAtPosition(pos)).getContentSummary());
			}
		}
		return texts;
	}

	/** The contents of the replies the floor screen lists, top first. */
	private static List<String> comments(PostBarFloorActivity floor) {
		ListView list = ((PullToRefreshListView) floor.findViewById(R.id.postbar_floor_plv_list)).getRefreshableView();
		return AppDriver.texts(list, PostBarFloorEntity.Comment.class, PostBarFloorEntity.Comment::getContent);
	}

	/** How many photos the row of slots shows (a slot with a photo opens it at a tap). */
	private static int shownPhotos(View photoView) {
		int n = 0;
		for (int id : new int[] { R.id.listitem_postbar_topiclist_iv_photo1, R.id.listitem_postbar_topiclist_iv_photo2,
				R.id.listitem_postbar_topiclist_iv_photo3 }) {
			View slot = photoView.findViewById(id);
			// A slot counts only when it is shown and has a click listener, so a visible but empty
			// slot is not counted.
			n += slot.isShown() && slot.hasOnClickListeners() ? 1 : 0;
		}
		return n;
	}

	/** Picks the photos in the album from the input bar's plus menu. */
	private void pickPhotos(View input, File... files) {
		// The album opens from the input bar's plus menu. After 完成, the test waits until the album
		// screen has left the top, since it closes asynchronously.
		app.click(input.findViewById(R.id.chat_civ_plus));
		app.click(input.findViewById(R.id.message_plus_layout_picture));
		Photos.choose(app, files);
		app.clickText("完成");
		app.waitFor("back from the album", () -> !(app.top() instanceof ImageAlbumChildActivity), TIMEOUT);
	}

	/** 发帖, with the photos picked in the album from the writing screen's add tile. */
	private PostBarWriteTopicActivity writeTopicWithPhotos(File... photos) {
		app.clickText("发帖");
		PostBarWriteTopicActivity write = app.waitForTop(PostBarWriteTopicActivity.class, TIMEOUT);
		GridView grid = (GridView) write.findViewById(R.id.postbar_write_topic_gv_photos);
		// The first grid cell is the add tile; clicking it with its child view opens the album.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		app.pump();
		Photos.choose(app, photos);
		app.clickText("完成");
		// Waits for the writing screen to return to the top once the album closes.
		app.waitForTop(PostBarWriteTopicActivity.class, TIMEOUT);
		return write;
	}

	@Test
	public void aTopicShowsItsPhotosAndFloorsTakesNewFloorsAndRepliesAndAFloorShowsAllItsReplies() throws Exception {
		// 15:00 on the server falls in the day face, so the DAY posts seeded below are the ones
		// listed.
		serverTimeAt(15, 0, 0);
		Photos photos = new Photos();
		File green = photos.add("Camera", "IMG_1.jpg", Color.GREEN);
		User me = user("13800000001", "小明", CAMPUS_LATITUDE, CAMPUS_LONGITUDE);
		User her = user("13800000002", "小红", CAMPUS_LATITUDE, CAMPUS_LONGITUDE);
		User him = user("13800000003", "小刚", CAMPUS_LATITUDE, CAMPUS_LONGITUDE);
		// Her topic carries two photos and gets two floors. The first floor receives three
		// replies: its row shows two and offers the one remaining.
		PostBarApi.Post topic = backend.postBar.write(her, DAY, null, "食堂新开了窗口", Photos.jpeg(Color.RED), Photos.jpeg(Color.BLUE));
		PostBarApi.Post talked = backend.postBar.write(him, DAY, topic, "麻辣烫不错");
		for (int i = 1; i <= 3; i++) {
			backend.postBar.reply(her, talked.id, 0, "是吗" + i);
		}
		PostBarApi.Post quiet = backend.postBar.write(him, DAY, topic, "排队太长");
		PostBarActivity bar = openPostBar(me);
		waitForTopics(bar, 0, Arrays.asList("食堂新开了窗口"));

		PostBarTopicActivity screen = openTopic(bar, 0, "食堂新开了窗口");
		assertEquals("小红", text(screen.findViewById(R.id.postbar_topic_header_htv_nickname)));
		assertEquals(2, shownPhotos(screen.findViewById(R.id.postbar_topic_header_ll_photos_line1)));
		app.waitFor("the floors", () -> floors(screen).equals(Arrays.asList("麻辣烫不错", "排队太长")), TIMEOUT);
		assertEquals("1楼", text(floorRow(screen, "麻辣烫不错").findViewById(R.id.listitem_postbar_floor_htv_floor)));
		assertEquals("查看剩余1条回复", text(floorRow(screen, "麻辣烫不错").findViewById(R.id.listitem_postbar_commentlist_htv_morecomment)));

		// a new floor with a photo
		View input = screen.findViewById(R.id.postbar_topic_ceil_input);
		// Scrolls back to the topic header, because its comment button sits in the list and may be
		// off screen after the floor lookups.
		header(screen);
		app.click(screen.findViewById(R.id.postbar_topic_header_htv_comment));
		pickPhotos(input, green);
		typeAndSend(input, "我也去过");
		app.waitFor("the new floor at the server", () -> backend.postBar.floorsOf(topic).size() == 3, TIMEOUT);
		// Index 2 is the third floor at the server, the one just sent. It is numbered 3 after the
		// two seeded floors.
		PostBarApi.Post mine = backend.postBar.floorsOf(topic).get(2);
		assertEquals("我也去过", mine.content);
		assertEquals(1, mine.photoList().size());
		assertEquals(3, mine.floor);
		assertEquals(Arrays.asList("麻辣烫不错", "排队太长", "我也去过"), floors(screen));

		// a reply to a floor, and one to a reply in another
		app.click(floorRow(screen, "排队太长").findViewById(R.id.listitem_postbar_floor_iv_comment));
		typeAndSend(input, "中午人少");
		app.waitFor("the reply shown", () -> text(floorRow(screen, "排队太长").findViewById(R.id.listitem_postbar_commentlist_etv_comment1)).equals("小明 ：中午人少"), TIMEOUT);
		PostBarApi.Reply toFloor = backend.postBar.repliesOf(quiet).get(0);
		assertEquals(0, toFloor.to);
		assertEquals("中午人少", toFloor.content);
		// Tapping the first shown reply of the other floor addresses its author, which the input's
		// hint then shows.
		app.click(floorRow(screen, "麻辣烫不错").findViewById(R.id.listitem_postbar_commentlist_etv_comment1));
		assertEquals("回复 小红：", ((EditText) input.findViewById(R.id.custom_emotion_input_et_message_input)).getHint().toString());
		typeAndSend(input, "真的");
		// Four replies: the three seeded ones and this one. The last one targets her uid.
		app.waitFor("the reply at the server", () -> backend.postBar.repliesOf(talked).size() == 4, TIMEOUT);
		assertEquals(her.uid, backend.postBar.repliesOf(talked).get(3).to);

		// all the replies of a floor, then back to the topic
		app.click(floorRow(screen, "麻辣烫不错").findViewById(R.id.listitem_postbar_commentlist_htv_morecomment));
		PostBarFloorActivity floor = app.waitForTop(PostBarFloorActivity.class, TIMEOUT);
		app.waitFor("the floor's replies", () -> comments(floor).size() == 4, TIMEOUT);
		assertEquals(Arrays.asList("是吗1", "是吗2", "是吗3", "真的"), comments(floor));
		assertEquals("麻辣烫不错", text(floor.findViewById(R.id.postbar_floor_header_htv_content)));
		app.clickText("回到主帖");
		assertEquals(screen, app.top());
	}

	@Test
	public void aWrittenTopicShowsAtOnceAndAsSentWhenTheServerHasItButNotBeforeItsIdCame() throws Exception {
		serverTimeAt(15, 0, 0);
		Photos photos = new Photos();
		File red = photos.add("Camera", "IMG_1.jpg", Color.RED);
		File blue = photos.add("Camera", "IMG_2.jpg", Color.BLUE);
		User me = user("13800000001", "小明", CAMPUS_LATITUDE, CAMPUS_LONGITUDE);
		User her = user("13800000002", "小红", CAMPUS_LATITUDE, CAMPUS_LONGITUDE);
		backend.postBar.write(her, DAY, null, "早上好");
		PostBarActivity bar = openPostBar(me);
		waitForTopics(bar, 0, Arrays.asList("早上好"));

		// the id and then the photos wait at the server
		CountDownLatch idSent = new CountDownLatch(1), photosTaken = new CountDownLatch(1);
		Backend.Endpoint prepare = backend.endpoint("/user/get_post_id"), upload = backend.endpoint("/user/set_post_photo");
		// Each route wraps the endpoint captured just before it was replaced, so a released call
		// still gets the real handling.
		backend.route("/user/get_post_id", call -> {
			await(idSent);
			return prepare.handle(call);
		});
		backend.route("/user/set_post_photo", call -> {
			await(photosTaken);
			return upload.handle(call);
		});
		PostBarWriteTopicActivity write = writeTopicWithPhotos(red, blue);
		app.click(write.findViewById(R.id.postbar_write_topic_emote));
		GridView emoji = shownGrid(write.getWindow().getDecorView());
		// The first emoji of the shown grid is picked. Its text placeholder comes before the typed
		// text in the content that is sent.
		EmojiEntity smile = (EmojiEntity) emoji.getItemAtPosition(0);
		emoji.performItemClick(emoji.getChildAt(0), 0, 0);
		((EditText) write.findViewById(R.id.postbar_write_topic_eev_content)).append("春游照片");
		app.clickText("发送");
		// While the id request is held, pressing 发送 leaves the writing screen open.
		assertEquals("nothing sent before the id came", write, app.top());

		idSent.countDown();
		// Once the id arrives, 发送 is pressed again until the screen closes. The topic is then
		// listed at once, above the existing one.
		app.waitFor("the topic sent once its id came", () -> sendAgain(write), TIMEOUT);
		assertEquals(bar, app.top());
		String content = smile.getTextHolder() + "春游照片";
		assertEquals(Arrays.asList(content, "早上好"), topics(bar, 0));
		PostBarTopicEntity sending = (PostBarTopicEntity) tabList(bar, 0).getRefreshableView().getItemAtPosition(
				tabList(bar, 0).getRefreshableView().getPositionForView(row(bar, 0, content)));
		// is_successful 0 marks a topic that is still sending: the photo upload has been requested
		// but the text has not been sent.
		assertEquals("sending", 0, sending.is_successful);
		assertTrue(backend.requests.contains("/user/set_post_photo"));
		// The text goes out only after the photos, so no add_post_erl request appears while the
		// upload is held.
		assertFalse(backend.requests.contains("/user/add_post_erl"));

		photosTaken.countDown();
		// Polls the same entity object the adapter holds, which turns to 1 once the post has gone
		// through.
		app.waitFor("the topic sent", () -> sending.is_successful == 1, TIMEOUT);
		PostBarApi.Post sent = backend.postBar.post(sending.getPostId());
		assertEquals(content, sent.content);
		assertEquals(2, sent.photoList().size());
		assertEquals(DAY, sent.barFlag);
		PostBarTopicActivity topic = openTopic(bar, 0, content);
		assertEquals(2, shownPhotos(topic.findViewById(R.id.postbar_topic_header_ll_photos_line1)));
	}

	@Test
	public void oneDeletesOwnTopicsFloorsAndRepliesAndReportsAnothersTopic() throws Exception {
		serverTimeAt(15, 0, 0);
		User me = user("13800000001", "小明", CAMPUS_LATITUDE, CAMPUS_LONGITUDE);
		User her = user("13800000002", "小红", CAMPUS_LATITUDE, CAMPUS_LONGITUDE);
		PostBarApi.Post mineTopic = backend.postBar.write(me, DAY, null, "我的帖子");
		PostBarApi.Post hers = backend.postBar.write(her, DAY, null, "她的帖子");
		PostBarApi.Post myFloor = backend.postBar.write(me, DAY, hers, "我的楼层");
		PostBarApi.Post herFloor = backend.postBar.write(her, DAY, hers, "她的楼层");
		backend.postBar.reply(me, herFloor.id, 0, "我的回复1");
		backend.postBar.reply(her, herFloor.id, 0, "她的回复");
		backend.postBar.reply(me, herFloor.id, 0, "我的回复2");
		backend.postBar.reply(her, herFloor.id, 0, "她的回复2");
		PostBarActivity bar = openPostBar(me);
		app.waitFor("the topics", () -> topics(bar, 0).size() == 2, TIMEOUT);

		// A long press on my own topic's content opens the menu without opening the topic.
		longPress(tabList(bar, 0).getRefreshableView(), row(bar, 0, "我的帖子").findViewById(R.id.listitem_postbar_topiclist_htv_content));
		assertEquals("the menu alone, no topic opened", bar, app.top());
		app.clickText("删除");
		waitForTopics(bar, 0, Arrays.asList("她的帖子"));
		assertTrue(backend.postBar.post(mineTopic.id).removed);


		PostBarTopicActivity topic = openTopic(bar, 0, "她的帖子");
		app.waitFor("the floors", () -> floors(topic).size() == 2, TIMEOUT);
		ListView floorList = ((PullToRefreshListView) topic.findViewById(R.id.postbar_topic_plv_list)).getRefreshableView();
		// A long press on another user's floor gives a menu without 删除, which is closed with 取消.
		longPress(floorList, floorRow(topic, "她的楼层").findViewById(R.id.listitem_postbar_floor_htv_content));
		assertNull("no delete of another's floor", app.findText("删除"));
		app.clickText("取消");
		longPress(floorList, floorRow(topic, "我的楼层").findViewById(R.id.listitem_postbar_floor_htv_content));
		app.clickText("删除");
		app.waitFor("the floor gone", () -> floors(topic).equals(Arrays.asList("她的楼层")), TIMEOUT);
		assertTrue(backend.postBar.post(myFloor.id).removed);

		// a reply of mine, from the floor on the topic screen and from the floor's own screen
		floorRow(topic, "她的楼层").findViewById(R.id.listitem_postbar_commentlist_etv_comment1).performLongClick();
		app.pump();
		app.clickText("删除");
		app.waitFor("the reply gone at the server", () -> backend.postBar.repliesOf(herFloor).size() == 3, TIMEOUT);
		app.waitFor("the reply gone from the row", () -> text(floorRow(topic, "她的楼层").findViewById(R.id.listitem_postbar_commentlist_etv_comment1)).equals("小红 群主 ：她的回复"), TIMEOUT);
		app.click(floorRow(topic, "她的楼层").findViewById(R.id.listitem_postbar_commentlist_htv_morecomment));
		PostBarFloorActivity floor = app.waitForTop(PostBarFloorActivity.class, TIMEOUT);
		app.waitFor("the replies", () -> comments(floor).equals(Arrays.asList("她的回复", "我的回复2", "她的回复2")), TIMEOUT);
		ListView replies = ((PullToRefreshListView) floor.findViewById(R.id.postbar_floor_plv_list)).getRefreshableView();
		View reply = replyRow(floor, "我的回复2");
		// Presses at half the row's left padding, outside its content, at mid height.
		longPress(replies, reply, reply.getPaddingLeft() / 2f, reply.getHeight() / 2f);
		app.clickText("删除");
		app.waitFor("the reply gone", () -> comments(floor).equals(Arrays.asList("她的回复", "她的回复2")), TIMEOUT);
		assertEquals(2, backend.postBar.repliesOf(herFloor).size());
		// A reply written from the floor screen and then deleted at once must disappear from the
		// server as well as from the list.
		app.click(floor.findViewById(R.id.postbar_floor_header_iv_comment));
		typeAndSend(floor.findViewById(R.id.postbar_floor_ceil_input), "我的回复3");
		app.waitFor("the new reply shown", () -> comments(floor).size() == 3, TIMEOUT);
		View fresh = replyRow(floor, "我的回复3");
		longPress(replies, fresh, fresh.getPaddingLeft() / 2f, fresh.getHeight() / 2f);
		app.clickText("删除");
		app.waitFor("the new reply gone, at the server too", () -> comments(floor).size() == 2 && backend.postBar.repliesOf(herFloor).size() == 2, TIMEOUT);
		app.back();

		// her topic reported from the header's menu
		app.click(topic.findViewById(R.id.postbar_topic_mhl_header).findViewById(R.id.mainheader_right_layout));
		app.clickText("举报");
		app.waitFor("the report taken", () -> "举报成功，我们会尽快处理".equals(app.latestToast()), TIMEOUT);
		assertEquals(1, backend.profile.reports.size());
		assertEquals(me.uid, backend.profile.reports.get(0).reporter);
		assertEquals(her.uid, backend.profile.reports.get(0).badMan);
	}

	@Test
	public void noticesOfRepliesAndPraisesOfOnesPostsOpenTheirTopicFloorAndPraisers() throws Exception {
		serverTimeAt(15, 0, 0);
		User me = user("13800000001", "小明", CAMPUS_LATITUDE, CAMPUS_LONGITUDE);
		User her = user("13800000002", "小红", CAMPUS_LATITUDE, CAMPUS_LONGITUDE);
		User him = user("13800000003", "小刚", CAMPUS_LATITUDE, CAMPUS_LONGITUDE);
		User third = user("13800000004", "小丽", CAMPUS_LATITUDE, CAMPUS_LONGITUDE);
		PostBarApi.Post mine = backend.postBar.write(me, DAY, null, "我的帖子");
		PostBarApi.Post hers = backend.postBar.write(her, DAY, null, "她的帖子");
		PostBarApi.Post myFloor = backend.postBar.write(me, DAY, hers, "我的楼层");
		PostBarActivity bar = openPostBar(me);
		app.waitFor("the topics", () -> topics(bar, 0).size() == 2, TIMEOUT);
		// The notices arrive through the IM server, so the user must be online before they are
		// produced.
		app.waitFor("online", () -> imServer.isOnline(me.uid), TIMEOUT);

		for (User praiser : Arrays.asList(her, him, third)) {
			backend.postBar.praise(praiser, mine.id);
		}
		// Each later notice is one second newer than the last, which fixes the list order with the
		// newest first: the floor reply, then the comment, then the praises.
		backend.clockOffset += 1000;
		backend.postBar.write(him, DAY, mine, "沙发");
		backend.clockOffset += 1000;
		backend.postBar.reply(her, myFloor.id, 0, "说得对");
		View unread = bar.findViewById(R.id.postbar_topnav_iv_message_unread_point);
		// An empty IM queue together with the shown unread point means the app has taken every
		// notice.
		app.waitFor("the notices taken", () -> imServer.pending(me.uid).isEmpty() && unread.isShown(), TIMEOUT);
		app.click(bar.findViewById(R.id.postbar_topnav_message));
		app.waitFor("the notices listed", () -> messages(bar).size() == 3, TIMEOUT);
		// The three praises are grouped into one notice that names all the praisers in the order
		// they praised.
		assertEquals(Arrays.asList("回复我：说得对", "回复我：沙发", "收到小红、小刚、小丽的赞"), messages(bar));
		// Opening the message tab marks the notices read, which hides the unread point.
		assertFalse("read", unread.isShown());

		tapMessage(bar, "回复我：沙发");
		PostBarTopicActivity topic = app.waitForTop(PostBarTopicActivity.class, TIMEOUT);
		app.waitFor("my topic", () -> floors(topic).equals(Arrays.asList("沙发")), TIMEOUT);
		assertEquals("我的帖子", text(topic.findViewById(R.id.postbar_topic_header_htv_content)));
		app.back();

		tapMessage(bar, "回复我：说得对");
		PostBarFloorActivity floor = app.waitForTop(PostBarFloorActivity.class, TIMEOUT);
		app.waitFor("my floor", () -> comments(floor).equals(Arrays.asList("说得对")), TIMEOUT);
		app.clickText("回到主帖");
		PostBarTopicActivity parent = app.waitForTop(PostBarTopicActivity.class, TIMEOUT);
		app.waitFor("its topic", () -> "她的帖子".equals(text(parent.findViewById(R.id.postbar_topic_header_htv_content))), TIMEOUT);
		app.back();
		app.back();

		tapMessage(bar, "收到小红、小刚、小丽的赞");
		app.waitForTop(PostBarPraiseListActivity.class, TIMEOUT);
		app.waitFor("her praise", () -> app.findText("小红") != null, TIMEOUT);
	}

	@Test
	public void aFloorSentOnATopicOfTwoPagesLeavesTheSecondPageToLoadMore() throws Exception {
		serverTimeAt(15, 0, 0);
		User me = user("13800000001", "小明", CAMPUS_LATITUDE, CAMPUS_LONGITUDE);
		User her = user("13800000002", "小红", CAMPUS_LATITUDE, CAMPUS_LONGITUDE);
		PostBarApi.Post topic = backend.postBar.write(her, DAY, null, "长帖");
		// Twelve floors make a first page of 10, leaving two for the next page.
		for (int i = 1; i <= 12; i++) {
			backend.postBar.write(her, DAY, topic, "楼层" + i);
		}
		PostBarActivity bar = openPostBar(me);
		waitForTopics(bar, 0, Arrays.asList("长帖"));
		PostBarTopicActivity screen = openTopic(bar, 0, "长帖");
		app.waitFor("the first page", () -> floors(screen).size() == 10, TIMEOUT);
		header(screen);
		app.click(screen.findViewById(R.id.postbar_topic_header_htv_comment));
		typeAndSend(screen.findViewById(R.id.postbar_topic_ceil_input), "我的楼层");
		// The new floor makes 13 at the server. The screen must still load the second page rather
		// than skip it.
		app.waitFor("the floor at the server", () -> backend.postBar.floorsOf(topic).size() == 13, TIMEOUT);
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.postbar_topic_plv_list);
		// Pulls up until floors 11 and 12 appear, with at most 20 drags.
		for (int i = 0; i < 20 && !floors(screen).contains("楼层12"); i++) {
			app.drag(list, list.getHeight() * 3 / 4f, list.getHeight() / 4f);
		}
		app.waitFor("the second page", () -> floors(screen).containsAll(Arrays.asList("楼层11", "楼层12")), TIMEOUT);
	}

	@Test
	public void aFailedTopicOrReplyIsListedAndItsRetrySendsWhatIsMissingTheTextIncluded() throws Exception {
		serverTimeAt(15, 0, 0);
		Photos photos = new Photos();
		File red = photos.add("Camera", "IMG_1.jpg", Color.RED);
		User me = user("13800000001", "小明", CAMPUS_LATITUDE, CAMPUS_LONGITUDE);
		User her = user("13800000002", "小红", CAMPUS_LATITUDE, CAMPUS_LONGITUDE);
		PostBarApi.Post hers = backend.postBar.write(her, DAY, null, "她的帖子");
		PostBarActivity bar = openPostBar(me);
		waitForTopics(bar, 0, Arrays.asList("她的帖子"));

		// each text fails once
		for (String path : new String[] { "/user/add_post_erl", "/user/add_floor_erl" }) {
			Backend.Endpoint text = backend.endpoint(path);
			AtomicBoolean failed = new AtomicBoolean();
			backend.route(path, call -> {
				if (failed.compareAndSet(false, true)) {
					throw new Backend.Failure(Backend.BAD_PARAMETER);
				}
				return text.handle(call);
			});
		}
		app.click(row(bar, 0, "她的帖子").findViewById(R.id.listitem_postbar_topiclist_htv_comment));
		// The reply bar's post id is fetched when it opens. The test waits for it so the reply
		// fails at the text step, not before.
		app.waitFor("the reply's id", () -> replyId(bar) != 0, TIMEOUT);
		typeAndSend(tabList(bar, 0).getRootView().findViewById(R.id.postbar_list_ceil_input), "这条回复没发出去");
		PostBarWriteTopicActivity write = writeTopicWithPhotos(red);
		((EditText) write.findViewById(R.id.postbar_write_topic_eev_content)).setText("这个帖子没发出去");
		app.waitFor("the topic handed over", () -> sendAgain(write), TIMEOUT);
		// Both sends count as failed once each text endpoint has been called and the message tab's
		// unread point shows.
		app.waitFor("both failed", () -> backend.requests.contains("/user/add_post_erl") && backend.requests.contains("/user/add_floor_erl")
				&& bar.findViewById(R.id.postbar_topnav_iv_message_unread_point).isShown(), TIMEOUT);

		app.click(bar.findViewById(R.id.postbar_topnav_message));
		app.waitFor("the failures listed", () -> messages(bar).size() == 2, TIMEOUT);
		// The failed topic is listed above the failed reply. The reply's row also shows its text
		// as the summary.
		assertEquals(Arrays.asList("帖子发送失败", "评论失败"), messages(bar));
		assertEquals("这条回复没发出去", text(messageRow(bar, "评论失败").findViewById(R.id.listitem_postbar_message_htv_summary)));
		for (String failure : new String[] { "帖子发送失败", "评论失败" }) {
			// The sender's name on each failure row opens the user's own profile.
			app.click(messageRow(bar, failure).findViewById(R.id.listitem_postbar_message_htv_nickname));
			UserProfileActivity profile = app.waitForTop(UserProfileActivity.class, TIMEOUT);
			assertEquals("the sender of " + failure, me.uid, profile.getIntent().getLongExtra("uid", 0));
			app.back();
		}

		tapMessage(bar, "帖子发送失败");
		PostBarSendingFailedActivity failed = app.waitForTop(PostBarSendingFailedActivity.class, TIMEOUT);
		assertEquals("这个帖子没发出去", text(failed.findViewById(R.id.postbar_sending_unsuccessfully_htv_content)));
		assertEquals(1, shownPhotos(failed.findViewById(R.id.postbar_sending_unsuccessfully_ll_photos_line1)));
		app.click(failed.findViewById(R.id.postbar_sending_unsuccessfully_tv_retry));
		// The retry sends the topic again with its one photo. The second call to the text endpoint
		// passes.
		app.waitFor("the topic at the server", () -> topicOf(me, "这个帖子没发出去") != null, TIMEOUT);
		assertEquals(1, topicOf(me, "这个帖子没发出去").photoList().size());

		app.waitForTop(PostBarActivity.class, TIMEOUT);
		tapMessage(bar, "评论失败");
		failed = app.waitForTop(PostBarSendingFailedActivity.class, TIMEOUT);
		assertEquals("这条回复没发出去", text(failed.findViewById(R.id.postbar_sending_unsuccessfully_htv_content)));
		app.click(failed.findViewById(R.id.postbar_sending_unsuccessfully_tv_retry));
		// The retried reply to a topic from the list is stored at the server as the topic's floor.
		app.waitFor("the reply at the server", () -> backend.postBar.floorsOf(hers).size() == 1, TIMEOUT);
		assertEquals("这条回复没发出去", backend.postBar.floorsOf(hers).get(0).content);
	}

	@Test
	public void theSettingsSetTheNightAliasListOnesTopicsAndFloorsAndCountDownToTheSwitch() throws Exception {
		// 22:00 on the server falls in the night face, so NIGHT posts are listed.
		serverTimeAt(22, 0, 0);
		User me = user("13800000001", "小明", CAMPUS_LATITUDE, CAMPUS_LONGITUDE);
		User her = user("13800000002", "小红", CAMPUS_LATITUDE, CAMPUS_LONGITUDE);
		// Her alias is already taken, so choosing the same name below must be refused.
		backend.postBar.setAlias(her, "夜猫子", 7);
		backend.postBar.write(me, NIGHT, null, "我的夜帖");
		PostBarApi.Post hers = backend.postBar.write(her, NIGHT, null, "她的夜帖");
		backend.postBar.write(me, NIGHT, hers, "我的夜评");
		backend.postBar.write(me, DAY, null, "我的白天帖");
		PostBarActivity bar = openPostBar(me);
		app.clickText("夜间贴吧");
		PostBarSettingActivity settings = app.waitForTop(PostBarSettingActivity.class, TIMEOUT);
		TextView alias = (TextView) settings.findViewById(R.id.postbar_setting_htv_nickname);
		app.waitFor("no alias yet", () -> "请设置你的马甲".equals(text(alias)), TIMEOUT);

		app.click(settings.findViewById(R.id.postbar_setting_rl_user));
		PostBarUserSettingActivity user = app.waitForTop(PostBarUserSettingActivity.class, TIMEOUT);
		// The random button picks a name and an avatar. The name is then overwritten, and the
		// saved avatar id must be within 1 to 150.
		app.click(user.findViewById(R.id.postbar_user_setting_btn_random));
		EditText name = (EditText) user.findViewById(R.id.postbar_user_setting_cet_nickname);
		name.setText("夜猫子");
		app.click(user.findViewById(R.id.postbar_user_setting_btn_submit));
		// A taken alias is refused with a toast and keeps the alias screen open.
		app.waitFor("the name refused", () -> "马甲已经被注册~".equals(app.latestToast()), TIMEOUT);
		assertEquals(user, app.top());
		name.setText("夜行侠");
		app.click(user.findViewById(R.id.postbar_user_setting_btn_submit));
		app.waitForTop(PostBarSettingActivity.class, TIMEOUT);
		assertEquals("夜行侠", text(alias));
		PostBarApi.Alias mine = backend.postBar.alias(me.uid);
		assertEquals("夜行侠", mine.fakeName);
		assertTrue("avatar " + mine.avatarId, mine.avatarId >= 1 && mine.avatarId <= 150);

		app.click(settings.findViewById(R.id.postbar_setting_rl_topic));
		PostBarHistoryActivity topics = app.waitForTop(PostBarHistoryActivity.class, TIMEOUT);
		// The history lists only this face's posts, so the day topic is left out.
		app.waitFor("my night topics", () -> history(topics).equals(Arrays.asList("我的夜帖")), TIMEOUT);
		assertNotNull(app.findText("我发表了一个贴"));
		assertNotNull(app.findText("夜行侠"));
		app.back();
		app.click(settings.findViewById(R.id.postbar_setting_rl_floor));
		PostBarHistoryActivity floors = app.waitForTop(PostBarHistoryActivity.class, TIMEOUT);
		app.waitFor("my night floors", () -> history(floors).equals(Arrays.asList("我的夜评")), TIMEOUT);
		assertNotNull(app.findText("我评论了 夜猫子 的贴"));
		app.back();

		app.click(settings.findViewById(R.id.postbar_setting_rl_flag));
		// The expected countdown is computed with this machine's clock, not the server's, and must
		// match the shown one within 2 s.
		Calendar noon = Calendar.getInstance();
		long now = noon.getTimeInMillis();
		noon.set(Calendar.HOUR_OF_DAY, 12);
		noon.set(Calendar.MINUTE, 0);
		noon.set(Calendar.SECOND, 0);
		// If today's noon has passed, tomorrow's is used. Example: at 15:30 the remaining time is
		// 20.5 hours, 73800 s.
		if (noon.getTimeInMillis() <= now) {
			noon.add(Calendar.DAY_OF_MONTH, 1);
		}
		long left = (noon.getTimeInMillis() - now) / 1000;
		String shown = "";
		for (String t : app.visibleTexts()) {
			// Keeps the first visible text that starts with the countdown prefix and ignores later
			// ones.
			shown = t.startsWith("倒计时") && shown.isEmpty() ? t : shown;
		}
		assertTrue(shown, shown.matches("倒计时 \\d\\d:\\d\\d:\\d\\d"));
		// Drops the four-character prefix "倒计时 " and converts hh:mm:ss to seconds: 01:02:03 gives
		// 3723.
		String[] hms = shown.substring(4).split(":");
		long seconds = Long.parseLong(hms[0]) * 3600 + Long.parseLong(hms[1]) * 60 + Long.parseLong(hms[2]);
		assertTrue("to the next noon: " + shown, Math.abs(seconds - left) <= 2);
	}

	@Test
	public void atTwentyOClockTheOpenScreensCloseAndTheSwitchLeadsIntoTheNightFace() throws Exception {
		serverTimeAt(19, 0, 0);
		User me = user("13800000001", "小明", CAMPUS_LATITUDE, CAMPUS_LONGITUDE);
		User her = user("13800000002", "小红", CAMPUS_LATITUDE, CAMPUS_LONGITUDE);
		backend.postBar.setAlias(her, "夜猫子", 7);
		backend.postBar.write(her, DAY, null, "白天的帖子");
		backend.postBar.write(her, NIGHT, null, "夜里的帖子");
		PostBarActivity day = openPostBar(me);
		waitForTopics(day, 0, Arrays.asList("白天的帖子"));

		// the server's clock seconds before 20:00, which the topic's request brings to the phone
		serverTimeAt(19, 59, 57);
		PostBarTopicActivity topic = openTopic(day, 0, "白天的帖子");
		// The switch screen replaces the day screens, so both the bar and the topic must be
		// finishing or destroyed.
		PostBarSwitchActivity switching = app.waitForTop(PostBarSwitchActivity.class, TIMEOUT);
		assertTrue(day.isFinishing() || day.isDestroyed());
		assertTrue(topic.isFinishing() || topic.isDestroyed());
		assertNotNull(app.findText("贴吧进入黑夜"));

		// The night bar is a new activity, not the day one brought back.
		PostBarActivity night = app.waitForTop(PostBarActivity.class, TIMEOUT);
		assertTrue(night != day);
		assertNotNull(app.findText("夜间贴吧"));
		waitForTopics(night, 0, Arrays.asList("夜里的帖子"));
		assertEquals("夜猫子", text(row(night, 0, "夜里的帖子").findViewById(R.id.listitem_postbar_topiclist_htv_nickname)));
		// No post bar screen from the day may remain on the stack; only the new night bar is of
		// that base type.
		for (android.app.Activity a : app.stack()) {
			assertTrue("no screen left of the day: " + a, a == night || !(a instanceof com.evlenix.papertape.android.BasePostBarActivity));
		}
		assertFalse(switching == app.top());
	}

	@Test
	public void aNightPostWithoutAnAliasGoesToTheAliasScreenFirst() throws Exception {
		serverTimeAt(22, 0, 0);
		User me = user("13800000001", "小明", CAMPUS_LATITUDE, CAMPUS_LONGITUDE);
		PostBarActivity bar = openPostBar(me);
		waitForTopics(bar, 0, Collections.<String>emptyList());
		app.clickText("发帖");
		PostBarWriteTopicActivity write = app.waitForTop(PostBarWriteTopicActivity.class, TIMEOUT);
		((EditText) write.findViewById(R.id.postbar_write_topic_eev_content)).setText("深夜食堂");
		// Sending at night without an alias goes first to the alias screen, with a toast and no
		// text request.
		app.clickText("发送");
		PostBarUserSettingActivity user = app.waitForTop(PostBarUserSettingActivity.class, TIMEOUT);
		assertEquals("别着急，先给自己披一个马甲～", app.latestToast());
		assertFalse(backend.requests.contains("/user/add_post_erl"));

		app.click(user.findViewById(R.id.postbar_user_setting_btn_random));
		((EditText) user.findViewById(R.id.postbar_user_setting_cet_nickname)).setText("夜行侠");
		app.click(user.findViewById(R.id.postbar_user_setting_btn_submit));
		// After the alias is saved, the writing screen returns and 发送 is pressed until it closes.
		// The topic is then listed under the new alias and stored with the NIGHT flag.
		app.waitForTop(PostBarWriteTopicActivity.class, TIMEOUT);
		app.waitFor("the topic handed over", () -> sendAgain(write), TIMEOUT);
		waitForTopics(bar, 0, Arrays.asList("深夜食堂"));
		assertEquals("夜行侠", text(row(bar, 0, "深夜食堂").findViewById(R.id.listitem_postbar_topiclist_htv_nickname)));
		app.waitFor("the topic at the server", () -> topicOf(me, "深夜食堂") != null, TIMEOUT);
		assertEquals(NIGHT, topicOf(me, "深夜食堂").barFlag);
	}

	@Test
	public void theNightFaceListsItsOwnTopicsUnderAliasesWithoutNamesOrGenders() throws Exception {
		serverTimeAt(22, 0, 0);
		User me = user("13800000001", "小明", CAMPUS_LATITUDE, CAMPUS_LONGITUDE);
		User her = user("13800000002", "小红", CAMPUS_LATITUDE, CAMPUS_LONGITUDE);
		backend.postBar.setAlias(me, "夜行侠", 3);
		backend.postBar.setAlias(her, "夜猫子", 7);
		backend.postBar.write(her, DAY, null, "白天的帖子");
		backend.postBar.write(her, NIGHT, null, "夜里的帖子");
		PostBarActivity bar = openPostBar(me);
		waitForTopics(bar, 0, Arrays.asList("夜里的帖子"));
		View row = row(bar, 0, "夜里的帖子");
		assertEquals("夜猫子", text(row.findViewById(R.id.listitem_postbar_topiclist_htv_nickname)));
		// By night a row shows the alias and hides the gender icon, and the near tab shows no real
		// names.
		assertFalse("no gender by night", row.findViewById(R.id.listitem_postbar_topiclist_iv_gender).isShown());
		app.click(bar.findViewById(R.id.postbar_topnav_near));
		waitForTopics(bar, 1, Arrays.asList("夜里的帖子"));
		assertFalse("no names by night", app.visibleTexts().contains("小红"));
	}

	@Test
	public void theTopicListsShowTheFacesTopicsNewestOrNearestFirstAPageAtATime() throws Exception {
		serverTimeAt(15, 0, 0);
		User me = user("13800000001", "小明", CAMPUS_LATITUDE, CAMPUS_LONGITUDE);
		User near = user("13800000002", "小红", CAMPUS_LATITUDE + 0.001, CAMPUS_LONGITUDE);
		// In latitude, 0.001 degrees is about 111 m and 0.1 degrees about 11 km, so the near tab
		// ranks the near user's topic first.
		User far = user("13800000003", "小刚", CAMPUS_LATITUDE + 0.1, CAMPUS_LONGITUDE);
		List<String> newest = new ArrayList<String>();
		for (int i = 1; i <= 11; i++) {
			backend.postBar.write(far, DAY, null, "远处的帖子" + i);
			// Each topic is put at the front and the clock then moves a second ahead, so the list
			// ends newest first, with the near topic, written last, at its head.
			newest.add(0, "远处的帖子" + i);
			backend.clockOffset += 1000;
		}
		backend.postBar.write(near, DAY, null, "附近的帖子");
		newest.add(0, "附近的帖子");
		// The night topic must not appear in the day face's lists.
		backend.postBar.write(near, NIGHT, null, "夜里的帖子");

		PostBarActivity bar = openPostBar(me);
		// The first page holds 10 of the 12 day topics, and pulling up adds the remaining 2.
		waitForTopics(bar, 0, newest.subList(0, 10));
		PullToRefreshListView list = tabList(bar, 0);
		for (int i = 0; i < 20 && topics(bar, 0).size() < 12; i++) {
			app.drag(list, list.getHeight() * 3 / 4f, list.getHeight() / 4f);
		}
		waitForTopics(bar, 0, newest);

		app.click(bar.findViewById(R.id.postbar_topnav_near));
		// The near tab's first page also holds 10, led by the near topic.
		app.waitFor("the near list", () -> topics(bar, 1).size() == 10, TIMEOUT);
		assertEquals("附近的帖子", topics(bar, 1).get(0));
		assertEquals("小红", text(row(bar, 1, "附近的帖子"), R.id.listitem_postbar_topiclist_htv_nickname));
	}

	@Test
	public void aTopicIsPraisedOnceAndRepliedToFromTheListWithTextEmojiAndPhotos() throws Exception {
		serverTimeAt(15, 0, 0);
		Photos photos = new Photos();
		File red = photos.add("Camera", "IMG_1.jpg", Color.RED);
		File blue = photos.add("Camera", "IMG_2.jpg", Color.BLUE);
		File green = photos.add("Camera", "IMG_3.jpg", Color.GREEN);
		File gray = photos.add("Camera", "IMG_4.jpg", Color.GRAY);
		User me = user("13800000001", "小明", CAMPUS_LATITUDE, CAMPUS_LONGITUDE);
		User her = user("13800000002", "小红", CAMPUS_LATITUDE, CAMPUS_LONGITUDE);
		PostBarApi.Post topic = backend.postBar.write(her, DAY, null, "周末去爬山吗");
		PostBarActivity bar = openPostBar(me);
		waitForTopics(bar, 0, Arrays.asList("周末去爬山吗"));

		View praise = row(bar, 0, "周末去爬山吗").findViewById(R.id.listitem_postbar_topiclist_htv_praise);
		app.click(praise);
		app.waitFor("the praise counted", () -> "1".equals(text(row(bar, 0, "周末去爬山吗"), R.id.listitem_postbar_topiclist_htv_praise)), TIMEOUT);
		assertEquals(Collections.singleton(me.uid), topic.praisers);
		// Once praised, the praise view loses its click listener, so a second tap cannot add
		// another praise.
		assertFalse("praised once only", row(bar, 0, "周末去爬山吗").findViewById(R.id.listitem_postbar_topiclist_htv_praise).hasOnClickListeners());

		app.click(row(bar, 0, "周末去爬山吗").findViewById(R.id.listitem_postbar_topiclist_htv_comment));
		View input = tabList(bar, 0).getRootView().findViewById(R.id.postbar_list_ceil_input);
		assertTrue("the reply bar shows", input.isShown());
		// a reply takes three photos at most: the picker refuses the fourth
		app.click(input.findViewById(R.id.chat_civ_plus));
		app.click(input.findViewById(R.id.message_plus_layout_picture));
		Photos.choose(app, red, blue, green, gray);
		// Choosing four photos stops at three, as the preview button's count "3/3" shows.
		assertEquals("预览(3/3)", text(app.top().getWindow().getDecorView(), R.id.album_child_foot_btn_preview));
		app.clickText("完成");
		app.waitFor("back from the album", () -> !(app.top() instanceof ImageAlbumChildActivity), TIMEOUT);
		app.click(input.findViewById(R.id.chat_civ_emote));
		GridView emoji = shownGrid(input);
		EmojiEntity smile = (EmojiEntity) emoji.getItemAtPosition(0);
		emoji.performItemClick(emoji.getChildAt(0), 0, 0);
		((EditText) input.findViewById(R.id.custom_emotion_input_et_message_input)).append("我去");
		app.click(input.findViewById(R.id.custom_emotion_input_btn_send));
		app.waitFor("the floor at the server", () -> backend.postBar.floorsOf(topic).size() == 1, TIMEOUT);
		PostBarApi.Post floor = backend.postBar.floorsOf(topic).get(0);
		// The floor's content is the emoji's text placeholder followed by the typed text, and it
		// carries all three photos.
		assertEquals(smile.getTextHolder() + "我去", floor.content);
		assertEquals(me.uid, floor.uid);
		assertEquals(3, floor.photoList().size());
	}
}
