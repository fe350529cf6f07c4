/*
 * Binds each shipment record in the logistics query list to a row whose action icons, label colour
 * and click handlers depend on the record's state string, and turns row actions into network
 * requests or screen launches. A click handler stores the tapped row's position in currentIndex
 * before sending a request. The matching HttpTask callback later reads currentIndex to update or
 * remove that row in mList and calls notifyDataSetChanged. That position is therefore shared state
 * between a click and its response. State changes made in callbacks redraw the row through
 * getView, which picks the icon set for the new state.
 */
package com.prisalin.agentapp2.function.delivery.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.database.service.DeliveryListService;
import com.prisalin.agentapp2.function.delivery.activity.CodeQueryActivity;
import com.prisalin.agentapp2.function.delivery.activity.DeliveryProExpActivity;
import com.prisalin.agentapp2.function.delivery.activity.NotInformDetailActivity;
import com.prisalin.agentapp2.function.delivery.activity.ScanSignPhotoActivity;
import com.prisalin.agentapp2.function.delivery.net.AddPhoneReq;
import com.prisalin.agentapp2.function.delivery.net.AddPhoneRes;
import com.prisalin.agentapp2.function.delivery.net.SendMsgReq;
import com.prisalin.agentapp2.function.delivery.net.SendMsgRes;
import com.prisalin.agentapp2.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp2.function.ex_warehouse.activity.PhoneNewWarehouseActivity;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanRes;
import com.prisalin.agentapp2.function.ex_warehouse.net.manager.SignNetManager;
import com.prisalin.agentapp2.function.in_warehouse.net.WaybillChangesReq;
import com.prisalin.agentapp2.function.in_warehouse.net.WaybillChangesRes;
import com.prisalin.agentapp2.function.in_warehouse.net.manager.ToPieceNetManager;
import com.prisalin.agentapp2.function.problemexpress.activity.ProblemDetailActivity;
import com.prisalin.agentapp2.function.problemexpress.net.SaveOrBackProblemExpressReq;
import com.prisalin.agentapp2.function.problemexpress.net.SaveOrBackProblemExpressRes;
import com.prisalin.agentapp2.function.problemexpress.net.manager.ProblemExpressManager;
import com.prisalin.agentapp2.uf;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.bean.DeliveryInfo;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.bean.OrderDetailInfo;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.CheckUtils;
import com.prisalin.modulemarketbase.utils.DrawableUtils;
import com.prisalin.modulemarketbase.utils.EditTextUtils;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 物流详情 ( 查询 ) 中列表Adapter
 *
 */
public class LogisticsQueryAdapter extends MyBaseAdapter<OrderDetailInfo> {

    /**
     * 系统当前语音对象
     */
    private uf speechRecProxy;

    /**
     * 快递公司
     */
    private String[] expressList;
    /**
     * 签收扫码成功后播放语音
     */
    private boolean isPlaySound;
    /**
     * 待添加的手机号
     */
    private String phoneNum;

    /**
     * 未通知状态
     */
    private static String STATE_NOT_INFORM = "shipment_unnotice";


    /**
     * 自提状态
     */
    private static String STATE_NOT_TAKE = "shipment_sendself";


    /**
     * 已送货状态
     */
    private static String STATE_NOT_SEND = "shipment_sending";

    /**
     * 退网状态
     */
    private static String STATE_BACK = "shipment_back";
    /**
     * 待退网状态
     */
    private static String STATE_WAIT_BACK = "shipment_bad";
    /**
     * 已签收
     */
    private static String STATE_SINGED = "shipment_signed";

    /**
     * Icon resource ids loaded from R.array.company_icon. getView indexes them with the position
     * of the company code in expressList, so the two arrays must keep the same order and the icon
     * array must be at least as long.
     */
    private int[] express_drawable;
    // 当前操作的item位置
    private int currentIndex = -1;
    /**
     * Company display names, indexed by the same expressList position as the icons. The two return
     * states use it to show the company name.
     */
    private String[] companyList;
    /**
     * Kept alongside mContext and cast to Activity when the phone out-warehouse screen is started
     * for a result. The adapter must therefore be built with an Activity context.
     */
    private Context context;
    /**
     * User read once from SPManager when the adapter is created.
     */
    private UserInfo userInfo;
    /**
     * Set by the switch-state icons just before the request is sent. mToPieceTask reads it to
     * choose the row's new state: true means the sending state, false means the self-pickup state.
     */
    private boolean isNotSend = false;// 是否去已送货

