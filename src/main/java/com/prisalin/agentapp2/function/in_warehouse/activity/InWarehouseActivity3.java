/*
 * Runs the in-warehouse intake screen, which turns each camera scan of a parcel into a stored or
 * sent intake record. A scan passes through duplicate checks, company detection, up to two
 * special-parcel checks, a phone lookup and a customer-type lookup. Then come pick-code checks,
 * and the record is either added to the local wait-to-send list (when smsMode is "0") or posted at
 * once. The steps run in a chain of HttpTask callbacks. They share per-parcel fields such as
 * lastScanShip, mCompany, currentPhone, currentName and ydUserId, which clearAllData resets. The
 * isEnterByCamera flag blocks new scans while one parcel is in progress, and
 * closeCamera/openCamera with isDialogShow pause the scanner whenever a dialog covers it.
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
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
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
import android.widget.RelativeLayout;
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
import com.prisalin.agentapp2.function.pickcode.net.AddShelfNumberReq;
import com.prisalin.agentapp2.function.pickcode.net.AddShelfNumberRes;
import com.prisalin.agentapp2.function.pickcode.net.PickCodeNetManager;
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
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The base class feeds decoded codes into processScanResult, and this class runs the intake chain
 * from there. As the View.OnClickListener, onClick handles the fixed buttons registered in
 * initView.
 */
public class InWarehouseActivity3 extends InWareZbarHalfScanCurrentCustomActivity2 implements View.OnClickListener {
    /**
     * Largest number of items sent in one batch request. In sendItemsTask, 1,200 queued items go
     * out as 500, then 500, then 200, each batch started by the success reply of the one before.
     */
    public static final int SMS_MAX = 500;
    /**
     * Request code whose result branch in dealActivityResultData reads an "express" extra and
     * re-runs the special-parcel check with that company.
     */
    private static final int EXPRESS = 0;
    /**
     * Request code for the phone OCR screen. Both the dialog's OCR button and iv_camera start it,
     * and dealActivityResultData writes the returned phone into phone_edit.
     */
    private static final int REQ_RECOGNIZE_PHONE = 10;
    private static final int SETTING_PICK_UP_CODE = 20;
    /**
     * Request code for scanning a shelf code from the main screen. A result code of 11 fills the
     * shelf field and registers the shelf with the server.
     */
    public static final int REQUEST_SCAN_SHELF_NUMBER = 12;
    /**
     * Request code for scanning a shelf code from inside the multiple-pick-code dialog. A result
     * code of 11 is pushed into that dialog through dialogFragment.
     */
    public static final int REQUEST_SCAN_SHELF_NUMBER_DIALOG = 122;
    /**
     * mCompanys (display names), mExpress (company codes) and mIcons (drawables) are parallel
     * arrays read by the same index, so they must hold the same number of entries in the same
     * order. mCompany holds the code of the company for the parcel in progress.
     */
    String[] mCompanys;
    String[] mExpress;
    int[] mIcons;
    String mCompany;
    /**
     * Id of the parcel in progress. Empty means none: several callbacks return early when it is
     * empty, and clearAllData empties it.
     */
    private String lastScanShip;
    /**
     * Time of the last accepted scan attempt. shipHasScan uses it for the 700 ms repeat filter on
     * non-M7 devices.
     */
    private long lastScanTime;
    private String sound;
    /**
     * Tag from the second special-parcel check and customer label from the customer lookup. Both
     * are stored with the record in unified mode and cleared per parcel.
     */
    private String shipTag;
    private String userTag;
    private DeviceType deviceType = DeviceType.getType();
    //语音识别
    private PhoneRecognizer speechRecProxy;
    private UserInfo userInfo;
    private TextView tvConnentBlueToothAction;
    private TextView tvConnentBlueToothContent;
    /**
     * 手机号
     */
    private EditText phone_edit;
    /**
     * Phone and name of the parcel in progress. They are filled from the lookup, the dialog, voice
     * or OCR, and cleared by clearAllData.
     */
    String currentPhone = "";
    /**
     * 姓名
     */
    EditText name_value;
    String currentName = "";
    /**
     * 是否接收扫描结果
     */
    private boolean isEnterByCamera = true;
    private TextView tv_pick_code;
    /**
     * True when the lookup was started from a camera scan. The value is sent in the phone lookup
     * request so the failure callbacks know whether to play a voice prompt, and every lookup reply
     * resets it to false.
     */
    private boolean isPlayVoice = false;
    //取件码页面
    private EditText tv_shelf_number, tv_pick_code_number;
    private String address;
    /**
     * Cached size of the local wait-to-send list. It is refreshed from the database before the
     * 500/1000/1500 limits are checked in toWarehouse(String).
     */
    private int waitForCount = 0;
    /**
     * "true" or "false" as a string, taken from the phone lookup. A missing value becomes "false",
     * and the value is stored with the record.
     */
    private String fastArrive = "false";//是否快速送达
    private AgentDirectRecordsService agentDirectRecordsService;
    String batchNumber;
    /**
     * 待发送
     */
    private WaitForSendService waitForSendService;

    private AlertDialog companyAndPhoneDialog;
    TextView express;
    TextView ship_no;
    ImageView voice_image;
    ImageView ocr_image;
    Button btn_yes;
    Button btn_no;
    /**
     * 更多
     */
    PopupWindow mPwMore;
    ImageView to_home_image;
    private String ydUserId;

    int iconShrinkPx;
    private String currentShowCompamy;
    Dialog exitDialog;
    TextView tv_to_home;
    private LinearLayout bottom_layout;
    private Button btn_send_msg;
    private TextView iv_pick_code;
    private TextView express_company;
    private TextView tv_sms_template;
    private ImageView ship_scan_switch;
    /**
     * True means mixed scanning: the company is detected from each id, and clearAllData forgets
     * it. False means one fixed company, noCanSwitchCompany, which every scan reuses.
     */
    private boolean can_switch;
    private LinearLayout company_layout;
    private ImageView ship_can_right_image;
    private String noCanSwitchCompany;
    private boolean noShowNetDialog;
    /**
     * Index into userDataList chosen in the customer phone dialog, or -1 for none.
     * toPieceScanByHttp applies the chosen customer only when the index is inside the list.
     */
    private int selectIndex = -1;
    private List<GetCustomerTypeRes.Data> userDataList;
    String fromHandOver;
    String fromScan;
    private List<AgentDirectRecordsBeanModel> modelList;
    private ImageView setting_image;
    private RelativeLayout scan_inside;
    private View medium_red_view;
    private TextView scan_text;
    private TextView remark_in;
    TextView window_deliver_title;
    private ImageView add_text;
    private LinearLayout bottom_linear;
    private CustomLayout gray_top;
    /**
     * True when the wait-to-send list is expanded over the scanner area. openCamera then leaves
     * the preview off, and the add_layout toggle flips the flag.
     */
    private boolean isUpToFull;
    private MySlidingTabLayout2 tab_layout;
    private ViewPager2 view_pager;
    private List<Fragment> fragmentList = new ArrayList<>();
    private WaitSendFragment waitSendFragment, waitSendSpecialFragment;
    private FrameLayout add_layout;
    TextView straight_text;
    private View direct_send_view;
    /**
     * User toggle set by tapping the scanner area. When it is false, openCamera and
     * openCameraDelay only clear isDialogShow and leave the preview closed.
     */
    private boolean isCameraOpen = true;
    /**
     * If either flag is true the record is stored as special and shown in the second tab. The
     * special-parcel dialogs set both flags, and a new scan or a cancel clears them.
     */
    private boolean isSpecial;
    private boolean isSpecial2;
    private String currentRemark = "";
    private int specialWaitForCount;

