/*
 * Supplies a fixed list of CourierListFragment pages and their tab titles to a ViewPager. titles
 * must have at least as many entries as fragments, because getPageTitle indexes it by the same
 * position.
 */
package com.prisalin.agentapp2.function.mine.payment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.prisalin.agentapp2.function.mine.fragment.CourierListFragment;

import java.util.List;

public class CourierPagerAdapter extends FragmentStatePagerAdapter {

    private List<CourierListFragment> fragments;
    private String[] titles;

    public CourierPagerAdapter(FragmentManager fm, List<CourierListFragment> fragments, String[] titles) {
        // 1: only the current fragment is resumed
        super(fm, 1);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list alone.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
