/*
 * Fluent builder for the name/value pairs that IntentUtils turns into extras. build starts an
 * empty list, each put appends one pair in call order, and create returns the list.
 */
package com.zalbetro.fruit.app.base.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明 页面跳转参数构建
 */
public class ParamUtils {

	/**
	 * create returns this same list, so puts after create still appear in it. Duplicate names are
	 * kept, and as extras the later pair overwrites the earlier one.
	 */
	private List<NameValue> nameValues = new ArrayList<NameValue>();

	private ParamUtils() {
	}

	public static ParamUtils build() {
		return new ParamUtils();
	}

	public ParamUtils put(String name, String value) {
		nameValues.add(new NameValue(name, value));
		return this;
	}

	public ParamUtils put(String name, int value) {
		nameValues.add(new NameValue(name, value));
		return this;
	}

	public List<NameValue> create() {
		return nameValues;
	}

	public static class NameValue {
		final String name;
		/**
		 * Only the two put overloads fill this, so it is always a String or a boxed Integer.
		 */
		final Object value;

		NameValue(String name, Object value) {
			this.name = name;
			this.value = value;
		}
	}
}
