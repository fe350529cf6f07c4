/*
 * Runs a Camera preview on a SurfaceView and decodes barcodes from its frames with ZBar, reporting
 * each result to a ScanCallback on the thread that built the scanner. Setup goes through
 * initScanner: it opens the camera at once when a surface already exists, or otherwise waits for
 * surfaceCreated and surfaceChanged to attach the display and start the preview. Each frame goes
 * to the shared thread pool, where it is rotated to portrait, cropped to the on-screen scan frame
 * and decoded. The result comes back through ScanHandler as message 2 (found) or 3 (nothing
 * found).
 */
package com.example.modulemarketcommon.scan;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.dtr.zbar.build.ZBarDecoder;
import com.example.modulemarketcommon.R;
import com.example.modulemarketcommon.scan.camera.CameraController;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ThreadPoolManager;
import com.prisalin.modulemarketbase.bean.ScannerBean;
import com.prisalin.modulemarketbase.orc.ScanCallback;

import java.io.IOException;

/**
 * 摄像头扫描器
 **/
public class CameraScanner  implements Camera.PreviewCallback, Camera.AutoFocusCallback, SurfaceHolder.Callback {
    private static final String TAG = CameraScanner.class.getSimpleName();

    private boolean closeOnSuccess;
    private long focusDelay = 500; //调焦时间间隔

    private SurfaceView surfaceView;
    private RelativeLayout scanLayout;
    private BaseScannerActivity activity;
    private ScanCallback callback;
    private int surfaceViewId,scanLayoutId;

    private ScanMode scanMode;
    private boolean isFirst = true;
    /**
     * Checked before a frame is queued, again when the worker starts, and after decoding, so
     * turning it off also drops frames and results already in flight.
     */
    private boolean autoScan = true;//是否自动扫描

    private Camera camera;//摄像头
    private SurfaceHolder surfaceHolder;
    private CameraController cameraManager;//摄像头管理器
    /**
     * In rotated-frame pixels. It is computed once, on the first decoded frame, unless setScanRect
     * supplied it, and camera releases keep it.
     */
    private Rect scanRect;//扫描区域
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; initScanner uses it to choose between
     * opening the camera directly and waiting for the surface callbacks.
     */
    private boolean hasSurface;//是否曾经监听到surface创建回调
    private boolean previewing;//是否正在预览

    private ZBarDecoder decoder;//ZBar解码器
    private ScanHandler handler;//在主线程回调扫描结果
    private boolean surfaceDestroyed;
    private Handler autoFocusHandler;
    /**
     * startTime is set only by startPreview, so scanDuration is the time from preview start to
     * this decode, not the time per frame.
     */
    private long startTime, scanDuration, decodeEndTime;
    private boolean initOnResume = true;//需要在Resume的回调里面初始化扫描控件
    private boolean needSetVisible = false;


    //scanrect
    private int scanX, scanY;
    private int scanWidth, scanHeight;

