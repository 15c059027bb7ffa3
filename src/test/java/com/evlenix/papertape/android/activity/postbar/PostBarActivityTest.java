package com.evlenix.papertape.android.activity.postbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.evlenix.papertape.android.AppTest;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.entity.PostBarTopicEntity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

import server.PostBarApi;
import server.User;

/**
 * The post bar (发现 → 贴吧): its two faces, the topic lists, a topic and its floors, writing,
 * deleting and reporting, the message tab, the settings and the switch between day and night.
 */
public class PostBarActivityTest extends AppTest {
	private static final int DAY = PostBarApi.DAY, NIGHT = PostBarApi.NIGHT;

	/** The server's clock at the latest past hh:mm of this machine's day (the app follows it). */
	private void serverTimeAt(int hour, int minute, int second) {
		Calendar c = Calendar.getInstance();
		long now = c.getTimeInMillis();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, second);
		c.set(Calendar.MILLISECOND, 0);
		if (c.getTimeInMillis() > now) {
			c.add(Calendar.DAY_OF_MONTH, -1);
		}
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
		Fragment f = bar.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.postbar_tabpager + ":" + tab);
		assertNotNull("the fragment of tab " + tab, f);
		return (PullToRefreshListView) f.getView().findViewById(R.id.postbar_list_plv_list);
	}

	/** The contents of the topics the tab lists, top first. */
	private static List<String> topics(PostBarActivity bar, int tab) {
		ListView list = tabList(bar, tab).getRefreshableView();
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof PostBarTopicEntity) {
				texts.add(((PostBarTopicEntity) item).getContent());
			}
		}
		return texts;
	}

	private void waitForTopics(final PostBarActivity bar, final int tab, final List<String> expected) {
		app.waitFor("tab " + tab + " listing " + expected, () -> topics(bar, tab).equals(expected), TIMEOUT);
	}

	/** The row of the topic in the tab's list, scrolled into view. */
	private View row(PostBarActivity bar, int tab, String content) {
		ListView list = tabList(bar, tab).getRefreshableView();
		for (int pos = 0; pos < list.getCount(); pos++) {
			Object item = list.getItemAtPosition(pos);
			if (item instanceof PostBarTopicEntity && content.equals(((PostBarTopicEntity) item).getContent())) {
				if (pos < list.getFirstVisiblePosition() || pos > list.getLastVisiblePosition()) {
					list.setSelection(pos);
					app.advance(100);
				}
				return list.getChildAt(pos - list.getFirstVisiblePosition());
			}
		}
		throw new AssertionError("no row of \"" + content + "\" in " + topics(bar, tab));
	}

	@Test
	public void theTopicListsShowTheFacesTopicsNewestOrNearestFirstAPageAtATime() throws Exception {
		serverTimeAt(15, 0, 0);
		User me = user("13800000001", "小明", CAMPUS_LATITUDE, CAMPUS_LONGITUDE);
		User near = user("13800000002", "小红", CAMPUS_LATITUDE + 0.001, CAMPUS_LONGITUDE);
		User far = user("13800000003", "小刚", CAMPUS_LATITUDE + 0.1, CAMPUS_LONGITUDE);
		List<String> newest = new ArrayList<String>();
		for (int i = 1; i <= 11; i++) {
			backend.postBar.write(far, DAY, null, "远处的帖子" + i);
			newest.add(0, "远处的帖子" + i);
			backend.clockOffset += 1000;
		}
		backend.postBar.write(near, DAY, null, "附近的帖子");
		newest.add(0, "附近的帖子");
		backend.postBar.write(near, NIGHT, null, "夜里的帖子");

		PostBarActivity bar = openPostBar(me);
		waitForTopics(bar, 0, newest.subList(0, 10));
		PullToRefreshListView list = tabList(bar, 0);
		for (int i = 0; i < 20 && topics(bar, 0).size() < 12; i++) {
			app.drag(list, list.getHeight() * 3 / 4f, list.getHeight() / 4f);
		}
		waitForTopics(bar, 0, newest);

		app.click(bar.findViewById(R.id.postbar_topnav_near));
		app.waitFor("the near list", () -> topics(bar, 1).size() == 10, TIMEOUT);
		assertEquals("附近的帖子", topics(bar, 1).get(0));
		assertEquals("小红", ((android.widget.TextView) row(bar, 1, "附近的帖子").findViewById(R.id.listitem_postbar_topiclist_htv_nickname)).getText().toString());
	}
}
