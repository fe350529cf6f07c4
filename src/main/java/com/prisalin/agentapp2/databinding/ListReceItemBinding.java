/*
 * Binds one row of the SMS template list layout. It exposes twelve views of list_rece_item and
 * holds the row's SmsTemplateItemViewModel, which the subclass setter writes. Static factories
 * inflate the layout or bind a view already inflated from it. The factories without a component
 * argument forward to the deprecated component-taking ones with the default component, so each
 * route reaches inflateInternal or bind with R.layout.list_rece_item.
 */
package com.prisalin.agentapp2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.templatemodel.viewmodel.SmsTemplateItemViewModel;

// 短信模板列表
@SuppressWarnings("unchecked")
public abstract class ListReceItemBinding extends ViewDataBinding {
  /**
   * Reached by id only; the subclass sets no value, text or visibility on it.
   */
  @NonNull
  public final ImageView ivUsing;

  @NonNull
  public final LinearLayout llMsgTemplateAction;

  /**
   * The row's root view, held in slot 0 of the subclass's bindings array.
   */
  @NonNull
  public final LinearLayout llMsgTemplateRoot;

  @NonNull
  public final RelativeLayout rlTemplateContent;

  @NonNull
  public final TextView tvMsgTemplateActionDelete;

  @NonNull
  public final TextView tvMsgTemplateActionEdit;

  @NonNull
  public final TextView tvMsgTemplateActionInuse;

  @NonNull
  public final TextView tvMsgTemplateType;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTemplateContent;

  @NonNull
  public final TextView tvTemplateTitle;

  /**
   * A plain View that is shown or hidden by the entity's isDivideVisable value.
   */
  @NonNull
  public final View viewDivideBottom;

  /**
   * Set only by the subclass setter. While it is null, every text the row shows is bound as null
   * and every flag-driven view is hidden.
   */
  protected SmsTemplateItemViewModel mViewModel;

  /**
   * All twelve views arrive already located, in the order the subclass maps them. The subclass
   * passes 1 for _localFieldCount, for the observed entity.
   */
  protected ListReceItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivUsing, LinearLayout llMsgTemplateAction, LinearLayout llMsgTemplateRoot,
      RelativeLayout rlTemplateContent, TextView tvMsgTemplateActionDelete,
      TextView tvMsgTemplateActionEdit, TextView tvMsgTemplateActionInuse,
      TextView tvMsgTemplateType, TextView tvStatus, TextView tvTemplateContent,
      TextView tvTemplateTitle, View viewDivideBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivUsing = ivUsing;
    this.llMsgTemplateAction = llMsgTemplateAction;
    this.llMsgTemplateRoot = llMsgTemplateRoot;
    this.rlTemplateContent = rlTemplateContent;
    this.tvMsgTemplateActionDelete = tvMsgTemplateActionDelete;
    this.tvMsgTemplateActionEdit = tvMsgTemplateActionEdit;
    this.tvMsgTemplateActionInuse = tvMsgTemplateActionInuse;
    this.tvMsgTemplateType = tvMsgTemplateType;
    this.tvStatus = tvStatus;
    this.tvTemplateContent = tvTemplateContent;
    this.tvTemplateTitle = tvTemplateTitle;
    this.viewDivideBottom = viewDivideBottom;
  }

  @Nullable
  public SmsTemplateItemViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Implementations store the model and schedule a rebind rather than updating the views at once.
   */
  public abstract void setViewModel(@Nullable SmsTemplateItemViewModel viewModel);

  @NonNull
  public static ListReceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil.getDefaultComponent() as the component, like the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListReceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListReceItemBinding>inflateInternal(inflater, R.layout.list_rece_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the root is returned detached.
   */
  @NonNull
  public static ListReceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListReceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListReceItemBinding>inflateInternal(inflater, R.layout.list_rece_item, null, false, component);
  }

  @NonNull
  public static ListReceItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes the view was inflated from list_rece_item.
   */
  @NonNull
  @Deprecated
  public static ListReceItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListReceItemBinding)bind(component, view, R.layout.list_rece_item);
  }
}
