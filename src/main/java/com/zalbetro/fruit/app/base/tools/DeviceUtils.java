/*
 * Static helper with no state that reads a device identifier from the system's secure settings.
 */
package com.zalbetro.fruit.app.base.tools;

import android.content.Context;
import android.provider.Settings;

/**
 * 类说明 设备信息
 */
public class DeviceUtils {

	private DeviceUtils() {
	}

	/**
	 * 设备标识；新系统不再向应用提供IMEI，这里取ANDROID_ID
	 */
	public static String getIMEI(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
