/*
 * Drives a camera preview and decodes barcodes from its frames with ZBar, then delivers each
 * outcome to a ScanCallback. The SurfaceHolder callbacks do the setup: surfaceCreated opens the
 * camera and attaches the display, and surfaceChanged starts the preview. Starting the preview
 * also starts an autofocus loop that runs through onAutoFocus and autoFocusTask. Each preview
 * frame goes to a ThreadPoolManager task that rotates it 90°, crops it to the on-screen scan frame
 * mapped into camera pixels, and decodes it. The result travels as a Message to ScanHandler, which
 * calls the callback on its own thread. setSurfaceViewId, setScanViewId and setScanBuffer must run
 * before initScanner and the surface callbacks.
 */
package com.prisalin.agentapp2.function.scan;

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
import com.example.modulemarketcommon.scan.CameraScanner;
import com.example.modulemarketcommon.scan.ScanMode;
import com.example.modulemarketcommon.scan.camera.CameraController;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ThreadPoolManager;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.ScannerBean;
import com.prisalin.modulemarketbase.orc.ScanCallback;

import java.io.IOException;

/**
 * 扫描控制器
 */
public class ScanController implements Camera.PreviewCallback,
        Camera.AutoFocusCallback, SurfaceHolder.Callback {
    /**
     * 自动聚焦时延
     */
    private long autoFocusDelay = 500L;
    /**
     * 相机管理器
     */
    private CameraController cameraManager;
    /**
     * 上下文activity
     */
    private BaseActivity activity;
    /**
     * 第一次启动相机时调用surfaceChanged回调
     */
    private boolean firstSurfaceChange = true;
    /**
     * 是否自动进行扫描
     */
    private boolean autoStartScan = true;
    /**
     * zbar图片解析
     */
    private ZBarDecoder zbarDecoder;
    /**
     * 预览相机
     */
    private Camera camera;
    /**
     * 等待camera初始化
     */
    private boolean hasSurface;
    /**
     * 扫码布局
     */
    private RelativeLayout scanLayout;
    /**
     * scansurface
     */
    private SurfaceView surfaceView;
    /**
     * 扫码回调
     */
    private ScanCallback resultCallback;
    /**
     * 扫码主线程控制
     */
    private ScanHandler scanHandler;
    /**
     * 是否自动进行扫码
     */
    private boolean autoScan = true;
    /**
     * 扫码成功后是否关闭相机
     */
    private boolean closeAfterDecode;
    /**
     * 相机surfaceview
     */
    private SurfaceHolder surfaceHolder;

    /**
     * The log tag is the simple name of CameraScanner, not of this class.
     */
    private static final String TAG = CameraScanner.class.getSimpleName();
    /**
     * 扫码区域
     */
    private Rect scanRect;
    /**
     * 预览控制器
     */
    private Handler handler;
    /**
     * 扫码开始时间
     */
    private long scanStartTime;
    /**
     * 扫码结束时间
     */
    private long scanEndTime;
    /**
     * 扫码耗时
     */
    private long scanDuration;
    /**
     * 当前是否在进行预览
     */
    private boolean previewing;
    /**
     * surfaceview 被销毁
     */
    private boolean surfaceGone;
    /**
     * 是否需要设置可见性
     */
    private boolean needSetVisible;
    /**
     * 扫码布局左上角的坐标x
     */
    private int scanX;
    /**
     * 扫码布局左上角的坐标y
     */
    private int scanY;
    /**
     * 扫码布局的宽
     */
    private int scanWidth;
    /**
     * 扫码布局的高
     */
    private int scanHeight;
    /**
     * 扫芯位置
     */
    private ScanMode scanBuffer;
    /**
     * 扫码界面控件id
     */
    private int surfaceViewId;
    /**
     * Layout id of the scan frame. initScanner reads it with findViewById together with
     * surfaceViewId, so both setters must run before it.
     */
    private int scanViewId;


    /**
     * ScanHandler uses the no-argument Handler constructor, so it binds to the Looper of the
     * thread running this constructor. Decode results are delivered on that thread, not on the
     * pool thread that decoded them.
     */
    public ScanController(BaseActivity activity, ScanCallback resultCallback) {
        this.activity = activity;
        this.resultCallback = resultCallback;
        scanHandler = new ScanHandler();
        zbarDecoder = new ZBarDecoder();
    }

    /**
     * Runs on a pool thread. It rotates the luminance plane, crops it to the scan rectangle and
     * decodes. It posts message 2 with the decoded text or message 3 when nothing was found.
     */
    private void decodeFrame(byte[] data, int prewidth, int preheight) {
        if (data == null) {
            return;
        }
        try {
            // 进行数组变形，旋转NV21
            byte[] rotatedData = new byte[data.length];
            // This is a 90° clockwise rotation. The pixel at (x, y) in a prewidth-wide frame moves
            // to column preheight-1-y of row x in a preheight-wide frame. With prewidth 4 and
            // preheight 3, index 1 (x=1, y=0) goes to 1*3+3-0-1 = 5. Only the first
            // prewidth*preheight bytes (the Y plane) are filled; the chroma bytes stay zero.
            for (int y = 0; y < preheight; y++) {
                for (int x = 0; x < prewidth; x++) {
                    int preindex = y * prewidth + x;
                    if (preindex < data.length) {
                        int rotateindex = x * preheight + preheight - y - 1;
                        if (rotateindex < data.length)
                            rotatedData[rotateindex] = data[preindex];
                    }
                }
            }
            // scanRect is assigned right after this check, so updateScanRect runs only for the
            // first frame this instance decodes. Later frames reuse the stored
            // scanX/scanY/scanWidth/scanHeight.
            if (scanRect == null) {
                updateScanRect();
            }
            scanRect = new Rect(scanX, scanY, scanX + scanWidth, scanY + scanHeight);

            if (zbarDecoder == null) {
                return;
            }

            try {
                // The rotated frame is passed as preheight wide and prewidth tall, matching the
                // portrait coordinates computed by updateScanRect.
                String shipNo = zbarDecoder.decodeCrop(rotatedData, preheight, prewidth, scanRect.left, scanRect.top, scanRect.width(), scanRect.height());
                if (!autoScan) {
                    return;
                }
                // An empty or null result counts as not recognised and goes to the else branch.
                if (!StringUtils.isEmpty(shipNo)) {
                    if (closeAfterDecode) {
                        closeCamera();
                    }
                    scanEndTime = System.currentTimeMillis();
                    scanDuration = scanEndTime - scanStartTime;
                    LogUtils.log(TAG, "scan time : " + scanDuration + "  autoScan22=" + autoScan);
                    if (scanHandler != null) {
                        ScannerBean scannerBean = new ScannerBean();
                        scannerBean.setShipId(shipNo);
                        scannerBean.setData(data);
                        // The bean carries the original, unrotated bytes, but its Size is given in
                        // rotated order (height as the first argument, width as the second).
                        scannerBean.setSize(new ScannerBean.Size(preheight, prewidth));
                        // 2：扫码成功
                        Message message = scanHandler.obtainMessage(2, scannerBean);
                        message.sendToTarget();
                    }
                } else {
                    if (scanHandler != null) {
                        // 3：未识别，继续预览
                        Message message = scanHandler.obtainMessage(3, "");
                        message.sendToTarget();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Reached only when decoding did not throw and neither early return was taken.
            ThreadPoolManager.getInstance().finishTask();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭相机
     */
    public void closeCamera() {
        // Stops frames and focus but keeps the camera open, so startPreview can resume without
        // initCamera. Clearing previewing also makes a pending autoFocusTask skip its next focus
        // call.
        if (camera != null && isPreviewing()) {
            LogUtils.log(TAG, "close camera");
            camera.cancelAutoFocus();
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    public void onPauseScan() {
    }

    public void onResumeScan() {
    }

    public void onRestoreState(Bundle savedInstanceState) {

    }

    public CameraController getCameraManager() {
        return cameraManager;
    }

    public ScanMode getScanBuffer() {
        return scanBuffer;
    }

    /**
     * 初始化相机
     */
    public void initCamera() {
        try {
            // Does nothing while a camera is held. If opening fails, the error is only logged and
            // camera stays null, and callers check for that.
            if (camera == null) {
                LogUtils.log(TAG, "init camera");
                handler = new Handler();
                // The Handler is created on the calling thread and drives the delayed autofocus
                // loop. cameraManager is assigned before openCamera, so it can be non-null even
                // when camera is null.
                cameraManager = new CameraController(activity);
                cameraManager.openCamera();
                camera = cameraManager.getCamera();
            }
        } catch (Exception e) {
            LogUtils.log(TAG, "init camera error");
        }
    }

    /**
     * 获取扫码布局在屏幕上的坐标
     */
    public void updateScanRect() {
        if (scanLayout != null) {
            // Width and height are swapped because the display is rotated 90°. For example, a
            // 1920x1080 preview gives 1080 wide and 1920 tall.
            int allCameraWidth = cameraManager.getCameraResolution().y; //宽和高不是对应，所以这里宽取高
            int allCameraHeight = cameraManager.getCameraResolution().x;
            LogUtils.log(TAG, "camera：width " + allCameraWidth + "    height " + allCameraHeight);
            int surfaceViewWidth = surfaceView.getWidth();
            int surfaceViewHeight = surfaceView.getHeight();
            int[] surfaceLocation = new int[2];
            surfaceView.getLocationInWindow(surfaceLocation);
            int surfaceViewX = surfaceLocation[0];
            int surfaceViewY = surfaceLocation[1];
            LogUtils.log(TAG, "surface：width " + surfaceViewWidth + "    height " + surfaceViewHeight +
                    "  x " + surfaceViewX + "  y " + surfaceViewY);
            int location_x = scanLayout.getWidth();
            int location_y = scanLayout.getHeight();
            int scanLocation[] = new int[2];
            scanLayout.getLocationInWindow(scanLocation); //获取在当前窗口内的绝对坐标
            int left = scanLocation[0];
            int top = scanLocation[1];
            LogUtils.log(TAG, "scan：width " + location_x + "    height " + location_y +
                    "  x " + left + "  y " + top);
            // titleHeight is only logged and does not enter the calculation.
            int titleHeight = activity.getResources().getDimensionPixelSize(R.dimen.height_action_bar);
            LogUtils.log(TAG, "titleHeight " + titleHeight);
            // Each value scales screen pixels to camera pixels. Example: camera 1080x1920, surface
            // 1080x2160 at y=0, scan view 600x600 at (240, 540). That gives scanX 240, scanY
            // 1920*540/2160 = 480, scanWidth 600, and scanHeight 1920*600/2160 = 533 after integer
            // division. scanX uses the absolute left, while scanY uses the offset from the surface
            // top.
            scanX = allCameraWidth * left / surfaceViewWidth;
            scanY = allCameraHeight * (top - surfaceViewY) / surfaceViewHeight;
            scanWidth = allCameraWidth * location_x / surfaceViewWidth;
            scanHeight = allCameraHeight * location_y / surfaceViewHeight;
            LogUtils.log(TAG, "rect：width " + scanWidth + "    height " + scanHeight +
                    "  scanX " + scanX + "  scanY " + scanY);
        }
    }

    /**
     * 初始化扫码器
     */
    public void initScanner() {
        LogUtils.log(TAG, "init scanner");
        // The views are looked up again on every call because releaseCamera clears both
        // references.
        surfaceView = activity.findViewById(surfaceViewId);
        scanLayout = activity.findViewById(scanViewId);
        if (surfaceView != null) {
            LogUtils.log(TAG, "hasSurface: " + String.valueOf(hasSurface));
            LogUtils.log(TAG, "needSetVisible: " + String.valueOf(needSetVisible));
            // The first call leaves visibility alone and only arms the flag. Later calls re-show a
            // surface that pauseScan or surfaceDestroyed hid.
            if (needSetVisible) {
                surfaceView.setVisibility(View.VISIBLE);
            } else {
                needSetVisible = true;
            }
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists.
            // Therefore surfaceCreated() won't be called, so init the camera here.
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
            // Install the callback and wait for surfaceCreated() to init the camera.
            SurfaceHolder surfaceHolder = this.surfaceHolder;
            if (surfaceHolder != null) {
                surfaceHolder.addCallback(this);
            }
        }
    }

    /**
     * 当前是否在进行预览
     */
    public boolean isPreviewing() {
        return previewing;
    }

    /**
     * 清除引用
     */
    public void clearReferences() {
        // Once cleared, decodeFrame returns before decoding, no new messages are posted, and
        // messages already queued reach no callback.
        activity = null;
        zbarDecoder = null;
        scanHandler = null;
        resultCallback = null;
    }

    /**
     * 暂停扫码
     */
    public void pauseScan() {
        // needSetVisible makes the next initScanner show the surface again.
        if (surfaceView != null) {
            // 设置预览界面不可见
            surfaceView.setVisibility(View.INVISIBLE);
            needSetVisible = true;
        }
        // releaseCamera also drops surfaceView and scanLayout, so scanning resumes only through
        // initScanner, which finds them again.
        releaseCamera();
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (handler != null) {
            // The delay is 500 ms and applies whether or not focusing succeeded. Together with
            // autoFocusTask this keeps the camera refocusing until handler is cleared by
            // releaseCamera.
            handler.postDelayed(autoFocusTask, autoFocusDelay);
        }
    }

    private Runnable autoFocusTask = new Runnable() {
        public void run() {
            // The check stops the loop after closeCamera or releaseCamera, since a task may
            // already be posted when the camera stops.
            if (camera != null && isPreviewing()) {
                try {
                    camera.autoFocus(ScanController.this);
                } catch (Exception e) {
                    LogUtils.logMessage("autoFocus: " + e.toString());
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        // Runs on the thread the camera delivers frames on. It does no decoding there and only
        // hands the frame to the pool.
        if (!autoScan) {
            return;
        }
        try {
            // The preview size is read for each frame and captured by the task, so decodeFrame
            // gets the dimensions that match this frame.
            Camera.Parameters parameters = camera.getParameters();
            final Camera.Size previewSize = parameters.getPreviewSize();

            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (!autoScan) {
                        return;
                    }
                    try {
                        decodeFrame(data, previewSize.width, previewSize.height);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动扫码
     */
    public void startScanner() {
        if (autoStartScan) {
            initScanner();
        }
    }

    /**
     * 释放相机
     */
    public void releaseCamera() {
        // The order is stop preview, detach the callback, then release. Setting camera to null
        // lets a later initCamera open a new one, and clearing handler ends the autofocus loop.
        if (camera != null) {
            LogUtils.log(TAG, "release camera");
            surfaceView = null;
            scanLayout = null;
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
            previewing = false;
            handler = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtils.log(TAG, "surface changed");
        if (camera != null) {
            // Both branches start the preview; they differ only in logging. scanBuffer must be set
            // first, and startPreview does nothing if a preview is already running.
            if (scanBuffer.isFull()) {
                startPreview();
            } else {
                LogUtils.log(TAG, "isFirst:   " + String.valueOf(firstSurfaceChange));
                startPreview();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtils.log(TAG, "surface created");
        try {
            // The camera is opened only on the first creation. surfaceDestroyed clears hasSurface,
            // so a recreated surface opens it again.
            if (!hasSurface) {
                hasSurface = true;
                initCamera();
            }
            if (camera != null) {
                attachDisplay(holder);
            }
            surfaceGone = false;
        } catch (Exception e) {
            LogUtils.log(TAG, "surface created error");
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

    /**
     * 开启预览
     */
    public void startPreview() {
        // The preview callback is set before startPreview so the first frames reach
        // onPreviewFrame. autoFocus comes after because Camera allows it only while a preview is
        // active.
        if (camera != null && !isPreviewing()) {
            LogUtils.log(TAG, "start camera");
            try {
                camera.setPreviewCallback(this);
                camera.startPreview();
                camera.autoFocus(this);
                previewing = true;
                scanStartTime = System.currentTimeMillis();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils.log(TAG, "surface destroyed");
        if (surfaceView != null) {
            surfaceView.setVisibility(View.INVISIBLE);
        }
        surfaceGone = true;
        // With hasSurface false, the next initScanner registers this callback and waits for
        // surfaceCreated instead of opening the camera itself. previewing is cleared here without
        // calling stopPreview on the camera.
        hasSurface = false;
        autoStartScan = true;
        needSetVisible = true;
        previewing = false;
    }

    public void setScanBuffer(ScanMode scanBuffer) {
        this.scanBuffer = scanBuffer;
    }

    public void setScanViewId(int scanViewId) {
        this.scanViewId = scanViewId;
    }

    public void setSurfaceViewId(int surfaceViewId) {
        this.surfaceViewId = surfaceViewId;
    }

    /******************** component ***********************/

    private class ScanHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Code 2 carries a ScannerBean and code 3 is a failed frame. Other codes are ignored.
            switch (message.what) {
                case 2:
                    ScannerBean scannerBean = (ScannerBean) message.obj;
                    String shipNO = scannerBean.getShipId();
                    byte[] data = scannerBean.getData();
                    ScannerBean.Size size = scannerBean.getSize();
                    if (resultCallback != null) {
                        // Each result is reported twice, first without and then with the frame
                        // size. A callback that handles both methods sees every result twice.
                        resultCallback.onResult(true, shipNO, data);
                        //推荐使用此回调
                        resultCallback.onResultWithSize(true, shipNO, data, size);
                    }
                    break;
                case 3:
                    if (resultCallback != null) {
                        resultCallback.onResult(false, "", null);
                        resultCallback.onResultWithSize(false, "", null, null);
                    }
                    break;
            }
        }
    }
}
