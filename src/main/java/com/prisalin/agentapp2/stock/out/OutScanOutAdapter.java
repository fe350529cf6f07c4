/*
 * Binds scanned shipments to list rows for the warehouse-out step. Each row shows a selection
 * mark, a carrier icon, the shipment id, the pick code, the receiver name, a masked phone number,
 * a remark and an action button. Clicks on the mark, the action button and the close icon go to
 * one OnEventListener with the row's current layout position. The adapter handles remark edits
 * itself through one reused dialog. A confirmed remark is written back onto the bean, and the row
 * is refreshed with payload 2 so the payload overload of convert updates only the remark text.
 */
package com.prisalin.agentapp2.stock.out;

import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.base.BaseRecyclerViewAdapter;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean;
import com.prisalin.agentapp2.stock.common.widget.CompanyIconView;
import com.prisalin.agentapp2.stock.stock.widget.remark.OutRemarkDialog;
import com.prisalin.modulemarketbase.base.BaseViewHolder;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.List;

public class OutScanOutAdapter extends BaseRecyclerViewAdapter<SignScanResponseBean.ShipsBean> {
    /**
     * Optional: every click handler checks it for null, so clicks are ignored until
     * setOnEventListener is called.
     */
    private OnEventListener listener;

    public OutScanOutAdapter(List<SignScanResponseBean.ShipsBean> data) {
        super(R.layout.smm_out_adapter_scan_out, data);
    }

    public interface OnEventListener {
        void onItemSelectChanged(int position, SignScanResponseBean.ShipsBean item);

        void onOutClick(int position, SignScanResponseBean.ShipsBean item);

        void onCloseClick(int position, SignScanResponseBean.ShipsBean item);

    }

    /**
     * Returns the adapter so the call can be chained after construction.
     */
    public OutScanOutAdapter setOnEventListener(OnEventListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void convert(BaseViewHolder holder, SignScanResponseBean.ShipsBean item, List<Object> payloads) {
        // Partial rebind: payload 1 redraws only the selection mark and payload 2 only the remark
        // text; any other integer leaves the row untouched.
        int payLoad = (int) payloads.get(0);
        if (payLoad == 1) {
            holder.setImageResource(R.id.iv_choice, item.choice ? R.drawable.smm_stock_check_oval_s : R.drawable.smm_stock_check_oval_n);
        } else if (payLoad == 2) {
            holder.setText(R.id.tv_remark, item.signRemark);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, SignScanResponseBean.ShipsBean item) {
        String state = item.state;
        helper.setImageResource(R.id.iv_choice, item.choice ? R.drawable.smm_stock_check_oval_s : R.drawable.smm_stock_check_oval_n);
        CompanyIconView companyIconView = helper.getView(R.id.iv_company);
        companyIconView.setCompany(item.company);
        helper.setText(R.id.tv_ship_id, item.shipId + "");
        helper.setText(R.id.tv_pick_code, item.pickCode + "");
        helper.setText(R.id.tv_name, StringUtils.ifEmptyOrNullThen(item.receName, StringUtils.getString(R.string.smm_out_un_know_name)));
        // With no phone number a fixed placeholder text is shown; otherwise the number is masked
        // rather than shown in full.
        helper.setText(R.id.tv_phone, StringUtils.isEmpty(item.recePhone) ? "未知手机号" : StringUtils.hidePhone(item.recePhone));
        helper.setText(R.id.tv_remark, item.signRemark);

        TextView tvOut = helper.getView(R.id.tv_out);
        // Disabled by default so bad and returned shipments show their state label on a button
        // that cannot be clicked; any other state, including null, re-enables it as the
        // warehouse-out action.
        tvOut.setEnabled(false);
        if (StringUtils.equals("shipment_bad", state)) {
            tvOut.setText(mContext.getResources().getString(R.string.question_piece));
        } else if (StringUtils.equals("shipment_back", state)) {
            tvOut.setText(mContext.getResources().getString(R.string.back_piece));
        } else {
            tvOut.setEnabled(true);
            tvOut.setText(R.string.smm_stock_warehouse);
        }

        // The position is read at click time rather than bind time, so a row that moved since
        // binding still reports its current index.
        helper.setOnClickListener(R.id.iv_choice, view -> {
            if (listener != null) {
                listener.onItemSelectChanged(helper.getLayoutPosition(), item);
            }
        });
        tvOut.setOnClickListener(view -> {
            if (listener != null) {
                listener.onOutClick(helper.getLayoutPosition(), item);
            }
        });
        helper.setOnClickListener(R.id.iv_close, view -> {
            if (listener != null) {
                listener.onCloseClick(helper.getLayoutPosition(), item);
            }
        });
        helper.setOnClickListener(R.id.lin_remark, view -> showRemarkDialog(helper.getLayoutPosition(), item));
    }

    private OutRemarkDialog remarkDialog;

    private void showRemarkDialog(int layoutPosition, SignScanResponseBean.ShipsBean item) {
        // One dialog is created lazily and reused; if it is still attached from an earlier click,
        // it is dismissed before being shown again with this row's remark.
        if (remarkDialog == null) {
            remarkDialog = OutRemarkDialog.newBuilder();
        }
        if (remarkDialog.isAdded()) {
            remarkDialog.dismissAllowingStateLoss();
        }
        remarkDialog.setRemark(item.signRemark)
                .build()
                .setOnDateSelectListener((signRemark) -> {
                    onRemarkSelected(layoutPosition, item, signRemark);
                }).show(mContext);

    }

    private void onRemarkSelected(int layoutPosition, SignScanResponseBean.ShipsBean item, String signRemark) {
        item.signRemark = signRemark;
        // Payload 2 routes to the partial convert, so only tv_remark is rewritten instead of
        // rebinding the whole row.
        notifyItemChanged(layoutPosition, 2);
    }
}
