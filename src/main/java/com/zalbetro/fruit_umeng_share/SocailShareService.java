package com.zalbetro.fruit_umeng_share;

import android.app.Activity;
import android.content.Intent;

import org.apache.commons.lang.StringUtils;

/**
 * Shares a title, text and link through the system share sheet.
 */
public class SocailShareService {

	private Activity activity;
	private String targetUrl;
	private String title;
	private String content;

	/** The image is not shared: a plain-text share carries no picture. */
	public void initShareMedia(Activity activity, String targetUrl, String title, String content, String imageUrl) {
		this.activity = activity;
		this.targetUrl = targetUrl;
		this.title = title;
		this.content = content;
	}

	/** Does nothing before initShareMedia. */
	public void openShare() {
		if (activity == null) {
			return;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, StringUtils.join(new String[] {content, targetUrl}, ' ').trim());
		// Never for a result: the callers treat any RESULT_OK as their own.
		activity.startActivity(Intent.createChooser(send, title));
	}

	/** The share sheet reports nothing back, so there is nothing to handle. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
