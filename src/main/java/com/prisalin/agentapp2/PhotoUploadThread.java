/*
 * Runs a background loop that, while settings and network allow, picks one stored photo record of
 * its upload type. It compresses the record if it has no compressed path yet, posts the file as an
 * encoded string to a server and stores the outcome. Only one record is in flight at a time:
 * processNextTask sets currentTask and does nothing while it is set, and resetCurrentTask or a
 * successful upload clears it. Compression and upload finish in callbacks, which call
 * updateTaskRecord before each step and drop the task if its record has disappeared. Each status
 * change is saved and broadcast as JSON through an event.
 */
package com.prisalin.agentapp2;

import com.google.gson.Gson;
import com.prisalin.agentapp2.common.app.AgentAPP;
import com.prisalin.agentapp2.function.phone_ex_warehouse.net.UploadReq;
import com.prisalin.agentapp2.function.phone_ex_warehouse.net.UploadResp;
import com.prisalin.agentapp2.function.phone_ex_warehouse.net.manager.UploadManager;
import com.prisalin.modulemarketbase.BaseApplication;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PhotoUploadThread extends Thread {
    /**
     * run replaces this from preferences before the loop starts, so the 20-second value only holds
     * until then.
     */
    private long intervalMs = 20 * 1000L;
    /**
     * Checked once per loop pass, so setting it to true stops the thread after the current sleep.
     */
    public volatile boolean stopped = false;
    /**
     * The record being processed. While it is non-null, a compression or upload is still pending
     * and no other record is picked.
     */
    private UploadRecord currentTask;

    private int uploadType;// 上传类型
    /**
     * Zero makes the interval check pass at once. After a successful upload it holds the success
     * time, so the next record waits a full interval.
     */
    private long lastUploadTime = 0;

    public PhotoUploadThread(int uploadType) {
        this.uploadType = uploadType;
    }

    /**
     * 开启压缩，并且上传图片
     */
    private void compressAndUpload() {
        // An unusable source file is marked invalid and dropped without compressing.
        if (!currentTask.isOriPictureFile()){
            currentTask.status = 3;// 文件无效
            if (!updateTaskRecord()) {
                resetCurrentTask();
                return;
            }//更新数据失败，直接略过本任务
            EventBusUtil.postEventWithData("EVENT_UPLOAD_SINGL_DIDAN_DATA", new Gson().toJson(currentTask));
            resetCurrentTask();
            return;
        }
        //压缩后的图片文件，保存在photo目录， 文件名：ydcache_运单号_时间.jpg

        final String oriPath = currentTask.oriFilePath;
        final File photoDir = PhotoFileHelper.getPhotoDir(currentTask.type);
        final String fileName = "ydcache_" + currentTask.shipId + "_" + System.currentTimeMillis() + ".jpg";
        Luban.with(AgentAPP.getInstance()).load(oriPath)
                .ignoreBy(999999)
                .setTargetDir(photoDir.getAbsolutePath())
                .setRenameListener(new RenameListener(fileName))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        LogUtils.log("底单   开始转化");
                    }

                    @Override
                    public void onSuccess(File file) {
                        String tempPath;
                        // When the returned file is the source itself, it is copied into photoDir.
                        // The delete after upload then removes only the copy, never the original.
                        if (file.getAbsolutePath().equals(oriPath)) {
                            //如果luban返回的是源文件
                            //此时应该新建文件，吧源文件拷贝过去
                            File f = new File(photoDir, fileName);
                            tempPath = f.getAbsolutePath();
                            FileUtil2.copyFile(oriPath, tempPath);
                        } else {
                            //已经在photoDir下面生成了新文件
                            tempPath = file.getAbsolutePath();
                        }

                        currentTask.filePath = tempPath;//设定压缩后的实际文件路径

                        // The record is saved with the new path before uploading, so a later pass
                        // that finds filePath set skips compression.
                        if (!updateTaskRecord()) {
                            resetCurrentTask();
                            return;
                        }//更新数据失败，直接略过本任务

                        //真正上传
                        uploadFile();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.log("底单   " + "转化失败" + e.getMessage());
                        // A compression error counts as an upload failure and uses the same retry
                        // count.
                        handleUploadFailure();
                    }
                }).launch();

    }

    /**
     * 上传失败。失败次数小于2时累加次数，稍后重试；否则设置为错误状态
     */
    private void handleUploadFailure() {

         // For example, failures at uploadNum 0 and 1 raise it to 1 and 2 and free the task for
         // another pass. A failure at 2 marks the record failed, announces it and shows the
         // failure dialog.
         if (currentTask.uploadNum < 2) {
            currentTask.uploadNum++;
            updateTaskRecord();
            resetCurrentTask();
        } else {
            currentTask.status = -1;// 上传失败
            updateTaskRecord();
            EventBusUtil.postEventWithData("EVENT_UPLOAD_SINGL_DIDAN_DATA", new Gson().toJson(currentTask));
            resetCurrentTask();
            UploadManager.showFailDialog();
        }

    }

    /**
     * 任务处理流程
     */
    private void processNextTask() {

        // Returning here keeps a single record in flight while its callbacks are still pending.
        if (currentTask != null) {
            // 如果当前任务待完成，直接返回
            return;
        }
        //获取已经压缩完毕的记录，进行上传
        List<UploadRecord> uploadList = RecordDao.queryCompletedByType(uploadType);
        if (uploadList != null && uploadList.size() > 0) {
            currentTask = uploadList.get(0);
            //已经压缩完毕，不需要压缩了
        } else {
            //无待上传记录，获取待压缩记录，进行压缩
            List<UploadRecord> pendingList = RecordDao.queryPendingByType(uploadType);
            if (pendingList != null && pendingList.size() > 0) {
                //获取到了没有压缩完毕的记录，接着接着正式压缩和上传
                currentTask = pendingList.get(0);
            } else {
                //既没有待上传的记录，也没有待压缩的记录，无任务了，退出
                resetCurrentTask();
                return;
            }
        }

        // The in-progress status is stored and broadcast before any work starts, and a record
        // deleted in the meantime is dropped here.
        currentTask.status = 1;// 上传中
        if (!updateTaskRecord()) {
            resetCurrentTask();
            return;
        }//更新数据失败，直接略过本任务

        EventBusUtil.postEventWithData("EVENT_UPLOAD_SINGL_DIDAN_DATA", new Gson().toJson(currentTask));

        // An empty filePath means no compressed copy exists yet, so compression runs first and
        // uploads from its callback.
        if (StringUtils.isEmpty(currentTask.filePath)) {
            //如果压缩的路径为空，需要压缩
            compressAndUpload();
        } else {
            //不压缩，直接正式上传
            uploadFile();
        }

    }

    /**
     * 重置记录tag，这样外面才能继续处理下一个任务
     */
    private void resetCurrentTask() {
        // Clearing lastUploadTime as well lets the next eligible loop pass start another record
        // without waiting for the interval.
        currentTask = null;
        lastUploadTime = 0;
    }

    /**
     * 更新数据库中的中的任务记录
     */
    private boolean updateTaskRecord() {
        // A missing record means it was removed while in flight, and returning false tells every
        // caller to drop the task. Otherwise the store's update result is returned.
        List<UploadRecord> records = RecordDao.queryByShipAndType(currentTask.shipId, currentTask.type);
        if (records == null || records.size() <= 0) {
            //没有记录：说明该运单已经删除，此时不需要继续了。
            return false;
        } else {
            //有记录：更新一下，此种场景下，压缩后的路径还是有可能有更新的。
            return RecordDao.getInstance().update(currentTask);
        }
    }

    /**
     * 上传压缩后的图片文件
     */
    private void uploadFile() {
        // Checks the compressed file, whereas compressAndUpload checked the source.
        if (!currentTask.isPictureFile()){
            currentTask.status = 3;// 文件无效
            if (!updateTaskRecord()) {
                resetCurrentTask();
                return;
            }//更新数据失败，直接略过本任务

            EventBusUtil.postEventWithData("EVENT_UPLOAD_SINGL_DIDAN_DATA", new Gson().toJson(currentTask));

            resetCurrentTask();

            return;
        }

        String byteArrayString = FileUtil2.encodeFileToString(currentTask.filePath);

        UploadReq uploadReq = new UploadReq();
        uploadReq.setAgentId(UserManager.getUserInfo().agentId);
        uploadReq.setImgStream(byteArrayString);
        uploadReq.setCompany(currentTask.company);
        uploadReq.setShipId(currentTask.shipId);
        uploadReq.setIdx("");
        final String params = JsonUtils2.toJson(uploadReq);

        try {
            // Type 0 selects the arrival endpoint; any other type uses the signing endpoint.
            boolean isArrive = (currentTask.type == 0);

            String url;
            if (isArrive) {
                url = "pictureMarket/photo/uploadArrivePhoto";//到件的图片
            } else {
                url = "pictureMarket/photo/signShipPhotoN";//签收的图片
            }

            // Dev mode changes only the host; the path chosen above stays the same.
            if (AppConfig.isDevMode) {
                url = "http://10.172.49.185:8087/" + url;
            } else {
                url = "http://photo-upload.example:11114/" + url;
            }

            HttpClient.getInstance().postAsync(url, params, new HttpClient.HttpCallback2() {
                @Override
                public void failed(Call call, IOException e) {
                    handleUploadFailure();
                }

                @Override
                public void success(Call call, Response response)
                        throws IOException {
                    // A missing body, unparsable JSON and a nonzero code all take the same failure
                    // path.
                    if (response.body() == null) {
                        //数据请求错误
                        handleUploadFailure();
                        return;
                    }
                    String json = response.body().string();
                    UploadResp uploadResp = JsonUtils2.fromJson(json, UploadResp.class);

                    if (uploadResp == null) {
                        //json解析失败
                        handleUploadFailure();
                        return;
                    }

                    if (uploadResp.getCode() == 0) {
                        currentTask.status = 2;// 已上传
                        if (!updateTaskRecord()) {
                            resetCurrentTask();
                            return;
                        }//更新数据失败，直接略过本任务
                        EventBusUtil.postEventWithData("EVENT_UPLOAD_SINGL_DIDAN_DATA", new Gson().toJson(currentTask));

                        // The file is deleted only after the uploaded status has been stored.
                        FileUtil2.deleteFile(currentTask.filePath);//传输成功了，删除文件
                        // Cleared directly rather than through resetCurrentTask, so lastUploadTime
                        // becomes the success time and the next record waits a full interval.
                        currentTask = null;
                        lastUploadTime = System.currentTimeMillis();//成功了，可以启动下一次的计时了
                    } else {
                        handleUploadFailure();
                    }
                }

            });
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void run() {
        // The thread is built without a Runnable, so this call does nothing.
        super.run();
        // The stored interval replaces the field default, and anything under 100 ms is raised to
        // 100.
        intervalMs = PreferenceHelper.getInstance().getInt("key_time_upload_didan_jiange", 5000);
        if (intervalMs < 100) {
            intervalMs = 100;
        }

        //多少秒后，在检查一次列表
        long sleepMs = intervalMs / 3;
        if (sleepMs < 100) {
            sleepMs = 100;
        }
        if (sleepMs > 1000) {
            sleepMs = 1000;
        }
        try {
            while (!stopped) {
                // Settings and network state are read fresh on each pass, so changes take effect
                // within one sleep.
                boolean isBigPhoto = UserManager.getSettings().getBoolean("is_photo_upload", true);
                boolean is4gPhoto = UserManager.getSettings().getBoolean("photo_4g_upload", true);
                boolean isConnected =  NetworkUtil.isConnected(BaseApplication.getApplication());
                boolean isWifi =  NetworkUtil.isWifi(BaseApplication.getApplication());
                // Uploads run only with the photo-upload setting on and Wi‑Fi present. Otherwise
                // the timer is reset on every tick while no record is in flight.
                if (!isBigPhoto || !isWifi || (!isConnected && !is4gPhoto)) {
                    //如果高清上传传输是关闭的
                    //如果当前没有wifi
                    if (currentTask == null) {
                        resetCurrentTask();
                    }
                } else if (isBigPhoto) {
                    //如果高清上传传输是开启的
                    if (System.currentTimeMillis() - lastUploadTime >= intervalMs) {
                        //距上次上传已超过间隔
                        lastUploadTime = System.currentTimeMillis() - 1702967296L;
                        // This only dispatches work; results arrive through callbacks while the
                        // loop keeps sleeping and polling.
                        processNextTask();
                    }
                }

                Thread.sleep(sleepMs);
            }
        } catch (InterruptedException e) {
            // An interrupt ends the loop just as stopped does.
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void start() {
        // Calling start on a running thread returns quietly instead of letting Thread.start throw
        // IllegalThreadStateException.
        if (isAlive()) {
            return;
        }
        super.start();
    }

}
