package com.evlenix.papertape.android.activity.chat;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evlenix.papertape.android.AppTest;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.activity.chat.voice.AudioRecorder;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.entity.NearBySchoolMates;
import com.evlenix.papertape.android.pbservice.Peer;
import com.evlenix.papertape.android.sqlite.dao.SocketConversation;
import com.evlenix.papertape.android.sqlite.dao.SocketMessage;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedSystemClock;

import server.User;

/**
 * Base of the chat job tests: users near the device, the other user's phone (a {@link Peer}), and
 * the ways into a chat the app offers.
 */
public abstract class ChatTest extends AppTest {
	/** Metres per degree of latitude. */
	private static final double METRES_PER_DEGREE = 111195;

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

	/**
	 * The device's media provider as far as the camera needs it: the platform has it index the file
	 * the photo is to be written to and hands the camera app its content URI instead.
	 */
	public static class MediaScanner extends ContentProvider {
		private final Map<Uri, File> mFiles = new HashMap<Uri, File>();

		public static MediaScanner install() {
			return Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		}

		@Override
		public synchronized Bundle call(String method, String arg, Bundle extras) {
			Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mFiles.size() + 1);
			mFiles.put(uri, new File(arg));
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, uri);
			return out;
		}

		/** The file the content URI stands for. */
		synchronized File fileOf(Uri uri) {
			return mFiles.get(uri);
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	/** A registered user standing metresNorth of the device. */
	protected User near(String mobile, String nickname, double metresNorth) {
		User u = addUser(mobile, nickname);
		u.latitude = CAMPUS_LATITUDE + metresNorth / METRES_PER_DEGREE;
		u.longitude = CAMPUS_LONGITUDE;
		return u;
	}

	/** The user's phone, logged in to the backend and the IM server, with the avatar it registered with. */
	protected Peer phoneOf(User u) throws IOException {
		Peer p = new Peer(u.uid, u.nickname, backend.openSession(u));
		mPeers.add(p);
		if (u.avatar.isEmpty()) {
			p.upload("/user/set_user_avatar", "uavatar", "uavatar.jpg", jpeg());
		}
		p.avatar = u.avatar;
		return p.online();
	}

	protected void makeFriends(User a, User b) {
		backend.graph.addFriends(a.uid, b.uid, backend.now());
	}

	/** From the main screen, the profile of whom through the nearby list. */
	protected UserProfileActivity openProfileFromNearby(MainTabActivity main, final User whom) {
		final ListView list = ((PullToRefreshListView) main.findViewById(R.id.maintab_nearby_plv_list)).getRefreshableView();
		app.waitFor(whom.nickname + " nearby", () -> rowOf(list, whom) >= 0, TIMEOUT);
		int position = rowOf(list, whom);
		list.setSelection(position);
		app.advance(100);
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
		final UserProfileActivity profile = app.waitForTop(UserProfileActivity.class, TIMEOUT);
		app.waitFor("the page loaded", () -> profile.findViewById(R.id.userprofile_foot).isShown(), TIMEOUT);
		return profile;
	}

	private static int rowOf(ListView list, User whom) {
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			if (((NearBySchoolMates) list.getItemAtPosition(i)).getUid() == whom.uid) {
				return i;
			}
		}
		return -1;
	}

	/** A small photo, as a camera writes it. */
	protected static byte[] jpeg() throws IOException {
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 48; y++) {
				image.setRGB(x, y, (x * 4) << 16 | (y * 5) << 8 | 0x60);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	/** The camera app writes the photo where the intent says, in the device's storage. */
	protected static void takePhoto(MediaScanner media, Intent camera, byte[] photo) throws IOException {
		write(media.fileOf((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), photo);
	}

	protected static void write(File file, byte[] data) throws IOException {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	/** What the URL serves. */
	protected static byte[] download(String url) throws IOException {
		InputStream in = new URL(url).openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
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
		View row = conversationRow(list, userId);
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		app.pump();
	}

	/** Types the text into the chat input of the screen and presses its send button. */
	protected void type(View screen, String text) {
		((EditText) screen.findViewById(R.id.custom_emotion_input_et_message_input)).setText(text);
		app.click(screen.findViewById(R.id.custom_emotion_input_btn_send));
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
