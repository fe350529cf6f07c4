/*
 * Shares PhoneCheckAdapter's holder and layout but keeps no selection: each bind fills the phone,
 * name and label and sets a click that hands the row's data straight to the listener.
 */
package com.prisalin.agentapp2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.function.in_warehouse.bean.PhoneNameBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The customers matching a typed phone, shown under the phone field; a tap hands the row's name,
 * phone and user id to the listener. A row named "0" is a notice (no match) and takes no tap.
 */
public class PhoneSpinnerAdapter extends RecyclerView.Adapter<PhoneCheckAdapter.Holder> {
    private final Activity activity;
    private List<PhoneNameBean> items = new ArrayList<>();
    private PhoneSelectListener phoneSelectListener;

    public interface PhoneSelectListener {
        void onPhoneSelected(String name, String phone, String ydUserId);
    }

    public PhoneSpinnerAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setItems(List<PhoneNameBean> items) {
        // The caller's list is kept, not copied, and null becomes empty; nothing is redrawn until
        // the next notify.
        this.items = items == null ? new ArrayList<>() : items;
    }

    public void setPhoneSelectListener(PhoneSelectListener phoneSelectListener) {
        this.phoneSelectListener = phoneSelectListener;
    }

    @Override
    public PhoneCheckAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhoneCheckAdapter.Holder(LayoutInflater.from(activity).inflate(R.layout.item_customer_phone, parent, false));
    }

    @Override
    public void onBindViewHolder(PhoneCheckAdapter.Holder holder, int position) {
        PhoneNameBean item = items.get(position);
        // Only a name exactly equal to "0" marks a notice row, whose name and label are left
        // blank.
        boolean notice = "0".equals(item.getName());
        holder.phone.setText(item.getPhone());
        holder.name.setText(notice ? "" : item.getName());
        holder.label.setText(notice ? "" : "选择");
        // Clearing the click matters because holders are recycled: a notice row would otherwise
        // keep the click of the customer row its holder showed before.
        holder.itemView.setOnClickListener(notice ? null : v -> {
            if (phoneSelectListener != null) {
                // Sends the item captured at bind time; the listener field is read on tap, so one
                // set after binding still hears it.
                phoneSelectListener.onPhoneSelected(item.getName(), item.getPhone(), item.getYdUserId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
