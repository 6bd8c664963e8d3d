/*
 * Describes the nearest store as read-only strings: an id, a name, an address and a distance.
 * Reflection fills them.
 */
package com.zalbetro.fruit.app.service.entity;

/**
 * The store nearest to the located point.
 */
public class NearestMallBean {

	private String mallId;
	private String mallName;
	private String mallAddress;
	/**门店距离*/
	private String distance;

	public String getMallId() {
		return mallId;
	}

	public String getMallName() {
		return mallName;
	}

	public String getMallAddress() {
		return mallAddress;
	}

	/**
	 * The distance is text, so it must be parsed before any arithmetic on it.
	 */
	public String getDistance() {
		return distance;
	}
}
