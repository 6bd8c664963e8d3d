/*
 * Shows the signed-in user's orders in a paged, pull-to-refresh list, filtered by an order status
 * picked from a drop-down popup under the title. The base activity's hooks find the widgets,
 * attach listeners, and build the adapter and the popup. asyncRetrive sends the current page and
 * the title text as the filter to the HTTP proxy, and the refresh methods handle the data that
 * comes back. pageIndex and loadingMore are shared by refresh, load-more and error handling: page
 * 1 replaces the list, later pages append, and a failed later page is given back. Each row builds
 * its own fruit lines and action buttons. The buttons start the payment, cancel or evaluation
 * flows, and their results or a String event on the bus reload page 1.
 */
package com.zalbetro.fruit.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.pay.OrderInfoBean;
import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.IntentUtils;
import com.zalbetro.fruit.app.base.tools.ProxyUtils;
import com.zalbetro.fruit.app.base.tools.RuleUtils;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.service.entity.FruitGoodsInfoBean;
import com.zalbetro.fruit.app.service.entity.MyOrderListBean;
import com.zalbetro.fruit.app.service.entity.SubmitShopingCartBean;
import com.zalbetro.fruit.app.ui.adapter.BaseQuickAdapter;
import com.zalbetro.fruit.app.ui.adapter.BaseViewHolder;
import com.zalbetro.fruit.app.ui.base.BaseActivity;
import com.zalbetro.fruit.app.ui.widget.FancyButton;
import com.zalbetro.fruit.app.ui.widget.SmartImageView;
import com.zalbetro.fruit.app.ui.widget.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

