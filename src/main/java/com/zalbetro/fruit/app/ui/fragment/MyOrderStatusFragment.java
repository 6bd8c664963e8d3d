/*
 * Shows the status timeline of the current order in a pull-to-refresh list, plus one action button
 * whose label comes from the server. asyncRetrive asks for the status using the session and the
 * current order id. refreshMyOrderStatus takes the resulting MyOrderStatusBean. It fills the list,
 * sets the button's text and tag, tells the hosting MyOrderDetailActivity whether a payment step
 * is pending, and stores the pre-sale pay flag. onClick matches the button tag against
 * mFancyButtonText to choose one of five actions. The payment actions make a second request, and
 * the matching refresh method takes its bean and opens the next screen. The host must be a
 * MyOrderDetailActivity, because initComponent casts getActivity() to that type.
 */
package com.zalbetro.fruit.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.sdk.pay.OrderInfoBean;
import com.zalbetro.fruit.app.FruitApplication;
import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.constant.ErrorCode;
import com.zalbetro.fruit.app.base.tools.IntentUtils;
import com.zalbetro.fruit.app.base.tools.ProxyUtils;
import com.zalbetro.fruit.app.base.tools.RuleUtils;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.service.entity.MyOrderStatusBean;
import com.zalbetro.fruit.app.service.entity.SubmitShopingCartBean;
import com.zalbetro.fruit.app.ui.activity.MainActivity;
import com.zalbetro.fruit.app.ui.activity.MyEvaluationActivity;
import com.zalbetro.fruit.app.ui.activity.MyOrderDetailActivity;
import com.zalbetro.fruit.app.ui.activity.PayOrderActivity;
import com.zalbetro.fruit.app.ui.activity.SubmitPreSaleOrderActivity;
import com.zalbetro.fruit.app.ui.adapter.BaseQuickAdapter;
import com.zalbetro.fruit.app.ui.adapter.BaseViewHolder;
import com.zalbetro.fruit.app.ui.base.BaseFragment;
import com.zalbetro.fruit.app.ui.widget.FancyButton;
import com.zalbetro.fruit.app.ui.widget.XListView;

import org.apache.commons.lang.StringUtils;

/**
 *
 * 专属订单状态
 */
public class MyOrderStatusFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener {
    private XListView                                        mOrderStatusXList;
    private FancyButton                                      mOrderStatusFcyBtn;

    private BaseQuickAdapter<MyOrderStatusBean.OrderStatusBean> mOrderStatusAdapter;

    /** “点评”、“付定金”、“付尾款”、“继续付款”、“看看别的” */
    private String[]                                         mFancyButtonText    = new String[] { "看看别的（首页）", "继续付款", "去点评", "付定金", "付尾款" };

