/*
 * Opens a full-screen view of one send photo. launch rejects an empty URL with a toast and
 * otherwise starts this activity with the URL in the "KEY_URL" extra. initView reads that extra
 * back and has Glide load it into the binding's photoView.
 */
package com.prisalin.agentapp2.send;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.SendPhotoBinding;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.templatemodel.base.BaseActivitys;
import com.prisalin.agentapp2.templatemodel.base.BaseViewModel;

/**
 * 展示寄件照片
 * */

public class SendPhotoActivity extends BaseActivitys<SendPhotoBinding, BaseViewModel> {
    private String mUrl;

    /**
     * The empty check happens before any intent is built, so the activity is never started without
     * a URL.
     */
    public static void launch(Context context, String url) {
        if (StringUtils.isEmpty(url)) {
            ToastUtils.show("图片地址异常");
            return;
        }
        Intent intent = new Intent(context, SendPhotoActivity.class);
        intent.putExtra("KEY_URL", url);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        // Reads the same "KEY_URL" key that launch writes; an activity started another way gets
        // null here.
        mUrl = getIntent().getStringExtra("KEY_URL");
        Glide.with(this)
                .load(mUrl)
                .into(binding.photoView);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_send_photo;
    }

    @Override
    public int getVariableId() {
        return 1;
    }
}
