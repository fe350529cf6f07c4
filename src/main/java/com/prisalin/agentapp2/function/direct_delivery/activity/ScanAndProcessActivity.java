/*
 * Takes a batch number from the camera scanner or from a text box and opens PackageDetailActivity
 * for a batch that has package data. Both paths first ask BatchRecordDao and refuse a batch
 * already stored there; otherwise they request the batch detail from DirectDeliveryManager.
 * packageDetailCallback opens the detail screen and finishes this one when the reply carries a
 * header and records. Scans also pass through isDuplicateScan, which drops quick repeats on non-M7
 * devices and rejects the last accepted batch. The DAO and the view references are set up in
 * initActionBar, and the callback in init.
 */
package com.prisalin.agentapp2.function.direct_delivery.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.activity.BaseZBarHalfScanCurrentCustomActivity;
import com.prisalin.agentapp2.BatchRecordDao;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.direct_delivery.net.DirectDeliveryManager;
import com.prisalin.agentapp2.function.direct_delivery.net.PackageDetailReq;
import com.prisalin.modulemarketbase.bean.PackageDetailRes;

public class ScanAndProcessActivity extends BaseZBarHalfScanCurrentCustomActivity {
  private DeviceType deviceType = DeviceType.getType();

  private EditText batchEdit;

  private BatchRecordDao batchRecordDao;
  private ResponseCallback2 packageDetailCallback;

  /**
   * Set only after a scan passes the duplicate check. Manual submits never change it.
   */
  private String lastScannedBatch;
  private long lastScanTime;

  private void showDuplicateToast(boolean isManualInput) {
    // On M7 devices, or when the flag is true, the toast is always shown. Otherwise it is shown
    // only when the user's configFlag is "0".
    if (deviceType == DeviceType.M7 || isManualInput) {
      ToastUtils.show("批次号扫描重复");
      return;
    }

    if (StringUtils.isEqual("0", UserManager.getUser().configFlag)) {
      ToastUtils.show("批次号扫描重复");
    }
  }

  private boolean isDuplicateScan(String number, boolean isScan) {
    // On devices other than M7, a scan within 700 ms of the last counted one is dropped silently,
    // without moving lastScanTime. Scans at t, t+500 and t+800 ms count at t, are dropped at t+500
    // and count again at t+800.
    if (deviceType != DeviceType.M7 && System.currentTimeMillis() - lastScanTime < 700) {
      return true;
    }

    lastScanTime = System.currentTimeMillis();
    // A repeat of the last accepted batch is rejected with a toast. onScanResult passes true here,
    // so a repeated scan always shows the toast.
    if (StringUtils.isEqual(number, lastScannedBatch)) {
      showDuplicateToast(isScan);
      return true;
    }
    return false;
  }

  @Override protected void onScanResult(String result, byte[] rawResult) {
    super.onScanResult(result, rawResult);
    // On Mobile devices with configFlag "1", onSubmit runs before the result is checked.
    if (deviceType == DeviceType.Mobile && StringUtils.isEqual("1", UserManager.getUser().configFlag)) {
      onSubmit();
    }
    setProcessing(false);
    if (TextUtils.isEmpty(result)) {
      // An empty result plays the failure sound and skips every check.
      playSound("SCAN_FAIL");
      return;
    }
    if (isDuplicateScan(result, true)) {
      return;
    }
    lastScannedBatch = result;
    // The accepted number is also written into the text box, so the submit button can send it
    // again.
    batchEdit.setText(lastScannedBatch);

    // A batch with records already stored is refused. Otherwise its detail is requested, and the
    // reply goes to packageDetailCallback.
    if (batchRecordDao.queryByBatchNumber(result).size() > 0) {
      ToastUtils.show("该批次号已经扫描");
    } else {
      DirectDeliveryManager.getPackageDetail(packageDetailCallback, result, "", "");
    }
  }

  @SensorsDataInstrumented
  @Override public void onClick(View v) {
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @Override protected void onResume() {
    ActivityInfo.resumeActivity(getClass().getName());
    super.onResume();
    setScanMode("sign_scan");
    handleScanCommand("1");
    ActivityInfo.endResumeTrace(getClass().getName());
  }

  @Override protected void onScanStateChanged(boolean state) {

  }

  @Override protected void initActionBar() {
    super.initActionBar();
    setImmersiveActionBar(R.layout.common_top_bar_custom);
    batchRecordDao = new BatchRecordDao();
    setLeftAndRightTitle("扫码交接");

    // Views are looked up under contentRoot here, so onScanResult and the submit button depend on
    // this having run first.
    batchEdit = (EditText) contentRoot.findViewById(R.id.number_edit);
    Button submitButton = (Button) contentRoot.findViewById(R.id.submit_btn);

    submitButton.setOnClickListener(new View.OnClickListener() {
      @SensorsDataInstrumented
      @Override public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, ScanAndProcessActivity.class);
        String batchNum = batchEdit.getText().toString();
        if (StringUtils.isEmpty(batchNum)) {
          ToastUtils.show("批次号不能为空");
          MethodInfo.onClickEventEnd();
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
          return;
        }

        // Manual submit runs the same stored-batch check as a scan but skips isDuplicateScan, so
        // the same number can be submitted again.
        if (batchRecordDao.queryByBatchNumber(batchNum).size() > 0) {
          ToastUtils.show("该批次号已经扫描");
        } else {
          DirectDeliveryManager.getPackageDetail(packageDetailCallback, batchNum, "", "");
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }

  @Override protected void initData() {
    super.initData();
  }

  @Override protected void init() {
    super.init();

    packageDetailCallback = new ResponseCallback2<PackageDetailReq, PackageDetailRes>(this) {
      @Override public void onTrueMsg(PackageDetailReq packageDetailReq,
          PackageDetailRes packageDetailRes) {
        PackageDetailRes.Response response = packageDetailRes.getBody();
        // A missing body and a failed result each only show a toast. A failed result shows the
        // server message, or a fixed fallback text when that message is empty.
        if (response == null) {
          ToastUtils.show("暂无数据");
          return;
        }
        if (!response.isResult()) {
          String errMsg = response.getMessage();
          ToastUtils.show(StringUtils.isEmpty(errMsg) ? "接口异常" : errMsg);
          return;
        }
        PackageDetailRes.Response.DataBean data = response.getData();

        // Detail opens only when the batch header and a non-empty record list both came back, and
        // this screen then finishes. It opens on the header's batch, as a later scan or submit may
        // already have sent another batch through this callback.
        if (data.getAgentDirectRecords() != null && data.getAgentDirect() != null
            && data.getAgentDirectRecords().size() != 0) {
          Intent intent = new Intent();
          intent.putExtra("batch", data.getAgentDirect().getBatchNumber());
          intent.setClass(ScanAndProcessActivity.this, PackageDetailActivity.class);
          ScanAndProcessActivity.this.startActivity(intent);
          ScanAndProcessActivity.this.finish();
        } else {
          ToastUtils.show("当前批次号没有包裹数据，请确认批次号是否正确");
        }
      }
    };
  }
}
