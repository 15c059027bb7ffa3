/*
 * Exercises one-to-one chat against a simulated phone for the friend. The first test sends text,
 * an emoji, a GIF, a camera photo and a voice clip, checks that each arrives at her phone with its
 * content type and is acked and stored. It then receives her text and voice clip and plays the
 * clip. The second test removes the friendship before the chat opens: a typed message must produce
 * only a local prompt row, and nothing must be sent or queued. Reflection helpers reach the
 * recorder's output path, and the stored rows are read straight from the message table.
 */
package com.evlenix.papertape.android.activity.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.evlenix.papertape.android.MediaLibrary;
import com.evlenix.papertape.android.Photos;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.activity.chat.voice.AudioRecorder;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.entity.EmojiEntity;
import com.evlenix.papertape.android.pbservice.Peer;
import com.evlenix.papertape.android.sqlite.dao.SocketMessage;
import com.evlenix.papertape.android.util.ACache;
import com.evlenix.papertape.android.util.FileUtils;
import com.evlenix.papertape.android.view.CustomEmojiInputLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.User;

/**
 * The GIF shadow lets emoji GIFs decode, and the sleeping clock lets the recorder's timer run in
 * real time on its own thread.
 */
@Config(shadows = { ChatTest.GifDecoder.class, ChatTest.SleepingClock.class })
public class FriendChatActivityTest extends ChatTest {

	/** The stored rows of the conversation with the user, oldest first. */
	private static List<SocketMessage> rowsWith(User u) {
		// Only one-to-one rows with this user are selected, ordered by _id, so insertion order
		// matches send order.
		return new SocketMessage().read("select * from new_socket_message where is_group = 0 and user_id = ? order by _id",
				new String[] { String.valueOf(u.uid) });
	}

