/*
 * RecyclerView adapter that shows a list of WaitForModel shipment rows and binds each row's
 * shipment number, pick code, phone, name, tags, leaving icon, tip and failure reason from the
 * model's fields. Clicks on the row, delete button, check icon, image area, leaving icon and
 * shut-down area are sent to a single OnWaitForSendListener. Each click is also reported to the
 * SensorsData tracker. Selection lives in each model's selected flag, which the check icon, the
 * image area and selectAll change. setItems fills the adapter's own list without refreshing, while
 * clearItems and selectAll refresh the view themselves.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.function.database.bean.WaitForModel;
import com.prisalin.agentapp2.stock.common.widget.GradientTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WaitForSendAdapter2 extends RecyclerView.Adapter<WaitForSendAdapter2.ViewHolder> {

    /**
     * Owned by the adapter: setItems copies entries into this list instead of keeping the caller's
     * list, so getItems hands out this live list.
     */
    private List<WaitForModel> items = new ArrayList<>();
    private Context context;

    public WaitForSendAdapter2(Context context) {
        this.context = context;
    }

    /**
     * Stays null until setOnItemClickListener is called; every handler checks it, and without it
     * the check toggles do nothing but track the click.
     */
    private OnWaitForSendListener listener;

    public List<WaitForModel> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return !CollectionUtils.isEmpty(items) ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // position is captured by the click handlers below, so each callback reports the position
        // the row had when it was bound.
        final WaitForModel model = items.get(position);
        holder.checkIcon.setSelected(model.isSelected());
        //赋值运营商图标
        int iconId = ResourceUtils.getResourceId(model.getCompany(), R.array.company_icon);
        holder.companyIcon.setImageResource(iconId);

        holder.shipNo.setText(model.getShipmentId());
        // Pick code is UDF2 and UDF3 joined by one dash: with UDF2 "A3" and UDF3 "12" the result
        // is "A3-12", with UDF2 "A3-" it is also "A3-12", and with an empty UDF2 it is just "12".
        if (StringUtils.isEmpty(model.getUDF2())) {
            holder.pickCode.setText(model.getUDF3());
        } else if (model.getUDF2().endsWith("-")) {
            holder.pickCode.setText(model.getUDF2() + model.getUDF3());
        } else {
            holder.pickCode.setText(model.getUDF2() + "-" + model.getUDF3());
        }

        holder.phone.setText(model.getPhone());

        // 赋值收件人姓名
        if (StringUtils.isEmpty(model.getName())) {
            // INVISIBLE rather than GONE keeps the name's space in the layout when there is no
            // name.
            holder.nameView.setVisibility(View.INVISIBLE);
        } else {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(model.getName());
        }

        // 赋值收件人标签
        if (StringUtils.isEmpty(model.getUDF10())) {
            if (StringUtils.isEmpty(model.getUDF7()) || StringUtils.isEqual(model.getUDF7(), "普通客户")) {
                holder.tagView.setVisibility(View.GONE);
            } else {
                holder.tagView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tagView.setVisibility(View.VISIBLE);
        }

        // 使用首单标签
        String isFirstUser = model.getIsFirstUser();
        // Only the exact string "true" shows the first-order tag; null or any other value hides it
        // but keeps its space.
        if (StringUtils.isEqual(isFirstUser, "true")) {
            holder.nameTagView.setVisibility(View.VISIBLE);
        } else {
            holder.nameTagView.setVisibility(View.INVISIBLE);
        }

        // 赋值离配图标
        if (!StringUtils.isEmpty(model.getUDF9())) {
            // UDF9 is used as a local file path, and the icon shows only when that file exists on
            // disk.
            File leavingFile = new File(model.getUDF9());
            if (leavingFile.exists()) {
                holder.leavingIcon.setVisibility(View.VISIBLE);
                holder.leavingIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, WaitForSendAdapter2.class);
                        if (listener != null)
                            listener.onImageClick(position, holder.leavingIcon);
                        MethodInfo.onClickEventEnd();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                holder.leavingIcon.setVisibility(View.GONE);
            }
        } else {
            holder.leavingIcon.setVisibility(View.GONE);
        }

        // 赋值提示信息
        if (!StringUtils.isEmpty(model.getUDF4())) {
            holder.tipView.setVisibility(View.VISIBLE);
            holder.tipView.setText(model.getUDF4());
        } else {
            holder.tipView.setVisibility(View.GONE);
        }

        // 赋值失败原因
        String udf8 = model.getUDF8();
        if (!StringUtils.isEmpty(udf8)) {
            holder.failReasonView.setVisibility(View.VISIBLE);
            holder.grayLine.setVisibility(View.VISIBLE);
            holder.failReasonView.setText(udf8);
            // The shut-down action is offered only when there is a failure reason and UDF12 equals
            // "300".
            if (StringUtils.isEqual(model.getUDF12(), "300")) {
                holder.shutDownLayout.setVisibility(View.VISIBLE);
                holder.shutDownLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, WaitForSendAdapter2.class);
                        if (listener != null) listener.shutDown();
                        MethodInfo.onClickEventEnd();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                holder.shutDownLayout.setVisibility(View.GONE);
            }
        } else {
            // With no failure reason, the reason text, its divider and the shut-down area are all
            // hidden together.
            holder.failReasonView.setVisibility(View.GONE);
            holder.grayLine.setVisibility(View.GONE);
            holder.shutDownLayout.setVisibility(View.GONE);
        }

        // Handlers are set again on every bind so a recycled holder always uses the current model
        // and position.
        holder.deleteView.setOnClickListener(view -> handleDelete(position, model, view));
        holder.itemView.setOnClickListener(view -> handleItemClick(position, model, view));
        holder.checkIcon.setOnClickListener(view -> handleCheckClick(holder, model, position, view));
        holder.imageLayout.setOnClickListener(view -> handleCheckLayoutClick(holder, model, position, view));

    }

    @SensorsDataInstrumented
    private void handleDelete(int position, WaitForModel model, View v) {
        if (listener != null) {
            listener.onDeleteClick(position, model.getShipmentId());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void handleItemClick(int position, WaitForModel model, View v) {
        if (listener != null) {
            listener.onItemClick(position, model);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void handleCheckClick(ViewHolder holder, WaitForModel model, int position, View v) {
        if (listener != null) {
            // The icon's new state is copied into the model before notifyDataSetChanged, so the
            // rebind at the top of onBindViewHolder reads the updated flag; the listener is told
            // only after that.
            holder.checkIcon.setSelected(!holder.checkIcon.isSelected());
            model.setSelected(holder.checkIcon.isSelected());
            notifyDataSetChanged();
            listener.onCheckChanged(position);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void handleCheckLayoutClick(ViewHolder holder, WaitForModel model, int position, View v) {
        if (listener != null) {
            holder.checkIcon.setSelected(!holder.checkIcon.isSelected());
            model.setSelected(holder.checkIcon.isSelected());
            notifyDataSetChanged();
            listener.onCheckChanged(position);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wait_for_send_list, parent, false);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView checkIcon;
        FrameLayout imageLayout;
        ImageView companyIcon;
        TextView shipNo;
        GradientTextView tagView;
        TextView pickCode;
        TextView phone;
        TextView nameView;
        GradientTextView nameTagView;
        TextView tipView;
        TextView failReasonView;
        View grayLine;
        TextView deleteView;
        ImageView leavingIcon;
        LinearLayout shutDownLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            // Child views are looked up once per holder and then reused on every bind.
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_item_wait_for_send_check);
            imageLayout = (FrameLayout) itemView.findViewById(R.id.image_layout);
            companyIcon = (ImageView) itemView.findViewById(R.id.iv_item_wait_for_send_company_icon);
            shipNo = (TextView) itemView.findViewById(R.id.tv_item_wait_for_send_ship_no);
            tagView = (GradientTextView) itemView.findViewById(R.id.gtv_item_wait_for_send_tag);
            pickCode = (TextView) itemView.findViewById(R.id.tv_item_wait_for_send_pickcode);
            phone = (TextView) itemView.findViewById(R.id.tv_item_wait_for_send_phone);
            nameView = (TextView) itemView.findViewById(R.id.tv_item_wait_for_send_name);
            nameTagView = (GradientTextView) itemView.findViewById(R.id.gtv_item_wait_for_send_name_tag);
            tipView = (TextView) itemView.findViewById(R.id.tv_item_wait_for_send_tip);
            failReasonView = (TextView) itemView.findViewById(R.id.tv_item_wait_for_send_fail_reason);
            grayLine = itemView.findViewById(R.id.line_gray);
            deleteView = (TextView) itemView.findViewById(R.id.tv_item_wait_for_send_delete);
            leavingIcon = (ImageView) itemView.findViewById(R.id.iv_leaving);
            shutDownLayout = (LinearLayout) itemView.findViewById(R.id.shut_down);
        }
    }

    /**
     * Sets the same selected flag on every item, then redraws all rows so the check icons match.
     */
    public void selectAll(boolean isAllCheck) {
        for (WaitForModel item : items) {
            item.setSelected(isAllCheck);
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents without calling notifyDataSetChanged, so the caller has to refresh the
     * view; a null argument throws NullPointerException from addAll.
     */
    public void setItems(List<WaitForModel> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void setOnItemClickListener(OnWaitForSendListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for row actions; onCheckChanged fires after the model's selected flag has already
     * changed.
     */
    public interface OnWaitForSendListener {
        void onItemClick(int position, WaitForModel model);

        void onDeleteClick(int position, String shipNo);

        void onCheckChanged(int position);

        void onImageClick(int position, ImageView view);

        void shutDown();
    }

}
