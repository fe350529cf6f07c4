/*
 * Shows the fund account screen; any click routed to layoutClick asks the server to create an
 * agent account. On a true result, the returned finance user id and account id are stored in the
 * cached user with the merchant status set to "NONE". It then opens MyAliPayActivity with the
 * "from" extra "fromCreate" and finishes this screen. A false result inside the body shows the
 * server's message as a toast.
 */
package com.prisalin.agentapp2.function.mine.activity;

import android.content.Intent;
import android.view.View;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.in_warehouse.net.CreateAgentAccountReq;
import com.prisalin.agentapp2.function.in_warehouse.net.GetCustomerTypeRes;
import com.prisalin.agentapp2.function.in_warehouse.net.manager.ToPieceNetNewManager;
import com.prisalin.modulemarketbase.BaseActivity;

public class FundAccountActivity extends BaseActivity {


    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("资金账户");
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_account_fund);

    }


    /**
     * Error and false outcomes go to the base callback unchanged; only a response with a body is
     * inspected here.
     */
    private ResponseCallback2<CreateAgentAccountReq, GetCustomerTypeRes> accountCallback =
            new ResponseCallback2<CreateAgentAccountReq, GetCustomerTypeRes>(this) {
                @Override
                public void onErrorMsg(CreateAgentAccountReq req) {
                    super.onErrorMsg(req);
                }

                @Override
                public void onFalseMsg(CreateAgentAccountReq req,
                                       GetCustomerTypeRes response) {
                    super.onFalseMsg(req, response);
                }

                @Override
                public void onTrueMsg(CreateAgentAccountReq req, GetCustomerTypeRes response) {
                    GetCustomerTypeRes.Response body = response.getBody();
                    if (body == null) {
                        ToastUtils.show("暂无数据");
                        return;
                    }
                    if (body.isResult()) {
                        GetCustomerTypeRes.Data data=body.getData();
                        UserInfo merchantInfo = UserManager.getUser();
                        merchantInfo.financeUserId = data.getFinanceUserId();
                        // The status is set to the literal "NONE" rather than read from the
                        // response, unlike the finance and account ids.
                        merchantInfo.merchantStatus = "NONE";
                        merchantInfo.agentAccountId = data.getAgentAccountId();
                        UserManager.getInstance().updateMerchantInfo(merchantInfo);

                        Intent intent=new Intent(activity,MyAliPayActivity.class);
                        // The "from" extra tells the next screen it was reached through account
                        // creation.
                        intent.putExtra("from","fromCreate");
                        startActivity(intent);
                        // Finishing here removes this screen from the back stack once the next one
                        // is started.
                        FundAccountActivity.this.finish();
                    } else {
                        ToastUtils.show(body.getMessage());
                    }
                }
            };


    /**
     * The view argument is ignored, so every call sends the same create request.
     */
    public void layoutClick(View view){
        //创建资金账户
        ToPieceNetNewManager.createAgentAccountAli(accountCallback);
    }
}
