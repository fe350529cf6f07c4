/*
 * A screen that adds a new address or edits an existing one, chosen by the "isAdd" extra. Name and
 * phone can be filled from a picked contact. The region can come from the area picker activity or
 * from a location fix, whose names are mapped to codes through AreaDatabase. Both pickers use
 * request code 23, and onActivityResult tells them apart by result code: 13 for the area picker
 * and RESULT_OK for contacts. The right action-bar button validates the form, copies the fields
 * into the shared AddressInfo and sends an add or update request, and a successful reply sets
 * result 1 and finishes.
 */
package com.prisalin.agentapp2.function.sendorders.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.function.address.activity.ChooseAreaAddressActivity;
import com.prisalin.agentapp2.function.sendorders.bean.AddressInfo;
import com.prisalin.agentapp2.function.sendorders.net.AddressAddReq;
import com.prisalin.agentapp2.function.sendorders.net.AddressRes;
import com.prisalin.agentapp2.function.sendorders.net.AddressUpdateReq;
import com.prisalin.agentapp2.function.sendorders.net.manager.SendOrdersNetManager;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.LocationHelper;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.database.AreaDatabase;

public class AddChangeAddressActivity extends BaseActivity implements View.OnClickListener {
	private TextView phoneListButton;
	private ImageView locationIcon;
	private LinearLayout areaLayout;
	private EditText nameEdit;
	private EditText phoneEdit;
	private EditText areaEdit;
	private EditText addressEdit;

	/**
	 * Defaults to true when the extra is missing; isSend is only read in add mode and is sent as
	 * "0" when true and "1" when false.
	 */
	private boolean isAdd;
	private boolean isSend;
	private LocationHelper locationHelper;
	/**
	 * The record being built, written by the area picker, the location callback and saveAddress.
	 */
	private AddressInfo address;

	private UserInfo userInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		locationHelper = new LocationHelper(this);

		// Reads isAdd and the edit views, which init and initData set, so both must have run
		// before this point. Edit mode fills the form from the "addressInfo" extra.
		if (!isAdd) {
			address = getIntent().getParcelableExtra("addressInfo");
			nameEdit.setText(address.getName());
			phoneEdit.setText(address.getPhone());
			areaEdit.setText(address.getAddress());
			addressEdit.setText(address.getDetailAddress());
		} else {
			address = new AddressInfo();
		}
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	@Override
	protected void init() {
		super.init();
		setContentView(R.layout.activity_add_address);
		userInfo = UserManager.getUser();
		isAdd = getIntent().getBooleanExtra("isAdd", true);
		if (isAdd) {
			isSend = getIntent().getBooleanExtra("isSend", true);
		} else {
			address = getIntent().getParcelableExtra("addressInfo");
		}

	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		setImmersiveActionBar(R.layout.common_top_bar);
		setLeftAndRightTitle(getResources().getString(isAdd ? R.string.title_add_address : R.string.title_change_address));
		setRightText(getResources().getString(R.string.btn_true));
	}

	@Override
	protected void initData() {
		super.initData();
		phoneListButton = (TextView) findViewById(R.id.tv_phone_list);
		locationIcon = (ImageView) findViewById(R.id.iv_location);
		areaLayout = (LinearLayout) findViewById(R.id.ll_area);
		nameEdit = (EditText) findViewById(R.id.et_name);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		areaEdit = (EditText) findViewById(R.id.et_area);
		addressEdit = (EditText) findViewById(R.id.et_address);

		// rightView is the action-bar confirm button, whose text was set in initActionBar.
		rightView.setOnClickListener(this);
		phoneListButton.setOnClickListener(this);
		areaLayout.setOnClickListener(this);
		areaEdit.setOnClickListener(this);
		locationIcon.setOnClickListener(this);
	}

