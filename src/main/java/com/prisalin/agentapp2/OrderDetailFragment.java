/*
 * Shows one pickup order's details and drives its accept, save, waybill-number and Bluetooth print
 * actions. Loading starts at the end of initView through reloadOrderDetail. When the from argument
 * is 1 the order is fetched by id; when it is 2 it is fetched by self-mail code and rebuilt into a
 * list bean. Each reply lands in an anonymous callback that fills orderBean and the views, and
 * bindStateView then picks a button layout from the collect state and cancel type. Saves,
 * focus-loss updates and print requests share the cached priceText, weightText and sizeText fields
 * and all go through TakeExpressManager. An EVENT_PRINT message with flag "1" or "2" resumes
 * printing once a printer is connected.
 */
package com.prisalin.agentapp2;

import com.prisalin.agentapp2.SoftKeyboardWatcher;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.bumptech.glide.Glide;
import com.example.modulemarketcommon.widget.AlignedTextView;
import com.example.modulemarketcommon.widget.SpinnerPopupWindow;
import com.example.modulemarketcommon.widget.TimeRunTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.common.print.bean.PrintListRes;
import com.prisalin.agentapp2.common.print.bean.PrintOrderRes;
import com.prisalin.agentapp2.function.takeexpress.activity.ChangeAddressActivity;
import com.prisalin.agentapp2.function.takeexpress.activity.CheckIdentificationActivity;
import com.prisalin.agentapp2.function.takeexpress.activity.InsuranceContentActivity;
import com.prisalin.agentapp2.function.takeexpress.activity.PrinterSettingActivity;
import com.prisalin.agentapp2.function.takeexpress.net.AcceptOrderReq;
import com.prisalin.agentapp2.function.takeexpress.net.AcceptOrderRes;
import com.prisalin.agentapp2.function.takeexpress.net.GetAgentOrYwyBanlanceReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetAgentOrYwyBanlanceRes;
import com.prisalin.agentapp2.function.takeexpress.net.GetHandingTypeReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetHandingTypeRes;
import com.prisalin.agentapp2.function.takeexpress.net.GetOrderInfoByZJMReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetOrderInfoByZJMRes;
import com.prisalin.agentapp2.function.takeexpress.net.GetOrderTypeReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetOrderTypeRes;
import com.prisalin.agentapp2.function.takeexpress.net.GetPromiseTimeReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetPromiseTimeRes;
import com.prisalin.agentapp2.function.takeexpress.net.GetTakeExpressDetailReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetTakeExpressDetailRes;
import com.prisalin.agentapp2.function.takeexpress.net.GetTakeExpressListRes;
import com.prisalin.agentapp2.function.takeexpress.net.MailOrderPcReq;
import com.prisalin.agentapp2.function.takeexpress.net.MailOrderPcRes;
import com.prisalin.agentapp2.function.takeexpress.net.PrintOrderReq;
import com.prisalin.agentapp2.function.takeexpress.net.SaveRealNameByPhoneReq;
import com.prisalin.agentapp2.function.takeexpress.net.SaveRealNameByPhoneRes;
import com.prisalin.agentapp2.function.takeexpress.net.ShipIdReq;
import com.prisalin.agentapp2.function.takeexpress.net.ShipIdRes;
import com.prisalin.agentapp2.function.takeexpress.net.TakeExpressPrintOrderReq;
import com.prisalin.agentapp2.function.takeexpress.net.TakeExpressPrintOrderRes;
import com.prisalin.agentapp2.function.takeexpress.net.UpdateOrderInfoCheckReq;
import com.prisalin.agentapp2.function.takeexpress.net.UpdateOrderInfoCheckRes;
import com.prisalin.agentapp2.function.takeexpress.net.UpdateOrderInfoReq;
import com.prisalin.agentapp2.function.takeexpress.net.UpdateOrderInfoRes;
import com.prisalin.agentapp2.function.takeexpress.net.UpdatePromiseTimeReq;
import com.prisalin.agentapp2.function.takeexpress.net.UpdatePromiseTimeRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.agentapp2.send.InsurePriceDialog;
import com.prisalin.agentapp2.send.SendCheckInsightActivity;
import com.prisalin.agentapp2.send.CreateOrderFragment;
import com.prisalin.agentapp2.send.SendListActivity;
import com.prisalin.agentapp2.send.SendPhotoActivity;
import com.prisalin.agentapp2.send.UnprintedSendFragment;
import com.prisalin.agentapp2.send.bean.SendCheckInsightPicBean;
import com.prisalin.agentapp2.send.order.SendPriceCheckActivity;
import com.prisalin.agentapp2.stock.common.dialog.AdaptiveMessageDialog;
import com.prisalin.modulemarketbase.BaseApplication;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.widget.MaterialDialog;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener so that every view registered with `this` in initView shares
 * onClick, which dispatches on the view id. Most other buttons get lambdas that are re-bound each
 * time a state binder runs.
 */
