/*
 * RecyclerView adapter that shows branch search results as single text rows, one per DataBean, and
 * reports a tapped row's bean to an optional ClickListener. getItemCount reads the held list
 * directly, so the list passed to the constructor or setData must not be null.
 */
package com.prisalin.agentapp2.function.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.loginmodule.bean.SearchBranchRes;

import java.util.List;

public class SearchDotAdapter extends RecyclerView.Adapter<SearchDotAdapter.ViewHolder> {
    private List<SearchBranchRes.Response.DataBean> data;
    private ClickListener clickListener;

    public SearchDotAdapter(List<SearchBranchRes.Response.DataBean> data) {
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * notifyDataSetChanged rebinds every visible row, because no diff against the old list is
     * computed.
     */
    public void setData(List<SearchBranchRes.Response.DataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Each bind installs a fresh listener that captures this position's bean, so a recycled
        // view reports its current item and not a stale one.
        final SearchBranchRes.Response.DataBean dataBean = data.get(position);
        holder.textView.setText(dataBean.getBranchView());
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MethodInfo enter and end calls bracket the handler, with the end call running
                // after the listener returns.
                MethodInfo.onClickEventEnter(v, SearchDotAdapter.class);
                // With no listener set, a tap does nothing beyond the MethodInfo calls.
                if (clickListener != null) {
                    clickListener.click(dataBean);
                }
                MethodInfo.onClickEventEnd();
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_textview, parent, false));
    }

    /**
     * Holds the tv_popup_place TextView so binding does not search the view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_popup_place);
        }
    }

    public interface ClickListener {

        void click(SearchBranchRes.Response.DataBean dataBean);
    }
}
