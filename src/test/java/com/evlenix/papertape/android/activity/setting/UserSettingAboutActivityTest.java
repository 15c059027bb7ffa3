/*
 * Walks the about screen reached from the me tab. It checks the version label, opens the welcome,
 * versions and agreement pages in turn, and returns from each with back. It then opens the share
 * popup and submits feedback. Each sub-page is confirmed with waitForTop before returning. The
 * feedback part checks both the toast and the backend's list of feedbacks.
 */
package com.evlenix.papertape.android.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.WhatsNewActivity;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.util.VersionUtils;

import org.junit.Test;

import server.SettingsApi;
import server.User;

public class UserSettingAboutActivityTest extends SettingTest {

	@Test
	public void aboutShowsTheVersionAndItsPagesSharesAndSendsFeedback() {
		User me = addUser("13800000041", "小郑");
		MainTabActivity main = openMeTab(me);
		app.click(main.findViewById(R.id.maintab_setting_layout_about));
		UserSettingAboutActivity about = app.waitForTop(UserSettingAboutActivity.class, TIMEOUT);
		// The label is a fixed prefix, a space and the app's version name.
		assertEquals("冒泡 " + VersionUtils.getVersionName(), text(about, R.id.setting_gear_about_versionname));

		app.click(about.findViewById(R.id.setting_gear_about_layout_welcome));
		app.waitForTop(WhatsNewActivity.class, TIMEOUT);
		app.back();
		app.click(about.findViewById(R.id.setting_gear_about_layout_introduction));
		UserSettingAboutVersionsActivity versions = app.waitForTop(UserSettingAboutVersionsActivity.class, TIMEOUT);
		// The versions page must show the versions format string filled in with the current
		// version name.
		assertNotNull(app.findText(String.format(versions.getString(R.string.versions), VersionUtils.getVersionName())));
		app.back();
		app.click(about.findViewById(R.id.setting_gear_about_layout_protocol));
		UserSettingAboutUserAgreementActivity agreement = app.waitForTop(UserSettingAboutUserAgreementActivity.class, TIMEOUT);
		assertNotNull(app.findText(agreement.getString(R.string.user_agreement_title)));
		app.back();

		app.clickText("分享");
		// popupView returns null unless the latest popup is still showing, so a view here means
		// the share popup is open.
		View sina = popupView(R.id.dialog_onekeyshare_sinaweibo);
		assertNotNull("the share popup", sina);
		assertTrue(sina.isShown());

		// feedback: an empty text is refused, a written one reaches the backend
		app.click(about.findViewById(R.id.setting_gear_about_layout_feedback));
		UserSettingAboutFeedbackActivity feedback = app.waitForTop(UserSettingAboutFeedbackActivity.class, TIMEOUT);
		// Spaces alone count as empty: the toast appears, the page stays, and nothing is stored.
		type(feedback, R.id.about_feedback_cet_message, "   ");
		app.click(feedback.findViewById(R.id.about_feedback_btn_submit));
		assertEquals(feedback.getString(R.string.prompt_feedback_empty), app.latestToast());
		assertTrue(backend.settings.feedbacks.isEmpty());
		type(feedback, R.id.about_feedback_cet_message, "希望增加夜间模式");
		app.click(feedback.findViewById(R.id.about_feedback_btn_submit));
		// A stored feedback returns to the about screen; the single entry must carry the logged-in
		// uid and the exact text.
		app.waitForTop(UserSettingAboutActivity.class, TIMEOUT);
		assertEquals(feedback.getString(R.string.prompt_feedback_succeed), app.latestToast());
		assertEquals(1, backend.settings.feedbacks.size());
		SettingsApi.Feedback sent = backend.settings.feedbacks.get(0);
		assertEquals(me.uid, sent.uid);
		assertEquals("希望增加夜间模式", sent.content);
	}
}
