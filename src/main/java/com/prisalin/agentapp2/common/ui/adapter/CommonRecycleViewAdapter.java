/*
 * Single-layout form of MultipleRecycleViewAdapter. The constructor registers one model that
 * accepts every item and passes layout and holder creation to the subclass's getLayoutId and
 * getViewHolder. That model gets view type 0 because the controller is still empty.
 */
package com.prisalin.agentapp2.common.ui.adapter;

import android.content.Context;
import android.view.View;

public abstract class CommonRecycleViewAdapter<T> extends MultipleRecycleViewAdapter<T> {


    public abstract int getLayoutId();

    public abstract BaseViewHolder getViewHolder(Context context, View itemView);


    public CommonRecycleViewAdapter(Context context) {
        super(context);
        mItemViewController.addItemViewModel(new CommonItemViewModel());
    }

    private class CommonItemViewModel extends ItemViewModel<T> {

        @Override
        public int getLayoutId() {
            return CommonRecycleViewAdapter.this.getLayoutId();
        }

        @Override
        public BaseViewHolder getViewHolder(Context context, View itemView) {
            return CommonRecycleViewAdapter.this.getViewHolder(context, itemView);
        }

        /**
         * Because this accepts every item, a model added later with a higher key is asked first by
         * the controller.
         */
        @Override
        public boolean checkItemViewType(T t, int position) {
            return true;
        }
    }
}
