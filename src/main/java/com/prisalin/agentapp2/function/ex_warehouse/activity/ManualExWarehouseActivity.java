/*
 * Lets a user sign out a parcel by hand by typing a waybill number, an optional phone and a pickup
 * number, and choosing a courier company through ExpressCompanyActivity. Submitting validates the
 * inputs locally and then sends the waybill and courier code to a check request. Only a successful
 * check triggers the actual sign request, which is answered through a second callback. Both
 * callbacks share state with the form: checkedNo holds the waybill that was checked, and
 * expressCode holds the code of the last chosen company.
 */
package com.prisalin.agentapp2.function.ex_warehouse.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.PasswordValidator;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanCheckReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanCheckRes;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanRes;
import com.prisalin.agentapp2.function.ex_warehouse.net.manager.SignNetManager;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.Arrays;

public class ManualExWarehouseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The request code for the company picker, and the only request code that onActivityResult
     * handles.
     */
    private final int defaultCode = 0;
    private TextView expressView;
    private EditText noEditText;
    private EditText phoneEditText;
    private EditText takeNumberEditText;

    /**
     * expressCodes and companyNames are parallel arrays in which a company's code sits at the same
     * index as its name, and onActivityResult relies on that alignment.
     */
    private String[] expressCodes;
    private String[] companyNames;

    private String expressCode;
    private int selectedIndex;
    private String checkedNo;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack(getResources().getString(R.string.manual_scan));
    }

    @Override
    protected void initData() {
        super.initData();
        expressView = findViewById(R.id.tv_express);
        noEditText = findViewById(R.id.et_no);
        phoneEditText = findViewById(R.id.et_phone);
        takeNumberEditText = findViewById(R.id.et_take_number);
        ((Button) findViewById(R.id.btn_true)).setOnClickListener(this);
        expressView.setOnClickListener(this);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_manual_scan);
        expressCodes = getResources().getStringArray(R.array.express);
        companyNames = getResources().getStringArray(R.array.company);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A back press from the picker returns no Intent, so when data is null the current choice
        // is left untouched.
        if (requestCode == defaultCode && data != null) {
            // Maps the returned name back to its index. A name missing from companyNames gives -1,
            // which is stored in selectedIndex while expressCode and the label keep their previous
            // values.
            selectedIndex = Arrays.asList(companyNames).indexOf(data.getStringExtra("express"));
            if (selectedIndex < 0) {
                ToastUtils.showToast("快递公司获取错误，请重试！");
                return;
            } else {
                // For example, a name at index 2 of companyNames selects expressCodes[2] and shows
                // that name on the label.
                expressCode = expressCodes[selectedIndex];
                expressView.setText(companyNames[selectedIndex]);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.btn_true) {
            checkAndShip();
        } else if (id == R.id.tv_express) {
            Intent intent = new Intent(activity, ExpressCompanyActivity.class);
            startActivityForResult(intent, defaultCode);
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    /**
     * The checks run in a fixed order and stop at the first failure with a toast: waybill present,
     * phone valid if one was typed, company label not empty, then waybill format. For example,
     * with an empty waybill and a bad phone only the waybill hint shows, and only when every check
     * passes is the request sent.
     */
    private void checkAndShip() {
        String no = noEditText.getText().toString().trim();
        String takeNumber = takeNumberEditText.getText().toString().trim();
        String phone = phoneEditText.getText().toString().trim();
        if (StringUtils.isEmpty(no)) {
            ToastUtils.showToast(getResources().getString(R.string.manual_hint_no));
            return;
        }
        // An empty phone is allowed, and only a typed phone must pass isPhoneValid. Whether a
        // company was chosen is judged by the label text, not by expressCode.
        if (!TextUtils.isEmpty(phone) && !PasswordValidator.isPhoneValid(phone, false)) {
            ToastUtils.showToast("手机号错误");
            return;
        } else if (StringUtils.isEmpty(expressView.getText().toString())) {
            ToastUtils.showToast(getResources().getString(R.string.manual_hint_express));
            return;
        } else if (!PasswordValidator.isWaybillValid(no)) {
            ToastUtils.showToast("请输入正确的运单号");
            return;
        }

        checkedNo = no;
        SignNetManager.signShipCheck(shipCheckCallback, expressCode, no);
    }

    /**
     * Shows msg in a dialog that closes through the close icon, the back key or a touch outside.
     * An empty or null msg shows nothing.
     */
    private void showErrorDialog(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        final Dialog dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_sign_scan, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView mTv = view.findViewById(R.id.tv_msg);
        ImageView mIv = view.findViewById(R.id.iv_close);
        mTv.setText(msg);
        mIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ManualExWarehouseActivity.class);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.show();
    }

    /**
     * 运单检测响应
     */
    ResponseCallback2<SignScanCheckReq, SignScanCheckRes> shipCheckCallback = new ResponseCallback2<SignScanCheckReq, SignScanCheckRes>(this) {

        // Failure path without a response object, where the base handling runs and then the
        // entry_fail cue plays.
        @Override
        public void onErrorMsg(SignScanCheckReq request) {
            super.onErrorMsg(request);
            playSoundOrVibrate("entry_fail");
        }

        // Adds a toast of response.getMsg() on top of the base handling and plays the same failure
        // cue.
        @Override
        public void onFalseMsg(SignScanCheckReq request, SignScanCheckRes response) {
            super.onFalseMsg(request, response);
            ToastUtils.showToast(response.getMsg());
            playSoundOrVibrate("entry_fail");
        }

        // The sign request is sent only from here, and only when the body exists and its result is
        // true.
        @Override
        public void onTrueMsg(SignScanCheckReq request, SignScanCheckRes response) {
            SignScanCheckRes.Response res = response.getBody();
            if (res == null) {
                ToastUtils.showToast("暂无数据");
                playSoundOrVibrate("entry_fail");
                return;
            }
            if (!res.isResult()) {
                // Codes 104, -7 and -8 each play a cue with no toast, with -7 and -8 sharing one.
                // Any other code plays the failure cue and toasts the server message, or a fixed
                // fallback when that message is empty.
                if (res.getCode() == 104) {
                    playSoundOrVibrate("not_go_to");
                } else if (res.getCode() == -7) {
                    playSoundOrVibrate("has_out_of");
                } else if (res.getCode() == -8) {
                    playSoundOrVibrate("has_out_of");
                } else {
                    playSoundOrVibrate("entry_fail");
                    ToastUtils.showToast(StringUtils.isEmpty(res.getMessage()) ? "接口异常" : res.getMessage());
                }
                return;
            }
            // Code 32 on a true result only adds a toast showing the payment amount from the data,
            // and signing still goes ahead.
            if (res.getCode() == 32) {
                ToastUtils.showToast("德邦特殊件!¥" + res.getData().getDbSpecial().getTotalPayment());
            }

            // The waybill is the one sent to the check. The other fields are read again at
            // response time, so edits made to them while the check was running are what get signed.
            String no = checkedNo;
            String takeNumber = takeNumberEditText.getText().toString().trim();
            String phone = phoneEditText.getText().toString().trim();
            // The retry flag from the check's data is passed through unchanged as the first
            // argument of the sign request.
            String retryArriveFlag = res.getData().getRetryArriveFlag();

            SignNetManager.signScanRequest(retryArriveFlag, scanCallback, expressCode, takeNumber, phone, no, "", "", "", null);

        }
    };

    /**
     * 签收扫描响应
     */
    ResponseCallback2<SignScanReq, SignScanRes> scanCallback = new ResponseCallback2<SignScanReq, SignScanRes>(this) {

        // Code 603 counts as signed, so it clears the form and then shows the server message in a
        // dialog. Other false results only toast, which leaves the form filled for another try.
        @Override
        public void onTrueMsg(SignScanReq request, SignScanRes response) {
            SignScanRes.Response res = response.getBody();
            if (res == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (!res.isResult()) {
                if (res.getCode() == 603) {
                    onSignSuccess();
                    showErrorDialog(res.getMessage());
                } else {
                    ToastUtils.showToast(StringUtils.isEmpty(res.getMessage()) ? "接口异常" : res.getMessage());
                }
                return;
            }
            onSignSuccess();
        }
    };

    /**
     * Clears every input and the company label and restores the label's hint. expressCode keeps
     * its value, but because checkAndShip tests the label text, the next submit still needs a new
     * company pick.
     */
    private void onSignSuccess() {
        ToastUtils.showToast("签收成功");
        noEditText.setText("");
        phoneEditText.setText("");
        takeNumberEditText.setText("");
        expressView.setText("");
        expressView.setHint("请选择快递公司");
    }


}
