/*
 * Lists branch search results as one text row each and passes the tapped row's bean to a single
 * listener. The four setters all store into the same field, so the last one called wins. The
 * listener interface chains its three default methods, so the adapter only ever calls the first
 * one.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisalin.loginmodule.bean.SearchBranchRes;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;

import java.util.List;

/**
 * Search results of managing branches (assign id and name); a tap on a row hands its branch to
 * the listener.
 */
public class AssignBranchAdapter extends MyBaseAdapter<SearchBranchRes.Response.DataBean> {

    /** Screens implement the pick under one of its names; each name hands on to the next. */
    public interface BranchSelectListener {
        /**
         * Default chain: onAssignSelected calls onBranchSelected, which calls onBranchSelect.
         * Overriding one link stops the calls below it.
         */
        default void onAssignSelected(SearchBranchRes.Response.DataBean bean) {
            onBranchSelected(bean);
        }

        default void onBranchSelected(SearchBranchRes.Response.DataBean bean) {
            onBranchSelect(bean);
        }

        default void onBranchSelect(SearchBranchRes.Response.DataBean bean) {
        }
    }

    private BranchSelectListener listener;

    public AssignBranchAdapter(Context context) {
        super(context);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.login_item_dot_list;
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        final SearchBranchRes.Response.DataBean bean = getItem(position);
        TextView tvDot = convertView.findViewById(R.id.tv_dot);
        // A name "North" with id "12" shows as "North(12)".
        tvDot.setText(bean.getAssignName() + "(" + bean.getAssignId() + ")");
        // The handler is set again on each bind with that position's bean, so a recycled row
        // reports the item it now shows. The listener is read at tap time, so setting it after
        // binding still takes effect.
        tvDot.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAssignSelected(bean);
            }
        });
        return convertView;
    }

    public void updateData(List<SearchBranchRes.Response.DataBean> data) {
        setData(data);
    }

    public void setSelectListener(BranchSelectListener listener) {
        this.listener = listener;
    }

    public void setBranchSelectListener(BranchSelectListener listener) {
        setSelectListener(listener);
    }

    public void setOnBranchSelectListener(BranchSelectListener listener) {
        setSelectListener(listener);
    }

    public void setOnAssignSelectListener(BranchSelectListener listener) {
        setSelectListener(listener);
    }
}
