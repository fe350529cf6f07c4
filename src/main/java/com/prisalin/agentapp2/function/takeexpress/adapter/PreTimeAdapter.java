/*
 * Lists promised arrival time slots as check boxes in a RecyclerView. Each box shows the slot's
 * arrive time and takes its checked state from the bean. A click only reports the row position to
 * the registered ItemClickListener, which decides what to change in the list and when to refresh
 * it.
 */
package com.prisalin.agentapp2.function.takeexpress.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.takeexpress.net.GetPromiseTimeRes;

import java.util.List;

public class PreTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<GetPromiseTimeRes.Response.TimeBean> mList;
    private ItemClickListener itemClickListener;

    /**
     * The listener may be left unset, in which case a click does nothing beyond the box's own
     * toggle.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public PreTimeAdapter(Context context, List<GetPromiseTimeRes.Response.TimeBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return this.mList == null ? 0 : this.mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.pre_time_item, parent, false);
        return new ViewHolder(view);

    }

    /**
     * The checked state is reapplied from the bean on every bind, so a box toggled by a click is
     * reset to the data on the next rebind unless the listener updated the bean. The click
     * listener is replaced on each bind, and the position it reports is the one captured at bind
     * time.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((ViewHolder) holder).checkBox.setText(this.mList.get(position).getArriveTime());
        ((ViewHolder) holder).checkBox.setChecked(this.mList.get(position).isChecked());
        ((ViewHolder) holder).checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handling is wrapped between the MethodInfo enter and end hooks.
                MethodInfo.onClickEventEnter(v, PreTimeAdapter.class);
                //表更当前状态
                if (PreTimeAdapter.this.itemClickListener != null) {
                    PreTimeAdapter.this.itemClickListener.OnItemClickCallBack(position);

                }
                MethodInfo.onClickEventEnd();
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            this.checkBox = itemView.findViewById(R.id.cb_time);
        }

    }

    public interface ItemClickListener {
        void OnItemClickCallBack(int position);

    }
}
