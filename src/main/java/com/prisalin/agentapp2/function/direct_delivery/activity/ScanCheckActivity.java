/*
 * Runs the scan-check screen for one delivery batch. Each waybill, typed or scanned, is validated
 * and may get one or two special-shipment checks. It is then resolved to a recipient phone and
 * name over the network and written into the local batch records with a shelf and pick code. The
 * batch records are loaded by scan state at start. A save either updates a matching unscanned
 * record or, after the user confirms, inserts a record from outside the batch, and the on-screen
 * counters follow. Replies arrive through ResponseCallback2 fields that chain into each other;
 * canScan and the detached waybill focus listener keep a second chain from starting. After each
 * save a label may be printed over Bluetooth, and confirming handover marks all loaded records
 * accepted.
 */
package com.prisalin.agentapp2.function.direct_delivery.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.example.modulemarketcommon.scan.camera.CaptureActivity;
import com.prisalin.agentapp2.ErrorCodeHandler;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.NetworkUtil;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.BatchRecordDao;
import com.prisalin.agentapp2.PrintEvent;
import com.prisalin.agentapp2.DateUtils;
import com.prisalin.agentapp2.PickCodeKeyListener;
import com.prisalin.agentapp2.PreferenceHelper;
import com.prisalin.agentapp2.PrinterManager2;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShelfTextWatcher;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.DuplicateChecker;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.PrefKeys;
import com.prisalin.agentapp2.PhoneRecognizer;
import com.prisalin.agentapp2.RecognizeCallback;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ShelfNumberHelper;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.function.in_warehouse.adapter.UploadFailAdapter;
import com.prisalin.agentapp2.PasswordValidator;
import com.prisalin.agentapp2.common.ui.activity.BaseZBarHalfScanScrollCurrentActivity;
import com.prisalin.agentapp2.function.database.bean.AgentDirectRecordsBeanModel;
import com.prisalin.agentapp2.function.direct_delivery.net.ConfirmHandoverReq;
import com.prisalin.agentapp2.function.direct_delivery.net.ConfirmHandoverRes;
import com.prisalin.agentapp2.function.direct_delivery.net.DirectDeliveryManager;
import com.prisalin.agentapp2.function.in_warehouse.activity.RecognizePhoneNewActivity2;
import com.prisalin.agentapp2.function.in_warehouse.net.CheckSpecialShipReq;
import com.prisalin.agentapp2.function.in_warehouse.net.CheckSpecialShipRes2;
import com.prisalin.agentapp2.function.in_warehouse.net.GetCustomerTypeReq;
import com.prisalin.agentapp2.function.in_warehouse.net.GetCustomerTypeRes;
import com.prisalin.agentapp2.function.in_warehouse.net.GetPhoneAndNameReq;
import com.prisalin.agentapp2.function.in_warehouse.net.GetPhoneAndNameRes;
import com.prisalin.agentapp2.function.in_warehouse.net.ToPieceScanReq;
import com.prisalin.agentapp2.function.in_warehouse.net.ToPieceScanRes;
import com.prisalin.agentapp2.function.in_warehouse.net.manager.ToPieceNetNewManager;
import com.prisalin.agentapp2.function.offLineMode.activity.OfflineInWarehouseActivity;
import com.prisalin.agentapp2.function.pickcode.activity.PickCodeSettingActivity;
import com.prisalin.agentapp2.function.sendsms.net.GetCurrentTemplateReq;
import com.prisalin.agentapp2.function.sendsms.net.GetCurrentTemplateRes206;
import com.prisalin.agentapp2.function.takeexpress.activity.PrinterSettingActivity;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends the half-screen scan base, which hands scan results to onScanResult and scanner
 * start/stop to onScanStateChanged. Every registered view click goes through the single onClick
 * switch, keyed on view id.
 */
public class ScanCheckActivity extends BaseZBarHalfScanScrollCurrentActivity implements View.OnClickListener {


    /**
     * 运单号输入
     */
    private EditText shipNoInput;
    /**
     * 扫描图标
     */
    private ImageView scanImage;
    /**
     * 选择快递公司
     */
    private TextView expressText;
    /**
     * 未扫描数量
     */
    private TextView noScanCountView;

    /**
     * 其他扫描数量
     */
    private TextView anotherScanCountView;
    /**
     * 已扫描的数量
     */
    private TextView hasScanCountView;
    /**
     * 手机号码输入
     */
    private EditText phoneInput;
    /**
     * 语音输入按钮
     */
    private ImageView videoButton;
    /**
     * 拍照按钮
     */
    private ImageView cameraButton;
    /**
     * 清除手机号码
     */
    private ImageView clearPhoneButton;
    /**
     * 提交按钮
     */
    private Button submitButton;
    /**
     * 确认交接按钮
     */
    private TextView ensureSubmitButton;
    /**
     * 扫描核对记录按钮
     */
    private TextView scanCheckButton;
    /**
     * 清除单号
     */
    private ImageView clearShipButton;
    /**
     * 姓名输入
     */
    private EditText nameInput;
    /**
     * 取件码
     */
    private TextView pickCodeLabel;
    /**
     * 字母货架
     */
    private EditText shelfInput;
    /**
     * 货架编号
     */
    private EditText pickCodeInput;
    /**
     * 取件码提示图标
     */
    private ImageView pickCodeButton;
    /**
     * 可以继续扫描
     */
    private boolean canScan = true;
    /**
     * 设备类型 pda的枚举
     */
    private DeviceType deviceType = DeviceType.getType();
    /**
     * 公司
     */
    private String[] companyNames;
    /**
     * 公司编码
     */
    private String[] expressCodes;
    /**
     * 扫描的公司编码
     */
    private String companyCode;
    /**
     * String flag taken from the phone lookup reply. It falls back to "false" when the reply
     * leaves it empty, and it is written into each record this screen saves or inserts.
     */
    private String fastArrive = "false";

    /**
     * 语音识别手机号
     */
    private PhoneRecognizer phoneRecognizer;

    /**
     * 手机号
     */
    private String phoneNumber;
    /**
     * true：需补全手机号，输入满11位时取用输入的手机号
     */
    private boolean waitPhoneCompletion = false;
    /**
     * 是否是扫描运单
     */
    private boolean fromScanCode = false;
    /**
     * 当前批次
     */
    private String batchNumber;
    /**
     * Local store of the batch records. It is created in initData right before the three lists are
     * queried from it, and saveRecord, showNotCurrentBatchDialog, handleExistingShip and
     * confirmHandover all write through or read from it.
     */
    private BatchRecordDao recordDao;
    /**
     * 未扫描数据列表
     */
    private List<AgentDirectRecordsBeanModel> noScanRecords;
    /**
     * 已扫描数据列表
     */
    private List<AgentDirectRecordsBeanModel> hasScanRecords;
    /**
     * 用户配置
     */
    private UserInfo userConfig;
    /**
     * 上一个开始处理的运单号
     */
    private String lastShipId;

    /**
     * 上次扫描时间(非M7设备700ms内的扫描直接忽略)
     */
    private long lastScanTime;

    /**
     * 手机是否有效标志位
     */
    private boolean phoneValid = false;

    /**
     * 成功保存到数据库的条数
     */
    private int savedCount = 0;
    /**
     * 非当前批次的扫描数量
     */
    private int anotherScanCount = 0;

    /**
     * User id from the last successful phone lookup. queryPhoneAndName clears it before each
     * lookup, it is saved into the record, and phoneFocusListener only queries customer type while
     * it is empty.
     */
    private String ydUserId;
    /**
     * Recipient address from the phone lookup. It is reset to empty when a lookup starts and on
     * every failed lookup branch, so a record never carries the address of an earlier waybill.
     */
    private String address;
    /**
     * Consulted by isDuplicateScan only when the user's duplicateCheck setting is "0".
     * resetScanCount clears its history.
     */
    private DuplicateChecker duplicateChecker;
    /**
     * handoverState, packageNum and companyName are read from the launching intent in init. They
     * are only passed on, unchanged, to ScanHistoryActivity.
     */
    private String handoverState;
    private String packageNum;
    private String companyName;

    /**
     * One-shot flag. When it is true, the next resetAfterSave skips printing (and so also skips
     * the pick-code advance done in printLabel) and then sets the flag back to false.
     */
    private boolean skipPrint = false;
    /**
     * 是否显示过「网络异常」对话框
     */
    private boolean noNetDialogShown;

    /**
     * 非当前批次扫描的记录
     */
    private List<AgentDirectRecordsBeanModel> anotherScanRecords = new ArrayList<>();
    /**
     * printPart1, printPart2 and printShipNo hold the shelf text, the pick-code suffix and the
     * waybill of the last saveRecord call. A print started later from onEvent(PrintEvent) uses
     * exactly the values of that save.
     */
    private String printPart1 = "";
    private String printPart2 = "";
    private String printShipNo = "";
    /**
     * 蓝牙未连接时，连接成功后需继续打印
     */
    private boolean pendingPrint = false;

