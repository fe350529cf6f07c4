/*
 * A static facade whose methods each pass their arguments unchanged to a same-named method on
 * ArraysJvm or ArraysCommon and return its result. No method adds checks or logic, so behaviour on
 * null arrays, empty arrays or out-of-range indices is whatever those classes define.
 */
package com.prisalin.agentapp2;

import java.util.List;

/**
 * Although the class extends ArraysCommon, every method names its target class explicitly, so no
 * call relies on inherited static lookup.
 */
public final class ArrayUtilsKt extends ArraysCommon {
    public static <T> List<T> asList(T[] tArr) {
        return ArraysJvm.asList(tArr);
    }

    public static byte[] copyInto(byte[] bArr, byte[] bArr2, int i2, int i3, int i4) {
        return ArraysJvm.copyInto(bArr, bArr2, i2, i3, i4);
    }

    /**
     * The two trailing arguments are passed through as given; nothing here reads or interprets
     * them.
     */
    public static byte[] copyIntoWithDefaults(byte[] bArr, byte[] bArr2, int i2, int i3, int i4, int i5, Object obj) {
        return ArraysJvm.copyIntoWithDefaults(bArr, bArr2, i2, i3, i4, i5, obj);
    }

    public static byte[] copyOfRange(byte[] bArr, int i2, int i3) {
        return ArraysJvm.copyOfRange(bArr, i2, i3);
    }

    public static <T> T[] copyOfRange(T[] tArr, int i2, int i3) {
        return ArraysJvm.copyOfRange(tArr, i2, i3);
    }

    public static <T> void fill(T[] tArr, T t, int i2, int i3) {
        ArraysJvm.fill(tArr, t, i2, i3);
    }

    public static void fillWithDefaults(int[] iArr, int i2, int i3, int i4, int i5, Object obj) {
        ArraysJvm.fillWithDefaults(iArr, i2, i3, i4, i5, obj);
    }

    public static void fillWithDefaults(Object[] objArr, Object obj, int i2, int i3, int i4, Object obj2) {
        ArraysJvm.fillWithDefaults(objArr, obj, i2, i3, i4, obj2);
    }

    public static <T> int lastIndex(T[] tArr) {
        return ArraysCommon.lastIndex(tArr);
    }

    public static <T> int indexOf(T[] tArr, T t) {
        return ArraysCommon.indexOf(tArr, t);
    }

    public static char single(char[] cArr) {
        return ArraysCommon.single(cArr);
    }

    public static <T> T first(T[] tArr) {
        return ArraysCommon.first(tArr);
    }

    public static <T> List<T> toList(T[] tArr) {
        return ArraysCommon.toList(tArr);
    }

    public static <T> List<T> toMutableList(T[] tArr) {
        return ArraysCommon.toMutableList(tArr);
    }
}
