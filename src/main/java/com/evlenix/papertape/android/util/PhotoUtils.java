/*
 * Launches the activities that produce photos, namely the in-app album picker, the system camera,
 * the Crop library and a system image editor, and provides helpers to read, scale, compose and
 * save bitmaps. Each launcher uses startActivityForResult, so the caller's result handler must
 * tell the request codes apart. For the camera, the output path is recorded in the static
 * CameraImagePath between takePicture and the result. Scaled decoding goes through decodeFile,
 * which first subsamples by a power of two and then scales exactly to the requested long side.
 */
package com.evlenix.papertape.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.activity.imagefactory.ImageAlbumChildActivity;
import com.soundcloud.android.crop.Crop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * 照片的选取、拍照、裁剪和处理。
 * <p>
 * 结果由 BasePhotoHandlingActivity.onActivityResult 接收：相册为请求码 20（单选时 extra "path"，
 * 多选时 "selectedPaths"），拍照为 21（路径在 CameraImagePath），裁剪为 Crop.REQUEST_CROP，
 * 滤镜为 22（extra "path"）。
 */
public class PhotoUtils {
	/**
	 * The receiving activity compares its result request code against these values.
	 */
	public static final int REQUEST_ALBUM = 20;
	public static final int REQUEST_CAMERA = 21;
	public static final int REQUEST_FILTER = 22;

	/**
	 * 最近一次拍照的输出文件路径
	 */
	public static String CameraImagePath;

	/**
	 * 上传前压缩时，图片长边的最大像素数和 JPEG 质量
	 */
	private static final int COMPRESS_MAX_SIDE = 1280;
	/**
	 * JPEG quality on Bitmap.compress's 0–100 scale.
	 */
	private static final int COMPRESS_QUALITY = 80;
	/**
	 * 预览图长边的最大像素数
	 */
	private static final int THUMBNAIL_MAX_SIDE = 400;
	/**
	 * 群头像：每个小头像的边长和间隔（dp）
	 */
	private static final int GROUP_CELL_DIP = 40;
	/**
	 * Both sizes are in dp and are converted to pixels with DensityUtils.dip2px in
	 * createGroupImage.
	 */
	private static final int GROUP_GAP_DIP = 2;

	/**
	 * 单选一张照片
	 */
	public static void selectPhoto(Activity activity) {
		selectPhoto(activity, true, 1);
	}

	/**
	 * 打开相册，single 为单选；多选时最多 maxCount 张
	 */
	public static void selectPhoto(Activity activity, boolean single, int maxCount) {
		Intent intent = new Intent(activity, ImageAlbumChildActivity.class);
		// Extras read by ImageAlbumChildActivity; maxCount is sent even in single-selection mode.
		intent.putExtra("isSingleSelection", single);
		intent.putExtra("selectedPhotosCount", maxCount);
		activity.startActivityForResult(intent, REQUEST_ALBUM);
	}

