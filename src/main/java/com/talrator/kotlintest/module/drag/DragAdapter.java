/*
 * Abstract base adapter that keeps a data list, the holders made from it, and layout settings
 * (paddings, item and column spacing, span count, bounds) for a drag group layout. Subclasses
 * supply the item count, create holders in newHolder and fill them in bindHolder. createHolder
 * links each new holder to this adapter, its data item and its position before binding. setBounds
 * derives an inset rectangle from the current paddings. attachToLayout records the parent layout
 * and then runs the onAttachLayout hook.
 */
package com.talrator.kotlintest.module.drag;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import com.prisalin.agentapp2.TwoArgFunction;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class DragAdapter<T extends DragTouchHelper> {
    /**
     * Starts at -1 and changes only through select.
     */
    private int selectedPosition = -1;
    private int columnSpacing;
    private int horizontalPadding;
    private int itemSpacing;

    private int verticalPadding;
    private int extraSpace;

    private TwoArgFunction<? super Integer, Object, Unit> onAction;


    /**
     * Grows by one on every createHolder call; rebindHolder replaces entries in place by index.
     */
    private ArrayList<DragTouchHelper> holders = new ArrayList<DragTouchHelper>();
    public ArrayList<Object> dataList;
    private Drawable divider;
    private Rect insetRect;
    private Rect bounds = new Rect();
    private DragGroupLayout parentLayout;


    private int spanCount = 1;

    private int footerCount;

    public abstract int getItemCount();

    /**
     * Hook run by attachToLayout after the parent is stored; the base version only checks for
     * null.
     */
    protected void onAttachLayout(DragGroupLayout parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
    }

    protected abstract void bindHolder(T var1, int var2);

    private final void notifyPosition(DragTouchHelper holder, int position) {
    }

    /**
     * Stores the outer rectangle and an inner one shrunk by the current paddings, so later padding
     * changes need another call. Example: bounds (0,0,100,200) with horizontal padding 10 and
     * vertical padding 5 give an inset of (10,5,90,195).
     */
    public final void setBounds(int left, int top, int right, int bottom) {
        this.bounds.set(left, top, right, bottom);
        this.insetRect.set(left, top, right, bottom);
        this.insetRect.left += this.getHorizontalPadding();
        this.insetRect.top += this.getVerticalPadding();
        this.insetRect.right -= this.getHorizontalPadding();
        this.insetRect.bottom -= this.getVerticalPadding();
    }

    public final void setSpanCount(int spanCount) {
        // Zero or negative counts throw and keep the old value, which starts at 1.
        if (spanCount > 0) {
            this.spanCount = spanCount;
        } else {
            throw new IllegalArgumentException("spanCount 必须大于0");
        }
    }

    public final void setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
    }

    public final void setColumnSpacing(int columnSpacing) {
        this.columnSpacing = columnSpacing;
    }

    public DragAdapter(ArrayList<Object> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.insetRect = new Rect();
        this.setDataList(list);
    }

    public abstract T newHolder(ViewGroup view);

    /**
     * The position must be a valid index into the data list, or the get call throws before
     * binding. Holder fields are set before bindHolder, so subclasses can read data and position
     * there.
     */
    public final T createHolder(ViewGroup parent, int position) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        T holder = newHolder(parent);
        holder.setAdapter(this);
        this.holders.add(holder);
        holder.setData(this.getDataList().get(position));
        holder.setPosition(position);
        this.bindHolder(holder, position);
        this.notifyPosition(holder, position);
        return holder;
    }



    public final Rect getBounds() {
        return this.bounds;
    }

    public final Drawable getDivider() {
        return this.divider;
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    public final ArrayList<Object> getDataList() {
        // The list field is public and can be set to null directly, so reads go through this check
        // instead of returning null.
        ArrayList<Object> list = this.dataList;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dataList");
            throw null;
        }
        return list;
    }

    public final ArrayList<DragTouchHelper> getHolders() {
        return this.holders;
    }

    public final int getExtraSpace() {
        return this.extraSpace;
    }

    public final int getHorizontalPadding() {
        return this.horizontalPadding;
    }

    public final int getItemSpacing() {
        return this.itemSpacing;
    }

    /**
     * Returns null until setOnAction is called.
     */
    public final TwoArgFunction<Integer, Object, Unit> getOnAction() {
        return (TwoArgFunction<Integer, Object, Unit>) this.onAction;
    }

    public final Rect getInsetRect() {
        return this.insetRect;
    }

    public final int getSpanCount() {
        return this.spanCount;
    }

    public final int getFooterCount() {
        return this.footerCount;
    }

    public final int getVerticalPadding() {
        return this.verticalPadding;
    }

    public final int getColumnSpacing() {
        return this.columnSpacing;
    }

    /**
     * The index must already exist in both the holder list and the data list, because both use
     * set, not add. This keeps the two lists aligned.
     */
    public final void rebindHolder(DragTouchHelper holder, int index) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        this.holders.set(index, holder);
        this.getDataList().set(index, holder.getData());
        this.notifyPosition(holder, index);
    }

    /**
     * Clears the divider whenever a position is selected.
     */
    public final void select(int position) {
        this.divider = null;
        this.selectedPosition = position;
    }

    public final void setDataList(ArrayList<Object> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.dataList = list;
    }

    public final void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    public final void setOnAction(TwoArgFunction<? super Integer, Object, Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        this.onAction = action;
        // Walks the holders in list order, pairing each with its index; the negative check catches
        // int overflow of the counter.
        Iterator<DragTouchHelper> iterator = this.holders.iterator();
        int index = 0;

        while (iterator.hasNext()) {
            Object item = iterator.next();
            int nextIndex = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }

            this.notifyPosition((DragTouchHelper) item, index);
            index = nextIndex;
        }

    }

    /**
     * The field is assigned before the null check, so a null parent is stored and then makes the
     * check throw.
     */
    public final void attachToLayout(DragGroupLayout parent) {
        this.parentLayout = parent;
        Intrinsics.checkNotNull(parent);
        this.onAttachLayout(parent);
    }



}
