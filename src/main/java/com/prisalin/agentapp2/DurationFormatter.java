/*
 * Formats a millisecond duration as a signed string of day, hour, minute, second and millisecond
 * units, such as "+1h2m3s4ms", and prints it. Every public method goes through
 * printDurationPadded, which holds LOCK while formatDuration writes into the static shared buffer
 * and the text is copied out. With a nonzero width, measureUnit first predicts the length so
 * leading spaces can right-align the text, then appendUnit writes the digits.
 */
package com.prisalin.agentapp2;

import java.io.PrintWriter;

/**
 * Utility class for formatting durations.
 */
public final class DurationFormatter
{
    private static final Object LOCK = new Object();
    /**
     * Shared scratch space, touched only under LOCK; formatDuration grows it when the width
     * exceeds its length.
     */
    private static char[] buffer = new char[24];

    /**
     * Prints the difference between time and startTime, or "--" when time is 0.
     */
    public static void printDurationDiff(long time, long startTime, PrintWriter pw)
    {
        if (time == 0)
        {
            pw.print("--");
        }
        else
        {
            printDurationPadded(time - startTime, pw, 0);
        }
    }

    /**
     * Prints the duration without padding.
     */
    public static void printDuration(long time, PrintWriter pw)
    {
        printDurationPadded(time, pw, 0);
    }

    /**
     * Prints the duration, padded on the left with spaces up to the given width.
     */
    public static void printDurationPadded(long time, PrintWriter pw, int width)
    {
        synchronized (LOCK)
        {
            int len = formatDuration(time, width);
            pw.print(new String(buffer, 0, len));
        }
    }

    /**
     * Formats the duration into the shared buffer and returns the number of characters used.
     */
    private static int formatDuration(long duration, int prevFieldLen)
    {
        // Callers must hold LOCK, because this buffer may be replaced here and is reused by every
        // call.
        if (DurationFormatter.buffer.length < prevFieldLen) {
            DurationFormatter.buffer = new char[prevFieldLen];
        }
        final char[] buffer = DurationFormatter.buffer;

        // Zero prints with no sign or unit; width 4 gives three spaces then "0".
        if (duration == 0) {
            int pos = 0;
            // Pad to the requested width, leaving room for the "0".
            while (pos < prevFieldLen - 1) {
                buffer[pos] = ' ';
                pos++;
            }
            buffer[pos] = '0';
            return pos + 1;
        }

        int pos = 0;
        int fieldLen = 0;

        char prefix;
        if (duration > 0) {
            prefix = '+';
        }
        else {
            prefix = '-';
            duration = -duration;
        }
        // 3723004 ms gives millis 4 and seconds 3723, which the steps below break into 1 hour, 2
        // minutes and 3 seconds.
        int millis = (int) (duration%1000);
        int seconds = (int) Math.floor(duration/1000);
        int days = 0, hours = 0, minutes = 0;

        if (seconds >= SECONDS_PER_DAY) {
            days = seconds/SECONDS_PER_DAY;
            seconds -= days*SECONDS_PER_DAY;
        }
        if (seconds >= SECONDS_PER_HOUR) {
            hours = seconds/SECONDS_PER_HOUR;
            seconds -= hours*SECONDS_PER_HOUR;
        }
        if (seconds >= SECONDS_PER_MINUTE) {
            minutes = seconds/SECONDS_PER_MINUTE;
            seconds -= minutes*SECONDS_PER_MINUTE;
        }

        // Measuring mirrors the append calls below, and the final +1 counts the sign. For 1500 ms
        // at width 8, seconds measure 2 and millis 5 ("500ms"), plus 1 makes 8, so no spaces are
        // added.
        if (prevFieldLen != 0) {
            fieldLen=measureUnit(days, 1, false, 0);
            fieldLen += measureUnit(hours, 1, (fieldLen > 0), 2);
            fieldLen += measureUnit(minutes, 1, (fieldLen > 0), 2);
            fieldLen += measureUnit(seconds, 1, (fieldLen > 0), 2);
            fieldLen += measureUnit(millis, 2, true, (fieldLen > 0 ? 3 : 0)) + 1;

            while (fieldLen < prevFieldLen) {
                buffer[pos] = ' ';
                pos++;
                fieldLen++;
            }
        }

        buffer[pos] = (char) prefix;
        pos++;

        final int start = pos;
        // Inner units get zero-padded only in padded mode and only after an earlier unit was
        // written; at width 0, 3723004 ms gives "+1h2m3s4ms".
        final boolean zeroPad = (prevFieldLen != 0);
        pos = appendUnit(buffer, days, 'd', pos, false, 0);
        pos = appendUnit(buffer, hours, 'h', pos, (pos != start), zeroPad ? 2 : 0);
        pos = appendUnit(buffer, minutes, 'm', pos, (pos != start), zeroPad ? 2 : 0);
        pos = appendUnit(buffer, seconds, 's', pos, (pos != start), zeroPad ? 2 : 0);
        // Milliseconds are always written, even 0, and the trailing 's' below turns the 'm' into
        // "ms".
        pos = appendUnit(buffer, millis, 'm', pos, true, (zeroPad && pos != start) ? 3 : 0);

        buffer[pos] = 's';
        pos++;

        return pos;
    }

    private static int appendUnit(
            char[] buffer, int value, char unit, int pos, boolean always, int zeroPadWidth) {
        // Units not forced by always are skipped when zero, which hides leading empty units.
        if (!always && value <= 0) {
            return pos;
        }

        int start = pos;
        // Check if we need to pad to 3 digits.
        if (always && zeroPadWidth >= 3 || value > 99) {
            int count = value/100;
            buffer[pos] = (char) (count + '0');
            pos++;
            value -= count*100;
        }
        // Check if we need to pad to 2 digits.
        if (always && zeroPadWidth >= 2 || value > 9 || pos != start) {
            int count = value/10;
            buffer[pos] = (char) (count + '0');
            pos++;
            value -= count*10;
        }

        buffer[pos] = (char) (value + '0');
        pos++;
        buffer[pos] = unit;
        pos++;

        return pos;
    }

    /**
     * Gives the width appendUnit would use for the same arguments: digits plus unitWidth, or 0
     * when the unit would be skipped.
     */
    private static int measureUnit(int value, int unitWidth, boolean always, int zeroPadWidth) {
        if (value > 99 || always && zeroPadWidth >= 3) {
            return unitWidth + 3;
        }
        if (value > 9 || always && zeroPadWidth >= 2) {
            return unitWidth + 2;
        }
        if (always || value > 0) {
            return unitWidth + 1;
        }
        return 0;
    }

    private static final int SECONDS_PER_MINUTE = 60;
    private static final int SECONDS_PER_HOUR = 60*60;
    private static final int SECONDS_PER_DAY = 24*60*60;
}
