/*
 * Backs a list of parcels awaiting pickup, binding each OrderDetailInfo row to a carrier icon,
 * waybill fields, a checkbox and action buttons. The buttons either open other screens or start
 * one of three HttpTask requests. Before a request, the handler stores the row position in num.
 * The success callbacks read num to shift the checkbox map, drop that row and post a MessageEvent
 * on EventBus. Checkbox state lives in isSelected, keyed by position; the constructor and setData
 * fill it, removal shifts it, and each bind applies it.
 */
package com.prisalin.agentapp2.function.delivery.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.database.service.DeliveryListService;
import com.prisalin.agentapp2.function.delivery.activity.DeliveryProExpActivity;
import com.prisalin.agentapp2.function.delivery.activity.NotInformDetailActivity;
import com.prisalin.agentapp2.function.delivery.fragment.NotTakeFragment;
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
import com.prisalin.agentapp2.stock.common.util.CommonDialogUtils;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.bean.DeliveryInfo;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.bean.OrderDetailInfo;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.CheckUtils;
import com.prisalin.modulemarketbase.utils.DrawableUtils;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：未取件
 */

public class NotTakeAdapter extends MyBaseAdapter<OrderDetailInfo> {
    /**
     * Carrier names from R.array.express. The index of a name here selects the icon at the same
     * index in express_drawable, whose last entry serves as the fallback icon.
     */
    private String[] expressList;
    private int[] express_drawable;
    private NotTakeFragment fragment;
    private Context context;
    /**
     * Set by the complete-confirm, phone-out and send handlers, and read by both row-removing
     * callbacks.
     */
    private int num;// 当前操作的条目位置

    /**
     * Keyed by list position, not by item. This class adds or overwrites entries, and
     * shifts later entries down when a row is removed.
     */
    public HashMap<Integer, Boolean> isSelected; // 记录点击了哪些item项
    private MaterialDialog mDialog;

    private UserInfo userInfo;

