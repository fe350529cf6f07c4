/*
 * Base converter supplying default behaviour: objects are reported as not readable, chronologies
 * come from helper and provider lookups, and the instant is the current time. getPartialValues
 * delegates to getValues, which asks the chronology to split getInstantMillis into the partial's
 * fields, so a subclass overriding getInstantMillis changes both results.
 */
package com.prisalin.agentapp2;

public abstract class AbstractConverter
        implements Converter
{
    protected AbstractConverter()
    {
    }

    public boolean isReadable(Object object, Chronology chronology)
    {
        return false;
    }

    public Chronology adjustChronology(Object object, Chronology chronology)
    {
        return ChronologyHelper.getChronology(chronology);
    }

    public Chronology getInstanceChronology(Object object, DateTimeZone zone)
    {
        return ChronologyProvider.getInstance(zone);
    }

    public PeriodType getStandardValue(Object object)
    {
        return PeriodType.standard();
    }

    @Override
    public String toString()
    {
        // When getSupportedType returns null the label reads "Converter[null]" instead of
        // throwing.
        Object typeName = (getSupportedType() == null ? "null" : getSupportedType().getName());
        return new StringBuilder().append("Converter[").append(typeName).append("]").toString();
    }

    public int[] getValues(ReadablePartial partial, Object object, Chronology chronology)
    {
        return chronology.get(partial, getInstantMillis(object, chronology));
    }

    public long getInstantMillis(Object object, Chronology chronology)
    {
        return ChronologyHelper.currentTimeMillis();
    }

    public int[] getPartialValues(ReadablePartial partial, Object object, Chronology chronology, DateTimeFormatter formatter)
    {
        return getValues(partial, object, chronology);
    }
}
