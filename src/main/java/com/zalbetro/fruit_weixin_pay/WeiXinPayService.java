package com.zalbetro.fruit_weixin_pay;

import android.app.Activity;

import com.alipay.sdk.pay.OrderInfoBean;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.zalbetro.fruit.app.base.tools.ToastUtils;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * Sends an order to WeChat for payment; the user is told when WeChat can't take it.
 */
public class WeiXinPayService {

	private final IWXAPI api;

	public WeiXinPayService(Activity activity, IWXAPI api) {
		this.api = api;
	}

	public void pay(OrderInfoBean bean) {
		if (!api.isWXAppInstalled()) {
			ToastUtils.custom("未安装微信，请选择支付宝支付");
			return;
		}
		PayReq req = new PayReq();
		req.appId = Constants.APP_ID;
		req.partnerId = Constants.MCH_ID;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.extData = bean.getOrderNo();
		// Signed with the merchant key over the fields in key order, as WeChat checks it.
		req.sign = md5("appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
				+ "&partnerid=" + req.partnerId + "&timestamp=" + req.timeStamp + "&key=" + Constants.API_KEY);
		if (!api.sendReq(req)) {
			ToastUtils.custom("微信支付请求发送失败");
		}
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
