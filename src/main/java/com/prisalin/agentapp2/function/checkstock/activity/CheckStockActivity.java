/*
 * Runs the stock-check screen, where the user picks shelf numbers and then scans or types package
 * tracking numbers to check them against those shelves. A shelf list loaded from the server fills
 * shelfNumberOptions, which both checks scanned shelf codes and feeds the multi-select dialog.
 * Shelves chosen by scan or dialog go into selectedShelfNumbers and trigger a count query that
 * updates the waiting label. Each tracking number is checked with the selected shelves, and
 * accepted packages go into recordAdapter. A package lookup is refused until at least one shelf is
 * selected, and the records screen receives both lists.
 */
package com.prisalin.agentapp2.function.checkstock.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.example.modulemarketcommon.scan.camera.CaptureActivity;
import com.example.modulemarketcommon.widget.ClearEditText;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.prisalin.agentapp2.KeyboardUtils;
import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.checkstock.bean.CheckStockShelfNumberRecordBean;
import com.prisalin.agentapp2.function.checkstock.net.CheckStockManager;
import com.prisalin.agentapp2.function.checkstock.net.CountByShelfReq;
import com.prisalin.agentapp2.function.checkstock.net.CountByShelfRes;
import com.prisalin.agentapp2.function.checkstock.net.GetShipIdByShelfReq;
import com.prisalin.agentapp2.function.checkstock.net.GetShipIdByShelfRes;
import com.prisalin.agentapp2.function.in_warehouse.activity.CustomLayout;
import com.prisalin.agentapp2.function.pickcode.net.PickCodeNetManager;
import com.prisalin.agentapp2.function.pickcode.net.QueryAgentSelfSetReq;
import com.prisalin.agentapp2.function.pickcode.net.QueryAgentSelfSetRes;
import androidx.core.content.res.ResourcesCompat;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.function.checkstock.adapter.CheckStockAdapter;
import com.prisalin.agentapp2.function.checkstock.adapter.CheckStockSelectShelfNumberAdapter;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.ArrowAnimator;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.agentapp2.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Scan results arrive through onScanResult from the half-scan base class. Button clicks arrive
 * through the lambdas bound in initActionBar and initData, and server replies arrive through the
 * three callback fields below.
 */
public class CheckStockActivity extends CheckStockZbarHalfScanCurrentCustomActivity {
    private TextView flashLightSwitchView;
    private TextView shelfNumberContentView;
    private TextView waitCheckStockView;
    private RelativeLayout scanViewLayout;
    private TextView tipView;
    private TextView checkListNumView;
    private CheckStockAdapter recordAdapter;
    /**
     * Shelf numbers returned by the server, replaced in place by shelfNumberListCallback. It stays
     * empty until that reply arrives, so scanned shelf codes are rejected and the shelf picker
     * shows a toast until then.
     */
    private List<String> shelfNumberOptions = new ArrayList<>();
    /**
     * Shelves currently chosen for checking. Any entry whose text equals the shop_title_all string
     * is filtered out before its numbers are sent in a request. onSelectShelfNumberConfirm
     * reassigns this field, so other code must not keep a reference to the old list.
     */
    private List<CheckStockShelfNumberRecordBean> selectedShelfNumbers = new ArrayList<>();
    /**
     * Set to true when an error dialog opens and back to false by its dismiss listener, so that at
     * most one error dialog is up at a time.
     */
    private boolean errorDialogShowing = false;

    /**
     * Handles the count-by-shelf reply that addShelfNumber and onSelectShelfNumberConfirm request,
     * and shows the number of packages still waiting to be checked.
     */
    ResponseCallback2<CountByShelfReq, CountByShelfRes> countByShelfCallback = new ResponseCallback2<CountByShelfReq, CountByShelfRes>(this) {


        @Override
        public void onTrueMsg(CountByShelfReq request, CountByShelfRes response) {
            CountByShelfRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (!body.isResult()) {
                String msg = body.getMessage();
                if (StringUtils.isEmpty(msg)) {
                    msg = "接口异常";
                }
                ToastUtils.showToast(msg);
                // On a failed reply the waiting count is reset to 0, so a count from an earlier
                // selection does not stay on screen.
                waitCheckStockView.setText(String.format(getString(R.string.check_stock_wait_num), 0));
                ToastUtils.showToast(getString(R.string.select_shelf_number_no_package));
                return;
            }

            CountByShelfRes.Response.DataBean data = body.getData();
            waitCheckStockView.setText(String.format(getString(R.string.check_stock_wait_num), data.getCountShips()));
            // A successful count of zero keeps the label at 0 and adds a toast saying the selected
            // shelves hold no packages.
            if (data.getCountShips() == 0) {
                ToastUtils.showToast(getString(R.string.select_shelf_number_no_package));
            }

        }
    };

