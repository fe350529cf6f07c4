/*
 * Shows the review status of a pending store-name change and lets the user edit again after a
 * rejection. `init` sets the layout and reads `firstEdit` from the intent, and `initData` binds
 * the views. `initData` then fires three independent requests: the edit detail that fills the
 * views, the status types that set `normType`, and the settings that set `agentInfo`. Their
 * callbacks can finish in any order, so the edit-again handler checks that both `normType` and
 * `agentInfo` have arrived before it opens `EditAgentNameActivity`.
 */
package com.prisalin.loginmodule.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.prisalin.agentapp2.ApiCallback;
import com.prisalin.agentapp2.AgentRequests;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.loginmodule.bean.GetSettingReq;
import com.prisalin.loginmodule.bean.LoginRes;
import com.prisalin.loginmodule.bean.QueryTypeReq;
import com.prisalin.loginmodule.bean.QueryTypeRes;
import com.prisalin.loginmodule.bean.StoreAgentAddressReq;
import com.prisalin.loginmodule.bean.StoreAgentAddressRes;
import com.prisalin.modulemarketbase.BaseActivity;

public class AccountNameDetailActivity extends BaseActivity {
    private AppCompatImageView statusIcon;
    private AppCompatTextView statusText;

    private LinearLayoutCompat buttonLayout;
    private AppCompatTextView editAgainButton;
    private AppCompatTextView cancelButton;
    private LoginRes.Response.DataBean agentInfo;
    private AppCompatTextView contentText;
    private AppCompatTextView agentNameView;
    /**
     * True when the page is opened straight after a successful submit (`EditAgentNameActivity`
     * launches it with true), which switches the pending-status wording.
     */
    private boolean firstEdit;
    /**
     * -2 means the status-type request has not succeeded yet; only a successful `onTrueMsg`
     * replaces it, and the edit-again handler refuses to continue while it is still -2.
     */
    private int normType=-2;

    /**
     * Any failure, whether a transport error, a false result or an empty body, only shows a toast
     * and leaves `normType` at -2, so the user has to reopen the page to retry.
     */
    private void loadStoreIdentity() {
        AgentRequests.queryStatusTypes(new ApiCallback<QueryTypeReq, QueryTypeRes>(activity) {
            @Override
            public void onErrorMsg(QueryTypeReq bean) {
                super.onErrorMsg(bean);
                 ToastUtils.showToast("门店身份获取失败，请尝试重新进入本页面");

            }

            @Override
            public boolean isShowLoading() {
                return true;
            }

            @Override
            public void onFalseMsg(QueryTypeReq bean, QueryTypeRes queryTypeRes) {
                super.onFalseMsg(bean, queryTypeRes);
                ToastUtils.showToast("门店身份获取失败，请尝试重新进入本页面");
            }

            @Override
            public void onTrueMsg(QueryTypeReq bean, QueryTypeRes queryTypeRes) {
                QueryTypeRes.Response response = queryTypeRes.getBody();
                if (response == null||response.getData()==null) {
                    ToastUtils.showToast("门店身份获取失败，请尝试重新进入本页面");
                    return;
                }
                QueryTypeRes.Response.DataBean data= response.getData();
                normType = data.getCurrentNormType();
            }
        },false);
    }

    /**
     * Skips the request when the current user has no token, which leaves `agentInfo` null and
     * therefore blocks edit-again.
     */
    private void loadSettings() {
    if (StringUtils.isEmpty(UserManager.getUser().token)) {
        return;
    }
    AgentRequests.getShopInfo(settingCallback,"general");
}

    /**
     * Keeps the data bean only when the body exists and its result flag is true; in every other
     * case `agentInfo` stays null.
     */
    private ApiCallback settingCallback = new ApiCallback<GetSettingReq, LoginRes>() {
        @Override
        public void onTrueMsg(GetSettingReq queryOrgInfoReq, LoginRes loginRes) {
            LoginRes.Response response = loginRes.getBody();
            if(response==null){
                return;
            }
            if(!response.isResult()){
                return;
            }
            LoginRes.Response.DataBean data = response.getData();
            agentInfo =data;
        }
    };

