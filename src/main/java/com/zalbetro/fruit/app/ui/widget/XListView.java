/*
 * A ListView with a pull-down refresh header and a load-more footer, driven by its own touch
 * handling and scroll callbacks. Dragging down at the top of the list grows the header; releasing
 * past a threshold calls onRefresh and holds the header open until stopRefresh or an adapter data
 * change closes it. Load-more runs when the footer is tapped or the list stops scrolling with its
 * last row in view, but only after setPullLoadEnable(true). The mRefreshing and mLoading flags
 * keep both actions from starting twice, and the adapter's observer resets both flags when new
 * rows arrive.
 */
package com.zalbetro.fruit.app.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetro.fruit.app.ui.adapter.BaseQuickAdapter;

/**
 * ListView with a pull-down refresh header and a load-more footer (tap it, or scroll to the end).
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * onRefresh comes from a release past the ready height; onLoadMore comes only from
	 * startLoadMore.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	/**
	 * The outside scroll listener; super keeps this view registered and forwards each event to it.
	 */
	private OnScrollListener mScrollListener;
	private TextView mHeader, mFooter, mNoData;
	/**
	 * mLoading also stays true after closePullLoadMore, so it blocks loads until data changes;
	 * mPulled marks a gesture that resized the header.
	 */
	private boolean mRefreshEnable = true, mLoadEnable, mRefreshing, mLoading, mPulled;
	private float mLastY;
	private int mHeaderHeight;
	/**
	 * Pull threshold of 60 dp, e.g. 120 px at density 2; the footer rows are sized from it as
	 * well.
	 */
	private final int mReadyHeight;
	/**
	 * Kept so the observer can be unregistered from this adapter when another one is set.
	 */
	private ListAdapter mObserved;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// New rows end any refresh or load and hide the no-data message.
			stopRefresh();
			mLoading = false;
			mFooter.setText("加载更多");
			// Counts the raw adapter, so the header and footer rows don't count as data.
			if (mObserved.getCount() > 0) {
				mNoData.setVisibility(GONE);
			}
		}
	};

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mReadyHeight = (int) (60 * getResources().getDisplayMetrics().density);
		mHeader = newText(context);
		LinearLayout header = new LinearLayout(context);
		// The header starts at height 0, so it stays hidden until a pull gives it height.
		header.addView(mHeader, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		footer.setOrientation(LinearLayout.VERTICAL);
		mFooter = newText(context);
		mFooter.setText("加载更多");
		mFooter.setVisibility(GONE);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		mNoData = newText(context);
		mNoData.setVisibility(GONE);
		// At density 2 the load-more row is 90 px and the no-data row 240 px.
		footer.addView(mFooter, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mReadyHeight * 3 / 4));
		footer.addView(mNoData, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mReadyHeight * 2));
		addFooterView(footer, null, false);
		// Calls super because this class's own setOnScrollListener only stores the outside
		// listener.
		super.setOnScrollListener(this);
	}

	private static TextView newText(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(0xFF666666);
		return tv;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregistering first stops data changes in a replaced adapter from resetting this view's
		// state.
		if (mObserved != null) {
			mObserved.unregisterDataSetObserver(mObserver);
		}
		mObserved = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mRefreshEnable = enable;
		// Turning refresh off also ends a running refresh and collapses the header.
		if (!enable) {
			stopRefresh();
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mLoadEnable = enable;
		mFooter.setVisibility(enable ? VISIBLE : GONE);
	}

	public void stopRefresh() {
		mRefreshing = false;
		setHeaderHeight(0);
	}

	/** Ends a running load; no more loads start until new data arrives. */
	public void closePullLoadMore(int state) {
		// The state argument is unused; mLoading set to true makes startLoadMore do nothing until
		// onChanged clears it.
		mLoading = true;
		mFooter.setText("没有更多了");
	}

	public void showNoDataView(Integer errorCode, String msg) {
		mNoData.setText(msg);
		mNoData.setVisibility(VISIBLE);
	}

	public void cleartList() {
		ListAdapter adapter = getAdapter();
		// With headers or footers added, getAdapter returns the wrapper, so the caller's adapter
		// is taken out of it first.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter instanceof BaseQuickAdapter) {
			((BaseQuickAdapter<?>) adapter).clearList();
		}
	}

	private void startLoadMore() {
		// Nothing starts while loading is off, a load is running or closed, or no listener is set.
		if (mLoadEnable && !mLoading && mListener != null) {
			mLoading = true;
			mFooter.setText("正在加载...");
			mListener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		// Negative heights clamp to 0; the label shows the refreshing text first, otherwise ready
		// or pull text by the threshold.
		mHeaderHeight = Math.max(height, 0);
		mHeader.getLayoutParams().height = mHeaderHeight;
		mHeader.setText(mRefreshing ? "正在刷新..." : mHeaderHeight >= mReadyHeight ? "松开刷新" : "下拉刷新");
		// Needed so the changed LayoutParams height is applied.
		mHeader.requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Each move measures from the previous event, not from the down event.
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header moves only at the top of the list and while no refresh runs; it grows by
			// half the finger distance, e.g. a 100 px drag adds 50 px, and an upward move shrinks
			// an open header.
			if (mRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0 && (mHeaderHeight > 0 || dy > 0)) {
				setHeaderHeight(mHeaderHeight + (int) (dy / 2));
				if (mHeaderHeight > 0) {
					mPulled = true;
					// Consuming the move keeps the list from scrolling while the header is being
					// pulled.
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// At or past the threshold a refresh starts with the header held at the ready height;
			// below it the header collapses; during a refresh it stays as it is.
			if (mHeaderHeight >= mReadyHeight && !mRefreshing) {
				mRefreshing = true;
				setHeaderHeight(mReadyHeight);
				if (mListener != null) {
					mListener.onRefresh();
				}
			} else if (!mRefreshing) {
				setHeaderHeight(0);
			}
			if (mPulled) {
				// A pull is not a tap: the row under the finger must not be clicked.
				mPulled = false;
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Stored rather than registered, so this view stays the one listener super calls.
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the footer row, so this fires only when the list comes to rest with
		// the footer in view.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
