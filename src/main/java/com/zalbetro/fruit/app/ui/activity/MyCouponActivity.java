/*
 * Shows the user's usable coupons in a pull-to-refresh list, in one of two modes chosen by whether
 * the launching intent carries a "fruitIds" extra. With that extra the screen is a picker. The
 * coupon request also sends the fruit ids and order amount. Tapping an unused coupon returns its
 * id and face value with RESULT_OK, and a "don't use" button returns RESULT_OK with no data.
 * Without the extra, the request sends empty strings, the picker button is hidden and a clickable
 * link to the coupon history screen is shown. Pull-to-refresh, a redeemed coupon code and any
 * child activity returning RESULT_OK all reload through asyncRetrive, which reads the mFruitId set
 * in excuteOther.
 */
package com.zalbetro.fruit.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.constant.ErrorCode;
import com.zalbetro.fruit.app.base.tools.DeviceUtils;
import com.zalbetro.fruit.app.base.tools.DialogUtils;
import com.zalbetro.fruit.app.base.tools.IntentUtils;
import com.zalbetro.fruit.app.base.tools.ParamUtils;
import com.zalbetro.fruit.app.base.tools.ProxyUtils;
import com.zalbetro.fruit.app.base.tools.RuleUtils;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.base.tools.ToastUtils;
import com.zalbetro.fruit.app.service.entity.CouponNumBean;
import com.zalbetro.fruit.app.service.entity.MyCouponsListBean;
import com.zalbetro.fruit.app.ui.adapter.BaseQuickAdapter;
import com.zalbetro.fruit.app.ui.adapter.BaseViewHolder;
import com.zalbetro.fruit.app.ui.base.BaseActivity;
import com.zalbetro.fruit.app.ui.widget.FancyButton;
import com.zalbetro.fruit.app.ui.widget.XListView;

import java.util.List;

/**
 *   我的优惠券
 *
 */
public class MyCouponActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener {

	/**
	 * 使用规则
	 */
	private TextView mUseRules;
	/**
	 * 添加一张优惠券
	 */
	private ImageButton mAddCoupon;
	/**
	 * 可用优惠券
	 */
	private XListView mAvailableCouponXList;
	/**
	 * 可用优惠券Adapter
	 */
	private BaseQuickAdapter<MyCouponsListBean.MyCouponsBean> mAvailableCouponAdapter;
	/**
	 * 可用优惠券状态 mAvailableCouponStatus[0]:未使用, mAvailableCouponStatus[1]:使用中
	 */
	private String[] mAvailableCouponStatus = {"未使用", "使用中"};
	/**
	 * 不使用优惠券按钮
	 */
	private FancyButton mCouponNotUseFancyBtn;
	/**
	 * 不使用优惠券布局
	 */
	private RelativeLayout mRlCouponNotUse;
	/**
	 * 查看历史优惠券标签
	 */
	private TextView mShowHistoryCouponTv;

	/**
	 * fruitIds
	 */
	private String mFruitId;

	/**
	 * orderMoney
	 */
	private String mOrderMoney;

