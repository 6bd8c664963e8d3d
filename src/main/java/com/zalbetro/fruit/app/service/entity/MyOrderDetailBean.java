/*
 * Holds the details of one order: store, payment and delivery data, totals and the coupon, the
 * isSpikeFruit, isPreSaleOrder and isShowShareBtn flags, plus two nested lists. The fruits list
 * holds one FruitBean per item with its name, image, line total, quantity, discount and
 * specification. The priceInfos list holds pairs of a title and a price. Every amount is kept as a
 * string, so any arithmetic needs parsing by the caller. toString reflects over the top-level
 * fields only.
 */
package com.zalbetro.fruit.app.service.entity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

public class MyOrderDetailBean {
	
	/**是否显示分享*/
	private boolean isShowShareBtn;
	/**
	 * Kept next to isShowShareBtn; nothing here checks that a URL is present when the flag is
	 * true.
	 */
	private String openShareWxUrl;
	/**商圈id*/
	private String mallId;
	
	/**支付标识*/
	private String payFlag;
	/**final pay 时间*/
	private String finalPayTime;
	
	/**
	 * 是否是秒杀商品 true 是，false 不是
	 */
	private boolean isSpikeFruit;
	
	/**
	 * Boolean fields default to false, so an order whose data never sets isSpikeFruit,
	 * isPreSaleOrder or isShowShareBtn reads as not spike, not pre-sale and no share button.
	 */
	public boolean isSpikeFruit() {
		return isSpikeFruit;
	}

	public void setSpikeFruit(boolean isSpikeFruit) {
		this.isSpikeFruit = isSpikeFruit;
	}
	
	/**是否是预售订单*/
	private boolean isPreSaleOrder;

	/**核销码*/
	private String verifyCode;
	/**总价*/
	private String totalPrice;
	/**电话*/
	private String telephone;
	/**商圈名字*/
	private String mallName;
	/**支付方式*/
	private String payType;
	/**备注*/
	private String remark;
	/**配送时间*/
	private String deliveryTime;
	/**优惠券名称*/
	private String couponTitle;
	/**抵扣现金*/
	private String faceValue;
	/**实付价格*/
	private String realPrice;
	/**
	 * 水果集合
	 */
	private List<FruitBean> fruits=new ArrayList<FruitBean>();
	/**配送类型*/
	private String deliveryType;
	/**配送地址*/
	private String deliveryInfo;
	/**配送电话*/
	private String deliveryTelephone;
	
	/**配送邮费*/
	private String shippingCost;

	/**送货时间*/
	private String deliveryGoodsTime;
	
	/**
	 * Starts empty and, unlike fruits, can be replaced through setPriceInfos; passing null there
	 * makes getPriceInfos return null.
	 */
	private List<PriceInfoBean> priceInfos=new ArrayList<PriceInfoBean>();
	
	public String getOpenShareWxUrl() {
		return openShareWxUrl;
	}

	public void setOpenShareWxUrl(String openShareWxUrl) {
		this.openShareWxUrl = openShareWxUrl;
	}

	public boolean isShowShareBtn() {
		return isShowShareBtn;
	}

	public void setShowShareBtn(boolean isShowShareBtn) {
		this.isShowShareBtn = isShowShareBtn;
	}

	public String getMallId() {
		return mallId;
	}

	public void setMallId(String mallId) {
		this.mallId = mallId;
	}

	
	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getMallName() {
		return mallName;
	}

