/*
 * Shows a date-only picker in an alert dialog that starts on the date given to the constructor,
 * and writes the confirmed choice into a TextView in the same format.
 */
package com.zalbetro.fruit.app.base.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 类说明 日期选择对话框，选中的日期以yyyy-MM-dd写入TextView
 */
public class DateTimePickDialogUtil {

	private final Activity activity;
	private final String initDateTime;
	/**
	 * One format both parses the initial date and formats the result, so input and output always
	 * share yyyy-MM-dd.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public void dateTimePicKDialog(final TextView target) {
		Calendar calendar = Calendar.getInstance();
		try {
			// If initDateTime doesn't match the pattern, e.g. "2015/03/01", the calendar keeps
			// today's date.
			calendar.setTime(format.parse(initDateTime));
		} catch (ParseException e) {
			// 无初始日期时从今天开始
		}
		final DatePicker datePicker = new DatePicker(activity);
		// Calendar and DatePicker both count months from 0, so MONTH passes through unchanged. No
		// change listener is needed because the values are read only on confirm.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		new AlertDialog.Builder(activity).setView(datePicker)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Starts from now and overwrites only the year, month and day. The
						// leftover time part isn't in the output format.
						Calendar picked = Calendar.getInstance();
						picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
						target.setText(format.format(picked.getTime()));
					}
				}).setNegativeButton("取消", null).show();
	}
}
