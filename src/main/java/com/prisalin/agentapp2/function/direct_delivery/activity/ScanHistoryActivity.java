/*
 * Shows the scan records of one handover batch in three swipeable pages (scanned, not scanned, and
 * scanned outside the batch), and lets the user leave to the check screen or go on to warehouse
 * entry. init reads the batch number, company, handover state and package count from the launching
 * intent. initActionBar shows these in the top bar, and initFragments passes the batch number to
 * every page. initData finds the views, wires the three tab labels and builds the pages; a
 * non-empty noScan extra hides the warehouse button and opens on the not-scanned page. Each page
 * reports its item count through a listener that rewrites its tab label, and two of those counts
 * decide whether warehouse entry may start.
 */
package com.prisalin.agentapp2.function.direct_delivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.ui.BaseLoadingFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ScanListFragment;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.in_warehouse.activity.InWareHouseActivity8;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

public class ScanHistoryActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    /**
     * Built once in initFragments; the pager adapter and the page change listener both index into
     * it by page position.
     */
    private List<Fragment> fragments;
    private TextView hasScanTab;
    private TextView noScanTab;
    private TextView hasScanAnotherTab;
    /**
     * Its visibility also works as a mode flag: it is hidden when the screen opens with noScan,
     * and onBackPressed checks it to choose between the exit dialog and a plain finish.
     */
    private TextView toInWareButton;
    private String batchNumber;// 批次号
    private String companyName;// 公司
    private String handoverState;// 交接状态
    private String packageNum;// 件数
    /**
     * Starts at 0, so warehouse entry is refused until the scanned or outside-batch page reports a
     * count.
     */
    private int scannedCount = 0;// 已扫描单号数量
    private int anotherScanCount = 0;// 批次外扫描单号数量

    /**
     * 展示未扫描还是已扫描 fromNoScan，展示未扫描fragment
     */
    private void initFragments(boolean fromNoScan) {
        // List order is the page index used everywhere else: 0 = ScanType 1 (scanned), 1 =
        // ScanType 2 (not scanned), 2 = ScanType 3 (outside the batch). onClick and onPageSelected
        // hard-code these indices, so reordering breaks tab switching.
        // A page restored with a recreated screen is reused, so the pager, the count listeners and
        // refreshData reach the page on screen.
        fragments = new ArrayList<>();
        // 已扫描列表
        ScanListFragment fragment1 = UIUtils.restoredPage(getSupportFragmentManager(), viewPager, 0, new ScanListFragment());
        // Every page gets the same batch number, plus a ScanType that tells the shared
        // ScanListFragment which list to show.
        Bundle bundle1 = new Bundle();
        bundle1.putInt("ScanType", 1);
        bundle1.putString("batchNumber", batchNumber);
        fragment1.setArguments(bundle1);
        fragment1.setScanCountListener(new ScanListFragment.ScanCountListener() {
            @Override
            public void onCountChanged(int scanCount) {
                // Stored as well as shown, because clickMethod reads it for the warehouse check.
                scannedCount = scanCount;
                hasScanTab.setText(String.format("已扫描 （%s）", scanCount));
            }
        });

        // 未扫描列表
        ScanListFragment fragment2 = UIUtils.restoredPage(getSupportFragmentManager(), viewPager, 1, new ScanListFragment());
        Bundle bundle2 = new Bundle();
        bundle2.putInt("ScanType", 2);
        bundle2.putString("batchNumber", batchNumber);
        fragment2.setArguments(bundle2);
        fragment2.setScanCountListener(new ScanListFragment.ScanCountListener() {
            @Override
            public void onCountChanged(int scanCount) {
                // The not-scanned count is only shown, never stored, so it plays no part in the
                // warehouse check.
                noScanTab.setText(String.format("未扫描 （%s）", scanCount));
            }
        });

        // 批次外扫描列表
        ScanListFragment fragment3 = UIUtils.restoredPage(getSupportFragmentManager(), viewPager, 2, new ScanListFragment());
        Bundle bundle3 = new Bundle();
        bundle3.putInt("ScanType", 3);
        bundle3.putString("batchNumber", batchNumber);
        fragment3.setArguments(bundle3);
        fragment3.setScanCountListener(new ScanListFragment.ScanCountListener() {
            @Override
            public void onCountChanged(int scanCount) {
                anotherScanCount = scanCount;
                hasScanAnotherTab.setText(String.format("批次外扫描 （%s）", scanCount));
            }
        });

        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        ScanHistoryActivity.ScanPagerAdapter pagerAdapter = new ScanHistoryActivity.ScanPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With a limit equal to the page count (3), every page stays attached while the screen
        // shows, so no page is torn down and rebuilt on a swipe.
        viewPager.setOffscreenPageLimit(fragments.size());

        // The page listener is added only after this block, so setCurrentItem(1) does not reach
        // onPageSelected. The first tab highlight must therefore be set by hand here, and the
        // first page gets no refreshData call from this screen.
        if (fromNoScan) {
            hasScanTab.setSelected(false);
            noScanTab.setSelected(true);
            hasScanAnotherTab.setSelected(false);
            viewPager.setCurrentItem(1);
        } else {
            hasScanTab.setSelected(true);
            noScanTab.setSelected(false);
            hasScanAnotherTab.setSelected(false);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                ((BaseLoadingFragment) fragments.get(position)).refreshData();
                // Exactly one tab ends up selected; any position other than 0 or 1 falls to the
                // outside-batch tab.
                if (position == 0) {
                    hasScanTab.setSelected(true);
                    noScanTab.setSelected(false);
                    hasScanAnotherTab.setSelected(false);
                } else if (position == 1) {
                    hasScanTab.setSelected(false);
                    noScanTab.setSelected(true);
                    hasScanAnotherTab.setSelected(false);
                } else {
                    hasScanTab.setSelected(false);
                    noScanTab.setSelected(false);
                    hasScanAnotherTab.setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void clickMethod(View v) {
        switch (v.getId()) {
            // Opens the check screen and closes this one. The batch number travels under the key
            // batch here, while the warehouse intent uses batchNumber.
            case R.id.no_operation:// 直接退出
                Intent intent = new Intent(ScanHistoryActivity.this, ScanCheckActivity.class);
                intent.putExtra("companyName", companyName);
                intent.putExtra("handoverState", handoverState);
                intent.putExtra("packageNum", packageNum);
                intent.putExtra("batch", batchNumber);
                startActivity(intent);
                finish();
                break;
            case R.id.to_inware:// 去入仓
                // Warehouse entry needs at least one scanned or outside-batch item: counts 0 and 0
                // show the toast, while 0 and 2 proceed.
                if (scannedCount == 0 && anotherScanCount == 0) {
                    ToastUtils.showToast("您没有已扫描的单号，请先扫描核对");
                } else {
                    Intent intentInWare = new Intent(activity, InWareHouseActivity8.class);
                    intentInWare.putExtra("batchNumber", batchNumber);
                    // Carries the fixed text fromScan under the key fromScan.
                    intentInWare.putExtra("fromScan", "fromScan");
                    activity.startActivity(intentInWare);
                    finish();
                }
                break;
        }
    }

    /**
     * Asks before leaving. The positive button only dismisses the dialog and keeps the user on
     * this screen; the negative one dismisses it and finishes the screen.
     */
    private void showExitDialog() {
        MaterialDialog materialDialog = new MaterialDialog(activity);
        materialDialog.setTitleImage(R.drawable.common_commonicpn);
        materialDialog.setMessage("请在2小时内完成包裹交接，退出后请到交接记录中继续操作。");
        materialDialog.setPositiveButton("继续操作", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The MethodInfo enter and end calls bracket the click work for the monitoring
                // agent, and trackViewOnClick then records the click for analytics; onClick below
                // is wrapped the same way.
                MethodInfo.onClickEventEnter(view, ScanHistoryActivity.class);
                materialDialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        materialDialog.setNegativeButton("我要退出", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, ScanHistoryActivity.class);
                materialDialog.dismiss();
                finish();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        materialDialog.show();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.top_bar_scan_history);
        setLeftAndRightTitle(getString(R.string.delivery_scan_record));

        // 设置里面内容
        TextView tv_batchNumber = (TextView) findViewById(R.id.batch_no);
        tv_batchNumber.setText(batchNumber);
        TextView tv_company = (TextView) findViewById(R.id.company_name);
        TextView tv_packageNum = (TextView) findViewById(R.id.package_num);
        tv_company.setText(companyName);
        tv_packageNum.setText(packageNum);
        ImageView iv_handoverState = (ImageView) findViewById(R.id.iv_scan_history_handover_state);
        // Only the states 1 and 0 pick an icon; any other value leaves the image as the layout
        // defines it.
        if (handoverState.equals("1")) {
            iv_handoverState.setImageResource(R.drawable.icon_wait_warehouse);
        } else if (handoverState.equals("0")) {
            iv_handoverState.setImageResource(R.drawable.icon_to_handover);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        hasScanTab = findViewById(R.id.has_scan);
        noScanTab = findViewById(R.id.no_scan);
        hasScanAnotherTab = findViewById(R.id.has_scan_another);
        toInWareButton = findViewById(R.id.to_inware);

        // Only the three tab labels get this activity as their listener; the to_inware button gets
        // none here, and its id is handled in clickMethod.
        hasScanTab.setOnClickListener(this);
        noScanTab.setOnClickListener(this);
        hasScanAnotherTab.setOnClickListener(this);

        String noScan = getIntent().getStringExtra("noScan");
        // Any non-empty noScan value counts as set; the text itself is never read.
        if (!StringUtils.isEmpty(noScan)) {
            toInWareButton.setVisibility(View.GONE);
            initFragments(true);
        } else {
            initFragments(false);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        MethodInfo.onClickEventEnter(view, this);
        switch (view.getId()) {
            // Tab taps only move the pager; highlighting and refreshData happen in the page change
            // listener when the page actually changes.
            case R.id.has_scan:
                viewPager.setCurrentItem(0);
                break;
            case R.id.no_scan:
                viewPager.setCurrentItem(1);
                break;
            case R.id.has_scan_another:
                viewPager.setCurrentItem(2);
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_history_search);
        // These four extras are used later by initActionBar, initFragments and clickMethod; a
        // missing extra leaves its field null.
        batchNumber = getIntent().getStringExtra("batchNumber");
        companyName = getIntent().getStringExtra("companyName");
        handoverState = getIntent().getStringExtra("handoverState");
        packageNum = getIntent().getStringExtra("packageNum");
    }

    @Override
    public void onBackPressed() {
        // A visible warehouse button means the normal scan mode, where leaving asks for
        // confirmation first; in noScan mode back simply closes the screen.
        if (toInWareButton.getVisibility() == View.VISIBLE) {
            showExitDialog();
        } else {
            finish();
        }
    }

    /**
     * Serves the prebuilt fragments list, so the pager shows exactly the three pages from
     * initFragments, in list order.
     */
    public class ScanPagerAdapter extends FragmentPagerAdapter {
        public ScanPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
