/*
 * Lets the user choose how pickup codes are formed, using eight radio buttons mapped to pickMode
 * values "0" through "7". initData wires the buttons, loads the user and calls readIntentExtras,
 * which reads an offline flag and checks the radio for the stored mode without closing the screen.
 * A click on a different mode either applies it locally when offline, or sends it to the server
 * through MineNetManager and waits for modifyCallback. Both paths end in selectPickMode with
 * finishSelf true, which checks the radio, saves the mode on the user and closes the screen.
 */
package com.prisalin.agentapp2.function.mine.activity.setting;

import android.view.View;
import android.widget.RadioButton;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.function.mine.net.ModifySettingReq;
import com.prisalin.agentapp2.function.mine.net.ModifySettingRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.BaseActivity;

/**
 * 取件码设置
 *
 */
public class PickCodeFormatActivity extends BaseActivity implements View.OnClickListener {

    private RadioButton numberRadio;
    private RadioButton orderRadio;
    private RadioButton phoneRadio;
    private RadioButton dateRadio;
    private RadioButton manualRadio;
    private RadioButton shelvesIncreaseRadio;
    private RadioButton letterShelvesIncreaseRadio;
    private RadioButton datePhoneRadio;
    /**
     * Compared against pickMode in onClick and overwritten and saved by selectPickMode.
     */
    private UserInfo userInfo;
    private String pickCodeModule;
    /**
     * Read from the "offline" intent extra, false by default; when true, a click applies the mode
     * at once without any network call.
     */
    private boolean offline;

