/*
 * Problem-parcel detail screen. init inflates the layout and reads the ship id and company extras.
 * initData then caches views, wires the copy button and starts the detail query. The query is sent
 * with the ship id and company, so the extras must be read before initData runs. A finished flag,
 * set in onDestroy, makes a late response skip all UI work. A successful response fills the text
 * fields and toggles the company and return-time rows by status.
 */
package com.prisalin.agentapp2.stock.stock.info;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.ClipboardUtils;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.problemexpress.net.GetProblemDetailReq;
import com.prisalin.agentapp2.stock.bean.ProblemDetailBean;
import com.prisalin.agentapp2.stock.stock.StockRequests;
import com.prisalin.agentapp2.stock.stock.StockUtils;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

public class StockProblemDetailActivity extends BaseActivity {
    private TextView shipIdView;
    private ImageView copyView;
    private TextView companyView;
    private TextView problemTypeView;
    private TextView uploadTimeView;
    private TextView returnTimeView;
    private TextView pieceStatusView;
    private TextView remarkView;
    private LinearLayout returnTimeLayout;
    private LinearLayout companyLayout;

    /**
     * Both come from the launching Intent. shipId is also the value the copy button places on the
     * clipboard.
     */
    private String shipId;
    private String company;

    /**
     * Set in onDestroy and checked by the response callback, so views of a destroyed activity are
     * never updated.
     */
    private boolean finished = false;

    private ProblemDetailBean problemDetail;

    @Override
    protected void init() {
        super.init();
        // Reset on init so a fresh start of the activity accepts responses.
        finished = false;
        setContentView(R.layout.smm_stock_activity_problem_info);
        readIntentExtras();
    }

    @Override
    protected void onDestroy() {
        finished = true;
        super.onDestroy();
    }

    @Override
    protected void initData() {
        super.initData();
        initViews();
        bindListeners();
        loadProblemDetail();
    }

    private void bindListeners() {
        // initViews must run first, because copyView is null until then.
        copyView.setOnClickListener(v -> onCopyClick(v));
    }

    /**
     * After copying, the click is reported to the Sensors Data analytics SDK through
     * trackViewOnClick.
     */
    @SensorsDataInstrumented
    private void onCopyClick(View v) {
        ClipboardUtils.copyText(this, shipId);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    private void initViews() {
        shipIdView = (TextView) this.findViewById(R.id.tv_ship_id);
        copyView = (ImageView) this.findViewById(R.id.iv_copy);
        companyLayout = (LinearLayout) this.findViewById(R.id.lin_company);
        companyView = (TextView) this.findViewById(R.id.tv_company);
        problemTypeView = (TextView) this.findViewById(R.id.tv_problem_type);
        uploadTimeView = (TextView) this.findViewById(R.id.tv_upload_time);
        returnTimeLayout = (LinearLayout) this.findViewById(R.id.lin_return_time);
        returnTimeView = (TextView) this.findViewById(R.id.tv_return_time);
        pieceStatusView = (TextView) this.findViewById(R.id.tv_piece_status);
        remarkView = (TextView) this.findViewById(R.id.tv_remark);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Read with getSerializableExtra and cast to String. A missing extra yields null, and a
        // non-String value throws ClassCastException.
        shipId = (String) intent.getSerializableExtra("bundle_key_ship_id");
        company = (String) intent.getSerializableExtra("bundle_key_company");
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.new_white_common_top_bar, R.color.white,R.color.white);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        setLeftBack(StringUtils.getString(R.string.smm_stock_problem_info));
    }

    private void loadProblemDetail() {
        // Arguments after the callback are an empty string, then company, then shipId, all passed
        // as they stand.
        StockRequests.queryProblemDetail(new ResponseCallback2<GetProblemDetailReq, ResponseSimpleBean<ProblemDetailBean>>() {
            @Override
            public void onTrueMsg(GetProblemDetailReq getProblemDetailReq, ResponseSimpleBean<ProblemDetailBean> problemDetailReqResponseSimpleBean) {
                // The callback can arrive after onDestroy; returning here avoids touching released
                // views.
                if (finished) {
                    return;
                }
                ResponseSimpleBean.Response<ProblemDetailBean> response = problemDetailReqResponseSimpleBean.getBody();
                // A null body shows the generic "接口异常" toast and leaves the screen empty.
                if (response == null) {
                    ToastUtils.show("接口异常");
                    return;
                }
                // Success needs both result true and non-null data. Otherwise the server's message
                // is shown, falling back to the generic toast when that message is empty.
                if (response.result && response.data != null) {
                    problemDetail = response.data;
                    showProblemDetail();
                } else {
                    ToastUtils.show(StringUtils.isEmpty(response.message) ? "接口异常" : response.message);
                }
            }
        }, "", company, shipId);
    }

    private void showProblemDetail() {
        shipIdView.setText(problemDetail.shipId);
        int status = problemDetail.status;
        // status 1 shows "returned", hides the company row and shows the return-time row. Any
        // other status does the reverse; for example, 0 shows "to be returned" with the company
        // visible.
        pieceStatusView.setText(status == 1 ? R.string.smm_stock_returned : R.string.smm_stock_to_be_return);
        companyLayout.setVisibility(status == 1 ? View.GONE : View.VISIBLE);
        // The company name comes from the response's company code via StockUtils, not from the
        // Intent extra.
        companyView.setText(StockUtils.getCompanyName(problemDetail.company));
        returnTimeLayout.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        returnTimeView.setText(
                StringUtils.isEmpty(problemDetail.returnTime) || problemDetail.returnTime.length() < 10 ? "" : problemDetail.returnTime);
        uploadTimeView.setText(
                StringUtils.isEmpty(problemDetail.submitTime) || problemDetail.submitTime.length() < 10 ? "" : problemDetail.submitTime);
        problemTypeView.setText(problemDetail.desc);
        remarkView.setText(problemDetail.remark);
    }
}
