/*
 * Converts dp to pixels with the display density; e.g. 10dp on a density-2.0 screen gives 20px.
 */
package com.zalbetro.fruit.app.base.tools;

import android.content.Context;
import android.util.TypedValue;

/**
 * 类说明 屏幕尺寸换算
 */
public class ScreenUtils {

	private ScreenUtils() {
	}

	public static float dpToPx(Context context, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
}
