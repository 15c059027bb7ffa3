/*
 * Adds a college and a high school from the school rows of the detail page, then changes and
 * deletes the high school. Each time it checks both the backend's User and the row views. row
 * finds a school row by its kind label, and shown reads a text view inside a row. The row views
 * are looked up once and kept across saves, so the test polls them for the updated names after
 * each return to the detail page.
 */
package com.evlenix.papertape.android.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;

import java.util.Calendar;

import org.junit.Test;

import server.User;

public class UserSettingDetailEditSchoolActivityTest extends SettingTest {

	/** The row of the school kind on the detail page. */
	private static View row(UserSettingDetailActivity detail, String kind) {
		// Scans the container's direct children and returns the first whose tag text equals kind,
		// or null when none does.
		ViewGroup rows = (ViewGroup) detail.findViewById(R.id.usersetting_accountinfo_school_container_layout);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (kind.equals(shown(rows.getChildAt(i), R.id.usersetting_accountinfo_school_tv_tag))) {
				return rows.getChildAt(i);
			}
		}
		return null;
	}

	private static String shown(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void addsACollegeAndAHighSchoolThenChangesAndDeletesTheHighSchool() {
		final User me = addUser("13600000011", "小林");
		MainTabActivity main = openMeTab(me);
		app.click(main.findViewById(R.id.maintab_setting_layout_me));
		UserProfileActivity profile = app.waitForTop(UserProfileActivity.class, TIMEOUT);
		app.waitFor("the own profile", () -> profile.findViewById(R.id.userprofile_foot_owner_btn_edit).isShown(), TIMEOUT);
		app.click(profile.findViewById(R.id.userprofile_foot_owner_btn_edit));
		final UserSettingDetailActivity detail = app.waitForTop(UserSettingDetailActivity.class, TIMEOUT);
		app.waitFor("the details", () -> "小林".equals(text(detail, R.id.usersetting_accountinfo_htv_nickname)), TIMEOUT);
		// Last year, taken from the clock, is picked as the entrance year for both schools.
		final String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1);

		// a college: province, college, department and year, then saved from the result page
		app.click(row(detail, "大学"));
		app.waitForTop(UserSettingDetailEditSchoolActivity.class, TIMEOUT);
		choose("江苏");
		choose("南京工业学院");
		choose("计算机系");
		choose(year);
		choose("保存");
		app.waitForTop(UserSettingDetailActivity.class, TIMEOUT);
		assertEquals("南京工业学院", me.college);
		assertEquals("计算机系", me.faculty);
		assertEquals(year, me.edutime);
		final View college = row(detail, "大学");
		app.waitFor("the college on the page", () -> "南京工业学院".equals(shown(college, R.id.usersetting_accountinfo_school_htv_name)), TIMEOUT);
		assertEquals("计算机系", shown(college, R.id.usersetting_accountinfo_school_htv_major));
		assertEquals(year, shown(college, R.id.usersetting_accountinfo_school_htv_enrollYear));

		// a high school: province, city, district, school and year
		final View high = row(detail, "高中");
		app.click(high);
		app.waitForTop(UserSettingDetailEditSchoolActivity.class, TIMEOUT);
		choose("江苏");
		choose("南京");
		choose("鼓楼区");
		choose("南京鼓楼高级中学");
		choose(year);
		choose("保存");
		app.waitForTop(UserSettingDetailActivity.class, TIMEOUT);
		// The backend stores the high school under the key high with its school id, apart from the
		// college fields.
		assertEquals("h3101", me.schools.get("high").schoolId);
		assertEquals(year, me.schools.get("high").entranceYear);
		app.waitFor("the high school on the page", () -> "南京鼓楼高级中学".equals(shown(high, R.id.usersetting_accountinfo_school_htv_name)), TIMEOUT);
		// Once a school is set, the row's hint is hidden; after deletion it must show again.
		assertFalse(high.findViewById(R.id.usersetting_accountinfo_school_htv_hint).isShown());

		// changed from its result page: after a city of another province, back to a city with no cities
		app.click(high);
		UserSettingDetailEditSchoolActivity edit = app.waitForTop(UserSettingDetailEditSchoolActivity.class, TIMEOUT);
		// Tapping the school on the result page restarts the picker from the province list.
		app.click(edit.findViewById(R.id.user_setting_detail_edit_school_result_layout_school));
		choose("江苏");
		choose("南京");
		// Waits for the district list, then two backs return to the province list.
		app.waitFor("the districts", () -> app.findText("鼓楼区") != null, TIMEOUT);
		app.clickText("返回");
		app.clickText("返回");
		// This province leads straight to its districts, with no city list.
		choose("北京");
		choose("海淀区");
		choose("海淀第一高级中学");
		choose("保存");
		app.waitForTop(UserSettingDetailActivity.class, TIMEOUT);
		assertEquals("h1101", me.schools.get("high").schoolId);
		assertEquals("海淀第一高级中学", me.schools.get("high").school);
		// The entrance year is kept from before, since only the school was changed.
		assertEquals(year, me.schools.get("high").entranceYear);
		app.waitFor("the changed high school on the page", () -> "海淀第一高级中学".equals(shown(high, R.id.usersetting_accountinfo_school_htv_name)), TIMEOUT);

		// and deleted
		app.click(high);
		edit = app.waitForTop(UserSettingDetailEditSchoolActivity.class, TIMEOUT);
		app.click(edit.findViewById(R.id.user_setting_detail_edit_school_result_btn_remove));
		app.waitForTop(UserSettingDetailActivity.class, TIMEOUT);
		assertNull(me.schools.get("high"));
		// After removal the name view reads an empty string, while the college stays stored.
		app.waitFor("the high school gone from the page", () -> "".equals(shown(high, R.id.usersetting_accountinfo_school_htv_name)), TIMEOUT);
		assertTrue(high.findViewById(R.id.usersetting_accountinfo_school_htv_hint).isShown());
		assertEquals("南京工业学院", me.college);
	}
}
