/*
 * Records parcels into the warehouse while offline, collecting waybill number, express company,
 * phone, name and a shelf letter plus pick code from barcode scans, OCR, voice input or typing. A
 * scan or OCR result fills the fields, submitEntry rejects waybills already in either local table
 * and validates the form, and saveEntry writes the entry to the special table or the local
 * in-warehouse table. After a successful save, onEntryDone clears the inputs and refreshPickCode
 * advances the pick code and, if enabled, prints a label. The waitSendCount, localInCount and
 * localSpecialCount counters and their labels mirror the DAO counts, which onResume and the login
 * event reload. Network broadcasts and the "hasNetWork" event call syncWithServer, and the send
 * button starts a batch request whose reply arrives in sendCallback.
 */
package com.prisalin.agentapp2.function.offLineMode.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.scan.OfflineScannerActivity;
import com.example.modulemarketcommon.scan.camera.CaptureActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ErrorCodeHandler;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.ShelfNumberHelper;
import com.prisalin.agentapp2.ShelfNumberDialogHelper;
import com.prisalin.agentapp2.function.database.bean.OfflineSpecialModel;
import com.prisalin.agentapp2.function.ex_warehouse.activity.ExpressCompanyActivity;
import com.prisalin.agentapp2.function.in_warehouse.activity.WaitForSendActivity;
import com.prisalin.agentapp2.function.in_warehouse.net.ToPieceScanReq;
import com.prisalin.agentapp2.function.in_warehouse.net.ToPieceScanRes;
import com.prisalin.agentapp2.function.in_warehouse.net.manager.ToPieceNetNewManager;
import com.prisalin.agentapp2.function.takeexpress.activity.PrinterSettingActivity;
import com.prisalin.agentapp2.RecognizeCallback;
import com.prisalin.agentapp2.PrefKeys;
import com.prisalin.agentapp2.PhoneRecognizer;
import com.prisalin.agentapp2.function.in_warehouse.adapter.UploadFailAdapter;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.PasswordValidator;
import com.prisalin.agentapp2.NetworkUtil;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.PrintEvent;
import com.prisalin.agentapp2.OfflineInWarehouseDao;
import com.prisalin.agentapp2.templatemodel.ui.NoticeTemplateKotlinActivity;
import com.prisalin.agentapp2.OfflineSpecialDao;
import com.prisalin.agentapp2.LoginManager;
import com.prisalin.agentapp2.PreferenceHelper;
import com.prisalin.agentapp2.PrinterManager2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.DuplicateChecker;
import com.prisalin.agentapp2.ArrowAnimator;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Name: 离线模式-入库
 */
@Instrumented
public class OfflineInWarehouseActivity extends OfflineScannerActivity implements View.OnClickListener {

    private EditText et_shipNo, et_phone, et_name;
    private TextView tv_pickCode, tv_express, tv_msgCount;
    private ImageView iv_scan, iv_video, iv_camera, iv_clearPhone, iv_offlinePickCode, iv_waitForSend;
    private LinearLayout rl_msgCount;
    private Button btn_templateSubmit, btn_sendMsg, btn_templateDelete;
    private TextView tv_smsTemplate, tv_localIn, tv_localSpecial;
    /**
     * Built in initData by ShelfNumberHelper.buildExpressRegexMap and passed to
     * recognizeExpressCompany, which turns a waybill number into a company name for
     * selectExpressCompany.
     */
    private Map<String, String> companyCodeMap;
    /**
     * Read once when the activity is constructed; an M7 device makes showRepeatWarning warn on
     * every duplicate regardless of the user's repeat-tip setting.
     */
    private DeviceType enterType = DeviceType.getType();
    /**
     * Holds the entries waiting for an SMS. Its count feeds waitSendCount, it is handed whole to
     * sendAllWaitShipRequest, and resetWaitSendCount clears it after a batch reply.
     */
    private DuplicateChecker waitSendDao;
    /**
     * Cached copy of waitSendDao.getCount(). confirmExit asks for confirmation only when this is
     * above zero, and the send button refuses to start at zero.
     */
    private int waitSendCount = 0;
    /**
     * Both DAOs are created without a user in initDaosAndResources and bound to the logged-in user
     * in onResume and on the login event, so counts and lookups follow the current account.
     */
    private OfflineInWarehouseDao localInDao;
    private OfflineSpecialDao localSpecialDao;
    /**
     * Incremented with a pre-increment in saveEntry only after a successful insert, and
     * overwritten from the DAO counts on every resume, so the label shows the new total at once.
     */
    private int localInCount = 0;
    private int localSpecialCount = 0;
    /**
     * Not reassigned anywhere in this class, so every insert made here passes this same value as
     * its push flag.
     */
    private String pushFlag = "false";
    /**
     * Parallel to companyNames: selectExpressCompany takes the index of a name in companyNames and
     * reads the code at the same index here, so both resource arrays must keep the same order and
     * length.
     */
    private String[] expressCodes;
    private String[] companyNames;

    private UserInfo loginUser;
    private List<String> phones = new ArrayList<>();
    /**
     * Set when the batch send starts and cleared when its reply arrives, by onEntryDone on success.
     */
    private boolean continueSending = false;// 批量发送短信中
    private boolean isPlaySound = true;
    /**
     * Created and registered in init only when nobody is logged in at that moment; it stays null
     * otherwise, which is why onDestroy checks it before unregistering.
     */
    private NetworkChangeReceiver networkReceiver; // 网络广播变量
    private TextView tv_offlineLetter;// 线下对应字母
    private ImageView ship_scan_switch;
    /**
     * Persisted under the "ship_scan_switch" preference with a default of true. When true the
     * company is recognized from the waybill number, and clearing the waybill or the form also
     * clears the company, because that company came from the number.
     */
    private boolean shipScanIsOpen;
    private TextView tv_pickCodeNumber;// 线下取件码
    /**
     * An empty value means no company is selected; the focus listener and onResult resolve a
     * company only while this is empty or when recognition is on.
     */
    private String expressCode;// 公司对应的编号
    private PhoneRecognizer phoneRecognizer;
    private String sendFlagCode;
    private String shipUserId;

