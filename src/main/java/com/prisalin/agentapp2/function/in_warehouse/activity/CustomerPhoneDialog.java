/*
 * Shows a full-width dialog pinned to the bottom of the screen. It lists the customer records for
 * one shipment's phone number, lets the user tick one, choose self-pickup (1) or delivery (2), and
 * then confirm or cancel. onViewCreated reads the arguments (shipNo, phone, company, ydUserid,
 * deliverType and dataList as JSON), binds PhoneAdapter and wires every button to onClick. Each
 * choice is reported to CustomerPhoneListener. The listener must be set before the view is
 * created, because the default-selection and row-click paths call it without a null check. The no
 * button's visibility doubles as the "禁止入库" mode flag that onClick reads when the yes button is
 * pressed.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.prisalin.agentapp2.BaseListAdapter2;
import androidx.core.content.res.ResourcesCompat;
import com.google.gson.reflect.TypeToken;
import com.prisalin.agentapp2.JsonHelper;
import com.prisalin.agentapp2.BaseViewHolder;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResourceUtils;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.function.in_warehouse.net.GetCustomerTypeRes;

import java.util.Arrays;
import java.util.List;

@Instrumented
public class CustomerPhoneDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Set through setListener. onClick checks it for null, but onViewCreated and the row-click
     * handler do not.
     */
    private CustomerPhoneListener listener;
    /**
     * Captured in onAttach and later used to load the icon resource ids and to build the list's
     * layout manager.
     */
    private Activity activity;
    /**
     * Comes from the "phone" argument. A "*" in it shows the red tip and limits default selection
     * to a record whose ydUserId matches.
     */
    private String phone;
    //配送类型,1自提,2派送,默认派送
    private int deliverType;
    /**
     * After onViewCreated, exactly one of selfButton and sendButton is selected: self when
     * deliverType is 1, send otherwise.
     */
    private TextView selfButton;
    private TextView sendButton;
    /**
     * GONE only while the chosen record's label is "禁止入库". onClick reads this to choose between
     * onSingleConfirm and onConfirm.
     */
    private TextView noButton;

    /**
     * 接口回调
     */
    public interface CustomerPhoneListener {
        /**
         * Called after the dialog is dismissed by the no button.
         */
        void cancel();

        /**
         * Sent by the yes button while the no button is hidden, which is the "禁止入库" mode.
         */
        void onSingleConfirm();

        /**
         * Sent by the yes button while the no button is visible.
         */
        void onConfirm();

        /**
         * Receives the position in the deserialized list. It fires for the automatic single-record
         * selection and for every row click, including a click that unticks the row.
         */
        void onItemSelected(int index);

        /**
         * Receives 1 for self-pickup or 2 for delivery.
         */
        void onDeliverTypeChanged(int type);
    }

    public void setListener(CustomerPhoneListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host context is an Activity; any other context makes the cast throw
        // ClassCastException.
        activity = (Activity) context;
    }

    @SensorsDataInstrumented

    @Override
    public void onClick(View view) {
        MethodInfo.onClickEventEnter(view, CustomerPhoneDialog.class);
        int i = view.getId();
        // Each button dismisses the dialog before it notifies the listener, so callbacks run with
        // the dialog already closing.
        if (i == R.id.btn_no) {
            dismiss();
            if (null != listener) {
                listener.cancel();
            }
        } else if (i == R.id.btn_yes) {
            dismiss();
            if (null != listener) {
                if (noButton.getVisibility() == View.GONE) {
                    listener.onSingleConfirm();
                } else {
                    listener.onConfirm();
                }
            }
            //自提或者派送
        } else if (i == R.id.tv_delivery_type_self) {
            // Here sendButton.setSelected(deliverType != 1) always evaluates to false, because
            // deliverType was just set to 1.
            deliverType = 1;
            selfButton.setSelected(true);
            sendButton.setSelected(deliverType != 1);
            if (null != listener) {
                listener.onDeliverTypeChanged(deliverType);
            }
        } else if (i == R.id.tv_delivery_type_send) {
            deliverType = 2;
            selfButton.setSelected(false);
            sendButton.setSelected(deliverType != 1);
            if (null != listener) {
                listener.onDeliverTypeChanged(deliverType);
            }
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_customer_phone_dialog, container, false);
        return view;
    }

    @Override

    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();

        // Makes the window full width with content height and gravity at the bottom. The
        // transparent background leaves only the layout's own background visible.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
            params.windowAnimations = R.style.anim_bottom_up_style;
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView rvCompany = view.findViewById(R.id.rv_express_company);
        TextView shipNo = view.findViewById(R.id.ship_no);
        TextView tvPhone = view.findViewById(R.id.phone_tv);
        TextView tvTip = view.findViewById(R.id.red_tip);
        selfButton = view.findViewById(R.id.tv_delivery_type_self);
        sendButton = view.findViewById(R.id.tv_delivery_type_send);

        ImageView imageView = view.findViewById(R.id.image_ship);

        // The arguments bundle and its "phone" entry must be present; phone.contains would throw
        // on a null phone.
        Bundle bundle = getArguments();
        shipNo.setText(bundle.getString("shipNo"));
        //手机号，如果带*红色文字提示
        phone = bundle.getString("phone");

        //快递公司
        String company = bundle.getString("company");
        //用户id
        String ydUserId = bundle.getString("ydUserid");
        tvPhone.setText("手机号：" + phone);
        if (phone.contains("*")) {
            tvTip.setVisibility(View.VISIBLE);
        } else {
            tvTip.setVisibility(View.GONE);
        }

        // The company's position in R.array.express selects the icon at the same position in
        // R.array.company_icon. Both arrays must be in the same order. A company not in the list
        // (indexOf returns -1) gets no icon.
        String[] expressArray = getResources().getStringArray(R.array.express);
        int[] expressIcon = ResourceUtils.getResourceIds(activity, R.array.company_icon);
        int index = Arrays.asList(expressArray).indexOf(company);
        if (index >= 0) {
            imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), expressIcon[index], null));
        }

        //配送类型,1自提,2派送,默认派送
        deliverType = bundle.getInt("deliverType");
        selfButton.setSelected(deliverType == 1);
        sendButton.setSelected(deliverType != 1);

        JsonHelper jsonHelper = new JsonHelper();
        String dataListStr = bundle.getString("dataList");
        // The rest of the method uses customers.size() and get(), so dataList must deserialize to
        // a list.
        final List<GetCustomerTypeRes.Data> customers = (List<GetCustomerTypeRes.Data>) jsonHelper.fromJson(dataListStr, new TypeToken<List<GetCustomerTypeRes.Data>>() {
        }.getType());
        PhoneAdapter adapter = new PhoneAdapter(customers, phone, ydUserId);
        rvCompany.setAdapter(adapter);
        rvCompany.setLayoutManager(new LinearLayoutManager(activity));
        final TextView yesButton = view.findViewById(R.id.btn_yes);
        noButton = view.findViewById(R.id.btn_no);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        selfButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        //默认选中
        if (customers.size() == 1) {
            boolean defaultSelected = true;
            if (phone.contains("*")) {
                if (!StringUtils.isEqual(ydUserId, customers.get(0).getYdUserId())) {
                    defaultSelected = false;
                }
            }
            if (defaultSelected) {
                listener.onItemSelected(0);
                if (StringUtils.isEqual(customers.get(0).getLabel(), "禁止入库")) {
                    noButton.setVisibility(View.GONE);
                    yesButton.setText("禁止入库");
                } else {
                    noButton.setVisibility(View.VISIBLE);
                    yesButton.setText("入库");
                }
            }
        }
        // Clicking a row reports its position, then notifyItemChanged with a payload sends the
        // bind to PhoneAdapter's payload convert, which toggles the tick. Clicking a "禁止入库" row
        // flips the button mode whichever row was ticked before: a first click hides the no
        // button, a second click shows it again.
        adapter.setOnRecyclerViewItemClickListener(new BaseListAdapter2.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                listener.onItemSelected(position);
                adapter.notifyItemChanged(position, 5);
                if (StringUtils.isEqual(customers.get(position).getLabel(), "禁止入库")) {
                    if (noButton.getVisibility() == View.VISIBLE) {
                        noButton.setVisibility(View.GONE);
                        yesButton.setText("禁止入库");
                    } else {
                        noButton.setVisibility(View.VISIBLE);
                        yesButton.setText("入库");
                    }
                } else {
                    noButton.setVisibility(View.VISIBLE);
                    yesButton.setText("入库");
                }

            }
        });
        // Reports the created view to Sensors Data fragment tracking.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Keeps at most one checked row: selectedHolder is the holder showing it, and in a list of
     * several rows selectedPosition is the row itself (-1 for none), so a holder recycled while
     * scrolling shows the check mark of the row it then holds.
     */
    static class PhoneAdapter extends BaseListAdapter2<GetCustomerTypeRes.Data> {
        private BaseViewHolder selectedHolder;
        private int selectedPosition = -1;
        /**
         * Copies of the dialog's phone and ydUserid, used only for the single-row tick rule.
         */
        private String phone;
        private String userId;

        public PhoneAdapter(List<GetCustomerTypeRes.Data> data, String num, String ydUserId) {
            super(R.layout.item_customer_phone, data);
            phone = num;
            userId = ydUserId;
        }

        @Override
        protected void convert(BaseViewHolder helper, GetCustomerTypeRes.Data item) {
            // Runs on a full bind. It sets the texts, then the tick image, and keeps
            // selectedHolder pointing at the holder that currently shows the tick.
            helper.setText2(R.id.phone, item.getPhone());
            helper.setText2(R.id.name, item.getName());
            helper.setText2(R.id.label, item.getLabel());
            // A "禁止入库" label is drawn red; every other label uses the common black colour.
            if (StringUtils.isEqual(item.getLabel(), "禁止入库")) {
                helper.setTextColor(R.id.label, Color.parseColor("#FD0101"));
            } else {
                helper.setTextColor(R.id.label, mContext.getResources().getColor(R.color.color_smm_common_black));
            }
            if (item.isFirstUser()) {
                helper.setVisibility(R.id.tv_new, View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so the row keeps the badge's space whether or not
                // the badge is shown.
                helper.setVisibility(R.id.tv_new, View.INVISIBLE);
            }
            // The single-row branch never sets selectedPosition, so the tick here comes only from
            // the masked-phone and user-id test.
            if (getData().size() == 1) {
                if (phone.contains("*")) {
                    if (StringUtils.isEqual(userId, getData().get(0).getYdUserId())) {
                        helper.setImageRes(R.id.phone_left, R.drawable.common_gouxuanbutton_h);
                        selectedHolder = helper;
                    }
                } else {
                    helper.setImageRes(R.id.phone_left, R.drawable.common_gouxuanbutton_h);
                    selectedHolder = helper;
                }
            } else {
                boolean selected = helper.getLayoutPosition() == selectedPosition;
                helper.setImageRes(R.id.phone_left, selected ? R.drawable.common_gouxuanbutton_h : R.drawable.smm_stock_check_n);
                if (selected) {
                    selectedHolder = helper;
                } else if (selectedHolder == helper) {
                    selectedHolder = null;
                }
            }
        }


        @Override
        protected void convert(BaseViewHolder helper, GetCustomerTypeRes.Data item, List<Object> payloads) {
            super.convert(helper, item, payloads);
            if (selectedHolder != null) {
                if (selectedHolder != helper) {
                    helper.setImageRes(R.id.phone_left, R.drawable.common_gouxuanbutton_h);
                    selectedHolder.setImageRes(R.id.phone_left, R.drawable.smm_stock_check_n);
                    selectedHolder = helper;
                    selectedPosition = helper.getLayoutPosition();
                } else {
                    selectedHolder.setImageRes(R.id.phone_left, R.drawable.smm_stock_check_n);
                    selectedHolder = null;
                    selectedPosition = -1;
                }
            } else {
                helper.setImageRes(R.id.phone_left, R.drawable.common_gouxuanbutton_h);
                selectedHolder = helper;
                selectedPosition = helper.getLayoutPosition();
            }
        }
    }

    /**
     * This override and the three below only call super and forward the event to Sensors Data
     * fragment tracking.
     */
    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
