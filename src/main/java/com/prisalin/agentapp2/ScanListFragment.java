/*
 * Lists the stored scan records of one batch and one scan state. loadData reads them from
 * AgentDirectRecordsService, and after each load or delete the row count goes to an optional
 * ScanCountListener. The arguments are read in initView, so they must be set before the view is
 * built. For state 3, rows can be swiped away; a delete removes the record, its row and the
 * waiting-to-send entries of the same shipment.
 */
package com.prisalin.agentapp2;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.modulemarketcommon.ui.BaseLoadingFragment;
import com.prisalin.agentapp2.function.database.bean.AgentDirectRecordsBeanModel;
import com.prisalin.agentapp2.function.database.service.AgentDirectRecordsService;
import com.prisalin.agentapp2.function.database.service.WaitForSendService;
import com.prisalin.agentapp2.function.direct_delivery.adapter.ScanHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the scan history: the stored records of the batch ("batchNumber") with scan state
 * "ScanType" (1 scanned, 2 not scanned, 3 scanned outside the batch; only these can be deleted).
 */
public class ScanListFragment extends BaseLoadingFragment {

    public interface ScanCountListener {
        void onCountChanged(int scanCount);
    }

    private ScanCountListener scanCountListener;
    private final AgentDirectRecordsService recordsService = new AgentDirectRecordsService();
    private WaitForSendService waitForSendService;
    private List<AgentDirectRecordsBeanModel> modelList = new ArrayList<>();
    private ScanHistoryAdapter adapter;
    private int scanType;
    private String batchNumber;

    public void setScanCountListener(ScanCountListener scanCountListener) {
        this.scanCountListener = scanCountListener;
    }

    @Override
    protected View createContentView() {
        return ToastUtils.inflateView(getActivity(), R.layout.fragment_history_scan);
    }

    @Override
    protected View createSuccessView() {
        return createContentView();
    }

    @Override
    protected void initView(View view) {
        // Without arguments, scanType stays 0 and batchNumber stays null: no swipe, and the query
        // runs with those values.
        if (getArguments() != null) {
            scanType = getArguments().getInt("ScanType");
            batchNumber = getArguments().getString("batchNumber");
        }
        RecyclerView recyclerView = view.findViewById(R.id.recycleView);
        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // Pull to refresh is off, so the list changes only through loadData and the delete
        // listener.
        swipeRefreshLayout.setEnabled(false);
        adapter = new ScanHistoryAdapter(getActivity(), modelList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        if (scanType == 3) {
            adapter.setSwipe(true);
            adapter.setDeleteListener((record, position) -> {
                // The row and the waiting entries are removed only when the database delete
                // succeeds. position is the row's adapter position when it was swiped.
                if (recordsService.delete(record)) {
                    modelList.remove(position);
                    adapter.notifyItemRemoved(position);
                    if (waitForSendService == null) {
                        waitForSendService = new WaitForSendService();
                    }
                    waitForSendService.deleteByShipId(record.getShipmentId());
                    reportCount();
                }
            });
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void loadData() {
        // modelList is replaced here and handed to the adapter. The delete listener reads the
        // field, so its removals act on the list the adapter shows.
        modelList = recordsService.getAllByState(batchNumber, scanType);
        adapter.setModelList(modelList);
        adapter.notifyDataSetChanged();
        reportCount();
        // The base fragment's state is set from the list just read.
        setLoadingState(check(modelList));
    }

    private void reportCount() {
        if (scanCountListener != null) {
            // A null list is reported as 0.
            scanCountListener.onCountChanged(modelList == null ? 0 : modelList.size());
        }
    }
}
