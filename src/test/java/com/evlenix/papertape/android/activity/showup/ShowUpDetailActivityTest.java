/*
 * Checks the show-up detail screen for several kinds of show-up. The backend records four actions
 * for another user, and the test opens her profile from nearby, then her timeline, then each
 * item's detail. It checks the title and text, and for the book and the game a cover read pixel by
 * pixel. GraphicsMode NATIVE makes Robolectric draw real bitmaps, which the pixel check needs.
 */
package com.evlenix.papertape.android.activity.showup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlenix.papertape.android.AppTest;
import com.evlenix.papertape.android.Photos;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.TimeLineActivity;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.entity.TimeLineItemEntity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import server.User;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowUpDetailActivityTest extends AppTest {

	/** Opens the detail of her show-up with this item id from her timeline. */
	private ShowUpDetailActivity openDetail(TimeLineActivity timeline, long itemId) {
		app.waitForTop(TimeLineActivity.class, TIMEOUT);
		ListView list = ((PullToRefreshListView) timeline.findViewById(R.id.activity_timeline_plv_list)).getRefreshableView();
		// Each row's item id is compared; the matching row is scrolled into view and the clock
		// advanced so its view exists before the click.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			if (((TimeLineItemEntity) list.getItemAtPosition(i)).getItemId() == itemId) {
				list.setSelection(i);
				app.advance(100);
				// Child views count from the first visible position: adapter position 5 with first
				// visible 3 is child 2.
				View row = list.getChildAt(i - list.getFirstVisiblePosition());
				app.click(row.findViewById(R.id.listitem_timeline_ll_accessory));
			}
		}
		// If no row matched, nothing was clicked and this wait fails at the timeout.
		return app.waitForTop(ShowUpDetailActivity.class, TIMEOUT);
	}

	/** The detail shows the catalogue's cover (the backend's placeholder: green in the middle) and this summary. */
	private void waitForCoverAndSummary(ShowUpDetailActivity detail, String summary) {
		app.waitFor("the cover", () -> {
			Bitmap bitmap = Photos.shownBitmap((ImageView) detail.findViewById(R.id.showup_detail_iv_photo));
			// Only the centre pixel is compared; the null check covers the time before any image
			// is shown.
			return bitmap != null && Photos.near(0xFF3A8C7A, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
		}, TIMEOUT);
		assertEquals(summary, ((TextView) detail.findViewById(R.id.showup_detail_htv_summary)).getText().toString());
	}

	@Test
	public void theDetailShowsTheBookTheSongOrThePlaceAShowUpCarries() {
		User me = addUser("13800000000", "我");
		User her = addUser("13900000001", "小红");
		// She is placed just north of the campus point so that openProfileFromNearby can reach her
		// from the nearby list.
		her.latitude = CAMPUS_LATITUDE + 0.001;
		her.longitude = CAMPUS_LONGITUDE;
		// The third argument of each act is the item id openDetail looks for; only the location
		// act passes a photo value.
		backend.profile.act(her, 16, 1, "红楼梦##作者：曹雪芹/高鹗##1001", "");
		backend.profile.act(her, 19, 2, "晴天##虾米音乐##1770001", "");
		backend.profile.act(her, 15, 3, "广州塔##海珠区##23.1065#113.3245", "nophoto");
		backend.profile.act(her, 18, 4, "纪念碑谷##解谜##3008", "");
		final UserProfileActivity profile = openProfileFromNearby(me, her);
		app.waitFor("the show-up card", () -> profile.findViewById(R.id.userprofile_bubbling_root).isShown(), TIMEOUT);
		app.click(profile.findViewById(R.id.userprofile_bubbling_root));
		final TimeLineActivity timeline = app.waitForTop(TimeLineActivity.class, TIMEOUT);
		// At least four rows, one per act, must be present before any detail opens; getCount also
		// counts header and footer rows.
		app.waitFor("her timeline", () -> timeline.findViewById(R.id.activity_timeline_plv_list).isShown()
				&& ((PullToRefreshListView) timeline.findViewById(R.id.activity_timeline_plv_list)).getRefreshableView().getCount() >= 4, TIMEOUT);

		ShowUpDetailActivity book = openDetail(timeline, 1);
		app.waitFor("the book", () -> app.visibleTexts().contains("红楼梦"), TIMEOUT);
		// Besides the title, the book detail must show this figure.
		assertTrue(app.visibleTexts().contains("9.6"));
		waitForCoverAndSummary(book, "贾府由盛转衰，宝玉、黛玉、宝钗的悲欢写尽一个家族的兴亡。");
		app.back();

		ShowUpDetailActivity game = openDetail(timeline, 4);
		app.waitFor("the game", () -> app.visibleTexts().contains("纪念碑谷"), TIMEOUT);
		waitForCoverAndSummary(game, "在不可能的建筑里，带小公主走出迷宫。");
		app.back();

		// The song's detail is not kept; it is checked through the visible texts only.
		openDetail(timeline, 2);
		app.waitFor("the song", () -> app.visibleTexts().contains("晴天"), TIMEOUT);
		assertTrue(app.visibleTexts().contains("演唱：周杰伦"));
		assertTrue(app.visibleTexts().contains("叶惠美"));
		app.back();

		ShowUpDetailActivity place = openDetail(timeline, 3);
		// The place's title goes to its own content view, while the area from the content string
		// shows as visible text.
		assertEquals("广州塔", ((android.widget.TextView) place.findViewById(R.id.showup_detail_location_htv_content)).getText().toString());
		assertTrue(app.visibleTexts().contains("海珠区"));
	}
}
