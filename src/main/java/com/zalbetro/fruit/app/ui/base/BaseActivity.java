/*
 * Base activity whose onCreateView registers the activity with FruitApplication, sets the layout
 * and then calls the setup hooks in a fixed order. The hooks are findWidgets, initComponent,
 * initListener, initHandler, excuteOther and asyncRetrive, each empty here for subclasses to
 * override. onDestroy unregisters the activity. Errors are shown as a toast of their message.
 */
package com.zalbetro.fruit.app.ui.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zalbetro.fruit.app.FruitApplication;
import com.zalbetro.fruit.app.base.tools.ToastUtils;

/**
 * Activity基类：setContentView之后依次执行各初始化步骤
 */
public class BaseActivity extends FragmentActivity {

	protected void onCreateView(int layoutResID) {
		// Paired with pop in onDestroy; subclasses that override onDestroy must call super, or the
		// activity stays registered.
		FruitApplication.push(this);
		setContentView(layoutResID);
		findWidgets();
		initComponent();
		initListener();
		initHandler();
		excuteOther();
		// Loading runs last, after widgets and listeners exist.
		asyncRetrive();
	}

	@Override
	protected void onDestroy() {
		FruitApplication.pop(this);
		super.onDestroy();
	}

	protected <T extends View> T findView(int id) {
		return findViewById(id);
	}

	protected void findWidgets() {
	}

	protected void initComponent() {
	}

	protected void initListener() {
	}

	protected void initHandler() {
	}

	protected void excuteOther() {
	}

	protected void asyncRetrive() {
	}

	protected void retryRetrive() {
		// A retry simply reruns the same load hook.
		asyncRetrive();
	}

	protected void showErrorMessage(Integer errorCode, String errorMessage) {
		// Only the message is shown; the error code is not used here.
		ToastUtils.custom(errorMessage);
	}

	public void onBackClick(View v) {
		finish();
	}
}
