/*
 * Holds an order's status history, the label for its action button and a final-payment flag. Each
 * history entry has a name, a time, a description and a number, all strings. The fields are
 * read-only and filled by reflection.
 */
package com.zalbetro.fruit.app.service.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Status history of an order and the action its button offers.
 */
public class MyOrderStatusBean {

	/**按钮文字，空则隐藏按钮*/
	private String buttonState;
	/**尾款标识 0 提交尾款订单，1 直接付尾款*/
	private String payFlag;
	/**
	 * Starts empty, so an order with no history entries gives an empty list rather than null.
	 */
	private List<OrderStatusBean> status = new ArrayList<MyOrderStatusBean.OrderStatusBean>();

	public String getButtonState() {
		return buttonState;
	}

	/**
	 * Read as a string, so compare it with "0" or "1", not with numbers.
	 */
	public String getPayFlag() {
		return payFlag;
	}

	public List<OrderStatusBean> getStatus() {
		return status;
	}

	/**
	 * 订单状态
	 */
	public class OrderStatusBean {
		private String statusName;
		private String operateTime;
		private String description;
		private String number;

		public String getStatusName() {
			return statusName;
		}

		public String getOperateTime() {
			return operateTime;
		}

		public String getDescription() {
			return description;
		}

		public String getNumber() {
			return number;
		}
	}
}
