/*
 * Runs a single-parcel warehouse entry screen. A scanned or typed waybill number picks an express
 * company, may pass one or two special-shipment checks, looks up the recipient's phone and name,
 * classifies the customer and then records the parcel. The steps are chained through HttpTask
 * callbacks: checkSpecialShip leads to getPhoneAndName unless a confirmation dialog stops it, and
 * the lookup result leads to a customer-type task or to toWarehouse. When smsMode is "0",
 * toWarehouse queues the entry locally in WaitForSendService for a later batch send; otherwise it
 * posts the entry at once through ToPieceNetNewManager. Shared fields such as mCompany,
 * currentPhone, isEnterByCamera and lastScanShip carry state between callbacks, and the waybill
 * field's focus listener is detached while a lookup runs.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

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
import com.example.modulemarketcommon.scan.BaseZBarHalfScanCurrentActivity;
import com.example.modulemarketcommon.scan.camera.CaptureActivity;
import com.example.modulemarketcommon.widget.SpinnerPopupWindow;
import com.prisalin.agentapp2.R;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.prisalin.agentapp2.common.print.PrinterManagerInstance;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.function.database.bean.AgentDirectRecordsBeanModel;
import com.prisalin.agentapp2.function.database.bean.CurrentDeliverModel;
import com.prisalin.agentapp2.function.database.bean.WaitForModel;
import com.prisalin.agentapp2.function.database.service.AgentDirectRecordsService;
import com.prisalin.agentapp2.function.database.service.CurrentDeliverService;
import com.prisalin.agentapp2.function.database.service.WaitForSendService;
import com.prisalin.agentapp2.function.direct_delivery.activity.ScanAndProcessActivity;
import com.prisalin.agentapp2.function.ex_warehouse.activity.ExpressCompanyActivity;
import com.prisalin.agentapp2.function.in_warehouse.adapter.SelectDeliverAdapter;
import com.prisalin.agentapp2.function.in_warehouse.adapter.UploadFailAdapter;
import com.prisalin.agentapp2.function.in_warehouse.net.CheckSpecialShipReq;
import com.prisalin.agentapp2.function.in_warehouse.net.CheckSpecialShipRes2;
import com.prisalin.agentapp2.function.in_warehouse.net.GetCustomerTypeReq;
import com.prisalin.agentapp2.function.in_warehouse.net.GetCustomerTypeRes;
import com.prisalin.agentapp2.function.in_warehouse.net.GetPhoneAndNameReq;
import com.prisalin.agentapp2.function.in_warehouse.net.GetPhoneAndNameRes;
import com.prisalin.agentapp2.function.in_warehouse.net.ToPieceScanReq;
import com.prisalin.agentapp2.function.in_warehouse.net.ToPieceScanRes;
import com.prisalin.agentapp2.function.in_warehouse.net.manager.ToPieceNetNewManager;
import com.prisalin.agentapp2.function.in_warehouse.utils.WarehouseUtils;
import com.prisalin.agentapp2.function.mine.activity.setting.PickCodeFormatActivity;
import com.prisalin.agentapp2.function.mine.net.SelectKdyByAgentNewRes;
import com.prisalin.agentapp2.function.mine.net.SelectKdyByAgentReq;
import com.prisalin.agentapp2.function.mine.net.manager.CourierManager;
import com.prisalin.agentapp2.function.offLineMode.activity.OfflineInWarehouseActivity;
import com.prisalin.agentapp2.function.sendsms.adapter.LetterSpinnerAdapter;
import com.prisalin.agentapp2.function.sendsms.net.GetCurrentTemplateReq;
import com.prisalin.agentapp2.function.sendsms.net.GetCurrentTemplateRes206;
import com.prisalin.agentapp2.function.sendsms.net.manager.SendSmsNewNetManager;
import com.prisalin.agentapp2.function.takeexpress.activity.PrinterSettingActivity;
import io.reactivex.rxjava3.core.Observable;
import com.prisalin.agentapp2.stock.common.util.CommonDialogUtils;
import com.prisalin.agentapp2.templatemodel.ui.SettingTemplateActivity;
import com.prisalin.agentapp2.tf;
import io.reactivex.rxjava3.core.ObservableEmitter;
import com.prisalin.agentapp2.uf;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.CheckHelper;
import com.prisalin.modulemarketbase.utils.CheckUtils;
import com.prisalin.modulemarketbase.utils.DateFormatUtils;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.LogUtils;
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
 * Scan results arrive through the inherited processScanResult callback, and every registered view
 * click is dispatched by onClick below.
 */
public class InWarehouseActivity extends BaseZBarHalfScanCurrentActivity implements View.OnClickListener {

    /**
     * Request code used when PickCodeFormatActivity is opened for a result; when it returns,
     * dealActivityResultData reloads userInfo.
     */
    private static final int SETTING_PICK_UP_CODE = 20; // 设置取件码格式
    /**
     * Request code for RecognizePhoneNewActivity2; its "phone" extra is copied into et_phone by
     * dealActivityResultData.
     */
    private static final int REQ_RECOGNIZE_PHONE = 10;

    /**
     * Request code for ExpressCompanyActivity; the returned "express" extra is a display name that
     * must match an entry of mCompanys.
     */
    private static final int EXPRESS = 0;
    public static final int SMS_MAX = 1500;

    private LinearLayout rl_msg_count;
    private TextView tv_msg_count;
    private TextView tv_express;

    private EditText et_phone;
    private EditText et_ship_no;
    private EditText et_name;

    private ImageView iv_video;
    private ImageView iv_camera;
    private ImageView iv_scan;
    private ImageView iv_clearphone;
    private ImageView iv_clearship;
    private ImageView iv_wait_for_send;

    private Button btn_entry;
    private Button btn_send_msg;
    private TextView tv_sms_template;
    private Button btn_clear;

    private UserInfo userInfo;
    /**
     * Gate for processScanResult: when false, incoming scans are dropped. A waybill scan sets it
     * false before the lookup chain starts, and the end paths of that chain set it back to true,
     * so a second parcel cannot start while the first is still being looked up.
     */
    private boolean isEnterByCamera = true;
    /**
     * Set by mayCustomerTask for codes 400 and 402, when the user must complete a masked phone.
     * The next time et_phone reaches 11 characters, the typed number replaces currentPhone and the
     * flag is cleared. The entry button also clears it.
     */
    private boolean isMayCustom = false;
    /**
     * Passed into getPhoneAndNameByHttp. It is true only for lookups started by a scan, and false
     * for lookups started by focus loss or by a company choice. The lookup callbacks read it back
     * from action.getData().isPlayVoice() to decide whether to play "entry_fail".
     */
    private boolean isPlayVoice = false;
    /**
     * True after the lookup filled in a usable phone. showEnsureDialog reads it to hide the
     * clear-phone icon when the user declines entry.
     */
    private boolean isGetPhone = false;
    private DeviceType deviceType = DeviceType.getType();
    /**
     * Number of entries queued locally in unified-send mode. onResume and the batch migration
     * reload it from waitForSendService, addWaitCount increments it and deleteWaitForSend zeroes
     * it. toWarehouse refuses new entries at 1500, promptUnSendMsg asks before leaving when it is
     * positive, and the send button refuses to run at 0.
     */
    private int waitForCount = 0;
    private WaitForSendService waitForSendService;
    /**
     * Text flag "true" or "false" taken from the lookup, with "false" when the response has none;
     * it is sent with every queued or posted entry.
     */
    private String fastArrive = "false";
    private String address;
    /**
     * Full phone from the lookup, kept apart from et_phone because the field may show a masked
     * form produced by hidePhone. toPieceScanByHttp uses it once and resets it to null, and
     * otherwise falls back to the typed text.
     */
    private String currentPhone;
    /**
     * Time of the last accepted scan in milliseconds, used by shipHasScan for its 700 ms debounce
     * window.
     */
    private long lastScanTime;
    /**
     * Internal company code taken from mExpress. mCompanys holds the display names at the same
     * indexes, so a display name found at index i gives mCompany = mExpress[i].
     */
    private String mCompany;
    private String[] mCompanys;
    private String[] mExpress;
    private String sound;
    private TextView et_pick_code;
    private ImageView iv_pick_code;
    private TextView tv_pick_code;
    private List<String> letterList = new ArrayList<>();
    private uf speechRecProxy;
    private TextView tv_letter;
    private SpinnerPopupWindow<String> mSpinnerPopWindow;
    private ImageView ship_scan_switch;
    /**
     * When true, the company is derived from the waybill through WarehouseUtils.checkCompany on
     * every scan or focus loss. The value is stored under "ship_scan_switch" (default true), and
     * switching it off clears the chosen company.
     */
    private boolean can_switch;
    private Map<String, String> companyMap;

    private ImageView iv_left;

    private LinearLayout cooperate_deliver;
    private View cooperate_deliver_line;
    private TextView deliver_text;
    /**
     * Every courier returned for this agent, loaded asynchronously in initData. It stays null
     * until that response arrives or when the request fails.
     */
    private List<SelectKdyByAgentNewRes.Response.DataBean> deliverList;
    /**
     * Couriers of deliverList whose company equals mCompany. playCompanySound rebuilds it, and
     * showBottomDialog appends a "无" entry to it.
     */
    private List<SelectKdyByAgentNewRes.Response.DataBean> currentDeliverList;
    // 代收资费中的快递员
    private SelectKdyByAgentNewRes.Response.DataBean currentDeliver = new SelectKdyByAgentNewRes.Response.DataBean();
    private CurrentDeliverService currentDeliverService;
    /**
     * toPieceScanByHttp returns without recording while this is false. It is true when
     * payFeeSwitch is 1. With payFeeSwitch 0 each new scan sets it false, so an automatic lookup
     * stops before recording until the entry button is pressed or, on non-Mobile devices, the same
     * waybill is scanned again.
     */
    private boolean isCanInWare;

    /**
     * Text flag sent with each entry. A successful phone lookup resets it to "false", and a
     * customer-type code of 401 sets it to "true".
     */
    private String isFirstUser = "false";

    /**
     * True while the no-network dialog is on screen, so repeated "noNetWork" events do not stack
     * dialogs. Only the negative button resets it; the switch button finishes the activity
     * instead.
     */
    private boolean noShowNetDialog;
    /**
     * Marks that the current mToPieceScanTask response belongs to the batch send, so
     * handlePieceSuccess skips handlePickCode once and resets the flag.
     */
    private boolean isUnifySend = false;
    /**
     * Recipient id from the waybill lookup, sent with each entry. getPhoneAndName clears it, so
     * phoneChangeListener queries the customer type only for a phone that was typed by hand.
     */
    private String ydUserId;


