/*
 * Extends the universal-image-loader ImageLoader with URL-keyed cache reads and writes, and with a
 * downloader that sends each loader's request method and parameters. Two independent singletons
 * exist. Each SessionImageDownloader holds one loader and reads its mMethod and mParams on every
 * connection, so calls to initializeParams take effect on later downloads. All cache helpers do
 * nothing, or return null, until the loader is inited.
 */
package com.evlenix.papertape.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片加载器：在 universal-image-loader 的 ImageLoader 上加了按 URL 操作缓存的方法，以及按设定的
 * 请求方式和参数（如会话 id）取服务器图片。
 * <p>
 * 有两个实例：getInstance() 用 initializeParams 设定的方式（POST 并带上参数）取图；
 * getVolatileInstance() 用普通的 GET，缓存单独存放。两者都由 BaseApplication 配置（init）。
 */
public class SessionImageLoader extends ImageLoader {
	/**
	 * Each singleton is created lazily with double-checked locking; volatile makes the
	 * double-checked read see a fully built instance.
	 */
	private static volatile SessionImageLoader Instance;
	private static volatile SessionImageLoader VolatileInstance;

	/**
	 * Volatile because downloader threads read these while the main thread may replace them.
	 */
	private volatile String mMethod = "GET";
	private volatile Map<String, String> mParams = Collections.emptyMap();

	protected SessionImageLoader() {
	}

	public static SessionImageLoader getInstance() {
		if (Instance == null) {
			synchronized (SessionImageLoader.class) {
				if (Instance == null) {
					Instance = new SessionImageLoader();
				}
			}
		}
		return Instance;
	}

	public static SessionImageLoader getVolatileInstance() {
		if (VolatileInstance == null) {
			synchronized (SessionImageLoader.class) {
				if (VolatileInstance == null) {
					VolatileInstance = new SessionImageLoader();
				}
			}
		}
		return VolatileInstance;
	}

	/**
	 * 设定取服务器图片的请求方式（"POST" 或 "GET"）和随请求发送的参数。
	 * POST 时参数既作为请求头，也作为表单内容发送。
	 */
	public void initializeParams(String method, Map<String, String> params) {
		mMethod = method == null ? "GET" : method;
		// Copied, so later changes to the caller's map do not reach requests.
		mParams = params == null ? Collections.<String, String> emptyMap()
				: Collections.unmodifiableMap(new HashMap<String, String>(params));
	}

	/**
	 * 从内存缓存（该 URL 的各种尺寸）和磁盘缓存中删除该 URL 的图片
	 */
	public void removeCache(String url) {
		if (url == null || !isInited()) {
			return;
		}
		MemoryCacheUtils.removeFromCache(url, getMemoryCache());
		DiskCacheUtils.removeFromCache(url, getDiskCache());
	}

	/**
	 * 取已缓存的该 URL 的图片：先找内存缓存中最大的一张，再找磁盘缓存；都没有时返回 null（不下载）
	 */
	public Bitmap getUrlBitmap(DisplayImageOptions options, String url, ImageView view) {
		if (url == null || !isInited()) {
			return null;
		}
		Bitmap best = null;
		// The loop keeps the bitmap with the most pixels, skipping recycled ones; for example,
		// 200x200 beats 100x300.
		List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(url, getMemoryCache());
		for (Bitmap bitmap : bitmaps) {
			if (bitmap != null && !bitmap.isRecycled()
					&& (best == null || bitmap.getWidth() * bitmap.getHeight() > best.getWidth() * best.getHeight())) {
				best = bitmap;
			}
		}
		if (best != null) {
			return best;
		}
		File file = DiskCacheUtils.findInCache(url, getDiskCache());
		if (file != null && file.exists()) {
			BitmapFactory.Options decoding = new BitmapFactory.Options();
			// Only the preferred bitmap config is taken from the display options; other decoding
			// options stay at their defaults.
			if (options != null && options.getDecodingOptions() != null) {
				decoding.inPreferredConfig = options.getDecodingOptions().inPreferredConfig;
			}
			return BitmapFactory.decodeFile(file.getAbsolutePath(), decoding);
		}
		return null;
	}

	/**
	 * 把已有的图片数据（如刚上传的图片）存为该 URL 的缓存，之后显示该 URL 不再下载。
	 * imageView 不为 null 时同时显示在其上。
	 */
	public void setCache(String url, ImageView imageView, byte[] imageBytes) {
		if (url == null || imageBytes == null || !isInited()) {
			return;
		}
		try {
			// A failed disk save is only logged; the memory cache and the view are still updated
			// below.
			getDiskCache().save(url, new ByteArrayInputStream(imageBytes), null);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (imageView != null) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
			if (bitmap != null) {
				DisplayMetrics metrics = imageView.getResources().getDisplayMetrics();
				// The key uses the size the view would be given, capped at the screen size,
				// matching the key the library builds when showing this url in the view.
				ImageSize size = ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(imageView),
						new ImageSize(metrics.widthPixels, metrics.heightPixels));
				getMemoryCache().put(MemoryCacheUtils.generateKey(url, size), bitmap);
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * 按原图尺寸（不按显示控件缩小，以屏幕大小为限）加载图片，结果交给 listener。
	 * 缩略图已在内存缓存中时，先把它交给 listener 作为占位。
	 */
	public void displayImageWithoutSizing(String thumbnailUrl, String url, DisplayImageOptions options,
			ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
		// Skipped when the thumbnail is the image itself; only the first cached thumbnail is
		// offered, and the listener gets a null view.
		if (thumbnailUrl != null && !thumbnailUrl.equals(url) && listener != null && isInited()) {
			List<Bitmap> thumbs = MemoryCacheUtils.findCachedBitmapsForImageUri(thumbnailUrl, getMemoryCache());
			if (!thumbs.isEmpty() && thumbs.get(0) != null) {
				listener.onLoadingComplete(thumbnailUrl, null, thumbs.get(0));
			}
		}
		loadImage(url, null, options, listener, progressListener);
	}

	/**
	 * 取图器：http(s) 图片按所属加载器设定的方式和参数请求，其他来源（文件、assets 等）照常读取
	 */
	public static class SessionImageDownloader extends BaseImageDownloader {
		private final SessionImageLoader mLoader;

		public SessionImageDownloader(Context context, SessionImageLoader loader) {
			super(context);
			mLoader = loader;
		}

		@Override
		protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
			HttpURLConnection connection = super.createConnection(url, extra);
			// Read once so headers and body come from the same map, even if initializeParams runs
			// meanwhile.
			Map<String, String> params = mLoader.mParams;
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getKey() != null && entry.getValue() != null) {
					connection.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			// Any method other than POST, in any letter case, leaves the connection as the base
			// created it.
			if ("POST".equalsIgnoreCase(mLoader.mMethod)) {
				byte[] body = formEncode(params);
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				// The length is fixed before the stream opens; the body is written here, before
				// the base reads the response.
				connection.setFixedLengthStreamingMode(body.length);
				OutputStream out = connection.getOutputStream();
				try {
					out.write(body);
				} finally {
					out.close();
				}
			}
			return connection;
		}

		/**
		 * Skips entries with a null key or value and joins the rest with '&'; for example, {sid:
		 * "a b"} gives "sid=a+b", and an empty map gives an empty body.
		 */
		private static byte[] formEncode(Map<String, String> params) throws UnsupportedEncodingException {
			StringBuilder builder = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getKey() == null || entry.getValue() == null) {
					continue;
				}
				if (builder.length() > 0) {
					builder.append('&');
				}
				builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
			return builder.toString().getBytes("UTF-8");
		}
	}
}
