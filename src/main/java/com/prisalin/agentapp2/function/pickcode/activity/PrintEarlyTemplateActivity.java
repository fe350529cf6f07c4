/*
 * Shows four early-print templates and returns the one the user taps. The caller's current choice
 * arrives as the "templateType" extra and is highlighted in initData. Each row's click passes its
 * 0-based index to finishWithTemplate. That method moves the highlight, puts the index and the
 * template's display name in a RESULT_OK intent, and closes the screen.
 */
package com.prisalin.agentapp2.function.pickcode.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.BaseActivity;

public class PrintEarlyTemplateActivity extends BaseActivity {
    /**
     * Icons are indexed by template number 0-3. Their selected state marks the current template.
     */
    private ImageView[] templateItem = new ImageView[4];
    private TextView[] templateTitle = new TextView[4];
    /**
     * -1 when the caller passed no extra. In that case no icon starts selected.
     */
    private int templateType = -1;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack(getResources().getString(R.string.print_pick_code_print_early_title));
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_print_early_template);
        Intent intent = getIntent();
        // Read in init so the value is ready when initData applies the highlight.
        templateType = intent.getIntExtra("templateType", -1);
    }

    @Override
    protected void initData() {
        super.initData();
        templateItem[0] = findViewById(R.id.iv_print_template_select_item_icon_1);
        templateItem[1] = findViewById(R.id.iv_print_template_select_item_icon_2);
        templateItem[2] = findViewById(R.id.iv_print_template_select_item_icon_3);
        templateItem[3] = findViewById(R.id.iv_print_template_select_item_icon_4);
        templateTitle[0] = findViewById(R.id.tv_print_template_select_item_title_1);
        templateTitle[1] = findViewById(R.id.tv_print_template_select_item_title_2);
        templateTitle[2] = findViewById(R.id.tv_print_template_select_item_title_3);
        templateTitle[3] = findViewById(R.id.tv_print_template_select_item_title_4);

        // Row n reports template index n-1.
        findViewById(R.id.ll_print_early_template_1).setOnClickListener(view -> onTemplate1Click(view));
        findViewById(R.id.ll_print_early_template_2).setOnClickListener(view -> onTemplate2Click(view));
        findViewById(R.id.ll_print_early_template_3).setOnClickListener(view -> onTemplate3Click(view));
        findViewById(R.id.ll_print_early_template_4).setOnClickListener(view -> onTemplate4Click(view));

        // Only the icon whose index equals templateType is selected. A value outside 0-3, such as
        // -1, leaves all four unselected.
        for (int i = 0; i < 4; i++) {
            if (templateType == i) {
                templateItem[i].setSelected(true);
            } else {
                templateItem[i].setSelected(false);
            }
        }
    }

    @SensorsDataInstrumented
    private void onTemplate1Click(View view) {
        finishWithTemplate(0);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onTemplate2Click(View view) {
        finishWithTemplate(1);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onTemplate3Click(View view) {
        finishWithTemplate(2);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onTemplate4Click(View view) {
        finishWithTemplate(3);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * Same highlight loop as initData, run just before the result is sent and the screen finishes.
     */
    private void finishWithTemplate(int templateType) {
        for (int i = 0; i < 4; i++) {
            if (templateType == i) {
                templateItem[i].setSelected(true);
            } else {
                templateItem[i].setSelected(false);
            }
        }
        String templateTitle = getTemplateName(templateType);
        Intent result = new Intent();
        // The caller reads the name and the index under these two keys.
        result.putExtra("printEarlyTemplateTypeName", templateTitle);
        result.putExtra("printEarlyTemplateType", templateType);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Maps 0-3 in order to the four name strings. Any other value returns "".
     */
    private String getTemplateName(int templateType) {
        if (templateType == 0) {
            return getString(R.string.print_early_template_1_name);
        }

        if (templateType == 1) {
            return getString(R.string.print_early_template_2_name);
        }

        if (templateType == 2) {
            return getString(R.string.print_early_template_3_name);
        }

        if (templateType == 3) {
            return getString(R.string.print_early_template_4_name);
        }

        return "";
    }
}
