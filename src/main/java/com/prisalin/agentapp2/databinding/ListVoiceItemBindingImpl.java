/*
 * Concrete binding for a voice template row: it locates the views, watches one observable field
 * (viewModel.entity) and copies the row data into the views on each rebind. Pending work is kept
 * in mDirtyFlags: 0x1 means the entity's value changed, 0x2 a new view model, 0x4 a full
 * invalidation. setViewModel, onFieldChange and invalidateAll set bits and request a rebind.
 * executeBindings later takes and clears the bits under a lock, reads the entity's strings and int
 * flags and the view model's drawable and click commands, then writes only the view groups whose
 * bits were set.
 */
package com.prisalin.agentapp2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.templatemodel.viewmodel.VoiceTemplateItemViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

public class ListVoiceItemBindingImpl extends ListVoiceItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_using, 10);
        sViewsWithIds.put(R.id.ll_msg_template_action, 11);
    }

    public ListVoiceItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills a 12-slot array, one slot per
        // referenced view, before the private constructor hands the slots to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ListVoiceItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the local field count for the single watched field, entity. Each slot index
        // must line up with the parameter order, e.g. slot 9 becomes tvMsgTemplateActionDelete and
        // slot 6 the bottom divider.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[6]
            );
        // Clears the tags that mapBindings used to find these views, leaving each view's tag free.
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
        // Stores this binding on the root so later lookups for the same view return it.
        setRootTag(root);
        // Marks everything dirty so the first pass fills all views, even before a view model is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: bit 0x4 lies inside both the 0x7 and 0x6 masks, so the
                // next pass rewrites every bound view.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a bind pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2 is the id this binding uses for its viewModel variable, the same id passed to
        // notifyPropertyChanged below. Any other id is ignored and reported with false.
        if (2 == variableId) {
            setViewModel((VoiceTemplateItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable VoiceTemplateItemViewModel ViewModel) {
        // Null is accepted. The next pass then clears the texts, click commands and background,
        // and sets every flag-driven view to GONE, because all values keep their 0 or null
        // defaults. Bit 0x2 falls inside both masks in executeBindings, so both the entity part
        // and the view model part are re-read.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the entity registered by updateRegistration(0, ...) in executeBindings;
        // no other local id is registered, so other ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEntity((androidx.databinding.ObservableField<com.prisalin.agentapp2.templatemodel.entitiy.SmTmplateListRes.Response.DataBean.RowsBean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEntity(androidx.databinding.ObservableField<com.prisalin.agentapp2.templatemodel.entitiy.SmTmplateListRes.Response.DataBean.RowsBean> ViewModelEntity, int fieldId) {
        // ObservableField reports a set() with field id 0, so a new RowsBean sets bit 0x1, and
        // returning true makes the base class schedule a rebind; other field ids are dropped.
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
        synchronized(this) {
            // Snapshot and clear under the lock: a change that arrives while the views are being
            // written sets fresh bits and requests another pass, instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelEntityIsUseVisable = 0;
        java.lang.String viewModelEntityEnableIsUse = null;
        int viewModelEntityUseVisibility = 0;
        int viewModelEntityStartUsingVisibility = 0;
        java.lang.String viewModelEntityTemplateTypeForContent = null;
        // Read once into a local, so the whole pass works from one view model reference.
        com.prisalin.agentapp2.templatemodel.viewmodel.VoiceTemplateItemViewModel viewModel = mViewModel;
        int viewModelEntityIsDeleteVisable = 0;
        java.lang.String viewModelEntityTemplateContent = null;
        int viewModelEntityStartUsing = 0;
        int viewModelEntityIsEditVisable = 0;
        java.lang.String viewModelEntityTemplateTitle = null;
        int viewModelEntityEditVisibility = 0;
        int viewModelEntityIsDivideVisable = 0;
        androidx.databinding.ObservableField<com.prisalin.agentapp2.templatemodel.entitiy.SmTmplateListRes.Response.DataBean.RowsBean> viewModelEntity = null;
        android.graphics.drawable.Drawable viewModelDrawableImg = null;
        int viewModelEntityDivideVisibility = 0;
        com.prisalin.agentapp2.templatemodel.entitiy.SmTmplateListRes.Response.DataBean.RowsBean viewModelEntityGet = null;
        com.prisalin.agentapp2.templatemodel.binding.command.BindingCommand viewModelDeleteClick = null;
        com.prisalin.agentapp2.templatemodel.binding.command.BindingCommand viewModelItemClick = null;

        int viewModelEntityDeleteVisibility = 0;
        com.prisalin.agentapp2.templatemodel.binding.command.BindingCommand viewModelEditClick = null;

        // 0x7 covers any change at all: the entity's value, the view model or a full invalidation.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.entity
                    viewModelEntity = viewModel.entity;
                }
                // Moves the listener to the current entity field, or drops it when the view model
                // or its entity is null, so the field of a replaced model no longer triggers
                // rebinds.
                updateRegistration(0, viewModelEntity);


                if ((dirtyFlags & 0x7L) != 0) {
                        if (viewModelEntity != null) {
                            // read viewModel.entity.get()
                            viewModelEntityGet = viewModelEntity.get();
                        }


                        // With no entity value, every int flag stays 0 and every string stays
                        // null, which the code below turns into GONE and empty text.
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
                        if ((dirtyFlags & 0x7L) != 0) {
                            if (viewModelEntityIsUseVisable == 0) {
                                    dirtyFlags |= 0x100L;
                            }
                            else {
                                    dirtyFlags |= 0x80L;
                            }
                        }
                        if ((dirtyFlags & 0x7L) != 0) {
                            if (viewModelEntityStartUsing == 0) {
                                    dirtyFlags |= 0x40L;
                            }
                            else {
                                    dirtyFlags |= 0x20L;
                            }
                        }
                        if ((dirtyFlags & 0x7L) != 0) {
                            if (viewModelEntityIsEditVisable == 0) {
                                    dirtyFlags |= 0x1000L;
                            }
                            else {
                                    dirtyFlags |= 0x800L;
                            }
                        }
                        if ((dirtyFlags & 0x7L) != 0) {
                            if (viewModelEntityIsDivideVisable == 0) {
                                    dirtyFlags |= 0x10L;
                            }
                            else {
                                    dirtyFlags |= 0x8L;
                            }
                        }
                        if ((dirtyFlags & 0x7L) != 0) {
                            if (viewModelEntityIsDeleteVisable == 0) {
                                    dirtyFlags |= 0x400L;
                            }
                            else {
                                    dirtyFlags |= 0x200L;
                            }
                        }


                        // read viewModelEntity.isUseVisable == 0 ? View.GONE : View.VISIBLE
                        viewModelEntityUseVisibility = ((viewModelEntityIsUseVisable) == (0)) ? (View.GONE) : (View.VISIBLE);
                        // read viewModelEntity.startUsing == 0 ? View.GONE : View.VISIBLE
                        viewModelEntityStartUsingVisibility = ((viewModelEntityStartUsing) == (0)) ? (View.GONE) : (View.VISIBLE);
                        // read viewModelEntity.isEditVisable == 0 ? View.GONE : View.VISIBLE
                        viewModelEntityEditVisibility = ((viewModelEntityIsEditVisable) == (0)) ? (View.GONE) : (View.VISIBLE);
                        // read viewModelEntity.isDivideVisable == 0 ? View.GONE : View.VISIBLE
                        viewModelEntityDivideVisibility = ((viewModelEntityIsDivideVisable) == (0)) ? (View.GONE) : (View.VISIBLE);
                        // read viewModelEntity.isDeleteVisable == 0 ? View.GONE : View.VISIBLE
                        viewModelEntityDeleteVisibility = ((viewModelEntityIsDeleteVisable) == (0)) ? (View.GONE) : (View.VISIBLE);
                }
                // 0x6 excludes bit 0x1: when only the entity's value changes, the drawable and
                // click commands are not re-read.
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
        }
        // Example: entity.set(row) leaves dirtyFlags at 0x1, so 0x6 & 0x1 is 0. The background and
        // click listeners set earlier stay in place, while the 0x7 block below rewrites the texts
        // and visibility.
        if ((0x6L & dirtyFlags) != 0) {

            // The content area's background follows the view model's drawableImg; a null view
            // model gives a null drawable.
            ViewBindingAdapter.setBackground(this.rlTemplateContent, viewModelDrawableImg);
            com.prisalin.agentapp2.templatemodel.binding.viewadapter.view.ViewAdapter.onClickCommand(this.tvMsgTemplateActionDelete,viewModelDeleteClick, false);
            com.prisalin.agentapp2.templatemodel.binding.viewadapter.view.ViewAdapter.onClickCommand(this.tvMsgTemplateActionEdit,viewModelEditClick, false);
            // The in-use action fires the view model's itemClick, not a command of its own.
            com.prisalin.agentapp2.templatemodel.binding.viewadapter.view.ViewAdapter.onClickCommand(this.tvMsgTemplateActionInuse,viewModelItemClick, false);
        }
        // Each visibility is GONE when its flag is 0 and VISIBLE for any other value; e.g.
        // isDeleteVisable 1 shows the delete action and 0 hides it.
        if ((dirtyFlags & 0x7L) != 0) {

            this.tvMsgTemplateActionDelete.setVisibility(viewModelEntityDeleteVisibility);
            this.tvMsgTemplateActionEdit.setVisibility(viewModelEntityEditVisibility);
            this.tvMsgTemplateActionInuse.setVisibility(viewModelEntityStartUsingVisibility);
            TextViewBindingAdapter.setText(this.tvMsgTemplateType, viewModelEntityTemplateTypeForContent);
            TextViewBindingAdapter.setText(this.tvStatus,viewModelEntityEnableIsUse);
            // The status text and its visibility come from separate fields: enableIsUse sets the
            // words, and isUseVisable decides whether they show.
            this.tvStatus.setVisibility(viewModelEntityUseVisibility);
            TextViewBindingAdapter.setText(this.tvTemplateContent, viewModelEntityTemplateContent);
            TextViewBindingAdapter.setText(this.tvTemplateTitle, viewModelEntityTemplateTitle);
            this.viewDivideBottom.setVisibility(viewModelEntityDivideVisibility);

        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
