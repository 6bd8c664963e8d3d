/*
 * Carries the order-confirmation state for submitting a cart: coupon choice, amounts, delivery
 * times and flags, shipping cost, full-cut and full-send promotion details, deposit fee and the
 * list of goods. It implements Parcelable so it can be passed through an Android Parcel.
 * writeToParcel writes the fields in a fixed sequence, and the private constructor, reached
 * through CREATOR, reads them back in that same sequence. Some getters substitute an empty string
 * for null, and getSelectTime falls back to the first entry of deliveryTime.
 */
package com.zalbetro.fruit.app.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SubmitShopingCartBean implements Parcelable{
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them. Parcel data carries no
	 * field names, so adding, removing or reordering a field on one side only shifts every later
	 * read and corrupts the result. Booleans come back from single bytes, where any non-zero byte
	 * means true.
	 */
	private SubmitShopingCartBean(Parcel in) {
		couponId=in.readString();
		couponFaceValue=in.readString();
		couponTitle=in.readString();
		totalFee=in.readString();
		realPrice=in.readString();
		selectTime=in.readString();
		deliveryTime=in.readString();
		isDelivery=in.readByte() !=0;
		isFreeShippingCost=in.readByte() !=0 ;
		shippingCost=in.readString();
		isSpikeFruit=in.readByte() !=0 ;
		deliveryFree=in.readString();
		deliveryInstruction=in.readString();
		isFullCut=in.readByte() !=0 ;
		isFullSent=in.readByte() !=0 ;
		fullCutAttend=in.readString();
		fullCutValue=in.readString();
		fullSendGift=in.readString();
		fullSendGiftId=in.readString();
		depositFee=in.readString();
		// Fills the goods list, which the field initializer has already created before this
		// constructor body runs, and rebuilds each element through the goods' CREATOR.
		in.readTypedList(goods, FruitGoodsInfoBean.CREATOR);
	}
	/**商品列表*/
	private List<FruitGoodsInfoBean> goods = new ArrayList<FruitGoodsInfoBean>();

	public List<FruitGoodsInfoBean> getGoods() {
		return goods;
	}

	
	/**满赠活动商品ID*/
	private String fullSendGiftId;
	
	
	/**满赠活动商品名称*/
	private String fullSendGift;
	/**是否满赠活动*/
	private boolean isFullSent;
	/**是否满减活动*/
	private boolean isFullCut;
	
	/**满减活动参加金额*/
	private String fullCutAttend;
	/**满减活动减免金额*/
	private String fullCutValue;
	/**优惠券id*/
	private String couponId;
	/**优惠券的面值*/
	private String couponFaceValue;
	/**优惠券的标题*/
	private String couponTitle;
	/**将要支付款*/
	private String totalFee;
	/**实际所花支付款*/
	private String realPrice;
	/**选择送达时间*/
	private String selectTime;
	
	
	
	public boolean isFullSent() {
        return isFullSent;
    }
    public void setFullSent(boolean isFullSent) {
        this.isFullSent = isFullSent;
    }
    public boolean isFullCut() {
        return isFullCut;
    }
    public void setFullCut(boolean isFullCut) {
        this.isFullCut = isFullCut;
    }
	public String getFullSendGift() {
        return fullSendGift;
    }
    public void setFullSendGift(String fullSendGift) {
        this.fullSendGift = fullSendGift;
    }
    public String getFullSendGiftId() {
        // Returns an empty string instead of null, so callers can append or send the value without
        // a null check; fullCutValue and couponId use the same pattern.
        return fullSendGiftId==null?"":fullSendGiftId;
    }
    public void setFullSendGiftId(String fullSendGiftId) {
        this.fullSendGiftId = fullSendGiftId;
    }
    public String getFullCutAttend() {
        return fullCutAttend ;
    }
    public void setFullCutAttend(String fullCutAttend) {
        this.fullCutAttend = fullCutAttend;
    }
    public String getFullCutValue() {
        return fullCutValue==null?"":fullCutValue;
    }
    public void setFullCutValue(String fullCutValue) {
        this.fullCutValue = fullCutValue;
    }
    public boolean isFullCutOrFullSent() {
        return isFullCut ||isFullSent;
    }
    public String getRealPrice() {
		return realPrice;
	}
	public void setRealPrice(String realPrice) {
		this.realPrice = realPrice;
	}
	public void setGoods(List<FruitGoodsInfoBean> goods) {
		this.goods = goods;
	}
	public void setSelectTime(String selectTime) {
		this.selectTime = selectTime;
	}
	public String getSelectTime() {
		// When no time has been chosen, defaults to the first comma-separated option of
		// deliveryTime. For example, with deliveryTime "9-12,14-18" and selectTime null, it
		// returns "9-12", and a string without commas is returned whole. In that case deliveryTime
		// must be non-null. The default is not stored back, so selectTime stays null.
		return selectTime==null?deliveryTime.split(",")[0]:selectTime;
	}
	public String getDeliveryTime() {
		return deliveryTime;
	}
	/**可选送达时间，逗号分隔*/
	private String deliveryTime;
	
	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}
	public String getCouponId() {
		return couponId==null?"":couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public String getCouponFaceValue() {
		return couponFaceValue;
	}

	public void setCouponFaceValue(String couponFaceValue) {
		this.couponFaceValue = couponFaceValue;
	}

	public String getCouponTitle() {
		return couponTitle;
	}

	public void setCouponTitle(String couponTitle) {
		this.couponTitle = couponTitle;
	}

	public String getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}

	/**是否配送服务*/
	private boolean isDelivery;
	/**是否包邮*/
	private boolean isFreeShippingCost;
    /**运费*/
	private String shippingCost;
	
	public boolean isDelivery() {
		return isDelivery;
	}
	

	public void setDelivery(boolean isDelivery) {
		this.isDelivery = isDelivery;
	}
	public boolean isFreeShippingCost() {
		return isFreeShippingCost;
	}
	public void setFreeShippingCost(boolean isFreeShippingCost) {
		this.isFreeShippingCost = isFreeShippingCost;
	}
	public String getShippingCost() {
		return shippingCost;
	}
	public void setShippingCost(String shippingCost) {
		this.shippingCost = shippingCost;
	}
	/**是否有秒杀水果*/
	private boolean isSpikeFruit;
	public boolean isSpikeFruit() {
		return isSpikeFruit;
	}
	public void setSpikeFruit(boolean isSpikeFruit) {
		this.isSpikeFruit = isSpikeFruit;
	}
	@Override
	public int describeContents() {
		// No file descriptors are written, so the contents flag is 0.
		return 0;
	}
	
	/**配送提示*/
	private String deliveryFree;
	

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This is the sequence the Parcel constructor reads. selectTime is written raw, so a null
		// selection stays null after transfer, and getSelectTime computes its default again on the
		// receiving side.
		dest.writeString(couponId);
		dest.writeString(couponFaceValue);
		dest.writeString(couponTitle);
		dest.writeString(totalFee);
		dest.writeString(realPrice);
		dest.writeString(selectTime);
		dest.writeString(deliveryTime);
		// Booleans are written as one byte each, 1 for true and 0 for false, matching the != 0
		// test on read.
		dest.writeByte((byte)(isDelivery?1:0));
		dest.writeByte((byte)(isFreeShippingCost?1:0));
		dest.writeString(shippingCost);
		dest.writeByte((byte)(isSpikeFruit?1:0));
		dest.writeString(deliveryFree);
		dest.writeString(deliveryInstruction);
		dest.writeByte((byte)(isFullCut?1:0));
		dest.writeByte((byte)(isFullSent?1:0));
		dest.writeString(fullCutAttend);
		dest.writeString(fullCutValue);
		dest.writeString(fullSendGift);
		dest.writeString(fullSendGiftId);
		dest.writeString(depositFee);
		// Goods go last and are written as a typed list, with each element written by its own
		// writeToParcel.
		dest.writeTypedList(goods);
	}
	/**
	 * Android's unparceling looks up this static CREATOR. createFromParcel delegates to the
	 * private Parcel constructor, and newArray returns a sized array of nulls.
	 */
	public static final Creator<SubmitShopingCartBean> CREATOR = new Creator<SubmitShopingCartBean>() {
		@Override
		public SubmitShopingCartBean[] newArray(int size) {
			return new SubmitShopingCartBean[size];
		}
		
		@Override
		public SubmitShopingCartBean createFromParcel(Parcel source) {
			return new SubmitShopingCartBean(source);
		}
	};
	
	public String getDeliveryFree() {
		return deliveryFree;
	}
	public void setDeliveryFree(String deliveryFree) {
		this.deliveryFree = deliveryFree;
	}
	
	/**配送说明*/
	private String deliveryInstruction;
	
	public String getDeliveryInstruction() {
		return deliveryInstruction;
	}
	public void setDeliveryInstruction(String deliveryInstruction) {
		this.deliveryInstruction = deliveryInstruction;
	}
	/**定金价格*/
	private String depositFee;

	public String getDepositFee() {
		return depositFee;
	}
	public void setDepositFee(String depositFee) {
		this.depositFee = depositFee;
	}
}
