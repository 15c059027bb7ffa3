/*
 * End-to-end tests of the app's quick-chat screens. Each test seeds users and rooms on the test
 * backend, often through OtherPhone instances that post the app's own request entities and push IM
 * messages for other users. It then logs a user in and drives the list, create, room, detail,
 * member and notice screens through the app driver. Checks cover both what the screens show and
 * what the backend and IM server hold afterwards. Time moves through backend.clockOffset and
 * app.advance, which is how expiry and countdown texts are reached.
 */
package com.evlenix.papertape.android.activity.quickchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evlenix.papertape.android.AppTest;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.ApplyingActivity;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.activity.chat.QuickChatListActivity;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.activity.setting.UserSettingGearActivity;
import com.evlenix.papertape.android.entity.CreateQuickChatRequest;
import com.evlenix.papertape.android.entity.QuickChatEnterRequest;
import com.evlenix.papertape.android.entity.QuickChatEntity;
import com.evlenix.papertape.android.entity.QuickChatMemberEntity;
import com.evlenix.papertape.android.sqlite.dao.GroupInfo;
import com.evlenix.papertape.android.util.EmojiUtils;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.util.PreferencesManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import im.pb.MessageFactory;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import server.QuickChatApi;
import server.User;

public class QuickChatTest extends AppTest {
	/**
	 * Milliseconds, used both for backend.clockOffset and app.advance; 61 * MINUTE puts the
	 * backend just past a 60-minute lifetime.
	 */
	private static final long MINUTE = 60 * 1000;

	/**
	 * Each call opens a session for u on the backend in OtherPhone's constructor, so calling it
	 * twice for one user opens a session twice.
	 */
	private OtherPhone phone(User u) {
		return new OtherPhone(backend, imServer, u);
	}

	/** The other phone creates a quick chat where its user stands; returns its id. */
	private long create(OtherPhone owner, String name, long minutes, int capacity, int anonymous, int approval)
			throws IOException {
		CreateQuickChatRequest dto = new CreateQuickChatRequest();
		dto.setChatName(name);
		dto.setLifetime(minutes);
		dto.setCapacity(capacity);
		dto.setAnonymous(anonymous);
		dto.setApproval(approval);
		dto.setGender("全部");
		// The room sits at the owner's own coordinates, so the distance near() gave the owner is
		// the room's distance from the tested user, which sets list order and the distance text.
		dto.setLatitude(owner.user.latitude);
		dto.setLongitude(owner.user.longitude);
		// The id comes from the answer's data object; if it has no timingChatId, get returns null
		// and getAsLong throws, failing the test.
		return owner.request(dto).get("timingChatId").getAsLong();
	}

	private QuickChatListActivity openList(MainTabActivity main) {
		app.click(main.findViewById(R.id.nearby_header_quickchat_container));
		return app.waitForTop(QuickChatListActivity.class, TIMEOUT);
	}

	/**
	 * Positions, header and footer counts must come from the inner ListView that the
	 * pull-to-refresh wrapper holds, not from the wrapper.
	 */
	private static ListView listView(Activity list) {
		return ((PullToRefreshListView) list.findViewById(R.id.quick_chat_plv_list)).getRefreshableView();
	}

	/** The names of the listed rooms, top first. */
	private static List<String> rooms(Activity list) {
		ListView view = listView(list);
		List<String> names = new ArrayList<String>();
		// Header and footer views are skipped so index 0 is the first room; e.g. with one header,
		// ten rooms and one footer, getCount is 12 and i runs from 1 to 10.
		for (int i = view.getHeaderViewsCount(); i < view.getCount() - view.getFooterViewsCount(); i++) {
			names.add(((QuickChatEntity) view.getItemAtPosition(i)).getChatName());
		}
		return names;
	}

	private void waitForRooms(final Activity list, final int count) {
		// Polls because the adapter fills asynchronously after a load or page request; it waits
		// for exactly count rooms, not at least count.
		app.waitFor(count + " listed rooms", () -> rooms(list).size() == count, TIMEOUT);
	}

