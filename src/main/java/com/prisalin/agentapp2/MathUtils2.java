package com.prisalin.agentapp2;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rounds amounts to cents, half up (12.345 gives 12.35).
 */
public class MathUtils2 {

    public static double round(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
