/*
 * Shows WaitForModel records in a RecyclerView and reports row taps, deletions and selection
 * toggles to a DeleteListener. The list passed to the constructor is used directly, so the
 * caller's changes show up after the caller notifies the adapter. When showChoice is on, a check
 * icon toggles each model's sendingSelected flag in place. A bind that carries a payload redraws
 * only that icon, and a bind without one rebinds the whole row.
 */
package com.prisalin.agentapp2.function.in_warehouse.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.database.bean.WaitForModel;
import com.prisalin.agentapp2.stock.common.widget.CompanyIconView;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.List;

public class WaitSendAdapter2 extends RecyclerView.Adapter<WaitSendAdapter2.ViewHolder> {
    private List<WaitForModel> modelList;
    private boolean showChoice;

    /**
     * Only delete must be implemented. modifyItem and select default to doing nothing, so a host
     * overrides only the events it handles.
     */
    public interface DeleteListener {
        void delete(int position, int type);
        default void modifyItem(WaitForModel model, int position) {
        }
        default void select(int pos, WaitForModel model) {
        }
    }
    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }
    private DeleteListener deleteListener;

    /**
     * Keeps the caller's list reference rather than copying it.
     */
    public WaitSendAdapter2(List<WaitForModel> modelList) {
        this.modelList = modelList;
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    /**
     * Does not notify the adapter, so the caller must trigger a rebind for the check icons to
     * appear or hide.
     */
    public void setShowChoice(boolean showChoice) {
        this.showChoice = showChoice;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wait_for_send2, parent, false);
        return new WaitSendAdapter2.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (modelList.size() == 0) {
            return;
        }
        // With no payload the full bind runs. Any non-empty payload only redraws the check icon,
        // showing the selected image when sendingSelected is 1.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.iv_choice.setImageResource(modelList.get(position).getSendingSelected() == 1 ? R.drawable.smm_stock_check_s : R.drawable.smm_stock_check_n);
        }
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (modelList.size() == 0) {
            return;
        }
        // Reads the item at the holder's current adapter position rather than at the position
        // parameter.
        WaitForModel item = modelList.get(holder.getAdapterPosition());
        if (showChoice) {
            holder.iv_choice.setVisibility(View.VISIBLE);
            if (item.getSendingSelected() == 0) {
                holder.iv_choice.setImageResource(R.drawable.smm_stock_check_n);
            } else {
                holder.iv_choice.setImageResource(R.drawable.smm_stock_check_s);
            }
        }else{
            holder.iv_choice.setVisibility(View.GONE);
        }
        // Flips sendingSelected between 0 and 1 on the model and updates the icon directly,
        // without a notify. The listener then receives the holder's current position and the
        // model.
        holder.iv_choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(item.getSendingSelected() == 0){
                   item.setSendingSelected(1);
                   holder.iv_choice.setImageResource(R.drawable.smm_stock_check_s);
               }else{
                   item.setSendingSelected(0);
                   holder.iv_choice.setImageResource(R.drawable.smm_stock_check_n);
               }
               if(deleteListener!=null){
                   deleteListener.select(holder.getAdapterPosition(),item);
               }
            }
        });
        // Shown only when UDF5 equals "2". INVISIBLE keeps its space so rows stay aligned, while
        // an empty name uses GONE and collapses.
        if (StringUtils.equals(item.getUDF5(),"2")){
            holder.to_home_tv.setVisibility(View.VISIBLE);
        }else {
            holder.to_home_tv.setVisibility(View.INVISIBLE);
        }
        holder.tv_ship_no.setText(item.getShipmentId());
        String name = item.getName();
        if (StringUtils.isEmpty(name)) {
            holder.tv_name.setVisibility(View.GONE);
        } else {
            holder.tv_name.setVisibility(View.VISIBLE);
            holder.tv_name.setText(name);
        }
        String deliver = item.getKdyName();
        if (StringUtils.isEmpty(deliver)){
            holder.deliver_tv.setVisibility(View.INVISIBLE);
        }else{
            holder.deliver_tv.setVisibility(View.VISIBLE);
            holder.deliver_tv.setText(deliver);
        }
        holder.tv_phone.setText(StringUtils.hidePhone(item.getPhone()));
        // The pick-up code is shown as UDF2 followed by UDF3, the same shelf-plus-code split the
        // edit dialog uses.
        holder.tv_pick_code.setText(String.format("%s%s", item.getUDF2(), item.getUDF3()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // Skips a click on a row whose position is no longer valid, for example during a
                // removal animation.
                if (deleteListener != null && pos != RecyclerView.NO_POSITION) {
                    deleteListener.modifyItem(modelList.get(pos), pos);
                }
            }
        });
        holder.tv_delete.setOnClickListener(view -> {
            if (deleteListener != null) {
                // Every delete from this row reports type 1.
                deleteListener.delete(holder.getAdapterPosition(),1);
            }
        });
        String company = item.getCompany();
        // CompanyIconView maps the company string to its icon itself.
        holder.iv_company.setCompany(company);
    }

    /**
     * Holds each row's views, looked up once when the row is created and reused on every rebind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private CompanyIconView iv_company;
        public TextView tv_ship_no;
        public TextView tv_name;
        public TextView tv_phone;
        public TextView tv_pick_code;
        public TextView deliver_tv;
        public TextView to_home_tv;
        ImageView iv_choice;
        ImageView tv_delete;
        public ViewHolder(View view) {
            super(view);
            iv_company = view.findViewById(R.id.iv_company);
            tv_ship_no = view.findViewById(R.id.tv_ship_no);
            tv_name = view.findViewById(R.id.tv_name);
            iv_choice=view.findViewById(R.id.iv_choice);
            tv_phone = view.findViewById(R.id.tv_phone);
            tv_pick_code = view.findViewById(R.id.tv_pick_code);
            tv_delete = view.findViewById(R.id.tv_delete);
            deliver_tv = view.findViewById(R.id.deliver_tv);
            to_home_tv = view.findViewById(R.id.to_home_tv);
        }
    }
}
