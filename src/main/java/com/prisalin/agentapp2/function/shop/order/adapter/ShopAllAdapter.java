/*
 * A list adapter that binds one shop order per row, showing its status, supplier, order number,
 * creation time, tracking number, item count, amount paid and a nested list of its goods. The
 * status code sets the status label and decides which of the countdown, tracking number, two
 * action buttons and contact view are shown. An unpaid order also gets a countdown that removes
 * the row when it ends. Button and contact clicks are passed to an optional OnViewCallBack along
 * with the row position. Tapping a goods line opens the order detail screen with the order's idx.
 */
package com.prisalin.agentapp2.function.shop.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.widget.TimeRunTextView;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.view.ChildListView;
import com.prisalin.agentapp2.function.shop.order.activity.ShopOrderDetailActivity;
import com.prisalin.agentapp2.function.shop.order.net.GetShopOrderListRes;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;
import com.prisalin.modulemarketbase.utils.StringUtils;

public class ShopAllAdapter extends MyBaseAdapter<GetShopOrderListRes.Response.ListBean> {

    /**
     * These fields are re-pointed at the current row's views on every getView call; the click
     * listeners capture listBean, position and the callback field rather than these fields.
     */
    private ChildListView listView;
    private ImageView shop_image;
    private TextView shop_name, shop_goodsnum,shop_shipId,shop_goodsprice,shop_contact, shop_status,shop_firstbtn,shop_secondbtn,shop_orderId,shop_time;
    private TimeRunTextView shop_countdown;
    private OnViewCallBack onViewCallBack;

    public ShopAllAdapter(Context context) {
        super(context);

    }

    @Override
    protected View getView(final int position, View view, ViewGroup group, ViewHolder viewHolder) {
        // mList is the inherited data list, and position indexes it directly.
        final GetShopOrderListRes.Response.ListBean listBean = mList.get(position);
        shop_image =  view.findViewById(R.id.shop_image) ;
        shop_name = view.findViewById(R.id.shop_name);
        shop_status = view.findViewById(R.id.shop_status);
        shop_countdown = view.findViewById(R.id.shop_countdown);
        shop_goodsnum  = view.findViewById(R.id.shop_goodsnum) ;
        shop_goodsprice  = view.findViewById(R.id.shop_goodsprice) ;
        shop_contact  = view.findViewById(R.id.shop_contact) ;
        shop_firstbtn  = view.findViewById(R.id.shop_firstbtn) ;
        shop_secondbtn  = view.findViewById(R.id.shop_secondbtn) ;
        listView = view.findViewById(R.id.shop_lv);
        shop_orderId = view.findViewById(R.id.shop_orderId);
        shop_time = view.findViewById(R.id.shop_time);
        shop_shipId = view.findViewById(R.id.shop_shipId);
        // Status codes 1 to 7 are handled; any other value leaves the labels and visibilities of
        // the row's views as they already were.
        switch (listBean.getStatus()) {
            // Awaiting payment is the only status that shows the countdown; both buttons offer pay
            // now and cancel, and the contact view is INVISIBLE, so it still takes up space.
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
            case 2:
                shop_status.setText(R.string.shop_title_wait_send);
                shop_countdown.setVisibility(View.INVISIBLE);
                shop_shipId.setVisibility(View.GONE);
                shop_firstbtn.setVisibility(View.GONE);
                shop_secondbtn.setVisibility(View.GONE);
                shop_contact.setVisibility(View.INVISIBLE);
                shop_firstbtn.setText(R.string.shop_goods_applyrefund);
                break;
            // Awaiting receipt is the only status that shows the tracking number; the buttons
            // offer confirm receipt and view logistics.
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

            // Statuses 5, 6 and 7 set the contact view to GONE instead of INVISIBLE, so it no
            // longer takes up layout space.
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
       //店铺
        shop_name.setText(StringUtils.isEmpty(listBean.getSupplierName())?"":listBean.getSupplierName());
        shop_name.setText(StringUtils.isEmpty(listBean.getSupplierName())?"":listBean.getSupplierName());
       //订单编号
        shop_orderId.setText(mContext.getResources().getString(R.string.shop_goods_orderId, StringUtils.isEmpty(listBean.getOrderNum()) ? "" : listBean.getOrderNum()));
        //创建时间
        shop_time.setText(mContext.getResources().getString(R.string.shop_goods_creatTime, StringUtils.isEmpty(listBean.getCreateTime()) ? "" : listBean.getCreateTime()));
        //物流号
        shop_shipId.setText(mContext.getResources().getString(R.string.shop_goods_shipId, !StringUtils.isEmpty(listBean.getTrackNum()) ? listBean.getTrackNum() : ""));
       //商品数量
        shop_goodsnum.setText(mContext.getResources().getString(R.string.shop_goods_allnum, listBean.getTotalCount()));
        //订单实付
        shop_goodsprice.setText(mContext.getResources().getString(R.string.shop_goods_price, listBean.getRealPrice()));

        // A new goods adapter is built on every bind, so the nested list always shows this order's
        // own items.
        MyBaseAdapter<GetShopOrderListRes.Response.ListBean.ShopOrderItemsBean> goodsAdapter = new ShopGoodsAdapter(mContext);
        listView.setAdapter(goodsAdapter);
        goodsAdapter.setData(listBean.getShopOrderItems());
        // The countdown is fed the order's creation time, which is the same value shown in the
        // time label.
        shop_countdown.setOrderTime(listBean.getCreateTime());
        // When the countdown ends, the order bound to this row is removed if it is still waiting
        // for payment, and the whole list is redrawn.
        shop_countdown.setTimeViewListener(new TimeRunTextView.OnTimeFinishListener() {
            @Override
            public void onFinish() {
                // The status is read again when the countdown ends, so an order whose status is no
                // longer 1 by then stays in the list.
                if (listBean.getStatus() == 1) {
                    remove(listBean);
                }
            }
        });

        // All click listeners, including the goods-line tap that opens order details, are attached
        // only when a callback is set, so the callback has to be registered before the rows are
        // bound.
        if (onViewCallBack != null){
            shop_firstbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view, ShopAllAdapter.class);
                    // The first button, second button and contact view all report the same row
                    // position; the receiver can tell them apart by the view's id.
                    onViewCallBack.click(view,position);
                    MethodInfo.onClickEventEnd();
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MethodInfo.onItemClickEnter(view, position, ShopAllAdapter.class);
                    Intent intent = new Intent(mContext, ShopOrderDetailActivity.class);
                    intent.putExtra("idx",listBean.getIdx());
                    mContext.startActivity(intent);
                    MethodInfo.onItemClickEnd();
                }
            });
            shop_secondbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view, ShopAllAdapter.class);
                    onViewCallBack.click(view,position);
                    MethodInfo.onClickEventEnd();
                }
            });
            shop_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view, ShopAllAdapter.class);
                    onViewCallBack.click(view,position);
                    MethodInfo.onClickEventEnd();
                }
            });

        }
        return view;
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.item_shop_all;
    }

    /**
     * The callback is read during binding, so setting it after rows have been bound only affects
     * rows bound later.
     */
    public void setOnViewCallBack(OnViewCallBack onViewCallBack){
        this.onViewCallBack = onViewCallBack;

    }

    /**
     * Receives the clicked view and the row position for the action buttons and the contact view.
     */
    public interface  OnViewCallBack{
        void click(View v, int position);
    }
}
