/*
 * Lets the user pick a self-pickup mall from a two-pane list, with areas on the left and the
 * chosen area's malls on the right. initComponent creates the Baidu location client and both
 * adapters, initListener registers the location callback and the list clicks, and excuteOther
 * starts locating. The first location fix requests the city's malls and, for a user who has not
 * entered yet, the nearest mall; refreshMallList and refreshNearestMall put a MallListBean and a
 * NearestMallBean on screen. The persisted hasEntered flag picks the mode: a first choice stores
 * the mall in SessionUtils and opens MainActivity, while a later change returns a result,
 * finishes, or shows a confirmation dialog.
 */
package com.zalbetro.fruit.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.DialogUtils;
import com.zalbetro.fruit.app.base.tools.IntentUtils;
import com.zalbetro.fruit.app.base.tools.PreferUtils;
import com.zalbetro.fruit.app.base.tools.ProxyUtils;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.base.tools.ToastUtils;
import com.zalbetro.fruit.app.service.entity.MallListBean;
import com.zalbetro.fruit.app.service.entity.MallListBean.MallAreaBean;
import com.zalbetro.fruit.app.service.entity.MallListBean.MallAreaBean.MallBean;
import com.zalbetro.fruit.app.service.entity.NearestMallBean;
import com.zalbetro.fruit.app.ui.adapter.BaseQuickAdapter;
import com.zalbetro.fruit.app.ui.adapter.BaseViewHolder;
import com.zalbetro.fruit.app.ui.base.BaseActivity;
import com.zalbetro.fruit.app.ui.widget.CircularProgressView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MallListActivity extends BaseActivity implements OnClickListener {

	private BaseQuickAdapter<MallAreaBean> leftBaseQuickAdapter;
	private BaseQuickAdapter<MallBean> rightBaseQuickAdapter;
	private MallListBean mallListBean;
	/**
	 * Last mall tapped in the right list; setSelected builds its result from this, so a right-list
	 * click must have set it first.
	 */
	private MallBean itemRightBean;
	/**
	 * Null until refreshNearestMall runs; onClick reads it in first-entry mode, and in that mode
	 * the header and info clicks are only attached inside refreshNearestMall.
	 */
	private NearestMallBean nearestMallBean;
	private TextView mTvTips;
	private TextView mTvName;
	private TextView mTvDistance;
	private RelativeLayout mRelativeLayout;
	private ImageView mIvInfo;
	private ListView mLeft;
	private ListView mRight;
	private ImageButton mBackIb;
	private CircularProgressView mProgressBar;
	// 当前选中位置
	private int curPosition = 0;
	/**
	 * Makes the mall requests go out on the first fix only; later fixes, about every 3000 ms, just
	 * overwrite longitude and latitude.
	 */
	private boolean isFirstBDLoc = true;

	/**
	 * 定位SDK的核心类
	 */
	private LocationClient mLocClient;
	private double longitude;
	private double latitude;

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the periodic fixes that startLocation began once the screen is no longer visible.
		mLocClient.stop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_mall_list);
	}

	@Override
	protected void findWidgets() {
		mLeft = findView(R.id.lv_left);
		mRight = findView(R.id.lv_right);
		mTvTips = findView(R.id.tv_tips);
		mBackIb = findView(R.id.iv_back);
		mTvName = findView(R.id.tv_addr_name);
		mTvDistance = findView(R.id.tv_addr_distance);
		mRelativeLayout = findView(R.id.rl_located);
		mIvInfo = findView(R.id.iv_info);
		mProgressBar = findView(R.id.probar_mall_list_gps);
	}

	@Override
	protected void initComponent() {
		// Creates mLocClient, which initListener then registers its callback on, so this must run
		// before initListener.
		initBaiduLocation();
		// Returning user: the header shows the session mall and is clickable at once, and the GPS
		// spinner is hidden because no nearest-mall lookup is made. Otherwise back is hidden and
		// the header waits for refreshNearestMall.
		if (hasEntered()) {
			mTvTips.setText("当前选择自提点:");
			mBackIb.setVisibility(View.VISIBLE);
			mTvName.setText(SessionUtils.getMallName());
			mIvInfo.setVisibility(View.VISIBLE);
			mRelativeLayout.setOnClickListener(this);
			mIvInfo.setOnClickListener(this);
			mProgressBar.setVisibility(View.GONE);
		} else {
			mTvTips.setText("GPS定位距您最近的自提点:");
			mBackIb.setVisibility(View.GONE);
		}
		leftBaseQuickAdapter = new BaseQuickAdapter<MallAreaBean>(this,
				R.layout.item_delivery_mall_list_left) {

			@Override
			public void convert(int position, BaseViewHolder helper,
					MallAreaBean item) {
				helper.setText(R.id.tv_area, item.getAreaName());
				// Row colours are recomputed on every bind, so the notifyDataSetChanged after a
				// left click moves the highlight to the new curPosition.
				if (curPosition == position) {
					// 当前位置
					helper.setTextColor(R.id.tv_area,
							getResources().getColor(R.color.green));
					helper.getConvertView().setBackgroundColor(
							mContext.getResources().getColor(R.color.white));
				} else {
					helper.setTextColor(R.id.tv_area,
							mContext.getResources().getColor(R.color.black));
					helper.getConvertView().setBackgroundColor(
							mContext.getResources().getColor(R.color.bg_white));
				}
			}
		};

		mLeft.setAdapter(leftBaseQuickAdapter);

		rightBaseQuickAdapter = new BaseQuickAdapter<MallBean>(this,
				R.layout.item_delivery_mall_list_right) {

			@Override
			public void convert(int position, BaseViewHolder helper,
					final MallBean item) {
				// The session's mall is highlighted by matching its name, not its id.
				if (SessionUtils.getMallName().equals(item.getMallName())) {
					helper.setTextColor(R.id.tv_since_addr_name, getResources()
							.getColor(R.color.green));
				} else {
					helper.setTextColor(R.id.tv_since_addr_name, getResources()
							.getColor(R.color.black));
				}
				helper.setText(R.id.tv_since_addr_name, item.getMallName());
				helper.setText(R.id.tv_since_addr_distance, item.getDistance());
				// getOperatingStatus() must not be null, because it is trimmed. Only the two known
				// statuses show the badge; an empty or other status hides it.
				if (StringUtils.isEmpty(item.getOperatingStatus().trim())) {
					helper.showOrHideTextView(R.id.tv_since_addr_status, false);
				} else if (item.getOperatingStatus().trim().equals("即将开业")) {
					helper.showOrHideTextView(R.id.tv_since_addr_status, true);
					helper.setText(R.id.tv_since_addr_status,
							item.getOperatingStatus());
					helper.setTextBackgroundColor(R.id.tv_since_addr_status,
							getResources().getColor(R.color.font_red));
				} else if (item.getOperatingStatus().trim().equals("临时停业")) {
					helper.showOrHideTextView(R.id.tv_since_addr_status, true);
					helper.setText(R.id.tv_since_addr_status,
							item.getOperatingStatus());
					helper.setTextBackgroundColor(R.id.tv_since_addr_status,
							getResources().getColor(R.color.font_gray));
				} else {
					helper.showOrHideTextView(R.id.tv_since_addr_status, false);
				}

				// The info icon opens the detail screen for this row's mall, separately from the
				// row click.
				helper.setOnClickListener(R.id.iv_info, new OnClickListener() {

					@Override
					public void onClick(View v) {
						IntentUtils.startAty(mContext,
								MallDetailActivity.class, "mallId",
								item.getMallId());
					}
				});

			}
		};

		mRight.setAdapter(rightBaseQuickAdapter);

		// 同步左右ListView
		mRight.setSelection(curPosition);
	}

	@Override
	protected void initListener() {
		// 注册定位监听
		mLocClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				longitude = location.getLongitude();
				latitude = location.getLatitude();
				if (isFirstBDLoc) {
					isFirstBDLoc = false;
					ProxyUtils.getHttpProxy().getMallListByCity(
							MallListActivity.this, longitude, latitude);
					// Only first-time users need the nearest-mall lookup, because their header has
					// nothing to show until it arrives.
					if (!hasEntered()) {
						ProxyUtils.getHttpProxy().getNearestMall(
								MallListActivity.this, longitude, latitude);
					}
				}
			}
		});

		mLeft.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 刷新左边ListView颜色
				curPosition = position;
				leftBaseQuickAdapter.notifyDataSetChanged();
				// Reads mallListBean, so refreshMallList must already have stored a list; position
				// indexes getAreas() directly.
				List<MallListBean.MallAreaBean.MallBean> malls = mallListBean
						.getAreas().get(position).getMalls();
				rightBaseQuickAdapter.refreshGridOrListViews(malls);
			}
		});

		mRight.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Kept in the field so setSelected can return this mall after the change dialog.
				itemRightBean = ((MallBean) parent.getAdapter().getItem(
						position));
				// Malls that are opening soon or temporarily closed cannot be chosen; each only
				// shows a toast.
				if (itemRightBean.getOperatingStatus().trim().equals("即将开业")) {
					ToastUtils.custom("新店即将开业，敬请关注！");
				} else if (itemRightBean.getOperatingStatus().trim()
						.equals("临时停业")) {
					ToastUtils.custom("临时停业中！");
				} else {
					if (hasEntered()) {

						// StringUtils.equals compares the names null-safely.
						if (StringUtils.equals(itemRightBean.getMallName(),
								SessionUtils.getMallName())) {
							// 选择了当前选中的自提点
							setResult(RESULT_CANCELED);
							finish();
						} else {
							// Choosing a different mall while one is already set goes through a
							// dialog instead of returning at once.
							DialogUtils.showChangeMallDialog(MallListActivity.this);
						}

					} else {
						// First choice: all four mall fields are written to the session before
						// MainActivity opens, and finish keeps back from returning here.
						SessionUtils.putMallId(itemRightBean.getMallId());
						SessionUtils.putMallName(itemRightBean.getMallName());
						SessionUtils.putMallAddress(itemRightBean
								.getMallAddress());
						SessionUtils.putMallDistance(itemRightBean
								.getDistance());
						IntentUtils.startAty(MallListActivity.this,
								MainActivity.class);
						finish();
					}
				}
			}
		});
	}

	@Override
	protected void excuteOther() {

		startLocation();

	}

	private boolean hasEntered() {
		// Defaults to false, so a fresh install starts in first-entry mode.
		return PreferUtils.getBoolean("hasEntered", false);
	}

	private void initBaiduLocation() {
		mLocClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		// High-accuracy mode with GPS on, Baidu bd09ll coordinates, and a 3000 ms scan span, so
		// fixes keep arriving every 3 seconds while the client runs.
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(3000);
		mLocClient.setLocOption(option);
	}

	private void startLocation() {
		mLocClient.start();
	}

	/**
	 * Returns the tapped mall to the caller as four extras with RESULT_OK, then closes.
	 */
	public void setSelected() {
		Intent i = new Intent();
		i.putExtra("mallId", itemRightBean.getMallId());
		i.putExtra("mallName", itemRightBean.getMallName());
		i.putExtra("mallAddress", itemRightBean.getMallAddress());
		i.putExtra("mallDistance", itemRightBean.getDistance());
		setResult(RESULT_OK, i);
		finish();
	}

	/**
	 * Fills the header with the nearest mall and hides the spinner; the header and info clicks are
	 * only attached now, because onClick reads nearestMallBean.
	 */
	protected void refreshNearestMall(NearestMallBean bean) {
		nearestMallBean = bean;
		mProgressBar.setVisibility(View.GONE);
		mRelativeLayout.setOnClickListener(this);
		mIvInfo.setOnClickListener(this);
		mTvName.setText(bean.getMallName());
		mTvDistance.setText(bean.getDistance());
		mIvInfo.setVisibility(View.VISIBLE);
	}

	/**
	 * Stores the list for the left-click handler, then shows all areas and the malls of area
	 * curPosition; on first load curPosition is 0, so the first area's malls appear. getAreas()
	 * must not be empty.
	 */
	protected void refreshMallList(MallListBean bean) {
		mallListBean = bean;
		leftBaseQuickAdapter.refreshGridOrListViews(bean.getAreas());
		mLeft.setSelection(curPosition);
		rightBaseQuickAdapter.refreshGridOrListViews(bean.getAreas()
				.get(curPosition).getMalls());

		// Returning users get no nearest-mall lookup, so the header distance is taken from the
		// list.
		if (hasEntered()) {
			setLocatedDistance(bean);
		}
	}

	/**
	 * Scans every mall of every area for the session mall id without stopping early, so if an id
	 * appears twice the later match's distance is shown.
	 */
	private void setLocatedDistance(MallListBean bean) {
		for (int i = 0; i < bean.getAreas().size(); i++) {
			for (int j = 0; j < bean.getAreas().get(i).getMalls().size(); j++) {
				MallBean mallBean = bean.getAreas().get(i).getMalls().get(j);
				if (SessionUtils.getMallId().equals(mallBean.getMallId())) {
					mTvDistance.setText(mallBean.getDistance());
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_located:
			// A returning user tapping the header keeps the current mall; a first-time user adopts
			// the nearest mall as if it were picked from the list.
			if (hasEntered()) {
				setResult(RESULT_CANCELED);
			} else {
				SessionUtils.putMallId(nearestMallBean.getMallId());
				SessionUtils.putMallName(nearestMallBean.getMallName());
				SessionUtils.putMallAddress(nearestMallBean.getMallAddress());
				SessionUtils.putMallDistance(nearestMallBean.getDistance());

				IntentUtils.startAty(this, MainActivity.class);
			}
			// Runs for both branches of the header click.
			finish();
			break;
		case R.id.iv_info:
			// The detail target is the session mall for returning users and the nearest mall
			// otherwise; both branches overwrite the empty start value.
			String mallId = "";
			if (hasEntered()) {
				mallId = SessionUtils.getMallId();
			} else {
				mallId = nearestMallBean.getMallId();
			}

			IntentUtils.startAty(this, MallDetailActivity.class, "mallId",
					mallId);
			break;
		default:
			break;
		}

	}

	/**
	 * Only shows a toast; the city is not changed.
	 */
	public void onChangeCity(View v) {
		ToastUtils.custom("当前只支持西安市");
	}

}
