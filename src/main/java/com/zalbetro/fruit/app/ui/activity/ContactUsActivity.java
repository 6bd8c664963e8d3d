/*
 * Lists a service number and three manager numbers. All four are underlined, and tapping a row
 * opens a phone dialog for that row. Each row's LinearLayout is the click target, and onClick maps
 * the row id to its TextView. The number passed to the dialog is the view's trimmed text, so the
 * numbers themselves come from the layout's text rather than from this code.
 */
package com.zalbetro.fruit.app.ui.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.DialogUtils;
import com.zalbetro.fruit.app.ui.base.BaseActivity;

public class ContactUsActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTvCallPhoneService;
	private TextView mTvCallPhoneXiao;
	private TextView mTvCallPhoneTang;
	private TextView mTvCallPhoneZheng;
	private LinearLayout mLLServiceNum;
	private LinearLayout mLLXiaoNum;
	private LinearLayout mLLTangNum;
	private LinearLayout mLLZhengNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_contact_us);
	}

	@Override
	protected void findWidgets() {
		mTvCallPhoneService = findView(R.id.tv_service_num);
		mTvCallPhoneXiao = findView(R.id.tv_manager_xiao_number);
		mTvCallPhoneTang = findView(R.id.tv_manager_tang_number);
		mTvCallPhoneZheng = findView(R.id.tv_manager_zheng_number);
		mLLServiceNum = findView(R.id.ll_service_num);
		mLLXiaoNum = findView(R.id.ll_manager_xiao_num);
		mLLTangNum = findView(R.id.ll_manager_tang_num);
		mLLZhengNum = findView(R.id.ll_manager_zheng_num);
	}

	@Override
	protected void initComponent() {
		// setFlags replaces the paint's whole flag set with only the underline flag, rather than
		// adding it to the existing flags.
		mTvCallPhoneService.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mTvCallPhoneXiao.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mTvCallPhoneTang.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mTvCallPhoneZheng.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	@Override
	protected void initListener() {
		mLLServiceNum.setOnClickListener(this);
		mLLXiaoNum.setOnClickListener(this);
		mLLTangNum.setOnClickListener(this);
		mLLZhengNum.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Click ids other than these four rows fall through with no action.
		switch (v.getId()) {
		case R.id.ll_service_num:
			contactDialog(mTvCallPhoneService);
			break;
		case R.id.ll_manager_xiao_num:
			contactDialog(mTvCallPhoneXiao);
			break;
		case R.id.ll_manager_tang_num:
			contactDialog(mTvCallPhoneTang);
			break;
		case R.id.ll_manager_zheng_num:
			contactDialog(mTvCallPhoneZheng);
			break;
		}
	}

	private void contactDialog(TextView tv) {
		DialogUtils.showTelDialog(this, tv.getText().toString().trim());
	}

}
