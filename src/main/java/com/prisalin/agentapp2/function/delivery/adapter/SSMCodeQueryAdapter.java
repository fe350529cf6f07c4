/*
 * Binds a list of parcel order records to rows and picks one of four row layouts from each
 * record's state string: a signed row, a problem row, a returned row, or the default row built
 * from the layout given to the superclass. The default row carries the pick code, a selection
 * image and action buttons. getItemViewType maps the state to a view type, onCreateViewHolder
 * inflates the matching layout and onBindViewHolder routes binding to the matching convert method,
 * so the three must agree on the same constants. Default rows can resend a notice or check an item
 * out through StockManager requests, whose callbacks show toasts, play sounds and post EventBuz
 * events. The dialog field holds the latest confirmation dialog so that data refreshes and failed
 * requests can close it.
 */
package com.prisalin.agentapp2.function.delivery.adapter;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.modulemarketcommon.a.c_2;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.delivery.net.SendMsgReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean;
import com.prisalin.agentapp2.stock.common.dialog.CommonDialog;
import com.prisalin.agentapp2.stock.common.event.EventBuz;
import com.prisalin.agentapp2.stock.common.util.CommonDialogUtils;
import com.prisalin.agentapp2.stock.common.util.SoundHelper;
import com.prisalin.agentapp2.stock.common.widget.CompanyIconView;
import com.prisalin.agentapp2.stock.stock.StockConstant;
import com.prisalin.agentapp2.stock.stock.StockManager;
import com.prisalin.agentapp2.stock.stock.StockUtils;
import com.prisalin.agentapp2.stock.stock.info.StockOrderInfoActivity;
import com.prisalin.agentapp2.stock.stock.info.StockProblemDetailActivity;
import com.prisalin.agentapp2.stock.stock.takephoto.StockTakePhotoOutActivity;
import com.prisalin.agentapp2.stock.stock.widget.morepopup.StockItemMorePopWindow;
import com.prisalin.modulemarketbase.base.BaseViewHolder;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.util.List;

public class SSMCodeQueryAdapter extends c_2<OrderDetailInfoExp> implements StockConstant {
    /**
     * View type ids returned by getItemViewType. If the superclass returned one of these values
     * for its own rows, those rows would be routed to the wrong layout.
     */
    private final int type_signed = 1;
    private final int type_badship = 2;
    private final int type_back = 3;
    /**
     * Optional; onSelectedChanged checks it for null, so selection taps do nothing until
     * setonEventListener is called.
     */
    private onEventListener listener;
    /**
     * Last dialog shown by showOutWarehouseDialog. Each new dialog replaces the reference, so
     * closeDialog only reaches the most recent one.
     */
    private BaseDialogFragment dialog;
    private StockItemMorePopWindow popWindow;
    /**
     * Read by StockUtils.getTipByOrderType for the dialog title and sent to StockOrderInfoActivity
     * as the fragment type extra.
     */
    private int orderType;
    private int totalCount;

