/*
 * Runs a fast outbound signing screen. A waybill number arrives through processScanResult or is
 * typed in and sent with the confirm button, then passes a duplicate and timing filter
 * (shipHasScan). It then goes through a chain of HTTP tasks. mSignScanCheckTask validates the
 * waybill and stores shipId, ydUserId, phone and company in fields that mSignScanTask and
 * mCheckMultiTask later read. mSignScanTask signs the piece and may start mCheckMultiTask, which
 * lists the receiver's remaining pieces through SignAdapter, whose signScan callback restarts the
 * chain for a listed piece. No connection at startup or a "noNetWork" EventBus event offers a
 * dialog that switches to the offline outbound activity.
 */
package com.prisalin.agentapp2.function.ex_warehouse.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.scan.BaseZBarHalfScanCurrentActivity;
import com.example.modulemarketcommon.scan.camera.CaptureActivity;
import com.example.modulemarketcommon.widget.ClearEditText;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.ex_warehouse.adapter.SignAdapter;
import com.prisalin.agentapp2.function.ex_warehouse.callback.OnSignScanListener;
import com.prisalin.agentapp2.function.ex_warehouse.net.CheckMultiPieceReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.CheckMultiPieceRes;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanCheckReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanCheckRes;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanRes;
import com.prisalin.agentapp2.function.ex_warehouse.net.manager.SignNetManager;
import com.prisalin.agentapp2.function.offLineMode.activity.OfflineExWarehouseActivity;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.CheckHelper;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.NetWorkUtil;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *@Description: 快速出库
 */
public class FastExWarehouseActivity extends BaseZBarHalfScanCurrentActivity implements View.OnClickListener, OnSignScanListener {

    private ImageView iv_scan;
    private ClearEditText et_ship_no;
    /**
     * Last number handled by processScanResult, stored before the format check, so repeating an
     * invalid code also counts as a repeat; the button path never updates it.
     */
    private String lastScanShip;
    /**
     * Read once per instance; it decides whether the 700 ms debounce applies and whether the
     * camera is reopened after a scan.
     */
    private DeviceType deviceType = DeviceType.getType();
    private UserInfo userInfo;
    private SignAdapter signAdapter;
    private RecyclerView rv_sign;
    /**
     * shipId and ydUserId, together with phone and company below, are overwritten by each
     * successful check response and then read by the sign and multi-piece requests.
     */
    private String shipId;
    private String ydUserId;

