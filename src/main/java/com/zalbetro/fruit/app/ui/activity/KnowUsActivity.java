/*
 * Shows four text entries, each opening WebViewActivity with a fixed page address and title. All
 * four views share this activity as their click listener, and onClick chooses the page by view id.
 */
package com.zalbetro.fruit.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.IntentUtils;
import com.zalbetro.fruit.app.base.tools.ParamUtils;
import com.zalbetro.fruit.app.ui.base.BaseActivity;

public class KnowUsActivity extends BaseActivity implements View.OnClickListener {
	private TextView mTvAboutUs;
	private TextView mTvJoinUs;
	private TextView mTvJoinInUs;
	private TextView mTvContactUs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_know_us);
	}

	@Override
	protected void findWidgets() {
		mTvAboutUs = findView(R.id.tv_about_us);
        mTvContactUs = findView(R.id.tv_contact_us);
        mTvJoinUs = findView(R.id.tv_join_us);
        mTvJoinInUs = findView(R.id.tv_join_in_us);
	}

	@Override
    protected void initListener() {
        mTvAboutUs.setOnClickListener(this);
        mTvJoinUs.setOnClickListener(this);
        mTvJoinInUs.setOnClickListener(this);
        mTvContactUs.setOnClickListener(this);
    }

	@Override
    public void onClick(View v) {
        // tv_join_us opens the page titled 招商加盟 and tv_join_in_us opens the one titled 招聘英才. Keep
        // each id, address and title together when editing. Ids that are not listed are ignored.
        switch (v.getId()) {
            case R.id.tv_about_us:
                IntentUtils.startAty(this, WebViewActivity.class, ParamUtils.build().put("URL", "https://web.example:8088/aboutUs").put("title", "关于我们").create());
                break;
            case R.id.tv_join_us:
                IntentUtils.startAty(this, WebViewActivity.class, ParamUtils.build().put("URL", "https://web.example:8088/cooperatWithUs").put("title", "招商加盟").create());
                break;
            case R.id.tv_join_in_us:
                IntentUtils.startAty(this, WebViewActivity.class, ParamUtils.build().put("URL", "https://web.example:8088/joinUs").put("title", "招聘英才").create());
                break;
            case R.id.tv_contact_us:
                IntentUtils.startAty(this, WebViewActivity.class, ParamUtils.build().put("URL", "https://web.example:8088/contactUs").put("title", "联系我们").create());
                break;
        }
    }
}
