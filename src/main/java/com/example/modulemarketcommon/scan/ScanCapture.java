/*
 * Links a screen to the device scanner and can save a photo for each barcode. A headless
 * ScanFragment forwards resume, pause and destroy, and each resume rereads the old_machine_in_ware
 * preference to choose the path. Older machines use HardwareScanner with this object as its
 * callback; others register a broadcast receiver for decode and image actions. Each decoded code
 * goes to the OnDecodeListener. When capture is on, the receiver asks for an image, which comes
 * back as a second broadcast and is saved as a JPEG in the external cache, watermarked if
 * requested.
 */
package com.example.modulemarketcommon.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.fragment.app.FragmentActivity;

import com.bonree.agent.android.engine.external.BitmapFactoryInstrumentation;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.modulemarketbase.BaseApplication;
import com.prisalin.modulemarketbase.bean.ScannerBean;
import com.prisalin.modulemarketbase.orc.ScanCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScanCapture implements ScanCallback {

    /**
     * Action of the broadcast that returns the image bytes; the image is requested with
     * action.scanner_capture_image.
     */
    private String captureAction = "scanner_capture_image_result";
    private FragmentActivity activity;
    private boolean captureEnabled = false;
    private boolean receiverRegistered = false;
    private boolean drawWatermark = false;

    /**
     * Holds the latest decoded code, so the image broadcast that follows is named and watermarked
     * after it.
     */
    String barcode = "";//条码
    String lastBarcode = "";

    boolean oldMachine;

    private OnDecodeListener listener;

    public ScanCapture(final FragmentActivity activity) {
        this.activity = activity;
        // The fragment has no view and exists only for its lifecycle calls;
        // commitAllowingStateLoss lets this run even after the activity saved its state.
        ScanFragment scanFragment = new ScanFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(scanFragment,"ddd")
                .commitAllowingStateLoss();
        oldMachine = UserManager.getPrefs().getBoolean("old_machine_in_ware",false);
        scanFragment.setListener(new ScanFragment.LifecycleListener() {
            @Override
            public void resume() {
                oldMachine = UserManager.getPrefs().getBoolean("old_machine_in_ware",false);
                // Built on the first resume that finds the preference set; a failure leaves
                // scanner null and the old-machine path does nothing.
                if (oldMachine && scanner == null) {
                    try {
                        scanner = new HardwareScanner(activity,ScanCapture.this );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                onResumeScan(oldMachine);
            }
            @Override
            public void pause() {
                onPauseScan(oldMachine);
            }

            @Override
            public void destroy() {
                releaseIfNotOld(oldMachine);
            }
        });

    }
    private void releaseIfNotOld(boolean oldMachine){
        // On destroy only the broadcast receiver is removed; a hardware scanner has already been
        // stopped by the pause that comes before.
        if(!oldMachine){
            unregisterReceiver();
        }
    }
    private void onPauseScan(boolean oldMachine){
        if(oldMachine){

            if(scanner != null){
                scanner.stopScan();
            }

        }else{
            unregisterReceiver();
        }
    }
    private void onResumeScan(boolean oldMachine){
        // init does nothing once the manager exists, so a resume reopens the scanner and registers
        // its receiver.
        if(oldMachine){
            if(scanner != null){
                scanner.init();
            }
            if(scanner != null){
                scanner.startScan();
            }
        }else{
            registerReceiver();
        }
    }


    private void registerReceiver() {
        // The flag lets startCapture and every resume call this, with only the first call
        // registering.
        if (!receiverRegistered) {
            receiverRegistered = true;
        } else {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(captureAction);
            filter.addAction("com.android.scanner.image");
            filter.addAction("android.intent.ACTION_DECODE_DATA");
            filter.addAction("android.intent.action.SCANRESULT");
            activity.registerReceiver(receiver, filter);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void unregisterReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false;
        } else {
            return;
        }
        try {
            activity.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            LogUtils.log("工业机底单入库  广播action  = " + action);
            // An image result is ignored unless capture is on, and it is throttled through
            // ClickUtil.isFastClick(1000).
            if (action.equals(captureAction)) {
                if (!captureEnabled) {
                    return;
                }
                if (barcode == null) {
                    return;
                }
                if (ClickUtil.isFastClick(1000)) return;
                long trance = System.currentTimeMillis();
                byte[] bytes = intent.getByteArrayExtra("bitmapBytes");
                if (bytes == null || bytes.length <= 1) {
                    ToastUtils.show("获取图片失败 ");
                    return;
                }

                // Copied to a mutable RGB_565 bitmap so it can be watermarked and saved.
                Bitmap bitmap = BitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.length).copy(Bitmap.Config.RGB_565, true);

                if(drawWatermark){//绘制水印
                    bitmap = addWatermark(bitmap, barcode);
                }
                String capturePath = getCapturePath(barcode);
                // The file name contains the barcode, so a code with a path separator points
                // outside the capture directory and no image is saved. For example, code a/b gives
                // a parent directory named ydcache&a, not the capture directory.
                if (!isInCaptureDir(capturePath)) {
                    return;
                }
                saveBitmap(capturePath, bitmap);

                LogUtils.log("工业机底单入库  图片拿到了" + intent.getStringExtra("barcode_string") );

                trance = System.currentTimeMillis();

            } else if (action.equals("android.intent.ACTION_DECODE_DATA")) {
                // Stores the code and tells the listener, which must already be set; an image is
                // requested only when capture is enabled.
                barcode = intent.getStringExtra("barcode_string");
                if (barcode == null) {
                    return;
                }
                lastBarcode = barcode;

                listener.onDecode(barcode);
                if (!captureEnabled ) {
                    return;
                }
                Intent i = new Intent("action.scanner_capture_image");
                context.sendBroadcast(i);

            } else if(action.equals("android.intent.action.SCANRESULT")){
                // This action reads the code from value and requests an image whether or not
                // capture is enabled.
                barcode = intent.getStringExtra("value");
                if (barcode == null) {
                    return;
                }
                listener.onDecode(barcode);
                Intent i = new Intent("action.scanner_capture_image");
                context.sendBroadcast(i);
            }


        }
    };
    public static Bitmap addWatermark(Bitmap src, String watermark) {
        // Draws src onto a new ARGB_8888 bitmap of the same size, then adds a translucent black
        // rounded box and three semi-transparent white lines: waybill number, local capture time
        // and store name.
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(src, 0, 0, null);
        canvas.save();
        int startX = 20;
        int startY = 100;
        int lineHeight =40;
        int textSize = 24;
        if(DeviceType.getType()!=DeviceType.Mobile){
            lineHeight =25;
            textSize=15;
        }
        String barcodes = "运单号：" + watermark;
        String time = "拍照时间：{0}";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        time = time.replace("{0}", simpleDateFormat.format(new Date()));
        String store = "门店名称：" + UserManager.getUser().storeName;

        int paddingX = 14;
        int paddingY = 14;
        int leftBottomCorner = 6;
        Paint chartPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        chartPaint.setColor(Color.BLACK);
        chartPaint.setAlpha(30);
        chartPaint.setStyle(Paint.Style.FILL);
        chartPaint.setTextSize(textSize);
        Rect barcodeBounds = new Rect();
        Rect timeBounds = new Rect();
        Rect storeBounds = new Rect();
        chartPaint.getTextBounds(barcodes, 0, barcodes.length(), barcodeBounds);
        chartPaint.getTextBounds(time, 0, time.length(), timeBounds);
        chartPaint.getTextBounds(store, 0, store.length(), storeBounds);
        int maxLength = Math.max(barcodeBounds.width(), Math.max(timeBounds.width(), storeBounds.width()));
        // Mobile example with a widest line of 300 px: left 6, top 100-24-14 = 62, right 300+20+14
        // = 334, bottom 100+80+14+4 = 198, with baselines at 100, 140 and 180.
        RectF rectF = new RectF(leftBottomCorner, startY - textSize - paddingY, maxLength + startX + paddingX, startY + (lineHeight * 2) + paddingY + 4);
        canvas.drawRoundRect(rectF, 10, 10, chartPaint);

        chartPaint.setColor(Color.argb(127, 255, 255, 255));
        chartPaint.setDither(true); // 获取更清晰的图像采样
        chartPaint.setFilterBitmap(true);
        canvas.drawText(barcodes, startX, startY + lineHeight * 0, chartPaint);// 绘制水印1
        canvas.drawText(time, startX, startY + lineHeight * 1, chartPaint);// 绘制水印2
        canvas.drawText(store, startX, startY + lineHeight * 2, chartPaint);// 绘制水印3
        canvas.restore();
        return bitmap;
    }


    public interface OnDecodeListener {
        void onDecode(String barCode);
    }

    public static void saveBitmap(String path, Bitmap b) {
        // Replaces any file at path with a quality-100 JPEG; a null bitmap writes nothing, and
        // write errors are only printed.
        if (b == null) {
            return;
        }

        File save = new File(path);
        if (save.exists()) {
            save.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(save);
            b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Created on resume for older machines only; otherwise it stays null.
     */
    protected HardwareScanner scanner;

    @Override
    public void onResultWithSize(boolean success, String error, byte[] data, ScannerBean.Size size) {

    }

    @Override
    public void onResult(boolean success, String codeStr, byte[] bytes) {
        // Called by HardwareScanner; the code is forwarded whether the scan succeeded or not.
        listener.onDecode(codeStr);
    }

    public ScanCapture startCapture() {
        // Registers at once for newer machines; later resumes find the receiver already registered
        // and skip.
        if(!oldMachine){
            registerReceiver();
        }
        return this;
    }

    //拍照保存路径
    public String getCapturePath(String billCode) {
        // The same code always maps to the same file, so a new photo replaces the old one.
        File imageStorage = new File(BaseApplication.getApplication().getExternalCacheDir(), "YD_MARKET_PHOTO_TMP_OUT");
        if (!imageStorage.exists()) {
            imageStorage.mkdirs();
        }

        return imageStorage.getAbsolutePath() + File.separator +  "ydcache&" + billCode + "&cache.jpg";
    }

    private boolean isInCaptureDir(String path) {
        try {
            // Canonical paths resolve . and .. segments before the parent is compared; an I/O
            // error counts as outside.
            File file = new File(path).getCanonicalFile();
            File dir = new File(BaseApplication.getApplication().getExternalCacheDir(), "YD_MARKET_PHOTO_TMP_OUT").getCanonicalFile();
            return dir.equals(file.getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 设置扫描监听
     */
    public ScanCapture setListener(OnDecodeListener listener){
        this.listener = listener;
        return this;
    }

    public ScanCapture setDrawWatermark(boolean drawWatermark){
        this.drawWatermark = drawWatermark;
        return this;
    }

    /**
     * 是否开启拍照
     */
    public ScanCapture setCaptureEnabled(boolean enabled){
        // Capture stays off on older machines; before the first resume, oldMachine holds the value
        // read in the constructor.
        if(oldMachine){
            //老机型没有拍照功能
            this.captureEnabled = false;
        }else{
            this.captureEnabled = enabled;
        }
        return this;
    }
}
