/*
 * Shows a paged emoji keyboard. Each emoji group becomes a list of grid pages in a ViewPager, with
 * a blank page at each end, a row of indicator dots and a RadioGroup of group tabs. Picking a tab
 * builds that group's pages on first use, keeps them on its EmojiGroupEntity and their adapters in
 * mEmojiMap, then swaps the pager adapter and dots. Taps go to OnEmojiClickListener or become a
 * sent Message, and in GIF groups a long press starts a preview that follows the finger until it
 * lifts. mCurrentPage and mEmojiPageAdapters are shared by the pager listener and every tap and
 * touch handler, so together they must point at the grid on screen.
 */
package com.evlenix.papertape.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.adapter.EmojiAdapter;
import com.evlenix.papertape.android.adapter.EmojiAdapter.AdapterType;
import com.evlenix.papertape.android.adapter.ViewPagerAdapter;
import com.evlenix.papertape.android.entity.EmojiEntity;
import com.evlenix.papertape.android.entity.EmojiGroupEntity;
import com.evlenix.papertape.android.entity.Message;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.DensityUtils;
import com.evlenix.papertape.android.util.EmojiUtils;
import com.evlenix.papertape.android.util.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as item click listener for every grid, long click and touch listener for GIF grids, and
 * checked change listener for the tabs, so all groups report to the same handlers.
 */
