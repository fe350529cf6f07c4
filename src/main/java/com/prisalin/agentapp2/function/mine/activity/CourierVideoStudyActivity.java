/*
 * Lists courier video topics, where each of nine clickable views opens one fixed web address in
 * PrisalinHtmlActivity with a title taken from string resources. Every click handler routes
 * through openWebPage and then reports the clicked view to Sensors Data.
 */
package com.prisalin.agentapp2.function.mine.activity;

import android.content.Intent;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.BaseActivity;

public class CourierVideoStudyActivity extends BaseActivity {

    /**
     * Target of the see-all text view; the eight fields below back the rows rl_courier_video_1
     * through rl_courier_video_8.
     */
    private String knightVideoUrl = "https://docs.example/courier-videos";
    private String installVideoUrl = "https://docs.example/courier-videos/install";
    private String registerVideoUrl = "https://docs.example/courier-videos/register";
    private String inwareVideoUrl = "https://docs.example/courier-videos/inware";
    private String outwareVideoUrl = "https://docs.example/courier-videos/outware";
    private String smsVideoUrl = "https://docs.example/courier-videos/sms";
    private String noticeVideoUrl = "https://docs.example/courier-videos/notice";
    private String jijianVideoUrl = "https://docs.example/courier-videos/jijian";
    private String storeStandardVideoUrl = "https://docs.example/courier-videos/store-standard";

    /**
     * Each openXxxVideo handler has the same shape: launch the page through openWebPage first,
     * then call trackViewOnClick with the clicked view.
     */
    @SensorsDataInstrumented
    private void openInwareVideo(View v) {
        openWebPage(inwareVideoUrl,
                getResources().getString(R.string.courier_video_study_inware),
                true);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void openOutwareVideo(View v) {
        openWebPage(outwareVideoUrl,
                getResources().getString(R.string.courier_video_study_outware),
                true);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void openSmsVideo(View v) {
        openWebPage(smsVideoUrl,
                getResources().getString(R.string.courier_video_study_sms), true);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void openNoticeVideo(View v) {
        openWebPage(noticeVideoUrl,
                getResources().getString(R.string.courier_video_study_notice), true);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void openJijianVideo(View v) {
        openWebPage(jijianVideoUrl,
                getResources().getString(R.string.courier_video_study_jijian), true);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void openStoreStandardVideo(View v) {
        openWebPage(storeStandardVideoUrl,
                getResources().getString(R.string.courier_video_study_store_standard),
                true);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void openKnightVideo(View v) {
        openWebPage(knightVideoUrl,
                getResources().getString(R.string.courier_knight_video_name),
                true);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Builds an explicit intent with the extras url, title and changeTitleFlag; every caller in
     * this class passes true for the flag, and CourierKnightActivity builds the same three extras
     * by hand.
     */
    private void openWebPage(String url, String title, boolean changeTitleFlag) {
        Intent intent = new Intent(this, PrisalinHtmlActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("changeTitleFlag", changeTitleFlag);
        startActivity(intent);
    }

    @SensorsDataInstrumented
    private void openInstallVideo(View v) {
        openWebPage(installVideoUrl,
                getResources().getString(R.string.courier_video_study_install),
                true);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void openRegisterVideo(View v) {
        openWebPage(registerVideoUrl,
                getResources().getString(R.string.courier_video_study_register),
                true);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        // The bar title reuses the string that also titles the page opened from the see-all view.
        setLeftBack(getResources().getString(R.string.courier_knight_video_name));
    }

    @Override
    protected void initData() {
        super.initData();
        // Rows 1 to 8 map in order to install, register, inware, outware, sms, notice, jijian and
        // store standard, and the see-all text view opens the knight video page; the layout from
        // init must already be set for these lookups.
        findViewById(R.id.rl_courier_video_1).setOnClickListener(v -> {
            openInstallVideo(v);
        });
        findViewById(R.id.rl_courier_video_2).setOnClickListener(v -> {
            openRegisterVideo(v);
        });
        findViewById(R.id.rl_courier_video_3).setOnClickListener(v -> {
            openInwareVideo(v);
        });
        findViewById(R.id.rl_courier_video_4).setOnClickListener(v -> {
            openOutwareVideo(v);
        });
        findViewById(R.id.rl_courier_video_5).setOnClickListener(v -> {
            openSmsVideo(v);
        });
        findViewById(R.id.rl_courier_video_6).setOnClickListener(v -> {
            openNoticeVideo(v);
        });
        findViewById(R.id.rl_courier_video_7).setOnClickListener(v -> {
            openJijianVideo(v);
        });
        findViewById(R.id.rl_courier_video_8).setOnClickListener(v -> {
            openStoreStandardVideo(v);
        });
        findViewById(R.id.tv_courier_video_study_all).setOnClickListener(v -> {
            openKnightVideo(v);
        });
    }

    @Override
    protected void init() {
        super.init();
        // Sets the layout whose row ids initData looks up.
        setContentView(R.layout.activity_courier_video_study);
    }

}
