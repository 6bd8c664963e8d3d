/*
 * Lists the user's coupons for the current session and mall, and works as a coupon picker once a
 * fruit id has been set. The host sets mFruitId and mOrderMoney before loading. asyncRetrive sends
 * them with the coupon request, excuteOther shows the "don't use" row only in that mode, and item
 * clicks return a coupon only then. The response reaches refreshGetAvailableCouponsList, which
 * replaces the adapter contents. Pull-to-refresh and a RESULT_OK from a child activity both rerun
 * the same request, and picking or declining a coupon ends the host with RESULT_OK.
 */
package com.zalbetro.fruit.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.constant.ErrorCode;
import com.zalbetro.fruit.app.base.tools.IntentUtils;
import com.zalbetro.fruit.app.base.tools.ParamUtils;
import com.zalbetro.fruit.app.base.tools.ParamUtils.NameValue;
import com.zalbetro.fruit.app.base.tools.ProxyUtils;
import com.zalbetro.fruit.app.base.tools.RuleUtils;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.service.entity.MyCouponsListBean;
import com.zalbetro.fruit.app.service.entity.MyCouponsListBean.MyCouponsBean;
import com.zalbetro.fruit.app.ui.activity.WebViewActivity;
import com.zalbetro.fruit.app.ui.adapter.BaseQuickAdapter;
import com.zalbetro.fruit.app.ui.adapter.BaseViewHolder;
import com.zalbetro.fruit.app.ui.base.BaseFragment;
import com.zalbetro.fruit.app.ui.widget.FancyButton;
import com.zalbetro.fruit.app.ui.widget.XListView;
import com.zalbetro.fruit.app.ui.widget.XListView.IXListViewListener;

import java.util.List;

