/*
 * Binds each shop order to one row of the item_shop_hascancel layout, showing a status title,
 * status-dependent buttons, order details and a nested list of the order's goods. getView takes
 * the order at the given position from the inherited mList and looks up the row's child views by
 * id into instance fields. It then switches on the status code to set titles and visibilities,
 * fills the text views from formatted string resources, and attaches click listeners that forward
 * to an OnViewCallBack. Listeners are attached only when a callback is already registered at bind
 * time, so setOnViewCallBack should be called before rows are bound.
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
 * Each row item is a GetShopOrderListRes.Response.ListBean order; mList and mContext come from
 * MyBaseAdapter and are used throughout getView.
 */
public class ShopHasCancelAdapter extends MyBaseAdapter<GetShopOrderListRes.Response.ListBean> {
    /**
     * 点击回调
     */
    private OnViewCallBack onViewCallBack;


    /**
     * Every getView call reassigns these view fields, so between calls they point at the views of
     * the most recently bound row, not at any particular order.
     */
    private ImageView shop_image;
    private TextView shop_name;
    private TextView shop_status;
    private TextView shop_countdown;
    private TextView shop_goodsnum;
    private TextView shop_orderId;
    private TextView shop_time;
    private TextView shop_shipId;
    private TextView shop_goodsprice;
    private TextView shop_contact;
    private TextView shop_firstbtn;
    private TextView shop_secondbtn;
    private ChildListView listView;
    private TimeRunTextView tv_count_down;


    /**
     * Hands the context to the base adapter, which exposes it as mContext for string lookups and
     * for building the nested goods adapter.
     */
    public ShopHasCancelAdapter(Context context) {
        super(context);
    }

    @Override
    protected int setLayoutRes() {
        // This layout must contain every id that getView looks up, otherwise findViewById returns
        // null and the next setText or setVisibility call throws.
        return R.layout.item_shop_hascancel;
    }

