/*
 * Builds a PullToRefreshListView in a Robolectric activity with 30 rows and both pull modes,
 * registers one listener object for refresh and load-more, and drives the list with synthetic
 * drags. Each callback appends a tag to mCalls, so the tests check the order and count of calls as
 * a string. Every drag idles the main looper, so posted work runs before the assertions.
 */
package com.handmark.pulltorefresh.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A list set up the way the screens set theirs up (NearByFragment, FriendCircleActivity ...):
 * a pull at the top reaches onPullDownToRefresh, a pull at the end onPullUpToRefresh, and
 * scrolling to the last row onLastItemVisibleLoadMore.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

	/**
	 * Shared by the listener and the tests. It starts empty in each test because JUnit makes a new
	 * test instance for each method.
	 */
	private final List<String> mCalls = new ArrayList<String>();
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * The inner ListView that scrolls. Its last visible position tells when the final row shows.
	 */
	private ListView mActualListView;

	/** What a screen registers. */
	private class Screen implements PullToRefreshBase.OnRefreshListener2<ListView>,
			PullToRefreshBase.OnLastItemVisibleLoadMoreListener {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			mCalls.add("pullDown");
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			mCalls.add("pullUp");
		}

		@Override
		public void onLastItemVisibleLoadMore() {
			mCalls.add("loadMore");
		}
	}

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		mPullToRefreshListView = new PullToRefreshListView(activity);
		mActualListView = mPullToRefreshListView.getRefreshableView();
		Screen screen = new Screen();
		mPullToRefreshListView.setOnRefreshListener(screen);
		mPullToRefreshListView.setOnLastItemVisibleLoadMoreListener(screen);
		// BOTH allows pulls from the top and from the end; the second test depends on the pull
		// from the end.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 30; i++) {
			rows.add("row " + i);
		}
		mPullToRefreshListView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		activity.setContentView(mPullToRefreshListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Idling the main looper runs the pending layout, so getHeight() is above zero when a test
		// reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger pressed at fromY and moved slowly to toY in steps, then lifted. */
	private void drag(View view, float fromY, float toY) {
		long down = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
		// There are twenty moves 100 ms apart. From 200 to 600 the y values are 220, 240, and so
		// on up to 600, so no single step covers the whole distance.
		int steps = 20;
		for (int i = 1; i <= steps; i++) {
			float y = fromY + (toY - fromY) * i / steps;
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 100, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// The lift is stamped at down + 3000 ms, 1000 ms after the last move.
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + (steps + 10) * 100, MotionEvent.ACTION_UP, x, toY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pullAtTopRefreshes() {
		int height = mPullToRefreshListView.getHeight();
		assertTrue(height > 0);
		// Drags downward over the middle half of the view (height 800 gives 200 to 600) while the
		// list is at its first row.
		drag(mPullToRefreshListView, height / 4f, height * 3 / 4f);
		assertEquals("[pullDown]", mCalls.toString());
		assertTrue(mPullToRefreshListView.isRefreshing());
		mPullToRefreshListView.onRefreshComplete();
		assertFalse(mPullToRefreshListView.isRefreshing());
	}

	@Test
	public void scrollingToLastRowLoadsMoreAndPullAtEndRefreshes() {
		int height = mPullToRefreshListView.getHeight();
		// Scroll the list up until its last row shows.
		for (int i = 0; i < 10 && mActualListView.getLastVisiblePosition() < mActualListView.getCount() - 1; i++) {
			drag(mPullToRefreshListView, height * 3 / 4f, height / 4f);
		}
		assertEquals(mActualListView.getCount() - 1, mActualListView.getLastVisiblePosition());
		assertTrue(mCalls.contains("loadMore"));
		assertFalse(mCalls.contains("pullUp"));
		// Resets the refreshing state and clears the log, so the next assertion sees only the pull
		// up.
		mPullToRefreshListView.onRefreshComplete();
		mCalls.clear();
		// At the end, a pull up refreshes from the end.
		drag(mPullToRefreshListView, height * 3 / 4f, height / 4f);
		assertEquals("[pullUp]", mCalls.toString());
	}
}