    /**
     * One callback serves all eight options; the value to apply is read back from the request it
     * was given.
     */
    private ResponseCallback2 modifyCallback = new ResponseCallback2<ModifySettingReq, ModifySettingRes>(this) {

        @Override
        public void onFalseMsg(ModifySettingReq request, ModifySettingRes response) {
            super.onFalseMsg(request, response);
            ToastUtils.show(response.getMsg());
        }

        @Override
        public void onTrueMsg(ModifySettingReq request, ModifySettingRes response) {
            // A reply with no body is reported as an interface error and changes nothing.
            if(response.getBody() == null){
                ToastUtils.show("接口异常");
                return;
            }
            if(response.getBody().isResult()) {
                ToastUtils.show("设置成功");
                // Taking the value from the request keeps the option that was tapped, and the true
                // argument then closes the screen.
                selectPickMode(request.getData().getModelValue(),true);
            }else{
                ToastUtils.show("设置失败");
            }
        }
    };

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack(getResources().getString(R.string.pick_code_format));
    }

    @Override
    protected void initData() {
        super.initData();
        numberRadio = (RadioButton) findViewById(R.id.rb_into_number);
        orderRadio = (RadioButton) findViewById(R.id.rb_into_order);
        phoneRadio = (RadioButton) findViewById(R.id.rb_into_phone);
        dateRadio = (RadioButton) findViewById(R.id.rb_into_date);
        manualRadio = (RadioButton) findViewById(R.id.rb_into_manual);
        shelvesIncreaseRadio = findViewById(R.id.rb_shelves_increase);
        letterShelvesIncreaseRadio = findViewById(R.id.rb_letter_shelves_increase);
        datePhoneRadio = findViewById(R.id.rb_date_phone);
        numberRadio.setOnClickListener(this);
        orderRadio.setOnClickListener(this);
        phoneRadio.setOnClickListener(this);
        dateRadio.setOnClickListener(this);
        manualRadio.setOnClickListener(this);
        shelvesIncreaseRadio.setOnClickListener(this);
        letterShelvesIncreaseRadio.setOnClickListener(this);
        datePhoneRadio.setOnClickListener(this);

        // userInfo has to be set before readIntentExtras runs, because selectPickMode writes the
        // mode into it.
        userInfo = UserManager.getUser();
        readIntentExtras();

    }

    @Override
    protected void init() {
        super.init();

        setContentView(R.layout.activity_pickcode_format);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        // Every case follows the same pattern: return early if the mode is already stored, apply
        // it locally if offline, or else send the request. Each early return closes the click
        // tracking itself.
        switch (v.getId()) {
            case R.id.rb_into_number:
                if (StringUtils.isEqual("0", userInfo.pickMode)) {
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (offline) {
                    // When offline, the value is taken from a request object built from the user
                    // id, key and value, and the screen closes without contacting the server.
                    selectPickMode(new ModifySettingReq.ModifySettingRequest(UserManager.getUser().userId, "pickMode", "0").getModelValue(),true);
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                MineNetManager.setModifySetting(modifyCallback, "pickMode", "0");
                break;
            case R.id.rb_into_order:
                if (StringUtils.isEqual("1", userInfo.pickMode)) {
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (offline) {
                    selectPickMode(new ModifySettingReq.ModifySettingRequest(UserManager.getUser().userId, "pickMode", "1").getModelValue(),true);
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                MineNetManager.setModifySetting(modifyCallback, "pickMode", "1");
                break;
            case R.id.rb_into_phone:
                if (StringUtils.isEqual("3", userInfo.pickMode)) {
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // This option shows its warning toast before either path runs, so the user sees it
                // even when offline.
                ToastUtils.show("非示例申通的淘系订单无法使用，请谨慎选择!");
                if (offline) {
                    selectPickMode(new ModifySettingReq.ModifySettingRequest(UserManager.getUser().userId, "pickMode", "3").getModelValue(),true);
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                MineNetManager.setModifySetting(modifyCallback, "pickMode", "3");
                break;
            case R.id.rb_into_date:
                if (StringUtils.isEqual("4", userInfo.pickMode)) {
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (offline) {
                    selectPickMode(new ModifySettingReq.ModifySettingRequest(UserManager.getUser().userId, "pickMode", "4").getModelValue(),true);
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                MineNetManager.setModifySetting(modifyCallback, "pickMode", "4");
                break;
            // The manual option uses "2" while the date option uses "4", so the values do not
            // follow the order of the cases here.
            case R.id.rb_into_manual:
                if (StringUtils.isEqual("2", userInfo.pickMode)) {
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (offline) {
                    selectPickMode(new ModifySettingReq.ModifySettingRequest(UserManager.getUser().userId, "pickMode", "2").getModelValue(),true);
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                MineNetManager.setModifySetting(modifyCallback, "pickMode", "2");
                break;
            // The two shelf-increase options and the date-plus-phone option take "5", "6" and "7".
            case R.id.rb_shelves_increase:
                if (StringUtils.isEqual("5",userInfo.pickMode)) {
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (offline) {
                    selectPickMode(new ModifySettingReq.ModifySettingRequest(UserManager.getUser().userId, "pickMode", "5").getModelValue(),true);
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                MineNetManager.setModifySetting(modifyCallback, "pickMode", "5");
                break;
            case R.id.rb_letter_shelves_increase:
                if (StringUtils.isEqual("6",userInfo.pickMode)) {
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (offline) {
                    selectPickMode(new ModifySettingReq.ModifySettingRequest(UserManager.getUser().userId, "pickMode", "6").getModelValue(),true);
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                MineNetManager.setModifySetting(modifyCallback, "pickMode", "6");
                break;
            case R.id.rb_date_phone:
                if (StringUtils.isEqual("7",userInfo.pickMode)) {
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (offline) {
                    selectPickMode(new ModifySettingReq.ModifySettingRequest(UserManager.getUser().userId, "pickMode", "7").getModelValue(),true);
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                MineNetManager.setModifySetting(modifyCallback, "pickMode", "7");
                break;
            default:
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void selectPickMode(String selectedModelValue, boolean finishSelf) {
        // A null value throws, as any switch on a String does; an unmatched value checks no radio
        // but is still stored below.
        switch (selectedModelValue) {
            case "1":
                orderRadio.setChecked(true);
                break;
            case "3":
                phoneRadio.setChecked(true);
                break;
            case "4":
                dateRadio.setChecked(true);
                break;
            case "2":
                manualRadio.setChecked(true);
                break;
            case "5":
                shelvesIncreaseRadio.setChecked(true);
                break;
            case "6":
                letterShelvesIncreaseRadio.setChecked(true);
                break;
            case "0":
                numberRadio.setChecked(true);
                break;
            case "7":
                datePhoneRadio.setChecked(true);
                break;
        }
        // The mode is saved for both callers, the first display and a confirmed or offline change.
        userInfo.pickMode = selectedModelValue;
        UserManager.getInstance().saveUser(userInfo);
        // Only a confirmed or offline change passes true; the first display passes false so the
        // screen stays open.
        if(finishSelf)finish();
    }

    private void readIntentExtras(){
        // Without an intent, the offline flag stays false and no radio is checked at start.
        if(getIntent() == null) return;
        pickCodeModule = getIntent().getStringExtra("pick_code_module");
        offline = getIntent().getBooleanExtra("offline",false);
        // Reads the user again from UserManager rather than using the userInfo field, then marks
        // its mode without closing the screen.
        selectPickMode(UserManager.getUser().pickMode,false);
    }

}
