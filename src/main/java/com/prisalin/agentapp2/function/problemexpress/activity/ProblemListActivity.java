/*
 * Shows the problem-shipment list as a two-page ViewPager, page 0 waiting for feedback and page 1
 * already fed back, with a tab label for each that carries its count. init sets the layout, takes
 * the FragmentManager and registers with EventBus, and initData binds the views and listeners.
 * setupViewPager runs after super.onCreate and needs those views already set. Both pages come from
 * the static FragmentCache, which the adapter and the page listener share and onDestroy clears.
 * Count updates arrive as MessageEvents, and the search label opens ProblemQueryActivity with a
 * type taken from the current page.
 */
package com.prisalin.agentapp2.function.problemexpress.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.ui.BaseLoadingFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.function.problemexpress.fragment.HasBackFragment;
import com.prisalin.agentapp2.function.problemexpress.fragment.WaitBackFragment;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 问题件列表界面，包括待反馈和已反馈两个界面。使用viewpager形式
 */
public class ProblemListActivity extends BaseActivity {
	// 布局
	private LinearLayout problemListLayout;
	private TextView tvWaitBack;
	private TextView tvHasBack;
	private TextView tvSearch;

	private ViewPager viewPager;
	private FragmentManager fragmentManager;

	/**
	 * Index of the selected page; onPageSelected reads it to clear the old tab before overwriting
	 * it, and the search click maps it to problemType.
	 */
	private int currentTab = 0;
	/**
	 * 待反馈总量
	 */
	private int waitBackCount = 0;
	/**
	 * 已反馈总量
	 */
	private int hasBackCount = 0;
	private String tabName = "waitBack";

	@Override
	protected void initActionBar() {
		super.initActionBar();
		setImmersiveActionBar(R.layout.common_top_bar);
		setLeftAndRightTitle("问题件列表");
	}

	@Override
	protected void initData() {
		super.initData();
		problemListLayout = (LinearLayout) findViewById(R.id.ll_problem_list);
		tvWaitBack = (TextView) findViewById(R.id.tv_wait_back);
		tvHasBack = (TextView) findViewById(R.id.tv_has_back);
		tvSearch = (TextView) findViewById(R.id.tv_search);
		viewPager = (ViewPager) findViewById(R.id.vp_problemlist);
		tvWaitBack.setOnClickListener(tabClickListener);
		tvHasBack.setOnClickListener(tabClickListener);
		// Labels start at 0 until count events arrive; the resource is formatted with the count
		// and parsed as HTML.
		tvWaitBack.setText(Html.fromHtml(getResources().getString(R.string.wait_back_list, "0")));
		tvHasBack.setText(Html.fromHtml(getResources().getString(R.string.has_back_list, "0")));
		tvSearch.setOnClickListener(tabClickListener);
	}

