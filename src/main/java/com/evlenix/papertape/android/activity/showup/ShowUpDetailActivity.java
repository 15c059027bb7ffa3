package com.evlenix.papertape.android.activity.showup;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.util.JSONHelper;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.util.PlatformUtils;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.util.XiamiUtils;
import com.evlenix.papertape.android.view.HandyTextView;
import com.evlenix.papertape.android.view.MainHeaderLayout;
import com.selvanix.sdk.MusicPlayer;
import com.selvanix.sdk.entities.OnlineSong;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 冒泡内容详情，由时间线打开。extras：id，type（Book/Movie/Game/Music/Location），
 * Music 的 xiami，Location 的 title、info。
 * 书与电影经豆瓣、游戏经同一平台按 id 取详情，音乐按歌曲 id 查虾米并可试听，地点直接显示。
 */
public class ShowUpDetailActivity extends BaseActivity implements View.OnClickListener,
		MainHeaderLayout.OnHeaderClickListener, PlatformActionListener,
		XiamiUtils.OnFindSongByIdListener, MusicPlayer.OnCompletionListener {

	private static final String BOOK_URL = "https://api.douban.com/v2/book/%s";
	private static final String MOVIE_URL = "https://api.douban.com/v2/movie/subject/%s";
	private static final String GAME_URL = "http://api.np.mobilem.360.cn/app/detail?id=%s";

	/** ShareSDK 回调的 action */
	private final short ACTION_DETAIL = 30;
	private final int ACTION_FIND_SONG = 31;

	private View mViewRoot;
	private MainHeaderLayout mHeader;
	private View mLlLocationRoot;
	private HandyTextView mHtvLocationContent;
	private HandyTextView mHtvLocationRemark;
	private View mSvContentRoot;
	private ImageView mIvPhotoLong;
	private ImageView mIvPhoto;
	private HandyTextView mHtvTitle;
	private View mLlRating;
	private RatingBar mRbAverage;
	private HandyTextView mHtvAverage;
	private HandyTextView mHtvSummary;
	private HandyTextView mHtvSongListLabel;
	private HandyTextView mHtvSongList;
	private View mTvDownload;
	private View mRlMusic;
	private ImageView mIvMusicAction;

	private String mId;
	private String mType;

	private XiamiUtils mXiamiUtils;
	private OnlineSong mSong;
	private boolean mIsPlaying;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showup_detail);
		initViews();
		initEvents();
		initValues();
	}

	@Override
	protected void onDestroy() {
		if (mXiamiUtils != null) {
			mXiamiUtils.stopMusicPlayer();
		}
		super.onDestroy();
	}

	@Override
	protected void initViews() {
		mViewRoot = findViewById(R.id.showup_detail_ll_root);
		mHeader = (MainHeaderLayout) findViewById(R.id.showup_detail_mhl_headerlayout);
		mLlLocationRoot = findViewById(R.id.showup_detail_ll_contentroot);
		mHtvLocationContent = (HandyTextView) findViewById(R.id.showup_detail_location_htv_content);
		mHtvLocationRemark = (HandyTextView) findViewById(R.id.showup_detail_location_htv_remark);
		mSvContentRoot = findViewById(R.id.showup_detail_sv_contentroot);
		mIvPhotoLong = (ImageView) findViewById(R.id.showup_detail_iv_photo_long);
		mIvPhoto = (ImageView) findViewById(R.id.showup_detail_iv_photo);
		mHtvTitle = (HandyTextView) findViewById(R.id.showup_detail_htv_title);
		mLlRating = findViewById(R.id.showup_detail_ll_rating);
		mRbAverage = (RatingBar) findViewById(R.id.showup_detail_rb_average);
		mHtvAverage = (HandyTextView) findViewById(R.id.showup_detail_htv_average);
		mHtvSummary = (HandyTextView) findViewById(R.id.showup_detail_htv_summary);
		mHtvSongListLabel = (HandyTextView) findViewById(R.id.showup_detail_htv_songlist_label);
		mHtvSongList = (HandyTextView) findViewById(R.id.showup_detail_htv_songlist);
		mTvDownload = findViewById(R.id.showup_detail_tv_download);
		mRlMusic = findViewById(R.id.showup_detail_rl_music);
		mIvMusicAction = (ImageView) findViewById(R.id.showup_detail_music_iv_action);
	}

	@Override
	protected void initEvents() {
		mHeader.setOnHeaderClickListener(this);
		findViewById(R.id.showup_detail_music_v_button).setOnClickListener(this);
	}

	private void initValues() {
		mId = getIntent().getStringExtra("id");
		mType = getIntent().getStringExtra("type");

		if ("Location".equals(mType)) {
			mHeader.setTitle("我在", R.drawable.ic_back, "返回", 0, null);
			mSvContentRoot.setVisibility(View.GONE);
			mLlLocationRoot.setVisibility(View.VISIBLE);
			mHtvLocationContent.setText(getIntent().getStringExtra("title"));
			mHtvLocationRemark.setText(getIntent().getStringExtra("info"));
			return;
		}

		mLlLocationRoot.setVisibility(View.GONE);
		mSvContentRoot.setVisibility(View.VISIBLE);
		mIvPhotoLong.setVisibility(View.GONE);
		mHtvSongListLabel.setVisibility(View.GONE);
		mHtvSongList.setVisibility(View.GONE);
		mTvDownload.setVisibility(View.GONE);
		mRlMusic.setVisibility(View.GONE);

		if ("Music".equals(mType)) {
			mHeader.setTitle("我在听", R.drawable.ic_back, "返回", 0, null);
			mLlRating.setVisibility(View.GONE);
			mXiamiUtils = new XiamiUtils(this);
			mXiamiUtils.setOnFindSongByIdListener(this);
			mXiamiUtils.getMusicPlayer().setOnCompletionListener(this);
			showLoadingDialog("加载中...", true);
			mXiamiUtils.findSongById(TextUtils.convertToLong(mId), ACTION_FIND_SONG);
			return;
		}

		String url;
		if ("Book".equals(mType)) {
			mHeader.setTitle("我在读", R.drawable.ic_back, "返回", 0, null);
			url = String.format(BOOK_URL, mId);
		} else if ("Movie".equals(mType)) {
			mHeader.setTitle("我在看", R.drawable.ic_back, "返回", 0, null);
			url = String.format(MOVIE_URL, mId);
		} else {
			mHeader.setTitle("我在玩", R.drawable.ic_back, "返回", 0, null);
			url = String.format(GAME_URL, mId);
		}
		ShareSDK.initSDK(this);
		Platform platform = ShareSDK.getPlatform(Douban.NAME);
		platform.setPlatformActionListener(this);
		showLoadingDialog("加载中...", true);
		PlatformUtils.requestDouban(this, platform, url, ACTION_DETAIL);
	}

	/**
	 * 书、电影：title、images.large、rating.average（十分制）、summary；
	 * 游戏：name、iconUrl、categoryName、rating、brief
	 */
	private void showDetail(JSONObject json) {
		String title;
		String image;
		String average;
		String summary;
		if ("Game".equals(mType)) {
			title = json.optString("name");
			image = json.optString("iconUrl");
			average = json.optString("rating");
			summary = json.optString("brief", json.optString("categoryName"));
		} else {
			title = json.optString("title");
			JSONObject images = json.optJSONObject("images");
			image = images == null ? json.optString("image") : images.optString("large");
			JSONObject rating = json.optJSONObject("rating");
			average = rating == null ? "" : rating.optString("average");
			summary = json.optString("summary");
		}
		mHtvTitle.setText(title);
		mHtvSummary.setText(summary);
		if (TextUtils.isEmpty(average)) {
			mLlRating.setVisibility(View.GONE);
		} else {
			mLlRating.setVisibility(View.VISIBLE);
			mHtvAverage.setText(average);
			try {
				mRbAverage.setRating(Float.valueOf(average) / 2.0f);
			} catch (NumberFormatException e) {
				mRbAverage.setRating(0);
			}
		}
		if (!TextUtils.isEmpty(image)) {
			NetworkImageLoader.displayDuplexCacheByGetMethod(image, mIvPhoto, null, null);
		}
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		dismissLoadingDialog();
		if ((action & 0xffff) != ACTION_DETAIL) {
			return;
		}
		final String jsonStr = JSONHelper.formatHashMap(res);
		// 回调在子线程，回到 UI 线程更新
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					showDetail(new JSONObject(jsonStr));
				} catch (Exception e) {
					showCustomToast("操作出错");
				}
			}
		});
	}

	@Override
	public void onError(Platform platform, int action, final Throwable t) {
		dismissLoadingDialog();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showCustomToast("操作出错：" + t.getMessage());
			}
		});
	}

	@Override
	public void onCancel(Platform platform, int action) {
		dismissLoadingDialog();
	}

	@Override
	public void onFindSongResult(OnlineSong song, int action) {
		dismissLoadingDialog();
		if (action != ACTION_FIND_SONG) {
			return;
		}
		if (song == null) {
			showCustomToast("搜索的内容不存在");
			return;
		}
		mSong = song;
		mHtvTitle.setText(song.getSongName());
		mHtvSummary.setText(String.format("演唱：%s", song.getSingers()));
		mHtvSongListLabel.setVisibility(View.VISIBLE);
		mHtvSongList.setVisibility(View.VISIBLE);
		mHtvSongList.setText(song.getAlbumName());
		if (getIntent().getBooleanExtra("xiami", false)) {
			mTvDownload.setVisibility(View.VISIBLE);
		}
		mRlMusic.setVisibility(View.VISIBLE);
		NetworkImageLoader.displayDuplexCacheByGetMethod(song.getImageUrl(300), mIvPhoto, null, null);
	}

	@Override
	public void onCompletion(int position) {
		mIsPlaying = false;
		mIvMusicAction.setImageResource(android.R.drawable.ic_media_play);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.showup_detail_music_v_button:
			if (mSong == null) {
				break;
			}
			// 试听与停止
			if (mIsPlaying) {
				mXiamiUtils.stopMusicPlayer();
				mIsPlaying = false;
				mIvMusicAction.setImageResource(android.R.drawable.ic_media_play);
			} else {
				mXiamiUtils.getMusicPlayer().setSong(mSong);
				mXiamiUtils.getMusicPlayer().play();
				mIsPlaying = true;
				mIvMusicAction.setImageResource(android.R.drawable.ic_media_pause);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onLeftClick() {
		onBackPressed();
	}

	@Override
	public void onRightClick() {
	}
}
