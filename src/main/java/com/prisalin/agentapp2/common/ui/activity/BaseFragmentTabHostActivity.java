/*
 * Builds a tab screen: setupTabHost inflates the subclass's createTabContent view into the
 * fragment_tab_host container of contentLayout. It then finds the FragmentTabHost inside that view
 * and binds it to the support fragment manager, with android.R.id.tabcontent as the slot for tab
 * fragments. This runs from initData after the base initData, and initTabs is called only at the
 * end, so subclasses add tabs to a host that is already set up.
 */
package com.prisalin.agentapp2.common.ui.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;

import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.BaseActivity;

public abstract class BaseFragmentTabHostActivity extends BaseActivity {

    public FragmentTabHost tabHost;
    public ViewGroup hostContainer;
    public FragmentManager fragmentManager;

    private void setupTabHost() {
        hostContainer = (ViewGroup) contentLayout.findViewById(R.id.fragment_tab_host);
         View   viewHost = createTabContent();
        hostContainer.addView(viewHost);
        tabHost = (FragmentTabHost) viewHost.findViewById(android.R.id.tabhost);
        fragmentManager = getSupportFragmentManager();
        tabHost.setup(this, fragmentManager, android.R.id.tabcontent);

           initTabs();
    }
     /**
      * The returned view must contain a FragmentTabHost with id android.R.id.tabhost, or tabHost
      * stays null and tabHost.setup throws.
      */
     public abstract View  createTabContent();
    protected abstract void initTabs();

    @Override
    protected void initData() {
        super.initData();

        setupTabHost();
    }
    @Override
    protected void init() {
        super.init();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tabHost != null) {
            tabHost = null;
        }
    }


}
