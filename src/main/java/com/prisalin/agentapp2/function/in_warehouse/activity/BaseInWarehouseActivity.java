/*
 * Shared base of the in-warehouse intake screens. initData loads the stored switches, sets up the
 * title bar and then looks up both the camera-screen and the PDA-screen views; findViewById
 * returns null for views missing from the current layout, so only one set is filled, and most
 * helpers take whichever of each pair exists. Scanned codes pass through isDuplicateCode, a
 * recognised phone comes back in onActivityResult, and putIntoStock sends one ToPieceScanReq item
 * built from the waybill, the single valid phone, the shelf and the serial. The server's answer
 * decides whether the waybill joins storedWaybills, and onStored clears the per-parcel fields for
 * the next scan. Subclasses share scanState, the busy flags and the inputs, and override
 * onViewClick or onViewClicked for their own buttons.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisalin.agentapp2.PasswordValidator;
import com.prisalin.agentapp2.PrefKeys;
import com.prisalin.agentapp2.PreferenceHelper;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShelfNumberHelper;
import com.prisalin.agentapp2.StringListCallback;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.in_warehouse.net.ToPieceScanReq;
import com.prisalin.agentapp2.function.in_warehouse.net.ToPieceScanRes;
import com.prisalin.agentapp2.function.in_warehouse.net.manager.ToPieceNetNewManager;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.DateFormatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Common base of the in-warehouse scan screens (camera preview, PDA and album scan): the scanned
 * waybill, the receiver's phone and the shelf and pick code, and putting the parcel into stock.
 * scanState: 0 scans waybills, 1 phone numbers, 2 shelf numbers, 4 waits for review.
 */
public class BaseInWarehouseActivity extends BaseActivity implements View.OnClickListener {

    // scan state, shared by the camera and PDA screens
    protected int scanState;
    protected int defaultScanState;
    protected int currentMode;
    protected int scanMode;
    /**
     * Window in milliseconds in which isDuplicateCode treats the same code read again as the same
     * frame.
     */
    protected int scanIntervalTime = 1500;
    protected boolean scanPaused;
    protected boolean scanBusy;
    protected boolean initialized;
    protected boolean isScanLocked;
    protected boolean isSwitching;
    protected boolean isUploading;
    protected boolean searching;
    protected boolean phoneInputMode;
    protected boolean captureEnabled = true;
    protected boolean skipRecognize;
    protected boolean scannerReady;
    protected long lastScanTime;
    protected String phone = "";
    protected String phoneSecond = "";
    protected String phoneNumber = "";
    protected String lastPhone = "";
    protected String lastPhoneSecond = "";
    protected String currentWaybill = "";
    protected String currentBarcode = "";
    protected String machineScanShip = "";
    protected String cachedCode = "";
    protected boolean barcodeEntered;
    protected boolean waybillPending;
    protected boolean localScanOrInput;
    protected boolean scanOrInput;
    protected boolean interceptRepeatedScan = true;
    protected boolean phoneAnnounced;
    protected boolean phoneConfirmed;
    /**
     * releaseScanner disposes it when it is set and skips it when it is null.
     */
    protected Disposable searchDisposable;

    // waybill rules
    protected int minWaybillLength = 7;
    protected int maxShelfNumberLength = 10;

    // express company recognised from the waybill number
    protected boolean recognizeCompany;
    protected boolean recognizeCompanyEnabled;
    /**
     * loadSettings points both map fields at the same object, so a change made through one is seen
     * through the other.
     */
    protected Map<String, String> companyRegexMap;
    protected Map<String, String> companyRecognizeConfig;
    /**
     * expressCompany falls back to defaultExpressCompany through applyExpressCompany; both start
     * empty.
     */
    protected String expressCompany = "";
    protected String defaultExpressCompany = "";

    // shelf and pick code
    protected boolean isShelfEnabled = true;
    protected boolean shelfScanEnabled = true;
    protected boolean shelfSwitchLocked;
    protected boolean shouldSubmitShelf;
    protected boolean printShelfEnabled;
    protected String defaultShelfNumber = "";
    protected String currentShelfNumber = "";
    protected String packageType = "";
    protected String shelfFormat = "";

    // bottom-bill photo
    protected boolean picUploadEnabled;
    protected boolean canInWareAfterPicSuccess = true;
    protected boolean picUploaded;
    protected boolean photoMode;
    protected boolean photoSaved;
    protected boolean photoPending;
    protected String currentFileName = "";

