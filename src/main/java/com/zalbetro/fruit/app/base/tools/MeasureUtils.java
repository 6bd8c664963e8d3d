/*
 * Sets a ListView's height to the sum of all its rows, so the list can sit inside another
 * scrolling container at full length.
 */
package com.zalbetro.fruit.app.base.tools;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 类说明 视图尺寸计算
 */
public class MeasureUtils {

	private MeasureUtils() {
	}

	/**
	 * 按所有行的高度设置ListView的高度，用于嵌套在滚动容器中的列表
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// Zero specs are UNSPECIFIED, so each row reports its natural height. Rows are built
			// without a convertView, so each one is a fresh view.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows. Three 100px rows with 2px dividers give 304.
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
