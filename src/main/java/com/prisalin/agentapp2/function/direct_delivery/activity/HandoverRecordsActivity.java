/*
 * Lists handover records page by page in a pull-to-refresh list, with a date-range filter and
 * links from each row to batch info, scan history, stocking-in and scan-check screens. initData
 * wires the views and asks the presenter for page one, from queryDate up to today. Results come
 * back through the view callbacks showRefreshRecords and showMoreRecords, which replace or append
 * rows and update hasMore. Refresh goes back to page one, and load-more moves pageIndex forward
 * while hasMore holds; both reuse the stored date range. A range picked in SelectDateActivity
 * returns through onActivityResult and is normalised by applyDateFilter before it is stored and
 * queried.
 */
package com.prisalin.agentapp2.function.direct_delivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.modulemarketcommon.widget.StateFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.DateUtils;
import com.prisalin.agentapp2.DirectDeliveryModel;
import com.prisalin.agentapp2.DirectDeliveryPresenter2;
import com.prisalin.agentapp2.DirectDeliveryView;
import com.prisalin.agentapp2.HandoverRecordAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.prisalin.agentapp2.ResultCallback2;
import com.prisalin.agentapp2.ResultListener;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.direct_delivery.net.QueryHandoverRecordsRes;
import com.prisalin.agentapp2.function.in_warehouse.activity.InWareHouseActivity8;
import com.prisalin.agentapp2.function.mine.activity.SelectDateActivity;
import com.prisalin.modulemarketbase.bean.PackageDetailRes;
import com.prisalin.modulemarketbase.mvp.BaseMvpActivity;

