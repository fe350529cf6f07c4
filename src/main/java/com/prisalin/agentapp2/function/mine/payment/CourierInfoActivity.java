/*
 * Shows one courier's cooperation record and lets the user act on it. onCreate attaches a
 * presenter, takes the agent id and index from the courier bean in the launching intent, and asks
 * the presenter to load the detail. The presenter answers through showDetail, which stores the
 * bean in the shared courier field and binds the texts, the credit switch and the buttons that fit
 * its status. Button clicks go through sendAudit to presenter.updateStatus, and the credit switch
 * may call presenter.updateOwe. onStatusUpdated and onOweUpdated patch the local bean, redraw it
 * and reload. Until showDetail has run, courier is null, and the handlers that read it without a
 * check expect the detail to have arrived.
 */
package com.prisalin.agentapp2.function.mine.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.CourierEventBus;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.common.ui.view.YdSwipeRefreshLayout;
import com.prisalin.modulemarketbase.BaseActivity;

/**
 * Serves as the presenter's view: getContext, hideLoading, showDetail, onStatusUpdated and
 * onOweUpdated are the calls the presenter makes back into this screen.
 */
public class CourierInfoActivity extends BaseActivity implements CourierInfoView {
    private CourierDetailPresenter<CourierDetailView> presenter;
    private TextView courierNameText;
    private TextView courierPhoneText;
    private TextView agentNameText;
    private TextView unitPriceText;
    private TextView applyTimeText;
    private TextView auditTimeText;
    private TextView statusText;
    private ImageView reminderImage;
    private TextView agreeButton;
    private TextView refuseButton;
    private TextView stopButton;
    private ImageView creditSwitch;
    private LinearLayout maxOweLayout;
    private EditText maxOweEdit;
    private YdSwipeRefreshLayout swipeRefresh;

    /**
     * agentId and courierIndex are read once from the intent and form the key for every load and
     * update request.
     */
    private String agentId;
    private String courierIndex;
    /**
     * Holds the last bean passed to showDetail; toggleOwe and the presenter callbacks then change
     * its enableOwe and status in place.
     */
    private CourierBean courier;

    /**
     * Expects the intent to carry a CourierBean under "extra_courier_bean", which is what
     * CourierManagerActivity puts there. Only agentId and idx are kept; the full record comes from
     * the presenter.
     */
    private void readCourierFromIntent() {
        CourierBean courierBean = (CourierBean) getIntent().getSerializableExtra("extra_courier_bean");
        agentId = courierBean.agentId;
        courierIndex = courierBean.idx;
    }

    private void loadCourierInfo() {
        presenter.loadDetail(agentId, courierIndex);
    }

