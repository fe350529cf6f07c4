/*
 * Binds a list of completed take-express orders into a ListView of date header rows and order
 * rows. setData stores the list and redraws; getItemViewType reads each bean's custom adapter type
 * to choose a header (1) or order (0) layout, and getView fills the chosen row. Order rows show
 * the ship id, printed time and a button whose state depends on the print state. Taps on the phone
 * icon and on that button both go to one OnViewCallBack with the row position.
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

public class HasCompleteAdapter extends BaseAdapter {
    private Context context;

    public HasCompleteAdapter(Context context) {
        this.context = context;
    }

    /**
     * Backing list for all methods, null until setData receives a non-null list; getData returns
     * this same reference.
     */
    private List<GetTakeExpressListRes.Response.ListBean> mList;

    @Override
    public int getCount() {
        // A null list means zero rows, so getItem and getView are not asked for positions before
        // setData runs.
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
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each type must be 0 or 1, within the range getViewTypeCount allows.
        return mList.get(position).getCustomAdapterType();
    }

    @Override
    public int getViewTypeCount() {
        // Separate types make ListView recycle headers and orders apart, so each cast of a
        // convertView's tag matches the holder kind.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GetTakeExpressListRes.Response.ListBean bean = mList.get(position);
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                ViewHolder viewHolder;
                // Views are looked up once per new row view and cached in its tag for reuse.
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_collect_complete, parent, false);
                    viewHolder.iv_collect_way = convertView.findViewById(R.id.iv_collect_way);
                    viewHolder.tv_order_number = convertView.findViewById(R.id.tv_order_number);
                    viewHolder.tv_count_down = convertView.findViewById(R.id.tv_count_down);

                    viewHolder.tv_sender_name = convertView.findViewById(R.id.tv_sender_name);
                    viewHolder.tv_sender_phone = convertView.findViewById(R.id.tv_sender_phone);
                    viewHolder.tv_sender_address = convertView.findViewById(R.id.tv_sender_address);

                    viewHolder.tv_receiver_name = convertView.findViewById(R.id.tv_receiver_name);
                    viewHolder.tv_receiver_address = convertView.findViewById(R.id.tv_receiver_address);

                    viewHolder.iv_phonebutton = convertView.findViewById(R.id.iv_phonebutton);
                    viewHolder.iv_buda = convertView.findViewById(R.id.iv_buda);

                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                viewHolder.iv_collect_way.setImageResource(StringUtils.equals(bean.getMailType(), "0") ? R.drawable.common_shangmenicon : R.drawable.common_zhandianicon);
                // Unlike HasCancelAdapter, the ship id is shown raw, without a string resource.
                viewHolder.tv_order_number.setText(StringUtils.isEmpty(bean.getShipId()) ? "" : bean.getShipId());

                viewHolder.tv_sender_name.setText(StringUtils.isEmpty(bean.getSenderName()) ? "" : bean.getSenderName());
                viewHolder.tv_sender_phone.setText(StringUtils.isEmpty(bean.getSenderPhone()) ? "" : bean.getSenderPhone());
                viewHolder.tv_sender_address.setText(TextViewUtils.substringForSenderWidth(StringUtils.isEmpty(bean.getSenderAddress()) ? "" : bean.getSenderAddress(), viewHolder.tv_sender_address.getPaint()));
                viewHolder.tv_receiver_name.setText(StringUtils.isEmpty(bean.getReceiverName()) ? "" : bean.getReceiverName());
                viewHolder.tv_receiver_address.setText(TextViewUtils.substringForReceiverWidth(StringUtils.isEmpty(bean.getReceiverCityName()) ? "" : bean.getReceiverCityName(), viewHolder.tv_sender_address.getPaint()));

                // The printed time is reformatted to hour-minute; an empty or unparsed time leaves
                // the field blank.
                if (StringUtils.isEmpty(bean.getPrintedTime())) {
                    viewHolder.tv_count_down.setText("");
                } else {
                    String time = DateFormatUtils.getStringByFormat(bean.getPrintedTime(), DateFormatUtils.dateFormatHM);
                    viewHolder.tv_count_down.setText(StringUtils.isEmpty(time) ? "" : time);
                }
                // A print state of 5 or more shows the _h image and turns the button off. For
                // example, state 5 gives a disabled, unclickable button, while state 4 gives the
                // _n image and an active button.
                viewHolder.iv_buda.setImageResource(bean.getPrintState() >= 5 ? R.drawable.lanjian_budabutton_h : R.drawable.lanjian_budabutton_n);
                viewHolder.iv_buda.setEnabled(bean.getPrintState() < 5);
                viewHolder.iv_buda.setClickable(bean.getPrintState() >= 5 ? false : true);
                // Both listeners call the same callback; the receiver tells them apart by the view
                // passed in. They are set again on every bind so the captured position matches the
                // row shown.
                if (null != onViewCallBack) {
                    viewHolder.iv_phonebutton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onViewCallBack.click(v, position);
                        }
                    });
                    viewHolder.iv_buda.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onViewCallBack.click(v, position);
                        }
                    });
                }
                break;
            case 1:
                HeaderViewHolder headerViewHolder;
                if (convertView == null) {
                    headerViewHolder = new HeaderViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_collect_complete_header, parent, false);
                    headerViewHolder.tv_date = convertView.findViewById(R.id.tv_date);
                    headerViewHolder.tv_total = convertView.findViewById(R.id.tv_total);
                    convertView.setTag(headerViewHolder);
                } else {
                    headerViewHolder = (HeaderViewHolder) convertView.getTag();
                }
                // The header shows the bean's date and its total, passed as the format argument of
                // the collect_total string.
                headerViewHolder.tv_date.setText(bean.getCustomAdapterDate());
                headerViewHolder.tv_total.setText(context.getString(R.string.collect_total, bean.getCustomAdapterTotal()));
                break;
        }

        return convertView;
    }

    class ViewHolder {
        private ImageView iv_collect_way;
        private TextView tv_order_number;
        private TextView tv_count_down;

        private TextView tv_sender_name;
        private TextView tv_sender_phone;
        private TextView tv_sender_address;

        private TextView tv_receiver_name;
        private TextView tv_receiver_address;
        private ImageView iv_phonebutton, iv_buda;
    }

    class HeaderViewHolder {
        private TextView tv_date, tv_total;
    }

    /**
     * A null list is ignored; otherwise the list replaces the current one by reference and the
     * ListView redraws.
     */
    public void setData(List<GetTakeExpressListRes.Response.ListBean> beans) {
        if (beans == null) {
            return;
        }
        mList = beans;
        notifyDataSetChanged();
    }

    /**
     * Optional receiver of phone and button taps. getView attaches listeners only while it is set.
     */
    private OnViewCallBack onViewCallBack;

    public interface OnViewCallBack {
        void click(View view, int position);
    }

    public void setOnViewCallBack(OnViewCallBack mOnViewCallBack) {
        onViewCallBack = mOnViewCallBack;
    }
}
