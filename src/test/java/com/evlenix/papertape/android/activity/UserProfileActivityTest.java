/*
 * Drives the profile screen as a user would, one scenario per test: another user's details, the
 * owner's avatar and background editing, following, unfriending, blocking, kicking and reporting.
 * Each test sets up users and relations through the test backend and opens the profile from the
 * nearby list. It then acts through taps and popup texts. The screen answers asynchronously, so
 * each step waits on backend state, a toast or a view before it asserts.
 */
package com.evlenix.papertape.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evlenix.papertape.android.AppTest;
import com.evlenix.papertape.android.Photos;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.activity.setting.UserSettingDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.ProfileApi;
import server.User;

public class UserProfileActivityTest extends AppTest {

	/**
	 * Finds the view by id and asks whether it and all its ancestors are visible, so a view inside
	 * a hidden section counts as not shown.
	 */
	private static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).isShown();
	}

	@Test
	public void anotherUsersPageShowsDetailsPhotosCommonFriendsBindingsAndLatestShowUp() {
		User me = addUser("13800000000", "我");
		// The 500 passed here is expected back on the page as "500m" in the text check below.
		User her = near("13900000001", "小红", 500);
		her.signature = "今天也要开心";
		her.hometown = "湖南 长沙";
		her.hobbies = "羽毛球";
		her.college = "北京大学";
		her.faculty = "中文系";
		her.edutime = "2013";
		her.birthday = "1995-06-01";
		// Album URLs are built on the test host's media port, so the page loads real images from
		// the local server.
		String media = System.getProperty("papertape.host") + ":8081/media/";
		// Three photos are added, which is why the third album slot is expected to be shown.
		her.album.addAll(Arrays.asList(media + "p3.jpg", media + "p2.jpg", media + "p1.jpg"));
		// Only a sina entry is bound, so the sina badge should show and the douban badge should
		// not.
		her.sns.put("sina", "{\"weibo\":\"20001\",\"nickname\":\"微博小红\",\"name\":\"sina20001\",\"token\":\"t0k3n\","
				+ "\"expiresIn\":\"0\",\"expiresTime\":\"" + System.currentTimeMillis() + "\"}");
		// A user who is friends with both sides makes the common-friends section appear.
		User both = addUser("13900000002", "共同好友");
		makeFriends(me, both);
		makeFriends(her, both);
		// The first "##" field of this entry, 红楼梦, is expected on the page as her latest show-up.
		backend.profile.act(her, 16, 1, "红楼梦##曹雪芹##1001", "");

		final UserProfileActivity profile = openProfileFromNearby(me, her);
		// The show-up card and the bindings arrive after the page first draws, so the texts are
		// checked only once both are shown.
		app.waitFor("the show-up card", () -> shown(profile, R.id.userprofile_bubbling_root), TIMEOUT);
		app.waitFor("the bindings", () -> shown(profile, R.id.userprofile_binding_root), TIMEOUT);

		// College and year are expected on one line, separated by three spaces, as "北京大学   2013".
		for (String text : new String[] { "小红", "500m", "今天也要开心", "湖南 长沙", "羽毛球", "北京大学   2013", "中文系", "陌生人",
				"3", "在读", "红楼梦" }) {
			// The failure message includes every visible text, so a missing entry can be diagnosed
			// from the test output.
			assertTrue(text + " on the page: " + app.visibleTexts(), app.visibleTexts().contains(text));
		}
		assertTrue(shown(profile, R.id.userprofile_album_riv_photo3));
		assertTrue(shown(profile, R.id.userprofile_commonfriends_root));
		assertTrue(shown(profile, R.id.userprofile_binding_sinaweibo));
		assertFalse(shown(profile, R.id.userprofile_binding_douban));
		assertTrue("a visitor's footer", shown(profile, R.id.userprofile_foot_btn_concern));
	}

	@Test
	public void ownPageOffersEditingANewAvatarAndANewBackground() throws Exception {
		// the device has its storage card in, and two photos in its gallery
		Photos photos = new Photos();
		// Two distinct solid colours keep the avatar and background files apart.
		String face = photos.add("Camera", "face.jpg", 320, 240, 0xFFCC6633).getAbsolutePath();
		String sky = photos.add("Camera", "sky.jpg", 320, 240, 0xFF3366CC).getAbsolutePath();
		final User me = near("13800000000", "我", 0);
		// The starting avatar is kept so the wait below can tell when the upload has replaced it.
		String defaultAvatar = me.avatar;
		UserProfileActivity profile = openProfileFromNearby(me, me);
		assertTrue(shown(profile, R.id.userprofile_foot_owner_btn_edit));

		// The edit button must open the settings detail, and back must return to this same profile
		// instance, which the later taps reuse.
		app.click(profile.findViewById(R.id.userprofile_foot_owner_btn_edit));
		app.waitForTop(UserSettingDetailActivity.class, TIMEOUT);
		app.back();
		app.waitForTop(UserProfileActivity.class, TIMEOUT);

		app.click(profile.findViewById(R.id.userprofile_iv_user_avatar_cover));
		app.clickText("设置头像");
		Photos.pickAndCrop(app, face);
		// Waiting on the stored avatar, not the screen, proves the crop reached the backend.
		app.waitFor("the new avatar stored", () -> !me.avatar.equals(defaultAvatar), TIMEOUT);
		app.waitForTop(UserProfileActivity.class, TIMEOUT);

		app.click(profile.findViewById(R.id.userprofile_header_iv_background));
		app.clickText("设置背景");
		Photos.pickAndCrop(app, sky);
		// Only a non-empty background is accepted here, so the wait ends once the backend has
		// stored the new one.
		app.waitFor("the new background stored", () -> me.background.length() > 0, TIMEOUT);
		app.waitFor("the toast", () -> profile.getString(R.string.prompt_photo_change_succeed).equals(app.latestToast()), TIMEOUT);
		// The new background must also be logged on her timeline, with the same photo URL that was
		// stored.
		ProfileApi.Action latest = backend.profile.latestAction(me.uid);
		assertEquals("the timeline tells of the new background", 12, latest.action);
		assertEquals(me.background, latest.photo);

		// a look at the avatar's popup leaves the own background's popup offering the default
		app.click(profile.findViewById(R.id.userprofile_iv_user_avatar_cover));
		// Cancelling closes the avatar popup without a change, so the background popup opened next
		// is the one under test.
		app.clickText("取消");
		app.waitFor("the background shown", () -> shown(profile, R.id.userprofile_header_iv_background), TIMEOUT);
		app.click(profile.findViewById(R.id.userprofile_header_iv_background));
		assertTrue(app.visibleTexts().toString(), app.findText("恢复默认") != null);
	}

	@Test
	public void followingAndUnfollowingIsQuietAndStored() {
		User me = addUser("13800000000", "我");
		final User her = near("13900000001", "小红", 500);
		openProfileFromNearby(me, her);

		// The follow goes only one way: the backend must record me following her and the button
		// must switch to its unfollow text.
		app.clickText("悄悄关注");
		app.waitFor("the follow stored", () -> backend.graph.isConcerned(me.uid, her.uid), TIMEOUT);
		app.waitFor("the button turned", () -> app.findText("取消关注") != null, TIMEOUT);
		assertFalse("she does not follow back", backend.graph.isConcerned(her.uid, me.uid));

		// Unfollowing reverses both the stored relation and the button text.
		app.clickText("取消关注");
		app.waitFor("the follow removed", () -> !backend.graph.isConcerned(me.uid, her.uid), TIMEOUT);
		app.waitFor("the button turned back", () -> app.findText("悄悄关注") != null, TIMEOUT);
	}

	@Test
	public void removingAFriendEndsTheFriendshipOnBothSides() {
		User me = addUser("13800000000", "我");
		final User her = near("13900000001", "小红", 500);
		makeFriends(me, her);
		final UserProfileActivity profile = openProfileFromNearby(me, her);
		// A friend's footer offers a message button; after unfriending, the add-contact footer
		// must replace it.
		assertTrue("a friend gets the message button", shown(profile, R.id.userprofile_foot_others_btn_sendmessage));

		app.click(profile.findViewById(R.id.userprofile_ll_more_layout));
		app.clickText("解除好友");
		// The relation is checked from her side to prove that removal on my side also ended it for
		// her.
		app.waitFor("the friendship ended", () -> !backend.graph.areFriends(her.uid, me.uid), TIMEOUT);
		app.waitFor("the stranger's footer", () -> shown(profile, R.id.userprofile_foot_btn_add_contact), TIMEOUT);
		// The toast is read right after the footer changes, so it must already have been raised by
		// then.
		assertEquals(profile.getString(R.string.prompt_remove_friend), app.latestToast());
	}

	@Test
	public void blockingFromTheMorePopupEndsTheFriendshipAndCanBeUndone() {
		User me = addUser("13800000000", "我");
		final User her = near("13900000001", "小红", 500);
		makeFriends(me, her);
		UserProfileActivity profile = openProfileFromNearby(me, her);

		app.click(profile.findViewById(R.id.userprofile_ll_more_layout));
		app.clickText("拉黑");
		app.waitFor("the block stored", () -> backend.graph.isBlocked(me.uid, her.uid), TIMEOUT);
		// Held in a final local so the wait lambda below can compare it with the latest toast.
		final String blocked = profile.getString(R.string.prompt_add_badass);
		app.waitFor("the block answered", () -> blocked.equals(app.latestToast()), TIMEOUT);
		assertFalse(backend.graph.areFriends(me.uid, her.uid));
		// The block must be one-way: she must not have blocked me.
		assertFalse("one-way", backend.graph.isBlocked(her.uid, me.uid));

		app.click(profile.findViewById(R.id.userprofile_ll_more_layout));
		// Once blocked, the same popup offers 取消拉黑, which must clear the stored block.
		app.clickText("取消拉黑");
		app.waitFor("the block removed", () -> !backend.graph.isBlocked(me.uid, her.uid), TIMEOUT);
	}

	@Test
	public void kickingSomeoneTakesThemOffMyNearbyList() {
		User me = addUser("13800000000", "我");
		final User her = near("13900000001", "小红", 500);
		UserProfileActivity profile = openProfileFromNearby(me, her);

		app.click(profile.findViewById(R.id.userprofile_ll_more_layout));
		app.clickText("踢人");
		// Kicking needs a second confirmation in a dialog before it is sent.
		app.clickText("踢!");
		app.waitFor("the kick done", () -> "对方已滚蛋！".equals(app.latestToast()), TIMEOUT);

		app.back();
		MainTabActivity main = app.waitForTop(MainTabActivity.class, TIMEOUT);
		final PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.maintab_nearby_plv_list);
		// back at the top, a pull reloads the list (again, if it came while a page was loading)
		list.getRefreshableView().setSelection(0);
		// Lets the scroll to the top settle before the first pull.
		app.advance(100);
		// Pulls at most three times, stopping as soon as her row is gone, so one slow reload does
		// not fail the test.
		for (int i = 0; i < 3 && nearbyRowOf(list.getRefreshableView(), her) >= 0; i++) {
			// Dragging from a quarter to three quarters of the list's height is a downward pull
			// that starts a refresh.
			app.drag(list, list.getHeight() / 4f, list.getHeight() * 3 / 4f);
			app.waitFor("the list reloaded", () -> !list.isRefreshing(), TIMEOUT);
		}
		assertEquals(-1, nearbyRowOf(list.getRefreshableView(), her));
		// My own row must stay in the list, showing that only the kicked user was removed.
		assertTrue(nearbyRowOf(list.getRefreshableView(), me) >= 0);
	}

	@Test
	public void aReportIsSentOnceAndASecondWithinTenMinutesIsRefused() {
		User me = addUser("13800000000", "我");
		final User her = near("13900000001", "小红", 500);
		final UserProfileActivity profile = openProfileFromNearby(me, her);

		app.click(profile.findViewById(R.id.userprofile_ll_more_layout));
		app.clickText("拉黑并举报");
		// Picking 广告 must reach the backend as crime 1 against her, and must block her as well.
		app.clickText("广告");
		app.waitFor("the report accepted", () -> ShadowToast.showedToast(profile.getString(R.string.prompt_report)), TIMEOUT);
		assertEquals(1, backend.profile.reports.size());
		assertEquals(her.uid, backend.profile.reports.get(0).badMan);
		assertEquals(1, backend.profile.reports.get(0).crime);
		app.waitFor("she is blocked too", () -> backend.graph.isBlocked(me.uid, her.uid), TIMEOUT);

		app.click(profile.findViewById(R.id.userprofile_ll_more_layout));
		app.clickText("拉黑并举报");
		app.clickText("骚扰");
		// The refusal shows its toast as soon as the reason is tapped, so it is checked without
		// waiting.
		assertTrue(ShadowToast.showedToast(profile.getString(R.string.prompt_report_error)));
		// Runs any queued main-thread work before the report count is checked.
		app.pump();
		assertEquals("no second report reached the server", 1, backend.profile.reports.size());
	}
}
