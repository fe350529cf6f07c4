/*
 * Binds one shop order per list row: supplier, order number, creation time, tracking number, item
 * count, price and a nested goods list. A switch on the order status picks the title, which
 * buttons and fields are shown, and the labels. A TimeRunTextView is started from each order's
 * creation time, and when it finishes, an order still at status 1 is removed from the adapter's
 * list. Clicks on the two buttons and the contact view go to one OnViewCallBack with the row
 * position, and this happens only if the callback was set before the row was bound.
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
 * Row adapter built from item_shop_waitpay, with one ListBean taken from mList per position.
 */
public class ShopWaitPayAdapter extends MyBaseAdapter<GetShopOrderListRes.Response.ListBean> {
    private ImageView shop_image;
    private TextView shop_status;//订单状态
    private TextView shop_time;//创建时间
    private TextView shop_name;
    /**
     * Unlike the other text fields, this is a TimeRunTextView, so it can be given an order time
     * and a finish listener.
     */
    private TimeRunTextView shop_countdown;
    private TextView shop_goodsnum;
    private TextView shop_goodsprice;
    private TextView shop_contact;
    private TextView shop_firstbtn;
    private TextView shop_secondbtn;
    private TextView shop_orderId;
    private TextView shop_shipId;
    private ChildListView listView;
    /**
     * Shared listener for every row's button and contact clicks.
     */
    private OnViewCallBack onViewCallBack;

    public ShopWaitPayAdapter(Context context) {
        super(context);
    }

    /**
     * The view lookups go into fields that each bind overwrites, so they hold only the current
     * row's views. The holder argument is not used.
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
        // A status with no matching case leaves the title, visibility and labels as the row view
        // already had them.
        switch (bean.getStatus()) {//状态 1:待付款 2:待发货  3:待收货  4:已完成  5:已关闭 6:待退款 7:已退款
            // Status 1 is the only status that shows the countdown, paired with the pay-now and
            // cancel-order buttons.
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
            // Statuses 2 and 4 to 7 hide both buttons, so the first-button label set in those
            // cases is not seen.
            case 2:
                shop_status.setText(R.string.shop_title_wait_send);
                shop_countdown.setVisibility(View.INVISIBLE);
                shop_shipId.setVisibility(View.GONE);
                shop_firstbtn.setVisibility(View.GONE);
                shop_secondbtn.setVisibility(View.GONE);
                shop_contact.setVisibility(View.INVISIBLE);
                shop_firstbtn.setText(R.string.shop_goods_applyrefund);
                break;
            // Only status 3 shows the tracking-number field.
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
            // Statuses 5 to 7 set the contact view to GONE, which collapses its space, while
            // statuses 1 to 4 set it to INVISIBLE, which keeps it.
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
        // Empty values are replaced with an empty string so that each field is overwritten on
        // every bind.
        shop_name.setText(StringUtils.isEmpty(bean.getSupplierName()) ? "" : bean.getSupplierName());
        shop_name.setText(StringUtils.isEmpty(bean.getSupplierName()) ? "" : bean.getSupplierName());
        // Format resources each take one argument: order number, creation time or tracking number.
        shop_orderId.setText(mContext.getResources().getString(R.string.shop_goods_orderId, StringUtils.isEmpty(bean.getOrderNum()) ? "" : bean.getOrderNum()));
        shop_time.setText(mContext.getResources().getString(R.string.shop_goods_creatTime, StringUtils.isEmpty(bean.getCreateTime()) ? "" : bean.getCreateTime()));
        shop_shipId.setText(mContext.getResources().getString(R.string.shop_goods_shipId, !StringUtils.isEmpty(bean.getTrackNum()) ? bean.getTrackNum() : ""));
        // Count and real price go into their format strings unchecked.
        shop_goodsnum.setText(mContext.getResources().getString(R.string.shop_goods_allnum,bean.getTotalCount()));
        shop_goodsprice.setText(mContext.getResources().getString(R.string.shop_goods_price,bean.getRealPrice()));
        // A new goods adapter is created for each bind, set on the nested list, then given this
        // order's items.
        final MyBaseAdapter<GetShopOrderListRes.Response.ListBean.ShopOrderItemsBean> adapter = new ShopGoodsAdapter(mContext);
        listView.setAdapter(adapter);
        adapter.setData(bean.getShopOrderItems());
        // The countdown is fed the creation time string on every bind, including rows whose
        // countdown is hidden because the status is not 1.
        shop_countdown.setOrderTime(bean.getCreateTime());
        // The listener captures this row's bean rather than its position, so the removal targets
        // the right order even if positions shift before the timer ends.
        shop_countdown.setTimeViewListener(new TimeRunTextView.OnTimeFinishListener() {
            @Override
            public void onFinish() {
                // When the countdown ends, this row's order is removed if it is still waiting for
                // payment, and the whole list is rebound.
                if (bean.getStatus() == 1) {
                    // The status is read at finish time, not at bind time, so an order whose
                    // status changed from 1 in the meantime is kept.
                    remove(bean);
                }
            }
        });
        // Listeners are attached only if the callback exists now; if it is set later, rows must be
        // bound again to pick it up.
        if (onViewCallBack!=null){
            // All three handlers send the same captured position, and the callback distinguishes
            // them by the View argument.
            shop_firstbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // MethodInfo.onClickEventEnter runs before the callback and onClickEventEnd
                    // after it.
                    MethodInfo.onClickEventEnter(v, ShopWaitPayAdapter.class);
                    onViewCallBack.click(v,position);
                    MethodInfo.onClickEventEnd();
                }
            });
            shop_secondbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, ShopWaitPayAdapter.class);
                    onViewCallBack.click(v,position);
                    MethodInfo.onClickEventEnd();
                }
            });
            shop_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, ShopWaitPayAdapter.class);
                    onViewCallBack.click(v,position);
                    MethodInfo.onClickEventEnd();
                }
            });
        }
        // The incoming convertView is returned after being filled for this position.
        return convertView;
    }

    /**
     * Layout id for each row; getView expects to find every id it looks up in this layout.
     */
    @Override
    protected int setLayoutRes() {
        return R.layout.item_shop_waitpay;
    }

    //接口回调
    public interface OnViewCallBack {
        /**
         * Receives the clicked view and the position that was captured when the row was bound.
         */
        void click(View view, int pos);
    }

    /**
     * Replaces the shared listener; rows already bound keep their old listeners until they are
     * bound again.
     */
    public void setOnViewCallBack(OnViewCallBack onViewCallBack) {
        this.onViewCallBack = onViewCallBack;
    }
}
