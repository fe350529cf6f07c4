/*
 * Lists records whose upload failed, one page at a time, and lets the user re-send them singly or
 * all at once. Page loads go through FailListManager.getFailList with pageIndex and pageSize.
 * failListCallback replaces rows on page 1 or appends on later pages, sets hasMore from whether a
 * full page came back, and sets the upload-all button and loading state. Pull-to-refresh and
 * loadData reset to page 1 while onLoadMore advances pageIndex, and failed loads past page 1 step
 * it back. Re-upload requests come from the upload-all button or a MessageEvent and reload page 1
 * on success; upload_alarm events update the button text and stop the service on "-1".
 */
package com.prisalin.agentapp2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.ui.BaseLoadingFragment;
import com.example.modulemarketcommon.widget.LoadMoreListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.function.delivery.adapter.FailListAdapter;
import com.prisalin.agentapp2.function.delivery.bean.FailReloadBean;
import com.prisalin.agentapp2.function.main.activity.ScanDateListActivity;
import com.prisalin.agentapp2.function.main.net.GetFailListReq;
import com.prisalin.agentapp2.function.main.net.GetFailListRes;
import com.prisalin.agentapp2.function.main.net.ReUploadReq;
import com.prisalin.agentapp2.function.main.net.ReUploadRes;
import com.prisalin.agentapp2.function.main.net.manager.FailListManager;
import com.prisalin.agentapp2.function.main.service.UploadAlarmService;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功    能：上传失败列表页
 */
@Instrumented
public class FailListFragment extends BaseLoadingFragment implements View.OnClickListener, LoadMoreListView.OnRefreshListener {

    /**
     * Set in onAttach only when the host is ScanDateListActivity; inflation, the adapter and
     * starting or stopping the upload service all use this field.
     */
    private Activity activity;
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreListView listView;
    private FailListAdapter adapter;
    private Button uploadAllButton;
    /**
     * Shared by the list callback, reUploadAll and onDestroy; after a page-1 load it is the list
     * object from the response, and later pages are appended to it.
     */
    private List<GetFailListRes.Response.DataBean.RowsBean> rows = new ArrayList<>();
    //当前页数
    private int pageIndex = 1;
    //每页的数量
    private int pageSize = 10;
    //是否有更多数据（默认有）
    private boolean hasMore = true;
    /**
     * Kept so stopUploadService stops the same service that startUploadService started; stays null
     * until upload-all is clicked.
     */
    private Intent uploadIntent;

    @Override
    protected void initData() {
    }

    @Override
    protected void loadData() {
        // Resets paging so this load fetches page 1 and later onLoadMore calls are allowed to
        // request more.
        pageIndex = 1;
        hasMore = true;
        loadFailList();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Guarded because initView registers too, and EventBus throws if the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Listeners are attached only if initView has already found the list view.
        if (listView != null)
            setupSwipeRefresh();
    }

    @Override
    protected void initView(View mView) {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        refreshLayout = mView.findViewById(R.id.swipeRefreshLayout);
        listView = mView.findViewById(R.id.lv_fail_list);
        //全部上传 按钮
        uploadAllButton = mView.findViewById(R.id.btn_upload_all);
        //默认隐藏 列表页面有数据显示
        uploadAllButton.setVisibility(View.GONE);
        uploadAllButton.setOnClickListener(this);
        adapter = new FailListAdapter(activity);
        listView.setAdapter(adapter);
    }

    @Override
    protected View createContentView() {
        return ToastUtils.inflateView(activity, R.layout.fragment_fail_list);
    }

    @Override
    protected View createSuccessView() {
        return createContentView();
    }

    @Override
    protected boolean isLoadingEnabled() {
        return true;
    }

    /**
     * 功    能：加载列表数据
     */
    private void loadFailList() {
        // Page number and size go as strings; page 2 with size 10 sends "2" and "10".
        FailListManager.getFailList(failListCallback, pageIndex + "", pageSize + "");
    }

