/*
 * Shows the details of one pickup order and lets the courier act on it according to the order's
 * collect state. initView binds the views and requests the order detail. On success, that callback
 * fills the screen, starts the item-type, handling-type and (for mail type "0") promise-time
 * requests, and then sets buttons and editability by state and cancel type. The type callbacks
 * read itemBean, so they depend on the detail response having arrived first. The buttons accept
 * the order, save and print, update the order and then open the printer screen, or send the sender
 * to identity verification; results from verification and address change are handled in
 * onActivityResult.
 */
package com.prisalin.agentapp2.function.takeexpress.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.widget.TimeRunTextView;
import com.example.modulemarketcommon.widget.SpinnerPopupWindow;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.takeexpress.activity.ChangeAddressActivity;
import com.prisalin.agentapp2.function.takeexpress.activity.CheckIdentificationActivity;
import com.prisalin.agentapp2.function.takeexpress.activity.PrinterSettingActivity;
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
import com.prisalin.agentapp2.stock.common.event.EventManager;
import com.prisalin.modulemarketbase.base.BaseFragment;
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

/**
 * Implements View.OnClickListener so that onClick serves the editable rows, the two type pickers
 * and the icon buttons registered in initView; the main button and the save-and-print button
 * instead get their own listeners each time setViewVisible configures a state.
 */
@Instrumented
public class OrderDetailFragment extends BaseFragment implements View.OnClickListener {
    private TextView mTvItemType, mTvSendType;
    private EditText mEdtWeight, mEdtPrice;
    private LinearLayout ll_edit_price, ll_edit_weight, take_order_layout, cancel_layout, lin_order_from;
    private TimeRunTextView mTvCountDown;
    private Button mBtnEnsure, btn_first_save_and_last_print;
    private TextView tv_place_day, take_order_day, tv_cancel_day, tv_waybill_number, tv_sender_name,
            tv_sender_phone, tv_sender_address, tv_receiver_name, tv_receiver_phone, tv_receiver_address,
            order_number, tv_order_detail_remark, tv_order_from;
    private ImageView iv_phonebutton, iv_shimingbutton, iv_change_address;
    private LinearLayout ll_waybill;
    private Context mContext;
    /**
     * Promise-time picker built in initView; choosing a time in it sends the update request at
     * once.
     */
    private PopPreTime popup;
    /**
     * day and hour hold the committed promise time; the change* fields hold the latest picker
     * choice until mUpdateDateTask confirms it and copies it over.
     */
    private String day, hour, changeDay, changeHour;
    /**
     * Local variables named remark in the item-type callback and the item picker listener shadow
     * this field, so those blocks read the order's item remark, not this value.
     */
    private String remark = "", changeRemark;
    /**
     * Codes follow the same pending/committed pairing as the strings above, filled from the
     * picker's chooseDayCode and chooseHourCode.
     */
    private int dayCode, hourCode, changeDayCode, changeHourCode;
    /**
     * Distinguishes the two results onActivityResult handles; both activities are launched from
     * the hosting activity with these codes.
     */
    private static final int REQUEST_CODE_ID_CARD = 1;
    private static final int REQUEST_CODE_CHANGE_ADDRESS = 2;
    /**
     * Stays -1 until init reads the intent; the free-text goods-type box is enabled only when this
     * equals 1.
     */
    private int type = -1;

    // 获取物品类型
    private List<GetOrderTypeRes.Response.DataBean> mItemList = new ArrayList<>();
    /**
     * Filled with the remarks of mItemList in the same order, so a position chosen in the item
     * picker indexes both lists alike.
     */
    private List<String> mItemData = new ArrayList<>();
    /**
     * Built only by initSpinnerPop, which runs only for collect state 1; in other states it stays
     * null and mTvItemType is disabled, so onClick never reaches it.
     */
    private SpinnerPopupWindow<String> mItemSpinnerPopWindow;

    /**
     * Starts at 0 and is set when the loaded remark matches a listed type or when the user picks
     * one; it is sent to the printer screen as a string.
     */
    private int itemTypeCode;

    // 获取派件类型
    private List<GetHandingTypeRes.Response.DataBean> mHandingList = new ArrayList<>();
    /**
     * Remarks of mHandingList in list order, which keeps picker positions aligned with handing
     * codes.
     */
    private List<String> mHandingData = new ArrayList<>();
    private SpinnerPopupWindow<String> mSendTypeSpinnerPopWindow;

    /**
     * Set to the order's mail type when a handing type with that code is found, or to the picked
     * entry's code.
     */
    private int sendTypeCode;

    // 获取指定时间类型
    private List<GetPromiseTimeRes.Response.DataBean> mTimeData = new ArrayList<>();

    // 唯一ID
    private String orderId;
    private String itemType; // 物品类型
    /**
     * Price last loaded in initData or read from the price field just before updateOrderInfo.
     */
    private String realCoat;
    private String realWeight;
    /**
     * Copied from the order in initData and passed unchanged to updateOrderInfo; nothing on screen
     * edits it.
     */
    private String size;
    /**
     * Holds the displayed send-type text at submit time but is not part of the update request.
     */
    private String sendType;

    /**
     * Row for free-text goods type, shown whenever the item type reads "其他".
     */
    private LinearLayout mLlGoodTypeOther;
    private EditText mEdtGoodTypeOther;

