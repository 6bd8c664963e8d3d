/*
 * Lets the user create a delivery address or edit an existing one, depending on whether the
 * launching intent carries a non-empty contactName. excuteOther prefills the form either from
 * those intent extras or from the session user's real name and phone. Tapping the address row
 * opens AddressSearchActivity, and its result fills baiduAddr, lon and lat. Saving validates the
 * inputs, then closes unchanged, sends an edit request or sends an add request through the HTTP
 * proxy. Both result callbacks end in editAddrSuccess, which shows the server's message, sets
 * RESULT_OK and finishes.
 */
package com.zalbetro.fruit.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.IntentUtils;
import com.zalbetro.fruit.app.base.tools.ProxyUtils;
import com.zalbetro.fruit.app.base.tools.RuleUtils;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.base.tools.ToastUtils;
import com.zalbetro.fruit.app.service.entity.OperationBean;
import com.zalbetro.fruit.app.ui.base.BaseActivity;

import org.apache.commons.lang.StringUtils;

public class IncreaseAddressActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout addrLL;
	private ImageView saveIV;
	private EditText nameEt;
	private EditText phoneEt;
	private EditText doorEt;
	private TextView getBaiduAddrTV;
	/**
	 * Starts empty, so the address check before saving rejects a new address until one is picked;
	 * in edit mode it is seeded from receiveAddress.
	 */
	private String baiduAddr = "";
	/**
	 * lon and lat are only set by onActivityResult, so an edit saved without a new pick sends them
	 * as empty strings.
	 */
	private String lon = "";
	private String lat = "";
	/**
	 * Request code passed to startAtyForResult when the address search is opened.
	 */
	private int REQUEST_CODE_GET_MAP_ADDRESS = 15;
	/**
	 * The edit fields keep the values that came in with the intent; a non-empty editName is what
	 * marks edit mode both here and in onClick.
	 */
	private String editName;
	private String editPhone;
	private String editDoor;
	private String editAddr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_address_increase);
	}

	@Override
	protected void findWidgets() {
		nameEt = findView(R.id.et_increase_addr_name);
		phoneEt = findView(R.id.et_increase_addr_phone);
		addrLL = findView(R.id.ll_aquire_addr);
		doorEt = findView(R.id.et_increase_addr_door);
		saveIV = findView(R.id.iv_save_add_addr);
		getBaiduAddrTV = findView(R.id.tv_baidu_addr);
	}

	@Override
	protected void initListener() {
		saveIV.setOnClickListener(this);
		addrLL.setOnClickListener(this);
	}

	@Override
	protected void excuteOther() {
		editName = getIntent().getStringExtra("contactName");
		editPhone = getIntent().getStringExtra("contactPhone");
		editDoor = getIntent().getStringExtra("detailAddress");
		editAddr = getIntent().getStringExtra("receiveAddress");
		// 如果是修改地址则会传进来原有的地址信息
		if (StringUtils.isNotEmpty(editName)) {
			nameEt.setText(editName);
			phoneEt.setText(editPhone);
			doorEt.setText(editDoor);
			getBaiduAddrTV.setText(editAddr);
			// Shows the prefilled address in font_black, the same colour onActivityResult applies
			// after a pick.
			getBaiduAddrTV.setTextColor(getResources().getColor(R.color.font_black));
			baiduAddr = editAddr;
		} else {
			nameEt.setText(SessionUtils.getUserRealName());
			phoneEt.setText(SessionUtils.getUserPhone());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_save_add_addr:// 提交地址信息并返回
			String name = nameEt.getText().toString().trim();
			String phone = phoneEt.getText().toString().trim();
			String door = doorEt.getText().toString().trim();

			// The checks run in a fixed order (name, name format, phone, phone format, address,
			// door number), and each passes a message for the toast. The first exception stops the
			// save and its message is shown by the catch below.
			try {
				RuleUtils.checkEmpty(name, "请输入收货人姓名");
				RuleUtils.checkContactNameInput(name);
				RuleUtils.checkEmpty(phone, "请输入收货人手机号码");
				RuleUtils.checkPhoneRegex(phone);
				RuleUtils.checkEmpty(baiduAddr, "请选择收货地址");
				RuleUtils.checkEmpty(door, "请输入门牌号");

				// 此处如果是修改地址则先判断有没有改动,如果改动了才提交编辑地址的请求
				if (StringUtils.isNotEmpty(editName)) {
					// The trimmed inputs are compared with the original extras. If only the door
					// number changes, for example from 3 to 5, an edit request is sent. Retyping
					// identical values just finishes without setResult, so the caller receives
					// RESULT_CANCELED.
					if (StringUtils.equals(name, editName) && StringUtils.equals(phone, editPhone) && StringUtils.equals(door, editDoor)
							&& StringUtils.equals(baiduAddr, editAddr)) {
						finish();
					} else {
						editAddr(name, phone, door);
					}
				} else { // 新建地址
					saveAddr(name, phone, door);
				}

			} catch (Exception e) {
				ToastUtils.custom(e.getMessage());
			}
			break;
		case R.id.ll_aquire_addr:
			// The picked address comes back through onActivityResult.
			IntentUtils.startAtyForResult(this, AddressSearchActivity.class, REQUEST_CODE_GET_MAP_ADDRESS);
			break;

		}
	}

	/**
	 * Sends the mallId and rowId from the launching intent together with the current baiduAddr,
	 * lon and lat.
	 */
	private void editAddr(String name, String phone, String door) {
		ProxyUtils.getHttpProxy().editAddress(this, SessionUtils.getSession(),
				getIntent().getStringExtra("mallId"),
				getIntent().getStringExtra("rowId"), baiduAddr, door, phone,
				name, lon, lat);
	}

	/**
	 * Unlike editAddr, no rowId is sent; only mallId is taken from the intent.
	 */
	private void saveAddr(String name, String phone, String door) {
		ProxyUtils.getHttpProxy().addAddress(this,SessionUtils.getSession(), baiduAddr, door,
				phone, name, lon, lat, getIntent().getStringExtra("mallId"));
	}
	
	/**
	 * The edit and add results are handled identically.
	 */
	protected void refresEditAddress(OperationBean operation) {
		editAddrSuccess(operation);
	}

	protected void refreshAddAddress(OperationBean opration) {
		editAddrSuccess(opration);
	}
	
	private void editAddrSuccess(OperationBean operation){
		ToastUtils.custom(operation.getOperation());
		// RESULT_OK is set before finish so it reaches the activity that started this one.
		this.setResult(Activity.RESULT_OK);
		finish();
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked, so any OK result is treated as an address pick. It replaces
		// the address text and coordinates with the addrname, addrx and addry extras.
		if (resultCode == Activity.RESULT_OK) {
			baiduAddr = data.getStringExtra("addrname");
			lon = data.getStringExtra("addrx");
			lat = data.getStringExtra("addry");
			getBaiduAddrTV.setText(baiduAddr);
			getBaiduAddrTV.setTextColor(getResources().getColor(R.color.font_black));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
