package com.evlenix.papertape.android.activity.contact;

import android.widget.EditText;
import android.widget.ListView;

import com.evlenix.papertape.android.AppTest;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.entity.BadassEntity;
import com.evlenix.papertape.android.entity.ConcernEntity;
import com.evlenix.papertape.android.entity.PhoneContactEntity;
import com.evlenix.papertape.android.sqlite.dao.Invitation;
import com.evlenix.papertape.android.sqlite.dao.MyContact;

import java.util.ArrayList;
import java.util.List;

import server.User;

/**
 * What the contact tests share: the contact tab opened after login, and the lists of the contact
 * screens as the user reads and taps them.
 */
public abstract class ContactTest extends AppTest {
	/** Logs the user in and opens the contact tab; returns the main screen. */
	protected MainTabActivity openContactTab(User me) {
		MainTabActivity main = loginAs(me);
		app.click(main.findViewById(R.id.maintab_layout_tab_contact));
		return main;
	}

	/** What a row of a contact list shows first: a name, or the letter of a section row. */
	private static String nameOf(Object item) {
		if (item instanceof MyContact) {
			return ((MyContact) item).getUser_name();
		} else if (item instanceof ConcernEntity) {
			return ((ConcernEntity) item).getNickName();
		} else if (item instanceof BadassEntity) {
			return ((BadassEntity) item).getNickName();
		} else if (item instanceof PhoneContactEntity) {
			return ((PhoneContactEntity) item).getName();
		} else if (item instanceof Invitation) {
			return ((Invitation) item).getFrom_user_name();
		}
		return null;
	}

	/** The rows of the list, top first, without its headers. */
	protected static List<String> rows(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			names.add(nameOf(list.getItemAtPosition(i)));
		}
		return names;
	}

	/** Waits until the list shows these rows. */
	protected void waitForRows(final ListView list, final List<String> expected) {
		app.waitFor("the rows " + expected, () -> expected.equals(rows(list)), TIMEOUT);
	}

	/** Taps the row that shows the name. */
	protected void tapRow(ListView list, String name) {
		app.clickRow(list, rows(list).indexOf(name) + list.getHeaderViewsCount());
	}

	/** Types into the search bar at the top of the list. */
	protected void search(ListView list, String text) {
		((EditText) list.findViewById(R.id.common_searchbar_cet_search)).setText(text);
		app.pump();
	}
}
