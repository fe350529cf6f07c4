/*
 * Binds each delivered-order record into a row, showing the carrier icon, waybill number, masked
 * recipient name and phone, the arrival and sign times, the pickup code and a returned-or-signed
 * status. The eye icon toggles a showPhone flag kept on the item itself. Turning it on fetches the
 * real phone and name from StockManager.getPhone using ydUserId, stores them on the item, and
 * requests a partial refresh with payload 2. The payload overload of convert then redraws only the
 * contact views. While the number is shown, the call icon opens the dialer with it, and tapping
 * the row opens StockOrderInfoActivity with the item.
 */
package com.prisalin.agentapp2.stock.stock.delivered;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.base.BaseRecyclerViewAdapter;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.StockPhoneBean;
import com.prisalin.agentapp2.stock.bean.req.StockGetPhoneReq;
import com.prisalin.agentapp2.stock.common.util.ToastUtils;
import com.prisalin.agentapp2.stock.common.widget.CompanyIconView;
import com.prisalin.agentapp2.stock.stock.StockConstant;
import com.prisalin.agentapp2.stock.stock.StockManager;
import com.prisalin.agentapp2.stock.stock.info.StockOrderInfoActivity;
import com.prisalin.modulemarketbase.base.BaseViewHolder;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.List;

public class StockDeliveredAdapter extends BaseRecyclerViewAdapter<OrderDetailInfoExp> implements StockConstant {

    public StockDeliveredAdapter(List<OrderDetailInfoExp> data) {
        super(R.layout.smm_stock_adapter_back, data);
    }

