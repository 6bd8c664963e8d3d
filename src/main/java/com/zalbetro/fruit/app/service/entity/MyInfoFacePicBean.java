/*
 * Holds one user face image URL as a string and prints it with its field name through reflection
 * in toString.
 */
package com.zalbetro.fruit.app.service.entity;

import org.apache.commons.lang.builder.ToStringBuilder;

public class MyInfoFacePicBean {
	
	/**小图片的地址*/
	private String userFaceUrl;

	public String getUserFaceUrl() {
		return userFaceUrl;
	}

	public void setUserFaceUrl(String userFaceUrl) {
		this.userFaceUrl = userFaceUrl;
	}
	
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

}
