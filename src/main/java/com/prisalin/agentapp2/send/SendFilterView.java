/*
 * A drop-down filter panel for the send-order list, with two tabs: a print-date range and a
 * multi-select list of agreement customers. Both tabs write into one shared SendFilterBean. The
 * date range is edited through a full-screen calendar dialog. The customer list is fetched on
 * construction and again each time the shade is shown, and the response rebuilds the adapter. When
 * the panel collapses, onCollapse validates the dates, copies the adapter's selections into the
 * bean, and reports it to the base-class listener. The constructor order matters: the adapter must
 * exist before bindListeners calls resetDateRange, which iterates it.
 */
package com.prisalin.agentapp2.send;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.BaseRecyclerAdapter;
import com.prisalin.agentapp2.common.ui.widget.DrawableLeftCenterTextView;
import com.prisalin.agentapp2.common.ui.widget.calendarlist.CalendarList;
import com.prisalin.agentapp2.function.main.bean.ScreenSize;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.send.agreement.net.AgreementListReq;
import com.prisalin.agentapp2.send.agreement.net.AgreementListRes;
import com.prisalin.agentapp2.send.bean.AgreementCustomerListBean;
import com.prisalin.agentapp2.send.bean.SendFilterBean;
import com.prisalin.agentapp2.send.net.SendExpressManager;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.common.widget.filter.BaseFilterLayout;
import com.prisalin.agentapp2.stock.stock.widget.StockFilterCustomDateView;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.RecyclerViewHolder;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Keeps one mutable filter bean for its whole lifetime; each edit, reset and collapse changes that
 * instance in place rather than building a new one.
 */
public class SendFilterView extends BaseFilterLayout {

    private TextView fromDateText;//tv_from
    private TextView resetTimeText;//tv_reset 时间重置筛选
    private TextView okTimeText;//tv_ok 时间确认筛选

    private TextView resetAgreementText;//tv_reset_agreement 协议重置筛选
    private TextView okAgreementText;//tv_ok_agreement 协议确认筛选

    private View fromDateLine;
    private TextView toDateText;//tv_to
    private View toDateLine;//line_to
    private DrawableLeftCenterTextView printTimeButton;//btn_print_time
    private DrawableLeftCenterTextView agreementButton;//btn_agreement

    private LinearLayoutCompat timeLayout; //时间布局

    private LinearLayoutCompat agreementLayout; //协议布局

    private RecyclerView recyclerView; //协议recycleView
    private LinearLayoutCompat tabLayout; //协议tabLayout

    /**
     * The same instance is returned by getFilterBean and passed to the listener, so a caller
     * holding it sees every later change made here.
     */
    private final SendFilterBean filterBean = new SendFilterBean();

    private BaseRecyclerAdapter<AgreementCustomerListBean> agreementAdapter;
    /**
     * Set by both confirm buttons and read by onCollapse, which passes it to the listener and then
     * clears it. A collapse with no confirm therefore reports false.
     */
    private boolean confirmClicked = false;
    private int dateIndex = 0;
    int tabIndex = 0; // 0打单时间 1 协议用户 默认0

