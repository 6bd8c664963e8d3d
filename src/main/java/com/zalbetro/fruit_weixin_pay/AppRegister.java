/*
 * Registers the app with WeChat each time this receiver gets a broadcast, whatever the intent.
 */
package com.zalbetro.fruit_weixin_pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// No app ID at creation; registerApp below supplies it.
		final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		
		// 将该app注册到微信
		api.registerApp("YOUR_WECHAT_APP_ID");
	}
}
