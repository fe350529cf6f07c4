/*
 * Store management menu: each row opens a store-related screen, and the staff and stock-transfer
 * rows first check that the user has a parent account. Every handler reports the click to
 * analytics, including on early returns. A red dot on the first row is refreshed on each resume
 * from the shared real-name verification state.
 */
package com.prisalin.agentapp2.function.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.CooperatorHelper;
import com.prisalin.agentapp2.EditTextUtils;
import com.prisalin.agentapp2.EnvironmentConfig;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.RealNameDialogHelper;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.hybrid.HybridBridge;
import com.prisalin.agentapp2.function.standardization.RenzhengListActivity;
import com.prisalin.agentapp2.stock.transfer.StockTransferActivity;
import com.prisalin.modulemarketbase.BaseActivity;

/**
 * 门店管理界面
 */
public class StoreManageActivity extends BaseActivity {

    /**
     * 红点
     */
    private ImageView redPointView;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.new_top_bar, -1, R.color.white);
        setImmersive(true);
        setLeftBack(getString(R.string.store_manage_title));
    }

    @Override
    protected void initData() {
        super.initData();
        // Found in initData, so onResume checks it for null before using it.
        redPointView = findViewById(R.id.asm_red_point01_iv);
        findViewById(R.id.rl_store_manage_1).setOnClickListener(this::openRenzhengList);
        findViewById(R.id.rl_store_manage_2).setVisibility(EnvironmentConfig.isTestMode ? View.VISIBLE : View.VISIBLE);
        findViewById(R.id.rl_store_manage_2).setOnClickListener(this::openHybridPage);
        // This row only records the click and opens nothing.
        findViewById(R.id.rl_store_manage_3).setOnClickListener(view -> SensorsDataAutoTrackHelper.trackViewOnClick(view));
        findViewById(R.id.rl_store_manage_4).setOnClickListener(this::openStoreDetail);
        findViewById(R.id.rl_store_manage_5).setOnClickListener(this::openStuffManage);
        findViewById(R.id.rel_transfer).setOnClickListener(this::openStockTransfer);

    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_store_manage);
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        // The red dot shows only for real-name state 2. States 0, 1 and 3 hide it, and any other
        // value leaves it as it was. Logging out resets the state to 0, which hides it.
        if (redPointView != null) {
            switch (RealNameDialogHelper.realNameState) {
                case 0:
                case 1:
                    redPointView.setVisibility(View.GONE);
                    break;
                case 2:
                    redPointView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    redPointView.setVisibility(View.GONE);
                    break;
            }
        }
        // Tracing ends after the dot update, so the resume trace includes that work.
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @SensorsDataInstrumented
    private void openRenzhengList(View view) {
        RenzhengListActivity.startActivity(activity);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void openHybridPage(View view) {
        HybridBridge.launchPartnerWeb(this);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void openStoreDetail(View view) {
        CooperatorHelper.start(activity);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void openStuffManage(View view) {
        // Staff management needs the user's account type to be "acctype_parent"; any other type
        // gets a toast and the click is still tracked before returning.
        if (!"acctype_parent".equals(UserManager.getUser().accountType)) {
            ToastUtils.show("子账号无此权限");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        Intent intent = new Intent(activity, StuffManageActivity.class);
        startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void openStockTransfer(View view) {
        // Stock transfer makes its parent-account check through a different helper than staff
        // management, and it shows its denial text from a string resource.
        if (!EditTextUtils.isParentAccount()) {
            ToastUtils.show(R.string.transfer_child_no_permission);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        Intent intent = new Intent(activity, StockTransferActivity.class);
        startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