    /**
     * Registered in init and unregistered in onDestroy. Its only effects are to stop the discovery
     * progress indicator and, when Bluetooth is switched off, to disconnect the printer manager
     * and tell the user.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                device.getBondState();
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                setProgressBarIndeterminateVisibility(false);
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_OFF) {
                    PrinterManager2.getInstance().disconnect();
                    ToastUtils.show(getString(R.string.bluetooth_is_close));
                }
            }
        }
    };

    /**
     * Only reacts to an empty body with a toast. onDestroy marks it finished together with the
     * other callback fields.
     */
    private ResponseCallback2<GetCurrentTemplateReq, GetCurrentTemplateRes206> templateCallback = new ResponseCallback2<GetCurrentTemplateReq, GetCurrentTemplateRes206>(this) {

        @Override
        public void onTrueMsg(GetCurrentTemplateReq request, GetCurrentTemplateRes206 response) {
            if (response.getBody() == null) {
                ToastUtils.show("暂无数据");
            }
        }
    };

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftIcon(R.drawable.common_leftarrowbutton);
        setLeftAndRightTitle("扫描核对");
    }

    /**
     * Binds views and listeners, applies the default company and then loads the batch lists from
     * the store by type. Type 2 fills noScanRecords, type 1 fills hasScanRecords and type 3 fills
     * anotherScanRecords. These match the setHasScan values 1 and 3 that saveRecord and
     * showNotCurrentBatchDialog write.
     */
    @Override
    protected void initData() {
        super.initData();
        shipNoInput = (EditText) this.findViewById(R.id.et_ship_no);
        scanImage = (ImageView) this.findViewById(R.id.iv_scan);
        expressText = (TextView) this.findViewById(R.id.tv_express);
        noScanCountView = (TextView) findViewById(R.id.no_scan_number);
        anotherScanCountView = (TextView) findViewById(R.id.another_scan_number);
        hasScanCountView = (TextView) findViewById(R.id.has_scan_number);
        phoneInput = (EditText) this.findViewById(R.id.et_phone);
        videoButton = (ImageView) this.findViewById(R.id.iv_video);
        cameraButton = (ImageView) this.findViewById(R.id.iv_camera);
        clearPhoneButton = (ImageView) this.findViewById(R.id.iv_clearphone);
        submitButton = this.findViewById(R.id.btn_template_submit);
        ensureSubmitButton = this.findViewById(R.id.ensure_submit);
        scanCheckButton = this.findViewById(R.id.scan_check);
        clearShipButton = (ImageView) this.findViewById(R.id.iv_clearship);
        nameInput = (EditText) this.findViewById(R.id.et_name);
        pickCodeLabel = findViewById(R.id.tv_pick_code);
        shelfInput = (EditText) this.findViewById(R.id.tv_letter);
        pickCodeInput = (EditText) this.findViewById(R.id.tv_pick_code_number);
        shelfInput.addTextChangedListener(new ShelfTextWatcher(this, shelfInput, pickCodeInput));
        shelfInput.setOnFocusChangeListener((v, hasFocus) ->
                onShelfFocusChange(v, hasFocus));
        pickCodeInput.setOnKeyListener(new PickCodeKeyListener(this, pickCodeInput));
        pickCodeInput.setOnFocusChangeListener((v, hasFocus) ->
                onPickCodeFocusChange(v, hasFocus));
        pickCodeButton = (ImageView) this.findViewById(R.id.iv_pick_code);
        expressText.setOnClickListener(this);
        scanImage.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        pickCodeButton.setOnClickListener(this);
        shelfInput.setOnClickListener(this);
        clearPhoneButton.setOnClickListener(this);
        clearShipButton.setOnClickListener(this);
        ensureSubmitButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        scanCheckButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(phoneWatcher);
        shipNoInput.addTextChangedListener(shipWatcher);
        shipNoInput.setOnFocusChangeListener(shipFocusListener);
        phoneInput.setOnFocusChangeListener(phoneFocusListener);
        // initScanDefaults writes to expressText, so it must run after the views are bound.
        initScanDefaults();
        // Connectivity is checked only once here. Later losses reach the screen as a "noNetWork"
        // MessageEvent, and both paths share the same dialog guard.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showNoNetworkDialog();
        }
        recordDao = new BatchRecordDao();
        //查询所有未扫描的数据
        noScanRecords = recordDao.queryByType(batchNumber, 2);
        hasScanRecords = recordDao.queryByType(batchNumber, 1);
        anotherScanRecords = recordDao.queryByType(batchNumber, 3);
        noScanCountView.setText(noScanRecords.size() + "");
        hasScanCountView.setText(hasScanRecords.size() + "");
        anotherScanCountView.setText(anotherScanRecords.size() + "");
        // anotherScanCount starts from the stored count, so a record inserted by
        // showNotCurrentBatchDialog adds onto the loaded total.
        anotherScanCount = anotherScanRecords.size();
        ShelfNumberHelper.initShelfInput(this, shelfInput, pickCodeInput);
    }

    /**
     * Returns the form to an empty state for the next waybill. Clearing lastShipId lets the same
     * waybill be entered again without a repeat prompt. Re-enabling phoneInput undoes the lock set
     * after a successful phone lookup. Setting the waybill to empty also fires shipWatcher, which
     * clears any auto-filled phone and name.
     */
    private void clearInputs() {
        lastShipId = "";
        shipNoInput.setText("");
        phoneInput.setText("");
        phoneInput.setFocusableInTouchMode(true);
        phoneInput.setFocusable(true);
        nameInput.setText("");
        shipNoInput.requestFocus();
    }

    /**
     * Plays the shelf prompt only when the shelf field gains focus while empty. Leaving the field
     * or focusing a filled one is silent.
     */
    private void onShelfFocusChange(View v, boolean hasFocus) {
        if (hasFocus && StringUtils.isEmpty(shelfInput.getText().toString())) {
            playSound("please_input_shelf_no");
        }
    }

    private void onPickCodeFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (StringUtils.isEmpty(pickCodeInput.getText().toString())) {
                //签收码输入提示框
                playSound("please_input_code");
            }
        }
    }

    /**
     * Sends the handover for the whole batch. Only a reply with result true changes anything: the
     * three lists are merged, hasAccept is set to 1 on each record, all are saved in one saveAll
     * call, and the history screen opens with the state echoed from the request before this screen
     * finishes. An empty body or a false result leaves the records and the screen as they are.
     */
    private void confirmHandover(String batchNo, String userId, String handoverTime) {
        DirectDeliveryManager.ConfirmHandover(new ResponseCallback2<ConfirmHandoverReq, ConfirmHandoverRes>() {
            @Override
            public void onTrueMsg(ConfirmHandoverReq request, ConfirmHandoverRes response) {
                ConfirmHandoverRes.Response body = response.getBody();
                if (body == null) {
                    ToastUtils.show("暂无数据");
                    return;
                }
                if (!body.isResult()) {
                    String message = body.getMessage();
                    ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
                    return;
                }
                // saveRecord edits the objects in noScanRecords in place, so the records saved
                // here carry this session's scan data as well as the accepted mark.
                List<AgentDirectRecordsBeanModel> saveAllList = new ArrayList<>();
                saveAllList.addAll(noScanRecords);
                saveAllList.addAll(hasScanRecords);
                saveAllList.addAll(anotherScanRecords);
                //全部标记为已接收
                for (AgentDirectRecordsBeanModel agentDirectRecordsBeanModel : saveAllList) {
                    agentDirectRecordsBeanModel.setHasAccept(1);
                }
                recordDao.saveAll(saveAllList);
                Intent intent = new Intent(activity, ScanHistoryActivity.class);
                intent.putExtra("batchNumber", batchNumber);
                intent.putExtra("companyName", companyName);
                intent.putExtra("handoverState", request.getData().getState());
                intent.putExtra("packageNum", packageNum);
                startActivity(intent);
                ScanCheckActivity.this.finish();
            }
        }, batchNo, userId, handoverTime);
    }

    /**
     * Returns false both when the device has no Bluetooth adapter (getDefaultAdapter returns null)
     * and when the adapter is switched off.
     */
    private boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * 单号焦点移走，查询特殊件
     */
    private void checkShipSpecial() {
        // The waybill focus listener is detached for the whole check-and-lookup chain, so focus
        // moving while requests are in flight cannot start a second chain. The early returns here,
        // queryPhoneAndName's early returns and every branch of phoneAndNameCallback reattach it.
        shipNoInput.setOnFocusChangeListener(null);
        String trim = shipNoInput.getText().toString().trim();
        if (StringUtils.isEmpty(trim)) {
            //单号输入框焦点变化
            shipNoInput.setOnFocusChangeListener(shipFocusListener);
            return;
        }
        // Without a company code no check can run. Scanning is re-enabled here because
        // onScanResult has already set canScan to false before calling this method.
        if (StringUtils.isEmpty(companyCode)) {
            canScan = true;
            //单号输入框焦点变化
            shipNoInput.setOnFocusChangeListener(shipFocusListener);
            return;
        }
        // A flag value of 0 means enabled. Prisalin runs the first special check, which may chain to
        // the second check, or only the second check, or goes straight to the phone lookup.
        if (companyCode.equals("express_prisalin")) {
            if (userConfig.prisalinSpecialCheck == 0) {
                //运单号查件接口
                ToPieceNetNewManager.checkSpecialShip(checkSpecialShipCallback, trim, companyCode);
            } else {//二次校验
                if (userConfig.prisalinSecondCheck == 0) {
                    //运单号查件-二次校验接口
                    ToPieceNetNewManager.checkSpecialShipSecond(checkSpecialShipSecondCallback, trim, companyCode);
                } else {//查件开关关闭
                    queryPhoneAndName();
                }
            }
        } else if (companyCode.equals("express_zhongtong")) {
            //中通校验
            if (userConfig.zhongtongSecondCheck == 0) {
                //运单号查件-二次校验接口
                ToPieceNetNewManager.checkSpecialShipSecond(checkSpecialShipSecondCallback, trim, companyCode);
            } else {//查件开关关闭
                queryPhoneAndName();
            }
        } else if (companyCode.equals("express_debang")) {//德邦
            // express_debang and express_shentong both read the same "is_db_check" preference,
            // which defaults to true, to decide whether the second check runs before the phone
            // lookup.
            if (PreferenceHelper.getInstance().getBoolean("is_db_check", true)) {
                ToPieceNetNewManager.checkSpecialShipSecond(checkSpecialShipSecondCallback, trim, companyCode);
            } else {
                queryPhoneAndName();
            }
        } else if (companyCode.equals("express_shentong")) {//申通
            if (PreferenceHelper.getInstance().getBoolean("is_db_check", true)) {
                ToPieceNetNewManager.checkSpecialShipSecond(checkSpecialShipSecondCallback, trim, companyCode);
            } else {
                queryPhoneAndName();
            }
        } else {
            // Any company code without its own branch goes straight to the phone lookup with no
            // special check.
            queryPhoneAndName();
        }
    }

    /**
     * 清空自动填入的手机号码和名字
     */
    private void clearPhoneTags() {
        // A tag of true marks a value filled in by the phone lookup rather than typed by the user.
        // Only tagged values are wiped, so a phone or name the user typed survives a waybill edit
        // or a company change, while looked-up data from the previous waybill does not.
        if (phoneInput != null && phoneInput.getTag() != null && (boolean) phoneInput.getTag()) {
            phoneInput.setText("");
            phoneInput.setTag(false);
            // 手机号输入框恢复可输入
            phoneInput.setFocusableInTouchMode(true);
            phoneInput.setFocusable(true);
        }
        if (nameInput != null && nameInput.getTag() != null && (boolean) nameInput.getTag()) {
            nameInput.setText("");
            nameInput.setTag(false);
        }
    }


    /**
     * Zeroes savedCount and clears the duplicate-checker history. After this, the counters
     * computed in saveRecord restart from the sizes of the loaded lists.
     */
    private void resetScanCount() {
        savedCount = 0;
        duplicateChecker.reset();
    }

    /**
     * 运单号焦点移走或者回车时，根据运单号查询手机号和姓名
     */
    private void queryPhoneAndName() {
        ydUserId = "";
        //判断是否选择了公司
        String trim = expressText.getText().toString().trim();
        if (StringUtils.isEmpty(trim)) {
            //单号输入框焦点变化
            shipNoInput.setOnFocusChangeListener(shipFocusListener);
            return;
        }
        String shipNo = shipNoInput.getText().toString().trim();
        if (StringUtils.isEmpty(shipNo)) {
            //单号输入框焦点变化
            shipNoInput.setOnFocusChangeListener(shipFocusListener);
            return;
        }
        phoneNumber = null;
        address = "";
        // The reply is handled in phoneAndNameCallback. fromScanCode, the user config and the
        // company code travel with the request.
        ToPieceNetNewManager.getPhoneAndNameByHttp(phoneAndNameCallback, userConfig, shipNo, fromScanCode, companyCode);
    }

    /**
     * 打开取件码设置
     */
    private void openPickCodeSetting() {
        // Saves the shelf entry on screen before leaving, then passes the text and tag of both
        // fields. toString is called on both tags, so they must be set. Request code 20 makes
        // handleSelectResult reload the shelf inputs when the settings screen returns.
        ShelfNumberHelper.saveShelfOnInput(null, activity, shelfInput, pickCodeInput);
        Intent intent = new Intent(activity, PickCodeSettingActivity.class);
        intent.putExtra("shelfNumber", StringUtils.isEmpty(shelfInput.getText().toString()) ? "" : shelfInput.getText().toString());
        intent.putExtra("shelfNumberTag", StringUtils.isEmpty(shelfInput.getTag().toString()) ? "" : shelfInput.getTag().toString());
        intent.putExtra("pickcodeNumber", StringUtils.isEmpty(pickCodeInput.getText().toString()) ? "" : pickCodeInput.getText().toString());
        intent.putExtra("pickcodeNumberTag", StringUtils.isEmpty(pickCodeInput.getTag().toString()) ? "" : pickCodeInput.getTag().toString());
        ScanCheckActivity.this.startActivityForResult(intent, 20);
    }

    /**
     * 保存单号后打印标签，清空运单号、手机号和名称，选中运单号输入框
     */
    private void resetAfterSave() {
        // Printing comes before clearing because printLabel also advances the pick code. Skipping
        // the print therefore leaves the pick code where it was for the next parcel.
        if (skipPrint) {
            skipPrint = false;
        } else {
            printLabel();
        }
        clearInputs();
    }

    /**
     * companyNames and expressCodes are parallel arrays, where one index pairs a display name with
     * its code; selectCompany and handleSelectResult rely on this. The stored printer name is
     * removed on every start. The default company text and code are assigned directly, not through
     * selectCompany, so no company sound plays when the screen opens.
     */
    private void initScanDefaults() {
        userConfig = UserManager.getUser();
        duplicateChecker = new DuplicateChecker();
        //获取快递公司中文数据
        companyNames = getResources().getStringArray(R.array.company);
        expressCodes = getResources().getStringArray(R.array.express);

        UserManager.getPrefs().remove(PreferenceHelper.BluetoothKeys.PRINTER_NAME);
        phoneRecognizer = new PhoneRecognizer(activity, true);
        //默认公司（韵达）
        expressText.setText("韵达");
        //公司编码
        companyCode = "express_prisalin";
    }

    /**
     * 检查运单号是否已存在
     *
     * @param trim        运单号
     * @param isZbarOrPda 是否是zbar扫码或者pda
     */
    private boolean handleExistingShip(String trim, boolean isZbarOrPda) {
        // Returns true, after the repeat prompt, when the store already reports this waybill.
        // submitEntry stops on true, so an already stored waybill is never saved a second time
        // from this screen.
        if (recordDao.exists(trim)) {
            showRepeatScan(isZbarOrPda);
            return true;
        }
        return false;
    }

    /**
     * 扫描结果回调
     *
     * @param result  扫描结果
     * @param rawData 原始扫描结果
     */
    @Override
    protected void onScanResult(String result, byte[] rawData) {
        // On a phone with scanMode "1", onSubmit is called for each result before canScan is
        // tested. It therefore runs even while an earlier lookup is still in progress.
        super.onScanResult(result, rawData);
        if (deviceType == DeviceType.Mobile) {
            if (StringUtils.isSame("1", UserManager.getUser().scanMode)) {
                onSubmit();
            }
        }
        setProcessing(false);//关闭暂停
        // canScan stays false from a valid scan until the lookup chain ends, so results arriving
        // in that time are dropped without any sound.
        if (!canScan) {
            return;
        }
        String shipId = result;
        if (TextUtils.isEmpty(shipId)) {
            playSound("SCAN_FAIL");
            return;
        }
        // Results shorter than six characters are ignored without a sound and simply re-enable
        // scanning.
        if (shipId.length() >= 6) {
            // isDuplicateScan also stamps lastScanTime. On non-M7 devices a second result within
            // 700 ms returns here silently.
            if (isDuplicateScan(shipId, true)) return;
            //判断是否是LP开头
            if (PasswordValidator.startsWithLp(shipId)) {
                playSound("SCAN_FAIL");
                ToastUtils.show("单号格式不能以LP开头");
                return;
            }
            // lastShipId is set before the format check. For example, an invalid code scanned
            // twice more than 700 ms apart fails the format check the first time and is reported
            // as a repeat the second time.
            lastShipId = shipId;
            lastScanTime = System.currentTimeMillis();
            //判断是否是有效的运单号
            if (!PasswordValidator.isValidWaybillNo(shipId)) {
                playSound("SCAN_FAIL");
                ToastUtils.show("请输入正确的运单号");
                return;
            }
            String trim = expressText.getText().toString().trim();
            //将扫描到的快递单号填写到单号输入框中
            shipNoInput.setText(shipId);
            // When no company is shown, selectCompany("") asks for one by voice and empties
            // companyCode. checkShipSpecial then sees the empty code and re-enables scanning, so
            // the waybill waits in the field until a company is chosen.
            if (StringUtils.isEmpty(trim)) {
                selectCompany("");
            }
            canScan = false;
            fromScanCode = true;
            checkShipSpecial();
        } else {
            canScan = true;
        }
    }

    /**
     * The scan icon is hidden while the scanner is active and shown again when it stops.
     */
    @Override
    public void onScanStateChanged(boolean isBegin) {
        if (isBegin) {
            scanImage.setVisibility(View.GONE);
        } else {
            scanImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 网络异常弹窗（防重复）
     */
    private void showNoNetworkDialog() {
        // noNetDialogShown keeps repeated "noNetWork" events from stacking dialogs. Only the
        // negative button resets it, because the positive button opens the offline screen and
        // finishes this one. The last four characters of the message are drawn in a highlight
        // colour.
        if (noNetDialogShown) {
            return;
        }
        MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle(getString(R.string.print_tip));
        SpannableString messageSpan = new SpannableString("检测到当前网络状况不佳，是否切换为本地入库");
        messageSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#2156F1")), messageSpan.length() - 4, messageSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.setMessage(messageSpan);
        dialog.setPositiveButton("立即切换", v -> {
            startActivity(new Intent(ScanCheckActivity.this, OfflineInWarehouseActivity.class));
            dialog.dismiss();
            ScanCheckActivity.this.finish();
        });
        dialog.setNegativeButton(getString(R.string.color_image_no), v -> {
            dialog.dismiss();
            noNetDialogShown = false;
        });
        noNetDialogShown = true;
        dialog.show();
    }

    /**
     * 选中快递公司
     *
     * @param company 公司名称
     */
    private void selectCompany(String company) {
        // An empty or unknown name clears both the shown text and companyCode and asks for a
        // company by voice. A known name sets both from the same array index and plays that
        // company's sound. Codes without a case in the switch play nothing.
        if (StringUtils.isEmpty(company)) {
            playSound("select_company");
            expressText.setText("");
            companyCode = "";
            return;
        }
        int indexOf = Arrays.asList(companyNames).indexOf(company);
        if (indexOf < 0) {
            playSound("select_company");
            expressText.setText("");
            companyCode = "";
            return;
        }
        //清空手机和名称
        clearPhoneTags();
        expressText.setText(companyNames[indexOf]);
        companyCode = expressCodes[indexOf];

        switch (companyCode) {
            case "express_shunfeng":
                playSound("sf_company");//顺丰
                break;
            case "express_ems":
                playSound("ems_company");//邮政ems
                break;
            case "express_guotong":
                playSound("gt_company");//国通
                break;
            case "express_yuantong":
                playSound("yt_company");//圆通
                break;
            case "express_yousu":
                playSound("ys_company");//优速
                break;
            case "express_youzheng":
                playSound("yz_company");//邮政
                break;
            case "express_prisalin":
                playSound("yd_company");//韵达
                break;
            case "express_zhongtong":
                playSound("zt_company");//中通
                break;
            case "express_baishi":
                playSound("bs_company");//百世
                break;
            case "express_danniao":
                playSound("dn_company");//丹鸟
                break;
            case "express_anneng":
                playSound("an_company");//安能
                break;
            case "express_quanfeng":
                playSound("qf_company");//全峰
                break;
            case "express_tiantian":
                playSound("tt_company");//天天
                break;
            case "express_jitu":
                playSound("jt_company");//极兔
                break;
            case "express_suer":
                playSound("se_company");//速尔
                break;
            case "express_jingdong":
                playSound("jd_company");//京东
                break;
            case "express_eyoubao":
                playSound("eyoubao_company");//E邮宝
                break;
            case "express_debang":
                playSound("db_company");//德邦
                break;
            case "express_shentong":
                playSound("st_company");//申通
                break;
            case "express_suning":
                playSound("sn_company");//苏宁
                break;
            case "express_zhaijisong":
                playSound("zjs_company");//宅急送
                break;
            case "express_kuaijie":
                playSound("kj_company");//快捷
                break;
        }
    }

    /**
     * 显示重复扫描提示
     *
     * @param isZbarOrPda PDA和zbar扫描设备
     */
    private void showRepeatScan(boolean isZbarOrPda) {
        // The repeat prompt appears on M7 devices, for scanner or PDA input, or when scanMode is
        // "0". In all other cases the caller still rejects the entry, just without sound or toast.
        if (deviceType == DeviceType.M7 || isZbarOrPda || StringUtils.isSame("0", UserManager.getUser().scanMode)) {
            // 提醒语音
            playSound("scan_repeat");
            ToastUtils.show(getResources().getString(R.string.entry_repeat));
        }
    }

    /**
     * 监听蓝牙打印机连接状态
     *
     * @param event 打印机连接事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(PrintEvent event) {
        // This subscriber is sticky, so the last posted PrintEvent is delivered as soon as the
        // screen registers. A success event reprints the values of the last save only while
        // pendingPrint is set and auto print is on. pendingPrint is cleared only after the print
        // is sent. If the printer is still not connected the Bluetooth dialog opens again, and its
        // buttons set pendingPrint anew.
        if (event.isSuccess()) {
            if (pendingPrint && UserManager.getPrefs().getBoolean(PreferenceHelper.BluetoothKeys.AUTO_PRINT, false)) {
                boolean btOn = isBluetoothEnabled();
                // With Bluetooth off, the printer manager is disconnected first, and the dialog
                // then shows the Bluetooth-off text instead of the connect prompt.
                if (!btOn) {
                    PrinterManager2.getInstance().disconnect();
                }
                if (PrinterManager2.getInstance().isConnected()) {
                    String string = UserManager.getPrefs().getString(PreferenceHelper.BluetoothKeys.PRINTER_ADDRESS, "");
                    int printerType = UserManager.getPrefs().getInt(PrefKeys.PRINTER_TYPE, -1);
                    PrinterManager2.getInstance().print(true, printerType, printPart1, printPart2, ShelfNumberHelper.buildDateCode("/"), string, printShipNo, ShelfNumberHelper.getPrintContent(printerType));
                    pendingPrint = false;
                } else {
                    showBluetoothDialog();
                }
            }
        }
    }

    /**
     * 网络状态事件处理
     *
     * @param event 业务名称
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Only events titled "noNetWork" are handled; other titles fall through the switch with no
        // effect.
        if (StringUtils.isNotNull(event)) {
            String title = event.getTitle();
            switch (title) {
                case "noNetWork":
                    showNoNetworkDialog();
                    break;
            }
        }
    }

    /**
     * 聚焦到手机号输入框
     */
    private void focusPhoneInput() {
        // Unlocks the phone field and marks it as not auto-filled, so clearPhoneTags will keep
        // what the user types. phoneNumber is cleared so that saveRecord reads the typed text
        // instead of an earlier looked-up number.
        phoneInput.setTag(false);
        //手机号输入框设置可输入
        phoneInput.setFocusableInTouchMode(true);
        phoneInput.setFocusable(true);
        //选中手机号输入框并获取焦点
        phoneInput.requestFocus();
        phoneNumber = null;
    }

    /**
     * 判断是否是重复扫描
     *
     * @param shipId              运单号
     * @param isZbarOrPdaOrActive 是否是zbar扫码或者pda或者正在保存运单信息的时候
     */
    private boolean isDuplicateScan(String shipId, boolean isZbarOrPdaOrActive) {
        // 非M7设备700ms内的扫描直接忽略
        if (deviceType != DeviceType.M7) {
            // Example: on a non-M7 device, a scan 500 ms after the previous one returns true with
            // no prompt, and lastScanTime is not updated, so the 700 ms window still counts from
            // the earlier scan.
            if (System.currentTimeMillis() - lastScanTime < 700) {
                return true;
            }
        }
        lastScanTime = System.currentTimeMillis();
        LogUtils.d("lastShipId:----->" + lastShipId + "\n" + "shipId---->" + shipId);
        // The same code as the last handled waybill counts as a repeat under every setting. Only
        // clearInputs, the clear button and the LP rejection in shipWatcher reset lastShipId.
        if (StringUtils.isSame(shipId, lastShipId)) {
            showRepeatScan(isZbarOrPdaOrActive);
            return true;
        }
        // The duplicate checker is only asked when the user's duplicateCheck setting is "0"; with
        // any other value only the lastShipId comparison applies.
        if (StringUtils.isSame("0", UserManager.getUser().duplicateCheck) && duplicateChecker.isDuplicate(shipId)) {
            showRepeatScan(isZbarOrPdaOrActive);
            return true;
        }
        return false;
    }

    /**
     * 手机号码输入监听器
     */
    private TextWatcher phoneWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear button is shown only while the phone field has text.
            if (s.length() <= 0) {
                clearPhoneButton.setVisibility(View.INVISIBLE);
            } else {
                clearPhoneButton.setVisibility(View.VISIBLE);
            }
            // When a customer-type reply asked for the phone to be completed, reaching eleven
            // characters takes the typed value as phoneNumber and ends the waiting state.
            // saveRecord then uses the completed number instead of the masked one from the lookup.
            if (11 == s.length()) {
                if (waitPhoneCompletion) {
                    phoneNumber = phoneInput.getText().toString().trim();
                    waitPhoneCompletion = false;
                }
                shipNoInput.getText().toString().trim();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 运单号输入框监听
     */
    private TextWatcher shipWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() <= 0) {
                clearShipButton.setVisibility(View.INVISIBLE);
            } else {
                clearShipButton.setVisibility(View.VISIBLE);
            }
            // A waybill starting with LP is rejected once two characters are present. The field is
            // emptied, which re-enters this watcher with empty text, and lastShipId is cleared so
            // the next entry is not taken as a repeat.
            if (shipNoInput.getText().toString().length() >= 2) {
                //判断是否是LP开头
                boolean result = PasswordValidator.startsWithLp(shipNoInput.getText().toString());
                if (result) {
                    ToastUtils.show("单号格式不能以LP开头");
                    shipNoInput.setText("");
                    lastShipId = "";
                }
            }
            // Any edit to the waybill clears auto-filled phone and name, because they were looked
            // up for the previous value.
            clearPhoneTags();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 手机号焦点变化
     */
    private View.OnFocusChangeListener phoneFocusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            //失去焦点
            if (!hasFocus) {
                // Leaving a non-empty phone field queries customer type only when no looked-up
                // user id is held, which in practice means a typed number. The reply goes to
                // customerTypeCallback, which only plays prompts and never submits.
                String phone = phoneInput.getText().toString().trim();
                if (StringUtils.isEmpty(phone)) return;
                //手机号失去焦点，查询客户类型
                if (StringUtils.isEmpty(ydUserId)) {
                    ToPieceNetNewManager.getCustomerType(customerTypeCallback, phone, "");
                }
            }
        }
    };

    /**
     * 单号焦点变化
     */
    private View.OnFocusChangeListener shipFocusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            //失去焦点
            if (!hasFocus) {
                //判断单号是否为空
                String trim = shipNoInput.getText().toString().trim();
                // Leaving a non-empty waybill field marks the entry as typed by setting
                // fromScanCode to false, then starts the check chain. With no company set,
                // selectCompany asks for one first and checkShipSpecial then stops early.
                if (StringUtils.isEmpty(trim)) {
                    return;
                }
                //是否是扫描运单
                fromScanCode = false;
                if (StringUtils.isEmpty(companyCode)) {
                    selectCompany(companyCode);
                }
                //运单单号焦点移走，查询特殊件
                checkShipSpecial();
            }
        }
    };


    /**
     * Handles a per-piece scan upload reply. Errors and false replies play the failure sound. Code
     * 103 resets the counters and reports repeated waybills. A reply with result true resets the
     * counters, prints and clears the form through resetAfterSave, then plays the success sound.
     */
    private ResponseCallback2<ToPieceScanReq, ToPieceScanRes> scanCallback = new ResponseCallback2<ToPieceScanReq, ToPieceScanRes>(this) {

        @Override
        public void onErrorMsg(ToPieceScanReq response) {
            super.onErrorMsg(response);
            playSound("entry_fail");
        }

        @Override
        public void onFalseMsg(ToPieceScanReq request, ToPieceScanRes response) {
            super.onFalseMsg(request, response);
            playSound("entry_fail");
        }

        @Override
        public void onTrueMsg(ToPieceScanReq request, ToPieceScanRes response) {
            ToPieceScanRes.Response body = response.getBody();
            if (body == null) {
                playSound("entry_fail");
                ToastUtils.show("暂无数据");
                return;
            }
            if (ErrorCodeHandler.handleCode(body.getCode(), activity)) return;
            if (ErrorCodeHandler.handleCode(body.getCode(), activity)) {
                playSound("yuyin_buzu");
                return;
            }
            String message = body.getMessage();
            if (body.getCode() == 103) {
                resetScanCount();
                playSound("scan_repeat");//单号重复
                // Code 103 carries ';'-separated waybills. For example, "A;B" splits into two
                // entries and opens the list dialog, while "A" alone is shown as a toast, or as
                // the standard repeat text when the message is empty.
                String[] ships = message.split(";");
                if (ships.length > 1) {
                    showUploadFailDialog(ships);
                } else {
                    ToastUtils.show(StringUtils.isEmpty(message) ? getResources().getString(R.string.entry_repeat) : message);
                }
                return;
            }
            if (!body.isResult()) {
                playSound("entry_fail");
                ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
                return;
            }
            resetScanCount();
            resetAfterSave();
            ToastUtils.show(StringUtils.isEmpty(message) ? "请求成功" : message);
            playSound("warehouse_success");//入库成功
        }
    };
    /**
     * First special check, reached only for express_prisalin. An error, a false reply and an empty
     * body all fall through to the phone lookup, so a failing check does not block entry.
     */
    private ResponseCallback2<CheckSpecialShipReq, CheckSpecialShipRes2> checkSpecialShipCallback = new ResponseCallback2<CheckSpecialShipReq, CheckSpecialShipRes2>(this) {

        @Override
        public void onErrorMsg(CheckSpecialShipReq request) {
            super.onErrorMsg(request);
            queryPhoneAndName();
        }

        @Override
        public void onFalseMsg(CheckSpecialShipReq request, CheckSpecialShipRes2 response) {
            super.onFalseMsg(request, response);
            queryPhoneAndName();
        }

        @Override
        public void onTrueMsg(CheckSpecialShipReq request, CheckSpecialShipRes2 response) {
            CheckSpecialShipRes2.Response body = response.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                queryPhoneAndName();
                return;
            }
            //请核实后入库
            if (body.getCode() == 24) {
                // Code 24 pauses the chain and asks the user in a type 0 dialog. Its buttons
                // either resume with the second check or the lookup, or clear the waybill and
                // reattach the focus listener.
                playSoundDelayed("no_scan", 1);
                showSpecialUserDialog(0, body.getMessage());
                return;
            }
            // This callback is only used for Prisalin, so the Prisalin second-check flag decides whether
            // the second check follows.
            if (userConfig.prisalinSecondCheck == 0) {//二次查询
                ToPieceNetNewManager.checkSpecialShipSecond(checkSpecialShipSecondCallback, shipNoInput.getText().toString().trim(), companyCode);
            } else {
                queryPhoneAndName();
            }
        }
    };


    /**
     * Second special check. Every outcome here, whether error, false reply, empty body or any
     * result code, continues to the phone lookup.
     */
    private ResponseCallback2<CheckSpecialShipReq, CheckSpecialShipRes2> checkSpecialShipSecondCallback = new ResponseCallback2<CheckSpecialShipReq, CheckSpecialShipRes2>(this) {

        @Override
        public void onErrorMsg(CheckSpecialShipReq request) {
            super.onErrorMsg(request);
            queryPhoneAndName();
        }

        @Override
        public void onFalseMsg(CheckSpecialShipReq request, CheckSpecialShipRes2 response) {
            super.onFalseMsg(request, response);
            queryPhoneAndName();
        }

        @Override
        public void onTrueMsg(CheckSpecialShipReq request, CheckSpecialShipRes2 response) {
            CheckSpecialShipRes2.Response body = response.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                queryPhoneAndName();
                return;
            }
            if (body.getCode() == 0) {//查询手机号姓名
                queryPhoneAndName();
            } else {
                queryPhoneAndName();
            }
        }
    };

    /**
     * Ends the check-and-lookup chain, and every branch reattaches the waybill focus listener. All
     * failure branches re-enable scanning and clear the held phone. The success branch fills name
     * and phone, then either asks for manual entry or moves on to the customer-type check or a
     * direct submit.
     */
    private ResponseCallback2<GetPhoneAndNameReq, GetPhoneAndNameRes> phoneAndNameCallback = new ResponseCallback2<GetPhoneAndNameReq, GetPhoneAndNameRes>(this) {

        @Override
        public void onErrorMsg(GetPhoneAndNameReq request) {
            canScan = true;
            fromScanCode = false;
            shipNoInput.setOnFocusChangeListener(shipFocusListener);
            super.onErrorMsg(request);
            if (request.getData().isPlayVoice()) {
                playSound("entry_fail");
            }
        }

        @Override
        public void onFalseMsg(GetPhoneAndNameReq request, GetPhoneAndNameRes response) {
            super.onFalseMsg(request, response);
            canScan = true;
            fromScanCode = false;
            phoneNumber = null;
            address = "";
            shipNoInput.setOnFocusChangeListener(shipFocusListener);
            if (request.getData().isPlayVoice()) {
                playSound("entry_fail");
            }
        }

        @Override
        public void onTrueMsg(GetPhoneAndNameReq request, GetPhoneAndNameRes response) {
            GetPhoneAndNameRes.Response body = response.getBody();
            fromScanCode = false;
            if (body == null) {
                ToastUtils.show("暂无数据");
                if (request.getData().isPlayVoice()) {
                    playSound("entry_fail");
                }
                phoneNumber = null;
                address = "";
                shipNoInput.setOnFocusChangeListener(shipFocusListener);
                canScan = true;
                phoneValid = false;
                return;
            }
            if (!body.isResult()) {
                phoneNumber = null;
                address = "";
                // Code 101 plays the repeat sound whatever isPlayVoice says. Other failures play
                // the failure sound only when the request asks for voice.
                if (body.getCode() == 101) {
                    playSound("scan_repeat");
                } else {
                    if (request.getData().isPlayVoice()) {
                        playSound("entry_fail");
                    }
                }
                ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                shipNoInput.setOnFocusChangeListener(shipFocusListener);
                canScan = true;
                phoneValid = false;
                return;
            }
            GetPhoneAndNameRes.Response.DataBean data = body.getData();
            if (data == null) {
                ToastUtils.show("未查到手机号");
                phoneNumber = null;
                address = "";
                if (request.getData().isPlayVoice()) {
                    playSound("entry_fail");
                }
                shipNoInput.setOnFocusChangeListener(shipFocusListener);
                canScan = true;
                phoneValid = false;
                return;
            }
            ydUserId = data.getYdUserId();
            // An empty fastArrive in the reply is stored as "false", so the saved flag is never
            // empty.
            fastArrive = StringUtils.isEmpty(data.getFastArrive()) ? "false" : data.getFastArrive();
            // The name is tagged as auto-filled only when the reply carries one; otherwise a name
            // the user typed stays untouched.
            if (!StringUtils.isEmpty(data.getName())) {
                nameInput.setText(data.getName());
                nameInput.setTag(true);
            }
            address = StringUtils.isEmpty(data.getAddress()) ? "" : data.getAddress();
            String phone = StringUtils.isEmpty(data.getPhone()) ? "" : data.getPhone().trim();

            // A phone that is neither a valid mobile nor a valid landline clears the field,
            // unlocks it and asks the user to type one; scanning is re-enabled so the flow can
            // restart.
            if (!ClickUtil.isValidPhone(phone, false) && !ClickUtil.isValidTelephone(phone, false)) {
                phoneInput.setText("");
                focusPhoneInput();
                ToastUtils.show("请输入手机号");
                playSoundDelayed("mobile_not_null", 1);
                canScan = true;
                phoneValid = false;
            } else if (phone.endsWith("000000") || StringUtils.isSame("***********", phone)) {
                phoneNumber = null;
                if (request.getData().isPlayVoice()) {
                    playSound("error_phone");
                }
                focusPhoneInput();
                canScan = true;
                phoneValid = false;
            } else {
                // phoneNumber keeps the unmasked number while the field may show
                // StringUtils.maskPhone output. The input is locked and tagged true so
                // clearPhoneTags can wipe it when the waybill or company changes.
                phoneNumber = phone;
                //手机号输入框设置不可编辑
                phoneInput.setTag(true);
                phoneInput.setFocusable(false);
                phoneInput.setFocusableInTouchMode(false);
                // firstUserFlag is reset for each lookup and becomes "true" only when a
                // customer-type reply returns code 401; the saved record copies it.
                firstUserFlag = "false";
                // A plain number is shown masked and checked through customerTypeCallbackPhone,
                // which submits on success. A number already containing '*' is shown as is. With
                // maskedPhoneCheck "0" it goes to customerTypeCallbackSpecial, which may ask for
                // completion; otherwise it is submitted at once.
                if (!phone.contains("*")) {
                    phoneInput.setText(StringUtils.maskPhone(phone));
                    //校验特殊件
                    ToPieceNetNewManager.getCustomerType(customerTypeCallbackPhone, phone, ydUserId);
                } else {
                    phoneInput.setText(phone);
                    if (StringUtils.isSame(UserManager.getUser().maskedPhoneCheck, "0")) {//二次查单
                        ToPieceNetNewManager.getCustomerType(customerTypeCallbackSpecial, phone, ydUserId);
                    } else {
                        submitWithoutSpecialCheck();
                        canScan = true;
                    }
                }
                // phoneValid only decides whether the "暂不入库" button of the special dialog hides
                // the phone clear button.
                phoneValid = true;
            }
            shipNoInput.setOnFocusChangeListener(shipFocusListener);
        }
    };

    /**
     * 是否为首位用户 默认值
     */
    private String firstUserFlag = "false";
    /**
     * Used when the user leaves the phone field. It only prompts: a type 3 dialog for code 400, a
     * sound plus firstUserFlag for 401 and a sound for 402. It never submits and never changes
     * canScan.
     */
    private ResponseCallback2<GetCustomerTypeReq, GetCustomerTypeRes> customerTypeCallback = new ResponseCallback2<GetCustomerTypeReq, GetCustomerTypeRes>(this) {

        @Override
        public void onErrorMsg(GetCustomerTypeReq request) {
            super.onErrorMsg(request);
        }

        @Override
        public void onFalseMsg(GetCustomerTypeReq request, GetCustomerTypeRes response) {
            super.onFalseMsg(request, response);
        }

        @Override
        public void onTrueMsg(GetCustomerTypeReq request, GetCustomerTypeRes response) {
            GetCustomerTypeRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (!body.isResult()) {
                int code = body.getCode();
                if (code == 400) {//特殊件提示
                    playSoundDelayed("special_user", 1);
                    showSpecialUserDialog(3, body.getMessage());
                } else if (code == 401) {//首位用户
                    firstUserFlag = "true";
                    playSoundDelayed("first_user", 1);
                } else if (code == 402) {
                    playSoundDelayed("may_special", 1);
                }
            }
        }
    };

    /**
     * 完整手机号的客户类型查询，通过后提交
     */
    private ResponseCallback2<GetCustomerTypeReq, GetCustomerTypeRes> customerTypeCallbackPhone = new ResponseCallback2<GetCustomerTypeReq, GetCustomerTypeRes>(this) {

        @Override
        public void onErrorMsg(GetCustomerTypeReq request) {
            super.onErrorMsg(request);
            canScan = true;
        }

        @Override
        public void onFalseMsg(GetCustomerTypeReq request, GetCustomerTypeRes response) {
            super.onFalseMsg(request, response);
            canScan = true;
        }

        @Override
        public void onTrueMsg(GetCustomerTypeReq request, GetCustomerTypeRes response) {
            GetCustomerTypeRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                canScan = true;
                return;
            }
            // A false result returns without the plain submit. Code 401 submits by itself with
            // isToLogisticsRecord true, code 400 leaves submission to the dialog, and 402 or any
            // other code only shows the message and re-enables scanning.
            if (!body.isResult()) {
                int code = body.getCode();
                if (code == 400) {//特殊件提示
                    playSoundDelayed("special_user", 1);
                    showSpecialUserDialog(3, body.getMessage());
                } else if (code == 401) {//首位用户
                    firstUserFlag = "true";
                    playSoundDelayed("first_user", 1);
                    clearPhoneButton.setVisibility(View.INVISIBLE);
                    submitEntry(true);
                } else if (code == 402) {
                    playSoundDelayed("may_special", 1);
                }
                ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                canScan = true;
                return;
            }
            // A true result is the normal path: the entry is submitted with isToLogisticsRecord
            // true.
            submitWithoutSpecialCheck();
            canScan = true;
        }
    };

    /**
     * 带*手机号的客户类型查询，需要时要求补全手机号
     */
    private ResponseCallback2<GetCustomerTypeReq, GetCustomerTypeRes> customerTypeCallbackSpecial = new ResponseCallback2<GetCustomerTypeReq, GetCustomerTypeRes>(this) {

        @Override
        public void onErrorMsg(GetCustomerTypeReq request) {
            super.onErrorMsg(request);
            canScan = true;
        }

        @Override
        public void onFalseMsg(GetCustomerTypeReq request, GetCustomerTypeRes response) {
            super.onFalseMsg(request, response);
            canScan = true;
        }

        @Override
        public void onTrueMsg(GetCustomerTypeReq request, GetCustomerTypeRes response) {
            GetCustomerTypeRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                canScan = true;
                return;
            }
            if (!body.isResult()) {
                int code = body.getCode();
                // Codes 400 and 402 both unlock the phone field, put the cursor at its end and set
                // waitPhoneCompletion, so typing the eleventh character in phoneWatcher captures
                // the full number. The waybill focus listener is detached while focus moves, so
                // leaving the waybill field does not restart the chain.
                if (code == 400) {//特殊件
                    waitPhoneCompletion = true;
                    shipNoInput.setOnFocusChangeListener(null);
                    phoneInput.setFocusableInTouchMode(true);
                    phoneInput.setFocusable(true);
                    //选中手机号输入框并获取焦点
                    phoneInput.requestFocus();
                    phoneInput.setSelection(phoneInput.getText().length());
                    shipNoInput.setOnFocusChangeListener(shipFocusListener);
                    // A message containing that phrase plays may_special instead of special_user;
                    // the rest of the handling is the same.
                    if (!StringUtils.isEmpty(body.getMessage()) && body.getMessage().contains("请补全确认")) {
                        playSoundDelayed("may_special", 1);
                    } else {
                        playSoundDelayed("special_user", 1);
                    }
                } else if (code == 401) {//首位用户
                    firstUserFlag = "true";
                    playSoundDelayed("first_user", 1);
                    clearPhoneButton.setVisibility(View.INVISIBLE);
                    submitEntry(true);
                } else if (code == 402) {//需要补全手机号
                    waitPhoneCompletion = true;
                    shipNoInput.setOnFocusChangeListener(null);
                    phoneInput.setFocusableInTouchMode(true);
                    phoneInput.setFocusable(true);
                    //选中手机号输入框并获取焦点
                    phoneInput.requestFocus();
                    phoneInput.setSelection(phoneInput.getText().length());
                    shipNoInput.setOnFocusChangeListener(shipFocusListener);
                    playSoundDelayed("may_special", 1);
                } else {
                    // Any other false code still submits, with isToLogisticsRecord true.
                    submitWithoutSpecialCheck();
                }
                ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                canScan = true;
                return;
            }
            submitWithoutSpecialCheck();
            canScan = true;
        }
    };

    /**
     * Dispatches activity results by request code: 0 is the company picker, 10 a phone recognised
     * from a photo, 20 the return from pick-code settings. resultCode is not checked; for 0 and 10
     * a null data is the only cancel signal.
     */
    public void handleSelectResult(int requestCode, Intent data) {
        switch (requestCode) {
            case 0:
                if (data == null) return;
                int indexOf = Arrays.asList(companyNames).indexOf(data.getStringExtra("express"));
                if (indexOf < 0) {
                    ToastUtils.show("快递公司获取错误，请重试！");
                    return;
                }
                //清空手机号名称
                clearPhoneTags();
                // selectCompany sets the text and code again from the same index, so the
                // assignments around it give the same values. It also plays the company sound. The
                // check chain then restarts for the current waybill as a typed entry.
                expressText.setText(companyNames[indexOf]);
                selectCompany(companyNames[indexOf]);
                companyCode = expressCodes[indexOf];
                fromScanCode = false;
                //运单单号焦点移走，查询特殊件
                checkShipSpecial();
                break;
            case 10:
                if (data == null) return;
                String phone = data.getStringExtra("phone");
                if (TextUtils.isEmpty(phone)) return;
                // phoneNumber is cleared so that saveRecord uses the recognised number now in the
                // field, not an older looked-up one.
                phoneNumber = null;
                phoneInput.setText(phone);
                break;
            case 20:
                //取件码设置返回后刷新货架输入
                ShelfNumberHelper.initShelfInput(this, shelfInput, pickCodeInput);

        }
    }

    /**
     * 保存后递增取件码并打印标签
     */
    public void printLabel() {
        // toString is called on both field tags, so they must be set before a save prints. The
        // shelf tag decides the numbering mode used by the helper.
        String tag = pickCodeInput.getTag().toString();
        String pickcodeNumber = pickCodeInput.getText().toString();
        String letterSerial = shelfInput.getText().toString();
        String letterTag = shelfInput.getTag().toString();
        // An empty shelf switches the screen to the no-shelf mode with tag "1", saves that setting
        // and locks the shelf field. Otherwise the current shelf and sequence are saved before the
        // next code is computed.
        if (StringUtils.isEmpty(letterSerial)) {
            // 未填货架时默认使用无货架
            letterSerial = "无货架";
            letterTag = "1";
            ShelfNumberHelper.saveShelfSettings("no", "1");
            shelfInput.setText("无货架");
            shelfInput.setTag("1");
            shelfInput.setFocusable(false);
            shelfInput.setFocusableInTouchMode(false);
        } else {
            //递增序列
            ShelfNumberHelper.saveShelfCodeConfig(this, letterSerial, letterTag, pickcodeNumber, tag);
        }

        // The next pick code is computed from the values just used. The field shows the code for
        // the following parcel, while the print below uses printPart1 and printPart2 as taken in
        // saveRecord.
        String nextPickcodeNumberValue = ShelfNumberHelper.nextSequenceNumber(this, tag, pickcodeNumber, letterSerial, letterTag);
        pickCodeInput.setText(nextPickcodeNumberValue);

        boolean printerFlag = UserManager.getPrefs().getBoolean(PreferenceHelper.BluetoothKeys.AUTO_PRINT, false);

        // Auto print needs both the preference and a connected printer. Without a connection the
        // Bluetooth dialog opens, and choosing its positive button arms pendingPrint for
        // onEvent(PrintEvent).
        if (printerFlag) {//开启自动打印时打印标签
            boolean btOn = isBluetoothEnabled();
            if (!btOn) {
                PrinterManager2.getInstance().disconnect();
            }
            if (PrinterManager2.getInstance().isConnected()) {
                String address = UserManager.getPrefs().getString(PreferenceHelper.BluetoothKeys.PRINTER_ADDRESS, "");
                int printerType = UserManager.getPrefs().getInt(PrefKeys.PRINTER_TYPE, -1);
                PrinterManager2.getInstance().print(true, printerType, printPart1, printPart2, ShelfNumberHelper.buildDateCode("/"), address, printShipNo, ShelfNumberHelper.getPrintContent(printerType));
            } else {
                showBluetoothDialog();
            }
        }

    }

    /**
     * Type 0 comes from the first special check and type 3 from customer-type code 400. "暂不入库"
     * re-enables scanning. For type 0 it also clears the waybill and reattaches its focus
     * listener, so the next entry starts a fresh chain.
     */
    private void showSpecialUserDialog(final int type, String msg) {
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle("提示");
        dialog.setMessage(msg);
        dialog.setPositiveButton("暂不入库", v -> {
            if (type == 3 && phoneValid) {
                clearPhoneButton.setVisibility(View.INVISIBLE);
            } else if (type == 4 && phoneValid) {
                clearPhoneButton.setVisibility(View.INVISIBLE);
            }
            if (type == 0) {
                shipNoInput.setText("");
                //单号输入框焦点变化
                shipNoInput.setOnFocusChangeListener(shipFocusListener);
                shipNoInput.requestFocus();
            }
            canScan = true;
            dialog.dismiss();
        });
        // "继续入库": type 0 resumes the Prisalin chain. Type 3 submits, with isToLogisticsRecord true
        // only when firstUserSubmit is "0"; type 4 always submits with true.
        dialog.setNegativeButton("继续入库", v -> {
            // An empty waybill re-enables scanning here, since the chain that would normally do so
            // stops at once for an empty field.
            if (shipNoInput.getText().length() <= 0) {
                canScan = true;
            }
            if (type == 0) {
                if (userConfig.prisalinSecondCheck == 0) {//二次查询
                    ToPieceNetNewManager.checkSpecialShipSecond(checkSpecialShipSecondCallback, shipNoInput.getText().toString().trim(), companyCode);
                } else {
                    queryPhoneAndName();
                }
            } else if (type == 1) {
                queryPhoneAndName();
            } else if (type == 2) {
                queryPhoneAndName();
            } else if (type == 3) {
                clearPhoneButton.setVisibility(View.INVISIBLE);
                String value = UserManager.getUser().firstUserSubmit;
                submitEntry(StringUtils.isSame(value, "0"));
            } else if (type == 4) {
                clearPhoneButton.setVisibility(View.INVISIBLE);
                submitEntry(true);
            }
            dialog.dismiss();
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Lists the ';'-separated entries in a dialog that cannot be cancelled by back or by an
     * outside touch; only its button closes it.
     */
    private void showUploadFailDialog(String[] ships) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_upload_fail, null);
        RecyclerView rvUploadFail = view.findViewById(R.id.rv_upload_fail);
        rvUploadFail.setLayoutManager(new LinearLayoutManager(this));
        rvUploadFail.setItemAnimator(new DefaultItemAnimator());
        UploadFailAdapter adapter = new UploadFailAdapter(this, ships);
        rvUploadFail.setAdapter(adapter);
        MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle(getResources().getString(R.string.warehouse_upload_fail));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.setPositiveButton("是", v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Back presses always go through this dialog; only "我要退出" finishes the screen.
     */
    private void showExitDialog() {
        MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitleImage(R.drawable.common_commonicpn);
        dialog.setMessage("请在2小时内完成包裹交接，退出 后请到交接记录中继续操作。");
        dialog.setPositiveButton("继续扫描", v -> dialog.dismiss());
        dialog.setNegativeButton("我要退出", v -> {
            dialog.dismiss();
            finish();
        });
        dialog.show();
    }

    /**
     * 保存时最终一次校验：非当前批次单号弹出确认
     */
    private void showNotCurrentBatchDialog(String trim, String phone, String name, String
            letter, String pickCode, String isToLogisticsRecord) {
        // Builds a new record with hasScan 3 and zsScanFlag 0 instead of updating one from the
        // batch. The counter and anotherScanRecords grow only when the insert succeeds, but
        // resetAfterSave prints and clears either way. "否" clears the form without saving or
        // printing.
        MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitleImage(R.drawable.common_commonicpn);
        dialog.setMessage("该包裹非当前批次，是否继续操作？");
        dialog.setPositiveButton("继续操作", v -> {
            AgentDirectRecordsBeanModel agentDirectRecordsBeanModel1 = new AgentDirectRecordsBeanModel();
            agentDirectRecordsBeanModel1.setHasScan(3);
            agentDirectRecordsBeanModel1.setAgentId(userConfig.agentId);//中心 Id
            agentDirectRecordsBeanModel1.setUserId(userConfig.userId);//站点用户id
            agentDirectRecordsBeanModel1.setShipmentId(trim);//运单号
            agentDirectRecordsBeanModel1.setCompany(companyCode);//快递公司 快递code
            agentDirectRecordsBeanModel1.setAgentPhone(userConfig.agentPhone);//站点电话
            agentDirectRecordsBeanModel1.setBatchNo(batchNumber);//批次
            agentDirectRecordsBeanModel1.setZsScanFlag(0);
            agentDirectRecordsBeanModel1.setZsScanTime(DateUtils.getCurrentDate(DateUtils.DATE_TIME_PATTERN));//扫描时间
            agentDirectRecordsBeanModel1.setPhone(phone);
            agentDirectRecordsBeanModel1.setName(name);
            agentDirectRecordsBeanModel1.setUDF2(letter);//字母货架
            agentDirectRecordsBeanModel1.setUDF3(pickCode);//取件码编号
            // The pick-up code joins shelf and suffix; for example, shelf "A" and suffix "12" give
            // "A12".
            agentDirectRecordsBeanModel1.setPickUpCode(letter + pickCode);//取件码
            agentDirectRecordsBeanModel1.setIsFirstUser(firstUserFlag);
            agentDirectRecordsBeanModel1.setCreateTime(DateUtils.getCurrentDate(DateUtils.DATE_TIME_PATTERN));
            agentDirectRecordsBeanModel1.setIsToLogisticsRecord(isToLogisticsRecord);
            agentDirectRecordsBeanModel1.setIsUpDoorUser("");//是否上门件用户
            agentDirectRecordsBeanModel1.setFastArrive(fastArrive);//是否快速到达
            agentDirectRecordsBeanModel1.setAddress(address);//地址
            agentDirectRecordsBeanModel1.setYdUserId(ydUserId);
            agentDirectRecordsBeanModel1.setSmsTemplateId("");
            boolean insert = recordDao.insert(agentDirectRecordsBeanModel1);
            if (insert) {
                anotherScanCount += 1;
                anotherScanCountView.setText(anotherScanCount + "");
                anotherScanRecords.add(agentDirectRecordsBeanModel1);
            }
            resetAfterSave();
            dialog.dismiss();
        });
        dialog.setNegativeButton("否", v -> {
            clearInputs();
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * 刷新扫描模式
     */
    private void refreshScanMode() {
        // Reapplies the scan mode from the current user settings. onResume calls this after
        // rereading userConfig.
        setScanMode("scan_mode");
        handleScanCommand(UserManager.getUser().scanMode);
    }

    private void showBluetoothDialog() {
        MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle("提示");
        // The message depends on the adapter state, so the user is told to switch Bluetooth on or
        // to connect a printer.
        String connectTip = isBluetoothEnabled() ? getResources().getString(R.string.print_connect_tip) : getResources().getString(R.string.bluetooth_disconnect_tip);
        dialog.setMessage(connectTip);
        dialog.setMessageSize(19.0F);
        dialog.setMessageColor(getResources().getColor(R.color.text_black_2));
        dialog.setMessageBold(true);
        dialog.setPositiveButton(getResources().getString(R.string.print_connect_tip_ok), view -> {
            dialog.dismiss();
            pendingPrint = true;
            Intent intent = new Intent(ScanCheckActivity.this, PrinterSettingActivity.class);
            intent.putExtra("printTag", 3);
            ScanCheckActivity.this.startActivity(intent);
        });
        // Cancelling also turns auto print off in preferences. Later saves then skip the print
        // block in printLabel and no longer open this dialog.
        dialog.setNegativeButton(getResources().getString(R.string.print_connect_tip_cancel), view -> {
            dialog.dismiss();
            pendingPrint = false;
            // 取消后关闭自动打印
            UserManager.getPrefs().putBoolean(PreferenceHelper.BluetoothKeys.AUTO_PRINT, false);
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 提交快件录入信息
     */
    private void saveRecord(String isToLogisticsRecord) {
        // phoneNumber, when set, holds the unmasked looked-up or completed number and takes
        // priority over the field text, which may be masked. It is consumed here so it cannot
        // carry into the next record. An empty phone ends the save with no message.
        String phone;
        //获取手机号
        if (phoneNumber != null) {
            phone = phoneNumber;
            phoneNumber = null;
        } else {
            phone = phoneInput.getText().toString().trim();
        }
        if (StringUtils.isEmpty(phone)) return;
        String name = nameInput.getText().toString().trim();
        //获取输入的运单号
        String trim = shipNoInput.getText().toString().trim();
        //字母货架
        String shelfText = ShelfNumberHelper.getShelfIfEnabled(shelfInput.getText().toString());
        String pickcodeNumberValue = ShelfNumberHelper.getPickCodeSuffix(trim, phone, pickCodeInput.getText().toString());

        String fullCode = shelfText + pickcodeNumberValue;

        // The print values are taken before the batch match, so both the update path and the
        // not-in-batch dialog print this record.
        this.printPart1 = shelfText;
        this.printPart2 = pickcodeNumberValue;
        this.printShipNo = trim;

        AgentDirectRecordsBeanModel localEntry = null;
        // The waybill is matched exactly against the unscanned list, and only the first match is
        // used. The matched object is changed in place, and confirmHandover later saves that same
        // object.
        for (AgentDirectRecordsBeanModel menifestItem : noScanRecords) {
            if (StringUtils.isSame(menifestItem.getShipmentId(), trim)) {
                menifestItem.setHasScan(1);
                localEntry = menifestItem;
                break;
            }
        }

        if (localEntry == null) {
            // 非当前批次：二次确认是否继续操作
            showNotCurrentBatchDialog(trim, phone, name, shelfText, pickcodeNumberValue, isToLogisticsRecord);
            return;
        }

        localEntry.setAgentId(userConfig.agentId);//中心 Id
        localEntry.setUserId(userConfig.userId);//站点用户id
        localEntry.setCompany(companyCode);//快递公司 快递code
        localEntry.setAgentPhone(userConfig.agentPhone);//站点电话
        localEntry.setPhone(phone);
        localEntry.setName(name);
        localEntry.setBatchNo(batchNumber);//批次
        localEntry.setZsScanTime(DateUtils.getCurrentDate(DateUtils.DATE_TIME_PATTERN));//扫描时间
        localEntry.setZsScanFlag(1);
        localEntry.setUDF2(shelfText);//字母货架
        localEntry.setUDF3(pickcodeNumberValue);//取件码编号
        localEntry.setPickUpCode(fullCode);//取件码
        localEntry.setIsFirstUser(firstUserFlag);
        localEntry.setCreateTime(DateUtils.getCurrentDate(DateUtils.DATE_TIME_PATTERN));
        localEntry.setIsToLogisticsRecord(isToLogisticsRecord);
        localEntry.setIsUpDoorUser("");//是否上门件用户
        localEntry.setFastArrive(fastArrive);//是否快速到达
        localEntry.setAddress(address);//地址
        localEntry.setYdUserId(ydUserId);
        localEntry.setSmsTemplateId("");
        // The counters come from the loaded sizes plus savedCount. With 10 unscanned, 4 scanned
        // and one save, they show 9 and 5. The lists keep their sizes, which is why savedCount is
        // needed. resetAfterSave runs only on a successful update, so a failed update leaves the
        // form filled.
        if (recordDao.update(localEntry)) {
            savedCount += 1;
            noScanCountView.setText(noScanRecords.size() - savedCount + "");
            hasScanCountView.setText(hasScanRecords.size() + savedCount + "");
            resetAfterSave();
        }
    }

    /**
     * 不查询特殊件提交
     */
    private void submitWithoutSpecialCheck() {
        submitEntry(true);
    }

    /**
     * 提交快递录入数据
     *
     * @param isToLogisticsRecord 写入记录的isToLogisticsRecord值
     */
    private void submitEntry(boolean isToLogisticsRecord) {
        // Guards run in order: an already stored waybill (repeat prompt), an empty pick code, a
        // one-character pick code in tag "2" mode, then the shared form check with a failure
        // sound. Only then does saveRecord run, with the flag passed as the string "true" or
        // "false".
        String trim = shipNoInput.getText().toString().trim();
        if (handleExistingShip(trim, true)) return;
        String pickCodeValue = pickCodeInput.getText().toString();
        if (StringUtils.isEmpty(pickCodeValue)) {
            ToastUtils.show(getString(R.string.select_num_template_init_value_tip));
            return;
        }
        if (pickCodeInput.getTag().toString().equals("2") && pickCodeValue.length() == 1) {
            ToastUtils.show(getString(R.string.select_num_template_init_value_tip));
            return;
        }
        // 最终提交前一致性校验
        boolean valid = ShelfNumberHelper.validateInboundForm(
                shipNoInput, expressText, phoneInput, shelfInput, pickCodeInput, nameInput);
        if (!valid) {
            playSound("entry_fail");
            return;
        }

        saveRecord(isToLogisticsRecord ? "true" : "false");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scan://运单号扫描
                startScanActivity(CaptureActivity.class);
                break;
            case R.id.iv_video://语音填写
                // Voice input is ignored while the phone field is locked by a lookup (tag true),
                // so it cannot overwrite a looked-up number.
                if (phoneInput.getTag() != null && (boolean) phoneInput.getTag()) {
                    return;
                }
                phoneRecognizer.recognize(new RecognizeCallback() {
                    @Override
                    public void onSuccess(String number) {
                        // Digits are extracted from the recognised text. An invalid number shows a
                        // toast, throttled through isFastClick(3000); a valid one fills the field
                        // with the cursor at its end.
                        String phone = StringUtils.extractDigits(number);
                        if (!ClickUtil.isValidPhone(phone, false)) {
                            if (!ClickUtil.isFastClick(3000)) {
                                ToastUtils.show("请说出正确的手机号码！");
                            }
                        } else {
                            phoneInput.setText(phone);
                            phoneInput.setSelection(phoneInput.length());
                        }
                    }
                });
                break;
            case R.id.iv_camera:
                // Taps closer together than isFastClick(1000) allows are ignored, so the photo
                // screen cannot open twice. Its result arrives as request code 10.
                if (ClickUtil.isFastClick(1000)) {
                    return;
                }
                startActivityForResult(new Intent(this, RecognizePhoneNewActivity2.class), 10);
                break;
            case R.id.iv_pick_code:
                openPickCodeSetting();
                break;
            case R.id.iv_clearphone:
                phoneInput.setText("");
                break;
            case R.id.iv_clearship:
                shipNoInput.setText("");
                //置空上次扫描的订单id
                lastShipId = "";
                break;
            case R.id.tv_letter://字母货架
                // In shelf mode tag "2" the shelf is typed directly into the field; any other mode
                // opens the pick-code settings instead.
                if (shelfInput.getTag().toString().equals("2")) {//货架模式下直接输入
                    return;
                }
                openPickCodeSetting();
                break;
            case R.id.btn_template_submit://提交
                //重置补全手机号状态
                waitPhoneCompletion = false;
                if (!ShelfNumberHelper.validateInboundForm(shipNoInput, expressText, phoneInput, shelfInput, pickCodeInput, nameInput)) {
                    return;
                }
                String phone;
                //获取手机号
                if (!StringUtils.isEmpty(phoneNumber)) {
                    phone = phoneNumber;
                } else {
                    phone = phoneInput.getText().toString().trim();
                }
                firstUserFlag = "false";
                if (StringUtils.isEmpty(phone) || phone.contains("*")) {
                    submitWithoutSpecialCheck();
                    break;
                }
                //填写单号+手机号，先查客户类型，通过后提交
                ToPieceNetNewManager.getCustomerType(customerTypeCallbackPhone, phoneNumber == null ? phoneInput.getText().toString().trim() : phoneNumber, ydUserId);
                break;

            case R.id.ensure_submit:
                //判断是否有已扫描的单号
                if (anotherScanCount == 0 && savedCount == 0 && hasScanRecords.isEmpty()) {
                    ToastUtils.show("您没有已扫描的单号，请先扫描核对");
                    return;
                }
                //确认交包
                confirmHandover(batchNumber, "1", DateUtils.getCurrentDate(DateUtils.DATE_TIME_PATTERN));
                break;
            case R.id.btn_template_delete:
                clearInputs();
                break;
            // Opens the history screen with the batch extras plus "noScan" and finishes this
            // screen, so returning requires starting it again.
            case R.id.scan_check:
                Intent intent = new Intent(this, ScanHistoryActivity.class);
                intent.putExtra("batchNumber", batchNumber);
                intent.putExtra("companyName", companyName);
                intent.putExtra("handoverState", handoverState);
                intent.putExtra("packageNum", packageNum);
                intent.putExtra("noScan", "noScan");
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The recognizer is released before super.onDestroy. The event bus and the receiver
        // registered in init are then unregistered, and each ResponseCallback2 field is flagged as
        // finished, so the callbacks know the screen is gone when late replies arrive.
        if (phoneRecognizer != null) {
            phoneRecognizer.release();
            phoneRecognizer = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unregister broadcast listeners
        if (mReceiver != null) {
            this.unregisterReceiver(mReceiver);
        }
        if (customerTypeCallbackSpecial != null) {
            customerTypeCallbackSpecial.setActivityFinish(true);
        }
        if (customerTypeCallback != null) {
            customerTypeCallback.setActivityFinish(true);
        }
        if (checkSpecialShipCallback != null) {
            checkSpecialShipCallback.setActivityFinish(true);
        }
        if (checkSpecialShipSecondCallback != null) {
            checkSpecialShipSecondCallback.setActivityFinish(true);
        }
        if (templateCallback != null) {
            templateCallback.setActivityFinish(true);
        }
        if (customerTypeCallbackPhone != null) {
            customerTypeCallbackPhone.setActivityFinish(true);
        }
        if (phoneAndNameCallback != null) {
            phoneAndNameCallback.setActivityFinish(true);
        }
        if (scanCallback != null) {
            scanCallback.setActivityFinish(true);

        }
    }

    @Override
    protected void init() {
        // Registers for events before reading the extras. Because the PrintEvent subscriber is
        // sticky, the last such event is delivered right at registration. The batch is read from
        // the "batch" extra, while ScanHistoryActivity receives it as "batchNumber".
        super.init();
        EventBus.getDefault().register(this);
        batchNumber = getIntent().getStringExtra("batch");
        companyName = getIntent().getStringExtra("companyName");
        handoverState = getIntent().getStringExtra("handoverState");
        packageNum = getIntent().getStringExtra("packageNum");
        //注册蓝牙状态监听
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mReceiver, filter);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its resultCode, is passed on to handleSelectResult.
        super.onActivityResult(requestCode, resultCode, data);
        handleSelectResult(requestCode, data);
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onResume() {
        //重新加载输入框的扫描设置
        ActivityInfo.resumeActivity(this.getClass().getName());
        super.onResume();
        // userConfig is reread on every resume, so changes to check flags or scan mode made on
        // other screens apply when the user comes back.
        userConfig = UserManager.getUser();
        refreshScanMode();
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return super.openOrCreateDatabase(name, mode, factory, errorHandler);
    }

}
