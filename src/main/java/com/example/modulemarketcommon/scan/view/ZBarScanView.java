/*
 * Camera preview view that decodes barcodes or text from preview frames and reports results
 * through a ScanCallback. A SurfaceView shows the preview. A ScanBoxView, created only when XML
 * attributes are given, draws the box whose rectangle limits decoding. startScan registers the
 * surface callbacks; surfaceCreated opens the camera and starts an autofocus loop, and
 * surfaceChanged starts the preview. In barcode mode each frame runs on a shared thread pool and
 * is rotated 90 degrees and cropped for ZBar; in OCR mode frames go to a lazily created
 * ImageDecoder. Both paths drop a result equal to the previous one before calling the listener on
 * the UI thread.
 */
package com.example.modulemarketcommon.scan.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.dtr.zbar.build.ZBarDecoder;
import com.fenbelix.sdk.ImageDecoder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.CameraManager;
import com.prisalin.agentapp2.DisplayUtil;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ThreadPoolManager;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.bean.ScannerBean;
import com.prisalin.modulemarketbase.orc.ScanCallback;
import com.prisalin.modulemarketbase.widget.ScanBoxView;

import java.util.Collection;
import java.util.List;

public class ZBarScanView extends FrameLayout implements Camera.PreviewCallback, Camera.AutoFocusCallback, SurfaceHolder.Callback {

    static {
        // Loads the native library once, when the class is first used and before any instance
        // exists.
        System.loadLibrary("native-lib");
    }

    private Context context;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    protected ScanBoxView scanBoxView;
    private ScanCallback scanResultListener;
    private ZBarDecoder decoder;
    private Rect scanRect;
    /**
     * Set true when a barcode frame is queued. Reset when a frame yields nothing, repeats the last
     * result or throws, and when the mode changes.
     */
    private boolean decoding=false;
    private boolean ocrMode = false;
    private ImageDecoder imageDecoder;
    /**
     * Last reported text. A new result equal to it is dropped, so a code held in view is reported
     * once; it starts empty so the first result always goes through.
     */
    private String lastResult = "";
    private AttributeSet attrs;

    public ZBarScanView(Context context) {
        this(context,null);
    }

