/*
 * Handles codes decoded by the built-in half-screen scanner in onScanResult. Codes longer than
 * minWaybillLength and at most 25 characters go through waybill checks and setBarcodeText. Other
 * lengths are tried as shelf numbers that switch, save and log the current shelf. There is no
 * phone handling here: a code is either a waybill or a shelf. scanState value 4 blocks results,
 * and markPending and resetState set it.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import android.content.Intent;
import android.view.View;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.umeng.analytics.MobclickAgent;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.PasswordValidator;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShelfNumberHelper;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.pickcode.activity.ScanShelfActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description:机器入库
 */
public class InWarehouseMachineOldActivity2 extends InWareZbarHalfScanCurrentCustomActivity2 {

    @Override
    protected void resetState(int contrast) {
        // Only contrast 0 resets scanState to 0, and other values leave it unchanged.
        if (contrast == 0)
            scanState = 0;
    }

    @Override
    protected void onViewClicked(View view) {
        int i = view.getId();
        // Camera clicks within 1000 ms of the last one are ignored before recognition starts with
        // request code 10. The shelf icon logs an event and opens shelf scanning with request code
        // 13.
        if (i == R.id.iv_camera) {
            //防止重复触发
            if (ClickUtil.isFastClick(1000)) {
                return;
            }
            Intent intent = new Intent(this, RecognizePhoneNewActivity2.class);
            startActivityForResult(intent, 10);
        } else if (i == R.id.iv_scan_shelf_number) {
            Map<String, Object> map = new HashMap<>();
            map.put("type", "icon");
            MobclickAgent.onEventObject(activity, "click_shelf_scan", map);
            Intent intent = new Intent(this, ScanShelfActivity.class);
            startActivityForResult(intent, 13);
        }
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_machin_ware_house_in);
    }

    /**
     * Stores and shows the barcode, then resolves the express company by recognition or the
     * default. onBarcodeChanged runs before the empty-company check, so the company is requested
     * only when neither source gave one.
     */
    private void setBarcodeText(String barcode) {
        currentBarcode = barcode;
        etBarcode.setText(barcode);

        if (recognizeCompanyEnabled)
            applyExpressCompany(ShelfNumberHelper.recognizeExpressCompany(currentBarcode, recognizeCompanyEnabled, companyRecognizeConfig));
        else
            expressCompany = defaultExpressCompany;

        onBarcodeChanged();
        if (StringUtils.isEmpty(expressCompany)) {
            requestExpressCompany();
        }
    }

    @Override
    protected void onScanResult(String result, byte[] bytes) {
        // Scanning is switched off before any check, so it stops even for results that are
        // dropped.
        setScanning(false);
        result = result.replaceAll("\\s*", "");
        if (StringUtils.isEmpty(result)) {
            return;
        }
        if (scanState == 4) {
            return;
        }
        String keyNoTrim = result.replaceAll("\\s*", "");
        //长号为扫描运单号 可能性很高
        if (keyNoTrim.length() > minWaybillLength && keyNoTrim.length() <= 25) {
            if (isBarcodeRejected(keyNoTrim, true)) {
                return;
            }
            if (!PasswordValidator.isWaybillNumber(keyNoTrim)) {
                trackEvent("SCAN_FAIL");
                ToastUtils.show("请输入正确的运单号");
                return;
            }
            if (PasswordValidator.startsWithLp(keyNoTrim)) {
                ToastUtils.show("单号格式不能以LP开头");
                return;
            }
            setBarcodeText(keyNoTrim);
        } else {
            if (!shelfScanEnabled) {
                return;
            }
            if (keyNoTrim.length() >= maxShelfNumberLength) {
                ToastUtils.show("货架号不能超过5位");
                return;
            }
            if (PasswordValidator.isShelfNumber(keyNoTrim)) {

                // Dashes are trimmed silently here, unlike the machine path.
                String shelfNumberDeoise = ShelfNumberHelper.trimDashes(keyNoTrim);
                prepareShelfSwitch();

                // prepareShelfSwitch has already run when the lock check stops the switch.
                if (shelfSwitchLocked) {
                    return;
                }
                ShelfNumberHelper.applyShelfInput(shelfSettings, this, tvShelfNumber, tvBuilding, shelfNumberDeoise);

                ToastUtils.show("已切换货架号为" + shelfNumberDeoise);
                trackEvent("change_shelf_number");
                saveShelfNumber(shelfNumberDeoise);
                Map<String, Object> map = new HashMap<>();
                map.put("type", "choose_others");
                MobclickAgent.onEventObject(activity, "choose_new_shelf_number", map);
            }
        }
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        // Every resume marks the scanner ready and not paused.
        scannerReady = true;
        scanPaused = false;
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    protected void markPending() {
        // Puts scanState at 1 and marks the input as local.
        scanState = 1;
        localScanOrInput = true;
    }
}