    private void bindCourierInfo() {
        courierNameText.setText(courier.courierName);
        courierPhoneText.setText(courier.courierPhone);
        agentNameText.setText(courier.agentName);
        unitPriceText.setText(courier.unitPrice);
        applyTimeText.setText(courier.createTime);
        auditTimeText.setText(courier.updateTime);
        statusText.setText(courier.getStatusStr());
        // An enableOwe of 0 means credit is off, so the switch shows the off image and the limit
        // row is hidden. Any other value shows the on image and the limit, so maxOweMoney must
        // then be non-null.
        if (courier.enableOwe == 0) {
            creditSwitch.setImageResource(R.drawable.common_bluetoothturnoff);
            maxOweLayout.setVisibility(View.GONE);
        }
        else {
            creditSwitch.setImageResource(R.drawable.common_bluetoothturnon);
            // Drops a trailing ".0" so whole amounts show without decimals: "500.0" becomes "500".
            // "500.50" does not end in ".0", so it is kept as it is.
            if (courier.maxOweMoney.endsWith(".0")) {
                maxOweEdit.setText(courier.maxOweMoney.substring(0, courier.maxOweMoney.indexOf(".")));
            }
            else {
                maxOweEdit.setText(courier.maxOweMoney);
            }
            maxOweLayout.setVisibility(View.VISIBLE);
        }
        // The switch reacts only at status 0 or 2, the same statuses that get action buttons. The
        // amount is editable only at status 0, so at status 2 credit can be toggled but the amount
        // cannot be typed.
        if (courier.status == 0 || courier.status == 2) {
            creditSwitch.setClickable(true);
        }
        else {
            creditSwitch.setClickable(false);
        }
        if (courier.status == 0) {
            maxOweEdit.setEnabled(true);
        }
        else {
            maxOweEdit.setEnabled(false);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * The right-hand text set here is the history link that bindListeners wires to
     * openHistoryPage.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack(StringUtils.getString(R.string.cooperation_info));
        setRightText(StringUtils.getString(R.string.cooperation_history));
    }

    @Override
    protected void initData() {
        super.initData();
        swipeRefresh = (YdSwipeRefreshLayout) findViewById(R.id.swipe);
        courierNameText = (TextView) findViewById(R.id.txt_name);
        courierPhoneText = (TextView) findViewById(R.id.txt_tel);
        agentNameText = (TextView) findViewById(R.id.txt_company);
        unitPriceText = (TextView) findViewById(R.id.txt_price);
        applyTimeText = (TextView) findViewById(R.id.txt_apply_time);
        auditTimeText = (TextView) findViewById(R.id.txt_audit_time);
        statusText = (TextView) findViewById(R.id.txt_status);
        reminderImage = (ImageView) findViewById(R.id.img_reminder);
        agreeButton = (TextView) findViewById(R.id.txt_agree);
        refuseButton = (TextView) findViewById(R.id.txt_refuse);
        stopButton = (TextView) findViewById(R.id.txt_stop);
        creditSwitch = (ImageView) findViewById(R.id.iv_check_credit_switch);
        maxOweLayout = (LinearLayout) findViewById(R.id.ll_max_owe_money);
        maxOweEdit = (EditText) findViewById(R.id.edt_max_owe_money);

        // All action buttons start hidden; refreshStatusViews shows the right ones once the detail
        // arrives.
        hideActionViews();
        bindListeners();
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_courier_cooperation_info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        // The presenter must exist before loadCourierInfo, which calls it on the next lines.
        presenter = new CourierDetailPresenterImpl().attachView(this);
        readCourierFromIntent();
        loadCourierInfo();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    private void hideActionViews() {
        // 同意按钮
        agreeButton.setVisibility(View.GONE);
        // 拒绝按钮
        refuseButton.setVisibility(View.GONE);
        // 停止按钮
        stopButton.setVisibility(View.GONE);
    }

    /**
     * Hides all three buttons first, so buttons from an earlier status do not stay visible. Status
     * 0 then shows agree and refuse, status 2 shows stop, and any other status shows none.
     */
    private void refreshStatusViews() {
        int status = courier.status;
        hideActionViews();
        statusText.setText(courier.getStatusStr());
        if (status == 0) {
            // 待审核
            agreeButton.setVisibility(View.VISIBLE);
            refuseButton.setVisibility(View.VISIBLE);
        }
        else if (status == 2) {
            stopButton.setVisibility(View.VISIBLE);
        }
    }

    private void openHistoryPage() {
        // The history link can be tapped before the detail has loaded; nothing opens until courier
        // is set.
        if (courier == null) {
            return;
        }
        Intent intent = new Intent(this, CourierHistoryActivity.class);
        intent.putExtra("extra_courier_bean", courier);
        startActivity(intent);
    }

    /**
     * Go by the handlers, not their names: the agree button submits status 2 (through
     * onPayClicked), the refuse button submits status 1 (through onAgreeClicked), and the stop
     * button submits status 3.
     */
    private void bindListeners() {
        // 同意合作
        agreeButton.setOnClickListener(v -> onPayClicked(v));
        // 拒绝合作
        refuseButton.setOnClickListener(v -> onAgreeClicked(v));
        // 终止合作
        stopButton.setOnClickListener(v -> onStopClicked(v));
        rightText.setOnClickListener(v -> onHistoryClicked(v));
        swipeRefresh.setOnRefreshListener(() -> onRefreshRequested());
        creditSwitch.setOnClickListener(v -> onCreditSwitchClicked(v));
        maxOweLayout.setOnClickListener(v -> onMaxOweHintClicked(v));
        maxOweEdit.addTextChangedListener(new DecimalTextWatcher(maxOweEdit, 5, 2));
    }

    /**
     * When credit is on, a typed amount is required; an empty field shows a toast and stops, and
     * the click is still tracked before returning. When credit is off, status 2 is sent with
     * enableOwe 0 and the bean's stored amount.
     */
    @SensorsDataInstrumented
    private void onPayClicked(View view) {
        if (courier.enableOwe == 1) {
            String money = maxOweEdit.getText().toString();
            if (StringUtils.isEmpty(money)) {
                ToastUtils.showToast(R.string.input_money_tip);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Sends the amount as typed in the field, not the value stored in the bean.
            submitOwe(money);
        }
        else {
            sendAudit(agentId, courierIndex, 2, 0, courier.maxOweMoney);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void submitOwe(String money) {
        sendAudit(agentId, courierIndex, 2, 1, money);
    }

    @SensorsDataInstrumented
    private void onAgreeClicked(View view) {
        submitAgree();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void submitAgree() {
        sendAudit(agentId, courierIndex, 1, 0, courier.maxOweMoney);
    }

    @SensorsDataInstrumented
    private void onStopClicked(View view) {
        submitRefuse();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void submitRefuse() {
        sendAudit(agentId, courierIndex, 3, 0, courier.maxOweMoney);
    }

    /**
     * The parameters shadow the fields of the same names. Only the "acctype_parent" account type
     * reaches the presenter; any other account gets a toast and no request is sent.
     */
    private void sendAudit(String agentId, String courierIndex, int status, int enableOwe, String money) {
        String acctype = UserManager.getUser().accType;
        if (!"acctype_parent".equals(acctype)) {
            // 合作信息仅总公司账号有权限处理
            ToastUtils.showToast(R.string.courier_cooperation_no_promise);
        }
        else {
            presenter.updateStatus(agentId, courierIndex, status, enableOwe, money);
        }
    }

    @SensorsDataInstrumented
    private void onHistoryClicked(View view) {
        openHistoryPage();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onRefreshRequested() {
        loadCourierInfo();
    }

    @SensorsDataInstrumented
    private void onCreditSwitchClicked(View view) {
        toggleOwe();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Flips enableOwe on the local bean and redraws the switch. Turning credit on refills the
     * field from the stored amount and puts the cursor at the end, so "300" puts it at position 3.
     */
    private void toggleOwe() {
        if (null == courier) {
            return;
        }
        if (courier.enableOwe == 0) {
            courier.enableOwe = 1;
            creditSwitch.setImageResource(R.drawable.common_bluetoothturnon);
            maxOweEdit.setText(courier.maxOweMoney);
            maxOweEdit.setSelection(StringUtils.isEmpty(courier.maxOweMoney) ? 0 : courier.maxOweMoney.length());
            maxOweLayout.setVisibility(View.VISIBLE);
        }
        else {
            courier.enableOwe = 0;
            creditSwitch.setImageResource(R.drawable.common_bluetoothturnoff);
            maxOweLayout.setVisibility(View.GONE);
        }
        // Only at status 2 is the change sent at once, with the stored amount rather than the
        // field's text. At status 0 the flag travels with the later agree submission in
        // onPayClicked.
        if (courier.status == 2) {
            presenter.updateOwe(agentId, courierIndex, courier.enableOwe, courier.maxOweMoney);
        }
    }

    @SensorsDataInstrumented
    private void onMaxOweHintClicked(View view) {
        // At status 0 a tap on the limit row does nothing but record the click; at any other
        // status it explains why the amount can't be edited.
        if (courier.status != 0) {
            ToastUtils.showToast(R.string.no_promise_update_money_tip);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void hideLoading() {
        swipeRefresh.stopRefreshing();
    }

    /**
     * Replaces the whole bean and then rebinds; the length filter limits later input in the amount
     * field to 8 characters.
     */
    @Override
    public void showDetail(CourierBean bean) {
        courier = bean;
        bindCourierInfo();
        refreshStatusViews();
        maxOweEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
    }

    /**
     * Updates the local status and buttons at once and announces the change through
     * CourierEventBus by courierId, so the list screen's updateCourierStatus can patch its row. It
     * then reloads the record for fresh server values.
     */
    @Override
    public void onStatusUpdated(int status) {
        courier.status = status;
        refreshStatusViews();
        CourierEventBus.notifyStatusChanged(courier.courierId, status);
        loadCourierInfo();
    }

    /**
     * Applies the new flag and rebinds at once, then reloads the same way as after a status
     * change.
     */
    @Override
    public void onOweUpdated(int enableOwe) {
        courier.enableOwe = enableOwe;
        bindCourierInfo();
        loadCourierInfo();
    }

}
