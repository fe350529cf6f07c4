/*
 * Shows the agreement-customer screen. It has a title bar whose back button closes the activity,
 * and a view pager with two tabs: the create form and the customer list. initView sets the title,
 * wires the back button, then builds the tabs.
 */
package com.prisalin.agentapp2.send.agreement;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.AgreementCustomerBinding;
import com.prisalin.agentapp2.FragmentListAdapter;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.templatemodel.base.BaseActivitys;
import com.prisalin.agentapp2.templatemodel.base.BaseViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AgreementCustomerActivity extends BaseActivitys<AgreementCustomerBinding, BaseViewModel> {

    private List<Fragment> fragments;

    /**
     * Tab titles must stay in the same order as the fragments list, because the tab strip pairs
     * them by index. Index 0 is the create form ("create agreement customer") and index 1 is the
     * list ("agreement customer list").
     */
    private void initTabs() {
        fragments = new ArrayList<>();
        fragments.add(new CreateAgreementCustomerFragment());
        fragments.add(new AgreementCustomerListFragment());
        ArrayList<String> tabs;
        tabs = new ArrayList<>();
        Collections.addAll(tabs, "创建协议客户", "协议客户列表");

        FragmentListAdapter adapter;
        adapter = new FragmentListAdapter(this,fragments);
        binding.viewPager.setAdapter(adapter);
        binding.tabLayout.setViewPager(binding.viewPager, tabs);
        binding.tabLayout.setSnapOnTabClick(false);
    }

    @Override
    public int getLayoutId(Bundle bundle) {
        return R.layout.activity_agreement_customer;
    }

    @Override
    public int getVariableId() {
        return 1;
    }

    @Override
    public void initView() {
        binding.titleBar.title.setText("协议客户");
        binding.titleBar.back.setOnClickListener(this::onBackClick);
        initTabs();
    }

    /**
     * The click is reported to the analytics helper after finish() is called. It still runs
     * because finish() only schedules the close.
     */
    @SensorsDataInstrumented
    private void onBackClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
