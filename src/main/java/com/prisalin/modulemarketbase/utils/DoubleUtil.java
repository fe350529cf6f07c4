package com.prisalin.modulemarketbase.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money amounts for display.
 */
public class DoubleUtil {

    /** The amount rounded half-up to two decimals (fen), e.g. 12.345 gives 12.35. */
    public static double getAmount(double amount) {
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
