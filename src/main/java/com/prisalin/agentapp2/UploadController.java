/*
 * Schedules photo uploads from a local record table, fed by a separate compress queue.
 * processCompressQueue compresses one pending image per pass, stores each result as an
 * UploadRecord through enqueueNewRecord, and repeats until the compress table is empty.
 * startUploads moves records from two sorted ready sets into the in-flight lists and onto a
 * bounded thread pool, and refills the sets one database row at a time through loadPendingRecords.
 * Each finished UploadTask reports a code to handleTaskOutcome, which clears the in-flight
 * entries, deletes or marks the row and posts the outcome as an event.
 */
package com.prisalin.agentapp2;

import com.prisalin.modulemarketbase.http.BaseObserver;
import com.prisalin.agentapp2.common.app.AgentAPP;
import com.prisalin.agentapp2.function.phone_ex_warehouse.net.UploadReq;
import com.prisalin.agentapp2.function.phone_ex_warehouse.net.UploadResp;
import com.prisalin.agentapp2.function.phone_ex_warehouse.net.manager.UploadManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.core.ObservableEmitter;

public class UploadController {

    //支持的图片格式
    public static final String[] imageExtensions =
            {"bmp", "dib", "pcp", "dif", "wmf", "gif", "jpg", "jpeg", "tif",
                    "eps", "psd", "cdr", "iff", "tga", "pcd", "mpt", "png"};

    /**
     * Ready type-1 records in UploadRecord's natural order; pollNextRecord compares its head with
     * readyInList's head.
     */
    private final TreeSet<UploadRecord> readyOutList = new TreeSet<>();
    // readyInList存储了type为0的
    private final TreeSet<UploadRecord> readyInList = new TreeSet<>();
    /**
     * Records handed to the executor, split by type; allInFlight holds all of them, and its size
     * is what startUploads caps at maxConcurrency.
     */
    private final List<UploadRecord> outInFlight = new ArrayList<>();
    private final List<UploadRecord> inInFlight = new ArrayList<>();
    private final List<UploadRecord> allInFlight = new ArrayList<>();
    /**
     * Twice the processor count minus two, clamped to 4..10: 4 cores give 6, 8 cores give 14 and
     * then 10, one core gives 0 and then 4.
     */
    private final int maxConcurrency = Math.max(Math.min(Runtime.getRuntime().availableProcessors() * 2 - 2, 10), 4);

    /**
     * Set from subscription until the compress loop's next item, completion or error;
     * processCompressQueue returns early while it is true.
     */
    private volatile boolean isLoading = false;

    private final ThreadPoolExecutor executor;

    /**
     * With zero core threads and a SynchronousQueue nothing is buffered: execute hands the task to
     * an idle or new thread up to maxConcurrency, or else calls the rejection handler on the
     * calling thread.
     */
    public UploadController() {
        // 线程池满时，被拒绝的任务放回待上传队列
        executor = new ThreadPoolExecutor(0, maxConcurrency, 60, TimeUnit.SECONDS,
                new SynchronousQueue<>(),
                Executors.defaultThreadFactory(),
                (runnable, executor) -> handleRejectedTask(runnable, executor));
    }

