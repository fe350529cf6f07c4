/*
 * Takes waybill and phone data pushed in by a scanning machine through setWaybillInfo and sorts
 * each code by length. Codes longer than minWaybillLength and at most 25 characters are checked as
 * waybill numbers and stored through setScannedBarcode. Any other length is tried as a shelf
 * number that switches, saves and can print the current shelf. When the barcode field already
 * matches the code but has no phone, searchByPhoneAndBarcode picks the search keywords, and
 * g3Search sets scanState from the number of results. scanState is the shared state: state 4
 * blocks new input, and onResume, resetState and markPending move it between values.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import android.content.Intent;
import android.view.View;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.umeng.analytics.MobclickAgent;
import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.PasswordValidator;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShelfNumberHelper;
import com.prisalin.agentapp2.StringListCallback;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.pickcode.activity.ScanShelfActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description:机器入库
 */
public class InWarehouseMachineActivity3 extends MainPdaActivity {


    /**
     * Returns unless isScanOrInput is true. With no second phone, an empty first value or one
     * masked with "*" brings up the phone prompt. A first value longer than 13 characters is
     * searched trimmed as a bill, and a shorter one is searched untrimmed as a phone. For example,
     * an 11-character value takes the phone branch and an 18-character one the bill branch. When
     * both values are given, both are searched trimmed.
     */
    private void searchByPhoneAndBarcode(String phoneOld, String phoneOldSecond, boolean isLocalScanOrInput, boolean isScanOrInput) {
        if (!isScanOrInput) {
            return;
        }
        if (isRepeatedTrigger(1500, 7)) {
            return;
        }
        // These are stored before any branch, so they are updated even when the call ends at the
        // phone prompt.
        lastPhone = phoneOld;
        lastPhoneSecond = phoneOldSecond;
        if (StringUtils.isEmpty(phoneOldSecond)) {
            if (StringUtils.isEmpty(phoneOld) || phoneOld.contains("*")) {
                if (isRepeatedTrigger(1500, 9)) {
                    return;
                }
                etPhone.requestFocus();
                promptPhoneInput();
                return;
            } else {
                // Disposes the previous search subscription before starting a new one, so only the
                // latest search is still subscribed.
                if (searchDisposable != null)
                    searchDisposable.dispose();
                if (phoneOld.length() > 13) {
                    searching = true;
                    List<String> billList = new ArrayList<>();
                    // Whitespace-only values are left out, so g3Search can be called with an empty
                    // list.
                    if (!StringUtils.isEmpty(phoneOld.trim())) {
                        billList.add(phoneOld.trim());
                    }
                    g3Search(billList);
                } else {
                    // Only the phone branch records isLocalScanOrInput here.
                    localScanOrInput = isLocalScanOrInput;
                    searching = true;
                    List<String> phoneList = new ArrayList<>();
                    if (!StringUtils.isEmpty(phoneOld)) {
                        phoneList.add(phoneOld);
                    }
                    g3Search(phoneList);
                }
            }
        } else {
            if (searchDisposable != null)
                searchDisposable.dispose();
            searching = true;
            List<String> billList = new ArrayList<>();
            if (!StringUtils.isEmpty(phoneOld.trim())) {
                billList.add(phoneOld.trim());
            }
            if (!StringUtils.isEmpty(phoneOldSecond.trim())) {
                billList.add(phoneOldSecond.trim());
            }
            g3Search(billList);
        }
    }

    /**
     * Exactly one result calls resetState(0) unless scanState is 4. Null, empty or multiple
     * results set scanState to 1.
     */
    private void g3Search(List<String> keywords) {
        searchWaybills(keywords, new StringListCallback() {
            @Override
            public void onResult(List<String> result) {
                // 仅有一条结果时恢复状态，否则进入待处理状态
                if (!CollectionUtils.isEmpty(result) && result.size() == 1) {
                    if (scanState != 4) {
                        resetState(0);
                    }
                } else {
                    scanState = 1;
                }
            }
        });
    }

