/*
 * Carries a list of gift items, each with fruit id, name, logo URL, original and current price,
 * discount text, quantity and specification, all stored as strings.
 */
package com.zalbetro.fruit.app.service.entity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

public class MyFullSentGiftListBean {
	
	/**
	 * Created empty and never replaced, because there is no setter; callers fill it by adding to
	 * the list that getGifts returns, and getGifts never returns null.
	 */
	private List<SentGift> gifts=new ArrayList<MyFullSentGiftListBean.SentGift>();

	public List<SentGift> getGifts() {
		return gifts;
	}
	
	/**
	 * Non-static inner class, so each SentGift holds a reference to its enclosing
	 * MyFullSentGiftListBean and can only be built through one.
	 */
	public class SentGift{
		/**水果id*/
		private String fruitId;
		/**水果订单名称*/
		private String fruitName;
		/**水果图片地址*/
		private String logoUrl;
		/**水果原价*/
		private String originalPrice;
		/**水果现价*/
		private String fruitPrice;
		/**水果降价描述*/
		private String discountDes;
		/**水果购买数量*/
		private String buyNums;
		
		private String specification;
		
		public String getSpecification() {
			return specification;
		}
		public void setSpecification(String specification) {
			this.specification = specification;
		}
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
		public String getFruitPrice() {
			return fruitPrice;
		}
		public void setFruitPrice(String fruitPrice) {
			this.fruitPrice = fruitPrice;
		}
		public String getDiscountDes() {
			return discountDes;
		}
		public void setDiscountDes(String discountDes) {
			this.discountDes = discountDes;
		}
		public String getBuyNums() {
			return buyNums;
		}
		public void setBuyNums(String buyNums) {
			this.buyNums = buyNums;
		}
		@Override
		public String toString() {
			// Reflection lists every field by name, so adding a field changes the logged output
			// with no edit needed here.
			return ToStringBuilder.reflectionToString(this);
		}
		
	}

}
