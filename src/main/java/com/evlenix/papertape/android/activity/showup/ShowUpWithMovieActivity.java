/*
 * Searches the Douban movie API through the ShareSDK Douban platform and shows the results in a
 * pull-to-refresh list topped by a search bar. Tapping a movie opens a ShowUpPopupWindow, and
 * dismissing that popup posts a ShowUpSuccessEvent and closes the screen. Each request carries
 * mCurrentAction as its action code, and each platform callback compares the low 16 bits of the
 * returned code with it, so replies to a superseded query are dropped. Pulling up from the list
 * end asks for the next page of the same query and appends it, and a page that fails or is
 * cancelled rolls mPage back.
 */
package com.evlenix.papertape.android.activity.showup;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.adapter.ShowUpWithMovieAdapter;
import com.evlenix.papertape.android.entity.DoubanMovieEntity;
import com.evlenix.papertape.android.entity.DoubanMovieListEntity;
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

public class ShowUpWithMovieActivity extends BaseActivity implements
		View.OnClickListener, MainHeaderLayout.OnHeaderClickListener, AbsListView.OnScrollListener,
		ClearableEditText.OnEditTextChangeListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, PlatformActionListener,
		PullToRefreshBase.OnLastItemVisibleLoadMoreListener, ShowUpPopupWindow.ShowUpDismissListener {
	private MainHeaderLayout mMhlHeader;
	private SearchBarLayout mSBarMovieName;
	private PullToRefreshListView mPtlvMovieList;
	private ListView mLvActualListView;
	private ShowUpWithMovieAdapter mAdapter;
	private List<DoubanMovieEntity> mListMovies;

	private View mViewRoot;

	private ShowUpPopupWindow mPopupWindow;

	private final short ACTION_SEARCH_DOUBAN_MOVIE = 22;
	/**
	 * Action code sent with each request and matched in the callbacks; it changes only when the
	 * query text changes, so later pages of one query share a code and their results are appended
	 * to the same list.
	 */
	private short mCurrentAction = ACTION_SEARCH_DOUBAN_MOVIE;
	private Platform mPlatform;

	private final int COUNT_EACH_PAGE = 10;
	private final String BASE_SEARCH_URL = "https://api.douban.com/v2/movie/search?q=%s&start=%d&count="
			+ COUNT_EACH_PAGE;
	/**
	 * Used when the key is empty: it lists movies under a fixed tag instead of running a keyword
	 * search, which is what the screen shows on open.
	 */
	private final String DEFAULT_SEARCH_URL = "https://api.douban.com/v2/movie/search?tag=经典&start=%d&count="
			+ COUNT_EACH_PAGE;
	/**
	 * 1-based page of mCurrentKey most recently requested; it is decremented again when that
	 * page's request fails or is cancelled.
	 */
	private int mPage = 1;
	private String mCurrentKey = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_showup_movie);
		initViews();
		initEvents();
		initValues();
	}

	@Override
	protected void initViews() {
		mViewRoot = findViewById(R.id.showup_movie_ll_root);
		mMhlHeader = (MainHeaderLayout) findViewById(R.id.showup_movie_mhl_header);
		mPtlvMovieList = (PullToRefreshListView) findViewById(R.id.showup_movie_plv_list);
		mLvActualListView = mPtlvMovieList.getRefreshableView();

		// The search bar is added as a list header, so it scrolls with the results and its row has
		// no movie behind it in onItemClick.
		mSBarMovieName = new SearchBarLayout(this);
		mLvActualListView.addHeaderView(mSBarMovieName);

		mPopupWindow = new ShowUpPopupWindow(this, this);
	}

	@Override
	protected void initEvents() {
		mMhlHeader.setOnHeaderClickListener(this);
		mSBarMovieName.setOnTextChangeListener(this);

		mLvActualListView.setOnScrollListener(this);
		mLvActualListView.setOnItemClickListener(this);

		// Only pull-up from the end is enabled; it drives loadmore through onPullUpToRefresh.
		mPtlvMovieList.setMode(Mode.PULL_FROM_END);
		mPtlvMovieList.setOnRefreshListener(this);
		mPtlvMovieList.setOnLastItemVisibleLoadMoreListener(this);
		mPopupWindow.setShowUpDismissListener(this);
	}

	private void initValues() {
		mMhlHeader.setTitle("我在看", R.drawable.ic_back, "返回", 0, null);

		mListMovies = new ArrayList<DoubanMovieEntity>();
		mAdapter = new ShowUpWithMovieAdapter(ShowUpWithMovieActivity.this,
				mListMovies, mPtlvMovieList);
		mPtlvMovieList.setAdapter(mAdapter);

		// The SDK is initialised before the platform is fetched, and registering this activity as
		// the listener routes onComplete, onError and onCancel here.
		ShareSDK.initSDK(this);
		mPlatform = ShareSDK.getPlatform(Douban.NAME);
		mPlatform.setPlatformActionListener(this);

		showLoadingDialog("加载中...", true);
		// An empty key with page 1 loads the default tag listing.
		search("", 1);
	}

	private void search(String key, int page) {
		// mCurrentKey keeps the raw text before encoding, so loadmore encodes it once per request
		// rather than encoding an already encoded key.
		mCurrentKey = key;
		String url = null;

		if (!TextUtils.isEmpty(key)) {
			try {
				key = URLEncoder.encode(key, "UTF-8");
			} catch (Exception e) {
				// fall back to the unencoded key
			}
			// Offset example: page 2 with COUNT_EACH_PAGE 10 gives start=10, and page 3 gives
			// start=20.
			url = String.format(BASE_SEARCH_URL, key, (page - 1)
					* COUNT_EACH_PAGE);
		} else {
			url = String.format(DEFAULT_SEARCH_URL, (page - 1)
					* COUNT_EACH_PAGE);
		}

		PlatformUtils.requestDouban(this, mPlatform, url,
				mCurrentAction);
	}

	/**
	 * mPage is advanced before the request; the error and cancel paths undo this so the next pull
	 * retries the same page.
	 */
	private void loadmore() {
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
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_FLING:
		case SCROLL_STATE_TOUCH_SCROLL:
			// Any touch scroll or fling takes focus away from the search bar.
			mSBarMovieName.clearFocus();
			break;
		}

	}

	@SuppressLint("DefaultLocale")
	@Override
	public void onTextChange(View view, CharSequence key, int start,
			int before, int count) {
		// Each text change clears the list and restarts at page 1 with a new action code, so any
		// reply still in flight for the previous text fails the action check.
		mListMovies.clear();
		mAdapter.notifyDataSetChanged();

		mPage = 1;
		mCurrentAction++;
		search(key.toString(), mPage);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DoubanMovieEntity movieEntity = (DoubanMovieEntity) parent
				.getItemAtPosition(position);
		// The header search bar row has no backing item, so getItemAtPosition returns null for it
		// and the tap is ignored.
		if (movieEntity != null) {
			mPopupWindow.showViewCenter(mViewRoot, Gravity.CENTER,
					movieEntity.getImages().getSmall(), movieEntity.getId(),
					movieEntity.getTitle(),
					mAdapter.getInfo(movieEntity.getDirectors(),movieEntity.getCasts()));
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadmore();
	}

	@Override
	public void onLastItemVisibleLoadMore() {

	}

	@Override
	public void onCancel(final Platform platform, final int action) {
		// Posted to the view so the UI is touched on the main thread; the page is rolled back only
		// when the cancelled request belongs to the current query.
		mViewRoot.post(new Runnable() {

			@Override
			public void run() {
				mPtlvMovieList.onRefreshComplete();
				if ((action & 0xffff) == mCurrentAction && mPage > 1)
					mPage--;
				showCustomToast("操作取消");
			}
		});
	}

	@Override
	public void onComplete(Platform platform, final int action,
			HashMap<String, Object> object) {
		// The loading dialog is dismissed for every reply, including stale ones, before the action
		// check.
		dismissLoadingDialog();

		if ((0xffff & action) != mCurrentAction)
			return;

		final String jsonStr = JSONHelper.formatHashMap(object);

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					mPtlvMovieList.onRefreshComplete();
					// Checked again because mCurrentAction can change between posting this block
					// and running it.
					if ((action & 0xffff) != mCurrentAction)
						return;
					DoubanMovieListEntity doubanMovieListEntity = JSONHelper
							.parseObject(jsonStr,
									DoubanMovieListEntity.class);
					// A null entity, null subjects or an empty subject list all count as no
					// results, and mPage is left as it is.
					if (doubanMovieListEntity != null
							&& doubanMovieListEntity.getSubjects() != null
							&& doubanMovieListEntity.getSubjects().size() > 0) {
						mListMovies
								.addAll(doubanMovieListEntity.getSubjects());
						mAdapter.notifyDataSetChanged();
					} else {
						// The no-results toast is delayed 800 ms and shown only if no newer query
						// has started by then.
						mViewRoot.postDelayed(new Runnable() {

							@Override
							public void run() {
								if ((action & 0xffff) == mCurrentAction)
									showCustomToast("搜索的内容不存在");// 触发onComplete才说明网络没问题，info为null就是搜索的内容不存在了。
							}
						}, 800);
					}
				} catch (Exception e) {
					// Any parse or UI failure in this block is reported as a generic error toast.
					showCustomToast("操作出错");
				}
			}
		});
	}

	@Override
	public void onError(Platform platform, final int action, Throwable error) {
		dismissLoadingDialog();

		if ((0xffff & action) != mCurrentAction)
			return;

		final String message = error.getMessage();
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mPtlvMovieList.onRefreshComplete();
				if ((action & 0xffff) == mCurrentAction && mPage > 1)
					mPage--;
				showCustomToast("操作出错：" + message);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Unregisters this activity so platform replies arriving after destroy are not routed to
		// it.
		mPlatform.setPlatformActionListener(null);
		super.onDestroy();
	}

	@Override
	public void onShowUpDismiss() {
		// Dismissing the popup counts as a finished show-up: subscribers are notified before this
		// screen closes.
		EventBus.getDefault().post(new ShowUpSuccessEvent());
		finish();
	}
}
