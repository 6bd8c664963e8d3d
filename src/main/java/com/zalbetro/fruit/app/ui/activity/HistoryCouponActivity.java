/*
 * Shows the user's expired coupons in a pull-to-refresh list, with every item drawn in gray.
 * asyncRetrive requests the list with the current session. The response reaches
 * refreshGetHistoryCouponsList, which hands the whole coupon list to the adapter without paging. A
 * pull-down calls onRefresh, which repeats the same request. Load-more is turned off, which
 * matches the empty onLoadMore.
 */
package com.zalbetro.fruit.app.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.constant.ErrorCode;
import com.zalbetro.fruit.app.base.tools.ProxyUtils;
import com.zalbetro.fruit.app.base.tools.RuleUtils;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.service.entity.MyCouponsListBean;
import com.zalbetro.fruit.app.ui.adapter.BaseQuickAdapter;
import com.zalbetro.fruit.app.ui.adapter.BaseViewHolder;
import com.zalbetro.fruit.app.ui.base.BaseActivity;
import com.zalbetro.fruit.app.ui.widget.XListView;

/**
 * 过期优惠券页面
 *
 */
public class HistoryCouponActivity extends BaseActivity implements XListView.IXListViewListener {

	private XListView mHistoryCouponXList;
	private BaseQuickAdapter<MyCouponsListBean.MyCouponsBean> mHistoryCouponAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_history_coupon);
	}

	@Override
	protected void findWidgets() {
		mHistoryCouponXList = findView(R.id.xlv_history_coupon);
	}

	@Override
	protected void initComponent() {
		mHistoryCouponXList.setPullRefreshEnable(true);
		mHistoryCouponXList.setPullLoadEnable(false);
		initAdapter();
	}

	@Override
	protected void initListener() {
		mHistoryCouponXList.setXListViewListener(this);
	}

	@Override
	public void asyncRetrive() {
		ProxyUtils.getHttpProxy().getHistoryCouponList(this, SessionUtils.getSession());
	}

	protected void refreshGetHistoryCouponsList(MyCouponsListBean myCouponsListBean) {
		// The request carries no page index, so each response is handed over as one complete list.
		mHistoryCouponAdapter.pullRefreshNoPage(myCouponsListBean.getCoupons());
	}

	@Override
	protected void showErrorMessage(Integer errorCode, String errorMessage) {
		if (errorCode != ErrorCode.ERROR_CODE_6015) {// 错误码为6015时不显示错误信息,直接提示界面没有优惠券
			super.showErrorMessage(errorCode, errorMessage);
		}
		// This runs for every error code, including 6015, so the list state is updated even when
		// the message itself is suppressed.
		RuleUtils.checkListViewNoFirstData(mHistoryCouponXList, errorCode,errorMessage);
	}

	private void initAdapter() {
		mHistoryCouponAdapter = new BaseQuickAdapter<MyCouponsListBean.MyCouponsBean>(this, mHistoryCouponXList, R.layout.item_my_coupon) {

			@Override
			public void convert(int position, BaseViewHolder helper, MyCouponsListBean.MyCouponsBean item) {
				// The gray styling is applied to every item unconditionally. The condition text
				// view is the only bound text view that is not recolored.
				setLinearLayoutBackground(helper, R.id.ll_my_coupon_container, getResources().getDrawable(R.drawable.item_coupon_background_gray));
				setImageViewBackground(helper, R.id.iv_my_coupon_shopping_bag, getResources().getDrawable(R.drawable.item_coupon_shopping_bag_gray));
				setTextColor(helper, R.id.tv_my_coupon_price, getResources().getColor(R.color.font_gray));
				setTextColor(helper, R.id.tv_my_coupon_title, getResources().getColor(R.color.font_gray));
				setTextColor(helper, R.id.tv_my_coupon_price_icon, getResources().getColor(R.color.font_gray));
				setTextColor(helper, R.id.tv_my_coupon_valid_time_content, getResources().getColor(R.color.font_gray));
				helper.setText(R.id.tv_my_coupon_price, item.getFaceValue());
				helper.setText(R.id.tv_my_coupon_title, item.getCouponTitle());
				helper.setText(R.id.tv_my_coupon_condition, item.getLimitOrderMoney());
				helper.setText(R.id.tv_my_coupon_valid_time_content, item.getValidTimeContent());
			}
		};
		mHistoryCouponXList.setAdapter(mHistoryCouponAdapter);
	}

	/**
	 * The three helpers look up a view through the holder and restyle it. The two background
	 * helpers use the deprecated setBackgroundDrawable, which is why they carry the suppression
	 * annotation.
	 */
	private void setTextColor(BaseViewHolder helper, int resId, int color) {
		TextView tv = helper.getView(resId);
		tv.setTextColor(color);
	}

	@SuppressWarnings("deprecation")
	private void setImageViewBackground(BaseViewHolder helper, int resId, Drawable background) {
		ImageView iv = helper.getView(resId);
		iv.setBackgroundDrawable(background);
	}

	@SuppressWarnings("deprecation")
	private void setLinearLayoutBackground(BaseViewHolder helper, int resId, Drawable background) {
		LinearLayout ll = helper.getView(resId);
		ll.setBackgroundDrawable(background);
	}

	@Override
	public void onRefresh() {
		// A refresh reruns the initial request unchanged.
		asyncRetrive();
	}

	@Override
	public void onLoadMore() {
	}

}
