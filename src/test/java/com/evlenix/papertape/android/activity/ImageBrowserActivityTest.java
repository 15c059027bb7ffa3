/*
 * Drives the app from a friend's two-photo dynamic in the friend circle into the image browser. It
 * checks that the tapped photo loads in full, that swiping moves through the photos and back to
 * the first, and that a long press leads to saving the photo shown into the public Pictures
 * folder. showsFull reads the pager's front image for the polling waits. swipeLeft feeds a
 * synthetic gesture, then steps the app clock so the pager's scroll finishes before the next
 * check.
 */
package com.evlenix.papertape.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evlenix.papertape.android.AppTest;
import com.evlenix.papertape.android.Photos;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.entity.DynamicResponse.DynamicContent;
import com.evlenix.papertape.android.view.gallery.GalleryViewPager;
import com.evlenix.papertape.android.view.gallery.TouchImageView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import server.User;

/** The image browser, opened from a dynamic's photo in the friend circle. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageBrowserActivityTest extends AppTest {

	/** The browser's image in front shows the full photo of this colour. */
	private static boolean showsFull(GalleryViewPager pager, int color) {
		// A missing or hidden front image counts as not shown yet, so the polling wait just tries
		// again.
		TouchImageView image = pager.mCurrentView;
		if (image == null || image.getVisibility() != View.VISIBLE) {
			return false;
		}
		Bitmap bitmap = Photos.shownBitmap(image);
		// Only a bitmap 64 pixels wide passes as the full photo, and the pixel at (32, 24) is
		// compared through Photos.near rather than exactly.
		return bitmap != null && bitmap.getWidth() == 64 && Photos.near(color, bitmap.getPixel(32, 24));
	}

	/** A finger swiped from right to left across the pager. */
	private void swipeLeft(View pager) {
		float y = pager.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, pager.getWidth() * 0.8f, y, 0));
		for (int i = 1; i <= 10; i++) {
			// The finger moves 6% of the width per step, from 0.74 of the width at i = 1 to 0.2 at
			// i = 10, so the up event lands where the last move ended.
			float x = pager.getWidth() * (0.8f - 0.06f * i);
			pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// The up event comes 20 ms after the last move, keeping every event time in the gesture
		// increasing.
		pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, pager.getWidth() * 0.2f, y, 0));
		// the page settles as frames are drawn
		for (int i = 0; i < 20; i++) {
			// Twenty steps of 50 ms give the settling page one second of app time, and each
			// computeScroll call moves the scroll on as a drawn frame would.
			app.advance(50);
			pager.computeScroll();
		}
		// Runs whatever the settling posted before the caller starts polling.
		app.pump();
	}

	@Test
	public void aDynamicsPhotosOpenFullSizeToSwipeThroughAndALongPressSavesTheOneShown() throws Exception {
		User me = addUser("13800000001", "小明");
		User friend = addUser("13800000002", "小红");
		makeFriends(me, friend);
		backend.dynamics.post(friend, "两张照片", Photos.jpeg(Color.RED), Photos.jpeg(Color.BLUE));
		MainTabActivity main = loginAs(me);
		app.click(main.findViewById(R.id.maintab_layout_tab_discovery));
		app.click(main.findViewById(R.id.discovery_layout_friendgroup));
		FriendCircleActivity circle = app.waitForTop(FriendCircleActivity.class, TIMEOUT);
		ListView list = ((PullToRefreshListView) circle.findViewById(R.id.friend_circle_ptlv_list)).getRefreshableView();
		app.waitFor("the dynamic", () -> list.getLastVisiblePosition() >= list.getHeaderViewsCount()
				&& list.getItemAtPosition(list.getHeaderViewsCount()) instanceof DynamicContent, TIMEOUT);
		// Adapter positions count headers and scrolled-off rows, so subtracting the first visible
		// position gives the child index. For example, one header with first visible position 0
		// gives child 1.
		View row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
		// two photos fill the first two cells of the grid
		View first = row.findViewById(R.id.friend_circle_avatar_layout_block1);
		app.click(first.findViewById(R.id.userphoto_avatar_rect_item_iv_cover));

		ImageBrowserActivity browser = app.waitForTop(ImageBrowserActivity.class, TIMEOUT);
		final GalleryViewPager pager = (GalleryViewPager) browser.findViewById(R.id.imagebrowser_svp_pager);
		app.waitFor("the first photo in full", () -> showsFull(pager, Color.RED), TIMEOUT);
		assertEquals("the thumbnail gives way", View.GONE, ((ViewGroup) pager.mCurrentView.getParent()).getChildAt(0).getVisibility());

		// a long press offers to save the red photo; not now
		pager.mCurrentView.performLongClick();
		app.pump();
		assertNotNull(app.findText("保存图片"));
		app.clickText("取消");
		// The 400 ms lets the cancelled dialog's dismissal run its course before the swipe.
		app.advance(400);

		swipeLeft(pager);
		app.waitFor("the second photo in full", () -> showsFull(pager, Color.BLUE), TIMEOUT);
		pager.mCurrentView.performLongClick();
		app.pump();
		app.clickText("保存图片");
		// Exactly one file in the public Pictures directory shows that only the blue photo was
		// written, and nothing for the cancelled red one.
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File[] saved = pictures.listFiles();
		assertEquals(1, saved.length);
		assertTrue("the blue photo saved", Photos.near(Color.BLUE, Photos.colorOf(saved[0])));
		assertTrue(app.latestToast().startsWith("图片已保存到"));

		// swiping on comes back to the first
		swipeLeft(pager);
		app.waitFor("the first photo again", () -> showsFull(pager, Color.RED), TIMEOUT);
		app.back();
		// Back closes only the browser and returns to the same friend circle instance.
		assertEquals(circle, app.top());
	}
}
