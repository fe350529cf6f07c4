/*
 * Binds a list of express pickup orders to ListView rows, choosing one of four row layouts from
 * each order's collectState. getItemViewType parses the state into a type 0–3, and getView uses
 * that type to inflate or reuse the matching layout and its holder, then copies the order's fields
 * into it. The backing list is a single shared reference: setData installs it, getData hands it
 * out, and expiring countdown rows remove their order from it and redraw. Button taps are
 * forwarded to one OnViewCallBack as the tapped view plus the row position, and that callback must
 * be registered before rows are bound.
 */
package com.prisalin.agentapp2.function.takeexpress.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.modulemarketcommon.widget.TimeRunTextView;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.takeexpress.net.GetTakeExpressListRes;
import com.prisalin.modulemarketbase.utils.DateFormatUtils;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.TextViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter {
    /**
     * Used only to resolve the express_ID format string for the order number line.
     */
    private Context context;
    /**
     * Starts as an empty list so getCount and getView work before setData is first called; setData
     * later replaces it with the caller's list object itself.
     */
    private List<GetTakeExpressListRes.Response.ListBean> mList = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Null until setOnViewCallBack is called; getView attaches click listeners only while this is
     * non-null.
     */
    private OnViewCallBack onViewCallBack;

    /**
     * The inflater is built once from the given context and reused for every row inflated in
     * getView.
     */
    public SearchAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // The null test is only a guard: mList is initialised non-null and setData refuses null,
        // so in practice this is the list size.
        return mList==null?0:mList.size();
    }

    /**
     * Returns the live backing list, not a copy, so changes made through it show on the next
     * notifyDataSetChanged and also affect the countdown removals in getView.
     */
    public List<GetTakeExpressListRes.Response.ListBean> getData() {
        return mList;
    }
    @Override
    public Object getItem(int position) {
        // Follows List.get, so a position outside 0..size-1 throws IndexOutOfBoundsException.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift when an earlier item is removed and do not
        // identify an order across data changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every getItemViewType result to be below this count; the types
        // actually returned are 0 to 3, so 10 leaves headroom, and the platform keeps a recycle
        // pool sized by this number.
        return 10;
    }

    /**
     * States 0 to 3 map to the type of the same number. collectState must be a numeric string,
     * because Integer.valueOf throws NumberFormatException on null or non-digits. Every other
     * state maps to type 3 and shares the default (cancelled) layout in getView.
     */
    @Override
    public int getItemViewType(int position) {
        // 0 待取件；1 待揽件；2 已完成；3 及其他 已取消
        int orderState = Integer.valueOf(mList.get(position).getCollectState());
        switch (orderState) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 3;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every branch of the switch below assigns this, because case 3 shares its block with
        // default.
        View view = null;
        // getItemViewType is evaluated here and again in the switch, so collectState is parsed
        // twice per bind.
        LogUtils.e("xyz---"+mList.size()+"---"+position+getItemViewType(position));
        // Declared final so the anonymous listeners below can capture it; each listener keeps the
        // order that was bound when it was created.
        final GetTakeExpressListRes.Response.ListBean bean = mList.get(position);

        // ListView passes back a convertView only from a row of the same view type, which is why
        // each case can cast getTag() to its own holder class without checking.
        switch (getItemViewType(position)) {
            case 0: {
                WaitTakeViewHolder waitTakeViewHolder;
                // With no view to reuse, the layout is inflated with attachToRoot false, since
                // ListView attaches the row itself, and the holder is stored as the tag so later
                // binds skip findViewById.
                if (convertView == null) {
                    view = inflater.inflate(R.layout.item_wait_take, parent, false);
                    waitTakeViewHolder = new WaitTakeViewHolder(view);
                    view.setTag(waitTakeViewHolder);
                } else {
                    view = convertView;
                    waitTakeViewHolder = (WaitTakeViewHolder) view.getTag();
                }
                // A mailType of exactly "0" selects the first icon, and any other value selects
                // the second; the same test decides below whether a countdown runs.
                waitTakeViewHolder.iv_collect_way.setImageResource(StringUtils.equals(bean.getMailType(),"0")? R.drawable.common_shangmenicon : R.drawable.common_zhandianicon);
                // The order id is inserted into the express_ID resource string as its format
                // argument; an empty id leaves the line blank rather than showing the bare
                // template.
                waitTakeViewHolder.tv_order_number.setText(StringUtils.isEmpty(bean.getOrderId())?"": context.getResources().getString(R.string.express_ID, bean.getOrderId()));
                waitTakeViewHolder.tv_sender_name.setText(StringUtils.isEmpty(bean.getSenderName())?"":bean.getSenderName());
                waitTakeViewHolder.tv_sender_phone.setText(StringUtils.isEmpty(bean.getSenderPhone())?"":bean.getSenderPhone());
                // The helper receives the address text together with this view's Paint, so the
                // result depends on the view's current text size and typeface.
                waitTakeViewHolder.tv_sender_address.setText(TextViewUtils.substringForSenderWidth(StringUtils.isEmpty(bean.getSenderAddress())?"":bean.getSenderAddress(), waitTakeViewHolder.tv_sender_address.getPaint()));
                waitTakeViewHolder.tv_receiver_name.setText(StringUtils.isEmpty(bean.getReceiverName())?"":bean.getReceiverName());
                waitTakeViewHolder.tv_receiver_address.setText(TextViewUtils.substringForReceiverWidth(StringUtils.isEmpty(bean.getReceiverCityName())?"":bean.getReceiverCityName(), waitTakeViewHolder.tv_receiver_address.getPaint()));
                LogUtils.i("shipId = " + mList.get(position).getShipId()+"    sendStartTime ="+bean.getSendStartTime()+"    sendEndTime ="+bean.getSendEndTime());
                // A countdown is started only for mailType "0", with createTime passed as both the
                // start and the end argument.
                if (StringUtils.equals(bean.getMailType(),"0")) {
                    waitTakeViewHolder.tv_count_down.setCountdown(0, bean.getCreateTime(),bean.getCreateTime());
                    waitTakeViewHolder.tv_count_down.setTimeViewListener(new TimeRunTextView.OnTimeFinishListener() {
                        public void onTimeStart() {

                        }

                        @Override
                        public void onFinish() {
                            // The item bound to this row is removed from the backing list, which
                            // is also the list passed to setData, and then the whole list is
                            // redrawn.
                            mList.remove(bean);
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    // Reset with empty times, because a recycled type 0 row may still hold the
                    // previous order's countdown settings.
                    waitTakeViewHolder.tv_count_down.setCountdown(0, "","");
                }
                // Listeners are replaced on every bind, so a reused row reports its new position
                // rather than the one it was first created for.
                if (onViewCallBack != null) {
                    waitTakeViewHolder.iv_phonebutton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is captured when the row is bound; the callback tells
                            // the three buttons apart by the view v it receives.
                            onViewCallBack.click(v, position);
                        }
                    });
                    waitTakeViewHolder.iv_ensure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onViewCallBack.click(v, position);
                        }
                    });
                    waitTakeViewHolder.iv_refuse.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onViewCallBack.click(v, position);
                        }
                    });
                }

                break;
            }
            // This layout adds a single action button, iv_shoujian, in place of the two buttons of
            // state 0.
            case 1: {
                WaitCollectViewHolder waitCollectViewHolder;
                if (convertView == null) {
                    view = inflater.inflate(R.layout.item_wait_collect, parent, false);
                    waitCollectViewHolder = new WaitCollectViewHolder(view);
                    view.setTag(waitCollectViewHolder);
                } else {
                    view = convertView;
                    waitCollectViewHolder = (WaitCollectViewHolder) view.getTag();
                }
                waitCollectViewHolder.iv_collect_way.setImageResource(StringUtils.equals(bean.getMailType(),"0")? R.drawable.common_shangmenicon : R.drawable.common_zhandianicon);
                waitCollectViewHolder.tv_order_number.setText(StringUtils.isEmpty(bean.getOrderId())?"":context.getResources().getString(R.string.express_ID, bean.getOrderId()));
                waitCollectViewHolder.tv_sender_name.setText(StringUtils.isEmpty(bean.getSenderName())?"":bean.getSenderName());
                waitCollectViewHolder.tv_sender_phone.setText(StringUtils.isEmpty(bean.getSenderPhone())?"":bean.getSenderPhone());
                waitCollectViewHolder.tv_sender_address.setText(TextViewUtils.substringForSenderWidth(StringUtils.isEmpty(bean.getSenderAddress())?"":bean.getSenderAddress(), waitCollectViewHolder.tv_sender_address.getPaint()));
                waitCollectViewHolder.tv_receiver_name.setText(StringUtils.isEmpty(bean.getReceiverName())?"":bean.getReceiverName());
                waitCollectViewHolder.tv_receiver_address.setText(TextViewUtils.substringForReceiverWidth(StringUtils.isEmpty(bean.getReceiverCityName())?"":bean.getReceiverCityName(), waitCollectViewHolder.tv_receiver_address.getPaint()));
                LogUtils.i("shipId = " + mList.get(position).getShipId() + "    sendStartTime =" + bean.getSendStartTime() + "    sendEndTime =" + bean.getSendEndTime());
                // 只有上门揽件需要显示倒计时
                if (StringUtils.equals(bean.getMailType(),"0")) {
                    // Visibility is set in both branches because a recycled type 1 row keeps
                    // whatever visibility its previous order left behind.
                    waitCollectViewHolder.tv_count_down.setVisibility(View.VISIBLE);
                    // Unlike state 0, this countdown runs between the order's send start and end
                    // times, with 1 as the first argument.
                    waitCollectViewHolder.tv_count_down.setCountdown(1, bean.getSendStartTime(), bean.getSendEndTime());
                    waitCollectViewHolder.tv_count_down.setTimeViewListener(new TimeRunTextView.OnTimeFinishListener() {
                        public void onTimeStart() {

                        }

                        @Override
                        public void onFinish() {
                            // An expired countdown here removes the order and redraws the list,
                            // the same way as in state 0.
                            mList.remove(bean);
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    waitCollectViewHolder.tv_count_down.setVisibility(View.GONE);
                    // The countdown is hidden and also reset, so a row reused for a non-"0" order
                    // keeps no timing from the order it showed before.
                    waitCollectViewHolder.tv_count_down.setCountdown(1, "", "");
                }
                if (onViewCallBack != null) {
                    waitCollectViewHolder.iv_phonebutton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onViewCallBack.click(v, position);
                        }
                    });
                    waitCollectViewHolder.iv_shoujian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onViewCallBack.click(v, position);
                        }
                    });
                }
                break;
            }
            // Completed orders show the print time and a reprint button in place of a countdown,
            // which is why this holder's tv_count_down is a plain TextView.
            case 2: {
                HasCompleteViewHolder hasCompleteViewHolder;
                if (convertView == null) {
                    view = inflater.inflate(R.layout.item_collect_complete, parent, false);
                    hasCompleteViewHolder = new HasCompleteViewHolder(view);
                    view.setTag(hasCompleteViewHolder);
                } else {
                    view = convertView;
                    hasCompleteViewHolder = (HasCompleteViewHolder) view.getTag();
                }
                hasCompleteViewHolder.iv_collect_way.setImageResource(StringUtils.equals(bean.getMailType(),"0")? R.drawable.common_shangmenicon : R.drawable.common_zhandianicon);

                // Only this layout shows the raw shipId as the number line, without the express_ID
                // format that the other three layouts apply to orderId.
                hasCompleteViewHolder.tv_order_number.setText(StringUtils.isEmpty(bean.getShipId())?"":bean.getShipId());
                hasCompleteViewHolder.tv_sender_name.setText(StringUtils.isEmpty(bean.getSenderName())?"":bean.getSenderName());
                hasCompleteViewHolder.tv_sender_phone.setText(StringUtils.isEmpty(bean.getSenderPhone())?"":bean.getSenderPhone());
                hasCompleteViewHolder.tv_sender_address.setText(TextViewUtils.substringForSenderWidth(StringUtils.isEmpty(bean.getSenderAddress())?"":bean.getSenderAddress(), hasCompleteViewHolder.tv_sender_address.getPaint()));
                hasCompleteViewHolder.tv_receiver_name.setText(StringUtils.isEmpty(bean.getReceiverName())?"":bean.getReceiverName());
                hasCompleteViewHolder.tv_receiver_address.setText(TextViewUtils.substringForReceiverWidth(StringUtils.isEmpty(bean.getReceiverCityName())?"":bean.getReceiverCityName(), hasCompleteViewHolder.tv_receiver_address.getPaint()));
                // An empty printedTime clears the text, and a formatted result that comes back
                // empty is also shown blank, so a recycled row never keeps the old time.
                if (StringUtils.isEmpty(bean.getPrintedTime())) {
                    hasCompleteViewHolder.tv_count_down.setText("");
                } else {
                    String time = DateFormatUtils.getStringByFormat(bean.getPrintedTime(), DateFormatUtils.dateFormatHM);
                    hasCompleteViewHolder.tv_count_down.setText(StringUtils.isEmpty(time)?"":time);
                }
                // The threshold is 5: for example, printState 5 or higher shows the _h image and
                // disables the button, while 4 shows the _n image and leaves it enabled.
                hasCompleteViewHolder.iv_buda.setImageResource(bean.getPrintState()>=5 ?R.drawable.lanjian_budabutton_h : R.drawable.lanjian_budabutton_n);
                // Both enabled and clickable are set from the same test, so a disabled reprint
                // button still gets its listener below but ignores taps.
                hasCompleteViewHolder.iv_buda.setEnabled(bean.getPrintState()>=5?false:true);
                hasCompleteViewHolder.iv_buda.setClickable(bean.getPrintState()>=5?false:true);
                if (onViewCallBack != null) {
                    hasCompleteViewHolder.iv_phonebutton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onViewCallBack.click(v, position);
                        }
                    });

                    // This listener is attached even when printState is 5 or more; only the
                    // enabled and clickable flags stop the tap.
                    hasCompleteViewHolder.iv_buda.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onViewCallBack.click(v, position);
                        }
                    });
                }
                break;
            }
            case 3:
            // collectState 3 and any unlisted state reach this block, because getItemViewType maps
            // every value above 2 to 3.
            default: { // 已取消及其他状态
                HasCancelViewHolder hasCancelViewHolder;
                if (convertView == null) {
                    view = inflater.inflate(R.layout.item_collect_cancel, parent, false);
                    hasCancelViewHolder = new HasCancelViewHolder(view);
                    view.setTag(hasCancelViewHolder);
                } else {
                    view = convertView;
                    hasCancelViewHolder = (HasCancelViewHolder) view.getTag();
                }
                hasCancelViewHolder.iv_collect_way.setImageResource(StringUtils.equals(bean.getMailType(),"0")? R.drawable.common_shangmenicon : R.drawable.common_zhandianicon);

                // This uses the same express_ID formatting of orderId as states 0 and 1.
                hasCancelViewHolder.tv_order_number.setText(StringUtils.isEmpty(bean.getOrderId())?"":context.getResources().getString(R.string.express_ID, bean.getOrderId()));
                hasCancelViewHolder.tv_sender_name.setText(StringUtils.isEmpty(bean.getSenderName())?"":bean.getSenderName());
                hasCancelViewHolder.tv_sender_phone.setText(StringUtils.isEmpty(bean.getSenderPhone())?"":bean.getSenderPhone());
                hasCancelViewHolder.tv_sender_address.setText(TextViewUtils.substringForSenderWidth(StringUtils.isEmpty(bean.getSenderAddress())?"":bean.getSenderAddress(), hasCancelViewHolder.tv_sender_address.getPaint()));
                hasCancelViewHolder.tv_receiver_name.setText(StringUtils.isEmpty(bean.getReceiverName())?"":bean.getReceiverName());
                hasCancelViewHolder.tv_receiver_address.setText(TextViewUtils.substringForReceiverWidth(StringUtils.isEmpty(bean.getReceiverCityName())?"":bean.getReceiverCityName(), hasCancelViewHolder.tv_receiver_address.getPaint()));
                // Each case sets iv_timeout, iv_cancel and tv_count_down, so a recycled cancelled
                // row never shows icons or times from its previous order.
                switch (bean.getOrderCancelType()){
                    // Types 1, 5 and 6 show the timeout marker; types 2 and 3 hide it.
                    case 1: // 接单超时
                        hasCancelViewHolder.iv_timeout.setVisibility(View.VISIBLE);
                        hasCancelViewHolder.iv_cancel.setImageResource(R.drawable.lanjian_jiedanchaoshiicon);
                        if (StringUtils.isEmpty(bean.getCanceledTime())) {
                            hasCancelViewHolder.tv_count_down.setText("");
                        } else {
                            String time = DateFormatUtils.getStringByFormat(bean.getCanceledTime(), DateFormatUtils.dateFormatHM);
                            hasCancelViewHolder.tv_count_down.setText(StringUtils.isEmpty(time)?"":time);
                        }
                        break;
                    // Same layout as type 1 but with the marker hidden and a different icon; the
                    // time still comes from canceledTime.
                    case 2: // 取消
                        hasCancelViewHolder.iv_timeout.setVisibility(View.GONE);
                        hasCancelViewHolder.iv_cancel.setImageResource(R.drawable.lanjian_cancelicon);
                        if (StringUtils.isEmpty(bean.getCanceledTime())) {
                            hasCancelViewHolder.tv_count_down.setText("");
                        } else {
                            String time = DateFormatUtils.getStringByFormat(bean.getCanceledTime(), DateFormatUtils.dateFormatHM);
                            hasCancelViewHolder.tv_count_down.setText(StringUtils.isEmpty(time)?"":time);
                        }
                        break;
                    // This is the only cancel type that reads refusedTime instead of canceledTime.
                    case 3: // 拒单
                        hasCancelViewHolder.iv_timeout.setVisibility(View.GONE);
                        hasCancelViewHolder.iv_cancel.setImageResource(R.drawable.lanjian_refuseicon);
                        if (StringUtils.isEmpty(bean.getRefusedTime())) {
                            hasCancelViewHolder.tv_count_down.setText("");
                        } else {
                            String time = DateFormatUtils.getStringByFormat(bean.getRefusedTime(), DateFormatUtils.dateFormatHM);
                            hasCancelViewHolder.tv_count_down.setText(StringUtils.isEmpty(time)?"":time);
                        }
                        break;
                    // Type 4 and unlisted types hide the timeout marker and clear iv_cancel and
                    // tv_count_down.
                    case 4:
                    default:
                        hasCancelViewHolder.iv_timeout.setVisibility(View.GONE);
                        hasCancelViewHolder.iv_cancel.setImageDrawable(null);
                        hasCancelViewHolder.tv_count_down.setText("");
                        break;
                    // Although it follows default in the source, this label is matched directly,
                    // because Java picks default only when no case label equals the value.
                    case 5: // 揽件超时
                        hasCancelViewHolder.iv_timeout.setVisibility(View.VISIBLE);
                        hasCancelViewHolder.iv_cancel.setImageResource(R.drawable.lanjian_lanjianchaoshiicon);
                        if (StringUtils.isEmpty(bean.getCanceledTime())) {
                            hasCancelViewHolder.tv_count_down.setText("");
                        } else {
                            String time = DateFormatUtils.getStringByFormat(bean.getCanceledTime(), DateFormatUtils.dateFormatHM);
                            hasCancelViewHolder.tv_count_down.setText(StringUtils.isEmpty(time)?"":time);
                        }
                        break;
                    // Draws the same marker, icon and canceledTime as type 1.
                    case 6: // 接单超时
                        hasCancelViewHolder.iv_timeout.setVisibility(View.VISIBLE);
                        hasCancelViewHolder.iv_cancel.setImageResource(R.drawable.lanjian_jiedanchaoshiicon);
                        if (StringUtils.isEmpty(bean.getCanceledTime())) {
                            hasCancelViewHolder.tv_count_down.setText("");
                        } else {
                            String time = DateFormatUtils.getStringByFormat(bean.getCanceledTime(), DateFormatUtils.dateFormatHM);
                            hasCancelViewHolder.tv_count_down.setText(StringUtils.isEmpty(time)?"":time);
                        }
                        break;
                }
                // Cancelled rows forward taps only from the phone button.
                if (onViewCallBack != null) {
                    hasCancelViewHolder.iv_phonebutton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onViewCallBack.click(v, position);
                        }
                    });
                }
                break;
            }
        }
        // Returns either the reused convertView or the newly inflated row, already filled for this
        // position.
        return view;
    }

    /**
     * Stores the caller's list object itself without copying, then redraws every row.
     */
    public void setData(List<GetTakeExpressListRes.Response.ListBean> list) {
        // A null list is ignored and the current data stays shown.
        if (list == null) return;
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Holds the views of item_wait_take for state 0; findViewById returns null for an id missing
     * from the layout, which would only fail later, when getView binds.
     */
    class WaitTakeViewHolder {
        private ImageView iv_collect_way;
        private TextView tv_order_number;
        private TimeRunTextView tv_count_down;
        private TextView tv_sender_name;
        private TextView tv_sender_phone;
        private TextView tv_sender_address;
        private TextView tv_receiver_name;
        private TextView tv_receiver_address;
        private ImageView iv_phonebutton;
        private ImageView iv_ensure;
        private ImageView iv_refuse;

        /**
         * Runs once per inflated row, so these lookups are not repeated when a row is recycled.
         */
        public WaitTakeViewHolder(View view) {
            iv_collect_way = (ImageView) view.findViewById(R.id.iv_collect_way);
            tv_order_number = (TextView) view.findViewById(R.id.tv_order_number);
            tv_count_down = (TimeRunTextView) view.findViewById(R.id.tv_count_down);
            tv_sender_name = (TextView) view.findViewById(R.id.tv_sender_name);
            tv_sender_phone = (TextView) view.findViewById(R.id.tv_sender_phone);
            tv_sender_address = (TextView) view.findViewById(R.id.tv_sender_address);
            tv_receiver_name = (TextView) view.findViewById(R.id.tv_receiver_name);
            tv_receiver_address = (TextView) view.findViewById(R.id.tv_receiver_address);
            iv_phonebutton = (ImageView) view.findViewById(R.id.iv_phonebutton);
            iv_ensure = (ImageView) view.findViewById(R.id.iv_ensure);
            iv_refuse = (ImageView) view.findViewById(R.id.iv_refuse);
        }
    }

    /**
     * Holds the views of item_wait_collect for state 1, with iv_shoujian as its one action button
     * besides the phone button.
     */
    class WaitCollectViewHolder {
        private ImageView iv_collect_way;
        private TextView tv_order_number;
        private TimeRunTextView tv_count_down;
        private TextView tv_sender_name;
        private TextView tv_sender_phone;
        private TextView tv_sender_address;
        private TextView tv_receiver_name;
        private TextView tv_receiver_address;
        private ImageView iv_phonebutton;
        private ImageView iv_shoujian;

        public WaitCollectViewHolder(View view) {
            iv_collect_way = (ImageView) view.findViewById(R.id.iv_collect_way);
            tv_order_number = (TextView) view.findViewById(R.id.tv_order_number);
            tv_count_down = (TimeRunTextView) view.findViewById(R.id.tv_count_down);
            tv_sender_name = (TextView) view.findViewById(R.id.tv_sender_name);
            tv_sender_phone = (TextView) view.findViewById(R.id.tv_sender_phone);
            tv_sender_address = (TextView) view.findViewById(R.id.tv_sender_address);
            tv_receiver_name = (TextView) view.findViewById(R.id.tv_receiver_name);
            tv_receiver_address = (TextView) view.findViewById(R.id.tv_receiver_address);
            iv_phonebutton = (ImageView) view.findViewById(R.id.iv_phonebutton);
            iv_shoujian =  (ImageView) view.findViewById(R.id.iv_shoujian);
        }
    }

    /**
     * Holds the views of item_collect_complete for state 2; tv_count_down holds the formatted
     * print time and iv_buda is the print-state button.
     */
    class HasCompleteViewHolder {
        private ImageView iv_collect_way;
        private TextView tv_order_number;
        private TextView tv_count_down;
        private TextView tv_sender_name;
        private TextView tv_sender_phone;
        private TextView tv_sender_address;
        private TextView tv_receiver_name;
        private TextView tv_receiver_address;
        private ImageView iv_phonebutton;
        private ImageView iv_buda;

        public HasCompleteViewHolder(View view) {
            iv_collect_way = (ImageView) view.findViewById(R.id.iv_collect_way);
            tv_order_number = (TextView) view.findViewById(R.id.tv_order_number);
            tv_count_down = (TextView) view.findViewById(R.id.tv_count_down);
            tv_sender_name = (TextView) view.findViewById(R.id.tv_sender_name);
            tv_sender_phone = (TextView) view.findViewById(R.id.tv_sender_phone);
            tv_sender_address = (TextView) view.findViewById(R.id.tv_sender_address);
            tv_receiver_name = (TextView) view.findViewById(R.id.tv_receiver_name);
            tv_receiver_address = (TextView) view.findViewById(R.id.tv_receiver_address);
            iv_phonebutton = (ImageView) view.findViewById(R.id.iv_phonebutton);
            iv_buda = (ImageView) view.findViewById(R.id.iv_buda);
        }
    }

    /**
     * Holds the views of item_collect_cancel for state 3 and above; iv_cancel and iv_timeout are
     * set per cancel type in getView.
     */
    class HasCancelViewHolder {
        private ImageView iv_collect_way;
        private TextView tv_order_number;
        private TextView tv_count_down;
        private TextView tv_sender_name;
        private TextView tv_sender_phone;
        private TextView tv_sender_address;
        private TextView tv_receiver_name;
        private TextView tv_receiver_address;
        private ImageView iv_phonebutton;
        private ImageView iv_cancel;
        private ImageView iv_timeout;
        public HasCancelViewHolder(View view) {
            iv_collect_way = (ImageView) view.findViewById(R.id.iv_collect_way);
            tv_order_number = (TextView) view.findViewById(R.id.tv_order_number);
            tv_count_down = (TextView) view.findViewById(R.id.tv_count_down);
            tv_sender_name = (TextView) view.findViewById(R.id.tv_sender_name);
            tv_sender_phone = (TextView) view.findViewById(R.id.tv_sender_phone);
            tv_sender_address = (TextView) view.findViewById(R.id.tv_sender_address);
            tv_receiver_name = (TextView) view.findViewById(R.id.tv_receiver_name);
            tv_receiver_address = (TextView) view.findViewById(R.id.tv_receiver_address);
            iv_phonebutton = (ImageView) view.findViewById(R.id.iv_phonebutton);
            iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);
            iv_timeout = (ImageView) view.findViewById(R.id.iv_timeout);
        }
    }



    /**
     * A single receiver for every row button, so an implementation tells the buttons apart by the
     * view v it receives.
     */
    public interface OnViewCallBack {
        /**
         * 点击事件
         */
        void click(View v, int position);
    }

    /**
     * Must be called before rows are bound, since getView attaches listeners only while the
     * callback is set; passing null stops further binds from attaching listeners.
     */
    public void setOnViewCallBack(OnViewCallBack callBack) {
        onViewCallBack = callBack;
    }
}
