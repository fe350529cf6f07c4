/*
 * Binds stored-parcel records to list rows and turns each row's controls into actions: opening
 * details, selecting, resending a notice, photo or confirmed checkout, dialling, switching
 * delivery mode, reporting problems, and revealing or changing the receiver phone. A full bind in
 * convert resets every view and then wires listeners through setListener, while a payload bind
 * repaints only the check mark (type 1) or the name and phone views (type 2). Network actions are
 * HttpTask callbacks handed to StockManager; their results change the item and refresh its row,
 * show a toast, or post an EventManager event for other screens. The dialog field holds the
 * progress dialog of a phone change and is closed again after every data refresh or load-more.
 * totalCount has to be seeded by initTotalCount before removeItem decrements it and posts it under
 * the key from getCountTitle.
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
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean;
import com.prisalin.agentapp2.stock.bean.StockPhoneBean;
import com.prisalin.agentapp2.stock.bean.req.StockChangeStatusReq;
import com.prisalin.agentapp2.stock.bean.req.StockGetPhoneReq;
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
 * 待派送列表视图适配器
 */
public class StockToDeliveredListViewAdapter3 extends BaseRecyclerViewAdapter<OrderDetailInfoExp> implements StockConstant {
    /**
     * Chooses the count event key in getCountTitle and the tip text of the checkout dialog, and is
     * passed on to the detail screen.
     */
    private int orderType;
    private onEventListener listener;
    /**
     * Running total that removeItem decrements and publishes after each removal; it starts from
     * whatever initTotalCount set.
     */
    private int totalCount;
    private StockItemMorePopWindow popWindow;//更多的弹出窗
    /**
     * Final list that getPopBeanList clears and refills on every popup open, so the popup receives
     * this same instance each time.
     */
    private final List<StockItemMorePopupBean> popBeanList = new ArrayList<>();
    /**
     * Progress dialog shown while a phone change request runs; closeDialog dismisses it only if it
     * is still showing.
     */
    private BaseDialogFragment dialog;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public StockToDeliveredListViewAdapter3(List<OrderDetailInfoExp> datas) {
        super(R.layout.smm_stock_adapter_just_sign, datas);
    }

    /**
     * Host callbacks; within this adapter, check-mark taps are forwarded through
     * onItemSelectChanged.
     */
    public interface onEventListener {
        void onItemSelectChanged(OrderDetailInfoExp item, int position);

        void onNeedRefresh(boolean isPositive, boolean isReceTotal);
    }

    /**
     * Maps orderType to the key that removeItem posts the new total under; for example 10002 gives
     * EVENT_STOCK_COUNT_NEED_SEND, while 0 or any unlisted value gives
     * EVENT_STOCK_COUNT_NOT_INFORM.
     */
    public String getCountTitle() {
        if (orderType == 10001) {
            return "EVENT_STOCK_COUNT_SELF_MENTION";
        } else if (orderType == 10002) {
            return "EVENT_STOCK_COUNT_NEED_SEND";
        } else {
            return "EVENT_STOCK_COUNT_NOT_INFORM";
        }
    }

