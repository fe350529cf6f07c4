/*
 * Binds the voice template fragment layout. It exposes four views found by id and holds the
 * adapter and view model variables that a subclass writes through its setters. Static factories
 * either inflate R.layout.fragment_voice_template or bind a view already inflated from it. The
 * factories without a component argument call the component-taking ones with
 * DataBindingUtil.getDefaultComponent(), so both routes end in the same library call.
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
import com.prisalin.agentapp2.templatemodel.viewmodel.VoiceTemplateViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

// 语音模板
@SuppressWarnings("unchecked")
public abstract class FragmentVoiceTemplateBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvAddMsg;

  @NonNull
  public final TextView tvMsgTemplateSelectScope;

  @NonNull
  public final TextView tvNo;

  @NonNull
  public final TwinklingRefreshLayout twinklingRefreshLayout;

  /**
   * Written only by the subclass setter and read when pending bindings run. Null is allowed and is
   * handed on as is to the RecyclerView adapter setup.
   */
  protected BindingRecyclerViewAdapter mAdapter;

  /**
   * Also written only by the subclass setter. While it is null, the subclass binds null for the
   * list, the item binding and the refresh commands.
   */
  protected VoiceTemplateViewModel mViewModel;

  /**
   * Receives views the subclass has already located. _localFieldCount sizes the slots for observed
   * objects; the subclass passes one, for the view model's list.
   */
  protected FragmentVoiceTemplateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvAddMsg, TextView tvMsgTemplateSelectScope, TextView tvNo,
      TwinklingRefreshLayout twinklingRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAddMsg = tvAddMsg;
    this.tvMsgTemplateSelectScope = tvMsgTemplateSelectScope;
    this.tvNo = tvNo;
    this.twinklingRefreshLayout = twinklingRefreshLayout;
  }

  @Nullable
  public BindingRecyclerViewAdapter getAdapter() {
    return mAdapter;
  }

  /**
   * The implementation stores the value and schedules a rebind, so the views change only when the
   * pending bindings execute.
   */
  public abstract void setAdapter(@Nullable BindingRecyclerViewAdapter adapter);

  @Nullable
  public VoiceTemplateViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable VoiceTemplateViewModel viewModel);

  @NonNull
  public static FragmentVoiceTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil.getDefaultComponent() as the component, the same path the deprecated overload takes.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVoiceTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentVoiceTemplateBinding>inflateInternal(inflater, R.layout.fragment_voice_template, root, attachToRoot, component);
  }

  /**
   * Passes a null parent and attachToRoot false, so the root comes back detached and the caller
   * must add it to a container itself.
   */
  @NonNull
  public static FragmentVoiceTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVoiceTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentVoiceTemplateBinding>inflateInternal(inflater, R.layout.fragment_voice_template, null, false, component);
  }

  @NonNull
  public static FragmentVoiceTemplateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes the view was inflated from fragment_voice_template.
   */
  @NonNull
  @Deprecated
  public static FragmentVoiceTemplateBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentVoiceTemplateBinding)bind(component, view, R.layout.fragment_voice_template);
  }
}