    /**
     * The isLocalScanOrInput argument plays no part in this method.
     */
    private void setScannedBarcode(String phone2, String phone2Second, String trimBarCode, boolean isLocalScanOrInput) {
        currentBarcode = trimBarCode;
        barcodeEntered = true;
        etBarcode.setText(trimBarCode);
        // The express company comes from recognition when that is enabled, and otherwise falls
        // back to the default company.
        if (recognizeCompanyEnabled)
            applyExpressCompany(ShelfNumberHelper.recognizeExpressCompany(currentBarcode, recognizeCompanyEnabled, companyRecognizeConfig));
        else
            expressCompany = defaultExpressCompany;

        // cachedCode is cleared before onBarcodeChanged runs, so that step sees it empty.
        cachedCode = "";
        onBarcodeChanged();

        // 未识别到手机号时进入待处理状态
        if (!UserManager.getUser().grayFlag.equals("0")) {
                if (StringUtils.isEmpty(phone2Second) && StringUtils.isEmpty(phone2)) {
                    markPending();
                }
        }

    }

    @Override
    protected void resetState(int contrast) {
        // Only contrast 0 changes state. Any other value leaves scanState as it is.
        if (contrast == 0)
            scanState = 0;
    }

    @Override
    protected void bindViews() {
        etStarPhoneMedium = findViewById(R.id.star_phone_medium);
        tvStarPhoneLeft = findViewById(R.id.star_phone_left);
        tvStarPhoneRight = findViewById(R.id.star_phone_right);
        layoutStarPhone = findViewById(R.id.star_phone_layout);
        super.bindViews();
    }

