/*
 * Builds one equal-width text tab per adapter page, titled from getPageTitle. A click on a tab
 * selects its page. The pager's page-change listener recolours the tabs and scrolls the strip to
 * the selected one. setViewPager rebuilds everything, so it must run again after the adapter
 * changes.
 */
package com.zalbetro.fruit.app.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs titled from the pager adapter's page titles; a tab click selects its page and the
 * current page's tab is highlighted.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private final LinearLayout mTabs;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport stretches the tab row to the strip width when the tabs are narrower.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		mTabs = new LinearLayout(context);
		addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(final ViewPager pager) {
		mTabs.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// Padding is 12 dp on every side; at density 2 that is 24 px.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			// A final copy, so each click listener keeps its own page index.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, padding, padding, padding);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 gives every tab an equal share of the row.
			mTabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Replaces the pager's single page-change listener, so another widget that set one on the
		// same pager stops being told.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		select(pager.getCurrentItem());
	}

	private void select(int position) {
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			TextView tab = (TextView) mTabs.getChildAt(i);
			tab.setTextColor(i == position ? 0xFFFF5A00 : 0xFF666666);
			// The selected tab gets its orange text colour at low alpha as background; others are
			// transparent.
			tab.setBackgroundColor(i == position ? 0x1AFF5A00 : 0);
		}
		// Null when the index has no tab, such as an empty adapter at position 0, so no scroll
		// happens then.
		View current = mTabs.getChildAt(position);
		if (current != null) {
			// Puts the tab's left edge at the strip's left; before layout getLeft is 0, so nothing
			// scrolls.
			smoothScrollTo(current.getLeft(), 0);
		}
	}
}
