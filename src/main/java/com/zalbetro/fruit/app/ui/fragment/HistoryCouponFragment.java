/*
 * Shows the user's past coupons in a pull-to-refresh list and draws every row in gray. The list
 * view is found in findWidgets, configured and given its adapter in initComponent, and bound to
 * this fragment in initListener, so a pull-down calls onRefresh, which runs asyncRetrive again.
 * asyncRetrive asks the HTTP proxy for the history list with the current session and passes this
 * fragment along. refreshGetHistoryCouponsList hands the returned coupons to the adapter in one
 * refresh with no paging.
 */
package com.zalbetro.fruit.app.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.constant.ErrorCode;
import com.zalbetro.fruit.app.base.tools.ProxyUtils;
import com.zalbetro.fruit.app.base.tools.RuleUtils;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.service.entity.MyCouponsListBean;
import com.zalbetro.fruit.app.ui.adapter.BaseQuickAdapter;
import com.zalbetro.fruit.app.ui.adapter.BaseViewHolder;
import com.zalbetro.fruit.app.ui.base.BaseFragment;
import com.zalbetro.fruit.app.ui.widget.XListView;

public class HistoryCouponFragment extends BaseFragment implements XListView.IXListViewListener{

    private XListView mHistoryCouponXList;
    private BaseQuickAdapter<MyCouponsListBean.MyCouponsBean> mHistoryCouponAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_coupon, container, false);
        return super.createView(view);
    }

    @Override
    protected void findWidgets() {

        mHistoryCouponXList = findView(R.id.xlv_history_coupon);
    }

    @Override
    protected void initComponent() {
        // Pull-down refresh is on and load-more is off, so the whole history arrives in one
        // request and onLoadMore can stay empty.
        mHistoryCouponXList.setPullRefreshEnable(true);
        mHistoryCouponXList.setPullLoadEnable(false);
        initAdapter();
    }

    @Override
    protected void initListener() {
        mHistoryCouponXList.setXListViewListener(this);
    }


    @Override
    public void asyncRetrive() {
        ProxyUtils.getHttpProxy().getHistoryCouponList(this, SessionUtils.getSession());
    }

    protected void refreshGetHistoryCouponsList(MyCouponsListBean myCouponsListBean) {
        // The full coupon list replaces the adapter contents in a single call, matching the
        // disabled load-more.
        mHistoryCouponAdapter.pullRefreshNoPage(myCouponsListBean.getCoupons());
    }

    @Override
    protected void showErrorMessage(Integer errorCode, String errorMessage) {
        // Error code 6015 skips the base error message. Every error code, 6015 included, still
        // goes to checkListViewNoFirstData along with the list view.
        if(errorCode!=ErrorCode.ERROR_CODE_6015){
            super.showErrorMessage(errorCode, errorMessage);
        }
        RuleUtils.checkListViewNoFirstData(mHistoryCouponXList, errorCode, errorMessage);
    }

    private void initAdapter(){
        // The adapter is built with the list view itself as well as the row layout.
        mHistoryCouponAdapter = new BaseQuickAdapter<MyCouponsListBean.MyCouponsBean>(getActivity(),mHistoryCouponXList,R.layout.item_my_coupon) {
            @Override
            public void convert(int position, BaseViewHolder helper, MyCouponsListBean.MyCouponsBean item) {
                // Each bind resets the background, icon and text colors to gray before it sets the
                // text, so a reused row view never keeps styling from an earlier bind.
                setLinearLayoutBackground(helper, R.id.ll_my_coupon_container,getResources().getDrawable(R.drawable.item_coupon_background_gray));

                setImageViewBackground(helper, R.id.iv_my_coupon_shopping_bag, getResources().getDrawable(R.drawable.item_coupon_shopping_bag_gray));

                setTextColor(helper, R.id.tv_my_coupon_price, getResources().getColor(R.color.font_gray));
                setTextColor(helper,R.id.tv_my_coupon_title,getResources().getColor(R.color.font_gray));
                setTextColor(helper,R.id.tv_my_coupon_price_icon,getResources().getColor(R.color.font_gray));
                setTextColor(helper,R.id.tv_my_coupon_valid_time_content,getResources().getColor(R.color.font_gray));

                helper.setText(R.id.tv_my_coupon_price, item.getFaceValue());
                helper.setText(R.id.tv_my_coupon_title, item.getCouponTitle());
                helper.setText(R.id.tv_my_coupon_condition, item.getLimitOrderMoney());
                helper.setText(R.id.tv_my_coupon_valid_time_content, item.getValidTimeContent());
            }
        };
        mHistoryCouponXList.setAdapter(mHistoryCouponAdapter);
    }

    /**
     * The view is fetched through the holder's getView and assigned to a TextView, so the id must
     * point to a TextView in the row layout.
     */
    private void setTextColor(BaseViewHolder helper,int id,int color){
        TextView textView = helper.getView(id);
        textView.setTextColor(color);
    }

    private void setImageViewBackground(BaseViewHolder helper,int id,Drawable drawable){
        ImageView iv = helper.getView(id);
        iv.setBackgroundDrawable(drawable);
    }

    private void setLinearLayoutBackground(BaseViewHolder helper,int id,Drawable drawable){
        LinearLayout ll = helper.getView(id);
        ll.setBackgroundDrawable(drawable);
    }

    @Override
    public void onRefresh() {
        // A pull-down simply repeats the full history request.
        asyncRetrive();
    }

    @Override
    public void onLoadMore() {
    }
}
