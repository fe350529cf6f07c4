/*
 * Holds typed references to the views of the fragment_add_voice_template layout, plus an adapter
 * and a view model, and offers static factories that either inflate that layout or attach to a
 * view already inflated from it. Every factory ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with this layout id. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). The concrete subclass passes the views to the constructor
 * and implements the two abstract setters; the getters here only return what those setters stored.
 */
package com.prisalin.agentapp2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.view.SpanEditText;
import com.prisalin.agentapp2.stock.common.widget.GradientTextView;
import com.prisalin.agentapp2.templatemodel.viewmodel.AddVoiceTemplateViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

/**
 * Abstract, so callers rely on fixed field names while the subclass decides how the views are
 * found and whether setting a variable triggers any binding work.
 */
public abstract class FragmentAddVoiceTemplateBinding extends ViewDataBinding {
  @NonNull
  public final SpanEditText etTemplateContent;

  @NonNull
  public final EditText etTemplateTitle;

  @NonNull
  public final ImageView ivLeftDraw;

  @NonNull
  public final ImageView ivRightMessage;

  @NonNull
  public final LinearLayout llChoice;

  @NonNull
  public final LinearLayout llChoice2;

  @NonNull
  public final LinearLayout llCount;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final RelativeLayout rlMsgTemplateContent;

  @NonNull
  public final RelativeLayout rlMsgTemplateType;

  @NonNull
  public final GradientTextView tvCloseTime;

  @NonNull
  public final TextView tvContentCount;

  @NonNull
  public final TextView tvMsgCount;

  @NonNull
  public final GradientTextView tvMsgTemplate;

  @NonNull
  public final TextView tvMsgTemplateContentTitle;

  @NonNull
  public final TextView tvMsgTemplateTypePickUp;

  @NonNull
  public final TextView tvMsgTemplateTypeTitle;

  @NonNull
  public final TextView tvMsgTemplateTypeUrging;

  @NonNull
  public final TextView tvMsgTemplateTypeVisit;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final GradientTextView tvTemplateAddress;

  @NonNull
  public final GradientTextView tvTemplateCode;

  @NonNull
  public final GradientTextView tvTemplateCompany;

  @NonNull
  public final GradientTextView tvTemplateNo;

  @NonNull
  public final GradientTextView tvTemplatePhone;

  @NonNull
  public final GradientTextView tvTemplatePickTime;

  @NonNull
  public final TextView tvTemplateSubmit;

  @NonNull
  public final TextView tvTemplateTip1;

  @NonNull
  public final TextView tvTemplateTip2;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitles;

  @NonNull
  public final TextView tvYanjing;

  @NonNull
  public final View viewMsgTemplateDivideContent;

  /**
   * Written only by the subclass's setAdapter; it stays null until that runs, and getAdapter
   * returns it as is.
   */
  protected BindingRecyclerViewAdapter mAdapter;