    public ZBarScanView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public ZBarScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.attrs = attrs;
        initView();
    }

    public void initView(){
        decoder = new ZBarDecoder();
        surfaceView = new SurfaceView(context);
        surfaceHolder = surfaceView.getHolder();
        addView(surfaceView);

        // Without attributes no ScanBoxView is created; scanRect then stays null, so decodeFrame
        // returns before decoding.
        if (attrs != null && scanBoxView == null){
            scanBoxView = new ScanBoxView(context);
            scanBoxView.init(attrs);
        }else{
            removeView(scanBoxView);
        }

        if (scanBoxView != null){
            addView(scanBoxView);
        }

        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ZBarScanView.class);
                CameraManager.getCamera();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void release(){
        // Tears down in this order: hide the surface, shut down the shared thread pool, close the
        // camera, then drop the surface and decoder. A frame still in decodeFrame afterwards
        // returns early because decoder is null.
        if (surfaceView != null){
            surfaceView.setVisibility(View.INVISIBLE);
        }
        ThreadPoolManager.getInstance().shutdown();
        CameraManager.closeCamera();
        surfaceView  = null;
        decoder = null;
    }

    // 开始摄像头(可以调用此方法开始扫描)
    public void startScan(){
        // Registering the callback is what lets surfaceCreated open the camera; startPreview is
        // also requested directly, as the counterpart of pauseScan.
        surfaceHolder.addCallback(this);
        CameraManager.startPreview();
    }

    // 暂停摄像头
    public void pauseScan(){
        CameraManager.stopPreview();
    }

    private void feedOcrImage(final byte[] data) {
        // The ImageDecoder is created and started once, on the first OCR frame, and reused
        // afterwards; later frames are only queued with addImage.
        if (imageDecoder == null) {
            imageDecoder = new ImageDecoder(scanBoxView, new ScanCallback() {
                @Override
                public void onResult(final boolean isQrCode, final String result, final byte[] rawResult) {
                    if(scanResultListener != null){
                        // Empty OCR output only clears decoding; nothing is posted to the UI
                        // thread.
                        if (!StringUtils.isNotEmpty(result)) {
                            decoding = false;
                            return;
                        }
                        ToastUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (StringUtils.isNotEmpty(lastResult) && lastResult.equals(result)) {
                                    decoding = false;
                                    return;
                                }
                                lastResult = result;
                                // OCR results are reported with true as the first argument,
                                // whatever isQrCode was.
                                scanResultListener.onResult(true, result, rawResult);
                            }
                        });
                    }
                }

                @Override
                public void onResultWithSize(boolean isSuccess, String result, byte[] rawResult, ScannerBean.Size size) {

                }
            });
            imageDecoder.start();
        }

        imageDecoder.addImage(data);
    }

    private void  decodeFrame(final byte[] data, Camera.Parameters parameters) {
        if (data == null) {
            return;
        }
        try {
            int previewWidth = parameters.getPreviewSize().width;
            int previewHeight = parameters.getPreviewSize().height;
            // Same length as the NV21 frame, but the loops write only the first width × height
            // luminance bytes, so the chroma part stays zero.
            final byte[] compressData = new byte[data.length];
            for (int y = 0; y < previewHeight; y++) {
                for (int x = 0; x < previewWidth; x++) {
                    int input = x + y * previewWidth;
                    /**
                     * 将竖屏的图像顺时针旋转90度，change nv21 width and height
                     * 只支持竖屏
                     */
                    if (input < data.length) {
                        // Rotates 90 degrees clockwise: pixel (x, y) of a W-wide, H-high image
                        // lands at column H − y − 1, row x of an H-wide image. With W = 4 and H =
                        // 3, pixel (0, 0) at index 0 moves to index 2, the end of the first output
                        // row.
                        int output = (previewHeight - y - 1) + x * previewHeight; // (r+c*row)
                        if (output < data.length) {
                            compressData[output] = data[input];
                        }
                    }
                }
            }
            // The crop rectangle is taken from the scan box once, using the preview width, and
            // reused for every later frame.
            if(scanRect == null && scanBoxView != null){
                scanRect = scanBoxView.getScanBoxAreaRect(previewWidth);
            }

            if(decoder == null || scanRect == null){
                return;
            }

            int width = scanRect.width();
            int height = scanRect.height();
            int verticalOffset = scanRect.left;
            int horizontalOffset =scanRect.top;

            // The rotated buffer is passed with previewHeight as its width and previewWidth as its
            // height; the crop starts at the rectangle's left and top edges.
            final String result = decoder.decodeCrop(compressData,  previewHeight , previewWidth,verticalOffset, horizontalOffset, width, height);
            LogUtils.logWithTag("ZBarScanView",result);
            if (scanResultListener != null) {
                if (!StringUtils.isNotEmpty(result)) {
                    decoding = false;
                } else {
                    ToastUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Compared on the UI thread: a repeat of the previous text is dropped.
                            // Otherwise the text is stored and the listener receives the original,
                            // unrotated frame.
                            if (StringUtils.isNotEmpty(lastResult) && lastResult.equals(result)) {
                                decoding = false;
                                return;
                            }
                            lastResult = result;
                            scanResultListener.onResult(true, result, data);
                            LogUtils.logWithTag("ZBarScanView", result);
                        }
                    });
                }
            }
            // Tells the shared pool that this frame's task is finished, after any UI post has been
            // queued.
            ThreadPoolManager.getInstance().finishTask();

        }catch (Exception e){
            // Any exception is reported as an unsuccessful result with empty text and no data, and
            // decoding is cleared on the UI thread.
            if (scanResultListener != null){
                ToastUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scanResultListener.onResult(false, "", null);
                        decoding = false;
                    }
                });
            }
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Frames are ignored while CameraManager has no camera or its parameters are unavailable.
        if(CameraManager.getCamera() == null || CameraManager.getCamera().getParameters() == null){
            return;
        }
        if (ocrMode) {
            feedOcrImage(data);
        } else {
            decoding = true;
            // Every non-OCR frame is queued. The parameters are captured here, not read again on
            // the worker thread.
            final Camera.Parameters parameters = CameraManager.getCamera().getParameters();
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    decodeFrame(data, parameters); // 解码
                }
            });
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // Re-arms autofocus 500 ms after each focus cycle, whether or not it succeeded. Focusing
        // repeats for as long as CameraManager returns a camera.
        ToastUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (CameraManager.getCamera() != null){
                        CameraManager.getCamera().autoFocus(ZBarScanView.this);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        },500);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtils.log("surface created----------------");
        // The camera must be open before it is given this holder as its preview display and put
        // into the autofocus loop; the preview itself starts in surfaceChanged.
        CameraManager.openCamera(0, 30, this);
        CameraManager.setPreviewDisplay(holder);
        CameraManager.autoFocus( ZBarScanView.this);

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtils.log("surface Changed----------------");
        CameraManager.startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils.log("surface Destroyed----------------");
        CameraManager.closeCamera();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // On each measure pass the resolved size is stored in static CameraManager fields shared
        // by every instance.
        CameraManager.viewWidth = width;
        CameraManager.viewHeight = height;
    }

    /**
     * 打开闪光灯
     */
    public void turnOnFlash() {
        if (hasFlash()) {
            if (CameraManager.getCamera() != null) {
                setCameraFlash(CameraManager.getCamera(), true);
            }
        }
    }

    /**
     * 关闭闪光灯
     */
    public void turnOffFlash() {
        if (hasFlash()) {
            if (CameraManager.getCamera() != null) {
                setCameraFlash(CameraManager.getCamera(), false);
            }
        }
    }


    private void setCameraFlash(Camera camera, boolean tag) {
        // Parameters are written back even when no matching mode was found, which leaves the flash
        // mode as it was.
        Camera.Parameters parameters = camera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        String flashMode;
        if (tag) {
            // Prefers torch, which stays lit, and falls back to FLASH_MODE_ON when torch is not
            // listed.
            flashMode = findSupportedFlashMode(flashModes,Camera.Parameters.FLASH_MODE_TORCH,Camera.Parameters.FLASH_MODE_ON);
        } else {
            flashMode = findSupportedFlashMode(flashModes,Camera.Parameters.FLASH_MODE_OFF);
        }

        if (flashMode != null){
            parameters.setFlashMode(flashMode);
        }

        camera.setParameters(parameters);
    }


    /**
     * Returns the first desired mode, in argument order, that the camera lists, or null when the
     * list is null or nothing matches. With available [off, torch] and desired (torch, on) it
     * returns torch.
     */
    private static String findSupportedFlashMode(Collection<String> availableModes, String... desiredModes) {
        if (availableModes != null) {
            for (String desiredMode : desiredModes) {
                if (availableModes.contains(desiredMode)) {
                    return desiredMode;
                }
            }
        }
        return null;
    }


    private boolean hasFlash(){
        Context context = getContext();
        // Checks only the platform feature. When it is missing, a toast tells the user and both
        // flash methods do nothing.
        boolean hasFlash = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if (!hasFlash){
            ToastUtils.showToast("您的设备不支持闪光灯");
        }

        return hasFlash;
    }

    /**
     * 切换成扫码模式 还是ocr模式
     * @param isOcr
     */
    public void setIsOcr(boolean isOcr) {
        ocrMode = isOcr;
        // OCR uses a shorter box (65 dp high, screen width minus 75 dp) than barcode mode (120 dp,
        // screen width minus 60 dp). On a 1080 px screen where 75 dp converts to 225 px, the OCR
        // box is 855 px wide.
        if (isOcr) {
            scanBoxView.setBarcodeRectHeight(DisplayUtil.dipToPx(getContext(),65));
            scanBoxView.setRectWidth(DisplayUtil.getScreenWidth(getContext()) - DisplayUtil.dipToPx(getContext(),75));
        } else {
            scanBoxView.setBarcodeRectHeight(DisplayUtil.dipToPx(getContext(),120));
            scanBoxView.setRectWidth(DisplayUtil.getScreenWidth(getContext()) - DisplayUtil.dipToPx(getContext(),60));
        }

        // Clearing lastResult lets a code already seen in the other mode be reported again.
        lastResult = "";
        decoding = false;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public void setScanResultListener(ScanCallback scanResultListener) {
        this.scanResultListener = scanResultListener;
    }

}
