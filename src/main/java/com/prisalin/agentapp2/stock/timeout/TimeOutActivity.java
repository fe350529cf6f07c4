/*
 * Shows the time-out warning screen as a ViewPager2 holding a single TimeOutFragment page. A white
 * top bar carries a back button titled from a string resource, and the status bar uses dark text.
 * The fragment is created in initData, and back presses are offered to it first: if its
 * onBackPressed returns true the activity stays, otherwise normal back handling runs.
 */
package com.prisalin.agentapp2.stock.timeout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.gyf.immersionbar.ImmersionBar;
import com.prisalin.agentapp2.FragmentListAdapter;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TimeOutActivity extends BaseActivity {
    private ViewPager2 viewPager;
    private FragmentListAdapter pagerAdapter;
    private final List<Fragment> fragments = new ArrayList<>();
    private TimeOutFragment fragment;



    private void initViewPager() {
        viewPager = findViewById(R.id.view_pager);
        pagerAdapter = new FragmentListAdapter(this, fragments);
        viewPager.setAdapter(pagerAdapter);
        initFragment();
        // The list was still empty when the adapter was built, so the adapter has to be told about
        // the page added since.
        pagerAdapter.notifyDataSetChanged();
    }

    private void initFragment() {
        // Created with null arguments and kept in a field so that onBackPressed can reach it.
        fragment = TimeOutFragment.newInstance(null);

        Collections.addAll(fragments, fragment);
    }



    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.new_white_common_top_bar, R.color.white, R.color.white);
        setLeftBack(StringUtils.getString(R.string.time_out_warning));
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void initData() {
        super.initData();
        initViewPager();
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_time_out_warning);
    }

    @Override
    public void onBackPressed() {
        if (fragment.onBackPressed()){
            return;
        }
        super.onBackPressed();
    }
}