    /**
     * 打电话
     */
    private void call(OrderDetailInfoExp item, int position) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer with the number filled in, so it needs no call
        // permission; realPhone is set only by showRealPhone, and the call icon is visible only
        // while showPhone is true.
        intent.setData(Uri.parse("tel:" + item.realPhone));
        mContext.startActivity(intent);
    }

    /**
     * item点击事件
     */
    private void onItemClick(OrderDetailInfoExp item, int position) {
        Intent intent = new Intent();
        intent.setClass(mContext, StockOrderInfoActivity.class);
        // The whole item is passed under the same key string that StockTakePhotoOutResultDialog
        // uses as BUNDLE_KEY_ORDER_INFO.
        intent.putExtra("bundle_key_order_info", item);
        mContext.startActivity(intent);

    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetailInfoExp item, List<Object> payloads) {
        // Only the first payload is checked, and only payload 2 is handled; it updates the name,
        // phone, eye and call views without rebinding the other fields or the listeners.
        if ((int) payloads.get(0) == 2) {
            // An empty name shows the placeholder, otherwise subStringEndDot shortens it with a
            // limit of 6; once revealed, the server's realName replaces it.
            String name = StringUtils.isEmpty(item.getReceName()) ? "未知姓名" : StringUtils.subStringEndDot(item.getReceName(), 6);
            helper.setText(R.id.tv_name, item.showPhone ? item.realName : name);

            TextView tvTel = helper.getView(R.id.tv_tel);
            // A present number is masked with hidePhone, and an empty one shows the placeholder;
            // the unmasked realPhone appears only after a successful fetch.
            String phone = StringUtils.isEmpty(item.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(item.getRecePhone());
            tvTel.setText(item.showPhone ? item.realPhone : phone);
            helper.setImageResource(R.id.iv_eye, !item.showPhone ? R.drawable.eye_close : R.drawable.eye_open);
            // The eye is shown only when ydUserId is present, because that id is the key sent to
            // getPhone.
            helper.setVisibility(R.id.iv_eye, !StringUtils.isEmpty(item.ydUserId));
            helper.setVisibility(R.id.iv_call, item.showPhone);
        }

    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetailInfoExp item) {
        //快递公司图标
        ((CompanyIconView) helper.getView(R.id.iv_company)).setCompany(item.getCompany());

        //运单号
        helper.setText(R.id.tv_num, item.getShipId());

        //姓名
        String name = StringUtils.isEmpty(item.getReceName()) ? "未知姓名" : StringUtils.subStringEndDot(item.getReceName(), 6);
        helper.setText(R.id.tv_name, item.showPhone ? item.realName : name);

        TextView tvTel = helper.getView(R.id.tv_tel);
        String phone = StringUtils.isEmpty(item.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(item.getRecePhone());
        tvTel.setText(item.showPhone ? item.realPhone : phone);
        helper.setImageResource(R.id.iv_eye, !item.showPhone ? R.drawable.eye_close : R.drawable.eye_open);
        helper.setVisibility(R.id.iv_eye, !StringUtils.isEmpty(item.ydUserId));
        helper.setVisibility(R.id.iv_call, item.showPhone);


        //入库时间
        //如果时间太短等于没有
        if (!StringUtils.isEmpty(item.getArriveTime()) && item.getArriveTime().length() >= 10) {
            helper.setText(R.id.tv_in_time, item.getArriveTime());
        } else {
            helper.setText(R.id.tv_in_time, "");
        }

        //出库
        helper.setText(R.id.tv_out, "shipment_back".equals(item.state) ? R.string.smm_stock_back_warehouse : R.string.smm_stock_ex_warehouse);

        //出库时间
        //签收时间
        if (!StringUtils.isEmpty(item.getSignTime()) && item.getSignTime().length() >= 10) {
            helper.setText(R.id.tv_out_time, item.getSignTime());
        } else {
            helper.setText(R.id.tv_out_time, "");
        }

        //取件码
        helper.setText(R.id.tv_code, StringUtils.emptyIfNull(item.getPickCode()));

        //状态
        if (StringUtils.equals("shipment_back", item.getState())) {
            helper.setText(R.id.tv_status, R.string.smm_stock_returned);
        } else {
            helper.setText(R.id.tv_status, R.string.smm_stock_signed);
        }

        //拍照离柜
        helper.setVisible(R.id.lin_leaving, StringUtils.notNull(item.signPhoto));

        // Listeners are reattached on every full bind, so the lambdas capture the item currently
        // bound to this holder.
        setListener(helper, item);
    }

    private void setListener(BaseViewHolder helper, OrderDetailInfoExp item) {
        // The position is read at bind time; the hide path refreshes this stored position, while
        // the reveal path looks the item up again after the request returns.
        final int position = helper.getLayoutPosition();
        helper.getView(R.id.iv_call).setOnClickListener(view -> {
            //打电话
            call(item, position);
        });
        //条目
        helper.getConvertView().setOnClickListener(v -> {
            //点击事件
            onItemClick(item, position);
        });
        helper.getView(R.id.iv_eye).setOnClickListener(view -> {
            tryShowRealPhone(helper, item, position);
        });
    }

    /**
     * 获取真实手机号码
     */
    private void showRealPhone(BaseViewHolder helper, final OrderDetailInfoExp item, final int position) {

        StockManager.getPhone(new HttpTask<StockGetPhoneReq, ResponseSimpleBean<StockPhoneBean>>() {
            @Override
            public void onTrueMsg(StockGetPhoneReq request, ResponseSimpleBean<StockPhoneBean> bean) {
                // Success requires both a body and its data; otherwise the server message is
                // shown, or the fallback string when there is no body at all.
                if (bean.getBody() != null && bean.getBody().data != null) {
                    StockPhoneBean phoneBean = bean.getBody().data;
                    item.showPhone = true;
                    item.realPhone = phoneBean.phone;
                    item.realName = phoneBean.name;
                    // The index is looked up again because the list may have changed during the
                    // request. Header views are added to get the adapter position. If the item has
                    // been removed (index -1), its fields are still updated, but no refresh is
                    // sent.
                    int current = getData().indexOf(item);
                    if (current >= 0) {
                        notifyItemChanged(current + getHeaderLayoutCount(), 2);
                    }

                } else {
                    ToastUtils.show(bean.getBody() != null ? bean.getBody().message : StringUtils.getString(R.string.stock_no_phone_toast));
                }
            }
        }, item.ydUserId);

    }

    /**
     * 查看对应item真实号码
     */
    private void tryShowRealPhone(BaseViewHolder helper, OrderDetailInfoExp item, int position) {
        // Hiding needs no request because it only clears the flag, and the payload bind then shows
        // the masked values; showing the number again always makes a new request.
        if (item.showPhone) {
            item.showPhone = false;
            notifyItemChanged(position, 2);
        } else {
            showRealPhone(helper, item, position);
        }
    }
}
