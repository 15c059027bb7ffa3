/*
 * Opens a nearby user's timeline from her profile's show-up card and checks how it lists and pages
 * her show-ups and where each row's accessory leads. Tests seed show-ups directly into the backend
 * with backend.profile.act, then reach the timeline through twoUsers and openHerTimeline. rows
 * reads the rendered text of every adapter row between headers and footers. openRow taps one row's
 * accessory by item id, records the single screen it created and backs out of it if needed, so the
 * next call starts from the timeline again. atHour sets the server clock for the time-dependent
 * post bar.
 */
package com.evlenix.papertape.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.evlenix.papertape.android.AppTest;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.chat.NearbyChatActivity;
import com.evlenix.papertape.android.activity.chat.QuickChatListActivity;
import com.evlenix.papertape.android.activity.postbar.PostBarTopicActivity;
import com.evlenix.papertape.android.activity.showup.ShowUpDetailActivity;
import com.evlenix.papertape.android.entity.TimeLineItemEntity;
import com.evlenix.papertape.android.util.ActionUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

import server.User;

public class TimeLineActivityTest extends AppTest {
	private User mMe;
	private User mHer;

	private void twoUsers() {
		mMe = addUser("13800000000", "我");
		mHer = addUser("13900000001", "小红");
		// A latitude offset of 0.001 from the campus point places her near enough to appear in the
		// nearby list.
		mHer.latitude = CAMPUS_LATITUDE + 0.001;
		mHer.longitude = CAMPUS_LONGITUDE;
	}

	/** Her profile from the nearby list, then its show-up card. */
	private TimeLineActivity openHerTimeline() {
		final UserProfileActivity profile = openProfileFromNearby(mMe, mHer);
		app.waitFor("the show-up card", () -> profile.findViewById(R.id.userprofile_bubbling_root).isShown(), TIMEOUT);
		app.click(profile.findViewById(R.id.userprofile_bubbling_root));
		return app.waitForTop(TimeLineActivity.class, TIMEOUT);
	}

	private static ListView list(TimeLineActivity timeline) {
		return ((PullToRefreshListView) timeline.findViewById(R.id.activity_timeline_plv_list)).getRefreshableView();
	}

