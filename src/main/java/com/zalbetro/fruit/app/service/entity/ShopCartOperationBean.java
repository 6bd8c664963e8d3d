/*
 * Holds the result of a cart operation: the cart badge count, a bottom tip text, the checked state
 * of one item and of the whole cart, and the summed price string. toString prints every field by
 * reflection.
 */
package com.zalbetro.fruit.app.service.entity;

import org.apache.commons.lang.builder.ToStringBuilder;

public class ShopCartOperationBean {
	private String cartDotNum;
	/**底部提示信息*/
	private String favourTip;
	private boolean isChecked;
	private boolean isAllChecked;
	private String sumPrice;
	
	public String getFavourTip() {
		return favourTip;
	}
	public void setFavourTip(String favourTip) {
		this.favourTip = favourTip;
	}
	public String getCartDotNum() {
		return cartDotNum;
	}
	public void setCartDotNum(String cartDotNum) {
		this.cartDotNum = cartDotNum;
	}
	/**
	 * The boolean field isChecked is exposed as the bean property checked through isChecked and
	 * setChecked.
	 */
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public boolean isAllChecked() {
		return isAllChecked;
	}
	
	public void setAllChecked(boolean isAllChecked) {
		this.isAllChecked = isAllChecked;
	}
	public String getSumPrice() {
		return sumPrice;
	}
	public void setSumPrice(String sumPrice) {
		this.sumPrice = sumPrice;
	}
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
	
	
}
