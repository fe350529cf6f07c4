/*
 * Shows the details of one send order: sender, receiver, ids, times, weight, freight and order
 * source. init sets the layout and reads the order id from the intent, then initData looks up
 * every view and wires the listeners. Swipe-to-refresh goes through reloadData. Each click handler
 * runs its action first and then reports the click to the Sensors Data tracker, so the analytics
 * call never runs before the action.
 */
package com.prisalin.agentapp2.send;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.modulemarketbase.BaseActivity;

/**
 * 寄件订单信息页面，展示收寄件双方信息。
 */
public class SendOrderInfoActivity extends BaseActivity {

    private SwipeRefreshLayout refreshLayout;
    private TextView sendName;
    private TextView sendPhone;
    private ImageView sendRealStatus;
    private TextView sendAddress;
    private ImageView sendCall;
    private TextView receiveName;
    private TextView receivePhone;
    private ImageView receiveRealStatus;
    private TextView receiveAddress;
    private TextView shipId;
    private ImageView copyShipIdView;
    private TextView orderId;
    private ImageView copyOrderIdView;
    private TextView orderTime;
    private TextView printTime;
    private TextView objectType;
    private TextView weight;
    private TextView freight;
    private TextView sendType;
    private LinearLayout orderFromLayout;
    private TextView orderFrom;
    private TextView printView;
    /**
     * Read from the intent extra "bundle_key_send_order_id". It is null when the extra is absent,
     * so any code using it must handle null.
     */
    private String sendOrderId;

    /**
     * The refresh listener; all reloading goes through reloadData.
     */
    private void onSwipeRefresh() {
        reloadData();
    }

    @SensorsDataInstrumented
    private void onCallClick(View view) {
        callSender();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCopyShipIdClick(View view) {
        copyShipId();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCopyOrderIdClick(View view) {
        copyOrderId();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onOrderFromClick(View view) {
        openOrderFrom();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onPrintClick(View view) {
        doPrint();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Must run after initViews, since every listener is set on a view found there.
     */
    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this::onSwipeRefresh);
        sendCall.setOnClickListener(this::onCallClick);
        copyShipIdView.setOnClickListener(this::onCopyShipIdClick);
        copyOrderIdView.setOnClickListener(this::onCopyOrderIdClick);
        orderFromLayout.setOnClickListener(this::onOrderFromClick);
        printView.setOnClickListener(this::onPrintClick);
    }

    private void initViews() {
        refreshLayout = findViewById(R.id.swipe);
        sendName = findViewById(R.id.tv_send_name);
        sendPhone = findViewById(R.id.tv_send_phone);
        sendRealStatus = findViewById(R.id.iv_send_real_status);
        sendAddress = findViewById(R.id.tv_send_address);
        sendCall = findViewById(R.id.iv_send_call);
        receiveName = findViewById(R.id.tv_receive_name);
        receivePhone = findViewById(R.id.tv_receive_phone);
        receiveRealStatus = findViewById(R.id.iv_receive_real_status);
        receiveAddress = findViewById(R.id.tv_receive_address);
        shipId = findViewById(R.id.tv_ship_id);
        copyShipIdView = findViewById(R.id.iv_copy_ship_id);
        orderId = findViewById(R.id.tv_order_id);
        copyOrderIdView = findViewById(R.id.iv_copy_order_id);
        orderTime = findViewById(R.id.tv_order_time);
        printTime = findViewById(R.id.tv_print_time);
        objectType = findViewById(R.id.tv_object_type);
        weight = findViewById(R.id.tv_weight);
        freight = findViewById(R.id.tv_freight);
        sendType = findViewById(R.id.tv_send_type);
        orderFromLayout = findViewById(R.id.lin_order_from);
        orderFrom = findViewById(R.id.tv_order_from);
        printView = findViewById(R.id.tv_print);
    }

    private void readIntentExtras() {
        // getStringExtra returns null when the extra is missing.
        sendOrderId = getIntent().getStringExtra("bundle_key_send_order_id");
    }

    private void reloadData() {
    }

    private void openOrderFrom() {
    }

    private void callSender() {
    }

    private void doPrint() {
    }

    private void copyShipId() {
    }

    private void copyOrderId() {
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Sets the white common top bar layout with white colours for both colour arguments.
        setActionBarLayout(R.layout.new_white_common_top_bar, R.color.white,
                R.color.white);
        // Dark status-bar icons keep them readable against the white bar.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        setLeftBack(StringUtils.getString(R.string.smm_send_order_info));
    }

    @Override
    protected void initData() {
        // initViews needs the content view from init to be set already, or every findViewById here
        // returns null.
        initViews();
        bindListeners();
    }

    @Override
    protected void init() {
        super.init();
        // The layout must be set before initViews runs its view lookups.
        setContentView(R.layout.smm_send_activity_order_info);
        readIntentExtras();
    }
}
