/*
 * An about screen that shows the current version, a QR code for a fixed download address, a
 * copyable link and an update check. Tapping check-update calls requestUpdateInfo. That method
 * gathers the store tags, the device id and the gateway URL and credentials chosen by environment,
 * and passes them to checkUpdate. checkUpdate parses the JSON reply in the HTTP callback and, when
 * an update exists, runs showUpdateDialog on the UI thread. showUpdateDialog either offers to
 * install an APK already in public Downloads or opens UpdateDialog to download it. A forced update
 * makes either dialog non-cancelable.
 */
package com.prisalin.agentapp2.function.mine.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.AppConfig2;
import com.prisalin.agentapp2.ApkInstaller;
import com.prisalin.agentapp2.DeviceIdUtil2;
import com.prisalin.agentapp2.EnvironmentConfig;
import com.prisalin.agentapp2.JsonUtils;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.common.app.AgentAPP;
import com.prisalin.agentapp2.function.in_warehouse.activity.UpdateDialog;
import com.prisalin.agentapp2.function.main.net.AppUpdateInfoRes;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.BaseApplication;
import com.prisalin.modulemarketbase.widget.MaterialDialog;
import com.prisalin.yd_app_update.bean.UpdateParam;
import com.prisalin.yd_app_update.http.HttpCallback;
import com.prisalin.yd_app_update.http.HttpManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;

public class AboutUsActivity extends BaseActivity{

