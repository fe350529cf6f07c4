/*
 * Holds the views of R.layout.activity_send_order_detail. Each view is looked up by id once in the
 * constructor and kept in a final field, and ActivitySendOrderDetailBinding2 reuses them by
 * calling this constructor. TitleBar gathers the title container, the back container, the back
 * icon and the title text. findViewById returns null for an id the layout lacks, so the matching
 * field is then null.
 */
package com.prisalin.agentapp2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Binding of R.layout.activity_send_order_detail (no variables): the title bar (back, title), the order's number, time, pay state, sender and receiver, the parcel number row and the call, pay and refund-audit buttons.
 */
public class ActivitySendOrderDetailBinding extends PlainBinding {

    /** The title bar's back button and title. */
    public static final class TitleBar {
        /**
         * layoutTitle and layoutBack are typed as plain View, so any container type under those
         * ids is accepted.
         */
        public final View layoutTitle;
        public final View layoutBack;
        public final ImageView ivBack;
        public final TextView tvTitle;

        TitleBar(View root) {
            layoutTitle = root.findViewById(R.id.layout_title);
            layoutBack = root.findViewById(R.id.layout_back);
            ivBack = root.findViewById(R.id.iv_back);
            tvTitle = root.findViewById(R.id.tv_title);
        }
    }

    public final TitleBar titleBar;
    public final TextView tvOrderId;
    public final TextView tvCreateTime;
    public final TextView tvPayStatus;
    public final TextView tvCheckPayment;
    public final TextView tvSenderName;
    public final TextView tvSenderPhone;
    public final TextView tvSenderAddress;
    public final TextView tvReceiverInfo;
    /**
     * The row around tvShipId is a View of its own, so its visibility can be set apart from the
     * text.
     */
    public final View layoutShipId;
    public final TextView tvShipId;
    /**
     * The three buttons are TextViews, so a view under these ids that is not a TextView throws
     * ClassCastException when this constructor runs.
     */
    public final TextView btnCallSender;
    public final TextView btnPayStatus;
    public final TextView btnRefundAudit;

    public ActivitySendOrderDetailBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // TitleBar searches the same root as the other lookups, so its ids must not appear earlier
        // elsewhere in the tree, or the first match is taken instead.
        titleBar = new TitleBar(root);
        tvOrderId = root.findViewById(R.id.tv_order_id);
        tvCreateTime = root.findViewById(R.id.tv_create_time);
        tvPayStatus = root.findViewById(R.id.tv_pay_status);
        tvCheckPayment = root.findViewById(R.id.tv_check_payment);
        tvSenderName = root.findViewById(R.id.tv_sender_name);
        tvSenderPhone = root.findViewById(R.id.tv_sender_phone);
        tvSenderAddress = root.findViewById(R.id.tv_sender_address);
        tvReceiverInfo = root.findViewById(R.id.tv_receiver_info);
        layoutShipId = root.findViewById(R.id.layout_ship_id);
        tvShipId = root.findViewById(R.id.tv_ship_id);
        btnCallSender = root.findViewById(R.id.btn_call_sender);
        btnPayStatus = root.findViewById(R.id.btn_pay_status);
        btnRefundAudit = root.findViewById(R.id.btn_refund_audit);
    }
}
