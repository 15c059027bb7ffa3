package com.evlenix.papertape.android.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import com.evlenix.papertape.android.AppDriver;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.register.MediaLibrary;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * Photos for the tests: small one-colour JPEGs, on the device (in a folder of its storage, indexed
 * by its media library) or as the bytes a phone uploads; and the picker's grid cells.
 */
public class Photos {
	private final MediaLibrary mMedia;

	/** The device's storage mounted, with a media library. */
	public Photos() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		mMedia = MediaLibrary.install();
	}

	/** A one-colour JPEG. */
	public static byte[] jpeg(int color) {
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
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

	/** Colours as near as JPEG keeps them. */
	public static boolean near(int expected, int actual) {
		return Math.abs(((expected >> 16) & 0xff) - ((actual >> 16) & 0xff)) < 24
				&& Math.abs(((expected >> 8) & 0xff) - ((actual >> 8) & 0xff)) < 24
				&& Math.abs((expected & 0xff) - (actual & 0xff)) < 24;
	}

	/** A photo in the folder (under DCIM) of the device's storage, in the media library. */
	public File add(String folder, String name, int color) throws IOException {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folder);
		assertTrue(dir.isDirectory() || dir.mkdirs());
		File file = new File(dir, name);
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(jpeg(color));
		} finally {
			out.close();
		}
		mMedia.addImage(file);
		return file;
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

	/** Waits for the picker's grid to list the photos, and taps each. */
	public static void choose(final AppDriver app, final GridView grid, File... photos) {
		for (final File photo : photos) {
			app.waitFor(photo.getName() + " in the album", () -> cell(app, grid, photo) != null, 10000);
			app.click(cell(app, grid, photo));
		}
	}
}