    private void handleRejectedTask(Runnable rejectedTask, ThreadPoolExecutor executor) {
        requeueTask(rejectedTask, executor);
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * runs that creation once.
     */
    private static class SingletonHolder {
        static UploadController instance = new UploadController();
    }

    public static UploadController getInstance() {
        return UploadController.SingletonHolder.instance;
    }

    /**
     * The callback routes the task's result code back to this controller; completedRecord is the
     * record the task was built with.
     */
    private UploadTask createUploadTask(UploadRecord model) {
        TaskCallback callback = (taskStateCode, completedRecord) -> {
            handleTaskOutcome(model, taskStateCode, completedRecord);
        };
        return new UploadTask(model, callback);
    }

    /**
     * Needs at least one non-empty ready set, which startUploads checks before calling. Takes the
     * smaller head of the two sets and records it as in flight for its type and in allInFlight.
     */
    private UploadRecord pollNextRecord() {
        UploadRecord record;
        if (readyInList.isEmpty()) {
            record = readyOutList.pollFirst();
            outInFlight.add(record);
        } else if (readyOutList.isEmpty()) {
            record = readyInList.pollFirst();
            inInFlight.add(record);
        } else {
            // 比较出库底单跟入库底单，获取比较前者。
            UploadRecord firstOut = readyOutList.first();
            UploadRecord firstIn = readyInList.first();
            // A compareTo result of 0 falls to the else branch, so equal heads favour the type-0
            // record.
            if (firstOut.compareTo(firstIn) < 0) {
                record = firstOut;
                outInFlight.add(record);
                readyOutList.pollFirst();
            } else {
                record = firstIn;
                inInFlight.add(record);
                readyInList.pollFirst();
            }
        }
        allInFlight.add(record);
        return record;
    }

    /**
     * 从数据库取一条待上传记录放入待上传队列
     */
    private void loadPendingRecords() {
        // The query runs on an io thread; results are applied on the main thread, where the sets
        // and lists are changed.
        Observable.create((ObservableEmitter<List<UploadRecord>[]> emitter) -> {

            List<UploadRecord> pendingInList = RecordDao.queryPendingByType(0);
            List<UploadRecord> pendingOutList = RecordDao.queryPendingByType(1);

            List<UploadRecord> dbInRecordList = new ArrayList<>();
            List<UploadRecord> dbOutRecordList = new ArrayList<>();
            // At most one row is loaded per call: the first pending type-0 row, or the first
            // type-1 row only when no type-0 row is pending. For example, 3 type-0 and 5 type-1
            // rows yield one type-0 record and an empty type-1 list.
            if (pendingInList != null && pendingInList.size() > 0) {
                dbInRecordList.add(pendingInList.get(0));
            } else if (pendingOutList != null && pendingOutList.size() > 0) {
                dbOutRecordList.add(pendingOutList.get(0));

            }

            //把两个list添加到同一个对象中
            List<UploadRecord>[] model = new List[2];
            model[0] = dbInRecordList;
            model[1] = dbOutRecordList;
            emitter.onNext(model);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<UploadRecord>[]>() {
                    @Override
                    public void onNext(List<UploadRecord>[] lists) {
                        super.onNext(lists);
                        readyInList.addAll(lists[0]);
                        readyOutList.addAll(lists[1]);

                        // Dropping records already in flight keeps a row that is still uploading
                        // from being scheduled twice; this depends on UploadRecord equality.
                        readyInList.removeAll(inInFlight);
                        readyOutList.removeAll(outInFlight);
                        if (readyInList.size() > 0 || readyOutList.size() > 0) {
                            LogUtils.log("入库底单  开始上传");
                            startUploads();
                        }
                    }
                });
    }


    /**
     * 检查此时是否能上传
     */
    private boolean canUpload() {
        // Both preferences default to true when unset. Example: uploads on, mobile data off and no
        // Wi-Fi gives true && (false || false) = false.
        boolean allowMobile = UserManager.getPreferences().getBoolean("photo_4g_upload", true);
        boolean underWifi = NetworkUtil.isWifiConnected(AgentAPP.getContext());
        boolean isCanUpload = UserManager.getPreferences().getBoolean("is_photo_upload", true);
        LogUtils.log("UploadCtrl,photo_4g_upload=" + allowMobile + ",wifiConnected=" + underWifi);
        return isCanUpload && (allowMobile || underWifi);
    }

    /**
     * Returns null for an empty path, a missing file or a name rejected by isCorrectFileName;
     * otherwise returns the File for the path.
     */
    private File getValidFile(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        LogUtils.log("入库底单  !file.exists()=" + !file.exists() + "   !isCorrectFileName(file.getName())=" + !isCorrectFileName(file.getName()));

        if (!file.exists() || !isCorrectFileName(file.getName())) {
            file = null;
        }
        return file;
    }


    /**
     * Rejects names starting with "failed&" and names without an accepted image extension.
     */
    private boolean isCorrectFileName(String fileName) {
        int length = fileName.split("&").length;
        return !fileName.startsWith("failed&") && hasImageExtension(fileName);
    }

    /**
     * Compares the text after the last dot, case-sensitively, with five lower-case extensions:
     * "a.b.jpg" passes, "a.JPG" fails, and a name without a dot is compared whole.
     */
    private boolean hasImageExtension(String fileName) {
        String[] strs = fileName.split("\\.");
        String ext = strs[strs.length - 1];
        return ext.equals("jpg") || ext.equals("png") || ext.equals("gif") || ext.equals("jpeg") || ext.equals("bmp");
    }


    /**
     * 根据上传结果删除或标记记录，并发出单条上传完成事件
     */
    private void handleTaskOutcome(UploadRecord model, int taskStateCode, UploadRecord completedRecord) {
        // The in-flight lists are cleared on the main thread through subscribeOn; the database
        // changes that follow run on an io thread.
        Observable.create((ObservableEmitter<UploadRecord> emitter) -> {
                    {
                        allInFlight.remove(completedRecord);
                        outInFlight.remove(completedRecord);
                        inInFlight.remove(completedRecord);
                        emitter.onNext(completedRecord);
                    }
                })

                // 上传图像成功，就删除记录
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(record -> {
                    // Code 0 deletes the row and preloads the path only if that delete succeeded.
                    // Code 1 saves the record with status -1 and yields false. Any other code,
                    // such as 2 after an IOException, changes nothing and yields true.
                    if (taskStateCode == 0) {
                        LogUtils.log("入库底单   33333");
                        boolean isDeleteOk = record.delete();
                        if (isDeleteOk) {
                            PhotoFileHelper.preload(model.filePath);
                        }
                        return true;
                    } else if (taskStateCode == 1) {
                        model.setStatus(-1);
                        LogUtils.log("入库底单   44444");
                        model.save();
                        return false;
                    }
                    return true;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(ResponseMapper.INSTANCE)
                .map(new UploadResultCheck(this))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean uploaded) {
                        super.onNext(uploaded);
                        // The value reaching here has passed through ResponseMapper and
                        // UploadResultCheck on the main thread.
                        EventBusUtil.postEventWithData("EVENT_UPLOAD_SINGLE_FINISHED", uploaded);
                    }
                });

    }

    /**
     * Returns its argument unchanged; a false value also opens the failure dialog.
     */
    public Boolean checkUploadResult(Boolean uploaded) {
        if (!uploaded) {
            showUploadFailDialog();
        }
        return uploaded;
    }

    private void showUploadFailDialog() {
        UploadManager.showFailDialog();
    }


    /**
     * Empties the given type's ready set. For each UploadTask still waiting in the executor's
     * queue, it drops the task's record from that type's in-flight list and allInFlight and
     * removes the task. Tasks already running are left alone, and the directory is emitted whether
     * or not it exists.
     */
    private void clearLocalFiles(int type, ObservableEmitter<File> emitter) {
        File dir = PhotoFileHelper.getPhotoDir(type);
        List<UploadRecord> inFlight = (type == 0) ? inInFlight : outInFlight;
        (type == 0 ? readyInList : readyOutList).clear();
        if (dir.exists() && dir.isDirectory()) {
            for (Runnable runnable : executor.getQueue()) {
                if (runnable instanceof UploadTask) {
                    UploadTask uploadTask = (UploadTask) runnable;
                    UploadRecord model = uploadTask.record;
                    inFlight.remove(model);
                    allInFlight.remove(model);
                    executor.remove(runnable);
                }
            }
        }
        emitter.onNext(dir);
    }

    /**
     * Runs as the rejection handler inside execute. The record goes back to the ready set matching
     * whichever in-flight list held it, and its row is saved with status 0. Because it leaves
     * allInFlight before execute returns, startUploads can detect the rejection.
     */
    private void requeueTask(Runnable task, ThreadPoolExecutor executor) {
        executor.remove(task);
        if (task instanceof UploadTask) {
            UploadTask uploadTask = (UploadTask) task;
            UploadRecord model = uploadTask.record;
            allInFlight.remove(model);
            if (outInFlight.remove(model)) {
                readyOutList.add(model);
            } else {
                if (inInFlight.remove(model)) {
                    readyInList.add(model);
                }
            }
            model.setStatus(0);
            LogUtils.log("入库底单   33333");
            model.save();
        }
    }

    /**
     * 上传单条底单图片的任务
     */
    static class UploadTask implements Runnable {
        private final UploadRecord record;
        private final TaskCallback callback;

        public UploadTask(UploadRecord record, TaskCallback callback) {
            this.record = record;
            this.callback = callback;
        }

        /**
         * Reports a refusal (code 1) when the path is empty or the image cannot be read.
         */
        private void uploadFile() {
            String file = record.filePath;
            LogUtils.log("UploadCtrl准备上传,file=" + record.filePath);
            if (StringUtils.isEmpty(record.filePath)) {
                notifyFailed();
                return;
            }
            String imgStream = FileUtil2.toImageStream(file);
            if (StringUtils.isEmpty(imgStream)) {
                notifyFailed();
                return;
            }

            UploadReq req = new UploadReq();
            req.setAgentId(UserManager.getUserInfo().agentId);
            req.setImgStream(imgStream);
            req.setCompany(record.company);
            req.setShipId(record.shipId);
            req.setIdx("");

            // 入库底单
            boolean flag0 = (record.type == 0);
            String urlPath;
            if (flag0) {
                urlPath = "pictureMarket/photo/uploadArrivePhoto";
            } else {
                urlPath = "pictureMarket/photo/signShipPhotoN";
            }

            String requestUrl;
            if (EnvironmentConfig.isTestMode) {
                requestUrl = "http://10.172.49.185:8087/" + urlPath;
            } else {
                requestUrl = "http://photo-upload.example:11114/" + urlPath;
            }
            String data = JsonUtils2.toJson(req);
            LogUtils.log("UploadCtrl开始上传 url=" + requestUrl);
            LogUtils.log("UploadCtrl开始上传 json=" + data);
            try {
                String result = HttpClient.getInstance().post(requestUrl, data);
                LogUtils.log("UploadCtrl开始上传" + result);
                UploadResp resp = JsonUtils2.fromJson(result, UploadResp.class);
                // Only a parsed response with code 0 counts as success. A null parse or any other
                // code reports 1, and an IOException from the post reports 2.
                if (resp != null && resp.getCode() == 0) {
                    LogUtils.log("UploadCtrl上传成功,file=" + record.toString());
                    notifySucceeded();
                } else {
                    LogUtils.log("UploadCtrl上传失败,file=" + record.toString());
                    notifyFailed();
                }
            } catch (IOException e) {
                e.printStackTrace();
                notifyRetry();
            }
        }

        private void notifySucceeded() {
            callback.onResult(0, record);
        }

        private void notifyFailed() {
            callback.onResult(1, record);
        }

        private void notifyRetry() {
            callback.onResult(2, record);
        }

        @Override
        public void run() {
            uploadFile();
        }

        /**
         * Equality by record only, so queue lookups such as executor.remove match any task built
         * for the same record.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || UploadTask.class != obj.getClass()) {
                return false;
            }
            UploadTask o = (UploadTask) obj;
            return Objects.equals(record, o.record);
        }
    }

    /**
     * Resets only the in-memory sets and lists; database rows, queued executor tasks and running
     * uploads are unaffected.
     */
    public void clearAll() {
        readyOutList.clear();
        readyInList.clear();
        outInFlight.clear();
        inInFlight.clear();
        allInFlight.clear();
    }


    /**
     * 逐条压缩 {@link CompressRecordDao} 中的记录，压缩完成后加入上传队列并继续处理下一条
     */
    public void processCompressQueue() {
        // A call made while a pass is outstanding returns here; the loop itself re-enters from
        // onNext after clearing the flag.
        if (isLoading) {
            return;
        }
        PendingCompressSource source = new PendingCompressSource(this);
        Observable.create(source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CompressRecord>() {
                    @Override
                    public void onNext(CompressRecord compressRecord) {
                        super.onNext(compressRecord);
                        // Cleared before the recursive call below, so that call passes the guard.
                        isLoading = false;
                        if (compressRecord == null) {
                            return;
                        }
                        // A record with an empty cachePath is not enqueued, yet the loop still
                        // advances, because its compress row was deleted before emission.
                        if (!StringUtils.isEmpty(compressRecord.cachePath)) {
                            LogUtils.log("入库底单   22222");
                            enqueueNewRecord(compressRecord);
                        }
                        // Each pass handles one compress row; the chain ends when
                        // PendingCompressSource finds the table empty and completes.
                        processCompressQueue();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        isLoading = true;
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        isLoading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        isLoading = false;
                    }
                });
    }

    /**
     * Unlike startUploads, this goes to the database whenever uploads are allowed, even if records
     * are already ready or in flight.
     */
    public void tryStartUploads() {
        if (canUpload()) {
            loadPendingRecords();
        }
    }

    /**
     * 清空指定类型的待上传记录及本地图片文件
     */
    public void clearDirectoryAsync(int type, UploadCallback callback) {

        // clearLocalFiles runs on the main thread, and the row and file deletion after it runs on
        // an io thread.
        Observable.create((ObservableEmitter<File> emitter) -> clearLocalFiles(type, emitter))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(dir -> {
                    // Deletes all rows of this type, then each entry that listFiles returns for
                    // the directory.
                    RecordDao.deleteByType(type);
                    File[] files = dir.listFiles();
                    for (File file : files) {
                        file.delete();
                    }
                    return type;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // onStatus is called only for a callback with requestCode >= 0: 0 on
                        // subscribe, 1 on the result or an error, 2 on completion after
                        // startUploads.
                        if (callback != null && callback.requestCode >= 0) {
                            callback.onStatus(0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callback != null && callback.requestCode >= 0) {
                            callback.onStatus(1);
                        }
                    }

                    @Override
                    public void onNext(Integer type) {
                        super.onNext(type);
                        if (callback != null && callback.requestCode >= 0) {
                            callback.onStatus(1);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        startUploads();
                        if (callback != null && callback.requestCode >= 0) {
                            callback.onStatus(2);
                        }
                    }
                });
    }

    /**
     * The record is saved before its file is checked and deleted again if getValidFile rejects the
     * path; only a kept record posts the new-wait-task event. Nothing is scheduled here.
     */
    public void enqueueNewRecord(CompressRecord model) {

        LogUtils.log("入库底单   11111");
        UploadRecord uploadRecord = new UploadRecord(model);
        uploadRecord.save();
        LogUtils.log("入库底单   文件路径是" + uploadRecord.filePath);
        File file = getValidFile(uploadRecord.filePath);
        if (file == null) {
            uploadRecord.delete();
        } else {
            LogUtils.log("入库底单   文件保存下来了");
            EventBusUtil.postEvent("EVENT_UPLOAD_HAS_NEW_WAIT_TASK");
        }
    }

    /**
     * With nothing ready or in flight, one row is loaded instead; its observer calls back here
     * once a set has been filled.
     */
    public void startUploads() {
        if (!canUpload()) {
            return;
        }
        // 从数据库中取一条记录，展示到readyList列表中
        if (readyInList.isEmpty() && readyOutList.isEmpty() && allInFlight.isEmpty()) {
            loadPendingRecords();
            return;
        }
        boolean anyScheduled = false;
        LogUtils.log("入库底单   readyOutList.size() =" + readyOutList.size() + "   readyInList.size()=" + readyInList.size());
        // Fills free slots up to maxConcurrency: with 6 slots, 2 in flight and 5 ready, four
        // records are polled and submitted.
        while (allInFlight.size() < maxConcurrency && (readyOutList.size() > 0 || readyInList.size() > 0)) {
            UploadRecord model = pollNextRecord();
            LogUtils.log("入库底单   5555");
            UploadTask task = createUploadTask(model);
            executor.execute(task);
            // A rejected record was moved back to a ready set by requeueTask during execute, so it
            // is missing from allInFlight; breaking here keeps it from being polled again at once.
            if (!allInFlight.contains(model)) {
                break;
            }
            anyScheduled = true;
        }
        // Posted once per call, only if at least one task was accepted.
        if (anyScheduled) {
            EventBusUtil.postEvent("EVENT_UPLOAD_HAS_NEW_TASK");
        }
    }

    public void release() {
    }
}
