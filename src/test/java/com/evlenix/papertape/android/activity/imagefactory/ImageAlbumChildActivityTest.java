/*
 * Walks the friend circle's photo dynamic from picking to sending. Photos writes pictures into the
 * device gallery, and the picker switches folders and counts choices on its preview button. The
 * preview browser gets the chosen photos. The camera tile is answered with a file written at
 * PhotoUtils.CameraImagePath. Finally the send must reach the backend with three photos. Grid
 * items are compared as path strings, with an empty string standing for a tile that is not a
 * photo.
 */
package com.evlenix.papertape.android.activity.imagefactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.evlenix.papertape.android.AppTest;
import com.evlenix.papertape.android.Photos;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.FriendCircleActivity;
import com.evlenix.papertape.android.activity.FriendCircleWriteDynamicActivity;
import com.evlenix.papertape.android.activity.ImageBrowserActivity;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.entity.ImageAlbumEntity;
import com.evlenix.papertape.android.util.PhotoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import server.User;

/** The photo picker, as the friend circle's photo dynamic opens it (several photos, up to nine). */
public class ImageAlbumChildActivityTest extends AppTest {

	/**
	 * Labels each folder by its name and image count. It is used only in the message when
	 * openFolder cannot find a folder.
	 */
	private static List<String> folders(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			ImageAlbumEntity album = (ImageAlbumEntity) list.getItemAtPosition(i);
			names.add(album.getFolderName() + " " + album.getImageCounts());
		}
		return names;
	}

	/** Opens the folder list from the bottom button and taps the folder. */
	private void openFolder(ImageAlbumChildActivity picker, String name) {
		// The bottom directory button shows the folder list, which must be visible before one of
		// its rows can be clicked.
		app.click(picker.findViewById(R.id.album_child_foot_btn_directory));
		ListView list = (ListView) picker.findViewById(R.id.image_album_child_directory_list);
		assertTrue(list.isShown());
		for (int i = 0; i < list.getCount(); i++) {
			if (name.equals(((ImageAlbumEntity) list.getItemAtPosition(i)).getFolderName())) {
				// performItemClick needs the child view, so the adapter index is turned into a
				// child index by subtracting the first visible position.
				list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
				app.pump();
				return;
			}
		}
		throw new AssertionError("no folder " + name + " in " + folders(list));
	}

	/**
	 * Returns the raw adapter items, so a photo appears as its absolute path and a camera or add
	 * tile as an empty string.
	 */
	private static List<Object> items(GridView grid) {
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < grid.getCount(); i++) {
			items.add(grid.getItemAtPosition(i));
		}
		return items;
	}

	@Test
	public void thePickerShowsFoldersChoosesSeveralPreviewsThemAndTakesAPhoto() throws Exception {
		Photos photos = new Photos();
		File beach = photos.add("Camera", "IMG_1.jpg", Color.YELLOW);
		File park = photos.add("Camera", "IMG_2.jpg", Color.GREEN);
		File shot = photos.add("Screenshots", "SHOT_1.jpg", Color.GRAY);
		User me = addUser("13800000001", "小明");
		MainTabActivity main = loginAs(me);
		app.click(main.findViewById(R.id.maintab_layout_tab_discovery));
		app.click(main.findViewById(R.id.discovery_layout_friendgroup));
		FriendCircleActivity circle = app.waitForTop(FriendCircleActivity.class, TIMEOUT);
		app.click(circle.findViewById(R.id.friend_circle_mhl_header).findViewById(R.id.mainheader_right_layout));

		// all pictures, newest first, after the camera
		final ImageAlbumChildActivity picker = app.waitForTop(ImageAlbumChildActivity.class, TIMEOUT);
		final GridView grid = (GridView) picker.findViewById(R.id.image_album_child_gridview);
		// Four items means the camera tile plus the three photos.
		app.waitFor("the pictures", () -> grid.getCount() == 4, TIMEOUT);
		// The photos come newest first (shot, park, beach), the reverse of the order Photos.add
		// wrote them.
		assertEquals(Arrays.asList("", shot.getAbsolutePath(), park.getAbsolutePath(), beach.getAbsolutePath()), items(grid));

		openFolder(picker, "Screenshots");
		// The Screenshots folder holds only its one picture and no camera tile.
		assertEquals(Arrays.<Object>asList(shot.getAbsolutePath()), items(grid));
		Photos.choose(app, grid, shot);
		Button preview = (Button) picker.findViewById(R.id.album_child_foot_btn_preview);
		assertEquals("预览(1/9)", preview.getText().toString());
		openFolder(picker, "所有图片");
		Photos.choose(app, grid, beach);
		// A choice made in one folder is kept after switching to another, so the count goes from 1
		// to 2 out of the maximum.
		assertEquals("预览(2/9)", preview.getText().toString());

		app.click(preview);
		ImageBrowserActivity browser = app.waitForTop(ImageBrowserActivity.class, TIMEOUT);
		assertEquals(Arrays.asList("file://" + shot.getAbsolutePath(), "file://" + beach.getAbsolutePath()),
				browser.getIntent().getStringArrayListExtra("photoNames"));
		app.back();
		assertEquals(picker, app.top());

		app.clickText("完成");
		FriendCircleWriteDynamicActivity write = app.waitForTop(FriendCircleWriteDynamicActivity.class, TIMEOUT);
		GridView chosen = (GridView) write.findViewById(R.id.friend_circle_write_dynamic_gv_photos);
		// The write screen's grid starts with the add tile, followed by the chosen paths in the
		// order they were chosen.
		assertEquals(Arrays.asList("", shot.getAbsolutePath(), beach.getAbsolutePath()), items(chosen));

		// the add tile opens the picker again, and its camera tile the camera
		chosen.performItemClick(chosen.getChildAt(0), 0, 0);
		app.pump();
		ImageAlbumChildActivity again = app.waitForTop(ImageAlbumChildActivity.class, TIMEOUT);
		GridView againGrid = (GridView) again.findViewById(R.id.image_album_child_gridview);
		// The wait also requires child views, because getChildAt(0) needs the grid laid out.
		app.waitFor("the pictures", () -> againGrid.getCount() == 4 && againGrid.getChildCount() > 0, TIMEOUT);
		// Tile 0 of the picker is the camera, and tapping its thumbnail sends an image-capture
		// intent outside the app.
		app.click(againGrid.getChildAt(0).findViewById(R.id.listitem_image_album_child_miv_thumb));
		Intent camera = app.outsideIntents().get(app.outsideIntents().size() - 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera writes the photo to the file the app named
		File taken = new File(PhotoUtils.CameraImagePath);
		// The test acts as the camera: it writes a magenta JPEG to the path the app named, then
		// answers the intent with RESULT_OK and no data.
		Photos.write(taken, Photos.jpeg(Color.MAGENTA));
		app.replyToOutside(camera, Activity.RESULT_OK, null);
		app.waitForTop(FriendCircleWriteDynamicActivity.class, TIMEOUT);
		// The taken photo is added after the two chosen ones. Its colour is compared with
		// Photos.near rather than exactly, because JPEG is lossy.
		assertEquals(Arrays.asList("", shot.getAbsolutePath(), beach.getAbsolutePath(), taken.getAbsolutePath()), items(chosen));
		assertTrue("the photo taken", Photos.near(Color.MAGENTA, Photos.colorOf(taken)));

		// Send is clicked again on each poll while the write screen stays on top, so a click made
		// before the screen is ready is retried until the circle is back on top.
		app.waitFor("the dynamic sent", () -> {
			if (app.top() == write) {
				app.clickText("发送");
			}
			return app.top() == circle;
		}, TIMEOUT);
		// The backend must record three photos for the dynamic: the two chosen and the one taken.
		app.waitFor("the three photos at the server", () -> !backend.dynamics.dynamicsOf(me.uid).isEmpty()
				&& backend.dynamics.dynamicsOf(me.uid).get(0).photoList().size() == 3, TIMEOUT);
	}
}
