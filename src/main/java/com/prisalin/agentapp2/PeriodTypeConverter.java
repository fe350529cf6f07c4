package com.prisalin.agentapp2;

/**
 * Handles TimeFieldSet objects only. Both methods cast and throw ClassCastException for anything
 * else. INSTANCE is the shared instance.
 */
class PeriodTypeConverter extends AbstractConverter implements Converter {

    static final PeriodTypeConverter INSTANCE = new PeriodTypeConverter();

    /**
     * Restricted constructor.
     */
    protected PeriodTypeConverter() {
        super();
    }

    @Override
    public Class<?> getSupportedType() {
        return TimeFieldSet.class;
    }

    /**
     * Sets the period of the given sink from the source object.
     *
     * @param duration the sink to set into
     * @param object the period typed object from which to extract the value
     * @param chrono not used
     */
    @Override
    public void setInto(PeriodSink duration, Object object, Chronology chrono) {
        duration.setPeriod((TimeFieldSet) object);
    }

    @Override
    public PeriodType getPeriodType(Object instant) {
        return ((TimeFieldSet) instant).getPeriodType();
    }
}
