/*
 * Names the numeric error codes the server interface can return as int constants, each named after
 * its own value.
 */
package com.zalbetro.fruit.app.base.constant;

/**
 * 接口返回的错误码
 */
public class ErrorCode {

	/**
	 * Only constants live here, so the private constructor prevents instances.
	 */
	private ErrorCode() {
	}

	/**
	 * The name repeats the number, so the value alone identifies the code. The set has gaps, for
	 * example 6003 is followed by 6008, so there are no contiguous ranges to rely on.
	 */
	public static final int ERROR_CODE_6002 = 6002;
	public static final int ERROR_CODE_6003 = 6003;
	public static final int ERROR_CODE_6008 = 6008;
	public static final int ERROR_CODE_6009 = 6009;
	public static final int ERROR_CODE_6010 = 6010;
	public static final int ERROR_CODE_6014 = 6014;
	public static final int ERROR_CODE_6015 = 6015;
	public static final int ERROR_CODE_6020 = 6020;
	public static final int ERROR_CODE_6023 = 6023;
	public static final int ERROR_CODE_6033 = 6033;
	public static final int ERROR_CODE_6034 = 6034;
	public static final int ERROR_CODE_6035 = 6035;
	public static final int ERROR_CODE_6037 = 6037;
	public static final int ERROR_CODE_6040 = 6040;
	public static final int ERROR_CODE_6041 = 6041;
	public static final int ERROR_CODE_6042 = 6042;
	public static final int ERROR_CODE_6049 = 6049;
	public static final int ERROR_CODE_6050 = 6050;
	public static final int ERROR_CODE_6051 = 6051;
	public static final int ERROR_CODE_6052 = 6052;
	public static final int ERROR_CODE_6059 = 6059;
	public static final int ERROR_CODE_6060 = 6060;
	public static final int ERROR_CODE_6061 = 6061;
	public static final int ERROR_CODE_6082 = 6082;
}
