/*
 * Builds the process-wide services when the app starts and keeps app-wide state for other code.
 * attachBaseContext publishes the static instance before any component runs. onCreate then sets up
 * the service client, two image loaders, density, emoticons, runtime receivers and an activity
 * counter, and restores the last saved location. updateLocation refreshes that location on the
 * main thread, persists it and announces it through EventBus. isSingleActivity reads the activity
 * counter.
 */
package com.evlenix.papertape.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.evlenix.papertape.android.entity.DynamicResponse;
import com.evlenix.papertape.android.entity.PostBarTopicEntity;
import com.evlenix.papertape.android.event.UpdateLocationEvent;
import com.evlenix.papertape.android.pbservice.PBPushService;
import com.evlenix.papertape.android.receiver.NetConnectionReceiver;
import com.evlenix.papertape.android.receiver.TimeTickBroadcastReceiver;
import com.evlenix.papertape.android.service.PublishDynamic;
import com.evlenix.papertape.android.service.PublishPostBarTopic;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.DensityUtils;
import com.evlenix.papertape.android.util.EmojiUtils;
import com.evlenix.papertape.android.util.PreferencesManager;
import com.evlenix.papertape.android.util.SessionImageLoader;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 应用入口：启动时准备网络请求、图片加载器、屏幕密度、表情和网络变化的监听；
 * 保存当前位置，统计还活着的界面数。
 */
public class BaseApplication extends Application {
	/**
	 * 不常变的图片（GET 方式）在磁盘上保留的秒数
	 */
	private static final long VOLATILE_IMAGE_MAX_AGE = 24 * 60 * 60;

	/**
	 * Null until attachBaseContext runs; getInstance returns whatever is stored here.
	 */
	private static BaseApplication Instance;

	/**
	 * Seeded from preferences in onCreate and replaced only by updateLocation when a fix is found.
	 */
	private double mLatitude;
	private double mLongitude;
	/**
	 * Changed only by ActivityCounter: it goes up on each create and down on each destroy.
	 */
	private int mActivityCount = 0;
	/**
	 * Bound to the main looper, so updateLocation's work and its event run on the main thread
	 * whatever thread calls it.
	 */
	private Handler mHandler;

	public static BaseApplication getInstance() {
		return Instance;
	}

	/**
	 * 偏好设置、数据库、ServiceClient 和清单里的广播接收者都通过 getInstance 取 Context，
	 * 所以在有了 Context 时（早于 onCreate 和任何组件）就设置
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		Instance = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mHandler = new Handler(Looper.getMainLooper());

		ServiceClient.initialize(this);
		initImageLoader();
		DensityUtils.initialize(this);
		EmojiUtils.getInstace().loadAllEmoticons();

		// 网络变化和每分钟的时钟广播只发给在代码里注册的接收者
		registerReceiver(new NetConnectionReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		registerReceiver(new TimeTickBroadcastReceiver(PBPushService.class), new IntentFilter(Intent.ACTION_TIME_TICK));

		// Application.onCreate runs before any activity is created, so registering here lets the
		// counter see every activity.
		registerActivityLifecycleCallbacks(new ActivityCounter());

		// 上次得到的位置，在新位置到来之前使用
		mLatitude = PreferencesManager.getInstance().getLatitude();
		// Kept in fields; note that setLocation below takes longitude first, the reverse of the
		// field order.
		mLongitude = PreferencesManager.getInstance().getLongtitude();
	}

	/**
	 * 两个图片加载器：SteadyImageLoader 按 ServiceClient 设定的方式取服务器图片，缓存长期保留；
	 * VolatileImageLoader 用 GET，磁盘缓存一天后过期
	 */
	private void initImageLoader() {
		// Both loaders share this cache directory but use separate subfolders, so the age limit
		// only prunes volatile images.
		File cacheDir = StorageUtils.getCacheDirectory(this);

		SessionImageLoader steady = SessionImageLoader.getInstance();
		// Each downloader is given the loader it belongs to, which lets the two loaders fetch
		// differently.
		steady.init(new ImageLoaderConfiguration.Builder(this)
				.imageDownloader(new SessionImageLoader.SessionImageDownloader(this, steady))
				.diskCache(new UnlimitedDiskCache(new File(cacheDir, "images")))
				.build());

		SessionImageLoader volatileLoader = SessionImageLoader.getVolatileInstance();
		// The age limit is VOLATILE_IMAGE_MAX_AGE, 24 × 60 × 60 = 86400 seconds.
		volatileLoader.init(new ImageLoaderConfiguration.Builder(this)
				.imageDownloader(new SessionImageLoader.SessionImageDownloader(this, volatileLoader))
				.diskCache(new LimitedAgeDiskCache(new File(cacheDir, "images_volatile"), VOLATILE_IMAGE_MAX_AGE))
				.build());
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	/**
	 * 从系统定位服务取最新的已知位置（任一定位方式中最新的一个），保存后发出 UpdateLocationEvent。
	 * 结果总是稍后在主线程发出，调用者可以先准备好再等它；取不到位置时保留原来的位置。
	 */
	public void updateLocation() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Only reads cached fixes and requests no new one, so the result can be old, or
				// null.
				Location location = getLastKnownLocation();
				if (location != null) {
					mLatitude = location.getLatitude();
					mLongitude = location.getLongitude();
					// Persisted so the next start begins from this position.
					PreferencesManager.getInstance().setLocation(mLongitude, mLatitude);
				}
				// Posted even when no location was found, so each call yields exactly one event.
				EventBus.getDefault().post(new UpdateLocationEvent());
			}
		});
	}

	private Location getLastKnownLocation() {
		LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
		if (manager == null) {
			return null;
		}
		Location latest = null;
		// Checks every provider, including disabled ones, and keeps the fix with the largest
		// getTime(). For example, a gps fix at 1000 ms loses to a network fix at 5000 ms.
		for (String provider : manager.getAllProviders()) {
			try {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (latest == null || location.getTime() > latest.getTime())) {
					latest = location;
				}
			} catch (SecurityException e) {
				// 没有定位权限时该方式不可用
			} catch (IllegalArgumentException e) {
				// 该定位方式不存在
			}
		}
		return latest;
	}

	/**
	 * 当前只有一个界面（例如从通知直接打开的聊天界面）
	 */
	public boolean isSingleActivity() {
		// False both when several screens are alive and when none are.
		return mActivityCount == 1;
	}

	public void publishDynamicContent(DynamicResponse.DynamicContent dynamicContent) {
		PublishDynamic.publishDynamic(dynamicContent);
	}

	public void publishPostBarTopic(PostBarTopicEntity topic) {
		PublishPostBarTopic.publishPostBarTopic(topic);
	}

	/**
	 * 统计已创建、尚未销毁的界面数
	 */
	private class ActivityCounter implements ActivityLifecycleCallbacks {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			mActivityCount++;
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			mActivityCount--;
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}
	}
}
