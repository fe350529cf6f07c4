/*
 * Binds each scanned parcel row with a selection circle, carrier icon, ship id, pick code,
 * receiver name and phone, remark, and an out button whose label and enabled state depend on the
 * parcel's state. Taps on the circle, the out button and the close icon are handed to a
 * ScanOutListener with the tap-time layout position; remark taps open one shared OutRemarkDialog.
 * Partial refreshes use payload 1 for the selection circle and payload 2 for the remark, so
 * toggling a choice or saving a remark rebinds one view instead of the whole row.
 */
package com.prisalin.agentapp2.stock.out;

import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean;
import com.prisalin.agentapp2.stock.common.widget.CompanyIconView;
import com.prisalin.agentapp2.stock.stock.widget.remark.OutRemarkDialog;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.BaseViewHolder;

import java.util.List;

public class ScanOutAdapter extends BaseLoadMoreAdapter<SignScanResponseBean.ShipsBean> {
    private ScanOutListener listener;
    private OutRemarkDialog remarkDialog;

    public ScanOutAdapter(List<SignScanResponseBean.ShipsBean> datas) {
        super(R.layout.smm_out_adapter_scan_out, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, SignScanResponseBean.ShipsBean bean) {
        // The filled or empty circle follows bean.choice. This adapter never changes choice;
        // whatever does can refresh the circle with payload 1.
        holder.setImageRes(R.id.iv_choice, bean.choice ? R.drawable.smm_stock_check_oval_s : R.drawable.smm_stock_check_oval_n);
        ((CompanyIconView) holder.findView(R.id.iv_company)).setCompanyName(bean.company);
        holder.setText2(R.id.tv_ship_id, bean.shipId + "");
        holder.setText2(R.id.tv_pick_code, bean.pickCode + "");
        // An empty name falls back to a string resource, while an empty phone uses a fixed
        // placeholder.
        holder.setText2(R.id.tv_name, StringUtils.defaultIfEmpty(bean.receName, StringUtils.getString(R.string.smm_out_un_know_name)));
        holder.setText2(R.id.tv_phone, StringUtils.isEmpty(bean.recePhone) ? "未知手机号" : StringUtils.formatPhone(bean.recePhone));
        holder.setText2(R.id.tv_remark, bean.signRemark);

        //处理状态
        String state = bean.state;
        TextView out = (TextView) holder.findView(R.id.tv_out);
        // Reset first because rows are recycled; only parcels outside the bad and returned states
        // get an enabled out button.
        out.setEnabled(false);
        if (StringUtils.isEqual("shipment_bad", state)) {
            out.setText(context.getResources().getString(R.string.question_piece));
        } else if (StringUtils.isEqual("shipment_back", state)) {
            out.setText(context.getResources().getString(R.string.back_piece));
        } else {
            out.setEnabled(true);
            out.setText(R.string.smm_stock_warehouse);
        }

        //点击
        holder.setOnClick(R.id.iv_choice, v -> onChoiceClick(holder, bean, v));
        // Unlike OutEditAdapter, this tap is not throttled. A disabled button sends no clicks, so
        // bad and returned parcels do not reach onOutClick.
        out.setOnClickListener(v -> onOutClick(holder, bean, v));
        holder.setOnClick(R.id.iv_close, v -> onCloseClick(holder, bean, v));
        holder.setOnClick(R.id.lin_remark, v -> onRemarkClick(holder, bean, v));
    }

    @Override
    protected void convert(BaseViewHolder holder, SignScanResponseBean.ShipsBean bean, List<Object> payloads) {
        // The first payload picks the view to refresh: 1 the selection circle, 2 the remark; any
        // other value leaves the row as it is.
        int s = (int) payloads.get(0);
        if (s == 1) {
            holder.setImageRes(R.id.iv_choice, bean.choice ? R.drawable.smm_stock_check_oval_s : R.drawable.smm_stock_check_oval_n);
        } else if (s == 2) {
            holder.setText2(R.id.tv_remark, bean.signRemark);
        }
    }

    @SensorsDataInstrumented
    private void onChoiceClick(BaseViewHolder holder, SignScanResponseBean.ShipsBean bean, View v) {
        if (null != listener) {
            listener.onChoiceClick(holder.getLayoutPosition(), bean);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCloseClick(BaseViewHolder holder, SignScanResponseBean.ShipsBean bean, View v) {
        if (null != listener) {
            listener.onCloseClick(holder.getLayoutPosition(), bean);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onOutClick(BaseViewHolder holder, SignScanResponseBean.ShipsBean bean, View v) {
        if (null != listener) {
            listener.onOutClick(holder.getLayoutPosition(), bean);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onRemarkClick(BaseViewHolder holder, SignScanResponseBean.ShipsBean bean, View v) {
        showRemarkDialog(holder.getLayoutPosition(), bean);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onRemarkSaved(int position, SignScanResponseBean.ShipsBean bean, String remark) {
        updateSignRemark(position, bean, remark);
    }

    private void updateSignRemark(int position, SignScanResponseBean.ShipsBean bean, String remark) {
        bean.signRemark = remark;
        // Payload 2 routes to the remark branch of the payload convert.
        notifyItemChanged(position, 2);
    }

    private void showRemarkDialog(int position, SignScanResponseBean.ShipsBean bean) {
        // One dialog serves every row. If it is still added, it is dismissed before being shown
        // again with this row's remark.
        if (remarkDialog == null) {
            remarkDialog = OutRemarkDialog.newInstance();
        }
        if (remarkDialog.isAdded()) {
            remarkDialog.dismissAllowingStateLoss();
        }
        // The saved-remark callback keeps the position and bean from when the dialog was opened.
        remarkDialog.setRemark(bean.signRemark)
                .refreshIfResumed()
                .setOnRemarkListener(remark -> onRemarkSaved(position, bean, remark))
                .show(context);
    }

    public ScanOutAdapter setListener(ScanOutListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Receives row taps; each call carries the tap-time layout position and the row's bean.
     */
    public interface ScanOutListener {
        void onChoiceClick(int position, SignScanResponseBean.ShipsBean item);

        void onCloseClick(int position, SignScanResponseBean.ShipsBean item);

        void onOutClick(int position, SignScanResponseBean.ShipsBean item);
    }
}
