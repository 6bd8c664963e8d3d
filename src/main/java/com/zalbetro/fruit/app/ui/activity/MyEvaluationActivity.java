/*
 * Collects a free-text review and two star ratings, fruit quality and service quality, for the
 * order id held in SessionUtils, and submits them. Submitting needs at least one of non-blank
 * text, a non-zero fruit rating or a non-zero service rating. While a request is pending the
 * inputs and the submit button are locked. showErrorMessage unlocks them for a retry, and a
 * successful response toasts the server's text and finishes with RESULT_OK.
 */
package com.zalbetro.fruit.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.ProxyUtils;
import com.zalbetro.fruit.app.base.tools.RuleUtils;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.base.tools.ToastUtils;
import com.zalbetro.fruit.app.service.entity.OperationBean;
import com.zalbetro.fruit.app.ui.base.BaseActivity;

import org.apache.commons.lang.StringUtils;

// 发表评论界面
public class MyEvaluationActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * 提交按钮
	 */
	private ImageView mSubmitIv;
	
	/**
	 * 发表评论评价
	 */
	private EditText mEvaluationEt;
	/**
	 * 产品质量ratingbar
	 */
	private RatingBar mFruitQualityRbar;
	/**
	 * 服务质量ratingbar
	 */
	private RatingBar mServiceQualityRbar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_my_evaluation);
	}

	@Override
	protected void findWidgets() {
		mEvaluationEt = findView(R.id.et_evaluation);
		mFruitQualityRbar = findView(R.id.ratingbar_fruit_quality);
		mServiceQualityRbar = findView(R.id.ratingbar_service_quality);
		mSubmitIv = findView(R.id.iv_submit);
	}

	@Override
	protected void initListener() {
		mSubmitIv.setOnClickListener(this);
	}

	/**
	 * 提交评论及评分数据
	 */
	protected void submitEvaluationValue() {
		// The order id comes from the session, not the intent. Ratings are sent as float strings,
		// so a 4-star rating becomes "4.0".
		ProxyUtils.getHttpProxy().submitCommentOrder(this,
				SessionUtils.getSession(), SessionUtils.getCurrentOrderId(),
				mEvaluationEt.getText().toString(), "" + mFruitQualityRbar.getRating(),
				"" + mServiceQualityRbar.getRating());
	}

	protected void refreshSubmitCommentOrder(OperationBean bean) {
		ToastUtils.custom(bean.getOperation());
		// RESULT_OK tells the launching screen that the review was accepted.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void showErrorMessage(Integer errorCode, String errorMessage) {
		super.showErrorMessage(errorCode, errorMessage);
		RuleUtils.checkSessionInValidForResult(this, errorCode);
		// Undoes the lock applied in onClick so the user can edit and resend after a failed
		// request.
		mFruitQualityRbar.setIsIndicator(false);
		mServiceQualityRbar.setIsIndicator(false);
		mEvaluationEt.setEnabled(true);
		mSubmitIv.setEnabled(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Any child activity returning RESULT_OK resends the review with the field values
		// currently on screen, before the base class handles the result.
		if(resultCode == RESULT_OK) {
			submitEvaluationValue();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.iv_submit:
					// 判断提交评论内容是否为空
					if (StringUtils.isEmpty(mEvaluationEt.getText().toString().trim())
							&& mFruitQualityRbar.getRating() == 0 && mServiceQualityRbar.getRating() == 0) {
						// Reached only when all three inputs are empty. For example, blank text
						// with fruit 0 and service 3 stars skips this and submits.
						ToastUtils.custom("请您评分或描述您的宝贵意见！");
					} else {
						// This runs before anything is locked. If it throws, the catch below
						// toasts the exception message and the controls stay enabled.
						RuleUtils.checkEmojiCharacter(mEvaluationEt);
						// 设置提交按钮不可点击
						mSubmitIv.setEnabled(false);
						// setIsIndicator(true) makes each rating bar display-only, so the stars
						// can't change while the request is in flight.
						mFruitQualityRbar.setIsIndicator(true);
						mServiceQualityRbar.setIsIndicator(true);
						mEvaluationEt.setEnabled(false);
						submitEvaluationValue();
					}
					break;
				default:
					break;
			}
		}catch (Exception e ){
			ToastUtils.custom(e.getMessage());
		}
	}
	
}
