/*
 * Lists offline outbound records, one row per OfflineExWareHouseModel, showing the shipment id,
 * the creation time and an image loaded by Glide. It uses the same row layout as the error list
 * but binds no error icon. A row's delete button hands its model to the DeleteLinstner given
 * through setDeleteLinstner, and removing the item and refreshing the list are left to that
 * listener.
 */
package com.prisalin.agentapp2.function.offLineMode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.bumptech.glide.Glide;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.database.bean.OfflineExWareHouseModel;

import java.util.List;

public class ExRecyclerViewAdapter extends RecyclerView.Adapter<ExRecyclerViewAdapter.ViewHolder> {
    private Context context;
    /**
     * This is the caller's list itself, so its changes appear only after the caller notifies the
     * adapter.
     */
    private List<OfflineExWareHouseModel> modelList;

    public ExRecyclerViewAdapter(Context context, List<OfflineExWareHouseModel> modelList){
        this.context = context;
        this.modelList = modelList;
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    /**
     * Must be set before any delete tap, because the click handler calls it without a null check.
     */
    public void setDeleteLinstner(DeleteLinstner deleteLinstner){
        this.deleteLinstner = deleteLinstner;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.shipId.setText(modelList.get(position).getShipmentId());
        holder.createTime.setText(modelList.get(position).getCreateTime());
        Glide.with(context).load(modelList.get(position).getImageUlr()).into(holder.imageView);
        // The handler keeps the bound position. If the list shifts without a rebind, a tap reports
        // whichever model now sits at that index.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, ExRecyclerViewAdapter.class);
                deleteLinstner.delete(modelList.get(position));
                MethodInfo.onClickEventEnd();
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ex_offline_layout,parent,false);
        return new ViewHolder(view);
    }

    /**
     * Only four views of the shared row layout are looked up here; the error icon is left
     * untouched.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView shipId;
        TextView createTime;
        TextView tvDelete;
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            shipId = itemView.findViewById(R.id.ship_id);
            createTime = itemView.findViewById(R.id.create_time);
            tvDelete = itemView.findViewById(R.id.tv_delete);
        }
    }


    private DeleteLinstner deleteLinstner;
    public interface DeleteLinstner{
        void delete(OfflineExWareHouseModel exWareHouseModel);
    }
}
