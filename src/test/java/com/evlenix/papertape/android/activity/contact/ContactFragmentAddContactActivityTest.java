/*
 * Drives the add-contact menu opened from the contact tab. It covers searching by paper number or
 * mobile, which searches are refused or come back empty, and inviting phone contacts by SMS,
 * WeChat or QQ. find types the condition and taps search. foundUid reads the uid of the profile
 * that opened and goes back, so each search starts again from the search step. Privacy flags put
 * on the test users decide which kind of search may find them.
 */
package com.evlenix.papertape.android.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.evlenix.papertape.android.PhoneBook;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.User;

public class ContactFragmentAddContactActivityTest extends ContactTest {

	/** From the contact tab's entry, the add-contact menu. */
	private ContactFragmentAddContactActivity openAddContact(User me) {
		MainTabActivity main = openContactTab(me);
		app.click(main.findViewById(R.id.maintab_contact_layout_addcontact));
		ContactFragmentAddContactActivity add = app.waitForTop(ContactFragmentAddContactActivity.class, TIMEOUT);
		assertNotNull("back to the contact tab", app.findText("好友"));
		return add;
	}

	/** Searches for the condition from the search step. */
	private void find(ContactFragmentAddContactActivity add, String condition) {
		((EditText) add.findViewById(R.id.contact_fragment_searchcontact_search_text)).setText(condition);
		app.clickText("查找");
	}

	/** The profile the search opened, shown until the user goes back. */
	private long foundUid() {
		// The found profile carries its user as the long extra uid, which reads as 0 when absent.
		UserProfileActivity profile = app.waitForTop(UserProfileActivity.class, TIMEOUT);
		long uid = profile.getIntent().getLongExtra("uid", 0);
		// Going back and waiting for the add-contact screen leaves the search field on top and
		// ready for the next find.
		app.back();
		app.waitForTop(ContactFragmentAddContactActivity.class, TIMEOUT);
		return uid;
	}

	@Test
	public void aUserFoundByPaperNumberOrPhoneOpensInTheirProfile() {
		User me = addUser("13800000001", "我");
		User her = addUser("13900000002", "小红");
		ContactFragmentAddContactActivity add = openAddContact(me);

		// This menu item opens the search step inside the same activity, so find keeps working on
		// the same add instance.
		app.clickText("搜索号码添加好友");
		find(add, her.paperNo);
		assertEquals(her.uid, foundUid());
		find(add, her.mobile);
		assertEquals(her.uid, foundUid());

		// The first back leaves the search step for the menu, and the second closes the activity.
		app.back();
		assertNotNull("the menu again", app.findText("搜索号码添加好友"));
		app.back();
		app.waitForTop(MainTabActivity.class, TIMEOUT);
	}

	@Test
	public void aConditionOfTheWrongLengthIsRefusedAndAUserFindsOnlyHowTheyAllow() {
		User me = addUser("13800000001", "我");
		User her = addUser("13900000002", "小红");
		// She can be found only by paper number and he only by mobile. The loop and the two finds
		// after it check both sides of each flag.
		her.privacy.put("mobileSearchable", "0");
		User him = addUser("13900000003", "小刚");
		him.privacy.put("idSearchable", "0");
		ContactFragmentAddContactActivity add = openAddContact(me);
		app.clickText("搜索号码添加好友");
		String notFound = add.getString(R.string.prompt_accounts_not_found);

		// This condition has ten digits. It is refused on the device with the not-found toast, and
		// no /user/search_user request reaches the backend.
		find(add, "1390000000");
		assertEquals(notFound, app.latestToast());
		assertFalse("not asked", backend.requests.contains("/user/search_user"));

		// Each of these does reach the server: her hidden mobile, his hidden paper number, and a
		// number no user has. All three must get the same not-found toast and leave the add screen
		// on top.
		for (String hidden : new String[] { her.mobile, him.paperNo, "13912345678" }) {
			// The toast count is taken before searching, so the wait ends only on a toast shown
			// for this search and not on the previous one.
			int toasts = ShadowToast.shownToastCount();
			find(add, hidden);
			app.waitFor("the server's answer", () -> ShadowToast.shownToastCount() > toasts, TIMEOUT);
			assertEquals(hidden, notFound, app.latestToast());
			assertTrue(app.top() instanceof ContactFragmentAddContactActivity);
		}
		find(add, her.paperNo);
		assertEquals(her.uid, foundUid());
		find(add, him.mobile);
		assertEquals(him.uid, foundUid());
	}

	@Test
	public void phoneContactsAreListedAndTheOthersInvitedBySmsQqOrWechat() {
		// 王芳 is entered twice with the same digits once spaces are dropped, and the list is
		// expected to show her only once.
		PhoneBook.install().add("王芳", "138 0000 1111").add("李雷", "13900002222").add("韩梅梅", "137-0000-3333")
				.add("王芳", "13800001111");
		User me = addUser("13800000001", "我");
		ContactFragmentAddContactActivity add = openAddContact(me);

		app.clickText("添加手机联系人");
		ListView list = (ListView) add.findViewById(R.id.contact_add_contact_phone_contact_lv);
		waitForRows(list, Arrays.asList("李雷", "王芳", "韩梅梅"));
		assertTrue(app.visibleTexts().contains("邀请"));
		// wf matches the initials of the pinyin of 王芳.
		search(list, "wf");
		waitForRows(list, Arrays.asList("王芳"));

		tapRow(list, "王芳");
		// The detail shows her number as bare digits, 13800001111, even though one entry was typed
		// with spaces.
		assertTrue(app.visibleTexts().containsAll(Arrays.asList("王芳", "13800001111", "王芳还没有开通冒泡")));
		app.clickText("发短信邀请");
		// The last outside intent is the SMS invite. It uses ACTION_SENDTO with an smsto: URI for
		// that number and a body that names the app.
		Intent sms = app.outsideIntents().get(app.outsideIntents().size() - 1);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800001111", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("冒泡"));
		assertNotNull(app.findText("邀请已发送"));

		app.back();
		app.back();
		app.back();
		assertNotNull("the menu again", app.findText("添加手机联系人"));

		app.clickText("邀请微信好友");
		// With no WeChat in the test environment the app toasts that it cannot share. QQ sharing
		// answers later, so its success toast is polled.
		assertEquals(add.getString(R.string.prompt_share_no_wechat), app.latestToast());
		app.clickText("邀请QQ好友");
		app.waitFor("shared", () -> add.getString(R.string.prompt_share_succeed).equals(app.latestToast()), TIMEOUT);
	}
}
