/*
 * Backs a ViewPager2 with a fixed list of fragments given by the caller; the page count is the
 * list size and page n shows the nth fragment.
 */
package com.prisalin.agentapp2.stock.stock.todelivered;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class PagerFragmentAdapter extends FragmentStateAdapter {
    private final List<Fragment> fragments;

    public PagerFragmentAdapter(@NonNull Fragment fragment, List<Fragment> fragments) {
        super(fragment);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance itself, not a new fragment.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
