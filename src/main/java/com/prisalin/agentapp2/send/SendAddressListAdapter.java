/*
 * Binds each send order into a list row and turns row taps into actions: dialing the sender,
 * copying the order or waybill id, opening the detail, logistics or identity-check screen,
 * cancelling through a reason dialog, and toggling selection. The list type set by setType decides
 * which parts show: the logistics state only in printed lists, the selection box only in unprinted
 * ones, and the print button label. convert fills a row and calls setListener to wire its clicks,
 * while the payload overload redraws only the selection icon. A cancel goes from the dialog to
 * tryCancel, then to the server, then to an event carrying the order id; selection taps go to the
 * registered listener.
 */
package com.prisalin.agentapp2.send;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.base.BaseRecyclerViewAdapter;
import com.prisalin.agentapp2.common.app.AgentAPP;
import com.prisalin.agentapp2.function.takeexpress.activity.CheckIdentificationActivity;
import com.prisalin.agentapp2.function.takeexpress.activity.SSMOrderDetailActivity;
import com.prisalin.agentapp2.send.bean.SendCancelResultBean;
import com.prisalin.agentapp2.send.bean.SendOrderBean;
import com.prisalin.agentapp2.send.bean.request.SendCancelOrderRequestBean;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.common.event.EventManager;
import com.prisalin.agentapp2.stock.common.util.ToastUtils;
import com.prisalin.modulemarketbase.base.BaseViewHolder;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.agentapp2.ClipboardUtils;

import java.util.List;

/**
 * describe: 寄件列表Adapter
 */
public class SendAddressListAdapter extends BaseRecyclerViewAdapter<SendOrderBean> {

    /**
     * List type from SendConstant.SendListType, set through setType; until then it stays 0, which
     * matches no type, so rows show neither the logistics state nor the selection box and the
     * print button gets the apply label.
     */
    private int mOrderType;
    
    /**
     * Merchant cancel reasons, read once per adapter from the application context rather than
     * mContext; convert indexes it by orderCancelType.
     */
    private final String[] cancelArr = AgentAPP.getContext().getResources().getStringArray(R.array.send_list_cancel_reason_list);
    
    /**
     * Optional receiver for selection taps; onSelectChanged does nothing while it is null.
     */
    private OnSelectChangedListener listener;
    
    public SendAddressListAdapter(List<SendOrderBean> data) {
        super(R.layout.smm_send_address_list_adapter, data);
    }