    public CameraScanner(BaseScannerActivity activity, ScanCallback callback){
        this.activity = activity;
        this.callback = callback;

        // The no-argument Handler binds to the calling thread's looper, which is where results are
        // delivered, so the scanner must be built on a thread with a looper.
        handler = new ScanHandler();
        decoder = new ZBarDecoder();
    }
    /*
     * 主线程回调
     * */
    private class ScanHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 2 carries the ScannerBean built in decodeFrame, and message 3 means nothing
            // was found; both callback methods receive each outcome.
            switch (msg.what) {
                case 2:
                    ScannerBean bean = (ScannerBean) msg.obj;
                    String shipId = bean.getShipId();
                    byte[] data = bean.getData();
                    ScannerBean.Size size = bean.getSize();
                    // release nulls callback, so a message already queued before release is
                    // dropped here.
                    if(callback != null) {
                        callback.onResult(true, shipId, data);
                        callback.onResultWithSize(true, shipId, data, size);
                    }
                    break;
                case 3:
                    if (callback != null) {
                        callback.onResult(false, "", null);
                        callback.onResultWithSize(false, "", null, null);;
                    }
                    break;
            }
        }
    };





    /*
    * 解码条码
    * */
    private void decodeFrame(byte[] data, int width, int height) {
        if (null == data) {
            return;
        }

        try{
            // Copies the first width*height bytes, rotated 90° clockwise: source pixel (x, y) goes
            // to row x, column height-1-y of an image height wide and width tall. With width 4 and
            // height 2, pixel (0,0) lands at index 1 and pixel (3,1) at 3*2+2-1-1 = 6. Bytes past
            // that area stay zero, and out-of-range indices are skipped.
            byte[] rotatedData = new byte[data.length];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int currY = y * width + x;
                    if(currY >= data.length ){
                        continue;
                    }
                    int x2 = x * height + height - y - 1;
                    if(x2 >= data.length){
                        continue;
                    }
                    rotatedData[x2] = data[currY];
                }
            }

            // If scanLayout is null, calcScanRect returns early and the rect uses the old scan
            // fields, which start at zero. A surface of zero width or height throws in the
            // division, which leaves scanRect null until the next frame.
            if(scanRect == null){
                calcScanRect();
                scanRect = new Rect(scanX, scanY, scanX + scanWidth, scanY + scanHeight);
            }
            if(decoder == null){
                return;
            }
            try{
                // Width and height are swapped to match the rotated buffer; the crop is given as
                // left, top, width and height inside it.
                String qrcode = decoder.decodeCrop(rotatedData, height, width, scanRect.left,scanRect.top, scanRect.width(), scanRect.height());
                if (!autoScan) {
                    return;
                }
                if (StringUtils.isEmpty(qrcode)) {//未扫描到条码
                    if (handler != null) {
                        handler.obtainMessage(3, "").sendToTarget();
                    }
                } else {
                    //扫描到条码
                    if (closeOnSuccess) {
                        stopPreview();
                    }
                    decodeEndTime = System.currentTimeMillis();
                    scanDuration = decodeEndTime - startTime;

                    LogUtils.logWithTag(TAG, "scan time : " + scanDuration+"  autoScan22="+autoScan);

                    if (handler != null) {
                        ScannerBean bean = new ScannerBean();
                        bean.setShipId(qrcode);
                        // The bean holds the unrotated frame, but the size (height, width) of the
                        // rotated one.
                        bean.setData(data);
                        bean.setSize(new ScannerBean.Size(height,width));
                        handler.obtainMessage(2, bean).sendToTarget();
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
                return;
            }
            ThreadPoolManager.getInstance().finishTask();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void setScanMode(ScanMode scanMode){
        this.scanMode = scanMode;
    }

    public void setLayoutId(int id){
        this.scanLayoutId = id;
    }

    public void setSurfaceViewId(int id){
        this.surfaceViewId = id;
    }

    public void setScanRect(Rect rect) {
        // A rect set here bypasses calcScanRect, so it must already be in rotated-frame pixels.
        this.scanRect = rect;
    }

    public void setScanLayout(RelativeLayout scanLayout) {
        this.scanLayout = scanLayout;
    }

    /*
    * 开启预览
    * */
    public void startPreview() {
        //开始识别前必须判断是否预览已停止（重新预览）

        if (camera == null){
            return;
        }

        // Returns while a preview is running, so surfaceChanged and initScanner can both call
        // this.
        if (isPreviewing()){
            return;
        }

        LogUtils.logWithTag(TAG, "start camera");
        try {
            // The frame callback is registered before the preview starts so that no frame is
            // missed, and autoFocus starts the focus loop. If any call throws, previewing stays
            // false and a later call can retry.
            camera.setPreviewCallback(this);
            camera.startPreview();
            camera.autoFocus(this);
            previewing = true;
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    * 关闭预览
    * */
    public void stopPreview() {
        // Clearing previewing together with cancelAutoFocus ends the focus loop, because
        // autoFocusRunnable returns once isPreviewing is false.
        if (camera != null && isPreviewing()) {
            LogUtils.logWithTag(TAG, "close camera");

            camera.cancelAutoFocus();
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    public Camera getCamera(){
        return this.camera;
    }

    public CameraController getCameraManager() {
        return cameraManager;
    }

    public ScanMode getScanMode(){
        return this.scanMode;
    }

    public SurfaceHolder getSurfaceHolder(){
        return this.surfaceHolder;
    }

    public void initCamera(){
        try {
            // Opens only when no camera is held, so surfaceCreated and initScanner can both call
            // it. If opening fails, the error is only logged and camera stays null, so the preview
            // methods return early.
            if(camera == null) {
                LogUtils.logWithTag(TAG, "init camera");
                autoFocusHandler = new Handler();
                cameraManager = new CameraController(activity);
                cameraManager.openCamera();
                camera = cameraManager.getCamera();
            }
        } catch(Exception e){
            LogUtils.logWithTag(TAG, "init camera error");
        }
    }

    public void calcScanRect() {
        // Maps the scan frame's window position onto camera pixels, with the resolution's x and y
        // swapped because the preview is shown turned 90°. It needs cameraManager and surfaceView
        // as well as scanLayout.
        if (scanLayout == null) {
            return;
        }
        int[] loc = new int[2];
        int width = cameraManager.getCameraResolution().y;
        int height = cameraManager.getCameraResolution().x;
        LogUtils.logWithTag(TAG, "camera：width " + width + "    height " + height);
        int sv_w = surfaceView.getWidth();
        int sv_h = surfaceView.getHeight();
        //SurfaceView的起始坐标
        surfaceView.getLocationInWindow(loc);
        int sv_x = loc[0];
        int sv_y = loc[1];
        LogUtils.logWithTag(TAG, "surface：width " + sv_w + "    height " + sv_h + "  x " + sv_x + "  y " + sv_y);
        int scan_w = scanLayout.getWidth();
        int scan_h = scanLayout.getHeight();
        //取景框的起始坐标
        scanLayout.getLocationInWindow(loc);
        int scan_x = loc[0];
        int scan_y = loc[1];
        LogUtils.logWithTag(TAG, "scan：width " + scan_w + "    height " + scan_h + "  x " + scan_x + "  y " + scan_y);
        LogUtils.logWithTag(TAG, "titleHeight " + activity.getResources().getDimensionPixelSize(R.dimen.height_action_bar));

        // Example: a resolution of 1920x1080 gives width 1080 and height 1920. With a 720x1280
        // surface at y 100 and a 480x320 frame at (120, 400), the results are scanWidth 720,
        // scanHeight 480, scanX 180 and scanY (400-100)*1920/1280 = 450.
        scanWidth = (scan_w * width )/ sv_w;
        scanHeight = (scan_h * height) / sv_h;

        scanX = scan_x * width / sv_w;
        scanY = (scan_y - sv_y) * height / sv_h;
        LogUtils.logWithTag(TAG, "rect：width " + scanWidth + "    height " + scanHeight + "  scanX " + scanX +"  scanY " +scanY);
    }

    public void initScanner(){
        LogUtils.logWithTag(TAG, "init scanner");
        // The ids must be set first. Views are looked up again on each call because releaseCamera
        // clears them.
        surfaceView = (SurfaceView) activity.findViewById(surfaceViewId);
        scanLayout = (RelativeLayout)activity.findViewById(scanLayoutId);
        if (surfaceView != null) {
            LogUtils.logWithTag(TAG, "hasSurface: " + String.valueOf(hasSurface));
            LogUtils.logWithTag(TAG, "needSetVisible: " + String.valueOf(needSetVisible));
            // The first call leaves visibility alone and sets the flag; every later call makes the
            // view visible again.
            if (needSetVisible) {
                surfaceView.setVisibility(View.VISIBLE);
            } else {
                needSetVisible = true;
            }

            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // surfaceCreated has already run for a live surface, so the camera work happens here;
        // otherwise this object registers for the surface callbacks, which do the same work.
        if (hasSurface) {
            initCamera();
            if (camera != null && surfaceHolder != null) {
                try {
                    attachDisplay(surfaceHolder);
                    startPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (surfaceHolder != null) {
                surfaceHolder.addCallback(this);
            }
        }
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public boolean isSurfaceDestroyed() {
        return surfaceDestroyed;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // Every finished attempt, whether it succeeded or not, schedules the next one after
        // focusDelay milliseconds. The chain ends when releaseCamera nulls the handler or when the
        // runnable finds no running preview.
        if(autoFocusHandler != null) {
            autoFocusHandler.postDelayed(autoFocusRunnable, focusDelay);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Decoding runs on the thread pool rather than on the camera callback thread; the preview
        // size is read now and captured for the worker.
        if (!autoScan) {
            return;
        }
        try {
            Camera.Size size = camera.getParameters().getPreviewSize();
            ThreadPoolManager.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    if (!autoScan) {
                        return;
                    }
                    try {
                        decodeFrame(data, size.width, size.height);
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void release() {
        // After this, decodeFrame returns before decoding because decoder is null, and queued
        // results find no callback. initScanner needs activity, so the scanner cannot be reused.
        releaseCamera();
        this.activity = null;
        this.decoder = null;
        this.handler = null;
        this.callback = null;
    }

    private Runnable autoFocusRunnable = new Runnable() {

        @Override
        public void run() {
            if (camera == null || !isPreviewing()) {
                return;
            }
            try {
                camera.autoFocus(CameraScanner.this);
            } catch (Exception e) {
                LogUtils.logError("autoFocus: " + e.toString());
                e.printStackTrace();
            }
        }
    };

    /**
     * 生命周期管理
     */
    public void onCreate(Bundle savedInstanceState){

    }

    public void onStart(){

    }

    public void onStop(){

    }
    public void hideSurface() {
        // needSetVisible makes the next initScanner show the view again; hasSurface is left
        // unchanged.
        if (surfaceView != null) {
            surfaceView.setVisibility(View.INVISIBLE);
            needSetVisible = true;
        }
        releaseCamera();
    }

    public void onResume(){

        // surfaceDestroyed turns initOnResume back on after setInitOnResume(false).
        if (initOnResume) {
            initScanner();
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtils.logWithTag(TAG, "surface changed");
        if (camera != null) {
            // scanMode is read without a null check, so it must be set before a surface change
            // while a camera is open; both branches start the preview.
            if(scanMode.isFull()) {
                startPreview();
            }else {
                LogUtils.logWithTag(TAG, "isFirst:   " + String.valueOf(isFirst));
                startPreview();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtils.logWithTag(TAG, "surface created");
        try {
            // The camera is opened only on the first creation since the last surfaceDestroyed; the
            // display is attached on each creation.
            if (!hasSurface) {
                hasSurface = true;
                initCamera();
            }
            if (camera != null) {
                attachDisplay(holder);
            }
            surfaceDestroyed = false;
        } catch (Exception e) {
            LogUtils.logWithTag(TAG, "surface created error");
            e.printStackTrace();
        }
    }

    /**
     * Shows the preview on holder, turned 90°. The caller checks that camera is non-null.
     */
    private void attachDisplay(SurfaceHolder holder) throws IOException {
        camera.setPreviewDisplay(holder);
        camera.setDisplayOrientation(90);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        LogUtils.logWithTag(TAG, "surface destroyed");
        // Only flags change here and the camera stays open. The next onResume then registers for
        // surface callbacks again, and startPreview is allowed to run.
        if (surfaceView!=null){
            surfaceView.setVisibility(View.INVISIBLE);
        }

        surfaceDestroyed = true;
        hasSurface = false;
        initOnResume = true;
        needSetVisible = true;
        previewing = false;
    }

    public void releaseCamera() {
        if (camera != null) {
            // The preview is stopped before the callback is detached and the camera released. A
            // null camera lets initCamera reopen it later; scanRect is kept.
            LogUtils.logWithTag(TAG, "release camera");
            surfaceView = null;
            scanLayout = null;
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
            previewing = false;
            autoFocusHandler = null;
        }
    }

    public void setAutoScan(boolean autoScan){
        LogUtils.logWithTag(TAG, "setAutoScan  autoScan="+autoScan);

        this.autoScan = autoScan;
    }

    public void setHasSurface(boolean hasSurface){
        this.hasSurface = hasSurface;
    }

    public void setInitOnResume(boolean initOnResume){
        this.initOnResume = initOnResume;
    }

    public void setNeedSetVisible(boolean needSetVisible){
        this.needSetVisible = needSetVisible;
    }
}
