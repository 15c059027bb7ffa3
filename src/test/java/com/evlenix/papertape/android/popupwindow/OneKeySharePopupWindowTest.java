/*
 * Shares the app from the me tab to each platform the share popup offers, then looks for the post
 * on the platforms' own pages inside the app. bound authorizes a platform through ShareSDK, stores
 * the exported account data in the user's sns map under the given key, then removes the account
 * from the platform's local state. share opens the popup, clicks one platform and returns the
 * toast that follows. ownPage walks the binding settings to a platform's preview page, and backTo
 * pops screens back to the main tab between visits. The test expects success toasts for five
 * platforms, a no-WeChat toast, and a mail intent containing the shared text. It also expects the
 * text on the Sina Weibo and Douban pages and a status count of 1 on Tencent Weibo.
 */
package com.evlenix.papertape.android.popupwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.evlenix.papertape.android.AppTest;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.activity.platform.DoubanActivity;
import com.evlenix.papertape.android.activity.platform.SinaWeiboActivity;
import com.evlenix.papertape.android.activity.platform.TencentWeiboActivity;
import com.evlenix.papertape.android.activity.setting.UserSettingBindingActivity;
import com.evlenix.papertape.android.activity.setting.UserSettingBindingDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.User;

public class OneKeySharePopupWindowTest extends AppTest {
	/**
	 * The text the shared content must contain; it is checked in the mail intent and on two
	 * platform pages.
	 */
	private static final String SHARED = "等你加入噢";

	/** An account of the platform the user bound before. */
	private void bound(User user, String platformName, String key) {
		ShareSDK.initSDK(app.application());
		final Platform platform = ShareSDK.getPlatform(platformName);
		platform.authorize();
		app.waitFor(platformName + " authorized", platform::isValid, TIMEOUT);
		// The exported data is stored under the short key passed in, not under the platform's NAME
		// constant.
		user.sns.put(key, platform.getDb().exportData());
		platform.removeAccount();
	}

	/** The me tab's share button, then a platform in the popup; returns the toast shown. */
	private String share(int button) {
		// Clears recorded toasts so the wait below sees this share's toast and not the previous
		// one's.
		ShadowToast.reset();
		app.clickText("分享");
		// Clicks inside the most recent popup window Robolectric recorded for the application,
		// which is expected to be the share popup just opened.
		app.click(shadowOf(app.application()).getLatestPopupWindow().getContentView().findViewById(button));
		app.waitFor("the share's outcome", () -> app.latestToast() != null, TIMEOUT);
		return app.latestToast();
	}

	/** Binding → the platform's row → its detail page → preview: one's own page of the platform. */
	private <T extends Activity> T ownPage(MainTabActivity main, int row, Class<T> page) {
		app.click(main.findViewById(R.id.maintab_setting_layout_idbinding));
		final UserSettingBindingActivity binding = app.waitForTop(UserSettingBindingActivity.class, TIMEOUT);
		// Waits for the bound label so the rows reflect the user's bindings before one is clicked.
		app.waitFor("the bindings", () -> app.findText("已绑定") != null, TIMEOUT);
		app.click(binding.findViewById(row));
		UserSettingBindingDetailActivity detail = app.waitForTop(UserSettingBindingDetailActivity.class, TIMEOUT);
		app.click(detail.findViewById(R.id.binding_detail_preview));
		return app.waitForTop(page, TIMEOUT);
	}

	private void backTo(MainTabActivity main) {
		// Backs out one screen at a time until main is on top, so main must be somewhere in the
		// back stack or this never ends.
		while (app.top() != main) {
			app.back();
		}
	}

	@Test
	public void sharingTheAppPostsToThePlatformsAndShowsInTheirPages() {
		User me = addUser("13512345678", "小红");
		bound(me, SinaWeibo.NAME, "sina");
		bound(me, TencentWeibo.NAME, "tencent");
		bound(me, Renren.NAME, "renren");
		bound(me, Douban.NAME, "douban");
		final MainTabActivity main = loginAs(me);
		app.click(main.findViewById(R.id.maintab_layout_tab_me));

		String succeeded = main.getString(R.string.prompt_share_succeed);
		assertEquals(succeeded, share(R.id.dialog_onekeyshare_sinaweibo));
		assertEquals(succeeded, share(R.id.dialog_onekeyshare_tencentweibo));
		assertEquals(succeeded, share(R.id.dialog_onekeyshare_renren));
		assertEquals(succeeded, share(R.id.dialog_onekeyshare_douban));
		assertEquals(succeeded, share(R.id.dialog_onekeyshare_qq));
		assertEquals(main.getString(R.string.prompt_share_no_wechat), share(R.id.dialog_onekeyshare_wechat));
		// The mail share's toast is not checked; only the intent sent outside the app is.
		share(R.id.dialog_onekeyshare_mail);
		// The last outside intent is taken as the mail composer's, since the share just before
		// fired it.
		Intent mail = app.outsideIntents().get(app.outsideIntents().size() - 1);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(SHARED));

		final SinaWeiboActivity sina = ownPage(main, R.id.activity_setting_binding_sinaweibo, SinaWeiboActivity.class);
		app.waitFor("the shared status", () -> sina.findViewById(R.id.listitem_platform_sinaweibo_content) != null, TIMEOUT);
		assertTrue(((TextView) sina.findViewById(R.id.listitem_platform_sinaweibo_content)).getText().toString().contains(SHARED));
		backTo(main);
		final TencentWeiboActivity tencent = ownPage(main, R.id.activity_setting_binding_tencentweibo, TencentWeiboActivity.class);
		// Tencent Weibo's page is checked by its status count rather than the text: 1, the one
		// share made above.
		app.waitFor("the count of statuses", () -> "1".equals(((TextView) tencent.findViewById(R.id.platform_tencentweibo_htv_weibo)).getText().toString()), TIMEOUT);
		backTo(main);
		final DoubanActivity douban = ownPage(main, R.id.activity_setting_binding_douban, DoubanActivity.class);
		app.waitFor("the shared status", () -> douban.findViewById(R.id.listitem_platform_douban_content) != null, TIMEOUT);
		assertTrue(((TextView) douban.findViewById(R.id.listitem_platform_douban_content)).getText().toString().contains(SHARED));
	}
}