	@Test
	public void textEmojiGifImageAndVoiceReachTheFriendAndBack() throws Exception {
		User me = addUser("13700000001", "阿明");
		User her = near("13700000002", "小红", 300);
		makeFriends(me, her);
		Peer herPhone = phoneOf(her);

		MainTabActivity main = loginAs(me);
		UserProfileActivity profile = openProfileFromNearby(main, her);
		app.click(profile.findViewById(R.id.userprofile_foot_others_btn_sendmessage));
		FriendChatActivity chat = app.waitForTop(FriendChatActivity.class, TIMEOUT);
		ListView list = ((PullToRefreshListView) chat.findViewById(R.id.chat_clv_list)).getRefreshableView();

		typeAndSend(chat.getWindow().getDecorView(), "晚上一起吃饭吗");
		// Here the first argument to received is 1 in every call and the second is the content
		// type: text is 1.
		app.waitFor("the text at her phone", () -> herPhone.received(1, 1).size() == 1, TIMEOUT);
		assertEquals("晚上一起吃饭吗", herPhone.received(1, 1).get(0).getText());
		app.waitFor("the text acked", () -> rowsWith(her).get(0).getAcked() == 1, TIMEOUT);
		SocketMessage sent = rowsWith(her).get(0);
		// Status 2 together with ack 1 is what the acked helper below counts as fully sent.
		assertEquals(2, sent.getStatus());
		ImageView state = (ImageView) rowsOf(list, "晚上一起吃饭吗").get(0).findViewById(R.id.message_send_iv_status);
		// The row's status icon is cleared once the ack arrives, so a null drawable means the
		// waiting mark is gone.
		app.waitFor("the waiting mark gone", () -> state.getDrawable() == null, TIMEOUT);

		// an emoji put before a word goes whole at the panel's delete key; then one sent alone
		EditText input = (EditText) chat.findViewById(R.id.custom_emotion_input_et_message_input);
		input.setText("好");
		// The cursor goes to the start so the emoji is inserted before 好.
		input.setSelection(0);
		app.click(chat.findViewById(R.id.chat_civ_emote));
		GridView emoji = shownGrid(chat.getWindow().getDecorView());
		EmojiEntity smile = (EmojiEntity) emoji.getItemAtPosition(0);
		emoji.performItemClick(emoji.getChildAt(0), 0, 0);
		assertEquals(smile.getTextHolder() + "好", input.getText().toString());
		// The last cell of the emoji grid is its delete key, so the position is count minus one.
		int del = emoji.getCount() - 1;
		emoji.performItemClick(emoji.getChildAt(del), del, del);
		// One delete removes the whole emoji placeholder, not one character of it.
		assertEquals("好", input.getText().toString());
		input.setText("");
		emoji.performItemClick(emoji.getChildAt(0), 0, 0);
		app.click(chat.findViewById(R.id.custom_emotion_input_btn_send));
		app.waitFor("the emoji at her phone", () -> herPhone.received(1, 2).size() == 1, TIMEOUT);
		assertEquals(smile.getTextHolder(), herPhone.received(1, 2).get(0).getText());

		// a GIF from the second group goes out at a tap
		RadioGroup groups = (RadioGroup) chat.findViewById(R.id.custom_emotion_input_radiogroup);
		// The second radio button switches the panel to the GIF group, whose items go out with
		// content type 7 on a tap, with no send button.
		app.click(groups.getChildAt(1));
		GridView gifs = shownGrid(chat.getWindow().getDecorView());
		EmojiEntity gif = (EmojiEntity) gifs.getItemAtPosition(2);
		gifs.performItemClick(gifs.getChildAt(2), 2, 2);
		app.pump();
		app.waitFor("the GIF at her phone", () -> herPhone.received(1, 7).size() == 1, TIMEOUT);
		assertEquals(gif.getTextHolder(), herPhone.received(1, 7).get(0).getText());

		// a photo from the camera, uploaded first
		MediaLibrary media = MediaLibrary.install();
		app.click(chat.findViewById(R.id.chat_civ_plus));
		app.click(chat.findViewById(R.id.message_plus_layout_camera));
		// The newest intent sent outside the app is the camera request that was just made.
		Intent camera = app.outsideIntents().get(app.outsideIntents().size() - 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		byte[] photo = jpeg();
		// Writes the bytes where the intent's output URI points, as a camera app would, before the
		// result is returned.
		takePhoto(media, camera, photo);
		app.replyToOutside(camera, Activity.RESULT_OK, null);
		// The photo is uploaded before it is sent, so three timeouts are allowed.
		app.waitFor("the photo at her phone", () -> herPhone.received(1, 3).size() == 1, 3 * TIMEOUT);
		String photoUrl = herPhone.received(1, 3).get(0).getUri();
		assertTrue(photoUrl, photoUrl.startsWith(System.getProperty("papertape.host") + ":"));
		// The URL must serve back exactly the bytes the camera wrote.
		assertArrayEquals("the uploaded photo, served by its URL", photo, download(photoUrl));

		// a voice clip: the speak button held about two seconds
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app.click(chat.findViewById(R.id.chat_civ_audiomode));
		View speak = chat.findViewById(R.id.chat_btn_speak);
		touch(speak, MotionEvent.ACTION_DOWN);
		byte[] clip = "#!AMR\n voice".getBytes("UTF-8");
		// The fake clip is written to the recorder's current path while the button is held, so
		// that file is what gets uploaded.
		Photos.write(new File(recordingPath(chat)), clip); // what the microphone recorded
		// Real time is needed here because the sleeping clock shadow makes the recorder's timer
		// sleep for real; 2.2 s should record 2 or 3 seconds, as checked below.
		Thread.sleep(2200);
		touch(speak, MotionEvent.ACTION_UP);
		app.waitFor("the voice at her phone", () -> herPhone.received(1, 5).size() == 1, 3 * TIMEOUT);
		SocketMessage voice = herPhone.received(1, 5).get(0);
		assertTrue("seconds recorded: " + voice.getLength(), voice.getLength() >= 2 && voice.getLength() <= 3);
		assertArrayEquals(clip, download(voice.getUri()));

		app.waitFor("all five sent and acked", () -> acked(rowsWith(her)) == 5, TIMEOUT);
		// Stored types must follow the send order: text 1, emoji 2, GIF 7, photo 3, voice 5.
		assertEquals(Arrays.asList(1, 2, 7, 3, 5), contentTypes(rowsWith(her)));

		// her answer, and her voice clip played from its URL
		herPhone.sendText(me.uid, "好呀");
		app.waitFor("her answer on the screen", () -> rowsOf(list, "好呀").size() == 1, TIMEOUT);
		byte[] herClip = "#!AMR\n her voice".getBytes("UTF-8");
		// Her clip is uploaded first, and the URL from the reply's data.mediaUrl is what her voice
		// message carries.
		String herClipUrl = herPhone.upload("/message/upload_media", "media", "media.amr", herClip, "mediaType", "5")
				.getAsJsonObject("data").get("mediaUrl").getAsString();
		herPhone.send(1, me.uid, 5, null, herClipUrl, 3, null);
		app.waitFor("her voice on the screen", () -> rowsOf(list, herClipUrl).size() == 1, TIMEOUT);
		// Seven rows: my five sent messages plus her text and her voice clip.
		assertEquals(7, rowsWith(her).size());
		// the row fetches its clip when it is filled; the tap comes once it is ready, as a user sees it
		app.waitFor("her voice fetched", () -> ACache.get(app.application()).getAsFile(herClipUrl) != null, TIMEOUT);
		// Gives the player a 3000 ms duration so playback can start on the shadow media player.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0)); // the device's decoder
		app.click(rowsOf(list, herClipUrl).get(0).findViewById(R.id.message_receive_layout_messagecontainer));
		app.waitFor("her voice playing", () -> voicePlayer() != null && voicePlayer().isPlaying(), TIMEOUT);
		// The cached file must hold exactly the bytes she uploaded.
		assertArrayEquals(herClip, FileUtils.File2Bytes(ACache.get(app.application()).getAsFile(herClipUrl).getPath()));
	}

	@Test
	public void toSomeoneNoLongerAFriendNothingGoesOutAndThePromptShows() throws Exception {
		User me = addUser("13700000001", "阿明");
		User her = addUser("13700000002", "小红");
		makeFriends(me, her);
		Peer herPhone = phoneOf(her);
		// Her message arrives before the friendship is deleted, so the conversation exists in the
		// chat tab.
		herPhone.sendText(me.uid, "我们还是做陌生人吧");
		herPhone.post("/user/delete_friend", "targetId", String.valueOf(me.uid));

		MainTabActivity main = loginAs(me);
		openConversation(openChatTab(main), her.uid);
		FriendChatActivity chat = app.waitForTop(FriendChatActivity.class, TIMEOUT);
		ListView list = ((PullToRefreshListView) chat.findViewById(R.id.chat_clv_list)).getRefreshableView();
		app.waitFor("her message", () -> rowsOf(list, "我们还是做陌生人吧").size() == 1, TIMEOUT);
		// The friend-relation reply must be in before typing, so the screen already knows the
		// friendship is over.
		answered("/user/get_friend_relation");

		typeAndSend(chat.getWindow().getDecorView(), "为什么");
		app.waitFor("the prompt", () -> rowsOf(list, "你已经与对方友尽, 发送消息失败~").size() == 1, TIMEOUT);
		// The typed text must not become a row of its own; only the prompt row is shown.
		assertTrue(rowsOf(list, "为什么").isEmpty());
		// Moves the clock six seconds on, so any delayed send would have happened before the
		// check.
		app.advance(6000);
		assertTrue("nothing reaches her", herPhone.received().isEmpty());
		for (SocketMessage m : rowsWith(her)) {
			// Every stored row must be either direction 1 or content type 8; a row queued for
			// sending would be neither.
			assertTrue("nothing stored to send: " + m.getText(), m.getDirection() == 1 || m.getContent_type() == 8);
		}
	}

	private void touch(View view, int action) {
		// Down and event time are the same instant, and the touch lands at the view's centre.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
		app.pump();
	}

	/** Where the recorder writes the clip it records now. */
	private static String recordingPath(FriendChatActivity chat) throws Exception {
		// Follows the input layout's recorder to the recorder's voice path through private fields,
		// so renaming either field breaks this helper.
		Object input = chat.findViewById(R.id.chat_emotion_input);
		Field recorder = CustomEmojiInputLayout.class.getDeclaredField("mAudioRecorder");
		recorder.setAccessible(true);
		Field path = AudioRecorder.class.getDeclaredField("mVoicePath");
		path.setAccessible(true);
		return (String) path.get(recorder.get(input));
	}

	private static int acked(List<SocketMessage> rows) {
		int n = 0;
		for (SocketMessage m : rows) {
			// A row counts only when it is both acked and at status 2.
			n += m.getAcked() == 1 && m.getStatus() == 2 ? 1 : 0;
		}
		return n;
	}

	private static List<Integer> contentTypes(List<SocketMessage> rows) {
		List<Integer> types = new ArrayList<Integer>();
		for (SocketMessage m : rows) {
			types.add(m.getContent_type());
		}
		return types;
	}
}
