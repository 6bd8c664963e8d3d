package com.zalbetro.fruit.app.service.entity;

/**
 * One message read from the SMS inbox.
 */
public class MessageInfoBean {

	/**发送人号码*/
	private String name;
	/**短信内容*/
	private String smsContent;

	public void setName(String name) {
		this.name = name;
	}

	public String getSmsContent() {
		return smsContent;
	}

	public void setSmsContent(String smsContent) {
		this.smsContent = smsContent;
	}
}
