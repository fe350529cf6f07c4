/*
 * Static argument checks that either throw or return the checked value unchanged, plus a
 * shipment-id test that defers entirely to PasswordValidator.isWaybillNo.
 */
package com.prisalin.agentapp2;

/**
 * Argument checks and the waybill check.
 */
public class CheckUtils {

    /** Throws IndexOutOfBoundsException unless start <= index < limit. */
    public static int checkIndex(int index, int start, int limit) {
        if (index < start || index >= limit) {
            throw new IndexOutOfBoundsException();
        }
        return index;
    }

    /**
     * Returns the same reference so a call can wrap an assignment; null throws a message-less
     * NullPointerException.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static boolean isShipId(String shipId) {
        return PasswordValidator.isWaybillNo(shipId);
    }
}
