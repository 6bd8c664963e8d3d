package com.zalbetro.fruit.app.service.entity;

/**
 * Count of valid coupons after a coupon code was redeemed.
 */
public class CouponNumBean {

	private String couponNum;

	public String getCouponNum() {
		return couponNum;
	}
}
