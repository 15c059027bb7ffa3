package com.evlenix.papertape.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import com.evlenix.papertape.android.activity.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.User;

/**
 * The start example: the backend and IM stand-ins on this machine, the app's launcher screen in
 * Robolectric; prints what the screen shows and saves screenshots. Then it logs
 * a demo user in through the login screen and does the same for the main screen.
 * Run: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTest {
	public static final String DEMO_PHONE = "13800138000";

	@Test
	public void run() throws IOException {
		System.out.println("backend on " + System.getProperty("papertape.host") + " (ports 8080-8083), IM server on "
				+ System.getProperty("papertape.im"));
		User demo = addUser(DEMO_PHONE, "小纸条");
		System.out.println("demo user: phone " + demo.mobile + ", password " + PASSWORD);

		app.launch(WelcomeActivity.class);
		app.waitFor("the welcome screen's buttons", () -> app.findText("登录") != null, TIMEOUT);
		show("welcome");

		loginAs(demo);
		show("main");
	}

	private void show(String name) throws IOException {
		Activity top = app.top();
		System.out.println(top.getClass().getSimpleName() + " shows: " + app.visibleTexts());
		View decor = top.getWindow().getDecorView();
		DisplayMetrics metrics = top.getResources().getDisplayMetrics();
		decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
		Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = new File(System.getProperty("java.io.tmpdir"), "papertape-start");
		dir.mkdirs();
		File png = new File(dir, name + ".png");
		FileOutputStream out = new FileOutputStream(png);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
	}
}
