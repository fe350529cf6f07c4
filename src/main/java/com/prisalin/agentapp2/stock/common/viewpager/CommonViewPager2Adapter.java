package com.prisalin.agentapp2.stock.common.viewpager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.prisalin.agentapp2.FragmentListAdapter;

import java.util.List;

/**
 * ViewPager2 pages of the stock and order-detail screens, taken from the caller's list (held, not
 * copied).
 */
public class CommonViewPager2Adapter extends FragmentListAdapter {

    public CommonViewPager2Adapter(@NonNull FragmentActivity activity, List<? extends Fragment> fragments) {
        super(activity, fragments);
    }

    public CommonViewPager2Adapter(@NonNull Fragment fragment, List<? extends Fragment> fragments) {
        super(fragment, fragments);
    }
}
