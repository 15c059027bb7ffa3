/*
 * Drives the registration wizard from the welcome screen to the main tabs, and checks both the
 * screens and the fake backend's records. openRegister brings RegisterActivity to the top. Each
 * test then moves through the ViewFlipper pages, and waitForStep polls the shown child index until
 * the expected page appears. The @Before method reassigns the SMS inbox and the photo store before
 * every test. Two helpers read list rows in different ways: rows reads item strings from the
 * adapter, while clickRow taps only row views that are currently shown.
 */
package com.evlenix.papertape.android.activity.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evlenix.papertape.android.AppTest;
import com.evlenix.papertape.android.Photos;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.SmsInbox;
import com.evlenix.papertape.android.activity.WelcomeActivity;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.util.PreferencesManager;
import com.evlenix.papertape.android.util.VersionUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.User;

public class RegisterActivityTest extends AppTest {
	/**
	 * The number each test registers or sees refused; the backend's registration records for codes
	 * and texts are looked up by it.
	 */
	private static final String PHONE = "13912345678";

	private SmsInbox mInbox;
	private Photos mPhotos;

	@Before
	public void phone() {
		// Installed before each test so the code page has an inbox to read the texted code from;
		// the first test delivers into it with receive.
		mInbox = SmsInbox.install();
		mPhotos = new Photos();
		// the device had the app before: this version's what's-new pages were seen
		PreferencesManager.getInstance().setLastLoginVersionCode(VersionUtils.getVersionCode());
	}

