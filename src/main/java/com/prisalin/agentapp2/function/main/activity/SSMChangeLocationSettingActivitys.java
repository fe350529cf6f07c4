/*
 * Edits the shelf number and pick code of one shipment, then submits a move request. The shipment
 * arrives serialized in the "shipInfo" extra in init(). onResume splits its stored pick code into
 * the shelf prefix and the remainder, prefills both fields with them and records them as the
 * originals. On submit, the click handler rejects an empty or unchanged code, asks
 * PickCodeRepeatChecker about shelf plus code joined together, and only its onOpen callback leads
 * to submitMovePack, which builds the request from the fields and shipInfo. movePackCallback plays
 * result sounds and shows toasts; on success it sets result 101 and finishes.
 */
package com.prisalin.agentapp2.function.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.agentapp2.ErrorCodeHandler;
import com.prisalin.agentapp2.KeyboardUtils;
import com.prisalin.agentapp2.PickCodeRepeatChecker;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StatusListener;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.in_warehouse.net.GetCustomerTypeReq;
import com.prisalin.agentapp2.function.in_warehouse.net.GetCustomerTypeRes;
import com.prisalin.agentapp2.function.main.net.GetShipInfoByShipIdRes;
import com.prisalin.agentapp2.function.main.net.MovePackReq;
import com.prisalin.agentapp2.function.main.net.MovePackRes;
import com.prisalin.agentapp2.function.main.net.manager.ChangeLocationManager;
import com.prisalin.agentapp2.templatemodel.ui.NoticeTemplateKotlinActivity;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改取件码
 */

public class SSMChangeLocationSettingActivitys extends BaseActivity implements View.OnClickListener {
    /**
     * Set to null on a false reply, and after any reply body that ErrorCodeHandler does not
     * consume.
     */
    private String pendingMove;
    private final int pageFlag = 0;
    private EditText pickCodeEdit;
    private String[] expressCompanies;

    private DeviceType userType = DeviceType.getType();
    /**
     * 运单详情：详情数据
     */
    private GetShipInfoByShipIdRes.Response.DataBean shipInfo;
    /**
     * Shelf number field. Its text watcher keeps only A–Z, 0–9 and '-'.
     */
    private EditText shelvesNoEdit;

    private TextView hintView;
    private TextView smsTemplateView;

    private UserInfo userInfo;
    private EditText pieceCodeEdit;

    /**
     * Shelf and pick-code values as loaded from shipInfo in onResume. Submit is refused while both
     * fields still equal them.
     */
    String originalShelvesNo;
    String originalPickCode;

    /**
     * A true result proceeds to submitMovePack, and so does a false result with any code other
     * than 406. Only code 406 plays the repeat sound and shows the duplicate toast.
     */
    private ResponseCallback2 checkCodeCallback = new ResponseCallback2<GetCustomerTypeReq, GetCustomerTypeRes>(this) {
        @Override
        public void onTrueMsg(GetCustomerTypeReq request, GetCustomerTypeRes response) {
            GetCustomerTypeRes.Response res = response.getBody();
            if (null == res) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (res.isResult()) {
                submitMovePack();
                return;
            } else {
                if (res.getCode() != 406) {
                    submitMovePack();
                    return;
                }
            }
            //pickCode在系统中已存在
            playSound("multiple_pick_code");
            ToastUtils.showToast("取件码重复");
        }
    };

    private void clearPieceCode() {
        // The null check makes this a no-op if the field was never bound.
        if (pieceCodeEdit == null) {
            return;
        }
        pieceCodeEdit.setText("");
    }

