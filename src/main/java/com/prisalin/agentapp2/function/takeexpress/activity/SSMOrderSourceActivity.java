/*
 * Presents two order-source pages in a ViewPager2 under a sliding tab strip titled "星速网点" and
 * "星速业务员". initData builds the fragments in tab order, hands them to StockFragmentAdapter, binds
 * the tabs and uses the intent's shipSource to pick the opening page. Switching tabs hides the
 * soft keyboard.
 */
package com.prisalin.agentapp2.function.takeexpress.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.KeyboardUtils;
import com.prisalin.agentapp2.stock.common.tab.MySlidingTabLayout2;
import com.prisalin.agentapp2.stock.stock.StockFragmentAdapter;
import com.prisalin.agentapp2.DeliverSourceOrderFragment;
import com.prisalin.agentapp2.PasswordLoginFragment;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:  SSMOrderSourceActivity
 */
public class SSMOrderSourceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Page order here must match the titles array: index 0 is the first tab.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private MySlidingTabLayout2 tabLayout;
    private ViewPager2 viewPager;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("单号来源");
    }

    @Override
    protected void initData() {
        super.initData();
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        // Defaults to 1; only 2 changes the page, and any other value opens the first tab.
        int shipSource = getIntent().getIntExtra("shipSource", 1);
        fragments.add(new PasswordLoginFragment());
        fragments.add(new DeliverSourceOrderFragment());
        String[] titles = new String[]{"星速网点", "星速业务员"};

        StockFragmentAdapter adapter = new StockFragmentAdapter((FragmentActivity) activity, fragments);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // A limit equal to the page count keeps both fragments alive while the other tab is shown,
        // so their input survives switching.
        this.viewPager.setOffscreenPageLimit(fragments.size());

        // Tabs are bound after the adapter is set, and titles map to pages by index.
        tabLayout.setViewPager(viewPager, titles);
        tabLayout.setSnapOnTabClick(false);

        if (shipSource == 2) {
            // Index 1 is the second fragment, DeliverSourceOrderFragment.
            viewPager.setCurrentItem(1);
        }

        tabLayout.setOnTabSelectListener(new MySlidingTabLayout2.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab changes hide the keyboard for whichever input last had focus; reselecting a
                // tab does nothing.
                KeyboardUtils.hideKeyboard(tabLayout);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_order_source2);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // This handler only reports the click to the two tracking helpers; no view id leads to any
        // action.
        MethodInfo.onClickEventEnter(v, this);
        v.getId();
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
