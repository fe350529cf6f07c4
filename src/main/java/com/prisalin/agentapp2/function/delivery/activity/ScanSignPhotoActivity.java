/*
 * Fetches and shows a parcel's signature photo. onCreate reads the shipid, company and signPhoto
 * extras. initData then shows a progress dialog and posts those values, together with the agent
 * id, as JSON to the photo endpoint through HttpClient. The HTTP callback decodes the Base64 image
 * and loads it into the zoomable view on the UI thread. Each failure branch in that callback
 * closes the dialog through hideProgress, as does a successful load.
 */
package com.prisalin.agentapp2.function.delivery.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Base64;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bumptech.glide.Glide;
import com.prisalin.agentapp2.ApiCallback;
import com.prisalin.agentapp2.EnvironmentConfig;
import com.prisalin.agentapp2.HttpClient;
import com.prisalin.agentapp2.JsonUtils2;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.common.ui.view.MyZoomImageView;
import com.prisalin.agentapp2.function.delivery.net.ScanSignReq;
import com.prisalin.agentapp2.function.delivery.net.ScanSignRes;
import com.prisalin.modulemarketbase.BaseActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class ScanSignPhotoActivity extends BaseActivity {

    private String shipId;
    private String company;
    private String signPhoto;

    private ProgressDialog progressDialog;
    private MyZoomImageView photoView;

    /**
     * This callback follows the same steps as the HTTP callback in initData: a missing body, a
     * false result or null data shows a toast and closes the progress dialog; otherwise the Base64
     * data is decoded and loaded into photoView.
     */
    private ApiCallback scanSignCallback = new ApiCallback<ScanSignReq, ScanSignRes>(this) {
        @Override
        public boolean isShowLoading() {
            return false;
        }

        @Override
        public void onTrueMsg(ScanSignReq request, ScanSignRes rs) {
            ScanSignRes.Response response = rs.getBody();
            if (response == null) {
                ToastUtils.showToast("暂无数据");
                ScanSignPhotoActivity.this.hideProgress();
                return;
            }
            if (!response.isResult() || response.getData() == null) {
                String msg = response.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(msg) ? "查看失败" : msg);
                ScanSignPhotoActivity.this.hideProgress();
                return;
            }

            byte[] bytes = Base64.decode(response.getData(), Base64.DEFAULT);
            Glide.with(ScanSignPhotoActivity.this.activity).load(bytes).into(photoView);
            ScanSignPhotoActivity.this.hideProgress();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        // Extras are read before super.onCreate, so they are already set if the base class runs
        // initData during creation, where they go into the request.
        shipId = getIntent().getStringExtra("shipid");
        company = getIntent().getStringExtra("company");
        signPhoto = getIntent().getStringExtra("signPhoto");
        super.onCreate(savedInstanceState);
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    /**
     * Does nothing when the dialog was never created or the activity is destroyed, so each
     * response branch can call it unconditionally.
     */
    private void hideProgress() {
        if (!isDestroyed() && progressDialog != null) {
            progressDialog.cancel();
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("查看底单");
    }

    @Override
    protected void initData() {
        super.initData();
        photoView = findViewById(R.id.iv_scansign);
        // An existing dialog is reused, and touching outside it does not dismiss it while the
        // photo loads.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setMessage("正在加载");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // 查询签收照片
        ScanSignReq.Request signReq = new ScanSignReq.Request();
        signReq.setAgentId(UserManager.getUser().agentId);
        signReq.setCompany(company);
        signReq.setShipId(shipId);
        signReq.setSignPhoto(signPhoto);
        String requestContent = JsonUtils2.toJson(signReq);
        // The test endpoint replaces the production endpoint when EnvironmentConfig.isTestMode is
        // set.
        String url = "http://pictures.example:11114/pictureMarket/photo/signShipPhotoDownN";
        if (EnvironmentConfig.isTestMode) {
            url = "http://203.0.113.10:8087/pictureMarket/photo/signShipPhotoDownN";
        }
        try {
            HttpClient.getInstance().post(url, requestContent, new HttpClient.HttpCallback2() {
                @Override
                public void failed(Call call, IOException e) {
                    LogUtils.log(e.toString());
                    hideProgress();
                }

                @Override
                public void success(Call call, Response response) throws IOException {
                    if (response.body() == null) {
                        hideProgress();
                        return;
                    }
                    // OkHttp's string() reads the whole body and can be consumed only once, so the
                    // text is kept in body for both logging and parsing.
                    String body = response.body().string();
                    LogUtils.log("body:" + body);
                    final ScanSignRes.Response result = JsonUtils2.fromJson(body, ScanSignRes.Response.class);
                    // A null parse result, a false result or null data each shows a toast and
                    // closes the dialog without loading any image.
                    if (result == null) {
                        ToastUtils.showToast("暂无数据");
                        hideProgress();
                        return;
                    }
                    if (!result.isResult() || result.getData() == null) {
                        String msg = result.getMessage();
                        ToastUtils.showToast(StringUtils.isEmpty(msg) ? "查看失败" : msg);
                        hideProgress();
                        return;
                    }
                    // The Glide load and the view update are posted to the UI thread, and both are
                    // skipped if the activity was destroyed before the post ran.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            byte[] bytes = Base64.decode(result.getData(), Base64.DEFAULT);
                            if (!isDestroyed()) {
                                Glide.with(activity).load(bytes).into(photoView);
                                hideProgress();
                            }
                        }
                    });

                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_scan_sign_photo);
    }
}
