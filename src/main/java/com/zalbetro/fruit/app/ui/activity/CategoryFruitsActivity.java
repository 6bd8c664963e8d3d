/*
 * Shows a grid of fruits fetched by one of three requests chosen by the "intentFrom" extra, under
 * a title taken from the "fruitsName" extra. asyncRetrive picks the request, and the matching
 * refresh method passes the response's fruit list to the adapter. convert fills each cell with a
 * sale-status badge, name, optional discount, prices, specification and image. Tapping a cell
 * opens BuyDetailActivity with that fruit's id.
 */
package com.zalbetro.fruit.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.IntentUtils;
import com.zalbetro.fruit.app.base.tools.ProxyUtils;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.service.entity.HomeBean;
import com.zalbetro.fruit.app.ui.adapter.BaseQuickAdapter;
import com.zalbetro.fruit.app.ui.adapter.BaseViewHolder;
import com.zalbetro.fruit.app.ui.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * 分类水果的列表
 *
 */
public class CategoryFruitsActivity extends BaseActivity {

	private GridView mCategoryFruitsGridView;
	private TextView mCategoryFruitsNameTv;
	private BaseQuickAdapter<HomeBean.FruitBean> mGridAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_category_fruits);
	}

	@Override
	protected void findWidgets() {
		mCategoryFruitsNameTv = findView(R.id.tv_category_fruits_name);
		mCategoryFruitsGridView = findView(R.id.gv_category_fruits);
	}

	@Override
	protected void initListener() {
		mCategoryFruitsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HomeBean.FruitBean fruitBean = (HomeBean.FruitBean) parent.getAdapter().getItem(position);
				String fruitId = fruitBean.getFruitId();
				IntentUtils.startAty(CategoryFruitsActivity.this, BuyDetailActivity.class, "fruitId", fruitId);
			}
		});
	}

	@Override
	protected void initComponent() {
		initFruitGridAdapter();
		initFruitsTitle();
	}

	private void initFruitGridAdapter() {
		mGridAdapter = new BaseQuickAdapter<HomeBean.FruitBean>(this, R.layout.item_home_grid_fruit) {

			@Override
			public void convert(int position, BaseViewHolder helper, HomeBean.FruitBean item) {

				// The status is matched by substring in a fixed order, so a status containing both
				// "售罄" and "开始" gets the sold-out badge. Any other status clears the badge
				// explicitly instead of leaving whatever image the view held.
				if (item.getFruitSaleStatus().trim().contains("售罄")) { // 售罄
					helper.setImageResource(R.id.iv_home_goods_sell_out_pic, R.drawable.icon_sell_out);
				} else if (item.getFruitSaleStatus().trim().contains("开始")) { // 预售
					helper.setImageResource(R.id.iv_home_goods_sell_out_pic, R.drawable.icon_sell_prepare);
				} else if (item.getFruitSaleStatus().trim().contains("结束")) { // 结束
					helper.setImageResource(R.id.iv_home_goods_sell_out_pic, R.drawable.icon_sell_end);
				} else {
					ImageView iv = helper.getView(R.id.iv_home_goods_sell_out_pic);
					iv.setImageDrawable(null);
				}

				helper.setText(R.id.tv_home_goods_name, item.getFruitName());

				// Both a null and an empty discount description hide the discount view.
				if (TextUtils.isEmpty(item.getDiscountDes())) {
					helper.showOrHideView(R.id.tv_home_discount, false);
				} else {
					helper.showOrHideView(R.id.tv_home_discount, true);
					helper.setText(R.id.tv_home_discount, item.getDiscountDes());
				}

				helper.setText(R.id.tv_home_present_price, item.getPresentPrice());
				helper.setText(R.id.tv_home_orignal_price, item.getOriginalPrice());
				helper.setText(R.id.tv_home_specification, item.getSpecification());
				helper.setTextFlags(R.id.tv_home_orignal_price);
				helper.setImageByUrl(R.id.siv_home_goods_pic, item.getLogoUrl(), R.drawable.loading_small, R.drawable.loading_small);
			}
		};
		mCategoryFruitsGridView.setAdapter(mGridAdapter);
		// 监听GridView滚动，当手指按住拖动和抛动时，停止ImageLoader加载任务
		mCategoryFruitsGridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
	}

	private void initFruitsTitle() {
		mCategoryFruitsNameTv.setText(getIntent().getStringExtra("fruitsName"));
	}

	@Override
	protected void asyncRetrive() {
		String intentFrom = getIntent().getStringExtra("intentFrom");
		// The extra must be present, because equals is called on it directly. Any value other than
		// these three sends no request, so the grid stays unfilled.
		if (intentFrom.equals("CategoryFragment")) {// 首页分类水果中
			// Only the category route reads these two ids. The other two routes query by mall id
			// alone.
			String goodTypeId = getIntent().getStringExtra("goodTypeId");
			String typeId = getIntent().getStringExtra("typeId");
			ProxyUtils.getHttpProxy().getFruitsByCategoryId(this, SessionUtils.getMallId(), typeId, goodTypeId);
		} else if (intentFrom.equals("PreferSelect")) {// 特惠精选
			ProxyUtils.getHttpProxy().getPreferredFruitList(this, SessionUtils.getMallId());
		} else if (intentFrom.equals("PackageGift")) {// 限时抢购
			ProxyUtils.getHttpProxy().getPackageGiftList(this, SessionUtils.getMallId());
		}
	}

	/**
	 * The three refresh methods are identical, and each one replaces the grid contents with the
	 * response's fruits.
	 */
	protected void refreshCategoryByFruitList(HomeBean homeBean) {
		mGridAdapter.refreshGridOrListViews(homeBean.getFruits());
	}

	protected void refreshPreferredFruitList(HomeBean homeBean) {
		mGridAdapter.refreshGridOrListViews(homeBean.getFruits());
	}
	
	protected void refreshPackageGiftList(HomeBean homeBean) {
		mGridAdapter.refreshGridOrListViews(homeBean.getFruits());
	}

	@Override
	protected void showErrorMessage(Integer errorCode, String errorMessage) {
		super.showErrorMessage(errorCode, errorMessage);
	}
}