    /**
     * 初始化数据库与资源
     */
    private void initDaosAndResources() {
        loginUser = UserManager.getUser();
        waitSendDao = new DuplicateChecker();
        localInDao = new OfflineInWarehouseDao();
        localSpecialDao = new OfflineSpecialDao();
        companyNames = getResources().getStringArray(R.array.company);
        expressCodes = getResources().getStringArray(R.array.express);
        UserManager.getPrefs().remove(PreferenceHelper.BluetoothKeys.PRINTER_INFO);
        phoneRecognizer = new PhoneRecognizer(activity, true);
    }

    @Override
    protected void initData() {
        super.initData();
        companyCodeMap = ShelfNumberHelper.buildExpressRegexMap(this);
        initViews();
        initDaosAndResources();
        // 初始化 ship_scan_switch 开关
        shipScanIsOpen = PreferenceHelper.getInstance().getBoolean("ship_scan_switch", true);
        // switchOnDrawable and switchOffDrawable come from the superclass; the same pair is
        // swapped when the switch is clicked in onClick.
        ship_scan_switch.setImageDrawable(shipScanIsOpen ? switchOnDrawable : switchOffDrawable);
        ShelfNumberHelper.initShelfViews(this, tv_offlineLetter, tv_pickCodeNumber);
    }

