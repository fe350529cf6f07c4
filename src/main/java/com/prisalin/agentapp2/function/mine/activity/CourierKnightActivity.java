/*
 * Menu screen with two rows: one opens a help page in PrisalinHtmlActivity, and the other opens
 * CourierVideoStudyActivity.
 */
package com.prisalin.agentapp2.function.mine.activity;

import android.content.Intent;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.BaseActivity;

public class CourierKnightActivity extends BaseActivity {

    /**
     * Web address passed as the url extra to PrisalinHtmlActivity.
     */
    private String helpUrl = "https://docs.example/courier-help";

    @SensorsDataInstrumented
    private void openHelpPage(View v) {
        Intent intent = new Intent(this, PrisalinHtmlActivity.class);
        intent.putExtra("url", helpUrl);
        intent.putExtra("title", getResources().getString(R.string.courier_knight_market_name));
        intent.putExtra("changeTitleFlag", true);
        startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void openVideoStudyPage(View v) {
        startActivity(new Intent(this, CourierVideoStudyActivity.class));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack(getResources().getString(R.string.courier_knight_title));
    }

    @Override
    protected void initData() {
        super.initData();
        // These lookups need the layout set in init to be in place before initData runs.
        findViewById(R.id.rl_courier_knight_market).setOnClickListener(v -> {
            openHelpPage(v);
        });
        findViewById(R.id.rl_courier_knight_soft).setOnClickListener(v -> {
            openVideoStudyPage(v);
        });
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_courier_knight);
    }

}
