/*
 * Wraps two SessionImageLoader instances with four preset Universal Image Loader options, so
 * callers choose memory-only or memory-and-disk caching, and power-of-two or exact-size decoding,
 * by picking a method. Most display methods pass the URL through getAbsoluteUrl and hand it, with
 * a preset, to the steady loader, while the two ByGetMethod variants use the volatile one.
 * displayHuanxinImage does its own downloads: it fetches with a private HTTP client inside a
 * pooled Runnable, streams the body to a local path with inputstreamToFile, and posts the display
 * or the failure back to the view. getBitmapFile exports a loaded bitmap to a new cache file, and
 * the remaining static helpers copy streams and close them quietly.
 */
package com.evlenix.papertape.android.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.imagefactory.NativeImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class NetworkImageLoader {
	/**
	 * Backs every loader call here except the two ByGetMethod display methods, and it is the only
	 * loader that initializeParams configures.
	 */
	public static final SessionImageLoader SteadyImageLoader = SessionImageLoader
			.getInstance();
	/**
	 * Used only by displayMemoryCacheByGetMethod and displayDuplexCacheByGetMethod.
	 */
	public static final SessionImageLoader VolatileImageLoader = SessionImageLoader
			.getVolatileInstance();

	/**
	 * Memory-only preset: it shows a placeholder while loading and an error drawable on failure,
	 * subsamples by powers of two, and decodes to RGB_565, which takes 2 bytes per pixel and has
	 * no alpha channel.
	 */
	private static DisplayImageOptions MemoryCacheOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_friends_sends_pictures_no)
			.showImageOnFail(R.drawable.ic_pictures_error)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.resetViewBeforeLoading(false).cacheInMemory(true)
			.cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * Same as MemoryCacheOptions except for EXACTLY scaling, which scales the decoded image down
	 * to the exact target size instead of the nearest power-of-two sample.
	 */
	private static DisplayImageOptions MemoryCacheExactSizeOption = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_friends_sends_pictures_no)
			.showImageOnFail(R.drawable.ic_pictures_error)
			.imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(false)
			.cacheInMemory(true).cacheOnDisk(false)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * Like MemoryCacheOptions but also caches on disk, so a later load can skip the network after
	 * the memory entry has been evicted.
	 */
	private static DisplayImageOptions DuplexCacheOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_friends_sends_pictures_no)
			.showImageOnFail(R.drawable.ic_pictures_error)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	private static DisplayImageOptions DuplexCacheExactSizeOption = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_friends_sends_pictures_no)
			.showImageOnFail(R.drawable.ic_pictures_error)
			.imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(false)
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * The base URL and headers go only to the steady loader; nothing here configures the volatile
	 * loader.
	 */
	public static void initializeParams(String baseServerUrl,
			Map<String, String> baseServerHeaders) {
		SteadyImageLoader.initializeParams(baseServerUrl, baseServerHeaders);
	}

	public static void removeCache(String imageUrl) {
		String absUrl = getAbsoluteUrl(imageUrl);
		SteadyImageLoader.removeCache(absUrl);
	}

	/**
	 * Returns the path of a file holding the image, or null. With isHuanxin set, imageUrl is taken
	 * as a local path and is returned only when it passes the emptiness check and the file exists,
	 * and no loading happens.
	 */
	public static String getBitmapFile(boolean memoryCacheOnly, boolean isHuanxin,
			String imageUrl, ImageView view) {
		if (isHuanxin) {
			if (!TextUtils.isEmpty(imageUrl) && new File(imageUrl).exists()) {
				return imageUrl;
			} else {
				return null;
			}

		}
		// Otherwise the bitmap comes from the steady loader with the memory-only preset or the
		// memory-and-disk preset, and the view is passed along.
		Bitmap bitmap;
		if (memoryCacheOnly) {
			bitmap = SteadyImageLoader.getUrlBitmap(MemoryCacheOptions,
					imageUrl, view);
		} else {
			bitmap = SteadyImageLoader.getUrlBitmap(DuplexCacheOptions,
					imageUrl, view);
		}

		if (bitmap != null) {
			// The bitmap is written to a new file in the cache directory, with external storage
			// preferred, named by the current millisecond time, so each successful call adds one
			// more file.
			File dir = StorageUtils.getCacheDirectory(
					BaseApplication.getInstance(), true);
			String filepath = dir.getPath() + File.separator
					+ System.currentTimeMillis() + ".jpg";
			FileOutputStream out = null;
			// Any exception is printed and the method falls through to return null. The finally
			// block closes the stream a second time, which closeQuietly tolerates.
			try {
				out = new FileOutputStream(new File(filepath));
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.flush();
				out.close();
				return filepath;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(out);
			}
		}
		return null;
	}

	public static void setCache(String imageUrl, ImageView imageView,
			byte[] imageBytes) {
		SteadyImageLoader.setCache(imageUrl, imageView, imageBytes);
	}

	/**
	 * Looks up the disk cache by the raw URL and returns the cached file's absolute path, or null
	 * when nothing is stored under that key.
	 */
	public static String getCacheFilePath(String imageUrl) {
		File file = SteadyImageLoader.getDiskCache().get(imageUrl);

		return file != null ? file.getAbsolutePath() : null;
	}

	public static void clearVolatileDiskCache() {
	}

	public static void displayMemoryCache(String imageUrl, ImageView imageAware) {
		displayMemoryCache(imageUrl, imageAware, null);
	}

	public static void loadImage(String imageUrl,
			ImageLoadingListener imageLoadingListener) {
		SteadyImageLoader.loadImage(imageUrl, imageLoadingListener);
	}

	public static void displayMemoryCache(String imageUrl, ImageView imageAware,
			ImageLoadingListener listener) {
		String absUrl = getAbsoluteUrl(imageUrl);
		SteadyImageLoader.displayImage(absUrl, imageAware, MemoryCacheOptions,
				listener);
	}

	public static void displayMemoryCache(String imageUrl,
			ImageView imageAware, ImageLoadingListener imageLoadingListener,
			ImageLoadingProgressListener progressListener) {
		String absUrl = getAbsoluteUrl(imageUrl);
		SteadyImageLoader.displayImage(absUrl, imageAware, MemoryCacheOptions,
				imageLoadingListener, progressListener);
	}

	public static void displayMemoryCacheExactSize(String imageUrl,
			ImageView imageAware, ImageLoadingListener imageLoadingListener,
			ImageLoadingProgressListener progressListener) {
		String absUrl = getAbsoluteUrl(imageUrl);
		SteadyImageLoader.displayImage(absUrl, imageAware,
				MemoryCacheExactSizeOption, imageLoadingListener,
				progressListener);
	}

	public static void displayDuplexCache(String imageUrl, ImageView imageAware) {
		displayDuplexCache(imageUrl, imageAware, null);
	}

	/**
	 * Builds fresh options on each call by cloning the disk preset and replacing only the loading
	 * placeholder, so the shared preset itself never changes.
	 */
	public static void displayDuplexCache(String imageUrl,
			ImageView imageAware, int placeHolderDrawableId) {
		String absUrl = getAbsoluteUrl(imageUrl);
		SteadyImageLoader.displayImage(absUrl, imageAware,
				new DisplayImageOptions.Builder().cloneFrom(DuplexCacheOptions)
						.showImageOnLoading(placeHolderDrawableId).build(),
				(ImageLoadingListener) null);
	}

	public static void displayDuplexCache(String imageUrl,
			ImageView imageAware, ImageLoadingListener listener) {
		String absUrl = getAbsoluteUrl(imageUrl);
		SteadyImageLoader.displayImage(absUrl, imageAware, DuplexCacheOptions,
				listener);
	}

	public static void displayDuplexCacheExactSize(String imageUrl,
			ImageView imageAware, ImageLoadingListener listener) {
		String absUrl = getAbsoluteUrl(imageUrl);
		SteadyImageLoader.displayImage(absUrl, imageAware,
				DuplexCacheExactSizeOption, listener);
	}

	public static void displayDuplexCache(String imageUrl,
			ImageView imageAware, ImageLoadingListener imageLoadingListener,
			ImageLoadingProgressListener progressListener) {
		String absUrl = getAbsoluteUrl(imageUrl);
		SteadyImageLoader.displayImage(absUrl, imageAware, DuplexCacheOptions,
				imageLoadingListener, progressListener);
	}

	/**
	 * Same as the four-argument displayMemoryCache, but routed through the volatile loader.
	 */
	public static void displayMemoryCacheByGetMethod(String imageUrl,
			ImageView imageAware, ImageLoadingListener imageLoadingListener,
			ImageLoadingProgressListener progressListener) {
		String absUrl = getAbsoluteUrl(imageUrl);
		VolatileImageLoader.displayImage(absUrl, imageAware, MemoryCacheOptions,
				imageLoadingListener, progressListener);
	}

	/**
	 * Same as the four-argument displayDuplexCache, but routed through the volatile loader.
	 */
	public static void displayDuplexCacheByGetMethod(String imageUrl,
			ImageView imageAware, ImageLoadingListener imageLoadingListener,
			ImageLoadingProgressListener progressListener) {
		String absUrl = getAbsoluteUrl(imageUrl);
		VolatileImageLoader.displayImage(absUrl, imageAware, DuplexCacheOptions,
				imageLoadingListener, progressListener);
	}

	/**
	 * The loader gets no view in this call, so the wrapping listener sets the bitmap itself. The
	 * view is tagged with imageUrl under the R.layout.listitem_friend_circle key before loading,
	 * and a later call on the same view overwrites that tag.
	 */
	public static void displayDuplexCacheWithoutSizing(final String thumbnailUrl, final String imageUrl,
			final ImageView imageView,
			final ImageLoadingListener imageLoadingListener,
			final ImageLoadingProgressListener progressListener) {
		imageView.setTag(R.layout.listitem_friend_circle, imageUrl);
		SteadyImageLoader.displayImageWithoutSizing(thumbnailUrl, imageUrl,
				DuplexCacheOptions, new ImageLoadingListener() {

					// Each callback forwards to the caller's listener with imageView in place of
					// the view argument, and forwards nothing when no listener was given.
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						if (imageLoadingListener != null) {
							imageLoadingListener.onLoadingStarted(imageUri,
									imageView);
						}
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						if (imageLoadingListener != null) {
							imageLoadingListener.onLoadingFailed(imageUri,
									imageView, failReason);
						}
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// Applies the result only if the view's tag still names this imageUrl. If
						// the view was reused for another image in the meantime, the stale bitmap
						// and its callback are dropped. When it does apply, the caller's listener
						// runs before the bitmap is set.
						String saveImageUrl = (String) imageView
								.getTag(R.layout.listitem_friend_circle);
						if (TextUtils.equals(saveImageUrl, imageUrl)) {
							if (imageLoadingListener != null) {
								imageLoadingListener.onLoadingComplete(
										imageUri, imageView, loadedImage);
							}
							imageView.setImageBitmap(loadedImage);
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						if (imageLoadingListener != null) {
							imageLoadingListener.onLoadingCancelled(imageUri,
									imageView);
						}
					}
				}, progressListener);
	}

	/**
	 * Returns its argument unchanged, so every display and removal call keys caches and requests
	 * by the exact string the caller passed.
	 */
	private static String getAbsoluteUrl(String imageUrl) {
		return imageUrl;
	}

	/**
	 * Fades the view in over 300 ms once a non-null bitmap arrives; the view must be an ImageView,
	 * or the cast throws.
	 */
	public static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {

			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				FadeInBitmapDisplayer.animate(imageView, 300);
			}
		}
	}

	public static void displayHuanxinImage(final ImageView imageView,
			final String thumbnailUrl, final String imageUrl,
			final String secret, final ImageLoadingListener imageLoadingListener,
			final ImageLoadingProgressListener progressListener) {
		//看是否已经有图片缓存
		if (TextUtils.isEmpty(thumbnailUrl)
				|| !new File(thumbnailUrl).exists()) {
			//表示文件没有下载
			imageUrl.contains("/");
		} else {
			//已经下载了
			//缓存文件里面已经有了
			String url = "file://" + thumbnailUrl;
			displayMemoryCache(url, imageView, imageLoadingListener, progressListener);
			return;
		}
		//不存在文件，下载
		if (!TextUtils.isEmpty(thumbnailUrl)
				&& new File(thumbnailUrl).exists()) {
			//先删除以前的
			new File(thumbnailUrl).delete();
		}
		// Each call builds its own client, which the finally block shuts down after the single
		// request.
		final DefaultHttpClient httpclient = new DefaultHttpClient();
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("restrict-access", "true");
		if (!TextUtils.isEmpty(secret)) {
			headers.put("share-secret", secret);
		}

		String accessToken = "xxxxxxxx";
		headers.put("Authorization", "Bearer " + accessToken);
		headers.put("thumbnail", "false");
		headers.put("Accept", "application/octet-stream");

		final HttpGet httpGet = new HttpGet(imageUrl);
		for (Map.Entry<String, String> entry : headers.entrySet()) {
			httpGet.addHeader(entry.getKey(), entry.getValue());
		}
		// The download target is thumbnailUrl itself, so after a successful download the next call
		// with the same path takes the early-return branch.
		final String localFilePath = thumbnailUrl;
		// Network and file work run inside the Runnable given to
		// NativeImageLoader.runInThreadPool. Every view update is posted back with imageView.post,
		// which runs it on the UI thread.
		NativeImageLoader.runInThreadPool(new Runnable() {

			@Override
			public void run() {
				try {
					HttpResponse response = httpclient.execute(httpGet);
					HttpEntity entity = response.getEntity();

					// getContentLength is negative when the server sends no length, and
					// inputstreamToFile then accepts any byte count.
					long totalLength = entity.getContentLength();
					File file = new File(localFilePath);
					InputStream inputStream = entity.getContent();
					if (inputstreamToFile(inputStream, file, totalLength,
							imageUrl, imageView, progressListener)) {
						// Display goes through the memory-only preset, so the downloaded file is
						// decoded into the memory cache but never copied into the disk cache.
						final String localUri = "file://" + localFilePath;
						imageView.post(new Runnable() {
							public void run() {
								displayMemoryCache(localUri, imageView,
										imageLoadingListener, progressListener);
							}
						});

					} else {
						// The incomplete file is deleted so that the next call does not mistake it
						// for a finished download and take the early-return branch.
						if (file.exists()) {
							file.delete();
						}
						imageView.post(new Runnable() {
							public void run() {
								imageView
										.setImageResource(R.drawable.ic_pictures_error);
								if (imageLoadingListener != null) {
									imageLoadingListener.onLoadingFailed(imageUrl, imageView,
											new FailReason(FailReason.FailType.IO_ERROR, null));
								}
							}
						});
					}

				} catch (Exception e) {
					// The same cleanup runs on any exception, including a failed connection.
					// Errors from the delete itself are ignored so that the failure callback still
					// runs.
					try {
						File file = new File(localFilePath);
						if (file.exists())
							file.delete();
					} catch (Exception e2) {
					}
					e.printStackTrace();
					final FailReason failReason = new FailReason(
							FailReason.FailType.IO_ERROR, e);
					imageView.post(new Runnable() {
						public void run() {
							imageView
									.setImageResource(R.drawable.ic_pictures_error);
							if (imageLoadingListener != null) {
								imageLoadingListener.onLoadingFailed(imageUrl,
										imageView, failReason);
							}
						}
					});
				} finally {
					httpclient.getConnectionManager().shutdown();
				}
			}
		});
	}

	/**
	 * Reads the stream one byte at a time until its end and returns the bytes. An empty stream
	 * gives a zero-length array and any exception gives null. The input stream is left open.
	 */
	public static byte[] InputStreamToByte(InputStream is) {
		try {
			ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
			int ch;
			while ((ch = is.read()) != -1) {
				bytestream.write(ch);
			}
			byte imgdata[] = bytestream.toByteArray();
			bytestream.close();
			return imgdata;
		} catch (IOException e) {
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Copies ins into file in 2048-byte chunks and closes both streams on every path. Returns true
	 * when the length was unknown (totalBytes negative) or when the copied count equals
	 * totalBytes, and false on a mismatch or any exception.
	 */
	public static boolean inputstreamToFile(InputStream ins, File file,
			long totalBytes, String imageUri, ImageView view,
			ImageLoadingProgressListener progressListener) {
		OutputStream os = null;
		try {
			os = new FileOutputStream(file);
			int bytesRead = 0;
			int totalNumReaded = 0;
			byte[] buffer = new byte[2048];
			while ((bytesRead = ins.read(buffer, 0, 2048)) != -1) {
				os.write(buffer, 0, bytesRead);
				totalNumReaded += bytesRead;
				// Progress is sent only when there is a listener and a positive total, which also
				// avoids dividing by zero. The percent is truncated: 2048 of 5000 bytes gives
				// 40.96, reported as 40 of 100.
				if (progressListener != null && totalBytes > 0) {
					int limitTotalBytes = (int) ((float) totalNumReaded / totalBytes * 100.0F);
					progressListener.onProgressUpdate(imageUri, view,
							limitTotalBytes, 100);
				}
			}
			os.close();
			ins.close();
			// A known total of 0 with an empty body also passes, since 0 equals 0.
			if (totalBytes < 0 || totalNumReaded == totalBytes) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeQuietly(os);
			closeQuietly(ins);
		}
		return false;
	}

	/**
	 * Closes a possibly null stream and swallows IOException, so cleanup in finally blocks cannot
	 * throw it.
	 */
	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}
}
