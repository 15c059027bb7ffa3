/*
 * Tests the own details page, reached through the me tab, the own profile and its edit button. It
 * covers text fields, birthday, avatar, nickname length and the hometown picker. openDetail keeps
 * the main and profile activities in fields, so the first test can check after going back that
 * these same instances show the edits. Text fields share one editor activity, used through
 * openEditor and edit. The page reloads after each save, so page checks poll with waitForText,
 * while the backend's User object is asserted directly.
 */
package com.evlenix.papertape.android.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Color;
import android.widget.DatePicker;

import com.evlenix.papertape.android.Photos;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;

import java.io.File;
import java.util.Calendar;

import org.junit.Test;

import server.Backend;
import server.User;

public class UserSettingDetailActivityTest extends SettingTest {
	/**
	 * Path of the hometown save request, rerouted to fail once in the hometown test.
	 */
	private static final String SET_HOMETOWN = "/user/set_user_hometown";

	/**
	 * Set by openDetail and compared with the top activity after going back.
	 */
	private MainTabActivity mMain;
	private UserProfileActivity mProfile;

	/** From the me tab to the own profile, and its edit button to the details. */
	private UserSettingDetailActivity openDetail(User me) {
		mMain = openMeTab(me);
		app.click(mMain.findViewById(R.id.maintab_setting_layout_me));
		mProfile = app.waitForTop(UserProfileActivity.class, TIMEOUT);
		app.waitFor("the own profile", () -> app.findText(me.nickname) != null, TIMEOUT);
		app.click(mProfile.findViewById(R.id.userprofile_foot_owner_btn_edit));
		final UserSettingDetailActivity detail = app.waitForTop(UserSettingDetailActivity.class, TIMEOUT);
		// The nickname appearing on the page shows that its data has loaded.
		app.waitFor("the details", () -> me.nickname.equals(text(detail, R.id.usersetting_accountinfo_htv_nickname)), TIMEOUT);
		return detail;
	}

	private UserSettingDetailEditItemActivity openEditor(UserSettingDetailActivity detail, int row) {
		app.click(detail.findViewById(row));
		return app.waitForTop(UserSettingDetailEditItemActivity.class, TIMEOUT);
	}

	/**
	 * Opens the row's editor, replaces its text, saves, and returns once the detail page is on top
	 * again; callers assert the backend update.
	 */
	private void edit(UserSettingDetailActivity detail, int row, String value) {
		UserSettingDetailEditItemActivity editor = openEditor(detail, row);
		type(editor, R.id.user_setting_detail_edit_item_cet_text, value);
		app.clickText("保存");
		app.waitForTop(UserSettingDetailActivity.class, TIMEOUT);
	}

	/** Waits until the view of the detail page shows the text. */
	private void waitForText(final UserSettingDetailActivity detail, final int id, final String expected) {
		app.waitFor("\"" + expected + "\" on the detail page", () -> expected.equals(text(detail, id)), TIMEOUT);
	}

	@Test
	public void editsShowOnTheDetailPageTheMeTabAndTheProfile() throws Exception {
		Photos photos = new Photos();
		User me = addUser("13600000001", "小白");
		// Set on the server-side user before the page opens, so the page loads them from there.
		me.signature = "今天天气不错";
		me.hobbies = "跑步";
		me.activePlace = "食堂";
		me.descript = "大一新生";
		me.birthday = "1995-05-20";
		final UserSettingDetailActivity detail = openDetail(me);
		assertEquals("今天天气不错", text(detail, R.id.usersetting_accountinfo_htv_signature));

		edit(detail, R.id.usersetting_accountinfo_nickname_layout, "小蓝");
		edit(detail, R.id.usersetting_accountinfo_signature_layout, "好好学习");
		edit(detail, R.id.usersetting_accountinfo_interest_layout, "篮球 摄影");
		edit(detail, R.id.usersetting_accountinfo_place_layout, "图书馆");
		edit(detail, R.id.usersetting_accountinfo_description_layout, "大二，计算机系");
		assertEquals("小蓝", me.nickname);
		assertEquals("好好学习", me.signature);
		assertEquals("篮球 摄影", me.hobbies);
		assertEquals("图书馆", me.activePlace);
		assertEquals("大二，计算机系", me.descript);
		// each saved edit reloads the page, so an earlier reload may answer after a later edit
		waitForText(detail, R.id.usersetting_accountinfo_htv_nickname, "小蓝");
		waitForText(detail, R.id.usersetting_accountinfo_htv_signature, "好好学习");
		waitForText(detail, R.id.usersetting_accountinfo_htv_interest, "篮球 摄影");
		waitForText(detail, R.id.usersetting_accountinfo_htv_place, "图书馆");
		waitForText(detail, R.id.usersetting_accountinfo_htv_description, "大二，计算机系");

		// the birthday, from the date picker
		app.click(detail.findViewById(R.id.usersetting_accountinfo_age_layout));
		UserSettingDetailEditAgeActivity age = app.waitForTop(UserSettingDetailEditAgeActivity.class, TIMEOUT);
		((DatePicker) age.findViewById(R.id.user_setting_detail_edit_age_dp_date)).updateDate(1996, Calendar.MARCH, 10);
		app.pump();
		final String shownAge = text(age, R.id.user_setting_detail_edit_age_tv_age);
		assertEquals("双鱼座", text(age, R.id.user_setting_detail_edit_age_constellation));
		app.clickText("保存");
		app.waitForTop(UserSettingDetailActivity.class, TIMEOUT);
		// Calendar months count from zero, so MARCH is stored as 03.
		assertEquals("1996-03-10", me.birthday);
		waitForText(detail, R.id.usersetting_accountinfo_htv_age, shownAge);
		waitForText(detail, R.id.usersetting_accountinfo_htv_constellation, "双鱼座");

		// the avatar, a photo from the album cropped square
		File photo = photos.add("Camera", "IMG_20140601_120000.jpg", 480, 640, Color.rgb(200, 80, 40));
		// The avatar URL before upload; the wait below ends once the server holds a different one.
		String defaultAvatar = me.avatar;
		app.click(detail.findViewById(R.id.usersetting_accountinfo_avatar_layout));
		// The avatar row opens a popup, and popupView finds its upload button there.
		app.click(popupView(R.id.dialog_usersetting_change_btn_upload));
		Photos.pickAndCrop(app, photo.getAbsolutePath());
		app.waitForTop(UserSettingDetailActivity.class, TIMEOUT);
		app.waitFor("the avatar uploaded", () -> !me.avatar.equals(defaultAvatar), TIMEOUT);
		app.waitFor("the upload confirmed", () -> detail.getString(R.string.prompt_photo_change_succeed).equals(app.latestToast()), TIMEOUT);

		// the profile and the me tab show the changes
		app.back();
		assertEquals(mProfile, app.top());
		for (String shown : new String[] { "小蓝", "好好学习", "篮球 摄影", "图书馆", "大二，计算机系", shownAge }) {
			assertNotNull(shown + " on the profile", app.findText(shown));
		}
		app.back();
		assertEquals(mMain, app.top());
		assertEquals("小蓝", text(mMain, R.id.maintab_setting_htv_nickname));
		assertEquals("好好学习", text(mMain, R.id.setting_signature_htv_text));
	}

