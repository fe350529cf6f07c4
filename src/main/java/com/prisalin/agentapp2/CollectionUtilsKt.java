package com.prisalin.agentapp2;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

class CollectionUtilsKt {

    /**
     * The list cannot be modified, and the element may be null.
     */
    public static <T> List<T> singletonListOf(T element) {
        return Collections.singletonList(element);
    }

    /**
     * Returns the array as an {@code Object[]}; it is copied unless {@code needsProtection} is set
     * and its class already is {@code Object[]}.
     */
    public static final <T> Object[] toObjectArray(T[] $this$toObjectArray, boolean needsProtection) {
        // Any copy made here has runtime type Object[], whatever the element type of the input.
        if (!needsProtection || !Intrinsics.areEqual($this$toObjectArray.getClass(), Object[].class)) {
            $this$toObjectArray = (T[]) Arrays.copyOf($this$toObjectArray, $this$toObjectArray.length, Object[].class);
        }

        return $this$toObjectArray;
    }
}
