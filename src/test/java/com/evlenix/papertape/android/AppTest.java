package com.evlenix.papertape.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlenix.papertape.android.activity.LoginActivity;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.activity.WelcomeActivity;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.entity.NearBySchoolMates;
import com.evlenix.papertape.android.util.PreferencesManager;
import com.evlenix.papertape.android.util.VersionUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Backend;
import server.ImServer;
import server.User;

/**
 * Base of the job tests: before each test the backend and IM stand-ins run on this machine at the
 * addresses the settings name, the device stands on a campus, and {@link #app} plays the Android
 * host; after it, all of them stop.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** Where the device stands: a university campus. */
	public static final double CAMPUS_LATITUDE = 39.9990;
	public static final double CAMPUS_LONGITUDE = 116.3163;
	/** The password of the users {@link #addUser} makes. */
	public static final String PASSWORD = "paper2014";
	/** How long a test waits for what the servers answer. */
	public static final long TIMEOUT = 30000;
	/** Metres per degree of latitude. */
	protected static final double METRES_PER_DEGREE = 111195;

	protected Backend backend;
	protected ImServer imServer;
	protected AppDriver app;

	@Before
	public void startServers() throws Exception {
		setLocation(CAMPUS_LATITUDE, CAMPUS_LONGITUDE);
		backend = Backend.start();
		imServer = ImServer.start();
		// rooms expire and messages are stamped on the backend's clock, which tests may move
		imServer.clock = backend::now;
		app = new AppDriver();
	}

	@After
	public void stopServers() throws Exception {
		try {
			if (app != null) {
				app.close();
			}
		} finally {
			if (backend != null) {
				backend.stop();
			}
			if (imServer != null) {
				imServer.stop();
			}
		}
	}

	/** The device's last known location, as every provider reports it. */
	protected void setLocation(double latitude, double longitude) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			Location location = new Location(provider);
			location.setLatitude(latitude);
			location.setLongitude(longitude);
			location.setAccuracy(20);
			location.setTime(System.currentTimeMillis());
			shadowOf(manager).setProviderEnabled(provider, true);
			shadowOf(manager).setLastKnownLocation(provider, location);
		}
	}

	/** A registered user with {@link #PASSWORD}. */
	protected User addUser(String mobile, String nickname) {
		return backend.addUser(mobile, PASSWORD, nickname);
	}

	/** A registered user standing metresNorth of the device. */
	protected User near(String mobile, String nickname, double metresNorth) {
		User u = addUser(mobile, nickname);
		u.latitude = CAMPUS_LATITUDE + metresNorth / METRES_PER_DEGREE;
		u.longitude = CAMPUS_LONGITUDE;
		return u;
	}

	protected void makeFriends(User a, User b) {
		backend.graph.addFriends(a.uid, b.uid, backend.now());
	}

	/** Logs the user (with {@link #PASSWORD}) in through the screens; returns the main screen. */
	protected MainTabActivity loginAs(User user) {
		return loginAs(user.mobile, PASSWORD);
	}

	/**
	 * A returning user (this version's what's-new pages seen before) logs in from the launcher:
	 * Welcome, its login button, LoginActivity with phone and password, then the main screen.
	 */
	protected MainTabActivity loginAs(String mobile, String password) {
		PreferencesManager prefs = PreferencesManager.getInstance();
		if (prefs.getLastLoginVersionCode() < VersionUtils.getVersionCode()) {
			prefs.setLastLoginVersionCode(VersionUtils.getVersionCode());
		}
		LoginActivity login = openLogin();
		((EditText) login.findViewById(R.id.login_cet_user)).setText(mobile);
		((EditText) login.findViewById(R.id.login_cet_password)).setText(password);
		app.click(login.findViewById(R.id.login_btn_login));
		return app.waitForTop(MainTabActivity.class, TIMEOUT);
	}

	/** Logs me in and opens whom's profile from a row of the nearby list, once the page has loaded. */
	protected UserProfileActivity openProfileFromNearby(User me, User whom) {
		return openProfileFromNearby(loginAs(me), whom);
	}

	/** Opens whom's profile from a row of the main screen's nearby list, once the page has loaded. */
	protected UserProfileActivity openProfileFromNearby(MainTabActivity main, final User whom) {
		final ListView list = ((PullToRefreshListView) main.findViewById(R.id.maintab_nearby_plv_list)).getRefreshableView();
		app.waitFor(whom.nickname + " nearby", () -> nearbyRowOf(list, whom) >= 0, TIMEOUT);
		app.clickRow(list, nearbyRowOf(list, whom));
		final UserProfileActivity profile = app.waitForTop(UserProfileActivity.class, TIMEOUT);
		app.waitFor("the page loaded", () -> profile.findViewById(R.id.userprofile_foot).isShown(), TIMEOUT);
		return profile;
	}

	/** The list position of whom's row in the nearby list, or -1. */
	protected static int nearbyRowOf(ListView list, User whom) {
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			if (((NearBySchoolMates) list.getItemAtPosition(i)).getUid() == whom.uid) {
				return i;
			}
		}
		return -1;
	}

	/** The text the view of the screen shows. */
	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Types the text into the field of the screen. */
	protected void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
		app.pump();
	}

	/** Types the text into the emoji input bar (in view) and presses its send button. */
	protected void typeAndSend(View input, String text) {
		assertTrue("the input bar shows", input.isShown());
		((EditText) input.findViewById(R.id.custom_emotion_input_et_message_input)).setText(text);
		app.pump();
		app.click(input.findViewById(R.id.custom_emotion_input_btn_send));
	}

	/** The emoji grid of the input bar's panel (in view), at its current page. */
	protected GridView shownGrid(View input) {
		ViewPager pager = (ViewPager) input.findViewById(R.id.custom_emotion_input_emotion_pager);
		GridView[] shown = new GridView[1];
		app.waitFor("the emoji page", () -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				View child = pager.getChildAt(i);
				if (pager.isShown() && child instanceof GridView && child.getLeft() == pager.getCurrentItem() * pager.getWidth()
						&& ((GridView) child).getChildCount() > 0) {
					shown[0] = (GridView) child;
					return true;
				}
			}
			return false;
		}, TIMEOUT);
		return shown[0];
	}

	/** Launches the app with no stored session and opens the login screen from Welcome. */
	protected LoginActivity openLogin() {
		app.launch(WelcomeActivity.class);
		app.waitFor("the welcome screen's login button", () -> app.findText("登录") != null, TIMEOUT);
		app.clickText("登录");
		return app.waitForTop(LoginActivity.class, TIMEOUT);
	}
}
