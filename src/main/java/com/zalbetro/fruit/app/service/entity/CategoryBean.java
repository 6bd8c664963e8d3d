/*
 * Holds a two-level category tree. Each first-level type has an id, a name and a list of
 * second-level goods types, and each of those has an id, a name and an image URL.
 */
package com.zalbetro.fruit.app.service.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Fruit categories: first-level types, each with its second-level goods types.
 */
public class CategoryBean {

	/**
	 * Starts as an empty list instead of null. The getter returns the live list, so a caller's
	 * changes alter this bean.
	 */
	private List<CategoryFirstLevelBean> types = new ArrayList<CategoryBean.CategoryFirstLevelBean>();

	public List<CategoryFirstLevelBean> getTypes() {
		return types;
	}

	/**
	 * 一级分类
	 */
	public class CategoryFirstLevelBean {
		/**
		 * Non-static inner class, so every instance is tied to an enclosing CategoryBean.
		 */
		private String typeId;
		private String typeName;
		/**
		 * Also starts empty, so a type with no goods types yields an empty list instead of null.
		 */
		private List<CategorySecondLevelBean> goodTypes = new ArrayList<CategoryFirstLevelBean.CategorySecondLevelBean>();

		public String getTypeId() {
			return typeId;
		}

		public String getTypeName() {
			return typeName;
		}

		public List<CategorySecondLevelBean> getGoodTypes() {
			return goodTypes;
		}

		/**
		 * 二级分类
		 */
		public class CategorySecondLevelBean {
			private String goodTypeId;
			private String goodTypeName;
			private String imgUrl;

			public String getGoodTypeId() {
				return goodTypeId;
			}

			public String getGoodTypeName() {
				return goodTypeName;
			}

			public String getImgUrl() {
				return imgUrl;
			}
		}
	}
}
