/*
 * Base fragment whose createView keeps the root view and then runs findWidgets, initComponent,
 * initListener, excuteOther and asyncRetrive in order. findView searches that stored root.
 */
package com.zalbetro.fruit.app.ui.base;

import android.support.v4.app.Fragment;
import android.view.View;

import com.zalbetro.fruit.app.base.tools.ToastUtils;

/**
 * Fragment基类：保存根视图之后依次执行各初始化步骤
 */
public class BaseFragment extends Fragment {

	private View mRootView;

	/**
	 * Must run before any findView call, since findView searches the root stored here.
	 */
	protected View createView(View root) {
		mRootView = root;
		findWidgets();
		initComponent();
		initListener();
		excuteOther();
		asyncRetrive();
		return root;
	}

	protected <T extends View> T findView(int id) {
		return mRootView.findViewById(id);
	}

	protected void findWidgets() {
	}

	protected void initComponent() {
	}

	protected void initListener() {
	}

	protected void excuteOther() {
	}

	protected void asyncRetrive() {
	}

	protected void retryRetrive() {
		asyncRetrive();
	}

	/**
	 * Shows only the message; the error code is ignored.
	 */
	protected void showErrorMessage(Integer errorCode, String errorMessage) {
		ToastUtils.custom(errorMessage);
	}
}
