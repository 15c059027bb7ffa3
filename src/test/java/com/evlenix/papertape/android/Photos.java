package com.evlenix.papertape.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.evlenix.papertape.android.activity.imagefactory.ImageAlbumChildActivity;
import com.soundcloud.android.crop.CropImageActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.locks.LockSupport;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * Photos for the tests: small one-colour JPEGs, on the device (in a folder of its storage, indexed
 * by its media library) or as the bytes a phone uploads; and the picker's grid cells, tapped.
 */
public class Photos {
	private final MediaLibrary mMedia;

	/** The device's storage mounted, with a media library. */
	public Photos() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		mMedia = MediaLibrary.install();
	}

	/** A one-colour JPEG of 64 x 48. */
	public static byte[] jpeg(int color) {
		return jpeg(64, 48, color);
	}

	/** A one-colour JPEG of the size. */
	public static byte[] jpeg(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** The colour in the middle of an image file (or null when it can't be read). */
	public static int colorOf(File file) throws IOException {
		FileInputStream in = new FileInputStream(file);
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		} finally {
			in.close();
		}
	}

	/** The bitmap a view shows, or null when its drawable is no bitmap. */
	public static Bitmap shownBitmap(ImageView view) {
		Drawable drawable = view.getDrawable();
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
	}

	/** Colours as near as JPEG keeps them. */
	public static boolean near(int expected, int actual) {
		return Math.abs(((expected >> 16) & 0xff) - ((actual >> 16) & 0xff)) < 24
				&& Math.abs(((expected >> 8) & 0xff) - ((actual >> 8) & 0xff)) < 24
				&& Math.abs((expected & 0xff) - (actual & 0xff)) < 24;
	}

	/** A photo of 64 x 48 in the folder (under DCIM) of the device's storage, in the media library. */
	public File add(String folder, String name, int color) throws IOException {
		return add(folder, name, 64, 48, color);
	}

	/** A photo of the size in the folder (under DCIM) of the device's storage, in the media library. */
	public File add(String folder, String name, int width, int height, int color) throws IOException {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folder);
		assertTrue(dir.isDirectory() || dir.mkdirs());
		File file = new File(dir, name);
		write(file, jpeg(width, height, color));
		mMedia.addImage(file);
		return file;
	}

	/** Writes the bytes to a file of the device's storage (what a camera or the microphone leaves there). */
	public static void write(File file, byte[] data) throws IOException {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	/** The picker's grid cell of the photo, the grid scrolled to show it. */
	public static View cell(AppDriver app, GridView grid, File photo) {
		for (int pos = 0; pos < grid.getCount(); pos++) {
			if (photo.getAbsolutePath().equals(grid.getItemAtPosition(pos))) {
				if (pos < grid.getFirstVisiblePosition() || pos > grid.getLastVisiblePosition()) {
					grid.setSelection(pos);
					app.advance(100);
				}
				View item = grid.getChildAt(pos - grid.getFirstVisiblePosition());
				assertNotNull("the cell of " + photo.getName() + " on the screen", item);
				return item.findViewById(R.id.listitem_image_album_child_miv_thumb);
			}
		}
		return null;
	}

	/** The shown thumbnail of the picker's grid whose tag is the photo's path, or null. */
	private static View cellOf(ViewGroup grid, String path) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			View image = grid.getChildAt(i).findViewById(R.id.listitem_image_album_child_miv_thumb);
			if (image != null && image.isShown() && path.equals(image.getTag())) {
				return image;
			}
		}
		return null;
	}

	/** Waits for the picker's grid to list the photos, and taps each. */
	public static void choose(final AppDriver app, final GridView grid, File... photos) {
		for (final File photo : photos) {
			app.waitFor(photo.getName() + " in the album", () -> cell(app, grid, photo) != null, AppTest.TIMEOUT);
			app.click(cell(app, grid, photo));
		}
	}

	/** Waits for the picker (of one photo, to crop) to show the photo, taps it and accepts the crop frame. */
	public static void pickAndCrop(AppDriver app, String path) {
		ImageAlbumChildActivity album = app.waitForTop(ImageAlbumChildActivity.class, AppTest.TIMEOUT);
		GridView grid = (GridView) album.findViewById(R.id.image_album_child_gridview);
		app.waitFor("the photo in the album", () -> cellOf(grid, path) != null, AppTest.TIMEOUT);
		app.click(cellOf(grid, path));
		CropImageActivity crop = app.waitForTop(CropImageActivity.class, AppTest.TIMEOUT);
		ImageView image = (ImageView) crop.findViewById(com.soundcloud.android.crop.R.id.crop_image);
		app.waitFor("the crop frame on the photo", () -> image.getDrawable() != null && app.shownDialogs().isEmpty(), AppTest.TIMEOUT);
		cropDone(app, crop);
	}

	/**
	 * Taps the crop screen's done button. The crop saves on a thread of its own, finishes, then
	 * posts the cleanup that closes its progress dialog; a device destroys the finished screen only
	 * after that has run (android-crop fails with a ConcurrentModificationException otherwise), so
	 * the host waits for it.
	 */
	public static void cropDone(AppDriver app, CropImageActivity crop) {
		crop.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
		long deadline = System.currentTimeMillis() + AppTest.TIMEOUT;
		while (!app.shownDialogs().isEmpty() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			LockSupport.parkNanos(15_000_000);
		}
		app.pump();
	}

	/** Waits for the picker to open, then for its grid to list the photos, and taps each. */
	public static void choose(AppDriver app, File... photos) {
		ImageAlbumChildActivity album = app.waitForTop(ImageAlbumChildActivity.class, AppTest.TIMEOUT);
		choose(app, (GridView) album.findViewById(R.id.image_album_child_gridview), photos);
	}
}
