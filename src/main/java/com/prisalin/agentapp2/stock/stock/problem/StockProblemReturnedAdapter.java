/*
 * Binds already-returned problem shipments into rows showing the carrier icon, shipment number and
 * description. Tapping a row opens that shipment's detail screen.
 */
package com.prisalin.agentapp2.stock.stock.problem;

import android.content.Intent;
import android.view.View;

import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.base.BaseRecyclerViewAdapter;
import com.prisalin.agentapp2.stock.bean.ProblemDetailBean;
import com.prisalin.agentapp2.stock.common.widget.CompanyIconView;
import com.prisalin.agentapp2.stock.stock.StockConstant;
import com.prisalin.agentapp2.stock.stock.info.StockProblemDetailActivity;
import com.prisalin.modulemarketbase.base.BaseViewHolder;

import java.util.List;

public class StockProblemReturnedAdapter extends BaseRecyclerViewAdapter<ProblemDetailBean> implements
        StockConstant {
    public StockProblemReturnedAdapter(List<ProblemDetailBean> datas) {
        super(R.layout.smm_stock_adapter_problem_piece_returned, datas);
    }

    /**
     * Starts the detail screen from the adapter's context, passing the item's company and shipment
     * id as extras.
     */
    private void onItemClick(ProblemDetailBean itemData, int layoutPosition) {
        Intent intent = new Intent(mContext, StockProblemDetailActivity.class);
        intent.putExtra("bundle_key_company", itemData.getCompany());
        intent.putExtra("bundle_key_ship_id", itemData.getShipId());
        mContext.startActivity(intent);
    }

    private void setListener(BaseViewHolder holder, final ProblemDetailBean itemData) {
        // Captured when the row is bound; rebinding the row to another item sets a new listener,
        // so a tap reaches the item shown.
        final int layoutPosition = holder.getLayoutPosition();
        holder.getConvertView().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(itemData, layoutPosition);
                    }
                });
    }

    @Override
    protected void convert(BaseViewHolder holder, ProblemDetailBean item) {
        final ProblemDetailBean itemData = item;
        ((CompanyIconView) holder.getView(R.id.iv_company)).setCompany(itemData.getCompany());
        // Concatenating with an empty string turns the value into text, so a null field shows as
        // the word null instead of throwing.
        holder.setText(R.id.tv_num, "" + itemData.shipId);
        holder.setText(R.id.tv_desc, "" + itemData.desc);

        setListener(holder, itemData);
    }
}
