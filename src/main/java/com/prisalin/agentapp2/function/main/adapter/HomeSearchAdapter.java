/*
 * Binds rows of order results and lets the user act on each row according to its state string: add
 * a phone number, send an SMS, move the order to another state, or confirm sign-off. getView fills
 * a recycled row and wires its click handlers. Each action stores the row's position in
 * currentIndex before sending a request through a net manager. The matching HttpTask callback
 * later reads currentIndex to update or remove that row in mList, then calls notifyDataSetChanged
 * so getView redraws the icons for the new state. Tapping a row opens a detail screen.
 */
package com.prisalin.agentapp2.function.main.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.modulemarketcommon.g.f_2;
import com.example.modulemarketcommon.g.g_2;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.database.service.DeliveryListService;
import com.prisalin.agentapp2.function.delivery.activity.NotInformDetailActivity;
import com.prisalin.agentapp2.function.delivery.net.AddPhoneReq;
import com.prisalin.agentapp2.function.delivery.net.AddPhoneRes;
import com.prisalin.agentapp2.function.delivery.net.SendMsgReq;
import com.prisalin.agentapp2.function.delivery.net.SendMsgRes;
import com.prisalin.agentapp2.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanRes;
import com.prisalin.agentapp2.function.ex_warehouse.net.manager.SignNetManager;
import com.prisalin.agentapp2.function.in_warehouse.net.WaybillChangesReq;
import com.prisalin.agentapp2.function.in_warehouse.net.WaybillChangesRes;
import com.prisalin.agentapp2.function.in_warehouse.net.manager.ToPieceNetManager;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.bean.DeliveryInfo;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.bean.OrderDetailInfo;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.CheckHelper;
import com.prisalin.modulemarketbase.utils.CheckUtils;
import com.prisalin.modulemarketbase.utils.DrawableUtils;
import com.prisalin.modulemarketbase.utils.EditTextUtils;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class HomeSearchAdapter extends MyBaseAdapter<OrderDetailInfo> {

    /**
     * Row position the pending request acts on; stays -1 until a row action sets it, and every
     * HttpTask callback indexes mList with it, so it must be set before the request is sent.
     */
    private int currentIndex = -1;
    /**
     * Chooses the state that mToPieceTask writes into the row on success: true gives
     * STATE_NOT_SEND, false gives STATE_NOT_TAKE.
     */
    private boolean isNotSend = false;
    /**
     * Rebuilt on every confirm tap by ensureTakeSelfClick, so it refers only to the latest confirm
     * dialog.
     */
    public MaterialDialog mDialog;
    /**
     * These three values are compared with OrderDetailInfo.getState() to choose which action icons
     * a row shows and which state a request sets.
     */
    private static String STATE_NOT_SEND = "shipment_sending";
    private static String STATE_NOT_TAKE = "shipment_sendself";
    private static String STATE_NOT_INFORM = "shipment_unnotice";
    /**
     * Position whose phone field is in edit mode; set by the first add-phone tap and reset to -1
     * after a valid second tap, and the focus listener attaches the text watcher only for this
     * position.
     */
    private int lastSelectEditText = -1;

    public HomeSearchAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        final OrderDetailInfo data = mList.get(position);

        LinearLayout ll_group = (LinearLayout) convertView.findViewById(R.id.ll_group);
        TextView tv_no = (TextView) convertView.findViewById(R.id.tv_no);
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        TextView tv_take_code = (TextView) convertView.findViewById(R.id.tv_take_code);
        ImageView iv_common = (ImageView) convertView.findViewById(R.id.iv_common);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        EditText et_phone = (EditText) convertView.findViewById(R.id.et_phone);
        TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);
        ImageView iv_add_phone = (ImageView) convertView.findViewById(R.id.iv_add_phone);
        ImageView iv_send_sms = (ImageView) convertView.findViewById(R.id.iv_send_sms);
        ImageView iv_complete = (ImageView) convertView.findViewById(R.id.iv_complete);
        ImageView iv_send = (ImageView) convertView.findViewById(R.id.iv_send);
        ImageView iv_send_sms_again = (ImageView) convertView.findViewById(R.id.iv_send_sms_again);
        ImageView iv_take = (ImageView) convertView.findViewById(R.id.iv_take);
        ImageView iv_send_true = (ImageView) convertView.findViewById(R.id.iv_send_true);

        // An empty pick code is shown as "--" so the formatted take-code label never has a blank
        // slot.
        String pickCode = StringUtils.isEmpty(data.getPickCode()) ? "--" : data.getPickCode();
        tv_no.setText(mContext.getResources().getString(R.string.ship_ID, StringUtils.checkString(data.getShipId())));

        String arriveTime = data.getArriveTime();
        String singTime = data.getSignTime();
        // Sign time wins over arrive time and only the first 10 characters are shown; a
        // 19-character sign time is cut to its first 10, while one shorter than 10 falls through
        // to arrive time, and if both are short the field is cleared.
        if (!TextUtils.isEmpty(singTime) && singTime.length() >= 10) {
            tv_time.setText(singTime.substring(0, 10));
        } else if (!TextUtils.isEmpty(arriveTime) && arriveTime.length() >= 10) {
            tv_time.setText(arriveTime.substring(0, 10));
        } else {
            tv_time.setText("");
        }

        tv_take_code.setText(mContext.getResources().getString(R.string.text_take_code, pickCode));
        // Names over 10 characters and addresses over 20 are shortened by subStringEndDot; empty
        // values get fixed placeholder text.
        tv_name.setText(StringUtils.isEmpty(data.getReceName()) ? "未知姓名" : StringUtils.subStringEndDot(data.getReceName(), 10));
        tv_address.setText(StringUtils.isEmpty(data.getReceAddress()) ? "未知地址" : StringUtils.subStringEndDot(data.getReceAddress(), 20));

        // The stored phone is shown masked by hidePhone, so the field never holds the full number
        // until the user types a new one.
        et_phone.setText(StringUtils.isEmpty(data.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(data.getRecePhone()));
        // Only rows still in STATE_NOT_INFORM let the phone field take focus, which is the only
        // state that also shows the add-phone icon.
        et_phone.setFocusable(StringUtils.equals(StringUtils.checkString(data.getState()), STATE_NOT_INFORM));

        // expressList and express_drawable are paired by index, so the company found at index 2 of
        // R.array.express shows the drawable at index 2 of R.array.company_icon; both arrays must
        // keep the same order. An unknown company leaves the icon as it was.
        int i = Arrays.asList(expressList).indexOf(data.getCompany());
        if (-1 != i) {
            iv_common.setImageResource(express_drawable[i]);
        }
        //发送短信
        iv_send_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSmsClickEvent(position);
            }
        });
        iv_send_sms_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSmsClickEvent(position);
            }
        });
        // Watches edits only while attached by the focus listener below, so typing in other rows
        // does not send requests.
        final TextWatcher phoneWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Acts only when the text is exactly 11 characters long; shorter input waits for
                // more typing.
                if (s.length() == 11) {
                    EditTextUtils.hideSoftInput(et_phone, (Activity) mContext);
                    final String phone = s.toString().trim();
                    boolean b = CheckUtils.checkMobile(phone, false);
                    if (!b) {
                        UIUtils.showToastSafe("请输入正确的手机号");
                        // On an invalid number the masked original is put back, which discards the
                        // user's edit.
                        et_phone.setText(StringUtils.isEmpty(data.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(data.getRecePhone()));
                        return;
                    } else {
                        // Kept in a field because mAddPhoneTask writes this value into the row
                        // when the server confirms.
                        phoneNum = phone;
                        // The request carries company, ship id and idx from this row, while the
                        // success callback finds the row through currentIndex, which the add-phone
                        // icon set before editing began.
                        DeliveryNetManager.addPhoneRequest(mAddPhoneTask, phone, data.getCompany(), data.getShipId(), data.getIdx());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The watcher is added on gain and removed on loss only for lastSelectEditText, so
                // a recycled view that gains focus for another position gets no watcher.
                if (hasFocus) {
                    if (position == lastSelectEditText) {
                        LogUtils.e(position + "是否获取了焦点：" + hasFocus);
                        et_phone.addTextChangedListener(phoneWatcher);
                    }
                } else {
                    if (position == lastSelectEditText) {
                        et_phone.removeTextChangedListener(phoneWatcher);
                    }
                }
            }
        });

        // Works as a toggle: the first tap puts the field into edit mode and records this
        // position; a later tap while the field has focus validates the typed text and, if it is
        // valid, detaches the watcher and leaves edit mode.
        iv_add_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set on every tap so mAddPhoneTask updates this row when a valid number typed
                // afterwards is sent.
                currentIndex = position;
                if (et_phone.hasFocus()) {
                    EditTextUtils.hideSoftInput(et_phone, (Activity) mContext);
                    LogUtils.e(position + "失去焦点了");
                    String content = et_phone.getText().toString().trim();
                    boolean b = CheckUtils.checkMobile(content, false);
                    if (!b) {
                        UIUtils.showToastSafe("请输入正确的手机号");
                        et_phone.setText(StringUtils.isEmpty(data.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(data.getRecePhone()));
                        return;
                    } else {
                        et_phone.removeTextChangedListener(phoneWatcher);
                        lastSelectEditText = -1;
                    }
                } else {
                    LogUtils.e(position + "获取焦点了");
                    et_phone.findFocus();
                    // Moves the cursor to the end of the current text before the keyboard opens.
                    et_phone.setSelection(et_phone.getText().toString().length());
                    EditTextUtils.showSoftInputFromWindow(et_phone);
                    lastSelectEditText = position;
                }
            }
        });

        iv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ensureTakeSelfClick(position);
            }
        });
        iv_send_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ensureTakeSelfClick(position);
            }
        });
        // The flag is set before the request because mToPieceTask reads it only when the response
        // arrives.
        iv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNotSend = true;
                updateOrderState(STATE_NOT_SEND, position);
            }
        });
        iv_take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNotSend = false;
                updateOrderState(STATE_NOT_TAKE, position);
            }
        });

        // 状态显示
        String state = StringUtils.checkString(data.getState());
        // INVISIBLE rather than GONE keeps each icon's layout space, so rows in different states
        // keep the same layout; each state shows its own set of icons and unknown states show
        // none.
        iv_add_phone.setVisibility(StringUtils.equals(state, STATE_NOT_INFORM) ? View.VISIBLE : View.INVISIBLE);
        iv_send_sms.setVisibility(StringUtils.equals(state, STATE_NOT_INFORM) ? View.VISIBLE : View.INVISIBLE);

        iv_complete.setVisibility(StringUtils.equals(state, STATE_NOT_TAKE) ? View.VISIBLE : View.INVISIBLE);
        iv_send.setVisibility(StringUtils.equals(state, STATE_NOT_TAKE) ? View.VISIBLE : View.INVISIBLE);
        iv_send_sms_again.setVisibility(StringUtils.equals(state, STATE_NOT_TAKE) ? View.VISIBLE : View.INVISIBLE);

        iv_take.setVisibility(StringUtils.equals(state, STATE_NOT_SEND) ? View.VISIBLE : View.INVISIBLE);
        iv_send_true.setVisibility(StringUtils.equals(state, STATE_NOT_SEND) ? View.VISIBLE : View.INVISIBLE);

        // A row with no matching DeliveryInfo opens nothing.
        ll_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeliveryInfo info = DeliveryListService.convertDBModelToInfo(getItem(position));
                if (info == null) {
                    return;
                }
                Intent intent = new Intent(mContext, NotInformDetailActivity.class);
                intent.putExtra("DeliveryInfo", info);
                // On API 21 and above, iv_common is shared with the detail screen under the
                // transition name from R.string.transition_delivery_item; older versions start the
                // activity without an animation.
                if (Build.VERSION.SDK_INT >= 21) {
                    String value = mContext.getResources().getString(R.string.transition_delivery_item);
                    ActivityOptions transitionActivityOptions =
                            ActivityOptions.makeSceneTransitionAnimation((Activity) mContext, iv_common, value);
                    mContext.startActivity(intent, transitionActivityOptions.toBundle());
                } else {
                    mContext.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * Asks for confirmation before signing an order; the message text depends on whether the row
     * is in the self-pickup state.
     */
    private void ensureTakeSelfClick(final int position) {
        mDialog = new MaterialDialog(mContext);
        mDialog.setTitle("提示");
        // Read once, when the dialog is built; a state change before the user confirms does not
        // change the message or the branch taken.
        final boolean isTake = StringUtils.equals("shipment_sendself", mList.get(position).getState());
        mDialog.setMessage(mContext.getResources().getString(isTake ? R.string.tip_ensure_take : R.string.tip_ensure_send));
        mDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Set only on confirm, so cancelling leaves any earlier pending position
                // untouched.
                currentIndex = position;
                if (isTake) {
                    // Sends company, pick code, phone and ship id of the row; mScanTask removes
                    // the row at currentIndex on success.
                    SignNetManager.signScanRequest(mScanTask, getItem(currentIndex).getCompany(), getItem(currentIndex).getPickCode(), getItem(currentIndex).getRecePhone(), getItem(currentIndex).getShipId());
                } else {
                    SignNetManager.signScanRequest(mScanTask, getItem(currentIndex).getCompany(), getItem(currentIndex).getPickCode(), getItem(currentIndex).getRecePhone(), getItem(currentIndex).getShipId());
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

    @Override
    protected int setLayoutRes() {
        return R.layout.item_code_query_list;
    }

    public MaterialDialog add_phone_dialog;
    public EditText et_mailno_dialog;
    private EditText et_phone;
    private EditText et_company;

    /**
     * Builds a dialog for entering a phone number either by typing or from the result string that
     * speechRecProxy delivers to onSuccess.
     */
    private void initDialog() {
        add_phone_dialog = new MaterialDialog(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_nosign, null);
        add_phone_dialog.setContentView(view);
        LinearLayout ll_voice = (LinearLayout) view.findViewById(R.id.ll_voice);
        Button but_sure = (Button) view.findViewById(R.id.but_sure);
        et_mailno_dialog = (EditText) view.findViewById(R.id.et_mailno_dialog);
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        et_company = (EditText) view.findViewById(R.id.et_company);

        ll_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speechRecProxy.a(new f_2() {
                    @Override
                    public void onSuccess(String result) {
                        // Non-digits are stripped before the mobile check, so spoken text with
                        // spaces or words can still yield a number.
                        String mobileStr = StringUtils.filterNumber(result);
                        boolean checkMobile = CheckUtils.checkMobile(mobileStr, false);
                        if (!checkMobile) {
                            // The error toast is shown only when
                            // CheckUtils.isFastDoubleClick(3000) returns false.
                            if (!CheckUtils.isFastDoubleClick(3000)) {
                                UIUtils.showToastSafe("请说出正确的手机号码！");
                            }
                            return;
                        } else {
                            et_phone.setText(mobileStr);
                            et_phone.setSelection(et_phone.length());
                        }
                    }
                });
            }
        });
        but_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNum = et_phone.getText().toString();
                LogUtils.i(".......", CheckHelper.checkMobile(phoneNum, false) + "");
                // The typed number is checked with CheckHelper here, while the voice path above
                // checks with CheckUtils.
                if (!CheckHelper.checkMobile(phoneNum, false)) {
                    UIUtils.showToastSafe("请输入正确的手机号");
                    return;
                }
            }
        });
    }

    private String phoneNum;
    /**
     * A true result writes the new number into the row, clears phoneNum and posts a
     * "NotInformRefresh" MessageEvent on the default EventBus so other subscribers can reload;
     * phoneNum is also cleared on failure.
     */
    private HttpTask mAddPhoneTask = new HttpTask<AddPhoneReq, AddPhoneRes>(mContext) {
        @Override
        public void onTrueMsg(AddPhoneReq request, AddPhoneRes response) {
            if (response.getBody().isResult()) {
                UIUtils.showToastSafe("添加手机号成功");
                mList.get(currentIndex).setRecePhone(phoneNum);
                notifyDataSetChanged();
                phoneNum = "";
                MessageEvent<String> event = new MessageEvent<String>("NotInformRefresh", "");
                EventBus.getDefault().post(event);
            } else {
                phoneNum = "";
                UIUtils.showToastSafe("添加手机号失败");
            }
        }
    };
    /**
     * On success the row's state becomes STATE_NOT_SEND or STATE_NOT_TAKE depending on isNotSend,
     * and the redraw then shows that state's icons; failures show the server message.
     */
    private HttpTask mToPieceTask = new HttpTask<WaybillChangesReq, WaybillChangesRes>(mContext) {
        @Override
        public void onFalseMsg(WaybillChangesReq request, WaybillChangesRes response) {
            super.onFalseMsg(request, response);
            UIUtils.showToastSafe(response.getMsg());
        }

        @Override
        public void onTrueMsg(WaybillChangesReq request, WaybillChangesRes response) {
            if (response.getBody().isResult()) {
                UIUtils.showToastSafe("操作成功");
                mList.get(currentIndex).setState(isNotSend ? STATE_NOT_SEND : STATE_NOT_TAKE);
                notifyDataSetChanged();
            } else {
                UIUtils.showToastSafe(response.getBody().getMessage());
            }
        }
    };
    /**
     * After a successful send, any row not already in the self-pickup state is moved to it, so the
     * add-phone and first SMS icons are replaced by the self-pickup icons on redraw.
     */
    private HttpTask mSmsTask = new HttpTask<SendMsgReq, SendMsgRes>(mContext) {
        @Override
        public void onFalseMsg(SendMsgReq request, SendMsgRes response) {
            super.onFalseMsg(request, response);
            UIUtils.showToastSafe(response.getMsg());
        }

        @Override
        public void onTrueMsg(SendMsgReq request, SendMsgRes response) {
            if (response.getBody().isResult()) {
                UIUtils.showToastSafe("已发送");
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
     * Treats code 603 with a false result as a success that carries a warning, so the row is still
     * removed and the server message is shown after the success toast.
     */
    private HttpTask mScanTask = new HttpTask<SignScanReq, SignScanRes>(mContext) {
        @Override
        public void onFalseMsg(SignScanReq request, SignScanRes response) {
            super.onFalseMsg(request, response);
            UIUtils.showToastSafe(response.getMsg());
        }

        @Override
        public void onTrueMsg(SignScanReq request, SignScanRes response) {
            // A null body ends handling with a no-data toast, before isResult() or getCode() is
            // called.
            SignScanRes.Response body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (body.isResult() || (!body.isResult() && body.getCode() == 603)) {
                UIUtils.showToastSafe("操作成功");
                if (!body.isResult() && body.getCode() == 603) {
                    // 签收成功，并且提醒如下：
                    UIUtils.showToastSafe(response.getBody().getMessage());
                }
                //从列表中移除已签收项
                if (!ListUtils.isEmpty(mList)) {
                    // Removal shifts later rows down by one; currentIndex is not reset, so a later
                    // callback needs a fresh position from a new action.
                    mList.remove(currentIndex);
                    notifyDataSetChanged();
                }
            } else {
                UIUtils.showToastSafe(response.getBody().getMessage());
            }
        }
    };
    /**
     * Instance field initializers run after the superclass constructor returns, so these read
     * mContext as the base constructor left it.
     */
    private String[] expressList = mContext.getResources().getStringArray(R.array.express);
    private UserInfo userInfo = SPManager.getUser();
    private g_2 speechRecProxy = new g_2(mContext, false);

    /**
     * 根据运单号，修改服务器状态
     *
     * @param state
     * @param index
     */
    private void updateOrderState(String state, int index) {
        // Recorded before the request so mToPieceTask's callback updates this row.
        currentIndex = index;
        // The whole row is passed with the target state.
        ToPieceNetManager.changeWayBillStateRequest(mToPieceTask, state, getItem(index));
    }

    /**
     * Rows with no phone stop here with a prompt, and no request is sent.
     */
    private void sendSmsClickEvent(int position) {
        if (StringUtils.isEmpty(mList.get(position).getRecePhone())) {
            UIUtils.showToastSafe("请先添加手机号");
            return;
        }
        currentIndex = position;
        // Rows still in STATE_NOT_INFORM send with type "3"; every other state sends with type
        // "4".
        if (StringUtils.equals(mList.get(currentIndex).getState(), "shipment_unnotice")) {
            DeliveryNetManager.sendSmsRequest(mSmsTask, mList.get(currentIndex), "3");
        } else {
            DeliveryNetManager.sendSmsRequest(mSmsTask, mList.get(currentIndex), "4");
        }
    }

    /**
     * 释放语音识别资源
     */
    public void closeSpeechRec() {
        // Checks for null before releasing, so calling this with no proxy does nothing.
        if (null != speechRecProxy) {
            speechRecProxy.a();
        }
    }

    /**
     * 快递公司icon
     */
    private int[] express_drawable = DrawableUtils.getDrawablesFromXml(mContext, R.array.company_icon);
}
