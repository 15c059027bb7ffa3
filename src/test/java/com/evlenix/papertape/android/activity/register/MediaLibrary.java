package com.evlenix.papertape.android.activity.register;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The phone's media library (MediaStore, content://media) for the tests: the pictures in the
 * device's storage that it has indexed, oldest first, with their folder and type. It keeps no
 * thumbnails.
 */
public class MediaLibrary extends ContentProvider {
	private final List<File> mImages = new ArrayList<File>();

	/** Puts the library on the device. */
	public static MediaLibrary install() {
		return Robolectric.setupContentProvider(MediaLibrary.class, MediaStore.AUTHORITY);
	}

	/** Indexes a picture file in the device's storage. */
	public void addImage(File file) {
		mImages.add(file);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(projection);
		if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
			return cursor;
		}
		for (int i = 0; i < mImages.size(); i++) {
			File f = mImages.get(i);
			Object[] row = new Object[projection.length];
			for (int c = 0; c < projection.length; c++) {
				String column = projection[c];
				row[c] = MediaStore.Images.Media.DATA.equals(column) ? f.getAbsolutePath()
						: MediaStore.Images.Media.BUCKET_DISPLAY_NAME.equals(column) ? f.getParentFile().getName()
						: MediaStore.Images.Media.MIME_TYPE.equals(column) ? (f.getName().endsWith(".png") ? "image/png" : "image/jpeg")
						: MediaStore.Images.Media._ID.equals(column) ? (Object) (i + 1) : null;
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	/**
	 * The media scanner, as the system asks it for a file handed to another app (a camera's
	 * output): indexes the file and gives its content URI.
	 */
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		if (!"scan_file".equals(method) || arg == null) {
			return null;
		}
		File file = new File(arg);
		if (!mImages.contains(file)) {
			mImages.add(file);
		}
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mImages.indexOf(file) + 1));
		return out;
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
