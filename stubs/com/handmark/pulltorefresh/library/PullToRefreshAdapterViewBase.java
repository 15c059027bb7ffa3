/*
 * Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library,
 * PullToRefreshAdapterViewBase): the list and grid part, with the app fork's load-more listeners.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list or grid: a pull is allowed when its first (last) row shows in full; when the view comes
 * to rest with its last (first) row showing, the last (first) item listeners are called.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> implements
		AbsListView.OnScrollListener {

	private boolean mLastItemVisible;
	private boolean mFirstItemVisible;
	private AbsListView.OnScrollListener mOnScrollListener;
	private OnLastItemVisibleListener mOnLastItemVisibleListener;
	private OnLastItemVisibleLoadMoreListener mOnLastItemVisibleLoadMoreListener;
	private OnFirstItemVisibleLoadMoreListener mOnFirstItemVisibleLoadMoreListener;
	private ListAdapter mAdapter;
	private final DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			hideLoadingAtEnd();
		}
	};

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
		mRefreshableView.setOnScrollListener(this);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshableView.setOnScrollListener(this);
	}

	public PullToRefreshAdapterViewBase(Context context, Mode mode, AnimationStyle animStyle) {
		super(context, mode, animStyle);
		mRefreshableView.setOnScrollListener(this);
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			// New rows mean a load has ended.
			adapter.registerDataSetObserver(mDataSetObserver);
		}
		mRefreshableView.setAdapter(adapter);
	}

	/**
	 * The library moves the empty view into the wrapper around the list; this stub only hands it
	 * to the list and leaves it where it is.
	 */
	public final void setEmptyView(View emptyView) {
		mRefreshableView.setEmptyView(emptyView);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	/** Scroll events of the wrapped view are passed on to this listener too. */
	public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		mOnLastItemVisibleListener = listener;
	}

	public final void setOnLastItemVisibleLoadMoreListener(OnLastItemVisibleLoadMoreListener listener) {
		mOnLastItemVisibleLoadMoreListener = listener;
	}

	public final void setOnFirstItemVisibleLoadMoreListener(OnFirstItemVisibleLoadMoreListener listener) {
		mOnFirstItemVisibleLoadMoreListener = listener;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mLastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
		mFirstItemVisible = totalItemCount > 0 && firstVisibleItem == 0;
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int state) {
		if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (mLastItemVisible) {
				if (mOnLastItemVisibleListener != null) {
					mOnLastItemVisibleListener.onLastItemVisible();
				}
				if (mOnLastItemVisibleLoadMoreListener != null) {
					showLoadingAtEnd();
					mOnLastItemVisibleLoadMoreListener.onLastItemVisibleLoadMore();
				}
			}
			if (mFirstItemVisible && mOnFirstItemVisibleLoadMoreListener != null) {
				mOnFirstItemVisibleLoadMoreListener.onFirstItemVisibleLoadMore();
			}
		}
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, state);
		}
	}

	@Override
	protected boolean isReadyForPullStart() {
		if (mRefreshableView.getCount() == 0) {
			return true;
		}
		if (mRefreshableView.getFirstVisiblePosition() > 0) {
			return false;
		}
		View first = mRefreshableView.getChildAt(0);
		return first == null || first.getTop() >= mRefreshableView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		int count = mRefreshableView.getCount();
		if (count == 0) {
			return true;
		}
		int lastVisible = mRefreshableView.getLastVisiblePosition();
		if (lastVisible < count - 1) {
			return false;
		}
		View last = mRefreshableView.getChildAt(lastVisible - mRefreshableView.getFirstVisiblePosition());
		return last == null || last.getBottom() <= mRefreshableView.getHeight() - mRefreshableView.getPaddingBottom();
	}
}
