/*
 * Runs camera preview frames through native phone-number recognition on worker threads and turns
 * repeated readings into confirmed results. Callers push raw frames with addImage into a one-slot
 * queue, so workers always read the newest frame and skip frames that were replaced before they
 * were processed. The offline worker crops and rotates each frame and reports a number through the
 * ScanCallback once two consecutive readings agree. The camera worker instead accumulates scored
 * readings in sorted sets, accepts a number when its summed score reaches SCORE, and then posts it
 * to the UI through the handler. Accepted numbers also go into bounded queues that getResultPhone
 * and getResultWaybill drain, blocking until something is available.
 */
package com.fenbelix.sdk;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bonree.agent.android.engine.external.BitmapFactoryInstrumentation;
import com.bonree.agent.android.engine.external.Instrumented;
import com.prisalin.agentapp2.PhotoCache;
import com.prisalin.agentapp2.ScanResult;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.Base64Utils;
import com.prisalin.agentapp2.ImageUtils;
import com.prisalin.agentapp2.CameraManager;
import com.prisalin.agentapp2.InputValidator;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.bean.ImageData;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.bean.ResultField;
import com.prisalin.modulemarketbase.bean.WaybillField;
import com.prisalin.modulemarketbase.orc.HWOcrClientToken;
import com.prisalin.modulemarketbase.orc.ScanCallback;
import com.prisalin.modulemarketbase.widget.ScanBaseView;
import com.prisalin.modulemarketbase.widget.ScanBoxView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Starting this thread only launches one worker thread and returns; stopAll ends the camera
 * workers through the shared stoped flag.
 */
@Instrumented
public class ImageDecoder extends Thread{
    /**
     * Volatile so that a stopAll call on one thread is seen by the worker loops that poll it.
     */
    private volatile boolean stoped;

    private PhotoCache processDataUtil = new PhotoCache();

    //cache image data
    private final int imgQueueMaxSize = 1;
    /**
     * Capacity one: each new frame replaces any waiting frame, so workers never build up a backlog
     * of old frames.
     */
    private LinkedBlockingDeque<ImageData> imgQueue = new LinkedBlockingDeque<ImageData>(imgQueueMaxSize);

    private boolean isSendPhoneImage;//need to send image

    private final int cacheMaxSize = 15;
    /**
     * Bounded history of accepted numbers; when it is full the oldest entry is dropped so that
     * producers never block.
     */
    private ArrayBlockingQueue<String> phoneQueue = new ArrayBlockingQueue<String>(cacheMaxSize);
    private ArrayBlockingQueue<String> waybillQueue = new ArrayBlockingQueue<String>(cacheMaxSize);
    /**
     * Readings still waiting for confirmation; their scores are summed across frames that read the
     * same content.
     */
    private TreeSet<ResultField> phoneSet = new TreeSet<>();
    private TreeSet<WaybillField> waybillSet = new TreeSet<>();
    private String prePhone;
    private String preWaybill;
    /**
     * Static, so it is shared by every decoder instance; readings whose frame timestamp is not
     * newer than the last accepted reading, or than class load time, are ignored.
     */
    private static long PHONE_TIME = System.currentTimeMillis();
    private static long WAYBILL_TIME = System.currentTimeMillis();
    /**
     * Confirmation threshold: phone readings score 0.5 each, so two matching readings are needed,
     * while a waybill reading scores 1.0 and is confirmed on its own.
     */
    private static final float SCORE = 1;
    private Camera camera;
    /**
     * Used with FOCUS_TIME to space out autofocus requests made after frames that fail the image
     * check.
     */
    private long lastSetFocusStamp = 0;
    private static final long FOCUS_TIME = 700;
    private static final long INTERVAL_TIME = 3000;

    //handler message types
    private static final int PHONE_EMPTY = 0;
    private static final int WAYBILL_EMPTY = 1;
    private static final int IS_PHONE = 2;
    private static final int IS_WAYBILL = 3;

    private ScanBaseView baseView;
    private ScanBoxView view;

