/*
 * Shows and edits the inbound-scan settings, mixing switches kept only on the device with switches
 * held on the server. initData looks up the views, paints the local switches from preferences and
 * UserInfo, and starts one batch query of ten server switches; queryBatchSwitchCallback then
 * paints the server switches. A click either changes a local switch at once or calls
 * modifySetting. modifySetting repaints through applySetting only after the server confirms, so a
 * failed request leaves the old state on screen. onResume reloads the two print tags that the
 * print-settings click forwards.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.agentapp2.DuplicateChecker;
import com.prisalin.agentapp2.PrefKeys;
import com.prisalin.agentapp2.PreferenceHelper;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ShelfNumberHelper;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.in_warehouse.net.QueryBatchSwitchReq;
import com.prisalin.agentapp2.function.in_warehouse.net.QueryBatchSwitchRes;
import com.prisalin.agentapp2.function.in_warehouse.net.manager.ToPieceNetNewManager;
import com.prisalin.agentapp2.function.mine.net.ModifySettingReq;
import com.prisalin.agentapp2.function.mine.net.ModifySettingRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.agentapp2.function.pickcode.activity.PickCodeSettingActivity2;
import com.prisalin.agentapp2.function.pickcode.activity.PrintPickCodeActivity;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.ArrayList;

/**
 * Acts as the single click listener for every settings view and branches on the view id in
 * onClick.
 */
public class InWarehouseSettingActivity2 extends BaseActivity implements View.OnClickListener {

    private TextView inwareModeText, getPhoneSettingText, allToChooseText, noticeTypeText, waitTimeText, printSettingText;

    private ImageView phoneToContactCheck, autoToChooseLeftCheck, combineNotifyCheck, waitToDeliverCheck, autoSelectCompanyCheck,
            autoTakePicCheck, weixinFansCheck, distinctPickCodeCheck, pickCodeUploadCheck, firstCustomerCheck1, firstCustomerCheck2,
            courierAccBalCheck, shelfIdentifyCheck;
    private TextView autoToChooseText, printLeftText;
    private Group contactGroup, waitGroup;

    /**
     * Mirrors the "ship_scan_switch" preference, which defaults to true. The auto-select-company
     * click flips it locally without any server call.
     */
    private boolean shipScanSwitch;

    /**
     * Loaded in onResume with defaults "0" and "3", and passed on to PickCodeSettingActivity2; an
     * empty value is replaced by "".
     */
    private String shelfNumberTag, pickcodeNumberTag;

    //是否为仅手机号模式（isPhoneMode）
    protected boolean phoneMode = false;
    //等待通知时间设置
    int noticeTimeSetting = 1;
    /**
     * These keys serve as server setting names and as case labels in applySetting. That works only
     * because they are final Strings set from literals, which makes them compile-time constants.
     */
    private final String noticeTypeKey = "noticeType";
    private final String wxSwitchKey = "wxSwitch";
    private final String pickCodeSyncSwitchKey = "pickCodeSyncSwitch";
    private final String firstUserSwitchKey = "firstUserSwitch";
    private final String courierAccBalSwitchKey = "courierAccBalSwitch";
    private final String shelfIdentifySwitchKey = "shelfIdentifySwitch";

    /**
     * Installs the shared top bar layout, then sets its title.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle(getString(R.string.inware_setting_title));
    }

    /**
     * Snapshot of the duplicate checker's count, taken once in initData and never refreshed on
     * resume. Any non-zero value blocks changing the inbound mode.
     */
    long scanCount;

