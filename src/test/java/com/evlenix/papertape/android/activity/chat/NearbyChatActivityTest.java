/*
 * Checks nearby chat across two users and two places. The neighbour's phone first enters the
 * area's room, and the room id comes from that reply. Logging in and opening nearby chat must put
 * me in the same room, after the neighbour, and messages must pass both ways. Relocating far away
 * must store a different room id, remove me from the old room and add me to a new room whose
 * backend record lies near the new coordinates.
 */
package com.evlenix.papertape.android.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.evlenix.papertape.android.AppTest;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.activity.quickchat.OtherPhone;
import com.evlenix.papertape.android.entity.NearbyChatEnterRequest;
import com.evlenix.papertape.android.util.PreferencesManager;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

import server.User;

public class NearbyChatActivityTest extends AppTest {

	@Test
	public void usersNearEachOtherTalkInTheAreasRoomAndRelocatingMovesToTheNewArea() throws IOException {
		User neighbour = near("13900000001", "邻居", 300);
		OtherPhone neighbourPhone = new OtherPhone(backend, imServer, neighbour);
		NearbyChatEnterRequest enter = new NearbyChatEnterRequest();
		enter.setLatitude(neighbour.latitude);
		enter.setLongitude(neighbour.longitude);
		enter.setOldNearchatId("0");
		final long room = neighbourPhone.request(enter).get("nearchatId").getAsLong();

		final User me = addUser("13800000000", "我");
		MainTabActivity main = loginAs(me);
		app.click(main.findViewById(R.id.nearby_header_chat_container));
		NearbyChatActivity chat = app.waitForTop(NearbyChatActivity.class, TIMEOUT);
		app.waitFor("the first-visit prompt", () -> app.findText("可以与附近的人聊天") != null, TIMEOUT);
		app.waitFor("me in the area's room", () -> imServer.members(room).contains(me.uid), TIMEOUT);
		// Members are listed in joining order, so the neighbour comes before me.
		assertEquals(Arrays.asList(neighbour.uid, me.uid), imServer.members(room));

		neighbourPhone.say(room, 2, "附近有人吗");
		app.waitFor("the neighbour's message", () -> app.findText("附近有人吗") != null, TIMEOUT);
		typeAndSend(chat.getWindow().getDecorView(), "我在图书馆");
		app.waitFor("my message at the neighbour's phone",
				() -> OtherPhone.heard(imServer, neighbour.uid, room).contains("我在图书馆"), TIMEOUT);

		// in another city the area's room is another one
		setLocation(31.2304, 121.4737);
		app.clickText("重新定位");
		// Waits until the stored channel id no longer names the first room, which shows that the
		// relocation has finished.
		app.waitFor("the new area's room", () -> !String.valueOf(room).equals(PreferencesManager.getInstance().getNearbyChannelId()),
				TIMEOUT);
		final long other = Long.parseLong(PreferencesManager.getInstance().getNearbyChannelId());
		assertNotEquals(room, other);
		app.waitFor("the relocation prompt", () -> app.findText("更新了附近的人") != null, TIMEOUT);
		// The old room keeps only the neighbour, so relocating also takes me out of it.
		assertEquals(Arrays.asList(neighbour.uid), imServer.members(room));
		assertEquals(Arrays.asList(me.uid), imServer.members(other));
		assertNotNull(backend.quickChat.room(other));
		// The new room's latitude must come from the new location (31.23), not from the first
		// area.
		assertTrue(backend.quickChat.room(other).latitude < 32);
	}
}
