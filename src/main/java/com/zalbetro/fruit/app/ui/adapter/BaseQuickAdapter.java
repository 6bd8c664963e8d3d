/*
 * Base list adapter that keeps its own copy of the rows and asks subclasses to bind each row in
 * convert. getView gets a holder for the layout from BaseViewHolder and returns its view. Data
 * arrives through refresh methods, which replace rows, or pullLoad, which appends them. Each
 * change ends in notifyDataSetChanged. The optional XListView is only told to enable load-more
 * once a first page arrives.
 */
package com.zalbetro.fruit.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalbetro.fruit.app.ui.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：子类在convert中绑定每一行
 */
public abstract class BaseQuickAdapter<T> extends BaseAdapter {

	protected Context mContext;
	private final int mLayoutId;
	/**
	 * The adapter's own list; incoming lists are copied in, so later changes to a caller's list do
	 * not show up here.
	 */
	private final List<T> mDatas = new ArrayList<T>();
	private XListView mXListView;

	public BaseQuickAdapter(Context context, int layoutId) {
		mContext = context;
		mLayoutId = layoutId;
	}

	// XListView观察数据变化，自行结束刷新和加载状态
	public BaseQuickAdapter(Context context, XListView xListView, int layoutId) {
		this(context, layoutId);
		mXListView = xListView;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change whenever rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseViewHolder helper = BaseViewHolder.get(mContext, convertView, parent, mLayoutId);
		convert(position, helper, getItem(position));
		return helper.getConvertView();
	}

	public abstract void convert(int position, BaseViewHolder helper, T item);

	/**
	 * 替换普通列表或网格的数据
	 */
	public void refreshGridOrListViews(List<T> datas) {
		mDatas.clear();
		// With null datas the list ends up empty but is still redrawn, because addAll skips adding
		// yet always notifies.
		addAll(datas);
	}

	/**
	 * 下拉刷新（第一页）：替换数据
	 */
	public void pullRefresh(List<T> datas) {
		refreshGridOrListViews(datas);
		// 第一页到达后开启加载更多
		if (mXListView != null) {
			mXListView.setPullLoadEnable(true);
		}
	}

	/**
	 * 上拉加载（后续页）：追加数据
	 */
	public void pullLoad(List<T> datas) {
		// Appends after the rows already shown; null adds nothing but still redraws.
		addAll(datas);
	}

	/**
	 * 不分页的列表：替换数据
	 */
	public void pullRefreshNoPage(List<T> datas) {
		refreshGridOrListViews(datas);
	}

	public void clearList() {
		mDatas.clear();
		notifyDataSetChanged();
	}

	private void addAll(List<T> datas) {
		// Null is treated as no rows, so callers may pass a missing page without a check.
		if (datas != null) {
			mDatas.addAll(datas);
		}
		notifyDataSetChanged();
	}
}