    /**
     * Binds all views and registers this activity as their click listener before any state is
     * painted. It then fills the local switches and fires the asynchronous server query, whose
     * callback fills the rest.
     */
    @Override
    protected void initData() {
        super.initData();
        DuplicateChecker duplicateChecker = new DuplicateChecker();
        scanCount = duplicateChecker.getCount();
        inwareModeText = findViewById(R.id.tv_inware_setting_inware_mode_1);
        autoSelectCompanyCheck = findViewById(R.id.auto_select_company);
        autoTakePicCheck = findViewById(R.id.auto_take_pic_check);
        getPhoneSettingText = findViewById(R.id.tv_inware_setting_get_phone_setting_1);
        printSettingText = findViewById(R.id.print_setting_right);
        phoneToContactCheck = findViewById(R.id.phone_to_contact_check);
        allToChooseText = findViewById(R.id.all_to_choose);
        autoToChooseLeftCheck = findViewById(R.id.auto_to_choose_left);
        contactGroup = findViewById(R.id.contact_group);
        combineNotifyCheck = findViewById(R.id.combine_notify_check);
        noticeTypeText = findViewById(R.id.tv_inware_setting_notice_type_1);
        waitToDeliverCheck = findViewById(R.id.wait_to_deliver_check);
        waitGroup = findViewById(R.id.wait_group);
        waitTimeText = findViewById(R.id.wait_time_right);
        weixinFansCheck = findViewById(R.id.iv_inware_setting_weixin_fans_check);
        autoToChooseText = findViewById(R.id.auto_to_choose);
        printLeftText = findViewById(R.id.print_left);
        distinctPickCodeCheck = findViewById(R.id.iv_inware_setting_other_setting_check_pickcode);
        pickCodeUploadCheck = findViewById(R.id.iv_inware_setting_other_setting_upload_pickcode);
        firstCustomerCheck1 = findViewById(R.id.tv_inware_setting_first_customer_setting_1);
        firstCustomerCheck2 = findViewById(R.id.dialog_tip_check);
        courierAccBalCheck = findViewById(R.id.iv_inware_setting_other_setting_check_courier);
        shelfIdentifyCheck = findViewById(R.id.iv_inware_setting_other_setting_check_shelfnumber);

        inwareModeText.setOnClickListener(this);
        autoSelectCompanyCheck.setOnClickListener(this);
        autoTakePicCheck.setOnClickListener(this);
        getPhoneSettingText.setOnClickListener(this);
        printSettingText.setOnClickListener(this);
        phoneToContactCheck.setOnClickListener(this);
        allToChooseText.setOnClickListener(this);
        autoToChooseLeftCheck.setOnClickListener(this);
        autoToChooseText.setOnClickListener(this);
        noticeTypeText.setOnClickListener(this);
        waitToDeliverCheck.setOnClickListener(this);
        combineNotifyCheck.setOnClickListener(this);
        waitTimeText.setOnClickListener(this);
        weixinFansCheck.setOnClickListener(this);
        printLeftText.setOnClickListener(this);
        distinctPickCodeCheck.setOnClickListener(this);
        pickCodeUploadCheck.setOnClickListener(this);
        firstCustomerCheck1.setOnClickListener(this);
        firstCustomerCheck2.setOnClickListener(this);
        courierAccBalCheck.setOnClickListener(this);
        shelfIdentifyCheck.setOnClickListener(this);

        // smsMode "0" shows the first mode label; any other value shows the second. The same test
        // picks the preselected row in the mode dialog.
        inwareModeText.setText(StringUtils.isEqual(UserManager.getUserInfo().smsMode, "0") ? "批量入库" : "边扫边入");

        shipScanSwitch = PreferenceHelper.getInstance().getBoolean("ship_scan_switch", true);
        autoSelectCompanyCheck.setSelected(shipScanSwitch);

        // The auto-take-picture switch lives only in the user preference and defaults to off.
        boolean b = UserManager.getPreference().getBoolean(PrefKeys.AUTO_TAKE_PIC, false);

        autoTakePicCheck.setSelected(b);

        // In phone-only mode the phone-source text is not set from UserInfo here, so it keeps
        // whatever the layout provides. The source dialog also reads a separate preference in this
        // mode.
        phoneMode = getIntent().getBooleanExtra("isPhoneMode", false);
        if (!phoneMode) {
            setPhoneNumberSourceText(StringUtils.isEqual(UserManager.getUserInfo().getPhoneSwitch, "0"));
        }

        // Requests ten switches in one call as a comma-separated key list. Each key matches a
        // getter on the response Data that the callback reads.
        ToPieceNetNewManager.queryBatchSwitch(queryBatchSwitchCallback, "userPhoneMatchSwitch," + noticeTypeKey + "," +
                courierAccBalSwitchKey + "," + firstUserSwitchKey + "," + wxSwitchKey + "," + pickCodeSyncSwitchKey + ","
                + "distinctPickCodeSwitch,shelfIdentifySwitch,noticeTimeSetting,mergePickNoticeSwitch");

        Group autoGroup = findViewById(R.id.auto_group);
        Group phoneGroup = findViewById(R.id.phone_group);
        // On mobile devices the auto group is shown and the phone group hidden. On other devices
        // only the auto group changes: it is hidden when the "old_machine_in_ware" preference is
        // true.
        if (DeviceType.getType() == DeviceType.Mobile) {
            autoGroup.setVisibility(View.VISIBLE);
            phoneGroup.setVisibility(View.GONE);
        } else {
            if (UserManager.getPreference().getBoolean("old_machine_in_ware", false)) {
                autoGroup.setVisibility(View.GONE);
            } else {
                autoGroup.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Paints server switches after the batch query. A missing body or a false result shows a toast
     * and stops. Otherwise each field is applied only when it is present and non-empty, so an
     * absent field leaves its view as it was. Numeric fields go through Integer.parseInt, so a
     * non-numeric value throws.
     */
    private ResponseCallback2 queryBatchSwitchCallback = new ResponseCallback2<QueryBatchSwitchReq, QueryBatchSwitchRes>() {
        @Override
        public void onTrueMsg(QueryBatchSwitchReq req, QueryBatchSwitchRes res) {
            QueryBatchSwitchRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.showToast("接口异常");
                return;
            }
            if (!body.isResult()) {
                String message = body.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
                return;
            }
            QueryBatchSwitchRes.Response.Data data = body.getData();
            // 0 turns matching off, 1 selects the all-to-choose option, and 2 selects auto-choose;
            // see setPhoneMatchView.
            if (data != null && !StringUtils.isEmpty(data.getUserPhoneMatchSwitch())) {
                String userPhoneMatchSwitch = data.getUserPhoneMatchSwitch();
                int b = Integer.parseInt(userPhoneMatchSwitch);
                setPhoneMatchView(b);
            }
            if (data != null && !StringUtils.isEmpty(data.getNoticeType())) {
                setNoticeTypeView(Integer.parseInt(data.getNoticeType()));
            }
            // A delay of 0 means the delayed notice is off. The remembered noticeTimeSetting keeps
            // its last non-zero value so re-enabling can restore it. Example: a response of 2
            // stores 2 and shows the 3-hour label; a later 0 hides the group but keeps 2.
            if (data != null) {
                if (data.getNoticeTimeSetting() != 0) {
                    noticeTimeSetting = data.getNoticeTimeSetting();
                }
                setWaitTimeSetting(data.getNoticeTimeSetting());
            }
            if (data != null && !StringUtils.isEmpty(data.getWxSwitch())) {
                // Polarity is inverted here: "0" means selected. The click handler sends 1 to
                // clear it and 0 to set it.
                weixinFansCheck.setSelected(data.getWxSwitch().equals("0"));
            }
            if (data != null && !StringUtils.isEmpty(data.getDistinctPickCodeSwitch())) {
                // Also inverted ("0" = selected). The value is copied into UserInfo and the
                // "distinctPickCodeSwitch" preference, which applySetting keeps in step after a
                // change.
                distinctPickCodeCheck.setSelected(StringUtils.isEqual(data.getDistinctPickCodeSwitch(), "0"));
                UserManager.getUserInfo().distinctPickCodeSwitch = data.getDistinctPickCodeSwitch();
                //混合取件码
                UserManager.getPreference().putString("distinctPickCodeSwitch", data.getDistinctPickCodeSwitch());
            }
            if (data != null && !StringUtils.isEmpty(data.getPickCodeSyncSwitch())) {
                // "1" means selected. The resulting boolean is stored under PICK_CODE_SYNC_SWITCH,
                // exactly as applySetting does.
                pickCodeUploadCheck.setSelected(data.getPickCodeSyncSwitch().equals("1"));
                UserManager.getPreference().putBoolean(PrefKeys.PICK_CODE_SYNC_SWITCH, pickCodeUploadCheck.isSelected());
            }
            if (data != null && !StringUtils.isEmpty(data.getMergePickNoticeSwitch())) {
                combineNotifyCheck.setSelected(data.getMergePickNoticeSwitch().equals("1"));
            }
            if (data != null && !StringUtils.isEmpty(data.getCourierAccBalSwitch())) {
                // Inverted polarity: "0" means selected.
                courierAccBalCheck.setSelected(data.getCourierAccBalSwitch().equals("0"));
            }
            if (data != null && !StringUtils.isEmpty(data.getFirstUserSwitch())) {
                // Decoded into the two first-customer checks by setFirstUserSwitch, which also
                // caches the value.
                setFirstUserSwitch(Integer.parseInt(data.getFirstUserSwitch()));
            }
            if (data != null && !StringUtils.isEmpty(data.getShelfIdentifySwitch())) {
                // "1" means selected. The boolean is mirrored into the "is_number_layout"
                // preference.
                shelfIdentifyCheck.setSelected(data.getShelfIdentifySwitch().equals("1"));
                UserManager.getPreference().putBoolean("is_number_layout", shelfIdentifyCheck.isSelected());
            }
        }

        // Falls back to the base class handling for a failed or errored query; no view is touched.
        @Override
        public void onFalseMsg(QueryBatchSwitchReq request, QueryBatchSwitchRes response) {
            super.onFalseMsg(request, response);
        }

        @Override
        public void onErrorMsg(QueryBatchSwitchReq request) {
            super.onErrorMsg(request);
        }
    };

    //修改配置
    private void setNoticeType(int typeNumber) {
        // Only a parent account may change the notice type. Sub-accounts get a toast and no
        // request is sent. The check runs after the dialog choice, not before opening it.
        if ("acctype_parent".equals(UserManager.getUserInfo().accType)) {
            modifySetting(noticeTypeKey, typeNumber);
        } else {
            ToastUtils.showToast("子账号不能修改此设置");
        }
    }

    /**
     * Sends one key/value pair, with the value converted to a string. The views change only inside
     * onTrueMsg when the body reports success. applySetting then updates the widgets for that key,
     * so every key sent must have a case there to show any effect.
     */
    private void modifySetting(String key, int value) {
        MineNetManager.setModifySetting(new ResponseCallback2<ModifySettingReq, ModifySettingRes>() {
            @Override
            public void onFalseMsg(ModifySettingReq request, ModifySettingRes response) {
                super.onFalseMsg(request, response);
                // A rejected request shows the server message and leaves every view unchanged.
                ToastUtils.showToast(response.getMsg());
            }

            @Override
            public void onTrueMsg(ModifySettingReq request, ModifySettingRes response) {
                if (response.getBody().isResult()) {  //ok
                    ToastUtils.showToast("设置成功");
                    applySetting(key, value);
                } else {
                    ToastUtils.showToast("更新失败");
                }
            }
        }, key, String.valueOf(value));
    }

    //确认后将手机号匹配方式设为 2
    private void showOnePhoneDialog() {
        // Asks for confirmation before switching phone matching to the auto-choose mode (value 2).
        // The dialog cannot be cancelled, so only the two buttons close it.
        final AlertDialog dialog = new AlertDialog.Builder(InWarehouseSettingActivity2.this).create();
        Window window = dialog.getWindow();
        dialog.setCancelable(false);
        dialog.show();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.material_dialog_window);
            // The custom layout is put on the window after show(), replacing the dialog's default
            // content. Only after that can the buttons be found.
            window.setContentView(R.layout.layout_one_phone_dialog);
            // Clearing these flags lets the dialog window take focus and input. The soft input
            // mode asks for the keyboard to be visible.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            Button no = (Button) window.findViewById(R.id.btn_no);
            Button yes = (Button) window.findViewById(R.id.btn_yes);

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, InWarehouseSettingActivity2.class);
                    dialog.dismiss();
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, InWarehouseSettingActivity2.class);
                    // Sends value 2; the view changes only after the server confirms through
                    // applySetting.
                    modifySetting("userPhoneMatchSwitch", 2);
                    dialog.dismiss();
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    //new_设置默认开通首个客户
    private void setFirstUserSwitch(int firstUserSwitch) {
        // Decodes the combined value: 1 selects only the first check, 2 only the second, 3 both
        // and 0 neither. Any other value leaves both checks alone but is still cached below.
        switch (firstUserSwitch) {
            case 1:
                firstCustomerCheck1.setSelected(true);
                firstCustomerCheck2.setSelected(false);
                break;
            case 2:
                firstCustomerCheck1.setSelected(false);
                firstCustomerCheck2.setSelected(true);
                break;
            case 3:
                firstCustomerCheck1.setSelected(true);
                firstCustomerCheck2.setSelected(true);
                break;
            case 0:
                firstCustomerCheck1.setSelected(false);
                firstCustomerCheck2.setSelected(false);
                break;
            default:
                break;
        }
        // Writes UserInfo and the "public_firstuserswitch" preference only when the value differs
        // from the cached string, which avoids redundant writes.
        UserInfo userInfo = UserManager.getUserInfo();
        if (!StringUtils.isEqual(userInfo.firstUserSwitch, (firstUserSwitch + ""))) {
            userInfo.firstUserSwitch = firstUserSwitch + "";
            UserManager.getPreference().putString("public_firstuserswitch", firstUserSwitch + "");
        }
    }

