/*
 * Lets the user edit the sender or receiver address of an express order and send the change to the
 * server. init reads the order (listBean), orderId and addressType from the launching intent, and
 * onCreate copies the matching sender or receiver region into provinceBean, cityBean and
 * countyBean before fillData shows it in the form. Those three beans are the shared region state:
 * the area picker dialog, EventBus "addressQuery" events and geocoding of the typed detail text
 * all overwrite them, and submitAddress sends them with the typed name, phone and detail. On
 * success the callback hands the saved values back to the caller with result code 1 for a sender
 * address or 2 otherwise, then finishes.
 */
package com.prisalin.agentapp2.function.takeexpress.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.ui.LocationFromMapActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.takeexpress.net.ChangeAddressReq;
import com.prisalin.agentapp2.function.takeexpress.net.ChangeAddressRes;
import com.prisalin.agentapp2.function.takeexpress.net.GetTakeExpressListRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.agentapp2.AddressPickerDialog;
import com.prisalin.agentapp2.ToastUtils;
import io.reactivex.rxjava3.core.Observable;
import com.prisalin.modulemarketbase.http.BaseObserver;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.function.mine.activity.map.LocationItemBean;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.InputUtils;
import com.prisalin.agentapp2.send.net.AreaNewRes;
import com.prisalin.agentapp2.send.net.QueryAddressRes;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.constant.IntentConstant;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for editing one address of an order; the click handler serves both the area label and the
 * save button.
 */
public class ChangeAddressActivity extends BaseActivity implements View.OnClickListener {

