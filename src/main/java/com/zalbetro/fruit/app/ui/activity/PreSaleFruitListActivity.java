/*
 * Shows the paged list of pre-sale fruits for the session's mall and opens the detail screen for a
 * tapped item. pageIndex is the shared state: onRefresh resets it to 1, onLoadMore increments it,
 * and asyncRetrive sends it as the page number. refreshPreSaleFruitList sends page 1 results to
 * pullRefresh and later pages to pullLoad. On an error the index steps back one page, so the next
 * load asks for the same page again. onNewIntent also triggers a refresh from page 1.
 */
package com.zalbetro.fruit.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.IntentUtils;
import com.zalbetro.fruit.app.base.tools.ParamUtils;
import com.zalbetro.fruit.app.base.tools.ProxyUtils;
import com.zalbetro.fruit.app.base.tools.RuleUtils;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.service.entity.PreSaleFruitListBean;
import com.zalbetro.fruit.app.ui.adapter.BaseQuickAdapter;
import com.zalbetro.fruit.app.ui.adapter.BaseViewHolder;
import com.zalbetro.fruit.app.ui.base.BaseActivity;
import com.zalbetro.fruit.app.ui.widget.SmartImageView;
import com.zalbetro.fruit.app.ui.widget.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

public class PreSaleFruitListActivity extends BaseActivity implements XListView.IXListViewListener,
        View.OnClickListener {
    // 预售商品的列表
    private XListView mPreSaleXList;
    // 预售规则
    private TextView mRulesTv;
    /**
     * Created in initAdapter and set on the list. Each row is filled by convert from one
     * PreSaleFruitBean.
     */
    private BaseQuickAdapter<PreSaleFruitListBean.PreSaleFruitBean> mPreSalesAdapter;
    // 页码
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_pre_sale_fruit_list);
    }

    @Override
    protected void findWidgets() {
        mPreSaleXList = findView(R.id.xlv_pre_sale);
        mRulesTv = findView(R.id.tv_rules);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onRefresh();
    }

    @Override
    protected void initComponent() {
        initAdapter();
    }

    @Override
    protected void initListener() {
        mRulesTv.setOnClickListener(this);
        // Image loading continues while the list is dragged but pauses during a fling.
        mPreSaleXList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        mPreSaleXList.setXListViewListener(this);
        mPreSaleXList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // 点击进入的时候需要返回一个id到具体的展示界面
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the parent's adapter at the tapped position. Its fruit
                // id is sent as the "fruitId" extra, which the detail screen reads in
                // asyncRetrive.
                PreSaleFruitListBean.PreSaleFruitBean preSaleFruitBean = (PreSaleFruitListBean.PreSaleFruitBean) parent
                        .getAdapter().getItem(position);
                IntentUtils.startAty(PreSaleFruitListActivity.this, PreSaleFruitDetailActivity.class, "fruitId",
                        preSaleFruitBean.getFruitId());
            }
        });
    }

    @Override
    public void asyncRetrive() {
        // Sends the mall id from the session and the current page index as a string.
        ProxyUtils.getHttpProxy().getPreSaleFruitList(this, SessionUtils.getMallId(), Integer.toString(pageIndex));
    }

    protected void refreshPreSaleFruitList(PreSaleFruitListBean preSalelistBeans) {
        // Page 1 (after onRefresh or at start) goes to pullRefresh; any later page goes to
        // pullLoad.
        if (pageIndex == 1) {
            mPreSalesAdapter.pullRefresh(preSalelistBeans.getFruits());
        } else {
            mPreSalesAdapter.pullLoad(preSalelistBeans.getFruits());
        }
    }

    @Override
    protected void showErrorMessage(Integer errorCode, String errorMessage) {
        super.showErrorMessage(errorCode, errorMessage);
        // The list is this screen's only request: a failed later page is asked for again by the
        // next load.
        if (pageIndex > 1) {
            // Example: onLoadMore moves the index from 2 to 3, the request fails, and the index
            // returns to 2, so the next onLoadMore asks for page 3 again. The index never drops
            // below 1.
            pageIndex -= 1;
        }
        RuleUtils.checkListViewNoFirstData(mPreSaleXList, errorCode, errorMessage);
        RuleUtils.checkListViewNoMoreData(mPreSaleXList, errorCode);
    }

    private void initAdapter() {
        mPreSalesAdapter = new BaseQuickAdapter<PreSaleFruitListBean.PreSaleFruitBean>(this, mPreSaleXList,
                R.layout.item_pre_sale) {
            @Override
            public void convert(int positon, BaseViewHolder helper, PreSaleFruitListBean.PreSaleFruitBean item) {
                ((SmartImageView) helper.getView(R.id.siv_pre_sale_goods_img)).setImageUrl(item.getLogoUrl(),
                        R.drawable.loading_small, R.drawable.loading_small);
                // The ending badge is shown only when the state exactly equals the ended string.
                // Any other state, null included, hides it, so both branches set the badge's
                // visibility.
                if ("已结束".equals(item.getGoodState())) {
                    helper.showOrGoneView(R.id.iv_pre_sale_goods_ending, true);
                } else {
                    helper.showOrGoneView(R.id.iv_pre_sale_goods_ending, false);
                }
                helper.setText(R.id.tv_pre_sale_goods_name, item.getFruitName());
                helper.setText(R.id.tv_pre_sale_goods_specification, item.getSpecification());
                helper.setText(R.id.tv_pre_sale_goods_price, item.getPreSalePrice());
                helper.setText(R.id.tv_pre_sale_goods_care_num, item.getQuantityAttention());
                helper.setText(R.id.tv_pre_sale_goods_deposit_price, item.getDepositFee());
            }
        };
        mPreSaleXList.setAdapter(mPreSalesAdapter);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Resets to the first page, so the response goes through the page 1 branch of
        // refreshPreSaleFruitList.
        pageIndex = 1;
        asyncRetrive();
    }

    /**
     * 拉到底端的刷新
     */
    @Override
    public void onLoadMore() {
        // Advances the index before the request; showErrorMessage undoes this step if the request
        // fails.
        pageIndex += 1;
        asyncRetrive();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 预售规则
            case R.id.tv_rules:
                // Opens WebViewActivity with the rules URL and title passed as parameters, the
                // same way the detail screen's rules link does.
                List<ParamUtils.NameValue> urlParams = ParamUtils.build()
                        .put("URL", "https://presale.example:8088/preSaleRule").put("title", "预售规则").create();
                IntentUtils.startAty(this, WebViewActivity.class, urlParams);
                break;
            default:
                break;
        }
    }
}
