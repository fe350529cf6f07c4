/*
 * Binds a list of take-express orders into a ListView that mixes date header rows with order rows
 * showing how each order ended. setData hands in the list and triggers a redraw. getCount,
 * getItemViewType and getView then read that same list, and each bean's custom adapter type picks
 * the layout: 0 for an order row, 1 for a header row. Order rows are filled from the bean's
 * sender, receiver and cancel fields. A tap on the phone icon goes to the registered
 * OnViewCallBack along with the row position.
 */
package com.prisalin.agentapp2.function.takeexpress.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.takeexpress.net.GetTakeExpressListRes;
import com.prisalin.modulemarketbase.utils.DateFormatUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.TextViewUtils;

import java.util.List;

public class HasCancelAdapter extends BaseAdapter {
    /**
     * Used to inflate row layouts and to resolve string resources while binding.
     */
    private Context context;

    public HasCancelAdapter(Context context) {
        this.context = context;
    }

    /**
     * Backing list read by every method below. It stays null until setData receives a non-null
     * list and is held by reference, so getData returns this same object and edits to it show up
     * after the next notifyDataSetChanged.
     */
    private List<GetTakeExpressListRes.Response.ListBean> mList;

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows before setData runs.
        // getItem, getItemViewType and getView rely on this and do not check for null themselves.
        return mList == null ? 0 : mList.size();
    }

    public List<GetTakeExpressListRes.Response.ListBean> getData() {
        return mList;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes whenever rows shift.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView requires each type to lie between 0 and getViewTypeCount() - 1; here 0 marks an
        // order row and 1 a date header.
        return mList.get(position).getCustomAdapterType();
    }

    @Override
    public int getViewTypeCount() {
        // With two types, ListView recycles header and order rows separately, so a convertView
        // handed to getView always comes from a row of the same type, which keeps the holder casts
        // below valid.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GetTakeExpressListRes.Response.ListBean bean = mList.get(position);
        int type = getItemViewType(position);
        switch (type) {
            case 0://正常取件
                ViewHolder viewHolder;
                // The views are inflated and looked up only once per new row view. The holder is
                // kept in the view's tag, so later binds of a recycled view skip findViewById.
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_collect_cancel, parent, false);
                    viewHolder.iv_collect_way = convertView.findViewById(R.id.iv_collect_way);
                    viewHolder.tv_order_number = convertView.findViewById(R.id.tv_order_number);
                    viewHolder.tv_count_down = convertView.findViewById(R.id.tv_count_down);

                    viewHolder.tv_sender_name = convertView.findViewById(R.id.tv_sender_name);
                    viewHolder.tv_sender_phone = convertView.findViewById(R.id.tv_sender_phone);
                    viewHolder.tv_sender_address = convertView.findViewById(R.id.tv_sender_address);

                    viewHolder.tv_receiver_name = convertView.findViewById(R.id.tv_receiver_name);
                    viewHolder.tv_receiver_address = convertView.findViewById(R.id.tv_receiver_address);

                    viewHolder.iv_phonebutton = convertView.findViewById(R.id.iv_phonebutton);
                    viewHolder.iv_cancel = convertView.findViewById(R.id.iv_cancel);
                    viewHolder.iv_timeout = convertView.findViewById(R.id.iv_timeout);

                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                // Mail type "0" selects one collect-way icon; any other value selects the other.
                viewHolder.iv_collect_way.setImageResource(StringUtils.equals(bean.getMailType(), "0") ? R.drawable.common_shangmenicon : R.drawable.common_zhandianicon);
                // Every text is set on each bind, with an empty string as fallback, so a recycled
                // row never shows the previous order's data.
                viewHolder.tv_order_number.setText(StringUtils.isEmpty(bean.getOrderId()) ? "" : context.getResources().getString(R.string.express_ID, bean.getOrderId()));

                viewHolder.tv_sender_name.setText(StringUtils.isEmpty(bean.getSenderName()) ? "" : bean.getSenderName());
                viewHolder.tv_sender_phone.setText(StringUtils.isEmpty(bean.getSenderPhone()) ? "" : bean.getSenderPhone());
                // The address texts are shortened by TextViewUtils, which measures them with a
                // TextView paint before they are shown.
                viewHolder.tv_sender_address.setText(TextViewUtils.substringForSenderWidth(StringUtils.isEmpty(bean.getSenderAddress()) ? "" : bean.getSenderAddress(), viewHolder.tv_sender_address.getPaint()));
                viewHolder.tv_receiver_name.setText(StringUtils.isEmpty(bean.getReceiverName()) ? "" : bean.getReceiverName());
                viewHolder.tv_receiver_address.setText(TextViewUtils.substringForReceiverWidth(StringUtils.isEmpty(bean.getReceiverCityName()) ? "" : bean.getReceiverCityName(), viewHolder.tv_sender_address.getPaint()));
                // The cancel type chooses the status icon, whether the timeout marker shows, and
                // which time is printed. Types 1, 2, 5 and 6 show the canceled time, 3 shows the
                // refused time, and 4 clears both icon and time; 1 and 6 share one icon. A type
                // outside 1 to 6 matches no case, so these three views keep what the recycled row
                // last showed.
                switch (bean.getOrderCancelType()) {
                    case 1://接单超时：1
                        viewHolder.iv_timeout.setVisibility(View.VISIBLE);
                        viewHolder.iv_cancel.setImageResource(R.drawable.lanjian_jiedanchaoshiicon);
                        if (StringUtils.isEmpty(bean.getCanceledTime())) {
                            viewHolder.tv_count_down.setText("");
                        } else {
                            // The raw time is reformatted with DateFormatUtils' hour-minute
                            // pattern, and an empty result is shown as blank.
                            String time = DateFormatUtils.getStringByFormat(bean.getCanceledTime(), DateFormatUtils.dateFormatHM);
                            viewHolder.tv_count_down.setText(StringUtils.isEmpty(time) ? "" : time);
                        }
                        break;
                    case 2://取消:2
                        viewHolder.iv_timeout.setVisibility(View.GONE);
                        viewHolder.iv_cancel.setImageResource(R.drawable.lanjian_cancelicon);
                        if (StringUtils.isEmpty(bean.getCanceledTime())) {
                            viewHolder.tv_count_down.setText("");
                        } else {
                            String time = DateFormatUtils.getStringByFormat(bean.getCanceledTime(), DateFormatUtils.dateFormatHM);
                            viewHolder.tv_count_down.setText(StringUtils.isEmpty(time) ? "" : time);
                        }
                        break;
                    case 3://拒单：3
                        viewHolder.iv_timeout.setVisibility(View.GONE);
                        viewHolder.iv_cancel.setImageResource(R.drawable.lanjian_refuseicon);
                        if (StringUtils.isEmpty(bean.getRefusedTime())) {
                            viewHolder.tv_count_down.setText("");
                        } else {
                            String time = DateFormatUtils.getStringByFormat(bean.getRefusedTime(), DateFormatUtils.dateFormatHM);
                            viewHolder.tv_count_down.setText(StringUtils.isEmpty(time) ? "" : time);
                        }
                        break;
                    case 4:
                        viewHolder.iv_timeout.setVisibility(View.GONE);
                        // Type 4 hides the marker and removes the icon and time, so nothing from a
                        // recycled row remains.
                        viewHolder.iv_cancel.setImageDrawable(null);
                        viewHolder.tv_count_down.setText("");
                        break;
                    case 5://揽件超时：5
                        viewHolder.iv_timeout.setVisibility(View.VISIBLE);
                        viewHolder.iv_cancel.setImageResource(R.drawable.lanjian_lanjianchaoshiicon);
                        if (StringUtils.isEmpty(bean.getCanceledTime())) {
                            viewHolder.tv_count_down.setText("");
                        } else {
                            String time = DateFormatUtils.getStringByFormat(bean.getCanceledTime(), DateFormatUtils.dateFormatHM);
                            viewHolder.tv_count_down.setText(StringUtils.isEmpty(time) ? "" : time);
                        }
                        break;
                    case 6:
                        viewHolder.iv_timeout.setVisibility(View.VISIBLE);
                        viewHolder.iv_cancel.setImageResource(R.drawable.lanjian_jiedanchaoshiicon);
                        if (StringUtils.isEmpty(bean.getCanceledTime())) {
                            viewHolder.tv_count_down.setText("");
                        } else {
                            String time = DateFormatUtils.getStringByFormat(bean.getCanceledTime(), DateFormatUtils.dateFormatHM);
                            viewHolder.tv_count_down.setText(StringUtils.isEmpty(time) ? "" : time);
                        }
                        break;
                }
                // The listener is set again on every bind so that the captured position matches
                // the row now shown. While no callback is registered, no listener is set.
                if (null != onViewCallBack) {
                    viewHolder.iv_phonebutton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tapped view itself is passed, so the receiver can tell which
                            // control fired.
                            onViewCallBack.click(v, position);
                        }
                    });
                }
                break;
            case 1:
                HeaderViewHolder headerViewHolder;
                if (convertView == null) {
                    headerViewHolder = new HeaderViewHolder();
                    // Header rows use the same header layout as HasCompleteAdapter: a date plus a
                    // formatted total.
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_collect_complete_header, parent, false);
                    headerViewHolder.tv_date = convertView.findViewById(R.id.tv_date);
                    headerViewHolder.tv_total = convertView.findViewById(R.id.tv_total);
                    convertView.setTag(headerViewHolder);
                } else {
                    headerViewHolder = (HeaderViewHolder) convertView.getTag();
                }
                headerViewHolder.tv_date.setText(bean.getCustomAdapterDate());
                // The bean's total is passed as the format argument of the collect_total string.
                headerViewHolder.tv_total.setText(context.getString(R.string.collect_total, bean.getCustomAdapterTotal()));
                break;
        }

        return convertView;
    }

    /**
     * Holds the order row's looked-up views, stored in the row view's tag.
     */
    class ViewHolder {
        private ImageView iv_collect_way;
        private TextView tv_order_number;
        private TextView tv_count_down;

        private TextView tv_sender_name;
        private TextView tv_sender_phone;
        private TextView tv_sender_address;

        private TextView tv_receiver_name;
        private TextView tv_receiver_address;
        private ImageView iv_phonebutton, iv_cancel, iv_timeout;
    }

    /**
     * Holds the header row's date and total views.
     */
    class HeaderViewHolder {
        private TextView tv_date, tv_total;
    }

    /**
     * A null argument is ignored and the current list kept. Otherwise the given list replaces
     * mList and the ListView redraws.
     */
    public void setData(List<GetTakeExpressListRes.Response.ListBean> beans) {
        if (beans == null) {
            return;
        }
        mList = beans;
        notifyDataSetChanged();
    }

    /**
     * Optional receiver of phone taps. Register it before rows are bound, since getView installs
     * click listeners only while this is non-null.
     */
    private OnViewCallBack onViewCallBack;

    public interface OnViewCallBack {
        void click(View view, int position);
    }

    /**
     * Rows already on screen get the new callback only when they are next bound.
     */
    public void setOnViewCallBack(OnViewCallBack mOnViewCallBack) {
        onViewCallBack = mOnViewCallBack;
    }
}
