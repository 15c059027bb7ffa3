/*
 * Opens the manual certification form from the me tab and submits it twice. The first submit is
 * empty and must be refused on the spot. The second carries a school name; it must reach the
 * backend's application list and return to the certification screen. After the first submit, the
 * form stays on top and nothing is stored, which shows the refusal came from the app itself.
 */
package com.evlenix.papertape.android.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;

import org.junit.Test;

import server.SettingsApi;
import server.User;

public class UserSettingCertificationActivityTest extends SettingTest {

	@Test
	public void anEmptySchoolIsRefusedAndANamedSchoolsApplicationReachesTheBackend() {
		User me = addUser("13800000051", "小钱");
		MainTabActivity main = openMeTab(me);
		app.click(main.findViewById(R.id.maintab_setting_layout_certification));
		UserSettingCertificationActivity certification = app.waitForTop(UserSettingCertificationActivity.class, TIMEOUT);
		app.click(certification.findViewById(R.id.maintab_setting_btn_manual_certification));
		UserSettingCertificationApplyActivity apply = app.waitForTop(UserSettingCertificationApplyActivity.class, TIMEOUT);

		app.click(apply.findViewById(R.id.activity_setting_certification_apply_btn_submit));
		assertEquals("学校名字不允许空", app.latestToast());
		assertEquals(apply, app.top());
		assertTrue(backend.settings.applications.isEmpty());

		type(apply, R.id.activity_setting_certification_apply_cet_school_name, "南京工业学院");
		app.click(apply.findViewById(R.id.activity_setting_certification_apply_btn_submit));
		app.waitForTop(UserSettingCertificationActivity.class, TIMEOUT);
		assertEquals("申请已提交，请等待审核", app.latestToast());
		assertEquals(1, backend.settings.applications.size());
		// The single application holds the logged-in user's uid and the typed school name.
		SettingsApi.Application sent = backend.settings.applications.get(0);
		assertEquals(me.uid, sent.uid);
		assertEquals("南京工业学院", sent.college);
	}
}
