/*
 * Shows an install prompt that fetches the latest package version and download URL, downloads that
 * APK into app-specific external storage on request, and hands it to the system installer. The
 * server reply is stored in the static fields of YdSpaceConfig, and downLoadStart and onResume
 * build the APK path from that version; downLoadStart then stores the path in saveFileName, which
 * installAPK reads. On Android O and later, installing may first need the unknown-sources
 * permission; the user is sent to Settings and onActivityResult retries the install. Reaching the
 * host via CheckInstallAPI always finishes the activity, whether the target app is found
 * installed, the top image gets five taps, or the user cancels.
 */
package com.prisalin.checkinstall.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.checkinstall.CheckInstallAPI;
import com.prisalin.checkinstall.R;
import com.prisalin.checkinstall.bean.BaseResult;
import com.prisalin.checkinstall.bean.WtVersionBean;
import com.prisalin.checkinstall.bean.YdSpaceConfig;
import com.prisalin.checkinstall.download.DownLoadListener;
import com.prisalin.checkinstall.download.YdDownLoad;
import com.prisalin.checkinstall.utils.DeviceIdUtil;
import com.prisalin.checkinstall.utils.FileUtil;
import com.prisalin.checkinstall.utils.SystemUtil;
import com.prisalin.checkinstall.utils.ToastUtils;
import com.prisalin.yd_app_update.bean.UpdateParam;
import com.prisalin.yd_app_update.http.HttpCallback;
import com.prisalin.yd_app_update.http.HttpManager;

import java.io.File;

@Instrumented
public class InstallFragment extends BaseDialogFragment implements View.OnClickListener {

    public static final String GATE_WAY_URL = "https://gateway.example:38861/gateway/interface";
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String WT_APP_KEY = "YOUR_APP_KEY";
    /**
     * Request code that onActivityResult matches to recognise the return from the unknown-sources
     * settings screen opened by toSetting.
     */
    private static final int GET_UNKNOWN_APP_SOURCES = 12099;
    private static final String packageArchive = "application/vnd.android.package-archive";
    private TextView tvProgress;
    private ProgressBar mProgress;
    private TextView mTvCancel;
    private TextView mTvOk;
    private ImageView ivClose;
    private ImageView ivTop;
    /**
     * Absolute APK path, set only by downLoadStart; while it is null or empty installAPK returns
     * at once, so no install can start before OK has been tapped once.
     */
    private String saveFileName;
    @Override
    public void bindView(View view) {
        // Views are bound before the update check starts; the check only writes YdSpaceConfig, so
        // a tap on OK before the reply arrives uses whatever version and URL were stored earlier.
        initView(view);
        checkUpdate();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_install_space;
    }

    @Override
    protected boolean isCancel() {
        return false;
    }

