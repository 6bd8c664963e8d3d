/*
 * Wraps the calls that open screens. Explicit intents go to an activity class, with no extra, with
 * one String or Parcelable extra, or with a ParamUtils pair list, and with or without a request
 * code. Two more methods open the dialer and the wireless settings. The list variants go through
 * createIntent, which turns each pair into a typed extra.
 */
package com.zalbetro.fruit.app.base.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.Settings;

import com.zalbetro.fruit.app.base.tools.ParamUtils.NameValue;

import java.util.List;

/**
 * 类说明 页面跳转工具类
 */
public class IntentUtils {

	private IntentUtils() {
	}

	public static void startAty(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	public static void startAty(Context context, Class<?> cls, String key, String value) {
		context.startActivity(new Intent(context, cls).putExtra(key, value));
	}

	public static void startAty(Context context, Class<?> cls, String key, Parcelable value) {
		context.startActivity(new Intent(context, cls).putExtra(key, value));
	}

	/**
	 * params must not be null. An empty list opens the screen with no extras.
	 */
	public static void startAty(Context context, Class<?> cls, List<NameValue> params) {
		context.startActivity(createIntent(context, cls, params));
	}

	/**
	 * The result comes back to aty's onActivityResult, tagged with requestCode.
	 */
	public static void startAtyForResult(Activity aty, Class<?> cls, int requestCode) {
		aty.startActivityForResult(new Intent(aty, cls), requestCode);
	}

	public static void startAtyForResult(Activity aty, Class<?> cls, List<NameValue> params, int requestCode) {
		aty.startActivityForResult(createIntent(aty, cls, params), requestCode);
	}

	public static void startAtyForResult(Activity aty, Class<?> cls, String key, String value, int requestCode) {
		aty.startActivityForResult(new Intent(aty, cls).putExtra(key, value), requestCode);
	}

	/**
	 * 打开拨号界面
	 */
	public static void startDialNumberIntent(Context context, String tel) {
		// ACTION_DIAL only pre-fills the number and doesn't place the call. For example, tel
		// "123456" becomes the URI tel:123456.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
	}

	/**
	 * 打开网络设置
	 */
	public static void startSettingIntent(Context context) {
		context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}

	private static Intent createIntent(Context context, Class<?> cls, List<NameValue> params) {
		Intent intent = new Intent(context, cls);
		for (NameValue param : params) {
			// int值按int放入，以便getIntExtra读取
			if (param.value instanceof Integer) {
				// Integers go in as int and every other value is cast to String. ParamUtils' put
				// overloads store only String or Integer values, so lists built there always match
				// one of these branches.
				intent.putExtra(param.name, ((Integer) param.value).intValue());
			} else {
				intent.putExtra(param.name, (String) param.value);
			}
		}
		return intent;
	}
}
