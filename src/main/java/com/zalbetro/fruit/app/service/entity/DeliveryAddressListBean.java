package com.zalbetro.fruit.app.service.entity;

/**
 * Result of getAddressList, which nothing calls; no member is read.
 */
public class DeliveryAddressListBean {
}