    //new_设置获取手机号展示
    private void setPhoneNumberSourceText(boolean b) {
        // true selects the system-provided label, which matches getPhoneSwitch "0" in initData.
        getPhoneSettingText.setText(b ? "系统带出手机号" : "识别面单手机号");
    }

    //new_设置取件通知延迟时间
    private void setWaitTimeSetting(int timeSetting) {
        // 0 clears the check and hides the time row. 1, 2 and 3 show the 1-, 3- and 6-hour labels.
        // Any other non-zero value shows the row but leaves the label text as it was.
        if (timeSetting == 0) {
            waitToDeliverCheck.setSelected(false);
            waitGroup.setVisibility(View.GONE);
        } else {
            waitToDeliverCheck.setSelected(true);
            waitGroup.setVisibility(View.VISIBLE);
            if (timeSetting == 1) {
                waitTimeText.setText("入库后1小时");
            } else if (timeSetting == 2) {
                waitTimeText.setText("入库后3小时");
            } else if (timeSetting == 3) {
                waitTimeText.setText("入库后6小时");
            }
        }
    }

    //new_设置取件通知方式
    private void setNoticeTypeView(int noticeTypeNumber) {
        // Only 0 maps to the SMS-only label; every other value shows the SMS-plus-voice label.
        if (noticeTypeNumber == 0) {
            noticeTypeText.setText("仅发送短信");
        } else {
            noticeTypeText.setText("同时发送短信和语音");
        }
    }

