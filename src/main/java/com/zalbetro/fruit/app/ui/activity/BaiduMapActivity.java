/*
 * Shows a mall on a Baidu map and offers a route to it from the user's current position. The
 * mall's coordinates, name and address arrive as string intent extras, and a marker and info
 * window are placed there. A LocationClient stores each device fix in mStartLat/mStartLon. The
 * info window's button opens a bottom panel whose two entries start navigation through the Baidu
 * Map app or the web. Both navigation paths refuse to run until the first fix has cleared
 * isFirstLoc.
 */
package com.zalbetro.fruit.app.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.ToastUtils;
import com.zalbetro.fruit.app.ui.base.BaseActivity;
import com.zalbetro.fruit.app.ui.widget.BottomView;

public class BaiduMapActivity extends BaseActivity implements View.OnClickListener{
	
    private MapView mMapView = null;
    private BaiduMap mBaiduMap;
    /**
     * Cleared by the first location callback and never set back, so after onRestart navigation
     * uses the last stored fix until a new one arrives.
     */
    private boolean isFirstLoc = true;
    private LocationClient mLocClient;
    /**
     * Device position from the location listener, overwritten on every callback; used as the route
     * start.
     */
    private double mStartLat,mStartLon;
    /**
     * Mall position parsed from the intent extras; used as the route end.
     */
    private double mEndLat,mEndLon;
    /**
     * Panel with the two navigation entries; it is shown only from the info window's button.
     */
    private BottomView mBottomView;
    private TextView mBaiduNavTv;
    private TextView mWebNavTv;
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_baidu_map);
	}

	
	@Override
	protected void findWidgets() {
		mMapView = findView(R.id.bmapView);
		
		// The panel inflates its own layout, so its entries are looked up in that view rather than
		// in the activity.
		mBottomView = new BottomView(this,R.layout.panel_navigation_bottom_view);
		View view = mBottomView.getView();
		mBaiduNavTv = view.findViewById(R.id.tv_baidu_navigation);
		mWebNavTv = view.findViewById(R.id.tv_web_navigation);
	}

	
	@Override
	protected void initComponent() {
		// 获取地图控制器
		mBaiduMap = mMapView.getMap();
		// Turns on the my-location layer; onDestroy turns it off before destroying the map view.
		mBaiduMap.setMyLocationEnabled(true);
		// Creates mLocClient, which excuteOther and initListener use, so this method must run
		// before either of them.
		initBaiduLocation();
	}

	
	@Override
	protected void excuteOther() {
		// Both extras must be present and numeric; Double.parseDouble throws on null or malformed
		// text.
		mEndLat = Double.parseDouble(getIntent().getStringExtra("latitude"));
		mEndLon = Double.parseDouble(getIntent().getStringExtra("longitude"));
		AppointMallLocation(mEndLat,mEndLon,getIntent().getStringExtra("mallName"),getIntent().getStringExtra("mallAddress"));
		// Polling starts here; onStop stops it and onRestart starts it again.
		mLocClient.start();
	}

	
	@Override
	protected void initListener() {
		mBaiduNavTv.setOnClickListener(this);
		mWebNavTv.setOnClickListener(this);
		
		// 设置定位监听
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				mStartLat = location.getLatitude();
				mStartLon = location.getLongitude();
				// Only the first fix matters for this flag; later callbacks just refresh the start
				// coordinates.
				if (isFirstLoc) {
					isFirstLoc = false;
				}
			}
		});
	}
	
	
	/**
	 * 百度定位初始化
	 */
	private void initBaiduLocation() {
		//定位初始化
		mLocClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度
		option.setOpenGps(true);//打开GPS
		// bd09ll is Baidu's latitude/longitude system, so fixes and map points share one
		// coordinate space.
		option.setCoorType("bd09ll");//设置坐标类型
		// Requests a new fix every 3000 ms while the client is started.
		option.setScanSpan(3000);//3s获取一次系统坐标
		mLocClient.setLocOption(option);
	}
	
	
	/**
	 * 指定商铺位置
	 * @param mMallLatitude
	 * @param mMallLongitude
	 * @param name
	 * @param addr
	 */
	private void AppointMallLocation(double mMallLatitude,double mMallLongitude,String name,String addr){
		//自定义图标覆盖物，及点击的弹窗布局设置
		View mallLocationLayout = View.inflate(getApplicationContext(), R.layout.panel_map_location, null);
		TextView mallNameTv = mallLocationLayout.findViewById(R.id.tv_mall_name);
		mallNameTv.setText(name);
		TextView mallAddrTv = mallLocationLayout.findViewById(R.id.tv_mall_addr);
		mallAddrTv.setText(addr);
		// The info window's button only reveals the bottom panel; navigation starts from the
		// panel's entries.
		Button baiduNavBtn = mallLocationLayout.findViewById(R.id.btn_baidu_nav);
		baiduNavBtn.setOnClickListener(new View.OnClickListener() {
						
			@Override
			public void onClick(View v) {
				mBottomView.showBottomView(true);
			}
		});
		
		// 定义用于显示该InfoWindow的坐标点
        LatLng point = new LatLng(mMallLatitude,mMallLongitude);
		//自定义图标覆盖物
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_baidu_map_marker);
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
        mBaiduMap.addOverlay(option);
        
        // Centres the map on the mall at zoom level 15, animated rather than jumped.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(point, 15);
        mBaiduMap.animateMapStatus(mapStatusUpdate);
        
		// The window is anchored at the mall point and shifted by -100 on the y axis relative to
		// it.
		InfoWindow window =  new InfoWindow(mallLocationLayout, point, -100);
		
        // 显示InfoWindow
        mBaiduMap.showInfoWindow(window);
        
	}
	

	@Override
	protected void onPause() {
		// The map view must receive the activity's lifecycle events to pause and resume its
		// rendering.
		mMapView.onPause();
		super.onPause();
	}

	
	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	
	@Override
	protected void onDestroy() {
		// The location layer is switched off while the map still exists, before its view is
		// destroyed and released.
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		BaiduMapNavigation.finish(this);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops location requests while the activity is not visible.
		mLocClient.stop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Visible again: location requests resume, so the start point follows the user.
		mLocClient.start();
	}

	
	public void onClick(View v) {
		switch (v.getId()){
		// Each panel entry maps to one navigation method by its view id.
		case R.id.tv_baidu_navigation:
			startAppNavi();
			break;
		case R.id.tv_web_navigation:
			startWebNavi();
			break;
			
		}
	}
	
	
	//启动APP导航
	public void startAppNavi() {

		// Start coordinates stay 0.0, 0.0 until the listener receives its first fix, so no route is
		// asked for before it.
		if (isFirstLoc) {
			ToastUtils.custom("正在定位，请稍后再试");
			return;
		}
		LatLng pt1 = new LatLng(mStartLat, mStartLon);
		LatLng pt2 = new LatLng(mEndLat, mEndLon);

		// 构建 导航参数
		NaviParaOption para = new NaviParaOption().startPoint(pt1).endPoint(pt2).
		startName("从这里开始").endName("到这里结束");

		try {	
			BaiduMapNavigation.openBaiduMapNavi(para, this);
		} catch (BaiduMapAppNotSupportNaviException e) {
			e.printStackTrace();
			// Thrown when the Baidu Map app is missing or too old; confirming opens the app
			// download through OpenClientUtil.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
			builder.setTitle("提示");
			builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					OpenClientUtil.getLatestBaiduMapApp(BaiduMapActivity.this);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}
	
	
	//启动web导航
	public void startWebNavi() {
		// Same guard as app navigation: no route is built from unset start coordinates.
		if (isFirstLoc) {
			ToastUtils.custom("正在定位，请稍后再试");
			return;
		}
		LatLng pt1 = new LatLng(mStartLat, mStartLon);
		LatLng pt2 = new LatLng(mEndLat, mEndLon);

		// 构建 导航参数
		NaviParaOption para = new NaviParaOption();
		para.startPoint(pt1);
		para.endPoint(pt2);
		// 调起web导航
		BaiduMapNavigation.openWebBaiduMapNavi(para, this);
	}
	
}
