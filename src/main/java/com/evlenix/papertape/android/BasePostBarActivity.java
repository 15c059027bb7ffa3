/*
 * Routes post-bar screens and their fragments through one gate before any server request: requests
 * go to ServiceClient only once BarFlagUtils reports the user's identity is initialized, otherwise
 * a toast is shown and the user-setting screen is opened instead. Each instance registers with the
 * default EventBus and bumps a shared activity counter on creation, then undoes both on
 * destruction. A PostBarSwitchEvent closes every open instance. The four requestServer overloads
 * all funnel into the one taking a position and a BaseActivity.
 */
package com.evlenix.papertape.android;

import android.os.Bundle;

import com.evlenix.papertape.android.activity.postbar.PostBarUserSettingActivity;
import com.evlenix.papertape.android.entity.BaseEntity;
import com.evlenix.papertape.android.event.postbarevent.PostBarSwitchEvent;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.BarFlagUtils;
import com.evlenix.papertape.android.util.ServerTimeUtils;

import de.greenrobot.event.EventBus;

/**
 *
 * 权限验证等
 */
public class BasePostBarActivity extends BasePhotoHandlingActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration is paired with unregister in onDestroy so the bus never holds a destroyed
		// activity.
		EventBus.getDefault().register(this);

		// Shared static count of live post-bar activities, kept balanced by the decrement in
		// onDestroy.
		ServerTimeUtils.PostBarActivityCount++;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		ServerTimeUtils.PostBarActivityCount--;

	}

	@Override
	protected void setCameraImagePath(String path) {

	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initEvents() {
	}

	/**
	 * 接到此事件则要销毁原有百吧Activity
	 * 
	 * @param event
	 */
	public void onEventMainThread(PostBarSwitchEvent event) {
		// Every registered instance receives the event, so one post closes all open post-bar
		// activities at once.
		if (event != null) {
			finish();

		}
	}

	public static <T extends BaseEntity, U extends BaseEntity> void requestServer(
			BaseFragment baseFragment, String url, T requestDataDto,
			Class<U> responseDataDtoClass, ServiceClient.OnSimpleActionListener<U> listener) {
		// The fragment's host must be a BaseActivity or this cast throws.
		BaseActivity baseActivity = (BaseActivity) baseFragment.getActivity();
		requestServer(baseActivity, url, requestDataDto, responseDataDtoClass,
				listener);
	}

	public static <T extends BaseEntity, U extends BaseEntity> void requestServer(
			int position, BaseFragment baseFragment, String url,
			T requestDataDto, Class<U> responseDataDtoClass,
			ServiceClient.OnSimpleActionListener<U> listener) {
		BaseActivity baseActivity = (BaseActivity) baseFragment.getActivity();
		requestServer(position, baseActivity, url, requestDataDto,
				responseDataDtoClass, listener);
	}

	public static <T extends BaseEntity, U extends BaseEntity> void requestServer(
			BaseActivity baseActivity, String url, T requestDataDto,
			Class<U> responseDataDtoClass, ServiceClient.OnSimpleActionListener<U> listener) {
		// Position -1 is passed when the caller has none.
		requestServer(-1, baseActivity, url, requestDataDto,
				responseDataDtoClass, listener);
	}

	/**
	 * 进行百吧请求
	 */
	public static <T extends BaseEntity, U extends BaseEntity> void requestServer(
			int position, BaseActivity baseActivity, String url,
			T requestDataDto, Class<U> responseDataDtoClass,
			ServiceClient.OnSimpleActionListener<U> listener) {
		if (BarFlagUtils.isInitialized()) {
			ServiceClient.requestServer(baseActivity, url, requestDataDto,
					responseDataDtoClass, listener);
		} else {
			// The request is dropped, not queued; the user must retry after finishing the setting
			// screen.
			baseActivity.showCustomToast("别着急，先给自己披一个马甲～");
			baseActivity.startActivity(PostBarUserSettingActivity.class);
		}
	}

}
