/*
 * Both operations convert operands with BigDecimal.valueOf (their shortest decimal text), compute
 * exactly, and round only once, when turning the result back into a double.
 */
package com.prisalin.modulemarketbase.utils;

import java.math.BigDecimal;

/**
 * Money sums without binary rounding errors (0.1 + 0.2 gives 0.3).
 */
public class MoneyCalcUtils {

    public static double add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double multiply(double price, int count) {
        return BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(count)).doubleValue();
    }
}
