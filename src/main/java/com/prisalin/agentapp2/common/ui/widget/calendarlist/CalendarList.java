/*
 * Shows a scrollable calendar that lets the user pick either a date range (mode 0) or a single day
 * (mode 1), then reports the choice through SelectListener. The caller sets options with the
 * fluent setters and then calls show(), which fills in defaults, builds one flat list of
 * CalendarDayState items for each month in the scope, and hands it to CalendarAdapter. Each item's
 * status number is both its state and its RecyclerView view type: 10 month header, 20 plain day,
 * 21 start, 22 end, 23 start and end on the same day in mode 0, 24 inside the range, 25 single
 * pick in mode 1, 50 disabled day, 60 blank cell and 70 row-edge spacer. Taps go through
 * onDayClick, which changes statuses and the startItem/endItem fields, then updateButtons
 * refreshes the day count and the confirm button.
 */
package com.prisalin.agentapp2.common.ui.widget.calendarlist;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import io.reactivex.rxjava3.functions.Consumer;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A FrameLayout that inflates its own layout and keeps the selection state; the options below must
 * be set before show(), because show() reads them only once.
 */
public class CalendarList extends FrameLayout {

    /**
     * Shared by all instances; the day format parses the selected and min/max dates, and the month
     * format parses scope bounds and builds item labels such as "yyyy-MM".
     */
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Set by show() from titlePattern and read by CalendarAdapter to render month headers, so the
     * most recent show() decides the header pattern for every instance.
     */
    public static SimpleDateFormat format;
    private TextView okButton;
    private TextView titleText;
    private TextView dayNumText;
    private TextView onlySixMonthTipText;
    private ImageView backButton;
    private RecyclerView recyclerView;
    private CalendarAdapter adapter;
    /**
     * Both endpoints point at items inside adapter.items; code compares them by identity and finds
     * them with indexOf, so they must be the same objects that were added to the list.
     */
    private CalendarDayState startItem; // 起始日期
    private CalendarDayState endItem; // 终止日期
    private SelectListener listener;

    // 以下为设置项
    private int mode = 0;
    /**
     * startDate, endDate, minDate and maxDate use the yyyy-MM-dd form, scopeStart and scopeEnd use
     * yyyy-MM, and an empty string means show() fills in a default.
     */
    private String startDate = "";
    private String endDate = "";
    private String scopeStart = "";
    private String scopeEnd = "";
    private String minDate = "";
    private String maxDate = "";
    private String titlePattern = "";
    private String tipText = "";

    public CalendarList(Context context) {
        super(context);
        initView(context);
    }

    public CalendarList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CalendarList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Fills the rest of a week row with blank cells (status 60), placing the row-edge spacer
     * before them when padding the start of a month and after them when padding its end.
     */
    private void addPlaceholders(boolean ahead, List<CalendarDayState> items, int count,
                                 String monthText) {
        if (ahead) addSpacer(items, monthText);
        for (int i = 0; i < count; i++) {
            CalendarDayState BlankItem = new CalendarDayState();
            BlankItem.setLabel(monthText);
            BlankItem.setStatus(60);
            items.add(BlankItem);
        }
        if (!ahead) addSpacer(items, monthText);
    }

    /**
     * Spacer items (status 70) sit at both ends of every week row; their span of 375/23 = 16 on
     * each side plus 7 cells of 49 makes 16 + 343 + 16 = 375, one full grid row.
     */
    private void addSpacer(List<CalendarDayState> items, String monthText) {
        CalendarDayState spacer = new CalendarDayState();
        spacer.setLabel(monthText);
        spacer.setStatus(70);
        items.add(spacer);
    }

    /**
     * Sets highlighted day cells strictly between startItem and endItem back to plain (20); cells
     * without text, such as headers, blanks and spacers, which are never given text here, are
     * skipped.
     */
    private void clearRange() {
        if (endItem != null && startItem != null) {
            for (int i = adapter.items.indexOf(startItem) + 1; i < adapter.items.indexOf(endItem); i++) {
                if (!TextUtils.isEmpty(adapter.items.get(i).getText()) &&
                        adapter.items.get(i).isHighlighted()) {
                    adapter.items.get(i).setStatus(20);
                }
            }
        }
    }