    private ResponseCallback2 movePackCallback = new ResponseCallback2<MovePackReq, MovePackRes>(this) {
        @Override
        public void onErrorMsg(MovePackReq request) {
            // On a transport error, the base callback handles it first and then only the failure
            // sound plays.
            super.onErrorMsg(request);
            playSound("entry_fail");
        }

        @Override
        public void onFalseMsg(MovePackReq request, MovePackRes response) {
            super.onFalseMsg(request, response);
            pendingMove = null;
            playSound("entry_fail");
        }

        @Override
        public void onTrueMsg(MovePackReq request, MovePackRes response) {
            MovePackRes.Response res = response.getBody();
            if (null == res) {
                playSound("entry_fail");
                ToastUtils.showToast("暂无数据");
                return;
            }

            // When ErrorCodeHandler reports the code as handled, this returns before pendingMove
            // is cleared and before any sound or toast.
            if (ErrorCodeHandler.handle(res.getCode(), activity)) {
                return;
            }

            pendingMove = null;
            // The server message, or a fallback text when it is empty, is shown on both success
            // and failure.
            ToastUtils.showToast(StringUtils.isEmpty(res.getMessage()) ? "接口异常" : res.getMessage());

            // Success needs both code 0 and a true result. For example, code 0 with a false result
            // falls through to the failure sound and the screen stays open.
            if (res.getCode() == 0 && res.isResult()) {
                clearPieceCode();
                playSound("entry_success");
                setResult(101);
                finish();
                return;
            }
            playSound("entry_fail");
        }
    };

    /**
     * 提交移库
     */
    private void submitMovePack() {
        // The pick code sent is the trimmed shelf number followed by the trimmed field code. For
        // example, shelf "A1-" and code "123" give "A1-123". The shelf number is also sent on its
        // own.
        String pickCode = pickCodeEdit.getText().toString().trim();
        String company = shipInfo.getCompany();
        String shelvesNo = StringUtils.isEmpty(shelvesNoEdit.getText().toString().trim()) ? "" : shelvesNoEdit.getText().toString().trim();
        pickCode = shelvesNo + pickCode;
        // getReceName feeds cellphone and getRecePhone feeds cellphoneLast. The positional order
        // of the movePack arguments below must be kept.
        String cellphone = shipInfo.getReceName();
        String cellphoneLast = shipInfo.getRecePhone();
        String idx = shipInfo.getIdx();
        String ydUserId = shipInfo.getYdUserId();
        String kdyId = shipInfo.getKdyId();
        String bizCode = shipInfo.getShipId();
        int deliverType = shipInfo.getDeliverType();
        ChangeLocationManager.movePack(movePackCallback, company, pickCode, shelvesNo, cellphoneLast, bizCode, cellphone, idx, ydUserId, kdyId, deliverType);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        this.setImmersiveActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle("移库设置");
    }