    //当前点击的editText
    private int lastSelectEditText = -1;

    /**
     * Reassigned on every ensureTakeSelfClick call. The dialog's button listeners dismiss through
     * this field, so they act on the most recently created dialog.
     */
    public MaterialDialog mDialog;
    public MaterialDialog add_phone_dialog;
    public EditText et_mailno_dialog;

    /**
     * The HttpTask fields below are initialised after super(context) returns and before this body
     * runs. They therefore receive whatever mContext the base constructor set.
     */
    public LogisticsQueryAdapter(Context context) {
        super(context);
        this.context = context;
        // Company codes. A record's company is looked up here by value, and its index selects both
        // the icon and the display name.
        expressList = mContext.getResources().getStringArray(R.array.express);

        userInfo = SPManager.getUser();
        // Created once with the adapter's context and held until closeSpeechRec is called.
        speechRecProxy = new uf(mContext, false);
        // Loaded in the same order as expressList so the two can share an index.
        express_drawable = DrawableUtils.getDrawablesFromXml(mContext, R.array.company_icon);
        companyList = mContext.getResources().getStringArray(R.array.company);

    }

    /**
     * 添加手机号返回值结果
     */
    private HttpTask mAddPhoneTask = new HttpTask<AddPhoneReq, AddPhoneRes>(mContext) {


        // Handles the add-phone response for the row at currentIndex. On success the typed number
        // is written into that record, the list is redrawn and other screens are told to reload.
        // On failure only the pending number is dropped.
        @Override
        public void onTrueMsg(AddPhoneReq request, AddPhoneRes response) {
            if (response.getBody().isResult()) {
                UIUtils.showToastSafe("添加手机号成功");
                // Stores the full number; getView masks it with hidePhone when the row is drawn.
                mList.get(currentIndex).setRecePhone(phoneNum);
                notifyDataSetChanged();
                // phoneNum is cleared on both branches, so a later response cannot reuse a stale
                // number.
                phoneNum = "";
                //刷新通知
                MessageEvent messageEvent = new MessageEvent("NotInformRefresh", "");
                // The "NotInformRefresh" event reaches any EventBus subscriber for that key, so
                // lists elsewhere can refresh after the phone is added.
                EventBus.getDefault().post(messageEvent);
            } else {
                phoneNum = "";
                UIUtils.showToastSafe("添加手机号失败");
            }
        }

    };

    /**
     * 发送短信
     */
    private HttpTask mSmsTask = new HttpTask<SendMsgReq, SendMsgRes>(mContext) {

        // After the base class handles the failure, the server's message is shown to the user.
        @Override
        public void onFalseMsg(SendMsgReq request, SendMsgRes response) {
            super.onFalseMsg(request, response);
            UIUtils.showToastSafe(response.getMsg());
        }

        @Override
        public void onTrueMsg(SendMsgReq request, SendMsgRes response) {
            // On a successful send, the row moves to the self-pickup state. For example, an
            // unnotified row becomes "shipment_sendself" and is redrawn with the resend,
            // switch-to-delivery, sign-out and problem icons.
            if (response.getBody().isResult()) {
                UIUtils.showToastSafe("已发送");
                // 发送成功后改为自提状态
                if (!StringUtils.equals("shipment_sendself", mList.get(currentIndex).getState())) {
                    mList.get(currentIndex).setState("shipment_sendself");
                    notifyDataSetChanged();
                }
            } else {
                UIUtils.showToastSafe(response.getMsg());
            }
        }

    };

    /**
     * 自提和已送货更改状态
     */
    private HttpTask mToPieceTask = new HttpTask<WaybillChangesReq, WaybillChangesRes>(mContext) {

        @Override
        public void onFalseMsg(WaybillChangesReq request, WaybillChangesRes response) {
            super.onFalseMsg(request, response);
            // The failure path shows the outer response message, while the success callback's
            // failure branch below shows the body message.
            UIUtils.showToastSafe(response.getMsg());
        }

        @Override
        public void onTrueMsg(WaybillChangesReq request, WaybillChangesRes response) {
            // On success the row at currentIndex takes the state that the click chose through
            // isNotSend. For example, tapping switch-to-delivery on a self-pickup row sets
            // isNotSend to true, so the row becomes "shipment_sending".
            if (response.getBody().isResult()) {
                UIUtils.showToastSafe("操作成功");
                mList.get(currentIndex).setState(isNotSend ? STATE_NOT_SEND : STATE_NOT_TAKE);
                notifyDataSetChanged();
            } else {
                // The state is left unchanged when the server rejects the change.
                UIUtils.showToastSafe(response.getBody().getMessage());
            }
        }
    };

