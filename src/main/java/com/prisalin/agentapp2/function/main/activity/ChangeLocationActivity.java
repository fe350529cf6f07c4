/*
 * Drives a package-move screen. A waybill number arrives from a scan, from typing (lookup fires
 * when the field loses focus), or is re-queried after a new company is picked. Each lookup sends
 * the waybill and the selected company code, then fills the phone, name, pickup code and company
 * label from the reply. Phone and name are shown masked, while the full number is kept in
 * currentPhone. On submit, the inputs are validated and sent to movePack together with idx,
 * ydUserId and kdyId from the last lookup. mCompanys and mExpress are parallel arrays: the same
 * index gives a company's display name and its code.
 */
package com.prisalin.agentapp2.function.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.modulemarketcommon.scan.BaseZBarHalfScanCurrentActivity;
import com.example.modulemarketcommon.scan.camera.CaptureActivity;
import com.example.modulemarketcommon.widget.ClearEditText;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.ex_warehouse.activity.ExpressCompanyActivity;
import com.prisalin.agentapp2.function.in_warehouse.net.manager.ToPieceNetNewManager;
import com.prisalin.agentapp2.function.main.net.GetShipInfoByShipIdReq;
import com.prisalin.agentapp2.function.main.net.GetShipInfoByShipIdRes;
import com.prisalin.agentapp2.function.main.net.MovePackReq;
import com.prisalin.agentapp2.function.main.net.MovePackRes;
import com.prisalin.agentapp2.function.main.net.manager.ChangeLocationManager;
import com.prisalin.agentapp2.function.sendsms.activity.MsgTemplateListActivity;
import com.prisalin.agentapp2.function.sendsms.net.GetCurrentTemplateReq;
import com.prisalin.agentapp2.function.sendsms.net.GetCurrentTemplateRes;
import com.prisalin.agentapp2.function.sendsms.net.manager.SendSmsNewNetManager;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.CheckHelper;
import com.prisalin.modulemarketbase.utils.CheckUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 用途：包裹转运
 */
public class ChangeLocationActivity extends BaseZBarHalfScanCurrentActivity implements View.OnClickListener {

    /**
     * 运单号
     */
    private ClearEditText et_ship_no;
    /**
     * 手机号
     */
    private EditText et_phone;
    /**
     * 姓名
     */
    private EditText et_name;
    /**
     * 取件码
     */
    private EditText et_piece_code;
    /**
     * 快递公司
     */
    private TextView tv_express;
    /**
     * 短信模板
     */
    private TextView tv_sms_template;

    /**
     * 扫描
     */
    private ImageView iv_scan;
    /**
     * string数组 快递公司中文名称
     */
    private String[] mCompanys;
    /**
     * string数组 快递公司英文名称
     */
    private String[] mExpress;
    /**
     * 已选中的拼音名
     */
    private String mCompany;
    /**
     * 上一个扫描的运单号
     */
    private String lastScanShip;
    /**
     * 上次扫描时间
     */
    private long lastScanTime;
    /**
     * Request code for the company picker; onActivityResult acts only on results carrying this
     * code.
     */
    private final int EXPRESS = 0;
    /**
     * 用户信息
     */
    private UserInfo userInfo;
    /**
     * 当前手机号
     */
    private String currentPhone;
    /**
     * Set by each successful lookup and sent with movePack along with idx; cleared when a new
     * lookup starts.
     */
    private String ydUserId;
    /**
     * Filled from the same lookup as ydUserId and sent beside it; it is cleared at the same
     * points.
     */
    private String kdyId;
    /**
     * 运单信息
     */
    private GetShipInfoByShipIdRes.Response.DataBean dataBean;
    /**
     * 运单信息中的idx
     */
    private String idx;
    /**
     * Read once when the activity is built. Compared against Mobile and M7 to decide camera
     * restart after a scan, the scan interval limit and the repeat prompt.
     */
    private DeviceType deviceType = DeviceType.getType();

    @Override
    protected void init() {
        super.init();
        // This snapshot is what showRequestByMovePackMode reads; the scan-mode checks instead call
        // SPManager.getUser() each time.
        userInfo = SPManager.getUser();
        setResultContentView(R.layout.activity_change_location);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBar(R.layout.common_top_bar);//--top bar layout
        setTopTitleAndLeft("包裹移库");
    }

