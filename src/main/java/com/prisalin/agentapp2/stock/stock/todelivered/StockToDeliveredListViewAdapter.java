/*
 * RecyclerView adapter that shows stock orders waiting for delivery or self pickup and runs the
 * per-row actions: opening order details, toggling selection, resending the pickup notice, photo
 * or remark-based out-warehouse, registering a problem piece, moving an order between waiting
 * lists, and rebinding the receiver phone by typing in the row. The caller sets the list type
 * through initFragmentType, which decides the popup entries and the count event title, and seeds
 * the count through initTotalCount. Network results are announced through EventManager, and
 * removeItem decrements and posts the count. The shared dialog field holds the current blocking
 * dialog, and a refresh or load-more always dismisses it.
 */
package com.prisalin.agentapp2.stock.stock.todelivered;

import android.app.Activity;
import android.content.Intent;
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
import com.prisalin.agentapp2.stock.bean.ChangePhoneResponseBean;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean;
import com.prisalin.agentapp2.stock.bean.req.StockChangeStatusReq;
import com.prisalin.agentapp2.stock.common.dialog.CommonDialog;
import com.prisalin.agentapp2.stock.common.event.EventManager;
import com.prisalin.agentapp2.stock.common.text.SimpleTextWatcher;
import com.prisalin.agentapp2.stock.common.util.CommonDialogUtils;
import com.prisalin.agentapp2.stock.common.util.MobUtils;
import com.prisalin.agentapp2.stock.common.util.SoundHelper;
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

public class StockToDeliveredListViewAdapter extends BaseRecyclerViewAdapter<OrderDetailInfoExp> implements StockConstant {

    /**
     * Dialog currently shown while a phone rebind is in flight; closeDialog dismisses it, and it
     * is replaced each time showChangePhoneDialog runs.
     */
    private BaseDialogFragment dialog;
    /**
     * Host callback receiving selection taps; stays null until setonEventListener is called, and
     * taps are then ignored.
     */
    private onEventListener listener;
    private final CompositeDisposable compositeDisposable;
    /**
     * Count announced to other screens; seeded by initTotalCount and lowered by one on each
     * successful removeItem.
     */
    private int totalCount;
    /**
     * List type given to initFragmentType: 10001 and 10002 get their own popup entry and count
     * title, and any other value gets the default ones.
     */
    private int orderType;
    //待送自提更多条目
    private final List<StockItemMorePopupBean> popBeanList;
    private StockItemMorePopWindow popWindow;

    /**
     * Rows use the self-mention layout for every list type; popBeanList stays empty until
     * initFragmentType fills it.
     */
    public StockToDeliveredListViewAdapter(List<OrderDetailInfoExp> datas) {
        super(R.layout.smm_stock_adapter_self_mention, datas);
        this.compositeDisposable = new CompositeDisposable();
        this.popBeanList = new ArrayList<>();
    }

    /**
     * Must be called before rows can open the more popup, since it builds the entries that popup
     * shows; returns this so it can be chained with setonEventListener.
     */
    public StockToDeliveredListViewAdapter initFragmentType(int type) {
        this.orderType = type;
        initPopupItemBeanList();
        return this;
    }

    private void initPopupItemBeanList() {
        // Clearing first keeps repeated calls from stacking duplicate entries.
        popBeanList.clear();
        // The type numbers given here (0, 1, 2) are the ones onPopItemClick switches on, so both
        // places must change together.
        popBeanList.add(new StockItemMorePopupBean(StringUtils.getString(R.string.smm_stock_register_problem_piece), 0));//登记问题件
        if (orderType == 10001) {
            popBeanList.add(new StockItemMorePopupBean(StringUtils.getString(R.string.smm_stock_change_to_send), 1));//转到待送
        } else if (orderType == 10002) {
            popBeanList.add(new StockItemMorePopupBean(StringUtils.getString(R.string.smm_stock_change_to_self_mention), 2));//转到待自提
        }
    }

//which event title to post
    public String getCountTitle() {
        // For example, with orderType 10002 removeItem posts the new count under the need-send
        // title, and an unknown type falls through to the not-inform title.
        if (orderType == 10001) {
            return "EVENT_STOCK_COUNT_SELF_MENTION";//通知统计
        } else if (orderType == 10002) {
            return "EVENT_STOCK_COUNT_NEED_SEND";
        } else {
            return "EVENT_STOCK_COUNT_NOT_INFORM";
        }
    }

