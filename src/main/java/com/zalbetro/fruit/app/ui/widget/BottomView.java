/*
 * Shows an inflated layout in a title-less Dialog pinned to the bottom of the screen at full
 * width.
 */
package com.zalbetro.fruit.app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A panel inflated from a layout and shown at the bottom of the screen.
 */
public class BottomView {

	private final Dialog mDialog;
	private final View mView;

	public BottomView(Context context, int layoutRes) {
		// Inflated without a parent, so its root's layout parameters come from the dialog content
		// instead.
		mView = LayoutInflater.from(context).inflate(layoutRes, null);
		mDialog = new Dialog(context);
		// The title feature must be removed before setContentView, or the window rejects the
		// request.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(mView);
		Window window = mDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		// Set after the content so the dialog spans the full width and wraps its height.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public View getView() {
		return mView;
	}

	public void showBottomView(boolean canceledOnTouchOutside) {
		mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		mDialog.show();
	}

	public void dismissBottomView() {
		// Guarded so that dismissing a panel that is not showing does nothing.
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
