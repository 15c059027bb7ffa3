/*
 * Searches songs through XiamiUtils and shows them as ShowUpContentEntity rows in a
 * pull-to-refresh list under a search bar. Tapping a row opens a ShowUpPopupWindow, and dismissing
 * it posts a ShowUpSuccessEvent and closes the screen. Each call to search, including a next-page
 * request, increments mCurrentAction and passes it along, and onSearchSongResult drops any reply
 * whose action differs, so only the latest request's songs are shown. Pull-up paging is enabled
 * only while the search text is non-empty.
 */
package com.evlenix.papertape.android.activity.showup;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.adapter.ShowUpWithMusicAdapter;
import com.evlenix.papertape.android.entity.ShowUpContentEntity;
import com.evlenix.papertape.android.event.ShowUpSuccessEvent;
import com.evlenix.papertape.android.popupwindow.ShowUpPopupWindow;
import com.evlenix.papertape.android.util.XiamiUtils;
import com.evlenix.papertape.android.view.ClearableEditText;
import com.evlenix.papertape.android.view.MainHeaderLayout;
import com.evlenix.papertape.android.view.SearchBarLayout;
import com.selvanix.sdk.entities.OnlineSong;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ShowUpWithMusicActivity extends BaseActivity implements
		View.OnClickListener, MainHeaderLayout.OnHeaderClickListener, AbsListView.OnScrollListener,
		ClearableEditText.OnEditTextChangeListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshBase.OnLastItemVisibleLoadMoreListener,
		ShowUpPopupWindow.ShowUpDismissListener, XiamiUtils.OnSearchSongListener {
	private MainHeaderLayout mMhlHeader;
	private SearchBarLayout mSBarMusicName;
	private PullToRefreshListView mPtlvMusicList;
	private ListView mLvActualListView;
	private ShowUpWithMusicAdapter mAdapter;
	private List<ShowUpContentEntity> mListMusics;

	private View mViewRoot;

	private ShowUpPopupWindow mPopupWindow;

	private XiamiUtils mXiamiUtils;
	
	private final int COUNT_EACH_PAGE = 10;
	private int mPage = 1;
	/**
	 * Bumped before each request, so the first search sends 22 and every earlier reply then fails
	 * the equality check in onSearchSongResult.
	 */
	private int mCurrentAction = 21;
	private String mCurrentKey = "";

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
		mPtlvMusicList = (PullToRefreshListView) findViewById(R.id.showup_book_plv_list);
		mLvActualListView = mPtlvMusicList.getRefreshableView();

		mSBarMusicName = new SearchBarLayout(this);
		mLvActualListView.addHeaderView(mSBarMusicName);

		mPopupWindow = new ShowUpPopupWindow(this, this);
	}

	@Override
	protected void initEvents() {
		mMhlHeader.setOnHeaderClickListener(this);
		mSBarMusicName.setOnTextChangeListener(this);

		mLvActualListView.setOnScrollListener(this);
		mPtlvMusicList.setOnItemClickListener(this);

		// Paging starts disabled because the opening search uses an empty key; onTextChange
		// switches it on or off for each query.
		mPtlvMusicList.setMode(Mode.DISABLED);
		mPtlvMusicList.setOnRefreshListener(this);
		mPtlvMusicList.setOnLastItemVisibleLoadMoreListener(this);
		mPopupWindow.setShowUpDismissListener(this);
	}

	private void initValues() {
		mMhlHeader.setTitle("我在听", R.drawable.ic_back, "返回", 0, null);

		mListMusics = new ArrayList<ShowUpContentEntity>();
		mAdapter = new ShowUpWithMusicAdapter(ShowUpWithMusicActivity.this,
				mListMusics, mPtlvMusicList);
		mPtlvMusicList.setAdapter(mAdapter);

		showLoadingDialog("加载中...", true);

		// The listener is attached before the first search so that search's result reaches
		// onSearchSongResult.
		mXiamiUtils = new XiamiUtils(this);
		mXiamiUtils.setOnSearchSongListener(this);
		
		// An empty key with mPage 1 fetches the initial listing.
		search("");
	}

	private void search(String key) {
		// A new action code on each call, even for the next page of the same key, so a slower
		// reply to an older request is discarded.
		mCurrentAction++;
		mCurrentKey = key;
		// The page number goes straight to XiamiUtils with COUNT_EACH_PAGE as the page size,
		// rather than being turned into an offset.
		mXiamiUtils.searchSong(key, COUNT_EACH_PAGE, mPage,
				mCurrentAction);
	}

	private void loadmore() {
		// mPage is advanced first; a null result rolls it back so the next pull asks for the same
		// page.
		mPage++;
		search(mCurrentKey);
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
			mSBarMusicName.clearFocus();
			break;
		}

	}

	@SuppressLint("DefaultLocale")
	@Override
	public void onTextChange(View view, CharSequence key, int start,
			int before, int count) {
		// Each text change empties the list and restarts at page 1, and the new search's action
		// code makes replies to the old text be ignored.
		mListMusics.clear();
		mAdapter.notifyDataSetChanged();
		
		// paging only applies to keyword searches
		if(!TextUtils.isEmpty(key)){
			mPtlvMusicList.setMode(Mode.PULL_FROM_END);
		}else{
			mPtlvMusicList.setMode(Mode.DISABLED);
		}

		mPage = 1;
		search(key.toString());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ShowUpContentEntity entity = (ShowUpContentEntity) parent.getItemAtPosition(position);
		// The search bar header row has no item behind it, so a tap on it gets null and is
		// ignored.
		if(entity != null){
			mPopupWindow.showViewCenter(mViewRoot, Gravity.CENTER_VERTICAL | Gravity.LEFT, entity.getImage(), entity.getId(), entity.getTitle(), entity.getInfo());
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
	public void onShowUpDismiss() {
		EventBus.getDefault().post(new ShowUpSuccessEvent());
		finish();
	}

	@Override
	public void onSearchSongResult(List<OnlineSong> songList, int action) {
		// The loading dialog closes for every reply, stale or not, before the action check.
		dismissLoadingDialog();
		
		if (action != mCurrentAction)
			return;
		
		// Ends the pull-up refresh indicator only for the current request.
		mPtlvMusicList.onRefreshComplete();
		// Each song is mapped to a ShowUpContentEntity and appended, so later pages accumulate
		// below earlier ones; a null list is treated as a failed request.
		if(songList != null){
			Log.i("showup", "size :" + songList.size());
			for(OnlineSong song : songList){
				Log.i("showup", "name :" + song.getSongName());
				
				ShowUpContentEntity entity = new ShowUpContentEntity();
				entity.setId(String.valueOf(song.getSongId()));
				entity.setImage(song.getImageUrl(120));
				entity.setInfo(song.getSingers());
				entity.setTitle(song.getSongName());
				entity.setAlbum(song.getAlbumName());
				mListMusics.add(entity);
			}
			mAdapter.notifyDataSetChanged();
		} else if (mPage > 1) {
			// A failed page is asked for again by the next pull.
			mPage--;
		}
	}
}
