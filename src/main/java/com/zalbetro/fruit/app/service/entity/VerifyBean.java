package com.zalbetro.fruit.app.service.entity;

/**
 * The code to text and the number to text it to.
 */
public class VerifyBean {

	/**短信验证码*/
	private String smsCode;
	/**接收短信的号码*/
	private String sender;

	public String getSmsCode() {
		return smsCode;
	}

	public String getSender() {
		return sender;
	}
}