    @Override
    protected void initData() {
        super.initData();
        pieceCodeEdit = findViewById(R.id.et_piece_code);
        smsTemplateView = findViewById(R.id.tv_sms_template);
        /**
         * 取件码编辑框
         */
        pickCodeEdit = findViewById(R.id.et_code);
        /**
         * 货架号编辑框
         */
        shelvesNoEdit = findViewById(R.id.et_shelves_no);
        // Shown in onResume only when the shipment's deliverType is 2.
        hintView = findViewById(R.id.tv_hint);
        Button submitBtn = findViewById(R.id.btn_template_submit);
        submitBtn.setOnClickListener(this);
        smsTemplateView.setOnClickListener(this);

        shelvesNoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removes each character outside A–Z, 0–9 and '-' and then trims, so lowercase
                // letters are dropped rather than upper-cased: "a1-B2" becomes "1-B2". setText
                // re-enters this watcher, but the cleaned text matches itself, so the second pass
                // changes nothing.
                String shelvesNo = shelvesNoEdit.getText().toString();
                Pattern pattern = Pattern.compile("[^A-Z0-9-]");
                Matcher matcher = pattern.matcher(shelvesNo);
                String otherStr = matcher.replaceAll("").trim();
                if (!shelvesNo.equals(otherStr)) {
                    shelvesNoEdit.setText(otherStr);
                    shelvesNoEdit.setSelection(otherStr.length());
                }
                // Tests the text before cleanup. If the cleanup empties the field, the re-entrant
                // call sees the empty text and shows the tip. Setting an empty shelf in onResume
                // shows it too.
                if (StringUtils.isEmpty(shelvesNo)) {
                    ToastUtils.showToast(ToastUtils.getString(R.string.input_shelf_number_tip));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        /**
         * 将输入法限制为数字键盘
         */
        pickCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        /**
         * 限制最大输入的字数
         */
        pickCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});

    }

    @Override
    protected void init() {
        super.init();
        userInfo = UserManager.getUser();
        this.setContentView(R.layout.ssm_activity_change_location_setting);
        // onResume and submitMovePack dereference shipInfo without a null check, so the extra must
        // be present.
        shipInfo = (GetShipInfoByShipIdRes.Response.DataBean) getIntent().getSerializableExtra("shipInfo");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 0 with returned data. A returned "express" name found in
        // expressCompanies returns quietly without storing the index; any other name shows an
        // error toast.
        if (requestCode == 0 && data != null) {
            List companyList = Arrays.asList(expressCompanies);
            int index = companyList.indexOf(data.getStringExtra("express"));
            if (index >= 0 && index <= companyList.size() - 1) {
                return;
            }
            ToastUtils.showToast("快递公司获取错误，请重试！");
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_template_submit:
                // An empty code stops with a toast. Each early return repeats the tracking end
                // calls because the ones at the bottom are skipped.
                String pickCode = pickCodeEdit.getText().toString().trim();
                if (StringUtils.isEmpty(pickCode)) {
                    ToastUtils.showToast(this.getString(R.string.please_input_pickcode_number));
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The shelf value is trimmed, the same way submitMovePack trims it. For example,
                // if onResume loaded shelf "A1" and code "123" and neither changed, the next check
                // refuses the submit.
                String shelvesNo = StringUtils.isEmpty(shelvesNoEdit.getText().toString().trim()) ? "" : shelvesNoEdit.getText().toString().trim();
                //恢复为原始的货位号
                if (StringUtils.isEqual(shelvesNo, originalShelvesNo) && StringUtils.isEqual(originalPickCode, pickCode)) {
                    ToastUtils.showToast("请修改取件码后再确认移库");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The joined value, for example "A1" + "123" = "A1123", is what the checker tests.
                // The raw field code is passed separately along with the fixed arguments "2", "3"
                // and true.
                pickCode = shelvesNo + pickCode;

                PickCodeRepeatChecker.getInstance().checkPickCodeRepeat(activity, pickCode, shelvesNo, "2", pickCodeEdit.getText().toString().trim(), "3", true, new StatusListener() {
                    @Override
                    public void onOpen() {
                        // The checker's onOpen is the only path from this button that reaches
                        // submitMovePack. onPause reports a duplicate with a sound and a toast
                        // instead.
                        submitMovePack();
                    }

                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onPause() {
                        playSound("multiple_pick_code");
                        ToastUtils.showToast("取件码重复");
                    }

                    @Override
                    public void onResume() {

                    }

                    @Override
                    public void onMessage(String key, String shelvesNo) {
                        // Writes the checker's second argument into the pick-code field and puts
                        // the cursor at its end, or at 0 when it is empty.
                        pickCodeEdit.setText(shelvesNo);
                        pickCodeEdit.setSelection(StringUtils.isEmpty(shelvesNo) ? 0 : shelvesNo.length());
                    }
                });
                break;
            case R.id.tv_sms_template:
                NoticeTemplateKotlinActivity.startActivity(this);
                break;

            // The right-hand action-bar view hides the keyboard and closes without setting a
            // result.
            case R.id.iv_right:
                KeyboardUtils.hideKeyboard(this.activity.getWindow());
                finish();
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        KeyboardUtils.hideKeyboard(this.activity.getWindow());
        // Runs on each resume, so coming back to this screen refills both fields from shipInfo and
        // discards unsaved edits. The stored pick code is the shelf prefix plus the remainder:
        // field1 "A1" with pick code "A1123" gives originalPickCode "123". With no shelf, the
        // whole pick code is used.
        originalShelvesNo = shipInfo.getField1();
        originalPickCode = "";
        if (!StringUtils.isEmpty(originalShelvesNo))
            originalPickCode = shipInfo.getPickCode().substring(originalShelvesNo.length());
        else
            originalPickCode = shipInfo.getPickCode();
        pickCodeEdit.setText(originalPickCode);
        shelvesNoEdit.setText(originalShelvesNo);
        // Only deliverType 2 shows the hint. Any other value hides it, so the state is reset on
        // every resume.
        if (2 == shipInfo.getDeliverType()) {
            hintView.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.GONE);
        }
        ActivityInfo.endResumeTrace(getClass().getName());
    }
}
