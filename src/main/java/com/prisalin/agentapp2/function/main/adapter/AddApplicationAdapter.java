/*
 * Shows a list of home menu codes as icon-and-label tiles. Each tile either reports an edit action
 * or opens the screen that matches its display name. The list and the two mode flags live in the
 * adapter and are read by every holder when it binds, so changing them triggers a full rebind. In
 * edit mode, taps go to the listener set by setOnEditClickListener. Outside edit mode, most names
 * start an Activity at once. The entry labelled 入库 first runs a store-type network query and may
 * show a status dialog instead.
 */
package com.prisalin.agentapp2.function.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.umeng.analytics.MobclickAgent;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.checkstock.activity.CheckStockActivity;
import com.prisalin.agentapp2.function.complaints.ComplaintsActivity;
import com.prisalin.agentapp2.function.delivery.activity.InformationRecordActivity;
import com.prisalin.agentapp2.function.direct_delivery.activity.HandoverRecordsActivity;
import com.prisalin.agentapp2.function.direct_delivery.activity.ScanAndProcessActivity;
import com.prisalin.agentapp2.function.in_warehouse.activity.InWarehouseActivity3;
import com.prisalin.agentapp2.function.in_warehouse.activity.InWarehouseMachineActivity;
import com.prisalin.agentapp2.function.main.activity.QueryFreightActivity;
import com.prisalin.agentapp2.function.main.activity.ReceiverMoneyActivity;
import com.prisalin.agentapp2.function.main.activity.SSMChangeLocationActivitys;
import com.prisalin.agentapp2.function.main.callback.CheckStoreStatusCallBack;
import com.prisalin.agentapp2.function.main.enumeration.MenuName;
import com.prisalin.agentapp2.function.mine.activity.SSMPrintPickCodeActivity;
import com.prisalin.agentapp2.function.mine.activity.bill.activity.BillActivity;
import com.prisalin.agentapp2.function.mine.payment.CourierManagerActivity;
import com.prisalin.agentapp2.function.problemexpress.activity.SSMProblemExpressActivity;
import com.prisalin.agentapp2.function.sendorders.activity.SendOrdersActivity;
import com.prisalin.agentapp2.function.sendsms.activity.SendSmsNewActivity;
import com.prisalin.agentapp2.function.shop.buy.activity.ShopHomeActivity;
import com.prisalin.agentapp2.function.smsRecharge.SmsRechargeActivity;
import com.prisalin.agentapp2.function.standardization.StoreStandardizationActivity;
import com.prisalin.loginmodule.bean.QueryTypeReq;
import com.prisalin.agentapp2.function.standardization.net.QueryTypeRes;
import com.prisalin.agentapp2.function.standardization.net.manager.StoreStandardNetManager;
import com.prisalin.agentapp2.function.takeexpress.activity.TakeExpressListActivity;
import com.prisalin.agentapp2.function.userlist.activity.UserListActivitys;
import com.prisalin.agentapp2.stock.out.OutWarehouseActivity;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

