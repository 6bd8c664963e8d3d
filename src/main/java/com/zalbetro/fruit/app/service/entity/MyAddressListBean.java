/*
 * Holds a list of delivery addresses, each with an id, street details, receiver phone, contact
 * name, an out-of-range flag and a checked state for selection.
 */
package com.zalbetro.fruit.app.service.entity;

import java.util.ArrayList;
import java.util.List;

public class MyAddressListBean {
	
	/**
	 * Starts as an empty list, so getAddresses returns non-null unless setAddresses is given null;
	 * the getter returns the live list, so callers' changes affect this bean.
	 */
	private List<AddressesBean> addresses=new ArrayList<MyAddressListBean.AddressesBean>();

	public List<AddressesBean> getAddresses() {
		return addresses;
	}

	public void setAddresses(List<AddressesBean> addresses) {
		this.addresses = addresses;
	}

	/**
	 * The fields are public and also have getters and setters, so both routes reach the same
	 * value; as a non-static inner class, each instance needs an enclosing MyAddressListBean.
	 */
	public class AddressesBean {
		/**标示地址*/
		public String rowId;
		/**小区楼栋牌号*/
		public String detailAddress;
		/**配送地址*/
		public String receiveAddress;
		/**联系电话*/
		public String receiverPhone;
		/**联系人姓名*/
		public String contactName;
		/**是否超出范围*/
		public String outOfRangeFlag;
		
		/**是否选择*/
		public boolean isChecked;
		
		public boolean isChecked() {
			return isChecked;
		}
		public void setChecked(boolean isChecked) {
			this.isChecked = isChecked;
		}
		public String getRowId() {
			return rowId;
		}
		public void setRowId(String rowId) {
			this.rowId = rowId;
		}
		
		
		public String getReceiveAddress() {
			return receiveAddress;
		}
		public void setReceiveAddress(String receiveAddress) {
			this.receiveAddress = receiveAddress;
		}
		public String getDetailAddress() {
			return detailAddress;
		}
		public void setDetailAddress(String detailAddress) {
			this.detailAddress = detailAddress;
		}
		

		
		public String getReceiverPhone() {
			return receiverPhone;
		}
		public void setReceiverPhone(String receiverPhone) {
			this.receiverPhone = receiverPhone;
		}
		
		
		public String getContactName() {
			return contactName;
		}
		public void setContactName(String contactName) {
			this.contactName = contactName;
		}
		
		public String getOutOfRangeFlag() {
			return outOfRangeFlag;
		}
		public void setOutOfRangeFlag(String outOfRangeFlag) {
			this.outOfRangeFlag = outOfRangeFlag;
		}

	}
}
