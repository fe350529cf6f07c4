/*
 * Shows a paged, pull-to-refresh list of problem shipments, fetched with a fixed status argument,
 * and lets the user tick single rows or all rows, then send the ticked rows back in one batch
 * request after a confirmation dialog. load, the swipe refresh, the load-more callback and a
 * successful batch all go through initData, which asks ProblemExpressManager for one page.
 * WaitBackTask then merges that page into mList and hands it to WaitBackAdapter. Ticked rows are
 * mirrored in allBackList, which both the row listener and the header checkbox edit, and isAll
 * compares it with the adapter's data to keep the header checkbox in step.
 */
package com.prisalin.agentapp2.function.problemexpress.fragment;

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
import com.example.modulemarketcommon.ui.BaseFragment;
import com.example.modulemarketcommon.widget.LoadMoreListView;
import com.example.modulemarketcommon.widget.LoadingLayout;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.problemexpress.adapter.WaitBackAdapter;
import com.prisalin.agentapp2.function.problemexpress.net.BackProblemExpressReq;
import com.prisalin.agentapp2.function.problemexpress.net.BackProblemExpressRes;
import com.prisalin.agentapp2.function.problemexpress.net.QueryProblemReq;
import com.prisalin.agentapp2.function.problemexpress.net.QueryProblemRes;
import com.prisalin.agentapp2.function.problemexpress.net.manager.ProblemExpressManager;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Instrumented
public class WaitBackFragment extends BaseFragment implements View.OnClickListener, LoadMoreListView.OnRefreshListener {

    private Activity activity;
    private UserInfo userInfo;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreListView lv_wait_back;
    private WaitBackAdapter adapter;
    /**
     * Rows shown in the list: the first page replaces it outright and later pages are appended to
     * it.
     */
    private List<QueryProblemRes.Response.DataBean.RowsBean> mList = new ArrayList<>();
    private CheckBox ck_all;
    //全选存储的数据
    private List<QueryProblemRes.Response.DataBean.RowsBean> allBackList = new ArrayList<>();
    /**
     * Page numbers are 1-based, and onLoadFailed steps this back after a failed load-more.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Turns false once a page returns fewer than pageSize rows, for example 7 rows with pageSize
     * 10. After that, onLoadMore only resets the footer.
     */
    private boolean hasMore = true;

    @Override
    protected boolean isNeedLoadEveryTime() {
        return true;
    }

    @Override
    protected View createLoadedView() {
        return setContentView();
    }

    @Override
    protected void init() {
        userInfo = SPManager.getUser();
    }

    @Override
    protected void initCreated(Bundle state) {
        initRefreshLayout();
    }