    //predef ocr method
    public static native boolean initPbWithStream(byte[] initptext, byte[]keytext) ;
    public static native String getLicense(HWOcrClientToken token,String strKey,String strSecret);

    private final static String OCR_SERVICE_VERSION = "v5.2.2";

    //获取算法版本号
    public String getOcrServiceVersion() {
        return OCR_SERVICE_VERSION;
    }

    //predef ocr method
    public static native boolean checkImage(int[] pixels, int width, int height);
    public static native String[] getPhoneNumber(int[] pixels, int width, int height);

    private ScanCallback mScanResultListener;

    private OfflineOcrPhone mOfflineOcrPhone;
    private boolean isOffline = false;

    /**
     * The offline constructor: only this one sets isOffline, so run starts OfflineOcrPhone, which
     * reads the camera from CameraManager instead of the field.
     */
    public ImageDecoder(ScanBoxView view,ScanCallback listener) {
        this.view = view;
        this.mScanResultListener = listener;
        isOffline = true;
    }

    /**
     * The camera constructor: run then starts OcrLocalPhone, which uses this camera and view to
     * build bitmaps and to trigger focus.
     */
    public ImageDecoder(Camera camera, ScanBaseView view){
        this.baseView = view;
        this.camera = camera;
    }

    /**
     * Frames are stamped with the current time here; the cache methods compare that stamp with
     * PHONE_TIME and WAYBILL_TIME.
     */
    public void addImage(byte[] data){
        ImageData imageData =  new ImageData(System.currentTimeMillis(),data);
        updateImageQueue(imageData);
    }

    /**
     * A non-null argument stores the frame and returns it, while null takes the newest frame or
     * returns null when the queue is empty; synchronized so that the size check and the add happen
     * together.
     */
    private synchronized ImageData updateImageQueue(ImageData data){
        try {
            if (data != null) {
                // With capacity one, this removes the waiting frame so that add below cannot fail
                // with a full queue.
                while (imgQueue.size() >= imgQueueMaxSize) {
                    imgQueue.take();
                }
                imgQueue.add(data);
                return data;
            }else if (!imgQueue.isEmpty()){
                // The queue is not empty, so takeLast returns at once rather than blocking.
                return imgQueue.takeLast();
            }
        } catch (InterruptedException e) {
            //interrupted: fall through and return null
        }
        return null;
    }

    private ImageData getImgData(){
        return updateImageQueue(null);
    }

    /**
     * Blocks until a phone number has been accepted; an interrupt logs the error and returns null.
     */
    public String getResultPhone(){
        try {
            return phoneQueue.take();
        } catch (InterruptedException e) {
            Log.e("take","failed",e);
            return null;
        }
    }

    public String getResultWaybill(){
        try {
            return waybillQueue.take();
        } catch (InterruptedException e) {
            Log.e("take","failed",e);
            return null;
        }
    }

    /**
     * The thread started here does the real work; this method returns as soon as that worker has
     * started.
     */
    public void run() {
        if (isOffline) {
            if (mOfflineOcrPhone == null) {
                mOfflineOcrPhone = new OfflineOcrPhone();
            }
            mOfflineOcrPhone.start();
        }else{
            // A new worker is created on each call, and it keeps running until stopAll is called.
            OcrLocalPhone phone = new OcrLocalPhone();
            phone.start();
        }
    }

