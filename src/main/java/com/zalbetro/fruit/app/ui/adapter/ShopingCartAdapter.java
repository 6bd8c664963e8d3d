/*
 * Backs the shopping-cart list and owns one quantity dialog that every row shares. Each row shows
 * a fruit's name, price, quantity, discount note and checked state. Tapping the row sends a
 * checked-state update, and the row's plus and minus buttons change the quantity in place and send
 * it at once. Tapping the quantity opens the dialog for typed entry, which is sent on confirm.
 * Before each request the adapter records the row index and, for quantity changes, the old and new
 * amounts, which getPosition, getPreviousSelectNum and getCurrentSelectNum expose afterwards. Rows
 * enter through pullRefresh (replace), pullLoad (append) or clearData.
 */
package com.zalbetro.fruit.app.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.DialogUtils;
import com.zalbetro.fruit.app.base.tools.ProxyUtils;
import com.zalbetro.fruit.app.base.tools.RuleUtils;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.base.tools.SystemUtils;
import com.zalbetro.fruit.app.base.tools.ToastUtils;
import com.zalbetro.fruit.app.service.entity.ShopingCartListBean;
import com.zalbetro.fruit.app.service.entity.ShopingCartListBean.ShopingCartBean;
import com.zalbetro.fruit.app.ui.activity.ShoppingCartActivity;
import com.zalbetro.fruit.app.ui.widget.FancyButton;
import com.zalbetro.fruit.app.ui.widget.SmartImageView;
import com.zalbetro.fruit.app.ui.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/** 「购物车 adapter」 **/

public class ShopingCartAdapter extends BaseAdapter implements View.OnClickListener
{
	/**
	 * Backing list for the rows. getShopingCartBeans returns this same list, not a copy.
	 */
	private List<ShopingCartBean> shopingCartBeans = new ArrayList<ShopingCartListBean.ShopingCartBean>();

	private ShoppingCartActivity activity;
	private Dialog mNumDialog;
	private View popView;
	private FancyButton fbtnCancel;
	private FancyButton fbtnConfirm;
	private ImageButton ibtnAdd;
	private ImageButton ibtnMinus;
	private EditText mPopBuyNumsEt;
	/**
	 * Quantity text most recently sent in an update request; getCurrentSelectNum reads it back.
	 */
	private String currentUpdateEditNum;
	private int position;// 当前操作的item位置(点击，加，减)
	private String previousEditNum;// 加减之前的数量，用于比较数量的改变

	@SuppressLint("InflateParams")
	public ShopingCartAdapter(ShoppingCartActivity shoppingCartActivity, XListView mXListView)
	{
		this.activity = shoppingCartActivity;
		// Inflated once with no parent because it becomes the dialog's content; the same view and
		// controls serve every row.
		popView = LayoutInflater.from(shoppingCartActivity).inflate(R.layout.pannel_pop_change_nums, null);
		// initView must run before initListener, which uses the fields initView assigns.
		initView(popView);
		initListener(popView);
		initDialog();
	}

	public int getPosition()
	{
		return position;
	}

	private void initView(View view)
	{
		fbtnCancel = view.findViewById(R.id.fbtn_shoping_cart_pop_cacel);
		fbtnConfirm = view.findViewById(R.id.fbtn_shoping_cart_pop_confirm);
		ibtnAdd = view.findViewById(R.id.ibtn_shoping_pop_add);
		ibtnMinus = view.findViewById(R.id.ibtn_shoping_pop_minus);
		mPopBuyNumsEt = view.findViewById(R.id.et_shoping_good_pop_num);
	}

	private void initListener(View view)
	{
		fbtnCancel.setOnClickListener(this);
		fbtnConfirm.setOnClickListener(this);
		ibtnAdd.setOnClickListener(this);
		ibtnMinus.setOnClickListener(this);
		mPopBuyNumsEt.setOnClickListener(this);
	}

	private void initDialog()
	{
		mNumDialog = DialogUtils.createDialog(activity, R.style.Dialog_Common);
		mNumDialog.setContentView(popView);
		// Dismissing the dialog by back or an outside tap sends nothing; only confirm sends a
		// quantity.
		mNumDialog.setCanceledOnTouchOutside(true);
		mNumDialog.setCancelable(true);
	}

