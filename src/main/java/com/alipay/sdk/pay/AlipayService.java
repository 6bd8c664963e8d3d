package com.alipay.sdk.pay;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;

/**
 * Pays an order through Alipay off the main thread and hands the result string to the handler
 * as message 1.
 */
public class AlipayService {

	private static final int SDK_PAY_FLAG = 1;

	private final Activity activity;
	private final Handler handler;

	public AlipayService(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void pay(OrderInfoBean bean) {
		final String orderInfo = "out_trade_no=\"" + bean.getOrderNo() + "\"&subject=\"" + bean.getOrderDes()
				+ "\"&total_fee=\"" + bean.getTotalFee() + "\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				// PayTask.pay blocks until Alipay answers, so it must not run on the main thread.
				String result = new PayTask(activity).pay(orderInfo);
				handler.obtainMessage(SDK_PAY_FLAG, result).sendToTarget();
			}
		}).start();
	}
}