    @Override
    protected void onViewClicked(View view) {
        int i = view.getId();
        // The camera starts phone recognition with request code 10 behind a 1000 ms repeat guard
        // and sets the recognizing flag first. The shelf icon logs an analytics event and opens
        // shelf scanning with request code 13.
        if (i == R.id.iv_camera) {
            //防止重复触发
            if (isRepeatedTrigger(1000, 10)) {
                return;
            }
            setRecognizing(true);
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
        // Set after super.init(), so any value assigned there is replaced with 1000.
        scanIntervalTime = 1000;
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        // Releases the scanner between the base pause and the end of the pause trace.
        releaseScanner();
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        // Every resume puts scanState back to defaultScanState.
        scanState = defaultScanState;
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void setWaybillInfo(String phone, String phoneSecond, String trimBarCode, boolean isLocalScanOrInput) {
        LogUtils.log("查看手机号  播放手机号 phone=" + phone + " phoneSecond=" + phoneSecond + " barcode=" + trimBarCode + "  machineScanShip=" + machineScanShip);
        // Both phone flags are cleared at the start of every delivery, including ones rejected
        // below.
        phoneAnnounced = false;
        phoneConfirmed = false;
        //机器所扫的单号和上次一致，则拦截
        if (StringUtils.isEqual(machineScanShip, trimBarCode) && interceptRepeatedScan) {
            return;
        }
        machineScanShip = trimBarCode;
        // Local input with no phone at all prompts for a phone and stops before scanOrInput is
        // set.
        if (isLocalScanOrInput && StringUtils.isEmpty(phone) && StringUtils.isEmpty(phoneSecond)) {
            promptPhoneInput();
            return;
        }
        scanOrInput = isLocalScanOrInput;
        //去除空格
        String trimBarCode2 = trimBarCode.replaceAll("\\s*", "");
        String phone2 = phone.replaceAll("\\s*", "");
        String phone2Second = phoneSecond.replaceAll("\\s*", "");

        if (scanState == 4) {
            return;
        }
        // When the barcode field already has text, a different code is ignored. The same code with
        // an empty phone field goes to the phone search, which returns at once unless
        // isLocalScanOrInput is true.
        String billText = etBarcode.getText().toString();
        if (!StringUtils.isEmpty(billText)) {
            if (!StringUtils.isEqual(trimBarCode2, billText)) {
                return;
            }
            if (StringUtils.isEmpty(etPhone.getText().toString())) {
                searchByPhoneAndBarcode(phone2, phone2Second, true, isLocalScanOrInput);
                return;
            }
        }

        if (StringUtils.isEmpty(trimBarCode2)) {
            return;
        }
        //长号为扫描运单号 可能性很高
        if (trimBarCode2.length() > minWaybillLength && trimBarCode2.length() <= 25) {
            if (isBarcodeRejected(trimBarCode2, true)) {
                return;
            }
            if (!PasswordValidator.isWaybillNumber(trimBarCode2)) {
                trackEvent("SCAN_FAIL");
                ToastUtils.show("请输入正确的运单号");
                return;
            }
            if (PasswordValidator.startsWithLp(trimBarCode2)) {
                ToastUtils.show("单号格式不能以LP开头");
                return;
            }
            setScannedBarcode(phone2, phone2Second, trimBarCode2, isLocalScanOrInput);
        } else {
            // The shelf path stops when shelf scanning is off, a switch is locked, or the shelf
            // view's tag is "0" or "1".
            if (!shelfScanEnabled) {
                return;
            }
            if (shelfSwitchLocked)
                return;
            String txtType = tvShelfNumber.getTag().toString();
            if (StringUtils.isEqual(txtType, "1")
                    || StringUtils.isEqual(txtType, "0")) {
                return;
            }
            if (trimBarCode2.length() >= maxShelfNumberLength) {
                ToastUtils.show("货架号不能超过" + maxShelfNumberLength + "位");
                return;
            }
            if (PasswordValidator.isShelfNumber(trimBarCode2)) {
                prepareShelfSwitch();
                // A leading or trailing dash is trimmed and explained in a toast. Otherwise the
                // toast confirms the new shelf.
                boolean endsWithPoint = trimBarCode2.endsWith("-");
                boolean startsWithPoint = trimBarCode2.startsWith("-");
                if (endsWithPoint) {
                    ToastUtils.show("货架号后自动添加“-”，无需手动添加。");
                    trimBarCode2 = ShelfNumberHelper.trimDashes(trimBarCode2);
                } else if (startsWithPoint) {
                    ToastUtils.show("货架号不得以“-”开头。");
                    trimBarCode2 = ShelfNumberHelper.trimDashes(trimBarCode2);
                } else
                    ToastUtils.show("已切换货架号为" + trimBarCode2);
                ShelfNumberHelper.applyShelfInput(shelfSettings, this, tvShelfNumber, tvBuilding, trimBarCode2);
                trackEvent("change_shelf_number");
                saveShelfNumber(trimBarCode2);
                Map<String, Object> map = new HashMap<>();
                map.put("type", "choose_others");
                MobclickAgent.onEventObject(activity, "choose_new_shelf_number", map);

                // The label joins the shelf code with the display code, which is built from
                // currentBarcode left by the last accepted waybill.
                if (printShelfEnabled) {
                    String shelfCode = tvShelfNumber.getText().toString();
                    String shelfCodeResult = ShelfNumberHelper.getShelfIfEnabled(shelfCode);
                    String result = ShelfNumberHelper.getDisplayCode(shelfSettings, currentBarcode, shelfFormat, tvBuilding.getText().toString());
                    String buildingInfo = tvBuilding.getTag().toString();
                    String shelfNumberPrint = shelfCodeResult + result;
                    printShelfLabel(activity, shelfNumberPrint, shelfCodeResult, txtType, result, buildingInfo, false);
                }

            } else {
                ToastUtils.show("货架号不符合规则");
            }

        }
    }

    @Override
    protected void markPending() {
        scanState = 1;
        localScanOrInput = true;
    }
}
