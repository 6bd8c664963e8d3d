/*
 * Shows the checkout screen for a discounted cart and submits it as an order. The cart arrives as
 * a parcelable SubmitShopingCartBean; initComponent fills the form from it and the session, and
 * the RadioGroup listener switches between delivery and pickup layouts and recomputes the payable
 * total. Coupon, remarks and gift pickers are separate screens whose results come back through
 * onActivityResult by request code (600, 700, 1100) and update both the bean and the labels. The
 * bean's real price never includes delivery, so each recalculation adds mDeliveryPrice only in
 * delivery mode. submitOrder reads the shown total and the bean to build the HTTP request.
 */
package com.zalbetro.fruit.app.ui.activity;

import android.annotation.SuppressLint;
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
import com.zalbetro.fruit.app.service.entity.FruitGoodsInfoBean;
import com.zalbetro.fruit.app.service.entity.SubmitShopingCartBean;
import com.zalbetro.fruit.app.ui.base.BaseActivity;
import com.zalbetro.fruit.app.ui.widget.FancyButton;
import com.zalbetro.fruit.app.ui.widget.SmartImageView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class SubmitDiscountOrderActivity extends BaseActivity implements View.OnClickListener {
	private TextView mTvRealPrice;
	private FancyButton submitDiscountOrderBtn;
	private TextView orderNoDeliveryAddressTV;
	private TextView deliveryNamePhoneTxt;
	private TextView deliveryAddressTxt;
	private LinearLayout orderDeliveryLL;
	private RadioButton orderDeliveryRB;
	private RadioGroup orderRG;
	private LinearLayout orderPickUpLL;
	private RadioButton orderPickUpRB;
	private LinearLayout orderRemarksLayout;
	private TextView orderRemarksContentTxt;
	private TextView orderCouponValueTxt;
	private LinearLayout orderCouponLayout;
	private TextView orderFullSendGiftValueTxt;
	private LinearLayout orderFullSendGiftLayout;
	private LinearLayout pickupTimeLayout;
	private TextView pickupTimeValueTxt;
	private LinearLayout deliveryTimeLayout;
	private TextView deliveryTimeValueTxt;
	/**
	 * Remark text returned by the remarks screen; it stays empty unless one is returned, and is
	 * sent as is with the order.
	 */
	private String orderRemark = "";
	/**
	 * Cart state shared by every method here; coupon id, select time, real price, gift id and the
	 * last goods item are rewritten in place as the user changes choices.
	 */
	private SubmitShopingCartBean bean;
	private LinearLayout fruitListLayout;
	private TextView priceListGoodsPriceValueTxt;
	private TextView priceListCouponPriceValueTxt;
	private LinearLayout priceListDeliveryPriceLayout;
	private TextView priceListDeliveryPriceValueTxt;
	/**
	 * True while pickup is selected; it decides whether delivery cost is added to totals and which
	 * contact and address fields submitOrder sends.
	 */
	private boolean isCurrentPickupShow = false;
	/**
	 * Delivery cost from the last switch to delivery mode, kept so later coupon recalculations can
	 * add it back without re-reading the bean.
	 */
	private Double mDeliveryPrice = 0.0;
	private EditText pickupContactNameEt;
	private String mdeliveryCustomerAddress = "";
	private String receiverPhone = "";
	private String mReceiverAddressId = "";
	private LinearLayout priceListFullCutLayout;
	private TextView priceListFullCutKeyTxt;
	private TextView priceListFullCutValueTxt;
	private View sendGiftLine;
	private View fullCutLine;
	private LinearLayout mallLayout;
	private TextView mallNameTxt;
	private TextView mallAddressTxt;
	private LinearLayout deliveryLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_submit_discount_order);
	}

	@Override
	protected void findWidgets() {
		submitDiscountOrderBtn = findView(R.id.btn_discount_order_submit);
		mTvRealPrice = findView(R.id.tv_discount_order_real_price_value);

		mallLayout = findView(R.id.ll_discount_order_mall_layout);
		mallNameTxt = findView(R.id.tv_discount_order_mall_name);
		mallAddressTxt = findView(R.id.tv_discount_order_mall_address);
		pickupContactNameEt = findView(R.id.et_discount_order_mall_contact_name);
		pickupTimeLayout = findView(R.id.ll_discount_order_pickup_time_item);
		pickupTimeValueTxt = findView(R.id.tv_discount_order_pickup_time_value);

		deliveryLayout = findView(R.id.ll_discount_order_delivery_layout);
		deliveryNamePhoneTxt = findView(R.id.tv_discount_order_delivery_contact_name_phone);
		deliveryAddressTxt = findView(R.id.tv_discount_order_delivery_address);
		deliveryTimeLayout = findView(R.id.ll_discount_order_delivery_time_item);
		deliveryTimeValueTxt = findView(R.id.tv_discount_order_delivery_time_value);

		orderRG = findView(R.id.rg_order_discount);
		orderDeliveryRB = findView(R.id.rb_order_discount_delivery);
		orderDeliveryLL = findView(R.id.ll_order_discount_delivery);
		orderNoDeliveryAddressTV = findView(R.id.tv_no_address);
		orderPickUpRB = findView(R.id.rb_order_discount_pick_up);
		orderPickUpLL = findView(R.id.ll_order_discount_pick_up);
		orderRemarksLayout = findView(R.id.ll_discount_order_submit_remarks);

		orderCouponLayout = findView(R.id.ll_discount_order_coupon_item);
		orderCouponValueTxt = findView(R.id.tv_discount_order_coupon_price_value);

		orderFullSendGiftLayout = findView(R.id.ll_discount_order_sent_gift_item);
		orderFullSendGiftValueTxt = findView(R.id.tv_discount_order_sent_gift_value);

		orderRemarksContentTxt = findView(R.id.tv_discount_order_submit_remarks_content);

		fruitListLayout = findView(R.id.ll_discount_order_fruit_list);

		priceListGoodsPriceValueTxt = findView(R.id.tv_discount_order_price_list_goods_price_value);

		priceListCouponPriceValueTxt = findView(R.id.tv_discount_order_price_list_coupon_price_value);

		priceListDeliveryPriceLayout = findView(R.id.ll_discount_order_price_list_delivery_item);

		priceListDeliveryPriceValueTxt = findView(R.id.tv_discount_order_price_list_delivery_price_value);
		priceListFullCutLayout = findView(R.id.ll_discount_order_price_list_full_cut_item);
		priceListFullCutKeyTxt = findView(R.id.tv_discount_order_price_list_full_cut_key);
		priceListFullCutValueTxt = findView(R.id.tv_discount_order_price_list_full_cut_value);
		sendGiftLine = findView(R.id.line_discount_order_sent_gift);
		fullCutLine = findView(R.id.line_discount_order_price_list_full_cut);

		// The checked id picks the mode; each refresh method sets the flag, the visible sections
		// and the total for that mode.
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
		bean = getIntent().getParcelableExtra("submitShopCartBean");

		// Falls back to the user's real name when no pickup contact name has been saved by an
		// earlier pickup submission.
		if (StringUtils.isEmpty(SessionUtils.getContactName())) {
			pickupContactNameEt.setText(SessionUtils.getUserRealName());
		} else {
			pickupContactNameEt.setText(SessionUtils.getContactName());
		}
		mallNameTxt.setText(SessionUtils.getMallName());
		mallAddressTxt.setText(SessionUtils.getMallAddress());

		// Checking one button here picks the starting mode; the group's change listener is what
		// applies that mode's layout, flag and total.
		if (bean.isDelivery()) {
			orderDeliveryRB.setVisibility(View.VISIBLE);
			orderDeliveryRB.append(bean.getDeliveryInstruction());
			orderDeliveryRB.setChecked(true);
		} else {
			orderDeliveryRB.setVisibility(View.GONE);
			orderPickUpRB.setChecked(true);
		}

		orderCouponValueTxt.setText(bean.getCouponFaceValue());
		// The same literal marks "no usable coupon" for chooseCouponItem, so the price list shows
		// a zero discount instead of that text.
		if (bean.getCouponFaceValue().equals("无")) {
			priceListCouponPriceValueTxt.setText("￥0.00");
		} else {
			priceListCouponPriceValueTxt.setText(bean.getCouponFaceValue());
		}
		priceListGoodsPriceValueTxt.setText("￥" + bean.getTotalFee());
		pickupTimeValueTxt.setText(bean.getSelectTime());
		deliveryTimeValueTxt.setText(bean.getSelectTime());

		// Full cut and full-send gift are shown as alternatives: a full-cut cart hides the gift
		// row, any other cart hides the full-cut row.
		if (bean.isFullCut()) {
			orderFullSendGiftLayout.setVisibility(View.GONE);
			sendGiftLine.setVisibility(View.GONE);
			priceListFullCutKeyTxt.setText(bean.getFullCutAttend());
			priceListFullCutValueTxt.setText("-￥" + bean.getFullCutValue());
		} else {
			priceListFullCutLayout.setVisibility(View.GONE);
			fullCutLine.setVisibility(View.GONE);
			orderFullSendGiftValueTxt.setText(bean.getFullSendGift());
		}

		refreshData();
	}

	@Override
	protected void initListener() {
		orderDeliveryLL.setOnClickListener(this);
		orderRemarksLayout.setOnClickListener(this);
		submitDiscountOrderBtn.setOnClickListener(this);
		orderCouponLayout.setOnClickListener(this);
		pickupTimeLayout.setOnClickListener(this);
		deliveryTimeLayout.setOnClickListener(this);
		orderFullSendGiftLayout.setOnClickListener(this);
	}

	@Override
	protected void showErrorMessage(Integer errorCode, String errorMessage) {
		super.showErrorMessage(errorCode, errorMessage);
		// The 6035 code also closes the screen after the base handling and session check.
		RuleUtils.checkSessionInValidForResult(this, errorCode);
		if (errorCode == ErrorCode.ERROR_CODE_6035) {
			finish();
		}
	}

	protected void refreshSubmitOrder(OrderInfoBean bean) {
		// Order id, coupon count and cart badge count are stored before the payment screen opens
		// with the returned order info.
		SessionUtils.putCurrentOrderId(bean.getOrderId());
		SessionUtils.putValidCouponNum(bean.getCouponNum());
		SessionUtils.putCartCount(bean.getCartDotNum());
		IntentUtils.startAty(this, PayOrderActivity.class, "orderInfo", bean);
	}

	/**
	 * Writes the chosen time to the bean, which submitOrder sends, and to both the pickup and
	 * delivery labels so either mode shows it.
	 */
	public void refreshSelectTime(String selectTime) {
		bean.setSelectTime(selectTime);
		pickupTimeValueTxt.setText(selectTime);
		deliveryTimeValueTxt.setText(selectTime);
	}

	// With a full-send gift, the last item is the gift and is not sent as a purchased fruit.
	private String paramsFruitBuyNums() {
		String buyNums = "";
		int fruitCount;
		if (bean.isFullSent()) {
			fruitCount = bean.getGoods().size() - 1;
		} else {
			fruitCount = bean.getGoods().size();
		}
		for (int i = 0; i < fruitCount; ++i) {
			buyNums += bean.getGoods().get(i).getBuyNums() + ",";
		}
		return buyNums.substring(0, buyNums.length() - 1);
	}

	/**
	 * Same count rule as paramsFruitBuyNums, so ids and quantities line up by index; goods A, B
	 * and a gift with isFullSent true give "A,B". Expects at least one counted item, since the
	 * trailing comma is cut with substring.
	 */
	private String paramsFruitIds() {
		String fruitIds = "";
		int fruitCount;
		if (bean.isFullSent()) {
			fruitCount = bean.getGoods().size() - 1;
		} else {
			fruitCount = bean.getGoods().size();
		}
		for (int i = 0; i < fruitCount; ++i) {
			fruitIds += bean.getGoods().get(i).getFruitId() + ",";
		}
		return fruitIds.substring(0, fruitIds.length() - 1);
	}

	@SuppressLint("InflateParams")
	private void refreshData() {
		// Views are added at the same index as their goods item, which updateFullSentFruit relies
		// on when it swaps the last row.
		fruitListLayout.removeAllViews();
		if (bean.getGoods().size() == 0) {
			ToastUtils.custom("异常");
		} else {
			for (int pos = 0; pos < bean.getGoods().size(); ++pos) {
				addFruitListOneFruit(pos);
			}
		}
	}

	/**
	 * Inflates one order row for goods item pos and inserts it at pos in the list layout.
	 */
	private void addFruitListOneFruit(int pos) {
		View viewGoods = LayoutInflater.from(this).inflate(R.layout.panel_order_good_detail, null);
		fruitListLayout.addView(viewGoods, pos);

		setText(R.id.tv_order_good_name, bean.getGoods().get(pos).getFruitName(), viewGoods);
		setText(R.id.tv_order_good_num, "x" + bean.getGoods().get(pos).getBuyNums(), viewGoods);
		setText(R.id.tv_order_good_unit, bean.getGoods().get(pos).getSpecification(), viewGoods);
		setText(R.id.tv_order_good_price, bean.getGoods().get(pos).getFruitPrice(), viewGoods);

		SmartImageView fruitsImg = viewGoods.findViewById(R.id.siv_my_order_detail_fruits_img);
		fruitsImg.setImageUrl(bean.getGoods().get(pos).getFruitImgUrl(), R.drawable.loading_small,
				R.drawable.loading_small);

		String fruitsDiscountDes = bean.getGoods().get(pos).getDiscountDes();
		TextView fruitsDiscountTv = viewGoods.findViewById(R.id.tv_my_order_detail_discount);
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
		// Compares the shown coupon text with the placeholder set in initComponent; only when
		// other text is shown does the coupon picker open.
		if (StringUtils.equals(orderCouponValueTxt.getText().toString(), "无")) {
			ToastUtils.custom("暂无符合使用条件的优惠券");
		} else {
			String orderMoney;
			// The coupon screen is given the amount after the full cut: total "50" and cut "10"
			// send "40.0", from Double.toString.
			if (bean.isFullCut()) {
				Double subFullCutValue = MathUtils.sub(Double.parseDouble(bean.getTotalFee()),
						Double.parseDouble(bean.getFullCutValue()));
				orderMoney = subFullCutValue.toString();
			} else {
				orderMoney = bean.getTotalFee();
			}
			List<ParamUtils.NameValue> extras = ParamUtils.build().put("fruitIds", paramsFruitIds())
					.put("orderMoney", orderMoney).create();
			IntentUtils.startAtyForResult(this, MyCouponActivity.class, extras, 700);
		}
	}

	private void chooseFullSendItem() {
		IntentUtils.startAtyForResult(this, MyFullSendGiftActivity.class, 1100);
	}

	/**
	 * Builds and sends the order for the current mode; any exception thrown in the block stops the
	 * submission and its message is toasted.
	 */
	private void submitOrder() {
		try {

			String transportMethod;
			String name;
			if (isCurrentPickupShow) {
				transportMethod = "自提";
				name = pickupContactNameEt.getText().toString().trim();

				// Pickup sends empty address, phone and address id, clearing values a delivery
				// attempt may have left in these fields.
				mdeliveryCustomerAddress = "";

				receiverPhone = "";

				mReceiverAddressId = "";
				RuleUtils.checkEmpty(name, "请输入联系人姓名");
				RuleUtils.checkContactNameInput(name);
				SessionUtils.putContactName(name);
			} else {
				transportMethod = "配送";

				name = SessionUtils.getDeliveryName();
				// Delivery needs a name saved in the session by the address flow; without one the
				// user is told to pick an address and nothing is sent.
				if (StringUtils.isEmpty(name)) {
					ToastUtils.custom("请选择配送地址");
					return;
				}
				mdeliveryCustomerAddress = SessionUtils.getDeliveryAddress();

				receiverPhone = SessionUtils.getDeliveryPhone();

				mReceiverAddressId = SessionUtils.getDeliveryAddressId();
			}

			// The amount sent is the text of the total label, so it always matches what the last
			// mode switch or coupon recalculation showed.
			ProxyUtils.getHttpProxy().submitOrder(this, SessionUtils.getSession(), "1", paramsFruitIds(),
					paramsFruitBuyNums(), orderRemark, mTvRealPrice.getText().toString().trim(), name,
					bean.getCouponId(), bean.getSelectTime(), transportMethod, mdeliveryCustomerAddress, receiverPhone,
					String.valueOf(bean.isSpikeFruit()), SessionUtils.getMallId(), mReceiverAddressId,
					bean.getFullSendGiftId(), bean.getFullCutValue(), "true");
		} catch (Exception e) {
			ToastUtils.custom(e.getMessage());
		}
	}

	/**
	 * The stored real price is the total minus any full cut and the coupon, which the mode switches
	 * start from. Delivery is added just for delivery mode: total 50, coupon 5, full cut 10,
	 * delivery 8 gives 43.00.
	 */
	private void calcHasSelectCouponOrder(Intent data) {
		// The face value extra is parsed as a number here and then prefixed with "-￥" for display
		// and for the bean.
		Double couponface = Double.parseDouble(data.getStringExtra("couponFaceValue"));
		Double realPrice = MathUtils.sub(Double.parseDouble(bean.getTotalFee()), couponface);
		if (bean.isFullCut()) {
			realPrice = calcSubFullCutValue(realPrice);
		}
		bean.setCouponId(data.getStringExtra("couponId"));
		bean.setRealPrice(realPrice.toString());
		String couponFaceValue = "-￥" + data.getStringExtra("couponFaceValue");
		bean.setCouponFaceValue(couponFaceValue);
		orderCouponValueTxt.setText(couponFaceValue);
		priceListCouponPriceValueTxt.setText(couponFaceValue);

		Double subSumMoney;
		if (isCurrentPickupShow) {
			subSumMoney = realPrice;
		} else {
			subSumMoney = realPrice + mDeliveryPrice;
		}
		mTvRealPrice.setText(MathUtils.saveTwoDecimalToStr(subSumMoney));
	}

	/**
	 * Handles a coupon result without data: the discount is dropped and the coupon id cleared so
	 * none is sent. Total 50 with full cut 10 gives 40.00 for pickup, or 48.00 with delivery 8.
	 */
	private void calcHasUnSelectCouponOrder() {
		orderCouponValueTxt.setText("本次未使用");
		priceListCouponPriceValueTxt.setText("￥0.00");

		Double realPrice = Double.parseDouble(bean.getTotalFee());
		if (bean.isFullCut()) {
			realPrice = calcSubFullCutValue(realPrice);
		}
		bean.setRealPrice(realPrice.toString());

		Double subSumMoney;
		if (isCurrentPickupShow) {
			subSumMoney = realPrice;
		} else {
			subSumMoney = realPrice + mDeliveryPrice;
		}
		mTvRealPrice.setText(MathUtils.saveTwoDecimalToStr(subSumMoney));

		bean.setCouponId("");
	}

	/**
	 * Subtracts the bean's full-cut value from the given amount; callers apply it only when
	 * isFullCut is true.
	 */
	private Double calcSubFullCutValue(Double subSumMoney) {
		return MathUtils.sub(subSumMoney, Double.parseDouble(bean.getFullCutValue()));
	}

	private void refreshDeliveryViewBySelectDevivery() {
		isCurrentPickupShow = false;
		orderDeliveryLL.setVisibility(View.VISIBLE);
		orderPickUpLL.setVisibility(View.GONE);
		deliveryLayout.setVisibility(View.VISIBLE);
		mallLayout.setVisibility(View.GONE);
		priceListDeliveryPriceLayout.setVisibility(View.VISIBLE);

		// Free shipping zeroes the cost; otherwise the shipping cost string is parsed. Real price
		// 35 with cost "8" shows 43.00.
		if (bean.isFreeShippingCost()) {
			mDeliveryPrice = 0.00;
		} else {
			mDeliveryPrice = Double.parseDouble(bean.getShippingCost());
		}
		priceListDeliveryPriceValueTxt.setText("￥" + MathUtils.saveTwoDecimalToStr(mDeliveryPrice));

		Double sumMoney = Double.parseDouble(bean.getRealPrice()) + mDeliveryPrice;
		mTvRealPrice.setText(MathUtils.saveTwoDecimalToStr(sumMoney));
	}

	private void refreshMallViewBySelectPickup() {
		isCurrentPickupShow = true;
		orderDeliveryLL.setVisibility(View.GONE);
		orderPickUpLL.setVisibility(View.VISIBLE);
		deliveryLayout.setVisibility(View.GONE);
		mallLayout.setVisibility(View.VISIBLE);
		priceListDeliveryPriceLayout.setVisibility(View.GONE);
		// Pickup shows the stored real price alone, since it never includes delivery cost.
		Double sumMoney = Double.parseDouble(bean.getRealPrice());
		mTvRealPrice.setText(MathUtils.saveTwoDecimalToStr(sumMoney));
	}

	// Replaces the gift item (always last in the list) with the newly chosen gift.
	private void updateFullSentFruit(Intent data) {
		int lastPos = bean.getGoods().size() - 1;
		// The last row view and last goods item share lastPos; the view is removed, the item
		// updated, and a new row re-added at the same index, so the gift stays last.
		fruitListLayout.removeViewAt(lastPos);

		FruitGoodsInfoBean lastGood = bean.getGoods().get(lastPos);

		lastGood.setBuyNums(data.getStringExtra("buyNums"));
		lastGood.setDiscountDes(data.getStringExtra("discountDes"));
		lastGood.setFruitId(data.getStringExtra("fruitId"));
		lastGood.setFruitName(data.getStringExtra("fruitName"));
		lastGood.setFruitImgUrl(data.getStringExtra("logoUrl"));
		lastGood.setFruitPrice(data.getStringExtra("fruitPrice"));
		lastGood.setSpecification(data.getStringExtra("specification"));

		// The gift id and name on the bean follow the new choice, so submitOrder sends this gift.
		bean.setFullSendGiftId(data.getStringExtra("fruitId"));
		bean.setFullSendGift(data.getStringExtra("fruitName"));

		addFruitListOneFruit(lastPos);
		orderFullSendGiftValueTxt.setText(data.getStringExtra("fruitName"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_order_discount_delivery:
			// The address screen gets the current mall and saved address id; it is started without
			// a result, and onResume re-reads the session when the user returns.
			List<ParamUtils.NameValue> extras = ParamUtils.build().put("mallId", SessionUtils.getMallId())
					.put("rowId", SessionUtils.getDeliveryAddressId()).create();
			IntentUtils.startAty(this, ManageAddressActivity.class, extras);
			break;
		case R.id.ll_discount_order_pickup_time_item:
			DialogUtils.showChangeTimeDialog(this, bean, "选择自提时间");
			break;
		case R.id.ll_discount_order_delivery_time_item:
			DialogUtils.showChangeTimeDialog(this, bean, "选择配送时间");
			break;
		case R.id.ll_discount_order_submit_remarks:
			String remarksContent = orderRemarksContentTxt.getText().toString().trim();
			// The current remark is passed in so the remarks screen can edit it; request code 600
			// returns the new text.
			IntentUtils.startAtyForResult(this, SubmitOrderRemarksActivity.class, "content", remarksContent, 600);
			break;
		case R.id.ll_discount_order_coupon_item:
			chooseCouponItem();
			break;

		case R.id.ll_discount_order_sent_gift_item:
			chooseFullSendItem();
			break;
		case R.id.btn_discount_order_submit:
			submitOrder();
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored, so cancelling a picker leaves the bean and
		// labels as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 600:
				orderRemark = data.getStringExtra("content");
				orderRemarksContentTxt.setText(orderRemark);
				break;
			case 700:
				// A coupon result without data is treated as choosing no coupon.
				if (data != null) {
					calcHasSelectCouponOrder(data);
				} else {
					calcHasUnSelectCouponOrder();
				}
				break;
			case 1100:
				// A gift result without data leaves the current gift in place.
				if (data != null) {
					updateFullSentFruit(data);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		// Refreshing here picks up any address the user chose on the address screen, which reports
		// back only through the session.
		setDeliveryNameAndAddress();
		super.onResume();
	}

	private void setDeliveryNameAndAddress() {
		String deliveryName = SessionUtils.getDeliveryName();
		String deliveryPhone = SessionUtils.getDeliveryPhone();
		String deliveryAddress = SessionUtils.getDeliveryAddress();
		// All three session values must be non-empty to show the address; otherwise the no-address
		// hint is shown and both labels are cleared.
		if (StringUtils.isNotEmpty(deliveryName) && StringUtils.isNotEmpty(deliveryPhone)
				&& StringUtils.isNotEmpty(deliveryAddress)) {
			orderNoDeliveryAddressTV.setVisibility(View.GONE);
			deliveryNamePhoneTxt.setText(deliveryName + "," + deliveryPhone);
			deliveryAddressTxt.setText(deliveryAddress);
		} else {
			orderNoDeliveryAddressTV.setVisibility(View.VISIBLE);
			deliveryNamePhoneTxt.setText("");
			deliveryAddressTxt.setText("");
		}
	}

}
