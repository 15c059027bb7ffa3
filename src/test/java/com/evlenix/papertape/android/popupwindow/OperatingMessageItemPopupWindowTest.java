/*
 * Exercises the long-press menu on chat bubbles and the handling of a failed outgoing photo, end
 * to end through ChatTest. openChatWith opens the conversation and sets the chat and list fields
 * that bubble, longPress and sendPhoto read, so it must run before them. The first test has her
 * phone upload a photo and a voice clip and send them with a text. It then checks copying to the
 * clipboard, switching voice playback between earpiece and speaker, and saving the photo to the
 * pictures directory. The second test wraps the backend's picture upload so it can be made to fail
 * and sends photos through the camera. It then checks that a retry sends only the failed photo and
 * that delete removes both the row and the stored record.
 */
package com.evlenix.papertape.android.popupwindow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.evlenix.papertape.android.MediaLibrary;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.activity.chat.ChatTest;
import com.evlenix.papertape.android.activity.chat.FriendChatActivity;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.pbservice.Peer;
import com.evlenix.papertape.android.sqlite.dao.SocketMessage;
import com.evlenix.papertape.android.util.FileUtils;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.Backend;
import server.User;

/** What a long press on a chat message offers, and the retry and delete of a failed one. */
public class OperatingMessageItemPopupWindowTest extends ChatTest {

	/**
	 * Set by openChatWith; null until that runs.
	 */
	private FriendChatActivity chat;
	private ListView list;

	private void openChatWith(MainTabActivity main, User her) {
		openConversation(openChatTab(main), her.uid);
		chat = app.waitForTop(FriendChatActivity.class, TIMEOUT);
		list = ((PullToRefreshListView) chat.findViewById(R.id.chat_clv_list)).getRefreshableView();
	}

	/** The bubble of the message with this text or uri. */
	private View bubble(String textOrUri) {
		// The first row showing the text or uri; longPress waits for exactly one such row before
		// calling this.
		View row = rowsOf(list, textOrUri).get(0);
		View receive = row.findViewById(R.id.message_receive_layout_messagecontainer);
		// A row holds either a receive container or a send container; the receive one is tried
		// first, and the send one is used when it is absent.
		return receive != null ? receive : row.findViewById(R.id.message_send_layout_messagecontainer);
	}

	private void longPress(String textOrUri) {
		app.waitFor(textOrUri + " on the screen", () -> rowsOf(list, textOrUri).size() == 1, TIMEOUT);
		// The long press goes to the bubble container, not to the whole row.
		bubble(textOrUri).performLongClick();
		app.pump();
	}

