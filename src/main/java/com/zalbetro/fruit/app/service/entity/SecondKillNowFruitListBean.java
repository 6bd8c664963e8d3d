/*
 * Lists the fruits currently on flash sale as FruitBean entries. Each entry holds id, name, logo,
 * original and present price, discount text, remaining count, specification and sale status, all
 * as Strings. The outer bean only owns the list; nothing computes or checks the entries.
 */
package com.zalbetro.fruit.app.service.entity;

import java.util.ArrayList;
import java.util.List;

public class SecondKillNowFruitListBean {
	
	/**
	 * Initialised to an empty ArrayList, so an unfilled bean yields an empty list rather than
	 * null; setFruits may still replace it with null.
	 */
	private List<FruitBean> fruits = new ArrayList<SecondKillNowFruitListBean.FruitBean>();

	public List<FruitBean> getFruits() {
		return fruits;
	}

	public void setFruits(List<FruitBean> fruits) {
		this.fruits = fruits;
	}

	/**
	 * Non-static inner class, so creating a FruitBean requires an enclosing list bean instance.
	 */
	public class FruitBean {
		private String fruitId;
		private String fruitName;
		private String logoUrl;
		private String originalPrice;
		private String presentPrice;
		private String discountDes;
		/**剩余件数*/
		private String surplusNums;
		/**规格*/
		private String specification;
		/**销售状态*/
		private String fruitSaleStatus;
		
		public String getFruitId() {
			return fruitId;
		}
		public void setFruitId(String fruitId) {
			this.fruitId = fruitId;
		}
		public String getFruitName() {
			return fruitName;
		}
		public void setFruitName(String fruitName) {
			this.fruitName = fruitName;
		}
		public String getLogoUrl() {
			return logoUrl;
		}
		public void setLogoUrl(String logoUrl) {
			this.logoUrl = logoUrl;
		}
		public String getOriginalPrice() {
			return originalPrice;
		}
		public void setOriginalPrice(String originalPrice) {
			this.originalPrice = originalPrice;
		}
		public String getPresentPrice() {
			return presentPrice;
		}
		public void setPresentPrice(String presentPrice) {
			this.presentPrice = presentPrice;
		}
		public String getDiscountDes() {
			return discountDes;
		}
		public void setDiscountDes(String discountDes) {
			this.discountDes = discountDes;
		}
		public String getFruitSaleStatus() {
			return fruitSaleStatus;
		}
		public void setFruitSaleStatus(String fruitSaleStatus) {
			this.fruitSaleStatus = fruitSaleStatus;
		}
		
		public String getSpecification() {
			return specification;
		}
		public void setSpecification(String specification) {
			this.specification = specification;
		}
		/**
		 * The remaining count comes back as the raw string; callers that need a number must parse
		 * it themselves.
		 */
		public String getSurplusNums() {
			return surplusNums;
		}
		public void setSurplusNums(String surplusNums) {
			this.surplusNums = surplusNums;
		}
		
	}
	
}
