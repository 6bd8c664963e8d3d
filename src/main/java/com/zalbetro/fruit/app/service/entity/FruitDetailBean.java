/*
 * Holds what a fruit detail page shows as strings. That covers names and images, discount and
 * prices, product name, origin, specification, usage and storage notes, sale status, the activity
 * state with its start, end and server times, share link and logo, and a list of favours with a
 * description and rule each.
 */
package com.zalbetro.fruit.app.service.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail of an ordinary fruit, with its running or coming activity and its favours.
 */
public class FruitDetailBean {

	private String fruitId;
	private String fruitName;
	private String fruitMainImgUrl;
	/**详情页面地址*/
	private String fruitDetailImgUrl;
	private String discountDes;
	/**
	 * Prices are strings, while MathUtils works on doubles, so they need parsing before
	 * arithmetic.
	 */
	private String originalPrice;
	private String presentPrice;
	private String productName;
	private String productArea;
	private String specification;
	private String usageMode;
	private String storageMode;
	/**销售状态*/
	private String fruitSaleStatus;
	/**活动状态 1 未开始，2 进行中，3 已结束，空 没有活动*/
	private String actIdentity;
	/**
	 * startTime, endTime and currentTime all come in the same bean. Differences between them, for
	 * example through TimeUtils.calcTimeDiff, therefore don't depend on the device clock.
	 */
	private String startTime;
	private String endTime;
	/**服务器当前时间*/
	private String currentTime;
	private String shareWapURL;
	private String shareLogoUrl;
	/**优惠活动*/
	private List<Favour> activitys = new ArrayList<FruitDetailBean.Favour>();

	public String getFruitId() {
		return fruitId;
	}

	public String getFruitName() {
		return fruitName;
	}

	public String getFruitMainImgUrl() {
		return fruitMainImgUrl;
	}

	public String getFruitDetailImgUrl() {
		return fruitDetailImgUrl;
	}

	public String getDiscountDes() {
		return discountDes;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getPresentPrice() {
		return presentPrice;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductArea() {
		return productArea;
	}

	public String getSpecification() {
		return specification;
	}

	public String getUsageMode() {
		return usageMode;
	}

	public String getStorageMode() {
		return storageMode;
	}

	public String getFruitSaleStatus() {
		return fruitSaleStatus;
	}

	public String getActIdentity() {
		return actIdentity;
	}

	/**
	 * The only setter, so actIdentity is the one field that code can change after the bean is
	 * filled, e.g. from "1" to "2".
	 */
	public void setActIdentity(String actIdentity) {
		this.actIdentity = actIdentity;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getCurrentTime() {
		return currentTime;
	}

	public String getShareWapURL() {
		return shareWapURL;
	}

	public String getShareLogoUrl() {
		return shareLogoUrl;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<Favour> getActivitys() {
		return activitys;
	}

	/**
	 * 优惠活动
	 */
	public class Favour {
		/**
		 * Non-static inner class, so each favour is tied to an enclosing FruitDetailBean.
		 */
		private String activityDesc;
		private String activityRule;

		public String getActivityDesc() {
			return activityDesc;
		}

		public String getActivityRule() {
			return activityRule;
		}
	}
}
