/*
 * Lets the user pick an address on a Baidu map screen and hands it back to the calling screen. On
 * start it finds the device's location, centers the map there and reverse geocodes that point.
 * Each later pan or zoom reverse geocodes the new map center, and the POIs returned fill the
 * nearby list. Typing runs a paged keyword POI search in one fixed city, and those results fill a
 * second list that is shown while the input box has focus. The isInputWordCitySearch and loadIndex
 * fields are shared by the request methods and the result callbacks, which use them to pick the
 * list and the page. Tapping a row in either list returns that place's name, address and
 * coordinates and closes the screen.
 */
package com.zalbetro.fruit.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.SystemUtils;
import com.zalbetro.fruit.app.base.tools.ToastUtils;
import com.zalbetro.fruit.app.ui.adapter.BaseQuickAdapter;
import com.zalbetro.fruit.app.ui.adapter.BaseViewHolder;
import com.zalbetro.fruit.app.ui.base.BaseActivity;
import com.zalbetro.fruit.app.ui.widget.XListView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 地址搜索
 */
public class AddressSearchActivity extends BaseActivity implements OnGetPoiSearchResultListener,
		OnGetGeoCoderResultListener, View.OnClickListener, XListView.IXListViewListener {

	private ImageButton mClearCitySearchIb;
	private ListView mNearbySearchLv;
	private TextView mCancleCitySearchTv;
	private EditText mInputWordCitySearchEt;
	private XListView mInputWordCitySearchXlv;

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private LocationClient mLocClient;
	private View mSpaceV;

	/**
	 * initListener attaches listeners to these two search objects, so initPoiSearch must create
	 * them before it runs.
	 */
	private PoiSearch mPoiSearch = null;
	private GeoCoder mGeoSearch;

	/**
	 * Decides which list receives results in addPoiInfoToLayout: true sends them to the keyword
	 * list, false to the nearby list. Each result callback sets it for its own kind of result, so
	 * a result that arrives after a request of the other kind still lands in its own list.
	 */
	private boolean isInputWordCitySearch;

	/**
	 * The city option is reused for every keyword request; each call overwrites the keyword and
	 * page number, while the city and page size set in initPoiSearch stay fixed.
	 */
	private PoiCitySearchOption citySearchOption;
	private PoiNearbySearchOption nearSearchOption;
	private BaseQuickAdapter<PoiInfo> mNearbySearchAdapter;
	private BaseQuickAdapter<PoiInfo> mInputWrdCitySearchAdapter;

	/**
	 * Zero-based page of the keyword search. Each text change resets it to 0, onLoadMore raises it
	 * by one, and a failed page lowers it by one. At 0 a result replaces the keyword list; above 0
	 * it is appended.
	 */
	private int loadIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_address_search);
	}

	@Override
	protected void findWidgets() {
		mMapView = findView(R.id.mapView_address_search);
		mInputWordCitySearchEt = findView(R.id.et_address_search);
		mInputWordCitySearchXlv = findView(R.id.xlv_input_address_search);
		mNearbySearchLv = findView(R.id.lv_near_address_search);
		mClearCitySearchIb = findView(R.id.ib_address_search_btn_clear);
		mCancleCitySearchTv = findView(R.id.tv_address_search_btn_cancle);
		mSpaceV = findView(R.id.v_space);
	}

	@Override
	protected void initComponent() {
		//初始化POI搜索
		initPoiSearch();
		//初始化百度地图
		initBaiduMap();
		//初始化列表，用于显示搜索结果
		mInputWordCitySearchXlv.setPullRefreshEnable(false);
		mInputWordCitySearchXlv.setPullLoadEnable(false);
		initAdapter();
	}

	private void initPoiSearch() {
		mPoiSearch = PoiSearch.newInstance();
		mGeoSearch = GeoCoder.newInstance();
		citySearchOption = new PoiCitySearchOption();
		citySearchOption.city("西安");
		// With 20 results per page, a loadIndex of 2 asks for the third block of 20 results.
		citySearchOption.pageCapacity(20);
		nearSearchOption = new PoiNearbySearchOption();
		nearSearchOption.pageCapacity(20);
	}

	private void initBaiduMap() {
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mMapView.showZoomControls(false);
	}

	private void initAdapter() {
		mNearbySearchAdapter = new BaseQuickAdapter<PoiInfo>(this, R.layout.item_address_search) {
			@Override
			public void convert(int position, BaseViewHolder helper, PoiInfo item) {
				helper.setText(R.id.address_search_list_item_tv_name, item.name);
				helper.setText(R.id.address_search_list_item_tv_detail, item.address);
				// The first row of the nearby list gets green text and the "near" icon, and every
				// other row gets black text and the "far" icon. Both branches set the color and
				// icon so that a row view reused from another position never keeps the wrong
				// style.
				if (position == 0) {
					helper.setTextColor(R.id.address_search_list_item_tv_name,
							getResources().getColor(R.color.font_green));
					helper.setImageResource(R.id.iv_addr_icon, R.drawable.icon_addr_near);
				} else {
					helper.setTextColor(R.id.address_search_list_item_tv_name,
							getResources().getColor(R.color.font_black));
					helper.setImageResource(R.id.iv_addr_icon, R.drawable.icon_addr_far);
				}
			}
		};
		mNearbySearchLv.setAdapter(mNearbySearchAdapter);

		// This adapter takes the XListView itself, hides the icon and uses black text on every
		// row.
		mInputWrdCitySearchAdapter = new BaseQuickAdapter<PoiInfo>(this, mInputWordCitySearchXlv,
				R.layout.item_address_search) {
			@Override
			public void convert(int position, BaseViewHolder helper, PoiInfo item) {
				helper.setText(R.id.address_search_list_item_tv_name, item.name);
				helper.setText(R.id.address_search_list_item_tv_detail, item.address);
				helper.showOrGoneView(R.id.iv_addr_icon, false);
				helper.setTextColor(R.id.address_search_list_item_tv_name,
						getResources().getColor(R.color.font_black));
			}
		};
		mInputWordCitySearchXlv.setAdapter(mInputWrdCitySearchAdapter);
	}

	@Override
	protected void excuteOther() {
		//获取当前位置
		startBaiduLocation();
	}

	/**
	 * 启动百度地图定位服务
	 */
	private void startBaiduLocation() {
		// The options ask for high accuracy with GPS, bd09ll coordinates to match the Baidu map,
		// and address details. The client is stopped in onStop.
		mLocClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setOpenGps(true);
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setLocationNotify(true);// 设置是否当gps有效时
															// 输出GPS结果
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		mLocClient.setLocOption(option);
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// The reverse geocode's result fills the nearby list.
				isInputWordCitySearch = false;
				// Every fix updates the user's location marker, then recenters the map on that
				// point at zoom 18.
				MyLocationData locationData = new MyLocationData.Builder()
						.accuracy(location.getRadius()).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locationData);
				LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
				// The answer arrives in onGetReverseGeoCodeResult, which fills the nearby list.
				mGeoSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));// 设置反地Code位置坐标
				MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
						.newMapStatus(new MapStatus.Builder().target(latLng).zoom(18F).build());
				mBaiduMap.setMapStatus(mapStatusUpdate);
			}
		});
		mLocClient.start();
	}

	private void setResultData(AdapterView<?> parent, int position) {
		// The item is read through the clicked list's own adapter rather than a field, so one
		// method serves both lists.
		PoiInfo poiInfo = (PoiInfo) parent.getAdapter().getItem(position);
		if (!StringUtils.isEmpty(String.valueOf(poiInfo.location.longitude))) {
			Intent intent = new Intent();
			intent.putExtra("addrname", poiInfo.name);
			intent.putExtra("address", poiInfo.address);
			// Coordinates are passed as strings: "addrx" holds the longitude and "addry" the
			// latitude.
			intent.putExtra("addrx", String.valueOf(poiInfo.location.longitude));
			intent.putExtra("addry", String.valueOf(poiInfo.location.latitude));
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void initListener() {
		mClearCitySearchIb.setOnClickListener(this);
		mCancleCitySearchTv.setOnClickListener(this);
		mGeoSearch.setOnGetGeoCodeResultListener(this);
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		mInputWordCitySearchXlv.setXListViewListener(this);
		mNearbySearchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResultData(parent, position);
			}
		});
		mInputWordCitySearchXlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResultData(parent, position);
			}
		});
		mInputWordCitySearchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus shows the keyword list and the cancel button and hides the spacer.
				// Losing focus ends load-more, empties the keyword results and hides the list, the
				// cancel button and the clear button.
				if (hasFocus) {
					mInputWordCitySearchXlv.setVisibility(View.VISIBLE);
					mCancleCitySearchTv.setVisibility(View.VISIBLE);
					mSpaceV.setVisibility(View.GONE);
				} else {
					mInputWordCitySearchXlv.closePullLoadMore(0);
					mInputWrdCitySearchAdapter.clearList();

					mInputWordCitySearchXlv.setVisibility(View.GONE);
					mCancleCitySearchTv.setVisibility(View.GONE);
					mSpaceV.setVisibility(View.VISIBLE);
					mClearCitySearchIb.setVisibility(View.INVISIBLE);
				}
			}
		});
		mInputWordCitySearchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each edit restarts paging, so the next result replaces the list. Every non-empty
				// change sends a new request. Emptied text sends nothing and leaves the earlier
				// results in place.
				loadIndex = 0;
				String searchWord = mInputWordCitySearchEt.getText().toString();
				if (StringUtils.isNotEmpty(searchWord)) {
					mClearCitySearchIb.setVisibility(View.VISIBLE);
					inputWordCitySearch(searchWord);
				} else {
					mClearCitySearchIb.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus status) {
			}

			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				// When a pan or zoom finishes, the new center is reverse geocoded so the nearby
				// list follows the map.
				mGeoSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
				isInputWordCitySearch = false;
			}

			@Override
			public void onMapStatusChange(MapStatus status) {
			}
		});
	}

	/**
	 * 按输入框文字在城市内检索
	 */
	private void inputWordCitySearch(String searchWord) {
		// Sets the keyword and the current page on the shared option object, then sends it.
		citySearchOption.keyword(searchWord).pageNum(loadIndex);
		mPoiSearch.searchInCity(citySearchOption);// 开始搜索
		// Its result goes to the keyword list.
		isInputWordCitySearch = true;
	}

	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	protected void onDestroy() {
		// Releases both search objects and the map view when the screen is destroyed; mMapView is
		// then set to null.
		mPoiSearch.destroy();
		mGeoSearch.destroy();
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mLocClient.stop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_address_search_btn_clear:// 清理文字
				// Setting empty text fires onTextChanged, which also resets loadIndex to 0.
				mInputWordCitySearchEt.setText("");
				mClearCitySearchIb.setVisibility(View.INVISIBLE);
				break;
			case R.id.tv_address_search_btn_cancle:
				// Hides the keyboard and empties the text. Clearing focus then runs the focus
				// listener, which hides the keyword list.
				SystemUtils.closeKeybord(mInputWordCitySearchEt.getWindowToken(), this);
				mInputWordCitySearchEt.setText("");
				mInputWordCitySearchEt.clearFocus();
				break;
			default:
				break;
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	/**
	 * 反地理编码结果：显示附近地址列表
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On an error only a toast is shown, and the nearby list keeps its earlier contents.
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			List<PoiInfo> poiList = result.getPoiList();
			System.out.println(poiList);
			//地址列表显示
			isInputWordCitySearch = false;
			addPoiInfoToLayout(poiList);
		} else {
			ToastUtils.custom("抱歉，未能找到结果");
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
		if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
		} else {
			ToastUtils.custom(poiDetailResult.getName() + ": "
					+ poiDetailResult.getAddress());
		}
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null or not-found result shows a toast, ends load-more and returns at once, leaving
		// both lists unchanged.
		if ((result == null) || (result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND)) {
			ToastUtils.custom("未找到结果");
			mInputWordCitySearchXlv.closePullLoadMore(0);
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			if (result.getAllPoi().size() >= 0) {
				// Sets the flag again here so a keyword result still goes to the keyword list even
				// if a reverse geocode was sent after the search.
				isInputWordCitySearch = true;
				addPoiInfoToLayout(result.getAllPoi());
			}
		} else if (result.error == SearchResult.ERRORNO.NETWORK_TIME_OUT) {
			ToastUtils.custom("链接超时");
		} else if (result.error == SearchResult.ERRORNO.NETWORK_ERROR) {
			ToastUtils.custom("网络异常,请检查网络重试");
		}
		// A failed page ends load-more and is asked for again by the next load.
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			// Example: if page 2 fails, loadIndex drops to 1, and the next onLoadMore raises it
			// back to 2 and asks for the same page again. At 0 it stays at 0.
			loadIndex = Math.max(0, loadIndex - 1);
			mInputWordCitySearchXlv.closePullLoadMore(0);
		}
	}

	private void addPoiInfoToLayout(List<PoiInfo> list) {
		if (isInputWordCitySearch) {
			// Page 0 replaces the list and scrolls back to the top; later pages are appended.
			if (loadIndex == 0) {
				mInputWrdCitySearchAdapter.pullRefresh(list);
				mInputWordCitySearchXlv.setSelection(0);
			} else {
				mInputWrdCitySearchAdapter.pullLoad(list);
			}
		} else {
			// The nearby list is always replaced as a whole.
			mNearbySearchAdapter.refreshGridOrListViews(list);
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the search because inputWordCitySearch reads loadIndex. With
		// empty text it only ends load-more, and the next edit resets the page to 0.
		loadIndex++;
		// 城市内检索
		String searchWrd = mInputWordCitySearchEt.getText().toString();
		if (StringUtils.isNotEmpty(searchWrd)) {
			inputWordCitySearch(searchWrd);
		} else {
			//关闭加载更多
			mInputWordCitySearchXlv.closePullLoadMore(0);
		}
	}
}
