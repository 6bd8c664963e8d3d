/*
 * Holds the texts shown after a successful payment (title, tip and warning) and the share data: a
 * URL, a share type and whether to show the share button.
 */
package com.zalbetro.fruit.app.service.entity;

import org.apache.commons.lang.builder.ToStringBuilder;

public class PaySucessBean {
	
	/**提交成功后显示的标题*/
	private String successTitle;
	/**支付成功的提示*/
	private String successTip;
	/**注意提示*/
	private String warnTip;
	/**分享地址*/
	private String openShareWxUrl;
	/**
	 * Defaults to false, so the share button stays hidden unless set; openShareWxUrl and shareType
	 * are not checked against it here.
	 */
	private boolean isShowShareBtn;
	
	/**
	 * 分享类型
	 */
	private String shareType;
	
	public String getSuccessTitle() {
		return successTitle;
	}

	public void setSuccessTitle(String successTitle) {
		this.successTitle = successTitle;
	}

	public String getSuccessTip() {
		return successTip;
	}

	public void setSuccessTip(String successTip) {
		this.successTip = successTip;
	}

	public String getWarnTip() {
		return warnTip;
	}

	public void setWarnTip(String warnTip) {
		this.warnTip = warnTip;
	}

	public String getOpenShareWxUrl() {
		return openShareWxUrl;
	}

	public void setOpenShareWxUrl(String openShareWxUrl) {
		this.openShareWxUrl = openShareWxUrl;
	}

	public boolean isShowShareBtn() {
		return isShowShareBtn;
	}

	public void setShowShareBtn(boolean isShowShareBtn) {
		this.isShowShareBtn = isShowShareBtn;
	}

	public String getShareType() {
		return shareType;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	@Override
	public String toString() {
		// Reflection prints every field with its name, so new fields show up in logs with no edit
		// to this method.
		return ToStringBuilder.reflectionToString(this);
	}

}