  /**
   * Written only by the subclass's setViewModel; it stays null until that runs.
   */
  protected AddVoiceTemplateViewModel mViewModel;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields to track for this binding;
   * the subclass passes 0, so nothing observable is watched. The view arguments must keep this
   * exact order, because the subclass supplies them by position.
   */
  protected FragmentAddVoiceTemplateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SpanEditText etTemplateContent, EditText etTemplateTitle, ImageView ivLeftDraw,
      ImageView ivRightMessage, LinearLayout llChoice, LinearLayout llChoice2, LinearLayout llCount,
      LinearLayout llTitle, RelativeLayout rlMsgTemplateContent, RelativeLayout rlMsgTemplateType,
      GradientTextView tvCloseTime, TextView tvContentCount, TextView tvMsgCount,
      GradientTextView tvMsgTemplate, TextView tvMsgTemplateContentTitle,
      TextView tvMsgTemplateTypePickUp, TextView tvMsgTemplateTypeTitle,
      TextView tvMsgTemplateTypeUrging, TextView tvMsgTemplateTypeVisit, TextView tvNotice,
      GradientTextView tvTemplateAddress, GradientTextView tvTemplateCode,
      GradientTextView tvTemplateCompany, GradientTextView tvTemplateNo,
      GradientTextView tvTemplatePhone, GradientTextView tvTemplatePickTime,
      TextView tvTemplateSubmit, TextView tvTemplateTip1, TextView tvTemplateTip2,
      TextView tvTitle, TextView tvTitles, TextView tvYanjing,
      View viewMsgTemplateDivideContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etTemplateContent = etTemplateContent;
    this.etTemplateTitle = etTemplateTitle;
    this.ivLeftDraw = ivLeftDraw;
    this.ivRightMessage = ivRightMessage;
    this.llChoice = llChoice;
    this.llChoice2 = llChoice2;
    this.llCount = llCount;
    this.llTitle = llTitle;
    this.rlMsgTemplateContent = rlMsgTemplateContent;
    this.rlMsgTemplateType = rlMsgTemplateType;
    this.tvCloseTime = tvCloseTime;
    this.tvContentCount = tvContentCount;
    this.tvMsgCount = tvMsgCount;
    this.tvMsgTemplate = tvMsgTemplate;
    this.tvMsgTemplateContentTitle = tvMsgTemplateContentTitle;
    this.tvMsgTemplateTypePickUp = tvMsgTemplateTypePickUp;
    this.tvMsgTemplateTypeTitle = tvMsgTemplateTypeTitle;
    this.tvMsgTemplateTypeUrging = tvMsgTemplateTypeUrging;
    this.tvMsgTemplateTypeVisit = tvMsgTemplateTypeVisit;
    this.tvNotice = tvNotice;
    this.tvTemplateAddress = tvTemplateAddress;
    this.tvTemplateCode = tvTemplateCode;
    this.tvTemplateCompany = tvTemplateCompany;
    this.tvTemplateNo = tvTemplateNo;
    this.tvTemplatePhone = tvTemplatePhone;
    this.tvTemplatePickTime = tvTemplatePickTime;
    this.tvTemplateSubmit = tvTemplateSubmit;
    this.tvTemplateTip1 = tvTemplateTip1;
    this.tvTemplateTip2 = tvTemplateTip2;
    this.tvTitle = tvTitle;
    this.tvTitles = tvTitles;
    this.tvYanjing = tvYanjing;
    this.viewMsgTemplateDivideContent = viewMsgTemplateDivideContent;
  }

  /**
   * Abstract, so each subclass decides whether storing an adapter also marks bindings dirty and
   * schedules a rebind.
   */
  public abstract void setAdapter(@Nullable BindingRecyclerViewAdapter adapter);

  @Nullable
  public BindingRecyclerViewAdapter getAdapter() {
    return mAdapter;
  }

  public abstract void setViewModel(@Nullable AddVoiceTemplateViewModel viewModel);

  @Nullable
  public AddVoiceTemplateViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Same as the four-argument form, passing DataBindingUtil.getDefaultComponent() as the component.
   */
  @NonNull
  public static FragmentAddVoiceTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddVoiceTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast assumes the binding registered for this layout is this class or a subclass;
    // otherwise it throws ClassCastException. With attachToRoot true the inflated view is added to
    // root; with false, root only supplies layout parameters.
    return (FragmentAddVoiceTemplateBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_add_voice_template, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddVoiceTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout root's own layout parameters are not resolved
    // against any container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddVoiceTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Takes the same path as the four-argument form with root null and attachToRoot false, so the
    // caller must add the returned root view to a hierarchy itself.
    return (FragmentAddVoiceTemplateBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_add_voice_template, null, false, component);
  }

  public static FragmentAddVoiceTemplateBinding bind(@NonNull View view) {
    // Binds to a view already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAddVoiceTemplateBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of fragment_add_voice_template; the layout id lets ViewDataBinding
    // choose the matching binding class before the cast.
    return (FragmentAddVoiceTemplateBinding)bind(component, view, R.layout.fragment_add_voice_template);
  }
}
