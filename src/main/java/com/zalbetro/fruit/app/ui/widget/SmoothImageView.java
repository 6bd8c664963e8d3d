package com.zalbetro.fruit.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * SmartImageView that grows from (transformIn) or shrinks back to (transformOut) the rectangle of
 * the thumbnail it was opened from.
 */
public class SmoothImageView extends SmartImageView {

	public interface TransformListener {
		/** mode 1: transformIn finished; mode 2: transformOut finished. */
		void onTransformComplete(int mode);
	}

	/** 0 when idle, otherwise the mode of the running transform. */
	public int mState;
	private int mOriginalWidth, mOriginalHeight, mOriginalX, mOriginalY;
	private TransformListener mListener;

	public SmoothImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOriginalInfo(int width, int height, int locationX, int locationY) {
		mOriginalWidth = width;
		mOriginalHeight = height;
		mOriginalX = locationX;
		mOriginalY = locationY;
	}

	public void setOnTransformListener(TransformListener listener) {
		mListener = listener;
	}

	public void transformIn() {
		transform(1);
	}

	public void transformOut() {
		transform(2);
	}

	private void transform(final int mode) {
		mState = mode;
		if (getWidth() == 0 || getHeight() == 0) {
			// Not laid out yet: start once the size is known.
			addOnLayoutChangeListener(new OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
					if (r > l && b > t) {
						removeOnLayoutChangeListener(this);
						transform(mode);
					}
				}
			});
			return;
		}
		int[] location = new int[2];
		getLocationOnScreen(location);
		float scaleX = (float) mOriginalWidth / getWidth();
		float scaleY = (float) mOriginalHeight / getHeight();
		float dx = mOriginalX - location[0] + getTranslationX();
		float dy = mOriginalY - location[1] + getTranslationY();
		setPivotX(0);
		setPivotY(0);
		if (mode == 1) {
			setScaleX(scaleX);
			setScaleY(scaleY);
			setTranslationX(dx);
			setTranslationY(dy);
			scaleX = scaleY = 1;
			dx = dy = 0;
		}
		animate().scaleX(scaleX).scaleY(scaleY).translationX(dx).translationY(dy).setDuration(300)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						mState = 0;
						if (mListener != null) {
							mListener.onTransformComplete(mode);
						}
					}
				});
	}
}
