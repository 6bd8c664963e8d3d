/*
 * Shows three guide pages in a ViewPager with a circle indicator. The last page holds a button
 * that opens SplashActivity. When the "hasEntered" preference is true, the activity instead goes
 * straight to SplashActivity and finishes without inflating its layout. The last page's button is
 * created in initComponent and is given its listener in initListener, so the pages must be built
 * before listeners are attached.
 */
package com.zalbetro.fruit.app.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalbetro.fruit.app.FruitApplication;
import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.IntentUtils;
import com.zalbetro.fruit.app.base.tools.PreferUtils;
import com.zalbetro.fruit.app.base.tools.ScreenUtils;
import com.zalbetro.fruit.app.ui.adapter.BasePagerAdapter;
import com.zalbetro.fruit.app.ui.base.BaseActivity;
import com.zalbetro.fruit.app.ui.widget.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 * 
 * 
 */
public class GuidePageActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager mViewPager;
	private CircleIndicator mIndicator;
	//引导页末页按钮
	private ImageView imgBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// In this branch onCreateView is never called, so none of the guide widgets exist.
		if (hasEntered()) { //已经进入过APP了，直接跳转页面
			FruitApplication.push(this);
			IntentUtils.startAty(this, SplashActivity.class);
			finish();
		} else {
			super.onCreateView(R.layout.activity_guide_page);
		}
	}
	
	@Override
	protected void findWidgets() {
		mViewPager = findView(R.id.vp_guidepage_play);
		mIndicator = findView(R.id.ci_guidepage_indicator);
	}

	@Override
	protected void initComponent() {
		// The pages are added in this order: two full-screen images, then the layout holding the
		// button. Building the last page assigns imgBtn, which initListener dereferences.
		initGuidePageAdapter(initGuidePageStart(R.drawable.guide_page_1),initGuidePageStart(R.drawable.guide_page_2),initGuidePageEnd());
		mIndicator.setViewPager(mViewPager);
	}

	private boolean hasEntered(){
		return PreferUtils.getBoolean("hasEntered", false);
	}
	
	private ImageView initGuidePageStart(int resId) {
		ImageView guidePage = new ImageView(this);
		guidePage.setImageResource(resId);
		guidePage.setScaleType(ImageView.ScaleType.FIT_XY);
		return guidePage;
	}
	
	private RelativeLayout initGuidePageEnd() {
		// The button size of 170×50 dp and its 50 dp bottom margin are converted to pixels, and
		// the cast truncates any fraction.
		int imgBtnWidth = (int) ScreenUtils.dpToPx(this, 170);
		int imgBtnHeight = (int) ScreenUtils.dpToPx(this, 50);
		int imgBtnBottom = (int) ScreenUtils.dpToPx(this, 50);
		
		RelativeLayout guidePage3 = new RelativeLayout(this);
		guidePage3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		guidePage3.setBackgroundResource(R.drawable.guide_page_3);
		
		imgBtn = new ImageView(this);
		imgBtn.setImageResource(R.drawable.btn_guidepage_prepare);
		RelativeLayout.LayoutParams ryParams = new RelativeLayout.LayoutParams(imgBtnWidth,imgBtnHeight);
		// With RelativeLayout, ALIGN_PARENT_BOTTOM takes over the vertical placement, so the
		// button ends up horizontally centered and sits 50 dp above the bottom edge.
		ryParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		ryParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		ryParams.setMargins(0, 0, 0, imgBtnBottom);
		guidePage3.addView(imgBtn, ryParams);
		
		return guidePage3;
	}
	
	private void initGuidePageAdapter(ImageView guidePage1,ImageView guidePage2,RelativeLayout guidePage3) {
		List<View> listViews = new ArrayList<View>();
		listViews.add(guidePage1);
		listViews.add(guidePage2);
		listViews.add(guidePage3);
		BasePagerAdapter pagerAdapter = new BasePagerAdapter();
		mViewPager.setAdapter(pagerAdapter);
		pagerAdapter.refreshViews(listViews);
	}
	
	@Override
	protected void initListener() {
		imgBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		IntentUtils.startAty(this, SplashActivity.class);
		finish();
	}
	
}