    /**
     * 电话呼出
     */
    private void call(final SendOrderBean item) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        // The tel: URI opens the dialer with the number filled in without placing the call;
        // tryCall only gets here when the number is not empty.
        intent.setData(Uri.parse("tel:" + item.senderPhone));
        mContext.startActivity(intent);
    }

    /**
     * 复制单号到剪切板
     */
    private void copyOrderId(SendOrderBean item) {
        ClipboardUtils.copyText(mContext, item.orderId);
    }

    /**
     * 复制运单号到剪切板
     */
    private void copyShipId(SendOrderBean item) {
        ClipboardUtils.copyText(mContext, item.shipId);
    }

    /**
     * 从时间字符串中截取时:分
     */
    private String getHmTime(String createTime) {
        if (StringUtils.isEmpty(createTime)) {
            return "";
        }
        // Needs at least 19 characters, the length of a yyyy-MM-dd HH:mm:ss value, whose
        // characters 11 to 15 are HH:mm; shorter input gives an empty string.
        if (createTime.length() >= 19) {
            return createTime.substring(11, 16);
        } else {
            return "";
        }
    }

    /**
     * 物流状态
     */
    private String getLogisticsStateText(String logisticState) {
        String stateStr = "";
        // A missing state has its own label, and getLogisticsStateTextColor shows it in orange.
        if (StringUtils.isEmpty(logisticState)) {
            stateStr = StringUtils.getString(R.string.order_logistics_state_dailanjian);
        } else {
            // Codes 2, 3 and 4 (sharing one label), 7, 9 and 10 have labels; any other code leaves
            // the empty string. The value must be numeric for parseInt.
            switch (Integer.parseInt(logisticState)) {
                case 2:
                    stateStr = StringUtils.getString(R.string.order_logistics_state_yilanjian);
                    break;
                case 3:
                case 4:
                    stateStr = StringUtils.getString(R.string.order_logistics_state_yunshuzhong);
                    break;
                case 7:
                    stateStr = StringUtils.getString(R.string.order_logistics_state_yiqianshou);
                    break;
                case 9:
                    stateStr = StringUtils.getString(R.string.order_logistics_state_yichangqianshou);
                    break;
                case 10:
                    stateStr = StringUtils.getString(R.string.order_logistics_state_tuihuijian);
                    break;
            }
        }
        return stateStr;
    }

    /**
     * 物流状态颜色
     */
    private @ColorInt
    int getLogisticsStateTextColor(String logisticState) {
        // Gray is the default; only an empty state or codes 3 and 4 switch to orange.
        int colorId = ContextCompat.getColor(mContext, R.color.color_gray_95);
        if (StringUtils.isEmpty(logisticState)) {
            colorId = ContextCompat.getColor(mContext, R.color.color_smm_common_orange);
        } else {
            switch (Integer.parseInt(logisticState)) {
                case 3:
                case 4:
                    colorId = ContextCompat.getColor(mContext, R.color.color_smm_common_orange);
                    break;
            }
        }
        return colorId;
    }

    /**
     * 进入物流页面
     */
    private void gotoLogisticsPage(SendOrderBean item) {
        Intent intent = new Intent(mContext, SSMOrderDetailActivity.class);
        intent.putExtra(SendConstant.BUNDLE_KEY_ORDER_ID, StringUtils.emptyIfNull(item.orderId));
        // Both this and gotoOrderDetailActivity open the same screen with the same order id and
        // type; only this pageIndex extra tells them apart.
        intent.putExtra("pageIndex", "1");
        intent.putExtra("type", mOrderType);
        mContext.startActivity(intent);
    }

    /**
     * 进入详情页面
     */
    private void gotoOrderDetailActivity(SendOrderBean item) {
        Intent intent = new Intent(mContext, SSMOrderDetailActivity.class);
        intent.putExtra(SendConstant.BUNDLE_KEY_ORDER_ID, StringUtils.emptyIfNull(item.orderId));
        intent.putExtra("type", mOrderType);
        mContext.startActivity(intent);
    }

    /**
     * 进入实名认证页面
     */
    private void gotoRealAuthActivity(SendOrderBean item) {
        // Order id and sender phone are passed as non-null strings. mContext must be a
        // FragmentActivity, and the result returns to that activity under REQUEST_CODE_REAL_AUTH.
        Intent intent = new Intent(mContext, CheckIdentificationActivity.class);
        intent.putExtra(SendConstant.BUNDLE_KEY_ORDER_ID, StringUtils.emptyIfNull(item.orderId));
        intent.putExtra("phone", StringUtils.emptyIfNull(item.senderPhone));
        ((FragmentActivity) mContext).startActivityForResult(intent, SendConstant.REQUEST_CODE_REAL_AUTH);
    }

    /**
     * 取消成功
     */
    private void onCancelSuccess(SendOrderBean item) {
        // The row is not removed here; subscribers to EVENT_SEND_CANCEL receive the order id and
        // must update the list themselves.
        EventManager.post(SendConstant.EVENT_SEND_CANCEL, item.orderId);
    }

    private void onSelectChanged(SendOrderBean item, int position) {
        if (listener != null) {
            listener.onSelectChanged(item, position);
        }
    }
    
    /**
     * 设置监听
     */
    private void setListener(BaseViewHolder helper, final SendOrderBean item) {
        // Computed once when the row is bound; subtracting header rows turns the layout position
        // into a data index, so position 3 with one header gives 2.
        int adapterPosition = helper.getLayoutPosition() - getHeaderLayoutCount();
        // Each listener captures the item bound now, and setListener runs on every full convert,
        // so a recycled view gets fresh listeners for its new item.
        helper.setOnClickListener(R.id.iv_phone, v -> tryCall(item));
        helper.setOnClickListener(R.id.iv_copy_order, v -> copyOrderId(item));
        helper.setOnClickListener(R.id.iv_copy_ship, v -> copyShipId(item));
        helper.setOnClickListener(R.id.tv_cancel, v -> showCancelReasonDialog(item));
        helper.setOnClickListener(R.id.tv_real, v -> gotoRealAuthActivity(item));
        helper.setOnClickListener(R.id.tv_print, v -> gotoOrderDetailActivity(item));
        helper.setOnClickListener(R.id.tv_logistics_state, v -> gotoLogisticsPage(item));
        helper.setOnClickListener(R.id.iv_choice, v -> onSelectChanged(item, adapterPosition));
    }

    /**
     * 展示取消原因
     */
    private void showCancelReasonDialog(SendOrderBean item) {
        // Nothing is cancelled until the dialog's OK hands the chosen reason to tryCancel.
        SendCancelReasonDialog.newBuilder()
                .setOnEventListener(checkBean -> tryCancel(item, checkBean))
                .show(mContext);
    }

    /**
     * 尝试打电话
     */
    private void tryCall(final SendOrderBean item) {
        // An empty phone shows a toast instead of opening the dialer.
        if (StringUtils.isEmpty(item.senderPhone)) {
            ToastUtils.show("未知手机号");
        } else {
            call(item);
        }
    }

    /**
     * 尝试取消订单
     */
    private void tryCancel(final SendOrderBean item, CompanyBean checkBean) {
        // Sends the order id, the chosen reason's name and the fixed value 7 to
        // SendManager.cancelOrder.
        SendManager.cancelOrder(new HttpTask<SendCancelOrderRequestBean, ResponseSimpleBean<SendCancelResultBean>>(mContext) {
            
            @Override
            public void onTrueMsg(SendCancelOrderRequestBean request, ResponseSimpleBean<SendCancelResultBean> response) {
                ResponseSimpleBean.Response body = response.getBody();
                // Success needs both a body and result true; otherwise the toast shows the server
                // message, or a generic failure text when the body is missing.
                if (body != null && body.result) {
                    // 取消成功
                    onCancelSuccess(item);
                } else {
                    ToastUtils.show(body != null ? body.message : StringUtils.getString(R.string.common_request_failed));
                }
            }
        }, item.orderId, checkBean.name, 7);
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public SendAddressListAdapter setOnSelectChangedListener(OnSelectChangedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 设置列表类型
     */
    public void setType(int type) {
        // Does not refresh rows, so rows already bound keep their old layout until they are bound
        // again.
        mOrderType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, SendOrderBean item, List<Object> payloads) {
        // Runs the base partial bind first, then reads only the first payload, which must be an
        // Integer; key 1 redraws just the choice icon and other keys change nothing here.
        super.convert(helper, item, payloads);
        if (payloads != null && payloads.size() > 0) {
            int key = (int) payloads.get(0);
            switch (key) {
                case 1:
                    helper.setImageResource(R.id.iv_choice, item.select ? R.drawable.stock_choice_s : R.drawable.stock_choice_n);
                    break;
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, SendOrderBean item) {
        helper.setText(R.id.tv_order_id, item.orderId + "");
        helper.setText(R.id.tv_ship_id, item.shipId + "");
        boolean showShipId;
        // The waybill row shows only for a printed order (printState above 0) that has a waybill
        // id; otherwise the order id row shows, so exactly one of the two is visible.
        if (item.printState > 0 && !StringUtils.isEmpty(item.shipId)) {
            showShipId = true;
        } else {
            showShipId = false;
        }
        helper.setVisibility(R.id.lin_ship_id, showShipId);
        helper.setVisibility(R.id.lin_order_id, !showShipId);

        helper.setText(R.id.tv_sender_name, item.senderName + "");
        helper.setText(R.id.tv_sender_phone, StringUtils.emptyIfNull(item.senderPhone));
        helper.setText(R.id.tv_sender_address, item.senderAddress);
        helper.setText(R.id.tv_send_time, getHmTime(item.createTime));
        // The logistics state exists only in the printed list; other lists hide it and skip the
        // text and color lookups.
        helper.setVisibility(R.id.tv_logistics_state, mOrderType == SendConstant.SendListType.printed);
        if (mOrderType == SendConstant.SendListType.printed) {
            helper.setText(R.id.tv_logistics_state, getLogisticsStateText(item.logisticState));
            helper.setTextColor(R.id.tv_logistics_state, getLogisticsStateTextColor(item.logisticState));
        }
        helper.setText(R.id.tv_receive_name, item.receiverName + "");
        helper.setText(R.id.tv_receive_address, item.receiverCityName + "");
        // Only uncancelled orders (orderCancelType 0) can be cancelled or printed; printing also
        // needs readAuth, and without it the identity-check button shows instead.
        helper.setVisibility(R.id.tv_cancel, item.orderCancelType == 0);
        // 没有实名显示实名按钮，隐藏打印按钮
        helper.setVisibility(R.id.tv_real, !item.readAuth);
        // 仅在未取消且已实名时显示打印按钮
        helper.setVisibility(R.id.tv_print, item.orderCancelType == 0 && item.readAuth);
        // 1 is SendListType.un_printed, which gets the print label; the printed and canceled lists
        // get the apply label.
        if (1 == mOrderType) {
            helper.setText(R.id.tv_print, R.string.smm_send_print);
        } else {
            helper.setText(R.id.tv_print, R.string.smm_send_apply_print);
        }

        // 商家取消原因
        if (item.orderCancelType > 0 && cancelArr.length != 0) {
            String text;
            if (item.orderCancelType < cancelArr.length) {
                text = cancelArr[item.orderCancelType];
            } else {
                text = cancelArr[cancelArr.length - 1];
            }
            helper.setVisibility(R.id.tv_shop_cancel, true);
            helper.setText(R.id.tv_shop_cancel, text);
        } else {
            helper.setVisibility(R.id.tv_shop_cancel, false);
        }
        
        // An unverified order shows the not-selectable icon and a disabled box; otherwise the icon
        // follows select. The box itself shows only in the unprinted list.
        helper.setImageResource(R.id.iv_choice, !item.readAuth ? R.drawable.common_bunenggouxuan : item.select ? R.drawable.stock_choice_s : R.drawable.stock_choice_n);
        helper.setEnable(R.id.iv_choice, item.readAuth);
        helper.setVisibility(R.id.iv_choice, mOrderType == SendConstant.SendListType.un_printed);
        // 设置监听
        setListener(helper, item);
    }

    /**
     * Receives the tapped item and the data index computed in setListener; the adapter does not
     * flip select itself.
     */
    public interface OnSelectChangedListener {
        void onSelectChanged(SendOrderBean item, int pos);
    }
}
