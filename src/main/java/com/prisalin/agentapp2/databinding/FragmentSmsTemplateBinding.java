/*
 * Abstract binding for fragment_sms_template that exposes four views, an adapter and a view model.
 * It offers the same inflate and bind factories as the voice-template binding, tied to this layout
 * id. The subclass passes the views to the constructor and implements both setters; the getters
 * return whatever was stored last.
 */
package com.prisalin.agentapp2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.templatemodel.viewmodel.SmsTemplateViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

public abstract class FragmentSmsTemplateBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvAddMsg;

  @NonNull
  public final TextView tvMsgTemplateSelectScope;

  @NonNull
  public final TextView tvNo;

  @NonNull
  public final TwinklingRefreshLayout twinklingRefreshLayout;

  /**
   * Set by the subclass's setAdapter, which also marks the binding dirty; null until then.
   */
  protected BindingRecyclerViewAdapter mAdapter;

  protected SmsTemplateViewModel mViewModel;

  /**
   * The subclass passes 1 as _localFieldCount, reserving one observable slot for the view model's
   * list.
   */
  protected FragmentSmsTemplateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvAddMsg, TextView tvMsgTemplateSelectScope, TextView tvNo,
      TwinklingRefreshLayout twinklingRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAddMsg = tvAddMsg;
    this.tvMsgTemplateSelectScope = tvMsgTemplateSelectScope;
    this.tvNo = tvNo;
    this.twinklingRefreshLayout = twinklingRefreshLayout;
  }

  public abstract void setAdapter(@Nullable BindingRecyclerViewAdapter adapter);

  @Nullable
  public BindingRecyclerViewAdapter getAdapter() {
    return mAdapter;
  }

  /**
   * Abstract here; the subclass version also records the change and schedules a rebind, so the
   * views update later rather than inside this call.
   */
  public abstract void setViewModel(@Nullable SmsTemplateViewModel viewModel);

  @Nullable
  public SmsTemplateViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Same as the four-argument form, passing DataBindingUtil.getDefaultComponent() as the component.
   */
  @NonNull
  public static FragmentSmsTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSmsTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast assumes the binding for fragment_sms_template is this class or a subclass;
    // attachToRoot behaves as it does in LayoutInflater.
    return (FragmentSmsTemplateBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sms_template, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSmsTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSmsTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent and no attach, so the caller must place the returned root view itself.
    return (FragmentSmsTemplateBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sms_template, null, false, component);
  }

  public static FragmentSmsTemplateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSmsTemplateBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of fragment_sms_template for the cast to succeed.
    return (FragmentSmsTemplateBinding)bind(component, view, R.layout.fragment_sms_template);
  }
}
