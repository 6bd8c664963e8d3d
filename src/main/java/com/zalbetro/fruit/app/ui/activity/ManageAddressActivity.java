/*
 * Lists the user's delivery addresses and, when opened with a non-empty mallId extra, lets the
 * user pick one for delivery. excuteOther reads the mallId and rowId extras and sets the title,
 * asyncRetrive requests the list for the session, and refreshMyAddressList binds it. A manage
 * toggle shows per-row edit and delete buttons; editing and adding open IncreaseAddressActivity
 * for a result, and an OK result reloads the list. Deleting the address saved as the delivery
 * address also clears the delivery fields in SessionUtils.
 */
package com.zalbetro.fruit.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.constant.ErrorCode;
import com.zalbetro.fruit.app.base.tools.DialogUtils;
import com.zalbetro.fruit.app.base.tools.IntentUtils;
import com.zalbetro.fruit.app.base.tools.ParamUtils;
import com.zalbetro.fruit.app.base.tools.ProxyUtils;
import com.zalbetro.fruit.app.base.tools.RuleUtils;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.base.tools.ToastUtils;
import com.zalbetro.fruit.app.service.entity.MyAddressListBean;
import com.zalbetro.fruit.app.service.entity.MyAddressListBean.AddressesBean;
import com.zalbetro.fruit.app.service.entity.OperationBean;
import com.zalbetro.fruit.app.ui.adapter.BaseQuickAdapter;
import com.zalbetro.fruit.app.ui.adapter.BaseViewHolder;
import com.zalbetro.fruit.app.ui.base.BaseActivity;
import com.zalbetro.fruit.app.ui.widget.XListView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ManageAddressActivity extends BaseActivity implements
		OnClickListener {
	private BaseQuickAdapter<AddressesBean> mAddressManageAdapter;
	private XListView mListView;
	private TextView mManageAddrTitleTv, mManageTv;
	/**
	 * True in manage mode: edit and delete buttons show, the checked marker hides, and row
	 * selection is ignored.
	 */
	private boolean isShowEditor;
	private LinearLayout mLlAddAddress;
	private String mallId;
	private String rowId;
	/**
	 * Used for both add and edit; onActivityResult does not check it, so either one reloads on
	 * RESULT_OK.
	 */
	private final int REQUEST_CODE_ADD_ADDRESS = 21;
	/**
	 * Row id of the last delete request, kept so refreshDeleteAddress can compare it with the
	 * session's delivery address id.
	 */
	private String mCurentRowId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_address_manage);
	}

	@Override
	protected void findWidgets() {
		mListView = findView(R.id.lv_address_manage);
		mLlAddAddress = findView(R.id.ll_add_address);
		mManageTv = findView(R.id.tv_address_manage);
		mManageAddrTitleTv = findView(R.id.tv_manage_addr_title);
		// The adapter is built here because it attaches itself to mListView, which must already be
		// found.
		initQadapter();
	}

	@Override
	protected void initComponent() {
		// 下拉滚动关闭功能
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
	}

	@Override
	protected void initListener() {
		mLlAddAddress.setOnClickListener(this);
		mManageTv.setOnClickListener(this);
		// Row selection is only wired in picking mode, when a non-empty mallId extra came in;
		// plain management has no row click.
		if (!StringUtils.isEmpty(getIntent().getStringExtra(
				"mallId"))) {
			// 点击之后
			mListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (!isShowEditor) {
						AddressesBean bean = (AddressesBean) parent
								.getAdapter().getItem(position);

						// Boolean.valueOf on a string is true only for "true" ignoring case, so a
						// null or any other flag counts as in range.
						boolean isOut = Boolean.valueOf(bean
								.getOutOfRangeFlag());
						// 是否超出该自提点范围
						if (!isOut) {
							SessionUtils.putDeliveryName(bean.getContactName());
							SessionUtils.putDeliveryPhone(bean
									.getReceiverPhone());
							// The saved address joins the receive and detail parts, matching the
							// text shown in the row.
							SessionUtils.putDeliveryAddress(bean
									.getReceiveAddress()
									+ bean.getDetailAddress());
							SessionUtils.putDeliveryAddressId(bean.getRowId());
							// No extras are returned; the choice travels through the session
							// fields written above.
							setResult(RESULT_OK);

							finish();
						} else {
							ToastUtils.custom("超出该自提点的配送范围，请重新选择");
						}

					}
				}

			});
		}

	}

	@Override
	protected void excuteOther() {
		// Null extras become empty strings so the list request never gets null ids.
		mallId = getIntent().getStringExtra("mallId") == null ? ""
				: getIntent().getStringExtra("mallId");
		rowId = getIntent().getStringExtra("rowId") == null ? ""
				: getIntent().getStringExtra("rowId");
		if (getIntent().getStringExtra("mallId") == null) {
			mManageAddrTitleTv.setText(getResources().getString(
					R.string.manage_address));
		} else {
			mManageAddrTitleTv.setText(getResources().getString(
					R.string.select_address));
		}
	}

	@Override
	protected void asyncRetrive() {
		// Also run from onActivityResult to reload after an add or edit.
		ProxyUtils.getHttpProxy().getMyAddressList(this,
				SessionUtils.getSession(), mallId, rowId);
	}

	protected void refreshMyAddressList(MyAddressListBean bean) {
		mAddressManageAdapter.refreshGridOrListViews(bean.getAddresses());
	}

	protected void refreshDeleteAddress(OperationBean bean) {
		ToastUtils.custom(bean.getOperation());
		// Clears the session delivery fields only when the deleted row is the saved one, so the
		// session no longer points at a deleted address; the list is then reloaded.
		if (StringUtils.equals(mCurentRowId,
				SessionUtils.getDeliveryAddressId())) {
			SessionUtils.putDeliveryAddressId("");
			SessionUtils.putDeliveryAddress("");
			SessionUtils.putDeliveryName("");
			SessionUtils.putDeliveryPhone("");
		}
		ProxyUtils.getHttpProxy().getMyAddressList(this,
				SessionUtils.getSession(), mallId, rowId);
	}

	protected void refresEditAddress(OperationBean bean) {
		ToastUtils.custom(bean.getOperation());
		ProxyUtils.getHttpProxy().getMyAddressList(this,
				SessionUtils.getSession(), mallId, rowId);
	}

	private void initQadapter() {
		mAddressManageAdapter = new BaseQuickAdapter<AddressesBean>(this,
				R.layout.item_address_manage) {

			@Override
			public void convert(int position, BaseViewHolder helper,
					final AddressesBean item) {
				helper.setText(R.id.tv_name, item.contactName);
				helper.setText(R.id.tv_telephone, item.receiverPhone);
				helper.setText(R.id.tv_address_detail, item.receiveAddress
						+ item.detailAddress);
				helper.showOrGoneView(R.id.iv_delete, isShowEditor);
				helper.showOrGoneView(R.id.iv_edit, isShowEditor);
				// The checked marker is shown only outside manage mode.
				helper.showOrGoneView(R.id.iv_select_addr, item.isChecked
						&& (!isShowEditor));

				// Same string parse as the selection check; out-of-range rows get the pressed_item
				// background and an extra icon.
				boolean isOutAddr = Boolean.valueOf((item.getOutOfRangeFlag()));

				FrameLayout addrItemfl = helper
						.getView(R.id.fl_addr_item);
				if (isOutAddr) {
					addrItemfl
							.setBackgroundColor(ManageAddressActivity.this
									.getResources().getColor(
											R.color.pressed_item));
				} else {
					addrItemfl
							.setBackgroundColor(ManageAddressActivity.this
									.getResources().getColor(R.color.white));
				}
				helper.showOrGoneView(R.id.iv_out_addr_icon, isOutAddr);
				helper.setOnClickListener(R.id.iv_delete,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Deletion goes through a dialog given this item; the public
								// delete method sends the actual request.
								DialogUtils.showDeleteAddressDialog(
										ManageAddressActivity.this, item);
							}
						});
				helper.setOnClickListener(R.id.iv_edit,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Passes mallId and the row's current fields to
								// IncreaseAddressActivity, under the same request code as adding.
								List<ParamUtils.NameValue> extras = ParamUtils
										.build()
										.put("mallId", mallId)
										.put("rowId",
												item.getRowId())
										.put("receiveAddress",
												item.getReceiveAddress())
										.put("detailAddress",
												item.getDetailAddress())
										.put("contactPhone",
												item.getReceiverPhone())
										.put("contactName",
												item.getContactName()).create();
								IntentUtils.startAtyForResult(
										ManageAddressActivity.this,
										IncreaseAddressActivity.class, extras,
										REQUEST_CODE_ADD_ADDRESS);
							}
						});
			}

		};
		mListView.setAdapter(mAddressManageAdapter);
	}

	public void delete(AddressesBean item) {
		// Remembered before the request so the success handler knows which row went away.
		mCurentRowId = item.getRowId();
		ProxyUtils.getHttpProxy().deleteAddress(this,
				SessionUtils.getSession(), mCurentRowId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_address_manage:
			isShowEditor = !isShowEditor;
			if (isShowEditor) {
				mManageTv.setText("取消");
			} else {
				mManageTv.setText("管理");
			}
			mAddressManageAdapter.notifyDataSetChanged();
			break;
		case R.id.ll_add_address:
			// Blocks adding only once more than 10 rows exist; with exactly 10 the add screen
			// still opens, so up to 11 addresses can be reached.
			if (mAddressManageAdapter.getCount() > 10) {
				ToastUtils.custom("您的地址数量过多，请先删除");
			} else {
				IntentUtils.startAtyForResult(ManageAddressActivity.this,
						IncreaseAddressActivity.class, "mallId",
						mallId, REQUEST_CODE_ADD_ADDRESS);
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			asyncRetrive();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void showErrorMessage(Integer errorCode, String errorMessage) {
		super.showErrorMessage(errorCode, errorMessage);
		// For error 6082 the shown list is emptied; the session check below runs for every error.
		if (errorCode == ErrorCode.ERROR_CODE_6082) {
			mAddressManageAdapter.clearList();
		}
		RuleUtils.checkSessionInValidForResult(ManageAddressActivity.this,
				errorCode);
	}

}
