/*
 * Implements the voice template binding. Setters and list change callbacks record what changed as
 * bits in mDirtyFlags, and executeBindings later snapshots those bits and updates only the views
 * that depend on them. The view model's observable list drives the RecyclerView's items through
 * BindingRecyclerViewAdapters, and it also decides whether the RecyclerView or the tvNo empty view
 * is shown. The view model's refresh and load-more commands go to the TwinklingRefreshLayout. The
 * list is observed as local field 0, so changes it reports arrive through onFieldChange, mark bit
 * 0x1 and trigger a rebind without any setter call.
 */
package com.prisalin.agentapp2.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.templatemodel.viewmodel.VoiceTemplateItemViewModel;
import com.prisalin.agentapp2.templatemodel.viewmodel.VoiceTemplateViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

// 语音模板
public class FragmentVoiceTemplateBindingImpl extends FragmentVoiceTemplateBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views with no binding expression still need a slot: tv_msg_template_select_scope is placed
     * at slot 4 and tv_add_msg at slot 5 of the bindings array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_msg_template_select_scope, 4);
        sViewsWithIds.put(R.id.tv_add_msg, 5);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView recyclerView;

    /**
     * Starts with every bit set. The constructor's invalidateAll then replaces it with 0x8, which
     * every mask in executeBindings includes, so the first pass binds everything.
     */
    private long mDirtyFlags = -1L;

    public FragmentVoiceTemplateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree into a six-slot array: slot 0 is the root layout, 1
        // the refresh layout, 2 the RecyclerView and 3 tvNo, while slots 4 and 5 come from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentVoiceTemplateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Tags are cleared on the views that carry expressions. tvAddMsg and
        // tvMsgTemplateSelectScope, found by id, keep their tags.
        this.rootLayout.setTag(null);
        this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[2];
        this.recyclerView.setTag(null);
        this.tvNo.setTag(null);
        this.twinklingRefreshLayout.setTag(null);
        // Stores this binding on the root view, so a later bind() on that view can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing into them, because 0x8 alone already falls
                // inside every mask that executeBindings tests.
                mDirtyFlags = 0x8L;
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
     * Variable id 1 is the adapter and id 2 is the view model. Any other id returns false to tell
     * the caller the value was not applied, and a value of the wrong type fails the cast with
     * ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setAdapter((BindingRecyclerViewAdapter) variable);
        }
        else if (2 == variableId) {
            setViewModel((VoiceTemplateViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is assigned before the flag, so the rebind that follows reads the new adapter. Bit
     * 0x2 reruns only the adapter setup, because it lies outside the 0xc and 0xd masks.
     */
    public void setAdapter(@Nullable BindingRecyclerViewAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies observers of this binding object under id 1, separately from rebinding the
        // views.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setViewModel(@Nullable VoiceTemplateViewModel ViewModel) {
        // Bit 0x4 falls in all three masks, so a new view model reruns every view update and
        // re-registers its list.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelObservableList((androidx.databinding.ObservableList<VoiceTemplateItemViewModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelObservableList(androidx.databinding.ObservableList<VoiceTemplateItemViewModel> ViewModelObservableList, int fieldId) {
        // Only field id 0 marks the list dirty; any other id is ignored and causes no rebind.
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
        // Flags are copied and cleared under the lock, so a setter that runs during this pass sets
        // fresh bits and gets its own rebind instead of having them wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are copied into locals once, so the whole pass works on one adapter and one
        // view model even if setters run meanwhile.
        BindingRecyclerViewAdapter adapter = mAdapter;
        com.prisalin.agentapp2.templatemodel.binding.command.BindingCommand viewModelOnLoadMoreCommandsTwinklingRefreshLayoutOnLoadCompleteBindingCommand = null;
        VoiceTemplateViewModel viewModel = mViewModel;
        androidx.databinding.ObservableList<VoiceTemplateItemViewModel> viewModelObservableList = null;
        int viewModelObservableListSizeViewGONE = 0;
        com.prisalin.agentapp2.templatemodel.binding.command.BindingCommand viewModelOnRefreshCommandsTwinklingRefreshLayoutOnRefreshBindingCommand = null;
        int viewModelObservableListSize = 0;
        me.tatarka.bindingcollectionadapter2.ItemBinding viewModelItemBinding = null;
        int viewModelObservableListSizeViewGONE2 = 0;
        boolean viewModelObservableListSizeView1 = false;

        if ((dirtyFlags & 0xfL) != 0) {



                // The refresh commands are read only when the view model changed or everything was
                // invalidated; a list change alone leaves them as bound.
                if ((dirtyFlags & 0xcL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.onLoadMoreCommands
                            viewModelOnLoadMoreCommandsTwinklingRefreshLayoutOnLoadCompleteBindingCommand = viewModel.onLoadMoreCommands;
                            // read viewModel.onRefreshCommands
                            viewModelOnRefreshCommandsTwinklingRefreshLayoutOnRefreshBindingCommand = viewModel.onRefreshCommands;
                        }
                }
                // The list and item binding are read for any dirty bit, because the adapter call
                // below needs both even when only the adapter changed.
                if (viewModel != null) {
                    // read viewModel.observableList
                    viewModelObservableList = viewModel.observableList;
                    // read viewModel.itemBinding
                    viewModelItemBinding = viewModel.itemBinding;
                }

                // Moves the slot 0 listener to the current list, or removes it when the list is
                // null, so a replaced list no longer triggers this binding.
                updateRegistration(0, viewModelObservableList);


                // Bit 0x2 is excluded here because a new adapter does not change the item count.
                if ((dirtyFlags & 0xdL) != 0) {

                        // A null list leaves the size at 0, so a missing view model shows the
                        // empty view and hides the RecyclerView.
                        if(viewModelObservableList != null) {
                            // read viewModel.observableList.size()
                            viewModelObservableListSize = viewModelObservableList.size();
                        }


                        // read viewModel.observableList.size() == 0
                        viewModelObservableListSizeView1 = (viewModelObservableListSize) == (0);
                    if((dirtyFlags & 0xdL) != 0) {
                        if(viewModelObservableListSizeView1) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }
                    if((dirtyFlags & 0xdL) != 0) {
                        if(viewModelObservableListSizeView1) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }


                        // read viewModel.observableList.size() == 0 ? View.VISIBLE : View.GONE
                        viewModelObservableListSizeViewGONE = ((viewModelObservableListSizeView1) ? (View.VISIBLE) : (View.GONE));
                        // read viewModel.observableList.size() == 0 ? View.GONE : View.VISIBLE
                        viewModelObservableListSizeViewGONE2 = ((viewModelObservableListSizeView1) ? (View.GONE) : (View.VISIBLE));
                }
        }


        // Example: a list of 3 items gives size 3 and the test is false, so recyclerView becomes
        // VISIBLE and tvNo GONE; an empty list reverses both.
        if ((dirtyFlags & 0xdL) != 0) {

            this.recyclerView.setVisibility(viewModelObservableListSizeViewGONE2);
            this.tvNo.setVisibility(viewModelObservableListSizeViewGONE);
        }
        if ((dirtyFlags & 0xfL) != 0) {

            // Runs for any dirty bit and passes the item binding, list and adapter together, any
            // of which may be null.
            BindingRecyclerViewAdapters.setAdapter(this.recyclerView, viewModelItemBinding, viewModelObservableList, adapter, null, null, null);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Both commands are passed in one call, so a null view model hands two nulls to the
            // refresh layout adapter.
            com.prisalin.agentapp2.templatemodel.binding.twinklingrefreshlayout.ViewAdapter.onRefreshAndLoadMoreCommand(this.twinklingRefreshLayout, viewModelOnRefreshCommandsTwinklingRefreshLayoutOnRefreshBindingCommand, viewModelOnLoadMoreCommandsTwinklingRefreshLayoutOnLoadCompleteBindingCommand);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.observableList
        flag 1 (0x2L): adapter
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): viewModel.observableList.size() == 0 ? View.VISIBLE : View.GONE
        flag 5 (0x20L): viewModel.observableList.size() == 0 ? View.VISIBLE : View.GONE
        flag 6 (0x40L): viewModel.observableList.size() == 0 ? View.GONE : View.VISIBLE
        flag 7 (0x80L): viewModel.observableList.size() == 0 ? View.GONE : View.VISIBLE
    flag mapping end*/
}
