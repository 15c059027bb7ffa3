/*
 * Tests the nearby tab of the main screen against the fake backend: ordering by distance and
 * paging with a pull-up, the filter popup, and what a row's tap opens depending on its user's
 * latest action. It also covers the freshman guide and song playback started from a row's photo.
 * The helpers read the PullToRefreshListView's inner ListView and skip its header and footer
 * positions. rowView scrolls a row on screen before it is touched, because the list only has child
 * views for visible positions. Test users are placed by metres north of the campus point.
 */
package com.evlenix.papertape.android.activity.maintabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evlenix.papertape.android.AppTest;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.activity.chat.QuickChatListActivity;
import com.evlenix.papertape.android.activity.postbar.PostBarTopicActivity;
import com.evlenix.papertape.android.activity.setting.UserSettingDetailActivity;
import com.evlenix.papertape.android.entity.NearBySchoolMates;
import com.evlenix.papertape.android.util.PreferencesManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvanix.sdk.MusicCatalog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import server.User;

public class NearByFragmentTest extends AppTest {

	/** A user standing metresNorth of the campus point. */
	private User near(String mobile, String nickname, int gender, double metresNorth) {
		// Delegates to the overload without a gender, then sets the gender (these tests use 1 and
		// 2). It also sets a last login one hour before the backend's clock.
		User u = near(mobile, nickname, metresNorth);
		u.gender = gender;
		u.lastLoginTime = backend.now() - 3600 * 1000;
		return u;
	}

	private static PullToRefreshListView pullList(MainTabActivity main) {
		return (PullToRefreshListView) main.findViewById(R.id.maintab_nearby_plv_list);
	}

