/*
 * Plain JUnit tests, with no Robolectric runner, for DateFormatUtils month and day offsets, time
 * reformatting and lists of past dates.
 */
package com.prisalin.modulemarketbase.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateFormatUtilsTest {

    @Test
    public void monthOffsetCrossesYears() {
        // From November 2024 to February 2025: 12 × (2025 − 2024) + (2 − 11) = 12 − 9 = 3.
        assertEquals(3, DateFormatUtils.getOffsetMonth(2024, 11, 2025, 2));
        assertEquals(0, DateFormatUtils.getOffsetMonth(2025, 5, 2025, 5));
    }

    @Test
    public void dayOffsetCountsEveryYearBetween() {
        long since = DateFormatUtils.formatTimeToMillisecond("2023-03-01 08:00:00");
        long now = DateFormatUtils.formatTimeToMillisecond("2025-03-01 08:00:00");
        // March 2023 to March 2024 is 366 days because it includes 29 February 2024, and March
        // 2024 to March 2025 is 365 days, giving 731. The later time is passed first.
        assertEquals(731, DateFormatUtils.getOffsetDay(now, since));
    }

    @Test
    public void timeIsReformattedOrEmpty() {
        assertEquals("13:45", DateFormatUtils.getStringByFormat("2025-01-02 13:45:09", DateFormatUtils.dateFormatHM));
        // Text that lacks the full date-time pattern gives an empty string, and null gives the
        // same, instead of an exception.
        assertEquals("", DateFormatUtils.getStringByFormat("13:45", DateFormatUtils.dateFormatHM));
        assertEquals("", DateFormatUtils.getStringByFormat(null, DateFormatUtils.dateFormatHM));
    }

    @Test
    public void pastDatesStartToday() {
        String[] dates = DateFormatUtils.getPastDates(7);
        assertEquals(7, dates.length);
        // Index 0 is today's date and the last index, 6, equals getPastDate(6), so the array runs
        // from today backwards.
        assertEquals(DateFormatUtils.getCurrentDate(DateFormatUtils.dateFormatYMD), dates[0]);
        assertEquals(DateFormatUtils.getPastDate(6), dates[6]);
    }
}
