/*
 * Lists upcoming flash-sale groups, where each row shows a sale date and an inner list of that
 * date's fruits. Paging works through pageIndex, onRefresh and onLoadMore: page 1 replaces the
 * list and later pages append to it. Each refresh cancels the running countdown and starts a new
 * one from the long time of the first fruit in the first group of the response. When that
 * countdown finishes, the host SecondKillActivity is told to refresh and to change its current
 * item, so the host must be a SecondKillActivity. onDestroyView cancels the timer so that it
 * cannot fire once the view is gone.
 */
package com.zalbetro.fruit.app.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.constant.ErrorCode;
import com.zalbetro.fruit.app.base.tools.ProxyUtils;
import com.zalbetro.fruit.app.base.tools.RuleUtils;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.service.entity.SecondKillPreviewFruitListBean;
import com.zalbetro.fruit.app.ui.activity.SecondKillActivity;
import com.zalbetro.fruit.app.ui.adapter.BaseQuickAdapter;
import com.zalbetro.fruit.app.ui.adapter.BaseViewHolder;
import com.zalbetro.fruit.app.ui.base.BaseFragment;
import com.zalbetro.fruit.app.ui.widget.XListView;

/***
 *
 * 秒杀预售的列表
 *
 */
public class SecondKillPreviewListFragment extends BaseFragment implements XListView.IXListViewListener {
    private XListView                                        mSecKillPreviewXList;
    private BaseQuickAdapter<SecondKillPreviewFruitListBean.PreviewBean> mSecondKillPreviewListAdapter;
    /**
     * At most one countdown is kept. It is replaced on every refresh and cancelled in
     * onDestroyView.
     */
    private MyCountDownTimer mCountDownTimer; // 创建本地CountDownTimer对象

    private int pageIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.createView(inflater.inflate(R.layout.fragment_second_kill_preview_list, container, false));
    }

    @Override
    protected void findWidgets() {
        mSecKillPreviewXList = findView(R.id.xlv_second_kill_preview_list);
    }

    @Override
    protected void initListener() {
        mSecKillPreviewXList.setXListViewListener(this);
    }

    @Override
    protected void initComponent() {
        mSecKillPreviewXList.setPullRefreshEnable(true);
        mSecKillPreviewXList.setPullLoadEnable(false); // the data has no more,
                                                       // so donot open this

        initAdapter();
    }

    @Override
    protected void asyncRetrive() {
        ProxyUtils.getHttpProxy().getSecKillPreviewList(this, SessionUtils.getMallId(), pageIndex);
    }

    protected void refreshSecondKillPreviewFruitList(SecondKillPreviewFruitListBean secondKillPreviewFruitListBean) {
        // The old timer is cancelled before it is replaced; otherwise it would keep running and
        // also call onFinish.
        cancelTimer(); // 1、cancel count down timer
        // 2、create count down timer
        mCountDownTimer = new MyCountDownTimer(secondKillPreviewFruitListBean.getFruits().get(0).getFruits().get(0).getLongTime(), 1000L);
        mCountDownTimer.start();

        if (pageIndex == 1) {
            mSecondKillPreviewListAdapter.pullRefresh(secondKillPreviewFruitListBean.getFruits());
        } else {
            mSecondKillPreviewListAdapter.pullLoad(secondKillPreviewFruitListBean.getFruits());
        }
    }

    private void initAdapter() {
        // Each outer row is one sale date. setListView fills the row's inner list with that date's
        // fruits.
        mSecondKillPreviewListAdapter = new BaseQuickAdapter<SecondKillPreviewFruitListBean.PreviewBean>(getActivity(),
                mSecKillPreviewXList, R.layout.item_second_kill_preview) {
            @Override
            public void convert(int position, BaseViewHolder helper, SecondKillPreviewFruitListBean.PreviewBean item) {
                // show view
                helper.setText(R.id.tv_second_kill_preview_time, item.getSpikeDate());

                // show inner listview
                helper.setListView(R.id.lv_fruit, item.getFruits());
            }
        };

        mSecKillPreviewXList.setAdapter(mSecondKillPreviewListAdapter);
    }

    @Override
    protected void showErrorMessage(Integer errorCode, String errorMessage) {
        // Code 6050 shows no message. It still reaches the RuleUtils empty-state and no-more-data
        // checks below.
        if (errorCode != ErrorCode.ERROR_CODE_6050) {
            super.showErrorMessage(errorCode, errorMessage);
        }
        RuleUtils.checkListViewNoFirstData(mSecKillPreviewXList, errorCode, errorMessage); // 空状态
        RuleUtils.checkListViewNoMoreData(mSecKillPreviewXList, errorCode); // 没有更多了...
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        asyncRetrive();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        asyncRetrive();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops onFinish from calling getActivity after the view has been
        // destroyed.
        cancelTimer(); // 3、cancel count down timer
    }

    private void cancelTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * CountDownTimer subclass that does its work only in onFinish; onTick is left empty.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        /** 倒计时结束：刷新页面并进入“立即抢购” */
        @Override
        public void onFinish() {
            // 1、cancel timer
            cancelTimer();

            // 2、刷新页面
            ((SecondKillActivity)getActivity()).onRefresh();

            // 3、进入到“立即抢购”
            ((SecondKillActivity)getActivity()).setCurrentItem();
        }
    }
}
