/*
 * Returns a one-element immutable set and passes it with a message to dz1.d.
 */
package com.prisalin.agentapp2;

import java.util.Collections;
import java.util.Set;

class SingletonSetsKt {
    public static final <T> Set<T> singletonSet(T element) {
        // Collections.singleton accepts a null element and throws on any add or remove.
        Set<T> singleton = Collections.singleton(element);
        dz1.d(singleton, "singleton(element)");
        return singleton;
    }
}
