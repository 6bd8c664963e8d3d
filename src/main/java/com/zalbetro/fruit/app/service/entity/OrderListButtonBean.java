package com.zalbetro.fruit.app.service.entity;

/**
 * A button under an order in the order list.
 */
public class OrderListButtonBean {

	/**付款，取消，付定金，付尾款，评价*/
	private String buttonName;
	/**付尾款时 0 先提交尾款订单，其他 直接付尾款*/
	private String buttonFlag;

	public String getButtonName() {
		return buttonName;
	}

	public String getButtonFlag() {
		return buttonFlag;
	}
}
