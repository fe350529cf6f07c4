/*
 * Shows a list of delivery orders in a RecyclerView and runs the counter actions for each row.
 * Orders whose state is "shipment_back" or "shipment_signed" get a read-only delivered row; every
 * other order gets a query row whose recipient phone can be edited in place. Taps on a row call
 * StockRequests to just-sign, take the order out of the warehouse with a remark, resend the SMS
 * notice, switch the delivery type, change the recipient phone or fetch the unmasked phone.
 * Results come back through ResponseCallback2 callbacks or Handler messages and end as toasts, as
 * EventBusUtil events keyed by ship id, or as local edits to the order followed by
 * notifyItemChanged. The adapter shares some state across rows: the focused phone field for
 * hideKeyboard, one loading dialog, the more popup and its reused menu list, and the queryDate set
 * by setOrders, which decides whether old rows are locked.
 */
package com.prisalin.agentapp2.function.delivery.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ErrorCodeHandler;
import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.function.complaints.bean.ComplaintsBean;
import com.prisalin.agentapp2.function.delivery.net.AddPhoneReq;
import com.prisalin.agentapp2.function.delivery.net.SendMsgRes;
import com.prisalin.agentapp2.function.delivery.utils.Utils;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.function.in_warehouse.net.WaybillChangesReq;
import com.prisalin.agentapp2.EventReporter;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ActionReporter;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.ActionPopupBuilder;
import com.prisalin.agentapp2.MenuItem;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.SignResultBean;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean2;
import com.prisalin.agentapp2.stock.bean.StockPhoneBean;
import com.prisalin.agentapp2.stock.bean.req.StockGetPhoneReq;
import com.prisalin.agentapp2.stock.bean.req.StockJustSignReq;
import com.prisalin.agentapp2.stock.common.dialog.CommonDialogFragment;
import com.prisalin.agentapp2.stock.common.widget.CompanyIconView;
import com.prisalin.agentapp2.stock.stock.dialog.problem.ProblemRegisterDialog;
import com.prisalin.agentapp2.stock.stock.StockRequests;
import com.prisalin.agentapp2.stock.stock.info.StockOrderInfoActivity;
import com.prisalin.agentapp2.stock.stock.StockUtils;
import com.prisalin.agentapp2.stock.stock.takephoto.StockTakePhotoOutActivity;
import com.prisalin.agentapp2.stock.stock.widget.remark.OutRemarkDialogFragment;
import com.prisalin.agentapp2.stock.stock.widget.SignNoticeDialog;
import com.prisalin.agentapp2.stock.stock.widget.UnsupportedListDialog2;
import com.prisalin.agentapp2.SimpleTextWatcher;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.InputUtils;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 投递
 */
