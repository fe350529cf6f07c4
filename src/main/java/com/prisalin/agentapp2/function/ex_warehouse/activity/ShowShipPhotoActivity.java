/*
 * Shows one image whose location comes from the fileName extra of the launching Intent.
 */
package com.prisalin.agentapp2.function.ex_warehouse.activity;

import android.content.Intent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.modulemarketbase.BaseActivity;

public class ShowShipPhotoActivity extends BaseActivity {
    private ImageView photoView;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("底单图片");
    }

    @Override
    protected void initData() {
        super.initData();
        photoView = findViewById(R.id.iv_ship_photo);

        Intent intent = getIntent();
        if (intent != null) {
            String fileName = intent.getStringExtra("fileName");

            // A missing Intent or an empty fileName leaves the view blank. The memory cache is
            // skipped and the disk cache is off, so each opening loads the image afresh instead of
            // showing a cached copy of an earlier file with the same name.
            if (!StringUtils.isEmpty(fileName)) {
                //加载图片
                Glide.with(this).load(fileName).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(photoView);
            }
        }
    }

    @Override
    protected void init() {
        super.init();
        // Set here because initData looks up iv_ship_photo, which exists only once this layout has
        // been set.
        setContentView(R.layout.activity_show_ship_photo);
    }
}