    /**
     * Puts orderId and type into the fragment arguments; init, by contrast, reads both values from
     * the hosting activity's intent.
     */
    public static OrderDetailFragment newInstance(String orderId, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putInt("type", type);
        OrderDetailFragment fragment = new OrderDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init() {
        // Takes orderId and type from the hosting activity's intent; type falls back to 1 when the
        // extra is missing, which leaves the free-text goods box enabled.
        orderId = getActivity().getIntent().getStringExtra("orderId");
        type = getActivity().getIntent().getIntExtra("type", 1);
    }

    @Override
    protected View setContentView() {
        // Inflates with mContext, which onAttach assigns before the view is created.
        return UIUtils.inflate(mContext, R.layout.activity_order_detail2);
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View parentView) {
        mTvItemType = parentView.findViewById(R.id.tv_item_type);
        mTvSendType = parentView.findViewById(R.id.tv_send_type);
        tv_order_detail_remark = parentView.findViewById(R.id.tv_order_detail_remark);
        mEdtWeight = parentView.findViewById(R.id.et_order_weight);
        mEdtPrice = parentView.findViewById(R.id.et_order_price);
        ll_edit_price = parentView.findViewById(R.id.ll_edit_price);
        ll_edit_weight = parentView.findViewById(R.id.ll_edit_weight);
        mTvCountDown = parentView.findViewById(R.id.tv_count_down);
        mBtnEnsure = parentView.findViewById(R.id.btn_ensure);
        lin_order_from = parentView.findViewById(R.id.lin_order_from);
        iv_phonebutton = parentView.findViewById(R.id.iv_phonebutton);
        tv_order_from = (TextView) findViewById(R.id.tv_order_from);
        iv_change_address = parentView.findViewById(R.id.iv_change_address);
        tv_place_day = parentView.findViewById(R.id.tv_place_day);
        take_order_day = parentView.findViewById(R.id.take_order_day);
        tv_cancel_day = parentView.findViewById(R.id.tv_cancel_day);
        cancel_layout = parentView.findViewById(R.id.cancel_layout);
        take_order_layout = parentView.findViewById(R.id.take_order_layout);
        iv_shimingbutton = parentView.findViewById(R.id.iv_shimingbutton);
        ll_waybill = parentView.findViewById(R.id.ll_waybill);
        tv_waybill_number = parentView.findViewById(R.id.tv_waybill_number);
        tv_sender_name = parentView.findViewById(R.id.tv_sender_name);
        tv_sender_phone = parentView.findViewById(R.id.tv_sender_phone);
        tv_sender_address = parentView.findViewById(R.id.tv_sender_address);
        tv_receiver_name = parentView.findViewById(R.id.tv_receiver_name);
        tv_receiver_phone = parentView.findViewById(R.id.tv_receiver_phone);
        tv_receiver_address = parentView.findViewById(R.id.tv_receiver_address);
        order_number = parentView.findViewById(R.id.order_number);
        btn_first_save_and_last_print = parentView.findViewById(R.id.btn_first_save_and_last_print);
        mLlGoodTypeOther = parentView.findViewById(R.id.ll_order_detail_goods_type_other);
        mEdtGoodTypeOther = parentView.findViewById(R.id.edt_order_detail_goods_type_other);
        // The type-1 rule is applied here and again after item types load, so the box's state
        // matches it once its text has been set.
        mEdtGoodTypeOther.setEnabled(type == 1);
        //加监听；
        ll_edit_price.setOnClickListener(this);
        ll_edit_weight.setOnClickListener(this);
        mTvItemType.setOnClickListener(this);
        mTvSendType.setOnClickListener(this);
        iv_shimingbutton.setOnClickListener(this);
        iv_change_address.setOnClickListener(this);
        iv_phonebutton.setOnClickListener(this);
        // One filter array is shared by weight and price, so both fields accept the same input
        // format.
        InputFilter[] filters = {new MoneyInputFilter()};
        mEdtWeight.setFilters(filters);
        mEdtPrice.setFilters(filters);
        // init must run before the listener is attached and before the picker is shown.
        popup = new PopPreTime(mContext);
        popup.init();
        popup.setmChooseTimeListener(new PopPreTime.ChooseTimeListener() {
            @Override
            public void onChooseTime(String chooseday, String choosehour, int chooseDayCode, int chooseHourCode, String message) {
                // Values are only staged here; day, hour, the codes and remark change in
                // mUpdateDateTask, and only when the server reports success.
                changeDay = chooseday;
                changeHour = choosehour;
                changeDayCode = chooseDayCode;
                changeHourCode = chooseHourCode;
                changeRemark = message;
                TakeExpressManager.updatePromiseTime(mUpdateDateTask, orderId, String.valueOf(chooseDayCode),
                        String.valueOf(chooseHourCode), message);
            }
        });
        // Both copy buttons pass the displayed text through StringUtils.checkString before putting
        // it on the clipboard, then show the same toast.
        parentView.findViewById(R.id.iv_waybill_shpid_copy)
                .setOnClickListener(view -> {
                    copyStr(StringUtils.checkString(tv_waybill_number.getText().toString()));
                    UIUtils.showToastSafe(getString(R.string.copy_tip));
                });
        parentView.findViewById(R.id.iv_order_number_copy)
                .setOnClickListener(view -> {
                    copyStr(StringUtils.checkString(order_number.getText().toString()));
                    UIUtils.showToastSafe(getString(R.string.copy_tip));
                });
        mEdtGoodTypeOther.setEnabled(type == 1);
        // Starts the load chain; every other request on this screen is issued from this task's
        // success callback or from user actions.
        TakeExpressManager.getDetailById(mOrderDetilTask, orderId);
    }

    /**
     * Null until the detail response succeeds; click handlers, the type callbacks and
     * onActivityResult all dereference it, so they assume the detail has loaded.
     */
    private GetTakeExpressListRes.Response.ListBean itemBean;

    // 获取订单详情
    private HttpTask mOrderDetilTask = new HttpTask<GetTakeExpressDetailReq, GetTakeExpressDetailRes>(mContext) {
        @Override
        public boolean isShowLoading() {
            return false;
        }

        // Only a body with result true and code 0 counts as success; any other body shows the
        // server message, or "接口异常" when the message is empty.
        @Override
        public void onTrueMsg(GetTakeExpressDetailReq request, GetTakeExpressDetailRes response) {
            GetTakeExpressDetailRes.Response body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (body.isResult() && body.getCode() == 0) {
                itemBean = body.getData();
                initData();
                getType();
                // initData fills the fields first, getType then fires the type requests, and this
                // call builds the pickers and buttons. Integer.valueOf throws
                // NumberFormatException if collect state or cancel type is null or non-numeric, so
                // the state setup would not run.
                setViewVisible(Integer.valueOf(itemBean.getCollectState()),
                        Integer.valueOf(itemBean.getOrderCancelType()));
            } else {
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
            }
        }

        @Override
        public void onFalseMsg(GetTakeExpressDetailReq request, GetTakeExpressDetailRes response) {
            super.onFalseMsg(request, response);
        }

        @Override
        public void onErrorMsg(GetTakeExpressDetailReq request) {
            super.onErrorMsg(request);
        }
    };

    // 获取物品类型
    private HttpTask mOrderTypeTask = new HttpTask<GetOrderTypeReq, GetOrderTypeRes>(mContext) {
        @Override
        public boolean isShowLoading() {
            return false;
        }

        @Override
        public void onTrueMsg(GetOrderTypeReq request, GetOrderTypeRes response) {
            GetOrderTypeRes.Response body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (body.isResult() && body.getCode() == 0) {
                // mItemList is replaced, but mItemData is cleared and refilled in place, so the
                // list object already handed to the item picker stays the same one.
                mItemList = body.getData();
                mItemData.clear();
                boolean isExist = false;
                // Local remark is the order's item remark from the detail response; it shadows the
                // field of the same name.
                String remark = itemBean.getItemRemark();
                // If two types share the remark, the last match's code wins. Example: types ["文件"
                // code 1, "其他" code 9] with item remark "其他" set itemTypeCode to 9.
                for (int i = 0; i < mItemList.size(); i++) {
                    String re = mItemList.get(i).getRemark();
                    mItemData.add(re);
                    if (re.equals(remark)) {
                        isExist = true;
                        itemTypeCode = mItemList.get(i).getCode();
                    }
                }
                // Three outcomes. An empty remark shows "其他" with "其他" in the box. A remark not in
                // the list shows "其他" with the remark as free text, and itemTypeCode keeps its
                // earlier value. A listed remark is shown as is, with the box visible only when it
                // is "其他".
                if (!StringUtils.isEmpty(remark)) {
                    if (isExist) {
                        if (remark.equals("其他")) {
                            mTvItemType.setText("其他");
                            mLlGoodTypeOther.setVisibility(View.VISIBLE);
                            mEdtGoodTypeOther.setText(remark);
                        } else {
                            mTvItemType.setText(remark);
                            mLlGoodTypeOther.setVisibility(View.GONE);
                        }
                    } else {
                        mTvItemType.setText("其他");
                        mLlGoodTypeOther.setVisibility(View.VISIBLE);
                        mEdtGoodTypeOther.setText(remark);
                    }
                } else {
                    mTvItemType.setText("其他");
                    mLlGoodTypeOther.setVisibility(View.VISIBLE);
                    mEdtGoodTypeOther.setText("其他");
                }
                // Reapplied after the text is set, so an order opened with type other than 1 shows
                // the free text read-only.
                mEdtGoodTypeOther.setEnabled(type == 1);
            } else {
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
            }
        }

        @Override
        public void onFalseMsg(GetOrderTypeReq request, GetOrderTypeRes response) {
            super.onFalseMsg(request, response);
        }

        @Override
        public void onErrorMsg(GetOrderTypeReq request) {
            super.onErrorMsg(request);
        }
    };

    // 获取派件类型
    private HttpTask mHandingTypeTask = new HttpTask<GetHandingTypeReq, GetHandingTypeRes>(mContext) {
        @Override
        public boolean isShowLoading() {
            return false;
        }

        @Override
        public void onTrueMsg(GetHandingTypeReq request, GetHandingTypeRes response) {
            GetHandingTypeRes.Response body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (body.isResult() && body.getCode() == 0) {
                mHandingList = body.getData();
                mHandingData.clear();
                // Throws NumberFormatException if the order's mail type is not numeric, in which
                // case no send-type entries are added.
                int mailType = Integer.parseInt(itemBean.getMailType());
                for (int i = 0; i < mHandingList.size(); i++) {
                    mHandingData.add(mHandingList.get(i).getRemark());
                    // When no handing code equals the mail type, mTvSendType keeps its layout text
                    // and sendTypeCode is left unchanged.
                    if (mHandingList.get(i).getCode() == mailType) {
                        mTvSendType.setText(StringUtils.isEmpty(mHandingList.get(i).getRemark()) ? "" : mHandingList.get(i).getRemark());
                        sendTypeCode = mailType;
                    }
                }
            } else {
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
            }
        }

        @Override
        public void onFalseMsg(GetHandingTypeReq request, GetHandingTypeRes response) {
            super.onFalseMsg(request, response);
        }

        @Override
        public void onErrorMsg(GetHandingTypeReq request) {
            super.onErrorMsg(request);
        }
    };

    // 获取指定时间
    private HttpTask mPromiseTimeTask = new HttpTask<GetPromiseTimeReq, GetPromiseTimeRes>(mContext) {
        @Override
        public boolean isShowLoading() {
            return false;
        }

        @Override
        public void onTrueMsg(GetPromiseTimeReq request, GetPromiseTimeRes response) {
            GetPromiseTimeRes.Response body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (body.isResult() && body.getCode() == 0) {
                // The usable list sits one level deeper in this response (data.data), unlike the
                // other type responses.
                mTimeData = body.getData().getData();
            } else {
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
            }
        }

        @Override
        public void onFalseMsg(GetPromiseTimeReq request, GetPromiseTimeRes response) {
            super.onFalseMsg(request, response);
        }

        @Override
        public void onErrorMsg(GetPromiseTimeReq request) {
            super.onErrorMsg(request);
        }
    };

    // 接单
    private HttpTask mAcceptTask = new HttpTask<AcceptOrderReq, AcceptOrderRes>(mContext) {
        @Override
        public void onTrueMsg(AcceptOrderReq request, AcceptOrderRes response) {
            AcceptOrderRes.Response body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (body.isResult() && body.getCode() == 0) {
                UIUtils.showToastSafe("接单成功");
                // Broadcasts "collect_new" on the default EventBus so that subscribers elsewhere
                // can react to the accepted order, then closes the hosting activity.
                MessageEvent mEvent = new MessageEvent<>("collect_new", "collect_new");
                EventBus.getDefault().post(mEvent);
                getActivity().finish();
            } else {
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
            }
        }

        @Override
        public void onFalseMsg(AcceptOrderReq request, AcceptOrderRes response) {
            super.onFalseMsg(request, response);
        }

        @Override
        public void onErrorMsg(AcceptOrderReq request) {
            super.onErrorMsg(request);
        }
    };

    // 首次保存并打印
    private HttpTask mfirstSaveLastPrintTask = new HttpTask<AcceptOrderReq, AcceptOrderRes>(mContext) {
        @Override
        public void onTrueMsg(AcceptOrderReq request, AcceptOrderRes response) {
            AcceptOrderRes.Response body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (body.isResult() && body.getCode() == 0) {
                // Posts "event_refresh_list" through EventManager, not EventBus as the accept task
                // does, before closing the activity.
                EventManager.post("event_refresh_list");
                UIUtils.showToastSafe("获取运单号成功");
                getActivity().finish();
            } else {
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
            }
        }

        @Override
        public void onFalseMsg(AcceptOrderReq request, AcceptOrderRes response) {
            super.onFalseMsg(request, response);
        }

        @Override
        public void onErrorMsg(AcceptOrderReq request) {
            super.onErrorMsg(request);
        }
    };

    // 修改订单信息
    private HttpTask mUpdateOrderTask = new HttpTask<UpdateOrderInfoReq, UpdateOrderInfoRes>(mContext) {
        @Override
        public void onTrueMsg(UpdateOrderInfoReq request, UpdateOrderInfoRes response) {
            UpdateOrderInfoRes.Response body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (body.isResult() && body.getCode() == 0) {
                // 跳转打印面单
                String itemRemark = mTvItemType.getText().toString();
                if (!StringUtils.isEmpty(itemRemark) && itemRemark.equals("其他")) {
                    if (StringUtils.isEmpty(mEdtGoodTypeOther.getText().toString()))
                        itemRemark =  "其他";
                    else
                        itemRemark = mEdtGoodTypeOther.getText().toString();
                }
                // printTag 1 marks printing after a successful order update; the reprint path in
                // state 2 sends printTag 2 with otherwise the same extras.
                Intent intent = new Intent(getActivity(), PrinterSettingActivity.class);
                intent.putExtra("orderId", itemBean.getOrderId());
                intent.putExtra("price", mEdtPrice.getText().toString());
                intent.putExtra("weight", mEdtWeight.getText().toString());
                intent.putExtra("itemType", String.valueOf(itemTypeCode));
                intent.putExtra("itemRemark", itemRemark);
                intent.putExtra("remark", tv_order_detail_remark.getText().toString());
                intent.putExtra("printTag", 1);
                getActivity().startActivity(intent);
            } else {
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
            }
        }

        @Override
        public void onFalseMsg(UpdateOrderInfoReq request, UpdateOrderInfoRes response) {
            super.onFalseMsg(request, response);
        }

        @Override
        public void onErrorMsg(UpdateOrderInfoReq request) {
            super.onErrorMsg(request);
        }
    };

    // 修改预计揽件时间
    private HttpTask mUpdateDateTask = new HttpTask<UpdatePromiseTimeReq, UpdatePromiseTimeRes>(mContext) {
        @Override
        public void onTrueMsg(UpdatePromiseTimeReq request, UpdatePromiseTimeRes response) {
            UpdatePromiseTimeRes.Response body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (body.isResult() && body.getCode() == 0) {
                // Success also shows the server message, falling back to "接口异常" when it is empty,
                // the same as failure does.
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                // Commits the staged choice only now, so a failed update leaves the previous
                // promise time in place.
                day = changeDay;
                hour = changeHour;
                dayCode = changeDayCode;
                hourCode = changeHourCode;
                remark = changeRemark;
            } else {
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
            }
        }

        @Override
        public void onFalseMsg(UpdatePromiseTimeReq request, UpdatePromiseTimeRes response) {
            super.onFalseMsg(request, response);
        }

        @Override
        public void onErrorMsg(UpdatePromiseTimeReq request) {
            super.onErrorMsg(request);
        }
    };

    // 设置界面显示（不同状态展示不同的按钮）
    private void setViewVisible(int state, int orderCanceType) {
        // Runs before the cancel check, so editability of the type pickers and edit rows depends
        // only on state, even for cancelled orders.
        changePackage(state);
        // Any non-zero cancel type overrides state: both edits become read-only, the countdown and
        // both buttons are hidden, and only the waybill display is configured.
        if (orderCanceType != 0) {
            mEdtWeight.setClickable(false);
            mEdtPrice.setClickable(false);
            mEdtWeight.setFocusable(false);
            mEdtPrice.setFocusable(false);
            mTvCountDown.setVisibility(View.GONE);
            mBtnEnsure.setVisibility(View.GONE);
            btn_first_save_and_last_print.setVisibility(View.GONE);
            if (StringUtils.isEmpty(itemBean.getShipId())) {
                ll_waybill.setVisibility(View.GONE);
                lin_order_from.setVisibility(View.GONE);
            } else {
                tv_waybill_number.setText(itemBean.getShipId());
                setSourceText();
            }
            // Replaces any earlier click listener on the main button with one that does nothing.
            mBtnEnsure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            // Only states 0, 1, 2, 3 and 5 are handled; any other state leaves buttons and
            // countdown as the layout defines them.
            switch (state) {
                case 0: { // 待接单
                    mEdtWeight.setClickable(false);
                    mEdtPrice.setClickable(false);
                    mEdtWeight.setFocusable(false);
                    mEdtPrice.setFocusable(false);
                    // Only mail type "0" shows the countdown while the order waits; other mail
                    // types hide it and clear it with empty times.
                    if (StringUtils.equals(itemBean.getMailType(), "0")) {
                        // 普通单
                        mTvCountDown.setVisibility(View.VISIBLE);
                        // First argument 0 here, against 1 in the accepted states; both times come
                        // from the order's create time.
                        mTvCountDown.setCountdown(0, itemBean.getCreateTime(), itemBean.getCreateTime());
                        mTvCountDown.setDrawableWithPadding(null, 0);
                        mTvCountDown.setTimeViewListener(new TimeRunTextView.OnTimeFinishListener() {
                            public void onTimeStart() {
                            }

                            @Override
                            public void onFinish() {
                            }
                        });
                    } else {
                        // 非普通单
                        mTvCountDown.setVisibility(View.GONE);
                        mTvCountDown.setCountdown(0, "", "");
                    }
                    // Without a ship id, the waybill row and order-source row are hidden;
                    // otherwise the ship id is shown and the source label is set.
                    if (StringUtils.isEmpty(itemBean.getShipId())) {
                        ll_waybill.setVisibility(View.GONE);
                        lin_order_from.setVisibility(View.GONE);
                    } else {
                        tv_waybill_number.setText(itemBean.getShipId());
                        setSourceText();
                    }
                    mBtnEnsure.setText(getResources().getString(R.string.collect_take_order));
                    mBtnEnsure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Accepting sends only the order id; success closes the screen through
                            // mAcceptTask.
                            TakeExpressManager.acceptOrder(mAcceptTask, orderId);
                        }
                    });
                    // Save-and-print is offered only while the order has no ship id, because its
                    // success message reports getting a waybill number.
                    if (StringUtils.isEmpty(itemBean.getShipId())) {
                        btn_first_save_and_last_print.setVisibility(View.VISIBLE);
                    } else {
                        btn_first_save_and_last_print.setVisibility(View.GONE);
                    }
                    btn_first_save_and_last_print.setOnClickListener(v -> {
                        toSaveAndPrint();
                    });
                    break;
                }
                case 1:        //已接单
                case 5: {
                    // States 1 and 5 share this setup, but changePackage enables the pickers and
                    // edit rows only for state 1, so in state 5 only the price and weight fields
                    // themselves are focusable.
                    mEdtWeight.setClickable(true);
                    mEdtPrice.setClickable(true);
                    mEdtWeight.setFocusable(true);
                    mEdtPrice.setFocusable(true);
                    if (StringUtils.equals(itemBean.getMailType(), "0")) {
                        // 普通单
                        mTvCountDown.setVisibility(View.GONE);
                        // The countdown is hidden even for mail type "0", but it is still given
                        // the send start and end times.
                        mTvCountDown.setCountdown(1, itemBean.getSendStartTime(), itemBean.getSendEndTime());
                        mTvCountDown.setDrawableWithPadding(null, 0);
                        mTvCountDown.setTimeViewListener(new TimeRunTextView.OnTimeFinishListener() {
                            public void onTimeStart() {
                            }

                            @Override
                            public void onFinish() {
                            }
                        });

                    } else {
                        // 非普通单
                        mTvCountDown.setVisibility(View.GONE);
                        mTvCountDown.setCountdown(1, "", "");
                    }
                    if (StringUtils.isEmpty(itemBean.getShipId())) {
                        ll_waybill.setVisibility(View.GONE);
                        lin_order_from.setVisibility(View.GONE);
                    } else {
                        tv_waybill_number.setText(itemBean.getShipId());
                        setSourceText();
                    }
                    mBtnEnsure.setText(getResources().getString(R.string.collect_print_order));
                    mBtnEnsure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A null or "false" real-name flag sends the sender to identity
                            // verification first; onActivityResult sets the flag to "true" on
                            // success, so the next tap goes on to the update.
                            if (itemBean.getIsRealName() == null ||
                                    StringUtils.equals(itemBean.getIsRealName(), "false")) {
                                // 跳转实名
                                Intent intent = new Intent(getActivity(), CheckIdentificationActivity.class);
                                intent.putExtra("orderId", StringUtils.isEmpty(itemBean.getOrderId()) ? "" : itemBean.getOrderId());
                                intent.putExtra("phone", !StringUtils.isEmpty(itemBean.getSenderPhone()) ? itemBean.getSenderPhone() : "");
                                getActivity().startActivityForResult(intent, REQUEST_CODE_ID_CARD);
                            } else {
                                // checkInput shows its own toast for the first empty field, so
                                // returning here needs no message.
                                if (!checkInput())
                                    return;
                                String itemRemark = mTvItemType.getText().toString();
                                if (!StringUtils.isEmpty(itemRemark) && itemRemark.equals("其他")) {
                                    if (StringUtils.isEmpty(mEdtGoodTypeOther.getText().toString()))
                                        itemRemark =  "其他";
                                    else
                                        itemRemark = mEdtGoodTypeOther.getText().toString();
                                }
                                // 修改费用信息
                                realCoat = mEdtPrice.getText().toString();
                                realWeight = mEdtWeight.getText().toString();
                                // 不用传派件类型id
                                sendType = mTvSendType.getText().toString();
                                // Only the item remark, order id, price, weight and size are sent;
                                // itemTypeCode and sendTypeCode are not part of this request.
                                TakeExpressManager.updateOrderInfo(mUpdateOrderTask, itemRemark, orderId, realCoat, realWeight, size);
                            }
                        }
                    });
                    if (StringUtils.isEmpty(itemBean.getShipId())) {
                        btn_first_save_and_last_print.setVisibility(View.VISIBLE);
                    } else {
                        btn_first_save_and_last_print.setVisibility(View.GONE);
                    }
                    btn_first_save_and_last_print.setOnClickListener(v -> {
                        toSaveAndPrint();
                    });
                    break;
                }
                // State 2 keeps the main button for printing again but hides save-and-print and
                // the countdown.
                case 2: {
                    mEdtWeight.setClickable(false);
                    mEdtPrice.setClickable(false);
                    mEdtWeight.setFocusable(false);
                    mEdtPrice.setFocusable(false);
                    mTvCountDown.setVisibility(View.GONE);
                    btn_first_save_and_last_print.setVisibility(View.GONE);
                    if (StringUtils.isEmpty(itemBean.getShipId())) {
                        ll_waybill.setVisibility(View.GONE);
                        lin_order_from.setVisibility(View.GONE);
                    } else {
                        tv_waybill_number.setText(itemBean.getShipId());
                        setSourceText();
                    }
                    mBtnEnsure.setText(getResources().getString(R.string.collect_reprint_order));
                    mBtnEnsure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same remark resolution as in mUpdateOrderTask, without updating the
                            // order first.
                            String itemRemark = mTvItemType.getText().toString();
                            if (!StringUtils.isEmpty(itemRemark) && itemRemark.equals("其他")) {
                                if (StringUtils.isEmpty(mEdtGoodTypeOther.getText().toString()))
                                    itemRemark =  "其他";
                                else
                                    itemRemark = mEdtGoodTypeOther.getText().toString();
                            }
                            Intent intent = new Intent(getActivity(), PrinterSettingActivity.class);
                            intent.putExtra("orderId", itemBean.getOrderId());
                            intent.putExtra("price", mEdtPrice.getText().toString());
                            intent.putExtra("weight", mEdtWeight.getText().toString());
                            intent.putExtra("itemType", String.valueOf(itemTypeCode));
                            intent.putExtra("itemRemark", itemRemark);
                            intent.putExtra("remark", tv_order_detail_remark.getText().toString());
                            // printTag 2 here, against 1 after an order update.
                            intent.putExtra("printTag", 2);
                            getActivity().startActivity(intent);
                        }
                    });
                    break;
                }
                // State 3 hides every action; the no-op listener below only matters if the hidden
                // button is shown again.
                case 3: {
                    mEdtWeight.setClickable(false);
                    mEdtPrice.setClickable(false);
                    mEdtWeight.setFocusable(false);
                    mEdtPrice.setFocusable(false);
                    mTvCountDown.setVisibility(View.GONE);
                    mBtnEnsure.setVisibility(View.GONE);
                    btn_first_save_and_last_print.setVisibility(View.GONE);
                    if (StringUtils.isEmpty(itemBean.getShipId())) {
                        ll_waybill.setVisibility(View.GONE);
                        lin_order_from.setVisibility(View.GONE);
                    } else {
                        tv_waybill_number.setText(itemBean.getShipId());
                        setSourceText();
                    }
                    mBtnEnsure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    break;
                }
            }
        }
    }

    /**
     * 改变包裹
     */
    private void changePackage(int state) {
        // Only state 1 builds the pickers and enables the item type and edit rows. mTvSendType is
        // disabled in both branches, so its picker cannot be opened by a tap.
        if (state == 1) {
            initSpinnerPop();
            ll_edit_price.setEnabled(true);
            ll_edit_weight.setEnabled(true);
            mTvItemType.setEnabled(true);
            mTvSendType.setEnabled(false);
            // Shows the down arrow that onClick swaps for the up arrow while a picker is open.
            TextViewUtils.setTextDrawable(mContext, mTvItemType, R.drawable.common_downarrowbutton1);
            TextViewUtils.hideTextDrawable(mTvSendType);
        } else {
            ll_edit_price.setEnabled(false);
            ll_edit_weight.setEnabled(false);
            mTvItemType.setEnabled(false);
            mTvSendType.setEnabled(false);
            TextViewUtils.hideTextDrawable(mTvItemType);
            TextViewUtils.hideTextDrawable(mTvSendType);
        }
    }

    /**
     * Checks run in this order and stop at the first empty value after trimming. Example: price "
     * " and weight empty gives only "请填写价格".
     */
    private boolean checkInput() {
        if (StringUtils.isEmpty(mEdtPrice.getText().toString().trim())) {
            UIUtils.showToastSafe("请填写价格");
            return false;
        }
        if (StringUtils.isEmpty(mEdtWeight.getText().toString().trim())) {
            UIUtils.showToastSafe("请填写重量");
            return false;
        }
        if (StringUtils.isEmpty(mTvItemType.getText().toString().trim())) {
            UIUtils.showToastSafe("请选择物品类型");
            return false;
        }
        if (StringUtils.isEmpty(mTvSendType.getText().toString().trim())) {
            UIUtils.showToastSafe("请选择寄件类型");
            return false;
        }
        return true;
    }

    /**
     * 物品类型和寄件人类型初始化
     */
    private void initSpinnerPop() {
        // Both pickers get the shared data lists, which the type callbacks may fill after this
        // runs, since getType fires before setViewVisible.
        mItemSpinnerPopWindow = new SpinnerPopupWindow<>(mContext, mItemData);
        TextViewUtils.setTextDrawable(mContext, mTvItemType, R.drawable.common_downarrowbutton1);
        mItemSpinnerPopWindow.setOnItemSelectListener(new SpinnerPopupWindow.OnItemSelectListener() {
            @Override
            public void onItemSelected(String text, int position) {
                // Choosing "其他" opens the free-text box. It is prefilled with the order's own
                // remark when that remark is not one of the listed types (or "其他" when that remark
                // is empty), and with "其他" when the remark is listed.
                boolean isExist = false;
                if (!TextUtils.isEmpty(text)) {
                    if (text.equals("其他")) {
                            mTvItemType.setText("其他");
                            mLlGoodTypeOther.setVisibility(View.VISIBLE);
                            String remark = itemBean.getItemRemark();
                            for (int i = 0; i < mItemData.size(); i++) {
                                if (mItemData.get(i).equals(remark)) {
                                    isExist = true;
                                }
                            }
                            if (isExist)
                                mEdtGoodTypeOther.setText("其他");
                            else
                                mEdtGoodTypeOther.setText(!StringUtils.isEmpty(itemBean.getItemRemark()) ? itemBean.getItemRemark() : "其他");
                    } else {
                        // Any other choice hides the box and clears it, so a later resolution of
                        // "其他" cannot pick up stale free text.
                        mTvItemType.setText(TextUtils.isEmpty(text) ? "" : text);
                        mLlGoodTypeOther.setVisibility(View.GONE);
                        mEdtGoodTypeOther.setText("");
                    }
                } else {
                    mTvItemType.setText(TextUtils.isEmpty(text) ? "" : text);
                    mLlGoodTypeOther.setVisibility(View.GONE);
                    mEdtGoodTypeOther.setText("");
                }
                // The picker is built on mItemData, which the type callback fills in the same
                // order as mItemList, so this position indexes both lists alike. itemTypeCode is
                // also set by the type callback when the loaded remark matches a listed type.
                itemTypeCode = mItemList.get(position).getCode();
            }
        });
        // Dismissing either picker, by selection or by tapping outside, restores the down arrow.
        mItemSpinnerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                TextViewUtils.setTextDrawable(mContext, mTvItemType, R.drawable.common_downarrowbutton1);
            }
        });

        mSendTypeSpinnerPopWindow = new SpinnerPopupWindow<>(mContext, mHandingData);
        TextViewUtils.setTextDrawable(mContext, mTvSendType, R.drawable.common_downarrowbutton1);
        mSendTypeSpinnerPopWindow.setOnItemSelectListener(new SpinnerPopupWindow.OnItemSelectListener() {
            @Override
            public void onItemSelected(String text, int position) {
                mTvSendType.setText(TextUtils.isEmpty(text) ? "" : text);
                // Position indexes mHandingList because mHandingData was filled from it in the
                // same order.
                sendTypeCode = mHandingList.get(position).getCode();
            }
        });

        mSendTypeSpinnerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                TextViewUtils.setTextDrawable(mContext, mTvSendType, R.drawable.common_downarrowbutton1);
            }
        });
    }

    /**
     * 初始化fragment数据
     */
    private void initData() {
        // Each address part falls back to "" so that missing parts drop out of the joined text.
        // Example: province "A", city "B", county null and street "C" give "ABC".
        String senderProvinceName = StringUtils.isEmpty(itemBean.getSenderProvinceName()) ? "" : itemBean.getSenderProvinceName();
        String senderCityName = StringUtils.isEmpty(itemBean.getSenderCityName()) ? "" : itemBean.getSenderCityName();
        String senderCountyName = StringUtils.isEmpty(itemBean.getSenderCountyName()) ? "" : itemBean.getSenderCountyName();
        String senderAddress = StringUtils.isEmpty(itemBean.getSenderAddress()) ? "" : itemBean.getSenderAddress();
        String rDetailAddress = senderProvinceName + senderCityName + senderCountyName;

        String receiverProvinceName = StringUtils.isEmpty(itemBean.getReceiverProvinceName()) ? "" : itemBean.getReceiverProvinceName();
        String receiverCityName = StringUtils.isEmpty(itemBean.getReceiverCityName()) ? "" : itemBean.getReceiverCityName();
        String receiverCountyName = StringUtils.isEmpty(itemBean.getReceiverCountyName()) ? "" : itemBean.getReceiverCountyName();
        String receiverAddress = StringUtils.isEmpty(itemBean.getReceiverAddress()) ? "" : itemBean.getReceiverAddress();
        String rSenderDetailAddress = receiverProvinceName + receiverCityName + receiverCountyName;

        tv_sender_name.setText(StringUtils.isEmpty(itemBean.getSenderName()) ? "" : itemBean.getSenderName());
        tv_sender_phone.setText(StringUtils.isEmpty(itemBean.getSenderPhone()) ? "" : itemBean.getSenderPhone());
        tv_sender_address.setText(rDetailAddress + senderAddress);

        tv_receiver_name.setText(StringUtils.isEmpty(itemBean.getReceiverName()) ? "" : itemBean.getReceiverName());
        tv_receiver_phone.setText(StringUtils.isEmpty(itemBean.getReceiverPhone()) ? "" : itemBean.getReceiverPhone());
        tv_receiver_address.setText(rSenderDetailAddress + receiverAddress);

        order_number.setText(StringUtils.isEmpty(itemBean.getOrderId()) ? "" : itemBean.getOrderId());
        // Weight and price prefill the edit fields; weight has no fallback other than empty text.
        mEdtWeight.setText(StringUtils.isEmpty(itemBean.getRealWeight()) ? "" : itemBean.getRealWeight());
        // A missing create time shows "--", unlike the other fields, which show empty text.
        tv_place_day.setText(StringUtils.isEmpty(itemBean.getCreateTime()) ? "--" : itemBean.getCreateTime());

        // The take-order and cancel rows are only ever hidden here, never made visible again, so
        // they rely on the layout's default visibility.
        if (StringUtils.isEmpty(itemBean.getReceivedTime())) {
            take_order_layout.setVisibility(View.GONE);
        } else {
            take_order_day.setText(itemBean.getReceivedTime());
        }

        if (StringUtils.isEmpty(itemBean.getCanceledTime())) {
            cancel_layout.setVisibility(View.GONE);
        } else {
            tv_cancel_day.setText(itemBean.getCanceledTime());
        }


        // The real-name icon uses the _n image for a null or "false" flag and the _h image for any
        // other value; onActivityResult switches it to _h after verification.
        if (itemBean.getIsRealName() == null || StringUtils.equals(itemBean.getIsRealName(), "false")) {
            iv_shimingbutton.setImageResource(R.drawable.common_weishimingbutton_n);
        } else {
            iv_shimingbutton.setImageResource(R.drawable.common_weishimingbutton_h);
        }

        // A null real cost falls back to the estimated cost. Example: real cost null and estimate
        // "12.5" put "12.5" both in the field and in realCoat; an empty but non-null real cost
        // shows empty text.
        if (itemBean.getRealCost() == null) {
            mEdtPrice.setText(StringUtils.isEmpty(itemBean.getEstimateCost()) ? "" : itemBean.getEstimateCost());
            realCoat = itemBean.getEstimateCost();
        } else {
            mEdtPrice.setText(StringUtils.isEmpty(itemBean.getRealCost()) ? "" : itemBean.getRealCost());
            realCoat = itemBean.getRealCost();
        }
        // Moves the cursor after the prefilled price so typing appends to it.
        mEdtPrice.setSelection(mEdtPrice.getText().length());
        if (itemBean.getRemark() != null)
            tv_order_detail_remark.setText(itemBean.getRemark());
        // Kept for updateOrderInfo, although the update path overwrites realWeight from the weight
        // field before sending.
        realWeight = itemBean.getRealWeight();
        size = itemBean.getSize();
    }

    // 获取订单来源
    private void setSourceText() {
        // Ship source 0, 1 and 2 map to fixed labels; any other value leaves the order-source text
        // unchanged.
        if (itemBean.getShipSource() == 0) {
            tv_order_from.setText("韵达超市专属单号");
        } else if (itemBean.getShipSource() == 1) {
            tv_order_from.setText("韵达网点");
        } else if (itemBean.getShipSource() == 2) {
            tv_order_from.setText("韵达业务员");
        }
    }

    // 获取类型
    private void getType() {
        // 物品类型
        TakeExpressManager.getOrderType(mOrderTypeTask);
        // 寄件类型
        TakeExpressManager.getHandingType(mHandingTypeTask);
        // 指定取件时间
        if (StringUtils.equals(itemBean.getMailType(), "0"))
            TakeExpressManager.getPromiseTime(mPromiseTimeTask);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Held for inflation, the pickers, the promise-time popup and clipboard access.
        mContext = context;
    }

    @Override
    public void onDestroyView() {
        // Pickers are dismissed so that neither window stays open after the views it drops down
        // from are torn down.
        super.onDestroyView();
        if (mItemSpinnerPopWindow != null)
            mItemSpinnerPopWindow.dismiss();
        if (mSendTypeSpinnerPopWindow != null)
            mSendTypeSpinnerPopWindow.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Marks the order as verified locally, so the print and save-and-print buttons skip
        // verification from then on without reloading the detail.
        if (requestCode == REQUEST_CODE_ID_CARD && resultCode == Activity.RESULT_OK) {
            iv_shimingbutton.setImageResource(R.drawable.common_weishimingbutton_h);
            itemBean.setIsRealName("true");
        } else if (requestCode == REQUEST_CODE_CHANGE_ADDRESS && resultCode == Activity.RESULT_OK) {
            // Only the receiver views change; itemBean keeps the old receiver, so a second address
            // change starts from the loaded data.
            tv_receiver_name.setText(data.getStringExtra("name"));
            tv_receiver_phone.setText(data.getStringExtra("phone"));
            // Java string concatenation turns any missing extra into the text "null" inside the
            // address.
            String address = data.getStringExtra("province") + data.getStringExtra("city")
                    + data.getStringExtra("country") + data.getStringExtra("address");
            tv_receiver_address.setText(address);
        }
    }

    @Override
    public void onClick(View v) {
        // Enter and end hooks of the click tracer must pair, so each case ends with break rather
        // than returning early.
        MethodInfo.onClickEventEnter(v, OrderDetailFragment.class);
        switch (v.getId()) {
            case R.id.ll_edit_weight:
                EditTextUtils.showSoftInputFromWindow(mEdtWeight);
                // Clears the field only when it still shows the default weight text, so real input
                // is kept.
                if (getResources().getString(R.string.order_weight_default).equals(mEdtWeight.getText().toString().trim())) {
                    mEdtWeight.setText("");
                }
                break;
            case R.id.ll_edit_price:
                EditTextUtils.showSoftInputFromWindow(mEdtPrice);
                break;
            case R.id.tv_item_type:
                // Sizes the drop-down to the anchor's current width before showing it; the arrow
                // flips back when the picker is dismissed.
                mItemSpinnerPopWindow.setWidth(mTvItemType.getWidth());
                mItemSpinnerPopWindow.showAsDropDown(mTvItemType);
                TextViewUtils.setTextDrawable(mContext, mTvItemType, R.drawable.common_uparrowbutton1);
                break;
            case R.id.tv_send_type:
                mSendTypeSpinnerPopWindow.setWidth(mTvSendType.getWidth());
                mSendTypeSpinnerPopWindow.showAsDropDown(mTvSendType);
                TextViewUtils.setTextDrawable(mContext, mTvSendType, R.drawable.common_uparrowbutton1);
                break;
            case R.id.iv_shimingbutton:// 实名认证
                // Taps on an already verified icon do nothing.
                if (itemBean.getIsRealName() == null || StringUtils.equals(itemBean.getIsRealName(), "false")) {
                    // 跳转实名
                    Intent intent = new Intent(getActivity(), CheckIdentificationActivity.class);
                    intent.putExtra("orderId", StringUtils.isEmpty(itemBean.getOrderId()) ? "" : itemBean.getOrderId());
                    intent.putExtra("phone", !StringUtils.isEmpty(itemBean.getSenderPhone()) ? itemBean.getSenderPhone() : "");
                    getActivity().startActivityForResult(intent, REQUEST_CODE_ID_CARD);
                }
                break;
            case R.id.iv_change_address: // 修改收件人地址
                // The whole order bean goes along with the order id and the receiver id, so the
                // address screen can start from the current receiver.
                Intent it = new Intent(getActivity(), ChangeAddressActivity.class);
                it.putExtra("address", itemBean);
                it.putExtra("orderId", itemBean.getOrderId());
                it.putExtra("addressId", itemBean.getReceiver());
                getActivity().startActivityForResult(it, REQUEST_CODE_CHANGE_ADDRESS);
                break;
            case R.id.iv_phonebutton: //拨打发件人电话
                //设置intent的action属性
                Intent intent = new Intent(Intent.ACTION_DIAL);
                //设置intent的data属性
                intent.setData(Uri.parse("tel:" + itemBean.getSenderPhone()));
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call; a null phone gives "tel:null".
                getActivity().startActivity(intent);
                break;
            default:
                break;
        }
        MethodInfo.onClickEventEnd();
    }

    private void copyStr(String str) {
        // Replaces the primary clip with a plain-text clip labelled "text".
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("text", str);
        cm.setPrimaryClip(mClipData);
    }

    /**
     * 首次保存并打印逻辑
     */
    private void toSaveAndPrint() {
        // Same real-name gate as the accepted-state print button; verified orders go straight to
        // firstSaveLastPrint.
        if (itemBean.getIsRealName() == null ||
                StringUtils.equals(itemBean.getIsRealName(), "false")) {
            // 跳转实名
            Intent intent = new Intent(getActivity(), CheckIdentificationActivity.class);
            intent.putExtra("orderId", StringUtils.isEmpty(itemBean.getOrderId()) ? "" : itemBean.getOrderId());
            intent.putExtra("phone", !StringUtils.isEmpty(itemBean.getSenderPhone()) ? itemBean.getSenderPhone() : "");
            getActivity().startActivityForResult(intent, REQUEST_CODE_ID_CARD);
        } else {
            // Success posts the list refresh and closes the screen through
            // mfirstSaveLastPrintTask.
            TakeExpressManager.firstSaveLastPrint(mfirstSaveLastPrintTask, orderId);
        }
    }
}