	private final View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			MethodInfo.onClickEventEnter(v, ProblemListActivity.class);
			switch (v.getId()) {
				case R.id.tv_wait_back:
					viewPager.setCurrentItem(0);
					break;
				case R.id.tv_has_back:
					viewPager.setCurrentItem(1);
					break;
				case R.id.tv_search:
					//跳转问题件搜索页面
					Intent intent = new Intent(activity, ProblemQueryActivity.class);
					// Page 0 sends problemType "2" and page 1 sends "1"; for example, searching
					// from the fed-back page passes "1".
					if (currentTab == 0) {
						intent.putExtra("problemType", "2");
					} else {
						intent.putExtra("problemType", "1");
					}
					startActivity(intent);
					break;
			}
			MethodInfo.onClickEventEnd();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);//神策无痕埋点
		}
	};

	@Override
	protected void init() {
		super.init();
		setContentView(R.layout.activity_problem_list);
		// Kept for setupViewPager, which builds the adapter with it.
		fragmentManager = getSupportFragmentManager();
		//注册订阅事件
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onCreate(Bundle b) {
	    ActivityInfo.startTraceActivity(this.getClass().getName());

		super.onCreate(b);
		setupViewPager();
		ActivityInfo.endTraceActivity(this.getClass().getName());
	}

	/**
	 * 初始化viewPager
	 */
	private void setupViewPager() {
		// Fills the cache with both fragments before the adapter exists, so later lookups by
		// position find them.
		FragmentCache.getFragment(0);
		FragmentCache.getFragment(1);
		final TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(fragmentManager);
		viewPager.setAdapter(tabPagerAdapter);
		viewPager.addOnPageChangeListener(pageChangeListener);

		// Marks the first tab for the initial page 0, for which the page listener is not called.
		problemListLayout.getChildAt(0).setSelected(true);

	}

    /**
     * 缓存问题件列表的fragment
     */
    public static class FragmentCache {
        /**
         * Static, so entries outlive one activity instance until onDestroy clears them; keys are
         * page positions.
         */
        public static final Map<Integer, Fragment> fragmentCache = new HashMap<>();

        public static Fragment getFragment(int position) {
            Fragment fragment = fragmentCache.get(position);

            // For a position other than 0 or 1 a null is stored and returned, so that miss repeats
            // on each call.
            if (fragment == null) {
                switch (position) {
                    case 0:
                        fragment = new WaitBackFragment();
                        break;
                    case 1:
                        fragment = new HasBackFragment();
                        break;
                    default:
                        break;
                }

                fragmentCache.put(position, fragment);
            }

            return fragment;
        }
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return FragmentCache.getFragment(position);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter can hand back a fragment already held by the FragmentManager
            // instead of calling getItem, so the cache is overwritten with the instance actually
            // shown.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            FragmentCache.fragmentCache.put(position, fragment);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat each item as changed whenever the adapter is
            // notified of a data change.
            return PagerAdapter.POSITION_NONE;
        }
    }

	/**
	 * 页面变化监听，切换fragment页面
	 */
	private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			if (0 == position) {
				tabName = "waitBack";
			} else {
				tabName = "hasBack";
			}

			LogUtils.log(logTag, "on page selected");
			// currentTab still holds the old page here, so its tab is cleared first; in each tab
			// layout the first child carries the selected state.
			ViewGroup currentLayout = (ViewGroup) problemListLayout.getChildAt(currentTab);
			ViewGroup toLayout = (ViewGroup) problemListLayout.getChildAt(position);
			View v = currentLayout.getChildAt(0);
			v.setSelected(false);


			View tv = toLayout.getChildAt(0);
			tv.setSelected(true);
			Fragment fragment = FragmentCache.getFragment(position);
			// Only fragments derived from BaseLoadingFragment are refreshed on selection.
			if (fragment instanceof BaseLoadingFragment) {
				((BaseLoadingFragment) fragment).refreshData();
			}

			currentTab = position;
		}
	};

	/**
	 * Clearing the static cache here means a later instance of this screen builds or reattaches
	 * its fragments afresh instead of reusing ones from this instance.
	 */
	@Override
	protected void onDestroy() {
		//清空fragment缓存
		FragmentCache.fragmentCache.clear();
		//注销订阅事件
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

    /**
     * 根据接收的事件更新待反馈和已反馈的运单数量
     * @param event 订阅事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(MessageEvent event) {
		// Runs on the main thread, so the labels can be set directly. The content is cast to
		// Integer and a negative value is shown as 0, for example -2 becomes "0"; titles other
		// than the two known ones are ignored.
		if (StringUtils.isNotNull(event)) {
			switch (event.getTitle()){
				case "problem_list_wait":
					waitBackCount = (Integer) event.getContent();
					if (waitBackCount < 0) {
						waitBackCount = 0;
					}
					tvWaitBack.setText(Html.fromHtml(getResources().getString(R.string.wait_back_list, String.valueOf(waitBackCount))));
					break;
				case "problem_list_has":
					hasBackCount = (Integer) event.getContent();
					if (hasBackCount < 0) {
						hasBackCount = 0;
					}
					tvHasBack.setText(Html.fromHtml(getResources().getString(R.string.has_back_list, String.valueOf(hasBackCount))));
					break;
				default:
					break;
			}
		}
	}
}
