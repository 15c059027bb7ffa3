/*
 * Builds the fragments shown by a ViewPager from a list of PostBarTab entries, one page per entry.
 * Each PostBarTab creates its fragment lazily through reflection and keeps it, so a later request
 * for the same page returns that same fragment object. The framework's instantiateItem can return
 * a fragment the FragmentManager already holds, so that instance is written back into the tab.
 * Because getItemPosition always reports POSITION_NONE, every page is rebuilt whenever the data
 * set changes. A null tab list is treated as empty.
 */
package com.evlenix.papertape.android.adapter;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BaseFragment;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 适用于有缓存的PostBar的FragmentPagerAdapter
 * </p>
 */
public class PostBarFragmentPagerAdapter extends FragmentPagerAdapter {
    private BaseActivity mActivity;
    private View mRootView;

    private List<PostBarTab> mPostBarTabs;

    /**
     * The activity and root view are kept only so getItem can pass them to createFragment; the
     * list may be null.
     */
    public PostBarFragmentPagerAdapter(BaseActivity activity, View rootView, FragmentManager fm,
            List<PostBarTab> l) {
        super(fm);
        this.mActivity = activity;
        this.mRootView = rootView;
        this.mPostBarTabs = l;
    }

    @Override
    public Fragment getItem(int position) {

        // A position past the end of the list, or a null entry, yields a null fragment rather than
        // an exception.
        BaseFragment fragment = null;
        if (position < getListPostBarTab().size()) {
            PostBarTab postBarTab = mPostBarTabs.get(position);
            if (postBarTab == null) {
                fragment = null;
            } else {
                fragment = (BaseFragment) postBarTab.createFragment((BaseApplication) mActivity.getApplication(),
                        mActivity, mRootView);
            }
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return getListPostBarTab().size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The superclass reuses a fragment the FragmentManager already holds for this position and
        // only calls getItem when it holds none, so the tab is updated with whichever instance is
        // actually shown.
        BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
        if (position < getListPostBarTab().size()) {
            PostBarTab postBarTab = mPostBarTabs.get(position);
            postBarTab.setFragment(fragment);
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {

        // POSITION_NONE makes ViewPager treat every page as removed after notifyDataSetChanged, so
        // all pages are instantiated again.
        return FragmentPagerAdapter.POSITION_NONE;
    }

    private List<PostBarTab> getListPostBarTab() {

        // A null list is replaced with an empty one, so getCount returns 0 instead of failing.
        if (mPostBarTabs == null) {
            mPostBarTabs = new ArrayList<PostBarFragmentPagerAdapter.PostBarTab>();
        }
        return mPostBarTabs;
    }

    /**
     * 持有fragment对象的静态类
     */
    public static class PostBarTab {
        /** fragment的index */
        private int mIndex;
        /** 保存当前的fragment对象 */
        private BaseFragment mFragment;
        /** fragment的类 */
        private Class<? extends BaseFragment> mFragmentClass;

        /**
         * The index is only stored for getIndex; the adapter finds tabs by their position in its
         * list, not by this value.
         */
        public PostBarTab(int index, Class<? extends BaseFragment> fragment) {
            mIndex = index;
            mFragmentClass = fragment;
        }

        public Fragment createFragment(Application application, BaseActivity activity, View rootView) {
            // The fragment class needs a public no-argument constructor. If reflection fails, the
            // stack trace is printed and null is returned, and the next call tries again.
            if (getFragment() == null) {
                try {
                    Constructor<? extends BaseFragment> constructor = mFragmentClass.getConstructor();
                    BaseFragment fragment = constructor.newInstance();
                    setFragment(fragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return getFragment();
        }

        /**
         * 获取fragment的index
         */
        public int getIndex() {
            return mIndex;
        }

        /**
         * 获取fragment的对象（同一个对象）
         */
        public BaseFragment getFragment() {
            return mFragment;
        }

        public void setFragment(BaseFragment fragment) {
            this.mFragment = fragment;
        }

    }

    /**
     * 提供fragment初始化完成的监听器
     */
    public interface OnFragmentInitializeListener {
        void onFragmentInitialized(BaseFragment fragment);
    }
}
