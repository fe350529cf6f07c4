/*
 * Row adapter for the auto-scroll list view group. It reads rows straight from the list it was
 * given, so later changes to that list show on the next bind without copying. Each row inflates
 * the shared row layout. The full bind sets desc and the selected state; the payload bind sets
 * only the selected state.
 */
package com.prisalin.agentapp2.stock.stock.dialog.problem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.kotlin.widget.auto.IAutoListViewGroupAdapter;
import com.prisalin.agentapp2.stock.bean.ProblemTypeBean;

import java.util.List;

public class StockRegisterProblemDialogAdapter1 extends IAutoListViewGroupAdapter<ProblemTypeBean> {

    private final List<ProblemTypeBean> list;

    public StockRegisterProblemDialogAdapter1(List<ProblemTypeBean> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row root's XML layout params are not applied when it is
        // inflated.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.smm_stock_adapter_register_problem_dialog, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindView(ViewHolder holder, ProblemTypeBean item) {
        final TextView tv = holder.getView().findViewById(R.id.tv);

        tv.setText(item.desc);
        tv.setSelected(item.select);
    }

    @Override
    public void onBindView(ViewHolder holder, ProblemTypeBean item, int[] payLoad) {
        final TextView tv = holder.getView(R.id.tv);
        tv.setSelected(item.select);
    }

    @Override
    public ProblemTypeBean getItem(int dataPosition) {
        return list.get(dataPosition);
    }
}
