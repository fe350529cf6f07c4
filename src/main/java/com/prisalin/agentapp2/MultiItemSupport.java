package com.prisalin.agentapp2;

/**
 * Tells BaseRecyclerAdapter3 the view type of each item and the layout of each view type. A
 * subclass answers under either name of each question.
 */
public abstract class MultiItemSupport<T> {

    public int getItemViewType(int position, T item) {
        return getItemType(position, item);
    }

    public int getItemType(int position, T item) {
        return 0;
    }

    public int getLayoutId(int viewType) {
        return getLayoutRes(viewType);
    }

    public int getLayoutRes(int viewType) {
        return 0;
    }
}
