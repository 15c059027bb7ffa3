/*
 * Runs the show-up flow from end to end. A user logs in, opens the show-up hub from the nearby
 * screen, and picks a category. The test finds an item by browsing or searching its list, taps it
 * and sends it from the popup, then checks the backend's latest action for its action code and
 * content string. Rows are read from the list's adapter items through a text function given per
 * entity, so each category says how its items are named. The book test follows the sent item on to
 * the nearby row, the profile card and the timeline.
 */
package com.evlenix.papertape.android.activity.showup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.evlenix.papertape.android.AppTest;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.TimeLineActivity;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.entity.DoubanBookEntity;
import com.evlenix.papertape.android.entity.DoubanMovieEntity;
import com.evlenix.papertape.android.entity.NearBySchoolMates;
import com.evlenix.papertape.android.entity.ShowUpContentEntity;
import com.evlenix.papertape.android.entity.ShowUpEmotionEntity;
import com.evlenix.papertape.android.entity.ShowUpGameEntity;
import com.evlenix.papertape.android.entity.ShowUpLocationEntity;
import com.evlenix.papertape.android.entity.TimeLineItemEntity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;

import server.ProfileApi;
import server.User;

public class ShowUpActivityTest extends AppTest {
	/**
	 * Set on the first openCategory call and reused, so a test that opens several categories logs
	 * in once; JUnit builds a new instance per test, so each test starts with both null.
	 */
	private User mMe;
	private MainTabActivity mMain;

	/** Logs in (the first time) and opens a category of the show-up screen from the nearby header. */
	private <T extends Activity> T openCategory(int row, Class<T> screen) {
		if (mMain == null) {
			mMe = addUser("13800000000", "我");
			mMain = loginAs(mMe);
		}
		// Each call starts from the main tabs, which pickAndSend waits to return to, so categories
		// can be opened one after another.
		app.clickText("冒泡");
		ShowUpActivity hub = app.waitForTop(ShowUpActivity.class, TIMEOUT);
		app.click(hub.findViewById(row));
		return app.waitForTop(screen, TIMEOUT);
	}

	private static ListView listOf(Activity screen, int listId) {
		View view = screen.findViewById(listId);
		// Some screens wrap the list in pull-to-refresh and some use a plain ListView; both
		// resolve to the inner ListView.
		return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
	}

