/*
 * Static helpers for order screens: a payment-status label lookup, a name mask, and a bottom-sheet
 * date-range picker. The picker reads an optional StockFilter2 to preselect a range, or falls back
 * to the last thirty days. On confirm it parses the picked strings back into the filter's own
 * fromDateBean and toDateBean and then calls listener.onDateChanged(true). The dialog's dismiss
 * listener calls listener.onCleared, so closing it by confirm, back or a tap outside the calendar
 * reaches onCleared.
 */
package com.prisalin.agentapp2.send.order;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.common.ui.widget.calendarlist.CalendarList;
import com.prisalin.agentapp2.stock.stock.widget.StockFilter2;
import com.prisalin.agentapp2.stock.stock.widget.StockFilterCustomDateView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class OrderDisplayUtils {
    /**
     * Codes "1", "2" and "3" all map to the same paid label; null or any code outside "0" to "6"
     * gives an empty string, so callers can set the result on a view without a null check.
     */
    public static String getPayStatusText(String status) {
        if (status==null){
            return "";
        }
        switch (status){
            case "0":
                return "待支付";
            case "1":
            case "2":
            case "3":
                return "已支付";
            case "4":
                return "退款中";
            case "5":
                return "已退款";
            case "6":
                return "退款失败";
            default:
                return "";
        }
    }

    /**
     * Keeps the first and last character and stars everything between, e.g. "张三丰" gives "张*丰"; a
     * two-character name keeps only the last one, e.g. "张三" gives "*三". A single character comes
     * back unchanged. Length counts UTF-16 chars, so a character outside the basic plane counts as
     * two.
     */
    public static String maskName(String name){
        if (StringUtils.isEmpty(name)){
            return name;
        }
        char[] c=name.toCharArray();
        if (c.length==2){
            return "*"+c[1];
        }else if (c.length>2){
            for (int i=1;i<c.length-1;i++){
                c[i]='*';
            }
            name=new String(c);
        }
        return name;
    }

    /**
     * data and listener may be null; a null data still shows the dialog but the picked range is
     * not stored anywhere.
     */
    public static void showDateRangeDialog(Context context, StockFilter2 data, StockFilterCustomDateView.CustomDateListener listener){
        String startDateSelect;
        String endDateSelect;
        // A year of 0 on toDateBean is treated as no range chosen yet, which sends the code to the
        // thirty-day default.
        if (data != null
                && data.fromDateBean != null
                && data.toDateBean != null
                && data.toDateBean.year != 0) {
            // The beans hold month and day zero-based, so one is added to each and a leading zero
            // padded, e.g. month 0, day 4 becomes "-01-05".
            startDateSelect = data.fromDateBean.year + "" +
                    (data.fromDateBean.month + 1 < 10 ? "-0" : "-") +
                    (data.fromDateBean.month + 1) + "" +
                    (data.fromDateBean.day + 1 < 10 ? "-0" : "-") +
                    (data.fromDateBean.day + 1);
            endDateSelect = data.toDateBean.year + "" +
                    (data.toDateBean.month + 1 < 10 ? "-0" : "-") +
                    (data.toDateBean.month + 1) + "" +
                    (data.toDateBean.day + 1 < 10 ? "-0" : "-") +
                    (data.toDateBean.day + 1);
        } else {
            // 默认显示近三十天
            Date date = new Date();
            Calendar calendar = Calendar.getInstance();
            // Both default strings go through CalendarList.dayFormat, the same formatter onConfirm
            // later parses with.
            endDateSelect = CalendarList.dayFormat.format(date);
            calendar.add(Calendar.DAY_OF_MONTH, -30);
            startDateSelect = CalendarList.dayFormat.format(calendar.getTime());
        }

        Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle2);
        // Clicks on the inflated root, outside the calendar's own handling, dismiss the dialog.
        View addView = LayoutInflater.from(context).inflate(R.layout.item_calendar_list_dialog, null);
        addView.setOnClickListener(v -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        CalendarList calendarList = (CalendarList) addView.findViewById(R.id.calendarList);

        calendarList.setMode(0)
                    .setSelectedDates(startDateSelect, endDateSelect)
                    .setListener(new CalendarList.SelectListener() {
                        @Override public void onConfirm(String startDate, String endDate) {
                            // 开始或结束日期未选时不处理
                            if (StringUtils.isEmpty(startDate) || StringUtils.isEmpty(endDate)) {
                                return;
                            }
                            dialog.dismiss();

                            try {
                                // The reverse of the formatting above: Date.getYear is offset from
                                // 1900, so 1900 is added back, getMonth is already zero-based, and
                                // getDate is one-based, so one is subtracted to match the bean's
                                // zero-based day.
                                Date finalFromDate = CalendarList.dayFormat.parse(startDate);
                                StockFilter2.DateValue finalFromDateBean = new StockFilter2.DateValue();
                                finalFromDateBean.year = finalFromDate.getYear()+1900;
                                finalFromDateBean.month = finalFromDate.getMonth();
                                finalFromDateBean.day = finalFromDate.getDate() - 1;
                                // Each bean is only updated in place if it exists; the listener
                                // below is still told the date changed even when nothing was
                                // stored.
                                if (data != null && data.fromDateBean != null) {
                                    data.fromDateBean.set(finalFromDateBean);
                                }
                                Date finalToDate = CalendarList.dayFormat.parse(endDate);
                                StockFilter2.DateValue finalToDateBean = new StockFilter2.DateValue();
                                finalToDateBean.year = finalToDate.getYear()+1900;
                                finalToDateBean.month = finalToDate.getMonth();
                                finalToDateBean.day = finalToDate.getDate() - 1;

                                if (data != null && data.toDateBean != null) {
                                    data.toDateBean.set(finalToDateBean);
                                }
                                if (listener != null) {
                                    listener.onDateChanged(true);
                                }
                            } catch (ParseException e) {
                                // A parse failure skips onDateChanged, but the dialog has already
                                // been dismissed by then.
                                e.printStackTrace();
                            }
                        }

                        @Override public void onBack() {
                            dialog.dismiss();
                        }
                    })
                    .show();

        dialog.setContentView(addView);
        // Runs on every dismissal, including the one inside onConfirm, so a listener receives
        // onCleared after a successful pick too.
        dialog.setOnDismissListener(dialog1 -> {
            if (listener != null) {
                listener.onCleared();
            }
        });
        Window dialogWindow = dialog.getWindow();
        // Anchors the window at the bottom and stretches it to fill the screen in both directions.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }
}
