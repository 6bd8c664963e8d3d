/*
 * Shows a short toast on the application context, with the message placed in a custom layout's
 * text view.
 */
package com.zalbetro.fruit.app.base.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbetro.fruit.app.FruitApplication;
import com.zalbetro.fruit.app.R;

/**
 * 类说明 自定义样式的Toast
 */
public class ToastUtils {

	private ToastUtils() {
	}

	public static void custom(String message) {
		Context context = FruitApplication.getContext();
		// Does nothing before the application context exists or when the message is null.
		if (context == null || message == null) {
			return;
		}
		// Inflated without a parent because the toast owns the view.
		View view = LayoutInflater.from(context).inflate(R.layout.panel_custom_toast, null);
		((TextView) view.findViewById(R.id.tv_common_custom_toast)).setText(message);
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
}
