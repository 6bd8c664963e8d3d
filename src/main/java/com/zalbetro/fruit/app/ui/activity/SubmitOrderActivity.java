/*
 * Confirms a pickup order for a cart passed in the intent extra "submitShopCartBean". It shows the
 * mall, each item, the pickup time, the coupon and the total, and then sends the order through the
 * HTTP proxy. initComponent writes into the views that findWidgets looks up, so it relies on them
 * being found first. The bean field is shared state: the pickup-time setter and the remark (600)
 * and coupon (700) results update it, and submitOrder reads it back. refreshSubmitOrder caches the
 * returned order data in the session and opens the payment screen.
 */
package com.zalbetro.fruit.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.pay.OrderInfoBean;
import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.constant.ErrorCode;
import com.zalbetro.fruit.app.base.tools.DialogUtils;
import com.zalbetro.fruit.app.base.tools.IntentUtils;
import com.zalbetro.fruit.app.base.tools.MathUtils;
import com.zalbetro.fruit.app.base.tools.ParamUtils;
import com.zalbetro.fruit.app.base.tools.ProxyUtils;
import com.zalbetro.fruit.app.base.tools.RuleUtils;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.base.tools.ToastUtils;
import com.zalbetro.fruit.app.service.entity.SubmitShopingCartBean;
import com.zalbetro.fruit.app.ui.base.BaseActivity;
import com.zalbetro.fruit.app.ui.widget.FancyButton;
import com.zalbetro.fruit.app.ui.widget.SmartImageView;

import java.text.DecimalFormat;

import org.apache.commons.lang.StringUtils;

/**
 * 提交订单
 */
public class SubmitOrderActivity extends BaseActivity implements View.OnClickListener {

	private TextView		tvMallName;
	private TextView		tvMallAddr;
	private LinearLayout	llTime;
	private TextView		tvTime;
	private LinearLayout	llRemarks;
	private TextView		tvRemarksContent;
	private LinearLayout	llCoupon;
	private TextView		tvCoupon;
	private TextView		tvSumMoney;
	private FancyButton		btnOrderSubmit;

	private LinearLayout	llShowGoodsShop;
	private EditText		mEtName;

	/**
	 * The cart being ordered. Its coupon id, real price and pickup time are changed on this
	 * screen, and submitOrder reads them back from here.
	 */
	private SubmitShopingCartBean	bean;

