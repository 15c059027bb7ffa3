/*
 * Shows a Renren user's profile header, with name, home town, gender, education and avatar, above
 * a list. After the views and listeners are set up, initValues registers this activity as the
 * ShareSDK platform listener and requests the user info and the first timeline page. onComplete
 * turns each result map into a JSON string. The user-info result is parsed on the UI thread and
 * drawn by updateHeader, which also stores the avatar URLs that the avatar click passes to the
 * image browser. Timeline results are only logged, and onError shows a toast.
 */
package com.evlenix.papertape.android.activity.platform;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.ImageBrowserActivity;
import com.evlenix.papertape.android.adapter.PlatformRenrenAdapter;
import com.evlenix.papertape.android.entity.PlatformRenrenEntity;
import com.evlenix.papertape.android.util.JSONHelper;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.view.HandyTextView;
import com.evlenix.papertape.android.view.MainHeaderLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 人人网主界面
 */

public class RenrenActivity extends BaseActivity implements MainHeaderLayout.OnHeaderClickListener, View.OnClickListener,
		PlatformActionListener {

	private View mRootView;

	private MainHeaderLayout mHeaderLayout;
	private ListView mListView;

	private View mViewEducationRoot;

	private ImageView mIvAvatar;
	private ImageView mIvGender;
	private HandyTextView mHtvName;
	private HandyTextView mHtvLocation;
	private HandyTextView mHtvEducation;
	private HandyTextView mHtvCollege;

	/**
	 * Both stay null until updateHeader finds HEAD and LARGE avatar entries, and onClick passes
	 * whatever they hold at the moment of the click.
	 */
	private String mAvatarHead;
	private String mAvatarLarge;
	private int mCurrentPage; // 当前页码
	private final int COUNT_EACH_PAGE = 10; // 每页显示10条

	private final int IC_MALE = R.drawable.ic_male;
	private final int IC_FEMALE = R.drawable.ic_female;

	// 动态
	private PlatformRenrenAdapter mAdapter;

	private String mPlatformAccount; // 平台帐号
	private Platform mPlatform;

	// Action
	private final short ACTION_RENREN_TIMELINE = 22;

	// 参数
	private final String PARAM_ASSESS_TOKEN = "assess_token";
	private final String PARAM_OWNER_ID = "ownerId";
	private final String PARAM_PAGE_SIZE = "pageSize";
	private final String PARAM_PAGE_NUMBER = "pageNumber";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_platform_renren);
		initViews();
		initEvents();
		// initViews must run first: it adds the list header before initValues sets the adapter,
		// and initEvents uses the views it found.
		initValues();
	}

	@Override
	protected void onDestroy() {
		// Detaches this activity from the shared platform object so later responses are not
		// delivered to an activity that has been destroyed.
		mPlatform.setPlatformActionListener(null);
		super.onDestroy();
	}

	@Override
	protected void initViews() {
		mRootView = this.findViewById(R.id.platform_renren_root);
		mHeaderLayout = (MainHeaderLayout) this.findViewById(R.id.platform_renren_mhl_header);

		mListView = (ListView) this.findViewById(R.id.platform_renren_lv_weibo);
		// The header is inflated against the list for its layout params but not attached;
		// addHeaderView makes it scroll with the list.
		View header = this.getLayoutInflater().inflate(R.layout.activity_platform_renren_header, mListView, false);
		mListView.addHeaderView(header);

		mIvAvatar = (ImageView) header.findViewById(R.id.platform_renren_riv_user_avatar);
		mIvGender = (ImageView) header.findViewById(R.id.platform_renren_iv_gender);
		mHtvName = (HandyTextView) header.findViewById(R.id.platform_renren_htv_nickname);
		mHtvLocation = (HandyTextView) header.findViewById(R.id.platform_renren_htv_location);

		mHtvEducation = (HandyTextView) header.findViewById(R.id.platform_renren_htv_education);
		mHtvCollege = (HandyTextView) header.findViewById(R.id.platform_renren_htv_college);
		mViewEducationRoot = header.findViewById(R.id.platform_renren_education_root);
	}

	@Override
	protected void initEvents() {

		// No right-button text is given, which matches the empty onRightClick.
		mHeaderLayout.setTitle("人人网", R.drawable.ic_back, "返回", 0, null);
		mHeaderLayout.setOnHeaderClickListener(this);

		mIvAvatar.setOnClickListener(this);
	}

	private void initValues() {
		ShareSDK.initSDK(this);
		mAdapter = new PlatformRenrenAdapter(this, mListView, new ArrayList<>());
		mListView.setAdapter(mAdapter);

		mPlatformAccount = this.getIntent().getStringExtra("platformAccount");

		mPlatform = ShareSDK.getPlatform(Renren.NAME);
		mPlatform.setPlatformActionListener(this);

		// An empty or missing account extra means the logged-in user, whose id comes from the
		// platform db. In both cases the timeline is requested for page 1 with COUNT_EACH_PAGE
		// (10) items.
		if (TextUtils.isEmpty(mPlatformAccount)) {
			mPlatform.showUser(null);
			mPlatform.getTimeLine(mPlatform.getDb().getUserId(), COUNT_EACH_PAGE, 1);
		} else {
			mPlatform.showUser(mPlatformAccount);
			mPlatform.getTimeLine(mPlatformAccount, COUNT_EACH_PAGE, 1);
		}

		String url = "https://api.douban.com/shuo/v2/statuses/user_timeline" + "/" + mPlatform.getDb().getUserId();
		HashMap<String, Object> customers = new HashMap<String, Object>();
		customers.put(PARAM_ASSESS_TOKEN, mPlatform.getDb().getToken());
		customers.put(PARAM_OWNER_ID, mPlatform.getDb().getUserId());

	}

	/**
	 * 更新头部信息
	 */
	private void updateHeader(PlatformRenrenEntity user) {
		// A null entity leaves the header untouched and shows no toast.
		if (user != null) {
			mHtvName.setText(user.getName());

			// A missing home town leaves the location empty. Any other null in this getter chain
			// throws; the catch in onComplete's runnable then turns it into the error toast, and
			// the remaining header fields are not set.
			String location = "";
			if (user.getBasicInformation().getHomeTown() != null) {
				location = user.getBasicInformation().getHomeTown().getProvince() + " " + user.getBasicInformation().getHomeTown().getCity();
			}
			mHtvLocation.setText(location);

			// Any gender string other than FEMALE or MALE, including null, leaves the gender icon
			// as it was.
			if ("FEMALE".equals(user.getBasicInformation().getSex())) {
				mIvGender.setImageResource(IC_FEMALE);
			} else if ("MALE".equals(user.getBasicInformation().getSex())) {
				mIvGender.setImageResource(IC_MALE);
			}

			// 获取教育的信息
			if (user.getEducation().size() > 0) {
				mViewEducationRoot.setVisibility(View.VISIBLE);
				String education = "";

				// COLLEGE entries go to the college line, where a later one overwrites an earlier
				// one; all other entries are joined, each after a space. For example, HIGH_SCHOOL
				// A, COLLEGE B and PRIMARY C give 大学: B and 教育经历: A C.
				for (PlatformRenrenEntity.RenrenEducation edu : user.getEducation()) {

					// 判断是不是大学
					if ("COLLEGE".equals(edu.getEducationBackground())) {
						mHtvCollege.setVisibility(View.VISIBLE);
						mHtvCollege.setText("大学: " + edu.getName());
						continue;
					}

					education += " " + edu.getName();
				}

				// trim() removes the leading space, so the education line appears only when there
				// is at least one non-college entry. This method only ever makes the college and
				// education lines visible and never hides them.
				if (!TextUtils.isEmpty(education.trim())) {
					mHtvEducation.setVisibility(View.VISIBLE);
					mHtvEducation.setText("教育经历:" + education);
				}
			} else {
				mViewEducationRoot.setVisibility(View.GONE);
			}

			// 获取头像
			if (user.getAvatar().size() > 0) {

				// Only the HEAD and LARGE sizes are read, and if several entries share a size the
				// last one wins.
				for (PlatformRenrenEntity.RenrenAvatar avatar : user.getAvatar()) {

					if ("HEAD".equals(avatar.getSize())) {
						mAvatarHead = avatar.getUrl();
					} else if ("LARGE".equals(avatar.getSize())) {
						mAvatarLarge = avatar.getUrl();
					}

				}

				if (!TextUtils.isEmpty(mAvatarHead)) {
					NetworkImageLoader.displayMemoryCacheByGetMethod(mAvatarHead, mIvAvatar, null, null);
				}
			}

		}
	}

	/**
	 * URL-encodes url as UTF-8, so for example a b&c becomes a+b%26c. If the charset is rejected,
	 * the stack trace is printed and url is returned unchanged.
	 */
	public String encode(String url) {

		String encodedURL = url;

		try {
			encodedURL = URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return encodedURL;
	}

	@Override
	public void onLeftClick() {
		this.finish();
	}

	@Override
	public void onRightClick() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Opens the image browser on a single image: position 0 of 1, with mAvatarHead as the
			// thumbnail and mAvatarLarge as the full image.
			case R.id.platform_renren_riv_user_avatar:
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
				RenrenActivity.this.overridePendingTransition(R.anim.zoom_enter, 0);

				break;
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {

	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Log.i("sharesdk complete", "action" + action);
		// The cases here compare the code as it is. The custom action 22 is checked after the
		// switch with a 16-bit mask.
		switch (action) {
			// 获取用户信息并且更新
			case 8:
				String jsonStr = JSONHelper.formatHashMap(res);
				Log.i("sharesdk userinfo", jsonStr);

				// 更新用户信息
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							PlatformRenrenEntity entity = JSONHelper.parseObject(jsonStr, PlatformRenrenEntity.class);
							updateHeader(entity);
						} catch (Exception e) {
							showCustomToast("人人网出错，请稍后再试");
							Log.i("sharesdk userinfo", String.valueOf(e.getMessage()));
						}
					}
				});
				break;

			// 获取用户动态，只记录日志
			case 7:
				final String infoStr = JSONHelper.formatHashMap(res);
				Log.i("sharesdk timeline", infoStr);

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
				break;

			default:
				break;
		}

		// Only the low 16 bits are compared, so for example 0x10016 & 0xFFFF = 22 matches; this
		// result is only logged.
		if ((action & 0xFFFF) == ACTION_RENREN_TIMELINE) {
			final String jsonStr = JSONHelper.formatHashMap(res);
			Log.i("sharesdk object", res.toString());
			Log.i("sharesdk jsonStr", jsonStr + "");
		}

	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// The message is read before posting so the runnable captures a final value; a null
		// message is logged as null through the string concatenation.
		final String message = t.getMessage();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showCustomToast("人人网出错，请稍后再试");
				Log.i("sharesdk error", message + "");
			}
		});
	}

}
