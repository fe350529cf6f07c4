/*
 * Hosts two pages in a swipeable pager with tabs: a LocalMessageFragment and a
 * RemoteMessageFragment. The top bar's left area closes the screen, and its right text opens a
 * dialog asking to mark everything read. initView styles the status bar and top bar, then
 * initViewPager builds the pager adapter over the shared fragments list, fills that list and binds
 * the tab strip. Confirming the dialog calls markAllRead only on the fragment of the current page
 * and then closes the dialog.
 */
package com.prisalin.agentapp2.function.push.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.FragmentListAdapter;
import com.prisalin.agentapp2.NotificationCenterBinding;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.main.bean.ScreenSize;
import com.prisalin.agentapp2.stock.common.dialog.AdaptiveMessageDialog;
import com.prisalin.agentapp2.templatemodel.base.BaseActivitys;
import com.prisalin.agentapp2.templatemodel.base.BaseViewModel;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 消息中心
 */
public class NotificationCenterActivity extends
    BaseActivitys<NotificationCenterBinding, BaseViewModel> {

  /**
   * Titles are kept in page order: index 0 belongs to localFragment and index 1 to remoteFragment,
   * and onConfirmRead relies on the same order.
   */
  private final List<String> tabTitles = new ArrayList<>();
  /**
   * This same list object is given to FragmentListAdapter, so filling it after the adapter is
   * created and then calling notifyDataSetChanged is what puts the pages in the pager.
   */
  private final List<Fragment> fragments = new ArrayList<>();
  /**
   * Kept as fields so onConfirmRead can reach the exact instances shown in the pager.
   */
  private LocalMessageFragment localFragment;
  private RemoteMessageFragment remoteFragment;
  private FragmentListAdapter pagerAdapter;

  @Override
  public int getVariableId() {
    return 1;
  }

  @Override
  public int getLayoutId(Bundle savedInstanceState) {
    return R.layout.activity_notification_center;
  }

  @SensorsDataInstrumented
  private void onBackClick(View v) {
    finish();
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  /**
   * 是否要点击全部已读
   *
   * @param v v
   */
  @SensorsDataInstrumented
  private void onReadAllClick(View v) {
    // Confirming runs onConfirmRead; cancelling only dismisses the dialog and leaves both lists
    // unchanged.
    AdaptiveMessageDialog.create().setTitle("提示").setMessage("确定将所有的消息更新为已读")
        .setPositiveButton("确认", (view, fragment) -> onConfirmRead(view, fragment))
        .setNegativeButton("取消"
            , (view, fragment) -> fragment.dismissAllowingStateLoss())
        .setCancelableOption(false).show(this);
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  private void onConfirmRead(View view, BaseDialogFragment fragment) {
    // The current page picks the target: 0 marks the local list and 1 the remote list, for
    // example. Any other index marks nothing. Each fragment's markAllRead also does nothing while
    // the fragment is not visible.
    int item = binding.vp.getCurrentItem();
//    只针对当前ViewPager选中的页面进行一键已读
    switch (item) {
      case 0:
        localFragment.markAllRead();
        break;
      case 1:
        remoteFragment.markAllRead();
        break;
    }
    // The dialog is dismissed in every case, whichever page was marked.
    fragment.dismissAllowingStateLoss();
  }

  private void initViewPager() {
    // Clearing first keeps exactly two titles if this runs again.
    tabTitles.clear();
    Collections.addAll(tabTitles, "系统消息", "业务通知");
    pagerAdapter = new FragmentListAdapter(this, fragments);
    binding.vp.setAdapter(pagerAdapter);
    // The fragments are added after the adapter is set, and the notifyDataSetChanged on the next
    // line tells the adapter that its list has changed.
    initFragments();
    pagerAdapter.notifyDataSetChanged();
    // The offscreen limit equals the page count, 2, so both fragments are built up front and the
    // remote page starts its request before its tab is chosen.
    binding.vp.setOffscreenPageLimit(fragments.size());
    // The tabs are bound only after the pager has its pages and the titles list is filled.
    binding.tab.setViewPager(binding.vp, tabTitles);
    binding.tab.setSnapOnTabClick(false);
  }

  private void initFragments() {
    localFragment = new LocalMessageFragment();
    remoteFragment = new RemoteMessageFragment();
    fragments.clear();
//    两个列表Fragment
    Collections.addAll(fragments, localFragment, remoteFragment);
  }

  @Override
  public void initView() {
    super.initView();
    ImmersionBar barConfig = ImmersionBar.with(this);
    barConfig.statusBarDarkFont(true).init();
    // Top padding equal to the status bar height keeps the bar's content below the status bar.
    binding.topBar.layoutTopBar.setPadding(0, ScreenSize.getStatusBarHeight(this), 0, 0);
    binding.topBar.tvTitle.setText("消息中心");
    // new_top_bar: the left box goes back, the right box's text marks everything read.
    View topBarRoot = binding.topBar.getRoot();
    topBarRoot.findViewById(R.id.left).setOnClickListener(this::onBackClick);
    View rlPublish = topBarRoot.findViewById(R.id.right);
    android.widget.TextView tvPublish = topBarRoot.findViewById(R.id.tv_right);
    rlPublish.setVisibility(View.VISIBLE);
    tvPublish.setTextColor(getResources().getColor(R.color.text_black_2));
    tvPublish.setVisibility(View.VISIBLE);
    tvPublish.setText("全部已读");
    rlPublish.setOnClickListener(this::onReadAllClick);
    initViewPager();
  }
}
