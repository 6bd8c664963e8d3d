/*
 * Shows the screen reached after an order is submitted: it fetches the payment-success data for
 * the session's current order and displays its title, tip and warning. refreshPaySucess fills the
 * text views and decides from the returned bean whether the share button and its two labels
 * appear. A failed load hides those same share views instead. The share service gets its content
 * in refreshPaySucess, is opened from the share button and receives activity results for
 * authorization. Both back actions and the "buy others" button go through closeToHome, while the
 * follow-order button goes through closeToOrder.
 */
package com.zalbetro.fruit.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalbetro.fruit.app.FruitApplication;
import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.IntentUtils;
import com.zalbetro.fruit.app.base.tools.ProxyUtils;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.service.entity.PaySucessBean;
import com.zalbetro.fruit.app.ui.base.BaseActivity;
import com.zalbetro.fruit.app.ui.widget.FancyButton;
import com.zalbetro.fruit_umeng_share.SocailShareService;

/** 提交订单成功的界面
 */

public class SubmitOrderSuccesActivity extends BaseActivity implements View.OnClickListener {

    private FancyButton ibtnDoOther;//go other
    private FancyButton ibtnFollowOrder;//go order
    private FancyButton ibtnShare;//share
    private TextView tvOrderSuccessContent;//成功提示
    private TextView tvShareTip;//分享提示
    private TextView tvShareTitle;//分享标题
    private TextView tvOrderSuccessTime;//送达时间
    private TextView tvOrderSuccessTip;//提示

    /**
     * Created with the activity, but initShareMedia in refreshPaySucess is the only shown call
     * that gives it content, so openShare shares whatever that method last set.
     */
    private SocailShareService shareServices = new SocailShareService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_submit_order_succes);
    }

    @Override
    protected void findWidgets() {
        ibtnDoOther = findView(R.id.btn_pay_result_buy_others);
        tvShareTip = findView(R.id.tv_pay_share_tip);
        tvShareTitle = findView(R.id.tv_pay_share_title);
        ibtnFollowOrder = findView(R.id.btn_pay_result_follows_order);
        ibtnShare = findView(R.id.btn_pay_result_share);

        tvOrderSuccessContent = findView(R.id.tv_order_succes_content);
        tvOrderSuccessTime = findView(R.id.tv_order_succes_time);
        tvOrderSuccessTip = findView(R.id.tv_order_succes_tip);
    }

    @Override
    public void asyncRetrive() {
        // The order id is read from SessionUtils, not from the launching Intent, so the current
        // order must already be stored there when this screen loads.
        ProxyUtils.getHttpProxy().payOrderSuccess(SubmitOrderSuccesActivity.this, SessionUtils.getSession(),
                SessionUtils.getCurrentOrderId());
    }

    @Override
    protected void initListener() {
        ibtnDoOther.setOnClickListener(this);
        ibtnFollowOrder.setOnClickListener(this);
        ibtnShare.setOnClickListener(this);
    }

    @Override
    protected void showErrorMessage(Integer errorCode, String errorMessage) {
        super.showErrorMessage(errorCode, errorMessage);
        // Hides the same three share views as the else branch of refreshPaySucess, so a failed
        // load does not leave a share button showing without share content.
        ibtnShare.setVisibility(View.GONE);
        tvShareTip.setVisibility(View.GONE);
        tvShareTitle.setVisibility(View.GONE);
    }

    protected void refreshPaySucess(PaySucessBean paySucess) {
        tvOrderSuccessContent.setText(paySucess.getSuccessTitle());
        // The bean's success tip goes into the time view and its warn tip into the tip view, so
        // the view names do not match the bean getters one to one.
        tvOrderSuccessTime.setText(paySucess.getSuccessTip());
        tvOrderSuccessTip.setText(paySucess.getWarnTip());
        // The server-side flag alone decides sharing, and the button and both labels are always
        // switched together so they stay in step.
        if (paySucess.isShowShareBtn()) {
            ibtnShare.setVisibility(View.VISIBLE);
            tvShareTip.setVisibility(View.VISIBLE);
            tvShareTitle.setVisibility(View.VISIBLE);
            //设置分享内容
            shareServices.initShareMedia(SubmitOrderSuccesActivity.this, paySucess.getOpenShareWxUrl(), "果乐乐现金券，分您一个，新鲜水果任您挑！好东西要分享哦~",
                    "果乐乐现金券，分您一个，新鲜水果任您挑！好东西要分享哦~",
                    "http://fruit-admin.example:8088/themes/default/images/smallicon.png");
        } else {
            ibtnShare.setVisibility(View.GONE);
            tvShareTip.setVisibility(View.GONE);
            tvShareTitle.setVisibility(View.GONE);
        }
    }

    //    <<<<<<<<<<<<<<<<<<<点击事件>>>>>>>>>>>>>>>>>>>>>>>>>>>
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_pay_result_buy_others:
            closeToHome();
            break;
        case R.id.btn_pay_result_follows_order:
            closeToOrder();
            break;
        case R.id.btn_pay_result_share:
            //分享
            shareServices.openShare();
            break;
        }
    }

    private void closeToOrder() {
        try {
            // Closes the series up to MainActivity before opening the order detail; if that
            // throws, this activity finishes itself and still opens the order detail, so the user
            // reaches it either way.
            FruitApplication.closeSeries(MainActivity.class);
            IntentUtils.startAty(SubmitOrderSuccesActivity.this, MyOrderDetailActivity.class);
        } catch (Exception ex) {
            finish();
            IntentUtils.startAty(SubmitOrderSuccesActivity.this, MyOrderDetailActivity.class);
        }
    }

    private void closeToHome() {
        try {
            // Same pattern for home: on any exception it starts MainActivity directly and then
            // finishes this activity instead of switching tabs.
            FruitApplication.closeSeries(MainActivity.class);
            MainActivity.toHomeTab();
        } catch (Exception ex) {
            IntentUtils.startAty(SubmitOrderSuccesActivity.this, MainActivity.class);
            finish();
        }
    }

    @Override
    public void onBackClick(View v) {
        closeToHome();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default finish is skipped and going back
        // always lands on the home tab rather than the previous screen.
        closeToHome();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on after the base handling so the share service can complete any
        // authorization step it started.
        shareServices.authorizeCallBack(requestCode, resultCode, data);
    }

}
