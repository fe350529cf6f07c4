/*
 * Lets the user pick one of three modes, which are phone, old machine and new machine, and saves
 * the choice as three booleans in UserManager: old_machine_in_ware, is_phone_2_m and is_m_2_phone.
 * The Intent extra "type" sets the starting side. When it is "mobile", phone is selected unless
 * is_phone_2_m is set. For any other value, a machine is selected unless is_m_2_phone is set. A
 * choice on the same side as the start is saved at once. A choice that crosses sides goes through
 * a confirm dialog, which saves the flags only on the positive button. Three selected flags mirror
 * the views' selected state and let a click on the current choice return early.
 */
package com.prisalin.agentapp2.function.mine.activity.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

/**
 * 设备切换
 *
 */
public class ChangeMachineActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mobileLayout, oldLayout, newLayout;
    private TextView mobileView, oldMachineView, newMachineView;
    /**
     * After initData exactly one of the three selected flags is true. Every click path and dialog
     * confirm sets all three, so exactly one stays true.
     */
    private boolean oldMachineInWare, mobileSelected, oldSelected, newSelected;
    /**
     * 页面来源类型，取自 Intent 的 type 参数
     */
    String sourceType;
    /**
     * These hold the stored switch flag for the starting side. Each is read only in initData and
     * set to true only by the confirm dialogs.
     */
    boolean phoneToMachine, machineToPhone;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("设备切换");
    }

    @Override
    protected void initData() {
        super.initData();
        sourceType = getIntent().getStringExtra("type");
        mobileLayout = findViewById(R.id.mobile_layout);
        oldLayout = findViewById(R.id.old_layout);
        newLayout = findViewById(R.id.new_layout);
        mobileView = findViewById(R.id.mobile);
        oldMachineView = findViewById(R.id.old_machine);
        newMachineView = findViewById(R.id.new_machine);
        mobileLayout.setOnClickListener(this);
        oldLayout.setOnClickListener(this);
        newLayout.setOnClickListener(this);
        // This flag only chooses old machine over new machine when a machine option is to be
        // selected. It does not choose between phone and machine.
        oldMachineInWare = UserManager.getInstance().getBoolean("old_machine_in_ware", false);
        // For example, with type "mobile", is_phone_2_m true and old_machine_in_ware false, the
        // new machine option starts selected.
        if (StringUtils.isEqual(sourceType, "mobile")) {
            phoneToMachine = UserManager.getInstance().getBoolean("is_phone_2_m", false);
            if (phoneToMachine) {
                if (oldMachineInWare) {
                    oldMachineView.setSelected(true);
                    oldSelected = true;
                } else {
                    newMachineView.setSelected(true);
                    newSelected = true;
                }
            } else {
                mobileView.setSelected(true);
                mobileSelected = true;
            }
        } else {
            // On the machine side the meaning is reversed. A stored switch to phone selects the
            // phone option, and otherwise old_machine_in_ware picks which machine is selected.
            machineToPhone = UserManager.getInstance().getBoolean("is_m_2_phone", false);
            if (machineToPhone) {
                mobileView.setSelected(true);
                mobileSelected = true;
            } else {
                if (oldMachineInWare) {
                    oldMachineView.setSelected(true);
                    oldSelected = true;
                } else {
                    newMachineView.setSelected(true);
                    newSelected = true;
                }
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.mobile_layout:
                // A click on the option already selected does nothing. The early return repeats
                // the end and tracking calls so that they still pair with the enter call.
                if (mobileSelected) {
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Phone is the starting mode on the mobile side, so choosing it clears both switch
                // flags with no dialog. From the machine side it needs confirmation.
                if (StringUtils.isEqual(sourceType, "mobile")) {
                    UserManager.getInstance().putBoolean("is_phone_2_m", false);
                    UserManager.getInstance().putBoolean("is_m_2_phone", false);
                    mobileView.setSelected(true);
                    oldMachineView.setSelected(false);
                    newMachineView.setSelected(false);
                    oldSelected = false;
                    mobileSelected = true;
                    newSelected = false;
                } else {
                    showSwitchToPhoneDialog();
                }
                break;
            case R.id.old_layout:
                if (oldSelected) {
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // From the mobile side, a machine choice needs confirmation, and true records the
                // old machine. From the machine side, the choice is saved at once and both switch
                // flags are cleared.
                if (StringUtils.isEqual(sourceType, "mobile")) {
                    showSwitchToIndustrialDialog(true);
                } else {
                    UserManager.getInstance().putBoolean("old_machine_in_ware", true);
                    UserManager.getInstance().putBoolean("is_m_2_phone", false);
                    UserManager.getInstance().putBoolean("is_phone_2_m", false);
                    oldSelected = true;
                    oldMachineView.setSelected(true);
                    newSelected = false;
                    mobileSelected = false;
                    mobileView.setSelected(false);
                    newMachineView.setSelected(false);
                }
                break;
            case R.id.new_layout:
                if (newSelected) {
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // This is the same split as for the old machine, but false in the dialog and in
                // old_machine_in_ware records the new machine.
                if (StringUtils.isEqual(sourceType, "mobile")) {
                    showSwitchToIndustrialDialog(false);
                } else {
                    UserManager.getInstance().putBoolean("old_machine_in_ware", false);
                    UserManager.getInstance().putBoolean("is_m_2_phone", false);
                    UserManager.getInstance().putBoolean("is_phone_2_m", false);
                    newSelected = true;
                    newMachineView.setSelected(true);
                    mobileSelected = false;
                    oldSelected = false;
                    mobileView.setSelected(false);
                    oldMachineView.setSelected(false);
                }
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * All writes happen inside the positive button handler, so cancelling leaves the stored flags
     * and the selection as they were. The confirm sets is_phone_2_m and stores inWare as
     * old_machine_in_ware, but it does not write is_m_2_phone.
     */
    private void showSwitchToIndustrialDialog(final boolean inWare) {
        final MaterialDialog dialog = new MaterialDialog(ChangeMachineActivity.this.activity);
        dialog.setTitle("温馨提示");
        dialog.setMessage("切换为工业机模式将不能使用摄像头连扫，确定切换吗？");
        dialog.setPositiveButton("确定切换", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ChangeMachineActivity.class);
                // The dialog is dismissed before any state changes, and the same happens on
                // cancel.
                dialog.dismiss();
                UserManager.getInstance().putBoolean("is_phone_2_m", true);
                UserManager.getInstance().putBoolean("old_machine_in_ware", inWare);
                phoneToMachine = true;
                if (inWare) {
                    oldMachineView.setSelected(true);
                    mobileView.setSelected(false);
                    newMachineView.setSelected(false);
                    oldSelected = true;
                    newSelected = false;
                } else {
                    newMachineView.setSelected(true);
                    mobileView.setSelected(false);
                    oldMachineView.setSelected(false);
                    oldSelected = false;
                    newSelected = true;
                }
                mobileSelected = false;
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setNegativeButton(getString(R.string.bt_cancel), new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ChangeMachineActivity.class);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.show();
    }

    /**
     * The confirm writes only is_m_2_phone. It leaves old_machine_in_ware and is_phone_2_m as
     * stored and moves the selection to phone.
     */
    private void showSwitchToPhoneDialog() {
        final MaterialDialog dialog = new MaterialDialog(ChangeMachineActivity.this.activity);
        dialog.setTitle("温馨提示");
        dialog.setMessage("切换为手机模式将不能使用红外功能，确定切换吗？");
        dialog.setPositiveButton("确定切换", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ChangeMachineActivity.class);
                dialog.dismiss();
                UserManager.getInstance().putBoolean("is_m_2_phone", true);
                mobileView.setSelected(true);
                machineToPhone = true;
                oldMachineView.setSelected(false);
                newMachineView.setSelected(false);
                oldSelected = false;
                mobileSelected = true;
                newSelected = false;
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setNegativeButton(getString(R.string.bt_cancel), new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ChangeMachineActivity.class);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.show();
    }

    @Override
    protected void init() {
        super.init();
        // This sets the layout that holds every view initData looks up by id.
        setContentView(R.layout.activity_machine_change);
    }

}
