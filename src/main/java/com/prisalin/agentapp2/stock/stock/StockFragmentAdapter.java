/*
 * Supplies a ViewPager2 with pages taken from a list the caller builds. Position i shows the
 * list's i-th fragment, and the page count is the list size.
 */
package com.prisalin.agentapp2.stock.stock;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class StockFragmentAdapter extends FragmentStateAdapter {

    private List<Fragment> fragments;

    /**
     * Keeps the caller's list itself, so later changes to that list change what createFragment and
     * getItemCount return.
     */
    public StockFragmentAdapter(@NonNull Fragment fragment, List<Fragment> fragments) {
        super(fragment);
        this.fragments = fragments;
    }

    public StockFragmentAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment>  fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