	/** The row of a room (0 = the first), the list scrolled to show it. */
	private View row(Activity list, int row) {
		ListView view = listView(list);
		// Adapter positions count the headers, so room 0 sits at position getHeaderViewsCount().
		int position = view.getHeaderViewsCount() + row;
		if (position < view.getFirstVisiblePosition() || position > view.getLastVisiblePosition()) {
			// A row outside the visible range has no child view, so the list is scrolled to it and
			// given 100 ms to lay out first.
			view.setSelection(position);
			app.advance(100);
		}
		// getChildAt indexes only the visible children; e.g. first visible position 3 and position
		// 5 give child 2.
		View child = view.getChildAt(position - view.getFirstVisiblePosition());
		assertNotNull("row " + row + " is on the screen", child);
		return child;
	}

	private static String text(View root, int id) {
		return String.valueOf(((TextView) root.findViewById(id)).getText());
	}

	private void tapRow(Activity list, int row) {
		// The row is clicked through its ListView so the list's item-click handling runs, not just
		// a click on the view.
		app.clickRow(listView(list), row(list, row));
	}

	/** Taps the room in the list and waits until its chat shows, joined over IM. */
	private QuickChatGroupActivity enter(Activity list, int row) {
		tapRow(list, row);
		QuickChatGroupActivity group = app.waitForTop(QuickChatGroupActivity.class, TIMEOUT);
		// Tests check imServer membership right after enter returns, so it waits for the greeting
		// text as well as for the activity.
		app.waitFor("the room's greeting", () -> app.findText("欢迎进入闪聊") != null, TIMEOUT);
		return group;
	}

	private void say(Activity chat, String text) {
		// The whole window's decor view is passed so typeAndSend can reach the chat's input and
		// send button wherever they sit.
		typeAndSend(chat.getWindow().getDecorView(), text);
	}

	/** Quits from the gear menu and logs the user in. */
	private MainTabActivity switchTo(MainTabActivity main, User user) {
		// The me tab must be shown before the gear inside it can be clicked.
		app.click(main.findViewById(R.id.maintab_layout_tab_me));
		app.click(main.findViewById(R.id.maintab_setting_layout_gear));
		UserSettingGearActivity gear = app.waitForTop(UserSettingGearActivity.class, TIMEOUT);
		app.click(gear.findViewById(R.id.activity_setting_gear_btn_quit));
		return loginAs(user);
	}

