/*
 * Edits one saved customer address passed in through the intent and hands the edited copy back to
 * the caller. init reads the extras and registers for events before initData fills the form from
 * the address bean. The region can change in two ways, the picker dialog or an "addressQuery"
 * event; each writes names and ids both to tags on addressText and into the bean. The map picker
 * fills only the detail address. saveAddress validates the form, copies name, phone and detail
 * into the bean and asks the presenter to submit. onSaveSuccess returns the bean with RESULT_OK
 * after a two-second delay.
 */
package com.prisalin.agentapp2.function.takeexpress.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.modulemarketcommon.ui.LocationFromMapActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.AddressListView;
import com.prisalin.agentapp2.function.takeexpress.net.GetTakeExpressListRes;
import com.prisalin.agentapp2.function.takeexpress.net.QueryAddressByCustomerRes;
import com.prisalin.agentapp2.AddressPickerDialog;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.mine.activity.map.LocationItemBean;
import com.prisalin.agentapp2.send.net.AreaNewRes;
import com.prisalin.agentapp2.send.net.QueryAddressRes;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.InputUtils;
import com.prisalin.agentapp2.AddressListPresenter;
import com.prisalin.agentapp2.AddressPresenter2;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.constant.IntentConstant;
import com.prisalin.modulemarketbase.mvp.BaseMvpActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改用户地址信息
 */

