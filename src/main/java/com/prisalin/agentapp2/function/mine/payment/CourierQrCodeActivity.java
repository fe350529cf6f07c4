/*
 * Activity that shows a courier QR code taken from the Intent extras "type" and "qrCodeUrl".
 * initActionBar and initData read the fields that init fills, so init must run before them. With
 * type 1 the string is encoded locally into a QR bitmap; otherwise it is loaded as an image URL
 * with Glide.
 */
package com.prisalin.agentapp2.function.mine.payment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.zxing.WriterException;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.concurrent.TimeUnit;

public class CourierQrCodeActivity extends BaseActivity {

    private TextView backButton;
    private ImageView qrCodeView;
    private int type;
    private String qrCodeUrl;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        if (type == 1) {
            setLeftBack(StringUtils.getString(R.string.courier_no_password_title));
        } else {
            setLeftBack(StringUtils.getString(R.string.courier_manager));
        }
        setLeftBack("合作申请");
    }

    @Override
    protected void initData() {
        super.initData();
        qrCodeView = findViewById(R.id.acqc_courier_qr_code_iv);
        backButton = findViewById(R.id.acqc_back_btn_tv);
        // Only the first click in each 1000 ms window is taken, so a double tap does not call
        // finish twice.
        ViewObservables.clicks(backButton).
                throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        CourierQrCodeActivity.this.finish();
                    }
                });
        // A null or empty extra hides the image view completely.
        if (StringUtils.isEmpty(qrCodeUrl)) {
            qrCodeView.setVisibility(View.GONE);
        } else {
            if (type != 1) {
                qrCodeView.setVisibility(View.VISIBLE);
                Glide.with(this).load(qrCodeUrl).into(qrCodeView);
            } else {
                qrCodeView.setVisibility(View.VISIBLE);
                // The bitmap is generated at the full screen width in pixels, for example 1080 on
                // a 1080-pixel-wide display.
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                try {
                    qrCodeView.setImageBitmap(QrCodeGenerator.createSimpleQrCodeBitmap(qrCodeUrl, screenWidth));
                } catch (WriterException e) {
                    // If encoding fails, the view stays visible but empty, and the stack trace is
                    // only printed.
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_courier_qrcode);

        type = getIntent().getIntExtra("type", 0);
        qrCodeUrl = getIntent().getStringExtra("qrCodeUrl");
    }
}
