/*
 * Shows a paged list of problem shipments (requested with status "2"), lets the user pick rows
 * with per-row checkboxes or a select-all box, and sends the picked rows back in one request after
 * a confirm dialog. Every load, whether first load, pull-to-refresh, load-more or reload after a
 * return, sets pageNo and goes through loadProblemList to queryCallback, which replaces or appends
 * rows and pushes them into the adapter; failures roll the page number back. The selectedRows
 * list, the adapter's checkedStates map and checkAllBox are shared state that each handler keeps
 * in step. setupListeners uses views found in initView, so initView must run first.
 */
package com.prisalin.agentapp2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.ui.BaseLoadingFragment;
import com.example.modulemarketcommon.widget.LoadMoreListView;
import com.example.modulemarketcommon.widget.LoadingLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.function.problemexpress.net.BackProblemExpressReq;
import com.prisalin.agentapp2.function.problemexpress.net.BackProblemExpressRes;
import com.prisalin.agentapp2.function.problemexpress.net.QueryProblemReq;
import com.prisalin.agentapp2.function.problemexpress.net.QueryProblemRes;
import com.prisalin.agentapp2.function.problemexpress.net.manager.ProblemExpressManager;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：问题件-待退回
 */
@Instrumented
public class WaitBackFragment extends BaseLoadingFragment implements View.OnClickListener, LoadMoreListView.OnRefreshListener {
    /**
     * Set in onAttach and used as the Context for inflating the layout and resolving colours.
     */
    private Activity activity;
    private LoadMoreListView listView;
    private BackToCompanyAdapter adapter;
    /**
     * Rows currently shown; page 1 replaces this reference with the response's own list, and later
     * pages append to it.
     */
    private List<QueryProblemRes.Response.DataBean.RowsBean> rows = new ArrayList<>();
    /**
     * Rows the user has checked, sent on confirm; cleared whenever page 1 is requested.
     */
    private List<QueryProblemRes.Response.DataBean.RowsBean> selectedRows = new ArrayList<>();
    private CheckBox checkAllBox;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Gates onLoadMore; recomputed from the size of each page that arrives.
     */
    private boolean hasMore = true;
    private UserInfo userInfo;
    /**
     * One-based page number, advanced before a load-more request and stepped back if that request
     * fails.
     */
    private int pageNo = 1;
    private int pageSize = 10;


    @Override
    protected View createContentView() {
        return ToastUtils.inflate(activity, R.layout.fragment_wait_back);
    }

    @Override
    protected View createSuccessView() {
        return createContentView();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupListeners();
    }

