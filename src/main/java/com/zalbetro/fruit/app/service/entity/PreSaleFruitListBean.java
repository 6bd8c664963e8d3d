/*
 * Holds a list of pre-sale fruit entries, each a PreSaleFruitBean carrying display text for one
 * fruit: name, logo URL, price, specification, attention count and deposit, all kept as strings.
 * The outer bean owns the list, and the nested beans are plain holders with no logic of their own.
 */
package com.zalbetro.fruit.app.service.entity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

public class PreSaleFruitListBean {
	
    /**
     * Starts as an empty ArrayList, so getFruits does not return null until setFruits replaces the
     * list, possibly with null.
     */
    private List<PreSaleFruitBean> fruits = new ArrayList<PreSaleFruitListBean.PreSaleFruitBean>();

    public List<PreSaleFruitBean> getFruits() {
        return fruits;
    }

    public void setFruits(List<PreSaleFruitBean> fruits) {
        this.fruits = fruits;
    }

    @Override
    public String toString() {
        // Reflection prints every field of this object; the list elements use their own toString,
        // which PreSaleFruitBean does not override.
        return ToStringBuilder.reflectionToString(this);
    }
	
	
	/**
	 * Non-static inner class, so each instance is tied to an enclosing list bean and must be
	 * created through one.
	 */
	public class PreSaleFruitBean {
		
		private String fruitId;
		private String fruitName;
		/**
		 * 水果标签类型
		 */
		private String goodState;
		private String logoUrl;
		private String preSalePrice;
		private String specification;
		/**关注数*/
		private String quantityAttention;
		/**预售定金*/
		private String depositFee;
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
		public String getPreSalePrice() {
			return preSalePrice;
		}
		public void setPreSalePrice(String preSalePrice) {
			this.preSalePrice = preSalePrice;
		}
		public String getSpecification() {
			return specification;
		}
		public void setSpecification(String specification) {
			this.specification = specification;
		}
		public String getQuantityAttention() {
			return quantityAttention;
		}
		public void setQuantityAttention(String quantityAttention) {
			this.quantityAttention = quantityAttention;
		}
		public String getDepositFee() {
			return depositFee;
		}
		public void setDepositFee(String depositFee) {
			this.depositFee = depositFee;
		}
		public String getGoodState() {
			return goodState;
		}
		public void setGoodState(String goodState) {
			this.goodState = goodState;
		}
	}
}
