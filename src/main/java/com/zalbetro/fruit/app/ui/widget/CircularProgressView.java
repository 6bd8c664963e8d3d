/*
 * ProgressBar subclass used as a circular progress view, adding no behaviour of its own.
 */
package com.zalbetro.fruit.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Spinning circular progress indicator.
 */
public class CircularProgressView extends ProgressBar {

	public CircularProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
