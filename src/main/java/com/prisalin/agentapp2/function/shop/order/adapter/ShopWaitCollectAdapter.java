/*
 * Binds one shop order per list row, filling in supplier name, order number, creation time,
 * tracking number, item count, price and a nested list of the order's goods. A switch on the
 * order's numeric status picks the status title, which action buttons and fields are shown, and
 * the button labels. Clicks on the two action buttons and the contact view are forwarded, with the
 * row position, to a single OnViewCallBack. That callback must be set before rows are bound,
 * because listeners are attached only when it is non-null at bind time.
 */
package com.prisalin.agentapp2.function.shop.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.widget.TimeRunTextView;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.view.ChildListView;
import com.prisalin.agentapp2.function.shop.order.net.GetShopOrderListRes;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;
import com.prisalin.modulemarketbase.utils.StringUtils;

/**
 * Row adapter for orders whose items are ListBean entries taken from mList by position, each row
 * built from item_shop_waitcollect.
 */
public class ShopWaitCollectAdapter extends MyBaseAdapter<GetShopOrderListRes.Response.ListBean> {
    private ImageView shop_image;
    private TextView shop_status;//订单状态
    private TextView shop_time;//创建时间
    private TextView shop_name;
    private TextView shop_countdown;
    private TextView shop_goodsnum;
    private TextView shop_goodsprice;
    private TextView shop_contact;
    private TextView shop_firstbtn;
    private TextView shop_secondbtn;
    private TextView shop_orderId;
    private TextView shop_shipId;
    private ChildListView listView;
    private TimeRunTextView tv_count_down;
    /**
     * Single listener shared by every row, which receives the clicked view and its row position.
     */
    private OnViewCallBack onViewCallBack;

    public ShopWaitCollectAdapter(Context context) {
        super(context);
    }

