/*
 * Arbitrary-precision helpers; the one method divides two big integers and rounds the quotient to
 * a whole number using the caller's rounding mode.
 */
package com.prisalin.agentapp2;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

public final class BigIntegerMath {
    static final BigInteger SQRT2_FRAC = new BigInteger("16a09e667f3bcc908b2fb1366ea957d3e3adec17512775099da2f590b0667322a", 16);
    private static final double LN10 = Math.log(10.0d);
    private static final double LN2 = Math.log(2.0d);

    public static BigInteger divideRounded(BigInteger bigInteger, BigInteger bigInteger2, RoundingMode roundingMode) {
        // Scale 0 forces a whole quotient, so toBigIntegerExact cannot fail; e.g. 7/2 with HALF_UP
        // gives 4. A zero divisor, or UNNECESSARY with an inexact quotient, throws
        // ArithmeticException.
        return new BigDecimal(bigInteger).divide(new BigDecimal(bigInteger2), 0, roundingMode).toBigIntegerExact();
    }
}
