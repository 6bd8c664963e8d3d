/*
 * Shows one order's details: goods rows, price lines, and either a delivery block or a pickup
 * block. asyncRetrive asks the HTTP proxy for the order whose id SessionUtils holds as current,
 * passing this fragment as the receiver. refreshMyOrderDetail takes the resulting
 * MyOrderDetailBean and hands it to setValue, which builds every section from it. Each container
 * is emptied before it is filled, so a repeated refresh does not duplicate rows. The mall id saved
 * in setValue is later read by the mall-name link. setValue casts the host to
 * MyOrderDetailActivity, so the fragment must live inside that activity.
 */
package com.zalbetro.fruit.app.ui.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.IntentUtils;
import com.zalbetro.fruit.app.base.tools.ProxyUtils;
import com.zalbetro.fruit.app.base.tools.RuleUtils;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.service.entity.MyOrderDetailBean;
import com.zalbetro.fruit.app.ui.activity.MallDetailActivity;
import com.zalbetro.fruit.app.ui.activity.MyOrderDetailActivity;
import com.zalbetro.fruit.app.ui.base.BaseFragment;
import com.zalbetro.fruit.app.ui.widget.SmartImageView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MyOrderDetailFragment extends BaseFragment {
    private LinearLayout mShowGoodsDeliveryDescll;
    private LinearLayout mShowGoodsDeliveryInfoll;
    private LinearLayout mShowGoodsShopll;
    /**
     * Mall id of the last order shown. The mall-name click listener reads it when tapped, so it
     * always reflects the latest setValue.
     */
    private String mMyOrderDetailMallId;
    private LinearLayout mShowGoodsPricell;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.createView(inflater.inflate(R.layout.fragment_my_order_detail, container, false));
    }

    @Override
    protected void findWidgets() {
        mShowGoodsShopll = findView(R.id.ll_show_goods_shop_detail);
        mShowGoodsDeliveryDescll = findView(R.id.ll_my_order_delivery_desc);
        mShowGoodsDeliveryInfoll = findView(R.id.ll_my_order_detail_delivery_info);
        mShowGoodsPricell = findView(R.id.ll_show_goods_price_detail);
    }

    @Override
    public void asyncRetrive() {
        ProxyUtils.getHttpProxy().getMyOrderDetail(this, SessionUtils.getSession(), SessionUtils.getCurrentOrderId());
    }

    protected void refreshMyOrderDetail(MyOrderDetailBean bean) {
        setValue(bean);
    }

    /**
     * The goods and price lists from the bean are iterated without a null check, so the bean must
     * supply both lists, even if empty.
     */
    private void setValue(MyOrderDetailBean bean) {
        mShowGoodsShopll.removeAllViews();
        mMyOrderDetailMallId = bean.getMallId();
        List<MyOrderDetailBean.FruitBean> orderFruitsList = bean.getFruits();
        for (int i = 0; i < orderFruitsList.size(); i++) {
            // Each row is added at index i before it is filled, so the rows keep the same order as
            // the bean's fruit list.
            View viewGoods = LayoutInflater.from(getActivity()).inflate(R.layout.panel_order_good_detail, null);

            // 隐藏积分
            viewGoods.findViewById(R.id.tv_order_money_icon).setVisibility(View.GONE);
            mShowGoodsShopll.addView(viewGoods, i);
            MyOrderDetailBean.FruitBean fruitBean = orderFruitsList.get(i);
            // INVISIBLE keeps the discount label's space, so rows with and without a discount stay
            // aligned.
            if (TextUtils.isEmpty(fruitBean.getDiscountDes())) {
                viewGoods.findViewById(R.id.tv_my_order_detail_discount).setVisibility(View.INVISIBLE);
            } else {
                viewGoods.findViewById(R.id.tv_my_order_detail_discount).setVisibility(View.VISIBLE);
                ((TextView) viewGoods.findViewById(R.id.tv_my_order_detail_discount)).setText(fruitBean.getDiscountDes());
            }

            ((SmartImageView) viewGoods.findViewById(R.id.siv_my_order_detail_fruits_img)).setImageUrl(fruitBean.getFruitImgUrl(), R.drawable.loading_small, R.drawable.loading_small);
            setText(R.id.tv_order_good_name, fruitBean.getFruitName(), viewGoods);
            setText(R.id.tv_order_good_num, fruitBean.getBuyNums(), viewGoods);
            setText(R.id.tv_order_good_unit, fruitBean.getSpecification(), viewGoods);
            setText(R.id.tv_order_good_price, fruitBean.getFrutiTotalPrice(), viewGoods);

        }

        // One price line is added per price entry, in the order the server sent them.
        mShowGoodsPricell.removeAllViews();
        List<MyOrderDetailBean.PriceInfoBean> priceInfos = bean.getPriceInfos();
        for (MyOrderDetailBean.PriceInfoBean priceInfo : priceInfos) {
            showOrderDetailPriceInfo(priceInfo.getPriceTitle(), priceInfo.getPrice());
        }

        // The three branches are: a pre-sale order with pay flag "0" hides the whole delivery
        // section; a delivery-type order lists address, dotted line, phone, time, pay type and
        // remark; any other order is treated as pickup, with a red verify code, dotted line,
        // linked mall name, phone, pay type, time and remark.
        if (bean.isPreSaleOrder() && bean.getPayFlag().equals("0")) { //预约中的订单
            mShowGoodsDeliveryDescll.setVisibility(View.GONE);
        } else if (bean.getDeliveryType().equals("配送")) { // 说明是配送
            mShowGoodsDeliveryDescll.setVisibility(View.VISIBLE);
            mShowGoodsDeliveryInfoll.removeAllViews();
            showDeliveryInfo(bean.getDeliveryInfo());
            showDottedLineToDeliveryInfo();
            showDeliveryInfo(bean.getDeliveryTelephone());
            showDeliveryInfo(bean.getDeliveryGoodsTime());
            // A pay type that is only spaces counts as empty and adds no line.
            if (!StringUtils.isEmpty(bean.getPayType().trim())) {
                showDeliveryInfo(bean.getPayType());
            }
            showDeliveryInfo(bean.getRemark());
        } else {
            mShowGoodsDeliveryDescll.setVisibility(View.VISIBLE);
            mShowGoodsDeliveryInfoll.removeAllViews();
            showVerifyCode(bean.getVerifyCode());
            showDottedLineToDeliveryInfo();
            showDeliveryMallNameInfo(bean.getMallName());
            showDeliveryInfo(bean.getTelephone());
            if (!StringUtils.isEmpty(bean.getPayType().trim())) {
                showDeliveryInfo(bean.getPayType());
            }
            showDeliveryInfo(bean.getDeliveryTime());

            showDeliveryInfo(bean.getRemark());
        }

        // The pre-sale time row is shown only when both conditions hold; otherwise it is GONE, so
        // it takes no space.
        if (bean.isPreSaleOrder() && !StringUtils.isEmpty(bean.getFinalPayTime())) {
            showOrGoneTextView(R.id.tv_order_detail_presale_time, true);
            setText(R.id.tv_order_detail_presale_time,
                    bean.getFinalPayTime());
        } else {
            showOrGoneTextView(R.id.tv_order_detail_presale_time, false);
        }

        ((MyOrderDetailActivity) getActivity()).refreshOpenShareValue(bean.isShowShareBtn(), bean.getOpenShareWxUrl());
    }

    /**
     * Adds one plain text line to the delivery block; lines appear in call order.
     */
    private void showDeliveryInfo(String value) {
        TextView tView = (TextView) LayoutInflater.from(getActivity())
                .inflate(R.layout.panel_order_detail_delivery_info, null);
        tView.setText(value);
        mShowGoodsDeliveryInfoll.addView(tView);
    }

    /**
     * Same line layout as showDeliveryInfo, but underlined and green. Tapping it opens
     * MallDetailActivity with the extra "mallId".
     */
    private void showDeliveryMallNameInfo(String value) {
        TextView tView = (TextView) LayoutInflater.from(getActivity())
                .inflate(R.layout.panel_order_detail_delivery_info, null);
        tView.setText(value);
        tView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentUtils.startAty(getActivity(), MallDetailActivity.class,
                        "mallId", mMyOrderDetailMallId);
            }
        });
        tView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tView.setTextColor(getResources().getColor(R.color.green));

        mShowGoodsDeliveryInfoll.addView(tView);
    }

    private void showDottedLineToDeliveryInfo() {
        LinearLayout view = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.panel_order_detail_dotted_line, null);
        mShowGoodsDeliveryInfoll.addView(view);
    }

    /**
     * Inflates one title and value pair and appends it to the price container.
     */
    private void showOrderDetailPriceInfo(String priceTitle, String priceValue) {
        View orderPriceInfoLL = LayoutInflater.from(getActivity()).inflate(R.layout.panel_order_detail_price_info, null);
        TextView priceTitleTv = orderPriceInfoLL.findViewById(R.id.tv_order_detail_price_title);
        priceTitleTv.setText(priceTitle);
        TextView priceValueTv = orderPriceInfoLL.findViewById(R.id.tv_order_detail_price_value);
        priceValueTv.setText(priceValue);

        mShowGoodsPricell.addView(orderPriceInfoLL);
    }

    private void showVerifyCode(String value) {
        TextView tView = (TextView) LayoutInflater.from(getActivity())
                .inflate(R.layout.panel_order_detail_delivery_info, null);
        tView.setText(value);
        tView.setTextColor(getResources().getColor(R.color.font_red));
        mShowGoodsDeliveryInfoll.addView(tView);
    }

    /**
     * Looks up the view inside one goods row, unlike the two-argument overload below, which
     * searches the fragment's own layout.
     */
    private void setText(int resId, String value, View view) {
        TextView textView = view.findViewById(resId);
        textView.setText(value);
    }

    /**
     * GONE removes the view from the layout, unlike the INVISIBLE used for the discount label.
     */
    private void showOrGoneTextView(int resId, boolean isShow) {
        TextView view = findView(resId);
        if (isShow) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void setText(int resId, String value) {
        TextView textView = findView(resId);
        textView.setText(value);
    }

    /**
     * After the base class shows the error, the error code is passed with the host activity to
     * RuleUtils.checkSessionInValidForResult.
     */
    @Override
    protected void showErrorMessage(Integer errorCode, String errorMessage) {
        super.showErrorMessage(errorCode, errorMessage);
        RuleUtils.checkSessionInValidForResult(getActivity(), errorCode);
    }
}
