/*
 * Lists couriers from a response's data beans. Each row shows the courier's name and, when a unit
 * price is present, the price with a per-piece suffix. Tapping a row passes that row's bean to the
 * ClickListener set through setClickListener. The list is held by reference, so changes to it
 * appear only after the caller notifies the adapter.
 */
package com.prisalin.agentapp2.function.in_warehouse.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.mine.net.SelectKdyByAgentNewRes;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.List;

/**
 * 快递员选择列表填充
 */

public class SelectDeliverAdapter extends RecyclerView.Adapter<SelectDeliverAdapter.ViewHolder> {

    /**
     * Held by reference from the constructor; getItemCount reads its size directly.
     */
    private List<SelectKdyByAgentNewRes.Response.DataBean> dataList;

    private ClickListener clickListener;

    public SelectDeliverAdapter(List<SelectKdyByAgentNewRes.Response.DataBean> data) {
        dataList = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_select_deliver, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textView.setText(dataList.get(position).getCourierName());
        String unitPrice = dataList.get(position).getUnitPrice();
        // An empty price leaves the field blank rather than showing the suffix alone; a price of
        // "12" shows as 12元/件.
        holder.price.setText(StringUtils.isEmpty(unitPrice) ? "" : unitPrice + "元/件");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SelectDeliverAdapter.class);
                // The bean is looked up by the position captured at bind time, and the MethodInfo
                // calls on either side bracket the handler.
                clickListener.click(dataList.get(position));
                MethodInfo.onClickEventEnd();
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public interface ClickListener {
        void click(SelectKdyByAgentNewRes.Response.DataBean data);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        TextView price;

        public ViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.text);
            price = view.findViewById(R.id.price);
        }
    }
}
