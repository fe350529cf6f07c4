/*
 * Describes the binding for one voice template list row: twelve view references from layout
 * R.layout.list_voice_item, the row's VoiceTemplateItemViewModel, and static factories. The
 * inflate and bind factories hand that layout id to androidx data binding, which builds the
 * concrete subclass. Overloads without a component pass DataBindingUtil.getDefaultComponent() to
 * the deprecated overloads that take one. A subclass implements setViewModel and passes each
 * located view to the protected constructor.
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

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.templatemodel.viewmodel.VoiceTemplateItemViewModel;

public abstract class ListVoiceItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivUsing;
    @NonNull
    public final LinearLayout llMsgTemplateAction;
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
    @NonNull
    public final View viewDivideBottom;

    /**
     * Written by setViewModel in the implementation; getViewModel returns null until a model has
     * been set.
     */
    protected VoiceTemplateItemViewModel mViewModel;

    /**
     * The subclass has already located the views, and they are stored as final fields;
     * _localFieldCount tells the base class how many observable fields this binding may register
     * listeners on.
     */
    protected ListVoiceItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivUsing, LinearLayout llMsgTemplateAction, LinearLayout llMsgTemplateRoot, RelativeLayout rlTemplateContent, TextView tvMsgTemplateActionDelete, TextView tvMsgTemplateActionEdit, TextView tvMsgTemplateActionInuse, TextView tvMsgTemplateType, TextView tvStatus, TextView tvTemplateContent, TextView tvTemplateTitle, View viewDivideBottom) {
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

    /**
     * Implementations store the model, mark the bindings dirty and request a rebind, so the views
     * are updated in a later bind pass, not inside this call.
     */
    public abstract void setViewModel(@Nullable VoiceTemplateItemViewModel viewModel);

    @Nullable
    public VoiceTemplateItemViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ListVoiceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component; with attachToRoot false, root only supplies layout
        // parameters, as in LayoutInflater.inflate.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListVoiceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ListVoiceItemBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.list_voice_item, root, attachToRoot, component);
    }

    @NonNull
    public static ListVoiceItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListVoiceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the row stays detached and gets no parent layout parameters.
        return (ListVoiceItemBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.list_voice_item, null, false, component);
    }

    /**
     * Builds or looks up the binding for a view already inflated from list_voice_item, using the
     * default component.
     */
    public static ListVoiceItemBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ListVoiceItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (ListVoiceItemBinding)ViewDataBinding.bind(component, view, R.layout.list_voice_item);
    }
}