	private void openContactPicker() {
		Intent contactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		// Shares request code 23 with the area picker; onActivityResult separates the two by
		// result code.
		startActivityForResult(contactIntent, 23);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each extra is passed through StringUtils.safeString, and the display text joins
		// province, city and county with two spaces.
		if ((23 == requestCode && 13 == resultCode)) {//选择地址
			address.setProvince(StringUtils.safeString(data.getStringExtra("extra_province_name")));
			address.setCity(StringUtils.safeString(data.getStringExtra("extra_city_name")));
			address.setCounty(StringUtils.safeString(data.getStringExtra("extra_county_name")));
			address.setProvinceCode(StringUtils.safeString(data.getStringExtra("extra_province_code")));
			address.setCityCode(StringUtils.safeString(data.getStringExtra("extra_city_code")));
			address.setCountyCode(StringUtils.safeString(data.getStringExtra("extra_county_code")));
			address.setAddress(address.getProvince() + "  " + address.getCity() + "  " + address.getCounty());
			areaEdit.setText(address.getAddress());

		}
		if (23 == requestCode && Activity.RESULT_OK == resultCode) {//选择电话
			handleContactResult(data);
		}
	}

	/**
	 * Runs two queries. The first reads the picked contact's display name and id, and the second
	 * looks up that contact's phone rows by CONTACT_ID.
	 */
	private void handleContactResult(Intent data) {
		Cursor cursor = null;
		Cursor phoneCursor = null;

		try {
			Uri uri = data.getData();
			ContentResolver cr = getContentResolver();
			cursor = cr.query(uri, null, null, null, null);
			String phoneNo = "";
			String contactName = "";
			if (cursor.moveToNext()) {
				cursor.moveToFirst();
				contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				int phoneColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);
				String contactId = cursor.getString(phoneColumn);
				String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";
				phoneCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						null, selection, new String[]{contactId}, null);
			}