    /**
     * The layout passed here is used for rows whose state matches none of the three special
     * values.
     */
    public SSMCodeQueryAdapter(List<OrderDetailInfoExp> data) {
        super(R.layout.smm_code_query_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetailInfoExp item) {
        Log.i("refresh", "type=" + helper.getItemViewType());
        int position = helper.getLayoutPosition();
        // getSourceLayoutResId exists only from API 29 (Q), so the call is guarded.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            Log.i("refresh", "layoutId=" + helper.getConvertView().getSourceLayoutResId());
        }
        Log.i("refresh", "position=" + position);
        helper.setImageResource(R.id.iv_choice, item.choice ? R.drawable.smm_stock_check_s : R.drawable.smm_stock_check_n);
        ((CompanyIconView) helper.getView(R.id.iv_company)).setCompany(item.getCompany());
        helper.setText(R.id.tv_num, item.getPickCode());
        // A missing name or phone shows fixed placeholder text. Otherwise the name goes through
        // subStringEndDot with a limit of 10 and the phone through hidePhone.
        helper.setText(R.id.tv_name, StringUtils.isEmpty(item.getReceName()) ? "未知姓名" : StringUtils.subStringEndDot(item.getReceName(), 10));
        helper.setText(R.id.tv_tel, StringUtils.isEmpty(item.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(item.getRecePhone()));
        int orderType = this.orderType;
        if (!StringUtils.isEmpty(item.getArriveTime()) && item.getArriveTime().length() >= 10) {
            helper.setText(R.id.tv_in_time, item.getArriveTime().substring(0, 10));
        } else {
            helper.setText(R.id.tv_in_time, "");
        }
        helper.setText(R.id.tv_code, StringUtils.emptyIfNull(item.getPickCode()));
        helper.setText(R.id.tv_status, StringUtils.emptyIfNull(item.getState()));
        // Listeners are set again on every bind, so each one captures the item and position of
        // this bind rather than those left on a recycled holder.
        setListener(helper, item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = holder.getItemViewType();
        switch (itemViewType) {
            case type_signed:
                convertSigned((BaseViewHolder) holder, getItem(position));
                break;
            case type_badship:
                convertBadShip((BaseViewHolder) holder, getItem(position));
                break;
            case type_back:
                convertBack((BaseViewHolder) holder, getItem(position));
                break;
            default:
                super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        OrderDetailInfoExp item = getItem(position);
        String state = StringUtils.emptyIfNull(item.state);
        switch (state){
            case "shipment_back":
                return type_back;
            case "shipment_signed":
                return type_signed;
            case "shipment_bad":
                return type_badship;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case type_signed:
                return createBaseViewHolder(parent, R.layout.smm_stock_adapter_delivered);
            case type_badship:
                return createBaseViewHolder(parent, R.layout.smm_stock_adapter_problem_piece);
            case type_back:
                return createBaseViewHolder(parent,R.layout.smm_stock_adapter_problem_piece_returned);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * 已签收
     *
     * @param helper
     * @param item
     */
    private void convertSigned(BaseViewHolder helper, OrderDetailInfoExp item) {
        ((CompanyIconView) helper.getView(R.id.iv_company)).setCompany(item.getCompany());
        // Unlike the default row, the number field shows the ship id rather than the pick code.
        helper.setText(R.id.tv_num, item.getShipId());
        helper.setText(R.id.tv_name, StringUtils.isEmpty(item.getReceName()) ? "未知姓名" : StringUtils.subStringEndDot(item.getReceName(), 10));
        helper.setText(R.id.tv_tel, StringUtils.isEmpty(item.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(item.getRecePhone()));
        if (!StringUtils.isEmpty(item.getArriveTime()) && item.getArriveTime().length() >= 10) {
            helper.setText(R.id.tv_in_time, item.getArriveTime().substring(0, 10));
        } else {
            helper.setText(R.id.tv_in_time, "");
        }
        // The out-time field uses the sign time and trims it to 10 characters the same way as the
        // arrival time.
        if (!StringUtils.isEmpty(item.getSignTime()) && item.getSignTime().length() >= 10) {
            helper.setText(R.id.tv_out_time, item.getSignTime().substring(0, 10));
        } else {
            helper.setText(R.id.tv_out_time, "");
        }
        helper.setText(R.id.tv_code, StringUtils.emptyIfNull(item.getPickCode()));
        if (StringUtils.equals("shipment_back", item.getState())) {
            helper.setText(R.id.tv_status, R.string.smm_stock_returned);
        } else {
            helper.setText(R.id.tv_status, R.string.smm_stock_signed);
        }
        // A tap opens the order info screen with the whole item. A shipment_back item opens the
        // problem detail screen instead and also gets the company and ship id extras.
        helper.getView(R.id.lin_content).setOnClickListener(v -> {
            Intent intent = new Intent();
            if (StringUtils.equals("shipment_back", item.getState())) {
                intent.setClass(mContext, StockProblemDetailActivity.class);
                intent.putExtra("bundle_key_company", item.getCompany());
                intent.putExtra("bundle_key_ship_id", item.getShipId());
            } else {
                intent.setClass(mContext, StockOrderInfoActivity.class);
            }
            intent.putExtra("bundle_key_order_info", item);
            mContext.startActivity(intent);
        });
    }

    /**
     * 问题件
     *
     * @param helper
     * @param item
     */
    private void convertBadShip(BaseViewHolder helper, OrderDetailInfoExp item) {
        // Shows the selection image from item.choice. A tap on the content opens the problem
        // detail screen, keyed by company and ship id.
        helper.setImageResource(R.id.iv_choice, item.choice ? R.drawable.smm_stock_check_s : R.drawable.smm_stock_check_n);
        ((CompanyIconView) helper.getView(R.id.iv_company)).setCompany(item.getCompany());
        helper.setText(R.id.tv_num, StringUtils.emptyIfNull(item.shipId));
        helper.setText(R.id.tv_desc, StringUtils.emptyIfNull(item.badDesc));
        helper.getView(R.id.lin_content).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, StockProblemDetailActivity.class);
            intent.putExtra("bundle_key_company", item.getCompany());
            intent.putExtra("bundle_key_ship_id", item.getShipId());
            mContext.startActivity(intent);
        });
    }

    /**
     * 退回件
     *
     * @param helper
     * @param item
     */
    private void convertBack(BaseViewHolder helper, OrderDetailInfoExp item) {
        ((CompanyIconView) helper.getView(R.id.iv_company)).setCompany(item.getCompany());
        // Bound like a problem row but without the selection image.
        helper.setText(R.id.tv_num, StringUtils.emptyIfNull(item.shipId));
        helper.setText(R.id.tv_desc, StringUtils.emptyIfNull(item.badDesc));
        helper.getView(R.id.lin_content).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, StockProblemDetailActivity.class);
            intent.putExtra("bundle_key_company", item.getCompany());
            intent.putExtra("bundle_key_ship_id", item.getShipId());
            mContext.startActivity(intent);
        });
    }

