/*
 * Backs a list of OrderDetailInfo rows. Each row can send a pick-code SMS, confirm release after a
 * dialog, open the problem-item screen, or start the phone release screen through the fragment for
 * a result. Three HttpTask callbacks are built in the constructor. Each click stores the row index
 * in num before its request, and the matching callback later uses num to remove that row, post a
 * MessageEvent on EventBus and, for two of the tasks, shift isSelected. isSelected maps row index
 * to checkbox state: configCheckMap, setData and shiftCheckMap keep its keys matched to the rows,
 * and getView reads it back into each checkbox.
 */
package com.prisalin.agentapp2.function.main.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.delivery.activity.DeliveryProExpActivity;
import com.prisalin.agentapp2.function.delivery.net.SendMsgReq;
import com.prisalin.agentapp2.function.delivery.net.SendMsgRes;
import com.prisalin.agentapp2.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp2.function.ex_warehouse.activity.PhoneNewWarehouseActivity;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanRes;
import com.prisalin.agentapp2.function.ex_warehouse.net.manager.SignNetManager;
import com.prisalin.agentapp2.function.in_warehouse.net.manager.ToPieceNetNewManager;
import com.prisalin.agentapp2.function.main.fragment.TimeOutFragment;
import com.prisalin.agentapp2.function.problemexpress.net.SaveOrBackProblemExpressReq;
import com.prisalin.agentapp2.function.problemexpress.net.SaveOrBackProblemExpressRes;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.bean.OrderDetailInfo;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.DrawableUtils;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TimeOutAdapter extends MyBaseAdapter<OrderDetailInfo> {
    /**
     * Indexed in step with expressList: the position of a company name in expressList picks the
     * icon at the same position, and the last entry serves as the fallback icon.
     */
    private int[] express_drawable;//快递公司图标
    private String[] expressList;//快递公司名称
    private TimeOutFragment fragment;//未发送Fragment
    private MaterialDialog mDialog;//确认发送Dialog
    private HttpTask mSmsTask;//发送短信接口Task
    private HttpTask mScanTask;//确认发送Task
    /**
     * Shared by all three request callbacks, so it must be set just before a request is sent, as
     * each click handler does.
     */
    private int num;//点击的行号
    private UserInfo userInfo;//获取用户信息
    private Context context;
    public HashMap<Integer, Boolean> isSelected;//存放每个item的ck选中与否

    HttpTask backTask;

    /**
     * @param context 上下文
     */
    public TimeOutAdapter(Context context, TimeOutFragment fragment) {
        // Called first, so mContext from the base class is available to backTask and to the
        // resource lookups below.
        super(context);

        // 此时 this.context 尚未赋值
        mSmsTask = new HttpTask<SendMsgReq, SendMsgRes>(context) {
            @Override
            public void onTrueMsg(SendMsgReq request, SendMsgRes response) {
                // The response body can be missing even when the call is treated as a true
                // message, so it is checked before any field is read.
                SendMsgRes.SendMsgResponse body = response.getBody();
                if (null == body) {
                    UIUtils.showToastSafe("接口异常");
                    return;
                }
                // Code -5 opens the recharge dialog instead of reading the result flag, so the row
                // stays in the list.
                if (body.getCode() == -5) {
                    ToPieceNetNewManager.showMsgRechargeDialog(body.getCode(), TimeOutAdapter.this.context);
                } else {
                    if (response.getBody().isResult()) {
                        UIUtils.showToastSafe("已发送");
                        // Removes the row whose index was stored in num when the send button was
                        // tapped. The "TimeOut" event is posted only on success.
                        remove(getItem(num));
                        //EventBus传值
                        MessageEvent update = new MessageEvent<>("TimeOut","");
                        EventBus.getDefault().post(update);
                    } else {
                        UIUtils.showToastSafe("发送失败");
                    }
                }
            }

            @Override
            public void onFalseMsg(SendMsgReq request, SendMsgRes response) {
                super.onFalseMsg(request, response);
                UIUtils.showToastSafe(response.getMsg());
            }
        };

        mScanTask = new HttpTask<SignScanReq, SignScanRes>(context) {
            @Override
            public void onTrueMsg(SignScanReq request, SignScanRes response) {
                SignScanRes.Response body = response.getBody();
                if (body == null) {
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }
                // A failed result with code 603 is treated as success: the row is still removed
                // and the event posted. The server message is shown as well.
                if (body.isResult() || (!body.isResult() && body.getCode() == 603)) {
                    UIUtils.showToastSafe("操作成功");
                    if (!body.isResult() && body.getCode() == 603){
                        UIUtils.showToastSafe(response.getBody().getMessage());
                    }
                    // Removes the item first, then shifts the check map, so the checkbox states
                    // line up with the shortened list before getView runs again.
                    remove(getItem(num));//将未发送返回的数据移除
                    shiftCheckMap(num);
                    MessageEvent update = new MessageEvent<>("NotSendChange","");
                    EventBus.getDefault().post(update);
                } else {
                    UIUtils.showToastSafe(response.getBody().getMessage());
                }
            }

            @Override
            public void onFalseMsg(SignScanReq request, SignScanRes response) {
                super.onFalseMsg(request, response);
                UIUtils.showToastSafe(response.getMsg());
            }
        };

        // Handles the return-to-merchant request. On success it removes row num and shifts the
        // check map the same way as the confirm-send task.
        backTask = new HttpTask<SaveOrBackProblemExpressReq, SaveOrBackProblemExpressRes>(mContext) {
            @Override
            public void onTrueMsg(SaveOrBackProblemExpressReq request, SaveOrBackProblemExpressRes response) {
                SaveOrBackProblemExpressRes.Response body = response.getBody();
                if (body == null){
                    UIUtils.showToastSafe("接口异常");
                    return;
                }
                if (body.isResult()){
                    UIUtils.showToastSafe("退回成功");
                    remove(getItem(num));
                    shiftCheckMap(num);
                }else {
                    // Shows the server message when one is present; otherwise it falls back to the
                    // generic error text.
                    UIUtils.showToastSafe(!StringUtils.isEmpty(body.getMessage()) ? body.getMessage() : "接口异常");
                }
            }

            @Override
            public void onFalseMsg(SaveOrBackProblemExpressReq request, SaveOrBackProblemExpressRes response) {
                super.onFalseMsg(request, response);
                UIUtils.showToastSafe(response.getMsg());
            }
        };

        // The tasks above read this field only inside their response callbacks. Those run after a
        // request, which can only be sent once construction has finished.
        this.context = context;
        this.fragment = fragment;
        userInfo = SPManager.getUser();
        // Company names from resources. getView looks up each row's company string in this array
        // to pick its icon.
        expressList = mContext.getResources().getStringArray(R.array.express);
        express_drawable = DrawableUtils.getDrawablesFromXml(mContext, R.array.company_icon);
        // Created empty and filled for the current mList size right below. Rows added later get
        // their entries in setData.
        isSelected = new HashMap<Integer, Boolean>();
        //初始化数据
        configCheckMap(false);
    }

    /**
     * @param isSelectedAll ： 根据此bool值，初始化map值
     */
    public void configCheckMap(boolean isSelectedAll) {
        // Writes the same value for every index from 0 to size-1. Keys at or beyond the current
        // size are left as they are.
        int dataSize = mList.size();
        for (int i = 0; i < dataSize; i++) {
            isSelected.put(i, isSelectedAll);
        }
    }

    /**
     * Closes the gap left by a removed row. For example, with keys 0..3 and removed=1, key 1 takes
     * key 2's value, key 2 takes key 3's value, and key 3 is dropped, leaving keys 0..2.
     */
    private void shiftCheckMap(int removed) {
        int size = isSelected.size();
        for (int i = removed; i < size - 1; i++) {
            isSelected.put(i, isSelected.get(i + 1));
        }
        // On an empty map the loop does nothing and remove(-1) finds no key, so nothing changes.
        isSelected.remove(size - 1);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.item_time_out;
    }

    @Override
    protected View getView(final int position, View itemView, ViewGroup parent, ViewHolder holder) {
       // Binds one reused row view. It returns null when the item or the company name array is
       // empty.
       final OrderDetailInfo data = getItem(position);
        if (data == null) {
            return null;
        }

        LinearLayout ll_group = (LinearLayout) itemView.findViewById(R.id.ll_group);//item布局
        final ImageView and_take = itemView.findViewById(R.id.iv_take);//发送取件码按钮
        final ImageView question_delivery = itemView.findViewById(R.id.iv_question_piece);
        final ImageView iv_send_true = itemView.findViewById(R.id.iv_send_true);
        final ImageView iv_common = itemView.findViewById(R.id.iv_common);//快递公司图标
        TextView tv_no = (TextView) itemView.findViewById(R.id.tv_no);//单号
        TextView tv_time = (TextView) itemView.findViewById(R.id.tv_time);//时间
        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);//姓名
        TextView tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);//手机号
        TextView tv_address = (TextView) itemView.findViewById(R.id.tv_address);//收货地址
        TextView tv_pickCode = (TextView) itemView.findViewById(R.id.tv_take_code);//取件码
        ImageView iv_smart_out = itemView.findViewById(R.id.iv_phone_out);
        RelativeLayout rl_phone_out = itemView.findViewById(R.id.rl_phone_out);
        final CheckBox ck_timeout = itemView.findViewById(R.id.ck_timeout);

        //设置按钮显示状态
        if (StringUtils.equals(data.getState(), "shipment_bad")){
            //破损件
            and_take.setVisibility(View.INVISIBLE);
            question_delivery.setVisibility(View.INVISIBLE);
            ck_timeout.setVisibility(View.INVISIBLE);
            rl_phone_out.setVisibility(View.GONE);
            iv_send_true.setImageResource(R.drawable.delivery_list_question);
            // The empty listeners replace the ones a normal row may have set on this reused view,
            // so taps on a damaged item do nothing.
            iv_send_true.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            iv_smart_out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        }else {
            //正常件

            and_take.setVisibility(View.VISIBLE);
            // Normal rows restore every control the damaged branch may have hidden on this reused
            // view.
            question_delivery.setVisibility(View.VISIBLE);
            ck_timeout.setVisibility(View.VISIBLE);
            rl_phone_out.setVisibility(View.VISIBLE);
            iv_send_true.setImageResource(R.drawable.sendpiece_sure_out_store);

            iv_send_true.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {//确认发送
                    showEnsureDialog(position);
                }
            });

            iv_smart_out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //智能出库
                    num = position;
                    Intent intent = new Intent(context, PhoneNewWarehouseActivity.class);
                    intent.putExtra("signShipId", getItem(position).getShipId());
                    intent.putExtra("num",num);
                    // Started from the fragment, so the result with request code 101 goes to the
                    // fragment's onActivityResult, not to an activity of this adapter. num is also
                    // passed in the intent.
                    fragment.startActivityForResult(intent, 101);
                }
            });
        }

        //匹配快递公司图标
        List<String> list = Arrays.asList(expressList);
        // If the company name array is empty, no icon can be matched and the row returns null.
        if (ListUtils.isEmpty(list)) {
            return null;
        }

        // For example, a company found at index 2 with at least three icons uses icon 2. A name
        // that is missing (indexOf returns -1) or past the icon count uses the last icon.
        if (!StringUtils.isEmpty(data.getCompany())){
            int company = list.indexOf(data.getCompany());
            if (company >= 0 && company < express_drawable.length){
                iv_common.setImageResource(express_drawable[company]);
            }else {
                iv_common.setImageResource(express_drawable[express_drawable.length-1]);
            }
        }else {
            iv_common.setImageResource(express_drawable[express_drawable.length-1]);
        }

        //给控件赋值
        tv_no.setText(mContext.getResources().getString(R.string.ship_ID, data.getShipId()));

        // Shows only the first ten characters of the arrival time. A value that is empty or
        // shorter than ten characters leaves the field blank.
        if (!StringUtils.isEmpty(data.getArriveTime()) && data.getArriveTime().length() >= 10) {
            tv_time.setText(data.getArriveTime().substring(0, 10));
        } else {
            tv_time.setText("");
        }

        tv_pickCode.setText(StringUtils.isEmpty(data.getPickCode()) ? "" : data.getPickCode());
        // Missing values show placeholder text. Names are cut with subStringEndDot at 10 and
        // addresses at 20.
        tv_name.setText(StringUtils.isEmpty(data.getReceName()) ? "未知姓名" : StringUtils.subStringEndDot(data.getReceName(), 10));
        tv_phone.setText(StringUtils.isEmpty(data.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(data.getRecePhone()));
        tv_address.setText(StringUtils.isEmpty(data.getReceAddress()) ? "未知地址" : StringUtils.subStringEndDot(data.getReceAddress(), 20));

        /************************************************************************************/
        /*                                 事件处理                                      *******/
        /************************************************************************************/

        //发送取件码
        and_take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The SMS needs a receiver phone, so the request is never sent without one.
                if (StringUtils.isEmpty(data.getRecePhone())) {
                    UIUtils.showToastSafe("请先添加手机号");
                    return;
                }
                // Stored before the request so the SMS callback removes this row when the send
                // succeeds.
                num = position;
                DeliveryNetManager.sendSmsRequest(mSmsTask, getItem(position), "3");
            }
        });

        // The row body is given a click listener that does nothing.
        ll_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        //问题件处理
        question_delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the problem-item screen only when both ship id and company are present.
                // The state extra is always empty here.
                if (data != null && data.getCompany() != null && data.getShipId() != null) {
                    Intent it1 = new Intent(mContext, DeliveryProExpActivity.class);
                    it1.putExtra("shipId", data.getShipId());
                    it1.putExtra("company",data.getCompany());
                    it1.putExtra("state","");
                    mContext.startActivity(it1);
                }
            }
        });

        //ck的点击事件
        ck_timeout.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Forwards the change together with this row's position to the listener supplied
                // through the base adapter.
                mOnCheckedChangedListener.onCheckedChanged(compoundButton,b,position);//调用外面传进来的回调ck事件
            }
        });

        //ck是否被选中判断
        if (isSelected.size() != 0) {
            // The change listener is attached before this call, so restoring the stored state
            // reports through it whenever the state differs from what the reused checkbox held.
            ck_timeout.setChecked(isSelected.get(position));
        }
        return itemView;
    }

    /**
     * 设置数据，并为新增的行补充未选中状态
     *
     * @param list
     */
    @Override
    public void setData(List<OrderDetailInfo> list) {
        // After the base class takes the new list, any indexes beyond the current map size are
        // added as unchecked. Existing entries keep their values, and no keys are removed when the
        // new list is shorter.
        super.setData(list);
        if(isSelected.size() < list.size()){
            //往map中添加数据
            for (int i = isSelected.size(); i < list.size(); i++) {
                isSelected.put(i,false);
            }
        }
    }

    /**
     * 显示确认发送dialog
     */
    private void showEnsureDialog(final int position) {
        // A new dialog is built for each tap, and the reference is kept in mDialog so the button
        // handlers can dismiss it.
        mDialog = new MaterialDialog(context);
        mDialog.setTitle("提示");
        mDialog.setMessage(context.getResources().getString(R.string.tip_ensure_send));
        mDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up again at tap time, because the list may have changed since the dialog
                // opened.
                if (getItem(position) == null) {
                    return;
                }
                mDialog.dismiss();
                // Set just before the request so the scan callback removes this row.
                num = position;
                // Sends the company, pick code, receiver phone and ship id of the row being
                // confirmed.
                SignNetManager.signScanRequest(mScanTask, getItem(position).getCompany(), getItem(position).getPickCode(), getItem(position).getRecePhone(), getItem(position).getShipId());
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

    /*
        弹出退回商家dialog
     */
    private void showBackDialog(final int position){
        // Builds a confirm dialog from the shared common layout. It can be dismissed by back press
        // or by touching outside it.
        final Dialog dialog = new Dialog(mContext,R.style.SweetDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_common_dialog, null);
        final TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_sure = view.findViewById(R.id.tv_sure);
        TextView tv_msg = view.findViewById(R.id.tv_msg);
        RelativeLayout rl_dialog = view.findViewById(R.id.rl_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        rl_dialog.setBackground(ContextCompat.getDrawable(mContext,R.drawable.dialog_common_pic));
        tv_msg.setText(mContext.getResources().getString(R.string.sure_back_title));

        //取消
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        //确认
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm only records the row in num and closes the dialog.
                num = position;
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
