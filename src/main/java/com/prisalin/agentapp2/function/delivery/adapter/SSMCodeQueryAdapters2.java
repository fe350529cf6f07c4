/*
 * Backs a RecyclerView list of queried delivery orders and draws each order in one of two row
 * layouts, chosen by its state string. Pending rows (SendingHolder) offer an editable phone field,
 * action buttons and a more menu. Signed and returned rows (SingedHolder) are read-only apart from
 * the detail, dial and phone-reveal controls. Server actions go through StockManager with HttpTask
 * callbacks and report by toast, sound or a posted event. The phone reveal and the phone change
 * instead write into the order and rebind its row. All rows share the list, the reference time,
 * the focused phone field, the progress dialog and the popup, and setData must supply both orders
 * and a time before any rows appear.
 */
package com.prisalin.agentapp2.function.delivery.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.complaints.ComplaintsDetailActivity;
import com.prisalin.agentapp2.function.complaints.bean.ComplaintsBean;
import com.prisalin.agentapp2.function.delivery.net.AddPhoneReq;
import com.prisalin.agentapp2.function.delivery.net.SendMsgReq;
import com.prisalin.agentapp2.function.delivery.utils.Utils;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.function.in_warehouse.net.WaybillChangesReq;
import com.prisalin.agentapp2.function.problemexpress.net.BackProblemExpressReq;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.SignResultBean;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean;
import com.prisalin.agentapp2.stock.bean.StockPhoneBean;
import com.prisalin.agentapp2.stock.bean.req.StockGetPhoneReq;
import com.prisalin.agentapp2.stock.bean.req.StockJustSignReq;
import com.prisalin.agentapp2.stock.common.dialog.CommonDialog;
import com.prisalin.agentapp2.stock.common.event.EventBuz;
import com.prisalin.agentapp2.stock.common.event.EventManager;
import com.prisalin.agentapp2.stock.common.text.SimpleTextWatcher;
import com.prisalin.agentapp2.stock.common.util.CommonDialogUtils;
import com.prisalin.agentapp2.stock.common.util.SoundHelper;
import com.prisalin.agentapp2.stock.common.util.ToastUtils;
import com.prisalin.agentapp2.stock.common.widget.CompanyIconView;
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
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.CheckUtils;
import com.prisalin.modulemarketbase.utils.EditTextUtils;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 妥投和问题件订单查询
 */
