package com.zalbetro.fruit.app.service.entity;

/**
 * Check of the texted code: "0" while the text has not arrived yet.
 */
public class VerifyCheckCodeBean {

	private String code;

	public String getCode() {
		return code;
	}
}
