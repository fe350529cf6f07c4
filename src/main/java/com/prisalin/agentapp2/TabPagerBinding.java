/*
 * A base data-binding class for a layout that holds a LinearLayout container, a TabLayout and a
 * ViewPager, each kept in a final field set once by the constructor. Subclasses pass the three
 * binding arguments on to ViewDataBinding.
 */
package com.prisalin.agentapp2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisalin.agentapp2.templatemodel.base.BaseViewModel;

/**
 * 带TabLayout的ViewPager的基类
 */
public abstract class TabPagerBinding extends ViewDataBinding {
  /**
   * Nothing in this class sets it, so it stays null unless a subclass assigns it.
   */
  protected BaseViewModel viewModel;
  public final LinearLayout container;
  public final TabLayout tabLayout;
  public final ViewPager viewPager;

  protected TabPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, TabLayout tabLayout, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }
}
