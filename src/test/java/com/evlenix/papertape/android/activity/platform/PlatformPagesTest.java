/*
 * Binds four social platform accounts to one user. Then, logged in as another user, it opens that
 * user's profile from the nearby list and checks each bound platform's page: account name, post
 * count and statuses. openAccount authorizes through ShareSDK, posts numbered statuses and copies
 * the platform's exported account data into the owner's sns map under the given key. It then
 * removes the account from this device, so the pages can only show what the owner's stored binding
 * leads to.
 */
package com.evlenix.papertape.android.activity.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.widget.ListView;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.evlenix.papertape.android.AppTest;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.ImageBrowserActivity;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.entity.NearBySchoolMates;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;

import server.User;

public class PlatformPagesTest extends AppTest {

	/**
	 * The owner's account on a platform, opened there with statuses posted through it, and bound
	 * to the owner on the backend; this device holds no account of the platform afterwards.
	 */
	private String openAccount(User owner, String platformName, String key, int statuses) throws Exception {
		// initSDK must run before getPlatform. The platform is then authorized and polled until it
		// reports itself valid.
		ShareSDK.initSDK(app.application());
		final Platform platform = ShareSDK.getPlatform(platformName);
		platform.authorize();
		app.waitFor(platformName + " authorized", platform::isValid, TIMEOUT);
		// Statuses are numbered from 1, so the newest carries the highest number: with 12, the top
		// one reads "第12条".
		for (int i = 1; i <= statuses; i++) {
			Platform.ShareParams params = new Platform.ShareParams();
			params.setText(platformName + " 第" + i + "条");
			platform.share(params);
		}
		// Lets the share calls finish before the account data is exported.
		app.pump();
		owner.sns.put(key, platform.getDb().exportData());
		// After this the device holds no session for the platform, so whatever its page shows
		// later comes through the owner's binding.
		platform.removeAccount();
		// The nickname is read back from the exported JSON, so the pages are checked against the
		// name the platform recorded.
		return new JSONObject(owner.sns.get(key)).getString("nickname");
	}

	/** Opens the profile's icon of a platform and waits until its page shows the user's name. */
	private <T extends Activity> T openPage(UserProfileActivity profile, int icon, Class<T> page, final int nameView,
			final String name) {
		app.click(profile.findViewById(icon));
		final T activity = app.waitForTop(page, TIMEOUT);
		// The page fills in after its request returns, so the wait is for the name itself, not
		// just the screen.
		app.waitFor("the platform user", () -> name.equals(text(activity, nameView)), TIMEOUT);
		return activity;
	}

	/** The list position of the user's row, or -1. */
	private static int rowOf(ListView list, User user) {
		for (int i = 0; i < list.getCount(); i++) {
			// Other positions hold other kinds of items, so instanceof comes before the cast. The
			// returned index is an adapter position, and callers convert it to a child index.
			if (list.getItemAtPosition(i) instanceof NearBySchoolMates && ((NearBySchoolMates) list.getItemAtPosition(i)).getUid() == user.uid) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void anotherUsersProfileOpensThePagesOfTheAccountsTheyBound() throws Exception {
		final User owner = addUser("13512345678", "小明");
		// 0.001 degrees north of the campus point puts the owner close enough to show up in the
		// viewer's nearby list.
		owner.latitude = CAMPUS_LATITUDE + 0.001;
		owner.longitude = CAMPUS_LONGITUDE;
		String sinaName = openAccount(owner, SinaWeibo.NAME, "sina", 12);
		String tencentName = openAccount(owner, TencentWeibo.NAME, "tencent", 3);
		String renrenName = openAccount(owner, Renren.NAME, "renren", 1);
		String doubanName = openAccount(owner, Douban.NAME, "douban", 2);

		MainTabActivity main = loginAs(addUser("13600001111", "小红"));
		final ListView nearby = ((PullToRefreshListView) main.findViewById(R.id.maintab_nearby_plv_list)).getRefreshableView();
		app.waitFor("小明 nearby", () -> rowOf(nearby, owner) >= 0, TIMEOUT);
		int row = rowOf(nearby, owner);
		// performItemClick needs the row's child view, which is indexed from the first visible
		// position.
		nearby.performItemClick(nearby.getChildAt(row - nearby.getFirstVisiblePosition()), row, 0);
		app.pump();
		final UserProfileActivity profile = app.waitForTop(UserProfileActivity.class, TIMEOUT);
		// The douban icon being shown is taken as the sign that the profile's bindings have
		// loaded.
		app.waitFor("the bindings", () -> profile.findViewById(R.id.userprofile_binding_douban).isShown(), TIMEOUT);

		SinaWeiboActivity sina = openPage(profile, R.id.userprofile_binding_sinaweibo, SinaWeiboActivity.class,
				R.id.platform_sinaweibo_htv_nickname, sinaName);
		final PullToRefreshListView statuses = (PullToRefreshListView) sina.findViewById(R.id.platform_sinaweibo_lv_weibo);
		final ListView list = statuses.getRefreshableView();
		assertEquals("12", text(sina, R.id.platform_sinaweibo_htv_weibo));
		// The adapter counts one item beyond the statuses, so 1 + 10 means the first 10 statuses
		// and 1 + 12 later means all 12.
		app.waitFor("the first page", () -> list.getAdapter().getCount() == 1 + 10, TIMEOUT);
		assertEquals(SinaWeibo.NAME + " 第12条", text(sina, R.id.listitem_platform_sinaweibo_content));
		// setRefreshing starts the list's refresh, which here loads the remaining 2 statuses.
		statuses.setRefreshing();
		app.waitFor("the second page", () -> list.getAdapter().getCount() == 1 + 12, TIMEOUT);

		app.click(sina.findViewById(R.id.platform_sinaweibo_riv_user_avatar));
		ImageBrowserActivity browser = app.waitForTop(ImageBrowserActivity.class, TIMEOUT);
		// The avatar opens the image browser with exactly one thumbnail, whose URI must point to
		// an existing file.
		ArrayList<String> thumbnails = browser.getIntent().getStringArrayListExtra("photoThumbnail");
		assertEquals(1, thumbnails.size());
		assertTrue("the thumbnail is a picture", new File(Uri.parse(thumbnails.get(0)).getPath()).isFile());
		app.back();
		// The first back closes the browser and the second the platform page, returning to the
		// profile.
		app.back();

		TencentWeiboActivity tencent = openPage(profile, R.id.userprofile_binding_tencentweibo, TencentWeiboActivity.class,
				R.id.platform_tencentweibo_htv_nickname, tencentName);
		assertEquals("3", text(tencent, R.id.platform_tencentweibo_htv_weibo));
		app.back();
		openPage(profile, R.id.userprofile_binding_renren, RenrenActivity.class, R.id.platform_renren_htv_nickname, renrenName);
		app.back();
		final DoubanActivity douban = openPage(profile, R.id.userprofile_binding_douban, DoubanActivity.class,
				R.id.platform_douban_htv_nickname, doubanName);
		app.waitFor("the statuses", () -> app.findText(Douban.NAME + " 第2条") != null && app.findText(Douban.NAME + " 第1条") != null, TIMEOUT);
	}
}
