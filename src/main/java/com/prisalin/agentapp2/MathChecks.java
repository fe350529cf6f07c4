/*
 * Static guards that throw when a condition fails: ArithmeticException for overflow, with the
 * method name and both operands in the message, or for needed rounding, and
 * IllegalArgumentException for non-positive values.
 */
package com.prisalin.agentapp2;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

@CanIgnoreReturnValue
final class MathChecks {
    static void checkNoOverflow(boolean condition, String methodName, int a, int b) {
        if (!condition) {
            throw new ArithmeticException(
                    "overflow: "
                            + methodName
                            + "("
                            + a
                            + ", "
                            + b
                            + ")");
        }
    }

    /**
     * Returns x unchanged when positive; checkPositive("size", 0) throws "size (0) must be > 0".
     */
    static int checkPositive(String role, int x) {
        if (x <= 0) {
            throw new IllegalArgumentException(role + " (" + x + ") must be > 0");
        }
        return x;
    }

    static void checkRoundingUnnecessary(boolean condition) {
        if (!condition) {
            throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
        }
    }
}