	/**
	 * Starts empty so an order with no remark sends an empty string. It is set only by a
	 * successful result for request 600.
	 */
	private String orderRemark = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_submit_order);
	}

	@Override
	protected void findWidgets() {
		llShowGoodsShop = findView(R.id.ll_show_goods_shop_detail);

		llRemarks = findView(R.id.ll_order_submit_remarks);
		llTime = findView(R.id.ll_time);
		tvTime = findView(R.id.tv_time);

		tvMallName = findView(R.id.tv_submit_mall_name);
		tvMallAddr = findView(R.id.tv_submit_mall_addr_detail);
		tvRemarksContent = findView(R.id.tv_order_submit_remarks_content);
		tvCoupon = findView(R.id.tv_coupon);
		btnOrderSubmit = findView(R.id.btn_order_submit);
		llCoupon = findView(R.id.ll_coupon);
		tvSumMoney = findView(R.id.tv_shoping_cart_sum_money);

		mEtName = findView(R.id.et_name_client);
	}

	@Override
	protected void initComponent() {
		// Prefills the contact with the name cached by an earlier submit, falling back to the
		// user's real name when none is cached.
		if (StringUtils.isEmpty(SessionUtils.getContactName())) {
			mEtName.setText(SessionUtils.getUserRealName());
		} else {
			mEtName.setText(SessionUtils.getContactName());
		}
		tvMallName.setText(SessionUtils.getMallName());
		tvMallAddr.setText(SessionUtils.getMallAddress());
		// The extra must be present, because the lines below dereference the bean without a check.
		bean = getIntent().getParcelableExtra("submitShopCartBean");
		// Shows the real price, which may already include a preset coupon, rather than the total
		// fee.
		tvSumMoney.setText(bean.getRealPrice());
		tvTime.setText(bean.getSelectTime());
		tvCoupon.setText(bean.getCouponFaceValue());
		
		refreshData();
	}

	@Override
	protected void initListener() {
		llRemarks.setOnClickListener(this);
		btnOrderSubmit.setOnClickListener(this);
		llCoupon.setOnClickListener(this);
		llTime.setOnClickListener(this);
	}

	@Override
	protected void showErrorMessage(Integer errorCode, String errorMessage) {
		super.showErrorMessage(errorCode, errorMessage);
		// After the base handling, error code 6035 closes this screen.
		RuleUtils.checkSessionInValidForResult(this, errorCode);
		if(errorCode==ErrorCode.ERROR_CODE_6035){
			finish();
		}
	}
	
	/**
	 * 生成订单成功
	 * 
	 * @param bean
	 */
	protected void refreshSubmitOrder(OrderInfoBean bean) {

		// 暂存订单ID
		SessionUtils.putCurrentOrderId(bean.getOrderId());
		SessionUtils.putCurrentOrderCode(bean.getOrderNo());
		SessionUtils.putValidCouponNum(bean.getCouponNum());
		SessionUtils.putCartCount(bean.getCartDotNum());

		// 跳到支付界面
		Intent intent = new Intent(SubmitOrderActivity.this, PayOrderActivity.class);
		intent.putExtra("orderInfo", bean);
		startActivity(intent);

	}
	
	/**
	 * Updates both the bean and the label, so the time submitted matches the time shown.
	 */
	public void refreshSelectTime(String selectTime){
		bean.setSelectTime(selectTime);
		tvTime.setText(selectTime);
	}

	/**
	 * Joins buy counts in goods order, so position i lines up with the ids from paramsFruitIds.
	 * For counts 2 and 5 the loop builds "2,5," and the substring drops the trailing comma, giving
	 * "2,5".
	 */
	private String paramsFruitBuyNums() {
		String buyNums = "";
		for (int i = 0; i < bean.getGoods().size(); i++) {
			buyNums = buyNums + bean.getGoods().get(i).getBuyNums() + ",";
		}
		return buyNums.substring(0,buyNums.length()-1);

	}

	/**
	 * Uses the same goods order as paramsFruitBuyNums; ids 7 and 9 give "7,9".
	 */
	private String paramsFruitIds() {
		String fruitIds = "";
		for (int i = 0; i < bean.getGoods().size(); i++) {
			fruitIds = fruitIds + bean.getGoods().get(i).getFruitId() + ",";
		}
		return fruitIds.substring(0,fruitIds.length()-1);
	}

	@SuppressLint("InflateParams")
	private void refreshData() {
		// With no goods, only a toast is shown and no rows are added.
		if (bean.getGoods().size() == 0) {
			ToastUtils.custom("异常");
		} else {
			for (int i = 0; i < bean.getGoods().size(); i++) {
				// The row is inflated without a parent. Adding it at index i keeps the rows in
				// goods order ahead of any existing children.
				View viewGoods = LayoutInflater.from(this).inflate(R.layout.panel_order_good_detail, null);
				llShowGoodsShop.addView(viewGoods, i);
				setText(R.id.tv_order_good_name, bean.getGoods().get(i).getFruitName(), viewGoods);
				setText(R.id.tv_order_good_num, "x" + bean.getGoods().get(i).getBuyNums(), viewGoods);
				setText(R.id.tv_order_good_unit, bean.getGoods().get(i).getSpecification(), viewGoods);
				setText(R.id.tv_order_good_price, bean.getGoods().get(i).getFruitPrice(), viewGoods);

				SmartImageView fruitsImg = viewGoods.findViewById(R.id.siv_my_order_detail_fruits_img);
				fruitsImg.setImageUrl(bean.getGoods().get(i).getFruitImgUrl(), R.drawable.loading_small, R.drawable.loading_small);
				
				String fruitsDiscountDes = bean.getGoods().get(i).getDiscountDes();
				TextView fruitsDiscountTv = viewGoods.findViewById(R.id.tv_my_order_detail_discount);
				if(TextUtils.isEmpty(fruitsDiscountDes)){
					// INVISIBLE rather than GONE keeps the row's space, so rows without a discount
					// keep the same layout.
					fruitsDiscountTv.setVisibility(View.INVISIBLE);
				}else{
					fruitsDiscountTv.setVisibility(View.VISIBLE);
					fruitsDiscountTv.setText(fruitsDiscountDes);
				}
			}
		}
	}

	/**
	 * Looks the id up inside the given row, because every inflated row reuses the same view ids.
	 */
	private void setText(int resId, String value, View view) {
		TextView textView = view.findViewById(resId);
		textView.setText(value);
	}

	private void submitOrder() {
		// 设置联系人
		String name = mEtName.getText().toString().trim();

		// Both checks report failure by throwing; the catch turns the message into a toast, and
		// the request is never sent.
		try {
			RuleUtils.checkEmpty(name, "请输入联系人姓名");
			RuleUtils.checkContactNameInput(name);
			
			// 缓存联系人
			SessionUtils.putContactName(mEtName.getText().toString());
			
			// The amount is taken from the displayed total, so it reflects the latest coupon
			// choice made on this screen.
			ProxyUtils.getHttpProxy().submitOrder(this, SessionUtils.getSession(), "1", paramsFruitIds(), paramsFruitBuyNums(), orderRemark, tvSumMoney.getText().toString()
					.trim(), name, bean.getCouponId(), bean.getSelectTime(), "自提", "", "",
					String.valueOf(bean.isSpikeFruit()), SessionUtils.getMallId(), "",
					bean.getFullSendGiftId(), bean.getFullCutValue(), "true");
		} catch (Exception e) {
			ToastUtils.custom(e.getMessage());
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_order_submit:// 提交订单
			submitOrder();
			break;
		case R.id.ll_time:
			DialogUtils.showChangeTimeDialog(this, bean, "选择自提时间");
			break;
		case R.id.ll_order_submit_remarks:// 填写备注信息
			// Passes the current remark under "content" so the remark screen can edit it. The
			// result comes back under request 600.
			IntentUtils.startAtyForResult(this, SubmitOrderRemarksActivity.class, "content", tvRemarksContent.getText().toString().trim(), 600);
			break;
		case R.id.ll_coupon:// 选择优惠卷信息
			// The label "无" means no usable coupon. Otherwise the coupon list opens with the fruit
			// ids and total fee, and the result comes back under request 700.
			if (StringUtils.equals(tvCoupon.getText().toString(), "无")) {
				ToastUtils.custom("暂无符合使用条件的优惠券");
			} else {
				IntentUtils.startAtyForResult(this, MyCouponActivity.class, ParamUtils.build().put("fruitIds", paramsFruitIds())
						.put("orderMoney", bean.getTotalFee()).create(), 700);
			}
			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored, so the previous remark and coupon stay as they
		// were.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 600:
				orderRemark = data.getStringExtra("content");
				tvRemarksContent.setText(orderRemark);
				break;

			case 700:
				// An OK result with no data means the coupon was dropped: the label switches, the
				// total falls back to the full fee, and the coupon id is cleared.
				if(data==null){
					tvCoupon.setText("本次未使用");
					tvSumMoney.setText(bean.getTotalFee());
					bean.setCouponId("");
					
				}else{
					// The real price is MathUtils.sub of the total fee and the coupon's face
					// value. The label formats it to two decimals, so 25.0 shows as "25.00", while
					// the bean stores Double.toString's "25.0".
					Double couponface = Double.parseDouble(data.getStringExtra("couponFaceValue"));
					Double realPrice = MathUtils.sub(Double.parseDouble(bean.getTotalFee()), couponface);
					bean.setCouponId(data.getStringExtra("couponId"));
					bean.setRealPrice(realPrice.toString());
					tvCoupon.setText("￥-" + data.getStringExtra("couponFaceValue"));
					tvSumMoney.setText(new DecimalFormat("0.00").format(realPrice));
				}
				break;
			}
		}
	}
}
