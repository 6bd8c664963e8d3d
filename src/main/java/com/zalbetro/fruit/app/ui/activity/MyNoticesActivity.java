/*
 * Shows the user's notices as a paged list that grows by pull-up loading, with pull-down refresh
 * turned off. asyncRetrive requests the page in pageIndex; refreshNotices replaces the list for
 * page 1 and appends later pages. onLoadMore advances the page and sets loadingMore, so a failed
 * load in showErrorMessage moves the page back. Tapping a row records the row and its notice, then
 * requests the detail; refreshNoticeDetail uses that state to mark the notice read and opens its
 * content in a web view.
 */
package com.zalbetro.fruit.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.IntentUtils;
import com.zalbetro.fruit.app.base.tools.ParamUtils;
import com.zalbetro.fruit.app.base.tools.ProxyUtils;
import com.zalbetro.fruit.app.base.tools.RuleUtils;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.service.entity.NoticeDetailBean;
import com.zalbetro.fruit.app.service.entity.NoticeListBean;
import com.zalbetro.fruit.app.ui.adapter.BaseQuickAdapter;
import com.zalbetro.fruit.app.ui.adapter.BaseViewHolder;
import com.zalbetro.fruit.app.ui.base.BaseActivity;
import com.zalbetro.fruit.app.ui.widget.XListView;

import java.util.List;

/**
 * 消息列表界面
 */

public class MyNoticesActivity extends BaseActivity implements XListView.IXListViewListener {
    private XListView mNoticexlv;

    /**
     * Pages start at 1, and page 1 replaces the adapter's data instead of appending.
     */
    private int pageIndex = 1;
    /** Set from a load-more until its page arrives, so that its failure gives the page back. */
    private boolean loadingMore;
    private BaseQuickAdapter<NoticeListBean.NoticeBean> baseQuickAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_my_notices);
    }

    @Override
    protected void findWidgets() {
        /**
         * Description: 消息列表
         */
        mNoticexlv = findView(R.id.xlv_notices);
        /**
         * Description: 上拉加载
         */
        mNoticexlv.setPullLoadEnable(true);
        /**
         * Description: 禁用下拉刷新
         */
        mNoticexlv.setPullRefreshEnable(false);
        // The adapter is built after the list view is found because the adapter takes the list
        // view in its constructor.
        initAdapter();
    }

    @Override
    protected void initListener() {
        mNoticexlv.setXListViewListener(this);
        mNoticexlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The tapped row and notice are kept so refreshNoticeDetail can update them; a
                // second tap before the reply overwrites both.
                mClickedView = view;
                NoticeListBean.NoticeBean noticeBean = (NoticeListBean.NoticeBean) adapterView.getAdapter().getItem(position);
                notice = noticeBean;
                ProxyUtils.getHttpProxy().getMyNoticeDetailById(MyNoticesActivity.this, SessionUtils.getSession(), noticeBean.getNoticeId());
                // 接口请求
            }
        });

    }

    @Override
    protected void asyncRetrive() {
        // The reply arrives in refreshNotices, errors in showErrorMessage.
        ProxyUtils.getHttpProxy().getMyNoticeList(this, SessionUtils.getSession(), pageIndex);// 接口请求
    }

    protected void refreshNotices(NoticeListBean noticeListBean) {
        // The flag is cleared on any arriving page, so a later unrelated error does not roll back
        // the page.
        loadingMore = false;
        if (pageIndex == 1) {
            baseQuickAdapter.pullRefresh(noticeListBean.getNotices());
        } else {
            baseQuickAdapter.pullLoad(noticeListBean.getNotices());
        }

    }

    protected View mClickedView;
    /** The notice whose detail was asked for: it is marked read when the detail arrives. */
    private NoticeListBean.NoticeBean notice;

    protected void refreshNoticeDetail(NoticeDetailBean noticeDetailBean) {

        SessionUtils.putUnreadNoticesNum(noticeDetailBean.getMsgUnreadNum());// 消息未读数量
        // Marking the bean read makes convert draw the gray icon whenever the row is rebound; the
        // lines below also gray the visible row now if it still shows green.
        notice.setIsRead(true);
        ImageView imageView = mClickedView.findViewById(R.id.iv_my_notice);
        if (RuleUtils.drawableEquals(imageView.getDrawable(), getResources().getDrawable(R.drawable.icon_my_notice_green))) {
            imageView.setImageResource(R.drawable.icon_my_notice_gray);
        }
        String contentUrl = noticeDetailBean.getContentUrl();
        // The session is appended with '&', so "…?id=5" becomes "…?id=5&session=<token>".
        contentUrl = String.format("%s&session=%s", contentUrl, SessionUtils.getSession());
        List<ParamUtils.NameValue> nameValues = ParamUtils.build().put("URL", contentUrl).put("title", "消息内容").create();
        IntentUtils.startAty(this, WebViewActivity.class, nameValues);
    }

    private void initAdapter() {
        baseQuickAdapter = new BaseQuickAdapter<NoticeListBean.NoticeBean>(this, mNoticexlv, R.layout.item_my_notice) {
            @Override
            public void convert(int positon, BaseViewHolder helper, NoticeListBean.NoticeBean item) {
                // Read notices show the gray icon and unread ones the green icon, which
                // refreshNoticeDetail checks for.
                if (item.isRead()) {
                    helper.setImageResource(R.id.iv_my_notice, R.drawable.icon_my_notice_gray);  //点过的图片
                } else {
                    helper.setImageResource(R.id.iv_my_notice, R.drawable.icon_my_notice_green);  //未点过的图片
                }
                helper.setText(R.id.tv_notice_content, item.getNoticeTitle());
                helper.setText(R.id.tv_notice_time, item.getNoticeSendTime());
            }
        };
        mNoticexlv.setAdapter(baseQuickAdapter);
    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The page advances before the request; with page 1 shown, a load-more asks for page 2,
        // and a failure brings pageIndex back to 1.
        pageIndex++;
        loadingMore = true;
        asyncRetrive();
    }

    @Override
    protected void showErrorMessage(Integer errorCode, String errorMessage) {
        super.showErrorMessage(errorCode, errorMessage);
        if (loadingMore) {
            loadingMore = false;
            pageIndex--;
        }
        RuleUtils.checkSessionInValidForResult(this, errorCode);
        // These helpers decide from the error code whether the list shows its no-data or
        // no-more-data state.
        RuleUtils.checkListViewNoFirstData(mNoticexlv, errorCode, errorMessage);
        RuleUtils.checkListViewNoMoreData(mNoticexlv, errorCode);
    }
}
