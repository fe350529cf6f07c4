/*
 * Shows half-year message statistics as a list. initData reads the query type from the arguments
 * and registers with EventBus. initView then builds the RecyclerView over the shared items list
 * and calls reload. reload empties the list and, only for type 0, starts the request. The callback
 * appends a spacer, one row of type 1360 per returned record and a dated tip, then refreshes the
 * adapter. Tapping a 1360 row sends that record as JSON to MsgMonthTongjiActivity. onDestroy
 * unregisters from EventBus and cancels any request still running.
 */
package com.prisalin.agentapp2.function.sendsms.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.sendsms.net.QueryMsgCountInHalfYearReq;
import com.prisalin.agentapp2.function.sendsms.net.QueryMsgCountInHalfYearRes;
import com.prisalin.agentapp2.function.sendsms.net.manager.SendSmsNewNetManager;
import com.google.gson.Gson;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.BackPressHandler;
import com.prisalin.agentapp2.stock.stock.StockUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisalin.agentapp2.BaseFragment;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ListItem;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.MsgCountAdapter;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 半年统计界面
 */

public class HalfYearCountFragment extends BaseFragment implements BackPressHandler {
    /**
     * 查询类型
     */
    private int queryType;

    private RecyclerView listView;
    /**
     * 显示数据列表
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    /**
     * The adapter wraps the items list itself, so appending to items and notifying is enough to
     * update the screen. It stays null until findViewById runs, so code that may run earlier has
     * to check for null.
     */
    private MsgCountAdapter adapter;

    /**
     * Every outcome adds the spacer item and the tip item and notifies the adapter. Only the
     * success path also adds data rows.
     */
    private ResponseCallback2<QueryMsgCountInHalfYearReq, QueryMsgCountInHalfYearRes> halfYearCallback = new ResponseCallback2<QueryMsgCountInHalfYearReq, QueryMsgCountInHalfYearRes>(getContext()) {
        @Override
        public void onErrorMsg(QueryMsgCountInHalfYearReq req) {
            super.onErrorMsg(req);
            ToastUtils.showToast("网络异常");
            addEmptyItem();
            addTipItem();
        }

        @Override
        public void onFalseMsg(QueryMsgCountInHalfYearReq req, QueryMsgCountInHalfYearRes baseRes) {
            super.onFalseMsg(req, baseRes);
            ToastUtils.showToast("网络异常");

            addEmptyItem();
            addTipItem();
        }

        @Override
        public void onTrueMsg(QueryMsgCountInHalfYearReq req, QueryMsgCountInHalfYearRes res) {
            // A missing body and a body with a null data list both take the same error path as a
            // failed call.
            QueryMsgCountInHalfYearRes.Response data = res.getBody();
            if (data == null || data.getData() == null) {
                ToastUtils.showToast("接口异常");
                addEmptyItem();
                addTipItem();
                return;
            }

            if (!data.isResult()) {
                // The server's own message is shown when it has one; otherwise the generic text is
                // used.
                String message = !StringUtils.isEmpty(data.getMessage()) ? data.getMessage() : "接口异常";
                ToastUtils.showToast(message);

                addEmptyItem();
                addTipItem();
                return;
            }

            // The row order is spacer, data rows, then tip. Type 1360 is what onItemClick checks
            // to make a row clickable.
            addEmptyItem();
            for (int i = 0; i < data.getData().size(); i++) {
                QueryMsgCountInHalfYearRes.Response.DataBean item = data.getData().get(i);
                ListItem listItem = new ListItem();
                listItem.setItemType(1360);
                // The row holds what toClone returns, not the response item itself.
                listItem.data = item.toClone();
                items.add(listItem);
            }
            addTipItem();
        }
    };