	/**
	 * Layout inflation goes through onCreateView, which drives the findWidgets, initComponent
	 * and initListener hooks below, so widgets are only usable from those hooks on.
	 */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_my_coupon);
	}

	@Override protected void findWidgets() {
		mUseRules = findView(R.id.tv_my_coupon_use_rules);
		mAddCoupon = findView(R.id.ib_add_coupon);
		mAvailableCouponXList  = findView(R.id.xlv_available_coupon);
		mCouponNotUseFancyBtn = findView(R.id.fancybtn_my_coupon_not_use);
		mRlCouponNotUse = findView(R.id.rl_my_coupon_not_use);
		mShowHistoryCouponTv = findView(R.id.tv_show_history_coupon);
	}

	@Override protected void initListener() {
		// 使用规则
		mUseRules.setOnClickListener(this);
		// 添加优惠券
		mAddCoupon.setOnClickListener(this);
		// 不使用优惠券按钮
		mCouponNotUseFancyBtn.setOnClickListener(this);
		// 设置监听
		mAvailableCouponXList.setXListViewListener(this);
		// 设置Item的点击事件
        mAvailableCouponXList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Only a coupon whose status equals the "未使用" entry is selectable, and only in picker
			// mode. Taps on in-use coupons, or any tap when no "fruitIds" extra was given, do
			// nothing.
			@Override public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				MyCouponsListBean.MyCouponsBean bean = (MyCouponsListBean.MyCouponsBean) parent.getAdapter().getItem(position);
				if (bean.getStatus().equals(mAvailableCouponStatus[0]) && mFruitId != null) {
					Intent data = new Intent();
					// 优惠卷Id
					data.putExtra("couponId", bean.getCouponId());
					// 优惠券类型金额
					data.putExtra("couponFaceValue",bean.getFaceValue());
					// The "couponId" and "couponFaceValue" extras are what the caller reads back.
					// This result is told apart from the "don't use" result, which carries no
					// Intent at all.
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});
	}

	@Override protected void excuteOther() {
		// fruitIds
		mFruitId = getIntent().getStringExtra("fruitIds");
		// orderMonery
		mOrderMoney = getIntent().getStringExtra("orderMoney");
		// A null mFruitId means the screen was opened without the "fruitIds" extra. It then hides
		// the "don't use" row and shows the history link; otherwise it does the reverse.
		if (mFruitId == null) {
			mRlCouponNotUse.setVisibility(View.GONE);
			mShowHistoryCouponTv.setVisibility(View.VISIBLE);
			// 拼接显示历史优惠券字样
			appendShowHistoryCoupon();
		} else {
			mRlCouponNotUse.setVisibility(View.VISIBLE);
			mShowHistoryCouponTv.setVisibility(View.GONE);
		}
	}

	/**
	 * 拼接显示历史优惠券字样
	 */
	private void appendShowHistoryCoupon() {
		String showHistoryCoupon = getResources().getString(R.string.show_history_coupon);
		SpannableString spStr = new SpannableString(showHistoryCoupon);
		// The span runs from 0 to the string's length, so a tap anywhere on the appended text
		// opens HistoryCouponActivity.
		spStr.setSpan(new ClickableSpan() {
			@Override public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.font_orange));
				ds.setUnderlineText(true);
			}

			@Override
			public void onClick(View widget) {
				IntentUtils.startAty(MyCouponActivity.this, HistoryCouponActivity.class);
			}
		}, 0, showHistoryCoupon.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mShowHistoryCouponTv.setHighlightColor(Color.TRANSPARENT); // 防止点击后有背景色
		// append keeps any text the view already holds and adds the styled link after it.
		mShowHistoryCouponTv.append(spStr);
		// A ClickableSpan only receives taps when the TextView uses LinkMovementMethod; without
		// this the link would draw but never fire.
		mShowHistoryCouponTv.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override protected void initComponent() {
		// Pull-down refresh is on and load-more is off because the whole coupon list comes back in
		// one response, which is why onLoadMore is left empty.
		mAvailableCouponXList.setPullRefreshEnable(true);
		mAvailableCouponXList.setPullLoadEnable(false);
		initAdapter();
	}

	/**
	 * Picker mode sends the fruit ids and order amount read from the intent. Browse mode sends
	 * empty strings for both, so both modes call the same endpoint.
	 */
	@Override public void asyncRetrive() {
		// 获取可用优惠卷列表
		if (mFruitId != null) {
			// 弹出的我的优惠券
			ProxyUtils.getHttpProxy().getAvailableCouponList(this,
					SessionUtils.getSession(), SessionUtils.getMallId(), mFruitId, mOrderMoney);
		} else {
			// 通过优惠券页面进入
			ProxyUtils.getHttpProxy().getAvailableCouponList(this,
					SessionUtils.getSession(), SessionUtils.getMallId(), "", "");
		}
	}

	@Override public void onRefresh() {
		asyncRetrive();
	}

	@Override public void onLoadMore() {

	}

	/**
	 * 刷新 获取我的优惠券列表
	 *
	 * @param bean 弹出的我的优惠券对象
	 */
	protected void refreshGetAvailableCouponsList(MyCouponsListBean bean) {
		// Passes the complete coupon list to the adapter's no-page refresh, since this list is
		// never loaded in pages.
		mAvailableCouponAdapter.pullRefreshNoPage(bean.getCoupons());
	}

	private void initAdapter() {
		mAvailableCouponAdapter = new BaseQuickAdapter<MyCouponsListBean.MyCouponsBean>(this, mAvailableCouponXList, R.layout.item_my_coupon) {
			@Override
			public void convert(int position, BaseViewHolder helper, MyCouponsListBean.MyCouponsBean item) {
				// 根据可用优惠券状态是否改变颜色
				if (item.getStatus().equals(mAvailableCouponStatus[1])) {
					setLinearLayoutBackground(helper, R.id.ll_my_coupon_container,
							getResources().getDrawable(R.drawable.selector_my_coupon_item_press));
					setImageViewBackground(helper, R.id.iv_my_coupon_shopping_bag,
							getResources().getDrawable(R.drawable.item_coupon_shopping_bag_orange));
					setTextColor(helper, R.id.tv_my_coupon_price,
							getResources().getColor(R.color.font_red));
					setTextColor(helper, R.id.tv_my_coupon_title,
							getResources().getColor(R.color.font_black));
					setTextColor(helper, R.id.tv_my_coupon_price_icon,
							getResources().getColor(R.color.font_red));
					setTextColor(helper, R.id.tv_my_coupon_valid_time_content,
							getResources().getColor(R.color.font_red));
				} else {
					setLinearLayoutBackground(helper, R.id.ll_my_coupon_container,
							getResources().getDrawable(R.drawable.selector_my_coupon_item_press));
					setImageViewBackground(helper, R.id.iv_my_coupon_shopping_bag,
							getResources().getDrawable(R.drawable.item_coupon_shopping_bag_orange));
					setTextColor(helper, R.id.tv_my_coupon_price,
							getResources().getColor(R.color.font_red));
					setTextColor(helper, R.id.tv_my_coupon_title,
							getResources().getColor(R.color.font_black));
					setTextColor(helper, R.id.tv_my_coupon_price_icon,
							getResources().getColor(R.color.font_red));
					setTextColor(helper, R.id.tv_my_coupon_valid_time_content,
							getResources().getColor(R.color.font_gray));
				}
				// Text is filled after the colours are chosen. The order-limit amount goes into
				// the condition view, which neither branch restyles.
				helper.setText(R.id.tv_my_coupon_price, item.getFaceValue());
				helper.setText(R.id.tv_my_coupon_title, item.getCouponTitle());
				helper.setText(R.id.tv_my_coupon_condition, item.getLimitOrderMoney());
				helper.setText(R.id.tv_my_coupon_valid_time_content, item.getValidTimeContent());
			}
		};
		mAvailableCouponXList.setAdapter(mAvailableCouponAdapter);
	}

	/**
	 * 设置TextView的颜色
	 *
	 * @param helper BaseViewHolder对象
	 * @param id TextView的Id
	 * @param color TextView的颜色
	 */
	private void setTextColor(BaseViewHolder helper, int id, int color) {
		TextView textView = helper.getView(id);
		textView.setTextColor(color);
	}

	/**
	 * 设置ImageView的背景
	 *
	 * @param helper BaseViewHolder对象
	 * @param id ImageView的Id
	 * @param drawable ImageView的drawable
	 */
	private void setImageViewBackground(BaseViewHolder helper, int id, Drawable drawable) {
		ImageView iv = helper.getView(id);
		iv.setBackgroundDrawable(drawable);
	}

	/**
	 * 设置LinearLayout的背景
	 *
	 * @param helper BaseViewHolder对象
	 * @param id LinearLayout的Id
	 * @param drawable LinearLayout的drawable
	 */
	private void setLinearLayoutBackground(BaseViewHolder helper, int id, Drawable drawable) {
		LinearLayout ll = helper.getView(id);
		ll.setBackgroundDrawable(drawable);
	}

	@Override
	public void onClick(View v) {
		// Each case matches one of the three views that initListener registers with this listener;
		// any other id falls through to default and is ignored.
		switch (v.getId()) {
			case R.id.ib_add_coupon:
				// 正在输入优惠券码的提示框
				DialogUtils.showInputtingCouponCodeDialog(this);
				break;
			case R.id.tv_my_coupon_use_rules:
				// 使用规则
				List<ParamUtils.NameValue> useRulesParams = ParamUtils.build()
						.put("URL", "https://admin.example:8088/couponRuleList")
						.put("title", "使用规则").create();
				// Opens WebViewActivity with a "URL" and "title" parameter, so the usage rules are
				// shown as a web page rather than built locally.
				IntentUtils.startAty(this, WebViewActivity.class, useRulesParams);
				break;
			case R.id.fancybtn_my_coupon_not_use:
				// 不使用优惠券的点击事件 设置返回码
				setResult(RESULT_OK);
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * 优惠券码领取优惠券
	 *
	 * @param couponCode 优惠券码
	 */
	public void getAvailableCouponByCode(String couponCode) {
		// 通过优惠券码来领取优惠券
		ProxyUtils.getHttpProxy().getCouponByCode(this, SessionUtils.getSession(), couponCode,
				DeviceUtils.getIMEI(this));
	}

	/**
	 * 刷新 通过优惠券码领取优惠券
	 * @param bean 优惠券数量对象
	 */
	protected void refreshCouponByCode(CouponNumBean bean) {
		// The cached valid-coupon count is only overwritten when the response carries one. A null
		// count leaves the stored value unchanged, but the success toast and reload still happen.
		if (bean.getCouponNum() != null) {
			SessionUtils.putValidCouponNum(bean.getCouponNum());
		}
		ToastUtils.custom("领取优惠券成功");
		// 重新加载可用优惠券
		asyncRetrive();
	}

	@Override protected void showErrorMessage(Integer errorCode, String errorMessage) {
		// The session check runs first for every error. Only ERROR_CODE_6015 skips the base class
		// message, and the list's no-first-data check always runs last.
		RuleUtils.checkSessionInValidForResult(this, errorCode);
		if (errorCode != ErrorCode.ERROR_CODE_6015) {
			super.showErrorMessage(errorCode, errorMessage);
		}
		RuleUtils.checkListViewNoFirstData(mAvailableCouponXList, errorCode, errorMessage);
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any child activity returning RESULT_OK reloads the list, whatever the request code.
		if (resultCode == RESULT_OK) {
			asyncRetrive();
		}
	}

}
