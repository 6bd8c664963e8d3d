/*
 * Parses timestamps in the yyyy-MM-dd HH:mm:ss pattern, takes their difference in milliseconds,
 * and splits a millisecond span into days and the leftover hours, minutes and seconds.
 */
package com.zalbetro.fruit.app.base.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 类说明 时间计算
 */
public class TimeUtils {

	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	private TimeUtils() {
	}

	/**
	 * @return target与current之差（毫秒），无法解析时为0
	 */
	public static long calcTimeDiff(String target, String current) {
		// A new format on each call keeps this method usable from any thread.
		SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.CHINA);
		try {
			return format.parse(target).getTime() - format.parse(current).getTime();
		} catch (ParseException e) {
			// If either string fails to parse, the result is 0, the same as for equal times.
			return 0;
		}
	}

	public static long getDeadDay(long time) {
		// Gives whole days, and the other getters give what is left. For example, 90061000 ms is 1
		// day, 1 hour, 1 minute and 1 second.
		return time / (24 * 3600 * 1000);
	}

	public static long getDeadHour(long time) {
		return time / (3600 * 1000) % 24;
	}

	public static long getDeadMinute(long time) {
		return time / (60 * 1000) % 60;
	}

	public static long getDeadSecond(long time) {
		return time / 1000 % 60;
	}

	public static String getCurrentDate() {
		return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
	}
}
