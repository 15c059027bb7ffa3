/*
 * Shows a paged list of games fetched through the ShareSDK Douban platform and lets the user pick
 * one to post. onCreate runs initViews, initEvents and initValues in that order, and initValues
 * starts the first request for page 1. search builds a signed query URL and hands it to
 * PlatformUtils.requestDouban. The answer comes back through the PlatformActionListener callbacks,
 * which move work onto the UI thread and append each page to mListGames behind the adapter.
 * Picking a game opens ShowUpPopupWindow. When the popup is dismissed, a ShowUpSuccessEvent is
 * posted and the activity closes.
 */
package com.evlenix.papertape.android.activity.showup;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleLoadMoreListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.adapter.ShowUpWithGameAdapter;
import com.evlenix.papertape.android.entity.ShowUpGameEntity;
import com.evlenix.papertape.android.entity.ShowUpGameListEntity;
import com.evlenix.papertape.android.event.ShowUpSuccessEvent;
import com.evlenix.papertape.android.popupwindow.ShowUpPopupWindow;
import com.evlenix.papertape.android.popupwindow.ShowUpPopupWindow.ShowUpDismissListener;
import com.evlenix.papertape.android.util.JSONHelper;
import com.evlenix.papertape.android.util.PlatformUtils;
import com.evlenix.papertape.android.view.MainHeaderLayout;
import com.evlenix.papertape.android.view.MainHeaderLayout.OnHeaderClickListener;

import de.greenrobot.event.EventBus;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 游戏Activity<br>
 */