public class SSMCodeQueryAdapters2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing rows. Only setData and setEmpty replace them, and each holder reads its order by
     * adapter position at bind time.
     */
    private List<OrderDetailInfoExp> list = new ArrayList<>();
    /**
     * Reference time stored by setData. setSendingHolder compares it with each item's arrival time
     * to decide whether editing and actions are still offered.
     */
    private String time;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Progress dialog shown while a phone change is in flight. closeDialog dismisses it, and the
     * failure and error callbacks of outWarehouse also call closeDialog.
     */
    private BaseDialogFragment dialog;
    /**
     * The phone field that currently has focus. SendingHolder's focus listener keeps it up to date
     * so that clearFocus can hide the keyboard from outside a row.
     */
    private EditText focusEditText;
    /**
     * NORMAL_ITEM and GROUP_ITEM are the only two values getItemViewType returns. They select
     * SendingHolder and SingedHolder respectively.
     */
    private static final int NORMAL_ITEM = 0;
    private static final int GROUP_ITEM = 1;
    private static final int PENDING = 2;
    private List<ComplaintsBean> complaintsList = new ArrayList<>();
    private long isTimeOut;
    private int totalCount;
    private String status;
    private final int type_sending = 0;
    private final int type_signed = 1;
    private final int type_badship = 2;
    private final int type_back = 3;
    /**
     * Shared by every row. It is rebuilt from the tapped order each time a more icon is pressed,
     * so its contents describe the row tapped last.
     */
    private List<StockItemMorePopupBean> popBeanList = new ArrayList<>();
    /**
     * Kept so that a second tap on any more icon closes the open popup instead of opening another
     * one on top of it.
     */
    private StockItemMorePopWindow popWindow;
    /**
     * Used to pick the out-warehouse dialog title and passed to the order detail screen.
     */
    private int orderType;
    /**
     * Receives row selection changes. When it is null, taps on the choice icon do nothing.
     */
    private onEventListener listener;

    public SSMCodeQueryAdapters2(Context context, LayoutInflater mInflater) {
        this.mContext = context;
        this.mInflater = mInflater;
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(list) ? 0 : list.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Each item's state must be non-null, because a Java switch on a null string throws
        // NullPointerException. This first switch maps the state to an intermediate code from 0 to
        // 5 and leaves -1 for unknown states.
        String status = list.get(position).state;
        int type = -1;
        switch (status) {
            case "shipment_sending":
                type = 0;
                break;
            case "shipment_signed":
                type = 4;
                break;
            case "shipment_unnotice":
                type = 2;
                break;
            case "shipment_notout":
                type = 3;
                break;
            case "shipment_sendself":
                type = 1;
                break;
            case "shipment_back":
                type = 5;
                break;
            default:
                break;
        }
        int moreState;
        // Collapses the codes into two layouts. Signed (4) and returned (5) become GROUP_ITEM;
        // sending, unnotice, notout, sendself and unknown (-1) become NORMAL_ITEM. For example,
        // "shipment_notout" gives 3 and then NORMAL_ITEM, so it gets the editable row.
        switch (type){
            case 3:
            case 2:
            case 1:
            case 0:
                moreState = NORMAL_ITEM;
                break;
            case 5:
            case 4:
                moreState = GROUP_ITEM;
                break;
            default:
                moreState = NORMAL_ITEM;
                break;
        }
        return moreState;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        // GROUP_ITEM inflates the delivered layout for SingedHolder, and NORMAL_ITEM inflates the
        // query-item layout for SendingHolder. onBindViewHolder relies on this pairing when it
        // casts the holder.
        switch (viewType) {
            case GROUP_ITEM:
            case type_back:
                view = mInflater.inflate(R.layout.smm_stock_adapter_delivered, parent, false);
                holder = new SingedHolder(view);
                return holder;
            case NORMAL_ITEM:
                view = mInflater.inflate(R.layout.smm_code_query_item, parent, false);
                holder = new SendingHolder(view);
                return holder;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recomputes the view type from the current item instead of asking the holder. The cast
        // below is therefore valid only while the item's state still maps to the type the holder
        // was created for.
        int type = getItemViewType(position);
        switch (type) {
            case NORMAL_ITEM:
                ((SendingHolder) holder).setSendingHolder(position);
                break;
            case GROUP_ITEM:
            case type_back:
                ((SingedHolder) holder).setSingedData(position);
                break;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an order's id shifts whenever rows before it are added or
        // removed.
        return position;
    }

    /**
     * 待投
     */
    class SendingHolder extends RecyclerView.ViewHolder {
        private CompanyIconView iv_company;
        private TextView tv_num, tv_name, tv_in_time, tv_code, tv_status, tv_out_status, tv_sign_days, tv_sing_code;
        private EditText tv_tel;
        private LinearLayout ll_operate, ll_sign;
        private ImageView iv_phone;
        private ImageView iv_more, iv_tel_edit, iv_check_phone;
        // 当前绑定到 tv_tel 的监听，复用时先移除
        private SimpleTextWatcher telWatcher;


        /**
         * Looks up every child view once. The layout's tv_tel must be an EditText, because it is
         * assigned to an EditText field.
         */
        public SendingHolder(View itemView) {
            super(itemView);
            iv_company = itemView.findViewById(R.id.iv_company);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_tel = itemView.findViewById(R.id.tv_tel);
            iv_tel_edit = itemView.findViewById(R.id.iv_tel_edit);
            tv_in_time = itemView.findViewById(R.id.tv_in_time);
            tv_code = itemView.findViewById(R.id.tv_code);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_out_status = itemView.findViewById(R.id.tv_out_status);
            ll_operate = itemView.findViewById(R.id.ll_operate);
            ll_sign = itemView.findViewById(R.id.ll_sign);
            iv_check_phone = itemView.findViewById(R.id.iv_check_phone);
            iv_phone = itemView.findViewById(R.id.iv_phone);
            iv_more = itemView.findViewById(R.id.iv_more);
            tv_sign_days = itemView.findViewById(R.id.tv_sign_days);
            tv_sing_code = itemView.findViewById(R.id.tv_sing_code);
        }

        /**
         * Binds one pending row and rewires all of its listeners, because a recycled holder still
         * carries the previous order's callbacks. Each lambda captures this exp and this position,
         * so it acts on the order that was shown at bind time.
         */
        public void setSendingHolder(int position) {
            OrderDetailInfoExp exp = list.get(position);
            iv_company.setCompany(exp.getCompany());
            tv_num.setText(exp.getShipId());
            // Names longer than 6 characters are shortened by subStringEndDot. A revealed row
            // shows realName instead, which showRealPhone fills in.
            String name = StringUtils.isEmpty(exp.getReceName()) ?
                    "未知姓名"
                    : StringUtils.subStringEndDot(exp.getReceName(), 6);
            final String s = exp.showPhone ? exp.realName: name;
            tv_name.setText(s);
            // The previous watcher is removed before setText, so filling the field for the new
            // order does not run judgeTelEditResult with the old order and position. The new
            // watcher is attached only after the text has been set.
            if (telWatcher != null) {
                tv_tel.removeTextChangedListener(telWatcher);
            }
            tv_tel.setText(StringUtils.isEmpty(exp.getRecePhone()) ?
                    "未知手机号"
                    : exp.getRecePhone());
            // Only unnotice, sendself and sending orders may have their phone edited.
            boolean ortState = "shipment_unnotice".equals(exp.getState()) || "shipment_sendself".equals(exp.getState())
                    || "shipment_sending".equals(exp.getState());
            // When Utils.getDatePoor between the list time and the arrival time is 30 or more, the
            // action bar and the edit icon are hidden whatever the state. Below 30 the action bar
            // is shown and the edit icon follows ortState.
            boolean timeState = Utils.getDatePoor(time, exp.getArriveTime()) >= 30;
            if (timeState) {
                ll_operate.setVisibility(View.GONE);
                iv_tel_edit.setVisibility(View.GONE);
            } else {
                ll_operate.setVisibility(View.VISIBLE);
                if (ortState) {
                    iv_tel_edit.setVisibility(View.VISIBLE);
                    tv_tel.setVisibility(View.VISIBLE);
                } else {
                    iv_tel_edit.setVisibility(View.GONE);
                }
            }
            // Arrival times shorter than 10 characters are treated as unusable and left blank.
            if (!StringUtils.isEmpty(exp.getArriveTime()) && exp.getArriveTime().length() >= 10) {
                tv_in_time.setText(exp.getArriveTime());
            } else {
                tv_in_time.setText("");
            }
            // Notout orders get no more menu.
            if ("shipment_notout".equals(exp.getState())) {
                iv_more.setVisibility(View.GONE);
            } else {
                iv_more.setVisibility(View.VISIBLE);
            }
            tv_out_status.setText(Utils.getOutStatus(exp.getState()));
            tv_code.setText(StringUtils.emptyIfNull(exp.getPickCode()));
            // tv_code is filled but kept hidden. The pick code is displayed through tv_status
            // instead, except for notout orders.
            tv_code.setVisibility(View.GONE);
            tv_status.setText(StringUtils.emptyIfNull(exp.getPickCode()));
            // Notout orders replace the pick code with a fixed label in the agreement yellow and
            // reveal the sign section with the sign time and pick code. Every other state resets
            // the colour to black and hides that section, which a recycled row needs after it has
            // shown a notout order.
            if ("shipment_notout".equals(exp.getState())) {
                tv_status.setText("仅签收");
                tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.yellow_agreement));
                ll_sign.setVisibility(View.VISIBLE);
                tv_sign_days.setText(exp.getSignTimeStr());
                tv_sing_code.setText(StringUtils.emptyIfNull(exp.getPickCode()));
            } else {
                ll_sign.setVisibility(View.GONE);
                tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.color_smm_common_black));
            }
            // Wires the row click and the choice, resend, photo-out, out, more, call and edit
            // views. The next line sets the edit icon's listener again with the same action.
            SSMCodeQueryAdapters2.this.setListener(itemView, exp);
            iv_tel_edit.setOnClickListener(v -> changeFocus(itemView, exp));
            // afterTextChanged fires on every keystroke and on any programmatic setText while the
            // watcher is attached. judgeTelEditResult discards everything except a new, valid
            // 11-character number.
            telWatcher = new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    judgeTelEditResult(itemView, exp, position, tv_tel, s);
                }
            };
            tv_tel.addTextChangedListener(telWatcher);
            // Focus tracking feeds clearFocus. If the field loses focus with anything other than
            // 11 characters in it, the stored phone is restored in masked form, so a half-typed
            // edit is thrown away.
            tv_tel.setOnFocusChangeListener((v, hasFocus) -> {
                focusEditText = hasFocus ? ((EditText) v) : null;
                String phone = tv_tel.getText().toString().trim();
                // 失去焦点且输入数字不是11位的时候恢复原号码显示
                if (!hasFocus && phone.length() != 11) {
                    tv_tel.setText(StringUtils.isEmpty(exp.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(exp.getRecePhone()));
                }
            });
            iv_phone.setOnClickListener(v -> tryCall(exp));
            // The check icon is selected while the phone is hidden, and the dial icon appears only
            // after the real phone has been revealed.
            iv_check_phone.setSelected(!exp.showPhone);
            iv_phone.setVisibility(exp.showPhone ? View.VISIBLE : View.GONE);
            iv_check_phone.setOnClickListener(v -> showRealPhone(exp));
        }
    }

    /**
     * 已签收和退件出库
     */
    class SingedHolder extends RecyclerView.ViewHolder {
        private TextView tv_num, tv_tel, tv_name, tv_in_time, tv_out_time, tv_code, tv_status, tv_back_out;
        private CompanyIconView iv_company;
        private LinearLayout lin_leaving;
        private ImageView iv_phone, iv_check_phone;

        public SingedHolder(View itemView) {
            super(itemView);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_tel = itemView.findViewById(R.id.tv_tel);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_company = itemView.findViewById(R.id.iv_company);
            tv_in_time = itemView.findViewById(R.id.tv_in_time);
            tv_out_time = itemView.findViewById(R.id.tv_out_time);
            tv_status = itemView.findViewById(R.id.tv_status);
            lin_leaving = itemView.findViewById(R.id.lin_leaving);
            tv_code = itemView.findViewById(R.id.tv_code);
            iv_check_phone = itemView.findViewById(R.id.iv_check_phone);
            iv_phone = itemView.findViewById(R.id.iv_phone);
            tv_back_out = itemView.findViewById(R.id.tv_back_out);
        }

        /**
         * Read-only binding for signed and returned orders. Unlike SendingHolder, it has no
         * editable field and no action bar, only the detail click, the dial control and the
         * reveal-phone control.
         */
        public void setSingedData(int position) {
            OrderDetailInfoExp exp = list.get(position);
            if (exp == null) {
                return;
            }
            iv_company.setCompany(exp.getCompany());
            tv_num.setText(exp.getShipId());
            String name = StringUtils.isEmpty(exp.getReceName()) ?
                    "未知姓名"
                    : StringUtils.subStringEndDot(exp.getReceName(), 6);
            final String s = exp.showPhone ? exp.realName: name;
            tv_name.setText(s);
            tv_tel.setText(StringUtils.isEmpty(exp.getRecePhone()) ?
                    "未知手机号"
                    : exp.getRecePhone());
            lin_leaving.setVisibility(StringUtils.notNull(exp.signPhoto) ? View.VISIBLE : View.GONE);
            if (!StringUtils.isEmpty(exp.getArriveTime()) && exp.getArriveTime().length() >= 10) {
                tv_in_time.setText(exp.getArriveTime());
            } else {
                tv_in_time.setText("");
            }
            // Sign time, like arrival time, needs at least 10 characters before it is shown.
            if (!StringUtils.isEmpty(exp.getSignTime()) && exp.getSignTime().length() >= 10) {
                tv_out_time.setText(exp.getSignTime());
            } else {
                tv_out_time.setText("");
            }
            tv_code.setText(StringUtils.emptyIfNull(exp.getPickCode()));
            // Returned orders get the returned label and the return-out text with the leaving
            // section hidden. Every other order bound here gets the signed label, the plain out
            // text and a visible leaving section.
            if (StringUtils.equals("shipment_back", exp.getState())) {
                tv_status.setText(R.string.smm_stock_returned);
                tv_back_out.setText("退件出库");
                lin_leaving.setVisibility(View.GONE);
            } else {
                tv_status.setText(R.string.smm_stock_signed);
                tv_back_out.setText("出库");
                lin_leaving.setVisibility(View.VISIBLE);
            }
            // The MethodInfo enter and end calls bracket the detail navigation. SendingHolder rows
            // get their row click from setListener, which has no such calls.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, SSMCodeQueryAdapters2.class);
                    onItemClick(exp);
                    MethodInfo.onClickEventEnd();
                }
            });
            iv_phone.setOnClickListener(v -> tryCall(exp));
            iv_check_phone.setSelected(!exp.showPhone);
            iv_phone.setVisibility(exp.showPhone ? View.VISIBLE : View.GONE);
            iv_check_phone.setOnClickListener(v -> showRealPhone(exp));
        }
    }

    class BackHolder extends RecyclerView.ViewHolder {
        private TextView tv_num, tv_desc;
        private CompanyIconView iv_company;
        private ImageView iv_phone;
        private ImageView iv_check_phone;

        public BackHolder(View itemView) {
            super(itemView);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            iv_company = itemView.findViewById(R.id.iv_company);
            iv_check_phone = itemView.findViewById(R.id.iv_check_phone);
            iv_phone = itemView.findViewById(R.id.iv_phone);
        }

        public void setBackData(int position) {
            OrderDetailInfoExp exp = list.get(position);
            tv_num.setText("" + exp.getShipId());
            tv_desc.setText("" + exp.getBadDesc());
            iv_company.setCompany(exp.getCompany());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, SSMCodeQueryAdapters2.class);
                    onItemClick(exp);
                    MethodInfo.onClickEventEnd();
                }
            });
            iv_phone.setOnClickListener(v -> tryCall(exp));
            iv_check_phone.setSelected(!exp.showPhone);
            iv_phone.setVisibility(exp.showPhone ? View.VISIBLE : View.GONE);
            iv_check_phone.setOnClickListener(v -> showRealPhone(exp));
        }
    }

    /**
     * Every view looked up here is used without a null check, so the row layout must contain all
     * of these ids. Each listener captures exp, so calling this again on rebind replaces the
     * previous order's handlers.
     */
    private void setListener(View contextView, OrderDetailInfoExp exp) {
        contextView.setOnClickListener(v -> onItemClick(exp));//查看详情
        View choice = contextView.findViewById(R.id.iv_choice);
        choice.setOnClickListener(v -> onSelectedChanged(exp));

        View sendNotice = contextView.findViewById(R.id.tv_resend_notice);
        sendNotice.setOnClickListener(v -> resendNotice(exp));//重发信息

        View photoOut = contextView.findViewById(R.id.tv_photo_out);
        photoOut.setOnClickListener(v -> photoOut(exp));//拍照出库

        View out = contextView.findViewById(R.id.tv_out);
        out.setOnClickListener(v -> showOutWarehouseDialog(exp));//录入出库

        View more = contextView.findViewById(R.id.iv_more);
        more.setOnClickListener(v -> showMorePopupWindow(v, exp));

        View callIcon = contextView.findViewById(R.id.iv_call);
        callIcon.setOnClickListener(v -> call(exp));

        View telEdit = contextView.findViewById(R.id.iv_tel_edit);
        telEdit.setOnClickListener(v -> changeFocus(contextView, exp));
    }

    /**
     * The menu list is rebuilt on every tap, even a tap that only closes the popup. If a popup
     * from this or any other row is open, the tap dismisses it and clears the reference; otherwise
     * a new popup is anchored to the tapped icon.
     */
    private void showMorePopupWindow(View v, OrderDetailInfoExp exp) {
        initPopupItemBeanList(exp);
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
        } else {
            popWindow = StockItemMorePopWindow.setTarget(v).setData(popBeanList).setOnPopItemClickListener((position, bean) ->
                    onPopItemClick(exp, bean)).show();
        }
    }

    /**
     * Needs a FragmentActivity context and returns silently otherwise. The title comes from
     * orderType. Confirming dismisses the dialog first and then sends the sign-scan request with
     * the remark that was entered.
     */
    private void showOutWarehouseDialog(OrderDetailInfoExp exp) {
        if (!(mContext instanceof FragmentActivity)) {
            return;
        }
        int tip = StockUtils.getTipByOrderType(orderType);
        CommonOutRemarkDialog.newBuilder()
                .setTitle(tip)
                .setNegativeButton(R.string.smm_stock_cancel, (v, fragment) -> fragment.dismissAllowingStateLoss())
                .setPositiveButton(R.string.smm_stock_ok, (v, fragment, remark) -> {
                    fragment.dismissAllowingStateLoss();
                    outWarehouse(exp, remark);
                })
                .show(mContext);
    }

    /**
     * Only the phone-change progress dialog is tracked in this field.
     */
    public void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * 清除输入框的焦点
     */

    public void clearFocus() {
        // mContext must be an Activity because of the cast. This acts only while the tracked field
        // still has focus, and it sets the focusable flags back to true after hiding the keyboard.
        if (focusEditText != null && focusEditText.isFocused()) {
            EditTextUtils.hideSoftInput(focusEditText, (Activity) mContext);
            focusEditText.setFocusable(true);
            focusEditText.setFocusableInTouchMode(true);
        }
    }

    private void call(OrderDetailInfoExp exp) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        // There is no phone check here; tryCall adds one for the dial icons.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.DIAL");
        intent.setData(Uri.parse("tel:" + exp.getRecePhone()));
        mContext.startActivity(intent);
    }

    private void goToDetail(int idx) {
        Intent intent = new Intent(mContext, ComplaintsDetailActivity.class);
        intent.putExtra("idx", idx);
        mContext.startActivity(intent);
    }

    private void showReturnPieceDialog(OrderDetailInfoExp exp) {
        CommonDialog.newBuilder()
                .setMessage(R.string.smm_stock_sure_to_back)
                .setNegativeButton((v, fragment) -> fragment.dismissAllowingStateLoss())
                .setPositiveButton((v, fragment) -> {
                    fragment.dismissAllowingStateLoss();
                    returnPiece(exp);
                })
                .show(mContext);
    }

    private void returnPiece(OrderDetailInfoExp exp) {
        List<BackProblemExpressReq.Request.DataBean> list = new ArrayList<>();
        BackProblemExpressReq.Request.DataBean request = new BackProblemExpressReq.Request.DataBean();
        request.setShipId(exp.shipId);
        request.setCompany(exp.company);
        request.setBadTypeCode(String.valueOf(exp.badCode));
        request.setBadShipDesc(exp.badDesc);
        list.add(request);

        StockManager.allBackProblemExpress(new HttpTask<BackProblemExpressReq, ResponseSimpleBean<Object>>(mContext) {
            @Override
            public void onTrueMsg(BackProblemExpressReq req, ResponseSimpleBean<Object> result) {
                returnPieceResult(exp, result);
            }
        }, list);
    }

    private void returnPieceResult(OrderDetailInfoExp exp, ResponseSimpleBean<Object> result) {
        ResponseSimpleBean.Response response = result.getBody();
        if (response == null) {
            UIUtils.showToastSafe(R.string.smm_stock_result_false);
            return;
        }
        if (!response.result) {
            String msg = StringUtils.isEmpty(response.message) ? StringUtils.getString(R.string.smm_stock_result_false) : response.message;
            UIUtils.showToastSafe(msg);
            return;
        }
        UIUtils.showToastSafe("" + response.message);
        EventManager.post("EVENT_STOCK_PROBLEM_RETURNED", exp.shipId);
    }

    /**
     * 录入出库
     */
    private void outWarehouse(OrderDetailInfoExp exp, String remark) {
        // Missing company, pick code and phone values are sent as empty strings. The fifth
        // argument is always an empty string, and the remark comes from the out dialog.
        StockManager.signScanRequest(new HttpTask<SignScanReq, ResponseSimpleBean<SignScanResponseBean>>(mContext) {
            @Override
            public void onTrueMsg(SignScanReq request, ResponseSimpleBean<SignScanResponseBean> result) {
                outWarehouseResult(exp, result);
            }

            @Override
            public void onErrorMsg(SignScanReq request) {
                super.onErrorMsg(request);
                SSMCodeQueryAdapters2.this.closeDialog();
            }

            @Override
            public void onFalseMsg(SignScanReq request, ResponseSimpleBean<SignScanResponseBean> result) {
                super.onFalseMsg(request, result);
                SSMCodeQueryAdapters2.this.closeDialog();
            }
        }, StringUtils.emptyIfNull(exp.getCompany()), StringUtils.emptyIfNull(exp.getPickCode()), StringUtils.emptyIfNull(exp.getRecePhone()),
                exp.getShipId(), "", remark);
    }

    private void outWarehouseResult(OrderDetailInfoExp exp, ResponseSimpleBean<SignScanResponseBean> result) {
        ResponseSimpleBean.Response response = result.getBody();
        // A response without a body counts as a failed out and plays the failure sound.
        if (response == null) {
            UIUtils.showToastSafe(R.string.smm_stock_out_warehouse_failed);
            SoundHelper.playSound("entry_fail");
            return;
        }
        // Code 603 is treated like success even when result is false. For example, result false
        // with code 603 posts EVENT_OUT_WAREHOUSE, shows the server message and plays the success
        // sound. Result false with any other code only shows the message, or the generic failure
        // text when the message is empty, and plays no sound.
        if (!response.result && response.code != 603) {
            String msg = StringUtils.isEmpty(response.message) ? StringUtils.getString(R.string.smm_stock_result_false) : response.message;
            UIUtils.showToastSafe(msg);
        } else {
            // The list itself is not edited here. The shipId is posted so that listeners can
            // refresh the list or drop the row.
            EventManager.post("EVENT_OUT_WAREHOUSE", exp.shipId);
            if (!response.result) {
                UIUtils.showToastSafe(result.getBody().message);
            } else {
                UIUtils.showToastSafe(R.string.smm_stock_out_warehouse_success);
            }
            SoundHelper.playSound("ex_warehouse_success");
        }
    }

    private void tryCall(OrderDetailInfoExp exp) {
        // Guard used by the dial icons in both holders: an empty phone shows a toast instead of
        // opening the dialer.
        if (StringUtils.isEmpty(exp.getRecePhone())) {
            ToastUtils.show("未知手机号");
            return;
        }
        call(exp);
    }


    /**
     * 重发信息
     */
    private void resendNotice(OrderDetailInfoExp exp) {
        // Clears focus first, so a keyboard left open by a phone edit is hidden before the
        // request. Orders without a phone get a prompt to add one, and no request is sent.
        SSMCodeQueryAdapters2.this.clearFocus();
        if (StringUtils.isEmpty(exp.getRecePhone())) {
            UIUtils.showToastSafe(R.string.smm_stock_please_add_phone_first);
        } else {
            // The opt mode sent with the SMS request is derived from the order's state.
            StockManager.sendSmsRequest(new HttpTask<SendMsgReq, ResponseSimpleBean<Object>>(mContext) {
                @Override
                public void onTrueMsg(SendMsgReq request, ResponseSimpleBean<Object> result) {
                    resendNoticeResult(exp, result);
                }
            }, exp, StockUtils.getOptMode(exp.state));
        }
    }

    private void resendNoticeResult(OrderDetailInfoExp exp, ResponseSimpleBean<Object> result) {
        ResponseSimpleBean.Response response = result.getBody();
        // A missing body gets a generic interface error toast, and nothing else happens.
        if (response == null) {
            UIUtils.showToastSafe("接口异常");
            return;
        }
        // showMsgRechargeDialog decides from the response code whether to show its own dialog.
        // When it returns true, that dialog replaces the normal success or failure toast.
        if (CommonDialogUtils.showMsgRechargeDialog(response.code, mContext)) {
            return;
        }
        if (result.getBody().result) {
            UIUtils.showToastSafe(R.string.smm_stock_ha_bean_sent);
            // Success is broadcast through EventBuz with two numeric codes and the whole order,
            // not through EventManager as the other actions do.
            EventBuz.post(11100, 11106, exp);
        } else {
            UIUtils.showToastSafe("发送失败");
        }
    }

    /**
     * 拍照出库
     */
    private void photoOut(OrderDetailInfoExp exp) {
        // The order goes to the photo screen under the same extra key that the detail screen uses.
        Intent intent = new Intent(mContext, StockTakePhotoOutActivity.class);
        intent.putExtra("bundle_key_order_info", exp);
        mContext.startActivity(intent);
    }


    /**
     * Builds the more-menu entries in display order, and the second argument is the action code
     * that onPopItemClick switches on. Example: an order with the company code checked here that
     * can be just-signed and has deliverType 1 gets codes 0, 4, 3, 1. Any other company with
     * deliverType 0 and no just-sign gets 3, 2.
     */
    private void initPopupItemBeanList(OrderDetailInfoExp exp) {
        popBeanList.clear();
        if ("express_prisalin".equals(exp.getCompany())) {
            popBeanList.add(new StockItemMorePopupBean(StringUtils.getString(R.string.handle_problem), 0));
        }
        if (exp.canJustSign()) {
            popBeanList.add(new StockItemMorePopupBean(StringUtils.getString(R.string.stock_more_just_sign), 4));
        }
        // The return-out entry is added for every order.
        popBeanList.add(new StockItemMorePopupBean(StringUtils.getString(R.string.smm_stock_return_out_ware), 3));
        // deliverType 1 offers switching to sending (code 1), and any other value offers switching
        // to self pickup (code 2). Exactly one of the two therefore appears.
        if (1 == exp.deliverType) {
            popBeanList.add(new StockItemMorePopupBean(StringUtils.getString(R.string.smm_stock_change_to_send), 1));
        } else {
            popBeanList.add(new StockItemMorePopupBean(StringUtils.getString(R.string.smm_stock_change_to_self_mention), 2));
        }
    }

    private void onPopItemClick(OrderDetailInfoExp exp, StockItemMorePopupBean bean) {
        // Codes 0 and 3 open the same problem dialog and differ only in the can-report flag: true
        // for 0, false for 3. Codes 1 and 2 request state changes, code 4 opens the just-sign
        // dialog, and unknown codes are ignored.
        switch (bean.type) {
            case 0:
                showRegisterProblemDialog(exp, true);
                break;
            case 1:
                changeDeliveredStatus(exp, "shipment_sending");
                break;
            case 2:
                changeDeliveredStatus(exp, "shipment_sendself");
                break;
            case 3:
                showRegisterProblemDialog(exp, false);
                break;
            case 4:
                showJustSignDialog(exp);
                break;
            default:
                break;
        }
    }

    private void changeDeliveredStatus(OrderDetailInfoExp exp, final String status) {
        // Sends the target state and the order. On a false reply the override below toasts the
        // server message; a true reply goes to changeDeliveredStatusResult.
        StockManager.changeWayBillStateRequest(new HttpTask<WaybillChangesReq, ResponseSimpleBean<Object>>(mContext) {
            @Override
            public void onTrueMsg(WaybillChangesReq request, ResponseSimpleBean<Object> result) {
                changeDeliveredStatusResult(result, exp, status);
            }

            @Override
            public void onFalseMsg(WaybillChangesReq req, ResponseSimpleBean<Object> response) {
                super.onFalseMsg(req, response);
                UIUtils.showToastSafe(response.getMsg());
            }
        }, status, exp);
    }

    private void changeDeliveredStatusResult(ResponseSimpleBean<Object> result, OrderDetailInfoExp exp, final String status) {
        // The body is read without a null check, so a true reply must carry one. The event follows
        // the requested state: shipment_sending posts EVENT_STOCK_SELF_TO_SEND, and anything else
        // (here shipment_sendself) posts EVENT_STOCK_SEND_TO_SELF.
        if (result.getBody().result) {
            UIUtils.showToastSafe(R.string.smm_stock_operate_success);

            String event = status.equals("shipment_sending") ? "EVENT_STOCK_SELF_TO_SEND" : "EVENT_STOCK_SEND_TO_SELF";
            EventManager.post(event, exp.shipId);
        } else {
            UIUtils.showToastSafe(result.getBody().message);
        }
    }

    private void showRegisterProblemDialog(OrderDetailInfoExp exp, boolean isDamaged) {
        // Like the out dialog, this returns silently when the context is not a FragmentActivity.
        // The company, ship id and can-report flag travel as bundle arguments.
        if (!(mContext instanceof FragmentActivity)) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("bundle_key_company", exp.getCompany());
        args.putString("bundle_key_ship_id", exp.getShipId());
        args.putBoolean("bundle_key_can_report", isDamaged);
        StockRegisterProblemDialog.tryShow(args, mContext);
    }

    private void showJustSignDialog(OrderDetailInfoExp exp) {
        // Any event from the dialog triggers the just-sign request, and the view and event
        // arguments are not inspected.
        StockJustSignDialog.newBuilder()
                .setOrderInfo(exp)
                .setOnEventListener((view, event) -> justSign(exp))
                .show(mContext);
    }

    private void justSign(OrderDetailInfoExp exp) {
        // Built with mContext like the other action requests. A false reply shows the server
        // message through the override, and a true reply goes to justSignResult.
        StockManager.justSign(new HttpTask<StockJustSignReq, ResponseSimpleBean<SignResultBean>>(mContext) {
            @Override
            public void onTrueMsg(StockJustSignReq request, ResponseSimpleBean<SignResultBean> result) {
                justSignResult(exp, result);
            }

            @Override
            public void onFalseMsg(StockJustSignReq req, ResponseSimpleBean<SignResultBean> response) {
                super.onFalseMsg(req, response);
                UIUtils.showToastSafe(response.getMsg());
            }
        }, exp);
    }

    private void justSignResult(OrderDetailInfoExp exp, ResponseSimpleBean<SignResultBean> bean) {
        ResponseSimpleBean.Response response = bean.getBody();
        if (response == null) {
            UIUtils.showToastSafe("接口异常");
            return;
        }
        // Code 0 means the order was signed: show a toast and post EVENT_STOCK_JUST_SIGN with the
        // ship id. Any other code goes to the recharge check first, which may consume it.
        int code = response.code;
        if (code == 0) {
            ToastUtils.show(R.string.stock_just_sign_success);
            EventManager.post("EVENT_STOCK_JUST_SIGN", exp.shipId);
        } else {
            if (CommonDialogUtils.showMsgRechargeDialog(code, mContext)) {
                return;
            }
            // Code 203 casts the payload to SignResultBean, lists the orders that could not be
            // signed, and then shows the server message if there is one. Other codes only show the
            // message.
            if (response.code == 203) {
                showUnsupportedSignListDialog((SignResultBean) response.data);
                if (!StringUtils.isEmpty(response.message)) {
                    ToastUtils.show(response.message);
                }
            } else {
                if (!StringUtils.isEmpty(response.message)) {
                    ToastUtils.show(response.message);
                }
            }
        }
    }

    private void showUnsupportedSignListDialog(SignResultBean data) {
        // Nothing is shown for a missing or empty result.
        if (data == null || data.isEmpty()) {
            return;
        }
        StockUnsupportedListDialog.newBuilder().setSignResultBean(data).show(mContext);
    }

    public void setData(List<OrderDetailInfoExp> orderDetailInfoExps, String time) {
        // A null list is ignored, and the current rows stay as they are.
        if (orderDetailInfoExps == null) {
            return;
        }
        // Rows are cleared before the time check, so a null time leaves the adapter empty after
        // the refresh, even when orders were passed. Each added order gets the time stamped onto
        // it. The adapter holds the same objects, so later writes by showRealPhone and
        // changePhoneResult land in the caller's instances too.
        this.list.clear();
        if (time != null) {
            this.time = time;
            for (OrderDetailInfoExp exp : orderDetailInfoExps) {
                exp.setTime(time);
                list.add(exp);
            }
        }
        // Full refresh, since every row may have changed.
        notifyDataSetChanged();
    }

    public void setEmpty() {
        list.clear();
        notifyDataSetChanged();
    }

    private void onItemClick(OrderDetailInfoExp order) {
        // Opens the order detail screen with the order and the current orderType.
        Intent intent = new Intent(mContext, StockOrderInfoActivity.class);
        intent.putExtra("bundle_key_order_info", order);
        intent.putExtra("bundle_key_fragment_type", orderType);
        mContext.startActivity(intent);
    }


    private void onSelectedChanged(OrderDetailInfoExp orderInfo) {
        if (listener != null) {
            listener.onItemSelectChanged(orderInfo);
        }
    }

    private void showRealPhone(OrderDetailInfoExp item) {
        // Sent without a context, unlike the action requests. The same request is made whether
        // revealing or hiding the phone, and the item's current showPhone decides which way it
        // flips. Hiding stores the masked phone and name from hidePhone and hideName; revealing
        // stores the plain values.
        StockManager.getPhone(new HttpTask<StockGetPhoneReq, ResponseSimpleBean<StockPhoneBean>>() {
            @Override
            public void onTrueMsg(StockGetPhoneReq stockGetPhoneReq, ResponseSimpleBean<StockPhoneBean> result) {
                if (result.getBody() != null && result.getBody().data != null) {
                    StockPhoneBean data = result.getBody().data;
                    if (item.showPhone) {
                        item.showPhone = false;
                        item.setRecePhone(StringUtils.hidePhone(data.phone));
                        item.realName = StringUtils.hideName(data.name);
                    } else {
                        item.showPhone = true;
                        item.setRecePhone(data.phone);
                        item.realName = data.name;
                    }
                    // The row is found with indexOf when the reply arrives, not with a captured
                    // position. A row that moved since the tap is still updated, and one that is
                    // no longer in the list is skipped. Payload 2 is passed, but no payload-aware
                    // bind is overridden, so RecyclerView rebinds the whole row.
                    int current = list.indexOf(item);
                    if (current >= 0) {
                        notifyItemChanged(current, 2);
                    }
                } else {
                    // Missing data shows the server message, or a fallback text when there is no
                    // body at all.
                    ToastUtils.show(result.getBody() != null ? result.getBody().message : StringUtils.getString(R.string.stock_no_phone_toast));
                }
            }
        }, item.ydUserId);
    }

    private void changeFocus(View contextView, OrderDetailInfoExp exp) {
        // Works as a toggle. A focused field has its keyboard hidden and its focusable flags set
        // back; the cast requires the field's context to be an Activity. An unfocused field gets
        // the keyboard, and the cursor moves to the end of the text.
        EditText etTel = contextView.findViewById(R.id.tv_tel);
        if (etTel.isFocused()) {
            EditTextUtils.hideSoftInput(etTel, (Activity) etTel.getContext());
            etTel.setFocusable(true);
            etTel.setFocusableInTouchMode(true);
            return;
        }
        EditTextUtils.showSoftInputFromWindow(etTel);
        etTel.setSelection(etTel.getText().length());
    }

    private void judgeTelEditResult(View itemView, OrderDetailInfoExp exp, final int position, EditText etTel, Editable s) {
        // Anything other than exactly 11 characters is ignored, so partial typing never triggers a
        // request.
        int length = s.length();
        if (length != 11) {
            return;
        }
        String str = s.toString().trim();
        // The stored phone, plain or masked, does not count as a change. This also stops re-entry:
        // the setText below and the restore in the focus listener both run this watcher again, and
        // the restored text always stops at either the length check or the masked-phone check.
        if (str.equals(exp.recePhone)) {
            return;
        }
        if (str.equals(StringUtils.hidePhone(exp.getRecePhone()))) {
            return;
        }
        // An invalid number restores the masked stored phone and puts the cursor back where it
        // was, clamped to the restored text's length. For example, a cursor at 11 over a
        // 5-character placeholder lands at 5.
        if (!CheckUtils.checkMobile(str, false)) {
            UIUtils.showToastSafe("请输入正确的手机号");
            int index = etTel.getSelectionEnd();
            etTel.setText(StringUtils.isEmpty(exp.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(exp.getRecePhone()));
            etTel.setSelection(Math.min(index, etTel.getText().length()));
            return;
        }
        // A valid new number closes the keyboard through the focused branch of changeFocus. It
        // then starts the change request with the position captured when the row was bound.
        changeFocus(itemView, exp);
        showChangePhoneDialog(exp, position, str);
    }

    private void showChangePhoneDialog(OrderDetailInfoExp exp, final int position, String s) {
        // Any earlier progress dialog is dismissed before a new one replaces the dialog field.
        // Without a FragmentActivity the request still goes out, only without the dialog.
        closeDialog();
        if (mContext instanceof FragmentActivity) {
            dialog = CommonDialog.newBuilder()
                    .setTitle(R.string.tip)
                    .setMessage(R.string.smm_stock_changing_phone_num)
                    .show(mContext);
        }
        // Sends the new number with the company, ship id and idx. The true, false and error
        // callbacks all close the progress dialog.
        StockManager.addPhoneRequest(new HttpTask<AddPhoneReq, ResponseSimpleBean<String>>() {
            @Override
            public void onTrueMsg(AddPhoneReq req, ResponseSimpleBean<String> result) {
                SSMCodeQueryAdapters2.this.closeDialog();
                changePhoneResult(result, exp, position, s);
            }

            @Override
            public void onFalseMsg(AddPhoneReq req, ResponseSimpleBean<String> response) {
                super.onFalseMsg(req, response);
                SSMCodeQueryAdapters2.this.closeDialog();
            }

            @Override
            public void onErrorMsg(AddPhoneReq req) {
                super.onErrorMsg(req);
                SSMCodeQueryAdapters2.this.closeDialog();
            }
        }, s, exp.getCompany(), exp.getShipId(), exp.getIdx());
    }

    private void changePhoneResult(ResponseSimpleBean<String> result, OrderDetailInfoExp exp, int position, String s) {
        // A missing result or body closes the dialog and stops without a toast.
        if (result == null || result.getBody() == null) {
            closeDialog();
            return;
        }
        if (result.getBody().result) {
            //更新本地数据
            exp.setRecePhone(s);
            exp.ydUserId = result.getBody().data;
            notifyItemChanged(position);
        } else {
            // On failure the order keeps its old number. The server message is shown, or the
            // change-failed text when the message is empty.
            String msg = StringUtils.isEmpty(result.getBody().message) ? StringUtils.getString(R.string.smm_stock_change_phone_failed) : result.getBody().message;
            UIUtils.showToastSafe(msg);
            closeDialog();
        }
    }

    /**
     * Callbacks to the screen that hosts the list. onItemSelectChanged is called when a row's
     * choice icon is tapped.
     */
    public interface onEventListener {
        void onItemSelectChanged(OrderDetailInfoExp orderInfo);

        void onNeedRefresh(boolean refresh, boolean smoothToTop);
    }
}
