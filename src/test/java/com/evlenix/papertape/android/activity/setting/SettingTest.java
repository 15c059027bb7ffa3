package com.evlenix.papertape.android.activity.setting;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import com.evlenix.papertape.android.AppTest;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;

import server.User;

/**
 * What the settings tests share: the me tab opened after login, choosing from lists and the
 * popups the screens show.
 */
public abstract class SettingTest extends AppTest {

	/** Logs the user in and opens the me tab once it shows the account. */
	protected MainTabActivity openMeTab(final User user) {
		final MainTabActivity main = loginAs(user);
		app.click(main.findViewById(R.id.maintab_layout_tab_me));
		app.waitFor("the me tab", () -> user.paperNo.equals(text(main, R.id.maintab_setting_htv_paperId)), TIMEOUT);
		return main;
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
