/*
 * Groups upcoming flash-sale fruits by start time. The outer bean holds a list of PreviewBean
 * entries, and each entry pairs a spikeDate string with its own list of nested FruitBean items.
 * Each FruitBean carries display strings, the textual fruitSaleTime and a numeric longTime that
 * its field comment describes as the start-time timestamp. All three levels are non-static inner
 * classes, so a FruitBean needs a PreviewBean, which in turn needs an outer bean.
 */
package com.zalbetro.fruit.app.service.entity;

import java.util.ArrayList;
import java.util.List;

public class SecondKillPreviewFruitListBean {
	/**
	 * The field is named forenotices but its accessors are getFruits and setFruits, so field-based
	 * and accessor-based access see different property names.
	 */
	private List<PreviewBean> forenotices = new ArrayList<SecondKillPreviewFruitListBean.PreviewBean>();

	public List<PreviewBean> getFruits() {
		return forenotices;
	}

	public void setFruits(List<PreviewBean> forenotices) {
		this.forenotices = forenotices;
	}
	
	public class PreviewBean {
		// 秒杀时间开始时间
		private String spikeDate;
		// 秒杀水果列表
		private List<FruitBean> fruits;

		public String getSpikeDate() {
			return spikeDate;
		}

		public void setSpikeDate(String spikeDate) {
			this.spikeDate = spikeDate;
		}

		/**
		 * Unlike the outer list, this list has no initial value, so it stays null until setFruits
		 * is called.
		 */
		public List<FruitBean> getFruits() {
			return fruits;
		}

		public void setFruits(List<FruitBean> fruits) {
			this.fruits = fruits;
		}

		public class FruitBean {
			private String fruitId;
			private String fruitName;
			private String logoUrl;
			private String originalPrice;
			private String presentPrice;
			/** 剩余件数 */
			private String surplusNums;
			/** 秒杀开始时间 */
			private String fruitSaleTime;
			/** 规格 */
			private String specification;
			/** 开始时间的时间戳 */
			private long longTime;

			/**
			 * Primitive long, so an unset value reads as 0 rather than null.
			 */
			public long getLongTime() {
				return longTime;
			}

			public void setLongTime(long longTime) {
				this.longTime = longTime;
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

			public String getPresentPrice() {
				return presentPrice;
			}

			public void setPresentPrice(String presentPrice) {
				this.presentPrice = presentPrice;
			}

			public String getSurplusNums() {
				return surplusNums;
			}

			public void setSurplusNums(String surplusNums) {
				this.surplusNums = surplusNums;
			}

			public String getFruitSaleTime() {
				return fruitSaleTime;
			}

			public void setFruitSaleTime(String fruitSaleTime) {
				this.fruitSaleTime = fruitSaleTime;
			}

			public String getSpecification() {
				return specification;
			}

			public void setSpecification(String specification) {
				this.specification = specification;
			}

		}
	}
}