    /**
     * 是否显示无网络弹框
     */
    private boolean hasShowNetDialog;
    /**
     * Time in milliseconds of the last call that passed the debounce in shipHasScan; it is only
     * updated on devices other than M7.
     */
    private long lastScanTime;
    private String phone;
    private String company;
    @Override
    protected void init() {
        super.init();
        setResultContentView(R.layout.activity_ex_warehouse);
        // userInfo is later read by showScanMode on every resume, so it must be loaded here before
        // onResume runs.
        userInfo = SPManager.getUser();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle(getResources().getString(R.string.fast_ex_warehouse));
        setRightText(getResources().getString(R.string.phone_scan));
        // The right title text opens the phone scanning screen and clears the input first, so no
        // stale number remains when the user comes back.
        mTopRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v,FastExWarehouseActivity.class);
                et_ship_no.setText("");
                startActivity(new Intent(mContext, PhoneNewWarehouseActivity.class));
                MethodInfo.onClickEventEnd();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        iv_scan = findViewById(R.id.iv_scan);
        et_ship_no = findViewById(R.id.et_no);
        btn_true = findViewById(R.id.btn_true);
        rv_sign = findViewById(R.id.rv_sign);
        btn_true.setOnClickListener(this);
        iv_scan.setOnClickListener(this);
        initRecycle();
        // Connectivity is only checked here once; later losses arrive through onEvent.
        if (!NetWorkUtil.isNetworkConnected(this)){
            showChangeOfflineDialog();
        }
    }

    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v,FastExWarehouseActivity.this);
        switch (v.getId()){
            case R.id.btn_true:
                String shipNo = et_ship_no.getText().toString().trim();
                if (StringUtils.isEmpty(shipNo)){
                    UIUtils.showToastSafe("请先扫描录入");
                    MethodInfo.onClickEventEnd();
                    return;
                }
                // The typed number goes through the same debounce and repeat check as scanned
                // numbers, but it only counts as a repeat if it equals the last scanned value.
                if(shipHasScan(shipNo, true)) {MethodInfo.onClickEventEnd(); return;}
                automaticSign(shipNo);
                break;
            case R.id.iv_scan:
                goToScanActivity(CaptureActivity.class);
                break;
        }
        MethodInfo.onClickEventEnd();

    }

    private void automaticSign(String shipNo) {
        // The empty first argument is the ydUserId slot; signScan passes a real one when a listed
        // piece is chosen.
        SignNetManager.signShipCheck(mSignScanCheckTask,"",shipNo);
    }

    private Button btn_true;
    HttpTask<SignScanCheckReq, SignScanCheckRes> mSignScanCheckTask = new HttpTask<SignScanCheckReq, SignScanCheckRes>(this) {
        @Override
        public void onErrorMsg(SignScanCheckReq request) {
            super.onErrorMsg(request);
            // Transport errors and false responses only give the failure cue and leave the input
            // text in place.
            playSoundOrVibrate("entry_fail");
        }

        @Override
        public void onFalseMsg(SignScanCheckReq request, SignScanCheckRes response) {
            super.onFalseMsg(request, response);
            UIUtils.showToastSafe(response.getMsg());
            playSoundOrVibrate("entry_fail");
        }

        @Override
        public void onTrueMsg(SignScanCheckReq request, SignScanCheckRes response) {
            SignScanCheckRes.Response body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                playSoundOrVibrate("entry_fail");
                return;
            }
            if (!body.isResult()){
                // A false result is mapped to a distinct voice cue: 104, -7 and -8 each have their
                // own sound, and any other code plays the generic failure sound with the server
                // message, or a fallback text if the message is empty.
                if (body.getCode() == 104) {
                    //上门待取
                    playSoundOrVibrate("not_go_to");
                }else if (body.getCode() == -7){
                    //驳回件
                    playSoundOrVibrate("back_package");
                }else if (body.getCode() == -8){
                    //出库件
                    playSoundOrVibrate("has_out_of");
                }else {
                    playSoundOrVibrate("entry_fail");
                    UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                }
                return;
            }
            // Code 32 still counts as a pass: the toast shows the payment amount and signing
            // continues below.
            if (body.getCode() == 32){
                UIUtils.showToastSafe("德邦特殊件!¥" + response.getBody().getData().getDbSpecial().getTotalPayment());
            }
            // shipId is taken from the request that was sent, not from the response body, so it is
            // exactly the number that was checked.
            shipId = request.getData().getShipId();
            ydUserId = body.getData().getYdUserId();
            phone = body.getData().getRecePhone();
            company = body.getData().getCompany();
            // Every successful check triggers the sign request straight away, with no further user
            // action.
            SignNetManager.signScanRequest(mSignScanTask,company,"",phone,shipId,ydUserId);
        }
    };

    HttpTask<SignScanReq,SignScanRes> mSignScanTask = new HttpTask<SignScanReq, SignScanRes>(this) {
        @Override
        public void onErrorMsg(SignScanReq request) {
            super.onErrorMsg(request);
            playSoundOrVibrate("entry_fail");
        }

        @Override
        public void onFalseMsg(SignScanReq request, SignScanRes response) {
            super.onFalseMsg(request, response);
            UIUtils.showToastSafe(response.getMsg());
            playSoundOrVibrate("entry_fail");
        }

        @Override
        public void onTrueMsg(SignScanReq request, SignScanRes response) {
            SignScanRes.Response body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                playSoundOrVibrate("entry_fail");
                return;
            }
            // When the sign request succeeds, code 0 clears the list and then asks for other
            // pieces. Code 603 also counts as signed but shows the remaining pieces at once. Any
            // other code only plays the failure sound. A false result shows a toast with no sound.
            if (body.isResult()){
                if (body.getCode() == 0){
                    signAdapter.setEmpty();
                    handleSuccess();
                    //应取包裹校验
                    SignNetManager.checkMultiPiece(mCheckMultiTask,shipId,phone,ydUserId);
                }else if (body.getCode() == 603){
                    //多件未取
                    handleSuccess();
                    List ships = body.getData().getShips();
                    if (!ListUtils.isEmpty(ships)){
                        UIUtils.showToastSafe("该用户还有"+ships.size()+"件包裹未取");
                        signAdapter.setMultiPiece(ships);
                    }else {
                        signAdapter.setEmpty();
                    }

                }else {
                    //扫描失败
                    playSoundOrVibrate("entry_fail");
                }
            } else {
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
            }
        }
    };

    /**
     * Errors and false responses use the base handling only, with no failure sound, because the
     * piece has already been signed by then.
     */
    HttpTask<CheckMultiPieceReq,CheckMultiPieceRes> mCheckMultiTask = new HttpTask<CheckMultiPieceReq, CheckMultiPieceRes>(this) {
        @Override
        public void onErrorMsg(CheckMultiPieceReq request) {
            super.onErrorMsg(request);
        }

        @Override
        public void onFalseMsg(CheckMultiPieceReq request, CheckMultiPieceRes response) {
            super.onFalseMsg(request, response);
        }

        @Override
        public void onTrueMsg(CheckMultiPieceReq request, CheckMultiPieceRes response) {
            CheckMultiPieceRes.Response body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                playSoundOrVibrate("entry_fail");
                return;
            }
            // Only a true result with code 603 changes the screen; any other reply leaves the list
            // as the sign step left it, which is cleared.
            if (body.isResult() && body.getCode() == 603){
                //多件未取
                handleSuccess();
                List ships = body.getData().getShips();
                if (!ListUtils.isEmpty(ships)){
                    UIUtils.showToastSafe("该用户还有"+ships.size()+"件包裹未取");
                    signAdapter.setMultiPiece(ships);
                }else {
                    signAdapter.setEmpty();
                }
            }



        }
    };

    /**
     * 出库成功处理
     */
    private void handleSuccess(){
        //成功
        playSoundOrVibrate("ex_warehouse_success");
        // Clearing the input means a later button press with no new scan is stopped by the empty
        // check.
        et_ship_no.setText("");
    }
    private void initRecycle(){
        LayoutInflater inflater = LayoutInflater.from(this);
        // The adapter is created only once, so calling this again rebinds the same instance and
        // keeps its contents.
        if (signAdapter == null)
            signAdapter = new SignAdapter(this, inflater);

        signAdapter.setOnSignScanListener(this);
        rv_sign.setLayoutManager(new LinearLayoutManager(this));
        rv_sign.setItemAnimator(new DefaultItemAnimator());
        rv_sign.setAdapter(signAdapter);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(FastExWarehouseActivity.class.getName());
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister call in onDestroy, so events stop reaching
        // this activity once it is destroyed.
        EventBus.getDefault().register(this);
        ActivityInfo.endTraceActivity(FastExWarehouseActivity.class.getName());

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        if (StringUtils.notNull(messageEvent)) {
            String msg = messageEvent.getTitle();
            // Only the "noNetWork" title triggers anything; any other title is ignored.
            switch (msg) {//显示网络切换提示
                case "noNetWork":
                    //提示切换线下模式
                    showChangeOfflineDialog();
                    break;
                default://正常的网络可用行为
                    break;

            }
        }
    }
    /**
     * 提示切换为本地出库模式
     */
    private void showChangeOfflineDialog() {
        //当前有弹框时无需在弹
        if (hasShowNetDialog)
            return;

        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle(getString(R.string.print_tip));
        SpannableString spannableString = new SpannableString("检测到当前网络状况不佳，是否切换为本地出库");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#2156F1"));
        // The span covers the range [length-4, length), so only the last four characters of the
        // message are shown in blue.
        spannableString.setSpan(colorSpan, spannableString.length() - 4, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.setMessage(spannableString);
        dialog.setPositiveButton("立即切换", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v,FastExWarehouseActivity.class);
                startActivity(new Intent(FastExWarehouseActivity.this, OfflineExWarehouseActivity.class));
                dialog.dismiss();
                // The flag is reset before finish so the guard does not stay set, although the
                // activity is closing anyway.
                hasShowNetDialog = false;
                //关闭当前页
                finish();
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.setNegativeButton(getString(R.string.color_image_no), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v,FastExWarehouseActivity.class);
                dialog.dismiss();
                hasShowNetDialog = false;
                MethodInfo.onClickEventEnd();
            }
        });
        // The flag is set before show, so a second no-network event while the dialog is open
        // returns early instead of stacking dialogs.
        hasShowNetDialog = true;
        dialog.show();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // All three tasks are marked so they know the activity that owns them has finished;
        // responses that arrive later can then be told apart.
        mSignScanCheckTask.setActivityFinish(true);
        mCheckMultiTask.setActivityFinish(true);
        mSignScanTask.setActivityFinish(true);
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(FastExWarehouseActivity.class.getName());
        super.onResume();
        // The scan mode is applied again on every resume, because another screen such as the phone
        // scanning screen may have changed it.
        showScanMode();
        ActivityInfo.endResumeTrace(FastExWarehouseActivity.class.getName());

    }
    /**
     * 设置签收扫描模式
     */
    private void showScanMode() {
        setScanMode("sign_scan");
        setScannerMode(userInfo.signScanMode);
    }
    @Override
    protected void processScanResult(String s, byte[] bytes) {
        super.processScanResult(s, bytes);
        //手机设备且签收扫描模式为1时重新打开相机
        if (deviceType == DeviceType.Mobile && StringUtils.equals("1", SPManager.getUser().signScanMode)){
            switchOnCamera();
        }
        // Processing is cleared before validation, so the scanner accepts the next code whatever
        // happens below.
        setProcessing(false);
        if (TextUtils.isEmpty(s)) {
            playSoundOrVibrate("SCAN_FAIL");
            return;
        }

        // The repeat check runs before the format check; a debounced or repeated code leaves the
        // input and lastScanShip unchanged.
        if(shipHasScan(s, true))return;
        lastScanShip = s;
        if (!CheckHelper.checkShipId(s)){
            playSoundOrVibrate("SCAN_FAIL");
            UIUtils.showToastSafe("请输入正确的运单号");
            return;
        }
        et_ship_no.setText(s);
        automaticSign(s);

    }
    /**
     * 判断扫描的运单号是否为上次扫描的
     */
    private boolean shipHasScan(String shipNo, boolean isSound) {
        //非M7屏蔽扫描过程中重复单据的行为
        if(deviceType != DeviceType.M7){
            // Example: if the last pass was at 10000 ms, a call at 10500 gives 500 < 700, so it
            // returns true silently and the time stays at 10000. A call at 10800 gives 800,
            // passes, and stores 10800.
            long currentTime = System.currentTimeMillis();
            //700毫秒以内不允许再次扫描
            if((currentTime - lastScanTime) < 700)return true;
            else  lastScanTime = currentTime;
        }

        // A match plays the repeat cue. Because lastScanShip is only reset by a new scan, the same
        // number is refused until a different one has been scanned.
        if(StringUtils.equals(shipNo, lastScanShip)){
            playRepeatVoice(isSound);
            return true;
        }
        return false;
    }
    /**
     * 播放重复扫描提示音
     *
     * @param isSound 声音是否开放
     */
    private void playRepeatVoice(boolean isSound) {
        // Every call in this file passes true, so the repeat sound and toast always play here
        // whatever the device or mode.
        if (deviceType == DeviceType.M7 || isSound || StringUtils.equals("0", SPManager.getUser().signScanMode)) {
            playSoundOrVibrate("scan_repeat");
            UIUtils.showToastSafe(getResources().getString(R.string.entry_repeat));
        }
    }
    /**
     * 显示继续扫描时隐藏扫描按钮
     *
     * @param isShow 是否显示继续扫描
     */
    @Override
    public void showContinueScan(boolean isShow) {
        // The scan icon and the adapter's continue-scan control are shown one at a time, so
        // exactly one of them is visible.
        if (isShow) {
            iv_scan.setVisibility(View.GONE);
        } else {
            iv_scan.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 签收扫描请求
     *
     * @param shipId 运单号
     */
    @Override
    public void signScan(String ydUserId, String shipId) {
        // An empty shipId is ignored. Otherwise the adapter's selection skips the duplicate check
        // and starts the check chain with the ydUserId it supplies.
        if (StringUtils.isEmpty(shipId)) return;
        //网络请求
        SignNetManager.signShipCheck(mSignScanCheckTask, ydUserId, shipId);
    }
}