    /**
     * 刚刚发送通知
     * 拍照出库
     * 扫码出库
     *
     * @param helper
     * @param item
     */
    private void setListener(BaseViewHolder helper, OrderDetailInfoExp item) {
        // The position is read once at bind time and captured by every lambda below, so each
        // handler receives the layout position as of the last bind.
        int position = helper.getLayoutPosition();
        helper.getView(R.id.lin_content).setOnClickListener(v -> onItemClick(item, position));
        helper.getView(R.id.iv_choice).setOnClickListener(v -> onSelectedChanged(item, position));
        //点击-重新发送-通知
        helper.getView(R.id.tv_resend_notice).setOnClickListener(v -> resendNotice(item, position));

        //点击-拍照出库
        helper.getView(R.id.tv_photo_out).setOnClickListener(v -> photoOut(item, position));
        //点击-扫码出库
        helper.getView(R.id.tv_out).setOnClickListener(v -> showOutWarehouseDialog(item, position));
    }

    /**
     * 拨打电话
     *
     * @param item
     * @param position
     */
    private void call(OrderDetailInfoExp item, int position) {
    }

    /**
     * 重新发送通知
     *
     * @param item
     * @param position
     */
    private void resendNotice(OrderDetailInfoExp item, int position) {
        // Without a phone number no request is sent and only a toast appears.
        if (StringUtils.isEmpty(item.getRecePhone())) {
            UIUtils.showToastSafe(R.string.smm_stock_please_add_phone_first);
        } else {
            // Only the success callback is overridden, so every other outcome is left to
            // HttpTask's defaults. The item and the literal "3" are handed to sendSmsRequest
            // unchanged.
            StockManager.sendSmsRequest(new HttpTask<SendMsgReq, ResponseSimpleBean<Object>>(mContext) {
                @Override
                public void onTrueMsg(SendMsgReq request, ResponseSimpleBean<Object> responseBean) {
                    resendNoticeResult(item, position, responseBean);
                }

            }, item, "3");
        }
    }

    /**
     * 重新发送的结果
     *
     * @param item
     * @param position
     * @param responseBean
     */
    private void resendNoticeResult(OrderDetailInfoExp item, int position, ResponseSimpleBean<Object> responseBean) {
        // A missing body counts as an error before its code is read.
        ResponseSimpleBean.Response body = responseBean.getBody();
        if (body == null) {
            UIUtils.showToastSafe("接口异常");
            return;
        }
        int code = body.code;
        // Code -5 is handed to CommonDialogUtils.showMsgRechargeDialog and ends handling with no
        // result toast.
        if (code == -5) {
            CommonDialogUtils.showMsgRechargeDialog(code, mContext);
            return;
        }
        if (responseBean.getBody().result) {
            UIUtils.showToastSafe(R.string.smm_stock_ha_bean_sent);
            // On success the item is posted on EventBuz under the two ids shown. This adapter does
            // not change the row itself.
            EventBuz.post(11100, 11106, item);
        } else {//失败
            UIUtils.showToastSafe("发送失败");
        }
    }

    /**
     * 拍照出库
     *
     * @param item
     * @param position
     */
    private void photoOut(OrderDetailInfoExp item, int position) {
        // Hands the whole item to the photo checkout screen. Unlike scan checkout, no confirmation
        // dialog comes first.
        mContext.startActivity(new Intent(mContext, StockTakePhotoOutActivity.class).putExtra("bundle_key_order_info", item));
    }


