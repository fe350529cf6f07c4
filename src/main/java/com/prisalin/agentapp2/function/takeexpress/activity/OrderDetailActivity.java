/*
 * Shows one pickup order and lets the courier accept it, correct its price, weight, item type and
 * appointment, and start printing or reprinting its waybill. The order in the launching intent
 * supplies the id, and getDetail fetches the full record, which then replaces it. The detail
 * handler fills the views and starts the item-type, handling-type and (for mailType "0")
 * promise-time lookups. It then sets up the edit controls and the main button from the collect
 * state and cancel type. Accept, save-order-info and change-appointment requests each have a
 * handler that closes the screen, opens the printer screen or updates the shown appointment.
 */
package com.prisalin.agentapp2.function.takeexpress.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.modulemarketcommon.widget.TimeRunTextView;
import com.example.modulemarketcommon.widget.SpinnerPopupWindow;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.takeexpress.net.AcceptOrderReq;
import com.prisalin.agentapp2.function.takeexpress.net.AcceptOrderRes;
import com.prisalin.agentapp2.function.takeexpress.net.GetHandingTypeReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetHandingTypeRes;
import com.prisalin.agentapp2.function.takeexpress.net.GetOrderTypeReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetOrderTypeRes;
import com.prisalin.agentapp2.function.takeexpress.net.GetPromiseTimeReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetPromiseTimeRes;
import com.prisalin.agentapp2.function.takeexpress.net.GetTakeExpressDetailReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetTakeExpressDetailRes;
import com.prisalin.agentapp2.function.takeexpress.net.GetTakeExpressListRes;
import com.prisalin.agentapp2.function.takeexpress.net.UpdateOrderInfoReq;
import com.prisalin.agentapp2.function.takeexpress.net.UpdateOrderInfoRes;
import com.prisalin.agentapp2.function.takeexpress.net.UpdatePromiseTimeReq;
import com.prisalin.agentapp2.function.takeexpress.net.UpdatePromiseTimeRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.agentapp2.function.takeexpress.pop.PopPreTime;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.EditTextUtils;
import com.prisalin.modulemarketbase.utils.MoneyInputFilter;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.TextViewUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the identity-check screen; onActivityResult marks the sender verified only
     * when this code comes back with RESULT_OK.
     */
    private static final int REQUEST_CODE_ID_CARD = 1;
    /**
     * Request code for the change-address screen; its result is accepted on result code 2, not
     * RESULT_OK.
     */
    private static final int REQUEST_CODE_CHANGE_ADDRESS = 2;
    /**
     * Both dropdowns are built only by initSpinnerPop, which runs only for collect state 1, so
     * they stay null in every other state.
     */
    private SpinnerPopupWindow<String> mItemSpinnerPopWindow;
    private SpinnerPopupWindow<String> mSendTypeSpinnerPopWindow;
    private TextView tv_item_type;
    private TextView tv_send_type;
    private TextView tv_order_detail_remark;
    private EditText et_order_weight;
    private EditText et_order_price;
    private LinearLayout ll_edit_price;
    private LinearLayout ll_edit_weight;
    private TimeRunTextView tv_count_down;
    private ImageView iv_time;
    private Button btn_ensure;
    private ImageView iv_phonebutton;
    private ImageView iv_change_address;
    private LinearLayout ll_waybill;
    private LinearLayout ll_canceltime;
    private ImageView iv_shimingbutton;
    private TextView tv_receiver_name;
    private TextView tv_receiver_phone;
    private TextView tv_receiver_address;
    private TextView tv_sender_name;
    private TextView tv_sender_phone;
    private TextView tv_sender_address;
    private LinearLayout ll_pre;
    private TextView order_number;
    private TextView tv_place_day;
    private TextView tv_pre_day;
    private TextView tv_pre_hour;
    private TextView take_order_day;
    private TextView cancel_order_day;
    private TextView tv_receive_day;
    private TextView tv_waybill_number;
    /**
     * mItemList holds the server's item-type entries and mItemData their remark texts at the same
     * indexes; a dropdown position is mapped back to a code through mItemList, so both must keep
     * the same order and size.
     */
    private List<GetOrderTypeRes.Response.DataBean> mItemList = new ArrayList<>();
    private List<String> mItemData = new ArrayList<>();
    /**
     * Same pairing as the item-type lists, for the handling (send) types matched against mailType.
     */
    private List<GetHandingTypeRes.Response.DataBean> mHandingList = new ArrayList<>();
    private List<String> mHandingData = new ArrayList<>();
    /**
     * Starts as the order passed in the intent and is replaced by the detail response; every
     * handler and click listener reads this field at call time, so it sees the latest copy.
     */
    private GetTakeExpressListRes.Response.ListBean itemBean;
    /**
     * Appointment options for the time popup; filled only when mailType is "0", otherwise the
     * popup gets an empty list.
     */
    private List<GetPromiseTimeRes.Response.DataBean> mTimeData = new ArrayList<>();
    private PopPreTime popup;
    /**
     * Server code of the shown item type, set by a lookup match or a dropdown pick; stays 0 until
     * one of those happens, and is sent to the printer screen as a string.
     */
    private int itemTypeCode;
    private int sendTypeCode;
    private String orderId;
    private String itemType;
    /**
     * Holds the last appointment remark the server accepted; the popup listener's own remark
     * parameter shadows it inside that callback.
     */
    private String remark = "";
    /**
     * realWeight, size and realCoat start from the detail record; the print button overwrites
     * realWeight and realCoat with the edit-field text before sending the update.
     */
    private String realWeight;
    private String sendType;
    private String size;
    private String realCoat;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_order_detail);
        // The "data" extra must hold a serialized list item; its order id is the only part used
        // before the detail response arrives.
        itemBean = (GetTakeExpressListRes.Response.ListBean) getIntent().getSerializableExtra("data");
        // An empty or missing order id becomes "", which is what getDetail then sends.
        orderId = StringUtils.isEmpty(itemBean.getOrderId()) ? "" : itemBean.getOrderId();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBar(R.layout.common_top_bar);
        setTopTitleAndLeft(getResources().getString(R.string.title_order_detail));
    }

    @Override
    protected void initView() {
        super.initView();
        tv_item_type = (TextView) findViewById(R.id.tv_item_type);
        tv_send_type = (TextView) findViewById(R.id.tv_send_type);
        tv_order_detail_remark = (TextView) findViewById(R.id.tv_order_detail_remark);
        et_order_weight = (EditText) findViewById(R.id.et_order_weight);
        et_order_price = (EditText) findViewById(R.id.et_order_price);
        ll_edit_price = (LinearLayout) findViewById(R.id.ll_edit_price);
        ll_edit_weight = (LinearLayout) findViewById(R.id.ll_edit_weight);
        tv_count_down = (TimeRunTextView) findViewById(R.id.tv_count_down);
        iv_time = (ImageView) findViewById(R.id.iv_time);
        btn_ensure = (Button) findViewById(R.id.btn_ensure);
        iv_phonebutton = (ImageView) findViewById(R.id.iv_phonebutton);
        iv_change_address = (ImageView) findViewById(R.id.iv_change_address);
        tv_pre_day = (TextView) findViewById(R.id.tv_pre_day);
        tv_pre_hour = (TextView) findViewById(R.id.tv_pre_hour);
        tv_place_day = (TextView) findViewById(R.id.tv_place_day);
        take_order_day = (TextView) findViewById(R.id.take_order_day);
        tv_receive_day = (TextView) findViewById(R.id.tv_receive_day);
        iv_shimingbutton = (ImageView) findViewById(R.id.iv_shimingbutton);
        ll_waybill = (LinearLayout) findViewById(R.id.ll_waybill);
        tv_waybill_number = (TextView) findViewById(R.id.tv_waybill_number);
        tv_sender_name = (TextView) findViewById(R.id.tv_sender_name);
        tv_sender_phone = (TextView) findViewById(R.id.tv_sender_phone);
        tv_sender_address = (TextView) findViewById(R.id.tv_sender_address);
        tv_receiver_name = (TextView) findViewById(R.id.tv_receiver_name);
        tv_receiver_phone = (TextView) findViewById(R.id.tv_receiver_phone);
        tv_receiver_address = (TextView) findViewById(R.id.tv_receiver_address);
        order_number = (TextView) findViewById(R.id.order_number);
        ll_pre = (LinearLayout) findViewById(R.id.ll_pre);
        ll_canceltime = (LinearLayout) findViewById(R.id.ll_cancel_time);
        cancel_order_day = (TextView) findViewById(R.id.cancel_order_day);
        ll_edit_price.setOnClickListener(this);
        ll_edit_weight.setOnClickListener(this);
        tv_item_type.setOnClickListener(this);
        tv_send_type.setOnClickListener(this);
        iv_time.setOnClickListener(this);
        iv_shimingbutton.setOnClickListener(this);
        iv_change_address.setOnClickListener(this);
        iv_phonebutton.setOnClickListener(this);
        // One filter array is shared by both the weight and price fields, so both accept the same
        // input format.
        InputFilter[] inputFilterArray = {new MoneyInputFilter()};
        et_order_weight.setFilters(inputFilterArray);
        et_order_price.setFilters(inputFilterArray);
        // The popup reports a chosen day and hour through the listener below. The choice is kept
        // in the change fields and copied into day, hour and their codes only in mUpdateDateTask
        // on success, so a failed request leaves the shown appointment unchanged.
        popup = new PopPreTime(this);
        popup.init();
        popup.setmChooseTimeListener(new PopPreTime.ChooseTimeListener() {
            @Override
            public void onChooseTime(String modifyDate, String preTime, int modifyDateCode, int preTimeCode, String remark) {
                changeDay = modifyDate;
                changeHour = preTime;
                changeDayCode = modifyDateCode;
                changeHourCode = preTimeCode;
                changeRemark = remark;
                // The day and hour codes go out as strings, together with the order id set in
                // init.
                TakeExpressManager.updatePromiseTime(mUpdateDateTask, orderId, String.valueOf(modifyDateCode),
                        String.valueOf(preTimeCode), remark);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything else on the screen waits for this detail response; it uses the orderId read
        // in init, so it runs after super.onCreate.
        getDetail();
    }

    /**
     * 获取订单详情
     */
    private void getDetail() {
        TakeExpressManager.getDetailById(mOrderDetilTask, orderId);
    }

    /**
     * Handles the order detail response; no loading indicator is shown for it.
     */
    private HttpTask mOrderDetilTask = new HttpTask<GetTakeExpressDetailReq, GetTakeExpressDetailRes>(this) {

        @Override
        public void onErrorMsg(GetTakeExpressDetailReq mReq) {
            super.onErrorMsg(mReq);
        }

        @Override
        public void onFalseMsg(GetTakeExpressDetailReq mReq, GetTakeExpressDetailRes mRes) {
            super.onFalseMsg(mReq, mRes);
        }

        @Override
        public boolean isShowLoading() {
            return false;
        }

        @Override
        public void onTrueMsg(GetTakeExpressDetailReq mReq, GetTakeExpressDetailRes mRes) {
            GetTakeExpressDetailRes.Response body = mRes.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            // Success needs both the result flag and code 0. initData runs before getType and
            // setViewVisible because both read fields of the new itemBean. collectState must be a
            // numeric string for Integer.valueOf.
            if (body.isResult() && body.getCode() == 0) {
                itemBean = body.getData();
                initData();
                getType();
                setViewVisible(Integer.valueOf(itemBean.getCollectState()), Integer.valueOf(itemBean.getOrderCancelType()));
                return;
            }
            // Any other reply shows the server message, or a generic error text when it is empty.
            UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
        }
    };

    /**
     * The three lookups are sent together and may answer in any order; each handler depends only
     * on itemBean, not on the other lookups.
     */
    private void getType() {
        TakeExpressManager.getOrderType(mOrderTypeTask);
        TakeExpressManager.getHandingType(mHandingTypeTask);

        //仅 mailType 为 0 时显示预约时间
        if (StringUtils.equals(itemBean.getMailType(), "0")) {
            ll_pre.setVisibility(View.VISIBLE);
            TakeExpressManager.getPromiseTime(mPromiseTimeTask);
        } else {
            ll_pre.setVisibility(View.GONE);
        }
    }

    private HttpTask mOrderTypeTask = new HttpTask<GetOrderTypeReq, GetOrderTypeRes>(this) {
        @Override
        public void onErrorMsg(GetOrderTypeReq mReq) {
            super.onErrorMsg(mReq);
        }

        @Override
        public void onFalseMsg(GetOrderTypeReq mReq, GetOrderTypeRes mRes) {
            super.onFalseMsg(mReq, mRes);
        }

        @Override
        public boolean isShowLoading() {
            return false;
        }

        @Override
        public void onTrueMsg(GetOrderTypeReq mReq, GetOrderTypeRes mRes) {
            GetOrderTypeRes.Response body = mRes.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (body.isResult() && body.getCode() == 0) {
                // mItemList is replaced, but mItemData is cleared and refilled in place, because
                // that same list object was handed to the dropdown in initSpinnerPop, which may
                // already exist by now.
                mItemList = body.getData();
                mItemData.clear();
                // The order's item type must be a numeric string; it is compared with each entry's
                // integer code.
                int itemType = Integer.parseInt(itemBean.getItemType());
                for (int i = 0; i < mItemList.size(); i++) {
                    mItemData.add(mItemList.get(i).getRemark());
                    if (mItemList.get(i).getCode() == itemType) {
                        // For the matching entry whose remark is 其他, the order's own itemRemark is
                        // shown instead, e.g. an itemRemark of "documents" shows "documents"; an
                        // empty itemRemark falls back to 其他. When no entry matches, the text and
                        // itemTypeCode keep their previous values.
                        tv_item_type.setText(mItemList.get(i).getRemark().equals("其他") ? (StringUtils.isEmpty(itemBean.getItemRemark()) ? "其他" : itemBean.getItemRemark()) : (StringUtils.isEmpty(mItemList.get(i).getRemark()) ? "" : mItemList.get(i).getRemark()));
                        itemTypeCode = itemType;
                    }
                }
                return;
            }
            UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
        }
    };

    private HttpTask mHandingTypeTask = new HttpTask<GetHandingTypeReq, GetHandingTypeRes>(this) {
        @Override
        public void onErrorMsg(GetHandingTypeReq mReq) {
            super.onErrorMsg(mReq);
        }

        @Override
        public void onFalseMsg(GetHandingTypeReq mReq, GetHandingTypeRes mRes) {
            super.onFalseMsg(mReq, mRes);
        }

        @Override
        public boolean isShowLoading() {
            return false;
        }

        @Override
        public void onTrueMsg(GetHandingTypeReq mReq, GetHandingTypeRes mRes) {
            GetHandingTypeRes.Response body = mRes.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (body.isResult() && body.getCode() == 0) {
                // mHandingData is refilled in place like mItemData, since the send-type dropdown
                // holds that list.
                mHandingList = body.getData();
                mHandingData.clear();
                // The order's mailType is parsed as an integer and compared with each entry's
                // code; the matching remark is shown and its code kept in sendTypeCode.
                int mailType = Integer.parseInt(itemBean.getMailType());
                for (int i = 0; i < mHandingList.size(); i++) {
                    mHandingData.add(mHandingList.get(i).getRemark());
                    if (mHandingList.get(i).getCode() == mailType) {
                        tv_send_type.setText(StringUtils.isEmpty(mHandingList.get(i).getRemark()) ? "" : mHandingList.get(i).getRemark());
                        sendTypeCode = mailType;
                    }
                }
                return;
            }
            UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
        }
    };

    private HttpTask mPromiseTimeTask = new HttpTask<GetPromiseTimeReq, GetPromiseTimeRes>(this) {
        @Override
        public void onErrorMsg(GetPromiseTimeReq mReq) {
            super.onErrorMsg(mReq);
        }

        @Override
        public void onFalseMsg(GetPromiseTimeReq mReq, GetPromiseTimeRes mRes) {
            super.onFalseMsg(mReq, mRes);
        }

        @Override
        public boolean isShowLoading() {
            return false;
        }

        @Override
        public void onTrueMsg(GetPromiseTimeReq mReq, GetPromiseTimeRes mRes) {
            GetPromiseTimeRes.Response body = mRes.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (body.isResult() && body.getCode() == 0) {
                // The options sit one level deeper in the response; they are handed to the popup
                // only when iv_time is tapped.
                mTimeData = body.getData().getData();
                return;
            }
            UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
        }
    };

    /**
     * Copies the detail record into the views, replacing null or empty strings with "" or "--",
     * and seeds realCoat, realWeight and size.
     */
    protected void initData() {
        //判空处理
        String senderProvinceName = StringUtils.isEmpty(itemBean.getSenderProvinceName()) ? "" : itemBean.getSenderProvinceName();
        String senderCityName = StringUtils.isEmpty(itemBean.getSenderCityName()) ? "" : itemBean.getSenderCityName();
        String senderCountyName = StringUtils.isEmpty(itemBean.getSenderCountyName()) ? "" : itemBean.getSenderCountyName();
        String senderAddress = StringUtils.isEmpty(itemBean.getSenderAddress()) ? "" : itemBean.getSenderAddress();
        // Parts are joined with no separator, e.g. "P", "C", "X", "12 Road" gives "PCX12 Road";
        // missing parts simply drop out.
        String senderAddr = senderProvinceName + senderCityName + senderCountyName + senderAddress;

        String receiverProvinceName = StringUtils.isEmpty(itemBean.getReceiverProvinceName()) ? "" : itemBean.getReceiverProvinceName();
        String receiverCityName = StringUtils.isEmpty(itemBean.getReceiverCityName()) ? "" : itemBean.getReceiverCityName();
        String receiverCountyName = StringUtils.isEmpty(itemBean.getReceiverCountyName()) ? "" : itemBean.getReceiverCountyName();
        String receiverAddress = StringUtils.isEmpty(itemBean.getReceiverAddress()) ? "" : itemBean.getReceiverAddress();
        String receiverAddr = receiverProvinceName + receiverCityName + receiverCountyName + receiverAddress;

        tv_sender_name.setText(StringUtils.isEmpty(itemBean.getSenderName()) ? "" : itemBean.getSenderName());
        tv_sender_phone.setText(StringUtils.isEmpty(itemBean.getSenderPhone()) ? "" : itemBean.getSenderPhone());
        tv_sender_address.setText(senderAddr);

        tv_receiver_name.setText(StringUtils.isEmpty(itemBean.getReceiverName()) ? "" : itemBean.getReceiverName());
        tv_receiver_phone.setText(StringUtils.isEmpty(itemBean.getReceiverPhone()) ? "" : itemBean.getReceiverPhone());
        tv_receiver_address.setText(receiverAddr);

        order_number.setText(StringUtils.isEmpty(itemBean.getOrderId()) ? "" : itemBean.getOrderId());

        et_order_weight.setText(StringUtils.isEmpty(itemBean.getRealWeight()) ? "" : itemBean.getRealWeight());

        tv_place_day.setText(StringUtils.isEmpty(itemBean.getCreateTime()) ? "--" : itemBean.getCreateTime());

        String sendStartTime = StringUtils.isEmpty(itemBean.getSendStartTime()) ? "" : itemBean.getSendStartTime();
        String sendEndTime = StringUtils.isEmpty(itemBean.getSendEndTime()) ? "" : itemBean.getSendEndTime();
        // Only the part after the first space of the end time is kept. An end value "day 18:00"
        // with start "S" shows "S-18:00"; an end with no space or an empty start shows "--".
        String[] split = sendEndTime.split(" ");
        if (split.length < 2 || sendStartTime.isEmpty()) {
            tv_pre_day.setText("--");
        } else {
            tv_pre_day.setText(sendStartTime + "-" + split[1]);
        }
        //mailType 非 0 时接单时间显示 --
        if (StringUtils.equals(itemBean.getMailType(), "0")) {
            take_order_day.setText(StringUtils.isEmpty(itemBean.getCollectedTime()) ? "--" : itemBean.getCollectedTime());
        }else{
            take_order_day.setText("--");
        }

        // Cancel type 3 shows the refused time; any other cancel type shows the canceled time.
        if (itemBean.getOrderCancelType() == 3) {
            cancel_order_day.setText(StringUtils.isEmpty(itemBean.getRefusedTime()) ? "--" : itemBean.getRefusedTime());
        } else {
            cancel_order_day.setText(StringUtils.isEmpty(itemBean.getCanceledTime()) ? "--" : itemBean.getCanceledTime());
        }
        tv_receive_day.setText(StringUtils.isEmpty(itemBean.getReceivedTime()) ? "--" : itemBean.getReceivedTime());

        // Only null or the exact string "false" count as unverified; any other value shows the
        // verified icon.
        if (itemBean.getIsRealName() == null || StringUtils.equals(itemBean.getIsRealName(), "false")) {
            iv_shimingbutton.setImageResource(R.drawable.common_weishimingbutton_n);
        } else {
            iv_shimingbutton.setImageResource(R.drawable.common_weishimingbutton_h);
        }

        // A non-null real cost wins over the estimate, even when it is empty, in which case the
        // field shows "". realCoat follows the same choice.
        if (itemBean.getRealCost() == null) {
            et_order_price.setText(StringUtils.isEmpty(itemBean.getEstimateCost()) ? "" : itemBean.getEstimateCost());
            realCoat = itemBean.getEstimateCost();
        } else {
            et_order_price.setText(StringUtils.isEmpty(itemBean.getRealCost()) ? "" : itemBean.getRealCost());
            realCoat = itemBean.getRealCost();
        }
        // Puts the cursor after the loaded price so typing appends to it.
        et_order_price.setSelection(et_order_price.getText().length());
        // A null remark leaves whatever text the layout already holds.
        if (itemBean.getRemark() != null) {
            tv_order_detail_remark.setText(itemBean.getRemark());
        }
        realWeight = itemBean.getRealWeight();
        size = itemBean.getSize();
    }

    /**
     * Builds both dropdowns over the shared label lists. Each selection listener turns the picked
     * position into a server code through the matching entry list. The dismiss listeners restore
     * the down arrow that onClick replaced with an up arrow.
     */
    private void initSpinnerPop() {
        mItemSpinnerPopWindow = new SpinnerPopupWindow<>(this, mItemData);
        TextViewUtils.setTextDrawable(this, tv_item_type, R.drawable.common_downarrowbutton1);
        mItemSpinnerPopWindow.setOnItemSelectListener(new SpinnerPopupWindow.OnItemSelectListener() {
            @Override
            public void onItemSelected(String s, int position) {
                if (!TextUtils.isEmpty(s)) {
                    // Picking 其他 shows the order's itemRemark when it has one; any other label is
                    // shown as is.
                    tv_item_type.setText(s.equals("其他") ? (StringUtils.isEmpty(itemBean.getItemRemark()) ? "其他" : itemBean.getItemRemark()) : (TextUtils.isEmpty(s) ? "" : s));
                } else {
                    tv_item_type.setText(TextUtils.isEmpty(s) ? "" : s);
                }
                // The code is read from mItemList at the same position, so a pick before the
                // lookup returns would index an empty list.
                itemTypeCode = mItemList.get(position).getCode();
            }
        });
        mItemSpinnerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                TextViewUtils.setTextDrawable(OrderDetailActivity.this, tv_item_type, R.drawable.common_downarrowbutton1);
            }
        });
        mSendTypeSpinnerPopWindow = new SpinnerPopupWindow<>(this, mHandingData);
        TextViewUtils.setTextDrawable(this, tv_send_type, R.drawable.common_downarrowbutton1);
        mSendTypeSpinnerPopWindow.setOnItemSelectListener(new SpinnerPopupWindow.OnItemSelectListener() {
            @Override
            public void onItemSelected(String s, int position) {
                tv_send_type.setText(TextUtils.isEmpty(s) ? "" : s);
                // Keeps sendTypeCode in step with the shown label.
                sendTypeCode = mHandingList.get(position).getCode();
            }
        });
        mSendTypeSpinnerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                TextViewUtils.setTextDrawable(OrderDetailActivity.this, tv_send_type, R.drawable.common_downarrowbutton1);
            }
        });
    }

    /**
     * Only collect state 1 builds the dropdowns and enables price, weight and item-type editing. A
     * disabled view does not fire its click listener, so the null dropdowns in other states are
     * never tapped. The send type stays disabled in every state.
     */
    private void changePackage(int collectState) {
        if (collectState == 1) {
            initSpinnerPop();
            ll_edit_price.setEnabled(true);
            ll_edit_weight.setEnabled(true);
            tv_item_type.setEnabled(true);
            tv_send_type.setEnabled(false);
            TextViewUtils.setTextDrawable(OrderDetailActivity.this, tv_item_type, R.drawable.common_downarrowbutton1);
            TextViewUtils.hideTextDrawable(tv_send_type);
        } else {
            ll_edit_price.setEnabled(false);
            ll_edit_weight.setEnabled(false);
            tv_item_type.setEnabled(false);
            tv_send_type.setEnabled(false);
            TextViewUtils.hideTextDrawable(tv_item_type);
            TextViewUtils.hideTextDrawable(tv_send_type);
        }
    }

    /**
     * A non-zero cancel type wins over the collect state: the screen goes read-only, the main
     * button is hidden and the cancel-time row is shown. The no-op click listener replaces any
     * listener set before.
     */
    private void setViewVisible(int collectState, int cancelType) {
        changePackage(collectState);
        if (cancelType != 0) {
            //已取消
            et_order_weight.setClickable(false);
            et_order_price.setClickable(false);
            et_order_weight.setFocusable(false);
            et_order_price.setFocusable(false);
            tv_count_down.setVisibility(View.GONE);
            iv_time.setVisibility(View.GONE);
            btn_ensure.setVisibility(View.GONE);
            ll_waybill.setVisibility(View.GONE);
            ll_canceltime.setVisibility(View.VISIBLE);
            btn_ensure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            switch (collectState) {
                // Pending orders get an accept button; a countdown started from the creation time
                // is shown only for mailType "0".
                case 0://待接单
                    et_order_weight.setClickable(false);
                    et_order_price.setClickable(false);
                    et_order_weight.setFocusable(false);
                    et_order_price.setFocusable(false);
                    if (StringUtils.equals(itemBean.getMailType(), "0")) {
                        tv_count_down.setVisibility(View.VISIBLE);
                        tv_count_down.setCountdown(0, itemBean.getCreateTime(), itemBean.getCreateTime());
                        tv_count_down.setDrawableWithPadding(null, 0);
                        tv_count_down.setTimeViewListener(new TimeRunTextView.OnTimeFinishListener() {
                            public void onTimeStart() {
                            }

                            @Override
                            public void onFinish() {
                            }
                        });
                    } else {
                        tv_count_down.setVisibility(View.GONE);
                        tv_count_down.setCountdown(0, "", "");
                    }
                    iv_time.setVisibility(View.GONE);
                    ll_waybill.setVisibility(View.GONE);
                    ll_canceltime.setVisibility(View.GONE);
                    btn_ensure.setText(getResources().getString(R.string.collect_take_order));
                    // Accepting sends only the order id; mAcceptTask closes the screen when it
                    // succeeds.
                    btn_ensure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //接单
                            TakeExpressManager.acceptOrder(mAcceptTask, orderId);
                        }
                    });
                    break;
                // States 1 and 5 share this branch: the price and weight fields become editable
                // and the appointment picker icon is shown. Only state 1 also enables item-type
                // editing, through changePackage.
                case 1://已接单
                case 5:
                    et_order_weight.setClickable(true);
                    et_order_price.setClickable(true);
                    et_order_weight.setFocusable(true);
                    et_order_price.setFocusable(true);
                    // The countdown is fed the appointment window but stays hidden in both
                    // branches.
                    if (StringUtils.equals(itemBean.getMailType(), "0")) {
                        tv_count_down.setVisibility(View.GONE);
                        tv_count_down.setCountdown(1, itemBean.getSendStartTime(), itemBean.getSendEndTime());
                        tv_count_down.setDrawableWithPadding(null, 0);
                        tv_count_down.setTimeViewListener(new TimeRunTextView.OnTimeFinishListener() {
                            public void onTimeStart() {
                            }

                            @Override
                            public void onFinish() {
                            }
                        });
                    } else {
                        tv_count_down.setVisibility(View.GONE);
                        tv_count_down.setCountdown(1, "", "");
                    }
                    iv_time.setVisibility(View.VISIBLE);
                    ll_waybill.setVisibility(View.GONE);
                    ll_canceltime.setVisibility(View.GONE);
                    btn_ensure.setText(getResources().getString(R.string.collect_print_order));
                    btn_ensure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A verified sender goes straight to validation and the order-info
                            // update; an unverified one is sent to the identity check first. After
                            // a RESULT_OK return, the next tap takes the update path because
                            // itemBean is checked at click time.
                            if (!(itemBean.getIsRealName() == null || StringUtils.equals(itemBean.getIsRealName(), "false"))){
                                if (!checkInput()) {
                                    return;
                                }
                                // The screen values are copied into the fields before sending. The
                                // request carries the shown item-type text, not itemTypeCode, and
                                // the size from the detail record.
                                itemType = tv_item_type.getText().toString();
                                realCoat = et_order_price.getText().toString();
                                realWeight = et_order_weight.getText().toString();
                                sendType = tv_send_type.getText().toString();
                                //打单
                                TakeExpressManager.updateOrderInfo(mUpdateOrderTask, itemType, orderId, realCoat, realWeight, size);
                            }else{
                                Intent intent = new Intent(OrderDetailActivity.this, CheckIdentificationActivity.class);
                                intent.putExtra("orderId", StringUtils.isEmpty(itemBean.getOrderId()) ? "" : itemBean.getOrderId());
                                intent.putExtra("phone", StringUtils.isEmpty(itemBean.getSenderPhone()) ? "" : itemBean.getSenderPhone());
                                startActivityForResult(intent, REQUEST_CODE_ID_CARD);
                            }
                        }
                    });
                    break;
                // Collect state 3 gets the same read-only layout as a non-zero cancel type.
                case 3://已取消
                    et_order_weight.setClickable(false);
                    et_order_price.setClickable(false);
                    et_order_weight.setFocusable(false);
                    et_order_price.setFocusable(false);
                    tv_count_down.setVisibility(View.GONE);
                    iv_time.setVisibility(View.GONE);
                    btn_ensure.setVisibility(View.GONE);
                    ll_waybill.setVisibility(View.GONE);
                    ll_canceltime.setVisibility(View.VISIBLE);
                    btn_ensure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    break;
                // Collected orders show the waybill number and offer a reprint that opens the
                // printer screen with printTag 2.
                case 2://已揽件
                    et_order_weight.setClickable(false);
                    et_order_price.setClickable(false);
                    et_order_weight.setFocusable(false);
                    et_order_price.setFocusable(false);
                    tv_count_down.setVisibility(View.GONE);
                    iv_time.setVisibility(View.GONE);
                    ll_waybill.setVisibility(View.VISIBLE);
                    tv_waybill_number.setText(itemBean.getShipId());
                    ll_canceltime.setVisibility(View.GONE);
                    btn_ensure.setText(getResources().getString(R.string.collect_reprint_order));
                    //补打次数上限为四次
                    if (itemBean.getPrintState() >= 5) {
                        btn_ensure.setTextColor(getResources().getColor(R.color.text_gray));
                        btn_ensure.setBackgroundResource(R.drawable.bg_btn_take_order_enable);
                        UIUtils.showToastSafe("只能补打四次");
                    }
                    btn_ensure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //补打
                            if (itemBean.getPrintState() >= 5) {
                                UIUtils.showToastSafe("只能补打四次");
                                return;
                            }
                            Intent intent = new Intent(OrderDetailActivity.this, PrinterSettingActivity.class);
                            intent.putExtra("orderId", itemBean.getOrderId());
                            // The printer screen gets the current field texts and itemTypeCode,
                            // the same extras as the first print apart from printTag.
                            intent.putExtra("price", et_order_price.getText().toString());
                            intent.putExtra("weight", et_order_weight.getText().toString());
                            intent.putExtra("itemType", String.valueOf(itemTypeCode));
                            intent.putExtra("itemRemark", itemBean.getItemRemark());

                            intent.putExtra("remark", tv_order_detail_remark.getText().toString());



                            intent.putExtra("printTag", 2);
                            startActivity(intent);
                        }
                    });
                    break;
                // Any other collect state leaves the button text, visibility and listener as the
                // layout set them.
                default:
                    break;
            }
        }
    }

    /**
     * Handles the accept reply, using the default loading behaviour of HttpTask. On success it
     * posts a "collect_new" event on the default EventBus so subscribers can react, then closes
     * this screen.
     */
    private HttpTask mAcceptTask = new HttpTask<AcceptOrderReq, AcceptOrderRes>(mContext) {

        @Override
        public void onErrorMsg(AcceptOrderReq mReq) {
            super.onErrorMsg(mReq);
        }

        @Override
        public void onFalseMsg(AcceptOrderReq mReq, AcceptOrderRes mRes) {
            super.onFalseMsg(mReq, mRes);
        }

        @Override
        public void onTrueMsg(AcceptOrderReq mReq, AcceptOrderRes mRes) {
            AcceptOrderRes.Response body = mRes.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (body.isResult() && body.getCode() == 0) {
                UIUtils.showToastSafe("接单成功");
                MessageEvent messageEvent = new MessageEvent("collect_new", "collect_new");
                EventBus.getDefault().post(messageEvent);
                finish();
                return;
            }
            UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
        }
    };
    /**
     * After the server stores the edited price, weight and type, opens the printer screen with
     * printTag 1 for the first print, using the values still shown on screen.
     */
    private HttpTask mUpdateOrderTask = new HttpTask<UpdateOrderInfoReq, UpdateOrderInfoRes>(mContext) {
        @Override
        public void onErrorMsg(UpdateOrderInfoReq mReq) {
            super.onErrorMsg(mReq);
        }

        @Override
        public void onFalseMsg(UpdateOrderInfoReq mReq, UpdateOrderInfoRes mRes) {
            super.onFalseMsg(mReq, mRes);
        }

        @Override
        public void onTrueMsg(UpdateOrderInfoReq mReq, UpdateOrderInfoRes mRes) {
            UpdateOrderInfoRes.Response body = mRes.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (body.isResult() && body.getCode() == 0) {
                Intent intent = new Intent(OrderDetailActivity.this, PrinterSettingActivity.class);
                intent.putExtra("orderId", itemBean.getOrderId());
                intent.putExtra("price", et_order_price.getText().toString());
                intent.putExtra("weight", et_order_weight.getText().toString());
                intent.putExtra("itemType", String.valueOf(itemTypeCode));
                intent.putExtra("itemRemark", itemBean.getItemRemark());
                intent.putExtra("remark", tv_order_detail_remark.getText().toString());
                intent.putExtra("printTag", 1);
                startActivity(intent);
                return;
            }
            UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
        }
    };
    /**
     * Applies a confirmed appointment change. The pending change fields are copied into the
     * committed ones, and the appointment row is rewritten as day and hour joined by a space. The
     * success toast shows the server message.
     */
    private HttpTask mUpdateDateTask = new HttpTask<UpdatePromiseTimeReq, UpdatePromiseTimeRes>(mContext) {
        @Override
        public void onErrorMsg(UpdatePromiseTimeReq mReq) {
            super.onErrorMsg(mReq);
        }

        @Override
        public void onFalseMsg(UpdatePromiseTimeReq mReq, UpdatePromiseTimeRes mRes) {
            super.onFalseMsg(mReq, mRes);
        }

        @Override
        public void onTrueMsg(UpdatePromiseTimeReq mReq, UpdatePromiseTimeRes mRes) {
            UpdatePromiseTimeRes.Response body = mRes.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (body.isResult() && body.getCode() == 0) {
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                day = changeDay;
                hour = changeHour;
                dayCode = changeDayCode;
                hourCode = changeHourCode;
                remark = changeRemark;
                tv_pre_day.setText(day + " " + hour);
                return;
            }
            UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
        }

    };
    /**
     * day, hour and their codes hold the last appointment the server accepted; the change fields
     * below hold the popup's pending choice until then.
     */
    private String day;
    private String hour;
    private String changeRemark;
    private int dayCode;
    private int hourCode;
    private String changeDay;
    private String changeHour;
    private int changeDayCode;
    private int changeHourCode;

    /**
     * Checks the fields in this order and stops at the first one that is empty after trimming,
     * showing a toast that names it; returns true only when all five have text.
     */
    private boolean checkInput() {
        if (StringUtils.isEmpty(et_order_price.getText().toString().trim())) {
            UIUtils.showToastSafe("请填写价格");
            return false;
        } else if (StringUtils.isEmpty(et_order_weight.getText().toString().trim())) {
            UIUtils.showToastSafe("请填写重量");
            return false;
        } else if (StringUtils.isEmpty(tv_item_type.getText().toString().trim())) {
            UIUtils.showToastSafe("请选择物品类型");
            return false;
        } else if (StringUtils.isEmpty(tv_send_type.getText().toString().trim())) {
            UIUtils.showToastSafe("请选择寄件类型");
            return false;
        } else if (StringUtils.isEmpty(tv_pre_day.getText().toString().trim())) {
            UIUtils.showToastSafe("日期不能为空");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_edit_weight:
                EditTextUtils.showSoftInputFromWindow(et_order_weight);
                // When the weight field still holds the default text from resources, it is cleared
                // so the courier types a fresh value.
                if (getResources().getString(R.string.order_weight_default).equals(et_order_weight.getText().toString().trim())) {
                    et_order_weight.setText("");
                }
                break;
            case R.id.ll_edit_price:
                EditTextUtils.showSoftInputFromWindow(et_order_price);
                break;
            case R.id.tv_item_type:
                // The dropdown is given the width of the text it drops from, and the arrow points
                // up until the dismiss listener turns it back down.
                mItemSpinnerPopWindow.setWidth(tv_item_type.getWidth());
                mItemSpinnerPopWindow.showAsDropDown(tv_item_type);
                TextViewUtils.setTextDrawable(this, tv_item_type, R.drawable.common_uparrowbutton1);
                break;
            case R.id.tv_send_type:
                mSendTypeSpinnerPopWindow.setWidth(tv_send_type.getWidth());
                mSendTypeSpinnerPopWindow.showAsDropDown(tv_send_type);
                TextViewUtils.setTextDrawable(this, tv_send_type, R.drawable.common_uparrowbutton1);
                break;
            case R.id.iv_time:
                // The latest mTimeData is handed over on every tap, so options that arrived after
                // the screen opened are still used.
                popup.setData(mTimeData);
                popup.showPopupWindow();
                break;
            case R.id.iv_shimingbutton:
                //实名认证
                if (itemBean.getIsRealName() == null || StringUtils.equals(itemBean.getIsRealName(), "false")) {
                    Intent intent = new Intent(OrderDetailActivity.this, CheckIdentificationActivity.class);
                    intent.putExtra("orderId", StringUtils.isEmpty(itemBean.getOrderId()) ? "" : itemBean.getOrderId());
                    intent.putExtra("phone", StringUtils.isEmpty(itemBean.getSenderPhone()) ? "" : itemBean.getSenderPhone());
                    startActivityForResult(intent, REQUEST_CODE_ID_CARD);
                }
                break;
            case R.id.iv_change_address:
                Intent intent = new Intent(OrderDetailActivity.this, ChangeAddressActivity.class);
                // The whole order is passed as a serializable extra along with its receiver id;
                // the new receiver comes back through onActivityResult.
                intent.putExtra("address", itemBean);
                intent.putExtra("orderId", itemBean.getOrderId());
                intent.putExtra("addressId", itemBean.getReceiver());
                startActivityForResult(intent, REQUEST_CODE_CHANGE_ADDRESS);
                break;
            case R.id.iv_phonebutton:
                //拨打电话
                Intent phoneIntent = new Intent();
                phoneIntent.setAction(Intent.ACTION_CALL);
                phoneIntent.setData(Uri.parse("tel:" + itemBean.getSenderPhone()));
                startActivity(phoneIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful identity check switches the icon and also sets itemBean to "true", so both
        // the icon tap and the print button then treat the sender as verified.
        if (requestCode == REQUEST_CODE_ID_CARD && resultCode == RESULT_OK) {
            iv_shimingbutton.setImageResource(R.drawable.common_weishimingbutton_h);
            itemBean.setIsRealName("true");
        }
        // Only the receiver views change; itemBean keeps the old receiver. The address is joined
        // without separators, as in initData.
        if (requestCode == REQUEST_CODE_CHANGE_ADDRESS && resultCode == 2) {
            //更改收件人
            tv_receiver_name.setText(data.getStringExtra("name"));
            tv_receiver_phone.setText(data.getStringExtra("phone"));
            String newAddress = data.getStringExtra("province") + data.getStringExtra("city") + data.getStringExtra("country") + data.getStringExtra("address");
            tv_receiver_address.setText(newAddress);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dropdowns exist only if collect state 1 built them, so each is dismissed only when
        // not null.
        if (mItemSpinnerPopWindow != null) {
            mItemSpinnerPopWindow.dismiss();
        }
        if (mSendTypeSpinnerPopWindow != null) {
            mSendTypeSpinnerPopWindow.dismiss();
        }
    }
}