    //check the image
    public boolean checkPhoneImage(Bitmap bitmap){
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Copies the bitmap's ARGB pixels row by row (stride equals the width) into the flat
            // array the native check expects; any exception, including a null bitmap, gives false.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels,0,width,0,0,width,height);
            return checkImage(pixels,width,height);
        }catch (Exception e){
            Log.e("result","error: ",e);
        }
        return false;
    }

    //dispatch recognition results to the UI
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // Holds the last value shown for each kind; the empty message types reset it to an empty
        // string.
        private String last_phone = "";
        private String last_waybill = "";
        // This handler was created with the no-argument constructor, so messages run on the looper
        // of the thread that constructed the decoder, not on the worker threads.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PHONE_EMPTY://手机号为空
                    if(!"".equals(last_phone))//重新定义全局变量
                        last_phone = "";
                    break;
                case WAYBILL_EMPTY://运单号为空
                    if(!"".equals(last_waybill)){
                        last_waybill = "";
                    }
                    break;
                case IS_PHONE://手机号不为空
                    // IS_PHONE carries the confirmed ResultField; its content is posted on
                    // EventBus under "hw_ocr_phone".
                    ResultField field = (ResultField) msg.obj;
                    String phone = field.getContent();
                    EventBus.getDefault().post(new MessageEvent<>("hw_ocr_phone", phone));
                    last_phone = phone;
                    break;
                case IS_WAYBILL:
                    String waybill = (String) msg.obj;
                    ToastUtils.show("运单号：" + waybill);
                    last_waybill = waybill;
                    break;

            }
        }
    };
    /**
     * Static and only ever set to 1, so after the first focus request the FOCUS_TIME spacing alone
     * decides when focus runs again.
     */
    private static int count = 0;

    /**
     * Synchronized because the phone set and queue are updated from worker threads; returns true
     * only when the reading, added to matching earlier readings, reaches SCORE.
     */
    private synchronized boolean cachePhoneResult(ResultField field){
        boolean result;
        //sure no same timestamp's data
        if (field.getTimestamp() > PHONE_TIME) {
            // Scans the set before the new field is added, so the new reading is not counted
            // twice; for example, 0.5 plus an earlier matching 0.5 gives 1.0.
            ResultField similar = getResultField(field, phoneSet.iterator());
            //add the field
            phoneSet.add(field);
            //remove pre history data
            long end = getRemoveTimestamp(similar,phoneSet.first(),phoneSet.last());
            // If the reading was confirmed, end is its earliest matching timestamp, so that
            // reading and everything at or before it is dropped; an end of 0 removes nothing.
            TreeSet<ResultField> del = getResultFields(end,phoneSet.iterator());
            phoneSet.removeAll(del);

            // Content never matters here when the score is below SCORE, since the reading then
            // stays in the set and waits for a match.
            if (similar.getScore() >= SCORE) {
                String phone = similar.getContent();
                if (phone.length() > 0) {
                    //check whether the phone has already ocr from the pre frame
                    //and it is sended to the back end
                    if (!(phone.equals(prePhone) && isSendPhoneImage)) {
                        // The flag is set for every accepted non-empty number; if it is already
                        // set for the same number it simply stays set.
                        isSendPhoneImage = true;//need to send
                    }
                }

                //stored in the queue,if full remove the first
                while (phoneQueue.size()>= cacheMaxSize) {
                    // The queue is non-empty inside this loop, so take returns at once.
                    try {
                        phoneQueue.take();
                    } catch (InterruptedException e) {
                        Log.e("error","queue take failed ",e);
                    }
                }
                // The loop above has made room, so add does not throw for a full queue.
                phoneQueue.add(phone);

                //send the similar to ui to display to user
                Message msgObj = handler.obtainMessage(IS_PHONE, similar);
                msgObj.sendToTarget();

                // Moving PHONE_TIME forward makes any later call with an older or equal frame
                // timestamp return false at once.
                PHONE_TIME = field.getTimestamp();
                prePhone = phone;
                result = true;

            }else{
                result = false;
            }
        }else{
            result = false;
        }
        return result;
    }

    /**
     * For a confirmed result this returns its earliest timestamp; otherwise it returns first minus
     * INTERVAL_TIME (3000 ms) when that is still later than last, and 0 (no removal) otherwise.
     */
    private static long getRemoveTimestamp(ResultField similar,ResultField first,ResultField last){
        if (similar.getScore()<SCORE) {
            if ((first.getTimestamp() - INTERVAL_TIME) > last.getTimestamp()) {
                return first.getTimestamp() - INTERVAL_TIME;
            } else {
                return 0;
            }
        }else{
            return similar.getTimestamp();
        }
    }

    /**
     * Works on a copy, so the stored fields' scores are never changed; the copy keeps the earliest
     * timestamp among matching entries.
     */
    private static ResultField getResultField(ResultField field,Iterator<ResultField> it){
        ResultField similar = new ResultField(field.getTimestamp(),field.getContent(),
                field.getScore(),field.getBitmap());
        // Stops as soon as the threshold is reached, so later matching entries are not added in.
        while (it.hasNext() && similar.getScore() < SCORE){
            ResultField temp = it.next();
            if(similar.getContent().equals(temp.getContent())){
                similar.setScore(similar.getScore() + temp.getScore());
                if(temp.getTimestamp()<similar.getTimestamp()){
                    similar.setTimestamp(temp.getTimestamp());
                }
            }
        }
        return similar;
    }

    /**
     * Gathers the fields to remove into a separate set, so phoneSet is not changed while it is
     * being iterated.
     */
    private static TreeSet<ResultField> getResultFields(long endTimestamp,Iterator<ResultField> it){
        TreeSet<ResultField> delFields = new TreeSet<>();
        // A non-positive endTimestamp skips the loop and returns an empty set.
        while(endTimestamp>0&& it.hasNext()){
            ResultField temp = it.next();
            if (temp.getTimestamp()<=endTimestamp) {
                delFields.add(temp);
            }
        }
        return delFields;
    }

    /**
     * Mirrors cachePhoneResult for waybills; because each waybill reading scores 1.0, a single
     * reading with a newer timestamp is enough to be accepted.
     */
    private synchronized boolean cacheWaybillResult(WaybillField field){
        boolean result;
        //sure no same timestamp's data
        if (field.getTimestamp()> WAYBILL_TIME) {
            // As with phones, the set is scanned before the new field is added, so the new reading
            // is not counted against itself.
            WaybillField similar = getWaybillField(field, waybillSet.iterator());
            //add the field
            waybillSet.add(field);
            //remove pre history data
            long end = getRemoveTimestamp(similar,waybillSet.first(),waybillSet.last());
            TreeSet<WaybillField> del = getWaybillFields(end,waybillSet.iterator());
            waybillSet.removeAll(del);

            // The literal 1 here equals SCORE.
            if (similar.getScore() >= 1) {
                String waybill = similar.getContent();
                // A different, non-empty waybill clears the phone-image flag that cachePhoneResult
                // sets.
                if (!waybill.equals(preWaybill) && waybill.length() > 0) {
                    isSendPhoneImage = false; //no send
                }
                preWaybill = waybill;
                //stored in the queue,if full remove the first
                while (waybillQueue.size()>= cacheMaxSize) {
                    try {
                        waybillQueue.take();
                    } catch (InterruptedException e) {
                        Log.e("error","queue take failed ",e);
                    }
                }
                waybillQueue.add(waybill);
                //send the similar to ui to display to user
                Message msgObj = handler.obtainMessage(IS_WAYBILL, waybill);
                msgObj.sendToTarget();
                WAYBILL_TIME = field.getTimestamp();
                result = true;
            }else{
                result = false;
            }
        }else{
            result = false;
        }
        return result;
    }

    //timestamp up to which old fields are removed
    private static long getRemoveTimestamp(WaybillField similar,WaybillField first,WaybillField last){
        // Same rule as the ResultField overload, applied to waybill readings.
        if (similar.getScore()<SCORE) {
            if ((first.getTimestamp() - INTERVAL_TIME) > last.getTimestamp()) {
                return first.getTimestamp() - INTERVAL_TIME;
            } else {
                return 0;
            }
        }else{
            return similar.getTimestamp();
        }
    }

    //merge the scores of fields with the same content
    private static WaybillField getWaybillField(WaybillField field,Iterator<WaybillField> it){
        // As with phones, the scores of the stored fields are never changed; only the copy
        // accumulates.
        WaybillField similar = new WaybillField(field.getTimestamp(),field.getContent(),field.getScore());
        while (it.hasNext() && similar.getScore() < SCORE){
            WaybillField temp = it.next();
            if(similar.getContent().equals(temp.getContent())){
                similar.setScore(similar.getScore() + temp.getScore());
                if(temp.getTimestamp()<similar.getTimestamp()){
                    similar.setTimestamp(temp.getTimestamp());
                }
            }
        }
        return similar;
    }

    //collect the fields at or before the remove timestamp
    private static TreeSet<WaybillField> getWaybillFields(long endTimestamp,Iterator<WaybillField> it){
        // Returns an empty set when endTimestamp is 0 or less.
        TreeSet<WaybillField> delFields = new TreeSet<>();
        while(endTimestamp>0&& it.hasNext()){
            WaybillField temp = it.next();
            if (temp.getTimestamp()<=endTimestamp) {
                delFields.add(temp);
            }
        }
        return delFields;
    }

    /**
     * Reads the newest frame, sleeps 1000 ms when none is waiting, and feeds frames that pass the
     * native image check to recognition.
     */
    class OcrLocalPhone extends Thread{
        ImageData data;
        public void run(){
            Bitmap bitmap;
            try {
                // Only stopAll ends this loop normally; any exception ends the thread after
                // logging.
                while (!stoped) {
                    data = getImgData();
                    if (data == null) {
                        sleep(1000);
                        continue;
                    }
                    // Builds the bitmap from the raw frame using the view and camera passed to the
                    // second constructor.
                    bitmap = ImageUtils.getBitmap2(baseView, camera, data.getData());
                    if (bitmap != null && checkPhoneImage(bitmap)){
                        //valid phone number
                        String phone = getPhone(bitmap);
                        boolean isPhone = false;
                        if (InputValidator.isPhoneNumber(phone)) {
                            // Each phone reading is worth 0.5, so cachePhoneResult needs a second
                            // matching reading before it accepts the number.
                            ResultField field = new ResultField(data.getTimestamp(),phone,(float)0.5,bitmap);
                            isPhone = cachePhoneResult(field);
                        }
                        // Waits 500 ms after an accepted number and 100 ms otherwise before
                        // reading the next frame.
                        if (isPhone) {//success to try next
                            sleep(500);
                        }else{
                            sleep(100);
                        }
                        continue;
                    }

                    // Frames that fail the image check lead to a focus request when none has been
                    // made yet, or when at least 700 ms have passed since the last one; focus only
                    // runs when the view status is 1.
                    if (count == 0
                            || (System.currentTimeMillis() - lastSetFocusStamp > FOCUS_TIME)) {
                        if (baseView != null && baseView.getSTATUE() == 1) {
                            baseView.setFocus();
                            count = 1;
                        }
                        lastSetFocusStamp = System.currentTimeMillis();
                    }
                    sleep(100);
                }
            }catch (Exception e){
                    Log.e("local","phone failed",e);
            }
        }
    }

    /**
     * Waybill worker: it rotates each preview frame, decodes it inside the scan rectangle, and
     * passes results longer than 7 characters to cacheWaybillResult.
     */
    class OcrLocalWaybill extends Thread{
        ImageData imageData;
        int width;
        int height;

        /**
         * Reads the preview size from the camera field, so that field must be set when this is
         * constructed.
         */
        public OcrLocalWaybill() {
            this.width = camera.getParameters().getPreviewSize().width;
            this.height = camera.getParameters().getPreviewSize().height;
        }

        /**
         * Frames of one byte or less, or a view without a camera, give null.
         */
        public ScanResult getScanResult(byte[] data){
            if (data.length > 1) {
                Camera cameras = baseView.getCameraController().getCamera();
                if (cameras != null) {
                    int width = this.width;
                    int height = this.height;

                    //rotate the preview frame by 90 degrees
                    byte[] rotatedData = new byte[data.length];
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            // Moves the width × height luminance bytes through a 90-degree turn;
                            // for example, with width 4 and height 3, the byte at x=0,y=0 lands at
                            // index 0*3+3-0-1=2, and bytes after the luminance plane are left as
                            // zero.
                            rotatedData[x * height + height - y - 1] = data[x + y * width];
                        }
                    }
                    // After rotation the frame is height wide and width tall, so the two
                    // dimensions are swapped.
                    int tmp = width;
                    width = height;
                    height = tmp;
                    data = rotatedData;
                    // The scan rectangle is computed from the unrotated preview size held in the
                    // fields, not from the swapped local values.
                    Rect rect = ImageUtils.getScanRect(baseView, this.width, this.height);
                    return processDataUtil.decode(data, width, height, rect);
                }
            }
            return null;
        }

        public void run(){
            try {
                while (!stoped) {
                    imageData = getImgData();
                    if (imageData == null) {
                        sleep(1000);
                        continue;
                    }
                    ScanResult result = this.getScanResult(imageData.getData());
                    String waybill = result == null?null:result.value;

                    boolean isWaybill = false;
                    // Only decoded values longer than 7 characters are treated as waybills.
                    if (waybill != null && waybill.length() > 7) {
                        WaybillField field = new WaybillField(imageData.getTimestamp(),waybill,(float)1.0);
                        isWaybill = cacheWaybillResult(field);
                    }
                    if (isWaybill) {//success to try next
                        sleep(500);
                    }else{
                        sleep(100);
                    }
                }
            }catch (Exception e){
                Log.e("local","waybill failed",e);
            }
        }
    }

    /**
     * Only the loops that check stoped react to this; OfflineOcrPhone runs as long as
     * CameraManager returns a camera.
     */
    public void stopAll(){
        stoped = true;
    }

    //公共手机号码列表
    private final int phoneListMaxSize = 8;
    /**
     * Recent offline readings, trimmed to phoneListMaxSize (8) with the oldest first, and used to
     * require two consecutive equal readings.
     */
    private List<String> phoneList = new ArrayList<>();
    private String prevPhone = "";

    /**
     * Polls the frame queue every 10 ms while CameraManager has a camera, crops and checks each
     * frame, and passes it to recognizeImage.
     */
    class OfflineOcrPhone extends Thread {
        byte[] data;

        public void run() {
            try {
                while (CameraManager.getCamera() != null) {
                    if (imgQueue.isEmpty()) {
                        sleep(10);
                        continue;
                    }
                    // takeLast removes the newest frame; with capacity one it is also the only
                    // frame.
                    data = imgQueue.takeLast().getData();

                    Bitmap bitmap = getCropBitmap(data);
                    // A frame whose crop exists but fails the native check is skipped; a null crop
                    // still goes to recognizeImage, where getPhone returns null for it.
                    if (bitmap != null && !checkPhoneImage(bitmap)) {
                        continue;
                    }

                    recognizeImage(bitmap, data);
                }
            } catch (Exception e) {
                Log.e("run", "failed", e);
                // Any exception ends the thread and tells the listener about the failure with an
                // empty result and no image.
                mScanResultListener.onResult(false, "", null);
            }
        }
    }

    /**
     * Returns null for frames of one byte or less, or when CameraManager has no camera.
     */
    private Bitmap getCropBitmap(byte[] data) {
        if (data.length > 1 && CameraManager.getCamera() != null) {
            Camera.Parameters params = CameraManager.getCamera().getParameters();
            Camera.Size size = params.getPreviewSize();
            int width = size.width;
            int height = size.height;
            // Wraps the raw preview bytes in the camera's preview format, so the crop can be
            // compressed to JPEG without converting the whole frame.
            YuvImage image = new YuvImage(data,
                    params.getPreviewFormat(), width, height, null);

            Rect rectF = view.getScanBoxAreaRect(size.width);
            LogUtils.log("宽：" + size.width + "高：" + size.height);
            LogUtils.log("rectF："+rectF.left +"_" + rectF.right +"_" + rectF.top + "_" + rectF.bottom);

            // The box's top and left become the JPEG rectangle's left and top (and likewise bottom
            // and right), which puts the box in the unrotated preview's coordinates.
            int left = rectF.left;
            int right = rectF.right;
            int top = rectF.top;
            int bottom = rectF.bottom;
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            //rect 原数据中的 Rect 的四边范围
            image.compressToJpeg(new Rect(top, left, bottom, right), 85, stream);

            // Decodes the JPEG crop at quality 85 back into a bitmap through the instrumented
            // BitmapFactory wrapper.
            byte[] b = stream.toByteArray();
            Bitmap cropBitmap = BitmapFactoryInstrumentation.decodeByteArray(b, 0, b.length);

            //旋转bitmap
            Matrix matrix = new Matrix();
            // Turns the crop 90 degrees to match the upright scan box; the crop is also saved
            // through Base64Utils before it is returned.
            matrix.setRotate(90);
            Bitmap rotateBitmap = Bitmap.createBitmap(cropBitmap,0 ,0 ,cropBitmap.getWidth(),
                    cropBitmap.getHeight(),matrix,true);
            Base64Utils.saveBitmap(rotateBitmap);
            return rotateBitmap;
        }
        return null;
    }

    //识别图像内容
    private void recognizeImage(Bitmap bitmap, byte[] data) throws InterruptedException {
        // Returns without changes when recognition yields nothing, including when the bitmap is
        // null.
        String recognized = getPhone(bitmap);
        if (recognized == null) {
            return;
        }
        // Empty unless the whole recognized string matches the phone pattern.
        String phone = checkPhoneNumber(recognized);
        //不是手机号则不处理
        if(phone.isEmpty())return;

        //自动删除前面最早的识别结果
        while (phoneList.size() >= phoneListMaxSize) {
            // Keeps the list at no more than 8 entries before the new reading is added.
            phoneList.remove(0);
        }
        //加入新个识别结果
        phoneList.add(phone);

        //拿到的手机号不足2个，直接过滤，不处理
        if (phoneList.size() < 2) {
            // A single reading has nothing to compare with, so it is never reported.
            return;
        }
        String listPhone = phone;

        //与上一次识别结果相同且不同于已上报的号码时才输出结果
        if (listPhone.equals(phoneList.get(phoneList.size() - 2)) && !
                listPhone.equals(prevPhone)) {
            // A number is reported when it equals the previous reading: for readings A, B, B, the
            // second B is reported and the list is cleared, so the next report again needs two new
            // equal readings.
            prevPhone = listPhone;

            //保存到队列
            //stored in the queue,if full remove the first
            while (phoneQueue.size() >= cacheMaxSize) {
                // take can throw InterruptedException here, which recognizeImage passes on to its
                // caller.
                phoneQueue.take();
            }
            phoneQueue.add(listPhone);
            mScanResultListener.onResult(true, listPhone, data);
            // Clears the waiting frame and the reading history so that the next result starts from
            // fresh frames.
            imgQueue.clear();
            phoneList.clear();
            prevPhone = "";
        }
    }

    //手机号格式验证
    private String checkPhoneNumber(String phone) {
        // The pattern is anchored at both ends without multiline mode, so find matches at most
        // once, over the whole string.
        String regex = "^1([38][0-9]|4[579]|5[0-3,5-9]|6[6]|7[0135678]|9[89])\\d{8}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(phone);
        StringBuffer sb = new StringBuffer(64);
        // Joins all matches with commas; since there is at most one match, the result is either
        // the whole input or empty.
        while (m.find()) {
            sb.append(m.group()).append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        String result = sb.toString();
        return result.length() > 0 ? result : "";
    }

    /**
     * Copies the pixels as checkPhoneImage does, then takes the last string the native recognizer
     * returns; a null or empty result, or any exception, gives null.
     */
    private String getPhone(Bitmap bitmap) {
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            String[] result = getPhoneNumber(pixels, width, height);
            if (result != null && result.length > 0) {
                return result[result.length - 1];
            }
        } catch (Exception e) {
            Log.e("result", "error: ", e);
        }
        return null;
    }

}
