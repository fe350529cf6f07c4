/*
 * Shows a list of direct records as swipeable rows inflated from item_scan_history_layout.
 * onBindViewHolder fills each row with a label chosen from the record's company code, its shipment
 * id, phone and pick-up code, and shows the accept image when hasAccept is 0. The row's delete
 * text reports the record and its bound position to the listener set through
 * setOnItemClickListener. Swiping is set on each holder when it is created, from the adapter's
 * swipeEnable flag.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.function.database.bean.AgentDirectRecordsBeanModel;

import java.util.List;

public class DirectRecordsAdapter extends RecyclerView.Adapter<DirectRecordsAdapter.ViewHolder> {
    private Context context;
    private List<AgentDirectRecordsBeanModel> records;
    private OnItemClickListener listener;

    /**
     * The flag is read only in the ViewHolder constructor, so holders created earlier keep their
     * old setting.
     */
    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    /**
     * Off unless setSwipeEnable is called.
     */
    private boolean swipeEnable = false;

    /**
     * The list is kept by reference, not copied, and must not be null because getItemCount calls
     * size on it.
     */
    public DirectRecordsAdapter(Context context, List<AgentDirectRecordsBeanModel> records) {
        this.context = context;
        this.records = records;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row the parent's layout params;
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_scan_history_layout, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // position indexes the list directly, so it must be below records.size().
        final AgentDirectRecordsBeanModel record = records.get(position);

        // Company codes map to display labels. An empty or unlisted code leaves nameText
        // blank.
        holder.nameText.setText("");
        // The guard also keeps a null code out of the switch, which would throw on a null String.
        if (!StringUtils.isEmpty(record.getCompany())) {
            switch (record.getCompany()) {
                case "express_prisalin":
                    holder.nameText.setText("星运");
                    break;
                case "express_zhongtong":
                    holder.nameText.setText("中通");
                    break;
                case "express_shunfeng":
                    holder.nameText.setText("顺丰");
                    break;
                case "express_jitu":
                    holder.nameText.setText("极兔");
                    break;
                case "express_suer":
                    holder.nameText.setText("苏宁");
                    break;
                case "express_suning":
                    holder.nameText.setText("苏宁");
                    break;
                case "express_baishi":
                    holder.nameText.setText("百世");
                    break;
                case "express_shentong":
                    holder.nameText.setText("申通");
                    break;
                case "express_eyoubao":
                    holder.nameText.setText("e邮宝");
                    break;
                case "express_youzheng":
                    holder.nameText.setText("邮政");
                    break;
                case "express_tiantian":
                    holder.nameText.setText("天天");
                    break;
                case "express_yousu":
                    holder.nameText.setText("优速");
                    break;
                case "express_yuantong":
                    holder.nameText.setText("圆通");
                    break;
                case "express_guotong":
                    holder.nameText.setText("国通");
                    break;
                case "express_jingdong":
                    holder.nameText.setText("京东");
                    break;
                case "express_anneng":
                    holder.nameText.setText("安能");
                    break;
                case "express_zhaijisong":
                    holder.nameText.setText("宅急送");
                    break;
                case "express_kuaijie":
                    holder.nameText.setText("快捷");
                    break;
                case "express_quanfeng":
                    holder.nameText.setText("全峰");
                    break;
                case "express_ems":
                    holder.nameText.setText("ems");
                    break;
                case "express_debang":
                    holder.nameText.setText("德邦");
                    break;
                case "express_danniao":
                    holder.nameText.setText("丹鸟");
                    break;
                case "express_other":
                    holder.nameText.setText("其他");
                    break;


            }
        }

        //点击回调 并将位置传递出去
        holder.deleteText.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The tracking enter and end calls bracket the listener call for this click.
                MethodInfo.onClickEventEnter(view, DirectRecordsAdapter.class);
                // The listener is read at click time, so one registered after binding still gets
                // clicks; with none set the click does nothing.
                if (listener != null) {
                    // position is the value captured when this row was bound.
                    listener.onItemClick(record, position);
                }
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        holder.numberText.setText(record.getShipmentId());
        holder.phoneText.setText(record.getPhone());
        holder.codeText.setText(record.getPickUpCode());
        // Any value other than 0 hides the image; INVISIBLE keeps its space so the row layout does
        // not shift.
        if (record.getHasAccept() == 0) {
            holder.acceptImage.setVisibility(View.VISIBLE);
        } else {
            holder.acceptImage.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Inner, not static, so the constructor can read the adapter's swipeEnable.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView numberText;
        public TextView phoneText;
        public TextView codeText;
        private ImageView acceptImage;
        public SwipeMenuLayout parentLayout;

        private TextView deleteText;
        public ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name);
            numberText = itemView.findViewById(R.id.number);
            phoneText = itemView.findViewById(R.id.phone);
            codeText = itemView.findViewById(R.id.code);
            acceptImage = itemView.findViewById(R.id.accept_image);
            // parent_layout must be a SwipeMenuLayout, or the cast throws.
            parentLayout = (SwipeMenuLayout) itemView.findViewById(R.id.parent_layout);
            deleteText = itemView.findViewById(R.id.tv_delete);
            // Applied once per holder; a recycled holder keeps this value when rebound.
            parentLayout.setSwipeEnable(swipeEnable);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(AgentDirectRecordsBeanModel record, int position);
    }
    @Override
    public int getItemCount() {
        // The row count follows the size of the current list.
        return records.size();
    }

    public void setRecords(List<AgentDirectRecordsBeanModel> records) {
        // Replaces the list that getItemCount and onBindViewHolder read from.
        this.records = records;
    }
}