    // 发送短信的请求
    private HttpTask<SendMsgReq, SendMsgRes> mSmsTask = new HttpTask<SendMsgReq, SendMsgRes>(mContext) {
        @Override
        public void onFalseMsg(SendMsgReq req, SendMsgRes res) {
            super.onFalseMsg(req, res);
            UIUtils.showToastSafe(res.getMsg());
        }

        @Override
        public void onTrueMsg(SendMsgReq req, SendMsgRes res) {
            SendMsgRes.SendMsgResponse response = res.getBody();
            if (response == null) {
                UIUtils.showToastSafe("接口异常");
                return;
            }
            // 判断充值弹窗是否显示
            if (CommonDialogUtils.showMsgRechargeDialog(response.getCode(), mContext))
                return;

            if (response.isResult()) {
                UIUtils.showToastSafe("已发送");
                MessageEvent messageEvent = new MessageEvent<>("NotTakeAdapter", getData());
                EventBus.getDefault().post(messageEvent);
            } else {
                UIUtils.showToastSafe("发送失败");
            }
        }
    };
    /**
     * Moves a waybill to shipment_sending. The callback does not take the row from req; it uses
     * num, so num must still hold that row's position when the response arrives.
     */
    private HttpTask<WaybillChangesReq, WaybillChangesRes> mToPieceTask = new HttpTask<WaybillChangesReq, WaybillChangesRes>(mContext) {
        @Override
        public void onFalseMsg(WaybillChangesReq req, WaybillChangesRes res) {
            super.onFalseMsg(req, res);
            UIUtils.showToastSafe(res.getMsg());
        }

        @Override
        public void onTrueMsg(WaybillChangesReq req, WaybillChangesRes res) {
            if (res.getBody() == null) {
                UIUtils.showToastSafe("接口异常");
                return;
            }
            if (res.getBody().isResult()) {
                UIUtils.showToastSafe("操作成功");
                // The map is shifted before the row is removed, so each remaining row keeps its
                // own checkbox state after positions move up by one.
                shiftCheckMap(num);
                NotTakeAdapter.this.remove(getItem(num));
                MessageEvent<String> messageEvent = new MessageEvent<>("NotTakeChange", "");
                EventBus.getDefault().post(messageEvent);
            } else {
                UIUtils.showToastSafe(res.getBody().getMessage());
            }
        }
    };
    /**
     * Signs the parcel as taken. A false result with code 603 is handled like success: both toasts
     * are shown, the second being the server message, and the row is removed.
     */
    private HttpTask<SignScanReq, SignScanRes> mScanTask = new HttpTask<SignScanReq, SignScanRes>(mContext) {
        @Override
        public void onFalseMsg(SignScanReq req, SignScanRes res) {
            super.onFalseMsg(req, res);
            UIUtils.showToastSafe(res.getMsg());
        }

        @Override
        public void onTrueMsg(SignScanReq req, SignScanRes res) {
            SignScanRes.Response response = res.getBody();
            if (response == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (response.isResult() || (!response.isResult() && response.getCode() == 603)) {
                UIUtils.showToastSafe("操作成功");
                if (!response.isResult() && response.getCode() == 603) {
                    UIUtils.showToastSafe(res.getBody().getMessage());
                }
                shiftCheckMap(num);
                NotTakeAdapter.this.remove(getItem(num));
                MessageEvent<String> messageEvent = new MessageEvent<>("NotTakeChange", "");
                EventBus.getDefault().post(messageEvent);
            } else {
                UIUtils.showToastSafe(res.getBody().getMessage());
            }
        }
    };

    /**
     * Reads the user, the carrier names and their icons once. configCheckMap(false) covers only
     * what mList holds at this point; setData fills positions added later.
     */
    public NotTakeAdapter(Context context, NotTakeFragment fragment) {
        super(context);
        this.context = context;
        this.fragment = fragment;

        userInfo = SPManager.getUser();
        expressList = mContext.getResources().getStringArray(R.array.express);
        express_drawable = DrawableUtils.getDrawablesFromXml(mContext, R.array.company_icon);
        isSelected = new HashMap<Integer, Boolean>();
        configCheckMap(false);// 默认全部设为未选中状态
    }

    /**
     * 确认弹窗
     */
    private void showEnsureDialog(final int position) {
        // Only on confirm is num set and the sign request sent. The item is looked up again at
        // that moment because the list may have changed while the dialog was open; a null item
        // cancels without a message.
        mDialog = new MaterialDialog(context);
        mDialog.setTitle("提示");
        mDialog.setMessage(context.getResources().getString(R.string.tip_ensure_take));
        mDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (getItem(position) == null) {
                    return;
                }
                num = position;
                SignNetManager.signScanRequest(mScanTask, getItem(position).getCompany(), getItem(position).getPickCode(),
                        getItem(position).getRecePhone(), getItem(position).getShipId());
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
     * Writes bool for every index from 0 to mList.size()-1 and overwrites existing entries. Keys
     * at or beyond the list size are left untouched.
     */
    public void configCheckMap(boolean bool) {
        for (int i = 0; i < mList.size(); i++) {
            isSelected.put(i, bool);
        }
    }

    /**
     * Moves each entry after removed down by one and deletes the highest key. Example:
     * {0:false,1:true,2:true} with removed 1 becomes {0:false,1:true}. Bounds come from the map
     * size, not the list size. An out-of-range index leaves the map unchanged, and a missing value
     * is read as false.
     */
    private void shiftCheckMap(int removed) {
        int size = isSelected.size();
        if (removed < 0 || removed >= size) return;
        for (int i = removed; i < size - 1; i++) {
            Boolean next = isSelected.get(i + 1);
            isSelected.put(i, next != null && next);
        }
        isSelected.remove(size - 1);
    }

    /**
     * Binds one row. The icon, texts and every listener are set again on each call, so a recycled
     * view does not keep another row's handlers. Returns null when the carrier name array is
     * empty.
     */
    @Override
    protected View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        final OrderDetailInfo info = getItem(position);
        LinearLayout ll_group = (LinearLayout) convertView.findViewById(R.id.ll_group);
        ImageView iv_print_pick_code = (ImageView) convertView.findViewById(R.id.iv_print_pick_code);
        ImageView iv_send = (ImageView) convertView.findViewById(R.id.iv_send);
        ImageView iv_complete = (ImageView) convertView.findViewById(R.id.iv_complete);
        ImageView iv_common = (ImageView) convertView.findViewById(R.id.iv_common);
        ImageView iv_send_sms_again = (ImageView) convertView.findViewById(R.id.iv_send_sms_again);
        ImageView iv_question_piece = (ImageView) convertView.findViewById(R.id.iv_question_piece);//问题件
        TextView tv_no = (TextView) convertView.findViewById(R.id.tv_no);
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        TextView tv_take_code = (TextView) convertView.findViewById(R.id.tv_take_code);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
        TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);
        ImageView iv_phone_out = convertView.findViewById(R.id.iv_phone_out);
        CheckBox ck = convertView.findViewById(R.id.ck_take);

        List<String> expList = Arrays.asList(expressList);
        if (ListUtils.isEmpty(expList)) return null;
        // Example: a company found at index 2 of the name array gets express_drawable[2]. An
        // unknown company gives indexOf -1 and falls back to the last icon, as does any index past
        // the end of express_drawable.
        int picIndex = expList.indexOf(info.getCompany());
        if (picIndex >= 0 && picIndex < express_drawable.length) {
            iv_common.setImageResource(express_drawable[picIndex]);
        } else {
            iv_common.setImageResource(express_drawable[express_drawable.length - 1]);//cp_qita
        }


        tv_no.setText(mContext.getResources().getString(R.string.ship_ID, info.getShipId()));
        // Shows only the first 10 characters of the arrival time; a 19-character value shows
        // characters 0 to 9. An empty value or one shorter than 10 shows blank instead of reaching
        // substring.
        tv_time.setText(StringUtils.isEmpty(info.getArriveTime()) ? "" : info.getArriveTime().length() < 10 ? "" : info.getArriveTime().substring(0, 10));
        tv_take_code.setText(StringUtils.isEmpty(info.getPickCode()) ? "" : info.getPickCode());
        // The name is cut to 10 and the address to 20 by subStringEndDot, and the phone is masked
        // by hidePhone. Empty fields show placeholder text instead.
        tv_name.setText(StringUtils.isEmpty(info.getReceName()) ? "未知姓名" : StringUtils.subStringEndDot(info.getReceName(), 10));
        tv_phone.setText(StringUtils.isEmpty(info.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(info.getRecePhone()));
        tv_address.setText(StringUtils.isEmpty(info.getReceAddress()) ? "未知地址" : StringUtils.subStringEndDot(info.getReceAddress(), 20));

        // 完成
        iv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEnsureDialog(position);
            }
        });

        iv_phone_out.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The result of PhoneNewWarehouseActivity returns to the fragment under request
                // code 101. num is passed both as an extra and through this field.
                num = position;
                Intent intent = new Intent(context, PhoneNewWarehouseActivity.class);
                intent.putExtra("signShipId", getItem(position).getShipId());
                intent.putExtra("num", num);
                fragment.startActivityForResult(intent, 101);
            }
        });
        // 打印取件码
        iv_print_pick_code.setOnClickListener(v -> {
        });
        // 更改运单状态为 shipment_sending
        iv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // num is set before the request so that mToPieceTask's callback removes this row.
                num = position;
                ToPieceNetManager.changeWayBillStateRequest(mToPieceTask, "shipment_sending", getItem(position));
            }
        });
        //发送短信
        iv_send_sms_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 防连点
                 */
                if (CheckUtils.isFastDoubleClick(2000)) {
                    UIUtils.showToastSafe("您点击过快，请稍候再试！");
                    return;
                }
                // The 2000 ms guard above rejects a second tap within that window. The request
                // uses the info captured at bind time, with the argument "4".
                DeliveryNetManager.sendSmsRequest(mSmsTask, info, "4");
            }
        });
        //点击跳转详情
        ll_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 转实体类
                DeliveryInfo mData = DeliveryListService.convertNetDataToInfo(getItem(position));
                // The row is converted to DeliveryInfo for the detail screen; a null conversion
                // opens nothing.
                if (mData == null) return;
                Intent intent3 = new Intent(mContext, NotInformDetailActivity.class);
                intent3.putExtra("DeliveryInfo", mData);
                // On Lollipop and later, the carrier icon is shared into the detail screen through
                // a scene transition. This casts mContext to Activity, so that path needs the
                // adapter built with an Activity context.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String cacheKey = mContext.getResources().getString(R.string.transition_delivery_item);
                    ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation((Activity) mContext, iv_common, cacheKey);
                    mContext.startActivity(intent3, activityOptions.toBundle());
                } else {
                    mContext.startActivity(intent3);
                }
            }
        });

        //问题件
        iv_question_piece.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the problem-parcel screen with state shipment_sendself; neither num nor
                // the list is touched.
                Intent intent = new Intent(mContext, DeliveryProExpActivity.class);
                intent.putExtra("shipId", info.getShipId());
                intent.putExtra("company", info.getCompany());
                intent.putExtra("state", "shipment_sendself");
                mContext.startActivity(intent);
            }
        });

        //复选框点击事件
        ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checkbox changes go to mOnCheckedChangedListener with the row position;
                // isSelected itself is not updated here.
                mOnCheckedChangedListener.onCheckedChanged(buttonView, isChecked, position);
            }
        });
        // The listener is attached before setChecked, so restoring a stored state that differs
        // from the recycled view's current state also reports a change to
        // mOnCheckedChangedListener.
        if (isSelected.size() != 0)
            ck.setChecked(isSelected.get(position));
        return convertView;
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.item_no_take;
    }

    @Override
    public void setData(List<OrderDetailInfo> data) {
        super.setData(data);
        // Only grows the map. New positions get false, existing entries keep their values, and
        // keys beyond a shorter new list stay in place.
        if (isSelected.size() < data.size()) {
            for (int i = isSelected.size(); i < data.size(); i++) {
                isSelected.put(i, false);
            }
        }
    }
}
