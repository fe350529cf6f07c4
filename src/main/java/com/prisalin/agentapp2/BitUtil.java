package com.prisalin.agentapp2;

public class BitUtil {

    /** Checks if bit number {@code bitNumber} is set in the given {@code value}. */
    public static boolean isBitSet(byte value, int bitNumber) {
        // Bit 0 is the lowest bit, so 0x04 has bit 2 set.
        return (value & (1L << bitNumber)) != 0;
    }
}
