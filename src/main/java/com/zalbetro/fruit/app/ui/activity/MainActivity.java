/*
 * Hosts the four main tabs. All four fragments are added once and hidden, and switching tabs only
 * shows one fragment and hides the rest. A bottom bar of four item views, each holding a normal
 * and a selected layout, mirrors the current tab. The base class calls findWidgets, then
 * initComponent, then initListener. A static reference to the live instance lets other screens
 * jump back to the home tab through toHomeTab. A first-use guide overlay covers the page until it
 * is tapped.
 */
package com.zalbetro.fruit.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.PreferUtils;
import com.zalbetro.fruit.app.ui.base.BaseActivity;
import com.zalbetro.fruit.app.ui.fragment.ActivitiesFragment;
import com.zalbetro.fruit.app.ui.fragment.CategoryFragment;
import com.zalbetro.fruit.app.ui.fragment.HomeFragment;
import com.zalbetro.fruit.app.ui.fragment.MyFragment;

/**
 * 主页面：首页、分类、活动、我的 四个标签
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * TAB_TITLES, TAB_ICONS, TAB_ICONS_SELECTED and mFragments are indexed together, so each must
	 * have the same length and order; index 0 is the home tab.
	 */
	private static final String[] TAB_TITLES = {"首页", "分类", "活动", "我的"};
	private static final int[] TAB_ICONS = {R.drawable.m_tab_home_normal, R.drawable.m_tab_category_normal,
			R.drawable.m_tab_activities_normal, R.drawable.m_tab_my_normal};
	private static final int[] TAB_ICONS_SELECTED = {R.drawable.m_tab_home_selected, R.drawable.m_tab_category_selected,
			R.drawable.m_tab_activities_selected, R.drawable.m_tab_my_selected};

	/** 当前的主页面，供 toHomeTab 使用 */
	private static MainActivity instance;

	/**
	 * The fragments are created once per activity and reused; tab switches only show or hide them.
	 */
	private Fragment[] mFragments = {new HomeFragment(), new CategoryFragment(), new ActivitiesFragment(), new MyFragment()};
	/**
	 * Sized from TAB_TITLES, so the bottom bar must have at least that many children, or
	 * getChildAt returns null in findWidgets.
	 */
	private View[] mTabs = new View[TAB_TITLES.length];
	private View mFlowGuide;
	/**
	 * Starts at -1 so the first selectTab(0) is not skipped by the same-tab check.
	 */
	private int mCurrentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before onCreateView, so toHomeTab works as soon as the setup steps have run.
		instance = this;
		// Runs findWidgets, initComponent and initListener in that order, so mTabs is filled
		// before selectTab uses it.
		super.onCreateView(R.layout.activity_main);
	}

	@Override
	protected void findWidgets() {
		mFlowGuide = findView(R.id.rl_home_flow_guide);
		// Each child of the bottom bar is one item_main_bottom_nav; the first item's normal_layout leads to the bar.
		ViewGroup bar = (ViewGroup) findView(R.id.normal_layout).getParent().getParent();
		// Fills each tab view and sets the same title in its normal and selected text, with the
		// matching pair of icons.
		for (int i = 0; i < mTabs.length; i++) {
			mTabs[i] = bar.getChildAt(i);
			((TextView) mTabs[i].findViewById(R.id.normal_tv)).setText(TAB_TITLES[i]);
			((TextView) mTabs[i].findViewById(R.id.selected_tv)).setText(TAB_TITLES[i]);
			((ImageView) mTabs[i].findViewById(R.id.normal_iv)).setImageResource(TAB_ICONS[i]);
			((ImageView) mTabs[i].findViewById(R.id.selected_iv)).setImageResource(TAB_ICONS_SELECTED[i]);
		}
	}

	@Override
	protected void initComponent() {
		// Every fragment is added and hidden in one transaction, and that transaction is committed
		// before selectTab queues its own show.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (Fragment fragment : mFragments) {
			ft.add(R.id.realtabcontent, fragment).hide(fragment);
		}
		ft.commit();
		// Shows the home tab and marks its bar item as selected.
		selectTab(0);
		// The first-use guide over the home page shows until the home data has been shown once.
		mFlowGuide.setVisibility(PreferUtils.getBoolean("isFirtShow", true) ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void initListener() {
		for (View tab : mTabs) {
			tab.setOnClickListener(this);
		}
		mFlowGuide.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A tap on the guide only hides it and never changes the tab.
		if (v == mFlowGuide) {
			mFlowGuide.setVisibility(View.GONE);
			return;
		}
		for (int i = 0; i < mTabs.length; i++) {
			if (mTabs[i] == v) {
				selectTab(i);
			}
		}
	}

	private void selectTab(int index) {
		// Tapping the current tab again does nothing, so no transaction is made and no visibility
		// hint is resent.
		if (index == mCurrentTab) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < mFragments.length; i++) {
			boolean selected = i == index;
			if (selected) {
				ft.show(mFragments[i]);
			} else {
				ft.hide(mFragments[i]);
			}
			// Only the selected item shows its selected layout; each other item shows its normal
			// layout.
			mTabs[i].findViewById(R.id.normal_layout).setVisibility(selected ? View.GONE : View.VISIBLE);
			mTabs[i].findViewById(R.id.selected_layout).setVisibility(selected ? View.VISIBLE : View.GONE);
		}
		// toHomeTab is called from the screens above, after this one has saved its state.
		ft.commitAllowingStateLoss();
		// Recorded after the commit is queued, so the next call can tell whether the tab really
		// changes.
		mCurrentTab = index;
		// Tabs are shown and hidden like pager pages, so each page learns when it becomes visible.
		mFragments[index].setUserVisibleHint(true);
	}

	/**
	 * 切换到首页标签；没有主页面时抛出异常，由调用者处理
	 */
	public static void toHomeTab() {
		instance.selectTab(0);
	}

	@Override
	protected void onDestroy() {
		// Clears the static reference only if it still points here, so a newer MainActivity is not
		// unset when an older one is destroyed.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