public class AvailableCouponFragment extends BaseFragment implements
        OnClickListener, IXListViewListener {

	private TextView mTvCouponNotUse;
	private XListView mAvailableCouponXList;
	private FancyButton mCouponNotUseFancyBtn;
	private RelativeLayout mRlCouponNotUse;

	private BaseQuickAdapter<MyCouponsBean> mAvailableCouponAdapter;
	/**
	 * Index 0 is the status a coupon must have to be pickable on item click; index 1 is the status
	 * convert checks when styling a row. Both are matched by exact string equality against
	 * item.getStatus().
	 */
	private String[] mAvailableCouponStatus = {"未使用" ,"使用中"};
	
	/**
	 * Non-null switches the fragment into picker mode; null means plain browsing. It must be set
	 * before excuteOther and asyncRetrive run to have any effect.
	 */
	private String mFruitId;
	/**
	 * Order amount sent together with mFruitId; it is used only when mFruitId is non-null.
	 */
	private String mOrderMoney;
	
	public String getmFruitId() {
		return mFruitId;
	}

	public void setmFruitId(String mFruitId) {
		this.mFruitId = mFruitId;
	}

	public String getmOrderMoney() {
		return mOrderMoney;
	}

	public void setmOrderMoney(String mOrderMoney) {
		this.mOrderMoney = mOrderMoney;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.createView(inflater.inflate(
				R.layout.fragment_available_coupon, container, false));
	}

	@Override
	protected void findWidgets() {
		mTvCouponNotUse = findView(R.id.tv_my_coupon_not_use);
		mAvailableCouponXList = findView(R.id.xlv_available_coupon);
		mCouponNotUseFancyBtn = findView(R.id.fancybtn_my_coupon_not_use);
		mRlCouponNotUse = findView(R.id.rl_my_coupon_not_use);
	}

	@Override
	protected void initListener() {
		mCouponNotUseFancyBtn.setOnClickListener(this);
		mTvCouponNotUse.setOnClickListener(this);
		mRlCouponNotUse.setOnClickListener(this);

		mAvailableCouponXList.setXListViewListener(this);

		mAvailableCouponXList
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						MyCouponsBean item = (MyCouponsBean) parent
								.getAdapter().getItem(position);
						
						//可用状态 && 订单页只有可用状态会设置了商品ID
						if (item.getStatus().equals(
								mAvailableCouponStatus[0])
									&& mFruitId != null) {
							// The caller reads the chosen coupon from the couponId and
							// couponFaceValue extras.
							Intent data = new Intent();
							data.putExtra("couponId", item.getCouponId());
							data.putExtra("couponFaceValue", item.getFaceValue());
							getActivity().setResult(Activity.RESULT_OK, data);
							getActivity().finish();
						}
					}
				});
	}

	@Override
	protected void initComponent() {
		mAvailableCouponXList.setPullRefreshEnable(true);
		// Only pull-to-refresh is enabled; the list is loaded as one unpaged page.
		mAvailableCouponXList.setPullLoadEnable(false);
		initAdapter();
	}

	@Override
	protected void excuteOther() {
		// Example: opened from an order page with a fruit id, the row is VISIBLE and tapping it
		// returns RESULT_OK with no data. Opened without one, the row is GONE.
		if(mFruitId == null){
			mRlCouponNotUse.setVisibility(View.GONE);
		}else{
			mRlCouponNotUse.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void asyncRetrive() {
		// Without a fruit id the request is still sent, with empty strings for both the fruit id
		// and the order money. This fragment is passed as the callback target.
		if(mFruitId != null){
			ProxyUtils
				.getHttpProxy()
				.getAvailableCouponList(this, SessionUtils.getSession(),
						SessionUtils.getMallId(), mFruitId, mOrderMoney);
		}else{
			ProxyUtils
			.getHttpProxy()
			.getAvailableCouponList(this, SessionUtils.getSession(),
					SessionUtils.getMallId(), "", "");
		}
	}

	protected void refreshGetAvailableCouponsList(MyCouponsListBean data) {
		// Hands the response's whole coupon list to the adapter at once, with no page number,
		// since load-more is off.
		mAvailableCouponAdapter.pullRefreshNoPage(data.getCoupons());
	}

	/**
	 * 初始化适配器
	 */
	private void initAdapter() {
		mAvailableCouponAdapter = new BaseQuickAdapter<MyCouponsListBean.MyCouponsBean>(
				getActivity(), mAvailableCouponXList,
				R.layout.item_my_coupon) {
			@Override
			public void convert(int position, BaseViewHolder helper,
					MyCouponsBean item) {
				// Both branches apply the same background, bag icon and price, title and
				// price-icon colors. Only the valid-time text differs: red for status index 1,
				// gray for any other status.
				if(item.getStatus().equals(
						mAvailableCouponStatus[1])){
					setLinearLayoutBackground(
							helper,
							R.id.ll_my_coupon_container,
							getResources().getDrawable(
									R.drawable.selector_my_coupon_item_press));
					setImageViewBackground(
							helper,
							R.id.iv_my_coupon_shopping_bag,
							getResources().getDrawable(
									R.drawable.item_coupon_shopping_bag_orange));
					setTextColor(helper, R.id.tv_my_coupon_price, getResources()
							.getColor(R.color.font_red));
					setTextColor(helper, R.id.tv_my_coupon_title, getResources()
							.getColor(R.color.font_black));
					setTextColor(helper, R.id.tv_my_coupon_price_icon, getResources()
							.getColor(R.color.font_red));
					setTextColor(helper, R.id.tv_my_coupon_valid_time_content,
							getResources().getColor(R.color.font_red));
				}else{
					setLinearLayoutBackground(
							helper,
							R.id.ll_my_coupon_container,
							getResources().getDrawable(
									R.drawable.selector_my_coupon_item_press));
					setImageViewBackground(
							helper,
							R.id.iv_my_coupon_shopping_bag,
							getResources().getDrawable(
									R.drawable.item_coupon_shopping_bag_orange));
					setTextColor(helper, R.id.tv_my_coupon_price, getResources()
							.getColor(R.color.font_red));
					setTextColor(helper, R.id.tv_my_coupon_title, getResources()
							.getColor(R.color.font_black));
					setTextColor(helper, R.id.tv_my_coupon_price_icon, getResources()
							.getColor(R.color.font_red));
					setTextColor(helper, R.id.tv_my_coupon_valid_time_content,
							getResources().getColor(R.color.font_gray));
				}
						

				// The four text fields are set for every row, so a recycled view shows only the
				// current item's values in them.
				helper.setText(R.id.tv_my_coupon_price, item.getFaceValue());
				helper.setText(R.id.tv_my_coupon_title, item.getCouponTitle());
				helper.setText(R.id.tv_my_coupon_condition, item.getLimitOrderMoney());
				helper.setText(R.id.tv_my_coupon_valid_time_content, item.getValidTimeContent());
			}
		};
		mAvailableCouponXList.setAdapter(mAvailableCouponAdapter);
	}

	/**
	 * These three helpers each look up a child of the row by id through the holder and apply one
	 * style property. The local variable type fixes the expected view class, so the id must name a
	 * view of that kind.
	 */
	private void setTextColor(BaseViewHolder helper, int id, int color) {
		TextView tv = helper.getView(id);
		tv.setTextColor(color);
	}

	private void setImageViewBackground(BaseViewHolder helper, int id,
			Drawable drawable) {
		ImageView iv = helper.getView(id);
		iv.setBackgroundDrawable(drawable);
	}

	private void setLinearLayoutBackground(BaseViewHolder helper, int id,
			Drawable drawable) {
		LinearLayout ll = helper.getView(id);
		ll.setBackgroundDrawable(drawable);
	}

	/**
	 * 显示错误消息
	 *
	 * @param errorCode
	 *            错误码
	 * @param errorMessage
	 *            错误消息
	 */
	@Override
	protected void showErrorMessage(Integer errorCode, String errorMessage) {
		// For ERROR_CODE_6015 the base class message is skipped, but RuleUtils still receives
		// every error so the list can react to it.
		if (errorCode != ErrorCode.ERROR_CODE_6015) {
			super.showErrorMessage(errorCode, errorMessage);
		}
		RuleUtils.checkListViewNoFirstData(mAvailableCouponXList, errorCode,
				errorMessage);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the coupon rules web page, passing the localized title and the page address to
		// WebViewActivity as extras.
		case R.id.tv_my_coupon_use_rules:
			List<NameValue> extras = ParamUtils
					.build()
					.put("title",
							getResources().getString(
									R.string.my_coupon_use_rules))
					.put("URL","https://coupons.example:8088/couponRuleList").create();
			IntentUtils.startAty(getActivity(), WebViewActivity.class, extras);
			break;
		case R.id.fancybtn_my_coupon_not_use:
		case R.id.tv_my_coupon_not_use:
		case R.id.rl_my_coupon_not_use:
			// The whole "don't use" row answers alike. Returns RESULT_OK with no Intent data. The caller can only tell this apart from a
			// chosen coupon by the missing extras.
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
			break;
		default:
			break;
		}
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
        	// Any child activity returning RESULT_OK triggers a fresh fetch, whatever the
        	// requestCode.
        	asyncRetrive();
        }
    }
	
	@Override
	public void onRefresh() {
		// Pull-to-refresh reruns the same request as the first load, with the same mode-dependent
		// arguments.
		asyncRetrive();
	}

	@Override
	public void onLoadMore() {
		
	}

}