    /**
     * Builds the footer naming the last day the statistics cover. Before 07:00 the cutoff moves
     * one day further back. At 09:00 on the 10th the hour is 9, so day stays 4 and the cutoff is
     * the 6th. At 05:00 on the 10th, day becomes 5 and the cutoff is the 5th.
     */
    private void addTipItem() {
        ListItem tipItem = new ListItem();
        tipItem.setItemType(1370);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        SimpleDateFormat format = new SimpleDateFormat("HH");
        Date currentDate = new Date();
        String current = format.format(currentDate);

        int day = 4;
        int currentHour = Integer.parseInt(current);
        if (currentHour < 7) {
            day = 5;
        }
        // The 1000L operand makes the product a long. For day 4 this is 345,600,000 ms subtracted
        // from the device clock.
        Date cutoffDay = new Date(System.currentTimeMillis() - day * 24 * 3600 * 1000L);
        String tip = "温馨提示：为保障数据准确性，数据统计截止到" + sdf.format(cutoffDay) + "24点";
        tipItem.data = tip;
        items.add(tipItem);
        // Every outcome adds the tip last, so this one notify also covers the spacer and data rows
        // added just before it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds a type-100 spacer row. It does not notify the adapter; the addTipItem call that follows
     * does that.
     */
    private void addEmptyItem() {
        ListItem emptyListItem = new ListItem();
        emptyListItem.setItemType(100);
        emptyListItem.data = ToastUtils.getPlaceholder(10);
        items.add(emptyListItem);
    }

    /**
     * The lookup goes through the field this.adapter, because the parameter of the same name
     * shadows it. Spacer and tip rows fall through and do nothing.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ListItem data = this.adapter.getItem(position);
        if (data.getItemType() == 1360) {
            QueryMsgCountInHalfYearRes.Response.DataBean bean = (QueryMsgCountInHalfYearRes.Response.DataBean) data.data;
            Gson jsonParser = new Gson();
            String json = jsonParser.toJson(bean);
            MsgMonthTongjiActivity.startActivity(getContext(), json);
        }
    }

    /**
     * The type is stored under "param_type" and read back in initData with a default of 0.
     */
    public static HalfYearCountFragment newInstance(int type) {
        HalfYearCountFragment fragment = new HalfYearCountFragment();
        Bundle args = new Bundle();
        args.putInt("param_type", type);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Every request reuses the single callback field, so onDestroy can cancel it.
     */
    private void requestData() {
        SendSmsNewNetManager.queryMsgCountInHalfYear(halfYearCallback);
    }

    /**
     * Despite its name, this also creates the adapter over items, turns off load-more and
     * registers the row click handler.
     */
    private void findViewById() {
        listView = (RecyclerView) findViewById(R.id.fmtj_rv);
        adapter = new MsgCountAdapter(getContext(), items);
        adapter.setEnableLoadMore(false);
        listView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(layoutManager);

        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    /**
     * Clearing and notifying before the request removes the old rows right away. For a nonzero
     * queryType the list simply stays empty.
     */
    public void reload() {
        items.clear();
        adapter.notifyDataSetChanged();
        if (queryType == 0) {
            requestData();
        }
    }

    @Override
    protected void initData() {
        // Arguments are read without a null check, so the fragment has to be created through
        // newInstance.
        queryType = getArguments().getInt("param_type", 0);
        EventBusUtil.registerSubscriber(this);
    }

    @Override
    protected View createContentView() {
        return ToastUtils.inflateLayout(mActivity, R.layout.frag_msg_tongji);
    }

    @Override
    protected void initView(View fragmentView) {
        // findViewById must run before reload, because reload notifies the adapter that
        // findViewById creates.
        findViewById();
        setListener();
        reload();
    }

    private void setListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
    }

    @Override
    public void onDestroy() {
        // This undoes the registration made in initData and cancels any request still
        // running, so its callback does not touch this fragment afterwards.
        EventBusUtil.unregisterSubscriber(this);
        if (halfYearCallback != null) {
            halfYearCallback.cancelCall();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Hides the soft keyboard whenever the fragment is paused.
        StockUtils.hideKeyboard(mActivity);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back-press handling to the host.
        return false;
    }


}
