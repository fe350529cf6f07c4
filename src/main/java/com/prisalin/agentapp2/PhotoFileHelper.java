/*
 * Manages photo files for upload: it names and locates them under directories in the app's
 * external cache, writes bitmaps out as JPEG, deletes files on the io scheduler and queues
 * uploads. Queueing turns each item into a CompressRecord stored through CompressRecordDao off the
 * main thread, then on the main thread calls UploadController's processCompressQueue and reports
 * to the callback; deleteFiles ends the same way. Storage read and write permission is checked
 * before saving or queueing.
 */
package com.prisalin.agentapp2;

import com.prisalin.modulemarketbase.http.BaseObserver;
import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import androidx.core.content.ContextCompat;

import com.prisalin.agentapp2.common.app.AgentAPP;
import com.prisalin.modulemarketbase.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class PhotoFileHelper {
    /**
     * Null or empty paths are ignored; the deletion runs on the io scheduler, its outcome is not
     * reported, and a missing file is not treated as an error.
     */
    public static void deleteAsync(String src) {
        if (StringUtils.isEmpty(src)) {
            return;
        }
        Observable.just(src)
                .map(v -> {
                    File f = new File(v);
                    if (f.exists()) {
                        f.delete();
                    }
                    return v;
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                    }
                });
    }

    /** Lets go of a photo file that is no longer needed (uploaded, or dropped); see deleteAsync. */
    public static void preload(String src) {
        deleteAsync(src);
    }

    /**
     * Skips items with empty paths and deletes the rest on the io scheduler; the map always yields
     * true, so the callback, if any, always gets code 0 on the main thread after the compress
     * queue is kicked.
     */
    public static void deleteFiles(List<PhotoUploadItemBuilder> itemList, UploadCallback2 callback) {
        Observable.just(itemList)
                .map(v -> {
                    for (PhotoUploadItemBuilder builder : itemList) {
                        String path = builder.filePath;
                        if (StringUtils.isEmpty(path)) {
                            continue;
                        }
                        File f = new File(path);
                        if (f.exists()) {
                            f.delete();
                        }
                    }
                    return true;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);

                        UploadController.getInstance().processCompressQueue();

                        if (callback != null) {
                            callback.onResult(aBoolean ? 0 : 1, null, null);
                        }
                    }
                });
    }

    public static void deleteFileAsync(CompressRecord record) {
        // Deletes the record's file only when it sits under one of the temp directories, so files
        // elsewhere are left in place.
        Observable.create(subscriber -> {
            //异步删除缓存目录中的图片
            deleteIfInCache(record);
            subscriber.onNext(0);
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onNext(Object aBoolean) {
                        super.onNext(aBoolean);
                    }
                });
    }

    /**
     * 获取缓存目录中对应key的图片路径
     *
     * @param key 图片的key
     * @return 缓存图片的路径
     */
    public static String getTempInputOutPath(Context context, boolean hasBitmap, String key) {
        // Always uses the type 0 temp directory, creating it if needed; only the path is built, no
        // file is created.
        File dir = getTempDir(0);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = buildCacheFileName(key);
        return new File(dir, name).getAbsolutePath();
    }

    /**
     * Type 0 picks the IN directory and any other value the OUT one; unlike getPhotoDir, the
     * directory is not created here.
     */
    public static File getTempDir(int type) {
        String pathName = null;
        if (type == 0) {
            pathName = "YD_MARKET_PHOTO_TMP_IN";
        } else {
            pathName = "YD_MARKET_PHOTO_TMP_OUT";
        }
        return new File(BaseApplication.getApplication().getExternalCacheDir(), pathName);
    }

    //缓存图片的名称
    public static String buildCacheFileName(String key) {
        // For key "k1" this gives "ydcache&k1&cache.jpg".
        return "ydcache&" + key + "&cache.jpg";
    }

    /** 带水印的图片名 */
    public static String getWatermarkName(String key) {
        // Same name as buildCacheFileName, so a watermarked photo and the cache file for the same
        // key share one name.
        return buildCacheFileName(key);
    }

    /** 无水印的原图名 */
    public static String getOriginalName(String key) {
        return buildNoWatermarkName(key);
    }

    //无水印缓存图片的名称
    public static String buildNoWatermarkName(String key) {
        // For key "k1" this gives "ydcache&k1_noshuiyin&cache.jpg".
        return "ydcache&" + key + "_noshuiyin" + "&cache.jpg";
    }

    public static File getPhotoDir(int type) {
        String pathName = null;
        if (type == 0) {//照片存入的路径
            pathName = "YD_MARKET_PHOTO_IN";
        } else {
            pathName = "YD_MARKET_PHOTO_OUT";
        }
        // If creation leaves something at this path that is not a directory, it is deleted and the
        // directory made again.
        File dir = new File(BaseApplication.getApplication().getExternalCacheDir(), pathName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (!dir.isDirectory()) {
            dir.delete();
            dir.mkdirs();
        }
        return dir;
    }

    //生成上传文件的名称
    public static String buildUploadFileName(int type, String shipId, String agent, String key) {
        // Builds "ydupload&shipId&agent&millis&yyyyMMddHHmmss&in.jpg" for type 0 and the same
        // ending in "out.jpg" otherwise; both time parts come from one clock reading, formatted in
        // the default time zone.
        long now = System.currentTimeMillis();
        String date = new SimpleDateFormat("yyyyMMddHHmmss").format(now);
        StringBuilder builder = new StringBuilder();
        builder.append("ydupload");
        builder.append("&").append(shipId).append("&").append(agent);
        builder.append("&").append(now);
        builder.append("&").append(date);
        if (type == 0) {
            builder.append("&").append("in.jpg");
        } else {
            builder.append("&").append("out.jpg");
        }
        return builder.toString();
    }

    public static boolean hasStoragePermission() {
        // True only when both read and write external storage are granted.
        return (ContextCompat.checkSelfPermission(AgentAPP.getInstance()
                , Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(AgentAPP.getInstance(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Walks every ancestor of an existing file and matches it against both temp directories; null,
     * a missing file or a file without a parent gives false. File.equals compares paths as
     * written, so a relative path does not match.
     */
    public static boolean isInCacheDir(File file) {
        if (file != null && file.exists()) {
            File parent = file.getParentFile();
            if (parent == null) {
                return false;
            }
            File parent0 = PhotoFileHelper.getTempDir(0);
            File parent1 = PhotoFileHelper.getTempDir(1);
            while (parent != null) {
                if (parent.equals(parent0) || parent.equals(parent1)) {
                    return true;
                }
                parent = parent.getParentFile();
            }
        }
        return false;
    }

    private static void deleteIfInCache(CompressRecord record) {
        File file = new File(record.filePath);
        if (file.exists()) {
            if (isInCacheDir(file)) {
                file.delete();
            }
        }
    }

    //将bitmap写入缓存文件，返回文件路径，失败时返回null
    public static String saveBitmapToFile(Bitmap bitmap, ImageUploader.UploadResult uploadResult) {
        FileOutputStream fOut = null;
        File outputFile = null;
        if (bitmap == null) {
            return null;
        }
        //创建图片的临时文件
        File dir = getTempDir(uploadResult.type);//获取缓存目录
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = buildCacheFileName(uploadResult.key);
        outputFile = new File(dir, name);
        if (outputFile.exists()) {
            outputFile.delete();
        }
        try {
            //将bitmap转变为文件
            outputFile.createNewFile();
            fOut = new FileOutputStream(outputFile);
            //以JPEG格式写入
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fOut != null) {
                    fOut.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Success is judged by the file afterwards: IOExceptions are only printed, so a failed or
        // empty write returns null.
        return outputFile.exists() && outputFile.length() != 0 ? outputFile.getAbsolutePath() : null;
    }

    /**
     * Keeps the out-warehouse photo at path for the waybill and queues it for upload; the listener
     * gets 0 once it is kept, 1 and the reason otherwise (no path included).
     */
    public static void save(String shipId, String company, String path, ImageUploader.Listener listener) {
        // A missing file or missing permission answers code 1 at once with a message, the
        // permission case with a toast as well; otherwise the photo is queued as type 1 and the
        // queue's code is passed on.
        if (!ImageUploader.isFileReady(path)) {
            listener.onResult(1, null, "图片不存在: " + path);
            return;
        }
        if (!hasStoragePermission()) {
            ToastUtils.show("\u6ca1\u6709\u6587\u4ef6\u8bfb\u5199\u6743\u9650");
            listener.onResult(1, null, "\u6ca1\u6709\u6587\u4ef6\u8bfb\u5199\u6743\u9650");
            return;
        }
        uploadWithType(1, shipId, company, path, new UploadCallback2() {
            @Override
            public void onResult(int code, ImageUploader.UploadResult result, String message) {
                listener.onResult(code, result, message);
            }
        });
    }

    public static void upload(String shipId, String agent, String file, UploadCallback2 callback) {
        // Always queues as type 1.
        uploadWithType(1, shipId, agent, file, callback);
    }

    public static void uploadWithType(int type, String shipId, String agent, String path, UploadCallback2 callback) {
        // Wraps a single photo into a one-item list for uploadList.
        List<PhotoUploadItemBuilder> items = new ArrayList<>();
        items.add(new PhotoUploadItemBuilder()
                .setType(type).setShipId(shipId).setCompany(agent).setFilePath(path));
        uploadList(items, callback);
    }

    public static void uploadList(List<PhotoUploadItemBuilder> itemList, UploadCallback2 callback) {
        // Without storage permission only a toast appears and the callback is never called.
        if (!hasStoragePermission()) {
            ToastUtils.show("\u6ca1\u6709\u6587\u4ef6\u8bfb\u5199\u6743\u9650");
            return;
        }

        Observable.just(itemList)
                .map(v -> {
                    // Each record copies ship id, company, file path and type from its builder;
                    // all are written in one createList call on the io scheduler.
                    List<CompressRecord> records = ListUtils.map(itemList, item -> new CompressRecord()
                            .setShipId(item.shipId)
                            .setCompany(item.company)
                            .setFilePath(item.filePath)
                            .setType(item.type));

                    new CompressRecordDao().createList(records);

                    return true;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);

                        // Reached only if the database write did not throw, so a failed write
                        // neither kicks the queue nor calls the callback.
                        UploadController.getInstance().processCompressQueue();

                        if (callback != null) {
                            callback.onResult(aBoolean ? 0 : 1, null, null);
                        }
                    }
                });
    }
}