    /**
     * Builds the two-column grid adapter. Selection state lives on each bean's selected flag
     * rather than in the adapter.
     */
    private void initAgreementList() {
        agreementAdapter = new BaseRecyclerAdapter<AgreementCustomerListBean>(getContext(), R.layout.item_send_filter_agreement_recycler) {

            @Override
            public void convert(RecyclerViewHolder viewHolder, final AgreementCustomerListBean entity) {
                // Both branches zero the padding after setting the background, because a new
                // background drawable can carry its own padding.
                if (entity.selected) {
                    viewHolder.setBackgroundRes(R.id.tv_text, R.drawable.bg_send_agreement_selected);
                    viewHolder.getView(R.id.tv_text).setPadding(0, 0, 0, 0);
                } else {
                    viewHolder.setBackgroundRes(R.id.tv_text,R.drawable.bg_send_filter_agreement_unsel);
                    viewHolder.getView(R.id.tv_text).setPadding(0, 0, 0, 0);
                }
                // An entry with an empty name is the blank "all orders" placeholder that
                // agreementCallback inserts at position 0.
                if (StringUtils.isEmpty(entity.name)) {
                    viewHolder.setText(R.id.tv_text, "全部订单");
                } else {
                    viewHolder.setText(R.id.tv_text, entity.name + " " + entity.phone);
                }

                viewHolder.setOnClickListener(R.id.tv_text, v -> {
                    // Selecting "all orders" clears every entry, itself included, and then toggles
                    // itself on. If it was already selected, the loop changes nothing and the
                    // toggle only deselects it. Either way every row can change, hence the full
                    // refresh.
                    if (StringUtils.isEmpty(entity.name)) { // 全部订单处理
                        for (AgreementCustomerListBean agreementCustomerBean : agreementAdapter.getData()) { // 全部订单特殊处理
                            if (!entity.selected) { // 选中全部订单时取消其他选择
                                agreementCustomerBean.selected = false;
                            }

                        }
                        entity.selected = !entity.selected;
                        agreementAdapter.notifyDataSetChanged();

                    } else {
                        // Toggling one customer leaves the other customers as they are, so several
                        // can be selected together.
                        entity.selected = !entity.selected;
                        agreementAdapter.notifyItemChanged(viewHolder.getPosition());
                        if (entity.selected) { // 选中单个用户时取消全部订单
                            // Relies on position 0 always holding the placeholder, which
                            // agreementCallback guarantees by adding it before the server data.
                            AgreementCustomerListBean allBean = agreementAdapter.getItem(0);
                            allBean.selected = false;
                            agreementAdapter.notifyItemChanged(0);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }

        };

        // Two columns match SpacingItemDecoration, which treats even positions as the left column
        // and odd positions as the right.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(agreementAdapter);

        recyclerView.addItemDecoration(new SpacingItemDecoration());  // 设置列间距
    }

    // 处理 tab 切换的样式
    private void updateTabStyle() {
        if (tabIndex == 0) {
            timeLayout.setVisibility(VISIBLE);
            agreementLayout.setVisibility(GONE);
            printTimeButton.setTextColor(getResources().getColor(R.color.color_smm_common_black));
            Drawable drawable = getResources().getDrawable(R.drawable.icon_send_prin_time_sel);
            printTimeButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            printTimeButton.setBackgroundResource(R.drawable.bg_yellow_fd_radius5_);
            agreementButton.setTextColor(getResources().getColor(R.color.color_smm_common_656));
            Drawable agreementDrawable = getResources().getDrawable(R.drawable.icon_send_agreement);
            agreementButton.setCompoundDrawablesWithIntrinsicBounds(agreementDrawable, null, null, null);
            agreementButton.setBackgroundResource(R.drawable.smm_stock_corner_solid_e9e9e9);
        } else if (1 == tabIndex) {
            agreementLayout.setVisibility(VISIBLE);
            timeLayout.setVisibility(GONE);
            printTimeButton.setTextColor(getResources().getColor(R.color.color_smm_common_656));
            Drawable drawable = getResources().getDrawable(R.drawable.icon_send_prin_time);
            printTimeButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            printTimeButton.setBackgroundResource(R.drawable.smm_stock_corner_solid_e9e9e9);
            agreementButton.setTextColor(getResources().getColor(R.color.color_smm_common_black));
            Drawable agreementDrawable = getResources().getDrawable(R.drawable.icon_send_agreement_sel);
            agreementButton.setCompoundDrawablesWithIntrinsicBounds(agreementDrawable, null, null, null);
            agreementButton.setBackgroundResource(R.drawable.bg_yellow_fd_radius5_);
        }
    }

    /**
     * The request result arrives in agreementCallback. The same request is issued again from
     * setShade each time the shade is shown.
     */
    private void loadAgreementUsers() {
        String[] from = getResources().getStringArray(R.array.send_list_from);
        List<CompanyBean> mPopWinList = new ArrayList<>();
        for (int i = 0, size = from.length; i < size; i++) {
            mPopWinList.add(new CompanyBean(i, "", i + 1, from[i]));
        }
        // 获取协议用户列表
        SendExpressManager.getAgreementUserList(agreementCallback, null);
    }

    /**
     * Replaces the adapter contents on each successful response and restores earlier choices from
     * filterBean, so selections survive a refetch.
     */
    ResponseCallback2<AgreementListReq, AgreementListRes> agreementCallback = new ResponseCallback2<AgreementListReq, AgreementListRes>() {
        @Override
        public void onTrueMsg(AgreementListReq request, AgreementListRes response) {
            // A missing body gives a generic failure toast and leaves the current list untouched.
            if (response.getBody() == null) {
                ToastUtils.show("请求失败");
                return;
            }
            // If the server reports a failure, its message is shown only when non-empty, and the
            // list is again left unchanged.
            if (!response.getBody().isResult()) {
                if (!StringUtils.isEmpty(response.getBody().getMessage())) {
                    ToastUtils.show(response.getBody().getMessage());
                }

                return;
            }

            // Clearing, then adding the blank placeholder before the data, keeps "all orders" at
            // index 0, which the click handler and onCollapse rely on.
            agreementAdapter.clear();
            agreementAdapter.add(new AgreementCustomerListBean());
            agreementAdapter.addAll(response.getBody().getData());

            // If isAll is "1", only the placeholder is marked. Otherwise each incoming customer
            // whose id appears in selectedAgreement is marked again. Entries are fresh objects, so
            // the marks must be copied from the bean.
            if (filterBean != null) { // 遍历agreementAdapter 同步勾选数据
                if ("1".equals(filterBean.isAll)) {
                    agreementAdapter.getItem(0).selected = true;
                    agreementAdapter.notifyDataSetChanged();
                } else {
                    if (filterBean.selectedAgreement != null) {
                        for (AgreementCustomerListBean bean : agreementAdapter.getData()) {
                            if (containsAgreement(filterBean.selectedAgreement, bean)) {
                                bean.selected = true;
                            }
                        }
                        agreementAdapter.notifyDataSetChanged();
                    }
                }

            }

            // 在此处判断一下tab是否显示隐藏
            if (agreementAdapter.getItemCount() >= 2) {
                tabLayout.setVisibility(VISIBLE);
            }

        }
    };


    /**
     * Inflates the layout directly into this view, then caches each child that later methods style
     * or attach listeners to.
     */
    private void initViews() {

        LinearLayout.inflate(context, R.layout.smm_send_filter_view, this);
        fromDateText = findViewById(R.id.tv_from);
        fromDateLine = findViewById(R.id.line_from);
        toDateText = findViewById(R.id.tv_to);
        toDateLine = findViewById(R.id.line_to);
        printTimeButton = findViewById(R.id.btn_print_time);
        agreementButton = findViewById(R.id.btn_agreement);

        timeLayout = findViewById(R.id.ll_time_layout);
        agreementLayout = findViewById(R.id.ll_agreement_layout);

        resetTimeText = findViewById(com.prisalin.AgentApp.R.id.tv_reset);  // 时间选择重置
        okTimeText = findViewById(R.id.tv_ok);// 时间选择确认
        resetAgreementText = findViewById(R.id.tv_reset_agreement); // 协议选择重置
        okAgreementText = findViewById(R.id.tv_ok_agreement);// 协议选择确认

        recyclerView = findViewById(R.id.recycle_view);
        tabLayout = findViewById(R.id.tab_layout);
    }

    /**
     * Clears the bean, then resetDateRange refills the dates. After a reset, the range is the
     * default 30 days rather than empty, and no customer is selected.
     */
    public void resetFilter() {
        filterBean.clear();
        resetDateRange();
    }

    public SendFilterBean getFilterBean(){
        return filterBean;
    }

    /**
     * Matches on id rather than object identity, because the adapter's beans are rebuilt from each
     * response. This is a linear scan of the selected list for each adapter entry.
     */
    private boolean containsAgreement(List<AgreementCustomerListBean> selectedAgreement, AgreementCustomerListBean bean) {
        for (AgreementCustomerListBean agb : selectedAgreement) {
            if (agb.id.equals(bean.id)) {
                return true;
            }
        }
        return false;
    }



    public SendFilterView(Context context) {
        this(context, null);
    }

    public SendFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initAgreementList must run before bindListeners, because bindListeners ends in
     * resetDateRange, which iterates the adapter's data.
     */
    public SendFilterView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        initViews();
        loadAgreementUsers();
        initAgreementList();
        bindListeners();
    }

    private boolean isConfirmClicked() {
        return confirmClicked;
    }

    /**
     * Unless the bean reports a custom date as checked, reopening the panel wipes any date range
     * left from before.
     */
    @Override
    protected void onExpand() {
        //在展开view的时候，如果未选中自定义日期则清空日期
        if (!filterBean.isCustomDateChecked()) {
            clearDateFilter();
        }
    }

    /**
     * Finalises the filter on every collapse and reports it once to the listener.
     */
    @Override
    protected void onCollapse(boolean byClickShade) {
        // Toasts are shown only for a collapse caused by tapping the shade.
        boolean mOk = validateDateRange(byClickShade);
        if (!mOk) {
            // On a shade tap with invalid dates, it returns before notifying the listener and
            // before clearing confirmClicked. Any other collapse drops the invalid dates and goes
            // on.
            if (byClickShade) {
                return;
            }
            clearDateFilter();
        }

        if (listener != null) {

            // Selections are copied only when at least one real customer is loaded. Otherwise
            // isAll and selectedAgreement keep their earlier values.
            if (agreementAdapter!=null&&agreementAdapter.getItemCount() >= 2) {
                if (agreementAdapter.getItem(0).selected) { // 全部订单被选中
                    filterBean.isAll = "1";
                    filterBean.selectedAgreement = null;
                } else {
                    filterBean.isAll = null;
                    AgreementCustomerListBean bean;
                    List<AgreementCustomerListBean> list = new ArrayList<>();
                    for (AgreementCustomerListBean agreementCustomerBean : agreementAdapter.getData()) {
                        if (agreementCustomerBean.selected) {
                            bean = agreementCustomerBean;
                            list.add(bean);
                        }
                    }
                    if (!list.isEmpty()) {
                        filterBean.selectedAgreement = list;
                    } else {
                        filterBean.selectedAgreement = null;
                    }

                }
            }

            // The listener receives the shared bean itself, plus whether a confirm button started
            // this collapse.
            listener.onFilterChanged(filterBean, isConfirmClicked());
        }
        // Reset after every completed collapse, so the next one reports false unless confirm is
        // pressed again.
        confirmClicked = false;
    }

    @Override
    protected void setShade(boolean isShow) {
        super.setShade(isShow);
        if (isShow) {
            SendExpressManager.getAgreementUserList(agreementCallback, null);
        }
    }

    /**
     * Leaves both dates clear, which validateDateRange treats as "no date filter". It restores the
     * placeholder labels and turns both underlines grey.
     */
    private void clearDateFilter() {
        filterBean.clearDate();
        dateIndex = 0;
        fromDateText.setText("开始日期");
        toDateText.setText("结束日期");
        updateDateLineColor();
    }

    /**
     * Each underline is orange when its date is set and grey when it is clear. The two ternaries
     * are written in opposite order but apply the same rule.
     */
    private void updateDateLineColor() {
        fromDateLine.setBackgroundColor(
            ContextCompat.getColor(context,
                filterBean.fromDateBean.isClear() ? R.color.color_smm_stock_date_underline_n : R.color.stock_item_bt_orange)
        );
        toDateLine.setBackgroundColor(
            ContextCompat.getColor(context,
                !filterBean.toDateBean.isClear() ? R.color.stock_item_bt_orange : R.color.color_smm_stock_date_underline_n)
        );
    }

    // 自定义间距装饰器
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Pixel sizes are computed once per decoration from the view's context, as 10dp above each
         * cell and 7dp on the inner side.
         */
        private int spacingTop = ScreenSize.dp2px(getContext(),10.0F);
        private int spacingLR = ScreenSize.dp2px(getContext(),7.0F);


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // For example, positions 0 and 1 form one row. Position 0 gets 7dp on its right and
            // position 1 gets 7dp on its left, making a 14dp gap between columns with no extra
            // space at the outer edges.
            int position = parent.getChildAdapterPosition(view);
            outRect.top = spacingTop;

            if (position % 2 == 0) {
                outRect.right = spacingLR;
            } else {
                outRect.left = spacingLR;
            }
        }
    }

    private void bindListeners() {
        printTimeButton.setOnClickListener(v -> onPrintTimeClick(v));
        agreementButton.setOnClickListener(v -> onAgreementClick(v));

        //时间设置重置
        resetTimeText.setOnClickListener(v -> onResetTimeClick(v));

        //时间设置确定
        okTimeText.setOnClickListener(v -> onConfirmTimeClick(v));

        //协议重置按钮
        resetAgreementText.setOnClickListener(v -> onResetAgreementClick(v));

        //协议确定按钮
        okAgreementText.setOnClickListener(v -> onConfirmAgreementClick(v));

        fromDateText.setOnClickListener(v -> onFromDateClick(v));
        toDateText.setOnClickListener(v -> onToDateClick(v));

        Calendar minDate = Calendar.getInstance();
        Calendar maxDate = Calendar.getInstance();
        Calendar curDate = Calendar.getInstance();
        minDate.setTime(new Date());
        maxDate.setTime(new Date());
        curDate.setTime(new Date());

        minDate.add(Calendar.MONTH, -6);
        curDate.add(Calendar.DAY_OF_YEAR, -29);

        // Sets the initial default range and grey labels. It needs the adapter, which is already
        // built at this point.
        resetDateRange();
    }

    /**
     * 时间设置重置
     */
    @SensorsDataInstrumented
    private void onResetTimeClick(View view) {
        // Resetting from the time tab also clears customer selections, because resetFilter resets
        // both.
        resetFilter();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 点击打单
     */
    @SensorsDataInstrumented
    private void onPrintTimeClick(View view) {
        // A tap on the tab that is already active is only tracked. Otherwise the tab index changes
        // and both buttons are restyled.
        if (0 == tabIndex) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        tabIndex = 0;
        updateTabStyle();

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     *  //协议重置按钮
     */
    @SensorsDataInstrumented
    private void onResetAgreementClick(View view) {
        // Shares resetFilter with the time tab, so this reset also restores the default date
        // range.
        resetFilter();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    //协议确定按钮
    @SensorsDataInstrumented
    private void onConfirmAgreementClick(View view) {
        // Set before validation, so the flag is already in place when the panel collapses and
        // onCollapse reads it.
        confirmClicked = true;

        // Validation always toasts here. On failure the panel stays open and nothing is reported.
        if (!validateDateRange(true)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        hideAndNotify(false);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    //协议选中方式
    @SensorsDataInstrumented
    private void onAgreementClick(View view) {
        // Same guard as onPrintTimeClick: re-tapping the active tab only records the click.
        if (1 == tabIndex) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        tabIndex = 1;
        updateTabStyle();

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 时间设置确定
     */
    @SensorsDataInstrumented
    private void onConfirmTimeClick(View view) {
        // Same flow as the agreement confirm. Both confirm buttons validate the same date range,
        // so an invalid range blocks confirming from either tab.
        confirmClicked = true;

        if (!validateDateRange(true)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        hideAndNotify(false);
        //点击确定的时候收缩下来
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }



    @SensorsDataInstrumented
    private void onFromDateClick(View view) {
        // Both date labels open the same range dialog. The callback refreshes both labels, because
        // one confirm sets both ends.
        showDateDialog(getContext(), filterBean, new StockFilterCustomDateView.CustomDateListener() {

            @Override
            public void onDateChanged(boolean isConfirm) {

                //回调方法
                refreshDateText();//刷新开始和结束日期文本
            }

            @Override
            public void onCleared() {

            }
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    @SensorsDataInstrumented
    private void onToDateClick(View view) {
        showDateDialog(getContext(), filterBean, new StockFilterCustomDateView.CustomDateListener() {

            @Override
            public void onDateChanged(boolean isConfirm) {

                //回调方法
                refreshDateText();
            }

            @Override
            public void onCleared() {

            }
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * 选择时间范围
     * @param context 上下文
     * @param customDateListener 回调函数
     */
    public static void showDateDialog(Context context, SendFilterBean filterBean, StockFilterCustomDateView.CustomDateListener customDateListener) {
        // A static helper that takes the bean explicitly and writes the chosen range back into
        // that bean.
        String startDate;
        String endDate;
        // With no usable end date (year 0 or missing beans), the calendar opens on today and the
        // 29 days before it, a 30-day span.
        if (filterBean == null || filterBean.fromDateBean == null || filterBean.toDateBean == null || filterBean.toDateBean.year == 0) {
            Date mDay = new Date();
            Calendar todayStartCalendar = Calendar.getInstance();
            String endDay = CalendarList.dayFormat.format( mDay);
            todayStartCalendar.add(Calendar.DATE, -29);
            endDate = endDay;
            startDate = CalendarList.dayFormat.format(todayStartCalendar.getTime());
        } else {
            // The bean stores a zero-based month and a zero-based day, so both get 1 added and are
            // zero-padded. For example, month 0 and day 8 give "-01-09" after the year.
            startDate = filterBean.fromDateBean.year + (filterBean.fromDateBean.month + 1 < 10 ? "-0" + (filterBean.fromDateBean.month + 1) : "-" + (filterBean.fromDateBean.month + 1)) + (filterBean.fromDateBean.day + 1 < 10 ? "-0" + (filterBean.fromDateBean.day + 1) : "-" + (filterBean.fromDateBean.day + 1));
            endDate = filterBean.toDateBean.year + (filterBean.toDateBean.month + 1 < 10 ? "-0" + (filterBean.toDateBean.month + 1) : "-" + (filterBean.toDateBean.month + 1)) + (filterBean.toDateBean.day + 1 < 10 ? "-0" + (filterBean.toDateBean.day + 1) : "-" + (filterBean.toDateBean.day + 1));
        }

        final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(context).inflate(R.layout.item_calendar_list_dialog, null);
        TextView iclbTv = view.findViewById(R.id.iclb_only_six_month_tip_tv);
        iclbTv.setText("*仅可查询6个月内创建的订单");
        // Tapping the dialog's root view, outside the calendar's own controls, dismisses it.
        view.setOnClickListener(v -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        CalendarList calendar = view.findViewById(R.id.calendarList);
        calendar.setMode(0).setSelectedDates(startDate, endDate).setListener(new CalendarList.SelectListener() {
            @Override
            public void onConfirm(String from, String to) {
                // A range is written only when both ends are chosen, and the dialog closes before
                // parsing.
                if (!StringUtils.isEmpty(from) && !StringUtils.isEmpty(to)) {
                    dialog.dismiss();
                    try {
                        Date fromDate = CalendarList.dayFormat.parse(from);
                        SendFilterBean.StockFilterDateBean fromDateBean = new SendFilterBean.StockFilterDateBean();
                        // Date.getYear counts from 1900 and getMonth is zero-based. getDate is the
                        // day of the month, so 1 is subtracted to match the bean's zero-based day.
                        fromDateBean.year = fromDate.getYear() + 1900;
                        fromDateBean.month = fromDate.getMonth();
                        fromDateBean.day = fromDate.getDate() - 1;
                        // Copies the values into the bean's existing date objects, so anyone
                        // holding filterBean sees the new range.
                        filterBean.fromDateBean.set(fromDateBean);
                        Date toDate = CalendarList.dayFormat.parse(to);
                        SendFilterBean.StockFilterDateBean toDateBean = new SendFilterBean.StockFilterDateBean();
                        toDateBean.year = toDate.getYear() + 1900;
                        toDateBean.month = toDate.getMonth();
                        toDateBean.day = toDate.getDate() - 1;
                        filterBean.toDateBean.set(toDateBean);
                        if (customDateListener != null) {
                            customDateListener.onDateChanged(true);
                        }
                    } catch (ParseException parseException) {
                        // On a parse failure the dialog is already closed and the listener is not
                        // called, so the bean may hold a new start with the old end.
                        parseException.printStackTrace();
                    }
                } else if (!StringUtils.isEmpty(from)) {
                    StringUtils.isEmpty(to);
                }
            }

            @Override
            public void onBack() {
                dialog.dismiss();
            }
        }).show();
        // The window is made full width and height and gravity is set to bottom, so the calendar
        // sheet covers the screen from the bottom edge.
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        dialog.show();
    }

    /**
     * Black text marks dates the user chose, in contrast to the grey defaults set in
     * resetDateRange.
     */
    private void refreshDateText() {
        fromDateText.setText(filterBean.fromDateBean.getContent());
        toDateText.setText(filterBean.toDateBean.getContent());

        fromDateText.setTextColor(getResources().getColor(R.color.text_black_2));
        toDateText.setTextColor(getResources().getColor(R.color.text_black_2));

        updateDateLineColor();
    }


    /**
     * 重置日期和协议选择
     */
    private void resetDateRange() {
        // Restores the default range and clears all customer selections in both the adapter and
        // the bean.
        dateIndex = 0;

        Calendar maxDate = Calendar.getInstance();
        Calendar curDate = Calendar.getInstance();
        maxDate.setTime(new Date());
        curDate.setTime(new Date());

        // Today minus 29 days gives a 30-day window that includes both ends.
        curDate.add(Calendar.DAY_OF_YEAR, -29);


        SendFilterBean.StockFilterDateBean fromDateBean = new SendFilterBean.StockFilterDateBean();
        fromDateBean.year = curDate.get(Calendar.YEAR);
        fromDateBean.month = curDate.get(Calendar.MONTH);
        // Calendar.DAY_OF_MONTH is one-based, and the bean's day is zero-based, so 1 is
        // subtracted. Day 1 is stored as 0.
        fromDateBean.day = curDate.get(Calendar.DAY_OF_MONTH) - 1;

        SendFilterBean.StockFilterDateBean toDateBean = new SendFilterBean.StockFilterDateBean();
        toDateBean.year = maxDate.get(Calendar.YEAR);
        toDateBean.month = maxDate.get(Calendar.MONTH);
        toDateBean.day = maxDate.get(Calendar.DAY_OF_MONTH) - 1;

        filterBean.fromDateBean.set(fromDateBean);
        filterBean.toDateBean.set(toDateBean);

        fromDateText.setText(fromDateBean.getContent());
        toDateText.setText(toDateBean.getContent());

        // Grey marks these dates as defaults until the dialog sets real ones and refreshDateText
        // turns them black.
        fromDateText.setTextColor(getResources().getColor(R.color.color_959595));
        toDateText.setTextColor(getResources().getColor(R.color.color_959595));



        // Unmarks every row, including the placeholder. The bean is then cleared too, so a later
        // collapse with no new choices reports no customer filter.
        for (AgreementCustomerListBean agreementCustomerListBean : agreementAdapter.getData()) {
            agreementCustomerListBean.selected = false;
        }

        filterBean.isAll = null;
        filterBean.selectedAgreement = null;

        agreementAdapter.notifyDataSetChanged();
    }


    /**
     * Returns whether the range may be applied. toastForce controls only whether the failure
     * reason is shown, not the result.
     */
    private boolean validateDateRange(boolean toastForce) {
        // Two clear dates are valid and mean no date filter. Exactly one clear date is invalid.
        if (filterBean.fromDateBean.isClear() && filterBean.toDateBean.isClear()) {
            return true;
        }

        if (filterBean.fromDateBean.isClear()) {
            if (toastForce) {
                ToastUtils.show(R.string.smm_stock_please_choose_from_date);
            }
            return false;
        }

        if (filterBean.toDateBean.isClear()) {
            if (toastForce) {
                ToastUtils.show(R.string.smm_stock_please_choose_to_date);
            }
            return false;
        }

        Calendar now = Calendar.getInstance();
        Calendar fromDate = Calendar.getInstance();
        Calendar toDate = Calendar.getInstance();
        SendFilterBean.StockFilterDateBean fromDateBean = filterBean.fromDateBean;
        SendFilterBean.StockFilterDateBean toDateBean = filterBean.toDateBean;
        // Adds 1 to turn the zero-based day back into a calendar day. set keeps the current time
        // of day, so the comparisons below work on whole dates.
        fromDate.set(fromDateBean.year, fromDateBean.month, fromDateBean.day + 1);
        toDate.set(toDateBean.year, toDateBean.month, toDateBean.day + 1);
        if (fromDate.after(toDate)) {
            if (toastForce) {
                ToastUtils.show(R.string.smm_stock_date_to_earlier_from);
            }
            return false;
        }

        // A start date exactly six months back on the same day passes, because now keeps the same
        // time of day and fromDate is created later. One day earlier fails.
        now.add(Calendar.MONTH, -6);
        if (fromDate.before(now)) {
            if (toastForce) {
                ToastUtils.show(R.string.smm_send_date_from_six_month_earlier_now);
            }
            return false;
        }

        // The end-date check uses the bean's own comparison against the current moment.
        if (toDateBean.after(Calendar.getInstance())) {
            if (toastForce) {
                ToastUtils.show(R.string.smm_stock_choose_to_date_after_today);
            }
            return false;
        }
        return true;
    }
}
