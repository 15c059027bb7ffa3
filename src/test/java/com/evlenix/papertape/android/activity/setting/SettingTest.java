package com.evlenix.papertape.android.activity.setting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evlenix.papertape.android.AppTest;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;

import server.User;

/**
 * What the settings tests share: the me tab opened after login, typing, choosing from lists and
 * the popups the screens show.
 */
public abstract class SettingTest extends AppTest {

	/** Logs the user in and opens the me tab once it shows the account. */
	protected MainTabActivity openMeTab(final User user) {
		final MainTabActivity main = loginAs(user);
		app.click(main.findViewById(R.id.maintab_layout_tab_me));
		app.waitFor("the me tab", () -> user.paperNo.equals(text(main, R.id.maintab_setting_htv_paperId)), TIMEOUT);
		return main;
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
		app.pump();
	}

	/** Waits until the text shows, then clicks it (a row of a list, a header button). */
	protected void choose(final String text) {
		app.waitFor("\"" + text + "\" on the screen", () -> app.findText(text) != null, TIMEOUT);
		app.clickText(text);
	}

	/** The view of the popup window last shown. */
	protected View popupView(int id) {
		PopupWindow popup = shadowOf(app.application()).getLatestPopupWindow();
		return popup == null || !popup.isShowing() ? null : popup.getContentView().findViewById(id);
	}
}
