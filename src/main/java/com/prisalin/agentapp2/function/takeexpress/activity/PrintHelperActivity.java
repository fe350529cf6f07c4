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

/**
 * Static help page for printing: three collapsible sections and a purchase link, with no
 * view-model logic of its own.
 */
public class PrintHelperActivity extends BaseActivitys<SsmActivityPrinterHelperBinding, BaseViewModel> {

    @Override
    public void initView() {
        super.initView();
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        // The top bar is then padded by the status bar height so its contents are not drawn under
        // the status bar.
        mImmersionBar.statusBarDarkFont(true).init();
        ((SsmActivityPrinterHelperBinding) binding).topBar.layoutTopBar.setPadding(0, ScreenSize.getStatusBarHeight(this), 0, 0);
        ((SsmActivityPrinterHelperBinding) binding).topBar.tvTitle.setText("打印帮助");


        ((SsmActivityPrinterHelperBinding) binding).topBar.ivBack.setOnClickListener(view -> onBackClick(view));


       ((SsmActivityPrinterHelperBinding) binding).tvBuyLink.setText(Html.fromHtml("推荐购买地址：" + "<font color=\"#10B1F4\">https://app.mockplus.cn/app/share-9758e11d0dacb77a94be0d1f3c15e57eshare</font>"));

        ((SsmActivityPrinterHelperBinding) binding).tvBuyLink.setOnClickListener(view -> onShareLinkClick(view));

        ((SsmActivityPrinterHelperBinding) binding).layoutFirstTitle.setOnClickListener(view -> onFirstPanelToggleClick(view));

        ((SsmActivityPrinterHelperBinding) binding).layoutSecondTitle.setOnClickListener(view -> onSecondPanelToggleClick(view));

        ((SsmActivityPrinterHelperBinding) binding).layoutThirdTitle.setOnClickListener(view -> onThirdPanelToggleClick(view));
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onShareLinkClick(View view) {
        // The link text is only styled with a font tag, so the address on screen is not what
        // opens. Tapping runs this launcher call instead.
        WeChatMiniProgramLauncher.openStoreHomeTemplate2970(PrintHelperActivity.this);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Static entry point. A non-Activity context would need FLAG_ACTIVITY_NEW_TASK, which this
     * intent does not set.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, PrintHelperActivity.class));
    }

    @SensorsDataInstrumented
    private void onFirstPanelToggleClick(View view) {
        // Only GONE counts as collapsed, so content that is VISIBLE or INVISIBLE collapses on tap.
        // The arrow image changes together with the visibility so the two never disagree. The
        // second and third toggles follow the same rule.
        if (((SsmActivityPrinterHelperBinding) binding).layoutFirstContent.getVisibility() == View.GONE) {
            ((SsmActivityPrinterHelperBinding) binding).layoutFirstContent.setVisibility(View.VISIBLE);
            ((SsmActivityPrinterHelperBinding) binding).ivFirstArrow.setImageResource(R.drawable.dayin_uparrowbutton);
        } else {
            ((SsmActivityPrinterHelperBinding) binding).layoutFirstContent.setVisibility(View.GONE);
            ((SsmActivityPrinterHelperBinding) binding).ivFirstArrow.setImageResource(R.drawable.dayin_downarrowbutton);
        }
        // Tracking runs after the toggle, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @SensorsDataInstrumented
    private void onSecondPanelToggleClick(View view) {
        if (((SsmActivityPrinterHelperBinding) binding).layoutSecondContent.getVisibility() == View.GONE) {
            ((SsmActivityPrinterHelperBinding) binding).layoutSecondContent.setVisibility(View.VISIBLE);
            ((SsmActivityPrinterHelperBinding) binding).ivSecondArrow.setImageResource(R.drawable.dayin_uparrowbutton);
        } else {
            ((SsmActivityPrinterHelperBinding) binding).layoutSecondContent.setVisibility(View.GONE);
            ((SsmActivityPrinterHelperBinding) binding).ivSecondArrow.setImageResource(R.drawable.dayin_downarrowbutton);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @SensorsDataInstrumented
    private void onThirdPanelToggleClick(View view) {
        if (((SsmActivityPrinterHelperBinding) binding).layoutThirdContent.getVisibility() == View.GONE) {
            ((SsmActivityPrinterHelperBinding) binding).layoutThirdContent.setVisibility(View.VISIBLE);
            ((SsmActivityPrinterHelperBinding) binding).ivThirdArrow.setImageResource(R.drawable.dayin_uparrowbutton);
        } else {
            ((SsmActivityPrinterHelperBinding) binding).layoutThirdContent.setVisibility(View.GONE);
            ((SsmActivityPrinterHelperBinding) binding).ivThirdArrow.setImageResource(R.drawable.dayin_downarrowbutton);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public int getLayoutId2(Bundle savedInstanceState) {
        return R.layout.ssm_activity_printer_helper;
    }

    @Override
    public int getVariableId() {
        return 1;
    }
}
