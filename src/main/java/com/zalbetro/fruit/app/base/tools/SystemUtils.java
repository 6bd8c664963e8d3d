/*
 * Static helpers that show or hide the soft keyboard through InputMethodManager, select the text
 * of an input, and read the app's version code from the package manager.
 */
package com.zalbetro.fruit.app.base.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 类说明 键盘及应用信息
 */
public class SystemUtils {

	private SystemUtils() {
	}

	public static void closeKeybord(IBinder windowToken, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard attached to the window that owns windowToken. Flag 0 adds no
		// conditions.
		imm.hideSoftInputFromWindow(windowToken, 0);
	}

	public static void openKeybord(EditText editText, Context context) {
		// Focus comes first because the input method attaches only to the focused view.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT marks the request as not made directly by the user, so the system may
		// decline it.
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 全选输入框内容，下次输入即替换
	 */
	public static void selectEditContent(EditText editText) {
		editText.selectAll();
	}

	@SuppressWarnings("deprecation")
	public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
		// Looks up this app's own package. Callers still have to handle the checked exception.
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	}
}
