/*
 * Shows a Douban user's profile header above a list of that user's statuses. onCreate finds the
 * views, sets up the listeners, and then initValues registers this activity as the ShareSDK
 * platform listener and sends two requests: showUser and a custom GET for the user timeline. Both
 * results come back through onComplete, which turns the response map into a JSON string and then,
 * on the UI thread, parses it into an entity for updateHeader or updateTimeLine. Any failed
 * request ends in onError, which shows a toast. updateHeader stores the avatar URLs and the
 * profile link, which the avatar click and the header's right button read later.
 */
package com.evlenix.papertape.android.activity.platform;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.ImageBrowserActivity;
import com.evlenix.papertape.android.adapter.PlatformDoubanAdapter;
import com.evlenix.papertape.android.entity.PlatformDoubanEntity;
import com.evlenix.papertape.android.entity.PlatformDoubanStatusEntity;
import com.evlenix.papertape.android.entity.PlatformDoubanTimeLineEntity;
import com.evlenix.papertape.android.util.JSONHelper;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.view.HandyTextView;
import com.evlenix.papertape.android.view.MainHeaderLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 豆瓣主界面
 */

public class DoubanActivity extends BaseActivity implements MainHeaderLayout.OnHeaderClickListener, View.OnClickListener,
		PlatformActionListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private View mRootView;

	private MainHeaderLayout mHeaderLayout;
	private PullToRefreshListView mPullListView;
	private ListView mListView;

	private ImageView mIvAvatar;
	private HandyTextView mHtvName;
	private HandyTextView mHtvDesc;
	private HandyTextView mHtvLocation;
	private ImageView mIvGender;

	/**
	 * These start as empty strings, not null, so the avatar click and onRightClick see empty
	 * values until updateHeader fills them from the user info.
	 */
	private String mAvatarHead = "";
	private String mAvatarLarge = "";
	private String mAlt = ""; // 该用户的浏览页面

	private int mCurrentPage; // 当前页码
	private final int COUNT_EACH_PAGE = 10; // 每页显示10条

	private final int IC_MALE = R.drawable.ic_male;
	private final int IC_FEMALE = R.drawable.ic_female;

	// 动态
	private PlatformDoubanAdapter mAdapter;
	/**
	 * This list is passed to the adapter in initValues. updateTimeLine only appends to it, so
	 * statuses pile up and are never cleared in this class.
	 */
	private List<PlatformDoubanStatusEntity> mListTimeLine;

	private String mPlatformAccount; // 平台帐号
	private Platform mPlatform;

	// Action
	private final short ACTION_DOUBAN_TIMELINE = 21;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_platform_douban);
		// The order matters: initViews adds the list header before initValues calls setAdapter,
		// which older Android releases require, and initEvents uses the views that initViews
		// found.
		initViews();
		initEvents();
		initValues();
	}

	@Override
	protected void onDestroy() {
		// Detaches this activity from the shared platform object so a response that arrives after
		// destroy is not delivered here. This depends on initValues having set mPlatform.
		mPlatform.setPlatformActionListener(null);
		super.onDestroy();
	}

	@Override
	protected void initViews() {
		mRootView = this.findViewById(R.id.platform_douban_root);
		mHeaderLayout = (MainHeaderLayout) this.findViewById(R.id.platform_douban_mhl_header);

		mPullListView = (PullToRefreshListView) this.findViewById(R.id.platform_douban_lv_status);
		mListView = mPullListView.getRefreshableView();
		// The header is inflated against the list so it gets the right layout params, but it is
		// not attached; addHeaderView then makes it scroll with the statuses.
		View header = this.getLayoutInflater().inflate(R.layout.activity_platform_douban_header, mListView, false);
		mListView.addHeaderView(header);

		mHtvName = (HandyTextView) header.findViewById(R.id.platform_douban_htv_nickname);
		mHtvDesc = (HandyTextView) header.findViewById(R.id.platform_douban_htv_desc);
		mHtvLocation = (HandyTextView) header.findViewById(R.id.platform_douban_htv_location);
		mIvGender = (ImageView) header.findViewById(R.id.platform_douban_iv_gender);
		mIvAvatar = (ImageView) header.findViewById(R.id.platform_douban_riv_user_avatar);

	}

	@Override
	protected void initEvents() {

		mHeaderLayout.setTitle("豆瓣", R.drawable.ic_back, "返回", 0, "查看更多");
		mHeaderLayout.setOnHeaderClickListener(this);

		mIvAvatar.setOnClickListener(this);

		// Pull-to-refresh is turned off, and the refresh callbacks at the end of the class only
		// close the indicator, so no page after the first is requested.
		mPullListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mPullListView.setOnRefreshListener(this);
	}

	private void initValues() {
		// The SDK must be initialised before getPlatform is called below.
		ShareSDK.initSDK(this);
		mListTimeLine = new ArrayList<PlatformDoubanStatusEntity>();
		mAdapter = new PlatformDoubanAdapter(this, mListView, mListTimeLine);
		mListView.setAdapter(mAdapter);

		mPlatformAccount = this.getIntent().getStringExtra("platformAccount");

		mPlatform = ShareSDK.getPlatform(Douban.NAME);
		mPlatform.setPlatformActionListener(this);

		// An empty or missing platformAccount extra means the logged-in user, so showUser gets
		// null.
		if (TextUtils.isEmpty(mPlatformAccount)) {
			mPlatform.showUser(null);
		} else {
			mPlatform.showUser(mPlatformAccount);
		}

		// The timeline is requested for the passed platformAccount, or for the authorised user id
		// from the platform db when none was passed. The custom action code 21 comes back through
		// onComplete.
		String url = "https://api.douban.com/shuo/v2/statuses/user_timeline/"
				+ (TextUtils.isEmpty(mPlatformAccount) ? mPlatform.getDb().getUserId() : mPlatformAccount);
		mPlatform.customerProtocol(url, "GET", ACTION_DOUBAN_TIMELINE, null, null);

	}

	/**
	 * 更新头部信息
	 */
	private void updateHeader(PlatformDoubanEntity user) {

		// 用户信息
		mHtvName.setText(user.getName());
		// user is not null-checked, so a null entity throws at its first getter, and the catch in
		// onComplete's runnable shows the error toast instead.
		mHtvDesc.setText(user.getDesc());
		mHtvLocation.setText(user.getLoc_name());
		mAvatarHead = user.getAvatar();
		mAvatarLarge = user.getLarge_avatar();
		// The profile page URL that onRightClick opens.
		mAlt = user.getAlt();

		// 隐藏性别图标
		mIvGender.setVisibility(View.GONE);

		// The avatar is loaded only when a URL is present; otherwise the image view is left
		// unchanged.
		if (!TextUtils.isEmpty(mAvatarHead)) {
			NetworkImageLoader.displayMemoryCacheByGetMethod(mAvatarHead, mIvAvatar, null, null);
		}
	}

	/**
	 * 更新动态
	 */
	private void updateTimeLine(PlatformDoubanTimeLineEntity timeLine) {

		// A null entity, a null list or an empty list leaves the list unchanged; otherwise the new
		// statuses are added after any already shown.
		if (timeLine != null && timeLine.getFakelist() != null && timeLine.getFakelist().size() > 0) {
			mListTimeLine.addAll(timeLine.getFakelist());
			mAdapter.notifyDataSetChanged();

		}
	}

	@Override
	public void onLeftClick() {
		this.finish();
	}

	@Override
	public void onRightClick() {
		// Until the user info arrives mAlt is still empty, so the button does nothing.
		if (TextUtils.isEmpty(mAlt)) {
			return;
		}
		Intent intent = new Intent();
		// A VIEW intent on the profile URL lets the system pick an app, such as a browser, to open
		// it.
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(mAlt);
		intent.setData(content_url);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.platform_douban_riv_user_avatar:
				// Opens the image browser on a single image: position 0 of 1, with the small
				// avatar as the thumbnail and the large avatar as the full image.
				Intent intent = new Intent(this, ImageBrowserActivity.class);
				intent.putExtra("image_type", "image_avatar");
				intent.putExtra("http_method", "method_get");

				intent.putExtra("position", 0);
				intent.putExtra("photoNumber", 1);

				ArrayList<String> photoUrls = new ArrayList<String>();
				ArrayList<String> thumbanilPhotoUrls = new ArrayList<String>();

				thumbanilPhotoUrls.add(mAvatarHead);
				photoUrls.add(mAvatarLarge);

				intent.putExtra("photoNames", photoUrls);
				intent.putExtra("photoThumbnail", thumbanilPhotoUrls);
				this.startActivity(intent);
				// Plays the zoom-in animation for the screen that opens and none for this one.
				DoubanActivity.this.overridePendingTransition(R.anim.zoom_enter, 0);

				break;
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {

	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Log.i("sharesdk complete", "action" + action);
		// The switch handles only the user-info result. The custom timeline action is checked
		// separately below because its code is masked before the comparison.
		switch (action) {
			// 获取用户信息
			case 8:
				String jsonStr = JSONHelper.formatHashMap(res);
				Log.i("sharesdk info", jsonStr);

				// 更新用户信息
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						try {
							PlatformDoubanEntity entity = JSONHelper.parseObject(jsonStr, PlatformDoubanEntity.class);
							updateHeader(entity);
						} catch (Exception e) {
							showCustomToast("豆瓣网出错，请稍后再试");
							Log.i("sharesdk userinfo", String.valueOf(e.getMessage()));
						}

					}
				});

				break;
		}

		// Only the low 16 bits of action are compared, so for example 0x10015 & 0xFFFF = 0x15 = 21
		// matches. Code 8 masks to 8, so a user-info callback never also takes this branch.
		if ((action & 0xFFFF) == ACTION_DOUBAN_TIMELINE) {
			final String jsonStr = JSONHelper.formatHashMap(res);
			Log.i("sharesdk timeline", jsonStr);

			// 更新timeline
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// A parse exception shows the toast, while a null result is simply ignored
						// by the check in updateTimeLine.
						PlatformDoubanTimeLineEntity entity = JSONHelper.parseObject(jsonStr, PlatformDoubanTimeLineEntity.class);

						updateTimeLine(entity);

					} catch (Exception e) {
						showCustomToast("豆瓣网出错，请稍后再试");
						Log.i("sharesdk timeline", String.valueOf(e.getMessage()));
					}

				}
			});

		}

	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// The message is read before posting so the runnable captures a final string; a null
		// message is logged as the text null through String.valueOf.
		final String message = t.getMessage();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showCustomToast("豆瓣网出错，请稍后再试");
				Log.i("sharesdk timeline", String.valueOf(message));
			}
		});

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 关闭listview的header
		mPullListView.onRefreshComplete();
	}

	/**
	 * Like pull-down, this loads no next page and only ends the refresh state.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 关闭listview的header
		mPullListView.onRefreshComplete();
	}

}
