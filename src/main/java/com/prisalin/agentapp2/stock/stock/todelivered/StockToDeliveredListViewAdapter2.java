/*
 * Binds parcel orders (OrderDetailInfoExp) into RecyclerView rows and turns each row's buttons
 * into actions: opening screens, showing dialogs, or sending StockManager requests through
 * HttpTask callbacks. Most request results are reported only through toasts, sounds and
 * EventManager posts keyed by shipId, so the hosting screen decides how the list changes. Phone
 * changes and phone reveals are the exceptions: they write into the order itself and rebind its
 * row. A full bind redraws a row and rewires its listeners, while a payload bind of 1 or 2 redraws
 * only the check icon or the name/phone area. Shared state is the progress dialog, the reused
 * popup menu list, the open popup window, and a total count that removeItem decrements and posts
 * under an event name chosen by orderType.
 */
package com.prisalin.agentapp2.stock.stock.todelivered;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.base.BaseRecyclerViewAdapter;
import com.prisalin.agentapp2.function.delivery.net.AddPhoneReq;
import com.prisalin.agentapp2.function.delivery.net.SendMsgReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.SignResultBean;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean;
import com.prisalin.agentapp2.stock.bean.StockPhoneBean;
import com.prisalin.agentapp2.stock.bean.req.StockChangeStatusReq;
import com.prisalin.agentapp2.stock.bean.req.StockGetPhoneReq;
import com.prisalin.agentapp2.stock.bean.req.StockJustSignReq;
import com.prisalin.agentapp2.stock.common.dialog.CommonDialog;
import com.prisalin.agentapp2.stock.common.event.EventManager;
import com.prisalin.agentapp2.stock.common.text.SimpleTextWatcher;
import com.prisalin.agentapp2.stock.common.util.CommonDialogUtils;
import com.prisalin.agentapp2.stock.common.util.MobUtils;
import com.prisalin.agentapp2.stock.common.util.SoundHelper;
import com.prisalin.agentapp2.stock.common.util.ToastUtils;
import com.prisalin.agentapp2.stock.common.widget.CompanyIconView;
import com.prisalin.agentapp2.stock.stock.StockConstant;
import com.prisalin.agentapp2.stock.stock.StockManager;
import com.prisalin.agentapp2.stock.stock.StockUtils;
import com.prisalin.agentapp2.stock.stock.dialog.problem.StockRegisterProblemDialog;
import com.prisalin.agentapp2.stock.stock.info.StockOrderInfoActivity;
import com.prisalin.agentapp2.stock.stock.takephoto.StockTakePhotoOutActivity;
import com.prisalin.agentapp2.stock.stock.widget.StockJustSignDialog;
import com.prisalin.agentapp2.stock.stock.widget.StockUnsupportedListDialog;
import com.prisalin.agentapp2.stock.stock.widget.morepopup.StockItemMorePopWindow;
import com.prisalin.agentapp2.stock.stock.widget.morepopup.StockItemMorePopupBean;
import com.prisalin.agentapp2.stock.stock.widget.remark.CommonOutRemarkDialog;
import com.prisalin.modulemarketbase.base.BaseViewHolder;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.CheckUtils;
import com.prisalin.modulemarketbase.utils.EditTextUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row shows one order; the no-payload convert builds the whole row and the payload convert
 * redraws only parts of it.
 */
public class StockToDeliveredListViewAdapter2 extends BaseRecyclerViewAdapter<OrderDetailInfoExp> implements StockConstant {


    /**
     * 列表类型
     */
    private int orderType;
    /**
     * 事件监听
     */
    private onEventListener listener;
    /**
     * 订单总数
     */
    private int totalCount;

    /**
     * The same list instance is cleared and refilled by getPopBeanList on each "more" tap, so it
     * always reflects the row whose menu was opened last.
     */
    private final List<StockItemMorePopupBean> popBeanList = new ArrayList<>();
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * 列表项的更多操作弹窗
     */
    private StockItemMorePopWindow popWindow;
    /**
     * Holds the tip dialog shown while a phone change request runs; each new change replaces it,
     * and closeDialog dismisses it from request callbacks and list reloads.
     */
    private BaseDialogFragment dialog;


