/*
 * Shows two swipeable tabs of scan data: one page for items waiting to upload and one for failed
 * items. The pager adapter takes its fragments from a static cache shared across activity
 * instances and records the instance the fragment manager actually attaches. Tab taps move the
 * pager, and the page-change listener then moves the selected highlight between the tab views and
 * asks the new page to refresh. The views and fragment manager must already be assigned before
 * setupPager runs, and the cache is emptied when the activity is destroyed.
 */
package com.prisalin.agentapp2.function.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.ui.BaseLoadingFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.BaseFragment;
import com.prisalin.agentapp2.FailListFragment;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.NotUploadFragment;
import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ScanDateListActivity extends BaseActivity {
    /**
     * 待上传列表
     */
    private TextView tvNotUpload;
    /**
     * 失败列表
     */
    private TextView tvFailList;
    /**
     * vp_scan_date
     */
    private ViewPager vpScanDate;
    /**
     * ll_scan_list
     */
    private LinearLayout tabContainer;

    private FragmentManager fragmentManager;
    /**
     * Index of the page whose tab is highlighted; onPageSelected uses it to clear the old
     * highlight before it is overwritten.
     */
    private int currentPage;
    private ScanPagerAdapter pagerAdapter;

    /**
     * Holds one fragment per page index in a static map, so every instance of this activity gets
     * the same fragments until onDestroy clears the map.
     */
    public static class FragmentCache {
        public static final Map<Integer, BaseFragment> fragments = new HashMap<>();

        /**
         * Builds the fragment lazily on first request and stores it, so the second call for index
         * 1 returns the same FailListFragment. Only indexes 0 and 1 have a case, matching
         * getCount.
         */
        public static BaseFragment getFragment(int index) {
            BaseFragment fragment = fragments.get(index);
            if (fragment == null) {
                switch (index) {
                    case 0:
                        fragment = new NotUploadFragment();
                        break;
                    case 1:
                        fragment = new FailListFragment();
                        break;
                }
                fragments.put(index, fragment);
            }
            return fragment;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after setupPager, so the measured span
        // covers view setup as well as pager binding.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        // setupPager reads vpScanDate, tvNotUpload and fragmentManager, which are assigned in
        // initData and init, so it has to come after those have run.
        setupPager();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent for this activity always returns the user to the waiting-to-upload page,
        // whichever page was open.
        super.onNewIntent(intent);// 选中第一个tab
        tvNotUpload.setSelected(true);
        vpScanDate.setCurrentItem(0);
    }

    public class ScanPagerAdapter extends FragmentPagerAdapter {
        /**
         * Maps each position to the fragment instance the fragment manager attached; this can
         * differ from the cached instance, for example after a restore, so onPageSelected
         * refreshes this one.
         */
        private final Map<Integer, BaseFragment> shownPages = new HashMap<>();

        public ScanPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass looks for an existing fragment by tag first and calls getItem only
            // when none is found, so the recorded object is what is really on screen.
            Object item = super.instantiateItem(container, position);
            shownPages.put(position, (BaseFragment) item);
            return item;
        }

        @Override
        public BaseFragment getItem(int position) {
            return FragmentCache.getFragment(position);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager treat every page as changed whenever
            // notifyDataSetChanged is called, so each page is rebuilt rather than reused.
            return POSITION_NONE;
        }
    }

    /**
     * 设置viewPager并绑定
     */
    private void setupPager() {
        BaseFragment notUploadFragment = FragmentCache.getFragment(0);
        BaseFragment failListFragment = FragmentCache.getFragment(1);
        pagerAdapter = new ScanPagerAdapter(fragmentManager);
        vpScanDate.setAdapter(pagerAdapter);
        // The listener is attached before setCurrentItem so that later page changes keep the tab
        // highlight and currentPage in step.
        vpScanDate.addOnPageChangeListener(pageChangeListener);
        tvNotUpload.setSelected(true);
        vpScanDate.setCurrentItem(0);
    }

    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // Each tap is wrapped in enter and end tracing calls and then reported to analytics,
            // whichever tab was hit.
            MethodInfo.onClickEventEnter(view, ScanDateListActivity.class);
            switch (view.getId()) {
                case R.id.tv_fail_list:
                    vpScanDate.setCurrentItem(1);
                    break;
                case R.id.tv_not_upload:
                    vpScanDate.setCurrentItem(0);
                    break;
                default:
                    break;
            }
            MethodInfo.onClickEventEnd();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            LogUtils.log(logTag, "on page selected");
            // Each tab sits inside its own wrapper view in the container, so the highlighted view
            // is the wrapper's first child. Example: swiping from page 0 to 1 selects the first
            // child of wrapper 1 and clears it on wrapper 0.
            ViewGroup currentChild = (ViewGroup) tabContainer.getChildAt(currentPage);
            ViewGroup nextChild = (ViewGroup) tabContainer.getChildAt(position);
            nextChild.getChildAt(0).setSelected(true);
            currentChild.getChildAt(0).setSelected(false);
            // The lookup can return null if the page has not been instantiated yet; the instanceof
            // test then skips the refresh.
            BaseFragment fragment = pagerAdapter.shownPages.get(position);
            if (fragment instanceof BaseLoadingFragment) {
                ((BaseLoadingFragment) fragment).refreshData();
            }
            // Updated last, because the lines above still need the old value to clear the previous
            // tab.
            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle("扫描数据列表");
    }

    @Override
    protected void initData() {
        super.initData();
        tabContainer = findViewById(R.id.ll_scan_list);
        tvNotUpload = findViewById(R.id.tv_not_upload);
        tvFailList = findViewById(R.id.tv_fail_list);
        vpScanDate = findViewById(R.id.vp_scan_date);
        tvNotUpload.setOnClickListener(tabClickListener);
        tvFailList.setOnClickListener(tabClickListener);
        tvNotUpload.setText("待上传列表");
        tvFailList.setText("失败列表");
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_scan_data_list);
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void onDestroy() {
        // Clearing the shared cache means the next launch builds new fragments rather than reusing
        // ones tied to this destroyed activity.
        FragmentCache.fragments.clear();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
