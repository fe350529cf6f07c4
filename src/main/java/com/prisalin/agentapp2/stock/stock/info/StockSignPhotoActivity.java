/*
 * Shows one signed receipt photo with a watermark of the current user's name and phone drawn into
 * it. The picture comes from the "path" extra when one is given, or else from the bytes cached in
 * the StockUtils singleton. When the caller passes a "reset" extra, a retake tab opens the camera
 * and writes to photoUri. onActivityResult then turns that Uri into a file path and returns it to
 * the caller with result code 125. A "hasText" extra only reveals the time text frame.
 */
package com.prisalin.agentapp2.stock.stock.info;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.prisalin.agentapp2.BitmapUtil;
import com.prisalin.agentapp2.FileUtil2;
import com.prisalin.agentapp2.ImageUploader;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.common.ui.view.MyZoomImageView;
import com.prisalin.agentapp2.function.delivery.utils.ShuiyinUtil;
import com.prisalin.agentapp2.stock.common.widget.TabItemView;
import com.prisalin.agentapp2.stock.stock.StockUtils;
import com.prisalin.modulemarketbase.BaseActivity;

/**
 * 签收照片页面
 */
public class StockSignPhotoActivity extends BaseActivity {
    /**
     * Set just before the camera is launched and read back in onActivityResult, so both sides use
     * the same output location.
     */
    private Uri photoUri;
    private String imgPath = "";
    private MyZoomImageView photoView;//签收照片View
    private DidanShuiyinView shuiyinView; //底单水印

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.new_white_common_top_bar, R.color.white, R.color.white);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        setLeftBack(StringUtils.getString(R.string.smm_stock_signed_photo));
    }

    @Override
    protected void initData() {
        super.initData();
        initViews();
        loadPhoto();
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.smm_stock_activity_sign_photo);
    }

    /**
     * 初始化View
     */
    private void initViews() {
        photoView = (MyZoomImageView) findViewById(R.id.iv_photo);
        shuiyinView = (DidanShuiyinView) findViewById(R.id.ssasp_photo_shuiyin_ddsyv);
        // The retake tab and its hint appear only when the caller passes a non-empty "reset"
        // extra; otherwise they keep their layout visibility.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("reset"))) {
            LinearLayout tab_take_take = (TabItemView) findViewById(R.id.tab_take_take);
            TextView text = (TextView) findViewById(R.id.text);
            tab_take_take.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
            tab_take_take.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 256 here must match the check in onActivityResult, and the
                    // camera saves the full image to photoUri rather than returning a thumbnail.
                    photoUri = BitmapUtil.createImageUri(activity, "ID");
                    Intent openCameraIntent = new Intent();
                    openCameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    openCameraIntent.putExtra("orientation", 0);
                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    startActivityForResult(openCameraIntent, 256);
                }
            });
        }
        if (!StringUtils.isEmpty(getIntent().getStringExtra("hasText"))) {
            FrameLayout time_text = (FrameLayout) findViewById(R.id.time_text);
            time_text.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载签收照片
     */
    private void loadPhoto() {
        String path = getIntent().getStringExtra("path");
        Bitmap bitmap;
        // With no path extra, the caller must have stored the photo bytes in StockUtils before
        // starting this screen.
        if (StringUtils.isEmpty(path)) {
            bitmap = ShuiyinUtil.byteToBitmap(StockUtils.getInstance().getCache());
        } else {
            bitmap = ShuiyinUtil.pathToBitmap(path);
        }
        String showStr;
        // Names longer than six characters are cut to their first six plus "...", so "ABCDEFGH"
        // becomes "ABCDEF..."; shorter names keep their whole text followed by "...". The
        // formatted phone is then appended.
        if (!StringUtils.isEmpty(UserManager.getUser().userName) && UserManager.getUser().userName.length() > 6) {
            showStr = UserManager.getUser().userName.substring(0, 6) + "...";
        } else {
            showStr = UserManager.getUser().userName + "...";
        }
        showStr += StringUtils.formatPhone(UserManager.getUser().phone);

        // The same text goes to the overlay view and is also drawn into the bitmap, with rotation
        // 0.
        shuiyinView.setText(showStr);
        bitmap = ShuiyinUtil.drawShuiyin(this, bitmap, showStr, 0);
        photoView.setImageBitmap(bitmap);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the resolved path is not a valid image, the screen stays open and no result is set.
        if (requestCode == 256) {
            imgPath = FileUtil2.getPathFromUri(activity, photoUri);
            if (!ImageUploader.isValidImage(imgPath)) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("imgPath", imgPath);
            // The caller reads the new photo from the "imgPath" extra under result code 125.
            setResult(125, intent);
            finish();
        }
    }

}
