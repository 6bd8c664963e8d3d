package com.zalbetro.fruit_weixin_pay;

/**
 * 自动插入生成的类,用于表示R所有资源
 */
public final class R {
	public static final class drawable {
		public static final int ic_launcher = 0x7f02003d;
		public static final int msp_demo_title = 0x7f02009f;
		public static final int msp_demo_title_bg = 0x7f0200a0;
	}

	public static final class id {
		/**
		 * Menu中的ID
		 */
		public static final int action_settings = 0x7f0b0306;

		public static final int check = 0x7f0b0250;

		public static final int fragment = 0x7f0b0251;

		public static final int pay = 0x7f0b024f;

		public static final int product_price = 0x7f0b024e;

		public static final int product_subject = 0x7f0b024d;
	}

	public static final class layout {

		public static final int activity_main = 0x7f030011;

		public static final int pay_external = 0x7f030078;

		public static final int pay_main = 0x7f030079;
	}

	public static final class color {

		public static final int blue = 0x7f080002;

		public static final int grey = 0x7f080003;

		public static final int darkgrey = 0x7f080004;

		public static final int toasterro = 0x7f080005;

		public static final int lightgrey = 0x7f080006;

		public static final int semitransparent = 0x7f080007;

		public static final int lightransparent = 0x7f080008;

		public static final int transparent = 0x7f080009;

		public static final int navpage = 0x7f08000a;
		public static final int black = 0x7f080001;
		public static final int white = 0x7f080000;

	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f070000;
		public static final int AppTheme = 0x7f070001;

		/**
		 * 导航页面主题
		 */
		public static final int NavPage = 0x7f070002;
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
		public static final int action_settings = 0x7f060002;

		public static final int hello_world = 0x7f060001;

		public static final int pay_result_tip = 0x7f060003;

		public static final int pay_result_callback_msg = 0x7f060004;

		public static final int app_tip = 0x7f060005;

		public static final int getting_prepayid = 0x7f060006;

		public static final int pay_by_wxap = 0x7f060007;

		public static final int check_pay = 0x7f060008;

		public static final int input_reqkey = 0x7f060009;

		public static final int input_package_value = 0x7f06000a;

		public static final int input_sign = 0x7f06000b;

		public static final int getting_access_token = 0x7f06000c;

		public static final int get_access_token_succ = 0x7f06000d;

		public static final int get_access_token_fail = 0x7f06000e;

		public static final int paying = 0x7f06000f;

		public static final int get_prepayid_succ = 0x7f060010;

		public static final int get_prepayid_fail = 0x7f060011;
	}

	public static final class menu {
		public static final int main = 0x7f0a0000;
	}
}
