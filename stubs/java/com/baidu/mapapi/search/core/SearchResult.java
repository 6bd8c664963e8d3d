// Stand-in for the Baidu search result base: its error code.
package com.baidu.mapapi.search.core;

public class SearchResult {

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND, NETWORK_TIME_OUT, NETWORK_ERROR
	}

	public ERRORNO error;
}