    /**
     * Prepares per-screen data. It reads the stored user and creates the local list service, the
     * voice recognizer and, for handover entries, the batch records. When a batch number is given,
     * it moves that batch's records into the wait-to-send table on an io thread.
     */
    private void initInWareData() {
        userInfo = SPManager.getUser();
        // Sets payFeeSwitch to 1 on the user object read from storage. It is written back only
        // when setSendUnified or setSendMeanWhile later save this same object.
        userInfo.payFeeSwitch = 1;
        waitForSendService = new WaitForSendService();
        SPManager.getPublicSP().removeByKey(SpUtils.id.PIECE_CODE);
        showPickCode();
        speechRecProxy = new PhoneRecognizer(mContext, true);

        fromHandOver = getIntent().getStringExtra("fromHandOver");
        batchNumber = getIntent().getStringExtra("batchNumber");
        // Records of the batch are kept in modelList so that toPieceScanByHttp can mark a parcel
        // as scanned (flag 1) when its id appears in the batch.
        if (!StringUtils.isEmpty(fromHandOver)) {
            agentDirectRecordsService = new AgentDirectRecordsService();
            modelList = agentDirectRecordsService.getAllByPhone(batchNumber);
        }
        fromScan = getIntent().getStringExtra("fromScan");
        if (!StringUtils.isEmpty(batchNumber)) {
            // Copies the batch records in states 1 and 3 into the wait-to-send table off the main
            // thread, then refreshes the cached count on the main thread.
            Observable.create(new ObservableOnSubscribe<Object>() {
                @SuppressLint("CheckResult")
                @Override
                public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                    agentDirectRecordsService = new AgentDirectRecordsService();
                    List<AgentDirectRecordsBeanModel> records = new ArrayList<>();
                    records.addAll(agentDirectRecordsService.getAllByState(batchNumber, 1));
                    records.addAll(agentDirectRecordsService.getAllByState(batchNumber, 3));

                    List<WaitForModel> list = new ArrayList<>();
                    for (AgentDirectRecordsBeanModel model : records) {
                        // Records already marked as moved are skipped, so opening the screen again
                        // for the same batch does not copy them twice.
                        if (model.getHasInWare() == 1) {
                            continue;
                        }
                        WaitForModel waitForModel = new WaitForModel();
                        // The mark is set on the record before it is converted. updateBatch below
                        // writes the marks for every record collected, including those skipped
                        // above.
                        model.setHasInWare(1);
                        waitForModel.setAgentPhone(model.getAgentPhone());
                        waitForModel.setAgentId(model.getAgentId());
                        waitForModel.setUserId(model.getUserId());
                        waitForModel.setShipmentId(model.getShipmentId());
                        waitForModel.setCompany(model.getCompany());
                        waitForModel.setPhone(model.getPhone());
                        waitForModel.setName(model.getName());
                        waitForModel.setZsScanFlag(model.getZsScanFlag());
                        waitForModel.setBatchNumber(model.getBatchNo());
                        waitForModel.setZsScanTime(model.getZsScanTime());
                        waitForModel.setPickUpCode(model.getPickUpCode());
                        waitForModel.setUDF2(model.getUDF2());
                        waitForModel.setUDF3(model.getUDF3());
                        waitForModel.setCreateTime(model.getCreateTime());
                        waitForModel.setIsFirstUser(model.getIsFirstUser());
                        waitForModel.setIsUpDoorUser(model.getIsUpDoorUser());
                        waitForModel.setIsToLogisticsRecord(model.getIsToLogisticsRecord());
                        waitForModel.setFastArrive(model.getFastArrive());
                        waitForModel.setAddress(model.getAddress());
                        waitForModel.setSmsTemplateId(model.getSmsTemplateId());
                        waitForModel.setYdUserId(model.getYdUserId());
                        list.add(waitForModel);
                    }
                    // The batch rows are updated before the new list rows are inserted. Both run
                    // in this io-thread body.
                    agentDirectRecordsService.updateBatch(records);
                    waitForSendService.addWaitForList(list);
                    // The single emission only wakes the main-thread consumer. Its value is
                    // ignored.
                    emitter.onNext("");
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object integer) throws Exception {
                            // The count is refreshed only in unified mode, where the wait-to-send
                            // list is used.
                            if (StringUtils.equals("0", userInfo.smsMode)) {
                                waitForCount = waitForSendService.getWaitForCount();
                            }
                        }
                    });
        }
    }

    private void showPickCode() {
    }

    /**
     * Kept as a field so that onActivityResult can pass a shelf code scanned for this dialog back
     * into it.
     */
    private CommonMultiplePickCodeDialogFragment dialogFragment;
    /**
     * True while a dialog, popup or picker covers the scanner. openCamera clears it, and onResume
     * reopens the preview only when it is false.
     */
    private boolean isDialogShow;

    /**
     * 获取物管代收关系
     */
    HttpTask distributeInfoTask = new HttpTask<GetSettingReq, GetSettingRes>() {
        @Override
        public void onTrueMsg(GetSettingReq request, GetSettingRes response) {
            GetSettingRes.Response data = response.getBody();
            if (data == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (data.getCode() == 402) {
                showPersonDialog();
            }
        }
    };

    MaterialDialog dialog;
    /**
     * Loads the current SMS templates. Type 0 fills templateTitle and templateContent, and any
     * other type fills the home pair. If several entries share a type, the last one wins, and the
     * type-0 title is shown on the template button.
     */
    private HttpTask mCurrentTemplateTask = new HttpTask<GetCurrentTemplateReq, GetCurrentTemplateRes206>(this) {
        @Override
        public boolean isShowLoading() {
            return false;
        }

        @Override
        public void onTrueMsg(GetCurrentTemplateReq reqBean, GetCurrentTemplateRes206 resBean) {
            GetCurrentTemplateRes206.Response data = resBean.getBody();
            if (data == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            List<GetCurrentTemplateRes206.Response.DataBean> dataBeanList = data.getData();
            if (data.isResult() && dataBeanList != null) {
                for (GetCurrentTemplateRes206.Response.DataBean bean : dataBeanList) {
                    if (bean.getTemplateType() == 0) {
                        templateTitle = bean.getTemplateTitle();
                        templateContent = bean.getTemplateContent();
                    } else {
                        templateHomeContent = bean.getTemplateContent();
                        templateHomeTitle = bean.getTemplateTitle();
                    }
                }
                tv_sms_template.setText(templateTitle);
            } else {
                UIUtils.showToastSafe(StringUtils.isEmpty(data.getMessage()) ? "接口异常" : data.getMessage());
            }
        }
    };
    private String templateContent = "";
    private String templateTitle = "";
    private String templateHomeContent = "";
    private String templateHomeTitle = "";

    /**
     * Bound to the add_lib view. It inserts 499 generated records for the current agent in one
     * call, each with the current millis plus the loop index as its id, and the index as pick code
     * and UDF values.
     */
    private void addRandomData() {
        UserInfo userInfo = SPManager.getUser();
        List<WaitForModel> list = new ArrayList<>();
        for (int index = 0; index < 499; index++) {
            WaitForModel waitForModel = new WaitForModel();
            waitForModel.setAgentPhone(userInfo.phone);
            waitForModel.setAgentId(userInfo.agentId);
            waitForModel.setUserId(userInfo.userId);
            waitForModel.setShipmentId(System.currentTimeMillis() + "" + index);
            waitForModel.setCompany("express_prisalin");
            waitForModel.setPhone("" + 10000000000L);
            waitForModel.setName("name");
            waitForModel.setPickUpCode(index + "");
            waitForModel.setUDF2(index + "");
            waitForModel.setUDF3(index + "");
            waitForModel.setCreateTime(DateFormatUtils.getCurrentDate(DateFormatUtils.dateFormatYMDHMS));
            waitForModel.setIsFirstUser(isFirstUser);
            waitForModel.setIsUpDoorUser("");
            waitForModel.setIsToLogisticsRecord("false");
            waitForModel.setFastArrive(fastArrive);
            waitForModel.setAddress("");
            waitForModel.setSmsTemplateId("");
            waitForModel.setYdUserId("");
            list.add(waitForModel);
        }
        if (waitForSendService.addWaitForList(list)) {
            UIUtils.showToastSafe("添加数据库成功");
        }
    }

    /**
     * 弹出快递公司和手机号输入框
     */
    private void showCompanyAndPhone() {
        if (StringUtils.isEmpty(lastScanShip)) {
            return;
        }
        // On later calls the fields already exist and are pre-filled from the current values. On
        // the first call phone_edit is still null, so this step is skipped.
        if (phone_edit != null) {
            name_value.setText(currentName);
            phone_edit.setText(currentPhone);
            phone_edit.setSelection(currentPhone.length());
        }
        if (companyAndPhoneDialog == null) {
            companyAndPhoneDialog = new AlertDialog.Builder(this).create();
            Window window = companyAndPhoneDialog.getWindow();
            companyAndPhoneDialog.setCancelable(false);
            // The scanner is paused before the dialog appears. openCamera returns early while this
            // dialog is showing.
            closeCamera();
            isDialogShow = true;
            companyAndPhoneDialog.show();
            if (window != null) {
                window.setBackgroundDrawableResource(R.drawable.material_dialog_window);
                window.setContentView(R.layout.layout_company_and_phone);
                // Clearing these flags lets the edit texts inside the AlertDialog window receive
                // the soft keyboard, and the input mode shows the keyboard at once.
                window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                express = window.findViewById(R.id.express);
                ship_no = window.findViewById(R.id.ship_no);
                window_deliver_title = window.findViewById(R.id.window_deliver_title);
                tv_to_home = window.findViewById(R.id.tv_to_home);
                phone_edit = window.findViewById(R.id.phone_edit);
                name_value = window.findViewById(R.id.name_value);
                btn_yes = window.findViewById(R.id.btn_yes);
                btn_no = window.findViewById(R.id.btn_no);
                voice_image = window.findViewById(R.id.voice_image);
                ocr_image = window.findViewById(R.id.ocr_image);
                to_home_image = window.findViewById(R.id.to_home_image);
                updateWindow(express, ship_no, window_deliver_title, tv_to_home, name_value, btn_yes, btn_no,
                        voice_image, ocr_image);
            }
        } else {
            if (companyAndPhoneDialog.isShowing()) {
                return;
            }
            closeCamera();
            isDialogShow = true;
            companyAndPhoneDialog.show();
            updateWindow(express, ship_no, window_deliver_title, tv_to_home, name_value, btn_yes, btn_no,
                    voice_image, ocr_image);
        }
    }

    /**
     * Resets the dialog for the current parcel each time it is shown. It shows the scanned id and
     * the company with its icon, empties the name and restores the phone. It also re-attaches the
     * voice, OCR, confirm and cancel listeners, so they always act on the current field values.
     */
    private void updateWindow(final TextView company, final TextView ship_no, final TextView window_deliver_title
            , TextView tv_to_home, EditText name_value, Button btn_yes, Button btn_no, ImageView voice_image, ImageView ocr_image) {
        window_deliver_title.setVisibility(View.GONE);
        // deliverType 1 shows the unchecked image and 2 the checked one. Both the label and the
        // image toggle it through selectDeliverType.
        if (deliverType == 1) {
            to_home_image.setImageResource(R.drawable.smm_stock_check_n);
        } else {
            to_home_image.setImageResource(R.drawable.smm_stock_check_s);
        }
        tv_to_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, InWarehouseActivity3.class);
                selectDeliverType(to_home_image);
                MethodInfo.onClickEventEnd();
            }
        });
        to_home_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, InWarehouseActivity3.class);
                selectDeliverType(to_home_image);
                MethodInfo.onClickEventEnd();
            }
        });
        ship_no.setText(lastScanShip);
        company.setOnClickListener(view -> {
            ExpressSelectDialogFragment dialogFragment = new ExpressSelectDialogFragment();
            dialogFragment.show(getSupportFragmentManager(), "select");
            dialogFragment.setCancelable(false);
            closeCamera();
            isDialogShow = true;
            dialogFragment.setSetSelectListener(new ExpressSelectDialogFragment.SetSelectListener() {
                @Override
                public void dismiss() {

                }

                @Override
                public void setPosition(int position) {

                }
            });
        });
        // The company code is looked up in mExpress, and the same index picks the display name and
        // icon. A code not in the list leaves the label unchanged.
        if (!StringUtils.isEmpty(mCompany)) {
            int index = Arrays.asList(mExpress).indexOf(mCompany);
            if (index != -1) {
                company.setText(mCompanys[index]);
                Drawable drawable = ResourcesCompat.getDrawable(getResources(), mIcons[index], null);
                // iconShrinkPx holds 20 dp in pixels. The icon is drawn that much smaller in width and in
                // height.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth() - iconShrinkPx, drawable.getIntrinsicHeight() - iconShrinkPx);
                company.setCompoundDrawables(drawable, null, null, null);
            }
        } else {
            company.setText("");
            company.setCompoundDrawables(null, null, null, null);
        }

        // The name is always emptied here, after showCompanyAndPhone pre-filled it, so the dialog
        // opens with a blank name field.
        currentName = "";
        name_value.setText("");
        if (!StringUtils.isEmpty(currentPhone)) {
            phone_edit.setText(currentPhone);
            phone_edit.setSelection(currentPhone.length());
        } else {
            phone_edit.setText("");
        }
        phone_edit.requestFocus();

        voice_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, InWarehouseActivity3.class);
                Map<String, Object> params = new HashMap<>();
                params.put("brand", Build.BRAND);
                MobclickAgent.onEventObject(mContext, "click_ifly", params);
                // Voice result: digits are pulled out of the recognized text and must form a valid
                // mobile number. The error toast is limited to once per 3 seconds so repeated
                // failures do not stack.
                speechRecProxy.start(new RecognizeCallback() {
                    @Override
                    public void onSuccess(String result) {
                        String phone = StringUtils.filterNumber(result);
                        if (!CheckUtils.checkMobile(phone, false)) {
                            if (!CheckUtils.isFastDoubleClick(3000)) {
                                UIUtils.showToastSafe("请说出正确的手机号码！");
                            }
                            return;
                        }
                        phone_edit.setText(phone);
                        currentPhone = phone;
                        phone_edit.setSelection(currentPhone.length());
                    }
                });
                MethodInfo.onClickEventEnd();
            }
        });

        ocr_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, InWarehouseActivity3.class);
                // A second tap within 1 second is ignored. The OCR result comes back through
                // dealActivityResultData under REQ_RECOGNIZE_PHONE.
                if (CheckUtils.isFastDoubleClick(1000)) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("brand", Build.BRAND);
                MobclickAgent.onEventObject(mContext, "click_OCR", params);
                Intent intent = new Intent(mContext, RecognizePhoneNewActivity2.class);
                startActivityForResult(intent, REQ_RECOGNIZE_PHONE);
                MethodInfo.onClickEventEnd();
            }
        });
        // Confirms the manual entry. Company and phone are required. A masked phone skips the
        // customer lookup and goes straight to storing, while a plain number goes to the
        // customer-type lookup with the pick code it would get.
        btn_yes.setOnClickListener(view -> {
            KeyBoardUtils.hideKeyboard(view);
            if (StringUtils.isEmpty(company.getText().toString())) {
                UIUtils.showToastSafe("快递公司不能为空");
                return;
            }
            if (StringUtils.isEmpty(phone_edit.getText().toString())) {
                UIUtils.showToastSafe("电话号码不能为空");
                return;
            }
            currentPhone = phone_edit.getText().toString();
            // A phone passes if it is 11 characters containing "*", or if checkMobile accepts it.
            // For example, an 11-character masked number with stars makes the first clause false
            // and is accepted, while "12345" makes the first clause true and fails checkMobile, so
            // it is rejected.
            if ((currentPhone.length() != 11 || !currentPhone.contains("*")) && !CheckHelper.checkMobile(currentPhone, false)) {
                UIUtils.showToastSafe("请输入正确的手机号");
                currentPhone = "";
                phone_edit.setText("");
                return;
            }
            currentName = name_value.getText().toString();
            if (currentPhone.contains("*")) {
                toWarehouse();
            } else {
                isFirstUser = "false";
                // The pick code is sent only when duplicate checking is on. Otherwise an empty
                // string goes to the lookup.
                String pickCode = isMultiplePickCode ? WarehouseUtils.getShelfNumber(tv_shelf_number.getText().toString()) + WarehouseUtils.getPickCodeNumber(lastScanShip, currentPhone, tv_pick_code_number.getText().toString()) : "";
                ToPieceNetNewManager.getCustomerType(newCustomerTask, currentPhone, ydUserId, pickCode);
            }
            // The dialog closes and scanning resumes as soon as the request is sent.
            // newCustomerTask handles the reply.
            isEnterByCamera = true;
            companyAndPhoneDialog.dismiss();
            openCamera();
        });
        // Cancelling drops the parcel: clearAllData resets all per-parcel fields before the
        // scanner reopens.
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, InWarehouseActivity3.class);
                KeyBoardUtils.hideKeyboard(v);
                companyAndPhoneDialog.dismiss();
                clearAllData();
                openCamera();
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * Chooses the first check for the scanned parcel. Prisalin goes through the first special check
     * when distributeSetting is 0. Otherwise it goes through the second check when specialSetting
     * is 0. The other listed companies go through the second check when their own switch is 0.
     * Every other case goes straight to the phone lookup. Both lastScanShip and mCompany must be
     * set.
     */
    final void checkSpecialShip() {
        if (StringUtils.isEmpty(lastScanShip)) {
            return;
        }
        if (StringUtils.isEmpty(mCompany)) {
            return;
        }
        if (mCompany.equals("express_prisalin")) {
            if (userInfo.distributeSetting == 0) {
                ToPieceNetNewManager.checkSpecialShip(mCheckSpecialShipTask, lastScanShip, mCompany);
            } else {
                if (userInfo.specialSetting == 0) {
                    ToPieceNetNewManager.checkSpecialShipSecond(mCheckSpecialShipTaskSecond, lastScanShip, mCompany);
                } else {
                    getPhoneAndName();
                }
            }
        } else if (mCompany.equals("express_zhongtong") && userInfo.ztSpecialSwitch == 0) {
            ToPieceNetNewManager.checkSpecialShipSecond(mCheckSpecialShipTaskSecond, lastScanShip, mCompany);
        } else if (mCompany.equals("express_debang") && userInfo.deBangSpecialSwitch == 0) {
            ToPieceNetNewManager.checkSpecialShipSecond(mCheckSpecialShipTaskSecond, lastScanShip, mCompany);
        } else if (mCompany.equals("express_shentong") && userInfo.stSpecialSwitch == 0) {
            ToPieceNetNewManager.checkSpecialShipSecond(mCheckSpecialShipTaskSecond, lastScanShip, mCompany);
        } else if (mCompany.equals("express_jitu") && userInfo.jtSpecialSwitch == 0) {
            ToPieceNetNewManager.checkSpecialShipSecond(mCheckSpecialShipTaskSecond, lastScanShip, mCompany);
        } else if (mCompany.equals("express_yuantong") && userInfo.ytSpecialSwitch == 0) {
            ToPieceNetNewManager.checkSpecialShipSecond(mCheckSpecialShipTaskSecond, lastScanShip, mCompany);
        } else if (mCompany.equals("express_baishi") && userInfo.bsSpecialSwitch == 0) {
            ToPieceNetNewManager.checkSpecialShipSecond(mCheckSpecialShipTaskSecond, lastScanShip, mCompany);
        } else {
            getPhoneAndName();
        }
    }

    /**
     * First special-parcel check. Errors, rejected replies and empty bodies all go on to the phone
     * lookup, so a failed check does not stop intake.
     */
    private HttpTask mCheckSpecialShipTask = new HttpTask<CheckSpecialShipReq, CheckSpecialShipRes2>(this) {
        @Override
        public boolean isShowLoading() {
            return false;
        }

        @Override
        public void onErrorMsg(CheckSpecialShipReq request) {
            super.onErrorMsg(request);
            getPhoneAndName();
        }

        @Override
        public void onFalseMsg(CheckSpecialShipReq request, final CheckSpecialShipRes2 response) {
            super.onFalseMsg(request, response);
            getPhoneAndName();
        }

        @Override
        public void onTrueMsg(CheckSpecialShipReq request, CheckSpecialShipRes2 response) {
            CheckSpecialShipRes2.Response data = response.getBody();
            if (data == null) {
                UIUtils.showToastSafe("暂无数据");
                getPhoneAndName();
                return;
            }
            // Code 24 stops the chain and shows confirm dialog type 0. Confirming resumes with the
            // second check or the lookup, and cancelling clears the parcel.
            if (data.getCode() == 24) {
                playSoundOrVibrate("no_scan", 1);
                showEnsureDialog(0, data.getMessage(), "");
                return;
            }

            // Otherwise it continues as checkSpecialShip does for this company: the second check
            // when specialSetting is 0, else the phone lookup.
            if (userInfo.specialSetting == 0) {
                ToPieceNetNewManager.checkSpecialShipSecond(mCheckSpecialShipTaskSecond, lastScanShip, mCompany);
            } else {
                getPhoneAndName();
            }
        }
    };

    /**
     * Reads an array resource of drawables into their resource ids. An entry that is not a
     * resource gives 0, and the TypedArray is recycled before returning.
     */
    public static Integer[] getDrawablesFromXml(Context context, int rid) {
        TypedArray array = context.getResources().obtainTypedArray(rid);
        int len = array.length();
        Integer[] icons = new Integer[len];
        for (int i = 0; i < len; i++) {
            icons[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return icons;
    }

    /**
     * Second special-parcel check. As in the first, errors and empty replies go on to the phone
     * lookup. Code 0 means not special.
     */
    private HttpTask mCheckSpecialShipTaskSecond = new HttpTask<CheckSpecialShipReq, CheckSpecialShipRes2>(this) {
        @Override
        public boolean isShowLoading() {
            return false;
        }

        @Override
        public void onErrorMsg(CheckSpecialShipReq request) {
            super.onErrorMsg(request);
            getPhoneAndName();
        }

        @Override
        public void onFalseMsg(CheckSpecialShipReq request, final CheckSpecialShipRes2 response) {
            super.onFalseMsg(request, response);
            getPhoneAndName();
        }

        @Override
        public void onTrueMsg(CheckSpecialShipReq request, CheckSpecialShipRes2 response) {
            CheckSpecialShipRes2.Response data = response.getBody();
            if (data == null) {
                UIUtils.showToastSafe("暂无数据");
                getPhoneAndName();
                return;
            }
            int code = data.getCode();
            if (code == 0) {
                getPhoneAndName();
            } else if (code == 6380) {
                // Code 6380 shows dialog type 8, which offers only a block button that clears the
                // parcel.
                showEnsureDialog(8, data.getData().getType(), data.getData().getMessage());
                playSoundOrVibrate("special_ship_no_in", 1);
            } else if (code == 6379) {
                // Code 6379 keeps the returned type as shipTag so it is stored with the record,
                // and dialog type 2 asks whether to take the parcel in as special.
                shipTag = data.getData().getType();
                showEnsureDialog(2, data.getData().getType(), data.getData().getMessage());
                playSoundOrVibrate("special_ship_in", 1);
            }
        }
    };

    /**
     * 判断运单号已经扫描
     *
     * @param currentShip
     * @return 是否继续操作
     */
    private boolean shipHasScan(String currentShip, boolean isPlayVoice) {
        if (deviceType != DeviceType.M7) {
            long currentTime = System.currentTimeMillis();
            long limitTime = 700;
            // Example: attempts at 0, 500 and 1300 ms. The one at 500 is dropped and moves the
            // timer to 500, and the one at 1300 is 800 ms later, so it passes.
            if ((currentTime - this.lastScanTime) < limitTime) {
                this.lastScanTime = System.currentTimeMillis();
                return true;
            }
        }
        this.lastScanTime = System.currentTimeMillis();
        LogUtils.e("lastShipId:----->" + lastScanShip + "\nshipId---->" + currentShip);
        if (StringUtils.equals(currentShip, lastScanShip)) {
            playRepeatVoice(isPlayVoice);
            return true;
        } else {
            //判断统一发送模式时待发送列表中是否已经存在该运单
            if (judgeUnifyHasScan(currentShip, isPlayVoice)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 快递返回成功声音
     *
     * @param company
     */
    final void playCompanySound(String company) {
        if (StringUtils.isEmpty(company)) {
            playSoundOrVibrate("select_company");
            mCompany = "";
            ydUserId = "";
            this.showCompanyAndPhone();
            return;
        }
        int index = Arrays.asList(mCompanys).indexOf(company);
        if (index < 0) {
            playSoundOrVibrate("select_company");
            mCompany = "";
            return;
        }
        mCompany = mExpress[index];
        setMediumExpressCompany(index);
        ThreeInWareHelper.playSound(this, mCompany);

    }

    /**
     * The repeat warning sounds on M7 devices, on camera scans, or when the user's scanMode is
     * "0". Otherwise a repeat is dropped silently.
     */
    private void playRepeatVoice(boolean isPlayVoice) {
        //播放重复录入提醒
        if ((deviceType == DeviceType.M7 || isPlayVoice || StringUtils.equals("0", SPManager.getUser().scanMode))) {
            playSoundOrVibrate("scan_repeat");
            UIUtils.showToastSafe(getResources().getString(R.string.entry_repeat));
        }
    }

    /**
     * 判断统一发送模式时待发送列表中是否已经存在该运单
     *
     * @param currentShip
     * @param isPlayVoice
     * @return 是否已存在
     */
    private boolean judgeUnifyHasScan(String currentShip, boolean isPlayVoice) {
        if (StringUtils.equals("0", SPManager.getUser().smsMode) && waitForSendService.hasSendScan(currentShip)) {
            playRepeatVoice(isPlayVoice);
            return true;
        }
        return false;
    }

    /**
     * "true" or "false" as a string. It is set to "true" only when the customer lookup answers
     * 401, and it is reset before each customer lookup.
     */
    private String isFirstUser = "false";
    /**
     * Phone lookup by parcel id. A usable phone goes to the customer-type lookup. A missing or
     * invalid phone opens the manual dialog, while a rejected reply or no data ends the parcel
     * with a sound and clearAllData.
     */
    private HttpTask mGetPhoneAndNameByShipIdTask = new HttpTask<GetPhoneAndNameReq, GetPhoneAndNameRes>(this) {
        @Override
        public boolean isShowLoading() {
            return false;
        }

        @Override
        public void onErrorMsg(GetPhoneAndNameReq request) {
            isPlayVoice = false;
            clearAllData();
            super.onErrorMsg(request);
            if (request.getData().isPlayVoice()) {
                playSoundOrVibrate("entry_fail");
            }
        }

        @Override
        public void onFalseMsg(GetPhoneAndNameReq request, GetPhoneAndNameRes response) {
            super.onFalseMsg(request, response);
            isPlayVoice = false;
            clearAllData();
            if (request.getData().isPlayVoice()) {
                playSoundOrVibrate("entry_fail");
            }
        }

        @Override
        public void onTrueMsg(GetPhoneAndNameReq request, GetPhoneAndNameRes response) {
            // A reply that arrives after the parcel was cleared is ignored.
            if (StringUtils.isEmpty(lastScanShip)) {
                return;
            }
            GetPhoneAndNameRes.Response body = response.getBody();
            isPlayVoice = false;
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                if (request.getData().isPlayVoice()) {
                    playSoundOrVibrate("entry_fail");
                }
                currentPhone = "";
                address = "";
                isEnterByCamera = true;
                clearAllData();
                return;
            }
            if (!body.isResult()) {
                currentPhone = "";
                address = "";
                // Code 101 plays the repeat sound even when the lookup did not come from the
                // camera. Other failures play the fail sound only for camera scans.
                if (body.getCode() == 101) {
                    playSoundOrVibrate("scan_repeat");
                } else {
                    if (request.getData().isPlayVoice()) {
                        playSoundOrVibrate("entry_fail");
                    }
                }
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                isEnterByCamera = true;
                clearAllData();
                return;
            }
            GetPhoneAndNameRes.Response.DataBean data = body.getData();
            if (data == null) {
                UIUtils.showToastSafe("未查到手机号");
                currentPhone = "";
                address = "";
                if (request.getData().isPlayVoice()) {
                    playSoundOrVibrate("entry_fail");
                }
                isEnterByCamera = true;
                clearAllData();
                return;
            }
            ydUserId = data.getYdUserId();
            fastArrive = StringUtils.isEmpty(data.getFastArrive()) ? "false" : data.getFastArrive();
            if (!StringUtils.isEmpty(data.getName())) {
                currentName = data.getName();
            }
            address = StringUtils.isEmpty(data.getAddress()) ? "" : data.getAddress();
            //手机号无效时，请输入
            String phone = StringUtils.isEmpty(data.getPhone()) ? "" : data.getPhone().trim();
            // The phone must be a valid plain or masked mobile number. Otherwise the user is asked
            // to type it in the dialog.
            if (CheckUtils.checkMobile(phone, false) || CheckUtils.checkEncryptMobile(phone, false)) {
                // Numbers ending in six zeros, or made only of eleven stars, count as unusable.
                // The phone is cleared and scanning resumes without storing, though the parcel id
                // is kept.
                if (phone.endsWith("000000") || StringUtils.equals("***********", phone)) {
                    currentPhone = "";
                    if (request.getData().isPlayVoice()) {
                        playSoundOrVibrate("error_phone");
                    }
                    isEnterByCamera = true;
                } else {
                    currentPhone = phone;
                    isFirstUser = "false";
                    String pickCode = isMultiplePickCode ? WarehouseUtils.getShelfNumber(tv_shelf_number.getText().toString()) + WarehouseUtils.getPickCodeNumber(lastScanShip, currentPhone, tv_pick_code_number.getText().toString()) : "";
                    ToPieceNetNewManager.getCustomerType(newCustomerTask, phone, ydUserId, pickCode);
                }
            } else {
                UIUtils.showToastSafe("请输入手机号");
                playSoundOrVibrate("mobile_not_null", 1);
                showCompanyAndPhone();
            }
        }
    };
    private boolean isChangeToStraight = false;

    /**
     * 获取手机号和姓名
     */
    private void getPhoneAndName() {
        ydUserId = "";
        if (StringUtils.isEmpty(mCompany)) {
            isEnterByCamera = true;
            return;
        }
        if (StringUtils.isEmpty(lastScanShip)) {
            isEnterByCamera = true;
            return;
        }
        currentPhone = "";
        address = "";
        ToPieceNetNewManager.getPhoneAndNameByHttp(mGetPhoneAndNameByShipIdTask, userInfo, lastScanShip, isPlayVoice, mCompany);
    }

    /**
     * Delivery choice for the current parcel: 1 by default, 2 when toggled in a dialog. It is sent
     * with the record and reset to 1 by clearAllData and by each new scan.
     */
    private int deliverType = 1;

    /**
     * Customer-type lookup, the last server step before storing. Errors and rejected replies still
     * store the parcel. A true result means an ordinary parcel. Each non-result code picks a
     * branch: a confirm dialog, a first-order flag, a phone picker, a single customer, or a
     * pick-code conflict.
     */
    private HttpTask newCustomerTask = new HttpTask<GetCustomerTypeReq, GetCustomerTypeRes>(this) {
        @Override
        public boolean isShowLoading() {
            return false;
        }

        @Override
        public void onErrorMsg(GetCustomerTypeReq request) {
            super.onErrorMsg(request);
            toWarehouse();
        }

        @Override
        public void onFalseMsg(GetCustomerTypeReq request, GetCustomerTypeRes response) {
            super.onFalseMsg(request, response);
            toWarehouse();
        }

        @Override
        public void onTrueMsg(GetCustomerTypeReq request, GetCustomerTypeRes response) {
            GetCustomerTypeRes.Response data = response.getBody();
            if (data == null) {
                UIUtils.showToastSafe("暂无数据");
                isEnterByCamera = true;
                clearAllData();
                return;
            }
            if (!data.isResult()) {
                int code = data.getCode();
                // 400 keeps the customer list and shows confirm type 4 with the current phone.
                // Confirming opens the phone picker, or stores directly when the list is empty.
                if (code == 400) {
                    userDataList = data.getCustomers();
                    showEnsureDialog(4, data.getMessage(), "");
                } else if (code == 401) {
                    //是否首单
                    isFirstUser = "true";
                    playSoundOrVibrate("first_user", 1);
                    toWarehouseCheckDeliver("true");
                } else if (code == 402) {
                    //多手机号
                    userDataList = data.getCustomers();
                    showCustomerPhoneDialog(userDataList);
                } else if (code == 404) {
                    // Code 404 uses the first customer, so it relies on the reply carrying at
                    // least one entry. Any label other than the ordinary-customer one takes
                    // isUpLogistics from doorReminderMode, with "0" giving "true".
                    GetCustomerTypeRes.Data customerData = data.getCustomers().get(0);
                    currentPhone = customerData.getPhone();
                    ydUserId = customerData.getYdUserId();
                    userTag = customerData.getLabel();
                    if (StringUtils.isEmpty(currentName)) {
                        currentName = customerData.getName();
                    }
                    if (!StringUtils.equals(customerData.getLabel(), "普通客户")) {
                        String mode = SPManager.getUser().doorReminderMode;
                        toWarehouseCheckDeliver(StringUtils.equals(mode, "0") ? "true" : "false");
                    } else {
                        toWarehouse();
                    }
                } else if (code == 405) {
                    userDataList = data.getCustomers();
                    showEnsureDialog(5, data.getMessage(), "");
                } else if (code == 406) {
                    playSoundOrVibrate("multiple_pick_code");
                    String shelfNumber = WarehouseUtils.getShelfNumber(tv_shelf_number.getText().toString());
                    String pickCode = WarehouseUtils.getPickCodeNumber(lastScanShip, currentPhone, tv_pick_code_number.getText().toString());
                    dialogFragment = new CommonMultiplePickCodeDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("shelfNumber", shelfNumber);
                    bundle.putString("pickCodeNumber", pickCode);
                    dialogFragment.setArguments(bundle);
                    dialogFragment.setDismissListener(new CommonMultiplePickCodeDialogFragment.DismissListener() {
                        @Override
                        public void cancel() {
                            clearAllData();
                            openCamera();
                        }

                        @Override
                        public void ensure(String shelfNumber, String pickCodeNumber) {
                            // The chosen code is checked against the local list before the dialog
                            // closes. A duplicate keeps the dialog open with a warning.
                            boolean isPickCodeExistInLocal = checkPickCodeIsExistInLocalNoGrow(shelfNumber, pickCodeNumber);
                            if (isPickCodeExistInLocal) {
                                playSoundOrVibrate("multiple_pick_code");
                                UIUtils.showToastSafe("待发送列表中已经存在该取件码！");
                                return;
                            }
                            dialogFragment.dismiss();
                            // Stored so that toPieceScanByHttp uses the chosen shelf and code
                            // instead of the fields. clearAllData empties them after each parcel.
                            currentChangePickCode = pickCodeNumber;
                            currentChangeShelfNumber = shelfNumber;
                            ToPieceNetNewManager.getCustomerType(newCustomerTask, currentPhone, ydUserId, shelfNumber + pickCodeNumber);
                            openCamera();
                        }

                        @Override
                        public void scanCode() {
                            startActivityForResult(new Intent(InWarehouseActivity3.this, ScanShelfActivity.class), REQUEST_SCAN_SHELF_NUMBER_DIALOG);
                        }
                    });
                    dialogFragment.setCancelable(false);
                    closeCamera();
                    isDialogShow = true;
                    dialogFragment.show(mContext);
                } else {
                    // Any other code is stored like an ordinary parcel.
                    toWarehouse();
                    isEnterByCamera = true;
                }
            } else {
                //普通件
                isSpecial = false;
                toWarehouse();
                isEnterByCamera = true;
            }
        }
    };
    private List<CompanyBean> remarkBeanList;
    /**
     * sendFinalItems (request items) and sendLibItems (local rows) are parallel queues for a bulk
     * send. The current pair holds the batch in flight, whose rows are deleted when the server
     * accepts it.
     */
    private List<ToPieceScanReq.Request.ItemsBean> sendFinalItems = new ArrayList<>();
    private List<ToPieceScanReq.Request.ItemsBean> currentFinalItems = new ArrayList<>();
    /**
     * True during a bulk send, so that toPieceSuccess does not advance the pick code. It also
     * marks a send started before switching to direct mode.
     */
    private boolean isUnifySend = false;
    private List<WaitForModel> sendLibItems = new ArrayList<>();
    private List<WaitForModel> currentSendLibItems = new ArrayList<>();
    MaterialDialog sendingDialog;

    /**
     * Takes up to SMS_MAX items from the front of both queues into the in-flight lists and posts
     * them. Empty queues send nothing. Example: 720 queued gives one batch of 500 now, and the
     * reply sends the remaining 220.
     */
    private void sendItemsTask() {
        int size = sendFinalItems.size();
        if (size > SMS_MAX) {
            currentFinalItems.clear();
            currentFinalItems.addAll(sendFinalItems.subList(0, SMS_MAX));
            currentSendLibItems.clear();
            currentSendLibItems.addAll(sendLibItems.subList(0, SMS_MAX));
            // removeAll takes the batch out by equality, leaving the unsent tail for the next
            // call.
            sendFinalItems.removeAll(currentFinalItems);
            sendLibItems.removeAll(currentSendLibItems);
            ToPieceNetNewManager.toPieceScanByHttp(mToPieceScanTask, currentFinalItems);
        } else if (size > 0) {
            currentFinalItems.clear();
            currentSendLibItems.clear();
            currentFinalItems.addAll(sendFinalItems);
            currentSendLibItems.addAll(sendLibItems);
            sendFinalItems.clear();
            sendLibItems.clear();
            ToPieceNetNewManager.toPieceScanByHttp(mToPieceScanTask, currentFinalItems);
        }
    }

    /**
     * Handles replies for single-item sends in direct mode and for bulk sends. Every failure
     * dismisses the sending dialog. Success deletes the sent local rows and either sends the next
     * batch or, when the queue is empty, resets the counters and both lists.
     */
    private HttpTask mToPieceScanTask = new HttpTask<ToPieceScanReq, ToPieceScanRes>() {

        @Override
        public void onErrorMsg(ToPieceScanReq request) {
            super.onErrorMsg(request);
            playSoundOrVibrate("entry_fail");
            if (sendingDialog != null) {
                sendingDialog.dismiss();
            }
        }

        @Override
        public void onFalseMsg(ToPieceScanReq request, ToPieceScanRes response) {
            super.onFalseMsg(request, response);
            playSoundOrVibrate("entry_fail");
            if (sendingDialog != null) {
                sendingDialog.dismiss();
            }
        }

        @Override
        public void onTrueMsg(ToPieceScanReq request, ToPieceScanRes response) {
            Log.e(HttpTask.TAG, "okhttp 传入成功");
            ToPieceScanRes.Response data = response.getBody();
            if (data == null) {
                playSoundOrVibrate("entry_fail");
                UIUtils.showToastSafe("暂无数据");
                if (sendingDialog != null) {
                    sendingDialog.dismiss();
                }
                return;
            }
            // A code handled by the recharge dialog ends the send here, and the queued batches are
            // not sent.
            if (CommonDialogUtils.showMsgRechargeDialog(data.getCode(), mContext)) {
                if (sendingDialog != null) {
                    sendingDialog.dismiss();
                }
                return;
            }
            if (CommonDialogUtils.showMsgRechargeDialog(data.getCode(), mContext)) {
                playSoundOrVibrate("yuyin_buzu");
                if (sendingDialog != null) {
                    sendingDialog.dismiss();
                }
                return;
            }
            String message = data.getMessage();
            // Code 103 lists already-stored ids separated by ";". For example, "A;B" shows two ids
            // in showFailDialog, which can delete the in-flight rows.
            if (data.getCode() == 103) {
                playSoundOrVibrate("scan_repeat");
                String[] ships = message.split(";");
                showFailDialog(ships);
                if (sendingDialog != null) {
                    sendingDialog.dismiss();
                }
                return;
            }
            // Code 104 is treated like success, but without the server message toast.
            if (data.getCode() == 104) {
                if (sendFinalItems.size() > 0) {
                    waitForSendService.deleteSelectedItems(currentSendLibItems);
                    sendItemsTask();
                } else {
                    toPieceSuccess();
                    playSoundOrVibrate("warehouse_success");
                    waitForSendService.deleteSelectedItems(currentSendLibItems);
                    changeTitleCount(0, 0);
                    // Both fragments and both counters are cleared and an "inWare" event is
                    // posted, because the whole local list has been sent.
                    waitSendFragment.clearAllData();
                    waitSendSpecialFragment.clearAllData();
                    EventBus.getDefault().post(new MessageEvent("inWare", ""));
                    noSpecialCount = 0;
                    specialWaitForCount = 0;
                    if (sendingDialog != null) {
                        sendingDialog.dismiss();
                    }
                }
                return;
            }
            if (data.isResult()) {
                if (sendFinalItems.size() > 0) {
                    waitForSendService.deleteSelectedItems(currentSendLibItems);
                    sendItemsTask();
                } else {
                    toPieceSuccess();
                    UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "请求成功" : message);
                    playSoundOrVibrate("warehouse_success");
                    waitForSendService.deleteSelectedItems(currentSendLibItems);
                    changeTitleCount(0, 0);
                    waitSendFragment.clearAllData();
                    waitSendSpecialFragment.clearAllData();
                    EventBus.getDefault().post(new MessageEvent("inWare", ""));
                    noSpecialCount = 0;
                    specialWaitForCount = 0;
                    if (sendingDialog != null) {
                        sendingDialog.dismiss();
                    }
                }
            } else {
                playSoundOrVibrate("entry_fail");
                UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "接口异常" : message);
                if (sendingDialog != null) {
                    sendingDialog.dismiss();
                }
            }
        }
    };

    /**
     * Ends a successful store or send. A single parcel advances the pick code, while a bulk send
     * only clears its flag. The company label is refreshed and the parcel state reset, and a
     * pending switch to direct mode is then requested from the server.
     */
    private void toPieceSuccess() {
        if (isUnifySend) {
            isUnifySend = false;
        } else {
            handlePickCode();
        }
        // indexOf gives -1 when mCompany is empty or unknown, which shows the mixed-scan label.
        setMediumExpressCompany(Arrays.asList(mExpress).indexOf(mCompany));
        clearAllData();
        if (isChangeToStraight) {
            MineNetManager.setModifySetting(mModifySettingTask, "smsMode", "1");
        }
    }

    /**
     * The sending dialog is built on first use and reused for later sends.
     */
    public void showSendingDialog() {
        if (mContext != null && sendingDialog == null) {
            sendingDialog = new MaterialDialog(this);
            View view = UIUtils.inflate(R.layout.layout_loading_dialog);
            sendingDialog.setMessageView(view);
            sendingDialog.setTitle(mContext.getResources().getString(R.string.loading));
            sendingDialog.setCancelable(false);
            sendingDialog.setCanceledOnTouchOutside(false);
        }
        sendingDialog.show();
    }

    /**
     * Resets every per-parcel field so the next scan starts clean. mCompany is kept in
     * fixed-company mode. If the manual dialog was open, it is closed and the scanner reopened,
     * because openCamera does nothing while that dialog shows.
     */
    private void clearAllData() {
        if (can_switch) {
            mCompany = "";
        }
        lastScanShip = "";
        currentPhone = "";
        shipTag = "";
        userTag = "";
        currentName = "";
        ydUserId = "";
        address = "";
        deliverType = 1;
        currentChangePickCode = "";
        currentChangeShelfNumber = "";
        selectIndex = -1;
        isEnterByCamera = true;
        if (companyAndPhoneDialog != null && companyAndPhoneDialog.isShowing()) {
            companyAndPhoneDialog.dismiss();
            openCamera();
        }
    }

    /**
     * Resumes the scanner unless the manual dialog is visible. It always clears isDialogShow once
     * past that check, but turns on the preview and scan line only when the user left the camera
     * on and the list is not expanded.
     */
    final void openCamera() {
        if (companyAndPhoneDialog != null && companyAndPhoneDialog.isShowing()) {
            return;
        }

        isDialogShow = false;
        if (isCameraOpen) {
            if (!isUpToFull) {
                setScannerMode("1");
                scan_inside.setBackgroundResource(0);
                scan_text.setVisibility(View.INVISIBLE);
                medium_red_view.setVisibility(View.VISIBLE);
                tv_splash.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Same as openCamera, but the scanner mode switches after a 200 ms timer while the view
     * changes at once. It is used when the expanded list collapses.
     */
    private void openCameraDelay() {
        if (companyAndPhoneDialog != null && companyAndPhoneDialog.isShowing()) {
            return;
        }

        isDialogShow = false;
        if (isCameraOpen) {
            if (!isUpToFull) {
                Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void accept(Long aLong) throws Exception {
                        setScannerMode("1");
                    }
                });
                scan_inside.setBackgroundResource(0);
                scan_text.setVisibility(View.INVISIBLE);
                medium_red_view.setVisibility(View.VISIBLE);
                tv_splash.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stops scanning and shows the covered background with its hint. Each dialog path calls it
     * before showing, and sets isDialogShow.
     */
    private void closeCamera() {
        setScannerMode("0");
        scan_inside.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.smm_stock_item_popup_corner_bg, null));
        scan_text.setVisibility(View.VISIBLE);
        medium_red_view.setVisibility(View.INVISIBLE);
        tv_splash.setVisibility(View.INVISIBLE);
    }

    /**
     * When true, pick codes are sent with the customer lookup and checked for clashes. The setting
     * is persisted under "is_multiple_pick_code" and defaults to true.
     */
    private boolean isMultiplePickCode = true;

    /**
     * Registers for EventBus and Bluetooth broadcasts. onDestroy undoes both registrations.
     */
    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_half_scan_in_ware);
        EventBus.getDefault().register(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mFindBlueToothReceiver, filter);
        remarkBeanList = WarehouseUtils.getRemarkList();
    }

    @Override
    protected void initView() {
        super.initView();
        // Shelf recognition defaults to off on the Mobile device type and to on otherwise, unless
        // a stored value exists.
        if(DeviceType.getTypeIgnore() == DeviceType.Mobile) {
            isNumberLayout = SPManager.getPublicSP().getBoolean("is_number_layout", false);
        }else{
            isNumberLayout = SPManager.getPublicSP().getBoolean("is_number_layout", true);
        }
        isMultiplePickCode = SPManager.getPublicSP().getBoolean("is_multiple_pick_code", true);
        companyMap = WarehouseUtils.getCompanyMap(this);
        mIcons = DrawableUtils.getDrawablesFromXml(this, R.array.company_icon);
        mCompanys = getResources().getStringArray(R.array.company);
        mExpress = getResources().getStringArray(R.array.express);
        tv_sms_template = findViewById(R.id.tv_sms_template);

        tv_pick_code = findViewById(R.id.tv_pick_code);
        gray_top = findViewById(R.id.gray_top);
        add_text = findViewById(R.id.add_text);
        remark_in = findViewById(R.id.remark_in);
        findViewById(R.id.add_lib).setOnClickListener(this);
        add_layout = findViewById(R.id.add_layout);
        // Expands or collapses the wait-to-send list over the scanner. It does nothing in direct
        // mode, where the direct-send view is visible.
        add_layout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, InWarehouseActivity3.class);
                if (direct_send_view.getVisibility() == View.VISIBLE) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                KeyBoardUtils.hideKeyboard(view);
                waitSendFragment.showExtraView(isUpToFull);
                waitSendSpecialFragment.showExtraView(isUpToFull);
                if (isUpToFull) {
                    gray_top.setVisibility(View.VISIBLE);
                    add_text.setImageResource(R.drawable.common_uparrowbutton1);
                    isUpToFull = false;
                    if (isCameraOpen) {
                        openCameraDelay();
                    }
                    bottom_linear.setVisibility(View.VISIBLE);
                } else {
                    gray_top.setVisibility(View.GONE);
                    bottom_linear.setVisibility(View.GONE);
                    add_text.setImageResource(R.drawable.common_downarrowbutton1);
                    isUpToFull = true;
                    closeCamera();
                }
                MethodInfo.onClickEventEnd();
            }
        });
        findViewById(R.id.iv_scan_shelf_number).setOnClickListener(this);
        //货架号
        tv_shelf_number = findViewById(R.id.tv_shelf_number);
        // The watcher and key listener get the activity and the field they serve, and the focus
        // listeners give a voice prompt when an empty field gains focus.
        tv_shelf_number.addTextChangedListener(new ShelfNumberTextWatcher(this, tv_shelf_number));
        tv_shelf_number.setOnFocusChangeListener((view, b) -> {
            if (b && StringUtils.isEmpty(tv_shelf_number.getText().toString())) {
                playSoundOrVibrate("please_input_shelf_no");
            }
        });
        //取件码
        tv_pick_code_number = findViewById(R.id.tv_pick_code_number);
        tv_pick_code_number.setOnKeyListener(new PickCodeNumberKeyListener(this, tv_pick_code_number));
        tv_pick_code_number.setOnFocusChangeListener((view, b) -> {
            if (b && StringUtils.isEmpty(tv_pick_code_number.getText().toString())) {
                playSoundOrVibrate("please_input_code");
            }
        });

        direct_send_view = findViewById(R.id.direct_send_view);
        btn_send_msg = findViewById(R.id.btn_send_msg);
        iv_pick_code = findViewById(R.id.iv_pick_code);
        bottom_layout = findViewById(R.id.bottom_layout);
        express_company = findViewById(R.id.express_company);
        ship_scan_switch = findViewById(R.id.ship_scan_switch);
        ship_can_right_image = findViewById(R.id.ship_can_right_image);
        company_layout = findViewById(R.id.company_layout);
        bottom_linear = findViewById(R.id.bottom_linear);
        tv_sms_template.setOnClickListener(this);
        iv_pick_code.setOnClickListener(this);
        remark_in.setOnClickListener(this);
        ship_scan_switch.setOnClickListener(this);
        ship_can_right_image.setOnClickListener(this);
        company_layout.setOnClickListener(this);
        btn_send_msg.setOnClickListener(this);
        tv_shelf_number.setOnClickListener(this);
        // Must run before the counts below, because it creates waitForSendService.
        initInWareData();

        // A stored position of 0 means mixed scanning. Position n picks the company at index n-1,
        // so position 3 selects mExpress[2] and its icon. Math.max keeps the index at 0 or more
        // for position 0.
        can_switch = SpUtils.getInstance().getBoolean("ship_scan_switch", true);
        int position = SpUtils.getInstance().getInt("company_select_manual", 0);
        ship_scan_switch.setImageDrawable(can_switch ? ResourcesCompat.getDrawable(getResources(), R.drawable.express_other, null) : ResourcesCompat.getDrawable(getResources(), mIcons[Math.max(position - 1, 0)], null));
        if (!can_switch) {
            mCompany = mExpress[Math.max(position - 1, 0)];
            noCanSwitchCompany = mCompany;
        }
        // For position 0 this passes -1, which shows the mixed-scan label.
        setMediumExpressCompany(position - 1);

        ImageView edit_image = findViewById(R.id.edit_image);
        ImageView back_image = findViewById(R.id.back_image);
        scan_inside = findViewById(R.id.rl_scan_view);
        scan_text = findViewById(R.id.scan_text);
        medium_red_view = findViewById(R.id.iv_scanner);
        setting_image = findViewById(R.id.setting_image);
        TextView msg_name = findViewById(R.id.msg_name);
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
        scan_inside.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.smm_stock_item_popup_corner_bg, null));
        edit_image.setOnClickListener(this);
        back_image.setOnClickListener(this);
        msg_name.setOnClickListener(this);
        scan_inside.setOnClickListener(this);
        flClickView.setOnClickListener(this);
        setting_image.setOnClickListener(this);
        String[] titles = {"待发送 (0)", "特殊件 (0)"};
        StockFragmentAdapter stockFragmentAdapter = new StockFragmentAdapter((FragmentActivity) (mContext), fragmentList);
        view_pager.setAdapter(stockFragmentAdapter);
        stockFragmentAdapter.notifyDataSetChanged();
        // The fragment list is filled after the adapter is set, and setOffscreenPageLimit reads
        // its size (2), so it must come after this call.
        initFragmentList();
        view_pager.setOffscreenPageLimit(fragmentList.size());
        tab_layout.setViewPager(view_pager, titles);
        tab_layout.setSnapOnTabClick(false);
        waitForCount = waitForSendService.getWaitForCount();
        specialWaitForCount = waitForSendService.getWaitForSpecialCount();
        // Normal count = total - special. For example, 12 stored with 3 special gives 9 in the
        // first tab.
        noSpecialCount = waitForCount - specialWaitForCount;
        changeTitleCount(noSpecialCount, specialWaitForCount);

        // Unified mode shows the send button and list area. Direct mode hides them and shows the
        // direct-send view.
        if (StringUtils.equals("0", userInfo.smsMode)) {
            direct_send_view.setVisibility(View.INVISIBLE);
            bottom_layout.setVisibility(View.VISIBLE);
            btn_send_msg.setVisibility(View.VISIBLE);
        } else {
            direct_send_view.setVisibility(View.VISIBLE);
            bottom_layout.setVisibility(View.GONE);
            btn_send_msg.setVisibility(View.INVISIBLE);
        }
        showBluetoothView();
        iconShrinkPx = ScreenUtil.dp2px(mContext, 20);
        setScanMode("scan_mode");
        openCamera();
        if (!NetWorkUtil.isNetworkConnected(this)) {
            noNetDialogTip();
        }
    }

    private int noSpecialCount;

    /**
     * Shows the sum on the send button and each count on its tab. With 9 and 3, the button shows
     * 12 and the tabs show 9 and 3.
     */
    private void changeTitleCount(int noSpecialCount, int specialWaitForCount) {
        btn_send_msg.setText(String.format("发送通知（%s）", noSpecialCount + specialWaitForCount));
        String[] titles = {String.format("待发送 (%s)", noSpecialCount), String.format("特殊件 (%s)", specialWaitForCount)};
        tab_layout.changeTitleText(titles);
        tab_layout.notifyDataSetChanged();
    }

    /**
     * Both tabs use the same fragment class, and the second is marked by the "special" argument.
     * Each delete listener subtracts the deleted count from its own counter and refreshes the
     * titles.
     */
    private void initFragmentList() {
        waitSendFragment = new WaitSendFragment();
        waitSendSpecialFragment = new WaitSendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("special", "special");
        waitSendSpecialFragment.setArguments(bundle);
        fragmentList.add(waitSendFragment);
        fragmentList.add(waitSendSpecialFragment);
        waitSendFragment.setDeleteListener(new WaitSendAdapter2.DeleteListener() {
            @Override
            public void delete(int index, int count) {
                noSpecialCount = noSpecialCount - count;
                changeTitleCount(noSpecialCount, specialWaitForCount);
            }
        });
        waitSendSpecialFragment.setDeleteListener(new WaitSendAdapter2.DeleteListener() {
            @Override
            public void delete(int index, int count) {
                specialWaitForCount = specialWaitForCount - count;
                changeTitleCount(noSpecialCount, specialWaitForCount);
            }
        });
    }

    private final BroadcastReceiver mFindBlueToothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                setProgressBarIndeterminateVisibility(false);
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // When Bluetooth turns off, the printer connection is closed so a later print does
                // not use a dead link.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
                if (state == BluetoothAdapter.STATE_OFF) {
                    PrinterManagerInstance.getInstance().closePrint();
                    UIUtils.showToastSafe(getString(R.string.bluetooth_is_close));
                }
            }
        }
    };

    /**
     * Builds the settings popup once. Its shelf recognition and duplicate toggles are saved at
     * once. The direct-send toggle asks the server first, and switching to direct mode with items
     * still queued opens a dialog that sends them first. The scanner pauses while the popup shows
     * and reopens when it closes.
     */
    private void showPopupWindow(View view) {
        if (mPwMore == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.main_pw_more, null);
            mPwMore = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            FrameLayout straight_send_layout = contentView.findViewById(R.id.straight_send_layout);
            FrameLayout number_layout = contentView.findViewById(R.id.number_layout);
            TextView scan_check = contentView.findViewById(R.id.scan_check);
            TextView number_text = contentView.findViewById(R.id.number_text);
            TextView merge_pick_code = contentView.findViewById(R.id.merge_pick_code);
            straight_text = contentView.findViewById(R.id.straight_text);
            scan_check.setOnClickListener(v -> {
                startActivity(new Intent(mContext, ScanAndProcessActivity.class));
                mPwMore.dismiss();
            });
            if (StringUtils.equals("0", userInfo.smsMode)) {
                straight_text.setText("边扫边发(关)");
            } else {
                straight_text.setText("边扫边发(开)");
            }

            // Labels are set from the current values only when the popup is built. The toggle
            // handlers keep them up to date afterwards.
            if (isNumberLayout) {
                number_text.setText("货架识别(开)");
            } else {
                number_text.setText("货架识别(关)");
            }
            if (isMultiplePickCode) {
                merge_pick_code.setText("取件码去重（开）");
            } else {
                merge_pick_code.setText("取件码去重（关）");
            }
            merge_pick_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, InWarehouseActivity3.class);
                    if (isMultiplePickCode) {
                        merge_pick_code.setText("取件码去重（关）");
                        isMultiplePickCode = false;
                        SPManager.getPublicSP().putBoolean("is_multiple_pick_code", isMultiplePickCode);
                        UIUtils.showToastSafe("已关闭取件码去重");
                    } else {
                        merge_pick_code.setText("取件码去重（开）");
                        isMultiplePickCode = true;
                        SPManager.getPublicSP().putBoolean("is_multiple_pick_code", isMultiplePickCode);
                        UIUtils.showToastSafe("已开启取件码去重");
                    }
                    mPwMore.dismiss();
                    MethodInfo.onClickEventEnd();
                }
            });
            number_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, InWarehouseActivity3.class);
                    if (isNumberLayout) {
                        number_text.setText("货架识别(关)");
                        isNumberLayout = false;
                        SPManager.getPublicSP().putBoolean("is_number_layout", isNumberLayout);
                        UIUtils.showToastSafe("已关闭货架识别");
                    } else {
                        number_text.setText("货架识别(开)");
                        isNumberLayout = true;
                        SPManager.getPublicSP().putBoolean("is_number_layout", isNumberLayout);
                        UIUtils.showToastSafe("已开启货架识别");
                    }
                    mPwMore.dismiss();
                    MethodInfo.onClickEventEnd();
                }
            });
            straight_send_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, InWarehouseActivity3.class);
                    MobclickAgent.onEvent(mContext, "scanning_and_sendding");
                    if (StringUtils.equals("0", userInfo.smsMode)) {
                        //判断是否待发送列表数量为0

                        if (waitForSendService.getWaitForCount() == 0) {
                            //切换为边扫边发
                            MineNetManager.setModifySetting(mModifySettingTask, "smsMode", "1");
                        } else {
                            showStraightSendDialog();
                        }
                    } else {
                        MineNetManager.setModifySetting(mModifySettingTask, "smsMode", "0");
                    }
                    mPwMore.dismiss();
                    MethodInfo.onClickEventEnd();
                }
            });
        }

        mPwMore.setFocusable(true);
        mPwMore.setOutsideTouchable(true);
        mPwMore.setBackgroundDrawable(new BitmapDrawable());
        closeCamera();
        isDialogShow = true;
        mPwMore.showAsDropDown(view);
        mPwMore.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                openCamera();
            }
        });
    }

    /**
     * Changes the SMS mode on the server. The local mode and UI change only after the server
     * confirms, through setSmsMode.
     */
    private HttpTask mModifySettingTask = new HttpTask<ModifySettingReq, ModifySettingRes>(this) {
        @Override
        public void onFalseMsg(ModifySettingReq request, ModifySettingRes response) {
            super.onFalseMsg(request, response);
            UIUtils.showToastSafe(response.getMsg());
        }

        @Override
        public void onTrueMsg(ModifySettingReq request, ModifySettingRes response) {
            if (response.getBody().isResult()) {
                setSmsMode(request.getData().getModelValue());
            } else {
                UIUtils.showToastSafe("更新失败");
            }
        }
    };

    /**
     * "0" switches to unified mode and shows the send button and list. "1" switches to direct
     * mode, collapses the expanded list and restarts the scanner after the short delay.
     */
    private void setSmsMode(String modelValue) {
        switch (modelValue) {
            case "0":
                setSendUnified();
                straight_text.setText("边扫边发(关)");
                UIUtils.showToastSafe("已关闭边扫边发");
                bottom_layout.setVisibility(View.VISIBLE);
                direct_send_view.setVisibility(View.INVISIBLE);
                btn_send_msg.setVisibility(View.VISIBLE);
                break;
            case "1":
                straight_text.setText("边扫边发(开)");
                UIUtils.showToastSafe("已开启边扫边发");
                bottom_layout.setVisibility(View.GONE);
                direct_send_view.setVisibility(View.VISIBLE);
                btn_send_msg.setVisibility(View.INVISIBLE);
                setSendMeanWhile();
                gray_top.setVisibility(View.VISIBLE);
                add_text.setImageResource(R.drawable.common_uparrowbutton1);
                isUpToFull = false;
                if (isCameraOpen) {
                    openCameraDelay();
                }
                break;
        }
    }

    /**
     * Lists the ids the server reports as already stored. Confirming deletes the in-flight batch
     * rows locally and reloads both tabs and counts from the database, and cancelling keeps them.
     */
    private void showFailDialog(String[] ships) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        Window window = alertDialog.getWindow();
        alertDialog.setCancelable(false);
        alertDialog.show();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.material_dialog_window);
            window.setContentView(R.layout.dialog_upload_fail);
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            TextView title = window.findViewById(R.id.title);
            RecyclerView rv_upload_fail = window.findViewById(R.id.rv_upload_fail);
            Button btn_yes = window.findViewById(R.id.btn_yes);
            Button btn_no = window.findViewById(R.id.btn_no);

            rv_upload_fail.setLayoutManager(new LinearLayoutManager(this));
            rv_upload_fail.setItemAnimator(new DefaultItemAnimator());
            UploadFailAdapter uploadFailAdapter = new UploadFailAdapter(this, ships);
            rv_upload_fail.setAdapter(uploadFailAdapter);

            SpannableStringBuilder values = new SpannableStringBuilder();
            String count = String.valueOf(ships.length);
            SpannableString countString = new SpannableString(count);
            // Only the count is drawn in red. Its span covers exactly the digits of the count.
            countString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 0, count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            values.append("以下");
            values.append(countString);
            values.append("个包裹已入库，请勿重复入库");
            title.setText(values);

            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view, InWarehouseActivity3.class);
                    waitForSendService.deleteSelectedItems(currentSendLibItems);
                    waitForCount = waitForSendService.getWaitForCount();
                    specialWaitForCount = waitForSendService.getWaitForSpecialCount();
                    noSpecialCount = waitForCount - specialWaitForCount;
                    changeTitleCount(noSpecialCount, specialWaitForCount);
                    waitSendFragment.notifyOtherItem(waitForSendService.getWaitForNoSpecialList(0L));
                    waitSendSpecialFragment.notifyOtherItem(waitForSendService.getWaitForSpecialList(0L));
                    alertDialog.dismiss();
                    MethodInfo.onClickEventEnd();
                }
            });
            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view, InWarehouseActivity3.class);
                    alertDialog.dismiss();
                    MethodInfo.onClickEventEnd();
                }
            });
        }
    }

    /**
     * -1 shows the mixed-scan label and clears currentShowCompamy. Any other index must be valid
     * for both arrays.
     */
    private void setMediumExpressCompany(int index) {
        if (index == -1) {
            express_company.setText("混扫");
            currentShowCompamy = "";
            return;
        }
        String company = mCompanys[index];
        currentShowCompamy = mExpress[index];
        express_company.setText(company);
    }


    /**
     * Both setters change smsMode on the shared user object and save it, so SPManager.getUser()
     * reads the new mode.
     */
    private void setSendUnified() {
        userInfo.smsMode = "0";
        SPManager.getInstance().saveUser(userInfo);
    }

    private void setSendMeanWhile() {
        userInfo.smsMode = "1";
        SPManager.getInstance().saveUser(userInfo);
    }

    /**
     * Shown when a pick code should be printed but no printer is connected. Going to printer
     * settings sets mPrintOldPickCodeFlag, so the pending code prints when the connect event
     * arrives. Declining turns auto print off.
     */
    private void showSelectPrintSetting() {
        MaterialDialog mDialog = new MaterialDialog(mContext);
        mDialog.setTitle("提示");
        mDialog.setMessage(WarehouseUtils.checkBlueToothOpenState() ? getResources().getString(R.string.print_connect_tip) : getResources().getString(R.string.bluetooth_disconnect_tip));
        mDialog.setCancelable(false);
        mDialog.setPositiveButton(getResources().getString(R.string.print_connect_tip_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, InWarehouseActivity3.class);
                openCamera();
                mDialog.dismiss();
                mPrintOldPickCodeFlag = true;
                Intent intent = new Intent(InWarehouseActivity3.this, PrinterSettingActivity.class);
                intent.putExtra("printTag", 3);
                startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        });
        mDialog.setNegativeButton(getResources().getString(R.string.print_connect_tip_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, InWarehouseActivity3.class);
                openCamera();
                mDialog.dismiss();
                mPrintOldPickCodeFlag = false;
                SPManager.getPublicSP().putBoolean(SpUtils.id.AUTO_PRINT_PICK_CODE, false);
                MethodInfo.onClickEventEnd();
            }
        });
        mDialog.setCanceledOnTouchOutside(false);
        closeCamera();
        isDialogShow = true;
        mDialog.show();
    }

    /**
     * 在获取到取件码成功时
     */
    public void handlePickCode() {
        String pickCodeType = tv_pick_code_number.getTag().toString();
        String pickCodeNumber = tv_pick_code_number.getText().toString();
        String shelfNumberText = tv_shelf_number.getText().toString();
        String shelfNumberTag = tv_shelf_number.getTag().toString();
        if (StringUtils.isEmpty(shelfNumberText)) {
            shelfNumberText = "无货架";
            shelfNumberTag = "1";
            WarehouseUtils.saveShelfNumberInLocal("no", "1");
            tv_shelf_number.setText("无货架");
            tv_shelf_number.setTag("1");
            tv_shelf_number.setFocusable(false);
            tv_shelf_number.setFocusableInTouchMode(false);
        } else {
            WarehouseUtils.saveShelfNumberAndPickCodeNumber(InWarehouseActivity3.this, shelfNumberText, shelfNumberTag, pickCodeNumber, pickCodeType);
        }
        String numberText = WarehouseUtils.setPickCodeSelfGrowth(InWarehouseActivity3.this, pickCodeType, pickCodeNumber, shelfNumberText, shelfNumberTag);
        tv_pick_code_number.setText(numberText);
        if (SPManager.getPublicSP().getBoolean(SpUtils.id.AUTO_PRINT_PICK_CODE, false)) {
            // With Bluetooth off, the printer is closed first, so isPrintConnect reports false and
            // the settings prompt shows instead of a print.
            if (!WarehouseUtils.checkBlueToothOpenState()) {
                PrinterManagerInstance.getInstance().closePrint();
            }
            if (PrinterManagerInstance.getInstance().isPrintConnect()) {
                String printQRContent = SPManager.getPublicSP().getString(SpUtils.id.PRINT_QR_CONTENT, "");
                int printTemplateType = SPManager.getPublicSP().getInt(SpConstant.PRINT_INWARE_SELECT_TEMPLATE_TYPE, -1);
                PrinterManagerInstance.getInstance().printPickCode(true, printTemplateType, mPrintShelfNumber, mPrintPickCodeNumber, WarehouseUtils.getCurrentMonthAndDay("/"), printQRContent, mPrintShipId, WarehouseUtils.getTipByTemplateType(printTemplateType));
            } else {
                showSelectPrintSetting();
            }
        }
    }


    private void showBluetoothNameView() {
        if (WarehouseUtils.checkBlueToothOpenState()) {
            if (PrinterManagerInstance.getInstance().isPrintConnect()) {
                String deviceName = SpUtils.getInstance().getString("connectBluetoothDeviceName", "");
                tvConnentBlueToothContent.setText(getString(R.string.connected_printer, deviceName));
                tvConnentBlueToothAction.setText(getString(R.string.reconnect_printer));
            } else {
                tvConnentBlueToothContent.setText(getString(R.string.current_printer_not_connect));
                tvConnentBlueToothAction.setText(getString(R.string.connect_printer));
            }
        } else {
            tvConnentBlueToothContent.setText(getString(R.string.current_printer_not_connect));
            tvConnentBlueToothAction.setText(getString(R.string.connect_printer));
        }
    }

    /**
     * The action label's text decides the target: the reconnect text opens printer settings, and
     * anything else opens the pick-code print screen.
     */
    private void showBluetoothView() {
        tvConnentBlueToothContent = findViewById(R.id.tv_connect_bluetooth_device_name);
        ConstraintLayout bluetooth_layout = findViewById(R.id.bluetooth_layout);
        tvConnentBlueToothAction = findViewById(R.id.tv_connect_bluetooth_connect);
        ImageView closePrintWindow = findViewById(R.id.iv_connect_bluetooth_close);

        tvConnentBlueToothAction.setOnClickListener(v -> {
            if (tvConnentBlueToothAction.getText().toString().equals(getString(R.string.reconnect_printer))) {
                Intent intent = new Intent(mContext, PrinterSettingActivity.class);
                intent.putExtra("printTag", 3);
                intent.putExtra("from", "inWare");
                startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, PrintPickCodeActivity.class);
                intent.putExtra("from", "inWare");
                startActivity(intent);
            }
        });

        closePrintWindow.setOnClickListener(v -> {
            bluetooth_layout.setVisibility(View.INVISIBLE);
        });
        showBluetoothNameView();
    }

    /**
     * Shows the customer phone picker with the list, parcel id, phone and delivery choice. One
     * entry plays a different prompt than several. A tap toggles selectIndex, which
     * toPieceScanByHttp applies when the parcel is stored.
     */
    private void showCustomerPhoneDialog(List<GetCustomerTypeRes.Data> data) {
        if (data.size() == 1) {
            playSoundOrVibrate("special_user");
        } else {
            playSoundOrVibrate("select_phone");
        }
        CustomerPhoneDialogFragment dialogFragment = new CustomerPhoneDialogFragment();
        dialogFragment.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putString("dataList", new Gson().toJson(data));
        bundle.putString("shipNo", lastScanShip);
        bundle.putString("phone", currentPhone);
        bundle.putInt("deliverType", deliverType);
        dialogFragment.setArguments(bundle);
        closeCamera();
        dialogFragment.show(getSupportFragmentManager(), "customerPhone");
        dialogFragment.setListener(new CustomerPhoneDialogFragment.DeleteListener() {

            @Override
            public void cancel() {
                openCamera();
                clearAllData();
            }

            @Override
            public void chooseIndex(int position) {
                // Tapping the selected row again clears the choice back to -1.
                if (selectIndex == position) {
                    selectIndex = -1;
                } else {
                    selectIndex = position;
                }
            }

            @Override
            public void ensureToWare() {
                String mode = SPManager.getUser().doorReminderMode;
                toWarehouseCheckDeliver(StringUtils.equals(mode, "0") ? "true" : "false");
                openCamera();
            }

            @Override
            public void setDeliverType(int type) {
                deliverType = type;
            }
        });
    }

    /**
     * @param type 弹窗类型
     */
    private void showEnsureDialog(int type, String title, String tips) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        Window window = alertDialog.getWindow();
        alertDialog.setCancelable(false);
        closeCamera();
        isDialogShow = true;
        alertDialog.show();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.material_dialog_window);
            window.setContentView(R.layout.layout_special_dialog);
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            TextView title_text = window.findViewById(R.id.title);
            TextView ship_no = window.findViewById(R.id.ship_no);
            TextView tip_text = window.findViewById(R.id.tip_text);
            tip_text.setText(tips);
            LinearLayout to_home_layout = window.findViewById(R.id.to_home_layout);
            ImageView to_home_image = window.findViewById(R.id.to_home_image);
            TextView phone_tv = window.findViewById(R.id.phone_tv);

            // Types 0 and 8 hide the delivery row.
            if (type == 0 || type == 8) {
                to_home_layout.setVisibility(View.GONE);
            } else {
                to_home_layout.setVisibility(View.VISIBLE);
                if (deliverType == 1) {
                    to_home_image.setImageResource(R.drawable.smm_stock_check_n);
                } else {
                    to_home_image.setImageResource(R.drawable.smm_stock_check_s);
                }
            }
            if (type == 4) {
                phone_tv.setVisibility(View.VISIBLE);
                phone_tv.setText("电    话：" + currentPhone);
            } else {
                phone_tv.setVisibility(View.GONE);
            }

            TextView tv_to_home = window.findViewById(R.id.tv_to_home);
            tv_to_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, InWarehouseActivity3.class);
                    selectDeliverType(to_home_image);
                    MethodInfo.onClickEventEnd();
                }
            });
            to_home_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, InWarehouseActivity3.class);
                    selectDeliverType(to_home_image);
                    MethodInfo.onClickEventEnd();
                }
            });
            Button btn_yes = window.findViewById(R.id.btn_yes);
            Button btn_no = window.findViewById(R.id.btn_no);
            if (type == 8) {
                btn_no.setVisibility(View.GONE);
                btn_yes.setText("禁止入库");
                tip_text.setTextColor(Color.parseColor("#252525"));
            } else {
                tip_text.setTextColor(Color.parseColor("#959595"));
            }

            title_text.setText(title);
            ship_no.setText("运单号：" + lastScanShip);
            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, InWarehouseActivity3.class);
                    isSpecial = false;
                    isSpecial2 = false;
                    openCamera();
                    alertDialog.dismiss();
                    clearAllData();
                    MethodInfo.onClickEventEnd();
                }
            });
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, InWarehouseActivity3.class);
                    if (type == 0) {
                        if (userInfo.specialSetting == 0) {
                            ToPieceNetNewManager.checkSpecialShipSecond(mCheckSpecialShipTaskSecond, lastScanShip, mCompany);
                        } else {
                            getPhoneAndName();
                        }
                    } else if (type == 1 || type == 2) {
                        isSpecial = true;
                        isSpecial2 = true;
                        getPhoneAndName();
                    } else if (type == 3) {
                        isSpecial = true;
                        isSpecial2 = true;
                        String mode = SPManager.getUser().doorReminderMode;
                        toWarehouseCheckDeliver(StringUtils.equals(mode, "0") ? "true" : "false");
                    } else if (type == 4) {
                        // An empty customer list stores the parcel with the current phone.
                        if (userDataList.size() == 0) {
                            toWarehouse();
                        } else {
                            showCustomerPhoneDialog(userDataList);
                        }
                    } else if (type == 5) {
                        // Type 5 uses the first customer, so userDataList must not be empty here.
                        GetCustomerTypeRes.Data customerData = userDataList.get(0);
                        currentPhone = customerData.getPhone();
                        ydUserId = customerData.getYdUserId();
                        userTag = customerData.getLabel();
                        if (StringUtils.isEmpty(currentName)) {
                            currentName = customerData.getName();
                        }
                        toWarehouse();
                    } else if (type == 8) {
                        clearAllData();
                    }
                    // Every confirm branch reopens the scanner and closes the dialog after its
                    // action has started.
                    openCamera();
                    alertDialog.dismiss();
                    MethodInfo.onClickEventEnd();
                }
            });
        }
    }

    /**
     * Toggles between 1 (unchecked image) and 2 (checked image). The value is read when the record
     * is built.
     */
    private void selectDeliverType(ImageView image) {
        if (deliverType == 1) {
            deliverType = 2;
            image.setImageResource(R.drawable.smm_stock_check_s);
        } else {
            deliverType = 1;
            image.setImageResource(R.drawable.smm_stock_check_n);
        }
    }

    private OutRemarkDialog outRemarkDialog;


    /**
     * Default store path. isUpLogistics is "true", and scanning is re-enabled first.
     */
    private void toWarehouse() {
        isEnterByCamera = true;
        toWarehouseCheckDeliver("true");
    }

    private void toWarehouseCheckDeliver(String isUpLogistics) {
        toWarehouse(isUpLogistics);
    }

    boolean isNumberLayout;
    private Map<String, String> companyMap;

    /**
     * Checks in order before storing: a pick code is present; a one-character code is rejected
     * when the field tag is "2"; the shelf plus code is not already queued; the id is not already
     * queued. In unified mode the queue limits apply. Each failure clears the parcel.
     */
    private void toWarehouse(String isUpLogistics) {
        String pickCodeNumber = tv_pick_code_number.getText().toString();
        //判断是否输入取件码
        if (StringUtils.isEmpty(pickCodeNumber)) {
            UIUtils.showToastSafe(getString(R.string.select_num_template_init_value_tip));
            clearAllData();
            return;
        }
        // For example, tag "2" with code "7" (length 1) is rejected, while "07" goes on.
        if (tv_pick_code_number.getTag().toString().equals("2") && pickCodeNumber.length() == 1) {
            UIUtils.showToastSafe(getString(R.string.select_num_template_init_value_tip));
            clearAllData();
            return;
        }
        boolean isPickCodeExistInLocal = checkPickCodeIsExistInLocalNoGrow(tv_shelf_number.getText().toString(), tv_pick_code_number.getText().toString());
        if (isPickCodeExistInLocal) {
            playSoundOrVibrate("multiple_pick_code");
            UIUtils.showToastSafe("待发送列表中已经存在该取件码！");
            clearAllData();
            return;
        }
        //判断是否扫描过单号
        if (judgeUnifyHasScan(lastScanShip, true)) {
            clearAllData();
            return;
        } else {
            waitForCount = waitForSendService.getWaitForCount();
            if (StringUtils.equals("0", SPManager.getUser().smsMode)) {
                // Only exactly 500 or exactly 1000 queued items show the soft-limit prompt, and
                // 1500 or more refuses the parcel. With 501–999 or 1001–1499 items the parcel goes
                // straight on.
                if (waitForCount == 500 || waitForCount == 1000) {
                    showInwareEnsureMaxDialog(waitForCount, isUpLogistics);
                    return;
                } else if (waitForCount >= 1500) {
                    playSoundOrVibrate("entry_fail");
                    clearAllData();
                    showLastInwareEnsureMaxDialog(waitForCount);
                    return;
                }
            }
            checkParamAllRightToWare(isUpLogistics);
        }
    }

    /**
     * Duplicate check that also advances the code. If shelf + code is already queued, the next
     * code from checkPickCodeSelfGrowth is tried. If that one is free, it is written to the field
     * and saved, and false is returned. Only when both are taken is true returned.
     */
    private boolean checkPickCodeIsExistInLocal(String shelfNumber, String pickCodeNumber) {
        // A shelf of exactly "无" counts as no shelf, so the key is the pick code alone.
        if (shelfNumber.equals("无")) {
            shelfNumber = "";
        }
        String shelfNumberType = SPManager.getPublicSP().getString(SpUtils.id.PICK_CODE_SHELF_NUMBER_TYPE, "0");
        String pickCodeNumberTemplateType = SPManager.getPublicSP().getString(SpUtils.id.PICK_CODE_NUMBER_TEMPLATE_TYPE, "3");
        // Only template types "2" and "3" (the default is "3") are checked. Other types always
        // return false.
        if (pickCodeNumberTemplateType.equals("2") || pickCodeNumberTemplateType.equals("3")) {
            List<WaitForModel> list = waitForSendService.findListByPickCode(shelfNumber + pickCodeNumber);
            if (list.size() >= 1) {
                String numberText;
                numberText = WarehouseUtils.checkPickCodeSelfGrowth(pickCodeNumberTemplateType, pickCodeNumber);
                List<WaitForModel> list2 = waitForSendService.findListByPickCode(shelfNumber + numberText);
                if (list2.size() >= 1) {
                    UIUtils.showToastSafe(getString(R.string.pickcode_is_exist_in_local));
                    playSoundOrVibrate("multiple_pick_code");
                    return true;
                } else {
                    tv_pick_code_number.setText(numberText);
                    WarehouseUtils.savePickCodeInLocal(this, shelfNumber, shelfNumberType, pickCodeNumberTemplateType, numberText);
                }
            }
        }
        return false;
    }

    /**
     * Reports whether shelf + code is already queued, without changing the field. Like the growing
     * version, it only checks template types "2" and "3".
     */
    private boolean checkPickCodeIsExistInLocalNoGrow(String shelfNumber, String pickCodeNumber) {
        if (shelfNumber.equals("无")) {
            shelfNumber = "";
        }
        String pickCodeNumberTemplateType = SPManager.getPublicSP().getString(SpUtils.id.PICK_CODE_NUMBER_TEMPLATE_TYPE, "3");
        if (pickCodeNumberTemplateType.equals("2") || pickCodeNumberTemplateType.equals("3")) {
            List<WaitForModel> list = waitForSendService.findListByPickCode(shelfNumber + pickCodeNumber);
            if (list.size() >= 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 校验入库参数，通过后提交入库
     */
    private void checkParamAllRightToWare(String isUpLogistics) {
        if (WarehouseUtils.checkInputDataValid2(lastScanShip, mCompany, currentPhone, tv_shelf_number,
                tv_pick_code_number, currentName)) {
            toPieceScanByHttp(isUpLogistics);
        } else {
            playSoundOrVibrate("entry_fail");
            clearAllData();
        }
    }

    /**
     * Shelf and code chosen in the multiple-pick-code dialog. When set, they replace the field
     * values in toPieceScanByHttp, and clearAllData empties them.
     */
    private String currentChangePickCode, currentChangeShelfNumber;

    /**
     * Offers to switch to offline intake. noShowNetDialog stops a second copy while one is open
     * and is reset when the user declines. Switching starts the offline screen and finishes this
     * one.
     */
    private void noNetDialogTip() {
        if (noShowNetDialog) {
            return;
        }
        MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle(getString(R.string.print_tip));
        SpannableString ss = new SpannableString("检测到当前网络状况不佳，是否切换为本地入库");
        // Colors the last four characters of the message.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#2156F1")), ss.length() - 4, ss.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.setMessage(ss);
        dialog.setCancelable(false);
        dialog.setPositiveButton("立即切换", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, InWarehouseActivity3.class);
                startActivity(new Intent(InWarehouseActivity3.this, OfflineInWarehouseActivity.class));
                dialog.dismiss();
                finish();
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.setNegativeButton(getString(R.string.color_image_no), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, InWarehouseActivity3.class);
                dialog.dismiss();
                openCamera();
                noShowNetDialog = false;
                MethodInfo.onClickEventEnd();
            }
        });
        noShowNetDialog = true;
        closeCamera();
        isDialogShow = true;
        dialog.show();
    }

    /**
     * 补分发绑定业务员失效提示
     */
    private void showPersonDialog() {
        if (dialog == null) {
            dialog = new MaterialDialog(this);
            dialog.setTitle(getString(R.string.tip));
            dialog.setCancelable(false);
            dialog.setMessage("补分发绑定业务员失效，请检查设置");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setNegativeButton("继续入库", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, InWarehouseActivity3.class);
                    dialog.dismiss();
                    openCamera();
                    MethodInfo.onClickEventEnd();
                }
            });
            dialog.setPositiveButton("前往设置", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, InWarehouseActivity3.class);
                    Intent intent = new Intent(InWarehouseActivity3.this, SSMSignCompanyActivity.class);
                    intent.putExtra("from", "inware");
                    startActivity(intent);
                    dialog.dismiss();
                    openCamera();
                    MethodInfo.onClickEventEnd();
                }
            });
        }
        if (dialog.getmAlertDialog() == null) {
            closeCamera();
            isDialogShow = true;
            dialog.show();
        } else if (!dialog.getmAlertDialog().isShowing()) {
            closeCamera();
            isDialogShow = true;
            dialog.show();
        }
    }

    /**
     * Soft queue limit. Continue stores the pending parcel with the same isUpLogistics, and the
     * other button opens the bulk-send confirm.
     */
    private void showInwareEnsureMaxDialog(int max, String isUpLogistics) {
        MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle(getString(R.string.tip));
        dialog.setMessage("本地待发送列表已超" + max + "条，建议统一发送后再操作");
        dialog.setPositiveButton("统一发送", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, InWarehouseActivity3.class);
                openCamera();
                dialog.dismiss();
                //统一发送
                showSendEnsureDialog();
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.setNegativeButton("继续入库", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, InWarehouseActivity3.class);
                openCamera();
                dialog.dismiss();
                checkParamAllRightToWare(isUpLogistics);
                MethodInfo.onClickEventEnd();
            }
        });
        closeCamera();
        isDialogShow = true;
        dialog.show();
    }

    /**
     * Hard queue limit. The parcel was already cleared, so either button only reopens the scanner,
     * and one also opens the bulk-send confirm.
     */
    private void showLastInwareEnsureMaxDialog(int max) {
        MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle(getString(R.string.tip));
        dialog.setMessage("本地待发送列表已超" + max + "条，建议统一发送后再操作");
        dialog.setPositiveButton("统一发送", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, InWarehouseActivity3.class);
                openCamera();
                dialog.dismiss();
                showSendEnsureDialog();
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, InWarehouseActivity3.class);
                openCamera();
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        closeCamera();
        isDialogShow = true;
        dialog.show();
    }

    /**
     * On confirm, loads every queued row, converts them to request items in the same order and
     * starts the batched send with the sending dialog shown.
     */
    private void showSendEnsureDialog() {
        MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle(getString(R.string.tip));
        dialog.setMessage("确定入库并发送短信吗？");
        dialog.setPositiveButton(getString(R.string.bt_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, InWarehouseActivity3.class);
                openCamera();
                showSendingDialog();
                isUnifySend = true;
                isChangeToStraight = false;
                sendLibItems = waitForSendService.getAllByPhone();
                sendFinalItems = ToPieceNetNewManager.getList(sendLibItems);
                sendItemsTask();
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.setNegativeButton(getString(R.string.bt_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, InWarehouseActivity3.class);
                openCamera();
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        closeCamera();
        isDialogShow = true;
        dialog.show();
    }

    /**
     * 切换为边扫边发前，先发送待发送列表
     */
    private void showStraightSendDialog() {
        MaterialDialog mDialog = new MaterialDialog(mContext);
        mDialog.setTitle("提示");
        mDialog.setMessage("确定切换为边入库边发送模式，会将待发送列表数据做发送通知处理！");
        mDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, InWarehouseActivity3.class);
                isUnifySend = true;
                isChangeToStraight = true;
                ToPieceNetNewManager.sendAllWaitShipRequest(mToPieceScanTask, waitForSendService);
                openCamera();
                mDialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        mDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, InWarehouseActivity3.class);
                openCamera();
                mDialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        closeCamera();
        isDialogShow = true;
        mDialog.show();
    }

    private SpinnerPopupWindow<String> mSpinnerPopWindow;

    /**
     * Saves the shelf and pick code when leaving the screen. Flows that already saved and set
     * isUpdatePickCode skip one save, and the flag is cleared here.
     */
    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(InWarehouseActivity3.class.getName());
        super.onPause();
        //自增长取件码存入本地
        if (isUpdatePickCode) {
            isUpdatePickCode = false;
        } else {
            WarehouseUtils.updateShelfNumberAndPickCodeNumber(mContext, tv_shelf_number, tv_pick_code_number);
        }
        ActivityInfo.endPauseActivity(InWarehouseActivity3.class.getName());
    }

    /**
     * Re-reads the user, because settings may have changed on other screens. It reloads the
     * templates, the distribution check and the shelf and pick code fields. The scanner reopens
     * only when the user left it on, the list is collapsed and no dialog is showing.
     */
    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(InWarehouseActivity3.class.getName());
        super.onResume();
        userInfo = SPManager.getUser();
        SendSmsNewNetManager.getCurrentTemplate(mCurrentTemplateTask);
        MineNetManager.distributeInfo(distributeInfoTask);
        WarehouseUtils.initShelfNumberAndPickCodeNumber(InWarehouseActivity3.this, tv_shelf_number, tv_pick_code_number);
        if (mSpinnerPopWindow != null) {
            mSpinnerPopWindow.dismiss();
        }
        showBluetoothNameView();
        if (isCameraOpen) {
            if (!isUpToFull && !isDialogShow) {
                openCamera();
            } else {
                closeCamera();
            }
        } else {
            closeCamera();
        }
        ActivityInfo.endResumeTrace(InWarehouseActivity3.class.getName());
    }

    /**
     * Entry point for each decoded code. Codes of 8–25 characters are parcel ids and start the
     * chain. Shorter or longer codes are treated as shelf codes (at most 5 characters, with shelf
     * recognition on), guarded by a 2-second repeat filter. Everything is dropped while a parcel
     * is in progress.
     */
    @Override
    protected void processScanResult(String codeType, byte[] codeSource) {
        super.processScanResult(codeType, codeSource);
        LogUtils.e("processScanResult4   result=" + codeType);
        // The base class is told processing has finished before any early return, so scanning can
        // continue.
        setProcessing(false);
        if (!isEnterByCamera) {
            return;
        }
        if (TextUtils.isEmpty(codeType)) {
            playSoundOrVibrate("SCAN_FAIL");
            return;
        }
        if (codeType.length() >= 8 && codeType.length() <= 25) {
            if (shipHasScan(codeType, true)) {
                return;
            }
            isSpecial = false;
            isSpecial2 = false;
            if (CheckHelper.checkStartLP(codeType)) {
                playSoundOrVibrate("SCAN_FAIL");
                UIUtils.showToastSafe("单号格式不能以LP开头");
                return;
            }
            lastScanShip = codeType;
            lastScanTime = System.currentTimeMillis();

            if (!CheckHelper.checkShipId(codeType)) {
                playSoundOrVibrate("SCAN_FAIL");
                UIUtils.showToastSafe("订单号不符合规则");
                return;
            }
            // Mixed mode detects the company from the id through companyMap. Fixed mode reuses the
            // chosen company.
            if (can_switch) {
                playCompanySound(WarehouseUtils.checkCompany(codeType, can_switch, companyMap));
            } else {
                mCompany = noCanSwitchCompany;
            }
            //暂停接收扫描结果
            isEnterByCamera = false;

            isPlayVoice = true;
            deliverType = 1;
            checkSpecialShip();
        } else {
            isEnterByCamera = true;
            if (CheckUtils.isFastDoubleClick(2000)) return;
            // For example, "A12" (3 characters) with recognition on becomes the shelf and is
            // registered with the server.
            if (isNumberLayout && codeType.length() <= 5 && CheckHelper.checkShelveNo(codeType)) {
                //切换货架
                WarehouseUtils.scanResultFillInShelfNumber(this, tv_shelf_number, tv_pick_code_number, codeType);
                UIUtils.showToastSafe("已切换货架号为" + codeType);
                playSoundOrVibrate("change_shelf_number");
                addShelfNumberToServer(codeType);
                //行为事件
                Map<String, Object> mParams = new HashMap<>();
                mParams.put("type", "choose_others");
                MobclickAgent.onEventObject(mContext, "choose_new_shelf_number", mParams);
            } else {
                UIUtils.showToastSafe("单号不符合规则");
                playSoundOrVibrate("SCAN_FAIL");
            }
        }
    }


    /**
     * Registers a scanned shelf code with the server. Only a missing body or a rejected reply
     * shows a toast. Local filling does not wait for this.
     */
    private void addShelfNumberToServer(String shelfNumberScan) {
        HttpTask addShelfNumberTask = new HttpTask<AddShelfNumberReq, AddShelfNumberRes>(mContext) {

            @Override
            public void onTrueMsg(AddShelfNumberReq request, AddShelfNumberRes response) {
                AddShelfNumberRes.Response responseBody = response.getBody();
                if (responseBody == null) {
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }
                if (!responseBody.isResult()) {
                    String message = responseBody.getMessage();
                    UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "接口异常" : message);
                }
            }
        };
        PickCodeNetManager.AddShelfNumberReq(addShelfNumberTask, shelfNumberScan, "", false);
    }

    /**
     * 入库
     *
     * @param isUpLogistics
     */
    private void toPieceScanByHttp(String isUpLogistics) {
        // A local copy that is kept in step with the field when a chosen customer replaces the
        // phone below.
        String currentPhone = this.currentPhone;
        if (StringUtils.isEmpty(currentPhone)) {
            return;
        }
        String shipId = lastScanShip;
        String company = mCompany;
        boolean isScan = false;
        //货架号
        String shelfNumber = tv_shelf_number.getText().toString();
        if (StringUtils.isEmpty(currentChangeShelfNumber)) {
            shelfNumber = WarehouseUtils.getShelfNumber(shelfNumber);
        } else {
            shelfNumber = currentChangeShelfNumber;
        }
        //取件码
        String pickCodeNumber;
        if (!StringUtils.isEmpty(currentChangePickCode)) {
            // With auto-increase on, the chosen code is written into the field and read back
            // through getPickCodeNumber, so later growth starts from it. Otherwise it is used as
            // given.
            if (WarehouseUtils.isAutoIncrease()) {
                tv_pick_code_number.setText(currentChangePickCode);
                pickCodeNumber = WarehouseUtils.getPickCodeNumber(lastScanShip, currentPhone, tv_pick_code_number.getText().toString());
            } else {
                pickCodeNumber = currentChangePickCode;
            }
        } else {
            pickCodeNumber = WarehouseUtils.getPickCodeNumber(lastScanShip, currentPhone, tv_pick_code_number.getText().toString());
        }
        // The stored pick code is the shelf followed by the number. For example, shelf "A" and
        // number "0012" give "A0012".
        String pickCode = shelfNumber + pickCodeNumber;
        // The printed values come from this parcel. handlePickCode and printPickCodeNotPrinted
        // print them later.
        mPrintShelfNumber = shelfNumber;
        mPrintPickCodeNumber = pickCodeNumber;
        mPrintShipId = shipId;
        if (modelList != null) {
            for (AgentDirectRecordsBeanModel model : modelList) {
                if (StringUtils.equals(model.getShipmentId(), shipId)) {
                    isScan = true;
                    break;
                }
            }
        }
        // A customer chosen in the picker replaces the phone, user id and label. A non-ordinary
        // label also sets isUpLogistics from doorReminderMode.
        if (selectIndex != -1 && userDataList != null && userDataList.size() > selectIndex) {
            GetCustomerTypeRes.Data customerData = userDataList.get(selectIndex);
            this.currentPhone = customerData.getPhone();
            currentPhone = this.currentPhone;
            ydUserId = customerData.getYdUserId();
            userTag = customerData.getLabel();
            if (StringUtils.isEmpty(currentName)) {
                currentName = customerData.getName();
            }
            if (!StringUtils.equals(customerData.getLabel(), "普通客户")) {
                String mode = SPManager.getUser().doorReminderMode;
                isUpLogistics = StringUtils.equals(mode, "0") ? "true" : "false";
            }
        }
        if (StringUtils.equals("0", SPManager.getUser().smsMode)) {
            // Normal intake goes to the list with its special flag and tags. Handover or scan
            // entries go in with the batch number and a scanned flag instead, and their rows are
            // not added to the visible tabs here.
            if (StringUtils.isEmpty(fromHandOver) && StringUtils.isEmpty(fromScan)) {
                WaitForSendService.AddLibResultBean addLibResultBean = waitForSendService
                        .addWaitForSendItem2(shipId, company, currentPhone
                                , currentName, pickCode
                                , shelfNumber
                                , pickCodeNumber
                                , isFirstUser
                                , ""
                                , isUpLogistics
                                , fastArrive
                                , address
                                , ""
                                , ydUserId
                                , null
                                , isSpecial || isSpecial2
                                , currentRemark
                                , deliverType
                                , shipTag, userTag);
                if (!addLibResultBean.isSuccess()) {
                    UIUtils.showToastSafe("入库失败");
                    return;
                }

                // A special record goes to the second tab and that tab is shown. Otherwise the
                // first tab is shown.
                if (isSpecial || isSpecial2) {
                    specialWaitForCount++;
                    waitSendSpecialFragment.addNewItem(addLibResultBean.getWaitForModel());
                    view_pager.setCurrentItem(1);
                    MobclickAgent.onEvent(mContext, "count_of_special_ship");
                } else {
                    noSpecialCount++;
                    view_pager.setCurrentItem(0);
                    waitSendFragment.addNewItem(addLibResultBean.getWaitForModel());
                    MobclickAgent.onEvent(mContext, "count_of_to_be_sent");
                }
                changeTitleCount(noSpecialCount, specialWaitForCount);
            } else {
                if (isScan) {
                    if (!waitForSendService.addWaitForSendItemInBatch(shipId, company, currentPhone
                            , currentName, pickCode
                            , shelfNumber
                            , pickCodeNumber
                            , isFirstUser
                            , ""
                            , isUpLogistics
                            , fastArrive
                            , address
                            , ""
                            , ydUserId
                            , batchNumber
                            , 1)) {
                        UIUtils.showToastSafe("入库失败");
                        return;
                    }
                } else {
                    if (!waitForSendService.addWaitForSendItemInBatch(shipId, company, currentPhone
                            , currentName, pickCode
                            , shelfNumber
                            , pickCodeNumber
                            , isFirstUser
                            , ""
                            , isUpLogistics
                            , fastArrive
                            , address
                            , ""
                            , ydUserId
                            , batchNumber
                            , 0)) {
                        UIUtils.showToastSafe("入库失败");
                        return;
                    }
                }
            }
            // Reached only after a local store succeeds. In direct mode, success is handled in
            // mToPieceScanTask.
            playSoundOrVibrate("entry_success");
            toPieceSuccess();
        } else {
            ToPieceScanReq.Request.ItemsBean itemBean = new ToPieceScanReq.Request.ItemsBean();
            itemBean.setCompany(company);
            itemBean.setFastArrive(fastArrive);
            itemBean.setShelfNumber(shelfNumber);
            itemBean.setPickCode(pickCode);
            itemBean.setReceAddress(address);
            itemBean.setReceName(currentName);
            itemBean.setRecePhone(currentPhone);
            itemBean.setDeliverType(deliverType + "");
            // Batch time, number and scanned flag are sent only for handover or scan entries.
            if (!StringUtils.isEmpty(fromHandOver) || !StringUtils.isEmpty(fromScan)) {
                itemBean.setZsScanTime(DateFormatUtils.getCurrentDate(DateFormatUtils.dateFormatYMDHMS));
                itemBean.setBatchNumber(batchNumber);
                if (isScan) {

                    itemBean.setZsScanFlag(1);
                } else {
                    itemBean.setZsScanFlag(0);
                }
            }
            itemBean.setIsFirstUser(isFirstUser);
            itemBean.setShipId(shipId);
            itemBean.setIsUpLogistics(isUpLogistics);
            itemBean.setYdUserId(ydUserId);
            List<ToPieceScanReq.Request.ItemsBean> requestValueList = new ArrayList<>();
            requestValueList.add(itemBean);
            ToPieceNetNewManager.toPieceScanByHttp(mToPieceScanTask, requestValueList);
        }
    }

    /**
     * Releases the recognizer and undoes the EventBus and receiver registrations from init. Then
     * it calls setActivityFinish(true) on each intake task.
     */
    @Override
    public void onDestroy() {
        if (speechRecProxy != null) {
            speechRecProxy.release();
            speechRecProxy = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mFindBlueToothReceiver != null) {
            unregisterReceiver(mFindBlueToothReceiver);
        }

        newCustomerTask.setActivityFinish(true);
        mCheckSpecialShipTask.setActivityFinish(true);
        mCheckSpecialShipTaskSecond.setActivityFinish(true);
        mCurrentTemplateTask.setActivityFinish(true);
        mGetPhoneAndNameByShipIdTask.setActivityFinish(true);
        mToPieceScanTask.setActivityFinish(true);
    }

    @Override
    public void onBackPressed() {
        //如果模式为边收边发，不提示返回
        promptUnSendMsg();
    }

    /**
     * Leaves at once in direct mode or when nothing is queued. Otherwise it asks for confirmation
     * and shows how many messages are still unsent.
     */
    private void promptUnSendMsg() {
        if (StringUtils.equals("1", SPManager.getUser().smsMode)) {
            finish();
            return;
        }
        waitForCount = waitForSendService.getWaitForCount();
        if (waitForCount <= 0) {
            finish();
            return;
        }
        MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle("确认要离开入库吗？");
        dialog.setTitleImage(R.drawable.ruku_leaveicon);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("您还有" + waitForCount + "条短信未发送");
        dialog.setPositiveButton("继续录入", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, InWarehouseActivity3.class);
                dialog.dismiss();
                openCamera();
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.setNegativeButton("确认离开", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, InWarehouseActivity3.class);
                finish();
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        closeCamera();
        isDialogShow = true;
        dialog.show();
    }

    /**
     * Set by flows that save the shelf and pick code themselves, so the next onPause skips one
     * save.
     */
    private boolean isUpdatePickCode = false;

    /**
     * Saves the fields before leaving, and marks the save done for onPause. Then it opens the
     * pick-code settings with the current texts and tags, and empty values are passed as "".
     */
    private void goPickCodeSettingActivity() {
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

    private void goToScanAndProcessActivity() {
        startActivity(new Intent(this, ScanAndProcessActivity.class));
    }

    /**
     * Handles clicks in two stages, an id switch and then an if chain. Every early return ends the
     * click tracing hooks first, because the call at the end is not reached.
     */
    @Override
    public void onClick(View view) {
        MethodInfo.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.add_lib:
                addRandomData();
                break;
            case R.id.btn_send_msg:
                if (waitForSendService.getWaitForCount() == 0) {
                    UIUtils.showToastSafe("请先扫描录入");
                    MethodInfo.onClickEventEnd();
                    return;
                }
                showSendEnsureDialog();
                break;
            case R.id.company_layout:
            case R.id.ship_can_right_image:
            // Position 0 selects mixed scanning, and position n selects the company at index n-1.
            // Both the position and the mode are saved, and initView reads them back.
            case R.id.ship_scan_switch: {
                ExpressSelectDialogFragment dialogFragment = new ExpressSelectDialogFragment();
                dialogFragment.setCancelable(false);
                dialogFragment.show(getSupportFragmentManager(), "select");
                closeCamera();
                isDialogShow = true;
                Bundle bundle = new Bundle();
                bundle.putString("auto", "auto");
                dialogFragment.setArguments(bundle);
                dialogFragment.setSetSelectListener(new ExpressSelectDialogFragment.SetSelectListener() {
                    @Override
                    public void dismiss() {
                        openCamera();
                    }

                    @Override
                    public void setPosition(int position) {
                        if (position == 0) {
                            can_switch = true;
                            mCompany = "";
                            noCanSwitchCompany = "";
                            playSoundOrVibrate("scan_high_way");
                            MobclickAgent.onEvent(mContext, "comprehensive_scanning");
                            ship_scan_switch.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.express_other, null));
                            setMediumExpressCompany(-1);
                        } else {
                            can_switch = false;
                            int index = position - 1;
                            mCompany = mExpress[index];
                            noCanSwitchCompany = mCompany;
                            playCompanySound(mCompanys[index]);
                            ship_scan_switch.setImageDrawable(ResourcesCompat.getDrawable(getResources(), mIcons[index], null));
                            setMediumExpressCompany(index);
                            Map<String, Object> params = new HashMap<>();
                            params.put("company", mCompany);
                            MobclickAgent.onEventObject(mContext, "manual_select_company", params);
                        }
                        SpUtils.getInstance().putInt("company_select_manual", position);
                        SpUtils.getInstance().putBoolean("ship_scan_switch", can_switch);
                    }
                });
                break;
            }
            case R.id.iv_camera:
                if (CheckUtils.isFastDoubleClick(1000)) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                startActivityForResult(new Intent(this, RecognizePhoneNewActivity2.class), REQ_RECOGNIZE_PHONE);
                break;
            // Clearing the pending id makes the next scan of the same parcel count as new.
            case R.id.iv_clearship:
                lastScanShip = "";
                break;
            case R.id.iv_pick_code:
                goPickCodeSettingActivity();
                break;
            case R.id.iv_scan:
                goToScanActivity(CaptureActivity.class);
                break;
            case R.id.iv_scan_shelf_number: {
                Map<String, Object> params = new HashMap<>();
                params.put("type", "icon");
                MobclickAgent.onEventObject(mContext, "click_shelf_scan", params);
                startActivityForResult(new Intent(this, ScanShelfActivity.class), REQUEST_SCAN_SHELF_NUMBER);
                break;
            }
            case R.id.iv_video:
                speechRecProxy.start(new RecognizeCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (!CheckUtils.checkMobile(StringUtils.filterNumber(result), false)
                                && !CheckUtils.isFastDoubleClick(3000)) {
                            UIUtils.showToastSafe("请说出正确的手机号码！");
                        }
                    }
                });
                break;
            case R.id.iv_wait_for_send:
                startActivity(new Intent(this, WaitForSendActivity.class));
                break;
            case R.id.remark_in: {
                // The remark dialog is built once. Later taps reuse it with the current remark.
                if (outRemarkDialog == null) {
                    outRemarkDialog = OutRemarkDialog.newInstance().setRemark(currentRemark)
                            .setDialogTitle("入库备注")
                            .setOnRemarkListener(new OutRemarkDialog.RemarkCallback() {
                                @Override
                                public void onRemarkConfirmed(String remark) {
                                    KeyBoardUtils.toggleKeyboard(tv_pick_code_number, "close");
                                    currentRemark = remark;
                                    remark_in.setText(String.format("入库备注：%s", StringUtils.isEmpty(remark) ? "选填" : remark));
                                }
                            }).show(mContext);
                    break;
                }
                outRemarkDialog.setRemark(currentRemark).show(mContext);
                break;
            }
            case R.id.tv_shelf_number:
                // The shelf field opens the settings except when its tag is "2".
                if (!tv_shelf_number.getTag().toString().equals("2")) {
                    goPickCodeSettingActivity();
                }
                break;
            default:
                break;
        }
        int id = view.getId();
        if (id == R.id.edit_image) {
            isUpdatePickCode = true;
            WarehouseUtils.updateShelfNumberAndPickCodeNumber(mContext, tv_shelf_number, tv_pick_code_number);
            // Manual input saves the fields first and returns its record with result code
            // IN_WARE_SUCCESS, which onActivityResult adds to a tab.
            startActivityForResult(new Intent(this, ManualInputActivity2.class), ManualInputActivity2.IN_WARE_SUCCESS);
            Map<String, Object> params = new HashMap<>();
            params.put("brand", Build.BRAND);
            MobclickAgent.onEventObject(mContext, "click_submit", params);
        } else if (id == R.id.back_image) {
            onBackPressed();
        } else if (id == R.id.tv_sms_template) {
            MsgTemplateDialogFragment templateDialogFragment = new MsgTemplateDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("templateTitle", templateTitle);
            bundle.putString("templateContent", templateContent);
            bundle.putString("templateHomeTitle", templateHomeTitle);
            bundle.putString("templateHomeContent", templateHomeContent);
            templateDialogFragment.setCancelable(false);
            templateDialogFragment.setArguments(bundle);
            isDialogShow = true;
            closeCamera();
            templateDialogFragment.setDismissListener(new MsgTemplateDialogFragment.DismissListener() {
                @Override
                public void dismiss(boolean isOpenCamera) {
                    if (isOpenCamera) {
                        openCamera();
                    } else {
                        isDialogShow = false;
                    }
                }
            });
            templateDialogFragment.show(getSupportFragmentManager(), "msg");
        } else if (id == R.id.setting_image) {
            MobclickAgent.onEvent(mContext, "click_setting_button_of_storage_page");
            showPopupWindow(setting_image);
        } else if (id == R.id.rl_scan_view || id == R.id.fl_click_view) {
            // Tapping the scanner area toggles the user's camera choice, which later openCamera
            // calls respect.
            if (isCameraOpen) {
                isCameraOpen = false;
                closeCamera();
            } else {
                isCameraOpen = true;
                openCamera();
            }
        }
        MethodInfo.onClickEventEnd();
    }

    /**
     * Every result goes through dealActivityResultData first. A manual-input success adds the
     * returned record to the tab chosen by UDF10 (empty means normal), stores its print values and
     * advances the pick code. Shelf scans return result code 11.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dealActivityResultData(requestCode, data);

        if (resultCode == ManualInputActivity2.IN_WARE_SUCCESS) {
            WaitForModel waitForModel = new Gson().fromJson(
                    data.getStringExtra("in_ware_data"), WaitForModel.class);

            if (StringUtils.isEmpty(waitForModel.getUDF10())) {
                noSpecialCount++;
                waitSendFragment.addNewItem(waitForModel);
                view_pager.setCurrentItem(0);
                MobclickAgent.onEvent(mContext, "count_of_to_be_sent");
            } else {
                specialWaitForCount++;
                waitSendSpecialFragment.addNewItem(waitForModel);
                MobclickAgent.onEvent(mContext, "count_of_special_ship");
                view_pager.setCurrentItem(1);
            }
            changeTitleCount(noSpecialCount, specialWaitForCount);
            //打印取件码所需数据
            mPrintShelfNumber = data.getStringExtra("printShelfNumber");
            mPrintPickCodeNumber = data.getStringExtra("printPickCodeNumber");
            mPrintShipId = data.getStringExtra("printShipId");
            handlePickCode();
        }
        //扫描货架二维码返回
        if (requestCode == REQUEST_SCAN_SHELF_NUMBER && resultCode == 11) {
            playSoundOrVibrate("entry_success");
            String shelfNumber = data.getStringExtra("scan_result");
            //填充货架号
            WarehouseUtils.scanResultFillInShelfNumber(InWarehouseActivity3.this, tv_shelf_number, tv_pick_code_number, shelfNumber);
            //生成货架号到服务器
            addShelfNumberToServer(shelfNumber);
        } else if (requestCode == REQUEST_SCAN_SHELF_NUMBER_DIALOG && resultCode == 11) {
            String shelfNumber = data.getStringExtra("scan_result");
            // The shelf scanned for the multiple-pick-code dialog goes back into that dialog, so
            // the 406 branch must have created it.
            dialogFragment.setShelf_number(shelfNumber);
        }

    }

    /**
     * Values for the next pick-code print. They are set when a record is stored and read by
     * handlePickCode and printPickCodeNotPrinted.
     */
    private volatile String mPrintShipId = "";
    private boolean mPrintOldPickCodeFlag = false;

    private volatile String mPrintShelfNumber = "";
    private volatile String mPrintPickCodeNumber = "";

    /**
     * Only the "noNetWork" event is handled, by offering offline intake.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (StringUtils.notNull(event)) {
            if (StringUtils.equals(event.getTitle(), "noNetWork")) {
                noNetDialogTip();
            }
        }
    }

    /**
     * Sticky, so a printer connection posted before registration is still delivered when the
     * activity registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PrintConnectStateEvent event) {
        if (event.getPrintConnectState()) {
            //打印机已连接，打印未打印的取件码
            printPickCodeNotPrinted();
        }
    }

    /**
     * 打印未打印的码
     */
    private void printPickCodeNotPrinted() {
        if (!mPrintOldPickCodeFlag) {
            return;
        }
        if (!SPManager.getPublicSP().getBoolean(SpUtils.id.AUTO_PRINT_PICK_CODE, false)) {
            return;
        }
        if (!WarehouseUtils.checkBlueToothOpenState()) {
            PrinterManagerInstance.getInstance().closePrint();
        }
        if (PrinterManagerInstance.getInstance().isPrintConnect()) {
            String printQRContent = SPManager.getPublicSP().getString(SpUtils.id.PRINT_QR_CONTENT, "");
            int printTemplateType = SPManager.getPublicSP().getInt(SpConstant.PRINT_INWARE_SELECT_TEMPLATE_TYPE, -1);
            PrinterManagerInstance.getInstance().printPickCode(true, printTemplateType, mPrintShelfNumber, mPrintPickCodeNumber, WarehouseUtils.getCurrentMonthAndDay("/"), printQRContent, mPrintShipId, WarehouseUtils.getTipByTemplateType(printTemplateType));
            mPrintOldPickCodeFlag = false;
        } else {
            showSelectPrintSetting();
        }
    }


    @Override
    public void showContinueScan(boolean isContinueScan) {

    }

    /**
     * Handles results by request code. REQ_RECOGNIZE_PHONE fills the phone. The pick-code settings
     * result refreshes the layout. EXPRESS applies the chosen company and restarts the
     * special-parcel check for the pending parcel.
     */
    public void dealActivityResultData(int requestCode, Intent data) {
        switch (requestCode) {
            case REQ_RECOGNIZE_PHONE:
                if (data == null) {
                    return;
                }
                String phone = data.getStringExtra("phone");
                // An empty phone leaves the field as it was.
                if (!TextUtils.isEmpty(phone)) {
                    phone_edit.setText(phone);
                    currentPhone = phone;
                    phone_edit.setSelection(currentPhone.length());
                }
                break;
            case SETTING_PICK_UP_CODE:
                //自增序初始值改变
                WarehouseUtils.updatePickCodeLayout(tv_shelf_number, tv_pick_code_number);
                break;
            case InWarehouseActivity3.EXPRESS:
                if (data == null) return;
                String company = data.getStringExtra("express");
                int index = Arrays.asList(mCompanys).indexOf(company);
                if (index < 0) {
                    UIUtils.showToastSafe("快递公司获取错误，请重试！");
                    return;
                }
                playCompanySound(mCompanys[index]);
                mCompany = mExpress[index];
                // The check is restarted as not coming from the camera, so lookup failures stay
                // silent.
                isPlayVoice = false;
                checkSpecialShip();
                break;
        }
    }
}
