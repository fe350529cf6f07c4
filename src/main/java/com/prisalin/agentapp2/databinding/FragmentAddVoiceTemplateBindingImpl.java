/*
 * Concrete binding for fragment_add_voice_template that finds all 34 views once and hands them to
 * the abstract base, but binds no expression to any of them. Its setters only store the adapter
 * and view model, onFieldChange ignores every change, and executeBindings only clears the dirty
 * flags that invalidateAll set. After the first pass, hasPendingBindings stays false until
 * invalidateAll runs again.
 */
package com.prisalin.agentapp2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.prisalin.agentapp2.R;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

public class FragmentAddVoiceTemplateBindingImpl extends FragmentAddVoiceTemplateBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Maps each view id to its slot in the array that mapBindings returns; slots 1 to 33 come from
   * these ids and slot 0 holds the root, which makes the 34 slots requested in the public
   * constructor.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final NestedScrollView mboundView0;

  /**
   * Non-zero means a bind is pending; the constructor's invalidateAll replaces the initial -1 with
   * 0x4, the only bit this class ever sets.
   */
  private long mDirtyFlags = -1L;

  static {
    // There are no included layouts, so mapBindings only walks the views of this one layout.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ll_title, 1);
    sViewsWithIds.put(R.id.iv_left_draw, 2);
    sViewsWithIds.put(R.id.tv_titles, 3);
    sViewsWithIds.put(R.id.iv_right_message, 4);
    sViewsWithIds.put(R.id.rl_msg_template_type, 5);
    sViewsWithIds.put(R.id.tv_msg_template_type_title, 6);
    sViewsWithIds.put(R.id.tv_msg_template_type_pick_up, 7);
    sViewsWithIds.put(R.id.tv_msg_template_type_visit, 8);
    sViewsWithIds.put(R.id.tv_msg_template_type_urging, 9);
    sViewsWithIds.put(R.id.tv_title, 10);
    sViewsWithIds.put(R.id.et_template_title, 11);
    sViewsWithIds.put(R.id.rl_msg_template_content, 12);
    sViewsWithIds.put(R.id.tv_msg_template_content_title, 13);
    sViewsWithIds.put(R.id.view_msg_template_divide_content, 14);
    sViewsWithIds.put(R.id.et_template_content, 15);
    sViewsWithIds.put(R.id.ll_count, 16);
    sViewsWithIds.put(R.id.tv_yanjing, 17);
    sViewsWithIds.put(R.id.tv_content_count, 18);
    sViewsWithIds.put(R.id.tv_msg_count, 19);
    sViewsWithIds.put(R.id.tv_notice, 20);
    sViewsWithIds.put(R.id.ll_choice, 21);
    sViewsWithIds.put(R.id.tv_template_no, 22);
    sViewsWithIds.put(R.id.tv_template_pick_time, 23);
    sViewsWithIds.put(R.id.tv_template_address, 24);
    sViewsWithIds.put(R.id.tv_template_phone, 25);
    sViewsWithIds.put(R.id.ll_choice2, 26);
    sViewsWithIds.put(R.id.tv_template_code, 27);
    sViewsWithIds.put(R.id.tv_template_company, 28);
    sViewsWithIds.put(R.id.tv_close_time, 29);
    sViewsWithIds.put(R.id.tv_msg_template, 30);
    sViewsWithIds.put(R.id.tv_template_tip_1, 31);
    sViewsWithIds.put(R.id.tv_template_tip_2, 32);
    sViewsWithIds.put(R.id.tv_template_submit, 33);
  }

  public FragmentAddVoiceTemplateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
  }

  private FragmentAddVoiceTemplateBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Views are passed by slot but not in slot order: for example, bindings[15] is
    // et_template_content per the id map and goes first, matching the base constructor's
    // etTemplateContent parameter. The 0 tells the base there are no observable fields to watch.
    super(bindingComponent, root, 0
        , (com.prisalin.agentapp2.common.ui.view.SpanEditText) bindings[15]
        , (android.widget.EditText) bindings[11]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.LinearLayout) bindings[21]
        , (android.widget.LinearLayout) bindings[26]
        , (android.widget.LinearLayout) bindings[16]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.RelativeLayout) bindings[12]
        , (android.widget.RelativeLayout) bindings[5]
        , (com.prisalin.agentapp2.stock.common.widget.GradientTextView) bindings[29]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[19]
        , (com.prisalin.agentapp2.stock.common.widget.GradientTextView) bindings[30]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[20]
        , (com.prisalin.agentapp2.stock.common.widget.GradientTextView) bindings[24]
        , (com.prisalin.agentapp2.stock.common.widget.GradientTextView) bindings[27]
        , (com.prisalin.agentapp2.stock.common.widget.GradientTextView) bindings[28]
        , (com.prisalin.agentapp2.stock.common.widget.GradientTextView) bindings[22]
        , (com.prisalin.agentapp2.stock.common.widget.GradientTextView) bindings[25]
        , (com.prisalin.agentapp2.stock.common.widget.GradientTextView) bindings[23]
        , (android.widget.TextView) bindings[33]
        , (android.widget.TextView) bindings[31]
        , (android.widget.TextView) bindings[32]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[17]
        , (android.view.View) bindings[14]
        );
    this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
    // Clears the tag the layout put on the root view, once mapBindings has used it to fill slot 0.
    this.mboundView0.setTag(null);
    // Stores this binding on root so that DataBindingUtil.getBinding(root) can return it later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Marks everything dirty and then asks for a bind; the write takes the same lock that
        // hasPendingBindings and executeBindings use.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Variable id 1 is the adapter and id 2 is the view model; any other id returns false, so the
    // caller knows the value was not taken. A value of the wrong type throws ClassCastException at
    // the cast.
    if (1 == variableId) {
      setAdapter((BindingRecyclerViewAdapter) variable);
    }
    else if (2 == variableId) {
      setViewModel((com.prisalin.agentapp2.templatemodel.viewmodel.AddVoiceTemplateViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setAdapter(@Nullable BindingRecyclerViewAdapter Adapter) {
    // Only stores the value: no dirty bit is set and no rebind is requested, since executeBindings
    // reads neither field.
    this.mAdapter = Adapter;
  }
  public void setViewModel(@Nullable com.prisalin.agentapp2.templatemodel.viewmodel.AddVoiceTemplateViewModel ViewModel) {
    this.mViewModel = ViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always false, because no observable field was registered (the count passed to the base is
    // 0).
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the flags under the lock is the whole bind step; there are no view updates to
      // run.
      mDirtyFlags = 0;
    }
  }
}
