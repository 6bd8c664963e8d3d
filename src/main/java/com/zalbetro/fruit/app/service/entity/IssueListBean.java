package com.zalbetro.fruit.app.service.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Common questions, each with the page that answers it.
 */
public class IssueListBean {

	private List<IssueBean> questions = new ArrayList<IssueListBean.IssueBean>();

	public List<IssueBean> getQuestions() {
		return questions;
	}

	/**
	 * 问题
	 */
	public class IssueBean {
		private String questionTitle;
		/**问题详情页面地址*/
		private String contentUrl;

		public String getQuestionTitle() {
			return questionTitle;
		}

		public String getContentUrl() {
			return contentUrl;
		}
	}
}
