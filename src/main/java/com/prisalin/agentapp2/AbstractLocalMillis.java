/*
 * Abstract base, extending AbstractValue, whose subclasses must supply a long through
 * getLocalMillis.
 */
package com.prisalin.agentapp2;

public abstract class AbstractLocalMillis extends AbstractValue
{
    private static final long serialVersionUID = 276453175381783L;

    protected AbstractLocalMillis() {
    }

    protected abstract long getLocalMillis();
}
