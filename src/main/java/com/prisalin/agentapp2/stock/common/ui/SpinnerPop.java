/*
 * Popup window listing items below or above a target view and passing the clicked item to a
 * listener. It is configured through chained setters, and setTarget must come before builder(),
 * which inflates the content, sizes it, and attaches the adapter and click handler. show() then
 * positions the popup against the target. initData may run before or after builder, because the
 * adapter reads the same internal list.
 */
package com.prisalin.agentapp2.stock.common.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.base.BaseRecyclerViewAdapter;
import com.prisalin.modulemarketbase.base.BaseViewHolder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class SpinnerPop<T extends ISpinnerPopBean> extends PopupWindow {

    private View target;
    private Context mContext;
    private final List<T> list = new ArrayList<>();

    private MaxHeightRecyclerView recycler_view;
    private LinearLayoutManager manager;
    private SpinnerPopAdapter adapter;

    private int widthMethod = WidthMethod.MATCH_PARENT; //默认占满父布局
    private int gravity = Gravity.BOTTOM;

    /**
     * Passed to MaxHeightRecyclerView when the view is built, or at once if it already exists.
     */
    private int maxHeight = 0;

    @IntDef({WidthMethod.WRAP_CONTENT, WidthMethod.MATCH_PARENT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface WidthMethod {
        int WRAP_CONTENT = 0;   //wrap_content
        int MATCH_PARENT = 1;   //match_parent
    }

    /**
     * Focusable, so the popup takes input focus while shown.
     */
    public SpinnerPop() {
        setOutsideTouchable(true);  //默认可以点击外部
        setFocusable(true);
    }

    /**
     * An unmeasured target, width 0, is measured with unspecified specs. Its width is only used in
     * WRAP_CONTENT mode, where the popup matches the target's width.
     */
    private void initView() {
        int width = target.getMeasuredWidth();
        if (width == 0) {   //还没绘制 主动测量
            target.measure(0, 0);
            width = target.getMeasuredWidth();
        }
        if (widthMethod != WidthMethod.WRAP_CONTENT) {  //默认占满父布局
            width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        View root = LayoutInflater.from(mContext).inflate(R.layout.smm_common_spinner_pop_view, null);
        setContentView(root);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        recycler_view = (MaxHeightRecyclerView) root.findViewById(R.id.recycler_view);
        recycler_view.setMaxHeight(maxHeight);
        // Orientation 1 is vertical, not reversed.
        manager = new LinearLayoutManager(mContext, 1, false);
        adapter = new SpinnerPopAdapter(list);
        recycler_view.setLayoutManager(manager);
        recycler_view.setAdapter(adapter);
    }

    public static SpinnerPop newBuilder() {
        return new SpinnerPop();
    }

    private class SpinnerPopAdapter<T extends ISpinnerPopBean> extends BaseRecyclerViewAdapter<T> {

        public SpinnerPopAdapter(List<T> list) {
            super(R.layout.smm_common_adapter_spinner_pop, list);
        }

        @Override
        protected void convert(BaseViewHolder holder, T item) {
            // Concatenating with an empty string turns the description into a String for setText.
            holder.setText(R.id.tv, item.getDesc() + "");
        }
    }


    /**
     * Without a listener a click does nothing and the popup stays open.
     */
    private void onItemClick(View view, int position) {
        T item = list.get(position);
        if (listener != null) {
            listener.onItemClick(view, item);
            dismiss();
        }
    }

    private void setListener() {
        adapter.setOnRecyclerViewItemClickListener((View view, int position) -> onItemClick(view, position));
    }

    public SpinnerPop builder() {
        initView();
        setListener();
        return this;
    }

    /**
     * Copies the items, so later changes to the caller's list do not reach the popup, and scrolls
     * back to the top after a refresh.
     */
    public SpinnerPop initData(List<T> list) {
        this.list.clear();
        this.list.addAll(list);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            manager.scrollToPosition(0);    //每次滚动到第0个
        }
        return this;
    }

    public SpinnerPop setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * 设置最大高度
     */
    public SpinnerPop setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        if (recycler_view != null)
            recycler_view.setMaxHeight(maxHeight);
        return this;
    }


    private SpinnerPop.OnPopItemClickListener listener;

    public SpinnerPop setOnPopItemClickListener(SpinnerPop.OnPopItemClickListener<T> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Target must be non-null; its context is used to inflate the content.
     */
    public SpinnerPop setTarget(View target) {
        this.target = target;
        this.mContext = target.getContext();
        return this;
    }

    public SpinnerPop setWidthMethod(@WidthMethod int widthMethod) {
        this.widthMethod = widthMethod;
        return this;
    }

    /**
     * 显示弹窗
     */
    public SpinnerPop show() {
        // Does nothing until a target is set.
        if (target == null || mContext == null) return this;

        if (gravity == Gravity.TOP) {   // top方向弹出
            int height = getContentView().getMeasuredHeight();
            if (height == 0) {
                getContentView().measure(0, 0);
                height = getContentView().getMeasuredHeight();
            }
            // showAsDropDown anchors at the target's bottom, so shifting up by popup height plus
            // target height puts the popup just above it: content 300 and target 40 give an offset
            // of -340.
            showAsDropDown(target, 0, -(height + target.getMeasuredHeight()));

        } else {
            showAsDropDown(target);
        }

        return this;
    }

    public interface OnPopItemClickListener<T extends ISpinnerPopBean> {
        void onItemClick(View v, T item);
    }
}
