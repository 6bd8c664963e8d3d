/*
 * Turns a JSONObject into an instance of cls by printing it to text and letting a new Gson map
 * fields by name.
 */
package com.zalbetro.fruit.app.base.tools;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 类说明 json转bean
 */
public class JsonUtils {

	private JsonUtils() {
	}

	public static <T> T parserJSONObject(JSONObject obj, Class<T> cls) {
		return new Gson().fromJson(obj.toString(), cls);
	}
}