	@Test
	public void aLongPressCopiesTextSwitchesToTheEarpieceAndSavesAPhoto() throws Exception {
		User me = addUser("13700000001", "阿明");
		User her = addUser("13700000002", "小红");
		makeFriends(me, her);
		Peer herPhone = phoneOf(her);
		byte[] photo = jpeg();
		// Uploads go to the backend under her session; the envelope's data object holds the URL
		// her messages then carry.
		String photoUrl = herPhone.upload("/message/upload_picture", "picture", "picture.jpg", photo)
				.getAsJsonObject("data").get("pictureUrl").getAsString();
		// The uploaded bytes start with the AMR file header, and mediaType is sent as 5, the same
		// content type the voice message below uses.
		String clipUrl = herPhone.upload("/message/upload_media", "media", "media.amr", "#!AMR\n".getBytes("UTF-8"), "mediaType", "5")
				.getAsJsonObject("data").get("mediaUrl").getAsString();
		herPhone.sendText(me.uid, "教室换到302");
		// Content type 3 with the photo URL and no text; the photos query below also selects
		// content_type 3.
		herPhone.send(1, me.uid, 3, null, photoUrl, 0, null);
		herPhone.send(1, me.uid, 5, null, clipUrl, 2, null);

		openChatWith(loginAs(me), her);

		// copy
		longPress("教室换到302");
		assertTrue(app.visibleTexts().contains("复制"));
		assertFalse("nothing to retry", app.visibleTexts().contains("重新发送"));
		app.clickText("复制");
		ClipboardManager clipboard = (ClipboardManager) app.application().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("教室换到302", clipboard.getText().toString());

		// earpiece, then speaker again, for her voice
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0)); // the device's decoder
		AudioManager audio = (AudioManager) app.application().getSystemService(Context.AUDIO_SERVICE);
		longPress(clipUrl);
		app.clickText("使用听筒模式");
		assertEquals("已切换为听筒播放模式", app.latestToast());
		// Earpiece mode turns the speakerphone off and plays on the voice-call stream; speaker
		// mode below reverses both.
		assertFalse(audio.isSpeakerphoneOn());
		app.click(bubble(clipUrl));
		app.waitFor("her voice playing", () -> voicePlayer() != null && voicePlayer().isPlaying(), TIMEOUT);
		assertEquals(AudioManager.STREAM_VOICE_CALL, shadowOf(voicePlayer()).getTheAudioStreamType());
		app.click(bubble(clipUrl));
		longPress(clipUrl);
		app.clickText("使用扬声器模式");
		assertEquals("已切换为扬声器播放模式", app.latestToast());
		assertTrue(audio.isSpeakerphoneOn());
		app.click(bubble(clipUrl));
		app.waitFor("her voice playing", () -> voicePlayer().isPlaying(), TIMEOUT);
		assertEquals(AudioManager.STREAM_MUSIC, shadowOf(voicePlayer()).getTheAudioStreamType());

		// save her photo
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The long press waits until the photo has a cache file, since the saved file is compared
		// with the downloaded bytes.
		app.waitFor("her photo downloaded", () -> NetworkImageLoader.getCacheFilePath(photoUrl) != null, TIMEOUT);
		longPress(photoUrl);
		app.clickText("保存图片");
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		assertTrue(app.latestToast(), app.latestToast().startsWith("图片已保存到"));
		File[] saved = pictures.listFiles();
		assertEquals(1, saved.length);
		// The saved file must hold exactly the uploaded bytes.
		assertArrayEquals(photo, FileUtils.File2Bytes(saved[0].getPath()));
	}

	@Test
	public void aFailedMessageIsRetriedAloneOrDeleted() throws Exception {
		User me = addUser("13700000001", "阿明");
		User her = addUser("13700000002", "小红");
		makeFriends(me, her);
		Peer herPhone = phoneOf(her);
		herPhone.sendText(me.uid, "发张照片看看");
		// Shared with the route below; flipping it makes later upload calls fail or pass without
		// routing again.
		AtomicBoolean uploadsFail = new AtomicBoolean(false);
		// The original handler is fetched before route replaces it, so calls that are allowed to
		// pass still reach it.
		Backend.Endpoint upload = backend.endpoint("/message/upload_picture");
		backend.route("/message/upload_picture", call -> {
			if (uploadsFail.get()) {
				throw new Backend.Failure(Backend.BAD_PARAMETER);
			}
			return upload.handle(call);
		});
		MediaLibrary media = MediaLibrary.install();

		openChatWith(loginAs(me), her);
		typeAndSend(chat.getWindow().getDecorView(), "好的");
		// The text is confirmed delivered first, so the test can later show it is not sent again
		// when the photo is retried.
		app.waitFor("the text at her phone", () -> herPhone.received(1, 1).size() == 1, TIMEOUT);

		// the photo's upload fails
		uploadsFail.set(true);
		SocketMessage first = sendPhoto(media);
		app.waitFor("the upload failed", () -> stored(first).getStatus() == 3, TIMEOUT);

		// a look at her profile and a chat opened from there, then back to this chat
		app.clickText("个人信息");
		UserProfileActivity profile = app.waitForTop(UserProfileActivity.class, TIMEOUT);
		app.waitFor("her page", () -> profile.findViewById(R.id.userprofile_foot_others_btn_sendmessage).isShown(), TIMEOUT);
		app.click(profile.findViewById(R.id.userprofile_foot_others_btn_sendmessage));
		FriendChatActivity another = app.waitForTop(FriendChatActivity.class, TIMEOUT);
		// A chat opened from the profile is a new chat screen, not this one.
		assertTrue(another != chat);
		app.back();
		app.back();
		assertEquals(chat, app.top());
		// After the detour the photo is still checked to be failed.
		app.waitFor("the upload failed again", () -> stored(first).getStatus() == 3, TIMEOUT);

		// retried: that photo alone goes out
		uploadsFail.set(false);
		// The failed photo's row is found by its uri, and its menu must offer delete as well as
		// retry.
		longPress(first.getUri());
		assertTrue(app.visibleTexts().contains("删除"));
		app.clickText("重新发送");
		app.waitFor("the photo at her phone", () -> herPhone.received(1, 3).size() == 1, 3 * TIMEOUT);
		app.waitFor("the photo sent", () -> stored(first).getStatus() == 2, TIMEOUT);
		// Six seconds of app time pass, so any resend of the text would have happened before the
		// count is taken.
		app.advance(6000);
		assertEquals("the text not sent again", 1, herPhone.received(1, 1).size());
		// The text's row is read straight from the new_socket_message table by its text.
		SocketMessage text = new SocketMessage().read("select * from new_socket_message where text = ?", new String[] { "好的" }).get(0);
		assertEquals(2, text.getStatus());
		ImageView textState = (ImageView) rowsOf(list, "好的").get(0).findViewById(R.id.message_send_iv_status);
		assertNull("the text shows no waiting mark", textState.getDrawable());

		// another fails and is deleted
		uploadsFail.set(true);
		SocketMessage second = sendPhoto(media);
		app.waitFor("the upload failed", () -> stored(second).getStatus() == 3, TIMEOUT);
		longPress(second.getUri());
		app.clickText("删除");
		app.waitFor("the row gone", () -> rowsOf(list, second.getUri()).isEmpty(), TIMEOUT);
		// stored returns null once the row is gone from the table.
		assertNull(stored(second));
		// Her phone still has only the one photo from the retry.
		assertEquals(1, herPhone.received(1, 3).size());
	}

	/** Takes a photo with the camera and sends it; returns its row as stored. */
	private SocketMessage sendPhoto(MediaLibrary media) throws Exception {
		// Counts the sent photos first, so the new row is the one at index before.
		int before = photos().size();
		// The plus panel is opened only when the camera entry is hidden; on a later call the panel
		// may still be open.
		if (!chat.findViewById(R.id.message_plus_layout_camera).isShown()) {
			app.click(chat.findViewById(R.id.chat_civ_plus));
		}
		app.click(chat.findViewById(R.id.message_plus_layout_camera));
		// The last intent sent out of the app is the camera request; takePhoto writes a JPEG for
		// it and replyToOutside answers it with RESULT_OK.
		Intent camera = app.outsideIntents().get(app.outsideIntents().size() - 1);
		takePhoto(media, camera, jpeg());
		app.replyToOutside(camera, Activity.RESULT_OK, null);
		app.waitFor("the photo's row", () -> photos().size() == before + 1, TIMEOUT);
		// The rows are ordered by _id, so index before is the photo just sent.
		return photos().get(before);
	}

	/** The photos sent, as stored, oldest first. */
	private static List<SocketMessage> photos() {
		// Selects content type 3 and direction 0, ordered by _id, which keeps the rows in
		// insertion order.
		return new SocketMessage().read("select * from new_socket_message where content_type = 3 and direction = 0 order by _id",
				new String[0]);
	}

	/** The message as stored now, or null. */
	private static SocketMessage stored(SocketMessage m) {
		List<SocketMessage> rows = new SocketMessage().read("select * from new_socket_message where uuid = ?", new String[] { m.getUuid() });
		return rows.isEmpty() ? null : rows.get(0);
	}
}
