/*
 * Runs a manual check-in screen for parcels. The user enters or scans a shipment number, picks a
 * courier, gets the receiver's phone and name, sets a shelf and pick code, and submits. Leaving
 * the shipment field, a scan result or a courier choice starts a chain of network callbacks:
 * special-shipment checks, a phone-and-name lookup by shipment, a customer-type lookup, and
 * finally toWarehouse, with confirm dialogs able to stop or resume the chain between steps. A
 * submitted record is stored in the local waiting-to-send list when the user's smsMode is "0", and
 * posted to the server otherwise. Opened with a serialized waitForModel extra, the same screen
 * edits a waiting record instead, and fields such as mCompany, currentPhone, ydUserId and
 * selectIndex carry state across the asynchronous steps.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.scan.camera.CaptureActivity;
import com.example.modulemarketcommon.widget.SpinnerPopupWindow;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import androidx.core.content.res.ResourcesCompat;
import com.google.gson.Gson;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import com.prisalin.agentapp2.R;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.prisalin.agentapp2.common.app.AgentAPP;
import com.prisalin.agentapp2.common.config.SpConstant;
import com.prisalin.agentapp2.common.print.PrintConnectStateEvent;
import com.prisalin.agentapp2.common.print.PrinterManagerInstance;
import io.reactivex.rxjava3.functions.Consumer;
import com.prisalin.agentapp2.RecognizeCallback;
import com.prisalin.agentapp2.PhoneRecognizer;
import com.prisalin.agentapp2.function.database.bean.AgentDirectRecordsBeanModel;
import com.prisalin.agentapp2.function.database.bean.WaitForModel;
import com.prisalin.agentapp2.function.database.service.AgentDirectRecordsService;
import com.prisalin.agentapp2.function.database.service.WaitForSendService;
import com.prisalin.agentapp2.function.direct_delivery.activity.ScanAndProcessActivity;
import com.prisalin.agentapp2.function.in_warehouse.adapter.UploadFailAdapter;
import com.prisalin.agentapp2.function.in_warehouse.callback.PickCodeNumberKeyListener;
import com.prisalin.agentapp2.function.in_warehouse.callback.ShelfNumberTextWatcher;
import com.prisalin.agentapp2.function.in_warehouse.net.CheckSpecialShipReq;
import com.prisalin.agentapp2.function.in_warehouse.net.CheckSpecialShipRes2;
import com.prisalin.agentapp2.function.in_warehouse.net.GetCustomerTypeReq;
import com.prisalin.agentapp2.function.in_warehouse.net.GetCustomerTypeRes;
import com.prisalin.agentapp2.function.in_warehouse.net.GetPhoneAndNameReq;
import com.prisalin.agentapp2.function.in_warehouse.net.GetPhoneAndNameRes;
import com.prisalin.agentapp2.function.in_warehouse.net.ToPieceScanReq;
import com.prisalin.agentapp2.function.in_warehouse.net.ToPieceScanRes;
import com.prisalin.agentapp2.function.in_warehouse.net.manager.ToPieceNetNewManager;
import com.prisalin.agentapp2.function.in_warehouse.utils.ThreeInWareHelper;
import com.prisalin.agentapp2.function.in_warehouse.utils.WarehouseUtils;
import com.prisalin.agentapp2.function.offLineMode.activity.OfflineInWarehouseActivity;
import com.prisalin.agentapp2.function.pickcode.activity.PickCodeSettingActivity;
import com.prisalin.agentapp2.function.takeexpress.activity.PrinterSettingActivity;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.common.util.CommonDialogUtils;
import com.prisalin.agentapp2.stock.stock.widget.remark.OutRemarkDialog;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.CheckHelper;
import com.prisalin.modulemarketbase.utils.CheckUtils;
import com.prisalin.modulemarketbase.utils.DateFormatUtils;
import com.prisalin.modulemarketbase.utils.DrawableUtils;
import com.prisalin.modulemarketbase.utils.KeyBoardUtils;
import com.prisalin.modulemarketbase.utils.NetWorkUtil;
import com.prisalin.modulemarketbase.utils.ScreenUtil;
import com.prisalin.modulemarketbase.utils.SpUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 手动入库
 */
public class ManualInputActivity2 extends BaseActivity implements View.OnClickListener {
    /**
     * Result code sent back, together with the new record's JSON and print fields, when a local
     * check-in succeeds. It is static and not final, so any code that can reach the class can
     * reassign it.
     */
    public static int IN_WARE_SUCCESS = 787;
    /**
     * Result code that onActivityResult requires from the scanner before it reads "scan_result";
     * it is paired with the REQUEST_SCAN request code.
     */
    public final int RESULT_SCAN = 11;
    public static final int REQUEST_SCAN = 1;
    /**
     * Request codes for the phone recognition screen and the pick-code settings screen;
     * dealActivityResultData routes on them.
     */
    private static final int REQ_RECOGNIZE_PHONE = 10;
    public static final int EDIT_CODE = 33;//编辑返回
    private static final int SETTING_PICK_UP_CODE = 20;//设置
    /**
     * Request code 0, whose result is expected to carry an "express" extra holding a courier
     * display name from mCompanys.
     */
    private static final int EXPRESS = 0;

    /**
     * In local mode, toWarehouseFinal refuses a new check-in once the waiting list holds SMS_MAX *
     * 3 records, which is 500 * 3 = 1500.
     */
    public static final int SMS_MAX = 500;
    /**
     * Read once per instance. On M7 devices shipHasScan skips the 700 ms debounce, and
     * playRepeatVoice always gives the repeat sound and toast.
     */
    private DeviceType deviceType = DeviceType.getType();
    /**
     * 上一次扫码时间
     */
    private long lastScanTime;
    private PhoneRecognizer speechRecProxy;
    /**
     * When either extra is non-empty, check-in takes the batch path: local records go through
     * addWaitForSendItemInBatch, and HTTP requests carry the batch number, scan time and a batch
     * flag.
     */
    String fromHandOver;
    String fromScan;

    /**
     * When present, initManualData copies this batch's pending records into the waiting list, and
     * toPieceScanByHttp passes it along with batch check-ins.
     */
    String batchNumber;
    /**
     * mCompanys holds display names, mExpress holds courier codes and mIcons holds icons. The
     * three are parallel arrays, so one index selects the same courier in each; mCompany always
     * stores the mExpress code, never the display name.
     */
    private String[] mCompanys;
    private String[] mExpress;
    int[] mIcons;

    /**
     * Filled by the shipment lookup or a customer choice, and possibly masked. Submission and
     * pick-code calculation prefer it over the phone field's text; toPieceScanByHttp consumes it
     * and sets it back to null.
     */
    private String currentPhone;//当前输入的手机号

    /**
     * Courier code taken from mExpress. An empty or null value means no courier is chosen, and in
     * that case checkSpecialShip makes no network call.
     */
    private String mCompany;
    private String address;
    //当前使用的备注
    private String currentRemark = "";

    /**
     * Map handed to WarehouseUtils.checkCompany when the courier is inferred from the shipment
     * number.
     */
    private Map<String, String> companyMap;

    private TextView tv_express;
    private EditText et_ship_no;
    private EditText et_phone;
    private EditText et_name;
    private ImageView iv_video;
    private ImageView iv_camera;
    private ImageView iv_clearphone;
    private ImageView iv_clearship;
    private ImageView iv_scan;
    private ImageView to_home_image;
    private TextView tv_to_home;
    private Button btn_entry;
    /**
     * Kept as the string "true" or "false". It is copied from the lookup result, defaults to
     * "false" when the result has none, and is sent with every check-in.
     */
    private String fastArrive = "false";

    private boolean isEnterByCamera = true;
    private boolean isUnifySend = false;
    /**
     * Set when the user confirms a special-shipment dialog of type 1, 2 or 3. It is cleared before
     * each new special check and by wipeData, and is stored with local records.
     */
    private boolean isSpecial;

    private TextView name_left;

    private ImageView iv_left;
    /**
     * 自定义气泡弹窗
     */
    private SpinnerPopupWindow<String> mSpinnerPopWindow;

    private ImageView express_right;

    /**
     * Read from "ship_scan_switch", default true. When true, the courier is inferred from each
     * shipment number. When false, a fixed courier comes from "company_select_manual", and
     * clearing the shipment number keeps the courier name.
     */
    private boolean can_switch;

    /**
     * Sent with the phone lookup request. Its callbacks read the flag back from the request, not
     * from this field, to decide whether to play failure sounds.
     */
    private boolean isPlayVoice = false;
    /**
     * Becomes true after OCR or voice recognition fills the phone, or, in edit mode, when the
     * phone text is shorter than 11 characters. Mobile validation in start2Change and the phone
     * overwrite there apply only when it is set.
     */
    private boolean isChangePhone;
    private UserInfo userInfo;
    private TextView iv_pick_code;
    /**
     * 取件码数字
     */
    private EditText tv_pick_code_number;
    /**
     * 取件码英文（货架）
     */
    private EditText tv_shelf_number;
    /**
     * shipTag takes the type returned by a special check that answered with code 6379, and userTag
     * takes the label of the chosen customer. Both are stored with local records and cleared by
     * wipeData.
     */
    private String shipTag;
    private String userTag;
    /**
     * Set at the very start of checkSpecialShip and cleared by wipeData. While it is false, a tap
     * on submit only runs the special check.
     */
    private boolean isAleardyCheckSpeical;

    /**
     * True while the poor-network dialog is on screen, so that repeated "noNetWork" events do not
     * stack more dialogs.
     */
    private boolean noShowNetDialog;

    private TextView tv_pick_code;
    private TextView tv_remark;
    /**
     * Created on the first tap on the remark field and reused after that, with the current remark
     * pushed in again before each show.
     */
    private OutRemarkDialog dialog;
    private List<CompanyBean> remarkBeanList;


    private String sound;

    /**
     * Created by showEditView and reused by the save path and checkPickCodeTask to rebuild the
     * result JSON. It stays null outside edit mode.
     */
    private Gson gson;

    /**
     * Kept because checkParamAllRightToWare takes no argument and must forward the value that
     * toWarehouseFinal received.
     */
    private String isUpLogistics;

    /**
     * Delivery type: 1 is the default, and 2 is shown with the checked image. The to-home controls
     * and dialogs toggle it, and it is sent as a string.
     */
    private int deliverType = 1;

    /**
     * Cleared at the start of every shipment lookup, then set from the lookup result or from a
     * chosen customer.
     */
    private String ydUserId;

    private List<String> letterList = new ArrayList<>();

    /**
     * Last submitted shelf, number and shipment. They are volatile and kept separately, so that
     * auto-print in handlePickCode and the delayed print after a printer connects use the record
     * just stored, not the already advanced field values.
     */
    private volatile String mPrintShelfNumber = "";

    private volatile String mPrintPickCodeNumber = "";

    private volatile String mPrintShipId = "";

    /**
     * Set when the user leaves for printer settings from the print prompt. The next connect event
     * prints the pending label once, then clears the flag.
     */
    private boolean mPrintOldPickCodeFlag = false;

    /**
     * Set when the pick-code settings screen is opened, because goPickCodeSettingActivity already
     * saved the fields. The following onPause then skips its own save once and clears the flag.
     */
    private boolean isUpdatePickCode = false;

