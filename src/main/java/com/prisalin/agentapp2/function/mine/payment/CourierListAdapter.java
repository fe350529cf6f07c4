/*
 * RecyclerView adapter that lists couriers from a CourierListRes response. Each row shows a
 * company icon, name, phone, company name and formatted debit price. Tapping a row passes that
 * merchant's fields to an OnCourierClickListener and records the click with the Sensors Data SDK.
 * The icon is chosen by matching the merchant's company value against the express string array and
 * taking the same position in company_icon.
 */
package com.prisalin.agentapp2.function.mine.payment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResourceUtils;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.function.mine.net.CourierListRes;

import java.util.Arrays;
import java.util.List;

public class CourierListAdapter extends RecyclerView.Adapter<CourierListAdapter.CourierViewHolder> {
    private Context context;
    private List<CourierListRes.Response.Data.MerchList> merchants;
    private OnCourierClickListener listener;
    /**
     * Parallel arrays loaded once in the constructor: entry i of express pairs with the icon at
     * entry i of company_icon.
     */
    private String[] express;
    private int[] companyIcons;

    static class CourierViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameTv;
        TextView phoneTv;
        TextView companyTv;
        TextView priceTv;

        public CourierViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.tv_item_courier_list_info_name);
            companyTv = itemView.findViewById(R.id.tv_item_courier_list_info_company);
            phoneTv = itemView.findViewById(R.id.tv_item_courier_list_info_phone);
            priceTv = itemView.findViewById(R.id.tv_item_courier_list_info_price);
            iconView = itemView.findViewById(R.id.iv_item_courier_list_info);
        }
    }

    public CourierListAdapter(Context context) {
        this.context = context;

        express = context.getResources().getStringArray(R.array.express);
        companyIcons = ResourceUtils.getResIdArray(context,R.array.company_icon);
    }

    @Override
    public CourierViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_courier_list_info, parent, false);
        return new CourierViewHolder(view);
    }

    public void appendMerchants(List<CourierListRes.Response.Data.MerchList> merchants){
        // merchants stays null until setMerchants is called, so setMerchants must come first, and
        // the list it supplies must support addAll. Items are added in place and nothing is
        // notified here, so the caller must refresh the adapter.
        this.merchants.addAll(merchants);
    }

    @Override
    public void onBindViewHolder(CourierViewHolder holder, int position) {
        CourierListRes.Response.Data.MerchList merchant = merchants.get(position);
        // If the company matches the third express entry, index is 2 and the third icon is used.
        // An unknown or null company gives -1 and falls back to the first icon.
        int index = Arrays.asList(express).indexOf(merchant.getCompany());
        Drawable drawable = context.getResources().getDrawable(index < 0 ? companyIcons[0] : companyIcons[index]);
        holder.iconView.setImageDrawable(drawable);
        holder.nameTv.setText(merchant.getCourierName());
        holder.phoneTv.setText(merchant.getCourierPhone());
        holder.companyTv.setText(merchant.getCompanyName());
        // Formatted here because the click handler later reads this text back and passes it on as
        // unitPrice.
        holder.priceTv.setText(StringUtils.getFormattedString(R.string.courier_unit_price, merchant.getDebitPrice()));

        // A new listener is set on every bind, so the click always refers to the merchant now
        // bound to this holder.
        holder.itemView.setOnClickListener(view -> onItemClick(merchant, holder, view));
    }

    @SensorsDataInstrumented
    private void onItemClick(CourierListRes.Response.Data.MerchList merchant, CourierViewHolder holder, View view) {
        // The click is tracked even when no listener is set.
        if (listener != null) {
            listener.onCourierSelected(merchant.getCourierId(),
                    merchant.getCourierName(),
                    merchant.getCourierPhone(),
                    holder.priceTv.getText().toString(),
                    merchant.getCompany(),
                    merchant.getCompanyName(),
                    merchant.getAgreeStatus(),
                    merchant.getDebitAlipayStatus(),
                    merchant.getCourierEncryptPhone());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setMerchants supplies a non-null list.
        return (merchants != null) ? merchants.size() : 0;
    }

    public void setMerchants(List<CourierListRes.Response.Data.MerchList> merchants) {
        // Keeps the caller's list itself, so later appendMerchants calls change that same list; no
        // notify happens here.
        this.merchants = merchants;
    }

    public interface OnCourierClickListener {
        void onCourierSelected(String courierId,
                               String courierName,
                               String courierPhone,
                               String unitPrice,
                               String express,
                               String company,
                               String agreementStatus,
                               int debitAlipayStatus,
                               String courierEncryptPhone);
    }


    public void setOnItemClickListener(OnCourierClickListener listener) {
        this.listener = listener;
    }
}
