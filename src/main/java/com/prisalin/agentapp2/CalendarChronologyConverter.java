/*
 * Converts a java.util.Calendar into an instant in milliseconds and into a chronology chosen by
 * the calendar's kind. One shared instance serves as both an instant and a partial converter.
 * adjustChronology returns a given chronology unchanged; otherwise it builds a zone from the
 * calendar, using the default zone if that conversion fails.
 */
package com.prisalin.agentapp2;

import java.util.Calendar;
import java.util.GregorianCalendar;

final class CalendarChronologyConverter extends AbstractConverter implements InstantConverter, PartialConverter {
    static final CalendarChronologyConverter INSTANCE = new CalendarChronologyConverter();
    protected CalendarChronologyConverter() {}

    @Override
    public Chronology getInstanceChronology(Object calendarObj,
            DateTimeZone zone) {
        // Buddhist calendars are detected by class-name suffix. A GregorianCalendar's cutover
        // selects pure Gregorian at Long.MIN_VALUE, pure Julian at Long.MAX_VALUE, and a mixed
        // chronology at any other instant. Every other Calendar gets ISO.
        if (calendarObj.getClass().getName().endsWith(".BuddhistCalendar")) {
            return BuddhistChronology.getInstance(zone);
        } else if (calendarObj instanceof GregorianCalendar) {
            long cutover = ((GregorianCalendar) calendarObj).getGregorianChange().getTime();
            if (cutover == Long.MIN_VALUE) {
                return GregorianChronology.getInstance(zone);
            } else if (cutover == Long.MAX_VALUE) {
                return JulianChronology.getInstance(zone);
            } else {
                return GJChronology.getInstance(zone, cutover, 4);
            }
        } else {
            return ISOChronology.getInstance(zone);
        }
    }

    @Override
    public long getInstantMillis(Object calendarObj, Chronology chrono) {
        return ((Calendar) calendarObj).getTime().getTime();
    }

    @Override
    public Class<?> getSupportedType() {
        return Calendar.class;
    }

    @Override
    public Chronology adjustChronology(Object calendarObj,
            Chronology chrono) {
        if (chrono != null) {
            return chrono;
        }
        Calendar cal = (Calendar) calendarObj;
        DateTimeZone zone;
        try {
            zone = DateTimeZone.forTimeZone(cal.getTimeZone());
        } catch (IllegalArgumentException ex) {
            zone = DateTimeZone.getDefault();
        }
        return getInstanceChronology(cal, zone);
    }
}
