/*
 * Hosts a four-tab shop screen whose tab bar swaps fragments inside one container. It hides the
 * current fragment instead of removing it, so each tab keeps its state. Fragments come from the
 * static TabFragmentCache, which creates one per position on first use and is cleared in
 * onDestroy, so a new instance of the activity builds fresh ones. initDefaultFragment must run
 * first to set currentFragment, since showFragment hides it on every switch. A caller can pick a
 * tab through the "position" extra handled in onNewIntent.
 */
package com.prisalin.agentapp2.function.shop.buy.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.CategoryGoodsFragment;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.function.main.fragment.MineFragment;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShopCartFragment;
import com.prisalin.agentapp2.ShopHomeFragment;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class ShopHomeActivity extends BaseActivity implements View.OnClickListener {

    private TextView homeTab;
    private TextView categoryTab;
    private TextView carTab;
    private TextView mineTab;

    private Fragment homeFragment = null;
    private Fragment categoryFragment = null;
    private Fragment carFragment = null;
    private Fragment currentFragment = null;

    // Creates each tab's fragment once and caches it by position
    public static class TabFragmentCache {
        /**
         * Static, so it outlives a single activity instance until onDestroy clears it.
         */
        public static final Map<Integer, Fragment> fragmentCache = new HashMap<>();
        /**
         * Positions 0 to 3 map to the home, category, cart and mine fragments. The created
         * fragment is stored, so later calls for the same position return the same object.
         */
        public static Fragment getFragment(int position) {
            Fragment fragment = fragmentCache.get(position);
            if (fragment == null) {
                switch (position) {
                    case 0:
                        fragment = new ShopHomeFragment();
                        break;
                    case 1:
                        fragment = new CategoryGoodsFragment();
                        break;
                    case 2:
                        fragment = new ShopCartFragment();
                        break;
                    case 3:
                        fragment = new MineFragment();
                        break;
                }
                fragmentCache.put(position, fragment);
            }
            return fragment;
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        addStatusBarView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        homeTab = (TextView) findViewById(R.id.tv_tab_home);
        categoryTab = (TextView) findViewById(R.id.tv_tab_category);
        carTab = (TextView) findViewById(R.id.tv_tab_car);
        mineTab = (TextView) findViewById(R.id.tv_tab_mine);

        homeTab.setOnClickListener(this);
        categoryTab.setOnClickListener(this);
        carTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);

        initDefaultFragment();
        UserManager.getPrefs().putBoolean("home_module_state", false);
    }

    @Override
    public void addStatusBarView() {
        super.addStatusBarView();
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_shop_home);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_tab_home:
                switchTab(0);
                break;
            case R.id.tv_tab_category:
                switchTab(1);
                break;
            case R.id.tv_tab_car:
                switchTab(2);
                break;
            case R.id.tv_tab_mine:
                switchTab(3);
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initDefaultFragment() {
        homeTab.setSelected(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Fragments already in the container, such as ones the FragmentManager restores when the
        // activity is recreated, are removed in the same transaction. This keeps the cached home
        // fragment from being shown on top of them.
        for (Fragment restored : fm.getFragments()) {
            if (restored != null && restored.getId() == R.id.frame_home_content) {
                transaction.remove(restored);
            }
        }
        // currentFragment must be set here because showFragment hides it on every later switch.
        currentFragment = homeFragment = TabFragmentCache.getFragment(0);
        transaction.add(R.id.frame_home_content, homeFragment).commit();
    }

    /**
     * Each case shows its tab's fragment and marks only its own tab as selected; any other
     * position does nothing.
     */
    private void switchTab(int position) {
        switch (position) {
            case 0:
                homeFragment = TabFragmentCache.getFragment(0);
                showFragment(homeFragment);
                homeTab.setSelected(true);
                categoryTab.setSelected(false);
                carTab.setSelected(false);
                mineTab.setSelected(false);
                break;
            case 1:
                categoryFragment = TabFragmentCache.getFragment(1);
                showFragment(categoryFragment);
                homeTab.setSelected(false);
                categoryTab.setSelected(true);
                carTab.setSelected(false);
                mineTab.setSelected(false);
                break;
            case 2:
                carFragment = TabFragmentCache.getFragment(2);
                showFragment(carFragment);
                homeTab.setSelected(false);
                categoryTab.setSelected(false);
                carTab.setSelected(true);
                mineTab.setSelected(false);
                break;
            case 3:
                showFragment(TabFragmentCache.getFragment(3));
                homeTab.setSelected(false);
                categoryTab.setSelected(false);
                carTab.setSelected(false);
                mineTab.setSelected(true);
                break;
        }
    }

    private void showFragment(Fragment fragment) {
        // Tapping the tab that is already shown does nothing, so the same fragment is never hidden
        // and shown again.
        if (currentFragment == fragment) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // A fragment is added the first time its tab opens and only shown afterwards, so its views
        // and state survive tab switches.
        if (!fragment.isAdded()) {
            transaction.hide(currentFragment).add(R.id.frame_home_content, fragment).commit();
        } else {
            transaction.hide(currentFragment).show(fragment).commit();
        }
        currentFragment = fragment;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.log("onNewIntent");
        // A missing "position" extra selects the home tab.
        int position = intent.getIntExtra("position", 0);
        switchTab(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static cache makes the next activity instance create new fragments instead
        // of reusing this instance's ones.
        TabFragmentCache.fragmentCache.clear();
    }
}
