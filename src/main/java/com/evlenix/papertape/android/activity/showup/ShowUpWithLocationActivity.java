/*
 * Lets the user choose a place to post. It shows points of interest near the stored position by
 * default and Baidu map suggestions while a search keyword is typed. updateData builds the shared
 * query options and starts a reverse geocode, and onGetReverseGeoCodeResult fills the list with
 * nearby POIs and sets the city used for suggestions. Typing switches mIsSearching and routes to
 * requestSuggestion, and onGetSuggestionResult replaces the list. Clicking a row opens
 * ShowUpPopupWindow straight away when the row has coordinates. Otherwise the row's title is
 * geocoded first, and onGetGeoCodeResult opens the popup. Dismissing the popup posts
 * ShowUpSuccessEvent and finishes.
 */
package com.evlenix.papertape.android.activity.showup;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult.AddressComponent;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleLoadMoreListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.adapter.ShowUpWithLocationAdapter;
import com.evlenix.papertape.android.entity.ShowUpContentEntity;
import com.evlenix.papertape.android.entity.ShowUpLocationEntity;
import com.evlenix.papertape.android.event.ShowUpSuccessEvent;
import com.evlenix.papertape.android.popupwindow.ShowUpPopupWindow;
import com.evlenix.papertape.android.popupwindow.ShowUpPopupWindow.ShowUpDismissListener;
import com.evlenix.papertape.android.view.ClearableEditText.OnEditTextChangeListener;
import com.evlenix.papertape.android.view.MainHeaderLayout;
import com.evlenix.papertape.android.view.MainHeaderLayout.OnHeaderClickListener;
import com.evlenix.papertape.android.view.SearchBarLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 地理位置Activity<br>
 * OnLastItemVisibleLoadMoreListener<br>
 * OnScrollListener<br>
 */
