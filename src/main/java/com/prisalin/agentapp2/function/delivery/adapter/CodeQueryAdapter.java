/*
 * Builds each row of a shipment list and attaches to its buttons the actions allowed for the
 * shipment's state string. A click either opens another screen or starts one of several HttpTask
 * requests. Each request first records the row in the shared currentIndex field, and the matching
 * task's onTrueMsg later updates or removes mList.get(currentIndex) and calls notifyDataSetChanged
 * so getView redraws. The fields isPlaySound, isNotSend and phoneNum likewise carry a choice from
 * the click to the response callback. Phone numbers are edited in place in the row, with a text
 * watcher attached only to the row recorded in lastSelectEditText.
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

import com.bonree.agent.android.engine.external.MethodInfo;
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

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * Description:派件详情
 */

public class CodeQueryAdapter extends MyBaseAdapter<OrderDetailInfo> {
    private UserInfo userInfo;
    /**
     * mDialog is rebuilt on every ensureTakeSelfClick call, and that dialog's button listeners
     * dismiss it through this field, so it always refers to the most recently shown confirmation.
     */
    public MaterialDialog mDialog, add_phone_dialog;
    /**
     * expressList and companyList are parallel resource arrays: getView finds a company code's
     * index in expressList and uses the same index into companyList and express_drawable.
     */
    private String[] expressList, companyList;
    /**
     * Position of the row whose request is in flight, or -1 until a click sets it. Response
     * callbacks read this field rather than anything in the request, so it must still point at the
     * row when the reply arrives.
     */
    private int currentIndex = -1;
    private Context context;
    /**
     * Drawable ids in the same order as expressList, indexed by the position of a company code in
     * that array.
     */
    private int[] express_drawable;
    /**
     * Created in the constructor and released only through closeSpeechRec.
     */
    private uf speechRecProxy;
    /**
     * Number sent in the latest add-phone request, kept so mAddPhoneTask can write it into the row
     * on success; reset to "" after either outcome.
     */
    private String phoneNum;
    public EditText et_mailno_dialog;
    private EditText et_company, et_phone;

    /**
     * Read by mScanTask on success to decide whether the hosting activity plays the success sound;
     * set by the confirm dialog in ensureTakeSelfClick and by the phone-out click on returned
     * rows.
     */
    private boolean isPlaySound;
    /**
     * State codes compared against OrderDetailInfo.getState(). getView runs at most one state
     * block per row, and a state matching none of them skips every block, so the buttons keep the
     * visibility and listeners the view already had.
     */
    private static String STATE_NOT_INFORM = "shipment_unnotice";//未通知
    private static String STATE_NOT_SEND = "shipment_sending";//派送中
    private static String STATE_NOT_TAKE = "shipment_sendself";//待激活
    private static String STATE_SINGED = "shipment_signed";//已签收

    /**
     * Rows in the two return states show the company and the problem type in place of the
     * receiver's name and address.
     */
    private static String STATE_WAIT_BACK = "shipment_bad";//待退回
    private static String STATE_BACK = "shipment_back";//已退回


    /**
     * Loads the resource arrays once per adapter. express_drawable must have at least as many
     * entries as expressList, because getView indexes it with an expressList index.
     */
    public CodeQueryAdapter(Context mContext) {
        super(mContext);
        context = mContext;
        expressList = mContext.getResources().getStringArray(R.array.express);
        userInfo = SPManager.getUser();
        speechRecProxy = new uf(mContext, false);
        express_drawable = DrawableUtils.getDrawablesFromXml(mContext, R.array.company_icon);
        companyList = mContext.getResources().getStringArray(R.array.company);
    }


    /**
     * Supplies the row layout whose child views getView looks up by id.
     */
    @Override

    protected int setLayoutRes() {
        return R.layout.item_code_query_list;
    }

    /**
     * Forwards to a() on the proxy built in the constructor, skipping the call when the field is
     * null.
     */
    public void closeSpeechRec() {
        if (speechRecProxy != null) {
            speechRecProxy.a();
        }
    }

