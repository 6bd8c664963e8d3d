// Stand-in for the WeChat SDK's factory: WeChat is not installed here, so nothing is ever sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	/** Only keeps its arguments: it may be called before the context is attached. */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new LocalWXAPI(context, appId);
	}

	private static class LocalWXAPI implements IWXAPI {
		private final Context context;
		private String appId;

		LocalWXAPI(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return false;
		}

		@Override
		public boolean isWXAppInstalled() {
			return false;
		}

		@Override
		public boolean sendReq(PayReq req) {
			return false;
		}
	}
}
