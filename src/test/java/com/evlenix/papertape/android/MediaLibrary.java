package com.evlenix.papertape.android;

import android.content.ContentUris;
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
public class MediaLibrary extends DeviceProvider {
	private final List<File> mImages = new ArrayList<File>();

	/** Puts the library on the device. */
	public static MediaLibrary install() {
		return Robolectric.setupContentProvider(MediaLibrary.class, MediaStore.AUTHORITY);
	}

	/** Indexes a picture file in the device's storage. */
	public synchronized void addImage(File file) {
		mImages.add(file);
	}

	/** The file one of the library's content URIs stands for. */
	public synchronized File fileOf(Uri uri) {
		return mImages.get((int) ContentUris.parseId(uri) - 1);
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(projection);
		if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
			return cursor;
		}
		for (int i = 0; i < mImages.size(); i++) {
			final File f = mImages.get(i);
			final int id = i + 1;
			addRow(cursor, column -> MediaStore.Images.Media.DATA.equals(column) ? f.getAbsolutePath()
					: MediaStore.Images.Media.BUCKET_DISPLAY_NAME.equals(column) ? f.getParentFile().getName()
					: MediaStore.Images.Media.MIME_TYPE.equals(column) ? (f.getName().endsWith(".png") ? "image/png" : "image/jpeg")
					: MediaStore.Images.Media._ID.equals(column) ? (Object) id : null);
		}
		return cursor;
	}

	/**
	 * The media scanner, as the system asks it for a file handed to another app (a camera's
	 * output): indexes the file and gives its content URI.
	 */
	@Override
	public synchronized Bundle call(String method, String arg, Bundle extras) {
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
}
