/*
 * Entry screen for send features: each public on…Click handler opens one screen, and the
 * batch-send and mail-source handlers first report a send_center_click event with their type. The
 * scan handler starts CaptureActivity for a result, and onActivityResult sends the scanned text
 * either to a self-pick order detail or to the sign page.
 */
package com.prisalin.agentapp2.send;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.prisalin.agentapp2.EventReporter;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.RouterHelper;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.function.delivery.activity.StockSignActivity;
import com.prisalin.agentapp2.function.mine.activity.ShareActivity;
import com.prisalin.agentapp2.function.scan.camera.CaptureActivity;
import com.prisalin.agentapp2.function.takeexpress.activity.SSMOrderSourceActivity;
import com.prisalin.agentapp2.function.takeexpress.activity.SelfPickCodeOrderDetailActivity;
import com.prisalin.agentapp2.function.takeexpress.activity.SheetPrintContentActivity;
import com.prisalin.agentapp2.send.agreement.AgreementCustomerActivity;
import com.prisalin.agentapp2.send.order.SendOrderListActivity;
import com.prisalin.modulemarketbase.BaseActivity;

@Route(path = "/send/activity/center")
public class SendCenterActivity extends BaseActivity {

    private void openSelfPickDetail(String orderId) {
        Intent intent = new Intent(this, SelfPickCodeOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        this.startActivity(intent);
    }

    private void openSignPage(String result) {
        StockSignActivity.startActivity(this, 1, result);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.new_white_common_top_bar, R.color.white, R.color.white);
        setLeftBack(StringUtils.getString(R.string.smm_send_send_center));
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_send_center);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the one used in onScanClick; only result code 11 with data is
        // handled, so a cancelled scan does nothing.
        if (requestCode == 1 && resultCode == 11 && data != null) {
            String result = data.getStringExtra("scan_result");
            if (result != null) {
                // Texts containing marketSend are self-pick codes; for example, a 30-character
                // result keeps its first 19 characters as the order id.
                if (result.contains("marketSend")) {
                    // strip the 11-character suffix to get the order id
                    int takeCodeIndex = result.length() - 11;
                    String orderId = result.substring(0, takeCodeIndex);
                    openSelfPickDetail(orderId);
                } else {
                    // Any other scanned text is passed unchanged to StockSignActivity.
                    openSignPage(result);
                }
            }
        }
    }

    public void onAgreementClick(View view) {
        startActivity(new Intent(activity, AgreementCustomerActivity.class));
    }

    public void onCardOrder(View view) {
        startActivity(new Intent(activity, SendOrderListActivity.class));
    }

    public void onMultiClick(View view) {
        EventReporter.onEventParam("send_center_click", "type", "batch_send");

        // The batch-send screen is opened by its router path rather than by class.
        RouterHelper.getInstance().build("/send/activity/multisend").navigation();
    }

    public void onNumClick(View view) {
        EventReporter.onEventParam("send_center_click", "type", "mail_source");
        Intent intent = new Intent(activity, SSMOrderSourceActivity.class);
        startActivity(intent);
    }

    public void onPrintClick(View view) {
        Intent intent = new Intent(activity, SheetPrintContentActivity.class);
        startActivity(intent);
    }

    public void onQRClick(View view) {
        ShareActivity.launch(activity, "center");
    }

    public void onScanClick(View view) {

        Intent intent = new Intent(activity, CaptureActivity.class);
        // Request code 1 here must stay in step with the check in onActivityResult.
        activity.startActivityForResult(intent, 1);
    }
}
