/*
 * Renders stored scan records as swipeable rows showing a company display name, shipment ID,
 * phone, pickup code and an acceptance marker. The list comes from the constructor or setModelList
 * and is read directly by getItemCount and by binding. A delete control in each row reports that
 * row's model and position to the DeleteListener. The swipe flag set by setSwipe is applied to
 * each SwipeMenuLayout when its holder is created.
 */
package com.prisalin.agentapp2.function.direct_delivery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.database.bean.AgentDirectRecordsBeanModel;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.List;

/**
 * 扫描历史的适配器
 */
public class ScanHistoryAdapter extends RecyclerView.Adapter<ScanHistoryAdapter.ViewHolder> {
    private Context context;
    /**
     * Must be non-null, since getItemCount and binding read it directly.
     */
    private List<AgentDirectRecordsBeanModel> modelList;
    private DeleteListener deleteListener;
    /**
     * Read only in the ViewHolder constructor, so changing it affects rows created afterwards, not
     * holders already built.
     */
    private boolean swipe = false;

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public ScanHistoryAdapter(Context context, List<AgentDirectRecordsBeanModel> modelList) {
        this.context = context;
        this.modelList = modelList;
    }

    @Override public int getItemCount() {
        return modelList.size();
    }

    public void setModelList(List<AgentDirectRecordsBeanModel> modelList) {
        // Replaces the list reference without notifying; the caller must refresh the RecyclerView.
        this.modelList = modelList;
    }

    public void setSwipe(boolean swipe) {
        this.swipe = swipe;
    }

    @Override public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final AgentDirectRecordsBeanModel model = modelList.get(position);
        // A null, empty or unlisted company leaves the name empty.
        holder.name.setText("");
        if (!StringUtils.isEmpty(model.getCompany())) {
            // Maps the company code string to its display name; the match is exact and
            // case-sensitive, as with any String switch.
            switch (model.getCompany()) {
                case "express_prisalin":
                    holder.name.setText("韵达");
                    break;
                case "express_shentong":
                    holder.name.setText("申通");
                    break;
                case "express_zhongtong":
                    holder.name.setText("中通");
                    break;
                case "express_yuantong":
                    holder.name.setText("圆通");
                    break;
                case "express_shunfeng":
                    holder.name.setText("顺丰");
                    break;
                case "express_baishi":
                    holder.name.setText("百世");
                    break;
                case "express_youzheng":
                    holder.name.setText("邮政");
                    break;
                case "express_ems":
                    holder.name.setText("ems");
                    break;
                case "express_tiantian":
                    holder.name.setText("天天");
                    break;
                case "express_zhaijisong":
                    holder.name.setText("宅急送");
                    break;
                case "express_jingdong":
                    holder.name.setText("京东");
                    break;
                case "express_yousu":
                    holder.name.setText("优速");
                    break;
                case "express_quanfeng":
                    holder.name.setText("全峰");
                    break;
                case "express_kuaijie":
                    holder.name.setText("快捷");
                    break;
                case "express_guotong":
                    holder.name.setText("国通");
                    break;
                case "express_debang":
                    holder.name.setText("德邦");
                    break;
                case "express_anneng":
                    holder.name.setText("安能");
                    break;
                case "express_suer":
                    holder.name.setText("速尔");
                    break;
                case "express_eyoubao":
                    holder.name.setText("e邮宝");
                    break;
                case "express_suning":
                    holder.name.setText("苏宁");
                    break;
                case "express_danniao":
                    holder.name.setText("丹鸟");
                    break;
                case "express_jitu":
                    holder.name.setText("极兔");
                    break;
                case "express_other":
                    holder.name.setText("其他");
                    break;
            }
        }
        // A new listener is set on every bind, capturing this binding's model and position; taps
        // do nothing while no DeleteListener is set.
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, ScanHistoryAdapter.class);
                if (deleteListener != null) {
                    deleteListener.delete(model, position);
                }
                MethodInfo.onClickEventEnd();
            }
        });
        holder.number.setText(model.getShipmentId());
        holder.phone.setText(model.getPhone());
        holder.code.setText(model.getPickUpCode());
        // A hasAccept value of 0 shows the marker; any other value hides it with INVISIBLE, which
        // keeps its layout space.
        if (model.getHasAccept() == 0) {
            holder.accept_image.setVisibility(View.VISIBLE);
        } else {
            holder.accept_image.setVisibility(View.INVISIBLE);
        }
    }

    @NonNull @Override public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_scan_history_layout, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name, number, phone, code;
        private ImageView accept_image;
        public SwipeMenuLayout parent_layout;
        private TextView tv_delete;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            number = view.findViewById(R.id.number);
            phone = view.findViewById(R.id.phone);
            code = view.findViewById(R.id.code);
            accept_image = view.findViewById(R.id.accept_image);
            parent_layout = view.findViewById(R.id.parent_layout);
            tv_delete = view.findViewById(R.id.tv_delete);
            // Applies the adapter's swipe flag once, at creation time; rebinding does not update
            // it.
            parent_layout.setSwipeEnable(swipe);
        }
    }

    /**
     * Receives the bound model and the position captured when the row was last bound.
     */
    public interface DeleteListener {
        void delete(AgentDirectRecordsBeanModel model, int position);
    }
}
