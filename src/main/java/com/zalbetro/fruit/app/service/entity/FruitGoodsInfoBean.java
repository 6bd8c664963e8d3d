/*
 * Holds one fruit item's id, name, price, image URL, purchase quantity, specification and discount
 * text as strings, and lets Android components pass it as a Parcelable. writeToParcel writes the
 * seven fields in a fixed order. The Parcel constructor, reached through CREATOR, reads them back
 * in that same order, so the two must change together. toString dumps every field through
 * reflection for logging.
 */
package com.zalbetro.fruit.app.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.apache.commons.lang.builder.ToStringBuilder;

public class FruitGoodsInfoBean implements Parcelable {
	
	/**
	 * Android looks up this public static CREATOR field to rebuild instances when unparceling, so
	 * removing or renaming it stops the bean from being read back from an Intent or Bundle.
	 */
	public static final Parcelable.Creator<FruitGoodsInfoBean> CREATOR = new Parcelable.Creator<FruitGoodsInfoBean>() {
		public FruitGoodsInfoBean[] newArray(int size) {
			return new FruitGoodsInfoBean[size];
		}

		public FruitGoodsInfoBean createFromParcel(Parcel in) {
			return new FruitGoodsInfoBean(in);
		}
	};
	
	/**水果id*/
	private String fruitId;
	/**水果名字*/
	private String fruitName;
	/**水果价格*/
	private String fruitPrice;
	/**水果图片地址*/
	private String fruitImgUrl;
	/**购买数量*/
	private String buyNums;
	/**水果规格*/
	private String specification;
	/**水果的优惠信息*/
	private String discountDes;

	
	public String getDiscountDes() {
		return discountDes;
	}



	public void setDiscountDes(String discountDes) {
		this.discountDes = discountDes;
	}



	public void setSpecification(String specification) {
		this.specification = specification;
	}



	public String getSpecification() {
		return specification;
	}



	public FruitGoodsInfoBean() {
		super();
	}



	/**
	 * @return the fruitId
	 */
	public String getFruitId() {
		return fruitId;
	}
	
	/**
	 * @param fruitId the fruitId to set
	 */
	public void setFruitId(String fruitId) {
		this.fruitId = fruitId;
	}
	
	/**
	 * @return the fruitName
	 */
	public String getFruitName() {
		return fruitName;
	}
	
	/**
	 * @param fruitName the fruitName to set
	 */
	public void setFruitName(String fruitName) {
		this.fruitName = fruitName;
	}
	
	/**
	 * @return the fruitPrice
	 */
	public String getFruitPrice() {
		return fruitPrice;
	}
	
	/**
	 * @param fruitPrice the fruitPrice to set
	 */
	public void setFruitPrice(String fruitPrice) {
		this.fruitPrice = fruitPrice;
	}
	
	/**
	 * @return the fruitImgUrl
	 */
	public String getFruitImgUrl() {
		return fruitImgUrl;
	}
	
	/**
	 * @param fruitImgUrl the fruitImgUrl to set
	 */
	public void setFruitImgUrl(String fruitImgUrl) {
		this.fruitImgUrl = fruitImgUrl;
	}
	
	/**
	 * @return the buyNums
	 */
	public String getBuyNums() {
		return buyNums;
	}
	
	/**
	 * @param buyNums the buyNums to set
	 */
	public void setBuyNums(String buyNums) {
		this.buyNums = buyNums;
	}


	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}



	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors, which holds because every field is a
		// String.
		return 0;
	}



	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(fruitId);
		out.writeString(fruitName);
		out.writeString(fruitPrice);
		out.writeString(fruitImgUrl);
		out.writeString(buyNums);
		out.writeString(specification);
		out.writeString(discountDes);
	}



	/**
	 * Reads fields in exactly the order writeToParcel wrote them; a mismatch would shift values
	 * silently, for example putting the name into fruitPrice.
	 */
	public FruitGoodsInfoBean(Parcel in) {
		super();
		fruitId=in.readString();
		fruitName=in.readString();
		fruitPrice=in.readString();
		fruitImgUrl=in.readString();
		buyNums=in.readString();
		specification=in.readString();
		discountDes=in.readString();
	}
	
	
}
