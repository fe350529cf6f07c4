/*
 * Fragment that passes its pause, resume and destroy calls on to an optional LifecycleListener,
 * and reports lifecycle and visibility changes to the analytics fragment tracker. Each callback
 * runs super first, then the listener, which is skipped while none is set.
 */
package com.example.modulemarketcommon.scan;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

public class ScanFragment extends Fragment {


	/**
	 * @功能描述:监听Fragment的生命周期
	 */
	public interface  LifecycleListener{
		void  pause();
		void destroy();
		void resume();
	}


	/**
	 * Holds at most one listener; setListener replaces any earlier one, and null stops the
	 * forwarding.
	 */
	LifecycleListener listener;

	public  void setListener(LifecycleListener listener){
		this.listener=listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		if(listener!=null){
			// Called after super.onDestroy has run.
			listener.destroy();
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onPause() {
		super.onPause();
		if(listener!=null){
			// The listener runs before the pause is reported to the tracker; onResume follows the
			// same order.
			listener.pause();
		}
		FragmentTrackHelper.trackFragmentPause(this);
	}

	@Override
	@SensorsDataInstrumented
	public void onResume() {
		super.onResume();
		if(listener!=null){
			listener.resume();
		}
		FragmentTrackHelper.trackFragmentResume(this);
	}

	@Override
	@SensorsDataInstrumented
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
	}

	@Override
	@SensorsDataInstrumented
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
	}

	@Override
	@SensorsDataInstrumented
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
	}
}