    //new_设置手机号匹配
    private void setPhoneMatchView(int phoneMatch) {
        // 0 turns matching off and hides the option rows. 1 and 2 show them and select exactly one
        // of the two options. Values outside 0..2 change nothing.
        if (phoneMatch == 0) {
            phoneToContactCheck.setSelected(false);
            contactGroup.setVisibility(View.GONE);
        } else if (phoneMatch == 1) {
            phoneToContactCheck.setSelected(true);
            contactGroup.setVisibility(View.VISIBLE);
            allToChooseText.setSelected(true);
            autoToChooseLeftCheck.setSelected(false);
        } else if (phoneMatch == 2) {
            phoneToContactCheck.setSelected(true);
            contactGroup.setVisibility(View.VISIBLE);
            allToChooseText.setSelected(false);
            autoToChooseLeftCheck.setSelected(true);
        }
    }

    /**
     * Applies a value the server has just accepted, repainting the same widgets the batch-query
     * callback paints for that key. An unrecognised key is ignored.
     */
    private void applySetting(String key, int value) {
        switch (key) {
            case "userPhoneMatchSwitch":
                setPhoneMatchView(value);
                break;
            case noticeTypeKey:
                setNoticeTypeView(value);
                break;
            case pickCodeSyncSwitchKey:
                // For keys with "1 = on" polarity the check is set when value == 1. The wx,
                // courier and distinct-pick-code cases below use "0 = on".
                pickCodeUploadCheck.setSelected(value == 1);
                UserManager.getPreference().putBoolean(PrefKeys.PICK_CODE_SYNC_SWITCH, pickCodeUploadCheck.isSelected());
                break;
            case shelfIdentifySwitchKey:
                shelfIdentifyCheck.setSelected(value == 1);
                UserManager.getPreference().putBoolean("is_number_layout", shelfIdentifyCheck.isSelected());
                break;
            case "mergePickNoticeSwitch":
                combineNotifyCheck.setSelected(value == 1);
                break;
            case wxSwitchKey:
                weixinFansCheck.setSelected(value == 0);
                break;
            case courierAccBalSwitchKey:
                courierAccBalCheck.setSelected(value == 0);
                break;
            case "noticeTimeSetting":
                // Re-applies the rule from the query callback: a 0 disables the delay but keeps
                // the last non-zero choice for the next re-enable.
                if (value != 0) {
                    this.noticeTimeSetting = value;
                }
                setWaitTimeSetting(value);
                break;
            case firstUserSwitchKey:
                setFirstUserSwitch(value);
                break;
            case "distinctPickCodeSwitch":
                distinctPickCodeCheck.setSelected(value == 0);
                UserManager.getUserInfo().distinctPickCodeSwitch = value + "";
                //混合取件码
                UserManager.getPreference().putString("distinctPickCodeSwitch", value + "");
                break;
            default:
                break;
        }
    }

