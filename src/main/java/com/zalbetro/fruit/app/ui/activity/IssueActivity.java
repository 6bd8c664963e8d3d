/*
 * Shows the list of common questions. asyncRetrive asks the HTTP proxy for the list, and
 * refreshIssue hands the returned questions to the adapter. Tapping a row opens WebViewActivity on
 * that question's content URL. Pull-to-refresh and load-more are both switched off in findWidgets,
 * and the two listener callbacks do nothing.
 */
package com.zalbetro.fruit.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.IntentUtils;
import com.zalbetro.fruit.app.base.tools.ParamUtils;
import com.zalbetro.fruit.app.base.tools.ProxyUtils;
import com.zalbetro.fruit.app.service.entity.IssueListBean;
import com.zalbetro.fruit.app.ui.adapter.BaseQuickAdapter;
import com.zalbetro.fruit.app.ui.adapter.BaseViewHolder;
import com.zalbetro.fruit.app.ui.base.BaseActivity;
import com.zalbetro.fruit.app.ui.widget.XListView;

import java.util.List;

/**
 * 常见问题及解答
 */
public class IssueActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView xlvIssue; // 常见问题列表
    private BaseQuickAdapter<IssueListBean.IssueBean> baseQuickAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_my_issue);
    }

    @Override
    protected void findWidgets() {
        xlvIssue = findView(R.id.xlv_issue);
        xlvIssue.setPullLoadEnable(false);
        xlvIssue.setPullRefreshEnable(false);
        // The adapter is built after xlvIssue is found because its constructor takes the list
        // view.
        initAdapter();
    }

    @Override
    protected void initListener() {
        xlvIssue.setXListViewListener(this);
        xlvIssue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked bean is fetched through the parent's adapter using the position the
                // click reports.
                IssueListBean.IssueBean item = (IssueListBean.IssueBean) parent.getAdapter().getItem(position);
                // WebViewActivity receives the page through the URL key and a fixed title through
                // the title key, the same keys KnowUsActivity uses.
                List<ParamUtils.NameValue> extrasList = ParamUtils.build().put("URL", item.getContentUrl())
                        .put("title", "问题详情").create();
                IntentUtils.startAty(IssueActivity.this, WebViewActivity.class, extrasList);
            }
        });
    }

    @Override
    protected void asyncRetrive() {
        ProxyUtils.getHttpProxy().getQuestionList(this);
    }

    // 获取问题列表后刷新
    protected void refreshIssue(IssueListBean result) {
        // The whole question list is handed over in one call through the adapter's no-paging
        // refresh.
        baseQuickAdapter.pullRefreshNoPage(result.getQuestions());
    }

    private void initAdapter() {
        baseQuickAdapter = new BaseQuickAdapter<IssueListBean.IssueBean>(this, xlvIssue, R.layout.item_my_issue) {
            @Override
            public void convert(int position, BaseViewHolder helper, IssueListBean.IssueBean item) {
                // Each row shows only the question title; the content URL is used only on click.
                helper.setText(R.id.tv_issue, item.getQuestionTitle());
            }
        };
        xlvIssue.setAdapter(baseQuickAdapter);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
