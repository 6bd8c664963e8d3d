/*
 * Holds a single count of valid coupons as a raw, unparsed string.
 */
package com.zalbetro.fruit.app.service.entity;

public class ValidCouponNumBean {
	
	private String couponNum;

	public String getCouponNum() {
		return couponNum;
	}

	public void setCouponNum(String couponNum) {
		this.couponNum = couponNum;
	}

}
