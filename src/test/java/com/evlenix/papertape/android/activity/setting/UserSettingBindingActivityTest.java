/*
 * Binds four social platforms from the binding screen, checks that the me tab icons and the
 * profile reflect this, then unbinds one from its detail page. Each row is tapped while its status
 * reads unbound, and the loop waits for bound. It then checks that the server-side user's sns map
 * holds a JSON value with a token under that platform's key. The me tab icon views are fetched
 * once and read again after back returns to the tab.
 */
package com.evlenix.papertape.android.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlenix.papertape.android.AppTest;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;

import org.json.JSONObject;
import org.junit.Test;

import server.User;

public class UserSettingBindingActivityTest extends AppTest {

	/**
	 * Identifies an icon by the drawable resource id that Robolectric's shadow recorded when the
	 * drawable was created.
	 */
	private static int iconOf(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void authorizingBindsThePlatformsAndTheDetailPageUnbinds() throws Exception {
		User me = addUser("13512345678", "小红");
		MainTabActivity main = loginAs(me);
		app.click(main.findViewById(R.id.maintab_layout_tab_me));
		ImageView sinaIcon = (ImageView) main.findViewById(R.id.maintab_setting_idbinding_sns_sinaweibo);
		app.click(main.findViewById(R.id.maintab_setting_layout_idbinding));
		final UserSettingBindingActivity binding = app.waitForTop(UserSettingBindingActivity.class, TIMEOUT);

		// The three arrays are parallel: index i gives the row, its status text and the sns key
		// for the same platform.
		int[] rows = { R.id.activity_setting_binding_sinaweibo, R.id.activity_setting_binding_tencentweibo,
				R.id.activity_setting_binding_renren, R.id.activity_setting_binding_douban };
		final int[] statuses = { R.id.activity_setting_binding_sinaweibo_status, R.id.activity_setting_binding_tencentweibo_status,
				R.id.activity_setting_binding_renren_status, R.id.activity_setting_binding_douban_status };
		String[] keys = { "sina", "tencent", "renren", "douban" };
		for (int i = 0; i < rows.length; i++) {
			// Copied to a per-iteration local because the lambdas can't capture the changing loop
			// index.
			final int status = statuses[i];
			app.waitFor("the binding state", () -> "未绑定".equals(((TextView) binding.findViewById(status)).getText().toString()), TIMEOUT);
			app.click(binding.findViewById(rows[i]));
			app.waitFor("the platform bound", () -> "已绑定".equals(((TextView) binding.findViewById(status)).getText().toString()), TIMEOUT);
			assertTrue(keys[i] + " is kept on the server", me.sns.containsKey(keys[i]) && new JSONObject(me.sns.get(keys[i])).has("token"));
		}
		// Only the last binding's toast can be checked, since each binding replaces the latest
		// toast.
		assertEquals("绑定成功", app.latestToast());

		app.back();
		// Back on the me tab, bound platforms show their enabled small icons.
		assertEquals(R.drawable.ic_sns_sinaweibo_small, iconOf(sinaIcon));
		assertEquals(R.drawable.ic_sns_douban_small, iconOf((ImageView) main.findViewById(R.id.maintab_setting_idbinding_sns_douban)));
		app.click(main.findViewById(R.id.maintab_setting_layout_me));
		final UserProfileActivity profile = app.waitForTop(UserProfileActivity.class, TIMEOUT);
		// The binding section of the own profile appears only after loading, so the test waits for
		// it before checking single platforms.
		app.waitFor("the bindings on the profile", () -> profile.findViewById(R.id.userprofile_binding_root).isShown(), TIMEOUT);
		assertTrue(profile.findViewById(R.id.userprofile_binding_sinaweibo).isShown());
		assertTrue(profile.findViewById(R.id.userprofile_binding_renren).isShown());
		app.back();

		app.click(main.findViewById(R.id.maintab_setting_layout_idbinding));
		final UserSettingBindingActivity again = app.waitForTop(UserSettingBindingActivity.class, TIMEOUT);
		app.waitFor("the binding state", () -> "已绑定".equals(((TextView) again.findViewById(R.id.activity_setting_binding_sinaweibo_status)).getText().toString()), TIMEOUT);
		app.click(again.findViewById(R.id.activity_setting_binding_sinaweibo));
		app.waitForTop(UserSettingBindingDetailActivity.class, TIMEOUT);
		// The unbind text on the detail page removes the binding and returns to the binding list.
		app.clickText("解除");
		app.waitForTop(UserSettingBindingActivity.class, TIMEOUT);

		// Only the chosen platform's key is removed; the other bindings stay.
		assertFalse(me.sns.containsKey("sina"));
		assertTrue(me.sns.containsKey("douban"));
		assertEquals("未绑定", ((TextView) again.findViewById(R.id.activity_setting_binding_sinaweibo_status)).getText().toString());
		app.back();
		// The me tab icon read through the same view switches to the disabled drawable.
		assertEquals(R.drawable.ic_sns_sinaweibo_small_disabled, iconOf(sinaIcon));
	}
}
