/*
 * Searches one direct-delivery batch by the code typed in and lists the result as a single
 * handover record. The query button and pull-to-refresh both call presenter.queryOverview, but
 * only when the input is not empty. showOverview turns the answer into a one-item list for
 * HandoverRecordAdapter. Taps on an item open BatchInfoActivity or ScanHistoryActivity, and action
 * buttons open the in-warehouse or scan-check screen, each with the batch data as extras.
 */
package com.prisalin.agentapp2.function.direct_delivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.modulemarketcommon.widget.StateFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.DirectDeliveryPresenter;
import com.prisalin.agentapp2.HandoverRecordAdapter;
import com.prisalin.agentapp2.QueryOverviewPresenter;
import com.prisalin.agentapp2.QueryOverviewView;
import com.prisalin.agentapp2.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.prisalin.agentapp2.ResultCallback2;
import com.prisalin.agentapp2.ResultListener;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.function.direct_delivery.net.QueryHandoverRecordsRes;
import com.prisalin.agentapp2.function.direct_delivery.net.QueryOverviewRes;
import com.prisalin.agentapp2.function.in_warehouse.activity.InWareHouseActivity8;
import com.prisalin.modulemarketbase.mvp.BaseMvpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 直送查询
 */
public class DirectDeliverySearchActivity extends BaseMvpActivity<DirectDeliveryPresenter, QueryOverviewView, QueryOverviewPresenter> implements QueryOverviewView,
		StateFrameLayout.OnReloadListener {
	
	private EditText searchInput;
	private SmartRefreshLayout refreshLayout;
	private HandoverRecordAdapter adapter;
	private StateFrameLayout stateLayout;
	
	/**
	 * Pull-to-refresh repeats the last search with whatever text is in the input. The spinner
	 * stops right away, not when the response arrives, and an empty input sends nothing.
	 */
	ResultListener refreshListener = new ResultListener() {
		@Override
		public void onResult(RefreshLayout refreshLayout) {
			if (presenter != null) {
				String waybill = searchInput.getText().toString();
				if (!StringUtils.isEmpty(waybill)) {
					presenter.queryOverview(waybill, "0");
				}
			}
			DirectDeliverySearchActivity.this.refreshLayout.finishRefresh();
		}
	};
	
	/**
	 * There is never more than one result, so load-more only stops its spinner and fetches
	 * nothing.
	 */
	ResultCallback2 loadMoreListener = new ResultCallback2() {
		@Override
		public void onResult(RefreshLayout refreshLayout) {
			refreshLayout.finishLoadMore();
		}
	};
	
	/**
	 * The types are passed in by the adapter. Types other than those checked below are ignored.
	 */
	private HandoverRecordAdapter.HandoverItemListener itemListener = new HandoverRecordAdapter.HandoverItemListener() {
		@Override
		public void onItemClick(int type, int position) {
			QueryHandoverRecordsRes.Response.DataBean.ContentBean listData = adapter.getItem(position);
			// Type 1 opens BatchInfoActivity. The bundle key "agentDirect" and the keys inside it
			// must match those read in BatchInfoActivity.init, or that screen opens with null and
			// zero values.
			if (type == 1) {
				Intent intent = new Intent(DirectDeliverySearchActivity.this, BatchInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("batchNumber", listData.getAgentDirect().getBatchNumber());
				bundle.putInt("total", listData.getAgentDirect().getTotal());
				bundle.putString("sendSiteName", listData.getAgentDirect().getSendSiteName());
				bundle.putInt("state", listData.getAgentDirect().getState());
				bundle.putString("collectTime", listData.getAgentDirect().getCollectTime());
				bundle.putString("handOverTime", listData.getAgentDirect().getHandOverTime());
				
				bundle.putInt("countWithBatch", listData.getCountWithBatch());
				bundle.putInt("countWithoutBatch", listData.getCountWithoutBatch());
				bundle.putInt("countWithoutScan", listData.getCountWithoutScan());
				intent.putExtra("agentDirect", bundle);
				startActivity(intent);
			} else if (type == 2) {
				// For the scan history, the state goes as a string and the package count has "个"
				// appended, so a total of 12 becomes "12个".
				Intent intent = new Intent(activity, ScanHistoryActivity.class);
				intent.putExtra("batchNumber", listData.getAgentDirect().getBatchNumber());
				intent.putExtra("companyName", listData.getAgentDirect().getSendSiteName());
				intent.putExtra("handoverState", String.valueOf(listData.getAgentDirect().getState()));
				intent.putExtra("packageNum", listData.getAgentDirect().getTotal() + "个");
				startActivity(intent);
			}
		}
		
		// Type 1 opens in-warehouse entry with the same extras as BatchInfoActivity's button. Type
		// 0 opens the scan check, which takes the batch under the key "batch", not "batchNumber".
		@Override
		public void onActionClick(int type, String batch, String sendSiteName, int handoverState, int total) {
			if (type == 1) {
				Intent intent = new Intent(DirectDeliverySearchActivity.this, InWareHouseActivity8.class);
				intent.putExtra("batchNumber", batch);
				intent.putExtra("fromHandOver", "fromHandOver");
				startActivity(intent);
			} else if (type == 0) {
				Intent intent = new Intent(DirectDeliverySearchActivity.this, ScanCheckActivity.class);
				intent.putExtra("batch", batch);
				intent.putExtra("companyName", sendSiteName);
				intent.putExtra("handoverState", String.valueOf(handoverState));
				intent.putExtra("packageNum", total + "个");
				startActivity(intent);
			}
		}
	};
	
	/**
	 * Copies the overview's batch fields and three counts into a handover-record bean, so the same
	 * adapter can show search results. It returns a list of exactly one item, and the caller must
	 * make sure getAgentDirect is not null.
	 */
	private List<QueryHandoverRecordsRes.Response.DataBean.ContentBean> toHandoverRecords(QueryOverviewRes.Response.DataBean queryOVerviewBean) {
		List<QueryHandoverRecordsRes.Response.DataBean.ContentBean> records = new ArrayList<>();
		QueryHandoverRecordsRes.Response.DataBean.ContentBean contentBean = new QueryHandoverRecordsRes.Response.DataBean.ContentBean();
		QueryHandoverRecordsRes.Response.DataBean.ContentBean.AgentDirectBean agentDirectBean = new QueryHandoverRecordsRes.Response.DataBean
				.ContentBean.AgentDirectBean();
		
		agentDirectBean.setIdx(queryOVerviewBean.getAgentDirect().getIdx());
		agentDirectBean.setAgentId(queryOVerviewBean.getAgentDirect().getAgentId());
		agentDirectBean.setBatchNumber(queryOVerviewBean.getAgentDirect().getBatchNumber());
		agentDirectBean.setTotal(queryOVerviewBean.getAgentDirect().getTotal());
		agentDirectBean.setSendSiteId(queryOVerviewBean.getAgentDirect().getSendSiteId());
		agentDirectBean.setSendSiteName(queryOVerviewBean.getAgentDirect().getSendSiteName());
		agentDirectBean.setState(queryOVerviewBean.getAgentDirect().getState());
		agentDirectBean.setCollectTime(queryOVerviewBean.getAgentDirect().getCollectTime());
		agentDirectBean.setHandOverTime(queryOVerviewBean.getAgentDirect().getHandOverTime());
		
		contentBean.setCountWithBatch(queryOVerviewBean.getCountWithBatch());
		contentBean.setCountWithoutBatch(queryOVerviewBean.getCountWithoutBatch());
		contentBean.setCountWithoutScan(queryOVerviewBean.getCountWithoutScan());
		contentBean.setAgentDirect(agentDirectBean);
		
		records.add(contentBean);
		return records;
	}
	
	/**
	 * The query button uses the same empty-input rule as pull-to-refresh.
	 */
	@SensorsDataInstrumented
	private void onQueryClick(View view) {
		String waybill = searchInput.getText().toString();
		if (!StringUtils.isEmpty(waybill)) {
			presenter.queryOverview(waybill, "0");
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}
	
	/**
	 * Gives the base class a DirectDeliveryPresenter bound to this activity as its view.
	 */
	@Override
	public DirectDeliveryPresenter getModel() {
		return new DirectDeliveryPresenter(this);
	}
	
	@Override
	public QueryOverviewPresenter createPresenter() {
		return new QueryOverviewPresenter();
	}
	
	@Override
	protected void initActionBar() {
		super.initActionBar();
		setImmersiveActionBar(R.layout.common_top_bar);
		setLeftBack(getString(R.string.query));

	}
	
	
	@Override
	protected void initData() {
		super.initData();
		searchInput = (EditText) findViewById(R.id.edt_direct_delivery_code_query);
		// The input starts empty, so nothing is searched until the user types a code.
		searchInput.setText("");
		findViewById(R.id.tv_direct_delivery_query).setOnClickListener(view -> onQueryClick(view));
		stateLayout = (StateFrameLayout) findViewById(R.id.sf_direct_delivery_search);
		
		refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshlayout_direct_delivery_search);
		RecyclerView recordView = (RecyclerView) findViewById(R.id.rv_direct_delivery_search);
		
		// Refresh, load-more and the header style are set before the list is attached.
		refreshLayout.setOnRefreshListener(refreshListener);
		refreshLayout.setEnableLoadMore(true);
		refreshLayout.setOnLoadMoreListener(loadMoreListener);
		refreshLayout.setRefreshHeader(new ClassicsHeader(this));
		
		stateLayout.setOnReloadListener(this);
		
		adapter = new HandoverRecordAdapter(this);
		recordView.setLayoutManager(new LinearLayoutManager(this));
		recordView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
		recordView.setAdapter(adapter);
		adapter.setOnItemListener(itemListener);
		
		// The state layout starts in state 2 until a query result sets another state through
		// showState.
		stateLayout.setState(2);
	}
	
	/**
	 * Passes the presenter's state to the layout. State 3 also empties the list, so an earlier
	 * result does not stay behind that state.
	 */
	@Override
	public void showState(int state) {
		stateLayout.setState(state);
		if (state == 3) {
			adapter.clearData();
		}
	}
	
	@Override
	public void reload() {
	
	}
	
	/**
	 * A new result replaces the list with its one record. If the response or its batch details are
	 * null, the current list stays as it was.
	 */
	@Override
	public void showOverview(QueryOverviewRes.Response.DataBean queryOverviewBean) {
		if (queryOverviewBean == null || queryOverviewBean.getAgentDirect() == null) {
			return;
		}
		adapter.setData(toHandoverRecords(queryOverviewBean));
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * The layout is set here because initData looks up its views.
	 */
	@Override
	protected void init() {
		super.init();
		setContentView(R.layout.activity_direct_delivery_search);
	}
	
	@Override
	public QueryOverviewView getView() {
		return this;
	}
}
