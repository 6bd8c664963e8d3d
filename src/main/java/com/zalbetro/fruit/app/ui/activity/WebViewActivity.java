/*
 * Shows a web page in an XWebView, with the address taken from the "URL" intent extra and an
 * optional heading from "title", the keys VerifyActivity sends. Public progress methods set or
 * hide the progress bar. A cart-add result updates the stored cart count. Errors are also passed
 * to the session check.
 */
package com.zalbetro.fruit.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.RuleUtils;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.base.tools.ToastUtils;
import com.zalbetro.fruit.app.service.entity.ShopCartOperationBean;
import com.zalbetro.fruit.app.ui.base.BaseActivity;
import com.zalbetro.fruit.app.ui.widget.XWebView;

public class WebViewActivity extends BaseActivity {

    private XWebView mXWebView;

    private TextView mTitleTxt;

    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_webview);
    }

    @Override
    protected void findWidgets() {
        mXWebView = findView(R.id.wv_common_webview);
        mTitleTxt = findView(R.id.tv_webview_title);
        mProgressBar = findView(R.id.probar_common_webview);
    }

    @Override
    protected void initComponent() {
        String title = getIntent().getStringExtra("title");
        // A missing or empty title leaves the heading as the layout defines it.
        if (!TextUtils.isEmpty(title)) {
            mTitleTxt.setText(title);
        }
    }

    @Override
    protected void excuteOther() {
        mXWebView.showWebPage(getIntent().getStringExtra("URL"));
    }

    public void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }

    public void setNewProgress(int newProgress) {
        mProgressBar.setProgress(newProgress);
    }

    protected void refreshAddShopCartFruit(ShopCartOperationBean bean) {
        ToastUtils.custom("\u6dfb\u52a0\u8d2d\u7269\u8f66\u6210\u529f");
        SessionUtils.putCartCount(bean.getCartDotNum());
    }

    @Override
    protected void showErrorMessage(Integer errorCode, String errorMessage) {
        super.showErrorMessage(errorCode, errorMessage);
        // Runs after the base class has shown the message, and gets the same error code.
        RuleUtils.checkSessionInValidForResult(this, errorCode);
    }
}
