/*
 * Hosts a camera preview SurfaceView under a ScanPhoneView overlay and drives the CameraHelper
 * through the surface lifecycle. Measuring picks a preview size from the camera's supported list
 * using the screen metrics. surfaceChanged then sizes one NV21 buffer from that size, registers
 * the frame callback with the buffer, starts the preview and sets isPreview. The owner must
 * forward onResume, onPause and onDestroy, and a delayed handler message triggers one autofocus
 * two seconds after setup or resume while the preview runs.
 */
package com.prisalin.modulemarketbase.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisalin.modulemarketbase.orc.CameraHelper;

import java.util.List;

public class ScanBaseView extends FrameLayout implements SurfaceHolder.Callback {

    /**
     * Created in the constructor before init() runs, because init() reads the supported preview
     * sizes from it.
     */
    private CameraHelper cameraController;
    /**
     * Stays false until the first onResume, so that first call leaves the preview start to the
     * surface callbacks.
     */
    private boolean isInit = false;
    /**
     * 扫描框覆盖层
     */
    public ScanPhoneView phoneView;

    private static final int MSG_FOCUS = 100;

    private SurfaceView surfaceView;
    private List<Camera.Size> previewSizeList;
    /**
     * Set only after the preview has started in surfaceChanged, and cleared by onPause, onDestroy
     * and surfaceDestroyed; the focus message and setPreviewCallback check it.
     */
    private boolean isPreview;//是否正在预览

    /**
     * Stored and returned for callers only; nothing in this view reads it.
     */
    private int STATUE = 0;

    /**
     * Chosen in onMeasure and still null until the first measure; surfaceChanged depends on it.
     */
    private Camera.Size previewSize;


    private Camera.PreviewCallback callback;
    /**
     * The single frame buffer queued to the camera, replaced with a new array each time
     * surfaceChanged runs.
     */
    private byte[] reuseBuffer;

    public ScanBaseView(Context context) {
        this(context, null);
    }

