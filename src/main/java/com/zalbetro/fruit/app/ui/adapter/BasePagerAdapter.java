/*
 * Uses a list of ready-made Views as pager pages, each view serving as its own page key.
 */
package com.zalbetro.fruit.app.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 以一组View为页面的PagerAdapter
 */
public class BasePagerAdapter extends PagerAdapter {

	/**
	 * Owned by the adapter; refreshViews copies the given views into it.
	 */
	private final List<View> mViews = new ArrayList<View>();

	public void refreshViews(List<? extends View> views) {
		// Clearing and refilling keeps the same list object, so a list taken earlier from getViews
		// stays current.
		mViews.clear();
		mViews.addAll(views);
		notifyDataSetChanged();
	}

	public List<View> getViews() {
		return mViews;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page key is the view itself, so a page matches only its own view.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Adds the stored view itself rather than a new one, so one view must not be the page at
		// two positions.
		View view = mViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