    /**
     * Binds the row at position in four stages: common fields, then the block for the row's state,
     * then listeners shared by all states. Every listener is created anew on each call and
     * captures position and deliveryListInfo, so a click acts on the item last bound to this view.
     */
    @Override
    protected View getView(final int position, View mConvertView, ViewGroup mParent, MyBaseAdapter.ViewHolder viewHolder) {
        // 布局控件声明

        final OrderDetailInfo deliveryListInfo = mList.get(position);

        LinearLayout ll_group = (LinearLayout) mConvertView.findViewById(R.id.ll_group);//运单左侧布局

        TextView tv_no = (TextView) mConvertView.findViewById(R.id.tv_no);//运单号
        TextView tv_time = (TextView) mConvertView.findViewById(R.id.tv_time);//时间
        final ImageView iv_common = (ImageView) mConvertView.findViewById(R.id.iv_common);//快递头像
        TextView tv_name = (TextView) mConvertView.findViewById(R.id.tv_name);//名称
        final EditText et_phone = (EditText) mConvertView.findViewById(R.id.et_phone);//电话号码
        TextView tv_address = (TextView) mConvertView.findViewById(R.id.tv_address);//地址
        TextView tv_take_code = (TextView) mConvertView.findViewById(R.id.tv_take_code);//取货码
        final ImageView iv_add_phone = (ImageView) mConvertView.findViewById(R.id.iv_add_phone);//添加电话号码
        ImageView iv_first = (ImageView) mConvertView.findViewById(R.id.iv_first);//操作按钮
        ImageView iv_second = (ImageView) mConvertView.findViewById(R.id.iv_second);//操作按钮
        ImageView iv_third = (ImageView) mConvertView.findViewById(R.id.iv_third);//操作按钮
        ImageView iv_fourth = (ImageView) mConvertView.findViewById(R.id.iv_fourth);//操作按钮
        TextView tv_scan_sign = (TextView) mConvertView.findViewById(R.id.tv_scan_sign);//签收照片


        ImageView iv_phone_out = (ImageView) mConvertView.findViewById(R.id.iv_phone_out);//出库
        RelativeLayout rl_phone_out = (RelativeLayout) mConvertView.findViewById(R.id.rl_phone_out);//出库布局

        //设置运单号
        tv_no.setText(mContext.getResources().getString(R.string.ship_ID, StringUtils.checkString(deliveryListInfo.getShipId())));


        // Sign time is preferred over arrival time. A timestamp of at least 10 characters is cut
        // to its first 10, so a 19-character value shows only its leading 10; a shorter or empty
        // value falls through to arrival time, then to blank.
        String arriveTime = deliveryListInfo.getArriveTime();//到件时间
        String signTime = deliveryListInfo.getSignTime();//签收时间

        if (!TextUtils.isEmpty(signTime) && signTime.length() >= 10) {
            tv_time.setText(signTime.substring(0, 10));
        } else if (!TextUtils.isEmpty(arriveTime) && arriveTime.length() >= 10) {
            tv_time.setText(arriveTime.substring(0, 10));
        } else {
            tv_time.setText("");
        }

        //设置运单图片
        int index_company = Arrays.asList(expressList).indexOf(StringUtils.isEmpty(deliveryListInfo.getCompany()) ? "" : deliveryListInfo.getCompany());
        // index_company is -1 when the company is empty (looked up as "") or not in expressList;
        // the icon is then left unset, keeping whatever image the view held.
        if (-1 != index_company) {
            iv_common.setImageResource(express_drawable[index_company]);
        }
        //设置提货码
        String takeCode = "";
        // takeCode stays "" when there is no pick code, so the state blocks below write an empty
        // pickup code.
        if (!StringUtils.isEmpty(deliveryListInfo.getPickCode())) {
            takeCode = deliveryListInfo.getPickCode();
        }

        // Name and address are shortened by subStringEndDot to 10 and 20 characters respectively,
        // with fixed placeholder text when missing.
        tv_name.setText(StringUtils.isEmpty(deliveryListInfo.getReceName()) ? "未知姓名" : StringUtils.subStringEndDot(deliveryListInfo.getReceName(), 10));
        tv_address.setText(StringUtils.isEmpty(deliveryListInfo.getReceAddress()) ? "未知地址" : StringUtils.subStringEndDot(deliveryListInfo.getReceAddress(), 20));


        et_phone.setVisibility(View.VISIBLE);
        // The field starts with the masked form from hidePhone, not the raw number; the watcher
        // below acts only once the text reaches 11 characters.
        et_phone.setText(StringUtils.isEmpty(deliveryListInfo.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(deliveryListInfo.getRecePhone()));
        String state = StringUtils.checkString(deliveryListInfo.getState());
        /*仅未通知状态可编辑手机号*/
        et_phone.setFocusable(StringUtils.equals(state, STATE_NOT_INFORM));
        // Only unnotified rows get an editable phone field and the add-phone button; INVISIBLE
        // keeps the button's space so the layout does not shift between states.
        iv_add_phone.setVisibility(StringUtils.equals(state, STATE_NOT_INFORM) ? View.VISIBLE : View.INVISIBLE);

        // Unnotified: send SMS, report a problem, and confirm out with isPlaySound true, which
        // makes ensureTakeSelfClick send only the shipment id and play the success sound.
        if (StringUtils.equals(state, STATE_NOT_INFORM)) {
            //未通知

            iv_first.setVisibility(View.VISIBLE);
            iv_second.setVisibility(View.VISIBLE);
            iv_third.setVisibility(View.VISIBLE);
            iv_fourth.setVisibility(View.INVISIBLE);
            tv_scan_sign.setVisibility(View.INVISIBLE);
            rl_phone_out.setVisibility(View.VISIBLE);
            iv_first.setImageResource(R.drawable.delivery_list_sendsms);
            iv_second.setImageResource(R.drawable.delivery_list_question);
            iv_third.setImageResource(R.drawable.delivery_list_sureout);

            iv_first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, CodeQueryAdapter.class);
                    sendSmsClickEvent(position);
                    MethodInfo.onClickEventEnd();
                }
            });
            iv_second.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, CodeQueryAdapter.class);
                    toProblemPiece(deliveryListInfo);
                    MethodInfo.onClickEventEnd();
                }
            });
            iv_third.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, CodeQueryAdapter.class);
                    ensureTakeSelfClick(position, true);
                    MethodInfo.onClickEventEnd();
                }
            });

            tv_take_code.setTextColor(mContext.getResources().getColor(R.color.prisalin_text_red));
            tv_take_code.setText(takeCode);
        }
        // Waiting for pickup: resend SMS, switch to delivery, confirm out without sound, and
        // report a problem.
        if (StringUtils.equals(state, STATE_NOT_TAKE)) {
            //待激活

            iv_first.setVisibility(View.VISIBLE);
            iv_second.setVisibility(View.VISIBLE);
            iv_third.setVisibility(View.VISIBLE);
            iv_fourth.setVisibility(View.VISIBLE);
            tv_scan_sign.setVisibility(View.INVISIBLE);
            rl_phone_out.setVisibility(View.VISIBLE);
            iv_first.setImageResource(R.drawable.delivery_list_repeatsms);
            iv_second.setImageResource(R.drawable.delivery_list_changsend);
            iv_third.setImageResource(R.drawable.delivery_list_sureout);
            iv_fourth.setImageResource(R.drawable.delivery_list_question);


            iv_first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, CodeQueryAdapter.class);
                    sendSmsClickEvent(position);
                    MethodInfo.onClickEventEnd();
                }
            });
            iv_second.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, CodeQueryAdapter.class);
                    // isNotSend tells mToPieceTask which state to write on success; true here
                    // means the row becomes STATE_NOT_SEND.
                    isNotSend = true;
                    updateOrderState(STATE_NOT_SEND, position);
                    MethodInfo.onClickEventEnd();
                }
            });
            iv_third.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, CodeQueryAdapter.class);
                    ensureTakeSelfClick(position, false);
                    MethodInfo.onClickEventEnd();
                }
            });
            iv_fourth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, CodeQueryAdapter.class);
                    toProblemPiece(deliveryListInfo);
                    MethodInfo.onClickEventEnd();
                }
            });

            tv_take_code.setTextColor(mContext.getResources().getColor(R.color.prisalin_text_red));
            tv_take_code.setText(takeCode);

        }

        // Out for delivery: confirm out without sound, switch back to pickup, and report a
        // problem.
        if (StringUtils.equals(state, STATE_NOT_SEND)) {
            //派送中

            iv_first.setVisibility(View.VISIBLE);
            iv_second.setVisibility(View.VISIBLE);
            iv_third.setVisibility(View.VISIBLE);
            iv_fourth.setVisibility(View.INVISIBLE);
            tv_scan_sign.setVisibility(View.INVISIBLE);
            rl_phone_out.setVisibility(View.VISIBLE);
            iv_first.setImageResource(R.drawable.delivery_list_sureout);
            iv_second.setImageResource(R.drawable.delivery_list_changeself);
            iv_third.setImageResource(R.drawable.delivery_list_question);


            iv_first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, CodeQueryAdapter.class);
                    ensureTakeSelfClick(position, false);
                    MethodInfo.onClickEventEnd();
                }
            });
            iv_second.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, CodeQueryAdapter.class);
                    // false makes mToPieceTask move the row to STATE_NOT_TAKE on success.
                    isNotSend = false;
                    updateOrderState(STATE_NOT_TAKE, position);
                    MethodInfo.onClickEventEnd();
                }
            });
            iv_third.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, CodeQueryAdapter.class);
                    toProblemPiece(deliveryListInfo);
                    MethodInfo.onClickEventEnd();
                }
            });

            tv_take_code.setTextColor(mContext.getResources().getColor(R.color.prisalin_text_red));
            tv_take_code.setText(takeCode);
        }


        // Signed rows are read-only; the sign-photo link appears only when a photo path is
        // present.
        if (StringUtils.equals(state, STATE_SINGED)) {
            //已签收
            iv_first.setVisibility(View.INVISIBLE);
            iv_second.setVisibility(View.INVISIBLE);
            iv_third.setVisibility(View.INVISIBLE);
            iv_fourth.setVisibility(View.INVISIBLE);
            rl_phone_out.setVisibility(View.GONE);

            if (!StringUtils.isEmpty(deliveryListInfo.getSignPhoto())) {
                tv_scan_sign.setVisibility(View.VISIBLE);
            } else {

                tv_scan_sign.setVisibility(View.INVISIBLE);
            }
            tv_take_code.setTextColor(mContext.getResources().getColor(R.color.text_green_status));
            tv_take_code.setText("已签收");
        }

        // Waiting for return: the name line shows the company from companyList at index_company,
        // and the single button opens showEnsureDialog to confirm the return.
        if (StringUtils.equals(state, STATE_WAIT_BACK)) {
            //待退回
            String company = StringUtils.isEmpty(deliveryListInfo.getCompany()) || index_company == -1 ? "未知公司" : mContext.getResources().getString(R.string.company_ID, companyList[index_company]);
            tv_name.setText(company);
            String address = StringUtils.isEmpty(deliveryListInfo.getBadDesc()) ? "未知类型" : mContext.getResources().getString(R.string.problemType_ID, deliveryListInfo.getBadDesc());
            tv_address.setText(address);
            et_phone.setVisibility(View.INVISIBLE);

            iv_first.setVisibility(View.VISIBLE);
            iv_second.setVisibility(View.INVISIBLE);
            iv_third.setVisibility(View.INVISIBLE);
            iv_fourth.setVisibility(View.INVISIBLE);
            tv_scan_sign.setVisibility(View.INVISIBLE);
            rl_phone_out.setVisibility(View.GONE);

            iv_first.setImageResource(R.drawable.icon_sure_back);

            iv_first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, CodeQueryAdapter.class);
                    showEnsureDialog(position);
                    MethodInfo.onClickEventEnd();
                }
            });
            tv_take_code.setTextColor(mContext.getResources().getColor(R.color.prisalin_text_red));
            tv_take_code.setText(takeCode);
        }


        // Returned rows are read-only and show a green status label instead of a pickup code.
        if (StringUtils.equals(state, STATE_BACK)) {
            //已退回

            String company = StringUtils.isEmpty(deliveryListInfo.getCompany()) || index_company == -1 ? "未知公司" : mContext.getResources().getString(R.string.company_ID, companyList[index_company]);
            tv_name.setText(company);
            String address = StringUtils.isEmpty(deliveryListInfo.getBadDesc()) ? "未知类型" : mContext.getResources().getString(R.string.problemType_ID, deliveryListInfo.getBadDesc());
            tv_address.setText(address);
            et_phone.setVisibility(View.INVISIBLE);
            iv_first.setVisibility(View.INVISIBLE);
            iv_second.setVisibility(View.INVISIBLE);
            iv_third.setVisibility(View.INVISIBLE);
            iv_fourth.setVisibility(View.INVISIBLE);
            tv_scan_sign.setVisibility(View.INVISIBLE);
            rl_phone_out.setVisibility(View.GONE);

            tv_take_code.setTextColor(mContext.getResources().getColor(R.color.text_green_status));
            tv_take_code.setText("已退回");
        }

        // Attached and detached by the focus listener below, so it runs only for the row recorded
        // in lastSelectEditText.
        TextWatcher phoneChange = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Acts only when the text is exactly 11 characters long; any other length,
                // including the masked starting text if it differs, sends nothing.
                if (s.length() == 11) {//判断长度
                    EditTextUtils.hideSoftInput(et_phone, (Activity) mContext);
                    String phone = s.toString().trim();
                    if (!CheckUtils.checkMobile(phone, false)) {
                        UIUtils.showToastSafe("请输入正确的手机号");
                        // The watcher is removed before restoring the masked number and added back
                        // afterwards, so this setText does not re-enter onTextChanged and re-run
                        // the check.
                        et_phone.removeTextChangedListener(this);
                        et_phone.setText(StringUtils.isEmpty(deliveryListInfo.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(deliveryListInfo.getRecePhone()));
                        et_phone.addTextChangedListener(this);
                        return;
                    }
                    // Saved before the request so mAddPhoneTask can apply it to
                    // mList.get(currentIndex) on success.
                    phoneNum = phone;
                    DeliveryNetManager.addPhoneRequest(mAddPhoneTask, phone,
                            StringUtils.isEmpty(deliveryListInfo.getCompany()) ? "" : deliveryListInfo.getCompany(),
                            deliveryListInfo.getShipId(), deliveryListInfo.getIdx());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // Final copy of the state so the listeners below can read it.
        final String state_temp = state;

        // Opens PhoneNewWarehouseActivity for a result with request code 101, passing the shipment
        // id and the row index as "num"; for returned rows it sets isPlaySound before leaving.
        iv_phone_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, CodeQueryAdapter.class);
                if (StringUtils.equals(state_temp, STATE_BACK)) {
                    isPlaySound = true;
                }
                currentIndex = position;

                Intent intent1 = new Intent(context, PhoneNewWarehouseActivity.class);


                intent1.putExtra("signShipId", getItem(position).getShipId());
                intent1.putExtra("num", currentIndex);
                ((Activity) context).startActivityForResult(intent1, 101);
                MethodInfo.onClickEventEnd();
            }
        });
        // Focus changes on any row other than lastSelectEditText return early, so typing in
        // another row's field never sends an add-phone request.
        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (position != lastSelectEditText) {
                    return;
                }
                if (hasFocus) {
                    LogUtils.e((position) + "是否获取了焦点：" + hasFocus);
                    et_phone.addTextChangedListener(phoneChange);
                } else {
                    et_phone.removeTextChangedListener(phoneChange);
                }

            }
        });
        // Toggles editing. If the field has focus, it validates the typed number: an invalid one
        // restores the masked text, while a valid one clears lastSelectEditText. Otherwise it
        // records this row, moves the cursor to the end and shows the keyboard.
        iv_add_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, CodeQueryAdapter.class);
                currentIndex = position;
                if (et_phone.hasFocus()) {

                    EditTextUtils.hideSoftInput(et_phone, (Activity) mContext);
                    LogUtils.e((position) + "失去焦点了");
                    if (!CheckUtils.checkMobile(et_phone.getText().toString().trim(), false)) {
                        UIUtils.showToastSafe("请输入正确的手机号");
                        et_phone.setText(StringUtils.isEmpty(deliveryListInfo.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(deliveryListInfo.getRecePhone()));
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    // Resetting to -1 makes the focus listener ignore this row until the button is
                    // pressed again.
                    lastSelectEditText = -1;
                } else {
                    LogUtils.e((position) + "获取焦点了");
                    et_phone.findFocus();
                    et_phone.setSelection(et_phone.getText().toString().length());
                    EditTextUtils.showSoftInputFromWindow(et_phone);
                    // Recording the position is what lets the focus listener attach the watcher to
                    // this row's field.
                    lastSelectEditText = position;
                }
                MethodInfo.onClickEventEnd();
            }
        });


        // Rows in either return state open ProblemDetailActivity. Any other row is converted to a
        // DeliveryInfo and opens NotInformDetailActivity, sharing the company icon as a transition
        // element.
        ll_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, CodeQueryAdapter.class);
                if (deliveryListInfo == null) {
                    MethodInfo.onClickEventEnd();
                    return;
                }

                if (StringUtils.equals(state_temp, STATE_BACK) || StringUtils.equals(state_temp, STATE_WAIT_BACK)) {
                    Intent intent = new Intent(mContext, ProblemDetailActivity.class);
                    intent.putExtra("company", StringUtils.isEmpty(deliveryListInfo.getCompany()) ? "" : deliveryListInfo.getCompany());
                    intent.putExtra("shipId", deliveryListInfo.getShipId());
                    mContext.startActivity(intent);
                } else {
                    DeliveryInfo deliveryInfo = DeliveryListService.convertNetDataToInfo(getItem(position));
                    // The conversion can yield null; then no screen is opened.
                    if (deliveryInfo == null) {
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    Intent intent = new Intent(mContext, NotInformDetailActivity.class);
                    intent.putExtra("DeliveryInfo", deliveryInfo);
                    // Scene transition animations need API 21 or higher, so older devices start
                    // the activity plainly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        String transition_name = mContext.getResources().getString(R.string.transition_delivery_item);
                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((Activity) mContext, iv_common, transition_name);
                        mContext.startActivity(intent, options.toBundle());

                    } else {
                        mContext.startActivity(intent);
                    }
                }
                MethodInfo.onClickEventEnd();
            }
        });

        // Passes the shipment id, company (empty when missing) and sign photo path to the photo
        // screen.
        tv_scan_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, CodeQueryAdapter.class);
                Intent intent = new Intent(mContext, ScanSignPhotoActivity.class);
                intent.putExtra("shipid", deliveryListInfo.getShipId());
                intent.putExtra("company", StringUtils.isEmpty(deliveryListInfo.getCompany()) ? "" : deliveryListInfo.getCompany());
                intent.putExtra("signPhoto", deliveryListInfo.getSignPhoto());
                mContext.startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        });


        return mConvertView;
    }

    /**
     * -1 means no row is in phone-editing mode.
     */
    private int lastSelectEditText = -1;//记录最后一次获取焦点的EditText的位置

    /**
     * 发送短信请求
     */

    private void sendSmsClickEvent(int position) {


        // A row with no phone stops here with a toast, before currentIndex is touched.
        if (StringUtils.isEmpty(mList.get(position).getRecePhone())) {
            UIUtils.showToastSafe("请先添加手机号");
            return;
        }
        currentIndex = position;

        // The request passes "3" for unnotified rows and "4" for any other state; on success
        // mSmsTask moves the row to STATE_NOT_TAKE.
        if (StringUtils.equals(mList.get(currentIndex).getState(), STATE_NOT_INFORM)) {
            DeliveryNetManager.sendSmsRequest(mSmsTask, mList.get(currentIndex), "3");
        } else {
            DeliveryNetManager.sendSmsRequest(mSmsTask, mList.get(currentIndex), "4");
        }


    }


    /**
     * Shows a confirmation whose message depends on whether the row is waiting for pickup. On
     * confirm it stores isPlaySound and the row index, then sends signScanRequest: with sound,
     * only the shipment id with empty company, code and phone; without sound, all four fields from
     * the item.
     */
    private void ensureTakeSelfClick(final int position, final boolean isPlaySound) {
        mDialog = new MaterialDialog(mContext);
        mDialog.setTitle("提示");
        final boolean isTake = StringUtils.equals(STATE_NOT_TAKE, mList.get(position).getState());
        mDialog.setMessage(mContext.getResources().getString(isTake ? R.string.tip_ensure_take : R.string.tip_ensure_send));
        mDialog.setPositiveButton("确定",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, CodeQueryAdapter.class);
                        mDialog.dismiss();
                        if (getItem(currentIndex) == null) {
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                        // The parameter shadows the field, so the qualified name is needed to pass
                        // the choice to mScanTask.
                        CodeQueryAdapter.this.isPlaySound = isPlaySound;
                        currentIndex = position;
                        if (isPlaySound) {
                            SignNetManager.signScanRequest(mScanTask, "", "", "", getItem(position).getShipId());

                        } else {
                            if (isTake) {

                                SignNetManager.signScanRequest(mScanTask, getItem(currentIndex).getCompany(), getItem(currentIndex).getPickCode(), getItem(currentIndex).getRecePhone(), getItem(currentIndex).getShipId());
                            } else {
                                SignNetManager.signScanRequest(mScanTask, getItem(currentIndex).getCompany(), getItem(currentIndex).getPickCode(), getItem(currentIndex).getRecePhone(), getItem(currentIndex).getShipId());
                            }
                        }
                        MethodInfo.onClickEventEnd();
                    }
                });
        mDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, CodeQueryAdapter.class);
                mDialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        mDialog.show();
    }


    /**
     * 短信请求
     */
    private HttpTask mSmsTask = new HttpTask<SendMsgReq, SendMsgRes>(mContext) {

        // On success shows a toast and, unless the row is already waiting for pickup, moves it to
        // STATE_NOT_TAKE and redraws; otherwise shows the response message.
        @Override
        public void onTrueMsg(SendMsgReq t1, SendMsgRes t2) {
            if (t2.getBody().isResult()) {
                UIUtils.showToastSafe("已发送");
                if (!StringUtils.equals(STATE_NOT_TAKE, mList.get(currentIndex).getState())) {
                    mList.get(currentIndex).setState(STATE_NOT_TAKE);
                    notifyDataSetChanged();
                }


            } else {

                UIUtils.showToastSafe(t2.getMsg());
            }
        }

        // After the base handling, shows the message carried by the failed response.
        @Override
        public void onFalseMsg(SendMsgReq t1, SendMsgRes t2) {
            super.onFalseMsg(t1, t2);
            UIUtils.showToastSafe(t2.getMsg());
        }
    };

    /**
     * 改派件请求
     */
    private HttpTask mToPieceTask = new HttpTask<WaybillChangesReq, WaybillChangesRes>(mContext) {

        // On success sets the row at currentIndex to STATE_NOT_SEND or STATE_NOT_TAKE according to
        // isNotSend, which the clicked button set just before the request.
        @Override
        public void onTrueMsg(WaybillChangesReq t1, WaybillChangesRes t2) {
            if (t2.getBody().isResult()) {
                UIUtils.showToastSafe("操作成功");
                mList.get(currentIndex).setState(isNotSend ? STATE_NOT_SEND : STATE_NOT_TAKE);
                notifyDataSetChanged();

            } else {

                UIUtils.showToastSafe(t2.getBody().getMessage());
            }
        }

        @Override
        public void onFalseMsg(WaybillChangesReq t1, WaybillChangesRes t2) {
            super.onFalseMsg(t1, t2);
            UIUtils.showToastSafe(t2.getMsg());
        }
    };

    /**
     * 签收扫描请求
     */

    private HttpTask mScanTask = new HttpTask<SignScanReq, SignScanRes>(mContext) {

        // After the base handling, shows the message carried by the failed response.
        @Override
        public void onFalseMsg(SignScanReq t1, SignScanRes t2) {
            super.onFalseMsg(t1, t2);
            UIUtils.showToastSafe(t2.getMsg());
        }

        // A null body only shows a toast. A true result or code 603 counts as success: the toast
        // and optional sound follow, then the row leaves the list. Any other result shows the
        // server message.
        @Override
        public void onTrueMsg(SignScanReq t1, SignScanRes t2) {
            SignScanRes.Response body = t2.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (body.isResult() || (!body.isResult() && body.getCode() == 603)) {
                UIUtils.showToastSafe("操作成功");
                if (isPlaySound) {
                    ((CodeQueryActivity) mContext).playSoundOrVibrate("ex_warehouse_success");//签收快递的话，提示操作成功
                }
                // For code 603 the server message is shown as well as the success toast.
                if (!body.isResult() && body.getCode() == 603) {
                    UIUtils.showToastSafe(t2.getBody().getMessage());
                }
                // The bounds check keeps remove from failing when currentIndex is -1 or the list
                // has shrunk since the request was sent.
                if (!ListUtils.isEmpty(mList) && currentIndex >= 0 && mList.size() > currentIndex) {
                    mList.remove(currentIndex);
                    notifyDataSetChanged();
                }

            } else {

                UIUtils.showToastSafe(t2.getBody().getMessage());
            }
        }
    };
    /**
     * Chosen by the switch buttons in getView and read by mToPieceTask to pick the new state.
     */
    private boolean isNotSend = false;

    /**
     * 快件退回
     */


    private void showEnsureDialog(final int position) {


        // Custom layout dialog that closes on back or an outside touch; only the confirm button
        // sends the return request.
        final Dialog dialog = new Dialog(mContext, R.style.SweetDialog);


        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_common_dialog, null);
        TextView tv_cancel = (TextView) inflate.findViewById(R.id.tv_cancel);              //取消
        TextView tv_sure = (TextView) inflate.findViewById(R.id.tv_sure);                                  //确定
        TextView tv_msg = (TextView) inflate.findViewById(R.id.tv_msg);

        RelativeLayout rlDialog = (RelativeLayout) inflate.findViewById(R.id.rl_dialog);
        dialog.setContentView(inflate);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        rlDialog.setBackground(ContextCompat.getDrawable(mContext, R.drawable.dialog_common_pic));
        tv_msg.setText(mContext.getResources().getString(R.string.sure_back_title));
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//取消
                MethodInfo.onClickEventEnter(v, CodeQueryAdapter.class);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, CodeQueryAdapter.class);
                currentIndex = position;
                if (getItem(position) == null) {
                    MethodInfo.onClickEventEnd();
                    return;
                }

                // Starts from getBadType and is replaced by getBadCode parsed as an int when
                // parsing works: bad code "12" gives 12, while a null or non-numeric code keeps
                // the getBadType value.
                int badType = getItem(position).getBadType();
                try {
                    badType = Integer.parseInt(getItem(position).getBadCode());
                } catch (Exception e) {
                }
                // Sends the action "back_to_company"; the third argument is always getBadType as
                // text, whatever the parse above produced, and three fields go empty.
                ProblemExpressManager.saveOrBackProblemExpress(backTask, getItem(position).getCompany(), getItem(position).getShipId(), getItem(position).getBadType() + "",
                        badType, "", "", "", "back_to_company", getItem(position).getBadDesc());
                // The dialog closes right after sending, without waiting for backTask's reply.
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });


        dialog.show();
    }

    /**
     * A null body or a false result shows an error toast, using the server message when present;
     * success marks the row at currentIndex STATE_BACK and redraws it as read-only.
     */
    HttpTask backTask = new HttpTask<SaveOrBackProblemExpressReq, SaveOrBackProblemExpressRes>(mContext) {

        @Override
        public void onFalseMsg(SaveOrBackProblemExpressReq t1, SaveOrBackProblemExpressRes t2) {
            super.onFalseMsg(t1, t2);
            UIUtils.showToastSafe(t2.getMsg());
        }

        @Override
        public void onTrueMsg(SaveOrBackProblemExpressReq t1, SaveOrBackProblemExpressRes t2) {
            SaveOrBackProblemExpressRes.Response body = t2.getBody();
            if (body == null) {
                UIUtils.showToastSafe("接口异常");
                return;
            }
            if (body.isResult()) {
                UIUtils.showToastSafe("退回成功");

                mList.get(currentIndex).setState(STATE_BACK);
                notifyDataSetChanged();
            } else {
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());

            }
        }
    };

    /**
     * 添加手机号请求
     */

    private HttpTask mAddPhoneTask = new HttpTask<AddPhoneReq, AddPhoneRes>(mContext) {
        // Success writes phoneNum into the row, redraws, and posts a "NotInformRefresh"
        // MessageEvent on the default EventBus for other subscribers; phoneNum is cleared on both
        // outcomes. Failure responses are left to the base HttpTask.
        @Override
        public void onTrueMsg(AddPhoneReq t1, AddPhoneRes t2) {

            if (t2.getBody().isResult()) {
                UIUtils.showToastSafe("添加手机号成功");
                mList.get(currentIndex).setRecePhone(phoneNum);
                notifyDataSetChanged();
                phoneNum = "";
                MessageEvent<String> messageEvent = new MessageEvent<>("NotInformRefresh", "");
                EventBus.getDefault().post(messageEvent);


            } else {
                phoneNum = "";
                UIUtils.showToastSafe("添加手机号失败");
            }


        }
    };


    /**
     * 跳转问题件
     */

    private void toProblemPiece(OrderDetailInfo info) {


        // Opens the problem screen in query mode, passing the shipment id and the company, with ""
        // for a missing company.
        Intent intent = new Intent(mContext, DeliveryProExpActivity.class);
        intent.putExtra("shipId", info.getShipId());
        intent.putExtra("company", StringUtils.isEmpty(info.getCompany()) ? "" : info.getCompany());
        intent.putExtra("state", "query");//查询
        mContext.startActivity(intent);
    }

    /**
     * 待激活、派送中请求
     */
    private void updateOrderState(String mailNo, int position) {
        // mailNo carries the target state here; the row index is stored first so mToPieceTask
        // updates the same row.
        currentIndex = position;
        ToPieceNetManager.changeWayBillStateRequest(mToPieceTask, mailNo, getItem(position));
    }
}