// 我的订单
public class MyOrderListActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	/**
	 * Pull-to-refresh and load-more are both enabled on this list in initComponent, and this
	 * activity serves as its listener for both.
	 */
	private XListView mOrderXList;
	/**
	 * One-based page sent with each request; refreshMyOrdersList replaces the list when it is 1
	 * and appends for any higher page.
	 */
	private int pageIndex = 1;
	/** Set from a load-more until its page arrives, so that its failure gives the page back. */
	private boolean loadingMore;
	/**
	 * The title's text is also the status filter: asyncRetrive sends it to the server, and onClick
	 * compares it with the popup entries.
	 */
	private TextView mOrderListTitleTv;
	private BaseQuickAdapter<MyOrderListBean.OrderBean> mOrderAdapter;
	/**
	 * These fruit-row fields point only at the row inflated most recently;
	 * findMyOrderFruitsWidgets repoints them for each fruit, so they are valid only within one
	 * loop pass in convert.
	 */
	private TextView mOrderFruitsName;
	private TextView mOrderFruitsPrice;
	private TextView mOrderBuyNums;
	private SmartImageView mOrderFruitsImg;
	private PopupWindow mOrderStatusPopWindow;
	private View mOrderListTopView;
	private TextView mAllOrderTv;
	private TextView mWaitingPayOrderTv;
	private TextView mTakingGoodsOrderTv;
	private TextView mFinishedOrderTv;
	private TextView mCancledOrderTv;
	/**
	 * The title's width is measured on the first tap and then reused, with the flag below making
	 * sure it is measured only once.
	 */
	private int mOrderStatusListWidth;
	private boolean isGetOrderStatusListWidth = false;
	private View mOrderFruitsView;
	private TextView mOrderDiscountDes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_my_order_list);
	}

	@Override
	protected void findWidgets() {
		mOrderListTitleTv = findView(R.id.tv_my_order_list_title);
		mOrderXList = findView(R.id.xlv_order);
		findOrderListTopViewWidgets();
	}

	@SuppressLint("InflateParams")
	private void findOrderListTopViewWidgets() {
		// Inflated with no parent because it becomes the popup's content and never sits in the
		// activity's own layout.
		mOrderListTopView = getLayoutInflater().inflate(
				R.layout.panel_order_top_view, null);
		mAllOrderTv = mOrderListTopView.findViewById(R.id.tv_all_order);
		mWaitingPayOrderTv = mOrderListTopView.findViewById(R.id.tv_wait_pay);
		mTakingGoodsOrderTv = mOrderListTopView.findViewById(R.id.tv_wait_take_goods);
		mFinishedOrderTv = mOrderListTopView.findViewById(R.id.tv_finish);
		mCancledOrderTv = mOrderListTopView.findViewById(R.id.tv_cancle);
	}

	@Override
	protected void initListener() {
		initOrderListTopViewListener();
		mOrderListTitleTv.setOnClickListener(this);
		
		// 设置ListView的上拉刷新,下拉加载和点击事件
		mOrderXList.setXListViewListener(this);
		mOrderXList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MyOrderListBean.OrderBean orderBean = (MyOrderListBean.OrderBean) parent.getAdapter().getItem(position);
	
				SessionUtils.putCurrentOrderId(orderBean.getOrderId());
				
				IntentUtils.startAty(MyOrderListActivity.this,
						MyOrderDetailActivity.class);

			}

		});

	}

	private void initOrderListTopViewListener() {
		mAllOrderTv.setOnClickListener(this);
		mWaitingPayOrderTv.setOnClickListener(this);
		mTakingGoodsOrderTv.setOnClickListener(this);
		mFinishedOrderTv.setOnClickListener(this);
		mCancledOrderTv.setOnClickListener(this);
	}

	@Override
	protected void initComponent() {
		mOrderXList.setPullRefreshEnable(true);
		mOrderXList.setPullLoadEnable(true);
		mOrderXList.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), false, true));
		
		initAdapter();
		
		initOrderStatusPopWindow();
	}
	
	private void initOrderStatusPopWindow() {
		// The popup is not focusable, but with a background drawable and outside touch turned on,
		// a tap outside it dismisses it.
		mOrderStatusPopWindow = new PopupWindow(mOrderListTopView,
				WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, false);
		mOrderStatusPopWindow.setBackgroundDrawable(new BitmapDrawable());
		mOrderStatusPopWindow.setOutsideTouchable(true);
		
		// This listener restores full brightness whichever way the popup closes: a tap outside or
		// dismissPopupWindow after an entry is picked.
		mOrderStatusPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				setPopWindowBackgroundBright();
			}

		});
	}
	
	private void setPopWindowBackgroundBright() {
		WindowManager.LayoutParams params = getWindow().getAttributes();   
		params.alpha=1.0f;  
		getWindow().setAttributes(params); 
	}
	
	/**
	 * Alpha 0.6 dims the whole activity window behind the popup until the dismiss listener sets it
	 * back to 1.0.
	 */
	private void setPopWindowBackgroundDim() {
		WindowManager.LayoutParams params = getWindow().getAttributes();   
		params.alpha=0.6f;  
		getWindow().setAttributes(params); 
	}
	
	/**
	 * The guard makes this harmless when the popup was never built or is already closed.
	 */
	private void dismissPopupWindow() {
		if(mOrderStatusPopWindow != null && mOrderStatusPopWindow.isShowing()) {
			mOrderStatusPopWindow.dismiss();
		}
	}

	private void initAdapter() {
		mOrderAdapter = new BaseQuickAdapter<MyOrderListBean.OrderBean>(
				this, mOrderXList, R.layout.item_my_order) {

			public void convert(int positon, BaseViewHolder helper,
					final MyOrderListBean.OrderBean item ) {

				 helper.setText(R.id.tv_my_order_time, item.getOrderTime());
				 // Statuses that still need the user to act are shown in red, and every other
				 // status in gray.
				 if("未付款".equals(item.getOrderStatus()) || "待付尾款".equals(item.getOrderStatus())  || "待提货".equals(item.getOrderStatus())) {
					 helper.setTextColor(R.id.tv_my_order_status, getResources().getColor(R.color.font_red));
				 }else {
					 helper.setTextColor(R.id.tv_my_order_status, getResources().getColor(R.color.font_gray));
				 }
				 helper.setText(R.id.tv_my_order_status, item.getOrderStatus());
				 // Row views are recycled, so every branch sets both the label's visibility and
				 // the value text to leave nothing from an earlier item. A pre-sale order awaiting
				 // its final payment takes priority and shows its final-pay time in the label.
				 // Delivery shows a fixed home-delivery text. Self-pickup shows the pickup code
				 // only when one exists, and any other case blanks both views.
				 if(item.isPreSaleOrder() && item.getOrderStatus().equals("待付尾款")) {
					 helper.showOrGoneView(R.id.tv_my_order_code_tip, true);
					 helper.setText(R.id.tv_my_order_code_tip, item.getFinalPayTime());
					 helper.setText(R.id.tv_my_order_code_value, "");
				 }else if(!TextUtils.isEmpty(item.getDeliveryType()) && item.getDeliveryType().equals("配送")) {
					 helper.showOrGoneView(R.id.tv_my_order_code_tip, false);
					 helper.setText(R.id.tv_my_order_code_value, "送货上门");
				 }else if(!TextUtils.isEmpty(item.getVerifyCode()) && !TextUtils.isEmpty(item.getDeliveryType())&& item.getDeliveryType().equals("自提")) {
					 helper.showOrGoneView(R.id.tv_my_order_code_tip, true);
					 helper.setText(R.id.tv_my_order_code_tip, "提货码: ");
					 helper.setText(R.id.tv_my_order_code_value, item.getVerifyCode());
				 }else {
					 helper.showOrGoneView(R.id.tv_my_order_code_tip, false);
					 helper.setText(R.id.tv_my_order_code_value, "");
				 }
				 // Pre-sale orders show the pay-fee text with its leading label grayed and the
				 // price tip hidden; other orders show the tip and the total price.
				 if(item.isPreSaleOrder()) {
					 SpannableStringBuilder spanBuilder = new SpannableStringBuilder(item.getPayFee());
					 Matcher matcher = Pattern.compile("\\d+").matcher(spanBuilder);  
					 if(matcher.find() && matcher.start() > 1) {
						 // Colours the text before the first run of digits gray, stopping one
						 // character short of it. For "定金¥30" the digits start at 3, so the span
						 // is [0, 2) and covers "定金", while "¥30" keeps its own colour. Digits at
						 // 0 or 1 leave no such text, and the fee keeps its own colour.
						 spanBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_gray)), 0, matcher.start() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					 }
					 helper.showOrGoneView(R.id.tv_my_order_price_value_tip, false);
					 ((TextView) helper.getView(R.id.tv_my_order_price_value)).setText(spanBuilder);
				 }else {
					 helper.showOrGoneView(R.id.tv_my_order_price_value_tip, true);
					 helper.setText(R.id.tv_my_order_price_value, item.getTotalPrice());
				 }
				  List<FruitGoodsInfoBean> orderFruitsList = item.getFruits();
				  
				  // Recycled rows still hold the fruit views of their previous item, so the
				  // container is emptied first or the lines would pile up on each bind.
				  helper.removeViewsInLinearLayout(R.id.ll_my_order_fruits_container);
				  for (int i = 0; i < orderFruitsList.size(); i++) {
					  
					  // Inflates a fresh fruit row and repoints the fruit-row fields at it, which
					  // must happen before those fields are filled below.
					  findMyOrderFruitsWidgets(mContext, R.layout.item_my_order_fruits);
					  
					  FruitGoodsInfoBean goodsInfoBean = orderFruitsList.get(i);
					  // INVISIBLE rather than GONE keeps the space of the empty discount line, so
					  // rows with and without a discount keep the same layout.
					  if(StringUtils.isEmpty(goodsInfoBean.getDiscountDes())) {
						  mOrderDiscountDes.setVisibility(View.INVISIBLE);
					  }else {
						  mOrderDiscountDes.setVisibility(View.VISIBLE);
						  mOrderDiscountDes.setText(goodsInfoBean.getDiscountDes());
					  }
					  mOrderFruitsName.setText(goodsInfoBean.getFruitName());
					  mOrderFruitsPrice.setText(goodsInfoBean.getFruitPrice());
					  mOrderBuyNums.setText(goodsInfoBean.getBuyNums());
					  mOrderFruitsImg.setImageUrl(goodsInfoBean.getFruitImgUrl(),
								R.drawable.loading_small, R.drawable.loading_small);
					  // Ids are the fruit's index within this row, so they run 0..n-1 and repeat
					  // across rows.
					  mOrderFruitsView.setId(i);
					  helper.addViewsInLinearLayout(R.id.ll_my_order_fruits_container,
								mOrderFruitsView);
					  
				  }
				  
				  
				  // The button container is emptied for the same reason as the fruit container
				  // above.
				  helper.removeViewsInLinearLayout(R.id.ll_order_button);
				  
				  if (item.getButtons() != null && item.getButtons().size() > 0) {
					  // Final copies let each button's listener keep the id, name and flag of the
					  // order it was built for.
					  final String orderId = item.getOrderId();
					  for (int j = 0; j < item.getButtons().size(); j++) {
						final String buttonName = item.getButtons().get(j).getButtonName();
						final String buttonFlag = item.getButtons().get(j).getButtonFlag();
						View orderButtonView = View.inflate(mContext, R.layout.panel_order_list_button, null);
						FancyButton orderButton = orderButtonView.findViewById(R.id.fancybtn_order_list_button);
						orderButton.setText(""+ buttonName);
						// Payment actions are styled red and cancel or evaluate gray; any other
						// button name keeps the layout's default look.
						if("付款".equals(buttonName)) {
							setButtonColorRed(orderButton);
						}else if("取消".equals(buttonName)) {
							setButtonColorGray(orderButton);
						}else if("付定金".equals(buttonName)) {
							setButtonColorRed(orderButton);
						}else if("付尾款".equals(buttonName)) {
							setButtonColorRed(orderButton);
						}else if("评价".equals(buttonName)) {
							setButtonColorGray(orderButton);
						}
						orderButton.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The order id goes into the session before any action, as a row
								// click does. The cancel and evaluation screens get no id in their
								// intent.
								SessionUtils.putCurrentOrderId(orderId);
								
								if("付款".equals(buttonName)) {
									payOrdinaryOrder(orderId);
								}else if("取消".equals(buttonName)) {
									// 取消订单跳转到取消订单界面
									IntentUtils.startAtyForResult(MyOrderListActivity.this, CancelOrderActivity.class, 2);
								}else if("付定金".equals(buttonName)) {
									payPreSaleOrderDepositFee(orderId);
								}else if("付尾款".equals(buttonName)) {
									// A flag of "0" first opens the pre-sale submit screen through
									// submitPreSaleOrderFinalPay; any other value pays the final
									// amount directly.
									if(buttonFlag.equals("0")) {
										submitPreSaleOrderFinalPay(orderId);
									}else {
										// 付尾款
										payPreSaleFinalPay(orderId);
									}
									
								}else if("评价".equals(buttonName)) {
									IntentUtils.startAtyForResult(MyOrderListActivity.this, MyEvaluationActivity.class, 1);
								}
									 
							}
						});
						helper.addViewsInLinearLayout(R.id.ll_order_button,
								orderButtonView);
					  }
				  }
			}

		};
		// 给ListViewItem设置Adapter
		mOrderXList.setAdapter(mOrderAdapter);
	}
	
	private void setButtonColorRed(FancyButton orderButton) {
		orderButton.setTextColor(getResources().getColor(R.color.font_white));
		orderButton.setBorderColor(getResources().getColor(R.color.btn_red_default));
		orderButton.setBackgroundColor(getResources().getColor(R.color.btn_red_default));
		orderButton.setFocusBackgroundColor(getResources().getColor(R.color.btn_red_focus));
	}
	
	private void setButtonColorGray(FancyButton orderButton) {
		orderButton.setTextColor(getResources().getColor(R.color.font_gray));
		orderButton.setBorderColor(getResources().getColor(R.color.font_light_gray));
		orderButton.setBackgroundColor(getResources().getColor(R.color.bg_content));
		orderButton.setFocusBackgroundColor(getResources().getColor(R.color.font_light_gray));
	}
	
	// 付款
	private void payOrdinaryOrder(String orderId) { 
		ProxyUtils.getHttpProxy().refreshPayOrder(this, SessionUtils.getSession(), orderId);
	}
	
	/**
	 * The ordinary, deposit and final-payment requests all end in payOrder with the order info
	 * they receive.
	 */
	protected void refreshPayOrdinaryOrder(OrderInfoBean params) {
		payOrder(params);
	}
	
	private void payOrder(OrderInfoBean params) {
		// 跳转到付款界面
		IntentUtils.startAty(MyOrderListActivity.this, PayOrderActivity.class, "orderInfo", params);
		// The list closes once the payment screen starts, so coming back later creates it anew and
		// loads from page 1.
		finish();
	}
	
	// pay预售定金
	private void payPreSaleOrderDepositFee(String orderId) { 
		ProxyUtils.getHttpProxy().payPreSaleDepositFee(this, SessionUtils.getSession(), orderId);
	}
	
	protected void refreshPayPreSaleDepositFee(OrderInfoBean payDepositFee) {
		payOrder(payDepositFee);
	}
	
	// 付尾款提交订单
	private void submitPreSaleOrderFinalPay(String orderId) { 
		ProxyUtils.getHttpProxy().submitPreSaleFinalPay(this, SessionUtils.getSession(), orderId);
	}
	
	/**
	 * Unlike payOrder, this leaves the list open under the submit screen.
	 */
	protected void refreshSubmitPreSaleFinalPay(SubmitShopingCartBean params) {
		// 跳转到提交订单界面
		IntentUtils.startAty(MyOrderListActivity.this, SubmitPreSaleOrderActivity.class, "submitShopCartBean", params);
	}
	
	// 付尾款
	private void payPreSaleFinalPay(String orderId) { 
		ProxyUtils.getHttpProxy().payPayFinalPay(this, SessionUtils.getSession(), orderId);
	}
	
	protected void refreshPayPayFinalPay(OrderInfoBean payFinalPay) {
		payOrder(payFinalPay);
	}
	
	
	/**
	 * Each call creates a new fruit row; the views it replaces stay in the containers they were
	 * added to.
	 */
	private void findMyOrderFruitsWidgets(Context context, int layoutId) {
		mOrderFruitsView = View.inflate(context, R.layout.item_my_order_fruits, null);
		mOrderDiscountDes = mOrderFruitsView.findViewById(R.id.tv_my_order_discount_des);
		mOrderFruitsName = mOrderFruitsView.findViewById(R.id.tv_my_order_fruits_name);
		mOrderFruitsPrice = mOrderFruitsView.findViewById(R.id.tv_my_order_fruits_price);
		mOrderBuyNums = mOrderFruitsView.findViewById(R.id.tv_my_order_buy_nums);
		mOrderFruitsImg = mOrderFruitsView.findViewById(R.id.siv_my_order_fruits_img);
	}

	@Override
	protected void excuteOther() {
		// Registering lets refreshEvent receive String events; onDestroy unregisters.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void asyncRetrive() {
		// The filter is the title's display text, so an unchanged title repeats the same query.
		ProxyUtils.getHttpProxy().getMyOrdersList(this, SessionUtils.getSession(), Integer.toString(pageIndex),
						mOrderListTitleTv.getText().toString());
	}

	protected void refreshMyOrdersList(MyOrderListBean orderListBean) {
		// Cleared on success so that a later error does not give back a page that already arrived.
		loadingMore = false;
		// A refresh sets page 1 and its result replaces the list; a load-more moves to page 2 and
		// its result is appended.
		if (pageIndex == 1) {
			mOrderAdapter.pullRefresh(orderListBean.getOrderList());
		} else {
			mOrderAdapter.pullLoad(orderListBean.getOrderList());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void showErrorMessage(Integer errorCode, String errorMessage) {
		super.showErrorMessage(errorCode, errorMessage);
		// A failed later page is asked for again by the next load.
		if (loadingMore && pageIndex > 1) {
			// For example, a load-more moves pageIndex from 2 to 3; if that request fails it
			// returns to 2, and the next load-more asks for 3 again. The > 1 check keeps the index
			// from falling below 1.
			pageIndex--;
		}
		loadingMore = false;
		RuleUtils.checkSessionInValidForResult(MyOrderListActivity.this, errorCode);
		RuleUtils.checkListViewNoFirstData(mOrderXList, errorCode, errorMessage);
		RuleUtils.checkListViewNoMoreData(mOrderXList, errorCode);
	}

	@Override
	public void onRefresh() {
		// loadingMore is left unset here, so a failed refresh keeps pageIndex at 1.
		pageIndex = 1;
		asyncRetrive();
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request is made, and given back if it fails.
		pageIndex++;
		loadingMore = true;
		asyncRetrive();
	}

	@Subcriber
	public void refreshEvent(String refreash) {
		// The list is emptied at once, before page 1 arrives, whatever String was posted.
		mOrderAdapter.clearList();
		pageIndex = 1;
		asyncRetrive();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK reloads page 1; the request code (1 for evaluation, 2 for cancel) is not
		// checked.
		if(resultCode == Activity.RESULT_OK) {
			pageIndex = 1;
			asyncRetrive();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_my_order_list_title:
			// The width is read on the first tap, after layout, then fixed on the title so that
			// new title text cannot resize it, and given to the popup so both line up.
			if(!isGetOrderStatusListWidth) {
				mOrderStatusListWidth = v.getWidth();
				mOrderListTitleTv.setWidth(mOrderStatusListWidth);
				mOrderStatusPopWindow.setWidth(mOrderStatusListWidth);
				isGetOrderStatusListWidth = true;
			}
			mOrderStatusPopWindow.showAsDropDown(v);
			setPopWindowBackgroundDim();
			// The entry whose text matches the current title is shown in the action-bar colour,
			// and the other four in black.
			if(mOrderListTitleTv.getText().equals(mAllOrderTv.getText())) {
				mAllOrderTv.setTextColor(getResources().getColor(R.color.bg_actionbar));
				mWaitingPayOrderTv.setTextColor(getResources().getColor(R.color.font_black));
				mTakingGoodsOrderTv.setTextColor(getResources().getColor(R.color.font_black));
				mFinishedOrderTv.setTextColor(getResources().getColor(R.color.font_black));
				mCancledOrderTv.setTextColor(getResources().getColor(R.color.font_black));
			}else if(mOrderListTitleTv.getText().equals(mWaitingPayOrderTv.getText())) {
				mAllOrderTv.setTextColor(getResources().getColor(R.color.font_black));
				mWaitingPayOrderTv.setTextColor(getResources().getColor(R.color.bg_actionbar));
				mTakingGoodsOrderTv.setTextColor(getResources().getColor(R.color.font_black));
				mFinishedOrderTv.setTextColor(getResources().getColor(R.color.font_black));
				mCancledOrderTv.setTextColor(getResources().getColor(R.color.font_black));
			}else if(mOrderListTitleTv.getText().equals(mTakingGoodsOrderTv.getText())) {
				mAllOrderTv.setTextColor(getResources().getColor(R.color.font_black));
				mWaitingPayOrderTv.setTextColor(getResources().getColor(R.color.font_black));
				mTakingGoodsOrderTv.setTextColor(getResources().getColor(R.color.bg_actionbar));
				mFinishedOrderTv.setTextColor(getResources().getColor(R.color.font_black));
				mCancledOrderTv.setTextColor(getResources().getColor(R.color.font_black));
			}else if(mOrderListTitleTv.getText().equals(mFinishedOrderTv.getText())) {
				mAllOrderTv.setTextColor(getResources().getColor(R.color.font_black));
				mWaitingPayOrderTv.setTextColor(getResources().getColor(R.color.font_black));
				mTakingGoodsOrderTv.setTextColor(getResources().getColor(R.color.font_black));
				mFinishedOrderTv.setTextColor(getResources().getColor(R.color.bg_actionbar));
				mCancledOrderTv.setTextColor(getResources().getColor(R.color.font_black));
			}else if(mOrderListTitleTv.getText().equals(mCancledOrderTv.getText())) {
				mAllOrderTv.setTextColor(getResources().getColor(R.color.font_black));
				mWaitingPayOrderTv.setTextColor(getResources().getColor(R.color.font_black));
				mTakingGoodsOrderTv.setTextColor(getResources().getColor(R.color.font_black));
				mFinishedOrderTv.setTextColor(getResources().getColor(R.color.font_black));
				mCancledOrderTv.setTextColor(getResources().getColor(R.color.bg_actionbar));
			}
			
			break;
		case R.id.tv_all_order:
		case R.id.tv_wait_pay:
		case R.id.tv_wait_take_goods:
		case R.id.tv_finish:
		case R.id.tv_cancle:
			dismissPopupWindow();
			// Choosing the filter already in use only closes the popup. Otherwise the page resets,
			// the list empties, and the new title text becomes the filter for the fetch.
			if(!mOrderListTitleTv.getText().equals(((TextView)v).getText())) {
				pageIndex = 1;
				mOrderAdapter.clearList();
				mOrderListTitleTv.setText(((TextView)v).getText().toString());
				asyncRetrive();
			}
			break;

		default:
			break;
		}
	}

}