    /**
     * Watches Bluetooth broadcasts. The end of discovery hides the title progress indicator, and
     * the adapter turning off closes the printer connection and shows a toast.
     */
    private final BroadcastReceiver mFindBlueToothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 找到一条新的蓝牙设备信息
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice dev = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            }// 扫描结束
            else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                setProgressBarIndeterminateVisibility(false);
            }// 蓝牙开关状态
            else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                // 蓝牙被关闭
                if (state == BluetoothAdapter.STATE_OFF) {
                    PrinterManagerInstance.getInstance().closePrint();
                    UIUtils.showToastSafe(getString(R.string.bluetooth_is_close));
                }
            }
        }
    };

    /**
     * Set by showEditView. It chooses the shelf and number input setup in initView, and it turns
     * off pick-code persistence in onPause and onResume.
     */
    private boolean isEditMode = false;
    /**
     * The record being edited, parsed from the intent. start2Change mutates it in place and saves
     * it.
     */
    private WaitForModel waitForModel;
    /**
     * Batch records loaded only when fromHandOver is set. toPieceScanByHttp checks whether the
     * current shipment is among them.
     */
    private List<AgentDirectRecordsBeanModel> modelList;
    private AgentDirectRecordsService agentDirectRecordsService;
    /**
     * Read from "is_multiple_pick_code", default true. When true, the pick code goes with the
     * customer lookup, and an edit save first asks the server whether the code is a duplicate.
     */
    private boolean isMultiplePickCode = true;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_input_manual);
        // Registration here is paired with the unregister calls in onDestroy. As a sticky
        // subscriber, the print-state handler also receives at registration the last
        // PrintConnectStateEvent posted before.
        EventBus.getDefault().register(this);
        //设置蓝牙广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mFindBlueToothReceiver, filter);

        remarkBeanList = WarehouseUtils.getRemarkList();
    }

    private void showPickCode() {
    }

    /**
     * The title switches to "编辑" under the same condition that makes initView enter edit mode: a
     * non-empty waitForModel extra.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();

        setActionBar(R.layout.new_white_common_top_bar);
        setTopTitleAndLeft("手动录入");
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
        if (!StringUtils.isEmpty(getIntent().getStringExtra("waitForModel"))) {
            setTopTitleAndLeft("编辑");
        }
    }


    private WaitForSendService waitForSendService;
    private String isFirstUser = "false";

    /**
     * Loads the courier arrays and speech recognizer, reads the handover and batch extras, and in
     * batch mode copies pending batch records into the waiting list on a background thread.
     */
    @SuppressLint("CheckResult")
    private void initManualData() {
        waitForSendService = new WaitForSendService();
        mCompanys = getResources().getStringArray(R.array.company);
        mExpress = getResources().getStringArray(R.array.express);
        SPManager.getPublicSP().removeByKey(SpUtils.id.PIECE_CODE);
        showPickCode();
        // Released and set to null in onDestroy.
        speechRecProxy = new PhoneRecognizer(mContext, true);
        fromHandOver = getIntent().getStringExtra("fromHandOver");
        batchNumber = getIntent().getStringExtra("batchNumber");
        // The handover path reads the batch records once on the calling thread, so that
        // toPieceScanByHttp can tell batch shipments apart from others.
        if (!StringUtils.isEmpty(fromHandOver)) {
            agentDirectRecordsService = new AgentDirectRecordsService();
            modelList = agentDirectRecordsService.getAllByPhone(batchNumber);
        }
        fromScan = getIntent().getStringExtra("fromScan");
        // Runs on the io scheduler. It reads the batch records in states 1 and 3, skips those
        // already marked hasInWare 1, and marks the rest so that reopening the screen does not
        // copy them twice. For example, three records with one already marked give two new
        // waiting-list entries, while all three go to updateBatch.
        if (!StringUtils.isEmpty(batchNumber)) {
            Observable.create(new ObservableOnSubscribe<Object>() {
                @SuppressLint("CheckResult")
                @Override
                public void subscribe(ObservableEmitter<Object> e) throws Exception {
                    agentDirectRecordsService = new AgentDirectRecordsService();
                    List<AgentDirectRecordsBeanModel> waitForSendModels = new ArrayList<>();
                    List<AgentDirectRecordsBeanModel> waitForSendModelsAll1 = agentDirectRecordsService.getAllByState(batchNumber, 1);
                    List<AgentDirectRecordsBeanModel> waitForSendModelsAll2 = agentDirectRecordsService.getAllByState(batchNumber, 3);
                    waitForSendModels.addAll(waitForSendModelsAll1);
                    waitForSendModels.addAll(waitForSendModelsAll2);
                    List<WaitForModel> waitForModels = new ArrayList<>();
                    for (AgentDirectRecordsBeanModel agentDirectRecordsBeanModel : waitForSendModels) {
                        if (agentDirectRecordsBeanModel.getHasInWare() == 1) {
                            continue;
                        }
                        // Each field is copied one by one from the batch record, with the batch
                        // number taken from getBatchNo.
                        WaitForModel waitForModel = new WaitForModel();
                        agentDirectRecordsBeanModel.setHasInWare(1);
                        waitForModel.setAgentPhone(agentDirectRecordsBeanModel.getAgentPhone());
                        waitForModel.setAgentId(agentDirectRecordsBeanModel.getAgentId());
                        waitForModel.setUserId(agentDirectRecordsBeanModel.getUserId());
                        waitForModel.setShipmentId(agentDirectRecordsBeanModel.getShipmentId());
                        waitForModel.setCompany(agentDirectRecordsBeanModel.getCompany());
                        waitForModel.setPhone(agentDirectRecordsBeanModel.getPhone());
                        waitForModel.setName(agentDirectRecordsBeanModel.getName());
                        waitForModel.setZsScanFlag(agentDirectRecordsBeanModel.getZsScanFlag());
                        waitForModel.setBatchNumber(agentDirectRecordsBeanModel.getBatchNo());//批次号
                        waitForModel.setZsScanTime(agentDirectRecordsBeanModel.getZsScanTime());
                        waitForModel.setPickUpCode(agentDirectRecordsBeanModel.getPickUpCode());
                        waitForModel.setUDF2(agentDirectRecordsBeanModel.getUDF2());
                        waitForModel.setUDF3(agentDirectRecordsBeanModel.getUDF3());
                        waitForModel.setCreateTime(agentDirectRecordsBeanModel.getCreateTime());
                        waitForModel.setIsFirstUser(agentDirectRecordsBeanModel.getIsFirstUser());
                        waitForModel.setIsUpDoorUser(agentDirectRecordsBeanModel.getIsUpDoorUser());
                        waitForModel.setIsToLogisticsRecord(agentDirectRecordsBeanModel.getIsToLogisticsRecord());
                        waitForModel.setFastArrive(agentDirectRecordsBeanModel.getFastArrive());
                        waitForModel.setAddress(agentDirectRecordsBeanModel.getAddress());
                        waitForModel.setSmsTemplateId(agentDirectRecordsBeanModel.getSmsTemplateId());
                        waitForModel.setYdUserId(agentDirectRecordsBeanModel.getYdUserId());
                        waitForModels.add(waitForModel);
                    }
                    agentDirectRecordsService.updateBatch(waitForSendModels);
                    waitForSendService.addWaitForList(waitForModels);
                    e.onNext("");
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    StringUtils.equals("0", userInfo.smsMode);
                }
            });
        }
    }

    /**
     * "无" means no shelf, so it becomes empty. Only number templates "2" and "3" (default "3") are
     * checked. If shelf plus number is already waiting, the number is grown once. If the grown
     * code is also taken, the method shows a toast and sound and returns true; otherwise it writes
     * the grown number to the field and saves it. It returns false in every other case.
     */
    private boolean checkPickCodeIsExistInLocal(String shelfNumber, String pickCodeNumber) {
        if (shelfNumber.equals("无")) {
            shelfNumber = "";
        }
        String shelfNumberType = SPManager.getPublicSP().getString(SpUtils.id.PICK_CODE_SHELF_NUMBER_TYPE, "0");
        String pickCodeNumberTemplateType = SPManager.getPublicSP().getString(SpUtils.id.PICK_CODE_NUMBER_TEMPLATE_TYPE, "3");
        if ((pickCodeNumberTemplateType.equals("2") || pickCodeNumberTemplateType.equals("3"))
                && waitForSendService.findListByPickCode(shelfNumber + pickCodeNumber).size() >= 1) {//重复递增
            pickCodeNumber = WarehouseUtils.checkPickCodeSelfGrowth(pickCodeNumberTemplateType, pickCodeNumber);
            if (waitForSendService.findListByPickCode(shelfNumber + pickCodeNumber).size() >= 1) {
                UIUtils.showToastSafe(getString(R.string.pickcode_is_exist_in_local));
                playSoundOrVibrate("multiple_pick_code");
                return true;
            } else {
                tv_pick_code_number.setText(pickCodeNumber);
                WarehouseUtils.savePickCodeInLocal(this, shelfNumber, shelfNumberType, pickCodeNumberTemplateType, pickCodeNumber);
            }
        }
        return false;
    }

    /**
     * Same lookup as above with nothing changed: it returns true only for templates "2" or "3"
     * when the combined code is already in the waiting list. For example, shelf "无" with number
     * "12" looks up "12".
     */
    private boolean checkPickCodeIsExistInLocalNoGrow(String shelfNumber, String pickCodeNumber) {
        //跟checkPickCodeIsExistInLocal(String shelfNumber, String pickCodeNumber)差别是处理完成不自增
        if (shelfNumber.equals("无")) {
            shelfNumber = "";
        }
        String pickCodeNumberTemplateType = SPManager.getPublicSP().getString(SpUtils.id.PICK_CODE_NUMBER_TEMPLATE_TYPE, "3");
        if (pickCodeNumberTemplateType.equals("2") || pickCodeNumberTemplateType.equals("3")) {
            if (waitForSendService.findListByPickCode(shelfNumber + pickCodeNumber).size() >= 1){
                return true;
            }
        }
        return false;
    }


    /**
     * Each entry of infoArray becomes one row of the list. The dialog cannot be cancelled by back
     * or by touching outside, and its single button only dismisses it.
     */
    private void showFailDialog(String[] infoArray) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_upload_fail, null);
        RecyclerView recyclerView = view.findViewById(R.id.rv_upload_fail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(new UploadFailAdapter(this, infoArray));
        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setTitle(getResources().getString(R.string.warehouse_upload_fail));
        mMaterialDialog.setCancelable(false);
        mMaterialDialog.setCanceledOnTouchOutside(false);
        mMaterialDialog.setContentView(view);
        mMaterialDialog.setPositiveButton("是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ManualInputActivity2.class);
                mMaterialDialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        mMaterialDialog.show();
    }

    /**
     * Toggles between 1 and 2 and sets the image passed in. The special dialog calls it with its
     * own checkbox.
     */
    private void selectDeliverType(ImageView imageView) {
        if (deliverType == 1) {
            deliverType = 2;
            imageView.setImageResource(R.drawable.smm_stock_check_s);
        } else {
            deliverType = 1;
            imageView.setImageResource(R.drawable.smm_stock_check_n);
        }
    }

    /**
     * After a successful check-in, the pick code advances (and may print) unless isUnifySend is
     * set, which skips the advance once. The input fields are cleared in both cases.
     */
    private void handlePieceSuccess() {
        if (isUnifySend) {
            isUnifySend = false;
        } else {
            handlePickCode();
        }
        wipeData();
    }

    /**
     * Resets the fields for the next parcel. Courier, shelf, pick code, remark and delivery type
     * are kept.
     */
    private void wipeData() {
        et_ship_no.setText("");
        et_phone.setText("");
        isEnterByCamera = true;
        isAleardyCheckSpeical = false;
        shipTag = "";
        userTag = "";
        et_phone.setFocusableInTouchMode(true);
        et_phone.setFocusable(true);
        et_name.setText("");
        isSpecial = false;
        // Clears the customer choice, so that the next shipment does not take on a phone picked
        // for the previous one.
        selectIndex = -1;
        et_ship_no.requestFocus();
    }

    /**
     * 编辑模式下显示待发送数据
     *
     * @param waitForModelJson
     */
    private void showEditView(String waitForModelJson) {
        // Analytics event recorded each time the edit page opens.
        MobclickAgent.onEvent(mContext, "open_the_editting_page");
        // Set first, because initView reads the flag right after this method returns to pick the
        // edit-mode inputs.
        isEditMode = true;
        gson = new Gson();
        waitForModel = gson.fromJson(waitForModelJson, WaitForModel.class);
        //运单号
        et_ship_no.setEnabled(false);
        et_ship_no.setText(waitForModel.getShipmentId());
        //快递公司
        tv_express.setEnabled(false);
        express_right.setVisibility(View.INVISIBLE);
        String waitForModelCompany = waitForModel.getCompany();
        // Maps the stored courier code back to its index. An unknown code (-1) leaves the courier
        // display blank.
        int index = Arrays.asList(mExpress).indexOf(waitForModelCompany);
        iv_pick_code.setVisibility(View.INVISIBLE);
        if (index >= 0) {
            tv_express.setText(mCompanys[index]);
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), mIcons[index], null);
            // The icon is shrunk by iconShrinkPx in width and height. For example, at density 3, iconShrinkPx is
            // 60 px, so a 96x96 icon is drawn at 36x36. iconShrinkPx must already be set, which initView
            // does before calling this method.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth() - iconShrinkPx, drawable.getIntrinsicHeight() - iconShrinkPx);
            tv_express.setCompoundDrawables(drawable, null, null, null);
        }
        waitForModel.getKdyName();
        // Shown masked. start2Change writes the field back only when isChangePhone is set, so
        // otherwise the masked text never reaches the record.
        et_phone.setText(StringUtils.hidePhone(waitForModel.getPhone()));
        String name = waitForModel.getName();
        if (!StringUtils.isEmpty(name)) {
            et_name.setText(name);
        }
        tv_shelf_number.setText(waitForModel.getUDF2());
        tv_pick_code_number.setText(waitForModel.getUDF3());
        tv_remark.setText(waitForModel.getUDF4());
        currentRemark = waitForModel.getUDF4();
        // UDF5 holds the delivery type that start2Change writes as "1" or "2"; parseInt throws on
        // null or non-numeric text.
        deliverType = Integer.parseInt(waitForModel.getUDF5());
        if (deliverType == 2) to_home_image.setImageResource(R.drawable.smm_stock_check_s);
        et_phone.requestFocus();
        // Removes the focus listener, so that leaving the locked shipment field does not replay
        // the courier sound or restart the special check.
        et_ship_no.setOnFocusChangeListener(null);
        btn_entry.setText("保存");
        iv_clearship.setVisibility(View.INVISIBLE);
        iv_scan.setVisibility(View.INVISIBLE);
        // Replaces the listener set in initView, so a tap on the button saves the edit instead of
        // reaching onClick's submit branch.
        btn_entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, ManualInputActivity2.class);

                // 保存编辑
                String shelfStr = tv_shelf_number.getText().toString();
                String pickCodeStr = tv_pick_code_number.getText().toString();
                if (StringUtils.isEmpty(pickCodeStr)) {
                    UIUtils.showToastSafe("取件码不能为空");
                    MethodInfo.onClickEventEnd();
                    return;
                }

                // The duplicate check runs only when the shelf changed from a non-empty original,
                // or the number changed. For example, original "A"/"12" edited to "A"/"13" checks
                // "A13", while an empty original shelf changed to "B" with the same number skips
                // the check.
                if (((!StringUtils.isEmpty(waitForModel.getUDF2()) && !StringUtils.equals(waitForModel.getUDF2(), shelfStr))
                        || !StringUtils.equals(waitForModel.getUDF3(), pickCodeStr))
                        && checkPickCodeIsExistInLocalNoGrow(shelfStr, pickCodeStr)) {
                    playSoundOrVibrate("multiple_pick_code");
                    UIUtils.showToastSafe("待发送列表中已经存在该取件码！");
                    MethodInfo.onClickEventEnd();
                    return;
                }

                // With multiple pick codes on, the server checks the combined code first, and
                // checkPickCodeTask calls start2Change unless the code is reported as a duplicate.
                if (isMultiplePickCode) {
                    ToPieceNetNewManager.pickCodeCheck(checkPickCodeTask, shelfStr + pickCodeStr);
                } else {
                    start2Change(waitForModel, gson);
                }
                MethodInfo.onClickEventEnd();
            }
        });

    }

    /**
     * Validates the phone, writes shelf, number, remark, delivery type, name and combined pick
     * code into the edited record, saves it, and returns its JSON with EDIT_CODE before closing.
     */
    private void start2Change(WaitForModel waitForModel, Gson gson) {
        String phone = et_phone.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            UIUtils.showToastSafe("请输入手机号");
            return;
        } else {
            // An untouched masked phone passes, because the mobile format check applies only after
            // the phone was changed.
            if (!CheckUtils.checkMobile(phone, false) && isChangePhone) {
                UIUtils.showToastSafe("请输入正确的手机号");
                return;
            }
        }
        String shelfNumber = tv_shelf_number.getText().toString();
        String pickCodeNumber = tv_pick_code_number.getText().toString();
        if (isChangePhone) {
            waitForModel.setPhone(phone);
        }
        waitForModel.setUDF2(shelfNumber);
        waitForModel.setUDF3(pickCodeNumber);
        waitForModel.setUDF4(currentRemark);
        waitForModel.setUDF5(deliverType + "");
        String name = et_name.getText().toString();
        if (!StringUtils.isEmpty(name)) {
            waitForModel.setName(name);
        } else {
            waitForModel.setName("");
        }
        // The combined code is the shelf followed by the number, for example "B" + "7" gives "B7".
        waitForModel.setPickUpCode(shelfNumber + pickCodeNumber);
        waitForSendService.changeWaitForModel(waitForModel);
        KeyBoardUtils.hideKeyboard(et_ship_no);
        //返回标示
        Intent intent = new Intent();
        intent.putExtra("update", gson.toJson(waitForModel));
        setResult(EDIT_CODE, intent);
        finish();
    }

    /**
     * Warning shown when the local limit is reached. Its only button, labelled "取消", just
     * dismisses the dialog.
     */
    private void showLastInwareEnsureMaxDialog(int maxWaitCount) {
        MaterialDialog materialDialog = new MaterialDialog(mContext);
        materialDialog.setTitle(getString(R.string.tip));
        materialDialog.setMessage("本地待发送列表已超" + maxWaitCount + "条，建议统一发送后再操作");
        materialDialog.setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ManualInputActivity2.class);
                materialDialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        materialDialog.show();
    }


    /**
     * Shown when auto-print finds no printer. The message depends on whether Bluetooth is on.
     */
    private void showSelectPrintSetting() {
        MaterialDialog mDialog = new MaterialDialog(mContext);
        mDialog.setTitle("提示");
        if (WarehouseUtils.checkBlueToothOpenState()) {
            mDialog.setMessage(getResources().getString(R.string.print_connect_tip));
        } else {
            mDialog.setMessage(getResources().getString(R.string.bluetooth_disconnect_tip));
        }
        mDialog.setPositiveButton(getResources().getString(R.string.print_connect_tip_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ManualInputActivity2.class);
                // 关闭对话框，进入到打印设置
                mDialog.dismiss();
                // Marks a pending label, so that the connect event coming back from printer
                // settings prints it through printPickCodeNotPrinted.
                mPrintOldPickCodeFlag = true;
                Intent intent = new Intent(ManualInputActivity2.this, PrinterSettingActivity.class);
                intent.putExtra("printTag", 3);
                startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        });
        mDialog.setNegativeButton(getResources().getString(R.string.print_connect_tip_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ManualInputActivity2.class);
                // 关闭对话框
                mDialog.dismiss();
                // Declining also turns auto-print off in stored settings, so later check-ins stop
                // asking.
                mPrintOldPickCodeFlag = false;
                SPManager.getPublicSP().putBoolean(SpUtils.id.AUTO_PRINT_PICK_CODE, false);
                MethodInfo.onClickEventEnd();
            }
        });
        mDialog.setCanceledOnTouchOutside(false); // 不能取消
        mDialog.show();
    }

    /**
     * Called on a printer-connected event. It prints the last stored label only if one is pending
     * and auto-print is on, clears the pending flag only after printing, and prompts again if
     * still not connected.
     */
    private void printPickCodeNotPrinted() {
        if (mPrintOldPickCodeFlag
                && SPManager.getPublicSP().getBoolean(SpUtils.id.AUTO_PRINT_PICK_CODE, false)) {
            if (!WarehouseUtils.checkBlueToothOpenState()) {
                PrinterManagerInstance.getInstance().closePrint();
            }
            if (PrinterManagerInstance.getInstance().isPrintConnect()) {
                String qrContent = SPManager.getPublicSP().getString(SpUtils.id.PRINT_QR_CONTENT, "");
                int selectTemplateType = SPManager.getPublicSP().getInt(SpConstant.PRINT_INWARE_SELECT_TEMPLATE_TYPE, -1);
                PrinterManagerInstance.getInstance().printPickCode(true, selectTemplateType, mPrintShelfNumber, mPrintPickCodeNumber,
                        WarehouseUtils.getCurrentMonthAndDay("/"), qrContent, mPrintShipId, WarehouseUtils.getTipByTemplateType(selectTemplateType));
                mPrintOldPickCodeFlag = false;
            } else {
                showSelectPrintSetting();
            }
        }
    }

    /**
     * 入库
     */
    private void toWarehouse(String upLogistics) {
        toWarehouseFinal(upLogistics);
    }

    /**
     * Gate before check-in. It rejects an empty number, a one-character number under tag "2", a
     * code already waiting locally, a shipment already waiting in local mode, and a full local
     * list, then validates the inputs and submits.
     */
    private void toWarehouseFinal(String upLogistics) {
        if (isChangePhone) {
            MobclickAgent.onEvent(mContext, "edit_receiver_phone_number");
        }
        // Stored because checkParamAllRightToWare forwards this value without taking it as an
        // argument.
        isUpLogistics = upLogistics;
        String pickCodeStr = tv_pick_code_number.getText().toString();
        if (StringUtils.isEmpty(pickCodeStr)) {
            UIUtils.showToastSafe(getString(R.string.select_num_template_init_value_tip));
            return;
        } else {
            // Under number tag "2" a single character is rejected, for example "7", while "07"
            // passes.
            if (tv_pick_code_number.getTag().toString().equals("2") && pickCodeStr.length() == 1) {
                UIUtils.showToastSafe(getString(R.string.select_num_template_init_value_tip));
                return;
            }
        }
        if (checkPickCodeIsExistInLocalNoGrow(
                tv_shelf_number.getText().toString(),
                tv_pick_code_number.getText().toString())) {
            playSoundOrVibrate("multiple_pick_code");
            UIUtils.showToastSafe("待发送列表中已经存在该取件码！");
            return;
        }
        // In local mode, a shipment number already in the waiting list plays the repeat sound and
        // stops.
        if (judgeUnifyHasScan(et_ship_no.getText().toString().trim(), true)) return;
        int maxWaitCount = waitForSendService.getWaitForCount();
        // With 1500 or more records waiting in local mode, the check-in is refused and the limit
        // dialog is shown.
        if (StringUtils.equals("0", SPManager.getUser().smsMode) && maxWaitCount >= SMS_MAX * 3) {
            playSoundOrVibrate("entry_fail");
            showLastInwareEnsureMaxDialog(SMS_MAX * 3);
            return;
        }
        checkParamAllRightToWare();
    }

    /**
     * In local mode only, reports a shipment already waiting and plays the repeat feedback.
     */
    private boolean judgeUnifyHasScan(String shipNo, boolean isErrorSound) {
        if (StringUtils.equals("0", SPManager.getUser().smsMode) && waitForSendService.hasSendScan(shipNo)) {
            playRepeatVoice(isErrorSound);
            return true;
        }
        return false;
    }

    /**
     * Drops a second scan that comes within 700 ms on devices other than M7, without updating the
     * time. Scans at 1000 ms and 1500 ms drop the second one, while 1000 ms and 1800 ms let both
     * through.
     */
    private boolean shipHasScan(String shipNo, boolean isErrorSound) {
        // 非M7设备700毫秒内重复扫码直接忽略
        if (deviceType != DeviceType.M7 && System.currentTimeMillis() - lastScanTime < 700L) {
            return true;
        }
        lastScanTime = System.currentTimeMillis();
        if (StringUtils.equals("0", SPManager.getUser().smsMode) && waitForSendService.hasSendScan(shipNo)) {
            playRepeatVoice(isErrorSound);
            return true;
        }
        return false;
    }

    /**
     * The repeat sound and toast are given on M7 devices, when the caller asks for the error
     * sound, or when the user's scanMode is "0".
     */
    private void playRepeatVoice(boolean isErrorSound) {
        if (deviceType == DeviceType.M7 || isErrorSound || StringUtils.equals("0", SPManager.getUser().scanMode)) {
            playSoundOrVibrate("scan_repeat");
            UIUtils.showToastSafe(getResources().getString(R.string.entry_repeat));
        }
    }

    /**
     * Checks all input fields with WarehouseUtils and submits with the saved isUpLogistics, or
     * plays the failure sound.
     */
    private void checkParamAllRightToWare() {
        boolean isRightFlag = WarehouseUtils.checkInputDataValid(et_ship_no, tv_express, et_phone,
                tv_shelf_number, tv_pick_code_number, et_name);
        if (isRightFlag) {
            toPieceScanByHttp(isUpLogistics);
        } else {
            playSoundOrVibrate("entry_fail");
        }
    }

    /**
     * Builds the record from the fields, applies any customer picked in the dialog, and then
     * either stores it in the local waiting list (smsMode "0") or sends a one-item HTTP request.
     */
    private void toPieceScanByHttp(String upLogistics) {
        String phone;
        // The phone found by the lookup wins over the typed text and is used only once. It is
        // cleared here, so that the next record falls back to the field.
        if (currentPhone != null) {
            phone = currentPhone;
            currentPhone = null;
        } else {
            phone = et_phone.getText().toString().trim();
        }
        if (StringUtils.isEmpty(phone)) {
            return;
        }
        String receName = et_name.getText().toString().trim();
        String shipId = et_ship_no.getText().toString().trim();
        String shelfNumber = WarehouseUtils.getShelfNumber(tv_shelf_number.getText().toString());
        String pickCodeNumber = WarehouseUtils.getPickCodeNumber(shipId, phone, tv_pick_code_number.getText().toString());
        String pickCode = shelfNumber + pickCodeNumber;
        //用于打印
        mPrintShelfNumber = shelfNumber;
        mPrintPickCodeNumber = pickCodeNumber;
        mPrintShipId = shipId;
        // The shipment counts as a batch shipment only if it appears in modelList, which exists
        // only on the handover path.
        boolean fromBatch = false;
        if (modelList != null) {
            for (AgentDirectRecordsBeanModel bean : modelList) {
                if (StringUtils.equals(bean.getShipmentId(), shipId)) {
                    fromBatch = true;
                    break;
                }
            }
        }
        // A customer picked in the phone dialog overrides the phone, its pick code, the user id
        // and the label. The size check stops a stale index from reading past a list that was
        // replaced.
        if (selectIndex != -1 && userDataList != null && userDataList.size() > selectIndex) {
            GetCustomerTypeRes.Data listBean1 = userDataList.get(selectIndex);
            //以选择的用户为准
            phone = listBean1.getPhone();
            pickCodeNumber = WarehouseUtils.getPickCodeNumber(shipId, phone, tv_pick_code_number.getText().toString());
            pickCode = shelfNumber + pickCodeNumber;
            mPrintPickCodeNumber = pickCodeNumber;
            ydUserId = listBean1.getYdUserId();
            userTag = listBean1.getLabel();
            if (StringUtils.isEmpty(receName)) {
                receName = listBean1.getName();
                et_name.setText(receName);
            }
            // For customers labelled anything other than "普通客户", the door-delivery flag follows
            // doorReminderMode: "0" gives "true" and any other value gives "false".
            if (!StringUtils.equals(listBean1.getLabel(), "普通客户")) {
                //是否上门提示
                String doorReminderMode = SPManager.getUser().doorReminderMode;
                upLogistics = StringUtils.equals(doorReminderMode, "0") ? "true" : "false";
            }
        }
        String operId = "";
        // Local mode. The plain path gets a result bean back, while handover and scan paths call
        // addWaitForSendItemInBatch with a final argument of 1 for batch shipments and 0 for the
        // rest.
        if (StringUtils.equals("0", SPManager.getUser().smsMode)) {
            WaitForSendService.AddLibResultBean addLibResultBean = null;
            if (StringUtils.isEmpty(fromHandOver) && StringUtils.isEmpty(fromScan)) {
                addLibResultBean = waitForSendService.addWaitForSendItem2(
                        shipId,
                        mCompany,
                        phone,
                        receName,
                        pickCode,
                        shelfNumber,
                        pickCodeNumber,
                        isFirstUser,
                        operId,
                        upLogistics,
                        fastArrive,
                        address,
                        "",
                        ydUserId,
                        null,
                        isSpecial,
                        currentRemark,
                        deliverType,
                        shipTag,
                        userTag
                );
            } else if (fromBatch ? !waitForSendService.addWaitForSendItemInBatch(
                    shipId,
                    mCompany,
                    phone,
                    receName,
                    pickCode,
                    shelfNumber,
                    pickCodeNumber,
                    isFirstUser,
                    operId,
                    upLogistics,
                    fastArrive,
                    address,
                    "",
                    ydUserId,
                    batchNumber,
                    1
            ) :
                    !waitForSendService.addWaitForSendItemInBatch(
                            shipId,
                            mCompany,
                            phone,
                            receName,
                            pickCode,
                            shelfNumber,
                            pickCodeNumber,
                            isFirstUser,
                            operId,
                            upLogistics,
                            fastArrive,
                            address,
                            "",
                            ydUserId,
                            batchNumber,
                            0
                    )) {
                // Reached only when the batch insert returns false.
                UIUtils.showToastSafe("入库失败");
                return;
            }
            // Same condition as the plain-path insert above, so addLibResultBean is set here. On
            // success the activity returns IN_WARE_SUCCESS with the record JSON and print values,
            // then closes.
            if (StringUtils.isEmpty(fromHandOver) && StringUtils.isEmpty(fromScan)) {
                if (addLibResultBean.isSuccess()) {
                    et_ship_no.clearFocus();
                    KeyBoardUtils.hideKeyboard(et_ship_no);
                    Intent in_ware_data = new Intent();
                    in_ware_data.putExtra("in_ware_data", new Gson().toJson(addLibResultBean.getWaitForModel()));
                    in_ware_data.putExtra("printShelfNumber", mPrintShelfNumber);
                    in_ware_data.putExtra("printPickCodeNumber", mPrintPickCodeNumber);
                    in_ware_data.putExtra("printShipId", mPrintShipId);
                    setResult(IN_WARE_SUCCESS, in_ware_data);
                    playSoundOrVibrate("entry_success");
                    finish();
                } else {
                    UIUtils.showToastSafe("入库失败");
                }
            } else {
                // Batch path. finish only schedules the close, so handlePieceSuccess still
                // advances the pick code and clears the fields on the finishing screen.
                playSoundOrVibrate("entry_success");
                finish();
                handlePieceSuccess();
            }
        } else {
            // Server mode. The submit button is disabled until one of mToPieceScanTask's callbacks
            // enables it again.
            WarehouseUtils.entryEnable(btn_entry, false, this);

            ToPieceScanReq.Request.ItemsBean itemsBean = new ToPieceScanReq.Request.ItemsBean();
            itemsBean.setCompany(mCompany);
            itemsBean.setFastArrive(fastArrive);
            itemsBean.setShelfNumber(shelfNumber);
            itemsBean.setPickCode(pickCode);
            itemsBean.setReceAddress(address);
            itemsBean.setDeliverType(deliverType + "");

            itemsBean.setReceName(receName);
            itemsBean.setRecePhone(phone);
            // Batch-only fields: current scan time, batch number, and a scan flag of 1 when the
            // shipment is in modelList and 0 otherwise.
            if (!(StringUtils.isEmpty(fromHandOver) && StringUtils.isEmpty(fromScan))) {
                itemsBean.setZsScanTime(DateFormatUtils.getCurrentDate(DateFormatUtils.dateFormatYMDHMS));
                itemsBean.setBatchNumber(batchNumber);
                if (fromBatch) {
                    itemsBean.setZsScanFlag(1);
                } else {
                    itemsBean.setZsScanFlag(0);
                }
            }

            itemsBean.setIsFirstUser(isFirstUser);
            itemsBean.setShipId(shipId);
            itemsBean.setIsUpLogistics(upLogistics);
            itemsBean.setYdUserId(ydUserId);

            List<ToPieceScanReq.Request.ItemsBean> itemsBeanList = new ArrayList<>();
            itemsBeanList.add(itemsBean);
            ToPieceNetNewManager.toPieceScanByHttp(mToPieceScanTask, itemsBeanList);
        }
    }

    /**
     * Handles the server check-in. Every callback first enables the submit button again.
     */
    private HttpTask<ToPieceScanReq, ToPieceScanRes> mToPieceScanTask = new HttpTask<ToPieceScanReq, ToPieceScanRes>(this) {
        @Override
        public void onTrueMsg(ToPieceScanReq request, ToPieceScanRes response) {
            WarehouseUtils.entryEnable(btn_entry, true, ManualInputActivity2.this);
            ToPieceScanRes.Response body = response.getBody();
            if (body == null) {
                playSoundOrVibrate("entry_fail");
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            // Stops when the response code triggers the recharge dialog.
            if (CommonDialogUtils.showMsgRechargeDialog(body.getCode(), mContext)) return;
            if (CommonDialogUtils.showMsgRechargeDialog(body.getCode(), mContext)) {
                playSoundOrVibrate("yuyin_buzu");
                return;
            }
            String message = body.getMessage();
            // Code 103 clears the waiting list and plays the repeat sound. A ';'-separated message
            // with more than one part, for example "x;y", opens the two-row failure dialog;
            // otherwise a toast shows the message.
            if (body.getCode() == 103) {
                deleteWaitForSend();
                playSoundOrVibrate("scan_repeat");
                String[] infoArray = message.split(";");
                if (infoArray.length > 1) {
                    showFailDialog(infoArray);
                } else {
                    UIUtils.showToastSafe(StringUtils.isEmpty(message) ? getResources().getString(R.string.entry_repeat)
                            : message);
                }

            } else {
                // Success clears the waiting list, advances the pick code, clears the fields, then
                // closes the screen.
                if (body.isResult()) {
                    deleteWaitForSend();
                    handlePieceSuccess();
                    UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "请求成功" : message);
                    playSoundOrVibrate("warehouse_success");
                    finish();
                } else {
                    playSoundOrVibrate("entry_fail");
                    UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "接口异常" : message);
                }
            }
        }

        // Failure responses and request errors play the failure sound after enabling the button.
        @Override
        public void onFalseMsg(ToPieceScanReq request, ToPieceScanRes response) {
            super.onFalseMsg(request, response);
            WarehouseUtils.entryEnable(btn_entry, true, ManualInputActivity2.this);
            playSoundOrVibrate("entry_fail");
        }

        @Override
        public void onErrorMsg(ToPieceScanReq request) {
            super.onErrorMsg(request);
            WarehouseUtils.entryEnable(btn_entry, true, ManualInputActivity2.this);
            playSoundOrVibrate("entry_fail");
        }
    };

    private void deleteWaitForSend() {
        waitForSendService.deleteAllByPhone();
    }

    /**
     * Saves the current shelf and number, then opens settings with their values and tags. The flag
     * makes the next onPause skip a second save, and the result refreshes the layout through
     * SETTING_PICK_UP_CODE.
     */
    private void goPickCodeSettingActivity() {
        isUpdatePickCode = true;
        MobclickAgent.onEvent(mContext, "click_replace_button");

        WarehouseUtils.updateShelfNumberAndPickCodeNumber(mContext, tv_shelf_number, tv_pick_code_number);
        Intent intent = new Intent(mContext, PickCodeSettingActivity.class);
        intent.putExtra("shelfNumber", StringUtils.isEmpty(tv_shelf_number.getText().toString())? "" : tv_shelf_number.getText().toString());
        // Both fields must carry a tag, because toString on a null tag throws.
        intent.putExtra("shelfNumberTag", StringUtils.isEmpty(tv_shelf_number.getTag().toString())? "": tv_shelf_number.getTag().toString());
        intent.putExtra("pickcodeNumber", StringUtils.isEmpty(tv_pick_code_number.getText().toString())? "" : tv_pick_code_number.getText().toString());
        intent.putExtra("pickcodeNumberTag", StringUtils.isEmpty(tv_pick_code_number.getTag().toString())? "" : tv_pick_code_number.getTag().toString());
        startActivityForResult(intent, SETTING_PICK_UP_CODE);
    }

    private void goToScanAndProcessActivity() {
        startActivity(new Intent(this, ScanAndProcessActivity.class));
    }

    /**
     * When the shipment field loses focus with text in it, picks or prompts for the courier, then
     * starts the special check.
     */
    private View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                String ship_no = et_ship_no.getText().toString().trim();
                if (StringUtils.isEmpty(ship_no)) {
                    return;
                }
                isPlayVoice = false;
                // An inferred courier is announced. With a fixed courier that is still empty,
                // playCompanySound with that empty value asks the user to choose one.
                if (can_switch) {
                    playCompanySound(WarehouseUtils.checkCompany(ship_no, can_switch, companyMap));
                } else {
                    if (StringUtils.isEmpty(mCompany)){
                        playCompanySound(mCompany);
                    }
                }
                isSpecial = false;
                checkSpecialShip();
            }
        }
    };

    /**
     * Sticky subscriber on the main thread, so a connection made while the printer settings screen
     * was open is still seen here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PrintConnectStateEvent printConnectState) {
        if (printConnectState.getPrintConnectState()) {
            printPickCodeNotPrinted();
        }
    }

    /**
     * Finds the views, attaches listeners, loads data, applies the fixed courier, and sets up edit
     * or normal inputs. The order matters: the arrays, iconShrinkPx and the listeners must exist
     * before showEditView runs.
     */
    @Override
    protected void initView() {
        super.initView();

        // Read before initManualData and showEditView, so both see the stored value.
        isMultiplePickCode = SPManager.getPublicSP().getBoolean("is_multiple_pick_code",true);
        companyMap = WarehouseUtils.getCompanyMap(this);
        et_ship_no = (EditText) findViewById(R.id.et_ship_no);
        iv_scan = (ImageView) findViewById(R.id.iv_scan);
        tv_express = (TextView) findViewById(R.id.tv_express);
        express_right = (ImageView) findViewById(R.id.express_right);
        tv_remark = findViewById(R.id.tv_remark);
        et_phone = (EditText) findViewById(R.id.et_phone);
        iv_video = (ImageView) findViewById(R.id.iv_video);
        iv_camera = (ImageView) findViewById(R.id.iv_camera);
        to_home_image = findViewById(R.id.to_home_image);
        tv_to_home = findViewById(R.id.tv_to_home);



        iv_clearphone = (ImageView) findViewById(R.id.iv_clearphone);
        iv_clearship = (ImageView) findViewById(R.id.iv_clearship);
        et_name = (EditText) findViewById(R.id.et_name);
        name_left = (TextView) findViewById(R.id.name_left);
        btn_entry = (Button) findViewById(R.id.btn_template_submit);
        tv_pick_code = findViewById(R.id.tv_pick_code);
        tv_shelf_number = findViewById(R.id.tv_shelf_number);
        tv_pick_code_number = findViewById(R.id.tv_pick_code_number);
        iv_pick_code = (TextView) findViewById(R.id.iv_pick_code);

        tv_express.setOnClickListener(this);

        mIcons = DrawableUtils.getDrawablesFromXml(AgentAPP.getContext(), R.array.company_icon);

        // 新增选择快递
        express_right.setOnClickListener(this);
        iv_scan.setOnClickListener(this);
        iv_video.setOnClickListener(this);
        iv_camera.setOnClickListener(this);
        btn_entry.setOnClickListener(this);
        iv_pick_code.setOnClickListener(this);
        tv_remark.setOnClickListener(this);
        tv_shelf_number.setOnClickListener(this);
        iv_clearphone.setOnClickListener(this);
        tv_to_home.setOnClickListener(this);
        to_home_image.setOnClickListener(this);
        iv_clearship.setOnClickListener(this);

        et_phone.addTextChangedListener(mPhoneChangedListener);
        et_ship_no.addTextChangedListener(mShipChangedListener);
        et_ship_no.setOnFocusChangeListener(mFocusChangeListener);
        // On the "simphone" model, the shipment field uses the Done action and plain text input.
        if (Build.MODEL.equals("simphone")
        ) {
            et_ship_no.setImeOptions(EditorInfo.IME_ACTION_DONE);
            et_ship_no.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        et_phone.setOnFocusChangeListener(phoneChangeListener);

        initManualData();

        can_switch = SpUtils.getInstance().getBoolean("ship_scan_switch", true);
        // Converts 20 dp to pixels. Every courier icon shown afterwards is shrunk by this amount.
        iconShrinkPx = ScreenUtil.dp2px(mContext, 20);


        // The stored selection is one-based: 0 and 1 both map to index 0, and 4 maps to index 3.
        if (!can_switch) {
            int index = SpUtils.getInstance().getInt("company_select_manual", 0);
            mCompany = mExpress[Math.max(index - 1, 0)];
            tv_express.setText(mCompanys[Math.max(index - 1, 0)]);
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), mIcons[Math.max(index - 1, 0)], null);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth() - iconShrinkPx, drawable.getIntrinsicHeight() - iconShrinkPx);
            tv_express.setCompoundDrawables(drawable, null, null, null);
        }

        // Offers the offline check-in screen when there is no network at start.
        if (!NetWorkUtil.isNetworkConnected(this)) {
            noNetDialogTip();
        }

        //区分编辑和手动录入
        String waitForModel = getIntent().getStringExtra("waitForModel");
        // A non-empty waitForModel extra switches the screen into edit mode.
        if (!StringUtils.isEmpty(waitForModel)) {
            showEditView(waitForModel);
        }
        userInfo = SPManager.getUser();
        userInfo.payFeeSwitch = 1;
        // In edit mode the shelf takes plain text up to 5 characters, and the number takes digits
        // up to 5.
        if (isEditMode) {
            tv_shelf_number.setInputType(InputType.TYPE_CLASS_TEXT);
            tv_shelf_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            tv_shelf_number.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String filter = tv_shelf_number.getText().toString();
                    // Strips everything but uppercase letters, digits and '-', for example
                    // "ab1-C?" becomes "1-C". The setText call re-enters this method, and the
                    // second pass finds nothing to strip.
                    String all = Pattern.compile("[^A-Z0-9-]").matcher(filter).replaceAll("").trim();
                    if (!filter.equals(all)) {
                        tv_shelf_number.setText(all);
                        tv_shelf_number.setSelection(all.length());
                    }
                    // An empty shelf shows a toast asking for a shelf number.
                    if (StringUtils.isEmpty(filter)) {
                        UIUtils.showToastSafe(UIUtils.getString(R.string.input_shelf_number_tip));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            tv_pick_code_number.setInputType(InputType.TYPE_CLASS_NUMBER);
            tv_pick_code_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        } else {
            // Outside edit mode the shelf and number use shared watchers, and focusing an empty
            // field plays a spoken prompt.
            tv_shelf_number.addTextChangedListener(new ShelfNumberTextWatcher(this, tv_shelf_number));
            tv_shelf_number.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus && StringUtils.isEmpty(tv_shelf_number.getText().toString())) {
                    playSoundOrVibrate("please_input_shelf_no");
                }
            });
            tv_pick_code_number.setOnKeyListener(new PickCodeNumberKeyListener(this, tv_pick_code_number));
            tv_pick_code_number.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus && StringUtils.isEmpty(tv_pick_code_number.getText().toString())) {
                    playSoundOrVibrate("please_input_code");
                }
            });
        }
    }


    /**
     * 返回结果处理
     */
    public void dealActivityResultData(int requestCode, Intent data) {
        // Handles the courier, phone-recognition and pick-code-settings results. A missing intent
        // is ignored for the first two.
        switch (requestCode) {
            case EXPRESS:
                if (data == null) {
                    return;
                }
                String expressName = data.getStringExtra("express");
                // The courier comes back as a display name. A name not found in mCompanys is
                // rejected with a toast.
                int index2 = Arrays.asList(mCompanys).indexOf(expressName);

                if (index2 < 0) {
                    UIUtils.showToastSafe("快递公司获取错误，请重试！");
                    return;
                }
                // Clears the phone and name filled by a lookup, since a new courier restarts the
                // lookup through checkSpecialShip.
                clearPhoneAName();
                playCompanySound(mCompanys[index2]);
                mCompany = mExpress[index2];
                isPlayVoice = false;
                isSpecial = false;
                checkSpecialShip();
                break;
            case REQ_RECOGNIZE_PHONE:
                if (data == null) {
                    return;
                }
                String phone = data.getStringExtra("phone");
                if (!TextUtils.isEmpty(phone)) {
                    // Clears the looked-up phone, so that submission uses the recognized number
                    // now in the field.
                    currentPhone = null;
                    isChangePhone = true;//识别手机号
                    et_phone.setText(phone);
                    et_phone.requestFocus();
                }
                break;
            // Settings may have changed the template, so the pick-code layout is rebuilt.
            case SETTING_PICK_UP_CODE:
                WarehouseUtils.updatePickCodeLayout(tv_shelf_number, tv_pick_code_number);
                break;
            default:
                break;
        }
    }

    /**
     * Passes every result to dealActivityResultData, then handles the scanner result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dealActivityResultData(requestCode, data);
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_SCAN) {
            String scanResult = data.getStringExtra("scan_result");
            if (TextUtils.isEmpty(scanResult)) {
                playSoundOrVibrate("SCAN_FAIL");
                return;
            }
            // Accepts 8 to 25 characters, for example a 7-character result is rejected and a
            // 12-character one is accepted.
            if (scanResult.length() >= 8 && scanResult.length() <= 25) {
                // The focus listener is detached while the text is set and focus moves to the
                // phone field, so the special check runs once, here. The last line reattaches it.
                et_ship_no.setOnFocusChangeListener(null);
                if (can_switch) {
                    playCompanySound(WarehouseUtils.checkCompany(scanResult, can_switch, companyMap));
                }
                et_ship_no.setText(scanResult);
                et_phone.requestFocus();
                isSpecial = false;
                checkSpecialShip();
                et_ship_no.setOnFocusChangeListener(mFocusChangeListener);
            } else {
                UIUtils.showToastSafe("单号不符合规则");
                playSoundOrVibrate("SCAN_FAIL");
            }
        }
    }

    /**
     * Takes a display name. An empty or unknown name plays the choose-courier prompt and clears
     * the courier. A known name clears the looked-up phone and name, shows the name and shrunk
     * icon, stores the courier code and plays its sound.
     */
    private void playCompanySound(String mCompanys) {
        if (StringUtils.isEmpty(mCompanys)) {
            playSoundOrVibrate("select_company");
            mCompany = "";
            tv_express.setText("");
            tv_express.setCompoundDrawables(null, null, null, null);
        } else {
            int index = Arrays.asList(this.mCompanys).indexOf(mCompanys);// 返回元素在数组中第一次出现的位置
            if (index >= 0) {
                clearPhoneAName();
                tv_express.setText(this.mCompanys[index]);
                Drawable drawable = ResourcesCompat.getDrawable(getResources(), mIcons[index], null);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth() - iconShrinkPx, drawable.getIntrinsicHeight() - iconShrinkPx);
                tv_express.setCompoundDrawables(drawable, null, null, null);
                mCompany = mExpress[index];
                ThreeInWareHelper.playSound(this, mCompany);
            } else {
                playSoundOrVibrate("select_company");
                tv_express.setText("");
                mCompany = "";
                tv_express.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    /**
     * Clears only fields tagged true, meaning they were filled by a lookup, so text the user typed
     * stays.
     */
    private void clearPhoneAName() {
        if (et_phone != null) {
            if (et_phone.getTag() == null ? false : (boolean) et_phone.getTag()) {
                et_phone.setText("");
                et_phone.setTag(false);
                et_phone.setFocusableInTouchMode(true);
                et_phone.setFocusable(true);
            }
        }
        if (et_name != null) {
            if (et_name.getTag() == null ? false : (boolean) et_name.getTag()) {
                et_name.setText("");
                et_name.setTag(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        KeyBoardUtils.hideKeyboard(et_ship_no);
    }

    /**
     * Routes all page clicks. Every return path ends the click trace first.
     */
    @Override
    public void onClick(final View v) {
        MethodInfo.onClickEventEnter(v,this);

        switch (v.getId()) {
            case R.id.express_right:
            case R.id.tv_express:
                ExpressSelectDialogFragment expressSelectDialogFragment = new ExpressSelectDialogFragment();
                expressSelectDialogFragment.show(getSupportFragmentManager(), "select");
                expressSelectDialogFragment.setSetSelectListener(new ExpressSelectListener(this));
                break;
            case R.id.iv_scan:
                startActivityForResult(new Intent(mContext, CaptureActivity.class), REQUEST_SCAN);
                Map<String, Object> eventProps = new HashMap<>();
                eventProps.put("brand", Build.BRAND);
                MobclickAgent.onEventObject(mContext, "click_scanner", eventProps);

                break;

            // The courier name is cleared only when it was inferred from the number; the icon is
            // cleared either way.
            case R.id.iv_clearship:
                et_ship_no.setText("");
                if (can_switch) {
                    tv_express.setText("");
                    mCompany = "";
                }
                tv_express.setCompoundDrawables(null, null, null, null);
                break;
            case R.id.iv_clearphone:
                et_phone.setText("");
                break;
            case R.id.tv_shelf_number:
                // Tapping the shelf opens settings only outside edit mode and when the shelf tag
                // is non-empty and not "2".
                if (!isEditMode && !StringUtils.isEmpty(tv_shelf_number.getTag().toString()) && !tv_shelf_number.getTag().toString().equals("2")) {
                    goPickCodeSettingActivity();
                }
                break;
            case R.id.iv_pick_code:
                goPickCodeSettingActivity();
                break;

            //手机号逻辑
            case R.id.iv_camera:
                // Ignores taps within 1 s of the previous one.
                if (CheckUtils.isFastDoubleClick(1000)) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("brand", Build.BRAND);
                MobclickAgent.onEventObject(mContext, "click_OCR", map);
                //拍照
                startActivityForResult(new Intent(this, RecognizePhoneNewActivity2.class), REQ_RECOGNIZE_PHONE);
                break;
            case R.id.iv_video:
                // Voice input is refused while the phone field holds a looked-up number.
                if (et_phone.getTag() != null && (boolean) et_phone.getTag()) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                Map<String, Object> mapVoice = new HashMap<>();
                mapVoice.put("brand", Build.BRAND);
                MobclickAgent.onEventObject(mContext, "click_ifly", mapVoice);
                speechRecProxy.recognize(new RecognizeCallback() {
                    @Override
                    public void onSuccess(String letter) {
                        // Keeps only the digits from the spoken text. An invalid number shows a
                        // toast at most once every 3 s.
                        String phone = StringUtils.filterNumber(letter);
                        if (!CheckUtils.checkMobile(phone, false)) {
                            if (!CheckUtils.isFastDoubleClick(3000)) {
                                UIUtils.showToastSafe("请说出正确的手机号码！");
                            }
                            return;
                        }

                        isChangePhone = true;//语音识别
                        et_phone.setText(phone);
                        et_phone.setSelection(et_phone.length());
                        et_phone.requestFocus();
                    }
                });
                break;

            // The first tap after a change only runs the special check. A later tap validates,
            // checks the length and starts the customer lookup, whose callback reaches
            // toWarehouse.
            case R.id.btn_template_submit: // 提交
                // 如果没有检查过特殊单，需要从新校验
                if (!isAleardyCheckSpeical) {
                    checkSpecialShip();
                    MethodInfo.onClickEventEnd();
                    return;
                }
                //防止重复点击提交
                btn_entry.setClickable(false);
                // The button is unclickable from the line above until the line after this block.
                // The lookup is asynchronous, so only this synchronous part is covered.
                boolean isRightFlag = WarehouseUtils.checkInputDataValid(SPManager.getUser().pickMode, et_ship_no, tv_express, et_phone,
                        tv_pick_code_number, et_name);
                if (isRightFlag) {
                    String shipNoStr = et_ship_no.getText().toString();
                    int shipLength = shipNoStr.length();
                    // Same 8 to 25 character rule as for scanned numbers.
                    if (shipLength < 8 || shipLength > 25) {
                        UIUtils.showToastSafe("单号不符合规则");
                        playSoundOrVibrate("SCAN_FAIL");
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    // Reset before each lookup; newCustomerTask sets it to "true" on code 401.
                    isFirstUser = "false";
                    String pickCode = "";
                    // Without multiple pick codes, an empty pick code is sent with the lookup.
                    if (isMultiplePickCode) {
                        String shelfNumber = WarehouseUtils.getShelfNumber(tv_shelf_number.getText().toString());
                        String pickCodeNumber = WarehouseUtils.getPickCodeNumber(et_ship_no.getText().toString(),
                                currentPhone != null ? currentPhone : et_phone.getText().toString().trim(),
                                tv_pick_code_number.getText().toString());
                        pickCode = shelfNumber + pickCodeNumber;
                    }
                    ToPieceNetNewManager.getCustomerType(newCustomerTask,
                            currentPhone != null ? currentPhone : et_phone.getText().toString().trim(),
                            ydUserId, pickCode);

                    MobclickAgent.onEvent(mContext, "click_submit_of_details");
                }
                btn_entry.setClickable(true);
                break;
            case R.id.to_home_image:
            case R.id.tv_to_home:
                // Toggles the page's own delivery checkbox between 1 and 2.
                if (deliverType == 1) {
                    deliverType = 2;
                    to_home_image.setImageResource(R.drawable.smm_stock_check_s);
                } else {
                    deliverType = 1;
                    to_home_image.setImageResource(R.drawable.smm_stock_check_n);
                }
                break;
            case R.id.tv_remark: {
                // The dialog is built on the first tap. Confirming stores the remark and shows it
                // on the page.
                if (dialog == null) {
                    dialog = OutRemarkDialog.newInstance().setRemark(currentRemark).setDialogTitle("入库备注")
                            .setOnRemarkListener(new OutRemarkDialog.RemarkCallback() {
                                @Override
                                public void onRemarkConfirmed(String remark) {
                                    currentRemark = remark;
                                    tv_remark.setText(StringUtils.isEmpty(remark) ? "" : remark);
                                }
                            }).show(mContext);
                } else {
                    dialog.setRemark(currentRemark).show(mContext);
                }
                break;
            }
            default:
                break;
        }
        MethodInfo.onClickEventEnd();
    }

    /**
     * Unlocks the phone field for typing when a lookup gives no usable number, and drops any
     * looked-up phone.
     */
    private void setCanClick() {
        et_phone.setTag(false);
        et_phone.setFocusableInTouchMode(true);
        et_phone.setFocusable(true);
        et_phone.requestFocus();
        currentPhone = null;
    }

    /**
     * Shows the clear icon only while there is text. In edit mode, text shorter than 11 characters
     * marks the phone as changed.
     */
    private TextWatcher mPhoneChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() <= 0) {
                iv_clearphone.setVisibility(View.INVISIBLE);
            } else {
                iv_clearphone.setVisibility(View.VISIBLE);
            }
            //增加判断是否替换过手机号的逻辑
            if (isEditMode && s.length() < 11) {
                // Once set, the edited phone is validated and saved.
                isChangePhone = true;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    private int iconShrinkPx;
    /**
     * Shows the clear icon only while there is text, rejects numbers starting with LP, and drops
     * lookup-filled phone and name on every edit.
     */
    private TextWatcher mShipChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() <= 0) {
                iv_clearship.setVisibility(View.INVISIBLE);
            } else {
                iv_clearship.setVisibility(View.VISIBLE);
            }
            // Clearing the text here re-enters this method with empty text, which hides the clear
            // icon.
            if (et_ship_no.getText().toString().length() >= 2 && CheckHelper.checkStartLP(et_ship_no.getText().toString())) {
                UIUtils.showToastSafe("单号格式不能以LP开头");
                et_ship_no.setText("");
            }
            clearPhoneAName();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private View.OnFocusChangeListener phoneChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
        }
    };

    private void checkSpecialShip() {
        // Marked as checked before the early returns below, so a submit tap with no courier or no
        // number does not loop back into this check.
        isAleardyCheckSpeical = true;
        // Detached while requests are pending; each exit path and callback reattaches it.
        et_ship_no.setOnFocusChangeListener(null);
        String shipNoStr = et_ship_no.getText().toString().trim();
        if (StringUtils.isEmpty(shipNoStr)) {
            et_ship_no.setOnFocusChangeListener(mFocusChangeListener);
            return;
        }
        // With no courier yet there is nothing to check against, so no request is made.
        if (StringUtils.isEmpty(mCompany)) {
            isEnterByCamera = true;
            et_ship_no.setOnFocusChangeListener(mFocusChangeListener);
            return;
        }
        // Order matters here. For express_prisalin, the first check runs when distributeSetting is 0,
        // and its callback goes on to the second check when specialSetting is 0. Every other
        // company gets only the second check, and only when its own switch is 0. A non-zero switch
        // goes straight to the phone lookup.
        if (mCompany.equals("express_prisalin") && userInfo.distributeSetting == 0) {
            ToPieceNetNewManager.checkSpecialShip(mCheckSpecialShipTask, shipNoStr, mCompany);
        } else if (mCompany.equals("express_prisalin") && userInfo.specialSetting == 0) {
            ToPieceNetNewManager.checkSpecialShipSecond(mCheckSpecialShipTaskSecond, shipNoStr, mCompany);
        } else if (mCompany.equals("express_zhongtong") && userInfo.ztSpecialSwitch == 0) {
            ToPieceNetNewManager.checkSpecialShipSecond(mCheckSpecialShipTaskSecond, shipNoStr, mCompany);
        } else if (mCompany.equals("express_debang") && userInfo.deBangSpecialSwitch == 0) {
            ToPieceNetNewManager.checkSpecialShipSecond(mCheckSpecialShipTaskSecond, shipNoStr, mCompany);
        } else if (mCompany.equals("express_shentong") && userInfo.stSpecialSwitch == 0) {
            ToPieceNetNewManager.checkSpecialShipSecond(mCheckSpecialShipTaskSecond, shipNoStr, mCompany);
        } else if (mCompany.equals("express_jitu") && userInfo.jtSpecialSwitch == 0) {
            ToPieceNetNewManager.checkSpecialShipSecond(mCheckSpecialShipTaskSecond, shipNoStr, mCompany);
        } else if (mCompany.equals("express_yuantong") && userInfo.ytSpecialSwitch == 0) {
            ToPieceNetNewManager.checkSpecialShipSecond(mCheckSpecialShipTaskSecond, shipNoStr, mCompany);
        } else if (mCompany.equals("express_baishi") && userInfo.bsSpecialSwitch == 0) {
            ToPieceNetNewManager.checkSpecialShipSecond(mCheckSpecialShipTaskSecond, shipNoStr, mCompany);
        } else {
            getPhoneAndName();
        }
    }

    /**
     * First special check. An empty body or a failure goes on to the phone lookup. Code 24 plays a
     * sound and opens dialog type 0, whose confirm runs the second check or the lookup. Any other
     * code runs the second check when specialSetting is 0, and the lookup otherwise.
     */
    private HttpTask<CheckSpecialShipReq, CheckSpecialShipRes2> mCheckSpecialShipTask = new HttpTask<CheckSpecialShipReq, CheckSpecialShipRes2>(this) {
        @Override
        public void onTrueMsg(CheckSpecialShipReq request, CheckSpecialShipRes2 response) {
            CheckSpecialShipRes2.Response body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                getPhoneAndName();
            } else {
                if (body.getCode() == 24) {
                    playSoundOrVibrate("no_scan", 1);
                    showEnsureDialog(0, body.getMessage(), "");
                } else {
                    if (userInfo.specialSetting == 0) {
                        ToPieceNetNewManager.checkSpecialShipSecond(mCheckSpecialShipTaskSecond, et_ship_no.getText().toString().trim(), mCompany);
                    } else {
                        getPhoneAndName();
                    }
                }
            }
        }

        @Override
        public void onFalseMsg(CheckSpecialShipReq request, CheckSpecialShipRes2 response) {
            super.onFalseMsg(request, response);
            getPhoneAndName();
        }

        @Override
        public void onErrorMsg(CheckSpecialShipReq request) {
            super.onErrorMsg(request);
            getPhoneAndName();
        }
    };


    /**
     * Second special check. Code 0 goes on to the lookup. Code 6380 opens dialog type 8, whose
     * only button clears the input. Code 6379 stores shipTag and opens dialog type 2, whose
     * confirm marks the parcel special and runs the lookup. Other codes end the chain without a
     * dialog.
     */
    private HttpTask<CheckSpecialShipReq, CheckSpecialShipRes2> mCheckSpecialShipTaskSecond = new HttpTask<CheckSpecialShipReq, CheckSpecialShipRes2>(this) {
        @Override
        public void onTrueMsg(CheckSpecialShipReq request, CheckSpecialShipRes2 response) {
            CheckSpecialShipRes2.Response body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                getPhoneAndName();
            } else {
                int code = body.getCode();
                if (code == 0) {
                    getPhoneAndName();
                } else {
                    if (code == 6380) {
                        showEnsureDialog(8, body.getData().getType(), body.getData().getMessage());
                        playSoundOrVibrate("special_ship_no_in", 1);
                    } else if (code == 6379) {
                        shipTag = body.getData().getType();
                        showEnsureDialog(2, body.getData().getType(), body.getData().getMessage());
                        playSoundOrVibrate("special_ship_in", 1);
                    }
                }
            }
        }

        @Override
        public void onFalseMsg(CheckSpecialShipReq request, CheckSpecialShipRes2 response) {
            super.onFalseMsg(request, response);
            getPhoneAndName();
        }

        @Override
        public void onErrorMsg(CheckSpecialShipReq request) {
            super.onErrorMsg(request);
            getPhoneAndName();
        }
    };


    /**
     * Looks up the receiver by shipment. Every exit path reattaches the shipment focus listener.
     * Failures clear the looked-up phone and address and play the failure sound when the request
     * asked for sound, except code 101, which always plays the repeat sound.
     */
    private HttpTask<GetPhoneAndNameReq, GetPhoneAndNameRes> mGetPhoneAndNameByShipIdTask = new HttpTask<GetPhoneAndNameReq, GetPhoneAndNameRes>(this) {
        @Override
        public void onTrueMsg(GetPhoneAndNameReq request, GetPhoneAndNameRes response) {
            GetPhoneAndNameRes.Response body = response.getBody();
            isPlayVoice = false;
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                if (request.getData().isPlayVoice()) {
                    playSoundOrVibrate("entry_fail");
                }
                currentPhone = null;
                address = "";
                et_ship_no.setOnFocusChangeListener(mFocusChangeListener);
                isEnterByCamera = true;
                return;
            }
            if (!body.isResult()) {
                currentPhone = null;
                address = "";
                if (body.getCode() == 101) {
                    playSoundOrVibrate("scan_repeat");
                } else {
                    if (request.getData().isPlayVoice()) {
                        playSoundOrVibrate("entry_fail");
                    }
                }
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                et_ship_no.setOnFocusChangeListener(mFocusChangeListener);
                isEnterByCamera = true;
                return;
            }
            GetPhoneAndNameRes.Response.DataBean dataBean = body.getData();
            if (dataBean == null) {
                UIUtils.showToastSafe("未查到手机号");
                currentPhone = null;
                address = "";
                if (request.getData().isPlayVoice()) {
                    playSoundOrVibrate("entry_fail");
                }
                et_ship_no.setOnFocusChangeListener(mFocusChangeListener);
                isEnterByCamera = true;
                return;
            } else {
                // On success, the user id, fast-arrive flag, name and address come from the
                // result. A non-empty name is tagged so that a new courier or a new number clears
                // it.
                ydUserId = dataBean.getYdUserId();
                fastArrive = StringUtils.isEmpty(dataBean.getFastArrive()) ? "false" : dataBean.getFastArrive();

                if (!StringUtils.isEmpty(dataBean.getName())) {
                    et_name.setText(dataBean.getName());
                    et_name.setTag(true);
                }
                address = StringUtils.isEmpty(dataBean.getAddress()) ? "" : dataBean.getAddress();
                String phone = StringUtils.isEmpty(dataBean.getPhone()) ? "" : dataBean.getPhone().trim();

                // Accepts a plain or an encrypted mobile number. A number ending in "000000" or
                // made of eleven asterisks is treated as unusable, and the field is unlocked for
                // typing.
                if (CheckUtils.checkMobile(phone, false) || CheckUtils.checkEncryptMobile(phone, false)) {
                    if (phone.endsWith("000000") || StringUtils.equals("***********", phone)) {
                        currentPhone = null;
                        if (request.getData().isPlayVoice()) {
                            playSoundOrVibrate("error_phone");
                        }
                        setCanClick();
                        isEnterByCamera = true;
                        et_ship_no.setOnFocusChangeListener(mFocusChangeListener);
                        return;
                    }
                    // Valid phone: it becomes currentPhone, the field is tagged as looked-up, and
                    // it is shown masked unless it already contains '*'. Then the customer lookup
                    // runs with the pick code.
                    currentPhone = phone;
                    et_phone.setTag(true);
                    isFirstUser = "false";
                    if (!phone.contains("*")) {
                        et_phone.setText(StringUtils.hidePhone(phone));
                    } else {
                        et_phone.setText(phone);
                    }
                    String pickCode = "";
                    if (isMultiplePickCode) {
                        String shelfNumber = WarehouseUtils.getShelfNumber(tv_shelf_number.getText().toString());
                        String pickCodeNumber = WarehouseUtils.getPickCodeNumber(et_ship_no.getText().toString(),
                                currentPhone, tv_pick_code_number.getText().toString());
                        pickCode = shelfNumber + pickCodeNumber;
                    }
                    ToPieceNetNewManager.getCustomerType(newCustomerTask, phone, ydUserId, pickCode);
                } else {
                    // No valid phone was returned, so the user is asked to type one.
                    et_phone.setText("");
                    setCanClick();
                    UIUtils.showToastSafe("请输入手机号");
                    playSoundOrVibrate("mobile_not_null", 1);
                    isEnterByCamera = true;
                    et_ship_no.setOnFocusChangeListener(mFocusChangeListener);
                    return;
                }
            }
            et_ship_no.setOnFocusChangeListener(mFocusChangeListener);

        }

        // Request errors and failure responses reset the flags, and play the failure sound if the
        // request asked for it.
        @Override
        public void onErrorMsg(GetPhoneAndNameReq request) {
            isEnterByCamera = true;
            isPlayVoice = false;
            et_ship_no.setOnFocusChangeListener(mFocusChangeListener);
            super.onErrorMsg(request);
            if (request.getData().isPlayVoice()) {
                playSoundOrVibrate("entry_fail");
            }
        }

        @Override
        public void onFalseMsg(GetPhoneAndNameReq request, GetPhoneAndNameRes response) {
            super.onFalseMsg(request, response);
            isEnterByCamera = true;
            isPlayVoice = false;
            currentPhone = null;
            address = "";
            et_ship_no.setOnFocusChangeListener(mFocusChangeListener);
            if (request.getData().isPlayVoice()) {
                playSoundOrVibrate("entry_fail");
            }
        }
    };

    /**
     * Starts the lookup by shipment. It first drops the previous user id, looked-up phone and
     * address, and stops early if the courier name or the number is empty.
     */
    private void getPhoneAndName() {
        ydUserId = "";
        if (StringUtils.isEmpty(tv_express.getText().toString().trim())) {
            et_ship_no.setOnFocusChangeListener(mFocusChangeListener);
            return;
        }
        String shipNoStr = et_ship_no.getText().toString().trim();
        if (StringUtils.isEmpty(shipNoStr)) {
            et_ship_no.setOnFocusChangeListener(mFocusChangeListener);
            return;
        }

        currentPhone = null;
        address = "";

        ToPieceNetNewManager.getPhoneAndNameByHttp(mGetPhoneAndNameByShipIdTask, userInfo, shipNoStr, isPlayVoice, mCompany);
    }


    /**
     * After a check-in, saves the shelf and number and advances the number with
     * setPickCodeSelfGrowth, then auto-prints the label of the record just stored when a printer
     * is connected, or prompts otherwise.
     */
    public void handlePickCode() {
        String tagStr = tv_pick_code_number.getTag().toString();
        String numberStr = tv_pick_code_number.getText().toString();
        String shelfStr = tv_shelf_number.getText().toString();
        String shelfTag = tv_shelf_number.getTag().toString();
        // An empty shelf is replaced by the fixed "无货架" shelf with tag "1", which is saved and
        // locked against editing.
        if (StringUtils.isEmpty(shelfStr)) {
            shelfStr = "无货架";
            shelfTag = "1";
            WarehouseUtils.saveShelfNumberInLocal("no", "1");
            tv_shelf_number.setText("无货架");
            tv_shelf_number.setTag("1");
            tv_shelf_number.setFocusable(false);
            tv_shelf_number.setFocusableInTouchMode(false);
        } else {
            WarehouseUtils.saveShelfNumberAndPickCodeNumber(this, shelfStr, shelfTag, numberStr, tagStr);
        }
        tv_pick_code_number.setText(WarehouseUtils.setPickCodeSelfGrowth(this, tagStr, numberStr, shelfStr, shelfTag));
        if (SPManager.getPublicSP().getBoolean(SpUtils.id.AUTO_PRINT_PICK_CODE, false)) {
            if (!WarehouseUtils.checkBlueToothOpenState()) {
                PrinterManagerInstance.getInstance().closePrint();
            }
            if (PrinterManagerInstance.getInstance().isPrintConnect()) {
                String qrContent = SPManager.getPublicSP().getString(SpUtils.id.PRINT_QR_CONTENT, "");
                int selectTemplateType = SPManager.getPublicSP().getInt(SpConstant.PRINT_INWARE_SELECT_TEMPLATE_TYPE, -1);
                PrinterManagerInstance.getInstance().printPickCode(true, selectTemplateType, mPrintShelfNumber, mPrintPickCodeNumber,
                        WarehouseUtils.getCurrentMonthAndDay("/"), qrContent, mPrintShipId, WarehouseUtils.getTipByTemplateType(selectTemplateType));
            } else {
                showSelectPrintSetting();
            }
        }
    }

    /**
     * Index into userDataList picked in the customer dialog, or -1 for none. Picking the same
     * index twice deselects it.
     */
    private int selectIndex = -1;

    /**
     * Special-case confirm dialog. Type 0 comes from code 24, 2 from 6379, 8 from 6380, 4 from
     * customer code 400 and 5 from 405. The "no" button always clears the input, and confirm
     * continues the chain according to the type.
     */
    private void showEnsureDialog(int type, String data, String tip) {

        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        Window window = alertDialog.getWindow();
        alertDialog.setCancelable(false);
        // The custom layout is set on the window after show, replacing the default alert layout.
        // The flags are cleared so the soft keyboard can appear.
        alertDialog.show();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.material_dialog_window);
            window.setContentView(R.layout.layout_special_dialog);
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            TextView tvTitle = (TextView) window.findViewById(R.id.title);
            TextView ship_tv = (TextView) window.findViewById(R.id.ship_no);
            TextView tip_text = (TextView) window.findViewById(R.id.tip_text);
            tip_text.setText(tip);
            final LinearLayout toHomeLayout =  window.findViewById(R.id.to_home_layout);
            final ImageView to_home_image = window.findViewById(R.id.to_home_image);
            final TextView phoneView = window.findViewById(R.id.phone_tv);
            // Types 0 and 8 hide the delivery row. The other types show it with the current
            // delivery type.
            if (type == 0 || type == 8) {
                toHomeLayout.setVisibility(View.GONE);
            } else {
                toHomeLayout.setVisibility(View.VISIBLE);
                if (deliverType == 1) {
                    to_home_image.setImageResource(R.drawable.smm_stock_check_n);
                } else {
                    to_home_image.setImageResource(R.drawable.smm_stock_check_s);
                }
            }
            // Only type 4 shows the looked-up phone.
            if (type == 4) {
                phoneView.setVisibility(View.VISIBLE);
                phoneView.setText("电    话：" + currentPhone);
            } else {
                phoneView.setVisibility(View.GONE);
            }
            final TextView tv_to_home = window.findViewById(R.id.tv_to_home);
            tv_to_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view,ManualInputActivity2.class);
                    selectDeliverType(to_home_image);
                    MethodInfo.onClickEventEnd();
                }
            });
            to_home_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view, ManualInputActivity2.class);
                    selectDeliverType(to_home_image);
                    MethodInfo.onClickEventEnd();
                }
            });
            Button buttonApp = (Button) window.findViewById(R.id.btn_yes);
            Button buttonCall = (Button) window.findViewById(R.id.btn_no);
            // Type 8 keeps a single button labelled "禁止入库", which clears the input, and uses a
            // darker tip color.
            if (type == 8) {
                buttonCall.setVisibility(View.GONE);
                buttonApp.setText("禁止入库");
                tip_text.setTextColor(Color.parseColor("#252525"));
            } else {
                tip_text.setTextColor(Color.parseColor("#959595"));
            }
            tvTitle.setText(data);

            ship_tv.setText("运单号：" + et_ship_no.getText().toString());

            buttonCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view, ManualInputActivity2.class);
                    et_ship_no.setOnFocusChangeListener(mFocusChangeListener);
                    wipeData();
                    alertDialog.dismiss();
                    MethodInfo.onClickEventEnd();
                }
            });

            buttonApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v,ManualInputActivity2.class);
                    // Types 1 and 2 mark the parcel special and go on to the phone lookup. Type 0
                    // runs the second check or the lookup. Type 3 marks it special and checks in
                    // with the door flag taken from doorReminderMode.
                    if (type == 1 || type == 2) {
                        isSpecial = true;
                        getPhoneAndName();
                    } else {
                        if (type == 0) {
                            if (userInfo.specialSetting == 0) {
                                ToPieceNetNewManager.checkSpecialShipSecond(mCheckSpecialShipTaskSecond, et_ship_no.getText().toString(), mCompany);
                            } else {
                                getPhoneAndName();
                            }
                        } else if (type == 3) {
                            isSpecial = true;
                            String doorReminderMode = SPManager.getUser().doorReminderMode;
                            String upLogistics = StringUtils.equals(doorReminderMode, "0") ? "true" : "false";
                            toWarehouse(upLogistics);
                        } else if (type == 4) {
                            // Type 4 checks in directly when the customer list is empty, and asks
                            // the user to pick a customer otherwise.
                            if (userDataList.size() == 0) {
                                toWarehouse("true");
                            } else {
                                showCustomerPhoneDialog(userDataList);
                            }
                        } else if (type == 5) {
                            // Type 5 takes the first customer's phone, user id and label, and
                            // fills the name only if it is empty. The list must hold at least one
                            // entry.
                            GetCustomerTypeRes.Data listBeanList = userDataList.get(0);
                            //以选择的用户为准
                            currentPhone = listBeanList.getPhone();
                            ydUserId = listBeanList.getYdUserId();
                            userTag = listBeanList.getLabel();
                            if (StringUtils.isEmpty(et_name.getText().toString())) {
                                et_name.setText(listBeanList.getName());
                            }
                            toWarehouse("true");
                        } else if (type == 8) {
                            wipeData();
                        }
                    }
                    alertDialog.dismiss();
                    MethodInfo.onClickEventEnd();
                }
            });

        }
    }

    //用户列表
    private List<GetCustomerTypeRes.Data> userDataList = new ArrayList<>();

    /**
     * One customer plays a different sound from several. The list, shipment, phone and delivery
     * type go to the dialog as arguments, and the choice comes back through selectIndex, which
     * toPieceScanByHttp applies.
     */
    private void showCustomerPhoneDialog(List<GetCustomerTypeRes.Data> dataList) {
        if (dataList.size() == 1) {
            playSoundOrVibrate("special_user");
        } else {
            playSoundOrVibrate("select_phone");
        }
        CustomerPhoneDialogFragment informationFragment = new CustomerPhoneDialogFragment();
        informationFragment.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putString("dataList", new Gson().toJson(dataList));
        bundle.putString("shipNo", et_ship_no.getText().toString().trim());
        bundle.putString("phone", et_phone.getText().toString().trim());
        bundle.putInt("deliverType", deliverType);
        informationFragment.setArguments(bundle);

        informationFragment.show(getSupportFragmentManager(), "customerPhone");
        // Cancel clears the input. Confirming checks in with the door flag taken from
        // doorReminderMode ("0" gives "true").
        informationFragment.setListener(new CustomerPhoneDialogFragment.DeleteListener() {
            @Override
            public void cancel() {
                wipeData();
            }

            @Override
            public void chooseIndex(int index) {
                if (selectIndex == index) {
                    selectIndex = -1;
                } else {
                    selectIndex = index;
                }
            }

            @Override
            public void setDeliverType(int deliverType) {
                ManualInputActivity2.this.deliverType = deliverType;
            }

            @Override
            public void ensureToWare() {
                //是否上门提示
                String doorReminderMode = SPManager.getUser().doorReminderMode;
                String upLogistics = StringUtils.equals(doorReminderMode, "0") ? "true" : "false";
                toWarehouse(upLogistics);
            }
        });
    }

    /**
     * Releases the recognizer, undoes the registrations made in init, and marks every HTTP task
     * with setActivityFinish(true).
     */
    @Override
    public void onDestroy() {
        if (speechRecProxy != null) {
            speechRecProxy.release();
            speechRecProxy = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        //取消蓝牙广播接收器
        if (mFindBlueToothReceiver != null) {
            this.unregisterReceiver(mFindBlueToothReceiver);
        }

        newCustomerTask.setActivityFinish(true);
        mCheckSpecialShipTask.setActivityFinish(true);
        mCheckSpecialShipTaskSecond.setActivityFinish(true);
        mGetPhoneAndNameByShipIdTask.setActivityFinish(true);
        mToPieceScanTask.setActivityFinish(true);

    }

    /**
     * position indexes both courier arrays. playCompanySound then shows the name and icon, and
     * checkSpecialShip checks the current number against the new courier.
     */
    public void onExpressSelected(int position) {
        mCompany = mExpress[position];
        playCompanySound(mCompanys[position]);
        checkSpecialShip();
    }

    /**
     * A "noNetWork" event offers the offline check-in screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (StringUtils.notNull(event)) {
            switch (event.getTitle()) {
                case "noNetWork":
                    noNetDialogTip();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the dialog at most once at a time. The last four characters of the message are colored
     * blue. Switching opens the offline screen and closes this one; declining dismisses the dialog
     * and allows the next prompt.
     */
    private void noNetDialogTip() {
        if (noShowNetDialog) {
            return;
        }
        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle(getString(R.string.print_tip));
        SpannableString msg = new SpannableString("检测到当前网络状况不佳，是否切换为本地入库");
        msg.setSpan(new ForegroundColorSpan(Color.parseColor("#2156F1")), msg.length() - 4, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.setMessage(msg);
        dialog.setPositiveButton("立即切换", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v,ManualInputActivity2.class);
                startActivity(new Intent(ManualInputActivity2.this, OfflineInWarehouseActivity.class));
                dialog.dismiss();
                finish();
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.setNegativeButton(getString(R.string.color_image_no), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ManualInputActivity2.class);
                dialog.dismiss();
                noShowNetDialog = false;
                MethodInfo.onClickEventEnd();
            }
        });
        noShowNetDialog = true;
        dialog.show();
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(ManualInputActivity2.class.getName());
        super.onPause();

        // Outside edit mode, the current shelf and number are saved, unless the settings screen
        // was just opened, which already saved them.
        if (!isEditMode){
            if (isUpdatePickCode){
                isUpdatePickCode = false;
            }else {
                WarehouseUtils.updateShelfNumberAndPickCodeNumber(mContext, tv_shelf_number, tv_pick_code_number);
            }
        }
        ActivityInfo.endPauseActivity(ManualInputActivity2.class.getName());
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(ManualInputActivity2.class.getName());
        super.onResume();

        // User settings are reloaded on every resume, so changes made on other screens apply to
        // the special checks.
        userInfo = SPManager.getUser();
        // Outside edit mode, the shelf and number fields are filled again from stored settings.
        if (!isEditMode){
        WarehouseUtils.initShelfNumberAndPickCodeNumber(this, tv_shelf_number, tv_pick_code_number);
        }
        ActivityInfo.endResumeTrace(ManualInputActivity2.class.getName());
    }

    /**
     * Customer-type lookup. A true result, codes not listed below, failures and request errors all
     * check in with "true". Codes 400 and 405 open confirm dialogs, 402 opens the customer picker,
     * 401 marks a first-time user, and 406 reports a duplicate pick code.
     */
    private HttpTask<GetCustomerTypeReq, GetCustomerTypeRes> newCustomerTask = new HttpTask<GetCustomerTypeReq, GetCustomerTypeRes>(this) {
        @Override
        public void onTrueMsg(GetCustomerTypeReq request, GetCustomerTypeRes response) {
            GetCustomerTypeRes.Response body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                isEnterByCamera = true;
                return;
            }
            if (body.isResult()) {
                toWarehouse("true");
                isEnterByCamera = true;
                return;
            }
            int code = body.getCode();
            if (code == 400) {
                userDataList = body.getCustomers();
                showEnsureDialog(4, body.getMessage(), "");
            } else if (code == 401) {
                isFirstUser = "true";
                playSoundOrVibrate("first_user", 1);
                toWarehouse("true");
            } else if (code == 402) {
                userDataList = body.getCustomers();
                showCustomerPhoneDialog(userDataList);
            } else if (code == 404) {
                // Code 404 takes the first customer, so the list must be non-empty. A label other
                // than "普通客户" takes the door flag from doorReminderMode.
                GetCustomerTypeRes.Data listBean = body.getCustomers().get(0);
                currentPhone = listBean.getPhone();
                ydUserId = listBean.getYdUserId();
                userTag = listBean.getLabel();
                if (StringUtils.isEmpty(et_name.getText().toString())) {
                    et_name.setText(listBean.getName());
                }
                if (!StringUtils.equals(listBean.getLabel(), "普通客户")) {
                    //是否上门提示
                    String doorReminderMode = SPManager.getUser().doorReminderMode;
                    toWarehouse(StringUtils.equals(doorReminderMode, "0") ? "true" : "false");
                } else {
                    toWarehouse("true");
                }
            } else if (code == 405) {
                userDataList = body.getCustomers();
                showEnsureDialog(5, body.getMessage(), "");
            } else if (code == 406) {
                playSoundOrVibrate("multiple_pick_code");
                UIUtils.showToastSafe("取件码重复");
            } else {
                toWarehouse("true");
                isEnterByCamera = true;
            }
        }

        @Override
        public void onFalseMsg(GetCustomerTypeReq request, GetCustomerTypeRes response) {
            super.onFalseMsg(request, response);
            toWarehouse("true");
        }

        @Override
        public void onErrorMsg(GetCustomerTypeReq request) {
            super.onErrorMsg(request);
            toWarehouse("true");
        }
    };

    /**
     * Server duplicate check for an edit save. An empty body only shows a toast, code 406 reports
     * a duplicate, and every other answer saves the edit through start2Change.
     */
    private HttpTask<GetCustomerTypeReq, GetCustomerTypeRes> checkPickCodeTask =  new HttpTask<GetCustomerTypeReq, GetCustomerTypeRes>(this) {
        @Override
        public void onTrueMsg(GetCustomerTypeReq request, GetCustomerTypeRes response) {
            GetCustomerTypeRes.Response body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                isEnterByCamera = true;
                return;
            }
            if (!body.isResult()) {
                int code = body.getCode();
                if (code == 406) {
                    playSoundOrVibrate("multiple_pick_code");
                    UIUtils.showToastSafe("取件码重复");
                } else {
                    start2Change(waitForModel, gson);
                }
            } else {
                start2Change(waitForModel, gson);
            }
        }
    };
}
