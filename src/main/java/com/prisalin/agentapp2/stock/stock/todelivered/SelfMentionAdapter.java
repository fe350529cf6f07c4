/*
 * Adapter for a list of shipment orders, each row showing the company icon, ship id, receiver
 * name, an editable receiver phone, pickup code, arrival time, a selection icon and action
 * buttons. The full convert binds a row and then calls bindListeners, whose lambdas capture the
 * bean and its layout position at bind time. Actions call StockRequests, and successful results
 * post EventBus events keyed by shipId. The adapter keeps one tracked loading dialog, which is
 * closed by many paths through dismissLoading, and one popup reference that showPopup toggles. The
 * phone field's text watcher is kept in the view tag so that each rebind can remove the previous
 * watcher before setting new text.
 */
package com.prisalin.agentapp2.stock.stock.todelivered;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.EventReporter;
import com.prisalin.agentapp2.function.delivery.net.AddPhoneReq;
import com.prisalin.agentapp2.function.delivery.net.SendMsgRes;
import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.ActionPopupBuilder;
import com.prisalin.agentapp2.MenuItem;
import com.prisalin.agentapp2.stock.bean.ChangePhoneResponseBean;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean2;
import com.prisalin.agentapp2.stock.bean.req.StockChangeStatusReq;
import com.prisalin.agentapp2.stock.common.dialog.CommonDialogFragment;
import com.prisalin.agentapp2.stock.common.widget.CompanyIconView;
import com.prisalin.agentapp2.stock.stock.dialog.problem.ProblemRegisterDialog;
import com.prisalin.agentapp2.stock.stock.StockRequests;
import com.prisalin.agentapp2.stock.stock.info.StockOrderInfoActivity;
import com.prisalin.agentapp2.stock.stock.StockUtils;
import com.prisalin.agentapp2.stock.stock.takephoto.StockTakePhotoOutActivity;
import com.prisalin.agentapp2.stock.stock.widget.remark.OutRemarkDialogFragment;
import com.prisalin.agentapp2.RequestContainer;
import com.prisalin.agentapp2.stock.common.text.SimpleTextWatcher;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.BaseViewHolder;
import com.prisalin.agentapp2.InputUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class SelfMentionAdapter extends BaseLoadMoreAdapter<OrderDetailInfoExp> {

    /**
     * Items handed to the more-actions popup; each item's type field picks the branch in
     * handlePopupAction.
     */
    private final List<MenuItem> popupItems = new ArrayList<>();
    private final RequestContainer requester = new RequestContainer();
    /**
     * Receives taps on the selection icon; when null, those taps do nothing beyond click tracking.
     */
    private OnItemActionListener listener;
    /**
     * Passed to the order info screen and used to choose the title resource of the
     * out-of-warehouse dialog.
     */
    private int status;
    /**
     * The single progress dialog shown while a phone change is pending; changePhone replaces it,
     * and dismissLoading closes it.
     */
    private BaseDialogFragment loadingDialog;
    private int index;
    /**
     * The popup currently shown for a row, kept so that a second tap on the more icon closes it
     * instead of opening another.
     */
    private ActionPopupBuilder popup;

    public SelfMentionAdapter(List<OrderDetailInfoExp> data) {
        super(R.layout.smm_stock_adapter_self_mention, data);
    }

    /**
     * Partial rebind: payloads must be non-empty and start with an Integer, or the get/cast
     * throws. Flag 1 redraws only the check icon, so the phone text, watcher and listeners set by
     * the full convert stay untouched.
     */
    @Override
    protected void convert(BaseViewHolder helper, OrderDetailInfoExp entity, List<Object> payloads) {
        int flag = (int) payloads.get(0);
        if (flag == 1) {
            helper.setImageRes(R.id.iv_choice, entity.choice ? R.drawable.smm_stock_check_s : R.drawable.smm_stock_check_n);
        }
    }

    private void showProblemDialog(OrderDetailInfoExp bean) {
        // The problem dialog is only shown from a FragmentActivity host; any other context returns
        // silently.
        if (!(context instanceof FragmentActivity)) return;
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_company", bean.getCompany());
        bundle.putString("bundle_key_ship_id", bean.getShipId());
        ProblemRegisterDialog.showIfTypesLoaded(bundle, context);
    }

    private void changeStatus(OrderDetailInfoExp bean, int position, String toState) {
        // On a false response the server message is toasted after the base handling; on a true
        // response the body is examined in handleStatusResult.
        StockRequests.changeDeliveryStatus(new ResponseCallback2<StockChangeStatusReq, ResponseSimpleBean<Object>>(context) {
            @Override
            public void onFalseMsg(StockChangeStatusReq req, ResponseSimpleBean<Object> res) {
                super.onFalseMsg(req, res);
                ToastUtils.showMessage(res.getMsg());
            }

            @Override
            public void onTrueMsg(StockChangeStatusReq req, ResponseSimpleBean<Object> res) {
                handleStatusResult(res, bean, position, toState);
            }
        }, toState, bean);
    }

    /**
     * The event name depends on toState: "shipment_sending" posts EVENT_STOCK_SELF_TO_SEND, and
     * any other value posts EVENT_STOCK_SEND_TO_SELF, both carrying bean.shipId. When body.result
     * is false, the body message is toasted and nothing is posted.
     */
    private void handleStatusResult(ResponseSimpleBean<Object> res, OrderDetailInfoExp bean, int position, String toState) {
        if (res.getBody().result) {
            ToastUtils.showMessageRes(R.string.smm_stock_operate_success);
            EventBusUtil.postEventWithData(toState.equals("shipment_sending") ? "EVENT_STOCK_SELF_TO_SEND" : "EVENT_STOCK_SEND_TO_SELF", bean.shipId);
        } else {
            ToastUtils.showMessage(res.getBody().message);
        }
    }


    /**
     * Toggles editing. A focused field loses focus, then becomes focusable again so that a later
     * tap can focus it. An unfocused field gains focus with the cursor placed after the last
     * character.
     */
    private void focusPhoneField(BaseViewHolder helper, OrderDetailInfoExp bean, int position) {
        EditText et = (EditText) helper.findView(R.id.tv_tel);
        if (et.isFocused()) {
            InputUtils.disableFocus(et, (Activity) (et.getContext()));
            et.setFocusable(true);
            et.setFocusableInTouchMode(true);
        } else {
            InputUtils.enableFocus(et);
            et.setSelection(et.getText().length());
        }
    }


    /**
     * A null response or body only closes the loading dialog. On success the bean takes the new
     * number and its showPhone/realName/realPhone are cleared, and notifyItemChanged without a
     * payload reruns the full convert so the field shows the formatted new number.
     */
    private void handleChangePhone(ResponseSimpleBean<ChangePhoneResponseBean> res, OrderDetailInfoExp bean, int position, String phone) {
        if (res == null || res.getBody() == null) {
            dismissLoading();
            return;
        }
        if (res.getBody().result) {
            bean.setRecePhone(phone);
            bean.showPhone = false;
            bean.realName = null;
            bean.realPhone = null;
            notifyItemChanged(position);
        } else {
            // Prefers the server's message and falls back to a fixed string resource when it is
            // empty.
            String errorMessage = !StringUtils.isEmpty(res.getBody().message)
                    ? res.getBody().message
                    : StringUtils.getString(R.string.smm_stock_change_phone_failed);

            ToastUtils.showMessage(errorMessage);
            dismissLoading();
        }
    }

    private void onPhoneTextChanged(BaseViewHolder helper, OrderDetailInfoExp bean, int position, EditText et, Editable editable) {
        // Only acts when the text reaches exactly 11 characters; shorter or longer input is left
        // alone until focus is lost.
        if (editable.length() == 11) {
            String newPhone = editable.toString().trim();
            // Compares against both the raw and the formatted stored number, so text equal to the
            // current number never sends a request. This also stops the setText below from
            // recursing into another change.
            if (newPhone.equals(bean.recePhone)
                    || newPhone.equals(StringUtils.formatPhone(bean.getRecePhone()))) {
                return;
            }
            // For a valid number, editing is closed and the update request is sent. Otherwise the
            // stored number, or the placeholder text, is restored and the cursor is put back no
            // further than the restored text's length.
            if (ClickUtil.isPhoneValid(newPhone, false)) {
                focusPhoneField(helper, bean, position);
                changePhone(bean, position, newPhone);
            } else {
                ToastUtils.showMessage("请输入正确的手机号");
                int position1 = et.getSelectionEnd();
                et.setText(StringUtils.isEmpty(bean.getRecePhone())
                        ? "未知手机号"
                        : StringUtils.formatPhone(bean.getRecePhone()));
                // Math.min keeps the saved selection inside the new text, since setSelection past
                // the end throws.
                et.setSelection(Math.min(position1, et.getText().length()));
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Event Handlers
    ///////////////////////////////////////////////////////////////////////////

    private void doNothing(OrderDetailInfoExp bean, int position) {

    }

    /**
     * Each click handler below delegates to a helper and then reports the click view to Sensors
     * Data auto-tracking.
     */
    @SensorsDataInstrumented
    private void onContentClick(OrderDetailInfoExp bean, int position, View view) {
        openOrderInfo(bean, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onChoiceClick(OrderDetailInfoExp bean, int position, View view) {
        notifyItemSelected(bean, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onResendClick(OrderDetailInfoExp bean, int position, View view) {
        sendMessage(bean, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onPhotoOutClick(OrderDetailInfoExp bean, int position, View view) {
        openTakePhoto(bean, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onOutClick(OrderDetailInfoExp bean, int position, View view) {
        showOutDialog(bean, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    //////////
    // 更多
    //////////

    @SensorsDataInstrumented
    private void onMoreClick(OrderDetailInfoExp bean, int position, View view) {
        // Tapping the more icon while this adapter's popup is showing closes it; otherwise a popup
        // for this row opens.
        showPopup(view, bean, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onPopupItemSelected(OrderDetailInfoExp bean, int position, View view, MenuItem item) {
        handlePopupAction(bean, item, position);
    }

    private void handlePopupAction(OrderDetailInfoExp bean, MenuItem item, int position) {
        // Type 0 opens the problem registration dialog, type 1 moves the order to
        // "shipment_sending", and type 2 to "shipment_sendself". Any other type is ignored.
        switch (item.type) {
            case 0:
                showProblemDialog(bean);
                break;
            case 1:
                changeStatus(bean, position, "shipment_sending");
                break;
            case 2:
                changeStatus(bean, position, "shipment_sendself");
                break;
        }
    }

    //////////
    // 手机号
    //////////

    @SensorsDataInstrumented
    private void onCallClick(OrderDetailInfoExp bean, int position, View view) {
        doNothing(bean, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onPhoneEditClick(BaseViewHolder helper, OrderDetailInfoExp bean, int position, View view) {
        // The edit icon toggles focus on the phone field through the same path used after a valid
        // number is entered.
        focusPhoneField(helper, bean, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onRemarkConfirmed(OrderDetailInfoExp bean, int position, View view, BaseDialogFragment dialog, String ps) {
        // The remark dialog is closed before the sign request starts; the typed remark ps is
        // passed through as the request's remark argument.
        dialog.dismissAllowingStateLoss();
        // to out warehouse

        submitSign(bean, position, ps);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Outer Helpers
    ///////////////////////////////////////////////////////////////////////////

    private void openOrderInfo(OrderDetailInfoExp bean, int position) {
        // Opens the detail screen with the adapter's status, a fixed 0, and the row's bean.
        StockOrderInfoActivity.startActivity(context, status, 0, bean);
    }

    /**
     * Only forwards the tap; this method does not change bean.choice, and the check icon is
     * redrawn only through the payload path of convert.
     */
    private void notifyItemSelected(OrderDetailInfoExp bean, int position) {
        if (listener != null) {
            listener.onAction(bean, position);
        }
    }

    private void submitSign(OrderDetailInfoExp bean, int position, String ps) {
        // Null company, pick code and phone are sent as empty strings. The result comes back
        // through a Handler built without an explicit Looper, so this must run on a thread that
        // has one, such as the main thread.
        StockRequests.signScanShip(
                context,
                bean.getRetryArriveFlag(),
                StringUtils.nullToEmpty(bean.getCompany()),
                StringUtils.nullToEmpty(bean.getPickCode()),
                StringUtils.nullToEmpty(bean.getRecePhone()),
                bean.getShipId(),
                "",
                ps,
                bean.getIdx(),
                bean.getArriveTime(),
                bean.getSerialNum(),
                true,
                new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        // Messages with a null obj are ignored. what 1 carries the sign response
                        // list, while what 3 and 4 only close the loading dialog.
                        if (msg != null && msg.obj != null) {
                            switch ((msg.what)) {
                                case 1:
                                    ResponseSimpleBean<List<SignScanResponseBean2>> data = (ResponseSimpleBean<List<SignScanResponseBean2>>) msg.obj;
                                    handleSignResult(bean, position, data);
                                    break;
                                case 4:
                                    dismissLoading();
                                    break;
                                case 3:
                                    ResponseSimpleBean<List<String>> data2 = (ResponseSimpleBean<List<String>>) msg.obj;
                                    dismissLoading();
                                    break;
                            }
                        }
                        // Returning false lets the Handler's own handleMessage run as well; a
                        // plain Handler does nothing there.
                        return false;
                    }
                }));
    }

    /**
     * A null body toasts a failure and reports "entry_fail".
     */
    private void handleSignResult(OrderDetailInfoExp bean, int position, ResponseSimpleBean<List<SignScanResponseBean2>> data) {
        ResponseSimpleBean.Response res = data.getBody();
        if (res == null) {
            ToastUtils.showMessageRes(R.string.smm_stock_out_warehouse_failed);
            EventReporter.onEvent("entry_fail");
        } else {
            // Code 603 follows the success path even when result is false. It posts
            // EVENT_OUT_WAREHOUSE and reports the same events, but it toasts the server message
            // instead of the success string.
            if (res.result || res.code == 603) {
                EventBusUtil.postEventWithData("EVENT_OUT_WAREHOUSE", bean.shipId);
                EventReporter.onEvent("outgoing_voice", "inventory");
                if (!res.result) {
                    ToastUtils.showMessage(data.getBody().message);
                } else {
                    ToastUtils.showMessageRes(R.string.smm_stock_out_warehouse_success);
                }
                EventReporter.onEvent("ex_warehouse_success");
            } else {
                // Any other failure shows the server message, or a fixed resource string when that
                // message is empty.
                String toastMsg = StringUtils.isEmpty(res.message) ? StringUtils.getString(R.string.smm_stock_result_false) : res.message;
                ToastUtils.showMessage(toastMsg);
            }
        }
    }

    private void openTakePhoto(OrderDetailInfoExp bean, int position) {
        EventReporter.onEvent("click_photo_outgoing_buttoon_of_inventory");
        // The whole bean travels as the "bundle_key_order_info" extra, which requires
        // OrderDetailInfoExp to be storable in an Intent.
        Intent intent = new Intent(context, StockTakePhotoOutActivity.class);
        intent.putExtra("bundle_key_order_info", bean);
        context.startActivity(intent);
    }

    private void sendMessage(OrderDetailInfoExp bean, int position) {
        // The keyboard is hidden before the empty-phone check, so it closes even when no request
        // is made.
        StockUtils.hideKeyboard(context);
        if (StringUtils.isEmpty(bean.getRecePhone())) {
            ToastUtils.showMessageRes(R.string.smm_stock_please_add_phone_first);
            return;
        }

        // The status code sent with the request comes from bean.state through StockUtils. Only
        // what 1 with a non-null obj reaches handleSendResult; other messages are dropped.
        StockRequests.resendSmsForOrder(
                context,
                bean,
                StockUtils.getShipStatusCode(bean.state),
                new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        if (msg != null && msg.obj != null) {
                            switch ((msg.what)) {
                                case 1:
                                    SendMsgRes data = (SendMsgRes) msg.obj;
                                    handleSendResult(bean, position, data);
                                    break;
                                case 4:
                                    break;
                                case 3:
                                    SendMsgRes data2 = (SendMsgRes) msg.obj;

                                    break;
                            }
                        }
                        return false;
                    }
                })
        );
    }

    private void handleSendResult(OrderDetailInfoExp bean, int position, SendMsgRes data) {
        // Relies on a non-null body. On success it toasts and posts EVENT_STOCK_SEND_MESSAGE with
        // shipId; otherwise it shows a fixed failure text.
        if (data.getBody().isResult()) {
            ToastUtils.showMessageRes(R.string.smm_stock_ha_bean_sent);
            EventBusUtil.postEventWithData("EVENT_STOCK_SEND_MESSAGE", bean.shipId);
        } else {
            ToastUtils.showMessage("发送失败");
        }
    }

    private void bindListeners(BaseViewHolder helper, OrderDetailInfoExp bean) {
        // Position is read once at bind time, so every handler keeps this value until the row is
        // bound again.
        int position = helper.getLayoutPosition();
        helper.findView(R.id.lin_content).setOnClickListener(
                v -> onContentClick(bean, position, v));
        helper.findView(R.id.iv_choice).setOnClickListener(
                v -> onChoiceClick(bean, position, v));
        helper.findView(R.id.tv_resend_notice).setOnClickListener(
                v -> onResendClick(bean, position, v));
        helper.findView(R.id.tv_photo_out).setOnClickListener(
                v -> onPhotoOutClick(bean, position, v));
        helper.findView(R.id.tv_out).setOnClickListener(
                v -> onOutClick(bean, position, v));
        helper.findView(R.id.iv_more).setOnClickListener(
                v -> onMoreClick(bean, position, v));
        helper.findView(R.id.iv_call).setOnClickListener(
                v -> onCallClick(bean, position, v));
        helper.findView(R.id.iv_tel_edit).setOnClickListener(
                v -> onPhoneEditClick(helper, bean, position, v));

        EditText et = (EditText) helper.findView(R.id.tv_tel);
        SimpleTextWatcher phoneWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                onPhoneTextChanged(helper, bean, position, et, s);
            }
        };
        // The watcher is stored under the tv_tel id so the next convert on this recycled view can
        // remove it. Without that, old watchers would keep firing phone changes for beans no
        // longer shown in the row.
        et.setTag(R.id.tv_tel, phoneWatcher);
        et.addTextChangedListener(phoneWatcher);

        // Leaving the field with anything other than 11 characters restores the stored number or
        // the placeholder text. This call replaces any focus listener set by an earlier bind.
        et.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && et.getText().toString().trim().length() != 11) {
                et.setText(StringUtils.isEmpty(bean.getRecePhone())
                        ? "未知手机号"
                        : StringUtils.formatPhone(bean.getRecePhone()));
            }
        });
    }

    /**
     * Any earlier dialog is closed before a new one is assigned, so only one is tracked. The
     * dialog appears only for a FragmentActivity host, but every callback closes whatever is
     * tracked.
     */
    private void changePhone(OrderDetailInfoExp bean, int position, String phone) {
        dismissLoading();
        if (context instanceof FragmentActivity) {
            loadingDialog = CommonDialogFragment.newInstance()
                    .setTitle(R.string.tip)
                    .setMessage(R.string.smm_stock_changing_phone_num)
                    .show(context);
        }

        // The request sends the new phone with the order's company, ship id and idx. False and
        // error responses only close the dialog, while a true response closes it and then applies
        // the result.
        StockRequests.updateRecipientPhone(new ResponseCallback2<AddPhoneReq, ResponseSimpleBean<ChangePhoneResponseBean>>() {
                    @Override
                    public void onFalseMsg(AddPhoneReq req, ResponseSimpleBean<ChangePhoneResponseBean> res) {
                        super.onFalseMsg(req, res);
                        dismissLoading();
                    }

                    @Override
                    public void onErrorMsg(AddPhoneReq req) {
                        super.onErrorMsg(req);
                        dismissLoading();
                    }

                    @Override
                    public void onTrueMsg(AddPhoneReq req, ResponseSimpleBean<ChangePhoneResponseBean> res) {
                        dismissLoading();
                        handleChangePhone(res, bean, position, phone);
                    }
                },
                phone,
                bean.getCompany(),
                bean.getShipId(),
                bean.getIdx()
        );
    }

    private void showPopup(View target, OrderDetailInfoExp bean, int position) {
        // A second tap on the more icon while this adapter's popup is showing closes it, clears
        // the reference and opens nothing.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            popup = null;
            return;
        }

        popup = ActionPopupBuilder.create(target)
                .setItems(popupItems)
                .setOnItemClickListener((v, item) -> onPopupItemSelected(bean, position, v, item))
                .show();
    }

    private void showOutDialog(OrderDetailInfoExp bean, int position) {
        // The click is reported before the host check, so it is recorded even when no dialog can
        // be shown.
        EventReporter.onEvent("click_outgoing_buttoon_of_inventory");
        if (!(context instanceof FragmentActivity)) return;
        // The dialog title resource depends on the adapter's status. The positive button hands the
        // remark typed in the dialog to onRemarkConfirmed.
        int title = StockUtils.getOutTipResId(status);
        OutRemarkDialogFragment.newInstance()
                .setTitle(title)
                .setNegativeButton(R.string.smm_stock_cancel, (v, dialog) -> dialog.dismissAllowingStateLoss())
                .setPositiveButton(R.string.smm_stock_ok, (v, dialog, ps) -> onRemarkConfirmed(bean, position, v, dialog, ps))
                .show(context);
    }

    /**
     * Public so the host can close the dialog. The null and isShowing checks make repeated calls
     * harmless.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetailInfoExp bean) {
        helper.setImageRes(R.id.iv_choice, bean.choice ? R.drawable.smm_stock_check_s : R.drawable.smm_stock_check_n);
        CompanyIconView iv = (CompanyIconView) helper.findView(R.id.iv_company);
        iv.setCompanyName(bean.getCompany());
        helper.setText2(R.id.tv_num, bean.getShipId());
        // Names longer than six characters are truncated by StringUtils.truncate, and an empty
        // name shows a fixed placeholder.
        helper.setText2(R.id.tv_name, StringUtils.isEmpty(bean.getReceName()) ? "未知" : StringUtils.truncate(bean.getReceName(), 6));

        EditText et = (EditText) helper.findView(R.id.tv_tel);
        et.removeTextChangedListener((SimpleTextWatcher) et.getTag(R.id.tv_tel));
        et.setText(StringUtils.isEmpty(bean.getRecePhone())
                ? "未知手机号"
                : StringUtils.formatPhone(bean.getRecePhone())
        );
        // Enabled and focusable state are restored first because a recycled view may still be
        // disabled from an earlier row; the tooEarly check below applies the restriction again
        // when needed.
        et.setEnabled(true);
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        helper.toggleVisibleOrGone(R.id.iv_tel_edit, true);

        // The arrival time is shown only when it has at least 10 characters; shorter or empty
        // values blank the field.
        if (!StringUtils.isEmpty(bean.getArriveTime()) && bean.getArriveTime().length() >= 10) {
            helper.setText2(R.id.tv_in_time, bean.getArriveTime());
        } else {
            helper.setText2(R.id.tv_in_time, "");
        }

        helper.setText2(R.id.tv_code, StringUtils.nullToEmpty(bean.getPickCode()));
        helper.setText2(R.id.tv_status, StringUtils.nullToEmpty(bean.getPickCode()));

        // For orders where isThreeMonthEarlier is true, the choice icon is hidden but still takes
        // space (INVISIBLE). The operate row and edit icon are removed (GONE) and the phone field
        // is disabled.
        boolean tooEarly = bean.isThreeMonthEarlier();
        helper.setVisibility(R.id.iv_choice, tooEarly ? View.INVISIBLE : View.VISIBLE);
        helper.setVisibleOrGone(R.id.lin_operate, !tooEarly);
        helper.setVisibleOrGone(R.id.iv_tel_edit, !tooEarly);
        helper.setViewEnabled(R.id.tv_tel, !tooEarly);

        bindListeners(helper, bean);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void setLoadMoreState(boolean enabled, int state) {
        super.setLoadMoreState(enabled, state);
        dismissLoading();
    }

    @Override
    public void replaceData(List<OrderDetailInfoExp> newData) {
        // Replacing the list also closes the loading dialog.
        super.replaceData(newData);
        dismissLoading();
    }

    /**
     * Returns the adapter so the setter can be chained after construction.
     */
    public SelfMentionAdapter setListener(OnItemActionListener listener) {
        this.listener = listener;
        return this;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Types
    ///////////////////////////////////////////////////////////////////////////
    public interface OnItemActionListener {
        /**
         * Called with the row's bean and the layout position captured when the row was last bound.
         */
        void onAction(OrderDetailInfoExp bean, int position);
    }
}
