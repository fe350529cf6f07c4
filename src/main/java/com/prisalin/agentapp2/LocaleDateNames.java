/*
 * Holds one locale's era, weekday, month and am/pm names and maps text back to field values for
 * parsing. Instances are built once per locale from DateFormatSymbols and kept in a static
 * concurrent cache, with getInstance substituting the default locale for null. Weekday and month
 * arrays are re-indexed to 1-based so that each index equals its field value. The lookup maps
 * ignore case and also accept plain numbers. The max-length fields record the longest name in each
 * group.
 */
package com.prisalin.agentapp2;

import java.text.DateFormatSymbols;
import java.util.Comparator;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

class LocaleDateNames {

    /**
     * Cache of instances per locale.
     */
    private static ConcurrentMap<Locale, LocaleDateNames> CACHE = new ConcurrentHashMap<>();

    /**
     * Returns the longest length among non-null entries, or 0 for an empty or all-null array;
     * nulls must be skipped because index 0 of the shifted arrays is left null.
     */
    private static int maxLength(String[] a) {
        int max = 0;
        for (int i = a.length; --i >= 0; ) {
            String s = a[i];
            if (s != null) {
                int len = s.length();
                if (len > max) {
                    max = len;
                }
            }
        }
        return max;
    }

    // Reorders the Sunday-first weekday names so that index 1 is Monday and index 7 is Sunday.
    private static String[] shiftWeekdays(String[] a) {
        String[] shifted = new String[8];
        for (int i = 1; i < 8; i++) {
            // For i from 1 to 6 this takes a[i+1], so Monday comes from a[2]; i = 7 wraps to a[1],
            // Sunday; index 0 stays null.
            shifted[i] = a[(i < 7) ? (i + 1) : 1];
        }
        return shifted;
    }

    // Copies the 0-based month names into a 1-based array.
    private static String[] shiftMonths(String[] a) {
        String[] shifted = new String[13];
        for (int i = 1; i < 13; i++) {
            // Only a[0] through a[11] are copied, and index 0 of the result stays null.
            shifted[i] = a[i - 1];
        }
        return shifted;
    }


    private static void putNames(TreeMap<String, Integer> map, String[] names,
                                 Integer[] field) {
        // Each name maps to the Integer at its own index, so names must be indexed by field value
        // and field must be at least as long as names; walking backward means that for
        // case-insensitively equal names the lower index is put last and wins.
        for (int i = names.length; --i >= 0; ) {
            String name = names[i];
            if (name != null) {
                map.put(name, field[i]);
            }
        }
    }

    private static void putNumbers(TreeMap<String, Integer> map,
                                   int start, int end, Integer[] field) {
        for (int i = start; i <= end; i++) {
            // Adds keys "1" through end so numeric text parses too; end must stay below 13, the
            // length of the field array passed in.
            map.put(String.valueOf(i).intern(), field[i]);
        }
    }

    static LocaleDateNames getInstance(Locale locale) {
        if (locale == null) {
            locale = Locale.getDefault();
        }
        LocaleDateNames names = CACHE.get(locale);
        if (names == null) {
            names = new LocaleDateNames(locale);
            // If another thread stored an instance first, that one is returned and the new one
            // dropped, so callers for one locale share the cached instance.
            LocaleDateNames existingNames = CACHE.putIfAbsent(locale, names);
            if (existingNames != null) {
                names = existingNames;
            }
        }
        return names;
    }

    private final String[] eras;
    private final String[] weekdays;
    private final String[] shortWeekdays;
    private final String[] months;
    private final String[] shortMonths;
    private final String[] amPmStrings;

    private final TreeMap<String, Integer> eraMap;
    private final TreeMap<String, Integer> weekdayMap;
    private final TreeMap<String, Integer> monthMap;

    private final int maxEraLength;
    private final int maxWeekdayLength;
    private final int maxShortWeekdayLength;
    private final int maxMonthLength;
    private final int maxShortMonthLength;
    private final int maxAmPmLength;

