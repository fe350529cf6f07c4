/*
 * Shows two QR codes fetched from the server, one for the mini program and one for the official
 * account. initData opens a progress dialog and calls getQR. qrCallback loads each non-empty URL
 * into its ImageView with Glide. Every error, failure and success path in the callback ends by
 * dismissing the dialog.
 */
package com.prisalin.agentapp2.function.takeexpress.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ImageView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bumptech.glide.Glide;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.takeexpress.net.GetQRReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetQRRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.modulemarketbase.BaseActivity;

/**
 * 各种二维码
 */
public class ScanQRActivity extends BaseActivity {
    private ImageView miniProgramCodeView;
    private ImageView officialCodeView;
    private ProgressDialog progressDialog;
    /**
     * Both URLs start empty, and each successful reply overwrites them even with null.
     */
    private String officialQrUrl = "";
    private String miniProgramQrUrl = "";
    private ResponseCallback2<GetQRReq, GetQRRes> qrCallback = new ResponseCallback2<GetQRReq, GetQRRes>(activity) {
        @Override
        public void onErrorMsg(GetQRReq request) {
            super.onErrorMsg(request);
            dismissProgress();
        }

        @Override
        public void onFalseMsg(GetQRReq request, GetQRRes response) {
            super.onFalseMsg(request, response);
            dismissProgress();
        }

        @Override
        public void onTrueMsg(GetQRReq request, GetQRRes response) {
            GetQRRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                dismissProgress();
                return;
            }

            // A reply counts as success only when result is true and code is 0. Anything else
            // shows the server message, or a fallback when the message is empty.
            if (body.isResult() && body.getCode() == 0) {
                if (body.getData() == null) {
                    ToastUtils.showToast("暂无数据");
                    dismissProgress();
                    return;
                }
                // Each code is loaded on its own, so an empty URL leaves its view blank while the
                // other code still shows.
                miniProgramQrUrl = body.getData().getXcxQrCode();
                if (!StringUtils.isEmpty(miniProgramQrUrl)) {
                    // Glide is started only while the activity is not destroyed, because the reply
                    // can arrive after the screen has closed.
                    if (!ScanQRActivity.this.isDestroyed()) {
                        Glide.with(activity)
                                .load(miniProgramQrUrl)
                                .into(miniProgramCodeView);
                    }
                }
                officialQrUrl = body.getData().getGzhQrCode();
                if (!StringUtils.isEmpty(officialQrUrl) && !ScanQRActivity.this.isDestroyed()) {
                    Glide.with(activity)
                            .load(officialQrUrl)
                            .into(officialCodeView);
                }
                dismissProgress();

                return;
            }
            String message = body.getMessage();

            ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
            dismissProgress();
        }
    };

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_scan_qr);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        ActivityInfo.endTraceActivity(getClass().getName());

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        int actionBarLayoutId = R.layout.common_top_bar;
        setImmersiveActionBar(actionBarLayoutId);
        setLeftBack(getResources().getString(R.string.scan_code_express));
    }

    @Override
    protected void initData() {
        super.initData();
        officialCodeView = (ImageView) findViewById(R.id.iv_officalCode);
        miniProgramCodeView = (ImageView) findViewById(R.id.iv_miniProgramCode);
        // The dialog is created once and cannot be closed by touching outside it, so it stays up
        // until the callback cancels it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }

        progressDialog.setMessage("正在加载");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        TakeExpressManager.getQR(qrCallback);
    }

    /**
     * 消除进度条
     */
    private void dismissProgress() {
        // Cancelling is skipped once the activity is destroyed, so a late reply does not act on
        // the dialog of a finished screen.
        if (!isDestroyed()) {
            if (progressDialog != null) {
                progressDialog.cancel();
            }
        }
    }
}
