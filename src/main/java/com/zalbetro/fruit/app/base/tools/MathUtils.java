/*
 * Money helpers that route doubles through BigDecimal to avoid binary rounding artifacts.
 */
package com.zalbetro.fruit.app.base.tools;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 类说明 金额计算
 */
public class MathUtils {

	private MathUtils() {
	}

	/**
	 * 精确减法
	 */
	public static double sub(double a, double b) {
		// valueOf uses each double's shortest decimal text, so sub(0.3, 0.1) gives 0.2 instead of
		// 0.19999999999999998.
		return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
	}

	/**
	 * 保留两位小数
	 */
	public static String saveTwoDecimalToStr(double value) {
		// HALF_UP turns 2.345 into "2.35" and 3 into "3.00".
		return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