    /**
     * Full bind: rows are recycled, so every view state, including visibility and enablement, is
     * set from the item here, and listeners are attached last in setListener.
     */
    @Override
    protected void convert(final BaseViewHolder holder, final OrderDetailInfoExp item) {
        holder.setImageResource(R.id.iv_choice, item.choice ? R.drawable.smm_stock_check_s : R.drawable.smm_stock_check_n);
        ((CompanyIconView) holder.getView(R.id.iv_company)).setCompany(item.getCompany());
        holder.setText(R.id.tv_num, item.getShipId());

        // The masked receiver name is cut by subStringEndDot with a limit of 6 and an empty name
        // gets a placeholder; once revealed, the real name replaces it.
        String name = StringUtils.isEmpty(item.getReceName()) ? "未知姓名" : StringUtils.subStringEndDot(item.getReceName(), 6);
        holder.setText(R.id.tv_name, item.showPhone ? item.realName : name);

        EditText tel = (EditText) holder.getView(R.id.tv_tel);
        // The watcher from the previous bind is kept as a view tag; removing it before setText
        // keeps the new text from running judgeTelEditResult for the parcel this row used to show.
        Object oldWatcher = tel.getTag(R.id.tv_tel);
        if (oldWatcher instanceof TextWatcher) {
            tel.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        String phoneStr = StringUtils.isEmpty(item.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(item.getRecePhone());
        tel.setText(item.showPhone ? item.realPhone : phoneStr);

        holder.setImageResource(R.id.iv_eye, item.showPhone ? R.drawable.eye_open : R.drawable.eye_close);
        // The eye icon appears only when ydUserId is present, because showRealPhone looks the
        // phone up by that id.
        holder.setVisibility(R.id.iv_eye, !StringUtils.isEmpty(item.ydUserId));
        holder.setVisibility(R.id.iv_call, item.showPhone);

        // In this bind the phone field acts as a read-only label, and the edit icon is hidden
        // further down.
        tel.setEnabled(false);
        tel.setFocusable(false);
        tel.setFocusableInTouchMode(false);

        // Arrival times shorter than 10 characters are treated like empty ones and shown blank.
        if (StringUtils.isEmpty(item.getArriveTime()) || item.getArriveTime().length() < 10) {
            holder.setText(R.id.tv_in_time, "");
        } else {
            holder.setText(R.id.tv_in_time, item.getArriveTime());
        }
        holder.setText(R.id.tv_in_days, item.getSignTimeStr());
        holder.setText(R.id.tv_code, StringUtils.emptyIfNull(item.getPickCode()));
        // Parcels older than one month lose the selection mark (INVISIBLE keeps its space in the
        // layout) and the operation bar, and their phone field is disabled.
        boolean isOneMonthEarlier = item.isOneMonthEarlier();
        holder.setVisibility(R.id.iv_choice, isOneMonthEarlier ? View.INVISIBLE : View.VISIBLE);
        holder.setVisibility(R.id.lin_operate, !isOneMonthEarlier);
        holder.setVisibility(R.id.iv_tel_edit, false);
        holder.setEnable(R.id.tv_tel, !isOneMonthEarlier);
        setListener(holder, item);
    }

    /**
     * Partial bind keyed by an int cast from the first payload. Unlike the full bind, the watcher
     * stays attached, so the setText below reaches judgeTelEditResult, which ignores text that is
     * not 11 characters or matches the stored phone or its masked form.
     */
    @Override
    protected void convert(BaseViewHolder holder, OrderDetailInfoExp item, List<Object> payloads) {
        int type = (int) payloads.get(0);
        if (type == 1) {
            holder.setImageResource(R.id.iv_choice, item.choice ? R.drawable.smm_stock_check_s : R.drawable.smm_stock_check_n);
        } else if (type == 2) {
            String name = StringUtils.isEmpty(item.getReceName()) ? "未知姓名" : StringUtils.subStringEndDot(item.getReceName(), 6);
            holder.setText(R.id.tv_name, item.showPhone ? item.realName : name);
            EditText tel = (EditText) holder.getView(R.id.tv_tel);
            String phoneStr = StringUtils.isEmpty(item.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(item.getRecePhone());
            tel.setText(item.showPhone ? item.realPhone : phoneStr);
            holder.setImageResource(R.id.iv_eye, item.showPhone ? R.drawable.eye_open : R.drawable.eye_close);
            holder.setVisibility(R.id.iv_eye, !StringUtils.isEmpty(item.ydUserId));
            holder.setVisibility(R.id.iv_call, item.showPhone);
        }
    }

    private void setListener(final BaseViewHolder holder, final OrderDetailInfoExp item) {
        // Every listener below uses this layout position captured at bind time; showRealPhone
        // finds the row again with indexOf, because its answer arrives later.
        final int position = holder.getLayoutPosition();
        holder.getView(R.id.lin_content).setOnClickListener(v -> onItemClick(item, position));
        //选择
        holder.getView(R.id.iv_choice).setOnClickListener(v -> {
            onSelectedChanged(item, position);
        });
        //重新通知
        holder.getView(R.id.tv_resend_notice).setOnClickListener(v -> {
            resendNotice(item, position);
        });
        //照片出库
        holder.getView(R.id.tv_photo_out).setOnClickListener(v -> photoOut(item, position));
        //出库
        holder.getView(R.id.tv_out).setOnClickListener(v -> showOutWarehouseDialog(item, position));
        //更多
        holder.getView(R.id.iv_more).setOnClickListener(v -> showMorePopupWindow(v, item, position));
        //拨打电话
        holder.getView(R.id.iv_call).setOnClickListener(v -> call(item, position));
        holder.getView(R.id.iv_tel_edit).setOnClickListener(v -> changeFocus(holder, item, position));
        EditText tv_tel = (EditText) holder.getView(R.id.tv_tel);
        SimpleTextWatcher telWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                judgeTelEditResult(holder, item, position, tv_tel, editable);
            }
        };
        // The watcher is also stored as a tag so the next full bind of this view can detach it.
        tv_tel.addTextChangedListener(telWatcher);
        tv_tel.setTag(R.id.tv_tel, telWatcher);
        // Leaving the field with anything other than 11 characters restores the masked stored
        // phone or the placeholder; for example, 9 typed digits are thrown away.
        tv_tel.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && tv_tel.getText().toString().trim().length() != 11) {
                tv_tel.setText(StringUtils.isEmpty(item.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(item.getRecePhone()));
            }
        });
        holder.getView(R.id.iv_eye).setOnClickListener(v -> {
            tryShowRealPhone(holder, item, position);
        });
    }

    /**
     * Toggle: hiding the real phone is local and repaints with payload 2, while showing it needs a
     * server lookup.
     */
    private void tryShowRealPhone(BaseViewHolder holder, OrderDetailInfoExp item, int position) {
        if (item.showPhone) {
            item.showPhone = false;
            notifyItemChanged(position, 2);
        } else {
            showRealPhone(holder, item, position);
        }
    }

    private void showRealPhone(BaseViewHolder holder, OrderDetailInfoExp item, int position) {
        HttpTask task = new HttpTask<StockGetPhoneReq, ResponseSimpleBean<StockPhoneBean>>() {
            @Override
            public void onTrueMsg(StockGetPhoneReq request, ResponseSimpleBean<StockPhoneBean> result) {
                // A missing body or missing data leaves the row masked and shows the server
                // message, or a default text when there is no body.
                if (result.getBody() != null && result.getBody().data != null) {
                    StockPhoneBean phoneBean = result.getBody().data;
                    item.showPhone = true;
                    item.realPhone = phoneBean.phone;
                    item.realName = phoneBean.name;
                    // The item may have moved while the request ran, so its current index plus the
                    // header count gives the adapter position; an index of -1 means it is gone and
                    // nothing is repainted.
                    int current = getData().indexOf(item);
                    if (current >= 0) {
                        notifyItemChanged(current + getHeaderLayoutCount(), 2);
                    }
                } else {
                    ToastUtils.show(result.getBody() != null ? result.getBody().message : StringUtils.getString(R.string.stock_no_phone_toast));
                }
            }
        };
        StockManager.getPhone(task, item.ydUserId);
    }

    /**
     * Toggles the keyboard: a focused field loses the keyboard and becomes focusable again,
     * otherwise the keyboard opens with the cursor at the end of the text.
     */
    private void changeFocus(BaseViewHolder holder, OrderDetailInfoExp item, int position) {
        EditText tv_tel = (EditText) holder.getView(R.id.tv_tel);
        if (tv_tel.isFocused()) {
            EditTextUtils.hideSoftInput(tv_tel, (Activity) tv_tel.getContext());
            tv_tel.setFocusable(true);
            tv_tel.setFocusableInTouchMode(true);
        } else {
            EditTextUtils.showSoftInputFromWindow(tv_tel);
            tv_tel.setSelection(tv_tel.getText().length());
        }
    }

    private void judgeTelEditResult(BaseViewHolder holder, OrderDetailInfoExp item, int position, EditText tv_tel, Editable s) {
        // Acts only at exactly 11 characters; text equal to the stored phone or its masked form is
        // ignored, so restoring the original value does not start a change.
        if (s.length() == 11) {
            String changePhoneNum = s.toString().trim();
            //新改后和原手机号一致，否则校验
            if (!changePhoneNum.equals(item.recePhone) && !changePhoneNum.equals(StringUtils.hidePhone(item.getRecePhone()))) {
                boolean mobile = CheckUtils.checkMobile(changePhoneNum, false);
                if (mobile) {
                    //改号操作，需要将键盘隐藏掉
                    changeFocus(holder, item, position);
                    // A valid new number first hides the keyboard, then is sent to the server with
                    // a progress dialog.
                    showChangePhoneDialog(item, position, changePhoneNum);
                } else {
                    UIUtils.showToastSafe("请输入正确的手机号");
                    int selectionEnd = tv_tel.getSelectionEnd();
                    // The restored text re-enters this method through the watcher, but it is
                    // either the 5-character placeholder or exactly the masked form skipped above,
                    // so no loop starts.
                    tv_tel.setText(StringUtils.isEmpty(item.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(item.getRecePhone()));
                    // Cursor is clamped to the new length; for example, end 11 with the
                    // placeholder restored puts it at 5.
                    tv_tel.setSelection(Math.min(selectionEnd, tv_tel.getText().length()));
                }
            }
        }
    }

    private void showChangePhoneDialog(OrderDetailInfoExp item, int position, String phone) {
        // Any earlier dialog is closed first; the progress dialog is shown only for a
        // FragmentActivity, while the request is sent in either case.
        closeDialog();
        if (mContext instanceof FragmentActivity) {
            dialog = CommonDialog.newBuilder()
                    .setTitle(R.string.tip)
                    .setMessage(R.string.smm_stock_changing_phone_num)
                    .show(mContext);
        }
        HttpTask task = new HttpTask<AddPhoneReq, ResponseSimpleBean<String>>() {
            @Override
            public void onErrorMsg(AddPhoneReq request) {
                super.onErrorMsg(request);
                // The error, false and true callbacks each close the progress dialog, so it does
                // not outlive the request.
                closeDialog();
            }

            @Override
            public void onFalseMsg(AddPhoneReq request, ResponseSimpleBean<String> result) {
                super.onFalseMsg(request, result);
                closeDialog();
            }

            @Override
            public void onTrueMsg(AddPhoneReq request, ResponseSimpleBean<String> result) {
                closeDialog();
                changePhoneResult(result, item, position, phone);
            }
        };
        StockManager.addPhoneRequest(task, phone, item.getCompany(), item.getShipId(), item.getIdx());
    }

    private void changePhoneResult(ResponseSimpleBean<String> result, OrderDetailInfoExp item, int position, String phone) {
        // With no response body there is nothing to apply, so the dialog is closed and the row
        // keeps its old number.
        if (result == null || result.getBody() == null) {
            closeDialog();
            return;
        }
        if (!result.getBody().result) {
            UIUtils.showToastSafe(StringUtils.isEmpty(result.getBody().message) ? StringUtils.getString(R.string.smm_stock_change_phone_failed) : result.getBody().message);
            closeDialog();
        } else {
            // On success the new number is stored, the revealed name and phone are cleared because
            // they belonged to the old number, and the returned data becomes the ydUserId that the
            // eye icon needs.
            item.setRecePhone(phone);
            item.showPhone = false;
            item.realName = null;
            item.realPhone = null;
            item.ydUserId = result.getBody().data;
            // No payload here, so the full convert runs and resets the field, the icons and the
            // watcher.
            notifyItemChanged(position);
        }
    }

    private void onItemClick(OrderDetailInfoExp item, int position) {
        Intent intent = new Intent(mContext, StockOrderInfoActivity.class);
        // The detail screen gets the whole item and the current orderType.
        intent.putExtra("bundle_key_order_info", item);
        intent.putExtra("bundle_key_fragment_type", orderType);
        mContext.startActivity(intent);
    }

    private void call(OrderDetailInfoExp item, int position) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        // Dials realPhone, which is filled in only by showRealPhone; the call icon is visible only
        // while showPhone is true.
        intent.setData(Uri.parse("tel:" + item.realPhone));
        mContext.startActivity(intent);
    }

    private void onSelectedChanged(OrderDetailInfoExp item, int position) {
        if (listener != null) {
            listener.onItemSelectChanged(item, position);
        }
    }

    private void resendNotice(OrderDetailInfoExp item, int position) {
        // Pending phone edits lose focus first; a parcel with no phone gets a toast and no request
        // is sent.
        StockUtils.clearEditFocus(mContext);
        String phoneNum = item.getRecePhone();
        if (StringUtils.isEmpty(phoneNum)) {
            UIUtils.showToastSafe(R.string.smm_stock_please_add_phone_first);
            return;
        }
        HttpTask task = new HttpTask<SendMsgReq, ResponseSimpleBean<Object>>(mContext) {
            @Override
            public void onTrueMsg(SendMsgReq request, ResponseSimpleBean<Object> result) {
                resendNoticeResult(item, position, result);
            }
        };
        // The send mode comes from the parcel state through StockUtils.getOptMode.
        StockManager.sendSmsRequest(task, item, StockUtils.getOptMode(item.state));
    }

    private void resendNoticeResult(OrderDetailInfoExp item, int position, ResponseSimpleBean<Object> result) {
        ResponseSimpleBean.Response bodyInfo = result.getBody();
        if (bodyInfo == null) {
            UIUtils.showToastSafe("接口异常");
            return;
        }
        // If the response code calls for the recharge dialog, that dialog replaces the result
        // toasts.
        if (CommonDialogUtils.showMsgRechargeDialog(bodyInfo.code, mContext)) {
            return;
        }
        ResponseSimpleBean.Response body = result.getBody();
        if (body.result) {
            UIUtils.showToastSafe(R.string.smm_stock_ha_bean_sent);
            // Other screens learn which parcel was notified through its shipId.
            EventManager.post("EVENT_STOCK_SEND_MESSAGE", item.shipId);
        } else {
            UIUtils.showToastSafe("发送失败");
        }
    }

    private void photoOut(OrderDetailInfoExp item, int position) {
        MobUtils.onEvent("click_photo_outgoing_buttoon_of_inventory");
        Intent intent = new Intent(mContext, StockTakePhotoOutActivity.class);
        intent.putExtra("bundle_key_order_info", item);
        mContext.startActivity(intent);
    }

    private void showOutWarehouseDialog(OrderDetailInfoExp item, int position) {
        // The click is logged before the context check, so it is counted even when no dialog can
        // be shown.
        MobUtils.onEvent("click_outgoing_buttoon_of_inventory");
        if (!(mContext instanceof FragmentActivity)) return;
        int tipStrId = StockUtils.getTipByOrderType(orderType);
        CommonOutRemarkDialog.newBuilder()
                .setTitle(tipStrId)
                .setNegativeButton(R.string.smm_stock_cancel, (v, dialog) -> dialog.dismissAllowingStateLoss())
                .setPositiveButton(R.string.smm_stock_ok, (v, dialog, remark) -> {
                    dialog.dismissAllowingStateLoss();
                    // The remark typed in the dialog is passed straight into the checkout request.
                    outWarehouse(item, position, remark);
                })
                .show(mContext);
    }

    private void outWarehouse(OrderDetailInfoExp item, int position, String remark) {
        HttpTask task = new HttpTask<SignScanReq, ResponseSimpleBean<SignScanResponseBean>>(mContext) {
            @Override
            public void onErrorMsg(SignScanReq request) {
                super.onErrorMsg(request);
                closeDialog();
            }

            @Override
            public void onFalseMsg(SignScanReq request, ResponseSimpleBean<SignScanResponseBean> result) {
                super.onFalseMsg(request, result);
                closeDialog();
            }

            @Override
            public void onTrueMsg(SignScanReq request, ResponseSimpleBean<SignScanResponseBean> result) {
                outWarehouseResult(item, position, result);
            }
        };
        // Null company, pick code and phone are sent as empty strings, and the fifth argument is
        // always an empty string.
        StockManager.signScanRequest(task,
                StringUtils.emptyIfNull(item.getCompany()),
                StringUtils.emptyIfNull(item.getPickCode()),
                StringUtils.emptyIfNull(item.getRecePhone()),
                item.getShipId(), "", remark);
    }

    private void outWarehouseResult(OrderDetailInfoExp item, int position, ResponseSimpleBean<SignScanResponseBean> result) {
        ResponseSimpleBean.Response body = result.getBody();
        if (body == null) {
            UIUtils.showToastSafe(R.string.smm_stock_out_warehouse_failed);
            SoundHelper.playSound("entry_fail");
            return;
        }
        // Code 603 counts as a finished checkout as well: the event is posted and the success
        // sound played, but the toast shows the server message instead of the success text.
        if (body.result || body.code == 603) {
            EventManager.post("EVENT_OUT_WAREHOUSE", item.shipId);
            MobUtils.onEvent("outgoing_voice", "inventory");
            if (!body.result) {
                UIUtils.showToastSafe(result.getBody().message);
            } else {
                UIUtils.showToastSafe(R.string.smm_stock_out_warehouse_success);
            }
            SoundHelper.playSound("ex_warehouse_success");
        } else {
            // Plain failures show the server message, or a default text when it is empty, and play
            // no sound.
            UIUtils.showToastSafe(StringUtils.isEmpty(body.message) ? StringUtils.getString(R.string.smm_stock_result_false) : body.message);
        }
    }

    public StockToDeliveredListViewAdapter3 setonEventListener(onEventListener listener) {
        this.listener = listener;
        return this;
    }

    public void closeDialog() {
        // Touches only the phone-change dialog; the popup window and the checkout dialog are
        // handled elsewhere.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void refreshData(List<OrderDetailInfoExp> data) {
        super.refreshData(data);
        // New data makes any open progress dialog obsolete, so it is closed after the reload, and
        // likewise after a load-more.
        closeDialog();
    }

    @Override
    public void notifyDataChangedAfterLoadMore(boolean isRefresh, int size) {
        super.notifyDataChangedAfterLoadMore(isRefresh, size);
        closeDialog();
    }

    public void initTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void removeItem(int position) {
        try {
            // Later rows are rebound so the positions captured in setListener move with them; if
            // remove throws, for example on an out-of-range index, the catch skips the decrement
            // and the event, so the total stays unchanged.
            getData().remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, (getItemCount() - position));
            totalCount--;
            EventManager.post(getCountTitle(), totalCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showMorePopupWindow(View view, OrderDetailInfoExp item, int position) {
        // A second tap on the more icon closes the open popup instead of opening another.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
            return;
        }
        popWindow = StockItemMorePopWindow.setTarget(view)
                .setData(getPopBeanList(item))
                .setOnPopItemClickListener((v, bean) -> {
                    onPopItemClick(item, bean, position);
                })
                .show();
    }

    private List<StockItemMorePopupBean> getPopBeanList(OrderDetailInfoExp item) {
        // The same list instance is reused and refilled on each open: type 0 only for
        // express_prisalin, type 3 always, then type 1 when deliverType is 1, otherwise type 2.
        popBeanList.clear();
        if ("express_prisalin".equals(item.company)) {
            popBeanList.add(new StockItemMorePopupBean(StringUtils.getString(R.string.smm_stock_problem_piece), 0));
        }
        popBeanList.add(new StockItemMorePopupBean(StringUtils.getString(R.string.stock_more_back_out), 3));
        if (1 == item.deliverType) {
            popBeanList.add(new StockItemMorePopupBean(StringUtils.getString(R.string.smm_stock_change_to_send), 1));
        } else {
            popBeanList.add(new StockItemMorePopupBean(StringUtils.getString(R.string.smm_stock_change_to_self_mention), 2));
        }
        return popBeanList;
    }

    private void onPopItemClick(OrderDetailInfoExp item, StockItemMorePopupBean bean, int position) {
        // Types 0 and 3 open the same problem dialog and differ only in whether reporting is
        // allowed; types 1 and 2 send the matching status string.
        switch (bean.type) {
            case 0:
                showRegisterProblemDialog(item, true);
                break;
            case 1:
                //转为待派送
                changeDeliveredStatus(item, position, "shipment_sending");
                break;
            case 2:
                changeDeliveredStatus(item, position, "shipment_sendself");
                break;
            case 3:
                showRegisterProblemDialog(item, false);
                break;
        }
    }

    private void showRegisterProblemDialog(OrderDetailInfoExp item, boolean isExpressPrisaLin) {
        // Arguments give the dialog the company, ship id and report flag under the bundle keys it
        // reads.
        if (!(mContext instanceof FragmentActivity)) return;
        Bundle args = new Bundle();
        args.putString("bundle_key_company", item.getCompany());
        args.putString("bundle_key_ship_id", item.getShipId());
        args.putBoolean("bundle_key_can_report", isExpressPrisaLin);

        StockRegisterProblemDialog.tryShow(args, mContext);
    }

    /**
     * @param status shipment_sending/shipment_sendself
     */
    private void changeDeliveredStatus(OrderDetailInfoExp item, int position, String status) {
        HttpTask task = new HttpTask<StockChangeStatusReq, ResponseSimpleBean<Object>>(mContext) {
            @Override
            public void onFalseMsg(StockChangeStatusReq request, ResponseSimpleBean<Object> result) {
                super.onFalseMsg(request, result);
                // A false result shows the response message after the base handling.
                UIUtils.showToastSafe(result.getMsg());
            }

            @Override
            public void onTrueMsg(StockChangeStatusReq request, ResponseSimpleBean<Object> result) {
                changeDeliveredStatusResult(result, item, position, status);
            }
        };
        StockManager.changeWayBillStateRequest(task, status, item);
    }

    private void changeDeliveredStatusResult(ResponseSimpleBean<Object> bean, OrderDetailInfoExp item, int position, String status) {
        // Success posts EVENT_STOCK_SELF_TO_SEND for shipment_sending and EVENT_STOCK_SEND_TO_SELF
        // for any other status, keyed by shipId, so the lists involved can update.
        if (bean.getBody().result) {
            UIUtils.showToastSafe(R.string.smm_stock_operate_success);
            EventManager.post(status.equals("shipment_sending") ? "EVENT_STOCK_SELF_TO_SEND" : "EVENT_STOCK_SEND_TO_SELF", item.shipId);
        } else {
            UIUtils.showToastSafe(bean.getBody().message);
        }
    }
}