    /**
     * Handles the per-package stock-state reply. Returned data is appended to the records list. A
     * reply with no data and a non-zero code opens an error dialog chosen by that code. No data
     * with code 0 changes nothing.
     */
    ResponseCallback2<GetShipIdByShelfReq, GetShipIdByShelfRes> stockStateCallback = new ResponseCallback2<GetShipIdByShelfReq, GetShipIdByShelfRes>(this) {


        @Override
        public void onTrueMsg(GetShipIdByShelfReq request, GetShipIdByShelfRes response) {
            GetShipIdByShelfRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (!body.isResult()) {
                String msg = body.getMessage();
                if (StringUtils.isEmpty(msg)) {
                    msg = "接口异常";
                }
                ToastUtils.showToast(msg);
                return;
            }

            GetShipIdByShelfRes.Response.DataBean data = body.getData();
            if (data != null) {
                recordAdapter.addCheckStockItem(data);
                // The count is read from the adapter after the add, so the label shows the list
                // size including the package just accepted.
                checkListNumView.setText(String.format(getString(R.string.check_stock_have_check_list_num), recordAdapter.getItemCount()));
                playSound("entry_success");
            } else if (body.getCode() != 0) {
                // Fast repeated scans can return several errors in a row, and this check drops
                // each error that arrives while a dialog is already open.
                if (!errorDialogShowing) {
                    showCreditErrorDialog(body.getCode(), body.getMessage());

                }
            }

        }
    };

    /**
     * Loads the shelf-number options. The error and false-message overrides only pass through to
     * the superclass.
     */
    ResponseCallback2<QueryAgentSelfSetReq, QueryAgentSelfSetRes> shelfNumberListCallback = new ResponseCallback2<QueryAgentSelfSetReq, QueryAgentSelfSetRes>(this) {
        @Override
        public void onErrorMsg(QueryAgentSelfSetReq requestbean) {
            super.onErrorMsg(requestbean);
        }

        @Override
        public void onFalseMsg(QueryAgentSelfSetReq requestbean, QueryAgentSelfSetRes responsebean) {
            super.onFalseMsg(requestbean, responsebean);
        }

        @Override
        public void onTrueMsg(QueryAgentSelfSetReq request, QueryAgentSelfSetRes response) {
            QueryAgentSelfSetRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (!body.isResult()) {
                String msg = body.getMessage();
                if (StringUtils.isEmpty(msg)) {
                    msg = "接口异常";
                }
                ToastUtils.showToast(msg);
                return;
            }

            // Clearing before adding makes a repeated load replace the options instead of
            // appending duplicates, and it keeps the same list object.
            shelfNumberOptions.clear();
            shelfNumberOptions.addAll(body.getData());
        }
    };

    /**
     * On Mobile devices whose user scanMode is "1", the inherited onSubmit runs before the result
     * is handled. Every scan then leaves the processing state and goes through handleScanResult.
     */
    @Override
    protected void onScanResult(String result, byte[] rawResult) {
        super.onScanResult(result, rawResult);
        if (DeviceType.getType() == DeviceType.Mobile && StringUtils.isEqual("1", UserManager.getUser().scanMode)) {
            onSubmit();
        }
        setProcessing(false);
        handleScanResult(result);
    }

    /**
     * Does not call super. A back key-down is routed to handleBack, and every key, back included,
     * returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        handleBack();
                    }
                    return false;
            default:
                return false;
        }
    }


    /**
     * Passes everything to the superclass, including the request code 1 result from
     * CaptureActivity started by the scan buttons.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Scan state changes cause no update on this screen.
     */
    @Override
    protected void onScanStateChanged(boolean state) {

    }

