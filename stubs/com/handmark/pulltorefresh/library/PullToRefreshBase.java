/*
 * Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library, PullToRefreshBase),
 * with the members of the app's fork: the load-more listeners, hideLoadingView() and
 * setRefreshing(boolean, boolean). Written from the app's callers.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evlenix.papertape.android.R;

/**
 * Wraps a scrollable view T. Dragging down when T is at its start, or up when it is at its end,
 * reveals a loading layout; releasing past the layout's height starts a refresh and calls the
 * refresh listener. onRefreshComplete() hides the layout again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Which pulls are allowed. */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		static Mode mapIntToValue(int value) {
			switch (value) {
			case 0:
			case 4:
				// manualOnly: no pull gestures, setRefreshing() only
				return DISABLED;
			case 2:
				return PULL_FROM_END;
			case 3:
				return BOTH;
			default:
				return PULL_FROM_START;
			}
		}

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/** Look of the loading layouts; both look the same here. */
	public enum AnimationStyle {
		ROTATE, FLIP
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	/** Called when the list settles with its last item visible. */
	public interface OnLastItemVisibleLoadMoreListener {
		void onLastItemVisibleLoadMore();
	}

	/** Called when the list settles with its first item visible. */
	public interface OnFirstItemVisibleLoadMoreListener {
		void onFirstItemVisibleLoadMore();
	}

	private static final float FRICTION = 2.0f;

	protected T mRefreshableView;
	private FrameLayout mRefreshableViewWrapper;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;

	private Mode mMode = Mode.PULL_FROM_START;
	private Mode mCurrentMode = Mode.PULL_FROM_START;
	private boolean mRefreshing;
	private boolean mLoadingViewHidden;
	private boolean mLoadingAtEnd;

	private int mTouchSlop;
	private float mInitialMotionY, mLastMotionX, mLastMotionY;
	private boolean mIsBeingDragged;

	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PullToRefreshBase(Context context, Mode mode) {
		super(context);
		mMode = mode;
		init(context, null);
	}

	public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
		this(context, mode);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		boolean noPrompt = false;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
			if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
				mMode = Mode.mapIntToValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, 1));
			}
			noPrompt = a.getBoolean(R.styleable.PullToRefresh_ptrNoPrompt, false);
			a.recycle();
		}
		mCurrentMode = mMode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;

		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
		mHeaderLayout = new LoadingLayout(context, true, height);
		mFooterLayout = new LoadingLayout(context, false, height);
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		super.addView(mHeaderLayout, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
		super.addView(mFooterLayout, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		// The loading layouts sit just outside the visible area until a pull scrolls them in.
		setPadding(0, -height, 0, -height);
		if (noPrompt) {
			hideLoadingView();
		}
	}

	/** Creates the wrapped view. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the wrapped view shows its start, so a pull down may begin. */
	protected abstract boolean isReadyForPullStart();

	/** True when the wrapped view shows its end, so a pull up may begin. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Children declared in XML go into the wrapped view, as the library does.
		if (mRefreshableView instanceof ViewGroup) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
		}
	}

	public final void setMode(Mode mode) {
		if (mode != mMode) {
			mMode = mode;
			mCurrentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
		}
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	/** Stops showing the loading layout while a load started by reaching an end runs. */
	public void hideLoadingView() {
		mLoadingViewHidden = true;
	}

	/** Starts a refresh from the current end, showing its loading layout and calling the listener. */
	public final void setRefreshing() {
		setRefreshing(true);
	}

	public final void setRefreshing(boolean doScroll) {
		setRefreshing(doScroll, true);
	}

	/**
	 * Enters the refreshing state. doScroll shows the loading layout; notify calls the refresh
	 * listener, otherwise the caller loads by itself and ends with onRefreshComplete().
	 */
	public final void setRefreshing(boolean doScroll, boolean notify) {
		if (mRefreshing) {
			return;
		}
		hideLoadingAtEnd();
		mRefreshing = true;
		LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
		layout.setRefreshing();
		if (doScroll) {
			scrollTo(0, mCurrentMode == Mode.PULL_FROM_END ? layout.mHeight : -layout.mHeight);
		}
		if (notify) {
			callRefreshListener();
		}
	}

	/** Ends a refresh or load and hides the loading layouts. */
	public final void onRefreshComplete() {
		mRefreshing = false;
		mLoadingAtEnd = false;
		mIsBeingDragged = false;
		mHeaderLayout.reset();
		mFooterLayout.reset();
		scrollTo(0, 0);
	}

	/**
	 * Shows the end's loading layout while a load started by reaching the last item runs. It goes
	 * when the load ends (onRefreshComplete(), or new data in the list) or the next touch starts.
	 */
	protected final void showLoadingAtEnd() {
		if (!mLoadingViewHidden && !mRefreshing && getScrollY() == 0) {
			mLoadingAtEnd = true;
			mFooterLayout.setRefreshing();
			scrollTo(0, mFooterLayout.mHeight);
		}
	}

	protected final void hideLoadingAtEnd() {
		if (mLoadingAtEnd && !mRefreshing) {
			mLoadingAtEnd = false;
			mFooterLayout.reset();
			scrollTo(0, 0);
		}
	}

	private boolean hasRefreshListener() {
		return mOnRefreshListener != null || mOnRefreshListener2 != null;
	}

	private void callRefreshListener() {
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mCurrentMode == Mode.PULL_FROM_END) {
				mOnRefreshListener2.onPullUpToRefresh(this);
			} else {
				mOnRefreshListener2.onPullDownToRefresh(this);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			hideLoadingAtEnd();
		}
		if (mMode == Mode.DISABLED || mRefreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startTouch(event);
			break;
		case MotionEvent.ACTION_MOVE:
			checkDragStart(event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED || mRefreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached when the wrapped view takes no touch, e.g. an empty list.
			startTouch(event);
			return hasRefreshListener() && (isReadyForPullStart() || isReadyForPullEnd());
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged) {
				checkDragStart(event);
			}
			if (mIsBeingDragged) {
				mLastMotionY = event.getY();
				int scroll;
				LoadingLayout layout;
				if (mCurrentMode == Mode.PULL_FROM_END) {
					scroll = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
					layout = mFooterLayout;
				} else {
					scroll = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
					layout = mHeaderLayout;
				}
				scrollTo(0, scroll);
				layout.setPulled(Math.abs(scroll) >= layout.mHeight);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
				if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(getScrollY()) >= layout.mHeight) {
					setRefreshing(true, true);
				} else {
					onRefreshComplete();
				}
			}
			return true;
		}
		return false;
	}

	private void startTouch(MotionEvent event) {
		mInitialMotionY = mLastMotionY = event.getY();
		mLastMotionX = event.getX();
		mIsBeingDragged = false;
	}

	/** Starts a pull once the finger has moved past the slop, vertically, from an end of the view. */
	private void checkDragStart(MotionEvent event) {
		float dy = event.getY() - mLastMotionY;
		float dx = event.getX() - mLastMotionX;
		// With no refresh listener nobody would end the refresh, so there is no pull.
		if (!hasRefreshListener()) {
			return;
		}
		if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
			if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
				mCurrentMode = Mode.PULL_FROM_START;
				mIsBeingDragged = true;
			} else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
				mCurrentMode = Mode.PULL_FROM_END;
				mIsBeingDragged = true;
			}
			if (mIsBeingDragged) {
				mInitialMotionY = mLastMotionY = event.getY();
			}
		}
	}

	/** The indicator shown above or below the wrapped view: a spinner and a label. */
	private static class LoadingLayout extends LinearLayout {
		final int mHeight;
		private final boolean mStart;
		private final ProgressBar mProgress;
		private final TextView mText;

		LoadingLayout(Context context, boolean start, int height) {
			super(context);
			mStart = start;
			mHeight = height;
			setGravity(Gravity.CENTER);
			mProgress = new ProgressBar(context);
			int size = height / 2;
			addView(mProgress, new LinearLayout.LayoutParams(size, size));
			mText = new TextView(context);
			addView(mText);
			reset();
		}

		void reset() {
			mProgress.setVisibility(View.GONE);
			setPulled(false);
		}

		void setPulled(boolean pastHeight) {
			if (pastHeight) {
				mText.setText("松开即可刷新");
			} else {
				mText.setText(mStart ? "下拉刷新" : "上拉加载更多");
			}
		}

		void setRefreshing() {
			mProgress.setVisibility(View.VISIBLE);
			mText.setText(mStart ? "正在刷新…" : "正在加载…");
		}
	}
}
