/*
 * Tests the me tab: the account fields and bound-platform icons it shows, the screen each row
 * opens, and the freshman guide. The guide appears on both the me and the nearby tab and is
 * dismissed from either one. iconOf uses the Robolectric shadow of an ImageView's drawable to
 * learn which resource it was created from, returning 0 when there is none, so icons are compared
 * by resource id.
 */
package com.evlenix.papertape.android.activity.maintabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.FriendCircleActivity;
import com.evlenix.papertape.android.activity.ImageGalleryActivity;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.activity.WelcomeActivity;
import com.evlenix.papertape.android.activity.setting.SettingTest;
import com.evlenix.papertape.android.activity.setting.UserSettingAboutActivity;
import com.evlenix.papertape.android.activity.setting.UserSettingBindingActivity;
import com.evlenix.papertape.android.activity.setting.UserSettingCertificationActivity;
import com.evlenix.papertape.android.activity.setting.UserSettingDetailActivity;
import com.evlenix.papertape.android.activity.setting.UserSettingDetailEditItemActivity;
import com.evlenix.papertape.android.activity.setting.UserSettingGearActivity;
import com.evlenix.papertape.android.util.PreferencesManager;

import org.junit.Test;

import server.User;

public class SettingFragmentTest extends SettingTest {
	private static final String GUIDE = "新同学，先去完善资料，让附近的同学认识你吧";

	private static int iconOf(ImageView view) {
		return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theMeTabShowsTheAccountAndEachRowOpensItsScreen() {
		User me = addUser("13800000061", "小孙");
		me.signature = "冒个泡";
		// Stores a bound sina account as JSON with its expiry time set to now. Only that
		// platform's icon is expected in its enabled form, while douban shows its disabled icon.
		me.sns.put("sina", "{\"weibo\":\"2001\",\"nickname\":\"小孙\",\"token\":\"t2001\",\"expiresIn\":\"0\",\"expiresTime\":\""
				+ System.currentTimeMillis() + "\"}");
		final MainTabActivity main = openMeTab(me);
		assertEquals("小孙", text(main, R.id.maintab_setting_htv_nickname));
		assertEquals(me.paperNo, text(main, R.id.maintab_setting_htv_paperId));
		assertEquals("冒个泡", text(main, R.id.setting_signature_htv_text));
		final ImageView sina = (ImageView) main.findViewById(R.id.maintab_setting_idbinding_sns_sinaweibo);
		// The icon is set asynchronously, so it is polled rather than read once.
		app.waitFor("the bound platform", () -> iconOf(sina) == R.drawable.ic_sns_sinaweibo_small, TIMEOUT);
		assertEquals(R.drawable.ic_sns_douban_small_disabled,
				iconOf((ImageView) main.findViewById(R.id.maintab_setting_idbinding_sns_douban)));
		assertFalse(main.findViewById(R.id.maintab_setting_freshman_guide_layout).isShown());

		// rows and screens are parallel: clicking rows[i] must bring screens[i] to the top.
		int[] rows = { R.id.maintab_setting_layout_me, R.id.maintab_setting_layout_signature,
				R.id.maintab_setting_layout_photowall, R.id.maintab_setting_layout_dynamic,
				R.id.maintab_setting_layout_idbinding, R.id.maintab_setting_layout_gear,
				R.id.maintab_setting_layout_about, R.id.maintab_setting_layout_certification };
		Class<?>[] screens = { UserProfileActivity.class, UserSettingDetailEditItemActivity.class,
				ImageGalleryActivity.class, FriendCircleActivity.class, UserSettingBindingActivity.class,
				UserSettingGearActivity.class, UserSettingAboutActivity.class, UserSettingCertificationActivity.class };
		for (int i = 0; i < rows.length; i++) {
			app.click(main.findViewById(rows[i]));
			// asSubclass turns the Class<?> into the Activity type that waitForTop expects. It
			// throws ClassCastException for an entry that is not an Activity.
			Activity opened = app.waitForTop(screens[i].asSubclass(Activity.class), TIMEOUT);
			// The profile row must open the user's own uid, and the signature editor must start
			// with the current signature.
			if (opened instanceof UserProfileActivity) {
				assertEquals(me.uid, opened.getIntent().getLongExtra("uid", 0));
			} else if (opened instanceof UserSettingDetailEditItemActivity) {
				assertEquals("冒个泡", text(opened, R.id.user_setting_detail_edit_item_cet_text));
			}
			app.back();
			// Waits for the main screen to be on top again before the next row is clicked on it.
			app.waitForTop(MainTabActivity.class, TIMEOUT);
		}
	}

	@Test
	public void theFreshmanGuideOpensTheDetailsAndClosesFromEitherTab() {
		User me = addUser("13800000062", "小孙");
		PreferencesManager.getInstance().setFreshmanLogin(true);
		PreferencesManager.getInstance().setFreshmanMobile(me.mobile);
		MainTabActivity main = openMeTab(me);
		assertTrue(app.findText(GUIDE).isShown());
		View meGuide = main.findViewById(R.id.maintab_setting_freshman_guide_layout);
		app.click(meGuide.findViewById(R.id.maintab_freshman_guide_container));
		app.waitForTop(UserSettingDetailActivity.class, TIMEOUT);
		app.back();

		// closed from the me tab, it is gone from both tabs
		app.click(meGuide.findViewById(R.id.maintab_freshman_guide_cancel));
		assertNull(app.findText(GUIDE));
		app.click(main.findViewById(R.id.maintab_layout_tab_nearby));
		assertNull(app.findText(GUIDE));
		assertFalse(PreferencesManager.getInstance().getFreshmanLogin());

		// a freshman's next start: closed from the nearby tab, it is gone from the me tab too
		app.restartProcess();
		PreferencesManager.getInstance().setFreshmanLogin(true);
		app.launch(WelcomeActivity.class);
		main = app.waitForTop(MainTabActivity.class, TIMEOUT);
		app.waitFor("the guide on the nearby tab", () -> app.findText(GUIDE) != null, TIMEOUT);
		app.clickText(GUIDE);
		app.waitForTop(UserSettingDetailActivity.class, TIMEOUT);
		app.back();
		View guide = app.findText(GUIDE);
		// The found view holds only the guide's text. Its parents are climbed until one contains
		// the cancel button, which reaches the guide's layout without knowing its id.
		while (guide.findViewById(R.id.maintab_freshman_guide_cancel) == null) {
			guide = (View) guide.getParent();
		}
		app.click(guide.findViewById(R.id.maintab_freshman_guide_cancel));
		assertNull(app.findText(GUIDE));
		app.click(main.findViewById(R.id.maintab_layout_tab_me));
		assertNull(app.findText(GUIDE));
	}
}
