/*
 * Decides where a user goes when opening the courier feature. Only a parent account sends a status
 * refresh request through ToPieceNetNewManager. On success, the response opens either
 * CourierActivity or a prompt dialog that leads to MyAliPayActivity. showMoneyAccountDialog is
 * public and also serves as that fallback branch.
 */
package com.prisalin.agentapp2.function.main.utils;

import android.content.Context;
import android.content.Intent;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.in_warehouse.net.CreateAgentAccountReq;
import com.prisalin.agentapp2.function.in_warehouse.net.GetCustomerTypeRes;
import com.prisalin.agentapp2.function.in_warehouse.net.manager.ToPieceNetNewManager;
import com.prisalin.agentapp2.function.mine.activity.MyAliPayActivity;
import com.prisalin.agentapp2.function.mine.payment.CourierActivity;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

public class CourierUtils {

    /**
     * The close button only dismisses the dialog. The positive button dismisses it first and then
     * starts MyAliPayActivity from the same context, so nothing else is shown when the new screen
     * opens.
     */
    public static void showMoneyAccountDialog(Context context) {
        MaterialDialog dialog = new MaterialDialog(context);
        dialog.setTitle(R.string.tip).setMessage(R.string.to_courier_page_tip).setNegativeButton(R.string.text_btn_close, view -> dialog.dismiss());
        dialog.setPositiveButton(R.string.open_now, view -> {
            dialog.dismiss();
            context.startActivity(new Intent(context, MyAliPayActivity.class));
        });
        dialog.show();
    }

    /**
     * Calling equals on the literal means a null accType counts as a child account instead of
     * throwing. That case, like any value other than "acctype_parent", shows a toast and sends no
     * request.
     */
    public static void toCourierListPage(Context context) {
        //需要用母账号才能进行录入
        if (!"acctype_parent".equals(SPManager.getUser().accType))
            UIUtils.showToastSafe("子账号无此权限");
        else
            ToPieceNetNewManager.refreshStatus(new HttpTask<CreateAgentAccountReq, GetCustomerTypeRes>(context) {

                // Both this callback and onFalseMsg only delegate to super, so failures get
                // whatever default handling HttpTask provides.
                @Override
                public void onErrorMsg(CreateAgentAccountReq requestBean) {
                    super.onErrorMsg(requestBean);
                }

                @Override
                public void onFalseMsg(CreateAgentAccountReq requestBean, GetCustomerTypeRes getCustomerTypeRes) {
                    super.onFalseMsg(requestBean, getCustomerTypeRes);
                }

                @Override
                public void onTrueMsg(CreateAgentAccountReq requestBean, GetCustomerTypeRes getCustomerTypeRes) {
                    GetCustomerTypeRes.Response getCustomerTypeResBody = getCustomerTypeRes.getBody();
                    // A null body shows a toast. A body whose result is false falls through both
                    // branches, so nothing happens on screen.
                    if (getCustomerTypeResBody == null)
                        UIUtils.showToastSafe("暂无数据");
                    else if (getCustomerTypeResBody.isResult()) {
                        GetCustomerTypeRes.Data data = getCustomerTypeResBody.getData();
                        // Only a merchStatus of exactly 4 opens CourierActivity. A null data
                        // object or any other status, for example 3, shows the dialog instead.
                        if (data != null && data.getMerchStatus() == 4) {
                            //已开通，进入快递员页面
                            context.startActivity(new Intent(context, CourierActivity.class));
                        } else {
                            //弹出开通提示框
                            CourierUtils.showMoneyAccountDialog(context);
                        }
                    }
                }
            });
    }
}