	@Test
	public void aNicknameOutsideTheAllowedLengthIsRefused() {
		User me = addUser("13600000002", "小白");
		UserSettingDetailActivity detail = openDetail(me);
		UserSettingDetailEditItemActivity editor = openEditor(detail, R.id.usersetting_accountinfo_nickname_layout);

		type(editor, R.id.user_setting_detail_edit_item_cet_text, "白");
		app.clickText("保存");
		assertEquals("昵称至少需要2个字", app.latestToast());
		assertEquals(editor, app.top());
		assertEquals("小白", me.nickname);

		// the editor takes no more than 16 characters
		type(editor, R.id.user_setting_detail_edit_item_cet_text, "一二三四五六七八九十一二三四五六七八");
		assertEquals("一二三四五六七八九十一二三四五六", text(editor, R.id.user_setting_detail_edit_item_cet_text));
		app.clickText("保存");
		app.waitForTop(UserSettingDetailActivity.class, TIMEOUT);
		assertEquals("一二三四五六七八九十一二三四五六", me.nickname);
	}

	@Test
	public void aHometownIsAProvinceAloneOrWithItsCityAndANewProvinceDropsTheCity() {
		final User me = addUser("13600000003", "小白");
		final UserSettingDetailActivity detail = openDetail(me);

		app.click(detail.findViewById(R.id.usersetting_accountinfo_hometown_layout));
		app.waitForTop(UserSettingDetailEditHometownActivity.class, TIMEOUT);
		choose("浙江");
		choose("宁波");
		app.waitForTop(UserSettingDetailActivity.class, TIMEOUT);
		assertEquals("浙江-宁波", me.hometown);
		assertEquals("浙江-宁波", text(detail, R.id.usersetting_accountinfo_htv_hometown));

		// the server is busy when the city is saved; the user goes back and picks a city with no cities
		final UserSettingDetailEditHometownActivity hometown;
		app.click(detail.findViewById(R.id.usersetting_accountinfo_hometown_layout));
		hometown = app.waitForTop(UserSettingDetailEditHometownActivity.class, TIMEOUT);
		// The save route is swapped for a handler that first restores the original endpoint and
		// then fails with an error code, so only the next save fails. The wait knows the failure
		// has happened once the original endpoint is back and no dialog shows.
		final Backend.Endpoint save = backend.endpoint(SET_HOMETOWN);
		backend.route(SET_HOMETOWN, call -> {
			backend.route(SET_HOMETOWN, save);
			throw new Backend.Failure(50030001);
		});
		choose("江苏");
		choose("南京");
		app.waitFor("the refused save", () -> backend.endpoint(SET_HOMETOWN) == save && app.shownDialogs().isEmpty(), TIMEOUT);
		// After the refusal the picker stays on top, and the stored hometown keeps its earlier
		// value.
		assertEquals(hometown, app.top());
		assertEquals("浙江-宁波", me.hometown);
		// Going back to the province list and choosing one without cities saves it at once,
		// replacing the earlier province and city value.
		app.clickText("返回");
		choose("北京");
		app.waitForTop(UserSettingDetailActivity.class, TIMEOUT);
		assertEquals("北京", me.hometown);
		waitForText(detail, R.id.usersetting_accountinfo_htv_hometown, "北京");
	}
}