@SuppressLint("InlinedApi")
public class CustomEmojiLayout extends LinearLayout implements OnItemClickListener, OnCheckedChangeListener,
		OnItemLongClickListener, OnTouchListener {
	public final int BIG_EMOJI_GRIDVIEW_PADDING = 15;
	public final int DEFAULT_EMOJI_GRIDVIEW_PADDING = 5;
	/**
	 * Adapter set on the pager for the group on screen; it is replaced, not updated, on each group
	 * change.
	 */
	ViewPagerAdapter mEmojiAdapter;

	private StoppableViewPager mEmotionPager;
	/**
	 * Pages of the default group, one inner list of entities per grid page.
	 */
	private List<List<EmojiEntity>> mEmojiList = new ArrayList<List<EmojiEntity>>();
	/**
	 * Pages the pager and dots currently show, blank end pages included; changeAdapterData
	 * switches it.
	 */
	private ArrayList<View> mEmotionPageViews;
	private LinearLayout mPointIndicatorLayout;
	private ArrayList<View> mEmojiPageViews;
	private ArrayList<ImageView> mPointIndicatorViews;
	private RadioGroup mRadioGroup;
	/**
	 * Index into mEmojiPageAdapters of the grid on screen, equal to pager position minus one
	 * because of the leading blank page.
	 */
	private int mCurrentPage = 0;// 当前表情页

	private OnEmojiClickListener mOnEmojiClickListener;
	private Context mContext;
	/**
	 * Per-page adapters of the group on screen. Each page builder overwrites it with the list for
	 * the group it builds, and changeAdapterData then restores it from mEmojiMap by group name.
	 */
	private List<EmojiAdapter> mEmojiPageAdapters;
	/**
	 * Group name to that group's per-page adapters, filled once per group by the page builders.
	 */
	private HashMap<String, List<EmojiAdapter>> mEmojiMap = new HashMap<String, List<EmojiAdapter>>();
	private List<EmojiGroupEntity> mEmojiGroupList = new ArrayList<EmojiGroupEntity>();
	private boolean mOnlyDefaultEmotion = true;
	/**
	 * Size of mEmojiGroupList before the extra groups are added; setOnlyDefaultEmotion compares
	 * against it so they are added at most once.
	 */
	private final int DEFAULT_EMOJI_GROUP_COUNT = 1;
	private NotifyGifDisplay mNotifyGifDisplay;
	/**
	 * True from a long press that opens a GIF preview until the ACTION_UP that closes it.
	 */
	private boolean mIsDisplaying = false;
	/**
	 * Width and height of one grid cell in pixels, measured on the first long press and reused by
	 * every later touch.
	 */
	private int mDeltaX;
	private int mDeltaY;
	/**
	 * Grid size in pixels; zero means not measured yet.
	 */
	private int mEmojiLayoutWidth;
	private int mEmojiLayoutHeight;
	private INotifyMessageChanged mINotifyMessageChanged;
	/**
	 * Becomes the second argument of each directly sent Message.
	 */
	private int mRandomId;

	public void setOnEmojiSelectedListener(OnEmojiClickListener onEmojiClickListener) {
		mOnEmojiClickListener = onEmojiClickListener;
	}

	public void setOnNotifyGifDisplay(NotifyGifDisplay notifyGifDisplay) {
		mNotifyGifDisplay = notifyGifDisplay;
	}

	public void setOnNotifyMessageChangedListener(INotifyMessageChanged iNotifyMessageChanged) {
		mINotifyMessageChanged = iNotifyMessageChanged;
	}

	public CustomEmojiLayout(Context context) {
		super(context);
		mContext = context;
	}

	public CustomEmojiLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public CustomEmojiLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	/**
	 * Child views exist only once inflation is done, so loading and view setup run here and not in
	 * the constructors.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mEmojiList = EmojiUtils.getInstace().loadEmotions("emoji", 100, 20);
		onCreate();
	}

	private void onCreate() {
		// initViews must run first because each later step uses the views it finds; getViewPager
		// must run before initIndicatorPoints, which counts mEmotionPageViews.
		initViews();// 初始化视图资源
		initEvents();
		mEmojiPageViews = getViewPager();// 获取ViewPager列表
		// The default pages are both the visible set and the cache handed to the default group in
		// initEmojiGroupList.
		mEmotionPageViews = mEmojiPageViews;
		initIndicatorPoints();// 初始化指引页面
		initData();// 加载数据
	}

	/**
	 * 初始化视图资源
	 */
	private void initViews() {
		mEmotionPager = (StoppableViewPager) findViewById(R.id.custom_emotion_input_emotion_pager);
		mPointIndicatorLayout = (LinearLayout) findViewById(R.id.custom_emotion_input_layout_points);
		mRadioGroup = (RadioGroup) findViewById(R.id.custom_emotion_input_radiogroup);
	}

	private void initEvents() {
		mRadioGroup.setOnCheckedChangeListener(this);
	}

	public void setRandomId(int random) {
		mRandomId = random;
	}

	/**
	 * 获取表情列表
	 */
	private ArrayList<View> getViewPager() {
		ArrayList<View> emotions = new ArrayList<View>();
		// With no loaded list the result is empty and no grids or adapters are made.
		if (mEmojiList != null) {

			// 增加一个空View，便于最后面滑出去
			View nullView1 = new View(mContext);
			// 设置透明背景
			nullView1.setBackgroundColor(Color.TRANSPARENT);
			// The blank pages at both ends give the pager room to swipe past the first and last
			// grid; onPageSelected snaps back off them.
			emotions.add(nullView1);
			EmojiAdapter mEmojiAdapter;
			mEmojiPageAdapters = new ArrayList<EmojiAdapter>();
			// One GridView and one adapter per page, so an adapter's index in mEmojiPageAdapters
			// is its pager position minus one.
			for (int i = 0; i < mEmojiList.size(); i++) {
				GridView gridView = new GridView(mContext);
				mEmojiAdapter = new EmojiAdapter(this, mEmojiList.get(i), AdapterType.DEFAULT_EMOJI);
				gridView.setAdapter(mEmojiAdapter);
				mEmojiPageAdapters.add(mEmojiAdapter);
				gridView.setOnItemClickListener(this);
				if(Build.VERSION.SDK_INT >= 9) {
					gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
				}
				gridView.setNumColumns(7);
				gridView.setBackgroundColor(Color.TRANSPARENT);
				gridView.setHorizontalSpacing(1);
				// Example: with Density 2 and ScreenWidth 720 this is (360 - 704 * 3 / 7) / 3 =
				// (360 - 301.7) / 3, cast to 19 pixels between the rows of the 7-column grid.
				int verticalSpacing = (int) ((180 * DensityUtils.Density - (DensityUtils.ScreenWidth - 8 * DensityUtils.Density) * 3 / 7) / 3);
				gridView.setVerticalSpacing(verticalSpacing);
				gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
				gridView.setCacheColorHint(0);
				gridView.setPadding(5, 5, 5, 5);
				gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
				gridView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				gridView.setGravity(Gravity.CENTER);
				emotions.add(gridView);
			}
			// Uses the same name the default EmojiGroupEntity is given, so changeAdapterData can
			// find these adapters again.
			mEmojiMap.put("emoji", mEmojiPageAdapters);
			// 添加一个空白View
			View nullView2 = new View(mContext);
			// 设置透明背景
			nullView2.setBackgroundColor(Color.TRANSPARENT);
			emotions.add(nullView2);
		}
		return emotions;
	}

	/**
	 * Builds 4-column, 2-row pages for one GIF-style group, with each adapter marked by
	 * setDirectly(true). emoji_type is passed as the third argument of loadEmotions;
	 * onCheckedChanged passes 8.
	 */
	private ArrayList<View> getViewPagerBigEmoji(int emoji_type, String emoji_name, int emoji_count, AdapterType type) {
		List<List<EmojiEntity>> emojiList = EmojiUtils.getInstace().loadEmotions(emoji_name, emoji_count, emoji_type);
		ArrayList<View> emotions = new ArrayList<View>();
		// 增加一个空View，便于最后面滑出去
		View nullView1 = new View(mContext);
		// 设置透明背景
		nullView1.setBackgroundColor(Color.TRANSPARENT);
		emotions.add(nullView1);
		EmojiAdapter mEmojiAdapter;
		mEmojiPageAdapters = new ArrayList<EmojiAdapter>();
		for (int i = 0; i < emojiList.size(); i++) {
			GridView gridView = new GridView(mContext);
			mEmojiAdapter = new EmojiAdapter(this, emojiList.get(i), type);
			mEmojiAdapter.setDirectly(true);
			gridView.setAdapter(mEmojiAdapter);
			mEmojiPageAdapters.add(mEmojiAdapter);
			gridView.setOnItemClickListener(this);
			// Only GIF and SMALL_GIF grids get the preview handlers; onTouch maps a touch to an
			// item with the same 4 columns set below.
			if (type == AdapterType.GIF || type == AdapterType.SMALL_GIF) {
				gridView.setOnItemLongClickListener(this);
				gridView.setOnTouchListener(this);
			}
			if(Build.VERSION.SDK_INT >= 9) {
				gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			}
			int countPerRow = 4;
			int rowCount = 2;
			gridView.setNumColumns(countPerRow);
			gridView.setBackgroundColor(Color.TRANSPARENT);
			gridView.setHorizontalSpacing(1);
			// Example: with Density 2 and ScreenWidth 720 this is (360 - 710 * 2 / 4) / 2 = (360 -
			// 355) / 2, cast to 2 pixels.
			int verticalSpacing = (int) ((180 * DensityUtils.Density - (DensityUtils.ScreenWidth - 5 * DensityUtils.Density) * rowCount / countPerRow) / rowCount);
			gridView.setVerticalSpacing(verticalSpacing);
			gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gridView.setCacheColorHint(0);
			gridView.setPadding(BIG_EMOJI_GRIDVIEW_PADDING, 0, BIG_EMOJI_GRIDVIEW_PADDING, BIG_EMOJI_GRIDVIEW_PADDING);
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			gridView.setGravity(Gravity.CENTER);
			emotions.add(gridView);
		}
		// Keyed by the group name so changeAdapterData can restore this list when the tab is
		// chosen again.
		mEmojiMap.put(emoji_name, mEmojiPageAdapters);
		// 添加一个空白View
		View nullView2 = new View(mContext);
		// 设置透明背景
		nullView2.setBackgroundColor(Color.TRANSPARENT);
		emotions.add(nullView2);
		return emotions;
	}

	/**
	 * Same 4 by 2 layout as getViewPagerBigEmoji, but with EMOTION_ICON adapters that get no
	 * setDirectly call and no preview listeners.
	 */
	private ArrayList<View> getViewPagerEmotionIcon() {
		List<List<EmojiEntity>> emojiList = EmojiUtils.getInstace().loadEmotions("emotion_icon", 62, 8);
		ArrayList<View> emotions = new ArrayList<View>();
		// 增加一个空View，便于最后面滑出去
		View nullView1 = new View(mContext);
		// 设置透明背景
		nullView1.setBackgroundColor(Color.TRANSPARENT);
		emotions.add(nullView1);
		EmojiAdapter mEmojiAdapter;
		mEmojiPageAdapters = new ArrayList<EmojiAdapter>();
		for (int i = 0; i < emojiList.size(); i++) {
			GridView gridView = new GridView(mContext);
			mEmojiAdapter = new EmojiAdapter(this, emojiList.get(i), AdapterType.EMOTION_ICON);
			gridView.setAdapter(mEmojiAdapter);
			mEmojiPageAdapters.add(mEmojiAdapter);
			gridView.setOnItemClickListener(this);
			if(Build.VERSION.SDK_INT >= 9) {
				gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			}
			int countPerRow = 4;
			int rowCount = 2;
			gridView.setNumColumns(countPerRow);
			gridView.setBackgroundColor(Color.TRANSPARENT);
			gridView.setHorizontalSpacing(1);
			int verticalSpacing = (int) ((180 * DensityUtils.Density - (DensityUtils.ScreenWidth - 5 * DensityUtils.Density) * rowCount / countPerRow) / rowCount);
			gridView.setVerticalSpacing(verticalSpacing);
			gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gridView.setCacheColorHint(0);
			gridView.setPadding(BIG_EMOJI_GRIDVIEW_PADDING, 0, BIG_EMOJI_GRIDVIEW_PADDING, BIG_EMOJI_GRIDVIEW_PADDING);
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			gridView.setGravity(Gravity.CENTER);
			emotions.add(gridView);
		}
		mEmojiMap.put("emotion_icon", mEmojiPageAdapters);
		// 添加一个空白View
		View nullView2 = new View(mContext);
		// 设置透明背景
		nullView2.setBackgroundColor(Color.TRANSPARENT);
		emotions.add(nullView2);
		return emotions;
	}

	/**
	 * 初始化显示表情页面的指引点
	 */
	private void initIndicatorPoints() {
		// 为当前表情所在的页数创建一个点并添加到容器中
		float density = DensityUtils.Density;
		// One dot per page, blank end pages included, so dot index always equals pager position.
		mPointIndicatorViews = new ArrayList<ImageView>();
		// Clearing first lets a group switch rebuild the dots for a different page count.
		mPointIndicatorLayout.removeAllViews();
		for (int i = 0; i < mEmotionPageViews.size(); i++) {
			ImageView pointIndicatorView = new ImageView(mContext);
			pointIndicatorView.setBackgroundResource(R.drawable.dot_unselected);
			LayoutParams params = new LayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			params.leftMargin = 10;
			// 右外边距
			params.rightMargin = 10;
			// 宽高
			params.width = (int) (6 * density);
			params.height = (int) (6 * density);

			mPointIndicatorLayout.addView(pointIndicatorView, params);

			// Dots of the blank end pages are hidden, so only grid pages show a dot.
			if (i == 0 || i == mEmotionPageViews.size() - 1) {
				pointIndicatorView.setVisibility(View.GONE);
			}
			// Dot 1 is the first grid, the page the pager opens on.
			if (i == 1) {
				pointIndicatorView.setBackgroundResource(R.drawable.dot_selected);
			}
			mPointIndicatorViews.add(pointIndicatorView);
		}
	}

	/**
	 * 加载表情页数据，设置值，添加监听器
	 */
	private void initData() {

		mEmojiAdapter = new ViewPagerAdapter(mEmotionPageViews);
		mEmotionPager.setAdapter(mEmojiAdapter);
		// Opens on the first grid rather than the leading blank page; mCurrentPage 0 is that
		// grid's adapter index.
		mEmotionPager.setCurrentItem(1);
		mCurrentPage = 0;
		mEmotionPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				mCurrentPage = arg0 - 1;
				// 改变指引点的位置
				drawIndicatorPoint(arg0);
				// Example: three grids make five pages, 0 to 4; landing on 4 jumps to 3 and
				// landing on 0 jumps to 1, so a blank page never stays on screen.
				if (arg0 == mPointIndicatorViews.size() - 1 || arg0 == 0) {
					if (arg0 == 0) {
						mEmotionPager.setCurrentItem(arg0 + 1);// 跳到第一页
						mPointIndicatorViews.get(1).setBackgroundResource(R.drawable.dot_selected);
					} else {
						mEmotionPager.setCurrentItem(arg0 - 1);// 跳到最后一页
						// drawIndicatorPoint above marked the hidden end dot, so the dot of the
						// grid jumped to is marked here.
						mPointIndicatorViews.get(arg0 - 1).setBackgroundResource(R.drawable.dot_selected);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		initEmojiGroupList();
	}

	/**
	 * Registers the default group with the pages getViewPager already built, so its tab never
	 * rebuilds them.
	 */
	private void initEmojiGroupList() {
		final EmojiGroupEntity defaultEmojiGroup = new EmojiGroupEntity();
		final EmojiGroupRadioButton defaultRadioButton = getRadioButton();
		defaultEmojiGroup.initEmojiGroup("emoji", R.drawable.ic_emojigroup_emoji_normal,
				R.drawable.ic_emojigroup_emoji_checked, 100, AdapterType.DEFAULT_EMOJI, defaultRadioButton, mRadioGroup);
		defaultEmojiGroup.setPageViews(mEmojiPageViews);
		defaultRadioButton.setChecked(true);
		mEmojiGroupList.add(defaultEmojiGroup);
	}

	/**
	 * Adds four groups with their counts and adapter types; each gets a fresh radio button and no
	 * pages, so onCheckedChanged builds its pages when its tab is first chosen.
	 */
	private void initCustomEmojiGroupList() {

		final EmojiGroupEntity Emoji_dogman = new EmojiGroupEntity();
		EmojiGroupRadioButton defaultRadioButton = getRadioButton();
		Emoji_dogman.initEmojiGroup("dogman", R.drawable.ic_emojigroup_dogman_normal,
				R.drawable.ic_emojigroup_dogman_checked, 18, AdapterType.GIF, defaultRadioButton, mRadioGroup);
		mEmojiGroupList.add(Emoji_dogman);

		final EmojiGroupEntity Emoji_loli = new EmojiGroupEntity();
		defaultRadioButton = getRadioButton();
		Emoji_loli.initEmojiGroup("loli", R.drawable.ic_emojigroup_loli_normal,
				R.drawable.ic_emojigroup_loli_checked, 16, AdapterType.GIF, defaultRadioButton, mRadioGroup);
		mEmojiGroupList.add(Emoji_loli);

		final EmojiGroupEntity Emoji_white = new EmojiGroupEntity();
		defaultRadioButton = getRadioButton();
		Emoji_white.initEmojiGroup("white", R.drawable.ic_emojigroup_white_normal,
				R.drawable.ic_emojigroup_white_checked, 38, AdapterType.SMALL_GIF, defaultRadioButton, mRadioGroup);
		mEmojiGroupList.add(Emoji_white);
		
		final EmojiGroupEntity Emotion_icon = new EmojiGroupEntity();
		defaultRadioButton = getRadioButton();
		Emotion_icon.initEmojiGroup("emotion_icon", R.drawable.ic_emojigroup_emotion_icon_normal,
				R.drawable.ic_emojigroup_emotion_icon_checked, 62, AdapterType.EMOTION_ICON, defaultRadioButton, mRadioGroup);
		mEmojiGroupList.add(Emotion_icon);
	}

	/**
	 * 绘制表情页面指引点
	 * 
	 * @param index
	 */
	public void drawIndicatorPoint(int index) {
		// Starts at 1 because dot 0 belongs to the hidden leading blank page; the trailing blank
		// page's dot is still updated but stays hidden.
		for (int i = 1; i < mPointIndicatorViews.size(); i++) {
			if (index == i) {
				mPointIndicatorViews.get(i).setBackgroundResource(R.drawable.dot_selected);
			} else {
				mPointIndicatorViews.get(i).setBackgroundResource(R.drawable.dot_unselected);
			}
		}
	}

	/**
	 * 具体选中某个表情
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The entity is read from mEmojiPageAdapters at mCurrentPage, not from arg0's adapter, so
		// both must refer to the grid on screen.
		EmojiEntity obj = (EmojiEntity) mEmojiPageAdapters.get(mCurrentPage).getItem(arg2);
		// When the adapter reports send-directly and a message listener is set, the item's text
		// holder goes out as a SEND Message carrying the current user's id, nickname and avatar,
		// mRandomId, the current time and type code 7.
		if (((EmojiAdapter) arg0.getAdapter()).isSendDirectly() && mINotifyMessageChanged != null) {
			Message emojiMsg = new Message(ServiceClient.getUserId(), mRandomId, ServiceClient.getUserNickName(),
					ServiceClient.getUserAvatar(), System.currentTimeMillis(), obj.getTextHolder(), 7, Message.MESSAGE_IO_TYPE.SEND);
			mINotifyMessageChanged.NotifyMessageChanged(emojiMsg);
		} else {
			// The delete key is recognised by its drawable id; other items reach onEmojiSelected
			// only when TextUtils.isEmpty reports their text holder as not empty.
			if (obj.getId() == R.drawable.ic_emoji_del) {
				if (mOnEmojiClickListener != null) {
					mOnEmojiClickListener.onEmojiDeleted();
				}
			} else {
				if (!TextUtils.isEmpty(obj.getTextHolder())) {
					if (mOnEmojiClickListener != null) {
						mOnEmojiClickListener.onEmojiSelected(obj, ((EmojiAdapter) arg0.getAdapter()).getAdapterType());
					}
				}
			}
		}
	}

	public interface OnEmojiClickListener {
		/**
		 * 选中删除按钮回调
		 */
		void onEmojiDeleted();

		/**
		 * 选中某个表情回调
		 * 
		 * @param type
		 *            emoji type
		 * @param emojiEntity
		 *            选中表情实体
		 */
		void onEmojiSelected(final EmojiEntity emojiEntity, final AdapterType type);
	}

	/**
	 * ViewPager切换监听
	 * 
	 * @param group
	 * @param checkedId
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Log.i("radioclick", checkedId + "");
		for (EmojiGroupEntity emojiGroup : mEmojiGroupList) {
			// The tab's radio id is matched against each group to find the one to show.
			if (checkedId == emojiGroup.getRadioId()) {
				ArrayList<View> mEmojiPageViews = emojiGroup.getPageViews();
				String emojiName = emojiGroup.getName();
				// Pages are built once per group and stored on its entity, so later picks of the
				// same tab reuse the same views and adapters.
				if (mEmojiPageViews == null && "emotion_icon" == emojiName) {
					mEmojiPageViews = getViewPagerEmotionIcon();
					emojiGroup.setPageViews(mEmojiPageViews);
				}
				if ((mEmojiPageViews == null && "emoji" != emojiName) && "emotion_icon" != emojiName) {
					// Other groups are built by getViewPagerBigEmoji with 8 as the third
					// loadEmotions argument.
					mEmojiPageViews = getViewPagerBigEmoji(8, emojiName, emojiGroup.getCount(), emojiGroup.getType());
					emojiGroup.setPageViews(mEmojiPageViews);
				}
				// Runs for cached and newly built pages alike; the default group's pages come from
				// initEmojiGroupList.
				changeAdapterData(mEmojiPageViews, emojiName);
			}
		}
	}

	/**
	 * Points the pager at the given pages: rebuilds the dots, sets a new adapter, returns to the
	 * first grid, and resets mEmojiPageAdapters from mEmojiMap, undoing the overwrite a page
	 * builder makes while building.
	 */
	private void changeAdapterData(ArrayList<View> mEmojiPageViews, String emojiName) {
		mEmotionPageViews = mEmojiPageViews;
		initIndicatorPoints();
		mEmojiAdapter = new ViewPagerAdapter(mEmotionPageViews);
		mEmotionPager.setAdapter(mEmojiAdapter);
		mEmotionPager.setCurrentItem(1);
		mEmojiPageAdapters = mEmojiMap.get(emojiName);
	}

	private EmojiGroupRadioButton getRadioButton() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Inflated with this as parent only for its layout params and not attached; initEmojiGroup
		// receives the button together with mRadioGroup.
		final EmojiGroupRadioButton defaultRadioButton = (EmojiGroupRadioButton) inflater
				.inflate(R.layout.include_emojigroup_radiobutton, this, false);
		return defaultRadioButton;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Measured once, on the first long press; every preview grid is built with the same 4 by 2
		// layout and fill-parent size.
		if (mEmojiLayoutHeight == 0 || mEmojiLayoutWidth == 0) {
			mEmojiLayoutWidth = arg0.getWidth();
			mEmojiLayoutHeight = arg0.getHeight();
			// 4 columns
			mDeltaX = (mEmojiLayoutWidth + 3) / 4;
			mDeltaY = (mEmojiLayoutHeight + 1) / 2;
		}
		mIsDisplaying = true;
		// stop viewpager's swiping
		mEmotionPager.stopSwiping(true);
		EmojiEntity obj = (EmojiEntity) mEmojiPageAdapters.get(mCurrentPage).getItem(arg2);
		// mNotifyGifDisplay is called without a null check, so it must be set before a GIF group
		// can be long pressed.
		mNotifyGifDisplay.onGifDisplayStart(obj.getId(), arg2, mDeltaX, mDeltaY);
		return false;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		switch (arg1.getAction()) {
		case MotionEvent.ACTION_UP:
			if (mIsDisplaying) {
				mIsDisplaying = false;
				// reopen viewpager's swiping
				mEmotionPager.stopSwiping(false);
				mNotifyGifDisplay.onGifDisplayEnd();
				return true;
			}
		// With no preview showing, ACTION_UP falls into this case, whose own check then does
		// nothing.
		case MotionEvent.ACTION_MOVE:
			if (mIsDisplaying) {
				int eventX = (int) arg1.getX();
				int eventY = (int) arg1.getY();
				// Leaving the grid, or having no measured cell size, ends the preview but keeps
				// mIsDisplaying true, so moving back inside shows a preview again.
				if (eventX < 0 || eventY < 0 || eventX >= mEmojiLayoutWidth || eventY >= mEmojiLayoutHeight || mDeltaX <= 0
						|| mDeltaY <= 0) {
					mNotifyGifDisplay.onGifDisplayEnd();
				} else {
					// Example: with 100 by 100 cells, a touch at (250, 150) gives 2 + 1 * 4 = item
					// 6, the third in the second row.
					int itemIndex = eventX / mDeltaX + (eventY / mDeltaY) * 4;
					EmojiEntity obj = (EmojiEntity) mEmojiPageAdapters.get(mCurrentPage)
							.getItem(itemIndex);
					mNotifyGifDisplay.onGifDisplayStart(obj.getId(), itemIndex, mDeltaX, mDeltaY);
				}

			}
		}
		// Returns false so the GridView's own touch handling, including click and long click,
		// still runs.
		return false;
	}

	public boolean isOnlyDefaultEmotion() {
		return mOnlyDefaultEmotion;
	}

	public void setOnlyDefaultEmotion(boolean onlyDefaultEmotion) {
		mOnlyDefaultEmotion = onlyDefaultEmotion;
		// Adds the extra groups only while the list holds just the default group, so repeated
		// calls add nothing, and setting true later removes nothing.
		if (!mOnlyDefaultEmotion && mEmojiGroupList.size() == DEFAULT_EMOJI_GROUP_COUNT) {
			initCustomEmojiGroupList();
		}
	}

}
