/*
 * Builds a batch of waybills to move to a new shelf, then submits the whole batch. Scans arrive
 * from the camera on phones (ScanBarCodeUtils) or from a hardware scanner (ScanCapture), and all
 * of them go through T3. Typed input goes through the editor-action and soft-keyboard handlers,
 * which run much the same checks. While the shelf field is empty, a code of six characters or
 * fewer is matched against shelfNumbers and becomes the shelf. Once a shelf is set, a longer code
 * is checked and passed to queryShipInfo. shipInfoCallback fetches the ship and gives it a new
 * pick code, either from the local serial rule or from a server check, then puts it at the top of
 * shipItems; pendingShipId blocks further scans until that chain ends. The submit button asks for
 * confirmation and then sends buildMoveItems through movePackList; on success the list is cleared.
 */
package com.prisalin.agentapp2.function.main.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.scan.ScanCapture;
import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.ErrorCodeHandler;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.SoftKeyboardWatcher;
import com.prisalin.agentapp2.common.app.AgentAPP;
import com.prisalin.agentapp2.PrintSettingHelper;
import com.prisalin.agentapp2.ResourceUtils;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.ShelfNumberHelper;
import com.prisalin.agentapp2.ShelfSelectListener;
import com.prisalin.agentapp2.ShelfNumberDialogHelper;
import com.prisalin.agentapp2.function.delivery.utils.TimeUtil;
import com.prisalin.agentapp2.function.in_warehouse.activity.CustomLayout;
import com.prisalin.agentapp2.function.in_warehouse.activity.ScanBarCodeUtils;
import com.prisalin.agentapp2.function.in_warehouse.activity.ExpressCompanyDialog;
import com.prisalin.agentapp2.function.in_warehouse.net.manager.ToPieceNetNewManager;
import com.prisalin.agentapp2.function.main.net.GetShipInfoByShipIdReq;
import com.prisalin.agentapp2.function.main.net.GetShipInfoByShipIdRes;
import com.prisalin.agentapp2.function.main.net.MovePackListReq;
import com.prisalin.agentapp2.function.main.net.MovePackReq;
import com.prisalin.agentapp2.function.main.net.MovePackRes;
import com.prisalin.agentapp2.function.main.net.manager.ChangeLocationManager;
import com.prisalin.agentapp2.function.pickcode.net.PickCodeCheckReq;
import com.prisalin.agentapp2.function.pickcode.net.PickCodeCheckRes;
import com.prisalin.agentapp2.function.pickcode.net.PickCodeNetManager;
import com.prisalin.agentapp2.function.pickcode.net.QueryAgentSelfSetReq;
import com.prisalin.agentapp2.function.pickcode.net.QueryAgentSelfSetRes;
import com.prisalin.agentapp2.function.takeexpress.activity.PrinterSettingActivity;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ScanStatus;
import com.prisalin.agentapp2.PhoneRecognizer;
import com.prisalin.agentapp2.common.enumeration.SmsOptMode;
import com.prisalin.agentapp2.function.main.adapter.SSMChangeLocationAdapters;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.ApiCallback;
import com.prisalin.agentapp2.PasswordValidator;
import com.prisalin.agentapp2.stock.common.dialog.AdaptiveMessageDialog;
import com.prisalin.agentapp2.stock.scancode.SwipeRevealCallback;
import com.prisalin.agentapp2.DisplayUtil;
import com.prisalin.agentapp2.PrefKeys;
import com.prisalin.agentapp2.PreferenceHelper;
import com.prisalin.agentapp2.PrinterManager2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.DuplicateChecker;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.widget.MaterialDialog;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SSMChangeLocationActivitys extends BaseActivity implements View.OnClickListener {
    private EditText transNumEdit;
    private EditText shelfNumEdit;
    private TextView clearButton;
    private TextView submitButton;
    private TextView transTitleView;
    private RecyclerView shipRecyclerView;
    private TextView emptyView;
    private AppCompatTextView selectShelfView;
    private AppCompatTextView midScanView;
    private AppCompatImageView selectShelfArrow;
    private EditText phoneEdit;

    private PhoneRecognizer phoneRecognizer;
    private SSMChangeLocationAdapters shipListAdapter;
    private LinearLayout surroundLayout;
    private AppCompatImageView clearTransView;
    private AppCompatImageView clearShelfView;
    /**
     * Receiver phone from the manual company/phone dialog; set to null before each ship query and
     * when a move call returns.
     */
    private String recePhone;
    /**
     * Company code sent with each ship query. trackCompanySelect and applyExpressSelection set it
     * from companyCodes, while confirmCompanyPhone stores the trimmed text shown in the company
     * view instead.
     */
    private String companyCode;
    /**
     * Parallel to companyCodes: index i in one array matches index i in the other, so lookups do
     * indexOf on one array and read the other.
     */
    private String[] companyNames;
    private String[] companyCodes;
    private String kdyId;
    private CustomLayout grayTop;
    private ScanBarCodeUtils scanUtils;
    private DeviceType deviceType = DeviceType.getType();
    /**
     * usedCount and totalCount come from duplicateChecker in initData, and remainCount is their
     * difference, for example 50 total and 12 used gives 38.
     */
    private int usedCount;
    private int remainCount;
    private int totalCount = 0;
    private boolean shipScanSwitch;
    private EditText pickCodeNumberEdit;//取件码
    private String shipId;
    private DuplicateChecker duplicateChecker;
    /**
     * Time in milliseconds of the last scan T3 accepted; scans within 1000 ms of it are dropped.
     */
    private long lastScanTime;
    /**
     * Last ship returned by the ship query (or built by the manual dialog); movePack and the
     * settings screen read this single ship, not the whole list.
     */
    private GetShipInfoByShipIdRes.Response.DataBean currentShip;
    /**
     * Ships waiting to be moved, and the list behind the adapter. Every change is followed by
     * shipListAdapter.setData so the view matches it.
     */
    private List<GetShipInfoByShipIdRes.Response.DataBean> shipItems = new ArrayList<>();
    private UserInfo currentUser;
    private String shelfHint = "";
    private String expressHint = "";
    private boolean keepShelf = false;
    private boolean keepTrans = false;
    private boolean autoSubmit = true;
    private boolean manualInput = false;
    private String switchFlag = "false";
    /**
     * Valid shelf codes; stays empty until loadShelfNumbers succeeds, so every shelf check fails
     * before that.
     */
    List<String> shelfNumbers = new ArrayList<>();
    /**
     * Ship lookup result handler. Each branch, including those in the nested pick-code check, ends
     * by clearing pendingShipId, which lets T3 accept scans again.
     */
    private ApiCallback shipInfoCallback = new ApiCallback<GetShipInfoByShipIdReq, GetShipInfoByShipIdRes>(this) {
        @Override
        public void onErrorMsg(GetShipInfoByShipIdReq req) {
            super.onErrorMsg(req);
            playSound("entry_fail");
            pendingShipId = null;
        }

        @Override
        public void onFalseMsg(GetShipInfoByShipIdReq req, GetShipInfoByShipIdRes res) {
            super.onFalseMsg(req, res);
            playSound("entry_fail");
            pendingShipId = null;
        }

        @Override
        public void onTrueMsg(GetShipInfoByShipIdReq req, GetShipInfoByShipIdRes res) {
            GetShipInfoByShipIdRes.Response responseBody = res.getBody();
            if (responseBody == null) {
                ToastUtils.show("暂无数据");
                playSound("entry_fail");
                pendingShipId = null;
                return;
            }

            // Accepted only when the result flag is true and the code is 0; anything else goes to
            // the message branch at the end.
            if (responseBody.isResult() && responseBody.getCode() == 0) {
                currentShip = responseBody.getData();
                // Ships that TimeUtil reports as having arrived more than three months ago are
                // rejected and never added to the list.
                if (TimeUtil.isThreeMonthEarlier(currentShip.getArriveTime())) {
                    ToastUtils.show("当前运单入库超三个月，不支持操作");
                    pendingShipId = null;
                    return;
                }
                // The shelf is read when the response arrives, not when the request was sent;
                // refreshSubmitState locks the field only after the first ship is added.
                String shelfNumber = shelfNumEdit.getText().toString();

                //规则设置
                String ruleMode = UserManager.getPrefs().getString(PrefKeys.SERIAL_RULE, "3");

                String serialNumber;
                if (ruleMode.equals("0")) {//运单号后四位
                    int length = currentShip.getShipId().length();
                    // substring(length - 4, length) needs at least four characters; for id
                    // "123456789012" it gives "9012".
                    serialNumber = currentShip.getShipId().substring(length - 4, length);
                } else if (ruleMode.equals("1")) {//手机后四位
                    int length = currentShip.getRecePhone().length();
                    serialNumber = currentShip.getRecePhone().substring(length - 4, length);
                } else {//从接口获取取件码
                    // Local candidate pick code for this shelf, sent to the server below to be
                    // checked.
                    String mipm_pickcode = ShelfNumberHelper.getPickCodeText(activity, shelfNumber);
                    //入库取件码 验证
                    //请求服务端
                    ToPieceNetNewManager.pickCodeCheck(new ApiCallback<PickCodeCheckReq, PickCodeCheckRes>() {
                        @Override
                        public void onErrorMsg(PickCodeCheckReq req) {
                            super.onErrorMsg(req);
                            pendingShipId = null;
                        }

                        @Override
                        public void onFalseMsg(PickCodeCheckReq req, PickCodeCheckRes res) {
                            super.onFalseMsg(req, res);
                            pendingShipId = null;
                        }

                        @Override
                        public void onTrueMsg(PickCodeCheckReq req, PickCodeCheckRes res) {
                            PickCodeCheckRes.Response body = res.getBody();
                            if (body == null) {
                                ToastUtils.show("暂无数据");
                                pendingShipId = null;
                                return;
                            }

                            if (body.isResult() && body.getCode() == 0) {
                                PickCodeCheckRes.Response.Data data = body.getData();

                                String sn;
                                // If the server reports a repeated serial number or pick code, its
                                // own serial number replaces the local candidate; otherwise the
                                // candidate is kept.
                                if (data.isNumberRepeat() || data.isPickCodeRepeat()) {
                                    //流水号重复或者取件码重复
                                    sn = data.getSerialNumber();
                                } else {
                                    sn = mipm_pickcode;
                                }

                                //以下为入库取件码校验成功的相关操作
                                currentShip.setNewShelfCode(shelfNumber);

                                // buildMoveItems later reads the new shelf code and pick code
                                // stored on the ship here.
                                currentShip.setNewPickDode(sn);

                                //缓存取件码
                                ShelfNumberHelper.saveShelfCodeConfig(activity, shelfNumber, UserManager.getPrefs().getString(PrefKeys.PICK_CODE_MODE, "0"), sn, ruleMode);
                                //开启打印
                                if (UserManager.getPrefs().getBoolean(PrefKeys.PRINT_SWITCH, false) && ShelfNumberHelper.isBluetoothEnabled()) {
                                    //打印
                                    S3(shelfNumber, sn);
                                }

                                if (currentShip == null) {
                                    ToastUtils.show("无运单信息");
                                    playSound("entry_fail");
                                    pendingShipId = null;
                                    return;
                                }
                                kdyId = currentShip.getKdyId();
                                // Inserted at index 0 so the newest ship shows first.
                                shipItems.add(0, currentShip);

                                updateListVisibility(shipItems);
                                playSound("entry_success");
                                shipListAdapter.setData(shipItems);
                                transNumEdit.setText("");
                                // Updates the submit count and locks the shelf field now that the
                                // list has an entry.
                                refreshSubmitState();
                                pendingShipId = null;

                            } else {
                                ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                                pendingShipId = null;
                                return;
                            }


                        }
                    }, shelfNumber + mipm_pickcode, shelfNumber, UserManager.getPrefs().getString(PrefKeys.PICK_CODE_MODE, "0"), mipm_pickcode, ruleMode);

                    // Returns so the local-rule steps below do not run for the server rule; the
                    // nested callback finishes the job.
                    return;
                }


                //以下为非服务端取件码相关操作
                currentShip.setNewShelfCode(shelfNumber);

                // For rule "0" or "1" the pick code is the four-character suffix computed above,
                // with no server check.
                currentShip.setNewPickDode(serialNumber);

                //缓存取件码
                ShelfNumberHelper.saveShelfCodeConfig(activity, shelfNumber, UserManager.getPrefs().getString(PrefKeys.PICK_CODE_MODE, "0"), serialNumber, ruleMode);
                //开启打印
                if (UserManager.getPrefs().getBoolean(PrefKeys.PRINT_SWITCH, false) && ShelfNumberHelper.isBluetoothEnabled()) {
                    //打印
                    S3(shelfNumber, serialNumber);
                }

                if (currentShip == null) {
                    ToastUtils.show("无运单信息");
                    playSound("entry_fail");
                    pendingShipId = null;
                    return;
                }
                kdyId = currentShip.getKdyId();
                // showPhoneState is 2 when the ship has no ydUserId and 0 otherwise.
                if (StringUtils.isEmpty(currentShip.getYdUserId())) {
                    currentShip.setShowPhoneState(2);
                } else {
                    currentShip.setShowPhoneState(0);
                }
                if (currentShip.getRecePhone().contains("**")) {
                }
                shipItems.add(0, currentShip);


                // The same tail as the server path: show the list, play success, clear the waybill
                // field and refresh the submit state.
                updateListVisibility(shipItems);
                playSound("entry_success");
                shipListAdapter.setData(shipItems);
                transNumEdit.setText("");
                refreshSubmitState();
                pendingShipId = null;
            } else {
                ToastUtils.show(StringUtils.isEmpty(responseBody.getMessage()) ? "接口异常" : responseBody.getMessage());
                pendingShipId = null;
                if (responseBody.getCode() == -8) {
                    playSound(ScanStatus.REJECTED);
                } else if (responseBody.getCode() == 104) {
                    playSound(ScanStatus.NOT_ALLOWED);
                }
            }
        }
    };

    /**
     * 开始打印
     *
     * @param shelfNumber 货架号
     * @param serialNumber 流水号
     */
    protected void S3(String shelfNumber, String serialNumber) {
        // Prints only when the print switch is on. autoConnect is tried when Bluetooth is enabled,
        // but printing waits for isConnected to be true at this moment. The printed ship id is the
        // shipId field, meaning the last id scanned, not a parameter.
        if (UserManager.getPrefs().getBoolean(PrefKeys.PRINT_SWITCH, false)) {
            if (ShelfNumberHelper.isBluetoothEnabled()) {
                PrinterManager2.getInstance().autoConnect();
            }
            if (PrinterManager2.getInstance().isConnected()) {
                //打印
                PrintSettingHelper.getInstance().printSingleMovePickCode(this, shelfNumber, serialNumber, shipId);
            }
        }
    }

    /**
     * Pick-code check handler whose success branch does nothing; on a missing body or a failed
     * result it only shows a toast.
     */
    ApiCallback<PickCodeCheckReq, PickCodeCheckRes> pickCodeCheckCallback = new ApiCallback<PickCodeCheckReq, PickCodeCheckRes>() {
        @Override
        public void onErrorMsg(PickCodeCheckReq req) {
            super.onErrorMsg(req);
        }

        @Override
        public void onFalseMsg(PickCodeCheckReq req, PickCodeCheckRes res) {
            super.onFalseMsg(req, res);
        }

        @Override
        public void onTrueMsg(PickCodeCheckReq req, PickCodeCheckRes res) {
            PickCodeCheckRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }

            if (body.isResult() && body.getCode() == 0) {

            } else {
                ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                return;
            }


        }
    };

    /**
     * Batch move handler. The server message is toasted on both success and failure. Only code 0
     * with a true result clears the list, and any other result plays the failure sound.
     */
    ApiCallback<MovePackListReq, MovePackRes> movePackListCallback = new ApiCallback<MovePackListReq, MovePackRes>() {
        @Override
        public void onTrueMsg(MovePackListReq req, MovePackRes response) {
            MovePackRes.Response res = response.getBody();
            if (res == null) {
                playSound("entry_fail");
                ToastUtils.show("暂无数据");
                return;
            }

            ToastUtils.show(StringUtils.isEmpty(res.getMessage()) ? "接口异常" : res.getMessage());

            if (res.getCode() == 0 && res.isResult()) {
                shipItems.clear();
                shipListAdapter.setData(shipItems);
                refreshSubmitState();
            } else {
                playSound("entry_fail");
            }
        }

        @Override
        public boolean isShowLoading() {
            return true;
        }
    };
    /**
     * Torch state; toggleTorch flips it and swaps the icon before asking scanUtils to switch the
     * flash.
     */
    private boolean flashOn = false;
    /**
     * Read from PreferenceHelper in initSettings. In onClick's template-submit case, true opens
     * the settings screen and false calls movePack directly.
     */
    private boolean changeQujianCode = true;
    /**
     * Ship id whose lookup is in progress; queryShipInfo sets it and every result path clears it.
     * T3 ignores scans while it is non-empty.
     */
    private String pendingShipId;
    /**
     * True while the soft keyboard is shown, so T3 drops scans then; the keyboard watcher in
     * initData sets and clears it.
     */
    private boolean scanPaused;
    /**
     * Single-ship move handler. It stops as soon as ErrorCodeHandler.handle returns true. On
     * success it clears the list and, if pendingShipId is still set, queries that ship again. On
     * failure it clears pendingShipId.
     */
    private ApiCallback movePackCallback = new ApiCallback<MovePackReq, MovePackRes>(this) {


        @Override
        public void onErrorMsg(MovePackReq req) {
            super.onErrorMsg(req);
            playSound("entry_fail");
            pendingShipId = null;
        }

        @Override
        public void onFalseMsg(MovePackReq req, MovePackRes res) {
            super.onFalseMsg(req, res);
            recePhone = null;
            playSound("entry_fail");
            pendingShipId = null;
        }

        @Override
        public void onTrueMsg(MovePackReq req, MovePackRes response) {
            MovePackRes.Response responseBody = response.getBody();
            if (responseBody == null) {
                playSound("entry_fail");
                ToastUtils.show("暂无数据");
                pendingShipId = null;
                return;
            }
            if (ErrorCodeHandler.handle(responseBody.getCode(), activity)) {
                pendingShipId = null;
                return;
            }
            recePhone = null;
            ToastUtils.show(StringUtils.isEmpty(responseBody.getMessage()) ? "接口异常" : responseBody.getMessage());
            if (responseBody.getCode() == 0 && responseBody.isResult()) {
                playSound("entry_success");
                shipItems.clear();
                shipListAdapter.setData(shipItems);
                refreshSubmitState();
                if (pendingShipId != null) {
                    queryShipInfo(pendingShipId);
                }
            } else {
                playSound("entry_fail");
                pendingShipId = null;
            }
        }
    };

    /**
     * Registers with EventBus so onEvent receives MessageEvent posts; onDestroy unregisters.
     */
    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.ssm_activity_half_scan_change_location);
        EventBus.getDefault().register(this);
    }

    private void updateQujianCode(boolean b) {

    }

    /**
     * Sets up the title bar. The settings icon uses throttleFirst(500 ms), so repeated taps within
     * half a second open MoveShelfSettingActivity only once. The torch icon is added only on
     * phones, where the camera scanner exists.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        //设置标题栏
        setActionBarLayout(R.layout.new_white_common_top_bar, R.color.white, R.color.white);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        //设置返回按钮
        setLeftBack("移库");
        setRightIcon(R.drawable.ruku_shezhibutton_black);
        ViewObservables.viewClicks(rightImage).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        MoveShelfSettingActivity.launch(activity);
                    }
                });
        if (DeviceType.getType() == DeviceType.Mobile) {
            //手机 添加手电筒
            setRightIcon2(R.drawable.icon_shoudiantong_close);
            ViewObservables.viewClicks(rightImage2).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new ThrowingConsumer<Object>() {
                        @Override
                        public void accept(Object object) throws Exception {
                            toggleTorch();
                        }
                    });
        }
    }

    /**
     * Finds the views, wires the list, text watchers and keyboard watcher, loads shelves, checks
     * the pick-code mode and printer, and starts the scanner for this device type.
     */
    @Override
    protected void initData() {
        super.initData();
        grayTop = (CustomLayout) findViewById(R.id.gray_top);
        surroundLayout = (LinearLayout) findViewById(R.id.ll_surround);
        clearButton = (TextView) findViewById(R.id.tv_clear);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        transNumEdit = (EditText) findViewById(R.id.et_trans_num);
        shelfNumEdit = (EditText) findViewById(R.id.et_shelf_num);
        selectShelfView = (AppCompatTextView) findViewById(R.id.tv_select_shelf);

        selectShelfArrow = (AppCompatImageView) findViewById(R.id.tv_select_shelf_arrow);
        midScanView = (AppCompatTextView) findViewById(R.id.tv_mid_scan);
        clearTransView = (AppCompatImageView) findViewById(R.id.iv_clear_trans_num);
        clearShelfView = (AppCompatImageView) findViewById(R.id.iv_clear_shelf_num);
        transTitleView = (TextView) findViewById(R.id.tv_title_trans);
        companyIcons = ResourceUtils.getResIds(AgentAPP.getContext(), R.array.company_icon);
        shipRecyclerView = (RecyclerView) findViewById(R.id.rl_list);
        pickCodeNumberEdit = (EditText) findViewById(R.id.tv_pick_code_number);
        emptyView = (TextView) findViewById(R.id.tv_no_order);
        // Must run before the duplicateChecker reads below, because initSettings creates that
        // checker.
        initSettings();
        shipScanSwitch = PreferenceHelper.getInstance().getBoolean("ship_scan_switch", true);
        //快递公司是否手动选择
        PreferenceHelper.getInstance().getInt("company_select_manual", 0);
        shipRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        shipRecyclerView.setItemAnimator(new DefaultItemAnimator());
        shipListAdapter = new SSMChangeLocationAdapters(this);
        shipRecyclerView.setAdapter(shipListAdapter);
        // Adds a top gap of 10 dp above every list item.
        shipRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = DisplayUtil.dipToPx(activity, 10);
            }
        });

        // Swiping an item reveals the view with id ll_item_wait_for_send_more, which holds the
        // delete action handled by showDeleteDialog.
        SwipeRevealCallback swipeRevealCallback = new SwipeRevealCallback(R.id.ll_item_wait_for_send_more);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeRevealCallback);
        itemTouchHelper.attachToRecyclerView(shipRecyclerView);
        submitButton.setOnClickListener(this);

        clearButton.setOnClickListener(this);

        selectShelfView.setOnClickListener(this);

        // The arrow forwards to selectShelfView, so both views share the tv_select_shelf case in
        // onClick.
        selectShelfArrow.setOnClickListener(v -> onSelectArrowClick(v));


        totalCount = duplicateChecker.getTotalCount();
        usedCount = duplicateChecker.getUsedCount();
        remainCount = totalCount - usedCount;

        //校验货架号
        shelfNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text sets the shelf prompt. Otherwise the text is upper-cased, for example
                // "a01" becomes "A01". The watcher is removed while doing this so that setText
                // does not call it again in a loop, and the cursor is moved back to the end.
                if (s.length() == 0) {
                    midScanView.setText("请扫描货架号");
                } else {
                    midScanView.setText("请扫描运单号");

                    shelfNumEdit.removeTextChangedListener(this);
                    shelfNumEdit.setText(s.toString().toUpperCase());
                    shelfNumEdit.setSelection(s.toString().length());
                    shelfNumEdit.addTextChangedListener(this);

                }
                // The shelf clear icon shows only while the field has focus and holds text.
                if (shelfNumEdit.isFocused() && s.length() > 0) {
                    clearShelfView.setVisibility(View.VISIBLE);
                } else {
                    clearShelfView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        transNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the waybill clear icon only while the field has focus and holds text.
                if (s.length() > 0 && transNumEdit.isFocused()) {
                    clearTransView.setVisibility(View.VISIBLE);
                } else {
                    clearTransView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        clearShelfView.setOnClickListener(v -> onClearShelfClick(v));
        clearTransView.setOnClickListener(v -> onClearTransClick(v));
        shelfNumEdit.setOnFocusChangeListener((v, hasFocus) -> onShelfFocusChange(v, hasFocus));
        transNumEdit.setOnFocusChangeListener((v, hasFocus) -> onTransFocusChange(v, hasFocus));
        shelfNumEdit.setOnEditorActionListener((v, actionId, event) -> onShelfEditorAction(v, actionId, event));
        // It matches the actionId checks in both editor-action handlers.
        transNumEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        transNumEdit.setOnEditorActionListener((v, actionId, event) -> onTransEditorAction(v, actionId, event));

        // The adapter reports clicks with a position; showDeleteDialog acts only on clicks on the
        // delete view.
        shipListAdapter.setOnViewClickListener((v, pos) -> showDeleteDialog(v, pos));
        // When the keyboard hides, scanning resumes and the typed input is checked. A waybill of
        // more than five characters, typed while that field has focus, goes through the same
        // shelf, duplicate, LP and format checks as T3 before it is queried.
        SoftKeyboardWatcher.attach(this, new SoftKeyboardWatcher.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardHidden(int keyboardHeightInPx) {
                scanPaused = false;
                if (!isShelfNumberValid() && (shelfNumEdit.isFocused())) {
                    ToastUtils.show("无此货架");
                    playSound(ScanStatus.NO_SHELF);
                } else if (transNumEdit.isFocused() && transNumEdit.getText().length() > 5) {
                    if (!isShelfNumberValid()) {
                        ToastUtils.show("无此货架");
                        playSound(ScanStatus.NO_SHELF);
                        return;
                    }
                    //键盘收起
                    final String shipNo = transNumEdit.getText().toString();
                    // Linear scan of shipItems for the same ship id; a match stops the lookup with
                    // a duplicate message.
                    boolean isExist = false;
                    if (shipItems.size() > 0) {
                        for (int i = 0; i < shipItems.size(); i++) {
                            if (!StringUtils.isEmpty(shipNo)) {
                                if (shipNo.equals(shipItems.get(i).getShipId())) {
                                    isExist = true;
                                    break;
                                }
                            }
                        }
                        if (isExist) {
                            playSound("SCAN_FAIL");
                            ToastUtils.show("列表已存在该运单号");
                            return;
                        }
                    }
                    if (PasswordValidator.isLpNumber(shipNo)) {
                        playSound("SCAN_FAIL");
                        ToastUtils.show("单号格式不能以LP开头");
                        return;
                    }
                    // shipId is assigned before the format check, so an id rejected there still
                    // shows in the company/phone dialog.
                    shipId = shipNo;
                    if (!PasswordValidator.isValidShipId(shipNo)) {
                        playSound("SCAN_FAIL");
                        ToastUtils.show("请输入正确的运单号");
                        return;
                    }
                    queryShipInfo(shipId);
                } else {
                    if (!isShelfNumberValid()) {
                        ToastUtils.show("无此货架");
                        playSound(ScanStatus.NO_SHELF);
                    }
                }
                // Only reached when no branch above returned early; it drops focus from both input
                // fields.
                clearInputFocus();
            }

            @Override
            public void onKeyboardShown(int keyboardHeightInPx) {
                scanPaused = true;
            }
        });

        // Loads the shelf list in the background without opening the picker.
        loadShelfNumbers(false);

        // PICK_CODE_MODE "0" disables every input and action. It then shows a dialog that cannot
        // be dismissed, saying this pick-code mode does not support moving, and confirming it
        // finishes the activity.
        String ruleMode = UserManager.getPrefs().getString(PrefKeys.PICK_CODE_MODE, "0");
        UserManager.getPrefs().getString(PrefKeys.SERIAL_RULE, "3");
        if ("0".equals(ruleMode)) {
            //不可用弹框提示
            transNumEdit.setEnabled(false);
            shelfNumEdit.setEnabled(false);
            selectShelfView.setEnabled(false);
            selectShelfArrow.setEnabled(false);
            clearButton.setEnabled(false);
            submitButton.setEnabled(false);

            AdaptiveMessageDialog.create().setTitle("提示").setCenterMessage(true).setMessage("当前取件码模式为【日期+XXX】,不支持移库，请到入库-取件码设置中更改").setPositiveButton("确定", (view1, dialog) -> onExitConfirm(view1, dialog)).setCancelableOption(false).show(activity);

        } else {
            //检查打印机是否连接
            if (UserManager.getPrefs().getBoolean(PrefKeys.PRINT_SWITCH, false)) {
                if (PrinterManager2.getInstance().isConnected()) {

                } else {
                    AdaptiveMessageDialog.create().setTitle("提示").setCenterMessage(true).setMessage("请先连接打印机").setPositiveButton("立即连接", (view1, dialog) -> onConnectPrinter(view1, dialog)).setNegativeButton("暂不连接", (view1, dialog) -> dialog.dismissAllowingStateLoss()).setCancelableOption(false).show(activity);
                }

            }

        }

        // Disables the waybill field and shows the shelf prompt until a shelf is accepted.
        updateShelfHint(false);

        // Phones scan with the camera inside parent_layout, with an error frame view; other
        // devices use a hardware scanner. Both send the text to T3.
        if (DeviceType.getType() == DeviceType.Mobile) {
            //手机扫描
            grayTop.setVisibility(View.VISIBLE);
            scanUtils = new ScanBarCodeUtils(this) {
                @Override
                public void onRecognized(String mNumber, String mOType, String bCode, String oldCode, byte[] mBuff, int len, int reqCode) {
                    T3(bCode, mBuff);
                }
            };

            FrameLayout parentLayout = (FrameLayout) findViewById(R.id.parent_layout);
            View scanKuangErrorView = findViewById(R.id.scan_kuang_v);
            scanUtils.startScan(parentLayout, scanKuangErrorView);

        } else {
            //扫码枪
            grayTop.setVisibility(View.GONE);

            new ScanCapture(this).setListener(new ScanCapture.OnDecodeListener() {
                @Override
                public void onDecode(String content) {
                    T3(content, null);
                }
            }).startCapture();


        }
    }

    /**
     * Shows the list when items is non-empty and the empty-state text otherwise.
     */
    private void updateListVisibility(List<GetShipInfoByShipIdRes.Response.DataBean> items) {
        if (items.size() <= 0) {
            shipRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            shipRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @SensorsDataInstrumented
    private void onSelectArrowClick(View v) {
        selectShelfView.performClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 使用 TypedArray 读取资源
    public static Integer[] getDrawablesFromXml(Context context, int xmlResId) {
        // 获取 TypedArray
        TypedArray typedArray = context.getResources().obtainTypedArray(xmlResId);

        // 创建一个数组来存储 drawable 的资源 ID
        Integer[] drawableIds = new Integer[typedArray.length()];  // 转换为包装类数组

        // 遍历 TypedArray，将每个 drawable 资源 ID 存入数组
        for (int i = 0; i < drawableIds.length; i++) {
            // getResourceId falls back to 0 for an entry that is not a resource reference.
            drawableIds[i] = typedArray.getResourceId(i, 0);
        }

        // 回收 TypedArray，释放资源
        typedArray.recycle();

        // The TypedArray is recycled before returning, so only the copied ids are returned.
        return drawableIds;
    }

    /**
     * Icon resource ids read from R.array.company_icon in initData.
     */
    int[] companyIcons;

    @SensorsDataInstrumented
    private void onClearShelfClick(View v) {
        shelfNumEdit.setText("");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The only way out of the unsupported pick-code-mode dialog: dismisses it and closes the
     * screen.
     */
    private void onExitConfirm(View view, BaseDialogFragment dialog) {
        dialog.dismissAllowingStateLoss();
        finish();
    }

    /**
     * Opens printer settings with "from" set to "moveWare", then closes the prompt.
     */
    private void onConnectPrinter(View view, BaseDialogFragment dialog) {
        Intent intent = new Intent(activity, PrinterSettingActivity.class);
        intent.putExtra("from", "moveWare");
        startActivity(intent);
        dialog.dismissAllowingStateLoss();
    }

    @SensorsDataInstrumented
    private void onClearTransClick(View v) {
        transNumEdit.setText("");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Shows the shelf clear icon only when the field gains focus with text in it.
     */
    private void onShelfFocusChange(View v, boolean hasFocus) {
        if (hasFocus && shelfNumEdit.getText().length() > 0) {
            clearShelfView.setVisibility(View.VISIBLE);
        } else {
            clearShelfView.setVisibility(View.GONE);
        }
    }

    private void onTransFocusChange(View v, boolean hasFocus) {
        if (hasFocus && transNumEdit.getText().length() > 0) {
            clearTransView.setVisibility(View.VISIBLE);
        } else {
            clearTransView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false on every path, so the keyboard's default handling of the action still runs.
     * Warns when the shelf is not in shelfNumbers.
     */
    private boolean onShelfEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }

        clearInputFocus();
        if (!isShelfNumberValid()) {
            hideKeyboard();
            ToastUtils.show("无此货架");
            playSound(ScanStatus.NO_SHELF);
            return false;
        }

        return false;
    }

    /**
     * Typed-waybill path: checks that the shelf is valid, rejects LP numbers and bad formats, then
     * queries the ship. Always returns false.
     */
    private boolean onTransEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }

        clearInputFocus();
        if (!isShelfNumberValid()) {
            hideKeyboard();
            ToastUtils.show("无此货架");
            playSound(ScanStatus.NO_SHELF);
            return false;
        }

        final String shipNo = transNumEdit.getText().toString();
        if (PasswordValidator.isLpNumber(shipNo)) {
            playSound("SCAN_FAIL");
            ToastUtils.show("单号格式不能以LP开头");
            return false;
        }

        shipId = shipNo;
        if (!PasswordValidator.isValidShipId(shipNo)) {
            playSound("SCAN_FAIL");
            ToastUtils.show("请输入正确的运单号");
            return false;
        }

        queryShipInfo(shipId);
        return false;
    }

    /**
     * position indexes shipItems, the same list given to the adapter, so the dialog title shows
     * that item's ship id.
     */
    private void showDeleteDialog(View view, int position) {
        if (view.getId() == R.id.tv_item_wait_for_send_delete) {
            GetShipInfoByShipIdRes.Response.DataBean bean = shipItems.get(position);
            AdaptiveMessageDialog.create().setCenterMessage(true).setTitle("单号：" + bean.getShipId()).setMessage("移除后该包裹将不会移库！").setPositiveButton("删除", (v, dialog) -> onDeleteConfirm(position, v, dialog)).setNegativeButton(R.string.smm_stock_cancel, (v, dialog) -> dialog.dismissAllowingStateLoss()).setCancelableOption(false).show(activity);
        }
    }

    /**
     * Removes by the index captured when the dialog was built, then resyncs the adapter and submit
     * state.
     */
    private void onDeleteConfirm(int position, View v, BaseDialogFragment dialog) {
        shipItems.remove(position);
        shipListAdapter.setData(shipItems);
        refreshSubmitState();
        dialog.dismissAllowingStateLoss();
    }

    private void onClearConfirm(View v, BaseDialogFragment dialog) {
        shipItems.clear();
        shipListAdapter.setData(shipItems);
        refreshSubmitState();
        dialog.dismissAllowingStateLoss();
    }

    /**
     * buildMoveItems returns null for an empty list; the submit case in onClick prevents this
     * dialog from opening in that case.
     */
    private void onMoveConfirm(View v, BaseDialogFragment dialog) {
        ChangeLocationManager.movePackList(movePackListCallback, buildMoveItems());
        dialog.dismissAllowingStateLoss();
    }

    /**
     * Clears focus from both fields, which hides both clear icons through the focus listeners.
     */
    private void clearInputFocus() {
        shelfNumEdit.clearFocus();
        transNumEdit.clearFocus();
    }

    /**
     * Loads the user, creates duplicateChecker, reads the company name and code arrays, drops
     * TEMP_CACHE, and reads the pick-code change flag.
     */
    @SuppressLint("CheckResult")
    private void initSettings() {
        currentUser = UserManager.getUser();
        duplicateChecker = new DuplicateChecker();
        companyNames = getResources().getStringArray(R.array.company);
        companyCodes = getResources().getStringArray(R.array.express);

        UserManager.getPrefs().remove(PrefKeys.TEMP_CACHE);
        // The recognizer is released in onDestroy.
        phoneRecognizer = new PhoneRecognizer(activity, true);
        updateListVisibility(shipItems);
        changeQujianCode = PreferenceHelper.getInstance().getBoolean("is_change_qujian_code", true);
        updateQujianCode(changeQujianCode);
    }

    /**
     * 切换手电筒
     */
    private void toggleTorch() {
        // Flips flashOn first, so the icon set next always matches the new state.
        flashOn = !flashOn;
        if (flashOn) {
            //开灯
            setRightIcon2(R.drawable.icon_shoudiantong_open);
        } else {
            //关灯
            setRightIcon2(R.drawable.icon_shoudiantong_close);
        }
        if (scanUtils != null) {
            scanUtils.toggleFlash();
        }
    }

    /**
     * Fetches the agent's shelf list. openDialog true opens the picker once the list arrives; a
     * missing body does nothing, and a failed result shows the server message.
     */
    private void loadShelfNumbers(boolean openDialog) {
        PickCodeNetManager.QueryShelfNumberListReq(new ApiCallback<QueryAgentSelfSetReq, QueryAgentSelfSetRes>() {
            @Override
            public void onErrorMsg(QueryAgentSelfSetReq req) {
                super.onErrorMsg(req);
            }

            @Override
            public void onFalseMsg(QueryAgentSelfSetReq req, QueryAgentSelfSetRes res) {
                super.onFalseMsg(req, res);
            }

            @Override
            public void onTrueMsg(QueryAgentSelfSetReq req, QueryAgentSelfSetRes res) {
                QueryAgentSelfSetRes.Response body = res.getBody();
                if (body == null) {
                    return;
                }
                if (!body.isResult()) {
                    String message = body.getMessage();
                    ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
                    return;
                }
                // The "no shelf" option is put at index 0, so picking it passes validation like a
                // real shelf. Each successful load replaces the list contents.
                shelfNumbers.clear();
                shelfNumbers.add(0, getString(R.string.pickcode_select_no_shelf));
                shelfNumbers.addAll(body.getData());
                // Only the first tap on the shelf selector, when the list was still empty, passes
                // true here.
                if (openDialog) {
                    showShelfNumberDialog();
                }
            }
        }, null);
    }

    /**
     * A choice sets the shelf text, which triggers the upper-case watcher, and calls
     * updateShelfHint(true) to enable the waybill field.
     */
    private void showShelfNumberDialog() {
        ShelfNumberDialogHelper.getInstance().showSelectShelfNumberDialog(this, shelfNumEdit.getText().toString(), shelfNumbers, new ShelfSelectListener() {
            @Override
            public void onSelected(int position, String shelfNumber) {
                shelfNumEdit.setText(shelfNumber);

                updateShelfHint(true);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onClose() {

            }
        });
    }

    /**
     * Drops empty ids and ids of five characters or fewer, for example "12345"; "123456" is sent.
     * pendingShipId is set before the request so T3 blocks new scans until a callback clears it.
     */
    private void queryShipInfo(String shipNo) {
        if (TextUtils.isEmpty(shipNo)) {
            return;
        }

        if (shipNo.length() <= 5) {
            return;
        }

        recePhone = null;
        pendingShipId = shipNo;
        ChangeLocationManager.getShipInfoByHttp(shipInfoCallback, shipNo, companyCode);

    }

    /**
     * Converts each queued ship into a move request item; returns null when the list is null or
     * empty.
     */
    private List<MovePackListReq.DataListBean> buildMoveItems() {
        if (shipItems == null || shipItems.isEmpty()) {
            return null;
        }

        List<MovePackListReq.DataListBean> items = new ArrayList<>();
        for (int i = 0; i < shipItems.size(); i++) {
            GetShipInfoByShipIdRes.Response.DataBean ship = shipItems.get(i);
            MovePackListReq.DataListBean item = new MovePackListReq.DataListBean();
            item.setCompany(ship.getCompany());
            item.setYdUserId(ship.getYdUserId());
            // A new shelf code equal to the literal "无货架" is sent with an empty shelf and the bare
            // pick code. Otherwise shelf and code are joined, for example "A01" and "7890" give
            // "A017890".
            if ("无货架".equals(ship.getNewShelfCode())) {
                item.setShelfNumber("");
                item.setPickCode(ship.getNewPickDode());
                item.setOldPickCode(ship.getPickCode());
            } else {
                item.setShelfNumber(ship.getNewShelfCode());
                item.setPickCode(ship.getNewShelfCode() + ship.getNewPickDode());
                item.setOldPickCode(ship.getPickCode());
            }
            item.setReceAddress("");
            item.setField1(ship.getField1());
            if (ship.getIdx() == null) {
                item.setIdx("");
            } else {
                item.setIdx(ship.getIdx());
            }
            // The WeChat switch is true only when the current user's wxSwitchState is 0; onResume
            // reloads the user.
            if (currentUser.wxSwitchState == 0) {
                item.setWxSwitch(true);
            } else {
                item.setWxSwitch(false);
            }
            item.setReceName(ship.getReceName());
            item.setRecePhone(ship.getRecePhone());
            item.setShipId(ship.getShipId());
            item.setSmsOptMode(SmsOptMode.CHANGE_LOCATION.getCode());
            item.setDeliverType(ship.getDeliverType());
            items.add(item);
        }
        return items;
    }

    /**
     * The button label shows the adapter's item count, for example three ships give "确认移库(3)". The
     * shelf field is locked while ships are queued, so the shelf cannot change in the middle of a
     * batch.
     */
    private void refreshSubmitState() {
        submitButton.setText("确认移库(" + shipListAdapter.getItemCount() + ")");
        if (shipItems == null || shipItems.isEmpty()) {
            shipRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            shelfNumEdit.setEnabled(true);
        } else {
            shipRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            shelfNumEdit.setEnabled(false);
        }
    }

    /**
     * Receiver name from the manual dialog; kept only when the name field is non-empty, and reset
     * by its cancel button.
     */
    private String receiverName = "";

    /**
     * An empty name plays the select-company sound, clears companyCode and opens the manual
     * dialog. A known name sets companyCode from the matching index and plays that company's
     * sound, with no sound for codes not listed. An unknown name clears companyCode.
     */
    private void trackCompanySelect(final String expressCompany) {
        if (StringUtils.isEmpty(expressCompany)) {
            playSound("select_company");
            companyCode = "";
            showCompanyPhoneDialog();
        } else {
            int expressPosition = Arrays.asList(companyNames).indexOf(expressCompany);
            if (expressPosition >= 0) {
                companyCode = companyCodes[expressPosition];
                switch (companyCode) {
                    case "express_quanfeng":
                        playSound("qf_company");
                        break;
                    case "express_anneng":
                        playSound("an_company");
                        break;
                    case "express_baishi":
                        playSound("bs_company");
                        break;
                    case "express_debang":
                        playSound("db_company");
                        break;
                    case "express_kuaijie":
                        playSound("kj_company");
                        break;
                    case "express_suning":
                        playSound("sn_company");
                        break;
                    case "express_youzheng":
                        playSound("yz_company");
                        break;
                    case "express_shentong":
                        playSound("st_company");
                        break;
                    case "express_yuantong":
                        playSound("yt_company");
                        break;
                    case "express_shunfeng":
                        playSound("sf_company");
                        break;
                    case "express_guotong":
                        playSound("gt_company");
                        break;
                    case "express_ems":
                        playSound("ems_company");
                        break;
                    case "express_danniao":
                        playSound("dn_company");
                        break;
                    case "express_zhongtong":
                        playSound("zt_company");
                        break;
                    case "express_yousu":
                        playSound("ys_company");
                        break;
                    case "express_prisalin":
                        playSound("yd_company");
                        break;
                    case "express_tiantian":
                        playSound("tt_company");
                        break;
                    case "express_jitu":
                        playSound("jt_company");
                        break;
                    case "express_suer":
                        playSound("se_company");
                        break;
                    case "express_jingdong":
                        playSound("jd_company");
                        break;
                    case "express_eyoubao":
                        playSound("eyoubao_company");
                        break;
                    case "express_zhaijisong":
                        playSound("zjs_company");
                        break;
                    default:
                        break;
                }
            } else {
                playSound("select_company");
                companyCode = "";
            }
        }
    }

    /**
     * Exact, case-sensitive match of the shelf field against shelfNumbers; returns false while the
     * list is empty.
     */
    private boolean isShelfNumberValid() {
        boolean isShelfExist = false;
        String shelfCode = shelfNumEdit.getText().toString();
        if (shelfNumbers != null && !shelfNumbers.isEmpty()) {
            for (String number : shelfNumbers) {
                if (number.equals(shelfCode)) {
                    isShelfExist = true;
                }
            }
        }
        return isShelfExist;
    }

    /**
     * Same match as isShelfNumberValid but for a given code, and it also enables or disables the
     * waybill field through updateShelfHint.
     */
    private boolean checkShelfNumber(String code) {
        boolean isShelfExist = false;
        if (shelfNumbers != null && !shelfNumbers.isEmpty()) {
            for (String number : shelfNumbers) {
                if (number.equals(code)) {
                    isShelfExist = true;
                }
            }
            updateShelfHint(isShelfExist);
            return isShelfExist;
        }
        updateShelfHint(false);
        return false;
    }

    /**
     * hasShelf enables the waybill field, switches the prompt to waybill scanning and darkens its
     * title; false does the reverse.
     */
    private void updateShelfHint(boolean hasShelf) {
        transNumEdit.setEnabled(hasShelf);

        if (hasShelf) {

            midScanView.setText("请扫描运单号");
            transTitleView.setTextColor(getResources().getColor(R.color.text_black_2));
        } else {

            midScanView.setText("请扫描货架号");
            transTitleView.setTextColor(getResources().getColor(R.color.color_gray_959));


        }


    }

    /**
     * The dialog is shown before its window content is set. Clearing FLAG_ALT_FOCUSABLE_IM and
     * FLAG_NOT_FOCUSABLE lets the text fields take the soft keyboard. The company picker is
     * attached only when companyCode is empty; otherwise the matching name is shown.
     */
    private void showCompanyPhoneDialog() {
        AlertDialog dialog = new AlertDialog.Builder(SSMChangeLocationActivitys.this).create();
        Window window = dialog.getWindow();
        dialog.setCancelable(false);
        dialog.show();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.material_dialog_window);
            window.setContentView(R.layout.ssm_layout_company_and_phone);
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            final TextView shipNumTextView = (TextView) window.findViewById(R.id.ship_no);
            final TextView expressView = (TextView) window.findViewById(R.id.express);
            phoneEdit = (EditText) window.findViewById(R.id.phone_edit);
            final EditText nameEdit = (EditText) window.findViewById(R.id.name_value);
            final Button yesButton = (Button) window.findViewById(R.id.btn_yes);
            final Button noButton = (Button) window.findViewById(R.id.btn_no);
            //声音识别
            final ImageView voiceImage = (ImageView) window.findViewById(R.id.voice_image);
            shipNumTextView.setText("运单号：" + shipId);
            if (StringUtils.isEmpty(companyCode)) {
                expressView.setOnClickListener(v -> openExpressPicker(expressView, v));
            } else {
                int indexOfCompanyCode = Arrays.asList(companyCodes).indexOf(companyCode);
                if (indexOfCompanyCode != -1) {
                    expressView.setText(companyNames[indexOfCompanyCode]);
                }
            }
            yesButton.setOnClickListener(v -> confirmCompanyPhone(expressView, nameEdit, dialog, v));
            // Cancelling resets the company, ship id, phone and name collected for the manual
            // entry.
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, SSMChangeLocationActivitys.class);
                    dialog.dismiss();
                    companyCode = "";
                    shipId = "";
                    recePhone = "";
                    receiverName = "";
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }

    /**
     * companyCode is set directly and then again by trackCompanySelect from the same index, which
     * also plays the company's sound.
     */
    private void applyExpressSelection(TextView expressView, int position) {
        companyCode = companyCodes[position];
        trackCompanySelect(companyNames[position]);
        expressView.setText(companyNames[position]);
    }

    /**
     * Public, so code outside this class holding the activity can apply a picker choice.
     */
    public void onExpressSelected(TextView expressView, int position) {
        applyExpressSelection(expressView, position);
    }

    /**
     * Opens the company picker; the listener is given this activity and the text view to fill in.
     */
    @SensorsDataInstrumented
    private void openExpressPicker(TextView expressView, View v) {
        ExpressCompanyDialog expressCompanyDialog = new ExpressCompanyDialog();
        expressCompanyDialog.show(getSupportFragmentManager(), "select");
        expressCompanyDialog.setSelectListener(new ChangeLocationListener(this, expressView));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Needs both company text and a phone. The manual ship is appended at the end of the list, not
     * at the front, with the displayed company text as its company and without a new shelf or pick
     * code.
     */
    @SensorsDataInstrumented
    private void confirmCompanyPhone(TextView expressView, EditText nameEdit, AlertDialog dialog, View v) {
        if (StringUtils.isEmpty(expressView.getText().toString())) {
            ToastUtils.show("快递公司不能为空");
        } else {
            if (StringUtils.isEmpty(phoneEdit.getText().toString())) {
                ToastUtils.show("电话号码不能为空");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            } else {
                String tempName = nameEdit.getText().toString();
                if (!StringUtils.isEmpty(tempName))
                    receiverName = tempName;
                recePhone = phoneEdit.getText().toString();
                companyCode = expressView.getText().toString().trim();
                currentShip = new GetShipInfoByShipIdRes.Response.DataBean();
                currentShip.setShipId(shipId);
                currentShip.setRecePhone(recePhone);
                currentShip.setCompany(companyCode);
                shipItems.add(currentShip);
                shipListAdapter.setData(shipItems);

            }
            dialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Entry point for every scan; mBuff is not read. Scans are dropped while the keyboard is open,
     * within 1000 ms of the last accepted scan, while a lookup is pending, when empty, and when
     * already listed. lastScanTime is updated before the later checks, so a rejected scan still
     * starts a new one-second window.
     */
    protected void T3(String bCode, byte[] mBuff) {
        if (scanPaused) {
            return;
        }
        long current = System.currentTimeMillis();
        if (current - lastScanTime < 1000) {
            return;
        }
        lastScanTime = current;
        Log.e("processScanResult", "result=" + bCode);

        //上一个没结束前不接受新的扫描信息
        if (!StringUtils.isEmpty(pendingShipId)) {
            return;
        }
        final String shipNo = bCode;
        if (TextUtils.isEmpty(shipNo)) {
            playSound("SCAN_FAIL");
            return;
        }
        if (shipItems.size() > 0) {
            boolean isExist = false;
            for (int i = 0; i < shipItems.size(); i++) {
                if (!StringUtils.isEmpty(shipNo)) {
                    if (shipNo.equals(shipItems.get(i).getShipId())) {
                        isExist = true;
                        break;
                    }
                }
            }
            if (isExist) {
                playSound("SCAN_FAIL");

                ToastUtils.show("列表已存在该运单号");
                return;
            }
        }

        clearInputFocus();

        // With no shelf yet, a code of six characters or fewer is tried as a shelf, for example
        // "A01" if listed; a longer code is rejected. Once a shelf is set, six characters or fewer
        // is rejected as a waybill.
        if (shelfNumEdit.getText().length() == 0) {
            if (shipNo.length() <= 6) {
                if (!checkShelfNumber(shipNo)) {

                    ToastUtils.show("无此货架");
                    playSound(ScanStatus.NO_SHELF);
                } else {
                    //货架号
                    shelfNumEdit.setText(shipNo);

                }
            } else {
                ToastUtils.show("请输入正确的货架号");
            }
        } else {
            if (shipNo.length() <= 6) {
                playSound("SCAN_FAIL");
                ToastUtils.show("请输入正确的运单号");
                return;
            } else {
                if (!isShelfNumberValid()) {

                    ToastUtils.show("无此货架");
                    playSound(ScanStatus.NO_SHELF);
                    return;
                }

                if (PasswordValidator.isLpNumber(shipNo)) {
                    playSound("SCAN_FAIL");

                    ToastUtils.show("单号格式不能以LP开头");
                    return;
                }
                shipId = shipNo;
                if (!PasswordValidator.isValidShipId(shipNo)) {
                    playSound("SCAN_FAIL");
                    ToastUtils.show("请输入正确的运单号");
                    return;
                }
                queryShipInfo(shipId);
            }
        }

    }


    /**
     * Reloads the user so buildMoveItems sees the current wxSwitchState, and restores list
     * visibility after returning from another screen.
     */
    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        hideKeyboard();
        // 重新读取最新用户信息
        currentUser = UserManager.getUser();
        if (shipItems.size() > 0) {
            shipRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            shipListAdapter.setData(shipItems);
        } else {
            shipRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        ActivityInfo.endResumeTrace(getClass().getName());
    }

    /**
     * Hides the keyboard only when the input method is active and a focused view has a window
     * token; HIDE_IMPLICIT_ONLY leaves it open if the user opened it explicitly.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }
    }


    /**
     * Each case returns early only after calling the two tracking end calls that also close the
     * method.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Needs both a current ship and a non-empty list. With changeQujianCode on, the
            // settings screen opens with currentShip for request 111; otherwise movePack moves
            // currentShip alone.
            case R.id.tv_template_submit:


                //查看取件码规则
                if (currentShip != null && shipItems.size() > 0) {
                    if (changeQujianCode) {
                        Intent intent = new Intent(this, SSMChangeLocationSettingActivitys.class);
                        intent.putExtra("shipInfo", currentShip);
                        startActivityForResult(intent, 111);
                    } else {
                        movePack();
                    }
                } else {
                    ToastUtils.show("请扫描运单号");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                break;

            // The shelf can be picked only while no ships are queued. The list is loaded first
            // when it is empty, and the picker opens once it arrives.
            case R.id.tv_select_shelf:

                if (shipItems == null || shipItems.isEmpty()) {
                    if (shelfNumbers.isEmpty()) {
                        loadShelfNumbers(true);
                    } else {
                        showShelfNumberDialog();
                    }
                }
                break;

            case R.id.tv_clear:
                AdaptiveMessageDialog.create().setTitle("提示").setMessage("清空后包裹将不会移库！").setCenterMessage(true).setPositiveButton("清空", (view, dialog) -> onClearConfirm(view, dialog)).setNegativeButton(R.string.smm_stock_cancel, (view, dialog) -> dialog.dismissAllowingStateLoss()).setCancelableOption(false).show(activity);
                break;

            // Blocks an empty batch and otherwise asks for confirmation before onMoveConfirm sends
            // the list.
            case R.id.tv_submit:

                if (shipItems == null || shipItems.isEmpty()) {
                    ToastUtils.show("未添加待移库数据");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                AdaptiveMessageDialog.create().setTitle("提示").setMessage("确定移库吗？").setCenterMessage(true).setPositiveButton("确定", (view, dialog) -> onMoveConfirm(view, dialog)).setNegativeButton(R.string.smm_stock_cancel, (view, dialog) -> dialog.dismissAllowingStateLoss()).setCancelableOption(false).show(activity);
                break;


            // Uses the R class from another package and only clears shipId.
            case com.prisalin.AgentApp.R.id.iv_clearship:
                shipId = "";
                break;
            // Request 0 returns the chosen company name, handled in handleActivityResult.
            case R.id.tv_express:
                Intent expressIntent = new Intent(activity, SSMExpressCompanyActivity.class);
                startActivityForResult(expressIntent, 0);
                break;
            default:
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Runs for every result whatever the result code. Request 0 maps the returned name to its
     * code, 10 clears recePhone when a phone came back, and 20 reloads the user.
     */
    public void handleActivityResult(int requestCode, Intent data) {


        switch (requestCode) {
            case 0:

                if (data == null)
                    return;
                String express = data.getStringExtra("express");

                int indexOfCompanyCode1 = Arrays.asList(companyNames)
                        .indexOf(express);
                if (indexOfCompanyCode1 >= 0) {
                    trackCompanySelect(companyNames[indexOfCompanyCode1]);
                    companyCode = companyCodes[indexOfCompanyCode1];

                } else {
                    ToastUtils.show("快递公司获取错误，请重试！");

                }
                break;

            case 10:
                if (data == null)
                    return;
                String phone = data.getStringExtra("phone");
                if (!TextUtils.isEmpty(phone)) {
                    recePhone = null;
                }
                break;
            case 20:
                currentUser = UserManager.getUser();

                break;
        }
    }


    /**
     * With ships still queued, the user must confirm before leaving, because leaving discards the
     * batch.
     */
    @Override
    public void onBackPressed() {
        if (shipItems.size() > 0) {
            final MaterialDialog dialog = new MaterialDialog(activity);
            dialog.setTitle(getString(R.string.tip));
            dialog.setMessage("还有运单未完成移库操作，是否确认退出？");
            dialog.setPositiveButton(getString(R.string.bt_confirm), new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, SSMChangeLocationActivitys.class);
                    finish();
                    dialog.dismiss();
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            dialog.setNegativeButton(getString(R.string.bt_cancel), new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, SSMChangeLocationActivitys.class);
                    dialog.dismiss();
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            dialog.show();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Result code 101 clears the batch whatever the request code was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, data);
        if (resultCode == 101) {
            shipItems.clear();
            shipListAdapter.setData(shipItems);
            refreshSubmitState();
        }
    }

    /**
     * Moves only currentShip. A null or empty field1 becomes "". The locals recePhone, kdyId and
     * shipId hide the fields of the same name, so those fields are left unchanged.
     */
    private void movePack() {
        String code = currentShip.getPickCode();

        String express = currentShip.getCompany();
        String field1 = currentShip.getField1();
        if (StringUtils.isEmpty(field1)) {
            field1 = "";
        }
        String receName = currentShip.getReceName();
        String recePhone = currentShip.getRecePhone();
        String idx = currentShip.getIdx();
        String ydUserId = currentShip.getYdUserId();
        String kdyId = currentShip.getKdyId();
        String shipId = currentShip.getShipId();
        int deliverType = currentShip.getDeliverType();
        ChangeLocationManager.movePack(movePackCallback, express, code, field1, recePhone, shipId, receName, idx, ydUserId, kdyId, deliverType);
    }

    /**
     * The switch on event.getTitle() needs a non-null title. For "change_qujian_code" the content
     * must be a Boolean, or the cast fails.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) // 在UI线程中执行
    public void onEvent(MessageEvent event) {
        if (StringUtils.isNotNull(event)) {
            String msg = event.getTitle();

            switch (msg) {

                case "change_qujian_code":
                    boolean changeQujianCode = (boolean) event.getContent();
                    updateQujianCode(changeQujianCode);
                    break;
            }
        }
    }

    /**
     * Releases the phone recognizer, then unregisters from EventBus to match the registration in
     * init.
     */
    @Override
    public void onDestroy() {
        if (phoneRecognizer != null) {
            phoneRecognizer.release();
            phoneRecognizer = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
