/*
 * ViewGroup that sizes each child to its own size and stacks them downward, then scrolls to show
 * one page at a time. dispatchTouchEvent watches moves before the children do. When the current
 * page cannot scroll further in the switch direction and the finger travels more than 60 dp, it
 * flips pages. It then turns that move into a cancel for the children. Reaching the second page
 * notifies the listener.
 */
package com.zalbetro.fruit.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Two full-height pages, one above the other. Dragging up past the end of the first page shows the
 * second; dragging down at the top of the second page goes back.
 */
public class ScrollViewContainer extends ViewGroup {

	public interface OnSecondViewShowListener {
		void onSecondViewShow();
	}

	private OnSecondViewShowListener mListener;
	/**
	 * Current page index; showPage toggles it between 0 and 1.
	 */
	private int mPage;
	private float mDownY;
	private final int mSwitchDistance;

	public ScrollViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSwitchDistance = (int) (60 * getResources().getDisplayMetrics().density);
	}

	public void setOnSecondViewShowListener(OnSecondViewShowListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each child is measured exactly to the container's size, so each page fills it.
		measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			// Child i sits at i times the height, directly below the one before.
			getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
		}
		// Reapplied after each layout, so a size change keeps the current page aligned.
		scrollTo(0, mPage * height);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && getChildCount() > 1) {
			View page = getChildAt(mPage);
			// The first page switches when dragged up past its end, which means checking downward
			// scroll (1); the second checks upward (-1).
			int direction = mPage == 0 ? 1 : -1;
			// The distance counts only from where the page itself stops scrolling.
			if (page.canScrollVertically(direction)) {
				// While the page can still scroll, the start point follows the finger, so the
				// distance counts from where scrolling stops.
				mDownY = ev.getY();
			} else if ((mDownY - ev.getY()) * direction > mSwitchDistance) {
				mDownY = ev.getY();
				showPage(1 - mPage);
				// The children get a cancel instead of this move, so they stop the gesture begun
				// on the old page.
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private void showPage(int page) {
		mPage = page;
		// Jumps straight to the page with no animation.
		scrollTo(0, page * getHeight());
		// Only arriving at the second page notifies; returning to the first does not.
		if (page == 1 && mListener != null) {
			mListener.onSecondViewShow();
		}
	}
}
