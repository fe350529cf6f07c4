/*
 * Shows one order's detail as two swipeable tabs, order info and logistics records, both built for
 * the order id passed in the launching intent. init reads the intent extras and sets the layout,
 * and initData relies on those fields to create the fragments, wire the pager to the tab strip and
 * possibly open the second tab. Activity results are handed on to the order-info fragment only
 * while its tab is the current page.
 */
package com.prisalin.agentapp2.send;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.prisalin.agentapp2.FragmentListAdapter;
import com.prisalin.agentapp2.LogisticsRecordFragment;
import com.prisalin.agentapp2.OrderDetailFragment;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.stock.common.tab.MySlidingTabLayout2;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SSMOrderDetailActivity extends BaseActivity {
    private MySlidingTabLayout2 tabLayout;
    private ViewPager2 viewPager;
    private String orderId;
    private String pageIndex;
    private int type=-1;
    private final List<String> titles = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    private FragmentListAdapter adapter;
    private OrderDetailFragment orderInfoFragment;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack(getResources().getString(R.string.title_order_detail));
    }

    @Override
    protected void initData() {
        super.initData();
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        // Title order must match the fragment order in initFragments: index 0 is order info, index
        // 1 is logistics records.
        Collections.addAll(titles, activity.getString(R.string.smm_send_order_info)
                , activity.getString(R.string.smm_send_logistics_records));
        // The adapter is given the same fragments list that initFragments fills afterwards, which
        // is why notifyDataSetChanged follows once the list holds its pages.
        adapter = new FragmentListAdapter(this, fragments);
        viewPager.setAdapter(adapter);
        initFragments();
        adapter.notifyDataSetChanged();
        // With the limit equal to the page count, here 2, both fragments stay alive while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setViewPager(viewPager, titles);
        tabLayout.setSnapOnTabClick(false);
        // Only a pageIndex extra of "1" opens the logistics tab; a missing or empty extra, or any
        // other number, leaves the pager on order info.
        if (!StringUtils.isEmpty(pageIndex) && Integer.parseInt(pageIndex) == 1) {
            viewPager.setCurrentItem(1);
        }
    }

    private void initFragments() {
        // type is -1 here when the intent carried no type extra, as the default in init shows.
        orderInfoFragment = OrderDetailFragment.newInstance(orderId, type, 1);
        LogisticsRecordFragment logisticsRecordFragment = LogisticsRecordFragment.newInstance(orderId);
        fragments.clear();
        Collections.addAll(fragments, orderInfoFragment, logisticsRecordFragment);

    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.smm_send_activity_send_list);
        orderId=getIntent().getStringExtra("orderId");
        pageIndex=getIntent().getStringExtra("pageIndex");
        type=getIntent().getIntExtra("type",-1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive while the logistics tab is showing are not passed to any fragment.
        if (viewPager.getCurrentItem() == 0) {
            orderInfoFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
