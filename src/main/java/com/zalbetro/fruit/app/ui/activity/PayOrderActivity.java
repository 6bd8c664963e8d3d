/*
 * Payment screen for an order passed in the launching intent. It shows the order number, the total
 * and one row per description item, and lets the user pick one of two pay ways with check boxes.
 * The chosen way is saved in the session so the next visit preselects it, and payOrder reads that
 * saved way to choose WeiXinPayService or AlipayService. The Alipay path reports back through
 * mHandler, where the result status picks the success, pending or failure message. Both back paths
 * open the order list and call closeSeries with MainActivity.
 */
package com.zalbetro.fruit.app.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.AlipayService;
import com.alipay.sdk.pay.OrderInfoBean;
import com.alipay.sdk.pay.PayResult;
import com.zalbetro.fruit.app.FruitApplication;
import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.IntentUtils;
import com.zalbetro.fruit.app.base.tools.RuleUtils;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.base.tools.ToastUtils;
import com.zalbetro.fruit.app.ui.base.BaseActivity;
import com.zalbetro.fruit.app.ui.widget.FancyButton;
import com.zalbetro.fruit_weixin_pay.WeiXinPayService;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class PayOrderActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTvOrderNumber;
	private LinearLayout mLlOrderDetail;
	private TextView mTvOrderMoney;
	private FancyButton btnOrderSubmit;
	private CheckBox chPayAlipay;
	private CheckBox chPayWeixin;
	private OrderInfoBean bean;
	/**
	 * Message codes for mHandler: SDK_PAY_FLAG carries the pay result string, and SDK_CHECK_FLAG
	 * carries a check result that is shown as a toast.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	final IWXAPI msgApi = WXAPIFactory
			.createWXAPI(this, null);
	/**
	 * Session pay-way code stored for the WeChat box; the Alipay box stores 2.
	 */
	private static final int WEIXIN_PAY = 0x01;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// msg.obj must be the raw result string; PayResult parses it, and its status picks
				// the branch below.
				PayResult payResult = new PayResult((String) msg.obj);

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功

				if (TextUtils.equals(resultStatus, "9000")) {

					ToastUtils.custom("支付成功");
					IntentUtils.startAty(PayOrderActivity.this,
							SubmitOrderSuccesActivity.class);
					// The success screen has already been started, so if closeSeries throws, only
					// this screen is finished.
					try {
						FruitApplication.closeSeries(MainActivity.class);
					} catch (Exception e) {
						finish();
					}

				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						ToastUtils.custom("支付结果确认中");

					} else {
						// 其他值就判断为支付失败
						ToastUtils.custom("支付失败");
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(PayOrderActivity.this,
						"检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			default:
				break;
			}
		}
	};

	@Override
	public void onBackClick(View v) {
		// Neither back path calls the default back handling; both open the order list and then
		// call closeSeries.
		IntentUtils.startAty(this, MyOrderListActivity.class);
		FruitApplication.closeSeries(MainActivity.class);
	}

	@Override
	public void onBackPressed() {
		IntentUtils.startAty(this, MyOrderListActivity.class);
		FruitApplication.closeSeries(MainActivity.class);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_pay_order);
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btn_order_submit:
			payOrder();
			break;
		default:
			break;
		}
	}

	private void setOrderValue(final OrderInfoBean bean) {
		// The bean is kept for payOrder, which hands it to whichever pay service is chosen.
		this.bean = bean;
		mTvOrderNumber.setText(bean.getOrderNo());
		mTvOrderMoney.setText(bean.showTotalFee());
		orderList(bean.getOrderDes());

	}

	@Override
	protected void excuteOther() {
		// Restores the last saved pay way by checking its box; any other value leaves both boxes
		// unchecked.
		switch (SessionUtils.getPayWay()) {
		case WEIXIN_PAY:
			chPayWeixin.setChecked(true);
			break;
		case 2:
			chPayAlipay.setChecked(true);
			break;
		default:
			break;
		}

		// The order comes from the "orderInfo" extra, and setOrderValue reads its fields at once,
		// so the extra must be present.
		OrderInfoBean orderInfoBean = (OrderInfoBean) getIntent()
				.getParcelableExtra("orderInfo");
		setOrderValue(orderInfoBean);
	}

	@Override
	protected void initListener() {
		btnOrderSubmit.setOnClickListener(this);
		chPayWeixin
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(final CompoundButton buttonView,
							final boolean isChecked) {
						// Checking one box saves its pay way and unchecks the other box; the other
						// box's listener then sees false and does nothing, so the two listeners
						// never loop.
						setChecked(chPayAlipay, isChecked, WEIXIN_PAY);
					}
				});

		chPayAlipay
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(final CompoundButton buttonView,
							final boolean isChecked) {

						setChecked(chPayWeixin, isChecked, 2);
					}
				});

	}

	private void setChecked(final CheckBox checkBox, final boolean isChecked, final int payway) {
	
		// Only a check acts here; unchecking a box leaves the saved pay way as it was.
		if (isChecked) {
			SessionUtils.putPayWay(payway);
			checkBox.setChecked(false);
		}
	}

	@SuppressLint("InflateParams")
	private void orderList(final String des) {

		// Each comma-separated item becomes its own row, inserted at index i so the rows keep the
		// string's order; for example, "apples x2,pears x1" gives two rows.
		String[] dess = des.split(",");

		for (int i = 0; i < dess.length; i++) {
			TextView tView = (TextView) LayoutInflater.from(this).inflate(
					R.layout.panel_order_detail, null);
			tView.setText(dess[i]);
			mLlOrderDetail.addView(tView, i);
		}
	}

	@Override
	protected void findWidgets() {
		mTvOrderNumber = findView(R.id.order_number);
		mLlOrderDetail = findView(R.id.ll_order_detail);
		mTvOrderMoney = findView(R.id.tv_submit_money);
		btnOrderSubmit = findView(R.id.btn_order_submit);
		chPayAlipay = findView(R.id.ch_pay_alipay);
		chPayWeixin = findView(R.id.ch_pay_weixin);

	}

	protected void payOrder() {

		// 判断支付方式
		// The stored pay way is the checked box's; with no box checked nothing is paid.
		if (!chPayWeixin.isChecked() && !chPayAlipay.isChecked()) {
			ToastUtils.custom("请选择支付方式");
			return;
		}
		// Any saved way other than WEIXIN_PAY goes to Alipay, whose result arrives in mHandler.
		if (SessionUtils.getPayWay() == WEIXIN_PAY) {
			WeiXinPayService wxService = new WeiXinPayService(this, msgApi);
			wxService.pay(bean);
		} else {
			AlipayService payService = new AlipayService(this, mHandler);
			payService.pay(bean);
		}
	}

	@Override
	protected void showErrorMessage(final Integer errorCode, final String errorMessage) {
		super.showErrorMessage(errorCode, errorMessage);
		// After the base error display, the error code is also handed to
		// RuleUtils.checkSessionInValidForResult along with this screen.
		RuleUtils.checkSessionInValidForResult(this, errorCode);
	}

}
