/*
 * Draws one dot per pager page, white for the current page. setViewPager counts the adapter's
 * pages once and builds that many dots. It replaces the pager's page-change listener with one that
 * recolours the dots.
 */
package com.zalbetro.fruit.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One dot per pager page, the current page's dot highlighted. Rebuilt on every setViewPager.
 */
public class CircleIndicator extends LinearLayout {

	public CircleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void setViewPager(ViewPager pager) {
		removeAllViews();
		// Dot size is 8 dp; at density 2 that is 16 px, with 8 px margins on each side.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		// The count is read once, so a later change to the adapter needs another setViewPager
		// call.
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			LayoutParams lp = new LayoutParams(size, size);
			lp.setMargins(size / 2, 0, size / 2, 0);
			addView(new View(getContext()), lp);
		}
		// ViewPager keeps a single listener here, so this replaces any set before; a
		// PagerSlidingTabStrip on the same pager would lose its listener.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		select(pager.getCurrentItem());
	}

	private void select(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			// The current dot is opaque white; the others are grey at half opacity.
			dot.setColor(i == position ? Color.WHITE : 0x80808080);
			getChildAt(i).setBackgroundDrawable(dot);
		}
	}
}
