/*
 * Shows the insurance description page from activity_insurance_description, setting the header
 * title and closing the page from the back button.
 */
package com.prisalin.agentapp2.send;

import android.os.Bundle;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.InsuranceDescriptionBinding;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.templatemodel.base.BaseActivitys;
import com.prisalin.agentapp2.templatemodel.base.BaseViewModel;

public class InsuranceDescriptionActivity extends BaseActivitys<InsuranceDescriptionBinding, BaseViewModel> {
    @Override
    public int getVariableId() {
        return 1;
    }

    @Override
    public int getLayoutId(Bundle bundle) {
        return R.layout.activity_insurance_description;
    }

    @Override
    public void initView() {
        super.initView();
        binding.headerBar.titleText.setText("保价说明");
        binding.headerBar.backView.setOnClickListener(this::onBackClicked);
    }

    @SensorsDataInstrumented
    private void onBackClicked(View view) {
        finish();
        // The click is reported to Sensors analytics after finish() has been called.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