    public void closeDialog() {
        // Does nothing when no dialog has been shown or the dialog is already hidden.
        // dismissAllowingStateLoss avoids the state-loss exception when it is called after the
        // host has saved its state.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * 拍照|扫码出库的二次确认
     *
     * @param item
     * @param position
     */
    private void showOutWarehouseDialog(OrderDetailInfoExp item, int position) {
        // CommonDialog is shown on mContext, so any context that is not a FragmentActivity makes
        // the tap do nothing.
        if (!(mContext instanceof FragmentActivity)) {
            return;
        }
        int tipByOrderType = StockUtils.getTipByOrderType(orderType);
        // The title comes from orderType. Cancel only dismisses the dialog, while OK dismisses it
        // first and then sends the checkout request.
        dialog = CommonDialog.newBuilder().setTitle(tipByOrderType)
                .setNegativeButton(R.string.smm_stock_cancel, (v, fragment) -> fragment.dismissAllowingStateLoss())
                .setPositiveButton(R.string.smm_stock_ok, (v, fragment) -> {
                    fragment.dismissAllowingStateLoss();
                    outWarehouse(item, position);
                }).show(mContext);
    }

    private void outWarehouse(OrderDetailInfoExp item, int position) {
        // Empty strings replace a null company, pick code or phone, but the ship id is passed as
        // it is. On a request error or a false response the superclass handler runs first and then
        // closeDialog. A true response goes to outWarehouseResult.
        StockManager.signScanRequest(
                new HttpTask<SignScanReq, ResponseSimpleBean<SignScanResponseBean>>(mContext) {
                    @Override
                    public void onErrorMsg(SignScanReq request) {
                        super.onErrorMsg(request);
                        closeDialog();
                    }

                    @Override
                    public void onFalseMsg(SignScanReq request, ResponseSimpleBean<SignScanResponseBean> resp) {
                        super.onFalseMsg(request, resp);
                        closeDialog();
                    }

                    @Override
                    public void onTrueMsg(SignScanReq request, ResponseSimpleBean<SignScanResponseBean> responseBean) {
                        outWarehouseResult(item, position, responseBean);
                    }
                }, StringUtils.emptyIfNull(item.getCompany()),
                StringUtils.emptyIfNull(item.getPickCode()),
                StringUtils.emptyIfNull(item.getRecePhone()),
                item.getShipId()
        );
    }

    /**
     * 出库的结果
     *
     * @param item
     * @param position
     * @param responseBean
     */
    private void outWarehouseResult(OrderDetailInfoExp item, int position, ResponseSimpleBean<SignScanResponseBean> responseBean) {
        ResponseSimpleBean.Response body = responseBean.getBody();
        // A null body plays the failure sound. A body that is neither a success nor code 603 only
        // shows a toast and plays no sound.
        if (body == null) {
            UIUtils.showToastSafe(R.string.smm_stock_out_warehouse_failed);
            SoundHelper.playSound("entry_fail");
            return;
        }
        // Code 603 is handled like success: the item is posted as event 11104 and the success
        // sound plays, but the server's message is shown instead of the success string.
        if (body.result || body.code == 603) {//正常出库|已经在库出库
            EventBuz.post(11100, 11104, item);
            if (!body.result) {
                UIUtils.showToastSafe(responseBean.getBody().message);
            } else {
                UIUtils.showToastSafe(R.string.smm_stock_out_warehouse_success);
            }
            SoundHelper.playSound("ex_warehouse_success");
            return;
        }
        // Falls back to a string resource when the server sends no message.
        UIUtils.showToastSafe(StringUtils.isEmpty(body.message) ? StringUtils.getString(R.string.smm_stock_result_false) : body.message);
    }

    /**
     * 点击Item
     *
     * @param item
     * @param position
     */
    private void onItemClick(OrderDetailInfoExp item, int position) {
        // The screen receives the item and the adapter's orderType as the fragment type.
        Intent intent = new Intent(mContext, StockOrderInfoActivity.class);
        intent.putExtra("bundle_key_order_info", item);
        intent.putExtra("bundle_key_fragment_type", orderType);
        mContext.startActivity(intent);
    }

    private void onSelectedChanged(OrderDetailInfoExp item, int position) {
        // Only forwards the tap. item.choice is not changed here, and the selection image follows
        // item.choice on the next bind.
        if (listener != null) {
            listener.onItemSelectChanged(item, position);
        }
    }

    public void refreshData(List<OrderDetailInfoExp> data) {
        // After the data is replaced, any open confirmation dialog is closed, because its item may
        // no longer be in the list.
        super.refreshData(data);//设置新数据
        closeDialog();
    }

    public void notifyDataChangedAfterLoadMore(boolean isLoadMoreRefresh, int data_size) {
        // Closes the dialog after a load-more update, the same way refreshData does.
        super.notifyDataChangedAfterLoadMore(isLoadMoreRefresh, data_size);
        closeDialog();
    }

    /**
     * @param totalCount
     */
    public void initTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public SSMCodeQueryAdapter setonEventListener(onEventListener listener) {
        this.listener = listener;
        return this;
    }

    public interface onEventListener {
        /**
         * Receives the item and its layout position from the last bind of the row that was tapped.
         */
        void onItemSelectChanged(OrderDetailInfoExp orderDetailInfo, int position);

        void onNeedRefresh(boolean isLoadMore, boolean isLoadmore);
    }
}