	/** The accessory texts of the rows, top first. */
	private static List<String> rows(TimeLineActivity timeline) {
		ListView list = list(timeline);
		List<String> rows = new ArrayList<String>();
		// Header and footer views are skipped, so index 0 of the result is the first real row.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			TimeLineItemEntity item = (TimeLineItemEntity) list.getItemAtPosition(i);
			rows.add(ActionUtils.getWholeContent(item.getAction(), item.getContent()));
		}
		return rows;
	}

	@Test
	public void herShowUpsComeNewestFirstAndPullingUpAppendsOlderOnes() {
		twoUsers();
		for (int i = 0; i < 12; i++) {
			// Show-ups get item ids 1 to 12 in posting order, each content being the emotion name
			// at i followed by further ## fields.
			backend.profile.act(mHer, 20, i + 1, ActionUtils.SHOWUP_EMOTION_NAME_ARRAY[i] + "##noinfo##" + i, "nophoto");
		}
		final TimeLineActivity timeline = openHerTimeline();
		app.waitFor("the first page", () -> rows(timeline).size() == 10, TIMEOUT);
		// Newest first: the first page of ten holds ids 12 down to 3, so it ends at emotion index
		// 2, and a row's text is the emotion name alone.
		assertEquals(ActionUtils.SHOWUP_EMOTION_NAME_ARRAY[11], rows(timeline).get(0));
		assertEquals(ActionUtils.SHOWUP_EMOTION_NAME_ARRAY[2], rows(timeline).get(9));
		assertTrue("her name heads the page", app.visibleTexts().contains("小红"));
		assertTrue("today's rows", app.visibleTexts().contains("今天"));

		PullToRefreshListView pull = (PullToRefreshListView) timeline.findViewById(R.id.activity_timeline_plv_list);
		// Each upward drag can load the next page; at most 20 are tried, stopping once all 12 rows
		// are present.
		for (int i = 0; i < 20 && rows(timeline).size() < 12; i++) {
			app.drag(pull, pull.getHeight() * 3 / 4f, pull.getHeight() / 4f);
		}
		app.waitFor("the older page", () -> rows(timeline).size() == 12, TIMEOUT);
		// The older page appends ids 2 and 1, so the last row carries the first emotion name.
		assertEquals(ActionUtils.SHOWUP_EMOTION_NAME_ARRAY[0], rows(timeline).get(11));
	}

	/** Today at the hour, here. */
	static long atHour(int hour) {
		// Today's date and the current millisecond are kept and only hour, minute and second
		// change, so atHour(15) is today at 15:00:00 plus the current millisecond.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		return c.getTimeInMillis();
	}

	/**
	 * Taps the accessory of the row with this item id; returns the screen it opened (some close
	 * themselves at once without their own servers).
	 */
	private Activity openRow(TimeLineActivity timeline, long itemId) {
		// A previous call may have just backed out of a screen; waiting for the timeline on top
		// makes sure the tap reaches it.
		app.waitForTop(TimeLineActivity.class, TIMEOUT);
		ListView list = list(timeline);
		int position = -1;
		// The loop keeps the last match, and the item ids seeded here are distinct.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			if (((TimeLineItemEntity) list.getItemAtPosition(i)).getItemId() == itemId) {
				position = i;
			}
		}
		// Selecting the position scrolls the row into view, and the 100 ms advance lets the list
		// lay it out before the child is looked up.
		list.setSelection(position);
		app.advance(100);
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		assertNotNull(row);
		// Counting created activities rather than reading the top catches screens that finish at
		// once: the new screen sits at index before even after it has left the stack.
		int before = app.created().size();
		app.click(row.findViewById(R.id.listitem_timeline_ll_accessory));
		assertEquals("one screen opened", before + 1, app.created().size());
		Activity opened = app.created().get(before);
		// Backing out only from a screen still on top avoids an extra back that would close the
		// timeline after a screen closed itself.
		if (app.top() == opened) {
			app.back();
		}
		return opened;
	}

	@Test
	public void eachShowUpOpensWhatItsActionNames() {
		twoUsers();
		backend.profile.act(mHer, ActionUtils.ACTION_JOIN_NEARCHAT, 11, "附近聊", "");
		backend.profile.act(mHer, ActionUtils.ACTION_JOIN_TIMINGCHAT, 12, "周末爬山", "");
		backend.profile.act(mHer, ActionUtils.ACTION_SUBMIT_DYNAMIC, 13, "春游", "");
		backend.profile.act(mHer, ActionUtils.ACTION_CREATE_DAY_POST, 14, "食堂新菜", "");
		String photo = System.getProperty("papertape.host") + ":8081/media/bg.jpg";
		backend.profile.act(mHer, ActionUtils.ACTION_EDIT_BACKGROUND, 15, "", photo);
		backend.profile.act(mHer, ActionUtils.ACTION_SHOWUP_BOOK, 16, "红楼梦##曹雪芹##1001", "");
		// the post bar's day (12 to 20 on the server's clock)
		backend.clockOffset = atHour(15) - System.currentTimeMillis();
		final TimeLineActivity timeline = openHerTimeline();
		app.waitFor("her timeline", () -> rows(timeline).size() == 6, TIMEOUT);

		assertTrue(openRow(timeline, 11) instanceof NearbyChatActivity);
		assertTrue(openRow(timeline, 12) instanceof QuickChatListActivity);

		Activity dynamic = openRow(timeline, 13);
		assertTrue(dynamic instanceof FriendCircleActivity);
		// The friend circle receives the dynamic's item id 13 and her uid as extras.
		assertEquals(13, dynamic.getIntent().getLongExtra("selectDynamicId", 0));
		assertEquals(mHer.uid, dynamic.getIntent().getLongExtra("uid", 0));

		Activity topic = openRow(timeline, 14);
		assertTrue(topic instanceof PostBarTopicActivity);
		assertEquals(14, topic.getIntent().getLongExtra("postId", 0));

		Activity image = openRow(timeline, 15);
		assertTrue(image instanceof ImageBrowserActivity);
		// The edited background's URL is passed as a one-item thumbnail list, and the full-size
		// name starts with the uploaded URL.
		assertEquals(1, image.getIntent().getStringArrayListExtra("photoThumbnail").size());
		assertTrue(image.getIntent().getStringArrayListExtra("photoNames").get(0).startsWith(photo));

		Activity detail = openRow(timeline, 16);
		assertTrue(detail instanceof ShowUpDetailActivity);
		// The book show-up's third field, 1001, arrives as the id extra, with type Book.
		assertEquals("Book", detail.getIntent().getStringExtra("type"));
		assertEquals("1001", detail.getIntent().getStringExtra("id"));
	}
}
