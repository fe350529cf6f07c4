/*
 * Converts an object that is itself a partial date-time into field values for a target partial.
 * The chronology comes from the caller, or from the source object when the caller passes null.
 * getValues reads each of the target's field types from the source, and the chronology validates
 * the array before it is returned.
 */
package com.prisalin.agentapp2;

class PartialValueConverter extends AbstractConverter implements PartialConverter {
    static final PartialValueConverter INSTANCE = new PartialValueConverter();

    protected PartialValueConverter() {
    }

    @Override
    public Class<?> getSupportedType() {
        return ReadablePartial.class;
    }

    @Override
    public Chronology getInstanceChronology(Object object, DateTimeZone zone) {
        // Passing null forces the source's own chronology, which then takes the given zone.
        return this.adjustChronology(object, (Chronology) null).withZone(zone);
    }

    @Override
    public Chronology adjustChronology(Object object, Chronology chrono) {
        return chrono != null ? chrono : ChronologyHelper.getChronology(((ReadablePartial) object).getChronology());
    }

    @Override
    public int[] getValues(ReadablePartial partial, Object object, Chronology chrono) {
        ReadablePartial rp = (ReadablePartial) object;
        int size = partial.size();
        int[] values = new int[size];

        for (int i = 0; i < size; ++i) {
            values[i] = rp.get(partial.getFieldType(i));
        }

        chrono.validate(partial, values);
        return values;
    }
}
