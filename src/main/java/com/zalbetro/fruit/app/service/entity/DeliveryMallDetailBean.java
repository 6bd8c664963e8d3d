/*
 * Holds a store's details as plain strings: name, address, phone, remarks, opening hours,
 * coordinates and a list of picture URLs.
 */
package com.zalbetro.fruit.app.service.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail of a store: contact, hours, position and up to three pictures.
 */
public class DeliveryMallDetailBean {

	private String mallName;
	private String mallAddress;
	private String mallPhone;
	private String mallRemarks;
	/**营业时间*/
	private String shopHours;
	/**纬度，数字*/
	private String latitude;
	/**经度，数字*/
	private String longitude;
	/**门店图片，最多3张*/
	private List<MallImgBean> imgs = new ArrayList<DeliveryMallDetailBean.MallImgBean>();

	public String getMallName() {
		return mallName;
	}

	public String getMallAddress() {
		return mallAddress;
	}

	public String getMallPhone() {
		return mallPhone;
	}

	public String getMallRemarks() {
		return mallRemarks;
	}

	public String getShopHours() {
		return shopHours;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	/**
	 * Returns the live list, not a copy, so a caller's changes alter this bean.
	 */
	public List<MallImgBean> getImgs() {
		return imgs;
	}

	/**
	 * 门店图片
	 */
	public class MallImgBean {
		/**
		 * Non-static inner class, so each picture is tied to an enclosing DeliveryMallDetailBean.
		 */
		private String mallImgUrl;

		public String getMallImgUrl() {
			return mallImgUrl;
		}
	}
}
