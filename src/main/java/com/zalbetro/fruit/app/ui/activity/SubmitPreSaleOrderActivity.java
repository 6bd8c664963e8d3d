/*
 * Confirms a pre-sale order before payment. The cart bean comes from the launching intent; its
 * goods are drawn as rows, and a radio group switches between delivery and in-mall pickup.
 * Switching hides one address panel, shows the other and recomputes the payable total. The bean,
 * the remark, isCurrentPickupShow and the address fields are shared state: dialogs, the remarks
 * screen and onResume fill them in, and submitOrder reads them to call confirmPayFinalPay on the
 * HTTP proxy.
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

/**
 * 提交预售单
 *
 */
public class SubmitPreSaleOrderActivity extends BaseActivity implements View.OnClickListener {
	// 提交按钮
	private FancyButton submitPreSaleOrderBtn;
	// 合计费用
	private TextView mTvRealPrice;
	// 商场显示框的Layout
	private LinearLayout mallLayout;
	// 商城名称
	private TextView mallNameTxt;
	// 商城地址
	private TextView mallAddressTxt;
	// 商城联系人姓名
	private EditText pickupContactNameEt;
	// 选择自提时间的Layout
	private LinearLayout pickupTimeLayout;
	// 选择自提时间
	private TextView pickupTimeValueTxt;
	// 配送地址显示框的Layout
	private LinearLayout deliveryLayout;
	// 联系人姓名和电话
	private TextView deliveryNamePhoneTxt;
	// 配送地址
	private TextView deliveryAddressTxt;
	// 选择配送时间的Layout
	private LinearLayout deliveryTimeLayout; 
	// 选择配送时间
	private TextView deliveryTimeValueTxt;
	// 选择配送或者自提RadioGroup
	private RadioGroup orderRG;
	// 选择配送
	private RadioButton orderDeliveryRB;
	// 选择配送的LinearLayout
	private LinearLayout orderDeliveryLL;
	// 没有设置配送地址
	private TextView orderNoDeliveryAddressTV;
	// 选择商场自提
	private RadioButton orderPickUpRB;
	// 选择商场自提的LinearLayout
	private LinearLayout orderPickUpLL;
	// 订单备注Layout
	private LinearLayout orderRemarksLayout;
	// 订单备注内容
	private TextView orderRemarksContentTxt;
	// 水果品名列表加载地方
	private LinearLayout fruitListLayout;
	// 商品总额
	private TextView priceListGoodsPriceValueTxt;
	// 押金
	private TextView priceListGoodsDepositValueTxt;
	//配送费
	private LinearLayout priceListDeliveryPriceLayout;
	//配送费值
	private TextView priceListDeliveryPriceValueTxt; 
	
