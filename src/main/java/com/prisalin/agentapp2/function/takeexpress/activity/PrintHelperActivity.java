/*
 * Shows a static printing help page. The top bar is set up for dark status-bar text and padded
 * down by the status bar height. A highlighted purchase-address line opens a mini program when
 * tapped, and three collapsible sections expand or fold when their titles are tapped. Each click
 * handler performs its action first and then reports the click to SensorsDataAutoTrackHelper.
 */
package com.prisalin.agentapp2.function.takeexpress.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.main.bean.ScreenSize;
import com.prisalin.agentapp2.SsmActivityPrinterHelperBinding;
import com.prisalin.agentapp2.WeChatMiniProgramLauncher;
import com.prisalin.agentapp2.templatemodel.base.BaseActivitys;
import com.prisalin.agentapp2.templatemodel.base.BaseViewModel;

public class PrintHelperActivity extends BaseActivitys<SsmActivityPrinterHelperBinding, BaseViewModel> {

    @Override
    public void initView() {
        super.initView();
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true).init();
        // Top padding equals the status bar height, so with the immersive bar set up above, the
        // title and back button are pushed clear of the status bar.
        binding.topBar.layoutTopBar.setPadding(0, ScreenSize.getStatusBarHeight(this), 0, 0);
        binding.topBar.tvTitle.setText("打印帮助");


        binding.topBar.ivBack.setOnClickListener(view -> onBackClick(view));


       // Html.fromHtml turns the font tag into a coloured span, so only the address after the
       // label is drawn in the highlight colour. The text is for display only, and a tap is routed
       // to the launcher below.
       binding.tvBuyLink.setText(Html.fromHtml("推荐购买地址：" + "<font color=\"#10B1F4\">https://app.mockplus.cn/app/share-9758e11d0dacb77a94be0d1f3c15e57eshare</font>"));

        binding.tvBuyLink.setOnClickListener(view -> onShareLinkClick(view));

        binding.layoutFirstTitle.setOnClickListener(view -> onFirstPanelToggleClick(view));

        binding.layoutSecondTitle.setOnClickListener(view -> onSecondPanelToggleClick(view));

        binding.layoutThirdTitle.setOnClickListener(view -> onThirdPanelToggleClick(view));
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onShareLinkClick(View view) {
        // A tap does not open the displayed address; it starts the mini program through
        // WeChatMiniProgramLauncher with this activity as context.
        WeChatMiniProgramLauncher.openStoreHomeTemplate2970(PrintHelperActivity.this);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Starts this page with a plain explicit intent carrying no extras or flags;
     * PrinterSettingActivity's help row calls it.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, PrintHelperActivity.class));
    }

    @SensorsDataInstrumented
    private void onFirstPanelToggleClick(View view) {
        // Only GONE counts as collapsed, so a section that is VISIBLE or INVISIBLE is folded to
        // GONE and the arrow always matches the new state after one tap. The starting state comes
        // from the layout.
        if (binding.layoutFirstContent.getVisibility() == View.GONE) {
            binding.layoutFirstContent.setVisibility(View.VISIBLE);
            binding.ivFirstArrow.setImageResource(R.drawable.dayin_uparrowbutton);
        } else {
            binding.layoutFirstContent.setVisibility(View.GONE);
            binding.ivFirstArrow.setImageResource(R.drawable.dayin_downarrowbutton);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @SensorsDataInstrumented
    private void onSecondPanelToggleClick(View view) {
        // Same toggle as the first section, applied to the second section's content and arrow.
        if (binding.layoutSecondContent.getVisibility() == View.GONE) {
            binding.layoutSecondContent.setVisibility(View.VISIBLE);
            binding.ivSecondArrow.setImageResource(R.drawable.dayin_uparrowbutton);
        } else {
            binding.layoutSecondContent.setVisibility(View.GONE);
            binding.ivSecondArrow.setImageResource(R.drawable.dayin_downarrowbutton);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @SensorsDataInstrumented
    private void onThirdPanelToggleClick(View view) {
        // Same toggle again, for the third section's content and arrow.
        if (binding.layoutThirdContent.getVisibility() == View.GONE) {
            binding.layoutThirdContent.setVisibility(View.VISIBLE);
            binding.ivThirdArrow.setImageResource(R.drawable.dayin_uparrowbutton);
        } else {
            binding.layoutThirdContent.setVisibility(View.GONE);
            binding.ivThirdArrow.setImageResource(R.drawable.dayin_downarrowbutton);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.ssm_activity_printer_helper;
    }

    @Override
    public int getVariableId() {
        return 1;
    }
}
