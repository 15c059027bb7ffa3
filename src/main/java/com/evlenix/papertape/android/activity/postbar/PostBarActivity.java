package com.evlenix.papertape.android.activity.postbar;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evlenix.papertape.android.BaseFragment;
import com.evlenix.papertape.android.BasePostBarActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.adapter.PostBarFragmentPagerAdapter;
import com.evlenix.papertape.android.event.postbarevent.PostBarMessageEvent;
import com.evlenix.papertape.android.sqlite.dao.PostBarInfo;
import com.evlenix.papertape.android.util.BarFlagUtils;
import com.evlenix.papertape.android.view.MainHeaderLayout;
import com.soundcloud.android.crop.Crop;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴吧主界面：最新话题、附近话题两页 PostBarListFragment 与消息页 PostBarMessageFragment。
 * 由 RelayActivity 启动；页头的左右按钮交给当前页的 fragment，中间标题进入贴吧设置。
 */
public class PostBarActivity extends BasePostBarActivity implements View.OnClickListener,
		MainHeaderLayout.OnHeaderClickListener, MainHeaderLayout.OnMiddleHeaderClickListener,
		ViewPager.OnPageChangeListener {

	public static final int TAB_NEW = 0;
	public static final int TAB_NEAR = 1;
	public static final int TAB_MESSAGE = 2;

	/**
	 * 两个列表页共用：先初始化的那一页负责首次加载，另一页在被切换到时才加载
	 */
	public boolean mIsConflicting = false;

	private View mRootView;
	private MainHeaderLayout mHeader;
	private ViewPager mViewPager;
	private View[] mTopNavs = new View[3];
	private View mViewTopNavLine;
	private View mIvMessageUnreadPoint;

	private List<PostBarFragmentPagerAdapter.PostBarTab> mPostBarTabs;
	private int mCurrentIndex = TAB_NEW;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BarFlagUtils.setTheme(this);
		setContentView(R.layout.activity_postbar);
		initViews();
		initEvents();
		initValues();
	}

	@Override
	protected void initViews() {
		mRootView = findViewById(R.id.postbar_rl_root);
		mHeader = (MainHeaderLayout) findViewById(R.id.postbar_mhl_header);
		mViewPager = (ViewPager) findViewById(R.id.postbar_tabpager);
		mTopNavs[TAB_NEW] = findViewById(R.id.postbar_topnav_new);
		mTopNavs[TAB_NEAR] = findViewById(R.id.postbar_topnav_near);
		mTopNavs[TAB_MESSAGE] = findViewById(R.id.postbar_topnav_message);
		mViewTopNavLine = findViewById(R.id.postbar_topnav_line);
		mIvMessageUnreadPoint = findViewById(R.id.postbar_topnav_iv_message_unread_point);
	}

	@Override
	protected void initEvents() {
		registerKeyboardChangedEvent(mRootView);
		mHeader.setOnHeaderClickListener(this);
		mHeader.setOnMiddleHeaderClickListener(this);
		for (View nav : mTopNavs) {
			nav.setOnClickListener(this);
		}
		mViewPager.setOnPageChangeListener(this);
	}

	private void initValues() {
		// 回复时选的图片直接交给列表页，不裁切
		mEnableCrop = false;
		mEnableFilter = false;

		String title = "贴吧";
		TypedArray a = obtainStyledAttributes(R.styleable.PostBar);
		int titleId = a.getResourceId(32, 0);
		a.recycle();
		if (titleId != 0) {
			title = getResources().getString(titleId);
		}
		// 右：发帖（最新、附近页）；点中间标题进入贴吧设置
		mHeader.setTitle(title, R.drawable.ic_back, "发现", 0, "发帖");

		mPostBarTabs = new ArrayList<PostBarFragmentPagerAdapter.PostBarTab>();
		mPostBarTabs.add(new PostBarFragmentPagerAdapter.PostBarTab(TAB_NEW, PostBarListFragment.class));
		mPostBarTabs.add(new PostBarFragmentPagerAdapter.PostBarTab(TAB_NEAR, PostBarListFragment.class));
		mPostBarTabs.add(new PostBarFragmentPagerAdapter.PostBarTab(TAB_MESSAGE, PostBarMessageFragment.class));
		mViewPager.setOffscreenPageLimit(mPostBarTabs.size() - 1);
		mViewPager.setAdapter(new PostBarFragmentPagerAdapter(this, mRootView,
				getSupportFragmentManager(), mPostBarTabs));

		updateTopNav(TAB_NEW);
		updateMessageUnread();
	}

	/**
	 * 当前页序号：0 最新，1 附近，2 消息
	 */
	public int getCurrentIndex() {
		return mCurrentIndex;
	}

	private BaseFragment getCurrentFragment() {
		return mPostBarTabs.get(mCurrentIndex).getFragment();
	}

	private PostBarListFragment getCurrentListFragment() {
		BaseFragment fragment = getCurrentFragment();
		return fragment instanceof PostBarListFragment ? (PostBarListFragment) fragment : null;
	}

	private void updateTopNav(int index) {
		for (int i = 0; i < mTopNavs.length; i++) {
			mTopNavs[i].setSelected(i == index);
		}
	}

	private void updateMessageUnread() {
		PostBarInfo info = PostBarInfo.getInstance();
		boolean unread = info.getMessageUnreadCount(BarFlagUtils.getBarFlag()) > 0;
		mIvMessageUnreadPoint.setVisibility(unread ? View.VISIBLE : View.GONE);
	}

	public void onEventMainThread(PostBarMessageEvent event) {
		updateMessageUnread();
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < mTopNavs.length; i++) {
			if (mTopNavs[i] == v) {
				mViewPager.setCurrentItem(i);
				break;
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// 导航下划线随页面滑动
		if (mViewTopNavLine != null) {
			mViewTopNavLine.setTranslationX((position + positionOffset) * mViewTopNavLine.getWidth());
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentIndex = position;
		updateTopNav(position);
		BaseFragment fragment = getCurrentFragment();
		if (fragment != null) {
			fragment.updateUI();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onLeftClick() {
		BaseFragment fragment = getCurrentFragment();
		if (fragment != null) {
			fragment.onLeftClick();
		} else {
			onBackPressed();
		}
	}

	@Override
	public void onRightClick() {
		BaseFragment fragment = getCurrentFragment();
		if (fragment != null) {
			fragment.onRightClick();
		}
	}

	@Override
	public void onMiddleClick() {
		startActivity(PostBarSettingActivity.class);
		overridePendingTransition(R.anim.postbar_pull_down_in, R.anim.postbar_pull_down_out);
	}

	@Override
	protected void setCameraImagePath(String cameraImagePath) {
		PostBarListFragment fragment = getCurrentListFragment();
		if (fragment != null) {
			fragment.setCameraImagePath(cameraImagePath);
		}
	}

	@Override
	protected void setCameraImagePathList(ArrayList<String> selectedPaths) {
		PostBarListFragment fragment = getCurrentListFragment();
		if (fragment != null) {
			fragment.setCameraImagePathList(selectedPaths);
		}
	}

	@Override
	protected void onKeyboardChanged(boolean isShown, int keyboardHeight) {
		PostBarListFragment fragment = getCurrentListFragment();
		if (fragment != null) {
			fragment.onKeyboardChanged(isShown, keyboardHeight);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 选图、拍照由 BasePhotoHandlingActivity 处理后回到 setCameraImagePath(List)
		super.onActivityResult(requestCode, resultCode, data);
		// 列表页以本 activity 名义发起的请求（如发帖）交回给当前页
		if ((requestCode >> 16) == 0 && !isPhotoRequest(requestCode)) {
			BaseFragment fragment = getCurrentFragment();
			if (fragment != null) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	private boolean isPhotoRequest(int requestCode) {
		return (requestCode >= 20 && requestCode <= 23)
				|| requestCode == Crop.REQUEST_CROP;
	}
}
