/*
 * Lists the flash-sale fruits that can be bought now, one page at a time, for the mall id held in
 * SessionUtils. pageIndex is the shared state. onRefresh resets it to 1 and onLoadMore increments
 * it, and then asyncRetrive requests that page. refreshSecondKillNowFruitList replaces the list
 * for page 1 and appends to it for later pages. Tapping a row opens SecondKillDetailActivity with
 * that fruit's id. Errors go through RuleUtils, which updates the list's empty and no-more-data
 * states.
 */
package com.zalbetro.fruit.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.constant.ErrorCode;
import com.zalbetro.fruit.app.base.tools.IntentUtils;
import com.zalbetro.fruit.app.base.tools.ProxyUtils;
import com.zalbetro.fruit.app.base.tools.RuleUtils;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.service.entity.SecondKillNowFruitListBean;
import com.zalbetro.fruit.app.ui.activity.SecondKillDetailActivity;
import com.zalbetro.fruit.app.ui.adapter.BaseQuickAdapter;
import com.zalbetro.fruit.app.ui.adapter.BaseViewHolder;
import com.zalbetro.fruit.app.ui.base.BaseFragment;
import com.zalbetro.fruit.app.ui.widget.XListView;

/***
 *
 * 秒杀立即抢购的列表
 *
 */
public class SecondKillNowListFragment extends BaseFragment implements XListView.IXListViewListener {
    private XListView                                              mSecKillXList;
    /**
     * One-based number of the page to request. asyncRetrive reads it, so it must be set before
     * each request.
     */
    private int                                                    pageIndex = 1;
    private BaseQuickAdapter<SecondKillNowFruitListBean.FruitBean> mSecondKillNowListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.createView(inflater.inflate(R.layout.fragment_second_kill_now_list, container, false));
    }

    @Override
    protected void findWidgets() {
        mSecKillXList = findView(R.id.xlv_second_kill_list);
    }

    @Override
    protected void initComponent() {
        mSecKillXList.setPullRefreshEnable(true);
        mSecKillXList.setPullLoadEnable(false); // the data has no more, so
                                                // donot open this

        initAdapter();
    }

    @Override
    protected void initListener() {
        mSecKillXList.setXListViewListener(this);
        mSecKillXList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the row item from parent.getAdapter() at the clicked position and passes
                // on only its fruit id, under the key fruitId.
                SecondKillNowFruitListBean.FruitBean fruitBean = (SecondKillNowFruitListBean.FruitBean) parent.getAdapter()
                        .getItem(position);
                String fruitId = fruitBean.getFruitId();

                // 跳转到“水果明细秒杀”页面
                IntentUtils.startAty(getActivity(), SecondKillDetailActivity.class, "fruitId", fruitId);
            }
        });
    }

    @Override
    protected void asyncRetrive() {
        ProxyUtils.getHttpProxy().getSecKillNowList(this, SessionUtils.getMallId(), pageIndex);
    }

    /** 立即抢购 */
    protected void refreshSecondKillNowFruitList(SecondKillNowFruitListBean secondKillNowFruitListBean) {
        // set lv
        if (pageIndex == 1) { // 第一次加载数据
            // pageIndex decides between replacing and appending. After onRefresh sets it to 1, the
            // list is replaced. After onLoadMore has moved it to, say, 2, the new fruits are
            // appended below the existing ones.
            mSecondKillNowListAdapter.pullRefresh(secondKillNowFruitListBean.getFruits());
        } else { // 加载完第一次数据后，加载更多
            mSecondKillNowListAdapter.pullLoad(secondKillNowFruitListBean.getFruits());
        }
    }

    /** adapter */
    private void initAdapter() {
        mSecondKillNowListAdapter = new BaseQuickAdapter<SecondKillNowFruitListBean.FruitBean>(getActivity(), mSecKillXList,
                R.layout.item_second_kill_now) {
            @Override
            public void convert(int position, BaseViewHolder helper, SecondKillNowFruitListBean.FruitBean item) {
                // set view
                helper.setText(R.id.tv_second_kill_fruits_name, item.getFruitName());
                helper.setText(R.id.tv_second_kill_specification, item.getSpecification());
                // Only a status exactly equal to this literal gets the first badge background;
                // every other status gets the second. The literal is the receiver of equals, so a
                // null status takes the else branch instead of throwing.
                if ("疯狂抢购".equals(item.getFruitSaleStatus())) {
                    helper.setTextBackgroundDrawable(R.id.tv_second_kill_status, R.drawable.bg_miaosha01);
                } else {
                    helper.setTextBackgroundDrawable(R.id.tv_second_kill_status, R.drawable.bg_miaosha02);
                }
                helper.setText(R.id.tv_second_kill_status, item.getFruitSaleStatus());

                helper.setText(R.id.tv_second_kill_fruits_new_price, item.getPresentPrice());
                helper.setText(R.id.tv_second_kill_fruits_old_price, item.getOriginalPrice());
                helper.setTextFlags(R.id.tv_second_kill_fruits_old_price);
                // The same loading_small drawable is passed for both placeholder arguments.
                helper.setImageByUrl(R.id.siv_second_kill_fruits_img, item.getLogoUrl(), R.drawable.loading_small, R.drawable.loading_small);
            }
        };

        mSecKillXList.setAdapter(mSecondKillNowListAdapter);
    }

    @Override
    protected void showErrorMessage(Integer errorCode, String errorMessage) {
        // Code 6050 shows no message. Like every other code, it still reaches the two RuleUtils
        // checks below.
        if (errorCode != ErrorCode.ERROR_CODE_6050) {
            super.showErrorMessage(errorCode, errorMessage);
        }
        RuleUtils.checkListViewNoFirstData(mSecKillXList, errorCode, errorMessage); // 空状态
        RuleUtils.checkListViewNoMoreData(mSecKillXList, errorCode); // 没有更多了...
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        asyncRetrive();
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the request and is not rolled back if the request
        // fails.
        pageIndex++;
        asyncRetrive();
    }
}
