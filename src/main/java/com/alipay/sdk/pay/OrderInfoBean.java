package com.alipay.sdk.pay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A submitted order waiting for payment; travels to the pay screen as the "orderInfo" extra.
 */
public class OrderInfoBean implements Parcelable {

	private String orderId;
	/**订单编号*/
	private String orderNo;
	/**订单描述，逗号分隔*/
	private String orderDes;
	/**支付金额*/
	private String totalFee;
	/**优惠券数量*/
	private String couponNum;
	/**购物车数量*/
	private String cartDotNum;

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	private OrderInfoBean(Parcel in) {
		orderId = in.readString();
		orderNo = in.readString();
		orderDes = in.readString();
		totalFee = in.readString();
		couponNum = in.readString();
		cartDotNum = in.readString();
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getOrderDes() {
		return orderDes;
	}

	public String getTotalFee() {
		return totalFee;
	}

	public String getCouponNum() {
		return couponNum;
	}

	public String getCartDotNum() {
		return cartDotNum;
	}

	/**
	 * The amount to pay as shown, e.g. "￥30.00".
	 */
	public String showTotalFee() {
		return "￥" + totalFee;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(orderId);
		dest.writeString(orderNo);
		dest.writeString(orderDes);
		dest.writeString(totalFee);
		dest.writeString(couponNum);
		dest.writeString(cartDotNum);
	}

	public static final Creator<OrderInfoBean> CREATOR = new Creator<OrderInfoBean>() {
		@Override
		public OrderInfoBean[] newArray(int size) {
			return new OrderInfoBean[size];
		}

		@Override
		public OrderInfoBean createFromParcel(Parcel source) {
			return new OrderInfoBean(source);
		}
	};
}