    private LocaleDateNames(Locale locale) {
        // Weekday and month names are stored 1-based.
        DateFormatSymbols dfs = ChronologyHelper.getDateFormatSymbols(locale);

        eras = dfs.getEras();
        weekdays = shiftWeekdays(dfs.getWeekdays());
        shortWeekdays = shiftWeekdays(dfs.getShortWeekdays());
        months = shiftMonths(dfs.getMonths());
        shortMonths = shiftMonths(dfs.getShortMonths());
        amPmStrings = dfs.getAmPmStrings();

        // Boxed values 0 to 12 reused by every map entry; 13 slots cover months 1 to 12 plus index
        // 0.
        Integer[] integerFields = new Integer[13];
        for (int i = 0; i < integerFields.length; i++) {
            integerFields[i] = i;
        }

        eraMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        putNames(eraMap, eras, integerFields);
        // For English locales BCE and CE are accepted as era 0 and era 1, besides the locale's own
        // era names.
        if ("en".equals(locale.getLanguage())) {
            eraMap.put("BCE", integerFields[0]);
            eraMap.put("CE", integerFields[1]);
        }

        weekdayMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        putNames(weekdayMap, weekdays, integerFields);
        // Full and short names share one map, so either form parses to the same 1-based day.
        putNames(weekdayMap, shortWeekdays, integerFields);
        putNumbers(weekdayMap, 1, 7, integerFields);

        monthMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        putNames(monthMap, months, integerFields);
        putNames(monthMap, shortMonths, integerFields);
        putNumbers(monthMap, 1, 12, integerFields);

        maxEraLength = maxLength(eras);
        maxWeekdayLength = maxLength(weekdays);
        maxShortWeekdayLength = maxLength(shortWeekdays);
        maxMonthLength = maxLength(months);
        maxShortMonthLength = maxLength(shortMonths);
        maxAmPmLength = maxLength(amPmStrings);
    }

    public int parseWeekday(String text) {
        // The case-insensitive map means that in an English locale "mon", "MONDAY" or "1" all give
        // 1; text not in the map throws InvalidFieldException.
        Integer day = weekdayMap.get(text);
        if (day == null) {
            throw new InvalidFieldException(DateTimeFieldType.dayOfWeek(), text);
        }
        return (int) day;
    }

    public String getShortWeekday(int weekday) {
        // weekday runs 1 to 7 with 1 as Monday; 0 returns null and values past 7 throw
        // ArrayIndexOutOfBoundsException.
        return shortWeekdays[weekday];
    }

    public String getWeekday(int weekday) {
        return weekdays[weekday];
    }

    public int parseEra(String text) {
        Integer era = eraMap.get(text);
        if (era == null) {
            throw new InvalidFieldException(DateTimeFieldType.era(), text);
        }
        return (int) era;
    }

    public String getEra(int eraValue) {
        return eras[eraValue];
    }

    public int getMaxShortWeekdayLength() {
        return maxShortWeekdayLength;
    }

    public int getMaxWeekdayLength() {
        return maxWeekdayLength;
    }

    public int getMaxEraLength() {
        return maxEraLength;
    }

    public int getMaxAmPmLength() {
        return maxAmPmLength;
    }

    public int getMaxShortMonthLength() {
        return maxShortMonthLength;
    }

    public int getMaxMonthLength() {
        return maxMonthLength;
    }

    public int parseHalfday(String text) {
        String[] halfdayStrings = amPmStrings;
        // Matches case-insensitively from the last entry down and returns the array index, so with
        // the usual two entries 0 is am and 1 is pm.
        for (int i = halfdayStrings.length; --i >= 0; ) {
            if (halfdayStrings[i].equalsIgnoreCase(text)) {
                return i;
            }
        }
        throw new InvalidFieldException(DateTimeFieldType.halfdayOfDay(), text);
    }

    public String getHalfday(int halfday) {
        return amPmStrings[halfday];
    }

    public int parseMonth(String text) {
        Integer month = monthMap.get(text);
        if (month == null) {
            throw new InvalidFieldException(DateTimeFieldType.monthOfYear(), text);
        }
        return (int) month;
    }

    public String getShortMonth(int month) {
        // month runs 1 to 12; 0 returns null.
        return shortMonths[month];
    }

    public String getMonth(int month) {
        return months[month];
    }

}
