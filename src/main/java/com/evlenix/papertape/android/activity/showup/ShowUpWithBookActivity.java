/*
 * Searches Douban books through ShareSDK and shows them in a pull-up-to-load list that has a
 * search bar as its header row. The first page of a fixed-tag listing is requested when the screen
 * opens. Each text change empties the list, resets the page and bumps mCurrentAction before
 * searching again, while a pull-up asks for the next page of the same query. Replies reach
 * onComplete or onError on a background thread; those whose action does not match mCurrentAction
 * are dropped, so results from an older keyword never mix into the list. Tapping a book opens a
 * popup, and dismissing it posts ShowUpSuccessEvent and closes this screen.
 */
package com.evlenix.papertape.android.activity.showup;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.adapter.ShowUpWithBookAdapter;
import com.evlenix.papertape.android.entity.DoubanBookEntity;
import com.evlenix.papertape.android.entity.DoubanBookListEntity;
import com.evlenix.papertape.android.event.ShowUpSuccessEvent;
import com.evlenix.papertape.android.popupwindow.ShowUpPopupWindow;
import com.evlenix.papertape.android.util.JSONHelper;
import com.evlenix.papertape.android.util.PlatformUtils;
import com.evlenix.papertape.android.view.ClearableEditText;
import com.evlenix.papertape.android.view.MainHeaderLayout;
import com.evlenix.papertape.android.view.SearchBarLayout;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShowUpWithBookActivity extends BaseActivity implements View.OnClickListener, MainHeaderLayout.OnHeaderClickListener, AbsListView.OnScrollListener, ClearableEditText.OnEditTextChangeListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, PlatformActionListener, PullToRefreshBase.OnLastItemVisibleLoadMoreListener, ShowUpPopupWindow.ShowUpDismissListener {

    /** ShareSDK分享回调-搜索豆瓣书籍 */
    private final short ACTION_SEARCH_DOUBAN_BOOK = 22;
    /** 当前的ShareSDK分享回调ActionID */
    private short mCurrentAction = ACTION_SEARCH_DOUBAN_BOOK;
    /** 每一页搜索数目 */
    private final int COUNT_EACH_PAGE = 10;
    /** 基础搜索URL */
    private final String BASE_SEARCH_URL = "https://api.douban.com/v2/book/search?q=%s&start=%d&count=" + COUNT_EACH_PAGE;
    /** 默认搜索URL */
    private final String DEFAULT_SEARCH_URL = "https://api.douban.com/v2/book/search?tag=经典&start=%d&count=" + COUNT_EACH_PAGE;
    /** ShareSDK平台 */
    private Platform mPlatform;

    /** 当前所有的图书列表 */
    private List<DoubanBookEntity> mListBooks;
    /** 图书列表的Adapter */
    private ShowUpWithBookAdapter mAdapter;
    /** popupWindow */
    private ShowUpPopupWindow mPopupWindow;

    /** 当前页数 */
    private int mPage = 1;
    /** 当前搜索关键字 */
    private String mCurrentKey = "";

    private View mViewRoot;
    private MainHeaderLayout mMhlHeader;
    private PullToRefreshListView mPtlvBookList;
    private ListView mLvActualListView;
    private SearchBarLayout mSBarBookName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showup_book);
        initViews();
        initEvents();
        initValues();
    }

    @Override
    protected void initViews() {
        mViewRoot = findViewById(R.id.showup_book_ll_root);
        mMhlHeader = (MainHeaderLayout) findViewById(R.id.showup_book_mhl_header);
        mPtlvBookList = (PullToRefreshListView) findViewById(R.id.showup_book_plv_list);
        mLvActualListView = mPtlvBookList.getRefreshableView();
        // The search bar is added as a list header, so it scrolls away with the results and takes
        // position 0 in the list.
        mSBarBookName = new SearchBarLayout(this);
        mLvActualListView.addHeaderView(mSBarBookName);
        mPopupWindow = new ShowUpPopupWindow(this, this);
    }

    @Override
    protected void initEvents() {
        mMhlHeader.setOnHeaderClickListener(this);
        mSBarBookName.setOnTextChangeListener(this);
        mLvActualListView.setOnScrollListener(this);
        mPtlvBookList.setOnItemClickListener(this);
        // Only the pull-up gesture is enabled; it reaches onPullUpToRefresh, which loads the next
        // page.
        mPtlvBookList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPtlvBookList.setOnRefreshListener(this);
        mPtlvBookList.setOnLastItemVisibleLoadMoreListener(this);
        mPopupWindow.setShowUpDismissListener(this);
    }

    private void initValues() {
        mMhlHeader.setTitle("我在读", R.drawable.ic_back, "返回", 0, null);
        mListBooks = new ArrayList<>();
        mAdapter = new ShowUpWithBookAdapter(this, mListBooks, mPtlvBookList);
        mPtlvBookList.setAdapter(mAdapter);
        // 初始化分享
        ShareSDK.initSDK(this);
        mPlatform = ShareSDK.getPlatform(Douban.NAME);
        // Search replies arrive in onComplete, onError or onCancel of this activity until
        // onDestroy clears the listener.
        mPlatform.setPlatformActionListener(this);

        showLoadingDialog("加载中...", true);
        // An empty keyword on page 1 requests the fixed-tag listing from offset 0.
        search("", mPage);
    }

    /**
     * 搜索图书
     * @param keyword 关键字
     * @param page 搜索的页
     */
    private void search(String keyword, int page) {
        // The raw keyword is stored before encoding, so loadmore encodes it again on each later
        // page.
        mCurrentKey = keyword;
        String url;
        if (! TextUtils.isEmpty(keyword)) {
            try {
                // If encoding throws, the raw keyword is used in the URL.
                keyword = URLEncoder.encode(keyword, "UTF-8");
            } catch (Exception e) {}
            // For a keyword on page 2 the URL carries the encoded text, start=10 and count=10.
            url = String.format(BASE_SEARCH_URL, keyword, (page - 1) * COUNT_EACH_PAGE);
        } else {
            url = String.format(DEFAULT_SEARCH_URL, (page - 1) * COUNT_EACH_PAGE);
        }
        // The request is tagged with the current action id and answered later through the platform
        // listener.
        PlatformUtils.requestDouban(this, mPlatform, url, mCurrentAction);
    }

    /** 查询更多图书 */
    private void loadmore() {
        // The page is advanced before the request is sent, and is stepped back if the request
        // fails.
        mPage++;
        search(mCurrentKey, mPage);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onLeftClick() {
        onBackPressed();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // 快速滑动时
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                // 正在滑动
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                // FLING falls through to TOUCH_SCROLL, so any scroll gesture takes focus away from
                // the search bar; the idle state leaves it alone.
                mSBarBookName.clearFocus();
                break;
            default:
                break;
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onTextChange(View v, CharSequence text, int start, int before, int count) {
        // Each change starts a new search from scratch: the list is emptied at once, paging
        // restarts at 1, and the action id moves on so late replies for the old text are
        // discarded. Clearing the text brings back the fixed-tag listing.
        mListBooks.clear();
        mAdapter.notifyDataSetChanged();
        mPage = 1;
        mCurrentAction ++;
        search(text.toString(), mPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the search-bar header gives no book here, which the null check skips.
        DoubanBookEntity book = (DoubanBookEntity) parent.getItemAtPosition(position);
        if (book != null) {
            // The popup gets the small cover URL, id, title and the author text built by the
            // adapter.
            mPopupWindow.showViewCenter(mViewRoot, 16, book.getImages().getSmall(), book.getId(), book.getTitle(), mAdapter.getInfo(book.getAuthor()));
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-up asks for the next page of the current keyword.
        loadmore();
    }

    @Override
    public void onLastItemVisibleLoadMore() {
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Posting through the root view makes the toast run on the UI thread.
        mViewRoot.post(new Runnable() {
            @Override
            public void run() {
                showCustomToast("操作取消");
            }
        });
    }

    @Override
    public void onComplete(Platform platform, final int action, HashMap<String, Object> res) {
        // The loading dialog is closed for every reply, including ones that are then ignored as
        // stale.
        dismissLoadingDialog();
        // Only the low 16 bits of the action are compared. For example, typing "a" then "ab" moves
        // the id from 23 to 24, so a late reply tagged 23 is skipped here, and its refresh
        // indicator is not reset.
        if ((action & 0xffff) == mCurrentAction) {
            // The reply map is turned into a JSON string on the callback thread before the switch
            // to the UI thread.
            final String jsonStr = JSONHelper.formatHashMap(res);
            // 回调发生在子线程，UI更新回到UI线程
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mPtlvBookList.onRefreshComplete();
                        // Checked again because another text change may have happened between
                        // posting this Runnable and running it.
                        if ((action & 0xffff) != mCurrentAction)
                            return;
                        DoubanBookListEntity result = JSONHelper.parseObject(jsonStr, DoubanBookListEntity.class);
                        if (result != null && result.getBooks() != null && result.getBooks().size() > 0) {
                            // 更新UI
                            mListBooks.addAll(result.getBooks());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // An empty page, whether first or later, shows the toast after 800 ms,
                            // and only if no newer search has started in the meantime; mPage is
                            // not stepped back in this case.
                            mViewRoot.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if ((action & 0xffff) == mCurrentAction) {
                                        showCustomToast("搜索的内容不存在");
                                    }
                                }
                            }, 800);
                        }
                    } catch (Exception e) {
                        // Failures while parsing or updating the list end up in this one generic
                        // toast.
                        showCustomToast("操作出错");
                    }
                }
            });
        }
    }

    @Override
    public void onError(Platform platform, int action, final Throwable t) {
        dismissLoadingDialog();
        if ((action & 0xffff) == mCurrentAction) {
            final String message = t.getMessage();
            // 回调发生在子线程，UI更新回到UI线程
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPtlvBookList.onRefreshComplete();
                    // Steps back the page that loadmore advanced before sending the failed
                    // request.
                    mPage--;
                    showCustomToast("操作出错：" + message);
                    Log.i("sharesdk music", String.valueOf(message));
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Detached so that replies still on their way no longer reach this activity after it is
        // destroyed.
        mPlatform.setPlatformActionListener(null);
        super.onDestroy();
    }

    @Override
    public void onShowUpDismiss() {
        // ShowUpActivity receives this event and finishes too, so the user goes back past the
        // menu.
        EventBus.getDefault().post(new ShowUpSuccessEvent());
        this.finish();
    }
}
