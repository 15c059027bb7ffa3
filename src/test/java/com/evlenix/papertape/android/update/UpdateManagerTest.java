/*
 * Drives the login screen against the test backend while it offers an update, and checks two
 * paths. On the optional path the app downloads the file, hands it to the installer and deletes it
 * once the package is reported added. On the forced path there is no skip choice, the login
 * request is never sent, and each retry checks for the update again. Both tests log in through
 * tryLogin.
 */
package com.evlenix.papertape.android.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.evlenix.papertape.android.AppTest;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.LoginActivity;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;

import server.User;

public class UpdateManagerTest extends AppTest {

	private static byte[] apk() {
		// The 48 KiB are filled with i*31 cut to a byte (i=9 gives 279, kept as 23). Because 31 is
		// odd, any 256 bytes in a row all differ, so a shifted, cut or padded download fails the
		// byte comparison.
		byte[] apk = new byte[48 * 1024];
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) (i * 31);
		}
		return apk;
	}

	private LoginActivity tryLogin(User user) {
		LoginActivity login = openLogin();
		((EditText) login.findViewById(R.id.login_cet_user)).setText(user.mobile);
		((EditText) login.findViewById(R.id.login_cet_password)).setText(PASSWORD);
		// Returns right after the click without waiting, so each caller decides what to wait for.
		app.click(login.findViewById(R.id.login_btn_login));
		return login;
	}

	@Test
	public void offeredUpdateIsDownloadedFromTheBackendAndHandedToTheInstaller() throws Exception {
		byte[] apk = apk();
		// Publishes version 2 with the flag true. The forced test passes false, and only with true
		// is the skip button expected.
		backend.publish(2, true, "发现新版本", "修正了一些问题", apk);
		tryLogin(addUser("13700000001", "小周"));

		app.waitFor("the update dialog", () -> app.findText("立即升级") != null, TIMEOUT);
		assertNotNull(app.findText("发现新版本"));
		assertNotNull(app.findText("修正了一些问题"));
		assertNotNull(app.findText("下次再说"));
		app.clickText("立即升级");

		// The download ends by handing an intent to another app, which is collected in
		// app.outsideIntents(). The first one must be a view of an Android package.
		app.waitFor("the installer", () -> !app.outsideIntents().isEmpty(), TIMEOUT);
		Intent install = app.outsideIntents().get(0);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File file = new File(install.getData().getPath());
		// Comparing the whole file proves the bytes published are the bytes saved, not just that
		// some file exists.
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		assertNull("the download dialog closed", app.findText("软件版本更新"));
		// The app must not have gone on to the main tabs while the installer is showing.
		assertFalse(app.top() instanceof MainTabActivity);

		// the installer reports the package installed: the downloaded file goes
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + app.application().getPackageName()));
		app.application().sendBroadcast(added);
		// Lets the broadcast reach its receiver before the file is checked.
		app.pump();
		assertFalse(file.exists());
	}

	@Test
	public void forcedUpdateOffersOnlyTheDownloadAndAllowsNoLogin() {
		backend.publish(2, false, "必须升级", "旧版本已停用", apk());
		LoginActivity login = tryLogin(addUser("13700000002", "小吴"));

		app.waitFor("the update dialog", () -> app.findText("下载") != null, TIMEOUT);
		assertNull(app.findText("下次再说"));
		assertEquals(login, app.top());
		assertFalse(backend.requests.contains("/login/login_by_mobile"));

		// Back puts the dialog away; another try is stopped the same way
		app.shownDialogs().get(0).cancel();
		app.pump();
		app.click(login.findViewById(R.id.login_btn_login));
		app.waitFor("the update dialog again", () -> app.findText("下载") != null, TIMEOUT);
		// Exactly two update checks, one for each button press, and the login request is still
		// never sent.
		assertEquals(2, Collections.frequency(backend.requests, "/login/check_update"));
		assertFalse(backend.requests.contains("/login/login_by_mobile"));
		assertTrue(login == app.top());
	}
}
