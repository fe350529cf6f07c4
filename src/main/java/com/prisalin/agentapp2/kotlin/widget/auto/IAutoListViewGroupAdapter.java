/*
 * Serves as the base adapter for AutoScrollListViewGroup: subclasses supply the item count, the
 * items, holder creation and binding, and the group calls the bind and click methods to fill its
 * children and react to taps. The adapter keeps a reference to its group, set by onAttachedParent
 * or the setter and cleared by onDestroy. The notify methods forward to that group only while it
 * is set, so calls made before attaching or after destroy do nothing. Item clicks go to one
 * optional listener, together with the position and the item from getItem.
 */
package com.prisalin.agentapp2.kotlin.widget.auto;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.Arrays;

/**
 * 自动绑定点击事件，并且简化adapter代码的数据适配器，配合[AutoScrollListViewGroup]使用。
 */
public abstract class IAutoListViewGroupAdapter<T> {

    public IAutoListViewGroupAdapter() {
    }

    // 指定holder实例
    public static class ViewHolder {

        /**
         * x and y are stored only through the suffixed accessors; nothing in this class reads
         * them.
         */
        private int x;

        private int y;

        @NonNull
        private View view;

        public final int getPosition() {
            return this.position;
        }

        public final void setPosition(int i) {
            this.position = i;
        }

        private int position;

        public ViewHolder(@NonNull View view) {
            Intrinsics.checkNotNullParameter(view, "view");
            this.view = view;
            // -1 marks a holder that has no item yet, until setPosition gives it an index.
            this.position = -1;
        }

        @NonNull
        public final View getView() {
            return this.view;
        }

        public final void setView(@NonNull View view) {
            Intrinsics.checkNotNullParameter(view, "<set-?>");
            this.view = view;
        }

        public final int getX$app_YundaexRelease() {
            return this.x;
        }

        public final void setX$app_YundaexRelease(int x) {
            this.x = x;
        }

        public final int getY$app_YundaexRelease() {
            return this.y;
        }

        public final void setY$app_YundaexRelease(int y) {
            this.y = y;
        }

        /**
         * The cast is unchecked, so the caller's T must match the found view or a
         * ClassCastException comes at the assignment; a missing id fails the not-null check at
         * once.
         */
        public final <T extends View> T getView(int id) {
            View found = this.view.findViewById(id);
            Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(id)");
            return (T) found;
        }
    }

    private Function2<? super Integer, ? super T, Unit> itemClickListener;

    private AutoScrollListViewGroup viewGroup;

    public abstract int getItemCount();

    public abstract T getItem(int position);

    public abstract void onBindView(ViewHolder holder, T item);

    /**
     * 带payload的绑定，默认不做处理
     */
    public void onBindView(ViewHolder holder, T item, int[] payloads) {
        // The default ignores the payloads and binds nothing, so a subclass that sends payloads
        // through notifyItemChanged must override this to see the change.
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
    }

    public abstract ViewHolder createViewHolder(ViewGroup parent, int viewType);

    public final void notifyItemChanged(int index, int... payloads) {
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        AutoScrollListViewGroup group = this.viewGroup;
        if (group != null) {
            // The group receives a copy of the varargs array, not the caller's array.
            group.notifyItemChanged(index, Arrays.copyOf(payloads, payloads.length));
        }
    }

    public final void notifyDataSetChanged() {
        AutoScrollListViewGroup group = this.viewGroup;
        if (group != null) {
            group.refresh();
        }
    }

    public final AutoScrollListViewGroup getViewGroup$app_YundaexRelease() {
        return this.viewGroup;
    }

    public final void setViewGroup$app_YundaexRelease(AutoScrollListViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    /**
     * After this, notify calls become no-ops until a group is attached again.
     */
    public final void onDestroy$app_YundaexRelease() {
        this.viewGroup = null;
    }

    public final void onAttachedParent(@NonNull AutoScrollListViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        this.viewGroup = viewGroup;
    }

    public final void setOnItemClickListener(@NonNull Function2<? super Integer, ? super T, Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // Only one listener is kept; a later call replaces the earlier one.
        this.itemClickListener = action;
    }

    public final void bindView$app_YundaexRelease(@NonNull ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Fetches the item and hands it to the subclass; position must be valid for getItem.
        this.onBindView(holder, this.getItem(position));
    }

    public final void bindView$app_YundaexRelease(@NonNull ViewHolder holder, int position, @NonNull int[] payloads) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        this.onBindView(holder, this.getItem(position), payloads);
    }

    public final void onItemClick$app_YundaexRelease(int position) {
        Function2 listener = this.itemClickListener;
        if (listener != null) {
            // Without a listener the click is ignored and getItem is not called.
            listener.invoke(position, getItem(position));
        }
    }


}
