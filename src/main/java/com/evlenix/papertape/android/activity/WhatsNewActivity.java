/*
 * Shows the what's-new pages: it fills a ViewPager from WhatsNewFragmentPagerAdapter, links a page
 * indicator to it, and sets the result right away, so the screen finishes as OK however it is
 * closed.
 */
package com.evlenix.papertape.android.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.adapter.WhatsNewFragmentPagerAdapter;
import com.evlenix.papertape.android.view.PageIndicator;

/**
 * 新版本引导页：左右滑动的几页图片，最后一页的按钮进入主界面
 */
public class WhatsNewActivity extends BaseActivity {

	private ViewPager mViewPager;
	private PageIndicator mIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_whatsnew);
		// 本页启动主界面后即关闭，以 RESULT_OK 结束好让登录页与欢迎页一并关闭
		setResult(RESULT_OK);

		// The base class never calls these, so this screen calls them itself after setting the
		// content view.
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		mViewPager = (ViewPager) findViewById(R.id.whatsnew_vp_pager);
		mIndicator = (PageIndicator) findViewById(R.id.whatsnew_cpi_indicator);
		mViewPager.setAdapter(new WhatsNewFragmentPagerAdapter(this, getSupportFragmentManager()));
		// The indicator is linked after the adapter is set, so it has pages to track.
		mIndicator.setViewPager(mViewPager);
	}

	@Override
	protected void initEvents() {
	}
}
