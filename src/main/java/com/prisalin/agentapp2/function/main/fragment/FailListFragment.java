/*
 * Shows a paged list of failed uploads with pull-to-refresh and load-more, and lets the user
 * resend them all at once or one at a time. Pages are fetched through FailListManager using
 * pageNum and pageSize. mFailListTask replaces the list on page 1, appends later pages and sets
 * hasMore from the page size. The upload-all button sends every row's sid, split by type, through
 * mReUploadTask and starts UploadAlarmService. EventBus messages then drive the button's countdown
 * text and single-row resends, and a successful resend reloads from page 1.
 */
package com.prisalin.agentapp2.function.main.fragment;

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
import com.example.modulemarketcommon.ui.h;
import com.example.modulemarketcommon.widget.LoadMoreListView;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.delivery.adapter.FailListAdapter;
import com.prisalin.agentapp2.function.delivery.bean.FailReloadBean;
import com.prisalin.agentapp2.function.main.activity.ScanDateListActivity;
import com.prisalin.agentapp2.function.main.net.GetFailListReq;
import com.prisalin.agentapp2.function.main.net.GetFailListRes;
import com.prisalin.agentapp2.function.main.net.GetFailListRes.Response.DataBean.RowsBean;
import com.prisalin.agentapp2.function.main.net.ReUploadReq;
import com.prisalin.agentapp2.function.main.net.ReUploadRes;
import com.prisalin.agentapp2.function.main.net.manager.FailListManager;
import com.prisalin.agentapp2.function.main.service.UploadAlarmService;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Instrumented
public class FailListFragment extends h implements View.OnClickListener, LoadMoreListView.a {

    private List<RowsBean> mList = new ArrayList<>();

    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreListView lv_fail_list;
    private FailListAdapter adapter;
    private Button btn_upload_all;
    private Activity activity;

    /**
     * pageNum is 1-based; load() and pull-to-refresh both reset it to 1 together with hasMore.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Cleared when a page returns fewer rows than pageSize; onLoadingMore then stops requesting
     * further pages.
     */
    private boolean hasMore = true;
    /**
     * Kept so stopAlarmService can stop the same service it started; it stays null until the first
     * upload-all click, and stopAlarmService does nothing while it is null.
     */
    private Intent alarmIntent;


    /**
     * Requests page pageNum at pageSize rows; the answer arrives in mFailListTask, which decides
     * whether to replace or append.
     */
    private void initData() {
        FailListManager.getFailList(mFailListTask, String.valueOf(pageNum), String.valueOf(pageSize));
    }

