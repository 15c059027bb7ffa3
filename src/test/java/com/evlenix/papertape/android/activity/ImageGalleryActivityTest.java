/*
 * Opens the photo wall from the Me tab and checks what its grid lists and what sharing through its
 * header camera button does. Chosen local files join the grid at once as file URIs, while a
 * dynamic carrying them is published to the backend. A choice of ten is cut to nine by the picker
 * itself. openWall and grid reach and read the screen. share walks the picker and returns once the
 * wall is on top again, so later assertions see the state straight after sharing.
 */
package com.evlenix.papertape.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.GridView;

import com.evlenix.papertape.android.AppTest;
import com.evlenix.papertape.android.Photos;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.DynamicApi;
import server.User;

/** The photo wall (我 → 照片墙): the photos of one's dynamics, and new ones shared from it. */
public class ImageGalleryActivityTest extends AppTest {

	private ImageGalleryActivity openWall(User me) {
		MainTabActivity main = loginAs(me);
		app.click(main.findViewById(R.id.maintab_layout_tab_me));
		app.click(main.findViewById(R.id.maintab_setting_layout_photowall));
		return app.waitForTop(ImageGalleryActivity.class, TIMEOUT);
	}

	private static GridView grid(ImageGalleryActivity wall) {
		return ((PullToRefreshGridView) wall.findViewById(R.id.imagegallery_gv_gallery)).getRefreshableView();
	}

	/** Shares the photos from the wall's camera button, through the picker. */
	private void share(ImageGalleryActivity wall, File... photos) {
		app.click(wall.findViewById(R.id.imagegallery_headerlayout).findViewById(R.id.mainheader_right_layout));
		Photos.choose(app, photos);
		app.clickText("完成");
		// Waiting for the wall on top again makes the share's toast and grid changes ready to
		// check.
		app.waitForTop(ImageGalleryActivity.class, TIMEOUT);
	}

	@Test
	public void theWallShowsOnesPhotosAndTheCameraSharesNewOnesAsADynamic() throws Exception {
		Photos photos = new Photos();
		File green = photos.add("Camera", "IMG_1.jpg", Color.GREEN);
		File yellow = photos.add("Camera", "IMG_2.jpg", Color.YELLOW);
		User me = addUser("13800000001", "小明");
		// The backend's older dynamic supplies the two photos the wall first lists; the two camera
		// files exist only for the picker.
		backend.dynamics.post(me, "旧照片", Photos.jpeg(Color.RED), Photos.jpeg(Color.BLUE));
		ImageGalleryActivity wall = openWall(me);
		GridView grid = grid(wall);
		app.waitFor("two photos on the wall", () -> grid.getCount() == 2, TIMEOUT);

		share(wall, green, yellow);
		assertEquals(wall.getString(R.string.prompt_dynamic_photo_uploading), app.latestToast());
		// The grid grows from 2 to 4 before the upload is confirmed, and its first entry is a
		// local file URI, so new photos are placed ahead of the old ones.
		assertEquals("the new photos at once, first", 4, grid.getCount());
		assertTrue(String.valueOf(grid.getItemAtPosition(0)).startsWith("file://"));
		app.waitFor("the dynamic published", () -> backend.dynamics.dynamicsOf(me.uid).size() == 2, TIMEOUT);
		// Index 0 is the newest dynamic, the one just shared.
		DynamicApi.Dynamic shared = backend.dynamics.dynamicsOf(me.uid).get(0);
		assertEquals("分享照片", shared.content);
		assertEquals(2, shared.photoList().size());
		assertEquals(4, me.album.size());
		// The album's first two entries are the shared photos, so new uploads also go to the front
		// of the album.
		assertEquals(shared.photoList(), me.album.subList(0, 2));
	}

	@Test
	public void onlyTheFirstNinePhotosChosenAreShared() throws Exception {
		Photos photos = new Photos();
		File[] ten = new File[10];
		for (int i = 0; i < 10; i++) {
			// Red runs 0, 20, up to 180 across the ten files, so each file's colour differs.
			ten[i] = photos.add("Camera", "IMG_" + i + ".jpg", Color.rgb(20 * i, 100, 100));
		}
		User me = addUser("13800000001", "小明");
		ImageGalleryActivity wall = openWall(me);

		// the picker refuses the tenth, so the wall has none to drop and no overload to report
		share(wall, ten);
		assertFalse(ShadowToast.showedToast(wall.getString(R.string.prompt_dynamic_photo_overloading)));
		assertEquals(9, grid(wall).getCount());
		app.waitFor("the dynamic published", () -> backend.dynamics.dynamicsOf(me.uid).size() == 1, TIMEOUT);
		List<String> shared = backend.dynamics.dynamicsOf(me.uid).get(0).photoList();
		assertEquals(9, shared.size());
	}
}
