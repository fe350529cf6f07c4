/*
 * Shows a fixed array of delivery-setting titles as a RecyclerView list, one row per string, and
 * reports taps to an optional listener by row index. onCreateViewHolder inflates the row, and its
 * ViewHolder looks up the row container, title and divider once. onBindViewHolder then fills the
 * title, wires the click and hides the divider under the final row.
 */
package com.prisalin.agentapp2.function.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;

public class DeliverySettingAdapter extends RecyclerView.Adapter<DeliverySettingAdapter.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    private String[] mList;

    /**
     * Keeps the array reference as given; a null array gives an empty list from getItemCount
     * rather than a failure.
     */
    public DeliverySettingAdapter(String[] mList) {
        this.mList = mList;
    }


    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.length;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvDeliverySettingTitle.setText(mList[position]);
        // The lambda captures the bind-time position, so the reported index stays right only while
        // the adapter is rebound after the array changes; with no listener set, the tap is
        // ignored.
        holder.rlDeliverySettingItem.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
        // The last item has no divider below it
        if (position == getItemCount() - 1) {
            holder.viewDeliverySettingDivide.setVisibility(View.GONE);
        } else {
            // Set back to visible because a recycled holder may last have been bound as the final
            // row, with its divider gone.
            holder.viewDeliverySettingDivide.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_delivery_setting_item, parent, false);
        return new ViewHolder(itemView);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlDeliverySettingItem;
        TextView tvDeliverySettingTitle;
        View viewDeliverySettingDivide;

        public ViewHolder(View view) {
            super(view);
            rlDeliverySettingItem = (RelativeLayout) view.findViewById(R.id.rl_delivery_setting_item);
            tvDeliverySettingTitle = (TextView) view.findViewById(R.id.tv_delivery_setting_title_item);
            viewDeliverySettingDivide = view.findViewById(R.id.view_delivery_setting_divide_item);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
