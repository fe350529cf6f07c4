/*
 * Shows each branch's getBranchView text as one RecyclerView row and passes the tapped branch's
 * DataBean to an optional listener. The list is kept by reference; setBranches swaps it and
 * redraws every row. Each tap is also bracketed by MethodInfo calls and reported to
 * SensorsDataAutoTrackHelper.
 */
package com.prisalin.agentapp2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.loginmodule.bean.SearchBranchRes;

import java.util.List;

public class BranchSearchAdapter extends RecyclerView.Adapter<BranchSearchAdapter.BranchViewHolder> {
    /**
     * Kept by reference, not copied, so edits by the caller show only after a notify or a
     * setBranches call. A null list makes getItemCount throw.
     */
    private List<SearchBranchRes.Response.DataBean> branches;
    /**
     * Stays null until setOnBranchClickListener is called; taps before that are ignored.
     */
    private BranchClickListener branchClickListener;

    public BranchSearchAdapter(List<SearchBranchRes.Response.DataBean> branches) {
        this.branches = branches;
    }

    @Override
    public BranchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_textview, parent, false);
        return new BranchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BranchViewHolder holder, int position) {
        // Final so the click handler keeps this row's bean. Each bind replaces the handler, so a
        // recycled row reports the branch it now shows.
        final SearchBranchRes.Response.DataBean branch = branches.get(position);
        holder.branchText.setText(branch.getBranchView());
        holder.branchText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The enter and end calls wrap the listener call, so they run whether or not a
                // listener is set.
                MethodInfo.onClickEventEnter(v, BranchSearchAdapter.class);
                if (branchClickListener != null) {
                    branchClickListener.onBranchClick(branch);
                }
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return branches.size();
    }

    class BranchViewHolder extends RecyclerView.ViewHolder {
        TextView branchText;

        public BranchViewHolder(View itemView) {
            super(itemView);
            branchText = itemView.findViewById(R.id.tv_popup_place);
        }
    }

    public void setOnBranchClickListener(BranchClickListener listener) {
        this.branchClickListener = listener;
    }

    public void setBranches(List<SearchBranchRes.Response.DataBean> branches) {
        // Replaces the reference, so the adapter now reads the caller's new list.
        this.branches = branches;
        // Refreshes every row, because the old and new lists are not compared.
        notifyDataSetChanged();
    }

    public interface BranchClickListener {
        void onBranchClick(SearchBranchRes.Response.DataBean branch);
    }
}
