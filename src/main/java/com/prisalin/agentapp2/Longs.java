/*
 * Static helpers for long values: the maximum of a non-empty array, a three-way comparison, and
 * folding 64 bits into an int hash.
 */
package com.prisalin.agentapp2;

public final class Longs {
    public static long max(long... array) {
        // Rejects an empty array before array[0] is read.
        Preconditions2.checkArgument(array.length > 0);
        long max = array[0];
        for (int i = 1; i < array.length; ++i) {
            if (array[i] > max) {
                max = array[i];
            }
        }
        return max;
    }

    public static int compare(long a, long b) {
        return (a < b) ? -1 : ((a > b) ? 1 : 0);
    }

    public static int longHash(long value) {
        // XORs the high 32 bits onto the low 32, then truncates; for example 1L << 32 gives 2^32 +
        // 1, which hashes to 1.
        return (int)(value ^ value >>> 32);
    }
}