    /**
     * Builds the month-by-month item list from startMonth to endMonth inclusive, marking each day
     * from its position against minday/maxday and startdate/enddate, and sets startItem/endItem as
     * a side effect.
     */
    private List<CalendarDayState> buildCalendarItems(String startdate, String enddate,
                                                      String startMonth, String endMonth, String minday, String maxday) {
        // 生成日历项目
        List<CalendarDayState> items = new ArrayList<>();
        // Any parse failure is swallowed, so bad input yields whatever items were built before the
        // error, which may be an empty list.
        try {
            Calendar cal = Calendar.getInstance();
            Date startDay = dayFormat.parse(startdate);
            Date endDay = dayFormat.parse(enddate);
            Date minDay = dayFormat.parse(minday);
            Date maxDay = dayFormat.parse(maxday);
            cal.setTime(monthFormat.parse(startMonth));
            Date startDate = new Date(cal.getTimeInMillis());
            cal.setTime(monthFormat.parse(endMonth));
            Date endDate = new Date(cal.getTimeInMillis());
            String dateLog = "startDate:" + dayFormat.format(startDate) + "----------endDate:" + dayFormat.format(endDate);
            // Formatting and then re-parsing with the day format drops any time of day, so cal and
            // the bound compared against it are both at midnight on the 1st.
            Date end = dayFormat.parse(dayFormat.format(endDate));
            cal.setTime(dayFormat.parse(dayFormat.format(startDate))); // 设置起始月
            cal.set(Calendar.DAY_OF_MONTH, 1); // 每月一号
            Calendar date = Calendar.getInstance();
            // Steps one month at a time from the first day of startMonth; because end is the 1st
            // of endMonth, the end month is included.
            while (cal.getTimeInMillis() <= end.getTime()) {
                CalendarDayState item = new CalendarDayState();
                item.setDate(cal.getTime());
                item.setLabel(monthFormat.format(item.getDate()));
                item.setStatus(10);
                items.add(item);
                // 当月的起始日期和结束日期，不包含占位日期
                date.setTime(cal.getTime());
                date.set(Calendar.DAY_OF_MONTH, 1);
                Date dateStart = cal.getTime(); // 月的开始日期
                date.add(Calendar.MONTH, 1);
                date.add(Calendar.DATE, -1);
                Date dateEnd = date.getTime(); // 月的结束日期
                date.set(Calendar.DAY_OF_MONTH, 1);
                String monthLog = "月份的开始日期:" + dayFormat.format(dateStart) + "---------结束日期:" + dayFormat.format(dateEnd);
                while (date.getTimeInMillis() <= dateEnd.getTime()) {
                    // Week rows start on Sunday, so the number of leading blanks equals the
                    // weekday's offset from Sunday: a month starting on Wednesday gets a spacer
                    // and 3 blanks. A month starting on Sunday has no case here and gets its
                    // spacer from the Sunday check below.
                    if (date.get(Calendar.DAY_OF_MONTH) == 1) {
                        // 每月一号按星期几在前面加上占位
                        switch (date.get(Calendar.DAY_OF_WEEK)) {
                            case Calendar.MONDAY:
                                addPlaceholders(true, items, 1, item.getLabel());
                                break;
                            case Calendar.TUESDAY:
                                addPlaceholders(true, items, 2, item.getLabel());
                                break;
                            case Calendar.WEDNESDAY:
                                addPlaceholders(true, items, 3, item.getLabel());
                                break;
                            case Calendar.THURSDAY:
                                addPlaceholders(true, items, 4, item.getLabel());
                                break;
                            case Calendar.FRIDAY:
                                addPlaceholders(true, items, 5, item.getLabel());
                                break;
                            case Calendar.SATURDAY:
                                addPlaceholders(true, items, 6, item.getLabel());
                                break;
                        }
                    }
                    // Calendar.SUNDAY is 1, so every Sunday opens a new row with a spacer.
                    if (date.get(Calendar.DAY_OF_WEEK) == 1) {
                        // 周日前面加上占位
                        addSpacer(items, item.getLabel());
                    }
                    CalendarDayState dItem = new CalendarDayState();
                    dItem.setDate(date.getTime());
                    dItem.setText(date.get(Calendar.DAY_OF_MONTH) + "");
                    dItem.setLabel(item.getLabel());
                    // Days before minDay or after maxDay are disabled (50) before any selection
                    // rule is checked, so a preset start or end outside these bounds never becomes
                    // startItem or endItem.
                    if (date.getTimeInMillis() < minDay.getTime()) {
                        dItem.setStatus(50);
                    } else if (date.getTimeInMillis() > maxDay.getTime()) {
                        dItem.setStatus(50);
                    } else {
                        // 开始结束日期是同一天
                        if (date.getTimeInMillis() == startDay.getTime() && endDay.getTime() == startDay.getTime()) {
                            // A one-day selection sets both fields to the same item; mode 0 marks
                            // it with both labels (23), mode 1 as a single pick (25).
                            startItem = dItem;
                            endItem = dItem;
                            if (mode == 0) {
                                dItem.setStatus(23);
                            } else if (mode == 1) {
                                dItem.setStatus(25);
                            }
                        } else if (date.getTimeInMillis() == startDay.getTime() && startDay.getTime() !=
                                endDay.getTime()) {
                            startItem = dItem;
                            dItem.setStatus(21);
                        } else if (date.getTimeInMillis() == endDay.getTime() && startDay.getTime() !=
                                endDay.getTime()) {
                            endItem = dItem;
                            dItem.setStatus(22);
                        } else if (date.getTimeInMillis() > startDay.getTime() && date.getTimeInMillis()
                                < endDay.getTime()) {
                            dItem.setStatus(24);
                        } else {
                            dItem.setStatus(20);
                        }
                    }
                    items.add(dItem);
                    // Calendar.SATURDAY is 7, so every Saturday closes its row with a spacer.
                    if (date.get(Calendar.DAY_OF_WEEK) == 7) {
                        // 周六后面加上占位
                        addSpacer(items, item.getLabel());
                    }
                    // Pads the last week with blanks for the remaining weekdays, e.g. a month
                    // ending on Thursday gets 2 blanks (Friday, Saturday) and a spacer; a month
                    // ending on Saturday needs none, since its spacer was already added.
                    if (date.getTimeInMillis() == dateEnd.getTime()) {
                        // 月份最后一天，后面补足占位
                        switch (date.get(Calendar.DAY_OF_WEEK)) {
                            case Calendar.SUNDAY:
                                addPlaceholders(false, items, 6, item.getLabel());
                                break;
                            case Calendar.MONDAY:
                                addPlaceholders(false, items, 5, item.getLabel());
                                break;
                            case Calendar.TUESDAY:
                                addPlaceholders(false, items, 4, item.getLabel());
                                break;
                            case Calendar.WEDNESDAY:
                                addPlaceholders(false, items, 3, item.getLabel());
                                break;
                            case Calendar.THURSDAY:
                                addPlaceholders(false, items, 2, item.getLabel());
                                break;
                            case Calendar.FRIDAY:
                                addPlaceholders(false, items, 1, item.getLabel());
                                break;
                        }
                    }
                    date.add(Calendar.DATE, 1);
                }
                String logStr3 = "日期" + dayFormat.format(cal.getTime()) + "----周几" + toChineseWeekday(cal.get(Calendar.DAY_OF_WEEK) + "");
                // Adding a month to the 1st of a month always lands on the 1st of the next month,
                // which keeps the loop test against end exact.
                cal.add(Calendar.MONTH, 1);
            }
        } catch (Exception e) {
        }
        return items;
    }