    /**
     * click receives the tapped view and the row position, so the receiver tells the first button,
     * second button and contact view apart by the view it gets.
     */
    public interface OnViewCallBack {
        void click(View v, int position);

    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {

        GetShopOrderListRes.Response.ListBean listBean = mList.get(position);

        // Views are found again on every call rather than cached per row, so the cost of these
        // lookups is paid each time a row is bound.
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
        // A status outside 1 to 7 matches no case, so a recycled convertView keeps the titles and
        // visibilities of whichever order it showed before. For example, status 3 shows the
        // tracking number and both buttons, labelled confirm receipt and view logistics.
        switch (listBean.getStatus()) {
            // Only awaiting payment makes the countdown visible, and it also shows both buttons as
            // pay now and cancel order.
            case 1://1待付款
                shop_status.setText(R.string.shop_title_wait_pay);
                shop_countdown.setVisibility(View.VISIBLE);
                shop_shipId.setVisibility(View.GONE);
                shop_firstbtn.setVisibility(View.VISIBLE);
                shop_secondbtn.setVisibility(View.VISIBLE);
                shop_contact.setVisibility(View.INVISIBLE);
                shop_firstbtn.setText(R.string.shop_goods_nowpay);
                shop_secondbtn.setText(R.string.shop_goods_cancelorder);
                break;
            case 2://2待发货
                shop_status.setText(R.string.shop_title_wait_send);
                shop_countdown.setVisibility(View.INVISIBLE);
                shop_shipId.setVisibility(View.GONE);
                shop_firstbtn.setVisibility(View.GONE);
                shop_secondbtn.setVisibility(View.GONE);
                shop_contact.setVisibility(View.INVISIBLE);
                shop_firstbtn.setText(R.string.shop_goods_applyrefund);
                break;
            case 3://3待收货
                shop_status.setText(R.string.shop_title_wait_collect);
                shop_countdown.setVisibility(View.INVISIBLE);
                shop_shipId.setVisibility(View.VISIBLE);
                shop_firstbtn.setVisibility(View.VISIBLE);
                shop_secondbtn.setVisibility(View.VISIBLE);
                shop_contact.setVisibility(View.INVISIBLE);
                shop_firstbtn.setText(R.string.shop_goods_surecollect);
                shop_secondbtn.setText(R.string.shop_goods_scanlogistics);
                break;
            case 4://4已完成
                shop_status.setText(R.string.shop_title_has_complete);
                shop_countdown.setVisibility(View.INVISIBLE);
                shop_shipId.setVisibility(View.GONE);
                shop_firstbtn.setVisibility(View.GONE);
                shop_secondbtn.setVisibility(View.GONE);
                shop_contact.setVisibility(View.INVISIBLE);
                shop_firstbtn.setText(R.string.shop_goods_oneagain);
                break;
            case 5://5已关闭
                shop_status.setText(R.string.shop_title_has_close);
                shop_countdown.setVisibility(View.INVISIBLE);
                shop_shipId.setVisibility(View.GONE);
                shop_firstbtn.setVisibility(View.GONE);
                shop_secondbtn.setVisibility(View.GONE);
                // Statuses 5 to 7 use GONE for the contact view, which removes its space, while 1
                // to 4 use INVISIBLE, which keeps the space empty, so rows of the two groups lay
                // out differently.
                shop_contact.setVisibility(View.GONE);
                shop_firstbtn.setText(R.string.shop_goods_refunddetail);
                break;
            case 6://6待退款
                shop_status.setText(R.string.shop_title_wait_refund);
                shop_countdown.setVisibility(View.INVISIBLE);
                shop_shipId.setVisibility(View.GONE);
                shop_firstbtn.setVisibility(View.GONE);
                shop_secondbtn.setVisibility(View.GONE);
                shop_contact.setVisibility(View.GONE);
                shop_firstbtn.setText(R.string.shop_goods_refunddetail);
                break;
            case 7://7已退款
                shop_status.setText(R.string.shop_title_has_refund);
                shop_countdown.setVisibility(View.INVISIBLE);
                shop_shipId.setVisibility(View.GONE);
                shop_firstbtn.setVisibility(View.GONE);
                shop_secondbtn.setVisibility(View.GONE);
                shop_contact.setVisibility(View.GONE);
                shop_firstbtn.setText(R.string.shop_goods_refunddetail);
                break;
        }

        //设置运营商名称
        shop_name.setText(StringUtils.isEmpty(listBean.getSupplierName()) ? "" : listBean.getSupplierName());
        shop_name.setText(StringUtils.isEmpty(listBean.getSupplierName()) ? "" :listBean.getSupplierName());
        //订单号
        shop_orderId.setText(mContext.getResources().getString(R.string.shop_goods_orderId, StringUtils.isEmpty(listBean.getOrderNum()) ? "" :listBean.getOrderNum()));
        //下单时间
        shop_time.setText(mContext.getResources().getString(R.string.shop_goods_creatTime, StringUtils.isEmpty(listBean.getCreateTime()) ? "" :listBean.getCreateTime()));
        //物流单号
        shop_shipId.setText(mContext.getResources().getString(R.string.shop_goods_shipId, StringUtils.isEmpty(listBean.getTrackNum()) ? "" : listBean.getTrackNum()));
        //设置商品件数
        shop_goodsnum.setText(mContext.getResources().getString(R.string.shop_goods_allnum, listBean.getTotalCount()));
        //设置实付款
        shop_goodsprice.setText(mContext.getResources().getString(R.string.shop_goods_price, listBean.getRealPrice()));

        //设置子适配器
        ShopGoodsAdapter shopGoodsAdapter = new ShopGoodsAdapter(mContext);
        // A fresh ShopGoodsAdapter per bind means the nested ChildListView shows only this order's
        // getShopOrderItems, never items left over from a recycled row.
        listView.setAdapter(shopGoodsAdapter);
        shopGoodsAdapter.setData(listBean.getShopOrderItems());
        //设置点击事件
        if (onViewCallBack != null) {
            // Each listener captures this call's position, and rebinding a recycled row replaces
            // it, because setOnClickListener keeps only the latest listener on a view.
            shop_firstbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs between MethodInfo.onClickEventEnter and onClickEventEnd;
                    // an exception thrown from the callback would skip the end call.
                    MethodInfo.onClickEventEnter(v, ShopHasCancelAdapter.class);
                    // onViewCallBack is read from the field at click time, so a callback replaced
                    // later is used by listeners that are already attached.
                    onViewCallBack.click(v, position);
                    MethodInfo.onClickEventEnd();
                }
            });
            shop_secondbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, ShopHasCancelAdapter.class);
                    onViewCallBack.click(v, position);
                    MethodInfo.onClickEventEnd();
                }
            });
            shop_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, ShopHasCancelAdapter.class);
                    onViewCallBack.click(v, position);
                    MethodInfo.onClickEventEnd();
                }
            });
        }
        // convertView is used without a null check, so the base adapter must supply an inflated
        // row before calling getView.
        return convertView;
    }

    /**
     * Rows bound while this was null have no listeners until they are bound again, so register it
     * before data is shown or refresh the list afterwards.
     */
    public void setOnViewCallBack(OnViewCallBack onViewCallBack) {
        this.onViewCallBack = onViewCallBack;
    }
}
