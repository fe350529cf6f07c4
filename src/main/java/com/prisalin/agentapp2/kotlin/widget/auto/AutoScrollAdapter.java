/*
 * Supplies item views and data to AutoScrollListViewGroup and passes changes and clicks between
 * the two. The group calls attachViewGroup from setAdapter, then creates one ViewHolder per item
 * and binds it through bindViewHolder. notifyDataSetChanged later rebuilds every item and
 * notifyItemChanged rebinds one; both do nothing while no group is attached. ViewHolder carries
 * the layout coordinates the group computes while measuring, and performItemClick hands the
 * clicked position and its item to the listener.
 */
package com.prisalin.agentapp2.kotlin.widget.auto;

import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import com.prisalin.agentapp2.TwoArgFunction;

import java.util.Arrays;

public abstract class AutoScrollAdapter<T>
{
    private TwoArgFunction<? super Integer, ? super T, Unit> onItemClickListener;
    private AutoScrollListViewGroup parentGroup;

    public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int index);

    public abstract T getItem(int position);

    public abstract int getItemCount();

    public abstract void onBindViewHolder(ViewHolder holder, T data);

    /**
     * When notifyItemChanged gets no payloads, this is called with an empty array right after a
     * full bind, so implementations must handle length zero.
     */
    public abstract void onBindViewHolderWithPayloads(ViewHolder holder, T data, int[] payloads);

    /**
     * Looks the item up by position, so subclasses only deal with the data.
     */
    public final void bindViewHolder(ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        this.onBindViewHolder(holder, this.getItem(position));
    }

    public final void bindViewHolderWithPayloads(ViewHolder holder, int position, int[] payloads) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        this.onBindViewHolderWithPayloads(holder, this.getItem(position), payloads);
    }

    public static class ViewHolder
    {
        /**
         * The item's cell origin in the group's coordinates, padding included, written during
         * measuring; the decoration offset is added only at layout.
         */
        private int x;
        private int y;
        private View itemView;
        private int position;

        public ViewHolder(final View view) {
            Intrinsics.checkNotNullParameter(view, "view");
            this.itemView = view;
            // -1 marks a holder that has not been placed yet; populate replaces it with the item
            // index.
            this.position = -1;
        }

        public final View getItemView() {
            return this.itemView;
        }

        @SuppressWarnings("unchecked")
        public final <T extends View> T findViewById(int id) {
            View view = this.itemView.findViewById(id);
            // Throws when the item has no view with this id. The cast is unchecked, so a wrong
            // target type only fails where the result is used.
            Intrinsics.checkNotNullExpressionValue(view, "view.findViewById(id)");
            return (T) view;
        }

        public final int getX() {
            return this.x;
        }

        public final int getY() {
            return this.y;
        }

        public final void setPosition(int index) {
            this.position = index;
        }

        public final void setX(int x) {
            this.x = x;
        }

        public final void setY(int y) {
            this.y = y;
        }

    }

    public final AutoScrollListViewGroup getViewGroup() {
        return parentGroup;
    }

    public final void notifyDataSetChanged() {
        AutoScrollListViewGroup viewGroup = this.parentGroup;
        if (viewGroup != null) {
            viewGroup.refresh();
        }
    }

    public final void notifyItemChanged(final int position, final int... payloads) {
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        AutoScrollListViewGroup viewGroup = this.parentGroup;
        if (viewGroup != null) {
            // The varargs array is copied before it is forwarded, so the group gets its own array.
            viewGroup.notifyItemChanged(position, Arrays.copyOf(payloads, payloads.length));
        }
    }

    public final void attachViewGroup(AutoScrollListViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        parentGroup = viewGroup;
    }

    public final void detachViewGroup() {
        parentGroup = null;
    }

    /**
     * Without a listener the click is ignored.
     */
    public final void performItemClick(int position) {
        TwoArgFunction<? super Integer, ? super T, Unit> onItemClickListener = this.onItemClickListener;
        if (onItemClickListener != null) {
            onItemClickListener.invoke(position, this.getItem(position));
        }
    }

    public final void setOnItemClickListener(TwoArgFunction<? super Integer, ? super T, Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        onItemClickListener = action;
    }
}
