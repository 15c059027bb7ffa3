/*
 * Loads local image files as downsampled bitmaps through one shared instance. A hit in its LRU
 * cache comes back at once. A miss schedules a decode on a shared fixed thread pool; the result is
 * cached and handed to the callback on the main thread. release empties the cache but keeps the
 * instance and the pool.
 */
package com.evlenix.papertape.android.activity.imagefactory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片加载：按目标尺寸缩小解码，结果放进内存缓存（取可用内存的 1/8）；
 * 解码在线程池里进行，完成后在主线程回调。
 */
public class NativeImageLoader {

	/**
	 * Both statics are created lazily under the class lock, by getInstance and runInThreadPool.
	 */
	private static NativeImageLoader mInstance;
	private static ExecutorService mThreadPool;

	private final LruCache<String, Bitmap> mMemoryCache;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private NativeImageLoader() {
		// maxMemory is turned into KB and divided by 8; for example, 64 MB gives 65536 / 8 = 8192
		// KB, matching sizeOf, which also counts in KB.
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// 以 KB 计
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
			}
		};
	}

	public static synchronized NativeImageLoader getInstance() {
		if (mInstance == null) {
			mInstance = new NativeImageLoader();
		}
		return mInstance;
	}

	/**
	 * 在共用线程池中执行
	 */
	public static synchronized void runInThreadPool(Runnable runnable) {
		if (mThreadPool == null) {
			// At least two threads: one core gives 2 threads, eight cores give 8.
			mThreadPool = Executors.newFixedThreadPool(Math.max(2,
					Runtime.getRuntime().availableProcessors()));
		}
		mThreadPool.execute(runnable);
	}

	/**
	 * 清空内存缓存
	 */
	public static synchronized void release() {
		if (mInstance != null) {
			mInstance.mMemoryCache.evictAll();
		}
	}

	/**
	 * 缓存里有就直接返回；否则返回 null，解码完后以 callBack 在主线程交回。
	 * size 为 null 或宽高为 0 时按原尺寸解码。
	 */
	public Bitmap loadNativeImage(final String path, final Point size,
			final NativeImageCallBack callBack) {
		// On a cache hit the bitmap is returned directly and the callback is not called, so
		// callers must handle both paths.
		Bitmap bitmap = getBitmapByKey(path);
		if (bitmap != null) {
			return bitmap;
		}
		runInThreadPool(new Runnable() {
			@Override
			public void run() {
				final Bitmap decoded = decodeThumbBitmapForFile(path,
						size == null ? 0 : size.x, size == null ? 0 : size.y);
				// A failed decode is not cached, so the next call tries again; the callback still
				// runs, with null.
				if (decoded != null) {
					addBitmapToMemoryCache(path, decoded);
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (callBack != null) {
							callBack.onImageLoader(decoded, path);
						}
					}
				});
			}
		});
		return null;
	}

	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// An existing entry is kept, so the first bitmap decoded for a path wins.
		if (key != null && bitmap != null && getBitmapByKey(key) == null) {
			mMemoryCache.put(key, bitmap);
		}
	}

	public Bitmap getBitmapByKey(String key) {
		return key == null ? null : mMemoryCache.get(key);
	}

	private Bitmap decodeThumbBitmapForFile(String path, int viewWidth, int viewHeight) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This first pass reads only the width and height into options, without allocating pixels,
		// so the sample size can be chosen before the real decode.
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = computeScale(options, viewWidth, viewHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 宽高都大于目标时按较小的比例缩小，取 2 的幂
	 */
	private int computeScale(BitmapFactory.Options options, int viewWidth, int viewHeight) {
		int inSampleSize = 1;
		if (viewWidth <= 0 || viewHeight <= 0) {
			return inSampleSize;
		}
		int width = options.outWidth;
		int height = options.outHeight;
		// Example: a 4000x3000 image for a 1000x700 view goes 1→2 (2000/1500) and then 2→4
		// (1000/750); 8 would give 500 < 1000, so it stops at 4 and decodes to 1000x750.
		while (width / (inSampleSize * 2) >= viewWidth && height / (inSampleSize * 2) >= viewHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	public interface NativeImageCallBack {
		void onImageLoader(Bitmap bitmap, String path);
	}
}
