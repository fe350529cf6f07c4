/*
 * Binds courier rows in a RecyclerView from a list the caller supplies. Each row's icon comes from
 * matching the row's company code against the R.array.express strings and taking the drawable at
 * the same position in R.array.company_icon, with the first icon used when there is no match. The
 * price is formatted through the courier_unit_price string resource. Clicking a row passes its
 * fields, including the shown price text, to the listener. setCourierListInfoData must run before
 * addCourierListInfoData, and neither method notifies the adapter, so the caller must trigger a
 * refresh after changing data.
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

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.mine.net.CourierListRes;
import com.prisalin.modulemarketbase.utils.DrawableUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.Arrays;
import java.util.List;

public class CourierListInfoAdapter extends RecyclerView.Adapter<CourierListInfoAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Company codes whose positions must line up with mExpressDrawable, since the index found here
     * selects the icon.
     */
    private String[] mExpressList;
    /**
     * Icon resource ids read from the same-ordered company_icon array; position 0 doubles as the
     * fallback icon.
     */
    private int[] mExpressDrawable;
    /**
     * Null until setCourierListInfoData runs; the caller's list is used in place, and getItemCount
     * reports 0 while it is null.
     */
    private List<CourierListRes.Response.Data.MerchList> mMerchLists;
    private OnItemClickListener mOnItemClickListener;

    public CourierListInfoAdapter(Context context) {
        mContext = context;
        mExpressList = mContext.getResources().getStringArray(R.array.express);
        mExpressDrawable = DrawableUtils.getDrawablesFromXml(mContext, R.array.company_icon);
    }

    public void addCourierListInfoData(List<CourierListRes.Response.Data.MerchList> merchLists) {
        // Appends to whatever list was set, so setCourierListInfoData must have supplied a
        // non-null list that supports addAll.
        mMerchLists.addAll(merchLists);
    }

    @Override
    public int getItemCount() {
        return mMerchLists != null ? mMerchLists.size() : 0; }

    public void setCourierListInfoData(List<CourierListRes.Response.Data.MerchList> merchLists) {
        // Stores the caller's list reference without copying, so later changes to that list show
        // up here after a refresh.
        this.mMerchLists = merchLists;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CourierListRes.Response.Data.MerchList merchList = mMerchLists.get(position);
        // Example: if the company equals the third entry of the express array, index is 2 and
        // mExpressDrawable[2] is used; an unknown code gives -1 and picks mExpressDrawable[0].
        int index = Arrays.asList(mExpressList).indexOf(merchList.getCompany());
        Drawable drawable = mContext.getResources().getDrawable(index < 0 ?
                mExpressDrawable[0] : mExpressDrawable[index]);
        holder.ivCourierIcon.setImageDrawable(drawable);
        holder.tvCourierInfoName.setText(merchList.getCourierName());
        holder.tvCourierInfoPhone.setText(merchList.getCourierPhone());
        holder.tvCourierInfoCompany.setText(merchList.getCompanyName());
        // The debit price goes to the format resource as a Double, so the resource's placeholder
        // decides how it appears.
        holder.tvCourierInfoPrice.setText(StringUtils.getString(
                R.string.courier_unit_price, Double.valueOf(merchList.getDebitPrice())));
        // The listener is read at click time, so a listener set after binding still receives
        // clicks on already-bound rows.
        holder.itemView.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                // Passes the formatted price text from the row, not the raw debit price, along
                // with the company code, name and status fields.
                mOnItemClickListener.onItemClick(merchList.getCourierId(), merchList.getCourierName(),
                        merchList.getCourierPhone(), holder.tvCourierInfoPrice.getText().toString(),
                        merchList.getCompany(), merchList.getCompanyName(),
                        merchList.getAgreeStatus(), merchList.getDebitAlipayStatus(), merchList.getCourierEncryptPhone());
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView, not the inflater, attaches the
        // row to its parent.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_courier_list_info, parent, false);
        return new ViewHolder(itemView);
    }

    public interface OnItemClickListener {
        void onItemClick(String courierId, String courierName, String courierPhone, String
                courierPrice, String courierCompany, String courierCompanyName,
                String agreedStatus, int debitAlipayStatus, String courierEncryptPhone);
    }

    /**
     * Caches the row's four text views and icon view once, so binding does not look them up again
     * for each position.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCourierIcon;
        TextView tvCourierInfoCompany;
        TextView tvCourierInfoName;
        TextView tvCourierInfoPhone;
        TextView tvCourierInfoPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCourierInfoName = itemView.findViewById(R.id.tv_item_courier_list_info_name);
            tvCourierInfoCompany = itemView.findViewById(R.id.tv_item_courier_list_info_company);
            tvCourierInfoPhone = itemView.findViewById(R.id.tv_item_courier_list_info_phone);
            tvCourierInfoPrice = itemView.findViewById(R.id.tv_item_courier_list_info_price);
            ivCourierIcon = itemView.findViewById(R.id.iv_item_courier_list_info);
        }
    }
}
