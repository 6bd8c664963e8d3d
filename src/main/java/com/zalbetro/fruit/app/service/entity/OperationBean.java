package com.zalbetro.fruit.app.service.entity;

/**
 * Result of an operation: the message the server sends back for the user.
 */
public class OperationBean {

	/**操作结果提示*/
	private String operation;

	public String getOperation() {
		return operation;
	}
}
