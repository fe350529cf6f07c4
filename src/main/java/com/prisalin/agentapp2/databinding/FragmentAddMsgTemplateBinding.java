/*
 * Gives typed access to the fragment_add_msg_template layout: 32 named views and two variable
 * slots, a BindingRecyclerViewAdapter and an AddMsgTemplateViewModel. The views include an
 * EditText for the title and a SpanEditText for the content, type and count TextViews,
 * GradientTextView choices arranged in two LinearLayout rows, and a submit TextView. The static
 * inflate and bind methods call ViewDataBinding with R.layout.fragment_add_msg_template and cast
 * the result. Overloads without a component use DataBindingUtil's default component. The root view
 * is not exposed as a field here. A subclass supplies every view through the protected constructor
 * and implements setAdapter and setViewModel, whose values getAdapter and getViewModel read back.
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

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.view.SpanEditText;
import com.prisalin.agentapp2.stock.common.widget.GradientTextView;
import com.prisalin.agentapp2.templatemodel.viewmodel.AddMsgTemplateViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

public abstract class FragmentAddMsgTemplateBinding extends ViewDataBinding {
    /**
     * This class only holds the references; reading and writing the edit fields' text is left to
     * callers.
     */
    public final SpanEditText etTemplateContent;
    public final EditText etTemplateTitle;
    public final ImageView ivLeftDraw;
    public final ImageView ivRightMessage;
    public final LinearLayout llChoice;
    public final LinearLayout llChoice2;
    public final LinearLayout llCount;
    public final LinearLayout llTitle;
    public final RelativeLayout rlMsgTemplateContent;
    public final RelativeLayout rlMsgTemplateType;
    /**
     * Six GradientTextView fields (tvTemplateNo, tvTemplatePickTime, tvTemplateAddress,
     * tvTemplatePhone, tvTemplateCode, tvTemplateCompany) plus tvCloseTime and tvMsgTemplate are
     * typed as the app's own widget, so callers can reach its methods without casting.
     */
    public final GradientTextView tvCloseTime;
    public final TextView tvContentCount;
    public final TextView tvMsgCount;
    public final GradientTextView tvMsgTemplate;
    public final TextView tvMsgTemplateContentTitle;
    public final TextView tvMsgTemplateTypePickUp;
    public final TextView tvMsgTemplateTypeTitle;
    public final TextView tvMsgTemplateTypeUrging;
    public final TextView tvMsgTemplateTypeVisit;
    public final TextView tvNotice;
    public final GradientTextView tvTemplateAddress;
    public final GradientTextView tvTemplateCode;
    public final GradientTextView tvTemplateCompany;
    public final GradientTextView tvTemplateNo;
    public final GradientTextView tvTemplatePhone;
    public final GradientTextView tvTemplatePickTime;
    public final TextView tvTemplateSubmit;
    public final TextView tvTemplateTip1;
    public final TextView tvTemplateTip2;
    public final TextView tvTitle;
    public final TextView tvTitles;
    public final View viewMsgTemplateDivideContent;
    /**
     * Written by the subclass setAdapter and read by getAdapter; null until set. Nothing in this
     * class hands the adapter to a view.
     */
    protected BindingRecyclerViewAdapter mAdapter;
    /**
     * Written by the subclass setViewModel and read by getViewModel; null until set.
     */
    protected AddMsgTemplateViewModel mViewModel;

    /**
     * Both setters are abstract, so the subclass decides how each value reaches mAdapter and
     * mViewModel.
     */
    public abstract void setAdapter(BindingRecyclerViewAdapter adapter);

    public abstract void setViewModel(AddMsgTemplateViewModel addMsgTemplateViewModel);

    /**
     * Takes the 32 non-root views in field name order and stores each one as given, so a null
     * argument leaves that field null.
     */
    protected FragmentAddMsgTemplateBinding(Object _bindingComponent, View _root, int _localFieldCount, SpanEditText etTemplateContent, EditText etTemplateTitle, ImageView ivLeftDraw, ImageView ivRightMessage, LinearLayout llChoice, LinearLayout llChoice2, LinearLayout llCount, LinearLayout llTitle, RelativeLayout rlMsgTemplateContent, RelativeLayout rlMsgTemplateType, GradientTextView tvCloseTime, TextView tvContentCount, TextView tvMsgCount, GradientTextView tvMsgTemplate, TextView tvMsgTemplateContentTitle, TextView tvMsgTemplateTypePickUp, TextView tvMsgTemplateTypeTitle, TextView tvMsgTemplateTypeUrging, TextView tvMsgTemplateTypeVisit, TextView tvNotice, GradientTextView tvTemplateAddress, GradientTextView tvTemplateCode, GradientTextView tvTemplateCompany, GradientTextView tvTemplateNo, GradientTextView tvTemplatePhone, GradientTextView tvTemplatePickTime, TextView tvTemplateSubmit, TextView tvTemplateTip1, TextView tvTemplateTip2, TextView tvTitle, TextView tvTitles, View viewMsgTemplateDivideContent) {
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
        this.viewMsgTemplateDivideContent = viewMsgTemplateDivideContent;
    }

    /**
     * Returns whatever the last setAdapter call stored, or null.
     */
    public BindingRecyclerViewAdapter getAdapter() {
        return this.mAdapter;
    }

    /**
     * Returns whatever the last setViewModel call stored, or null.
     */
    public AddMsgTemplateViewModel getViewModel() {
        return this.mViewModel;
    }

    /**
     * Delegates to the component overload with DataBindingUtil's default component; attachment to
     * root follows attachToRoot.
     */
    public static FragmentAddMsgTemplateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentAddMsgTemplateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The component argument is typed Object and passed through unchecked to inflateInternal.
        return (FragmentAddMsgTemplateBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_add_msg_template, root, attachToRoot, component);
    }

    /**
     * Inflates with a null parent and attachToRoot false, so the caller must add the returned root
     * view to its container.
     */
    public static FragmentAddMsgTemplateBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentAddMsgTemplateBinding inflate(LayoutInflater inflater, Object component) {
        return (FragmentAddMsgTemplateBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_add_msg_template, null, false, component);
    }

    /**
     * Wraps a view that was already inflated from fragment_add_msg_template.
     */
    public static FragmentAddMsgTemplateBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentAddMsgTemplateBinding bind(View view, Object component) {
        return (FragmentAddMsgTemplateBinding) ViewDataBinding.bind(component, view, R.layout.fragment_add_msg_template);
    }
}