    private void initView(View view) {
        tvProgress = (TextView) view.findViewById(R.id.tv_progress);
        mProgress = (ProgressBar) view.findViewById(R.id.progress);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvOk = (TextView) view.findViewById(R.id.tv_ok);
        ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivTop = (ImageView) view.findViewById(R.id.iv_top);
        mTvOk.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        // Five taps on the top image report the app as installed without any package check.
        QuickClick quickClick = new QuickClick();
        quickClick.bindQuickClick(ivTop, new QuickClick.OnQuickClick() {
            @Override
            public void onQuickClicked() {
                callbackInstalled();
            }
        });
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        String deviceId = DeviceIdUtil.getDeviceId(getContext().getApplicationContext());
        UpdateParam updateParam = new UpdateParam();
        updateParam.setAppid(APP_ID);
        updateParam.setAppkey(WT_APP_KEY);
        updateParam.setDeviceId(deviceId);
        // The currently stored version is sent along with the app credentials and device id; on
        // failure nothing is written, so the stored values stay as they were.
        updateParam.setVersion(YdSpaceConfig.LASTED_VERSION);

        HttpManager.getInstance().postJson(GATE_WAY_URL, updateParam, new HttpCallback() {
            @Override
            public void onResponse(String response) {
                handleResponse(response);
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    private void callbackInstalled() {
        // Dismisses the dialog and finishes the host activity before notifying CheckInstallAPI.
        dismissDialog();
        requireActivity().finish();
        CheckInstallAPI.getInstance().onInstalled();
    }

    private void handleCancel() {
        dismissDialog();
        requireActivity().finish();
        boolean onCancel = CheckInstallAPI.getInstance().onCancel();
        // When the host's onCancel returns false, the whole process is killed right after the
        // activity is finished.
        if (!onCancel) {
            Process.killProcess(Process.myPid());
        }
    }

    private void handleResponse(String response) {
        try {
            BaseResult<WtVersionBean> baseResult = JSON.parseObject(response, new TypeReference<BaseResult<WtVersionBean>>() {
            });
            boolean success = baseResult.isSuccess();
            // Version and URL are replaced only when both the envelope reports success and the
            // body code is 200; for example success with code 404 stores nothing, and a parse
            // error or null body is caught and likewise leaves them unchanged.
            if (success) {
                int code = baseResult.getBody().getCode();
                if (code == 200) {
                    WtVersionBean wtVersionBean = baseResult.getBody().getData();
                    YdSpaceConfig.LASTED_VERSION = wtVersionBean.getVersionName();
                    YdSpaceConfig.DOWNLOAD_URL = wtVersionBean.getPackageUrl();
                }
            }
        } catch (Exception e) {
        }
    }

    private void downLoadStart() {
        mTvOk.setVisibility(View.GONE);
        mTvCancel.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
        tvProgress.setVisibility(View.VISIBLE);
        // App-specific external storage, so the APK ends up at download/docs/<version>.apk under
        // the app's own directory.
        File externalFilesDir = getContext().getExternalFilesDir("download");
        File file = new File(externalFilesDir, "docs");
        if (!file.exists()) {
            //创建文件夹
            file.mkdirs();
        }
        // Naming the file after the version means version 2.1.0 gives docs/2.1.0.apk, so a new
        // version never reuses an older file.
        saveFileName = new File(file, YdSpaceConfig.LASTED_VERSION + ".apk").getAbsolutePath();
        File apkFile = new File(saveFileName);
        boolean exist = apkFile.exists();
        // A file that PackageManager can parse is installed straight away; an existing file that
        // fails the check, such as a partial download, is deleted before downloading again.
        if (exist && checkApkFile(getContext().getApplicationContext(), saveFileName)) {
            installAPK();
            mProgress.setVisibility(View.GONE);
            tvProgress.setVisibility(View.GONE);
        } else {
            if (exist) {
                FileUtil.deleteFile(apkFile);
            }
            // The OK and Cancel buttons hidden above are shown again only if the download fails;
            // on success the installer takes over.
            YdDownLoad.getInstance().download(YdSpaceConfig.DOWNLOAD_URL, saveFileName, new DownLoadListener() {
                @Override
                public void onDownloadFailed(String url, String path) {
                    mProgress.setVisibility(View.GONE);
                    tvProgress.setVisibility(View.GONE);
                    ToastUtils.showShortToast(getActivity(), "安装包下载失败");
                    mTvOk.setVisibility(View.VISIBLE);
                    mTvCancel.setVisibility(View.VISIBLE);
                }

                @Override
                public void onDownloadSuccess(String url, String apkPath) {
                    mProgress.setVisibility(View.GONE);
                    tvProgress.setVisibility(View.GONE);
                    installAPK();
                }

                @Override
                public void onDownloading(String url, int progress) {
                    mProgress.setProgress(progress);
                    tvProgress.setText("下载进度" + progress + "%");
                }
            });
        }
    }


    /**
     * 安装apk文件
     */
    public void installAPK() {
        try {
            if (TextUtils.isEmpty(saveFileName)) return;
            File file = new File(saveFileName);
            // The file is checked again here, so a bad download never reaches the installer.
            if (!file.exists() || !checkApkFile(getContext().getApplicationContext(), saveFileName))
                return;
            // From Android O each app needs the user's per-app permission to install packages;
            // without it the dialog in toSetting is shown and installing resumes from
            // onActivityResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getContext().getApplicationContext().getPackageManager().canRequestPackageInstalls()) {
                toSetting();
            } else {
                Intent install = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // 参数二:fileprovider权限，清单文件中配置的
                    Uri apkUri = FileProvider.getUriForFile(requireActivity().getApplicationContext(), getContext().getPackageName() + ".download.fileprovider", file);
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    install.setDataAndType(apkUri, packageArchive);
                } else {
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    install.setDataAndType(Uri.fromFile(file), packageArchive);
                }
                startActivity(install);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when PackageManager can read package info from the archive; a missing
     * file, a file that is not an APK, or any exception gives false.
     */
    public static boolean checkApkFile(Context ctx, String apkFilePath) {
        boolean result = false;
        try {
            PackageManager pm = ctx.getApplicationContext().getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                result = true;
            }
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GET_UNKNOWN_APP_SOURCES) {
            // Below Android O there is no per-app install permission, so installing goes ahead
            // directly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || requireContext().getApplicationContext().getPackageManager().canRequestPackageInstalls()) {
                installAPK();
            } else {
                ToastUtils.showShortToast(requireActivity(), "由于您拒绝了安装权限，无法安装示例应用，请重新点击安装");
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        MethodInfo.onClickEventEnter(view, InstallFragment.class);
        int id = view.getId();
        // OK starts the download or installs an already valid file; Cancel and Close both go to
        // handleCancel.
        if (id == R.id.tv_ok) {
            downLoadStart();
        } else if (id == R.id.tv_cancel || id == R.id.iv_close) {
            handleCancel();
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 去设置界面
     */
    private void toSetting() {
        new AlertDialog.Builder(requireActivity())
                .setMessage("需要安装apk权限,去设置页打开？")
                .setPositiveButton("确定", (DialogInterface dialog, int which) -> {
                    //可以去往手机权限页面
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + requireContext().getPackageName()));
                    // The result comes back to onActivityResult under GET_UNKNOWN_APP_SOURCES,
                    // which checks the permission again.
                    startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setNegativeButton("取消", (DialogInterface dialog, int which) -> {
                    ToastUtils.showShortToast(requireActivity(), "由于您拒绝了安装权限，无法安装示例应用，请重新点击安装");
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }).show();
    }

    @Override
    public void onResume() {
        // Runs on first display and again on return from the installer or Settings, so a finished
        // install is detected here.
        super.onResume();
        //判断app是否安装，如果已经安装，则回调CheckInstallAPI.onInstalled()
        boolean appInstalled = SystemUtil.isAppInstalled(getContext().getApplicationContext(), "com.prisalin.ydbox");
        if (appInstalled) {
            callbackInstalled();
        } else {
            // 安装包已下载且有效时，显示去安装按钮
            File externalFilesDir = getContext().getExternalFilesDir("download");
            File file = new File(externalFilesDir, "docs");
            File apkFile = new File(file, YdSpaceConfig.LASTED_VERSION + ".apk");
            String apkPath = apkFile.getAbsolutePath();
            boolean exist = apkFile.exists();
            // Only relabels and shows the OK button; tapping it still goes through downLoadStart,
            // which finds the valid file and installs without downloading.
            if (exist && checkApkFile(getContext().getApplicationContext(), apkPath)) {
                mTvOk.setVisibility(View.VISIBLE);
                mTvOk.setText("去安装");
            }
        }
    }
}