    /**
     * 确认自取、已送货、扫码签收
     */
    private HttpTask mScanTask = new HttpTask<SignScanReq, SignScanRes>(mContext) {

        @Override
        public void onFalseMsg(SignScanReq request, SignScanRes response) {
            super.onFalseMsg(request, response);
            UIUtils.showToastSafe(response.getMsg());
        }

        @Override
        public void onTrueMsg(SignScanReq request, SignScanRes response) {
            // A missing body gives a toast and stops before any list change.
            SignScanRes.Response body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            // The condition reduces to result true or code 603. Both cases are handled as a
            // completed sign-out.
            if (body.isResult() || (!body.isResult() && body.getCode() == 603)) {
                UIUtils.showToastSafe("操作成功");
                // isPlaySound comes from the last confirm dialog or from the phone out-warehouse
                // click. The cast requires the adapter to be hosted in CodeQueryActivity whenever
                // the flag is set.
                if (isPlaySound) {
                    ((CodeQueryActivity) mContext).playSoundOrVibrate("ex_warehouse_success");
                }
                // In the 603 case the server's message is shown after the success toast.
                if (!body.isResult() && body.getCode() == 603) {
                    UIUtils.showToastSafe(response.getBody().getMessage());
                }
                // The bounds check guards the removal: with three rows, currentIndex 2 removes the
                // last row, while -1 or 3 leaves the list untouched. A signed-out shipment drops
                // out of the list rather than changing state.
                if (!ListUtils.isEmpty(mList) && currentIndex >= 0 && mList.size() > currentIndex) {
                    mList.remove(currentIndex);
                    notifyDataSetChanged();
                }
            } else {
                // Any other failure shows the body message and keeps the row.
                UIUtils.showToastSafe(response.getBody().getMessage());
            }
        }
    };

    /**
     * 关闭系统语音识别资源
     */
    public void closeSpeechRec() {
        // This adapter never calls this method. The speech object is only touched here after a
        // null check.
        if (null != speechRecProxy) {
            speechRecProxy.a();
        }
    }

