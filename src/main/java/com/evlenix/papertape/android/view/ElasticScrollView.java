/*
 * A ScrollView that stretches its first child's top padding when the user drags down while
 * scrolled to the top, then animates that padding back. Touch moves drive a small state machine
 * (done, pull, release, refreshing), where the drag distance divided by RATIO becomes padding,
 * capped at MAX_SCROLL_HEIGHT taken from the child's top margin. Lifting the finger in the release
 * state calls the listener and resets to done, which posts a SmoothScrollRunnable on the view's
 * handler to step the padding back to headerPaddingTop. Interception is declined for mostly
 * horizontal drags so children keep those gestures.
 */
package com.evlenix.papertape.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ScrollView;

public class ElasticScrollView extends ScrollView {

	private final static String TAG = "ElasticScrollView";

	private static final int STATE_RELEASE_To_REFRESH = 0;
	private static final int STATE_PULL_To_REFRESH = 1;
	private static final int STATE_REFRESHING = 2;
	private static final int STATE_DONE = 3;
	private static final int STATE_LOADING = 4;
	// 实际的padding的距离与界面上偏移距离的比例
	private final static float RATIO = 2.5f;
	private int headerPaddingTop = 0;

	private final Handler handler = new Handler();
	private OnRefreshListener refreshListener;

	/** 用于保证startY的值在一个完整的touch事件中只被记录一次 */
	private boolean isRecored;

	/**
	 * Cap for the header padding, set from the absolute top margin of the first child in
	 * onFinishInflate; stays 0 when there is no child.
	 */
	private int MAX_SCROLL_HEIGHT = 0;

	private int state;
	private boolean isBack;
	private View headerView;
	private boolean isRefreshable;
	/**
	 * Y of the touch when the view was at scroll 0; the header padding is derived from the current
	 * Y minus this value.
	 */
	private int startY;
	/**
	 * Set when a move was handled in the pull or release state, so onTouchEvent consumes that
	 * event instead of letting ScrollView scroll.
	 */
	private boolean canReturn;
	private float mLastX;
	private float mLastY;
	/**
	 * Absolute travel summed since ACTION_DOWN, used only to tell horizontal from vertical drags
	 * during interception.
	 */
	private float mDistanceX;
	private float mDistanceY;

	public ElasticScrollView(Context context) {
		super(context);
		init(context);
	}

	public ElasticScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("InlinedApi")
	private void init(Context context) {
		// OVER_SCROLL_NEVER needs API 9; it turns off the platform overscroll effect, leaving the
		// padding stretch as the only overscroll feedback.
		if (Build.VERSION.SDK_INT >= 9) {
			setOverScrollMode(OVER_SCROLL_NEVER);
		}
		state = STATE_DONE;
		isRefreshable = true;
		canReturn = false;
	}

	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			headerView = getChildAt(0);
			headerView.setPadding(0, headerPaddingTop, 0, 0);
			// ScrollView extends FrameLayout, so LayoutParams here resolves to
			// FrameLayout.LayoutParams; a topMargin of -60 gives a cap of 60.
			FrameLayout.LayoutParams lp = (LayoutParams) headerView
					.getLayoutParams();
			MAX_SCROLL_HEIGHT = Math.abs(lp.topMargin);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDistanceX = 0;
			mDistanceY = 0;
			mLastX = ev.getX();
			mLastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float curX = ev.getX();
			final float curY = ev.getY();
			mDistanceX += Math.abs(curX - mLastX);
			mDistanceY += Math.abs(curY - mLastY);
			mLastX = curX;
			mLastY = curY;
			// Example: moves of (12, 3) then (8, 4) give 20 horizontal against 7 vertical, so the
			// event is not intercepted and the children keep the gesture.
			if (mDistanceX > mDistanceY) {
				return false;
			}
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = true;

