/*
 * Gives typed access to the views of the activity_main layout, which are a LinearLayout root held
 * as drawer, a TabLayout and a ViewPager, and to a BaseViewModel slot. The static inflate and bind
 * methods pass R.layout.activity_main to ViewDataBinding and cast what it returns to this type.
 * The overloads without a component argument pass DataBindingUtil's default component. A subclass
 * fills the view fields through the protected constructor and implements setViewModel.
 */
package com.prisalin.agentapp2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.templatemodel.base.BaseViewModel;

public abstract class ActivityMainBinding extends ViewDataBinding {
    public final LinearLayout drawer;
    public final TabLayout tabs;
    public final ViewPager viewPager;
    /**
     * Written by the subclass setter and read by getViewModel; it stays null until a model is set.
     */
    protected BaseViewModel mViewModel;

    public abstract void setViewModel(BaseViewModel baseViewModel);

    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout drawer, TabLayout tabs, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.drawer = drawer;
        this.tabs = tabs;
        this.viewPager = viewPager;
    }

    public BaseViewModel getViewModel() {
        return this.mViewModel;
    }

    /**
     * The inflated root is added to root only when attachToRoot is true; otherwise root only
     * supplies layout parameters.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (ActivityMainBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and attachToRoot false, so the caller must add the returned root
     * view to a container itself.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMainBinding inflate(LayoutInflater inflater, Object component) {
        return (ActivityMainBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_main, null, false, component);
    }

    /**
     * Expects a view that was already inflated from activity_main.
     */
    public static ActivityMainBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMainBinding bind(View view, Object component) {
        return (ActivityMainBinding) ViewDataBinding.bind(component, view, R.layout.activity_main);
    }
}
