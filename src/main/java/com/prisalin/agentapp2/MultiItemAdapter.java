/*
 * Maps each item's type to a layout registered through addItemType and builds row holders by
 * reflection. onCreateViewHolder inflates the layout for the view type, then createHolder finds
 * the concrete K named in the subclass's extends clause and calls its one-View constructor. A
 * subclass must register every type its items report and must name K as a concrete class.
 */
package com.prisalin.agentapp2;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Rows of several types: the item's getItemType() picks the layout registered for it with
 * addItemType, and the row holder K is made from the row view through K's (View) constructor.
 */
public abstract class MultiItemAdapter<T extends ListItem, K extends RecyclerView.ViewHolder> extends BaseQuickAdapter<T, K> {

    /**
     * Item type to layout resource id; it stays empty until addItemType is called.
     */
    private final SparseIntArray layouts = new SparseIntArray();

    public MultiItemAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    public int getItemViewType(int position) {
        T item = getItem(position);
        // A null item reports type 0.
        return item == null ? 0 : item.getItemType();
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // SparseIntArray.get gives 0 for a type never added, so an unregistered type has no layout
        // to inflate.
        View view = LayoutInflater.from(parent.getContext()).inflate(layouts.get(viewType), parent, false);
        return createHolder(view);
    }

    @SuppressWarnings("unchecked")
    private K createHolder(View view) {
        Class<?> holderType = holderType(getClass());
        try {
            Constructor<?> constructor = holderType.getDeclaredConstructor(View.class);
            // setAccessible lets a private or package-private holder constructor be called too.
            constructor.setAccessible(true);
            return (K) constructor.newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(holderType.getName() + " needs a (View) constructor", e);
        }
    }

    /** K as the subclass names it. */
    private static Class<?> holderType(Class<?> type) {
        // Walks up from the runtime class, so K is found even for a subclass of a subclass. For
        // class A extends MultiItemAdapter<ListItem, RowHolder>, A's generic superclass yields
        // RowHolder.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType && ((ParameterizedType) superType).getRawType() == MultiItemAdapter.class) {
                Type holder = ((ParameterizedType) superType).getActualTypeArguments()[1];
                // If K is still a type variable at this level it is not a Class, so the search
                // moves further up and ends in the exception below.
                if (holder instanceof Class) {
                    return (Class<?>) holder;
                }
            }
        }
        throw new IllegalStateException(type.getName() + " names no holder class");
    }
}
