// Stand-in for the Baidu POI search: keyword search over the stand-in place list, answered on the main looper.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/** Places whose name or address holds the keyword, one page of them. */
	public void searchInCity(PoiCitySearchOption option) {
		List<PoiInfo> found = new ArrayList<>();
		for (PoiInfo info : PlaceList.places(option.city)) {
			if (info.name.contains(option.keyword) || info.address.contains(option.keyword)) {
				found.add(info);
			}
		}
		int from = Math.min(option.pageNum * option.pageCapacity, found.size());
		int to = Math.min(from + option.pageCapacity, found.size());
		final PoiResult result = new PoiResult(new ArrayList<>(found.subList(from, to)));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
	}

	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}
}