    private String mPrintPickCode = "";
    /**
     * Set to the waybill of each entry attempt in toPieceScanByHttp, together with clearing
     * mPrintPickCode.
     */
    private String mPrintShipId = "";
    /**
     * Set by the two buttons of showSelectPrintSetting: true when the user goes to the printer
     * settings, false when the user declines.
     */
    private boolean mPrintOldPickCodeFlag = false;
    private AgentDirectRecordsService agentDirectRecordsService;
    /**
     * Handover records for batchNumber, loaded only when the screen was opened with
     * "fromHandOver". toPieceScanByHttp checks membership here to mark an entry with the scan flag
     * 1.
     */
    private List<AgentDirectRecordsBeanModel> modelList;

    /**
     * Listens for the three Bluetooth actions registered in init and is unregistered in onDestroy.
     * When the adapter reports STATE_OFF, the shared printer connection is closed and the user is
     * told.
     */
    private final BroadcastReceiver mFindBlueToothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                device.getBondState();
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                setProgressBarIndeterminateVisibility(false);
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_OFF) {
                    PrinterManagerInstance.getInstance().closePrint();
                    UIUtils.showToastSafe(getString(R.string.bluetooth_is_close));
                }
            }
        }
    };

    /**
     * Returns true only when the device has a Bluetooth adapter and it is enabled;
     * showSelectPrintSetting uses the result to choose its message text.
     */
    private boolean checkBlueToothOpenState() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // 手机不支持蓝牙功能
        if (mBluetoothAdapter == null) {
            return false;
        }

        // 设备的蓝牙功能是否已打开
        if (mBluetoothAdapter.isEnabled()) {
            return true;
        }
        return false;
    }

    /**
     * 获取模板
     */
    private HttpTask mCurrentTemplateTask = new HttpTask<GetCurrentTemplateReq, GetCurrentTemplateRes206>(this) {

        @Override
        public void onTrueMsg(GetCurrentTemplateReq action, GetCurrentTemplateRes206 response) {
            // Requested on every onResume. Only a null body is handled here, with a toast; other
            // outcomes fall to HttpTask's default handling.
            GetCurrentTemplateRes206.Response body = response.getBody();

            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
            }
        }
    };
    /**
     * Last waybill accepted for entry. shipHasScan treats a scan equal to it as a repeat. On
     * non-Mobile devices with payFeeSwitch 0, scanning it again triggers the entry. Clearing the
     * waybill, wipeData and the LP rejection reset it to "".
     */
    private String lastScanShip;

    /**
     * Called by toWarehouse just before recording. In unified mode it returns true when mailNo is
     * already in the waiting list, which stops the same waybill from being queued twice; the
     * repeat sound and toast are played through playRepeatVoice.
     */
    private boolean judgeUnifyHasScan(String mailNo, boolean playAudio) {
        String smsMode = SPManager.getUser().smsMode;// 0:统一发送
        if (StringUtils.equals("0", smsMode) && waitForSendService.hasSendScan(mailNo)) {
            playRepeatVoice(playAudio);
            return true;
        }
        return false;
    }

    /**
     * 手机号码输入框的内容发生改变时调用
     */
    private TextWatcher mPhoneChangedListener = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the clear icon only while the phone field has text.
            int length = s.length();
            if (length <= 0) {
                iv_clearphone.setVisibility(View.INVISIBLE);
            } else {
                iv_clearphone.setVisibility(View.VISIBLE);
            }
            // With a full 11-character number and isMayCustom set, the typed phone overrides the
            // lookup phone, so toPieceScanByHttp sends the number the user completed.
            if (11 == length) { // 输入了11位手机号时，执行
                if (isMayCustom) {
                    currentPhone = et_phone.getText().toString().trim();
                    isMayCustom = false;
                }
                et_ship_no.getText().toString().trim();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 监听运单号，并检查是否是特殊用户
     */
    private TextWatcher mShipChangedListener = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the clear icon only while the waybill field has text.
            int length = s.length();
            if (length <= 0) {
                iv_clearship.setVisibility(View.INVISIBLE);
            } else {
                iv_clearship.setVisibility(View.VISIBLE);
            }
            // 检查单号是否以LP开头
            if (et_ship_no.getText().toString().length() >= 2 && CheckHelper.checkStartLP(et_ship_no.getText().toString())) {
                // Clearing the text runs this listener again with length 0, which hides the clear
                // icon. lastScanShip is reset so the rejected code does not count as a repeat
                // later.
                UIUtils.showToastSafe("单号格式不能以LP开头");
                et_ship_no.setText("");
                lastScanShip = "";
            }
            // Any edit of the waybill drops the phone and name that a previous lookup filled in,
            // so they cannot be sent with a different parcel.
            clearPhoneAName();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * The tag is Boolean true only on fields filled by the waybill lookup, so values typed by
     * hand, whose tag is null or false, stay. A lookup also makes et_phone non-focusable, so focus
     * is restored here as the phone is cleared.
     */
    private void clearPhoneAName() {
        // 清空自动获取的信息
        if (et_phone != null && et_phone.getTag() != null) {
            Boolean phoneTag = (Boolean) et_phone.getTag();
            if (phoneTag) { // 通过解析获得
                et_phone.setText("");
                et_phone.setTag(false);
                et_phone.setFocusableInTouchMode(true);
                et_phone.setFocusable(true);
            }

        }
        if (et_name != null && et_name.getTag() != null) {
            Boolean nameTag = (Boolean) et_name.getTag();
            if (nameTag) { // 通过解析获得
                et_name.setText("");
                et_name.setTag(false);
            }
        }
    }

    private View.OnFocusChangeListener phoneChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // When the phone field loses focus with text in it and no lookup id is set, the number
            // was typed by hand. Its customer type is then checked through mGetCustomerTaskPhone,
            // which only warns and never records the parcel.
            if (!hasFocus) {
                String mPhone = et_phone.getText().toString().trim();
                if (StringUtils.isEmpty(mPhone)) {
                    return;
                }
                if (StringUtils.isEmpty(ydUserId)) {
                    ToPieceNetNewManager.getCustomerType(mGetCustomerTaskPhone, mPhone, "");
                }
            }
        }
    };

    private View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Runs the same company choice and special checks as a scan, when the user leaves the
            // waybill field. isPlayVoice is false, so lookup failures stay silent. When can_switch
            // is off, an empty company reaches playCompanySound as empty, which plays the
            // select-company prompt.
            if (!hasFocus) {
                String mShipId = et_ship_no.getText().toString().trim();
                if (StringUtils.isEmpty(mShipId)) {
                    return;
                }
                isPlayVoice = false;
                // 选择快递公司
                String company;
                if (can_switch) {
                    company = WarehouseUtils.checkCompany(mShipId, can_switch, companyMap);
                    playCompanySound(company);
                } else {
                    if (StringUtils.isEmpty(mCompany)) {
                        playCompanySound(mCompany);
                    }
                }
                checkSpecialShip();
            }
        }

    };

    /**
     * Takes a display name, not a code, and finds its index in mCompanys. An empty or unknown name
     * plays "select_company" and clears the choice. A known name sets tv_express and mCompany,
     * picks the courier when payFeeSwitch is 0, and then plays the company's sound.
     */
    private void playCompanySound(String company) {
        if (StringUtils.isEmpty(company)) {
            playSoundOrVibrate("select_company");
            tv_express.setText("");
            mCompany = "";
            return;
        }
        List<String> mcompanyList = Arrays.asList(mCompanys);
        int index = mcompanyList.indexOf(company);
        if (index < 0) {
            playSoundOrVibrate("select_company");
            tv_express.setText("");
            mCompany = "";
            return;
        }

        // Clears looked-up phone and name before the company changes, so results from the earlier
        // company are not reused.
        clearPhoneAName();

        tv_express.setText(mCompanys[index]);
        mCompany = mExpress[index];

        // 代收点对接代收费资费：
        if (userInfo.payFeeSwitch == 0) {
            // 先获取当前公司可以选择的快递员
            if (currentDeliverList == null) {
                currentDeliverList = new ArrayList<>();
            }
            currentDeliverList.clear();
            if (deliverList != null) {
                for (SelectKdyByAgentNewRes.Response.DataBean bean : deliverList) {
                    if (StringUtils.equals(bean.getCompany(), mCompany)) {
                        currentDeliverList.add(bean);
                    }
                }
            }
            List<CurrentDeliverModel> list = currentDeliverService.hasSaveData(mCompany);
            if (ListUtils.isEmpty(list)) {  // 表中没有保存的记录
                if (currentDeliverList.size() == 0) {
                    deliver_text.setText("无");
                    currentDeliver = null;
                } else if (currentDeliverList.size() == 1) {
                    if (StringUtils.isEmpty(currentDeliverList.get(0).getUnitPrice())) {
                        deliver_text.setText(currentDeliverList.get(0).getCourierName());
                    } else {
                        String unitPrice = currentDeliverList.get(0).getUnitPrice() + "元/件";
                        String deliverName = currentDeliverList.get(0).getCourierName() + "    " + unitPrice;
                        deliver_text.setText(StringUtils.setTextColor(deliverName, "#ff0000", deliverName.length() - unitPrice.length(), unitPrice.length()));
                    }
                    currentDeliver = currentDeliverList.get(0);
                } else {
                    deliver_text.setHint("请选择快递员");
                    deliver_text.setText("");
                    currentDeliver = null;
                }
            } else {  // 表中有保存的记录
                // A saved choice is reused only if a courier with the same id is still offered for
                // this company. A saved "无" is always kept. A saved courier that has disappeared
                // is deleted from the table, and the user must choose again.
                CurrentDeliverModel result = list.get(0);
                long courierId = result.getCourierId();
                boolean isInList = false;   // 记录的快递员是否在可选快递员列表中
                if (!result.getCourierName().equals("无")) {
                    for (int i = 0; i < currentDeliverList.size(); i++) {
                        if (currentDeliverList.get(i).getCourierId() == courierId) {
                            isInList = true;
                            currentDeliver = currentDeliverList.get(i);
                            if (StringUtils.isEmpty(result.getUnitPrice())) {
                                deliver_text.setText(result.getCourierName());
                            } else {
                                String unitPrice = result.getUnitPrice() + "元/件";
                                String deliverName = result.getCourierName() + "    " + unitPrice;
                                deliver_text.setText(StringUtils.setTextColor(deliverName, "#ff0000", deliverName.length() - unitPrice.length(), unitPrice.length()));
                                break;
                            }
                        }
                    }
                } else {
                    isInList = true;
                }
                if (!isInList) {
                    // 从数据库中删除这一项
                    currentDeliverService.delete(result);
                    deliver_text.setHint("请选择快递员");
                    currentDeliver = null;
                }
            }
        }

        // Maps the company code to its sound key. "express_other" and any code not listed play no
        // company sound.
        switch (mCompany) {
            case "express_prisalin":
                playSoundOrVibrate("yd_company");
                break;
            case "express_shentong":
                playSoundOrVibrate("st_company");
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
                // 播放音频
                playSoundOrVibrate("qf_company");
                break;
            case "express_kuaijie":
                // 播放音频
                playSoundOrVibrate("kj_company");
                break;
            case "express_guotong":
                playSoundOrVibrate("gt_company");
                break;
            case "express_debang":
                playSoundOrVibrate("db_company");
                break;
            case "express_anneng":
                // 播放音频
                playSoundOrVibrate("an_company");
                break;
            case "express_suer":
                playSoundOrVibrate("se_company");
                break;
            case "express_eyoubao":
                // 播放音频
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
            case "express_other":

                break;
            default:
                break;
        }
    }

    private void goToScanAndProcessActivity() {
        startActivity(new Intent(this, ScanAndProcessActivity.class));
    }

    /**
     * The focus listener is removed first, so focus moving during the lookup (for example onto the
     * phone field) does not start a second check; the end paths of the lookup put it back. Without
     * a company, scans are unblocked and nothing is requested. Zhongtong follows ztSpecialSwitch.
     * Debang and Shentong share the "is_db_check" preference, which defaults to true. Other
     * companies go straight to the phone lookup.
     */
    private void checkSpecialShip() {
        et_ship_no.setOnFocusChangeListener(null);
        String mShipId = et_ship_no.getText().toString().trim();
        if (StringUtils.isEmpty(mShipId)) {
            et_ship_no.setOnFocusChangeListener(mFocusChangeListener);
            return;
        }
        if (StringUtils.isEmpty(mCompany)) {
            isEnterByCamera = true;
            et_ship_no.setOnFocusChangeListener(mFocusChangeListener);
            return;
        }
        // 如果是韵达先判断是否是特殊用户
        if (mCompany.equals("express_prisalin")) {
            // Prisalin with distributeSetting 0 uses the first special-shipment check, which may go
            // on to the second. Otherwise the second check runs only when specialSetting is 0.
            if (userInfo.distributeSetting == 0) {
                ToPieceNetNewManager.checkSpecialShip(mCheckSpecialShipTask, mShipId, mCompany);
            } else {
                if (userInfo.specialSetting == 0) { // 判断特殊用户的开关
                    ToPieceNetNewManager.checkSpecialShipSecond(mCheckSpecialShipTaskSecond, mShipId, mCompany);
                } else {
                    getPhoneAndName();
                }
            }
        } else if (mCompany.equals("express_zhongtong")) {
            if (userInfo.ztSpecialSwitch == 0) {
                ToPieceNetNewManager.checkSpecialShipSecond(mCheckSpecialShipTaskSecond, mShipId, mCompany);
            } else {
                getPhoneAndName();
            }
        } else if (mCompany.equals("express_debang")) {
            boolean isDBCheck = SpUtils.getInstance().getBoolean("is_db_check", true);
            if (isDBCheck) {
                ToPieceNetNewManager.checkSpecialShipSecond(mCheckSpecialShipTaskSecond, mShipId, mCompany);
            } else {
                getPhoneAndName();
            }
        } else if (mCompany.equals("express_shentong")) {
            boolean isDBCheck = SpUtils.getInstance().getBoolean("is_db_check", true);
            if (isDBCheck) {
                ToPieceNetNewManager.checkSpecialShipSecond(mCheckSpecialShipTaskSecond, mShipId, mCompany);
            } else {
                getPhoneAndName();
            }
        } else {
            getPhoneAndName();
        }
    }

    private HttpTask mCheckSpecialShipTask = new HttpTask<CheckSpecialShipReq, CheckSpecialShipRes2>(this) {

        @Override
        public void onErrorMsg(CheckSpecialShipReq action) {
            super.onErrorMsg(action);
            getPhoneAndName();
        }

        @Override
        public void onFalseMsg(CheckSpecialShipReq action, CheckSpecialShipRes2 response) {
            super.onFalseMsg(action, response);
            getPhoneAndName();
        }

        @Override
        public void onTrueMsg(CheckSpecialShipReq action, CheckSpecialShipRes2 response) {
            CheckSpecialShipRes2.Response body = response.getBody();
            if (null == body) {
                UIUtils.showToastSafe("暂无数据");
                getPhoneAndName();
                return;
            }
            // Code 24 blocks the parcel with dialog tag 0 and the "no_scan" sound. Code 22 uses
            // tag 1, and codes 23 and 25 to 29 use tag 2; both tags continue to the lookup only if
            // the user chooses to go on. Any other code passes to the second check when
            // specialSetting is 0, or else to the lookup.
            int code = body.getCode();
            if (code == 24) {
                playSoundOrVibrate("no_scan", 1);
                showEnsureDialog(0, body.getMessage());
            } else if (code == 22) {
                showEnsureDialog(1, body.getMessage());
            } else if (code == 23) {
                showEnsureDialog(2, body.getMessage());
            } else if (code == 25) {
                showEnsureDialog(2, body.getMessage());
            } else if (code == 26) {
                showEnsureDialog(2, body.getMessage());
            } else if (code == 27) {
                showEnsureDialog(2, body.getMessage());
            } else if (code == 28) {
                showEnsureDialog(2, body.getMessage());
            } else if (code == 29) {
                showEnsureDialog(2, body.getMessage());
            } else {
                if (userInfo.specialSetting == 0) {
                    ToPieceNetNewManager.checkSpecialShipSecond(mCheckSpecialShipTaskSecond, et_ship_no.getText().toString().trim(), mCompany);
                } else {
                    getPhoneAndName();
                }
            }
        }
    };

    private HttpTask mCheckSpecialShipTaskSecond = new HttpTask<CheckSpecialShipReq, CheckSpecialShipRes2>(this) {

        @Override
        public void onErrorMsg(CheckSpecialShipReq action) {
            super.onErrorMsg(action);
            getPhoneAndName();
        }

        @Override
        public void onFalseMsg(CheckSpecialShipReq action, CheckSpecialShipRes2 response) {
            super.onFalseMsg(action, response);
            getPhoneAndName();
        }

        @Override
        public void onTrueMsg(CheckSpecialShipReq action, CheckSpecialShipRes2 response) {
            // Whatever the outcome (error, rejection, null body or any code), the chain continues
            // to getPhoneAndName; a null body also shows a toast.
            CheckSpecialShipRes2.Response body = response.getBody();
            if (null == body) {
                UIUtils.showToastSafe("暂无数据");
                getPhoneAndName();
                return;
            }
            int code = body.getCode();// 0 不是特殊用户
            if (code == 0) {
                getPhoneAndName();
            } else {  // 是特殊用户
                getPhoneAndName();
            }
        }
    };

    /**
     * Batch number from the intent. When it is set, initData moves the batch's records into the
     * waiting list, and entries made from the handover or scan page carry it.
     */
    String batchNumber;
    String fromHandOver; // 交接页面跳转过来的标记
    String fromScan; // 扫描页面跳转过来的标记

    /**
     * Loads settings and support services once the views exist: courier list, waiting-list
     * service, company arrays, speech helper, letter popup and handover records. When a batch
     * number is given, the handover rows are copied into the waiting list on a background thread.
     */
    @SuppressLint("CheckResult")
    private void initData() {
        userInfo = SPManager.getUser();
        // payFeeSwitch 为 1 时隐藏合作快递员，否则获取可选的快递员
        if (userInfo.payFeeSwitch == 1) {
            // With the courier feature off, automatic lookups may record entries directly, and the
            // courier row is hidden.
            isCanInWare = true;
            cooperate_deliver_line.setVisibility(View.GONE);
            cooperate_deliver.setVisibility(View.GONE);
        } else {
            isCanInWare = false;
            currentDeliverService = new CurrentDeliverService();// 先初始化快递员数据库
            // 调用选择快递员接口,将可选的快递员放到列表中
            CourierManager.getKdyByAgent(new HttpTask<SelectKdyByAgentReq, SelectKdyByAgentNewRes>(this) {
                @Override
                public void onErrorMsg(SelectKdyByAgentReq action) {
                    super.onErrorMsg(action);
                }

                @Override
                public void onFalseMsg(SelectKdyByAgentReq action, SelectKdyByAgentNewRes response) {
                    super.onFalseMsg(action, response);
                }

                @Override
                public void onTrueMsg(SelectKdyByAgentReq action, SelectKdyByAgentNewRes response) {
                    SelectKdyByAgentNewRes.Response body = response.getBody();
                    if (null == body) {
                        UIUtils.showToastSafe("暂无数据");
                        return;
                    }
                    if (!body.isResult()) {
                        String message = body.getMessage();
                        message = StringUtils.isEmpty(message) ? "接口异常" : message;
                        UIUtils.showToastSafe(message);
                        return;
                    }
                    // Stored for later filtering by playCompanySound. A company chosen before this
                    // response arrives shows no courier.
                    deliverList = body.getData();
                }
            });
        }

        waitForSendService = new WaitForSendService();

        mCompanys = getResources().getStringArray(R.array.company);
        mExpress = getResources().getStringArray(R.array.express);
        // Removes the stored PIECE_CODE value each time the screen is set up.
        SPManager.getPublicSP().removeByKey(SpUtils.id.PIECE_CODE);
        // 判断是否显示取件码
        showPickCode();

        speechRecProxy = new uf(mContext, true);

        initSpinnerPop();

        fromHandOver = getIntent().getStringExtra("fromHandOver");
        batchNumber = getIntent().getStringExtra("batchNumber");

        // Handover records are loaded only when the screen came from the handover page; modelList
        // stays null otherwise, and no entry gets the scan flag 1.
        if (!StringUtils.isEmpty(fromHandOver)) {
            // 进行数据库的初始化操作
            agentDirectRecordsService = new AgentDirectRecordsService();
            // 根据批次号查询记录
            modelList = agentDirectRecordsService.getAllByPhone(batchNumber);
        }

        fromScan = getIntent().getStringExtra("fromScan");

        // 进行批次的状态流转
        if (!StringUtils.isEmpty(batchNumber)) {

            // Runs on the io scheduler and delivers its single emission on the main thread.
            // Records of the batch in states 1 and 3 are gathered. Each one not yet marked as
            // entered is set to hasInWare 1 and copied field by field into a WaitForModel. All
            // gathered rows are then written back, and the new models are added to the waiting
            // list in one call.
            Observable.create(new ObservableOnSubscribe<Object>() {
                @SuppressLint("CheckResult")
                @Override
                public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                    agentDirectRecordsService = new AgentDirectRecordsService();
                    List<AgentDirectRecordsBeanModel> updatelists = new ArrayList<>();
                    // 1 和 3状态下的
                    updatelists.addAll(agentDirectRecordsService.getAllByState(batchNumber, 1));

                    updatelists.addAll(agentDirectRecordsService.getAllByState(batchNumber, 3));
                    // 创建集合
                    List<WaitForModel> waitForLists = new ArrayList<>();

                    for (AgentDirectRecordsBeanModel directRecordsBeanModel : updatelists) {

                        // 已入库的跳过
                        if (directRecordsBeanModel.getHasInWare() == 1) {
                            continue;
                        }
                        // 标记为已入库，并加入待发送列表
                        WaitForModel waitForModel = new WaitForModel();
                        directRecordsBeanModel.setHasInWare(1);

                        waitForModel.setAgentPhone(directRecordsBeanModel.getAgentPhone());
                        waitForModel.setAgentId(directRecordsBeanModel.getAgentId());
                        waitForModel.setUserId(directRecordsBeanModel.getUserId());
                        waitForModel.setShipmentId(directRecordsBeanModel.getShipmentId());
                        waitForModel.setCompany(directRecordsBeanModel.getCompany());
                        waitForModel.setPhone(directRecordsBeanModel.getPhone());
                        waitForModel.setName(directRecordsBeanModel.getName());
                        waitForModel.setZsScanFlag(directRecordsBeanModel.getZsScanFlag());
                        waitForModel.setBatchNumber(directRecordsBeanModel.getBatchNo());
                        waitForModel.setZsScanTime(directRecordsBeanModel.getZsScanTime());
                        waitForModel.setPickUpCode(directRecordsBeanModel.getPickUpCode());
                        waitForModel.setCreateTime(directRecordsBeanModel.getCreateTime());
                        waitForModel.setIsFirstUser(directRecordsBeanModel.getIsFirstUser());
                        waitForModel.setIsUpDoorUser(directRecordsBeanModel.getIsUpDoorUser());
                        waitForModel.setIsToLogisticsRecord(directRecordsBeanModel.getIsToLogisticsRecord());
                        waitForModel.setFastArrive(directRecordsBeanModel.getFastArrive());
                        waitForModel.setAddress(directRecordsBeanModel.getAddress());
                        waitForModel.setSmsTemplateId(directRecordsBeanModel.getSmsTemplateId());
                        waitForModel.setYdUserId(directRecordsBeanModel.getYdUserId());

                        waitForLists.add(waitForModel);

                    }

                    // 进行状态的更新 和表的数据批量的添加

                    agentDirectRecordsService.updateBatch(updatelists);
                    waitForSendService.addWaitForList(waitForLists);

                    emitter.onNext("");


                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    // Only unified mode shows the counter here, reloaded from the database after
                    // the batch rows were added.
                    String smsMode = userInfo.smsMode;// 0:统一发送
                    if (StringUtils.equals("0", smsMode)) {
                        waitForCount = waitForSendService.getWaitForCount();
                        tv_msg_count.setText(getResources().getString(R.string.send_msg_count) + waitForCount);
                        rl_msg_count.setVisibility(View.VISIBLE);
                    }

                }
            });

        }

    }


    /**
     * 初始化下拉列表
     */
    private void initSpinnerPop() {
        // Fills the letter popup from R.array.pick_up_code_letter; with an empty array, letterList
        // stays the initial empty list. A choice is written into tv_letter, and closing the popup
        // turns the arrow icon back down, after onClick turned it up.
        String[] letterArray = getResources().getStringArray(R.array.pick_up_code_letter);
        if (letterArray.length > 0) {
            MyBaseAdapter<String> adapter = new LetterSpinnerAdapter(this);
            letterList = Arrays.asList(letterArray);
            adapter.setData(letterList);
        }
        mSpinnerPopWindow = new SpinnerPopupWindow<>(this, letterList);
        TextViewUtils.setTextDrawable(InWarehouseActivity.this, tv_letter, R.drawable.arrow_down_gray);
        mSpinnerPopWindow.setOnItemSelectListener(new SpinnerPopupWindow.OnItemSelectListener() {// 把选中的文字显示出来
            @Override
            public void onItemSelected(String res, int index) {
                tv_letter.setText(TextUtils.isEmpty(res) ? "" : res);
            }
        });
        mSpinnerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                TextViewUtils.setTextDrawable(InWarehouseActivity.this, tv_letter, R.drawable.arrow_down_gray);
            }
        });
    }


    private void showPickCode() {
    }

    private HttpTask mGetPhoneAndNameByShipIdTask = new HttpTask<GetPhoneAndNameReq, GetPhoneAndNameRes>(this) {

        @Override
        public void onErrorMsg(GetPhoneAndNameReq action) {
            // Each failure path undoes the lookup state: scans are unblocked, the voice flag is
            // reset and the focus listener is restored. "entry_fail" plays only when the request
            // was started by a scan.
            isEnterByCamera = true;
            isPlayVoice = false;
            et_ship_no.setOnFocusChangeListener(mFocusChangeListener);
            super.onErrorMsg(action);
            if (action.getData().isPlayVoice()) {
                playSoundOrVibrate("entry_fail");
            }
        }

        @Override
        public void onFalseMsg(GetPhoneAndNameReq action, GetPhoneAndNameRes response) {
            super.onFalseMsg(action, response);
            isEnterByCamera = true;
            isPlayVoice = false;
            currentPhone = null;
            address = "";
            et_ship_no.setOnFocusChangeListener(mFocusChangeListener);
            if (action.getData().isPlayVoice()) {
                playSoundOrVibrate("entry_fail");
            }
        }

        @Override
        public void onTrueMsg(GetPhoneAndNameReq action, GetPhoneAndNameRes response) {
            GetPhoneAndNameRes.Response body = response.getBody();
            isPlayVoice = false;

            if (null == body) {
                UIUtils.showToastSafe("暂无数据");
                if (action.getData().isPlayVoice()) {
                    playSoundOrVibrate("entry_fail");
                }
                currentPhone = null;
                address = "";
                et_ship_no.setOnFocusChangeListener(mFocusChangeListener);
                isEnterByCamera = true;
                isGetPhone = false;
                return;
            }

            if (!body.isResult()) {
                currentPhone = null;
                address = "";

                // Code 101 plays the repeat sound even for lookups not started by a scan; other
                // failure codes play "entry_fail" only for scan-started lookups.
                if (body.getCode() == 101) {//如果报101表示重复的单号
                    playSoundOrVibrate("scan_repeat");
                } else {
                    if (action.getData().isPlayVoice()) {
                        playSoundOrVibrate("entry_fail");
                    }
                }
                String message = body.getMessage();
                message = StringUtils.isEmpty(message) ? "接口异常" : message;
                UIUtils.showToastSafe(message);
                et_ship_no.setOnFocusChangeListener(mFocusChangeListener);
                isEnterByCamera = true;
                isGetPhone = false;
                return;
            }
            GetPhoneAndNameRes.Response.DataBean resultObject = body.getData();
            if (resultObject == null) {
                UIUtils.showToastSafe("未查到手机号");
                currentPhone = null;
                address = "";

                if (action.getData().isPlayVoice()) {
                    playSoundOrVibrate("entry_fail");
                }
                et_ship_no.setOnFocusChangeListener(mFocusChangeListener);
                isEnterByCamera = true;
                isGetPhone = false;
                return;
            }
            // Successful lookup: the recipient id and arrival flag are kept for the entry. A name
            // that is found is tagged true, so clearPhoneAName can remove it later.
            ydUserId = resultObject.getYdUserId();
            fastArrive = StringUtils.isEmpty(resultObject.getFastArrive()) ? "false" : resultObject.getFastArrive();

            if (!StringUtils.isEmpty(resultObject.getName())) {
                et_name.setText(resultObject.getName());
                et_name.setTag(true);
            }

            // 准备地址数据
            address = StringUtils.isEmpty(resultObject.getAddress()) ? "" : resultObject.getAddress();

            String mPhone = StringUtils.isEmpty(resultObject.getPhone()) ? "" : resultObject.getPhone().trim();
            // Plain and encrypted mobiles are both accepted. A number ending in "000000" or made
            // of eleven asterisks is rejected as unusable: "error_phone" plays and the phone field
            // is handed back to the user.
            if (CheckUtils.checkMobile(mPhone, false) || CheckUtils.checkEncryptMobile(mPhone, false)) {
                if (mPhone.endsWith("000000") || StringUtils.equals("***********", mPhone)) {
                    currentPhone = null;
                    if (action.getData().isPlayVoice()) {
                        playSoundOrVibrate("error_phone");
                    }
                    setCanClick();
                    isEnterByCamera = true;
                    isGetPhone = false;
                    et_ship_no.setOnFocusChangeListener(mFocusChangeListener);
                    return;
                }
                // The looked-up phone is locked: it is tagged true and made non-focusable, so
                // voice input and manual editing do not overwrite it, and it is kept whole in
                // currentPhone.
                currentPhone = mPhone;
                et_phone.setTag(true);
                et_phone.setFocusable(false);
                et_phone.setFocusableInTouchMode(false);
                isFirstUser = "false";

                // A full number is shown masked, and its customer type decides the entry through
                // mGetCustomerTask. An already masked number is shown as it is; with
                // doorReminderSetting "0" it goes through mayCustomerTask, and otherwise it is
                // recorded at once.
                if (!mPhone.contains("*")) {
                    et_phone.setText(StringUtils.hidePhone(mPhone));
                    ToPieceNetNewManager.getCustomerType(mGetCustomerTask, mPhone, ydUserId);
                } else {
                    et_phone.setText(mPhone);
                    String doorReminderSetting = SPManager.getUser().doorReminderSetting;// 1：不需要预提醒用户和上门特殊用户弹框，其它非直连用户还是有的
                    if (StringUtils.equals(doorReminderSetting, "0")) {
                        ToPieceNetNewManager.getCustomerType(mayCustomerTask, mPhone, ydUserId);
                    } else {
                        toWarehouse();
                        isEnterByCamera = true;
                    }
                }
                isGetPhone = true;
            } else {
                // No usable phone came back: the field is cleared and focused, and the user is
                // asked to type the number.
                et_phone.setText("");
                setCanClick();
                UIUtils.showToastSafe("请输入手机号");
                playSoundOrVibrate("mobile_not_null", 1);
                isEnterByCamera = true;
                isGetPhone = false;
            }
            et_ship_no.setOnFocusChangeListener(mFocusChangeListener);
        }
    };

    /**
     * Hands the phone field back to the user. The tag becomes false and currentPhone is reset, so
     * toPieceScanByHttp reads whatever is typed next.
     */
    private void setCanClick() {
        et_phone.setTag(false);
        et_phone.setFocusableInTouchMode(true);
        et_phone.setFocusable(true);
        et_phone.requestFocus();
        currentPhone = null;
    }

    private HttpTask mGetCustomerTaskPhone = new HttpTask<GetCustomerTypeReq, GetCustomerTypeRes>(this) {

        @Override
        public void onErrorMsg(GetCustomerTypeReq action) {
            super.onErrorMsg(action);
        }

        @Override
        public void onFalseMsg(GetCustomerTypeReq action, GetCustomerTypeRes response) {
            super.onFalseMsg(action, response);
        }

        @Override
        public void onTrueMsg(GetCustomerTypeReq action, GetCustomerTypeRes response) {
            // Warning-only classification for a phone typed by hand. Code 400 opens dialog tag 3,
            // code 401 marks the next entry as a first-time user, and code 402 only plays a sound.
            // Success does nothing.
            GetCustomerTypeRes.Response body = response.getBody();
            if (null == body) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }

            if (!body.isResult()) {
                int code = body.getCode();
                if (code == 400) { // 400 是特殊用户
                    playSoundOrVibrate("special_user", 1);
                    showEnsureDialog(3, body.getMessage());
                } else if (code == 401) { // 401 是首次用户
                    isFirstUser = "true";
                    playSoundOrVibrate("first_user", 1);
                } else if (code == 402) {// 402 是疑似特殊用户
                    playSoundOrVibrate("may_special", 1);
                }
            }
        }
    };


    private HttpTask mGetCustomerTask = new HttpTask<GetCustomerTypeReq, GetCustomerTypeRes>(this) {

        @Override
        public void onErrorMsg(GetCustomerTypeReq action) {
            super.onErrorMsg(action);
            isEnterByCamera = true;
        }

        @Override
        public void onFalseMsg(GetCustomerTypeReq action, GetCustomerTypeRes response) {
            super.onFalseMsg(action, response);
            isEnterByCamera = true;
        }

        @Override
        public void onTrueMsg(GetCustomerTypeReq action, GetCustomerTypeRes response) {
            // Decides entry after a looked-up full phone. Success records at once. Code 400 asks
            // through dialog tag 3. Code 401 records with isFirstUser "true". Code 402 only plays
            // the suspected-special sound and leaves the parcel unrecorded. Every non-success path
            // also shows the server message.
            GetCustomerTypeRes.Response body = response.getBody();
            if (null == body) {
                UIUtils.showToastSafe("暂无数据");
                isEnterByCamera = true;
                return;
            }

            if (!body.isResult()) {
                int code = body.getCode();
                String message;
                if (code == 400) { // 400 是特殊用户
                    playSoundOrVibrate("special_user", 1);
                    showEnsureDialog(3, body.getMessage());
                } else if (code == 401) { // 401 是首次用户
                    isFirstUser = "true";
                    playSoundOrVibrate("first_user", 1);
                    iv_clearphone.setVisibility(View.INVISIBLE);
                    toWarehouse("true");
                } else if (code == 402) {// 402 是疑似特殊用户
                    playSoundOrVibrate("may_special", 1);
                }
                message = body.getMessage();
                message = StringUtils.isEmpty(message) ? "接口异常" : message;
                UIUtils.showToastSafe(message);
                isEnterByCamera = true;
                return;
            }
            toWarehouse();
            isEnterByCamera = true;
        }
    };

    private HttpTask mayCustomerTask = new HttpTask<GetCustomerTypeReq, GetCustomerTypeRes>(this) {

        @Override
        public void onErrorMsg(GetCustomerTypeReq action) {
            super.onErrorMsg(action);
            isEnterByCamera = true;
        }

        @Override
        public void onFalseMsg(GetCustomerTypeReq action, GetCustomerTypeRes response) {
            super.onFalseMsg(action, response);
            isEnterByCamera = true;
        }

        @Override
        public void onTrueMsg(GetCustomerTypeReq action, GetCustomerTypeRes response) {
            // Used for masked phones. Codes 400 and 402 move focus to the phone field and place
            // the cursor at the end, so the user can complete the number. The waybill focus
            // listener is removed during that focus move and then restored, so leaving the waybill
            // field does not start a new lookup.
            GetCustomerTypeRes.Response body = response.getBody();
            if (null == body) {
                UIUtils.showToastSafe("暂无数据");
                isEnterByCamera = true;
                return;
            }

            if (!body.isResult()) {
                int code = body.getCode();
                String message;
                if (code == 400) { // 400 是特殊用户
                    isMayCustom = true;
                    et_ship_no.setOnFocusChangeListener(null);
                    et_phone.setFocusableInTouchMode(true);
                    et_phone.setFocusable(true);
                    et_phone.requestFocus();
                    et_phone.setSelection(et_phone.getText().length());
                    et_ship_no.setOnFocusChangeListener(mFocusChangeListener);
                    // A message asking the user to complete and confirm the phone is played as a
                    // suspected-special case; other code-400 messages play the special-user sound.
                    if (body.getMessage() != null && body.getMessage().contains("请补全确认")) {
                        playSoundOrVibrate("may_special", 1);
                    } else {
                        playSoundOrVibrate("special_user", 1);
                    }

                    showEnsureDialog(3, body.getMessage());
                } else if (code == 401) { // 401 是首次用户
                    isFirstUser = "true";
                    playSoundOrVibrate("first_user", 1);
                    iv_clearphone.setVisibility(View.INVISIBLE);
                    toWarehouse("true");
                } else if (code == 402) {// 402 是疑似特殊用户
                    isMayCustom = true;
                    et_ship_no.setOnFocusChangeListener(null);
                    et_phone.setFocusableInTouchMode(true);
                    et_phone.setFocusable(true);
                    et_phone.requestFocus();
                    et_phone.setSelection(et_phone.getText().length());
                    et_ship_no.setOnFocusChangeListener(mFocusChangeListener);
                    playSoundOrVibrate("may_special", 1);
                } else {
                    toWarehouse();
                }
                message = body.getMessage();
                message = StringUtils.isEmpty(message) ? "接口异常" : message;
                UIUtils.showToastSafe(message);
                isEnterByCamera = true;
                return;
            }
            toWarehouse();
            isEnterByCamera = true;
        }
    };

    /**
     * Prepares for the next parcel. Clearing the waybill also runs mShipChangedListener, which
     * drops looked-up phone and name tags. The pick code is cleared only when pickMode is "2".
     * Focus returns to the waybill field.
     */
    private void wipeData() {
        lastScanShip = "";
        et_ship_no.setText("");
        et_phone.setText("");

        et_phone.setFocusableInTouchMode(true);
        et_phone.setFocusable(true);

        et_name.setText("");

        String pickMode = SPManager.getUser().pickMode;
        if (StringUtils.equals(pickMode, "2")) {
            et_pick_code.setText("");
        }
        et_ship_no.requestFocus();
    }

    /**
     * Pads month and day to two digits: March 5 with separator "-" gives "03-05".
     */
    private String getCurrentMonthAndDay(String separator) {
        String month = DateFormatUtils.getCurrentMonth() < 10 ? "0" + DateFormatUtils.getCurrentMonth()
                : String.valueOf(DateFormatUtils.getCurrentMonth());
        String day = DateFormatUtils.getCurrentDate() < 10 ? "0" + DateFormatUtils.getCurrentDate()
                : String.valueOf(DateFormatUtils.getCurrentDate());
        return month + separator + day;
    }

    /**
     * Views are bound and listeners attached before initData runs, because initData and its
     * callbacks touch cooperate_deliver, tv_letter and tv_msg_count. The can_switch icon is set
     * after that from the stored preference.
     */
    @Override
    protected void initView() {
        super.initView();
        companyMap = WarehouseUtils.getCompanyMap(this);

        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);


        et_ship_no = (EditText) findViewById(R.id.et_ship_no);
        iv_scan = (ImageView) findViewById(R.id.iv_scan);
        tv_express = (TextView) findViewById(R.id.tv_express);
        deliver_text = (TextView) findViewById(R.id.deliver_text);
        et_phone = (EditText) findViewById(R.id.et_phone);
        iv_video = (ImageView) findViewById(R.id.iv_video);
        iv_camera = (ImageView) findViewById(R.id.iv_camera);
        iv_clearphone = (ImageView) findViewById(R.id.iv_clearphone);
        iv_clearship = (ImageView) findViewById(R.id.iv_clearship);
        et_name = (EditText) findViewById(R.id.et_name);
        btn_entry = (Button) findViewById(R.id.btn_template_submit);// 入库
        rl_msg_count = (LinearLayout) findViewById(R.id.rl_msg_count);
        tv_msg_count = (TextView) findViewById(R.id.tv_msg_count);

        cooperate_deliver = (LinearLayout) findViewById(R.id.cooperate_deliver);
        cooperate_deliver_line = (View) findViewById(R.id.cooperate_deliver_line);

        btn_send_msg = (Button) findViewById(R.id.btn_send_msg);// 发短信
        btn_clear = (Button) findViewById(R.id.btn_template_delete);// 清空全部输入
        tv_sms_template = (TextView) findViewById(R.id.tv_sms_template);// 管理短信模板
        tv_pick_code = (TextView) findViewById(R.id.tv_pick_code);// 取件码
        tv_letter = (TextView) findViewById(R.id.tv_letter);
        et_pick_code = (EditText) findViewById(R.id.tv_pick_code_number);
        iv_pick_code = (ImageView) findViewById(R.id.iv_pick_code);// 取件设置
        iv_wait_for_send = (ImageView) findViewById(R.id.iv_wait_for_send);
        ship_scan_switch = (ImageView) findViewById(R.id.ship_scan_switch);

        tv_express.setOnClickListener(this);
        deliver_text.setOnClickListener(this);
        iv_scan.setOnClickListener(this);
        iv_video.setOnClickListener(this);
        iv_camera.setOnClickListener(this);
        btn_entry.setOnClickListener(this);
        btn_send_msg.setOnClickListener(this);
        tv_sms_template.setOnClickListener(this);
        iv_pick_code.setOnClickListener(this);
        iv_wait_for_send.setOnClickListener(this);// 待发短信
        ship_scan_switch.setOnClickListener(this);
        btn_clear.setOnClickListener(this);
        tv_letter.setOnClickListener(this);
        iv_clearphone.setOnClickListener(this);
        iv_clearship.setOnClickListener(this);

        et_phone.addTextChangedListener(mPhoneChangedListener);
        et_ship_no.addTextChangedListener(mShipChangedListener);

        et_ship_no.setOnFocusChangeListener(mFocusChangeListener);

        // On devices whose model is "simphone", the waybill field becomes plain text input with a
        // Done action.
        if (Build.MODEL.equals("simphone")) {
            et_ship_no.setImeOptions(EditorInfo.IME_ACTION_DONE);
            et_ship_no.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        et_phone.setOnFocusChangeListener(phoneChangeListener);

        initData();

        can_switch = SpUtils.getInstance().getBoolean("ship_scan_switch", true); // 默认是打开
        ship_scan_switch.setImageDrawable(can_switch ? drawableOn : drawableOff);

        // 无网络时提示用户切换为离线入库
        if (!NetWorkUtil.isNetworkConnected(this)) {
            noNetDialogTip();
        }
    }

    private void noNetDialogTip() {
        if (noShowNetDialog) {
            return;
        }

        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle(getString(R.string.print_tip));
        SpannableString ss = new SpannableString("检测到当前网络状况不佳，是否切换为本地入库");
        // Only the last four characters of the message are coloured blue.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#2156F1")), ss.length() - 4, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.setMessage(ss);
        // Switching opens OfflineInWarehouseActivity and finishes this screen, so noShowNetDialog
        // does not need resetting.
        dialog.setPositiveButton("立即切换", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, InWarehouseActivity.class);
                startActivity(new Intent(InWarehouseActivity.this, OfflineInWarehouseActivity.class));
                dialog.dismiss();

                finish();
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.setNegativeButton(getString(R.string.color_image_no), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, InWarehouseActivity.class);
                dialog.dismiss();
                noShowNetDialog = false;
                MethodInfo.onClickEventEnd();
            }
        });
        noShowNetDialog = true;
        dialog.show();
    }

    @Override
    protected void init() {
        super.init();
        // Sets the layout before the base class binds views. EventBus and the Bluetooth receiver
        // registered here are both released in onDestroy.
        setResultContentView(R.layout.activity_go_to_warehouse);
        EventBus.getDefault().register(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mFindBlueToothReceiver, filter);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBar(R.layout.common_top_bar);
        setTopLeftImage(R.drawable.common_leftarrowbutton);
        setLeftAndRightTitle(getResources().getString(R.string.go_to_warehouse));
        setTopRightText2("交接");
        setTopRightImage(R.drawable.ruku_saomajiaojiebutton);// 扫码交接
        // The image and the text in the top bar both open ScanAndProcessActivity.
        mTopRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, InWarehouseActivity.class);
                goToScanAndProcessActivity();
                MethodInfo.onClickEventEnd();
            }
        });

        mTopRightText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, InWarehouseActivity.class);
                goToScanAndProcessActivity();
                MethodInfo.onClickEventEnd();
            }
        });
    }

    @Override
    protected void processScanResult(String resultStr, byte[] rawBytes) {
        super.processScanResult(resultStr, rawBytes);
        // On a Mobile device with scanMode "1", the camera is switched back on after each result.
        if (deviceType == DeviceType.Mobile && StringUtils.equals("1", SPManager.getUser().scanMode)) {
            switchOnCamera();
        }
        setProcessing(false);

        if (!isEnterByCamera) {
            return;
        }

        if (TextUtils.isEmpty(resultStr)) {
            playSoundOrVibrate("SCAN_FAIL");
            return;
        }

        // Six or more characters are treated as a waybill, and anything shorter as a shelf code.
        if (resultStr.length() >= 6) { // 运单号
            if (userInfo.payFeeSwitch == 0) {
                if (deviceType != DeviceType.Mobile) {
                    // 与上一次扫描的单号相同时直接入库
                    if (resultStr.equals(lastScanShip)) {
                        isCanInWare = true;
                        toWarehouse();
                        return;
                    }
                }
                isCanInWare = false;
            }

            // 解决分批扫描
            if (shipHasScan(resultStr, true)) {
                return;
            }
            if (CheckHelper.checkStartLP(resultStr)) {
                playSoundOrVibrate("SCAN_FAIL");
                UIUtils.showToastSafe("单号格式不能以LP开头");
                return;
            }
            // Set before the format check, so rescanning the same invalid code is reported as a
            // repeat.
            lastScanShip = resultStr;
            lastScanTime = System.currentTimeMillis();
            if (!CheckHelper.checkShipId(resultStr)) {
                playSoundOrVibrate("SCAN_FAIL");
                UIUtils.showToastSafe("请输入正确的运单号");
                return;
            }
            String currentCompany = tv_express.getText().toString().trim();
            // Setting the text runs mShipChangedListener, which clears phone and name left by a
            // previous lookup.
            et_ship_no.setText(resultStr);
            String company;
            if (can_switch) {
                company = WarehouseUtils.checkCompany(resultStr, can_switch, companyMap);
                playCompanySound(company);
            } else {
                // With automatic company detection off, a company picked by hand is kept, and only
                // a missing one is prompted for.
                if (StringUtils.isEmpty(currentCompany)) {// 如果没有选择公司，则提示选择快递公司
                    playCompanySound("");
                }
            }
            // Blocks further scans until the lookup chain sets isEnterByCamera back, and marks
            // this lookup as scan-started for its failure sounds.
            isEnterByCamera = false;
            isPlayVoice = true;
            checkSpecialShip();
        } else { // 货架号
            // A shelf code is written to the pick code only when it passes checkShelveNo, contains
            // none of the letters I, J or O, and pickMode is "1" or "3".
            isEnterByCamera = true;
            if (CheckHelper.checkShelveNo(resultStr) && !resultStr.contains("I") && !resultStr.contains("J")
                    && !resultStr.contains("O")) {
                String pickMode = SPManager.getUser().pickMode;
                if (StringUtils.equals("1", pickMode) || StringUtils.equals("3", pickMode)) {
                    et_pick_code.setText(resultStr);
                }
            }
        }
    }

    /**
     * Returns true for scans to ignore. On devices other than M7, a scan within 700 ms of the last
     * accepted one is dropped silently: after an accepted scan at t=1000, a scan at t=1500 gives
     * 500 < 700 and is dropped, and lastScanTime stays 1000. Otherwise the same waybill as last
     * time, or one already queued in unified mode, is reported as a repeat.
     */
    private boolean shipHasScan(String mailNo, boolean playAudio) {
        long currentTime = System.currentTimeMillis();
        if (deviceType != DeviceType.M7) {
            long interval = currentTime - lastScanTime;
            if (interval < 700) {
                return true;
            }
        }
        lastScanTime = currentTime;
        LogUtils.e("lastShipId:----->" + lastScanShip + "\nshipId---->" + mailNo);
        if (StringUtils.equals(mailNo, lastScanShip)) {
            playRepeatVoice(playAudio);
            return true;
        }
        String smsMode = SPManager.getUser().smsMode;// 0:统一发送
        if (StringUtils.equals("0", smsMode) && waitForSendService.hasSendScan(mailNo)) {
            playRepeatVoice(playAudio);
            return true;
        }
        return false;
    }

    /**
     * M7 devices or playAudio true always get the repeat sound and toast; otherwise they come only
     * when scanMode is "0". Both callers here pass true.
     */
    private void playRepeatVoice(boolean playAudio) {
        if (deviceType == DeviceType.M7 || playAudio) {
            playSoundOrVibrate("scan_repeat");
            UIUtils.showToastSafe(getResources().getString(R.string.entry_repeat));
            return;
        }

        if (StringUtils.equals("0", SPManager.getUser().scanMode)) {
            playSoundOrVibrate("scan_repeat");
            UIUtils.showToastSafe(getResources().getString(R.string.entry_repeat));
        }
    }

    /**
     * Leaves at once when smsMode is "1" or nothing is queued. Otherwise a non-cancelable dialog
     * shows how many messages are unsent, and only "确认离开" finishes the activity.
     */
    private void promptUnSendMsg() {
        String smsMode = SPManager.getUser().smsMode;
        if (StringUtils.equals("1", smsMode)) {
            finish();
            return;
        }
        if (waitForCount <= 0) {
            finish();
            return;
        }
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle("确认要离开入库吗？");
        dialog.setTitleImage(R.drawable.ruku_leaveicon);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("您还有" + waitForCount + "条短信未发送");
        dialog.setPositiveButton("继续录入", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, InWarehouseActivity.class);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.setNegativeButton("确认离开", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, InWarehouseActivity.class);
                finish();
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.show();
    }


    @Override
    public void onBackPressed() {
        promptUnSendMsg();
    }

    /**
     * The message depends on whether Bluetooth is on. Accepting opens PrinterSettingActivity with
     * printTag 3. Declining stores AUTO_PRINT_PICK_CODE as false.
     */
    private void showSelectPrintSetting() {
        final MaterialDialog mDialog = new MaterialDialog(mContext);
        mDialog.setTitle("提示");
        mDialog.setMessage(checkBlueToothOpenState() ? getResources().getString(R.string.print_connect_tip) : getResources().getString(R.string.bluetooth_disconnect_tip));
        mDialog.setPositiveButton(getResources().getString(R.string.print_connect_tip_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, InWarehouseActivity.class);
                mDialog.dismiss();
                mPrintOldPickCodeFlag = true;
                Intent intent = new Intent(InWarehouseActivity.this, PrinterSettingActivity.class);
                intent.putExtra("printTag", 3);
                startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        });
        mDialog.setNegativeButton(getResources().getString(R.string.print_connect_tip_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, InWarehouseActivity.class);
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
     * Applies the scanMode from the user settings on every resume, since another screen may have
     * changed it.
     */
    private void showScanMode() {
        setScanMode("scan_mode");
        setScannerMode(SPManager.getUser().scanMode);
    }

    private HttpTask mToPieceScanTask = new HttpTask<ToPieceScanReq, ToPieceScanRes>(this) {

        @Override
        public void onErrorMsg(ToPieceScanReq action) {
            // Shared by single entries and the batch send. Every outcome re-enables the send and
            // entry buttons that were disabled before the request.
            super.onErrorMsg(action);
            btn_send_msg.setEnabled(true);
            btn_send_msg.setText(getResources().getString(R.string.send_msg));
            WarehouseUtils.entryEnable(btn_entry, true, InWarehouseActivity.this);
            playSoundOrVibrate("entry_fail");
        }

        @Override
        public void onFalseMsg(ToPieceScanReq action, ToPieceScanRes response) {
            super.onFalseMsg(action, response);
            btn_send_msg.setEnabled(true);
            btn_send_msg.setText(getResources().getString(R.string.send_msg));
            WarehouseUtils.entryEnable(btn_entry, true, InWarehouseActivity.this);
            playSoundOrVibrate("entry_fail");
        }

        @Override
        public void onTrueMsg(ToPieceScanReq action, ToPieceScanRes response) {
            btn_send_msg.setEnabled(true);
            btn_send_msg.setText(getResources().getString(R.string.send_msg));
            WarehouseUtils.entryEnable(btn_entry, true, InWarehouseActivity.this);
            ToPieceScanRes.Response body = response.getBody();
            String message;
            if (null == body) {
                playSoundOrVibrate("entry_fail");
                UIUtils.showToastSafe("暂无数据");
                return;
            }

            // 判断是否充值
            if (CommonDialogUtils.showMsgRechargeDialog(body.getCode(), mContext)) {
                return;
            }

            // 判断余额不足
            if (CommonDialogUtils.showMsgRechargeDialog(body.getCode(), mContext)) {
                playSoundOrVibrate("yuyin_buzu");
                return;
            }

            message = body.getMessage();
            // Code 103 reports repeated waybills. The local queue is cleared, and the message is
            // split on ";". The message "A;B" gives two parts and opens the list dialog; "A" gives
            // one part and shows a toast instead.
            if (body.getCode() == 103) {
                deleteWaitForSend();
                playSoundOrVibrate("scan_repeat");// 重复扫描
                String[] failShip = StringUtils.isEmpty(message) ? new String[0] : message.split(";");
                if (failShip.length > 1) {
                    showFailDialog(failShip);
                } else {
                    UIUtils.showToastSafe(StringUtils.isEmpty(message) ? (getResources().getString(R.string.entry_repeat)) : message);
                }
                return;
            }

            if (!body.isResult()) {
                playSoundOrVibrate("entry_fail");
                message = body.getMessage();
                UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "接口异常" : message);
                return;
            }

            // Success also clears the local queue, resets the form and plays the success sound.
            deleteWaitForSend();

            handlePieceSuccess();
            message = body.getMessage();
            UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "请求成功" : message);
            playSoundOrVibrate("warehouse_success");
        }
    };

    /**
     * Resets the on-screen counter and waitForCount, and removes the queued rows through
     * deleteAllByPhone.
     */
    private void deleteWaitForSend() {
        tv_msg_count.setText(getResources().getString(R.string.send_msg_count) + "0");
        waitForCount = 0;
        waitForSendService.deleteAllByPhone();
    }

    /**
     * Lists each failed waybill in a RecyclerView inside a non-cancelable dialog that has a single
     * dismiss button.
     */
    private void showFailDialog(String[] failShip) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_upload_fail, null);
        RecyclerView recyclerView = view.findViewById(R.id.rv_upload_fail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        UploadFailAdapter adapter = new UploadFailAdapter(this, failShip);
        recyclerView.setAdapter(adapter);
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle(getResources().getString(R.string.warehouse_upload_fail));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.setPositiveButton("是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, InWarehouseActivity.class);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.show();
    }

    /**
     * 确认入库框
     */
    private void showEnsureDialog(final int tag, String msg) {
        final MaterialDialog mDialog = new MaterialDialog(mContext);
        mDialog.setTitle("提示");
        mDialog.setMessage(msg);
        mDialog.setPositiveButton("暂不入库", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, InWarehouseActivity.class);
                if (tag == 3 && isGetPhone) {
                    iv_clearphone.setVisibility(View.INVISIBLE);
                } else if (tag == 4 && isGetPhone) {
                    iv_clearphone.setVisibility(View.INVISIBLE);
                }
                if (tag == 0) {
                    et_ship_no.setText("");
                    et_ship_no.setOnFocusChangeListener(mFocusChangeListener);// 失去焦点时
                    et_ship_no.requestFocus();
                }
                isEnterByCamera = true;
                mDialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        mDialog.setNegativeButton("继续入库", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, InWarehouseActivity.class);
                // With no waybill left, scans are unblocked, since nothing will continue the
                // chain.
                if (et_ship_no.getText().length() <= 0) {
                    isEnterByCamera = true;
                }
                if (tag == 0) {
                    if (userInfo.specialSetting == 0) { // 判断特殊用户的开关
                        ToPieceNetNewManager.checkSpecialShipSecond(mCheckSpecialShipTaskSecond, et_ship_no.getText().toString().trim(), mCompany);
                    } else {
                        getPhoneAndName();
                    }
                } else if (tag == 1) {
                    getPhoneAndName();
                } else if (tag == 2) {
                    getPhoneAndName();
                } else if (tag == 3) {
                    iv_clearphone.setVisibility(View.INVISIBLE);
                    String doorReminderMode = SPManager.getUser().doorReminderMode;// 1：不需要上门特殊用户弹框，其它非直连用户还是有的
                    // The entry's isTest value is "true" only when doorReminderMode is "0".
                    toWarehouse(StringUtils.equals(doorReminderMode, "0") ? "true" : "false");
                } else if (tag == 4) {
                    iv_clearphone.setVisibility(View.INVISIBLE);
                    toWarehouse("true");
                }
                mDialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * Clears ydUserId first, so an id from the previous waybill is never sent. A company must be
     * shown and a waybill present, and otherwise only the focus listener is restored. Phone and
     * address are reset before the request, so a failed lookup leaves nothing stale.
     */
    private void getPhoneAndName() {
        ydUserId = "";
        if (StringUtils.isEmpty(tv_express.getText().toString().trim())) {
            et_ship_no.setOnFocusChangeListener(mFocusChangeListener);
            return;
        }
        String mShipId = et_ship_no.getText().toString().trim();
        if (StringUtils.isEmpty(mShipId)) {
            et_ship_no.setOnFocusChangeListener(mFocusChangeListener);
            return;
        }
        currentPhone = null;
        address = "";

        ToPieceNetNewManager.getPhoneAndNameByHttp(mGetPhoneAndNameByShipIdTask, userInfo, mShipId, isPlayVoice, mCompany);
    }

    /**
     * Default entry path, passing "true" as isTest.
     */
    private void toWarehouse() {
        toWarehouse("true");
    }

    /**
     * Before recording, a duplicate in the unified queue stops the entry, and so does a queue that
     * already holds 1500 entries.
     */
    private void toWarehouse(String isTest) {
        String mShipId = et_ship_no.getText().toString().trim();
        if (judgeUnifyHasScan(mShipId, true)) {
            return;
        }
        String smsMode = SPManager.getUser().smsMode;// 0:统一发送
        if (StringUtils.equals("0", smsMode) && waitForCount >= 1500) {
            UIUtils.showToastSafe("统一发送最大条数为500，请发送后录入");
            playSoundOrVibrate("entry_fail");
            return;
        }
        toPieceScanByHttp(isTest);
    }

    /**
     * Uses currentPhone once and otherwise the typed phone; without a phone, it returns silently.
     * Then it checks whether the waybill belongs to the loaded handover records, stops when
     * isCanInWare is false, and either queues the entry (unified mode) or posts it.
     */
    private void toPieceScanByHttp(String isTest) {
        String mPhone;
        if (currentPhone != null) {
            mPhone = currentPhone;
            currentPhone = null;
        } else {
            mPhone = et_phone.getText().toString().trim();
        }
        if (StringUtils.isEmpty(mPhone)) {
            return;
        }
        String name = et_name.getText().toString().trim();

        String shipId = et_ship_no.getText().toString().trim();

        String company = mCompany;

        mPrintPickCode = "";
        mPrintShipId = shipId;

        int tag = 0; // 1 表示单号在交接批次的记录中
        if (modelList != null) {
            for (AgentDirectRecordsBeanModel result : modelList) {
                if (StringUtils.equals(result.getShipmentId(), shipId)) {
                    tag = 1;
                    break;
                }
            }
        }

        if (!isCanInWare) {
            return;
        }

        // Marks the waybill as last entered, so scanning it again is treated as a repeat.
        lastScanShip = shipId;

        // In unified mode (smsMode "0") the entry is only queued locally and counted. b stays
        // false when it could not be added to the waiting list, and in that case the entry is
        // reported as failed.
        if (StringUtils.equals("0", SPManager.getUser().smsMode)) {
            boolean b = false; // 是否成功加入待发送列表
            // Entries made from the handover or scan page carry batchNumber. The last argument is
            // 1 when the waybill is in the handover records, and 0 otherwise; a plain entry passes
            // null for the batch.
            if (!StringUtils.isEmpty(fromHandOver) || !StringUtils.isEmpty(fromScan)) {
                if (tag != 0) {
                    // 入库添加待发送的短信
                    b = waitForSendService.addWaitForSendItemInBatch(shipId, company, mPhone, name, "", "",
                            "", isFirstUser, "", isTest, fastArrive, address, "", ydUserId, batchNumber, 1);
                } else {
                    // 入库添加待发送的短信
                    b = waitForSendService.addWaitForSendItemInBatch(shipId, company, mPhone, name, "", "",
                            "", isFirstUser, "", isTest, fastArrive, address, "", ydUserId, batchNumber, 0);
                }
            } else {
                // 入库添加待发送的短信
                b = waitForSendService.addWaitForSendItem(shipId, company, mPhone, name, "", "",
                        "", isFirstUser, "", isTest, fastArrive, address, "", ydUserId, null);
            }

            // A queued entry counts as done at once: the counter rises, the form is cleared, and
            // no network call is made until the batch send.
            if (b) {
                addWaitCount();
                playSoundOrVibrate("entry_success"); // 入库成功
                handlePieceSuccess();
            } else {
                UIUtils.showToastSafe("入库失败");
                return;
            }
        } else {
            // The entry button stays disabled until mToPieceScanTask re-enables it on any outcome.
            WarehouseUtils.entryEnable(btn_entry, false, this);
            ToPieceScanReq.Request.ItemsBean itemsBean = new ToPieceScanReq.Request.ItemsBean();

            itemsBean.setCompany(company);
            itemsBean.setFastArrive(fastArrive); // 快速到达
            itemsBean.setPickCode("");
            itemsBean.setReceAddress(address);
            itemsBean.setReceName(name);
            itemsBean.setRecePhone(mPhone);
            // Courier, price and id are sent only when a courier is selected; "无" is a selectable
            // entry too.
            if (currentDeliver != null) {
                itemsBean.setSettlementAmount(currentDeliver.getUnitPrice());
                itemsBean.setKdyId(currentDeliver.getCourierId());
                itemsBean.setKdyName(currentDeliver.getCourierName());
            }
            // The handover and scan entry points stamp the current time as the scan time, attach
            // the batch and set the flag to 1 for waybills in the handover records.
            if (!StringUtils.isEmpty(fromHandOver) || !StringUtils.isEmpty(fromScan)) {
                itemsBean.setZsScanTime(DateFormatUtils.getCurrentDate(DateFormatUtils.dateFormatYMDHMS));
                itemsBean.setBatchNumber(batchNumber);
                if (tag != 0) {
                    itemsBean.setZsScanFlag(1);
                } else {
                    itemsBean.setZsScanFlag(0);
                }
            }
            itemsBean.setIsFirstUser(isFirstUser);
            itemsBean.setShipId(shipId);
            itemsBean.setIsUpLogistics(isTest);
            itemsBean.setYdUserId(ydUserId);
            List<ToPieceScanReq.Request.ItemsBean> itemsBeen = new ArrayList<>();
            itemsBeen.add(itemsBean);
            ToPieceNetNewManager.toPieceScanByHttp(mToPieceScanTask, itemsBeen);
        }
    }

    /**
     * Keeps the counter text in step with waitForCount after each queued entry.
     */
    private void addWaitCount() {
        waitForCount = waitForCount + 1;
        tv_msg_count.setText(getResources().getString(R.string.send_msg_count) + waitForCount);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dealActivityResultData(requestCode, data);
    }

    /**
     * EXPRESS: a cancelled picker returns null data and is ignored. The chosen display name sets
     * the company through playCompanySound, and the special checks then run again for the current
     * waybill, with voice off. REQ_RECOGNIZE_PHONE: currentPhone is cleared, so the recognised
     * number in the field is the one sent.
     */
    public void dealActivityResultData(int requestCode, Intent data) {
        switch (requestCode) {
            case EXPRESS:
                if (null == data) {
                    return;
                }
                String express = data.getStringExtra("express");
                int index = Arrays.asList(mCompanys).indexOf(express);
                if (index < 0) {
                    UIUtils.showToastSafe("快递公司获取错误，请重试！");
                    return;
                }
                // 选择快递公司
                clearPhoneAName();
                tv_express.setText(mCompanys[index]);
                playCompanySound(mCompanys[index]);
                mCompany = mExpress[index];
                isPlayVoice = false;
                checkSpecialShip();
                break;
            case REQ_RECOGNIZE_PHONE:
                if (data == null) {
                    return;
                }
                String phone = data.getStringExtra("phone");
                if (TextUtils.isEmpty(phone)) {
                    return;
                }
                currentPhone = null;
                et_phone.setText(phone);
                break;
            case SETTING_PICK_UP_CODE:
                // 重新获取模式，并判断取件码是否显示
                userInfo = SPManager.getUser();
                showPickCode();
                break;
            default:
                break;
        }
    }

    public void handlePickCode() {
        String pickMode = SPManager.getUser().pickMode;
    }

    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        // Shared Intent used by the branches that start an activity for a result.
        Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.tv_express:
                intent.setClass(mContext, ExpressCompanyActivity.class);
                startActivityForResult(intent, EXPRESS);
                break;
            case R.id.deliver_text:
                // A courier can only be picked after a company is shown, because the list is
                // filtered by company.
                if (StringUtils.isEmpty(tv_express.getText().toString())) {
                    UIUtils.showToastSafe("请先选择快递公司");
                    break;
                }
                showBottomDialog();
                break;
            case R.id.iv_video:
                // A phone filled by the lookup is locked, so voice input is ignored until that
                // phone is cleared.
                if (et_phone.getTag() != null) { // 是否是自动添加的
                    Boolean phoneTag = (Boolean) et_phone.getTag();
                    if (phoneTag) { // 通过解析获得
                        break;
                    }
                }
                speechRecProxy.a(new tf() {
                    @Override
                    public void onSuccess(String result) {
                        // Only digits are kept from the recognised text. An invalid number shows a
                        // toast at most once every 3000 ms.
                        result = StringUtils.filterNumber(result);
                        if (!CheckUtils.checkMobile(result, false)) {
                            if (!CheckUtils.isFastDoubleClick(3000)) {
                                UIUtils.showToastSafe("请说出正确的手机号码！");
                            }
                            return;
                        }
                        et_phone.setText(result);
                        et_phone.setSelection(et_phone.length());
                    }
                });
                break;
            case R.id.iv_scan:
                goToScanActivity(CaptureActivity.class);
                break;
            case R.id.iv_camera:
                // Ignores taps within 1000 ms of the last, so the recognition screen is not opened
                // twice.
                if (CheckUtils.isFastDoubleClick(1000)) {
                    break;
                }
                Intent intent1 = new Intent(this, RecognizePhoneNewActivity2.class);
                startActivityForResult(intent1, REQ_RECOGNIZE_PHONE);
                break;
            case R.id.btn_template_delete:
                wipeData();
                break;
            case R.id.btn_template_submit:
                // A manual entry is allowed to record even when the courier feature blocks
                // automatic entries. The button is unclickable while toWarehouse runs.
                isCanInWare = true;
                btn_entry.setClickable(false);
                toWarehouse();
                isMayCustom = false;
                btn_entry.setClickable(true);
                break;
            case R.id.iv_clearphone:
                et_phone.setText("");
                break;
            case R.id.iv_clearship:
                et_ship_no.setText("");
                // With automatic detection on, the company came from the waybill, so it is cleared
                // along with it.
                if (can_switch) {
                    tv_express.setText("");
                    mCompany = "";
                }
                lastScanShip = "";
                break;
            case R.id.tv_sms_template:
                startActivity(new Intent(this, SettingTemplateActivity.class));
                break;
            case R.id.iv_pick_code:
                intent.setClass(mContext, PickCodeFormatActivity.class);
                intent.putExtra("pick_code_module", "go_to_warehouse");
                startActivityForResult(intent, SETTING_PICK_UP_CODE);
                break;
            case R.id.iv_wait_for_send:
                startActivity(new Intent(InWarehouseActivity.this, WaitForSendActivity.class));
                break;
            case R.id.btn_send_msg:
                // Returns early, so the tracking end call at the bottom of onClick is made here
                // instead.
                if (waitForCount == 0) {
                    UIUtils.showToastSafe("请先扫描录入");
                    MethodInfo.onClickEventEnd();
                    return;
                }
                btn_send_msg.setEnabled(false);
                btn_send_msg.setText(getResources().getString(R.string.sending));
                // Marks the next mToPieceScanTask response as the batch result for
                // handlePieceSuccess.
                isUnifySend = true;
                ToPieceNetNewManager.sendAllWaitShipRequest(mToPieceScanTask, waitForSendService);
                break;
            case R.id.iv_left:
                promptUnSendMsg();
                break;
            case R.id.tv_letter:
                // The popup is given the width of tv_letter and opened below it.
                mSpinnerPopWindow.setWidth(tv_letter.getWidth());
                mSpinnerPopWindow.showAsDropDown(tv_letter);
                TextViewUtils.setTextDrawable(InWarehouseActivity.this, tv_letter, R.drawable.arrow_up_gray);
                break;
            case R.id.ship_scan_switch:
                // The new value is stored so it survives restarts. Switching detection off also
                // clears the derived company.
                can_switch = !can_switch;
                ship_scan_switch.setImageDrawable(can_switch ? drawableOn : drawableOff);
                SpUtils.getInstance().putBoolean("ship_scan_switch", can_switch);
                if (!can_switch) {
                    tv_express.setText("");
                    mCompany = "";
                }
                break;
            default:
                break;
        }
        MethodInfo.onClickEventEnd();
    }

    /**
     * The manual scan icon is hidden while continuous scanning is on.
     */
    @Override
    public void showContinueScan(boolean isContinue) {
        if (isContinue) {
            iv_scan.setVisibility(View.GONE);
        } else {
            iv_scan.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        if (speechRecProxy != null) {
            speechRecProxy.a();
            speechRecProxy = null;
        }

        super.onDestroy();

        // Undoes the EventBus and receiver registrations made in init.
        EventBus.getDefault().unregister(this);
        if (mFindBlueToothReceiver != null) {
            unregisterReceiver(mFindBlueToothReceiver);
        }


        // Each of the eight HttpTask fields is marked as belonging to a finished activity.
        mayCustomerTask.setActivityFinish(true);
        mCheckSpecialShipTask.setActivityFinish(true);
        mCheckSpecialShipTaskSecond.setActivityFinish(true);
        mCurrentTemplateTask.setActivityFinish(true);
        mGetCustomerTask.setActivityFinish(true);
        mGetCustomerTaskPhone.setActivityFinish(true);
        mGetPhoneAndNameByShipIdTask.setActivityFinish(true);
        mToPieceScanTask.setActivityFinish(true);
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(InWarehouseActivity.class.getName());
        super.onResume();
        // Settings are reloaded on every return, since other screens can change smsMode, scanMode
        // and the switches read here.
        userInfo = SPManager.getUser();
        //获取当前短信模板
        SendSmsNewNetManager.getCurrentTemplate(mCurrentTemplateTask);

        String fromScan = this.getIntent().getStringExtra("fromScan");
        // 0:统一发送
        String smsMode = userInfo.smsMode;
        // Unified mode always shows the queue count. Other modes show it only when the screen was
        // opened from the scan page.
        if (StringUtils.equals("0", smsMode)) {
            waitForCount = waitForSendService.getWaitForCount();
            tv_msg_count.setText(getResources().getString(R.string.send_msg_count) + waitForCount);
            rl_msg_count.setVisibility(View.VISIBLE);
        } else {
            if (TextUtils.isEmpty(fromScan)) {
                rl_msg_count.setVisibility(View.GONE);
            } else {
                waitForCount = waitForSendService.getWaitForCount();
                tv_msg_count.setText(getResources().getString(R.string.send_msg_count) + waitForCount);
                rl_msg_count.setVisibility(View.VISIBLE);
            }
        }
        if (mSpinnerPopWindow != null) {
            mSpinnerPopWindow.dismiss();
        }
        showScanMode();
        ActivityInfo.endResumeTrace(InWarehouseActivity.class.getName());
    }


    /**
     * Offers the couriers of the current company plus a trailing "无" entry, which is added only
     * when the last item is not already "无": [A, B] becomes [A, B, 无], and opening again leaves it
     * unchanged. The trailing item gets mCompany, so a "无" choice is saved under the right
     * company. Each pick updates or adds the per-company record that playCompanySound reads later.
     */
    private void showBottomDialog() {
        final Dialog mBottomDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_select_deliver, null);
        RecyclerView recycleView = view.findViewById(R.id.recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        // 展示当前公司对应的所有快递员，末尾追加“无”
        if (currentDeliverList == null) {
            currentDeliverList = new ArrayList<>();
        }
        if (currentDeliverList.size() == 0 || !currentDeliverList.get(currentDeliverList.size() - 1).getCourierName().equals("无")) {
            SelectKdyByAgentNewRes.Response.DataBean response = new SelectKdyByAgentNewRes.Response.DataBean();
            response.setCourierName("无");
            currentDeliverList.add(response);
        }
        currentDeliverList.get(currentDeliverList.size() - 1).setCompany(mCompany);
        final SelectDeliverAdapter selectDeliverAdapter = new SelectDeliverAdapter(currentDeliverList);
        selectDeliverAdapter.setClickListener(new SelectDeliverAdapter.ClickListener() {
            @Override
            public void click(SelectKdyByAgentNewRes.Response.DataBean data) {
                currentDeliver = data;
                if (StringUtils.isEmpty(data.getUnitPrice())) {
                    deliver_text.setText(data.getCourierName());
                } else {
                    String unitPirce = data.getUnitPrice() + "元/件";
                    String deliverName = data.getCourierName() + "    " + unitPirce;
                    deliver_text.setText(StringUtils.setTextColor(deliverName, "#ff0000", deliverName.length() - unitPirce.length(), unitPirce.length()));
                }
                List<CurrentDeliverModel> list = currentDeliverService.hasSaveData(data.getCompany());
                if (!ListUtils.isEmpty(list)) { // 更新
                    currentDeliverService.update(data, list.get(0));
                } else { // 存储
                    currentDeliverService.add(data);
                }
                mBottomDialog.dismiss();
            }
        });
        recycleView.setAdapter(selectDeliverAdapter);
        mBottomDialog.setContentView(view);

        Window dialogWindow = mBottomDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
        mBottomDialog.show();
    }

    /**
     * Batch-send results skip handlePickCode once; every success then resets the form.
     */
    private void handlePieceSuccess() {
        if (isUnifySend) {
            isUnifySend = false;
        } else {
            handlePickCode();
        }
        wipeData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Null events are ignored; only the "noNetWork" title triggers the offline prompt.
        if (StringUtils.notNull(event)) {
            String title = event.getTitle();
            switch (title) {
                case "noNetWork":
                    noNetDialogTip();
                    break;
                default:
                    break;
            }
        }
    }
}
