/*
 * Binds each editable outbound parcel row: carrier icon, ship id, pick code, shortened receiver
 * name, formatted phone and remark, then a state check that decides which buttons show and whether
 * the out button is enabled. Taps are not handled here but passed to an OutEditListener with the
 * row's current layout position and its bean; the take and out buttons are throttled. Remarks are
 * edited through one shared OutRemarkDialog. Its save writes the new text into the bean and
 * requests a partial refresh with payload 1, which the payload convert applies by rewriting only
 * the remark text.
 */
package com.prisalin.agentapp2.stock.out;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResourceUtils;
import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.stock.widget.remark.OutRemarkDialog;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.BaseViewHolder;
import com.prisalin.agentapp2.ViewObservables;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class OutEditAdapter extends BaseLoadMoreAdapter<OrderDetailInfoExp> {
    private OutEditListener listener;
    private OutRemarkDialog remarkDialog;

    public OutEditAdapter(List<OrderDetailInfoExp> datas) {
        super(R.layout.smm_out_adapter_edit_out, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, OrderDetailInfoExp bean) {
        ImageView ivCompany = (ImageView) holder.findView(R.id.iv_company);
        // The icon is picked from the company_icon resource array using the bean's company value.
        ivCompany.setImageResource(ResourceUtils.getResIdFromArray(bean.company, R.array.company_icon));
        holder.setText2(R.id.tv_ship_id, bean.getShipId() + "");
        holder.setText2(R.id.tv_pick_code, bean.getPickCode() + "");
        // Names are cut to six characters by StringUtils.ellipsize; an empty name or phone shows a
        // fixed placeholder instead.
        holder.setText2(R.id.tv_name, StringUtils.isEmpty(bean.getReceName()) ? "未知" : StringUtils.ellipsize(bean.getReceName(), 6));
        holder.setText2(R.id.tv_phone, StringUtils.isEmpty(bean.getRecePhone()) ? "未知手机号" : StringUtils.formatPhone(bean.getRecePhone()));
        holder.setText2(R.id.tv_remark, bean.signRemark);

        //处理状态
        String state = bean.getState();
        TextView take = (TextView) holder.findView(R.id.soaeo_take_out_tv);
        TextView out = (TextView) holder.findView(R.id.tv_out);
        // Rows are recycled, so the out button is disabled first and re-enabled only in the
        // normal-state branch. Without this reset a bad or returned parcel could inherit an
        // enabled button from an earlier row.
        out.setEnabled(false);
        // Bad and returned parcels hide the take button and label the disabled out button with the
        // question or return text; any other state gets the active warehouse action.
        if (StringUtils.isEqual("shipment_bad", state)) {
            take.setVisibility(View.GONE);
            out.setText(context.getResources().getString(R.string.question_piece));
        } else if (StringUtils.isEqual("shipment_back", state)) {
            take.setVisibility(View.GONE);
            out.setText(context.getResources().getString(R.string.back_piece));
        } else {
            take.setVisibility(View.VISIBLE);
            out.setEnabled(true);
            out.setText(R.string.smm_stock_warehouse);
        }

        //点击
        ViewObservables.viewClicks(take).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (null != listener) {
                    // The position is read when the click happens, not at bind time, so it stays
                    // correct after rows above are inserted or removed.
                    listener.onTakeOutClick(holder.getLayoutPosition(), bean);
                }
            }
        });
        ViewObservables.viewClicks(out).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (null != listener) {
                    listener.onOutClick(holder.getLayoutPosition(), bean);
                }
            }
        });
        // Both the close icon and the delete text report onDeleteClick, so the listener cannot
        // tell them apart.
        holder.setOnClick(R.id.iv_close, v -> onCloseClick(holder, bean, v));
        holder.setOnClick(R.id.soaeo_delete_tv, v -> onDeleteClick(holder, bean, v));
        holder.setOnClick(R.id.lin_remark, v -> onRemarkClick(holder, bean, v));
    }

    @Override
    protected void convert(BaseViewHolder holder, OrderDetailInfoExp bean, List<Object> payloads) {
        super.convert(holder, bean, payloads);
        // Payload 1 is the value updateSignRemark sends. With it, only the remark text is
        // rewritten on top of whatever the base class binds.
        if (payloads.size() > 0 && (int) payloads.get(0) == 1) {
            holder.setText2(R.id.tv_remark, bean.signRemark);
        }
    }

    @SensorsDataInstrumented
    private void onCloseClick(BaseViewHolder holder, OrderDetailInfoExp bean, View v) {
        if (null != listener) {
            listener.onDeleteClick(holder.getLayoutPosition(), bean);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onDeleteClick(BaseViewHolder holder, OrderDetailInfoExp bean, View v) {
        if (null != listener) {
            listener.onDeleteClick(holder.getLayoutPosition(), bean);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onRemarkClick(BaseViewHolder holder, OrderDetailInfoExp bean, View v) {
        showRemarkDialog(holder.getLayoutPosition(), bean);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onRemarkSaved(int position, OrderDetailInfoExp bean, String remark) {
        updateSignRemark(position, bean, remark);
    }

    private void updateSignRemark(int position, OrderDetailInfoExp bean, String remark) {
        bean.signRemark = remark;
        // Payload 1 asks for a partial rebind, so the payload convert touches only the remark view
        // instead of rebinding the whole row.
        notifyItemChanged(position, 1);
    }

    private void showRemarkDialog(int position, OrderDetailInfoExp bean) {
        // The dialog is created once and reused for every row. If it is still attached from a
        // previous show, it is dismissed first so show can add it again.
        if (remarkDialog == null) {
            remarkDialog = OutRemarkDialog.newInstance();
        }
        if (remarkDialog.isAdded()) {
            remarkDialog.dismissAllowingStateLoss();
        }
        // The remark listener captures this row's position and bean when the dialog opens, so the
        // save goes to the row that was tapped.
        remarkDialog.setRemark(bean.signRemark)
                .refreshIfResumed()
                .setOnRemarkListener(remark -> onRemarkSaved(position, bean, remark))
                .show(context);
    }

    public OutEditAdapter setListener(OutEditListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Receives row actions; each call carries the layout position at tap time and the bound item.
     */
    public interface OutEditListener {
        void onTakeOutClick(int position, OrderDetailInfoExp item);

        void onDeleteClick(int position, OrderDetailInfoExp item);

        void onOutClick(int position, OrderDetailInfoExp item);
    }
}
