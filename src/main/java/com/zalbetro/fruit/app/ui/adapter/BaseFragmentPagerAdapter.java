/*
 * Abstract FragmentPagerAdapter that only passes the FragmentManager to its parent; subclasses
 * must still supply getCount and getItem.
 */
package com.zalbetro.fruit.app.ui.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Fragment分页适配器基类
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

	public BaseFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}
}