    @Override
    protected void initView() {
        super.initView();
        et_ship_no = (ClearEditText) this.findViewById(R.id.et_ship_no);
        et_phone = (EditText) this.findViewById(R.id.et_phone);
        et_name = (EditText) this.findViewById(R.id.et_name);
        et_piece_code = (EditText) this.findViewById(R.id.et_piece_code);
        tv_express = (TextView) this.findViewById(R.id.tv_express);
        tv_sms_template = (TextView) this.findViewById(R.id.tv_sms_template);
        iv_scan = (ImageView) this.findViewById(R.id.iv_scan);
        iv_scan.setOnClickListener(this);
        tv_express.setOnClickListener(this);
        Button btn_template_submit = (Button) this.findViewById(R.id.btn_template_submit);
        btn_template_submit.setOnClickListener(this);

        tv_sms_template.setOnClickListener(this);
        et_ship_no.addTextChangedListener(mShipChangedListener);
        et_ship_no.setOnFocusChangeListener(mFocusChangeListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData writes tv_express, so it relies on the views being bound before it runs.
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mCompanys = getResources().getStringArray(R.array.company);
        mExpress = getResources().getStringArray(R.array.express);
        // Assumes both arrays have the same length and order, since positions are used to
        // translate names to codes and back. Index 0 is the default company.
        if (mCompanys != null && mExpress != null) {
            tv_express.setText(mCompanys[0]);
            mCompany = mExpress[0];
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //初始化短信模板
        SendSmsNewNetManager.getCurrentTemplate(mCurrentTemplateTask);
        //设置可扫描的page
        showScanMode();
    }

    /**
     * 获取当前默认的短信模板
     */
    private HttpTask mCurrentTemplateTask = new HttpTask<GetCurrentTemplateReq, GetCurrentTemplateRes>(this) {

        @Override
        public void onTrueMsg(GetCurrentTemplateReq request, GetCurrentTemplateRes response) {

            GetCurrentTemplateRes.Response body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            GetCurrentTemplateRes.Response.DataBean responseData = body.getData();
            // A body flagged true with data shows the title; anything else shows the server
            // message, or a fallback when it is empty.
            if (body.isResult() && responseData != null) {
                String templateTitle = responseData.getTemplateTitle();
                tv_sms_template.setText(templateTitle);
            } else {
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
            }
        }

    };


    @Override
    protected void processScanResult(String result, byte[] rawResult) {
        super.processScanResult(result, rawResult);
        // With changeLocationScanMode "1" on a Mobile device, the camera is switched back on after
        // each result so scanning continues. setProcessing(false) then releases the scanner.
        if (deviceType == DeviceType.Mobile && StringUtils.equals("1", SPManager.getUser().changeLocationScanMode)) {
            switchOnCamera();
        }
        setProcessing(false);
        if (TextUtils.isEmpty(result)) {
            playSoundOrVibrate("SCAN_FAIL");
            return;
        }
        // Throttled or repeated scans stop here; passing true makes the repeat prompt always play.
        if (shipHasScan(result, true)) {
            return;
        }
        // Stored before the format check, so an invalid code scanned again right away is reported
        // as a repeat rather than as invalid.
        lastScanShip = result;
        // 校验运单号是否符合规则
        if (!CheckHelper.checkShipId(result)) {
            playSoundOrVibrate("SCAN_FAIL");
            UIUtils.showToastSafe("请输入正确的运单号");
            return;
        }
        // 设置运单号
        et_ship_no.setText(result);
        // setText fires mShipChangedListener, which wipes phone, name and pickup code and reopens
        // the fields before the lookup starts.
        et_ship_no.setSelection(result.length());
        getShipInfo(result);
    }

    /**
     * 根据运单号获取信息
     */
    private void getShipInfo(String shipNo) {
        // An empty number, e.g. focus leaving an empty field, sends no request and leaves the
        // stored ids untouched.
        if (TextUtils.isEmpty(shipNo)) {
            return;
        }
        // Cleared before each lookup so a full number or record ids left over from an earlier
        // waybill are never submitted with this one.
        currentPhone = null;
        idx = null;
        ydUserId = null;
        kdyId = null;
        // The lookup is keyed on both the waybill and mCompany, the code of the company currently
        // chosen.
        ChangeLocationManager.getShipInfoByHttp(mGetShipInfoTask, shipNo, mCompany);
    }

    /**
     * 包裹转运接口的回调
     */
    private HttpTask mMovePackTask = new HttpTask<MovePackReq, MovePackRes>(this) {

        @Override
        public void onErrorMsg(MovePackReq request) {
            super.onErrorMsg(request);
            playSoundOrVibrate("entry_fail");
        }

        @Override
        public void onFalseMsg(MovePackReq request, MovePackRes response) {
            super.onFalseMsg(request, response);
            playSoundOrVibrate("entry_fail");
        }

        @Override
        public void onTrueMsg(MovePackReq request, MovePackRes response) {
            MovePackRes.Response body = response.getBody();

            if (body == null) {
                playSoundOrVibrate("entry_fail");
                UIUtils.showToastSafe("暂无数据");
                return;
            }

            // Code -5 opens the recharge dialog and returns with no toast and no sound.
            if (body.getCode() == -5) {//充值回调
                ToPieceNetNewManager.showMsgRechargeDialog(body.getCode(), ChangeLocationActivity.this);
                return;
            }
            // The server message is shown for both outcomes; only code 0 with result true counts
            // as success.
            UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
            if (body.getCode() == 0 && body.isResult()) {//成功后清屏
                // A successful move ends this waybill, so the full number is dropped.
                currentPhone = null;
                // Clearing the waybill text also fires the text watcher, which clears the same
                // fields again; setCanFocusable reopens name, phone and company for the next
                // entry.
                clearShipInfo();
                et_ship_no.setText("");
                setCanFocusable();
                playSoundOrVibrate("entry_success");
            } else {
                playSoundOrVibrate("entry_fail");
            }
        }

    };


    /**
     * 包裹转运
     */
    private void goToMovePack() {
        // The field shows the masked form after a lookup, so the full number from currentPhone is
        // preferred. The typed text is used only when no lookup number is held.
        String phone = StringUtils.isEmpty(currentPhone) ? et_phone.getText().toString().trim() : currentPhone;
        String express = tv_express.getText().toString().trim();
        // The label is mapped back to a code through its index. If the label is element 2 of
        // mCompanys, mExpress[2] is sent.
        int index_express = Arrays.asList(mCompanys).indexOf(express);
        String companyEnglishStr = mExpress[index_express];//公司的拼音名称
        String pieceCode = et_piece_code.getText().toString().trim();
        String shipId = et_ship_no.getText().toString().trim();
        String name = et_name.getText().toString().trim();
        // The name sent is the field text, which after a lookup is the masked form from hideName.
        ChangeLocationManager.movePack(mMovePackTask, companyEnglishStr, pieceCode, phone, shipId, name, idx, ydUserId, kdyId);
    }
    /**
     * 运单详情回调
     */
    private HttpTask mGetShipInfoTask = new HttpTask<GetShipInfoByShipIdReq, GetShipInfoByShipIdRes>(this) {

        @Override
        public void onErrorMsg(GetShipInfoByShipIdReq request) {
            super.onErrorMsg(request);
            playSoundOrVibrate("entry_fail");
        }

        @Override
        public void onFalseMsg(GetShipInfoByShipIdReq request, GetShipInfoByShipIdRes response) {
            super.onFalseMsg(request, response);
            playSoundOrVibrate("entry_fail");
        }

        @Override
        public void onTrueMsg(GetShipInfoByShipIdReq request, GetShipInfoByShipIdRes response) {
            GetShipInfoByShipIdRes.Response body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                setEditTextFocusable(et_piece_code);
                setCanFocusable();
                playSoundOrVibrate("entry_fail");
                return;
            }

            // A reply that is not true or has a nonzero code shows its message without a sound and
            // reopens only the pickup code field.
            if (!body.isResult() || body.getCode() != 0) {
                setEditTextFocusable(et_piece_code);
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                return;
            }

            dataBean = body.getData();
            if (dataBean == null) {
                UIUtils.showToastSafe("无运单信息");
                setEditTextFocusable(et_piece_code);
                setCanFocusable();
                playSoundOrVibrate("entry_fail");
                return;
            }
            String company = dataBean.getCompany();//公司
            String phone = dataBean.getRecePhone();//手机号
            String name = dataBean.getReceName();//姓名
            String pickCode = dataBean.getPickCode();
            // The ids are stored before the phone check, so they are held even when the number is
            // rejected.
            ydUserId = dataBean.getYdUserId();
            kdyId = dataBean.getKdyId();

            // Only a number passing checkEncryptMobile is kept in full and shown masked. Otherwise
            // the field is cleared, the mobile_not_null cue plays and currentPhone stays null, so
            // the user must type a number.
            if (CheckUtils.checkEncryptMobile(phone, false)) {
                currentPhone = phone;
                phone = StringUtils.hidePhone(phone);
                et_phone.setText(phone);
            } else {
                playSoundOrVibrate("mobile_not_null");
                et_phone.setText("");
            }

            if (StringUtils.isEmpty(name)) {
                et_name.setText("");
            }else{
                // The masked name is what submit later validates with checkChinese and sends.
                name = StringUtils.hideName(name);
                et_name.setText(name);
            }

            et_piece_code.setText(pickCode);
            et_piece_code.setSelection(et_piece_code.getText().length());

            idx = dataBean.getIdx();

            //获取公司列表
            List<String> company_List = Arrays.asList(mExpress);
            //获取公司的下标
            int index_company = company_List.indexOf(company);
            //重新设置公司
            if (index_company >= 0) {
                tv_express.setText(mCompanys[index_company]);
            }
            // Whether the pickup code stays editable depends on movePackMode; this also keeps the
            // waybill field focusable.
            showRequestByMovePackMode();
            // An empty phone field means no usable number came back, so phone, name and company
            // stay editable. Otherwise they are locked so the masked values are not edited.
            if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                setCanFocusable();
            } else {
                setCanNotFocusable();
            }

        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the company picker's result is handled, and only when data is present; resultCode
        // is not checked.
        if (requestCode == EXPRESS && data != null) {
            List<String> company_List = Arrays.asList(mCompanys);
            //获取返回的快递公司名称
            int index_company = company_List.indexOf(data.getStringExtra("express"));
            //根据返回的快递公司名称设置
            if (index_company < 0 || index_company > company_List.size() - 1) {
                UIUtils.showToastSafe("快递公司获取错误，请重试！");
                return;
            } else {
                tv_express.setText(mCompanys[index_company]);
            }
            // mCompany changes only after a valid pick. Because the lookup depends on the company,
            // an existing waybill is looked up again.
            mCompany = mExpress[index_company];//公司的拼音名称
            String shipId = et_ship_no.getText().toString().trim();
            if (StringUtils.isEmpty(shipId)) {
                return;
            }

            getShipInfo(shipId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_template_submit://提交
                // The checker shows its own toast for the first failing field; the failure sound
                // is added here.
                if (checkInputDataValid(et_ship_no, tv_express, et_phone, et_piece_code)) {
                    goToMovePack();
                } else {
                    playSoundOrVibrate("entry_fail");
                }
                break;
            case R.id.tv_express://快递公司列表
                Intent intent = new Intent(mContext, ExpressCompanyActivity.class);
                startActivityForResult(intent, EXPRESS);
                break;
            case R.id.tv_sms_template://短信模板
                startActivity(new Intent(this, MsgTemplateListActivity.class));
                break;
            case R.id.iv_scan://扫描
                goToScanActivity(CaptureActivity.class);
                break;
        }
    }

    /**
     * 对当前运单号的校验
     */
    private boolean shipHasScan(String s, boolean force) {
        // Scans closer than 700 ms to the last accepted one are dropped silently. lastScanTime is
        // not updated for dropped scans: scans at 0, 500 and 900 ms drop only the one at 500,
        // because 900 - 0 >= 700.
        if (deviceType != DeviceType.M7) {//除M7之外的设备都限制扫描时间间隔
            if (System.currentTimeMillis() - lastScanTime < 700) {
                return true;
            }
        }

        lastScanTime = System.currentTimeMillis();
        // Comparing against lastScanShip means scanning the same code twice, however far apart,
        // counts as a repeat until another code is scanned. Typing does not change lastScanShip.
        if (StringUtils.equals(s, lastScanShip)) {
            playRepeatVoice(force);
            return true;
        }
        return false;
    }


    /**
     * 播放重复扫描语音或震动提示
     *
     * @param force 是否强制播放声音
     */
    private void playRepeatVoice(boolean force) {
        // On M7, or when force is set, the prompt always plays; otherwise it plays only when
        // signScanMode is "0". In this file the only caller passes force true.
        if (deviceType == DeviceType.M7) {
            playSoundOrVibrate("scan_repeat");
            UIUtils.showToastSafe(getResources().getString(R.string.entry_repeat));
        } else if (force) {
            playSoundOrVibrate("scan_repeat");
            UIUtils.showToastSafe(getResources().getString(R.string.entry_repeat));
        } else {
            if (StringUtils.equals("0", SPManager.getUser().signScanMode)) {
                playSoundOrVibrate("scan_repeat");
                UIUtils.showToastSafe(getResources().getString(R.string.entry_repeat));
            }
        }
    }

    private TextWatcher mShipChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit to the waybill wipes the shown details and reopens the fields. currentPhone
            // and the ids are reset only when the next lookup starts.
            clearShipInfo();
            setCanFocusable();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 清除运单信息
     */
    private void clearShipInfo() {
        // Nothing is cleared unless all three fields are already bound.
        if (et_phone != null && et_name != null && et_piece_code != null) {
            et_phone.setText("");
            et_name.setText("");
            et_piece_code.setText("");
        }
    }

    private View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Leaving the waybill field looks up its trimmed text; getShipInfo ignores an empty
            // one.
            if (!hasFocus) {
                String shipId = et_ship_no.getText().toString().trim();
                getShipInfo(shipId);
            }
        }
    };

