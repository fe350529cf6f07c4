package com.prisalin.modulemarketbase.utils;

import com.prisalin.agentapp2.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helper of the base module; the shared date rules live in DateUtils.
 */
public class DateFormatUtils {

    public static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";
    public static final String dateFormatYMD = "yyyy-MM-dd";
    public static final String dateFormatYM = "yyyy-MM";
    public static final String dateFormatHM = "HH:mm";

    /** Current month, 1-12. */
    public static int getCurrentMonth() {
        return DateUtils.getMonth();
    }

    /** Current day of the month, 1-31. */
    public static int getCurrentDate() {
        return DateUtils.getDayOfMonth();
    }

    public static String getCurrentDate(String format) {
        return DateUtils.getCurrentDate(format);
    }

    /** Monday is 1, Sunday is 7. */
    public static int getDayOfWeek() {
        return DateUtils.getDayOfWeek();
    }

    /** Today as yyyyMMdd. */
    public static String getDataDay() {
        return DateUtils.getCurrentDate("yyyyMMdd");
    }

    /** Re-formats a yyyy-MM-dd HH:mm:ss time; text that does not parse gives "". */
    public static String getStringByFormat(String time, String format) {
        if (time == null || time.length() == 0) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat(dateFormatYMDHMS, Locale.getDefault()).parse(time);
            return new SimpleDateFormat(format, Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return "";
        }
    }

    /** The date the given number of days ago, as yyyy-MM-dd. */
    public static String getPastDate(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return new SimpleDateFormat(dateFormatYMD, Locale.getDefault()).format(calendar.getTime());
    }

    /** Today and the days before it, newest first: count dates as yyyy-MM-dd. */
    public static String[] getPastDates(int count) {
        String[] dates = new String[count];
        for (int i = 0; i < count; i++) {
            dates[i] = getPastDate(i);
        }
        return dates;
    }

    public static long formatTimeToMillisecond(String time) {
        return DateUtils.parseDateTime(time);
    }

    /** Calendar days from since to now. */
    public static int getOffsetDay(long now, long since) {
        return DateUtils.getDayDiff(now, since);
    }

    /** Months from start to end, e.g. 2024/11 to 2025/02 is 3. */
    public static int getOffsetMonth(int startYear, int startMonth, int endYear, int endMonth) {
        return (endYear - startYear) * 12 + endMonth - startMonth;
    }
}
