/*
 * Logs in and checks that each tab button on the main screen shows exactly one page fragment, the
 * one paired with it, and updates the header's title and its extra buttons to match. TABS, PAGES
 * and TITLES are parallel arrays: index i describes one tab in all three. That same index is the
 * number in the fragment tag "maintab_" + i that shownPages looks up.
 */
package com.evlenix.papertape.android.activity.maintabs;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.evlenix.papertape.android.AppTest;
import com.evlenix.papertape.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class MainTabActivityTest extends AppTest {
	/**
	 * Parallel to PAGES and TITLES. The order must follow the numbers in the fragment tags,
	 * because shownPages pairs index i with the tag maintab_i.
	 */
	private static final int[] TABS = { R.id.maintab_layout_tab_nearby, R.id.maintab_layout_tab_discovery,
			R.id.maintab_layout_tab_chat, R.id.maintab_layout_tab_contact, R.id.maintab_layout_tab_me };
	private static final Class<?>[] PAGES = { NearByFragment.class, DiscoveryFragment.class, MessageFragment.class,
			ContactFragment.class, SettingFragment.class };
	private static final String[] TITLES = { "附近", "发现", "消息", "好友", "我" };

	/** The classes of the pages the user sees. */
	private static List<Class<?>> shownPages(MainTabActivity main) {
		List<Class<?>> shown = new ArrayList<Class<?>>();
		for (int tab = 0; tab < TABS.length; tab++) {
			Fragment page = main.getSupportFragmentManager().findFragmentByTag("maintab_" + tab);
			// A fragment that is hidden or detached still answers to its tag, so only a page whose
			// view is actually shown counts. Without this check, more than one page could be
			// reported for a tab.
			if (page != null && page.getView() != null && page.getView().isShown()) {
				shown.add(page.getClass());
			}
		}
		return shown;
	}

	@Test
	public void eachTabShowsItsPageAndTheHeaderFollows() {
		MainTabActivity main = loginAs(addUser("13800000004", "小陈"));
		TextView title = (TextView) main.findViewById(R.id.mainheader_stv_title);
		assertEquals(Collections.<Class<?>>singletonList(NearByFragment.class), shownPages(main));

		// The order starts away from the nearby tab, which opens first. Each tab is then entered
		// from a different one, and the return to tab 0 comes last.
		for (int tab : new int[] { 4, 1, 2, 3, 0 }) {
			app.click(main.findViewById(TABS[tab]));
			assertEquals(TITLES[tab], title.getText().toString());
			assertEquals(Collections.<Class<?>>singletonList(PAGES[tab]), shownPages(main));
			assertEquals("冒泡 on the nearby header only", tab == 0, app.findText("冒泡") != null);
			assertEquals("分享 on the me header only", tab == 4, app.findText("分享") != null);
		}
	}
}
