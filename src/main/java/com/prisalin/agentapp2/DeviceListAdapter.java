/*
 * Keeps an ordered list of device strings that grows through addDevice, telling the RecyclerView
 * about each single new row. Each bound row gets its text and a tap handler, and the handler looks
 * the listener up at tap time.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of Bluetooth devices found by the printer scan, each "name\nMAC" (or a placeholder row);
 * a tap hands the row's position and text to the listener.
 */
public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, String data);
    }

    private final Context context;
    private final List<String> devices = new ArrayList<>();
    private OnItemClickListener listener;

    public DeviceListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the backing list itself, not a copy. Changes made through it send no adapter
     * notifications.
     */
    public List<String> getDevices() {
        return devices;
    }

    public void addDevice(String device) {
        devices.add(device);
        // After the add, the new row's index is size minus one; the third device lands at position
        // 2.
        notifyItemInserted(devices.size() - 1);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bluetooth_device, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String device = devices.get(position);
        holder.tvDevice.setText(device);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read from the holder when tapped, so it reflects moves since
                // binding. The text is the one captured at bind time.
                listener.onItemClick(holder.getAdapterPosition(), device);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvDevice;

        ViewHolder(View view) {
            super(view);
            tvDevice = view.findViewById(R.id.tv_bluetooth_device);
        }
    }
}
