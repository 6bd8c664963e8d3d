/*
 * Holds a notice page URL and the unread notice count, both as strings, and prints them through
 * reflection.
 */
package com.zalbetro.fruit.app.service.entity;

import org.apache.commons.lang.builder.ToStringBuilder;

public class NoticeDetailBean {
	
	/**
	 * 网页地址
	 */
	private String contentUrl;
	/**
	 * 未读公告数量
	 */
	private String msgUnreadNum;
	
	public String getContentUrl() {
		return contentUrl;
	}
	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}
	/**
	 * The count is a string, so callers must parse it before comparing or adding.
	 */
	public String getMsgUnreadNum() {
		return msgUnreadNum;
	}
	public void setMsgUnreadNum(String msgUnreadNum) {
		this.msgUnreadNum = msgUnreadNum;
	}
	
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

}
