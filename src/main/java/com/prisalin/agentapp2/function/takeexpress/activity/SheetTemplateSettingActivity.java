/*
 * Shows one on/off switch image for the single-sheet print option, stored as the ONE_SHEET_PRINT
 * boolean preference. initData reads the preference and sets both the image and the enabled flag.
 * Each tap flips the flag, swaps the image, shows a toast and writes the new value back.
 */
package com.prisalin.agentapp2.function.takeexpress.activity;

import android.view.View;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.PreferenceHelper;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.modulemarketbase.BaseActivity;

/**
 * 一单一标签打印设置
 */
public class SheetTemplateSettingActivity extends BaseActivity {

    private ImageView settingImageView;
    /**
     * Mirrors what the image shows, so toggleSetting can flip the state without reading
     * preferences again.
     */
    private boolean enabled = false;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_sheet_template_setting);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack(getResources().getString(R.string.sheet_template_setting));
    }

    @Override
    protected void initData() {
        super.initData();
        settingImageView = findViewById(R.id.iv_sheet_template_setting);
        settingImageView.setOnClickListener(v -> onSettingClick(v));

        // The default of true means a user who never changed the option sees it switched on.
        if (UserManager.getPrefs().getBoolean(PreferenceHelper.BluetoothKeys.ONE_SHEET_PRINT, true)) {
            settingImageView.setImageResource(R.drawable.common_bluetoothturnon);
            enabled = true;
        } else {
            settingImageView.setImageResource(R.drawable.common_bluetoothturnoff);
            enabled = false;
        }
    }

    // SettingClick
    @SensorsDataInstrumented
    private void onSettingClick(View v) {
        toggleSetting();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 一单一标签按钮设置
    private void toggleSetting() {
        if (enabled) {
            settingImageView.setImageResource(R.drawable.common_bluetoothturnoff);
            enabled = false;
            ToastUtils.showToast(R.string.sheet_template_setting_one_sheet_off);
            // The preference is written after enabled changes, so it stores the new state, false
            // in this branch.
            UserManager.getPrefs().putBoolean(PreferenceHelper.BluetoothKeys.ONE_SHEET_PRINT, enabled);
        } else {
            settingImageView.setImageResource(R.drawable.common_bluetoothturnon);
            enabled = true;
            ToastUtils.showToast(R.string.sheet_template_setting_one_sheet_on);
            UserManager.getPrefs().putBoolean(PreferenceHelper.BluetoothKeys.ONE_SHEET_PRINT, enabled);
        }
    }
}
