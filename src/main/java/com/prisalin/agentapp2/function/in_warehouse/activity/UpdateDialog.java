/*
 * Shows a centred update prompt built from the fragment arguments. On the download button it
 * either installs an APK already in the public Downloads folder or downloads a new one. The
 * "updateInfo", "versionName", "isForceUpdate" and "packageUrl" arguments set the text, whether
 * the close button shows, and the file name. Before a stored file is installed,
 * isSignedLikeThisApp compares its package name and signatures with the running app. A file that
 * fails this check is deleted and fetched again through downloadUpdate.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.prisalin.agentapp2.ApkInstaller;
import com.prisalin.agentapp2.DisplayUtil;
import com.prisalin.agentapp2.DownloadDialog;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;

import java.io.File;
import java.util.Arrays;

public class UpdateDialog extends DialogFragment {
    /**
     * With an empty URL nothing starts; otherwise DownloadDialog gets the URL, a title, a progress
     * message and the target file name.
     */
    private void downloadUpdate(String downloadUrl, String fileName) {
        if (!StringUtils.isEmpty(downloadUrl)) {
            new DownloadDialog(getActivity(), downloadUrl, "驿站助手", "新版驿站助手App下载中...", fileName).start();
        }
    }

    // Checks that the archive is this app's package, signed with the same certificates as the installed app.
    private static boolean isSignedLikeThisApp(Context context, File apk) {
        // A null context, as happens once the fragment is detached, fails the check, which sends
        // the caller down the delete-and-download path.
        if (context == null) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            // Reads the archive's package info without installing it; the call returns null for a
            // file it can't parse, and the null check below turns that into false.
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Every condition must hold: the archive has at least one signature, its package name
            // equals this app's, and Arrays.equals matches the two signature arrays element by
            // element in order, so the same certificates listed in a different order would not
            // match.
            return archive != null && archive.signatures != null && archive.signatures.length > 0
                    && context.getPackageName().equals(archive.packageName)
                    && installed.signatures != null
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            // Any exception, including a failed lookup of the installed package, counts as a
            // mismatch.
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_update, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full width, height fitted to the content and centred; colour 0 below makes the
            // window background transparent.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
            window.setAttributes(lp);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments no text or listeners are set, so neither button reacts; only the
        // analytics call at the end still runs.
        Bundle bundle = getArguments();
        if (bundle != null) {
            final String versionInfo = bundle.getString("updateInfo");
            final String versionName = bundle.getString("versionName");
            // getBoolean returns false for a missing key, so an update is forced only when the
            // caller sets this flag.
            final boolean isForceUpdate = bundle.getBoolean("isForceUpdate");
            final String downloadUrl = bundle.getString("packageUrl");
            TextView updateInfo = (TextView) view.findViewById(R.id.tv_content);
            ImageView close = (ImageView) view.findViewById(R.id.img_close);
            TextView title = (TextView) view.findViewById(R.id.title);
            final TextView update_now = (TextView) view.findViewById(R.id.tv_download);
            SpannableString ss = new SpannableString(versionInfo);
            // The first line has no indent and following lines start 22dp in, over the whole
            // text.
            ss.setSpan(new LeadingMarginSpan.Standard(0, DisplayUtil.dipToPx(getActivity(), 22.0f)), 0, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            updateInfo.setText(ss);
            // Example: versionName "3.2.1" gives a title ending in "V3.2.1" and later the file
            // name stationHelper_3.2.1.apk.
            title.setText("发现新版本V" + versionName);
            if (isForceUpdate) {
                // INVISIBLE hides the close button and stops it from taking taps, while it keeps
                // its space in the layout.
                close.setVisibility(View.INVISIBLE);
            } else {
                close.setVisibility(View.VISIBLE);
            }
            close.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, UpdateDialog.class);
                    UpdateDialog.this.dismiss();
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            update_now.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, UpdateDialog.class);
                    // When the update is forced, the dialog stays open, the button text changes
                    // and its listener is cleared, so a second tap starts nothing more. Otherwise
                    // the dialog closes before the file work begins.
                    if (isForceUpdate) {
                        update_now.setText("通知栏查看下载进度");
                        update_now.setOnClickListener(null);
                    } else {
                        UpdateDialog.this.dismiss();
                    }
                    String filename = "stationHelper_" + versionName + ".apk";
                    // The name depends only on the version, so a file left by an earlier attempt
                    // at the same version is found in the shared Downloads directory.
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), filename);
                    if (file.exists() && isSignedLikeThisApp(UpdateDialog.this.getContext(), file)) {
                        // A file that exists and passes the package and signature check goes to
                        // ApkInstaller by absolute path, and nothing is downloaded.
                        new ApkInstaller().installApk(UpdateDialog.this.getContext(), file.getAbsolutePath());
                    } else {
                        // A file that fails the check is deleted before the same name is passed on
                        // to the download.
                        if (file.exists()) {
                            file.delete();
                        }
                        UpdateDialog.this.downloadUpdate(downloadUrl, filename);
                    }
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
