package com.evlenix.papertape.android.activity.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.evlenix.papertape.android.AppTest;
import com.evlenix.papertape.android.MediaLibrary;
import com.evlenix.papertape.android.Photos;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.chat.voice.AudioRecorder;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.pbservice.Peer;
import com.evlenix.papertape.android.sqlite.dao.SocketConversation;
import com.evlenix.papertape.android.sqlite.dao.SocketMessage;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedSystemClock;

import server.User;

/**
 * Base of the chat job tests: the other user's phone (a {@link Peer}) and the ways into a chat
 * the app offers.
 */
public abstract class ChatTest extends AppTest {
	private final List<Peer> mPeers = new ArrayList<Peer>();

	@After
	public void closePeers() {
		for (Peer p : mPeers) {
			p.close();
		}
	}

	/** The device's GIF decoder, which Robolectric lacks: a Movie of the GIF's size, a second long. */
	@Implements(Movie.class)
	public static class GifDecoder {
		private int mWidth;
		private int mHeight;

		@Implementation
		protected static Movie decodeStream(InputStream in) throws IOException {
			byte[] header = new byte[10];
			if (in.read(header) < header.length || header[0] != 'G' || header[1] != 'I' || header[2] != 'F') {
				return null;
			}
			Movie movie = Shadow.newInstance(Movie.class, new Class<?>[] { long.class }, new Object[] { 1L });
			GifDecoder gif = Shadow.extract(movie);
			gif.mWidth = (header[6] & 0xff) | (header[7] & 0xff) << 8;
			gif.mHeight = (header[8] & 0xff) | (header[9] & 0xff) << 8;
			return movie;
		}

		@Implementation
		protected int width() {
			return mWidth;
		}

		@Implementation
		protected int height() {
			return mHeight;
		}

		@Implementation
		protected int duration() {
			return 1000;
		}

		@Implementation
		protected boolean setTime(int time) {
			return true;
		}

		@Implementation
		protected void draw(Canvas canvas, float x, float y, Paint paint) {
		}
	}

	/**
	 * The device's clock as other threads see it: SystemClock.sleep waits there (Robolectric's
	 * moves the shared clock on at once instead, which would run the voice recorder's ticker to its
	 * sixty-second end in no time); on the main thread it moves the clock as before.
	 */
	@Implements(value = SystemClock.class, isInAndroidSdk = false)
	public static class SleepingClock extends ShadowPausedSystemClock {
		@Implementation
		protected static void sleep(long millis) {
			if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
				ShadowPausedSystemClock.sleep(millis);
			} else {
				try {
					Thread.sleep(millis);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	/** The user's phone, logged in to the backend and the IM server, with the user's avatar. */
	protected Peer phoneOf(User u) throws IOException {
		Peer p = new Peer(u.uid, u.nickname, backend.openSession(u));
		mPeers.add(p);
		p.avatar = u.avatar;
		return p.online();
	}

	/** A small photo, as a camera writes it. */
	protected static byte[] jpeg() {
		return Photos.jpeg(0xFF406080);
	}

	/** The camera app writes the photo where the intent says, in the device's storage. */
	protected static void takePhoto(MediaLibrary media, Intent camera, byte[] photo) throws IOException {
		Photos.write(media.fileOf((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), photo);
	}

	/** What the URL serves. */
	protected static byte[] download(String url) throws IOException {
		InputStream in = new URL(url).openStream();
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	/** The notifications the app has raised. */
	protected ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.application().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** The player the app plays voice messages with, or null before the first. */
	protected static MediaPlayer voicePlayer() {
		try {
			Field player = AudioRecorder.class.getDeclaredField("mMediaPlayer");
			player.setAccessible(true);
			return (MediaPlayer) player.get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Waits until the app asked the backend this and the answer, over this machine's loopback, is in. */
	protected void answered(String path) throws InterruptedException {
		app.waitFor(path + " asked", () -> backend.requests.contains(path), TIMEOUT);
		Thread.sleep(300);
		app.pump();
	}

	/** The conversation list of the main screen's chat tab, shown. */
	protected ListView openChatTab(MainTabActivity main) {
		app.click(main.findViewById(R.id.maintab_layout_tab_chat));
		return (ListView) main.findViewById(R.id.maintab_message_slv_list);
	}

	/** The row of the chat tab's list for the conversation with the user id, or null. */
	protected static View conversationRow(ListView list, long userId) {
		for (int i = 0; i < list.getChildCount(); i++) {
			Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
			if (item instanceof SocketConversation && ((SocketConversation) item).getUser_id() == userId) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** Taps the row of the conversation with the user id. */
	protected void openConversation(ListView list, long userId) {
		app.waitFor("the conversation with " + userId, () -> conversationRow(list, userId) != null, TIMEOUT);
		app.clickRow(list, conversationRow(list, userId));
	}

	/** The rows of a chat list that show the message (its text, or its uri for media). */
	protected static List<View> rowsOf(ListView list, String textOrUri) {
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++) {
			int position = list.getFirstVisiblePosition() + i;
			Object item = list.getItemAtPosition(position);
			if (item instanceof SocketMessage) {
				SocketMessage m = (SocketMessage) item;
				if (textOrUri.equals(m.getText()) || textOrUri.equals(m.getUri())) {
					rows.add(list.getChildAt(i));
				}
			}
		}
		return rows;
	}
}