	@Test
	public void theListShowsTheOpenRoomsNearbyWithCountsAndTimeLeftPageByPage() throws IOException {
		User me = addUser("13800000000", "我");
		List<String> expected = new ArrayList<String>();
		long second = 0;
		for (int i = 1; i <= 12; i++) {
			// Zero-padding gives each owner a distinct number, e.g. i = 7 gives 13900000007.
			User owner = near("1390000" + String.format("%04d", i), "房主" + i, i * 100);
			long id = create(phone(owner), "话题" + i, 120, 30, 0, 0);
			expected.add("话题" + i);
			// Room 2 is kept so a visitor can enter it, making its row read 2/30.
			if (i == 2) {
				second = id;
			}
		}
		// Placed 30000 away and left out of expected, so the list must not show it.
		create(phone(near("13911111111", "远处的", 30000)), "远处话题", 120, 30, 0, 0);
		// At 50 m this room would top the list, but its 60-minute lifetime is over once the clock
		// moves 61 minutes.
		create(phone(near("13922222222", "早走的", 50)), "将结束", 60, 30, 0, 0);
		phone(near("13933333333", "来客", 250)).request(enterRequest(second));
		// an hour on: the one-hour room has ended
		backend.clockOffset = 61 * MINUTE;

		MainTabActivity main = loginAs(me);
		QuickChatListActivity list = openList(main);
		waitForRooms(list, 10);
		// The first page holds only the ten nearest rooms, in the order of their distances.
		assertEquals(expected.subList(0, 10), rooms(list));
		View row = row(list, 1);
		assertEquals("2/30人", text(row, R.id.listitem_quickchat_group_user_count));
		assertEquals("200m", text(row, R.id.listitem_quickchat_htv_distance));
		// A 120-minute room seen 61 minutes on has at most 59 minutes left, shown as 00:59:ss or,
		// once a second passes, 00:58:ss.
		assertTrue(text(row, R.id.listitem_quickchat_group_living_time), text(row, R.id.listitem_quickchat_group_living_time).matches("00:5[89]:\\d\\d"));
		assertEquals("1/30人", text(row(list, 0), R.id.listitem_quickchat_group_user_count));

		PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.quick_chat_plv_list);
		int height = pull.getHeight();
		// Dragging from three quarters to a quarter of the height scrolls toward the end to load
		// the next page; at most 20 drags, stopping once 12 rooms are listed.
		for (int i = 0; i < 20 && rooms(list).size() < 12; i++) {
			app.drag(pull, height * 3 / 4f, height / 4f);
		}
		waitForRooms(list, 12);
		assertEquals(expected, rooms(list));
	}

	private static QuickChatEnterRequest enterRequest(long id) {
		QuickChatEnterRequest dto = new QuickChatEnterRequest();
		dto.setTimingChatId(String.valueOf(id));
		return dto;
	}

	@Test
	public void theCreatorSetsEveryOptionAndLandsInTheNewRoom() {
		User me = addUser("13800000000", "小美");
		// The gender is set before login so the female option the creator picks below fits her,
		// and room.gender is then 2.
		me.gender = 2;
		MainTabActivity main = loginAs(me);
		QuickChatListActivity list = openList(main);
		// The list header's right button opens room creation.
		app.click(list.findViewById(R.id.mainheader_right_layout));
		CreateQuickChatActivity create = app.waitForTop(CreateQuickChatActivity.class, TIMEOUT);
		((EditText) create.findViewById(R.id.create_quickchat_setname_cet_name)).setText("周末约球");
		app.click(create.findViewById(R.id.create_quickchat_setname_btn_next));

		app.click(create.findViewById(R.id.create_quickchat_headcount));
		app.clickText("60人");
		app.click(create.findViewById(R.id.create_quickchat_time));
		app.clickText("1小时");
		app.click(create.findViewById(R.id.create_quickchat_gender));
		// The gender dialog has no handle of its own here, so its root is reached through its
		// title text.
		app.click(app.findText("性别限制").getRootView().findViewById(R.id.dialog_quickchat_setgender_riv_gender_female));
		app.click(create.findViewById(R.id.create_quickchat_anonymity));
		app.clickText("匿名");
		app.click(create.findViewById(R.id.create_quickchat_audit));
		app.clickText("需要审核");
		// The summary texts must reflect every choice made above before create is pressed.
		assertEquals(Arrays.asList("60人", "1小时", "女生", "是", "是"), Arrays.asList(
				text(create.getWindow().getDecorView(), R.id.create_quickchat_headcount_htv),
				text(create.getWindow().getDecorView(), R.id.create_quickchat_time_htv),
				text(create.getWindow().getDecorView(), R.id.create_quickchat_gender_htv),
				text(create.getWindow().getDecorView(), R.id.create_quickchat_anonymity_htv),
				text(create.getWindow().getDecorView(), R.id.create_quickchat_audit_htv)));
		app.click(create.findViewById(R.id.create_quickchat_setting_btn_create));

		final QuickChatGroupActivity group = app.waitForTop(QuickChatGroupActivity.class, TIMEOUT);
		app.waitFor("the creator's greeting", () -> app.findText("闪聊创建成功, 等待伙伴们的加入吧") != null, TIMEOUT);
		assertEquals(1, backend.quickChat.rooms().size());
		QuickChatApi.Room room = backend.quickChat.rooms().get(0);
		assertEquals("周末约球", room.name);
		assertEquals(me.uid, room.ownerId);
		assertEquals(60, room.capacity);
		// The one-hour choice is stored as 60, the same minutes unit the create helper posts.
		assertEquals(60, room.lifetime);
		assertEquals(2, room.gender);
		assertTrue(room.anonymous);
		assertTrue(room.approval);
		// Right after creation only the creator is a member of the IM room.
		assertEquals(Arrays.asList(me.uid), imServer.members(room.id));
		assertNotNull(app.findText("周末约球"));
		String left = text(group.getWindow().getDecorView(), R.id.quickchat_htv_remaining_time);
		assertTrue(left, left.matches("00:59:\\d\\d"));

		// one open room per user
		app.back();
		assertEquals(list, app.top());
		app.click(list.findViewById(R.id.mainheader_right_layout));
		// The creator already has an open room, so the app shows the refusal toast and stays on
		// the list.
		app.waitFor("the refusal", () -> list.getString(R.string.prompt_cannot_establish_another_quickchat).equals(app.latestToast()), TIMEOUT);
		assertEquals(list, app.top());
	}

	@Test
	public void aMemberJoinsFromTheListAndBothSeeEachOthersMessagesUnderAnonymousAvatars() throws IOException {
		User owner = near("13900000001", "房主", 100);
		OtherPhone ownerPhone = phone(owner);
		// The fifth argument 1 makes the room anonymous; approval is off so the join needs no
		// owner action.
		final long id = create(ownerPhone, "匿名吐槽", 60, 30, 1, 0);
		User me = addUser("13800000000", "我");
		MainTabActivity main = loginAs(me);
		QuickChatListActivity list = openList(main);
		waitForRooms(list, 1);
		QuickChatGroupActivity group = enter(list, 0);
		// The IM room lists the owner first, then the joiner.
		assertEquals(Arrays.asList(owner.uid, me.uid), imServer.members(id));
		String left = text(group.getWindow().getDecorView(), R.id.quickchat_htv_remaining_time);
		assertTrue(left, left.matches("00:59:\\d\\d"));
		// Advancing one minute must move the countdown from 00:59 to 00:58.
		app.advance(MINUTE);
		left = text(group.getWindow().getDecorView(), R.id.quickchat_htv_remaining_time);
		assertTrue(left, left.matches("00:58:\\d\\d"));

		// Type 3 is the quick-chat message type, pushed to every member but the owner.
		ownerPhone.say(id, 3, "有人吗");
		app.waitFor("the owner's message", () -> app.findText("有人吗") != null, TIMEOUT);
		say(group, "我在");
		app.waitFor("my message at the owner's phone", () -> OtherPhone.heard(imServer, owner.uid, id).contains("我在"), TIMEOUT);
		// My message is the only one pending for the owner, so it is the first.
		MessageFactory.IMMessage mine = imServer.pending(owner.uid).get(0);
		int myRandomId = imServer.randomId(id, me.uid);
		assertTrue(myRandomId > 0);
		// The message carries my random id in this room rather than my profile, which is what
		// anonymity rests on.
		assertEquals(myRandomId, mine.getSender().getRandomId());

		// the owner's row shows the anonymous avatar of its random id, and no profile opens from it
		final String ownerAvatar = EmojiUtils.getInstace().getAnonymousAvatar(imServer.randomId(id, owner.uid));
		// The avatar counts as loaded once the image memory cache holds a key starting with its
		// name and an underscore.
		app.waitFor("the owner's anonymous avatar loaded", () -> {
			for (String key : NetworkImageLoader.SteadyImageLoader.getMemoryCache().keys()) {
				if (key.startsWith(ownerAvatar + "_")) {
					return true;
				}
			}
			return false;
		}, TIMEOUT);
		View ownerRow = app.findText("有人吗");
		// Walks up from the message text until it reaches the row that holds the avatar cover.
		while (ownerRow.findViewById(R.id.userphoto_avatar_rect_item_iv_cover) == null) {
			ownerRow = (View) ownerRow.getParent();
		}
		app.click(ownerRow.findViewById(R.id.userphoto_avatar_rect_item_iv_cover));
		assertEquals(group, app.top());
		// Tapping an anonymous avatar must not open a profile, so the room stays on top and no
		// profile screen is stacked.
		assertFalse(app.stack().stream().anyMatch(a -> a instanceof UserProfileActivity));
	}

	@Test
	public void theDetailShowsTheRoomAndItsMembersAndLeavingStopsItsMessages() throws IOException {
		User owner = near("13900000001", "房主", 100);
		OtherPhone ownerPhone = phone(owner);
		final long id = create(ownerPhone, "周末约球", 120, 30, 0, 0);
		final User me = addUser("13800000000", "我");
		MainTabActivity main = loginAs(me);
		QuickChatListActivity list = openList(main);
		waitForRooms(list, 1);
		QuickChatGroupActivity group = enter(list, 0);

		app.click(group.findViewById(R.id.mainheader_right_layout));
		final QuickChatDetailActivity detail = app.waitForTop(QuickChatDetailActivity.class, TIMEOUT);
		// Waits for 2/30 because the detail first shows stale data and refreshes after the join.
		app.waitFor("the refreshed detail", () -> "2/30人".equals(text(detail.getWindow().getDecorView(), R.id.quickchat_detail_number_htv)), TIMEOUT);
		assertEquals("周末约球", text(detail.getWindow().getDecorView(), R.id.quickchat_detail_title_htv));
		// The privacy value follows the room's anonymous flag, 0 here.
		assertEquals("否", text(detail.getWindow().getDecorView(), R.id.quickchat_detail_privacy_htv));

		app.click(detail.findViewById(R.id.quickchat_detail_member_root));
		final QuickChatMemberActivity members = app.waitForTop(QuickChatMemberActivity.class, TIMEOUT);
		final ListView memberList = ((PullToRefreshListView) members.findViewById(R.id.quickchat_member_plv_list)).getRefreshableView();
		// Member rows are counted without the list's header and footer views.
		app.waitFor("two members", () -> memberList.getCount() - memberList.getHeaderViewsCount() - memberList.getFooterViewsCount() == 2, TIMEOUT);
		List<String> names = new ArrayList<String>();
		for (int i = memberList.getHeaderViewsCount(); i < memberList.getHeaderViewsCount() + 2; i++) {
			names.add(((QuickChatMemberEntity) memberList.getItemAtPosition(i)).getNickname());
		}
		assertEquals(Arrays.asList("房主", "我"), names);
		// Back returns to the detail screen, whose exit button is used next.
		app.back();

		app.click(detail.findViewById(R.id.quickchat_detail_btn_exit));
		final QuickChatListActivity again = app.waitForTop(QuickChatListActivity.class, TIMEOUT);
		// Leaving must remove both the room and its detail from the back stack.
		assertFalse("the room's screens are gone", app.stack().stream().anyMatch(a -> a instanceof QuickChatGroupActivity
				|| a instanceof QuickChatDetailActivity));
		assertEquals(Arrays.asList(owner.uid), imServer.members(id));
		// The stored quick-chat channel id is cleared when the user leaves.
		assertEquals("", PreferencesManager.getInstance().getQuickChatChannelId());
		waitForRooms(again, 1);
		assertEquals("1/30人", text(row(again, 0), R.id.listitem_quickchat_group_user_count));

		ownerPhone.say(id, 3, "人呢");
		// One second gives a message time to arrive; nothing pending and no text shown proves
		// leaving stopped delivery.
		app.advance(1000);
		assertTrue(OtherPhone.heard(imServer, me.uid, id).isEmpty());
		assertEquals(null, app.findText("人呢"));
	}

	@Test
	public void theOwnerLetsInWhoAppliedToARoomThatNeedsApproval() throws IOException {
		User owner = near("13900000001", "房主", 100);
		// The last argument 1 turns approval on, so outsiders cannot enter directly.
		final long id = create(phone(owner), "私密小组", 120, 30, 0, 1);
		final User applicant = addUser("13800000000", "申请人");

		// the applicant finds the room closed to it and applies
		MainTabActivity main = loginAs(applicant);
		QuickChatListActivity list = openList(main);
		waitForRooms(list, 1);
		// A room needing approval opens its detail with an apply button rather than the chat, so
		// enter() cannot be used.
		tapRow(list, 0);
		QuickChatDetailActivity detail = app.waitForTop(QuickChatDetailActivity.class, TIMEOUT);
		app.click(detail.findViewById(R.id.quickchat_detail_foot_btn_applying));
		ApplyingActivity applying = app.waitForTop(ApplyingActivity.class, TIMEOUT);
		((EditText) applying.findViewById(R.id.applying_cet_message)).setText("我也想加入");
		app.click(applying.findViewById(R.id.applying_btn_submit));
		app.waitFor("the application at the owner's", () -> !imServer.pending(owner.uid).isEmpty(), TIMEOUT);
		MessageFactory.IMMessage application = imServer.pending(owner.uid).get(0);
		assertEquals("我也想加入", application.getBody().getText());
		// Operation 4 in the message extra marks it as an application; the same value is pushed
		// again below.
		assertTrue(application.getExtra().toString(StandardCharsets.UTF_8).contains("\"INVITATION_OPERATION\":4"));
		assertFalse(imServer.members(id).contains(applicant.uid));

		// the owner sees it in the room's notices and agrees
		main = switchTo(main, owner);
		list = openList(main);
		waitForRooms(list, 1);
		tapRow(list, 0);
		final QuickChatGroupActivity group = app.waitForTop(QuickChatGroupActivity.class, TIMEOUT);
		// The application shows as one unread notice on the room screen.
		app.waitFor("one notice", () -> "1".equals(text(group.getWindow().getDecorView(), R.id.quickchat_message_unread_number)), TIMEOUT);
		app.click(group.findViewById(R.id.quickchat_message_btn));
		QuickChatMessageActivity notices = app.waitForTop(QuickChatMessageActivity.class, TIMEOUT);
		assertNotNull(app.findText("申请人"));
		assertNotNull(app.findText("我也想加入"));
		app.clickText("同意");
		app.waitFor("the approval", () -> imServer.isApproved(id, applicant.uid), TIMEOUT);
		// back in the room, its next application shows at once
		app.waitFor("the notice counted off", () -> GroupInfo.readOrCreate(String.valueOf(id), null).getUnread_count() == 0, TIMEOUT);
		app.back();
		assertFalse(group.findViewById(R.id.quickchat_message_unread_number).isShown());
		// A second application pushed while the room is on top must show the badge again without
		// reopening the room.
		imServer.pushGroupInvitation(owner.uid, applicant.uid, "申请人", null, 4, "再申请一次", id, "私密小组", false);
		app.waitFor("the new notice", () -> group.findViewById(R.id.quickchat_message_unread_number).isShown(), TIMEOUT);

		// the applicant now enters
		main = switchTo(main, applicant);
		list = openList(main);
		waitForRooms(list, 1);
		enter(list, 0);
		// Once approved the applicant enters like any member, after the owner.
		assertEquals(Arrays.asList(owner.uid, applicant.uid), imServer.members(id));
	}

	@Test
	public void whenTheTimeRunsOutTheLeaveNoticeEndsTheRoomForItsMembers() throws IOException {
		User owner = near("13900000001", "房主", 100);
		final long id = create(phone(owner), "一小时", 60, 30, 0, 0);
		User me = addUser("13800000000", "我");
		final MainTabActivity main = loginAs(me);
		QuickChatListActivity list = openList(main);
		waitForRooms(list, 1);
		enter(list, 0);
		// Two backs leave the room and the list, returning to the main screen, whose nearby header
		// names the joined room.
		app.back();
		app.back();
		assertEquals(main, app.top());
		app.waitFor("the room in the nearby header", () -> "一小时".equals(text(main.getWindow().getDecorView(),
				R.id.listitem_quickchat_htv_quickchat_title)), TIMEOUT);

		// Moving the clock past the 60-minute lifetime ends the room; the app must notice without
		// any tap.
		backend.clockOffset = 61 * MINUTE;
		app.waitFor("the room gone from the header", () -> "创建新的限时群聊".equals(text(main.getWindow().getDecorView(),
				R.id.listitem_quickchat_htv_quickchat_title)), TIMEOUT);
		assertEquals("", PreferencesManager.getInstance().getQuickChatChannelId());
		assertFalse(imServer.isOpen(id));
		List<MessageFactory.IMMessage> ownerGot = imServer.pending(owner.uid);
		// The owner gets exactly one pending message: type 13, sent from the room's id.
		assertEquals(1, ownerGot.size());
		assertEquals(13, ownerGot.get(0).getType());
		assertEquals(id, ownerGot.get(0).getFrom());

		list = openList(main);
		// The list is given a second to load before it is checked to be empty.
		app.advance(1000);
		waitForRooms(list, 0);
	}

	@Test
	public void aFullOrEndedRoomRefusesTheJoinAndTheListSaysWhy() throws IOException {
		User owner = near("13900000001", "房主", 100);
		long full = create(phone(owner), "人满了", 120, 30, 0, 0);
		// 28 extra members plus the owner fill 29 of 30 places.
		for (long uid = 1; uid <= 28; uid++) {
			imServer.addMember(full, uid);
		}
		create(phone(near("13900000002", "房主二", 200)), "快结束", 60, 30, 0, 0);
		User me = addUser("13800000000", "我");
		MainTabActivity main = loginAs(me);
		final QuickChatListActivity list = openList(main);
		waitForRooms(list, 2);
		assertEquals("29/30人", text(row(list, 0), R.id.listitem_quickchat_group_user_count));

		// someone else takes the last place, then the second room's hour runs out
		phone(near("13900000003", "来客", 150)).request(enterRequest(full));
		tapRow(list, 0);
		app.waitFor("the full room refused", () -> "闪聊人数已满".equals(app.latestToast()), TIMEOUT);
		assertEquals(list, app.top());
		assertFalse(imServer.members(full).contains(me.uid));

		backend.clockOffset = 61 * MINUTE;
		// Row 1 is the 200 m room, whose 60 minutes are over after the clock moves 61.
		tapRow(list, 1);
		app.waitFor("the ended room refused", () -> "闪聊已结束".equals(app.latestToast()), TIMEOUT);
		assertEquals(list, app.top());
	}
}