    /**
     * Maps a Calendar.DAY_OF_WEEK value given as text ("1" is Sunday through "7" Saturday) to a
     * Chinese weekday character; any other input is returned unchanged.
     */
    private String toChineseWeekday(String substring) {
        if ("1".equals(substring)) {
            return "天";
        } else if ("2".equals(substring)) {
            return "一";
        } else if ("3".equals(substring)) {
            return "二";
        } else if ("4".equals(substring)) {
            return "三";
        } else if ("5".equals(substring)) {
            return "四";
        } else if ("6".equals(substring)) {
            return "五";
        } else if ("7".equals(substring)) {
            return "六";
        } else {
            return substring;
        }
    }

    /**
     * Appends the built items to the adapter, then picks a scroll target: the end-date cell if
     * there is one, otherwise the first item labelled with the current month, or none when that
     * month is outside the scope.
     */
    private void setData(String startdate, String enddate, String startMonth, String endMonth,
                         String minday, String maxday) {
        // 生成日历项目
        List<CalendarDayState> items = buildCalendarItems(startdate, enddate, startMonth, endMonth, minday,
                maxday);
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
        // 滚到指定位置
        int pos;
        // No end cell exists when the end date was outside the built months or the min/max bounds.
        if (endItem == null) {
            // 如无终止日期，则滚到当前月份
            Date date = new Date();
            String current = monthFormat.format(date);
            for (pos = 0; pos < adapter.items.size(); pos++) {
                if (current.equals(adapter.items.get(pos).getLabel())) {
                    break;
                }
            }
            if (pos >= adapter.items.size()) {
                pos = -1; // 当前月份不在展示范围内
            }
        } else {
            //  如有终止日期，则滚到终止日期所在日历体
            pos = adapter.items.indexOf(endItem);
        }
        // pos is always below items.size(), so the loop stops on its first check with size still
        // 30 and the list scrolls to 30 items before the target.
        if (pos >= 0) {
            int size = 30;
            while (true) {
                if (pos - size > adapter.items.size()) {
                    size++;
                } else {
                    break;
                }
            }
            recyclerView.scrollToPosition(pos - size);
        }
        // In single-day mode the target itself is scrolled to after the earlier scroll.
        if (mode == 1) {
            if (pos < adapter.items.size())
                recyclerView.scrollToPosition(pos);
        }
        updateButtons();
    }