    /**
     * The view references are fetched again on every bind and kept in fields that the next bind
     * overwrites, so they describe only the row being bound now. The holder argument is not used
     * here.
     */
    @Override
    protected View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        final GetShopOrderListRes.Response.ListBean bean = mList.get(position);
        shop_image = convertView.findViewById(R.id.shop_image);
        shop_name = convertView.findViewById(R.id.shop_name);
        shop_status = convertView.findViewById(R.id.shop_status);
        shop_countdown = convertView.findViewById(R.id.shop_countdown);
        shop_goodsnum = convertView.findViewById(R.id.shop_goodsnum);
        shop_goodsprice = convertView.findViewById(R.id.shop_goodsprice);
        shop_contact = convertView.findViewById(R.id.shop_contact);
        shop_firstbtn = convertView.findViewById(R.id.shop_firstbtn);
        shop_secondbtn = convertView.findViewById(R.id.shop_secondbtn);
        listView = convertView.findViewById(R.id.shop_lv);
        shop_orderId = convertView.findViewById(R.id.shop_orderId);
        shop_time = convertView.findViewById(R.id.shop_time);
        shop_shipId = convertView.findViewById(R.id.shop_shipId);
        // A status outside 1 to 7 matches no case, so the title, visibility and button labels keep
        // the values the row view already had.
        switch (bean.getStatus()) {//状态 1:待付款 2:待发货  3:待收货  4:已完成  5:已关闭 6:待退款 7:已退款
            // Only status 1 shows the countdown field, and only statuses 1 and 3 show both
            // buttons.
            case 1:
                shop_status.setText(R.string.shop_title_wait_pay);
                shop_countdown.setVisibility(View.VISIBLE);
                shop_shipId.setVisibility(View.GONE);
                shop_firstbtn.setVisibility(View.VISIBLE);
                shop_secondbtn.setVisibility(View.VISIBLE);
                shop_contact.setVisibility(View.INVISIBLE);
                shop_firstbtn.setText(R.string.shop_goods_nowpay);
                shop_secondbtn.setText(R.string.shop_goods_cancelorder);
                break;
            // For status 2 and for statuses 4 to 7, both buttons are GONE, so the label set on the
            // first button is not visible.
            case 2:
                shop_status.setText(R.string.shop_title_wait_send);
                shop_countdown.setVisibility(View.INVISIBLE);
                shop_shipId.setVisibility(View.GONE);
                shop_firstbtn.setVisibility(View.GONE);
                shop_secondbtn.setVisibility(View.GONE);
                shop_contact.setVisibility(View.INVISIBLE);
                shop_firstbtn.setText(R.string.shop_goods_applyrefund);
                break;
            // Status 3 is the only case that shows the tracking number, with the receipt-confirm
            // and logistics buttons.
            case 3:
                shop_status.setText(R.string.shop_title_wait_collect);
                shop_countdown.setVisibility(View.INVISIBLE);
                shop_shipId.setVisibility(View.VISIBLE);
                shop_firstbtn.setVisibility(View.VISIBLE);
                shop_secondbtn.setVisibility(View.VISIBLE);
                shop_contact.setVisibility(View.INVISIBLE);
                shop_firstbtn.setText(R.string.shop_goods_surecollect);
                shop_secondbtn.setText(R.string.shop_goods_scanlogistics);
                break;
            case 4:
                shop_status.setText(R.string.shop_title_has_complete);
                shop_countdown.setVisibility(View.INVISIBLE);
                shop_shipId.setVisibility(View.GONE);
                shop_firstbtn.setVisibility(View.GONE);
                shop_secondbtn.setVisibility(View.GONE);
                shop_contact.setVisibility(View.INVISIBLE);
                shop_firstbtn.setText(R.string.shop_goods_oneagain);
                break;
            // In statuses 5 to 7 the contact view is GONE, which frees its space, while statuses 1
            // to 4 use INVISIBLE, which keeps the space.
            case 5:
                shop_status.setText(R.string.shop_title_has_close);
                shop_countdown.setVisibility(View.INVISIBLE);
                shop_shipId.setVisibility(View.GONE);
                shop_firstbtn.setVisibility(View.GONE);
                shop_secondbtn.setVisibility(View.GONE);
                shop_contact.setVisibility(View.GONE);
                shop_firstbtn.setText(R.string.shop_goods_refunddetail);
                break;
            case 6:
                shop_status.setText(R.string.shop_title_wait_refund);
                shop_countdown.setVisibility(View.INVISIBLE);
                shop_shipId.setVisibility(View.GONE);
                shop_firstbtn.setVisibility(View.GONE);
                shop_secondbtn.setVisibility(View.GONE);
                shop_contact.setVisibility(View.GONE);
                shop_firstbtn.setText(R.string.shop_goods_refunddetail);
                break;
            case 7:
                shop_status.setText(R.string.shop_title_has_refund);
                shop_countdown.setVisibility(View.INVISIBLE);
                shop_shipId.setVisibility(View.GONE);
                shop_firstbtn.setVisibility(View.GONE);
                shop_secondbtn.setVisibility(View.GONE);
                shop_contact.setVisibility(View.GONE);
                shop_firstbtn.setText(R.string.shop_goods_refunddetail);
                break;
        }
        // Each text falls back to an empty string when StringUtils.isEmpty reports the value
        // empty, so the field is cleared instead of keeping text from an earlier row.
        shop_name.setText(StringUtils.isEmpty(bean.getSupplierName()) ? "" : bean.getSupplierName());
        shop_name.setText(StringUtils.isEmpty(bean.getSupplierName()) ? "" : bean.getSupplierName());
        // These strings are format resources that take the order number, creation time or tracking
        // number as their single argument.
        shop_orderId.setText(mContext.getResources().getString(R.string.shop_goods_orderId, StringUtils.isEmpty(bean.getOrderNum()) ? "" : bean.getOrderNum()));
        shop_time.setText(mContext.getResources().getString(R.string.shop_goods_creatTime, StringUtils.isEmpty(bean.getCreateTime()) ? "" : bean.getCreateTime()));
        shop_shipId.setText(mContext.getResources().getString(R.string.shop_goods_shipId, !StringUtils.isEmpty(bean.getTrackNum()) ? bean.getTrackNum() : ""));
        // Total count and real price are passed straight into their format strings with no empty
        // check.
        shop_goodsnum.setText(mContext.getResources().getString(R.string.shop_goods_allnum,bean.getTotalCount()));
        shop_goodsprice.setText(mContext.getResources().getString(R.string.shop_goods_price,bean.getRealPrice()));
        // A fresh goods adapter is created on every bind and set on the nested list before its
        // data is given, so each row lists only this order's items.
        final MyBaseAdapter<GetShopOrderListRes.Response.ListBean.ShopOrderItemsBean> adapter = new ShopGoodsAdapter(mContext);
        listView.setAdapter(adapter);
        adapter.setData(bean.getShopOrderItems());
        // If the callback is still null at bind time, no click listeners are attached, and the row
        // has none until it is bound again after setOnViewCallBack.
        if (onViewCallBack!=null){
            // All three listeners report the same captured position, so the callback tells them
            // apart by the View it receives.
            shop_firstbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs between the enter and end calls on MethodInfo, in that
                    // order.
                    MethodInfo.onClickEventEnter(v, ShopWaitCollectAdapter.class);
                    onViewCallBack.click(v,position);
                    MethodInfo.onClickEventEnd();
                }
            });
            shop_secondbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, ShopWaitCollectAdapter.class);
                    onViewCallBack.click(v,position);
                    MethodInfo.onClickEventEnd();
                }
            });
            shop_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, ShopWaitCollectAdapter.class);
                    onViewCallBack.click(v,position);
                    MethodInfo.onClickEventEnd();
                }
            });
        }
        // The same convertView that came in is returned, now filled for this position.
        return convertView;
    }

    /**
     * Row layout id given to the base adapter; the ids looked up in getView come from this layout.
     */
    @Override
    protected int setLayoutRes() {
        return R.layout.item_shop_waitcollect;
    }
    //接口回调
    public interface OnViewCallBack {
        /**
         * Called with the clicked view (first button, second button or contact) and the position
         * the row was bound to.
         */
        void click(View view, int pos);
    }

    /**
     * Replaces the shared listener; only rows bound after this call pick up the new value.
     */
    public void setOnViewCallBack(OnViewCallBack onViewCallBack) {
        this.onViewCallBack = onViewCallBack;
    }
}
