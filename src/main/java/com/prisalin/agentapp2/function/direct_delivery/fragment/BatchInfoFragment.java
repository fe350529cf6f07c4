/*
 * Shows a read-only list of a batch's delivery records, reusing ScanHistoryAdapter and the
 * scan-history layout. The records are supplied from outside through setListData. load puts the
 * fragment into the loading state. setListData later switches it to empty or succeeded and refills
 * the shared modelList.
 */
package com.prisalin.agentapp2.function.direct_delivery.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.modulemarketcommon.ui.BaseFragment;
import com.example.modulemarketcommon.widget.LoadingLayout;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.database.bean.AgentDirectRecordsBeanModel;
import com.prisalin.agentapp2.function.direct_delivery.adapter.ScanHistoryAdapter;
import com.prisalin.agentapp2.function.direct_delivery.net.QueryBatchInfoRes;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class BatchInfoFragment extends BaseFragment {

    private ScanHistoryAdapter mAdapterScanHistory;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Shared by the adapter and setListData; each setListData call clears and refills this list
     * rather than replacing it.
     */
    private List<AgentDirectRecordsBeanModel> modelList = new ArrayList<>();

    private RecyclerView recycleView;

    public BatchInfoFragment() {
    }


    @Override
    protected View createLoadedView() {
        return setContentView();
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView(View contentView) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipeRefreshLayout);
        recycleView = (RecyclerView) contentView.findViewById(R.id.recycleView);

        mAdapterScanHistory = new ScanHistoryAdapter(getActivity(), modelList);
        recycleView.setAdapter(mAdapterScanHistory);
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The refresh gesture is disabled; new rows only arrive through setListData.
        mSwipeRefreshLayout.setEnabled(false);
    }

    @Override
    protected void load() {
        // The fragment stays in the loading state until setListData is called.
        show(LoadingLayout.LoadingState.LOADING);
    }

    /**
     * Must be called after initView, because it uses the adapter created there.
     */
    public void setListData(List<QueryBatchInfoRes.Response.DataBean.AgentDirectRecordsBean> directRecordsBeans) {
        // A null list shows the empty state and keeps the previous rows. An empty but non-null
        // list shows the succeeded state with zero rows.
        if (directRecordsBeans == null) {
            show(LoadingLayout.LoadingState.EMPTY);
            return;
        }
        show(LoadingLayout.LoadingState.SUCCEED);
        modelList.clear();
        for (int i = 0; i < directRecordsBeans.size(); i++) {
            // Maps each server record onto the local model: shipId becomes shipmentId, recePhone
            // becomes phone, pickCode becomes pickUpCode, and every row gets hasAccept 1.
            AgentDirectRecordsBeanModel model = new AgentDirectRecordsBeanModel();
            model.setCompany(directRecordsBeans.get(i).getCompany());
            model.setShipmentId(directRecordsBeans.get(i).getShipId());
            model.setPhone(directRecordsBeans.get(i).getRecePhone());
            model.setPickUpCode(directRecordsBeans.get(i).getPickCode());
            model.setHasAccept(1);
            modelList.add(model);
        }
        // Hands the same list back to the adapter and redraws all rows, since any number of items
        // may have changed.
        mAdapterScanHistory.setModelList(modelList);
        mAdapterScanHistory.notifyDataSetChanged();
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(getActivity(), R.layout.fragment_history_scan);
    }
}
