/*
 * Shows the shipping route for one logistics number passed in the "logistics" extra. init stores
 * the number, and initData finds the views and starts the request through ShopManager. The
 * response arrives in logisticsCallback, which writes the mail number and a translated status
 * label, then appends one timeline row per route entry. A missing body or a failed result is
 * reported by toast, while transport errors and false responses are left to ResponseCallback2.
 */
package com.prisalin.agentapp2.function.shop.order.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.view.TimeStatusTextView;
import com.prisalin.agentapp2.function.shop.order.net.LogisticRouteReq;
import com.prisalin.agentapp2.function.shop.order.net.LogisticRouteRes;
import com.prisalin.agentapp2.function.shop.order.net.manager.ShopManager;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.List;

/**
 * @desc:扫描物流订单
 */
public class ShopScanLogisticsActivity extends BaseActivity {
    private TextView orderIdText, statusText;
    private String logisticsNo;
    private LinearLayout timelineLayout;

    /**
     * Runs without a loading indicator, because isShowLoading returns false; the error and
     * false-result overrides only delegate to the superclass.
     */
    private ResponseCallback2<LogisticRouteReq, LogisticRouteRes> logisticsCallback = new ResponseCallback2<LogisticRouteReq, LogisticRouteRes>(this) {
        @Override
        public boolean isShowLoading() {
            return false;
        }

        @Override
        public void onErrorMsg(LogisticRouteReq requester) {
            super.onErrorMsg(requester);
        }

        @Override
        public void onFalseMsg(LogisticRouteReq requester, LogisticRouteRes result) {
            super.onFalseMsg(requester, result);
        }

        @Override
        public void onTrueMsg(LogisticRouteReq requester, LogisticRouteRes result) {
            LogisticRouteRes.Response res = result.getBody();
            if (res == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            // Only a true result with code 0 counts as success; otherwise the server's message is
            // shown, or a generic one when that message is empty.
            if (res.isResult() && res.getCode() == 0) {
                orderIdText.setText("订单编号：" + res.getData().getMailno());
                String status = res.getData().getStatus();
                String statusTemp = "";
                // Turns the carrier's status code into a Chinese label; a code not listed here
                // keeps the empty label, so the status line shows only its prefix.
                switch (status) {
                    case "OVERSEA_IN":
                        statusTemp = "入库扫描";
                        break;
                    case "OVERSEA_OUT":
                        statusTemp = "出库扫描";
                        break;
                    case "OVERSEA_DEPARTURE":
                        statusTemp = "干线离开";
                        break;
                    case "OVERSEA_ARRIVAL":
                        statusTemp = "干线到达";
                        break;
                    case "ISSUE":
                        statusTemp = "问题件";
                        break;
                    case "CLEARANCE_START":
                        statusTemp = "清关开始";
                        break;
                    case "GOT":
                        statusTemp = "揽件扫描";
                        break;
                    case "ACCEPT":
                        statusTemp = "收件扫描";
                        break;
                    case "TRANSFER":
                        statusTemp = "转单";
                        break;
                    case "SENT":
                        statusTemp = "派件中";
                        break;
                    case "SIGNFAIL":
                        statusTemp = "签收失败";
                        break;
                    case "REJECTION":
                        statusTemp = "拒收";
                        break;
                    case "OUTBOUND":
                        statusTemp = "第三方代收快递员取出";
                        break;
                    case "INBOUND":
                        statusTemp = "第三方代收入库";
                        break;
                    case "SIGNED":
                        statusTemp = "已签收";
                        break;
                    case "RETURN":
                        statusTemp = "退回件";
                        break;
                    case "ARRIVAL":
                        statusTemp = "入中转";
                        break;
                    case "DEPARTURE":
                        statusTemp = "出中转";
                        break;
                    case "OTHER":
                        statusTemp = "其他";
                        break;
                    case "CLEARANCE_FINISH":
                        statusTemp = "清关结束";
                        break;
                    case "CLEARANCE_FAIL":
                        statusTemp = "清关失败";
                        break;
                }
                statusText.setText("物流状态：" + statusTemp);
                // Rows are appended to timelineLayout without clearing it first, so each handled
                // response adds to whatever is already there.
                addLogisticsViews(res.getData().getList());
            } else {
                ToastUtils.showToast(StringUtils.isEmpty(res.getMessage()) ? "接口异常" : res.getMessage());
            }
        }
    };

    /**
     * Builds the timeline in list order, one TimeStatusTextView per entry, passing a position
     * style to setTimeStatus. Because i == 0 is tested first, a one-entry list gets style 0 rather
     * than 2; three entries get 0, 1, 2; an empty list adds nothing.
     */
    private void addLogisticsViews(List<LogisticRouteRes.Response.DataBean.LogisticBean> list) {
        for (int i = 0; i < list.size(); i++) {
            LogUtils.debug("-----" + i);
            TimeStatusTextView timeStatusTextView = new TimeStatusTextView(this);
            // 0: first entry, 2: last entry, 1: middle entry
            if (i == 0) {
                timeStatusTextView.setTimeStatus(list.get(i).getTime(), list.get(i).getDescription(), 0);
            } else if (i == list.size() - 1) {
                timeStatusTextView.setTimeStatus(list.get(i).getTime(), list.get(i).getDescription(), 2);
            } else {
                timeStatusTextView.setTimeStatus(list.get(i).getTime(), list.get(i).getDescription(), 1);
            }
            timelineLayout.addView(timeStatusTextView);
        }
    }

    private void loadLogistics() {
        // The result comes back later through logisticsCallback, not as a return value.
        ShopManager.getOrderLogistics(logisticsCallback, logisticsNo);
    }


    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle(getResources().getString(R.string.shop_logistics_detail));
    }

    @Override
    protected void initData() {
        orderIdText = findViewById(R.id.tv_ordreId);
        statusText = findViewById(R.id.tv_status);
        timelineLayout = findViewById(R.id.ll_timeStatus);
        // The request starts only after the three views are found, because onTrueMsg writes into
        // them.
        loadLogistics();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }


    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_shop_scan_logistics);
        // loadLogistics sends this value, so it has to be read before initData starts the request.
        logisticsNo = getIntent().getStringExtra("logistics");
    }

}
