/*
 * Turns scanner broadcasts into waybill entries. A decode broadcast stores the barcode, shows it
 * through setWaybillInfo and asks the scanner for an image. The capture-result broadcast decodes
 * that image, stamps the barcode on it and saves it to the photo directory. Unless recognition is
 * skipped, it also saves a second copy and starts RecognizeTask to read phone numbers from it.
 * currentBarcode, lastBarcode, decodeStartTime and timings carry state between broadcasts and into
 * RecognizeTask. onCreate copies the model file and registers the receiver, and onDestroy
 * unregisters it and releases the recognizer.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.bonree.agent.android.engine.external.BitmapFactoryInstrumentation;
import com.pelrofen.vpusixcard.sdk.ICCardUtil;
import com.pelrofen.vpusixcard.sdk.SDCardUtils;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.prisalin.agentapp2.CaptureHelper;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.PhotoFileHelper;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.delivery.utils.ShuiyinUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("HandlerLeak")
public abstract class MainPdaActivity extends BaseInWarehouseActivity {
    protected CaptureHelper captureHelper;
    /**
     * Static fields are initialized before instance fields, so externalStorageDir already holds
     * its value here even though it is declared below.
     */
    private String eepDir = externalStorageDir + File.separator + "EEP" + File.separator;
    private static final String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static final String tmpDir = externalStorageDir + "/.tmp/";
    /**
     * Action of the broadcast that carries the captured image bytes; it is handled in the first
     * branch of scanReceiver.
     */
    private String captureResultAction = "scanner_capture_image_result";
    private String cardImagePath = null;
    private final int cameraRequestCode = 100;
    private final int galleryRequestCode = 101;
    String modelFileName = "waybill_phone_numberv1.model";
    String modelFilePath = tmpDir + modelFileName;
    private String scanBarcode = "";
    String currentBarcode = "";
    String lastBarcode = "";
    long decodeStartTime = 0;

    /**
     * Slot 0 holds the milliseconds from the decode broadcast to the capture result, and slot 1
     * the milliseconds to the watermarked save; RecognizeTask logs both.
     */
    long[] timings = new long[4];

    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            LogUtils.log("工业机底单入库  广播action  = " + action);
            // contains is used rather than equals, so any action containing this text restarts the
            // decode timer, including "android.intent.ACTION_DECODE_DATA" before its own branch
            // runs.
            if (action.contains("ACTION_DECODE_DATA")) {
                //扫描时间
                decodeStartTime = System.currentTimeMillis();
            }
            if (action.contains("capture_image_result")) {
                timings[0] = System.currentTimeMillis() - decodeStartTime;
                LogUtils.log("工业机底单入库  广播action  = " + action + "   time1=");
            }
            if (action.equals(captureResultAction)) {

                // Throttled only when recognition is not skipped; when isTooFrequent reports true
                // for these arguments, the image is dropped before captureHelper hears of it.
                if (!skipRecognize && isTooFrequent(1000, 6)) {
                    return;
                }
                captureHelper.onCaptureResult();
                // Barcodes of five characters or fewer are ignored: for example "12345" returns
                // here and no image is saved.
                if (currentBarcode == null) {
                    return;
                }
                if (currentBarcode.length() <= 5) {
                    return;
                }
                byte[] bitmapData = intent.getByteArrayExtra("bitmapBytes");
                // A missing array or a single byte is treated as no image.
                if (bitmapData == null || bitmapData.length <= 1) {
                    ToastUtils.show("获取图片失败 ");
                    return;
                }
                LogUtils.log("工业机底单入库  图片拿到了   解析图片前");
                Bitmap decoded = BitmapFactoryInstrumentation.decodeByteArray(bitmapData, 0, bitmapData.length);
                if (decoded == null) {
                    ToastUtils.show("获取图片失败 ");
                    return;
                }
                // Makes a mutable RGB_565 copy; this copy, not the decoded original, is what gets
                // watermarked and later saved to absolutePath.
                Bitmap bitmap = decoded.copy(Bitmap.Config.RGB_565, true);
                //加入水印
                Bitmap watermarked = ShuiyinUtil.drawDidanInfo(bitmap, currentBarcode);
                LogUtils.log("工业机底单入库  图片拿到了   解析图片成功");
                File dir = PhotoFileHelper.getPhotoDir(0);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                //获取无水印的absolutePath
                String absolutePath = dir.getAbsolutePath() + File.separator + PhotoFileHelper.getOriginalName(currentBarcode);
                String bigPath = dir.getAbsolutePath() + File.separator + PhotoFileHelper.getWatermarkName(currentBarcode);
                // Both names are built from the barcode, so their canonical paths are checked
                // against the photo directory; a barcode that resolves outside it stops processing
                // before any file is written.
                if (!isInsideDir(dir, new File(absolutePath)) || !isInsideDir(dir, new File(bigPath))) {
                    return;
                }

                LogUtils.log("工业机底单入库  图片拿到了   保存图片前");

                saveBitmap(bigPath, watermarked);
                LogUtils.log("工业机底单入库  图片拿到了   保存图片成功");
                // In photo mode, a saved watermarked image marks the photo as done and clears any
                // pending flag.
                if (photoMode) {
                    photoSaved = true;
                    if (photoPending) {
                        photoPending = false;
                    }
                }
                timings[1] = System.currentTimeMillis() - decodeStartTime;
                LogUtils.log("工业机底单入库  图片拿到了   time2=");
                // When recognition is skipped, only the watermarked file exists and no
                // RecognizeTask starts.
                if (skipRecognize) return;
                saveBitmap(absolutePath, bitmap);
                //拿到图片之后
                recognizeImage(absolutePath, currentBarcode);
            } else if (action.equals("android.intent.ACTION_DECODE_DATA")) {
                // Decode broadcasts are ignored entirely while scanMode is 4.
                if (scanMode == 4) return;
                LogUtils.log("进入判断之  前");
                if (!skipRecognize && isTooFrequent(1000, 8)) {
                    return;
                }
                LogUtils.log("进入判断之   后");

                //现场扫描，获取barcode数据
                currentBarcode = intent.getStringExtra("barcode_string");
                if (currentBarcode == null) {
                    return;
                }
                LogUtils.log("工业机底单入库  前面" + currentBarcode);

                // Rejects a new scan while the previous waybill is still pending and the waybill
                // field has text; the check is bypassed if StringUtils.hasEmpty reports either
                // barcode empty.
                if (!StringUtils.hasEmpty(lastBarcode, currentBarcode) &&(!StringUtils.isEmpty(waybillEdit.getText().toString()) && waybillPending)) {
                    ToastUtils.show("请先处理当前运单，再扫描下一单");
                    return;
                }
                LogUtils.log("工业机底单入库  后面" + currentBarcode);


                // The barcode is recorded and shown with empty phones before the length check, so
                // a short barcode still appears but triggers no capture.
                waybillPending = true;
                lastBarcode = currentBarcode;
                setWaybillInfo("", "", lastBarcode, false);
                if (currentBarcode.length() <= 5) {
                    return;
                }
                if (photoMode) {
                    photoPending = false;
                }

                // Requests an image capture; the image is handled in the captureResultAction
                // branch above.
                Intent captureIntent = new Intent("action.scanner_capture_image");
                sendBroadcast(captureIntent);
            } else if (action.equals("android.intent.action.SCANRESULT")) {
                currentBarcode = intent.getStringExtra("value");
                if (currentBarcode == null) {
                    return;
                }
                setWaybillInfo("", "", currentBarcode, false);
                Intent captureIntent = new Intent("action.scanner_capture_image");
                if (currentBarcode.length() <= 5) {
                    return;
                }
                sendBroadcast(captureIntent);
            } else if (action.equals("com.android.scanner.image")) {
                Log.e("MainPdaActivity", "收到的广播resultData是：" + getResultData());
                // Only scanBarcode is set here; currentBarcode and the waybill display are not
                // changed.
                scanBarcode = intent.getStringExtra("barcode");
                if (scanBarcode == null) {
                    return;
                }
                byte[] data = intent.getByteArrayExtra("jpegData");

            }
        }
    };
    /**
     * RecognizeTask sets this after the recognizer initializes with code 0, so later tasks skip
     * initialization; a failed init leaves it false and the next task retries.
     */
    boolean sdkInitialized = false;

    @SuppressLint("StaticFieldLeak")
    private void recognizeImage(String trimPath, String path) {
        File sdcardFlag = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/vpuidcard/");
        sdcardFlag.mkdir();
        new RecognizeTask(this, trimPath, path).execute();
    }

    int storagePermissionRequestCode = 2002;

    /**
     * Empty hook run once storage permission is granted; subclasses may override it.
     */
    public void onPermissionGranted() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked, and other request codes pass straight to super.
        if (requestCode == storagePermissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted();
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns the path for file URIs, or the MediaStore DATA column for content URIs; it returns
     * null for other schemes, a null uri, or when the cursor has no row.
     */
    private String getPathFromUri(Context context, Uri uri) {
        String path = null;
        if (uri == null) {
            return path;
        }
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String filePath = uri.getPath();
            //兼容网络图片地址,直接返回
            if (filePath.contains("http") && filePath.contains(".com")) {
                return null;
            }
            String[] proj = new String[]{MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
        }
        return path;
    }

    private void registerScanReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(captureResultAction);
            filter.addAction("com.android.scanner.image");
            filter.addAction("android.intent.ACTION_DECODE_DATA");
            filter.addAction("android.intent.action.SCANRESULT");//选择广播action
            registerReceiver(scanReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appending the separator keeps a sibling with a shared prefix out: for dir /a/photos,
     * /a/photos2/x fails the check. The directory itself also counts as outside. Any IOException
     * during canonicalization yields false.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Replaces any existing file with a JPEG at quality 100. A null bitmap is a no-op, and I/O
     * errors are printed rather than thrown, so callers cannot tell whether the write succeeded.
     */
    public static void saveBitmap(String imagePath, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        File f = new File(imagePath);
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(f);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean deleteFile(String imagePath) {
        File f = new File(imagePath);
        if (f.exists()) {
            return f.delete();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String imagePath = null;
        // 处理返回结果
        String log = "requestCode-->" + requestCode + " resultCode-->" + resultCode;
        // Only a successful gallery pick resolves a path; every other request code falls through
        // to super.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case galleryRequestCode:
                    Uri uri = data.getData();
                    imagePath = getPathFromUri(this, uri);
                    break;
                default:
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "onCreate");
        captureHelper = new CaptureHelper();
        File folder = new File(tmpDir);
        if (!folder.exists() || !folder.isDirectory()) {
            folder.mkdirs();
        }
        if (cardImagePath == null) {
            cardImagePath = tmpDir + "card.jpg";
        }
        SDCardUtils.copyAssetsSingleFile(this, tmpDir, modelFileName);
        registerScanReceiver();
    }

    /**
     * Called with empty phones and false when a barcode is scanned, and with recognized phones and
     * true after recognition.
     */
    public abstract void setWaybillInfo(String phone, String phoneSecond, String trimBarCode, boolean isLocalScanOrInput);

    @Override
    protected void onDestroy() {
        Log.e("onDestroy", "onDestroy");
        super.onDestroy();
        // The receiver registered in onCreate must be removed here, and the recognizer initialized
        // by RecognizeTask is released.
        unregisterReceiver(scanReceiver);
        ICCardUtil.releaseICCardRecognizer();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e("onSaveInstanceState", "onSaveInstanceState");
    }
}
