/*
 * An image view for a promotional picture that loads its image from a URL and opens a screen when
 * tapped. Only the four-argument constructor stores the URLs and id, registers the click listener
 * and starts loading. Instances built from XML need setPicImgURL followed by asyncDowloadImage to
 * show a picture.
 */
package com.zalbetro.fruit.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.IntentUtils;
import com.zalbetro.fruit.app.ui.activity.BuyDetailActivity;
import com.zalbetro.fruit.app.ui.activity.WebViewActivity;

import org.apache.commons.lang.StringUtils;

public class FocusPicImage extends SmartImageView implements View.OnClickListener{
	private String	picImgURL;
	private String	picContentURL;
	private String	fruitId;
	private Context	mContext;
	
	public FocusPicImage(Context context,String picImgURL,String picContentURL,String fruitId) {
		super(context);
		mContext = context;
		this.picImgURL = picImgURL;
		this.picContentURL = picContentURL;
		this.fruitId = fruitId;
		this.setOnClickListener(this);
		asyncDowloadImage();
	}
	
	public FocusPicImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FocusPicImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public String getPicImgURL() {
		return picImgURL;
	}
	
	public void setPicImgURL(String picImgURL) {
		this.picImgURL = picImgURL;
	}

	public String getPicContentURL() {
		return picContentURL;
	}

	public void setPicContentURL(String picContentURL) {
		this.picContentURL = picContentURL;
	}

	public void asyncDowloadImage() {
		// Both drawable arguments use the same loading image, and FIT_XY stretches the picture to
		// fill the view, ignoring its aspect ratio.
		this.setImageUrl(this.picImgURL,R.drawable.loading_big,R.drawable.loading_big);
		this.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	@Override
	public void onClick(View v) {
		// A fruit id wins: it opens the detail screen. Otherwise a content URL opens the web view,
		// and with neither a tap does nothing.
		if(StringUtils.isNotEmpty(fruitId)) {
			 IntentUtils.startAty(mContext, BuyDetailActivity.class, "fruitId", fruitId);
		}else if(StringUtils.isNotEmpty(picContentURL)) {
			 IntentUtils.startAty(mContext, WebViewActivity.class, "URL", picContentURL);
		}
	}
}
