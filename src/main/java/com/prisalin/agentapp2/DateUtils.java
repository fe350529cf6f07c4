/*
 * Static helpers that turn times into text and back with SimpleDateFormat, and read parts of the
 * current date from Calendar in the default time zone and locale. Each method builds its own
 * formatter or calendar, so calls share no state beyond the pattern constants. In the parse and
 * format methods, failures are logged through LogUtils and turned into a fallback value (0 or
 * null) instead of being thrown.
 */
package com.prisalin.agentapp2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    private static String TAG = "DateFormatUtils";
    public static String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static String FILE_TIME_PATTERN = "yyyy_MM_dd_HH_mm_ss";
    public static String DATE_PATTERN = "yyyy-MM-dd";
    public static String EMPTY_STRING = "";

    /**
     * Treats time as a count of seconds and splits it into hours within one day, minutes and
     * seconds, each padded to two digits. Whole days are dropped, so 90061 becomes 90061 % 86400 =
     * 3661 seconds, that is 1 h, 1 min and 1 s, and returns "01:01:01".
     */
    public static String formatDuration(long time) {

        long h = time % (24 * 3600) / 3600;
        long m = time % 3600 / 60;
        long s = time % 60;
        String timeStr = h < 10 ? "0" + h : h + "";
        timeStr += m < 10 ? ":0" + m : ":" + m;
        timeStr += s < 10 ? ":0" + s : ":" + s;
        return timeStr;
    }

    /**
     * 时间转换为毫秒
     *
     * @param dateTime yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static long parseDateTime(String dateTime) {
        // Parses in the device's default zone, so the same text maps to different millis on
        // devices set to different zones.
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault());
        format.setTimeZone(TimeZone.getDefault());
        // Stays 0 when the text does not match yyyy-MM-dd HH:mm:ss, because the catch below only
        // logs.
        long millis = 0;
        try {
            Date date = format.parse(dateTime);
            millis = date.getTime();
        } catch (ParseException e) {
            LogUtils.d(TAG, "getLastDayOfMonth", e);
        }
        return millis;
    }

    /**
     * 获取当前时间
     *
     * @param format 日期格式
     * @return
     */

    public static String getCurrentDate(String format) {
        // Stays null when SimpleDateFormat rejects the pattern, since the catch below swallows the
        // exception.
        String timeText = null;
        try {
            // 创建SimpleDateFormat,指定日期格式
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
            // 获取当前时间
            GregorianCalendar cal = new GregorianCalendar();
            Date currentTime = cal.getTime();
            // 将日期转换为字符串表示
            timeText = sdf.format(currentTime);
        } catch (Exception e) {
            LogUtils.d(TAG, "getCurrentDate", e);
        }
        // 返回字符串
        return timeText;
    }

    /**
     * 获取几号
     *
     * @return
     */
    public static int getDayOfMonth() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.DAY_OF_MONTH);
    }


    /**
     * 获取几号，不足两位补0
     *
     * @return
     */
    public static String getDayOfMonthString() {
        // Pads single digits, so day 5 becomes "05".
        Calendar calender = Calendar.getInstance();
        int date = calender.get(Calendar.DATE);
        if (date < 10) {
            return "0" + date;
        } else {
            return date + "";
        }
    }

    /**
     * 获取月份，自然月 1-12
     *
     * @return
     */
    public static int getMonth() {
        Calendar calender = Calendar.getInstance();
        // Calendar.MONTH counts from 0 for January, hence the +1.
        return calender.get(Calendar.MONTH) + 1;
    }

    /**
     * 获取几号
     *
     * @return
     */
    /**
     * Today as the number yyyyMMdd, e.g. 20240315.
     */
    public static int getTodayAsNumber() {
        // The fixed pattern yields eight digits only, which fits in an int.
        return Integer.parseInt(getCurrentDate("yyyyMMdd"));
    }

    /**
     * Gives the same day of month as getDayOfMonth, read through the deprecated Date.getDate in
     * the default zone.
     */
    public static int getDate() {
        Date currentTime = new Date();
        @SuppressWarnings("deprecation")
        int date = currentTime.getDate();
        return date;
    }

    /**
     * 返回当前时间是周几，周一为1，周日为7
     *
     * @return
     */
    public static int getDayOfWeek() {
        Date currentTime = new Date();//获取日期时间对象
        Calendar c = Calendar.getInstance();//获取Calendar对象
        c.setTime(currentTime);//为Calendar对象设置日期时间
        // Calendar numbers Sunday 1 through Saturday 7; the branch below turns Sunday (1) into 7
        // and Monday (2) into 1.
        int week = c.get(Calendar.DAY_OF_WEEK);
        if (week == 1) {
            week = 7;
        } else {
            week = week - 1;
        }
        return week;
    }

    /**
     * 根据年 月 获取该月最后一天的日期
     */
    public static String getLastDayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        // 先置为1号，避免当前日期超出目标月份天数时滚动到下个月
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        // getActualMaximum reads the length of the chosen month with leap years counted, so
        // February of a leap year gives day 29.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN);
        return sdf.format(cal.getTime());
    }


    /**
     * 计算两个时间差，返回的是的天数
     *
     * @param  begintime
     * @param endtime
     */
    public static int getDayDiff(long begintime, long endtime) {
        // Returns begin minus end in calendar days, using day-of-year numbers so clock times are
        // ignored; a later begin gives a positive count.
        int days = 0;
        Calendar calBegin = Calendar.getInstance();
        calBegin.setTimeInMillis(begintime);

        Calendar calEnd = Calendar.getInstance();
        calEnd.setTimeInMillis(endtime);

        int beginYear = calBegin.get(Calendar.YEAR);
        int endYear = calEnd.get(Calendar.YEAR);
        int beginDayOfYear = calBegin.get(Calendar.DAY_OF_YEAR);
        int endDayOfYear = calEnd.get(Calendar.DAY_OF_YEAR);
        int diffYear = beginYear - endYear;
        if (diffYear > 0) {
            // Days into the begin year plus days left in the end year. Example: begin on day 2,
            // end on day 365 of the preceding 365-day year gives 2 - 365 + 365 = 2.
            days = beginDayOfYear - endDayOfYear + calEnd.getActualMaximum(Calendar.DAY_OF_YEAR);
            // Adds each full year strictly between the two, with 366 days for leap years.
            for (int year = endYear + 1; year < beginYear; year++) {
                days += new GregorianCalendar(year, Calendar.JANUARY, 1).getActualMaximum(Calendar.DAY_OF_YEAR);
            }
        } else if (diffYear < 0) {
            // Mirrors the branch above with the sign reversed, so swapping the two times negates
            // the result.
            days = beginDayOfYear - endDayOfYear - calBegin.getActualMaximum(Calendar.DAY_OF_YEAR);
            for (int year = beginYear + 1; year < endYear; year++) {
                days -= new GregorianCalendar(year, Calendar.JANUARY, 1).getActualMaximum(Calendar.DAY_OF_YEAR);
            }
        } else {
            days = beginDayOfYear - endDayOfYear;
        }
        return days;
    }

    /**
     * 获取指定日期的字符串表示
     *
     * @param timeInMilliseconds 毫秒表示的指定日期
     * @param format             日期格式
     * @return 指定格式的日期的字符串表示
     */
    public static String formatTime(long timeInMilliseconds, String format) {
        // Stays null when the pattern is invalid.
        String timeText = null;
        try {
            // 创建SimpleDateFormat,指定日期格式
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
            // 将日期转换为字符串表示
            timeText = sdf.format(Long.valueOf(timeInMilliseconds));
        } catch (Exception e) {
            LogUtils.d(TAG, "getStringByFormat", e);
        }
        // 返回字符串
        return timeText;
    }


}
