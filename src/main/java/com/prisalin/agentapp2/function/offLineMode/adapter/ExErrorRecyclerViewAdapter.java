/*
 * Shows offline outbound records that failed, one row per OfflineExWareHouseErrorModel. Each row
 * holds the shipment id, the creation time, an image loaded by Glide and an icon picked from the
 * record's error code. Deletion is left to the caller: a row's delete button passes its model to
 * the DeleteLinstner given through setDeleteLinstner. The adapter itself neither removes the item
 * nor notifies the list.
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
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.database.bean.OfflineExWareHouseErrorModel;

import java.util.List;

public class ExErrorRecyclerViewAdapter extends RecyclerView.Adapter<ExErrorRecyclerViewAdapter.ViewHolder> {
    private Context context;
    /**
     * This is the caller's list itself, so changes to it appear only after the caller notifies the
     * adapter.
     */
    private List<OfflineExWareHouseErrorModel> modelList;

    public ExErrorRecyclerViewAdapter(Context context, List<OfflineExWareHouseErrorModel> modelList){
        this.context = context;
        this.modelList = modelList;
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    /**
     * Must be called before the first delete tap, because the click handler calls the listener
     * without a null check.
     */
    public void setDeleteLinstner(DeleteLinstner deleteLinstner){
        this.deleteLinstner = deleteLinstner;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.shipId.setText(modelList.get(position).getShipmentId());
        holder.createTime.setText(modelList.get(position).getCreateTime());
        Glide.with(context).load(modelList.get(position).getImageUlr()).into(holder.imageView);
        int code = modelList.get(position).getErrorCode();
        holder.error.setVisibility(View.VISIBLE);
        // The handler keeps the position bound here. A tap therefore reports whichever model sits
        // at that index in modelList at tap time.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, ExErrorRecyclerViewAdapter.class);
                deleteLinstner.delete(modelList.get(position));
                MethodInfo.onClickEventEnd();
            }
        });
        // Codes -7 and -12 share one icon, while -8 and 104 each have their own. Any other code
        // sets no drawable and leaves whatever the ImageView already held, which on a reused
        // holder is an earlier row's icon.
        switch (code){
            case -7:
            case -12:
                holder.error.setImageDrawable(context.getResources().getDrawable(R.drawable.common_wentijianicon));
                break;
            case -8:
                holder.error.setImageDrawable(context.getResources().getDrawable(R.drawable.common_chongfuchukuicon));
                break;
            case 104:
                holder.error.setImageDrawable(context.getResources().getDrawable(R.drawable.common_weirukuicon));
                break;
            default:
                break;
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ex_offline_layout,parent,false);
        return new ViewHolder(view);
    }

    /**
     * Finds its views in item_ex_offline_layout, the same row layout that ExRecyclerViewAdapter
     * inflates.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView shipId;
        TextView createTime;
        ImageView error;
        SwipeMenuLayout swipeLayout;
        TextView tvDelete;
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            shipId = itemView.findViewById(R.id.ship_id);
            createTime = itemView.findViewById(R.id.create_time);
            error = itemView.findViewById(R.id.error_text);
            swipeLayout = itemView.findViewById(R.id.swipelayout);
            tvDelete = itemView.findViewById(R.id.tv_delete);
        }
    }

    private DeleteLinstner deleteLinstner;
    public interface DeleteLinstner{
        void delete(OfflineExWareHouseErrorModel exWareHouseErrorModel);
    }
}