		// isRefreshable is set true in init and in setOnRefreshListener; when it is false the view
		// behaves as a plain ScrollView.
		if (!isRefreshable)
			return super.onTouchEvent(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// The two checks run in sequence: pull goes to done and animates back, while release
			// goes to refreshing and then refreshes; the refreshing and loading states ignore the
			// lift.
			if (state != STATE_REFRESHING && state != STATE_LOADING) {
				if (state == STATE_PULL_To_REFRESH) {
					state = STATE_DONE;
					changeHeaderViewByState();// 会进行一次回弹动画

					Log.i(TAG, "由下拉刷新状态，到done状态");
				}
				if (state == STATE_RELEASE_To_REFRESH) {
					state = STATE_REFRESHING;
					changeHeaderViewByState();
					onRefresh();

					Log.i(TAG, "由松开刷新状态，到done状态");
				}
			}

			// Cleared so the next gesture records a fresh startY.
			isRecored = false;
			isBack = false;

			break;

		case MotionEvent.ACTION_DOWN:

			if (getScrollY() == 0) {
				if (!isRecored) {
					isRecored = true;
					startY = (int) event.getY();
					Log.i(TAG, "在down时候记录当前位置" + startY);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:

			int tempY = (int) event.getY();

			// Covers gestures that start mid-content and reach the top only during the move.
			if (!isRecored && getScrollY() == 0) {
				Log.i(TAG, "在move时候记录下位置:" + tempY);
				isRecored = true;
				startY = tempY;
			}

			// While the padding is at the cap and the finger is still past it, moves are consumed
			// without scrolling.
			if (isRecored && headerView.getPaddingTop() >= MAX_SCROLL_HEIGHT
					&& headerPaddingTop + (tempY - startY) / RATIO > MAX_SCROLL_HEIGHT)
				return true;

			if (state != STATE_REFRESHING && isRecored
					&& state != STATE_LOADING) {

				// 保证在设置padding的过程中，当前的位置一直是在head，否则如果当列表超出屏幕的话，当在上推的时候，列表会同时进行滚动
				// 可以松手去刷新了
				if (state == STATE_RELEASE_To_REFRESH) {

					canReturn = true;
					// 往上推了，推到了屏幕足够掩盖head的程度，但是还没有推到全部掩盖的地步
					if (((tempY - startY) / RATIO < MAX_SCROLL_HEIGHT && tempY - startY > 0)) {
						state = STATE_PULL_To_REFRESH;
						changeHeaderViewByState();
						Log.i(TAG, "由松开刷新状态转变到下拉刷新状态");
					}
					// 一下子推到顶了
					else if (tempY - startY <= 0) {
						state = STATE_DONE;
						changeHeaderViewByState();
						Log.i(TAG, "由松开刷新状态转变到done状态");
					}
				}
				// 还没有到达显示松开刷新的时候,DOWN_PULL状态
				if (state == STATE_PULL_To_REFRESH) {
					canReturn = true;
					// 下拉到可以进入RELEASE_TO_REFRESH的状态
					if ((tempY - startY) / RATIO >= MAX_SCROLL_HEIGHT) {
						state = STATE_RELEASE_To_REFRESH;
						isBack = true;
						changeHeaderViewByState();

						Log.i(TAG, "由done或者下拉刷新状态转变到松开刷新");
					} else if (tempY - startY <= 0) {// 上推到顶了
						state = STATE_DONE;
						changeHeaderViewByState();

						Log.i(TAG, "由DOne或者下拉刷新状态转变到done状态");
					}
				}

				// Any downward drag from done enters pull, and the padding block below applies it
				// within the same event.
				if (state == STATE_DONE) {
					if (tempY - startY > 0) {
						state = STATE_PULL_To_REFRESH;
						changeHeaderViewByState();
					}
				}

				// 更新headView的size
				if (state == STATE_PULL_To_REFRESH) {
					// Example: with headerPaddingTop 0, a 100 px drag gives padding 40, and a 200
					// px drag gives 80, clipped to 60.
					int expectPaddingTop = headerPaddingTop
							+ (int) ((tempY - startY) / RATIO);
					if (expectPaddingTop > MAX_SCROLL_HEIGHT) {
						expectPaddingTop = MAX_SCROLL_HEIGHT;
					}
					headerView.setPadding(0, expectPaddingTop, 0, 0);
				}

				// 更新headView的paddingTop
				if (state == STATE_RELEASE_To_REFRESH) {
					int expectPaddingTop = headerPaddingTop
							+ (int) ((tempY - startY) / RATIO);
					// 不能让处理的距离超出最大的额距离，不然会呈现出卡住HeadView的状态
					if (expectPaddingTop > MAX_SCROLL_HEIGHT) {
						expectPaddingTop = MAX_SCROLL_HEIGHT;
					}
					headerView.setPadding(0, expectPaddingTop, 0, 0);

				}
				if (canReturn) {
					canReturn = false;
					return ret;
				}
			}

		}
		// Down, up and unhandled moves also reach ScrollView, so normal scrolling and flinging
		// keep working.
		ret = super.onTouchEvent(event);
		return ret;
	}

	// 当状态改变时候，调用该方法，以更新界面
	private void changeHeaderViewByState() {
		switch (state) {
		case STATE_RELEASE_To_REFRESH:
			Log.i(TAG, "当前状态，松开刷新");
			break;

		case STATE_PULL_To_REFRESH:
			// 是由RELEASE_To_REFRESH状态转变来的
			if (isBack) {
				isBack = false;
			}
			Log.i(TAG, "当前状态，下拉刷新");
			break;

		case STATE_REFRESHING:
			Log.i(TAG, "当前状态,正在刷新...");

			break;
		// Animates from the current padding back to headerPaddingTop.
		case STATE_DONE:
			int paddingTop = headerView.getPaddingTop();
			Log.e(TAG, "paddingtop:" + paddingTop);

			smoothScrollTo(headerPaddingTop);
			Log.i(TAG, "当前状态，done");
			break;
		default:
			break;
		}
	}

	/**
	 * Stops any running animation first so two runnables never set the padding together; the
	 * argument is a target padding, not a scroll offset.
	 */
	protected final void smoothScrollTo(int newScrollValue) {
		if (currentSmoothScrollRunnable != null) {
			currentSmoothScrollRunnable.stop();
		}

		// Only post if we have somewhere to scroll to
		if (headerView.getPaddingTop() != newScrollValue) {
			currentSmoothScrollRunnable = new SmoothScrollRunnable(handler,
					headerView.getPaddingTop(), newScrollValue);
			handler.post(currentSmoothScrollRunnable);
		}
	}

	private SmoothScrollRunnable currentSmoothScrollRunnable = null;

	/**
	 * Steps the header padding from fromPadding to toPadding over ANIMATION_DURATION_MS, reposting
	 * itself on the handler until it arrives.
	 */
	final class SmoothScrollRunnable implements Runnable {
		static final int ANIMATION_DURATION_MS = 250;
		static final int ANIMATION_FPS = 1000 / 100;

		private final Interpolator interpolator;
		private final int toPadding;
		private final int fromPadding;

		private final Handler handler;

		private boolean continueRunning = true;
		private long startTime = -1;
		private int currentPadding = -1;

		public SmoothScrollRunnable(Handler handler,
				int fromPadding, int toPadding) {
			this.handler = handler;
			this.toPadding = toPadding;
			this.fromPadding = fromPadding;
			interpolator = new AccelerateDecelerateInterpolator();
		}

		@Override
		public void run() {

			/**
			 * Only set startTime if this is the first time we're starting,
			 * else actually calculate the padding delta
			 */
			if (startTime == -1) {
				startTime = System.currentTimeMillis();
			} else {

				/**
				 * We do all calculations in long to reduce software float
				 * calculations. We use 1000 as it gives us good accuracy and
				 * small rounding errors
				 */
				long normalizedTime = (1000 * (System.currentTimeMillis() - startTime))
						/ ANIMATION_DURATION_MS;
				// Elapsed time is expressed in thousandths of the duration and clamped to 0..1000;
				// at 125 ms it is 500, the accelerate-decelerate curve gives 0.5, and going from
				// 60 to 0 yields deltaY 30 and padding 30.
				normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

				final int deltaY = Math
						.round((fromPadding - toPadding)
								* interpolator.getInterpolation(normalizedTime / 1000f));
				currentPadding = fromPadding - deltaY;

				// Keeps the padding between toPadding and the cap, which also holds the final
				// frame exactly at the target.
				if (currentPadding < toPadding)
					currentPadding = toPadding;
				if (currentPadding > MAX_SCROLL_HEIGHT)
					currentPadding = MAX_SCROLL_HEIGHT;
				headerView.setPadding(0, currentPadding, 0, 0);

			}

			// If we're not at the target padding, keep going...
			if (continueRunning && toPadding != currentPadding) {
				handler.postDelayed(this, 10);
			}
		}

		public void stop() {
			// Clearing the flag and removing pending callbacks together stops both queued frames
			// and a frame already running.
			continueRunning = false;
			handler.removeCallbacks(this);
		}
	}

	// 刷新事件接口
	public interface OnRefreshListener {
		public void onRefresh();
	}

	// 设置刷新监听
	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		// Setting a listener also re-enables pull handling.
		this.refreshListener = refreshListener;
		isRefreshable = true;
	}

	// 刷新完毕
	public void onRefreshComplete() {
		// Resets to done, which starts the padding animation, and scrolls the content back to the
		// top.
		state = STATE_DONE;
		changeHeaderViewByState();
		invalidate();
		scrollTo(0, 0);
	}

	// 刷新
	private void onRefresh() {
		// The listener runs synchronously, and the view returns to done as soon as it returns.
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
		onRefreshComplete();
	}
}
