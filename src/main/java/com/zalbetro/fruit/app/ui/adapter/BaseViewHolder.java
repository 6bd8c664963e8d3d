/*
 * Keeps one inflated item layout per list row together with a cache of its child views, so
 * adapters can bind data by view ID without repeated lookups. A row's holder is created on first
 * use, stored as the root view's tag and recovered from that tag when the list recycles the row.
 * Each setter resolves its target through getView and then applies one property change.
 * setListView also fills an embedded list of fruit entries that cannot be pulled, and opens the
 * detail screen when an entry is tapped.
 */
package com.zalbetro.fruit.app.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.IntentUtils;
import com.zalbetro.fruit.app.base.tools.MeasureUtils;
import com.zalbetro.fruit.app.service.entity.SecondKillPreviewFruitListBean.PreviewBean.FruitBean;
import com.zalbetro.fruit.app.ui.activity.SecondKillDetailActivity;
import com.zalbetro.fruit.app.ui.widget.SmartImageView;
import com.zalbetro.fruit.app.ui.widget.XListView;

import java.util.List;

/** 「item的viewHolder」 **/

public class BaseViewHolder
{
	private Context mContext;
	/**
	 * Child views keyed by resource ID. getView fills it lazily, so once a view has been found it
	 * is never searched for again.
	 */
	private final SparseArray<View> mViews; 

	private View mConvertView;

	private BaseViewHolder(Context context, ViewGroup parent, int layoutID)
	{
		mViews = new SparseArray<View>();

		mContext = context;
		
		// attachToRoot is false: the parent only supplies layout parameters, and callers hand the
		// view back to the list through getConvertView.
		mConvertView = LayoutInflater.from(context).inflate(layoutID, parent, false);

		// get() reads this tag back. A convertView that this constructor did not create would fail
		// the cast there.
		mConvertView.setTag(this);
	}

	/**
	 * Returns a new holder when the list has no recycled row, and otherwise the holder stored on
	 * the recycled row. In the second case layoutID is ignored, so a recycled row keeps the layout
	 * it was first inflated with.
	 */
	public static BaseViewHolder get(Context context, View convertView, ViewGroup parent, int layoutID)
	{
		if (convertView == null)
			return new BaseViewHolder(context, parent, layoutID);
		return (BaseViewHolder) convertView.getTag();
	}

	/**
	 * The return type comes from the assignment, as in TextView tv = getView(id). Asking for the
	 * wrong type fails with ClassCastException at that assignment in the caller, not inside this
	 * method.
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewID)
	{
		View view = mViews.get(viewID);

		if (view == null)
		{
			view = mConvertView.findViewById(viewID);

			mViews.put(viewID, view);
		}

		return (T) view;
	}

	public View getConvertView()
	{
		return mConvertView;
	}

	public void setText(int viewID, String text)
	{
		TextView view = getView(viewID);
		view.setText(text);
	}

	public void setTextFlags(int viewID)
	{
		TextView view = getView(viewID);
		// Strike-through is added to the paint's flags; the others, anti-aliasing among them, stay.
		view.getPaint().setFlags(view.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	}

	public void addViewsInLinearLayout(int viewID, View child)
	{
		LinearLayout view = getView(viewID);
		view.addView(child);
	}

	public void removeViewsInLinearLayout(int viewID)
	{
		LinearLayout view = getView(viewID);
		view.removeAllViews();
	}

	public void setImageResource(int viewID, int drawableID)
	{
		ImageView view = getView(viewID);
		view.setImageResource(drawableID);
	}

	/**
	 * INVISIBLE keeps the view's space in the layout; showOrGoneView uses GONE, which removes it.
	 */
	public void showOrHideView(int viewID, boolean isShowView)
	{
		View view = getView(viewID);
		if (isShowView)
		{
			view.setVisibility(View.VISIBLE);
		} else
		{
			view.setVisibility(View.INVISIBLE);
		}
	}

	public void showOrHideTextView(int viewID, boolean isShowView)
	{
		View view = getView(viewID);
		if (isShowView)
		{
			view.setVisibility(View.VISIBLE);
		} else
		{
			view.setVisibility(View.INVISIBLE);
		}
	}

	public void showOrGoneView(int viewID, boolean isShowView)
	{
		View view = getView(viewID);
		if (isShowView)
		{
			view.setVisibility(View.VISIBLE);
		} else
		{
			view.setVisibility(View.GONE);
		}
	}

	public void setImageByUrl(int viewId, String url, Integer fallbackResource, Integer loadingResource)
	{
		SmartImageView view = getView(viewId);
		view.setImageUrl(url, fallbackResource, loadingResource);
	}

	public void setOnClickListener(int viewId, View.OnClickListener onClickListener)
	{
		View view = getView(viewId);
		view.setOnClickListener(onClickListener);
	}

	public void setTextColor(int viewId, int color)
	{
		TextView textView = getView(viewId);
		textView.setTextColor(color);
	}

	public void setTextBackgroundColor(int viewId, int color)
	{
		TextView view = getView(viewId);
		view.setBackgroundColor(color);
	}

	public void setTextBackgroundDrawable(int viewId, int drawable)
	{
		TextView view = getView(viewId);
		view.setBackgroundResource(drawable);
	}

	// 秒杀预告中，每一项内嵌的水果列表

	public void setListView(int viewId, List<FruitBean> secondKillPreviewFruitList)
	{
		// Both pull gestures are turned off, so the nested list shows only the fruit list passed
		// in.
		XListView xListView = getView(viewId);
		xListView.setPullRefreshEnable(false);
		xListView.setPullLoadEnable(false);
		BaseQuickAdapter<FruitBean> adapter = new BaseQuickAdapter<FruitBean>(mContext,xListView,R.layout.item_second_kill_preview_fruit_inner)
		{		
			@Override
			public void convert(int position, BaseViewHolder holder, FruitBean bean)
			{
				holder.setText(R.id.tv_second_kill_fruits_name, bean.getFruitName());
				holder.setText(R.id.tv_second_kill_specification, bean.getSpecification());
				holder.setText(R.id.tv_second_kill_fruits_new_price, bean.getPresentPrice());
				holder.setText(R.id.tv_second_kill_fruits_old_price, bean.getOriginalPrice());
				// Only the original price is struck through; the current price keeps normal text.
				holder.setTextFlags(R.id.tv_second_kill_fruits_old_price);
				holder.setText(R.id.tv_second_kill_sale_time, bean.getFruitSaleTime());
				// The same placeholder drawable serves for both the failure state and the loading
				// state.
				holder.setImageByUrl(R.id.siv_second_kill_fruits_img, bean.getLogoUrl(), R.drawable.loading_small, R.drawable.loading_small);
			}
		};
		xListView.setAdapter(adapter);
		adapter.pullRefreshNoPage(secondKillPreviewFruitList);
		
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// 列表可能带有头部，通过外层 Adapter 取条目
				FruitBean fruitBean = (FruitBean) parent.getAdapter().getItem(position);
				String fruitId = fruitBean.getFruitId();
				// Opens the detail screen with the tapped fruit's ID under the extra key
				// "fruitId".
				IntentUtils.startAty(mContext, SecondKillDetailActivity.class,"fruitId",fruitId);
			}
		});	
		// Runs last, after the adapter is set and filled, so the sizing works from the rows just
		// bound.
		MeasureUtils.setListViewHeightBasedOnChildren(xListView);
	}
}
