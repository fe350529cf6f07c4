/*
 * Shows the in-warehouse settings screen and keeps its controls in step with server switches, the
 * current user object and local preferences. initData binds the views, draws the state already
 * known locally, then sends one batch query; its callback draws each returned switch and copies
 * several of them into preferences. Most server-backed clicks do not change a view directly. They
 * pass a key and a status code to modifySetting, and only when the server reports success does
 * applySetting redraw the control and store the value. Auto company selection, auto photo, SMS
 * mode and the phone-fetch choice are saved locally at once, with no server call.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.function.in_warehouse.net.QueryBatchSwitchReq;
import com.prisalin.agentapp2.function.in_warehouse.net.QueryBatchSwitchRes;
import com.prisalin.agentapp2.function.in_warehouse.net.manager.ToPieceNetNewManager;
import com.prisalin.agentapp2.function.mine.net.ModifySettingReq;
import com.prisalin.agentapp2.function.mine.net.ModifySettingRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.agentapp2.PrefKeys;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.PreferenceHelper;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.DuplicateChecker;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.BaseActivity;

public class InWarehouseSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These keys are the flags sent by modifySetting and the case labels in applySetting. They
     * must stay final with literal values, because switch cases need compile-time constants, and a
     * case matches only when the flag passed in equals the string here.
     */
    private final String noticeTypeKey = "noticeType";
    private final String userPhoneMatchKey = "userPhoneMatchSwitch";
    private final String firstUserKey = "firstUserSwitch";
    private final String courierAccBalKey = "courierAccBalSwitch";
    private final String wxSwitchKey = "wxSwitch";
    private final String pickCodeSyncKey = "pickCodeSyncSwitch";
    private final String shelfIdentifyKey = "shelfIdentifySwitch";

    private TextView modeOneView;
    private TextView modeTwoView;
    private TextView getPhoneOneView;
    private TextView getPhoneTwoView;
    private TextView noticeTypeOneView;
    private TextView noticeTypeTwoView;
    /**
     * The three phone-match options are mutually exclusive. The array index is the status code 0–2
     * sent to and read from the server, and setPhoneMatchSelection relies on this order.
     */
    private TextView[] phoneMatchViews = new TextView[3];

    private TextView firstCustomerOneView;
    private TextView firstCustomerTwoView;

    private ImageView weixinFansCheckView;
    private ImageView pickCodeCheckView;
    private ImageView pickCodeUploadView;
    private ImageView courierAccBalView;
    private ImageView shelfNumberView;
    private ImageView autoSelectCompanyView;
    private RelativeLayout getPhoneSettingLayout;

    private NestedScrollView scrollView;
    /**
     * Created in initData. Its count is read only once, there.
     */
    private DuplicateChecker timeHelper;

    /**
     * 代收点是否自动选择快递公司
     */
    private boolean shipScanSwitch;

    /**
     * Set from the isPhoneMode intent extra. When true, the phone-fetch choice is kept under the
     * getPhoneSwitchOnlyPhone preference instead of the user's getPhoneSwitch field.
     */
    protected boolean isPhoneMode = false;

    /**
     * Handles the single batch query sent at the end of initData. A missing body or a false result
     * only shows a toast and leaves every control as initData drew it. Otherwise each field is
     * applied only when present and non-empty, so any option the server omits keeps its local
     * state.
     */
    private ResponseCallback2<QueryBatchSwitchReq, QueryBatchSwitchRes> batchSwitchCallback = new ResponseCallback2<QueryBatchSwitchReq, QueryBatchSwitchRes>(this) {
        @Override
        public void onTrueMsg(QueryBatchSwitchReq request, QueryBatchSwitchRes response) {


            QueryBatchSwitchRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.show("接口异常");
                return;
            }
            if (!body.isResult()) {
                ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                return;
            }
            QueryBatchSwitchRes.Response.Data data = body.getData();

            if (data != null && !StringUtils.isEmpty(data.getNoticeType())) {
                // Notice type "0" selects the first option; any other non-empty value selects the
                // second.
                setNoticeTypeSelection(data.getNoticeType().equals("0"));
            }
            if (data != null && !StringUtils.isEmpty(data.getUserPhoneMatchSwitch())) {
                // The parsed value is the index 0–2 of the phone-match option to highlight.
                int code = Integer.parseInt(data.getUserPhoneMatchSwitch());
                setPhoneMatchSelection(code);
            }
            if (data != null && !StringUtils.isEmpty(data.getDistinctPickCodeSwitch())) {
                //去重
                pickCodeCheckView.setSelected(StringUtils.equalsValue(data.getDistinctPickCodeSwitch(), "0"));
                // The raw server string is written both to the user object and to the
                // distinctPickCodeSwitch preference, the same two places that applySetting writes
                // for this key.
                UserManager.getUser().distinctPickCode = data.getDistinctPickCodeSwitch();
                UserManager.getPrefs().put("distinctPickCodeSwitch", data.getDistinctPickCodeSwitch());
            }
            if (data != null && !StringUtils.isEmpty(data.getFirstUserSwitch())) {
                int status = Integer.parseInt(data.getFirstUserSwitch());
                setFirstUserSwitch(status);
            }
            if (data != null && !StringUtils.isEmpty(data.getCourierAccBalSwitch())) {
                // Here, as with wxSwitch and the dedup switch, "0" means checked. The pick-code
                // sync and shelf switches below use "1" for checked.
                courierAccBalView.setSelected(data.getCourierAccBalSwitch().equals("0"));
            }
            if (data != null) {
                // This branch runs whenever data exists, because the value is an int with no empty
                // state. A zero (immediate) is drawn but not remembered, so noticeTimeSetting
                // keeps the last hour for a later switch back to timed mode. Example: the server
                // sends 0 while the field holds 1, so the first option is selected, the hour row
                // is hidden and the field stays 1.
                if (data.getNoticeTimeSetting() != 0) {
                    noticeTimeSetting = data.getNoticeTimeSetting();
                }
                setNoticeTime(data.getNoticeTimeSetting());
            }
            if (data != null && !StringUtils.isEmpty(data.getWxSwitch())) {
                weixinFansCheckView.setSelected(data.getWxSwitch().equals("0"));
            }
            if (data != null && !StringUtils.isEmpty(data.getPickCodeSyncSwitch())) {
                // Checked when "1". The resulting checked state is also saved as a boolean
                // preference.
                pickCodeUploadView.setSelected(data.getPickCodeSyncSwitch().equals("1"));
                boolean select = pickCodeUploadView.isSelected();
                UserManager.getPrefs().putBoolean(PrefKeys.PICK_CODE_SYNC_SWITCH, select);
            }
            if (data != null && !StringUtils.isEmpty(data.getShelfIdentifySwitch())) {
                shelfNumberView.setSelected(data.getShelfIdentifySwitch().equals("1"));
                // initData reads is_number_layout to draw the first state before this reply
                // arrives.
                UserManager.getPrefs().putBoolean("is_number_layout", shelfNumberView.isSelected());
            }


        }

        // Failure and error paths fall back to the base callback's handling and touch no view.
        @Override
        public void onFalseMsg(QueryBatchSwitchReq request, QueryBatchSwitchRes response) {
            super.onFalseMsg(request, response);
        }

        @Override
        public void onErrorMsg(QueryBatchSwitchReq request) {
            super.onErrorMsg(request);
        }
    };

    /**
     * Selects only the view whose index equals status. A status outside 0–2 leaves all three
     * unselected.
     */
    private void setPhoneMatchSelection(int status) {
        for (int index = 0; index < 3; index++) {
            phoneMatchViews[index].setSelected(status == index);
        }
    }

    /**
     * Runs only after the server accepts an update. It turns the submitted key and status into
     * view state, and for some keys into user and preference writes. Statuses use the same
     * encoding as the batch reply: for example, wxSwitch 0 selects its icon, while
     * pickCodeSyncSwitch 1 selects its icon. An unknown key does nothing.
     */
    private void applySetting(String flag, int status) {
        switch (flag) {
            case noticeTypeKey:
                setNoticeTypeSelection(status == 0);
                break;
            case userPhoneMatchKey:
                setPhoneMatchSelection(status);
                break;
            case firstUserKey:
                setFirstUserSwitch(status);
                break;
            case courierAccBalKey:
                courierAccBalView.setSelected(status == 0);
                break;
            case wxSwitchKey:
                weixinFansCheckView.setSelected(status == 0);
                break;
            case pickCodeSyncKey:
                pickCodeUploadView.setSelected(status == 1);
                UserManager.getPrefs().putBoolean(PrefKeys.PICK_CODE_SYNC_SWITCH, pickCodeUploadView.isSelected());
                break;
            case shelfIdentifyKey:
                shelfNumberView.setSelected(status == 1);
                UserManager.getPrefs().putBoolean("is_number_layout", shelfNumberView.isSelected());
                break;
            // The status is turned back into a string ("0" or "1"), so the stored form matches
            // what the batch reply stores.
            case "distinctPickCodeSwitch":
                pickCodeCheckView.setSelected(status == 0);
                UserManager.getUser().distinctPickCode = status + "";
                UserManager.getPrefs().put("distinctPickCodeSwitch", UserManager.getUser().distinctPickCode);
                break;
            case "noticeTimeSetting":
                // This follows the same rule as the batch reply: 0 is drawn but not remembered, so
                // the last hour stays available for the second notice-time option to resubmit.
                if (status != 0) {
                    noticeTimeSetting = status;

                }
                setNoticeTime(status);
                break;
            // This writes the user's getPhoneSwitch and its preference, not the
            // getPhoneSwitchOnlyPhone key used in phone mode.
            case "getPhoneSwitch":
                setGetPhoneSwitch(status == 0);
                UserManager.getUser().getPhoneSwitch = status + "";
                UserManager.getPrefs().put("getPhoneSwitch", UserManager.getUser().getPhoneSwitch);
                break;
            default:
                break;
        }
    }

    /**
     * Only accounts whose accType is acctype_parent may change the notice type. For any other
     * account a toast is shown and no request is sent.
     */
    private void setNoticeType(int status) {
        if (!"acctype_parent".equals(UserManager.getUser().accType)) {
            ToastUtils.show("子账号不能修改此设置");
            return;
        }
        modifySetting(noticeTypeKey, status);
    }

    /**
     * The same parent-account gate as setNoticeType applies. Here status is the phone-match index
     * 0–2.
     */
    private void setUserPhoneMatch(int status) {
        if (!"acctype_parent".equals(UserManager.getUser().accType)) {
            ToastUtils.show("子账号不能修改此设置");
            return;
        }
        modifySetting(userPhoneMatchKey, status);
    }

    /**
     * The hour row and the two notice-time options. The row is visible only while a timed notice
     * (1–3) is drawn.
     */
    private ConstraintLayout timeSettingLayout;
    private TextView hourOneView;
    private TextView hourTwoView;
    private TextView hourThreeView;
    private TextView noticeTimeOneView;
    private TextView noticeTimeTwoView;

    private void scrollToBottom() {
        // 130 is View.FOCUS_DOWN, so this scrolls to the bottom of the content.
        scrollView.fullScroll(130);
    }

    /**
     * The last non-zero notice time applied from the server, starting at 1. Hour clicks compare
     * against it to avoid resending the current hour, and the second notice-time option resubmits
     * it.
     */
    int noticeTimeSetting = 1;
    private ImageView autoTakePicView;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle(getString(R.string.inware_setting_title));
    }

    /**
     * Depends on init having set the layout, because every findViewById here looks in it. Views
     * are bound before the state-drawing calls that use them, and the batch query is sent last
     * because its callback writes to those views.
     */
    @Override
    protected void initData() {
        super.initData();
        timeHelper = new DuplicateChecker();
        // The count is captured once here. The mode-two click checks this snapshot, not a fresh
        // value.
        final long count = timeHelper.getCount();

        modeOneView = (TextView) findViewById(R.id.tv_inware_setting_inware_mode_1);
        modeTwoView = (TextView) findViewById(R.id.tv_inware_setting_inware_mode_2);

        timeSettingLayout = findViewById(R.id.time_setting_layout);
        noticeTimeTwoView = findViewById(R.id.tv_inware_setting_notice_time_2);
        noticeTimeOneView = findViewById(R.id.tv_inware_setting_notice_time_1);
        hourOneView = findViewById(R.id.hour_1);
        hourTwoView = findViewById(R.id.hour_2);
        hourThreeView = findViewById(R.id.hour_3);

        hourOneView.setOnClickListener(this);
        hourTwoView.setOnClickListener(this);
        hourThreeView.setOnClickListener(this);
        noticeTimeOneView.setOnClickListener(this);
        noticeTimeTwoView.setOnClickListener(this);

        scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        autoSelectCompanyView = (ImageView) findViewById(R.id.auto_select_company);
        getPhoneSettingLayout = (RelativeLayout) findViewById(R.id.rl_inware_setting_get_phone_setting);

        // Any non-empty bottom extra scrolls to the end. Posting defers the scroll until after
        // this setup pass.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("bottom"))) {
            scrollView.post(() -> scrollToBottom());
        }


        isPhoneMode = getIntent().getBooleanExtra("isPhoneMode", false);
        // The phone-fetch row is always shown on mobile devices. On other devices it is hidden
        // only when the old_machine_in_ware preference is true.
        if (DeviceType.getType() == DeviceType.Mobile) {
            getPhoneSettingLayout.setVisibility(View.VISIBLE);
        } else {
            boolean isOldMachine = UserManager.getPrefs().getBoolean("old_machine_in_ware", false);
            if (isOldMachine) {
                getPhoneSettingLayout.setVisibility(View.GONE);
            } else {
                getPhoneSettingLayout.setVisibility(View.VISIBLE);
            }
        }
        // Auto company selection is local only. It defaults to on, and each click flips it, saves
        // it to preferences and redraws it, with no server call.
        shipScanSwitch = PreferenceHelper.getInstance().getBoolean("ship_scan_switch", true);
        autoSelectCompanyView.setSelected(shipScanSwitch);
        autoSelectCompanyView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // The tracking hooks wrap the handler: the enter call comes first, and the end
                // call and view-click tracking come last.
                MethodInfo.onClickEventEnter(view, InWarehouseSettingActivity.class);
                shipScanSwitch = !shipScanSwitch;
                PreferenceHelper.getInstance().putBoolean("ship_scan_switch", shipScanSwitch);
                autoSelectCompanyView.setSelected(shipScanSwitch);
                ToastUtils.show("设置成功");
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        modeOneView.setOnClickListener(
                view -> onModeOneClick(view)
        );

        // The lambda captures the count snapshot taken above.
        modeTwoView.setOnClickListener(
                view -> onModeTwoClick(count, view)
        );
        // A smsMode equal to "0" selects mode one; any other value selects mode two. setSmsMode
        // also writes the value back, so opening the screen stores "0" or "1".
        setSmsMode(StringUtils.equalsValue(UserManager.getUser().smsMode, "0"));
        getPhoneOneView = findViewById(R.id.tv_inware_setting_get_phone_setting_1);
        getPhoneTwoView = findViewById(R.id.tv_inware_setting_get_phone_setting_2);
        // In phone mode the choice comes from getPhoneSwitchOnlyPhone, which defaults to "1"
        // (second option). Otherwise it comes from the user's getPhoneSwitch. In both cases "0"
        // selects the first option.
        if (isPhoneMode) {
            boolean phoneModeTag = StringUtils.equalsValue(
                    UserManager.getPrefs().getString("getPhoneSwitchOnlyPhone", "1"), "0");
            setGetPhoneSwitch(phoneModeTag);
        } else {
            boolean currentTag = StringUtils.equalsValue(UserManager.getUser().getPhoneSwitch, "0");
            setGetPhoneSwitch(currentTag);
        }

        getPhoneOneView.setOnClickListener(
                view -> onGetPhoneOneClick(view)
        );
        getPhoneTwoView.setOnClickListener(
                view -> onGetPhoneTwoClick(view)
        );
        noticeTypeOneView = (TextView) findViewById(R.id.tv_inware_setting_notice_type_1);
        noticeTypeTwoView = (TextView) findViewById(R.id.tv_inware_setting_notice_type_2);
        noticeTypeOneView.setOnClickListener(
                view -> onNoticeTypeOneClick(view)
        );
        noticeTypeTwoView.setOnClickListener(
                view -> onNoticeTypeTwoClick(view)
        );

        // The array slots follow the phone-match codes: slot 0 sends 0, slot 1 sends 1 and slot 2
        // sends 2.
        phoneMatchViews[0] = (TextView) findViewById(R.id.tv_inware_setting_phone_match_switch_1);
        phoneMatchViews[1] = (TextView) findViewById(R.id.tv_inware_setting_phone_match_switch_2);
        phoneMatchViews[2] = (TextView) findViewById(R.id.tv_inware_setting_phone_match_switch_3);
        phoneMatchViews[0].setOnClickListener(
                view -> onPhoneMatchOneClick(view)
        );
        phoneMatchViews[1].setOnClickListener(
                view -> onPhoneMatchTwoClick(view)
        );
        phoneMatchViews[2].setOnClickListener(
                view -> onPhoneMatchThreeClick(view)
        );
        firstCustomerOneView = (TextView) findViewById(R.id.tv_inware_setting_first_customer_setting_1);
        firstCustomerTwoView = (TextView) findViewById(R.id.tv_inware_setting_first_customer_setting_2);
        firstCustomerOneView.setOnClickListener(
                view -> onFirstCustomerOneClick(view)
        );
        firstCustomerTwoView.setOnClickListener(
                view -> onFirstCustomerTwoClick(view)
        );
        weixinFansCheckView = (ImageView) findViewById(R.id.iv_inware_setting_weixin_fans_check);
        weixinFansCheckView.setOnClickListener(
                view -> onWeixinFansClick(view)
        );
        autoTakePicView = (ImageView) findViewById(R.id.auto_take_pic_check);
        // Auto photo is local only. Each click flips the icon and saves it under
        // AUTO_TAKE_PIC_SWITCH. The initial state is read just below and defaults to off.
        autoTakePicView.setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, InWarehouseSettingActivity.class);
                autoTakePicView.setSelected(!autoTakePicView.isSelected());
                UserManager.getPrefs().putBoolean(PrefKeys.AUTO_TAKE_PIC_SWITCH, autoTakePicView.isSelected());

                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);



            }
        });
        boolean autoTakePic = UserManager.getPrefs().getBoolean(PrefKeys.AUTO_TAKE_PIC_SWITCH, false);
        autoTakePicView.setSelected(autoTakePic);
        pickCodeCheckView = (ImageView) findViewById(R.id.iv_inware_setting_other_setting_check_pickcode);
        pickCodeCheckView.setOnClickListener(
                view -> onPickCodeCheckClick(view)
        );
        pickCodeUploadView = (ImageView) findViewById(R.id.iv_inware_setting_other_setting_upload_pickcode);
        pickCodeUploadView.setOnClickListener(
                view -> onPickCodeUploadClick(view)
        );
        courierAccBalView = (ImageView) findViewById(R.id.iv_inware_setting_other_setting_check_courier);
        courierAccBalView.setOnClickListener(
                view -> onCourierAccBalClick(view)
        );
        shelfNumberView = (ImageView) findViewById(R.id.iv_inware_setting_other_setting_check_shelfnumber);
        shelfNumberView.setOnClickListener(
                view -> onShelfNumberClick(view)
        );
        // The initial shelf state comes from the cached preference, so the icon is correct before
        // the batch reply arrives.
        shelfNumberView.setSelected(UserManager.getPrefs().getBoolean("is_number_layout", false));
        // Comma-separated switch names requested in one call. Each of the nine names has a
        // matching branch in the batch callback.
        final String flagNames = "userPhoneMatchSwitch,noticeType,courierAccBalSwitch,firstUserSwitch,wxSwitch,pickCodeSyncSwitch,distinctPickCodeSwitch,shelfIdentifySwitch,noticeTimeSetting";
        ToPieceNetNewManager.queryBatchSwitch(batchSwitchCallback, flagNames);


    }

    @Override
    protected void init() {
        super.init();
        // This sets the layout that initData searches for view ids.
        setContentView(R.layout.activity_inware_setting);

    }

    @SensorsDataInstrumented
    private void onModeOneClick(View view) {
        // Mode one is never blocked. It is saved locally at once, with no server call.
        setSmsMode(true);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    /**
     * The two first-customer options are independent checks packed into one status. This click
     * flips only the first option in the requested value, and the views change only after the
     * server accepts. Example: with option one off and option two on (2), calcFirstUserValue(true,
     * true) gives 3, which is sent.
     */
    @SensorsDataInstrumented
    private void onFirstCustomerOneClick(View view) {


        if (!"acctype_parent".equals(UserManager.getUser().accType)) {
            ToastUtils.show("子账号无此权限");

            SensorsDataAutoTrackHelper.trackViewOnClick(view);

            return;
        }
        int status = calcFirstUserValue(!firstCustomerOneView.isSelected(), firstCustomerTwoView.isSelected());
        modifySetting(firstUserKey, status);


        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    /**
     * Works like the first-option handler but flips the second option. Example: with both on (3),
     * calcFirstUserValue(true, false) gives 1, which is sent.
     */
    @SensorsDataInstrumented
    private void onFirstCustomerTwoClick(View view) {


        if (!"acctype_parent".equals(UserManager.getUser().accType)) {
            ToastUtils.show("子账号无此权限");

            SensorsDataAutoTrackHelper.trackViewOnClick(view);

            return;
        }
        int status = calcFirstUserValue(firstCustomerOneView.isSelected(), !firstCustomerTwoView.isSelected());
        modifySetting(firstUserKey, status);


        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }


    @SensorsDataInstrumented
    private void onWeixinFansClick(View view) {


        // In the wx encoding 0 means checked, so a checked icon requests 1 and an unchecked one
        // requests 0.
        modifySetting(wxSwitchKey, weixinFansCheckView.isSelected() ? 1 : 0);


        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }


    @SensorsDataInstrumented
    private void onPickCodeCheckClick(View view) {


        if (!"acctype_parent".equals(UserManager.getUser().accType)) {
            ToastUtils.show("子账号不能修改此设置");

            SensorsDataAutoTrackHelper.trackViewOnClick(view);

            return;
        }
        // Dedup uses 0 for checked, so a checked icon requests 1 and an unchecked one requests 0.
        modifySetting("distinctPickCodeSwitch", pickCodeCheckView.isSelected() ? 1 : 0);


        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @SensorsDataInstrumented
    private void onPickCodeUploadClick(View view) {


        if (!"acctype_parent".equals(UserManager.getUser().accType)) {
            ToastUtils.show("子账号不能修改此设置");

            SensorsDataAutoTrackHelper.trackViewOnClick(view);

            return;
        }
        // Sync uses 1 for checked, the reverse of the dedup toggle, so a checked icon requests 0
        // and an unchecked one requests 1.
        modifySetting(pickCodeSyncKey, pickCodeUploadView.isSelected() ? 0 : 1);


        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @SensorsDataInstrumented
    private void onCourierAccBalClick(View view) {


        if (!"acctype_parent".equals(UserManager.getUser().accType)) {
            ToastUtils.show("子账号不能修改此设置");

            SensorsDataAutoTrackHelper.trackViewOnClick(view);

            return;
        }
        // Checked means 0, so a checked icon requests 1 and an unchecked one requests 0.
        modifySetting(courierAccBalKey, courierAccBalView.isSelected() ? 1 : 0);


        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @SensorsDataInstrumented
    private void onShelfNumberClick(View view) {


        // Shelf identification uses 1 for checked, so a checked icon requests 0 and an unchecked
        // one requests 1.
        modifySetting(shelfIdentifyKey, shelfNumberView.isSelected() ? 0 : 1);

        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @SensorsDataInstrumented
    private void onModeTwoClick(long count, View view) {
        // Switching to mode two is refused while the count captured in initData is non-zero. At
        // zero it saves locally, just like mode one.
        if (count != 0) {
            ToastUtils.show("已扫描列表仍有数据，请先入库或清空数据后再操作");


            SensorsDataAutoTrackHelper.trackViewOnClick(view);

            return;
        }
        setSmsMode(false);


        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @SensorsDataInstrumented
    private void onGetPhoneOneClick(View view) {


        // In phone mode getPhoneSwitchOnlyPhone is always rewritten. Otherwise the user field and
        // preference are written only when the value changes. Both paths are local, with no server
        // call.
        if (isPhoneMode) {
            UserManager.getPrefs().put("getPhoneSwitchOnlyPhone", "0");
            setGetPhoneSwitch(true);

        } else {
            if (!StringUtils.equalsValue(UserManager.getUser().getPhoneSwitch, "0")) {
                UserManager.getUser().getPhoneSwitch = "0";
                UserManager.getPrefs().put("getPhoneSwitch", UserManager.getUser().getPhoneSwitch);
                setGetPhoneSwitch(true);
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @SensorsDataInstrumented
    private void onGetPhoneTwoClick(View view) {


        // Mirrors the first option, using "1" and selecting the second view.
        if (isPhoneMode) {
            UserManager.getPrefs().put("getPhoneSwitchOnlyPhone", "1");
            setGetPhoneSwitch(false);

        } else {
            if (!StringUtils.equalsValue(UserManager.getUser().getPhoneSwitch, "1")) {
                UserManager.getUser().getPhoneSwitch = "1";
                UserManager.getPrefs().put("getPhoneSwitch", UserManager.getUser().getPhoneSwitch);
                setGetPhoneSwitch(false);
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @SensorsDataInstrumented
    private void onNoticeTypeOneClick(View view) {


        // Notice-type and phone-match clicks send fixed codes. The highlight moves only when
        // applySetting runs after the server confirms.
        setNoticeType(0);


        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @SensorsDataInstrumented
    private void onNoticeTypeTwoClick(View view) {


        setNoticeType(1);


        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @SensorsDataInstrumented
    private void onPhoneMatchOneClick(View view) {


        setUserPhoneMatch(0);


        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @SensorsDataInstrumented
    private void onPhoneMatchTwoClick(View view) {


        setUserPhoneMatch(1);


        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @SensorsDataInstrumented
    private void onPhoneMatchThreeClick(View view) {


        setUserPhoneMatch(2);


        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    /**
     * Sends one key and status pair, with the status as a string, and leaves every UI change to
     * the success path. A rejected or failed request therefore leaves the controls as they were.
     * The anonymous callback captures flag and status and passes them to applySetting unchanged.
     */
    private void modifySetting(String flag, int status) {
        MineNetManager.setModifySetting(new ResponseCallback2<ModifySettingReq, ModifySettingRes>(this) {
            @Override
            public void onTrueMsg(ModifySettingReq request, ModifySettingRes response) {
                if (response.getBody().isResult()) {
                    ToastUtils.show("设置成功");
                    applySetting(flag, status);
                } else {
                    ToastUtils.show("更新失败");
                }
            }

            @Override
            public void onFalseMsg(ModifySettingReq request, ModifySettingRes response) {
                super.onFalseMsg(request, response);
                // After the base handling, this shows the response's own message.
                ToastUtils.show(response.getMsg());
            }
        }, flag, String.valueOf(status));
    }

    private void setFirstUserSwitch(int status) {
        // Decodes the packed first-customer value: 1 is option one only, 2 is option two only, 3
        // is both and 0 is neither. A value outside 0–3 leaves the views alone but is still
        // stored.
        switch (status) {
            case 3:
                firstCustomerOneView.setSelected(true);
                firstCustomerTwoView.setSelected(true);
                break;
            case 2:
                firstCustomerOneView.setSelected(false);
                firstCustomerTwoView.setSelected(true);
                break;
            case 1:
                firstCustomerOneView.setSelected(true);
                firstCustomerTwoView.setSelected(false);
                break;
            case 0:
                firstCustomerOneView.setSelected(false);
                firstCustomerTwoView.setSelected(false);
                break;
            default:
                break;
        }
        UserInfo user = UserManager.getUser();
        // The user field and the public_firstuserswitch preference are written only when the
        // string differs from the stored one.
        if (!StringUtils.equalsValue(user.firstUserSwitch, "" + status)) {
            user.firstUserSwitch = "" + status;
            UserManager.getPrefs().put("public_firstuserswitch", user.firstUserSwitch);
        }
    }

    private void setGetPhoneSwitch(boolean status) {
        // The two phone-fetch options are exclusive: true selects the first and false the second.
        getPhoneOneView.setSelected(status);
        getPhoneTwoView.setSelected(!status);
    }

    private void setSmsMode(boolean isModeOne) {
        // The two SMS modes are drawn as exclusive, and the choice is stored as "0" for mode one
        // or "1" for mode two, both on the user and in the smsMode preference.
        modeOneView.setSelected(isModeOne);
        modeTwoView.setSelected(!isModeOne);

        if (isModeOne) {
            UserManager.getUser().smsMode = "0";
        } else {
            UserManager.getUser().smsMode = "1";
        }

        UserManager.getPrefs().put("smsMode", StringUtils.nullToEmpty(UserManager.getUser().smsMode));

    }

    private void setNoticeTime(int status) {
        // 0 selects immediate and hides the hour row. 1–3 select timed, show the row, give the
        // matching hour view the _h background and give the other two the _n background. Any other
        // value changes nothing.
        if (status == 0) {
            noticeTimeOneView.setSelected(true);
            noticeTimeTwoView.setSelected(false);

            timeSettingLayout.setVisibility(View.GONE);
        } else if (status == 1) {
            noticeTimeOneView.setSelected(false);
            noticeTimeTwoView.setSelected(true);
            timeSettingLayout.setVisibility(View.VISIBLE);
            hourOneView.setBackgroundResource(R.drawable.shezhi_gouxuanbeijing_h);
            hourTwoView.setBackgroundResource(R.drawable.shezhi_gouxuanbeijing_n);
            hourThreeView.setBackgroundResource(R.drawable.shezhi_gouxuanbeijing_n);

        } else if (status == 2) {
            noticeTimeOneView.setSelected(false);
            noticeTimeTwoView.setSelected(true);
            timeSettingLayout.setVisibility(View.VISIBLE);
            hourOneView.setBackgroundResource(R.drawable.shezhi_gouxuanbeijing_n);
            hourTwoView.setBackgroundResource(R.drawable.shezhi_gouxuanbeijing_h);
            hourThreeView.setBackgroundResource(R.drawable.shezhi_gouxuanbeijing_n);
        } else if (status == 3) {
            noticeTimeOneView.setSelected(false);
            noticeTimeTwoView.setSelected(true);
            timeSettingLayout.setVisibility(View.VISIBLE);
            hourOneView.setBackgroundResource(R.drawable.shezhi_gouxuanbeijing_n);
            hourTwoView.setBackgroundResource(R.drawable.shezhi_gouxuanbeijing_n);
            hourThreeView.setBackgroundResource(R.drawable.shezhi_gouxuanbeijing_h);
        }

    }

    private void setNoticeTypeSelection(boolean isNoticeTypeOne) {
        // true selects the first notice type and false the second.
        noticeTypeOneView.setSelected(isNoticeTypeOne);
        noticeTypeTwoView.setSelected(!isNoticeTypeOne);
    }

    /**
     * 两个首单选项的组合值：0 都不选，1 仅第一项，2 仅第二项，3 都选
     */
    private int calcFirstUserValue(boolean first, boolean second) {
        // This equals (first ? 1 : 0) + (second ? 2 : 0). For example, first=false and second=true
        // gives 2.
        int status = 0;
        if (first) {
            if (second) {
                status = 3;
            } else {
                status = 1;
            }
        } else {
            if (second) {
                status = 2;
            } else {
                status = 0;
            }
        }
        return status;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // The shared handler for the hour and notice-time views registered in initData. Every
        // branch needs a parent account; otherwise it closes both tracking hooks before returning
        // early.
        MethodInfo.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.hour_1:
                if (!"acctype_parent".equals(UserManager.getUser().accType)) {
                    ToastUtils.show("子账号无此权限");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);

                    return;
                }
                // An hour is sent only when it differs from noticeTimeSetting. Example: tapping
                // hour 2 while 2 is stored sends nothing.
                if (noticeTimeSetting != 1) {
                    modifySetting("noticeTimeSetting", 1);
                }
                break;
            case R.id.hour_2:
                if (!"acctype_parent".equals(UserManager.getUser().accType)) {
                    ToastUtils.show("子账号无此权限");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);

                    return;
                }
                if (noticeTimeSetting != 2) {
                    modifySetting("noticeTimeSetting", 2);
                }
                break;
            case R.id.hour_3:
                if (!"acctype_parent".equals(UserManager.getUser().accType)) {
                    ToastUtils.show("子账号无此权限");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);

                    return;
                }
                if (noticeTimeSetting != 3) {
                    modifySetting("noticeTimeSetting", 3);
                }
                break;
            case R.id.tv_inware_setting_notice_time_1:
                if (!"acctype_parent".equals(UserManager.getUser().accType)) {
                    ToastUtils.show("子账号无此权限");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);

                    return;
                }
                // Immediate is sent on every click, even when it is already selected.
                modifySetting("noticeTimeSetting", 0);

                break;
            case R.id.tv_inware_setting_notice_time_2:
                if (!"acctype_parent".equals(UserManager.getUser().accType)) {
                    ToastUtils.show("子账号无此权限");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);

                    return;
                }
                // Timed mode is re-enabled only from the immediate state, where the hour row is
                // hidden. The row is shown once the server accepts, and the last remembered hour
                // is resubmitted (1 if none was ever stored).
                if (!noticeTimeTwoView.isSelected()) {
                    modifySetting("noticeTimeSetting", noticeTimeSetting);
                }
                break;
        }
        // Reached after every branch that does not return early, and for any view id without a
        // case.
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }
}
