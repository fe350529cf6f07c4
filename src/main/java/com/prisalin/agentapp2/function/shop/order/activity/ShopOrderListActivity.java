/*
 * Shows the shop's orders in six tabs, each tab a fragment paged by a ViewPager that a TabLayout
 * mirrors. init reads the requested tab from the launching intent's "tab" extra and initData finds
 * the pager and tab views; onCreate then calls initTabs, which needs both views already found. The
 * shown page index lives in currentTab: tab selections update it, and a new intent delivered to a
 * running instance moves the pager to the tab it names. The value 10 is special: at start it opens
 * the first tab, and on a new intent it keeps the tab already shown.
 */
package com.prisalin.agentapp2.function.shop.order.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.OrderListFragment;
import com.prisalin.agentapp2.ShopWaitCollectFragment;
import com.prisalin.agentapp2.ShopWaitPayFragment;
import com.prisalin.agentapp2.function.shop.order.fragment.ShopWaitSendFragment;
import com.prisalin.agentapp2.ShopOrderListFragment;
import com.prisalin.agentapp2.function.shop.order.fragment.ShopHasCancelFragment;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc:商城订单列表
 */
public class ShopOrderListActivity extends BaseActivity {
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private List<String> titles;
    private TabLayout tabLayout;
    /**
     * Index of the page to show: set from the "tab" extra, then updated by tab selections and new
     * intents.
     */
    private int currentTab;

    /**
     * Builds titles and fragments as two parallel lists that the adapter reads by the same
     * position, so an entry added to one must go into the other at the same index, or getPageTitle
     * and getItem would disagree or go out of range.
     */
    private void initTabs() {
        //添加Tab的标题
        titles = new ArrayList<>();
        titles.add(getString(R.string.shop_title_all));
        titles.add(getString(R.string.shop_title_wait_pay));
        titles.add(getString(R.string.shop_title_wait_send));
        titles.add(getString(R.string.shop_title_wait_collect));
        titles.add(getString(R.string.shop_title_has_cancel));
        titles.add(getString(R.string.shop_title_has_complete));
        // 添加Fragment
        fragments = new ArrayList<>();
        fragments.add(new ShopOrderListFragment());
        fragments.add(new ShopWaitPayFragment());
        fragments.add(new ShopWaitSendFragment());
        fragments.add(new ShopWaitCollectFragment());
        fragments.add(new ShopHasCancelFragment());
        fragments.add(new OrderListFragment());

        ShopOrderListActivity.OrderPagerAdapter adapter = new ShopOrderListActivity.OrderPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The tabs are built from the adapter's page titles, so this has to follow setAdapter.
        tabLayout.setupWithViewPager(viewPager);
        // A tab extra of 10 opens the first page and stores 0, so currentTab holds a real page
        // index from here on; any other value is handed to the pager as it is.
        if (currentTab == 10) {
            currentTab = 0;
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(currentTab);
        }
        // Added after the starting page is chosen, so this listener only sees selections made
        // afterwards.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Remembers the selected tab
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                currentTab = tab.getPosition();
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle(getResources().getString(R.string.shop_order_list));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        initTabs();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @Override
    protected void initData() {
        super.initData();
        tabLayout = findViewById(R.id.shop_tab);
        viewPager = findViewById(R.id.shop_vp);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_shop_order_list);
        // A missing extra gives 0, the first tab.
        currentTab = getIntent().getIntExtra("tab", 0);
    }

    /**
     * Serves the fragment instances already held in fragments instead of creating new ones, with
     * titles taken from the parallel titles list.
     */
    public class OrderPagerAdapter extends FragmentPagerAdapter {
        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, which the next line reads.
        setIntent(intent);
        int tabTemp = getIntent().getIntExtra("tab", 0);
        // Here 10 keeps the tab currently shown rather than jumping to the first; the pager is
        // moved in both cases.
        if (tabTemp != 10) {
            currentTab = tabTemp;
        }

        viewPager.setCurrentItem(currentTab);
    }

}
