/*
 * Adds and multiplies money through BigDecimal.valueOf, which takes each double's shortest decimal
 * form, so the result is exact before it turns back into a Double.
 */
package com.prisalin.agentapp2;

import java.math.BigDecimal;

/**
 * Money sums without binary rounding errors (0.1 + 0.2 gives 0.3).
 */
public class MoneyUtils {

    public static Double add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    public static Double multiply(double price, int count) {
        return BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(count)).doubleValue();
    }
}
