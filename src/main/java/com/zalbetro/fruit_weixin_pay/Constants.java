/*
 * Holds the WeChat payment settings: API key, app ID and merchant ID.
 */
package com.zalbetro.fruit_weixin_pay;

public class Constants {

	public static final String API_KEY = "YOUR_WECHAT_API_KEY";
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String MCH_ID = "YOUR_WECHAT_MCH_ID";

}
