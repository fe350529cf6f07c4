/*
 * Shows timeout warnings in a ViewPager with a single page. FragmentFactory caches fragments in a
 * static map keyed by position. OrderPagerAdapter takes each page's fragment from that cache and
 * reports one page. onDestroy clears the map, so a later instance of the activity builds a fresh
 * fragment.
 */
package com.prisalin.agentapp2.function.main.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.main.fragment.SSMTimeOutFragment;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.base.BaseFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 类的功能描述：超时预警列表
 */
public class TimeOutActivity extends BaseActivity {

    private ViewPager viewPager;
    private FragmentManager mFragmentManager;
    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_time_out);
        // The fragment manager is stored here because initViewPager needs it later in onCreate.
        mFragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle("超时预警");
    }

    @Override
    protected void initView() {
        super.initView();

        viewPager = (ViewPager) findViewById(R.id.vp_timeout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(TimeOutActivity.class.getName());
        super.onCreate(savedInstanceState);

        //viewPager
        initViewPager ();
        ActivityInfo.endTraceActivity(TimeOutActivity.class.getName());
    }

    private void initViewPager() {
        // Creating the fragment up front caches it, so getItem returns that same instance.
        FragmentFactory.createFragment(FragmentFactory.TAB_TIME_OUT);
        OrderPagerAdapter pagerAdapter = new TimeOutActivity.OrderPagerAdapter (mFragmentManager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(mPageChangeListener);
    }

    @Override
    protected void onDestroy() {
        // The map is static; clearing it stops the next instance from reusing a fragment built for
        // this destroyed activity.
        FragmentFactory.mFragmentMap.clear();
        super.onDestroy();
    }

    public static class FragmentFactory {
        /**
         * Shared by all instances of the activity.
         */
        public static final Map<Integer, BaseFragment> mFragmentMap = new HashMap<>();
        // 超时预警
        public static final int TAB_TIME_OUT = 0;

        public static BaseFragment createFragment(int position) {
            BaseFragment fragment = mFragmentMap.get(position);

            if (fragment == null) {
                // Any position other than TAB_TIME_OUT stores and returns null.
                if (position == TAB_TIME_OUT) {
                    fragment = new SSMTimeOutFragment();
                }
                mFragmentMap.put(position, fragment);
            }
            return fragment;
        }
    }

    public class OrderPagerAdapter extends FragmentPagerAdapter {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager treat every page as changed, so pages are
            // re-instantiated on notifyDataSetChanged.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public BaseFragment getItem(int position) {
            return FragmentFactory.createFragment(position);
        }

        @Override
        public int getCount() {
            // One page, matching the single tab constant TAB_TIME_OUT.
            return 1;
        }
    }
}