    /**
     * 确认退回
     */
    HttpTask backTask = new HttpTask<SaveOrBackProblemExpressReq, SaveOrBackProblemExpressRes>(mContext) {
        @Override
        public void onFalseMsg(SaveOrBackProblemExpressReq req, SaveOrBackProblemExpressRes response) {
            super.onFalseMsg(req, response);
            UIUtils.showToastSafe(response.getMsg());
        }

        @Override
        public void onTrueMsg(SaveOrBackProblemExpressReq req, SaveOrBackProblemExpressRes response) {
            // The body is null-checked before use, and a generic "接口异常" toast covers a missing
            // body.
            SaveOrBackProblemExpressRes.Response body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("接口异常");
            } else {
                if (body.isResult()) {
                    UIUtils.showToastSafe("退回成功");
                    // A successful return moves the row to STATE_BACK, so its redraw shows the
                    // green "已退回" label with no action icons.
                    mList.get(currentIndex).setState(STATE_BACK);
                    notifyDataSetChanged();
                } else {
                    // Falls back to the generic text when the server gives no message.
                    UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                }
            }

        }
    };

    @Override
    protected int setLayoutRes() {
        // Every row uses this layout, and getView looks up its views by id on each bind.
        return R.layout.item_code_query_list;
    }

    /**
     * Views are looked up afresh on every bind, and listeners are reattached on each call. Each
     * state block is a separate if, but the state constants are distinct strings, so at most one
     * block runs. The common fields are set first and may be overwritten by the return-state
     * blocks.
     */
    @Override
    protected View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {

        // Every listener below closes over this record and position as they were at bind time.
        final OrderDetailInfo data = mList.get(position);

        LinearLayout ll_group = (LinearLayout) convertView.findViewById(R.id.ll_group);
        TextView tv_id = (TextView) convertView.findViewById(R.id.tv_no);
        TextView tv_arriveTime = (TextView) convertView.findViewById(R.id.tv_time);
        final ImageView iv_common = (ImageView) convertView.findViewById(R.id.iv_common);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        final EditText et_phone = (EditText) convertView.findViewById(R.id.et_phone);
        TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);
        TextView tv_taken_code = (TextView) convertView.findViewById(R.id.tv_take_code);
        final ImageView iv_add_phone_photo = (ImageView) convertView.findViewById(R.id.iv_add_phone);
        final ImageView iv_first_photo = (ImageView) convertView.findViewById(R.id.iv_first);
        final ImageView iv_second_photo = (ImageView) convertView.findViewById(R.id.iv_second);
        final ImageView iv_third_photo = (ImageView) convertView.findViewById(R.id.iv_third);
        final ImageView iv_fourth_photo = (ImageView) convertView.findViewById(R.id.iv_fourth);
        final TextView tv_scan_sign = (TextView) convertView.findViewById(R.id.tv_scan_sign);
        final ImageView iv_phone_out = (ImageView) convertView.findViewById(R.id.iv_phone_out);
        final RelativeLayout rl_phone_out = (RelativeLayout) convertView.findViewById(R.id.rl_phone_out);

        // Captured as final, so later clicks act on the state the row was drawn with until the
        // next redraw.
        final String state = StringUtils.checkString(data.getState());
        tv_id.setText(mContext.getResources().getString(R.string.ship_ID, StringUtils.checkString(data.getShipId())));

        String arriveTime = data.getArriveTime();
        String signTime = data.getSignTime();
        // 优先显示签收时间，其次到件时间
        if (!TextUtils.isEmpty(signTime) && signTime.length() >= 10) {
            tv_arriveTime.setText(signTime.substring(0, 10));
        } else if (!TextUtils.isEmpty(arriveTime) && arriveTime.length() >= 10) {
            tv_arriveTime.setText(arriveTime.substring(0, 10));
        } else {
            tv_arriveTime.setText("");
        }

        List<String> list = Arrays.asList(expressList);
        // A null or empty company is looked up as "". If no entry matches, pos is -1 and the icon
        // is not set for this bind. For example, a company equal to expressList[2] gets
        // express_drawable[2] and companyList[2].
        int pos = list.indexOf(StringUtils.isEmpty(data.getCompany()) ? "" : data.getCompany());
        if (-1 != pos)
            iv_common.setImageResource(express_drawable[pos]);
        String tv_pieckCode = "";
        tv_pieckCode = StringUtils.isEmpty(data.getPickCode()) ? "" : data.getPickCode();

        // Names are truncated by subStringEndDot at length 10 and addresses at length 20, with
        // placeholders when empty.
        tv_name.setText(StringUtils.isEmpty(data.getReceName()) ? "未知姓名" : StringUtils.subStringEndDot(data.getReceName(), 10));
        tv_address.setText(StringUtils.isEmpty(data.getReceAddress()) ? "未知地址" : StringUtils.subStringEndDot(data.getReceAddress(), 20));
        et_phone.setVisibility(View.VISIBLE);
        // Shows a placeholder when no phone is stored, otherwise the number as masked by
        // hidePhone.
        et_phone.setText(StringUtils.isEmpty(data.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(data.getRecePhone()));
        // The phone field and the add-phone icon only respond in the unnotified state, the one
        // state where a phone can be added.
        et_phone.setFocusable(StringUtils.equals(state, STATE_NOT_INFORM));
        iv_add_phone_photo.setVisibility(StringUtils.equals(state, STATE_NOT_INFORM) ? View.VISIBLE : View.INVISIBLE);
        //未通知：发短信、问题件、确认出库
        if (StringUtils.equals(state, STATE_NOT_INFORM)) {
            iv_first_photo.setVisibility(View.VISIBLE);
            iv_second_photo.setVisibility(View.VISIBLE);
            iv_third_photo.setVisibility(View.VISIBLE);
            iv_fourth_photo.setVisibility(View.INVISIBLE);
            tv_scan_sign.setVisibility(View.INVISIBLE);
            rl_phone_out.setVisibility(View.VISIBLE);
            iv_first_photo.setImageResource(R.drawable.delivery_list_sendsms);
            iv_second_photo.setImageResource(R.drawable.delivery_list_question);
            iv_third_photo.setImageResource(R.drawable.delivery_list_sureout);
            iv_first_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendSmsClickEvent(position);
                }
            });
            iv_second_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toProblemPiece(data);
                }
            });
            iv_third_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passing true sends the sign-scan request with only the ship id and plays the
                    // success sound.
                    ensureTakeSelfClick(position, true);
                }
            });
            tv_taken_code.setTextColor(mContext.getResources().getColor(R.color.prisalin_text_red));
            tv_taken_code.setText(tv_pieckCode);
        }
        //自提：重发短信
        if (StringUtils.equals(state, STATE_NOT_TAKE)) {
            iv_first_photo.setVisibility(View.VISIBLE);
            iv_second_photo.setVisibility(View.VISIBLE);
            iv_third_photo.setVisibility(View.VISIBLE);
            iv_fourth_photo.setVisibility(View.VISIBLE);
            tv_scan_sign.setVisibility(View.INVISIBLE);
            rl_phone_out.setVisibility(View.VISIBLE);
            iv_first_photo.setImageResource(R.drawable.delivery_list_repeatsms);
            iv_second_photo.setImageResource(R.drawable.delivery_list_changsend);
            iv_third_photo.setImageResource(R.drawable.delivery_list_sureout);
            iv_fourth_photo.setImageResource(R.drawable.delivery_list_question);
            iv_first_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendSmsClickEvent(position);
                }
            });
            iv_second_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Must be set before the request so that mToPieceTask writes the sending state
                    // on success.
                    isNotSend = true;
                    updateOrderState(STATE_NOT_SEND, position);
                }
            });

            iv_third_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passing false sends company, pick code, phone and ship id, with no sound.
                    ensureTakeSelfClick(position, false);
                }
            });
            iv_fourth_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toProblemPiece(data);
                }
            });
            tv_taken_code.setTextColor(mContext.getResources().getColor(R.color.prisalin_text_red));
            tv_taken_code.setText(tv_pieckCode);
        }
        //已送货：确认出库、改自提、问题件
        if (StringUtils.equals(state, STATE_NOT_SEND)) {
            iv_first_photo.setVisibility(View.VISIBLE);
            iv_second_photo.setVisibility(View.VISIBLE);
            iv_third_photo.setVisibility(View.VISIBLE);
            iv_fourth_photo.setVisibility(View.INVISIBLE);
            tv_scan_sign.setVisibility(View.INVISIBLE);
            rl_phone_out.setVisibility(View.VISIBLE);
            iv_first_photo.setImageResource(R.drawable.delivery_list_sureout);
            iv_second_photo.setImageResource(R.drawable.delivery_list_changeself);
            iv_third_photo.setImageResource(R.drawable.delivery_list_question);
            iv_first_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ensureTakeSelfClick(position, false);
                }
            });
            iv_second_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // false makes mToPieceTask write the self-pickup state on success.
                    isNotSend = false;
                    updateOrderState(STATE_NOT_TAKE, position);
                }
            });
            iv_third_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toProblemPiece(data);
                }
            });
            tv_taken_code.setTextColor(mContext.getResources().getColor(R.color.prisalin_text_red));
            tv_taken_code.setText(tv_pieckCode);
        }

        //已签收：仅查看签收照片
        if (StringUtils.equals(state, STATE_SINGED)) {
            iv_first_photo.setVisibility(View.INVISIBLE);
            iv_second_photo.setVisibility(View.INVISIBLE);
            iv_third_photo.setVisibility(View.INVISIBLE);
            iv_fourth_photo.setVisibility(View.INVISIBLE);
            rl_phone_out.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(data.getSignPhoto())) {
                tv_scan_sign.setVisibility(View.VISIBLE);
            } else {
                tv_scan_sign.setVisibility(View.INVISIBLE);
            }

            tv_taken_code.setTextColor(mContext.getResources().getColor(R.color.text_green_status));
            tv_taken_code.setText("已签收");
        }
        //待退网：确认退回
        if (StringUtils.equals(state, STATE_WAIT_BACK)) {
            tv_name.setText(StringUtils.isEmpty(data.getCompany()) || -1 == pos ? "未知公司" : mContext.getResources().getString(R.string.company_ID, companyList[pos]));
            tv_address.setText(StringUtils.isEmpty(data.getBadDesc()) ? "未知类型" : mContext.getResources().getString(R.string.problemType_ID, data.getBadDesc()));
            et_phone.setVisibility(View.INVISIBLE);
            iv_first_photo.setVisibility(View.VISIBLE);
            iv_second_photo.setVisibility(View.INVISIBLE);
            iv_third_photo.setVisibility(View.INVISIBLE);
            iv_fourth_photo.setVisibility(View.INVISIBLE);
            tv_scan_sign.setVisibility(View.INVISIBLE);
            rl_phone_out.setVisibility(View.GONE);
            iv_first_photo.setImageResource(R.drawable.icon_sure_back);
            iv_first_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The only action is the return confirmation dialog.
                    showEnsureDialog(position);
                }
            });
            tv_taken_code.setTextColor(mContext.getResources().getColor(R.color.prisalin_text_red));
            tv_taken_code.setText(tv_pieckCode);
        }

        //已退网
        if (StringUtils.equals(state, STATE_BACK)) {
            tv_name.setText(StringUtils.isEmpty(data.getCompany()) || -1 == pos ? "未知公司" : mContext.getResources().getString(R.string.company_ID, companyList[pos]));
            tv_address.setText(StringUtils.isEmpty(data.getBadDesc()) ? "未知类型" : mContext.getResources().getString(R.string.problemType_ID, data.getBadDesc()));
            et_phone.setVisibility(View.INVISIBLE);
            iv_first_photo.setVisibility(View.INVISIBLE);
            iv_second_photo.setVisibility(View.INVISIBLE);
            iv_third_photo.setVisibility(View.INVISIBLE);
            iv_fourth_photo.setVisibility(View.INVISIBLE);
            tv_scan_sign.setVisibility(View.INVISIBLE);
            rl_phone_out.setVisibility(View.GONE);
            tv_taken_code.setTextColor(mContext.getResources().getColor(R.color.text_green_status));
            tv_taken_code.setText("已退回");
        }

        // 输入满11位时校验并提交手机号，仅在获取焦点时挂载
        final TextWatcher phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 11) {
                    EditTextUtils.hideSoftInput(et_phone, (Activity) mContext);
                    String phoneNum = s.toString().trim();
                    // On an invalid number the display is restored. The watcher is detached around
                    // setText so the restore does not re-enter this method.
                    if (!CheckUtils.checkMobile(phoneNum, false)) {
                        UIUtils.showToastSafe("请输入正确的手机号");
                        et_phone.removeTextChangedListener(this);
                        et_phone.setText(StringUtils.isEmpty(data.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(data.getRecePhone()));
                        et_phone.addTextChangedListener(this);
                        return;
                    }
                    // Written to the adapter field, which is shadowed by the local, so that
                    // mAddPhoneTask can store the number in the row once the server accepts it.
                    LogisticsQueryAdapter.this.phoneNum = phoneNum;
                    //添加手机号
                    DeliveryNetManager.addPhoneRequest(mAddPhoneTask, phoneNum, StringUtils.isEmpty(data.getCompany()) ? "" : data.getCompany(), data.getShipId(), data.getIdx());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        // Records the row and starts PhoneNewWarehouseActivity for result with request code 101,
        // passing the ship id and the row index. Returned rows also switch on the success sound.
        // For other states the flag keeps its previous value.
        iv_phone_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.equals(state, STATE_BACK)) {
                    isPlaySound = true;
                }
                currentIndex = position;
                Intent intent = new Intent(context, PhoneNewWarehouseActivity.class);
                intent.putExtra("signShipId", getItem(position).getShipId());
                intent.putExtra("num", currentIndex);
                ((Activity) context).startActivityForResult(intent, 101);
            }
        });
        // Acts only for the row whose position the add-phone icon stored in lastSelectEditText.
        // Focus changes in other rows therefore never attach the watcher.
        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (position == lastSelectEditText) {
                    if (b) {
                        LogUtils.e(position + "是否获取了焦点：" + b);
                        et_phone.addTextChangedListener(phoneWatcher);
                    } else {
                        et_phone.removeTextChangedListener(phoneWatcher);
                    }
                }


            }
        });

        // Toggles editing. When focused, the keyboard is hidden and the text is validated. Invalid
        // text restores the display and keeps this row selected. Valid text clears the selection;
        // submission is left to the watcher. When not focused, the cursor moves to the end, the
        // keyboard is shown and this row is marked selected.
        iv_add_phone_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentIndex = position;
                if (et_phone.hasFocus()) {
                    EditTextUtils.hideSoftInput(et_phone, (Activity) mContext);
                    LogUtils.e(position + "失去焦点了");
                    if (!CheckUtils.checkMobile(et_phone.getText().toString().trim(), false)) {
                        UIUtils.showToastSafe("请输入正确的手机号");
                        et_phone.setText(StringUtils.isEmpty(data.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(data.getRecePhone()));
                        return;
                    }
                    lastSelectEditText = -1;
                } else {
                    LogUtils.e(position + "获取焦点了");
                    et_phone.findFocus();
                    et_phone.setSelection(et_phone.getText().toString().length());
                    EditTextUtils.showSoftInputFromWindow(et_phone);
                    lastSelectEditText = position;
                }

            }
        });

        // Rows in either return state open the problem detail screen. All other rows are converted
        // to DeliveryInfo and open the detail screen, and nothing opens if the conversion yields
        // null.
        ll_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == data) return;
                if (StringUtils.equals(state, STATE_BACK) || StringUtils.equals(state, STATE_WAIT_BACK)) {
                    //已退网和待退网跳转到问题件详情
                    Intent intent = new Intent(mContext, ProblemDetailActivity.class);
                    intent.putExtra("company", StringUtils.isEmpty(data.getCompany()) ? "" : data.getCompany());
                    intent.putExtra("shipId", data.getShipId());
                    mContext.startActivity(intent);
                } else {
                    DeliveryInfo mInfo = DeliveryListService.convertNetDataToInfo(getItem(position));
                    if (null == mInfo) return;
                    Intent intent = new Intent(mContext, NotInformDetailActivity.class);
                    intent.putExtra("DeliveryInfo", mInfo);
                    // Scene transition animations need API 21. On that level or higher, the
                    // company icon is shared with the detail screen under the transition name.
                    if (Build.VERSION.SDK_INT >= 21) {
                        String transitionName = mContext.getResources().getString(R.string.transition_delivery_item);
                        ActivityOptions transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation((Activity) mContext, iv_common, transitionName);
                        mContext.startActivity(intent, transitionActivityOptions.toBundle());
                    } else {
                        mContext.startActivity(intent);
                    }
                }
            }
        });


        //已签收 设置签收照片查看
        tv_scan_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the ship id, company and photo path to the photo viewer. The link is only
                // visible for signed rows that have a photo.
                Intent intent = new Intent(mContext, ScanSignPhotoActivity.class);
                intent.putExtra("shipid", data.getShipId());
                intent.putExtra("company", StringUtils.isEmpty(data.getCompany()) ? "" : data.getCompany());
                intent.putExtra("signPhoto", data.getSignPhoto());
                mContext.startActivity(intent);
            }
        });
        // The same recycled view is returned, now rebound to this record.
        return convertView;
    }

    /**
     * 自提和代收
     *
     * @param position 当前item的position
     * @param youyin   是否播放语音
     */
    private void ensureTakeSelfClick(final int position, final boolean youyin) {
        // Builds a confirm dialog for signing a row out. Nothing is sent unless the positive
        // button is pressed, which then calls the sign-scan request handled by mScanTask.
        mDialog = new MaterialDialog(mContext);
        mDialog.setTitle("提示");
        // Evaluated when the dialog is built, and only used to pick the self-pickup or delivery
        // wording.
        final boolean isTake = StringUtils.equals("shipment_sendself", mList.get(position).getState());
        mDialog.setMessage(mContext.getResources().getString(isTake ? R.string.tip_ensure_take : R.string.tip_ensure_send));
        mDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // The record is checked again after dismissal in case the position no longer
                // resolves to an item.
                if (null == getItem(position))
                    return;
                // The sound flag and currentIndex are set only on confirm, so cancelling leaves
                // the state of the previous action in place.
                isPlaySound = youyin;
                currentIndex = position;
                if (youyin) {
                    // The sound path sends only the ship id with empty company, code and phone.
                    // The two remaining branches build the same full request; isTake changes only
                    // the dialog text.
                    SignNetManager.signScanRequest(mScanTask, "", "", "", getItem(position).getShipId());
                } else if (isTake) {
                    SignNetManager.signScanRequest(mScanTask, getItem(currentIndex).getCompany(), getItem(currentIndex).getPickCode(),
                            getItem(currentIndex).getRecePhone(), getItem(currentIndex).getShipId());
                } else {
                    SignNetManager.signScanRequest(mScanTask, getItem(currentIndex).getCompany(), getItem(currentIndex).getPickCode(),
                            getItem(currentIndex).getRecePhone(), getItem(currentIndex).getShipId());
                }
            }
        });
        mDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * 更改订单状态（已送货、自提）
     */
    private void updateOrderState(String orderState, int position) {
        // currentIndex must be set before the request so the callback updates this row. The caller
        // sets isNotSend to pick the target state.
        currentIndex = position;
        ToPieceNetManager.changeWayBillStateRequest(mToPieceTask, orderState, getItem(position));
    }

    /**
     * 重新发送短信
     *
     * @param position 当前item的position
     */
    private void sendSmsClickEvent(int position) {
        // With no stored phone the user is told to add one first. No request is sent and
        // currentIndex is not touched.
        if (StringUtils.isEmpty(mList.get(position).getRecePhone())) {
            UIUtils.showToastSafe("请先添加手机号");
            return;
        }
        currentIndex = position;
        // Unnotified rows send "3" as the last argument; every other state sends "4".
        if (StringUtils.equals(mList.get(currentIndex).getState(), STATE_NOT_INFORM)) {
            DeliveryNetManager.sendSmsRequest(mSmsTask, mList.get(currentIndex), "3");
        } else {
            DeliveryNetManager.sendSmsRequest(mSmsTask, mList.get(currentIndex), "4");
        }
    }

    /**
     * 退回确认弹窗
     *
     * @param position 当前item的position
     */
    private void showEnsureDialog(final int position) {

        // The dialog uses a custom layout and can be dismissed by back or by touching outside.
        // Only the confirm button sends the return request.
        final Dialog dialog = new Dialog(mContext, R.style.SweetDialog);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_common_dialog, null);
        TextView tv_cancel = (TextView) inflate.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) inflate.findViewById(R.id.tv_sure);
        TextView tv_msg = (TextView) inflate.findViewById(R.id.tv_msg);
        RelativeLayout rl_dialog = (RelativeLayout) inflate.findViewById(R.id.rl_dialog);
        dialog.setContentView(inflate);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        rl_dialog.setBackground(ContextCompat.getDrawable(mContext, R.drawable.dialog_common_pic));
        tv_msg.setText(mContext.getResources().getString(R.string.sure_back_title));
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // currentIndex is set before the null check, so backTask updates this row when the
                // response arrives.
                currentIndex = position;
                if (null == getItem(position))
                    return;
                // The code starts as badType and is replaced by badCode when that parses as an
                // integer. For example, badType 5 with badCode "12" sends 12. A badCode of "A1" or
                // null throws NumberFormatException, is ignored, and 5 is sent.
                int code = getItem(position).getBadType();
                try {
                    code = Integer.parseInt(getItem(position).getBadCode());
                } catch (Exception e) {
                    // badCode 非数字时沿用 badType
                }
                //呼叫确认退回接口
                ProblemExpressManager.saveOrBackProblemExpress(backTask, getItem(position).getCompany(), getItem(position).getShipId(), getItem(position).getBadType() + "", code,
                        "", "", "", "back_to_company", getItem(position).getBadDesc());

                // The dialog closes right after the request is queued; the result is reported by
                // backTask.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 到问题件
     *
     * @param data 当前item数据
     */
    private void toProblemPiece(OrderDetailInfo data) {
        // Opens the problem-report screen for this shipment with the ship id, the company (empty
        // when missing) and the mode string "query".
        Intent problemIntent = new Intent(mContext, DeliveryProExpActivity.class);
        problemIntent.putExtra("shipId", data.getShipId());
        problemIntent.putExtra("company", StringUtils.isEmpty(data.getCompany()) ? "" : data.getCompany());
        problemIntent.putExtra("state", "query");
        mContext.startActivity(problemIntent);
    }

}
