package com.zalbetro.fruit.app.service.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Welcome-page images shown on the splash screen.
 */
public class WelcomeListBean {

	private List<PageUrlBean> pageUrls = new ArrayList<WelcomeListBean.PageUrlBean>();

	public List<PageUrlBean> getPageUrls() {
		return pageUrls;
	}

	/**
	 * 广告页图片
	 */
	public class PageUrlBean {
		/**图片地址*/
		private String pageUrl;

		public String getPageUrl() {
			return pageUrl;
		}
	}
}
