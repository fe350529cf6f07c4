/*
 * Drives a barcode and phone-number scanning screen on the legacy Camera API. It builds a preview
 * with a framing overlay inside a caller's FrameLayout, feeds preview frames one at a time to a
 * background decode thread, and hands each recognition result to the subclass through onRecognized
 * on the handler's thread. startScan must run first: it builds the preview, picks the first
 * back-facing camera, starts the recognizer, and ties openCamera, releaseCamera and
 * releaseResources to a headless ScanFragment's resume, pause and destroy. Frames are requested
 * with one-shot callbacks, so the next frame is asked for only after the decode thread finishes
 * the current one. The overlay's scan rectangle, taken from a given scan-area view, is the shared
 * state that the decode thread scales into frame coordinates.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.example.modulemarketcommon.scan.ScanFragment;
import com.pelrofen.exp.sdk.ExpScannerCardUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.DisplayUtil;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * 类描述：运单扫描操作类
 */
public abstract class ScanBarCodeUtils implements Camera.PreviewCallback, Camera.AutoFocusCallback {
    private FragmentActivity activity;
    private int cameraCount;
    /**
     * Index of the first back-facing camera found by setupPreview; it stays 0 when no camera faces
     * back.
     */
    private int cameraId;
    private Preview preview = null;
    /**
     * Created lazily by the first preview frame and set back to null only when its run loop fails,
     * so the next frame starts a fresh thread.
     */
    private DecodeThread decodeThread = null;
    private String tag = "ScanBarCodeUtils";
    /**
     * When false, the first preview frame starts the message-100 timer, which requests autofocus
     * every second.
     */
    boolean continuousFocus = false;
    /**
     * Cached on the first call to computeScanRect as the scan-area view's parent.
     */
    ViewGroup parentView;
    protected int scanMode = 1;
    /**
     * Last overlay size, written by DetectView.onDraw.
     */
    int viewWidth = 0;
    int viewHeight = 0;

    boolean detecting = true;
    /**
     * View whose vertical position and height set the scan rectangle; startScan sets it, and it
     * must have a ViewGroup parent before the overlay first draws.
     */
    private View scanAreaView;

    public ScanBarCodeUtils(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * 更新相机预览方向
     */
    private void updateCameraOrientation() {
        // Turns the preview by the sensor angle minus the display rotation, adding 360 before the
        // modulo to keep the result in 0..359. For example, sensor orientation 90 at ROTATION_0
        // gives 90, and at ROTATION_90 it gives (90-90+360)%360 = 0. The camera must already be
        // open, so openCamera calls this right after Camera.open.
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);

        int degrees = 0;
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result = (cameraInfo.orientation - degrees + 360) % 360;
        camera.setDisplayOrientation(result);
    }