    public void initTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public void notifyDataChangedAfterLoadMore(boolean isLoadMore, int size) {
        // Closing the dialog here makes sure a rebind-in-progress dialog does not outlive the data
        // it was shown for.
        super.notifyDataChangedAfterLoadMore(isLoadMore, size);
        closeDialog();
    }

    @Override
    public void refreshData(List<OrderDetailInfoExp> data) {
        super.refreshData(data);
        closeDialog();
    }

    public void removeItem(int position) {
        // Any exception, such as a position out of range, is only printed, and then the count is
        // neither lowered nor posted.
        try {
            getData().remove(position);
            notifyItemRemoved(position);
            // Rebinding the rows after the removed one is needed because setListener captures each
            // row's position at bind time; without it, later rows would act on stale positions.
            notifyItemRangeChanged(position, getItemCount() - position);
            totalCount--;
            // For example, with totalCount 5 one removal posts 4 under getCountTitle's event name.
            EventManager.post(getCountTitle(), Integer.valueOf(totalCount));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeDialog() {
        if (dialog != null && dialog.isShowing()) {//通知方法 刷新被调
            dialog.dismissAllowingStateLoss();
        }
    }



    private void setListener(BaseViewHolder holder, OrderDetailInfoExp item) {
        // The position is read once at bind time and captured by every lambda below, so it stays
        // valid only until the rows are rebound.
        int position = holder.getLayoutPosition();
        holder.getView(R.id.lin_content).setOnClickListener(v -> onItemClick(item, position));//条目点击事件
        holder.getView(R.id.iv_choice).setOnClickListener(v -> onSelectedChanged(item, position));//选中
        holder.getView(R.id.tv_resend_notice).setOnClickListener(v -> resendNotice(item, position));//重发通知
        holder.getView(R.id.tv_photo_out).setOnClickListener(v -> photoOut(item, position));//拍照出库
        holder.getView(R.id.tv_out).setOnClickListener(v -> showOutWarehouseDialog(item, position));//出库
        holder.getView(R.id.iv_more).setOnClickListener(v -> showMorePopupWindow(v, item, position));//更多倒三角
        holder.getView(R.id.iv_call).setOnClickListener(v -> call(item, position));//打电话
        holder.getView(R.id.iv_tel_edit).setOnClickListener(v -> changeFocus(holder, item, position));//换绑图标 展示手机号
        //验证输入的正确性 以及是否需要换绑
        EditText tv_tel = (EditText) holder.getView(R.id.tv_tel);
        // A fresh watcher is added on each bind and kept in the view tag under the field's own id,
        // so convert can remove it before the next bind; otherwise watchers would pile up on
        // recycled rows and fire for old items.
        SimpleTextWatcher telWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                judgeTelEditResult(holder, item, position, tv_tel, s);
            }
        };
        tv_tel.addTextChangedListener(telWatcher);
        tv_tel.setTag(R.id.tv_tel, telWatcher);
        tv_tel.setOnFocusChangeListener((v, hasFocus) -> {
            // On losing focus, any text that is not exactly 11 characters is replaced by the
            // masked stored phone or the unknown-phone placeholder, so partial input never stays
            // in the row.
            if (!hasFocus && (tv_tel.getText().toString().trim().length() != 11)) {
                tv_tel.setText(StringUtils.isEmpty(item.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(item.getRecePhone()));
            }
        });
    }

    private void resendNoticeResult(OrderDetailInfoExp data, int position, ResponseSimpleBean<Object> response) {
        ResponseSimpleBean.Response body = response.getBody();
        // Checks run in order: a missing body reports an interface error, then a code that shows
        // the recharge dialog ends the handling, and only then is the result flag read.
        if (body == null) {
            UIUtils.showToastSafe("接口异常");
            return;
        }
        if (CommonDialogUtils.showMsgRechargeDialog(body.code, mContext)) {
            return;
        }
        if (response.getBody().result) {
            UIUtils.showToastSafe(R.string.smm_stock_ha_bean_sent);
            // Other screens learn which order was notified through its shipId.
            EventManager.post("EVENT_STOCK_SEND_MESSAGE", data.shipId);
        } else {
            UIUtils.showToastSafe("发送失败");
        }
    }


    //重发通知
    private void resendNotice(OrderDetailInfoExp item, int position) {
        StockUtils.clearEditFocus(mContext);
        // Sending is refused for orders with no receiver phone, since the notice needs a number.
        if (StringUtils.isEmpty(item.getRecePhone())) {
            UIUtils.showToastSafe(R.string.smm_stock_please_add_phone_first);
            return;
        }
        StockManager.sendSmsRequest(new HttpTask<SendMsgReq, ResponseSimpleBean<Object>>(mContext) {
            @Override
            public void onTrueMsg(SendMsgReq req, ResponseSimpleBean<Object> bean) {
                resendNoticeResult(item, position, bean);
            }
        }, item, StockUtils.getOptMode(item.state));
    }

    private void outWarehouseResult(OrderDetailInfoExp data, int position, ResponseSimpleBean<SignScanResponseBean> resp) {
        ResponseSimpleBean.Response body = resp.getBody();
        // A missing body counts as failure and plays the failure sound as well as showing a toast.
        if (body == null) {
            UIUtils.showToastSafe(R.string.smm_stock_out_warehouse_failed);
            SoundHelper.playSound("entry_fail");
            return;
        }
        // code 603 is still treated as a successful out-warehouse
        if (!body.result && body.code != 603) {
            UIUtils.showToastSafe(StringUtils.isEmpty(body.message) ? StringUtils.getString(R.string.smm_stock_result_false) : body.message);
        } else {
            EventManager.post("EVENT_OUT_WAREHOUSE", data.shipId);
            //记录出库埋点
            MobUtils.onEvent("outgoing_voice", "inventory");
            // When the result flag is false but the 603 code took this branch, the server message
            // is shown in place of the success text, while the event, tracking and success sound
            // still fire.
            if (!body.result) {
                UIUtils.showToastSafe(resp.getBody().message);
            } else {
                UIUtils.showToastSafe(R.string.smm_stock_out_warehouse_success);
            }
            SoundHelper.playSound("ex_warehouse_success");
        }
    }

    private void outWarehouse(OrderDetailInfoExp data, int position, String tip) {
        // Error and false responses only close the shared dialog; the toast, sound and
        // out-warehouse event are handled in outWarehouseResult for true responses.
        StockManager.signScanRequest(new HttpTask<SignScanReq, ResponseSimpleBean<SignScanResponseBean>>(mContext) {
            @Override
            public void onErrorMsg(SignScanReq req) {
                super.onErrorMsg(req);
                StockToDeliveredListViewAdapter.this.closeDialog();
            }

            @Override
            public void onFalseMsg(SignScanReq req, ResponseSimpleBean<SignScanResponseBean> resp) {
                super.onFalseMsg(req, resp);
                StockToDeliveredListViewAdapter.this.closeDialog();
            }

            @Override
            public void onTrueMsg(SignScanReq req, ResponseSimpleBean<SignScanResponseBean> resp) {
                outWarehouseResult(data, position, resp);
            }

        }, StringUtils.emptyIfNull(data.getCompany()), StringUtils.emptyIfNull(data.getPickCode()), StringUtils.emptyIfNull(data.getRecePhone()), data.getShipId(), "", tip);
    }


    /**
     * Maps a state to an option code: 10001 gives "4", 10002 gives "7", and any other state gives
     * "3".
     */
    private String getOptMode(int state) {
        switch (state) {
            case 10001:
                return "4";
            case 10002:
                return "7";
            default:
                return "3";
        }
    }


    private void call(OrderDetailInfoExp data, int position) {
    }

    private void changePhoneResult(ResponseSimpleBean<ChangePhoneResponseBean> response, OrderDetailInfoExp data, int position, String phone) {
        // A null response or body only closes the dialog, with no toast.
        if (response == null || response.getBody() == null) {
            closeDialog();
            return;
        }

        if (response.getBody().result) {
            // On success the new number is stored and the revealed-phone fields are reset, so the
            // rebinding from notifyItemChanged shows the new number masked.
            data.setRecePhone(phone);
            data.showPhone = false;
            data.realName = null;
            data.realPhone = null;
            notifyItemChanged(position);
        } else {
            UIUtils.showToastSafe(!StringUtils.isEmpty(response.getBody().message) ? response.getBody().message : StringUtils.getString(R.string.smm_stock_change_phone_failed));
            closeDialog();
        }
    }

    //正在换绑中
    private void showChangePhoneDialog(OrderDetailInfoExp data, int position, String phone) {
        // Any earlier dialog is dismissed first so that the field refers to only one dialog at a
        // time.
        closeDialog();
        // The progress dialog is only shown when the context is a FragmentActivity; the request is
        // still sent either way.
        if (mContext instanceof FragmentActivity) {
            dialog = CommonDialog.newBuilder()
                    .setTitle(R.string.tip)
                    .setMessage(R.string.smm_stock_changing_phone_num)
                    .show(mContext);
        }

        StockManager.addPhoneRequest(new HttpTask<AddPhoneReq, ResponseSimpleBean<ChangePhoneResponseBean>>() {
            @Override
            public void onFalseMsg(AddPhoneReq req, ResponseSimpleBean<ChangePhoneResponseBean> bean) {
                super.onFalseMsg(req, bean);
                StockToDeliveredListViewAdapter.this.closeDialog();
            }

            @Override
            public void onTrueMsg(AddPhoneReq req, ResponseSimpleBean<ChangePhoneResponseBean> bean) {
                // The dialog is closed before the result is handled, so a failure toast appears
                // without the progress dialog on screen.
                StockToDeliveredListViewAdapter.this.closeDialog();
                changePhoneResult(bean, data, position, phone);
            }
        }, phone, data.getCompany(), data.getShipId(), data.getIdx());
    }


    // Hides the soft input when the phone field is focused, otherwise shows it
    private void changeFocus(BaseViewHolder holder, OrderDetailInfoExp data, int position) {
        EditText view = (EditText) holder.getView(R.id.tv_tel);
        if (view.isFocused()) {
            EditTextUtils.hideSoftInput(view, (Activity) view.getContext());
            // Focusability is set again after hiding the keyboard so the field can still be tapped
            // to edit.
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
        } else {
            EditTextUtils.showSoftInputFromWindow(view);
            // Placing the cursor at the end lets typing continue after the shown number.
            view.setSelection(view.getText().length());
        }
    }

    //手动编辑手机号码时
    private void judgeTelEditResult(BaseViewHolder holder, OrderDetailInfoExp data, int position, EditText v, Editable s) {
        // Nothing happens until exactly 11 characters are present, so every keystroke of a partial
        // number is ignored.
        if (s.length() != 11) {
            return;
        }

        String phone = s.toString().trim();
        // Text equal to the stored or masked number is no change; this also stops the masked value
        // written back by convert or the reset below from starting a rebind.
        if (phone.equals(data.recePhone) || phone.equals(StringUtils.hidePhone(data.getRecePhone()))) {
            return;
        }

        if (!CheckUtils.checkMobile(phone, false)) {
            UIUtils.showToastSafe("请输入正确的手机号");
            int selection = v.getSelectionEnd();
            // The restored text is either the masked number, which the check above skips, or the
            // placeholder, which is not 11 characters, so this setText does not loop through the
            // watcher.
            v.setText(StringUtils.isEmpty(data.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(data.getRecePhone()));
            // The cursor is clamped because the restored text may be shorter than the typed text.
            v.setSelection(Math.min(selection, v.getText().length()));
            return;
        }

        // changeFocus is called while the field still has focus, so it hides the keyboard before
        // the progress dialog appears.
        changeFocus(holder, data, position);
        showChangePhoneDialog(data, position, phone);
    }

    private void onItemClick(OrderDetailInfoExp data, int position) {
        Intent intent = new Intent(mContext, StockOrderInfoActivity.class);
        // The detail screen gets the whole order and the list type under fixed bundle keys.
        intent.putExtra("bundle_key_order_info", data);
        intent.putExtra("bundle_key_fragment_type", orderType);
        mContext.startActivity(intent);
    }

    private void onSelectedChanged(OrderDetailInfoExp data, int position) {
        if (listener != null) {
            listener.onItemSelectChanged(data, position);
        }
    }

    //登记问题件
    private void showRegisterProblemDialog(OrderDetailInfoExp data) {
        // The problem dialog needs a FragmentActivity host; with any other context the tap does
        // nothing.
        if (!(mContext instanceof FragmentActivity)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_company", data.getCompany());
        bundle.putString("bundle_key_ship_id", data.getShipId());
        StockRegisterProblemDialog.tryShow(bundle, mContext);
    }

    //更多选择
    private void showMorePopupWindow(View anchorView, OrderDetailInfoExp data, int position) {
        // Tapping the arrow while the popup is open only closes it, so the arrow toggles the
        // popup.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
            return;
        }

        // Each opening builds a new popup bound to this row's order and bound position, using the
        // entries built by initPopupItemBeanList.
        popWindow = StockItemMorePopWindow.setTarget(anchorView)
                .setData(popBeanList)
                .setOnPopItemClickListener((v, item) -> onPopItemClick(data, item, position))
                .show();
    }

    //每个下拉项目 发起请求
    private void onPopItemClick(OrderDetailInfoExp data, StockItemMorePopupBean item, int position) {
        // Type 0 registers a problem piece, and types 1 and 2 send the status strings that
        // changeDeliveredStatusResult turns into event names.
        switch (item.type) {
            case 0:
                showRegisterProblemDialog(data);
                break;
            case 1:
                changeDeliveredStatus(data, position, "shipment_sending");//待收转送
                break;
            case 2:
                changeDeliveredStatus(data, position, "shipment_sendself");//待收转自
                break;
            default:
                break;
        }
    }

    //汇报订单状态走的方法
    private void changeDeliveredStatus(OrderDetailInfoExp data, int position, String status) {
        StockManager.changeWayBillStateRequest(new HttpTask<StockChangeStatusReq, ResponseSimpleBean<Object>>(mContext) {
            @Override
            public void onFalseMsg(StockChangeStatusReq req, ResponseSimpleBean<Object> bean) {
                super.onFalseMsg(req, bean);
                // A false response shows the server message from bean.getMsg() on top of the base
                // handling.
                UIUtils.showToastSafe(bean.getMsg());
            }

            @Override
            public void onTrueMsg(StockChangeStatusReq req, ResponseSimpleBean<Object> bean) {
                changeDeliveredStatusResult(bean, data, position, status);
            }
        }, status, data);
    }

    private void changeDeliveredStatusResult(ResponseSimpleBean<Object> response, OrderDetailInfoExp item, int position, String status) {
        if (response.getBody().result) {
            UIUtils.showToastSafe(R.string.smm_stock_operate_success);
            // "shipment_sending" is announced as EVENT_STOCK_SELF_TO_SEND and every other status
            // as EVENT_STOCK_SEND_TO_SELF, keyed by shipId so the owning lists can update.
            EventManager.post(status.equals("shipment_sending") ? "EVENT_STOCK_SELF_TO_SEND" : "EVENT_STOCK_SEND_TO_SELF", item.shipId);
        } else {
            UIUtils.showToastSafe(response.getBody().message);
        }
    }

    private void photoOut(OrderDetailInfoExp data, int position) {
        // The tracking event is recorded before the photo screen opens with the order attached.
        MobUtils.onEvent("click_photo_outgoing_buttoon_of_inventory");
        Intent intent = new Intent(mContext, StockTakePhotoOutActivity.class);
        intent.putExtra("bundle_key_order_info", data);
        mContext.startActivity(intent);
    }

    //出库 展示弹窗让填写原因文本
    private void showOutWarehouseDialog(OrderDetailInfoExp data, int position) {
        MobUtils.onEvent("click_outgoing_buttoon_of_inventory");

        // The tracking event is recorded even when the context is not a FragmentActivity and no
        // dialog is shown.
        if (!(mContext instanceof FragmentActivity)) {
            return;
        }

        // The dialog title depends on the list type through StockUtils.getTipByOrderType.
        int title = StockUtils.getTipByOrderType(orderType);
        //v 未被使用
        CommonOutRemarkDialog.newBuilder()
                .setTitle(title)
                .setNegativeButton(R.string.smm_stock_cancel, (v, dialog) -> dialog.dismissAllowingStateLoss())
                .setPositiveButton(R.string.smm_stock_ok, (v, dialog, recipient) -> {
                    // The dialog is dismissed before the request, and the entered text is passed
                    // on as the out-warehouse tip.
                    dialog.dismissAllowingStateLoss();
                    outWarehouse(data, position, recipient);
                })
                .show(mContext);
    }

    @Override
    protected void convert(BaseViewHolder holder, OrderDetailInfoExp item, List<Object> payloads) {
        // Partial rebinds only redraw the check mark, and only when the first payload is 1; other
        // payload values leave the row as it is.
        if ((int) payloads.get(0) == 1) {
            holder.setImageResource(R.id.iv_choice, item.choice ? R.drawable.smm_stock_check_s : R.drawable.smm_stock_check_n);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, OrderDetailInfoExp item) {
        holder.setImageResource(R.id.iv_choice, item.choice ? R.drawable.smm_stock_check_s : R.drawable.smm_stock_check_n);
        ((CompanyIconView) holder.getView(R.id.iv_company)).setCompany(item.getCompany());
        holder.setText(R.id.tv_num, item.getShipId());
        // An empty receiver name shows a placeholder; other names are shortened by subStringEndDot
        // with a limit of 6.
        holder.setText(R.id.tv_name, StringUtils.isEmpty(item.getReceName()) ? "未知姓名" : StringUtils.subStringEndDot(item.getReceName(), 6));
        EditText tv_tel = (EditText) holder.getView(R.id.tv_tel);
        Object oldTelWatcher = tv_tel.getTag(R.id.tv_tel);
        // The old watcher must be removed before setText; otherwise it would run
        // judgeTelEditResult for the item previously bound to this recycled row.
        if (oldTelWatcher instanceof TextWatcher) {
            tv_tel.removeTextChangedListener((TextWatcher) oldTelWatcher);
        }
        tv_tel.setText(StringUtils.isEmpty(item.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(item.getRecePhone()));
        // Enabled and focus state are reset on every bind because recycled rows may come from an
        // older order where they were turned off.
        tv_tel.setEnabled(true);
        tv_tel.setFocusable(true);
        tv_tel.setFocusableInTouchMode(true);
        holder.setVisible(R.id.iv_tel_edit, true);
        // An arrival time is shown only when it has at least 10 characters; anything shorter
        // leaves the field blank.
        if (!StringUtils.isEmpty(item.getArriveTime()) && item.getArriveTime().length() >= 10) {
            holder.setText(R.id.tv_in_time, item.getArriveTime());
        } else {
            holder.setText(R.id.tv_in_time, "");
        }
        holder.setText(R.id.tv_code, StringUtils.emptyIfNull(item.getPickCode()));
        holder.setText(R.id.tv_status, StringUtils.emptyIfNull(item.getPickCode()));

        boolean oneMonthEarlier = item.isOneMonthEarlier();
        // Orders flagged isOneMonthEarlier lose the selector, operation bar and edit icon, and
        // their phone field is disabled; INVISIBLE keeps the selector's layout space.
        holder.setVisibility(R.id.iv_choice, oneMonthEarlier ? View.INVISIBLE : View.VISIBLE);
        holder.setVisibility(R.id.lin_operate, !oneMonthEarlier);
        holder.setVisibility(R.id.iv_tel_edit, !oneMonthEarlier);
        holder.setEnable(R.id.tv_tel, !oneMonthEarlier);
        // Listeners are bound last, after the old watcher was removed and the text set, so setting
        // the text does not fire the new watcher.
        setListener(holder, item);
    }

    /**
     * Returns this so it can be chained with initFragmentType when the adapter is created.
     */
    public StockToDeliveredListViewAdapter setonEventListener(onEventListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Callbacks for the hosting screen; selection taps reach onItemSelectChanged with the row
     * position captured at bind time.
     */
    public interface onEventListener {

        void onItemSelectChanged(OrderDetailInfoExp data, int i);

        void onNeedRefresh(boolean force, boolean showAnim);
    }
}
