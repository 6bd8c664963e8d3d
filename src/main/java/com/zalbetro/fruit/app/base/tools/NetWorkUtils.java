/*
 * Reports whether the device lacks a usable connection or has only a 2G-class mobile one. It
 * decides from the active network's type and, for mobile data, its radio subtype.
 */
package com.zalbetro.fruit.app.base.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 类说明 网络状态
 */
public class NetWorkUtils {

	private NetWorkUtils() {
	}

	/**
	 * @return 无网络或为2G网络时为true
	 */
	@SuppressWarnings("deprecation")
	public static boolean isHaveNoNetOr2G(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network and a network that isn't connected both count as having no net.
		if (info == null || !info.isConnected()) {
			return true;
		}
		// Any non-mobile connection, such as Wi-Fi, returns false regardless of speed.
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return false;
		}
		// Only these five subtypes count as 2G. 3G, LTE and unknown subtypes all fall through to
		// false.
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return true;
		default:
			return false;
		}
	}
}