    /**
     * Host activity, cast in initComponent. It receives onStatusRefresh after every status load.
     */
    private MyOrderDetailActivity                            mMyOrderDetailActivity;
    /** “付尾款”Btn的标识 */
    private String                                           mPreSalePayFlag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.createView(inflater.inflate(R.layout.fragment_my_order_status, container, false));
    }

    @Override
    protected void findWidgets() {
        mOrderStatusXList = findView(R.id.xlv_order_status);
        mOrderStatusFcyBtn = findView(R.id.fancybtn_my_order_status);
    }

    @Override
    protected void initComponent() {
        mOrderStatusXList.setPullRefreshEnable(true);
        mOrderStatusXList.setPullLoadEnable(false); // data has no more, so don't
                                                    // open

        mMyOrderDetailActivity = (MyOrderDetailActivity) getActivity();

        initAdapter();
    }

    @Override
    protected void initListener() {
        mOrderStatusFcyBtn.setOnClickListener(this);
        mOrderStatusXList.setXListViewListener(this);
    }

    @Override
    public void asyncRetrive() {
        // Each pull-to-refresh and each error code 6023 come back here, so the whole timeline is
        // always reloaded rather than paged.
        ProxyUtils.getHttpProxy().getMyOrderStatus(this, SessionUtils.getSession(), SessionUtils.getCurrentOrderId());
    }

    protected void refreshMyOrderStatus(MyOrderStatusBean myOrderStatusBean) {
        // set tv_orderStatus_Btn
        if (StringUtils.isEmpty(myOrderStatusBean.getButtonState().trim())) {
            // A blank or whitespace-only button state hides the button. The tag is set only in the
            // else branch, so a hidden button keeps whatever tag it had before.
            mOrderStatusFcyBtn.setVisibility(View.GONE);
        } else {
            mOrderStatusFcyBtn.setVisibility(View.VISIBLE);
            // tell tag for onClick()
            mOrderStatusFcyBtn.setText(myOrderStatusBean.getButtonState());
            // The tag holds the exact server label. onClick compares it with equals against the
            // five mFancyButtonText entries, so any other label makes a click do nothing.
            mOrderStatusFcyBtn.setTag(myOrderStatusBean.getButtonState());
        }

        // Uses contains rather than equals. Any label that includes the continue-payment text
        // (index 1) or the deposit text (index 3) reports true to the host. Final payment (index
        // 4) and every other label report false.
        if (myOrderStatusBean.getButtonState().contains(mFancyButtonText[1])
                || myOrderStatusBean.getButtonState().contains(mFancyButtonText[3])) {
            mMyOrderDetailActivity.onStatusRefresh(true);
        } else {
            mMyOrderDetailActivity.onStatusRefresh(false);
        }

        // set lv
        mOrderStatusAdapter.pullRefresh(myOrderStatusBean.getStatus());
        mOrderStatusXList.setPullLoadEnable(false); // data has no more, so
                                                    // don't open

        if (!StringUtils.isEmpty(myOrderStatusBean.getPayFlag())) {
            // Only a non-empty flag overwrites the stored one, so a later response without a flag
            // keeps the earlier value for the final-payment click.
            mPreSalePayFlag = myOrderStatusBean.getPayFlag();
        }
    }

    @Override
    protected void showErrorMessage(Integer errorCode, String errorMessage) {
        super.showErrorMessage(errorCode, errorMessage);
        RuleUtils.checkSessionInValidForResult(getActivity(), errorCode); // session过期

        // Error code 6023 sends a new status request straight away, after the base message and the
        // session check have run.
        if (errorCode == ErrorCode.ERROR_CODE_6023) {
            asyncRetrive();
        }
    }

    @Override
    public void onRefresh() {
        asyncRetrive();
    }

    /**
     * Pull-load is switched off in initComponent and again after each refresh, so this stays
     * empty.
     */
    @Override
    public void onLoadMore() {
        // not load more
    }

    /** 专属订单状态 */
    private void initAdapter() {
        // Each row is one status step in a vertical timeline. Its connector lines, text color and
        // backgrounds depend on where the row sits in the list.
        mOrderStatusAdapter = new BaseQuickAdapter<MyOrderStatusBean.OrderStatusBean>(getActivity(), mOrderStatusXList,
                R.layout.item_my_order_status) {

            @Override
            public void convert(int positon, BaseViewHolder helper, MyOrderStatusBean.OrderStatusBean item) {
                // set view
                helper.setText(R.id.tv_order_status, item.getStatusName());
                helper.setText(R.id.tv_order_status_time, item.getOperateTime());
                // 如果Des为 “” 则隐藏；
                if (StringUtils.isEmpty(item.getDescription().trim())) {
                    // Only the visibility depends on the trimmed description. The text itself is
                    // set below in both cases.
                    helper.showOrGoneView(R.id.tv_order_status_des, false);
                } else {
                    helper.showOrGoneView(R.id.tv_order_status_des, true);
                }
                helper.setText(R.id.tv_order_status_des, item.getDescription());
                helper.setText(R.id.tv_number, item.getNumber());

                // set 上下竖线的颜色
                if (getCount() == 1) {
                    // A list with a single step shows no connector lines. It uses the black text
                    // and the normal drawables, the same as a last row.
                    helper.showOrHideView(R.id.img_upper_vertical_line, false);
                    helper.showOrHideView(R.id.img_lower_vertical_line, false);

                    helper.setTextColor(R.id.tv_order_status, MyOrderStatusFragment.this.getResources().getColor(R.color.font_black));
                    helper.getView(R.id.tv_number).setBackgroundResource(R.drawable.bg_item_number);
                    helper.getView(R.id.rl_order_status_container).setBackgroundResource(R.drawable.bg_order_status);
                } else if (getItem(0).equals(item)) { // 第一个item
                    helper.showOrHideView(R.id.img_upper_vertical_line, false);
                    helper.showOrHideView(R.id.img_lower_vertical_line, true);

                    helper.setTextColor(R.id.tv_order_status, MyOrderStatusFragment.this.getResources().getColor(R.color.font_gray));
                    helper.getView(R.id.tv_number).setBackgroundResource(R.drawable.bg_item_number_gray);
                    helper.getView(R.id.rl_order_status_container).setBackgroundResource(R.drawable.bg_order_status_gray);
                } else if (getItem(getCount() - 1).equals(item)) { // 最后一个item
                    helper.showOrHideView(R.id.img_upper_vertical_line, true);
                    helper.showOrHideView(R.id.img_lower_vertical_line, false);

                    helper.setTextColor(R.id.tv_order_status, MyOrderStatusFragment.this.getResources().getColor(R.color.font_black));
                    helper.getView(R.id.tv_number).setBackgroundResource(R.drawable.bg_item_number);
                    helper.getView(R.id.rl_order_status_container).setBackgroundResource(R.drawable.bg_order_status);
                } else { // 中间item
                    helper.showOrHideView(R.id.img_upper_vertical_line, true);
                    helper.showOrHideView(R.id.img_lower_vertical_line, true);

                    helper.setTextColor(R.id.tv_order_status, MyOrderStatusFragment.this.getResources().getColor(R.color.font_gray));
                    helper.getView(R.id.tv_number).setBackgroundResource(R.drawable.bg_item_number_gray);
                    helper.getView(R.id.rl_order_status_container).setBackgroundResource(R.drawable.bg_order_status_gray);
                }
            }
        };

        mOrderStatusXList.setAdapter(mOrderStatusAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.fancybtn_my_order_status:
            // Index 0 leads to the home tab. closeSeries(MainActivity.class) and toHomeTab are
            // tried first; if either throws, MainActivity is started directly and the host is
            // finished.
            if (mOrderStatusFcyBtn.getTag().equals(mFancyButtonText[0])) {
                try {
                    FruitApplication.closeSeries(MainActivity.class);
                    MainActivity.toHomeTab();
                } catch (Exception e) {
                    IntentUtils.startAty(getActivity(), MainActivity.class);
                    getActivity().finish();
                }
            } else if (mOrderStatusFcyBtn.getTag().equals(mFancyButtonText[1])) {
                payOrdinaryOrder();
            } else if (mOrderStatusFcyBtn.getTag().equals(mFancyButtonText[2])) {
                // Index 2 opens the evaluation screen with request code 1, so the host activity
                // receives the result.
                IntentUtils.startAtyForResult(getActivity(), MyEvaluationActivity.class, 1);
            } else if (mOrderStatusFcyBtn.getTag().equals(mFancyButtonText[3])) {
                payPreSaleOrderDepositFee(); // 付定金
            } else if (mOrderStatusFcyBtn.getTag().equals(mFancyButtonText[4])) {
                // 如果付尾款Btn的标识为“0”，则跳转到填写提货点页面 -> 付定金 -> 付尾款
                if (!StringUtils.isEmpty(mPreSalePayFlag) && mPreSalePayFlag.equals("0")) {
                    submitPreSaleOrderFinalPay();
                    // 如果付尾款Btn的标识为“1”，则跳转到付尾款的页面
                } else if (!StringUtils.isEmpty(mPreSalePayFlag) && mPreSalePayFlag.equals("1")) {
                    // If no flag has been stored yet, or the flag is anything other than "0" or
                    // "1", the click has no effect.
                    payPreSaleFinalPay();
                }
            }
            break;

        default:
            break;
        }
    }

    /************ 处理“去支付”Btn的状态 ： 继续付款、付定金、付尾款 *************/

    /** 继续付款 */
    private void payOrdinaryOrder() {
        // Asks again for the order's payment info. refreshPayOrdinaryOrder takes the OrderInfoBean
        // that results.
        ProxyUtils.getHttpProxy().refreshPayOrder(this, SessionUtils.getSession(), SessionUtils.getCurrentOrderId());
    }

    protected void refreshPayOrdinaryOrder(OrderInfoBean orderInfoBean) {
        // The bean is passed to PayOrderActivity under the key orderInfo, the same key the deposit
        // and final-payment paths use. Finishing the host closes the status screen behind it.
        IntentUtils.startAty(getActivity(), PayOrderActivity.class, "orderInfo", orderInfoBean);
        getActivity().finish();
    }

    /** 付定金 */
    private void payPreSaleOrderDepositFee() {
        ProxyUtils.getHttpProxy().payPreSaleDepositFee(this, SessionUtils.getSession(), SessionUtils.getCurrentOrderId());
    }

    protected void refreshPayPreSaleDepositFee(OrderInfoBean orderInfoBean) {
        IntentUtils.startAty(getActivity(), PayOrderActivity.class, "orderInfo", orderInfoBean);
        getActivity().finish();
    }

    /** 跳转到“提交预售订单页面”，该页面提交完提货点后在进入付尾款 */
    private void submitPreSaleOrderFinalPay() {
        ProxyUtils.getHttpProxy().submitPreSaleFinalPay(this, SessionUtils.getSession(), SessionUtils.getCurrentOrderId());
    }

    protected void refreshSubmitPreSaleFinalPay(SubmitShopingCartBean submitShopingCartBean) {
        // Unlike the three payment paths, this one does not finish the host, so the status screen
        // stays open underneath SubmitPreSaleOrderActivity.
        IntentUtils.startAty(getActivity(), SubmitPreSaleOrderActivity.class, "submitShopCartBean", submitShopingCartBean);
    }

    /** 付尾款 */
    private void payPreSaleFinalPay() {
        ProxyUtils.getHttpProxy().payPayFinalPay(this, SessionUtils.getSession(), SessionUtils.getCurrentOrderId());
    }

    protected void refreshPayPayFinalPay(OrderInfoBean orderInfoBean) {
        IntentUtils.startAty(getActivity(), PayOrderActivity.class, "orderInfo", orderInfoBean);
        getActivity().finish();
    }
}
