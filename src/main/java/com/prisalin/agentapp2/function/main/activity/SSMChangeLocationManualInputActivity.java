/*
 * Drives a manual ship-number entry screen: it looks up a typed or scanned number, shows its
 * company, recipient phone and name, and returns the number to the calling screen. Text typed into
 * the ship-number field is debounced through mRunnable and mHandler into getShipInfo, and the
 * response in mGetShipInfoTask fills the form and sets isEnteringWarehouse. Any later edit clears
 * that flag, and the submit button only returns a GetShipInfoByShipIdBean through setResult while
 * the flag is set. init registers the activity with EventBus and a Bluetooth broadcast receiver,
 * and onDestroy unregisters both. When the intent carries a batch number, initData also copies
 * that batch's unmarked records into the wait-for-send store on an IO thread.
 */
package com.prisalin.agentapp2.function.main.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.widget.SpinnerPopupWindow;
import com.gyf.immersionbar.ImmersionBar;
import com.prisalin.agentapp2.R;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.prisalin.agentapp2.common.print.PrintConnectStateEvent;
import com.prisalin.agentapp2.common.print.PrinterManagerInstance;
import com.prisalin.agentapp2.common.ui.widget.LimitEditText;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.function.database.bean.AgentDirectRecordsBeanModel;
import com.prisalin.agentapp2.function.database.bean.WaitForModel;
import com.prisalin.agentapp2.function.database.service.AgentDirectRecordsService;
import com.prisalin.agentapp2.function.database.service.CurrentDeliverService;
import com.prisalin.agentapp2.function.database.service.WaitForSendService;
import com.prisalin.agentapp2.function.delivery.net.QueryShipInfoReq;
import com.prisalin.agentapp2.function.delivery.net.TakeCodeQueryRes;
import com.prisalin.agentapp2.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp2.function.in_warehouse.activity.ExpressSelectDialogFragment;
import com.prisalin.agentapp2.function.in_warehouse.activity.RecognizePhoneNewActivity2;
import com.prisalin.agentapp2.function.in_warehouse.adapter.UploadFailAdapter;
import com.prisalin.agentapp2.function.in_warehouse.utils.WarehouseUtils;
import com.prisalin.agentapp2.function.main.net.GetShipInfoByShipIdBean;
import com.prisalin.agentapp2.function.main.net.GetShipInfoByShipIdReq;
import com.prisalin.agentapp2.function.main.net.GetShipInfoByShipIdRes;
import com.prisalin.agentapp2.function.main.net.manager.ChangeLocationManager;
import com.prisalin.agentapp2.function.mine.net.SelectKdyByAgentNewRes;
import com.prisalin.agentapp2.function.offLineMode.activity.OfflineInWarehouseActivity;
import com.prisalin.agentapp2.function.sendsms.adapter.LetterSpinnerAdapter;
import com.prisalin.agentapp2.function.sendsms.net.GetCurrentTemplateReq;
import com.prisalin.agentapp2.function.sendsms.net.GetCurrentTemplateRes206;
import com.prisalin.agentapp2.function.sendsms.net.manager.SendSmsNewNetManager;
import com.prisalin.agentapp2.function.takeexpress.activity.PrinterSettingActivity;
import io.reactivex.rxjava3.core.Observable;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.tf;
import io.reactivex.rxjava3.core.ObservableEmitter;
import com.prisalin.agentapp2.uf;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.CheckHelper;
import com.prisalin.modulemarketbase.utils.CheckUtils;
import com.prisalin.modulemarketbase.utils.DateFormatUtils;
import com.prisalin.modulemarketbase.utils.KeyBoardUtils;
import com.prisalin.modulemarketbase.utils.NetWorkUtil;
import com.prisalin.modulemarketbase.utils.SpUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.TextViewUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description: 手动录入界面
 */
public class SSMChangeLocationManualInputActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 二维码请求码
     */
    public static final int REQUEST_SCAN = 1;

    /**
     * 二维码返回码
     */
    public final int RESULT_SCAN = 11;

    /**
     * 识别手机号的请求码
     */
    private static final int REQ_RECOGNIZE_PHONE = 10;
    /**
     * 设置取件码的请求码
     */
    private static final int SETTING_PICK_UP_CODE = 20;

    /**
     * 选择快递公司的请求码
     */
    private static final int EXPRESS = 0;

    public static final int SMS_MAX = 1500;

    /**
     * 进仓成功
     */
    public static int IN_WARE_SUCCESS = 7871;
    /**
     * 运单
     */
    private EditText et_ship_no;
    /**
     * 快递公司
     */
    private TextView tv_express;
    /**
     * Arrow beside the company label; tapping it opens the same company picker as tapping the
     * label.
     */
    private ImageView express_right;

    /**
     * 电话
     */
    private EditText et_phone;
    /**
     * 语音
     */
    private ImageView iv_video;
    /**
     * 拍照
     */
    private ImageView iv_camera;
    /**
     * 清空电话号码
     */
    private ImageView iv_clearphone;

    /**
     * 清空运单
     */
    private ImageView iv_clearship;

    private ImageView iv_left;

    /**
     * 姓名
     */
    private LimitEditText et_name;

    /**
     * 确定入库
     */
    private Button btn_entry;

    /**
     * 最后一次扫描的运单
     */
    private String lastScanShip;

    /**
     * 上一次扫描的时间
     */
    private long lastScanTime;

    private String sound;
    
    /**
     * 电话
     */
    private String currentPhone;
    private boolean isCanInWare;
    /**
     * Intent extra read in initData; a non-empty value makes initData load modelList for
     * batchNumber.
     */
    String fromHandOver;
    String fromScan;

    private LinearLayout cooperate_deliver;
    private View cooperate_deliver_line;


    /**
     * Taken from the intent extra "shipid"; while it holds text, the submit button refuses to
     * return a result.
     */
    private String shipId;


    private AgentDirectRecordsService agentDirectRecordsService;

    private List<AgentDirectRecordsBeanModel> modelList;
    private UserInfo userInfo;
    private boolean can_switch;
    private boolean isMayCustom = false;
    private boolean isUnifySend = false;//是否统一发送短信

    private Map<String, String> companyMap;//获取配置文件中的公司和快递标识名

    private boolean isPlayVoice = false;
    // 是否识别收件人手机号码
    private boolean isGetPhone = false;

    /**
     * 当前设备类型
     */
    private DeviceType deviceType = DeviceType.getType();
    // 是否是急件
    private String fastArrive = "false";
    //取件码前缀集合
    private List<String> letterList = new ArrayList<>();
    private String mPrintPickCode = "";
    //打印取件码用的收件人手机号码
    private String mPrintPickCodeNumber = "";
    //打印取件码的货架号
    private String mPrintShelfNumber = "";
    //快递公司名称数组
    private String[] mCompanys;
    //快递公司标识数组
    private String[] mExpress;
    private SelectKdyByAgentNewRes.Response.DataBean currentDeliver = new SelectKdyByAgentNewRes.Response.DataBean();
    /**
     * Set while the weak-network dialog is showing, so repeated noNetWork events do not stack
     * dialogs; the dialog's negative button resets it.
     */
    private boolean noShowNetDialog;
    private boolean isEnterByCamera = true;
    /**
     * Courier list for showBottomDialog, created lazily there; after that call it ends with a none
     * entry.
     */
    private List<SelectKdyByAgentNewRes.Response.DataBean> currentDeliverList;
    private String isUpLogistics;

    /***
     * 取件码
     * **/
    private TextView iv_pick_code;
    private TextView tv_shelf_number;
    /**
     * Message code shared by mRunnable and mHandler; the handler only acts on messages whose what
     * equals it.
     */
    private int edit_ok = 0;
    private WaitForSendService waitForSendService;
    /**
     * True only between a successful ship lookup and the next change to the ship-number text; the
     * submit button requires it.
     */
    private boolean isEnteringWarehouse = false;
    /**
     * Set by the printer-setting dialog: true when the user chose to open printer settings, false
     * when they declined.
     */
    private boolean mPrintOldPickCodeFlag = false;
    private String address, isFirstUser = "false", ydUserId;

    private CurrentDeliverService currentDeliverService;
    private List<SelectKdyByAgentNewRes.Response.DataBean> deliverList;
    /**
     * Identifier from mExpress for the selected company, or empty when none is chosen; it is sent
     * with lookups and returned in the submit result.
     */
    private String mCompany;
    /**
     * Last successful lookup payload stored by mGetShipInfoTask.
     */
    private GetShipInfoByShipIdRes.Response.DataBean dataBean;
    /**
     * Intent extra; when non-empty, initData converts this batch's records into wait-for-send
     * entries.
     */
    String batchNumber;
    /**
     * 语音识别代理类
     */
    private uf speechRecProxy;

    /**
     * Registers for EventBus events and the three Bluetooth broadcasts right after the layout is
     * set; onDestroy undoes both registrations, so the two places must stay paired.
     */
    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.ssm_activity_change_location_input_manual);
        EventBus.getDefault().register(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mFindBlueToothReceiver, filter);
    }

    /**
     * Handles the Bluetooth broadcasts registered in init. When discovery finishes it hides the
     * title progress indicator. When the adapter is switched off it closes the printer connection
     * and tells the user.
     */
    private final BroadcastReceiver mFindBlueToothReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) { // 获得已经搜索到的蓝牙设备
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                device.getBondState();
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
                    .equals(action)) { // 搜索结束的广播
                setProgressBarIndeterminateVisibility(false);
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) { // 蓝牙状态改变的广播
                // Defaults to -1 when the extra is missing, which never equals STATE_OFF, so a
                // broadcast without a state is ignored.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        -1);
                if (state == BluetoothAdapter.STATE_OFF) {
                    PrinterManagerInstance.getInstance().closePrint();
                    UIUtils.showToastSafe(getString(R.string.bluetooth_is_close));
                }
            }
        }
    };

    /**
     * Uses the white top bar with a dark status-bar font so the status icons stay visible against
     * it.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBar(R.layout.new_white_common_top_bar);
        setTopTitleAndLeft("手动录入");

        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
    }

    /**
     * Views must be bound before initData runs, because initData calls initSpinnerPop, which draws
     * on tv_shelf_number.
     */
    @Override
    protected void initView() {
        super.initView();

        // The scan path later passes this map to WarehouseUtils.checkCompany to pick a company
        // from a scanned number.
        companyMap = WarehouseUtils.getCompanyMap(this);
        // 快递单号
        et_ship_no = (EditText) findViewById(R.id.et_ship_no);
        tv_express = (TextView) findViewById(R.id.tv_express);
        express_right = (ImageView) findViewById(R.id.express_right);
        et_phone = (EditText) findViewById(R.id.et_phone);
        iv_video = (ImageView) findViewById(R.id.iv_video);
        iv_camera = (ImageView) findViewById(R.id.iv_camera);
        iv_clearphone = (ImageView) findViewById(R.id.iv_clearphone);
        iv_clearship = (ImageView) findViewById(R.id.iv_clearship);
        et_name = (LimitEditText) findViewById(R.id.et_name);
        btn_entry = (Button) findViewById(R.id.btn_template_submit);
        cooperate_deliver = (LinearLayout) findViewById(R.id.cooperate_deliver);
        cooperate_deliver_line = findViewById(R.id.cooperate_deliver_line);
        tv_shelf_number = (TextView) findViewById(R.id.tv_shelf_number);
        iv_pick_code = (TextView) findViewById(R.id.iv_pick_code);

        tv_express.setOnClickListener(this);
        express_right.setOnClickListener(this);
        iv_video.setOnClickListener(this);
        iv_camera.setOnClickListener(this);
        btn_entry.setOnClickListener(this);
        iv_pick_code.setOnClickListener(this);
        tv_shelf_number.setOnClickListener(this);

        // 清空手机号码
        iv_clearphone.setOnClickListener(this);
        // 清空运单
        iv_clearship.setOnClickListener(this);

        // On devices reporting this model string, the ship-number field becomes plain text with a
        // Done action instead of using the layout's settings.
        if (Build.MODEL.equals("simphone")) {
            et_ship_no.setImeOptions(EditorInfo.IME_ACTION_DONE);
            et_ship_no.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        // 运单号录入框
        et_ship_no.addTextChangedListener(mShipChangedListener);

        initData();

        // Flag passed to WarehouseUtils.checkCompany when a scan result arrives; it defaults to
        // true when it was never stored.
        can_switch = SpUtils.getInstance().getBoolean("ship_scan_switch",
                true);
        NetWorkUtil.isNetworkConnected(this);

    }


    /**
     * Loads the user, both company arrays and the intent extras. mCompanys and mExpress must stay
     * index-aligned, because every company lookup finds a position in one array and reads the same
     * position in the other.
     */
    private void initData() {
        userInfo = SPManager.getUser();
        waitForSendService = new WaitForSendService();
        mCompanys = getResources().getStringArray(R.array.company);
        mExpress = getResources().getStringArray(R.array.express);
        shipId = getIntent().getStringExtra("shipid");
        // Drops any stored piece code each time the screen opens.
        SPManager.getPublicSP().removeByKey(SpUtils.id.PIECE_CODE);

        //创建语音识别的代理类实例。
        speechRecProxy = new uf(mContext, true);

        // 初始化下拉列表
        initSpinnerPop();

        fromHandOver = getIntent().getStringExtra("fromHandOver");
        batchNumber = getIntent().getStringExtra("batchNumber");
        // modelList is read synchronously on the calling thread, and only when the screen was
        // opened with a handover marker.
        if (!StringUtils.isEmpty(fromHandOver)) {
            agentDirectRecordsService = new AgentDirectRecordsService();
            modelList = agentDirectRecordsService.getAllByPhone(batchNumber);
        }

        fromScan = getIntent().getStringExtra("fromScan");
        if (!StringUtils.isEmpty(batchNumber)) {
            // 将该批次未入库的记录转为待发送记录
            Observable.create(new ObservableOnSubscribe<Object>() {
                @SuppressLint("CheckResult")
                @Override
                public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                    // Runs on Schedulers.io(). It collects the batch's records in states 1 and 3,
                    // converts each one not yet marked into a WaitForModel and then marks it, so
                    // reopening the screen does not queue the same record twice.
                    agentDirectRecordsService = new AgentDirectRecordsService();
                    List<AgentDirectRecordsBeanModel> czbBeanModels = new ArrayList<>();
                    czbBeanModels.addAll(agentDirectRecordsService.getAllByState(batchNumber, 1));
                    czbBeanModels.addAll(agentDirectRecordsService.getAllByState(batchNumber, 3));
                    List<WaitForModel> waitForModels = new ArrayList<>();
                    for (AgentDirectRecordsBeanModel czbBeanModel : czbBeanModels) {
                        // Already-converted records are skipped. For example, three records with
                        // hasInWare 0, 1 and 0 produce two new wait-for-send entries.
                        if (czbBeanModel.getHasInWare() == 1) {
                            continue;
                        }
                        WaitForModel waitForModel = new WaitForModel();
                        czbBeanModel.setHasInWare(1);

                        waitForModel.setAgentPhone(czbBeanModel.getAgentPhone());
                        waitForModel.setAgentId(czbBeanModel.getAgentId());
                        waitForModel.setUserId(czbBeanModel.getUserId());
                        waitForModel.setShipmentId(czbBeanModel.getShipmentId());
                        waitForModel.setCompany(czbBeanModel.getCompany());
                        waitForModel.setPhone(czbBeanModel.getPhone());
                        waitForModel.setName(czbBeanModel.getName());
                        waitForModel.setZsScanFlag(czbBeanModel.getZsScanFlag());
                        waitForModel.setBatchNumber(czbBeanModel.getBatchNo());
                        waitForModel.setZsScanTime(czbBeanModel.getZsScanTime());

                        waitForModel.setPickUpCode(czbBeanModel.getPickUpCode());
                        waitForModel.setCreateTime(czbBeanModel.getCreateTime());
                        waitForModel.setIsFirstUser(czbBeanModel.getIsFirstUser());
                        waitForModel.setIsUpDoorUser(czbBeanModel.getIsUpDoorUser());
                        waitForModel.setIsToLogisticsRecord(czbBeanModel.getIsToLogisticsRecord());
                        waitForModel.setFastArrive(czbBeanModel.getFastArrive());
                        waitForModel.setAddress(czbBeanModel.getAddress());
                        waitForModel.setSmsTemplateId(czbBeanModel.getSmsTemplateId());
                        waitForModel.setYdUserId(czbBeanModel.getIsFirstUser());

                        waitForModels.add(waitForModel);
                    }
                    // Every collected record is written back, including the skipped ones, before
                    // the new entries are stored. Emitting afterwards hands control to the
                    // main-thread consumer.
                    agentDirectRecordsService.updateBatch(czbBeanModels);
                    waitForSendService.addWaitForList(waitForModels);
                    emitter.onNext("");
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            StringUtils.equals("0", userInfo.smsMode);
                        }
                    });
        }
    }

    /**
     * Description [取件码选择框]
     **/
    private void initSpinnerPop() {
        // If the letter array is empty, letterList keeps its initial empty list and the popup is
        // built with no choices.
        String[] pickUpCodeChars = getResources().getStringArray(R.array.pick_up_code_letter);
        if (pickUpCodeChars.length > 0) {
            MyBaseAdapter<String> pAdapter = new LetterSpinnerAdapter(this);
            letterList = Arrays.asList(pickUpCodeChars);
            pAdapter.setData(letterList);
        }
        mSpinnerPopWindow = new SpinnerPopupWindow<>(this, letterList);
        TextViewUtils.setTextDrawable(this, tv_shelf_number, R.drawable.arrow_down_gray);
        mSpinnerPopWindow.setOnItemSelectListener(new SpinnerPopupWindow.OnItemSelectListener() {
            @Override
            public void onItemSelected(String s, int pos) {
                // A null or empty selection clears the shelf label.
                tv_shelf_number.setText(TextUtils.isEmpty(s) ? "" : s);
            }
        });
        mSpinnerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the down arrow on the shelf label when the popup closes.
                TextViewUtils.setTextDrawable(SSMChangeLocationManualInputActivity.this, tv_shelf_number, R.drawable.arrow_down_gray);
            }
        });
    }

    private SpinnerPopupWindow<String> mSpinnerPopWindow;

    // 输入运单号的变化监听
    private TextWatcher mShipChangedListener = new TextWatcher() {
        // Every change to the ship number invalidates the previous lookup, so submit stays blocked
        // until a new lookup succeeds.
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            isEnteringWarehouse = false;
            // Emptying the field also empties the phone and company, so the form matches having no
            // ship number.
            if (s.length() <= 0) {
                et_phone.setText("");
                tv_express.setText("");
                mCompany = "";
                // 隐藏清空运单按钮
                iv_clearship.setVisibility(View.INVISIBLE);
            } else {
                iv_clearship.setVisibility(View.VISIBLE);
            }
            // A number starting with LP is rejected. Clearing the field re-enters this listener
            // with empty text, which also clears the phone and company.
            if (et_ship_no.getText().toString().length() >= 2 && CheckHelper.checkStartLP(et_ship_no.getText().toString())) {
                UIUtils.showToastSafe("单号格式不能以LP开头");
                et_ship_no.setText("");
                lastScanShip = "";
            }
            // Removes the phone and name only where their tags mark them as filled in
            // automatically.
            clearPhoneAName();
            // 如果输入的长度大于10位，延时自动获取运单信息
            if (s.length() > 10) {
                // Debounce: each keystroke past ten characters cancels the pending lookup and
                // schedules a new one 800 ms later. Typing 12 characters quickly fires one lookup,
                // 800 ms after the twelfth; a number of 10 characters never triggers it
                // automatically.
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 800);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * A message whose what equals edit_ok starts a lookup of the trimmed ship number and resets
     * isPlayVoice first.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (edit_ok == msg.what) {
                isPlayVoice = false;
                getShipInfo(et_ship_no.getText().toString().trim());
            }

        }
    };

    /**
     * Posted with a delay by the text watcher. It sends the edit_ok message instead of looking up
     * directly, so the lookup always runs inside handleMessage.
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            mHandler.sendEmptyMessage(edit_ok);
        }
    };
    /**
     * 清空电话与姓名的内容
     */
    private void clearPhoneAName() {
        // Only a field whose tag is Boolean TRUE is cleared; an untagged or false-tagged field
        // keeps what the user typed. The phone field is also made focusable again.
        if (et_phone != null && et_phone.getTag() != null && (Boolean) et_phone.getTag()) {
            et_phone.setText("");
            et_phone.setTag(false);
            et_phone.setFocusableInTouchMode(true);
            et_phone.setFocusable(true);
        }
        if (et_name != null && et_name.getTag() != null && (Boolean) et_name.getTag()) {
            et_name.setText("");
            et_phone.setTag(false);
        }
    }

    /**
     * data is only dereferenced inside the scan branch below, so a scan result must carry an
     * intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dealActivityResultData(requestCode, data);

        // Only scanner results carrying result code RESULT_SCAN are read here.
        // dealActivityResultData above has already handled other request codes.
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_SCAN) {
            String result = data.getStringExtra("scan_result");
            if (TextUtils.isEmpty(result)) {
                // An empty scan plays the failure sound and leaves the form untouched.
                playSoundOrVibrate("SCAN_FAIL");
                return;
            }

            //先移除焦点监听再设置内容，避免触发焦点监听事件
            et_ship_no.setOnFocusChangeListener(null);
            // The company is chosen from the scanned text before the text goes into the field.
            // Setting the text then starts the debounced lookup through the watcher if the text is
            // longer than ten characters, and focus moves to the phone field.
            String company = WarehouseUtils.checkCompany(result, can_switch, companyMap);
            playCompanySound(company);
            et_ship_no.setText(result);
            et_phone.requestFocus();
            // From here on, leaving the ship field while it holds text also triggers a lookup.
            et_ship_no.setOnFocusChangeListener(mFocusChangeListener);

        }

    }

    /**
     * Applies the company at index pos of the parallel name and identifier arrays, then empties
     * the ship-number and name fields; pos must be within both arrays.
     */
    public void a(int pos){
        mCompany = mExpress[pos];
        playCompanySound(mCompanys[pos]);
        tv_express.setText(mCompanys[pos]);
        et_ship_no.setText("");
        et_name.setText("");
    }


    /**
     * dealActivityResultData:(处理页面返回的数据)
     *
     * @param data
     * @param requestCode
     */
    public void dealActivityResultData(int requestCode, final Intent data) {
        // data may be null, for example when the started screen was cancelled; both handled codes
        // return early in that case.
        switch (requestCode) {
            case EXPRESS:
                if (data == null) {
                    return;
                }
                // The extra holds a display name, and its index in mCompanys selects the matching
                // identifier in mExpress: position 3 yields mExpress[3]. A name not in the array
                // gives -1 and only a toast.
                int pos = Arrays.asList(mCompanys).indexOf(data.getStringExtra("express"));
                if (pos < 0) {
                    UIUtils.showToastSafe("快递公司获取错误，请重试！");
                    return;
                }
                clearPhoneAName();
                tv_express.setText(mCompanys[pos]);
                playCompanySound(mCompanys[pos]);
                mCompany = mExpress[pos];
                isPlayVoice = false;
                break;
            case REQ_RECOGNIZE_PHONE:
                if (data == null) {
                    return;
                }
                String phone = data.getStringExtra("phone");
                if (!TextUtils.isEmpty(phone)) {
                    // currentPhone is cleared whenever the phone field is filled from recognition,
                    // just as getShipInfo and getPhoneAndName clear it before their requests.
                    currentPhone = null;
                    et_phone.setText(phone);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden after the default back handling.
        super.onBackPressed();
        //隐藏键盘
        KeyBoardUtils.hideKeyboard(et_ship_no);
    }

    /**
     * Each early return calls MethodInfo.onClickEventEnd before leaving, so the enter and end
     * tracing calls stay balanced.
     */
    @Override
    public void onClick(View history) {
        MethodInfo.onClickEventEnter(history, SSMChangeLocationManualInputActivity.this);
        switch (history.getId()) {
            case R.id.btn_template_submit://入库
                // Checks run in this order: non-empty number, tap debounce, no pending shipId,
                // then a successful lookup. shipHasScan records the tap time even when a later
                // check fails.
                String shipNo = et_ship_no.getText().toString().trim(); //运单号
                if (StringUtils.isEmpty(shipNo)) {
                    UIUtils.showToastSafe("运单号不能为空");
                    MethodInfo.onClickEventEnd();
                    return;
                }
                String phone = et_phone.getText().toString().trim();//收件人号码
                //判断是否重复扫描
                if (shipHasScan(shipNo, true)) {
                    MethodInfo.onClickEventEnd();
                    return;
                }

                // A shipId that arrived with the intent blocks returning another number from this
                // screen.
                if (StringUtils.notNull(shipId)) {
                    UIUtils.showToastSafe("请先完成当前订单");
                    MethodInfo.onClickEventEnd();
                    return;
                }
                if (!isEnteringWarehouse) {
                    UIUtils.showToastSafe("单号未作到件扫描");
                    MethodInfo.onClickEventEnd();
                    return;
                }
                // The caller receives the ship number, the recipient phone as typed (possibly
                // empty) and the company identifier under the extra shipIdBean, with result code
                // IN_WARE_SUCCESS, and this screen closes.
                Intent enterIntent = new Intent();
                GetShipInfoByShipIdBean shipIdBean = new GetShipInfoByShipIdBean();
                shipIdBean.setCompany(mCompany);
                shipIdBean.setRecePhone(phone);
                shipIdBean.setShipId(shipNo);
                enterIntent.putExtra("shipIdBean", shipIdBean);
                setResult(IN_WARE_SUCCESS, enterIntent);
                finish();
                break;
            case R.id.tv_express:
            case R.id.express_right:
                clearPhoneAName();
                ExpressSelectDialogFragment expressSelectDialogFragment = new ExpressSelectDialogFragment();
                expressSelectDialogFragment.show(getSupportFragmentManager(), "select");
                expressSelectDialogFragment.setSetSelectListener(new ExpressSelectDialogFragment.SetSelectListener() {
                    @Override
                    public void select(int pos) {
                        // Clearing the ship field first matters: the watcher then blanks
                        // tv_express and mCompany, and the chosen company is written afterwards,
                        // so it survives.
                        et_ship_no.setText("");
                        et_name.setText("");
                        mCompany = mExpress[pos];
                        playCompanySound(mCompanys[pos]);
                        tv_express.setText(mCompanys[pos]);
                    }
                });
                break;

            case R.id.iv_camera: //拍照
                // 屏幕连续点击
                if (CheckUtils.isFastDoubleClick(1000)) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                startActivityForResult(new Intent(this, RecognizePhoneNewActivity2.class), REQ_RECOGNIZE_PHONE);
                break;
            case R.id.iv_clearphone: //清空手机
                et_phone.setText("");
                break;
            case R.id.iv_clearship: //清空运单

                // Setting empty text already makes the watcher clear the phone, company label and
                // mCompany. The name and lastScanShip are cleared here because the watcher does
                // not always clear them.
                et_ship_no.setText("");
                tv_express.setText("");
                mCompany = "";
                et_phone.setText("");
                et_name.setText("");
                lastScanShip = "";

                break;
            case R.id.iv_video: //语音
                // 如果获取了电话与姓名，则不让语音识别
                if (et_phone.getTag() != null) {
                    // A phone field tagged TRUE counts as filled automatically, so voice input is
                    // refused.
                    if ((Boolean) et_phone.getTag()) {
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                }
                speechRecProxy.a(new tf() {
                    @Override
                    public void onSuccess(String result) {
                        // Digits are extracted from the recognized text, and only a string passing
                        // CheckUtils.checkMobile replaces the phone, with the cursor placed at its
                        // end. Otherwise a prompt is shown, gated by
                        // CheckUtils.isFastDoubleClick(3000).
                        String phone = StringUtils.filterNumber(result);
                        if (CheckUtils.checkMobile(phone, false)) {
                            et_phone.setText(phone);
                            et_phone.setSelection(et_phone.length());
                        } else {
                            if (!CheckUtils.isFastDoubleClick(3000)) {
                                UIUtils.showToastSafe("请说出正确的手机号码！");
                            }

                        }
                    }
                });
                break;

            default:
                break;
        }
        MethodInfo.onClickEventEnd();
    }

    /**
     * 播放不同静态公司语音
     *
     * @param company
     */
    private void playCompanySound(String company) {
        // Expects a display name from mCompanys. An empty or unknown name plays the select-company
        // prompt and clears the company. A known name clears auto-filled phone and name, shows the
        // name, stores the matching mExpress identifier and plays that identifier's sound.
        if (StringUtils.isEmpty(company)) {
            playSoundOrVibrate("select_company");
            tv_express.setText("");
            mCompany = "";
            return;
        }
        int pos = Arrays.asList(mCompanys).indexOf(company);
        if (pos < 0) {
            playSoundOrVibrate("select_company");
            tv_express.setText("");
            mCompany = "";
            return;
        }
        clearPhoneAName();
        tv_express.setText(mCompanys[pos]);

        mCompany = mExpress[pos];
        // Each identifier maps to one sound key. The other category, and any identifier not
        // listed, plays nothing, though the company is still set above.
        switch (mCompany) {
            case "express_prisalin":
                playSoundOrVibrate("yd_company");
                break;
            case "express_shentong":
                playSoundOrVibrate("st_company");
                break;
            case "express_other":

                break;
            case "express_zhongtong":
                playSoundOrVibrate("zt_company");
                break;
            case "express_yuantong":
                playSoundOrVibrate("yt_company");
                break;
            case "express_shunfeng":
                playSoundOrVibrate("sf_company");
                break;
            case "express_baishi":
                playSoundOrVibrate("bs_company");
                break;
            case "express_youzheng":
                playSoundOrVibrate("yz_company");
                break;
            case "express_ems":
                playSoundOrVibrate("ems_company");
                break;
            case "express_tiantian":
                playSoundOrVibrate("tt_company");
                break;
            case "express_zhaijisong":
                playSoundOrVibrate("zjs_company");
                break;
            case "express_jingdong":
                playSoundOrVibrate("jd_company");
                break;
            case "express_yousu":
                playSoundOrVibrate("ys_company");
                break;
            case "express_quanfeng":
                playSoundOrVibrate("qf_company");
                break;
            case "express_kuaijie":
                playSoundOrVibrate("kj_company");
                break;
            case "express_guotong":
                playSoundOrVibrate("gt_company");
                break;
            case "express_debang":
                playSoundOrVibrate("db_company");
                break;
            case "express_anneng":
                playSoundOrVibrate("an_company");
                break;
            case "express_suer":
                playSoundOrVibrate("se_company");
                break;
            case "express_eyoubao":
                playSoundOrVibrate("eyoubao_company");
                break;
            case "express_suning":
                playSoundOrVibrate("sn_company");
                break;
            case "express_danniao":
                playSoundOrVibrate("dn_company");
                break;
            case "express_jitu":
                playSoundOrVibrate("jt_company");
                break;
            default:
                break;
        }
    }

    /**
     * 根据ship查找userId与签收人电话
     */
    private HttpTask queryTask = new HttpTask<QueryShipInfoReq, TakeCodeQueryRes>() {
        // The failure paths only hide the progress dialog and leave the form unchanged.
        @Override
        public void onErrorMsg(QueryShipInfoReq params) {
            super.onErrorMsg(params);
            hideDialog();
        }

        @Override
        public void onFalseMsg(QueryShipInfoReq params,
                               TakeCodeQueryRes resp) {
            super.onFalseMsg(params, resp);
            hideDialog();
        }

        @Override
        public void onTrueMsg(QueryShipInfoReq params,
                              TakeCodeQueryRes resp) {
            // Only the first entry of the returned content is used. It fills the phone and name
            // and makes both fields non-focusable, so they are not edited by hand afterwards.
            hideDialog();
            TakeCodeQueryRes.Response body = resp.getBody();
            if (body != null && body.getData().getContent().size() > 0) {
                OrderDetailInfoExp expBean = body.getData().getContent()
                        .get(0);
                currentPhone = expBean.getRecePhone();
                et_phone.setText(currentPhone);
                et_phone.setFocusable(false);
                et_name.setFocusable(false);
                et_name.setText(expBean.getReceName());
            }

        }
    };

    /**
     * 选择快递员弹框
     **/
    private void showBottomDialog() {
        // The none entry is appended only when the list is empty or its last item is not already
        // none, so repeated calls add it once: [A, B] becomes [A, B, none] and stays that way.
        // That final entry then takes the current mCompany.
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_select_deliver,
                null);
        RecyclerView recyclerView = contentView.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //数据源赋值
        if (currentDeliverList == null) {
            currentDeliverList = new ArrayList<>();
        }
        //加入“无”选项
        if (currentDeliverList.size() == 0 || !currentDeliverList.get(currentDeliverList.size() - 1).getCourierName().equals("无")) {//为防止重复添加“无”选项，所以要添加这个条件做判断
            SelectKdyByAgentNewRes.Response.DataBean noneDeliver = new SelectKdyByAgentNewRes.Response.DataBean();
            noneDeliver.setCourierName("无");
            currentDeliverList.add(noneDeliver);
        }
        currentDeliverList.get(currentDeliverList.size() - 1).setCompany(mCompany);

        //将布局设置给Dialog
        dialog.setContentView(contentView);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        if (dialogWindow != null) {
            // Anchors the sheet to the bottom of the screen; getWindow can return null, hence the
            // check.
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
        //显示Dialog
        dialog.show();
    }


    /**
     * 根据运单号查询运单信息
     */
    private HttpTask mGetShipInfoTask = new HttpTask<GetShipInfoByShipIdReq, GetShipInfoByShipIdRes>(this) {
        // Error and false responses play the entry-fail sound and leave isEnteringWarehouse false,
        // so submit stays blocked.
        @Override
        public void onErrorMsg(GetShipInfoByShipIdReq params) {
            super.onErrorMsg(params);

            playSoundOrVibrate("entry_fail");
        }

        @Override
        public void onFalseMsg(GetShipInfoByShipIdReq params,
                               GetShipInfoByShipIdRes resp) {
            super.onFalseMsg(params, resp);

            playSoundOrVibrate("entry_fail");

        }

        @Override
        public void onTrueMsg(GetShipInfoByShipIdReq params,
                              GetShipInfoByShipIdRes resp) {
            // A null body, or later a null data object, counts as no result: a toast and the fail
            // sound, with submit still blocked.
            GetShipInfoByShipIdRes.Response body = resp.getBody();

            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                playSoundOrVibrate("entry_fail");
                return;
            }
            if (body.isResult() && body.getCode() == 0) {
                dataBean = body.getData();
                if (dataBean == null) {
                    UIUtils.showToastSafe("无运单信息");
                    playSoundOrVibrate("entry_fail");
                    return;
                }
                // Matches the server's company identifier against mExpress and shows the paired
                // display name. If nothing matches, the label and mCompany are not changed here.
                for (int i = 0; i < mExpress.length; i++) {
                    if (mExpress[i].equals(dataBean.getCompany())) {
                        String company = mCompanys[i].toString();
                        tv_express.setText(company);
                        playSoundOrVibrate(company);
                        // playCompanySound clears auto-filled phone and name, so it must run
                        // before the lookup's phone and name are written below.
                        playCompanySound(company);

                    }
                }
                // Set even when no company matched; only a later edit of the ship number clears
                // it.
                isEnteringWarehouse = true;
                et_phone.setText(dataBean.getRecePhone());
                et_name.setText(dataBean.getReceName());

            } else {
                // Falls back to a generic error text when the server message is empty; the form is
                // not filled.
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
            }
        }
    };

    /**
     * 根据运单号获取收件人手机与姓名
     */
    private void getPhoneAndName(String uId, String phone) {
        // Both arguments must be non-empty; uId only acts as a guard and is not sent. currentPhone
        // is reset before the query so a stale number is not reused, and queryTask fills it on
        // success.
        if (StringUtils.isEmpty(uId)) {
            return;
        }
        if (StringUtils.isEmpty(phone)) {
            return;
        }
        currentPhone = null;
        DeliveryNetManager.queryShipInfo(queryTask, "1", "20", null, null, phone, 0);
    }

    /**
     * @param shipId 单号
     */
    private void getShipInfo(String shipId) {
        // Empty numbers are ignored. The current mCompany, possibly empty, goes with the request,
        // and the answer arrives in mGetShipInfoTask.
        if (TextUtils.isEmpty(shipId)) {
            return;
        }
        currentPhone = null;
        ChangeLocationManager.getShipInfoByHttp(mGetShipInfoTask, shipId, mCompany);
    }

    /**
     * 判断当前运单是否已经扫描过
     */
    private boolean judgeUnifyHasScan(final String str, boolean canRemind) {
        // Reports a repeat only when the user's smsMode is 0 and the wait-for-send store already
        // has this number; whether a reminder actually plays is decided by playRepeatVoice.
        if (StringUtils.equals("0", SPManager.getUser().smsMode) && waitForSendService.hasSendScan(str)) {
            playRepeatVoice(canRemind);
            return true;
        } else {
            return false;
        }
    }

    //获取系统蓝牙是否打开
    private boolean checkBlueToothOpenState() {
        // Returns false both when the device has no Bluetooth adapter and when the adapter is off.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // 判断是否打开蓝牙设备
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            return true;
        }
        return false;
    }

    /**
     * 播放重复扫描提示
     *
     * @param canRemind 是否需要提醒
     */
    private void playRepeatVoice(boolean canRemind) {
        // The repeat sound and toast play when any one of three conditions holds: an M7 device,
        // canRemind set, or scanMode 0.
        if (deviceType == DeviceType.M7 || canRemind || StringUtils.equals("0", SPManager.getUser().scanMode)) {
            playSoundOrVibrate("scan_repeat");
            UIUtils.showToastSafe(getResources().getString(R.string.entry_repeat));
        }

    }


    /**
     * 检查是否重复扫描
     *
     * @param shipNo   运单号
     * @param canRemind 是否需要提醒
     * @return
     */
    private boolean shipHasScan(String shipNo, boolean canRemind) {
        // On M7 devices every call passes. Elsewhere, a call within 700 ms of the last accepted
        // one counts as a repeat and does not move lastScanTime. Accepted at 1000 ms, a call at
        // 1500 ms is refused and one at 1800 ms passes. The first call always passes, since
        // lastScanTime starts at 0.
        if (deviceType != DeviceType.M7 && System.currentTimeMillis() - lastScanTime < 700) {
            // 非M7设备，间隔少于700毫秒视为重复
            return true;
        } else {
            lastScanTime = System.currentTimeMillis();
            return false;
        }
    }

    /**
     * 提示连接打印机
     */
    private void showSelectPrintSetting() {
        // The message depends on whether Bluetooth is on. Outside touches do not close the dialog,
        // so the user must choose. One choice opens printer settings with printTag 3. The other
        // declines and also turns off automatic pick-code printing in shared preferences.
        final MaterialDialog mDialog = new MaterialDialog(mContext);
        mDialog.setTitle("提示");
        mDialog.setMessage(checkBlueToothOpenState() ? getResources().getString(R.string.print_connect_tip)
                : getResources().getString(R.string.bluetooth_disconnect_tip));
        mDialog.setPositiveButton(getResources().getString(R.string.print_connect_tip_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SSMChangeLocationManualInputActivity.class);
                mDialog.dismiss();
                mPrintOldPickCodeFlag = true;
                Intent intent = new Intent(SSMChangeLocationManualInputActivity.this, PrinterSettingActivity.class);
                intent.putExtra("printTag", 3);
                startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        });
        mDialog.setNegativeButton(getResources().getString(R.string.print_connect_tip_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SSMChangeLocationManualInputActivity.class);
                mDialog.dismiss();
                mPrintOldPickCodeFlag = false;
                SPManager.getPublicSP().putBoolean(SpUtils.id.AUTO_PRINT_PICK_CODE, false);
                MethodInfo.onClickEventEnd();
            }
        });
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * Sticky subscription, so the last posted connection event is delivered as soon as init
     * registers the activity.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PrintConnectStateEvent event) {
        event.getPrintConnectState();
    }

    /**
     * The speech proxy is released and its reference nulled before super.onDestroy; the EventBus
     * and Bluetooth receiver registrations made in init are then undone.
     */
    @Override
    public void onDestroy() {
        // 释放识别语音资源
        if (speechRecProxy != null) {
            speechRecProxy.a();
            speechRecProxy = null;
        }
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        if (null != mFindBlueToothReceiver) {
            unregisterReceiver(mFindBlueToothReceiver);
        }
    }

    /**
     * 查询当前短信模板
     */
    private HttpTask mCurrentTemplateTask = new HttpTask<GetCurrentTemplateReq, GetCurrentTemplateRes206>(this) {
        // Only a null body produces a visible reaction, a no-data toast.
        @Override
        public void onTrueMsg(GetCurrentTemplateReq request, GetCurrentTemplateRes206 response) {
            GetCurrentTemplateRes206.Response body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
            }

        }
    };

    private void deleteWaitForSend() {
        waitForSendService.deleteAllByPhone();
    }


    /**
     * 获取当前月日，以分隔符连接
     */
    private String getCurrentMonthAndDay(String separator) {
        // Pads month and day to two digits. If the helpers return 3 and 7 with separator "-", the
        // result is 03-07; 11 and 25 with "/" give 11/25.
        String month = DateFormatUtils.getCurrentMonth() < 10 ? "0" + DateFormatUtils.getCurrentMonth() : String.valueOf(DateFormatUtils.getCurrentMonth());
        String day = DateFormatUtils.getCurrentDate() < 10 ? "0" + DateFormatUtils.getCurrentDate() : String.valueOf(DateFormatUtils.getCurrentDate());
        return month + separator + day;
    }

    private void noNetDialogTip() {
        // noNetDialogTip sets noShowNetDialog before showing, so further noNetWork events are
        // ignored while this dialog is up. Declining resets the flag, which lets the next event
        // show the dialog again.
        if (noShowNetDialog) {
            return;
        }
        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle(getString(R.string.print_tip));
        SpannableString ss = new SpannableString("检测到当前网络状况不佳，是否切换为本地入库");
        // Colors the last four characters of the message.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#2156F1")), ss.length() - 4, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.setMessage(ss);
        dialog.setPositiveButton("立即切换", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SSMChangeLocationManualInputActivity.class);
                // Switching opens the offline in-warehouse screen and closes this one;
                // noShowNetDialog stays true while this activity finishes.
                startActivity(new Intent(SSMChangeLocationManualInputActivity.this, OfflineInWarehouseActivity.class));
                dialog.dismiss();
                finish();

                MethodInfo.onClickEventEnd();
            }
        });
        dialog.setNegativeButton(getString(R.string.color_image_no), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SSMChangeLocationManualInputActivity.class);
                dialog.dismiss();
                noShowNetDialog = false;
                MethodInfo.onClickEventEnd();
            }
        });
        noShowNetDialog = true;
        dialog.show();
    }

    /**
     * 上传失败提示框
     **/
    private void showFailDialog(String[] fail) {
        // Lists the failed entries in a RecyclerView inside a dialog that neither back press nor
        // outside touches can close; only its single button dismisses it.
        View contentView;
        contentView = LayoutInflater.from(SSMChangeLocationManualInputActivity.this)
                .inflate(R.layout.dialog_upload_fail, null);
        RecyclerView recyclerView = contentView.findViewById(R.id.rv_upload_fail);
        recyclerView.setLayoutManager(new LinearLayoutManager(SSMChangeLocationManualInputActivity.this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        UploadFailAdapter failAdapter = new UploadFailAdapter(SSMChangeLocationManualInputActivity.this, fail);
        recyclerView.setAdapter(failAdapter);

        final MaterialDialog dialog = new MaterialDialog(SSMChangeLocationManualInputActivity.this);
        dialog.setTitle(getResources().getString(R.string.warehouse_upload_fail));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);
        dialog.setPositiveButton("是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SSMChangeLocationManualInputActivity.class);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.show();

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Only events titled noNetWork are handled, and each one opens the weak-network prompt
        // through noNetDialogTip.
        if (StringUtils.notNull(event)) {
            String type = event.getTitle();
            switch (type) {
                case "noNetWork":
                    noNetDialogTip();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    protected void onResume() {
        // Tracing start and end calls wrap the resume work. userInfo is refreshed and the current
        // template re-requested on every resume, and any open shelf popup is closed.
        ActivityInfo.resumeActivity(SSMChangeLocationManualInputActivity.class.getName());
        super.onResume();
        userInfo = SPManager.getUser();
        //查询当前短信模板
        SendSmsNewNetManager.getCurrentTemplate(mCurrentTemplateTask);

        getIntent().getStringExtra("fromScan");
        if (mSpinnerPopWindow != null) {
            mSpinnerPopWindow.dismiss();
        }

        ActivityInfo.endResumeTrace(SSMChangeLocationManualInputActivity.class.getName());
    }

    /**
     * 输入运单号的监听
     */
    private View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {
        // Attached only after a scan result is applied. When the ship field loses focus while it
        // holds text, this listener runs the same lookup as the debounced path.
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                String ship = et_ship_no.getText().toString().trim();
                if (StringUtils.isEmpty(ship)) {
                    return;
                }
                isPlayVoice = false;
                getShipInfo(ship);
            }
        }
    };

}
