/*
 * Hosts two tabbed pages of sign company settings, a SignCompanyFragment and a
 * DeliverBindFragment, in a ViewPager2 linked to a sliding tab strip. Titles are matched to pages
 * by position, and an intent extra can open the second page first.
 */
package com.prisalin.agentapp2.function.mine.activity.setting;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.SignCompanyFragment;
import com.prisalin.agentapp2.stock.common.tab.MySlidingTabLayout2;
import com.prisalin.agentapp2.stock.stock.StockFragmentAdapter;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.DeliverBindFragment;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SSMSignCompanyActivity extends BaseActivity {
    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack(getResources().getString(R.string.sign_company_setting));
    }

    @Override
    protected void initData() {
        super.initData();
        ViewPager2 viewPager = findViewById(R.id.view_pager);
        MySlidingTabLayout2 slidingTabLayout = findViewById(R.id.tab_layout);
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        fragmentList.add(new SignCompanyFragment());
        fragmentList.add(new DeliverBindFragment());

        // Titles pair with fragmentList by index, so adding a page means adding a title at the
        // same position.
        String[] mTitles = new String[]{"入/出库签收设置", "分发/派件设置"};
        StockFragmentAdapter pagerAdapter = new StockFragmentAdapter((FragmentActivity) activity, fragmentList);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();

        // The offscreen limit equals the number of fragments, two here, so both pages stay alive
        // while the user switches between them.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        slidingTabLayout.setViewPager(viewPager, mTitles);
        slidingTabLayout.setSnapOnTabClick(false);
        String fromStr = getIntent().getStringExtra("from");
        // A "from" extra of "inware" opens index 1, the distribution and delivery page; any other
        // value, or none, leaves the first page showing.
        if(StringUtils.isEqual("inware",fromStr)) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_sign_company2);
    }
}
