/*
 * Stores and reads single String, int and boolean values in the app's default SharedPreferences,
 * reached through the application context.
 */
package com.zalbetro.fruit.app.base.tools;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalbetro.fruit.app.FruitApplication;

/**
 * 类说明 SharedPreferences存取
 */
public class PreferUtils {

	private PreferUtils() {
	}

	/**
	 * Uses the context that FruitApplication sets in onCreate, so every method here depends on
	 * that having run first.
	 */
	private static SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(FruitApplication.getContext());
	}

	public static void put(String key, String value) {
		// apply returns at once and writes to disk in the background. The getters see the new
		// value immediately.
		getPreferences().edit().putString(key, value).apply();
	}

	public static void put(String key, int value) {
		getPreferences().edit().putInt(key, value).apply();
	}

	public static void put(String key, boolean value) {
		getPreferences().edit().putBoolean(key, value).apply();
	}

	public static String getString(String key, String defValue) {
		return getPreferences().getString(key, defValue);
	}

	/**
	 * Returns defValue when the key is missing. Reading a key that was stored as another type
	 * throws ClassCastException.
	 */
	public static int getInt(String key, int defValue) {
		return getPreferences().getInt(key, defValue);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return getPreferences().getBoolean(key, defValue);
	}
}
