/*
 * Binds shipments into rows with a company icon, ship id, pick code, receiver name and phone, sign
 * remark and an action button. The button's label and enabled state depend on the shipment state.
 * Clicks on the button and the close icon go to an OnEventListener with the row's current
 * position. The remark area opens a shared remark dialog, whose result is written back to the item
 * and refreshed through payload 1.
 */
package com.prisalin.agentapp2.stock.out;

import android.view.Gravity;
import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.base.BaseRecyclerViewAdapter;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.common.widget.CompanyIconView;
import com.prisalin.agentapp2.stock.stock.widget.remark.OutRemarkDialog;
import com.prisalin.modulemarketbase.base.BaseViewHolder;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.List;

public class OutEditOutAdapter extends BaseRecyclerViewAdapter<OrderDetailInfoExp> {
    /**
     * Receives row clicks; while it is null, button and close clicks do nothing.
     */
    private OnEventListener listener;
    /**
     * Created lazily and reused for every row; each opening rebinds it to the tapped shipment.
     */
    private OutRemarkDialog remarkDialog;

    public OutEditOutAdapter(List<OrderDetailInfoExp> data) {
        super(R.layout.smm_out_adapter_edit_out, data);
    }

    public interface OnEventListener {
        void onOutClick(int position, OrderDetailInfoExp ship);

        void onCloseClick(int position, OrderDetailInfoExp ship);
    }

    public OutEditOutAdapter setOnEventListener(OnEventListener listener) {
        this.listener = listener;
        return this;
    }


    /**
     * 签收备注选择后 更新备注并刷新该项
     */
    private void onRemarkSelected(int position, OrderDetailInfoExp shipment, String remark) {
        // Changes the item in place, then refreshes with payload 1 so only the remark text is
        // rebound.
        shipment.signRemark = remark;
        notifyItemChanged(position, 1);
    }


    /**
     * 输入签收备注弹窗
     */
    private void showRemarkDialog(int position, OrderDetailInfoExp shipment) {
        if (remarkDialog == null) {
            remarkDialog = OutRemarkDialog.newBuilder();
        }
        // If the reused dialog is still attached, it is dismissed before being shown again with
        // this shipment's remark.
        if (remarkDialog.isAdded()) {
            remarkDialog.dismissAllowingStateLoss();
        }
        remarkDialog.setRemark(shipment.signRemark)
                .build()
                .setOnDateSelectListener(price -> onRemarkSelected(position, shipment, price))
                .show(mContext);
    }


    @Override
    protected void convert(BaseViewHolder helper, OrderDetailInfoExp item, List<Object> payloads) {
        super.convert(helper, item, payloads);
        // Payload 1 is the remark-only refresh from onRemarkSelected. The first payload is
        // expected to be an Integer.
        if (payloads.size() > 0 && (((Integer) payloads.get(0)) == 1)) {
            helper.setText(R.id.tv_remark, item.signRemark);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetailInfoExp item) {
        ((CompanyIconView) helper.getView(R.id.iv_company)).setCornerGravity(Gravity.RIGHT).setCompany(item.getCompany());
        helper.setText(R.id.tv_ship_id, item.getShipId() + "");

        helper.setText(R.id.tv_pick_code, item.getPickCode() + "");
        // An empty name or phone shows a placeholder. Otherwise the name is shortened by
        // subStringEndDot to 6 and the phone is masked by hidePhone.
        helper.setText(R.id.tv_name, StringUtils.isEmpty(item.getReceName()) ? "未知姓名" : StringUtils.subStringEndDot(item.getReceName(), 6));
        helper.setText(R.id.tv_phone, StringUtils.isEmpty(item.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(item.getRecePhone()));
        //备注
        helper.setText(R.id.tv_remark, item.signRemark);
        String state = item.getState();
        TextView tvOut = (TextView) helper.getView(R.id.tv_out);

        // Reset to disabled on every bind because row views are recycled. Bad and returned
        // shipments keep a disabled label; only other states enable the button.
        tvOut.setEnabled(false);
        if (StringUtils.equals("shipment_bad", state)) {
            tvOut.setText(mContext.getResources().getString(R.string.question_piece));
        } else if (StringUtils.equals("shipment_back", state)) {
            tvOut.setText(mContext.getResources().getString(R.string.back_piece));
        } else {
            tvOut.setEnabled(true);
            tvOut.setText(R.string.smm_stock_warehouse);
        }

        // The listeners read getLayoutPosition at click time rather than at bind time, so rows
        // shifted by removals report their current index.
        tvOut.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOutClick(helper.getLayoutPosition(), item);
            }
        });

        helper.setOnClickListener(R.id.iv_close, v -> {
            if (listener != null) {
                listener.onCloseClick(helper.getLayoutPosition(), item);
            }
        });

        // The remark area opens the dialog itself instead of going through the listener.
        helper.setOnClickListener(R.id.lin_remark,v -> {
            showRemarkDialog(helper.getLayoutPosition(),item);
        });
    }
}