    /**
     * Inflates the layout and wires the back button, confirm button and day grid; called from
     * every constructor, so the views exist before any setter or show() runs.
     */
    private void initView(Context context) {
        addView(LayoutInflater.from(context).inflate(R.layout.item_calendar_list_bg, this, false));
        // Registering a listener makes the whole view clickable, so taps on empty areas are
        // handled here and do nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击空白处什么行为都没有（不消失，不选择。。。）
            }
        });
        backButton = findViewById(R.id.iclb_back_iv);
        // throttleFirst passes only the first click in each 500 ms window, so a quick double tap
        // calls onBack once.
        ViewObservables.viewClicks(backButton).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (listener != null) {
                            listener.onBack();
                        }
                    }
                });

        titleText = (TextView) findViewById(R.id.iclb_title_tv);
        dayNumText = (TextView) findViewById(R.id.iclb_day_num_tv);
        okButton = (TextView) findViewById(R.id.iclb_ok_btn_tv);
        ViewObservables.viewClicks(okButton).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (listener != null && listener != null) {
                            // A missing endpoint is sent as null, so onConfirm may get null for
                            // either value.
                            String startStr = null;
                            String endStr = null;
                            if (startItem != null) {
                                startStr = dayFormat.format(startItem.getDate());
                            }
                            if (endItem != null) {
                                endStr = dayFormat.format(endItem.getDate());
                            }
                            listener.onConfirm(startStr, endStr);
                        }
                    }
                });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new CalendarAdapter();
        // The grid uses 375 spans per row: a month header takes all of them, a spacer 375/23 = 16,
        // and a day or blank cell 49.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 25 * 15);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (adapter.items.get(position).getStatus()) {
                    case 10:
                        return 25 * 15;
                    case 70:
                        return 25 * 15 / 23;
                    default:
                        return 49;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CalendarAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter passes the holder's current layout position, so the item is looked
                // up at tap time.
                onDayClick(adapter.items.get(position));
            }
        });

        onlySixMonthTipText = (TextView) findViewById(R.id.iclb_only_six_month_tip_tv);
    }

    /**
     * Only day statuses 20 to 25 can be selected; a disabled day (50) shows a toast, and the other
     * statuses are never given a click listener by the adapter.
     */
    private void onDayClick(CalendarDayState item) {
        switch (item.getStatus()) {
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                // Reached when no start cell exists, for instance when the preset start lay
                // outside the built months or before minDate. In that case startItem is set to the
                // first list item, so clearRange clears every highlighted day before the old end,
                // and then the old end is dropped.
                if (startItem == null) {
                    // 未选择开始日期
                    if (endItem != null) {
                        // 取消列表开头到终止日期之间的选择
                        startItem = adapter.items.get(0);
                        clearRange();
                        endItem.setStatus(20);
                        endItem = null;
                    }
                    startItem = item;
                    item.setStatus(21);
                } else if (startItem != null && endItem == null) {
                    // 已经选择了起始
                    // 点击的时同一个item
                    if (startItem == item) {
                        // Tapping the start day again makes a one-day range.
                        startItem = item;
                        endItem = item;
                        item.setStatus(23);
                        // 选择的日期比起始日期还好早
                    } else if (item.getDate().getTime() < startItem.getDate().getTime()) {
                        // A day before the current start replaces it as start, and no end is
                        // chosen yet.
                        startItem.setStatus(20);
                        startItem = item;
                        item.setStatus(21);
                    } else {
                        // Any later day becomes the end and the days in between are highlighted.
                        endItem = item;
                        item.setStatus(22);
                        // 起始与终止中间的日期颜色改变
                        highlightRange();
                    }
                } else if (startItem != null && endItem != null) {
                    // 已经选择了起始与终止   再次开始选择
                    if (mode == 0) {
                        // 把之前的日期都取消选择
                        clearRange();
                        // Mode 0: a third tap starts a new range at the tapped day and asks for an
                        // end date.
                        startItem.setStatus(20);
                        endItem.setStatus(20);
                        endItem = null;
                        startItem = item;
                        item.setStatus(21);
                        ToastUtils.showToast("请选择结束日期");
                    } else if (mode == 1) {
                        // 把之前的日期都取消选择 只能选择一天
                        clearRange();
                        // Mode 1: the old pick is reset and the tapped day becomes both endpoints;
                        // its old and new rows are refreshed one by one rather than through a full
                        // data change.
                        startItem.setStatus(20);
                        endItem.setStatus(20);
                        adapter.notifyItemChanged(adapter.items.indexOf(startItem));
                        endItem = item;
                        startItem = item;
                        item.setStatus(25);
                        adapter.notifyItemChanged(adapter.items.indexOf(startItem));
                    }
                }
                break;
            case 50:
                ToastUtils.showToast("当前日期不可选");
                break;
        }
        // Range changes in mode 0 can touch many cells, so the whole list is rebound.
        if (mode == 0)
            adapter.notifyDataSetChanged();
        updateButtons();
    }

    /**
     * Shows the selected-day count only when both endpoints have dates, and only makes it visible
     * in mode 0. The confirm button's background shows whether an end has been chosen.
     */
    private void updateButtons() {
        if (okButton != null) {  // 底部天数配置
            if (mode == 0 || mode == 1) {
                if (endItem != null && startItem != null && startItem.getDate() != null && endItem
                        .getDate() != null) {
                    if (mode != 1) {
                        dayNumText.setVisibility(VISIBLE);
                    }
                    // Turns each date into whole days since the epoch by integer division and
                    // counts both ends, so equal dates give 0 + 1 = 1 and adjacent days give 2.
                    String num =
                            (endItem.getDate().getTime() / 1000 / 3600 / 24 - startItem.getDate().getTime
                                    () / 1000 / 3600 / 24 + 1) + "";
                    String strDayNum = "已选" + num + "天";
                    SpannableString ss = new SpannableString(strDayNum);
                    // The span runs from index 2 to length - 1, which covers just the number: for
                    // "已选12天" (length 5) it styles characters 2 and 3, "12", with no underline and
                    // a fixed color.
                    ss.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                            ds.setColor(0xFFFF7E27);
                        }
                    }, 2, strDayNum.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    dayNumText.setText(ss);
                } else {
                    dayNumText.setVisibility(GONE);
                }
                if (endItem != null) {
                    okButton.setBackgroundResource(R.drawable.circle_corner_yellow);
                } else {
                    dayNumText.setVisibility(GONE);
                    okButton.setBackgroundResource(R.drawable.circle_corner_gray);
                }
            }
        }
    }

    private void highlightRange() {
        if (endItem != null && startItem != null) {
            for (int i = adapter.items.indexOf(startItem) + 1; i < adapter.items.indexOf(endItem); i++) {
                if (!TextUtils.isEmpty(adapter.items.get(i).getText()) &&
                        adapter.items.get(i).isHighlighted()) {
                    adapter.items.get(i).setStatus(24);
                }
            }
        }
    }

    /**
     * Fills defaults for any unset option, builds and shows the calendar, and returns this for
     * chaining; the items are appended to the adapter's list each time it is called.
     */
    public CalendarList show() {
        Calendar cal = Calendar.getInstance();
        Date date = new Date();
        // Mode 0 default range, used when either bound is empty: from one month before today
        // through today.
        if (mode == 0) {
            titleText.setText("请选择起止日期");
            if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
                cal.setTime(date);
                endDate = dayFormat.format(cal.getTime());
                cal.add(Calendar.MONTH, -1);
                startDate = dayFormat.format(cal.getTime());
            }
        } else if (mode == 1) {
            titleText.setText("请选择日期");
            // Mode 1 reduces the preset to a single day: today if both are empty, otherwise the
            // non-empty one.
            if (TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)) {
                cal.setTime(date);
                startDate = endDate = dayFormat.format(cal.getTime());
            } else if (!TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)) {
                endDate = startDate;
            } else if (TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                startDate = endDate;
            } else if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                // When both are given in mode 1, the end date wins.
                startDate = endDate;
            }
        }
        // Default scope, used when either bound is empty: from the month 7 months back to the
        // month after the current one, e.g. a current month M gives M-7 through M+1, nine months
        // in all.
        if (TextUtils.isEmpty(scopeStart) || TextUtils.isEmpty(scopeEnd)) {
            cal.setTime(date);
            cal.add(Calendar.MONTH, -7);
            cal.set(Calendar.DATE, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
            scopeStart = monthFormat.format(cal.getTime());
            cal.add(Calendar.MONTH, 8);
            cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            scopeEnd = monthFormat.format(cal.getTime());
        }
        // Default selectable days, used when either bound is empty: from six months before today
        // through today.
        if (TextUtils.isEmpty(minDate) || TextUtils.isEmpty(maxDate)) {
            cal.setTime(date);
            maxDate = dayFormat.format(cal.getTime());
            cal.add(Calendar.MONTH, -6);
            minDate = dayFormat.format(cal.getTime());
        }
        if (TextUtils.isEmpty(titlePattern)) {
            titlePattern = "yyyy年MM月";
        }
        // Must be set before setData, because adapter.notifyDataSetChanged leads to month headers
        // being bound with this format.
        format = new SimpleDateFormat(titlePattern);
        setData(startDate, endDate, scopeStart, scopeEnd, minDate, maxDate);
        // The tip view keeps its layout text unless a non-empty tip was set.
        if (!StringUtils.isEmpty(tipText)) {
            onlySixMonthTipText.setText(tipText);
        }
        return this;
    }

    /**
     * Replaces the tip shown in the tip view; an empty value keeps the layout's own text.
     */
    public CalendarList setTipText(String tipText) {
        this.tipText = tipText;
        return this;
    }

    /**
     * Sets the first and last selectable days as yyyy-MM-dd strings; days outside them are built
     * as disabled.
     */
    public CalendarList setDefaultRange(String min, String max) {
        this.minDate = min;
        this.maxDate = max;
        return this;
    }

    /**
     * Sets the preset selection as yyyy-MM-dd strings; show() adjusts it for the current mode.
     */
    public CalendarList setSelectedDates(String start, String end) {
        this.startDate = start;
        this.endDate = end;
        return this;
    }

    /**
     * The listener is read at click time, so it can be set before or after show().
     */
    public CalendarList setListener(SelectListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Sets the first and last months to build, as yyyy-MM strings.
     */
    public CalendarList setScopeRange(String start, String end) {
        this.scopeStart = start;
        this.scopeEnd = end;
        return this;
    }

    /**
     * 0 selects a date range and 1 a single day; updateButtons does nothing for any other value.
     */
    public CalendarList setMode(int mode) {
        this.mode = mode;
        return this;
    }

    /**
     * Receives the back tap and the confirmed selection.
     */
    public interface SelectListener {
        void onBack();

        /**
         * start and end are yyyy-MM-dd strings, or null when that endpoint was not chosen.
         */
        void onConfirm(String start, String end);
    }

    /**
     * Renders CalendarList's flat item list, using each item's status as its view type so headers,
     * day cells and blanks get different layouts.
     */
    public static class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Public and changed directly by CalendarList; every change to it must be followed by a
         * notify call on this adapter.
         */
        public ArrayList<CalendarDayState> items = new ArrayList<>();
        private OnItemClickListener itemClickListener;

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int pos) {
            return items.get(pos).getStatus();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            // Month headers show their date through the shared static format, so show() must have
            // set it before binding.
            if (holder instanceof MonthViewHolder) {
                ((MonthViewHolder) holder).monthText.setText(format.format(items.get(pos).getDate()));
            } else if (holder instanceof BlankViewHolder) {
                BlankViewHolder blankViewHolder = (BlankViewHolder) holder;
            } else {
                DayViewHolder dayViewHolder = (DayViewHolder) holder;
                dayViewHolder.dayText.setText(items.get(pos).getText());
                // Both labels are hidden first, so a recycled holder never keeps a start or end
                // label from an earlier day.
                dayViewHolder.topText.setVisibility(View.INVISIBLE);
                dayViewHolder.bottomText.setVisibility(View.INVISIBLE);
                // Status picks the cell's background, text color and labels: 21 shows a start
                // label, 22 an end label, 23 both, 24 and 25 none, and 50 uses greyed text.
                switch (items.get(pos).getStatus()) {
                    case 20:
                        dayViewHolder.itemView.setBackgroundColor(Color.WHITE);
                        dayViewHolder.dayText.setTextColor(Color.parseColor("#FF252525"));
                        dayViewHolder.topText.setVisibility(View.INVISIBLE);
                        dayViewHolder.bottomText.setVisibility(View.INVISIBLE);
                        break;
                    case 50:
                        dayViewHolder.itemView.setBackgroundColor(Color.WHITE);
                        dayViewHolder.topText.setVisibility(View.INVISIBLE);
                        dayViewHolder.bottomText.setVisibility(View.INVISIBLE);
                        dayViewHolder.dayText.setTextColor(Color.parseColor("#FF959595"));
                        break;
                    case 21:
                        dayViewHolder.itemView.setBackgroundColor(Color.parseColor("#FFFDC20D"));
                        dayViewHolder.dayText.setTextColor(Color.parseColor("#FF252525"));
                        dayViewHolder.topText.setVisibility(View.VISIBLE);
                        dayViewHolder.topText.setText("开始");
                        dayViewHolder.bottomText.setVisibility(View.INVISIBLE);
                        break;
                    case 22:
                        dayViewHolder.itemView.setBackgroundColor(Color.parseColor("#FFFDC20D"));
                        dayViewHolder.topText.setVisibility(View.VISIBLE);
                        dayViewHolder.topText.setText("结束");
                        dayViewHolder.bottomText.setVisibility(View.INVISIBLE);
                        dayViewHolder.dayText.setTextColor(Color.parseColor("#FF252525"));
                        break;
                    case 23:
                        dayViewHolder.itemView.setBackgroundColor(Color.parseColor("#FFFDC20D"));
                        dayViewHolder.topText.setVisibility(View.VISIBLE);
                        dayViewHolder.bottomText.setVisibility(View.VISIBLE);
                        dayViewHolder.topText.setText("开始");
                        dayViewHolder.bottomText.setText("结束");
                        dayViewHolder.dayText.setTextColor(Color.parseColor("#FF252525"));
                        break;
                    case 24:
                        dayViewHolder.itemView.setBackgroundColor(Color.parseColor("#4DFDC20D"));
                        dayViewHolder.topText.setVisibility(View.INVISIBLE);
                        dayViewHolder.bottomText.setVisibility(View.INVISIBLE);
                        dayViewHolder.dayText.setTextColor(Color.parseColor("#FF252525"));
                        break;
                    case 25:
                        dayViewHolder.itemView.setBackgroundColor(Color.parseColor("#FFFDC20D"));
                        dayViewHolder.topText.setVisibility(View.INVISIBLE);
                        dayViewHolder.bottomText.setVisibility(View.INVISIBLE);
                        dayViewHolder.dayText.setTextColor(Color.parseColor("#FF252525"));
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any status outside the known ones gets a null holder.
            if (viewType != 10) {
                if (viewType == 50 || viewType == 20 || viewType == 21 || viewType == 22
                        || viewType == 23 || viewType == 24 || viewType == 25) {
                    View dayView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                            .item_calendar_list_day, parent, false);
                    final DayViewHolder dayViewHolder = new DayViewHolder(dayView);
                    // Click listeners are attached only to day cells, including disabled ones, so
                    // onDayClick can show its toast for those.
                    dayViewHolder.itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null)
                                itemClickListener.onItemClick(v, dayViewHolder.getLayoutPosition());
                        }
                    });
                    return dayViewHolder;
                } else if (viewType == 60 || viewType == 70) {
                    View blankView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                            .item_calendar_list_blank, parent, false);
                    return new BlankViewHolder(blankView);
                }
                return null;
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_list_month,
                        parent, false);
                return new MonthViewHolder(v);
            }
        }

        /**
         * Reports the tapped position in the adapter's items list.
         */
        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        /**
         * Holds the header text view that shows the month title.
         */
        public class MonthViewHolder extends RecyclerView.ViewHolder {
            public TextView monthText;

            public MonthViewHolder(View itemView) {
                super(itemView);
                monthText = (TextView) itemView.findViewById(R.id.tv_month);
            }
        }

        /**
         * Holds the day number and the optional start label above and end label below it.
         */
        public class DayViewHolder extends RecyclerView.ViewHolder {
            public TextView topText;
            public TextView dayText;
            public TextView bottomText;

            public DayViewHolder(View itemView) {
                super(itemView);
                topText = (TextView) itemView.findViewById(R.id.iclday_top_tv);
                dayText = (TextView) itemView.findViewById(R.id.iclday_day_tv);
                bottomText = (TextView) itemView.findViewById(R.id.iclday_down_tv);
            }
        }

        /**
         * Used for both blank cells and row-edge spacers, which show nothing.
         */
        public class BlankViewHolder extends RecyclerView.ViewHolder {
            public BlankViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