	/**
	 * 拍照，照片写到图片目录下的新文件，路径记在 CameraImagePath
	 */
	public static void takePicture(Activity activity) {
		File file = new File(getPhotoDirectory(activity), "IMG_"
				+ new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg");
		// The path is stored before launching because the camera writes to EXTRA_OUTPUT and the
		// result handler reads the static to find the file; each call overwrites it.
		CameraImagePath = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * 把照片裁成正方形，输出到缓存目录的新文件
	 */
	public static void cropPhoto(Activity activity, String path) {
		Uri source = Uri.fromFile(new File(path));
		// A millisecond timestamp in the cache directory gives each crop its own output file.
		Uri destination = Uri.fromFile(new File(activity.getCacheDir(), "crop_"
				+ System.currentTimeMillis() + ".jpg"));
		// asSquare fixes a 1:1 aspect ratio; Crop starts its activity for a result delivered to
		// this activity.
		Crop.of(source, destination).asSquare().start(activity);
	}

	/**
	 * 交给系统的图片编辑程序处理（本应用没有滤镜界面），结果按请求码 22 返回
	 */
	public static void fliterPhoto(Activity activity, String path) {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
		activity.startActivityForResult(intent, REQUEST_FILTER);
	}

	/**
	 * 让媒体库收录该文件
	 */
	public static void updateGalleryPhoto(Context context, String path) {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		// The application context keeps the scan independent of the activity; a null MIME type
		// lets the scanner infer the type from the extension, and no callback is requested.
		MediaScannerConnection.scanFile(context.getApplicationContext(), new String[] { path }, null, null);
	}

	/**
	 * 重新扫描照片目录，让新拍的照片出现在相册里
	 */
	public static void updateAllScan(Context context) {
		File dir = getPhotoDirectory(context);
		// listFiles returns null for an unreadable directory; subdirectories are included in the
		// scan list.
		File[] files = dir.listFiles();
		if (files == null || files.length == 0) {
			return;
		}
		String[] paths = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			paths[i] = files[i].getAbsolutePath();
		}
		MediaScannerConnection.scanFile(context.getApplicationContext(), paths, null, null);
	}

	public static byte[] getBitmapBytes(String path) {
		return getBitmapBytes(path, false);
	}

	/**
	 * 读取照片用于上传。compress 为 true 时缩到长边不超过 1280 像素并压成 JPEG，否则原样读取文件。
	 * 路径为空或读不出来时返回 null。
	 */
	public static byte[] getBitmapBytes(String path, boolean compress) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		if (path.startsWith("file://")) {
			path = Uri.parse(path).getPath();
		}
		if (!compress) {
			return FileUtils.File2Bytes(path);
		}
		// Example: a 4000×3000 photo is subsampled by 2 to 2000×1500 and then scaled by 0.64 to
		// 1280×960.
		Bitmap bitmap = decodeFile(path, COMPRESS_MAX_SIDE);
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, out);
		// The bitmap is not returned, so its pixel memory is released right after compressing.
		bitmap.recycle();
		return out.toByteArray();
	}

	/**
	 * 本应用照片目录下的照片，新的在前；asUri 为 true 时给出 file:// 地址，否则给出路径
	 */
	public static ArrayList<String> getPhotoList(boolean asUri) {
		ArrayList<String> list = new ArrayList<String>();
		// Uses the application instance as the context, so no Context parameter is needed.
		File[] files = getPhotoDirectory(BaseApplication.getInstance()).listFiles();
		if (files == null) {
			return list;
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File lhs, File rhs) {
				// Sorts newest first; Long.compareTo avoids the overflow that subtracting
				// timestamps could cause.
				return Long.valueOf(rhs.lastModified()).compareTo(lhs.lastModified());
			}
		});
		for (File file : files) {
			// Subdirectories are left out of the list.
			if (file.isFile()) {
				list.add(asUri ? Uri.fromFile(file).toString() : file.getAbsolutePath());
			}
		}
		return list;
	}

	/**
	 * 读出照片；thumbnail 为 true 时缩成长边不超过 400 像素的预览图。读不出来时返回 null。
	 */
	public static Bitmap getBitmapFromFile(String path, boolean thumbnail) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		// maxSide 0 makes decodeFile load the full-size image.
		return decodeFile(path, thumbnail ? THUMBNAIL_MAX_SIDE : 0);
	}

	/**
	 * 读出图片资源，用 RGB_565 以省内存
	 */
	public static Bitmap readBitmapById(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream in = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 把多个头像拼成一个正方形的群头像：1 个占满，2 到 4 个排成两列，更多的排成三列
	 */
	public static Bitmap createGroupImage(Context context, Bitmap[] bitmaps) {
		int count = 0;
		for (Bitmap bitmap : bitmaps) {
			if (bitmap != null) {
				count++;
			}
		}
		// Examples: 1 bitmap gives 1 column and 1 row, 3 give 2 columns and 2 rows, 5 give 3
		// columns and 2 rows; 0 gives a plain gray square with one empty cell's worth of space.
		int columns = count <= 1 ? 1 : (count <= 4 ? 2 : 3);
		int rows = (Math.max(count, 1) + columns - 1) / columns;
		int cell = DensityUtils.dip2px(context, GROUP_CELL_DIP);
		int gap = DensityUtils.dip2px(context, GROUP_GAP_DIP);
		// With 2 columns, cell 40 and gap 2 at density 1, the side is 2×40 + 3×2 = 86.
		int side = columns * cell + (columns + 1) * gap;

		Bitmap group = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(group);
		canvas.drawColor(Color.LTGRAY);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		// 竖直方向居中
		int top = (side - rows * cell - (rows - 1) * gap) / 2;
		// index counts only non-null bitmaps, so nulls in the array leave no holes in the grid.
		int index = 0;
		for (Bitmap bitmap : bitmaps) {
			if (bitmap == null) {
				continue;
			}
			int row = index / columns;
			int column = index % columns;
			// 最后一行不满时水平居中
			int inRow = Math.min(columns, count - row * columns);
			// Continuing the 86-pixel example with 3 bitmaps: row 0 holds 2, so its cells start at
			// (86−80−2)/2 = 2 and 44; row 1 holds 1, so its cell starts at (86−40)/2 = 23.
			int left = (side - inRow * cell - (inRow - 1) * gap) / 2 + column * (cell + gap);
			int y = top + row * (cell + gap);
			// A null source rectangle draws the whole bitmap, scaled into the cell.
			canvas.drawBitmap(bitmap, null, new Rect(left, y, left + cell, y + cell), paint);
			index++;
		}
		return group;
	}

	public static byte[] Bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 is ignored.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * 圆角图片，pixels 为圆角半径
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// Starts from a fully transparent canvas so the corners outside the rounded rectangle stay
		// clear.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.BLACK);
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		// SRC_IN keeps the photo's pixels only where the rounded rectangle was already drawn, so
		// the rectangle must be drawn before the bitmap.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	public static float getFontlength(Paint paint, String text) {
		return paint.measureText(text);
	}

	public static float getFontHeight(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		// ascent is negative, so descent − ascent is the full line height.
		return fm.descent - fm.ascent;
	}

	/**
	 * 文字顶端到基线的距离
	 */
	public static float getFontLeading(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		// −ascent is the height above the baseline, and leading adds the extra line spacing above
		// it.
		return fm.leading - fm.ascent;
	}

	/**
	 * 把图片复制到公共图片目录并让媒体库收录
	 */
	public static void copyToSDCard(Context context, String path) {
		if (path.startsWith("file://")) {
			path = Uri.parse(path).getPath();
		}
		File source = new File(path);
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		String name = source.getName();
		// Names without an extension get ".jpg" so the media scanner can tell the file type.
		if (name.indexOf('.') < 0) {
			name = name + ".jpg";
		}
		// The timestamp prefix keeps an earlier copy with the same name from being overwritten.
		File target = new File(dir, System.currentTimeMillis() + "_" + name);
		// The checks run in order: a directory must exist or be created before copying, and the
		// gallery scan and success toast happen only after the copy succeeds.
		if (dir != null && (dir.exists() || dir.mkdirs()) && copyFile(source, target)) {
			updateGalleryPhoto(context, target.getAbsolutePath());
			Toast.makeText(context, "图片已保存到" + dir.getAbsolutePath(), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
		}
	}

	private static boolean copyFile(File source, File target) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(source);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				// Both streams are closed here, on success and failure alike.
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 照片目录：外部存储可用时在应用的外部图片目录，否则在内部存储
	 */
	private static File getPhotoDirectory(Context context) {
		// getExternalFilesDir returns null when external storage is unavailable; the fallback is a
		// "pictures" folder in internal storage.
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = new File(context.getFilesDir(), "pictures");
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * maxSide 大于 0 时按 2 的幂缩小，使长边不超过 maxSide
	 */
	private static Bitmap decodeFile(String path, int maxSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (maxSide > 0) {
			// The bounds-only pass reads the dimensions without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int side = Math.max(options.outWidth, options.outHeight);
			int sampleSize = 1;
			// Finds the largest power of two that keeps side/sampleSize at or above maxSide. For
			// 3000 and 400: 3000/2 = 1500 gives 2, 3000/4 = 750 gives 4, and 3000/8 = 375 stops,
			// so the image decodes at 750 and is then scaled to 400.
			while (side / (sampleSize * 2) >= maxSide) {
				sampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null || maxSide <= 0) {
			return bitmap;
		}
		int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (side <= maxSide) {
			return bitmap;
		}
		float scale = (float) maxSide / side;
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
				Math.round(bitmap.getHeight() * scale), true);
		// createScaledBitmap can return the same object when the size does not change; recycling
		// that object would destroy the result.
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}
}