    /**
     * Looks up every view and routes all clicks to this activity's onClick. It also attaches the
     * waybill focus listener and two text watchers that show a clear icon only while the related
     * field has text.
     */
    private void initViews() {
        leftButton.setOnClickListener(this);
        et_shipNo = (EditText) findViewById(R.id.et_ship_no);
        iv_scan = (ImageView) findViewById(R.id.iv_scan);
        tv_express = (TextView) findViewById(R.id.tv_express);
        et_phone = (EditText) findViewById(R.id.et_phone);
        iv_video = (ImageView) findViewById(R.id.iv_video);
        iv_camera = (ImageView) findViewById(R.id.iv_camera);
        iv_clearPhone = (ImageView) findViewById(R.id.iv_clearphone);
        // This id and ship_scan_switch come from the com.prisalin.AgentApp R class. The onClick cases
        // must use the same class or the clicks will not match.
        iv_clearShip = (ImageView) findViewById(com.prisalin.AgentApp.R.id.iv_clearship);
        et_name = (EditText) findViewById(R.id.et_name);
        btn_templateSubmit = (Button) findViewById(R.id.btn_template_submit);
        rl_msgCount = (LinearLayout) findViewById(R.id.rl_msg_count);
        tv_msgCount = (TextView) findViewById(R.id.tv_msg_count);
        btn_sendMsg = (Button) findViewById(R.id.btn_send_msg);
        btn_templateDelete = (Button) findViewById(R.id.btn_template_delete);
        tv_smsTemplate = (TextView) findViewById(R.id.tv_sms_template);
        tv_pickCode = (TextView) findViewById(R.id.tv_pick_code);
        tv_offlineLetter = (TextView) findViewById(R.id.tv_offline_letter);
        tv_pickCodeNumber = (TextView) findViewById(R.id.tv_offline_pick_code_number);
        iv_offlinePickCode = (ImageView) findViewById(R.id.iv_offline_pick_code);
        iv_waitForSend = (ImageView) findViewById(R.id.iv_wait_for_send);
        tv_localIn = (TextView) findViewById(R.id.tv_local_in);
        tv_localSpecial = (TextView) findViewById(R.id.tv_local_special);
        ship_scan_switch = (ImageView) findViewById(com.prisalin.AgentApp.R.id.ship_scan_switch);

        tv_express.setOnClickListener(this);
        iv_scan.setOnClickListener(this);
        iv_video.setOnClickListener(this);
        iv_camera.setOnClickListener(this);
        btn_templateSubmit.setOnClickListener(this);
        btn_sendMsg.setOnClickListener(this);
        tv_smsTemplate.setOnClickListener(this);
        ship_scan_switch.setOnClickListener(this);
        iv_offlinePickCode.setOnClickListener(this);
        iv_waitForSend.setOnClickListener(this);
        btn_templateDelete.setOnClickListener(this);
        tv_offlineLetter.setOnClickListener(this);
        iv_clearPhone.setOnClickListener(this);
        iv_clearShip.setOnClickListener(this);
        tv_localIn.setOnClickListener(this);
        tv_localSpecial.setOnClickListener(this);

        syncInText.setOnClickListener(this);

        // When the waybill field loses focus with no company chosen, the company is resolved. With
        // recognition on it is looked up from the typed number through companyCodeMap. With
        // recognition off, selectExpressCompany("") matches no name, so it plays the
        // choose-company prompt and leaves the company empty.
        et_shipNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (StringUtils.isEmpty(expressCode) && StringUtils.isEmpty(tv_express.getText().toString())) {
                        if (shipScanIsOpen) {
                            selectExpressCompany(ShelfNumberHelper.recognizeExpressCompany(et_shipNo.getText().toString(), shipScanIsOpen, companyCodeMap));
                        } else {
                            if (StringUtils.isEmpty(expressCode)) {
                                selectExpressCompany("");
                            }
                        }
                    }
                }
            }
        });
        et_shipNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the icon's space, so the field's layout does
                // not shift as text appears and disappears.
                if (s.length() > 0) {
                    iv_clearShip.setVisibility(View.VISIBLE);
                } else {
                    iv_clearShip.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    iv_clearPhone.setVisibility(View.VISIBLE);
                } else {
                    iv_clearPhone.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 网络广播接收器
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        /**
         * Reacts only when an active network is available and connected and is mobile or Wi-Fi;
         * any other type, or no active network at all, leaves the local data untouched.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // getSystemService is the outer activity's method, because this inner class reaches
            // the enclosing instance rather than using the receiver's context argument.
            ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
            // 判断网络
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                int type = networkInfo.getType();
                if (type == ConnectivityManager.TYPE_MOBILE
                        || type == ConnectivityManager.TYPE_WIFI) {
                    syncWithServer();
                }
            }
        }
    }

    /**
     * Shared guard between the login dialog and the syncing tip, so repeated network broadcasts do
     * not stack dialogs. Login callbacks and the tip's button reset it, and the sync button resets
     * it before retrying.
     */
    private boolean dialogOpened = false;

    /**
     * 未登录时弹出登录，已登录时显示后台同步提示
     */
    public void syncWithServer() {
        if (!LoginManager.isLoggedIn()) {
            if (dialogOpened) {
                return;
            }
            new LoginManager(this).showLoginDialog(new LoginManager.NetworkCallback() {
                @Override
                public void onCancel() {
                    dialogOpened = false;
                }

                @Override
                public void onSuccess() {
                    dialogOpened = false;
                    showSyncingTip();
                }
            });
            // Set after showLoginDialog returns, so it assumes the dialog callbacks are not run
            // synchronously inside that call.
            dialogOpened = true;
            return;
        }
        showSyncingTip();
    }

    /**
     * 处理activity.onActivityResult()的请求码
     *
     * @param resultCode 请求码 0-快递公司 10-电话号码
     */
    public void handleActivityResultCode(int resultCode, Intent data) {
        switch (resultCode) {
            // Request 0 is the express company picker started from the tv_express click; the
            // returned name goes through selectExpressCompany, which also plays the company's
            // voice prompt.
            case 0:
                // 获取快递公司信息
                if (data == null) {
                    return;
                }
                String express = data.getStringExtra("express");
                //选择快递+语音播报
                selectExpressCompany(express);
                break;
            case 10:
                //获取电话号码信息
                startScanner();
                if (data == null) {
                    return;
                }
                String phone = data.getStringExtra("phone");
                if (!TextUtils.isEmpty(phone)) {
                    et_phone.setText(phone);
                }
                break;
        }
    }

    /**
     * 选择快递公司
     */
    private void selectExpressCompany(String company) {
        int expressPosition = Arrays.asList(companyNames).indexOf(company);
        if (expressPosition < 0) {
            //防止选择的名称不在列表中
            playSound("select_company");
            tv_express.setText("");
            expressCode = "";
        } else {
            // A true tag on the phone or name field is cleared before the new company is applied,
            // so data tied to the previous selection does not carry over.
            clearPhoneAndName();
            tv_express.setText(companyNames[expressPosition]);
            expressCode = expressCodes[expressPosition];
            // Codes with no case here are still selected but play no sound.
            switch (expressCode) {
                case "express_jingdong":
                    playSound("jd_company");
                    break;
                case "express_ems":
                    playSound("ems_company");
                    break;
                case "express_shentong":
                    playSound("st_company");
                    break;
                case "express_yuantong":
                    playSound("yt_company");
                    break;
                case "express_zhongtong":
                    playSound("zt_company");
                    break;
                case "express_youzheng":
                    playSound("yz_company");
                    break;
                case "express_baishi":
                    playSound("bs_company");
                    break;
                case "express_guotong":
                    playSound("gt_company");
                    break;
                case "express_quanfeng":
                    playSound("qf_company");
                    break;
                case "express_jitu":
                    playSound("jt_company");
                    break;
                case "express_zhaijisong":
                    playSound("zjs_company");
                    break;
                case "express_danniao":
                    playSound("dn_company");
                    break;
                case "express_suning":
                    playSound("sn_company");
                    break;
                case "express_kuaijie":
                    playSound("kj_company");
                    break;
                case "express_prisalin":
                    playSound("yd_company");
                    break;
                case "express_shunfeng":
                    playSound("sf_company");
                    break;
                case "express_tiantian":
                    playSound("tt_company");
                    break;
                case "express_debang":
                    playSound("db_company");
                    break;
                case "express_anneng":
                    playSound("an_company");
                    break;
                case "express_yousu":
                    playSound("ys_company");
                    break;
                case "express_suer":
                    playSound("se_company");
                    break;
                case "express_eyoubao":
                    playSound("eyoubao_company");
                    break;
            }
        }
    }

    /**
     * 播放重复扫描语音并提示
     *
     * @param isSilent 强制播放
     */
    private void showRepeatWarning(boolean isSilent) {
        if (enterType == DeviceType.M7 || isSilent || StringUtils.equals("0", UserManager.getUser().repeatTipFlag)) {
            playSound("scan_repeat");
            ToastUtils.show(getResources().getString(R.string.entry_repeat));
        }
    }

    /**
     * 检查本地入库和特殊件数据库中针对同一运单号，是否存在重复录入
     */
    private boolean checkDuplicateEntry(String shipNo, boolean isSilent) {
        boolean repeat = false;
        if (localInDao.exists(shipNo)) {
            showRepeatWarning(isSilent);
            repeat = true;
        } else if (localSpecialDao.exists(shipNo)) {
            showRepeatWarning(isSilent);
            repeat = true;
        }
        return repeat;
    }

    /**
     * letter, code and shipNo keep the shelf part, pick code suffix and waybill of the last saved
     * entry. saveEntry sets them, and refreshPickCode and retryPrint print a label from them.
     */
    private String letter = "";
    private String code = "";
    private String stringtmp = "";
    private String shipNo = "";
    /**
     * Set true only when the user leaves for printer settings from the connect dialog; retryPrint
     * then prints once after a connection event and clears it.
     */
    private boolean needPrint = false;

    /**
     * 补打印
     */
    private void retryPrint() {
        // 判断是否需要打印标签
        if (needPrint && UserManager.getPrefs().getBoolean(PreferenceHelper.BluetoothKeys.PRINT_SWITCH, false)) {
            if (!hasBluetoothEnabled()) {
                PrinterManager2.getInstance().disconnect();
            }
            boolean printerConnected = PrinterManager2.getInstance().isConnected();
            if (printerConnected) {
                String mac = UserManager.getPrefs()
                        .getString(PreferenceHelper.BluetoothKeys.PRINTER_ADDRESS, "");
                int printType = UserManager.getPrefs().getInt(PrefKeys.PRINT_TYPE, -1);
                String showName = ShelfNumberHelper.buildDateCode("/");
                PrinterManager2.getInstance().print(true, printType, letter, code,
                        showName, mac, shipNo, ShelfNumberHelper.getPrintContent(printType));
                needPrint = false;
            } else {
                showPrinterConnectDialog();
            }
        }
    }

    /**
     * 离开页面确认
     */
    private void confirmExit() {
        if (StringUtils.equals("1", UserManager.getUser().exitTipFlag)) {
            stopScanner();
            finish();
            return;
        }
        if (waitSendCount <= 0) {
            stopScanner();
            finish();
            return;
        }
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle("确认要离开入库吗？");
        dialog.setTitleImage(R.drawable.ruku_leaveicon);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("您还有" + waitSendCount + "条短信未发送");
        dialog.setPositiveButton("继续录入", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OfflineInWarehouseActivity.class);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setNegativeButton("确认离开", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OfflineInWarehouseActivity.class);
                stopScanner();
                finish();
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.show();
    }

    @Override
    protected void onScanResult(String result, byte[] rawResult) {
        super.onScanResult(result, rawResult);
        if (result.length() >= 6) {
            // 运单号
            et_shipNo.setText(result);
            et_shipNo.setSelection(et_shipNo.getText().length());
        } else if (PasswordValidator.isShelfNumber(result)) {
            ShelfNumberHelper.applyShelfSelection(this, tv_offlineLetter, tv_pickCodeNumber, result);
        }
    }

    @Override
    public void onResult(boolean containCompanyNo, String ocrResult, byte[] rawResult) {
        if (containCompanyNo) {
            if (isPhoneNumberMode()) {
                //检测到的手机号
                et_phone.setText(ocrResult);
                et_phone.setSelection(et_phone.getText().length());
                playSound("");
                // All four checks are needed because submitEntry would otherwise run validation
                // and play the failure sound on an incomplete form.
                if (!StringUtils.isEmpty(et_shipNo.getText().toString())
                        && !StringUtils.isEmpty(expressCode)
                        && !StringUtils.isEmpty(tv_express.getText().toString())
                        && !StringUtils.isEmpty(et_phone.getText().toString())) {
                    // 模拟点击录入按钮
                    submitEntry();
                }
            } else {
                if (ocrResult.length() >= 6) {
                    // 运单号
                    et_shipNo.setText(ocrResult);
                    et_shipNo.setSelection(et_shipNo.getText().length());
                    // 获取运单号对应的快递公司
                    if (shipScanIsOpen) {
                        selectExpressCompany(ShelfNumberHelper.recognizeExpressCompany(ocrResult, shipScanIsOpen, companyCodeMap));
                    } else {
                        if (StringUtils.isEmpty(expressCode)) {
                            selectExpressCompany("");
                        }
                    }
                    if (isOcrMode()) {
                        if (!isPhoneNumberMode()) {
                            playSoundDelayed("scan_phone", 1);
                        }
                        // This branch only runs when phone mode is off, so the toggle turns it on
                        // and the next OCR result fills the phone field.
                        setPhoneNumberMode(!isPhoneNumberMode());
                    }
                } else {
                    if (PasswordValidator.isShelfNumber(ocrResult)) {
                        // 线下取件码特殊处理
                        ShelfNumberHelper.applyShelfSelection(this, tv_offlineLetter, tv_pickCodeNumber, ocrResult);
                    }
                    // A short result never leaves the scanner in phone mode, so the next OCR read
                    // is again treated as a waybill or shelf number.
                    setPhoneNumberMode(false);
                }
            }
        }
    }

    /**
     * Clears a field only when its tag is Boolean true; a null or false tag leaves it unchanged.
     * After clearing, the tag is reset to false and the phone field is made focusable again.
     */
    private void clearPhoneAndName() {
        if(et_phone != null && et_phone.getTag() != null && (Boolean) et_phone.getTag()) {
            et_phone.setText("");
            et_phone.setTag(false);
            et_phone.setFocusableInTouchMode(true);
            et_phone.setFocusable(true);
        }
        if (et_name != null && et_name.getTag() != null && (Boolean) et_name.getTag()) {
            et_name.setText("");
            et_name.setTag(false);
        }
    }

    @Override
    protected void setContinueScanMode(boolean isContinueScan) {
        super.setContinueScanMode(isContinueScan);
        if (!isContinueScan) {
            // 非连续扫描模式
            iv_scan.setVisibility(View.VISIBLE);
        } else {
            // 连续扫描模式
            iv_scan.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
    }

    @Override
    protected void init() {
        super.init();
        addResultLayout(R.layout.activity_offline_in_warehouse);

        //注册事件
        EventBus.getDefault().register(this);

        if (!LoginManager.isLoggedIn()) {
            IntentFilter intentFilter = new IntentFilter();
            //监听网络变化
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            networkReceiver = new NetworkChangeReceiver();
            registerReceiver(networkReceiver, intentFilter);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResultCode(requestCode, data);
    }

    // 监听返回键
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_left:
                confirmExit();
                break;
            case R.id.iv_scan:
                startScanResultActivity(CaptureActivity.class);
                break;
            case R.id.tv_express:
                startActivityForResult(new Intent(activity, ExpressCompanyActivity.class), 0);
                break;
            case R.id.iv_video:
                // Voice input is skipped while the phone field carries a true tag, so a value
                // marked that way is not overwritten by speech.
                if (et_phone.getTag() != null && (Boolean) et_phone.getTag()) {
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                phoneRecognizer.startRecognize(new RecognizeCallback() {
                    @Override
                    public void onSuccess(String phone) {
                        // Only digits are kept before validation. A rejected number shows its
                        // toast at most once per 3000 ms, because isOutOfInterval throttles
                        // repeated failures.
                        phone = StringUtils.extractDigits(phone);
                        if (ClickUtil.isPhoneNumber(phone, false)) {
                            et_phone.setText(phone);
                            et_phone.setSelection(et_phone.length());
                        } else if (ClickUtil.isOutOfInterval(3000)) {
                            ToastUtils.show("请说出正确的手机号码！");
                        }
                    }
                });
                break;
            case R.id.iv_camera:
                playSound("scan_phone");
                setPhoneNumberMode(true);
                break;
            case R.id.iv_clearphone:
                //清空当前输入
                et_phone.setText("");
                break;
            // The company is cleared with the waybill only when recognition is on, because then it
            // was derived from that number; a company picked by hand is kept.
            case com.prisalin.AgentApp.R.id.iv_clearship:
                //清空当前输入
                et_shipNo.setText("");
                if (shipScanIsOpen) {
                    tv_express.setText("");
                    expressCode = "";
                }
                setPhoneNumberMode(false);
                break;
            case R.id.btn_template_delete:
                setPhoneNumberMode(false);
                clearInputFields();
                break;
            case R.id.btn_template_submit:
                setPhoneNumberMode(false);
                submitEntry();
                break;
            // Needs a logged-in user and at least one waiting entry. The button stays disabled
            // with the sending label until sendCallback restores it on every outcome, which
            // prevents a second batch from starting.
            case R.id.btn_send_msg:
                if (!LoginManager.isLoggedIn()) {
                    ToastUtils.show("只有登陆用户才可进行此操作");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (waitSendCount == 0) {
                    ToastUtils.show("请先扫描录入");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                btn_sendMsg.setEnabled(false);
                btn_sendMsg.setText(getResources().getString(R.string.sending));
                continueSending = true;
                ToPieceNetNewManager.sendAllWaitShipRequest(sendCallback, waitSendDao);
                break;
            case R.id.tv_sms_template:
                NoticeTemplateKotlinActivity.startActivity(this);
                break;
            // The new state is written back to the preference that initData reads, so the choice
            // survives a restart of the screen.
            case com.prisalin.AgentApp.R.id.ship_scan_switch:
                shipScanIsOpen = !shipScanIsOpen;
                if (shipScanIsOpen) {
                    ship_scan_switch.setImageDrawable(switchOnDrawable);
                } else {
                    ship_scan_switch.setImageDrawable(switchOffDrawable);
                }
                PreferenceHelper.getInstance().putBoolean("ship_scan_switch", shipScanIsOpen);

                break;
            case R.id.iv_wait_for_send:
                if (!LoginManager.isLoggedIn()) {
                    ToastUtils.show("只有登陆用户才可进行此操作");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                startActivity(new Intent(this, WaitForSendActivity.class));
                break;
            // The arrow is changed before the selection dialog opens so that the letter view shows
            // it is expanded.
            case R.id.tv_offline_letter:
                // 添加选框
                ArrowAnimator.setArrow(this, tv_offlineLetter,R.drawable.arrow_up_gray);
                // 显示对话框
                ShelfNumberDialogHelper.getInstance().showOfflineSelectShelfNumberDialog(this, tv_offlineLetter,tv_pickCodeNumber, true, null);
                break;
            case R.id.tv_local_in:
                startActivity(new Intent(this, LocalInActivity.class));
                break;
            case R.id.tv_local_special:
                startActivity(new Intent(this, LocalSpecialActivity.class));
                break;
            // Clearing dialogOpened lets a manual tap show a dialog even if the guard was left
            // set. The offline toast is only informational, and syncWithServer still runs so a
            // logged-out user is asked to log in.
            case R.id.tv_sync_in:
                dialogOpened = false;
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtils.show("无法连接到服务器, 请检查网络");
                }
                syncWithServer();
                break;
            default:
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        if (phoneRecognizer != null) {
            phoneRecognizer.release();
            phoneRecognizer = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        //注销广播
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    /**
     * Handles the reply to the batch SMS send. Every outcome re-enables the send button, restores
     * its label and re-enables the entry button before anything else, so the screen never stays
     * locked in the sending state.
     */
    private ResponseCallback2 sendCallback = new ResponseCallback2<ToPieceScanReq, ToPieceScanRes>(this) {
        @Override
        public void onErrorMsg(ToPieceScanReq request) {
            super.onErrorMsg(request);
            // Network or server errors end the batch without touching the waiting count, so the
            // same entries can be sent again.
            continueSending = false;
            btn_sendMsg.setEnabled(true);
            btn_sendMsg.setText(getResources().getString(R.string.send_msg));
            ShelfNumberHelper.setEntryButtonState(btn_templateSubmit,true, OfflineInWarehouseActivity.this);
            playSound("entry_fail");
        }

        @Override
        public void onFalseMsg(ToPieceScanReq request, ToPieceScanRes response) {
            super.onFalseMsg(request, response);
            continueSending = false;
            btn_sendMsg.setEnabled(true);
            btn_sendMsg.setText(getResources().getString(R.string.send_msg));
            ShelfNumberHelper.setEntryButtonState(btn_templateSubmit,true, OfflineInWarehouseActivity.this);
            playSound("entry_fail");
        }

        @Override
        public void onTrueMsg(ToPieceScanReq request, ToPieceScanRes response) {
            btn_sendMsg.setEnabled(true);
            btn_sendMsg.setText(getResources().getString(R.string.send_msg));
            ShelfNumberHelper.setEntryButtonState(btn_templateSubmit,true, OfflineInWarehouseActivity.this);
            // A null body is treated as a failure further down: the batch ends and "暂无数据" is
            // shown.
            ToPieceScanRes.Response responseInner = response.getBody();

            if (responseInner != null) {
                // When the shared handler consumes the code, only the batch flag is cleared; the
                // buttons were already restored above.
                if (ErrorCodeHandler.handle(responseInner.getCode(), activity)) {
                    continueSending = false;
                    return;
                }
                String warn = responseInner.getMessage();
                // Code 103 still clears the waiting entries. The message is split on ";", so "a;b"
                // gives two parts and opens the list dialog, while a single part or an empty
                // message is shown as a toast, with the repeat text used when empty.
                if (responseInner.getCode() == 103) { // 重复入库

                    resetWaitSendCount();
                    continueSending = false;
                    playSound("scan_repeat");
                    // 批量上传的少部分失败
                    String[] messages = warn.split(";");
                    if (messages.length > 1) {
                        showUploadFailDialog(messages);
                    } else {
                        ToastUtils.show(StringUtils.isEmpty(warn) ? getResources().getString(R.string.entry_repeat) : warn);
                    }
                } else if (!responseInner.isResult()) { // 运单录入失败
                    playSound("entry_fail");
                    continueSending = false;
                    ToastUtils.show(StringUtils.isEmpty(warn) ? "接口异常" : warn);
                } else {
                    // The waiting count is reset before onEntryDone, which here only ends the
                    // batch and clears the inputs, because continueSending is still true.
                    resetWaitSendCount();
                    onEntryDone();
                    ToastUtils.show(StringUtils.isEmpty(warn) ? "请求成功" : warn);
                    playSound("warehouse_success");
                }
            } else {
                continueSending = false;
                playSound("entry_fail");
                ToastUtils.show("暂无数据");
            }
        }
    };

    /**
     * 录入成功的处理
     */
    private void onEntryDone() {
        if (continueSending) {
            continueSending = false;
        } else {
            refreshPickCode();
        }
        clearInputFields();
    }

    /**
     * 重置等待发送数量与计数
     */
    private void resetWaitSendCount() {
        tv_msgCount.setText(getResources().getString(R.string.send_msg_count) + "0");
        waitSendCount = 0;
        waitSendDao.clear();
    }

    private ImageView iv_clearShip;

    /**
     * 刷新线下取件码
     */
    public void refreshPickCode() {
        String tv_pickCodeNumberTag = tv_pickCodeNumber.getTag().toString();
        String tv_pickCodeNumberStr = tv_pickCodeNumber.getText().toString();
        String shelfLetter = tv_offlineLetter.getText().toString();
        String shelfLetterTag = tv_offlineLetter.getTag().toString();
        if (StringUtils.isEmpty(shelfLetter)) {
            shelfLetter = "无货架";
            shelfLetterTag = "1";
            ShelfNumberHelper.saveShelfSettings("no", "1");
            tv_offlineLetter.setText("无货架");
            tv_offlineLetter.setTag("1");
        } else {
            ShelfNumberHelper.saveShelfCodeConfig(this, shelfLetter, shelfLetterTag, tv_pickCodeNumberStr, tv_pickCodeNumberTag);
        }

        // The next sequence number is worked out from the saved values, so the save above must
        // happen first or the next entry would start from stale settings.
        tv_pickCodeNumber.setText(ShelfNumberHelper.nextSequenceNumber(this, tv_pickCodeNumberTag, tv_pickCodeNumberStr, shelfLetter, shelfLetterTag));
        // 刷新入库的蓝牙打印
        if (UserManager.getPrefs().getBoolean(PreferenceHelper.BluetoothKeys.PRINT_SWITCH, false)) {
            if (!hasBluetoothEnabled()) {
                PrinterManager2.getInstance().disconnect();
            }
            boolean printerConnected = PrinterManager2.getInstance().isConnected();
            // Unlike retryPrint, this path does not check or reset needPrint; it prints whenever
            // the switch is on and the printer is connected, using the fields saveEntry just set.
            if (printerConnected) {
                String mac = UserManager.getPrefs().getString(PreferenceHelper.BluetoothKeys.PRINTER_ADDRESS, "");
                int printType = UserManager.getPrefs().getInt(PrefKeys.PRINT_TYPE, -1);
                String showName = ShelfNumberHelper.buildDateCode("/");
                PrinterManager2.getInstance().print(true, printType, letter, code,
                        showName, mac, shipNo, ShelfNumberHelper.getPrintContent(printType));
            } else {
                showPrinterConnectDialog();
            }
        }


    }

    /**
     * 清理每次录入后输入框中的内容
     */
    private void clearInputFields() {
        et_shipNo.setText("");
        et_phone.setText("");

        et_phone.setFocusableInTouchMode(true);
        et_phone.setFocusable(true);
        et_name.setText("");
        if (shipScanIsOpen) {
            tv_express.setText(""); // 快递
            expressCode = "";
        }
        et_shipNo.requestFocus(); // 运单
    }

    /**
     * 快件录入入口
     */
    private void submitEntry() {
        String inputShipNo = et_shipNo.getText().toString().trim();
        // 检查是否为重复录入
        boolean skipSubmit = checkDuplicateEntry(inputShipNo, true);
        if (skipSubmit) {
            return;
        }

        // 校验输入
        boolean isEntryVaild = ShelfNumberHelper.validateInboundForm(et_shipNo, tv_express, et_phone,tv_offlineLetter,tv_pickCodeNumber,et_name);
        if (!isEntryVaild){
            playSound("entry_fail");
            return;
        }
        saveEntry("true");
    }

    /**
     * 保存本次入库信息
     *
     * @param isSave 写入数据库的标记
     */
    private void saveEntry(String isSave) {
        String pickCode = tv_pickCodeNumber.getText().toString();
        if (StringUtils.isEmpty(pickCode)) {
            ToastUtils.show(getString(R.string.select_num_template_init_value_tip));
            return;
        }
        if (tv_pickCodeNumber.getTag().toString().equals("2") && pickCode.length() == 1) {
            ToastUtils.show(getString(R.string.select_num_template_init_value_tip));
            return;
        }


        // 保存到数据库
        String phone = et_phone.getText().toString().trim();
        String name = et_name.getText().toString().trim();
        String orderNo = et_shipNo.getText().toString().trim();
        // pair1 is the shelf part and pair2 the pick code suffix; they are stored both separately
        // and joined, and are also kept in letter and code for label printing.
        String pair1 = ShelfNumberHelper.getShelfIfEnabled(tv_offlineLetter.getText().toString());
        String pair2 = ShelfNumberHelper.getPickCodeSuffix(orderNo, phone, tv_pickCodeNumber.getText().toString());
        letter = pair1;
        code = pair2;
        shipNo = orderNo;
        // Only express_prisalin numbers with a non-zero special type go to the special table. Every
        // other company and number goes to the local in-warehouse table.
        if (StringUtils.equals(expressCode, "express_prisalin") && ShelfNumberHelper.classifyWaybillPrefix(orderNo) != 0) {
            // 特殊件
            boolean isSaveSuccess = localSpecialDao.insert(orderNo, expressCode, phone, name, pair1 + pair2,
                    pair1, pair2, "", "", isSave, pushFlag,sendFlagCode,"", shipUserId,"-1");
            if (isSaveSuccess) {
                tv_localSpecial.setText(getResources().getString(R.string.local_special) + (++localSpecialCount));
            } else {
                playSound("entry_fail");
                ToastUtils.show("本地入库保存失败");
                return;
            }
        } else {
            // 本地入库
            boolean isSaveSuccess = localInDao.insert(orderNo, expressCode, phone, name, pair1 + pair2,
                    pair1, pair2, "", "", isSave, pushFlag,sendFlagCode,"", shipUserId);
            if (isSaveSuccess) {
                tv_localIn.setText(getResources().getString(R.string.local_in) + (++localInCount));
            } else {
                playSound("entry_fail");
                ToastUtils.show("本地入库保存失败");
                return;
            }
        }

        // This flag lets onResume later show the sync result dialog once the user is logged in and
        // the local in-warehouse table is empty; the dialog's button clears it again.
        PreferenceHelper.getInstance().putBoolean("offlineIn", true);
        // 录入成功提示音
        playSound("entry_success");
        // 录入成功的处理
        onEntryDone();
    }

    /**
     * 显示批量上传的部分失败信息
     *
     * @param messages 失败信息的数组
     */
    private void showUploadFailDialog(String[] messages) {
        // Each message becomes one row in the list through UploadFailAdapter. The dialog cannot be
        // canceled by back or outside touches, so only its button closes it.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_upload_fail, null);
        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.rv_upload_fail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(new UploadFailAdapter(this, messages));
        MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle(getResources().getString(R.string.warehouse_upload_fail));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        dialog.setPositiveButton("是", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, OfflineInWarehouseActivity.class);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        dialog.show();
    }

    /**
     * Reads every row of the special table and counts those with code "101" as repeats and all
     * others as special items. It shows both counts in the message. With both counts at zero the
     * button only closes the dialog; otherwise it opens LocalSpecialActivity. Either way
     * "offlineIn" is cleared, so the dialog does not come back on the next resume.
     */
    private void showSyncResultDialog() {
        List<OfflineSpecialModel> mAllList = localSpecialDao.queryList(null);
        int repeatCount = 0;
        int specialCount = 0;
        for (OfflineSpecialModel model : mAllList) {
            if (StringUtils.equals(model.getCode(),"101")) {
                repeatCount++;
            } else {
                specialCount++;
            }
        }
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle(getString(R.string.print_tip));
        SpannableStringBuilder actionSpan = new SpannableStringBuilder();
        actionSpan.append("已完成数据同步，其中重复件");
        SpannableString repeatNum = new SpannableString("" + repeatCount);
        // Each count gets its own color span over its whole length, so a count such as 12 is
        // colored as both digits.
        repeatNum.setSpan(new ForegroundColorSpan(Color.parseColor("#FC0404")), 0, repeatNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionSpan.append(repeatNum);
        actionSpan.append("条、特殊件");
        SpannableString specailNum = new SpannableString("" + specialCount);
        specailNum.setSpan(new ForegroundColorSpan(Color.parseColor("#FC0404")), 0, specailNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionSpan.append(specailNum);
        actionSpan.append("条，请注意！");
        dialog.setMessage(actionSpan);
        dialog.setCancelable(false);
        final boolean nocard = repeatCount != 0 || specialCount != 0 ? false : true;
        dialog.setPositiveButton(nocard ? "知道了" : "立即处理", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OfflineInWarehouseActivity.class);
                if (!nocard) {
                    startActivity(new Intent(OfflineInWarehouseActivity.this, LocalSpecialActivity.class));
                }
                dialog.dismiss();
                PreferenceHelper.getInstance().putBoolean("offlineIn", false);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.show();
    }

    /**
     * 判断是否开启蓝牙连接开关
     */
    private boolean hasBluetoothEnabled() {
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * 打印机连接提示
     */
    private void showPrinterConnectDialog() {
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle("提示");
        String tip = "";
        if (hasBluetoothEnabled()) {
            tip = getResources().getString(
                    R.string.print_connect_tip);
        } else {
            tip = getResources().getString(R.string.bluetooth_disconnect_tip);
        }
        dialog.setMessage(tip);
        dialog.setMessageSize(19.0F);
        dialog.setMessageColor(getResources().getColor(R.color.text_black_2));
        dialog.setMessageBold(true);
        dialog.setPositiveButton(
                getResources().getString(R.string.print_connect_tip_ok),
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, OfflineInWarehouseActivity.class);
                        dialog.dismiss();
                        needPrint = true;
                        Intent intent = new Intent(OfflineInWarehouseActivity.this,
                                PrinterSettingActivity.class);
                        intent.putExtra("printTag", 3);
                        startActivity(intent);
                        MethodInfo.onClickEventEnd();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

        dialog.setNegativeButton(getResources().getString(
                R.string.print_connect_tip_cancel), new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OfflineInWarehouseActivity.class);
                dialog.dismiss();
                needPrint = false;
                UserManager.getPrefs().putBoolean(PreferenceHelper.BluetoothKeys.PRINT_SWITCH,
                        false);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 显示后台同步中提示框
     */
    private void showSyncingTip() {
        // Nothing is shown when the local in-warehouse table is empty or another dialog already
        // holds the guard.
        if (localInDao.getCount() == 0) {
            return;
        }
        if (dialogOpened) {
            return;
        }
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle(getString(R.string.print_tip));
        SpannableString spanText = new SpannableString("本地入库数据后台同步中，您可持续当前操作");
        // Colors the characters from index 6 up to, but not including, index 11 of the message;
        // changing the text means changing these bounds too.
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#2156F1")), 6, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.setMessage(spanText);
        dialog.setCancelable(false);
        dialog.setPositiveButton("知道了", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OfflineInWarehouseActivity.class);
                dialog.dismiss();
                dialogOpened = false;
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The guard is set before show and cleared only by the button, so network broadcasts that
        // arrive while the tip is visible do not open a second one.
        dialogOpened = true;
        dialog.show();
    }

    /**
     * 蓝牙打印连接的广播
     *
     * @param event 传入的消息事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PrintEvent event) {
        if (event.isConnected()) {
            retryPrint();
        }
    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(this.getClass().getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 记录Activity创建Trace
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @Override
    protected void onResume() {
        // 记录Activity显示
        ActivityInfo.resumeActivity(this.getClass().getName());
        super.onResume();
        loginUser = UserManager.getUser();
        waitSendDao.setUser(loginUser);
        localInDao.setUser(loginUser);
        localSpecialDao.setUser(loginUser);
        waitSendCount = waitSendDao.getCount();
        localInCount = localInDao.getCount();
        localSpecialCount = localSpecialDao.getCount();
        tv_msgCount.setText(getResources().getString(R.string.send_msg_count) + waitSendCount);
        tv_localIn.setText(getResources().getString(R.string.local_in) + localInCount);
        tv_localSpecial.setText(getResources().getString(R.string.local_special) + localSpecialCount);
        if (LoginManager.isLoggedIn() && PreferenceHelper.getInstance().getBoolean("offlineIn", false)
                && localInDao.getCount() == 0) {
            showSyncResultDialog();
        }
        // 记录Activity显示结束
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override
    public void onPause() {
        // 记录Activity暂停
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
        ActivityInfo.endPauseActivity(this.getClass().getName());
    }

    @Override
    public void onRestart() {
        // 记录Activity重新启动
        ActivityInfo.onReStartTrace(this.getClass().getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(this.getClass().getName());
    }

    @Override
    public void onStart() {
        // 记录Activity启动
        ActivityInfo.onStartTrace(this.getClass().getName());
        super.onStart();
        ActivityInfo.endStartTrace(this.getClass().getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        // 记录Activity停止
        ActivityInfo.stopActivity();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        if (StringUtils.notNull(messageEvent)) {
            switch (messageEvent.getTitle()) {
                case "loginSuccessByDialog":
                    loginUser = UserManager.getUser();
                    waitSendDao.setUser(loginUser);
                    localInDao.setUser(loginUser);
                    localSpecialDao.setUser(loginUser);
                    waitSendCount = waitSendDao.getCount();
                    localInCount = localInDao.getCount();
                    localSpecialCount = localSpecialDao.getCount();
                    tv_msgCount.setText(getResources().getString(R.string.send_msg_count) + waitSendCount);
                    tv_localIn.setText(getResources().getString(R.string.local_in) + localInCount);
                    tv_localSpecial.setText(getResources().getString(R.string.local_special) + localSpecialCount);
                    break;
                case "hasNetWork":
                    // 走批量上传
                    syncWithServer();
                    break;
            }
        }
    }
}
