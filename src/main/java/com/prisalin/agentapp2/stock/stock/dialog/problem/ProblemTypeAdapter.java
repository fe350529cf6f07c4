/*
 * Adapter for the auto-scrolling list that shows each ProblemTypeBean's desc and mirrors its
 * select flag in the text view's selected state. It keeps the owner's list by reference, so the
 * dialog refreshes it by editing that list in place and then notifying. The payload bind redraws
 * only the selected state.
 */
package com.prisalin.agentapp2.stock.stock.dialog.problem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.kotlin.widget.auto.AutoScrollAdapter;
import com.prisalin.agentapp2.stock.bean.ProblemTypeBean;

import java.util.List;

public class ProblemTypeAdapter extends AutoScrollAdapter<ProblemTypeBean> {
    /**
     * Shared with the owner, not copied.
     */
    private final List<ProblemTypeBean> items;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout params on the item layout's root are not
        // applied here.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.smm_stock_adapter_register_problem_dialog, null);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ProblemTypeBean getItem(int position) {
        return items.get(position);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, ProblemTypeBean itBean) {
        final View itemView = holder.getItemView();
        TextView tv = itemView.findViewById(R.id.tv);
        tv.setText(itBean.desc);
        tv.setSelected(itBean.select);
    }

    @Override
    public void onBindViewHolderWithPayloads(ViewHolder holder, ProblemTypeBean bean, int[] positions) {
        // Partial refresh used for selection changes; the text is left untouched.
        holder.findViewById(R.id.tv).setSelected(bean.select);
    }

    public ProblemTypeAdapter(List<ProblemTypeBean> data) {
        this.items = data;
    }
}
