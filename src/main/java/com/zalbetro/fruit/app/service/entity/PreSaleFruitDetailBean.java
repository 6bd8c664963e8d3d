/*
 * Holds a pre-sale fruit's detail: the deposit fee and several pre-sale descriptions, plus the
 * fruit's id, name, prices, discount, product name and area, specification, usage and storage
 * text, two image URLs and its sale status. Every value is a string stored exactly as set, with no
 * parsing, defaults or checks between fields. toString prints all fields through reflection.
 */
package com.zalbetro.fruit.app.service.entity;

import org.apache.commons.lang.builder.ToStringBuilder;

public class PreSaleFruitDetailBean {
	
	/**预付款金额*/
	private String depositFee;
	
	/**预售描述*/
	private String preSaleDesc;
	/**支付金额提示*/
	private String preSalePayDesc;
	/**预付成功的人*/
	private String preSaleNumDesc;
	/**预售失败提示*/
	private String preSaleFailDesc;
	/**预售支付尾款提示*/
	private String preSalePayFinalPay;
	/**
	 * These fields have no inline notes; their values come straight from the setters below and
	 * stay null until set.
	 */
	private String fruitId;
	private String fruitName;
	/**
	 * originalPrice and presentPrice are separate strings; nothing here compares them or derives
	 * discountDes from them.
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
	/**水果的销售状态*/
	private String fruitSaleStatus;
	
	public void setFruitSaleStatus(String fruitSaleStatus) {
		this.fruitSaleStatus = fruitSaleStatus;
	}

	/**
	 * fruitSaleStatus is returned as set, and this class keeps no list of allowed values for it.
	 */
	public String getFruitSaleStatus() {
		return fruitSaleStatus;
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
	
	@Override
	public String toString() {
		// ToStringBuilder reads fields by reflection, so the output covers the pre-sale texts as
		// well as the fruit fields.
		return ToStringBuilder.reflectionToString(this);
	}

	/**
	 * depositFee is held as a string like the prices, so any sum or difference with presentPrice
	 * needs parsing by the caller.
	 */
	public String getDepositFee() {
		return depositFee;
	}

	public void setDepositFee(String depositFee) {
		this.depositFee = depositFee;
	}

	public String getPreSaleDesc() {
		return preSaleDesc;
	}

	public void setPreSaleDesc(String preSaleDesc) {
		this.preSaleDesc = preSaleDesc;
	}

	public String getPreSalePayDesc() {
		return preSalePayDesc;
	}

	public void setPreSalePayDesc(String preSalePayDesc) {
		this.preSalePayDesc = preSalePayDesc;
	}

	public String getPreSaleNumDesc() {
		return preSaleNumDesc;
	}

	public void setPreSaleNumDesc(String preSaleNumDesc) {
		this.preSaleNumDesc = preSaleNumDesc;
	}

	public String getPreSaleFailDesc() {
		return preSaleFailDesc;
	}

	public void setPreSaleFailDesc(String preSaleFailDesc) {
		this.preSaleFailDesc = preSaleFailDesc;
	}

	/**
	 * Holds a string like the other pre-sale descriptions; this bean keeps no separate numeric
	 * amount for the final payment.
	 */
	public String getPreSalePayFinalPay() {
		return preSalePayFinalPay;
	}

	public void setPreSalePayFinalPay(String preSalePayFinalPay) {
		this.preSalePayFinalPay = preSalePayFinalPay;
	}
	
}