public class EditAddressInfoActivity extends BaseMvpActivity<AddressListPresenter, AddressListView, AddressPresenter2>
        implements AddressListView {

    private EditText nameEdit, phoneEdit, detailAddressEdit;
    private TextView addressText, saveText;
    /**
     * Overwritten by the "Type" extra in init and sent back with the result. showAddressPicker
     * treats "0" as a sender address and "1" as a receiver address.
     */
    private String addressType = "0";
    /**
     * Read from the "Index" extra and echoed back unchanged under "index".
     */
    private int addressIndex = 0;
    /**
     * The bean being edited. Region setters change it as soon as a region is chosen, while name,
     * phone and detail are written only when a save passes validation.
     */
    private QueryAddressByCustomerRes.Response.Data.ListBean addressInfo;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle(getString(R.string.edit_address_info_title));
    }

    @Override
    public AddressPresenter2 createPresenter() {
        // saveAddress calls submitAddress on this presenter. getModel builds an
        // AddressListPresenter bound to this activity, and getView returns the activity, which
        // receives onSaveSuccess.
        return new AddressPresenter2();
    }

    @Override
    public AddressListPresenter getModel() {
        return new AddressListPresenter(this);
    }

    @Override
    public AddressListView getView() {
        return this;
    }


    @Override
    protected void initData() {
        super.initData();

        nameEdit = (EditText) findViewById(R.id.edt_address_info_name);
        nameEdit.setText(StringUtils.isEmpty(addressInfo.getName()) ? "" : addressInfo.getName());
        // Puts the cursor after the existing name; an empty name puts it at 0.
        nameEdit.setSelection(StringUtils.isEmpty(addressInfo.getName()) ? 0 : addressInfo.getName().length());
        InputFilter emojiFilter = InputUtils.createEmojiFilter();
        //姓名最大输入10位
        InputFilter lengthFilter = new InputFilter.LengthFilter(10);
        // setFilters replaces the whole filter list, so both filters are passed together: emoji
        // are removed and input past 10 characters is cut.
        nameEdit.setFilters(new InputFilter[]{emojiFilter, lengthFilter});


        phoneEdit = (EditText) findViewById(R.id.edt_address_info_phone);
        phoneEdit.setText(StringUtils.isEmpty(addressInfo.getPhone()) ? "" : addressInfo.getPhone());
        addressText = (TextView) findViewById(R.id.tv_edit_address_info_address_1);
        String addressProvinceName = StringUtils.isEmpty(addressInfo.getProvinceName()) ? "" : addressInfo.getProvinceName();
        String addressCityName = StringUtils.isEmpty(addressInfo.getCityName()) ? "" : addressInfo.getCityName();
        String addressCountryName = StringUtils.isEmpty(addressInfo.getCountyName()) ? "" : addressInfo.getCountyName();
        // The three names are joined with no separators; for example, province "A", city "B" and
        // an empty county give "AB". If all three are empty there is no region, and the gray
        // placeholder is shown with all six tags empty.
        String addressShowContent = addressProvinceName + addressCityName + addressCountryName;
        if (StringUtils.isEmpty(addressShowContent)) {
            addressText.setText(getString(R.string.default_address_1));
            // Empty strings rather than unset tags, so every tag key holds a value.
            setAddressTags("", "", "", "", "", "");
            addressText.setTextColor(ContextCompat.getColor(activity, R.color.color_gray_95));
        } else {
            addressText.setText(addressShowContent);
            addressText.setTextColor(ContextCompat.getColor(activity, R.color.text_black_2));
            setAddressTags(addressProvinceName, addressInfo.getProvince(),
                    addressCityName, addressInfo.getCity(),
                    addressCountryName, addressInfo.getCounty());
        }
        addressText.setOnClickListener(v -> {
            // The placeholder text decides the branch. With no region the picker opens as type "2"
            // with nothing preselected; otherwise it opens with the current type and the names and
            // ids stored in the tags.
            if (addressText.getText().toString().equals(getString(R.string.default_address_1))) {
                showAddressPicker("2", "", "", "", "", "", "");
            } else {
                showAddressPicker(addressType, addressText.getTag(R.id.province_name).toString(), addressText.getTag(R.id.province_id).toString(),
                        addressText.getTag(R.id.city_name).toString(), addressText.getTag(R.id.city_id).toString(),
                        addressText.getTag(R.id.country_name).toString(), addressText.getTag(R.id.country_id).toString());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        detailAddressEdit = (EditText) findViewById(R.id.edt_edit_address_info_address_2);
        saveText = (TextView) findViewById(R.id.tv_edit_address_info_save);
        detailAddressEdit.addTextChangedListener(addressTextWatcher);
        // Set after the watcher is attached, so a non-empty saved detail address marks the save
        // button selected at once.
        detailAddressEdit.setText(!StringUtils.isEmpty(addressInfo.getAddress()) ? addressInfo.getAddress() : "");
        findViewById(R.id.iv_sender_and_receiver_info_address_2).setOnClickListener(v -> startLocationPicker(v));
        saveText.setOnClickListener(v -> saveAddress(v));
    }

    /**
     * Stores the region's names and ids on addressText under six tag keys. The click handler reads
     * them back to preselect the picker, so every path that changes the region text also calls
     * this.
     */
    private void setAddressTags(String provinceName, String provinceId,
                                String cityName, String cityId,
                                String countryName, String countryId) {
        addressText.setTag(R.id.province_name, provinceName);
        addressText.setTag(R.id.province_id, provinceId);
        addressText.setTag(R.id.city_name, cityName);
        addressText.setTag(R.id.city_id, cityId);
        addressText.setTag(R.id.country_name, countryName);
        addressText.setTag(R.id.country_id, countryId);
    }

    /**
     * 从地图选择地址信息
     */
    @SensorsDataInstrumented
    private void startLocationPicker(View view) {
        // The request code is matched in onActivityResult together with the result code.
        startActivityForResult(new Intent(this, LocationFromMapActivity.class), IntentConstant.REQUEST_LOCATION_FROM_MAP);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_edit_address_info);
        // Paired with the unregister in onDestroy, so "addressQuery" events arrive for the whole
        // life of the screen.
        EventBus.getDefault().register(this);
        // 接收参数
        Intent intent = getIntent();
        addressIndex = intent.getIntExtra("Index", 0);
        addressType = intent.getStringExtra("Type");
        // Callers must supply "addressInfo": initData reads it without checking.
        addressInfo = (QueryAddressByCustomerRes.Response.Data.ListBean) intent.getSerializableExtra("addressInfo");
    }

    /**
     * 弹出省市区选择框，选中后更新地址信息
     *
     * @param addressType 地址类型
     */
    private void showAddressPicker(String addressType,
                                   String province, String provinceCode,
                                   String city, String cityCode,
                                   String county, String countyCode) {
        // Seeds a bean with the current region, on the sender fields for type "0" or the receiver
        // fields for type "1". Any other type, such as the "2" used when no region is chosen,
        // leaves the bean empty.
        GetTakeExpressListRes.Response.ListBean listBean = new GetTakeExpressListRes.Response.ListBean();
        /**
         * addressType 1 收件人地址
         * addressType 0 寄件人地址
         */
        if (addressType.equals("0")) {
            listBean.setSenderProvinceName(province);
            listBean.setSenderProvince(provinceCode);
            listBean.setSenderCityName(city);
            listBean.setSenderCity(cityCode);
            listBean.setSenderCountyName(county);
            listBean.setSenderCounty(countyCode);
        } else if (addressType.equals("1")) {
            listBean.setReceiverProvinceName(province);
            listBean.setReceiverProvince(provinceCode);
            listBean.setReceiverCityName(city);
            listBean.setReceiverCity(cityCode);
            listBean.setReceiverCountyName(county);
            listBean.setReceiverCounty(countyCode);
        }
        AddressPickerDialog dialog = new AddressPickerDialog();
        Bundle bundle = new Bundle();
        // The dialog gets the seeded bean and the type under these keys.
        bundle.putSerializable("bundle_key_problem_type_list_bean", listBean);
        bundle.putString("addressType", addressType);
        dialog.showDialog(bundle, activity);

        dialog.setAddresskListener((province1, city1, county1) -> {
            String showCounty = county1.getName();
            if (showCounty.equals("暂不选择") || showCounty.equals("")) {
                //如果用户选择暂不选择，那么确定之后，只显示省市信息，区县为空
                county1.setName("");
                county1.setId("");
            }
            // A pick is written to the text, then the tags, then the bean, in the same order as
            // the "addressQuery" event path, keeping all three in step.
            addressText.setText(province1.getName() + city1.getName() + (county1.getName() != null ? county1.getName() : ""));
            addressText.setTextColor(ContextCompat.getColor(activity, R.color.text_black_2));

            setAddressTags(province1.getName(), province1.getId(),
                    city1.getName(), city1.getId(),
                    county1.getName(), county1.getId());

            addressInfo.setProvinceName(province1.getName());
            addressInfo.setProvince(province1.getId());
            addressInfo.setCityName(city1.getName());
            addressInfo.setCity(city1.getId());
            addressInfo.setCountyName(county1.getName());
            addressInfo.setCounty(county1.getId());
        });
    }


    /**
     * saveText's selected state works as its enabled flag: it is true only while the detail
     * address is non-empty.
     */
    private TextWatcher addressTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String showCurrentAddress = s.toString();
            saveText.setSelected(!StringUtils.isEmpty(showCurrentAddress));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * 保存地址信息
     * 前端进行地址格式校验
     */
    @SensorsDataInstrumented
    private void saveAddress(View view) {
        // Unselected means the detail address is empty; the click is still recorded, but nothing
        // is checked or sent.
        if (!saveText.isSelected()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // Checks run in the order name, name format, phone, region and detail; the first failure
        // shows its toast and stops. Each exit records the click once.
        String addressName = nameEdit.getText().toString();
        if (StringUtils.isEmpty(addressName)) {
            ToastUtils.show(getString(R.string.please_input_name_tip));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (!InputUtils.isValidName(addressName)) {
            ToastUtils.show("姓名要求至少包含一个中文或英文字符，且长度为2~10个字符");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        String addressPhone = phoneEdit.getText().toString();
        if (StringUtils.isEmpty(addressPhone)) {
            ToastUtils.show(getString(R.string.please_input_phone_tip));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        String address1 = addressText.getText().toString();
        // The placeholder text means no region has been chosen yet.
        if (address1.equals(getString(R.string.default_address_1))) {
            ToastUtils.show(getString(R.string.please_input_address_1_tip));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        String address2 = detailAddressEdit.getText().toString();
        if (StringUtils.isEmpty(address2)) {
            ToastUtils.show(getString(R.string.please_input_address_2_tip));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // Only name, phone and detail are written here, after every check passes; the region
        // fields were written into the bean when they were chosen.
        addressInfo.setName(addressName);
        addressInfo.setPhone(addressPhone);
        addressInfo.setAddress(address2);
        // The bean's id selects the record, and its masked phone is sent along with the typed
        // phone.
        presenter.submitAddress(addressInfo.getId(), addressName,
                addressPhone, addressInfo.getMaskPhone(),
                address2, addressInfo.getProvince(), addressInfo.getProvinceName(),
                addressInfo.getCity(), addressInfo.getCityName(), addressInfo.getCounty(), addressInfo.getCountyName());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onSaveSuccess() {
        ToastUtils.show(getString(R.string.save_success));
        // A Handler created without a looper binds to the calling thread's looper, so this must
        // run on the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips setResult and finish if the screen was destroyed during the 2000 ms wait.
                if (isDestroyed()) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("index", addressIndex);
                intent.putExtra("Type", addressType);
                intent.putExtra("addressInfo", addressInfo);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }, 2000);
    }

    /**
     * Required by AddressListView; this screen edits a single address, so these three callbacks do
     * nothing.
     */
    @Override
    public void onAddressCountChanged(int addressListCount) {

    }

    @Override
    public void showAddressList(QueryAddressByCustomerRes.Response.Data data) {

    }

    @Override
    public void showAddressInfo(QueryAddressByCustomerRes.Response.Data data) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the map picker's result code is handled; other results leave the detail address
        // unchanged.
        if (requestCode == IntentConstant.REQUEST_LOCATION_FROM_MAP && resultCode == IntentConstant.RESULT_LOCATION_FROM_MAP) {
            // The map screen returns its chosen location under "extra_location_item_bean".
            LocationItemBean locationItemBean = (LocationItemBean) data.getSerializableExtra("extra_location_item_bean");
            //前地址
            String frontAddress = locationItemBean.snippet;

            String addressContent = "";
            // With no snippet, only the door name is used; otherwise the snippet is followed by
            // the title with no separator, e.g. snippet "S" and title "T" give "ST".
            if (StringUtils.isEmpty(frontAddress)) {
                addressContent += locationItemBean.getSimpleDoorName();
            } else {
                addressContent += (frontAddress + locationItemBean.title);

            }
            // Setting the text fires the watcher, so a non-empty result also selects the save
            // button; the cursor then moves to the end.
            detailAddressEdit.setText(addressContent);
            detailAddressEdit.setSelection(StringUtils.isEmpty(addressContent) ? 0 : addressContent.length());

        }
    }


    @Override
    public void onBackPressed() {
        // Hides the keyboard before the screen closes.
        hideSoftInput();
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Runs on the main thread. Only the "addressQuery" title is handled: its content is cast to
     * the area data type, a placeholder county is cleared, and the region goes to the text, the
     * tags and the bean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        if (StringUtils.notNull(messageEvent)) {
            String title = messageEvent.getTitle();
            switch (title) {
                case "addressQuery":
                    QueryAddressRes.Response.DataBean.Datas addressData = (QueryAddressRes.Response.DataBean.Datas) messageEvent.getContent();
                    if ("暂不选择".equals(addressData.getCountyName())) {
                        //如果用户选择暂不选择，那么确定之后，只显示省市信息，区县为空
                        addressData.setCountyId("");
                        addressData.setCountyName("");
                    }
                    // Joined without separators, as in initData.
                    addressText.setText(addressData.getProvinceName() + addressData.getCityName() + addressData.getCountyName());
                    addressText.setTextColor(ContextCompat.getColor(activity, R.color.text_black_2));

                    setAddressTags(addressData.getProvinceName(), addressData.getProvinceId(),
                            addressData.getCityName(), addressData.getCityId(),
                            addressData.getCountyName(), addressData.getCountyId());

                    addressInfo.setProvinceName(addressData.getProvinceName());
                    addressInfo.setProvince(addressData.getProvinceId());
                    addressInfo.setCityName(addressData.getCityName());
                    addressInfo.setCity(addressData.getCityId());
                    addressInfo.setCountyName(addressData.getCountyName());
                    addressInfo.setCounty(addressData.getCountyId());
                    break;
            }
        }
    }
}
