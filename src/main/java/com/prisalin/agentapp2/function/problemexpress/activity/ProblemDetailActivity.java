/*
 * Shows the details of one problem parcel. init sets the layout, reads idx, company and shipId
 * from the launching Intent, starts the detail request, and then loads the company and express
 * string arrays; initData binds the views and makes the ship-id row copy shipId to the clipboard.
 * When a reply arrives, detailCallback checks it and passes the data to fillDetail. fillDetail
 * shows or hides the company and return-time views by status, maps the express code to a display
 * name by array position, and fills each text view through a formatted string resource. Each
 * failure path ends in a toast.
 */
package com.prisalin.agentapp2.function.problemexpress.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ClipboardUtils;
import com.prisalin.agentapp2.function.problemexpress.net.GetProblemDetailReq;
import com.prisalin.agentapp2.function.problemexpress.net.GetProblemDetailRes;
import com.prisalin.agentapp2.function.problemexpress.net.manager.ProblemExpressManager;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.Arrays;
import java.util.List;

public class ProblemDetailActivity extends BaseActivity {

    private TextView shipNoView, companyView, typeView, createTimeView, backTimeView, statusView, remarkView;
    private LinearLayout shipIdLayout;
    /**
     * Taken from the Intent in init and used both for the request and for the clipboard copy; it
     * is null if the extra is missing.
     */
    private String shipId;

    @Override
    protected void initData() {
        super.initData();
        shipNoView = (TextView) findViewById(R.id.tv_ship_no);
        companyView = (TextView) findViewById(R.id.tv_company);
        typeView = (TextView) findViewById(R.id.tv_type);
        createTimeView = (TextView) findViewById(R.id.tv_createtime);
        backTimeView = (TextView) findViewById(R.id.tv_backtime);
        statusView = (TextView) findViewById(R.id.tv_status);
        remarkView = (TextView) findViewById(R.id.tv_remark);
        shipIdLayout = (LinearLayout) findViewById(R.id.ll_shipid);
        // Copies the shipId from the Intent, not the ship id in the reply, so the copy works even
        // before the detail has loaded.
        shipIdLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The enter and end calls bracket the copy, and the click is then passed to the
                // Sensors Data tracker.
                MethodInfo.onClickEventEnter(v, ProblemDetailActivity.class);
                ClipboardUtils.copy(activity, shipId);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle(getString(R.string.title_problem_detail));
    }

    /**
     * companyNames and expressNames are read as parallel arrays: the position of a code in
     * expressNames selects the name at that same position in companyNames.
     */
    private String[] companyNames;
    private String[] expressNames;
    private List<String> expressList;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_problem_detail);
        Intent intent = getIntent();
        String idx = intent.getStringExtra("idx");
        String company = intent.getStringExtra("company");
        shipId = intent.getStringExtra("shipId");
        // The request is started before the arrays below are loaded in this same call, so
        // fillDetail depends on expressList and companyNames being set before the reply is
        // handled.
        ProblemExpressManager.getProblemDetail(detailCallback, idx, company, shipId);
        companyNames = getResources().getStringArray(R.array.company);
        expressNames = getResources().getStringArray(R.array.express);
        expressList = Arrays.asList(expressNames);

    }

    ResponseCallback2<GetProblemDetailReq,GetProblemDetailRes> detailCallback = new ResponseCallback2<GetProblemDetailReq, GetProblemDetailRes>(activity) {
        @Override
        public void onFalseMsg(GetProblemDetailReq request, GetProblemDetailRes response) {
            super.onFalseMsg(request, response);
            // On a failed call the toast shows the message from the response wrapper as it is.
            ToastUtils.showToast(response.getMsg());
        }

        @Override
        public void onTrueMsg(GetProblemDetailReq request, GetProblemDetailRes response) {
            // A null body, a false result or missing data each end with a toast and skip
            // fillDetail; the body's own message is preferred when it is not empty, otherwise the
            // fixed fallback text is shown.
            GetProblemDetailRes.Response res = response.getBody();
            if (res == null) {
                ToastUtils.showToast("接口异常");
                return;
            }
            if (!res.isResult() || res.getData() == null) {
                ToastUtils.showToast(StringUtils.isEmpty(res.getMessage()) ? "接口异常" : res.getMessage());
                return;
            }
            fillDetail(res.getData());
        }
    };

    private void fillDetail(GetProblemDetailRes.Response.DataBean data) {
        if (data == null)
            return;
        // Only 1 and 2 are handled; any other status leaves the visibility and the status text as
        // the layout set them.
        int status = data.getStatus();
        //1,已退回;2,待退回
        if (status == 1) {
            companyView.setVisibility(View.GONE);
            backTimeView.setVisibility(View.VISIBLE);
            statusView.setText(activity.getResources().getString(R.string.problemStatus_ID, "已退回"));
        }
        if (status == 2) {
            companyView.setVisibility(View.VISIBLE);
            backTimeView.setVisibility(View.GONE);
            statusView.setText(activity.getResources().getString(R.string.problemStatus_ID, "待退回"));
        }

        // If data.getCompany() equals expressNames[2], companyNames[2] is shown; an unknown or
        // null code gives -1, and the company text is left unchanged. The bound uses expressList,
        // so companyNames must be at least as long as expressNames.
        int index = expressList.indexOf(data.getCompany());
        if (index >= 0 && index <= expressList.size()-1) {
            companyView.setText(activity.getResources().getString(R.string.company_ID, companyNames[index]));
        }

        shipNoView.setText(activity.getResources().getString(R.string.ship_ID, data.getShipId()));
        typeView.setText(activity.getResources().getString(R.string.problemType_ID, data.getDesc()));
        // An empty submit time, or one shorter than 10 characters, is shown as an empty value; a
        // 9-character string shows blank, while a value of 10 or more characters is passed in
        // full.
        if (StringUtils.isEmpty(data.getSubmitTime()) || data.getSubmitTime().length() < 10)
            createTimeView.setText(activity.getResources().getString(R.string.problemCreateTime_ID,""));
        else
            createTimeView.setText(activity.getResources().getString(R.string.problemCreateTime_ID,data.getSubmitTime()));
        // Applies the same 10-character rule to the return time.
        if (StringUtils.isEmpty(data.getReturnTime()) || data.getReturnTime().length() < 10)
            backTimeView.setText(activity.getResources().getString(R.string.problemBackTime_ID,""));
        else
            backTimeView.setText(activity.getResources().getString(R.string.problemBackTime_ID,data.getReturnTime()));
        // The remark is passed without the empty check used for the two times.
        remarkView.setText(activity.getResources().getString(R.string.problemRemark_ID,data.getRemark()));
    }
}