    @Override
    protected void initView(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        listView = (LoadMoreListView) view.findViewById(R.id.lv_wait_back);
        Button allBackBtn = (Button) view.findViewById(R.id.btn_all);//全部退回
        checkAllBox = (CheckBox) view.findViewById(R.id.ck_all);
        allBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WaitBackFragment.class);
                showBackDialog();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        checkAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WaitBackFragment.class);
                // By the time the click arrives the box already shows its new state. Checking
                // rebuilds selectedRows from every adapter item after clearing it, so rows checked
                // earlier are not added twice; e.g. with 3 of 10 checked, the result is exactly
                // 10.
                if (checkAllBox.isChecked()) {
                    selectedRows.clear();
                    adapter.setAllChecked(true);
                    //把数据添加进去
                    for (int i = 0; i < adapter.getItems().size(); i++) {
                        QueryProblemRes.Response.DataBean.RowsBean rowsBean = (QueryProblemRes.Response.DataBean.RowsBean) adapter.getItem(i);
                        selectedRows.add(rowsBean);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    selectedRows.clear();
                    adapter.setAllChecked(false);
                    adapter.notifyDataSetChanged();
                }
                // Re-derives the box state from the counts rather than trusting the click alone.
                updateCheckAllState();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        adapter = new BackToCompanyAdapter(activity);
        adapter.setOnCheckedChangedListener(itemCheckedListener);
        listView.setAdapter(adapter);
    }

    private BaseListAdapter.OnCheckedChangedListener itemCheckedListener = new BaseListAdapter.OnCheckedChangedListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position) {
            // Calls to setChecked made by code also fire this callback; only presses by the user
            // are allowed to change the selection.
            if (!buttonView.isPressed()) {
                return;
            }
            // Records the state under the row position in the adapter's map, which loadProblemList
            // clears when page 1 reloads.
            adapter.checkedStates.put(position, isChecked);
            QueryProblemRes.Response.DataBean.RowsBean rowsBean = (QueryProblemRes.Response.DataBean.RowsBean) adapter.getItem(position);
            if (rowsBean == null) return;
            if (isChecked) {
                selectedRows.add(rowsBean);
            } else {
                selectedRows.remove(rowsBean);
            }
            updateCheckAllState();
        }
    };

    /**
     * 更新checkbox状态
     */
    private void updateCheckAllState() {
        // The box is checked only when every listed item is selected; e.g. 10 items with 9
        // selected leaves it off, and checking the tenth gives 10 == 10 and turns it on. This
        // relies on selectedRows holding no duplicates.
        if (selectedRows.size() == adapter.getItems().size()) {
            checkAllBox.setChecked(true);
        } else {
            checkAllBox.setChecked(false);
        }
    }

    @Override
    protected boolean isLoadingEnabled() {
        return true;
    }

    /**
     * 从第一页加载数据
     */
    @Override
    protected void loadData() {
        // A full reload always starts again from page 1 and assumes more pages may follow.
        pageNo = 1;
        hasMore = true;
        loadProblemList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    @Override
    protected void initData() {
        userInfo = UserManager.getUser();
    }


    @Override
    public void onDestroy() {
        // Releases the held rows when the fragment is destroyed.
        if (rows != null) {
            rows.clear();
        }
        if (selectedRows != null)
            selectedRows.clear();
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (StringUtils.isNotNull(event)) {
            event.getTitle().hashCode();
        }
    }


    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        // Only advances the page when the last page was full; otherwise it just clears the footer
        // without a request.
        if (hasMore) {
            pageNo++;
            loadProblemList();
        } else {
            listView.resetFooter();
        }
    }

    /**
     * 请求问题件列表
     */
    private void loadProblemList() {
        //设置全部不选中
        if (1 == pageNo) {
            // A page-1 load replaces the whole list, so old selections and per-position check
            // states would point at the wrong rows.
            selectedRows.clear();
            adapter.checkedStates.clear();
        }
        // Page number and size are sent as strings; the result arrives in queryCallback.
        ProblemExpressManager.getProblemList(queryCallback, "2",
                String.valueOf(pageNo), String.valueOf(pageSize));
    }

    private void setupListeners() {
        // The list's own load-more events come back to onLoadMore.
        listView.setOnRefreshListener(this);
        //下拉刷新
        refreshLayout.setColorSchemeResources(android.R.color.background_dark,
                android.R.color.holo_red_dark, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark);
        // The user must pull 100 before a refresh triggers.
        refreshLayout.setDistanceToTriggerSync(100);
        refreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity,
                R.color.bg_white));
        refreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Refresh resets paging, shows the loading state and empties the list at
                        // once, then requests page 1 and clears all check marks.
                        pageNo = 1;
                        hasMore = true;
                        setLoadingState(LoadingLayout.LoadingState.LOADING);
                        rows.clear();
                        adapter.setItems(rows);
                        loadProblemList();
                        adapter.setAllChecked(false);
                        checkAllBox.setChecked(false);
                    }
                });
    }

    private void onLoadFailed() {
        // Undoes the increment from onLoadMore so the same page is asked for again; e.g. a failure
        // on page 3 sets pageNo back to 2, and the next load-more retries 3. Page 1 is never
        // decremented.
        if (pageNo > 1) {
            pageNo--;
            listView.resetFooter();
        }
        refreshLayout.setRefreshing(false);
        // The layout state is chosen from whatever rows are still held, so earlier pages stay
        // visible after a failed load-more.
        setLoadingState(getListState(rows));
    }

    ResponseCallback2<QueryProblemReq, QueryProblemRes> queryCallback = new ResponseCallback2<QueryProblemReq, QueryProblemRes>(
            activity) {
        @Override
        public void onTrueMsg(QueryProblemReq request, QueryProblemRes response) {
            QueryProblemRes.Response body = response.getBody();
            // An empty body, a false result or missing data each end in onLoadFailed, with a toast
            // for the first two.
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                onLoadFailed();
                return;
            }
            if (!body.isResult()) {
                ToastUtils.showToast(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                onLoadFailed();
                return;
            }
            QueryProblemRes.Response.DataBean data = body.getData();

            if (data == null) {
                onLoadFailed();
                return;
            }
            // A page as large as pageSize suggests more may follow; with pageSize 10, 10 rows
            // gives true and 7 gives false. A full last page costs one extra request that returns
            // fewer rows.
            hasMore = data.getRows().size() >= pageSize ? true : false;
            if (1 == pageNo) {
                // Page 1 takes the response list itself; later pages close the load-more footer
                // and append.
                rows = data.getRows();
            } else {
                listView.resetFooter();
                rows.addAll(data.getRows());
            }
            // Stops the pull-down spinner once data arrives.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            // The layout state is set before the adapter receives the new rows.
            setLoadingState(getListState(rows));
            adapter.setItems(rows);
            // Publishes the server's total under the key "problem_list_wait" on the default
            // EventBus for any subscriber that shows the count.
            MessageEvent event = new MessageEvent<>("problem_list_wait", data.getTotal());
            EventBus.getDefault().post(event);

        }

        @Override
        public void onFalseMsg(QueryProblemReq request, QueryProblemRes response) {
            // Base handling runs first, then the page rollback and spinner reset.
            super.onFalseMsg(request, response);
            onLoadFailed();
        }

        @Override
        public void onErrorMsg(QueryProblemReq request) {
            super.onErrorMsg(request);
            onLoadFailed();
        }
    };


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, WaitBackFragment.class);
        // Only btn_all is handled here; that button also has its own listener set in initView.
        switch (v.getId()) {
            case R.id.btn_all: {
                //全部退回
                showBackDialog();
            }
            break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 退回提示弹框
     */
    private void showBackDialog() {
        // The dialog is built from mActivity, a Context field of the base class, not the activity
        // field set in onAttach.
        final Dialog dialog = new Dialog(mActivity, R.style.SweetDialog);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_common_dialog, null);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView sure = (TextView) view.findViewById(R.id.tv_sure);
        TextView title = (TextView) view.findViewById(R.id.tv_msg);
        RelativeLayout rlDialog = (RelativeLayout) view.findViewById(R.id.rl_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        rlDialog.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.dialog_common_pic));
        title.setText(mActivity.getResources().getString(R.string.sure_back_title));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WaitBackFragment.class);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WaitBackFragment.class);
                //全部退回
                if (selectedRows.size() == 0) {
                    ToastUtils.showToast("请选择待退回的运单");
                } else {
                    backProblemExpress(selectedRows);
                    dialog.dismiss();
                }
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.show();
    }


    /**
     * 全部退回
     */

    private void backProblemExpress(List<QueryProblemRes.Response.DataBean.RowsBean> items) {
        // Builds one request entry per selected row, using the current user's agent id plus the
        // row's shipment, company, problem type, description and remark; the type id and code are
        // converted with String.valueOf.
        List<BackProblemExpressReq.Request.DataBean> backReqList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            QueryProblemRes.Response.DataBean.RowsBean rowsBean = items.get(i);
            BackProblemExpressReq.Request.DataBean dataBean = new BackProblemExpressReq.Request.DataBean();
            dataBean.setAgentId(UserManager.getUser().agentId);
            dataBean.setShipId(rowsBean.getShipId());
            dataBean.setCompany(rowsBean.getCompany());
            dataBean.setBadTypeId(String.valueOf(rowsBean.getBadTypeId()));
            dataBean.setBadTypeCode(String.valueOf(rowsBean.getBadTypeCode()));
            dataBean.setBadShipDesc(rowsBean.getDesc());
            dataBean.setRemark(rowsBean.getRemark());
            backReqList.add(dataBean);
        }
        // All entries go out in a single request, answered in backCallback.
        ProblemExpressManager.allBackProblemExpress(backCallback, backReqList);
    }

    ResponseCallback2<BackProblemExpressReq, BackProblemExpressRes> backCallback = new ResponseCallback2<BackProblemExpressReq, BackProblemExpressRes>(activity) {
        @Override
        public void onTrueMsg(BackProblemExpressReq request,
                              BackProblemExpressRes response) {
            BackProblemExpressRes.Response body = response.getBody();
            // An empty body or a false result only shows a toast; the list and selection stay as
            // they were.
            if (body == null) {
                ToastUtils.showToast("接口异常");
                return;
            }
            if (!body.isResult()) {
                ToastUtils.showToast(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                return;
            }
            // After a successful return, page 1 is reloaded, which also clears the selection and
            // check map, and the check marks are cleared.
            pageNo = 1;
            hasMore = true;
            loadProblemList();
            adapter.setAllChecked(false);
            checkAllBox.setChecked(false);
            ToastUtils.showToast("退回成功");
        }
    };

    /**
     * 功能：重置，比如全选checkbox
     */
    @Override
    protected void onReset() {
        super.onReset();
        // The box may not exist yet if the views have not been created, hence the null check.
        if (checkAllBox != null) checkAllBox.setChecked(false);
        super.onReset();
    }
}
