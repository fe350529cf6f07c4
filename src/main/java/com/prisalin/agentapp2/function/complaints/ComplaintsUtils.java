/*
 * Static helpers for the complaint screens. They turn "H:M:S" strings into milliseconds and back
 * into zero-padded text, map a company name to its logo resource, and open a full-screen date
 * range picker. The picker writes the chosen range back into a StockFilter and then notifies a
 * listener. The countdown helpers share one format: each field is padded to two digits, and hours
 * are never wrapped at 24.
 */
package com.prisalin.agentapp2.function.complaints;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.widget.calendarlist.CalendarList;
import com.prisalin.agentapp2.ResourceUtils;
import com.prisalin.agentapp2.stock.stock.widget.StockFilterCustomDateView;
import com.prisalin.agentapp2.stock.stock.widget.StockFilter;
import com.prisalin.agentapp2.StringUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * 文 件 名: ComplaintsUtils
 */
public class ComplaintsUtils {
    /**
     * Parses the first three colon-separated parts as hours, minutes and seconds and ignores any
     * extra parts. Fewer than three parts gives 0. "01:02:03" gives (3600 + 120 + 3) × 1000 =
     * 3723000. Multiplying by long values keeps large hour counts from overflowing int.
     */
    public static long toMillis(String itemCancelable) {
        String[] countdown = itemCancelable.split(":");
        if (countdown.length >= 3) {
            int hours = Integer.parseInt(countdown[0]);
            int minutes = Integer.parseInt(countdown[1]);
            int seconds = Integer.parseInt(countdown[2]);
            return ((hours * 3600L) + (minutes * 60L) + seconds) * 1000L;
        }
        return 0;
    }

    /**
     * Whole seconds only. For example, 90061000 ms gives 25 h 1 min 1 s, which becomes
     * "倒计时:25:01:01". Exactly 0 returns the bare "00:00:00" without the prefix.
     */
    public static String formatCountDown(long millisUntilFinished) {
        if (millisUntilFinished == 0) {
            return "00:00:00";
        }
        long seconds = millisUntilFinished / 1000;
        long hours = (seconds / 3600);
        long minutes = (seconds / 60) % 60;
        seconds %= 60;
        String hourStr = hours < 10 ? ("0" + hours) : (hours + "");
        String minuteStr = minutes < 10 ? ("0" + minutes) : (minutes + "");
        String secondStr = seconds < 10 ? ("0" + seconds) : (seconds + "");
        return "倒计时:" + hourStr + ":" + minuteStr + ":" + secondStr;
    }

    /**
     * Here elapsedRealtime is subtracted from a count of seconds, so it is taken as elapsed
     * seconds. For example, "00:10:00" with 90 leaves 510 s, which becomes "00:08:30". The result
     * has no prefix, and a zero or used-up total returns "00:00:00".
     */
    public static String formatRemainTime(String itemCancelable, long elapsedRealtime) {
        long millisUntilFinished = toMillis(itemCancelable);

        // 获得 总时间
        long totalSeconds = millisUntilFinished / 1000;

        if (totalSeconds == 0) {
            return "00:00:00";
        }

        // 获取防止负数的剩余时间(秒)
        long leftSeconds = totalSeconds - elapsedRealtime;
        if (leftSeconds <= 0) {
            return "00:00:00";
        }

        long hours = (leftSeconds / 3600);
        long minutes = (leftSeconds / 60) % 60;
        long seconds = leftSeconds % 60;
        String hourStr = hours < 10 ? ("0" + hours) : (hours + "");
        String minuteStr = minutes < 10 ? ("0" + minutes) : (minutes + "");
        String secondStr = seconds < 10 ? ("0" + seconds) : (seconds + "");
        return hourStr + ":" + minuteStr + ":" + secondStr;
    }

    /**
     * The two resource arrays are matched by index. A name with no match gives the first icon, and
     * a repeated name gives the icon of its last match. The icon array must be at least as long as
     * the name array.
     */
    public static int getCompanyIcon(Context context, String company) {
        int[] icons = ResourceUtils.getResourceIds(context, R.array.company_icon);
        String[] companys = context.getResources().getStringArray(R.array.express);
        int iconId = icons[0];
        for (int i = 0; i < companys.length; i++) {
            if (companys[i].equals(company)) {
                iconId = icons[i];
            }
        }
        return iconId;
    }

