/*
 * Settings screen of the personal centre. Its rows open web pages, the contact screen, an update
 * check and app sharing, and the logout button shows only while a session is logged in. The layout
 * is set in onCreate, widgets are bound in findWidgets, and every click runs through the single
 * onClick switch by view id. The update agent's listener is registered in initListener and cleared
 * in onDestroy, so an update check started from the version row reports back to this screen. The
 * share service field both opens sharing and receives the activity results that sharing returns.
 */
package com.zalbetro.fruit.app.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.DialogUtils;
import com.zalbetro.fruit.app.base.tools.IntentUtils;
import com.zalbetro.fruit.app.base.tools.ParamUtils;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.base.tools.SystemUtils;
import com.zalbetro.fruit.app.ui.base.BaseActivity;
import com.zalbetro.fruit.app.ui.widget.FancyButton;
import com.zalbetro.fruit_umeng_share.SocailShareService;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.List;

/**
 * 个人中心全局设置界面
 */
public class MySettingActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTvAboutUs;
	private TextView mTvContactUs;
	private TextView mTvVersion;
	private TextView mTvTermService;
	private TextView mTvPrivacyAgree;
	private LinearLayout mLlVersionUpdate;
	private TextView mTvShareApp;
	private FancyButton mLogoutBtn;
	/**
	 * One share service lasts for the screen's lifetime: onClick sets up and opens the share panel
	 * with it, and onActivityResult hands it the results of that panel's flows.
	 */
	private SocailShareService shareServices = new SocailShareService();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_my_setting);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, not only on creation, so the logout button follows a
		// login or logout done on another screen.
		setLogoutVisible();
	}

	public void setLogoutVisible() {
		if (SessionUtils.isLogin()) {
			mLogoutBtn.setVisibility(View.VISIBLE);
		} else {
			mLogoutBtn.setVisibility(View.GONE);
		}
	}

	@Override
	protected void findWidgets() {
		mLogoutBtn = findView(R.id.btn_logout);
		mTvAboutUs = findView(R.id.tv_about_us);
		mTvContactUs = findView(R.id.tv_contact_us);
		mTvVersion = findView(R.id.tv_version_code);
		mTvTermService = findView(R.id.tv_term_of_service);
		mTvPrivacyAgree = findView(R.id.tv_privacy_agreement);
		mLlVersionUpdate = findView(R.id.ll_version_update);
		mTvShareApp = findView(R.id.tv_share_app);

	}

	@Override
	protected void initListener() {
		mLogoutBtn.setOnClickListener(this);
		mTvAboutUs.setOnClickListener(this);
		mTvTermService.setOnClickListener(this);
		mTvPrivacyAgree.setOnClickListener(this);
		mTvContactUs.setOnClickListener(this);
		mLlVersionUpdate.setOnClickListener(this);
		mTvShareApp.setOnClickListener(this);

		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				// Only statuses 0 and 1 are handled; any other status shows nothing to the user.
				switch (updateStatus) {
				case 0:
					// 有更新
					UmengUpdateAgent.showUpdateDialog(MySettingActivity.this,
							updateInfo);
					break;
				case 1:
					// 无更新
					Toast.makeText(MySettingActivity.this, "目前为最新版本",
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The agent is static: it lets go of this screen's listener once the screen is gone.
		UmengUpdateAgent.setUpdateListener(null);
		super.onDestroy();
	}

	@Override
	protected void initComponent() {
		try {
			// Shows the package version code with a prefix, so code 12 becomes "V 12"; if the
			// package lookup fails, the label shows the failure text instead.
			mTvVersion.setText("V " + SystemUtils.getVersionCode(this));
		} catch (PackageManager.NameNotFoundException e) {
			mTvVersion.setText("版本获取失败");
		}
	}

	@Override
	public void onClick(final View v) {

		switch (v.getId()) {
		case R.id.btn_logout:
			DialogUtils.showExit(MySettingActivity.this);
			break;
		case R.id.tv_about_us:
			// The three policy rows each open WebViewActivity with a URL parameter and a title
			// parameter; only those two values differ between them.
			List<ParamUtils.NameValue> aboutURLParams = ParamUtils
					.build()
					.put("URL", "https://admin.example:8088/aboutUs")
					.put("title", "关于我们").create();
			IntentUtils.startAty(this, WebViewActivity.class, aboutURLParams);
			break;
		case R.id.tv_term_of_service:
			List<ParamUtils.NameValue> serviceURLParams = ParamUtils
					.build()
					.put("URL", "https://admin.example:8088/serviceTerms")
					.put("title", "服务条款")
					.create();
			IntentUtils
					.startAty(this, WebViewActivity.class, serviceURLParams);
			break;
		case R.id.tv_privacy_agreement:
			List<ParamUtils.NameValue> privacyURLParams = ParamUtils
					.build()
					.put("URL", "https://admin.example:8088/privaceAgreement")
					.put("title", "隐私协议")
					.create();
			IntentUtils.startAty(this, WebViewActivity.class,
					privacyURLParams);
			break;

		case R.id.tv_contact_us:
			IntentUtils.startAty(this, ContactUsActivity.class);
			break;
		case R.id.ll_version_update:
			// Starts an update check on request; its result comes back through the listener set in
			// initListener.
			UmengUpdateAgent.forceUpdate(this);
			break;
		case R.id.tv_share_app:
			String shareText = "猴七七邀请猴宝贝们一起享用鲜果，确保\"新鲜，美味，性价比\",为您hold住新鲜每一天！";
			String shareTitle = "我正在用猴七七订购鲜果";
			String pathUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.zalbetro.fruit.app&g_f=991653";
			String picUrl = "http://admin.example:8088/themes/default/images/smallicon.png";
			// The share panel is given its link, title, text and picture before it opens, so
			// openShare must come after initShareMedia.
			shareServices.initShareMedia(this, pathUrl, shareTitle,
					shareText, picUrl);
			shareServices.openShare();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded to the share service after the base handling, so share flows that
		// return through an activity result can finish.
		shareServices.authorizeCallBack(requestCode,
				resultCode, data);

	}
}
