/*
 * Hosts four pages in a ViewPager, each a StockTabFragment with a different "tag" string, under a
 * row of four matching tabs. initData builds the pager and adapter, fills the shared fragment
 * list, then gathers the tabs and binds the listeners. The tab list must be in the same order as
 * the fragment list, because both are indexed by the same position. Tab clicks and page swipes
 * both go through selectTab, so the highlighted tab and the current page stay in step either way.
 * onCreate wraps the base creation in a start trace and an end trace, both keyed by the class
 * name.
 */
package com.prisalin.agentapp2.stock.test;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.stock.common.widget.TabItemView;
import com.prisalin.agentapp2.stock.stock.StockTabFragment;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StockTestActivity extends BaseActivity {
    private ViewPager viewPager;

    private FragmentManager fragmentManager;
    private final List<Fragment> fragments = new ArrayList<>();
    private TabPagerAdapter pagerAdapter;
    private TabItemView homeTab;
    private TabItemView stockTab;
    private TabItemView noticeTab;
    private TabItemView meTab;
    private final List<TabItemView> tabs = new ArrayList<>();
    private StockTabFragment homeFragment;
    private StockTabFragment stockFragment;
    private StockTabFragment noticeFragment;
    private StockTabFragment meFragment;

    private void selectTab(int position) {
        for (int i = 0, size = tabs.size(); i < size; i++) {
            tabs.get(i).setSelected(i == position);
        }
        // A tab click moves the pager, which fires onPageSelected and calls selectTab again with
        // the same position; this check ends that second pass instead of setting the page again.
        if (viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
    }


    private void bindListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                selectTab(position);

            }
        });


        for (int i = 0, size = tabs.size(); i < size; i++) {
            final int index = i;
            tabs.get(i).setOnClickListener(v -> onTabClick(index, v));
        }
    }

    private void initViews() {
        viewPager = findViewById(R.id.view_pager);
        fragmentManager = getSupportFragmentManager();
        // The adapter keeps the fragments list it is given, and that list is still empty here;
        // initFragments fills it and then calls notifyDataSetChanged.
        pagerAdapter = new TabPagerAdapter(this, fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of four with only four pages keeps the fragment of every page alive instead of
        // recreating it on a swipe.
        viewPager.setOffscreenPageLimit(4);
        initFragments();

        homeTab = findViewById(R.id.tab_home);
        stockTab = findViewById(R.id.tab_stock);
        noticeTab = findViewById(R.id.tab_notice);
        meTab = findViewById(R.id.tab_me);
        tabs.clear();
        Collections.addAll(tabs, homeTab, stockTab, noticeTab, meTab);
        // The pager is already on page 0, so the check in selectTab skips setCurrentItem and this
        // call only highlights the first tab.
        selectTab(0);


    }


    private void initFragments() {

        Bundle bundle = new Bundle();
        bundle.putString("tag", "home");
        homeFragment = StockTabFragment.newInstance(bundle);

        Bundle bundle1 = new Bundle();
        bundle1.putString("tag", "stock");
        stockFragment = StockTabFragment.newInstance(bundle1);

        Bundle bundle2 = new Bundle();
        bundle2.putString("tag", "notice");
        noticeFragment = StockTabFragment.newInstance(bundle2);

        Bundle bundle3 = new Bundle();
        bundle3.putString("tag", "me");
        meFragment = StockTabFragment.newInstance(bundle3);
        // Clearing first keeps the list at exactly four fragments if this method runs again.
        fragments.clear();
        Collections.addAll(fragments, homeFragment, stockFragment, noticeFragment, meFragment);
        pagerAdapter.notifyDataSetChanged();

    }

    @SensorsDataInstrumented
    private void onTabClick(int index, View v) {
        selectTab(index);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @Override
    protected void initData() {
        super.initData();
        // no bar of its own: room for the status bar above the pages
        addStatusBarView();
        initViews();
        bindListeners();
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.smm_stock_activity_stock_test);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    /**
     * Serves pages straight from the activity's fragment list by position; getCount follows the
     * list size, and getItem fails for any position the list does not yet hold.
     */
    static class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments;

        public TabPagerAdapter(FragmentActivity activity, List<Fragment> fragmentList) {
            // behavior 1: only the current fragment is resumed
            super(activity.getSupportFragmentManager(), 1);
            this.fragments = fragmentList;
        }


        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