			if (phoneCursor.moveToNext()) {
				cursor.moveToFirst();
				int phoneCoulumn = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1);
				// Only the first phone row is used, reformatted by StringUtils.formatPhone.
				phoneNo = phoneCursor.getString(phoneCoulumn);
				nameEdit.setText(contactName);
				phoneEdit.setText(StringUtils.formatPhone(phoneNo));
			}
		} catch (Exception e) {
			LogUtils.e(logTag, "permission failed error", e);
			ToastUtils.showToast(R.string.check_permission);
			onBackPressed();
		} finally {
			// Closes whichever cursors were opened, on both success and failure.
			if (null != cursor) {
				cursor.close();
			}
			if (null != phoneCursor) {
				phoneCursor.close();
			}
		}
	}

	/**
	 * Checks the fields in order and stops at the first failure with a toast: name, phone present,
	 * phone accepted by ClickUtil.checkPhone, area text, province code, then detail address. The
	 * province-code check rejects an area whose code came back empty even when its text is filled.
	 */
	private boolean validateForm() {
		if (StringUtils.isEmpty(nameEdit.getText().toString().trim())) {
			ToastUtils.showToast("请输入姓名");
			nameEdit.requestFocus();
			return false;
		}

		if (StringUtils.isEmpty(phoneEdit.getText().toString().trim())) {
			ToastUtils.showToast("请输入手机号");
			phoneEdit.requestFocus();
			return false;
		}

		if (!ClickUtil.checkPhone(phoneEdit.getText().toString().trim(),false)) {
			ToastUtils.showToast("无效电话号码");
			phoneEdit.requestFocus();
			return false;
		}

		if (StringUtils.isEmpty(areaEdit.getText().toString().trim())) {
			ToastUtils.showToast("请选择所在地区");
			return false;
		}
		if (StringUtils.isEmpty(address.getProvinceCode())) {
			ToastUtils.showToast("所在地区获取错误请重新选择");
			return false;
		}

		if ( StringUtils.isEmpty(addressEdit.getText().toString().trim())) {
			ToastUtils.showToast("请填写详细地址");
			return false;
		}

		return true;
	}

	/**
	 * Only name, phone and detail are copied here; region names and codes were already stored by
	 * the picker or the location callback.
	 */
	private void saveAddress() {
		if (!validateForm()) {
			return;
		}
		address.setName(nameEdit.getText().toString().trim());
		address.setPhone(phoneEdit.getText().toString().trim());
		address.setDetailAddress(addressEdit.getText().toString().trim());
		if (isAdd) {
			// The merchant code comes from the user loaded in init.
			SendOrdersNetManager.addAddressRequest(addAddressCallback, userInfo.merchantCode, isSend ? "0" : "1", address);
		} else {
			SendOrdersNetManager.updateAddressRequest(updateAddressCallback, address);
		}
	}

	private void openAreaPicker() {
		Intent intent = new Intent(this, ChooseAreaAddressActivity.class);
		startActivityForResult(intent, 23);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		MethodInfo.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.right:
				saveAddress();
				break;
			case R.id.tv_phone_list:
				openContactPicker();
				break;
			case R.id.iv_location:
				locationHelper.locate(locationCallback);
				break;
			// The area row and the area field both open the same picker.
			case R.id.ll_area:
			case R.id.et_area:
				openAreaPicker();
				break;
		}
		MethodInfo.onClickEventEnd();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}


	/**
	 * Takes province, city and district names from the fix and looks up each code by name in
	 * AreaDatabase; the display text joins the names with one space, unlike the two used for
	 * picker results.
	 */
	private LocationHelper.LocationCallback locationCallback = new LocationHelper.LocationCallback() {
		@Override
		public void onLocated(AMapLocation aMapLocation) {
			address.setProvince(StringUtils.safeString(aMapLocation.getProvince()));
			address.setCity(StringUtils.safeString( aMapLocation.getCity()));
			address.setCounty(StringUtils.safeString( aMapLocation.getDistrict()));
			address.setProvinceCode(StringUtils.safeString(AreaDatabase.getInstance(AddChangeAddressActivity.this).findProvinceId(address.getProvince())));
			address.setCityCode(StringUtils.safeString( AreaDatabase.getInstance(AddChangeAddressActivity.this).findCityId(address.getCity())));
			address.setCountyCode(StringUtils.safeString( AreaDatabase.getInstance(AddChangeAddressActivity.this).findCountyId(address.getCounty())));
			address.setAddress(address.getProvince() + " " + address.getCity() + " " + address.getCounty());
			areaEdit.setText(address.getAddress());
		}

		@Override
		public void onLocateFailed() {
			ToastUtils.showToast("定位失败, 请重试");
		}
	};

	private ResponseCallback2<AddressAddReq, AddressRes> addAddressCallback = new ResponseCallback2<AddressAddReq, AddressRes>(this) {
		@Override
		public void onTrueMsg(AddressAddReq addressResBaseReq, AddressRes addressResBaseRes) {
			// A missing body and a false result each show a toast and keep the screen open. A
			// false result shows the server message, or a fallback text when that message is
			// empty.
			AddressRes.Response response = addressResBaseRes.getBody();
			if (null == response) {
				ToastUtils.showToast("暂无数据");
				return;
			}
			if (!response.isResult()) {
				String errMsg = response.getMessage();
				ToastUtils.showToast(StringUtils.isEmpty(errMsg) ? "接口异常" : errMsg);
				return;
			}
			ToastUtils.showToast("地址添加成功");
			Intent intent = new Intent();
			// Result code 1 tells the caller the add succeeded; no address is returned.
			setResult(1, intent);
			finish();
		}
	};

	private ResponseCallback2<AddressUpdateReq, AddressRes> updateAddressCallback = new ResponseCallback2<AddressUpdateReq, AddressRes>(this) {
		@Override
		public void onTrueMsg(AddressUpdateReq addressResBaseReq, AddressRes addressResBaseRes) {
			AddressRes.Response response = addressResBaseRes.getBody();
			if (null == response) {
				ToastUtils.showToast("暂无数据");
				return;
			}
			if (!response.isResult()) {
				String errMsg = response.getMessage();
				ToastUtils.showToast(StringUtils.isEmpty(errMsg) ? "接口异常" : errMsg);
				return;
			}
			ToastUtils.showToast("地址修改成功");
			Intent intent = new Intent();
			// The edited address is returned so the caller can show the new values.
			intent.putExtra("addressInfo", address);
			setResult(1, intent);
			finish();
		}
	};
}
