/*
 * Runs a parcel check-in screen. A scanned or typed waybill number is checked, its carrier key is
 * resolved, and the number then passes through a chain of server lookups: special-parcel checks,
 * then recipient phone and name, then customer type. The parcel then goes one of two ways. When
 * userInfo.smsMode is "0" it is stored in a local wait-to-send list, shown in two WaitSendFragment
 * tabs (normal and special) whose counts appear in the tab titles and the send button. Any other
 * mode posts each parcel to the server at once. The current parcel's state lives in fields that
 * every step reads, such as lastScanShip, mCompany, currentPhone, currentName, ydUserId and the
 * special flags, and clearAllData resets it after each success, rejection or cancel. Bulk sending
 * splits the local list into chunks of SMS_MAX, and each chunk is started from the response to the
 * one before. After each stored parcel the shelf and pick-code fields advance, and a label can be
 * printed.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.viewpager2.widget.ViewPager2;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.scan.camera.CaptureActivity;
import com.example.modulemarketcommon.widget.SpinnerPopupWindow;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.prisalin.agentapp2.R;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.prisalin.agentapp2.common.config.SpConstant;
import com.prisalin.agentapp2.common.print.PrintConnectStateEvent;
import com.prisalin.agentapp2.common.print.PrinterManagerInstance;
import androidx.core.content.res.ResourcesCompat;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.function.database.bean.AgentDirectRecordsBeanModel;
import com.prisalin.agentapp2.function.database.bean.WaitForModel;
import com.prisalin.agentapp2.function.database.service.AgentDirectRecordsService;
import com.prisalin.agentapp2.function.database.service.WaitForSendService;
import com.prisalin.agentapp2.function.direct_delivery.activity.ScanAndProcessActivity;
import com.prisalin.agentapp2.function.ex_warehouse.activity.ExpressCompanyActivity;
import com.prisalin.agentapp2.function.in_warehouse.adapter.UploadFailAdapter;
import com.prisalin.agentapp2.function.in_warehouse.adapter.WaitSendAdapter2;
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
import com.prisalin.agentapp2.function.mine.activity.setting.SSMSignCompanyActivity;
import com.prisalin.loginmodule.bean.GetSettingReq;
import com.prisalin.agentapp2.function.mine.net.GetSettingRes;
import com.prisalin.agentapp2.function.mine.net.ModifySettingReq;
import com.prisalin.agentapp2.function.mine.net.ModifySettingRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.agentapp2.function.offLineMode.activity.OfflineInWarehouseActivity;
import com.prisalin.agentapp2.function.pickcode.activity.PickCodeSettingActivity;
import com.prisalin.agentapp2.function.pickcode.activity.PrintPickCodeActivity;
import com.prisalin.agentapp2.function.pickcode.activity.ScanShelfActivity;
import com.prisalin.agentapp2.function.pickcode.bean.PickCodeBean;
import com.prisalin.agentapp2.function.pickcode.net.AddShelfNumberReq;
import com.prisalin.agentapp2.function.pickcode.net.AddShelfNumberRes;
import com.prisalin.agentapp2.function.pickcode.net.PickCodeNetManager;
import com.prisalin.agentapp2.function.pickcode.utils.PickCodePrintUtils;
import com.prisalin.agentapp2.function.sendsms.net.GetCurrentTemplateReq;
import com.prisalin.agentapp2.function.sendsms.net.GetCurrentTemplateRes206;
import com.prisalin.agentapp2.function.sendsms.net.manager.SendSmsNewNetManager;
import com.prisalin.agentapp2.function.takeexpress.activity.PrinterSettingActivity;
import io.reactivex.rxjava3.core.Observable;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.common.tab.MySlidingTabLayout2;
import com.prisalin.agentapp2.stock.common.util.CommonDialogUtils;
import com.prisalin.agentapp2.stock.stock.StockFragmentAdapter;
import com.prisalin.agentapp2.stock.stock.widget.remark.OutRemarkDialog;
import com.prisalin.agentapp2.RecognizeCallback;
import io.reactivex.rxjava3.core.ObservableEmitter;
import com.prisalin.agentapp2.PhoneRecognizer;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import com.google.gson.Gson;
import io.reactivex.rxjava3.functions.Consumer;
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
import com.prisalin.modulemarketbase.utils.LogUtils;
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

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InWarehouseMachineActivity extends InWareZbarHalfScanCurrentCustomActivity2 implements View.OnClickListener
{

    /**
     * Chunk size for bulk sending. sendItemsTask moves at most this many items into one request,
     * so 1,234 pending items go out as 500, then 500, then 234.
     */
    public static final int SMS_MAX = 500;
    /**
     * Request code for the phone-recognition screen. dealActivityResultData copies its "phone"
     * extra into the dialog's phone field and into currentPhone.
     */
    private static final int REQ_RECOGNIZE_PHONE = 10;
    /**
     * Request code for the shelf scan started from the shelf icon. onActivityResult treats result
     * code 11 as a scanned shelf number, fills it in and also sends it to the server.
     */
    public static final int REQUEST_SCAN_SHELF_NUMBER = 13;
    /**
     * Request code for the same shelf scan when it is started from the multiple pick-code dialog.
     * The result only fills that dialog's shelf field and starts no check-in.
     */
    public static final int REQUEST_SCAN_SHELF_NUMBER_DIALOG = 132;
    /**
     * Request code for the carrier list screen. dealActivityResultData maps the returned display
     * name to its key through the parallel mCompanys and mExpress arrays.
     */
    private static final int EXPRESS = 0;
    /**
     * Request code for the pick-code settings screen. On return, the shelf and pick-code fields
     * are reloaded from what that screen saved.
     */
    private static final int SETTING_PICK_UP_CODE = 20;
    private Button btn_send_msg;
    private TextView remark_in;
    EditText tv_shelf_number, tv_pick_code_number;
    TextView tv_pick_code, iv_pick_code, express;
    TextView ship_no, window_deliver_title;
    Button btn_yes, btn_no;
    ImageView voice_image, ship_scan_switch, ocr_image, ship_can_right_image, add_text, to_home_image;
    private EditText phone_edit, name_value;
    private EditText et_ship_no;
    private FrameLayout add_layout;
    private TextView express_company, tvConnentBlueToothAction, tvConnentBlueToothContent, tv_sms_template, tv_to_home;
    private LinearLayout pick_code_layout, ship_layout, cooperate_deliver, bottom_linear, bottom_layout;
    private PhoneRecognizer speechRecProxy;
    private ImageView setting_image, iv_scan;
    private AlertDialog companyAndPhoneDialog;
    private SpinnerPopupWindow<String> mSpinnerPopWindow;
    private String noCanSwitchCompany;
    private WaitForSendService waitForSendService;
    /**
     * Holds 1 or 2 and is flipped by selectDeliverType. It is reset to 1 by clearAllData and for
     * each accepted scan, and it is stored or sent with the parcel.
     */
    private int deliverType = 1;
    /**
     * Remark text confirmed in the remark dialog. It is stored with each locally kept parcel and
     * persists across parcels until edited.
     */
    private String currentRemark = "";
    /**
     * Phone of the current parcel. It is filled by the lookups, the phone dialog or recognition,
     * and emptied by clearAllData and getPhoneAndName.
     */
    private String currentPhone = "";
    private String currentName = "";
    /**
     * isMultiplePickCode is saved under "is_multiple_pick_code". When it is true, the
     * shelf-plus-code string goes with each customer-type lookup; when false, an empty string goes
     * instead. isEnterByCamera gates processScanResult: while it is false, further scans are
     * ignored until a step sets it back to true.
     */
    private boolean isMultiplePickCode = true, isEnterByCamera = true;
    /**
     * Copied into the phone-and-name request. Its callbacks read the value back from the request
     * to decide whether to play the failure sound, then reset the field to false.
     */
    private boolean isPlayVoice = false;
    private DeviceType deviceType = DeviceType.getType();
    private int waitForCount = 0;
    private UserInfo userInfo;
    /**
     * Value from the phone lookup, defaulting to "false" when the server sends none. It is stored
     * or sent with the parcel.
     */
    private String fastArrive = "false";
    /**
     * Flags, in order. can_switch true means mixed scanning, where each number's carrier is
     * derived; false means a fixed carrier, noCanSwitchCompany. isUpToFull marks the collapsed
     * entry form. isNumberLayout enables reading short scans as shelf numbers. isSpecial and
     * isSpecial2 are set together, and either one routes the parcel to the special tab.
     */
    private boolean can_switch, isUpToFull, isNumberLayout, isSpecial, isSpecial2;
    private List<String> letterList = new ArrayList<>();
    /**
     * Map read by WarehouseUtils.checkCompany to derive a carrier from a waybill number in mixed
     * scanning.
     */
    private Map<String, String> companyMap;
    /**
     * True while a bulk send is in progress. handlePieceSuccess clears it instead of advancing the
     * pick code, so a bulk send does not step the code the way a single stored parcel does.
     */
    private boolean isUnifySend = false;
    private String mPrintPickCode = "";
    /**
     * Waybill of the last stored parcel, kept for label printing. It is set in toPieceScanByHttp
     * and from the manual-input screen's result.
     */
    private volatile String mPrintShipId = "";
    /**
     * Set when the user agrees to open printer settings. On the next connected-printer event,
     * printPickCodeNotPrinted prints the pending label and clears the flag.
     */
    private boolean mPrintOldPickCodeFlag = false;
    /**
     * Index 0 holds the normal list and index 1 the special list. view_pager.setCurrentItem(0 or
     * 1) in the storing code relies on this order.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private WaitSendFragment waitSendFragment;
    private WaitSendFragment waitSendSpecialFragment;
    private MySlidingTabLayout2 tab_layout;
    private ViewPager2 view_pager;
    /**
     * Icon shrink amount in pixels, set in initView from 20 dp.
     */
    private int iconShrinkPx;
    /**
     * Set before opening screens that save the shelf and pick code themselves. The next onPause
     * then skips its own save once and clears the flag.
     */
    private boolean isUpdatePickCode = false;
    /**
     * Bluetooth broadcast receiver, registered in init and unregistered in onDestroy. A finished
     * discovery hides the progress indicator. When the adapter reports STATE_OFF, the printer
     * connection is closed and the user is told.
     */
    private final BroadcastReceiver mFindBlueToothReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            final String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action))
            { // 找到设备
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            }
            else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action))
            { // 搜索结束
                setProgressBarIndeterminateVisibility(false);
            }
            else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action))
            { // 状态改变的广播
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (blueState == BluetoothAdapter.STATE_OFF)
                {
                    PrinterManagerInstance.getInstance().closePrint();
                    UIUtils.showToastSafe(getString(R.string.bluetooth_is_close));
                }
            }
        }
    };

    /**
     * Reads a typed array resource into resource ids. An entry that is not a resource gives 0, the
     * default passed to getResourceId. The TypedArray is recycled after the loop. The activity
     * loads its own mIcons through DrawableUtils rather than this method.
     */
    public static Integer[] getDrawablesFromXml(Context context, int arrayId)
    {
        TypedArray icons = context.getResources().obtainTypedArray(arrayId);
        int len = icons.length();
        Integer[] resIds = new Integer[len];
        for (int i = 0; i < len; i++)
        {
            resIds[i] = icons.getResourceId(i, 0);
        }
        icons.recycle();
        return resIds;
    }

    /**
     * Icon resource ids in the same order as mCompanys and mExpress, so one index picks the
     * display name, the key and the icon together.
     */
    int[] mIcons;


    /**
     * Carrier key of the current parcel, taken from mExpress. An empty value means unknown, which
     * makes checkSpecialShip return and getPhoneAndName reset the scan.
     */
    private String mCompany;
    /**
     * Parallel arrays. mCompanys holds display names shown to the user; mExpress holds the
     * matching keys stored in mCompany and compared in checkSpecialShip.
     */
    private String[] mCompanys, mExpress;

    /**
     * Registers for EventBus and the Bluetooth receiver. Both are undone in onDestroy, so the
     * registrations must stay paired with it.
     */
    @Override
    protected void init()
    {
        super.init();
        setContentView(R.layout.activity_machine_house_ware_in);
        EventBus.getDefault().register(this); // 注册evenbus
        final IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mFindBlueToothReceiver, filter);
        remarkBeanList = WarehouseUtils.getRemarkList();
    }


    /**
     * Builds the screen. Its order matters: initMachineData must run before any code that reads
     * userInfo, waitForSendService or the carrier arrays, and the fragments must exist before
     * refreshWaitCounts redraws the titles.
     */
    @Override
    protected void initView()
    {
        super.initView();
        // Shelf recognition defaults to off on devices reported as Mobile and to on elsewhere,
        // unless a value was saved from the popup menu.
        if (DeviceType.getTypeIgnore() == DeviceType.Mobile)
            isNumberLayout = SPManager.getPublicSP().getBoolean("is_number_layout", false);
        else
            isNumberLayout = SPManager.getPublicSP().getBoolean("is_number_layout", true);
        isMultiplePickCode = SPManager.getPublicSP().getBoolean("is_multiple_pick_code", true);
        companyMap = WarehouseUtils.getCompanyMap(this);
        mIcons = DrawableUtils.getDrawablesFromXml(this, R.array.company_icon);
        cooperate_deliver = findViewById(R.id.cooperate_deliver);
        iv_scan = findViewById(R.id.iv_scan);
        bottom_linear = findViewById(R.id.bottom_linear);
        remark_in = findViewById(R.id.remark_in);
        btn_send_msg = findViewById(R.id.btn_send_msg);
        tv_sms_template = findViewById(R.id.tv_sms_template);
        tv_pick_code = findViewById(R.id.tv_pick_code);
        et_ship_no = findViewById(R.id.et_ship_no);
        bottom_layout = findViewById(R.id.bottom_layout);
        // Shelf scan icon. It logs an analytics event, then opens the shelf scanner;
        // onActivityResult handles the result under REQUEST_SCAN_SHELF_NUMBER.
        findViewById(R.id.iv_scan_shelf_number_machine).setOnClickListener(v -> {
            Map<String, Object> map = new HashMap<>();
            map.put("type", "icon");
            MobclickAgent.onEventObject(mContext, "click_shelf_scan", map);
            startActivityForResult(new Intent(InWarehouseMachineActivity.this, ScanShelfActivity.class), REQUEST_SCAN_SHELF_NUMBER);
        });
        tv_shelf_number = findViewById(R.id.tv_shelf_number);
        tv_shelf_number.addTextChangedListener(new ShelfNumberTextWatcher(this, tv_shelf_number));
        // Entering an empty shelf field plays a voice prompt asking for a shelf number; the
        // pick-code field below does the same for its code.
        tv_shelf_number.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && StringUtils.isEmpty(tv_shelf_number.getText().toString()))
            {
                playSoundOrVibrate("please_input_shelf_no");
            }
        });
        tv_pick_code_number = findViewById(R.id.tv_pick_code_number);
        tv_pick_code_number.setOnKeyListener(new PickCodeNumberKeyListener(this, tv_pick_code_number));
        tv_pick_code_number.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && StringUtils.isEmpty(tv_pick_code_number.getText().toString()))
            {
                playSoundOrVibrate("please_input_code");
            }
        });
        iv_pick_code = findViewById(R.id.iv_pick_code);
        pick_code_layout = findViewById(R.id.pick_code_layout);
        ship_layout = findViewById(R.id.ship_layout);
        add_text = findViewById(R.id.add_text);
        add_layout = findViewById(R.id.add_layout);
        // Collapse toggle for the entry form. It does nothing while bottom_layout is not visible,
        // which is the case outside mode "0". Both fragments receive the current isUpToFull before
        // it flips. The shipment, pick-code, courier and bottom sections then hide or show
        // together, and the arrow icon changes to match.
        add_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (bottom_layout.getVisibility() != View.VISIBLE)
                {
                    return;
                }
                KeyBoardUtils.hideKeyboard(v);

                waitSendFragment.showExtraView(isUpToFull);
                waitSendSpecialFragment.showExtraView(isUpToFull);

                if (isUpToFull)
                {
                    ship_layout.setVisibility(View.VISIBLE);
                    pick_code_layout.setVisibility(View.VISIBLE);
                    add_text.setImageResource(R.drawable.common_uparrowbutton1);
                    cooperate_deliver.setVisibility(View.VISIBLE);
                    isUpToFull = false;
                    bottom_linear.setVisibility(View.VISIBLE);

                }
                else
                {
                    ship_layout.setVisibility(View.GONE);
                    pick_code_layout.setVisibility(View.GONE);
                    cooperate_deliver.setVisibility(View.GONE);
                    add_text.setImageResource(R.drawable.common_downarrowbutton1);
                    isUpToFull = true;
                    bottom_linear.setVisibility(View.GONE);
                }
            }
        });
        ImageView editImage = (ImageView) findViewById(R.id.edit_image);
        ship_scan_switch = findViewById(R.id.ship_scan_switch);
        ship_can_right_image = findViewById(R.id.ship_can_right_image);
        express_company = (TextView) findViewById(R.id.express_company);
        tv_sms_template.setOnClickListener(this);
        iv_pick_code.setOnClickListener(this);
        btn_send_msg.setOnClickListener(this);
        ship_scan_switch.setOnClickListener(this);
        remark_in.setOnClickListener(this);
        editImage.setOnClickListener(this);
        ship_can_right_image.setOnClickListener(this);
        tv_shelf_number.setOnClickListener(this);
        // Must run before the next lines. It fills userInfo, waitForSendService, mCompanys and
        // mExpress, which are read right below and by refreshWaitCounts.
        initMachineData();
        can_switch = SpUtils.getInstance().getBoolean("ship_scan_switch", true);
        // The saved choice uses 0 for mixed scanning and n for mExpress[n-1]. Math.max keeps the
        // index at 0 when nothing was chosen. For example, lastSelect 3 shows mIcons[2] and, when
        // switching is off, fixes mCompany to mExpress[2].
        int lastSelect = SpUtils.getInstance().getInt("company_select_manual", 0);
        ship_scan_switch.setImageDrawable(can_switch ?
                ResourcesCompat.getDrawable(getResources(), R.drawable.express_other, null) :
                ResourcesCompat.getDrawable(getResources(), mIcons[Math.max(lastSelect - 1, 0)], null));
        if (!can_switch)
        {
            mCompany = mExpress[Math.max(lastSelect - 1, 0)];
            noCanSwitchCompany = mCompany;
        }
        // lastSelect - 1 gives -1 for mixed scanning, which setMediumExpressCompany shows as the
        // mixed label.
        setMediumExpressCompany(lastSelect - 1);
        if (!NetWorkUtil.isNetworkConnected(this))
        {
            noNetDialogTip();
        }
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        ImageView backImage = (ImageView) findViewById(R.id.back_image);

        setting_image = (ImageView) findViewById(R.id.setting_image);
        TextView msgName = (TextView) findViewById(R.id.msg_name);
        tab_layout = (com.prisalin.agentapp2.stock.common.tab.MySlidingTabLayout2) findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);


        backImage.setOnClickListener(this);
        msgName.setOnClickListener(this);
        setting_image.setOnClickListener(this);
        // Both titles start at zero. refreshWaitCounts replaces them with the stored counts after
        // the fragments exist.
        String[] title = {String.format("待发送 (%s)", 0), String.format("特殊件 (%s)", 0)};

        // The adapter receives fragmentList while it is still empty, and initFragmentList fills it
        // right after. The offscreen limit equals the fragment count, two, so both tabs stay
        // created.
        StockFragmentAdapter adapter = new StockFragmentAdapter((FragmentActivity) mContext, fragmentList);
        view_pager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        initFragmentList();
        view_pager.setOffscreenPageLimit(fragmentList.size());

        tab_layout.setViewPager(view_pager, title);
        tab_layout.setSnapOnTabClick(false);

        refreshWaitCounts();
        iv_scan.setOnClickListener(this);

        // Mode "0" keeps parcels locally and needs the send bar. Any other mode hides it, with
        // INVISIBLE keeping its space in the layout.
        if (StringUtils.equals("0", userInfo.smsMode))
        {
            bottom_layout.setVisibility(View.VISIBLE);
            btn_send_msg.setVisibility(View.VISIBLE);
        }
        else
        {
            bottom_layout.setVisibility(View.INVISIBLE);
            btn_send_msg.setVisibility(View.INVISIBLE);
        }
        showBluetoothView();
        // 20 dp converted to pixels. Carrier icons in the phone dialog are drawn this much smaller
        // in each direction.
        iconShrinkPx = ScreenUtil.dp2px(mContext, 20);
        // Typed entry applies only when the ignore-aware device type is Mobile but the plain type
        // is not. Losing focus with text runs the same carrier and lookup steps as a camera scan,
        // without the duplicate and prefix checks of processScanResult. A number that fails
        // CheckHelper.checkShipId plays the failure sound.
        if (DeviceType.getTypeIgnore() == DeviceType.Mobile && DeviceType.getType() != DeviceType.Mobile)
        {
            et_ship_no.setEnabled(true);
            et_ship_no.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {
                @Override
                public void onFocusChange(View v, boolean hasFocus)
                {
                    if (!hasFocus)
                    {
                        lastScanShip = et_ship_no.getText().toString().trim();
                        if (StringUtils.isEmpty(lastScanShip))
                        {
                            return;
                        }
                        isEnterByCamera = false;
                        isPlayVoice = true;
                        isSpecial = false;
                        isSpecial2 = false;
                        if (CheckHelper.checkShipId(lastScanShip))
                        {
                            if (can_switch)
                            {
                                String company = WarehouseUtils.checkCompany(lastScanShip, can_switch, companyMap);
                                playCompanySound(company);
                            }
                            else
                            {
                                mCompany = noCanSwitchCompany;
                            }
                            //发射数据判断订单是否黑户、查询当前件号手机号
                            checkSpecialShip();
                        }
                        else
                        {
                            playSoundOrVibrate("SCAN_FAIL");
                            UIUtils.showToastSafe("订单号不符合规则");
                        }
                    }
                }
            });
        }


    }

    /**
     * Sets the printer banner text. It shows the saved device name with a reconnect action only
     * when Bluetooth is on and the printer reports connected; otherwise it shows the not-connected
     * text with a connect action.
     */
    private void showBluetoothNameView()
    {
        // 上方是否显示蓝牙连接打印
        if (WarehouseUtils.checkBlueToothOpenState())
        {
            if (PrinterManagerInstance.getInstance().isPrintConnect())
            {
                tvConnentBlueToothContent.setText(getString(R.string.connected_printer, SpUtils.getInstance().getString("connectBluetoothDeviceName", "")));
                tvConnentBlueToothAction.setText(getString(R.string.reconnect_printer));
            }
            else
            {
                tvConnentBlueToothContent.setText(getString(R.string.current_printer_not_connect));
                tvConnentBlueToothAction.setText(getString(R.string.connect_printer));
            }
        }
        else
        {
            tvConnentBlueToothContent.setText(getString(R.string.current_printer_not_connect));
            tvConnentBlueToothAction.setText(getString(R.string.connect_printer));
        }
    }

    /**
     * Binds the printer banner. The action routes by its current text: the reconnect text opens
     * printer settings with printTag 3, and any other text opens the pick-code print screen. The
     * close icon hides the banner until the screen is rebuilt.
     */
    private void showBluetoothView()
    {
        tvConnentBlueToothContent = (TextView) findViewById(R.id.tv_connect_bluetooth_device_name);
        ConstraintLayout bluetoothLayout = (ConstraintLayout) findViewById(R.id.bluetooth_layout);
        tvConnentBlueToothAction = (TextView) findViewById(R.id.tv_connect_bluetooth_connect);
        ImageView ivClose = (ImageView) findViewById(R.id.iv_connect_bluetooth_close);
        tvConnentBlueToothAction.setOnClickListener(v -> {
            if (tvConnentBlueToothAction.getText().toString().equals(getString(R.string.reconnect_printer)))
            {
                Intent intent = new Intent(mContext, PrinterSettingActivity.class);
                intent.putExtra("printTag", 3);
                intent.putExtra("from", "inWare");
                startActivity(intent);
            }
            else
            {
                Intent intent = new Intent(mContext, PrintPickCodeActivity.class);
                intent.putExtra("from", "inWare");
                startActivity(intent);
            }
        });
        ivClose.setOnClickListener(v -> {
            bluetoothLayout.setVisibility(View.GONE);
        });

        showBluetoothNameView();

    }

    /**
     * Offers a switch to the offline check-in screen. noShowNetDialog stops the prompt from
     * stacking: it is set true when shown and reset only by the negative button. Switching starts
     * the offline screen and finishes this one.
     */
    private void noNetDialogTip()
    {
        if (noShowNetDialog)
        {
            return;
        }
        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle(getString(R.string.print_tip));
        SpannableString ss = new SpannableString("检测到当前网络状况不佳，是否切换为本地入库");
        //设置Span 改变颜色
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#2156F1")), ss.length() - 4, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.setMessage(ss);
        dialog.setPositiveButton("立即切换", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(InWarehouseMachineActivity.this, OfflineInWarehouseActivity.class));
                dialog.dismiss();
                finish();
            }
        });
        dialog.setNegativeButton(getString(R.string.color_image_no), new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                noShowNetDialog = false;
            }
        });
        noShowNetDialog = true;
        dialog.show();
    }

    /**
     * Loads the user and the carrier arrays, then handles arrival from a handover batch.
     * payFeeSwitch is forced to 1 on this copy, which turns off the courier-required check in the
     * phone dialog. onResume later replaces userInfo from SPManager with the stored value.
     */
    @SuppressLint("CheckResult")
    private void initMachineData()
    {
        userInfo = SPManager.getUser();
        userInfo.payFeeSwitch = 1;
        waitForSendService = new WaitForSendService();
        mCompanys = getResources().getStringArray(R.array.company);
        mExpress = getResources().getStringArray(R.array.express);
        // Removes the saved PIECE_CODE value on every entry to the screen.
        SPManager.getPublicSP().removeByKey(SpUtils.id.PIECE_CODE);
        showPickCode();
        speechRecProxy = new PhoneRecognizer(mContext, true);
        // Intent extras. When fromHandOver is present, modelList holds the handover records for
        // the batch. toPieceScanByHttp uses them to flag a stored parcel as handed over.
        fromHandOver = getIntent().getStringExtra("fromHandOver");
        batchNumber = getIntent().getStringExtra("batchNumber");
        if (!StringUtils.isEmpty(fromHandOver))
        {
            agentDirectRecordsService = new AgentDirectRecordsService();
            modelList = agentDirectRecordsService.getAllByPhone(batchNumber);
        }
        PickCodePrintUtils.getInstance().preparePrinter();
        fromScan = getIntent().getStringExtra("fromScan");
        // Runs on an io thread. Records of the batch in states 1 and 3 that are not yet marked
        // in-warehouse are copied into WaitForModel rows and marked. Then all fetched records are
        // updated and the new rows added. The main thread refreshes the counts afterwards, but
        // only in mode "0".
        if (!StringUtils.isEmpty(batchNumber))
        {
            Observable.create(new ObservableOnSubscribe<Object>()
            {
                @SuppressLint("CheckResult")
                @Override
                public void subscribe(ObservableEmitter<Object> emitter) throws Exception
                {
                    agentDirectRecordsService = new AgentDirectRecordsService();
                    List<AgentDirectRecordsBeanModel> allByPhone = new ArrayList<>();
                    allByPhone.addAll(agentDirectRecordsService.getAllByState(batchNumber, 1));
                    allByPhone.addAll(agentDirectRecordsService.getAllByState(batchNumber, 3));
                    List<WaitForModel> waitForModels = new ArrayList<>();
                    for (AgentDirectRecordsBeanModel beanModel : allByPhone)
                    {
                        if (beanModel.getHasInWare() != 1)
                        {
                            WaitForModel waitForModel = new WaitForModel();
                            // Marking the record before updateBatch means a later pass over the
                            // same batch skips it, so the same parcel is not added to the wait
                            // list twice.
                            beanModel.setHasInWare(1);
                            waitForModel.setAgentPhone(beanModel.getAgentPhone());
                            waitForModel.setAgentId(beanModel.getAgentId());
                            waitForModel.setUserId(beanModel.getUserId());
                            waitForModel.setShipmentId(beanModel.getShipmentId());
                            waitForModel.setCompany(beanModel.getCompany());
                            waitForModel.setPhone(beanModel.getPhone());
                            waitForModel.setName(beanModel.getName());
                            waitForModel.setZsScanFlag(beanModel.getZsScanFlag());
                            waitForModel.setBatchNumber(beanModel.getBatchNo());
                            waitForModel.setZsScanTime(beanModel.getZsScanTime());
                            waitForModel.setPickUpCode(beanModel.getPickUpCode());
                            waitForModel.setUDF2(beanModel.getUDF2());
                            waitForModel.setUDF3(beanModel.getUDF3());
                            waitForModel.setCreateTime(beanModel.getCreateTime());
                            waitForModel.setIsFirstUser(beanModel.getIsFirstUser());
                            waitForModel.setIsUpDoorUser(beanModel.getIsUpDoorUser());
                            waitForModel.setIsToLogisticsRecord(beanModel.getIsToLogisticsRecord());
                            waitForModel.setFastArrive(beanModel.getFastArrive());
                            waitForModel.setAddress(beanModel.getAddress());
                            waitForModel.setSmsTemplateId(beanModel.getSmsTemplateId());
                            waitForModel.setYdUserId(beanModel.getYdUserId());
                            waitForModels.add(waitForModel);
                        }
                    }
                    agentDirectRecordsService.updateBatch(allByPhone);
                    waitForSendService.addWaitForList(waitForModels);
                    // Emits a single value, so the main-thread consumer runs once, after both
                    // database writes have finished.
                    emitter.onNext("");

                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>()
            {
                @Override
                public void accept(Object o) throws Exception
                {
                    if (StringUtils.equals("0", userInfo.smsMode))
                    {
                        refreshWaitCounts();
                    }
                }
            });
        }
    }

    /**
     * Creates two instances of the same fragment; the second gets a "special" argument. Each
     * delete listener subtracts the removed count from its own tab's counter and redraws the
     * titles. For example, deleting 2 from a normal count of 7 leaves 5.
     */
    private void initFragmentList()
    {
        waitSendFragment = new WaitSendFragment();
        waitSendSpecialFragment = new WaitSendFragment();

        Bundle bundle = new Bundle();
        bundle.putString("special", "special");
        waitSendSpecialFragment.setArguments(bundle);

        fragmentList.add(waitSendFragment);
        fragmentList.add(waitSendSpecialFragment);

        waitSendFragment.setDeleteListener(new WaitSendAdapter2.DeleteListener()
        {
            @Override
            public void delete(int position, int count)
            {
                noSpecialCount = noSpecialCount - count;
                changeTitleCount(noSpecialCount, specialWaitForCount);

            }
        });
        waitSendSpecialFragment.setDeleteListener(new WaitSendAdapter2.DeleteListener()
        {
            @Override
            public void delete(int position, int count)
            {
                specialWaitForCount = specialWaitForCount - count;
                changeTitleCount(noSpecialCount, specialWaitForCount);
            }
        });
    }

    /**
     * The send button shows the sum and each tab shows its own count. For example, 3 normal and 2
     * special give 发送通知(5), 待发送 (3) and 特殊件 (2).
     */
    private void changeTitleCount(int noSpecial, int special)
    {
        btn_send_msg.setText(String.format("发送通知(%s)", noSpecial + special));
        String[] title = {String.format("待发送 (%s)", noSpecial), String.format("特殊件 (%s)", special)};
        tab_layout.changeTitleText(title);
        tab_layout.notifyDataSetChanged();
    }

    /**
     * Reads both totals from waitForSendService and derives the normal count as total minus
     * special. For example, 12 pending with 4 special gives 8 normal.
     */
    private void refreshWaitCounts()
    {
        waitForCount = waitForSendService.getWaitForCount();
        specialWaitForCount = waitForSendService.getWaitForSpecialCount();
        noSpecialCount = waitForCount - specialWaitForCount;
        changeTitleCount(noSpecialCount, specialWaitForCount);
    }

    /**
     * Called when a printer-connected event arrives. It prints only when the user earlier agreed
     * to open printer settings and auto print is still on. When Bluetooth is off, the printer is
     * closed before the connected check. Without a connection, the settings prompt is shown again.
     */
    private void printPickCodeNotPrinted()
    {
        if (mPrintOldPickCodeFlag && SPManager.getPublicSP().getBoolean(SpUtils.id.AUTO_PRINT_PICK_CODE, false))
        {
            if (!WarehouseUtils.checkBlueToothOpenState())
            {
                PrinterManagerInstance.getInstance().closePrint();
            }
            if (PrinterManagerInstance.getInstance().isPrintConnect())
            {
                String qrContent = SPManager.getPublicSP().getString(SpUtils.id.PRINT_QR_CONTENT, "");
                int selectTemplateType = SPManager.getPublicSP().getInt(SpConstant.PRINT_INWARE_SELECT_TEMPLATE_TYPE, -1);
                PrinterManagerInstance.getInstance().printPickCode(true, selectTemplateType, mPrintShelfNumber, mPrintPickCodeNumber,
                        WarehouseUtils.getCurrentMonthAndDay("/"), qrContent, mPrintShipId,
                        WarehouseUtils.getTipByTemplateType(selectTemplateType));
                mPrintOldPickCodeFlag = false;
            }
            else
            {
                showSelectPrintSetting();
            }
        }
    }


    /**
     * Asks the user to connect a printer; the message depends on whether Bluetooth is on. Agreeing
     * sets mPrintOldPickCodeFlag and opens printer settings with printTag 3. Cancelling turns auto
     * print off in saved settings.
     */
    private void showSelectPrintSetting()
    {
        @SuppressLint("InflateParams") MaterialDialog mDialog;
        mDialog = new MaterialDialog(mContext);
        mDialog.setTitle("提示");
        mDialog.setMessage(WarehouseUtils.checkBlueToothOpenState() ? getResources().getString(R.string.print_connect_tip) : getResources().getString(R.string.bluetooth_disconnect_tip));
        mDialog.setPositiveButton(getResources().getString(R.string.print_connect_tip_ok), new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mDialog.dismiss();
                mPrintOldPickCodeFlag = true;
                Intent intent = new Intent(InWarehouseMachineActivity.this, PrinterSettingActivity.class);
                intent.putExtra("printTag", 3);
                startActivity(intent);
            }
        });
        mDialog.setNegativeButton(getResources().getString(R.string.print_connect_tip_cancel), new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mDialog.dismiss();
                mPrintOldPickCodeFlag = false;
                SPManager.getPublicSP().putBoolean(SpUtils.id.AUTO_PRINT_PICK_CODE, false);
            }
        });
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * Back-button handling. The screen leaves at once in mode "1" or when nothing is pending.
     * Otherwise it asks first and shows the pending count. The mode is read fresh from SPManager
     * rather than from the userInfo field.
     */
    private void promptUnSendMsg()
    {
        String smsMode = SPManager.getUser().smsMode;
        if (StringUtils.equals("1", smsMode))
        {
            finish();
            return;
        }
        waitForCount = waitForSendService.getWaitForCount();
        if (waitForCount <= 0)
        {
            finish();
            return;
        }
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle("确认要离开入库吗？");
        dialog.setTitleImage(R.drawable.ruku_leaveicon);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("您还有" + waitForCount + "条短信未发送");
        dialog.setPositiveButton("继续录入", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("确认离开", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Handles the distribute-settings query started in onResume. Code 402 opens the dialog that
     * points to the signing settings screen; other codes take no action, and an empty body shows a
     * toast.
     */
    HttpTask distributeInfoTask = new HttpTask<GetSettingReq, GetSettingRes>()
    {
        @Override
        public void onTrueMsg(GetSettingReq request, GetSettingRes response)
        {
            GetSettingRes.Response bodyInfo = response.getBody();
            if (bodyInfo == null)
            {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (bodyInfo.getCode() == 402)
            {
                showPersonDialog();
            }
        }
    };

    /**
     * Splits the returned templates by type. Type 0 fills templateTitle and templateContent, and
     * any other type fills the home pair; if several share a type, the last one in the list wins.
     * Only the type-0 title is shown on the template field.
     */
    private HttpTask mCurrentTemplateTask = new HttpTask<GetCurrentTemplateReq, GetCurrentTemplateRes206>(this)
    {
        @Override
        public boolean isShowLoading()
        {
            return false;
        }

        @Override
        public void onTrueMsg(GetCurrentTemplateReq request, GetCurrentTemplateRes206 response)
        {
            GetCurrentTemplateRes206.Response bodyInfo = response.getBody();
            if (bodyInfo == null)
            {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            List<GetCurrentTemplateRes206.Response.DataBean> responseList = bodyInfo.getData();
            if (bodyInfo.isResult() && responseList != null)
            {
                for (GetCurrentTemplateRes206.Response.DataBean bean : responseList)
                {
                    if (bean.getTemplateType() == 0)
                    {
                        templateTitle = bean.getTemplateTitle();
                        templateContent = bean.getTemplateContent();
                    }
                    else
                    {
                        templateHomeContent = bean.getTemplateContent();
                        templateHomeTitle = bean.getTemplateTitle();
                    }

                }
                tv_sms_template.setText(templateTitle);
            }
            else
            {
                UIUtils.showToastSafe(StringUtils.isEmpty(bodyInfo.getMessage()) ? "接口异常" : bodyInfo.getMessage());
            }
        }
    };
    /**
     * Start empty, so the template dialog receives empty strings until the query in onResume
     * returns.
     */
    private String templateContent = "", templateTitle = "", templateHomeContent = "", templateHomeTitle = "";

    /**
     * Non-cancelable prompt shown on code 402 from the distribute query. The user can continue
     * checking in or open the signing settings screen.
     */
    private void showPersonDialog()
    {
        MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle(getString(R.string.tip));
        dialog.setCancelable(false);
        dialog.setMessage("补分发绑定业务员失效，请检查设置");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setNegativeButton("继续入库", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("前往设置", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(InWarehouseMachineActivity.this, SSMSignCompanyActivity.class);
                intent.putExtra("from", "inware");
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * sendFinalItems and sendLibItems are parallel lists of the parcels still to send in a bulk
     * send: request items and their local rows at matching positions. The current* lists hold the
     * chunk in flight, so a success deletes exactly that chunk's rows.
     */
    private List<ToPieceScanReq.Request.ItemsBean> sendFinalItems = new ArrayList<>();
    private List<ToPieceScanReq.Request.ItemsBean> currentFinalItems = new ArrayList<>();
    private List<WaitForModel> sendLibItems = new ArrayList<>();
    private List<WaitForModel> currentSendLibItems = new ArrayList<>();

    /**
     * 每次发送五百条
     */
    private void sendItemsTask()
    {
        int length = sendFinalItems.size();
        if (length > SMS_MAX)
        {
            currentFinalItems.clear();
            currentFinalItems.addAll(sendFinalItems.subList(0, SMS_MAX));
            currentSendLibItems.clear();
            currentSendLibItems.addAll(sendLibItems.subList(0, SMS_MAX));
            sendFinalItems.removeAll(currentFinalItems);
            sendLibItems.removeAll(currentSendLibItems);

            // 调用服务器接口
            ToPieceNetNewManager.toPieceScanByHttp(mToPieceScanTask, currentFinalItems);
        }
        else if (length > 0)
        {
            currentFinalItems.clear();
            currentSendLibItems.clear();
            currentFinalItems.addAll(sendFinalItems);
            currentSendLibItems.addAll(sendLibItems);
            sendFinalItems.clear();
            sendLibItems.clear();
            // 调用服务器接口
            ToPieceNetNewManager.toPieceScanByHttp(mToPieceScanTask, currentFinalItems);
        }

    }

    /**
     * Set when switching to straight sending while parcels are pending. After the bulk send
     * finishes, handlePieceSuccess asks the server to change smsMode to "1".
     */
    private boolean isChangeToStraight = false;
    /**
     * Counters behind the tab titles. Storing and manual-input results increment them, the
     * fragments' delete listeners decrement them, and refreshWaitCounts rereads both from the
     * local service.
     */
    private int specialWaitForCount;
    private int noSpecialCount;

    /**
     * Result of a mode change request. On success, the requested value is applied locally through
     * setSmsMode; a false result or failure shows a toast and leaves the mode unchanged.
     */
    private HttpTask mModifySettingTask = new HttpTask<ModifySettingReq, ModifySettingRes>(this)
    {

        @Override
        public void onFalseMsg(ModifySettingReq request, ModifySettingRes response)
        {
            super.onFalseMsg(request, response);
            UIUtils.showToastSafe(response.getMsg());
        }

        @Override
        public void onTrueMsg(ModifySettingReq request, ModifySettingRes response)
        {
            if (response.getBody().isResult())
            {
                setSmsMode(request.getData().getModelValue());
            }
            else
            {
                UIUtils.showToastSafe("更新失败");
            }
        }
    };

    /**
     * Confirms the switch to straight sending while parcels are pending. Confirming sets
     * isUnifySend and isChangeToStraight, then sends every pending row through
     * sendAllWaitShipRequest, so the success path changes the mode once the sending is done.
     */
    private void showStraightSendDialog()
    {
        MaterialDialog mDialog = new MaterialDialog(mContext);
        mDialog.setTitle("提示");
        mDialog.setMessage("确定切换为边入库边发送模式，会将待发送列表数据做发送通知处理！");
        mDialog.setPositiveButton("确定", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                isUnifySend = true;
                isChangeToStraight = true;
                ToPieceNetNewManager.sendAllWaitShipRequest(mToPieceScanTask, waitForSendService);
                mDialog.dismiss();
            }
        });
        mDialog.setNegativeButton("取消", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mDialog.dismiss();
            }
        });
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * Shared response handler for single-parcel sends, bulk chunks and the send-all request. Each
     * ending closes sendingDialog. While chunks remain, a success deletes the finished chunk's
     * rows and starts the next chunk. After the last one, local rows, both lists and both counters
     * are cleared and an "inWare" event is posted.
     */
    private HttpTask mToPieceScanTask = new HttpTask<ToPieceScanReq, ToPieceScanRes>()
    {
        @Override
        public void onErrorMsg(ToPieceScanReq request)
        {
            super.onErrorMsg(request);
            playSoundOrVibrate("entry_fail");
            if (sendingDialog != null)
            {
                sendingDialog.dismiss();
            }
        }

        @Override
        public void onFalseMsg(ToPieceScanReq request, ToPieceScanRes response)
        {
            super.onFalseMsg(request, response);
            playSoundOrVibrate("entry_fail");
            if (sendingDialog != null)
            {
                sendingDialog.dismiss();
            }
        }

        @Override
        public void onTrueMsg(ToPieceScanReq request, ToPieceScanRes response)
        {
            ToPieceScanRes.Response bodyInfo = response.getBody();
            if (bodyInfo == null)
            {
                playSoundOrVibrate("entry_fail");
                UIUtils.showToastSafe("暂无数据");
                if (sendingDialog != null)
                {
                    sendingDialog.dismiss();
                }
                return;
            }
            // When CommonDialogUtils.showMsgRechargeDialog reports that it handled this code, it
            // has shown its own dialog, and handling stops here with the loading dialog closed.
            if (CommonDialogUtils.showMsgRechargeDialog(bodyInfo.getCode(), mContext))
            {
                if (sendingDialog != null)
                {
                    sendingDialog.dismiss();
                }
                return;
            }
            if (CommonDialogUtils.showMsgRechargeDialog(bodyInfo.getCode(), mContext))
            {
                playSoundOrVibrate("yuyin_buzu");
                if (sendingDialog != null)
                {
                    sendingDialog.dismiss();
                }
                return;
            }
            String message = bodyInfo.getMessage();
            // Code 103 splits the message on ";" and lists each part. The chunk's rows are not
            // deleted here; the fail dialog's confirm button deletes them.
            if (bodyInfo.getCode() == 103)
            {
                playSoundOrVibrate("scan_repeat");
                String[] items = message.split(";");
                showFailDialog(items);
                if (sendingDialog != null)
                {
                    sendingDialog.dismiss();
                }
            }
            else if (bodyInfo.getCode() == 104)
            {
                // Code 104 is handled like a success but shows no toast, and the counts are not
                // reread between chunks. Success still deletes only the rows of the chunk just
                // sent.
                if (sendFinalItems.size() > 0)
                {
                    waitForSendService.deleteSelectedItems(currentSendLibItems);
                    sendItemsTask();
                }
                else
                {
                    // Runs before the lists are cleared. During a bulk send, isUnifySend is set,
                    // so it clears that flag instead of advancing the pick code, then resets the
                    // scan state.
                    handlePieceSuccess();

                    playSoundOrVibrate("warehouse_success");
                    waitForSendService.deleteSelectedItems(currentSendLibItems);
                    // Counts and lists are zeroed directly instead of being reread from
                    // waitForSendService.
                    changeTitleCount(0, 0);
                    waitSendFragment.clearAllData();
                    waitSendSpecialFragment.clearAllData();
                    EventBus.getDefault().post(new MessageEvent("inWare", ""));
                    noSpecialCount = 0;
                    specialWaitForCount = 0;
                    if (sendingDialog != null)
                    {
                        sendingDialog.dismiss();
                    }
                }
            }
            else
            {
                if (bodyInfo.isResult())
                {
                    if (sendFinalItems.size() > 0)
                    {
                        waitForSendService.deleteSelectedItems(currentSendLibItems);
                        sendItemsTask();
                        refreshWaitCounts();
                    }
                    else
                    {
                        // Final chunk of a successful send. The reply message is shown as a toast,
                        // or a default text when it is empty, before the lists and counters are
                        // cleared.
                        handlePieceSuccess();

                        UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "请求成功" : message);

                        playSoundOrVibrate("warehouse_success");
                        waitForSendService.deleteSelectedItems(currentSendLibItems);
                        changeTitleCount(0, 0);
                        waitSendFragment.clearAllData();
                        waitSendSpecialFragment.clearAllData();
                        EventBus.getDefault().post(new MessageEvent("inWare", ""));
                        noSpecialCount = 0;
                        specialWaitForCount = 0;
                        if (sendingDialog != null)
                        {
                            sendingDialog.dismiss();
                        }
                    }

                }
                else
                {
                    playSoundOrVibrate("entry_fail");
                    UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "接口异常" : message);
                    if (sendingDialog != null)
                    {
                        sendingDialog.dismiss();
                    }
                }
            }
        }
    };

    /**
     * Shelf and pick-code number of the last stored parcel, kept for label printing. They are
     * written in toPieceScanByHttp and from the manual-input result.
     */
    private volatile String mPrintPickCodeNumber = "";
    private volatile String mPrintShelfNumber = "";

    /**
     * First special check, used only for the first carrier key in checkSpecialShip when
     * distributeSetting is 0. Each failure path and an empty body move on to getPhoneAndName, so
     * this check cannot block a check-in.
     */
    private HttpTask mCheckSpecialShipTask = new HttpTask<CheckSpecialShipReq, CheckSpecialShipRes2>(this)
    {

        @Override
        public boolean isShowLoading()
        {
            return false;
        }

        @Override
        public void onErrorMsg(CheckSpecialShipReq request)
        {
            super.onErrorMsg(request);
            getPhoneAndName();
        }

        @Override
        public void onFalseMsg(CheckSpecialShipReq request, CheckSpecialShipRes2 response)
        {
            super.onFalseMsg(request, response);
            getPhoneAndName();
        }

        @Override
        public void onTrueMsg(CheckSpecialShipReq request, CheckSpecialShipRes2 response)
        {
            CheckSpecialShipRes2.Response bodyInfo = response.getBody();
            if (bodyInfo == null)
            {
                UIUtils.showToastSafe("暂无数据");
                getPhoneAndName();
                return;
            }
            // Code 24 plays a warning and opens dialog type 0, titled with the server message.
            // Confirming that dialog continues the chain; refusing clears the scan.
            if (bodyInfo.getCode() == 24)
            {
                playSoundOrVibrate("no_scan", 1);
                showEnsureDialog(0, bodyInfo.getMessage(), "");
            }
            else
            {
                // With no hit on the first check, the chain continues to the second check when
                // specialSetting is 0, or else directly to the phone lookup.
                if (userInfo.specialSetting == 0)
                {
                    ToPieceNetNewManager.checkSpecialShipSecond(mCheckSpecialShipTaskSecond, lastScanShip, mCompany);
                }
                else
                {
                    getPhoneAndName();
                }
            }
        }
    };


    /**
     * Second special check. Code 0 continues to the phone lookup. Code 6379 saves the returned
     * type in shipTag and opens dialog type 2, where the parcel can continue as special. Code 6380
     * opens dialog type 8, which only offers refusal. Other codes take no further step.
     */
    private HttpTask mCheckSpecialShipTaskSecond = new HttpTask<CheckSpecialShipReq, CheckSpecialShipRes2>(this)
    {
        @Override
        public boolean isShowLoading()
        {
            return false;
        }

        @Override
        public void onErrorMsg(CheckSpecialShipReq request)
        {
            super.onErrorMsg(request);
            getPhoneAndName();
        }

        @Override
        public void onFalseMsg(CheckSpecialShipReq request, CheckSpecialShipRes2 response)
        {
            super.onFalseMsg(request, response);
            getPhoneAndName();
        }

        @Override
        public void onTrueMsg(CheckSpecialShipReq request, CheckSpecialShipRes2 response)
        {
            CheckSpecialShipRes2.Response bodyInfo = response.getBody();
            if (bodyInfo == null)
            {
                UIUtils.showToastSafe("暂无数据");
                getPhoneAndName();
                return;
            }
            switch (bodyInfo.getCode())
            {
                case 0:
                    getPhoneAndName();
                    break;
                case 6379:
                    //special_ship_in
                    shipTag = bodyInfo.getData().getType();
                    showEnsureDialog(2, bodyInfo.getData().getType(), bodyInfo.getData().getMessage());
                    playSoundOrVibrate("special_ship_in", 1);
                    break;
                case 6380:
                    //special_ship_no_in
                    showEnsureDialog(8, bodyInfo.getData().getType(), bodyInfo.getData().getMessage());
                    playSoundOrVibrate("special_ship_no_in", 1);
                    break;
            }
        }
    };

    /**
     * Entry of the lookup chain once a waybill and carrier key are set; if either is empty, it
     * returns without a step. For the first key tested, distributeSetting 0 selects the first
     * check, and otherwise specialSetting decides as below. Each of the other listed keys has its
     * own switch on userInfo, where 0 runs the second check; any unlisted key goes straight to
     * getPhoneAndName.
     */
    private void checkSpecialShip()
    {
        if (StringUtils.isEmpty(lastScanShip))
        {
            return;
        }
        if (StringUtils.isEmpty(mCompany))
        {
            return;
        }
        if (mCompany.equals("express_prisalin"))
        {
            if (userInfo.distributeSetting == 0)
            {
                ToPieceNetNewManager.checkSpecialShip(mCheckSpecialShipTask, lastScanShip, mCompany);
            }
            else
            {
                if (userInfo.specialSetting == 0)
                {
                    ToPieceNetNewManager.checkSpecialShipSecond(mCheckSpecialShipTaskSecond, lastScanShip, mCompany);
                }
                else
                {
                    getPhoneAndName();
                }
            }

        }
        else if (mCompany.equals("express_zhongtong"))
        {//中通判断特殊件开关与中通专用的开关
            if (userInfo.ztSpecialSwitch == 0)
            {
                ToPieceNetNewManager.checkSpecialShipSecond(mCheckSpecialShipTaskSecond, lastScanShip, mCompany);
            }
            else
            {
                getPhoneAndName();
            }
        }
        else if (mCompany.equals("express_debang"))
        {//德邦判断特殊件
            if (userInfo.deBangSpecialSwitch == 0)
            {
                ToPieceNetNewManager.checkSpecialShipSecond(mCheckSpecialShipTaskSecond, lastScanShip, mCompany);
            }
            else
            {
                getPhoneAndName();
            }
        }
        else if (mCompany.equals("express_shentong"))
        {//申通判断特殊件
            if (userInfo.stSpecialSwitch == 0)
            {//申通判断特殊件
                ToPieceNetNewManager.checkSpecialShipSecond(mCheckSpecialShipTaskSecond, lastScanShip, mCompany);
            }
            else
            {
                getPhoneAndName();
            }
        }
        else if (mCompany.equals("express_jitu"))
        {//极兔判断特殊件
            if (userInfo.jtSpecialSwitch == 0)
            {//极兔判断特殊件
                ToPieceNetNewManager.checkSpecialShipSecond(mCheckSpecialShipTaskSecond, lastScanShip, mCompany);
            }
            else
            {
                getPhoneAndName();
            }
        }
        else if (mCompany.equals("express_yuantong"))
        {//圆通判断特殊件
            if (userInfo.ytSpecialSwitch == 0)
            {//圆通判断特殊件
                ToPieceNetNewManager.checkSpecialShipSecond(mCheckSpecialShipTaskSecond, lastScanShip, mCompany);
            }
            else
            {
                getPhoneAndName();
            }
        }
        else if (mCompany.equals("express_baishi"))
        {//百世连接判断特殊件
            if (userInfo.bsSpecialSwitch == 0)
            {//百世连接判断特殊件
                ToPieceNetNewManager.checkSpecialShipSecond(mCheckSpecialShipTaskSecond, lastScanShip, mCompany);
            }
            else
            {
                getPhoneAndName();
            }
        }
        else
        {
            getPhoneAndName();
        }
    }

    /**
     * Last check before storing. WarehouseUtils.checkInputDataValid2 checks the waybill, carrier,
     * phone, both code fields and the name. A failure resets the scan state and plays the failure
     * sound.
     */
    private void checkParamAllRightToWare(String isUpLogistics)
    {
        if (WarehouseUtils.checkInputDataValid2(lastScanShip, mCompany, currentPhone, tv_shelf_number, tv_pick_code_number, currentName))
        {
            toPieceScanByHttp(isUpLogistics);
        }
        else
        {
            clearAllData();
            playSoundOrVibrate("entry_fail");
        }
    }

    private List<CompanyBean> remarkBeanList;
    private OutRemarkDialog outRemarkDialog;
    private boolean noShowNetDialog;

    /**
     * Saves the current shelf and pick code first, then sets isUpdatePickCode so onPause does not
     * save them again. It passes each value with its tag; tags are read with toString, so both
     * fields must carry a tag. The result arrives under SETTING_PICK_UP_CODE.
     */
    private void goPickCodeSettingActivity()
    {
        isUpdatePickCode = true;
        MobclickAgent.onEvent(mContext, "click_replace_button");
        WarehouseUtils.updateShelfNumberAndPickCodeNumber(mContext, tv_shelf_number, tv_pick_code_number);
        Intent intent = new Intent(mContext, PickCodeSettingActivity.class);
        intent.putExtra("shelfNumber", StringUtils.isEmpty(tv_shelf_number.getText().toString()) ? "" : tv_shelf_number.getText().toString());
        intent.putExtra("shelfNumberTag", StringUtils.isEmpty(tv_shelf_number.getTag().toString()) ? "" : tv_shelf_number.getTag().toString());
        intent.putExtra("pickcodeNumber", StringUtils.isEmpty(tv_pick_code_number.getText().toString()) ? "" : tv_pick_code_number.getText().toString());
        intent.putExtra("pickcodeNumberTag", StringUtils.isEmpty(tv_pick_code_number.getTag().toString()) ? "" : tv_pick_code_number.getTag().toString());
        startActivityForResult(intent, SETTING_PICK_UP_CODE);
    }

    /**
     * Applies only to template types "2" and "3", with "3" as the default. If shelf plus code is
     * already in the local list, the code advances once through checkPickCodeSelfGrowth and is
     * checked again. If the new code is free, it is written to the field and saved, and the method
     * returns false; if it is still taken, the user is warned and it returns true. A shelf of "无"
     * or "无货架" counts as empty, so shelf "无货架" with code "12" looks up "12".
     */
    private boolean checkPickCodeIsExistInLocal(String shelfNumber, String pickCodeNumber)
    {
        shelfNumber = shelfNumber.equals("无") ? "" : shelfNumber.equals("无货架") ? "" : shelfNumber;
        String pickCodeShelfType = SPManager.getPublicSP().getString(SpUtils.id.PICK_CODE_SHELF_NUMBER_TYPE, "0");
        String type = SPManager.getPublicSP().getString(SpUtils.id.PICK_CODE_NUMBER_TEMPLATE_TYPE, "3");
        if (type.equals("2") || type.equals("3"))
        {
            List<WaitForModel> list = waitForSendService.findListByPickCode(shelfNumber + pickCodeNumber);
            if (list.size() >= 1)
            {
                pickCodeNumber = WarehouseUtils.checkPickCodeSelfGrowth(type, pickCodeNumber);
                list = waitForSendService.findListByPickCode(shelfNumber + pickCodeNumber);
                if (list.size() >= 1)
                {
                    UIUtils.showToastSafe(getString(R.string.pickcode_is_exist_in_local));
                    playSoundOrVibrate("multiple_pick_code");
                    return true;
                }
                else
                {
                    tv_pick_code_number.setText(pickCodeNumber);
                    WarehouseUtils.savePickCodeInLocal(this, shelfNumber, pickCodeShelfType, type, pickCodeNumber);
                    return false;
                }
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * Same lookup, without advancing. It returns true when shelf plus code is already in the local
     * list under template type "2" or "3". For example, shelf "A" with code "12" looks up "A12".
     * Only "无" is mapped to an empty shelf here.
     */
    private boolean checkPickCodeIsExistInLocalNoGrow(String shelfNumber, String pickCodeNumber)
    {
        shelfNumber = shelfNumber.equals("无") ? "" : shelfNumber;
        String type = SPManager.getPublicSP().getString(SpUtils.id.PICK_CODE_NUMBER_TEMPLATE_TYPE, "3");
        if (type.equals("2") || type.equals("3"))
        {
            List<WaitForModel> list = waitForSendService.findListByPickCode(shelfNumber + pickCodeNumber);
            if (list.size() >= 1)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * Called for every activity result before onActivityResult checks result codes. A null intent
     * ends the phone and carrier cases. For the carrier list, an unknown returned name shows a
     * toast. A known name sets mCompany to its key and clears isPlayVoice, so the restarted lookup
     * plays no failure sound.
     */
    public void dealActivityResultData(int requestCode, Intent data)
    {
        switch (requestCode)
        {
            case REQ_RECOGNIZE_PHONE:
                if (data == null)
                {
                    return;
                }
                String phone = data.getStringExtra("phone");
                if (!TextUtils.isEmpty(phone))
                {
                    phone_edit.setText(phone);
                    currentPhone = phone;
                    phone_edit.setSelection(currentPhone.length());
                }
                break;
            case EXPRESS:
                if (data == null)
                {
                    return;
                }
                int index = Arrays.asList(mCompanys).indexOf(data.getStringExtra("express"));
                if (index < 0)
                {
                    UIUtils.showToastSafe("快递公司获取错误，请重试！");
                    return;
                }
                playCompanySound(mCompanys[index]);
                mCompany = mExpress[index];
                isPlayVoice = false;
                checkSpecialShip();
                break;
            case SETTING_PICK_UP_CODE:
                //刷新一次货架号和取件码
                WarehouseUtils.updatePickCodeLayout(tv_shelf_number, tv_pick_code_number);
                break;
            default:
                break;
        }
    }

    /**
     * -1 shows the mixed-scan label and empties currentShowCompamy. Any other value must be a
     * valid index into mCompanys and mExpress; handlePieceSuccess passes indexOf(mCompany), which
     * is -1 when mCompany is empty.
     */
    private void setMediumExpressCompany(int position)
    {
        if (position == -1)
        {
            express_company.setText("混扫");
            currentShowCompamy = "";
        }
        else
        {
            String showText = mCompanys[position];
            currentShowCompamy = mExpress[position];
            express_company.setText(showText);
        }

    }

    /**
     * Dialog types and what confirming does. Type 0 continues the checks. Types 1 and 2 mark the
     * parcel special and look up the phone. Type 3 marks it special and stores it. Type 4 stores
     * it, or opens the chooser when customers were returned. Type 5 takes the first customer and
     * stores. Type 8 only refuses. The deliver-type toggle appears for all types except 0 and 8,
     * and the phone line only for type 4. The shipTag parameter is shown only as tip text.
     */
    private void showEnsureDialog(int type, String titleString, String shipTag)
    {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        Window window = dialog.getWindow();
        dialog.setCancelable(false);
        dialog.show();
        if (window == null)
        {
            return;
        }
        window.setBackgroundDrawableResource(R.drawable.material_dialog_window);
        window.setContentView(R.layout.layout_special_dialog);
        // Clearing these flags lets the dialog window take focus and show the soft keyboard, which
        // AlertDialog otherwise suppresses when its own layout has no text field.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        TextView title = (TextView) window.findViewById(R.id.title);
        TextView ship_text = (TextView) window.findViewById(R.id.ship_no);
        TextView tip_text = (TextView) window.findViewById(R.id.tip_text);
        tip_text.setText(shipTag);
        LinearLayout to_home_layout = (LinearLayout) window.findViewById(R.id.to_home_layout);
        ImageView to_home_image = (ImageView) window.findViewById(R.id.to_home_image);
        TextView phone_tv = (TextView) window.findViewById(R.id.phone_tv);
        if (type != 0 && type != 8)
        {
            to_home_layout.setVisibility(View.VISIBLE);
            if (deliverType == 1)
            {
                to_home_image.setImageResource(R.drawable.smm_stock_check_n);
            }
            else
            {
                to_home_image.setImageResource(R.drawable.smm_stock_check_s);
            }

        }
        else
        {
            to_home_layout.setVisibility(View.GONE);
        }
        if (type == 4)
        {
            phone_tv.setVisibility(View.VISIBLE);
            phone_tv.setText("电    话：" + currentPhone);
        }
        else
        {
            phone_tv.setVisibility(View.GONE);
        }

        TextView tv_to_home = (TextView) window.findViewById(R.id.tv_to_home);
        tv_to_home.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectDeliverType(to_home_image);
            }
        });
        to_home_image.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectDeliverType(to_home_image);
            }
        });

        Button btn_yes = (Button) window.findViewById(R.id.btn_yes);
        Button btn_no = (Button) window.findViewById(R.id.btn_no);
        // Type 8 has only one button, so the confirm button is relabeled as the refusal and the
        // tip text is drawn darker.
        if (type == 8)
        {
            btn_no.setVisibility(View.GONE);
            btn_yes.setText("禁止入库");
            tip_text.setTextColor(Color.parseColor("#252525"));
        }
        else
        {
            tip_text.setTextColor(Color.parseColor("#959595"));
        }
        title.setText(titleString);
        ship_text.setText("运单号：" + lastScanShip);
        // Refusing clears both special flags before clearAllData, because clearAllData itself
        // leaves them unchanged.
        btn_no.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                isSpecial = false;
                isSpecial2 = false;
                dialog.dismiss();
                clearAllData();
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (type == 1 || type == 2)
                {
                    isSpecial = true;
                    isSpecial2 = true;
                    getPhoneAndName();
                }
                else if (type == 4)
                {
                    // Type 4 with an empty customer list stores the parcel with the current phone;
                    // otherwise the user picks from the list in the chooser.
                    if (userDataList.size() == 0)
                    {
                        toWarehouse();
                    }
                    else
                    {
                        showCustomerPhoneDialog(userDataList);
                    }
                }
                else if (type == 5)
                {
                    // Type 5 takes the first returned customer's phone, user id and label, and
                    // keeps an existing name over the customer's name.
                    GetCustomerTypeRes.Data data = userDataList.get(0);
                    currentPhone = data.getPhone();
                    ydUserId = data.getYdUserId();
                    userTag = data.getLabel();
                    if (StringUtils.isEmpty(currentName))
                    {
                        currentName = data.getName();
                    }
                    toWarehouse();
                }
                else if (type == 0)
                {
                    if (userInfo.specialSetting == 0)
                    {
                        ToPieceNetNewManager.checkSpecialShipSecond(mCheckSpecialShipTaskSecond, lastScanShip, mCompany);
                    }
                    else
                    {
                        getPhoneAndName();
                    }
                }
                else if (type == 3)
                {
                    isSpecial = true;
                    isSpecial2 = true;
                    String doorReminderMode = SPManager.getUser().doorReminderMode;
                    // A door reminder mode of "0" becomes "true" for isUpLogistics; any other mode
                    // becomes "false".
                    toWarehouseCheckDeliver(StringUtils.equals(doorReminderMode, "0") ? "true" : "false");
                }
                else if (type == 8)
                {
                    //禁止入库
                    clearAllData();
                }
                dialog.dismiss();
            }
        });
    }


    /**
     * Flips deliverType between 1 and 2 and swaps the given image to match. Both the special
     * dialog and the phone dialog call it.
     */
    private void selectDeliverType(ImageView image)
    {
        if (deliverType == 1)
        {
            deliverType = 2;
            image.setImageResource(R.drawable.smm_stock_check_s);
        }
        else
        {
            deliverType = 1;
            image.setImageResource(R.drawable.smm_stock_check_n);
        }
    }

    /**
     * Per-parcel values stored with each local row. ydUserId comes from the phone or customer
     * lookups, shipTag from code 6379, and userTag from the customer label. getPhoneAndName
     * empties ydUserId, and clearAllData empties the two tags.
     */
    private String ydUserId;
    private String shipTag;
    private String userTag;

    /**
     * Customer-type lookup, run once a phone is known. A network or server failure still stores
     * the parcel through toWarehouse, and an isResult reply stores it directly. Otherwise each
     * code picks a path, as below, and codes not listed store the parcel.
     */
    private HttpTask newCustomerTask = new HttpTask<GetCustomerTypeReq, GetCustomerTypeRes>(this)
    {

        @Override
        public boolean isShowLoading()
        {
            return false;
        }

        @Override
        public void onErrorMsg(GetCustomerTypeReq request)
        {
            super.onErrorMsg(request);
            toWarehouse();
        }

        @Override
        public void onFalseMsg(GetCustomerTypeReq request, GetCustomerTypeRes response)
        {
            super.onFalseMsg(request, response);
            toWarehouse();
        }

        @Override
        public void onTrueMsg(GetCustomerTypeReq request, GetCustomerTypeRes response)
        {
            GetCustomerTypeRes.Response bodyInfo = response.getBody();
            if (bodyInfo == null)
            {
                UIUtils.showToastSafe("暂无数据");
                // An empty body is the only ending here that drops the parcel; it re-enables
                // scanning and resets the scan.
                isEnterByCamera = true;
                clearAllData();
                return;
            }
            if (!bodyInfo.isResult())
            {
                switch (bodyInfo.getCode())
                {
                    // Code 400 keeps the returned customers and opens dialog type 4 with the
                    // server message.
                    case 400:
                        userDataList = bodyInfo.getCustomers();
                        showEnsureDialog(4, bodyInfo.getMessage(), "");
                        break;
                    // Code 404 adopts the first customer. Any label other than "普通客户" stores with
                    // the door-reminder setting deciding isUpLogistics; otherwise the parcel is
                    // stored normally.
                    case 404:
                        GetCustomerTypeRes.Data data = bodyInfo.getCustomers().get(0);
                        currentPhone = data.getPhone();
                        ydUserId = data.getYdUserId();
                        userTag = data.getLabel();
                        if (StringUtils.isEmpty(currentName))
                        {
                            currentName = data.getName();
                        }
                        if (!StringUtils.equals(data.getLabel(), "普通客户"))
                        {
                            String doorReminderMode = SPManager.getUser().doorReminderMode;
                            toWarehouseCheckDeliver(StringUtils.equals(doorReminderMode, "0") ? "true" : "false");
                        }
                        else
                        {
                            toWarehouse();
                        }
                        break;
                    case 402:
                        userDataList = bodyInfo.getCustomers();
                        showCustomerPhoneDialog(bodyInfo.getCustomers());
                        break;
                    case 401:
                        // Code 401 marks a first user, and the "true" passed here also becomes the
                        // isUpLogistics value.
                        isFirstUser = "true";
                        playSoundOrVibrate("first_user", 1);
                        toWarehouseCheckDeliver(isFirstUser);
                        break;
                    case 405:
                        userDataList = bodyInfo.getCustomers();
                        showEnsureDialog(5, bodyInfo.getMessage(), "");
                        break;
                    case 406:
                        //多取件码
                        playSoundOrVibrate("multiple_pick_code");
                        // Code 406 opens a dialog pre-filled with the current shelf and the code
                        // WarehouseUtils.getPickCodeNumber computes. On confirm, a code not
                        // already in the local list is saved in currentChangePickCode and
                        // currentChangeShelfNumber, and the lookup repeats with it.
                        // toPieceScanByHttp then prefers those values over the fields.
                        String shelfNumber = WarehouseUtils.getShelfNumber(tv_shelf_number.getText().toString());
                        String pickCodeNumber = WarehouseUtils.getPickCodeNumber(lastScanShip, currentPhone, tv_pick_code_number.getText().toString());
                        dialogFragment = new CommonMultiplePickCodeDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("shelfNumber", shelfNumber);
                        bundle.putString("pickCodeNumber", pickCodeNumber);
                        dialogFragment.setArguments(bundle);
                        dialogFragment.setDismissListener(new CommonMultiplePickCodeDialogFragment.DismissListener()
                        {
                            @Override
                            public void cancel()
                            {
                                clearAllData();
                            }

                            @Override
                            public void ensure(String shelfNumber, String pickCodeNumber)
                            {
                                if (checkPickCodeIsExistInLocalNoGrow(shelfNumber, pickCodeNumber))
                                {
                                    playSoundOrVibrate("multiple_pick_code");
                                    UIUtils.showToastSafe("待发送列表中已经存在该取件码！");

                                }
                                else
                                {
                                    dialogFragment.dismiss();
                                    currentChangePickCode = pickCodeNumber;
                                    currentChangeShelfNumber = shelfNumber;
                                    ToPieceNetNewManager.getCustomerType(newCustomerTask, currentPhone, ydUserId, shelfNumber + pickCodeNumber);
                                }
                            }

                            @Override
                            public void scanCode()
                            {
                                startActivityForResult(new Intent(InWarehouseMachineActivity.this, ScanShelfActivity.class), REQUEST_SCAN_SHELF_NUMBER_DIALOG);
                            }
                        });
                        dialogFragment.setCancelable(false);
                        dialogFragment.show(mContext);
                        break;
                    default:
                        toWarehouse();
                        isEnterByCamera = true;
                        break;
                }
            }
            else
            {
                toWarehouse();
                isEnterByCamera = true;
            }
        }
    };

    private CommonMultiplePickCodeDialogFragment dialogFragment;


    /**
     * Recipient lookup by waybill. Errors, false results and empty data reset the scan state. The
     * failure sound plays only when the request carried isPlayVoice; the field itself is reset to
     * false in every branch.
     */
    private HttpTask mGetPhoneAndNameByShipIdTask = new HttpTask<GetPhoneAndNameReq, GetPhoneAndNameRes>(this)
    {

        @Override
        public boolean isShowLoading()
        {
            return false;
        }

        @Override
        public void onErrorMsg(GetPhoneAndNameReq request)
        {
            isPlayVoice = false;
            super.onErrorMsg(request);
            if (request.getData().isPlayVoice())
            {
                playSoundOrVibrate("entry_fail");
            }
            clearAllData();
        }

        @Override
        public void onFalseMsg(GetPhoneAndNameReq request, GetPhoneAndNameRes response)
        {
            super.onFalseMsg(request, response);
            isPlayVoice = false;
            clearAllData();
            if (request.getData().isPlayVoice())
            {
                playSoundOrVibrate("entry_fail");
            }
        }

        @Override
        public void onTrueMsg(GetPhoneAndNameReq request, GetPhoneAndNameRes response)
        {
            // A response arriving after the scan was already cleared is ignored.
            if (StringUtils.isEmpty(lastScanShip))
            {
                return;
            }
            GetPhoneAndNameRes.Response bodyInfo = response.getBody();
            isPlayVoice = false;
            if (bodyInfo == null)
            {
                UIUtils.showToastSafe("暂无数据");
                if (request.getData().isPlayVoice())
                {
                    playSoundOrVibrate("entry_fail");
                }
                clearAllData();
            }
            else if (!bodyInfo.isResult())
            {
                clearAllData();
                // Code 101 always plays the repeat sound; other false results play the failure
                // sound only when the request asked for voice.
                if (bodyInfo.getCode() == 101)
                {
                    playSoundOrVibrate("scan_repeat");
                }
                else
                {
                    if (request.getData().isPlayVoice())
                    {
                        playSoundOrVibrate("entry_fail");
                    }
                }
                UIUtils.showToastSafe(StringUtils.isEmpty(bodyInfo.getMessage()) ? "接口异常" : bodyInfo.getMessage());
                clearAllData();
            }
            else
            {
                GetPhoneAndNameRes.Response.DataBean dataBean = bodyInfo.getData();
                if (dataBean == null)
                {
                    UIUtils.showToastSafe("未查到手机号");
                    clearAllData();
                    if (request.getData().isPlayVoice())
                    {
                        playSoundOrVibrate("entry_fail");
                    }
                }
                else
                {
                    ydUserId = dataBean.getYdUserId();
                    // Empty server values fall back to "false" for fastArrive and to "" for the
                    // address. A returned name replaces currentName only when it is not empty.
                    fastArrive = StringUtils.isEmpty(dataBean.getFastArrive()) ? "false" : dataBean.getFastArrive();
                    if (!StringUtils.isEmpty(dataBean.getName()))
                    {
                        currentName = dataBean.getName();
                    }
                    address = StringUtils.isEmpty(dataBean.getAddress()) ? "" : dataBean.getAddress();
                    String phone = StringUtils.isEmpty(dataBean.getPhone()) ? "" : dataBean.getPhone().trim();
                    // A phone that is neither a plain nor a masked mobile asks the user to enter
                    // one through the carrier and phone dialog.
                    if (!CheckUtils.checkMobile(phone, false) && !CheckUtils.checkEncryptMobile(phone, false))
                    {
                        UIUtils.showToastSafe("请输入手机号");
                        playSoundOrVibrate("mobile_not_null", 1);
                        showCompanyAndPhone();
                    }
                    else if (phone.endsWith("000000") || StringUtils.equals("***********", phone))
                    {
                        currentPhone = "";
                        if (request.getData().isPlayVoice())
                        {
                            playSoundOrVibrate("error_phone");
                        }
                        isEnterByCamera = true;
                    }
                    else
                    {
                        currentPhone = phone;
                        isFirstUser = "false";
                        // With deduplication on, shelf plus code goes with the lookup, for example
                        // "A" plus "12" gives "A12"; with it off, an empty string is sent.
                        String shelfAndPickCode = isMultiplePickCode ?
                                WarehouseUtils.getShelfNumber(tv_shelf_number.getText().toString()) +
                                        WarehouseUtils.getPickCodeNumber(lastScanShip, currentPhone, tv_pick_code_number.getText().toString()) : "";

                        ToPieceNetNewManager.getCustomerType(newCustomerTask, phone, ydUserId, shelfAndPickCode);
                    }
                }
            }
        }
    };

    /**
     * Time of the last scan that passed the 700 ms debounce in shipHasScan, also set when a
     * waybill is accepted.
     */
    private long lastScanTime;

    /**
     * Runs after a parcel is stored. An empty shelf becomes "无货架" with tag "1", is saved, and the
     * field is locked against focus; otherwise shelf and code are saved with their tags. The code
     * field then advances through setPickCodeSelfGrowth. With auto print on, the label for the
     * mPrint* values is sent, or the connect prompt shows.
     */
    public void handlePickCode()
    {
        String pickCodeType = tv_pick_code_number.getTag().toString();
        String pickCode = tv_pick_code_number.getText().toString();
        String number = tv_shelf_number.getText().toString();
        String numberTag = tv_shelf_number.getTag().toString();
        if (StringUtils.isEmpty(number))
        {
            number = "无货架";
            numberTag = "1";
            WarehouseUtils.saveShelfNumberInLocal("no", "1");
            tv_shelf_number.setText("无货架");
            tv_shelf_number.setTag("1");
            tv_shelf_number.setFocusable(false);
            tv_shelf_number.setFocusableInTouchMode(false);
        }
        else
        {
            WarehouseUtils.saveShelfNumberAndPickCodeNumber(this, number, numberTag, pickCode, pickCodeType);
        }
        tv_pick_code_number.setText(WarehouseUtils.setPickCodeSelfGrowth(this, pickCodeType, pickCode, number, numberTag));
        //判断是否开启自动打印设置
        if (SPManager.getPublicSP().getBoolean(SpUtils.id.AUTO_PRINT_PICK_CODE, false))
        {
            if (!WarehouseUtils.checkBlueToothOpenState())
            {
                PrinterManagerInstance.getInstance().closePrint();
            }
            if (PrinterManagerInstance.getInstance().isPrintConnect())
            {
                //打印取件码
                String qrContent = SPManager.getPublicSP().getString(SpUtils.id.PRINT_QR_CONTENT, "");
                int selectTemplateType = SPManager.getPublicSP().getInt(SpConstant.PRINT_INWARE_SELECT_TEMPLATE_TYPE, -1);
                PickCodeBean pickCodeBean = new PickCodeBean(selectTemplateType,
                        mPrintShelfNumber, mPrintPickCodeNumber, mPrintShipId, WarehouseUtils.getCurrentMonthAndDay("/"), qrContent,
                        WarehouseUtils.getTipByTemplateType(selectTemplateType));
                PickCodePrintUtils.getInstance().sendPickCode(pickCodeBean);
            }
            else
            {
                //没连接提示去连接
                showSelectPrintSetting();
            }
        }

    }

    /**
     * Stores with isUpLogistics "true" and re-enables scanning first, so a later guard that resets
     * the scan also leaves scanning on.
     */
    private void toWarehouse()
    {
        isEnterByCamera = true;
        toWarehouseCheckDeliver("true");
    }

    private void toWarehouseCheckDeliver(String isUpLogistics)
    {
        toWarehouse(isUpLogistics);
    }

    /**
     * Guards before storing. An empty pick code, a one-character code under tag "2", a shelf plus
     * code already in the local list, or a waybill already pending each reset the scan and stop.
     */
    private void toWarehouse(String isUpLogistics)
    {
        String pick_code = tv_pick_code_number.getText().toString();
        if (StringUtils.isEmpty(pick_code))
        {
            UIUtils.showToastSafe(getString(R.string.select_num_template_init_value_tip));
            clearAllData();
            return;
        }
        if (tv_pick_code_number.getTag().toString().equals("2") && pick_code.length() == 1)
        {
            UIUtils.showToastSafe(getString(R.string.select_num_template_init_value_tip));
            clearAllData();
            return;
        }
        if (checkPickCodeIsExistInLocalNoGrow(tv_shelf_number.getText().toString(), tv_pick_code_number.getText().toString()))
        {
            playSoundOrVibrate("multiple_pick_code");
            UIUtils.showToastSafe("待发送列表中已经存在该取件码！");
            clearAllData();
            return;
        }
        boolean isHasScanShipId = judgeUnifyHasScan(lastScanShip, true);
        if (isHasScanShipId)
        {
            clearAllData();
            return;
        }
        waitForCount = waitForSendService.getWaitForCount();
        if (StringUtils.equals("0", SPManager.getUser().smsMode))
        {
            // Only exact counts ask first. For example, 499 stores, 500 asks, 501 stores, 1000
            // asks again, and 1500 or more is refused after clearing the scan.
            if (waitForCount == 500 || waitForCount == 1000)
            {
                showInwareEnsureMaxDialog(waitForCount, isUpLogistics);
            }
            else if (waitForCount >= 1500)
            {
                playSoundOrVibrate("entry_fail");
                clearAllData();
                showLastInwareEnsureMaxDialog(waitForCount);
            }
            else
            {
                checkParamAllRightToWare(isUpLogistics);
            }
        }
        else
        {
            checkParamAllRightToWare(isUpLogistics);
        }
    }

    /**
     * Shown at exactly 500 or 1000 pending. Sending everything opens the send confirmation;
     * continuing stores this parcel with the same isUpLogistics.
     */
    private void showInwareEnsureMaxDialog(int count, String isUpLogistics)
    {
        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle(getString(R.string.tip));
        dialog.setMessage("本地待发送列表已超" + count + "条，建议统一发送后再操作");
        dialog.setPositiveButton("统一发送", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                showSendEnsureDialog();
            }
        });
        dialog.setNegativeButton("继续入库", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                checkParamAllRightToWare(isUpLogistics);
            }
        });
        dialog.show();
    }

    /**
     * Shown at 1500 or more pending, after the scan was cleared. It only offers the bulk send or
     * cancel, so this parcel is not stored.
     */
    private void showLastInwareEnsureMaxDialog(int count)
    {
        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle(getString(R.string.tip));
        dialog.setMessage("本地待发送列表已超" + count + "条，建议统一发送后再操作");
        dialog.setPositiveButton("统一发送", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                showSendEnsureDialog();
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Counts as a repeat only in mode "0", when the waybill already has a pending local row. The
     * repeat sound follows playRepeatVoice's rules.
     */
    private boolean judgeUnifyHasScan(String shipId, boolean isPlayVoice)
    {
        if (StringUtils.equals("0", SPManager.getUser().smsMode) && waitForSendService.hasSendScan(shipId))
        {
            playRepeatVoice(isPlayVoice);
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Builds the final values and ends in one of three ways: a batch row in handover or scan mode,
     * a local row shown in a tab, or a one-item server request. An empty phone returns without
     * storing and without clearing the scan.
     */
    private void toPieceScanByHttp(String isUpLogistics)
    {
        String phone = currentPhone;
        if (StringUtils.isEmpty(phone))
        {
            return;
        }
        // A shelf chosen in the duplicate pick-code dialog takes precedence over the shelf field.
        String number = StringUtils.isEmpty(currentChangeShelfNumber) ? WarehouseUtils.getShelfNumber(tv_shelf_number.getText().toString()) : currentChangeShelfNumber;
        String pickCodeNumber;
        if (!StringUtils.isEmpty(currentChangePickCode))
        {
            pickCodeNumber = currentChangePickCode;
            // With auto increase on, the dialog's code is written into the field and read back
            // through getPickCodeNumber, so it gets the same formatting as a typed code.
            if (WarehouseUtils.isAutoIncrease())
            {
                tv_pick_code_number.setText(pickCodeNumber);
                pickCodeNumber = WarehouseUtils.getPickCodeNumber(lastScanShip, currentPhone, tv_pick_code_number.getText().toString());
            }
        }
        else
        {
            pickCodeNumber = WarehouseUtils.getPickCodeNumber(lastScanShip, currentPhone, tv_pick_code_number.getText().toString());
        }
        // The pick code is the shelf number followed by the code number; for example, shelf "A"
        // and code "12" give "A12".
        String pickCode = number + pickCodeNumber;
        // Kept for label printing after the parcel is stored, and read by handlePickCode and
        // printPickCodeNotPrinted.
        mPrintShelfNumber = number;
        mPrintPickCodeNumber = pickCodeNumber;
        mPrintShipId = lastScanShip;
        // 当前运单是否在交接记录中
        boolean is_handover = false;
        if (modelList != null)
        {
            for (AgentDirectRecordsBeanModel beanModel : modelList)
            {
                if (StringUtils.equals(beanModel.getShipmentId(), lastScanShip))
                {
                    is_handover = true;
                    break;
                }
            }
        }
        // A customer picked in the chooser replaces the phone, user id and label. A label other
        // than "普通客户" lets the door-reminder setting decide isUpLogistics.
        if (selectIndex != -1)
        {
            if (userDataList != null && userDataList.size() > selectIndex)
            {
                GetCustomerTypeRes.Data data = userDataList.get(selectIndex);
                currentPhone = data.getPhone();
                phone = currentPhone;
                ydUserId = data.getYdUserId();
                userTag = data.getLabel();
                if (StringUtils.isEmpty(currentName))
                {
                    currentName = data.getName();
                }
                if (!StringUtils.equals(data.getLabel(), "普通客户"))
                {
                    String doorReminderMode = SPManager.getUser().doorReminderMode;
                    isUpLogistics = StringUtils.equals(doorReminderMode, "0") ? "true" : "false";
                }
            }
        }
        boolean isLocalWarehouse = StringUtils.equals("0", SPManager.getUser().smsMode);
        if (isLocalWarehouse)
        {
            // Opened from a handover or a scan: the row is added with the batch number, and the
            // last argument is 1 when handed over, else 0. No tab or counter is updated on this
            // path.
            if (!(StringUtils.isEmpty(fromHandOver) && StringUtils.isEmpty(fromScan)))
            {

                boolean success = is_handover ? waitForSendService.addWaitForSendItemInBatch(lastScanShip, mCompany, phone, currentName, pickCode, number, pickCodeNumber, isFirstUser, "", isUpLogistics, fastArrive, address, "", ydUserId, batchNumber, 1) :
                        waitForSendService.addWaitForSendItemInBatch(lastScanShip, mCompany, phone, currentName, pickCode, number, pickCodeNumber, isFirstUser, "", isUpLogistics, fastArrive, address, "", ydUserId, batchNumber, 0);
                if (!success)
                {
                    UIUtils.showToastSafe("入库失败");
                    return;
                }
            }
            else
            {
                // Normal local storing. The special flag, remark, deliver type, shipTag and
                // userTag go into the row. The returned model is added to the matching tab, and
                // that tab is selected.
                WaitForSendService.AddLibResultBean result = waitForSendService.addWaitForSendItem2(lastScanShip, mCompany, phone, currentName, pickCode, number, pickCodeNumber, isFirstUser, "", isUpLogistics, fastArrive, address, "", ydUserId, null, isSpecial || isSpecial2, currentRemark, deliverType, shipTag, userTag);
                if (!result.isSuccess())
                {
                    UIUtils.showToastSafe("入库失败");
                    return;
                }
                if (!(isSpecial || isSpecial2))
                {
                    noSpecialCount++;
                    waitSendFragment.addNewItem(result.getWaitForModel());
                    view_pager.setCurrentItem(0);
                    MobclickAgent.onEvent(mContext, "count_of_to_be_sent");
                }
                else
                {
                    specialWaitForCount++;
                    waitSendSpecialFragment.addNewItem(result.getWaitForModel());
                    view_pager.setCurrentItem(1);
                    MobclickAgent.onEvent(mContext, "count_of_special_ship");
                }
                changeTitleCount(noSpecialCount, specialWaitForCount);
            }
            // Plays the success sound, then handlePieceSuccess advances the pick code and resets
            // the scan.
            playSoundOrVibrate("entry_success");
            handlePieceSuccess();

        }
        else
        {
            // Straight sending builds a one-item request. The scan time, batch number and handover
            // flag are added only when opened from a handover or a scan. The scan is reset only by
            // the success path of mToPieceScanTask.
            ToPieceScanReq.Request.ItemsBean itemsBean = new ToPieceScanReq.Request.ItemsBean();
            itemsBean.setCompany(mCompany);
            itemsBean.setFastArrive(fastArrive);
            itemsBean.setShelfNumber(number);
            itemsBean.setPickCode(pickCode);
            itemsBean.setReceAddress(address);
            itemsBean.setReceName(currentName);
            itemsBean.setRecePhone(phone);
            itemsBean.setDeliverType(deliverType + "");
            if (!StringUtils.isEmpty(fromHandOver) || !StringUtils.isEmpty(fromScan))
            {
                itemsBean.setZsScanTime(DateFormatUtils.getCurrentDate(DateFormatUtils.dateFormatYMDHMS));
                itemsBean.setBatchNumber(batchNumber);
                if (is_handover)
                {
                    itemsBean.setZsScanFlag(1);
                }
                else
                {
                    itemsBean.setZsScanFlag(0);
                }
            }
            itemsBean.setIsFirstUser(isFirstUser);
            itemsBean.setShipId(lastScanShip);
            itemsBean.setIsUpLogistics(isUpLogistics);
            itemsBean.setYdUserId(ydUserId);
            List<ToPieceScanReq.Request.ItemsBean> items = new ArrayList<>();
            items.add(itemsBean);
            // 调用服务器接口
            ToPieceNetNewManager.toPieceScanByHttp(mToPieceScanTask, items);
        }
    }

    /**
     * Customers returned by the type lookup. It is read by the dialogs and by toPieceScanByHttp
     * when selectIndex is set.
     */
    private List<GetCustomerTypeRes.Data> userDataList;
    private String isFirstUser = "false";
    private String currentChangePickCode, currentChangeShelfNumber;
    /**
     * Index chosen in the customer chooser, or -1 for none. clearAllData resets it.
     */
    private int selectIndex = -1;

    /**
     * Plays one prompt for a single customer and another for several. The list travels to the
     * dialog as JSON. Tapping the chosen row again clears the choice: tap 1 gives 1, tap 1 again
     * gives -1. Confirming stores with the door-reminder setting, and cancelling resets the scan.
     */
    private void showCustomerPhoneDialog(List<GetCustomerTypeRes.Data> userDataList)
    {
        if (userDataList.size() == 1)
        {
            playSoundOrVibrate("special_user");
        }
        else
        {
            playSoundOrVibrate("select_phone");
        }
        CustomerPhoneDialogFragment fragment = new CustomerPhoneDialogFragment();
        fragment.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putString("dataList", new Gson().toJson(userDataList));
        bundle.putString("shipNo", lastScanShip);
        bundle.putString("phone", currentPhone);
        bundle.putInt("deliverType", deliverType);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "customerPhone");
        fragment.setListener(new CustomerPhoneDialogFragment.DeleteListener()
        {
            @Override
            public void chooseIndex(int index)
            {
                if (selectIndex == index)
                {
                    selectIndex = -1;
                }
                else
                {
                    selectIndex = index;
                }
            }

            @Override
            public void ensureToWare()
            {
                String doorReminderMode = SPManager.getUser().doorReminderMode;
                toWarehouseCheckDeliver(StringUtils.equals(doorReminderMode, "0") ? "true" : "false");
            }

            @Override
            public void setDeliverType(int type)
            {
                deliverType = type;

            }

            @Override
            public void cancel()
            {
                clearAllData();
            }
        });
    }

    /**
     * Fills and wires the carrier and phone dialog each time it is shown. The parameters shadow
     * fields of the same names; to_home_image is the field, which showCompanyAndPhone assigns
     * before the first call.
     */
    private void updateWindow(TextView express, TextView ship_no, TextView window_deliver_title, TextView tv_to_home, EditText
            name_value, Button btn_yes, Button btn_no, ImageView voice_image, ImageView ocr_image)
    {
        window_deliver_title.setVisibility(View.GONE);
        if (deliverType == 1)
        {
            to_home_image.setImageResource(R.drawable.smm_stock_check_n);
        }
        else
        {
            to_home_image.setImageResource(R.drawable.smm_stock_check_s);
        }
        tv_to_home.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectDeliverType(to_home_image);
            }
        });
        to_home_image.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectDeliverType(to_home_image);
            }
        });

        ship_no.setText(lastScanShip);
        // Picking a carrier here sets the key, plays its sound, shows name and icon, clears phone
        // and name, and restarts the lookup chain for the current waybill.
        express.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                ExpressSelectDialogFragment fragment = new ExpressSelectDialogFragment();
                fragment.show(getSupportFragmentManager(), "select");
                fragment.setCancelable(false);
                fragment.setSetSelectListener(new ExpressSelectDialogFragment.SetSelectListener()
                {
                    @Override
                    public void dismiss()
                    {
                    }

                    @Override
                    public void setPosition(int position)
                    {
                        KeyBoardUtils.hideKeyboard(v);
                        mCompany = mExpress[position];
                        playCompanySound(mCompanys[position]);
                        express.setText(mCompanys[position]);
                        Drawable drawable = ResourcesCompat.getDrawable(getResources(), mIcons[position], null);
                        // The icon is drawn iconShrinkPx (20dp in pixels) smaller than its intrinsic size
                        // in each direction.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() - iconShrinkPx, drawable.getIntrinsicHeight() - iconShrinkPx);
                        express.setCompoundDrawables(drawable, null, null, null);
                        currentPhone = "";
                        currentName = "";
                        checkSpecialShip();
                    }
                });
            }
        });
        // Shows the current carrier when its key is found in mExpress; an empty key clears both
        // the text and the icon.
        if (!StringUtils.isEmpty(mCompany))
        {
            int index = Arrays.asList(mExpress).indexOf(mCompany);
            if (index != -1)
            {
                express.setText(mCompanys[index]);
                Drawable drawable = ResourcesCompat.getDrawable(getResources(), mIcons[index], null);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth() - iconShrinkPx, drawable.getIntrinsicHeight() - iconShrinkPx);
                express.setCompoundDrawables(drawable, null, null, null);
            }
        }
        else
        {
            express.setText("");
            express.setCompoundDrawables(null, null, null, null);
        }
        // The name is cleared on every showing, and the phone is refilled from currentPhone.
        currentName = "";
        name_value.setText("");
        if (!StringUtils.isEmpty(currentPhone))
        {
            phone_edit.setText(currentPhone);
            phone_edit.setSelection(currentPhone.length());
        }
        else
        {
            phone_edit.setText("");
        }
        phone_edit.requestFocus();
        // Voice input keeps only the digits of the result. A valid mobile fills the phone;
        // otherwise the error toast appears at most once per 3 seconds.
        voice_image.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                speechRecProxy.start(new RecognizeCallback()
                {
                    @Override
                    public void onSuccess(String words)
                    {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("brand", Build.BRAND);
                        MobclickAgent.onEventObject(mContext, "click_ifly", map);
                        words = StringUtils.filterNumber(words);
                        if (CheckUtils.checkMobile(words, false))
                        {
                            phone_edit.setText(words);
                            currentPhone = words;
                            phone_edit.setSelection(currentPhone.length());
                        }
                        else
                        {
                            if (!CheckUtils.isFastDoubleClick(3000))
                            {
                                UIUtils.showToastSafe("请说出正确的手机号码！");
                            }
                        }
                    }
                });
            }
        });
        // OCR entry ignores taps within 1 second of the last one. The recognized phone returns
        // through REQ_RECOGNIZE_PHONE.
        ocr_image.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (CheckUtils.isFastDoubleClick(1000))
                {
                    return;
                }
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("brand", Build.BRAND);
                MobclickAgent.onEventObject(mContext, "click_OCR", map);
                Intent intent = new Intent(mContext, RecognizePhoneNewActivity2.class);
                startActivityForResult(intent, REQ_RECOGNIZE_PHONE);
            }
        });
        // Requires a carrier label and a phone. Accepts an 11-character masked number or a valid
        // mobile. An unmasked number goes through the customer-type lookup; a masked one is stored
        // directly. Invalid input clears the phone field and keeps the dialog open.
        btn_yes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                String expressName = express.getText().toString();
                KeyBoardUtils.hideKeyboard(v);
                if (StringUtils.isEmpty(expressName))
                {
                    UIUtils.showToastSafe("快递公司不能为空");
                    return;
                }
                String phone = phone_edit.getText().toString();
                if (StringUtils.isEmpty(phone))
                {
                    UIUtils.showToastSafe("电话号码不能为空");
                    return;
                }
                currentPhone = phone_edit.getText().toString();
                if ((currentPhone.length() == 11 && currentPhone.contains("*")) || CheckHelper.checkMobile(currentPhone, false))
                {
                    // The courier check applies only when payFeeSwitch is 0; initMachineData sets
                    // it to 1 until onResume reloads the user.
                    if (userInfo.payFeeSwitch == 0 && StringUtils.isEmpty(tv_to_home.getText().toString()))
                    {
                        UIUtils.showToastSafe("请选择快递员");
                        playSoundOrVibrate("select_deliver", 1);
                        return;
                    }
                    currentName = name_value.getText().toString();
                    if (!currentPhone.contains("*"))
                    {
                        isFirstUser = "false";
                        String shelfAndPickCode = isMultiplePickCode ?
                                WarehouseUtils.getShelfNumber(tv_shelf_number.getText().toString()) +
                                        WarehouseUtils.getPickCodeNumber(lastScanShip, currentPhone, tv_pick_code_number.getText().toString()) : "";

                        ToPieceNetNewManager.getCustomerType(newCustomerTask, currentPhone, ydUserId, shelfAndPickCode);
                    }
                    else
                    {
                        toWarehouse();
                    }

                    isEnterByCamera = true;
                    companyAndPhoneDialog.dismiss();
                }
                else
                {
                    UIUtils.showToastSafe("请输入正确的手机号");
                    currentPhone = "";
                    phone_edit.setText("");
                }
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                KeyBoardUtils.hideKeyboard(v);
                companyAndPhoneDialog.dismiss();
                clearAllData();
            }
        });
    }

    /**
     * Position 0 turns on mixed scanning with no fixed carrier. Position n fixes the carrier to
     * mExpress[n-1]; for example, position 3 gives mExpress[2] and mIcons[2]. Both the position
     * and the switch are saved, so initView restores them.
     */
    public void selectCompany(int position)
    {
        if (position == 0)
        {
            can_switch = true;
            mCompany = "";
            noCanSwitchCompany = "";
            playSoundOrVibrate("scan_high_way");
            MobclickAgent.onEvent(mContext, "comprehensive_scanning");
            ship_scan_switch.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.express_other, null));
            setMediumExpressCompany(-1);
        }
        else
        {
            can_switch = false;
            mCompany = mExpress[position - 1];
            noCanSwitchCompany = mCompany;
            playCompanySound(mCompanys[position - 1]);
            ship_scan_switch.setImageDrawable(ResourcesCompat.getDrawable(getResources(), mIcons[position - 1], null));
            //更改快递公司
            setMediumExpressCompany(position - 1);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("company", mCompany);
            MobclickAgent.onEventObject(mContext, "manual_select_company", map);
        }
        SpUtils.getInstance().putInt("company_select_manual", position);
        SpUtils.getInstance().putBoolean("ship_scan_switch", can_switch);
    }

    /**
     * Runs after a parcel is stored or a send finishes. A bulk send only clears isUnifySend; a
     * single parcel advances the pick code and may print.
     */
    private void handlePieceSuccess()
    {

        if (isUnifySend)
        {
            isUnifySend = false;
        }
        else
        {
            handlePickCode();
        }
        // The carrier label is set from mCompany before clearAllData empties it in mixed scanning;
        // an unknown or empty key gives -1, the mixed label.
        setMediumExpressCompany(Arrays.asList(mExpress).indexOf(mCompany));
        //归零
        clearAllData();

        // After a successful bulk send triggered by the straight-sending switch, the server mode
        // is changed to "1".
        if (isChangeToStraight)
        {
            MineNetManager.setModifySetting(mModifySettingTask, "smsMode", "1");
        }

    }

    /**
     * Resets the per-scan state and re-enables scanning. In fixed-carrier mode, mCompany is kept
     * for the next parcel. The special flags, isFirstUser, ydUserId, userDataList and the counters
     * are left unchanged.
     */
    private void clearAllData()
    {
        if (can_switch)
        {
            mCompany = "";
        }
        lastScanShip = "";
        currentPhone = "";
        shipTag = "";
        userTag = "";
        currentName = "";
        address = "";
        selectIndex = -1;
        isEnterByCamera = true;
        currentChangePickCode = "";
        currentChangeShelfNumber = "";
        et_ship_no.setText("");
        deliverType = 1;
        if (companyAndPhoneDialog != null && companyAndPhoneDialog.isShowing())
        {
            companyAndPhoneDialog.dismiss();
        }
    }

    private void showPickCode()
    {
    }


    @Override
    public void showContinueScan(boolean isPlayVoice)
    {
    }

    /**
     * Sticky subscription, so a connection state posted before this screen registered is still
     * delivered on registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PrintConnectStateEvent event)
    {
        boolean printConnectState = event.getPrintConnectState();
        if (printConnectState)
        {
            //打印成功后判断是否有要重新打印的
            printPickCodeNotPrinted();
        }
    }

    /**
     * Takes a display name. An empty name asks for a carrier, clears the key and user id, and
     * opens the phone dialog. An unknown name asks for a carrier and clears the key. A known name
     * sets the key, updates the label and plays that carrier's sound.
     */
    private void playCompanySound(String result)
    {
        if (StringUtils.isEmpty(result))
        {
            playSoundOrVibrate("select_company");
            mCompany = "";
            ydUserId = "";
            showCompanyAndPhone();
            return;
        }
        int index = Arrays.asList(mCompanys).indexOf(result);
        if (index < 0)
        {
            playSoundOrVibrate("select_company");
            mCompany = "";
            return;
        }
        mCompany = mExpress[index];
        //更改快递公司
        setMediumExpressCompany(index);
        ThreeInWareHelper.playSound(this, mCompany);
    }

    /**
     * Releases the speech recognizer, unregisters EventBus and the Bluetooth receiver, and marks
     * the listed HttpTask fields as belonging to a finished activity.
     */
    @Override
    public void onDestroy()
    {
        if (speechRecProxy != null)
        {
            speechRecProxy.release();
            speechRecProxy = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this); // 销毁evenbus
        if (mFindBlueToothReceiver != null)
        {
            unregisterReceiver(mFindBlueToothReceiver);
        }

        newCustomerTask.setActivityFinish(true);
        mCheckSpecialShipTask.setActivityFinish(true);
        mCheckSpecialShipTaskSecond.setActivityFinish(true);
        mCurrentTemplateTask.setActivityFinish(true);
        mGetPhoneAndNameByShipIdTask.setActivityFinish(true);
        mToPieceScanTask.setActivityFinish(true);
    }

    /**
     * Intent extras from initMachineData. A non-empty fromHandOver or fromScan switches storing to
     * batch rows, and batchNumber names that batch.
     */
    String batchNumber;
    String fromHandOver;
    String fromScan;
    private String address;
    private List<AgentDirectRecordsBeanModel> modelList;
    private AgentDirectRecordsService agentDirectRecordsService;

    /**
     * Entry point for scanner and camera results. The checks run in order: restore scanner mode,
     * drop the scan while busy, reject empty input, handle lengths outside 8 to 25, check for a
     * repeat, reject the "LP" prefix, then apply the waybill rule. An accepted waybill sets the
     * carrier, blocks further scans and starts checkSpecialShip.
     */
    @Override
    protected void processScanResult(String result, byte[] rawBytes)
    {
        super.processScanResult(result, rawBytes);
        LogUtils.e("processScanResult444 result=" + result);
        if (deviceType == DeviceType.Mobile && StringUtils.equals("1", SPManager.getUser().scanMode))
        {
            setScannerMode("1");
        }
        setProcessing(false);
        // While a parcel is being processed, isEnterByCamera is false, so new scans are ignored
        // rather than replacing lastScanShip midway.
        if (!isEnterByCamera)
        {
            return;
        }
        if (TextUtils.isEmpty(result))
        {
            playSoundOrVibrate("SCAN_FAIL");
            return;
        }
        // Results shorter than 8 or longer than 25 characters are not waybills. With shelf
        // recognition on, a result of at most five characters that CheckHelper.checkShelveNo
        // accepts becomes the shelf; a 7-character result is rejected on both counts.
        if (result.length() < 8 || result.length() > 25)
        {
            isEnterByCamera = true;
            if (isNumberLayout && result.length() <= 5 && CheckHelper.checkShelveNo(result))
            {
                WarehouseUtils.scanResultFillInShelfNumber(this, tv_shelf_number, tv_pick_code_number, result);
                UIUtils.showToastSafe("已切换货架号为" + result);
                playSoundOrVibrate("change_shelf_number");
                addShelfNumberToServer(result);
                Map<String, Object> map = new HashMap<>();
                map.put("type", "choose_others");
                MobclickAgent.onEventObject(mContext, "choose_new_shelf_number", map);
            }
            else
            {
                UIUtils.showToastSafe("单号不符合规则");
                playSoundOrVibrate("SCAN_FAIL");
            }
            return;
        }
        if (shipHasScan(result, true))
        {
            return;
        }
        isSpecial = false;
        isSpecial2 = false;
        //单号格式不能以LP开头
        if (CheckHelper.checkStartLP(result))
        {
            playSoundOrVibrate("SCAN_FAIL");
            UIUtils.showToastSafe("单号格式不能以LP开头");
            return;
        }
        lastScanShip = result;
        lastScanTime = System.currentTimeMillis();
        if (CheckHelper.checkShipId(result))
        {
            if (can_switch)
            {
                String company = WarehouseUtils.checkCompany(result, can_switch, companyMap);
                playCompanySound(company);

            }
            else
            {
                mCompany = noCanSwitchCompany;
            }
            // Filling the field shows the scanned number; the typed-entry focus listener reads the
            // same field only when the field loses focus.
            et_ship_no.setText(result);
            isEnterByCamera = false;

            isPlayVoice = true;
            deliverType = 1;
            //发射数据判断订单是否黑户、查询当前件号手机号
            checkSpecialShip();
        }
        else
        {
            playSoundOrVibrate("SCAN_FAIL");
            UIUtils.showToastSafe("请输入正确的运单号");
        }

    }

    private String lastScanShip;

    /**
     * Except on device type M7, a scan within 700 ms of the last passing scan is dropped silently;
     * for example, scans 400 ms apart keep only the first. Next, a repeat of lastScanShip, or in
     * mode "0" a waybill already pending, plays the repeat prompt.
     */
    private boolean shipHasScan(String shipId, boolean isPlayVoice)
    {
        //筛去短时间连续扫描两次的情况
        if (deviceType != DeviceType.M7 && System.currentTimeMillis() - lastScanTime < 700)
        {
            return true;
        }
        lastScanTime = System.currentTimeMillis();
        LogUtils.e("lastShipId:----->" + lastScanShip + "\nshipId---->" + shipId);
        if (StringUtils.equals(shipId, lastScanShip))
        {
            playRepeatVoice(isPlayVoice);
            return true;
        }
        if (StringUtils.equals("0", SPManager.getUser().smsMode) && waitForSendService.hasSendScan(shipId))
        {
            playRepeatVoice(isPlayVoice);
            return true;
        }
        return false;
    }

    /**
     * Builds the carrier and phone dialog once and reuses it. It does nothing without a waybill or
     * while the dialog is already showing. On the first build, the dialog views are assigned to
     * fields before updateWindow uses them.
     */
    private void showCompanyAndPhone()
    {
        if (StringUtils.isEmpty(lastScanShip))
        {
            return;
        }
        // phone_edit is null until the dialog has been built once; afterwards the dialog is
        // prefilled from the current name and phone.
        if (phone_edit != null)
        {
            name_value.setText(currentName);
            phone_edit.setText(currentPhone);
            phone_edit.setSelection(currentPhone.length());
        }
        if (companyAndPhoneDialog == null)
        {
            companyAndPhoneDialog = new AlertDialog.Builder(this).create();
            Window window = companyAndPhoneDialog.getWindow();
            companyAndPhoneDialog.setCancelable(false);
            companyAndPhoneDialog.show();
            if (window == null)
            {
                return;
            }
            window.setBackgroundDrawableResource(R.drawable.material_dialog_window);
            window.setContentView(R.layout.layout_company_and_phone);
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            express = (TextView) window.findViewById(R.id.express);
            ship_no = (TextView) window.findViewById(R.id.ship_no);
            window_deliver_title = (TextView) window.findViewById(R.id.window_deliver_title);
            tv_to_home = (TextView) window.findViewById(R.id.tv_to_home);
            phone_edit = (EditText) window.findViewById(R.id.phone_edit);
            name_value = (EditText) window.findViewById(R.id.name_value);
            btn_yes = (Button) window.findViewById(R.id.btn_yes);
            btn_no = (Button) window.findViewById(R.id.btn_no);
            voice_image = (ImageView) window.findViewById(R.id.voice_image);
            ocr_image = (ImageView) window.findViewById(R.id.ocr_image);
            to_home_image = (ImageView) window.findViewById(R.id.to_home_image);
            updateWindow(express, ship_no, window_deliver_title, tv_to_home, name_value, btn_yes, btn_no, voice_image, ocr_image);
        }
        else
        {
            if (companyAndPhoneDialog.isShowing())
            {
                return;
            }
            companyAndPhoneDialog.show();
            updateWindow(express, ship_no, window_deliver_title, tv_to_home, name_value, btn_yes, btn_no, voice_image, ocr_image);
        }
    }


    /**
     * Last network step before the customer lookup. It first clears ydUserId, phone and address so
     * the previous parcel's values are not reused. An empty carrier or waybill resets the scan
     * instead of sending.
     */
    private void getPhoneAndName()
    {
        ydUserId = "";
        if (StringUtils.isEmpty(mCompany))
        {
            clearAllData();
            return;
        }
        if (StringUtils.isEmpty(lastScanShip))
        {
            clearAllData();
            return;
        }
        currentPhone = "";
        address = "";
        ToPieceNetNewManager.getPhoneAndNameByHttp(mGetPhoneAndNameByShipIdTask, userInfo, lastScanShip, isPlayVoice, mCompany);
    }

    /**
     * Reloads the user so mode changes made elsewhere take effect. It fetches templates and
     * distribute settings, reloads the shelf and pick-code fields, resets the scanner mode and
     * refreshes the printer banner.
     */
    @Override
    protected void onResume()
    {
        ActivityInfo.resumeActivity(InWarehouseMachineActivity.class.getName());
        super.onResume();
        userInfo = SPManager.getUser();
        SendSmsNewNetManager.getCurrentTemplate(mCurrentTemplateTask);
        MineNetManager.distributeInfo(distributeInfoTask);
        WarehouseUtils.initShelfNumberAndPickCodeNumber(this, tv_shelf_number, tv_pick_code_number);
        if (mSpinnerPopWindow != null)
        {
            mSpinnerPopWindow.dismiss();
        }
        setScanMode("scan_mode");
        setScannerMode("0");
        showBluetoothNameView();
        ActivityInfo.endResumeTrace(InWarehouseMachineActivity.class.getName());
    }


    /**
     * Only the "noNetWork" event acts, by showing the offline prompt; noShowNetDialog keeps it
     * from stacking.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event)
    {
        if (StringUtils.notNull(event))
        {
            String title = event.getTitle();
            switch (title)
            {
                case "noNetWork":
                    noNetDialogTip();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The repeat prompt and toast play on device type M7, when the caller asks, or when the user's
     * scanMode is "0"; otherwise a repeat is silent.
     */
    private void playRepeatVoice(boolean isPlayVoice)
    {
        if (deviceType == DeviceType.M7 || isPlayVoice || StringUtils.equals("0", SPManager.getUser().scanMode))
        {
            playSoundOrVibrate("scan_repeat");
            UIUtils.showToastSafe(getResources().getString(R.string.entry_repeat));
        }
    }

    /**
     * Every result first goes through dealActivityResultData. A manual-input success carries the
     * stored row as JSON: an empty UDF10 adds it to the normal tab, otherwise to the special tab.
     * Its print values are then used to advance and print the pick code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        dealActivityResultData(requestCode, data);
        if (resultCode == ManualInputActivity2.IN_WARE_SUCCESS)
        {

            WaitForModel result = new Gson().fromJson(data.getStringExtra("in_ware_data"), WaitForModel.class);
            if (StringUtils.isEmpty(result.getUDF10()))
            {
                noSpecialCount++;
                waitSendFragment.addNewItem(result);
                view_pager.setCurrentItem(0);
                MobclickAgent.onEvent(mContext, "count_of_to_be_sent");
            }
            else
            {
                specialWaitForCount++;
                waitSendSpecialFragment.addNewItem(result);
                view_pager.setCurrentItem(1);
                MobclickAgent.onEvent(mContext, "count_of_special_ship");
            }
            changeTitleCount(noSpecialCount, specialWaitForCount);
            mPrintShelfNumber = data.getStringExtra("printShelfNumber");
            mPrintPickCodeNumber = data.getStringExtra("printPickCodeNumber");
            mPrintShipId = data.getStringExtra("printShipId");
            handlePickCode();
        }
        // Result code 11 from the shelf scanner fills the shelf and sends it to the server; from
        // the duplicate pick-code dialog, only the dialog's field is filled.
        if (requestCode == REQUEST_SCAN_SHELF_NUMBER && resultCode == 11)
        {
            //扫描货架号
            playSoundOrVibrate("entry_success");
            String result = data.getStringExtra("scan_result");
            WarehouseUtils.scanResultFillInShelfNumber(this, tv_shelf_number, tv_pick_code_number, result);
            addShelfNumberToServer(result);
        }
        else if (requestCode == REQUEST_SCAN_SHELF_NUMBER_DIALOG && resultCode == 11)
        {
            //扫描货架号只填空件号货架号不需要往下走了
            String result = data.getStringExtra("scan_result");
            dialogFragment.setShelf_number(result);
        }
    }

    /**
     * Registers a scanned shelf number with the server; only an empty body or a failed result is
     * reported to the user.
     */
    private void addShelfNumberToServer(String number)
    {
        PickCodeNetManager.AddShelfNumberReq(new HttpTask<AddShelfNumberReq, AddShelfNumberRes>(mContext)
        {
            @Override
            public void onTrueMsg(AddShelfNumberReq request, AddShelfNumberRes response)
            {
                AddShelfNumberRes.Response bodyInfo = response.getBody();
                if (bodyInfo == null)
                {
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }
                if (!bodyInfo.isResult())
                {
                    UIUtils.showToastSafe(StringUtils.isEmpty(bodyInfo.getMessage()) ? "接口异常" : bodyInfo.getMessage());
                }
            }
        }, number, "", false);
    }

    @Override
    public void onBackPressed()
    {
        promptUnSendMsg();
    }

    /**
     * MethodInfo enter and end calls are paired, so each early return calls onClickEventEnd itself
     * before returning.
     */
    @Override
    public void onClick(View v)
    {
        MethodInfo.onClickEventEnter(v, this);
        switch (v.getId())
        {
            case R.id.tv_shelf_number:
            {
                // A shelf tagged "2" does not open pick-code settings when tapped; other tags do.
                if (!tv_shelf_number.getTag().toString().equals("2"))
                {
                    goPickCodeSettingActivity();
                }
            }
            break;
            case R.id.tv_sms_template:
                MsgTemplateDialogFragment fragment = new MsgTemplateDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("templateTitle", templateTitle);
                bundle.putString("templateContent", templateContent);
                bundle.putString("templateHomeTitle", templateHomeTitle);
                bundle.putString("templateHomeContent", templateHomeContent);
                fragment.setArguments(bundle);
                fragment.show(getSupportFragmentManager(), "msg");
                break;
            case R.id.iv_clearship:
                lastScanShip = "";
                break;
            case R.id.edit_image:
                // Manual entry uses IN_WARE_SUCCESS as both request and result code.
                // isUpdatePickCode stops onPause from saving the codes again.
                isUpdatePickCode = true;
                WarehouseUtils.updateShelfNumberAndPickCodeNumber(mContext, tv_shelf_number, tv_pick_code_number);
                Intent intent = new Intent(this, ManualInputActivity2.class);
                startActivityForResult(intent, ManualInputActivity2.IN_WARE_SUCCESS);
                break;
            case R.id.iv_pick_code:
                goPickCodeSettingActivity();
                break;
            case R.id.iv_scan:
                goToScanActivity(CaptureActivity.class);
                break;
            case R.id.btn_send_msg:
                // Sending needs at least one pending row; the count is read fresh from the local
                // service.
                if (waitForSendService.getWaitForCount() == 0)
                {
                    UIUtils.showToastSafe("请先扫描录入");
                    MethodInfo.onClickEventEnd();
                    return;
                }
                showSendEnsureDialog();
                break;
            case R.id.back_image:
                onBackPressed();
                break;
            case R.id.iv_video:
                speechRecProxy.start(new RecognizeCallback()
                {
                    @Override
                    public void onSuccess(String words)
                    {
                        words = StringUtils.filterNumber(words);
                        if (!CheckUtils.checkMobile(words, false))
                        {
                            if (!CheckUtils.isFastDoubleClick(3000))
                            {
                                UIUtils.showToastSafe("请说出正确的手机号码！");
                            }
                        }
                    }
                });
                break;
            case R.id.remark_in:
                // The remark dialog is built once and reused, each time showing the current
                // remark. An empty confirmed remark shows "选填" in the label.
                if (outRemarkDialog == null)
                {
                    outRemarkDialog = OutRemarkDialog.newInstance().setRemark(currentRemark)
                            .setDialogTitle("入库备注").
                                    setOnRemarkListener(new OutRemarkDialog.RemarkCallback()
                                    {
                                        @Override
                                        public void onRemarkConfirmed(String date)
                                        {
                                            KeyBoardUtils.toggleKeyboard(tv_pick_code_number, "close");
                                            currentRemark = date;
                                            remark_in.setText(String.format("入库备注：%s", StringUtils.isEmpty(date) ? "选填" : date));
                                        }
                                    }).show(mContext);
                }
                else
                {
                    outRemarkDialog.setRemark(currentRemark).show(mContext);
                }
                break;
            case R.id.iv_camera:
                if (CheckUtils.isFastDoubleClick(1000))
                {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                startActivityForResult(new Intent(this, RecognizePhoneNewActivity2.class), REQ_RECOGNIZE_PHONE);
                break;
            case R.id.iv_wait_for_send:
                startActivity(new Intent(this, WaitForSendActivity.class));
                break;
            case R.id.ship_can_right_image:
            case R.id.ship_scan_switch:
            {
                ExpressSelectDialogFragment selectDialog = new ExpressSelectDialogFragment();
                selectDialog.show(getSupportFragmentManager(), "select");
                selectDialog.setCancelable(false);
                Bundle args = new Bundle();
                // The selection dialog is opened with an "auto" argument; the chosen position goes
                // to selectCompany, where 0 means mixed scanning.
                args.putString("auto", "auto");
                selectDialog.setArguments(args);
                selectDialog.setSetSelectListener(new ExpressSelectDialogFragment.SetSelectListener()
                {
                    @Override
                    public void dismiss()
                    {
                    }

                    @Override
                    public void setPosition(int position)
                    {
                        selectCompany(position);
                    }
                });
            }
            break;
            case R.id.tv_express:
                startActivityForResult(new Intent(mContext, ExpressCompanyActivity.class), EXPRESS);
                break;
            case R.id.setting_image:
                MobclickAgent.onEvent(mContext, "click_setting_button_of_storage_page");
                showPopupWindow(setting_image);
                break;
            default:
                break;
        }

        MethodInfo.onClickEventEnd();

    }

    /**
     * Confirming loads every pending row and converts it to request items, keeping the two lists
     * parallel. It then shows the loading dialog and sends the first chunk; later chunks follow
     * from the response handler.
     */
    private void showSendEnsureDialog()
    {
        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle(getString(R.string.tip));
        dialog.setMessage("确定入库并发送短信吗？");
        dialog.setPositiveButton(getString(R.string.bt_confirm), new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                isUnifySend = true;
                isChangeToStraight = false;
                sendLibItems = waitForSendService.getAllByPhone();
                sendFinalItems = (ToPieceNetNewManager.getList(sendLibItems));
                showSendingDialog();
                // 调函数分多次发送请求
                sendItemsTask();
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(getString(R.string.bt_cancel), new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    PopupWindow mPwMore;

    TextView straight_text;

    /**
     * Builds the settings popup once; its labels reflect the state at first build and are updated
     * by its own toggles. The straight-sending item in mode "0" switches at once when nothing is
     * pending and asks first otherwise; in any other mode it requests mode "0".
     */
    private void showPopupWindow(View view)
    {
        if (mPwMore == null)
        {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.main_pw_more, null);
            mPwMore = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            FrameLayout straight_send_layout = (FrameLayout) contentView.findViewById(R.id.straight_send_layout);
            straight_text = (TextView) contentView.findViewById(R.id.straight_text);
            FrameLayout number_layout = (FrameLayout) contentView.findViewById(R.id.number_layout);
            TextView scan_check = (TextView) contentView.findViewById(R.id.scan_check);
            TextView merge_pick_code = (TextView) contentView.findViewById(R.id.merge_pick_code);
            TextView number_text = (TextView) contentView.findViewById(R.id.number_text);
            scan_check.setOnClickListener(v -> {
                startActivity(new Intent(mContext, ScanAndProcessActivity.class));
                mPwMore.dismiss();
            });
            if (StringUtils.equals("0", userInfo.smsMode))
            {
                straight_text.setText("边扫边发(关)");
            }
            else
            {
                straight_text.setText("边扫边发(开)");
            }
            if (isNumberLayout)
            {
                number_text.setText("货架识别(开)");
            }
            else
            {
                number_text.setText("货架识别(关)");
            }

            if (isMultiplePickCode)
            {
                merge_pick_code.setText("取件码去重（开）");
            }
            else
            {
                merge_pick_code.setText("取件码去重（关）");
            }
            merge_pick_code.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (isMultiplePickCode)
                    {
                        merge_pick_code.setText("取件码去重（关）");
                        isMultiplePickCode = false;
                        SPManager.getPublicSP().putBoolean("is_multiple_pick_code", isMultiplePickCode);
                        UIUtils.showToastSafe("已关闭取件码去重");
                    }
                    else
                    {
                        merge_pick_code.setText("取件码去重（开）");
                        isMultiplePickCode = true;
                        SPManager.getPublicSP().putBoolean("is_multiple_pick_code", isMultiplePickCode);
                        UIUtils.showToastSafe("已开启取件码去重");
                    }
                    mPwMore.dismiss();
                }
            });
            number_layout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (isNumberLayout)
                    {
                        number_text.setText("货架识别(关)");
                        isNumberLayout = false;
                        SPManager.getPublicSP().putBoolean("is_number_layout", isNumberLayout);
                        UIUtils.showToastSafe("已关闭货架识别");
                    }
                    else
                    {
                        number_text.setText("货架识别(开)");
                        isNumberLayout = true;
                        SPManager.getPublicSP().putBoolean("is_number_layout", isNumberLayout);
                        UIUtils.showToastSafe("已开启货架识别");
                    }
                    mPwMore.dismiss();
                }
            });
            straight_send_layout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    MobclickAgent.onEvent(mContext, "scanning_and_sendding");
                    if (StringUtils.equals("0", userInfo.smsMode))
                    {
                        if (waitForSendService.getWaitForCount() == 0)
                        {
                            MineNetManager.setModifySetting(mModifySettingTask, "smsMode", "1");
                        }
                        else
                        {
                            showStraightSendDialog();
                        }

                    }
                    else
                    {
                        MineNetManager.setModifySetting(mModifySettingTask, "smsMode", "0");
                    }
                    mPwMore.dismiss();
                }
            });
        }
        mPwMore.setFocusable(true);
        mPwMore.setOutsideTouchable(true);
        mPwMore.setBackgroundDrawable(new BitmapDrawable());
        mPwMore.showAsDropDown(view);

    }

    /**
     * Saves mode "0" into the stored user so the next SPManager.getUser returns it.
     */
    private void setSendUnified()
    {
        userInfo.smsMode = "0";
        SPManager.getInstance().saveUser(userInfo);
    }

    private void setSendMeanWhile()
    {
        userInfo.smsMode = "1";
        SPManager.getInstance().saveUser(userInfo);
    }

    /**
     * Applies a confirmed mode. "0" shows the send bar. "1" hides it and forces the entry form
     * open, so the collapse toggle's state stays consistent. straight_text exists only after the
     * popup has been built.
     */
    private void setSmsMode(String mode)
    {
        switch (mode)
        {
            case "0":
                straight_text.setText("边扫边发(关)");
                UIUtils.showToastSafe("已关闭边扫边发");
                bottom_layout.setVisibility(View.VISIBLE);
                btn_send_msg.setVisibility(View.VISIBLE);
                setSendUnified();
                break;
            case "1":
                straight_text.setText("边扫边发(开)");
                UIUtils.showToastSafe("已开启边扫边发");
                bottom_layout.setVisibility(View.INVISIBLE);
                btn_send_msg.setVisibility(View.INVISIBLE);
                setSendMeanWhile();
                ship_layout.setVisibility(View.VISIBLE);
                pick_code_layout.setVisibility(View.VISIBLE);
                add_text.setImageResource(R.drawable.common_uparrowbutton1);
                cooperate_deliver.setVisibility(View.VISIBLE);
                isUpToFull = false;
                break;
            default:
                break;
        }

    }

    /**
     * Saves the shelf and pick code when leaving, unless a screen opened just before has already
     * saved them.
     */
    @Override
    protected void onPause()
    {
        ActivityInfo.pauseActivity(InWarehouseMachineActivity.class.getName());
        super.onPause();
        if (isUpdatePickCode)
        {
            isUpdatePickCode = false;
        }
        else
        {
            WarehouseUtils.updateShelfNumberAndPickCodeNumber(mContext, tv_shelf_number, tv_pick_code_number);
        }
        ActivityInfo.endPauseActivity(InWarehouseMachineActivity.class.getName());
    }

    /**
     * Key of the carrier shown in the label, or empty for mixed scanning.
     */
    private String currentShowCompamy;

    Dialog exitDialog;

    /**
     * Loading dialog for sends, built once in showSendingDialog; each ending of mToPieceScanTask
     * dismisses it.
     */
    MaterialDialog sendingDialog;

    public void showSendingDialog()
    {
        if (mContext != null)
        {
            if (sendingDialog == null)
            {
                sendingDialog = new MaterialDialog(this);
                View view = UIUtils.inflate(R.layout.layout_loading_dialog);
                sendingDialog.setMessageView(view);
                sendingDialog.setTitle(mContext.getResources().getString(R.string.loading));
                sendingDialog.setCancelable(false);
                sendingDialog.setCanceledOnTouchOutside(false);
            }
        }
        sendingDialog.show();
    }

    /**
     * Lists the items the server reported as already stored, with their count in red; for example,
     * 3 items read "以下3个包裹已入库…". Confirming deletes the chunk's local rows and reloads both tabs
     * from the service; cancelling keeps them.
     */
    private void showFailDialog(String[] items)
    {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        Window window = dialog.getWindow();
        dialog.setCancelable(false);
        dialog.show();
        if (window == null)
        {
            return;
        }
        window.setBackgroundDrawableResource(R.drawable.material_dialog_window);
        window.setContentView(R.layout.dialog_upload_fail);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        TextView title = (TextView) window.findViewById(R.id.title);
        RecyclerView rv_upload_fail = (RecyclerView) window.findViewById(R.id.rv_upload_fail);
        Button btn_yes = (Button) window.findViewById(R.id.btn_yes);
        Button btn_no = (Button) window.findViewById(R.id.btn_no);
        rv_upload_fail.setLayoutManager(new LinearLayoutManager(this));
        rv_upload_fail.setItemAnimator(new DefaultItemAnimator());
        UploadFailAdapter uploadFailAdapter = new UploadFailAdapter(this, items);
        rv_upload_fail.setAdapter(uploadFailAdapter);
        SpannableStringBuilder s = new SpannableStringBuilder();
        String countText = String.valueOf(items.length);
        SpannableString spannableString = new SpannableString(countText);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 0, countText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.append("以下");
        s.append(spannableString);
        s.append("个包裹已入库，请勿重复入库");
        title.setText(s);
        btn_yes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                waitForSendService.deleteSelectedItems(currentSendLibItems);
                refreshWaitCounts();
                waitSendFragment.notifyOtherItem(waitForSendService.getWaitForNoSpecialList(0));
                waitSendSpecialFragment.notifyOtherItem(waitForSendService.getWaitForSpecialList(0));
                dialog.dismiss();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
    }

}
