/*
 * Vertical layout with a text header inserted as child 0 at height 0. The content sits at index 1.
 * A downward drag, caught only while the content cannot scroll up, grows the header by half the
 * finger distance. Releasing at or past 60 dp holds the header open and calls the listener. Until
 * finishRefresh runs, further pulls are ignored, and finishRefresh collapses the header again.
 */
package com.zalbetro.fruit.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical container whose content can be pulled down at its top to show a hint and, once pulled
 * far enough and released, start a refresh.
 */
public class PullToRefresh extends LinearLayout {

	public interface RefreshListener {
		void onRefresh(PullToRefresh view);
	}

	private RefreshListener mListener;
	private final TextView mHeader;
	/**
	 * mReadyHeight is 60 dp, the header height needed to trigger a refresh; mTouchSlop is the
	 * system drag threshold.
	 */
	private final int mReadyHeight, mTouchSlop;
	private float mDownY;
	/**
	 * True from a triggered refresh until finishRefresh, and while set, pulls are not taken.
	 */
	private boolean mRefreshing;

	public PullToRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mReadyHeight = (int) (60 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setTextColor(0xFF666666);
		// Index 0 makes the header the first child, so layout content becomes child 1.
		addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public void setRefreshListener(RefreshListener listener) {
		mListener = listener;
	}

	/**
	 * The owner must call this when loading ends, or the header stays open and pulls stay blocked.
	 */
	public void finishRefresh() {
		mRefreshing = false;
		setHeaderHeight(0);
	}

	private void setHeaderHeight(int height) {
		// Clamped so an upward drag gives height 0, not a negative value.
		mHeader.getLayoutParams().height = Math.max(height, 0);
		// Text order: refreshing beats ready, and ready beats pulling.
		mHeader.setText(mRefreshing ? "正在刷新..." : height >= mReadyHeight ? "松开刷新" : "下拉刷新");
		mHeader.requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Recorded on every down, including ones a child consumes, so later moves measure from
			// here.
			mDownY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mRefreshing && getChildCount() > 1) {
			// Take the gesture only when the content is at its top and the finger moves down.
			return ev.getY() - mDownY > mTouchSlop && !getChildAt(1).canScrollVertically(-1);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Claiming the down keeps the move and up events coming here when no child takes them.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mRefreshing) {
				// Half the finger distance: at density 2, 60 dp is 120 px, so the finger must move
				// 240 px down.
				setHeaderHeight((int) (ev.getY() - mDownY) / 2);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Refresh starts only if the header reached the ready height when the gesture ends;
			// otherwise it collapses.
			if (!mRefreshing && mHeader.getLayoutParams().height >= mReadyHeight) {
				mRefreshing = true;
				// During a refresh the header stays at exactly the ready height and shows the
				// refreshing text.
				setHeaderHeight(mReadyHeight);
				if (mListener != null) {
					mListener.onRefresh(this);
				}
			} else if (!mRefreshing) {
				setHeaderHeight(0);
			}
			return true;
		}
		// Other actions fall back to LinearLayout's handling.
		return super.onTouchEvent(ev);
	}
}
