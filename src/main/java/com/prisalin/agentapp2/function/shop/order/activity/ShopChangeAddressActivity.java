/*
 * Lets the user edit a shop order's delivery address and save it to the server. The address passed
 * in under the intent extra "address" fills the form first. The region part can then be replaced
 * through AddressPickerPopup, or by an activity result with codes 13; both update the six region
 * name and code fields and the location text. Save checks that all four fields are filled, trims
 * them, and sends the name, phone, three region codes and detail address through
 * ShopManager.saveOrderAddress. The callback closes the screen with RESULT_OK only when the reply
 * reports success with code 0, and otherwise shows a toast.
 */
package com.prisalin.agentapp2.function.shop.order.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.AddressPickerPopup;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.shop.order.net.ChangeAddressReq;
import com.prisalin.agentapp2.function.takeexpress.net.ChangeAddressRes;
import com.prisalin.agentapp2.function.shop.order.net.GetAddressRes;
import com.prisalin.agentapp2.function.shop.order.net.manager.ShopManager;
import com.prisalin.modulemarketbase.BaseActivity;

public class ShopChangeAddressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Address handed in by the caller, read in init and copied into the form and region fields by
     * fillFormFromData.
     */
    private GetAddressRes.Response.DataBean addressData;
    private LinearLayout addressLayout;
    /**
     * Region codes start empty and are what the save request sends. They change only through
     * fillFormFromData, the picker listener or onActivityResult, never from the location text
     * itself.
     */
    private String cityCode = "";
    private String cityName;
    private String countyCode = "";
    private String countyName;
    private EditText detailAddressEdit;
    /**
     * Trimmed copies of the inputs, taken just before each save request.
     */
    private String detailAddress;
    private EditText locationEdit;
    private EditText nameEdit;
    private EditText phoneEdit;
    private String provinceCode = "";
    private String provinceName;
    private String receiverName;
    private String receiverPhone;
    private Button saveButton;

    /**
     * Handles the save reply. A missing body, a false result flag or any nonzero code keeps the
     * user on this screen.
     */
    private ResponseCallback2<ChangeAddressReq, ChangeAddressRes> addressCallback = new ResponseCallback2<ChangeAddressReq, ChangeAddressRes>(this.activity) {
        @Override
        public void onTrueMsg(ChangeAddressReq req, ChangeAddressRes res) {
            ChangeAddressRes.Response resData = res.getBody();
            if (resData == null) {
                ToastUtils.showToast("暂无数据");
            } else if (resData.isResult() && resData.getCode() == 0) {
                Intent intent = new Intent();
                // The empty intent tells the caller the save went through before this screen
                // closes.
                ShopChangeAddressActivity.this.setResult(RESULT_OK, intent);
                ShopChangeAddressActivity.this.finish();
            } else {
                // Falls back to a generic message when the server sends none.
                ToastUtils.showToast(StringUtils.isEmpty(resData.getMessage()) ? "接口异常" : resData.getMessage());
            }
        }

        // Error and false-message cases defer entirely to ResponseCallback2.
        @Override
        public void onErrorMsg(ChangeAddressReq req) {
            super.onErrorMsg(req);
        }

        @Override
        public void onFalseMsg(ChangeAddressReq req, ChangeAddressRes res) {
            super.onFalseMsg(req, res);
        }
    };

    /**
     * Checks the fields in form order and stops at the first whose trimmed text is empty, showing
     * a prompt for it. For example, with the name filled and the phone only spaces, only the phone
     * prompt shows and false is returned. The location check looks at the displayed text, not at
     * the region codes.
     */
    private boolean validateInput() {
        if (StringUtils.isEmpty(this.nameEdit.getText().toString().trim())) {
            ToastUtils.showToast("请填写收货人姓名");
            return false;
        } else if (StringUtils.isEmpty(this.phoneEdit.getText().toString().trim())) {
            ToastUtils.showToast("请填写联系电话");
            return false;
        } else if (StringUtils.isEmpty(this.locationEdit.getText().toString().trim())) {
            ToastUtils.showToast("请选择门店地址");
            return false;
        } else {
            if (StringUtils.isEmpty(this.detailAddressEdit.getText().toString().trim())) {
                ToastUtils.showToast("请填写详细地址");
                return false;
            }
            return true;
        }
    }

    private void fillFormFromData() {
        GetAddressRes.Response.DataBean data = this.addressData;
        // Each value StringUtils.isEmpty reports as empty is stored as "", so later concatenation
        // and the request use an empty string for it.
        this.provinceName = StringUtils.isEmpty(data.getProvinceName()) ? "" : this.addressData.getProvinceName();
        this.cityName = StringUtils.isEmpty(data.getCityName()) ? "" : this.addressData.getCityName();
        this.countyName = StringUtils.isEmpty(data.getCountyName()) ? "" : this.addressData.getCountyName();
        this.provinceCode = StringUtils.isEmpty(data.getProvince()) ? "" : this.addressData.getProvince();
        this.cityCode = StringUtils.isEmpty(data.getCity()) ? "" : this.addressData.getCity();
        this.countyCode = StringUtils.isEmpty(data.getCounty()) ? "" : this.addressData.getCounty();
        this.nameEdit.setText(StringUtils.isEmpty(data.getAgentName()) ? "" : this.addressData.getAgentName());
        this.phoneEdit.setText(StringUtils.isEmpty(data.getPhone()) ? "" : this.addressData.getPhone());
        // Joins the three region names with no separator, so A, B and C give ABC. The picker
        // listener puts " - " between them instead.
        this.locationEdit.setText(this.provinceName + this.cityName + this.countyName);
        this.detailAddressEdit.setText(StringUtils.isEmpty(data.getAddress()) ? "" : this.addressData.getAddress());
    }

    /**
     * Sends nothing when validation fails. The region codes go out as currently held, which may
     * still be the empty defaults.
     */
    private void submitAddress() {
        if (validateInput()) {
            this.receiverName = this.nameEdit.getText().toString().trim();
            this.receiverPhone = this.phoneEdit.getText().toString().trim();
            this.detailAddress = this.detailAddressEdit.getText().toString().trim();
            // The reply goes to addressCallback, which may finish this activity.
            ShopManager.saveOrderAddress(this.addressCallback, this.receiverName, this.receiverPhone, this.provinceCode, this.cityCode, this.countyCode, this.detailAddress);
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle(getResources().getString(R.string.shop_change_address));
    }

    @Override
    protected void initData() {
        super.initData();
        // Views must be bound before fillFormFromData, which writes into them.
        this.nameEdit = (EditText) findViewById(R.id.et_address_name);
        this.phoneEdit = (EditText) findViewById(R.id.et_address_phone);
        this.locationEdit = (EditText) findViewById(R.id.et_address_location);
        this.detailAddressEdit = (EditText) findViewById(R.id.et_address_detail);
        this.addressLayout = (LinearLayout) findViewById(R.id.ll_address);
        this.saveButton = (Button) findViewById(R.id.btn_save);
        // A tap on either the address row or the location field opens the region picker in
        // onClick.
        this.addressLayout.setOnClickListener(this);
        this.locationEdit.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        fillFormFromData();
    }

    @Override
    protected void init() {
        super.init();
        // The layout is set here so the views exist for initData, and the passed address is kept
        // for fillFormFromData.
        setContentView(R.layout.activity_shop_change_address);
        this.addressData = (GetAddressRes.Response.DataBean) getIntent().getSerializableExtra("address");
    }

    @Override
    @TargetApi(19)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result whose request and result codes are both 13 is read for region extras. All
        // others are ignored.
        if (13 == requestCode && 13 == resultCode) {
            this.provinceName = data.getStringExtra("extra_province_name");
            this.cityName = data.getStringExtra("extra_city_name");
            this.countyName = data.getStringExtra("extra_county_name");
            this.provinceCode = data.getStringExtra("extra_province_code");
            this.cityCode = data.getStringExtra("extra_city_code");
            this.countyCode = data.getStringExtra("extra_county_code");
            // Names are joined without separators here, matching fillFormFromData.
            this.locationEdit.setText(this.provinceName + this.cityName + this.countyName);
        }
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before the normal back handling finishes the screen.
        hideSoftInput();
        super.onBackPressed();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The enter, end and tracking calls wrap the whole switch, so each click is reported
        // whichever branch runs.
        MethodInfo.onClickEventEnter(v, this);

        switch (v.getId()) {
            case R.id.btn_save:
                submitAddress();
                break;
            case R.id.et_address_location:
            case R.id.ll_address:
                // A new picker is built on each tap.
                AddressPickerPopup addressPickerPopup = new AddressPickerPopup(this);
                // The picker slides up from the bottom of the window.
                addressPickerPopup.showAtLocation(this.locationEdit, Gravity.BOTTOM, 0, 0);
                // The listener is attached after the popup is shown. It replaces all six region
                // fields together, so the names and codes stay matched.
                addressPickerPopup.setOnAddressSelectedListener(new AddressPickerPopup.OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(String provinceName, String cityName, String countyName, String provinceCode, String cityCode, String countyCode) {
                        ShopChangeAddressActivity.this.provinceName = provinceName;
                        ShopChangeAddressActivity.this.cityName = cityName;
                        ShopChangeAddressActivity.this.countyName = countyName;
                        ShopChangeAddressActivity.this.provinceCode = provinceCode;
                        ShopChangeAddressActivity.this.cityCode = cityCode;
                        ShopChangeAddressActivity.this.countyCode = countyCode;
                        ShopChangeAddressActivity.this.locationEdit.setText(ShopChangeAddressActivity.this.provinceName + " - " + ShopChangeAddressActivity.this.cityName + " - " + ShopChangeAddressActivity.this.countyName);
                    }
                });
                break;
        }

        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tracing calls wrap super.onCreate, so the base creation work falls between them.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        ActivityInfo.endTraceActivity(getClass().getName());
    }
}
