/*
 * Keeps a list of notices, each with an id, title, content URL, send time and read flag, and
 * offers a factory for the inner NoticeBean.
 */
package com.zalbetro.fruit.app.service.entity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

public class NoticeListBean {
	
	/**
	 * Created empty with no setter, so getNotices never returns null and callers add to the
	 * returned list directly.
	 */
	private List<NoticeBean> notices=new ArrayList<NoticeListBean.NoticeBean>();

	public List<NoticeBean> getNotices() {
		return notices;
	}
	
	/**
	 * Needed because NoticeBean is a non-static inner class; the new bean is bound to this list
	 * but is not added to notices, so the caller must add it.
	 */
	public NoticeBean creatNoticeBean(){
		return new NoticeBean();
	}
	
	/**
	 * 公告的bean
	 */
	public class NoticeBean{
		/**公告Id*/
		private String noticeId;
		/**公告标题*/
		private String noticeTitle;
		/**公告内容地址*/
		private String contentUrl;
		/**公告发布时间*/
		private String noticeSendTime;
		/**是否阅读 false 没有，true 阅读了*/
		private Boolean isRead;
		
		
		
		/**
		 * 设置是否阅读
		 * @param isRead
		 */
		public void setIsRead(Boolean isRead){ 
			  this.isRead=isRead; 
		 } 
		
		/** An unset flag counts as unread. */
		public boolean isRead(){
			return Boolean.TRUE.equals(isRead);
		}
		
		public String getNoticeSendTime() {
			return noticeSendTime;
		}

		public void setNoticeSendTime(String noticeSendTime) {
			this.noticeSendTime = noticeSendTime;
		}

		public void setNoticeId(String noticeId) {
			this.noticeId = noticeId;
		}

		public String getNoticeId() {
			return noticeId;
		}
		
		public void setNoticeTitle(String noticeTitle) {
			this.noticeTitle = noticeTitle;
		}

		public String getNoticeTitle() {
			return noticeTitle;
		}
		
		public String getContentUrl() {
			return contentUrl;
		}

		public void setContentUrl(String contentUrl) {
			this.contentUrl = contentUrl;
		}

		@Override
		public String toString() {
			return ToStringBuilder.reflectionToString(this);
		}
		
	}

}
