/*
 * Shows one waybill-check result on two tabs, confirmed packages and suspected packages. Each tab
 * is an OutWarehouseShipsFragment given the same JSON, and only the first is also tagged with
 * source "ensure". Tab titles show the totals from the parsed bean and are rewritten whenever
 * either fragment reports removals. initData looks up views that the layout set in init provides.
 */
package com.prisalin.agentapp2.stock.out;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.JsonUtils;
import com.prisalin.agentapp2.stock.bean.CheckOneShipsNewBean;
import com.prisalin.agentapp2.stock.common.tab.MySlidingTabLayout2;
import com.prisalin.agentapp2.stock.stock.StockFragmentAdapter;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MultipleShipActivity extends BaseActivity {
    /**
     * Parsed once from the intent JSON; its two totals back the tab titles and are changed in
     * place as removals arrive.
     */
    CheckOneShipsNewBean checkBean;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("一人多件提醒");
    }

    @Override
    protected void initData() {
        super.initData();
        String json = getIntent().getStringExtra("CheckOneShipsNewBean");
        try {
            // A parse failure is only printed to the log, and setup goes on.
            checkBean = JsonUtils.fromJson(json, CheckOneShipsNewBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ViewPager2 viewPager = findViewById(R.id.view_pager);
        MySlidingTabLayout2 tabLayout = findViewById(R.id.tab_layout);
        List<Fragment> fragments = new ArrayList<>();
        OutWarehouseShipsFragment fragment0 = new OutWarehouseShipsFragment();
        OutWarehouseShipsFragment fragment1 = new OutWarehouseShipsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("CheckOneShipsNewBean", json);
        bundle.putString("source", "ensure");
        fragment0.setArguments(bundle);
        // A new Bundle is made for the second fragment so the source entry is not added to it.
        bundle = new Bundle();
        bundle.putString("CheckOneShipsNewBean", json);
        fragment1.setArguments(bundle);
        fragments.add(fragment0);
        fragments.add(fragment1);

        String[] titles = new String[] {
                String.format("确认包裹(%s)", checkBean.shipTotal),
                String.format("疑似包裹(%s)", checkBean.ysTotal)
        };
        StockFragmentAdapter adapter = new StockFragmentAdapter((FragmentActivity) mActivity, fragments);
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the page count, so neither fragment is dropped while its tab
        // is out of view.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setViewPager(viewPager, titles);
        tabLayout.setSnapOnTabClick(false);
        fragment0.setListener(new OutWarehouseShipsFragment.ShipListListener() {
            @Override
            public void onShipRemoved(int position) {
                // A single removal decrements the stored total before formatting; for example, 5
                // becomes 4 and the title reads "(4)".
                tabLayout.setTabTitle(0, String.format("确认包裹(%s)", --checkBean.shipTotal));
            }

            @Override
            public void onShipsRemoved(int position, int status) {
                // Bulk removal passes the new count as status; checkBean.shipTotal is updated to it.
                checkBean.shipTotal = status;
                tabLayout.setTabTitle(0, String.format("确认包裹(%s)", status));
            }
        });
        fragment1.setListener(new OutWarehouseShipsFragment.ShipListListener() {
            @Override
            public void onShipRemoved(int position) {
                tabLayout.setTabTitle(1, String.format("疑似包裹(%s)", --checkBean.ysTotal));
            }

            @Override
            public void onShipsRemoved(int position, int status) {
                // As on the first tab, the status value of a bulk removal becomes the new
                // suspected total.
                checkBean.ysTotal = status;
                tabLayout.setTabTitle(1, String.format("疑似包裹(%s)", status));
            }
        });

        // Opens on the suspected tab when started from "inware" or when there are no confirmed
        // packages, for example when shipTotal is 0.
        if (StringUtils.isEquals("inware", getIntent().getStringExtra("from")) ||
                checkBean.shipTotal == 0) viewPager.setCurrentItem(1);
    }

    @Override
    protected void init() {
        super.init();
        // Sets the layout that initData later searches for the pager and the tab views.
        setContentView(R.layout.activity_ship_multiple);
    }
}