    /**
     * 显示日期范围选择弹框
     *
     * @param context        上下文对象
     * @param stockFilter    筛选条件对象
     * @param customListener 日期选择回调
     */
    public static void showDateRangeDialog(Context context, StockFilter stockFilter, StockFilterCustomDateView.CustomDateListener customListener) {
        int year;
        int month;
        int year2;
        int month2;
        String start, end;
        // A to-date year of 0 counts as no saved range. The saved month and day are zero-based,
        // hence the +1 when formatting; month 2 and day 4 are written as "-03-05".
        if (stockFilter != null && stockFilter.fromDateBean != null && stockFilter.toDateBean != null && stockFilter.toDateBean.year != 0) {
            year = stockFilter.fromDateBean.year;
            month = stockFilter.fromDateBean.month;
            int day = stockFilter.fromDateBean.day;
            year2 = stockFilter.toDateBean.year;
            month2 = stockFilter.toDateBean.month;
            int day2 = stockFilter.toDateBean.day;
            start = year + (month + 1 < 10 ? "-0" : "-") + (month + 1) + (day + 1 < 10 ? "-0" : "-") + (day + 1);
            end = year2 + (month2 + 1 < 10 ? "-0" : "-") + (month2 + 1) + ((day2 + 1) < 10 ? ("-0" + (day2 + 1)) : ("-" + (day2 + 1)));
        } else {
            // Without a saved range the picker opens on the 30 days that end today.
            Date date = new Date();
            Calendar calendar = Calendar.getInstance();
            end = CalendarList.dayFormat.format(date);
            calendar.add(Calendar.DATE, -30);
            start = CalendarList.dayFormat.format(calendar.getTime());
        }

        Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(context).inflate(R.layout.item_calendar_list_dialog, null);
        // A tap on the dialog's root view closes it without applying anything.
        view.setOnClickListener(v -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        CalendarList calendarLayout = view.findViewById(R.id.calendarList);
        calendarLayout.setMode(0)
                .setSelectedDates(start, end)
                .setListener(new CalendarList.SelectListener() {
                    @Override
                    public void onConfirm(String startDate, String endDate) {
                        // Both dates are needed. The filter is updated only for the beans that
                        // exist, and the listener is notified with true only when both strings
                        // parse; a parse failure is printed and the listener is not called.
                        if (!StringUtils.isEmpty(startDate) && !StringUtils.isEmpty(endDate)) {
                            dialog.dismiss();
                            try {
                                Date fromDate = CalendarList.dayFormat.parse(startDate);
                                StockFilter.DateBean fromBean = new StockFilter.DateBean();
                                // Converts back to the filter's zero-based storage: the year gets
                                // the Date offset of 1900 added, the month stays zero-based, and
                                // the day of month is reduced by one.
                                fromBean.year = (fromDate.getYear() + 1900);
                                fromBean.month = (fromDate.getMonth());
                                fromBean.day = (fromDate.getDate() - 1);
                                if (stockFilter != null && stockFilter.fromDateBean != null) {
                                    stockFilter.fromDateBean.set(fromBean);
                                }

                                Date toDate = CalendarList.dayFormat.parse(endDate);
                                StockFilter.DateBean toBean = new StockFilter.DateBean();
                                toBean.year = (toDate.getYear() + 1900);
                                toBean.month = (toDate.getMonth());
                                toBean.day = (toDate.getDate() - 1);
                                if (stockFilter != null && stockFilter.toDateBean != null) {
                                    stockFilter.toDateBean.set(toBean);
                                }

                                if (customListener != null) {
                                    customListener.onDateChanged(true);
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (!StringUtils.isEmpty(startDate)) {
                                if (StringUtils.isEmpty(endDate)) {
                                }
                            }
                        }
                    }

                    @Override
                    public void onBack() {
                        dialog.dismiss();
                    }
                })
                .show();
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // The size below fills the screen in both directions.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }
}