    @Override
    protected void initView(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        lv_wait_back = view.findViewById(R.id.lv_wait_back);
        Button btn_all = view.findViewById(R.id.btn_all);
        ck_all = view.findViewById(R.id.ck_all);

        btn_all.setOnClickListener(this);
        ck_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ticking copies every row now in the adapter into allBackList and marks every
                // position checked, while unticking empties both. Clearing first keeps rows that
                // were already ticked one by one from being added twice.
                if (ck_all.isChecked()) {
                    allBackList.clear();
                    adapter.configCheckMap(true);

                    for (int i = 0; i < adapter.getData().size(); i++) {
                        allBackList.add(adapter.getItem(i));
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    allBackList.clear();
                    adapter.configCheckMap(false);
                    adapter.notifyDataSetChanged();
                }
                // Re-derives the header state from the list sizes, so the checkbox always matches
                // what allBackList really holds.
                isAll();
            }
        });

        // The adapter is made here, after onAttach has set activity. initData and both checkbox
        // listeners use it without a null check.
        adapter = new WaitBackAdapter(activity);
        adapter.setOnCheckedChangedListener(mCheckedChangedListener);
        lv_wait_back.setAdapter(adapter);
    }


    @Override
    protected void load() {
        // Resets paging so that a reload always starts from page 1, which also clears the
        // selection inside initData.
        pageNum = 1;
        hasMore = true;
        initData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast needs the host to be an Activity. Both tasks are built only after activity is
        // set, because their constructors pass it to HttpTask.
        activity = (Activity) context;
        allBackTask = new AllBackTask();
        waitBackTask = new WaitBackTask();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_all) {
            showEnsureDialog();
        }
    }


    @Override
    public void onDestroy() {
        if (StringUtils.notNull(mList)) {
            mList.clear();
        }
        if (StringUtils.notNull(allBackList)) {
            allBackList.clear();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (StringUtils.notNull(event)) {
            String title = event.getTitle();
            switch (title) {
                case "problem_update_wait":
                    break;
            }
        }
    }


    @Override
    protected void onInVisible() {
        super.onInVisible();
        // Unticks the header checkbox when the fragment is hidden. allBackList itself is left as
        // it is here.
        if (StringUtils.notNull(ck_all)) {
            ck_all.setChecked(false);
        }
        super.onInVisible();
    }


    @Override
    public void onLoadMore() {
        // Each load-more asks for the next page. If that page fails, onLoadFailed steps pageNum
        // back, so the same page is requested again next time.
        if (hasMore) {
            pageNum++;
            initData();
        } else {
            lv_wait_back.resetFooter();
        }
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(activity, R.layout.fragment_wait_back);
    }

    private void initData() {
        // A first-page request drops the selection in both allBackList and the adapter's
        // isSelected map, because row positions are about to be bound to new data.
        if (1 == pageNum) {
            allBackList.clear();
            adapter.isSelected.clear();
        }
        // The result arrives in WaitBackTask through onTrueMsg, onFalseMsg or onErrorMsg.
        ProblemExpressManager.getProblemList(waitBackTask, "2", String.valueOf(pageNum), String.valueOf(pageSize));
    }

    private void initRefreshLayout() {
        lv_wait_back.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.background_dark, android.R.color.holo_red_dark, android.R.color.holo_green_dark, android.R.color.holo_orange_dark);
        swipeRefreshLayout.setDistanceToTriggerSync(100);// 设置手指在屏幕下拉多少距离会触发下拉刷新
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Empties the list and the adapter at once and shows the loading state before
                // sending the page-1 request, then unticks every row and the header.
                pageNum = 1;
                hasMore = true;
                show(LoadingLayout.LoadingState.LOADING);
                mList.clear();
                adapter.setData(mList);
                initData();
                adapter.configCheckMap(false);
                ck_all.setChecked(false);
            }
        });
    }


    /**
     * CheckBox选中或取消选中事件
     */
    private MyBaseAdapter.OnCheckedChangedListener mCheckedChangedListener = new MyBaseAdapter.OnCheckedChangedListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position) {
            // Ignores checkbox changes that don't come from the user's own touch, such as
            // rebinding or configCheckMap, so allBackList only follows real taps.
            if (!buttonView.isPressed()) return;
            // The adapter's map is updated before the item lookup, so the tick is remembered for
            // that position even when no item is found.
            adapter.isSelected.put(position, isChecked);
            QueryProblemRes.Response.DataBean.RowsBean item = adapter.getItem(position);
            if (item == null) return;
            if (isChecked) {
                allBackList.add(item);
            } else {
                allBackList.remove(item);
            }
            isAll();
        }
    };

    private void onLoadFailed() {
        // Only load-more pages are rolled back, so a failed first page keeps pageNum at 1. The
        // method then stops the spinner and shows the state that check picks for the rows already
        // held.
        if (pageNum > 1) {
            pageNum--;
            lv_wait_back.resetFooter();
        }
        if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
        show(check(mList));
    }

    /**
     * 判断是否全选
     */
    private void isAll() {
        // Compares counts only, which relies on allBackList holding no duplicates and no rows
        // outside the current data. For example, 10 rows with 10 ticked ticks the header, and 9
        // ticked unticks it.
        if (allBackList.size() == adapter.getData().size()) {
            ck_all.setChecked(true);
        } else {
            ck_all.setChecked(false);
        }
    }

    /**
     * 退回确认
     */
    private void showEnsureDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.SweetDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_common_dialog, null);
        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
        TextView tv_sure = contentView.findViewById(R.id.tv_sure);
        TextView tv_msg = contentView.findViewById(R.id.tv_msg);
        RelativeLayout rl_dialog = contentView.findViewById(R.id.rl_dialog);

        dialog.setContentView(contentView);
        //可按返回键取消
        dialog.setCancelable(true);
        //点击外部可取消
        dialog.setCanceledOnTouchOutside(true);
        rl_dialog.setBackground(ContextCompat.getDrawable(mContext, R.drawable.dialog_common_pic));
        tv_msg.setText(mContext.getResources().getString(R.string.sure_back_title));
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming with nothing selected shows a toast and leaves the dialog open.
                // Otherwise the batch is sent and the dialog closes.
                if (allBackList.size() == 0) {
                    UIUtils.showToastSafe("请选择待退回的运单");
                    return;
                }
                ProblemData(allBackList);
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Builds one request entry for each selected row and copies over its shipment id, company,
     * type id and code (as strings), description and remark. Each entry is stamped with the agent
     * id of the stored user. All entries go out in one call, which AllBackTask handles.
     */
    private void ProblemData(List<QueryProblemRes.Response.DataBean.RowsBean> allBackList) {
        List<BackProblemExpressReq.Request.DataBean> dataBeans = new ArrayList<>();
        for (int i = 0; i < allBackList.size(); i++) {
            QueryProblemRes.Response.DataBean.RowsBean rowsBean = allBackList.get(i);
            BackProblemExpressReq.Request.DataBean dataBean = new BackProblemExpressReq.Request.DataBean();
            dataBean.setAgentId(SPManager.getUser().agentId);
            dataBean.setShipId(rowsBean.getShipId());
            dataBean.setCompany(rowsBean.getCompany());
            dataBean.setBadTypeId(String.valueOf(rowsBean.getBadTypeId()));
            dataBean.setBadTypeCode(String.valueOf(rowsBean.getBadTypeCode()));
            dataBean.setBadShipDesc(rowsBean.getDesc());
            dataBean.setRemark(rowsBean.getRemark());

            dataBeans.add(dataBean);
        }

        ProblemExpressManager.allBackProblemExpress(allBackTask, dataBeans);
    }

    /**
     * Raw HttpTask reference, assigned in onAttach.
     */
    HttpTask allBackTask;

    /** Made in onAttach, so that the task has the host activity as its context. */
    private class AllBackTask extends HttpTask<BackProblemExpressReq, BackProblemExpressRes> {
        AllBackTask() {
            super(activity);
        }

        @Override
        public void onTrueMsg(BackProblemExpressReq requestBean, BackProblemExpressRes responseBean) {
            BackProblemExpressRes.Response response = responseBean.getBody();
            if (null == response) {
                UIUtils.showToastSafe("接口异常");
                return;
            }
            if (!response.isResult()) {
                UIUtils.showToastSafe(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
                return;
            }
            pageNum = 1;
            hasMore = true;
            initData();
            ck_all.setChecked(false);
            UIUtils.showToastSafe("退回成功");
        }
    }

    HttpTask waitBackTask;

    /** Made in onAttach, so that the task has the host activity as its context. */
    private class WaitBackTask extends HttpTask<QueryProblemReq, QueryProblemRes> {
        WaitBackTask() {
            super(activity);
        }

        @Override
        public void onTrueMsg(QueryProblemReq requestBean, QueryProblemRes responseBean) {
            // A null body, a false result and missing data all end in onLoadFailed, so the spinner
            // stops and paging is rolled back.
            QueryProblemRes.Response response = responseBean.getBody();
            if (response == null) {
                UIUtils.showToastSafe("暂无数据");
                onLoadFailed();
                return;
            }
            if (!response.isResult()) {
                UIUtils.showToastSafe(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
                onLoadFailed();
                return;
            }
            QueryProblemRes.Response.DataBean data = response.getData();
            if (data == null) {
                onLoadFailed();
                return;
            }
            // A full page keeps hasMore true. For example, 10 rows with pageSize 10 allows another
            // request, which may come back empty.
            hasMore = data.getRows().size() >= pageSize;
            if (1 == pageNum) {
                // Page 1 replaces mList with the response's own list, and later pages append to it
                // after the footer is reset.
                mList = data.getRows();
            } else {
                lv_wait_back.resetFooter();
                mList.addAll(data.getRows());
            }
            if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
            show(check(mList));

            adapter.setData(mList);
            //发送待退回总数
            MessageEvent messageEvent = new MessageEvent<>("problem_list_wait", data.getTotal());
            EventBus.getDefault().post(messageEvent);
        }

        @Override
        public void onFalseMsg(QueryProblemReq requestBean, QueryProblemRes responseBean) {
            // Both failure callbacks run the base handling first and then call onLoadFailed.
            super.onFalseMsg(requestBean, responseBean);
            onLoadFailed();
        }

        @Override
        public void onErrorMsg(QueryProblemReq requestBean) {
            super.onErrorMsg(requestBean);
            onLoadFailed();
        }
    }


}