    /**
     * 请求自动对焦
     */
    private void requestAutoFocus() {
        // Any exception from autoFocus is printed and ignored, so the message-100 timer can keep
        // calling this.
        if (camera != null) {
            try {
                camera.autoFocus(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求预览帧
     */
    private void requestPreviewFrame() {
        // Registers for exactly one more frame. The decode thread calls this after each frame, so
        // frames are decoded one at a time. The null check stops requests once releaseCamera has
        // cleared camera.
        if (camera != null) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    /**
     * The focus result is ignored; focusing is simply repeated by the message-100 timer or on
     * touch.
     */
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }

    /**
     * State 4 makes recognizeFrame skip frames and makes the handler drop pending results.
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * 转换闪光灯状态
     */
    public void toggleFlash() {
        // Switches only between OFF and TORCH; any other mode, or null, leaves the flash as it is.
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                String flashMode = parameters.getFlashMode();
                if (Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
                    turnFlashOn();
                } else if (Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
                    turnFlashOff();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs for each one-shot frame. The first frame creates and starts the decode thread and,
     * without continuous focus, schedules the first autofocus 200 ms later. Every frame then goes
     * into the thread's single-slot queue together with the current preview size.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        if (decodeThread == null) {
            decodeThread = new DecodeThread(); // 启动数据处理线程
            decodeThread.start();
            if (!continuousFocus)
                handler.sendEmptyMessageDelayed(100, 200);
        }
        decodeThread.offerFrame(data, size.width, size.height);
    }

    private final int highlightColor = 0xFFFDD80D; // 高光颜色
    private final int lineColor = highlightColor; // 普通线条颜色

    /**
     * 闪光灯关闭
     */
    public void turnFlashOff() {
        // With no open camera, the NullPointerException is caught and printed like any other
        // failure.
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called once, before the fragment lifecycle opens the camera. It builds the preview
     * and recognizer, stores the scan-area view for computeScanRect, and adds a UI-less
     * ScanFragment whose resume, pause and destroy open the camera, release it and stop decoding.
     */
    public void startScan(FrameLayout container1, View scanAreaView) {
        setupPreview(container1);
        this.scanAreaView = scanAreaView;
        ScanFragment scanFragment = new ScanFragment();
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(scanFragment, "ddd")
                .commitAllowingStateLoss();
        // The commit is scheduled rather than run at once, so this listener is attached before the
        // transaction executes.
        scanFragment.setListener(new ScanFragment.LifecycleListener() {
            @Override
            public void pause() {
                releaseCamera();
            }

            @Override
            public void resume() {
                openCamera();
            }

            @Override
            public void destroy() {
                releaseResources();
            }
        });
    }

    /**
     * Stroke width of the corner marks in dp, turned into pixels in updatePath.
     */
    private final float strokeWidthDp = 2f;
    /**
     * Scan rectangle in overlay pixels; it is rewritten on each overlay draw and read by the
     * decode thread through Preview.getScanRect.
     */
    RectF scanRect = new RectF();

    /**
     * Transparent overlay that draws four corner brackets around the scan rectangle and, through
     * updatePath, keeps the shared scanRect current.
     */
    @SuppressLint("InlinedApi")
    private class DetectView extends View {
        private Paint paint = null;
        private final int[] cornerPoints = null;
        private final Context context;
        private final boolean hardwareAccelerated = Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB;

        public DetectView(Context context) {
            super(context);
            this.paint = new Paint();
            this.context = context;
            this.paint.setColor(0x66000000);
        }

        public RectF getScanRect() {
            return scanRect;
        }

        private int detectWidth;
        private int detectHeight;

        /**
         * Receives the chosen camera preview size from surfaceChanged.
         */
        public void setSize(int w, int h) {
            detectWidth = w;
            detectHeight = h;
        }

        Path path = new Path();
        float cornerRadius = 12f;
        float cornerLength = 40f;
        float strokeWidth = 2f;

        /**
         * Recomputes the scan rectangle from the overlay's own size, copies it into the outer
         * scanRect and rebuilds the path. cornerRadius becomes 0 here, so the path has square
         * corners. A hardware-accelerated view is switched to a software layer.
         */
        public void updatePath(float scalex, float scaley) {
            float density = getResources().getDisplayMetrics().density;
            cornerRadius = cornerRadius * 0;
            if (hardwareAccelerated) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            // For example, 2 dp at density 3 gives a 6 px stroke.
            strokeWidth = strokeWidthDp * density;

            RectF scanRect = computeScanRect(getWidth(), getHeight());
            float right = (scanRect.right);
            float bottom = (scanRect.bottom);
            float left = (scanRect.left);
            float top = (scanRect.top);
            path.reset();
            // Written into the outer field so that onDraw and the decode thread see the same
            // rectangle.
            ScanBarCodeUtils.this.scanRect.set(left, top, right, bottom);
            path.addRoundRect(ScanBarCodeUtils.this.scanRect, cornerRadius, cornerRadius, Path.Direction.CW);
        }

        /**
         * Records the overlay size and recomputes the rectangle on every draw, so the brackets
         * follow any layout change of the scan-area view. Each corner is two lines of cornerLength
         * pixels, shifted inward by half the stroke so the stroke stays inside the rectangle.
         */
        @Override
        public void onDraw(Canvas canvas) {
            viewWidth = getWidth();
            viewHeight = getHeight();

            //设置画笔颜色为黄色
            updatePath(1, 1);
            paint.setColor(lineColor);

            float length = cornerLength;

            float pww = strokeWidth;
            paint.setStrokeWidth(pww);
            canvas.drawLine(scanRect.left, scanRect.top + pww / 2, scanRect.left + length + pww / 2, scanRect.top + pww / 2, paint);
            canvas.drawLine(scanRect.left + pww / 2, scanRect.top + pww / 2, scanRect.left + pww / 2, scanRect.top + length + pww / 2, paint);

            canvas.drawLine(scanRect.right - length - pww / 2, scanRect.top + pww / 2, scanRect.right, scanRect.top + pww / 2, paint);
            canvas.drawLine(scanRect.right - pww / 2, scanRect.top + pww / 2, scanRect.right - pww / 2, scanRect.top + length + pww / 2, paint);

            canvas.drawLine(scanRect.right - length - pww / 2, scanRect.bottom - pww / 2, scanRect.right, scanRect.bottom - pww / 2, paint);
            canvas.drawLine(scanRect.right - pww / 2, scanRect.bottom - length - pww / 2, scanRect.right - pww / 2, scanRect.bottom - pww / 2, paint);

            canvas.drawLine(scanRect.left, scanRect.bottom - pww / 2, scanRect.left + length + pww / 2, scanRect.bottom - pww / 2, paint);
            canvas.drawLine(scanRect.left + pww / 2, scanRect.bottom - length - pww / 2, scanRect.left + pww / 2, scanRect.bottom - pww / 2, paint);

            if (cornerPoints != null) {
                paint.setStrokeWidth(3.0f);
                canvas.drawLine(1.0f * cornerPoints[0], 1.0f * cornerPoints[1],
                        1.0f * cornerPoints[2], 1.0f * cornerPoints[3], paint);
                canvas.drawLine(1.0f * cornerPoints[2], 1.0f * cornerPoints[3],
                        1.0f * cornerPoints[4], 1.0f * cornerPoints[5], paint);
                canvas.drawLine(1.0f * cornerPoints[4], 1.0f * cornerPoints[5],
                        1.0f * cornerPoints[6], 1.0f * cornerPoints[7], paint);
                canvas.drawLine(1.0f * cornerPoints[6], 1.0f * cornerPoints[7],
                        1.0f * cornerPoints[0], 1.0f * cornerPoints[1], paint);
            }
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
        }
    }

    /**
     * Spans the width minus a marginDp inset on each side and copies the scan-area view's vertical
     * extent, shifted by its parent's top. Bottom minus height is the view's top, so top is the
     * scan area's top in the parent's parent coordinates. For example, 15 dp at density 3 is 45
     * px; with w = 1080, a scan area at top 300 with height 400, inside a parent at top 200, gives
     * (45, 500, 1035, 900). The h argument does not affect the result.
     */
    public RectF computeScanRect(int w, int h) {
        float margin = DisplayUtil.dipToPx(activity, marginDp);
        if (parentView == null)
            parentView = (ViewGroup) scanAreaView.getParent();
        float left1 = (float) scanAreaView.getBottom() - scanAreaView.getHeight() + parentView.getTop();
        float height = scanAreaView.getHeight();
        float top = left1;
        float right = w - margin;
        float bottom = (float) height +top;
        return new RectF(margin, top, right, bottom);
    }


    /**
     * 预览类
     */
    private class Preview extends ViewGroup implements SurfaceHolder.Callback {
        private final String tag = "Preview";

        private SurfaceView surfaceView = null;
        private SurfaceHolder holder = null;
        private Camera.Size previewSize = null;
        private List<Camera.Size> supportedSizes = null;
        private android.hardware.Camera camera = null;
        private DetectView overlay = null;

        /**
         * Children are added in a fixed order that onLayout relies on: index 0 is the SurfaceView,
         * index 1 the overlay, then the two text views. Surface callbacks go to this Preview,
         * which starts and stops the camera preview.
         */
        public Preview(Context context) {
            super(context);

            surfaceView = new SurfaceView(context);
            addView(surfaceView);

            overlay = new DetectView(context);
            addView(overlay);

            topTextView = new TextView(activity);
            topTextView.setGravity(Gravity.CENTER);
            topTextView.setText("");
            topTextView.setTextSize(12);
            topTextView.setTextColor(0xFfffff00);
            addView(topTextView);

            bottomTextView = new TextView(activity);
            bottomTextView.setGravity(Gravity.CENTER);
            bottomTextView.setText("");
            bottomTextView.setTextColor(Color.RED);
            bottomTextView.setTextSize(13);
            // Overrides the size 12 set above, so the top text ends up at 15.
            topTextView.setTextSize(15);

            addView(bottomTextView);

            holder = surfaceView.getHolder();
            holder.addCallback(this);
        }

        /**
         * 根据界面尺寸选择合适的预览尺寸，具体思路：1.面积不应小于界面面积的三分之一；2.宽高比尽量接近
         * 3.如果有几个宽高比相同，则选择分辩率最高的；
         */
        private Camera.Size chooseBestSize(List<Camera.Size> sizes, int width, int height, int orientation) {
            // Both the view and each camera size are turned to portrait before comparing height
            // over width. Sizes under a third of the view area are skipped; among the rest the
            // closest aspect ratio wins, and a tie goes to the larger area. For example, a
            // 1080x1920 view has ratio 1.778 and an area limit of 691200: 640x480 is skipped,
            // 1280x720 and 1920x1080 both match exactly, and 1920x1080 wins by area. If every size
            // is too small the largest is returned, and an empty list gives null.
            Camera.Size bestSize = null;

            int viewWidth = width, viewHeight = height;

            if (viewWidth > viewHeight) {
                int t = viewWidth;
                viewWidth = viewHeight;
                viewHeight = t;
            }

            //最贴近相机比例，注意相机比例宽高是反的，所以viewHeight在前
            float camScale = (float) viewHeight / (float) viewWidth;
            float bestScale = 0;

            for (Camera.Size size : sizes) {
                int preWidth = size.width, preHeight = size.height;

                if (preWidth > preHeight) {
                    int t = preWidth;
                    preWidth = preHeight;
                    preHeight = t;
                }

                float scale = (float) preHeight / (float) preWidth;

                if (preWidth * preHeight < viewHeight * viewWidth / 3) {
                    continue;
                }

                float diffXuan = Math.abs(camScale - scale);
                if (bestSize == null || diffXuan < bestScale) {
                    bestSize = size;
                    bestScale = diffXuan;
                } else if (diffXuan == bestScale) {
                    if (preWidth * preHeight > (bestSize.width * bestSize.height)) {
                        bestSize = size;
                    }
                }
            }

            if (bestSize == null) {
                for (Camera.Size size : sizes) {
                    if (bestSize == null) {
                        bestSize = size;
                        continue;
                    }

                    if (size.width * size.height > bestSize.width * bestSize.height) {
                        bestSize = size;
                    }
                }
            }

            return bestSize;
        }

        public RectF getScanRect() {
            return overlay.getScanRect();
        }

        /**
         * Passing null only clears the reference and keeps the old size list. A non-null camera
         * loads its sizes and requests a layout, so onMeasure can choose previewSize.
         */
        public void setCamera(Camera camera) {
            this.camera = camera;
            if (this.camera != null) {
                this.supportedSizes = this.camera.getParameters().getSupportedPreviewSizes();
                requestLayout();
            }
        }

        /**
         * Runs only when the bounds change. Because previewWidth and previewHeight equal the view
         * size, the else branch fills the whole view: for 1080x1920, scaleHeight is 1920 and
         * childTop is 0. The surface and overlay therefore share the Preview's coordinates, which
         * computeDetectRect assumes. The text views sit at fixed pixel offsets above the bottom
         * edge: the top text from b-480 to b-288, the bottom text from b-288 to b-96.
         */
        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            if (!changed || getChildCount() <= 0) {
                return;
            }

            View cameraView = getChildAt(0);

            final int width = r - l;
            final int height = b - t;

            int previewWidth = width;
            int previewHeight = height;

            if (previewWidth * height > width * previewHeight) {
                final int scaleWidth = width * previewHeight / height;
                final int childLeft = (width - scaleWidth) / 2;
                final int childRight = childLeft + scaleWidth;
                cameraView.layout(childLeft, 0, childRight, height);
                overlay.layout(childLeft, 0, childRight, height);
            } else {
                final int scaleHeight = height * previewWidth / width;
                final int childTop = (height - scaleHeight) / 2;
                final int childBottom = childTop + scaleHeight;
                cameraView.layout(0, childTop, width, childBottom);
                overlay.layout(0, childTop, width, childBottom);
            }
            // Child 1 is the overlay, laid out again over the given bounds.
            getChildAt(1).layout(l, t, r, b);
            topTextView.layout(l, (int) (b - 480f), (int) (r - 16f), (int) (b - 480f + 192));
            bottomTextView.layout(l, (int) (b - 480f + 192), (int) (r - 16f), (int) (b - 480f + 384));
        }

        /**
         * With MATCH_PARENT the exact spec sizes are taken. previewSize is chosen here once the
         * camera's sizes are known, before surfaceChanged uses it.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
            setMeasuredDimension(width, height);

            if (supportedSizes != null) {
                previewSize = chooseBestSize(supportedSizes, width, height, 0);
            }
        }

        /**
         * Needs both an open camera and a chosen size; otherwise it does nothing and the preview
         * does not start. Frames come in NV21, the layout passed on to the recognizer. openCamera
         * also calls this directly when reopening, since an existing surface fires no new
         * callbacks.
         */
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            if (camera == null || previewSize == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            parameters.setRotation(0);
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            parameters.setPreviewFormat(ImageFormat.NV21);
            requestLayout();

            overlay.setSize(previewSize.width, previewSize.height);


            camera.setParameters(parameters);
            final boolean doAutoFocus = continuousFocus ? false : true;
            camera.startPreview();
        }

        /**
         * An IOException from attaching the surface is swallowed, so the preview then shows
         * nothing and gives no message.
         */
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                if (camera != null) {
                    camera.setPreviewDisplay(holder);
                }
            } catch (IOException exception) {
            }
        }

        /**
         * When releaseCamera has already cleared the camera, nothing is stopped here.
         */
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (camera != null) {
                camera.stopPreview();
            }
        }
    }

    /**
     * 类描述：数据处理线程
     */
    private class DecodeThread extends Thread {
        /**
         * Capacity one, so only the newest frame waits; offerFrame drops any older one.
         */
        private final ArrayBlockingQueue<byte[]> frameQueue;
        /**
         * Raw frame size from the camera, set by offerFrame and read by run and computeDetectRect.
         */
        private int frameWidth;
        private int frameHeight;

        public DecodeThread() {
            frameQueue = new ArrayBlockingQueue<>(1);
        }

        /**
         * 计算识别区域
         */
        private void computeDetectRect() {

            // Frames arrive in sensor landscape while the preview is portrait, so the frame's
            // height scales the view's x axis and its width scales the y axis. The scaled
            // rectangle is stored as top, left, bottom, right. For example, a 1280x720 frame on a
            // 1080x1920 preview scales both axes by 0.667, so (45, 600, 1035, 900) becomes {400,
            // 30, 600, 690}.
            float w = frameHeight;
            float h = frameWidth;

            RectF scanRect = preview.getScanRect();
            float left = scanRect.left;
            float right = scanRect.right;
            float top = scanRect.top;
            float bottom = scanRect.bottom;


            float viewWidth = preview.getWidth();
            float viewHeight = preview.getHeight();
            float xScale = w / viewWidth;
            float yScale = h / viewHeight;
            left *= xScale;
            right *= xScale;
            top *= yScale;
            bottom *= yScale;

            detectRect[0] = (int) top;
            detectRect[1] = (int) left;
            detectRect[2] = (int) bottom;
            detectRect[3] = (int) right;
        }


        /**
         * Clearing a full queue first keeps add from throwing IllegalStateException, so a frame
         * the thread has not taken yet is replaced by the newer one. The size is stored before
         * add, so the thread reads it after taking the frame.
         */
        public void offerFrame(byte[] data, int w, int h) {
            if (frameQueue.size() == 1) {
                frameQueue.clear();
            }
            frameWidth = w;
            frameHeight = h;
            frameQueue.add(data);
        }

        /**
         * 方法描述：停止识别线程
         */
        public void stopDecoding() {
            // Sends a one-byte frame as the stop marker; run returns on any frame of length 1 or
            // less. Since the queue holds one item, a pending real frame is discarded in favour of
            // the marker.
            offerFrame(new byte[]{0}, -1, -1);
        }

        /**
         * Blocks on take, decodes one frame, then asks the camera for the next. recognizeFrame
         * returns 0 on every path, so only the stop marker or an exception ends the loop.
         */
        @Override
        public void run() {
            try {
                while (true) {
                    byte[] frame = frameQueue.take();
                    if (frame.length <= 1) {
                        return;
                    } else {
                        computeDetectRect();
                        if (0 != recognizeFrame(frame, frameWidth, frameHeight, detectRect)) {
                            return;
                        } else {
                            requestPreviewFrame();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The next preview frame starts a new decode thread.
                if (decodeThread == this) {
                    decodeThread = null;
                }
                // Without this request no further one-shot frame would arrive to start decoding
                // again.
                try {
                    requestPreviewFrame();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * The open camera, or null while released. releaseCamera clears it before releasing, so
     * background callers stop using it.
     */
    private Camera camera = null;

    private ExpScannerCardUtil recognizer = null;

    /**
     * False until the first successful open; later opens replay the surface callbacks.
     */
    boolean cameraOpened = false;
    String lastResult = null;

    /**
     * Adds the Preview to the wrapper, picks the first back-facing camera, refocuses on every
     * touch and initializes the recognizer off the main thread. A nonzero init code shows a dialog
     * whose OK button finishes the activity. The touch listener returns false, so the event is not
     * consumed.
     */
    protected void setupPreview(final FrameLayout preWrapper) {
        preview = new Preview(activity);
        preWrapper.setBackgroundColor(0xAA666666);
        RelativeLayout.LayoutParams previewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        preWrapper.addView(preview, previewParams);

        cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int index = 0; index < cameraCount; ++index) {
            Camera.getCameraInfo(index, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = index;
                break;
            }
        }
        preview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (camera != null) {
                    camera.autoFocus(null);
                }
                return false;
            }
        });

        recognizer = new ExpScannerCardUtil();
        new AsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... params) {
                int ret = recognizer.initRecognizer(activity.getApplication(), "YOUR_RECOGNIZER_APP_KEY");
                return ret;
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (result.intValue() != 0) {
                    new AlertDialog.Builder(activity)
                            .setTitle("初始化失败")
                            .setMessage("识别库初始失败,请检查 app key是否正确\n,错误码:" + result)
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        @SensorsDataInstrumented
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            activity.finish();
                                            SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
                                        }
                                    }
                            ).create().show();
                }
            }
        }.execute();


    }

    /**
     * Stops the decode thread with the stop marker and waits for it to end before releasing the
     * recognizer, so no frame is still being recognized when the library is freed. The autofocus
     * timer is cancelled last.
     */
    protected void releaseResources() {

        DecodeThread thread = decodeThread;
        if (thread != null) {
            thread.stopDecoding();
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (recognizer != null) {
            recognizer.releaseRecognizer();
        }

        handler.removeMessages(100);
    }

    /**
     * The field is cleared first, so the timer, touch listener and decode thread, which all check
     * camera for null, stop using it. The one-shot callback is removed before release.
     */
    protected void releaseCamera() {
        if (camera != null) {
            Camera camera1 = camera;
            camera = null;
            camera1.setOneShotPreviewCallback(null);
            preview.setCamera(null);
            camera1.release();
        }
    }

    /**
     * On failure it shows a toast and leaves camera null, so later null-checked calls do nothing.
     * Otherwise it gives the camera to the preview, fixes the orientation and asks for the first
     * frame, which starts the decode thread.
     */
    protected void openCamera() {
        try {
            this.camera = Camera.open(cameraId);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("可能初始化失败，请关闭其他使用摄像头的软件");
            return;
        }

        preview.setCamera(camera);
        updateCameraOrientation();
        try {
            this.camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On a reopen the surface already exists and fires no new callbacks, so they are run here
        // to attach the surface and start the preview.
        if (cameraOpened) {
            preview.surfaceCreated(preview.holder);
            preview.surfaceChanged(preview.holder, 0, preview.surfaceView.getWidth(),
                    preview.surfaceView.getHeight());
        }
        cameraOpened = true;
    }

    /**
     * Last barcode from recognizeFrame, written on the decode thread.
     */
    String barcode = "";

    /**
     * 闪光灯开启
     */
    public void turnFlashOn() {

        // TORCH keeps the light on continuously. With no open camera, the exception is caught and
        // printed.
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法描述：识别单帧
     *
     * @param detectRect    识别区域
     */
    public int recognizeFrame(byte[] data, int previewWidth, int previewHeight, int[] detectRect) {
        // Runs on the decode thread and returns 0 on every path, so decoding goes on. It skips
        // work when state is 4 or paused is set. getRecognizeType chooses how the text is split:
        // type 0 is all barcode, type 1 all phone, and type 2 takes the barcode from the first
        // line and the phone from the second, falling back to the third line when the second fails
        // the phone check. All whitespace is removed from each value.
        if (state == 4)
            return 0;
        if (paused)
            return 0;
        recognizedText = null;
        recognizedText = recognizer.commonRecognizeExpBox(data, previewWidth, previewHeight, detectRect, 1);
        if (recognizedText != null) {
            long ms = System.currentTimeMillis();
            int type = recognizer.getRecognizeType();
            String[] resultArr = recognizedText.split("\n");
            phone = "";
            phoneSecond = "";
            barcode = "";
            if (type == 0) { // 只识别条码
                barcode = recognizedText.replaceAll("\\s*", "");
            } else if (type == 1) {
                phone = recognizedText.replaceAll("\\s*", "");
            } else if (type == 2) { // 识别条码+手机号

                barcode= resultArr[0].trim().replaceAll("\\s*","");
                phone = resultArr.length > 1 ? resultArr[1].trim().replaceAll("\\s*","") : "";


                if (!StringUtils.isPhoneNumber(phone) && resultArr.length > 2) {
                    phone = resultArr[2].trim().replaceAll("\\s*","");
                }
            }
            // The set holds at most three entries: on reaching three it is emptied before the new
            // entry is added.
            if (recentCodes.size() >= 3) {
                recentCodes.clear();
            }
            // A phone longer than 13 characters is cut to its first 11, so 13800138000123 becomes
            // 13800138000; 12 or 13 characters are kept.
            if (phone.length() > 13) {
                phone = phone.substring(0, 11).trim();
            }
            recentCodes.add(phone + barcode);
            LogUtils.log("  44444   phone=" + phone + " phoneSecond=" + phoneSecond + " barcode=" + barcode + " result=" + recognizedText);
            // The result moves to the main thread as a snapshot in message 300. A newer result
            // replaces a pending one.
            handler.removeMessages(300);
            handler.obtainMessage(300, new Object[]{phone, barcode, recognizedText, data, previewWidth, previewHeight}).sendToTarget();

        }
        return 0;
    }

    String recognizedText = null;

    protected int state = 0;
    protected String phone = "";
    protected String phoneSecond = "";
    /**
     * While true, frames are skipped and pending results are dropped.
     */
    protected boolean paused;

    /**
     * Handler() binds to the looper of the thread that builds this object. Message 100 is the
     * autofocus timer: it focuses, removes any duplicate and reposts itself after one second until
     * releaseResources removes it. Message 300 carries a result snapshot.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 100:
                    requestAutoFocus();
                    handler.removeMessages(100);
                    handler.sendEmptyMessageDelayed(100, 1000);
                    break;
                case 300:
                    handler.removeMessages(300);
                    // state and paused are checked again because they may change after the decode
                    // thread posted the result.
                    if (state == 4)
                        return;
                    if (paused)
                        return;
                    // phoneSecond is reset here, so onRecognized gets an empty second phone from
                    // this path.
                    phoneSecond = "";
                    Object[] r = (Object[]) msg.obj;
                    onRecognized((String) r[0], phoneSecond, (String) r[1], (String) r[2], (byte[]) r[3], (Integer) r[4], (Integer) r[5]);
                    break;
            }
        }

    };
    private final Set<String> recentCodes = new HashSet<>();
    /**
     * Filled by computeDetectRect on the decode thread as top, left, bottom, right in frame
     * pixels.
     */
    int[] detectRect = new int[4];
    float frameWidthDp = 180f;
    float frameHeightDp = 50f;
    /**
     * Side inset of the scan rectangle, converted to pixels in computeScanRect.
     */
    float marginDp = 15f;

    /**
     * Called on the handler's thread with one frame's result; previewData holds that frame's NV21
     * bytes, and the sizes are the camera frame size.
     */
    public abstract void onRecognized(String phone, String phoneSecond, String barcode, String recognizedText, byte[] previewData, int previewWidth, int previewHeight);

    private TextView topTextView = null;
    private TextView bottomTextView = null;

}
