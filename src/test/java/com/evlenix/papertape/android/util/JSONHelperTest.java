/*
 * Feeds JSON objects and arrays to JSONHelper and checks the typed entities it fills. It covers
 * inherited fields, strings and numbers converted to the field types, nested lists of objects and
 * of Long, dates given as text or as milliseconds, and unknown keys being skipped. The login test
 * also checks that the entity's setters store the session in PreferencesManager and ServiceClient.
 */
package com.evlenix.papertape.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evlenix.papertape.android.entity.BaseEntity;
import com.evlenix.papertape.android.entity.LoginMobileResponse;
import com.evlenix.papertape.android.service.ServiceClient;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Server replies are filled into entities through their setters, walking up to the superclass.
 */
@RunWith(RobolectricTestRunner.class)
public class JSONHelperTest {

	/**
	 * Has private fields and getters but no setters, yet nickname is still filled. Profile extends
	 * it to test the walk up to the superclass.
	 */
	public static class Person extends BaseEntity {
		private String nickname;
		private boolean isFriend;

		public String getNickname() {
			return nickname;
		}

		public boolean getIsFriend() {
			return isFriend;
		}
	}

	public static class Profile extends Person {
		private long uid;
		private Date birthday;
		/**
		 * Element types come from the generic declarations, so JSON arrays become a list of Friend
		 * objects and a list of Long.
		 */
		private List<Friend> friends;
		private List<Long> ids;

		public static class Friend {
			private long uid;
			private String avatar;
		}
	}

	@Test
	public void loginReplyPersistsTheSessionThroughItsSetters() throws Exception {
		// gender arrives as the string "2" and is read back as the int 2.
		JSONObject data = new JSONObject("{\"uid\":42,\"session_id\":\"s-1\",\"nickname\":\"n\",\"gender\":\"2\"}");

		LoginMobileResponse response = JSONHelper.parseObject(data, LoginMobileResponse.class);

		assertEquals(42, response.getUid());
		assertEquals(42, ServiceClient.getUserId());
		assertEquals("s-1", PreferencesManager.getInstance().getSessionID());
		assertEquals("n", PreferencesManager.getInstance().getNickname());
		assertEquals(2, PreferencesManager.getInstance().getUserGender());
	}

	@Test
	public void fillsSuperclassFieldsNestedListsAndDates() {
		// isFriend 1 becomes true, uid "7" becomes 7 and "2" in ids becomes Long 2. ServerUrl, a
		// BaseEntity field, stays null even though the JSON names it.
		Profile profile = JSONHelper.parseObject("{\"nickname\":\"amy\",\"isFriend\":1,\"uid\":\"7\","
				+ "\"birthday\":\"1995-03-04\",\"ids\":[1,\"2\"],\"ServerUrl\":\"/x\",\"unknown\":true,"
				+ "\"friends\":[{\"uid\":8,\"avatar\":\"a.jpg\"},{\"uid\":9}]}", Profile.class);

		assertEquals("amy", profile.getNickname());
		assertTrue(profile.getIsFriend());
		assertEquals(7, profile.uid);
		assertNull(profile.ServerUrl);
		Calendar birthday = Calendar.getInstance();
		birthday.setTime(profile.birthday);
		assertEquals(1995, birthday.get(Calendar.YEAR));
		assertEquals(Calendar.MARCH, birthday.get(Calendar.MONTH));
		assertEquals(4, birthday.get(Calendar.DAY_OF_MONTH));
		assertEquals(Long.valueOf(2), profile.ids.get(1));
		assertEquals(2, profile.friends.size());
		assertEquals("a.jpg", profile.friends.get(0).avatar);
		assertEquals(9, profile.friends.get(1).uid);
		// A number given for a Date is taken as milliseconds since the epoch.
		assertEquals(123456789L, JSONHelper.parseObject("{\"birthday\":123456789}", Profile.class).birthday.getTime());
	}

	@Test
	public void nullArrayGivesEmptyListAndNullsKeepDefaults() throws Exception {
		// A null array gives an empty list rather than null or an exception.
		assertTrue(JSONHelper.parseCollection(null, java.util.ArrayList.class, Profile.class).isEmpty());

		List<Profile> list = JSONHelper.parseCollection(new org.json.JSONArray("[{\"uid\":1},{\"nickname\":null}]"),
				java.util.ArrayList.class, Profile.class);
		assertEquals(2, list.size());
		assertEquals(1, list.get(0).uid);
		// An explicit JSON null leaves the field at its default.
		assertNull(list.get(1).getNickname());
	}
}