    /**
     * packageUrl and versionComment are filled only on the download path of showUpdateDialog;
     * versionName is filled on both paths.
     */
    private String packageUrl = "";  //安装包地址
    private String versionName = "";  //版本号
    private String versionComment = "";  //版本更新说明
    private ImageView qrCodeView;
    /**
     * This is a field, so the install button's listener reads it at click time, taking the value
     * from the most recent response.
     */
    private boolean forceUpdate;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("关于我们");
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_about_us);
    }

    @Override
    protected void initData() {
        super.initData();
        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        tvVersion.setText(getResources().getString(R.string.text_about_us_current_version, StringUtils.safeString(AppConfig2.getVersionName())));
        findViewById(R.id.rl_about_us_version_info).setOnClickListener(view -> onVersionInfoClick(view));
        TextView tvAboutUsUrlTip = (TextView) findViewById(R.id.tv_about_us_url_tip);
        // The copied text is whatever the tip TextView shows at the moment of the click.
        findViewById(R.id.tv_about_us_url_copy).setOnClickListener(view -> onUrlCopyClick(tvAboutUsUrlTip, view));
        findViewById(R.id.tv_about_us_check_update).setOnClickListener(view -> onCheckUpdateClick(view));

        qrCodeView = (ImageView) findViewById(R.id.iv_app_qrcode);
        //生成分享二维码
        Bitmap qrCodeBitmap = createQrCode("https://download.example:35530/?appGroupId=55&version=1");
        if (null != qrCodeBitmap) {
            qrCodeView.setImageBitmap(qrCodeBitmap);
        }
    }

    @SensorsDataInstrumented
    private void onVersionInfoClick(View view) {
        startActivity(new Intent(this, VersionIntroduceActivity.class));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onUrlCopyClick(TextView textView, View view) {
        copyToClipboard(StringUtils.safeString(textView.getText().toString()));
        ToastUtils.show(getString(R.string.copy_tip));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCheckUpdateClick(View view) {
        requestUpdateInfo();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 显示版本更新Dialog
     *
     * @param dataBean 最新版本信息
     */
    private void showUpdateDialog(AppUpdateInfoRes.BodyBean.DataBean dataBean) {
        // Null data shows no dialog at all.
        if (dataBean == null) return;
        versionName = dataBean.getVersionName();
        // Any non-zero flag counts as forced, for example 1 or 2; only 0 allows dismissing.
        forceUpdate = dataBean.getForceUpdate() == 0 ? false : true;  //是否强制更新
        // The version is part of the file name, so each version has its own cached package in
        // Downloads.
        String fileName = "prisalinMarket_" + versionName + ".apk";
        File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File storeFile = new File(downloadDir, fileName);
        //检查安装包是否已下载
        if (isInsideFolder(downloadDir, storeFile) && storeFile.exists()) {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.setTitle(getString(R.string.tip));
            // A forced update cannot be dismissed with back.
            dialog.setCancelable(!forceUpdate);
            dialog.setMessage(String.format("新版本V%s安装包已下载完成，是否安装？", versionName));
            dialog.setPositiveButton("立即安装", new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, AboutUsActivity.class);
                    ApkInstaller apkInstaller = new ApkInstaller();
                    apkInstaller.install(mContext, storeFile.getAbsolutePath());
                    // For a forced update the dialog stays open after the installer is launched;
                    // otherwise it closes.
                    if (!forceUpdate) {
                        dialog.dismiss();
                    }
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            dialog.show();
        }
        else {
            packageUrl = dataBean.getPackageUrl();
            versionComment = dataBean.getVersionComment();
            UpdateDialog updateDialog = new UpdateDialog();
            // show only schedules the fragment transaction, so the arguments and cancelable flag
            // set on the following lines are in place before the dialog is created.
            updateDialog.show(getSupportFragmentManager(), "update");
            Bundle bundle = new Bundle();
            bundle.putString("packageUrl", packageUrl);
            bundle.putString("versionName", versionName);
            bundle.putBoolean("BUNDLE_KEY_WIDTH_MATCH", true);
            bundle.putString("updateInfo", versionComment);
            bundle.putBoolean("isForceUpdate", forceUpdate);
            updateDialog.setArguments(bundle);
            updateDialog.setCancelable(!forceUpdate);
        }
    }

    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String path = file.getCanonicalPath();
            // A separator is appended before comparing so that a sibling folder sharing the prefix
            // does not match. For example, /sdcard/Downloads2/a.apk does not start with
            // /sdcard/Download/. An IOException counts as outside, which sends the flow to the
            // download dialog.
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 检查版本更新信息
     */
    private void requestUpdateInfo() {
        HashMap<String, Object> tagMap = new HashMap<>();
        // A null address code is sent as an empty string. storeCode is sent as it is.
        tagMap.put("addressCode", UserManager.getUser().addressCode == null ? "" : UserManager.getUser().addressCode);
        tagMap.put("storeCode", UserManager.getUser().storeCode);
        // Test mode picks the pre-release gateway and test credentials, otherwise production. The
        // URL is passed through AgentAPP.throughGateway before the request is made.
        String requestUrl = EnvironmentConfig.isTestMode ? "https://pre-gateway.example/gateway/interface" :
                "https://gateway.example:38861/gateway/interface";
        String deviceCode = DeviceIdUtil2.getDeviceId(BaseApplication.getApplication().getApplicationContext());
        // The user id argument is an empty string, so the update request carries only the device
        // id to identify the caller.
        checkUpdate(AgentAPP.throughGateway(requestUrl),
                deviceCode,
                EnvironmentConfig.isTestMode ? "TEST_APP_ID_PLACEHOLDER" : "APP_ID_PLACEHOLDER",
                "",
                EnvironmentConfig.isTestMode ? "TEST_APP_KEY_PLACEHOLDER" : "APP_KEY_PLACEHOLDER",
                AppConfig2.getVersionName(),
                tagMap);
    }

    /**
     * 复制到剪贴板
     *
     * @param content 内容
     */
    private void copyToClipboard(String content) {
        ClipboardManager clipboardManager = (ClipboardManager) this.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", content);
        clipboardManager.setPrimaryClip(clipData);
    }

    /**
     * Packs the arguments into an UpdateParam and posts it as JSON. The reply handling decides
     * between a toast and the update dialog.
     */
    public void checkUpdate(String requestUrl, String deviceCode, String appid, String uid, String appkey, String versionName, HashMap<String, Object> tagMap) {
        UpdateParam updateParam = new UpdateParam();
        updateParam.setAppid(appid);
        updateParam.setAppkey(appkey);
        updateParam.setDeviceId(deviceCode);
        updateParam.setUid(uid);
        updateParam.setVersion(versionName);
        updateParam.setTagMap(tagMap);
        HttpManager.getInstance().postJson(requestUrl, updateParam, new HttpCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // Any exception while parsing or handling the reply is caught and only
                    // printed, so the user sees no message. This includes fromJson returning null.
                    AppUpdateInfoRes updateInfoRes = JsonUtils.fromJson(response, AppUpdateInfoRes.class);
                    if (updateInfoRes.getBody() == null) {
                        ToastUtils.show("暂无数据");
                        return;
                    }
                    // An unsuccessful body is reported as already up to date, the same as a body
                    // with no data.
                    if (!updateInfoRes.getBody().isSuccess()) {
                        ToastUtils.show("已经是最新版本");
                        return;
                    }
                    AppUpdateInfoRes.BodyBean.DataBean dataBean = updateInfoRes.getBody().getData();
                    if (dataBean == null) {
                        ToastUtils.show("已经是最新版本");
                        return;
                    }
                    // showUpdateDialog touches views and the fragment manager, so it is posted to
                    // the UI thread instead of running on the callback's thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showUpdateDialog(dataBean);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    public Bitmap createQrCode(String content) {
        try {
            // Null or empty content yields null without calling the encoder.
            if (content == null || "".equals(content) || content.length() < 1) return null;
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            // The UTF-8 hint makes non-ASCII characters in the content encode as UTF-8 bytes.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            int width = 600;
            int height = 600;
            // The encoder scales the code's modules, plus a margin, to fill the requested 600 by
            // 600 matrix.
            BitMatrix bitMatrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            int blackColor = 0xFF000000;
            int whiteColor = 0xFFF5F5F5;
            // Pixels are stored row by row, so (x, y) sits at y * 600 + x; for example (5, 2)
            // lands at index 1205. Dark modules are opaque black and light ones are opaque
            // near-white.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = blackColor;
                    }
                    else {
                        pixels[y * width + x] = whiteColor;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        }
        catch (WriterException e) {
            // A WriterException is logged and the method falls through to return null.
            LogUtils.error(logTag, "generate QR code error", e);
        }
        return null;
    }
}