    /**
     * 输入合法性校验
     */
    private boolean checkInputDataValid(EditText et_ship_no, TextView tv_express, EditText et_phone, EditText et_piece_code) {
        // Emptiness is checked on the untrimmed text, while the format check uses the trimmed
        // text.
        String shipId = et_ship_no.getText().toString();
        if (StringUtils.isEmpty(shipId)) {
            UIUtils.showToastSafe("请输入或扫描运单号");
            return false;
        }

        String express = tv_express.getText().toString().trim();
        if (StringUtils.isEmpty(express)) {
            UIUtils.showToastSafe("请选择快递公司");
            return false;
        }

        // The number checked is currentPhone when held, else the typed text. It passes if either
        // the encrypted-form check or the plain mobile check accepts it.
        if (CheckHelper.checkShipId(shipId.trim())) {
            String phone = et_phone.getText().toString().trim();
            if (StringUtils.isEmpty(currentPhone)) {
            } else {
                phone = currentPhone;
            }

            if (!(CheckUtils.checkEncryptMobile(phone, false) || CheckUtils.checkMobile(phone, false))) {
                UIUtils.showToastSafe("请输入正确的手机号");
                return false;
            }
        } else {
            UIUtils.showToastSafe("请输入正确的运单号");
            return false;
        }

        // The name is optional, but a non-empty one must pass checkChinese.
        String name = et_name.getText().toString().trim();
        if (name.length() > 0 && !StringUtils.checkChinese(name)) {
            UIUtils.showToastSafe("包含特殊字符");
            return false;
        }

        String pieceCode = et_piece_code.getText().toString().trim();
        // The pickup code is required even when movePackMode locks the field, so it must have come
        // from the lookup.
        if (StringUtils.isEmpty(pieceCode)) {
            UIUtils.showToastSafe("请输入取件码");
            return false;
        }

        return true;
    }

