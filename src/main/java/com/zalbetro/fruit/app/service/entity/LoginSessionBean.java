/*
 * Holds what login returns as strings: the session, the user's face URL, nickname and real name,
 * identity and level, and the cart, unread-message and coupon counts.
 */
package com.zalbetro.fruit.app.service.entity;

/**
 * Session and user data returned by login.
 */
public class LoginSessionBean {

	/**
	 * The session value is returned here only. Nothing in this bean stores it anywhere else.
	 */
	private String session;
	private String userFaceUrl;
	private String userNickName;
	private String userRealName;
	/**购物车数量*/
	private String cartDotNum;
	/**未读消息数量*/
	private String msgUnreadNum;
	/**优惠券数量*/
	private String couponNum;
	/**用户身份*/
	private String userIdentity;
	/**用户等级*/
	private String userLevel;

	public String getSession() {
		return session;
	}

	public String getUserFaceUrl() {
		return userFaceUrl;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public String getUserRealName() {
		return userRealName;
	}

	/**
	 * The counts are strings, like the matching fields in HomeBean, so they need parsing before
	 * arithmetic.
	 */
	public String getCartDotNum() {
		return cartDotNum;
	}

	public String getMsgUnreadNum() {
		return msgUnreadNum;
	}

	public String getCouponNum() {
		return couponNum;
	}

	public String getUserIdentity() {
		return userIdentity;
	}

	public String getUserLevel() {
		return userLevel;
	}
}