    private TextView locationView;
    private EditText nameEdit, phoneEdit, detailEdit;
    private Button saveButton;
    private GetTakeExpressListRes.Response.ListBean listBean;//订单详情类
    private String provinceName, cityName, countyName, provinceId = "", cityId = "", countyId = "";
    private String orderId, addressId, receiverName, receiverPhone, detailAddress;
    /**
     * Overwritten in init by the "addressType" intent extra, so this default only matters before
     * init runs; a missing extra leaves it null.
     */
    private String addressType = "0";//地址类型，0寄件人地址，1收件人地址
    private String orderType;//订单类型
    /**
     * Constant compared against addressType: equal means a sender address; anything else, null
     * included, takes the receiver path.
     */
    private String addressTypes = "0";
    /**
     * Region beans start empty and are mutated in place by several paths, so the label and the
     * submitted data always read the latest writer's values.
     */
    private AreaNewRes.Response.DataBean provinceBean = new AreaNewRes.Response.DataBean();
    private AreaNewRes.Response.DataBean cityBean = new AreaNewRes.Response.DataBean();
    private AreaNewRes.Response.DataBean countyBean = new AreaNewRes.Response.DataBean();
    private CompositeDisposable searchDisposables;//延迟查询操作 做防抖处理

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_change_address);
        // Registration is paired with the unregister call in onDestroy; onEvent only receives
        // events between the two.
        EventBus.getDefault().register(this);

        searchDisposables = new CompositeDisposable();

        //基本数据接收
        listBean = (GetTakeExpressListRes.Response.ListBean) getIntent().getSerializableExtra("address");
        orderId = getIntent().getStringExtra("orderId");
        addressId = getIntent().getStringExtra("addressId");
        // If the extra is absent this becomes null, and every addressTypes.equals(addressType)
        // check then evaluates false, selecting receiver behaviour.
        addressType = getIntent().getStringExtra("addressType");
        orderType = getIntent().getStringExtra("orderType");
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
    }

    @Override
    protected void initData() {
        super.initData();
        nameEdit = findViewById(R.id.et_address_name);
        phoneEdit = findViewById(R.id.et_address_phone);
        locationView = findViewById(R.id.et_address_location);
        detailEdit = findViewById(R.id.et_address_detail);
        saveButton = findViewById(R.id.btn_save);

        locationView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // Phone editing is disabled only for a sender address ("0"); receiver addresses, and a
        // null type, keep the phone field editable.
        phoneEdit.setEnabled(!addressTypes.equals(addressType));
        // Besides blocking emoji, the name field cannot exceed 10 characters, which matches the
        // upper bound checked later by InputUtils.isValidName.
        nameEdit.setFilters(new InputFilter[]{InputUtils.createEmojiFilter(), new InputFilter.LengthFilter(10)});
    }

    /**
     * 界面点击事件
     * @param v 点击按钮view
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.et_address_location://选择地区
                AddressPickerDialog picker = new AddressPickerDialog();
                Bundle bundle = new Bundle();
                // The dialog gets the whole order plus the address type.
                bundle.putSerializable("bundle_key_problem_type_list_bean", listBean);//订单详情数据
                bundle.putString("addressType", addressType);//地址类型，0寄件人地址，1收件人地址
                picker.showDialog(bundle, activity);
                picker.setAddresskListener(new AddressPickerDialog.AddressSelectedListener() {

                    @Override
                    public void onAddressSelected(AreaNewRes.Response.DataBean provinceBean, AreaNewRes.Response.DataBean cityBean, AreaNewRes.Response.DataBean countyBean) {
                        // Province and city references are replaced by the dialog's beans, so
                        // later in-place edits (for example by geocoding) change those objects.
                        ChangeAddressActivity.this.provinceBean = provinceBean;
                        ChangeAddressActivity.this.cityBean = cityBean;
                        //选择了暂不选择区，给区赋值为空
                        if (countyBean.getName().equals("暂不选择") || countyBean.getName().equals("")) {
                            ChangeAddressActivity.this.countyBean.setName("");
                            ChangeAddressActivity.this.countyBean.setId("");
                        } else {
                            ChangeAddressActivity.this.countyBean = countyBean;
                        }
                        // Builds the label by concatenation; a cleared county contributes "", and
                        // a null county name is also mapped to "" rather than the text "null".
                        locationView.setText(ChangeAddressActivity.this.provinceBean.getName() +
                                ChangeAddressActivity.this.cityBean.getName() +
                                (ChangeAddressActivity.this.countyBean.getName() == null ? "" : ChangeAddressActivity.this.countyBean.getName()));
                    }
                });
                break;
            case R.id.btn_save://点击保存按钮
                submitAddress();
                break;
            default:
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * 地址修改保存成功回调接口
     */
    private ResponseCallback2<ChangeAddressReq, ChangeAddressRes> responseCallback = new ResponseCallback2<ChangeAddressReq, ChangeAddressRes>(activity) {
        // Error and false-response paths defer entirely to ResponseCallback2's default handling.
        @Override
        public void onErrorMsg(ChangeAddressReq changeAddressReq) {
            super.onErrorMsg(changeAddressReq);
        }

        @Override
        public void onFalseMsg(ChangeAddressReq changeAddressReq, ChangeAddressRes response) {
            super.onFalseMsg(changeAddressReq, response);
        }

        @Override
        public void onTrueMsg(ChangeAddressReq changeAddressReq, ChangeAddressRes response) {
            // Success is reported only after three gates: a non-null body, isResult() true, and
            // code 0; each failing gate shows the server message, or a fallback text when it is
            // empty, and stops.
            ChangeAddressRes.Response resData = response.getBody();
            if (resData == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (!resData.isResult()) {
                ToastUtils.showToast(StringUtils.isEmpty(resData.getMessage()) ? "接口异常" : resData.getMessage());
                return;
            }

            if (resData.getCode() != 0) {
                ToastUtils.showToast(StringUtils.isEmpty(resData.getMessage()) ? "接口异常" : resData.getMessage());
                return;
            }
            ToastUtils.showToast(resData.getMessage());
            Intent intent = new Intent();
            // These values come from fields set in submitAddress and from the region beans, not
            // from the server response, so they reflect what was submitted.
            intent.putExtra("name", receiverName);
            intent.putExtra("phone", receiverPhone);
            intent.putExtra("province", provinceBean.getName());
            intent.putExtra("provinceId", provinceBean.getId());
            intent.putExtra("city", cityBean.getName());
            intent.putExtra("cityId", cityBean.getId());
            intent.putExtra("country", countyBean.getName());
            intent.putExtra("countryId", countyBean.getId());
            intent.putExtra("address", detailAddress);
            // Result code 1 tells the caller a sender address changed, 2 a receiver address.
            if (addressTypes.equals(addressType)) {
                setResult(1, intent);
            } else {
                setResult(2, intent);
            }
            // finish is posted with a 500 ms delay rather than called immediately after the toast.
            ToastUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }

            }, 500);
        }
    };

    /**
     * 输入数据合法性验证
     * @return boolean 表单是否验证通过
     */
    private boolean checkInput() {
        // Checks run in form order and stop at the first empty field with its own toast; trimming
        // makes whitespace-only input count as empty.
        String name = nameEdit.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            ToastUtils.showToast("请填写收货人姓名");
            return false;
        }
        String phone = phoneEdit.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToast("请填写联系电话");
            return false;
        }
        // This checks only that the region label is non-empty, not that the beans hold ids.
        String location = locationView.getText().toString().trim();
        if (StringUtils.isEmpty(location)) {
            ToastUtils.showToast("请选择门店地址");
            return false;
        }
        String detail = detailEdit.getText().toString().trim();
        if (StringUtils.isEmpty(detail)) {
            ToastUtils.showToast("请填写详细地址");
            return false;
        }
        return true;
    }

    /**
     * Relies on listBean (set in init) and the edit views (found in initData) being ready once
     * super.onCreate returns, since the branch below and fillData use both.
     */
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        // Example: addressType "0" copies the sender province, city and county ids and names; "1"
        // or null copies the receiver ones.
        if (addressTypes.equals(addressType)) {
            setLeftAndRightTitle(getResources().getString(R.string.collect_change_sender_address));
            provinceBean.setId(listBean.getSenderProvince());
            provinceBean.setName(listBean.getSenderProvinceName());

            cityBean.setId(listBean.getSenderCity());
            cityBean.setName(listBean.getSenderCityName());

            countyBean.setId(listBean.getSenderCounty());
            countyBean.setName(listBean.getSenderCountyName());
        } else {
            setLeftAndRightTitle(getResources().getString(R.string.collect_change_receiver_address));
            provinceBean.setId(listBean.getReceiverProvince());
            provinceBean.setName(listBean.getReceiverProvinceName());

            cityBean.setId(listBean.getReceiverCity());
            cityBean.setName(listBean.getReceiverCityName());

            countyBean.setId(listBean.getReceiverCounty());
            countyBean.setName(listBean.getReceiverCountyName());
        }
        fillData();
        ActivityInfo.endTraceActivity(getClass().getName());
    }


    /**
     * 对接收的上一级进行数据处理
     */
    private void fillData() {
        // The string copies here are separate from the beans; submitAddress and the success
        // callback use the beans.
        provinceName = provinceBean.getName();
        cityName = cityBean.getName();
        countyName = countyBean.getName();

        provinceId = provinceBean.getId();
        cityId = cityBean.getId();
        countyId = countyBean.getId();

        // Name, phone and detail are chosen by the same sender/receiver rule as the region in
        // onCreate.
        String name = addressTypes.equals(addressType) ? listBean.getSenderName() : listBean.getReceiverName();;
        nameEdit.setText(name);
        String phone = addressTypes.equals(addressType)? listBean.getSenderPhone() : listBean.getReceiverPhone();
        phoneEdit.setText(phone);
        // A null county name is dropped, so a province-and-city-only order shows just those two
        // names.
        String location = provinceName + cityName + (countyName == null ? "" : countyName);
        locationView.setText(location);
        String detail = addressTypes.equals(addressType) ? listBean.getSenderAddress() : listBean.getReceiverAddress();
        detailEdit.setText(detail);


        // The watcher is added after the initial setText above, so filling the form does not
        // itself schedule a geocode.
        detailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //由于用户可以选择省 市 不选择区的情况 所以要判断 countyBean是否为空
                if (countyBean == null || StringUtils.isEmpty(countyBean.getId()) || "暂不选择".equals(countyBean.getName())) {
                    scheduleGeocode(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The map icon opens the location picker; its result is handled in onActivityResult.
        findViewById(R.id.iv_sender_and_receiver_info_address_2).setOnClickListener(view -> openMapPicker(view));
    }

    /**
     * 打开地图选点类
     */
    @SensorsDataInstrumented
    private void openMapPicker(View view) {
        // The request code pairs with the result code in onActivityResult. Other result codes
        // are ignored.
        startActivityForResult(new Intent(this, LocationFromMapActivity.class), IntentConstant.REQUEST_LOCATION_FROM_MAP);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * 地理编码查询异步 ---延迟搜索
     * @param address 地址关键字
     */
    private void geocodeAddress(String address) {
        // A new GeocodeSearch and listener are created for each debounced query rather than being
        // reused.
        GeocodeSearch geocodeSearch;
        try {
            // A refused construction is rethrown unchecked, so the failure surfaces from the timer
            // callback instead of being ignored.
            geocodeSearch = new GeocodeSearch(this);
        } catch (AMapException e) {
            // the SDK refuses until its privacy terms are agreed to
            throw new IllegalStateException(e);
        }
        //地理编码监听，把查询到的地址信息返回
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                String district;

                // An empty or null result leaves countyBean and the label unchanged; the returned
                // status code i is not inspected.
                if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
                        && !geocodeResult.getGeocodeAddressList().isEmpty()) {
                    //获取第一个返回的地址
                    GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);

                    // Only the first match is used: its adcode becomes the county id and its
                    // district the county name, which also stops further geocoding from the
                    // watcher because the id is now non-empty.
                    String adCode = geocodeAddress.getAdcode();
                    district = geocodeAddress.getDistrict();
                    countyBean.setId(adCode);
                    countyBean.setName(district);
                    System.out.println("省市区====" + provinceBean.getName() + cityBean.getName() + countyBean.getName());
                    locationView.setText(provinceBean.getName() + cityBean.getName() + countyBean.getName());
                }
            }
        });
        // The query text prefixes the typed detail with the current province and city names, and
        // the city id is passed as the city argument. Example: province "P", city "C", typed "Road
        // 5" gives query "PCRoad 5".
        GeocodeQuery query = new GeocodeQuery(provinceBean.getName() + cityBean.getName() + address, cityBean.getId());
        geocodeSearch.getFromLocationNameAsyn(query);
    }


    /**
     * 提交地址
     */
    private void submitAddress() {
        // Emptiness is checked first; the format rules below assume non-empty trimmed values.
        if (!checkInput())
            return;
        //接收输入的发件人地址和收件人地址
        receiverName = nameEdit.getText().toString().trim();
        receiverPhone = phoneEdit.getText().toString().trim();
        detailAddress = detailEdit.getText().toString().trim();
        //姓名要求至少包含一个中文或英文字符，且长度为2~10个字符
        if (!InputUtils.isValidName(receiverName)) {
            ToastUtils.showToast("姓名要求至少包含一个中文或英文字符，且长度为2~10个字符");
            return;
        }
        if (!isValidPhone(receiverPhone)) {
            ToastUtils.showToast("请输入正确的号码");
            return;
        }
        // Length is counted in Java chars after trimming, so "A " trims to "A" and is rejected.
        if (detailAddress.length() < 2) {
            ToastUtils.showToast("详细地址最少输入两个字符");
            return;
        }
        // Sends the beans as they currently stand, including a county cleared to empty id and
        // name.
        TakeExpressManager.updateReceiveInfo(responseCallback, receiverName, receiverPhone, detailAddress, orderId, provinceBean, cityBean, countyBean, addressType);
    }


    /**
     * 延迟请求 用于做防抖
     * @param address 地址关键字
     */
    private void scheduleGeocode(String address) {
        // Clearing disposes the timer still pending in searchDisposables, so rapid keystrokes
        // restart the 700 ms wait and only text that stays unchanged for that long reaches
        // geocodeAddress.
        searchDisposables.clear();

        // Results are observed on the main thread because geocodeAddress touches the views'
        // listener setup and the label.
        Observable.timer(700, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Long>(searchDisposables) {
                    @Override
                    public void onNext(Long aLong) {
                        super.onNext(aLong);
                        geocodeAddress(address);
                    }
                });
    }

    /**
     * 验证手机号码
     * @param phoneNumber 传入的字符串号码
     * @return boolean true验证通过 false 验证未通过
     */
    public boolean isValidPhone(String phoneNumber) {

        // Empty input fails before any pattern is tried.
        if (StringUtils.isEmpty(phoneNumber))
            return false;
        // Patterns are compiled on each call; matches() requires the whole string to fit, not a
        // substring.
        Pattern patternPhone = Pattern.compile("^1\\d{10}$");
        // Landline: an area code (010, 02x or 0 plus three digits from 3–9), optional hyphen, 7–8
        // digits, then an optional extension of 1–4 digits preceded by a hyphen, a specific
        // character or nothing. Example: "010-12345678" matches.
        Pattern patternLandline = Pattern.compile("(010|02\\d|0[3-9]\\d{2})(\\-)?\\d{7,8}(([\\u8f6c]|(\\-)?)\\d{1,4})?");
        // Service number: a leading digit 1–9 followed by "00", then 3–4 digits and more digits
        // with optional hyphens. Example: "400-123-4567" matches as "400", "123", "4567".
        Pattern patternServicePhone = Pattern.compile("^[1-9]00-?\\d{3,4}-?\\d+$");

        Matcher matcher1 = patternPhone.matcher(phoneNumber);
        Matcher matcher2 = patternLandline.matcher(phoneNumber);
        Matcher matcher3 = patternServicePhone.matcher(phoneNumber);

        // Any one pattern is enough; "13800000000" passes as "1" followed by ten digits.
        return matcher1.matches() || matcher2.matches() || matcher3.matches();
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the default back handling closes the screen.
        hideSoftInput();
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Disposes any pending debounce timer so geocodeAddress cannot run after the activity is
        // destroyed.
        searchDisposables.clear();
        super.onDestroy();
    }
    /**
     * 选择地址
     * @param messageEvent 选择地址的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        // A null event is ignored.
        if (!StringUtils.notNull(messageEvent))
            return;
        String type = messageEvent.getTitle();
        switch (type) {
            case "addressQuery"://地址选择
                // The content is cast to the query-address type only for the "addressQuery" title;
                // other titles fall to default and are ignored.
                QueryAddressRes.Response.DataBean.Datas queryAddressData = (QueryAddressRes.Response.DataBean.Datas) messageEvent.getContent();
                provinceBean.setId(queryAddressData.getProvinceId());
                provinceBean.setName(queryAddressData.getProvinceName());

                cityBean.setId(queryAddressData.getCityId());
                cityBean.setName(queryAddressData.getCityName());
                // As with the picker dialog, "暂不选择" clears the county in place, which makes the
                // detail-text watcher geocode again.
                if ("暂不选择".equals(queryAddressData.getCountyName())) {
                    countyBean.setId("");
                    countyBean.setName("");
                } else {
                    countyBean.setId(queryAddressData.getCountyId());
                    countyBean.setName(queryAddressData.getCountyName());
                }
                // Unlike the dialog path, the county name is concatenated directly, so a null
                // county name would appear as "null" in the label.
                locationView.setText(provinceBean.getName() +
                        cityBean.getName() +
                        countyBean.getName());
                break;
            default:
                break;
        }
    }



    //地区选择及地图选点回调
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result code 13 together select this branch, which sets only the string name
        // and id fields and the label; provinceBean, cityBean and countyBean keep their values.
        if (13 == requestCode && 13 == resultCode) {
            provinceName = data.getStringExtra("extra_province_name");
            cityName = data.getStringExtra("extra_city_name");
            countyName = data.getStringExtra("extra_county_name");

            provinceId = data.getStringExtra("extra_province_code");
            cityId = data.getStringExtra("extra_city_code");
            countyId = data.getStringExtra("extra_county_code");

            locationView.setText(provinceName + cityName + countyName);
        } else if (requestCode == IntentConstant.REQUEST_LOCATION_FROM_MAP && resultCode == IntentConstant.RESULT_LOCATION_FROM_MAP) {
            LocationItemBean locationItemBean = (LocationItemBean) data.getSerializableExtra("extra_location_item_bean");
            // With an empty snippet the simple door name is used; otherwise snippet and title are
            // joined, snippet first.
            String detail = StringUtils.isEmpty(locationItemBean.snippet) ? locationItemBean.getSimpleDoorName() : locationItemBean.snippet + locationItemBean.title;
            // Setting this text fires the detail TextWatcher, so a map pick also schedules
            // geocoding while the county is unknown.
            detailEdit.setText(detail);
            // Places the cursor at the end of the new text, or at 0 when it is empty.
            detailEdit.setSelection(StringUtils.isEmpty(detail) ? 0 : detail.length());

        }
    }
}
