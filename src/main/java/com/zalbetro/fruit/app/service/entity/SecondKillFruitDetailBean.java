/*
 * Carries the detail of one flash-sale fruit: timing strings, prices, discount text, product
 * facts, storage and usage notes, image URLs, sale status and remaining-count descriptions, plus a
 * list of SpikeInfoBean entries that each pair a time with a name. Every value, times and prices
 * included, is held as a String exactly as supplied, with no parsing or checks. Any comparison of
 * startTime against currentTime, or of one price against another, is left to the caller. Fields
 * are null until set, and spikeInfos has no initial list.
 */
package com.zalbetro.fruit.app.service.entity;

import java.util.List;

public class SecondKillFruitDetailBean {
	private String startTime;
	private String currentTime;
	private String fruitId;
	private String fruitName;
	/**
	 * originalPrice and presentPrice are separate strings, and discountDes describes the
	 * difference as text; nothing here derives one from the others.
	 */
	private String originalPrice;
	private String presentPrice;
	private String discountDes;
	private String productName;
	private String productArea;
	private String specification;
	private String usageMode;
	private String storageMode;
	private String fruitMainImgUrl;
	private String fruitDetailImgUrl;
	/**销售状态*/
	private String fruitSaleStatus;
	/**剩余x件*/
	private String surplusNumDesc;
	/**秒杀时间描述*/
	private String spikeDesc;
	/**可提供秒杀x份*/
	private String spikeNumsDesc;
	/**
	 * No default list, so getSpikeInfos returns null until setSpikeInfos is called, unlike the
	 * list fields that the other list beans initialise.
	 */
	private List<SpikeInfoBean> spikeInfos;
	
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
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getProductArea() {
		return productArea;
	}
	public void setProductArea(String productArea) {
		this.productArea = productArea;
	}
	public String getSpecification() {
		return specification;
	}
	public void setSpecification(String specification) {
		this.specification = specification;
	}
	public String getUsageMode() {
		return usageMode;
	}
	public void setUsageMode(String usageMode) {
		this.usageMode = usageMode;
	}
	public String getStorageMode() {
		return storageMode;
	}
	public void setStorageMode(String storageMode) {
		this.storageMode = storageMode;
	}
	public String getFruitMainImgUrl() {
		return fruitMainImgUrl;
	}
	public void setFruitMainImgUrl(String fruitMainImgUrl) {
		this.fruitMainImgUrl = fruitMainImgUrl;
	}
	public String getFruitDetailImgUrl() {
		return fruitDetailImgUrl;
	}
	public void setFruitDetailImgUrl(String fruitDetailImgUrl) {
		this.fruitDetailImgUrl = fruitDetailImgUrl;
	}
	public String getFruitSaleStatus() {
		return fruitSaleStatus;
	}
	public void setFruitSaleStatus(String fruitSaleStatus) {
		this.fruitSaleStatus = fruitSaleStatus;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getCurrentTime() {
		return currentTime;
	}
	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}
	public String getSurplusNumDesc() {
		return surplusNumDesc;
	}
	public void setSurplusNumDesc(String surplusNumDesc) {
		this.surplusNumDesc = surplusNumDesc;
	}
	public String getSpikeDesc() {
		return spikeDesc;
	}
	public void setSpikeDesc(String spikeDesc) {
		this.spikeDesc = spikeDesc;
	}
	public String getSpikeNumsDesc() {
		return spikeNumsDesc;
	}
	public void setSpikeNumsDesc(String spikeNumsDesc) {
		this.spikeNumsDesc = spikeNumsDesc;
	}
	/**
	 * Returns the stored list reference itself, so elements added or removed through it change
	 * what this bean holds.
	 */
	public List<SpikeInfoBean> getSpikeInfos() {
		return spikeInfos;
	}
	public void setSpikeInfos(List<SpikeInfoBean> spikeInfos) {
		this.spikeInfos = spikeInfos;
	}
	/**
	 * Non-static inner class, so an instance needs an enclosing SecondKillFruitDetailBean and
	 * keeps a reference to it. Each entry is only a time string and a name string, and nothing
	 * keeps the list in order.
	 */
	public class SpikeInfoBean {
		private String spikeTime;
		private String spikeName;
		public String getSpikeName() {
			return spikeName;
		}
		public void setSpikeName(String spikeName) {
			this.spikeName = spikeName;
		}
		public String getSpikeTime() {
			return spikeTime;
		}
		public void setSpikeTime(String spikeTime) {
			this.spikeTime = spikeTime;
		}
	}
}
