/*
 * Static checks for form input, list error codes and login state, plus helpers that step or fix a
 * quantity held in an EditText. Most check methods return nothing and report failure by throwing
 * IllegalArgumentException with a Chinese prompt as its message. A caller can therefore run
 * several checks in sequence inside one try block, and the first failure stops the rest. The login
 * checks read SessionUtils and open VerifyActivity through IntentUtils, and the list checks drive
 * an XListView from a server error code.
 */
package com.zalbetro.fruit.app.base.tools;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.EditText;

import com.zalbetro.fruit.app.base.constant.ErrorCode;
import com.zalbetro.fruit.app.ui.activity.VerifyActivity;
import com.zalbetro.fruit.app.ui.widget.XListView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类说明 规则工具类
 * 
 */
public class RuleUtils {

	/**
	 * Private constructor, since every member is static.
	 */
	private RuleUtils() {
	}

	/**
	 * 全国大陆手机规则正则
	 */
	private static final String MATCH_PHONE_REGEX = "((13)|(14)|(15)|(17)|(18))\\d{9}$";

	/**
	 * 6位短信验证码规则正则
	 */
	private static final String SMS_SIX_CODER = "\\d{6}";

	/**
	 * 验证输入的号码是否为手机号
	 * 
	 * @param phonNum
	 */
	public static void checkPhoneRegex(String phonNum) {
		// Pattern.matches must cover the whole string, so only exactly 11 digits beginning 13, 14,
		// 15, 17 or 18 pass: "13812345678" passes, while "12812345678" and "138123456789" fail.
		if (!Pattern.matches(MATCH_PHONE_REGEX, phonNum)) {
			throw new IllegalArgumentException("请输入正确的手机号");
		}
	}

	/**
	 * 判空，并指定抛出的异常信息
	 * 
	 * @param content
	 *            需要判空的内容
	 * @param errMsg
	 *            异常信息
	 */
	public static void checkEmpty(String content, String errMsg) {
		// TextUtils.isEmpty treats both null and "" as empty, so either one throws with the
		// caller's own message.
		if (TextUtils.isEmpty(content))
			throw new IllegalArgumentException(errMsg);
	}

	/**
	 * 检查是否是有效地提货人姓名（只能是汉字或者英文）
	 * 
	 * @param name
	 *            提货人姓名
	 */
	public static void checkContactNameInput(String name) {
		// The class covers CJK ideographs U+4E00 to U+9FA5 plus ASCII letters, and + needs at
		// least one character, so an empty name, digits or a space (as in "Li Ming") all fail.
		String pattern = "[\u4e00-\u9fa5a-zA-Z]+";
		if (!name.matches(pattern)) {
			throw new IllegalArgumentException("提货人只能输入中文或英文");
		}
	}

