/*
 * Shows a province list from ProvinceAdapter and hands the tapped province back to the caller. The
 * data travels in the IntentCountyInfo object the caller passes under the "model" extra. onCreate
 * reads that object. A tap writes provinceId and provinceName into it, returns it under the same
 * key, and finishes. The result code is 0 when the caller's type is "s" and 1 otherwise.
 */
package com.prisalin.agentapp2.function.address.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.bean.IntentCountyInfo;
import com.prisalin.agentapp2.function.address.adapter.ProvinceAdapter;
import com.prisalin.modulemarketbase.BaseActivity;

/**
 * 省份选择页面
 */
public class ProvinceActivity extends BaseActivity {

    private ProvinceAdapter provinceAdapter;
    /**
     * This default instance is replaced in onCreate by the object read from the launching intent.
     */
    private IntentCountyInfo intentInfo  = new IntentCountyInfo();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        readIntentModel();
        ActivityInfo.endTraceActivity(getClass().getName());
    }


    private void readIntentModel() {
        // The object read here is the one updated and returned, so fields the caller set besides
        // the province come back unchanged.
        intentInfo = (IntentCountyInfo) getIntent().getSerializableExtra("model");
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_choose_address);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack(getResources().getString(R.string.choice_province));
    }

    @Override
    protected void initData() {
        super.initData();
        provinceAdapter = new ProvinceAdapter(activity);
        ListView listView = (ListView) findViewById(R.id.lv_address);
        listView.setAdapter(provinceAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MethodInfo.onItemClickEnter(view, position, ProvinceActivity.class);
                // Both branches store the same province data under "model". Only the result code
                // differs, which tells the caller which kind of request this was.
                if ("s".equals(intentInfo.type)) {
                    Intent intent = new Intent();
                    intentInfo.provinceId = provinceAdapter.getProvinceId(position);
                    intentInfo.provinceName = provinceAdapter.getProvinceName(position);
                    intent.putExtra("model", intentInfo);
                    setResult(0, intent);
                } else {
                    Intent intent = new Intent();
                    intentInfo.provinceId = provinceAdapter.getProvinceId(position);
                    intentInfo.provinceName = provinceAdapter.getProvinceName(position);
                    intent.putExtra("model", intentInfo);
                    setResult(1, intent);
                }
                // The result is set before finish so it is delivered to the launching screen.
                finish();
                MethodInfo.onItemClickEnd();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }
}