public class AddApplicationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Menu codes in display order. MenuName turns each code into the tile's label and icon.
     */
    private List<Integer> appBeanList = new ArrayList<>();
    /**
     * When true, the corner icon is visible and every tap on a tile is routed to the edit listener
     * instead of opening a screen.
     */
    private boolean isShowEdit = false;
    /**
     * Chooses the corner icon: true shows the delete icon and false shows the add icon. The same
     * value is handed to clickEdit so the listener knows which action the tile stands for.
     */
    private boolean isShowAdd = false;

    private String name;
    private OnEditClickListener editClickListener;

    public AddApplicationAdapter(Context mContext, LayoutInflater mInflater) {
        this.mContext = mContext;
        this.mInflater = mInflater;
        name = AddApplicationAdapter.class.getSimpleName();
    }

    /**
     * The callback's onFail is the go-ahead path: it runs when the store already has a standard
     * type, when the body is missing, and on any failed or errored request. onSuccess means a
     * non-standard store was found and its application-status dialog is already showing.
     */
    private void checkStoreStatus(final CheckStoreStatusCallBack callBack) {
        StoreStandardNetManager.queryStoreType(new HttpTask<QueryTypeReq, QueryTypeRes>(mContext) {
            @Override
            public void onTrueMsg(QueryTypeReq clazz, QueryTypeRes response) {
                QueryTypeRes.Response body = response.getBody();
                if (body == null) {
                    UIUtils.showToastSafe("暂无数据");
                    if (callBack != null) {
                        callBack.onFail();
                    }
                    return;
                }
                QueryTypeRes.Response.DataBean bean = body.getData();
                // A current norm type of -1 marks a store that is not standard. A null latest
                // record means no application was ever submitted, so the dialog gets -1. Otherwise
                // it gets the latest application's status.
                if (bean.getCurrentNormType() == -1) {
                    //不是标准店
                    if (bean.getLatest() == null) {
                        //未申请
                        showNotCheckDialog(-1);
                        if (callBack != null) {
                            callBack.onSuccess();
                        }
                    } else {
                        //提交过申请
                        showNotCheckDialog(bean.getLatest().getStatus());
                        if (callBack != null) {
                            callBack.onSuccess();
                        }
                    }
                } else {
                    if (callBack != null) {
                        callBack.onFail();
                    }
                }
            }

            @Override
            public void onFalseMsg(QueryTypeReq clazz, QueryTypeRes response) {
                // The base handling runs first, then onFail still lets the caller proceed.
                super.onFalseMsg(clazz, response);
                if (callBack != null) {
                    callBack.onFail();
                }
            }

            @Override
            public void onErrorMsg(QueryTypeReq clazz) {
                // As with a false message, the base handling runs before the caller is allowed to
                // proceed.
                super.onErrorMsg(clazz);
                if (callBack != null) {
                    callBack.onFail();
                }
            }
        });
    }

    /**
     * 未达标弹框
     *
     * @param status -1 未申请，0 审核中，1 审核未通过
     */
    private void showNotCheckDialog(int status) {
        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle(null);
        // These defaults serve status -1 and any status other than 0 or 1.
        String msg = mContext.getString(R.string.store_not_check_tip);
        String btnText = mContext.getString(R.string.bt_goto);
        switch (status) {
            case 0:
                msg = mContext.getString(R.string.store_checking_tip);
                btnText = mContext.getString(R.string.store_button_ok);
                break;
            case 1:
                msg = mContext.getString(R.string.store_check_fail_tip);
                btnText = mContext.getString(R.string.store_standardization_recooperation);
                break;
            default:
                break;
        }

        dialog.setMessage(msg);
        dialog.setPositiveButton(btnText, view -> {
            // Status 0 (under review) only closes the dialog. Any other status also opens the
            // standardization screen. For example, status 1 shows the failure tip and the
            // re-cooperation button, and tapping it starts StoreStandardizationActivity.
            if (status != 0) {
                Intent intent = new Intent(mContext, StoreStandardizationActivity.class);
                mContext.startActivity(intent);
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    public void addItemData(int value) {
        appBeanList.add(value);
        // The new item sits at index size minus one: a list of 3 becomes 4 and position 3 is
        // reported as inserted.
        notifyItemInserted(appBeanList.size() - 1);
    }

    public List<Integer> getData() {
        // Returns the adapter's own list, so a caller that edits it changes what is shown without
        // any notify call.
        return appBeanList;
    }

    @Override
    public int getItemCount() {
        return appBeanList.size();
    }

    public void isShowAdd(boolean isShowAdd) {
        this.isShowAdd = isShowAdd;
        // Every tile's corner icon depends on this flag, so all items are rebound.
        notifyDataSetChanged();
    }

    /**
     * Only AppHolder is created in onCreateViewHolder and there is a single view type, so the cast
     * always holds.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AppHolder) holder).setData(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching the view to RecyclerView.
        View v = mInflater.inflate(R.layout.item_add_application, parent, false);
        return new AppHolder(v);
    }

    public void removeItemData(int value, int position) {
        // The cast to Object selects List.remove(Object), which drops the first element equal to
        // the menu code rather than the element at that index. For example, [3, 7, 9] with value 7
        // becomes [3, 9]. The position argument is used only for the notification.
        appBeanList.remove((Object) value);
        notifyItemRemoved(position);
        // Click listeners capture the position they were bound with. The full refresh rebinds
        // every tile so positions after the removed one are updated.
        notifyDataSetChanged();
    }

    public void setData(List<Integer> list) {


        // The adapter keeps its own list: the caller's elements are copied in, so later changes to
        // the passed list are not seen here.
        if (!ListUtils.isEmpty(appBeanList)) {
            appBeanList.clear();
        }
        appBeanList.addAll(list);
        // Empty or not, the whole list is refreshed.
        notifyDataSetChanged();

    }

    class AppHolder extends RecyclerView.ViewHolder {

        private ImageView iv_is_new;
        private ImageView iv_app;
        private TextView tv_home;
        private ImageView iv_type;
        private RelativeLayout rl_app_item;

        public AppHolder(View view) {
            super(view);
            iv_app = (ImageView) view.findViewById(R.id.iv_app);
            iv_is_new = (ImageView) view.findViewById(R.id.iv_is_new);
            iv_type = (ImageView) view.findViewById(R.id.iv_type);
            tv_home = (TextView) view.findViewById(R.id.tv_home);
            rl_app_item = (RelativeLayout) view.findViewById(R.id.rl_app_item);
        }

        public void setData(final int position) {

            SPManager.getPublicSP().getBoolean("home_module_state", true);
            // The code is read at the position this holder is bound to. The label, icon and click
            // target all derive from it.
            final int menuCode = appBeanList.get(position);
            final String appName = MenuName.getNameByCode(menuCode);
            // The new badge is hidden on every tile.
            iv_is_new.setVisibility(View.GONE);
            int resId = MenuName.getDrawableByCode(menuCode);
            iv_app.setImageResource(resId);
            // A code with no name shows a blank label.
            tv_home.setText(StringUtils.isEmpty(appName) ? "" : appName);
            iv_type.setImageResource(isShowAdd ? R.drawable.add_deleteicon : R.drawable.add_addicon);

            // The corner icon shows only in edit mode. Its click handler checks the same flag
            // again before calling the listener.
            iv_type.setVisibility(isShowEdit ? View.VISIBLE : View.GONE);
            // The position is fixed when the listener is created. It stays correct only because
            // changes to the list trigger a rebind.
            iv_type.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    if (isShowEdit) {
                        editClickListener.clickEdit(isShowAdd, position);
                    }
                }
            });

            rl_app_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In edit mode, tapping anywhere on the tile does the same as tapping the
                    // corner icon.
                    if (isShowEdit) {
                        editClickListener.clickEdit(isShowAdd, position);
                    } else {
                        // The target screen is picked by comparing the display name from MenuName
                        // with these labels. A name not listed falls to default and nothing
                        // happens.
                        switch (appName) {
                            case "在线收款":
                                Intent intent = new Intent(mContext, ReceiverMoneyActivity.class);
                                mContext.startActivity(intent);
                                break;
                            case "运费查询":
                                Intent intent1 = new Intent(mContext, QueryFreightActivity.class);
                                mContext.startActivity(intent1);
                                break;
                            case "通知记录":
                                Intent intent2 = new Intent(mContext, InformationRecordActivity.class);
                                mContext.startActivity(intent2);
                                break;
                            case "客户列表":
                                Intent intent3 = new Intent(mContext, UserListActivitys.class);
                                mContext.startActivity(intent3);
                                break;
                            case "标准化":
                                Intent intent4 = new Intent(mContext, StoreStandardizationActivity.class);
                                mContext.startActivity(intent4);
                                break;
                            case "入库":
                                // This entry is gated by the store-type check. onSuccess stays
                                // empty because the status dialog is already on screen in that
                                // case. Only onFail opens the inbound screen.
                                checkStoreStatus(new CheckStoreStatusCallBack() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onFail() {
                                        // Records the analytics event before the screen starts.
                                        MobclickAgent.onEvent(mContext, "001");
                                        // Mobile devices get InWarehouseActivity3. Every other
                                        // device type gets InWarehouseMachineActivity.
                                        if (DeviceType.getType() == DeviceType.Mobile) {
                                            Intent intent5 = new Intent(mContext, InWarehouseActivity3.class);
                                            mContext.startActivity(intent5);
                                        } else {
                                            Intent intent5 = new Intent(mContext, InWarehouseMachineActivity.class);
                                            mContext.startActivity(intent5);
                                        }
                                    }
                                });
                                break;
                            case "快速出库":
                                // This entry records its analytics event and opens the outbound
                                // screen directly, without the store-type check.
                                MobclickAgent.onEvent(mContext, "002");
                                Intent intent6 = new Intent(mContext, OutWarehouseActivity.class);
                                mContext.startActivity(intent6);

                                break;
                            case "寄件下单":
                                Intent intent7 = new Intent(mContext, SendOrdersActivity.class);
                                mContext.startActivity(intent7);
                                break;
                            case "直送交接":
                                Intent intent8 = new Intent(mContext, ScanAndProcessActivity.class);
                                mContext.startActivity(intent8);
                                break;
                            case "交接记录":
                                Intent intent9 = new Intent(mContext, HandoverRecordsActivity.class);
                                mContext.startActivity(intent9);
                                break;
                            case "包裹移库":
                                Intent intent10 = new Intent(mContext, SSMChangeLocationActivitys.class);
                                mContext.startActivity(intent10);
                                break;
                            case "问题件":
                                Intent intent11 = new Intent(mContext, SSMProblemExpressActivity.class);
                                mContext.startActivity(intent11);
                                break;
                            case "客户投诉":
                                Intent intent12 = new Intent(mContext, ComplaintsActivity.class);
                                mContext.startActivity(intent12);
                                break;
                            case "充值":
                                Intent intent13 = new Intent(mContext, SmsRechargeActivity.class);
                                // Only this entry passes an extra, setting sms_or_voice to 0 for
                                // the recharge screen.
                                intent13.putExtra("sms_or_voice", 0);
                                mContext.startActivity(intent13);
                                break;
                            case "发送短信":
                                Intent intent14 = new Intent(mContext, SendSmsNewActivity.class);
                                mContext.startActivity(intent14);
                                break;
                            case "快递员管理":
                                Intent intent15 = new Intent(mContext, CourierManagerActivity.class);
                                mContext.startActivity(intent15);
                                break;
                            case "派费账单":
                                Intent intent16 = new Intent(mContext, BillActivity.class);
                                mContext.startActivity(intent16);
                                break;
                            case "寄件列表":
                                Intent intent17 = new Intent(mContext, TakeExpressListActivity.class);
                                mContext.startActivity(intent17);
                                break;
                            case "商业补货":
                                Intent intent18 = new Intent(mContext, ShopHomeActivity.class);
                                mContext.startActivity(intent18);
                                break;
                            case "包裹盘库":
                                Intent intent19 = new Intent(mContext, CheckStockActivity.class);
                                mContext.startActivity(intent19);
                                break;
                            case "取件码":
                                Intent intent21 = new Intent(mContext, SSMPrintPickCodeActivity.class);
                                mContext.startActivity(intent21);
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        }
    }


    /**
     * The stored listener is called directly from both click handlers whenever edit mode is on.
     */
    public void setOnEditClickListener(OnEditClickListener editClickListener) {

        this.editClickListener = editClickListener;
    }

    /**
     * Every holder reads this flag for icon visibility and for click routing, so all items are
     * rebound.
     */
    public void showEdit(boolean isShowEdit) {
        this.isShowEdit = isShowEdit;
        notifyDataSetChanged();
    }

    public interface OnEditClickListener {

        /**
         * task receives the isShowAdd flag in effect at click time. position is the adapter
         * position captured when the tile was last bound.
         */
        void clickEdit(Boolean task, int position);
    }
}
