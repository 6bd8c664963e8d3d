// Stand-in for the Baidu geocoder: reverse geocoding over the stand-in place list, answered on the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeoCoder {

	/** Places farther than this many metres from the point are left out. */
	private static final double RADIUS = 2000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void reverseGeoCode(ReverseGeoCodeOption option) {
		final LatLng point = option.location;
		List<PoiInfo> near = new ArrayList<>();
		for (PoiInfo info : PlaceList.places(null)) {
			if (distance(point, info.location) <= RADIUS) {
				near.add(info);
			}
		}
		Collections.sort(near, new Comparator<PoiInfo>() {
			@Override
			public int compare(PoiInfo a, PoiInfo b) {
				return Double.compare(distance(point, a.location), distance(point, b.location));
			}
		});
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(near);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
	}

	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}

	/** Distance in metres, flat-earth approximation, good enough over a city. */
	private static double distance(LatLng a, LatLng b) {
		double x = Math.toRadians(b.longitude - a.longitude)
				* Math.cos(Math.toRadians((a.latitude + b.latitude) / 2));
		double y = Math.toRadians(b.latitude - a.latitude);
		return Math.hypot(x, y) * 6371000;
	}
}
