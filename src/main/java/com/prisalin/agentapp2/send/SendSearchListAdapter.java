/*
 * Shows each send order returned by a search as one list row and wires that row's buttons to
 * actions. convert fills in the row's texts and shows or hides parts of it from the ship id, the
 * cancel type, the real-name flag and the print state. setListener then binds each button to one
 * action: dial, copy, cancel, identity check or an order detail screen. A cancel runs through a
 * reason dialog and then an HTTP request, and on success the adapter posts "event_send_cancel"
 * with the order id so that list screens can drop the row. The cancel-reason labels are read from
 * resources once, in the constructor, and reused for every row.
 */
package com.prisalin.agentapp2.send;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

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
 * @description: 搜索列表
 * @class: SendSearchListAdapter
 */
public class SendSearchListAdapter extends BaseRecyclerViewAdapter<SendOrderBean> {

    /**
     * Cancel-reason labels, indexed directly by orderCancelType in convert.
     */
    private final String[] cancelArr;

    public SendSearchListAdapter(List<SendOrderBean> list) {
        super(R.layout.smm_send_list_adapter, list);
        this.cancelArr = AgentAPP.getContext().getResources().getStringArray(R.array.send_list_cancel_reason_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, SendOrderBean item) {
        helper.setText(R.id.tv_order_id, "" + item.orderId);
        helper.setText(R.id.tv_ship_id, "" + item.shipId);
        // Exactly one id row is visible: the ship id when it is non-empty, otherwise the order id.
        boolean hasShipId = !StringUtils.isEmpty(item.shipId);
        helper.setVisibility(R.id.lin_ship_id, hasShipId);
        helper.setVisibility(R.id.lin_order_id, !hasShipId);
        helper.setVisibility(R.id.iv_choice, false);

        helper.setText(R.id.tv_sender_name, "" + item.senderName);
        helper.setText(R.id.tv_sender_phone, StringUtils.emptyIfNull(item.senderPhone));
        helper.setText(R.id.tv_sender_address, item.senderAddress);

        // Only the hour and minute of the creation time are shown.
        String hmTime = getHmTime(item.createTime);
        helper.setText(R.id.tv_send_time, hmTime);

        helper.setText(R.id.tv_receive_name, "" + item.receiverName);
        helper.setText(R.id.tv_receive_address, "" + item.receiverCityName);

        // Cancel is offered only while orderCancelType is 0. Print needs the order to be
        // uncancelled and real-name verified, and the real-name button appears exactly when
        // verification is missing.
        helper.setVisibility(R.id.tv_cancel, item.orderCancelType == 0);
        helper.setVisibility(R.id.tv_real, !item.isRealName); // 未实名时显示

        helper.setVisibility(R.id.tv_print, item.orderCancelType == 0 && item.isRealName); // 实名后显示
        // printState 0 gets the print label and any other value the apply-print label, which
        // matches the screen chosen in gotoOrderDetailActivity.
        helper.setText(R.id.tv_print, item.printState == 0 ? R.string.smm_send_print : R.string.smm_send_apply_print);
        // The cancel type indexes the reason array, and an out-of-range type falls back to the
        // last entry. With 4 reasons, type 2 shows cancelArr[2] and type 9 shows cancelArr[3]. The
        // length check keeps an empty array from being indexed at -1, and a type of 0 or below
        // hides the label.
        if (item.orderCancelType > 0 && cancelArr.length != 0) {
            String cancelReason;
            if (item.orderCancelType < cancelArr.length) {
                cancelReason = cancelArr[item.orderCancelType];
            } else {
                cancelReason = cancelArr[cancelArr.length - 1];
            }
            helper.setVisibility(R.id.tv_shop_cancel, true);
            helper.setText(R.id.tv_shop_cancel, cancelReason);
        } else {
            helper.setVisibility(R.id.tv_shop_cancel, false);
        }
        setListener(helper, item);
    }

    /**
     * Expects a "yyyy-MM-dd HH:mm:ss" style text. Characters 11 to 15 are "HH:mm", and an empty
     * string or one shorter than 19 characters gives "".
     */
    private String getHmTime(String createTime) {
        if (StringUtils.isEmpty(createTime)) {
            return "";
        }
        if (createTime.length() >= 19) {
            return createTime.substring(11, 16);
        }
        return "";
    }

    /**
     * Listeners are set again on every bind, so each anonymous class captures the item bound to
     * the row at that moment.
     */
    private void setListener(BaseViewHolder helper, final SendOrderBean item) {
        helper.getLayoutPosition();
        getHeaderLayoutCount();

        helper.setOnClickListener(R.id.iv_phone, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryCall(item);
            }
        });

