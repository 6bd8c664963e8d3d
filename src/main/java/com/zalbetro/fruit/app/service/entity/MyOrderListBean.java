/*
 * Holds one page of the user's orders. Each order keeps its id, time, status, final-payment time,
 * delivery type, pickup code, pre-sale payment note, total, a pre-sale flag, its fruit items and
 * its buttons. All values are read-only, so they arrive by reflection.
 */
package com.zalbetro.fruit.app.service.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the user's orders.
 */
public class MyOrderListBean {

	/**
	 * Starts empty, so a page with no orders yields an empty list rather than null.
	 */
	private List<OrderBean> orderList = new ArrayList<MyOrderListBean.OrderBean>();

	public List<OrderBean> getOrderList() {
		return orderList;
	}

	/**
	 * 订单
	 */
	public class OrderBean {
		private String orderId;
		private String orderTime;
		/**订单状态*/
		private String orderStatus;
		/**付尾款时间*/
		private String finalPayTime;
		/**配送 或 自提*/
		private String deliveryType;
		/**提货码*/
		private String verifyCode;
		/**预售订单的付款说明，如 定金¥30*/
		private String payFee;
		private String totalPrice;
		/**是否是预售订单*/
		private boolean isPreSaleOrder;
		/**
		 * Starts empty, so an order with no items returns an empty list.
		 */
		private List<FruitGoodsInfoBean> fruits = new ArrayList<FruitGoodsInfoBean>();
		/**订单按钮，可为空*/
		private List<OrderListButtonBean> buttons;

		public String getOrderId() {
			return orderId;
		}

		public String getOrderTime() {
			return orderTime;
		}

		public String getOrderStatus() {
			return orderStatus;
		}

		public String getFinalPayTime() {
			return finalPayTime;
		}

		public String getDeliveryType() {
			return deliveryType;
		}

		public String getVerifyCode() {
			return verifyCode;
		}

		public String getPayFee() {
			return payFee;
		}

		public String getTotalPrice() {
			return totalPrice;
		}

		/**
		 * Returns false when the field was never set, the default for a boolean.
		 */
		public boolean isPreSaleOrder() {
			return isPreSaleOrder;
		}

		public List<FruitGoodsInfoBean> getFruits() {
			return fruits;
		}

		/**
		 * Unlike fruits, buttons has no initial list, so this returns null unless the field was
		 * filled; check before iterating.
		 */
		public List<OrderListButtonBean> getButtons() {
			return buttons;
		}
	}
}
