/*
 * Registry that maps integer view-type keys to ItemViewModels; the adapter uses it to pick a model
 * for each item and to find that model again from its key. SparseArrayCompat keeps keys sorted,
 * and getItemViewType asks models from the highest key down, returning the first one that accepts
 * the item.
 */
package com.prisalin.agentapp2.common.ui.adapter;

import androidx.collection.SparseArrayCompat;

public class ItemViewController<T> {
    private static final String TAG = "ItemViewController";
    public SparseArrayCompat<ItemViewModel<T>> mModels;


    public ItemViewController() {
        mModels = new SparseArrayCompat<>();
    }

    /**
     * Takes the first free key from the current size upward. With keys {0, 2}, size is 2 and key 2
     * is taken, so the model gets 3. The same model added twice gets two keys.
     */
    public void addItemViewModel(ItemViewModel<T> model) {
        if (model == null) {
            return;
        }
        int viewType = mModels.size();
        while (mModels.indexOfKey(viewType) >= 0) {
            viewType++;
        }
        mModels.put(viewType, model);
    }

    public void addItemViewModel(int viewType, ItemViewModel<T> model) {
        if (model == null) {
            return;
        }
        // An existing key is kept, and the new model is then dropped without notice.
        if (mModels.get(viewType) == null) {
            mModels.put(viewType, model);
        }
    }

    public int getItemViewLayoutId(int viewType) {
        return getItemViewModel(viewType).getLayoutId();
    }

    public ItemViewModel<T> getItemViewModel(int viewType) {
        return mModels.get(viewType);
    }

    public int getItemViewType(T t, int position) {
        for (int i = mModels.size() - 1; i >= 0; --i) {
            ItemViewModel<T> model = mModels.valueAt(i);
            if (model.checkItemViewType(t, position)) {
                return mModels.keyAt(i);
            }
        }
        // Returns -1 when no model accepts the item.
        return -1;
    }

    public int getItemViewTypeCount() {
        return mModels.size();
    }

    public void removeItemViewModel(ItemViewModel<T> model) {
        if (model == null) {
            return;
        }
        int index = mModels.indexOfValue(model);
        if (index >= 0) {
            mModels.removeAt(index);
        }
    }

    public void removeItemViewModel(int viewType) {
        int index = mModels.indexOfKey(viewType);
        if (index >= 0) {
            mModels.removeAt(index);
        }
    }

    public int getItemViewType(ItemViewModel model) {
        int index = mModels.indexOfValue(model);
        // Returns -1 for an unregistered model; if a model is held under several keys, the lowest
        // key is returned.
        return index >= 0 ? mModels.keyAt(index) : -1;
    }
}