public class DeliveryOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes used by getItemViewType, onCreateViewHolder and onBindViewHolder. typeQuery
     * maps to QueryViewHolder, typeDelivered and typeOther map to DeliveredViewHolder, and
     * typeSigned gets no holder because onCreateViewHolder returns null for it. getItemViewType
     * itself returns only 0 or 1.
     */
    private final int typeQuery = 0;
    private final int typeDelivered = 1;
    private final int typeSigned = 2;//实际不显示
    private final int typeOther = 3;

    /**
     * 记录弹起键盘的phoneEdit
     */
    private EditText phoneEdit;
    /**
     * 从最大30天的第二天，则不能修改
     */
    private String queryDate;
    /**
     * more PopupWindow
     */
    private ActionPopupBuilder popup;
    /**
     * 投诉数据
     */
    private final List<ComplaintsBean> complaints = new ArrayList<>();
    /**
     * more 菜单项
     */
    private final List<MenuItem> menuItems = new ArrayList<>();
    /**
     * 订单数据
     */
    private final List<OrderDetailInfoExp> orders = new ArrayList<>();
    /**
     * Used to start activities, as the host for every dialog, and for color lookups. Several
     * actions return early unless it is a FragmentActivity, and hideKeyboard casts it to Activity.
     */
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Passed as is to StockOrderInfoActivity and to StockUtils.getOutTitleRes. No method of this
     * class assigns it, so it keeps the int default of 0.
     */
    private int mode;
    /**
     * Read only by notifyChoice, which does nothing while it is null.
     */
    private OrderChoiceListener choiceListener;
    /**
     * 加载中
     */
    private BaseDialogFragment loadingDialog;

    /**
     * The inflater inflates both row layouts in onCreateViewHolder. The context is kept for the
     * whole life of the adapter.
     */
    public DeliveryOrderAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    /**
     * 仅签收
     */
    private void justSign(OrderDetailInfoExp info) {
        // The callback is built with the context. A false result shows the response's msg after
        // the base handling, and a true result is passed to handleJustSignResult, which decides
        // from the body code what the user sees.
        StockRequests.justSignShip(new ResponseCallback2<StockJustSignReq,
                ResponseSimpleBean<SignResultBean>>(context) {
            @Override
            public void onFalseMsg(StockJustSignReq request,
                                   ResponseSimpleBean<SignResultBean> resp) {
                super.onFalseMsg(request, resp);
                ToastUtils.show(resp.getMsg());
            }

            @Override
            public void onTrueMsg(StockJustSignReq request,
                                  ResponseSimpleBean<SignResultBean> resp) {
                handleJustSignResult(info, resp);
            }
        }, info);
    }

    /**
     * Checks run in a fixed order: a null body shows a generic error, code 0 is success,
     * ErrorCodeHandler gets the next chance, and after that 203 and all other codes are handled.
     * On success the ship id is posted as EVENT_STOCK_JUST_SIGN so listeners elsewhere can update
     * their lists. No row is changed here.
     */
    private void handleJustSignResult(OrderDetailInfoExp info,
                                      ResponseSimpleBean<SignResultBean> resp) {
        ResponseSimpleBean.Response<SignResultBean> b = resp.getBody();
        if (b == null) {
            ToastUtils.show("接口异常");
            return;
        }

        if (b.code == 0) {
            ToastUtils.showRes(R.string.stock_just_sign_success);
            EventBusUtil.postEventWithData("EVENT_STOCK_JUST_SIGN", info.shipId);
            return;
        }

        // When the shared handler returns true for a code, it has dealt with it, and none of the
        // branches below run, 203 included.
        if (ErrorCodeHandler.handle(b.code, context)) {
            return;
        }

        // Code 203 carries a SignResultBean. Its list dialog is shown first, then any message as a
        // toast. With null or empty data, showSignResult returns at once and only the message
        // appears.
        if (b.code == 203) {
            showSignResult(b.data);
            if (!StringUtils.isEmpty(b.message)) {
                ToastUtils.show(b.message);
            }
        } else if (!StringUtils.isEmpty(b.message)) {
            ToastUtils.show(b.message);
        }
    }

    /**
     * Each of these click wrappers runs its action first and then reports the tapped view to the
     * tracking helper. They exist so that the lambdas in bindItemClicks stay one call each.
     */
    @SensorsDataInstrumented
    private void onOrderInfoClick(OrderDetailInfoExp info, View v) {
        openOrderInfo(info);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onChoiceClick(OrderDetailInfoExp info, View v) {
        notifyChoice(info);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onResendNoticeClick(OrderDetailInfoExp info, View v) {
        resendNotice(info);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onPhotoOutClick(OrderDetailInfoExp info, View v) {
        openPhotoOut(info);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onOutClick(OrderDetailInfoExp info, View v) {
        showOutConfirm(info);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onMoreClick(OrderDetailInfoExp info, View v) {
        showMoreMenu(v, info);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCallClick(OrderDetailInfoExp info, View v) {
        dialPhone(info);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onEditPhoneClick(View itemView, OrderDetailInfoExp info, View v) {
        focusPhoneEdit(itemView, info);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Matches the confirm-listener signature of SignNoticeDialog. The button and dialog arguments
     * are ignored, and only the order reaches justSign.
     */
    private void onJustSignAction(OrderDetailInfoExp info, View v, DialogFragment child) {
        justSign(info);
    }

    private void onMenuItemSelected(OrderDetailInfoExp info, View menuView, MenuItem item) {
        handleMenuAction(info, item);
    }

    /**
     * The remark dialog is dismissed before the request is sent, so it closes whether or not the
     * request later succeeds. dismissAllowingStateLoss avoids a state-loss exception if the
     * activity has already saved its state.
     */
    private void onRemarkConfirm(OrderDetailInfoExp info, View v, BaseDialogFragment dialog, String remark) {
        dialog.dismissAllowingStateLoss();
        submitExWarehouse(info, remark);
    }

    /**
     * Opens the detail screen with the adapter's mode and 0 as the second int argument, for query
     * and delivered rows alike.
     */
    private void openOrderInfo(OrderDetailInfoExp info) {
        StockOrderInfoActivity.startActivity(context, mode, 0, info);
    }

    /**
     * item.type values come from buildMenu. 0 and 3 open the same problem dialog and differ only
     * in the can-report flag. For example, type 3 calls openProblemDialog(info, false). Types 1
     * and 2 send the target delivery type string that handleDeliverTypeResult later uses to choose
     * its event. Unknown types are ignored.
     */
    private void handleMenuAction(OrderDetailInfoExp info, MenuItem item) {
        switch (item.type) {
            case 0:
                openProblemDialog(info, true);
                break;
            case 1:
                changeDeliverType(info, "shipment_sending");
                break;
            case 2:
                changeDeliverType(info, "shipment_sendself");
                break;
            case 3:
                openProblemDialog(info, false);
                break;
            case 4:
                showSignDialog(info);
                break;
            default:
                break;
        }
    }

    private void notifyChoice(OrderDetailInfoExp info) {
        if (choiceListener != null) {
            choiceListener.onOrderChoice(info);
        }
    }

    /**
     * Sends the sign-scan (out of warehouse) request. Null company, pick code and phone are sent
     * as empty strings, followed by one fixed empty string, the user's remark and the boolean
     * true. The Handler is built on the calling thread's Looper, which is the main thread for
     * these click paths, so the result can touch views and show toasts.
     */
    private void submitExWarehouse(OrderDetailInfoExp info, String remark) {
        StockRequests.signScanShip(context,
                info.getRetryArriveFlag(),
                StringUtils.nullToEmpty(info.getCompany()),
                StringUtils.nullToEmpty(info.getPickCode()),
                StringUtils.nullToEmpty(info.getRecePhone()),
                info.getShipId(),
                "",
                remark,
                info.getIdx(),
                info.getArriveTime(),
                info.getSerialNum(),
                true,
                new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        // A message with no obj is dropped, so for what 3 or 4 the loading dialog
                        // is only dismissed when a payload is present. Returning false lets the
                        // Handler's own handleMessage run after this callback.
                        if (msg != null && msg.obj != null) {
                            switch (msg.what) {
                                case 1:
                                    // Unchecked cast. It relies on StockRequests posting this
                                    // response type with what 1. The what 3 and what 4 payloads
                                    // are cast and then only used to close the loading dialog.
                                    ResponseSimpleBean<List<SignScanResponseBean2>> resp =
                                            (ResponseSimpleBean<List<SignScanResponseBean2>>) msg.obj;
                                    handleExWarehouseResult(info, resp);
                                    break;
                                case 3:
                                    ResponseSimpleBean<SignResultBean> resp3 = (ResponseSimpleBean<SignResultBean>) msg.obj;
                                    dismissLoading();
                                    break;
                                case 4:
                                    SignScanReq req = (SignScanReq) msg.obj;
                                    dismissLoading();
                                    break;
                                default:
                                    break;
                            }
                        }
                        return false;
                    }
                }));
    }

    /**
     * Treats result true or code 603 as done. Both cases post EVENT_OUT_WAREHOUSE with the ship id
     * and report ex_warehouse_success. For example, result false with code 603 and message "m"
     * posts the event, toasts "m" and still counts as success. A null body reports entry_fail. Any
     * other failure shows the server message, or the generic false text when that is empty, and
     * reports no event.
     */
    private void handleExWarehouseResult(OrderDetailInfoExp info,
                                         ResponseSimpleBean<List<SignScanResponseBean2>> resp) {
        ResponseSimpleBean.Response<List<SignScanResponseBean2>> body = resp.getBody();
        if (body == null) {
            ToastUtils.showRes(R.string.smm_stock_out_warehouse_failed);
            EventReporter.onEvent("entry_fail");
            return;
        }

        if (body.result || body.code == 603) {
            EventBusUtil.postEventWithData("EVENT_OUT_WAREHOUSE", info.shipId);
            if (!body.result) {
                ToastUtils.show(resp.getBody().message);
            } else {
                ToastUtils.showRes(R.string.smm_stock_out_warehouse_success);
            }
            EventReporter.onEvent("ex_warehouse_success");
            return;
        }

        ToastUtils.show(StringUtils.isEmpty(body.message)
                ? StringUtils.getString(R.string.smm_stock_result_false)
                : body.message);
    }

    /**
     * Sends the whole order to the photo-out screen under "bundle_key_order_info". Because
     * putExtra accepts it, OrderDetailInfoExp must be Parcelable or Serializable, so the screen
     * gets its own instance rather than this list's object.
     */
    private void openPhotoOut(OrderDetailInfoExp info) {
        Intent intent = new Intent(context, StockTakePhotoOutActivity.class);
        intent.putExtra("bundle_key_order_info", info);
        context.startActivity(intent);
    }

    /**
     * The keyboard is closed first, so a half-typed phone loses focus and onPhoneFocusChange
     * restores the stored value before the SMS is sent. An order with no phone stops here with a
     * prompt to add one. The resend type comes from the order state through StockUtils.
     */
    private void resendNotice(OrderDetailInfoExp info) {
        hideKeyboard();

        if (StringUtils.isEmpty(info.getRecePhone())) {
            ToastUtils.showRes(R.string.smm_stock_please_add_phone_first);
            return;
        }

        StockRequests.resendSmsForOrder(context, info,
                StockUtils.getResendType(info.state), new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        // Only what 1 produces feedback. The what 3 and what 4 payloads are cast
                        // and then discarded, and messages without obj are ignored.
                        if (msg != null && msg.obj != null) {
                            switch (msg.what) {
                                case 1:
                                    SendMsgRes smsResp = (SendMsgRes) msg.obj;
                                    handleResendResult(info, smsResp);
                                    break;
                                case 3:
                                    SendMsgRes smsResp3 = (SendMsgRes) msg.obj;
                                    break;
                                case 4:
                                    SignScanReq req = (SignScanReq) msg.obj;
                                    break;
                                default:
                                    break;
                            }
                        }
                        return false;
                    }
                }));
    }

    /**
     * Reads the body's result flag straight away. On success it shows the sent toast and reports
     * the action through ActionReporter with the fixed codes and the order. Otherwise it shows a
     * fixed failure text.
     */
    private void handleResendResult(OrderDetailInfoExp info, SendMsgRes smsResp) {
        if (smsResp.getBody().isResult()) {
            ToastUtils.showRes(R.string.smm_stock_ha_bean_sent);
            ActionReporter.report(11100, 11106, info);
        } else {
            ToastUtils.show("发送失败");
        }
    }

    /**
     * Every id is looked up on the given row view at bind time, so the row layout must contain
     * each of them. QueryViewHolder.bind calls this first and then sets iv_tel_edit again, so that
     * later listener replaces the one set here.
     */
    private void bindItemClicks(View itemView, OrderDetailInfoExp info) {
        itemView.setOnClickListener(v -> onOrderInfoClick(info, v));
        itemView.findViewById(R.id.iv_choice).setOnClickListener(v -> onChoiceClick(info, v));
        itemView.findViewById(R.id.tv_resend_notice).setOnClickListener(v -> onResendNoticeClick(info, v));
        itemView.findViewById(R.id.tv_photo_out).setOnClickListener(v -> onPhotoOutClick(info, v));
        itemView.findViewById(R.id.tv_out).setOnClickListener(v -> onOutClick(info, v));
        itemView.findViewById(R.id.iv_more).setOnClickListener(v -> onMoreClick(info, v));
        itemView.findViewById(R.id.iv_call).setOnClickListener(v -> onCallClick(info, v));
        itemView.findViewById(R.id.iv_tel_edit).setOnClickListener(v -> onEditPhoneClick(itemView, info, v));
    }

    /**
     * Any earlier loading dialog is dismissed first, because loadingDialog holds only one
     * reference. A new dialog is shown only when the context is a FragmentActivity. Both callback
     * paths dismiss it again. The update request sends the new phone with the order's company,
     * ship id and idx, and the list changes only after a true result.
     */
    private void changePhone(OrderDetailInfoExp info, int position, String phone) {
        dismissLoading();
        if (this.context instanceof FragmentActivity) {
            this.loadingDialog = CommonDialogFragment.newInstance()
                    .setTitle(R.string.tip)
                    .setMessage(R.string.smm_stock_changing_phone_num)
                    .show(this.context);
        }

        StockRequests.updateRecipientPhone(new ResponseCallback2<AddPhoneReq,
                ResponseSimpleBean<String>>() {
            @Override
            public void onFalseMsg(AddPhoneReq request, ResponseSimpleBean<String> resp) {
                super.onFalseMsg(request, resp);
                dismissLoading();
            }

            @Override
            public void onTrueMsg(AddPhoneReq request,
                                  ResponseSimpleBean<String> resp) {
                dismissLoading();
                handleChangePhoneResult(resp, info, position, phone);
            }
        }, phone, info.getCompany(), info.getShipId(), info.getIdx());
    }

    /**
     * The notice dialog receives the order, and its confirm button starts justSign for that same
     * order.
     */
    private void showSignDialog(OrderDetailInfoExp info) {
        SignNoticeDialog.newInstance()
                .setOrder(info)
                .setOnConfirmListener((button, dialog) -> onJustSignAction(info, button, dialog))
                .show(this.context);
    }

    /**
     * The menu is rebuilt from the order before the toggle check. A tap while the popup is showing
     * closes it and clears the reference, and the next tap opens a new popup. menuItems is one
     * list shared by every row, so it always reflects the last order whose more icon was tapped.
     */
    private void showMoreMenu(View anchor, OrderDetailInfoExp info) {
        buildMenu(info);
        if (this.popup != null && this.popup.isShowing()) {
            this.popup.dismiss();
            this.popup = null;
            return;
        }

        this.popup = ActionPopupBuilder.create(anchor)
                .setItems(menuItems)
                .setOnItemClickListener((menuView, item) -> onMenuItemSelected(info, menuView, item))
                .show();
    }

    /**
     * Returns early unless the context is a FragmentActivity. The title depends on mode. Cancel
     * only dismisses. OK passes the typed remark to onRemarkConfirm, which dismisses the dialog
     * and then submits.
     */
    private void showOutConfirm(OrderDetailInfoExp info) {
        if (!(this.context instanceof FragmentActivity)) {
            return;
        }

        int title = StockUtils.getOutTitleRes(this.mode);
        OutRemarkDialogFragment.newInstance()
                .setTitle(title)
                .setNegativeButton(R.string.smm_stock_cancel, (v, dialog) -> dialog.dismissAllowingStateLoss())
                .setPositiveButton(R.string.smm_stock_ok, (v, dialog, remark) -> onRemarkConfirm(info, v, dialog, remark))
                .show(this.context);
    }

    /**
     * Fetches the real phone and name by ydUserId in both directions. When the order was showing,
     * it stores masked forms of the fetched values; otherwise it stores the plain values. Either
     * way showPhone is flipped, which controls the name, the phone icon and the selected state on
     * the next bind. A null body shows the no-phone text, and null data shows the server message.
     * In both cases nothing is flipped.
     */
    private void togglePhoneVisibility(OrderDetailInfoExp info, int position) {
        StockRequests.queryUnencryptedPhone(new ResponseCallback2<StockGetPhoneReq,
                ResponseSimpleBean<StockPhoneBean>>() {
            @Override
            public void onTrueMsg(StockGetPhoneReq request,
                                  ResponseSimpleBean<StockPhoneBean> resp) {
                if (resp.getBody() == null || resp.getBody().data == null) {
                    ToastUtils.show(resp.getBody() == null
                            ? StringUtils.getString(R.string.stock_no_phone_toast)
                            : resp.getBody().message);
                    return;
                }

                StockPhoneBean data = resp.getBody().data;
                if (info.showPhone) {
                    info.showPhone = false;
                    info.setRecePhone(StringUtils.maskPhone(data.phone));
                    info.realName = StringUtils.maskName(data.name);
                } else {
                    info.showPhone = true;
                    info.setRecePhone(data.phone);
                    info.realName = data.name;
                }
                // Payload 2 goes to the payload-aware onBindViewHolder. This class does not
                // override it, so RecyclerView's default runs the full two-argument bind for the
                // row.
                notifyItemChanged(position, 2);
            }
        }, info.ydUserId);
    }

    /**
     * Returns early unless the context is a FragmentActivity. The company, ship id and can-report
     * flag are passed to the dialog through fixed bundle keys. Menu type 0 sets the flag to true
     * and type 3 sets it to false.
     */
    private void openProblemDialog(OrderDetailInfoExp info, boolean showReport) {
        if (!(this.context instanceof FragmentActivity)) {
            return;
        }

        Bundle bd = new Bundle();
        bd.putString("bundle_key_company", info.getCompany());
        bd.putString("bundle_key_ship_id", info.getShipId());
        bd.putBoolean("bundle_key_can_report", showReport);
        ProblemRegisterDialog.showDialog(bd, this.context);
    }

    /**
     * Does nothing for null or empty data, so a 203 reply without items shows only its message
     * toast.
     */
    private void showSignResult(SignResultBean data) {
        if (data == null || data.isEmpty()) {
            return;
        }

        UnsupportedListDialog2.newInstance()
                .setSignResult(data)
                .show(this.context);
    }

    /**
     * Row phone icons come here and check for an empty number before dialing. The iv_call button
     * in bindItemClicks calls dialPhone directly, without this check.
     */
    private void callOrderPhone(OrderDetailInfoExp info) {
        if (StringUtils.isEmpty(info.getRecePhone())) {
            ToastUtils.show("未知手机号");
        } else {
            dialPhone(info);
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so it needs no call permission.
     * The number is whatever the order stores at that moment, which togglePhoneVisibility may have
     * replaced with its masked or plain form.
     */
    private void dialPhone(OrderDetailInfoExp info) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + info.getRecePhone()));
        context.startActivity(intent);
    }

    /**
     * @param deliverType shipment_sending,shipment_sendself
     */
    private void changeDeliverType(OrderDetailInfoExp info, String deliverType) {
        // The callback is built with the context. A false result shows the response msg after the
        // base handling, and the outcome of a true result is decided in handleDeliverTypeResult.
        StockRequests.changeDeliveryStatus(new ResponseCallback2<WaybillChangesReq, ResponseSimpleBean<Object>>(context) {
                    @Override
                    public void onFalseMsg(WaybillChangesReq request, ResponseSimpleBean<Object> resp) {
                        super.onFalseMsg(request, resp);
                        ToastUtils.show(resp.getMsg());
                    }

                    @Override
                    public void onTrueMsg(WaybillChangesReq request, ResponseSimpleBean<Object> resp) {
                        handleDeliverTypeResult(resp, info, deliverType);
                    }
                }, deliverType, info
        );
    }

    /**
     * The event name depends only on the requested type. "shipment_sending" posts
     * EVENT_STOCK_SELF_TO_SEND and any other value posts EVENT_STOCK_SEND_TO_SELF, both with the
     * ship id. For example, menu type 1 posts the self-to-send event. A false result shows the
     * body message.
     */
    private void handleDeliverTypeResult(ResponseSimpleBean<Object> resp,
                                         OrderDetailInfoExp info, String deliverType) {
        if (resp.getBody().result) {
            ToastUtils.showRes(R.string.smm_stock_operate_success);
            EventBusUtil.postEventWithData(
                    deliverType.equals("shipment_sending")
                            ? "EVENT_STOCK_SELF_TO_SEND" : "EVENT_STOCK_SEND_TO_SELF",
                    info.shipId);
        } else {
            ToastUtils.show(resp.getBody().message);
        }
    }

    /**
     * Works as a toggle. A focused field is unfocused through InputUtils, which uses the field's
     * context as the Activity, and then made focusable again so a later tap can focus it. An
     * unfocused field is focused with the cursor placed after the last character.
     */
    private void focusPhoneEdit(View itemView, OrderDetailInfoExp info) {
        EditText phone = (EditText) itemView.findViewById(R.id.tv_tel);
        if (phone.isFocused()) {
            InputUtils.disableFocus(phone, (Activity) phone.getContext());
            phone.setFocusable(true);
            phone.setFocusableInTouchMode(true);
        } else {
            InputUtils.enableFocus(phone);
            phone.setSelection(phone.getText().length());
        }
    }

    /**
     * loadingDialog has already been dismissed by the caller before this runs, so the dismiss
     * calls here have no effect when nothing is showing. The toast falls back to the change-failed
     * text when the server message is empty.
     */
    private void handleChangePhoneResult(ResponseSimpleBean<String> resp,
                                         OrderDetailInfoExp info, int position,
                                         String phone) {
        if (resp != null && resp.getBody() != null) {
            if (resp.getBody().result) {
                // The new phone must be stored before notifyItemChanged, since the rebind writes it
                // into the edit field.
                info.setRecePhone(phone);
                // The response data becomes the order's new user id, which later
                // togglePhoneVisibility requests use.
                info.ydUserId = resp.getBody().data;
                notifyItemChanged(position);
            } else {
                ToastUtils.show(StringUtils.isEmpty(resp.getBody().message)
                        ? StringUtils.getString(R.string.smm_stock_change_phone_failed)
                        : resp.getBody().message);
                dismissLoading();
            }
        } else {
            dismissLoading();
        }
    }

    /**
     * The MenuItem type values must match the cases in handleMenuAction. 0 is problem handling
     * with reporting and is offered only for express_prisalin. 4 is just-sign, when the order allows
     * it. 3 is return-out and is always present. 1 or 2 switches the delivery type depending on
     * deliverType.
     */
    private void buildMenu(OrderDetailInfoExp info) {
        // The shared list is cleared first because it is reused for every order. Example: an order
        // of the checked company that can be just-signed and has deliverType 1 gives problem(0),
        // just-sign(4), return-out(3), change-to-send(1), in that order.
        menuItems.clear();
        if ("express_prisalin".equals(info.getCompany())) {
            menuItems.add(new MenuItem(StringUtils.getString(R.string.handle_problem), 0));
        }
        if (info.canJustSign()) {
            menuItems.add(new MenuItem(StringUtils.getString(R.string.stock_more_just_sign), 4));
        }
        menuItems.add(new MenuItem(StringUtils.getString(R.string.smm_stock_return_out_ware), 3));
        if (1 == info.deliverType) {
            menuItems.add(new MenuItem(StringUtils.getString(R.string.smm_stock_change_to_send), 1));
        } else {
            menuItems.add(new MenuItem(StringUtils.getString(R.string.smm_stock_change_to_self_mention), 2));
        }
    }

    /**
     * Runs only when the raw text is exactly 11 characters long. Shorter or longer input is
     * ignored until it reaches 11. For an 11-character entry that differs from the stored number
     * and its masked form, the check then chooses between restoring the stored value and sending
     * an update.
     */
    private void onPhoneTextChanged(View itemView, OrderDetailInfoExp info, int position,
                                    EditText phone, Editable s) {
        if (s.length() == 11) {
            String phoneStr = s.toString().trim();
            // Writing the stored phone or its masked form back into this field fires the watcher
            // again. Matching either value returns here, so showing the current
            // number never sends an update request.
            if (phoneStr.equals(info.recePhone) || phoneStr.equals(StringUtils.maskPhone(info.getRecePhone()))) {
                return;
            }
            if (!ClickUtil.isMobileNumber(phoneStr, false)) {
                ToastUtils.show("请输入正确的手机号");
                // The rewrite below fires this watcher again. The placeholder is shorter than 11
                // characters and the masked form matches the check above, so it does not loop. The
                // old cursor position is reapplied afterwards, kept within the new text.
                int pst = phone.getSelectionEnd();
                phone.setText(StringUtils.isEmpty(info.getRecePhone())
                        ? "未知手机号" : StringUtils.maskPhone(info.getRecePhone()));
                phone.setSelection(Math.min(pst, phone.getText().length()));
            } else {
                // The field is focused while the user types, so focusPhoneEdit removes focus and
                // hides the keyboard before the request goes out. The resulting focus loss finds
                // 11 characters and leaves the text alone.
                focusPhoneEdit(itemView, info);
                changePhone(info, position, phoneStr);
            }
        }
    }

    @Override
    public int getItemCount() {
        // orders is final and never null, so this returns its size, and 0 for an empty list.
        return CollectionUtils.isEmpty(orders) ? 0 : orders.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an order that moves to another position gets a different id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The order's state must not be null, because a switch on a null String throws. Returned
        // and signed states get 1, which is the delivered row. Every other state, including
        // unknown ones, gets 0, which is the query row.
        switch (orders.get(position).state) {
            case "shipment_back":
            case "shipment_signed":
                return 1;
            default:
                return 0;
        }
    }

    /**
     * A null list is ignored and the current rows stay. A non-null list always clears the adapter,
     * but orders are added only when queryTime is non-null. With a null queryTime the list ends up
     * empty and queryDate keeps its old value. The same order objects are kept, with their time
     * set to queryTime, so later edits such as showPhone change the caller's objects too.
     */
    public void setOrders(List<OrderDetailInfoExp> orders, String queryTime) {
        if (orders == null) {
            return;
        }

        this.orders.clear();
        if (queryTime != null) {
            this.queryDate = queryTime;
            for (OrderDetailInfoExp info : orders) {
                info.setTime(queryTime);
                this.orders.add(info);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts rely on onCreateViewHolder having built the matching holder for the same type.
        // typeSigned rows bind nothing.
        int type = getItemViewType(position);
        switch (type) {
            case typeDelivered:
            case typeOther:
                ((DeliveredViewHolder) holder).bind(position);
                break;
            case typeSigned:
                break;
            case typeQuery:
                ((QueryViewHolder) holder).bind(position);
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // typeSigned and unknown types return null here.
        switch (viewType) {
            case typeDelivered:
            case typeOther:
                return new DeliveredViewHolder(inflater.inflate(R.layout.smm_stock_adapter_delivered, parent, false));
            case typeQuery:
                return new QueryViewHolder(inflater.inflate(R.layout.smm_code_query_item, parent, false));
            case typeSigned:
            default:
                return null;
        }
    }

    /**
     * Does nothing unless some phone field currently has focus. Casting the context to Activity
     * means the adapter must be created with an Activity for this to work.
     */
    public void hideKeyboard() {
        //隐藏键盘
        if (this.phoneEdit != null && this.phoneEdit.isFocused()) {
            EditText p = this.phoneEdit;
            InputUtils.disableFocus(p, (Activity) context);
            p.setFocusable(true);
            p.setFocusableInTouchMode(true);
        }
    }

    public void dismissLoading() {
        // The isShowing check means the method does nothing when no loading dialog is showing, so
        // the repeated calls in the phone-change path do no harm.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Notified when a row's choice icon is tapped, with that row's order.
     */
    public interface OrderChoiceListener {
        void onOrderChoice(OrderDetailInfoExp info);
    }

    /**
     * Row for every state that is not returned or signed. It adds an in-place phone editor, the
     * more menu and the sign block, and all its views are looked up once in the constructor.
     */
    class QueryViewHolder extends RecyclerView.ViewHolder {

        private final CompanyIconView companyIcon;
        private final TextView numView;
        private final TextView nameView;
        private final EditText phoneEdit;
        private final ImageView phoneEditIcon;
        private final TextView inTimeView;
        private final TextView codeView;
        private final TextView statusView;
        private final TextView outStatusView;
        private final LinearLayout operateLayout;
        private final LinearLayout signLayout;
        private final ImageView checkPhoneIcon;
        private final ImageView phoneIcon;
        private final ImageView moreIcon;
        private final TextView signDaysView;
        private final TextView signCodeView;
        /**
         * Kept so the next bind can remove this watcher before it writes new text. Otherwise a
         * recycled row would run the previous order's watcher with the new order's phone.
         */
        private SimpleTextWatcher phoneWatcher;

        public QueryViewHolder(View itemView) {
            super(itemView);

            companyIcon = (CompanyIconView) itemView.findViewById(R.id.iv_company);
            numView = (TextView) itemView.findViewById(R.id.tv_num);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            phoneEdit = (EditText) itemView.findViewById(R.id.tv_tel);
            phoneEditIcon = (ImageView) itemView.findViewById(R.id.iv_tel_edit);
            inTimeView = (TextView) itemView.findViewById(R.id.tv_in_time);
            codeView = (TextView) itemView.findViewById(R.id.tv_code);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            outStatusView = (TextView) itemView.findViewById(R.id.tv_out_status);
            operateLayout = (LinearLayout) itemView.findViewById(R.id.ll_operate);
            signLayout = (LinearLayout) itemView.findViewById(R.id.ll_sign);
            checkPhoneIcon = (ImageView) itemView.findViewById(R.id.iv_check_phone);
            phoneIcon = (ImageView) itemView.findViewById(R.id.iv_phone);
            moreIcon = (ImageView) itemView.findViewById(R.id.iv_more);
            signDaysView = (TextView) itemView.findViewById(R.id.tv_sign_days);
            signCodeView = (TextView) itemView.findViewById(R.id.tv_sing_code);
        }

        @SensorsDataInstrumented
        private void onEditClick(OrderDetailInfoExp info, View v) {
            focusPhoneEdit(this.itemView, info);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        /**
         * Records the field in the adapter's phoneEdit on focus gain and clears it on focus loss.
         * After that, the unqualified phoneEdit refers to this holder's own field. On focus loss,
         * trimmed text that is not 11 characters long is replaced by the masked stored phone, or
         * by the unknown-phone text when none is stored. Either replacement fires the watcher with
         * something that matches or is shorter than 11 characters, so no request is sent.
         */
        private void onPhoneFocusChange(OrderDetailInfoExp info, View v, boolean hasFocus) {
            DeliveryOrderAdapter.this.phoneEdit = hasFocus ? (EditText) v : null;
            if (!hasFocus && phoneEdit.getText().toString().trim().length() != 11) {
                phoneEdit.setText(StringUtils.isEmpty(info.getRecePhone())
                        ? "未知手机号" : StringUtils.maskPhone(info.getRecePhone()));
            }
        }

        @SensorsDataInstrumented
        private void onPhoneIconClick(OrderDetailInfoExp info, View v) {
            callOrderPhone(info);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @SensorsDataInstrumented
        private void onCheckPhoneClick(OrderDetailInfoExp info, int position, View v) {
            togglePhoneVisibility(info, position);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        public void bind(int position) {
            // While showPhone is set, the name is realName from the phone lookup. Otherwise it is
            // the recipient name cut to 6 characters, or the unknown text.
            OrderDetailInfoExp info = orders.get(position);
            companyIcon.setCompanyName(info.getCompany());
            numView.setText(info.getShipId());
            String name1 = StringUtils.isEmpty(info.getReceName()) ? "未知" : StringUtils.ellipsize(info.getReceName(), 6);
            String name = info.showPhone ? info.realName : name1;
            nameView.setText(name);

            // The old watcher comes off before setText, so writing the stored phone cannot start
            // an update. The new watcher is added only at the end of bind.
            if (phoneWatcher != null) {
                phoneEdit.removeTextChangedListener(phoneWatcher);
            }
            phoneEdit.setText(StringUtils.isEmpty(info.getRecePhone())
                    ? "未知手机号" : info.getRecePhone());
            boolean editable;

            // The phone may be edited only in the unnoticed, self-pickup and sending states.
            if ("shipment_unnotice".equals(info.getState())
                    || "shipment_sendself".equals(info.getState())
                    || "shipment_sending".equals(info.getState())) {
                editable = true;
            } else {
                editable = false;
            }

            // Rows at least 30 days before queryDate are locked: the operate bar and the edit icon
            // are hidden whatever the state. For example, a difference of 30 hides them and 29
            // shows them. Below that limit, the edit icon follows editable.
            if (Utils.getDatePoor(queryDate, info.getArriveTime()) >= 30) {
                operateLayout.setVisibility(View.GONE);
                phoneEditIcon.setVisibility(View.GONE);
            } else {
                operateLayout.setVisibility(View.VISIBLE);
                if (editable) {
                    phoneEditIcon.setVisibility(View.VISIBLE);
                    phoneEdit.setVisibility(View.VISIBLE);
                } else {
                    phoneEditIcon.setVisibility(View.GONE);
                }
            }

            // Arrival times shorter than 10 characters are shown blank.
            if (StringUtils.isEmpty(info.getArriveTime()) || info.getArriveTime().length() < 10) {
                inTimeView.setText("");
            } else {
                inTimeView.setText(info.getArriveTime());
            }
            // The not-out state hides the more icon, because just-sign is offered through the sign
            // block instead.
            if ("shipment_notout".equals(info.getState())) {
                moreIcon.setVisibility(View.GONE);
            } else {
                moreIcon.setVisibility(View.VISIBLE);
            }

            outStatusView.setText(Utils.getOutStatus(info.getState()));

            // codeView is always hidden. The pick code is shown in statusView, which becomes the
            // yellow just-sign label for not-out orders. Every other state resets the color to
            // black, so recycled rows don't stay yellow.
            String code = StringUtils.nullToEmpty(info.getPickCode());
            codeView.setText(code);
            codeView.setVisibility(View.GONE);
            statusView.setText(code);
            if ("shipment_notout".equals(info.getState())) {
                statusView.setText("仅签收");
                statusView.setTextColor(ContextCompat.getColor(context, R.color.yellow_agreement));
                signLayout.setVisibility(View.VISIBLE);
                signDaysView.setText(info.getSignTimeStr());
                signCodeView.setText(StringUtils.nullToEmpty(info.getPickCode()));
            } else {
                signLayout.setVisibility(View.GONE);
                statusView.setTextColor(ContextCompat.getColor(context, R.color.color_smm_common_black));
            }

            // Listeners are set again on every bind so they capture this bind's order. The
            // edit-icon listener set after bindItemClicks replaces the one that bindItemClicks
            // set.
            bindItemClicks(this.itemView, info);
            phoneEditIcon.setOnClickListener(v -> onEditClick(info, v));

            phoneWatcher = new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // Passes the position captured at bind time to onPhoneTextChanged, which hands
                    // it to changePhone and then notifyItemChanged.
                    onPhoneTextChanged(itemView, info, position, phoneEdit, s);
                }
            };
            phoneEdit.addTextChangedListener(phoneWatcher);
            phoneEdit.setOnFocusChangeListener((v, hasFocus) -> onPhoneFocusChange(info, v, hasFocus));
            phoneIcon.setOnClickListener(v -> onPhoneIconClick(info, v));
            // The check icon is selected while the phone is hidden, and the call icon appears only
            // while it is shown.
            checkPhoneIcon.setSelected(!info.showPhone);
            phoneIcon.setVisibility(!info.showPhone ? View.GONE : View.VISIBLE);
            checkPhoneIcon.setOnClickListener(v -> onCheckPhoneClick(info, position, v));
        }
    }

    /**
     * Read-only row for returned and signed orders. It has no phone editor, no more menu and no
     * bindItemClicks; only the row, call and check-phone taps are wired.
     */
    class DeliveredViewHolder extends RecyclerView.ViewHolder {
        private final CompanyIconView companyIcon;
        private final TextView numView;
        private final TextView nameView;
        private final TextView phoneView;
        private final TextView inTimeView;
        private final TextView outTimeView;
        private final TextView statusView;
        private final LinearLayout leavingLayout;
        private final TextView codeView;
        private final ImageView checkPhoneIcon;
        private final ImageView phoneIcon;
        private final TextView backOutView;

        public DeliveredViewHolder(View itemView) {
            super(itemView);
            numView = (TextView) itemView.findViewById(R.id.tv_num);
            phoneView = (TextView) itemView.findViewById(R.id.tv_tel);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            companyIcon = (CompanyIconView) itemView.findViewById(R.id.iv_company);
            inTimeView = (TextView) itemView.findViewById(R.id.tv_in_time);
            outTimeView = (TextView) itemView.findViewById(R.id.tv_out_time);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            leavingLayout = (LinearLayout) itemView.findViewById(R.id.lin_leaving);
            codeView = (TextView) itemView.findViewById(R.id.tv_code);
            checkPhoneIcon = (ImageView) itemView.findViewById(R.id.iv_check_phone);
            phoneIcon = (ImageView) itemView.findViewById(R.id.iv_phone);
            backOutView = (TextView) itemView.findViewById(R.id.tv_back_out);
        }

        @SensorsDataInstrumented
        private void onPhoneIconClick(OrderDetailInfoExp info, View v) {
            callOrderPhone(info);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @SensorsDataInstrumented
        private void onPhoneCheckClick(OrderDetailInfoExp info, int position, View v) {
            togglePhoneVisibility(info, position);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        public void bind(final int position) {
            final OrderDetailInfoExp info = orders.get(position);
            // A null entry returns before any view is set, so the row keeps whatever it last
            // showed.
            if (info == null) {
                return;
            }

            companyIcon.setCompanyName(info.getCompany());
            numView.setText(info.getShipId());
            final String name1 = StringUtils.isEmpty(info.getReceName()) ? "未知" : StringUtils.ellipsize(info.getReceName(), 6);
            String name = info.showPhone ? info.realName : name1;
            nameView.setText(name);
            phoneView.setText(StringUtils.isEmpty(info.getRecePhone()) ? "未知手机号" : info.getRecePhone());
            leavingLayout.setVisibility(StringUtils.isNotEmpty(info.signPhoto) ? View.VISIBLE : View.GONE);

            if (StringUtils.isEmpty(info.getArriveTime()) || info.getArriveTime().length() < 10) {
                inTimeView.setText("");
            } else {
                inTimeView.setText(info.getArriveTime());
            }
            // Sign times shorter than 10 characters are shown blank, the same rule as arrival
            // time.
            if (StringUtils.isEmpty(info.getSignTime()) || info.getSignTime().length() < 10) {
                outTimeView.setText("");
            } else {
                outTimeView.setText(info.getSignTime());
            }
            codeView.setText(StringUtils.nullToEmpty(info.getPickCode()));

            // The state chooses the status text, the out-button label and the leaving block's
            // visibility. That visibility replaces the value set from signPhoto above.
            if (StringUtils.isEqual("shipment_back", info.getState())) {
                statusView.setText(R.string.smm_stock_returned);
                backOutView.setText("退件出库");
                leavingLayout.setVisibility(View.GONE);
            } else {
                statusView.setText(R.string.smm_stock_signed);
                backOutView.setText("出库");
                leavingLayout.setVisibility(View.VISIBLE);
            }
            // Opens the same detail screen as the query row. The action is wrapped in MethodInfo
            // enter and end calls and followed by the tracking report.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, DeliveryOrderAdapter.class);
                    openOrderInfo(info);
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            phoneIcon.setOnClickListener(v -> onPhoneIconClick(info, v));
            // Same rule as the query row: the check icon is selected while the phone is hidden,
            // and the call icon shows only when showPhone is set.
            checkPhoneIcon.setSelected(!info.showPhone);
            phoneIcon.setVisibility(info.showPhone ? View.VISIBLE : View.GONE);
            checkPhoneIcon.setOnClickListener(v -> onPhoneCheckClick(info, position, v));
        }
    }
}
