/*
 * Shows a checkout screen for the SubmitShopingCartBean passed in the intent and lets the user
 * choose store pickup or delivery before submitting the order. Checking a radio button switches
 * the visible panels and recomputes the displayed total, and submitOrder later sends that
 * displayed total. The delivery contact, contact name and store details are read from
 * SessionUtils, and the delivery fields are re-read on every resume. The time picked in a dialog
 * arrives through refreshSelectTime and the remark through request code 600. refreshSubmitOrder
 * stores the returned order data in the session and opens PayOrderActivity.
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
import com.zalbetro.fruit.app.service.entity.SubmitShopingCartBean;
import com.zalbetro.fruit.app.ui.base.BaseActivity;
import com.zalbetro.fruit.app.ui.widget.FancyButton;
import com.zalbetro.fruit.app.ui.widget.SmartImageView;

import org.apache.commons.lang.StringUtils;

public class SubmitSecKillOrderActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * 确认提交订单
	 */
	private FancyButton submitSecKillOrderBtn;

	/**
	 * 实际交易价格
	 */
	private TextView mTvRealPrice;

	/**
	 * 基本信息-自提门店信息布局
	 */
	private LinearLayout mallLayout,
    /**
     * 基本信息-自提门店自取时间信息布局
     *
     */
    pickupTimeLayout,
    /**
     * 基本信息-配送信息布局
     */
    deliveryLayout,
    /**
     * 基本信息-配送时间信息布局
     */
    deliveryTimeLayout;
	/**
	 * 基本信息-自提门店名称文本框
	 */
	private TextView mallNameTxt,
    /**
     * 基本信息-自提门店地址文本框
     */
    mallAddressTxt,
    /**
     * 基本信息-自提时间
     *
     */
    pickupTimeValueTxt,
    /**
     * 基本信息-配送姓名电话信息
     *
     */
    deliveryNamePhoneTxt,
    /**
     * 基本信息-配送地址
     */
    deliveryAddressTxt,
    /**
     * 基本信息-配送时间
     */
    deliveryTimeValueTxt;
	/**
	 * 配送地址选择布局
	 */
	private LinearLayout orderDeliveryLL;


	/**
	 * Editable pickup contact name; initComponent prefills it, and a pickup submit validates it
	 * and saves it to the session.
	 */
	private EditText pickupContactNameEt;

	/**
	 * 选择自提，或者配送
	 */
	private RadioGroup orderRG;
	/**
	 * 配送
	 */
	private RadioButton orderDeliveryRB;
	/**
	 * Placeholder shown by setDeliveryNameAndAddress whenever the session's delivery name, phone
	 * or address is empty.
	 */
	private TextView orderNoDeliveryAddressTV;
	/**
	 * 自提
	 */
	private RadioButton orderPickUpRB;
	/**
	 * Pickup-only section, visible only while the pickup button is checked.
	 */
	private LinearLayout orderPickUpLL;

	/**
	 * 备注信息
	 */
	private LinearLayout orderRemarksLayout;
	/**
	 * 备注内容
	 */
	private TextView orderRemarksContentTxt;

	/**
	 * 水果清单列表
	 */
	private LinearLayout fruitListLayout;

	/**
	 * 商品价格描述
	 */
	private TextView priceListGoodsPriceValueTxt;
	/**
	 * 配送费用布局
	 */
	private LinearLayout priceListDeliveryPriceLayout;


	/**
	 * 配送费用描述
	 */
	private TextView priceListDeliveryPriceValueTxt;

	/**
	 * 备注信息
	 */
	private String orderRemark = "";

	/**
	 * 当前提交订单对象
	 */
	private SubmitShopingCartBean bean;

	/**
	 * 是否提货信息面板显示，否则为配送
	 */
	private boolean isCurrentPickupShow = false;





	/**
	 * 记录配送费用
	 */
	private Double mDeliveryPrice = 0d;

	/**
	 * 配送地址描述
	 */
	private String mdeliveryCustomerAddress = "";

	/**
	 * 收货人手机
	 */
	private String receiverPhone = "";
	/**
	 * 配送收货地址id
	 */
	private String mReceiverAddressId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_submit_seckill_order);
	}

	@Override
	protected void findWidgets() {
		//确认提交按钮
		submitSecKillOrderBtn = findView(R.id.btn_seckill_order_submit);
		//实际支付金额
		mTvRealPrice = findView(R.id.tv_seckill_order_real_price_value);
		//自提布局
		mallLayout = findView(R.id.ll_seckill_order_mall_layout);
		//自提门店名称
		mallNameTxt = findView(R.id.tv_seckill_order_mall_name);
		//自提门店地址
		mallAddressTxt = findView(R.id.tv_seckill_order_mall_address);
		//自提人姓名
		pickupContactNameEt = findView(R.id.et_seckill_order_mall_contact_name);
		//自提时间布局
		pickupTimeLayout = findView(R.id.ll_seckill_order_pickup_time_item);
		//自提时间详情
		pickupTimeValueTxt = findView(R.id.tv_seckill_order_pickup_time_value);
		//配送布局
		deliveryLayout = findView(R.id.ll_seckill_order_delivery_layout);
		//配送人姓名和电话
		deliveryNamePhoneTxt = findView(R.id.tv_seckill_order_delivery_contact_name_phone);
		//配送详细点地址
		deliveryAddressTxt = findView(R.id.tv_seckill_order_delivery_address);
		//配送时间布局
		deliveryTimeLayout = findView(R.id.ll_seckill_order_delivery_time_item);
		//配送时间
		deliveryTimeValueTxt = findView(R.id.tv_seckill_order_delivery_time_value);
		//自取和配送选中按钮
		orderRG = findView(R.id.rg_order_seckill);
		orderDeliveryRB = findView(R.id.rb_order_seckill_delivery);
		orderDeliveryLL = findView(R.id.ll_order_seckill_delivery);
		orderNoDeliveryAddressTV = findView(R.id.tv_no_address);
		orderPickUpRB = findView(R.id.rb_order_seckill_pick_up);
		orderPickUpLL = findView(R.id.ll_order_seckill_pick_up);
		//备注布局
		orderRemarksLayout = findView(R.id.ll_seckill_order_submit_remarks);
		//备注内容布局
		orderRemarksContentTxt = findView(R.id.tv_seckill_order_submit_remarks_content);

		fruitListLayout = findView(R.id.ll_seckill_order_fruit_list);

		priceListGoodsPriceValueTxt = findView(R.id.tv_seckill_order_price_list_goods_price_value);
		priceListDeliveryPriceLayout = findView(R.id.ll_seckill_order_price_list_delivery_item);
		priceListDeliveryPriceValueTxt = findView(R.id.tv_seckill_order_price_list_delivery_price_value);

		// The default check made in initComponent only sets up the panels and total if this
		// listener is already attached by then.
		orderRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Ids other than the two buttons are ignored, so the panels keep their last state.
				if (checkedId == orderDeliveryRB.getId()) {//送货上门
					refreshDeliveryViewBySelectDevivery();
				} else if (checkedId == orderPickUpRB.getId()) {//自提
					refreshMallViewBySelectPickup();
				}
			}
		});
	}

	@Override
	protected void initComponent() {
		//拿到传过来的bean
		bean = getIntent().getParcelableExtra("submitShopCartBean");
		//填充自提人名称
		if(StringUtils.isEmpty(SessionUtils.getContactName())){
			// Falls back to the user's real name until a contact name has been saved; a pickup
			// submit saves the typed name, which then prefills this field.
			pickupContactNameEt.setText(SessionUtils.getUserRealName());
		}else{
			pickupContactNameEt.setText(SessionUtils.getContactName());
		}
		//填充门店名称
		mallNameTxt.setText(SessionUtils.getMallName());
		//填充门店地址
		mallAddressTxt.setText(SessionUtils.getMallAddress());
		//是否支持送货上门 控制自取和配送按钮默认选中
		if (bean.isDelivery()) {
			orderDeliveryRB.setVisibility(View.VISIBLE);
			// append adds the delivery instruction after the button's existing label text rather
			// than replacing it.
			orderDeliveryRB.append(bean.getDeliveryInstruction());
			// Checking the button fires the group listener, which shows the delivery panels and
			// adds the delivery fee to the total.
			orderDeliveryRB.setChecked(true);
		} else {
			// With delivery unsupported, its button is hidden and pickup is checked, so pickup is
			// the only choice.
			orderDeliveryRB.setVisibility(View.GONE);
			orderPickUpRB.setChecked(true);
		}
		//设置金额
		priceListGoodsPriceValueTxt.setText("￥" + bean.getTotalFee());
		//设置自取时间
		pickupTimeValueTxt.setText(bean.getSelectTime());
		//设置配送时间
		deliveryTimeValueTxt.setText(bean.getSelectTime());
		//刷新数据
		refreshData();
	}

	@Override
	protected void initListener() {
		// The pickup/delivery switch is handled by the radio group listener set in findWidgets;
		// these clicks all go to onClick.
		orderDeliveryLL.setOnClickListener(this);
		orderRemarksLayout.setOnClickListener(this);
		submitSecKillOrderBtn.setOnClickListener(this);
		pickupTimeLayout.setOnClickListener(this);
		deliveryTimeLayout.setOnClickListener(this);
	}



	@Override
	protected void showErrorMessage(Integer errorCode, String errorMessage) {
		super.showErrorMessage(errorCode, errorMessage);
		// After the base handling, RuleUtils is given the error code to check the session; code
		// 6035 also closes this screen.
		RuleUtils.checkSessionInValidForResult(this, errorCode);
		if(errorCode == ErrorCode.ERROR_CODE_6035){
			finish();
		}
	}

	/**
	 * @description 下单成功数据通知
	 */
	protected void refreshSubmitOrder(OrderInfoBean orderInfo) {
		// The order id, valid coupon count and cart count are stored in the session before
		// PayOrderActivity is opened with the order under "orderInfo".
		SessionUtils.putCurrentOrderId(orderInfo.getOrderId());
		SessionUtils.putValidCouponNum(orderInfo.getCouponNum());
		SessionUtils.putCartCount(orderInfo.getCartDotNum());
		IntentUtils.startAty(this, PayOrderActivity.class, "orderInfo",
				orderInfo);
	}

	/**
	 * @description 通知选择时间
	 * @param selectTime
	 */
	public void refreshSelectTime(String selectTime) {
		// The bean holds one selected time for both modes, so both time rows show the same value
		// and submitOrder sends bean.getSelectTime().
		bean.setSelectTime(selectTime);
		pickupTimeValueTxt.setText(selectTime);
		deliveryTimeValueTxt.setText(selectTime);
	}



	/**
	 * 商品购买数量参数
	 * 
	 * @return
	 */
	private String paramsFruitBuyNums() {
		// Joins quantities in goods order and trims the trailing comma: quantities 2 and 3 give
		// "2,3," and then "2,3". With no goods, substring(0, -1) throws, and submitOrder's catch
		// shows that as a toast.
		String buyNums = "";
		for (int i = 0; i < bean.getGoods().size(); i++) {
			buyNums += bean.getGoods().get(i).getBuyNums()
					+ ",";
		}
		return buyNums.substring(0, buyNums.length() - 1);
	}

	/**
	 * 商品id拼接
	 * 
	 * @return
	 */
	private String paramsFruitIds() {
		// Uses the same goods order as paramsFruitBuyNums, so the nth id pairs with the nth
		// quantity.
		String fruitIds = "";
		for (int i = 0; i < bean.getGoods().size(); i++) {
			fruitIds += bean.getGoods().get(i).getFruitId() + ",";
		}
		return fruitIds.substring(0, fruitIds.length() - 1);
	}

	@SuppressLint("InflateParams")
	private void refreshData() {
		// Clears old rows first so that running this again does not duplicate the list.
		fruitListLayout.removeAllViews();
		// An empty goods list shows a toast and leaves the list empty.
		if (bean.getGoods().size() == 0) {
			ToastUtils.custom("异常");
			return;
		}
		for (int i = 0; i < bean.getGoods().size(); i++) {
			addFruitListOneFruit(i);
		}
	}

	private void addFruitListOneFruit(int i) {
		View viewGoods = LayoutInflater.from(this).inflate(
				R.layout.panel_order_good_detail, null);
		// Rows are added in order from 0, so index i is always the end of the list.
		fruitListLayout.addView(viewGoods, i);

		setText(R.id.tv_order_good_name, bean.getGoods().get(i).getFruitName(),
				viewGoods);
		// The quantity is prefixed with "x", so 3 is shown as "x3".
		setText(R.id.tv_order_good_num, "x" + bean.getGoods().get(i).getBuyNums(), viewGoods);
		setText(R.id.tv_order_good_unit, bean.getGoods().get(i).getSpecification(), viewGoods);
		setText(R.id.tv_order_good_price, bean.getGoods().get(i).getFruitPrice(), viewGoods);
		
		SmartImageView fruitsImg = viewGoods.findViewById(R.id.siv_my_order_detail_fruits_img);
		fruitsImg.setImageUrl(bean.getGoods().get(i).getFruitImgUrl(),
				R.drawable.loading_small, R.drawable.loading_small);
		String fruitsDiscountDes=bean.getGoods().get(i).getDiscountDes();
		TextView fruitsDiscountTv = viewGoods.findViewById(R.id.tv_my_order_detail_discount);
		// INVISIBLE still keeps the discount view's space, so rows with and without a discount
		// keep the same layout.
		if(TextUtils.isEmpty(fruitsDiscountDes)){
			fruitsDiscountTv.setVisibility(View.INVISIBLE);
		}else{
			fruitsDiscountTv.setVisibility(View.VISIBLE);
			fruitsDiscountTv.setText(fruitsDiscountDes);
		}
	}

	private void setText(int resId, String text, View parent) {
		// Looks the id up inside the given row view, not the activity, because every row reuses
		// the same ids.
		TextView textView = parent.findViewById(resId);
		textView.setText(text);
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Started without a result request; when this screen comes back, onResume re-reads the
			// delivery name, phone and address from the session.
			case R.id.ll_order_seckill_delivery:
				//选择地址
				IntentUtils.startAty(this, ManageAddressActivity.class,
						ParamUtils.build()
								.put("mallId", SessionUtils.getMallId())
								.put("rowId", SessionUtils.getDeliveryAddressId()).create());
				break;
			case R.id.ll_seckill_order_pickup_time_item://提货时间
				// Both time items open the same dialog on the same bean; only the title differs.
				DialogUtils.showChangeTimeDialog(this, bean, "选择自提时间");
				break;
			case R.id.ll_seckill_order_delivery_time_item://配送时间
				DialogUtils.showChangeTimeDialog(this, bean, "选择配送时间");
				break;
			case R.id.ll_seckill_order_submit_remarks://备注
				// Request code 600 must match the case in onActivityResult; the current remark,
				// trimmed, is passed as "content".
				IntentUtils.startAtyForResult(this,
						SubmitOrderRemarksActivity.class, "content",
						orderRemarksContentTxt.getText().toString().trim(),
						600);
				break;
			case R.id.btn_seckill_order_submit:
				submitOrder();
				break;
		}

	}

	/**
	 * @description 提交订单
	 */
	private void submitOrder() {
		// Any exception thrown in here, including from RuleUtils checks or the id and quantity
		// builders, ends the submit with its message as a toast.
		try {
			//提货方式
			String transportMethod;
			String name;
			// Pickup clears the delivery fields so that values from an earlier delivery submit are
			// not sent again.
			if (isCurrentPickupShow) {
				transportMethod = "自提";
				name = pickupContactNameEt.getText().toString().trim();
				mdeliveryCustomerAddress = "";
				receiverPhone = "";
				mReceiverAddressId  = "";
				//验证联系人
				RuleUtils.checkEmpty(name, "请输入联系人姓名");
				RuleUtils.checkContactNameInput(name);
				SessionUtils.putContactName(name);
			} else {
				transportMethod = "配送";
				// The session's delivery name marks whether an address was chosen; if it is empty,
				// the method returns without sending a request. Phone and address are not checked
				// here.
				name = SessionUtils.getDeliveryName();
				if(StringUtils.isEmpty(name)){
					ToastUtils.custom("请选择配送地址");
					return;
				}
				mdeliveryCustomerAddress = SessionUtils.getDeliveryAddress();
				receiverPhone = SessionUtils.getDeliveryPhone();
				mReceiverAddressId  = SessionUtils.getDeliveryAddressId();
			}

			//提交订单
			ProxyUtils.getHttpProxy().submitOrder(
					this,
					SessionUtils.getSession(),
					"1",
					paramsFruitIds(),
					paramsFruitBuyNums(),
					orderRemark,
					mTvRealPrice.getText().toString().trim(),
					name,
					bean.getCouponId(),
					bean.getSelectTime(),
					transportMethod,
					mdeliveryCustomerAddress,
					receiverPhone,
					String.valueOf(bean.isSpikeFruit()),
					SessionUtils.getMallId(),
                    mReceiverAddressId,
					bean.getFullSendGiftId(),
					bean.getFullCutValue(),
					"true");
		} catch (Exception e) {
			// The message from the exception becomes the toast text.
			ToastUtils.custom(e.getMessage());
		}
	}

	/**
	 * @description 选择配送，刷新相关的布局显示或隐藏
	 */
	private void refreshDeliveryViewBySelectDevivery(){
		// The submit branch depends on this flag, so it must change together with the panels.
		isCurrentPickupShow = false;
		orderDeliveryLL.setVisibility(View.VISIBLE);
		orderPickUpLL.setVisibility(View.GONE);

		deliveryLayout.setVisibility(View.VISIBLE);
		mallLayout.setVisibility(View.GONE);
		priceListDeliveryPriceLayout.setVisibility(View.VISIBLE);

		//设置配送费用
		if(bean.isFreeShippingCost()){//免运费
			mDeliveryPrice = 0.0d;
		} else {//计算配送费用
			// The shipping cost and real price strings must parse as numbers; this runs from the
			// radio listener, outside any catch.
			mDeliveryPrice = Double.parseDouble(bean.getShippingCost());
		}
		priceListDeliveryPriceValueTxt.setText("￥" + MathUtils.saveTwoDecimalToStr(mDeliveryPrice));

		//更新实际价格
		Double sumMoney = Double.parseDouble(bean.getRealPrice()) + mDeliveryPrice;
		mTvRealPrice.setText(MathUtils.saveTwoDecimalToStr(sumMoney));
	}

	/**
	 * @description 选择自提，刷新相关的布局显示或隐藏
	 */
	private void refreshMallViewBySelectPickup(){
		// mDeliveryPrice keeps its last value, but the pickup total leaves it out.
		isCurrentPickupShow = true;
		orderDeliveryLL.setVisibility(View.GONE);
		orderPickUpLL.setVisibility(View.VISIBLE);

		deliveryLayout.setVisibility(View.GONE);
		mallLayout.setVisibility(View.VISIBLE);
		priceListDeliveryPriceLayout.setVisibility(View.GONE);

		//更新实际价格
		Double sumMoney = Double.parseDouble(bean.getRealPrice());
		mTvRealPrice.setText(MathUtils.saveTwoDecimalToStr(sumMoney));
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
		// Only RESULT_OK is handled, so cancelling the remark screen keeps the previous remark.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 600:
				// The stored remark is sent as-is by submitOrder, while the screen shows the same
				// text.
				orderRemark = data.getStringExtra("content");
				orderRemarksContentTxt.setText(orderRemark);
				break;


			default:
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		// Runs on every resume, including the return from ManageAddressActivity, so an address
		// chosen there is shown.
		setDeliveryNameAndAddress();
		super.onResume();
	}

	private void setDeliveryNameAndAddress() {
		String deliveryName = SessionUtils.getDeliveryName();
		String deliveryPhone = SessionUtils.getDeliveryPhone();
		String deliveryAddress = SessionUtils.getDeliveryAddress();
		// All three values must be non-empty; otherwise the placeholder appears and both delivery
		// texts are cleared.
		if(StringUtils.isNotEmpty(deliveryName)
				&& StringUtils.isNotEmpty(deliveryPhone)
				&& StringUtils.isNotEmpty(deliveryAddress)){
			orderNoDeliveryAddressTV.setVisibility(View.GONE);
			// Name and phone are joined with a comma, as in "name,phone".
			deliveryNamePhoneTxt.setText(deliveryName+","+deliveryPhone);
			deliveryAddressTxt.setText(deliveryAddress);
		} else {
			orderNoDeliveryAddressTV.setVisibility(View.VISIBLE);
			deliveryNamePhoneTxt.setText("");
			deliveryAddressTxt.setText("");
		}
	}
}
