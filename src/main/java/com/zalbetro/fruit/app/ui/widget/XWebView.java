package com.zalbetro.fruit.app.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalbetro.fruit.app.base.tools.ProxyUtils;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.ui.activity.WebViewActivity;

/**
 * WebView for the app's H5 pages. It reports loading progress to its WebViewActivity, and its
 * pages can add a fruit to the cart through the "android" JavaScript object.
 */
public class XWebView extends WebView {

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	public XWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		// Links open inside this view rather than in a browser.
		setWebViewClient(new WebViewClient());
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (getContext() instanceof WebViewActivity) {
					WebViewActivity activity = (WebViewActivity) getContext();
					activity.setNewProgress(newProgress);
					if (newProgress == 100) {
						activity.hideProgressBar();
					}
				}
			}
		});
		addJavascriptInterface(new Object() {
			/** Called by a page as android.addShopCartFruit(fruitId, buyNum). */
			@JavascriptInterface
			public void addShopCartFruit(final String fruitId, final String buyNum) {
				// Pages call in on a background thread; the request is sent from the main thread.
				post(new Runnable() {
					@Override
					public void run() {
						if (getContext() instanceof WebViewActivity) {
							ProxyUtils.getHttpProxy().addShopCartFruit(getContext(), SessionUtils.getSession(), fruitId, buyNum);
						}
					}
				});
			}
		}, "android");
	}

	public void showWebPage(String url) {
		loadUrl(url);
	}
}
