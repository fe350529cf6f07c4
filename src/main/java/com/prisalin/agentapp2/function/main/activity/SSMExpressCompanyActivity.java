/*
 * Lists courier company names from a string-array resource and returns the tapped name to the
 * caller. init() loads the names, initData() binds the ListView and copies the names into
 * companyList, and onCreate attaches a CompanyListAdapter with that list plus the click handler. A
 * tap puts the adapter item into the "express" extra, sets result code 0 and finishes. That extra
 * and code match what SSMChangeLocationSettingActivitys.onActivityResult reads for request code 0.
 */
package com.prisalin.agentapp2.function.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.CompanyListAdapter;
import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SSMExpressCompanyActivity extends BaseActivity {
    private ListView companyListView;
    private CompanyListAdapter companyAdapter;
    /**
     * Filled in init() and must be set before initData copies it.
     */
    public String[] companyNames;
    public final int pageFlag = 0;
    /**
     * Backing list handed to the adapter. Collections.addAll appends, so every initData call adds
     * the names again.
     */
    private List<String> companyList = new ArrayList();

    public SSMExpressCompanyActivity() {
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        this.setImmersiveActionBar(R.layout.common_top_bar);
        this.setLeftBack("快递公司");
    }

    @Override
    protected void initData() {
        super.initData();
        this.companyListView = (ListView) this.findViewById(R.id.lv_express_company);
        // Requires init() to have run first; a null companyNames here would throw.
        Collections.addAll(this.companyList, this.companyNames);
    }

    @Override
    protected void init() {
        super.init();
        this.setContentView(R.layout.activity_express_company);
        this.companyNames = this.getResources().getStringArray(R.array.company);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Uses companyListView, so initData must have bound it by the time super.onCreate returns.
        this.companyAdapter = new CompanyListAdapter(this);
        this.companyListView.setAdapter(this.companyAdapter);
        this.companyAdapter.setData(this.companyList);
        this.companyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MethodInfo.onItemClickEnter(view, position, SSMExpressCompanyActivity.class);
                Intent intent = new Intent();
                // The adapter item at the tapped position is cast to String and returned as
                // "express" with result code 0.
                intent.putExtra("express", (String) SSMExpressCompanyActivity.this.companyAdapter.getItem(position));
                SSMExpressCompanyActivity.this.setResult(0, intent);
                SSMExpressCompanyActivity.this.finish();
                MethodInfo.onItemClickEnd();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }
}
