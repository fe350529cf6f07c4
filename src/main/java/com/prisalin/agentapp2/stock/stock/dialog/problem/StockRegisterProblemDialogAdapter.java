/*
 * Binds each ProblemTypeBean to one text row. The full bind sets the desc text and the selected
 * state. The payload bind first lets the base class run, then re-applies only the selected state,
 * so a selection change does not need to reset the text.
 */
package com.prisalin.agentapp2.stock.stock.dialog.problem;

import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.base.BaseRecyclerViewAdapter;
import com.prisalin.agentapp2.stock.bean.ProblemTypeBean;
import com.prisalin.modulemarketbase.base.BaseViewHolder;

import java.util.List;

/**
 * Row type for a BaseRecyclerViewAdapter-based list, using the same row layout as StockRegisterProblemDialogAdapter1.
 */
public class StockRegisterProblemDialogAdapter extends BaseRecyclerViewAdapter<ProblemTypeBean> {

    public StockRegisterProblemDialogAdapter(List<ProblemTypeBean> data) {
        super(R.layout.smm_stock_adapter_register_problem_dialog, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ProblemTypeBean item) {
        final TextView tv = holder.getView(R.id.tv);
        tv.setText(item.desc);
        tv.setSelected(item.select);
    }

    @Override
    protected void convert(BaseViewHolder holder, ProblemTypeBean item, List<Object> payloads) {
        super.convert(holder, item, payloads);

        // Only the selected flag is re-applied here; the text keeps what the full bind set.
        final TextView tv = holder.getView(R.id.tv);
        tv.setSelected(item.select);
    }
}
