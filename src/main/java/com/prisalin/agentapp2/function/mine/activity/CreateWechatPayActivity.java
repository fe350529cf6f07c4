/*
 * Asks the server for the merchant check status when the screen starts, then reshapes the
 * individual and company rows from the answer. IN_PROGRESS shows a view button on the matching
 * row, FINISHED hides both submit buttons and adds a withdraw action to the top bar, and FAILED
 * marks the row's status text red. The same answer fills the two page URLs that both layoutClick
 * and updateUserTypeCallback read, so both click paths rely on the check having succeeded first.
 * While under review, a click opens the stored page. Otherwise a click records the chosen type,
 * asks the server to set it, and on success opens the page for that type.
 */
package com.prisalin.agentapp2.function.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.in_warehouse.net.CreateAgentAccountReq;
import com.prisalin.agentapp2.function.in_warehouse.net.GetCustomerTypeRes;
import com.prisalin.agentapp2.function.in_warehouse.net.manager.ToPieceNetNewManager;
import com.prisalin.modulemarketbase.BaseActivity;

public class CreateWechatPayActivity extends BaseActivity {

    private TextView individualStatusText;
    private Button individualSubmitButton;
    private TextView companyStatusText;
    private Button companySubmitButton;
    /**
     * Set by layoutClick to 1 for individual or 2 for company before the update request goes out,
     * then read by updateUserTypeCallback to pick the URL to open.
     */
    private int selectedUserType;
    /**
     * Becomes true only in the IN_PROGRESS branch and is not reset in this class; once true,
     * layoutClick opens a detail page instead of sending a type update.
     */
    private boolean isReviewing;
    private String agentAccountId;
    /**
     * Both URLs stay null until the merchant check succeeds with non-null data; whatever they hold
     * at click time is what goes into the "url" extra.
     */
    private String individualUrl;
    private String enterpriseUrl;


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
        setContentView(R.layout.activity_wechat_create);
        ToPieceNetNewManager.queryMerchantCheck(merchantCheckCallback);
        individualStatusText = findViewById(R.id.merchant_status_individual);
        companySubmitButton = findViewById(R.id.btn_submit_company);
        individualSubmitButton = findViewById(R.id.btn_submit_individual);
        companyStatusText = findViewById(R.id.merchant_status_company);
    }


    /**
     * Error and false outcomes fall through to the base callback's own handling; only a true
     * outcome with a body changes this screen.
     */
    private ResponseCallback2<CreateAgentAccountReq, GetCustomerTypeRes> merchantCheckCallback =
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
                    // A missing body only shows a no-data toast, leaving every row as the layout
                    // drew it.
                    GetCustomerTypeRes.Response body = response.getBody();
                    if (body == null) {
                        ToastUtils.show("暂无数据");
                        return;
                    }
                    if (body.isResult()) {
                        GetCustomerTypeRes.Data data=body.getData();
                        if (data!=null){
                            // The cached user's finance id, merchant status and account id are
                            // written back only when the screen was started with a non-empty
                            // "from" extra; otherwise just this screen's fields are filled.
                            if (!StringUtils.isEmpty(getIntent().getStringExtra("from"))){
                                UserInfo merchantInfo = UserManager.getUser();
                                merchantInfo.financeUserId = data.getFinanceUserId();
                                merchantInfo.merchantStatus = data.getMerchantStatus();
                                merchantInfo.agentAccountId = data.getAgentAccountId();
                                UserManager.getInstance().updateMerchantInfo(merchantInfo);
                            }
                            individualUrl = data.getIndividualUrl();
                            enterpriseUrl = data.getEnterpriseUrl();
                            agentAccountId = data.getAgentAccountId();
                            // userType 1 targets the individual row and 2 the company row; for any
                            // other value, neither row's text changes, but the status-wide steps
                            // below, such as hiding buttons or adding the withdraw action, still
                            // run.
                            int userType = data.getUserType();
                            String merchantStatus = data.getMerchantStatus();
                            // An empty status, or one that is none of the three handled values,
                            // leaves the screen unchanged.
                            if(!StringUtils.isEmpty(merchantStatus)){
                                if(StringUtils.isEqual(merchantStatus,"IN_PROGRESS")){
                                    if (userType == 1){
                                        individualStatusText.setText("审核中");
                                        companyStatusText.setVisibility(View.INVISIBLE);
                                        individualSubmitButton.setText("查看");
                                        companySubmitButton.setVisibility(View.INVISIBLE);
                                    }else if (userType == 2){
                                        companyStatusText.setText("审核中");
                                        individualStatusText.setVisibility(View.INVISIBLE);
                                        companySubmitButton.setText("查看");
                                        individualSubmitButton.setVisibility(View.INVISIBLE);
                                    }
                                    // Click handlers are attached only in this branch, and both
                                    // buttons route to layoutClick with the review flag already
                                    // set.
                                    isReviewing = true;
                                    companySubmitButton.setOnClickListener(CreateWechatPayActivity.this::layoutClick);
                                    individualSubmitButton.setOnClickListener(CreateWechatPayActivity.this::layoutClick);
                                }else if(StringUtils.isEqual(merchantStatus,"FINISHED")){
                                    if (userType == 1){
                                        individualStatusText.setText("已开通");
                                        companyStatusText.setVisibility(View.INVISIBLE);
                                    }else if (userType == 2){
                                        companyStatusText.setText("已开通");
                                        individualStatusText.setVisibility(View.INVISIBLE);
                                    }
                                    // Once the account is finished, both submit buttons are hidden
                                    // whatever the user type.
                                    individualSubmitButton.setVisibility(View.INVISIBLE);
                                    companySubmitButton.setVisibility(View.INVISIBLE);
                                    setRightText("提现");
                                    rightText.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        @SensorsDataInstrumented
                                        public void onClick(View v) {
                                            // The enter and end calls and the trailing tracking
                                            // call wrap the navigation for click monitoring, so
                                            // the navigation must stay between them.
                                            MethodInfo.onClickEventEnter(v, CreateWechatPayActivity.class);
                                            startActivity(new Intent(activity, WechatWithdrawActivity.class));
                                            MethodInfo.onClickEventEnd();
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        }
                                    });
                                }
                                else if(StringUtils.isEqual(merchantStatus,"FAILED")){
                                    // A failure only relabels and recolours the status text; it
                                    // neither hides buttons nor attaches click handlers.
                                    if (userType == 1){
                                        individualStatusText.setText("开通失败");
                                        individualStatusText.setTextColor(getResources().getColor(R.color.red));
                                    }else if (userType == 2){
                                        companyStatusText.setText("开通失败");
                                        companyStatusText.setTextColor(getResources().getColor(R.color.red));
                                    }
                                }
                            }
                        }
                    }
                }
            };

    /**
     * Picks its action by isReviewing and the clicked view's id. Example: under review, a tap on
     * btn_submit_individual puts individualUrl in the "url" extra, while a tap on any other view
     * puts enterpriseUrl.
     */
    public void layoutClick(View view){
        if (isReviewing){
            //审核中,查看详情
            Intent intent=new Intent(this, PrisalinHtmlActivity.class);
            if (view.getId() == R.id.btn_submit_individual){
                intent.putExtra("url",individualUrl);
            }else {
                intent.putExtra("url",enterpriseUrl);
            }
            startActivity(intent);
        }else {
            //选择开通类型
            if (view.getId() == R.id.btn_submit_company){
                selectedUserType = 2;
                //企业
                ToPieceNetNewManager.updateUserType(updateUserTypeCallback,2);
            }else {
                selectedUserType = 1;
                //个人
                ToPieceNetNewManager.updateUserType(updateUserTypeCallback,1);
            }
        }
    }

    /**
     * Answers the type update; on a true result it opens the page for selectedUserType, e.g. a
     * value of 2 opens enterpriseUrl. A false result inside the body does nothing here.
     */
    private ResponseCallback2<CreateAgentAccountReq, GetCustomerTypeRes> updateUserTypeCallback =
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
                        Intent intent = new Intent(CreateWechatPayActivity.this,PrisalinHtmlActivity.class);
                        if (selectedUserType ==1){
                            intent.putExtra("url",individualUrl);
                        }else {
                            intent.putExtra("url",enterpriseUrl);
                        }
                        startActivity(intent);
                    }
                }
            };
}
