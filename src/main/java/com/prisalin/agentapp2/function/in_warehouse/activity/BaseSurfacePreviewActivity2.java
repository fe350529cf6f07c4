/*
 * Runs a camera preview with a marked scan area, passes preview frames one at a time to an
 * ExpScannerCardUtil recognizer on a worker thread, and hands the parsed phone and barcode text to
 * subclasses on the main thread. onResume opens the back camera and asks for a single preview
 * frame. onPreviewFrame starts the RecognizeThread on first use and queues the frame. The thread
 * maps the on-screen scan rectangle into frame coordinates, calls recognizeFrame, and only then
 * asks the camera for the next frame. Results travel through shared fields and a handler message
 * to onRecognizeResult, while the Preview view group sizes the camera output and its DetectView
 * draws the corner marks and sets the shared scanRect.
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
import android.util.Log;
import android.view.Display;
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

import com.pelrofen.exp.sdk.ExpScannerCardUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.DisplayUtil;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Subclasses implement onRecognizeResult. The activity itself is the camera's preview and
 * autofocus callback, so frames and focus results come back to this instance.
 */
public abstract class BaseSurfacePreviewActivity2 extends BaseInWarehouseActivity implements
        Camera.PreviewCallback,
        Camera.AutoFocusCallback
{
    /**
     * Created in setupPreview, so it is null until initViews has run; onResume and onPause use it
     * without a null check.
     */
    private Preview preview = null;
    /**
     * Index of the first back-facing camera found in setupPreview; it stays 0 when no camera
     * reports CAMERA_FACING_BACK.
     */
    private int cameraId;
    private int cameraCount;
    private View scanView;
    /**
     * Size of the last recognized frame, written on the worker thread together with frameData and
     * read by the handler when it delivers a result.
     */
    private int frameWidth;
    private int frameHeight;
    byte[] frameData;

    // 识别线程
    private RecognizeThread recognizeThread = null;

    /**
     * Checked when the worker thread is first created, to decide whether the repeating autofocus
     * message is started.
     */
    boolean recognitionPaused = false;
    protected int scanType = 1;


    /**
     * 帧识别结果
     */
    public abstract int onRecognizeResult(
            String phone,
            String phoneSecond,
            String barcode,
            String result,
            byte[] frameData,
            int frameWidth,
            int frameHeight);

    /**
     * 识别一帧图像数据,焦点框4点坐标[top, left, bottom, right]
     */
    public int recognizeFrame(
            byte[] data,
            int width,
            int height,
            int[] coords)
    {
        // Returning 0 when skipping still lets the worker request the next frame, so frames keep
        // flowing while recognition is skipped.
        if (currentMode==4)
        {
            return 0;
        }
        if (scanPaused)
        {
            return 0;
        }
        recognizedText = null;
        // Runs on the RecognizeThread. A null result means nothing was recognized inside the
        // coords box, and then no message is sent.
        recognizedText = recognizer.commonRecognizeExpBox(data, width, height, coords);
        // 识别成功
        if (recognizedText != null)
        {

            long enter = System.currentTimeMillis();
            // The type decides how the text is split. Type 0 puts all of it in barcode and type 1
            // puts all of it in phone. Type 2 takes the first line as barcode and the second line,
            // or the third if the second is empty, as phone. Whitespace is removed in each case.
            // For example, type 2 with text "AB 12\n\nC 34" gives barcode "AB12" and phone "C34".
            int type = recognizer.getRecognizeType();
            String split[] = recognizedText.split("\n");

            // These are cleared before parsing, so a field the current type does not set is empty
            // rather than left over from the previous frame.
            phone = "";
            phoneSecond = "";
            barcode = "";
            if (type == 0)
            {
                barcode = recognizedText.replaceAll("\\s*", "");
            } else if (type == 1)
            {
                phone = recognizedText.replaceAll("\\s*", "");
            } else if (type == 2)
            {
                barcode = split[0].trim().replaceAll("\\s*", "");
                phone = split.length > 1 ? split[1].trim().replaceAll("\\s*", "") : "";
                if (StringUtils.isEmpty(phone) && split.length > 2)
                {
                    phone = split[2].trim().replaceAll("\\s*", "");
                }
            }

            // Clearing once three entries are held keeps the set at no more than three strings.
            if (recentResults.size() >= 3)
            {
                recentResults.clear();
            }
            // Phone text longer than 13 characters is cut to its first 11. A 14-character string
            // keeps characters 0 to 10, while 12 or 13 characters are kept whole.
            if (phone.length() > 13)
            {
                phone = phone.substring(0, 11).trim();
            }
            recentResults.add(phone + barcode);
            // 保存帧数据
            frameData = data;
            frameWidth = width;
            frameHeight = height;

            LogUtils.debug("  44444   phone=" + phone + " phoneSecond=" + phoneSecond + " barcode=" + barcode + " result=" + recognizedText);
            // Message 300 moves delivery to the main thread. The handler reads the shared fields
            // set above, not a message payload.
            handler.sendEmptyMessage(300);
        }
        return 0;
    }

    private final Set<String> recentResults = new HashSet<>();
    /**
     * Created in setupPreview and initialized on a background task. It is released in onDestroy
     * after the worker has stopped.
     */
    private ExpScannerCardUtil recognizer = null;

    /**
     * False until the first successful onResume. Later resumes use it to rebind the existing
     * surface by hand.
     */
    boolean cameraOpened = false;
    /**
     * Updated from the DetectView's size on each draw.
     */
    int viewWidth = 0;
    int viewHeight = 0;
    boolean detectEnabled = true;
    String barcode = "";
    String lastText = null;
    String
            recognizedText = null;

    /**
     * 识别线程
     */
    private class RecognizeThread
            extends Thread
    {
        /**
         * With a capacity of one, the queue holds only the newest frame. take blocks the worker
         * until onPreviewFrame or quit adds one.
         */
        private final ArrayBlockingQueue<byte[]> frameQueue = new ArrayBlockingQueue<byte[]>(1);
        private int frameWidth;
        private int frameHeight;

        /**
         * 计算智能识别焦点框[top, left, bottom, right]
         */
        private void computeDetectPoints()
        {
            // Scales scanRect from view pixels to frame pixels. With frameWidth 720 and a preview
            // view 1080 wide, xs is about 0.667, so a left edge at 30 becomes 20. The result goes
            // into the outer detectPoints array. Before DetectView has drawn, scanRect is empty
            // and all four points are 0.
            int width = frameWidth;
            int height = frameHeight;
            RectF r = preview.getScanRect();
            float xs = (float) width / (float) preview.getWidth();
            float ys = (float) height / (float) preview.getHeight();
            float lft = r.left * xs;
            float rt = r.right * xs;
            float top = r.top * ys;
            float bottom = r.bottom * ys;
            detectPoints[0] = (int) top;
            detectPoints[1] = (int) lft;
            detectPoints[2] = (int) bottom;
            detectPoints[3] = (int) rt;
        }

        public void enqueueFrame(byte[] frame, int width, int height)
        {
            // ArrayBlockingQueue.add throws when the queue is full, so a frame still waiting is
            // dropped first and the newest one takes its place.
            if (frameQueue.size() == 1)
            {
                frameQueue.clear();
            }
            // The camera size is stored swapped: frameWidth holds the camera's height and
            // frameHeight its width, and computeDetectPoints scales with these swapped values.
            frameHeight = width;
            frameWidth = height;
            frameQueue.add(frame);
        }

        public void quit()
        {
            // A one-byte array is the stop marker that run checks for. The -1 sizes are stored but
            // not used, because run returns before computing anything for that frame.
            enqueueFrame(new byte[]{0}, -1, -1);
        }

        @Override
        public void run()
        {
            try
            {
                while (true)
                {
                    // Blocks until a frame arrives. An interrupt lands in the catch below and ends
                    // the thread.
                    byte[] frame = frameQueue.take();
                    if (frame.length <= 1)
                    { // 结束线程
                        return;
                    }
                    computeDetectPoints();
                    // Passing the stored sizes in swapped order gives recognizeFrame the camera's
                    // own width and height. recognizeFrame returns 0 on every path, so the loop
                    // ends only on the stop marker or an exception.
                    int ret = recognizeFrame(frame, frameHeight, frameWidth, detectPoints);

                    if (ret != 0)
                    {
                        return;
                    }
                    // The next frame is requested only after this one is done, so at most one
                    // frame is processed at a time.
                    requestPreviewFrame();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    private void requestPreviewFrame()
    {
        // Read into a local so the check and the call use the same reference even if onPause
        // clears the field from the main thread in between.
        Camera cam = camera;
        if (cam != null)
        {
            try
            {
                // Exceptions, such as a call on a camera already released, are only logged.
                cam.setOneShotPreviewCallback(this);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPreviewFrame(byte[] frame, Camera camera)
    {
        // The current preview size is read for every frame because the byte array carries no
        // dimensions.
        Camera.Parameters para = camera.getParameters();
        Camera.Size size = para.getPreviewSize();
        // The worker starts with the first frame, along with the autofocus loop 200 ms later.
        // Neither is started again while the thread object exists.
        if (recognizeThread == null)
        {
            recognizeThread = new RecognizeThread();
            recognizeThread.start();
            if(!recognitionPaused){
                handler.sendEmptyMessageDelayed(100, 200);
            }
        }
        recognizeThread.enqueueFrame(frame, size.width, size.height);
    }

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler()
    {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 100)
            {
                triggerAutoFocus(); // 触发自动对焦
                // Removing pending 100 messages before posting a new one keeps a single autofocus
                // loop, even if 100 was posted more than once.
                handler.removeMessages(100);
                handler.sendEmptyMessageDelayed(100, 1000);
            } else if (msg.what == 300)
            {
                // Drops any extra 300 messages queued by earlier frames. The shared fields hold
                // only the latest result anyway.
                handler.removeMessages(300);
                // The mode and pause checks are repeated because they may change between
                // recognition on the worker and delivery here.
                if (currentMode==4)
                {
                    return;
                }
                if (scanPaused)
                {
                    return;
                }
                // phoneSecond is passed as an empty string, and the return value of
                // onRecognizeResult is not used.
                phoneSecond = "";
                onRecognizeResult(phone, phoneSecond, barcode, recognizedText, frameData, frameWidth, frameHeight);
            }
        }
    };

    /**
     * Subtracts the display rotation from the sensor orientation. A sensor at 90 gives 90 at
     * ROTATION_0 and 0 at ROTATION_90. Adding 360 keeps the value non-negative before the modulo.
     */
    private void updateCameraOrientation()
    {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        Display display = getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        switch (rotation)
        {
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

        int result = (info.orientation - degrees + 360) % 360;
        camera.setDisplayOrientation(result);
    }

    /**
     * Non-null between a successful onResume and onPause. Code that may run off the main thread
     * copies it to a local first.
     */
    private Camera camera = null;

    @Override
    protected void onPause()
    {
        super.onPause();
        Camera cam = camera;
        if (cam != null)
        {
            // The field is cleared before release, so later readers find null instead of a
            // released camera.
            camera = null;
            // The one-shot callback is cancelled and the preview detached before release, so no
            // pending frame request or preview still points at this camera.
            cam.setOneShotPreviewCallback(null);
            preview.setCamera(null);
            cam.release();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        try
        {
            // If opening fails, a toast is shown and camera stays null, so preview, focus and
            // flash calls do nothing until the next resume.
            camera = Camera.open(cameraId);
        } catch (Exception e)
        {
            e.printStackTrace();
            ToastUtils.show("\u53ef\u80fd\u521d\u59cb\u5316\u5931\u8d25\uff0c\u8bf7\u5173\u95ed\u5176\u4ed6\u4f7f\u7528\u6444\u50cf\u5934\u7684\u8f6f\u4ef6");
            return;
        }
        // setCamera reads the supported sizes and requests a layout, so onMeasure can choose a
        // preview size.
        preview.setCamera(camera);
        updateCameraOrientation();
        try
        {
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // On the first resume the surface callbacks arrive by themselves. On later ones they are
        // called by hand to bind the new camera to the existing holder and start the preview.
        if (cameraOpened)
        {
            preview.surfaceCreated(preview.holder);
            preview.surfaceChanged(preview.holder, 0, preview.surfaceView.getWidth(), preview.surfaceView.getHeight());
        }
        cameraOpened = true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // quit queues the stop marker and join waits for run to return, so the recognizer is
        // released only after the worker has stopped.
        if (recognizeThread != null)
        {
            recognizeThread.quit();
            try
            {
                recognizeThread.join();
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        if (recognizer != null)
        {
            recognizer.releaseRecognizer();
        }
        // Stops the repeating autofocus loop.
        handler.removeMessages(100);
    }

    /**
     * Written by computeDetectPoints on the worker and passed to the recognizer as [top, left,
     * bottom, right] in frame pixels.
     */
    int[] detectPoints = new int[4];

    /**
     * 计算扫描区域
     */
    public RectF computeScanRect(int width, int height)
    {
        // Margins are converted from dp to pixels. At density 2, with width 1080 and a scanView
        // 400 high, this gives RectF(30, 100, 1050, 500).
        float margin = DisplayUtil.dipToPx(this, horizontalMargin);
        float guidH = DisplayUtil.dipToPx(this, guideHeight);
        float top = DisplayUtil.dipToPx(this, topMargin);
        // The height comes from the laid-out scanView, so it is 0 until that view has been
        // measured.
        int scanH = scanView.getHeight();
        return new RectF(margin, top, width - margin, scanH + top);
    }

    /**
     * 扫描框绘制视图
     */
    @SuppressLint("InlinedApi")
    private class DetectView
            extends View
    {
        private int previewWidth;
        private int previewHeight;
        private final Context context;
        private Paint paint = null;
        private final int[] points = null;
        float strokeWidth = 2;
        float cornerRadius = 12;
        /**
         * Length in pixels of each arm of the corner marks drawn in onDraw.
         */
        float cornerLength = 40;
        private final boolean cornerEnabled = false;
        Path clipPath = new Path();

        public DetectView(Context context)
        {
            super(context);
            this.paint = new Paint();
            this.context = context;
            this.paint.setColor(0x66000000);
        }

        /**
         * 获取扫描区域大小
         */
        public RectF getScanRect()
        {
            return scanRect;
        }

        public void setPreviewSize(int width, int height)
        {
            previewWidth = width;
            previewHeight = height;
        }

        public void updateClipPath(float xs, float ys)
        {
            // Recomputes the scan rectangle from this view's current size and writes it into the
            // shared scanRect, which the worker reads for frame coordinates.
            float screenScale = getResources().getDisplayMetrics().density;
            // 圆角弧度
            cornerRadius = 0;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
            {
                setLayerType(LAYER_TYPE_SOFTWARE, null);
            }
            // The stroke is 2 dp in pixels, for example 6 px at density 3.
            strokeWidth = 2 * screenScale; // 线条宽度

            RectF rect = computeScanRect(getWidth() / 1, getHeight() / 1);
            float left = rect.left;
            float right = rect.right;
            float top = rect.top;
            float bottom = rect.bottom;
            clipPath.reset();
            scanRect.set(left, top, right, bottom);
            // With cornerRadius set to 0, the clip path is a plain rectangle.
            clipPath.addRoundRect(scanRect, cornerRadius, cornerRadius, Path.Direction.CW);
        }

        @Override
        public void onDraw(Canvas canvas)
        {
            viewWidth = getWidth();
            viewHeight = getHeight();
            float xs = 1f;
            float ys = 1f;
            // The rectangle is recomputed on every draw, so size changes take effect at the next
            // invalidate.
            updateClipPath(xs, ys);

            // Each pair of lines below draws one L-shaped corner, and the w/2 offsets keep the
            // stroke's outer edge on the rectangle. With w 6 and cornerLength 40, the top-left
            // horizontal arm runs from left to left+43 at y top+3.
            paint.setColor(0xFFFDD80D);
            float x = cornerLength;
            float y = cornerLength;
            float w = strokeWidth;
            paint.setStrokeWidth(w);

            canvas.drawLine(scanRect.left, scanRect.top + w / 2, scanRect.left + x + w / 2, scanRect.top + w / 2, paint);
            canvas.drawLine(scanRect.left + w / 2, scanRect.top + w / 2, scanRect.left + w / 2, scanRect.top + y + w / 2, paint);

            // Top-right corner.
            canvas.drawLine(scanRect.right - x - w / 2, scanRect.top + w / 2, scanRect.right, scanRect.top + w / 2, paint);
            canvas.drawLine(scanRect.right - w / 2, scanRect.top + w / 2, scanRect.right - w / 2, scanRect.top + y + w / 2, paint);

            // Bottom-right corner.
            canvas.drawLine(scanRect.right - x - w / 2, scanRect.bottom - w / 2, scanRect.right, scanRect.bottom - w / 2, paint);
            canvas.drawLine(scanRect.right - w / 2, scanRect.bottom - y - w / 2, scanRect.right - w / 2, scanRect.bottom - w / 2, paint);

            // Bottom-left corner.
            canvas.drawLine(scanRect.left, scanRect.bottom - w / 2, scanRect.left + x + w / 2, scanRect.bottom - w / 2, paint);
            canvas.drawLine(scanRect.left + w / 2, scanRect.bottom - y - w / 2, scanRect.left + w / 2, scanRect.bottom - w / 2, paint);

            if (this.points != null)
            {
                this.paint.setStrokeWidth(3.0F);
                canvas.drawLine((float) this.points[0] * 1f, (float) this.points[1] * 1f, (float) this.points[2] * 1f, (float) this.points[3] * 1f, this.paint);
                canvas.drawLine((float) this.points[2] * 1f, (float) this.points[3] * 1f, (float) this.points[4] * 1f, (float) this.points[5] * 1f, this.paint);
                canvas.drawLine((float) this.points[4] * 1f, (float) this.points[5] * 1f, (float) this.points[6] * 1f, (float) this.points[7] * 1f, this.paint);
                canvas.drawLine((float) this.points[6] * 1f, (float) this.points[7] * 1f, (float) this.points[0] * 1f, (float) this.points[1] * 1f, this.paint);
            }
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh)
        {
            super.onSizeChanged(w, h, oldw, oldh);
        }
    }

    private class Preview
            extends ViewGroup
            implements SurfaceHolder.Callback
    {
        private final String TAG = "Preview";
        private SurfaceView surfaceView = null;
        private SurfaceHolder holder = null;
        private Camera.Size previewSize = null;
        private List<Camera.Size> supportedSizes = null;
        private Camera camera = null;
        private DetectView detectView = null;

        public Preview(Context context)
        {
            // Child order matters: index 0 is the surface that onLayout places, and index 1 is the
            // DetectView. The tip views are added after them.
            super(context);
            surfaceView = new SurfaceView(context);
            addView(surfaceView);
            detectView = new DetectView(context);
            addView(detectView);
            // The tip views are stored in the activity's fields, so they exist only once a Preview
            // has been built.
            topTipView = new TextView(BaseSurfacePreviewActivity2.this);
            topTipView.setGravity(Gravity.CENTER);
            topTipView.setText("");
            topTipView.setTextSize(12);
            topTipView.setTextColor(Color.YELLOW);
            addView(topTipView);

            bottomTipView = new TextView(BaseSurfacePreviewActivity2.this);
            bottomTipView.setGravity(Gravity.CENTER);
            bottomTipView.setText("");
            bottomTipView.setTextColor(Color.RED);
            bottomTipView.setTextSize(13);
            // This second call on topTipView overrides the 12 set earlier, so the top tip uses
            // size 15.
            topTipView.setTextSize(15);
            addView(bottomTipView);
            // Surface callbacks from the holder bind the camera display and start or stop the
            // preview.
            holder = surfaceView.getHolder();
            holder.addCallback(this);
        }

        public RectF getScanRect()
        {
            return detectView.getScanRect();
        }

        /**
         * Sets the camera to use to draw the preview.
         * @param cam A {@link android.hardware.Camera} object or <code>null</code>
         */
        public void setCamera(Camera cam)
        {
            // A null camera clears the field but keeps the previous supportedSizes.
            camera = cam;
            if (camera != null)
            {
                supportedSizes = camera.getParameters().getSupportedPreviewSizes();
                requestLayout();
            }
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom)
        {
            // surfaceWidth and surfaceHeight equal the view's own width and height, so the
            // comparison is false. The else branch then sets childHeight to height, and the
            // surface and DetectView fill the whole view.
            if (changed && getChildCount() > 0)
            {
                final View surfaceChild = getChildAt(0);
                final int width = right - left;
                final int height = bottom - top;
                final int surfaceWidth = width;
                final int surfaceHeight = height;
                if (width * surfaceHeight > height * surfaceWidth)
                {
                    final int childWidth = surfaceWidth * height / surfaceHeight;
                    int vl = (width - childWidth) / 2;
                    int vr = (width + childWidth) / 2;
                    surfaceChild.layout(vl, 0, vr, height);
                    detectView.layout(vl, 0, vr, height);
                } else
                {
                    final int childHeight = surfaceHeight * width / surfaceWidth;
                    int vt = (height - childHeight) / 2;
                    int vb = (height + childHeight) / 2;
                    surfaceChild.layout(0, vt, width, vb);
                    detectView.layout(0, vt, width, vb);
                }
                getChildAt(1).layout(left, top, right, bottom);

                // The tip views sit at fixed pixel offsets from the bottom: the top one from 480
                // to 288 px above it, the bottom one from 288 to 96. Each stops 16 px short of the
                // right edge.
                topTipView.layout(left, (int) (bottom - 480f), (int) (right - 16f), (int) (bottom - 288f));
                bottomTipView.layout(left, (int) (bottom - 288f), (int) (right - 16f), (int) (bottom - 96f));
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
        {
            // Takes the size the parent allows and, once camera sizes are known, chooses a preview
            // size for it.
            final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
            setMeasuredDimension(width, height);
            if (supportedSizes != null)
            {
                previewSize = selectPreviewSize(supportedSizes, width, height, 0);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
        {
            // Needs both an open camera and a size chosen by onMeasure, otherwise the preview is
            // not started here.
            if (camera != null && previewSize != null)
            {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setRotation(0);
                parameters.setPreviewSize(previewSize.width, previewSize.height);
                // Frames handed to onPreviewFrame and then to the recognizer come in this NV21
                // format.
                parameters.setPreviewFormat(ImageFormat.NV21);
                requestLayout();
                detectView.setPreviewSize(previewSize.width, previewSize.height);
                camera.setParameters(parameters);
                boolean isFirstPreview = recognitionPaused;
                camera.startPreview();
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder)
        {
            try
            {
                if (camera != null)
                {
                    // Binding the holder is needed before startPreview in surfaceChanged can show
                    // anything.
                    camera.setPreviewDisplay(holder);
                }
            } catch (IOException exception)
            {
                Log.e(TAG, "IOException caused by setPreviewDisplay()", exception);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder)
        {
            if (camera != null)
            {
                camera.stopPreview();
            }
        }
        /**
         * Ratios are taken as long side over short side, so orientation does not matter. For a
         * 1080x1920 view, the ratio is about 1.778 and the threshold is 691200 pixels. 800x600 is
         * too small; 1280x720 and 1920x1080 both match the ratio, and the tie goes to the larger
         * 1920x1080.
         */
        private Camera.Size selectPreviewSize(List<Camera.Size> sizes, int width, int height, int max)
        {
            float viewRatio;
            if (width > height)
            {
                viewRatio = (float) width / (float) height;
            } else
            {
                viewRatio = (float) height / (float) width;
            }
            int viewResolution = width * height;

            Log.e(TAG, "view width: " + width + ", height: " + height + ", radio:" + viewRatio + ", resolution:" + viewResolution);

            Camera.Size bestSize = null;
            Camera.Size maxSize = null;

            float bestRatio = 0f;
            for (Camera.Size size : sizes)
            {
                int previewWidth = size.width;
                int previewHeight = size.height;
                float previewRatio;
                if (previewWidth > previewHeight)
                {
                    previewRatio = (float) previewWidth / (float) previewHeight;
                } else
                {
                    previewRatio = (float) previewHeight / (float) previewWidth;
                }
                int previewResolution = previewWidth * previewHeight;

                Log.e(TAG, "preview width:" + size.width + ", height:" + size.height + ", ratio:" + previewRatio + ", resolution:" + previewResolution);
                // Only sizes with at least a third of the view's pixel count, using integer
                // division, are candidates.
                if (previewResolution >= viewResolution / 3)
                {
                    float radioDiff = Math.abs(viewRatio - previewRatio);
                    Log.e(TAG, "distortion rate: " + radioDiff);
                    if (bestSize == null)
                    {
                        bestSize = size;
                        bestRatio = radioDiff;
                    } else if (radioDiff < bestRatio)
                    {
                        bestSize = size;
                        bestRatio = radioDiff;
                    } else if (radioDiff == bestRatio)
                    {
                        if (previewResolution > (bestSize.width) * (bestSize.height))
                        {
                            bestSize = size;
                        }
                    }
                }
                // The largest size seen is kept as the fallback when no size passes the threshold.
                if (maxSize != null)
                {
                    if (previewResolution > (maxSize.width) * (maxSize.height))
                    {
                        maxSize = size;
                    }
                } else
                {
                    maxSize = size;
                }
            }

            if (bestSize == null)
            {
                Log.e(TAG, "Don't find compatible, use max.");
                bestSize = maxSize;
            }

            Log.e(TAG, "selected preview size, width: " + bestSize.width + ", height: " + bestSize.height);
            return bestSize;
        }
    }

    RectF scanRect = new RectF();
    float guideHeight = 180; // 焦点框高度
    float topMargin = 50;// 焦点框顶部位置
    float horizontalMargin = 15;// 焦点框左右边距
    private TextView topTipView = null;
    private TextView bottomTipView = null;
    private final float cornerScale = 2f;

    /**
     * Focus results are ignored. The handler starts the next focus after a fixed second whether or
     * not this one succeeded.
     */
    @Override
    public void onAutoFocus(boolean success, Camera camera)
    {
    }

    /**
     * Switches only between off and torch. Any other flash mode, or none reported, leaves the
     * flash unchanged.
     */
    public void toggleFlash()
    {
        if (camera != null)
        {
            try
            {
                Camera.Parameters parameters = camera.getParameters();
                String flashMode = parameters.getFlashMode();
                if (Camera.Parameters.FLASH_MODE_OFF.equals(flashMode))
                {
                    turnFlashOn();
                } else if (Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode))
                {
                    turnFlashOff();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * The result arrives in onAutoFocus. Failures, such as focusing while a focus is running, are
     * only logged.
     */
    private void triggerAutoFocus()
    {
        if (camera != null)
        {
            try
            {
                camera.autoFocus(this);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    private final int strokeColor = 0xFFFDD80D;
    private final int frameColor = strokeColor;

    @Override
    protected void initViews()
    {
        // setupPreview runs before scanView is looked up. computeScanRect reads scanView only when
        // DetectView draws.
        super.initViews();
        setupPreview();
        scanView = findViewById(R.id.View);
    }

    protected void setupPreview()
    {
        preview = new Preview(this);
        // The layout must contain a FrameLayout with this id, and the preview is added to fill it.
        FrameLayout parent = (FrameLayout) findViewById(R.id.parent_layout);
        parent.setBackgroundColor(0xaa666666);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parent.addView(preview, layoutParams);
        cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Stops at the first back-facing camera. If none is found, cameraId keeps its earlier
        // value.
        for (int i = 0; i < cameraCount; i++)
        {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
            {
                cameraId = i;
                break;
            }
        }
        preview.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (camera != null)
                {
                    camera.autoFocus(null);
                }
                // Returning false leaves the touch event unconsumed, so other handlers still
                // receive it.
                return false;
            }
        });
        recognizer = new ExpScannerCardUtil();
        getIntent();
        final String appKey = "YOUR_APP_KEY";
        new AsyncTask<Void, Void, Integer>()
        {
            @Override
            protected Integer doInBackground(Void... params)
            {
                // Initialization runs off the main thread. Its code is checked in onPostExecute on
                // the main thread.
                return recognizer.initRecognizer(getApplication(), appKey);
            }

            @Override
            protected void onPostExecute(Integer result)
            {
                // A nonzero code shows a dialog that cannot be dismissed by cancelling, and its OK
                // button finishes the activity.
                if (result != 0)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(BaseSurfacePreviewActivity2.this);
                    AlertDialog dialog = builder.setTitle("\u521d\u59cb\u5316\u5931\u8d25").setMessage("\u8bc6\u522b\u5e93\u521d\u59cb\u5931\u8d25,\u8bf7\u68c0\u67e5 app key\u662f\u5426\u6b63\u786e\n,\u9519\u8bef\u7801:" + result).setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                    {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which)
                        {
                            finish();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }).create();
                    dialog.show();
                }
            }
        }.execute();
    }

    /**
     * A null camera or a rejected mode raises an exception that is caught and logged here.
     */
    public void turnFlashOn()
    {
        try
        {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Like turnFlashOn, a null camera or a failed setParameters call is caught and only logged.
     */
    public void turnFlashOff()
    {
        try
        {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
