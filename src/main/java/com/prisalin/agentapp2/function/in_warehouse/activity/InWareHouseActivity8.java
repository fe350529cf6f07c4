/*
 * Turns each camera recognition result into one step of a parcel intake flow chosen by scanState:
 * 0 takes a waybill barcode, 1 a phone number and 2 a shelf number, while 4 is set when a
 * submitted code awaits review. onRecognizeResult strips whitespace and drops locked, duplicate,
 * throttled or malformed input. It then either applies a shelf number, optionally submitting it,
 * or passes a waybill to handleWaybillCapture. That method fills the waybill field, may upload the
 * captured frame as the waybill's photo, picks the shelf number and moves to phone scanning. An
 * accepted phone submission moves back to waybill scanning, and onViewClick switches the same
 * states by hand while scanBusy and lastScanTime gate results between calls.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShelfNumberHelper;
import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.PasswordValidator;
import com.prisalin.agentapp2.StringListCallback;
import com.prisalin.agentapp2.UploadCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ImageUploader;
import com.prisalin.agentapp2.PhotoFileHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InWareHouseActivity8 extends BaseSurfacePreviewActivity2 {
    private boolean firstScanPending = true;

    /**
     * Both exits return true. Callers pass an empty phoneSecond, so whether the phone tip is shown
     * depends on phone alone.
     */
    private boolean handleWaybillCapture(String phone, String phoneSecond, final String barcode, byte[] data, int width, int height) {
        currentWaybill = barcode;
        waybillInput.setText(barcode);

        // The rest of this method neither waits for nor depends on the upload's result; the
        // callback only updates the preview and the photo fields.
        if (picUploadEnabled) {
            canInWareAfterPicSuccess = false;
            LogUtils.log("底单入库  222 isCanInWareAfterPicSuccess=" + canInWareAfterPicSuccess);
            ImageUploader.getInstance()
                    .setData(data)
                    .setWidth(width)
                    .setHeight(height)
                    .setFileName(currentWaybill)
                    .setCallback(new UploadCallback2() {
                        @Override
                        public void onUploadResult(int code, ImageUploader.UploadResult result, String errorMessage) {
                            LogUtils.log("入库底单  回调成功");
                            // The callback can arrive after the waybill field has been cleared. In
                            // that case the preview is blanked, the pending file name goes to
                            // PhotoFileHelper.preload and is then forgotten, and picUploaded keeps
                            // its value.
                            if (StringUtils.isEmpty(waybillInput.getText().toString())) {
                                //扫描条码已清空则不显示图片
                                Glide.with(InWareHouseActivity8.this).load("").into(previewImage);
                                PhotoFileHelper.preload(currentFileName);
                                currentFileName = "";
                                return;
                            }
                            // Code 0 brings the kept file's path, used as the uploaded file name and
                            // as the preview image source; any other code brings the reason, and the
                            // waybill goes on without a photo.
                            if (code != 0) {
                                return;
                            }
                            currentFileName = errorMessage;
                            Glide.with(InWareHouseActivity8.this).load(errorMessage).into(previewImage);
                            picUploaded = true;//运单已上传,无需再次上传
                            LogUtils.log("入库底单  回调成功  currentFileName=" + currentFileName + "     333  isCanInWareAfterPicSuccess=" + canInWareAfterPicSuccess);
                            if (canInWareAfterPicSuccess) {
                                canInWareAfterPicSuccess = false;
                            }
                        }
                    }).build()
                    .start();
        }
        String shelfNumber;
        // With company recognition on, the shelf number comes from matching the waybill against
        // companyRegexMap and is applied through setShelfNumber; otherwise defaultShelfNumber is
        // stored directly.
        if (recognizeCompany) {
            shelfNumber = ShelfNumberHelper.recognizeExpressCompany(
                    currentWaybill, recognizeCompany, companyRegexMap);
            setShelfNumber(shelfNumber);
        } else {
            shelfNumber = defaultShelfNumber;
            currentShelfNumber = shelfNumber;
        }
        refreshInputState();
        // With no shelf number the method stops here, so scanState is left unchanged and the phone
        // tip is not shown.
        if (StringUtils.isEmpty(shelfNumber)) {
            LogUtils.log("获取手机号   11111");
            return true;
        }
        // A phone read from the same frame keeps the screen in waybill scanning; only a frame
        // without one switches to phone scanning (state 1).
        if (StringUtils.isEmpty(phoneSecond) && StringUtils.isEmpty(phone)) {
            showPhoneScanTip();
        }
        return true;
    }

    @Override
    protected void onScanStateChanged(int newState) {
        // Only state 0 is handled; other values change nothing. The next-parcel tip appears only
        // when both the waybill field and the secondary field are filled.
        if (newState == 0) {
            scanIcon.setImageResource(R.drawable.sousuo_saomiaoicon);
            scanState = 0;
            if (!StringUtils.isEmpty(waybillInput.getText().toString())
                    && !StringUtils.isEmpty(secondaryInput.getText().toString())) {
                scanTipText.setText("请继续扫描下一单");
            } else {
                scanTipText.setText("请扫描运单号");
            }
        }
    }

    @Override
    protected void initRightView() {
        super.initRightView();

        // The flash icon in the title bar; this activity is its click listener, and onViewClick
        // matches it by id iv_right2.
        rightIconView = (ImageView) titleBar
                .findViewById(R.id.iv_right2);
        if (rightIconView != null) {
            rightIconView.setVisibility(View.VISIBLE);
        }
        rightIconView.setBackground(getResources().getDrawable(R.drawable.selector_text_top_splash));
        rightIconView.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        // The star-phone views are looked up before super.initViews(), so they are already set
        // while it runs; scanTipText is looked up after it.
        starPhoneMiddle = findViewById(R.id.star_phone_medium);
        starPhoneLeft = findViewById(R.id.star_phone_left);
        starPhoneRight = findViewById(R.id.star_phone_right);
        starPhoneLayout = findViewById(R.id.star_phone_layout);
        super.initViews();
        scanTipText = (TextView) findViewById(R.id.scan_text_tip);
    }

    @Override
    protected void onViewClick(View v) {
        // The icon's selected state is flipped next to toggleFlash() and is reset to unselected in
        // onResume.
        if (R.id.iv_right2 == v.getId()) {
            toggleFlash();
            rightIconView.setSelected(!rightIconView.isSelected());
        } else if (R.id.iv_scan_shelf_number == v.getId()) {
            // The shelf icon toggles between shelf scanning (state 2) and waybill scanning (state
            // 0).
            if (scanState == 2) {
                onScanStateChanged(0);
            } else {
                scanState = 2;
                scanIcon.setImageResource(R.drawable.sousuo_saomiaoicon_select);
                scanTipText.setText("请扫描货架号");
            }
        } else if (R.id.iv_camera == v.getId()) {
            // Leaving phone scanning re-enables the preview and clears scanBusy, which waybill
            // handling set, so the next waybill can be taken.
            if (scanState == 1) {
                // 当前处于扫描手机号状态，再次点击则回到扫描运单号
                onScanStateChanged(0);
                setPreviewEnabled(true);
                scanBusy = false;
            } else {
                // From any other state the camera icon starts phone scanning and puts the scan
                // icon back to its unselected image.
                showPhoneScanTip();
                scanIcon.setImageResource(R.drawable.sousuo_saomiaoicon);
            }
        }
    }

    @Override
    protected void init() {
        initialized = true;
        super.init();
        // 设置视图
        setContentView(R.layout.activity_ware_house_in);
    }

    @Override
    protected void onResume() {
        // The resume trace brackets super.onResume() and the icon reset.
        ActivityInfo.resumeActivity(this.getClass().getName());
        super.onResume();
        // Each resume shows the flash icon as off.
        rightIconView.setSelected(false);
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override
    protected void showPhoneScanTip() {
        // Sets only the state, the tip text and phoneInputMode; the scan icon is left as it is.
        scanState = 1;
        scanTipText.setText("请扫描手机号");
        phoneInputMode = true;
    }

    /**
     * Every exit returns 0. barcode, phone and phoneSecond must be non-null, since each is passed
     * through replaceAll before any check.
     */
    @Override
    public int onRecognizeResult(String phone, String phoneSecond, String barcode, String result, byte[] data, int width, int height) {
        // The pattern removes every whitespace character, so "12 34\n56" becomes "123456".
        // phoneSecond is stripped only for the log line.
        barcode = barcode.replaceAll("\\s*", ""); //去除可能存在的非法字符
        phone = phone.replaceAll("\\s*", "");//去除可能存在的非法字符
        LogUtils.log("phone=" + phone + " phoneSecond=" + phoneSecond.replaceAll("\\s*", "") + " barcode=" + barcode + " result=" + result);
        // A phone longer than 12 characters is cut to its first 11: a 14-character read becomes 11
        // characters, while exactly 12 are kept.
        if (!StringUtils.isEmpty(phone) && phone.length() > 12) {
            phone = phone.substring(0, 11).trim();
        }
        // The lock check comes after cleanup but before phoneNumber is stored, so locked results
        // leave phoneNumber unchanged.
        if (isScanLocked) {
            return 0;
        }
        phoneNumber = phone;
        if (scanState == 2) {
            //流程 货架号
            if (isSwitching) {
                return 0;
            }
            // shelfNumberView must carry a tag, and a tag of "1" or "0" blocks shelf changes. The
            // tag read here is also sent as the region below, so it is the value from before
            // applyShelfInput runs.
            String tag = shelfNumberView.getTag().toString();
            if (StringUtils.isEqual(tag, "1") || StringUtils.isEqual(tag, "0")) {
                return 0;
            }
            if (isTooFrequent(1500, 11)) {
                return 0;
            }
            // The bound is exclusive: with maxShelfNumberLength 6, a 5-character code is checked,
            // while a 6-character one gets the "cannot exceed 6" toast.
            if (barcode.length() < maxShelfNumberLength) {
                if (PasswordValidator.isShelfNumber(barcode)) {
                    clearShelfInput();
                    // A code with a dash at both ends takes this first branch. Both dash cases
                    // pass through trimDashes before use; the third case keeps the code as read.
                    if (barcode.endsWith("-")) {
                        ToastUtils.show("货架号后自动添加“-”，无需手动添加。");
                        barcode = ShelfNumberHelper.trimDashes(barcode);
                    } else if (barcode.startsWith("-")) {
                        ToastUtils.show("货架号不得以“-”开头。");
                        barcode = ShelfNumberHelper.trimDashes(barcode);
                    } else {
                        ToastUtils.show("已切换货架号为" + barcode);
                    }
                    ShelfNumberHelper.applyShelfInput(shelfLabel, this, shelfNumberView, shelfInput, barcode);
                    playSound("change_shelf_number");
                    applyShelfNumber(barcode);
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", "choose_others");
                    MobclickAgent.onEventObject(activity, "choose_new_shelf_number", map);
                    // Applying a shelf number from shelf scanning returns the screen to waybill
                    // scanning.
                    onScanStateChanged(0);
                    // The submitted number is the prefix from shelfNumberView plus the display
                    // code from getDisplayCode; entryCode comes from shelfInput's tag, which must
                    // be set.
                    if (shouldSubmitShelf) {
                        final String prefix = ShelfNumberHelper.getShelfIfEnabled(shelfNumberView.getText().toString());
                        final String suffixSource = shelfInput.getText().toString();
                        final String currentRegion = tag;
                        final String suffix = ShelfNumberHelper.getDisplayCode(shelfLabel, currentWaybill, packageType, suffixSource);
                        final String entryCode = shelfInput.getTag().toString();
                        final String shelfNumber = prefix + suffix;
                        submitShelfNumber(activity, shelfNumber, prefix, currentRegion, suffix, entryCode, false);
                    }
                } else {
                    ToastUtils.show("货架号不符合规则");
                }
            } else {
                ToastUtils.show("货架号不能超过" + maxShelfNumberLength + "位");
            }
        } else if (scanState == 0) {
            //条码扫描
            if (StringUtils.isEmpty(barcode)) {
                //非法条码
                return 0;
            }
            // Duplicate filtering runs before the length test, so a repeated shelf code read in
            // waybill state is dropped too.
            if (isDuplicateCode(barcode, true)) {
                return 0;
            }
            // Too short or too long for a waybill: with minWaybillLength 10, codes of 10 and of 26
            // characters both come here, while 11 to 25 characters go on.
            if (barcode.length() <= minWaybillLength || barcode.length() > 25) {
                //非运单号
                if (isShelfEnabled) {
                    //货架流程
                    if (isSwitching) {
                        return 0;
                    }
                    // Same shelf handling as in state 2, except that the state is not changed
                    // afterwards because it is already 0.
                    String tag = shelfNumberView.getTag().toString();
                    if (StringUtils.isEqual(tag, "1") || StringUtils.isEqual(tag, "0")) {
                        return 0;
                    }
                    if (isTooFrequent(1500, 11)) {
                        return 0;
                    }
                    if (barcode.length() < maxShelfNumberLength) {
                        if (PasswordValidator.isShelfNumber(barcode)) {
                            clearShelfInput();
                            if (barcode.endsWith("-")) {
                                ToastUtils.show("货架号后自动添加“-”，无需手动添加。");
                                barcode = ShelfNumberHelper.trimDashes(barcode);
                            } else if (barcode.startsWith("-")) {
                                ToastUtils.show("货架号不得以“-”开头。");
                                barcode = ShelfNumberHelper.trimDashes(barcode);
                            } else {
                                ToastUtils.show("已切换货架号为" + barcode);
                            }
                            ShelfNumberHelper.applyShelfInput(shelfLabel, this, shelfNumberView, shelfInput, barcode);
                            playSound("change_shelf_number");
                            applyShelfNumber(barcode);
                            Map<String, Object> map = new HashMap<>();
                            map.put("type", "choose_others");
                            MobclickAgent.onEventObject(activity, "choose_new_shelf_number", map);
                            if (shouldSubmitShelf) {
                                final String prefix = ShelfNumberHelper.getShelfIfEnabled(shelfNumberView.getText().toString());
                                final String suffixSource = shelfInput.getText().toString();
                                final String currentRegion = tag;
                                final String suffix = ShelfNumberHelper.getDisplayCode(shelfLabel, currentWaybill, packageType, suffixSource);
                                final String entryCode = shelfInput.getTag().toString();
                                final String shelfNumber = prefix + suffix;
                                submitShelfNumber(activity, shelfNumber, prefix, currentRegion, suffix, entryCode, false);
                            }
                        } else {
                            ToastUtils.show("货架号不符合规则");
                        }
                    } else {
                        ToastUtils.show("货架号不能超过" + maxShelfNumberLength + "位");
                    }
                }
                // Non-waybill codes end here whether or not the shelf flow applied them; with
                // isShelfEnabled false nothing else happens.
                return 0;
            }
            //检验运单号
            if (!PasswordValidator.isWaybillNumber(barcode)) {
                // Format is checked before the LP prefix test, so an LP code with a bad format
                // gets the general error.
                playSound("SCAN_FAIL");
                ToastUtils.show("请输入正确的运单号");
                return 0;
            }
            if (PasswordValidator.isLpNumber(barcode)) {
                ToastUtils.show("单号格式不能以LP开头");
                return 0;
            }
            if (!StringUtils.isEmpty(phone)) {
                // This stamp also opens the 3000 ms window used in phone scanning, so a phone read
                // together with a waybill blocks phone results for 3 seconds.
                lastScanTime = System.currentTimeMillis();
            }
            if (scanBusy) {
                //摄像头繁忙状态,不进入进程
                return 0;
            }
            // Set before capture, so further waybill results are dropped while it stays true; the
            // camera icon path in onViewClick clears it.
            scanBusy = true;
            // With a waybill already shown, the same code is ignored. A different code replaces it
            // while the secondary field is empty and is ignored once that field is filled.
            if (!StringUtils.isEmpty(waybillInput.getText().toString())) {
                //有运单号
                if (StringUtils.isEqual(barcode, waybillInput.getText().toString())) {
                    //重复扫描,不处理
                    return 0;
                }
                if (StringUtils.isEmpty(secondaryInput.getText().toString())) {
                    //单号为空,直接覆盖.
                    if (!handleWaybillCapture(phone, "", barcode, data, width, height)) {
                        return 0;
                    }
                } else {
                    //第二单
                    return 0;
                }
            } else {
                //无运单号
                if (!handleWaybillCapture(phone, "", barcode, data, width, height)) {
                    return 0;
                }
            }
        } else if (scanState == 1) {
            //流程 手机号
            if (System.currentTimeMillis() - lastScanTime < 3000) {
                // Phone results within 3000 ms of lastScanTime are dropped; an accepted one renews
                // the stamp.
                return 0;
            }
            lastScanTime = System.currentTimeMillis();
            //不需要复核
            if (StringUtils.isEmpty("")) {
                // An empty phone restarts capture when captureEnabled is set, and is then dropped.
                if (StringUtils.isEmpty(phone)) {
                    if (captureEnabled) {
                        restartCapture();
                    }
                    return 0;
                }
                if (phone.length() > 13) {
                    phone = phone.substring(0, 11).trim();
                }
                // A phone containing "*" goes to handleMaskedCode instead of being submitted.
                if (phone != null && phone.contains("*")) {
                    handleMaskedCode(phone);
                    return 0;
                } else {
                    // isUploading is set here and is not cleared by the callback below.
                    isUploading = true;
                    List<String> codes = new ArrayList<>();
                    if (!StringUtils.isEmpty(phone)) {
                        codes.add(phone);
                    }
                    submitBarcodes(codes, new StringListCallback() {
                        @Override
                        public void onResult(List<String> list) {
                            // Anything but exactly one returned entry keeps phone scanning. A
                            // single entry goes back to waybill scanning unless state 4 was set
                            // meanwhile. The success sound plays in both cases.
                            if (CollectionUtils.isEmpty(list) || list.size() != 1) {
                                scanState = 1;
                            } else {
                                //不在等待复核状态时,单个手机号扫描成功后自动切换到扫描运单模式。
                                if (scanState != 4) {
                                    onScanStateChanged(0);
                                }
                            }
                            playSound("entry_success");
                        }
                    });
                }
            } else {
                //需要复核
                isUploading = true;
                List<String> codes = new ArrayList<String>();
                if (!StringUtils.isEmpty(phone)) {
                    codes.add(phone);
                }
                if (!StringUtils.isEmpty("")) {
                    codes.add("");
                }
                submitBarcodes(codes, new StringListCallback() {
                    @Override
                    public void onResult(List<String> list) {
                        scanState = 4;//等待复核流程
                    }
                });
            }
        }
        return 0;
    }
}
