/*
 * Binds problem shipments still waiting to be returned. The user can select rows, return one
 * shipment after a confirmation dialog, or open its detail screen. Selection is not stored here:
 * check-icon taps go to the registered onEventListener. The payload form of convert redraws only
 * the icon when its first payload is 1. A successful single return shows the server message and
 * posts EVENT_STOCK_PROBLEM_RETURNED with the shipment id, which the returned-list fragment
 * handles.
 */
package com.prisalin.agentapp2.stock.stock.problem;

import android.content.Intent;
import android.view.View;

import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.base.BaseRecyclerViewAdapter;
import com.prisalin.agentapp2.function.problemexpress.net.BackProblemExpressReq;
import com.prisalin.agentapp2.stock.bean.ProblemDetailBean;
import com.prisalin.agentapp2.stock.common.dialog.CommonDialog;
import com.prisalin.agentapp2.stock.common.event.EventManager;
import com.prisalin.agentapp2.stock.common.widget.CompanyIconView;
import com.prisalin.agentapp2.stock.stock.StockConstant;
import com.prisalin.agentapp2.stock.stock.StockManager;
import com.prisalin.agentapp2.stock.stock.info.StockProblemDetailActivity;
import com.prisalin.modulemarketbase.base.BaseViewHolder;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class StockProblemToBeReturnAdapter extends BaseRecyclerViewAdapter<ProblemDetailBean> implements
        StockConstant {


    /**
     * Optional; selection taps are dropped while it is null.
     */
    private onEventListener listener;

    public StockProblemToBeReturnAdapter(List<ProblemDetailBean> datas) {
        super(R.layout.smm_stock_adapter_problem_piece, datas);
    }

    private void onItemClick(ProblemDetailBean itemData, int layoutPosition) {
        Intent intent = new Intent(mContext, StockProblemDetailActivity.class);
        intent.putExtra("bundle_key_company", itemData.getCompany());
        intent.putExtra("bundle_key_ship_id", itemData.getShipId());
        mContext.startActivity(intent);
    }

    private void onSelectChanged(ProblemDetailBean itemData, int position) {
        if (listener != null) {
            listener.onItemSelectChanged(itemData, position);
        }
    }

    /**
     * 问题件退件
     */
    private void returnPiece(final ProblemDetailBean item, final int position) {
        // Builds a one-entry request shaped like the presenter's batch return, converting the
        // numeric bad type code and id to strings.
        List<BackProblemExpressReq.Request.DataBean> list = new ArrayList<>();
        BackProblemExpressReq.Request.DataBean dataBean = new BackProblemExpressReq.Request.DataBean();
        dataBean.setShipId(item.shipId);
        dataBean.setCompany(item.company);
        dataBean.setBadTypeCode(String.valueOf(item.badTypeCode));
        dataBean.setBadTypeId(String.valueOf(item.badTypeId));
        dataBean.setBadShipDesc(item.desc);
        list.add(dataBean);
        // Only success is handled; position is carried through, but the row is not removed here.
        StockManager.allBackProblemExpress(new HttpTask<BackProblemExpressReq, ResponseSimpleBean<Object>>(mContext) {
            @Override
            public void onTrueMsg(BackProblemExpressReq req, ResponseSimpleBean<Object> result) {
                returnPieceResult(item, position, result);
            }
        }, list);
    }

    private void returnPieceResult(ProblemDetailBean item, int position, ResponseSimpleBean<Object> result) {
        ResponseSimpleBean.Response response = result.getBody();
        // A missing body shows the generic failure text.
        if (response == null) {
            UIUtils.showToastSafe(R.string.smm_stock_result_false);
            return;
        }
        // A false result shows the server message, or the generic failure text when that message
        // is empty.
        if (!response.result) {
            UIUtils.showToastSafe(StringUtils.isEmpty(response.message)
                    ? StringUtils.getString(R.string.smm_stock_result_false) : response.message);
            return;
        }
        // Concatenation shows a null message as text; the event lets the returned list reload or
        // bump its count.
        UIUtils.showToastSafe("" + response.message);
        EventManager.post("EVENT_STOCK_PROBLEM_RETURNED", item.shipId);
    }

    private void setListener(BaseViewHolder holder, final ProblemDetailBean itemData) {
        // Captured at bind time; each rebind replaces all three listeners, so they refer to the
        // item last bound to this row.
        final int layoutPosition = holder.getLayoutPosition();
        holder.getView(R.id.tv_return).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showReturnPieceDialog(itemData, layoutPosition);
                    }
                });
        holder.getView(R.id.iv_choice).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSelectChanged(itemData, layoutPosition);
                    }
                });
        holder.getView(R.id.lin_content).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(itemData, layoutPosition);
                    }
                });
    }

    /**
     * 显示单件退件的对话框
     */
    private void showReturnPieceDialog(final ProblemDetailBean item, final int currentPositon) {
        CommonDialog.newBuilder()
                .setMessage(R.string.smm_stock_sure_to_back)
                .setNegativeButton((view, baseDialogFragment) -> baseDialogFragment.dismissAllowingStateLoss())
                .setPositiveButton((view, baseDialogFragment) -> {
                    baseDialogFragment.dismissAllowingStateLoss();
                    returnPiece(item, currentPositon);
                }).show(mContext);
    }

    public StockProblemToBeReturnAdapter setonEventListener(onEventListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void convert(BaseViewHolder holder, ProblemDetailBean item) {
        final ProblemDetailBean itemData = item;
        holder.setImageResource(R.id.iv_choice, itemData.choice ? R.drawable.smm_stock_check_s
                : R.drawable.smm_stock_check_n);
        ((CompanyIconView) holder.getView(R.id.iv_company)).setCompany(itemData.getCompany());
        holder.setText(R.id.tv_num, "" + itemData.shipId);
        holder.setText(R.id.tv_desc, "" + itemData.desc);
        // For items whose isOneMonthEarlier is true, the check icon and return button become
        // INVISIBLE, so the row keeps its layout spacing but offers neither action.
        final boolean oneMonth = itemData.isOneMonthEarlier();
        holder.setVisibility(R.id.iv_choice, oneMonth ? View.INVISIBLE : View.VISIBLE);
        holder.setVisibility(R.id.tv_return, oneMonth ? View.INVISIBLE : View.VISIBLE);

        setListener(holder, itemData);

    }

    @Override
    protected void convert(BaseViewHolder holder, ProblemDetailBean item, List<Object> payloads) {
        // Partial rebind that expects a non-empty payload list whose first entry is an Integer. A
        // value of 1 refreshes only the check icon; any other value leaves text and listeners as
        // they were.
        if (((int) payloads.get(0)) == 1) {
            holder.setImageResource(R.id.iv_choice, item.choice ? R.drawable.smm_stock_check_s
                    : R.drawable.smm_stock_check_n);
        }
    }

    /**
     * Receives a check-icon tap with the tapped item and the position captured when its row was
     * bound.
     */
    public interface onEventListener {
        void onItemSelectChanged(ProblemDetailBean item, int position);
    }
}
