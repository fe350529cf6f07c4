/*
 * Shows an out-of-warehouse screen with three tabs that act as a single-choice selector. The base
 * activity's init sets the layout, and initData then finds the three tab views, puts them in a
 * list and gives each one a click handler. A click marks only that tab as selected and reports the
 * click to the analytics helper. No tab is selected until the first click.
 */
package com.prisalin.agentapp2.stock.test;

import android.os.Bundle;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.stock.common.widget.TabItemView;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SsmPhoneExWarehouseActivity extends BaseActivity {
    private TabItemView firstTab;
    private TabItemView secondTab;
    private TabItemView thirdTab;
    private List<TabItemView> tabs = new ArrayList<>();

    /**
     * Clears the selection on every tab except the one at index, so an index outside 0..2 leaves
     * all three unselected.
     */
    private void selectTab(int index) {
        for (int i=0, size = tabs.size();i < size;i++) {
            tabs.get(i).setSelected(i==index);
        }
    }

    private void initTabs() {
        firstTab = findViewById(R.id.tab_scan);
        secondTab = findViewById(R.id.tab_take);
        thirdTab = findViewById(R.id.tab_input);
        tabs.clear();
        Collections.addAll(tabs, firstTab, secondTab, thirdTab);
    }

    @SensorsDataInstrumented
    private void onTabClick(int index, View view) {
        selectTab(index);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    private void bindTabClicks() {
        for (int i=0,size=tabs.size();i<size;i++) {
            // Each lambda needs its own copy of the loop counter, so each handler keeps its own
            // tab index.
            final int index = i;
            tabs.get(i).setOnClickListener(v-> onTabClick(index,v));
        }
    }


    @Override
    protected void initData() {
        super.initData();
        initTabs();
        bindTabClicks();
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.smm_out_activity_out_warehouse);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