    /**
     * Renders the review state from the edit-detail response; a missing body or a false result
     * shows a toast, and missing data leaves the views as the layout defined them.
     */
    ApiCallback<StoreAgentAddressReq, StoreAgentAddressRes> agentAddressCallback = new ApiCallback<StoreAgentAddressReq, StoreAgentAddressRes>() {
        @Override
        public void onTrueMsg(StoreAgentAddressReq bean, StoreAgentAddressRes addressRes) {
            StoreAgentAddressRes.Response response = addressRes.getBody();
            if (response == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (!response.isResult()) {
                String message = response.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
                return;
            }
            if (response.getData() == null) {
                return;
            }
            StoreAgentAddressRes.Data data = response.getData();

            // Only statuses 0 and 1 are handled; any other status leaves the icon, the texts and
            // the button row untouched, but still falls through to set the description below.
            switch (data.getStatus()) {
                case 0://0待审核：待审核的文案及图标，文案中门店名称取接口返回中的门店名称
                    // The same pending status is worded as freshly submitted when arriving from a
                    // successful submit, and as under review otherwise.
                    if (firstEdit) {
                        statusIcon.setImageResource(R.drawable.zhuce_chenggongicon);
                        statusText.setText("信息已提交，待审核");
                    } else {
                        statusIcon.setImageResource(R.drawable.zhuce_shenhezhongicon);
                    statusText.setText("审核中");
                }
                agentNameView.setVisibility(View.VISIBLE);
                agentNameView.setText("门店名称：" + data.getAgentName());
                buttonLayout.setVisibility(View.GONE);
                break;
            case 1://1审核拒绝：审核拒绝的文案及图标，可重新编辑
                statusIcon.setImageResource(R.drawable.zhuce_shibaiicon);
                statusText.setText("审核不通过");
                agentNameView.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.VISIBLE);

                // The listeners are attached only in the rejected branch, so the buttons react
                // only after a rejection has been shown.
                editAgainButton.setOnClickListener(view -> {
                    // Both guards are needed because the two loading requests complete
                    // independently of this response; analytics tracking is called on every exit
                    // path.
                    if(normType==-2){
                        ToastUtils.showToast("门店信息获取失败，请尝试重新进入本页面");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    if(agentInfo==null){
                        ToastUtils.showToast("门店信息获取失败，请尝试重新进入本页面");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    EditAgentNameActivity.launch(activity, agentInfo,normType);
                    // Closing here keeps the detail page off the back stack; a later successful
                    // submit opens a fresh detail page with `firstEdit` set to true.
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
                cancelButton.setOnClickListener(view -> {
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
                break;
        }
        // The description is rendered as HTML for every status, including unhandled ones.
        contentText.setText(Html.fromHtml(data.getDesc()));

    }
};

    /**
     * The "firstedit" key must match the one read in `init`.
     */
    public static void launch(Context context, boolean firstEdit) {
        Intent intent = new Intent(context, AccountNameDetailActivity.class);
        intent.putExtra("firstedit", firstEdit);
        context.startActivity(intent);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("修改门店名称");
    }

    @Override
    protected void initData() {
        super.initData();
        statusIcon=findViewById(R.id.iv_check_status);
        statusText=findViewById(R.id.tv_check_status);
        contentText=findViewById(R.id.tv_check_content);
        agentNameView=findViewById(R.id.tv_agent_name);
        editAgainButton=findViewById(R.id.btn_edit_again);
        cancelButton=findViewById(R.id.btn_edit_cancel);
        buttonLayout=findViewById(R.id.ll_btns);
        // The views must already be bound above, because this callback writes to them.
        AgentRequests.sendAddrEditDetail(agentAddressCallback,"1");
        loadStoreIdentity();
        loadSettings();
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_agent_name_detail);
        // Defaults to false when the extra is absent, which selects the under-review wording.
        firstEdit = getIntent().getBooleanExtra("firstedit", false);
    }

}
