/*
 * Concrete binding for fragment_sms_template that keeps a list of template items, an empty-state
 * text and a refresh layout in step with the view model. Setting the adapter or the view model, or
 * any change to the view model's observable list, sets a dirty bit and requests a rebind.
 * executeBindings then reads the bits once and updates only what depends on them. The bits are 0x1
 * for a list change, 0x2 for the adapter, 0x4 for the view model and 0x8 for invalidateAll.
 */
package com.prisalin.agentapp2.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.templatemodel.binding.command.BindingCommand;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

public class FragmentSmsTemplateBindingImpl extends FragmentSmsTemplateBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final LinearLayout mboundView0;

  @NonNull
  private final RecyclerView mboundView2;

  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only slots 4 and 5 are found by id; slots 1 to 3 are found through the layout tags that the
    // constructor later clears.
    sViewsWithIds.put(R.id.tv_msg_template_select_scope, 4);
    sViewsWithIds.put(R.id.tv_add_msg, 5);
  }

  public FragmentSmsTemplateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private FragmentSmsTemplateBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 1 reserves one observable slot, which executeBindings uses for the view model's list.
    super(bindingComponent, root, 1
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[3]
        , (com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout) bindings[1]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Slot 2 is the RecyclerView; it has no public field, so code outside this class cannot reach
    // it through the binding.
    this.mboundView2 = (androidx.recyclerview.widget.RecyclerView) bindings[2];
    this.mboundView2.setTag(null);
    // Clears the tags that mapBindings used to find these views.
    this.tvNo.setTag(null);
    this.twinklingRefreshLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is part of every mask checked in executeBindings (0xf, 0xd and 0xc), so a full
        // invalidation refreshes every view.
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

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (1 == variableId) {
      setAdapter((BindingRecyclerViewAdapter) variable);
    }
    else if (2 == variableId) {
      setViewModel((com.prisalin.agentapp2.templatemodel.viewmodel.SmsTemplateViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setAdapter(@Nullable BindingRecyclerViewAdapter Adapter) {
    this.mAdapter = Adapter;
    synchronized(this) {
      // 0x2 falls only within the 0xf mask, so a new adapter reattaches the list but leaves
      // visibility and the refresh commands as they were. notifyPropertyChanged(1) uses the same
      // id 1 that setVariable uses for the adapter.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  public void setViewModel(@Nullable com.prisalin.agentapp2.templatemodel.viewmodel.SmsTemplateViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // 0x4 is in all three masks, so a new view model re-reads every value it supplies.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Local field 0 is the list registered in executeBindings; any other id is ignored.
        return onChangeViewModelObservableList((androidx.databinding.ObservableList<com.prisalin.agentapp2.templatemodel.viewmodel.SmsTemplateItemViewModel>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelObservableList(androidx.databinding.ObservableList<com.prisalin.agentapp2.templatemodel.viewmodel.SmsTemplateItemViewModel> ViewModelObservableList, int fieldId) {
    // Any list change reported with field id 0 sets bit 0x1; returning true makes the base request
    // a rebind.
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
      // Copies and clears the flags under the lock, so a change that arrives during the bind sets
      // fresh bits and triggers another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    BindingRecyclerViewAdapter adapter = mAdapter;
    int viewModelSizeViewVISIBLEViewModelSizeViewGONE = 0;
    int viewModelSizeViewJavaLangObjectNull1ViewVISIBLEViewGONE = 0;
    BindingCommand viewModelOnLoadMoreCommands = null;
    androidx.databinding.ObservableList<com.prisalin.agentapp2.templatemodel.viewmodel.SmsTemplateItemViewModel> viewModelObservableList = null;
    int viewModelSizeView = 0;
    me.tatarka.bindingcollectionadapter2.ItemBinding viewModelItemBinding = null;
    com.prisalin.agentapp2.templatemodel.viewmodel.SmsTemplateViewModel viewModel = mViewModel;
    BindingCommand viewModelOnRefreshCommands = null;

    if ((dirtyFlags & 0xfL) != 0) {



        if ((dirtyFlags & 0xcL) != 0) {
            if (viewModel != null) {
                // read viewModel.onLoadMoreCommands
                viewModelOnLoadMoreCommands = viewModel.onLoadMoreCommands;
                // read viewModel.onRefreshCommands
                viewModelOnRefreshCommands = viewModel.onRefreshCommands;
            }
        }
        // Read whenever any bit is set, because both the adapter step and the visibility step need
        // the current list, even when only the adapter changed.
        if (viewModel != null) {
            // read viewModel.itemBinding
            viewModelItemBinding = viewModel.itemBinding;
            // read viewModel.observableList
            viewModelObservableList = viewModel.observableList;
        }
        // Registers the current list as local field 0 and replaces any earlier list's listener; a
        // null list leaves nothing registered.
        updateRegistration(0, viewModelObservableList);


        if ((dirtyFlags & 0xdL) != 0) {

                if (viewModelObservableList != null) {
                    // read ViewModel.observableList.size()
                    viewModelSizeView = viewModelObservableList.size();
                }

            // read viewModel.observableList.size() == 0
            boolean viewModelSizeViewEqualsZero = false;

            // Worked example: a list that goes from 0 to 3 items sets 0x1, so mask 0xd matches.
            // Size 3 makes the RecyclerView VISIBLE and tvNo GONE, mask 0xf re-runs setAdapter,
            // and 0xc does not match, so the refresh commands are not re-sent. A null view model
            // or list leaves size at 0, which shows tvNo and hides the list.
            viewModelSizeViewEqualsZero = (viewModelSizeView) == (0);
            if((dirtyFlags & 0xdL) != 0) {
                if(viewModelSizeViewEqualsZero) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

                // read viewModel.observableList.size() == 0 ? View.VISIBLE : View.GONE
                viewModelSizeViewVISIBLEViewModelSizeViewGONE = ((viewModelSizeViewEqualsZero) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read viewModel.observableList.size() != 0
            boolean viewModelSizeViewJavaLangObjectNull = false;

            viewModelSizeViewJavaLangObjectNull = (viewModelSizeView) != (0);
            if((dirtyFlags & 0xdL) != 0) {
                if(viewModelSizeViewJavaLangObjectNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // read viewModel.observableList.size() != 0 ? View.VISIBLE : View.GONE
                viewModelSizeViewJavaLangObjectNull1ViewVISIBLEViewGONE = ((viewModelSizeViewJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
    }
    if ((dirtyFlags & 0xdL) != 0) {

        this.mboundView2.setVisibility(viewModelSizeViewJavaLangObjectNull1ViewVISIBLEViewGONE);
        this.tvNo.setVisibility(viewModelSizeViewVISIBLEViewModelSizeViewGONE);
    }
    if ((dirtyFlags & 0xfL) != 0) {

        // Gives the RecyclerView the item binding, the items and the adapter, which may be null;
        // the remaining optional arguments are passed as null.
        BindingRecyclerViewAdapters.setAdapter(this.mboundView2, viewModelItemBinding, viewModelObservableList, adapter,
                    null, null, null);
    }
    if ((dirtyFlags & 0xcL) != 0) {

        // Runs only when the view model changed or everything was invalidated, since the commands
        // come from the view model and not from its list.
        com.prisalin.agentapp2.templatemodel.binding.twinklingrefreshlayout.ViewAdapter.onRefreshAndLoadMoreCommand(this.twinklingRefreshLayout, viewModelOnRefreshCommands, viewModelOnLoadMoreCommands);
    }
  }
}
