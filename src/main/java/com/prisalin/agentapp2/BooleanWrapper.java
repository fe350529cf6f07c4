/*
 * Serializable holder for one mutable boolean, whose text form is its value.
 */
package com.prisalin.agentapp2;

import java.io.Serializable;

public final class BooleanWrapper implements Serializable {
    public boolean element;

    @Override
    public String toString() {
        return String.valueOf(this.element);
    }
}