	public void setMallName(String mallName) {
		this.mallName = mallName;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}
	
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}
	
	

	public String getCouponTitle() {
		return couponTitle;
	}

	public void setCouponTitle(String couponTitle) {
		this.couponTitle = couponTitle;
	}

	public String getFaceValue() {
		return faceValue;
	}

	public void setFaceValue(String faceValue) {
		this.faceValue = faceValue;
	}

	public String getRealPrice() {
		return realPrice;
	}

	public void setRealPrice(String realPrice) {
		this.realPrice = realPrice;
	}

	/**
	 * Returns the live list created at construction; there is no setter, so entries are added
	 * through this reference and the result is never null.
	 */
	public List<FruitBean> getFruits() {
		return fruits;
	}

	@Override
	public String toString() {
		// ToStringBuilder prints the list fields with List.toString. FruitBean and PriceInfoBean
		// do not override toString, so their entries appear as a class name and hash code rather
		// than field values.
		return ToStringBuilder.reflectionToString(this);
	}
	
	/**
	 * A non-static inner class, so each FruitBean is bound to an enclosing MyOrderDetailBean;
	 * renaming frutiTotalPrice means renaming getFrutiTotalPrice and setFrutiTotalPrice along with
	 * it.
	 */
	public class FruitBean{
		/**水果订单名称*/
		private String fruitName;
		/**水果图片地址*/
		private String fruitImgUrl;
		/**购买该商品的总价格*/
		private String frutiTotalPrice;
		/**购买数量*/
		private String buyNums;
		/**优惠描述*/
		private String discountDes;
		/**规格*/
		private String specification;
		
		public String getFruitName() {
			return fruitName;
		}
		public void setFruitName(String fruitName) {
			this.fruitName = fruitName;
		}
		public String getSpecification() {
			return specification;
		}
		public void setSpecification(String specification) {
			this.specification = specification;
		}
		public String getBuyNums() {
			return buyNums;
		}
		public void setBuyNums(String buyNums) {
			this.buyNums = buyNums;
		}
		public String getFrutiTotalPrice() {
			return frutiTotalPrice;
		}
		public void setFrutiTotalPrice(String frutiTotalPrice) {
			this.frutiTotalPrice = frutiTotalPrice;
		}
		public String getDiscountDes() {
			return discountDes;
		}
		public void setDiscountDes(String discountDes) {
			this.discountDes = discountDes;
		}
		public String getFruitImgUrl() {
			return fruitImgUrl;
		}
		public void setFruitImgUrl(String fruitImgUrl) {
			this.fruitImgUrl = fruitImgUrl;
		}
		
	}

	/**
	 * deliveryType, deliveryInfo, deliveryTelephone, deliveryGoodsTime and shippingCost are plain
	 * pass-through accessors with no defaults, so each is null until set.
	 */
	public String getDeliveryType() {
		return deliveryType;
	}

	public void setDeliveryType(String deliveryType) {
		this.deliveryType = deliveryType;
	}

	public String getDeliveryInfo() {
		return deliveryInfo;
	}

	public void setDeliveryInfo(String deliveryInfo) {
		this.deliveryInfo = deliveryInfo;
	}

	public String getDeliveryTelephone() {
		return deliveryTelephone;
	}

	public void setDeliveryTelephone(String deliveryTelephone) {
		this.deliveryTelephone = deliveryTelephone;
	}

	public String getDeliveryGoodsTime() {
		return deliveryGoodsTime;
	}

	public void setDeliveryGoodsTime(String deliveryGoodsTime) {
		this.deliveryGoodsTime = deliveryGoodsTime;
	}

	public String getShippingCost() {
		return shippingCost;
	}

	public void setShippingCost(String shippingCost) {
		this.shippingCost = shippingCost;
	}

	public boolean isPreSaleOrder() {
		return isPreSaleOrder;
	}

	public void setPreSaleOrder(boolean isPreSaleOrder) {
		this.isPreSaleOrder = isPreSaleOrder;
	}

	
	/**
	 * 价格标题和价格
	 */
	public class PriceInfoBean{
		/**
		 * Each PriceInfoBean pairs a display title with its amount string; like FruitBean, it
		 * needs an enclosing MyOrderDetailBean instance.
		 */
		private String priceTitle;
		private String price;
		public String getPriceTitle() {
			return priceTitle;
		}
		public void setPriceTitle(String priceTitle) {
			this.priceTitle = priceTitle;
		}
		public String getPrice() {
			return price;
		}
		public void setPrice(String price) {
			this.price = price;
		}
		

	}

	public List<PriceInfoBean> getPriceInfos() {
		return priceInfos;
	}

	public void setPriceInfos(List<PriceInfoBean> priceInfos) {
		this.priceInfos = priceInfos;
	}

	/**
	 * finalPayTime and payFlag are held as raw strings; no format or allowed values are checked
	 * here.
	 */
	public String getFinalPayTime() {
		return finalPayTime;
	}

	public void setFinalPayTime(String finalPayTime) {
		this.finalPayTime = finalPayTime;
	}

	public String getPayFlag() {
		return payFlag;
	}

	public void setPayFlag(String payFlag) {
		this.payFlag = payFlag;
	}

}
