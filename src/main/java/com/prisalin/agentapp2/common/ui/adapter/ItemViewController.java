package com.prisalin.agentapp2.common.ui.adapter;

import com.prisalin.agentapp2.c0;

/**
 * Maps view types to item models for MultipleRecycleViewAdapter.
 */
public class ItemViewController<T> {
    private static final String TAG = "ItemViewController";
    public c0<ItemViewModel<T>> mModels;


    public ItemViewController() {
        mModels = new c0<>();
    }

    public void addItemViewModel(ItemViewModel<T> model) {
        // Null models are ignored.
        if (model == null) {
            return;
        }
        int viewType = mModels.b();
        mModels.c(viewType, model);
    }

    public void addItemViewModel(int viewType, ItemViewModel<T> model) {
        if (model == null) {
            return;
        }
        // The model is stored only when viewType currently yields no model, so an existing
        // registration is kept.
        if (mModels.a(viewType) == null) {
            mModels.c(viewType, model);
        }
    }

    public int getItemViewLayoutId(int viewType) {
        return getItemViewModel(viewType).getLayoutId();
    }

    public ItemViewModel<T> getItemViewModel(int viewType) {
        return mModels.a(viewType);
    }

    public int getItemViewType(T t, int position) {
        // Models are tried from the last index down; the first one that accepts the item decides
        // the type.
        for (int i = mModels.b() - 1; i >= 0; --i) {
            ItemViewModel<T> model = mModels.f(i);
            if (model.checkItemViewType(t, position)) {
                return mModels.c(i);
            }
        }
        // -1 means no registered model accepts the item.
        return -1;
    }

    public int getItemViewTypeCount() {
        return mModels.b();
    }

    public void removeItemViewModel(ItemViewModel<T> model) {
        if (model == null) {
            return;
        }
        int index = mModels.a(model);
        if (index >= 0) {
            mModels.e(index);
        }
    }

    public void removeItemViewModel(int viewType) {
        int index = mModels.b(viewType);
        if (index >= 0) {
            mModels.e(index);
        }
    }

    public int getItemViewType(ItemViewModel model) {
        return mModels.a(model);
    }
}