    /**
     * The views that initData looks up by id come from this layout.
     */
    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_half_scan_check_stock);


    }

    /**
     * scanViewLayout is dereferenced here, so initData must have run before the first resume. The
     * Bonree ActivityInfo calls wrap the whole method as a resume trace.
     */
    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        setScanMode("scan_mode");
        handleScanCommand("1");
        // Removes the rounded popup background that initData set on the scan area.
        scanViewLayout.setBackgroundResource(0);
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    /**
     * Only non-Mobile devices get this two-button top bar. Its edit icon opens the tracking-number
     * input dialog, its right icon starts CaptureActivity, and its left view goes through
     * handleBack.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        if (DeviceType.getType() != DeviceType.Mobile) {
            setActionBarLayout(R.layout.two_right_button_top_bar, ViewGroup.LayoutParams.MATCH_PARENT, R.color.white);
            setImmersive(true);
            setLeftAndRightTitle(getString(R.string.check_stock_title));
            setTitleIcon(R.drawable.ruku_bianjibutton_black);
            setRightIcon(R.drawable.ic_check_stock_scan_black);
            titleImage.setOnClickListener(v -> onEditClick(v));

            rightImage.setOnClickListener(v -> onScanClick(v));
            leftView.setOnClickListener(v -> onBackClick(v));

        }
    }

    @Override
    protected void initData() {
        super.initData();

        // The in-layout edit, scan and back buttons behave the same as their top-bar counterparts
        // in initActionBar.
        findViewById(R.id.iv_check_stock_edit).setOnClickListener(v -> onInputClick(v));


        findViewById(R.id.iv_check_stock_scan).setOnClickListener(v -> onScanButtonClick(v));


        findViewById(R.id.back_image).setOnClickListener(v -> onBackButtonClick(v));

        flashLightSwitchView = findViewById(R.id.tv_flash_light_switch);
        flashLightSwitchView.setOnClickListener(v -> onFlashClick(v));


        shelfNumberContentView = findViewById(R.id.tv_shelf_number_content);
        shelfNumberContentView.setOnClickListener(v -> onShelfNumberClick(v));

        waitCheckStockView = findViewById(R.id.tv_wait_check_stock);


        // Both counters start at 0, and the network callbacks and the records list update them
        // later.
        waitCheckStockView.setText(String.format(getString(R.string.check_stock_wait_num), 0));


        scanViewLayout = findViewById(R.id.rl_scan_view);
        scanViewLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.smm_stock_item_popup_corner_bg, null));

        // The activity's onClick only reports the tap to analytics, so tapping the scan area has
        // no other effect here.
        scanViewLayout.setOnClickListener(this);
        tipView = findViewById(R.id.tv_check_stock_tip);
        // Non-Mobile devices get white backgrounds and a black down arrow in place of the Mobile
        // styling from the layout.
        if (DeviceType.getType() != DeviceType.Mobile) {
            ((CustomLayout) findViewById(R.id.gray_top)).setVisibility(View.GONE);
            ((CustomLayout) findViewById(R.id.cl_shelf_number_select)).setBackgroundColor(Color.WHITE);
            ((CustomLayout) findViewById(R.id.cl_shelf_number_select_1)).setBackgroundColor(Color.WHITE);
            ((LinearLayout) findViewById(R.id.ll_shelf_number_and_num)).setBackgroundColor(Color.WHITE);
            ((LinearLayout) findViewById(R.id.bottom_layout)).setBackgroundColor(ContextCompat.getColor(this, R.color.bg_main_white));

            ArrowAnimator.setDrawableRight(this, shelfNumberContentView, R.drawable.ic_black_arrow_down);
        }
        RecyclerView rvRecords = findViewById(R.id.rv_check_stock_records);
        recordAdapter = new CheckStockAdapter(this);
        rvRecords.setLayoutManager(new LinearLayoutManager(this));
        rvRecords.setItemAnimator(new DefaultItemAnimator());
        rvRecords.setAdapter(recordAdapter);

        findViewById(R.id.btn_check_stock_records).setOnClickListener(v -> onRecordsClick(v));
        checkListNumView = findViewById(R.id.tv_check_stock_have_check_list_num);
        checkListNumView.setText(String.format(getString(R.string.check_stock_have_check_list_num), 0));

        // Started last, after every view is bound, because the callback only fills
        // shelfNumberOptions. The request is asynchronous, so the options may still be empty for
        // the first interactions.
        loadShelfNumberList();
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Sorts a scan result by length. An empty result plays the fail sound. Six or more characters
     * count as a tracking number, and anything shorter counts as a shelf number. For example,
     * "A12" goes to addShelfNumber, and "SF1234567" goes to queryShipStock with the selected
     * shelves.
     */
    private void handleScanResult(String trackingNo) {
        // Locks on the activity so that two results are never routed at the same time.
        synchronized (this) {
            if (TextUtils.isEmpty(trackingNo)) {
                playSound("SCAN_FAIL");
                return;
            }

            if (trackingNo.length() >= 6) {

                // A tracking-number result for which ClickUtil.isFastClick(500) reports true is
                // dropped without any sound or toast.
                if (!ClickUtil.isFastClick(500)) {

                    // A tracking number needs at least one selected shelf first. Otherwise the
                    // shelf hint is shown as a toast.
                    if (CollectionUtils.isEmpty(selectedShelfNumbers)) {
                        ToastUtils.showToast(getString(R.string.check_stock_shelf_number_hint_text));
                        return;
                    }
                    List<String> shelf_numbers = new ArrayList<>();
                    for (int i = 0; i < selectedShelfNumbers.size(); i++) {
                        String shelNumber = selectedShelfNumbers.get(i).getShelfNumberContent();
                        if (!shelNumber.equals(getString(R.string.shop_title_all))) {
                            shelf_numbers.add(shelNumber);
                        }
                    }
                    queryShipStock(trackingNo, shelf_numbers);

                }
            } else {
                addShelfNumber(trackingNo);
            }

        }


    }

    /**
     * Asks for confirmation only when the shelf label has text. refreshShelfNumberDisplay falls
     * back to the hint string instead of clearing the label, so once it has run the exit dialog is
     * normally shown.
     */
    private void handleBack() {
        if (shelfNumberContentView != null && !StringUtils.isEmpty(shelfNumberContentView.getText().toString())) {
            showExitDialog();
        } else {
            onBackPressed();
        }
    }


    /**
     * Accepts a scanned shelf number only if it exactly matches an entry in shelfNumberOptions. A
     * match is added once, marked checked. A repeat shows a toast but still refreshes the label
     * and count.
     */
    private void addShelfNumber(String shelfNumber) {
        boolean isExist = false;
        for (int i = 0; i < shelfNumberOptions.size(); i++) {
            if (shelfNumberOptions.get(i).equals(shelfNumber)) {
                isExist = true;
                break;
            }
        }
        if (isExist) {
            CheckStockShelfNumberRecordBean b = new CheckStockShelfNumberRecordBean(true, shelfNumber);
            if (selectedShelfNumbers.size() > 0) {
                boolean isSelect = false;
                for (int i = 0; i < selectedShelfNumbers.size(); i++) {
                    if (selectedShelfNumbers.get(i).getShelfNumberContent().equals(shelfNumber)) {
                        isSelect = true;
                        break;
                    }
                }
                if (!isSelect) {
                    selectedShelfNumbers.add(b);
                } else {
                    ToastUtils.showToast(getString(R.string.check_stock_have_select_this_shelf_number_tip));
                }
            } else {
                selectedShelfNumbers.add(b);
            }

            // Runs for new and repeated shelves alike, so the waiting count is requested again
            // even when nothing was added.
            refreshShelfNumberDisplay(selectedShelfNumbers);
            List<String> shelf_numbers = new ArrayList<>();
            for (int i = 0; i < selectedShelfNumbers.size(); i++) {
                String shelNumber = selectedShelfNumbers.get(i).getShelfNumberContent();
                if (!shelNumber.equals(getString(R.string.shop_title_all))) {
                    shelf_numbers.add(shelNumber);
                }
            }
            // Sends every selected shelf except the "all" entry. For selected [A, B], the count is
            // requested for [A, B].
            queryCountByShelfNumber(shelf_numbers);
        } else {
            // Unknown shelf codes scanned again within ClickUtil.isFastClick(1000) get no toast or
            // sound.
            if (ClickUtil.isFastClick(1000)) {

            } else {
                ToastUtils.showToast(getString(R.string.check_stock_no_this_shelf_number_tip));
                playSound("goods_shelf_not_exit");
            }

        }
    }

    /**
     * The cancel button dismisses the dialog and leaves the screen through onExitCancel. The ok
     * button only dismisses it and stays.
     */
    private void showExitDialog() {
        Dialog paymentDialog = new Dialog(this, R.style.BottomDialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_check_stock_exit, null);
        paymentDialog.setContentView(inflate);
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        // The dialog is two thirds of the screen width. A 1080 px wide screen gives 720 px.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        inflate.setLayoutParams(layoutParams);
        paymentDialog.getWindow().setGravity(Gravity.CENTER);
        paymentDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        paymentDialog.show();
        TextView cancel = inflate.findViewById(R.id.tv_check_stock_exit_cancel);
        cancel.setOnClickListener(v -> onExitCancel(paymentDialog, v));

        TextView ok = inflate.findViewById(R.id.tv_check_stock_exit_ok);
        ok.setOnClickListener(v -> {
            paymentDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Lets the user type a tracking number. Confirm goes to onInputConfirm, and cancel closes the
     * dialog and hides the keyboard.
     */
    private void showInputShelfNumberDialog() {
        Dialog paymentDialog = new Dialog(this, R.style.BottomDialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_input_shelf_number, null);
        paymentDialog.setContentView(inflate);
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        inflate.setLayoutParams(layoutParams);
        paymentDialog.getWindow().setGravity(Gravity.CENTER);
        paymentDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        paymentDialog.show();
        ClearEditText input_shipId = inflate.findViewById(R.id.edt_input_shelf_number);
        TextView cancel = inflate.findViewById(R.id.tv_input_shelf_number_cancel);
        cancel.setOnClickListener(v -> onInputCancel(paymentDialog, v));
        TextView ok = inflate.findViewById(R.id.tv_input_shelf_number_ok);
        ok.setOnClickListener(v -> onInputConfirm(input_shipId, paymentDialog, v));
    }

    /**
     * Shows every shelf option in a bottom sheet that is full screen width and one third of screen
     * height. Shelves already selected start checked. An "all" row is put first and checked only
     * when every option is already selected.
     */
    private void showSelectShelfNumberDialog(List<String> shelfNumberList) {

        Dialog paymentDialog = new Dialog(this, R.style.BottomDialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_check_stock_select_shelf_number, null);
        paymentDialog.setContentView(inflate);
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        //设置高度
        layoutParams.height = getResources().getDisplayMetrics().heightPixels / 3;
        inflate.setLayoutParams(layoutParams);
        paymentDialog.getWindow().setGravity(Gravity.BOTTOM);//在底部显示
        paymentDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        paymentDialog.show();

        List<CheckStockShelfNumberRecordBean> shelfNumberSelectItems = new ArrayList<>();
        shelfNumberSelectItems.add(new CheckStockShelfNumberRecordBean(false, getString(R.string.shop_title_all)));
        //多选默认选中上次已选货架号
        boolean isSelectAll = true;
        for (int i = 0; i < shelfNumberList.size(); i++) {
            CheckStockShelfNumberRecordBean b = new CheckStockShelfNumberRecordBean(isShelfNumberSelected(shelfNumberList.get(i)), shelfNumberList.get(i));
            shelfNumberSelectItems.add(b);
            if (isSelectAll && b.isChecked()) {
                isSelectAll = true;
            } else {
                isSelectAll = false;
            }
        }
        shelfNumberSelectItems.get(0).setChecked(isSelectAll);
        CheckStockSelectShelfNumberAdapter adapter = new CheckStockSelectShelfNumberAdapter(this);
        RecyclerView rvShelfNumberSel = inflate.findViewById(R.id.rv_check_stock_select_shelf_number);
        rvShelfNumberSel.setLayoutManager(new LinearLayoutManager(this));
        rvShelfNumberSel.setItemAnimator(new DefaultItemAnimator());
        rvShelfNumberSel.setAdapter(adapter);
        adapter.setShelfNumberListData(shelfNumberSelectItems);
        adapter.notifyDataSetChanged();
        TextView cancel = inflate.findViewById(R.id.tv_check_stock_select_shelf_number_cancel);
        cancel.setOnClickListener(v -> {
            paymentDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        TextView ok = inflate.findViewById(R.id.tv_check_stock_select_shelf_number_ensure);
        ok.setOnClickListener(v -> onSelectShelfNumberConfirm(paymentDialog, adapter, v));

        // Restores the down arrow however the sheet is closed, whether by cancel, confirm or
        // another dismissal.
        paymentDialog.setOnDismissListener(dialog ->
        {
            onSelectShelfDialogDismiss(dialog);

        });

    }

    /**
     * Does a linear exact-string search of selectedShelfNumbers and returns false when the list is
     * empty.
     */
    private boolean isShelfNumberSelected(String content) {
        boolean isInit = false;
        if (CollectionUtils.isEmpty(selectedShelfNumbers)) {
            return isInit;
        } else {
            for (int i = 0; i < selectedShelfNumbers.size(); i++) {
                if (selectedShelfNumbers.get(i).getShelfNumberContent().equals(content)) {
                    isInit = true;
                    break;
                }
            }
        }
        return isInit;
    }

    /**
     * Picks the label text. With the "all" entry first, more than two entries show "all", and
     * otherwise the entry at index 1 is shown. Without it, a single entry, or fewer than two known
     * options, shows the first entry. A size equal to the option count shows "all", and any other
     * size shows a formatted count. For example, 3 of 5 shelves shows the select text with 3.
     */
    private void refreshShelfNumberDisplay(List<CheckStockShelfNumberRecordBean> selShelfNumberList) {
        String check_stock_shelf_number_text = getString(R.string.check_stock_shelf_number_hint_text);
        int size = selShelfNumberList.size();
        if (size > 0) {
            if (selShelfNumberList.get(0).getShelfNumberContent().equals(getString(R.string.shop_title_all))) {
                if (size > 2) {
                    check_stock_shelf_number_text = getString(R.string.shop_title_all);
                } else {
                    check_stock_shelf_number_text = selShelfNumberList.get(1).getShelfNumberContent();
                }
            } else {
                // With fewer than two options, the first selected entry is shown whatever the list
                // size.
                if (CollectionUtils.isEmpty(shelfNumberOptions) || shelfNumberOptions.size() < 2) {
                    check_stock_shelf_number_text = selShelfNumberList.get(0).getShelfNumberContent();
                } else {
                    if (size == 1) {
                        check_stock_shelf_number_text = selShelfNumberList.get(0).getShelfNumberContent();
                    } else {
                        if (size == shelfNumberOptions.size()) {
                            //选择的货架号总数量等于获取到的货架列表数量 显示全部
                            check_stock_shelf_number_text = getString(R.string.shop_title_all);
                        } else {
                            check_stock_shelf_number_text = String.format(getString(R.string.check_stock_shelf_number_select_text), size);
                        }

                    }

                }
            }
        }
        shelfNumberContentView.setText(check_stock_shelf_number_text);
        // Non-Mobile devices use dark text on their white bar, and Mobile devices keep white text.
        if (DeviceType.getType() != DeviceType.Mobile) {
            shelfNumberContentView.setTextColor(ContextCompat.getColor(this, R.color.text_black_2));
        } else {
            shelfNumberContentView.setTextColor(Color.WHITE);
        }
        // The tip asks for a shelf scan while the label is empty or still shows the hint, and asks
        // for a package scan once a shelf is shown.
        if (StringUtils.isEmpty(shelfNumberContentView.getText().toString())) {
            tipView.setText(getString(R.string.please_scan_shelf_number));
        } else {
            if (shelfNumberContentView.getText().toString().equals(getString(R.string.check_stock_shelf_number_hint_text))) {
                tipView.setText(getString(R.string.please_scan_shelf_number));
            } else {
                tipView.setText(getString(R.string.please_scan_ship_no));
            }
        }
    }


    /**
     * Turns a stock-state error code into a titled dialog. -1 uses fixed no-package text and a
     * sound. 1 keeps the server message under a shelf-error title. 2 uses fixed out-of-warehouse
     * text. Any other code shows the default title with an empty message.
     */
    private void showCreditErrorDialog(int errorCode, String errorMsg) {
        // Set before the dialog is built, so stockStateCallback skips any error that arrives while
        // this dialog is open.
        errorDialogShowing = true;
        String errorTitle = getString(R.string.check_credit_tip_title);
        switch (errorCode) {
            case -1:
                errorTitle = getString(R.string.check_credit_tip_no_this_package);
                errorMsg = getString(R.string.check_credit_tip_no_this_package_content);
                playSound("no_package");
                break;
            case 1:
                errorTitle = getString(R.string.check_credit_tip_shelf_number_error);
                playSound("goods_shelf_error");
                break;
            case 2:
                errorTitle = getString(R.string.check_credit_tip_have_exwarehouse);
                errorMsg = getString(R.string.check_credit_tip_have_exwarehouse_content);
                playSound("have_out_stock");
                break;
            default:
                errorMsg = "";
                break;
        }

        Dialog paymentDialog = new Dialog(this, R.style.BottomDialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_error_info, null);
        paymentDialog.setContentView(inflate);
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        inflate.setLayoutParams(layoutParams);
        paymentDialog.getWindow().setGravity(Gravity.CENTER);
        paymentDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        paymentDialog.show();
        TextView title = inflate.findViewById(R.id.tv_error_info_title);
        title.setText(errorTitle);
        TextView msg = inflate.findViewById(R.id.tv_error_info_tip);
        msg.setText(errorMsg);

        TextView ok = inflate.findViewById(R.id.tv_error_info_ok);
        ok.setOnClickListener(v -> {
            paymentDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The flag is cleared only here, which covers the ok button and any other way the dialog
        // closes.
        paymentDialog.setOnDismissListener(dialog -> onErrorDialogDismiss(dialog));

    }


    /**
     * The reply goes to countByShelfCallback, which updates the waiting label.
     */
    private void queryCountByShelfNumber(List<String> shelfNumbers) {
        CheckStockManager.queryCountByShelfNumber(countByShelfCallback, shelfNumbers, "0");
    }

    /**
     * The reply goes to shelfNumberListCallback, which replaces shelfNumberOptions.
     */
    private void loadShelfNumberList() {
        PickCodeNetManager.QueryShelfNumberListReq(shelfNumberListCallback, null);
    }

    /**
     * Checks the tracking number against the records already on screen before any network call. A
     * repeat plays the repeat sound and shows a toast instead of querying again.
     */
    private void queryShipStock(String trackingNo, List<String> shelfNumbers) {
        if (recordAdapter.isHaveInList(trackingNo)) {
            playSound("scan_repeat");
            ToastUtils.showToast(getResources().getString(R.string.entry_repeat));
        } else {
            CheckStockManager.queryStockStateByShipIdAndShelfNumber(stockStateCallback, shelfNumbers, trackingNo, "3");
        }
    }

    /**
     * The label is chosen from the selected state before it flips, and the selected state then
     * flips. The label and selected state change even when no camera manager is available, while
     * the flash itself toggles only when one exists.
     */
    private void toggleSplash() {
        boolean flashState = flashLightSwitchView.isSelected();
        flashLightSwitchView.setText(getResources().getString(flashState ? R.string.open_splash : R.string.close_splash));
        flashLightSwitchView.setSelected(!flashState);
        if (scanController != null && scanController.getCameraManager() != null) {
            scanController.getCameraManager().toggleFlash();
        }
    }

    /**
     * Opens the same input dialog as onInputClick and reports the tap to analytics.
     */
    private void onEditClick(View v) {
        showInputShelfNumberDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Starts CaptureActivity with request code 1, the same as onScanButtonClick.
     */
    private void onScanClick(View v) {
        startActivityForResult(new Intent(this, CaptureActivity.class), 1);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Goes through handleBack, so an exit confirmation may be shown first.
     */
    private void onBackClick(View v) {
        handleBack();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onInputClick(View v) {
        showInputShelfNumberDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onScanButtonClick(View v) {
        startActivityForResult(new Intent(this, CaptureActivity.class), 1);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onBackButtonClick(View v) {
        handleBack();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Toggles the camera flash through toggleSplash.
     */
    private void onFlashClick(View v) {
        toggleSplash();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Opens the picker only when options have loaded, and turns the arrow up while it is open.
     * onSelectShelfDialogDismiss turns it back down.
     */
    private void onShelfNumberClick(View v) {
        if (shelfNumberOptions != null && shelfNumberOptions.size() > 0) {
            ArrowAnimator.setDrawableRight(this, shelfNumberContentView, DeviceType.getType() != DeviceType.Mobile ? R.drawable.ic_black_arrow_up : R.drawable.ic_white_arrow_up);
            showSelectShelfNumberDialog(shelfNumberOptions);
        } else {
            ToastUtils.showToast("暂无数据");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Opens the records screen with the accepted packages and the selected shelves, with the "all"
     * entry filtered out.
     */
    private void onRecordsClick(View v) {
        List<String> shelf_numbers = new ArrayList<>();
        for (int i = 0; i < selectedShelfNumbers.size(); i++) {
            String shelNumber = selectedShelfNumbers.get(i).getShelfNumberContent();
            if (!shelNumber.equals(getString(R.string.shop_title_all))) {
                shelf_numbers.add(shelNumber);
            }
        }
        Intent i = new Intent();
        i.setClass(CheckStockActivity.this, CheckStockRecordsActivity.class);
        // The Serializable cast requires the adapter's list to be serializable at runtime.
        i.putExtra("packageInfoList", (Serializable) recordAdapter.getCheckStockListData());
        // The ArrayList cast holds because shelf_numbers is created as an ArrayList just above.
        i.putStringArrayListExtra("selectShelfNumberRecords", (ArrayList<String>) shelf_numbers);
        startActivity(i);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Lets the next stock-state error open a dialog again.
     */
    private void onErrorDialogDismiss(DialogInterface dialog) {
        errorDialogShowing = false;
    }

    /**
     * Checks in order: empty input, then no selected shelf, then length under 6, which is the same
     * threshold handleScanResult uses for tracking numbers. Each failure shows a toast and leaves
     * the dialog open. Only valid input closes the dialog, hides the keyboard and calls
     * queryShipStock.
     */
    private void onInputConfirm(ClearEditText input_shipId, Dialog paymentDialog, View v) {
        if (!StringUtils.isEmpty(input_shipId.getText().toString())) {

            if (CollectionUtils.isEmpty(selectedShelfNumbers)) {
                ToastUtils.showToast(getString(R.string.check_stock_shelf_number_hint_text));
            } else {
                if (input_shipId.getText().toString().length() < 6) {
                    ToastUtils.showToast(getString(R.string.check_stock_input_ship_more_than_five));
                    // The early return skips the tracking call at the end, so the tap is reported
                    // here.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                paymentDialog.dismiss();
                KeyboardUtils.hideKeyboard(CheckStockActivity.this.getWindow());
                List<String> shelf_numbers = new ArrayList<>();
                for (int i = 0; i < selectedShelfNumbers.size(); i++) {
                    String shelNumber = selectedShelfNumbers.get(i).getShelfNumberContent();
                    if (!shelNumber.equals(getString(R.string.shop_title_all))) {
                        shelf_numbers.add(shelNumber);
                    }
                }
                queryShipStock(input_shipId.getText().toString(), shelf_numbers);

            }


        } else {
            ToastUtils.showToast(getString(R.string.dialog_input_shipId_title));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onInputCancel(Dialog paymentDialog, View v) {
        paymentDialog.dismiss();
        KeyboardUtils.hideKeyboard(CheckStockActivity.this.getWindow());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Restores the down arrow that onShelfNumberClick swapped for an up arrow, choosing black or
     * white by device type.
     */
    private void onSelectShelfDialogDismiss(DialogInterface dialog) {
        ArrowAnimator.setDrawableRight(this, shelfNumberContentView, DeviceType.getType() != DeviceType.Mobile ? R.drawable.ic_black_arrow_down : R.drawable.ic_white_arrow_down);
    }

    /**
     * Despite its name, this is the choice that leaves the screen, by dismissing the dialog and
     * then calling onBackPressed.
     */
    private void onExitCancel(Dialog paymentDialog, View v) {
        paymentDialog.dismiss();
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Replaces the selection with the dialog's checked rows, then refreshes the label and requests
     * a new waiting count for those shelves.
     */
    private void onSelectShelfNumberConfirm(Dialog paymentDialog, CheckStockSelectShelfNumberAdapter adapter, View v) {
        paymentDialog.dismiss();
        selectedShelfNumbers.clear();
        // From here the field holds whatever list the adapter returns. refreshShelfNumberDisplay
        // and the filter loop below both allow for an "all" entry in it.
        selectedShelfNumbers = adapter.getSelectedShelfNumberRecords();
        refreshShelfNumberDisplay(selectedShelfNumbers);
        List<String> shelf_numbers = new ArrayList<>();
        for (int i = 0; i < selectedShelfNumbers.size(); i++) {
            String shelNumber = selectedShelfNumbers.get(i).getShelfNumberContent();
            if (!shelNumber.equals(getString(R.string.shop_title_all))) {
                shelf_numbers.add(shelNumber);
            }
        }
        queryCountByShelfNumber(shelf_numbers);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