    private void initRefreshLayout() {
        lv_fail_list.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.background_dark, android.R.color.holo_red_dark,
                android.R.color.holo_green_dark, android.R.color.holo_orange_dark);
        swipeRefreshLayout.setDistanceToTriggerSync(100);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh resets paging the same way load() does and refetches page 1.
                pageNum = 1;
                hasMore = true;
                initData();
            }
        });
    }

    private void startUploadAlarmService() {
        alarmIntent = new Intent(activity, UploadAlarmService.class);
        activity.startService(alarmIntent);
    }

    private void stopAlarmService() {
        if (alarmIntent == null) return;
        activity.stopService(alarmIntent);
    }

    /**
     * Rows typed "arrive" go into arrivals and all others into insideDeliverys, with null rows
     * skipped. Both lists start with -1, so each is sent with at least one element. For example,
     * rows (arrive, "5") and (deliver, "8") give arrivals [-1, 5] and insideDeliverys [-1, 8].
     * Integer.valueOf throws NumberFormatException on a non-numeric sid, ending the call before
     * any request.
     */
    private void uploadAll() {
        if (ListUtils.isEmpty(mList)) {
            return;
        }

        List<Integer> arrivals = new ArrayList<>();
        arrivals.add(-1);

        List<Integer> insideDeliverys = new ArrayList<>();
        insideDeliverys.add(-1);

        for (RowsBean bean : mList) {
            if (bean == null) {
                continue;
            }
            if (StringUtils.equals("arrive", bean.getType())) {
                // 到达
                arrivals.add(Integer.valueOf(bean.getSid()));

            } else {
                // 派件
                insideDeliverys.add(Integer.valueOf(bean.getSid()));
            }
        }

        if (ListUtils.isEmpty(arrivals) && ListUtils.isEmpty(insideDeliverys)) {
            return;
        }

        FailListManager.reUpload(mReUploadTask, arrivals, insideDeliverys);
    }


    @Override
    protected void init() {

    }

    @Override
    protected boolean isNeedLoadEveryTime() {
        return true;
    }

    @Override
    protected View createLoadedView() {
        return setContentView();
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        initRefreshLayout();
    }

    @Override
    protected void initView(View view) {
        // initCreated also registers; this check keeps a single registration, since EventBus
        // throws when one subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        lv_fail_list = view.findViewById(R.id.lv_fail_list);
        btn_upload_all = view.findViewById(R.id.btn_upload_all);
        // Hidden until mFailListTask receives a non-empty list.
        btn_upload_all.setVisibility(View.GONE);
        btn_upload_all.setOnClickListener(this);
        adapter = new FailListAdapter(activity);
        lv_fail_list.setAdapter(adapter);
    }

    @Override
    protected void load() {
        pageNum = 1;
        hasMore = true;
        initData();
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(activity, R.layout.fragment_fail_list);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity is assigned only under ScanDateListActivity; under any other host it stays
        // null, while the adapter, layout inflation, colours and service calls all use it.
        if (getActivity() instanceof ScanDateListActivity) {
            activity = getActivity();
        }
    }

    @Override
    public void onClick(View view) {
        MethodInfo.onClickEventEnter(view, FailListFragment.class);
        switch (view.getId()) {
            case R.id.btn_upload_all:
                uploadAll();
                // The service is started even when uploadAll returned early, for example when
                // mList is empty.
                startUploadAlarmService();
                break;
            default:
        }
        MethodInfo.onClickEventEnd();
    }


    @Override
    public void onDestroy() {
        if (mList != null) {
            mList.clear();
            super.onDestroy();
        }
        // Unregistering here ends delivery of MessageEvent posts to this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 失败重传
     */
    private HttpTask<ReUploadReq, ReUploadRes> mReUploadTask = new HttpTask<ReUploadReq, ReUploadRes>(activity) {

        @Override
        public void onTrueMsg(ReUploadReq request, ReUploadRes response) {

            ReUploadRes.Response body = response.getBody();

            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }

            if (!body.isResult()) {
                String msg = body.getMessage();
                UIUtils.showToastSafe(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                return;
            }
            // 重新上传
            UIUtils.showToastSafe("重新上传成功，请稍等两分钟左右刷新");
            // Reloads from page 1 so the list reflects the server's state after the resend.
            pageNum = 1;
            initData();
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event == null) {
            return;
        }
        String title = event.getTitle();
        switch (title) {
            case "reupload_success":
                // 重新上传
                FailReloadBean bean = (FailReloadBean) event.getContent();

                if (bean == null) {
                    return;
                }

                List<Integer> sIds = new ArrayList<>();
                sIds.add(Integer.valueOf(bean.getsId()));
                sIds.add(-1);

                if (StringUtils.equals("arrive", bean.getType())) {
                    FailListManager.reUpload(mReUploadTask, sIds, null);
                } else {
                    FailListManager.reUpload(mReUploadTask, null, sIds);
                }
                break;
            case "upload_alarm":
                // 一键上传倒计时
                String second = (String) event.getContent();
                if (StringUtils.equals("-1", second)) {
                    btn_upload_all.setEnabled(true);
                    btn_upload_all.setText(getActivity().getResources().getString(R.string.upload_all));
                    stopAlarmService();
                    return;
                }
                btn_upload_all.setEnabled(false);
                btn_upload_all.setText(second);
                break;
        }
    }

    /**
     * 获取失败列表
     */
    private HttpTask<GetFailListReq, GetFailListRes> mFailListTask = new HttpTask<GetFailListReq, GetFailListRes>(activity) {

        @Override
        public void onFalseMsg(GetFailListReq request, GetFailListRes response) {
            super.onFalseMsg(request, response);
            UIUtils.showToastSafe(response.getMsg());
        }

        @Override
        public void onTrueMsg(GetFailListReq request, GetFailListRes response) {
            GetFailListRes.Response body = response.getBody();
            // On a failed result or missing data the current list is kept and only the refresh
            // spinner stops.
            if (!body.isResult() || body.getData() == null) {
                swipeRefreshLayout.setRefreshing(false);
                show(check(mList));
                return;
            }
            List<RowsBean> rows = body.getData().getRows();
            // An empty page 1 empties the list; an empty later page leaves the list, pageNum and
            // hasMore unchanged.
            if (ListUtils.isEmpty(rows)) {
                if (1 == pageNum) {
                    mList = new ArrayList<>();
                    btn_upload_all.setVisibility(View.GONE);
                    adapter.setData(mList);
                }
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                show(check(mList));
                return;
            }
            // With pageSize 10, a full page of 10 rows keeps hasMore true, while 7 rows set it
            // false so the next onLoadingMore requests nothing.
            hasMore = rows.size() == pageSize;
            if (1 == pageNum) {
                // Page 1 replaces the list object with the response rows, dropping any rows loaded
                // earlier.
                mList = rows;
            } else {
                lv_fail_list.a();
                mList.addAll(rows);
            }

            if (ListUtils.isEmpty(mList)) {
                btn_upload_all.setVisibility(View.GONE);
            } else {
                btn_upload_all.setVisibility(View.VISIBLE);
            }

            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            show(check(mList));
            adapter.setData(mList);
        }
    };

    @Override
    public void onLoadingMore() {
        // A new page is requested only while hasMore holds; pageNum is advanced before the
        // request, so after page 3 the call asks for page 4.
        if (hasMore) {
            pageNum++;
            initData();
        } else {
            lv_fail_list.a();
        }
    }
}