	/**
	 * The happy path through all ten flipper children, 0 (phone) to 9 (portrait), ending in
	 * MainTabActivity. It then reads the stored User back to check that every choice made on the
	 * way was saved.
	 */
	@Test
	public void registerFromWelcomeCreatesTheUserAndLogsIntoTheMainScreen() throws Exception {
		// a photo taken with the phone's camera app: a file in its storage, in the media library
		File photo = mPhotos.add("Camera", "IMG_20140501_101500.jpg", 640, 480, Color.rgb(40, 120, 200));
		RegisterActivity reg = openRegister();

		// phone, with the area code picked from its list
		app.click(reg.findViewById(R.id.reg_phone_htv_areacode));
		// Picking the entry must replace the code shown on the phone page, which is read back from
		// the view's text.
		app.clickText("中国香港 (+852)");
		assertEquals("+852", text(reg, R.id.reg_phone_htv_areacode));
		enterPhone(reg, PHONE);

		// the code the backend texted arrives and fills itself in
		final String code = backend.registration.lastCode(PHONE);
		mInbox.receive("10690000", backend.registration.lastSms(PHONE));
		app.waitFor("the code filled in", () -> code.equals(text(reg, R.id.reg_cet_identify_code)), TIMEOUT);
		app.click(reg.findViewById(R.id.reg_identify_code_btn_next));
		waitForStep(reg, 2);

		// Five characters keep the next button hidden. The keyboard's next action on the field
		// must also leave the flipper on child 2; pump runs queued work before that check.
		type(reg, R.id.reg_cet_set_password, "12345");
		assertFalse("a short password can't go on", reg.findViewById(R.id.reg_set_password_btn_next).isShown());
		((TextView) reg.findViewById(R.id.reg_cet_set_password)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
		app.pump();
		assertEquals("nor through the keyboard's next key", 2, flipper(reg).getDisplayedChild());
		type(reg, R.id.reg_cet_set_password, "secret88");
		app.click(reg.findViewById(R.id.reg_set_password_btn_next));
		waitForStep(reg, 3);

		// schools near the campus, then a search by name
		ListView nearby = (ListView) reg.findViewById(R.id.reg_select_school_lv_near_sugguest);
		// The nearby suggestions must include one school and leave out another, so the list is a
		// selection and not the whole catalogue.
		app.waitFor("nearby schools", () -> rows(nearby).contains("清华大学"), TIMEOUT);
		assertFalse(rows(nearby).contains("复旦大学"));
		// Typing a name fills a separate filtered list, which must drop a nearby school that
		// doesn't match the query.
		type(reg, R.id.reg_select_school_cet_schoolname, "北京");
		ListView found = (ListView) reg.findViewById(R.id.reg_select_school_lv_filter_schools);
		app.waitFor("schools found", () -> rows(found).contains("北京大学"), TIMEOUT);
		assertFalse(rows(found).contains("清华大学"));
		clickRow(found, "北京大学");
		waitForStep(reg, 4);

		ListView departments = (ListView) reg.findViewById(R.id.reg_select_department_lv_department_name);
		app.waitFor("the school's departments", () -> rows(departments).contains("信息科学技术学院"), TIMEOUT);
		clickRow(departments, "信息科学技术学院");
		waitForStep(reg, 5);

		// Derived from the clock: in year Y the row clicked is Y-2. The same string is later
		// compared with the user's edutime.
		String enrolled = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 2);
		clickRow((ListView) reg.findViewById(R.id.reg_select_enroll_year_lv), enrolled);
		waitForStep(reg, 6);

		type(reg, R.id.reg_set_nickname_htv, "小明");
		app.click(reg.findViewById(R.id.reg_set_nickname_btn_next));
		waitForStep(reg, 7);

		// the youngest birthday allowed, four years ago today, is kept
		DatePicker birthday = reg.findViewById(R.id.reg_select_birthday_dp_birthday);
		// A date exactly four years back must be kept unchanged, which is checked by reading the
		// year back. Then the real birthday is set; Calendar months count from zero, so MAY (4) is
		// stored as 05.
		Calendar youngest = Calendar.getInstance();
		youngest.add(Calendar.YEAR, -4);
		birthday.updateDate(youngest.get(Calendar.YEAR), youngest.get(Calendar.MONTH), youngest.get(Calendar.DAY_OF_MONTH));
		app.pump();
		assertEquals(youngest.get(Calendar.YEAR), birthday.getYear());
		birthday.updateDate(1995, Calendar.MAY, 20);
		app.click(reg.findViewById(R.id.reg_select_birthday_btn_next));
		waitForStep(reg, 8);

		// Tapping the female option moves on without a next button; the backend later holds it as
		// gender 2.
		app.click(reg.findViewById(R.id.reg_select_gender_image_female_holder));
		waitForStep(reg, 9);

		// head portrait: the photo from the album, cropped square
		app.click(reg.findViewById(R.id.reg_headportrait_btn_upload_local_photo));
		// pickAndCrop plays through the album and crop results. The wait needs RegisterActivity
		// back on top and the re-upload label visible, which shows that a portrait is set.
		Photos.pickAndCrop(app, photo.getAbsolutePath());
		app.waitFor("the cropped portrait", () -> app.top() == reg && app.findText("重新上传") != null, TIMEOUT);
		app.click(reg.findViewById(R.id.reg_headportrait_btn_next));

		app.waitForTop(MainTabActivity.class, TIMEOUT);
		app.waitFor("the freshman guide", () -> app.findText("新同学，先去完善资料，让附近的同学认识你吧") != null, TIMEOUT);
		assertEquals(PHONE, PreferencesManager.getInstance().getPhoneNo());

		// The account is found by mobile number, and its uid must equal the one saved locally,
		// which ties the session to the created user.
		User u = backend.findByMobile(PHONE);
		assertNotNull(u);
		assertEquals(u.uid, PreferencesManager.getInstance().getUserId());
		assertTrue(u.checkPassword("secret88"));
		assertEquals("小明", u.nickname);
		assertEquals(2, u.gender);
		assertEquals("北京大学", u.college);
		assertEquals("信息科学技术学院", u.faculty);
		assertEquals(enrolled, u.edutime);
		assertEquals("1995-05-20", u.birthday);
		// The location comes from the campus coordinates the test base provides, compared within
		// 1e-6.
		assertEquals(CAMPUS_LATITUDE, u.latitude, 1e-6);
		assertEquals(CAMPUS_LONGITUDE, u.longitude, 1e-6);
		// The avatar URL is opened and decoded with ImageIO; equal width and height show that the
		// 640x480 photo was cropped square.
		BufferedImage avatar;
		try (InputStream in = new URL(u.avatar).openStream()) {
			avatar = ImageIO.read(in);
		}
		assertEquals("the portrait is the photo cropped square", avatar.getWidth(), avatar.getHeight());
		assertTrue(avatar.getWidth() > 0);
	}

