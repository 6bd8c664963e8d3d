/*
 * Models the shopping cart view: a list of ShopingCartBean items plus cart-wide state such as the
 * tip text, badge count, all-checked flag and total price string. ShopingCartBean is a non-static
 * inner class, so getShopingCartBean and creatShopCartBean build items bound to this list bean;
 * neither one adds the new item to cartList. Items compare equal by fruit name alone, and list
 * lookups such as contains or indexOf rely on that comparison.
 */
package com.zalbetro.fruit.app.service.entity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

public class ShopingCartListBean {
	/**
	 * Starts empty, so getCartList is non-null until setCartList replaces the list.
	 */
	private List<ShopingCartBean> cartList = new ArrayList<ShopingCartBean>();
	
	/**底部提示信息*/
	private String favourTip;
	private String cartDotNum;
	private boolean isAllChecked;
	private String sumPrice;
	
	public String getFavourTip() {
        return favourTip;
    }

    public void setFavourTip(String favourTip) {
        this.favourTip = favourTip;
    }
	
	public void setCartList(List<ShopingCartBean> cartList) {
        this.cartList = cartList;
    }
	
	public void setCartDotNum(String cartDotNum) {
        this.cartDotNum = cartDotNum;
    }
	public String getCartDotNum() {
	    return this.cartDotNum;
	}
	
	public boolean isAllChecked() {
		return isAllChecked ;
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
	
	/**
	 * Returns a fresh item with every field null or false, bound to this list bean as its
	 * enclosing instance; the caller must add it to cartList if it should appear there.
	 */
	public ShopingCartBean getShopingCartBean(){
	    return new ShopingCartBean();
	}
	
    public List<ShopingCartBean> getCartList() {
        return cartList;
    }
	
	/**
	 * Passes the arguments straight to the full ShopingCartBean constructor in the same order;
	 * buyNum and presentPrice stay strings, and the new item is not added to cartList.
	 */
	public ShopingCartBean creatShopCartBean(
	        String fruitId,
	        String logoUrl,
	        String fruitName,
	        String presentPrice,
	        String buyNum,
	        boolean isChecked,
	        String specification,
	        String discountDes){
	    return new ShopingCartBean(fruitId,logoUrl,fruitName,presentPrice,buyNum,isChecked,specification,discountDes);
	}
	
	
	public class ShopingCartBean{
	    /**水果id*/
		private String fruitId;
		/**水果logo*/
		private String logoUrl;
		private String fruitName;
		private String presentPrice;
		private String buyNum;
		private boolean isChecked;
		private String specification;
		/**优惠描述*/
		private String discountDes;
		public ShopingCartBean() {
			
		}
		public String getDiscountDes() {
	        return discountDes;
	    }
        public void setDiscountDes(String discountDes) {
            this.discountDes = discountDes;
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
		public String getPresentPrice() {
			return presentPrice;
		}
		public void setPresentPrice(String presentPrice) {
			this.presentPrice = presentPrice;
		}
		public String getBuyNum() {
			return buyNum;
		}
		public void setBuyNum(String buyNum) {
			this.buyNum = buyNum;
		}
		public void setSpecification(String specification){
		    this.specification = specification;
		}
		public String getSpecification(){
		    return specification;
		}
		
		/**
		 * Assigns each argument to the field of the same name with no checks, so null strings are
		 * stored as given.
		 */
		public ShopingCartBean(String fruitId,
		        String logoUrl,
		        String fruitName,
		        String presentPrice,
		        String buyNum,
		        boolean isChecked,
		        String specification,
		        String discountDes){
		    this.fruitId = fruitId;
		    this.logoUrl = logoUrl;
		    this.fruitName = fruitName;
		    this.presentPrice = presentPrice;
		    this.buyNum = buyNum;
		    this.isChecked = isChecked;
		   this.specification=specification;
		   this.discountDes=discountDes;
		}
		
		public void setChecked(boolean isChecked){
		    this.isChecked = isChecked;
		}
		public boolean isChecked(){
		       return this.isChecked;
		}
		@Override
		public String toString() {
			return ToStringBuilder.reflectionToString(this);
		}
		
		/** Follows equals: the fruit name alone. */
		@Override
		public int hashCode() {
			return fruitName.hashCode();
		}
		/**
		 * Two items with the same fruitName are equal even when id, price, quantity or checked
		 * state differ. For example, two beans with the same name and buyNum 1 and 3 compare
		 * equal, so a lookup in cartList finds whichever comes first.
		 */
		@Override
		public boolean equals(Object o) {
			
			if (this == o) {
				return true;
			}
			if (o == null) {
				return false;
			}
			ShopingCartBean s = (ShopingCartBean)o;
			if (!this.fruitName.equals(s.getFruitName())) {
				return false;
			}
			return true;
		}
	}
	
}
