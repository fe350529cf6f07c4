/*
 * Pages through a caller-supplied list of fragments, letting FragmentStatePagerAdapter save and
 * destroy pages as they leave view. setFragmentList stores the given list reference, and getCount
 * reports zero until it is set. getItem reads the list without a null check, so the list must be
 * set before the pager asks for pages.
 */
package com.prisalin.agentapp2.function.delivery.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class NoticePageAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragmentList;

    public NoticePageAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public int getCount() {
        return mFragmentList != null ? mFragmentList.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    public void setFragmentList(List<Fragment> fragmentList) {
        this.mFragmentList = fragmentList;
    }
}
