/*
 * Shows the message usage for one month, using a month summary passed in as JSON by the caller.
 * init parses that JSON into dataBean and sets the layout, and initData then binds the views and
 * calls bindData, so init has to run first. bindData fills the header, works out the statistics
 * cutoff date and starts the month query. monthCountCallback turns each returned detail row into a
 * list item in dataList, which the adapter shows. onDestroy cancels that callback.
 */
package com.prisalin.agentapp2.function.sendsms.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.gyf.immersionbar.ImmersionBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.prisalin.agentapp2.ListItem;
import com.prisalin.agentapp2.MonthDetailAdapter;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.sendsms.net.QueryMsgCountByMonthReq;
import com.prisalin.agentapp2.function.sendsms.net.QueryMsgCountByMonthRes;
import com.prisalin.agentapp2.function.sendsms.net.QueryMsgCountInHalfYearRes;
import com.prisalin.agentapp2.function.sendsms.net.manager.SendSmsNewNetManager;
import com.prisalin.modulemarketbase.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MsgMonthTongjiActivity extends BaseActivity {

    private TextView timeText;
    private TextView totalCountText;
    private TextView returnCountText;

    private MonthDetailAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Shared with the adapter by reference: bindData empties it and onTrueMsg appends to it, and
     * each change is followed by notifyDataSetChanged.
     */
    private final List<ListItem> dataList = new ArrayList<>();

    private TextView bottomTipText;

    /**
     * Set in init from the intent extra; its date2 fills the header and its date is sent as the
     * query argument.
     */
    private QueryMsgCountInHalfYearRes.Response.DataBean dataBean;

    /**
     * target is cast to Activity, so a non-Activity context throws ClassCastException;
     * dataBeanJson must be the Gson form of a DataBean because init parses it back with that
     * class.
     */
    public static void startActivity(Context target, String dataBeanJson) {
        Intent intent = new Intent();
        intent.setClass(target, MsgMonthTongjiActivity.class);
        intent.putExtra("param_month_data_json", dataBeanJson);
        ((Activity) target).startActivityForResult(intent, 100);
    }

    /**
     * 设置标题
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.new_white_common_top_bar);//白色标题栏
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        setLeftAndRightTitle("短信使用明细");
    }

    @Override
    protected void initData() {
        super.initData();
        timeText = findViewById(R.id.ammtj_time_tv);
        totalCountText = findViewById(R.id.ammtj_gsy_num_tv);
        returnCountText = findViewById(R.id.ammtj_fh_num_tv);

        recyclerView = findViewById(R.id.ammtj_list_rv);

        adapter = new MonthDetailAdapter(this, dataList);
        // The whole month's detail list arrives in one response, so no further pages are
        // requested.
        adapter.setLoadMoreEnabled(false);

        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The tapped row's own handleClick decides what happens.
                ListItem item = adapter.getItem(i);
                item.handleClick();
            }
        });

        bottomTipText = findViewById(R.id.ammtj_bottom_tip_tv);

        bindData();
    }

    private void bindData() {
        timeText.setText(dataBean.getDate2());
        totalCountText.setText(dataBean.getTotalCount() + "");
        returnCountText.setText(dataBean.getReturnCount() + "");

        // Reads the hour of the device clock in the default time zone, from 0 to 23.
        int hour = Integer.parseInt(new SimpleDateFormat("HH").format(new Date()));
        int dayBefore = 4;
        // At 06:30 the hour is 6, so the cutoff falls five days back; from 07:00 onwards it falls
        // four days back.
        if (hour < 7) {
            dayBefore = 5;
        }
        // The offset fits in an int: 5 × 24 × 3600 × 1000 = 432,000,000 ms, well under
        // Integer.MAX_VALUE.
        String abTimeStr = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis() - dayBefore * 24 * 3600 * 1000));
        bottomTipText.setText("温馨提示：为保障数据准确性，数据统计截止到" + abTimeStr + "24点整");

        // Emptied before the query because onTrueMsg only appends, so binding again would
        // otherwise repeat rows.
        dataList.clear();
        adapter.notifyDataSetChanged();
        queryMonthCount();
    }

    @Override
    protected void init() {
        super.init();
        String json = getIntent().getStringExtra("param_month_data_json");
        Gson jsonParser = new Gson();
        // bindData reads dataBean without a null check, so this parse must give an object before
        // initData runs.
        dataBean = jsonParser.fromJson(json, QueryMsgCountInHalfYearRes.Response.DataBean.class);

        // The layout is set here so that the findViewById calls in initData find their views.
        setContentView(R.layout.activity_msg_month_tongji);
    }

    private void queryMonthCount() {
        SendSmsNewNetManager.queryMsgCountByMonth(monthCountCallback, dataBean.getDate());
    }

    /**
     * Held in a field so onDestroy can call cancelCall on the same instance that was given to the
     * request.
     */
    private final ResponseCallback2<QueryMsgCountByMonthReq, QueryMsgCountByMonthRes> monthCountCallback = new ResponseCallback2<QueryMsgCountByMonthReq, QueryMsgCountByMonthRes>(this) {
        @Override
        public void onErrorMsg(QueryMsgCountByMonthReq requestValues) {
            super.onErrorMsg(requestValues);
            ToastUtils.show("网络异常");
        }

        @Override
        public void onFalseMsg(QueryMsgCountByMonthReq requestValues, QueryMsgCountByMonthRes result) {
            super.onFalseMsg(requestValues, result);
            ToastUtils.show("网络异常");
        }

        @Override
        public void onTrueMsg(QueryMsgCountByMonthReq requestValues, QueryMsgCountByMonthRes result) {
            // A response can reach here yet still be unusable: a null body or result false only
            // shows a toast, and the server message is used when it is not empty.
            QueryMsgCountByMonthRes.Response body = result.getBody();
            if (body == null) {
                ToastUtils.show("接口异常");
                return;
            }
            if (!body.isResult()) {
                ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                return;
            }

            // A missing data object or detail list leaves the list empty, with no message shown.
            if (body.getData() != null && body.getData().getDetailList() != null) {
                for (int i = 0; i < body.getData().getDetailList().size(); i++) {
                    QueryMsgCountInHalfYearRes.Response.DataBean item = body.getData().getDetailList().get(i);

                    ListItem listItem = new ListItem();
                    // Each row is tagged with item type 1380 and holds item.toClone() as its data.
                    listItem.setItemType(1380);
                    listItem.data = item.toClone();
                    dataList.add(listItem);
                }
            }

            // The adapter is created in initData; this guard covers a response that arrives before
            // that.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is final and assigned when the object is built, so this check always passes.
        if (monthCountCallback != null) {
            monthCountCallback.cancelCall();
        }
    }

    @Override
    protected void onResume() {
        // super.onResume is wrapped in paired begin and end trace calls that take the class name.
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }
}