    @Override
    public void showContinueScan(boolean isShow) {
        // While continuous scanning is shown, the manual scan button is hidden.
        if (isShow) {
            iv_scan.setVisibility(View.GONE);
        } else {
            iv_scan.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The pickup code is left alone here; showRequestByMovePackMode and the failure paths decide
     * its state.
     */
    private void setCanFocusable() {
        tv_express.setEnabled(true);
        setEditTextFocusable(et_name);
        setEditTextFocusable(et_phone);
    }

    private void setCanNotFocusable() {
        tv_express.setEnabled(false);
        setEditTextUnFocusable(et_phone);
        setEditTextUnFocusable(et_name);
    }

    private void setEditTextUnFocusable(EditText et) {
        if (et == null) {
            return;
        }
        // Both flags are cleared so the field can be focused neither by keys nor by touch.
        et.setFocusable(false);
        et.setFocusableInTouchMode(false);
    }

    /**
     * 设置EditText可以获取焦点
     */
    private void setEditTextFocusable(EditText et) {
        if (et == null) {
            return;
        }
        et.setFocusableInTouchMode(true);
        et.setFocusable(true);
    }

    /**
     * 根据模式区分是否输入
     */
    private void showRequestByMovePackMode() {
        if (StringUtils.equals("0", userInfo.movePackMode)) {
            setEditTextUnFocusable(et_piece_code);
        } else {
            setEditTextFocusable(et_piece_code);
        }
        setEditTextFocusable(et_ship_no);
    }

    /**
     * 设置可扫描的page
     */
    private void showScanMode() {
        // changeLocationScanMode is re-read on each resume; the same setting decides the camera
        // restart in processScanResult.
        setScanMode("change_location");
        setScannerMode(SPManager.getUser().changeLocationScanMode);
    }
}
