/*
 * Shows an order confirmation screen for cart items passed in through the "submitShopCartBean"
 * intent extra, lets the user choose delivery or self-pickup, and sends the order through the HTTP
 * proxy. The radio group listener switches the visible sections and recomputes the displayed total
 * from the bean's real price, plus the delivery fee in delivery mode only. Coupon and remark
 * choices come back from child screens through onActivityResult with request codes 700 and 600.
 * The delivery address is re-read from SessionUtils on every onResume. findWidgets has to run
 * before initComponent, because the radio check made in initComponent is what fires the listener
 * that fills in the fee and total.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class SubmitOrdinaryOrderActivity extends BaseActivity implements
		View.OnClickListener {

	private FancyButton submitOrdinatyOrderBtn;
	private TextView mTvRealPrice;

	private LinearLayout mallLayout;
	private TextView mallNameTxt; // 商城
	private TextView mallAddressTxt; // 商城地址
	private EditText pickupContactNameEt; // 自提联系人
	private LinearLayout pickupTimeLayout; // 自提时间
	private TextView pickupTimeValueTxt; // 自提时间

	private LinearLayout deliveryLayout;
	private TextView deliveryNamePhoneTxt; // 配送联系人及电话
	private TextView deliveryAddressTxt; // 配送地址
	private LinearLayout deliveryTimeLayout; // 配送时间
	private TextView deliveryTimeValueTxt; // 配送时间
	private RadioGroup orderRG;
	private RadioButton orderDeliveryRB;
	private LinearLayout orderDeliveryLL;
	private TextView orderNoDeliveryAddressTV;
	private RadioButton orderPickUpRB;
	private LinearLayout orderPickUpLL;
	private LinearLayout orderRemarksLayout; // 订单备注
	private TextView orderRemarksContentTxt; // 订单备注的内容
	private LinearLayout fruitListLayout; // 订单商品列表
	private LinearLayout orderCouponLayout; // 订单优惠
	private TextView orderCouponValueTxt; // 优惠的值
	private TextView priceListGoodsPriceValueTxt; // 商品金额价值
	private TextView priceListCouponPriceValueTxt; // 优惠券金额价值
	private LinearLayout priceListDeliveryPriceLayout;
	private TextView priceListDeliveryPriceValueTxt;

	/**
	 * Cart data for this order, read from the intent. Coupon selection, the time dialogs (through
	 * refreshSelectTime) and the coupon reset all write back into it, so later mode switches and
	 * the submit see the latest values.
	 */
	private SubmitShopingCartBean bean;

	private String orderRemark = ""; // 订单备注
	/**
	 * Mirrors the checked radio button. It decides which branch submitOrder takes and whether the
	 * coupon calculations add mDeliveryPrice.
	 */
	private boolean isCurrentPickupShow = false;// 当前是否显示自提
	/**
	 * Set only when delivery is selected. After switching to pickup it keeps its old value, but
	 * every pickup path ignores it.
	 */
	private Double mDeliveryPrice = 0.0;// 配送费

	/**
	 * These three values are filled by submitOrder from the session in delivery mode and cleared
	 * to "" in pickup mode before being sent.
	 */
	private String mdeliveryCustomerAddress = "";
	private String receiverPhone = "";
	private String mReceiverAddressId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_submit_ordinary_order);
	}

	@Override
	protected void findWidgets() {
		submitOrdinatyOrderBtn = findView(R.id.btn_ordinary_order_submit);
		mTvRealPrice = findView(R.id.tv_ordinary_order_real_price_value);
		// Mall
		mallLayout = findView(R.id.ll_ordinary_order_mall_layout);
		mallNameTxt = findView(R.id.tv_ordinary_order_mall_name);
		mallAddressTxt = findView(R.id.tv_ordinary_order_mall_address);
		pickupContactNameEt = findView(R.id.et_ordinary_order_mall_contact_name);
		pickupTimeLayout = findView(R.id.ll_ordinary_order_pickup_time_item);
		pickupTimeValueTxt = findView(R.id.tv_ordinary_order_pickup_time_value);
		// Delivery
		deliveryLayout = findView(R.id.ll_ordinary_order_delivery_layout);
		deliveryNamePhoneTxt = findView(R.id.tv_ordinary_order_delivery_contact_name_phone);
		deliveryAddressTxt = findView(R.id.tv_ordinary_order_delivery_address);
		deliveryTimeLayout = findView(R.id.ll_ordinary_order_delivery_time_item);
		deliveryTimeValueTxt = findView(R.id.tv_ordinary_order_delivery_time_value);
		orderRG = findView(R.id.rg_order_ordinary);
		orderDeliveryRB = findView(R.id.rb_order_ordinary_delivery);
		orderDeliveryLL = findView(R.id.ll_order_ordinary_delivery);
		orderNoDeliveryAddressTV = findView(R.id.tv_no_address);
		orderPickUpRB = findView(R.id.rb_order_ordinary_pick_up);
		orderPickUpLL = findView(R.id.ll_order_ordinary_pick_up);
		orderRemarksLayout = findView(R.id.ll_ordinary_order_submit_remarks);
		orderCouponLayout = findView(R.id.ll_ordinary_order_coupon_item);
		orderCouponValueTxt = findView(R.id.tv_ordinary_order_coupon_price_value);
		// Order
		orderRemarksContentTxt = findView(R.id.tv_ordinary_order_submit_remarks_content);
		fruitListLayout = findView(R.id.ll_ordinary_order_fruit_list);

		// Price
		priceListGoodsPriceValueTxt = findView(R.id.tv_ordinary_order_price_list_goods_price_value);
		priceListCouponPriceValueTxt = findView(R.id.tv_ordinary_order_price_list_coupon_price_value);

		priceListDeliveryPriceLayout = findView(R.id.ll_ordinary_order_price_list_delivery_item);// 配送费布局
		priceListDeliveryPriceValueTxt = findView(R.id.tv_ordinary_order_price_list_delivery_price_value);// 配送费

		// Checking a button from code also fires this listener, which is how initComponent gets
		// the first fee and total computed.
		orderRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == orderDeliveryRB.getId()) {
					refreshDeliveryViewBySelectDevivery();
				} else if (checkedId == orderPickUpRB.getId()) {
					refreshMallViewBySelectPickup();
				}

			}
		});
	}

	@Override
	protected void initComponent() {
		bean = getIntent().getParcelableExtra(
				"submitShopCartBean");
		// Pre-fills the pickup contact with the name saved by the last pickup submit, falling back
		// to the user's real name.
		if (StringUtils.isEmpty(SessionUtils.getContactName())) {
			pickupContactNameEt.setText(SessionUtils.getUserRealName());
		} else {
			pickupContactNameEt.setText(SessionUtils.getContactName());
		}
		mallNameTxt.setText(SessionUtils.getMallName());
		mallAddressTxt.setText(SessionUtils.getMallAddress());
		if (bean.isDelivery()) {
			orderDeliveryRB.setVisibility(View.VISIBLE);
			// append adds the delivery instruction after the button's existing label rather than
			// replacing it.
			orderDeliveryRB.append(bean.getDeliveryInstruction());
			// When delivery is unavailable, its button is hidden and pickup is checked instead, so
			// pickup is the only mode the user can reach.
			orderDeliveryRB.setChecked(true);
		} else {
			orderDeliveryRB.setVisibility(View.GONE);
			orderPickUpRB.setChecked(true);
		}
		orderCouponValueTxt.setText(bean.getCouponFaceValue());
		// "无" marks the case where no coupon applies. The price list then shows ￥0.00, and
		// chooseCouponItem refuses to open the coupon list.
		if (bean.getCouponFaceValue().equals("无")) {
			priceListCouponPriceValueTxt.setText("￥0.00");
		} else {
			priceListCouponPriceValueTxt.setText(bean.getCouponFaceValue());
		}

		priceListGoodsPriceValueTxt.setText("￥" + bean.getTotalFee());

		pickupTimeValueTxt.setText(bean.getSelectTime());
		deliveryTimeValueTxt.setText(bean.getSelectTime());
		refreshData();
	}

	@Override
	protected void initListener() {
		orderDeliveryLL.setOnClickListener(this);
		orderRemarksLayout.setOnClickListener(this);
		submitOrdinatyOrderBtn.setOnClickListener(this);
		orderCouponLayout.setOnClickListener(this);
		pickupTimeLayout.setOnClickListener(this);
		deliveryTimeLayout.setOnClickListener(this);
	}

	@Override
	protected void showErrorMessage(Integer errorCode, String errorMessage) {
		super.showErrorMessage(errorCode, errorMessage);
		RuleUtils.checkSessionInValidForResult(this, errorCode);
		if (errorCode == ErrorCode.ERROR_CODE_6035) {
			finish();
		}
	}

	/**
	 * Stores the new order id, valid coupon count and cart badge count in the session, then hands
	 * the returned order info to PayOrderActivity.
	 */
	protected void refreshSubmitOrder(OrderInfoBean bean) {
		SessionUtils.putCurrentOrderId(bean.getOrderId());
		SessionUtils.putValidCouponNum(bean.getCouponNum());
		SessionUtils.putCartCount(bean.getCartDotNum());
		IntentUtils.startAty(this, PayOrderActivity.class, "orderInfo", bean);
	}

	public void refreshSelectTime(String selectTime) {
		bean.setSelectTime(selectTime);
		pickupTimeValueTxt.setText(selectTime);
		deliveryTimeValueTxt.setText(selectTime);
	}

	/**
	 * Joins the buy counts with commas and cuts the trailing one, e.g. counts 2 and 3 give "2,3,"
	 * and then "2,3". It assumes at least one item, matching the position order used by
	 * paramsFruitIds.
	 */
	private String paramsFruitBuyNums() {
		String buyNums = "";
		for (int i = 0; i < bean.getGoods().size(); i++) {
			buyNums += bean.getGoods().get(i).getBuyNums() + ",";
		}
		return buyNums.substring(0, buyNums.length() - 1);
	}

	private String paramsFruitIds() {
		String fruitIds = "";
		for (int i = 0; i < bean.getGoods().size(); i++) {
			fruitIds += bean.getGoods().get(i).getFruitId() + ",";
		}
		return fruitIds.substring(0, fruitIds.length() - 1);
	}

	@SuppressLint("InflateParams")
	private void refreshData() {
		fruitListLayout.removeAllViews();// destroy view
		if (bean.getGoods().size() ==0) {
			ToastUtils.custom("异常");
		}else {
			for (int pos = 0; pos < bean.getGoods().size(); pos++) {
				addFruitListOneFruit(pos);
			}
		}
	}

	private void addFruitListOneFruit(int pos) {
		View viewGoods = LayoutInflater.from(this).inflate(
				R.layout.panel_order_good_detail, null);
		// Inserting at index pos keeps the rows in the same order as bean.getGoods().
		fruitListLayout.addView(viewGoods, pos);
		setText(R.id.tv_order_good_name, bean.getGoods().get(pos).getFruitName(), viewGoods);
		setText(R.id.tv_order_good_num, "x" + bean.getGoods().get(pos).getBuyNums(),viewGoods);
		setText(R.id.tv_order_good_unit, bean.getGoods().get(pos).getSpecification(),viewGoods);
		setText(R.id.tv_order_good_price, bean.getGoods().get(pos).getFruitPrice(),viewGoods);

		SmartImageView fruitsImg = (SmartImageView) viewGoods
				.findViewById(R.id.siv_my_order_detail_fruits_img);
		fruitsImg.setImageUrl(bean.getGoods().get(pos).getFruitImgUrl(),
				R.drawable.loading_small, R.drawable.loading_small);

		String fruitsDiscountDes = bean.getGoods().get(pos).getDiscountDes();
		TextView fruitsDiscountTv = (TextView) viewGoods
				.findViewById(R.id.tv_my_order_detail_discount);
		if (TextUtils.isEmpty(fruitsDiscountDes)) {
			// INVISIBLE rather than GONE keeps the row height the same whether or not a discount
			// text exists.
			fruitsDiscountTv.setVisibility(View.INVISIBLE);
		} else {
			fruitsDiscountTv.setVisibility(View.VISIBLE);
			fruitsDiscountTv.setText(fruitsDiscountDes);
		}

	}

	private void setText(int resId, String value, View view) {
		TextView textView = view.findViewById(resId);
		textView.setText(value);
	}

	private void chooseCouponItem() {
		// This compares the label text, so after calcHasUnSelectCouponOrder sets "本次未使用" the list
		// can be opened again.
		if (StringUtils.equals(orderCouponValueTxt.getText().toString(), "无")) {
			ToastUtils.custom("暂无符合使用条件的优惠券");
		} else {
			// The coupon screen gets the comma-joined fruit ids and the undiscounted total. Its
			// result arrives in onActivityResult under request code 700.
			List<ParamUtils.NameValue> extras = ParamUtils
					.build()
					.put("fruitIds", paramsFruitIds())
					.put("orderMoney", bean.getTotalFee()).create();
			IntentUtils.startAtyForResult(this, MyCouponActivity.class,
					extras, 700);
		}
	}

	private void submitOrder() {
		String transportMethod, deliveryCustomerName;
		// Any exception thrown in this block, including from the RuleUtils checks, is caught below
		// and shown as a toast of its message instead of being submitted.
		try {
			if (isCurrentPickupShow) {
				transportMethod = "自提";
				deliveryCustomerName = pickupContactNameEt.getText().toString()
						.trim();
				mdeliveryCustomerAddress = "";
				receiverPhone = "";
				mReceiverAddressId = "";
				RuleUtils.checkEmpty(deliveryCustomerName, "请输入联系人姓名");
				RuleUtils.checkContactNameInput(deliveryCustomerName);
				// Saved only after the checks pass, so initComponent pre-fills a validated name
				// next time.
				SessionUtils.putContactName(deliveryCustomerName);
			} else {
				transportMethod = "配送";
				deliveryCustomerName = SessionUtils.getDeliveryName();
				// The delivery contact comes only from the session address chosen in
				// ManageAddressActivity. Without one the submit stops here with a prompt.
				if (StringUtils.isEmpty(deliveryCustomerName)) {
					ToastUtils.custom("请选择配送地址");
					return;
				}
				mdeliveryCustomerAddress = SessionUtils.getDeliveryAddress();
				receiverPhone = SessionUtils.getDeliveryPhone();
				mReceiverAddressId = SessionUtils.getDeliveryAddressId();
			}
			// The amount sent is the text currently displayed in mTvRealPrice, so it reflects the
			// latest mode switch or coupon calculation.
			ProxyUtils.getHttpProxy().submitOrder(this,
					SessionUtils.getSession(), "1", paramsFruitIds(),
					paramsFruitBuyNums(), orderRemark, mTvRealPrice.getText().toString().trim(), 
					deliveryCustomerName, bean.getCouponId(), bean.getSelectTime(), transportMethod,
					mdeliveryCustomerAddress, receiverPhone,
					String.valueOf(bean.isSpikeFruit()),
					SessionUtils.getMallId(), mReceiverAddressId,
					bean.getFullSendGiftId(), bean.getFullCutValue(), "true");
		} catch (Exception e) {
			ToastUtils.custom(e.getMessage());
		}
	}

	/**
	 * 计算使用优惠券后的价格
	 * 
	 * @param data
	 */
	private void calcHasSelectCouponOrder(Intent data) {
		// Example: total fee "50" and coupon "10" give realPrice 40.0. With delivery selected and
		// a fee of 5 the display gets 45, while pickup shows 40. A non-numeric extra makes
		// parseDouble throw here.
		Double couponface = Double.parseDouble(data
				.getStringExtra("couponFaceValue"));
		Double realPrice = MathUtils.sub(Double.parseDouble(bean.getTotalFee()),
				couponface);
		bean.setCouponId(data.getStringExtra("couponId"));
		// Storing the discounted price in the bean makes the later refreshDelivery/refreshMall
		// calls start from it instead of the full total.
		bean.setRealPrice(realPrice.toString());
		String couponFaceValue = "-￥" + data.getStringExtra("couponFaceValue");
		bean.setCouponFaceValue(couponFaceValue);
		orderCouponValueTxt.setText(couponFaceValue);
		priceListCouponPriceValueTxt.setText(couponFaceValue);
		// 总额=所有果蔬的价钱-优惠券金额+配送费用
		Double sumMoney;
		if (isCurrentPickupShow) {
			sumMoney = realPrice;
		} else {
			sumMoney = realPrice + mDeliveryPrice;
		}
		mTvRealPrice.setText(MathUtils.saveTwoDecimalToStr(sumMoney));
	}

	/**
	 * 计算无优惠价格
	 */
	private void calcHasUnSelectCouponOrder() {
		// Runs when the coupon screen returns OK without data. It restores the undiscounted total
		// and clears the coupon id so submitOrder sends none.
		orderCouponValueTxt.setText("本次未使用");
		priceListCouponPriceValueTxt.setText("￥0.00");

		Double sumMoney;
		if (isCurrentPickupShow) {
			sumMoney = Double.parseDouble(bean.getTotalFee());
		} else {
			sumMoney = Double.parseDouble(bean.getTotalFee()) + mDeliveryPrice;
		}
		mTvRealPrice.setText(MathUtils.saveTwoDecimalToStr(sumMoney));

		bean.setRealPrice(bean.getTotalFee());
		bean.setCouponId("");
	}

	/**
	 * 配送模块
	 */
	private void refreshDeliveryViewBySelectDevivery() {
		isCurrentPickupShow = false;
		// 配送地址布局开启
		orderDeliveryLL.setVisibility(View.VISIBLE);
		orderPickUpLL.setVisibility(View.GONE);
		// 配送联系人显示
		deliveryLayout.setVisibility(View.VISIBLE);
		mallLayout.setVisibility(View.GONE);
		// 配送费布局
		priceListDeliveryPriceLayout.setVisibility(View.VISIBLE);
		// 免运费
		if (bean.isFreeShippingCost()) {
			mDeliveryPrice = 0.0;
		} else {
			mDeliveryPrice = Double.parseDouble(bean.getShippingCost());
		}
		// 配送费
		priceListDeliveryPriceValueTxt.setText("￥"
				+ MathUtils.saveTwoDecimalToStr(mDeliveryPrice));
		// 总价格
		Double sumMoney = Double.parseDouble(bean.getRealPrice()) + mDeliveryPrice;
		mTvRealPrice.setText(MathUtils.saveTwoDecimalToStr(sumMoney));
	}

	/**
	 * 自提模块
	 */
	private void refreshMallViewBySelectPickup() {
		isCurrentPickupShow = true;
		// 配送收货地址
		orderDeliveryLL.setVisibility(View.GONE);
		orderPickUpLL.setVisibility(View.VISIBLE);
		// 隐藏配送联系人，显示商城
		deliveryLayout.setVisibility(View.GONE);
		mallLayout.setVisibility(View.VISIBLE);
		// 隐藏配送费
		priceListDeliveryPriceLayout.setVisibility(View.GONE);
		// Pickup totals never include the delivery fee, even when mDeliveryPrice still holds one
		// from an earlier switch.
		Double sumMoney = Double.parseDouble(bean.getRealPrice());
		mTvRealPrice.setText(MathUtils.saveTwoDecimalToStr(sumMoney));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The address screen is not started for a result. The chosen address is written to the
		// session and picked up by setDeliveryNameAndAddress in onResume.
		case R.id.ll_order_ordinary_delivery:
			List<ParamUtils.NameValue> extras = ParamUtils.build()
					.put("mallId", SessionUtils.getMallId())
					.put("rowId", SessionUtils.getDeliveryAddressId()).create();
			IntentUtils.startAty(this, ManageAddressActivity.class, extras);
			break;
		case R.id.ll_ordinary_order_pickup_time_item:
			// 自提时间
			DialogUtils.showChangeTimeDialog(this, bean, "选择自提时间");
			break;
		case R.id.ll_ordinary_order_delivery_time_item:
			// 配送时间
			DialogUtils.showChangeTimeDialog(this, bean, "选择配送时间");
			break;
		case R.id.ll_ordinary_order_submit_remarks:// 订单备注
			String remarksContent = orderRemarksContentTxt.getText().toString()
					.trim();
			// The current remark is passed in for editing, and the edited text returns under
			// request code 600.
			IntentUtils.startAtyForResult(this, SubmitOrderRemarksActivity.class, "content",
					remarksContent, 600);
			break;
		case R.id.ll_ordinary_order_coupon_item:
			chooseCouponItem();
			break;
		case R.id.btn_ordinary_order_submit:
			submitOrder();
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled child screens change nothing. Only RESULT_OK results update the remark or
		// coupon.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 600:// 订单备注
				orderRemark = data.getStringExtra("content");
				orderRemarksContentTxt.setText(orderRemark);
				break;
			case 700:// 优惠券
				if (data != null) {
					calcHasSelectCouponOrder(data);
				} else {
					calcHasUnSelectCouponOrder();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		// Runs on every return to this screen, including after ManageAddressActivity, so the
		// delivery section shows the address most recently saved in the session.
		setDeliveryNameAndAddress();
		super.onResume();
	}

	private void setDeliveryNameAndAddress() {
		String deliveryName = SessionUtils.getDeliveryName();
		String deliveryPhone = SessionUtils.getDeliveryPhone();
		String deliveryAddress = SessionUtils.getDeliveryAddress();
		// All three of name, phone and address must be present to show the address. Otherwise the
		// "choose an address" hint is shown and the old text is cleared.
		if (StringUtils.isNotEmpty(deliveryName)
				&& StringUtils.isNotEmpty(deliveryPhone)
				&& StringUtils.isNotEmpty(deliveryAddress)) {
			orderNoDeliveryAddressTV.setVisibility(View.GONE);// 请选择配送地址不可视
			deliveryNamePhoneTxt.setText(deliveryName + "," + deliveryPhone);
			deliveryAddressTxt.setText(deliveryAddress);
		} else {
			orderNoDeliveryAddressTV.setVisibility(View.VISIBLE);// 请选择配送地址可视
			deliveryNamePhoneTxt.setText("");
			deliveryAddressTxt.setText("");
		}
	}
}
