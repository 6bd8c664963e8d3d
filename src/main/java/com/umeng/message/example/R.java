package com.umeng.message.example;

/**
 * 自动插入生成的类,用于表示R所有资源
 */
public final class R {

	public static final class style {
		public static final int AppBaseTheme = 0x7f070000;
		public static final int AppTheme = 0x7f070001;
	}

	public static final class dimen {
		/**
		 * Default screen margins, per the Android Design guidelines.
		 */
		public static final int activity_horizontal_margin = 0x7f050000;
		public static final int activity_vertical_margin = 0x7f050001;
	}

	public static final class string {
		/**
		 * Application name
		 */
		public static final int app_name = 0x7f060000;
	}
}
