/*
 * Holds a store's home page. That is the store's id, name and address, the cart, coupon and
 * unread-message counts, the user's nickname, face URL, identity and level, and three lists: focus
 * pictures, recommended fruits and fruits. Focus pictures have no getters; getFocusImages turns
 * them straight into FocusPicImage views. The nested classes are non-static, so each item belongs
 * to an enclosing HomeBean.
 */
package com.zalbetro.fruit.app.service.entity;

import android.content.Context;
import android.view.View;

import com.zalbetro.fruit.app.ui.widget.FocusPicImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page of a store: store header, user counts, focus pictures, recommendations and fruits.
 * The category screens reuse it for their fruit lists.
 */
public class HomeBean {

	/**商圈id*/
	private String mallId;
	/**商圈名字*/
	private String mallName;
	/**商圈地址*/
	private String mallAddress;
	/**购物车数量*/
	private String cartDotNum;
	/**优惠券数量*/
	private String couponNum;
	/**未读消息数量*/
	private String msgUnreadNum;
	/**
	 * User fields arrive with the store data, so one response fills both the store header and the
	 * user header.
	 */
	private String userNickName;
	private String userFaceUrl;
	private String userIdentity;
	private String userLevel;
	/**焦点图*/
	private List<FocusPicBean> focusPics = new ArrayList<HomeBean.FocusPicBean>();
	/**推荐水果*/
	private List<RecommendFruitBean> recommends = new ArrayList<HomeBean.RecommendFruitBean>();
	/**水果列表*/
	private List<FruitBean> fruits = new ArrayList<HomeBean.FruitBean>();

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
	 * The counts are strings, so a badge needs them parsed before any arithmetic.
	 */
	public String getCartDotNum() {
		return cartDotNum;
	}

	public String getCouponNum() {
		return couponNum;
	}

	public String getMsgUnreadNum() {
		return msgUnreadNum;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public String getUserFaceUrl() {
		return userFaceUrl;
	}

	public String getUserIdentity() {
		return userIdentity;
	}

	public String getUserLevel() {
		return userLevel;
	}

	/**
	 * Both list getters return the live lists, not copies, so a caller's changes alter this bean.
	 */
	public List<RecommendFruitBean> getRecommends() {
		return recommends;
	}

	public List<FruitBean> getFruits() {
		return fruits;
	}

	/**
	 * Builds one FocusPicImage per focus picture, in order, for the home pager.
	 */
	public List<View> getFocusImages(Context context) {
		// Builds a new list of new views on each call. Nothing is cached, so repeated calls create
		// fresh views.
		List<View> views = new ArrayList<View>();
		for (FocusPicBean pic : focusPics) {
			// Passes image URL, content page URL and fruit id in that order. An empty focusPics
			// gives an empty list.
			views.add(new FocusPicImage(context, pic.picImgUrl, pic.picContentUrl, pic.fruitId));
		}
		return views;
	}

	/**
	 * 焦点图
	 */
	public class FocusPicBean {
		/**图片地址*/
		private String picImgUrl;
		/**内容页面地址*/
		private String picContentUrl;
		/**水果id*/
		private String fruitId;
	}

	/**
	 * 推荐水果
	 */
	public class RecommendFruitBean {
		/**
		 * The id, image and content page identify and show one recommendation. pageTitle goes with
		 * the content page.
		 */
		private String recommendFruitId;
		private String recommendImgUrl;
		private String recommendContentUrl;
		private String pageTitle;
		/**1 普通商品，2 秒杀商品，其他 预售商品*/
		private String fruitFlag;

		public String getRecommendFruitId() {
			return recommendFruitId;
		}

		public String getRecommendImgUrl() {
			return recommendImgUrl;
		}

		public String getRecommendContentUrl() {
			return recommendContentUrl;
		}

		public String getPageTitle() {
			return pageTitle;
		}

		public String getFruitFlag() {
			return fruitFlag;
		}
	}

	/**
	 * 水果
	 */
	public class FruitBean {
		/**
		 * Each entry carries enough for one list row: id, name, sale status, discount text, both
		 * prices, specification and logo.
		 */
		private String fruitId;
		private String fruitName;
		/**销售状态*/
		private String fruitSaleStatus;
		private String discountDes;
		/**
		 * Both prices are strings, so they must be parsed before any calculation.
		 */
		private String presentPrice;
		private String originalPrice;
		private String specification;
		private String logoUrl;

		public String getFruitId() {
			return fruitId;
		}

		public String getFruitName() {
			return fruitName;
		}

		public String getFruitSaleStatus() {
			return fruitSaleStatus;
		}

		public String getDiscountDes() {
			return discountDes;
		}

		public String getPresentPrice() {
			return presentPrice;
		}

		public String getOriginalPrice() {
			return originalPrice;
		}

		public String getSpecification() {
			return specification;
		}

		public String getLogoUrl() {
			return logoUrl;
		}
	}
}
