/*
 * SmartImageView whose drawing is clipped to the largest circle centred in the view.
 */
package com.zalbetro.fruit.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * SmartImageView drawn inside a circle.
 */
public class CircleImageView extends SmartImageView {

	private final Path mClip = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mClip.reset();
		// A 200 by 100 view gives centre (100, 50) and radius 50, so the circle fits the shorter
		// side.
		mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// The clip is set before the image is drawn, so only the pixels inside the circle appear.
		canvas.clipPath(mClip);
		super.onDraw(canvas);
	}
}
