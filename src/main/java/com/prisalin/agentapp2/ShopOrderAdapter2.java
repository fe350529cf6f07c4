/*
 * Binds shop orders to list rows. Each bind looks up the row's views and uses the order's numeric
 * status to set the status text and the visibility of the countdown, tracking number, two action
 * buttons and contact view. It then fills the order number, creation time, tracking number, item
 * count and price through formatted string resources, and gives the row a fresh nested goods list.
 * All three clickable views report taps to one registered OnButtonClickListener with the row
 * position, so the listener tells actions apart by the view it receives.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.common.ui.view.ChildListView;
import com.prisalin.agentapp2.function.shop.order.adapter.ShopGoodsAdapter;
import com.prisalin.agentapp2.function.shop.order.net.GetShopOrderListRes;
import com.prisalin.agentapp2.function.shop.order.net.GetShopOrderListRes.Response.ListBean;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;

import java.util.List;

public class ShopOrderAdapter2 extends BaseListAdapter<GetShopOrderListRes.Response.ListBean> {
    /**
     * These fields hold the views of whichever row was bound last. getView reassigns all of them
     * on every call, so they carry no per-row state between binds.
     */
    private ImageView shopImageView;
    private TextView shopNameView;
    private TextView statusView;
    private TextView countdownView;
    private TextView contactView;
    private TextView goodsNumView;
    private TextView goodsPriceView;
    private TextView firstButton;
    private TextView secondButton;

    private ChildListView goodsListView;
    private TextView orderIdView;
    private TextView timeView;
    private TextView shipIdView;
    /**
     * Receives taps from both buttons and the contact view. It must be set before rows are bound,
     * because getView attaches click handlers only when it is non-null.
     */
    private OnButtonClickListener buttonListener;

    public ShopOrderAdapter2(Context context) {
        super(context);
    }

    /**
     * v is the tapped button or contact view, and position is the row it belongs to; callers
     * compare v's id to tell the actions apart.
     */
    public interface OnButtonClickListener {
        public void onButtonClick(View v, int position);
    }

    public void setOnButtonClickListener(OnButtonClickListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    public void setOrders(List<ListBean> orders) {
        setItems(orders);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_shop_hascomplete;
    }

    @Override
    protected View getView(final int position, View view, ViewGroup viewGroup, ViewHolder viewHolder) {
        // Reads the base class's items list directly by position.
        ListBean listBean = items.get(position);
        shopImageView = (ImageView) view.findViewById(R.id.shop_image);
        shopNameView = (TextView) view.findViewById(R.id.shop_name);
        statusView = (TextView) view.findViewById(R.id.shop_status);
        countdownView = (TextView) view.findViewById(R.id.shop_countdown);
        goodsNumView = (TextView) view.findViewById(R.id.shop_goodsnum);
        goodsPriceView = (TextView) view.findViewById(R.id.shop_goodsprice);
        contactView = (TextView) view.findViewById(R.id.shop_contact);
        firstButton = (TextView) view.findViewById(R.id.shop_firstbtn);
        secondButton = (TextView) view.findViewById(R.id.shop_secondbtn);
        goodsListView = (ChildListView) view.findViewById(R.id.shop_lv);
        orderIdView = (TextView) view.findViewById(R.id.shop_orderId);
        timeView = (TextView) view.findViewById(R.id.shop_time);
        shipIdView = (TextView) view.findViewById(R.id.shop_shipId);

        // Each case sets the toggled views explicitly because row views are reused. A status
        // outside 1 to 7 changes none of them, so such a row keeps the visibility and status text
        // its view last had.
        switch (listBean.getStatus()) {
            //待付款
            case 1:
                // Pending payment is the only status that shows the countdown, and its two buttons
                // are pay now and cancel order.
                statusView.setText(R.string.shop_title_wait_pay);
                countdownView.setVisibility(View.VISIBLE);
                shipIdView.setVisibility(View.GONE);
                firstButton.setVisibility(View.VISIBLE);
                secondButton.setVisibility(View.VISIBLE);
                contactView.setVisibility(View.INVISIBLE);
                firstButton.setText(R.string.shop_goods_nowpay);
                secondButton.setText(R.string.shop_goods_cancelorder);
                break;
            //待发货
            case 2:
                // No action shows for this status. Both buttons are gone, and the contact view is
                // INVISIBLE, so it still reserves its layout space.
                statusView.setText(R.string.shop_title_wait_send);
                countdownView.setVisibility(View.INVISIBLE);
                shipIdView.setVisibility(View.GONE);
                firstButton.setVisibility(View.GONE);
                secondButton.setVisibility(View.GONE);
                contactView.setVisibility(View.INVISIBLE);
                firstButton.setText(R.string.shop_goods_applyrefund);
                break;
            //待收货
            case 3:
                // Awaiting receipt is the only status that shows the tracking-number line, and its
                // buttons are confirm receipt and view logistics.
                statusView.setText(R.string.shop_title_wait_collect);
                countdownView.setVisibility(View.INVISIBLE);
                shipIdView.setVisibility(View.VISIBLE);
                firstButton.setVisibility(View.VISIBLE);
                secondButton.setVisibility(View.VISIBLE);
                contactView.setVisibility(View.INVISIBLE);
                firstButton.setText(R.string.shop_goods_surecollect);
                secondButton.setText(R.string.shop_goods_scanlogistics);
                break;
            //已完成
            case 4:
                // Completed orders hide both buttons, as statuses 2, 5, 6 and 7 do.
                statusView.setText(R.string.shop_title_has_complete);
                countdownView.setVisibility(View.INVISIBLE);
                shipIdView.setVisibility(View.GONE);
                firstButton.setVisibility(View.GONE);
                secondButton.setVisibility(View.GONE);
                contactView.setVisibility(View.INVISIBLE);
                firstButton.setText(R.string.shop_goods_oneagain);
                break;
            //已关闭
            case 5:
                // From this status on, the contact view is GONE rather than INVISIBLE and frees
                // its space. Statuses 5, 6 and 7 differ only in their status text.
                statusView.setText(R.string.shop_title_has_close);
                countdownView.setVisibility(View.INVISIBLE);
                shipIdView.setVisibility(View.GONE);
                firstButton.setVisibility(View.GONE);
                secondButton.setVisibility(View.GONE);
                contactView.setVisibility(View.GONE);
                firstButton.setText(R.string.shop_goods_refunddetail);
                break;
            //待退款
            case 6:
                statusView.setText(R.string.shop_title_wait_refund);
                countdownView.setVisibility(View.INVISIBLE);
                shipIdView.setVisibility(View.GONE);
                firstButton.setVisibility(View.GONE);
                secondButton.setVisibility(View.GONE);
                contactView.setVisibility(View.GONE);
                firstButton.setText(R.string.shop_goods_refunddetail);
                break;
            //已退款
            case 7:
                statusView.setText(R.string.shop_title_has_refund);
                countdownView.setVisibility(View.INVISIBLE);
                shipIdView.setVisibility(View.GONE);
                firstButton.setVisibility(View.GONE);
                secondButton.setVisibility(View.GONE);
                contactView.setVisibility(View.GONE);
                firstButton.setText(R.string.shop_goods_refunddetail);
                break;
            default:
                break;
        }

        shopNameView.setText(StringUtils.isEmpty(listBean.getSupplierName()) ? "" : listBean.getSupplierName());
        shopNameView.setText(StringUtils.isEmpty(listBean.getSupplierName()) ? "" : listBean.getSupplierName());

        // The formatted resource is always set, with an empty argument when the order number is
        // missing, so the view never keeps a recycled row's text.
        if (!StringUtils.isEmpty(listBean.getOrderNum())) {
            orderIdView.setText(context.getResources().getString(R.string.shop_goods_orderId, listBean.getOrderNum()));
        } else {
            orderIdView.setText(context.getResources().getString(R.string.shop_goods_orderId, ""));
        }
        if (!StringUtils.isEmpty(listBean.getCreateTime())) {
            timeView.setText(context.getResources().getString(R.string.shop_goods_creatTime, listBean.getCreateTime()));
        } else {
            timeView.setText(context.getResources().getString(R.string.shop_goods_creatTime, ""));
        }
        // The tracking number follows the same empty-argument pattern, although the view is
        // visible only for status 3.
        shipIdView.setText(context.getResources().getString(R.string.shop_goods_shipId, !StringUtils.isEmpty(listBean.getTrackNum()) ? listBean.getTrackNum() : ""));
        // The count and the real price go into their formats as returned, with no empty check.
        goodsNumView.setText(context.getResources().getString(R.string.shop_goods_allnum, listBean.getTotalCount()));
        goodsPriceView.setText(context.getResources().getString(R.string.shop_goods_price, listBean.getRealPrice()));
        // A new goods adapter is created on every bind and set on the nested list before its data,
        // so each row shows only its own order's items.
        MyBaseAdapter<ListBean.ShopOrderItemsBean> goodsAdapter = new ShopGoodsAdapter(context);
        goodsListView.setAdapter(goodsAdapter);
        goodsAdapter.setData(listBean.getShopOrderItems());

        // Handlers are attached per bind, so each one captures this row's position.
        if (buttonListener != null) {
            firstButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, ShopOrderAdapter2.class);
                    buttonListener.onButtonClick(v, position);
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            secondButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, ShopOrderAdapter2.class);
                    buttonListener.onButtonClick(v, position);
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            contactView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, ShopOrderAdapter2.class);
                    buttonListener.onButtonClick(v, position);
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        return view;
    }
}
