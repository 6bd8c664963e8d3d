/*
 * Carries the user's profile as read-only strings: avatar URL, sex, birthday, phone, level, title
 * with a relative link to the page explaining it, hobbies, nickname and real name. There are no
 * setters or constructor arguments, so each field is null until reflection fills it.
 */
package com.zalbetro.fruit.app.service.entity;

/**
 * The user's profile.
 */
public class MyInfoBean {

	private String userFaceUrl;
	private String userSex;
	private String userBirthdayDate;
	private String userPhone;
	/**用户等级*/
	private String userLevel;
	/**用户称号*/
	private String userIdentity;
	/**称号说明页面的相对地址*/
	private String userIdentityUrl;
	/**兴趣爱好，逗号分隔*/
	private String userHobbies;
	private String userNickName;
	private String userRealName;

	public String getUserFaceUrl() {
		return userFaceUrl;
	}

	public String getUserSex() {
		return userSex;
	}

	public String getUserBirthdayDate() {
		return userBirthdayDate;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public String getUserLevel() {
		return userLevel;
	}

	public String getUserIdentity() {
		return userIdentity;
	}

	public String getUserIdentityUrl() {
		return userIdentityUrl;
	}

	/**
	 * Returns the hobbies as one comma-separated string, not a list, and may be null; this class
	 * does no splitting.
	 */
	public String getUserHobbies() {
		return userHobbies;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public String getUserRealName() {
		return userRealName;
	}
}
