/*
 * Shows a static insurance-opening screen whose title is set in code and whose back view closes
 * it.
 */
package com.prisalin.agentapp2.function.takeexpress.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.ItemBinding;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.templatemodel.base.BaseActivitys;
import com.prisalin.agentapp2.templatemodel.base.BaseViewModel;

/**
 * 开通保价页面
 */
public class InsuranceContentActivity extends BaseActivitys<ItemBinding, BaseViewModel> {

    /**
     * It is started for a result with request code 1, so the calling activity gets
     * onActivityResult when this screen finishes.
     */
    public static void launch(Activity from) {
        Intent intent = new Intent(from, InsuranceContentActivity.class);
        from.startActivityForResult(intent, 1);
    }

    @Override
    public int getVariableId() {
        return 1;
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_insurance_content;
    }

    @Override
    public void initView() {
        super.initView();

        binding.content.titleView.setText("开通保价");
        // The lambda sends clicks to onBackClicked so the click tracking in that method applies.
        binding.content.backView.setOnClickListener(v -> onBackClicked(v));
    }

    @SensorsDataInstrumented
    private void onBackClicked(View view) {
        // It finishes first and then records the click with the tracking helper.
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
