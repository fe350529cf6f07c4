package com.prisalin.agentapp2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * Keeps the photos taken of parcels (type 0 at arrival, 1 at sign-out or return) and queues them for
 * upload. The handler, when given, gets a message whose obj is the kept photo's path (the list, for
 * several), or null when nothing was kept.
 */
public class LabelPrintHelper {

    public static void saveImage(Context context, String shipId, String company, String path, int type, int from, Handler handler) {
        if (!ImageUploader.isFileReady(path)) {
            reply(handler, null);
            return;
        }
        PhotoFileHelper.uploadWithType(type, shipId, company, path, new UploadCallback2() {
            @Override
            public void onResult(int code, ImageUploader.UploadResult result, String message) {
                reply(handler, code == 0 ? path : null);
            }
        });
    }

    public static void submitPhoto(Context context, String shipId, String company, String path, int type, int from, Handler handler) {
        saveImage(context, shipId, company, path, type, from, handler);
    }

    public static void print(Context context, String shipId, String company, String path, int type, int from, Handler handler) {
        saveImage(context, shipId, company, path, type, from, handler);
    }

    /** Several photos at once. */
    public static void submit(Context context, List<PhotoUploadItemBuilder> photos, int from, Handler handler) {
        PhotoFileHelper.uploadList(photos, new UploadCallback2() {
            @Override
            public void onResult(int code, ImageUploader.UploadResult result, String message) {
                reply(handler, code == 0 ? photos : null);
            }
        });
    }

    private static void reply(Handler handler, Object kept) {
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, 0, kept));
        }
    }
}