        helper.setOnClickListener(R.id.iv_copy_order, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyOrderId(item);
            }
        });

        helper.setOnClickListener(R.id.iv_copy_ship, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyShipId(item);
            }
        });

        helper.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelReasonDialog(item);
            }
        });

        helper.setOnClickListener(R.id.tv_real, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoRealAuthActivity(item);
            }
        });
        helper.setOnClickListener(R.id.tv_print, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoOrderDetailActivity(item);
            }
        });
    }

    /**
     * 根据printState区分打开的详情页
     *
     * @param item
     */
    private void gotoOrderDetailActivity(SendOrderBean item) {
        // printState 0 opens OrderDetailActivity with type 1, and any other state opens
        // SSMOrderDetailActivity with type -1. The type also travels as an extra.
        int type = item.printState == 0 ? 1 : -1;
        Intent intent;
        if (1 == type) {
            intent = new Intent(mContext, OrderDetailActivity.class);
        } else {
            intent = new Intent(mContext, SSMOrderDetailActivity.class);
        }
        intent.putExtra("orderId", StringUtils.emptyIfNull(item.orderId));
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }

    // 去实名认证展示页面
    private void gotoRealAuthActivity(final SendOrderBean item) {
        // Started for a result with request code 11 through a FragmentActivity cast, so mContext
        // must be a FragmentActivity, and the result arrives in that activity.
        Intent intent = new Intent(mContext, CheckIdentificationActivity.class);
        intent.putExtra("orderId", StringUtils.emptyIfNull(item.orderId));
        intent.putExtra("phone", StringUtils.emptyIfNull(item.senderPhone));
        ((FragmentActivity) mContext).startActivityForResult(intent, 11);
    }

    /**
     * The dialog hands back the chosen reason as a CompanyBean, and only its name is sent with the
     * cancel request.
     */
    private void showCancelReasonDialog(final SendOrderBean item) {
        SendCancelReasonDialog.newBuilder().setOnEventListener(new SendCancelReasonDialog.OnEventListener() {
            @Override
            public void onOk(CompanyBean bean) {
                tryCancel(item, bean);
            }
        }).show(mContext);
    }

    /**
     * Sends the order id, the reason name and the fixed value 7. Only a body whose result is true
     * counts as a success. Otherwise the user sees the server message, or a generic failure text
     * when the body is null.
     */
    private void tryCancel(final SendOrderBean item, CompanyBean bean) {
        SendManager.cancelOrder(new HttpTask<SendCancelOrderRequestBean, ResponseSimpleBean<SendCancelResultBean>>(mContext) {
            @Override
            public void onTrueMsg(SendCancelOrderRequestBean input, ResponseSimpleBean<SendCancelResultBean> output) {
                final ResponseSimpleBean.Response<SendCancelResultBean> body = output.getBody();
                if (body != null && body.result) {
                    onCancelSuccess(item);
                } else {
                    ToastUtils.show(body != null ? body.message : StringUtils.getString(R.string.common_request_failed));
                }
            }
        }, item.orderId, bean.name, 7);
    }

    private void onCancelSuccess(SendOrderBean item) {
        // UnprintedFragment.onEvent handles this title by removing the row whose order id matches.
        EventManager.post("event_send_cancel", item.orderId);
    }

    private void copyOrderId(SendOrderBean item) {
        ClipboardUtils.copyText(mContext, item.orderId);
    }

    private void copyShipId(SendOrderBean item) {
        ClipboardUtils.copyText(mContext, item.shipId);
    }

    /**
     * An empty sender phone shows a toast and never opens the dialer.
     */
    private void tryCall(SendOrderBean item) {
        if (StringUtils.isEmpty(item.senderPhone)) {
            ToastUtils.show("未知手机号");
            return;
        }
        call(item);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call.
     */
    private void call(SendOrderBean item) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + item.senderPhone));
        mContext.startActivity(intent);
    }

}
