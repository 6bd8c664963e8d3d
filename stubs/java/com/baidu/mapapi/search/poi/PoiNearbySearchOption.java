// Stand-in for the Baidu POI nearby search option; the app builds it but never searches with it.
package com.baidu.mapapi.search.poi;

public class PoiNearbySearchOption {

	int pageCapacity = 10;

	public PoiNearbySearchOption pageCapacity(int pageCapacity) {
		this.pageCapacity = pageCapacity;
		return this;
	}
}