    // views of the camera screen
    protected View titleBar;
    protected EditText waybillInput;
    protected EditText secondaryInput;
    protected TextView shelfNumberView;
    protected TextView shelfLabel;
    protected EditText shelfInput;
    protected TextView scanTipText;
    protected ImageView scanIcon;
    protected ImageView previewImage;
    protected ImageView rightIconView;
    protected View starPhoneLayout;
    protected TextView starPhoneLeft;
    protected EditText starPhoneMiddle;
    protected TextView starPhoneRight;

    // views of the PDA screen
    protected EditText etBarcode;
    protected EditText waybillEdit;
    protected EditText etPhone;
    protected TextView tvShelfNumber;
    protected EditText tvBuilding;
    protected TextView shelfSettings;
    protected View layoutStarPhone;
    protected TextView tvStarPhoneLeft;
    protected EditText etStarPhoneMedium;
    protected TextView tvStarPhoneRight;

    /** Waybills put into stock from this screen. */
    private final Set<String> storedWaybills = new HashSet<>();
    /**
     * Last trigger time per tag for isTooFrequent. Each tag is timed on its own, and entries are
     * only replaced, never removed.
     */
    private final Map<Integer, Long> lastTriggers = new HashMap<>();
    /**
     * lastCode and lastCodeTime are rewritten on every isDuplicateCode call, dropped reads
     * included, so the repeat window runs from the latest read.
     */
    private String lastCode = "";
    private long lastCodeTime;

    /**
     * Both view setups always run. If a layout held both shelf view pairs, bindViews would run
     * last and its shelf value would replace the one set by initViews.
     */
    @Override
    protected void initData() {
        super.initData();
        loadSettings();
        initRightView();
        initViews();
        bindViews();
    }

    /** The intake switches the point has set. */
    protected void loadSettings() {
        // Each switch is copied into a twin field so that both naming sets start with the same
        // value; booleans are copied by value, so a later change to one does not update the other.
        recognizeCompany = UserManager.getPrefs().getBoolean("is_number_layout", false);
        recognizeCompanyEnabled = recognizeCompany;
        companyRegexMap = ShelfNumberHelper.buildExpressRegexMap(this);
        companyRecognizeConfig = companyRegexMap;
        picUploadEnabled = UserManager.getPrefs().getBoolean(PrefKeys.AUTO_TAKE_PIC_SWITCH, false);
        photoMode = picUploadEnabled;
        shouldSubmitShelf = UserManager.getPrefs().getBoolean(PrefKeys.PICK_CODE_REPEAT_CHECK, false);
        printShelfEnabled = shouldSubmitShelf;
        // The shelf is on unless the stored shelf type is exactly "1"; the default "0" keeps it
        // on.
        isShelfEnabled = !UserManager.getPrefs().getString(PreferenceHelper.BluetoothKeys.SHELF_TYPE, "0").equals("1");
        shelfScanEnabled = isShelfEnabled;
    }

    /** The title bar, with the right-hand icons the screens use. */
    protected void initRightView() {
        setActionBarLayout(R.layout.new_top_bar, -1, R.color.white);
        setLeftAndRightTitle(getString(R.string.in_warehouse_title));
        titleBar = actionBarContent;
    }

    /** Views of the camera screen. */
    protected void initViews() {
        waybillInput = findViewById(R.id.et_in_waybill);
        secondaryInput = findViewById(R.id.et_in_phone);
        shelfNumberView = findViewById(R.id.tv_in_shelf_number);
        shelfLabel = findViewById(R.id.tv_in_shelf_label);
        shelfInput = findViewById(R.id.et_in_shelf_code);
        scanIcon = findViewById(R.id.iv_scan_shelf_number);
        previewImage = findViewById(R.id.iv_in_bill_preview);
        // Only when both shelf views exist is the shelf input wired and the shown shelf taken as
        // both default and current; otherwise the shelf fields keep their empty start values.
        if (shelfNumberView != null && shelfInput != null) {
            ShelfNumberHelper.initShelfInput(this, shelfNumberView, shelfInput);
            defaultShelfNumber = shelfNumberView.getText().toString();
            currentShelfNumber = defaultShelfNumber;
        }
        // listen skips ids the layout lacks, so the shelf-scan and camera icons are wired only
        // where they appear.
        listen(R.id.iv_scan_shelf_number, R.id.iv_camera);
    }

