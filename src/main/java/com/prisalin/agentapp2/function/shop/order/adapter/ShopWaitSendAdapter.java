/*
 * Binds one shop order row per ListBean. Each getView call looks up the row's child views and
 * reads the order's status code to pick the status label and button texts and to decide whether
 * the countdown, tracking number, action buttons and contact view show. It then fills supplier,
 * order number, creation time, tracking number, item count and paid price, and hands the order's
 * items to a nested ShopGoodsAdapter on a ChildListView inside the row. Clicks on the two action
 * buttons and the contact view all go to one OnViewCallBack with the row position, so the callback
 * has to be set before rows are bound.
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

public class ShopWaitSendAdapter extends MyBaseAdapter<GetShopOrderListRes.Response.ListBean> {
    /**
     * These view fields are reassigned on every getView call, so they only point at the views of
     * the row bound most recently and hold no per-row state.
     */
    private ImageView shop_image;
    private TextView shop_name, shop_status, shop_countdown, shop_orderId, shop_shipId, shop_goodsnum, shop_time, shop_goodsprice, shop_firstbtn, shop_secondbtn, shop_contact;
    private ChildListView listView;
    private TimeRunTextView tv_count_down;
    private OnViewCallBack onViewCallBack;

    /**
     * One receiver serves all three clickable views; the handler can tell them apart by the view
     * passed in and uses position to find the order in the adapter's list.
     */
    public interface OnViewCallBack {
        void click(View view, int position);
    }

    public ShopWaitSendAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.item_shop_waitsend;
    }

    @Override
    protected View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        GetShopOrderListRes.Response.ListBean item = mList.get(position);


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

        // Each case sets every visibility explicitly because a row view can be reused from another
        // order; a code outside 1 to 7 matches no case and leaves the status text and visibilities
        // as they were set before.
        int status = item.getStatus();
        switch (status) {
            case 1://待付款
                shop_status.setText(R.string.shop_title_wait_pay);
                // Only status 1 shows the countdown; the other cases make it INVISIBLE rather than
                // GONE, so it still keeps its space in the layout.
                shop_countdown.setVisibility(View.VISIBLE);
                shop_shipId.setVisibility(View.GONE);
                shop_firstbtn.setVisibility(View.VISIBLE);
                shop_secondbtn.setVisibility(View.VISIBLE);
                shop_contact.setVisibility(View.INVISIBLE);
                shop_firstbtn.setText(R.string.shop_goods_nowpay);
                shop_secondbtn.setText(R.string.shop_goods_cancelorder);
                break;
            case 2://待发货
                shop_status.setText(R.string.shop_title_wait_send);
                shop_countdown.setVisibility(View.INVISIBLE);
                shop_shipId.setVisibility(View.GONE);
                shop_firstbtn.setVisibility(View.GONE);
                shop_secondbtn.setVisibility(View.GONE);
                shop_contact.setVisibility(View.INVISIBLE);
                shop_firstbtn.setText(R.string.shop_goods_applyrefund);
                break;

            case 3://待收货
                shop_status.setText(R.string.shop_title_wait_collect);
                shop_countdown.setVisibility(View.INVISIBLE);
                // Only status 3 shows the tracking-number line, together with both action buttons.
                shop_shipId.setVisibility(View.VISIBLE);
                shop_firstbtn.setVisibility(View.VISIBLE);
                shop_secondbtn.setVisibility(View.VISIBLE);
                shop_contact.setVisibility(View.INVISIBLE);
                shop_firstbtn.setText(R.string.shop_goods_surecollect);
                shop_secondbtn.setText(R.string.shop_goods_scanlogistics);
                break;

            case 4://已完成
                shop_status.setText(R.string.shop_title_has_complete);
                shop_countdown.setVisibility(View.INVISIBLE);
                shop_shipId.setVisibility(View.GONE);
                shop_firstbtn.setVisibility(View.GONE);
                shop_secondbtn.setVisibility(View.GONE);
                shop_contact.setVisibility(View.INVISIBLE);
                shop_firstbtn.setText(R.string.shop_goods_oneagain);
                break;

            case 5://已关闭
                shop_status.setText(R.string.shop_title_has_close);
                shop_countdown.setVisibility(View.INVISIBLE);
                shop_shipId.setVisibility(View.GONE);
                shop_firstbtn.setVisibility(View.GONE);
                shop_secondbtn.setVisibility(View.GONE);
                // From status 5 on, the contact view is GONE instead of INVISIBLE, so it no longer
                // reserves space in the row.
                shop_contact.setVisibility(View.GONE);
                shop_firstbtn.setText(R.string.shop_goods_refunddetail);
                break;

            case 6://待退款
                shop_status.setText(R.string.shop_title_wait_refund);
                shop_countdown.setVisibility(View.INVISIBLE);
                shop_shipId.setVisibility(View.GONE);
                shop_firstbtn.setVisibility(View.GONE);
                shop_secondbtn.setVisibility(View.GONE);
                shop_contact.setVisibility(View.GONE);
                shop_firstbtn.setText(R.string.shop_goods_refunddetail);
                break;
            case 7://已退款
                shop_status.setText(R.string.shop_title_has_refund);
                shop_countdown.setVisibility(View.INVISIBLE);
                shop_shipId.setVisibility(View.GONE);
                shop_firstbtn.setVisibility(View.GONE);
                shop_secondbtn.setVisibility(View.GONE);
                shop_contact.setVisibility(View.GONE);
                shop_firstbtn.setText(R.string.shop_goods_refunddetail);
                break;
        }

        // A null or empty supplier name shows as empty text; the same guard keeps order number,
        // time and tracking number from reaching the format strings as null.
        shop_name.setText(StringUtils.isEmpty(item.getSupplierName()) ? "" : item.getSupplierName());
        shop_name.setText(StringUtils.isEmpty(item.getSupplierName()) ? "" : item.getSupplierName());
        // getString with an argument substitutes the order number into the placeholder of
        // shop_goods_orderId.
        shop_orderId.setText(mContext.getResources().getString(R.string.shop_goods_orderId, StringUtils.isEmpty(item.getOrderNum()) ? "" : item.getOrderNum()));
        shop_time.setText(mContext.getResources().getString(R.string.shop_goods_creatTime, StringUtils.isEmpty(item.getCreateTime()) ? "" : item.getCreateTime()));
        shop_shipId.setText(mContext.getResources().getString(R.string.shop_goods_shipId, StringUtils.isEmpty(item.getTrackNum()) ? "" : item.getTrackNum()));
        // Total count and real price are passed without a guard as format arguments, so their
        // types must match the placeholders in shop_goods_allnum and shop_goods_price, or
        // formatting throws.
        shop_goodsnum.setText(mContext.getResources().getString(R.string.shop_goods_allnum, item.getTotalCount()));
        shop_goodsprice.setText(mContext.getResources().getString(R.string.shop_goods_price, item.getRealPrice()));

        // A new nested adapter is created on each bind, so the inner list shows this order's items
        // and not those of the order previously bound to a reused row.
        ShopGoodsAdapter adapter = new ShopGoodsAdapter(mContext);
        listView.setAdapter(adapter);
        adapter.setData(item.getShopOrderItems());

        // Listeners are attached only if a callback exists at bind time; rows bound earlier get
        // none, or keep the listeners from a previous bind of the same view.
        if (null != onViewCallBack) {
            shop_firstbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The MethodInfo enter and end calls bracket the callback, so the handler runs
                    // between them; position is the one captured when the row was bound.
                    MethodInfo.onClickEventEnter(view, ShopWaitSendAdapter.class);
                    onViewCallBack.click(view, position);
                    MethodInfo.onClickEventEnd();
                }
            });
            shop_secondbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view, ShopWaitSendAdapter.class);
                    onViewCallBack.click(view, position);
                    MethodInfo.onClickEventEnd();
                }
            });
            shop_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view, ShopWaitSendAdapter.class);
                    onViewCallBack.click(view, position);
                    MethodInfo.onClickEventEnd();
                }
            });
        }

        return convertView;
    }

    /**
     * Only rows bound after this call get click listeners, so set it before the list is shown or
     * refresh the list afterwards.
     */
    public void setOnViewCallBack(OnViewCallBack onViewCallBack) {
        this.onViewCallBack = onViewCallBack;
    }
}
