/*
 * Lists the scan records stored locally for one batch and scan type. It reads them through
 * AgentDirectRecordsService when the view is built and reports the count to a NumListener. The
 * ScanType and batchNumber arguments select the records. When ScanType is 3, rows become
 * swipeable, and a delete removes the record from the database, from the shown list and, by
 * shipment id, from WaitForSendService before reporting the new count. After one second an RxJava
 * timer sets the loading state from the loaded list.
 */
package com.prisalin.agentapp2.function.direct_delivery.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.modulemarketcommon.ui.BaseFragment;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.database.bean.AgentDirectRecordsBeanModel;
import com.prisalin.agentapp2.function.database.service.AgentDirectRecordsService;
import com.prisalin.agentapp2.function.database.service.WaitForSendService;
import com.prisalin.agentapp2.function.direct_delivery.adapter.ScanHistoryAdapter;
import com.prisalin.agentapp2.function.userlist.net.UserListReq;
import com.prisalin.agentapp2.function.userlist.net.UserListRes;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class ScanHistoryFragment extends BaseFragment {

    /**
     * Built in initView over modelList; the delete callback tells it which positions were removed.
     */
    ScanHistoryAdapter adapter;

    private NumListener numListener;

    private RecyclerView recycleView;

    private List<String> stringList = new ArrayList<>();

    private AgentDirectRecordsService agentDirectRecordsService;
    private int pageNum = 1;
    private int pageSize = 10;

    private boolean hasMore = true;
    int scanType;
    String batchNumber;

    public ScanHistoryFragment() {

    }

    @Override
    protected View createLoadedView() {
        return setContentView();
    }

    @Override
    protected void init() {
        // initView depends on this service already existing when it queries the records.
        agentDirectRecordsService = new AgentDirectRecordsService();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initView(View contentView) {
        // Without arguments, scanType stays 0 and batchNumber stays null, and those defaults are
        // what the database query receives.
        if (getArguments() != null) {
            scanType = getArguments().getInt("ScanType");
            batchNumber = getArguments().getString("batchNumber");
        }
        // Replaces the initial empty list with the query result, so the adapter and the delete
        // callback below both work on the returned list.
        modelList = agentDirectRecordsService.getAllByState(batchNumber, scanType);
        // numListener is used here without a null check, so setNumListener must be called before
        // the view is created.
        numListener.setNum(modelList.size());
        recycleView = (RecyclerView) contentView.findViewById(R.id.recycleView);
        SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh is turned off; the records are loaded once here rather than on refresh.
        mSwipeRefreshLayout.setEnabled(false);
        adapter = new ScanHistoryAdapter(getActivity(), modelList);
        recycleView.setAdapter(adapter);
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Only scan type 3 allows swipe-to-delete; for any other type the adapter gets no delete
        // listener.
        if (scanType == 3) {
            adapter.setSwipe(true);
            adapter.setDeleteListener(new ScanHistoryAdapter.DeleteListener() {
                @Override
                public void delete(AgentDirectRecordsBeanModel agentDirectRecordsBeanModel, int p) {
                    // The database delete runs first. If it reports failure, the row, the
                    // pending-send entry and the count are all left untouched.
                    boolean isDelete = agentDirectRecordsService.delete(agentDirectRecordsBeanModel);
                    if (isDelete) {
                        // Removing at p and then notifying that same position keeps the adapter's
                        // rows in step with modelList; p is the position passed in by the adapter
                        // callback.
                        modelList.remove(p);
                        adapter.notifyItemRemoved(p);
                        // The WaitForSendService is created lazily on the first successful delete
                        // and reused after that.
                        if (waitForSendService == null) {
                            waitForSendService = new WaitForSendService();
                        }
                        // Drops the entry keyed by the same shipment id, so both services lose the
                        // same record.
                        waitForSendService.deleteByShipId(agentDirectRecordsBeanModel.getShipmentId());
                        // Reported after the removal, so three records become a count of 2.
                        numListener.setNum(modelList.size());
                    }

                }
            });
        }
        // After a one-second delay, passes to show the state that the base class's check derives
        // from modelList.
        Observable.timer(1, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
            @SuppressLint("CheckResult")
            @Override
            public void accept(Long aLong) throws Exception {
                show(check(modelList));
            }
        });
    }

    private WaitForSendService waitForSendService;

    @Override
    protected void load() {
        initData();
    }

    List<AgentDirectRecordsBeanModel> modelList = new ArrayList<>();

    private void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(getActivity(), R.layout.fragment_history_scan);
    }

    public void setNumListener(NumListener numListener) {
        this.numListener = numListener;
    }

    /**
     * Callback through which the fragment reports how many records it currently shows.
     */
    public interface NumListener {
        void setNum(int num);
    }


    HttpTask firstUserTask = new HttpTask<UserListReq, UserListRes>() {

        @Override
        public void onTrueMsg(UserListReq userListReq, UserListRes userListRes) {

            UserListRes.Response body = userListRes.getBody();
            if (body == null) {
                // 暂无数据
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            boolean result = body.isResult();
            if (!result) {
                String message = body.getMessage();
                message = StringUtils.isEmpty(message) ? "接口异常" : message;
                UIUtils.showToastSafe(message);
                return;
            }
            UserListRes.Response.DataBean dataBean = body.getData();
            if (dataBean == null) {
                return;
            }
            int total = dataBean.getTotal();
            stringList.add("ddd");
            show(check(stringList));
            MessageEvent<Integer> event = new MessageEvent<>("user_list_first", total);

            EventBus.getDefault().post(event);

        }
    };
}