	/*** 全局变量 ***/
	private SubmitShopingCartBean bean;
	/**
	 * Sent as the order remark; stays empty unless the remarks screen returns RESULT_OK for
	 * request code 600.
	 */
	private String orderRemark = "";
	// 当前是否显示自提
	private boolean isCurrentPickupShow = false;
	// 送货费用 
	private Double mDeliveryPrice = 0.0;
	// 配送地址，自提或者是配送
	private String mdeliveryCustomerAddress = "";
	// 收货人手机号码
	private String receiverPhone = "";
	// 已保存地址ID
	private String mReceiverAddressId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates this screen's layout through the base class; every findView lookup below
		// depends on ids in that layout.
		super.onCreateView(R.layout.activity_submit_pre_sale_order);
	}

	@Override
	protected void findWidgets() {
		submitPreSaleOrderBtn = findView(R.id.btn_pre_sale_order_submit);
		mTvRealPrice = findView(R.id.tv_pre_sale_order_real_price_value);
		mallLayout = findView(R.id.ll_pre_sale_order_mall_layout);
		mallNameTxt = findView(R.id.tv_pre_sale_order_mall_name);
		mallAddressTxt = findView(R.id.tv_pre_sale_order_mall_address);
		pickupContactNameEt = findView(R.id.et_pre_sale_order_mall_contact_name);
		pickupTimeLayout = findView(R.id.ll_pre_sale_order_pickup_time_item);
		pickupTimeValueTxt = findView(R.id.tv_pre_sale_order_pickup_time_value);
		deliveryLayout = findView(R.id.ll_pre_sale_order_delivery_layout);
		deliveryNamePhoneTxt = findView(R.id.tv_pre_sale_order_delivery_contact_name_phone);
		deliveryAddressTxt = findView(R.id.tv_pre_sale_order_delivery_address);
		deliveryTimeLayout = findView(R.id.ll_pre_sale_order_delivery_time_item);
		deliveryTimeValueTxt = findView(R.id.tv_pre_sale_order_delivery_time_value);
		orderRG = findView(R.id.rg_order_pre_sale);
		orderDeliveryRB = findView(R.id.rb_order_pre_sale_delivery);
		orderDeliveryLL = findView(R.id.ll_order_pre_sale_delivery_address);
		orderNoDeliveryAddressTV = findView(R.id.tv_no_address);
		orderPickUpRB = findView(R.id.rb_order_pre_sale_pick_up);
		orderPickUpLL = findView(R.id.ll_order_pre_sale_pick_up_address);
		orderRemarksLayout = findView(R.id.ll_pre_sale_order_submit_remarks);
		orderRemarksContentTxt = findView(R.id.tv_pre_sale_order_submit_remarks_content);
		fruitListLayout = findView(R.id.ll_pre_sale_order_fruit_list);		
		priceListGoodsPriceValueTxt = findView(R.id.tv_pre_sale_order_price_list_goods_total_fee);
		priceListGoodsDepositValueTxt = findView(R.id.tv_pre_sale_order_price_list_deposit_fee);
		priceListDeliveryPriceLayout = findView(R.id.ll_pre_sale_order_price_list_delivery_item);
		priceListDeliveryPriceValueTxt = findView(R.id.tv_pre_sale_order_price_list_delivery_fee);
		
		// initComponent checks one of the radio buttons, so when findWidgets has already run, that
		// first check goes through this listener and draws the panels and total.
		orderRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Compares against the button ids instead of constants, so either branch runs only
				// for the two known buttons and any other id is ignored.
				if (checkedId == orderDeliveryRB.getId()) {
					refreshDeliveryViewBySelectDevivery();
				}
				else if (checkedId == orderPickUpRB.getId()) {
					refreshMallViewBySelectPickup();
				}
			}
		});
	}

	@Override
	protected void initComponent() {
		// The bean must be present under "submitShopCartBean", because the lines below dereference
		// it without a null check.
		bean = getIntent().getParcelableExtra("submitShopCartBean");
		
		// Uses the contact name remembered from an earlier pickup order, and falls back to the
		// user's real name when none was saved.
		if(StringUtils.isEmpty(SessionUtils.getContactName()))
			pickupContactNameEt.setText(SessionUtils.getUserRealName());
		else
			pickupContactNameEt.setText( SessionUtils.getContactName());
		
		mallNameTxt.setText(SessionUtils.getMallName());
		mallAddressTxt.setText(SessionUtils.getMallAddress());
		
		// When the cart allows delivery, the delivery instruction is appended to the button's
		// label and delivery becomes the default; otherwise the delivery button is hidden and
		// pickup is checked.
		if (bean.isDelivery()) {
			orderDeliveryRB.setVisibility(View.VISIBLE);
			orderDeliveryRB.append(bean.getDeliveryInstruction());
			orderDeliveryRB.setChecked(true);
		} else {
			orderDeliveryRB.setVisibility(View.GONE);
			orderPickUpRB.setChecked(true);
		}
		
		// The goods total gets a ￥ prefix, while the deposit is shown exactly as the bean supplies
		// it.
		priceListGoodsPriceValueTxt.setText("￥"+bean.getTotalFee());
		priceListGoodsDepositValueTxt.setText(bean.getDepositFee());
		// One selected time backs both rows, so whichever mode is shown displays the same value.
		pickupTimeValueTxt.setText(bean.getSelectTime());
		deliveryTimeValueTxt.setText(bean.getSelectTime());
		
		refreshData();
	}

	@Override
	protected void initListener() {
		orderDeliveryLL.setOnClickListener(this);
		orderRemarksLayout.setOnClickListener(this); 
		submitPreSaleOrderBtn.setOnClickListener(this);
		pickupTimeLayout.setOnClickListener(this);
		deliveryTimeLayout.setOnClickListener(this);
	}

	@Override
	protected void showErrorMessage(Integer errorCode, String errorMessage) {
		super.showErrorMessage(errorCode, errorMessage);
		// Runs after the base handling so the error code can also be checked for an invalid
		// session.
		RuleUtils.checkSessionInValidForResult(this, errorCode);
	}
	 
	/**
	 * 提交预售单成功
	 */
	protected void refreshConfirmPayFinalPay(OrderInfoBean bean) {
		// Opens the payment screen with the returned order info under the "orderInfo" key.
		IntentUtils.startAty(this, PayOrderActivity.class, "orderInfo",bean);
	}
	 
	/**
	 * 刷新选择的时间
	 */
	public void refreshSelectTime(String selectTime)
	{
		// Stores the time in the bean as well as the labels, because submitOrder sends
		// bean.getSelectTime(), not the label text.
		bean.setSelectTime(selectTime);
		pickupTimeValueTxt.setText(selectTime);
		deliveryTimeValueTxt.setText(selectTime);
	}
	
	@SuppressLint("InflateParams")
	private void refreshData() {
		// Clears old rows first so a repeat call does not duplicate goods, and so each row's index
		// matches its goods position.
		fruitListLayout.removeAllViews();
		// An empty goods list only shows a toast, and the list area stays blank.
		if (bean.getGoods().size() == 0) {
			ToastUtils.custom("异常");
		} else {
			for (int pos = 0; pos < bean.getGoods().size(); pos++) {
				addFruitListOneFruit(pos);
			}
		}
	}
	
	private void addFruitListOneFruit(int pos) {
		// Inflated without a parent, then added at index pos; pos equals the current child count
		// because the list was cleared and filled in order.
		View viewGoods = LayoutInflater.from(this).inflate(R.layout.panel_order_good_detail, null);
		fruitListLayout.addView(viewGoods, pos);
		setText(R.id.tv_order_good_name, bean.getGoods().get(pos).getFruitName(), viewGoods);
		setText(R.id.tv_order_good_num, "x" + bean.getGoods().get(pos).getBuyNums(), viewGoods);
		setText(R.id.tv_order_good_unit, bean.getGoods().get(pos).getSpecification(),viewGoods);
		setText(R.id.tv_order_good_price, bean.getGoods().get(pos).getFruitPrice(), viewGoods);

		SmartImageView fruitsImg = viewGoods.findViewById(R.id.siv_my_order_detail_fruits_img);
		fruitsImg.setImageUrl(bean.getGoods().get(pos).getFruitImgUrl(), R.drawable.loading_small, R.drawable.loading_small);
		
		String fruitsDiscountDes = bean.getGoods().get(pos).getDiscountDes();
		TextView fruitsDiscountTv = viewGoods.findViewById(R.id.tv_my_order_detail_discount);
		
		// INVISIBLE rather than GONE keeps the row height the same whether or not a discount text
		// exists.
		if(TextUtils.isEmpty(fruitsDiscountDes)) {
			fruitsDiscountTv.setVisibility(View.INVISIBLE);
			
		} else {
			fruitsDiscountTv.setVisibility(View.VISIBLE);
			fruitsDiscountTv.setText(fruitsDiscountDes);
		}
	}

	/**
	 * Looks up the TextView inside the given row view, not the activity, so each row's ids resolve
	 * within that row.
	 */
	private void setText(int resId, String value, View view) {
		TextView textView = view.findViewById(resId);
		textView.setText(value);
	}

	private void submitOrder() {
		try {
			String transportMethod;
			String name;
			// The branch follows the radio selection tracked by the refresh methods, not the radio
			// buttons directly.
			if (isCurrentPickupShow) {
				//自提
				transportMethod = "自提";
				name = pickupContactNameEt.getText().toString().trim();
				
				// Pickup orders send empty address, phone and address id, so values left over from
				// an earlier delivery choice are not submitted.
				mdeliveryCustomerAddress = "";
				receiverPhone = "";
				mReceiverAddressId = "";
				
				// Anything these checks throw lands in the catch at the end, whose message is
				// toasted, and no request is sent.
				RuleUtils.checkEmpty(name, "请输入联系人姓名");
				RuleUtils.checkContactNameInput(name);
				
				//记录用户此次填的联系人 名字
				SessionUtils.putContactName(name);
				
			} else {
				//配送
				transportMethod = "配送";
				// Delivery requires an address chosen elsewhere and kept in the session; with no
				// name, the user is told to choose one and nothing is submitted.
				name = SessionUtils.getDeliveryName();
				
				if(StringUtils.isEmpty(name))
				{
					ToastUtils.custom("请选择配送地址");
					return;
				}
				
				// Address, phone and address id are read from the session at submit time, so they
				// match whatever was last stored there.
				mdeliveryCustomerAddress = SessionUtils.getDeliveryAddress();
				receiverPhone = SessionUtils.getDeliveryPhone();
				mReceiverAddressId = SessionUtils.getDeliveryAddressId();
			}
			 
			//校验通过后提交订单
			ProxyUtils.getHttpProxy().confirmPayFinalPay(this,SessionUtils.getSession(), SessionUtils.getCurrentOrderId(), 
							orderRemark, name, bean.getSelectTime(), transportMethod, mdeliveryCustomerAddress, 
									receiverPhone,mReceiverAddressId, "true");
			
		} catch (Exception e) {
			// Any exception in validation or while building the request becomes a toast with its
			// message.
			ToastUtils.custom(e.getMessage());
		}
	}
	

	/**
	 * 选择配送{
	 * 刷新配送
	 * }
	 */
	private void  refreshDeliveryViewBySelectDevivery()
	{
		// Marks delivery as the active mode for submitOrder and shows the delivery panels and fee
		// row.
		isCurrentPickupShow = false;
		orderDeliveryLL.setVisibility(View.VISIBLE);
		orderPickUpLL.setVisibility(View.GONE);
		deliveryLayout.setVisibility(View.VISIBLE);
		mallLayout.setVisibility(View.GONE);
		priceListDeliveryPriceLayout.setVisibility(View.VISIBLE);
		// Free shipping forces the fee to 0; otherwise the bean's shipping cost string is parsed.
		if(bean.isFreeShippingCost())
		{
			mDeliveryPrice = 0.0;
		}
		else
		{
			mDeliveryPrice = Double.parseDouble(bean.getShippingCost());
		}
		priceListDeliveryPriceValueTxt.setText("￥"+MathUtils.saveTwoDecimalToStr(mDeliveryPrice));
		// Example: real price "50.5" and shipping "8" give 58.5, shown as two decimals. A
		// non-numeric string throws NumberFormatException from parseDouble.
		Double sumMoney = Double.parseDouble(bean.getRealPrice()) + mDeliveryPrice;  
		mTvRealPrice.setText(MathUtils.saveTwoDecimalToStr(sumMoney));
	}

	/**
	 * 选择商场自提{
	 * 刷新自提
	 * }
	 */
	private void  refreshMallViewBySelectPickup()
	{
		// Marks pickup as the active mode, hides every delivery view including the fee row, and
		// shows the mall panel.
		isCurrentPickupShow = true;
		orderDeliveryLL.setVisibility(View.GONE);
		orderPickUpLL.setVisibility(View.VISIBLE);
		deliveryLayout.setVisibility(View.GONE);
		mallLayout.setVisibility(View.VISIBLE);
		priceListDeliveryPriceLayout.setVisibility(View.GONE);
		// With pickup no fee is added, so the total is the real price alone.
		Double sumMoney = Double.parseDouble(bean.getRealPrice());
		mTvRealPrice.setText(MathUtils.saveTwoDecimalToStr(sumMoney));
	}
	
	@Override
	public void onClick(View v) {
		// Each clickable area registered in initListener maps to one case; other ids fall through
		// to default.
		switch (v.getId()) {
		case R.id.ll_order_pre_sale_delivery_address:
			//选择配送地址
			IntentUtils.startAty(this, ManageAddressActivity.class, ParamUtils.build()
					.put("mallId", SessionUtils.getMallId())
					.put("rowId",SessionUtils.getDeliveryAddressId()).create());
			break;
		case R.id.ll_pre_sale_order_pickup_time_item:
			//选择自提时间
			DialogUtils.showChangeTimeDialog(this, bean,"选择自提时间");
			break;
		case R.id.ll_pre_sale_order_delivery_time_item:
			//选择配送时间
			DialogUtils.showChangeTimeDialog(this, bean,"选择配送时间");
			break;
		case R.id.ll_pre_sale_order_submit_remarks:
			//编辑订单备注
			String remarksContent = orderRemarksContentTxt.getText().toString()
					.trim();
			// Request code 600 must match the case in onActivityResult, or the edited remark is
			// dropped.
			IntentUtils.startAtyForResult(this, SubmitOrderRemarksActivity.class,
					"content", remarksContent,
					600);
			break;
		case R.id.btn_pre_sale_order_submit:
			//提交订单
			submitOrder();
			break;
		default:
			break;
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled; a cancelled remarks screen keeps the previous
		// remark.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 600:
				// The remark is stored for submission and also shown on screen.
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
		// The address is re-read from the session on every resume, so values stored while this
		// screen was hidden appear when it returns.
		setDeliveryNameAndAddress();
		super.onResume();
	}
	
	/**
	 * 设置填写的收货人和收货地址
	 */
	private void setDeliveryNameAndAddress()
	{
		String deliveryName =  SessionUtils.getDeliveryName();
		String deliveryPhone = SessionUtils.getDeliveryPhone();
		String deliveryAddress = SessionUtils.getDeliveryAddress();
		
		// All three of name, phone and address must be non-empty; if any is missing, the "no
		// address" hint appears and the fields are blanked.
		if(StringUtils.isNotEmpty(deliveryName) && StringUtils.isNotEmpty(deliveryPhone) && StringUtils.isNotEmpty(deliveryAddress))
		{
			//有地址则不显示无地址提示
			//设置收货地址
			orderNoDeliveryAddressTV.setVisibility(View.GONE);
			// Name and phone share one line, joined by a comma, for example "Li,138…".
			deliveryNamePhoneTxt.setText(deliveryName + "," + deliveryPhone);
			deliveryAddressTxt.setText(deliveryAddress);
		}
		else
		{
			//设置默认收货地址为空
			
			orderNoDeliveryAddressTV.setVisibility(View.VISIBLE);
			deliveryNamePhoneTxt.setText("");
			deliveryAddressTxt.setText("");
		}
	}
}
