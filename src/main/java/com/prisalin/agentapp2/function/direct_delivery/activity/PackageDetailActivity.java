/*
 * Shows the handover detail of one batch: its header fields and its package list, loaded by the
 * batch number from the "batch" intent extra. initData binds the views and asks the presenter for
 * the detail. showPackageDetail fills the header, sets the state icon and its tag, fills the list
 * and saves the records through BatchRecordDao under the batch number. clickMethod dispatches on
 * the clicked view's id to collapse or expand the list, to move on to ScanCheckActivity with
 * values read back from the shown views, or to send a handover confirmation and close.
 */
package com.prisalin.agentapp2.function.direct_delivery.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.BatchRecordDao;
import com.prisalin.agentapp2.DateUtils;
import com.prisalin.agentapp2.DirectDeliveryModel;
import com.prisalin.agentapp2.DirectDeliveryPresenter2;
import com.prisalin.agentapp2.DirectDeliveryView;
import com.prisalin.agentapp2.PackageListAdapter;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.direct_delivery.net.ConfirmHandoverReq;
import com.prisalin.agentapp2.function.direct_delivery.net.ConfirmHandoverRes;
import com.prisalin.agentapp2.function.direct_delivery.net.DirectDeliveryManager;
import com.prisalin.agentapp2.function.direct_delivery.net.QueryHandoverRecordsRes;
import com.prisalin.modulemarketbase.bean.PackageDetailRes;
import com.prisalin.modulemarketbase.mvp.BaseMvpActivity;

