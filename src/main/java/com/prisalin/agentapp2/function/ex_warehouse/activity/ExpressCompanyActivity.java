/*
 * Lists the courier company names from a string-array resource and, when one is tapped, hands that
 * name back to the calling activity and closes. The code needs init to run before initData,
 * because initData copies companyNames, which init loads, into companyList. Both must run before
 * the lines after super.onCreate, which use listView and companyList.
 */
package com.prisalin.agentapp2.function.ex_warehouse.activity;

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

public class ExpressCompanyActivity extends BaseActivity {
    private CompanyListAdapter adapter;
    /**
     * The result code sent back with a pick. It equals RESULT_CANCELED, so a caller must tell a
     * pick from a back press by the returned Intent being non-null rather than by this code.
     */
    public final int defaultCode = 0;

    private ListView listView;
    private List<String> companyList = new ArrayList<>();
    public String[] companyNames;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("快递公司");
    }

    @Override
    protected void initData() {
        super.initData();
        listView = findViewById(R.id.lv_express_company);
        // Relies on init having already loaded companyNames, since a null array here would make
        // addAll throw.
        Collections.addAll(companyList, companyNames);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_express_company);
        companyNames = getResources().getStringArray(R.array.company);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        adapter = new CompanyListAdapter(this);
        listView.setAdapter(adapter);
        adapter.setData(companyList);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MethodInfo.onItemClickEnter(view, position, ExpressCompanyActivity.class);
                Intent mIntent = new Intent();
                // The tapped row's item is cast to String, matching the names given to setData,
                // and it travels under the key express, which the caller reads back by that same
                // key.
                mIntent.putExtra("express", (String) adapter.getItem(position));
                ExpressCompanyActivity.this.setResult(defaultCode, mIntent);
                finish();
                MethodInfo.onItemClickEnd();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }
}
