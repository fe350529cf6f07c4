/*
 * Implements the SMS template row binding. The view model's observable entity field holds a row
 * bean whose getters supply the title, content, type text and status text. The bean also supplies
 * five integer flags that each show or hide one view: zero hides it and any other value shows it.
 * The view model's own fields supply the content background drawable and the click commands for
 * the delete, edit and in-use actions. Setters and entity change callbacks record dirty bits, and
 * executeBindings reads them to decide whether to refresh the entity-driven views, the
 * view-model-driven ones, or both.
 */
package com.prisalin.agentapp2.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.templatemodel.binding.command.BindingCommand;
import com.prisalin.agentapp2.templatemodel.entitiy.SmTmplateListRes;
import com.prisalin.agentapp2.templatemodel.viewmodel.SmsTemplateItemViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

// 短信模板列表
public class ListReceItemBindingImpl extends ListReceItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // ivUsing and the action bar have no binding expressions, so they get fixed slots 10 and
        // 11 by id in the twelve-slot array.
        sViewsWithIds.put(R.id.iv_using, 10);
        sViewsWithIds.put(R.id.ll_msg_template_action, 11);
    }

    /**
     * Starts with all bits set. The constructor's invalidateAll then sets 0x4, which both masks in
     * executeBindings contain, so the first pass binds everything.
     */
    private long mDirtyFlags = -1L;

    public ListReceItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The twelve slots are: 0 root, 1 content box, 2 type, 3 title, 4 status, 5 content, 6
        // divider, 7 to 9 the in-use, edit and delete actions, and 10 and 11 found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ListReceItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[1]
            , (TextView) bindings[9]
            , (TextView) bindings[8]
            , (TextView) bindings[7]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            , (android.view.View) bindings[6]
            );
        // Tags are cleared on the ten views that carry expressions; ivUsing and
        // llMsgTemplateAction keep theirs.
        this.llMsgTemplateRoot.setTag(null);
        this.rlTemplateContent.setTag(null);
        this.tvMsgTemplateActionDelete.setTag(null);
        this.tvMsgTemplateActionEdit.setTag(null);
        this.tvMsgTemplateActionInuse.setTag(null);
        this.tvMsgTemplateType.setTag(null);
        this.tvStatus.setTag(null);
        this.tvTemplateContent.setTag(null);
        this.tvTemplateTitle.setTag(null);
        this.viewDivideBottom.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is assigned rather than ORed in, because it alone triggers both the entity
                // section and the view-model section.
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

    /**
     * This layout knows only id 2, the view model. Id 1 returns false here even though the voice
     * template layout uses it for an adapter, and a wrong value type fails the cast with
     * ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setViewModel((SmsTemplateItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable SmsTemplateItemViewModel ViewModel) {
        // Bit 0x2 is in both masks, so a new view model re-reads its entity, drawable and
        // commands, and moves the entity listener.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEntity((androidx.databinding.ObservableField<com.prisalin.agentapp2.templatemodel.entitiy.SmTmplateListRes.Response.DataBean.RowsBean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEntity(androidx.databinding.ObservableField<com.prisalin.agentapp2.templatemodel.entitiy.SmTmplateListRes.Response.DataBean.RowsBean> ViewModelEntity, int fieldId) {
        // Only field id 0 marks the entity dirty with 0x1; other ids return false and cause no
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are copied and cleared under the lock, so changes made during the pass raise new
        // bits and a new rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults matter. When the view model, the entity field or its value is null, these
        // zeros and nulls are what gets bound, so every flag-driven view ends up GONE and every
        // text null.
        int viewModelEntityIsDivideVisableViewGONEViewVISIBLE = 0;
        String viewModelEntityEnableIsUse = null;
        int viewModelEntityIsDeleteVisableViewGONEViewVISIBLE = 0;
        boolean viewModelEntityIsEditVisableInt0 = false;
        SmsTemplateItemViewModel viewModel = mViewModel;
        boolean viewModelEntityIsDivideVisableInt0 = false;
        int viewModelEntityIsUseVisableViewGONEViewVISIBLE = 0;
        boolean viewModelEntityIsUseVisableInt0 = false;
        androidx.databinding.ObservableField<SmTmplateListRes.Response.DataBean.RowsBean> viewModelEntity = null;
        String viewModelEntityTemplateContent = null;
        int viewModelEntityIsUseVisable = 0;
        int viewModelEntityIsEditVisable = 0;
        String viewModelEntityTemplateTypeForContent = null;
        int viewModelEntityIsEditVisableViewGONEViewVISIBLE = 0;
        boolean viewModelEntityStartUsingInt0 = false;
        int viewModelEntityStartUsing = 0;
        BindingCommand viewModelItemClick = null;
        String viewModelEntityTemplateTitle = null;
        int viewModelEntityIsDeleteVisable = 0;
        BindingCommand viewModelEditClick = null;
        int viewModelEntityStartUsingViewGONEViewVISIBLE = 0;
        boolean viewModelEntityIsDeleteVisableInt0 = false;
        int viewModelEntityIsDivideVisable = 0;
        Drawable viewModelDrawableImg = null;
        SmTmplateListRes.Response.DataBean.RowsBean viewModelEntityGet = null;
        BindingCommand viewModelDeleteClick = null;

        // The entity section runs for 0x1, 0x2 or 0x4; an entity set() alone (0x1) reaches only
        // this section and the one at its end.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.entity
                    viewModelEntity = viewModel.entity;
                }
                // Moves the listener to the current entity field, or drops it when the view model
                // is null, so a previously bound field no longer triggers this binding.
                updateRegistration(0, viewModelEntity);


                // get() may return null; the checks below then leave every value at its default.
                if (viewModelEntity != null) {
                    // read viewModel.entity.get()
                    viewModelEntityGet = viewModelEntity.get();
                }


                // All nine values are read from one get() result, so the row never mixes fields
                // from two beans.
                if (viewModelEntityGet != null) {
                    // read viewModel.entity.get().isUseVisable
                    viewModelEntityIsUseVisable = viewModelEntityGet.getIsUseVisable();
                    // read viewModel.entity.get().enableIsUse
                    viewModelEntityEnableIsUse = viewModelEntityGet.getEnableIsUse();
                    // read viewModel.entity.get().templateTypeForContent
                    viewModelEntityTemplateTypeForContent = viewModelEntityGet.getTemplateTypeForContent();
                    // read viewModel.entity.get().startUsing
                    viewModelEntityStartUsing = viewModelEntityGet.getStartUsing();
                    // read viewModel.entity.get().templateContent
                    viewModelEntityTemplateContent = viewModelEntityGet.getTemplateContent();
                    // read viewModel.entity.get().isEditVisable
                    viewModelEntityIsEditVisable = viewModelEntityGet.getIsEditVisable();
                    // read viewModel.entity.get().isDivideVisable
                    viewModelEntityIsDivideVisable = viewModelEntityGet.getIsDivideVisable();
                    // read viewModel.entity.get().isDeleteVisable
                    viewModelEntityIsDeleteVisable = viewModelEntityGet.getIsDeleteVisable();
                    // read viewModel.entity.get().templateTitle
                    viewModelEntityTemplateTitle = viewModelEntityGet.getTemplateTitle();
                }


                    // read viewModel.entity.get().isUseVisable == 0
                    viewModelEntityIsUseVisableInt0 = (viewModelEntityIsUseVisable) == (0);

                    // read viewModel.entity.get().startUsing == 0
                    viewModelEntityStartUsingInt0 = (viewModelEntityStartUsing) == (0);

                    // read viewModel.entity.get().isEditVisable == 0
                    viewModelEntityIsEditVisableInt0 = (viewModelEntityIsEditVisable) == (0);

                    // read viewModel.entity.get().isDivideVisable == 0
                    viewModelEntityIsDivideVisableInt0 = (viewModelEntityIsDivideVisable) == (0);

                    // read viewModel.entity.get().isDeleteVisable == 0
                    viewModelEntityIsDeleteVisableInt0 = (viewModelEntityIsDeleteVisable) == (0);
                if((dirtyFlags & 0x7L) != 0) {
                    if(viewModelEntityIsUseVisableInt0) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if((dirtyFlags & 0x7L) != 0) {
                    if(viewModelEntityStartUsingInt0) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                if((dirtyFlags & 0x7L) != 0) {
                    if(viewModelEntityIsEditVisableInt0) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                if((dirtyFlags & 0x7L) != 0) {
                    if(viewModelEntityIsDivideVisableInt0) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                if((dirtyFlags & 0x7L) != 0) {
                    if(viewModelEntityIsDeleteVisableInt0) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                // read viewModel.entity.get().isUseVisable == 0 ? View.GONE : View.VISIBLE
                viewModelEntityIsUseVisableViewGONEViewVISIBLE = ((viewModelEntityIsUseVisableInt0) ? (View.GONE) : (View.VISIBLE));
                // read viewModel.entity.get().startUsing == 0 ? View.GONE : View.VISIBLE
                viewModelEntityStartUsingViewGONEViewVISIBLE = ((viewModelEntityStartUsingInt0) ? (View.GONE) : (View.VISIBLE));
                // read viewModel.entity.get().isEditVisable == 0 ? View.GONE : View.VISIBLE
                viewModelEntityIsEditVisableViewGONEViewVISIBLE = ((viewModelEntityIsEditVisableInt0) ? (View.GONE) : (View.VISIBLE));
                // read viewModel.entity.get().isDivideVisable == 0 ? View.GONE : View.VISIBLE
                viewModelEntityIsDivideVisableViewGONEViewVISIBLE = ((viewModelEntityIsDivideVisableInt0) ? (View.GONE) : (View.VISIBLE));
                // read viewModel.entity.get().isDeleteVisable == 0 ? View.GONE : View.VISIBLE
                viewModelEntityIsDeleteVisableViewGONEViewVISIBLE = ((viewModelEntityIsDeleteVisableInt0) ? (View.GONE) : (View.VISIBLE));
        }
        // The drawable and commands are plain view model fields, so they are re-read only for 0x2
        // or 0x4. An entity change alone (0x1, which 0x6 excludes) leaves them as bound.
        if ((dirtyFlags & 0x6L) != 0) {

                if (viewModel != null) {
                    // read viewModel.drawableImg
                    viewModelDrawableImg = viewModel.drawableImg;
                    // read viewModel.itemClick
                    viewModelItemClick = viewModel.itemClick;
                    // read viewModel.editClick
                    viewModelEditClick = viewModel.editClick;
                    // read viewModel.deleteClick
                    viewModelDeleteClick = viewModel.deleteClick;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // A null view model passes a null background and null commands.
            ViewBindingAdapter.setBackground(this.rlTemplateContent, viewModelDrawableImg);
            com.prisalin.agentapp2.templatemodel.binding.viewadapter.view.ViewAdapter.onClickCommand(this.tvMsgTemplateActionDelete, viewModelDeleteClick, false);
            com.prisalin.agentapp2.templatemodel.binding.viewadapter.view.ViewAdapter.onClickCommand(this.tvMsgTemplateActionEdit, viewModelEditClick, false);
            // The in-use action runs itemClick, not a command of its own, and is visible only when
            // startUsing is non-zero.
            com.prisalin.agentapp2.templatemodel.binding.viewadapter.view.ViewAdapter.onClickCommand(this.tvMsgTemplateActionInuse, viewModelItemClick, false);
        }
        // Example: a bean with isDeleteVisable 1, isEditVisable 0 and startUsing 2 shows delete,
        // hides edit and shows in-use, since only exactly zero gives GONE.
        if ((dirtyFlags & 0x7L) != 0) {

            this.tvMsgTemplateActionDelete.setVisibility(viewModelEntityIsDeleteVisableViewGONEViewVISIBLE);
            this.tvMsgTemplateActionEdit.setVisibility(viewModelEntityIsEditVisableViewGONEViewVISIBLE);
            this.tvMsgTemplateActionInuse.setVisibility(viewModelEntityStartUsingViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.tvMsgTemplateType, viewModelEntityTemplateTypeForContent);
            // The status text comes from enableIsUse while its visibility follows isUseVisable, so
            // a non-empty status can still be hidden.
            TextViewBindingAdapter.setText(this.tvStatus, viewModelEntityEnableIsUse);
            this.tvStatus.setVisibility(viewModelEntityIsUseVisableViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.tvTemplateContent, viewModelEntityTemplateContent);
            TextViewBindingAdapter.setText(this.tvTemplateTitle, viewModelEntityTemplateTitle);
            // The divider follows isDivideVisable under the same rule that zero hides it.
            this.viewDivideBottom.setVisibility(viewModelEntityIsDivideVisableViewGONEViewVISIBLE);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.entity
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): viewModel.entity.get().isDivideVisable == 0 ? View.GONE : View.VISIBLE
        flag 4 (0x10L): viewModel.entity.get().isDivideVisable == 0 ? View.GONE : View.VISIBLE
        flag 5 (0x20L): viewModel.entity.get().startUsing == 0 ? View.GONE : View.VISIBLE
        flag 6 (0x40L): viewModel.entity.get().startUsing == 0 ? View.GONE : View.VISIBLE
        flag 7 (0x80L): viewModel.entity.get().isUseVisable == 0 ? View.GONE : View.VISIBLE
        flag 8 (0x100L): viewModel.entity.get().isUseVisable == 0 ? View.GONE : View.VISIBLE
        flag 9 (0x200L): viewModel.entity.get().isDeleteVisable == 0 ? View.GONE : View.VISIBLE
        flag 10 (0x400L): viewModel.entity.get().isDeleteVisable == 0 ? View.GONE : View.VISIBLE
        flag 11 (0x800L): viewModel.entity.get().isEditVisable == 0 ? View.GONE : View.VISIBLE
        flag 12 (0x1000L): viewModel.entity.get().isEditVisable == 0 ? View.GONE : View.VISIBLE
    flag mapping end*/
}