	/** The nicknames of the list's rows, top first. */
	private static List<String> names(MainTabActivity main) {
		ListView list = pullList(main).getRefreshableView();
		List<String> names = new ArrayList<String>();
		// Header and footer views take up list positions but their items are not
		// NearBySchoolMates. The loop covers only the data positions between them, since casting
		// those other items would fail.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			names.add(((NearBySchoolMates) list.getItemAtPosition(i)).getNickName());
		}
		return names;
	}

	private void waitForRows(final MainTabActivity main, final int count) {
		app.waitFor(count + " nearby rows", () -> names(main).size() == count, TIMEOUT);
	}

	@Test
	public void nearestComeFirstAndPullingUpAppendsTheNextPage() {
		User me = addUser("13800000000", "我");
		// The expected order: the logged-in user first, then the classmates by index, index 1
		// being the nearest at 100 m.
		List<String> nearestFirst = new ArrayList<String>(Arrays.asList("我"));
		for (int i = 1; i <= 25; i++) {
			nearestFirst.add("同学" + i);
		}
		for (int i = 25; i >= 1; i--) {
			// The users are created farthest first, so a correct order cannot come from creation
			// order. Index i stands i * 100 m north: index 25 is at 2500 m, and the number is
			// zero-padded to four digits for the mobile.
			near("1390000" + String.format("%04d", i), "同学" + i, 2, i * 100);
		}
		final MainTabActivity main = loginAs(me);
		// The first page holds 20 rows: the logged-in user and the 19 nearest classmates.
		waitForRows(main, 20);
		assertEquals(nearestFirst.subList(0, 20), names(main));
		assertTrue("a row shows its distance", app.visibleTexts().contains("100m"));
		assertEquals("where my location came from", CAMPUS_LATITUDE, me.latitude, 1e-9);

		final PullToRefreshListView list = pullList(main);
		int height = list.getHeight();
		// Each drag runs from three quarters to one quarter of the list height, which pulls it up.
		// The loop is capped at 20 tries, so a list that never loads more fails at the wait below
		// instead of looping forever. 26 rows means the user plus all 25 classmates.
		for (int i = 0; i < 20 && names(main).size() < 26; i++) {
			app.drag(list, height * 3 / 4f, height / 4f);
		}
		waitForRows(main, 26);
		assertEquals(nearestFirst, names(main));

		// at the end, a pull finds no more
		final String noMore = main.getString(R.string.prompt_nearby_nomore_user);
		// Keeps pulling until the no-more prompt has shown as a toast. Each pull waits for the
		// refresh to finish, so pulls do not overlap. The row count must stay at 26 afterwards.
		for (int i = 0; i < 20 && !ShadowToast.showedToast(noMore); i++) {
			app.drag(list, height * 3 / 4f, height / 4f);
			app.waitFor("the pull answered", () -> !list.isRefreshing(), TIMEOUT);
		}
		assertTrue(ShadowToast.showedToast(noMore));
		assertEquals(26, names(main).size());
	}

	/** Chooses a distance button and a gender button in the filter popup and confirms. */
	private void filter(int distanceButton, int genderButton) {
		app.clickText("筛选");
		// The popup is found through one of its labels. Its root view is searched for the buttons
		// because they are not part of the activity's own view tree.
		View popup = app.findText("距离范围").getRootView();
		app.click(popup.findViewById(distanceButton));
		app.click(popup.findViewById(genderButton));
		app.clickText("确定");
	}

	@Test
	public void theFilterLeavesOutWhoIsTooFarOrOfTheOtherGender() {
		User me = addUser("13800000000", "我");
		near("13900000001", "近女", 2, 1000);
		near("13900000002", "近男", 1, 2000);
		near("13900000003", "远女", 2, 30000);
		near("13900000004", "更远男", 1, 60000);
		MainTabActivity main = loginAs(me);
		// Five rows: the logged-in user and the four others, nearest first.
		waitForRows(main, 5);
		assertEquals(Arrays.asList("我", "近女", "近男", "远女", "更远男"), names(main));
		// each row shows its name beside the avatar, which every user has
		assertEquals("近女", ((TextView) rowView(main, 1).findViewById(R.id.nearby_schoolmates_nickname)).getText().toString());

		// The first distance range with the female button leaves a single row: the woman at 1000
		// m. The logged-in user is left out as well.
		filter(R.id.dialog_nearby_rb_distance_1st, R.id.dialog_nearby_riv_gender_female);
		waitForRows(main, 1);
		assertEquals(Arrays.asList("近女"), names(main));

		// The third range with the male button keeps the logged-in user and the man at 2000 m. It
		// leaves out the man at 60000 m and both women.
		filter(R.id.dialog_nearby_rb_distance_3rd, R.id.dialog_nearby_riv_gender_male);
		waitForRows(main, 2);
		assertEquals(Arrays.asList("我", "近男"), names(main));
	}

	/** The view of a row (0 = the first user), the list scrolled to show it. */
	private View rowView(MainTabActivity main, int row) {
		ListView list = pullList(main).getRefreshableView();
		int position = list.getHeaderViewsCount() + row;
		// A row outside the visible range has no child view. setSelection scrolls to its position,
		// and advancing the clock 100 ms lets the list lay out again before getChildAt.
		if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
			list.setSelection(position);
			app.advance(100);
		}
		// Children are indexed from the first visible position, not from adapter position 0.
		View view = list.getChildAt(position - list.getFirstVisiblePosition());
		assertNotNull("row " + row + " is on the screen", view);
		return view;
	}

	private void tapRow(MainTabActivity main, int row) {
		app.clickRow(pullList(main).getRefreshableView(), rowView(main, row));
	}

	@Test
	public void aRowOpensWhatItsLatestActionNames() {
		User me = addUser("13800000000", "我");
		User mate = near("13900000001", "同学", 2, 100);
		User chatter = near("13900000002", "闪聊者", 1, 200);
		User poster = near("13900000003", "夜猫子", 1, 300);
		// Two users get a latest action: type 13 with id 4242, and type 9 with id 777. The checks
		// below show that the type-13 row opens the quick chat list, and the type-9 row opens the
		// post bar topic whose postId is 777. The user with no action opens a profile.
		backend.profile.act(chatter, 13, 4242, "今晚看球吗", "");
		backend.profile.act(poster, 9, 777, "睡不着", "");
		// the post bar's night on the server's clock
		Calendar night = Calendar.getInstance();
		// Sets the hour to 23 and keeps the current minutes and seconds. The offset is the gap
		// between that moment of this machine's day and now.
		night.set(Calendar.HOUR_OF_DAY, 23);
		backend.clockOffset = night.getTimeInMillis() - System.currentTimeMillis();
		MainTabActivity main = loginAs(me);
		waitForRows(main, 4);

		// Row 1 is the nearest other user, since row 0 is the logged-in user.
		tapRow(main, 1);
		UserProfileActivity profile = app.waitForTop(UserProfileActivity.class, TIMEOUT);
		assertEquals(mate.uid, profile.getIntent().getLongExtra("uid", 0));
		app.back();

		tapRow(main, 2);
		app.waitForTop(QuickChatListActivity.class, TIMEOUT);
		app.back();

		tapRow(main, 3);
		PostBarTopicActivity topic = app.waitForTop(PostBarTopicActivity.class, TIMEOUT);
		assertEquals(777, topic.getIntent().getLongExtra("postId", 0));
	}

	@Test
	public void theFreshmanGuideLeadsToTheDetailsAndItsCancelOnlyClosesIt() {
		User me = addUser("13800000000", "新生");
		// Both preferences are set before login, so the guide shows. The guide is then found by
		// its text.
		PreferencesManager.getInstance().setFreshmanLogin(true);
		PreferencesManager.getInstance().setFreshmanMobile(me.mobile);
		MainTabActivity main = loginAs(me);
		final String guide = "新同学，先去完善资料，让附近的同学认识你吧";
		app.waitFor("the guide", () -> app.findText(guide) != null, TIMEOUT);

		app.clickText(guide);
		app.waitForTop(UserSettingDetailActivity.class, TIMEOUT);
		app.back();
		app.waitForTop(MainTabActivity.class, TIMEOUT);

		// Cancel only closes the guide: the main screen stays on top, the guide's text is gone,
		// and the freshman flag is cleared.
		app.click(main.findViewById(R.id.maintab_freshman_guide_cancel));
		assertEquals(main, app.top());
		assertNull(app.findText(guide));
		assertFalse(PreferencesManager.getInstance().getFreshmanLogin());
	}

	@Test
	public void aSongShownUpNearbyPlaysUntilItsEndOrUntilAnotherStarts() throws Exception {
		User me = addUser("13800000000", "我");
		User first = near("13900000001", "听晴天", 2, 100);
		User second = near("13900000002", "听七里香", 2, 200);
		// The action text joins a title, a source and the song id with ## separators. The image
		// URL is looked up in the catalogue for the same id.
		backend.profile.act(first, 19, 1, "晴天##虾米音乐##1770001", MusicCatalog.findSongById(1770001).getImageUrl(120));
		backend.profile.act(second, 19, 2, "七里香##虾米音乐##1770002", MusicCatalog.findSongById(1770002).getImageUrl(120));
		// the host's part: the player's audio file, a minute long
		String audio = new File(new File(app.application().getCacheDir(), "music"), "tone.wav").getAbsolutePath();
		// Registers a 60-second length for the audio file path, so the shadow player can prepare
		// and play that data source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60000, 0));
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Collects every MediaPlayer created from here on, in creation order. players.get(0) is
		// the first song's player and players.get(1) the second's.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		MainTabActivity main = loginAs(me);
		waitForRows(main, 3);

		app.click(rowView(main, 1).findViewById(R.id.nearby_schoolmates_photo));
		// The first tap on a photo creates exactly one player, and it is playing.
		app.waitFor("晴天 playing", () -> players.size() == 1 && players.get(0).isPlaying(), TIMEOUT);
		assertTrue(rowView(main, 1).findViewById(R.id.nearby_schoolmates_music_action).isSelected());

		app.click(rowView(main, 2).findViewById(R.id.nearby_schoolmates_photo));
		app.waitFor("七里香 playing", () -> players.size() == 2 && players.get(1).isPlaying(), TIMEOUT);
		// Starting the second song ends the first player. END is the shadow's state after release,
		// and the first row's music marker is deselected.
		assertEquals("晴天 stopped", ShadowMediaPlayer.State.END, Shadows.shadowOf(players.get(0)).getState());
		assertFalse(rowView(main, 1).findViewById(R.id.nearby_schoolmates_music_action).isSelected());
		assertTrue(rowView(main, 2).findViewById(R.id.nearby_schoolmates_music_action).isSelected());

		// Advancing 61 s, past the 60 s length, lets the second player complete. The check that
		// follows expects it ended and its row's marker cleared.
		app.advance(61000);
		assertEquals("七里香 played to its end", ShadowMediaPlayer.State.END, Shadows.shadowOf(players.get(1)).getState());
		assertFalse(rowView(main, 2).findViewById(R.id.nearby_schoolmates_music_action).isSelected());
	}
}