public class ShowUpWithLocationActivity extends BaseActivity implements OnClickListener,
		OnHeaderClickListener, OnScrollListener, OnEditTextChangeListener,
		OnItemClickListener,OnRefreshListener2<ListView>,
		OnLastItemVisibleLoadMoreListener, OnGetGeoCoderResultListener, ShowUpDismissListener, OnGetSuggestionResultListener {

	// 视图控件
	private View mViewRoot;
	private MainHeaderLayout mMhlHeader;
	private PullToRefreshListView mPtlvLocationList;
	/**
	 * The inner ListView of the pull-to-refresh wrapper. Scroll and click listeners and the
	 * search-bar header are attached to it directly.
	 */
	private ListView mLvActualListView;
	private SearchBarLayout mSBarLocationName;
	private ShowUpPopupWindow mPopupWindow;
	
	// 数据
	private ShowUpWithLocationAdapter mAdapter;
	private List<ShowUpLocationEntity> mListLocation;
	
	// 当前页码
	private int mPage = 1;
	
	// 百度地理位置检索
	private GeoCoder mGeoCoder;
	/**
	 * Both options are built in updateData. mGeoCodeOption is rewritten on each click before
	 * geocode is called.
	 */
	private ReverseGeoCodeOption mReverseOption;
	private GeoCodeOption mGeoCodeOption;
	
	// 是否正在搜索
	private boolean mIsSearching = false;
	
	// 当前城市名
	private String mCurrentCity = "";
	/**
	 * Remembered at click time so onGetGeoCodeResult can fall back to the clicked title when the
	 * geocoder returns no address.
	 */
	private String mCurrentAddress = "";
	private LatLng mCurrentLocation = new LatLng(0, 0);
	
	// 百度位置搜索匹配词
	// 百度位置搜索
	private SuggestionSearch mSugSearch;
	/**
	 * A shared suggestion query. onGetReverseGeoCodeResult sets its city and onTextChange sets its
	 * keyword, and it must exist before any text change, which updateData in onCreate ensures.
	 */
	private SuggestionSearchOption mSugOption;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showup_location);
		
		initViews();
		initEvents();
		initValues();
	}

	@Override
	protected void onDestroy() {
		// Both search objects are created in initViews and released here, before super.onDestroy.
		mSugSearch.destroy();
		mGeoCoder.destroy();
		super.onDestroy();
	}
	
	@Override
	protected void initViews() {
		mViewRoot = findViewById(R.id.showup_location_ll_root);
		mMhlHeader = (MainHeaderLayout) findViewById(R.id.showup_location_mhl_header);
		mPtlvLocationList = (PullToRefreshListView) findViewById(R.id.showup_location_plv_list);
		mLvActualListView = mPtlvLocationList.getRefreshableView();
		mSBarLocationName = new SearchBarLayout(this);
		// Because the search bar is a header row, list positions include it. A header row has no
		// data item, which the null check in onItemClick skips.
		mLvActualListView.addHeaderView(mSBarLocationName);
		
		// 百度地理搜索
		mSugSearch = SuggestionSearch.newInstance();
		
		mGeoCoder = GeoCoder.newInstance();
		
		mPopupWindow = new ShowUpPopupWindow(this, this);
	}

	@Override
	protected void initEvents() {
		mMhlHeader.setOnHeaderClickListener(this);
		mSBarLocationName.setOnTextChangeListener(this);
		mLvActualListView.setOnScrollListener(this);
		mLvActualListView.setOnItemClickListener(this);
		// Pull gestures are disabled for this list, and results arrive through searches rather
		// than paging.
		mPtlvLocationList.setMode(Mode.DISABLED);
		mPtlvLocationList.setOnRefreshListener(this);
		mPtlvLocationList.setOnLastItemVisibleLoadMoreListener(this);
		mSugSearch.setOnGetSuggestionResultListener(this);
		mGeoCoder.setOnGetGeoCodeResultListener(this);
		mPopupWindow.setShowUpDismissListener(this);
	}

	private void initValues() {
		mMhlHeader.setTitle("我在",
				R.drawable.ic_back, "返回", 
				0, null);
		mListLocation = new ArrayList<ShowUpLocationEntity>();
		mAdapter = new ShowUpWithLocationAdapter(this, mListLocation, mPtlvLocationList);
		mPtlvLocationList.setAdapter(mAdapter);
		
		// 获取当前地理位置
		updateData();
	}
	
	/**
	 * Starts each query from the latitude and longitude held by BaseApplication. The suggestion
	 * city and keyword start as fixed strings and are replaced later by the reverse geocode result
	 * and by typed text.
	 */
	private void updateData() {
		// 设置模糊検索匹配
		mSugOption = new SuggestionSearchOption();
		mSugOption.city("广州市");
		mSugOption.keyword("网易");
		mSugOption.location(new LatLng(BaseApplication.getInstance().getLatitude(),
				BaseApplication.getInstance().getLongitude()));
		
		mGeoCodeOption = new GeoCodeOption();
		// Empty for now. onItemClick fills the address and city before geocode is run.
		mGeoCodeOption.address("");
		mGeoCodeOption.city("");
		
		mReverseOption = new ReverseGeoCodeOption();
		mReverseOption.location(new LatLng(BaseApplication.getInstance().getLatitude(),
				BaseApplication.getInstance().getLongitude()));
		
		showLoadingDialog("加载中...", true);
		// The result arrives in onGetReverseGeoCodeResult, which also dismisses this dialog.
		mGeoCoder.reverseGeoCode(mReverseOption);
	}
	
	private void loadmore() {
		if(mIsSearching){
			mPage += 1;
			// TODO 模糊搜索 分页
		}else{
			// 默认显示附近
			ReverseGeoCodeOption reverseOption = new ReverseGeoCodeOption();
			// When not searching, the nearby request is repeated, and its result clears and
			// replaces the list rather than appending to it.
			reverseOption.location(new LatLng(BaseApplication.getInstance().getLatitude(),
					BaseApplication.getInstance().getLongitude()));
			
			mGeoCoder.reverseGeoCode(reverseOption);
		}
	}
	
	/**
	 * Suggestion rows get no location, so clicking one goes through geocoding first. The district
	 * shows city and district joined by a space.
	 */
	private void addSuggestionInfoList(List<SuggestionInfo> infoList){
		if(infoList != null
				&& infoList.size() >0 ){
			for(SuggestionInfo info : infoList){
				if(info != null){
					ShowUpLocationEntity item = new ShowUpLocationEntity();
					item.setCity(info.city);
					item.setDistrict(info.city + " " + info.district);
					item.setTitle(info.key);
					mListLocation.add(item);
				}
			}
		}
	}
	
	/**
	 * POI rows carry their coordinates, so clicking one opens the popup directly.
	 */
	private void addPoiList(List<PoiInfo> poiList){
		if(poiList != null
				&& poiList.size() >0 ){
			for(PoiInfo info : poiList){
				if(info != null){
					ShowUpLocationEntity item = new ShowUpLocationEntity();
					item.setCity(info.city);
					item.setDistrict(info.address);
					item.setTitle(info.name);
					item.setLocation(info.location);
					mListLocation.add(item);
				}
			}
		}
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
		case OnScrollListener.SCROLL_STATE_FLING:
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			// Taking focus from the search bar while the list moves.
			mSBarLocationName.clearFocus();
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:
			break;
		}
	}

	@Override
	public void onTextChange(View v, CharSequence key, int start, int before, int count) {
		// The list is emptied on every keystroke before any new results arrive.
		mListLocation.clear();
		mAdapter.notifyDataSetChanged();
		
		if(!TextUtils.isEmpty(key)){
			mIsSearching = true;
			mSugOption.keyword(key.toString());
			// requestSuggestion returning false means the request was not sent; only a toast is
			// shown and the list stays empty.
			if(!mSugSearch.requestSuggestion(mSugOption)){
				showCustomToast("请求失败，请重试");
			}
		}else{
			// With the field emptied, the flag is cleared before the nearby request so its result
			// is not ignored.
			mIsSearching = false;
			// 默认显示附近
			ReverseGeoCodeOption reverseOption = new ReverseGeoCodeOption();
			reverseOption.location(new LatLng(BaseApplication.getInstance().getLatitude(),
					BaseApplication.getInstance().getLongitude()));
			
			mGeoCoder.reverseGeoCode(reverseOption);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ShowUpLocationEntity loc = (ShowUpLocationEntity) parent.getItemAtPosition(position);
		if(loc != null){
			// 若有过经纬度 直接显示弹出框 否则查询经纬度
			if(loc.getLocation() != null){
				// Action id 15 tags location content. The id is "latitude#longitude", e.g. 1.5 and
				// 2.25 give "1.5#2.25", and no icon is given.
				mPopupWindow.showViewCenter(mViewRoot, 15, "nophoto", 
							String.format("%s#%s", 
									String.valueOf(loc.getLocation().latitude), 
									String.valueOf(loc.getLocation().longitude)), 
							loc.getTitle(), loc.getDistrict());
			}else{
				// Geocoding needs an address and a city. The row title is the address, and both
				// are saved for the result handler.
				mGeoCodeOption.address(loc.getTitle());
				mCurrentAddress = loc.getTitle();
				if(!TextUtils.isEmpty(loc.getCity())){
					mGeoCodeOption.city(loc.getCity());
					mCurrentCity = loc.getCity();
				}else{
					// With no city on the row, a fixed city is used for the query. mCurrentCity is
					// left empty, so the popup shows no city info.
					mGeoCodeOption.city("广州市");
					mCurrentCity = "";
				}
				
				showLoadingDialog("正在定位...");
				// 根据区域以及位置名获取经纬度
				mGeoCoder.geocode(mGeoCodeOption);
			}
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

	// 根据区域以及位置名获取经纬度
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		dismissLoadingDialog();
		
		if(result != null){
			ShowUpContentEntity content = new ShowUpContentEntity();
			content.setActionId(15);
			
			// The city saved at click time becomes the popup's info line.
			content.setInfo(mCurrentCity);
			
			if(result.getAddress() != null){
				Log.i("sharesdk location", result.getAddress());
				content.setTitle(result.getAddress());
			}else{
				Log.i("sharesdk location", "没有返回地址");
				content.setTitle(mCurrentAddress);
			}
			
			if(result.getLocation() != null){
				Log.i("sharesdk location", "longitude "
						+ result.getLocation().longitude + " latitude "
						+ result.getLocation().latitude);
				content.setId(String.format("%s#%s", 
						String.valueOf(result.getLocation().latitude), 
						String.valueOf(result.getLocation().longitude)));
			}else{
				Log.i("sharesdk location", "没有返回经纬度");
				// Without returned coordinates, the stored application position is used in the
				// same "latitude#longitude" form.
				content.setId(String.format("%s#%s", 
						String.valueOf(BaseApplication.getInstance().getLatitude()), 
						String.valueOf(BaseApplication.getInstance().getLongitude())));
			}

			// Shows the popup with the same arguments that onItemClick uses for rows that already
			// have coordinates.
			mPopupWindow.showViewCenter(mViewRoot, content.getActionId(),
					"nophoto",
					content.getId(), content.getTitle(), content.getInfo());
		}else{
			showCustomToast("获取地理位置失败，请重试");
		}
	}

	// 获取当前位置地理信息
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		dismissLoadingDialog();
		
		// A nearby result arriving after the user started typing is dropped, so it cannot
		// overwrite suggestions.
		if(!mIsSearching){
			if(result != null){
				AddressComponent addr = result.getAddressDetail();
				if(addr != null && !TextUtils.isEmpty(addr.city)){
					mSugOption.city(addr.city);
					mCurrentCity = addr.city;
				}else{
					// Without a city in the address details, the suggestion city falls back to the
					// fixed one and mCurrentCity keeps its old value.
					mSugOption.city("广州市");
				}
				
				List<PoiInfo> infoList = result.getPoiList();
				if(infoList != null){
					// The list is cleared only when a POI list came back. A null POI list keeps
					// the old rows and shows a toast.
					mListLocation.clear();
					addPoiList(infoList);
					mAdapter.notifyDataSetChanged();
				}else{
					showCustomToast("你附近太荒凉了...");
				}
			}else{
				showCustomToast("获取地理位置失败，请重试");
				// A null reverse geocode result closes the screen, since no nearby list can be
				// shown.
				finish();
			}
		}
	}

	@Override
	public void onShowUpDismiss() {
		// 通知刷新数据
		EventBus.getDefault().post(new ShowUpSuccessEvent());
		finish();
	}

	// 模糊検索匹配返回结果
	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		// Runs before the mIsSearching check, so the refresh indicator is reset even when the
		// result is dropped.
		mPtlvLocationList.onRefreshComplete();
		
		if(!mIsSearching){
			return;
		}
		
		if(res != null){
			// Suggestions replace the current list contents.
			mListLocation.clear();
			// A null suggestion list leaves the list empty after the clear and shows a toast.
			List<SuggestionInfo> infoList = res.getAllSuggestions();
			if(infoList != null){
				addSuggestionInfoList(infoList);
			}else{
				showCustomToast("你附近太荒凉了...");
			}
			// The adapter is notified in both branches, so an emptied list is redrawn too.
			mAdapter.notifyDataSetChanged();
		}else{
			showCustomToast("获取地理位置失败，请重试");
		}
	}

}
