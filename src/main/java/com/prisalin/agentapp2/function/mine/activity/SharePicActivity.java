/*
 * Shows one QR code with a title and a label and saves that card as a PNG to the gallery. launch
 * puts the code text, title, label and type tag into intent extras. initView reads them back,
 * closes the screen when the code is empty, and then calls bindData, which draws the code and
 * wires the download button. onDownloadClick reports an event tagged with ShareActivity.from and
 * the type, then saveFile captures the capture layout.
 */
package com.prisalin.agentapp2.function.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.EventReporter;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShareActivityBinding;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.mine.payment.QrCodeGenerator;
import com.prisalin.agentapp2.templatemodel.base.BaseActivitys;
import com.prisalin.agentapp2.templatemodel.base.BaseViewModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SharePicActivity extends BaseActivitys<ShareActivityBinding, BaseViewModel> {
    /**
     * All four fields are filled from the intent extras in initView, before bindData reads them.
     */
    private String qrCode;
    private String title;
    private String content;
    private String type;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_share_pic;
    }

    private void bindData() {
        binding.titleText.setText(title);
        binding.contentText.setText(content);
        // The code is drawn on the device from the passed text at 200 by 200 pixels. No image is
        // downloaded.
        binding.qrImage.setImageBitmap(QrCodeGenerator.createQrCodeBitmap(qrCode, 200, 200));
        binding.downloadButton.setOnClickListener(v -> {
            onDownloadClick(v);
        });
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @SensorsDataInstrumented
    private void onDownloadClick(View v) {
        Map<String, String> map = new HashMap<>();
        // This reads ShareActivity's static field, so the value is the one from the last
        // ShareActivity created and can be null.
        map.put("from", ShareActivity.from);
        map.put("type", type);
        EventReporter.onEvent("download_image_click", map);
        // The whole capture layout is captured, so the title and label appear in the saved picture
        // along with the code.
        saveFile(binding.captureLayout);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * These four extra keys must match the keys that initView reads.
     */
    public static void launch(Activity activity, String qrCode, String title, String content, String type) {
        Intent intent = new Intent(activity, SharePicActivity.class);
        intent.putExtra("keyqrcode", qrCode);
        intent.putExtra("keyqrtitle", title);
        intent.putExtra("keyqrcontent", content);
        intent.putExtra("keyqrtype", type);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        // This placeholder title is replaced a few lines below by the title passed in.
        binding.topBar.titleText.setText("下载到相册");

        binding.topBar.backButton.setOnClickListener(v -> {
            onBackClick(v);
        });
        qrCode = getIntent().getStringExtra("keyqrcode");
        title = getIntent().getStringExtra("keyqrtitle");
        content = getIntent().getStringExtra("keyqrcontent");
        type = getIntent().getStringExtra("keyqrtype");
        binding.topBar.titleText.setText(title);
        // finish() does not return from this method, so bindData below still runs after the toast.
        if (StringUtils.isEmpty(qrCode)) {
            ToastUtils.showToast("二维码异常");
            finish();
        }
        bindData();
    }




    public void saveFile(View view) {
        //获取可视区域的bitmap
        view.buildDrawingCache();
        Bitmap bmp = view.getDrawingCache();
        // 转换为字节数组
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] byteArray = baos.toByteArray();

        //声明文件
        File pictureFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/picture");
        //在sd卡创建picture目录
        if (!pictureFile.isFile()) {
            pictureFile.mkdir();
        }
        // The current time in milliseconds makes each name unique, so every save adds a new file,
        // for example "prisalinXCX" followed by the millis and ".png".
        String fileName = "prisalinXCX" + System.currentTimeMillis();
        File file = new File(pictureFile, fileName + ".png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(byteArray, 0, byteArray.length);
            //刷新流
            fos.flush();
            // The toast and the gallery broadcast follow a completed write only. Errors are
            // logged and reported to the user with a toast.
            ToastUtils.showToast("保存成功");
            //发个广播，通知图库刷新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("保存失败");
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getVariableId() {
        return 1;
    }

}
