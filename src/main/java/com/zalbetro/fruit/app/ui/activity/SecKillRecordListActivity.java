/*
 * Pages through the seckill records of one fruit. Pull-to-refresh resets pageIndex to 1 and
 * load-more increments it, and both then call asyncRetrive, which requests that page for the
 * intent's fruitId. refreshSecKillRecordList takes a fetched bean and either replaces the
 * adapter's rows or appends to them, depending on the current page. Errors pass through the base
 * handling and then two list checks.
 */
package com.zalbetro.fruit.app.ui.activity;

import android.os.Bundle;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.ProxyUtils;
import com.zalbetro.fruit.app.base.tools.RuleUtils;
import com.zalbetro.fruit.app.service.entity.SecondKillFruitDetailBean;
import com.zalbetro.fruit.app.ui.adapter.BaseQuickAdapter;
import com.zalbetro.fruit.app.ui.adapter.BaseViewHolder;
import com.zalbetro.fruit.app.ui.base.BaseActivity;
import com.zalbetro.fruit.app.ui.widget.XListView;

public class SecKillRecordListActivity extends BaseActivity implements XListView.IXListViewListener {

	private XListView mXList;
	private BaseQuickAdapter<SecondKillFruitDetailBean.SpikeInfoBean> mAdapter;
	/**
	 * Page sent with each request, starting at 1; refreshSecKillRecordList reads it to decide
	 * between replacing and appending rows.
	 */
	private int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_sec_kill_record_list);
	}

	@Override
	protected void findWidgets() {
		mXList = findView(R.id.xlv_record_list);
	}

	@Override
	protected void initComponent() {
		mXList.setPullRefreshEnable(true);
		// Load-more starts disabled, so pull-to-refresh is the only list gesture switched on here.
		mXList.setPullLoadEnable(false);
		initAdapter();
	}

	@Override
	protected void initListener() {
		mXList.setXListViewListener(this);
	}

	@Override
	protected void asyncRetrive() {
		// fruitId is read from the intent on every call, so every page asks for the fruit this
		// screen was opened with.
		String fruitId = getIntent().getStringExtra("fruitId");
		ProxyUtils.getHttpProxy().getSecKillRecordList(this, fruitId, pageIndex);
	}

	protected void refreshSecKillRecordList(SecondKillFruitDetailBean bean) {
		// pageIndex is read when the response is handled, not when it was sent; after two
		// load-mores it is 3, so those rows are appended.
		if (pageIndex == 1) {
			mAdapter.pullRefresh(bean.getSpikeInfos());
		} else {
			mAdapter.pullLoad(bean.getSpikeInfos());
		}
	}

	private void initAdapter() {
		mAdapter = new BaseQuickAdapter<SecondKillFruitDetailBean.SpikeInfoBean>(this, mXList, R.layout.item_second_kill_record) {

			@Override
			public void convert(int position, BaseViewHolder helper, SecondKillFruitDetailBean.SpikeInfoBean item) {
				helper.setText(R.id.tv_spike_name, item.getSpikeName());
				helper.setText(R.id.tv_spike_time, item.getSpikeTime());
			}

		};
		mXList.setAdapter(mAdapter);
	}

	@Override
	protected void showErrorMessage(Integer errorCode, String errorMessage) {
		super.showErrorMessage(errorCode, errorMessage);
		RuleUtils.checkListViewNoFirstData(mXList, errorCode, errorMessage);
		RuleUtils.checkListViewNoMoreData(mXList, errorCode);
	}

	@Override
	public void onRefresh() {
		// Back to the first page, so the response replaces the rows instead of adding to them.
		pageIndex = 1;
		asyncRetrive();
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request, so from page 1 a load-more asks for page 2.
		pageIndex++;
		asyncRetrive();
	}

}