    public StockToDeliveredListViewAdapter2(List<OrderDetailInfoExp> data) {
        // The row layout id goes to the base adapter along with the backing list, which the
        // adapter later edits in place in removeItem.
        super(R.layout.smm_stock_adapter_self_mention, data);
    }

    private void call(OrderDetailInfoExp data, int position) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
        // realPhone is filled only after showRealPhone succeeds, and iv_call is visible only while
        // showPhone is true.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + data.realPhone));
        mContext.startActivity(intent);
    }

    /**
     * 修改配送方式
     */
    private void changeDeliveredStatus(OrderDetailInfoExp order, int position, String state) {
        // Sends the new delivery state for this order. On success, changeDeliveredStatusResult
        // checks the body's result flag. On a server-side failure, the base handling runs first
        // and then the response message is shown.
        StockManager.changeWayBillStateRequest(new HttpTask<StockChangeStatusReq, ResponseSimpleBean<Object>>(mContext) {
            @Override
            public void onTrueMsg(StockChangeStatusReq stockChangeStatusReq, ResponseSimpleBean<Object> bean) {
                changeDeliveredStatusResult(bean, order, position, state);
            }

            @Override
            public void onFalseMsg(StockChangeStatusReq req, ResponseSimpleBean<Object> bean) {
                super.onFalseMsg(req, bean);
                UIUtils.showToastSafe(bean.getMsg());
            }
        }, state, order);
    }

    /**
     * A true result posts an event carrying shipId so listeners can move the order.
     * "shipment_sending" maps to EVENT_STOCK_SELF_TO_SEND and any other state maps to
     * EVENT_STOCK_SEND_TO_SELF. The row is not removed here.
     */
    private void changeDeliveredStatusResult(ResponseSimpleBean<Object> bean, OrderDetailInfoExp order, int position, String state) {
        if (bean.getBody().result) {
            UIUtils.showToastSafe(R.string.smm_stock_operate_success);
            EventManager.post(state.equals("shipment_sending") ? "EVENT_STOCK_SELF_TO_SEND" : "EVENT_STOCK_SEND_TO_SELF", order.shipId);
        } else {
            UIUtils.showToastSafe(bean.getBody().message);
        }
    }

    /**
     * 修改编辑框的焦点
     */
    private void changeFocus(BaseViewHolder holder, OrderDetailInfoExp data, int position) {
        // Toggles the phone editor. If it already has focus, the keyboard is hidden while the
        // field stays focusable. Otherwise the keyboard is opened and the cursor is put after the
        // last character.
        EditText editText = (EditText) holder.getView(R.id.tv_tel);
        if (editText.isFocused()) {
            EditTextUtils.hideSoftInput(editText, (Activity) editText.getContext());
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
        } else {
            EditTextUtils.showSoftInputFromWindow(editText);
            editText.setSelection(editText.getText().length());//光标在末尾
        }
    }

    /**
     * A null response or body only closes the dialog. On success, the new phone is stored and any
     * revealed real name or phone is cleared and hidden. The returned data becomes ydUserId, which
     * decides whether the eye icon shows, and the row gets a full rebind. On failure, the server
     * message is shown, or a default string if it is empty.
     */
    private void changePhoneResult(ResponseSimpleBean<String> bean, OrderDetailInfoExp data, int position, String phone) {
        if (bean == null || bean.getBody() == null) {
            closeDialog();
            return;
        }
        if (bean.getBody().result) {
            data.setRecePhone(phone);
            data.showPhone = false;
            data.realName = null;
            data.realPhone = null;
            data.ydUserId = bean.getBody().data;
            notifyItemChanged(position);
        } else {
            String msg = StringUtils.isEmpty(bean.getBody().message) ? StringUtils.getString(R.string.smm_stock_change_phone_failed) : bean.getBody().message;
            UIUtils.showToastSafe(msg);
            closeDialog();
        }
    }

    /**
     * 获取列表点击更多的弹框信息
     */
    private List<StockItemMorePopupBean> getPopBeanList(OrderDetailInfoExp data) {
        // Type codes are read by onPopItemClick. Code 0 is added only for company
        // "express_prisalin" and code 4 only when canJustSign() is true. Code 3 is always added,
        // followed by 1 when deliverType is 1 and 2 otherwise. Example: another company, no
        // just-sign, deliverType 1 gives types [3, 1].
        popBeanList.clear();
        if ("express_prisalin".equals(data.company)) {
            popBeanList.add(new StockItemMorePopupBean(StringUtils.getString(R.string.smm_stock_problem_piece), 0));
        }
        if (data.canJustSign()) {
            popBeanList.add(new StockItemMorePopupBean(StringUtils.getString(R.string.stock_more_just_sign), 4));
        }
        popBeanList.add(new StockItemMorePopupBean(StringUtils.getString(R.string.stock_more_back_out), 3));
        if (1 == data.deliverType) {
            popBeanList.add(new StockItemMorePopupBean(StringUtils.getString(R.string.smm_stock_change_to_send), 1));
        } else {
            popBeanList.add(new StockItemMorePopupBean(StringUtils.getString(R.string.smm_stock_change_to_self_mention), 2));
        }
        return popBeanList;
    }

    /**
     * 监听编辑框的变换
     */
    private void judgeTelEditResult(BaseViewHolder holder, OrderDetailInfoExp data, int position, EditText tel, Editable s) {
        // Acts only when the text is exactly 11 characters long; shorter input is left until focus
        // is lost, where it gets reset.
        if (s.length() == 11) {
            String newPhone = s.toString().trim();
            // The stored number or its masked form counts as unchanged. This stops the restore
            // setText in the invalid branch below from re-entering this watcher and raising
            // another request.
            if (newPhone.equals(data.recePhone) || newPhone.equals(StringUtils.hidePhone(data.getRecePhone()))) {
                return;
            }
            boolean validPhone = CheckUtils.checkMobile(newPhone, false);
            if (!validPhone) {
                UIUtils.showToastSafe("请输入正确的手机号");
                // setText resets the cursor, so its end position is read first and then clamped to
                // the restored text.
                int selEndIndex = tel.getSelectionEnd();
                String str = StringUtils.isEmpty(data.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(data.getRecePhone());
                tel.setText(str);
                // 恢复的文本可能比原光标位置短
                tel.setSelection(Math.min(selEndIndex, tel.getText().length()));
                return;
            }
            // The field has focus at this point, so changeFocus hides the keyboard before the
            // confirmation dialog and request start.
            changeFocus(holder, data, position);
            showChangePhoneDialog(data, position, newPhone);
        }
    }

    private void justSign(OrderDetailInfoExp data) {
        // Sends the just-sign request for this order; results are handled by justSignResult, and
        // server-side failures show the response message.
        StockManager.justSign(new HttpTask<StockJustSignReq, ResponseSimpleBean<SignResultBean>>(mContext) {
            @Override
            public void onTrueMsg(StockJustSignReq stockJustSignReq, ResponseSimpleBean<SignResultBean> signResultBean) {
                justSignResult(data, signResultBean);
            }

            @Override
            public void onFalseMsg(StockJustSignReq req, ResponseSimpleBean<SignResultBean> bean) {
                super.onFalseMsg(req, bean);
                UIUtils.showToastSafe(bean.getMsg());
            }
        }, data);
    }

    /**
     * A null body shows a generic error. Code 0 is success: it shows a toast and posts
     * EVENT_STOCK_JUST_SIGN with shipId. Any other code is first offered to the recharge dialog
     * helper, which ends handling if it shows. Code 203 additionally lists the unsupported orders.
     * Every remaining non-empty message is shown as a toast.
     */
    private void justSignResult(OrderDetailInfoExp data, ResponseSimpleBean<SignResultBean> signResultBean) {
        ResponseSimpleBean.Response<SignResultBean> body = signResultBean.getBody();
        if (body == null) {
            UIUtils.showToastSafe("接口异常");
            return;
        }
        if (0 == body.code) {
            ToastUtils.show(R.string.stock_just_sign_success);
            EventManager.post("EVENT_STOCK_JUST_SIGN", data.shipId);
            return;
        }
        if (CommonDialogUtils.showMsgRechargeDialog(body.code, mContext)) return;
        if (body.code == 203) {
            showUnsupportedSignListDialog(body.data);
            if (!StringUtils.isEmpty(body.message)) {
                ToastUtils.show(body.message);
            }
        } else {
            if (!StringUtils.isEmpty(body.message)) {
                ToastUtils.show(body.message);
            }
        }

    }

    private void onItemClick(OrderDetailInfoExp data, int position) {
        // Opens the detail screen with the order and this list's orderType under the keys that
        // screen reads.
        Intent intent = new Intent(mContext, StockOrderInfoActivity.class);
        intent.putExtra("bundle_key_order_info", data);
        intent.putExtra("bundle_key_fragment_type", orderType);
        mContext.startActivity(intent);
    }

    /**
     * 通知选中状态变化
     */
    private void onSelectedChanged(OrderDetailInfoExp data, int position) {
        // Only forwards the tap; item.choice is not changed here, and nothing happens when no
        // listener is set.
        if (listener != null) {
            listener.onItemSelectChanged(data, position);
        }
    }

    private void onPopItemClick(OrderDetailInfoExp data, StockItemMorePopupBean bean, int position) {
        // Types 0 and 3 open the same dialog and differ only in the can-report flag. Type 4 shows
        // a confirmation that calls justSign when accepted.
        switch (bean.type) {
            case 0://问题件登记
                showRegisterProblemDialog(data, true);
                break;
            case 3://返件出库
                showRegisterProblemDialog(data, false);
                break;
            case 1://转派送
                changeDeliveredStatus(data, position, "shipment_sending");
                break;
            case 2://转自提
                changeDeliveredStatus(data, position, "shipment_sendself");
                break;
            case 4:
                showJustSignDialog(data);
            default:
                break;
        }
    }

    /**
     * 做出库签收操作
     */
    private void outWarehouse(OrderDetailInfoExp data, int position, String remark) {
        // Null company, pick code and phone are sent as empty strings. Request failures and errors
        // only close the progress dialog, while a completed request is judged in
        // outWarehouseResult.
        StockManager.signScanRequest(new HttpTask<SignScanReq, ResponseSimpleBean<SignScanResponseBean>>(mContext) {
            @Override
            public void onTrueMsg(SignScanReq req, ResponseSimpleBean<SignScanResponseBean> bean) {
                outWarehouseResult(data, position, bean);
            }

            @Override
            public void onFalseMsg(SignScanReq req, ResponseSimpleBean<SignScanResponseBean> bean) {
                super.onFalseMsg(req, bean);
                closeDialog();
            }

            @Override
            public void onErrorMsg(SignScanReq req) {
                super.onErrorMsg(req);
                closeDialog();
            }
        }, StringUtils.emptyIfNull(data.getCompany()), StringUtils.emptyIfNull(data.getPickCode()), StringUtils.emptyIfNull(data.getRecePhone()), data.getShipId(), "", remark);
    }

    /**
     * A missing body counts as failure and plays the failure sound. A true result or code 603 both
     * count as out: the method posts EVENT_OUT_WAREHOUSE, logs the event, plays the success sound,
     * and shows the server message for 603 or the success string otherwise. Any other outcome only
     * shows the message or a default, with no sound.
     */
    private void outWarehouseResult(OrderDetailInfoExp data, int position, ResponseSimpleBean<SignScanResponseBean> bean) {
        ResponseSimpleBean.Response<SignScanResponseBean> body = bean.getBody();
        if (body == null) {
            //出库失败
            UIUtils.showToastSafe(R.string.smm_stock_out_warehouse_failed);
            SoundHelper.playSound("entry_fail");
        } else {
            if (body.result || body.code == 603) {
                EventManager.post("EVENT_OUT_WAREHOUSE", data.shipId);
                MobUtils.onEvent("outgoing_voice", "inventory");
                if (!body.result) {//603情况下
                    UIUtils.showToastSafe(bean.getBody().message);
                } else {
                    UIUtils.showToastSafe(R.string.smm_stock_out_warehouse_success);
                }
                SoundHelper.playSound("ex_warehouse_success");
            } else {
                if (StringUtils.isEmpty(body.message)) {
                    UIUtils.showToastSafe(StringUtils.getString(R.string.smm_stock_result_false));
                } else {
                    UIUtils.showToastSafe(body.message);
                }
            }
        }
    }

    /**
     * Logs the tap and hands the order to the photo screen, which performs the out step there.
     */
    private void photoOut(OrderDetailInfoExp data, int position) {
        MobUtils.onEvent("click_photo_outgoing_buttoon_of_inventory");
        Intent intent = new Intent(mContext, StockTakePhotoOutActivity.class);
        intent.putExtra("bundle_key_order_info", data);
        mContext.startActivity(intent);
    }

    private void resendNotice(OrderDetailInfoExp data, int position) {
        // Focus is cleared before anything else, so an unfinished phone edit is dropped before the
        // check below.
        StockUtils.clearEditFocus(mContext);//清除编辑框焦点
        // A notice needs a phone number, so an order without one stops here with a prompt to add
        // it first.
        if (StringUtils.isEmpty(data.getRecePhone())) {
            UIUtils.showToastSafe(R.string.smm_stock_please_add_phone_first);
            return;
        }
        // The operation mode comes from the order's state. Only the success callback is
        // overridden, so failures get HttpTask's default handling.
        StockManager.sendSmsRequest(new HttpTask<SendMsgReq, ResponseSimpleBean<Object>>(mContext) {

            @Override
            public void onTrueMsg(SendMsgReq req, ResponseSimpleBean<Object> bean) {
                resendNoticeResult(data, position, bean);
            }

        }, data, StockUtils.getOptMode(data.state));
    }

    /**
     * A null body shows a generic error. The recharge dialog check on the code takes precedence
     * over the result flag. A true result toasts and posts EVENT_STOCK_SEND_MESSAGE with shipId;
     * false shows a fixed failure text.
     */
    private void resendNoticeResult(OrderDetailInfoExp data, int position, ResponseSimpleBean<Object> bean) {
        ResponseSimpleBean.Response<Object> body = bean.getBody();
        if (body == null) {
            UIUtils.showToastSafe("接口异常");
            return;
        }
        if (CommonDialogUtils.showMsgRechargeDialog(body.code, mContext)) return;
        if (bean.getBody().result) {
            UIUtils.showToastSafe(R.string.smm_stock_ha_bean_sent);
            EventManager.post("EVENT_STOCK_SEND_MESSAGE", data.shipId);
        } else {
            UIUtils.showToastSafe("发送失败");
        }
    }

    private void setListener(BaseViewHolder holder, OrderDetailInfoExp data) {
        // The position is captured once per bind and reused by every lambda below; removeItem
        // rebinds the rows after a removal so these values follow the shift.
        final int position = holder.getLayoutPosition();
        holder.getView(R.id.lin_content).setOnClickListener(v -> onItemClick(data, position));
        holder.getView(R.id.iv_choice).setOnClickListener(v -> onSelectedChanged(data, position));
        holder.getView(R.id.tv_resend_notice).setOnClickListener(v -> resendNotice(data, position));
        holder.getView(R.id.tv_photo_out).setOnClickListener(v -> photoOut(data, position));
        holder.getView(R.id.tv_out).setOnClickListener(v -> showOutWarehouseDialog(data, position));
        holder.getView(R.id.iv_more).setOnClickListener(v -> showMorePopupWindow(v, data, position));
        holder.getView(R.id.iv_call).setOnClickListener(v -> call(data, position));
        holder.getView(R.id.iv_tel_edit).setOnClickListener(v -> changeFocus(holder, data, position));
        EditText tel = (EditText) holder.getView(R.id.tv_tel);
        // Checks the text after each edit; this is the only entry point for a user-typed phone
        // change.
        SimpleTextWatcher watcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                judgeTelEditResult(holder, data, position, tel, s);
            }
        };
        // The watcher is kept in the view's tag so the next full bind can remove it. Without that,
        // a recycled holder would stack watchers that act on earlier orders.
        tel.setTag(R.id.tv_tel, watcher);
        tel.addTextChangedListener(watcher);
        tel.setOnFocusChangeListener((v, hasFocus) -> {
            // When focus leaves with anything other than 11 characters, the masked stored phone is
            // put back, or the unknown placeholder when there is none.
            if (!hasFocus) {
                if (tel.getText().toString().trim().length() != 11) {
                    String str = StringUtils.isEmpty(data.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(data.getRecePhone());
                    tel.setText(str);
                }
            }
        });
        // The eye icon switches between the masked number and the real one.
        holder.getView(R.id.iv_eye).setOnClickListener(v -> tryShowRealPhone(holder, data, position));
    }

    private void showChangePhoneDialog(OrderDetailInfoExp data, int position, String phone) {
        // Closes any earlier tip dialog first. A new one is shown only when the context is a
        // FragmentActivity, yet the request is still sent without it.
        closeDialog();
        if (mContext instanceof FragmentActivity)
            dialog = CommonDialog.newBuilder().setTitle(R.string.tip).setMessage(R.string.smm_stock_changing_phone_num).show(mContext);
        // Sends the new phone with company, shipId and idx. Success, failure and error all close
        // the dialog first; success then applies the result in changePhoneResult.
        StockManager.addPhoneRequest(new HttpTask<AddPhoneReq, ResponseSimpleBean<String>>() {
                                         @Override
                                         public void onTrueMsg(AddPhoneReq req, ResponseSimpleBean<String> bean) {
                                             closeDialog();
                                             changePhoneResult(bean, data, position, phone);
                                         }

                                         @Override
                                         public void onFalseMsg(AddPhoneReq req, ResponseSimpleBean<String> bean) {
                                             super.onFalseMsg(req, bean);
                                             closeDialog();
                                         }

                                         @Override
                                         public void onErrorMsg(AddPhoneReq req) {
                                             super.onErrorMsg(req);
                                             closeDialog();
                                         }
                                     }
                , phone, data.getCompany(), data.getShipId(), data.getIdx());


    }

    private void showJustSignDialog(OrderDetailInfoExp order) {
        // Justsign runs only from the dialog's confirm callback; dismissing the dialog sends
        // nothing.
        StockJustSignDialog.newBuilder().setOrderInfo(order).setOnEventListener((v, dialog) -> justSign(order))
                .show(mContext);
    }

    private void showMorePopupWindow(View targetView, OrderDetailInfoExp data, int position) {
        // A tap while any popup is open only closes it, even when the tap is on another row; the
        // next tap opens a fresh one.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
            return;
        }
        popWindow = StockItemMorePopWindow.setTarget(targetView).setData(getPopBeanList(data))
                .setOnPopItemClickListener((v, bean) -> onPopItemClick(data, bean, position))
                .show();
    }

    /**
     * 显示出库确认弹框
     */
    private void showOutWarehouseDialog(OrderDetailInfoExp data, int position) {
        // The tap is logged before the context check, so it is counted even when no dialog can be
        // shown.
        MobUtils.onEvent("click_outgoing_buttoon_of_inventory");

        if (!(mContext instanceof FragmentActivity)) return;

        int tipByOrderType = StockUtils.getTipByOrderType(orderType);
        // The title depends on orderType. Confirming dismisses the dialog and then starts
        // outWarehouse with the entered remark.
        CommonOutRemarkDialog.newBuilder().setTitle(tipByOrderType)
                .setNegativeButton(R.string.smm_stock_cancel, (v, dialog) -> dialog.dismissAllowingStateLoss())
                .setPositiveButton(R.string.smm_stock_ok, (v, dialog, remark) -> {
                    dialog.dismissAllowingStateLoss();
                    outWarehouse(data, position, remark);
                })
                .show(mContext);
    }

    /**
     * 手机号的获取，请求网络进行结果的获取
     */
    private void showRealPhone(BaseViewHolder holder, OrderDetailInfoExp data, int position) {
        // Looks up the real contact by ydUserId. With no body, a default toast is shown; with a
        // body but no data, the server message is shown.
        StockManager.getPhone(new HttpTask<StockGetPhoneReq, ResponseSimpleBean<StockPhoneBean>>() {
            @Override
            public void onTrueMsg(StockGetPhoneReq req, ResponseSimpleBean<StockPhoneBean> phoneBeanResponse) {
                if (phoneBeanResponse.getBody() == null || phoneBeanResponse.getBody().data == null) {
                    ToastUtils.show(phoneBeanResponse.getBody() != null ? phoneBeanResponse.getBody().message : StringUtils.getString(R.string.stock_no_phone_toast));
                    return;
                }
                StockPhoneBean bean = phoneBeanResponse.getBody().data;
                data.showPhone = true;
                data.realPhone = bean.phone;
                data.realName = bean.name;
                //刷新当前位置
                int current = getData().indexOf(data);
                if (current >= 0) {
                    notifyItemChanged(current + getHeaderLayoutCount(), 2);
                }
            }
        }, data.ydUserId);
    }

    /**
     * Only a FragmentActivity can host the dialog. The flag is true for a problem report (menu
     * type 0) and false for return-out (type 3).
     */
    private void showRegisterProblemDialog(OrderDetailInfoExp data, boolean isProblemPiece) {
        if (!(mContext instanceof FragmentActivity)) return;

        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_company", data.getCompany());
        bundle.putString("bundle_key_ship_id", data.getShipId());
        bundle.putBoolean("bundle_key_can_report", isProblemPiece);
        StockRegisterProblemDialog.tryShow(bundle, mContext);
    }

    private void showUnsupportedSignListDialog(SignResultBean signResultBean) {
        // A null or empty result shows nothing.
        if (signResultBean == null || signResultBean.isEmpty()) return;
        StockUnsupportedListDialog.newBuilder()
                .setSignResultBean(signResultBean)
                .show(mContext);
    }


    private void tryShowRealPhone(BaseViewHolder holder, OrderDetailInfoExp data, int position) {
        // Hiding is local only: it clears the flag and redraws with payload 2, and no request is
        // sent. Showing always fetches the number again.
        if (data.showPhone) {
            data.showPhone = false;
            notifyItemChanged(position, 2);
        } else {
            showRealPhone(holder, data, position);
        }
    }

    /**
     * 关闭dialog
     */
    public void closeDialog() {
        // Acts only when a dialog exists and is showing. dismissAllowingStateLoss also works after
        // the activity has saved its state, where a plain dismiss would throw.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismissAllowingStateLoss();
        }
    }

    public String getCountTitle() {
        // 10001 maps to EVENT_STOCK_COUNT_SELF_MENTION, 10002 to EVENT_STOCK_COUNT_NEED_SEND, and
        // any other value to EVENT_STOCK_COUNT_NOT_INFORM.
        if (orderType == 10001) {
            return "EVENT_STOCK_COUNT_SELF_MENTION";
        } else if (orderType == 10002) {
            return "EVENT_STOCK_COUNT_NEED_SEND";
        }
        return "EVENT_STOCK_COUNT_NOT_INFORM";
    }

    public void initTotalCount(int totalCount) {
        // Sets the baseline that removeItem decrements. Example: after initTotalCount(5), one
        // removal posts 4.
        this.totalCount = totalCount;
    }

    @Override
    public void notifyDataChangedAfterLoadMore(boolean isRefresh, int size) {
        // A reload replaces the rows, so any pending phone change dialog is closed with them.
        super.notifyDataChangedAfterLoadMore(isRefresh, size);
        closeDialog();
    }

    @Override
    public void refreshData(List<OrderDetailInfoExp> data) {
        // Refreshing also closes the phone change dialog.
        super.refreshData(data);
        closeDialog();
    }

    public void removeItem(int position) {
        // Removes the order, then rebinds every row from position to the end so their captured
        // positions shift down. Only after that is the count decremented and posted.
        try {
            getData().remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getItemCount() - position);
            totalCount--;
            EventManager.post(getCountTitle(), totalCount);// 订单总数-1
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the adapter so it can be chained after construction; a null listener makes selection
     * taps do nothing.
     */
    public StockToDeliveredListViewAdapter2 setonEventListener(onEventListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void convert(BaseViewHolder holder, OrderDetailInfoExp item, List<Object> payloads) {
        // The first payload must be an Integer. 1 redraws only the check icon, 2 redraws name,
        // phone, eye and call icons, and any other value changes nothing.
        int type = (int) payloads.get(0);
        if (type == 1) {
            holder.setImageResource(R.id.iv_choice, item.choice ? R.drawable.smm_stock_check_s : R.drawable.smm_stock_check_n);
        } else if (type == 2) {
            // Names are cut by subStringEndDot with 6 as the limit; an empty name shows a
            // placeholder.
            String receName = StringUtils.isEmpty(item.getReceName()) ? "未知姓名" : StringUtils.subStringEndDot(item.getReceName(), 6);
            holder.setText(R.id.tv_name, item.showPhone ? item.realName : receName);
            EditText tel = (EditText) holder.getView(R.id.tv_tel);
            String recePhone = StringUtils.isEmpty(item.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(item.getRecePhone());
            tel.setText(item.showPhone ? item.realPhone : recePhone);
            holder.setImageResource(R.id.iv_eye, item.showPhone ? R.drawable.eye_open : R.drawable.eye_close);
            holder.setVisibility(R.id.iv_eye, !StringUtils.isEmpty(item.ydUserId));
            holder.setVisibility(R.id.iv_call, item.showPhone);
        }
    }


    @Override
    protected void convert(BaseViewHolder holder, OrderDetailInfoExp item) {
        // A full bind writes every view, since a recycled holder keeps the previous order's state.
        holder.setImageResource(R.id.iv_choice, item.choice ? R.drawable.smm_stock_check_s : R.drawable.smm_stock_check_n);
        ((CompanyIconView) holder.getView(R.id.iv_company)).setCompany(item.getCompany());
        holder.setText(R.id.tv_num, item.getShipId());
        String receName = StringUtils.isEmpty(item.getReceName()) ? "未知姓名" : StringUtils.subStringEndDot(item.getReceName(), 6);
        holder.setText(R.id.tv_name, item.showPhone ? item.realName : receName);
        EditText tel = (EditText) holder.getView(R.id.tv_tel);
        // The old watcher is removed before setText, so filling in the number is not taken as a
        // user edit. setListener adds the new one at the end.
        Object oldWatcher = tel.getTag(R.id.tv_tel);
        if (oldWatcher instanceof TextWatcher) tel.removeTextChangedListener((TextWatcher) oldWatcher);
        String recePhone = StringUtils.isEmpty(item.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(item.getRecePhone());
        tel.setText(item.showPhone ? item.realPhone : recePhone);
        holder.setImageResource(R.id.iv_eye, item.showPhone ? R.drawable.eye_open : R.drawable.eye_close);
        holder.setVisibility(R.id.iv_eye, !StringUtils.isEmpty(item.ydUserId));
        holder.setVisibility(R.id.iv_call, item.showPhone);//拨打电话默认不显示
        // These are reset on every bind because an earlier old order may have disabled the field;
        // setEnable further down applies this order's rule.
        tel.setEnabled(true);
        tel.setFocusable(true);
        tel.setFocusableInTouchMode(true);
        holder.setVisible(R.id.iv_tel_edit, true);
        // An arrive time is shown only when it has at least 10 characters; an empty or shorter
        // value leaves the field blank.
        if (StringUtils.isEmpty(item.getArriveTime()) || item.getArriveTime().length() < 10) {
            holder.setText(R.id.tv_in_time, "");
        } else {
            holder.setText(R.id.tv_in_time, item.getArriveTime());
        }
        holder.setText(R.id.tv_code, StringUtils.emptyIfNull(item.getPickCode()));
        // The status text is filled with the pick code, just as the code field is.
        holder.setText(R.id.tv_status, StringUtils.emptyIfNull(item.getPickCode()));


        //一个月之前的信息，只可进行查看
        boolean oneMonthEarlier = item.isOneMonthEarlier();
        // For orders older than a month, the check box becomes INVISIBLE so it keeps its space,
        // while the action bar and edit icon are hidden.
        holder.setVisibility(R.id.iv_choice, oneMonthEarlier ? View.INVISIBLE : View.VISIBLE);
        holder.setVisibility(R.id.lin_operate, !oneMonthEarlier);
        holder.setVisibility(R.id.iv_tel_edit, !oneMonthEarlier);

        holder.setEnable(R.id.tv_tel, !oneMonthEarlier);//一个月的单子，电话是不能够修改

        // Listeners are wired last, after all programmatic text changes are done.
        setListener(holder, item);
    }

    private String getOptMode(int type) {
        // 10002 maps to "7", 10001 to "4", and any other type to "3".
        if (type == 10002) {
            return "7";
        } else if (type == 10001) {
            return "4";
        }
        return "3";
    }

    /**
     * Callbacks for the host; onItemSelectChanged is called when a row's check icon is tapped.
     */
    public interface onEventListener {
        void onItemSelectChanged(OrderDetailInfoExp data, int position);

        void onNeedRefresh(boolean isNeed, boolean isRefresh);
    }
}
