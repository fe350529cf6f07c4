package com.prisalin.agentapp2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Keeps a waybill photo (a picture file, a camera preview frame or encoded picture bytes) under the
 * photo cache. The callback gets code 0 and the kept file's path, or 1 and
 * the reason.
 */
public class ImageUploader {

    /** The end of one upload: code 0 is success, then the file's path (or the reason). */
    public interface Listener {
        void onResult(int code, UploadResult result, String message);
    }

    private final UploadResult request;

    private ImageUploader(UploadResult request) {
        this.request = request;
    }

    public static UploadResult builder() {
        return new UploadResult();
    }

    public static UploadResult create() {
        return builder();
    }

    public static UploadResult getInstance() {
        return builder();
    }

    /** A file is there at the path and is not empty. */
    public static boolean isFileReady(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    /** The file at the path is a picture that decodes. */
    public static boolean isValidImage(String path) {
        if (!isFileReady(path)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /** Keeps and queues the picture off the main thread; the callback runs on the main thread. */
    public void start() {
        Disposable task = Observable.fromCallable(request::keep)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> request.finish(0, path), e -> request.finish(1, e.getMessage()));
        if (request.disposables != null) {
            request.disposables.add(task);
        }
    }

    public void upload() {
        start();
    }

    /** What is uploaded, built step by step; handed back to the callback. */
    public static class UploadResult {
        /** 0 in-warehouse (arrival) photo, 1 out-warehouse (sign) photo. */
        public int type = 1;
        /** The name the kept file is made from. */
        public String key;
        public String path;
        public String shipId;
        public String company;
        public byte[] data;
        public int width;
        public int height;
        public int count;
        public int total;
        private UploadCallback2 callback;
        private Listener listener;
        private CompositeDisposable disposables;
        private ScanConfig scanConfig;

        public UploadResult path(String path) {
            this.path = path;
            return this;
        }

        public UploadResult setPath(String path) {
            return path(path);
        }

        public UploadResult shipId(String shipId) {
            this.shipId = shipId;
            return this;
        }

        public UploadResult setShipId(String shipId) {
            return shipId(shipId);
        }

        public UploadResult shipmentId(String shipId) {
            return shipId(shipId);
        }

        /** A scanned package number stands for the waybill. */
        public UploadResult picNum(String picNum) {
            return shipId(picNum);
        }

        public UploadResult setPackageNo(String packageNo) {
            return shipId(packageNo);
        }

        public UploadResult setFileName(String fileName) {
            this.key = fileName;
            return this;
        }

        public UploadResult company(String company) {
            this.company = company;
            return this;
        }

        public UploadResult setCompany(String company) {
            return company(company);
        }

        public UploadResult data(byte[] data) {
            this.data = data;
            return this;
        }

        public UploadResult setData(byte[] data) {
            return data(data);
        }

        public UploadResult setImageData(byte[] data) {
            return data(data);
        }

        public UploadResult width(int width) {
            this.width = width;
            return this;
        }

        public UploadResult setWidth(int width) {
            return width(width);
        }

        public UploadResult height(int height) {
            this.height = height;
            return this;
        }

        public UploadResult setHeight(int height) {
            return height(height);
        }

        public UploadResult type(int type) {
            this.type = type;
            return this;
        }

        public UploadResult setType(int type) {
            return type(type);
        }

        /** The settings of the photo scan the picture comes from. */
        public UploadResult scanConfig(ScanConfig scanConfig) {
            this.scanConfig = scanConfig;
            return this;
        }

        /** The piece of a package of several, counted from 1. */
        public UploadResult setCount(int count) {
            this.count = count;
            return this;
        }

        public UploadResult setTotal(int total) {
            this.total = total;
            return this;
        }

        /** Clearing the bag stops an upload that has not ended. */
        public UploadResult bind(CompositeDisposable disposables) {
            this.disposables = disposables;
            return this;
        }

        public UploadResult setDisposable(CompositeDisposable disposables) {
            return bind(disposables);
        }

        public UploadResult callback(UploadCallback2 callback) {
            this.callback = callback;
            return this;
        }

        public UploadResult setCallback(UploadCallback2 callback) {
            return callback(callback);
        }

        public UploadResult callback(Listener listener) {
            this.listener = listener;
            return this;
        }

        public UploadResult setCallback(Listener listener) {
            return callback(listener);
        }

        public UploadResult listener(Listener listener) {
            return callback(listener);
        }

        public ImageUploader build() {
            if (StringUtils.isEmpty(key)) {
                key = shipId + (total > 1 ? "_" + count : "");
            }
            return new ImageUploader(this);
        }

        /**
         * The picture as a kept file under the photo cache (a copy, as callers let go of their
         * source); its path. The callers queue it, with its company, once the parcel is signed
         * or taken in (LabelPrintHelper).
         */
        String keep() throws IOException {
            Bitmap bitmap;
            if (!StringUtils.isEmpty(path)) {
                if (!isValidImage(path)) {
                    throw new IOException("图片不存在: " + path);
                }
                bitmap = BitmapFactory.decodeFile(path);
            } else if (data != null && data.length > 0) {
                bitmap = decode();
            } else {
                throw new IOException("没有图片");
            }
            String file = PhotoFileHelper.saveBitmapToFile(bitmap, this);
            if (file == null) {
                throw new IOException("图片保存失败");
            }
            return file;
        }

        /** A frame of the camera preview (NV21, width x height), or else encoded picture bytes. */
        private Bitmap decode() {
            byte[] jpeg = data;
            if (width > 0 && height > 0 && data.length >= width * height * 3 / 2) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                new YuvImage(data, ImageFormat.NV21, width, height, null)
                        .compressToJpeg(new Rect(0, 0, width, height), 90, out);
                jpeg = out.toByteArray();
            }
            return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        }

        void finish(int code, String message) {
            if (listener != null) {
                listener.onResult(code, this, message);
            }
            if (callback != null) {
                callback.onResult(code, this, message);
            }
        }
    }
}
