/*
 * Orders values of type F by mapping each through a function, then comparing the mapped results
 * with an ordering of T. Both parts pass through r60.k at construction and are kept in final
 * fields. Equality, hashing and toString are all derived from that pair.
 */
package com.prisalin.agentapp2;

import java.io.Serializable;

import javax.annotation.CheckForNull;

final class FunctionOrdering<F, T> extends v90<F> implements Serializable {
    private static final long serialVersionUID = 0;
    final h60<F, ? extends T> function;
    final v90<T> ordering;

    FunctionOrdering(h60<F, ? extends T> function, v90<T> ordering) {
        this.function = r60.k(function);
        this.ordering = r60.k(ordering);
    }

    @Override
    public int compare(F blinkString, F blinkString2) {
        v90<T> ordering = this.ordering;
        h60<F, ? extends T> function = this.function;
        // The function is applied once to each argument on every call. If it maps "ab" to 2 and
        // "c" to 1, the result is the ordering's compare of 2 and 1.
        return ordering.compare(function.apply(blinkString), function.apply(blinkString2));
    }

    @Override
    public boolean equals(@CheckForNull Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FunctionOrdering)) {
            return false;
        }
        FunctionOrdering functionOrdering = (FunctionOrdering) obj;
        return this.function.equals(functionOrdering.function) && this.ordering.equals(functionOrdering.ordering);
    }

    @Override
    public int hashCode() {
        return m60.b(this.function, this.ordering);
    }

    @Override
    public String toString() {
        return this.ordering + ".onResultOf(" + this.function + ")";
    }
}
