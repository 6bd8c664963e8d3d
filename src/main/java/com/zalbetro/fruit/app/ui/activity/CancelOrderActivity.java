/*
 * Shows a cancel-order form with three reason checkboxes and a free-text explanation, and sends
 * one reason for the session's current order through the HTTP proxy. At most one box can be
 * checked at a time, and typing any non-blank text unchecks and locks all three boxes, so the
 * reason sent is either one box's string or the typed text. Submitting locks the whole form before
 * the request goes out. Success reaches refreshCancelOrder, which closes the screen with
 * RESULT_OK. Failure reaches showErrorMessage, which either keeps the form locked until
 * onActivityResult resends the request or resets the form.
 */
package com.zalbetro.fruit.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.constant.ErrorCode;
import com.zalbetro.fruit.app.base.tools.ProxyUtils;
import com.zalbetro.fruit.app.base.tools.RuleUtils;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.base.tools.ToastUtils;
import com.zalbetro.fruit.app.service.entity.ValidCouponNumBean;
import com.zalbetro.fruit.app.ui.base.BaseActivity;

import org.apache.commons.lang.StringUtils;

/**
 * 取消订单界面
 *
 */
public class CancelOrderActivity extends BaseActivity implements View.OnClickListener {

	private EditText mExplianEt;
	private CheckBox mMisHandleCb;
	private CheckBox mErrorInfoCb;
	private CheckBox mHighPriceCb;
	private ImageView mSubmitIv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_cancel_order);
	}

	@Override
	protected void findWidgets() {
		mExplianEt = findView(R.id.et_cancle_explain);
		mMisHandleCb = findView(R.id.ch_cancle_order_mis_handle);
		mErrorInfoCb = findView(R.id.ch_cancle_order_error_info);
		mHighPriceCb = findView(R.id.ch_cancle_order_high_price);
		mSubmitIv = findView(R.id.iv_submit);
	}

	@Override
	protected void initListener() {
		// Each of the three listeners reacts only to being checked, and then unchecks the other
		// two. Those unchecks reach the other listeners with isChecked false, where nothing
		// happens, so the calls do not cascade. Unchecking a box touches nothing else, so zero
		// checked boxes is allowed.
		mMisHandleCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {// 当用户选中第一条原因时，默认取消选中其他条原因
					mErrorInfoCb.setChecked(false);
					mHighPriceCb.setChecked(false);
				}
			}
		});

		mErrorInfoCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {// 当用户选中第二条原因时，默认取消选中其他条原因
					mMisHandleCb.setChecked(false);
					mHighPriceCb.setChecked(false);
				}
			}
		});

		mHighPriceCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {// 当用户选中第三条原因时，默认取消选中其他条原因
					mMisHandleCb.setChecked(false);
					mErrorInfoCb.setChecked(false);
				}
			}
		});

		mExplianEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().trim().length() > 0) {// 当用户输入文字时，取消所有复选框选中，并不可点击
					setAllClickable(false);
				} else {
					setAllClickable(true);
				}
				// This runs on every edit, including the edit that empties the field, so a box
				// checked before typing is always dropped. Text made only of spaces trims to
				// length 0 and leaves the boxes clickable.
				setAllChecked(false);
			}
		});

		mSubmitIv.setOnClickListener(this);
	}

	private void cancleOrder() {
		// The session and order id are read from SessionUtils on each call, so a resend from
		// onActivityResult reads them again rather than reusing earlier values.
		ProxyUtils.getHttpProxy().cancelOrder(this, SessionUtils.getSession(), SessionUtils.getCurrentOrderId(), getCancleOrderReason());
	}

	/**
	 * The returned coupon count is stored before setResult, so the coupon count is already updated
	 * when the caller receives RESULT_OK.
	 */
	protected void refreshCancelOrder(ValidCouponNumBean bean) {
		ToastUtils.custom("取消订单成功");
		SessionUtils.putValidCouponNum(bean.getCouponNum());
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void showErrorMessage(Integer errorCode, String errorMessage) {
		RuleUtils.checkSessionInValidForResult(this, errorCode);
		// An expired session keeps the form filled and locked: the cancel is sent again once the
		// user has logged in.
		if (errorCode == ErrorCode.ERROR_CODE_6002) {
			return;
		}
		// On any other failure the form is reset to empty, with every box unchecked and unlocked.
		mExplianEt.setText("");
		mExplianEt.setHint(getResources().getString(R.string.cancle_order_remark_hint));
		setAllChecked(false);
		setAllClickable(true);
		mExplianEt.setEnabled(true);
		mSubmitIv.setEnabled(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK from a child activity resends the cancel request, whatever the
		// requestCode. A login left without one resets the form as after any other failure.
		if (resultCode == RESULT_OK) {
			cancleOrder();
		} else if (requestCode == 200) {
			showErrorMessage(resultCode, null);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setAllChecked(boolean isChecked) {
		mMisHandleCb.setChecked(isChecked);
		mErrorInfoCb.setChecked(isChecked);
		mHighPriceCb.setChecked(isChecked);
	}

	private void setAllClickable(boolean isClickable) {
		mMisHandleCb.setClickable(isClickable);
		mErrorInfoCb.setClickable(isClickable);
		mHighPriceCb.setClickable(isClickable);
	}

	private boolean isAllUnChecked() {
		return !mMisHandleCb.isChecked() && !mErrorInfoCb.isChecked() && !mHighPriceCb.isChecked();
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.iv_submit:
				// A submit needs non-blank text or a checked box. The emoji check runs before
				// anything is locked, so if it throws, the catch below shows its message and the
				// form stays editable.
				if (!StringUtils.isEmpty(mExplianEt.getText().toString().trim()) || !isAllUnChecked()) {
					RuleUtils.checkEmojiCharacter(mExplianEt);
					
					mSubmitIv.setEnabled(false);
					setAllClickable(false);
					mExplianEt.setEnabled(false);
					cancleOrder();

				}else {
					ToastUtils.custom("请填写原因");
				}

			}
		} catch (Exception e) {
			ToastUtils.custom(e.getMessage());
		}
	}

	private String getCancleOrderReason() {
		// The boxes are checked in a fixed order (mis-handle, error-info, high-price), and the
		// text is the fallback. Because at most one box can be checked, the order only matters as
		// a fallback chain. The text is returned untrimmed, unlike the trimmed value tested in
		// onClick.
		return mMisHandleCb.isChecked() ? getResources().getString(R.string.cancle_order_mis_handle) : mErrorInfoCb.isChecked() ? getResources().getString(R.string.cancle_order_error_info) : mHighPriceCb.isChecked() ? getResources().getString(R.string.cancle_order_high_price) : mExplianEt.getText().toString();
	}

}
