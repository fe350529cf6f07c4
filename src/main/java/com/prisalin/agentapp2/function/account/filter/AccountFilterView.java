/*
 * Drop-down filter panel for account lists that edits one AccountFilter in place: express company,
 * salesman, start date and end date. Express companies come from two string resource arrays at
 * construction, and salesmen come from the shared CourierManager2 cache, fetched on first click.
 * Each edit marks the filter changed and updates its text view; OK validates the dates and hides
 * the panel, and onCollapse passes the condition and the changed flag to the listener. Dates must
 * pass the inherited six-month check and must not be flagged as spanning more than one month.
 */
package com.prisalin.agentapp2.function.account.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.InputUtils;
import com.prisalin.agentapp2.OnTimeSelectListener;
import com.prisalin.agentapp2.PickerDialogBuilder;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.TimePickerBuilder;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.account.bean.AccountCourierBean;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.common.ui.BranchItem;
import com.prisalin.agentapp2.stock.common.widget.filter.BaseFilterLayout;
import com.prisalin.agentapp2.stock.stock.StockUtils;
import com.prisalin.agentapp2.stock.stock.widget.StockFilter2;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AccountFilterView extends BaseFilterLayout {
    private final List<CompanyBean> expressBeans = new ArrayList<>();
    /**
     * The single filter being edited; it is final and mutated in place, so setCondition copies
     * into it rather than replacing it.
     */
    private final AccountFilter conditionBean = new AccountFilter();

    private LinearLayout inputLayout;
    private EditText inputEdit;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView salesmanView;
    private TextView companyView;
    private TextView resetView;
    private TextView okView;

    /**
     * Starts true and is set true by every apply method and by OK; onCollapse passes it to the
     * listener as the refresh flag.
     */
    private boolean changed = true;

    /**
     * The currently open picker, if any; dismissDialog closes it before another is shown, so only
     * one is up at a time.
     */
    private BaseDialogFragment dialog;

    public AccountFilterView(Context context) {
        this(context, null);
    }

    public AccountFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: refreshViews writes to views that initViews must inflate first, and express
     * data is loaded before any company dialog can open.
     */
    public AccountFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadExpressData();
        initViews();
        refreshViews();
    }

    /**
     * Runs the inherited range check with a six-month limit and its message, then the one-month
     * span check. The span toast appears only when the range check passed, so it is not added on
     * top of a failed range. Returns true only when the range is valid and not over one month.
     */
    private boolean validateDate(boolean refresh) {
        boolean validateResult = validateDateRange(conditionBean, refresh, 6, R.string.smm_stock_date_from_six_month_earlier_now);
        boolean isOverOneMonth = conditionBean.isSpanMoreThanOneMonth();
        if (validateResult && isOverOneMonth) {
            ToastUtils.show(R.string.account_filter_span_more_than_one_month);
        }

        return validateResult && !isOverOneMonth;
    }

    /**
     * Each click handler calls SensorsDataAutoTrackHelper.trackViewOnClick as its last step so the
     * click is recorded.
     */
    @SensorsDataInstrumented
    private void onStartDateClick(View v) {
        pickDate(0);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onEndDateClick(View v) {
        pickDate(1);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCompanyClick(View v) {
        showCompanyDialog(conditionBean.companyBean);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSalesmanClick(View v) {
        loadSalesmen(conditionBean.salesman);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onResetClick(View v) {
        resetFilter();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * changed is set before validating; on invalid dates the panel stays open, and the click is
     * still tracked on that early return.
     */
    @SensorsDataInstrumented
    private void onOkClick(View v) {
        changed = true;
        if (!validateDate(true)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        hideAndNotify(false);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void focusInput() {
        InputUtils.enableFocus(inputEdit);
    }

    /**
     * The cast holds because the company dialog is given only CompanyBean items.
     */
    private void onExpressPicked(BranchItem item) {
        CompanyBean bean = (CompanyBean) item;
        applyCompany(bean);
    }

    /**
     * Same cast; salesman items come from CourierManager2.getCompanies, which holds CompanyBean
     * objects.
     */
    private void onSalesmanPicked(BranchItem item) {
        CompanyBean bean = (CompanyBean) item;
        applySalesman(bean);
    }

    /**
     * Opens the salesman dialog with the previous selection preselected; the dialog reads its
     * items from CourierManager2, which has been filled by the time this callback runs.
     */
    private void onSalesmenLoaded(CompanyBean bean, List<AccountCourierBean> couriers) {
        showSalesmanDialog(bean);
    }

    private void applyCompany(CompanyBean companyBean) {
        changed = true;
        conditionBean.companyBean = companyBean;
        refreshCompanyText();
    }

    /**
     * type 0 updates the start date; any other type updates the end date.
     */
    private void applyDate(StockFilter2.DateValue value, int type) {
        changed = true;
        if (type == 0) {
            conditionBean.fromDateBean.set(value);
            showDate(startTimeView, value);
        } else {
            conditionBean.toDateBean.set(value);
            showDate(endTimeView, value);
        }
    }

    private void applySalesman(CompanyBean bean) {
        changed = true;
        conditionBean.salesman = bean;
        refreshSalesmanText();
    }

    /**
     * Clears the condition and redraws every view from it; the panel stays open.
     */
    private void resetFilter() {
        conditionBean.clear();
        refreshViews();
    }

    private void refreshCompanyText() {
        if (conditionBean.companyBean != null) {
            companyView.setText(conditionBean.companyBean.desc);
        } else {
            companyView.setText("");
        }
    }

    private void showDate(TextView textView, StockFilter2.DateValue fromDateBean) {
        textView.setText(fromDateBean.getContent());
    }

    private void bindClicks() {
        startTimeView.setOnClickListener(v -> onStartDateClick(v));
        endTimeView.setOnClickListener(v -> onEndDateClick(v));
        companyView.setOnClickListener(v -> onCompanyClick(v));
        salesmanView.setOnClickListener(v -> onSalesmanClick(v));
        resetView.setOnClickListener(v -> onResetClick(v));
        okView.setOnClickListener(v -> onOkClick(v));
    }

    private void refreshSalesmanText() {
        if (conditionBean.salesman != null) {
            salesmanView.setText(conditionBean.salesman.desc);
        } else {
            salesmanView.setText("");
        }
    }

    /**
     * Closes any open picker first, then lists the express companies with the current one
     * preselected.
     */
    private void showCompanyDialog(CompanyBean expressBean) {
        dismissDialog();
        dialog = PickerDialogBuilder.create()
                .setTitle(StringUtils.getString(R.string.express))
                .setData(expressBeans)
                .setSelected(expressBean)
                .init()
                .setOnItemSelectListener(this::onExpressPicked)
                .show(context);
    }

    private void pickDate(int type) {
        showDatePicker(conditionBean, type);
    }

    private void showSalesmanDialog(CompanyBean bean) {
        dismissDialog();
        dialog = PickerDialogBuilder.create()
                .setTitle(StringUtils.getString(R.string.account_salesman))
                .setData(CourierManager2.getInstance().getCompanies())
                .setSelected(bean)
                .init()
                .setOnItemSelectListener(this::onSalesmanPicked)
                .show(context);
    }

    /**
     * Hides the keyboard, then opens a picker that shows year, month and day and hides hour,
     * minute and second, limited to the span from six months ago up to today. A stored date whose
     * year is 0 counts as unset, so the picker opens at today.
     */
    private void showDatePicker(final StockFilter2 bean, final int type) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);

        String title = "";
        Calendar initDate = Calendar.getInstance();
        Calendar minDate = Calendar.getInstance();
        minDate.add(Calendar.MONTH, -6);
        Calendar maxDate = Calendar.getInstance();
        switch (type) {
            case 0:
                if (bean != null && bean.fromDateBean != null && bean.fromDateBean.year != 0) {
                    // DateValue keeps the day one lower than the calendar day, so 1 is added back;
                    // month is already zero-based like Calendar.MONTH.
                    initDate.set(bean.fromDateBean.year, bean.fromDateBean.month, bean.fromDateBean.day + 1);
                }
                title = "请选择开始日期";
                break;
            case 1:
                if (bean != null && bean.toDateBean != null && bean.toDateBean.year != 0) {
                    initDate.set(bean.toDateBean.year, bean.toDateBean.month, bean.toDateBean.day + 1);
                }
                title = "请选择结束日期";
                break;
            default:
                break;
        }
        new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                StockFilter2.DateValue value = new StockFilter2.DateValue();
                value.year = calendar.get(Calendar.YEAR);
                value.month = calendar.get(Calendar.MONTH);
                // Stored one lower than the calendar day: picking the 15th stores 14, and
                // reopening sets the picker to 15 again through the +1 above.
                value.day = calendar.get(Calendar.DAY_OF_MONTH) - 1;
                applyDate(value, type);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消").setSubmitText("确定").setContentTextSize(18).setTitleSize(20)
                .setTitleText(title)
                .setOutSideCancelable(true).setCyclic(false)
                .setSubmitColor(0xFF292929)
                .setCancelColor(0xFF292929)
                .setTitleColor(0xFF929292)
                .setTitleBgColor(0xFFF8F8F8)
                .setBgColor(0xFFFFFFFF)
                .setDate(initDate)
                .setRangeDate(minDate, maxDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setCenterLabel(false)
                .setDialog(false)
                .build()
                .show();
    }

    /**
     * Uses cached couriers when present; otherwise waits for the network reply, and if that reply
     * has no data no dialog opens.
     */
    private void loadSalesmen(CompanyBean bean) {
        CourierManager2.getInstance().fetchCouriers(couriers -> onSalesmenLoaded(bean, couriers));
    }

    /**
     * Clears the express list and the shared courier cache, so the next salesman click refetches,
     * and closes any open picker.
     */
    public AccountFilterView reset() {
        expressBeans.clear();
        CourierManager2.clearCache();
        dismissDialog();
        return this;
    }

    /**
     * Copies data into the existing condition and redraws; the changed flag is not touched.
     */
    public AccountFilterView setCondition(AccountFilter data) {
        conditionBean.set(data);
        refreshViews();
        return this;
    }

    /**
     * Clears both dates in the condition and shows the cleared values in the two date views.
     */
    private void clearDate() {
        conditionBean.clearDate();
        showDate(startTimeView, conditionBean.fromDateBean);
        showDate(endTimeView, conditionBean.toDateBean);
    }

    /**
     * Opening the panel clears both dates unless the custom-date option is checked.
     */
    @Override
    protected void onExpand() {
        if (!conditionBean.isCustomDateChecked()) {
            clearDate();
        }
    }

    @Override
    protected void onCollapse(boolean refresh) {
        if (!validateDate(refresh)) {
            if (!refresh) {
                clearDate();
            } else {
                return;
            }
        }
        if (this.listener != null) {
            this.listener.onFilterChanged(conditionBean, needsRefresh());
        }
    }

    /**
     * dismissAllowingStateLoss avoids the exception a plain dismiss throws after the host has
     * saved its state; the reference is cleared even when the dialog was already closed.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismissAllowingStateLoss();
        }
        dialog = null;
    }

    /**
     * Inflates the layout into this view and caches its children; bindClicks must come last
     * because it uses these references.
     */
    private void initViews() {
        inflate(context, R.layout.account_filter_view, this);
        inputLayout = findViewById(R.id.lin_input);
        inputEdit = findViewById(R.id.et_input);
        startTimeView = findViewById(R.id.tv_start_time);
        endTimeView = findViewById(R.id.tv_end_time);
        salesmanView = findViewById(R.id.tv_salesman);
        companyView = findViewById(R.id.tv_company);
        // This id is looked up in com.prisalin.AgentApp.R, not in this package's R.
        resetView = findViewById(com.prisalin.AgentApp.R.id.tv_reset);
        okView = findViewById(R.id.tv_ok);
        bindClicks();
    }

    /**
     * Pairs names and codes by index up to the shorter array, using the index as id; with 10 names
     * and 9 codes, only 9 companies are built.
     */
    private void loadExpressData() {
        String[] companyArray = context.getResources().getStringArray(R.array.express);
        String[] companyCodeArray = context.getResources().getStringArray(R.array.company_e);
        int minSize = Math.min(companyArray.length, companyCodeArray.length);
        expressBeans.clear();
        for (int index = 0; index < minSize; index++) {
            CompanyBean bean = new CompanyBean(index, companyArray[index], 0, companyCodeArray[index]);
            expressBeans.add(bean);
        }
    }

    /**
     * The input row is shown only when the condition has content; the other views mirror the
     * condition's dates, salesman and company.
     */
    private void refreshViews() {
        inputLayout.setVisibility(conditionBean.hasContent ? VISIBLE : GONE);
        inputEdit.setText(conditionBean.content);
        startTimeView.setText(conditionBean.fromDateBean.getContent());
        endTimeView.setText(conditionBean.toDateBean.getContent());
        refreshSalesmanText();
        refreshCompanyText();
    }

    private boolean needsRefresh() {
        return changed;
    }

    /**
     * Hiding the panel hides the keyboard; showing it with content focuses the input through post,
     * which defers the request until queued UI work such as layout has run.
     */
    @Override
    protected void setShade(boolean isShow) {
        super.setShade(isShow);
        if (!isShow) {
            StockUtils.hideKeyboard(context);
        } else {
            if (isShow && conditionBean.hasContent) {
                post(this::focusInput);
            }
        }
    }
}