public class HandoverRecordsActivity extends BaseMvpActivity<DirectDeliveryPresenter2, DirectDeliveryView, DirectDeliveryModel>
    implements DirectDeliveryView, StateFrameLayout.OnReloadListener {

  private HandoverRecordAdapter handoverAdapter;
  private StateFrameLayout stateFrameLayout;

  private SmartRefreshLayout refreshLayout;
  /**
   * One-based number of the last page requested. Refresh and a new date filter set it back to 1,
   * and load-more increments it before querying.
   */
  private int pageIndex = 1;
  private int pageSize = 10;
  /**
   * Copied from the hasNext flag of the last response with content. Load-more only queries while
   * this is true, and refresh and applyDateFilter set it back to true.
   */
  private boolean hasMore = true;
  /**
   * Start of the queried range. It holds the default start until a date range is picked, and
   * every refresh and load-more queries from this date.
   */
  private String queryDate = "1970-01-01";
  /** End of the picked date range, or null to query up to today. */
  private String queryEndDate = null;

  @Override protected void init() {
    super.init();
    setContentView(R.layout.activity_handover_records);
  }

  @Override protected void initActionBar() {
    super.initActionBar();
    setImmersiveActionBar(R.layout.common_top_bar);
    setLeftBack(getString(R.string.direct_delivery_handover_records_title));
    setRightIcon(R.drawable.paijianlist_calendarbutton);
    setRightIcon2(R.drawable.handover_sousuobutton);
  }

  @Override protected void initData() {
    super.initData();
    ImageView iv = (ImageView) findViewById(R.id.iv_right);
    iv.setOnClickListener(v -> startSelectDate(v));

    ImageView ivSearch = findViewById(R.id.iv_right2);
    ivSearch.setOnClickListener(view -> openSearch(view));

    stateFrameLayout = (StateFrameLayout) findViewById(R.id.sf_handover_records);
    refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshlayout_handover_records);
    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_handover_records);
    TextView refreshTxt = (TextView) findViewById(R.id.tv_handover_records_fail_refresh);
    refreshLayout.setOnRefreshListener(refreshListener);
    refreshLayout.setEnableLoadMore(true);
    refreshLayout.setOnLoadMoreListener(loadMoreListener);
    refreshLayout.setRefreshHeader(new ClassicsHeader(this));

    stateFrameLayout.setOnReloadListener(this);

    handoverAdapter = new HandoverRecordAdapter(this);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setAdapter(handoverAdapter);

    handoverAdapter.setOnItemListener(itemClickListener);

    // Queries page one from the default start date to today. queryEndDate is still null at this
    // point, so this sends the same range a refresh would.
    presenter.queryHandoverRecords("", 1, pageSize, "", queryDate,
        DateUtils.getCurrentDate(DateUtils.DATE_PATTERN), "");
  }

  @SensorsDataInstrumented
  private void startSelectDate(View v) {
    // Request code 100 is the value onActivityResult checks to recognise that a date range came
    // back.
    startActivityForResult(new Intent(this, SelectDateActivity.class), 100);
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @SensorsDataInstrumented
  private void openSearch(View view) {
    startActivity(new Intent(this, DirectDeliverySearchActivity.class));
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  @Override public void showRefreshRecords(QueryHandoverRecordsRes.Response.DataBean body) {
    // A response with a null content list is ignored entirely, so the rows and hasMore keep their
    // previous values.
    if (body.getContent() == null) {
      return;
    }
    hasMore = body.isHasNext();
    // Replaces every row with this page, which fits page one after a refresh or a new filter.
    handoverAdapter.setItems(body.getContent());
    handoverAdapter.notifyDataSetChanged();
  }

  @Override public void showMoreRecords(QueryHandoverRecordsRes.Response.DataBean body) {
    if (body.getContent() == null) {
      return;
    }
    hasMore = body.isHasNext();
    // Appends the page after the rows already shown instead of replacing them.
    handoverAdapter.addItems(body.getContent());
    handoverAdapter.notifyDataSetChanged();
  }

  @Override public void showPackageDetail(PackageDetailRes.Response.DataBean body) {

  }

  @Override public void showState(int state) {
    stateFrameLayout.setState(state);
    // State 3 also empties the adapter, so no rows from an earlier query stay behind the state
    // view.
    if (state == 3) {
      handoverAdapter.clear();
    }
  }

  @Override public void setLoading(boolean isLoading) {
  }

  @Override public void reload() {
  }

  ResultListener refreshListener = new ResultListener() {
    @Override public void onResult(RefreshLayout refreshLayout) {
      // Goes back to page one and assumes more pages exist until the response says otherwise.
      pageIndex = 1;
      hasMore = true;
      if (presenter != null) {
        presenter.queryHandoverRecords("", pageIndex, pageSize, "", queryDate,
            queryEndDate != null ? queryEndDate : DateUtils.getCurrentDate(DateUtils.DATE_PATTERN), "");
      }
      // Ends the refresh animation right after the request is sent, not when the data arrives.
      HandoverRecordsActivity.this.refreshLayout.finishRefresh();
    }
  };

  ResultCallback2 loadMoreListener = (refreshLayout) -> {
    this.loadMore(refreshLayout);
  };

  private void loadMore(RefreshLayout refreshLayout) {
    if (hasMore) {
      // The page number moves forward before the request, so the next load-more asks for the page
      // after this one.
      pageIndex++;
      if (presenter != null) {
        presenter.queryHandoverRecords("", pageIndex, pageSize, "", queryDate,
            queryEndDate != null ? queryEndDate : DateUtils.getCurrentDate(DateUtils.DATE_PATTERN), "");
      }
    } else {
      ToastUtils.show("无更多通知记录");
    }
    // Runs in both branches, so the load-more footer stops even when no request was sent.
    refreshLayout.finishLoadMore();
  }

  private void applyDateFilter(String type, String date) {
    String beginTime = "";
    String endTime = "";
    // For "month", date holds year and month separated by "-". The range runs from day 1 to the
    // month's last day as given by DateUtils.
    if (type.equals("month")) {
      // 获取选中月份最后一天
      String[] arr = date.split("-");
      // Fixed at 1, so a month range always starts on the first day.
      int days = 1;

      beginTime = date + "-" + days;
      endTime = DateUtils.getLastDayOfMonth(Integer.parseInt(arr[0]), Integer.parseInt(arr[1]));
    } else if (type.equals("day")) {
      // For "day", date holds the start and end dates separated by a comma, and they are used as
      // given.
      String[] arr = date.split(",");
      beginTime = arr[0];
      endTime = arr[1];
    }
    // Both ends are padded to two-digit month and day, so a month begin such as "…-5-1" becomes
    // "…-05-01".
    beginTime = formatDate(beginTime);
    endTime = formatDate(endTime);

    // Always requests page 1, and stores the range so a later refresh or load-more queries it too.
    pageIndex = 1;
    hasMore = true;
    queryDate = beginTime;
    queryEndDate = endTime;
    presenter.queryHandoverRecords("", 1, pageSize, "", beginTime, endTime, "");
  }

  private String formatDate(String beginTime) {
    // Expects at least three "-"-separated parts: year, month and day.
    String[] arr = beginTime.split("-");
    String year = arr[0];
    String month = arr[1];
    String day = arr[2];

    // Single-digit parts get a leading zero, so month "5" becomes "05" and day "1" becomes "01".
    // Two-digit parts such as "12" are left as they are.
    month = month.length() == 1 ? "0" + month : month;
    day = day.length() == 1 ? "0" + day : day;
    beginTime = year + "-" + month + "-" + day;
    return beginTime;
  }

  private HandoverRecordAdapter.HandoverItemListener itemClickListener =
      new HandoverRecordAdapter.HandoverItemListener() {
        @Override public void onItemClick(int menuId, int pos) {
          QueryHandoverRecordsRes.Response.DataBean.ContentBean contentBean =
              handoverAdapter.getItem(pos);
          // Menu 1 opens BatchInfoActivity. The batch header fields and the three counts go into
          // one Bundle, passed under the "agentDirect" extra instead of as separate extras.
          if (menuId == 1) {
            Intent intent = new Intent(HandoverRecordsActivity.this, BatchInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("batchNumber", contentBean.getAgentDirect().getBatchNumber());
            bundle.putInt("total", contentBean.getAgentDirect().getTotal());
            bundle.putString("sendSiteName", contentBean.getAgentDirect().getSendSiteName());
            bundle.putInt("state", contentBean.getAgentDirect().getState());
            bundle.putString("collectTime", contentBean.getAgentDirect().getCollectTime());
            bundle.putString("handOverTime", contentBean.getAgentDirect().getHandOverTime());

            bundle.putInt("countWithBatch", contentBean.getCountWithBatch());
            bundle.putInt("countWithoutBatch", contentBean.getCountWithoutBatch());
            bundle.putInt("countWithoutScan", contentBean.getCountWithoutScan());

            intent.putExtra("agentDirect", bundle);
            startActivity(intent);
          } else if (menuId == 2) {
            // Menu 2 opens ScanHistoryActivity with flat extras. The state goes as a string, and
            // the package count as the total with a unit suffix appended.
            Intent intent = new Intent(HandoverRecordsActivity.this.mContext, ScanHistoryActivity.class);
            intent.putExtra("batchNumber", contentBean.getAgentDirect().getBatchNumber());
            intent.putExtra("companyName", contentBean.getAgentDirect().getSendSiteName());
            intent.putExtra("handoverState", String.valueOf(contentBean.getAgentDirect().getState()));
            intent.putExtra("packageNum", contentBean.getAgentDirect().getTotal() + "个");
            startActivity(intent);
          }
        }

        @Override
        public void onActionClick(int type, String batchNumber, String companyName, int state, int total) {
          // Action type 1 opens InWareHouseActivity8 for this batch. The "fromHandOver" extra
          // marks that it was started from this list.
          if (type == 1) {
            // 扫件入库
            Intent intent = new Intent(HandoverRecordsActivity.this, InWareHouseActivity8.class);
            intent.putExtra("batchNumber", batchNumber);
            intent.putExtra("fromHandOver", "fromHandOver");
            startActivity(intent);
          } else if (type == 0) {
            // Action type 0 opens ScanCheckActivity under the same extra keys
            // PackageDetailActivity uses, including "batch" for the batch number.
            Intent intent = new Intent(HandoverRecordsActivity.this, ScanCheckActivity.class);
            intent.putExtra("batch", batchNumber);
            intent.putExtra("companyName", companyName);
            intent.putExtra("handoverState", String.valueOf(state));
            intent.putExtra("packageNum", total + "个");
            startActivity(intent);
          }
        }
      };

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful result for request code 100, the date picker, is handled. Its "type" and
    // "date" extras feed applyDateFilter.
    if (resultCode == RESULT_OK && requestCode == 100) {
      String type = data.getStringExtra("type");
      String date = data.getStringExtra("date");
      applyDateFilter(type, date);
    }
  }

  @Override public DirectDeliveryView getView() {
    return this;
  }

  @Override public DirectDeliveryPresenter2 getModel() {
    // Supplies a new DirectDeliveryPresenter2 bound to this activity as its view.
    return new DirectDeliveryPresenter2(this);
  }

  @Override public DirectDeliveryModel createPresenter() {
    // Supplies a new DirectDeliveryModel.
    return new DirectDeliveryModel();
  }
}