public class ShowUpWithGameActivity extends BaseActivity implements OnClickListener,
		OnHeaderClickListener, OnItemClickListener,OnRefreshListener2<ListView>,
		PlatformActionListener, OnLastItemVisibleLoadMoreListener, ShowUpDismissListener {

	// SharedSDK
	private final short ACTION_SEARCH_DOUBAN_BOOK = 22;
	/**
	 * Passed with every request and checked again in onComplete, so only results for this action
	 * reach the list.
	 */
	private short mCurrentAction = ACTION_SEARCH_DOUBAN_BOOK;
	private Platform mPlatform;
	
	// 视图控件
	private View mViewRoot;
	private MainHeaderLayout mMhlHeader;
	private PullToRefreshListView mPtlvGameList;
	private ShowUpPopupWindow mPopupWindow;
	
	// 数据
	private ShowUpWithGameAdapter mAdapter;
	/**
	 * The same list instance is given to the adapter, so pages are appended in place and then the
	 * adapter is notified.
	 */
	private List<ShowUpGameEntity> mListGames;
	
	// 当前页码
	private int mPage = 1;
	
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
		mPtlvGameList = (PullToRefreshListView) findViewById(R.id.showup_book_plv_list);
		mPopupWindow = new ShowUpPopupWindow(this, this);
	}

	@Override
	protected void initEvents() {
		mMhlHeader.setOnHeaderClickListener(this);
		mPtlvGameList.setOnItemClickListener(this);
		// Only the pull-up gesture is enabled, and it leads to onPullUpToRefresh and loadmore.
		mPtlvGameList.setMode(Mode.PULL_FROM_END);
		mPtlvGameList.setOnRefreshListener(this);
		mPtlvGameList.setOnLastItemVisibleLoadMoreListener(this);
		mPopupWindow.setShowUpDismissListener(this);
	}

	private void initValues() {
		mMhlHeader.setTitle("我在玩", 
				R.drawable.ic_back, "返回", 
				0, null);
		mListGames = new ArrayList<ShowUpGameEntity>();
		mAdapter = new ShowUpWithGameAdapter(this, mListGames, mPtlvGameList);
		mPtlvGameList.setAdapter(mAdapter);
		
		// The SDK must be initialised before getPlatform is called, and the listener must be set
		// before search(1) so the first reply is delivered here.
		ShareSDK.initSDK(this);
		mPlatform = ShareSDK.getPlatform(Douban.NAME);
		mPlatform.setPlatformActionListener(this);
		
		showLoadingDialog("加载中...", true);
		search(1);
	}
	
	private void search(int page){
		String url = "http://api.np.mobilem.360.cn/app/list";
		// The signed part is the query itself, e.g. page 2 gives "...&page=2&type=2". The same
		// string is then reused unchanged as the URL query.
		String sign = String.format("from=YOUR_FROM_ID&page=%d&type=2", page) ;
		String signss = getSign(sign);
		// The hex signature is appended as the last parameter, after the fields it was computed
		// from.
		String surl = String.format("%s?%s&sign=%s", url, sign , signss);
		PlatformUtils.requestDouban(this, mPlatform, surl, mCurrentAction);
	}
	
	// 请求参数拼接密钥后取MD5作为签名
	private String getSign(String sign){
		String key="YOUR_APP_SECRET";
		// The key is appended directly after the query with no separator, and the MD5 of the
		// combined string becomes the signature.
		sign = String.format("%s%s", sign, key);
		sign = string2MD5(sign);
		return sign;
	}
	
	public String string2MD5(String inStr) {    
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }
       
        char[] charArray = inStr.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        // Each char is narrowed to its low 8 bits, one byte per char, rather than being encoded
        // with a charset.
        for (int i = 0; i < charArray.length; i++)     
            byteArray[i] = (byte) charArray[i];
        
        byte[] md5Bytes = md5.digest(byteArray);

        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            // Masking turns a signed byte such as -1 into 255, so toHexString yields "ff" and not
            // a sign-extended int.
            int val = ((int) md5Bytes[i]) & 0xff;
            // Pads single-digit values, so 0x0a becomes "0a". The 16 digest bytes therefore always
            // give 32 hex characters.
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }  
	
	/**
	 * The page number moves forward before the request. onCancel and onError step it back, so a
	 * failed page is fetched again on the next pull.
	 */
	private void loadmore(){
		mPage++;
		search(mPage);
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ShowUpGameEntity sugame = (ShowUpGameEntity) parent.getItemAtPosition(position);
		if(sugame != null){
			// Action id 18 tags the popup content as a game; the icon URL, id, name and category
			// are shown by the popup.
			mPopupWindow.showViewCenter(mViewRoot, 18, 
						sugame.getIconUrl(), sugame.getId(), 
						sugame.getName(), sugame.getCategoryName());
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
	public void onCancel(Platform platform, int action) {
		// Callbacks may arrive off the UI thread, so the dialog, the list and the toast are
		// updated inside a posted Runnable. mPage is never reduced below 1.
		mViewRoot.post(new Runnable(){
			@Override
			public void run() {
				dismissLoadingDialog();
				mPtlvGameList.onRefreshComplete();
				if (mPage > 1) {
					mPage--;
				}
				showCustomToast("操作取消");
			}
		});
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> object) {
		dismissLoadingDialog();
		
		// Only the low 16 bits of action are compared with mCurrentAction (22), so replies for
		// other actions are ignored.
		if((action & 0xffff) == mCurrentAction){
		final String jsonStr = JSONHelper.formatHashMap(object);
			Log.i("sharesdk game", jsonStr);
			// List and adapter changes run on the UI thread.
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					try{
						mPtlvGameList.onRefreshComplete();
						// A page with items is appended to the existing ones. An empty or missing
						// item list only shows a toast, and a parse exception is caught and shown
						// as an error toast.
						ShowUpGameListEntity games = JSONHelper.parseObject(jsonStr, ShowUpGameListEntity.class);
						if(games != null 
								&& games.getItems() != null 
								&& games.getItems().size() > 0){
							mListGames.addAll(games.getItems());
							mAdapter.notifyDataSetChanged();
						}else{
							showCustomToast("搜索的内容不存在");
						}
					}catch(Exception e){
						showCustomToast("操作出错");
					}
			}});
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		// The message is read before the thread hop so the Runnable only captures a final String.
		final String message = throwable.getMessage();
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				dismissLoadingDialog();
				mPtlvGameList.onRefreshComplete();
				if (mPage > 1) {
					mPage--;
				}
				showCustomToast("操作出错：" + message);
				Log.i("sharesdk game", "error:"+message);
		}});
	}

	@Override
	protected void onDestroy() {
		// Clearing the listener stops later platform callbacks from being delivered to this
		// destroyed activity.
		mPlatform.setPlatformActionListener(null);
		super.onDestroy();
	}

	@Override
	public void onShowUpDismiss() {
		// 通知刷新数据
		EventBus.getDefault().post(new ShowUpSuccessEvent());
		// The event is posted before finish so listeners can refresh their data while this screen
		// closes.
		finish();
	}

}
