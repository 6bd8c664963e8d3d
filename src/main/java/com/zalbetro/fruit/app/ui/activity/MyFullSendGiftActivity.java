/*
 * Lists the gifts the user may pick, fetched with the session and mall id through
 * getSelectSendGiftList. Tapping one returns its id, name, logo, price, discount text,
 * specification and buy count as extras with RESULT_OK and closes the screen. Load-more is enabled
 * and pull-down refresh is disabled, and each response is handed to the adapter's paged
 * pullRefresh. Errors go to the base message first, then to the session check and the list's empty
 * and no-more-data checks.
 */
package com.zalbetro.fruit.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.ProxyUtils;
import com.zalbetro.fruit.app.base.tools.RuleUtils;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.service.entity.MyFullSentGiftListBean;
import com.zalbetro.fruit.app.ui.adapter.BaseQuickAdapter;
import com.zalbetro.fruit.app.ui.adapter.BaseViewHolder;
import com.zalbetro.fruit.app.ui.base.BaseActivity;
import com.zalbetro.fruit.app.ui.widget.XListView;

// 准备要换购的产品
public class MyFullSendGiftActivity extends BaseActivity{
	
	/**
	 * 满额赠品ListView
	 */
	private XListView mFullSentXlv ;
	/**
	 * 满额赠品Adapter
	 */
	private BaseQuickAdapter<MyFullSentGiftListBean.SentGift>  baseQuickAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_my_full_sent);
	}
	
	@Override
	protected void findWidgets() {
		mFullSentXlv = findView(R.id.xlv_my_full_sent_list);
	}

	@Override
	protected void initComponent() {
		// 设置上拉加载可用
		mFullSentXlv.setPullLoadEnable(true);
		// 设置下拉刷新不可用
		mFullSentXlv.setPullRefreshEnable(false);
		// The adapter is built after the pull settings so it attaches to an already configured
		// list.
		initAdapter();
	}
	
	@Override
	protected void initListener() {
		// 设置ListView的Item点击事件
		mFullSentXlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				MyFullSentGiftListBean.SentGift bean = (MyFullSentGiftListBean.SentGift) parent
						.getAdapter().getItem(position);
				Intent data = new Intent();
				data.putExtra("fruitId", bean.getFruitId());
				data.putExtra("fruitName", bean.getFruitName());
				data.putExtra("logoUrl", bean.getLogoUrl());
				// Only the price is altered before returning: the "￥" sign is stripped, so
				// "￥12.50" is sent as "12.50", while every other field is passed as the bean holds
				// it.
				data.putExtra("fruitPrice", bean.getFruitPrice().replace("￥", ""));
				data.putExtra("discountDes", bean.getDiscountDes());
				data.putExtra("specification", bean.getSpecification());
				data.putExtra("buyNums", bean.getBuyNums());
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
	
	@Override
	protected void showErrorMessage(Integer errorCode, String errorMessage) {
		super.showErrorMessage(errorCode, errorMessage);
		RuleUtils.checkSessionInValidForResult(this, errorCode);
		RuleUtils.checkListViewNoFirstData(mFullSentXlv, errorCode, errorMessage);
		// The no-more-data check is needed here because load-more is on for this list, unlike the
		// coupon list.
		RuleUtils.checkListViewNoMoreData(mFullSentXlv, errorCode);
	}
	
	@Override
	protected void asyncRetrive() {
		ProxyUtils.getHttpProxy().getSelectSendGiftList(this,
				SessionUtils.getSession(), SessionUtils.getMallId());
	}

	/**
	 * 刷新我的满额赠品列表
	 *
	 * @param bean 满额赠品对象
	 */
	protected void refreshMyFullSentGiftList(MyFullSentGiftListBean bean) {
		// Uses the adapter's paged pullRefresh, unlike the coupon screen, which uses the no-page
		// variant.
		baseQuickAdapter.pullRefresh(bean.getGifts());
	}
	
	private void initAdapter() {
		baseQuickAdapter = new BaseQuickAdapter<MyFullSentGiftListBean.SentGift>(
				this, mFullSentXlv, R.layout.item_my_full_sent) {
			@Override
			public void convert(int positon, BaseViewHolder helper, MyFullSentGiftListBean.SentGift item) {
				// Text flags are applied only to the original-price view, which sets it apart from
				// the current price shown beside it.
				helper.setTextFlags(R.id.tv_my_full_sent_original_price);
				helper.setText(R.id.tv_my_full_sent_fruit_price, item.getFruitPrice());
				helper.setText(R.id.tv_my_full_sent_original_price, item.getOriginalPrice());
				helper.setText(R.id.tv_my_full_sent_good_unit, item.getSpecification());
				// The buy count is shown with an "x" prefix, so 2 appears as "x2".
				helper.setText(R.id.tv_my_full_sent_num, "x" + item.getBuyNums());
				helper.setText(R.id.tv_my_full_sent_good_name, item.getFruitName());
				// loading_small is passed for both drawable arguments of the image load.
				helper.setImageByUrl(R.id.siv_my_full_sent_fruits_img,
						item.getLogoUrl(), R.drawable.loading_small,
						R.drawable.loading_small);
			}
		};
		mFullSentXlv.setAdapter(baseQuickAdapter);
	}
	
}
