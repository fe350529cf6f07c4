/*
 * Delays a subclass's data load until the fragment is both resumed and visible to the user, and
 * forwards lifecycle and visibility events to the analytics SDK's fragment tracking helper.
 * onResume and setUserVisibleHint both call tryLazyLoad, so the load runs on whichever of the two
 * arrives last. The hasLoaded flag then stops it from running again.
 */
package com.prisalin.agentapp2;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

public abstract class BaseLazyFragment extends Fragment {

    /**
     * Set after the first lazy load and never cleared here, so loadLazyData runs at most once for
     * each instance.
     */
    private boolean hasLoaded;

    /**
     * Set only in onResume, so a visibility hint that arrives before the first resume cannot start
     * the load by itself.
     */
    private boolean resumed;

    protected final String className = getClass().getSimpleName();

    private void tryLazyLoad() {
        // All three conditions must hold. The flag is set after loadLazyData returns, so if that
        // method throws, the load is tried again on the next resume or hint.
        if (getUserVisibleHint() && resumed && !hasLoaded) {
            loadLazyData();
            hasLoaded = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        resumed = true;
        tryLazyLoad();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // super runs first so that getUserVisibleHint inside tryLazyLoad already sees the new
        // value.
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyLoad();
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }


    /**
     * Fragment 懒加载（必须在 setUserVisibleHint(boolean isVisibleToUser)
     * 和 onResume 同时调用）
     */
    public abstract void loadLazyData();

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

}