    @Override
    protected void init() {
        super.init();
        // Supplies the layout whose views initData looks up by id.
        setContentView(R.layout.activity_inware_setting2);
    }

    /**
     * Dispatches every click by view id. Each branch that returns early must make its own tracking
     * end calls, because the shared calls at the end of the method are then skipped.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        if (v.getId() == R.id.tv_inware_setting_inware_mode_1) {//入库模式
            // Changing the inbound mode is refused while the scan list still holds entries.
            if (scanCount != 0) {
                ToastUtils.showToast("已扫描列表仍有数据，请先入库或清空数据后再操作");
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            BottomSelectDialog fragment = new BottomSelectDialog();
            fragment.show(getSupportFragmentManager(), "bottom");
            ArrayList<String> list = new ArrayList<>();
            list.add("批量入库");
            list.add("边扫边入");
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("strings", list);
            // The dialog receives a zero-based preselected index: 0 for smsMode "0" and 1
            // otherwise.
            bundle.putInt("index", StringUtils.isEqual(UserManager.getUserInfo().smsMode, "0") ? 0 : 1);
            bundle.putString("title", "入库模式");
            fragment.setArguments(bundle);
            fragment.setListener(new BottomSelectDialog.OnSelectListener() {
                @Override
                public void onSelect(int index) {
                    // The listener receives a one-based choice. Choice 1 sets smsMode "0" and
                    // choice 2 sets "1". This change is saved only in UserInfo and preferences; no
                    // server request is sent.
                    if (index == 1) {
                        ToastUtils.showToast("设置成功");
                        UserManager.getUserInfo().smsMode = "0";
                        UserManager.getPreference().putString("smsMode", StringUtils.safeString(UserManager.getUserInfo().smsMode));
                        inwareModeText.setText("批量入库");
                    } else if (index == 2) {
                        ToastUtils.showToast("设置成功");
                        inwareModeText.setText("边扫边入");
                        UserManager.getUserInfo().smsMode = "1";
                        UserManager.getPreference().putString("smsMode", StringUtils.safeString(UserManager.getUserInfo().smsMode));
                    }
                }
            });
        } else if (v.getId() == R.id.combine_notify_check) {//合并通知
            if (!"acctype_parent".equals(UserManager.getUserInfo().accType)) {
                ToastUtils.showToast("子账号不能修改此设置");
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Turning merged notices off is sent at once. Turning them on first opens the option
            // dialog, and any option sends 1, because position is not used.
            if (combineNotifyCheck.isSelected()) {
                modifySetting("mergePickNoticeSwitch", 0);
            } else {
                BottomCombineNotifyDialog bottomCombineNotifyDialog = new BottomCombineNotifyDialog();
                bottomCombineNotifyDialog.show(getSupportFragmentManager(), "CombineNotify");
                bottomCombineNotifyDialog.setCallback(new BottomCombineNotifyDialog.OnOptionSelectListener() {
                    @Override
                    public void onOptionSelected(int position) {
                        modifySetting("mergePickNoticeSwitch", 1);
                    }
                });
            }
        } else if (v.getId() == R.id.auto_select_company) {//智能优选快递公司
            shipScanSwitch = !shipScanSwitch;
            PreferenceHelper.getInstance().putBoolean("ship_scan_switch", shipScanSwitch);
            autoSelectCompanyCheck.setSelected(shipScanSwitch);
            ToastUtils.showToast("设置成功");
        } else if (v.getId() == R.id.auto_take_pic_check) {//入库扫描后自动拍照
            ToastUtils.showToast("设置成功");
            autoTakePicCheck.setSelected(!autoTakePicCheck.isSelected());
            UserManager.getPreference().putBoolean(PrefKeys.AUTO_TAKE_PIC, autoTakePicCheck.isSelected());
        } else if (v.getId() == R.id.print_setting_right) {//打印设置
            // Forwards the print tags loaded in onResume, with empty values replaced by "".
            Intent intent = new Intent(mContext, PickCodeSettingActivity2.class);
            intent.putExtra("shelfNumberTag", StringUtils.isEmpty(shelfNumberTag) ? "" : shelfNumberTag);
            intent.putExtra("pickcodeNumberTag", StringUtils.isEmpty(pickcodeNumberTag) ? "" : pickcodeNumberTag);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_inware_setting_get_phone_setting_1) { //获取手机号设置
            BottomSelectDialog fragment = new BottomSelectDialog();
            fragment.show(getSupportFragmentManager(), "bottom");
            // Picks the current phone source. In phone-only mode it comes from the
            // "getPhoneSwitchOnlyPhone" preference, which defaults to "1"; otherwise it comes from
            // UserInfo.getPhoneSwitch. The source value "0" gives index 1, which is then inverted
            // for the dialog. Example: getPhoneSwitch "0" → index 1 → dialog index 0, which
            // preselects the system-provided row.
            int index = phoneMode ? StringUtils.isEqual(UserManager.getPreference().getString("getPhoneSwitchOnlyPhone", "1"), "0") ? 1 : 0 :
                    StringUtils.isEqual(UserManager.getUserInfo().getPhoneSwitch, "0") ? 1 : 0;

            ArrayList<String> list = new ArrayList<>();
            list.add("系统带出手机号");
            list.add("识别面单手机号");

            Bundle bundle = new Bundle();
            bundle.putStringArrayList("strings", list);
            bundle.putString("title", "获取手机号设置");
            bundle.putInt("index", (index == 1 ? 0 : 1));
            fragment.setArguments(bundle);
            fragment.setListener(new BottomSelectDialog.OnSelectListener() {
                @Override
                public void onSelect(int index) {
                    // Choice 1 stores "0" and choice 2 stores "1". Phone-only mode writes only its
                    // own preference. Otherwise UserInfo and "getPhoneSwitch" are written, and
                    // only when the value changes.
                    if (index == 1) {//系统带出手机号
                        ToastUtils.showToast("设置成功");
                        getPhoneSettingText.setText("系统带出手机号");
                        if (phoneMode) {
                            UserManager.getPreference().putString("getPhoneSwitchOnlyPhone", "0");
                        } else {
                            if (!StringUtils.isEqual(UserManager.getUserInfo().getPhoneSwitch, "0")) {
                                UserManager.getUserInfo().getPhoneSwitch = "0";
                                UserManager.getPreference().putString("getPhoneSwitch", "0");
                            }
                        }
                    } else if (index == 2) { //识别面单手机号
                        ToastUtils.showToast("设置成功");
                        getPhoneSettingText.setText("识别面单手机号");
                        if (phoneMode) {
                            UserManager.getPreference().putString("getPhoneSwitchOnlyPhone", "1");
                        } else {
                            if (!StringUtils.isEqual(UserManager.getUserInfo().getPhoneSwitch, "1")) {
                                UserManager.getUserInfo().getPhoneSwitch = "1";
                                UserManager.getPreference().putString("getPhoneSwitch", "1");
                            }
                        }
                    }
                }
            });

        } else if (v.getId() == R.id.phone_to_contact_check) {// 系统带出手机号是否自动匹配通讯录姓名
            if (!"acctype_parent".equals(UserManager.getUserInfo().accType)) {
                ToastUtils.showToast("子账号不能修改此设置");
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Toggling matching on sends 1, which selects the all-to-choose option by default;
            // toggling it off sends 0.
            modifySetting("userPhoneMatchSwitch", phoneToContactCheck.isSelected() ? 0 : 1);
        } else if (v.getId() == R.id.all_to_choose) {
            if (!"acctype_parent".equals(UserManager.getUserInfo().accType)) {
                ToastUtils.showToast("子账号不能修改此设置");
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            modifySetting("userPhoneMatchSwitch", 1);
        } else if (v.getId() == R.id.auto_to_choose_left || v.getId() == R.id.auto_to_choose) {
            if (!"acctype_parent".equals(UserManager.getUserInfo().accType)) {
                ToastUtils.showToast("子账号不能修改此设置");
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Auto-choose (value 2) is sent only after the confirmation dialog's yes button.
            showOnePhoneDialog();
        } else if (v.getId() == R.id.tv_inware_setting_notice_type_1) {//取件通知方式
            BottomSelectDialog fragment = new BottomSelectDialog();
            fragment.show(getSupportFragmentManager(), "bottom");
            // The preselected row is read back from the displayed label text. If the query has not
            // yet set the label, the layout text decides it, and anything but the SMS-only label
            // gives 1.
            int index = noticeTypeText.getText().toString().equals("仅发送短信") ? 0 : 1;
            ArrayList<String> list = new ArrayList<>();
            list.add("仅发送短信");
            list.add("同时发送短信和语音");
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("strings", list);
            bundle.putInt("index", index);
            bundle.putString("title", "取件通知方式");
            fragment.setArguments(bundle);
            fragment.setListener(new BottomSelectDialog.OnSelectListener() {
                @Override
                public void onSelect(int index) {
                    // Maps the one-based dialog choice to the server values 0 and 1, which
                    // setNoticeTypeView reads back the same way.
                    if (index == 1) {//仅发送短信
                        setNoticeType(0);
                    } else if (index == 2) {//同时发送短信和语音
                        setNoticeType(1);
                    }
                }
            });
        } else if (v.getId() == R.id.wait_to_deliver_check) {//等待通知时间
            if (!"acctype_parent".equals(UserManager.getUserInfo().accType)) {
                ToastUtils.showToast("子账号无此权限");
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Unchecking sends 0. Checking again sends the remembered delay. Example: if the last
            // delay was 3, this sends 3 and the row shows the 6-hour label.
            modifySetting("noticeTimeSetting", waitToDeliverCheck.isSelected() ? 0 : noticeTimeSetting);
        } else if (v.getId() == R.id.wait_time_right) {
            BottomSelectDialog fragment = new BottomSelectDialog();
            fragment.show(getSupportFragmentManager(), "bottom");
            String s = waitTimeText.getText().toString();
            // The current label maps to a zero-based index: the 1-hour label gives 0, the 3-hour
            // label 1, and anything else 2.
            int i = s.equals("入库后1小时")
                    ? 0 : s.equals("入库后3小时") ? 1 : 2;

            ArrayList<String> list = new ArrayList<>();
            list.add("入库后1小时");
            list.add("入库后3小时");
            list.add("入库后6小时");
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("strings", list);
            fragment.setArguments(bundle);
            bundle.putString("title", "取件通知延迟时间");
            bundle.putInt("index", i);
            fragment.setListener(new BottomSelectDialog.OnSelectListener() {
                @Override
                public void onSelect(int index) {
                    // The one-based choice 1..3 is sent as is, matching the 1/3/6-hour mapping in
                    // setWaitTimeSetting; an index of 4 sends nothing.
                    if (index != 4) {
                        modifySetting("noticeTimeSetting", index);
                    }
                }
            });
        } else if (v.getId() == R.id.iv_inware_setting_weixin_fans_check) {//推送微信粉丝开关
            // Inverted polarity: a selected check (server "0") sends 1, and an unselected one
            // sends 0. No account-type check applies here.
            modifySetting(wxSwitchKey, weixinFansCheck.isSelected() ? 1 : 0);
        } else if (v.getId() == R.id.print_left) {
            mContext.startActivity(new Intent(mContext, PrintPickCodeActivity.class));
        } else if (v.getId() == R.id.iv_inware_setting_other_setting_check_pickcode) {
            if (!"acctype_parent".equals(UserManager.getUserInfo().accType)) {
                ToastUtils.showToast("子账号不能修改此设置");
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Selected means "0", so a click on a selected check sends 1 and clears it.
            modifySetting("distinctPickCodeSwitch", distinctPickCodeCheck.isSelected() ? 1 : 0);
        } else if (v.getId() == R.id.iv_inware_setting_other_setting_upload_pickcode) {//同步取件码开关
            if (!"acctype_parent".equals(UserManager.getUserInfo().accType)) {
                ToastUtils.showToast("子账号不能修改此设置");
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Selected means "1", so a click sends the opposite value.
            modifySetting(pickCodeSyncSwitchKey, pickCodeUploadCheck.isSelected() ? 0 : 1);
        } else if (v.getId() == R.id.tv_inware_setting_first_customer_setting_1) {//默认开通首个客户
            if (!"acctype_parent".equals(UserManager.getUserInfo().accType)) {
                ToastUtils.showToast("子账号无此权限");
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Flips only the first check and keeps the second. Example: first off and second on
            // gives (true, true), which sends 3.
            int firstUserSwitch = computeFirstUserSwitch(!firstCustomerCheck1.isSelected(), firstCustomerCheck2.isSelected());
            modifySetting(firstUserSwitchKey, firstUserSwitch);
        } else if (v.getId() == R.id.dialog_tip_check) {//默认开通首个客户
            if (!"acctype_parent".equals(UserManager.getUserInfo().accType)) {
                ToastUtils.showToast("子账号无此权限");
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Flips only the second check and keeps the first. Example: both on gives (true,
            // false), which sends 1.
            int firstUserSwitch = computeFirstUserSwitch(firstCustomerCheck1.isSelected(), !firstCustomerCheck2.isSelected());
            modifySetting(firstUserSwitchKey, firstUserSwitch);
        } else if (v.getId() == R.id.iv_inware_setting_other_setting_check_courier) {
            if (!"acctype_parent".equals(UserManager.getUserInfo().accType)) {
                ToastUtils.showToast("子账号不能修改此设置");
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Inverted polarity, like the wx switch: selected sends 1.
            modifySetting(courierAccBalSwitchKey, courierAccBalCheck.isSelected() ? 1 : 0);
        } else if (v.getId() == R.id.iv_inware_setting_other_setting_check_shelfnumber) {
            // Shelf identification has no account-type check. Selected means "1", so the click
            // sends the opposite value.
            modifySetting(shelfIdentifySwitchKey, shelfIdentifyCheck.isSelected() ? 0 : 1);
        }
        // Shared tracking end calls for every branch that did not return early.
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //两个勾选项组合成开关值：都不选 0，仅第一项 1，仅第二项 2，都选 3
    private int computeFirstUserSwitch(boolean check1, boolean check2) {
        // The exact inverse of setFirstUserSwitch, so a value round-trips. Example: (true, false)
        // gives 1, and 1 selects only the first check.
        int firstUser;
        if (check1) {
            if (check2) {
                firstUser = 3;
            } else {
                firstUser = 1;
            }
        } else {
            if (check2) {
                firstUser = 2;
            } else {
                firstUser = 0;
            }
        }
        return firstUser;
    }

    @Override
    protected void onResume() {

        // The resume trace brackets the base onResume and the summary refresh below.
        ActivityInfo.resumeActivity(this.getClass().getName());
        super.onResume();

        // Reread on every resume with defaults "0" and "3", so the print summary and the tags
        // forwarded by the print-settings click match the current preferences.
        shelfNumberTag = UserManager.getPreference().getString(PreferenceHelper.BluetoothKeys.SHELF_NUMBER_TAG, "0");
        pickcodeNumberTag = UserManager.getPreference().getString(PreferenceHelper.BluetoothKeys.PICKCODE_NUMBER_TAG, "3");
        String name = ShelfNumberHelper.create(shelfNumberTag, pickcodeNumberTag).getStringBuilder();

        printSettingText.setText(name);
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

}
