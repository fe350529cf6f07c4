/*
 * Runs a camera scan screen that reads barcodes and phone numbers from the live preview and hands
 * each result to a subclass through onRecognized. setupCamera builds the Preview view group, picks
 * the back camera and starts the recognizer's setup in the background; onResume opens the camera
 * and asks for one preview frame. Each frame goes from onPreviewFrame into RecognizeThread, which
 * maps the on-screen detect rectangle into frame coordinates, runs recognizeFrame and then asks
 * the camera for the next single frame, so only one frame is in flight at a time. Results are
 * stored in shared fields and posted to messageHandler, which calls onRecognized on the main
 * thread. onPause releases the camera, and onDestroy stops the thread before releasing the
 * recognizer.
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
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.prisalin.modulemarketbase.BaseActivity;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;


/**
 * Implements the camera's preview and autofocus callbacks itself, so onPreviewFrame receives every
 * single-shot frame and onAutoFocus every focus result.
 */
public abstract class BaseSurfacePreviewOnlyBarcodeActivity extends BaseActivity implements
        Camera.PreviewCallback, Camera.AutoFocusCallback {
    /**
     * Size of the frame that produced the last result; written on the recognizer thread and read
     * by messageHandler when it calls onRecognized.
     */
    private int frameWidth;
    private int frameHeight;
    /**
     * Holds the same array that onPreviewFrame received, assigned by reference in recognizeFrame.
     */
    byte[] frameData;
    /**
     * While true, recognizeFrame returns before calling the recognizer, and messageHandler drops
     * pending results.
     */
    protected boolean paused;
    /**
     * Index of the first back-facing camera found in setupCamera; it stays 0 when none is found.
     */
    private int cameraId;
    private Preview preview = null;
    private RecognizeThread recognizeThread = null;
    /**
     * Read in onPreviewFrame: while false, the first frame starts the one-second autofocus loop.
     */
    boolean focusPending = false;
    protected int previewMode = 1;

    /**
     * Overlay size, refreshed by DetectView on every draw.
     */
    int viewWidth = 0;
    int viewHeight = 0;
    boolean enabled = true;

    /**
     * The thread is stopped and joined before the recognizer is released, so releaseRecognizer
     * never runs while a recognition call is still in progress.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (recognizeThread != null) {
            // Queues a one-byte frame, which the thread's loop treats as the signal to exit.
            recognizeThread.requestStop();
            try {
                // Blocks the main thread until the current recognizeFrame call returns.
                recognizeThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (recognizer != null) {
            recognizer.releaseRecognizer();
        }
        // Removing the pending message ends the autofocus loop, which otherwise reschedules itself
        // every second.
        messageHandler.removeMessages(MESSAGE_TRIGGER_AUTO_FOCUS);
    }
    /**
     * Message codes handled by messageHandler.
     */
    private static final int MESSAGE_TRIGGER_AUTO_FOCUS = 100;
    private static final int MESSAGE_RECOGNIZED = 300;

    private final float unusedScale = 2;


    float detectWidthDp = 180;
    float detectHeightDp = 50;
    /**
     * Left and right inset of the detect rectangle, converted to pixels in computeDetectRect.
     */
    float paddingDp = 15;

    private final int highlightColor = 0xFFFDD80D;
    private final int frameColor = 0xFFFDD80D;

    /**
     * Set in onResume and cleared in onPause; the recognizer thread also reads it, through
     * requestOneShotPreview.
     */
    private Camera camera = null;
    private ExpScannerCardUtil recognizer = null;

    /**
     * False until the first onResume finishes; after that, later resumes attach the new camera by
     * calling the surface callbacks directly.
     */
    boolean cameraOpened = false;

    private TextView tipView = null;
    private TextView resultView = null;
    private int cameraCount;
    private View scanView;

    /**
     * The field is set to null before the camera is released, so the autofocus trigger and the
     * recognizer thread see no camera instead of a released one. The recognizer thread keeps
     * running, but it stops receiving frames because no one-shot callback is left.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            Camera cameraTemp = camera;
            camera = null;
            cameraTemp.setOneShotPreviewCallback(null);
            preview.setCamera(null);
            cameraTemp.release();
        }
    }

    /**
     * If the camera cannot be opened, a toast asks the user to close other apps that use the
     * camera, and camera stays null. Frames then never arrive, so the recognizer thread is not
     * started.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            camera = Camera.open(cameraId);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("可能初始化失败，请关闭其他使用摄像头的软件");
            return;
        }
        // setCamera reads the supported preview sizes and requests a layout, so onMeasure can
        // choose previewSize before surfaceChanged applies it.
        preview.setCamera(camera);
        setCameraDisplayOrientation();

        try {
            // Only the next single frame is requested; RecognizeThread requests each following
            // frame once it has processed the current one.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On the first resume the SurfaceHolder callbacks do this once the surface exists; on
        // later resumes the existing holder and the view's current size are passed in by hand to
        // bind and start the new camera.
        if (cameraOpened) {
            preview.surfaceCreated(preview.surfaceHolder);
            preview.surfaceChanged(preview.surfaceHolder, 0, preview.surfaceView.getWidth(), preview.surfaceView.getHeight());
        }
        cameraOpened = true;
    }

    String lastResult = null;
    /**
     * Keys made of phone plus barcode from recent recognitions; it is cleared once it holds 3, so
     * it never has more than 3 entries.
     */
    private final Set<String> recentResults = new HashSet<String>();
    /**
     * barcode, recognizeResult and phone are written by recognizeFrame on the recognizer thread
     * and read by messageHandler on the main thread.
     */
    String barcode = "";
    String recognizeResult = null;
    /**
     * When status is 4, recognition is skipped and results already posted are dropped.
     */
    protected int status = 0;
    protected String phone = "";
    protected String phoneSecond = "";

    /**
     * Called on the main thread with the latest phone, an empty second number, the barcode, the
     * raw recognizer text and the frame that produced them; messageHandler ignores the return
     * value.
     */
    public abstract int onRecognized(String mailNo, String mailNo_second, String barCode, String result, byte[] recognizeImage, int width, int height);

    /**
     * Camera calls can throw at runtime, for example when no preview is running; the exception is
     * logged, and the next loop tick tries again.
     */
    private void triggerAutoFocus() {
        if (camera != null) {
            try {
                camera.autoFocus(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the recognizer thread. Copying the field into a local keeps an onPause between the
     * null check and the call from causing a NullPointerException, and the catch covers a camera
     * that was released in between.
     */
    private void requestOneShotPreview() {
        Camera cam = camera;
        if (cam != null) {
            try {
                cam.setOneShotPreviewCallback(BaseSurfacePreviewOnlyBarcodeActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so both messages are handled
     * there.
     */
    @SuppressLint("HandlerLeak")
    private final Handler messageHandler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_TRIGGER_AUTO_FOCUS:
                    triggerAutoFocus();
                    // Removing any queued copy before rescheduling keeps at most one autofocus
                    // message pending, so the loop runs once per second and does not multiply.
                    BaseSurfacePreviewOnlyBarcodeActivity.this.messageHandler.removeMessages(MESSAGE_TRIGGER_AUTO_FOCUS);
                    BaseSurfacePreviewOnlyBarcodeActivity.this.messageHandler.sendEmptyMessageDelayed(MESSAGE_TRIGGER_AUTO_FOCUS, 1000);
                    break;
                case MESSAGE_RECOGNIZED:
                    // Pending copies are dropped so that a burst of results leads to one call. The
                    // fields are read when the message is handled, so they can come from a later
                    // frame than the one that posted it.
                    BaseSurfacePreviewOnlyBarcodeActivity.this.messageHandler.removeMessages(MESSAGE_RECOGNIZED);
                    if (status == 4) {
                        return;
                    }
                    if (paused) {
                        return;
                    }
                    phoneSecond = "";
                    onRecognized(phone, "", barcode, recognizeResult, frameData, frameWidth, frameHeight);

                    break;
            }
        }
    };

    /**
     * Shared between threads: DetectView rewrites detectRect on every draw, and clipToPreview
     * reads it on the recognizer thread. clipRect receives top, left, bottom and right in frame
     * coordinates and is passed to the recognizer.
     */
    RectF detectRect = new RectF();
    int[] clipRect = new int[4];

    /**
     * Transparent overlay above the camera surface that draws four L-shaped corner marks around
     * the detect rectangle.
     */
    @SuppressLint("InlinedApi")
    private class DetectView extends View {
        private int previewWidth;
        private int previewHeight;
        private Paint paint = null;

        private final int[] resultQuad = null;
        private final boolean useLayer = false;
        Path detectPath = new Path();
        float cornerRadius = 12;
        float cornerLength = 40;
        float strokeWidth = 2;

        private final Context context;

        public DetectView(Context context) {
            super(context);
            paint = new Paint();
            this.context = context;
            paint.setColor(0x66000000);
        }

        /**
         * Returns the activity's shared detectRect itself, not a copy.
         */
        public RectF getDetectRect() {
            return detectRect;
        }

        public void setPreviewSize(int width, int height) {
            previewWidth = width;
            previewHeight = height;
        }

        /**
         * Rebuilds the rectangle from computeDetectRect using this view's size. The stroke is 2 dp
         * in pixels; at density 3 it is 6 px. A corner radius of 0 makes the path a plain
         * rectangle.
         */
        public void updateDetectRect(float scaleX, float scaleY) {
            DisplayMetrics metric = getResources().getDisplayMetrics();
            float scale = metric.density;
            cornerRadius = 0;
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {
                // Uses a software layer on API levels above Honeycomb.
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            strokeWidth = 2 * scale;

            RectF clip = computeDetectRect(getWidth(), getHeight());

            float left = clip.left;
            float right = clip.right;
            float top = clip.top;
            float bottom = clip.bottom;

            detectPath.reset();
            detectRect.set(left, top, right, bottom);
            detectPath.addRoundRect(detectRect, cornerRadius, cornerRadius, Path.Direction.CW);
        }

        @Override
        public void onDraw(Canvas canvas) {
            // Records the overlay size for the activity each time it draws.
            viewWidth = getWidth();
            viewHeight = getHeight();

            float scaleX = 1;
            float scaleY = 1;
            updateDetectRect(scaleX, scaleY);

            // detectRect is recomputed on every draw, so it follows changes in scanView's
            // position.
            paint.setColor(frameColor);

            paint.setStrokeWidth(strokeWidth);
            // corner marks of the detect rectangle, inset by half the stroke width
            canvas.drawLine(detectRect.left, detectRect.top + strokeWidth / 2, detectRect.left + cornerLength + strokeWidth / 2, detectRect.top + strokeWidth / 2, paint);
            canvas.drawLine(detectRect.left + strokeWidth / 2, detectRect.top + strokeWidth / 2, detectRect.left + strokeWidth / 2, detectRect.top + cornerLength + strokeWidth / 2, paint);

            // Top-right corner. With a 6 px stroke and a corner length of 40, each arm is 43 px
            // long and lies 3 px inside the edge.
            canvas.drawLine(detectRect.right - cornerLength - strokeWidth / 2, detectRect.top + strokeWidth / 2, detectRect.right, detectRect.top + strokeWidth / 2, paint);
            canvas.drawLine(detectRect.right - strokeWidth / 2, detectRect.top + strokeWidth / 2, detectRect.right - strokeWidth / 2, detectRect.top + cornerLength + strokeWidth / 2, paint);

            // Bottom-right corner.
            canvas.drawLine(detectRect.right - cornerLength - strokeWidth / 2, detectRect.bottom - strokeWidth / 2, detectRect.right, detectRect.bottom - strokeWidth / 2, paint);
            canvas.drawLine(detectRect.right - strokeWidth / 2, detectRect.bottom - cornerLength - strokeWidth / 2, detectRect.right - strokeWidth / 2, detectRect.bottom - strokeWidth / 2, paint);

            // Bottom-left corner.
            canvas.drawLine(detectRect.left, detectRect.bottom - strokeWidth / 2, detectRect.left + cornerLength + strokeWidth / 2, detectRect.bottom - strokeWidth / 2, paint);
            canvas.drawLine(detectRect.left + strokeWidth / 2, detectRect.bottom - cornerLength - strokeWidth / 2, detectRect.left + strokeWidth / 2, detectRect.bottom - strokeWidth / 2, paint);

            if (resultQuad != null) {
                paint.setStrokeWidth(3);
                canvas.drawLine(resultQuad[0] * 1.0f, resultQuad[1] * 1.0f, resultQuad[2] * 1.0f, resultQuad[3] * 1.0f, paint);
                canvas.drawLine(resultQuad[2] * 1.0f, resultQuad[3] * 1.0f, resultQuad[4] * 1.0f, resultQuad[5] * 1.0f, paint);
                canvas.drawLine(resultQuad[4] * 1.0f, resultQuad[5] * 1.0f, resultQuad[6] * 1.0f, resultQuad[7] * 1.0f, paint);
                canvas.drawLine(resultQuad[6] * 1.0f, resultQuad[7] * 1.0f, resultQuad[0] * 1.0f, resultQuad[1] * 1.0f, paint);
            }
        }


        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
        }
    }

    /**
     * The horizontal inset comes from paddingDp; at density 3, 15 dp is 45 px, so a 1080-wide
     * overlay gives left 45 and right 1035. Top and bottom copy scanView's vertical span relative
     * to its own parent, so scanView must be set before the first draw.
     */
    public RectF computeDetectRect(int cWidth, int cHeight) {
        float left = DisplayUtil.dipToPx(this, paddingDp);
        float top = scanView.getBottom()-scanView.getHeight();
        float right = (float) cWidth - left;
        float bottom = top+scanView.getHeight();

        return new RectF(left, top, right, bottom);
    }

    /**
     * Single-slot queue: a new frame replaces one that has not been taken yet, so recognition
     * always works on the newest frame and never builds a backlog. The field clipRange holds the
     * frame width and previewHeight holds the frame height.
     */
    private class RecognizeThread extends Thread {
        private int clipRange = 0;
        private int previewHeight = 0;
        private final ArrayBlockingQueue<byte[]> frameQueue = new ArrayBlockingQueue<byte[]>(1);

        /**
         * Scales the overlay's detect rectangle into the frame's size. For example, a 1280x720
         * frame and a 1080x2160 preview give scaleX = 720/1080 ≈ 0.667 and scaleY = 1280/2160 ≈
         * 0.593, so an overlay left of 45 becomes 30.
         */
        private void clipToPreview() {
            // the preview frame is rotated relative to the view, so width and height are swapped
            int viewWidth = previewHeight;
            int viewHeight = clipRange;

            // Inside this method, clipRange names the detect RectF; the int field with the same
            // name was already read above.
            RectF clipRange = preview.getDetectRect();
            Log.e(logTag, "clip in view range: " + clipRange.toShortString());

            float scaleX = (float) viewWidth / preview.getWidth();
            float scaleY = (float) viewHeight / preview.getHeight();
            Log.e(logTag, "preview relative view scale: [" + scaleX + ", " + scaleY + "]");

            float left = clipRange.left * scaleX;
            float right = clipRange.right * scaleX;
            float top = clipRange.top * scaleY;
            float bottom = clipRange.bottom * scaleY;
            Log.e(logTag, "clip in preview range: [" + left + ", " + top + ", " + right + ", " + bottom + "]");


            // Written in the order top, left, bottom, right and passed to the recognizer
            // unchanged.
            clipRect[0] = (int) top;
            clipRect[1] = (int) left;
            clipRect[2] = (int) bottom;
            clipRect[3] = (int) right;
        }

        /**
         * Called on the main thread. Clearing a full queue first means add never meets a full
         * queue of capacity 1, so it never throws. Width and height are stored before the frame is
         * added, so the thread reads them after take returns.
         */
        public void enqueueFrame(byte[] frame, int width, int height) {
            if (frameQueue.size() == 1) {
                frameQueue.clear();
            }
            clipRange = width;
            previewHeight = height;
            frameQueue.add(frame);
        }

        /**
         * Replaces any pending frame with the stop signal; the -1 sizes are never used because run
         * exits first.
         */
        public void requestStop() {
            enqueueFrame(new byte[] {0}, -1, -1);
        }

        /**
         * take blocks until a frame arrives. A frame of 1 byte or less ends the loop, and so does
         * a non-zero result from recognizeFrame. An exception from one frame is logged and does
         * not stop the loop. Each pass ends by asking the camera for the next frame, which keeps
         * frames coming.
         */
        @Override
        public void run() {
            try {
                for (; ; ) {
                    byte[] frame = frameQueue.take();
                    if (frame.length <= 1) break;

                    try {
                        clipToPreview();
                        int ret = recognizeFrame(frame, clipRange, previewHeight, clipRect);
                        if (ret != 0) break;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    requestOneShotPreview();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the recognizer thread. When status is 4 or paused is set, it returns 0 without
     * recognizing, and run still requests the next frame, so frames keep flowing while results are
     * ignored. Otherwise the recognizer's type selects the parse: 0 means the whole text is a
     * barcode, 1 means it is a phone number, and 2 means a barcode line followed by a phone line.
     * The pattern \s* removes all whitespace.
     */
    public int recognizeFrame(byte[] frame, int width, int height, int[] clipRect) {
        if (status == 4) {
            return 0;
        }
        if (paused) {
            return 0;
        }
        recognizeResult = null;
        recognizeResult = recognizer.commonRecognizeExpBox(frame, width, height, clipRect, 1);
        if (recognizeResult != null) {
            long startTime = System.currentTimeMillis();
            int typ = recognizer.getRecognizeType();
            String[] recognizeResultStr = recognizeResult.split("\n");
            // All three fields are reset before parsing, so a value left from an earlier
            // recognition never carries over.
            phone = "";
            phoneSecond = "";
            barcode = "";
            if (typ == 0) {
                barcode = recognizeResult.replaceAll("\\s*", "");
            } else if (typ == 1) {
                phone = recognizeResult.replaceAll("\\s*", "");
            } else if (typ == 2) {
                // Type 2 expects at least two lines. With fewer, the phone stays empty.
                barcode = recognizeResultStr[0].trim().replaceAll("\\s*", "");
                phone = recognizeResultStr.length > 1 ? recognizeResultStr[1].trim().replaceAll("\\s*", "") : "";
                // When the second line fails isPhoneNumber and a third line exists, the third
                // line is used as the phone instead.
                if (!StringUtils.isPhoneNumber(phone)) {
                    if (recognizeResultStr.length > 2) {
                        phone = recognizeResultStr[2].trim().replaceAll("\\s*", "");
                    }
                }
            }

            if (recentResults.size() >= 3) {
                recentResults.clear();
            }
            // A phone longer than 13 characters is cut to its first 11. For example, 16 characters
            // become the first 11; 12 or 13 characters are kept as they are.
            if (phone.length() > 13) {
                phone = phone.substring(0,11).trim();
            }
            recentResults.add(phone + barcode);


            // The frame is kept along with its size so that onRecognized gets the image the result
            // came from.
            frameData=frame;
            frameWidth=width;
            frameHeight=height;
            LogUtils.log("  44444   phone=" + phone + " phoneSecond=" + phoneSecond + " barcode=" + barcode + " result=" + recognizeResult);
            messageHandler.sendEmptyMessage(MESSAGE_RECOGNIZED);
        }

        return 0;
    }

    /**
     * Child 0 is the camera SurfaceView, 1 the DetectView, 2 tipView and 3 resultView. It receives
     * the surface's lifecycle callbacks to bind, configure and stop the camera preview.
     */
    private class Preview extends ViewGroup implements SurfaceHolder.Callback {
        private final String tag = "Preview";

        private SurfaceView surfaceView = null;
        private SurfaceHolder surfaceHolder = null;

        private Camera.Size previewSize = null;
        private List<Camera.Size> supportedPreviewSizes = null;
        private Camera camera = null;
        private DetectView detectView = null;

        public Preview(Context context) {
            super(context);

            detectView = new DetectView(context);
            addView(surfaceView = new SurfaceView(context));
            addView(detectView);

            tipView = new TextView(BaseSurfacePreviewOnlyBarcodeActivity.this);
            tipView.setGravity(Gravity.CENTER);
            tipView.setText("");
            tipView.setTextSize(12);
            tipView.setTextColor(Color.YELLOW);
            addView(tipView);

            resultView = new TextView(BaseSurfacePreviewOnlyBarcodeActivity.this);

            resultView.setGravity(Gravity.CENTER);
            resultView.setText("");
            resultView.setTextColor(Color.RED);
            resultView.setTextSize(13);
            // This overrides the size of 12 set above, so tipView ends up at 15.
            tipView.setTextSize(15);

            addView(resultView);


            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(this);
        }

        /**
         * Ratios are long side over short side, so the orientation doesn't matter. Sizes with at
         * least a third of the view's pixels compete on closest ratio, and ties go to more pixels.
         * For example, a 1080x2160 view (ratio 2.0, minimum 777,600 pixels) rejects 640x480;
         * 1920x1080 and 1280x720 both differ by 0.222, so 1920x1080 wins. If no size qualifies,
         * the largest size is used.
         */
        private Camera.Size chooseOptimalPreviewSize(List<Camera.Size> previewSizes, int w, int h, int previewMode) {
            float ratio = w > h ? w * 1.0f / h : h * 1.0f / w;
            int resolution = w * h;


            Log.e("Preview", "view width: " + w + ", height: " + h
                    + ", radio:" + ratio + ", resolution:" + resolution);

            int minScreenResolution = resolution/3;
            float bestRatioDistortionRate = 0;
            Camera.Size bestSize = null;
            Camera.Size maxSize = null;
            for (Camera.Size size : previewSizes) {
                float previewRatio = size.width > size.height ? size.width * 1.0f / size.height : size.height * 1.0f / size.width;
                int previewResolution = size.width * size.height;
                Log.e("Preview", "preview width:" + size.width + ", height:" + size.height
                        + ", ratio:" + previewRatio + ", resolution:" + previewResolution);

                if(previewResolution >= minScreenResolution){

                    float currentDistortionRate = Math.abs(ratio - previewRatio);
                    Log.e("Preview", "distortion rate: " + currentDistortionRate);

                    if (bestSize == null || currentDistortionRate < bestRatioDistortionRate) {
                        bestSize = size;
                        bestRatioDistortionRate = currentDistortionRate;
                        // The continue skips maxSize tracking, which only matters when no size
                        // qualifies, and in that case this branch never ran.
                        continue;
                    }
                    // Exact float equality: only sizes with the very same ratio difference are
                    // compared by pixel count.
                    if (currentDistortionRate == bestRatioDistortionRate && previewResolution > bestSize.width * bestSize.height) {
                        bestSize = size;
                    }
                }

                // largest size seen so far, used when none is large enough
                if (maxSize != null && previewResolution <= maxSize.width * maxSize.height) {
                    continue;
                }
                maxSize = size;
            }

            if (bestSize == null) {
                Log.e("Preview", "Don't find compatible, use max.");

                bestSize = maxSize;
            }

            Log.e("Preview", "selected preview size, width: " + bestSize.width + ", height: " + bestSize.height);

            return bestSize;
        }

        public RectF getDetectRect() {
            return detectView.getDetectRect();
        }

        /**
         * A null camera only clears the reference, and the previous previewSize stays.
         */
        public void setCamera(Camera camera) {
            this.camera = camera;

            if (camera != null) {
                supportedPreviewSizes = camera.getParameters().getSupportedPreviewSizes();
                requestLayout();
            }
        }

        /**
         * previewImageSize and viewSize are both width times height, so the else branch runs with
         * clippedHeight equal to height, and the surface and overlay fill the view.
         */
        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            if (changed && getChildCount() > 0) {
                View previewSizeView = this.getChildAt(0);
                int width = r - l;
                int height = b - t;

                int previewImageSize = width * height;
                int viewSize = width * height;

                if (viewSize > previewImageSize) {
                    int clippedWidth = (int) (viewSize / height);
                    int left = (width - clippedWidth) / 2;
                    int right = (width + clippedWidth) / 2;
                    previewSizeView.layout(left, 0, right, height);
                    detectView.layout(left, 0, right, height);
                } else {
                    int clippedHeight = (int) (viewSize / width);
                    int top = (height - clippedHeight) / 2;
                    int buttom = (height + clippedHeight) / 2;
                    previewSizeView.layout(0, top, width, buttom);
                    detectView.layout(0, top, width, buttom);
                }

                // Child 1 is the overlay, so this replaces the bounds it was given just above with
                // l, t, r, b.
                getChildAt(1).layout(l, t, r, b);

                // tip text above the result text, both near the bottom edge
                int right = (int) (r - 16.0f);
                // Fixed pixel offsets, not dp. With b = 2000, tipView spans rows 1520–1712 and
                // resultView 1712–1904.
                int resultTop = (int) (b - 288.0f);
                tipView.layout(l, (int) (b - 480.0f), right, resultTop);
                resultView.layout(l, resultTop, right, (int) (b - 96.0f));

            }
        }

        /**
         * Takes the size the parent allows, then picks the preview size for those dimensions; the
         * last argument is 0.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

            final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
            setMeasuredDimension(width, height);

            if (supportedPreviewSizes != null) {
                 previewSize = chooseOptimalPreviewSize(supportedPreviewSizes, width, height, 0);

            }
        }

        /**
         * Needs both a camera and a chosen size. Parameters are applied before startPreview, so
         * frames arrive in NV21 at previewSize; the one-shot callback set in onResume then
         * delivers the first frame.
         */
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (camera != null && previewSize != null) {
                Camera.Parameters parameters = camera.getParameters();

                // setRotation only affects captured pictures; the preview's on-screen rotation
                // comes from setCameraDisplayOrientation.
                parameters.setRotation(0);
                parameters.setPreviewSize(previewSize.width, previewSize.height);
                parameters.setPreviewFormat(ImageFormat.NV21);
                requestLayout();

                detectView.setPreviewSize(previewSize.width, previewSize.height);

                camera.setParameters(parameters);
                boolean needRestartPreview = focusPending;

                camera.startPreview();
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                if (camera != null) {
                    camera.setPreviewDisplay(holder);
                }
            } catch (IOException exception) {
                Log.e(tag, "IOException caused by setPreviewDisplay()", exception);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

            if (camera != null) {
                camera.stopPreview();
            }
        }

    }

    @Override
    protected void initData() {
        super.initData();

        setupCamera();
        scanView = findViewById(R.id.View);

    }

    /**
     * Subtracts the screen rotation from the sensor's mounting angle; adding 360 keeps the value
     * non-negative. For example, sensor 90 gives 90 in portrait (rotation 0) and (90 − 270 + 360)
     * % 360 = 180 at rotation 270.
     */
    private void setCameraDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = this.getWindowManager().getDefaultDisplay()
                .getRotation();
        int degrees = 0;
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

        int result;

        result = (info.orientation - degrees + 360) % 360;

        camera.setDisplayOrientation(result);
    }

    /**
     * Puts Preview into parent_layout over a semi-transparent grey background and remembers the
     * first back-facing camera. A tap on the preview requests autofocus and returns false, so the
     * touch is not consumed.
     */
    protected void setupCamera() {

        preview = new Preview(this);
        FrameLayout layout = (FrameLayout) findViewById(R.id.parent_layout);
        layout.setBackgroundColor(0xAA666666);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        layout.addView(preview, layoutParams);

        cameraCount = Camera.getNumberOfCameras();

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }

        preview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, final MotionEvent event) {
                if (camera != null) {
                    camera.autoFocus(null);
                }
                return false;
            }
        });

        recognizer = new ExpScannerCardUtil();
        {
            getIntent();
            String appKey = "YOUR_APP_KEY";

            // initRecognizer runs off the main thread. A non-zero code shows a dialog that cannot
            // be dismissed; it says the library failed to initialize, asks the user to check the
            // app key and shows the error code, and its OK button closes the activity.
            new AsyncTask<Void, Void, Integer>() {

                @Override
                protected Integer doInBackground(Void... params) {
                    return recognizer.initRecognizer(getApplication(), appKey);
                }

                @Override
                protected void onPostExecute(Integer result) {
                    if (result != 0) {
                        new AlertDialog.Builder(BaseSurfacePreviewOnlyBarcodeActivity.this)
                                .setTitle("初始化失败")
                                .setMessage("识别库初始失败,请检查 app key是否正确\n,错误码:" + result)
                                .setCancelable(false)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                })
                                .create()
                                .show();
                    }
                }

            }.execute();
        }

    }

    /**
     * Focus results are ignored; the handler's loop simply requests focus again every second.
     */
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }

    /**
     * Runs on the thread that opened the camera, here the main thread. The first frame creates the
     * single recognizer thread, which survives pause and resume, and schedules the first autofocus
     * after 200 ms. The frame size is read again for every frame.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();

        if (recognizeThread == null) {
            recognizeThread = new RecognizeThread();
            recognizeThread.start();
            if (!focusPending) {
                messageHandler.sendEmptyMessageDelayed(MESSAGE_TRIGGER_AUTO_FOCUS, 200);
            }
        }
        recognizeThread.enqueueFrame(data, size.width, size.height);

    }

}
