/*
 * Recognizes phone numbers on a camera preview from BaseSurfacePreviewActivity and hands the
 * chosen number back to the caller. init sets the layout, a 130×100 dp box and scanState 1, and
 * onRecognizeResult handles results only while scanState is 1. A single number goes straight back
 * through returnPhone. When two numbers are found, a dialog lets the user pick one, and scanState
 * moves to 4 so later callbacks are ignored while the dialog is open. The result goes back in the
 * "phone" extra with RESULT_OK.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;

//同步入库-手机号
public class RecognizePhoneNewActivity2 extends BaseSurfacePreviewActivity {

    /**
     * Every path that yields a number ends here: it sets RESULT_OK with the "phone" extra and
     * finishes the activity.
     */
    private void returnPhone(String mailNo) {
        Intent intent = new Intent();
        intent.putExtra("phone", mailNo);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, so the user must confirm a choice;
     * the window content is replaced after show() with the custom selection layout.
     */
    private void showPhoneDialog(final String phone, final String phone2) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        Window window = dialog.getWindow();
        dialog.setCancelable(false);
        dialog.show();
        window.setBackgroundDrawableResource(R.drawable.material_dialog_window);
        window.setContentView(R.layout.layout_select_phone);
        // Clearing these flags lets the dialog window take focus and input-method interaction.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        ImageView phoneLeftImage = (ImageView) window.findViewById(R.id.phone_left);
        ImageView phone2LeftImage = (ImageView) window.findViewById(R.id.phone2_left);
        TextView phoneText = (TextView) window.findViewById(R.id.phone_tv);
        TextView phone2Text = (TextView) window.findViewById(R.id.phone2_tv);
        phoneText.setText(phone);
        phone2Text.setText(phone2);
        Button button = (Button) window.findViewById(R.id.ensure);
        // Tapping a number shows its marker and hides the other one; which marker is visible is
        // the only selection state, and the confirm button reads it.
        phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, RecognizePhoneNewActivity2.class);
                phone2LeftImage.setVisibility(View.INVISIBLE);
                phoneLeftImage.setVisibility(View.VISIBLE);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        phone2Text.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, RecognizePhoneNewActivity2.class);
                phoneLeftImage.setVisibility(View.INVISIBLE);
                phone2LeftImage.setVisibility(View.VISIBLE);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, RecognizePhoneNewActivity2.class);
                // If the first marker is visible the first number is returned, otherwise the
                // second; which marker shows before any tap depends on the layout.
                if (phoneLeftImage.getVisibility() == View.VISIBLE) {
                    returnPhone(phone.trim());
                } else {
                    returnPhone(phone2);
                }
                // returnPhone has already called finish, and the dialog is dismissed afterwards.
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int onRecognizeResult(String mailNo, String phone, String name, String address) {
        if (scanState == 1) {
            if (ClickUtil.isFastClick(2000)) {
                // 2秒内连续回调，不执行操作
                return 0;
            }
            // With no separate phone value, the number or numbers are taken from mailNo.
            if (StringUtils.isEmpty(phone)) {
                if (StringUtils.isEmpty(mailNo)) {
                    return 0;
                }
                String phone2;
                // A masked value containing "*" is blanked, so it falls through to returnPhone as
                // an empty string.
                if (mailNo.contains("*")) {
                    mailNo = "";
                }
                // Example: a 22-character "1380000000013900000000" splits into "13800000000" and
                // "13900000000"; values of 12 or 13 characters are returned whole.
                if (mailNo.length() > 13) {
                    // 识别到两个手机号
                    phone2 = mailNo.substring(11);
                    mailNo = mailNo.substring(0, 11);
                    showPhoneDialog(mailNo.trim(), phone2.trim());
                    // State 4 makes the scanState check fail, so results are ignored while the
                    // dialog is open.
                    scanState = 4;
                } else {
                    returnPhone(mailNo.trim());
                }
            } else {
                // 备用手机号不为空，弹框
                showPhoneDialog(mailNo.trim(), phone.trim());
                scanState = 4;
            }
        }
        return 0;
    }

    @Override
    protected void initData() {
        // Set after super.initData, so this replaces any listener the base class put on iv_left;
        // it closes without setting a result.
        super.initData();
        // 关闭界面
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, RecognizePhoneNewActivity2.class);
                finish();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_phone_scan);
        // State 1 is the only state in which onRecognizeResult acts on results.
        scanState = 1;
        boxWidthDp = 130.0F;
        boxHeightDp = 100.0F;
    }
}
