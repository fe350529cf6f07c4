/*
 * Shows a payment-collection screen. It reads a code string and an optional courier fee from the
 * launching Intent, encodes the code once as a 600×600 QR bitmap during creation, and shows that
 * bitmap and the fee line on each resume. init() supplies the extras and the layout, initData()
 * binds the views and the cancel button, onCreate builds the bitmap and onResume attaches it. The
 * qrBitmap field is shared by creation, resume and cancel. Cancel detaches the bitmap from the
 * ImageView before recycling it, so the view never holds a recycled bitmap.
 */
package com.prisalin.agentapp2.function.main.activity;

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
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.Hashtable;

public class ReceiverMoneyNextActivity extends BaseActivity {
    /**
     * Text to encode, read from the "code" Intent extra in init(). When it is null or empty,
     * qrBitmap stays null and no QR image is shown.
     */
    private String code;
    private ImageView qrImage;
    /**
     * 编码后的值
     */
    private Bitmap qrBitmap;

    /**
     * Fee text from the "express_money" extra. When it is empty, onResume leaves the fee TextView
     * with whatever visibility the layout gives it.
     */
    private String expressMoney;

    private TextView moneyText;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("收款");
    }

    @Override
    protected void initData() {
        super.initData();
        moneyText=findViewById(R.id.tv_money);
        qrImage = (ImageView) findViewById(R.id.iv_code);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ReceiverMoneyNextActivity.class);
                // The image is cleared from the view before recycle() so the view no longer draws
                // a recycled bitmap. The field is then nulled so a later onResume cannot re-attach
                // it.
                if (null != qrBitmap) {
                    qrImage.setImageDrawable(null);
                    qrBitmap.recycle();
                    qrBitmap = null;
                }
                finish();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        code = getIntent().getStringExtra("code");
        expressMoney=getIntent().getStringExtra("express_money");
        setContentView(R.layout.activity_receiver_money_next);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        // createQrCode reads code, so init() must already have stored the extra by the time
        // super.onCreate returns. If the text is empty or encoding fails, the field stays null.
        this.qrBitmap = createQrCode(code);
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        // Runs on every resume. After cancel has recycled the bitmap the field is null, so nothing
        // is attached.
        if (null != qrBitmap) {
            qrImage.setImageBitmap(qrBitmap);
        }
        if(StringUtils.isNotEmpty(expressMoney)){
            moneyText.setVisibility(View.VISIBLE);
            StringBuilder buffer=new StringBuilder();
            buffer.append("");
            // With expressMoney "12.5" the text becomes the fee label followed by "¥12.5". The
            // empty append before it adds nothing.
            buffer.append("快递费：¥").append(expressMoney);
            moneyText.setText(buffer);
        }
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    /**
     * Returns null for null or empty text, and also when a WriterException is thrown (that case is
     * logged). Otherwise it returns a new 600×600 ARGB_8888 bitmap.
     */
    public Bitmap createQrCode(String text) {
        try {
            if (text != null && !"".equals(text) && 1 <= text.length()) {
                QRCodeWriter writer = new QRCodeWriter();
                Hashtable hsTable = new Hashtable();
                // The character-set hint makes non-ASCII text encode as UTF-8 bytes.
                hsTable.put(EncodeHintType.CHARACTER_SET, "utf-8");
                BitMatrix bitMatrix = writer.encode(text, BarcodeFormat.QR_CODE, 600, 600, hsTable);
                // 360000 = 600 × 600, one int per pixel in row-major order at index y*600+x. For
                // example, x=3, y=2 maps to index 1203.
                int[] pixels = new int[360000];

                for (int y = 0; y < 600; ++y) {
                    for (int x = 0; x < 600; ++x) {
                        // Each set module of the matrix gets one fixed ARGB value, and each unset
                        // module gets the other.
                        if (bitMatrix.get(x, y)) {
                            pixels[y * 600 + x] = -16777216;
                        } else {
                            pixels[y * 600 + x] = -1;
                        }
                    }
                }

                Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
                // A stride of 600 equals the row width, so each block of 600 ints becomes one
                // bitmap row.
                bitmap.setPixels(pixels, 0, 600, 0, 0, 600, 600);
                return bitmap;
            }
        } catch (WriterException e) {
            LogUtils.d(this.logTag, "generate QR code error", e);
        }

        return null;
    }
}