    public ScanBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public ScanBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both children are added with this full-size params object, so the surface and the
        // overlay share one frame.
        final ViewGroup.LayoutParams layoutParams = new MarginLayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        //初始化摄像头
        cameraController = new CameraHelper(context);
        phoneView = new ScanPhoneView(getContext());
        surfaceView = new SurfaceView(getContext());
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, layoutParams);
        addView(phoneView, layoutParams);
        // Must come after the children exist, since it configures the surface holder and queues
        // the first focus message.
        init();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FOCUS:
                    // A message still queued after pausing does nothing, because onPause clears
                    // isPreview.
                    if (isPreview) {
                        cameraController.autoFocus();
                        // Clears any duplicate focus messages so only one autofocus fires per
                        // trigger.
                        handler.removeMessages(MSG_FOCUS);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取到最合适的预览尺寸
     *
     * @param previewSizes 所有预览尺寸
     * @param w            屏幕宽度
     * @param h            屏幕高度
     * @return Camera.Size
     */
    private Camera.Size getOptimalPreviewSize(List<Camera.Size> previewSizes, int w, int h) {

        // Example: a 1080x1920 screen gives a target ratio of 1.78, which a 1920x1080 size matches.
        // Heights are compared against the shorter screen side, 1080, in both loops.
        final double ASPECT_TOLERANCE = 0.05;
        double targetRatio = (double) Math.max(w, h) / Math.min(w, h);
        // An empty list gets through this check and both loops, so the method returns null and the
        // preview size stays unset.
        if (previewSizes == null) return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = Math.min(w, h);

        for (Camera.Size size : previewSizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) <= ASPECT_TOLERANCE) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }

        // Fallback when no size is within 0.05 of the ratio: keeps the size whose height is
        // closest to the short screen side, whatever its ratio.
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : previewSizes) {
                int width = size.width;
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }

    private void init() {
        this.previewSizeList = cameraController.getPreviewSizes();
        // Per the Camera API this surface type is needed on old platform versions for a camera
        // preview; newer versions ignore it.
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The first autofocus waits two seconds so the preview has time to start.
        handler.sendEmptyMessageDelayed(MSG_FOCUS, 2000L);
    }

    public CameraHelper getCameraController() {
        return cameraController;
    }

    public RectF getPhoneRect() {
        return phoneView.getPhoneRect();
    }

    public int getSTATUE() {
        return STATUE;
    }

    /**
     * 获取到正方形框的位置，边长与窗口宽度一致
     * @return RectF
     */
    public RectF getWaybillRect() {
        // Square at the top-left whose side is the view width, e.g. 0,0,1080,1080 for a 1080-wide
        // view.
        RectF rectF = new RectF();
        rectF.left = 0F;
        rectF.top = 0F;
        rectF.right = getWidth();
        rectF.bottom = getWidth();
        return rectF;
    }

    public void onDestroy() {
        isPreview = false;
        cameraController.release();
        if (handler != null) {
            handler.removeMessages(MSG_FOCUS);
            // Nulled so onPause skips its handler work after destruction.
            handler = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed && getChildCount() > 0) {
            final View child = getChildAt(0);
            int width = right - left;
            int height = bottom - top;
            // Because previewWidth equals width, previewHeight stays equal to height and l and t
            // come out as 0. Both children therefore get 0,0,width,height.
            int previewWidth = width;
            int previewHeight = height;
            previewHeight = previewHeight * width / previewWidth;
            //上面的两步是为了保持宽高比,居中对齐
            int l = (width - previewWidth) / 2;
            int t = (height - previewHeight) / 2;
            int r = (width + previewWidth) / 2;
            int b = (height + previewHeight) / 2;
            child.layout(0, t, r - l, b);
            phoneView.layout(0, t, r - l, b);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        // Uses the display metrics rather than this view's measured size, so the chosen size
        // follows the whole screen.
        if (previewSizeList != null) {
            DisplayMetrics dm = new DisplayMetrics();
            dm = getResources().getDisplayMetrics();
            int screenHeight = dm.heightPixels;
            int screenWidth = dm.widthPixels;
            previewSize = getOptimalPreviewSize(previewSizeList, screenWidth, screenHeight);
        }
    }

    public void onPause() {
        isPreview = false;
        // Stops frame delivery without releasing the camera, which onResume reopens through the
        // helper.
        cameraController.stopPreviewCallback();
        if (handler != null) {
            handler.removeMessages(MSG_FOCUS);
        }
    }

    public void onResume() {
        cameraController.resume();
        // Later resumes replay the surface callbacks by hand to restart the preview after onPause
        // stopped it.
        if (isInit) {
            surfaceCreated(surfaceView.getHolder());
            surfaceChanged(surfaceView.getHolder(), 0, surfaceView.getWidth(), surfaceView.getHeight());
            handler.sendEmptyMessageDelayed(MSG_FOCUS, 2000L);
        }
        // Set after the check, so the first resume only marks the view as ready.
        isInit = true;
    }

    /**
     * The camera delivers frames with buffers only while one is queued, so the frame callback must
     * call this after handling each frame.
     */
    public void setCameraReuseBuffer() {
        cameraController.getCamera().addCallbackBuffer(reuseBuffer);
    }

    public void setFocus() {
        cameraController.autoFocus();
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        this.callback = callback;
        // When the preview is not running, the stored callback is picked up by the next
        // surfaceChanged.
        if (isPreview) {
            cameraController.setPreviewCallback(callback);
        }
    }

    public void setSTATUE(int STATUE) {
        this.STATUE = STATUE;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int width, int height) {
        // Triggers a re-measure so previewSize is recomputed when the surface dimensions change.
        requestLayout();
        try {
            phoneView.setPreviewWidth(previewSize.width);
            phoneView.setPreviewHeight(previewSize.height);
            // NV21 uses 12 bits per pixel, e.g. 1920x1080x12/8 = 3,110,400 bytes.
            reuseBuffer = new byte[previewSize.width * previewSize.height * ImageFormat
                    .getBitsPerPixel(ImageFormat.NV21) / 8];

            //预览回调
            cameraController.getCamera().addCallbackBuffer(reuseBuffer);
            // The buffer is queued and the callback registered before the preview starts, so the
            // first frames have a buffer to fill.
            cameraController.getCamera().setPreviewCallbackWithBuffer(callback);
            cameraController.configureAndStartPreview(previewSize, ImageFormat.NV21);
            isPreview = true;
        } catch (Exception e) {
            // Any failure, including a null previewSize before the first measure, is only logged,
            // and isPreview stays false.
            Log.e("base view", "surface change failed: ", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        cameraController.setPreviewDisplay(surfaceHolder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Only stops the preview; the camera is released in onDestroy.
        cameraController.stopPreview();
        isPreview = false;
    }

}
