/*
 * Shows a screen with a QR code for downloading the app and lets the user share the download link.
 * When setup reaches initData, createQrCode turns a fixed store address into a 600 by 600
 * black-and-white bitmap, and the image view gets it only if encoding produced one. The title
 * bar's right icon is the only view wired to this listener; tapping it runs shareApk, which fills
 * a ShareBuilder from the configured download address. onCreate wraps the base setup in start and
 * end calls for activity tracing.
 */
package com.prisalin.agentapp2.function.mine.activity.setting;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.EnvironmentConfig;
import com.prisalin.agentapp2.ShareBuilder;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.Hashtable;

/**
 * app 下载地址 分享
 *
 */

public class DownloadShareActivity extends BaseActivity implements View.OnClickListener{
    private TextView versionView;
    private ImageView qrImageView;
    private Bitmap qrBitmap;
    //版本号
    private String versionName = "1.1.0";

    private String shareUrl = "";
    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle("二维码分享");
        setRightIcon(R.drawable.navbar_sharebutton);
    }

    @Override
    protected void initData() {
        super.initData();
        // These lookups need the layout set in init to be in place already, since findViewById
        // finds nothing before setContentView.
        qrImageView = findViewById(R.id.iv_code);
        versionView = findViewById(R.id.tv_version);
        rightView.setOnClickListener(this);

        // A null result means the text was empty or encoding failed, so the image view keeps
        // whatever the layout gave it.
        qrBitmap = createQrCode("https://store.app.example:35530/?appGroupId=55&version=1");
        if(qrBitmap != null){
            qrImageView.setImageBitmap(qrBitmap);
        }
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_download_activity);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        // Only the right title view is registered with this listener, so any other id skips
        // straight to the tracking calls with no action.
        switch(v.getId()){
            case R.id.right:
                shareApk();
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 分享
     */
    private void shareApk(){
        ShareBuilder builder = new ShareBuilder();
        builder.prepare();
        builder.setTitle("示例超市App");
        // The title link and the share link both read the same config key, so the download address
        // is changed in one entry.
        builder.setTitleUrl(EnvironmentConfig.getConfigValue("url_apk_down"));
        builder.setText("示例超市App下载链接...");
        builder.setImageUrl("https://mapp.app.example/appstore/upload/ico/android/market/icon_120.png");
        builder.setUrl(EnvironmentConfig.getConfigValue("url_apk_down"));
        builder.show(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base setup runs inside the traced span, and
        // it ends only after initExtras.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        initExtras();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initExtras() {

    }


    /**
     * 生成二维码
     */
        public Bitmap createQrCode(String qrCodeText) {
            try{
                // Null or empty text skips encoding and falls through to return null.
                if(qrCodeText != null && !"".equals(qrCodeText) && 1 <= qrCodeText.length()){
                    QRCodeWriter writer = new QRCodeWriter();//声明并且初始化一个对象
                    Hashtable hst = new Hashtable();//字符串编码
                    // The UTF-8 hint makes non-ASCII text, such as Chinese, be encoded as UTF-8
                    // bytes.
                    hst.put(EncodeHintType.CHARACTER_SET,"utf-8");
                    BitMatrix bitMatrix = writer.encode(qrCodeText,
                            BarcodeFormat.QR_CODE,
                            600,
                            600,
                            hst);
                    //生成二维码矩阵信息
                    int width = bitMatrix.getWidth();
                    // The size is read back from the matrix rather than assumed to be 600, and the
                    // loops below use these values.
                    int height = bitMatrix.getHeight();
                    // Pixels are stored row by row, so cell (x, y) lands at y * width + x; with
                    // width 600, the cell at x=3, y=2 goes to index 1203.
                    int[] pixels = new int[width * height];
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            //这里是黑白格子的图案颜色
                            if (bitMatrix.get(x, y)) {
                                // Set modules become opaque black (alpha FF) and unset ones opaque
                                // white, giving a plain two-colour image.
                                pixels[y * width + x] = 0xFF000000;
                            } else {
                                pixels[y * width + x] = 0xFFFFFFFF;
                            }
                        }
                    }
                    //创建图片,还是图片的处理
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    //写入像素
                    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                    return bitmap;
                }
            } catch (WriterException e) {
                // Encoding failures are logged, and the method returns null below instead of
                // throwing.
                LogUtils.d(logTag, "generate QR code error", e);
            }
            return null;
        }

}
