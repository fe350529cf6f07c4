/*
 * Shows one order in two swipeable tabs, order info first and logistics records second. The tabs
 * are built from the orderId, pageIndex and type extras of the launching intent. init reads the
 * extras. initView creates both fragments for that order, binds them through a ViewPager2 adapter
 * to a sliding tab strip, and opens the logistics tab when pageIndex is 1. Activity results reach
 * the order-info fragment only while its tab is showing.
 */
package com.prisalin.agentapp2.function.takeexpress.activity;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.takeexpress.fragment.LogisticsRecordsFragment;
import com.prisalin.agentapp2.function.takeexpress.fragment.OrderDetailFragment;
import com.prisalin.agentapp2.stock.common.tab.MySlidingTabLayout2;
import com.prisalin.agentapp2.stock.common.viewpager.CommonViewPager2Adapter;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SSMOrderDetailActivity extends BaseActivity {
    private String orderId;
    private String pageIndex;
    private OrderDetailFragment mOrderDetailFragment;
    private CommonViewPager2Adapter fragmentAdapter;
    private final List<String> titleList = new ArrayList<>();
    private final List<Fragment> fragmentList = new ArrayList<>();
    private MySlidingTabLayout2 tab_layout;
    private ViewPager2 view_pager;
    /**
     * -1 matches the default used when the intent carries no type extra, and it is passed on
     * unchanged to the order-info fragment.
     */
    private int type = -1;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.smm_send_activity_send_list);
        this.orderId = this.getIntent().getStringExtra("orderId");
        this.pageIndex = this.getIntent().getStringExtra("pageIndex");
        this.type = this.getIntent().getIntExtra("type", -1);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        this.setActionBar(R.layout.common_top_bar);
        this.setTopTitleAndLeft(this.getResources().getString(R.string.title_order_detail));
    }

    @Override
    protected void initView() {
        super.initView();
        this.tab_layout = this.findViewById(R.id.tab_layout);
        this.view_pager = this.findViewById(R.id.view_pager);

        //顶部Tab标题
        Collections.addAll(this.titleList, this.mContext.getString(R.string.smm_send_order_info), this.mContext.getString(R.string.smm_send_logistics_records));
        //绑定适配器
        this.fragmentAdapter = new CommonViewPager2Adapter(this, this.fragmentList);
        // The adapter is bound while fragmentList is still empty. It holds that same list, so
        // filling the list next and calling notifyDataSetChanged makes both pages appear. Titles
        // were added in the same order as the fragments, so tab 0 is order info and tab 1 is
        // logistics.
        this.view_pager.setAdapter(this.fragmentAdapter);
        //初始化Fragment集合
        this.initFragmentList();
        //刷新
        this.fragmentAdapter.notifyDataSetChanged();

        // A limit equal to the page count (2) keeps both fragments alive off screen, so switching
        // tabs does not recreate them.
        this.view_pager.setOffscreenPageLimit(this.fragmentList.size());
        this.tab_layout.setViewPager(this.view_pager, this.titleList);

        //Tab的点击是否执行切换的动画（false：禁止Tab点击动画，true：允许Tab点击动画）
        this.tab_layout.setSnapOnTabClick(false);

        // This relies on init having read pageIndex. Any non-empty value must parse as an integer,
        // or parseInt throws NumberFormatException. Values other than 1 leave the first tab shown.
        if (!StringUtils.isEmpty(this.pageIndex) && Integer.parseInt(this.pageIndex) == 1) {
            this.view_pager.setCurrentItem(1);
        }
    }

    private void initFragmentList() {
        //订单详情
        this.mOrderDetailFragment = OrderDetailFragment.newInstance(this.orderId, this.type);
        //物流信息
        LogisticsRecordsFragment mLogisticsRecordsFragment = LogisticsRecordsFragment.newInstance(this.orderId);

        // Clearing first keeps the list at exactly two entries if this runs again.
        this.fragmentList.clear();
        //有序加入
        Collections.addAll(this.fragmentList, this.mOrderDetailFragment, mLogisticsRecordsFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // While the logistics tab is current, results are not forwarded to either fragment.
        int currentItem = this.view_pager.getCurrentItem();
        if (currentItem == 0) {
            this.mOrderDetailFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
