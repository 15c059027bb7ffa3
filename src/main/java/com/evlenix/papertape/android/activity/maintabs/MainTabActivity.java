package com.evlenix.papertape.android.activity.maintabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BaseFragment;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.event.MainTabChangeEvent;
import com.evlenix.papertape.android.event.UpdateMainTabEvent;
import com.evlenix.papertape.android.pbservice.PBPushService;
import com.evlenix.papertape.android.util.PreferencesManager;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.HandyTextView;
import com.evlenix.papertape.android.view.MainHeaderLayout;

import de.greenrobot.event.EventBus;

/**
 * 登录后的主界面：附近、发现、消息、好友、我五个标签页，编号同 MainTabChangeEvent。
 * 页头的点击交给当前标签页的 fragment 处理。
 */
public class MainTabActivity extends BaseActivity implements View.OnClickListener,
		OnFreshmanGuideChangedListener {

	private static final String KEY_CURRENT_TAB = "MainTabActivity:CurrentTab";
	private static final int TAB_COUNT = 5;

	private View mRootView;
	private MainHeaderLayout mHeader;

	private View[] mTabLayouts = new View[TAB_COUNT];
	private TextView[] mTabTexts = new TextView[TAB_COUNT];
	private HandyTextView[] mTabUnreads = new HandyTextView[TAB_COUNT];
	private BaseFragment[] mFragments = new BaseFragment[TAB_COUNT];

	private int mCurrentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintab);

		// Login 与 Welcome 以 RESULT_OK 收到结果后自行关闭，离开主界面即退出
		setResult(RESULT_OK);

		initViews();
		initEvents();
		initFragments(savedInstanceState);

		EventBus.getDefault().register(this);
		// 登录后只准备了连接，这里启动推送服务（重建时不再启动）
		if (savedInstanceState == null) {
			startService(PBPushService.startIntent(this));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从其他页面返回时刷新当前标签页（未读数等）
		if (mCurrentTab >= 0) {
			mFragments[mCurrentTab].updateUI();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_CURRENT_TAB, mCurrentTab);
	}

	@Override
	protected void initViews() {
		mRootView = findViewById(R.id.maintab_layout_root);
		mHeader = (MainHeaderLayout) findViewById(R.id.maintab_mhl_header);

		mTabLayouts[MainTabChangeEvent.TAB_NEARBY] = findViewById(R.id.maintab_layout_tab_nearby);
		mTabLayouts[MainTabChangeEvent.TAB_DISCOVERY] = findViewById(R.id.maintab_layout_tab_discovery);
		mTabLayouts[MainTabChangeEvent.TAB_CHAT] = findViewById(R.id.maintab_layout_tab_chat);
		mTabLayouts[MainTabChangeEvent.TAB_CONTACT] = findViewById(R.id.maintab_layout_tab_contact);
		mTabLayouts[MainTabChangeEvent.TAB_ME] = findViewById(R.id.maintab_layout_tab_me);

		mTabTexts[MainTabChangeEvent.TAB_NEARBY] = (TextView) findViewById(R.id.maintab_tv_tab_nearby);
		mTabTexts[MainTabChangeEvent.TAB_DISCOVERY] = (TextView) findViewById(R.id.maintab_tv_tab_discovery);
		mTabTexts[MainTabChangeEvent.TAB_CHAT] = (TextView) findViewById(R.id.maintab_tv_tab_chat);
		mTabTexts[MainTabChangeEvent.TAB_CONTACT] = (TextView) findViewById(R.id.maintab_tv_tab_contact);
		mTabTexts[MainTabChangeEvent.TAB_ME] = (TextView) findViewById(R.id.maintab_tv_tab_me);

		mTabUnreads[MainTabChangeEvent.TAB_NEARBY] = (HandyTextView) findViewById(R.id.maintab_htv_tab_nearby_unread);
		mTabUnreads[MainTabChangeEvent.TAB_DISCOVERY] = (HandyTextView) findViewById(R.id.maintab_htv_tab_discovery_unread);
		mTabUnreads[MainTabChangeEvent.TAB_CHAT] = (HandyTextView) findViewById(R.id.maintab_htv_tab_chat_unread);
		mTabUnreads[MainTabChangeEvent.TAB_CONTACT] = (HandyTextView) findViewById(R.id.maintab_htv_tab_contact_unread);
		mTabUnreads[MainTabChangeEvent.TAB_ME] = (HandyTextView) findViewById(R.id.maintab_htv_tab_me_unread);
	}

	@Override
	protected void initEvents() {
		for (View tab : mTabLayouts) {
			tab.setOnClickListener(this);
		}
	}

	/**
	 * 五个 fragment 一次建好，不在前台的隐藏；重建时沿用 FragmentManager 恢复的实例
	 */
	private void initFragments(Bundle savedInstanceState) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < TAB_COUNT; i++) {
			BaseFragment fragment = (BaseFragment) fm.findFragmentByTag(getFragmentTag(i));
			if (fragment == null) {
				fragment = createFragment(i);
				ft.add(R.id.maintab_layout_content, fragment, getFragmentTag(i));
			}
			ft.hide(fragment);
			mFragments[i] = fragment;
		}
		ft.commit();

		int tab = MainTabChangeEvent.TAB_NEARBY;
		if (savedInstanceState != null) {
			tab = savedInstanceState.getInt(KEY_CURRENT_TAB, tab);
		}
		// 此时 fragment 还没有 view，updateUI() 留到 onResume
		switchTab(tab);
	}

	private BaseFragment createFragment(int tab) {
		switch (tab) {
		case MainTabChangeEvent.TAB_DISCOVERY:
			return new DiscoveryFragment();
		case MainTabChangeEvent.TAB_CHAT:
			return new MessageFragment();
		case MainTabChangeEvent.TAB_CONTACT:
			return new ContactFragment();
		case MainTabChangeEvent.TAB_ME:
			return new SettingFragment();
		default:
			return new NearByFragment();
		}
	}

	private String getFragmentTag(int tab) {
		return "maintab_" + tab;
	}

	/**
	 * 切换到 tab 页：显示其 fragment，页头点击交给它，并调用它的 updateUI()
	 */
	public void setCurrentTab(int tab) {
		if (tab < 0 || tab >= TAB_COUNT) {
			return;
		}
		switchTab(tab);
		mFragments[tab].updateUI();
	}

	private void switchTab(int tab) {
		if (tab < 0 || tab >= TAB_COUNT) {
			tab = MainTabChangeEvent.TAB_NEARBY;
		}
		if (tab != mCurrentTab) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			if (mCurrentTab >= 0) {
				ft.hide(mFragments[mCurrentTab]);
				mTabTexts[mCurrentTab].setTextColor(getResources().getColor(R.color.maintab_text_normal));
			}
			ft.show(mFragments[tab]);
			ft.commitAllowingStateLoss();
			mTabTexts[tab].setTextColor(getResources().getColor(R.color.maintab_text_selected_color));
			mCurrentTab = tab;
			initHeader(tab);
		}
	}

	private void initHeader(int tab) {
		mHeader.setOnHeaderClickListener(mFragments[tab]);
		switch (tab) {
		case MainTabChangeEvent.TAB_NEARBY:
			// 左：筛选，右：冒泡
			mHeader.setTitle(getString(R.string.tab_string_nearby), 0, "筛选", 0, "冒泡");
			break;
		case MainTabChangeEvent.TAB_DISCOVERY:
			mHeader.setTitle(getString(R.string.tab_string_discovery));
			break;
		case MainTabChangeEvent.TAB_CHAT:
			mHeader.setTitle(getString(R.string.tab_string_chat));
			break;
		case MainTabChangeEvent.TAB_CONTACT:
			mHeader.setTitle(getString(R.string.tab_string_contact));
			break;
		case MainTabChangeEvent.TAB_ME:
			mHeader.setTitle(getString(R.string.tab_string_me), 0, null, 0, "分享");
			break;
		default:
			break;
		}
	}

	/**
	 * 弹出窗口（筛选、分享）以此为父 view
	 */
	public View getRootView() {
		return mRootView;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_COUNT; i++) {
			if (mTabLayouts[i] == v) {
				setCurrentTab(i);
				break;
			}
		}
	}

	/**
	 * 新人引导被关闭：不再显示，两个标签页的引导一起关掉
	 */
	@Override
	public void onFreshmanGuideChanged() {
		PreferencesManager.getInstance().setFreshmanLogin(false);
		NearByFragment nearby = (NearByFragment) mFragments[MainTabChangeEvent.TAB_NEARBY];
		if (nearby.getView() != null) {
			nearby.closeFreshmanGuide();
		}
		// SettingFragment 只在显示过引导时才能关闭它
		SettingFragment setting = (SettingFragment) mFragments[MainTabChangeEvent.TAB_ME];
		View settingGuide = setting.getView() == null ? null
				: setting.getView().findViewById(R.id.maintab_setting_freshman_guide_layout);
		if (settingGuide != null && settingGuide.getVisibility() == View.VISIBLE) {
			setting.closeFreshmanGuide();
		}
	}

	/**
	 * 从通知进入的聊天页返回时切到对应标签页并刷新
	 */
	public void onEventMainThread(UpdateMainTabEvent event) {
		setCurrentTab(event.mTab);
	}

	/**
	 * 标签页报告自己的未读数，显示在底部标签上
	 */
	public void onEventMainThread(MainTabChangeEvent event) {
		if (event.mTab < 0 || event.mTab >= TAB_COUNT) {
			return;
		}
		HandyTextView unread = mTabUnreads[event.mTab];
		if (event.mUnreadCount > 0) {
			unread.setText(TextUtils.getUnreadString(event.mUnreadCount));
			unread.setVisibility(View.VISIBLE);
		} else {
			unread.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// fragment 发起的请求由 FragmentActivity 按编号交回给那个 fragment
		super.onActivityResult(requestCode, resultCode, data);
		// 以本 activity 名义发起的请求交给当前标签页
		if ((requestCode >> 16) == 0 && mCurrentTab >= 0) {
			mFragments[mCurrentTab].onActivityResult(requestCode, resultCode, data);
		}
	}
}
