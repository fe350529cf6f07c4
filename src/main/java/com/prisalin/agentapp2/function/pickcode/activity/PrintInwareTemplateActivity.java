/*
 * Shows seven inware-print templates and hands the tapped one back to the caller. The current
 * template index comes from the "templateType" extra and is highlighted when the views are bound.
 * Each row's click sends its 0-based index to finishWithTemplate. That method updates the
 * highlight, places the index and the name from getTemplateName in a RESULT_OK intent, and
 * finishes. The name mapping is not in index order, so index and name must be kept paired through
 * getTemplateName.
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

public class PrintInwareTemplateActivity extends BaseActivity {
    /**
     * Icons indexed 0-6 by template index. Their selected state marks the current template.
     */
    private ImageView[] templateItem = new ImageView[7];
    private TextView[] templateTitle = new TextView[7];
    /**
     * Stays -1 when the extra is absent, so no icon starts selected.
     */
    private int templateType = -1;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack(getResources().getString(R.string.print_pick_code_print_inware_title));
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_print_inware_template);
        Intent intent = getIntent();
        // Set in init because initData, which runs after it, reads it for the highlight.
        templateType = intent.getIntExtra("templateType", -1);
    }

    @Override
    protected void initData() {
        super.initData();
        templateItem[0] = findViewById(R.id.iv_print_inware_template_select_item_icon_1);
        templateItem[1] = findViewById(R.id.iv_print_inware_template_select_item_icon_2);
        templateItem[2] = findViewById(R.id.iv_print_inware_template_select_item_icon_3);
        templateItem[3] = findViewById(R.id.iv_print_inware_template_select_item_icon_4);
        templateItem[4] = findViewById(R.id.iv_print_inware_template_select_item_icon_5);
        templateItem[5] = findViewById(R.id.iv_print_inware_template_select_item_icon_6);
        templateItem[6] = findViewById(R.id.iv_print_inware_template_select_item_icon_7);
        templateTitle[0] = findViewById(R.id.tv_print_inware_template_select_item_title_1);
        templateTitle[1] = findViewById(R.id.tv_print_inware_template_select_item_title_2);
        templateTitle[2] = findViewById(R.id.tv_print_inware_template_select_item_title_3);
        templateTitle[3] = findViewById(R.id.tv_print_inware_template_select_item_title_4);
        templateTitle[4] = findViewById(R.id.tv_print_inware_template_select_item_title_5);
        templateTitle[5] = findViewById(R.id.tv_print_inware_template_select_item_title_6);
        templateTitle[6] = findViewById(R.id.tv_print_inware_template_select_item_title_7);

        // Row n passes index n-1; for example, row 7 passes 6.
        findViewById(R.id.ll_print_inware_template_1).setOnClickListener(view -> onTemplate1Click(view));
        findViewById(R.id.ll_print_inware_template_2).setOnClickListener(view -> onTemplate2Click(view));
        findViewById(R.id.ll_print_inware_template_3).setOnClickListener(view -> onTemplate3Click(view));
        findViewById(R.id.ll_print_inware_template_4).setOnClickListener(view -> onTemplate4Click(view));
        findViewById(R.id.ll_print_inware_template_5).setOnClickListener(view -> onTemplate5Click(view));
        findViewById(R.id.ll_print_inware_template_6).setOnClickListener(view -> onTemplate6Click(view));
        findViewById(R.id.ll_print_inware_template_7).setOnClickListener(view -> onTemplate7Click(view));

        // Selects only the icon equal to templateType. A value outside 0-6 leaves all seven
        // unselected.
        for (int i = 0; i < 7; i++) {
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

    @SensorsDataInstrumented
    private void onTemplate5Click(View view) {
        finishWithTemplate(4);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onTemplate6Click(View view) {
        finishWithTemplate(5);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onTemplate7Click(View view) {
        finishWithTemplate(6);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * Highlights the tapped icon, then returns its index and name with RESULT_OK and closes the
     * screen.
     */
    private void finishWithTemplate(int templateType) {
        for (int i = 0; i < 7; i++) {
            if (templateType == i) {
                templateItem[i].setSelected(true);
            } else {
                templateItem[i].setSelected(false);
            }
        }
        String templateTitle = getTemplateName(templateType);
        Intent result = new Intent();
        // The caller reads these two keys. They differ from the early-template screen's keys, so
        // one caller can tell the two results apart.
        result.putExtra("printInwareTemplateTypeName", templateTitle);
        result.putExtra("printInwareTemplateType", templateType);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Index 0 returns name 1, indexes 1-5 return names 3-7, and index 6 returns name 2. For
     * example, index 2 gives the name numbered 4. Any other index returns "".
     */
    private String getTemplateName(int templateType) {
        if (templateType == 0) {
            return getString(R.string.print_inware_template_1_name);
        }

        if (templateType == 1) {
            return getString(R.string.print_inware_template_3_name);
        }

        if (templateType == 2) {
            return getString(R.string.print_inware_template_4_name);
        }

        if (templateType == 3) {
            return getString(R.string.print_inware_template_5_name);
        }

        if (templateType == 4) {
            return getString(R.string.print_inware_template_6_name);
        }

        if (templateType == 5) {
            return getString(R.string.print_inware_template_7_name);
        }

        if (templateType == 6) {
            return getString(R.string.print_inware_template_2_name);
        }

        return "";
    }
}