public class PackageDetailActivity extends BaseMvpActivity<DirectDeliveryPresenter2, DirectDeliveryView, DirectDeliveryModel>
    implements DirectDeliveryView {

  private TextView batchNumText;
  private TextView collectTimeText;
  private ImageView stateIcon;
  private TextView companyNameText;
  private TextView packageNumText;
  private PackageListAdapter packageAdapter;
  private RecyclerView packageListView;

  private View grayView;
  private TextView expandToggleText;

  /**
   * Starts false, so the first click on the toggle text expands the list.
   */
  private boolean expanded;
  /**
   * Shown beside the toggle text while the list is collapsed; expandIcon is shown while it is
   * expanded.
   */
  private Drawable collapseIcon;
  private Drawable expandIcon;

  private BatchRecordDao batchRecordDao;

  private String batchNumber;

  @Override protected void init() {
    super.init();
    setContentView(R.layout.activity_detail_package);
    collapseIcon = getResources().getDrawable(R.drawable.didan_downarrowbutton);
    expandIcon = getResources().getDrawable(R.drawable.downarrowbutton);

    // Shares storage with ScanAndProcessActivity, which refuses any batch number this DAO already
    // returns records for.
    batchRecordDao = new BatchRecordDao();
  }

  @Override protected void initActionBar() {
    super.initActionBar();
    setImmersiveActionBar(R.layout.common_top_bar);
    setLeftAndRightTitle("包裹交接详情页");
  }

  @Override protected void initData() {
    super.initData();

    batchNumText = (TextView) findViewById(R.id.tv_batch_num_content);
    collectTimeText = (TextView) findViewById(R.id.tv_collect_time_content);
    stateIcon = (ImageView) findViewById(R.id.iv_handover_state_content);
    // The tag holds the handover state as a string. It defaults to "0" so the scan-check button
    // has a value to send before the detail arrives.
    stateIcon.setTag("0");
    companyNameText = (TextView) findViewById(R.id.tv_delivery_company_name_content);
    packageNumText = (TextView) findViewById(R.id.tv_package_num_content);
    packageListView = (RecyclerView) findViewById(R.id.rv_package_detail_package_list);
    expandToggleText = (TextView) findViewById(R.id.click_text);
    grayView = (View) findViewById(R.id.gray_view);

    packageAdapter = new PackageListAdapter(this);
    packageListView.setLayoutManager(new LinearLayoutManager(this));
    packageListView.setAdapter(packageAdapter);

    // The extra key is "batch", the same key ScanAndProcessActivity uses when it opens this
    // screen.
    batchNumber = getIntent().getStringExtra("batch");

    presenter.queryPackageDetail(batchNumber, "", "");
  }

  @Override public void showPackageDetail(PackageDetailRes.Response.DataBean dataBean) {
    PackageDetailRes.Response.DataBean.AgentDirectBean agentDirect = dataBean.getAgentDirect();
    // Without the batch header, nothing is shown and nothing is saved.
    if (agentDirect == null) {
      return;
    }

    batchNumText.setText(agentDirect.getBatchNumber());
    collectTimeText.setText(agentDirect.getCollectTime());
    // Only states 1 and 0 change the icon and tag. Any other value leaves the default tag "0" and
    // the layout's original icon.
    int state = dataBean.getAgentDirect().getState();
    if (state == 1) {
      stateIcon.setImageResource(R.drawable.icon_wait_warehouse);
      stateIcon.setTag("1");
    } else if (state == 0) {
      stateIcon.setImageResource(R.drawable.icon_to_handover);
      stateIcon.setTag("0");
    }
    companyNameText.setText(agentDirect.getSendSiteName());
    packageNumText.setText(
        getResources().getString(R.string.package_detail_package_total_num, agentDirect.getTotal()));

    packageAdapter.setItems(dataBean.getAgentDirectRecords());
    packageAdapter.notifyDataSetChanged();

    // 加入数据库
    if (batchRecordDao.saveRecords(dataBean.getAgentDirectRecords(), batchNumber)) {
      ToastUtils.show("添加数据库成功");
    } else {
      ToastUtils.show("添加数据库失败");
    }
  }

  private void confirmHandover(String batchNumberStr, String state, String handOverTime) {
    // Sends the confirmation with the given state and time through DirectDeliveryManager. The
    // caller closes the screen right after, without waiting for the response.
    DirectDeliveryManager.ConfirmHandover(new ResponseCallback2<ConfirmHandoverReq, ConfirmHandoverRes>() {
      @Override public void onTrueMsg(ConfirmHandoverReq confirmHandoverReq,
          ConfirmHandoverRes confirmHandoverRes) {
      }
    }, batchNumberStr, state, handOverTime);
  }

  public void clickMethod(View v) {
    switch (v.getId()) {
      case R.id.click_text:
        // Each click flips between the expanded and collapsed states. The list and the gray view
        // always take opposite visibilities.
        if (expanded) {
          expanded = false;
          expandToggleText.setText("展开包裹列表");
          expandToggleText.setCompoundDrawablesWithIntrinsicBounds(null, null, collapseIcon, null);
          packageListView.setVisibility(View.GONE);
          grayView.setVisibility(View.VISIBLE);
        } else {
          expanded = true;
          expandToggleText.setText("收起包裹列表");
          expandToggleText.setCompoundDrawablesWithIntrinsicBounds(null, null, expandIcon, null);
          packageListView.setVisibility(View.VISIBLE);
          grayView.setVisibility(View.GONE);
        }
        break;
      case R.id.scan_check:
        // Values are read back from the views rather than the response, so handoverState comes
        // from the icon tag and packageNum is the formatted total text.
        String companyName = companyNameText.getText().toString();
        String handoverState = stateIcon.getTag().toString();
        String packageNum = packageNumText.getText().toString();

        Intent intent = new Intent(PackageDetailActivity.this, ScanCheckActivity.class);
        intent.putExtra("companyName", companyName);
        intent.putExtra("handoverState", handoverState);
        intent.putExtra("packageNum", packageNum);
        intent.putExtra("batch", batchNumber);
        startActivity(intent);

        // Finishing here means going back from ScanCheckActivity skips this screen.
        finish();

        break;
      case R.id.cancel_text:
        // Uses the batch number shown in the header, not the intent extra. It stays empty if the
        // detail never loaded, and then the screen just closes.
        String batchNumberStr = batchNumText.getText().toString();
        if (StringUtils.isEmpty(batchNumberStr)) {
          finish();
          return;
        }
        // Confirms with state "0" and the current date and time.
        confirmHandover(batchNumberStr, "0", DateUtils.getCurrentDate(DateUtils.DATE_TIME_PATTERN));
        PackageDetailActivity.this.finish();
        break;
    }
  }

  @Override public DirectDeliveryView getView() {
    return this;
  }

  @Override public DirectDeliveryPresenter2 getModel() {
    return new DirectDeliveryPresenter2(this);
  }

  @Override public DirectDeliveryModel createPresenter() {
    return new DirectDeliveryModel();
  }

  @Override public void showState(int state) {

  }

  @Override public void setLoading(boolean isLoading) {

  }

  @Override public void showRefreshRecords(QueryHandoverRecordsRes.Response.DataBean body) {

  }

  @Override public void showMoreRecords(QueryHandoverRecordsRes.Response.DataBean body) {

  }
}