    /** Views of the PDA screen. */
    protected void bindViews() {
        etBarcode = findViewById(R.id.et_machine_waybill);
        // waybillEdit and etBarcode refer to the same view, so either name reaches the PDA waybill
        // field.
        waybillEdit = etBarcode;
        etPhone = findViewById(R.id.et_machine_phone);
        tvShelfNumber = findViewById(R.id.tv_machine_shelf_number);
        tvBuilding = findViewById(R.id.et_machine_shelf_code);
        shelfSettings = findViewById(R.id.tv_machine_shelf_label);
        if (tvShelfNumber != null && tvBuilding != null) {
            ShelfNumberHelper.initShelfInput(this, tvShelfNumber, tvBuilding);
            defaultShelfNumber = tvShelfNumber.getText().toString();
            currentShelfNumber = defaultShelfNumber;
        }
        // The icons are wired again only on the PDA layout; if initViews already set this activity
        // as their listener, setting it again changes nothing.
        if (etBarcode != null) {
            listen(R.id.iv_scan_shelf_number, R.id.iv_camera);
        }
    }

    /**
     * Any id for which findViewById returns null is skipped, so one call works in both layouts.
     */
    private void listen(int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * Every click goes to both hooks, camera screen first and then PDA screen, so an override of
     * either one sees all clicks and must check the view id itself.
     */
    @Override
    public void onClick(View v) {
        onViewClick(v);
        onViewClicked(v);
    }

    /** Clicks of the camera screen. */
    protected void onViewClick(View v) {
    }

    /** Clicks of the PDA screen. */
    protected void onViewClicked(View view) {
    }

    /**
     * onScanStateChanged and resetState both just set scanState; the code here calls both in a row
     * so that subclass overrides of either hook run.
     */
    protected void onScanStateChanged(int newState) {
        scanState = newState;
    }

    protected void resetState(int state) {
        scanState = state;
    }

    /** The waybill waits for its phone number. */
    protected void markPending() {
        scanState = 1;
    }

    protected void showPhoneScanTip() {
        scanState = 1;
        phoneInputMode = true;
    }

    protected void promptPhoneInput() {
        scanState = 1;
        if (etPhone != null) {
            etPhone.requestFocus();
        }
        ToastUtils.show(getString(R.string.in_warehouse_phone_tip));
    }

    /**
     * setPreviewEnabled and setRecognizing write the same scanPaused flag with opposite sense:
     * setPreviewEnabled(false) and setRecognizing(true) both pause scanning.
     */
    protected void setPreviewEnabled(boolean enabled) {
        scanPaused = !enabled;
    }

    protected void setRecognizing(boolean recognizing) {
        scanPaused = recognizing;
    }

    protected void setScanning(boolean scanning) {
        scanBusy = scanning;
    }

    protected void restartCapture() {
        scanBusy = false;
        scanPaused = false;
    }

    /**
     * searching and scanBusy are cleared even when there is no subscription to dispose.
     */
    protected void releaseScanner() {
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        searching = false;
        scanBusy = false;
    }

    /** True when the same trigger (tag) came again within intervalMs; otherwise notes the time. */
    protected boolean isTooFrequent(int intervalMs, int tag) {
        long now = SystemClock.uptimeMillis();
        Long last = lastTriggers.get(tag);
        // The time is stored before the comparison, so a tag fired steadily faster than intervalMs
        // stays blocked; with 500 ms, calls at 0, 400 and 800 ms return false, true and true.
        lastTriggers.put(tag, now);
        return last != null && now - last < intervalMs;
    }

    protected boolean isRepeatedTrigger(int intervalMs, int tag) {
        return isTooFrequent(intervalMs, tag);
    }

    /**
     * A code read again within the scan interval is a repeat of the same frame and is dropped
     * quietly; a waybill already put into stock from this screen is refused as a repeat.
     */
    protected boolean isDuplicateCode(String code, boolean playSound) {
        // uptimeMillis does not move when the wall clock is changed, so the windows are not
        // shifted by a clock change; it does pause during deep sleep.
        long now = SystemClock.uptimeMillis();
        boolean sameFrame = code.equals(lastCode) && now - lastCodeTime < scanIntervalTime;
        // Every call moves the window, so with 1500 ms a code read at 1000 and again at 2600
        // passes (1600 is not below 1500), but reads at 1000, 2400 and 2600 are all dropped after
        // the first.
        lastCode = code;
        lastCodeTime = now;
        if (sameFrame) {
            return true;
        }
        // storedWaybills belongs to this activity instance and gains waybills only from server
        // answers, so a new instance starts with it empty.
        if (storedWaybills.contains(code)) {
            // The sound plays only when asked for, but the repeat toast always shows.
            if (playSound) {
                playSound("scan_repeat");
            }
            ToastUtils.show(getString(R.string.entry_repeat));
            return true;
        }
        return false;
    }

    protected boolean isBarcodeRejected(String code, boolean playSound) {
        return isDuplicateCode(code, playSound);
    }

    /**
     * trackEvent only plays the sound named by key.
     */
    protected void trackEvent(String key) {
        playSound(key);
    }

    protected void setShelfNumber(String shelfNumber) {
        // currentShelfNumber takes the value even when it is empty, but the view keeps its old
        // text in that case, so the two can differ.
        currentShelfNumber = shelfNumber;
        if (shelfNumberView != null && !StringUtils.isEmpty(shelfNumber)) {
            shelfNumberView.setText(shelfNumber);
        }
    }

    /** Shows the scanned waybill and a fresh phone field for it. */
    protected void refreshInputState() {
        if (waybillInput != null) {
            waybillInput.setText(currentWaybill);
        }
        if (secondaryInput != null) {
            secondaryInput.setText("");
        }
        // Hides the masked-phone row left over from the previous waybill.
        if (starPhoneLayout != null) {
            starPhoneLayout.setVisibility(View.GONE);
        }
    }

    protected void applyExpressCompany(String company) {
        // An empty company falls back to defaultExpressCompany, which is itself empty unless a
        // subclass sets it.
        expressCompany = StringUtils.isEmpty(company) ? defaultExpressCompany : company;
    }

    /** The company of the waybill shown, from its number, when no default company is set. */
    protected void requestExpressCompany() {
        // Recognition reads currentBarcode, not currentWaybill.
        applyExpressCompany(ShelfNumberHelper.recognizeExpressCompany(currentBarcode, true, companyRegexMap));
    }

    /** A new waybill: the phone of the last one no longer applies. */
    protected void onBarcodeChanged() {
        if (etPhone != null) {
            etPhone.setText("");
        }
        if (layoutStarPhone != null) {
            layoutStarPhone.setVisibility(View.GONE);
        }
    }

    protected void clearShelfInput() {
        if (shelfInput != null) {
            shelfInput.setText("");
        }
    }

    protected void prepareShelfSwitch() {
        if (tvBuilding != null) {
            tvBuilding.setText("");
        }
    }

    /** The scanned shelf becomes the current one and is kept for the next start. */
    protected void applyShelfNumber(String shelfNumber) {
        // The default is updated too, so the scanned shelf outlives later calls that change only
        // currentShelfNumber.
        currentShelfNumber = shelfNumber;
        defaultShelfNumber = shelfNumber;
        ShelfNumberHelper.saveShelfSettings(shelfNumber, "2");
        ShelfNumberHelper.addToShelfHistory(this, shelfNumber);
    }

    protected void saveShelfNumber(String shelfNumber) {
        applyShelfNumber(shelfNumber);
    }

    /** Checks the new shelf's pick code with the server; a taken code is moved on in the input. */
    protected void submitShelfNumber(Activity activity, String pickCode, String shelfNumber, String region,
                                     String serialNumber, String numberType, boolean requestFocus) {
        // The camera screen's serial input is used when it exists, otherwise the PDA one; with
        // neither present no check is made.
        EditText input = shelfInput != null ? shelfInput : tvBuilding;
        if (input != null) {
            ShelfNumberHelper.checkAndApplyPickCode(activity, serialNumber, shelfNumber, region, numberType, input);
        }
    }

    protected void printShelfLabel(Activity activity, String pickCode, String shelfNumber, String region,
                                   String serialNumber, String numberType, boolean requestFocus) {
        submitShelfNumber(activity, pickCode, shelfNumber, region, serialNumber, numberType, requestFocus);
    }

    /** A masked phone (138****1234): its known digits are shown and the middle is typed in. */
    protected void handleMaskedCode(String masked) {
        // For 138****1234, star is 3 and lastStar is 6, so the left view shows 138 and the right
        // shows 1234. The value must contain a '*', because indexOf gives -1 otherwise and
        // substring(0, -1) throws.
        int star = masked.indexOf('*');
        int lastStar = masked.lastIndexOf('*');
        if (starPhoneLayout != null) {
            starPhoneLeft.setText(masked.substring(0, star));
            starPhoneRight.setText(masked.substring(lastStar + 1));
            starPhoneMiddle.setText("");
            starPhoneLayout.setVisibility(View.VISIBLE);
            starPhoneMiddle.requestFocus();
        }
        // scanState moves to phone input even on a layout without the masked-phone row.
        scanState = 1;
    }

    /**
     * The phone read by RecognizePhoneNewActivity2 (request 10) goes with the waybill shown into
     * stock; the shelf read by ScanShelfActivity (request 13, result 11) becomes the current one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scanning resumes before the null check, so it also resumes when the called screen
        // returns no data.
        setRecognizing(false);
        if (data == null) {
            return;
        }
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            // The phone goes in as a one-item list; the PDA path is taken when etBarcode exists,
            // otherwise the camera path.
            List<String> phones = Collections.singletonList(StringUtils.nullToEmpty(data.getStringExtra("phone")));
            // The callback runs only after a successful store, and it sets the screen back to
            // scanning waybills (state 0).
            StringListCallback done = result -> {
                onScanStateChanged(0);
                resetState(0);
            };
            if (etBarcode != null) {
                searchWaybills(phones, done);
            } else {
                submitBarcodes(phones, done);
            }
        } else if (requestCode == 13 && resultCode == 11) {
            String shelf = ShelfNumberHelper.trimDashes(StringUtils.nullToEmpty(data.getStringExtra("scan_result")));
            // Each view is the first non-null one of its camera/PDA pair; an empty result or a
            // missing name or serial view leaves the current shelf as it was.
            TextView label = shelfLabel != null ? shelfLabel : shelfSettings;
            TextView name = shelfNumberView != null ? shelfNumberView : tvShelfNumber;
            EditText serial = shelfInput != null ? shelfInput : tvBuilding;
            if (!StringUtils.isEmpty(shelf) && name != null && serial != null) {
                ShelfNumberHelper.applyShelfInput(label, this, name, serial, shelf);
                applyShelfNumber(shelf);
            }
        }
    }

    /** The phone codes read for the current waybill (camera screen): puts it into stock. */
    protected void submitBarcodes(List<String> codes, StringListCallback callback) {
        // currentWaybill must be set before the phone arrives; if it is empty, putIntoStock
        // refuses with the waybill tip.
        putIntoStock(currentWaybill, codes, secondaryInput, callback);
    }

    /** The phone codes read or typed for the waybill shown (PDA screen): puts it into stock. */
    protected void searchWaybills(List<String> codes, StringListCallback callback) {
        // The trimmed text of the PDA waybill field is preferred, so a waybill typed by hand
        // counts as well.
        String waybill = etBarcode == null ? currentWaybill : etBarcode.getText().toString().trim();
        putIntoStock(waybill, codes, etPhone, callback);
    }

    /**
     * Sends the waybill with the one valid phone among codes, the shelf and the pick code (shelf
     * plus serial) to the server. On success the serial moves on, the inputs are cleared and the
     * callback gets the waybill; a repeat (103) or a refusal is shown and the screen stays.
     */
    private void putIntoStock(final String waybill, List<String> codes, EditText phoneView, final StringListCallback callback) {
        List<String> phones = new ArrayList<>();
        // Only distinct codes that pass the phone check are kept, so a repeat of one phone still
        // counts once: [A, A] goes through, but [A, B] is refused.
        for (String code : codes) {
            if (PasswordValidator.isPhoneNumber(code) && !phones.contains(code)) {
                phones.add(code);
            }
        }
        // Nothing is sent without a waybill and exactly one distinct phone; the flags are cleared
        // so the screen can take the next input.
        if (StringUtils.isEmpty(waybill) || phones.size() != 1) {
            isUploading = false;
            searching = false;
            ToastUtils.show(getString(StringUtils.isEmpty(waybill) ? R.string.in_warehouse_waybill_tip : R.string.in_warehouse_phone_tip));
            return;
        }
        final String receiverPhone = phones.get(0);
        if (phoneView != null) {
            phoneView.setText(receiverPhone);
        }
        // Each value comes from whichever screen's view exists; with neither, the shelf falls back
        // to currentShelfNumber, the number type to "3" and the serial to an empty string.
        TextView shelfView = shelfNumberView != null ? shelfNumberView : tvShelfNumber;
        final EditText serialView = shelfInput != null ? shelfInput : tvBuilding;
        TextView labelView = shelfLabel != null ? shelfLabel : shelfSettings;
        final String shelf = shelfView == null ? currentShelfNumber : shelfView.getText().toString();
        final String numberType = serialView == null || serialView.getTag() == null ? "3" : serialView.getTag().toString();
        String typed = serialView == null ? "" : serialView.getText().toString();
        // With a label view, the serial sent is the one ShelfNumberHelper derives from the waybill
        // and phone; without one, the typed text is sent as is.
        final String serial = labelView == null ? typed : ShelfNumberHelper.getDisplayCode(labelView, waybill, receiverPhone, typed);
        String prefix = ShelfNumberHelper.getShelfIfEnabled(shelf);

        ToPieceScanReq.Request.ItemsBean item = new ToPieceScanReq.Request.ItemsBean();
        item.setShipId(waybill);
        // The company recognised from the waybill wins, and the screen's expressCompany is only
        // the fallback.
        String company = ShelfNumberHelper.recognizeExpressCompany(waybill, true, companyRegexMap);
        item.setCompany(StringUtils.isEmpty(company) ? expressCompany : company);
        item.setRecePhone(receiverPhone);
        // With prefix "A1" and serial "005" the item gets shelf "A1-" and pick code "A1-005"; with
        // an empty prefix the shelf is empty and the pick code is just "005".
        item.setShelfNumber(StringUtils.isEmpty(prefix) ? "" : prefix + "-");
        item.setSerialNumber(serial);
        item.setSerialType(numberType);
        item.setPickCode(StringUtils.isEmpty(prefix) ? serial : prefix + "-" + serial);
        item.setWebScanTime(DateFormatUtils.getCurrentDate(DateFormatUtils.dateFormatYMDHMS));
        item.setFilePath(currentFileName);
        // isUploading stays true until onTrueMsg or onErrorMsg clears it.
        isUploading = true;
        ToPieceNetNewManager.toPieceScanByHttp(new HttpTask<ToPieceScanReq, ToPieceScanRes>(this) {
            @Override
            public void onTrueMsg(ToPieceScanReq request, ToPieceScanRes response) {
                isUploading = false;
                searching = false;
                ToPieceScanRes.Response body = response.getBody();
                // A reply with no body counts as a failure but leaves the waybill and inputs in
                // place, unlike a refusal.
                if (body == null) {
                    playSound("entry_fail");
                    ToastUtils.show(getString(R.string.in_warehouse_no_data));
                    return;
                }
                String message = body.getMessage();
                // Code 103 is checked before result, so the repeat is remembered and later scans
                // of the same waybill are refused locally without a request.
                if (body.getCode() == 103) {
                    storedWaybills.add(waybill);
                    playSound("scan_repeat");
                    ToastUtils.show(StringUtils.isEmpty(message) ? getString(R.string.entry_repeat) : message);
                    onRefused();
                    return;
                }
                // Other refusals are not remembered, so the same waybill can be sent again later.
                if (!body.isResult()) {
                    playSound("entry_fail");
                    ToastUtils.show(StringUtils.isEmpty(message) ? getString(R.string.in_warehouse_failed) : message);
                    onRefused();
                    return;
                }
                // The pick code is saved and the serial input advanced only on success, so a
                // failed attempt keeps the same serial for the retry.
                storedWaybills.add(waybill);
                if (serialView != null) {
                    ShelfNumberHelper.saveShelfCodeConfig(BaseInWarehouseActivity.this, shelf, "2", serial, numberType);
                    ShelfNumberHelper.refreshSequenceInput(BaseInWarehouseActivity.this, serialView, shelf);
                }
                // onStored clears currentWaybill before the callback runs, so the callback has to
                // use the list it is given.
                onStored();
                callback.onResult(Collections.singletonList(waybill));
            }

            @Override
            public void onErrorMsg(ToPieceScanReq request) {
                // On an error the flags are cleared but the inputs stay, so the user can send the
                // same parcel again.
                super.onErrorMsg(request);
                isUploading = false;
                searching = false;
            }
        }, Collections.singletonList(item));
    }

    /** The waybill was refused: it is dropped and the screen scans waybills again. */
    private void onRefused() {
        // A refusal clears the parcel just like a success and also returns scanState to 0 through
        // both hooks.
        onStored();
        onScanStateChanged(0);
        resetState(0);
    }

    /** The parcel is in stock: the screen is ready for the next waybill. */
    private void onStored() {
        currentWaybill = "";
        machineScanShip = "";
        currentFileName = "";
        picUploaded = false;
        scanBusy = false;
        waybillPending = false;
        barcodeEntered = false;
        // Only the waybill and phone inputs that exist in the current layout are cleared; the
        // shelf and serial inputs keep their values.
        for (TextView view : new TextView[]{waybillInput, secondaryInput, etBarcode, etPhone}) {
            if (view != null) {
                view.setText("");
            }
        }
    }
}
