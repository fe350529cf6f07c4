/*
 * Shows one tab's batch records in a list that only the host activity fills. setRecords turns each
 * server record into an AgentDirectRecordsBeanModel, refreshes the adapter, and sets the loading
 * state from check(records). initView builds the adapter over the same modelList that setRecords
 * fills, so records handed in before the view exists are kept and then shown once it is built.
 * Pull-to-refresh is off and loadData does nothing.
 */
package com.prisalin.agentapp2;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.modulemarketcommon.ui.BaseLoadingFragment;
import com.example.modulemarketcommon.widget.LoadingLayout;
import com.prisalin.agentapp2.function.database.bean.AgentDirectRecordsBeanModel;
import com.prisalin.agentapp2.function.direct_delivery.adapter.ScanHistoryAdapter;
import com.prisalin.agentapp2.function.direct_delivery.net.QueryBatchInfoRes;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the batch-info screen: the batch records the activity hands in with setRecords.
 */
public class BatchRecordFragment extends BaseLoadingFragment {

    /**
     * Filled only by setRecords; it is given to the adapter in initView and again after each fill.
     */
    private final List<AgentDirectRecordsBeanModel> modelList = new ArrayList<>();
    private ScanHistoryAdapter adapter;

    @Override
    protected View createContentView() {
        return ToastUtils.inflateView(getActivity(), R.layout.fragment_history_scan);
    }

    @Override
    protected View createSuccessView() {
        // The success state uses the same layout as the content view.
        return createContentView();
    }

    @Override
    protected void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycleView);
        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // Rows only come from setRecords.
        swipeRefreshLayout.setEnabled(false);
        adapter = new ScanHistoryAdapter(getActivity(), modelList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void loadData() {
        // Stays loading until the activity's query answers.
    }

    /** Replaces the rows; a null list shows the error state. */
    public void setRecords(List<QueryBatchInfoRes.Response.DataBean.AgentDirectRecordsBean> records) {
        // On null the old rows stay, and only the loading state changes below.
        if (records != null) {
            modelList.clear();
            for (QueryBatchInfoRes.Response.DataBean.AgentDirectRecordsBean record : records) {
                AgentDirectRecordsBeanModel model = new AgentDirectRecordsBeanModel();
                model.setCompany(record.getCompany());
                model.setShipmentId(record.getShipId());
                model.setPhone(record.getRecePhone());
                model.setPickUpCode(record.getPickCode());
                // Every row gets hasAccept 1; the server record's own state is not read.
                model.setHasAccept(1);
                modelList.add(model);
            }
            // The adapter is null until initView runs; the list is still filled, and the adapter
            // built there shows it.
            if (adapter != null) {
                adapter.setModelList(modelList);
                adapter.notifyDataSetChanged();
            }
        }
        // Runs whether or not records was null.
        setLoadingState(check(records));
    }
}