	public List<ShopingCartListBean.ShopingCartBean> getShopingCartBeans()
	{
		return shopingCartBeans;
	}

	public void clearData()
	{
		shopingCartBeans.clear();
		notifyDataSetChanged();
	}

	public void pullLoad(List<ShopingCartListBean.ShopingCartBean> datas)
	{
		// Appends to the current rows. A null list would throw from addAll.
		shopingCartBeans.addAll(datas);
		notifyDataSetChanged();
	}

	public void pullRefresh(List<ShopingCartListBean.ShopingCartBean> datas)
	{
		shopingCartBeans.clear();
		shopingCartBeans.addAll(datas);
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return shopingCartBeans.size();
	}

	@Override
	public Object getItem(int position)
	{
		return shopingCartBeans.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The row index doubles as the ID, so an ID names a position, not a fruit.
		return position;
	}

	@SuppressLint(
	{ "InflateParams", "ViewHolder" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ShopingCartBean goods = shopingCartBeans.get(position);
		// A fresh row is inflated on every call and convertView is not reused, so no view state
		// carries over between rows.
		View view = activity.getLayoutInflater().inflate(R.layout.item_shopping_cart, null);
		TextView tvName = view.findViewById(R.id.tv_shoping_good_name);
		ImageButton ibtnRowAdd = view.findViewById(R.id.ibtn_shoping_add);
		ImageButton ibtnRowMinus = view.findViewById(R.id.ibtn_shoping_minus);
		TextView tvPrice = view.findViewById(R.id.tv_shoping_good_price);
		final EditText etNum = view.findViewById(R.id.et_shoping_good_num);
		CheckBox chBox = view.findViewById(R.id.ch_shoping_cart);
		LinearLayout llselectGood = view.findViewById(R.id.ll_shoping_cart);
		TextView discontDes = view.findViewById(R.id.tv_shopping_cart_discount_des);
		// 折扣描述 如果discountDes为空，字段不显示
		String goodsDiscountDes = goods.getDiscountDes();
		// INVISIBLE rather than GONE keeps the note's space, so the rest of the row stays in
		// place.
		if (TextUtils.isEmpty(goodsDiscountDes))
		{
			discontDes.setVisibility(View.INVISIBLE);
		} else
		{
			discontDes.setVisibility(View.VISIBLE);
			discontDes.setText(goodsDiscountDes);
		}
		/** 商品logo */
		SmartImageView ivGood = view.findViewById(R.id.siv_shoping_cart);

		// 选中框本身不可点击，由整行点击切换选中状态
		chBox.setEnabled(false);
		chBox.setClickable(false);

		llselectGood.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// 更新商品选中状态
				ShopingCartAdapter.this.position = position;
				// The row index is stored before the request so that getPosition reports which row
				// the request concerns.
				ProxyUtils.getHttpProxy().updateShopCartFruitChecked(activity, SessionUtils.getSession(), goods.getFruitId());
			}
		});

		// Both buttons share one listener class, which tells add from minus by the clicked view's
		// ID.
		ibtnRowAdd.setOnClickListener(new ButtonClickListener(etNum, position, goods));
		ibtnRowMinus.setOnClickListener(new ButtonClickListener(etNum, position, goods));

		tvName.setText(goods.getFruitName());

		setEtNums(goods, etNum);

		tvPrice.setText(goods.getPresentPrice());
		chBox.setChecked(goods.isChecked());

		ivGood.setImageUrl(goods.getLogoUrl(), R.drawable.loading_small, R.drawable.loading_small);

		etNum.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 弹出数量编辑框
				ShopingCartAdapter.this.position = position;
				// The value shown in the row is kept as the previous quantity before the dialog
				// can change anything.
				ShopingCartAdapter.this.previousEditNum = etNum.getText().toString().trim();
				// The dialog starts from the bean's quantity rather than the row's text. The two
				// match because setEtNums fills the row from the same bean.
				mPopBuyNumsEt.setText(goods.getBuyNum() + "");
				SystemUtils.selectEditContent(mPopBuyNumsEt);
				mNumDialog.show();
				SystemUtils.openKeybord(mPopBuyNumsEt, activity);
			}
		});
		return view;
	}

	public void setEtNums(ShopingCartBean goods, EditText etNum)
	{
		etNum.setText(goods.getBuyNum() + "");
	}

	@Override
	public void onClick(View v)
	{
		// Handles only the dialog's five controls; the row buttons use ButtonClickListener. Any
		// exception from the checks or the parsing is caught and its message shown as a toast, so
		// a failed confirm sends no request.
		try
		{
			// 数量编辑框内的操作，出错时提示异常信息
			switch (v.getId())
			{

			case R.id.ibtn_shoping_pop_minus:
				// Minus and plus only change the dialog's field; nothing is sent until confirm.
				RuleUtils.checkNumUnValidAndMinusNum(mPopBuyNumsEt);
				SystemUtils.selectEditContent(mPopBuyNumsEt);
				break;
			case R.id.et_shoping_good_pop_num:
				SystemUtils.selectEditContent(mPopBuyNumsEt);
				break;
			case R.id.ibtn_shoping_pop_add:
				RuleUtils.checkNumUnValidAndAddNum(mPopBuyNumsEt);
				SystemUtils.selectEditContent(mPopBuyNumsEt);
				break;
			case R.id.fbtn_shoping_cart_pop_cacel:
				SystemUtils.closeKeybord(mNumDialog.getCurrentFocus().getWindowToken(), activity);
				mNumDialog.dismiss();
				break;
			case R.id.fbtn_shoping_cart_pop_confirm:
				// 关闭键盘，校验输入的数量
				SystemUtils.closeKeybord(mNumDialog.getCurrentFocus().getWindowToken(), activity);
				RuleUtils.checkNumUnValidAndSetOne(mPopBuyNumsEt, mNumDialog);
				// Trimming and round-tripping through Integer normalises the text before it is
				// stored and sent. For example, " 007 " becomes "7".
				Integer vaildNum = Integer.parseInt(mPopBuyNumsEt.getText().toString().trim());
				currentUpdateEditNum = vaildNum.toString();
				// 更新商品数量
				ProxyUtils.getHttpProxy().updateShopCartFruitNum(activity, SessionUtils.getSession(), shopingCartBeans.get(position).getFruitId(),
						currentUpdateEditNum);
				break;
			}
		} catch (Exception e)
		{
			ToastUtils.custom(e.getMessage());
		}
	}

	/**
	 * Holds one row's quantity field, index and bean, so that row's add and minus buttons can
	 * update it without looking it up again.
	 */
	public final class ButtonClickListener implements View.OnClickListener
	{
		private EditText etNum;
		private int pos;
		private ShopingCartBean goods;

		public ButtonClickListener(EditText etNum, int pos, ShopingCartBean goods)
		{
			this.etNum = etNum;
			this.pos = pos;
			this.goods = goods;
		}

		@Override
		public void onClick(View v)
		{
			try
			{
				// The amount before the change is captured first so it can later be compared with
				// the new one through getPreviousSelectNum.
				ShopingCartAdapter.this.previousEditNum = etNum.getText().toString();
				switch (v.getId())
				{
				case R.id.ibtn_shoping_minus:
					RuleUtils.checkNumUnValidAndMinusNum(etNum);
					break;
				case R.id.ibtn_shoping_add:
					RuleUtils.checkNumUnValidAndAddNum(etNum);
					break;
				}
				// position is set only after the check passes. If the check throws, neither
				// position nor the sent quantity changes, and no request goes out.
				ShopingCartAdapter.this.position = pos;
				// The row's own field now holds the new amount, and that text is sent as it is.
				currentUpdateEditNum = etNum.getText().toString();
				// 更新商品数量
				ProxyUtils.getHttpProxy().updateShopCartFruitNum(activity, SessionUtils.getSession(), goods.getFruitId(), currentUpdateEditNum);
			} catch (Exception e)
			{
				ToastUtils.custom(e.getMessage());
			}
		}
	}

	public void hidePopWindows()
	{
		// Dismisses the shared dialog only. Unlike the cancel and confirm paths, it does not close
		// the keyboard.
		mNumDialog.dismiss();
	}

	public String getCurrentSelectNum()
	{
		return currentUpdateEditNum;
	}

	public String getPreviousSelectNum()
	{
		return previousEditNum;
	}
}
