/*
 * ImageView that loads its picture from a URL through the ImageLoader singleton. It caches in
 * memory and on disk, and may show a loading image and a fallback for an empty or failed URL.
 * Nothing loads until ImageLoader has been initialised.
 */
package com.zalbetro.fruit.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * ImageView that loads its picture from a URL through the shared ImageLoader.
 */
public class SmartImageView extends ImageView {

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageUrl(String url) {
		// No loading or fallback image, so the view shows nothing during loading or when the load
		// fails.
		setImageUrl(url, null, null);
	}

	public void setImageUrl(String url, Integer fallbackResource, Integer loadingResource) {
		if (loadingResource != null) {
			// The loading image is set right away, so it shows even if the loader is not yet
			// initialised.
			setImageResource(loadingResource);
		}
		if (!ImageLoader.getInstance().isInited()) {
			// Without an initialised loader the call stops here, and the view keeps its current
			// picture.
			return;
		}
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
		if (loadingResource != null) {
			options.showImageOnLoading(loadingResource);
		}
		if (fallbackResource != null) {
			// The same resource serves for an empty URL and a failed load.
			options.showImageForEmptyUri(fallbackResource).showImageOnFail(fallbackResource);
		}
		ImageLoader.getInstance().displayImage(url, this, options.build());
	}
}
