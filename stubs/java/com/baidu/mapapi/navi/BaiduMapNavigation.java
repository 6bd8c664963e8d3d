// Stand-in for Baidu navigation: the Baidu Map app is not installed, so only web navigation opens.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

public class BaiduMapNavigation {

	public static void openBaiduMapNavi(NaviParaOption option, Context context) {
		throw new BaiduMapAppNotSupportNaviException();
	}

	/** Opens a web map with the route from start to end in the browser. */
	public static void openWebBaiduMapNavi(NaviParaOption option, Context context) {
		Uri uri = Uri.parse("http://api.map.baidu.com/direction").buildUpon()
				.appendQueryParameter("origin", point(option.startPoint, option.startName))
				.appendQueryParameter("destination", point(option.endPoint, option.endName))
				.appendQueryParameter("mode", "driving")
				.appendQueryParameter("output", "html").build();
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	public static void finish(Context context) {
	}

	private static String point(LatLng latLng, String name) {
		String point = "latlng:" + latLng.latitude + "," + latLng.longitude;
		return name == null ? point : point + "|name:" + name;
	}
}
