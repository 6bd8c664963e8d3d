/*
 * Shows two list fragments in a ViewPager, with a sliding tab strip above it that has one tab per
 * entry of mTabTitles, and opens a web page with the rules when the rules text is tapped. Both
 * fragments are created with the activity, and the pager adapter hands out those same instances.
 * Because of that, onRefresh can call straight into whichever fragment it needs, and
 * setCurrentItem can jump back to the first tab.
 */
package com.zalbetro.fruit.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.IntentUtils;
import com.zalbetro.fruit.app.base.tools.ParamUtils;
import com.zalbetro.fruit.app.ui.adapter.BaseFragmentPagerAdapter;
import com.zalbetro.fruit.app.ui.base.BaseActivity;
import com.zalbetro.fruit.app.ui.base.BaseFragment;
import com.zalbetro.fruit.app.ui.fragment.SecondKillNowListFragment;
import com.zalbetro.fruit.app.ui.fragment.SecondKillPreviewListFragment;
import com.zalbetro.fruit.app.ui.widget.PagerSlidingTabStrip;

public class SecondKillActivity extends BaseActivity implements View.OnClickListener {
	private ViewPager mViewPager;
	private PagerSlidingTabStrip tabs;
	private TextView mTvRules;
	/**
	 * Created with the activity rather than inside getItem, so the instance shown at position 0 is
	 * the one onRefresh reaches.
	 */
	private SecondKillNowListFragment mSecondKillNowListFragment = new SecondKillNowListFragment();
	private SecondKillPreviewListFragment mSecondKillPreviewListFragment = new SecondKillPreviewListFragment();
	/**
	 * The number of titles is the page count the adapter reports, and their order has to match the
	 * positions in getItem.
	 */
	private String[] mTabTitles = { "正在疯抢", "秒杀预告" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_second_kill);
	}

	@Override
	protected void findWidgets() {
		mViewPager = findView(R.id.vp_second_kill);
		tabs = findView(R.id.tabs);
		mTvRules = findView(R.id.tv_second_kill_rules);
	}

	@Override
	protected void initComponent() {
		initFragment();
	}

	private void initFragment() {
		mViewPager.setAdapter(new SecondKillFragmentPagerAdapter(getSupportFragmentManager(), mTabTitles));
		// The strip is bound after the adapter is set, so it can read the page count and titles
		// from it.
		tabs.setViewPager(mViewPager);
	}

	@Override
	protected void initListener() {
		mTvRules.setOnClickListener(this);
	}

	/**
	 * Refreshes both lists at once, whichever tab is showing.
	 */
	public void onRefresh() {
		mSecondKillNowListFragment.onRefresh();
		mSecondKillPreviewListFragment.onRefresh();
	}

	public void setCurrentItem() {
		mViewPager.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_second_kill_rules:
			// WebViewActivity receives the rules address under "URL" and the page title under
			// "title".
			IntentUtils.startAty(this, WebViewActivity.class, ParamUtils.build().put("URL", "https://admin.example:8088/spikeRule")
					.put("title", "秒杀规则").create());
			break;
		}
	}

	public class SecondKillFragmentPagerAdapter extends BaseFragmentPagerAdapter {
		private String[] tabTitles;

		public SecondKillFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public SecondKillFragmentPagerAdapter(FragmentManager fm, String[] tabTitles) {
			super(fm);
			this.tabTitles = tabTitles;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles come straight from the array passed in, indexed by page position.
			return tabTitles[position];
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}

		@Override
		public Fragment getItem(int pos) {
			// Position 0 maps to the now-selling list and 1 to the preview list, each the
			// activity's own instance.
			BaseFragment fragment = null;
			switch (pos) {
			case 0:
				fragment = mSecondKillNowListFragment;
				break;
			case 1:
				fragment = mSecondKillPreviewListFragment;
				break;
			}
			return fragment;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	}

}