	/**
	 * 检查是否含有表情特殊字符
	 * 
	 * @param et
	 *            待检测的输入框
	 */
	public static void checkEmojiCharacter(EditText et) {

		String editable = et.getText().toString();
		int len = editable.length();
		for (int i = 0; i < len; i++) {
			char codePoint = editable.charAt(i);
			// A char is one UTF-16 unit, so emoji outside the BMP arrive as surrogates in
			// 0xD800–0xDFFF and match none of these ranges. Control characters other than tab, LF
			// and CR, and also 0xFFFE and 0xFFFF, are rejected the same way.
			if (!((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
					|| ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
					|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)))) {

				throw new IllegalArgumentException("含有非法的表情符号");
			}
		}
	}

	/**
	 * @param code
	 *            短信验证码 检验验证码长度是否合法
	 */
	public static void checkSMSCaptchaLength(String code) {
		// Only a length under six is rejected: "12345" throws, while "1234567" and non-digit text
		// pass.
		if (code.length() < 6) {
			throw new IllegalArgumentException("短信验证码长度为6位");
		}
	}

	/**
	 * @param xlist
	 *            列表
	 * @param errorCode
	 *            错误码
	 * @param errorMsg
	 *            错误信息 检查XlistView 是否需要显示 没有数据界面
	 */
	public static void checkListViewNoFirstData(XListView xlist,
			Integer errorCode, String errorMsg) {
		// For the listed codes the empty view shows the code and message, the list is cleared and
		// the refresh indicator stops; any other code leaves the list untouched.
		if (errorCode == ErrorCode.ERROR_CODE_6008
				|| errorCode == ErrorCode.ERROR_CODE_6014
				|| errorCode == ErrorCode.ERROR_CODE_6015
				|| errorCode == ErrorCode.ERROR_CODE_6033
				|| errorCode == ErrorCode.ERROR_CODE_6042
				|| errorCode == ErrorCode.ERROR_CODE_6050
				|| errorCode == ErrorCode.ERROR_CODE_6059
				|| errorCode == ErrorCode.ERROR_CODE_6060) {

			xlist.showNoDataView(errorCode, errorMsg);
			xlist.cleartList();
			xlist.stopRefresh();
		}
	}

	/**
	 * @param errorCode
	 *            错误码 检查List 是否已经没有更多的数据
	 */
	public static void checkListViewNoMoreData(XListView xlist,
			Integer errorCode) {
		if (errorCode == ErrorCode.ERROR_CODE_6009
				|| errorCode == ErrorCode.ERROR_CODE_6034
				|| errorCode == ErrorCode.ERROR_CODE_6040
				|| errorCode == ErrorCode.ERROR_CODE_6049
				|| errorCode == ErrorCode.ERROR_CODE_6051
				|| errorCode == ErrorCode.ERROR_CODE_6052
				|| errorCode == ErrorCode.ERROR_CODE_6061) {
			// Codes outside this set leave paging as it is.
			xlist.closePullLoadMore(0);
		}
	}

	/**
	 * 检查是否未登录，若未登录，则跳转到登录界面
	 * 
	 * @param aty
	 *            Activity
	 * @param requestCode
	 *            请求码
	 */
	public static void checkUnLoginForResult(Activity aty, int requestCode) {
		if (!SessionUtils.isLogin()) {
			// The login screen is started before the throw, so its result returns to aty with
			// requestCode, and the throw halts the caller's remaining steps.
			IntentUtils.startAtyForResult(aty, VerifyActivity.class,
					requestCode);
			throw new IllegalArgumentException("请先登录");
		}
	}

	/**
	 * 如果是session 失效，则跳转到登录界面
	 * 
	 * @param aty
	 *            Activity
	 * @param errorCode
	 *            errorCode
	 */
	public static void checkSessionInValidForResult(Activity aty, int errorCode) {
		// Only ERROR_CODE_6002 opens the login screen, always with request code 200, and nothing
		// is thrown, so the caller carries on.
		if (errorCode == ErrorCode.ERROR_CODE_6002) {
			IntentUtils.startAtyForResult(aty, VerifyActivity.class, 200);
		}
	}

	/**
	 * 验证输入的号码是否为手机号，返回布尔值
	 * 
	 * @param phonNum
	 *            待验证的手机号
	 * @return
	 */
	public static boolean patternPhoneRegex(String phonNum) {
		return Pattern.matches(MATCH_PHONE_REGEX, phonNum);
	}

	/**
	 * 提取6位验证码
	 * 
	 * @param patternContent
	 *            包含验证码的待识别字符串
	 * @return
	 */
	public static String patternCode(String patternContent) {

		// Null or empty input returns null instead of throwing, unlike the no-match case below.
		if (TextUtils.isEmpty(patternContent)) {
			return null;
		}

		String patternCode = null;
		Pattern p = Pattern.compile(SMS_SIX_CODER);
		Matcher matcher = p.matcher(patternContent);
		// find takes the first run of six digits anywhere in the text, so "code 1234567" yields
		// "123456".
		if (matcher.find())
			patternCode = matcher.group();

		if (patternCode == null) {
			throw new IllegalStateException("没有匹配6位验证码");
		}

		return patternCode;
	}

	/**
	 * 检查是否合法，并对其进行数量减1
	 * 
	 * @param et
	 *            输入框
	 */
	public static void checkNumUnValidAndMinusNum(EditText et) {
		String numString = et.getText().toString();
		// "\\d+" rejects empty text, signs and spaces. A digit string beyond Integer.MAX_VALUE
		// still makes parseInt throw NumberFormatException, which is itself an
		// IllegalArgumentException.
		if (!numString.matches("\\d+")) {
			throw new IllegalArgumentException("请输入有效数字");
		}
		Integer numInt = Integer.parseInt(numString);
		// Both 1 and 0 throw, so stepping down never goes below 1: "5" becomes "4".
		if (numInt <= 1) {
			throw new IllegalArgumentException("数目最少为1");
		} else {
			numInt--;
			et.setText(numInt.toString());
		}
	}

	/**
	 * 检查是否合法，并对其进行数量加1
	 * 
	 * @param et
	 *            输入框
	 */
	public static void checkNumUnValidAndAddNum(EditText et) {
		String numString = et.getText().toString();
		if (!numString.matches("\\d+")) {
			throw new IllegalArgumentException("请输入有效数字");
		}
		Integer numInt = Integer.parseInt(numString);
		// 999 and above throw, so stepping up stops at 999: "998" becomes "999".
		if (numInt >= 999) {
			throw new IllegalArgumentException("购买数目最多为999");
		} else {
			numInt++;
			et.setText(numInt.toString());
		}
	}

	/**
	 * 检查是否合法；小于1则置为1，否则将该值同步到主要计数输入框并关闭对话框
	 * 
	 * @param buyEt
	 *            主要计数输入框
	 * @param popEt
	 *            计数输入框，输入的内容以该输入框为准
	 * @param dialog
	 */
	public static void checkNumUnValidAndSetOne(EditText buyEt,
			EditText popEt, Dialog dialog) {
		String numString = popEt.getText().toString();
		if (!numString.matches("\\d+")) {
			throw new IllegalArgumentException("请输入有效数字");
		}
		Integer numInt = Integer.parseInt(numString);
		// Only digits reach here, so this branch takes just zero values such as "0" or "000"; the
		// field resets to "1" and the dialog stays open.
		if (numInt < 1) {
			popEt.setText("1");
		} else {
			// Parsing and printing again drops leading zeros, so "007" is copied to buyEt as "7";
			// no upper bound is applied here.
			Integer vaildNum = Integer.parseInt(popEt.getText().toString());
			buyEt.setText(vaildNum.toString());
			dialog.dismiss();
		}

	}


	/**
	 * 检查是否合法；小于1则置为1，否则关闭对话框
	 * 
	 * @param popEt
	 *            计数输入框，输入的内容以该输入框为准
	 * @param dialog
	 */
	public static void checkNumUnValidAndSetOne(EditText popEt, Dialog dialog) {
		String numString = popEt.getText().toString();
		if (!numString.matches("\\d+")) {
			throw new IllegalArgumentException("请输入有效数字");
		}
		Integer numInt = Integer.parseInt(numString);
		// Zero is handled the same way as above; a valid count only closes the dialog and is not
		// copied anywhere.
		if (numInt < 1) {
			popEt.setText("1");
		} else {
			dialog.dismiss();
		}

	}

	/**
	 * 验证资源图片和视图设置的图片是否一致
	 * 
	 * @param a
	 *            资源图片
	 * @param b
	 *            视图设置的图片
	 * @return
	 */
	public static boolean drawableEquals(Drawable a, Drawable b) {
		// Drawables inflated from the same resource share a ConstantState, so this compares where
		// the images came from rather than whether they are the same object.
		return a.getConstantState().equals(b.getConstantState());
	}

}