@Instrumented
public class OrderDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onAttach and used for dialogs, popups, printer-setting screens and starting
     * activities. The ResponseCallback2 fields below read it in their initializers, which run when
     * the fragment is constructed, before onAttach sets it.
     */
    private Context hostContext;
    private TextView tvItemType;
    private ImageView ivChangeAddress;
    private SpinnerPopupWindow<String> pickerWindow;
    /**
     * Replaced wholesale by orderTypeCallback on each successful reply. Only the remark of each
     * entry is read here, to fill remarkNames and to match the order's item remark.
     */
    private List<GetOrderTypeRes.Response.DataBean> orderTypes = new ArrayList<>();
    /**
     * Cleared and refilled by orderTypeCallback, with one remark per entry of orderTypes in the
     * same order.
     */
    private List<String> remarkNames = new ArrayList<>();
    /**
     * Filled by handingTypeCallback. The sendTypePicker listener reads a code from it by list
     * position, so it must keep the same order as sendTypeNames.
     */
    private List<GetHandingTypeRes.Response.DataBean> handingTypes = new ArrayList<>();
    /**
     * Parallel to handingTypes: entry i is the remark of handingTypes entry i. The list is cleared
     * and refilled in place, so the picker built in initSendTypePicker over this same list object
     * also sees later fills.
     */
    private List<String> sendTypeNames = new ArrayList<>();
    /**
     * Rebuilt by initSendTypePicker each time it runs (from setStateEnabled(1) and
     * setEditable(true)). It is dismissed in onDestroyView.
     */
    private SpinnerPopupWindow<String> sendTypePicker;
    /**
     * Promise-time day options from promiseTimeCallback. They are handed straight to
     * promisePopup.setDayList.
     */
    private List<GetPromiseTimeRes.Response.DataBean> promiseTimes = new ArrayList<>();
    /**
     * Read from the "type" argument in initData, defaulting to 1 when the argument is absent.
     */
    private int orderType = -1;
    private TextView tvSendType;
    private TextView tvTagPriceDetail;
    private TextView tvErrorMessage;
    private EditText etRemark;
    private String orderId;
    private TextView tvCreateDay;
    private TextView tvTakeOrderDay;
    private TextView tvCancelDay;
    private TextView btnFirstSaveLastPrint;
    private LinearLayout llCancel;
    private LinearLayout llTakeOrder;
    private TimeRunTextView countDownView;
    private LinearLayout llAgreement;
    private LinearLayout llPrintTime;
    private TextView tvAgreementName;
    private TextView tvPrintTime;
    private TextView btnEnsure;
    private ImageView ivRealNameButton;
    private LinearLayout llWaybill;
    private TextView tvWaybillNumber;
    private LinearLayout llCheckInsight;
    /**
     * Starts false and becomes true only when checkCallback receives isEdit "1". It decides
     * whether the save and print paths first send an updateOrderInfo request or go straight to
     * waybill or print requests.
     */
    private boolean editable = false;
    /**
     * The order currently shown. It is replaced by detailCallback (fetched by id) or
     * zjmOrderCallback (built by hand from self-mail code data), and the update callbacks patch
     * four of its fields after a successful save. Most binders read it without a null check, so
     * they run after one of those replies. bindFirstSaveView, bindCheckButtons,
     * bindPrintedTimeView and bindPictures return or branch when it is null.
     */
    private GetTakeExpressListRes.Response.ListBean orderBean;
    private TextView tvSenderName;
    private TextView tvSenderPhone;
    private TextView tvSenderAddress;
    private TextView tvReceiverName;
    private TextView tvReceiverPhone;
    private TextView tvReceiverAddress;
    private TextView tvOrderNumber;
    private ImageView ivPhoneButton;
    private EditText etOrderWeight;
    private EditText etOrderPrice;
    private LinearLayout llEditWeight;
    private LinearLayout llEditPrice;
    private ImageView ivEditReceive;
    private ImageView ivEditSend;
    private View llLayoutSec;
    private View llLayoutThird;

    /**
     * Holds freight without insurance after bindOrderDetail, submitOrderOrUpdate and the other save
     * paths that subtract priceInsured from the price field.
     */
    private String priceText;
    /**
     * Weight text as last sent or loaded. bindOrderDetail seeds it from realWeight, and each save
     * path overwrites it from the weight field just before sending.
     */
    private String weightText;
    private String sendTypeValue;
    /**
     * Only bindOrderDetail assigns this, from the order's size. Every updateOrderInfo call
     * therefore sends back the size the server gave, unchanged.
     */
    private String sizeText;
    /**
     * Committed promise window. promiseUpdateCallback copies the pending* values here only when
     * the server accepts the update, so a failed request leaves these untouched.
     */
    private String promiseStartDate;
    private String promiseEndDate;
    private int promiseStartHour;
    private int promiseEndHour;
    private String promiseRemark = "";
    /**
     * Staged by updatePromiseTime before the request goes out. They stay staged if the request
     * fails; a later call simply overwrites them.
     */
    private String pendingStartDate;
    private String pendingEndDate;
    private int pendingStartHour;
    private int pendingEndHour;
    private String pendingRemark;
    private ImageView ivEyeSender;
    private TextView tvNoConnect;
    private TextView tvClickToConnect;
    private ConstraintLayout clConnectBluetooth;
    private TextView tvAddPic;
    private ImageView ivEyeReceiver;
    /**
     * 打印中提示框
     */
    private MaterialDialog printDialog;

    private ImageView ivPic1;
    private ImageView ivPic2;
    private CardView cvPic1;
    private CardView cvPic2;
    private ImageView arrowAddPic;
    /**
     * 寄件人是否已实名
     */
    private boolean realNameVerified;
    /**
     * Code of the handing type shown in tvSendType. handingTypeCallback sets it from the order's
     * mailType when a matching entry exists, and the send-type picker sets it from the chosen
     * position.
     */
    private int sendTypeCode;
    /**
     * From the "from" argument. With 1, detailCallback loads the order by id, printing uses the
     * server printOrder path and status 1/5 shows bindPrintView. With 2, the order is loaded by
     * self-mail code, status 1/5 shows bindFirstSaveView and printing uses printWithMailType(8).
     * With the default -1, reloadOrderDetail, startPrint and the status 1/5 case do nothing.
     */
    private int fromType = -1;
    /**
     * Handles the order-by-id reply. Besides the first load it also serves as the refresh after a
     * save, a print or a 1007 activity result.
     */
    private ResponseCallback2<GetTakeExpressDetailReq, GetTakeExpressDetailRes> detailCallback = new ResponseCallback2<GetTakeExpressDetailReq, GetTakeExpressDetailRes>(hostContext) {
        @Override
        public boolean isShowLoading() {
            return false;
        }


        @Override
        public void onErrorMsg(GetTakeExpressDetailReq req) {
            super.onErrorMsg(req);
        }

        @Override
        public void onFalseMsg(GetTakeExpressDetailReq req, GetTakeExpressDetailRes res) {
            super.onFalseMsg(req, res);
        }

        @Override
        public void onTrueMsg(GetTakeExpressDetailReq req, GetTakeExpressDetailRes res) {
            GetTakeExpressDetailRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            // Success needs both result true and code 0. Any other reply shows the server message,
            // or a fixed fallback text when the message is empty. The other callbacks in this
            // class use the same rule.
            if (body.isResult() && body.getCode() == 0) {
                orderBean = body.getData();
                bindOrderDetail(orderBean);
                loadSelectOptions();
                // collectState arrives as a string; Integer.valueOf throws NumberFormatException
                // if it is null or not numeric. The cancel type picks between the canceled layout
                // and the else branch inside bindStateView.
                bindStateView(Integer.valueOf(orderBean.getCollectState()), orderBean.getOrderCancelType());
                //校验是否能编辑订单
                TakeExpressManager.updateOrderInfoCheck(checkCallback, orderId);
            } else {
                String message = body.getMessage();
                ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
            }
        }
    };
    private AlignedTextView titlePriceText;
    /**
     * Handles the item-type list and sets tvItemType's text and its item_reamrk tag. The tag, not
     * the text, is what later save requests send as the item remark. This needs orderBean to be
     * set already, because it reads the bean's item remark.
     */
    private ResponseCallback2<GetOrderTypeReq, GetOrderTypeRes> orderTypeCallback = new ResponseCallback2<GetOrderTypeReq, GetOrderTypeRes>(hostContext) {
        @Override
        public void onErrorMsg(GetOrderTypeReq req) {
            super.onErrorMsg(req);
        }

        @Override
        public void onFalseMsg(GetOrderTypeReq req, GetOrderTypeRes res) {
            super.onFalseMsg(req, res);
        }

        @Override
        public void onTrueMsg(GetOrderTypeReq req, GetOrderTypeRes res) {
            GetOrderTypeRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (body.isResult() && body.getCode() == 0) {
                orderTypes = body.getData();
                remarkNames.clear();
                String remark = orderBean.getItemRemark();
                // 是否有与物品类别匹配的值
                boolean find = false;
                // Each server remark is added to remarkNames, and find becomes true if any entry
                // equals the order's remark. resRemark.equals is called on the server value, so an
                // entry with a null remark throws here.
                for (int i = 0; i < orderTypes.size(); i++) {
                    String resRemark = orderTypes.get(i).getRemark();
                    remarkNames.add(resRemark);
                    if (resRemark.equals(remark)) {
                        find = true;
                    }
                }
                // Four cases. An empty remark shows "其他" and the tag holds the raw empty value. A
                // remark found in the list and equal to "其他" shows "其他_其他" with the tag "其他". Any
                // other found remark shows as-is. A remark not in the list, such as "books", shows
                // "其他_books" with the tag "books".
                if (StringUtils.isEmpty(remark)) {
                    tvItemType.setText("其他");
                    tvItemType.setTag(R.id.item_reamrk, remark);
                } else {
                    if (find) {
                        if (remark.equals("其他")) {
                            tvItemType.setText("其他_其他");
                            tvItemType.setTag(R.id.item_reamrk, "其他");
                        } else {
                            tvItemType.setText(remark);
                            tvItemType.setTag(R.id.item_reamrk, remark);
                        }
                    } else {
                        tvItemType.setText("其他_" + remark);
                        tvItemType.setTag(R.id.item_reamrk, remark);
                    }
                }
            } else {
                String message = body.getMessage();
                ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
            }
        }

        @Override
        public boolean isShowLoading() {
            return false;
        }
    };
    /**
     * Handles the handing-type list: it fills sendTypeNames and shows the entry whose code matches
     * the order's mailType.
     */
    private ResponseCallback2<GetHandingTypeReq, GetHandingTypeRes> handingTypeCallback = new ResponseCallback2<GetHandingTypeReq, GetHandingTypeRes>(hostContext) {
        @Override
        public void onErrorMsg(GetHandingTypeReq req) {
            super.onErrorMsg(req);
        }

        @Override
        public void onFalseMsg(GetHandingTypeReq req, GetHandingTypeRes res) {
            super.onFalseMsg(req, res);
        }

        @Override
        public void onTrueMsg(GetHandingTypeReq req, GetHandingTypeRes res) {
            GetHandingTypeRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (body.isResult() && body.getCode() == 0) {
                handingTypes = body.getData();
                sendTypeNames.clear();
                // mailType is parsed with Integer.parseInt, which throws on null or non-numeric
                // text. If no entry matches, tvSendType and sendTypeCode keep whatever they held
                // before. For example, mailType "8" with entries coded 0 and 8 shows the second
                // entry's remark and sets sendTypeCode to 8.
                int pickId = Integer.parseInt(orderBean.getMailType());
                for (int i = 0; i < handingTypes.size(); i++) {
                    sendTypeNames.add(handingTypes.get(i).getRemark());
                    int code = handingTypes.get(i).getCode();
                    if (code == pickId) {
                        tvSendType.setText(StringUtils.isEmpty(handingTypes.get(i).getRemark()) ? "" : handingTypes.get(i).getRemark());
                        sendTypeCode = pickId;
                    }
                }
            } else {
                String message = body.getMessage();
                ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
            }
        }

        @Override
        public boolean isShowLoading() {
            return false;
        }
    };
    /**
     * Only requested when the order's mailType is "0" (see loadSelectOptions). The day list sits
     * one level deeper, under body.getData().getData().
     */
    private ResponseCallback2<GetPromiseTimeReq, GetPromiseTimeRes> promiseTimeCallback = new ResponseCallback2<GetPromiseTimeReq, GetPromiseTimeRes>(hostContext) {
        @Override
        public void onErrorMsg(GetPromiseTimeReq req) {
            super.onErrorMsg(req);
        }

        @Override
        public void onFalseMsg(GetPromiseTimeReq req, GetPromiseTimeRes res) {
            super.onFalseMsg(req, res);
        }

        @Override
        public void onTrueMsg(GetPromiseTimeReq req, GetPromiseTimeRes res) {
            GetPromiseTimeRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (body.isResult() && body.getCode() == 0) {
                promiseTimes = body.getData().getData();
                promisePopup.setDayList(promiseTimes);
            } else {
                String message = body.getMessage();
                ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
            }
        }

        @Override
        public boolean isShowLoading() {
            return false;
        }
    };
    /**
     * Runs after every successful detail load. This callback is the only place that turns editing
     * on or off for the order; a null body or a failed reply leaves editable as it was, which is
     * false on first load.
     */
    private ResponseCallback2<UpdateOrderInfoCheckReq, UpdateOrderInfoCheckRes> checkCallback = new ResponseCallback2<UpdateOrderInfoCheckReq, UpdateOrderInfoCheckRes>() {
        @Override
        public void onErrorMsg(UpdateOrderInfoCheckReq req) {
            super.onErrorMsg(req);
        }

        @Override
        public void onFalseMsg(UpdateOrderInfoCheckReq req, UpdateOrderInfoCheckRes res) {
            super.onFalseMsg(req, res);
        }

        @Override
        public void onTrueMsg(UpdateOrderInfoCheckReq req, UpdateOrderInfoCheckRes res) {
            UpdateOrderInfoCheckRes.Response body = res.getBody();
            if (body == null) {
                return;
            }
            if (body.isResult() && body.getCode() == 0) {
                String isEdit = body.getData().getIsEdit();
                // Only the exact string "1" makes the order editable. A null isEdit throws here,
                // because equals is called on it.
                editable = isEdit.equals("1");
                setEditable(editable);
            }
        }
    };
    /**
     * Reply to onAcceptOrderClick.
     */
    private ResponseCallback2<AcceptOrderReq, AcceptOrderRes> acceptCallback = new ResponseCallback2<AcceptOrderReq, AcceptOrderRes>(hostContext) {
        @Override
        public void onErrorMsg(AcceptOrderReq req) {
            super.onErrorMsg(req);
        }

        @Override
        public void onFalseMsg(AcceptOrderReq req, AcceptOrderRes res) {
            super.onFalseMsg(req, res);
        }

        @Override
        public void onTrueMsg(AcceptOrderReq req, AcceptOrderRes res) {
            AcceptOrderRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            // On success a "collect_new" MessageEvent is posted on the default EventBus and the
            // host activity is finished, so the detail screen does not stay open after the order
            // is accepted.
            if (body.isResult() && body.getCode() == 0) {
                ToastUtils.show("接单成功");
                MessageEvent messageEvent = new MessageEvent<>("collect_new", "collect_new");
                EventBus.getDefault().post(messageEvent);
                getActivity().finish();
            } else {
                String message = body.getMessage();
                ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
            }
        }
    };
    /**
     * Reply to the save sent by validateAndTakeOrder. A success reloads the detail and requests the
     * waybill number.
     */
    private ResponseCallback2<UpdateOrderInfoReq, UpdateOrderInfoRes> updateCallback = new ResponseCallback2<UpdateOrderInfoReq, UpdateOrderInfoRes>(hostContext) {

        // The reload and the waybill request below go out together, without waiting for each
        // other; the waybill request uses flag 0, the first attempt.
        @Override
        public void onTrueMsg(UpdateOrderInfoReq req, UpdateOrderInfoRes res) {
            UpdateOrderInfoRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (body.isResult() && body.getCode() == 0) {
                reloadOrderDetail();
                TakeExpressManager.firstSaveLastPrint(firstSaveLastPrintCallback, orderId, 0);
            } else {
                String message = body.getMessage();
                ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
            }
        }
    };
    /**
     * Handles both waybill-number requests: flag 0 from the save paths and flag 1 from the
     * insurance prompt. On an insurance-permission message it asks the user to retry or open
     * insurance. On success it posts a list refresh, then either reloads after a per-order error
     * or finishes the screen after one second.
     */
    private ResponseCallback2<ShipIdReq, ShipIdRes> firstSaveLastPrintCallback = new ResponseCallback2<ShipIdReq, ShipIdRes>(hostContext) {
        // Resends with flag 1 to this same callback, so the second reply goes through the same
        // checks. The prompt is built with cancelable off, so only its two buttons close it.
        private void requestWaybillNumber(View view, BaseDialogFragment dialog) {
            TakeExpressManager.firstSaveLastPrint(firstSaveLastPrintCallback, orderId, 1);
            dialog.dismissAllowingStateLoss();
        }

        // Opens the insurance setup screen and closes the prompt without requesting a waybill
        // number.
        private void openInsuranceService(View view, BaseDialogFragment dialog) {
            InsuranceContentActivity.launch(getActivity());
            dialog.dismissAllowingStateLoss();
        }

        @Override
        public void onErrorMsg(ShipIdReq req) {
            super.onErrorMsg(req);
        }

        @Override
        public void onFalseMsg(ShipIdReq req, ShipIdRes res) {
            super.onFalseMsg(req, res);
        }

        @Override
        public void onTrueMsg(ShipIdReq req, ShipIdRes res) {
            ShipIdRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (body.isResult() && body.getCode() == 0) {
                // A successful envelope with a null or empty data list is shown as an error, using
                // the server message or the fallback text.
                if (body.getData() == null || body.getData().isEmpty()) {
                    String message = body.getMessage();
                    ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
                    return;
                }
                List<ShipIdRes.Response.Data> data = body.getData();
                if (data.size() > 0) {
                    if (data.get(0).getMsg() != null) {
                        // Only the first item's message is checked, and by substring. Any message
                        // containing "保价缺少权限" opens the two-button prompt instead of the normal
                        // result handling.
                        if (data.get(0).getMsg().contains("保价缺少权限")) {
                            AdaptiveMessageDialog.create().setTitle("提示")
                                    .setMessage(R.string.send_insurance_not_tip_save)
                                    .setPositiveButton("获取运单号", (view, dialog) -> requestWaybillNumber(view, dialog))
                                    .setNegativeButton("开通保价", (view, dialog) -> openInsuranceService(view, dialog)).setCancelableOption(false)
                                    .show(getContext());
                            return;
                        }
                    }
                }
                // The refresh event is posted, and UnprintedSendFragment.skipRefresh is cleared,
                // before the per-order status is checked. Both the per-order error outcome and the
                // success outcome below therefore do this.
                EventBusUtil.postEvent("event_refresh_list");
                UnprintedSendFragment.skipRefresh = false;
                ShipIdRes.Response.Data item = body.getData().get(0);
                // A first item that has a non-empty message and a status other than 1 is treated
                // as a per-order failure. The message is toasted and the detail is reloaded after
                // one second rather than closing the screen. Status 1, or an empty message, falls
                // through to the success branch.
                if (!StringUtils.isEmpty(item.getMsg()) && item.getStatus() != 1) {
                    ToastUtils.show(item.getMsg());
                    // The delayed runnable checks getActivity() because the fragment may have been
                    // detached during the one-second wait.
                    ToastUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }
                            reloadOrderDetail();
                        }
                    }, 1000L);
                    return;
                }
                // Success closes the host activity after one second. The toast below is shown
                // first, because postDelayed only schedules the runnable.
                ToastUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().finish();
                    }
                }, 1000L);
                ToastUtils.show("获取运单号成功");
            } else {
                String message = body.getMessage();
                ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
            }
        }
    };
    /**
     * Reply to onSaveEditClick; this callback shows the loading indicator, unlike most others
     * here.
     */
    private ResponseCallback2<UpdateOrderInfoReq, UpdateOrderInfoRes> updateEditCallback = new ResponseCallback2<UpdateOrderInfoReq, UpdateOrderInfoRes>(hostContext) {
        @Override
        public void onErrorMsg(UpdateOrderInfoReq req) {
            super.onErrorMsg(req);
        }

        @Override
        public void onFalseMsg(UpdateOrderInfoReq req, UpdateOrderInfoRes res) {
            super.onFalseMsg(req, res);
        }

        @Override
        public boolean isShowLoading() {
            return true;//显示加载进度
        }

        @Override
        public void onTrueMsg(UpdateOrderInfoReq req, UpdateOrderInfoRes res) {
            UpdateOrderInfoRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            // On success the request's item remark, cost, weight and remark are copied into
            // orderBean so that later local prints use them. realCost receives the freight without
            // insurance, because the request was built from freightFromPriceField.
            if (body.isResult() && body.getCode() == 0) {
                orderBean.setItemRemark(req.getData().getItemRemark());
                orderBean.setRealCost(req.getData().getRealCost());
                orderBean.setRealWeight(req.getData().getRealWeight());
                orderBean.setRemark(req.getData().getRemark());
                ToastUtils.show("更新成功");
            } else {
                String message = body.getMessage();
                ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
            }
        }
    };
    /**
     * Reply to onPrintButtonClick when the order is editable. After the saved values are mirrored
     * into orderBean, the balance query sends the flow on to balanceCallback and then to printing.
     */
    private ResponseCallback2<UpdateOrderInfoReq, UpdateOrderInfoRes> updateAndQueryCallback = new ResponseCallback2<UpdateOrderInfoReq, UpdateOrderInfoRes>(hostContext) {
        @Override
        public void onErrorMsg(UpdateOrderInfoReq req) {
            super.onErrorMsg(req);
        }

        @Override
        public void onFalseMsg(UpdateOrderInfoReq req, UpdateOrderInfoRes res) {
            super.onFalseMsg(req, res);
        }

        @Override
        public void onTrueMsg(UpdateOrderInfoReq req, UpdateOrderInfoRes res) {
            UpdateOrderInfoRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (body.isResult() && body.getCode() == 0) {
                orderBean.setItemRemark(req.getData().getItemRemark());
                orderBean.setRealCost(req.getData().getRealCost());
                orderBean.setRealWeight(req.getData().getRealWeight());
                orderBean.setRemark(req.getData().getRemark());
                //查询余额
                TakeExpressManager.queryOrderBlanceForPrint(balanceCallback);
            } else {
                String message = body.getMessage();
                ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
            }
        }
    };
    /**
     * Reply to the autosave in onFieldFocusChanged. It mirrors the saved values into orderBean
     * like the other update callbacks.
     */
    private ResponseCallback2<UpdateOrderInfoReq, UpdateOrderInfoRes> remarkUpdateCallback = new ResponseCallback2<UpdateOrderInfoReq, UpdateOrderInfoRes>(hostContext) {
        @Override
        public void onErrorMsg(UpdateOrderInfoReq req) {
            super.onErrorMsg(req);
        }

        @Override
        public void onFalseMsg(UpdateOrderInfoReq req, UpdateOrderInfoRes res) {
            super.onFalseMsg(req, res);
        }

        @Override
        public void onTrueMsg(UpdateOrderInfoReq req, UpdateOrderInfoRes res) {
            UpdateOrderInfoRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (body.isResult() && body.getCode() == 0) {
                orderBean.setItemRemark(req.getData().getItemRemark());
                orderBean.setRealCost(req.getData().getRealCost());
                orderBean.setRealWeight(req.getData().getRealWeight());
                orderBean.setRemark(req.getData().getRemark());
                // focusedFieldName is read when the reply arrives, so the toast names the field of
                // the most recent focus loss at that moment.
                ToastUtils.show("用户" + focusedFieldName + "修改成功");
            } else {
                String message = body.getMessage();
                ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
            }
        }
    };
    /**
     * 最近失去焦点的字段名，用于修改成功提示
     */
    private String focusedFieldName = "";
    /**
     * 全局焦点变化监听器
     */
    private View.OnFocusChangeListener focusListener = (v, hasFocus) -> onFieldFocusChanged(v, hasFocus);
    /**
     * Reply to the editable branch of submitOrderOrUpdate; a successful save is followed directly
     * by a local print of orderBean.
     */
    private ResponseCallback2<UpdateOrderInfoReq, UpdateOrderInfoRes> updateOrderCallback = new ResponseCallback2<UpdateOrderInfoReq, UpdateOrderInfoRes>(hostContext) {
        @Override
        public void onErrorMsg(UpdateOrderInfoReq req) {
            super.onErrorMsg(req);
        }

        @Override
        public void onFalseMsg(UpdateOrderInfoReq req, UpdateOrderInfoRes res) {
            super.onFalseMsg(req, res);
        }

        @Override
        public void onTrueMsg(UpdateOrderInfoReq req, UpdateOrderInfoRes res) {
            UpdateOrderInfoRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (body.isResult() && body.getCode() == 0) {
                orderBean.setItemRemark(req.getData().getItemRemark());
                orderBean.setRealCost(req.getData().getRealCost());
                orderBean.setRealWeight(req.getData().getRealWeight());
                orderBean.setRemark(req.getData().getRemark());
                // The dialog is shown before printCurrentOrder. printAndUpdate dismisses it one
                // second after printing, so the user sees it throughout the print.
                showPrintingDialog();
                List<String> orderIds = new ArrayList<>();
                orderIds.add(orderId);
                printCurrentOrder();
            } else {
                String message = body.getMessage();
                ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
            }
        }
    };
    /**
     * Reply to updatePromiseTime.
     */
    private ResponseCallback2<UpdatePromiseTimeReq, UpdatePromiseTimeRes> promiseUpdateCallback = new ResponseCallback2<UpdatePromiseTimeReq, UpdatePromiseTimeRes>(hostContext) {
        @Override
        public void onErrorMsg(UpdatePromiseTimeReq req) {
            super.onErrorMsg(req);
        }

        @Override
        public void onFalseMsg(UpdatePromiseTimeReq req, UpdatePromiseTimeRes res) {
            super.onFalseMsg(req, res);
        }

        @Override
        public void onTrueMsg(UpdatePromiseTimeReq req, UpdatePromiseTimeRes res) {
            UpdatePromiseTimeRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            // The pending values become the committed promise window only on success. On success
            // the toast still shows the server message, or the fallback text if the message is
            // empty.
            if (body.isResult() && body.getCode() == 0) {
                ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                promiseStartDate = pendingStartDate;
                promiseEndDate = pendingEndDate;
                promiseStartHour = pendingStartHour;
                promiseEndHour = pendingEndHour;
                promiseRemark = pendingRemark;
            } else {
                String message = body.getMessage();
                ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
            }
        }
    };
    /**
     * Shared by three paths: the non-editable print in onPrintButtonClick, updateAndQueryCallback
     * and the first-save print button. A successful balance reply only clears the way to print;
     * the print itself starts in startPrint.
     */
    private ResponseCallback2<GetAgentOrYwyBanlanceReq, GetAgentOrYwyBanlanceRes> balanceCallback = new ResponseCallback2<GetAgentOrYwyBanlanceReq, GetAgentOrYwyBanlanceRes>(hostContext) {
        @Override
        public void onErrorMsg(GetAgentOrYwyBanlanceReq req) {
            super.onErrorMsg(req);
        }

        @Override
        public void onFalseMsg(GetAgentOrYwyBanlanceReq req, GetAgentOrYwyBanlanceRes res) {
            super.onFalseMsg(req, res);
        }

        @Override
        public void onTrueMsg(GetAgentOrYwyBanlanceReq req, GetAgentOrYwyBanlanceRes res) {
            GetAgentOrYwyBanlanceRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (body.isResult() && body.getCode() == 0) {
                // With Bluetooth off, the printer is disconnected first so that isConnected below
                // reports false and the user is sent to printer selection instead of printing.
                if (!ShelfNumberHelper.isBluetoothEnabled()) {
                    PrinterManager2.getInstance().disconnect();
                }
                boolean isConnectDevice = PrinterManager2.getInstance().isConnected();
                if (!isConnectDevice) {
                    // Flag "1" is the same flag onEvent turns back into startPrint when an
                    // EVENT_PRINT message carries it.
                    PrintSettingHelper.getInstance().showSelectPrintSetting(hostContext, "1");
                } else {
                    startPrint();
                }
            } else {
                String message = body.getMessage();
                ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
            }
        }
    };
    /**
     * Handles the server printOrder reply for orders loaded by id. The first request uses flag 0;
     * the insurance prompt retries with flag 1. Error, failed-reply and null-body paths dismiss
     * printDialog. The path that prints hands the dialog's dismissal to printAndUpdate.
     */
    private ResponseCallback2<PrintOrderReq, PrintListRes> printCallback = new ResponseCallback2<PrintOrderReq, PrintListRes>(hostContext) {
        // Resends the print request with flag 1 to this same callback, then closes the prompt.
        private void printWaybill(View view, BaseDialogFragment dialog) {
            TakeExpressManager.printOrder(printCallback, orderId, 1);
            dialog.dismissAllowingStateLoss();
        }

        private void openInsurance(View view, BaseDialogFragment dialog) {
            InsuranceContentActivity.launch(getActivity());
            dialog.dismissAllowingStateLoss();
        }

        // Besides the base handling, it closes the printing dialog so that a failed request does
        // not leave it on screen.
        @Override
        public void onErrorMsg(PrintOrderReq req) {
            super.onErrorMsg(req);
            if (printDialog != null) {
                printDialog.dismiss();
            }
        }

        @Override
        public void onFalseMsg(PrintOrderReq req, PrintListRes res) {
            super.onFalseMsg(req, res);
            if (printDialog != null) {
                printDialog.dismiss();
            }
        }

        @Override
        public void onTrueMsg(PrintOrderReq req, PrintListRes printListBeanRes) {
            PrintListRes.Response body = printListBeanRes.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                if (printDialog != null) {
                    printDialog.dismiss();
                }
                return;
            }

            if (body.isResult() && body.getCode() == 0) {
                List<PrintListRes.Response.DataBean> data = body.getData();
                if (data == null || data.isEmpty()) {
                    String message = body.getMessage();
                    ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
                    return;
                }
                // Same insurance-permission substring check as in firstSaveLastPrintCallback. Here
                // the positive button retries the print instead of the waybill request.
                if (data.get(0).msg != null) {
                    if (data.get(0).msg.contains("保价缺少权限")) {
                        AdaptiveMessageDialog.create().setTitle("提示")
                                .setMessage(R.string.send_insurance_not_tip)
                                .setPositiveButton("打印面单", (view, dialog) -> printWaybill(view, dialog))
                                .setNegativeButton("开通保价", (view, dialog) -> openInsurance(view, dialog)).setCancelableOption(false)
                                .show(getContext());
                        return;
                    }

                }
                // With print data, the order is printed locally and then refreshed by
                // printAndUpdate. Without print data, the first item's message is toasted and the
                // dialog closed.
                if (!data.isEmpty() && data.get(0) != null && data.get(0).printData != null) {
                    showPrintingDialog();
                    PrintOrderRes.Response.DataBean printData = data.get(0).printData;
                    printAndUpdate(printData);
                } else if (!data.isEmpty() && data.get(0) != null) {
                    if (printDialog != null) {
                        printDialog.dismiss();
                    }
                    ToastUtils.show(data.get(0).msg);
                }
            } else {
                String message = body.getMessage();
                ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
                if (printDialog != null) {
                    printDialog.dismiss();
                }
            }
        }
    };
    /**
     * Loads a self-mail-code order (fromType 2). The reply is copied field by field into a new
     * list bean, because the rest of the class works on GetTakeExpressListRes beans.
     */
    private ResponseCallback2<GetOrderInfoByZJMReq, GetOrderInfoByZJMRes> zjmOrderCallback = new ResponseCallback2<GetOrderInfoByZJMReq, GetOrderInfoByZJMRes>(hostContext) {
        @Override
        public boolean isShowLoading() {
            return false;
        }

        @Override
        public void onErrorMsg(GetOrderInfoByZJMReq req) {
            super.onErrorMsg(req);
        }

        @Override
        public void onFalseMsg(GetOrderInfoByZJMReq req, GetOrderInfoByZJMRes res) {
            super.onFalseMsg(req, res);
        }

        @Override
        public void onTrueMsg(GetOrderInfoByZJMReq req, GetOrderInfoByZJMRes res) {
            GetOrderInfoByZJMRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (body.isResult() && body.getCode() == 0) {
                GetOrderInfoByZJMRes.Response.Data data = body.getData();
                // A fresh bean replaces orderBean, so fields not copied here (ship id, insurance,
                // cancel type, pictures and so on) are left at the bean's defaults.
                orderBean = new GetTakeExpressListRes.Response.ListBean();
                orderBean.setItemType(String.valueOf(data.getItemType()));
                orderBean.setSenderAddress(data.getSenderAddress());
                orderBean.setSenderProvinceName(data.getSenderProvinceName());
                orderBean.setSenderProvince(data.getSenderProvince());
                orderBean.setSenderCityName(data.getSenderCityName());
                orderBean.setSenderCity(data.getSenderCity());
                orderBean.setSenderCountyName(data.getSenderCountyName());
                orderBean.setSenderCounty(data.getSenderCounty());
                orderBean.setSenderName(data.getSenderName());
                orderBean.setSenderPhone(data.getSenderPhone());
                orderBean.setReceiverAddress(data.getReceiverAddress());
                orderBean.setReceiverProvinceName(data.getReceiverProvinceName());
                orderBean.setReceiverProvince(data.getReceiverProvince());
                orderBean.setReceiverCityName(data.getReceiverCityName());
                orderBean.setReceiverCity(data.getReceiverCity());
                orderBean.setReceiverCountyName(data.getReceiverCountyName());
                orderBean.setReceiverCounty(data.getReceiverCounty());
                orderBean.setReceiverName(data.getReceiverName());
                orderBean.setReceiverPhone(data.getReceiverPhone());
                orderBean.setRemark(data.getRemark());
                orderBean.setItemRemark(data.getItemRemark());

                // Only a status of exactly "1" counts as real-named; it is stored as the text
                // "true" or "false", the form the real-name checks elsewhere compare against. For
                // example, "1" gives "true", while "0", "" or null give "false".
                boolean realName = !StringUtils.isEmpty(data.getRealnameStatus()) && data.getRealnameStatus().equals("1");
                orderBean.setIsRealName(realName ? "true" : "false");
                // The order code fills both orderId and orderCode, and the estimated weight and
                // cost also fill the real weight and cost. These are the values bindOrderDetail
                // then shows and the print paths send.
                orderBean.setOrderId(data.getOrderCode());
                orderBean.setRealWeight(data.getEstimateWeight());
                orderBean.setRealCost(data.getEstimateCost());
                orderBean.setCreateTime(data.getCreateTime());
                orderBean.setOrderCode(data.getOrderCode());
                orderBean.setEstimateCost(data.getEstimateCost());
                orderBean.setEstimateWeight(data.getEstimateWeight());
                bindOrderDetail(orderBean);
                // The send type is fixed to a constant label, and the price and weight inputs are
                // locked after binding. Only the item-type list is requested next; the
                // handing-type list is not, so this label is not replaced.
                tvSendType.setText("自寄码");
                etOrderPrice.setEnabled(false);
                etOrderWeight.setEnabled(false);
                TakeExpressManager.getOrderType(orderTypeCallback);
            } else {
                String message = body.getMessage();
                // A failure opens a tip dialog whose OK button finishes the host activity
                // (needFinish is true).
                showTipDialog(StringUtils.isEmpty(message) ? "接口异常" : message, true);
            }
        }
    };
    private ImageView ivClose;
    private ImageView ivPrivacyDown;
    private ImageView ivPrivacyUp;
    private RelativeLayout rlTitleEdit;
    private AppCompatImageView ivZcwCorner;
    private PromiseTimePopup promisePopup;

    /**
     * Submits the current order as a new order, using every address, cost, item and picture field
     * of listBean passed by position.
     */
    private void placeOrderPc(GetTakeExpressListRes.Response.ListBean listBean) {
        String senderName = listBean.getSenderName();
        String senderPhone = listBean.getSenderPhone();
        String senderAddress = listBean.getSenderAddress();
        String senderCity = listBean.getSenderCity();
        String senderCityName = listBean.getSenderCityName();
        String senderCounty = listBean.getSenderCounty();
        String senderCountyName = listBean.getSenderCountyName();
        String senderProvince = listBean.getSenderProvince();
        String senderProvinceName = listBean.getSenderProvinceName();
        String receiverName = listBean.getReceiverName();
        String receiverPhone = listBean.getReceiverPhone();
        String receiverAddress = listBean.getReceiverAddress();
        String receiverCity = listBean.getReceiverCity();
        String receiverCityName = listBean.getReceiverCityName();
        // receiverCity is read a second time for the receiver city-code-name argument; the county
        // code itself is not passed.
        String receiverCityCodeName = listBean.getReceiverCity();
        String receiverCountyName = listBean.getReceiverCountyName();
        String receiverProvince = listBean.getReceiverProvince();
        String receiverProvinceName = listBean.getReceiverProvinceName();
        String estimateCost = listBean.getEstimateCost();//运费
        String estimateWeight = listBean.getEstimateWeight();
        String remark = listBean.getRemark();
        String itemRemark = listBean.getItemRemark();
        String itemType = listBean.getItemType();
        String orderCode = listBean.getOrderCode();
        String agreementId = listBean.getAgreementId();

        // itemType goes through Integer.parseInt while the argument list is built, so a null or
        // non-numeric item type throws before any request is sent.
        TakeExpressManager.takeExpressPlaceOrderPc(new ResponseCallback2<MailOrderPcReq, MailOrderPcRes>(hostContext) {
            @Override
            public void onErrorMsg(MailOrderPcReq req) {
                super.onErrorMsg(req);
            }

            @Override
            public void onFalseMsg(MailOrderPcReq req, MailOrderPcRes res) {
                super.onFalseMsg(req, res);
            }

            @Override
            public void onTrueMsg(MailOrderPcReq req, MailOrderPcRes res) {
                MailOrderPcRes.Response body = res.getBody();
                if (body == null) {
                    ToastUtils.show("暂无数据");
                    return;
                }
                if (body.isResult() && body.getCode() == 0) {
                    MailOrderPcRes.Response.Data data = body.getData();
                    // Success needs the outer envelope and the inner data result both true. If the
                    // inner result is false, nothing is shown. On success a dialog appears, and
                    // after three seconds the screen moves to the send list.
                    if (data != null && data.isResult()) {
                        showSuccessDialogAndBack(BaseApplication.getApplication().getString(R.string.order_have_save_to_unprinted_list), null);
                    }
                } else {
                    String message = body.getMessage();
                    ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
                }
            }
        }, estimateCost, itemRemark, Integer.parseInt(itemType), estimateWeight, receiverAddress, receiverCity, receiverCityName, receiverCityCodeName, receiverCountyName, receiverProvince, receiverProvinceName, receiverName, receiverPhone, remark,
                "", "", "", senderAddress, senderCity, senderCityName, senderCounty, senderCountyName, senderProvince, senderProvinceName, senderName, senderPhone,
                "", "8", orderCode, agreementId,
                null,
                null, null, listBean.getPicture1(), listBean.getPicture2(),
                null, null);
    }

    /**
     * Keys must match those read in initData: "orderId", "type" and "from".
     */
    public static OrderDetailFragment newInstance(String orderId, int type, int from) {
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        args.putInt("type", type);
        args.putInt("from", from);

        OrderDetailFragment fragment = new OrderDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Layout for status 3 with cancel type 0. It hides the countdown and both action buttons,
     * shows the waybill and agreement rows only when they have values, and adds insurance to the
     * displayed price.
     */
    private void bindCanceledOrderView() {
        countDownView.setVisibility(View.GONE);
        btnEnsure.setVisibility(View.GONE);
        btnFirstSaveLastPrint.setVisibility(View.GONE);
        if (StringUtils.isEmpty(orderBean.getShipId())) {
            llWaybill.setVisibility(View.GONE);
        } else {
            tvWaybillNumber.setText(orderBean.getShipId());
        }
        bindPrintedTimeView();
        if (StringUtils.isEmpty(orderBean.getAgreementName())) {
            llAgreement.setVisibility(View.GONE);
        } else {
            llAgreement.setVisibility(View.VISIBLE);
            tvAgreementName.setText(orderBean.getAgreementName());
        }
        // realCost wins when it is not null, even if empty, and estimateCost is the fallback. For
        // example, realCost "12.5" with priceInsured "2" shows "14.5" in the price field, while
        // the detail dialog receives "12.5" as the freight.
        String priceTag;
        if (orderBean.getRealCost() == null) {
            priceTag = orderBean.getEstimateCost();
        } else {
            priceTag = orderBean.getRealCost();
        }
        if (!StringUtils.isEmpty(orderBean.getPriceInsured())) {
            String price = new BigDecimal(priceTag).add(new BigDecimal(orderBean.getPriceInsured())).toString();
            tvTagPriceDetail.setVisibility(View.VISIBLE);
            etOrderPrice.setText(price);
            tvTagPriceDetail.setOnClickListener((view) -> showPriceDetailForEdit(priceTag, view));
        } else {
            tvTagPriceDetail.setVisibility(View.GONE);
        }
        //取消订单详情页按钮不响应点击
        btnEnsure.setOnClickListener(new View.OnClickListener() {

            // The button stays bound but does nothing beyond the click-tracking calls, so any
            // earlier listener on btnEnsure stops firing for canceled orders.
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OrderDetailFragment.class);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 重新打印
     */
    private void bindReprintView() {
        // Layout for status 2. Its button debounces, validates when editable, makes sure a printer
        // is connected, and then submits or prints through submitOrderOrUpdate. Price display
        // follows the same insurance rule as bindCanceledOrderView.
        countDownView.setVisibility(View.GONE);
        btnFirstSaveLastPrint.setVisibility(View.GONE);
        if (StringUtils.isEmpty(orderBean.getShipId())) {
            llWaybill.setVisibility(View.GONE);
        } else {
            tvWaybillNumber.setText(orderBean.getShipId());
        }
        //绑定打印时间
        bindPrintedTimeView();

        if (StringUtils.isEmpty(orderBean.getAgreementName())) {
            llAgreement.setVisibility(View.GONE);
        } else {
            llAgreement.setVisibility(View.VISIBLE);
            tvAgreementName.setText(orderBean.getAgreementName());
        }
        btnEnsure.setText(getResources().getString(R.string.collect_reprint_order));
        String priceTag;
        if (orderBean.getRealCost() == null) {
            priceTag = orderBean.getEstimateCost();
        } else {
            priceTag = orderBean.getRealCost();
        }
        if (!StringUtils.isEmpty(orderBean.getPriceInsured())) {
            String price = new BigDecimal(priceTag).add(new BigDecimal(orderBean.getPriceInsured())).toString();
            tvTagPriceDetail.setVisibility(View.VISIBLE);
            etOrderPrice.setText(price);
            tvTagPriceDetail.setOnClickListener((view) -> showPriceDetailForReprint(priceTag, view));
        } else {
            tvTagPriceDetail.setVisibility(View.GONE);
        }
        btnEnsure.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OrderDetailFragment.class);
                // Clicks within 2000 ms of the previous one are rejected with a toast. The
                // tracking calls still run before returning, as on every exit of this handler.
                if (ClickUtil.isFastClick(2000)) {
                    ToastUtils.show("您点击过快，请稍候再试！");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                EventReporter.onEventParam("order_detail_click", "type", "reprint");
                if (editable) {
                    // Input is validated only for editable orders, because the non-editable branch
                    // of submitOrderOrUpdate prints from orderBean and ignores the fields.
                    if (!validateInput()) {
                        MethodInfo.onClickEventEnd();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                }

                if (!ShelfNumberHelper.isBluetoothEnabled()) {
                    PrinterManager2.getInstance().disconnect();
                }
                boolean isConnectDevice = PrinterManager2.getInstance().isConnected();
                if (!isConnectDevice) {
                    // Flag "2" matches onEvent, which turns it into submitOrderOrUpdate once a
                    // printer is chosen.
                    PrintSettingHelper.getInstance().showSelectPrintSetting(hostContext, "2");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                submitOrderOrUpdate();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Called last by bindTakeOrderView and bindPrintView, so its settings override the buttons
     * those binders just set.
     */
    private void bindCheckButtons() {
        //如果没有查验过，则可以查验
        if (orderBean == null) {
            return;
        }

        // An isCheck of "0" turns the main button into the price check and the secondary button
        // into save-edits. Otherwise, a payStatus of "0" hides both buttons.
        if ("0".equals(orderBean.getIsCheck())) {
            btnFirstSaveLastPrint.setVisibility(View.GONE);
            btnEnsure.setText(getResources().getString(R.string.smm_send_check));
            btnEnsure.setOnClickListener(v -> onCheckClick(v));
            btnFirstSaveLastPrint.setVisibility(View.VISIBLE);
            btnFirstSaveLastPrint.setText(getResources().getString(R.string.smm_send_save_update));
            btnFirstSaveLastPrint.setOnClickListener(v -> onSaveEditClick(v));
        } else if (!StringUtils.isEmpty(orderBean.getPayStatus()) && "0".equals(orderBean.getPayStatus())) {
            // The pay text and listener are still assigned, but the button is hidden, and the
            // listener only records the click.
            btnFirstSaveLastPrint.setVisibility(View.GONE);
            btnEnsure.setVisibility(View.GONE);
            btnEnsure.setText(getResources().getString(R.string.send_order_check_goto_pay));
            btnEnsure.setOnClickListener(v -> SensorsDataAutoTrackHelper.trackViewOnClick(v));
        }
    }

    @SensorsDataInstrumented
    private void onCheckClick(View view) {
        // The price-check screen receives the order id, customer id, the ZCW type and the constant
        // 1.
        SendPriceCheckActivity.launch(getActivity(), orderBean.getOrderId(), orderBean.getCustomerId(), orderBean.getTypeZcw(), 1);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSaveEditClick(View view) {
        // Sends the current field values through updateEditCallback without the validateInput
        // checks. Only the price has insurance removed, via freightFromPriceField.
        if (editable) {
            priceText = freightFromPriceField();
            weightText = etOrderWeight.getText().toString();
            sendTypeValue = tvSendType.getText().toString();
            Object tag = tvItemType.getTag(R.id.item_reamrk);
            String itemRemark = tag == null ? null : tag.toString();
            String remark = etRemark.getText().toString();
            TakeExpressManager.updateOrderInfo(updateEditCallback, itemRemark, orderId, priceText, weightText, sizeText, remark);
        } else {
            ToastUtils.show("该订单不可编辑");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Creates a new picker over sendTypeNames each time it is called and maps the chosen position
     * back to handingTypes. That works only while both lists are filled in the same order, as
     * handingTypeCallback does. The arrow is drawn on tvItemType.
     */
    private void initSendTypePicker() {
        ArrowAnimator.showArrow(hostContext, tvItemType, R.drawable.common_downarrow_send);
        sendTypePicker = new SpinnerPopupWindow<>(hostContext, sendTypeNames);

        sendTypePicker.setOnItemSelectListener(new SpinnerPopupWindow.OnItemSelectListener() {
            @Override
            public void onItemSelected(String item, int position) {
                String text = TextUtils.isEmpty(item) ? "" : item;
                tvSendType.setText(text);
                // handingTypes.get(position) throws IndexOutOfBoundsException if the picker lists
                // more names than handingTypes holds.
                int code = handingTypes.get(position).getCode();
                sendTypeCode = code;
            }
        });
        sendTypePicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Layout for status 0 (not yet accepted): the main button accepts the order and the secondary
     * button saves and requests a waybill number. bindCheckButtons then runs and may replace both.
     */
    private void bindTakeOrderView() {
        // The countdown runs only for mailType "0". It uses mode 0, with the creation time as both
        // of its time arguments. Other mail types hide it and clear it with empty times.
        if (StringUtils.isEqual(orderBean.getMailType(), "0")) {
            countDownView.setVisibility(View.VISIBLE);
            countDownView.setCountdown(0, orderBean.getCreateTime(), orderBean.getCreateTime());
            countDownView.setDrawableWithPadding(null, 0);
            countDownView.setTimeViewListener(new TimeRunTextView.OnTimeFinishListener() {
                @Override
                public void onFinish() {
                }
            });
        } else {
            countDownView.setVisibility(View.GONE);
            countDownView.setCountdown(0, "", "");
        }
        if (StringUtils.isEmpty(orderBean.getShipId())) {
            llWaybill.setVisibility(View.GONE);
        } else {
            tvWaybillNumber.setText(orderBean.getShipId());
        }
        //绑定打印时间
        bindPrintedTimeView();

        if (StringUtils.isEmpty(orderBean.getAgreementName())) {
            llAgreement.setVisibility(View.GONE);
        } else {
            llAgreement.setVisibility(View.VISIBLE);
            tvAgreementName.setText(orderBean.getAgreementName());
        }
        btnEnsure.setText(getResources().getString(R.string.collect_take_order));
        btnEnsure.setOnClickListener(v -> onAcceptOrderClick(v));

        // The save/waybill button shows only while there is no ship id and mailType is not "8".
        // For example, mailType "0" with no ship id shows it, while "8", "9" or "13" hide it.
        if (StringUtils.isEmpty(orderBean.getShipId()) && !StringUtils.isEqual(orderBean.getMailType(), "8")) {
            btnFirstSaveLastPrint.setVisibility(View.VISIBLE);
        } else {
            btnFirstSaveLastPrint.setVisibility(View.GONE);
        }
        if (orderBean != null && (StringUtils.isEqual(orderBean.getMailType(), "9") || StringUtils.isEqual(orderBean.getMailType(), "13"))) {
            btnFirstSaveLastPrint.setVisibility(View.GONE);
        }
        btnFirstSaveLastPrint.setOnClickListener(v -> onSaveTakeOrderClick(v));

        bindCheckButtons();
    }

    /**
     * Stages the promise values and sends only the hours and remark. The two dates are never sent,
     * but promiseUpdateCallback still copies them into the committed fields on success.
     */
    private void updatePromiseTime(String startDate, String endDate, int startHour, int endHour, String remarkValue) {
        pendingStartDate = startDate;
        pendingEndDate = endDate;
        pendingStartHour = startHour;
        pendingEndHour = endHour;
        pendingRemark = remarkValue;
        TakeExpressManager.updatePromiseTime(promiseUpdateCallback, orderId, String.valueOf(startHour), String.valueOf(endHour), remarkValue);
    }

    /**
     * Layout for status 1 or 5 when loaded by id: the main button saves if needed and prints, and
     * the secondary button saves and requests a waybill number.
     */
    private void bindPrintView() {
        // For mailType "0" the countdown is set up in mode 1 with the send window times, but it is
        // left hidden in both branches.
        if (orderBean != null && StringUtils.isEqual(orderBean.getMailType(), "0")) {
            countDownView.setVisibility(View.GONE);
            countDownView.setCountdown(1, orderBean.getSendStartTime(), orderBean.getSendEndTime());
            countDownView.setDrawableWithPadding(null, 0);
            countDownView.setTimeViewListener(new TimeRunTextView.OnTimeFinishListener() {
                @Override
                public void onFinish() {
                }
            });
        } else {
            countDownView.setVisibility(View.GONE);
            countDownView.setCountdown(1, "", "");
        }
        if (orderBean == null || StringUtils.isEmpty(orderBean.getShipId())) {
            llWaybill.setVisibility(View.GONE);
        } else {
            tvWaybillNumber.setText(orderBean.getShipId());
        }
        //绑定打印时间
        bindPrintedTimeView();

        if (StringUtils.isEmpty(orderBean.getAgreementName())) {
            llAgreement.setVisibility(View.GONE);
        } else {
            llAgreement.setVisibility(View.VISIBLE);
            tvAgreementName.setText(orderBean.getAgreementName());
        }
        btnEnsure.setText(getResources().getString(R.string.collect_print_order));
        // The price-detail link starts hidden and reappears only when priceInsured is present.
        tvTagPriceDetail.setVisibility(View.GONE);
        String priceTag;
        if (orderBean.getRealCost() == null) {
            priceTag = orderBean.getEstimateCost();
        } else {
            priceTag = orderBean.getRealCost();
        }
        if (!StringUtils.isEmpty(orderBean.getPriceInsured())) {
            String price = new BigDecimal(priceTag).add(new BigDecimal(orderBean.getPriceInsured())).toString();
            tvTagPriceDetail.setVisibility(View.VISIBLE);
            etOrderPrice.setText(price);
            tvTagPriceDetail.setOnClickListener((view) -> showPriceDetailForPromise(priceTag, view));
        } else {
            tvTagPriceDetail.setVisibility(View.GONE);
        }
        btnEnsure.setOnClickListener(view -> onPrintButtonClick(view));
        //如果已有运单号，则不允许进行保存提交操作
        if (orderBean != null && (!StringUtils.isEmpty(orderBean.getShipId()) || StringUtils.isEqual(orderBean.getMailType(), "8"))) {
            btnFirstSaveLastPrint.setVisibility(View.GONE);
        } else {
            btnFirstSaveLastPrint.setVisibility(View.VISIBLE);
        }
        if (orderBean != null && (StringUtils.isEqual(orderBean.getMailType(), "9") || StringUtils.isEqual(orderBean.getMailType(), "13"))) {
            btnFirstSaveLastPrint.setVisibility(View.GONE);
        }

        btnFirstSaveLastPrint.setOnClickListener(view -> onSaveCollectOrderClick(view));
        bindCheckButtons();
    }

    /**
     * 保存订单和立即打印
     */
    private void bindFirstSaveView() {
        // Layout for self-mail-code orders (status 1 or 5 with fromType 2). reloadOrderDetail
        // calls it before the order reply arrives, so every orderBean read here is null-guarded.
        // zjmOrderCallback does not re-run it, so the buttons set here stay.
        countDownView.setVisibility(View.GONE);
        countDownView.setCountdown(1, "", "");
        llWaybill.setVisibility(View.GONE);
        bindPrintedTimeView();
        if (orderBean != null && !StringUtils.isEmpty(orderBean.getAgreementName())) {
            llAgreement.setVisibility(View.VISIBLE);
            tvAgreementName.setText(orderBean.getAgreementName());
        } else {
            llAgreement.setVisibility(View.GONE);
        }
        // "Save order" submits the order through placeOrderPc; "Print now" goes through the
        // balance query and then startPrint, which for fromType 2 needs realNameVerified.
        btnFirstSaveLastPrint.setText("保存订单");
        btnFirstSaveLastPrint.setVisibility(View.VISIBLE);
        btnFirstSaveLastPrint.setOnClickListener(view -> onSaveOrderClick(view));
        btnEnsure.setText("立即打印");
        tvTagPriceDetail.setVisibility(View.GONE);
        String priceTag = null;
        if (orderBean != null) {
            if (orderBean.getRealCost() == null) {
                priceTag = orderBean.getEstimateCost();
            } else {
                priceTag = orderBean.getRealCost();
            }
        }
        // With no orderBean yet, priceTag stays null and this branch is skipped, so the price
        // detail appears only if the layout is bound again after the bean is set.
        if (orderBean != null && !StringUtils.isEmpty(orderBean.getPriceInsured())) {
            String price = new BigDecimal(priceTag).add(new BigDecimal(orderBean.getPriceInsured())).toString();
            tvTagPriceDetail.setVisibility(View.VISIBLE);
            etOrderPrice.setText(price);
            String detailPrice = priceTag;
            tvTagPriceDetail.setOnClickListener((view) -> showPriceDetailForPrint(detailPrice, view));
        } else {
            tvTagPriceDetail.setVisibility(View.GONE);
        }

        btnEnsure.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OrderDetailFragment.class);
                // Same 2000 ms debounce as the other print buttons. Then any isRealName other than
                // null or "false" goes to the balance query; otherwise the real-name screen opens
                // with request code 1 and the sender phone.
                if (ClickUtil.isFastClick(2000)) {
                    ToastUtils.show("您点击过快，请稍候再试！");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                //有实名认证，走打印流程
                if (orderBean.getIsRealName() != null && !StringUtils.isEqual(orderBean.getIsRealName(), "false")) {
                    //查询代理/业务员余额
                    TakeExpressManager.queryOrderBlanceForPrint(balanceCallback);
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                //如果无实名认证跳转至实名认证页面
                Intent intent = new Intent(getActivity(), CheckIdentificationActivity.class);
                // The real-name screen is started through the host activity with request code 1.
                // On RESULT_OK the first branch of onActivityResult marks the sender as
                // real-named.
                String senderPhone = orderBean.getSenderPhone();
                intent.putExtra("phone", StringUtils.isEmpty(senderPhone) ? "" : senderPhone);
                getActivity().startActivityForResult(intent, 1);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @SensorsDataInstrumented
    private void onCopyWaybillClick(View view) {
        // The waybill text is normalized by StringUtils before copying, and the copy is confirmed
        // with a toast.
        copyToClipboard(StringUtils.normalize(tvWaybillNumber.getText().toString()));
        ToastUtils.show(getString(R.string.copy_tip));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Prints a self-mail-code order by submitting it as a new order with the given mail type;
     * startPrint passes 8. The steps run in order: printer connection check, balance query,
     * takeExpressPrintOrder, then local printing in printFromPrintData.
     */
    private void printWithMailType(int whichType) {
        if (!ShelfNumberHelper.isBluetoothEnabled()) {
            PrinterManager2.getInstance().disconnect();
        }
        boolean isConnectDevice = PrinterManager2.getInstance().isConnected();
        if (!isConnectDevice) {
            // Flag "999" is not handled by onEvent, so picking a printer from here does not resume
            // this print.
            PrintSettingHelper.getInstance().showSelectPrintSetting(hostContext, "999");
            return;
        }
        TakeExpressPrintOrderReq.Request.DataInfo dataInfo = new TakeExpressPrintOrderReq.Request.DataInfo();
        // realCost and realWeight fill both the estimate and the real fields of the request.
        dataInfo.setEstimateCost(orderBean.getRealCost());
        dataInfo.setRealCost(orderBean.getRealCost());
        dataInfo.setEstimateWeight(orderBean.getRealWeight());
        dataInfo.setRealWeight(orderBean.getRealWeight());
        dataInfo.setItemRemark(orderBean.getItemRemark());
        dataInfo.setItemType(Integer.parseInt(orderBean.getItemType()));
        dataInfo.setMailType(whichType);
        dataInfo.setOrderSource(4);
        dataInfo.setRemark(orderBean.getRemark());
        dataInfo.setReceiverAddress(orderBean.getReceiverAddress());
        dataInfo.setReceiverCity(orderBean.getReceiverCity());
        dataInfo.setReceiverCityName(orderBean.getReceiverCityName());
        dataInfo.setReceiverCounty(orderBean.getReceiverCounty());
        dataInfo.setReceiverCountyName(orderBean.getReceiverCountyName());
        dataInfo.setReceiverName(orderBean.getReceiverName());
        dataInfo.setReceiverPhone(orderBean.getReceiverPhone());
        dataInfo.setReceiverProvince(orderBean.getReceiverProvince());
        dataInfo.setReceiverProvinceName(orderBean.getReceiverProvinceName());
        dataInfo.setSenderAddress(orderBean.getSenderAddress());
        dataInfo.setSenderCity(orderBean.getSenderCity());
        dataInfo.setSenderCityName(orderBean.getSenderCityName());
        dataInfo.setSenderCounty(orderBean.getSenderCounty());
        dataInfo.setSenderCountyName(orderBean.getSenderCountyName());
        dataInfo.setSenderName(orderBean.getSenderName());
        dataInfo.setSenderPhone(orderBean.getSenderPhone());
        dataInfo.setSenderProvince(orderBean.getSenderProvince());
        dataInfo.setSenderProvinceName(orderBean.getSenderProvinceName());
        dataInfo.setAgreementId(orderBean.getAgreementId());
        dataInfo.setPicture1(orderBean.getPicture1());
        dataInfo.setPicture2(orderBean.getPicture2());
        dataInfo.setIsIncrement(orderBean.getIsIncrement());
        dataInfo.setTypeInsured(orderBean.getTypeInsured());
        dataInfo.setValueInsured(orderBean.getValueInsured());
        dataInfo.setPriceInsured(orderBean.getPriceInsured());
        dataInfo.setTypePri(orderBean.getTypePri());
        dataInfo.setTypeZcw(orderBean.getTypeZcw());
        // Type 8 submits under this order's id, type 12 under an empty id, and any other type
        // leaves the id unset.
        if (whichType == 8) {
            dataInfo.setId(orderId);
        } else if (whichType == 12) {
            dataInfo.setId("");
        }
        TakeExpressManager.queryOrderBlanceForPrint(new ResponseCallback2<GetAgentOrYwyBanlanceReq, GetAgentOrYwyBanlanceRes>(hostContext) {
            @Override
            public void onErrorMsg(GetAgentOrYwyBanlanceReq req) {
                super.onErrorMsg(req);
            }

            @Override
            public void onFalseMsg(GetAgentOrYwyBanlanceReq req, GetAgentOrYwyBanlanceRes res) {
                super.onFalseMsg(req, res);
            }

            @Override
            public void onTrueMsg(GetAgentOrYwyBanlanceReq req, GetAgentOrYwyBanlanceRes res) {
                GetAgentOrYwyBanlanceRes.Response body = res.getBody();
                if (body == null) {
                    ToastUtils.show("暂无数据");
                    return;
                }
                if (body.isResult() && body.getCode() == 0) {
                    TakeExpressManager.takeExpressPrintOrder(new ResponseCallback2<TakeExpressPrintOrderReq, TakeExpressPrintOrderRes>(hostContext) {
                        @Override
                        public void onErrorMsg(TakeExpressPrintOrderReq req) {
                            super.onErrorMsg(req);
                        }

                        @Override
                        public void onFalseMsg(TakeExpressPrintOrderReq req, TakeExpressPrintOrderRes res) {
                            super.onFalseMsg(req, res);
                        }

                        @Override
                        public void onTrueMsg(TakeExpressPrintOrderReq req, TakeExpressPrintOrderRes res) {
                            TakeExpressPrintOrderRes.Response body = res.getBody();
                            if (body == null) {
                                ToastUtils.show("暂无数据");
                                return;
                            }
                            if (body.isResult() && body.getCode() == 0) {
                                List<TakeExpressPrintOrderRes.Response.Data> data = body.getData();
                                // Only the first returned item is used. Without print data, its
                                // message is toasted and no dialog is shown.
                                if (data != null && !data.isEmpty()) {
                                    TakeExpressPrintOrderRes.Response.Data item = data.get(0);
                                    if (item != null && item.getPrintData() != null) {
                                        showPrintingDialog();
                                        printFromPrintData(data.get(0), whichType);

                                    } else {
                                        ToastUtils.show(item.getMsg());
                                    }
                                }
                            } else {
                                String message = body.getMessage();
                                ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
                            }
                        }
                    }, dataInfo);
                } else {
                    String message = body.getMessage();
                    // On failure the toast is the server message with a Chinese comma appended, or
                    // an empty string when there is no message.
                    ToastUtils.show(StringUtils.isEmpty(message) ? "" : message + "，");
                }
            }
        });
    }

    /**
     * Prints a PrintOrderRes bean with the user's print preferences, announces the print, and
     * after one second refreshes the detail and closes the printing dialog.
     */
    private void printAndUpdate(PrintOrderRes.Response.DataBean printData) {
        // Each string preference counts as on only when stored as "1". Missing values default to
        // on for shop info and remark and off for delivery fee, and the show-sender flag defaults
        // to true.
        boolean shopInfoBoolean = UserManager.getPrefs().getString("shop_info", "1").equals("1");
        boolean deliveryFeeBoolean = UserManager.getPrefs().getString("delivery_fee", "0").equals("1");
        boolean Remark = UserManager.getPrefs().getString("remark", "1").equals("1");
        boolean isShowSender = UserManager.getPrefs().getBoolean(PreferenceHelper.BluetoothKeys.SHOW_SENDER, true);
        PrinterManager2.getInstance().print(isShowSender, printData, shopInfoBoolean, deliveryFeeBoolean, Remark);
        // The event carries the printed order id, or an empty string when the bean has none.
        EventBusUtil.postEventWithData("event_send_print", StringUtils.isEmpty(printData.getOrderId()) ? "" : printData.getOrderId());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The refresh goes through getDetailById whatever fromType is, and only while the
                // fragment is visible. The dialog is dismissed either way.
                if (isVisible()) {
                    TakeExpressManager.getDetailById(detailCallback, orderId);
                }
                if (printDialog != null) {
                    printDialog.dismiss();
                }
            }
        }, 1000L);

    }

    @SensorsDataInstrumented
    private void onCopyOrderNumberClick(View view) {
        copyToClipboard(StringUtils.normalize(tvOrderNumber.getText().toString()));
        ToastUtils.show(getString(R.string.copy_tip));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Converts the first item of a takeExpressPrintOrder reply into the PrintOrderRes bean the
     * printer manager takes, prints it, and closes the dialog. For mail type 8 it also moves to
     * the send list.
     */
    private void printFromPrintData(TakeExpressPrintOrderRes.Response.Data printData, int mailType) {
        PrintOrderRes.Response.DataBean dataBean = new PrintOrderRes.Response.DataBean();
        TakeExpressPrintOrderRes.Response.Data.PrintData item = printData.getPrintData();
        dataBean.setBranchName(item.getSenderBranch());
        dataBean.setShipId(item.getShipId());
        dataBean.setPrintedTime(StringUtils.isEmpty(item.getPrintTime()) ? "" : item.getPrintTime());
        dataBean.setPosition(item.getPosition());
        dataBean.setItemType(item.getItemType());
        dataBean.setItemTypeName(item.getItemRemark());
        // The ship id fills both shipId and orderId of the printed bean. Weight and cost are
        // converted with String.valueOf, so a null boxed value becomes the text "null".
        dataBean.setOrderId(item.getShipId());
        dataBean.setPwpac(item.getPwpac());
        dataBean.setRemark(item.getRemark());
        dataBean.setRealWeight(String.valueOf(item.getEstimateWeight()));
        dataBean.setRealCost(String.valueOf(item.getEstimateCost()));
        dataBean.setItemRemark(item.getItemRemark());
        dataBean.setPriceInsured(item.getPriceInsured());
        dataBean.setValueInsured(item.getValueInsured());
        dataBean.setTypePri(item.getTypePri());
        dataBean.setTypeZcw(item.getTypeZcw());
        dataBean.setSenderName(item.getSenderName());
        dataBean.setSenderPhone(item.getSenderPhone());
        dataBean.setSenderAddress(item.getSenderAddress());
        dataBean.setSenderCityName(item.getSenderCityName());
        dataBean.setSenderCountyName(item.getSenderCountyName());
        dataBean.setSenderProvinceName(item.getSenderProvinceName());
        dataBean.setReceiverName(item.getReceiverName());
        dataBean.setReceiverPhone(item.getReceiverPhone());
        dataBean.setReceiverAddress(item.getReceiverAddress());
        dataBean.setReceiverCityName(item.getReceiverCityName());
        dataBean.setReceiverCountyName(item.getReceiverCountyName());
        dataBean.setReceiverProvinceName(item.getReceiverProvinceName());
        boolean shopInfoBoolean = UserManager.getPrefs().getString("shop_info", "1").equals("1");
        boolean deliveryFeeBoolean = UserManager.getPrefs().getString("delivery_fee", "0").equals("1");
        boolean Remark = UserManager.getPrefs().getString("remark", "1").equals("1");
        boolean isShowSender = UserManager.getPrefs().getBoolean(PreferenceHelper.BluetoothKeys.SHOW_SENDER, true);

        PrinterManager2.getInstance().print(isShowSender, dataBean, shopInfoBoolean, deliveryFeeBoolean, Remark);

        // For type 8, after one second the dialog closes, the host activity finishes and the send
        // list opens on tab 1. Any other type closes the dialog at once and stays here.
        if (mailType == 8) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (printDialog != null) {
                        printDialog.dismiss();
                    }
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().finish();
                    Intent intent = new Intent(hostContext, SendListActivity.class);
                    intent.putExtra("tab", 1);
                    hostContext.startActivity(intent);
                }
            }, 1000L);
        } else if (mailType == 12) {
            if (printDialog != null) {
                printDialog.dismiss();
            }
        } else {
            if (printDialog != null) {
                printDialog.dismiss();
            }
        }

    }

    /**
     * Prints orderBean locally with no print request to the server. It relies on the update
     * callbacks having already copied the saved values into the bean. itemType goes through
     * Integer.parseInt, so null or non-numeric text throws.
     */
    private void printCurrentOrder() {
        if (orderBean == null) {
            return;
        }
        PrintOrderRes.Response.DataBean printOrderData = new PrintOrderRes.Response.DataBean();
        printOrderData.setItemType(Integer.parseInt(orderBean.getItemType()));
        printOrderData.setSenderAddress(orderBean.getSenderAddress());
        printOrderData.setSenderProvinceName(orderBean.getSenderProvinceName());
        printOrderData.setOrderId(orderBean.getOrderId());
        printOrderData.setPwpac(orderBean.getPwpac());
        printOrderData.setRemark(orderBean.getRemark());
        printOrderData.setSenderName(orderBean.getSenderName());
        printOrderData.setPrintedTime(orderBean.getPrintedTime());
        printOrderData.setReceiverPhone(orderBean.getReceiverPhone());
        printOrderData.setReceiverProvinceName(orderBean.getReceiverProvinceName());
        printOrderData.setShipId(orderBean.getShipId());
        printOrderData.setSenderCityName(orderBean.getSenderCityName());
        printOrderData.setReceiverName(orderBean.getReceiverName());
        printOrderData.setRealWeight(orderBean.getRealWeight());
        printOrderData.setReceiverAddress(orderBean.getReceiverAddress());
        printOrderData.setSenderPhone(orderBean.getSenderPhone());
        printOrderData.setSize(orderBean.getSize());
        printOrderData.setCreateTime(orderBean.getCreateTime());
        printOrderData.setReceiverCityName(orderBean.getReceiverCityName());
        printOrderData.setSenderCountyName(orderBean.getSenderCountyName());
        printOrderData.setRealCost(orderBean.getRealCost());
        printOrderData.setPosition(orderBean.getPosition());
        printOrderData.setReceiverCountyName(orderBean.getReceiverCountyName());
        printOrderData.setItemRemark(orderBean.getItemRemark());
        printOrderData.setPriceInsured(orderBean.getPriceInsured());
        printOrderData.setValueInsured(orderBean.getValueInsured());
        printOrderData.setTypePri(orderBean.getTypePri());
        printOrderData.setTypeZcw(orderBean.getTypeZcw());
        printAndUpdate(printOrderData);
    }

    /**
     * 提交订单或修改价格并打印
     */
    private void submitOrderOrUpdate() {

        // The item remark comes from tvItemType's tag, not its display text, so a "其他_" prefix is
        // never sent.
        Object tag = tvItemType.getTag(R.id.item_reamrk);
        String itemRemark = tag == null ? null : tag.toString();
        if (editable) {
            // Editable orders are saved first, and updateOrderCallback prints on success. The
            // price field holds freight plus insurance, so insurance is subtracted inline; for
            // example "14.5" minus "2" sends "12.5".
            if (!StringUtils.isEmpty(orderBean.getPriceInsured())) {
                priceText = new BigDecimal(etOrderPrice.getText().toString()).subtract(new BigDecimal(orderBean.getPriceInsured())).toString();
            } else {
                priceText = etOrderPrice.getText().toString();
            }
            weightText = etOrderWeight.getText().toString();
            sendTypeValue = tvSendType.getText().toString();
            String remark = etRemark.getText().toString();
            TakeExpressManager.updateOrderInfo(updateOrderCallback, itemRemark, orderId, priceText, weightText, sizeText, remark);
        } else {
            // Non-editable orders print right away from orderBean, without reading any input
            // field.
            showPrintingDialog();
            List<String> orderIds = new ArrayList<>();
            orderIds.add(orderId);
            printCurrentOrder();
        }

    }

    /**
     * Checks, in order: the price text is non-empty, the weight text is non-empty, the weight
     * rounded up lies in 1 to 60, and the item-type and send-type labels are non-empty. The first
     * failure shows its own toast.
     */
    private boolean validateInput() {
        if (StringUtils.isEmpty(etOrderPrice.getText().toString().trim())) {
            ToastUtils.show("请填写价格");
            return false;
        }
        if (StringUtils.isEmpty(etOrderWeight.getText().toString().trim())) {
            ToastUtils.show("请填写重量");
            return false;
        }
        // Weight is rounded up before the range check. For example, "0.3" becomes 1 and passes,
        // "60.1" becomes 61 and fails, and "0" fails as zero. Text Double.valueOf cannot parse
        // throws NumberFormatException.
        int ceil = (int) Math.ceil(Double.valueOf(etOrderWeight.getText().toString().trim()));
        if (ceil <= 0) {
            ToastUtils.show(getString(R.string.goods_weight_is_zero));
            return false;
        }
        if (ceil > 60) {
            ToastUtils.show(getString(R.string.goods_weight_more_than_60));
            return false;
        }
        if (StringUtils.isEmpty(tvItemType.getText().toString().trim())) {
            ToastUtils.show("请选择物品类型");
            return false;
        }
        if (StringUtils.isEmpty(tvSendType.getText().toString().trim())) {
            ToastUtils.show("请选择寄件类型");
            return false;
        }
        return true;
    }

    /**
     * Switches every edit control together. true shows both address-edit icons, enables the
     * item-type picker with its arrow, makes weight, price and remark enterable, rebuilds the
     * send-type picker and shows the edit title bar. false reverses all of this.
     */
    private void setEditable(boolean editable) {
        ivEditSend.setVisibility(editable ? View.VISIBLE : View.GONE);
        ivEditReceive.setVisibility(editable ? View.VISIBLE : View.GONE);
        tvItemType.setEnabled(editable);
        if (editable) {
            initSendTypePicker();
            ArrowAnimator.showArrow(hostContext, tvItemType, R.drawable.common_downarrow_send);
            etRemark.setHint("请输入备注");
        } else {
            ArrowAnimator.hideArrow(tvItemType);
            etRemark.setHint("");
        }
        // Clickable, focusable and enabled are all set on both inputs, so a disabled field can
        // neither take focus nor start the focus-loss autosave.
        etOrderWeight.setClickable(editable);
        etOrderPrice.setClickable(editable);
        etOrderWeight.setFocusable(editable);
        etOrderPrice.setFocusable(editable);
        etOrderPrice.setEnabled(editable);
        etOrderWeight.setEnabled(editable);
        etRemark.setEnabled(editable);
        if (editable) {
            rlTitleEdit.setVisibility(View.VISIBLE);
        } else {
            rlTitleEdit.setVisibility(View.GONE);
        }
    }

    /**
     * The price field text with priceInsured taken off, when both are present.
     */
    private String freightFromPriceField() {
        String price = etOrderPrice.getText().toString();
        // The text comes back unchanged when there is no bean, no insurance or no price text.
        // Otherwise the insurance is subtracted; for example "14.5" with priceInsured "2" gives
        // "12.5". Non-numeric text throws NumberFormatException.
        if (orderBean == null || StringUtils.isEmpty(orderBean.getPriceInsured()) || StringUtils.isEmpty(price)) {
            return price;
        }
        return new BigDecimal(price).subtract(new BigDecimal(orderBean.getPriceInsured())).toString();
    }

    private void copyToClipboard(String text) {
        // Puts the text on the system clipboard as plain text with the label "text".
        ClipboardManager clipboardManager = (ClipboardManager) hostContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", text);
        clipboardManager.setPrimaryClip(clipData);
    }

    /**
     * Branches run in order, and only the first match is taken. Request 1 with RESULT_OK is a
     * real-name success. Result codes 1 and 2 carry sender and receiver address edits, whatever
     * the request code. 1007 triggers a reload, and request 909 with RESULT_OK carries check
     * pictures.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 实名认证
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Both from types store "true" on the bean, with different icons. Only fromType 2 also
            // sets realNameVerified, which startPrint requires before printing a self-mail-code
            // order.
            if (fromType == 1) {
                ivRealNameButton.setImageResource(R.drawable.common_weishimingbutton_u);
                orderBean.setIsRealName("true");
            } else if (fromType == 2) {
                ivRealNameButton.setImageResource(R.drawable.common_weishimingbutton_h);
                orderBean.setIsRealName("true");
                realNameVerified = true;
            }

        } else if (resultCode == 1) {
            //寄件人修改地址
            orderBean.setSenderName(data.getStringExtra("name"));
            // The extras "name", "phone", "province", "provinceId", "city", "cityId", "country",
            // "countryId" and "address" replace the sender fields. refreshSenderInfo then redraws
            // them with the current masking. data is read without a null check.
            orderBean.setSenderPhone(data.getStringExtra("phone"));
            orderBean.setSenderProvinceName(data.getStringExtra("province"));
            orderBean.setSenderProvince(data.getStringExtra("provinceId"));
            orderBean.setSenderCityName(data.getStringExtra("city"));
            orderBean.setSenderCity(data.getStringExtra("cityId"));
            orderBean.setSenderCountyName(data.getStringExtra("country"));
            orderBean.setSenderCounty(data.getStringExtra("countryId"));
            orderBean.setSenderAddress(data.getStringExtra("address"));
            refreshSenderInfo();
        } else if (resultCode == 2) {
            //收件人修改地址
            orderBean.setReceiverName(data.getStringExtra("name"));
            // Same extra keys as the sender branch, applied to the receiver fields and redrawn by
            // refreshReceiverInfo.
            orderBean.setReceiverPhone(data.getStringExtra("phone"));
            orderBean.setReceiverProvinceName(data.getStringExtra("province"));
            orderBean.setReceiverProvince(data.getStringExtra("provinceId"));
            orderBean.setReceiverCityName(data.getStringExtra("city"));
            orderBean.setReceiverCity(data.getStringExtra("cityId"));
            orderBean.setReceiverCountyName(data.getStringExtra("country"));
            orderBean.setReceiverCounty(data.getStringExtra("countryId"));
            orderBean.setReceiverAddress(data.getStringExtra("address"));
            refreshReceiverInfo();
        } else if (resultCode == 1007) {
            // Reloads by id whatever fromType is, and clears the static skipRefresh flag in
            // UnprintedSendFragment.
            TakeExpressManager.getDetailById(detailCallback, orderId);
            UnprintedSendFragment.skipRefresh = false;
        } else if (requestCode == 909 && resultCode == Activity.RESULT_OK && data != null) {
            if (fromType == 1) {
                reloadOrderDetail();
            } else if (fromType == 2) {
                if (data.hasExtra("KEY_PIC_LIST")) {
                    // The list is an unchecked cast from the serializable extra.
                    List<SendCheckInsightPicBean> picList = (List<SendCheckInsightPicBean>) data.getSerializableExtra("KEY_PIC_LIST");
                    if (picList != null && !picList.isEmpty() && orderBean != null) {
                        orderBean.setPicture1(picList.get(0).url);
                        // The first url becomes picture1, and picture2 is set only when exactly
                        // two pictures come back. For example, one picture clears picture2, and so
                        // do three.
                        if (picList.size() == 2) {
                            orderBean.setPicture2(picList.get(1).url);
                        } else {
                            orderBean.setPicture2(null);
                        }
                        llCheckInsight.setVisibility(View.VISIBLE);
                        arrowAddPic.setVisibility(View.VISIBLE);
                        tvAddPic.setOnClickListener((view) -> onUploadedCheckInsightClick(view));
                        arrowAddPic.setOnClickListener((view) -> onArrowClickAfterUpload(view));
                        // The picture cards are redrawn the same way bindPictures draws its
                        // editable branch, except that clicks go to the "Uploaded" handlers.
                        if (!StringUtils.isEmpty(orderBean.getPicture1())) {
                            tvAddPic.setVisibility(View.INVISIBLE);
                            cvPic1.setVisibility(View.VISIBLE);
                            cvPic2.setVisibility(View.VISIBLE);
                            Glide.with(getContext()).load(buildPhotoUrl(orderBean.getPicture1())).into(ivPic1);
                            ivPic1.setOnClickListener((view) -> onUploadedPic1Click(view));
                            if (!StringUtils.isEmpty(orderBean.getPicture2())) {
                                Glide.with(getContext()).load(buildPhotoUrl(orderBean.getPicture2())).into(ivPic2);
                                ivPic2.setOnClickListener((view) -> onUploadedPic2Click(view));
                            } else {
                                ivPic2.setOnClickListener((view) -> SensorsDataAutoTrackHelper.trackViewOnClick(view));
                                ivPic2.setImageDrawable(null);
                                cvPic2.setVisibility(View.GONE);
                            }
                        } else {
                            tvAddPic.setVisibility(View.VISIBLE);
                            cvPic1.setVisibility(View.GONE);
                            cvPic2.setVisibility(View.GONE);
                        }
                    } else if (orderBean != null) {
                        orderBean.setPicture1(null);
                        orderBean.setPicture2(null);
                    }
                } else {
                    if (orderBean != null) {
                        orderBean.setPicture1(null);
                        orderBean.setPicture2(null);
                    }
                }
            }
        }


    }


    /**
     * The single entry point for loading. Every branch depends on fromType, so it must run after
     * initData has read the arguments and after initView has found the views it touches.
     */
    private void reloadOrderDetail() {
        if (fromType == 1) {
            TakeExpressManager.getDetailById(detailCallback, orderId);
        } else if (fromType == 2) {
            // The self-mail-code path binds the first-save layout before its data arrives, then
            // locks editing and hides two layout sections. zjmOrderCallback does not call
            // bindStateView again.
            bindStateView(1, 0);
            TakeExpressManager.getDtdOrderInfoByZjm(zjmOrderCallback, orderId);
            setEditable(false);
            llLayoutSec.setVisibility(View.GONE);
            llLayoutThird.setVisibility(View.GONE);
            if (StringUtils.isEmpty(UserManager.getUser().staffCode)) {
                onUserCodeMissing();
            }
        }
    }

    private void onUserCodeMissing() {
    }

    @SensorsDataInstrumented
    private void onUploadedCheckInsightClick(View view) {
        SendCheckInsightActivity.launch(OrderDetailFragment.this, buildCheckInsightPics(), orderBean.getOrderId());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void initData() {
        // Registers for onEvent. The matching unregister is in onDestroyView.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        // Arguments come from newInstance. A missing "type" becomes 1 and a missing "from" becomes
        // -1.
        orderId = bundle.getString("orderId");
        orderType = bundle.getInt("type", 1);
        fromType = bundle.getInt("from", -1);
    }

    @Override
    protected void initView(View rootView) {
        tvItemType = rootView.findViewById(R.id.tv_item_type);
        tvClickToConnect = rootView.findViewById(R.id.tv_click_to_connect);
        tvSendType = rootView.findViewById(R.id.tv_send_type);
        etRemark = rootView.findViewById(R.id.tv_order_detail_remark);
        etOrderWeight = rootView.findViewById(R.id.et_order_weight);
        etOrderPrice = rootView.findViewById(R.id.et_order_price);
        llEditPrice = rootView.findViewById(R.id.ll_edit_price);
        llEditWeight = rootView.findViewById(R.id.ll_edit_weight);
        countDownView = rootView.findViewById(R.id.tv_count_down);
        btnEnsure = rootView.findViewById(R.id.btn_ensure);
        tvAgreementName = rootView.findViewById(R.id.tv_agreement_name);
        llAgreement = rootView.findViewById(R.id.lin_agreement);
        ivPhoneButton = rootView.findViewById(R.id.iv_phonebutton);
        ivChangeAddress = rootView.findViewById(R.id.iv_change_address);
        tvCreateDay = rootView.findViewById(R.id.tv_place_day);
        tvTakeOrderDay = rootView.findViewById(R.id.take_order_day);
        tvCancelDay = rootView.findViewById(R.id.tv_cancel_day);
        llCancel = rootView.findViewById(R.id.cancel_layout);
        llTakeOrder = rootView.findViewById(R.id.take_order_layout);
        ivRealNameButton = rootView.findViewById(R.id.iv_shimingbutton);
        ivClose = rootView.findViewById(R.id.iv_close);
        llWaybill = rootView.findViewById(R.id.ll_waybill);
        tvWaybillNumber = rootView.findViewById(R.id.tv_waybill_number);
        tvSenderName = rootView.findViewById(R.id.tv_sender_name);
        tvSenderPhone = rootView.findViewById(R.id.tv_sender_phone);
        tvSenderAddress = rootView.findViewById(R.id.tv_sender_address);
        tvReceiverName = rootView.findViewById(R.id.tv_receiver_name);
        tvReceiverPhone = rootView.findViewById(R.id.tv_receiver_phone);
        tvReceiverAddress = rootView.findViewById(R.id.tv_receiver_address);
        clConnectBluetooth = rootView.findViewById(R.id.cl_connect_bluetouch);
        tvOrderNumber = rootView.findViewById(R.id.order_number);
        btnFirstSaveLastPrint = rootView.findViewById(R.id.btn_first_save_and_last_print);
        ivEditReceive = rootView.findViewById(R.id.iv_edit_receive);
        ivEditSend = rootView.findViewById(R.id.iv_edit_send);
        tvNoConnect = rootView.findViewById(R.id.tv_no_connect);
        tvErrorMessage = rootView.findViewById(R.id.tv_error_message);
        tvTagPriceDetail = rootView.findViewById(R.id.tv_tag_price_detail);
        llCheckInsight = rootView.findViewById(R.id.ll_check_insight);
        ivPic1 = rootView.findViewById(R.id.iv_pic1);
        ivPic2 = rootView.findViewById(R.id.iv_pic2);
        cvPic1 = rootView.findViewById(R.id.cv_pic_1);
        cvPic2 = rootView.findViewById(R.id.cv_pic_2);
        tvAddPic = rootView.findViewById(R.id.tv_add_pic);
        arrowAddPic = rootView.findViewById(R.id.arrow_add_pic);
        ivPrivacyDown = rootView.findViewById(R.id.iv_yinsi_down);
        ivPrivacyUp = rootView.findViewById(R.id.iv_yinsi_up);
        rlTitleEdit = rootView.findViewById(R.id.rl_title_edit);
        llPrintTime = rootView.findViewById(R.id.ll_print_time);
        tvPrintTime = rootView.findViewById(R.id.tv_print_time);
        ivZcwCorner = rootView.findViewById(R.id.iv_zcw_corner);
        llLayoutSec = rootView.findViewById(R.id.ll_layout_sec);
        llLayoutThird = rootView.findViewById(R.id.ll_layout_third);
        titlePriceText = rootView.findViewById(R.id.tv_title_price);
        ivEyeSender = rootView.findViewById(R.id.iv_eye_sender);
        ivEyeReceiver = rootView.findViewById(R.id.iv_eye_receiver);
        // These views all route to this fragment's onClick; the remaining buttons are bound with
        // lambdas below or by the state binders.
        llEditPrice.setOnClickListener(this);
        llEditWeight.setOnClickListener(this);
        tvItemType.setOnClickListener(this);
        tvSendType.setOnClickListener(this);
        ivRealNameButton.setOnClickListener(this);
        ivChangeAddress.setOnClickListener(this);
        ivPhoneButton.setOnClickListener(this);
        ivEditSend.setOnClickListener(this);
        ivEditReceive.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvClickToConnect.setOnClickListener(this);
        new InputLimitUtils();
        // One DecimalInputFilter instance is shared by the weight and price fields.
        InputFilter[] inputFilterArr = {new DecimalInputFilter()};
        etOrderWeight.setFilters(inputFilterArr);
        etOrderPrice.setFilters(inputFilterArr);
        clConnectBluetooth.setVisibility(View.VISIBLE);

        // Losing focus on any of these three inputs sends a full updateOrderInfo through
        // onFieldFocusChanged.
        etOrderWeight.setOnFocusChangeListener(focusListener);
        etOrderPrice.setOnFocusChangeListener(focusListener);
        etRemark.setOnFocusChangeListener(focusListener);
        ivEyeSender.setOnClickListener((view) -> onSenderEyeClick(view));
        ivEyeReceiver.setOnClickListener((view) -> onReceiverEyeClick(view));
        // The popup's callback stages and sends a promise-time change through updatePromiseTime.
        promisePopup = new PromiseTimePopup(hostContext);
        promisePopup.initViews();
        promisePopup.setListener((startDate, endDate, startHour, endHour, remark) -> updatePromiseTime(startDate, endDate, startHour, endHour, remark));
        rootView.findViewById(R.id.iv_waybill_shpid_copy).setOnClickListener((v) -> onCopyWaybillClick(v));
        rootView.findViewById(R.id.iv_order_number_copy).setOnClickListener((v) -> onCopyOrderNumberClick(v));
        // Loading starts only after every view field is assigned, because the callbacks and
        // binders write to them.
        reloadOrderDetail();
        // When the soft keyboard hides, all three inputs lose focus, so whichever one was focused
        // fires the autosave through focusListener.
        SoftKeyboardWatcher.attach(getActivity(), new SoftKeyboardWatcher.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardHidden(int height) {
                etRemark.clearFocus();
                etOrderWeight.clearFocus();
                etOrderPrice.clearFocus();
            }

            @Override
            public void onKeyboardShown(int height) {
            }
        });
    }

    /**
     * Picks the layout for a collect state. setStateEnabled runs first for every status. Status 3
     * with a non-zero cancel type takes the inline branch below; every other status goes through
     * the switch. For example, (0, x) accepts, (2, 0) reprints, (3, 0) shows the canceled layout,
     * and (1 or 5) depends on fromType.
     */
    private void bindStateView(int status, int orderCancelType) {
        setStateEnabled(status);

        // Statuses not named in the switch, such as 4, get only setStateEnabled, with no button
        // layout.
        if (status != 3 || orderCancelType == 0) {
            switch (status) {
                case 0:
                    bindTakeOrderView();
                    break;

                case 2:
                    bindReprintView();
                    break;

                case 3:
                    bindCanceledOrderView();
                    break;

                case 1:
                case 5:
                    if (fromType == 1) {
                        bindPrintView();
                    } else if (fromType == 2) {
                        bindFirstSaveView();
                    }
                    break;
            }
        } else {
            // Canceled orders with a cancel type keep the read-only rows: hidden buttons and
            // countdown, waybill and agreement only when present, and the insured total in the
            // price field. The price-detail click here goes to showPriceDetailForOrderType.
            countDownView.setVisibility(View.GONE);
            btnEnsure.setVisibility(View.GONE);
            btnFirstSaveLastPrint.setVisibility(View.GONE);
            if (StringUtils.isEmpty(orderBean.getShipId())) {
                llWaybill.setVisibility(View.GONE);
            } else {
                tvWaybillNumber.setText(orderBean.getShipId());
            }
            bindPrintedTimeView();
            if (StringUtils.isEmpty(orderBean.getAgreementName())) {
                llAgreement.setVisibility(View.GONE);
            } else {
                llAgreement.setVisibility(View.VISIBLE);
                tvAgreementName.setText(orderBean.getAgreementName());
            }
            //取消订单详情页按钮不响应点击
            btnEnsure.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, OrderDetailFragment.class);
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            String priceTag;
            if (orderBean.getRealCost() == null) {
                priceTag = orderBean.getEstimateCost();
            } else {
                priceTag = orderBean.getRealCost();
            }
            if (!StringUtils.isEmpty(orderBean.getPriceInsured())) {
                String price = new BigDecimal(priceTag).add(new BigDecimal(orderBean.getPriceInsured())).toString();
                tvTagPriceDetail.setVisibility(View.VISIBLE);
                etOrderPrice.setText(price);
                tvTagPriceDetail.setOnClickListener(view -> showPriceDetailForOrderType(priceTag, view));
            } else {
                tvTagPriceDetail.setVisibility(View.GONE);
            }
        }

    }

    @SensorsDataInstrumented
    private void showPriceDetailForOrderType(String priceTag, View view) {
        // The dialog receives the freight without insurance, the insured price and the declared
        // value.
        new InsurePriceDialog(priceTag, orderBean.getPriceInsured(), orderBean.getValueInsured()).show(getContext());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onEditablePic1Click(View view) {
        SendPhotoActivity.launch(getContext(), buildPhotoUrl(orderBean.getPicture1()));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private String buildPhotoUrl(String path) {
        if (StringUtils.isEmpty(path)) {
            return "";
        } else {
            if (path.startsWith("http://") || path.startsWith("https://")) {
                return path;
            } else {
                return "http://pictures.example:32367/lookMarket/look/picture?photoPath=" + path;
            }
        }
    }

    @SensorsDataInstrumented
    private void showPriceDetailForPrint(String priceTag, View s) {
        new InsurePriceDialog(priceTag, orderBean.getPriceInsured(), orderBean.getValueInsured()).show(getContext());
        SensorsDataAutoTrackHelper.trackViewOnClick(s);
    }

    @SensorsDataInstrumented
    private void showPriceDetailForPromise(String priceTag, View s) {
        new InsurePriceDialog(priceTag, orderBean.getPriceInsured(), orderBean.getValueInsured()).show(getContext());
        SensorsDataAutoTrackHelper.trackViewOnClick(s);
    }

    @SensorsDataInstrumented
    private void showPriceDetailForEdit(String priceTag, View s) {
        new InsurePriceDialog(priceTag, orderBean.getPriceInsured(), orderBean.getValueInsured()).show(getContext());
        SensorsDataAutoTrackHelper.trackViewOnClick(s);
    }

    @SensorsDataInstrumented
    private void showPriceDetailForReprint(String priceTag, View s) {
        new InsurePriceDialog(priceTag, orderBean.getPriceInsured(), orderBean.getValueInsured()).show(getContext());
        SensorsDataAutoTrackHelper.trackViewOnClick(s);
    }

    @SensorsDataInstrumented
    private void onEditablePic2Click(View view) {
        SendPhotoActivity.launch(getContext(), buildPhotoUrl(orderBean.getPicture2()));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Status 1 enables the price and weight rows and the item-type picker and rebuilds the
     * send-type picker. Every other status disables them. tvSendType is disabled in both cases, so
     * its picker is not opened from here.
     */
    private void setStateEnabled(int enabled) {
        if (enabled == 1) {
            initSendTypePicker();
            llEditPrice.setEnabled(true);
            llEditWeight.setEnabled(true);
            tvItemType.setEnabled(true);
            tvSendType.setEnabled(false);
            ArrowAnimator.showArrow(hostContext, tvItemType, R.drawable.common_downarrow_send);
        } else {
            llEditPrice.setEnabled(false);
            llEditWeight.setEnabled(false);
            tvItemType.setEnabled(false);
            tvSendType.setEnabled(false);
            ArrowAnimator.hideArrow(tvItemType);
        }
    }

    @SensorsDataInstrumented
    private void onArrowClickAfterUpload(View view) {
        // Forwards to whichever listener tvAddPic holds at the moment, which depends on whether
        // bindPictures or the 909 result bound it last.
        tvAddPic.performClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Checks the weight and real-name status before requesting a waybill number. It rejects empty
     * weight and weights that round up outside 1 to 60, like validateInput, but does not check
     * price or labels. The from argument is not read.
     */
    private void validateAndTakeOrder(String from) {
        String weight = etOrderWeight.getText().toString();
        if (StringUtils.isEmpty(weight)) {
            ToastUtils.show(getString(R.string.please_input_goods_weight));
            return;
        }
        int ceil = (int) Math.ceil(Double.valueOf(weight));
        if (ceil <= 0) {
            ToastUtils.show(getString(R.string.goods_weight_is_zero));
            return;
        }
        if (ceil > 60) {
            ToastUtils.show(getString(R.string.goods_weight_more_than_60));
            return;
        }
        // Proceeds when isRealName is anything other than null or "false"; for example "true" goes
        // on, while null or "false" opens the real-name screen with request code 1.
        if (!(orderBean.getIsRealName() == null || StringUtils.isEqual(orderBean.getIsRealName(), "false"))) {
            Object tag = tvItemType.getTag(R.id.item_reamrk);
            String itemRemark = tag == null ? null : tag.toString();
            String remark = etRemark.getText().toString();
            // When editable, the waybill request is sent from updateCallback once the save
            // succeeds.
            if (editable) {
                priceText = freightFromPriceField();
                weightText = etOrderWeight.getText().toString();
                sendTypeValue = tvSendType.getText().toString();
                TakeExpressManager.updateOrderInfo(updateCallback, itemRemark, orderId, priceText, weightText, sizeText, remark);
            } else {
                // Non-editable orders skip the save and request the waybill number directly with
                // flag 0.
                TakeExpressManager.firstSaveLastPrint(firstSaveLastPrintCallback, orderId, 0);
            }
        } else {
            Intent intent = new Intent(getActivity(), CheckIdentificationActivity.class);
            intent.putExtra("phone", StringUtils.isEmpty(orderBean.getSenderPhone()) ? "" : orderBean.getSenderPhone());
            getActivity().startActivityForResult(intent, 1);
        }
    }

    /**
     * Shows a centered tip dialog, then after three seconds closes it, finishes the host activity
     * and opens the send list on tab 0. call, when not null, runs on dismissal.
     */
    private void showSuccessDialogAndBack(String message, CreateOrderFragment.DismissCallback call) {
        final Dialog mCoverDialog = new Dialog(hostContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(hostContext).inflate(R.layout.dialog_tip3, null);
        mCoverDialog.setContentView(contentView);
        contentView.setLayoutParams(contentView.getLayoutParams());
        mCoverDialog.getWindow().setGravity(Gravity.CENTER);
        mCoverDialog.show();
        TextView tvContent3 = contentView.findViewById(R.id.tv_tip3_content);
        tvContent3.setText(message);
        mCoverDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (call != null) {
                    call.onDismiss();
                }
            }
        });
        // java.util.Timer runs the task on its own background thread, not the main thread. The
        // dialog dismissal and activity start below happen on that thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside the task makes the timer one-shot and ends its thread after
                // this run.
                timer.cancel();
                if (mCoverDialog != null && mCoverDialog.isShowing()) {
                    mCoverDialog.dismiss();
                }
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.finish();
                Intent intent = new Intent(hostContext, SendListActivity.class);
                intent.putExtra("tab", 0);
                hostContext.startActivity(intent);
            }
        }, 3000L);
    }

    /**
     * Draws the check pictures. Orders not yet printed, with no ship id and not canceled, can add
     * or change pictures. All other orders show the existing pictures read-only and hide the
     * section when there are none.
     */
    private void bindPictures() {
        if (orderBean == null) return;
        if (orderBean.getPrintState() == 0 && StringUtils.isEmpty(orderBean.getShipId()) && orderBean.getOrderCancelType() == 0) {
            llCheckInsight.setVisibility(View.VISIBLE);
            arrowAddPic.setVisibility(View.VISIBLE);
            tvAddPic.setOnClickListener((view) -> onCheckInsightClick(view));
            arrowAddPic.setOnClickListener((view) -> onArrowClick(view));
            // With picture1, the add text is hidden but keeps its space (INVISIBLE), and the
            // second card is hidden again when there is no picture2. Without picture1, only the
            // add text shows.
            if (!StringUtils.isEmpty(orderBean.getPicture1())) {
                tvAddPic.setVisibility(View.INVISIBLE);
                cvPic1.setVisibility(View.VISIBLE);
                cvPic2.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(buildPhotoUrl(orderBean.getPicture1())).into(ivPic1);
                ivPic1.setOnClickListener((view) -> onEditablePic1Click(view));
                if (!StringUtils.isEmpty(orderBean.getPicture2())) {
                    Glide.with(getContext()).load(buildPhotoUrl(orderBean.getPicture2())).into(ivPic2);
                    ivPic2.setOnClickListener((view) -> onEditablePic2Click(view));
                } else {
                    ivPic2.setOnClickListener((view) -> SensorsDataAutoTrackHelper.trackViewOnClick(view));
                    ivPic2.setImageDrawable(null);
                    cvPic2.setVisibility(View.GONE);
                }
            } else {
                tvAddPic.setVisibility(View.VISIBLE);
                cvPic1.setVisibility(View.GONE);
                cvPic2.setVisibility(View.GONE);
            }
        } else {
            arrowAddPic.setVisibility(View.GONE);
            tvAddPic.setVisibility(View.INVISIBLE);
            // Read-only orders show pictures only when picture1 exists. A lone picture2 is never
            // shown.
            if (!StringUtils.isEmpty(orderBean.getPicture1())) {
                llCheckInsight.setVisibility(View.VISIBLE);
                cvPic1.setVisibility(View.VISIBLE);
                cvPic2.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(buildPhotoUrl(orderBean.getPicture1())).into(ivPic1);
                ivPic1.setOnClickListener((view) -> onPic1Click(view));
                if (!StringUtils.isEmpty(orderBean.getPicture2())) {
                    Glide.with(getContext()).load(buildPhotoUrl(orderBean.getPicture2())).into(ivPic2);
                    ivPic2.setOnClickListener((view) -> onPic2Click(view));
                }
            } else {
                llCheckInsight.setVisibility(View.GONE);
            }
        }


    }

    @SensorsDataInstrumented
    private void onPic2Click(View view) {
        SendPhotoActivity.launch(getContext(), buildPhotoUrl(orderBean.getPicture2()));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onPic1Click(View view) {
        SendPhotoActivity.launch(getContext(), buildPhotoUrl(orderBean.getPicture1()));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onUploadedPic1Click(View view) {
        SendPhotoActivity.launch(getContext(), buildPhotoUrl(orderBean.getPicture1()));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onUploadedPic2Click(View view) {
        SendPhotoActivity.launch(getContext(), buildPhotoUrl(orderBean.getPicture2()));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Any previous printing dialog is closed first, so at most one is on screen.
     */
    private void showPrintingDialog() {
        if (printDialog != null) {
            printDialog.dismiss();
            printDialog = null;
        }
        printDialog = new MaterialDialog(hostContext);
        printDialog.setTitle(getString(R.string.print_tip));
        printDialog.setMessage(getString(R.string.print_text));
        printDialog.show();
    }

    /**
     * Shows a centered tip dialog; its OK button closes it and, when needFinish is true, finishes
     * the host activity.
     */
    private void showTipDialog(String content, boolean needFinish) {
        Dialog tipDialog = new Dialog(hostContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(hostContext).inflate(R.layout.dialog_tip, null);
        tipDialog.setContentView(contentView);
        contentView.setLayoutParams(contentView.getLayoutParams());
        tipDialog.getWindow().setGravity(Gravity.CENTER);
        tipDialog.show();
        TextView tvContent = contentView.findViewById(R.id.tv_tip_content);
        tvContent.setText(content);
        TextView tvOk = contentView.findViewById(R.id.tv_tip_ok);
        tvOk.setOnClickListener((view) -> onTipOkClick(tipDialog, needFinish, view));
    }

    @SensorsDataInstrumented
    private void onTipOkClick(Dialog dialog, boolean needFinish, View view) {
        dialog.dismiss();
        if (needFinish) {
            getActivity().finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Entry point for printing once a printer is connected, used by balanceCallback and by
     * EVENT_PRINT flag "1". Orders loaded by id go through the server printOrder request with flag
     * 0. Self-mail-code orders must be real-named (realNameVerified) and then print through
     * printWithMailType(8).
     */
    private void startPrint() {
        if (orderId == null) {
            return;
        }
        if (fromType == 1) {
            TakeExpressManager.printOrder(printCallback, orderId, 0);
        } else if (fromType == 2) {
            if (!realNameVerified) {
                showTipDialog(getString(R.string.please_real_name_sender), false);
                return;
            }
            printWithMailType(8);
        }

    }

    /**
     * When the item-type dialog closes, the arrow on tvItemType returns to the down icon that
     * onClick swapped for an up arrow.
     */
    private void onRemarkDialogDismiss(DialogInterface dialog) {
        ArrowAnimator.showArrow(hostContext, tvItemType, R.drawable.common_downarrow_send);
    }

    private void showRemarkDialog() {
        Object tag = tvItemType.getTag(R.id.item_reamrk);
        // The dialog opens preselected with the current item_reamrk tag, or null when no tag has
        // been set.
        OrderTypeSelectorDialog orderTypeSelectorDialog = OrderTypeSelectorDialog.newInstance(tag != null ? tag.toString() : null);
        orderTypeSelectorDialog.setDismissListener((dialog) -> onRemarkDialogDismiss(dialog));
        orderTypeSelectorDialog.setOnTypeSelectedListener((isOther, typeName) -> applyRemark(isOther, typeName));
        orderTypeSelectorDialog.show(getContext());
    }

    private void applyRemark(boolean isOther, String typeName) {
        // The tag holds the bare type name, which saves send. Only the display text gets the "其它_"
        // prefix for "other" choices.
        tvItemType.setTag(R.id.item_reamrk, typeName);
        if (isOther) {
            tvItemType.setText("其它_" + typeName);
        } else {
            tvItemType.setText(typeName);
        }
        // Calling the listener with a null view and false makes onFieldFocusChanged treat the
        // change as an item-type edit and send the autosave at once.
        focusListener.onFocusChange(null, false);
    }

    /**
     * Handles focus loss on the weight, price and remark inputs, plus the null-view call from
     * applyRemark. Focus gain is ignored. Every call sends the full current set of values: item
     * remark tag, freight from the price field, weight text, cached size and remark, not only the field that
     * changed. The field name is kept in focusedFieldName for the success toast.
     */
    private void onFieldFocusChanged(View view, boolean hasFocus) {
        // Gaining focus returns early, so only focus loss saves. A view that is none of the four
        // cases leaves focusedFieldName at its previous value.
        if (hasFocus) {
            return;
        }
        if (view == null) {
            focusedFieldName = "物品类型";
        } else if (view == etRemark) {
            focusedFieldName = "备注";
        } else if (view == etOrderWeight) {
            focusedFieldName = "重量";
        } else if (view == etOrderPrice) {
            focusedFieldName = "运费";
        }
        Object tag = tvItemType.getTag(R.id.item_reamrk);
        String itemRemark = tag == null ? null : tag.toString();
        priceText = freightFromPriceField();
        weightText = etOrderWeight.getText().toString();
        sendTypeValue = tvSendType.getText().toString();
        String remark = etRemark.getText().toString();
        TakeExpressManager.updateOrderInfo(remarkUpdateCallback, itemRemark, orderId, priceText, weightText, sizeText, remark);
    }

    /**
     * 保存订单，并打印
     */
    @SensorsDataInstrumented
    private void onPrintButtonClick(View v) {
        // Same 2000 ms debounce as the other print buttons. Then the order must be real-named, the
        // inputs must pass validateInput, and only then is a save or a balance query sent.
        if (ClickUtil.isFastClick(2000)) {
            ToastUtils.show("您点击过快，请稍候再试！");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // skipRefresh is cleared on every non-debounced click, even when the real-name or
        // validation checks then stop the print.
        UnprintedSendFragment.skipRefresh = false;
        if (orderBean.getIsRealName() == null || StringUtils.isEqual(orderBean.getIsRealName(), "false")) {
            Intent intent = new Intent(getActivity(), CheckIdentificationActivity.class);
            String senderPhone = orderBean.getSenderPhone();
            intent.putExtra("phone", StringUtils.isEmpty(senderPhone) ? "" : senderPhone);
            getActivity().startActivityForResult(intent, 1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (!validateInput()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        Object tag = tvItemType.getTag(R.id.item_reamrk);
        String itemRemark = tag == null ? null : tag.toString();
        priceText = freightFromPriceField();
        weightText = etOrderWeight.getText().toString();
        sendTypeValue = tvSendType.getText().toString();
        String remark = etRemark.getText().toString();
        // Editable orders save first, and updateAndQueryCallback queries the balance after
        // success. Non-editable orders query the balance right away. The price, weight and
        // send-type caches are written in both cases.
        if (editable) {
            //更新后查询余额
            TakeExpressManager.updateOrderInfo(updateAndQueryCallback, itemRemark, orderId, priceText, weightText, sizeText, remark);
        } else {
            //查询代理/业务员余额
            TakeExpressManager.queryOrderBlanceForPrint(balanceCallback);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onArrowClick(View view) {
        tvAddPic.performClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 保存订单
     */
    @SensorsDataInstrumented
    private void onSaveOrderClick(View v) {
        // Does nothing without an order. Otherwise the whole bean is submitted as a new order by
        // placeOrderPc.
        if (orderBean == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        placeOrderPc(orderBean);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 接单
     */
    @SensorsDataInstrumented
    private void onAcceptOrderClick(View view) {
        // Sends only the order id. acceptCallback finishes the screen on success.
        TakeExpressManager.acceptOrder(acceptCallback, orderId);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 先保存后打印（获取运单号）
     */
    @SensorsDataInstrumented
    private void onSaveTakeOrderClick(View view) {
        // The empty argument is not used by validateAndTakeOrder.
        validateAndTakeOrder("");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @SensorsDataInstrumented
    private void onSaveCollectOrderClick(View view) {
        validateAndTakeOrder("");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSenderEyeClick(View view) {
        // Toggles masking by testing the phone text for "*". Masked text is replaced by the full
        // name and phone, and full text by the hideName and hidePhone forms. The eye icon follows
        // the state.
        if (orderBean == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (tvSenderPhone.getText().toString().contains("*")) {
            tvSenderPhone.setText(orderBean.getSenderPhone());
            tvSenderName.setText(orderBean.getSenderName());
            ivEyeSender.setImageResource(R.drawable.icon_eye_01_open);
        } else {
            tvSenderName.setText(StringUtils.hideName(orderBean.getSenderName()));
            tvSenderPhone.setText(StringUtils.hidePhone(orderBean.getSenderPhone()));
            ivEyeSender.setImageResource(R.drawable.icon_eye_01_close);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onReceiverEyeClick(View view) {
        if (orderBean == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // Same toggle as onSenderEyeClick, applied to the receiver's name and phone.
        if (tvReceiverPhone.getText().toString().contains("*")) {
            tvReceiverName.setText(orderBean.getReceiverName());
            tvReceiverPhone.setText(orderBean.getReceiverPhone());
            ivEyeReceiver.setImageResource(R.drawable.icon_eye_01_open);
        } else {
            tvReceiverName.setText(StringUtils.hideName(orderBean.getReceiverName()));
            tvReceiverPhone.setText(StringUtils.hidePhone(orderBean.getReceiverPhone()));
            ivEyeReceiver.setImageResource(R.drawable.icon_eye_01_close);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void initData(Bundle bundle) {
    }

    @Override
    protected View createContentView() {
        // Inflates the detail layout through ToastUtils with hostContext, so onAttach must already
        // have run.
        return ToastUtils.inflate(hostContext, R.layout.activity_order_detail2);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for later use by dialogs, popups and activity launches; every other use of
        // hostContext reads this value.
        hostContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The printer status label is refreshed on every resume, for example when returning from
        // the printer settings screen.
        refreshPrinterStatus();
    }

    @Override
    public void onDestroyView() {
        // Popups are dismissed and the EventBus registration from initData is removed together
        // with the view.
        super.onDestroyView();
        if (pickerWindow != null) {
            pickerWindow.dismiss();
        }
        if (sendTypePicker != null) {
            sendTypePicker.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Only "EVENT_PRINT" is handled, and its content must be a
     * String: "1" resumes startPrint, "2" resumes submitOrderOrUpdate, and anything else,
     * including empty text, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        switch (event.getTitle()) {
            case "EVENT_PRINT":
                String typeFlag = (String) event.getContent();
                if (StringUtils.isEmpty(typeFlag)) {
                    return;
                }
                if (typeFlag.equals("1")) {
                    startPrint();
                } else if (typeFlag.equals("2")) {
                    submitOrderOrUpdate();
                }
                break;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, OrderDetailFragment.class);
        switch (v.getId()) {
            // The sender and receiver edits share ChangeAddressActivity, told apart by addressType
            // "0" or "1" and request codes 1 or 2. onActivityResult separates the replies by
            // result code, because request 1 is also used for real-name checks.
            case R.id.iv_edit_send:
                Intent intent = new Intent(getActivity(), ChangeAddressActivity.class);
                intent.putExtra("address", orderBean);
                intent.putExtra("orderId", orderBean.getOrderId());
                intent.putExtra("addressType", "0");
                getActivity().startActivityForResult(intent, 1);

                break;

            case R.id.iv_edit_receive:
                Intent receiverIntent = new Intent(getActivity(), ChangeAddressActivity.class);
                receiverIntent.putExtra("address", orderBean);
                receiverIntent.putExtra("orderId", orderBean.getOrderId());
                receiverIntent.putExtra("addressType", "1");
                getActivity().startActivityForResult(receiverIntent, 2);


                break;
            case R.id.iv_phonebutton:
                //拨打寄件人电话
                Intent intentDial = new Intent(Intent.ACTION_DIAL);
                // Opens the dialer pre-filled with the sender phone from orderBean; no call is
                // placed.
                intentDial.setData(Uri.parse("tel:" + orderBean.getSenderPhone()));
                getActivity().startActivity(intentDial);
                break;
            case R.id.iv_shimingbutton:
                // Canceled orders ignore the real-name button. A self-mail-code order that is
                // already verified ignores it too; any other order opens the real-name screen with
                // request code 1.
                if (orderBean != null && orderBean.getOrderCancelType() != 0) {
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                //已实名，点击无效果
                if (fromType == 2 && realNameVerified) {

                } else {
                    Intent intentStartRealName = new Intent(getActivity(), CheckIdentificationActivity.class);
                    String senderPhone = orderBean != null && !StringUtils.isEmpty(orderBean.getSenderPhone()) ? orderBean.getSenderPhone() : "";
                    intentStartRealName.putExtra("phone", senderPhone);
                    getActivity().startActivityForResult(intentStartRealName, 1);
                }
                break;

            case R.id.tv_item_type:
                // The arrow switches to the up icon while the dialog is open;
                // onRemarkDialogDismiss switches it back.
                showRemarkDialog();
                ArrowAnimator.showArrow(hostContext, tvItemType, R.drawable.common_uparrow_send);

                break;

            case R.id.ll_edit_weight:
                // The row does nothing while the input is disabled. Otherwise the input takes
                // focus, and the default weight text, if present, is cleared so typing starts
                // empty.
                if (!etOrderWeight.isEnabled()) {
                    break;
                }
                InputUtils.enableFocus(etOrderWeight);
                if (this.getResources().getString(R.string.order_weight_default).equals(etOrderWeight.getText().toString().trim())) {
                    etOrderWeight.setText("");
                }
                break;

            case R.id.ll_edit_price:
                /*价格*/
                if (!etOrderPrice.isEnabled()) {
                    break;
                }
                InputUtils.enableFocus(etOrderPrice);
                break;

            case R.id.tv_click_to_connect:
                Intent intentClick = new Intent(hostContext, PrinterSettingActivity.class);
                intentClick.putExtra("printTag", 3);
                hostContext.startActivity(intentClick);
                break;
            case R.id.iv_close:
                clConnectBluetooth.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * Requests the item-type and handing-type lists every time. The promise-time list is requested
     * only for mailType "0".
     */
    private void loadSelectOptions() {
        TakeExpressManager.getOrderType(orderTypeCallback);
        TakeExpressManager.getHandingType(handingTypeCallback);

        if (StringUtils.isEqual(orderBean.getMailType(), "0")) {
            TakeExpressManager.getPromiseTime(promiseTimeCallback);
        }

    }

    @SensorsDataInstrumented
    private void onCheckInsightClick(View view) {
        SendCheckInsightActivity.launch(OrderDetailFragment.this, buildCheckInsightPics(), orderBean.getOrderId());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Returns null rather than an empty list when there is no picture1. Otherwise it returns one
     * or two beans holding the raw picture paths, not the URLs from buildPhotoUrl.
     */
    private List<SendCheckInsightPicBean> buildCheckInsightPics() {
        if (orderBean == null || StringUtils.isEmpty(orderBean.getPicture1())) return null;
        List<SendCheckInsightPicBean> pics = new ArrayList<>();
        SendCheckInsightPicBean picBean1 = new SendCheckInsightPicBean();
        picBean1.url = orderBean.getPicture1();
        pics.add(picBean1);
        if (!StringUtils.isEmpty(orderBean.getPicture2())) {
            SendCheckInsightPicBean picBean2 = new SendCheckInsightPicBean();
            picBean2.url = orderBean.getPicture2();
            pics.add(picBean2);
        }
        return pics;
    }

    /**
     * 绑定打印时间
     */
    private void bindPrintedTimeView() {
        // Without a printed time, the print-time row is hidden and a "PRI" privacy type shows the
        // down icon. With a printed time, the row shows the time, the real-name button is hidden
        // and "PRI" shows the up icon instead. Other privacy types hide both icons.
        if (orderBean == null) return;
        if (StringUtils.isEmpty(orderBean.getPrintedTime())) {
            llPrintTime.setVisibility(View.GONE);
            if ("PRI".equals(orderBean.getTypePri())) {
                ivPrivacyDown.setVisibility(View.VISIBLE);
                ivPrivacyUp.setVisibility(View.GONE);
            } else {
                ivPrivacyDown.setVisibility(View.GONE);
                ivPrivacyUp.setVisibility(View.GONE);
            }
        } else {
            llPrintTime.setVisibility(View.VISIBLE);
            tvPrintTime.setText(orderBean.getPrintedTime());
            ivRealNameButton.setVisibility(View.GONE);
            if ("PRI".equals(orderBean.getTypePri())) {
                ivPrivacyDown.setVisibility(View.GONE);
                ivPrivacyUp.setVisibility(View.VISIBLE);
            } else {
                ivPrivacyDown.setVisibility(View.GONE);
                ivPrivacyUp.setVisibility(View.GONE);
            }
        }
    }

    private void refreshPrinterStatus() {
        // With Bluetooth off, the label always reads not connected. With it on, a connected
        // printer shows its stored device name with a reconnect prompt, and no printer shows the
        // connect prompt.
        if (ShelfNumberHelper.isBluetoothEnabled()) {
            boolean isConnectDevice = PrinterManager2.getInstance().isConnected();
            if (isConnectDevice) {
                String bluTooChose = PreferenceHelper.getInstance().getString("connectBluetoothDeviceName", "");
                tvNoConnect.setText(getString(R.string.connected_printer, bluTooChose));
                tvClickToConnect.setText(getString(R.string.click_reconnect_printer));
            } else {
                tvNoConnect.setText(getString(R.string.current_printer_not_connect));
                tvClickToConnect.setText(getString(R.string.connect_printer));
            }
        } else {
            tvNoConnect.setText(getString(R.string.current_printer_not_connect));
            tvClickToConnect.setText(getString(R.string.connect_printer));
        }
    }

    /**
     * Fills the screen from the bean and seeds the price, weight and size caches. The parameter
     * shadows the field; every caller passes the field itself, so both names refer to the same
     * bean.
     */
    private void bindOrderDetail(GetTakeExpressListRes.Response.ListBean orderBean) {
        String senderProvinceName = StringUtils.isEmpty(orderBean.getSenderProvinceName()) ? "" : orderBean.getSenderProvinceName();
        String senderCityName = StringUtils.isEmpty(orderBean.getSenderCityName()) ? "" : orderBean.getSenderCityName();
        String senderCountyName = StringUtils.isEmpty(orderBean.getSenderCountyName()) ? "" : orderBean.getSenderCountyName();
        String senderAddress = StringUtils.isEmpty(orderBean.getSenderAddress()) ? "" : orderBean.getSenderAddress();
        // Null or empty province, city and county names become "" before they are joined, so the
        // address line never contains the text "null".
        String senderInfo = senderProvinceName + senderCityName + senderCountyName;

        String receiverProvinceName = StringUtils.isEmpty(orderBean.getReceiverProvinceName()) ? "" : orderBean.getReceiverProvinceName();
        String receiverCityName = StringUtils.isEmpty(orderBean.getReceiverCityName()) ? "" : orderBean.getReceiverCityName();
        String receiverCountyName = StringUtils.isEmpty(orderBean.getReceiverCountyName()) ? "" : orderBean.getReceiverCountyName();
        String receiverAddress = StringUtils.isEmpty(orderBean.getReceiverAddress()) ? "" : orderBean.getReceiverAddress();
        String receiverInfo = receiverProvinceName + receiverCityName + receiverCountyName;
        String senderName = StringUtils.isEmpty(orderBean.getSenderName()) ? "" : orderBean.getSenderName();
        boolean zcw = "ZCW".equals(orderBean.getTypeZcw());
        if (zcw) {
            ivZcwCorner.setVisibility(View.VISIBLE);
        } else {
            ivZcwCorner.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(orderBean.getErrorMessage())) {
            tvErrorMessage.setVisibility(View.GONE);
            tvErrorMessage.setText("");
        } else {
            tvErrorMessage.setVisibility(View.VISIBLE);
            tvErrorMessage.setText(orderBean.getErrorMessage());
        }
        // Names and phones start masked, which the eye toggles and refreshSenderInfo and
        // refreshReceiverInfo detect through the "*" in the phone text.
        tvSenderName.setText(StringUtils.hideName(senderName));
        tvSenderPhone.setText(StringUtils.hidePhone(orderBean.getSenderPhone()));
        tvSenderAddress.setText(senderInfo + senderAddress);
        tvReceiverName.setText(StringUtils.hideName(orderBean.getReceiverName()));
        tvReceiverPhone.setText(StringUtils.hidePhone(orderBean.getReceiverPhone()));
        tvReceiverAddress.setText(receiverInfo + receiverAddress);
        tvOrderNumber.setText(StringUtils.isEmpty(orderBean.getOrderId()) ? "" : orderBean.getOrderId());
        etOrderWeight.setText(StringUtils.isEmpty(orderBean.getRealWeight()) ? "" : orderBean.getRealWeight());
        tvCreateDay.setText(StringUtils.isEmpty(orderBean.getCreateTime()) ? "--" : orderBean.getCreateTime());

        if (StringUtils.isEmpty(orderBean.getReceivedTime())) {
            llTakeOrder.setVisibility(View.GONE);
        } else {
            llTakeOrder.setVisibility(View.VISIBLE);
            tvTakeOrderDay.setText(orderBean.getReceivedTime());
        }
        // A collect state of "3" hides the printer connection bar; any other state shows it.
        if ("3".equals(orderBean.getCollectState())) {
            clConnectBluetooth.setVisibility(View.GONE);
        } else {
            clConnectBluetooth.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isEmpty(orderBean.getCanceledTime())) {
            llCancel.setVisibility(View.GONE);
        } else {
            tvCancelDay.setText(orderBean.getCanceledTime());
        }
        // A canceled order (non-zero cancel type) shows the verified or unverified icon from
        // isRealName. fromType 1 does the same with a different verified icon. fromType 2 asks the
        // server through checkRealName, which also sets realNameVerified.
        if (orderBean.getOrderCancelType() != 0) {
            if (orderBean.getIsRealName() == null || StringUtils.isEqual(orderBean.getIsRealName(), "false")) {
                ivRealNameButton.setImageResource(R.drawable.common_weishimingbutton_n);
            } else {
                ivRealNameButton.setImageResource(R.drawable.common_weishimingbutton_h);
            }
        } else if (fromType == 1) {
            if (orderBean.getIsRealName() == null || StringUtils.isEqual(orderBean.getIsRealName(), "false")) {
                ivRealNameButton.setImageResource(R.drawable.common_weishimingbutton_n);
            } else {
                ivRealNameButton.setImageResource(R.drawable.common_weishimingbutton_u);
            }
        } else if (fromType == 2) {
            checkRealName(StringUtils.isEmpty(orderBean.getSenderPhone()) ? "" : orderBean.getSenderPhone());
        }
        // The price field shows freight plus insurance when priceInsured is present, while
        // priceText keeps the freight alone. For example, realCost "10" and priceInsured "1.5"
        // show "11.5" under the "total fee" title.
        if (orderBean.getRealCost() == null) {
            priceText = orderBean.getEstimateCost();
        } else {
            priceText = orderBean.getRealCost();
        }
        if (!StringUtils.isEmpty(orderBean.getPriceInsured())) {
            String price = new BigDecimal(priceText).add(new BigDecimal(orderBean.getPriceInsured())).toString();
            etOrderPrice.setText(price);
        } else {
            etOrderPrice.setText(priceText);
        }
        if (StringUtils.isEmpty(orderBean.getPriceInsured())) {
            titlePriceText.setText("费用");
        } else {
            titlePriceText.setText("总费用");

        }
        // Moves the cursor to the end of the price text so that typing appends.
        etOrderPrice.setSelection(etOrderPrice.getText().length());
        if (orderBean.getRemark() != null) {
            etRemark.setText(orderBean.getRemark());
        }
        weightText = orderBean.getRealWeight();
        sizeText = orderBean.getSize();
        bindPictures();
    }

    /**
     * Asks the server whether the sender phone is real-named and updates the icon and
     * realNameVerified to match. A null body leaves both unchanged. A false result, missing data
     * or isRealAuth false all mean unverified.
     */
    private void checkRealName(String senderPhone) {
        ResponseCallback2<SaveRealNameByPhoneReq, SaveRealNameByPhoneRes> callback
                = new ResponseCallback2<SaveRealNameByPhoneReq, SaveRealNameByPhoneRes>(hostContext) {
            @Override
            public void onErrorMsg(SaveRealNameByPhoneReq request) {
                super.onErrorMsg(request);
            }

            @Override
            public void onFalseMsg(SaveRealNameByPhoneReq request, SaveRealNameByPhoneRes response) {
                super.onFalseMsg(request, response);
            }

            @Override
            public void onTrueMsg(SaveRealNameByPhoneReq request, SaveRealNameByPhoneRes response) {
                SaveRealNameByPhoneRes.Response body = response.getBody();
                if (body == null) {
                    return;
                }
                if (!body.isResult()) {
                    body.getMessage();
                    ivRealNameButton.setImageResource(R.drawable.common_weishimingbutton_n);
                    realNameVerified = false;
                    return;
                }
                SaveRealNameByPhoneRes.Response.Data data = body.getData();
                if (data != null) {
                    if (data.isRealAuth()) {
                        ivRealNameButton.setImageResource(R.drawable.common_weishimingbutton_h);
                        realNameVerified = true;
                    } else {
                        ivRealNameButton.setImageResource(R.drawable.common_weishimingbutton_n);
                        realNameVerified = false;
                    }
                } else {
                    ivRealNameButton.setImageResource(R.drawable.common_weishimingbutton_n);
                    realNameVerified = false;
                }
            }
        };
        TakeExpressManager.checkRealNameState(callback, senderPhone);
    }

    /**
     * Redraws the receiver after an address edit and keeps the current masking, judged by whether
     * the shown phone contains "*". The local names say sender but hold receiver values.
     */
    private void refreshReceiverInfo() {
        String receiverProvinceName = StringUtils.isEmpty(orderBean.getReceiverProvinceName()) ? "" : orderBean.getReceiverProvinceName();
        String receiverCityName = StringUtils.isEmpty(orderBean.getReceiverCityName()) ? "" : orderBean.getReceiverCityName();
        String receiverCountyName = StringUtils.isEmpty(orderBean.getReceiverCountyName()) ? "" : orderBean.getReceiverCountyName();
        String senderAddress = StringUtils.isEmpty(orderBean.getReceiverAddress()) ? "" : orderBean.getReceiverAddress();
        String senderInfo = receiverProvinceName + receiverCityName + receiverCountyName;
        if (tvReceiverPhone.getText().toString().contains("*")) {
            tvReceiverName.setText(StringUtils.hideName(orderBean.getReceiverName()));
            tvReceiverPhone.setText(StringUtils.hidePhone(orderBean.getReceiverPhone()));
        } else {
            tvReceiverName.setText(orderBean.getReceiverName());
            tvReceiverPhone.setText(orderBean.getReceiverPhone());
        }
        tvReceiverAddress.setText(senderInfo + senderAddress);
    }

    /**
     * Redraws the sender after an address edit, keeping masked text masked and full text full,
     * like refreshReceiverInfo.
     */
    private void refreshSenderInfo() {
        String senderProvinceName = StringUtils.isEmpty(orderBean.getSenderProvinceName()) ? "" : orderBean.getSenderProvinceName();
        String senderCityName = StringUtils.isEmpty(orderBean.getSenderCityName()) ? "" : orderBean.getSenderCityName();
        String senderCountyName = StringUtils.isEmpty(orderBean.getSenderCountyName()) ? "" : orderBean.getSenderCountyName();
        String senderAddress = StringUtils.isEmpty(orderBean.getSenderAddress()) ? "" : orderBean.getSenderAddress();
        String senderInfo = senderProvinceName + senderCityName + senderCountyName;
        String senderName = StringUtils.isEmpty(orderBean.getSenderName()) ? "" : orderBean.getSenderName();
        if (tvSenderPhone.getText().toString().contains("*")) {
            tvSenderName.setText(StringUtils.hideName(senderName));
            tvSenderPhone.setText(StringUtils.hidePhone(orderBean.getSenderPhone()));
        } else {
            tvSenderName.setText(senderName);
            tvSenderPhone.setText(orderBean.getSenderPhone());
        }
        tvSenderAddress.setText(senderInfo + senderAddress);
    }
}
