/*
 * Models a nested response of areas, where each area holds a list of stores with name, id,
 * address, distance and operating status, all as plain strings.
 */
package com.zalbetro.fruit.app.service.entity;

import java.util.List;

public class MallListBean {
	
	/**
	 * Stays null until setAreas is called, so callers must check before iterating; the same holds
	 * for the malls list in each area.
	 */
	private List<MallAreaBean> areas;
	
	public List<MallAreaBean> getAreas() {
		return areas;
	}

	public void setAreas(List<MallAreaBean> areas) {
		this.areas = areas;
	}



	/**MallAreaBean
	 * 商圈的区域bean
	 */
	public class MallAreaBean{
		
		/**
		 * MallAreaBean is a non-static inner class, so each instance is tied to an enclosing
		 * MallListBean, and each MallBean is tied to a MallAreaBean in the same way; creating one
		 * from outside needs an outer instance.
		 */
		private String areaName;
		private List<MallBean> malls;
		
		public String getAreaName() {
			return areaName;
		}
		public void setAreaName(String areaName) {
			this.areaName = areaName;
		}
		public List<MallBean> getMalls() {
			return malls;
		}
		public void setMalls(List<MallBean> malls) {
			this.malls = malls;
		}
		
		/**
		 * 门店bean
		 */
		public class MallBean{
			/**营业状态*/
			private String operatingStatus;
			/**门店距离*/
			private String distance;
			/**门店名字*/
			private String mallName;
			/**门店id*/
			private String mallId;
			/**门店地址*/
			private String mallAddress;
			
			public String getMallAddress() {
				return mallAddress;
			}
			public void setMallAddress(String mallAddress) {
				this.mallAddress = mallAddress;
			}
			public String getMallId() {
				return mallId;
			}
			public void setMallId(String mallId) {
				this.mallId = mallId;
			}
			public String getMallName() {
				return mallName;
			}
			public void setMallName(String mallName) {
				this.mallName = mallName;
			}
			public String getDistance() {
				return distance;
			}
			public void setDistance(String distance) {
				this.distance = distance;
			}
			public String getOperatingStatus() {
				return operatingStatus;
			}
			public void setOperatingStatus(String operatingStatus) {
				this.operatingStatus = operatingStatus;
			}
			
		}

	}
	
}
