/*
 * TextView drawn as a rounded button. A StateListDrawable holds three shapes: a half-transparent
 * one when disabled, a focus colour while pressed and the default colour otherwise. Every colour
 * setter rebuilds the whole background. When no focus colour is set, the pressed colour comes from
 * halving each RGB channel of the default colour.
 */
package com.zalbetro.fruit.app.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Button with a rounded background colour, a darker colour while pressed and an optional border.
 */
public class FancyButton extends TextView {

	private int mDefaultColor = 0xFFFF8A00;
	/**
	 * Null means the pressed colour is derived from mDefaultColor.
	 */
	private Integer mFocusColor;
	/**
	 * Defaults to 0, a fully transparent border.
	 */
	private int mBorderColor;
	private final float mDensity;

	public FancyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		// A plain colour given as android:background becomes the button colour.
		if (getBackground() instanceof ColorDrawable) {
			mDefaultColor = ((ColorDrawable) getBackground()).getColor();
		}
		setGravity(Gravity.CENTER);
		setClickable(true);
		// Replaces whatever background the layout set with the state list built here.
		updateBackground();
	}

	@Override
	public void setBackgroundColor(int color) {
		// Overridden so a plain colour becomes the rounded state background instead of a flat
		// fill.
		mDefaultColor = color;
		updateBackground();
	}

	public void setFocusBackgroundColor(int color) {
		mFocusColor = color;
		updateBackground();
	}

	public void setBorderColor(int color) {
		mBorderColor = color;
		updateBackground();
	}

	public String getmText() {
		return getText().toString();
	}

	private void updateBackground() {
		int focus = mFocusColor != null ? mFocusColor
				: (mDefaultColor & 0xFF000000) | ((mDefaultColor & 0xFEFEFE) >> 1);
		StateListDrawable bg = new StateListDrawable();
		// Disabled keeps the RGB and sets alpha to 0x80, about half opacity.
		bg.addState(new int[] { -android.R.attr.state_enabled }, shape((mDefaultColor & 0xFFFFFF) | 0x80000000));
		bg.addState(new int[] { android.R.attr.state_pressed }, shape(focus));
		// The empty state set matches everything, so it must come last; the first match wins, so
		// disabled takes precedence over pressed.
		bg.addState(new int[0], shape(mDefaultColor));
		setBackgroundDrawable(bg);
	}

	private GradientDrawable shape(int color) {
		GradientDrawable d = new GradientDrawable();
		d.setColor(color);
		d.setCornerRadius(4 * mDensity);
		// The stroke is about 1 dp; Math.round gives 2 px at density 1.5.
		d.setStroke(Math.round(mDensity), mBorderColor);
		return d;
	}
}
