/*
 * Binds a list of customer address beans to RecyclerView rows, showing each row's name, masked
 * phone and joined address, with an optional selection icon. Row taps and the edit and delete
 * icons are reported through one AddressActionListener, and each click is then passed to
 * SensorsDataAutoTrackHelper. The list is changed through addAddresses, replaceAddresses and
 * clearAddresses, but only clearAddresses notifies the RecyclerView, so callers of the other two
 * must notify before rows change.
 */
package com.prisalin.agentapp2;

import android.text.TextUtils;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.prisalin.agentapp2.function.takeexpress.net.QueryAddressByCustomerRes;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.AddressViewHolder>
{
    /**
     * Backing list for every row; it is never reassigned, and getAddresses hands it out directly,
     * so outside changes show up at the next rebind.
     */
    private List<QueryAddressByCustomerRes.Response.Data.ListBean> addresses = new ArrayList<>();
    private Context context;
    private AddressActionListener listener;
    /**
     * Shared by all rows: when false the selector icon is GONE, otherwise each row shows the
     * selected or unselected drawable from its bean's isSelected.
     */
    private boolean selectorVisible;


    /**
     * Callbacks receive the adapter position captured when the row was bound, not one computed at
     * click time.
     */
    public interface AddressActionListener
    {
        void onSelect(int pos, QueryAddressByCustomerRes.Response.Data.ListBean info);

        void onDelete(int pos, String addressId);

        void onEdit(int pos, QueryAddressByCustomerRes.Response.Data.ListBean info);
    }


    static class AddressViewHolder extends RecyclerView.ViewHolder
    {
        private TextView nameView, phoneView, addressView;
        private ImageView deleteView, editView, selectorView;
        private ConstraintLayout itemLayout;

        public AddressViewHolder(View itemView)
        {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_item_address_list_name);
            phoneView = itemView.findViewById(R.id.tv_item_address_list_phone);
            addressView = itemView.findViewById(R.id.tv_item_address_list_address_2);
            deleteView = itemView.findViewById(R.id.iv_delete);
            editView = itemView.findViewById(R.id.iv_edit);
            itemLayout = itemView.findViewById(R.id.cl_item_address_list);
            selectorView = itemView.findViewById(R.id.iv_selector);
        }
    }

    public AddressListAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public AddressListAdapter.AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_sender_and_receiver_address_list, parent, false);
        return new AddressViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(AddressListAdapter.AddressViewHolder holder, int position)
    {
        // Copied into final locals so the click lambdas keep this bind's position and bean; a
        // recycled row gets fresh listeners on its next bind.
        final int pos = position;
        final QueryAddressByCustomerRes.Response.Data.ListBean info = addresses.get(position);
        holder.selectorView.setVisibility(selectorVisible ? View.VISIBLE : View.GONE);
        holder.selectorView.setImageResource(info.isSelected() ? R.drawable.icon_yuan_select : R.drawable.icon_yuan_no_select);
        holder.nameView.setText(info.getName());
        holder.phoneView.setText(info.getMaskPhone());
        // Parts that TextUtils.isEmpty reports as empty become "", so they add nothing to the
        // joined address.
        String province = TextUtils.isEmpty(info.getProvinceName()) ? "" : info.getProvinceName();
        String city = TextUtils.isEmpty(info.getCityName()) ? "" : info.getCityName();
        String county = TextUtils.isEmpty(info.getCountyName()) ? "" : info.getCountyName();
        String referee = TextUtils.isEmpty(info.getAddress()) ? "" : info.getAddress();
        // Joined with no separator, so a missing county leaves the province, city and detail text
        // run together.
        String totalAddress = province + city + county + referee;
        holder.addressView.setText(totalAddress);

        // With no listener set, the click is still passed to the tracking helper.
        holder.editView.setOnClickListener(v -> {
            if (listener != null)
            {
                listener.onEdit(pos, info);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        holder.deleteView.setOnClickListener(v -> {
            if (listener != null)
            {
                // Delete passes only the address id, not the bean.
                listener.onDelete(pos, info.getId());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        holder.itemLayout.setOnClickListener(v -> {
            if (listener != null)
            {
                listener.onSelect(pos, info);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public int getItemCount()
    {
        // Reports 0 whenever ListUtils.isEmpty says the list is empty, otherwise its size.
        return ListUtils.isEmpty(addresses) ? 0 : addresses.size();
    }

    public void addAddresses(List<QueryAddressByCustomerRes.Response.Data.ListBean> addressList)
    {
        // Appends without notifying, so new rows appear only after the caller notifies the
        // adapter.
        addresses.addAll(addressList);
    }

    public void clearAddresses()
    {
        addresses.clear();
        notifyDataSetChanged();
    }

    public void replaceAddresses(List<QueryAddressByCustomerRes.Response.Data.ListBean> newAddresses)
    {
        addresses.clear();
        // Copies the items into the existing list rather than adopting the caller's list, and
        // leaves notifying to the caller.
        addresses.addAll(newAddresses);
    }

    public void setSelectorVisible(boolean visible)
    {
        // Takes effect only on rows bound after this call, since no notify is made here.
        this.selectorVisible = visible;
    }

    public List<QueryAddressByCustomerRes.Response.Data.ListBean> getAddresses()
    {
        return addresses;
    }

    public void setOnItemClickListener(AddressActionListener listener)
    {
        this.listener = listener;
    }
}
