/*
 * Drives an Android Camera preview for reading ID cards. The surface callbacks open and attach the
 * camera. Each preview frame is handed off in a Runnable, converted from NV21 through JPEG into a
 * bitmap, cropped, saved to the external cache and passed to IdcardOCR. initScanner must run
 * first: it either opens the camera at once or registers this object as the surface callback,
 * after which surfaceCreated attaches the display and surfaceChanged starts preview. Autofocus
 * runs as a loop between startCamera, onAutoFocus and doAutoFocus, spaced by mFocusInterval, and
 * the isPreviewing flag, mCamera and autoFocusHandler gate every step of it.
 */
package com.prisalin.agentapp2.function.ocridentify.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.bonree.agent.android.engine.external.BitmapFactoryInstrumentation;
import com.bonree.agent.android.engine.external.Instrumented;
import com.example.modulemarketcommon.scan.camera.b;
import com.yd.ocr.idcard.IdcardOCR;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.ocridentify.ChangeToIdNum;
import com.prisalin.agentapp2.gf;
import com.prisalin.modulemarketbase.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 相机管理类
 *
 */
@Instrumented
@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class OCRIdManager implements Camera.AutoFocusCallback, Camera.PreviewCallback, SurfaceHolder.Callback {
    // 自动聚焦处理类
    private AutoFocusManager autoFocusManager;
    private static final String TAG = IdentifyCameraManager.class.getName();
    static {
        // Runs once when the class is first loaded; if the opencv_java native library cannot be
        // found, class initialization fails with UnsatisfiedLinkError before any instance exists.
        System.loadLibrary("opencv_java"); //通过初始化OpenCV库
    }
    private int width;
    private int height;
    private ChangeToIdNum changeToIdNum;
    private float startX;
    private float startY;
    private int requestedCameraId = -1;
    private String version;
    private int statusBarHeight1 = -1;
    private String version_rednote2 = "Redmi Note 2";
    private Activity mActivity;
    private boolean hasSurface;
    private b mCameraManager;
    private Camera mCamera;
    private SurfaceHolder mSurfaceHolder;
    private boolean initialized;               //是否已经初始化
    private boolean isPreviewing;              //是否正在预览
    private boolean previewing;                //是否正在预览
    private boolean isSurfaceDestroyed;
    private Camera.Parameters parameters;
    /**
     * Delay in milliseconds between one autofocus completing and the next one being requested;
     * starts at 500.
     */
    private long mFocusInterval = FOCUS_INTERVAL;
    private static final long FOCUS_INTERVAL = 500L;
    private Handler autoFocusHandler;
    private long mStartTime;                   // 开始扫描的时间（毫秒）
    private long mEndTime;                     // 结束扫描的时间（毫秒）
    private long mScanTime;                    // 耗时

    public OCRIdManager(final Activity activity, int width, int height, float startX, float startY) {
        this.width = width;
        this.height = height;
        this.mActivity = activity;
        this.startX = startX;
        this.startY = startY;
        //从res中获取
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no status_bar_height dimension, so
        // statusBarHeight1 then stays at -1.
        if (resourceId > 0) {
            statusBarHeight1 = activity.getResources().getDimensionPixelSize(resourceId);
        }
        version = Build.MODEL;
    }

    /**
     * One step of the autofocus loop. It asks for focus only while a camera exists and preview is
     * on, so clearing isPreviewing or nulling mCamera ends the loop at its next step.
     */
    private Runnable doAutoFocus = new Runnable() {
        public void run() {
            if (mCamera != null && isPreviewing()) {
                try {
                    mCamera.autoFocus(OCRIdManager.this); //对焦
                } catch (Exception e) {
                    LogUtils.d("autoFocus: " + e.toString());
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * 关闭相机
     */
    public void closeCamera() {
        // Only acts while previewing. The preview callback is cleared before stopPreview so no
        // further frames reach onPreviewFrame, and the camera stays open for startCamera to reuse.
        if (mCamera != null && isPreviewing()) {
            LogUtils.i(TAG, "close camera");
            mCamera.cancelAutoFocus();
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            isPreviewing = false;
        }
    }

    /**
     * 获取相机管理类
     */
    public b getCameraManager() {
		return mCameraManager;
	}

    /**
     * 初始化相机
     */
    public void initCamera() {
        // Opens the camera only once, so a call with mCamera already set does nothing. Any
        // exception is only logged and leaves mCamera null, so the later start and focus steps
        // skip themselves.
        try {
            if (mCamera == null) {
                LogUtils.i(TAG, "init camera");
                autoFocusHandler = new Handler();
                mCameraManager = new b(mActivity);
                mCameraManager.e();
                mCamera = mCameraManager.c();
            }
        } catch (Exception e) {
            LogUtils.i(TAG, "init camera error");
        }
    }



    /**
     * Must run after the activity's layout containing R.id.surfaceview is set. If a surface
     * already exists the camera opens immediately; otherwise this object waits for surfaceCreated
     * to open it.
     */
    public void initScanner() {
        LogUtils.i(TAG, "init scanner");
        SurfaceView surfaceView = mActivity.findViewById(R.id.surfaceview);
        if (surfaceView != null) {
            surfaceView.setVisibility(View.VISIBLE);
            mSurfaceHolder = surfaceView.getHolder();
            mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        if (hasSurface) {
            initCamera();
        } else {
            if (mSurfaceHolder != null) {
                mSurfaceHolder.addCallback(this);
            }
        }
    }

    /**
     * 是否正在预览
     */
    public boolean isPreviewing() {
        return isPreviewing;
    }

    /**
     * 对焦回调
     */
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // Rescheduling happens whatever the value of success is, so focus keeps refreshing every
        // mFocusInterval ms; releaseCamera nulls the handler, which stops further posts.
        if (autoFocusHandler != null) {
            autoFocusHandler.postDelayed(doAutoFocus, mFocusInterval);
        }
    }

    /**
     * 预览帧数据回调
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // The size is read here and captured by the Runnable along with the frame array, so the
        // work inside never has to query the camera for it.
        Camera.Size size = camera.getParameters().getPreviewSize(); //获取预览大小
        gf.c().a(new Runnable() {
            @Override
            public void run() {
                try{
                    // When set, changeToIdNum receives the raw frame before decode runs.
                    if (changeToIdNum != null) {
                        changeToIdNum.getIdNum(data, mCamera);
                    }
                    decode(data, size.width, size.height);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Expects ddata to hold an NV21 image of w by h pixels.
     */
    private void decode(byte[] ddata, int w, int h) {
        Log.e("w-h",w + "+++" + h);
        Rect rect = new Rect(0, 0, w, h);
        YuvImage yuvImage = new YuvImage(ddata, ImageFormat.NV21, w, h, null);
        ByteArrayOutputStream ou = new ByteArrayOutputStream(ddata.length);

        // The whole frame is compressed at quality 100; if compression fails, this frame is
        // dropped.
        if (!yuvImage.compressToJpeg(rect, 100, ou))
            return;
        byte[] tmp = ou.toByteArray();

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bmp = BitmapFactoryInstrumentation.decodeByteArray(tmp, 0, tmp.length);
        // 裁剪并写入缓存文件
        Rect crop = new Rect(300, 171, 300 + 1136, 171 + 684);
        if (!crop.intersect(0, 0, bmp.getWidth(), bmp.getHeight())) {
            crop.set(0, 0, bmp.getWidth(), bmp.getHeight());
        }
        bmp = Bitmap.createBitmap(bmp, crop.left, crop.top, crop.width(), crop.height());
        // The file name is the same on every call, so each frame replaces the previous abc.jpg.
        File file = new File(mActivity.getExternalCacheDir(),"abc.jpg");
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
// 获取图片识别后的结果
        String s = null;
        try {
            // The detectId result is only logged. The second IdcardOCR.of(bmp) call builds its own
            // instance for processIdImage, whose output goes to the idcard directory of the
            // external cache.
            s = IdcardOCR.of(bmp).detectId();
            IdcardOCR.of(bmp).processIdImage().output(new File(mActivity.getExternalCacheDir(), "/idcard"));
            Log.e("result",s);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Works whether or not preview is on. It does not reset isPreviewing, so a camera opened
     * afterwards starts previewing only once surfaceDestroyed or setIsPreviewing(false) has
     * cleared the flag.
     */
    public void releaseCamera() {
        if (mCamera != null) {
            LogUtils.i(TAG, "release camera");
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
            autoFocusHandler = null;
        }
    }

    /**
     * 设置是否正在预览
     */
    public void setIsPreviewing(boolean isPreviewing) {
        this.isPreviewing = isPreviewing;
    }

    /**
     * 开启相机预览
     */
    public void startCamera() {
        // The guard keeps a repeated surfaceChanged from restarting preview. The first autoFocus
        // call starts the focus loop that onAutoFocus keeps alive, and mStartTime marks when
        // scanning began.
        if (mCamera != null && !isPreviewing()) {
            LogUtils.i(TAG, "start camera");
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
            mCamera.autoFocus(this);
            isPreviewing = true;
            mStartTime = System.currentTimeMillis();
        }
    }

    /**
     * 预览改变
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Called on every surface size or format change; startCamera ignores the call while
        // preview is already running.
        startCamera();
    }

    /**
     * 创建预览
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtils.i(TAG, "surface created");
        try {
            // hasSurface keeps a second surfaceCreated from reopening the camera; the preview
            // display is then rotated 90 degrees.
            if (!hasSurface) {
                hasSurface = true;
                initCamera();
            }
            if (mCamera != null) {
                mCamera.setPreviewDisplay(holder);
                mCamera.setDisplayOrientation(90);
            }
        } catch (Exception e) {
            LogUtils.i(TAG, "surface created error");
            e.printStackTrace();
        }
    }

    /**
     * 预览销毁
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils.i(TAG, "surface destroyed");
        // Only flags are cleared here, and the camera stays open until releaseCamera runs.
        // Clearing isPreviewing also halts the autofocus loop at its next step.
        isSurfaceDestroyed = true;
        hasSurface = false;
        isPreviewing = false;
    }



}