    /**
     * 功    能：设置下拉刷新
     */
    private void setupSwipeRefresh() {
        //上拉 发起请求
        listView.setOnRefreshListener(this);
        //设置刷新动画的颜色，可以设置4个
        refreshLayout.setColorSchemeResources(android.R.color.background_dark, android.R.color.holo_red_dark,
                android.R.color.holo_green_dark, android.R.color.holo_orange_dark);
        // The distance is in pixels and sets how far the pull must travel before onRefresh fires.
        refreshLayout.setDistanceToTriggerSync(100);
        refreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 切换到第一页
                pageIndex = 1;
                hasMore = true;
                loadFailList();
            }
        });

    }

    @Override
    public void onLoadMore() {
        //加载更多
        if (hasMore) {
            // pageIndex moves ahead before the request; the failure paths of failListCallback step
            // it back so the same page is asked for next time.
            pageIndex++;
            loadFailList();
        } else {
            listView.resetFooter();
        }
    }

    /**
     *  获取触发回调的fragment activity
     *
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves activity null.
        if (getActivity() instanceof ScanDateListActivity) {
        activity = getActivity();
     }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, FailListFragment.class);
        // Sends the re-upload request and starts the upload service together; onEvent stops that
        // service when an upload_alarm event carries "-1".
        if (v.getId() == R.id.btn_upload_all) {
            //全部上传
            reUploadAll();
            //启动 服务-异步
            startUploadService();
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 功    能：启动服务
     */
    private void startUploadService(){
        uploadIntent = new Intent(activity, UploadAlarmService.class);
        activity.startService(uploadIntent);
    }

    /**
     * 功    能：停服务
     */
    private void stopUploadService(){
        // Nothing to stop if upload-all was never clicked in this fragment.
        if (uploadIntent == null){
            return;
        }
        activity.stopService(uploadIntent);
    }

    /**
     * 功    能：重新上传 全部
     */
    private void reUploadAll() {
        // Only rows already paged in are sent, and nothing is sent when none are loaded.
        if (CollectionUtils.isEmpty(rows)) return;
        List<Integer> deliveryScanOrderIds = new ArrayList<>();
        // Each id list starts with -1 before any sid is added, so both lists are non-empty
        // whenever the request is made.
        deliveryScanOrderIds.add(-1);
        List<Integer> arriveScanOrderIds = new ArrayList<>();
        arriveScanOrderIds.add(-1);
        for (GetFailListRes.Response.DataBean.RowsBean row : rows) {
            if (row == null) continue;
            // Rows typed "arrive" go to the arrive list; every other type goes to the delivery
            // list.
            if (StringUtils.equals("arrive", row.getType())){
                arriveScanOrderIds.add(row.getSid());
            }else {
                deliveryScanOrderIds.add(row.getSid());
            }
        }
        if (CollectionUtils.isEmpty(deliveryScanOrderIds) && CollectionUtils.isEmpty(arriveScanOrderIds)) return;
        // The arrive ids are the first list argument and the delivery ids the second.
        FailListManager.reUpload(reUploadCallback, arriveScanOrderIds, deliveryScanOrderIds);
    }

    /**
     * 功    能：重新运单上传 回调
     */
    private ApiCallback reUploadCallback = new ApiCallback<ReUploadReq, ReUploadRes>(activity) {

        @Override
        public void onTrueMsg(ReUploadReq request, ReUploadRes response) {
            // A missing body or a false result only shows a toast; the list is reloaded only on
            // success.
            ReUploadRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (!body.isResult()) {
                String msg = body.getMessage();
                // Falls back to a fixed message when the server sent none.
                ToastUtils.showToast(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                return;
            }
            ToastUtils.showToast("重新上传成功，请稍等两分钟左右刷新");
            // Going back to page 1 makes the reload replace rows instead of appending to them.
            pageIndex = 1;
            loadFailList();
        }
    };

    /**
     * 功    能：异常列表接口回调
     */
    private ApiCallback failListCallback = new ApiCallback<GetFailListReq, GetFailListRes>(activity) {

        @Override
        public void onErrorMsg(GetFailListReq request) {
            super.onErrorMsg(request);
            // Undoes the increment from onLoadMore so the next load-more asks for the same page;
            // page 1 is never decremented.
            if (pageIndex > 1) pageIndex--;
        }

        @Override
        public void onFalseMsg(GetFailListReq request, GetFailListRes response) {
            super.onFalseMsg(request, response);
            if (pageIndex > 1) pageIndex--;
            ToastUtils.showToast(response.getMsg());
        }

        @Override
        public void onTrueMsg(GetFailListReq request, GetFailListRes response) {
            GetFailListRes.Response body = response.getBody();
            // A failed reply leaves rows, hasMore and the button as they were, stops the
            // pull-to-refresh spinner and refreshes the page state.
            if (!body.isResult() || body.getData() == null) {
                if (pageIndex > 1) pageIndex--;
                refreshLayout.setRefreshing(false);
                setLoadingState(check(rows));
                return;
            }
            // An empty page 1 clears the list and hides upload-all; an empty later page keeps the
            // rows already shown and leaves hasMore unchanged.
            List<GetFailListRes.Response.DataBean.RowsBean> list = body.getData().getRows();
            if (CollectionUtils.isEmpty(list)) {
                if (1 == pageIndex) {
                    rows = new ArrayList<>();
                    uploadAllButton.setVisibility(View.GONE);
                    adapter.setItems(rows);
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                setLoadingState(check(rows));
                return;
            }
            // 是否有更多数据
            hasMore = list.size() == pageSize;
            // 刷新
            if (1 == pageIndex) {
                // Page 1 adopts the response's list object, so later pages are appended into it.
                rows = list;
            } else {
                listView.resetFooter();
                // 加载更多
                rows.addAll(list);
            }
            //如果列表的数据为空 就隐藏“全部上传” 按钮
            if (CollectionUtils.isEmpty(rows)) {
                uploadAllButton.setVisibility(View.GONE);
            } else {
                uploadAllButton.setVisibility(View.VISIBLE);
            }
            //停止刷新
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            // The page state is decided from the final rows, and the adapter then gets that same
            // list.
            setLoadingState(check(rows));
            adapter.setItems(rows);

        }

    };

    @Override
    public void onDestroy() {
        // Clears the held rows, then unregisters so no further MessageEvent reaches this fragment.
        if (rows != null) {
            rows.clear();
            super.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 功    能：接收重新上传 和 停止上传消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event == null) return;
        // A String switch throws on a null title; titles other than the two handled here are
        // ignored.
        switch (event.getTitle()) {
            case "reupload_success"://重新上传
                // For this title the content must be a FailReloadBean, or the cast throws
                // ClassCastException.
                FailReloadBean content = (FailReloadBean) event.getContent();
                if (null == content) return;
                //运单上传
                List<Integer> scanOrderIds = new ArrayList<>();
                // Here the single sid comes first and -1 is appended after it, unlike reUploadAll,
                // where -1 leads.
                scanOrderIds.add(content.getsId());
                scanOrderIds.add(-1);
                // The one list is passed as the arrive or the delivery argument according to type,
                // and the other argument is null.
                if (StringUtils.equals("arrive", content.getType())) {
                    FailListManager.reUpload(reUploadCallback, scanOrderIds, null);
                } else {
                    FailListManager.reUpload(reUploadCallback, null,scanOrderIds);
                }
                break;
            case "upload_alarm"://正在上传中
                String uploadProgress = ((String) event.getContent());
                // "-1" re-enables the button, restores its label and stops the service; any other
                // string is shown as the button text while the button stays disabled.
                if (StringUtils.equals("-1", uploadProgress)) {
                    //恢复按钮可点击状态，隐藏进度显示
                    uploadAllButton.setEnabled(true);
                    uploadAllButton.setText(getActivity().getResources().getString(R.string.upload_all));
                    //停上传服务
                    stopUploadService();
                } else {
                    uploadAllButton.setEnabled(false);
                    uploadAllButton.setText(uploadProgress);
                }
                break;
        }
    }
}
