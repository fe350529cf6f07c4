/*
 * Builds the fragment_add_msg_template binding. Its constructor calls mapBindings to fill a
 * 33-slot array, passes slots 1 to 32 to the named view fields, and keeps slot 0, a
 * NestedScrollView root, privately. setVariable sends id 1 to setAdapter and id 2 to setViewModel,
 * and both only store the reference. The dirty flags are read and written under the instance lock.
 * invalidateAll sets them to 4 and requests a rebind, while executeBindings only resets them to 0
 * and updates no view.
 */
package com.prisalin.agentapp2.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.view.SpanEditText;
import com.prisalin.agentapp2.stock.common.widget.GradientTextView;
import com.prisalin.agentapp2.templatemodel.viewmodel.AddMsgTemplateViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

public class FragmentAddMsgTemplateBindingImpl extends FragmentAddMsgTemplateBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot, numbered 1 to 32 in the order the views appear in the layout.
     * Slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    /**
     * The root is kept here because it is not one of the public fields; its tag is cleared once it
     * is mapped.
     */
    private final NestedScrollView mboundView0;

    static {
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
        sViewsWithIds.put(R.id.tv_content_count, 17);
        sViewsWithIds.put(R.id.tv_msg_count, 18);
        sViewsWithIds.put(R.id.tv_notice, 19);
        sViewsWithIds.put(R.id.ll_choice, 20);
        sViewsWithIds.put(R.id.tv_template_no, 21);
        sViewsWithIds.put(R.id.tv_template_pick_time, 22);
        sViewsWithIds.put(R.id.tv_template_address, 23);
        sViewsWithIds.put(R.id.tv_template_phone, 24);
        sViewsWithIds.put(R.id.ll_choice2, 25);
        sViewsWithIds.put(R.id.tv_template_code, 26);
        sViewsWithIds.put(R.id.tv_template_company, 27);
        sViewsWithIds.put(R.id.tv_close_time, 28);
        sViewsWithIds.put(R.id.tv_msg_template, 29);
        sViewsWithIds.put(R.id.tv_template_tip_1, 30);
        sViewsWithIds.put(R.id.tv_template_tip_2, 31);
        sViewsWithIds.put(R.id.tv_template_submit, 32);
    }

    public FragmentAddMsgTemplateBindingImpl(DataBindingComponent bindingComponent, View root) {
        // A count of 33 holds slot 0 for the root plus the 32 mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }

    private FragmentAddMsgTemplateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is picked by slot to match a parameter in field name order. For example,
        // etTemplateContent comes first and gets bindings[15] (et_template_content), and
        // etTemplateTitle gets bindings[11]. viewMsgTemplateDivideContent comes last and gets
        // bindings[14]. Changing the ids in the static block without changing these indexes would
        // send views to the wrong fields or fail the casts.
        super(bindingComponent, root, 0, (SpanEditText) bindings[15], (EditText) bindings[11], (ImageView) bindings[2], (ImageView) bindings[4], (LinearLayout) bindings[20], (LinearLayout) bindings[25], (LinearLayout) bindings[16], (LinearLayout) bindings[1], (RelativeLayout) bindings[12], (RelativeLayout) bindings[5], (GradientTextView) bindings[28], (TextView) bindings[17], (TextView) bindings[18], (GradientTextView) bindings[29], (TextView) bindings[13], (TextView) bindings[7], (TextView) bindings[6], (TextView) bindings[9], (TextView) bindings[8], (TextView) bindings[19], (GradientTextView) bindings[23], (GradientTextView) bindings[26], (GradientTextView) bindings[27], (GradientTextView) bindings[21], (GradientTextView) bindings[24], (GradientTextView) bindings[22], (TextView) bindings[32], (TextView) bindings[30], (TextView) bindings[31], (TextView) bindings[10], (TextView) bindings[3], (View) bindings[14]);
        this.mDirtyFlags = -1L;
        // The root is cast to NestedScrollView; the cast throws if the layout's root is of another
        // type.
        this.mboundView0 = (NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value keeps hasPendingBindings true until executeBindings runs.
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Trace: id 1 calls setAdapter and returns true, id 2 calls setViewModel and returns true,
        // and any other id, for example 3, returns false and stores nothing. A value of the wrong
        // type for its id throws ClassCastException.
        if (1 == variableId) {
            setAdapter((BindingRecyclerViewAdapter) variable);
        } else if (2 != variableId) {
            return false;
        } else {
            setViewModel((AddMsgTemplateViewModel) variable);
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears every pending flag; no view is read or written here.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public void setAdapter(BindingRecyclerViewAdapter Adapter) {
        // Stores the adapter as given, null included, without marking flags or requesting a
        // rebind.
        this.mAdapter = Adapter;
    }

    @Override
    public void setViewModel(AddMsgTemplateViewModel ViewModel) {
        // Stores the model as given, null included, with no rebind request.
        this.mViewModel = ViewModel;
    }
}
