/*
 * Collects a feedback text, a feedback type chosen by radio button and a phone number, then checks
 * them and submits them through the HTTP proxy. The phone field starts with the number stored in
 * the session. On success, refreshSubmitFeedBack shows the returned message and closes the screen.
 * On failure, showErrorMessage checks the error code for an invalid session and then shows the
 * message.
 */
package com.zalbetro.fruit.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.ProxyUtils;
import com.zalbetro.fruit.app.base.tools.RuleUtils;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.base.tools.ToastUtils;
import com.zalbetro.fruit.app.service.entity.OperationBean;
import com.zalbetro.fruit.app.ui.base.BaseActivity;

/**
 * 意见反馈
 */
public class AdviseFeedbackActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mSubmitIv;
	private RadioButton mRbAftersale, mRbSoftware, mRbfunction;
	private EditText mEtRemind, mEtTelephone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_advise_feedback);
	}

	@Override
	protected void findWidgets() {
		mRbAftersale = findView(R.id.rb_after_sale);
		mRbSoftware = findView(R.id.rb_Software);
		mRbfunction = findView(R.id.rb_new_function);
		mEtRemind = findView(R.id.et_remind);
		mEtTelephone = findView(R.id.et_telephone);
		mSubmitIv = findView(R.id.iv_submit);
	}

	@Override
	protected void excuteOther() {
		mEtTelephone.setText(SessionUtils.getUserPhone());
	}

	@Override
	protected void initListener() {
		mSubmitIv.setOnClickListener(this);
	}

	private void adviseFeedback() {
		ProxyUtils.getHttpProxy().submitFeedBack(this, SessionUtils.getSession(),
				mEtRemind.getText().toString(), getfeedType(),
				mEtTelephone.getText().toString());
	}

	protected void refreshSubmitFeedBack(OperationBean bean) {
		ToastUtils.custom(bean.getOperation());
		this.finish();
	}

	protected void showErrorMessage(Integer errorCode, String errorMessage) {
		// Checks the error code for an invalid session before showing the error message.
		RuleUtils.checkSessionInValidForResult(this, errorCode);
		ToastUtils.custom(errorMessage);
	}

	private String getfeedType() {
		// The buttons are checked in the order after-sale "1", software "2", new feature "3", so
		// the first one checked decides the type. If none is checked, the type is "".
		return mRbAftersale.isChecked() ? "1" : mRbSoftware.isChecked() ? "2" : mRbfunction
				.isChecked() ? "3" : "";

	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.iv_submit:
					// If any of these checks throws, adviseFeedback is skipped and the catch below
					// shows the exception's message as a toast.
					RuleUtils.checkEmpty(mEtRemind.getText().toString().trim(), "请您填写反馈意见！");
					RuleUtils.checkEmpty(mEtTelephone.getText().toString().trim(), "请输入手机号码！");
					RuleUtils.checkEmojiCharacter(mEtRemind);
					adviseFeedback();
					break;
			}
		} catch (Exception e) {
			ToastUtils.custom(e.getMessage());
		}
	}
}
