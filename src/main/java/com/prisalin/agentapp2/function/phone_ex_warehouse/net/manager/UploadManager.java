/*
 * Uploads pending waybill photos one at a time and reports failures to the user. uploadPhoto
 * checks the network type and a preference switch before calling doUpload. doUpload picks the
 * first pending photo not already marked failed, parses the company and ship id from its file
 * name, base64-encodes it off the main thread and posts it as JSON. A zero response code deletes
 * the file; any other code renames it with a fail& prefix so later passes skip it. showFailDialog
 * and isUploadExwarehousePhoto are separate entry points for the failure prompt and the
 * server-side upload check.
 */
package com.prisalin.agentapp2.function.phone_ex_warehouse.net.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisalin.agentapp2.ActivityStack;
import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.EnvironmentConfig;
import com.prisalin.agentapp2.FileUtil2;
import com.prisalin.agentapp2.HttpClient;
import com.prisalin.agentapp2.JsonUtils2;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.NetworkUtil;
import io.reactivex.rxjava3.core.Observer;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.RecordDao;
import com.prisalin.agentapp2.ResponseCallback2;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UploadController;
import com.prisalin.agentapp2.UserManager;
import io.reactivex.rxjava3.disposables.Disposable;
import com.prisalin.agentapp2.function.mine.activity.setting.PhoneExWarehouseSettingActivity;
import com.prisalin.agentapp2.function.phone_ex_warehouse.activity.UploadPhotoActivity;
import com.prisalin.agentapp2.function.phone_ex_warehouse.net.IsUploadExWarehouseReq;
import com.prisalin.agentapp2.function.phone_ex_warehouse.net.UploadReq;
import com.prisalin.agentapp2.function.phone_ex_warehouse.net.UploadResp;
import com.prisalin.agentapp2.common.app.AgentAPP;
import com.prisalin.modulemarketbase.bean.RequestBean;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class UploadManager {
    /**
     * Separator between the fields of a photo file name; it also forms the fail& prefix that marks
     * photos whose upload was rejected.
     */
    public static final String UPLOAD_PHOTO_SEPARATOR = "&";

    /**
     * Kept static so that a second showFailDialog call made while the dialog is still showing does
     * nothing, instead of stacking another dialog.
     */
    private static Dialog failDialog;


    /**
     * 上传图片，对外接口
     */
    public static void uploadPhoto(final Context context) {
        // Defaults to true, so mobile-data upload is allowed until the user switches it off.
        final boolean photo4gEnabled = UserManager.getPrefs().getBoolean("photo_4g_upload", true);

        boolean isWifi = NetworkUtil.isWifi(context);
        //只能通过wifi 或者打开4g总开关才能流量上报
        if (!isWifi) {
            LogUtils.log("当前网络不是wifi");
            // On a non-wifi network the upload proceeds only when the mobile-data switch is on; on
            // wifi the switch is not consulted.
            if (!photo4gEnabled) {
                return;
            }
        }
        LogUtils.log("当前网络是wifi");
        doUpload();

    }

    private static void doUpload() {
        //循环获取所有待上传图片名
        LogUtils.log("开始上传图片");
        List<String> pendingPhotos = FileUtil2.getPendingPhotos();
        if (CollectionUtils.isEmpty(pendingPhotos)) {
            LogUtils.log("0张图片");
            return;
        }
        List<String> photoList = new ArrayList<>();

        // Files whose path contains fail& were renamed by uploadFail after a rejected upload and
        // are left out, so this method never retries them.
        for (String p : pendingPhotos) {
            if (p.contains("fail" + UPLOAD_PHOTO_SEPARATOR)) {

            } else {
                photoList.add(p);
            }
        }

        if (CollectionUtils.isEmpty(photoList)) {
            LogUtils.log("剩余0张图片");
            return;
        }
        LogUtils.log("总共有" + photoList.size()+"张图片");
        // Only the first remaining photo is sent per call; the rest wait for later calls.
        String phoneFileName = photoList.get(0);
        File file = new File(phoneFileName);
        // A zero length also covers a path that no longer exists, since File.length returns 0 for
        // it.
        if (file.length() == 0) {
            LogUtils.log("当前图片为空");
            return;
        }
        // Guards the substring below, which strips a four-character suffix such as .jpg.
        if (phoneFileName.length() <= 4){
            return;
        }
        String nameWithoutSuffix = phoneFileName.substring(0, phoneFileName.length() - 4); //去掉.jpg后缀
        String tempName [] = {};
        // Names use & as the field separator, with - accepted as a fallback. Example:
        // dir/123&C1&S1.jpg is stripped to dir/123&C1&S1, which splits into [dir/123, C1, S1],
        // giving company C1 and ship id S1.
        if (nameWithoutSuffix.contains("&")) {
            tempName = nameWithoutSuffix.split("&");
        } else if(nameWithoutSuffix.contains("-")){
            tempName = nameWithoutSuffix.split("-");
        }
        // Fewer than three fields leaves no company and ship id, so the file is deleted instead of
        // being retried. This includes a name with neither separator, which keeps the empty array.
        if (tempName.length <= 2){
            //删除问题照片
            FileUtil2.deleteFile(phoneFileName);
            return;
        }
        final String company = tempName[1];
        final String shipId = tempName[2];

        String finalPhoneFileName = phoneFileName;
        // The base64 encoding runs on an io thread and its result is delivered to onNext on the
        // main thread, where the request is built; this source never signals onComplete.
        new Observable<String>() {
            @Override
            protected void subscribeActual(Observer<? super String> observer) {
                //图片转base64
                String encodeFileToBase64 = FileUtil2.encodeFileToBase64(finalPhoneFileName);
                observer.onNext(encodeFileToBase64);
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onError(Throwable e) {
                LogUtils.log("body:" + e.toString());
            }

            @Override
            public void onNext(String imgStream) {
                // An empty encoding ends this pass without deleting or renaming the file, so the
                // photo stays pending.
                if (StringUtils.isEmpty(imgStream)) {
                    return;
                }
                UploadReq uploadReq = new UploadReq();
                uploadReq.setAgentId(UserManager.getUser().agentId);
                uploadReq.setImgStream(imgStream);
                uploadReq.setCompany(company);
                uploadReq.setShipId(shipId);
                uploadReq.setIdx("");
                String jsonString = JsonUtils2.toJson(uploadReq);
                //请求结束后，图片上传成功则删除图片，上传失败则在前边加fail&更名图片
                try {
                    String baseUrl;

                    // The test-mode switch selects the test server; otherwise the production
                    // picture service is used.
                    if (EnvironmentConfig.isTestMode){
                         baseUrl = "http://10.172.49.185:8087/pictureMarket/photo/signShipPhotoN";
                    }else {
                        baseUrl = "http://picture-service.example:11114/pictureMarket/photo/signShipPhotoN";

                    }

                    HttpClient.getInstance().postString(
                            baseUrl, jsonString, new HttpClient.HttpCallback2() {
                                @Override
                                public void failed(Call call, IOException e) {
                                    // A network failure only logs, so the file keeps its name and
                                    // stays pending for a later upload.
                                    LogUtils.log("uploadManager22" + e.toString());
                                }

                                @Override
                                public void success(Call call, Response response) throws IOException {
                                    // A missing body, or JSON that parses to null, returns without
                                    // touching the file.
                                    if (response.body() == null){
                                        return;
                                    }
                                    String body = response.body().string();
                                    LogUtils.log("uploadManager22 body:" + body);
                                    UploadResp uploadResp = JsonUtils2.fromJson(body,UploadResp.class);
                                    if (uploadResp == null){
                                        return;
                                    }
                                    // Code 0 means the server accepted the photo, so the local
                                    // file is deleted; any other code marks the photo as failed by
                                    // renaming it.
                                    if (uploadResp.getCode() == 0) {
                                        boolean deleteFile = FileUtil2.deleteFile(finalPhoneFileName);
                                        LogUtils.log(finalPhoneFileName + (deleteFile ? "删除" : "成功"));
                                    }else {
                                        uploadFail(finalPhoneFileName,company,shipId);
                                    }
                                }
                            });
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    //上传失败后文件改名
    private static void uploadFail(String path,String company,String shipId) {
        File fail = new File(path);
        if (fail.exists()) {
            // The file is moved to YD_MARKET_PHOTO in the external cache directory as
            // fail&MMddHHmmss&company&shipId.jpg. The timestamp keeps repeated failures for one
            // ship id apart unless two of them fall in the same second.
            @SuppressLint("SimpleDateFormat") String format = new SimpleDateFormat("MMddHHmmss").format(new Date());
            boolean renameTo = fail.renameTo(new File(AgentAPP.getContext().getExternalCacheDir() + "/YD_MARKET_PHOTO/fail" + UPLOAD_PHOTO_SEPARATOR + format + "&" + company + "&" +
                    shipId + ".jpg"));
        }
        UserManager.getPrefs().getBoolean("upload_fail_remind", true);
    }


    /**
     * Asks the server about sign-photo upload for the current agent. The request is wrapped in a
     * RequestBean with a fixed action name and version, then sent through the given callback,
     * which receives the response.
     */
    public static void isUploadExwarehousePhoto(ResponseCallback2 responseCallback) {
        IsUploadExWarehouseReq.Request request = new IsUploadExWarehouseReq.Request();
        request.setAgentId(UserManager.getUser().agentId);
        RequestBean<IsUploadExWarehouseReq.Request> requestBean = new IsUploadExWarehouseReq();

        requestBean.setData(request);
        requestBean.setAction("appMarket.appMarket.isUploadSignPhoto");
        requestBean.setVersion("V1.0");
        responseCallback.sendPostStringAsyncRequest(requestBean, true);

    }

    public static void showFailDialog() {
        final Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity.isDestroyed()) {
            return;
        }

        // The upload controller is released before the pending-record check, so the release
        // happens even when no dialog is shown.
        UploadController.getInstance().release();

        //如果没有待上传图片，不弹窗
        if (RecordDao.getInstance().queryAll().size() <= 0) {
            return;
        }
        // Dialog creation is posted to the activity's UI thread, so this method can be called from
        // a background thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only one dialog at a time: a call made while the previous dialog is showing
                // returns here.
                if (failDialog != null && failDialog.isShowing()) {
                    return;
                }
                failDialog = new Dialog(activity, R.style.SweetDialog);
                View mView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_upload_fail, null);
                TextView tv_cancel = mView.findViewById(R.id.tv_cancel);
                TextView tv_sure = mView.findViewById(R.id.tv_sure);
                LinearLayout ll_setting = mView.findViewById(R.id.ll_setting);

                failDialog.setContentView(mView);
                failDialog.setCancelable(true);
                failDialog.setCanceledOnTouchOutside(true);
                // The settings row opens the settings screen without closing the dialog.
                ll_setting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.startActivity(new Intent(activity, PhoneExWarehouseSettingActivity.class));
                    }
                });

                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (failDialog != null) {
                            failDialog.dismiss();
                        }
                    }
                });
                // Dismisses the dialog first, then opens the photo upload screen with the extra
                // position set to 1.
                tv_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (failDialog != null) {
                            failDialog.dismiss();
                        }
                        final Intent intent = new Intent(activity, UploadPhotoActivity.class);
                        intent.putExtra("position", 1);
                        activity.startActivity(intent);
                    }
                });
                failDialog.show();

            }
        });
    }
}