	@Test
	public void wrongSmsCodeIsRefused() {
		RegisterActivity reg = openRegister();
		enterPhone(reg, PHONE);

		// Any code that differs from the real one: 123456, or 654321 when 123456 happens to be the
		// real code.
		String wrong = backend.registration.lastCode(PHONE).equals("123456") ? "654321" : "123456";
		type(reg, R.id.reg_cet_identify_code, wrong);
		app.click(reg.findViewById(R.id.reg_identify_code_btn_next));
		// Waiting for both the validation request and a toast ties the assertion below to the
		// answer for this submission.
		app.waitFor("the refusal", () -> backend.requests.contains("/login/validate_captcha") && app.latestToast() != null, TIMEOUT);

		assertEquals(reg.getString(R.string.prompt_identifycode_error), app.latestToast());
		// Child 1 is still the code page.
		assertEquals(1, flipper(reg).getDisplayedChild());

		// after the countdown the code can be sent again; the wrong code is still refused, the new one is taken
		app.advance(60000);
		String first = backend.registration.lastCode(PHONE);
		app.clickText("重新获取(0)");
		app.waitFor("a new code", () -> !first.equals(backend.registration.lastCode(PHONE)), TIMEOUT);
		// Clears the earlier toast so latestToast stays null until the second answer; without this
		// the wait would pass at once.
		ShadowToast.reset();
		// The field still holds the wrong code, so this submission is refused as well. The count
		// of two validation requests shows that it reached the backend.
		app.click(reg.findViewById(R.id.reg_identify_code_btn_next));
		app.waitFor("the second refusal", () -> app.latestToast() != null, TIMEOUT);
		assertEquals(reg.getString(R.string.prompt_identifycode_error), app.latestToast());
		assertEquals(2, Collections.frequency(backend.requests, "/login/validate_captcha"));
		assertEquals(1, flipper(reg).getDisplayedChild());
		type(reg, R.id.reg_cet_identify_code, backend.registration.lastCode(PHONE));
		app.click(reg.findViewById(R.id.reg_identify_code_btn_next));
		waitForStep(reg, 2);
	}

	@Test
	public void registeredPhoneIsRefused() {
		addUser(PHONE, "小红");
		RegisterActivity reg = openRegister();
		type(reg, R.id.reg_phone_cet_phone, PHONE);
		app.click(reg.findViewById(R.id.reg_phone_btn_next));
		app.waitFor("the refusal", () -> app.latestToast() != null, TIMEOUT);

		assertEquals("登陆账号已存在", app.latestToast());
		assertEquals(0, flipper(reg).getDisplayedChild());
		// A null code shows the refusal came before any code was texted.
		assertNull("no code was texted", backend.registration.lastCode(PHONE));
	}

	/**
	 * Launches WelcomeActivity, waits for its register text, clicks it, and returns the
	 * RegisterActivity once it is the top activity.
	 */
	private RegisterActivity openRegister() {
		app.launch(WelcomeActivity.class);
		app.waitFor("the welcome screen's register button", () -> app.findText("注册") != null, TIMEOUT);
		app.clickText("注册");
		return app.waitForTop(RegisterActivity.class, TIMEOUT);
	}

	/**
	 * Types the number, submits it, and returns only once the code page (child 1) shows.
	 */
	private void enterPhone(RegisterActivity reg, String phone) {
		type(reg, R.id.reg_phone_cet_phone, phone);
		app.click(reg.findViewById(R.id.reg_phone_btn_next));
		waitForStep(reg, 1);
	}

	private static ViewFlipper flipper(RegisterActivity reg) {
		return (ViewFlipper) reg.findViewById(R.id.reg_vf_viewflipper);
	}

	/**
	 * Polls until the flipper shows the child at this index and fails after TIMEOUT; indexes count
	 * from 0 at the phone page.
	 */
	private void waitForStep(RegisterActivity reg, int child) {
		app.waitFor("step " + child, () -> flipper(reg).getDisplayedChild() == child, TIMEOUT);
	}

	/**
	 * Each adapter item is turned into a string with String.valueOf. The null check in the loop
	 * condition yields an empty list while no adapter is set.
	 */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			rows.add(String.valueOf(list.getAdapter().getItem(i)));
		}
		return rows;
	}

	/** Taps the row the user sees with this text. */
	private void clickRow(ListView list, String text) {
		// Waits for a shown row with the text, then looks it up again for the click.
		app.waitFor("the row " + text, () -> rowView(list, text) != null, TIMEOUT);
		app.clickRow(list, rowView(list, text));
	}

	/**
	 * Only direct children that are shown TextViews with exactly this text match; null is returned
	 * when none does.
	 */
	private static View rowView(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			if (child.isShown() && child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
				return child;
			}
		}
		return null;
	}
}
