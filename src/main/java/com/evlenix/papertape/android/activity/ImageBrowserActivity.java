/*
 * Shows images full screen in a swipeable pager configured from intent extras: IMAGE_TYPE selects
 * album mode, which reads a photo list, start position and count, or avatar mode, which reads
 * names and thumbnails only. Both modes build a FilePagerAdapter whose click and long-click
 * callbacks come back here. A click leaves with a zoom exit animation, and a long click opens a
 * popup for the image. The static UrlTouchImageView.LongClickMode flag is cleared at start and 300
 * ms after the popup closes.
 */
package com.evlenix.papertape.android.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.PopupWindow;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BasePopupWindow;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.adapter.BasePagerAdapter;
import com.evlenix.papertape.android.adapter.FilePagerAdapter;
import com.evlenix.papertape.android.popupwindow.OperatingMessageItemPopupWindow;
import com.evlenix.papertape.android.view.gallery.GalleryViewPager;
import com.evlenix.papertape.android.view.gallery.UrlTouchImageView;

import java.util.ArrayList;

/**
 * <h1>图片浏览</h1>
 */
public class ImageBrowserActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        FilePagerAdapter.OnBrowerClickListener, BasePopupWindow.OnCloseListener {

    /**
     * Intent keys and values that callers use to pick the mode and loading method; the album
     * extras themselves use plain keys such as "position" and "photoNames".
     */
    public final static String IMAGE_TYPE = "image_type";
    public static final String TYPE_ALBUM = "image_album";
    public static final String TYPE_AVATAR = "image_avatar";
    public static final String TYPE_PHOTO = "image_photo";

    public static final String HTTP_METHOD = "http_method";
    public static final String METHOD_GET = "method_get";
    public static final String METHOD_POST = "method_post";

    /**
     * 图片查看类型
     */
    private String mType;
    
    /**
     * http加载方式
     */
    private String mMethod;

    /**
     * 当前位置
     */
    private int mPosition;

    /**
     * 长按弹出
     */
    protected OperatingMessageItemPopupWindow mOperatingMessageItemPopupWindow;

    /**
     * 图片总数
     */
    private int mTotal;

    /**
     * 图片加载滑动器
     */
    private ViewPager mSvpPager;

    private BasePagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagebrowser);
        initViews();
        initEvents();
        init();
    }

    @Override
    protected void initViews() {
        mSvpPager = (GalleryViewPager) findViewById(R.id.imagebrowser_svp_pager);
    }

    @Override
    protected void initEvents() {
        mSvpPager.setOnPageChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化
     */
    private void init() {
        mType = getIntent().getStringExtra(IMAGE_TYPE);
        mMethod = getIntent().getStringExtra(HTTP_METHOD);

        // Cleared on entry; because the flag is static, creating a new activity does not reset it.
        UrlTouchImageView.LongClickMode = false;

        /* 相册浏览 */
        if (TYPE_ALBUM.equals(mType)) {// 图片浏览时使用那相册浏览
            mPosition = getIntent().getIntExtra("position", 0);
            ArrayList<String> photoNames = getIntent().getStringArrayListExtra("photoNames");
            ArrayList<String> photoThumbs = getIntent().getStringArrayListExtra("photoThumbnail");
            ArrayList<String> photoSecrets = getIntent().getStringArrayListExtra("photoSecrets");
            // An empty thumbnail list is treated like a missing one, so the adapter gets null in
            // both cases.
            if (photoThumbs != null && photoThumbs.size() == 0) {
                photoThumbs = null;
            }
            mTotal = getIntent().getIntExtra("photoNumber", 0);
            // A start position past the end falls back to the last photo, e.g. position 7 with 5
            // photos becomes 4.
            if (mPosition > mTotal) {
                mPosition = mTotal - 1;
            }
            if (mTotal > 1) {
                // With more than one photo the start page is moved far from page 0 by total*1000,
                // e.g. 5 photos and position 2 open page 5002; a single photo opens at its own
                // position.
                mPosition = mPosition + (mTotal * 1000);
            }

            int limit = 0;
            // The second setDisplayType argument is true for every method except METHOD_GET,
            // including when HTTP_METHOD is absent, as it is when FriendCircleWriteDynamicActivity
            // opens this screen.
            mAdapter = new FilePagerAdapter(mApplication, photoThumbs, photoNames, photoSecrets);
            ((FilePagerAdapter) mAdapter).setOnBrowerClickListener(this);
            ((FilePagerAdapter) mAdapter).setDisplayType(false, METHOD_GET.equals(mMethod) ? false : true);
            mSvpPager.setAdapter(mAdapter);
            mSvpPager.setCurrentItem(mPosition, false);
            // ViewPager treats a limit below 1 as 1, so one page on each side is still kept.
            mSvpPager.setOffscreenPageLimit(limit);

            /* 头像浏览 */
        } else if (TYPE_AVATAR.equals(mType)) {
            // Avatar mode passes no secrets and sets no position, so the pager starts at page 0;
            // any other IMAGE_TYPE leaves the pager without an adapter.
            ArrayList<String> photoNames = getIntent().getStringArrayListExtra("photoNames");
            ArrayList<String> photoThumbs = getIntent().getStringArrayListExtra("photoThumbnail");
            
            mAdapter = new FilePagerAdapter(mApplication, photoThumbs, photoNames, null);
            ((FilePagerAdapter) mAdapter).setDisplayType(true, METHOD_GET.equals(mMethod) ? false : true);
            ((FilePagerAdapter) mAdapter).setOnBrowerClickListener(this);
            mSvpPager.setAdapter(mAdapter);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Tracks the selected page, including the total*1000 offset applied in album mode.
        mPosition = position;
    }

    @Override
    public void onBackPressed() {
        // Finishes with no enter animation for the screen below and zoom_exit for this one; a tap
        // on an image takes the same path through onBrowerClick.
        defaultFinish();
        overridePendingTransition(0, R.anim.zoom_exit);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBrowerClick() {
        onBackPressed();
    }

    @Override
    public void onLongClick(String savePath) {
        // A new popup for each long click, so it saves the image being shown. However it closes
        // (a button, a touch on it), the long-click flag is cleared.
        mOperatingMessageItemPopupWindow = new OperatingMessageItemPopupWindow(this, savePath);
        mOperatingMessageItemPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                onPopupWindowClose();
            }
        });
        mOperatingMessageItemPopupWindow.showViewCenter(mSvpPager, null);
    }

    @Override
    public void onPopupWindowClose() {
        // The flag is cleared on the pager's message queue after 300 ms rather than at once, so it
        // stays set briefly after the popup closes.
        mSvpPager.postDelayed(new Runnable() {

            @Override
            public void run() {
                UrlTouchImageView.LongClickMode = false;
            }
        }, 300);
    }
}
