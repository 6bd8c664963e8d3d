/*
 * Holds the user's coupons, each with an id, a status, a face value, a title, a usage condition
 * and a validity text, all kept as strings. Neither class has setters or a filling constructor, so
 * the fields can only be set by reflection; otherwise they stay null.
 */
package com.zalbetro.fruit.app.service.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's coupons, available or past.
 */
public class MyCouponsListBean {

	/**
	 * Starts as an empty list, so getCoupons returns an empty list rather than null when nothing
	 * has replaced the field.
	 */
	private List<MyCouponsBean> coupons = new ArrayList<MyCouponsListBean.MyCouponsBean>();

	public List<MyCouponsBean> getCoupons() {
		return coupons;
	}

	/**
	 * 优惠券
	 */
	public class MyCouponsBean {
		private String couponId;
		/**状态：未使用，使用中…*/
		private String status;
		/**面值，数字*/
		private String faceValue;
		private String couponTitle;
		/**使用条件*/
		private String limitOrderMoney;
		/**有效期*/
		private String validTimeContent;

		public String getCouponId() {
			return couponId;
		}

		public String getStatus() {
			return status;
		}

		public String getFaceValue() {
			return faceValue;
		}

		public String getCouponTitle() {
			return couponTitle;
		}

		public String getLimitOrderMoney() {
			return limitOrderMoney;
		}

		public String getValidTimeContent() {
			return validTimeContent;
		}
	}
}