	/** The texts of a list's rows, top first. */
	private static List<String> rows(Activity screen, int listId, Function<Object, String> text) {
		ListView list = listOf(screen, listId);
		List<String> rows = new ArrayList<String>();
		// Header and footer rows are skipped. With 1 header, 3 items and 1 footer, getCount is 5
		// and i runs from 1 to 3.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			rows.add(text.apply(list.getItemAtPosition(i)));
		}
		return rows;
	}

	/** Types into the search bar at the list's top. */
	private void search(Activity screen, String keyword) {
		type(screen, R.id.common_searchbar_cet_search, keyword);
	}

	/** Taps the row with this text, then the popup's send; waits until the flow has closed. */
	private ProfileApi.Action pickAndSend(Activity screen, int listId, Function<Object, String> text, String row) {
		ListView list = listOf(screen, listId);
		// The adapter position is the header count plus the row's index in rows(), so the text
		// must be among the rows.
		app.clickRow(list, list.getHeaderViewsCount() + rows(screen, listId, text).indexOf(row));
		// the popup's send button
		app.waitFor("the show-up popup", () -> app.findText("冒泡") != null, TIMEOUT);
		app.clickText("冒泡");
		app.waitForTop(MainTabActivity.class, TIMEOUT);
		// This is whatever the backend recorded last for this user, which is why each send waits
		// for the main tabs before reading it.
		return backend.profile.latestAction(mMe.uid);
	}

	private static String bookTitle(Object o) {
		return ((DoubanBookEntity) o).getTitle();
	}

	@Test
	public void aBookFoundInTheCatalogueShowsUpNearbyAndInTheTimeline() {
		final ShowUpWithBookActivity books = openCategory(R.id.activity_showup_rl_book, ShowUpWithBookActivity.class);
		app.waitFor("the classics", () -> rows(books, R.id.showup_book_plv_list, ShowUpActivityTest::bookTitle).contains("红楼梦"), TIMEOUT);
		search(books, "余华");
		app.waitFor("the search", () -> rows(books, R.id.showup_book_plv_list, ShowUpActivityTest::bookTitle).size() == 1, TIMEOUT);
		assertEquals("活着", rows(books, R.id.showup_book_plv_list, ShowUpActivityTest::bookTitle).get(0));

		ProfileApi.Action shown = pickAndSend(books, R.id.showup_book_plv_list, ShowUpActivityTest::bookTitle, "活着");
		assertEquals(16, shown.action);
		// The content joins fields with ##: the title, the author line and a number.
		assertEquals("活着##作者：余华##1003", shown.content);

		final ListView nearby = ((PullToRefreshListView) mMain.findViewById(R.id.maintab_nearby_plv_list)).getRefreshableView();
		// nearbyRowOf is tested for a non-negative result first, so getItemAtPosition is reached
		// only once my row exists.
		app.waitFor("my row tells of it", () -> nearbyRowOf(nearby, mMe) >= 0
				&& ((NearBySchoolMates) nearby.getItemAtPosition(nearbyRowOf(nearby, mMe))).getActionId() == 16, TIMEOUT);
		assertTrue(app.visibleTexts().contains("活着"));

		final UserProfileActivity profile = openProfileFromNearby(mMain, mMe);
		app.waitFor("the show-up card", () -> app.visibleTexts().contains("活着"), TIMEOUT);
		app.click(profile.findViewById(R.id.userprofile_bubbling_root));
		final TimeLineActivity timeline = app.waitForTop(TimeLineActivity.class, TIMEOUT);
		app.waitFor("the timeline", () -> rows(timeline, R.id.activity_timeline_plv_list,
				o -> ((TimeLineItemEntity) o).getContent()).contains(shown.content), TIMEOUT);
	}

	@Test
	public void aMovieAGameOrAnEmotionShowsUpWithWhatWasPicked() {
		final Activity movies = openCategory(R.id.activity_showup_rl_movie, ShowUpWithMovieActivity.class);
		final Function<Object, String> movie = o -> ((DoubanMovieEntity) o).getTitle();
		search(movies, "陈凯歌");
		app.waitFor("the search", () -> rows(movies, R.id.showup_movie_plv_list, movie).contains("霸王别姬"), TIMEOUT);
		ProfileApi.Action shown = pickAndSend(movies, R.id.showup_movie_plv_list, movie, "霸王别姬");
		assertEquals(17, shown.action);
		// Only the title and the trailing number are pinned; the middle field is not checked.
		assertTrue(shown.content, shown.content.startsWith("霸王别姬##") && shown.content.endsWith("##2001"));

		final Activity games = openCategory(R.id.activity_showup_rl_game, ShowUpWithGameActivity.class);
		final Function<Object, String> game = o -> ((ShowUpGameEntity) o).getName();
		// The game screen uses the book list's id.
		app.waitFor("the games", () -> rows(games, R.id.showup_book_plv_list, game).contains("植物大战僵尸"), TIMEOUT);
		shown = pickAndSend(games, R.id.showup_book_plv_list, game, "植物大战僵尸");
		assertEquals(18, shown.action);
		assertEquals("植物大战僵尸##策略##3001", shown.content);

		final Activity emotions = openCategory(R.id.activity_showup_rl_emotion, ShowUpWithEmotionActivity.class);
		// No wait comes before this pick, so the emotion rows must be present as soon as the
		// screen is on top.
		shown = pickAndSend(emotions, R.id.showup_emotion_lv_list, o -> ((ShowUpEmotionEntity) o).getName(), "萌萌哒");
		assertEquals(20, shown.action);
		assertEquals("萌萌哒##noinfo##23", shown.content);
	}

	@Test
	public void aSongFoundThroughTheMusicSdkShowsUpWithItsCover() {
		final Activity music = openCategory(R.id.activity_showup_rl_music, ShowUpWithMusicActivity.class);
		final Function<Object, String> song = o -> ((ShowUpContentEntity) o).getTitle();
		search(music, "周杰伦");
		// The search must give exactly three rows before one is picked.
		app.waitFor("his songs", () -> rows(music, R.id.showup_book_plv_list, song).size() == 3, TIMEOUT);
		ProfileApi.Action shown = pickAndSend(music, R.id.showup_book_plv_list, song, "晴天");
		assertEquals(19, shown.action);
		assertEquals("晴天##虾米音乐##1770001", shown.content);
		// photo is a URI string whose path must name an existing file, so the cover is saved on
		// the device before sending.
		assertTrue(shown.photo, new File(Uri.parse(shown.photo).getPath()).isFile());
	}

	@Test
	public void aPlaceNearbyOrFoundBySuggestionShowsUpWithItsCoordinates() {
		// the device stands by the Canton Tower
		setLocation(23.1070, 113.3250);
		// The location is set before the screen opens, so the nearby places are looked up around
		// it.
		final Activity places = openCategory(R.id.activity_showup_rl_location, ShowUpWithLocationActivity.class);
		final Function<Object, String> place = o -> ((ShowUpLocationEntity) o).getTitle();
		app.waitFor("the places nearby", () -> rows(places, R.id.showup_location_plv_list, place).contains("广州塔"), TIMEOUT);

		search(places, "天安门");
		// After the search the list must hold only the suggestion, with the nearby places gone.
		app.waitFor("the suggestion", () -> rows(places, R.id.showup_location_plv_list, place).equals(Arrays.asList("天安门")), TIMEOUT);
		ProfileApi.Action shown = pickAndSend(places, R.id.showup_location_plv_list, place, "天安门");
		assertEquals(15, shown.action);
		// The content ends with the area, then latitude#longitude; only that tail is checked.
		assertTrue(shown.content, shown.content.endsWith("##北京市##39.9153#116.4039"));
	}
}
