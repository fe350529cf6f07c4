/*
 * Gives typed access to the views of the activity_setting_template layout, which are a
 * LinearLayout root held as drawer, two ImageViews, a title TextView, a TabLayout and a ViewPager,
 * and to a BaseViewModel slot. Each static factory calls ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.activity_setting_template and casts the result. When no
 * component is given, DataBindingUtil's default component is used. A subclass sets the final view
 * fields once through the protected constructor and implements setViewModel, whose value
 * getViewModel reads back from mViewModel.
 */
package com.prisalin.agentapp2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.templatemodel.base.BaseViewModel;

public abstract class ActivitySettingTemplateBinding extends ViewDataBinding {
    public final LinearLayout drawer;
    public final ImageView ivLeftDraw;
    public final ImageView ivRightMessage;
    public final TabLayout tabs;
    public final TextView tvTitle;
    public final ViewPager viewPager;
    /**
     * Null until the subclass setter stores a model.
     */
    protected BaseViewModel mViewModel;

    public abstract void setViewModel(BaseViewModel baseViewModel);

    /**
     * Parameters follow field name order, not the order the views appear in the layout, so a
     * subclass must pass each view to the parameter that matches it by name.
     */
    protected ActivitySettingTemplateBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout drawer, ImageView ivLeftDraw, ImageView ivRightMessage, TabLayout tabs, TextView tvTitle, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.drawer = drawer;
        this.ivLeftDraw = ivLeftDraw;
        this.ivRightMessage = ivRightMessage;
        this.tabs = tabs;
        this.tvTitle = tvTitle;
        this.viewPager = viewPager;
    }

    public BaseViewModel getViewModel() {
        return this.mViewModel;
    }

    /**
     * Inflates the layout with DataBindingUtil's default component; the root is attached to root
     * only when attachToRoot is true.
     */
    public static ActivitySettingTemplateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySettingTemplateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (ActivitySettingTemplateBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_setting_template, root, attachToRoot, component);
    }

    /**
     * Inflates without a parent and without attaching, so the caller places the returned root
     * view.
     */
    public static ActivitySettingTemplateBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySettingTemplateBinding inflate(LayoutInflater inflater, Object component) {
        return (ActivitySettingTemplateBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_setting_template, null, false, component);
    }

    /**
     * Wraps a view that was already inflated from activity_setting_template.
     */
    public static ActivitySettingTemplateBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySettingTemplateBinding bind(View view, Object component) {
        return (ActivitySettingTemplateBinding) ViewDataBinding.bind(component, view, R.layout.activity_setting_template);
    }
}
