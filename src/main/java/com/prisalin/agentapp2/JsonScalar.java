/*
 * Holds one non-null JSON scalar (a number, boolean or string) and converts it on demand. Typed
 * getters return the stored value directly when its type matches; otherwise they go through
 * getAsString and a standard parse. getAsNumber wraps text in a LazilyParsedNumber, so a string of
 * digits can still act as a number. equals and hashCode both call isIntegral first, so
 * whole-number types compare by long value and other numbers by double value.
 */
package com.prisalin.agentapp2;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.LazilyParsedNumber;

import java.math.BigInteger;

public final class JsonScalar extends JsonElement {
    /**
     * Set once by one of the three constructors, so it is a Number, Boolean or String;
     * checkNotNull rejects null.
     */
    private final Object value;

    public JsonScalar(Number number) {
        this.value = $Gson$Preconditions.checkNotNull(number);
    }

    public JsonScalar(Boolean bool) {
        this.value = $Gson$Preconditions.checkNotNull(bool);
    }

    public JsonScalar(String str) {
        this.value = $Gson$Preconditions.checkNotNull(str);
    }

    /**
     * True only for BigInteger, Long, Integer, Short and Byte; Double, Float, BigDecimal and any
     * other Number take the double comparison in equals and the bit-pattern hash.
     */
    private static boolean isIntegral(JsonScalar jsonScalar) {
        Object obj = jsonScalar.value;
        if (obj instanceof Number) {
            Number number = (Number) obj;
            if (!(number instanceof BigInteger) && !(number instanceof Long) && !(number instanceof Integer) && !(number instanceof Short) && !(number instanceof Byte)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        double asDouble;
        double asDouble2;
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            if (JsonScalar.class == obj.getClass()) {
                JsonScalar jsonScalar = (JsonScalar) obj;
                Object obj2 = this.value;
                if (obj2 == null) {
                    return jsonScalar.value == null;
                } else if (isIntegral(this) && isIntegral(jsonScalar)) {
                    return getAsNumber().longValue() == jsonScalar.getAsNumber().longValue();
                } else if (!(obj2 instanceof Number) || !(jsonScalar.value instanceof Number)) {
                    return obj2.equals(jsonScalar.value);
                } else {
                    // Mixed numeric kinds meet here: Integer 5 against Double 5.0 gives 5.0 ==
                    // 5.0, so they are equal, and two NaNs are treated as equal, which == alone
                    // would reject.
                    asDouble = getAsNumber().doubleValue();
                    asDouble2 = jsonScalar.getAsNumber().doubleValue();
                    if (asDouble == asDouble2 || (Double.isNaN(asDouble) && Double.isNaN(asDouble2))) {
                        return true;
                    }
                    return false;
                }
            }
            return false;
        }
        return false;
    }

    public boolean getAsBoolean() {
        if (isBoolean()) {
            return ((Boolean) this.value).booleanValue();
        }
        // A non-boolean value goes through its text, so only a string equal to "true" ignoring
        // case yields true; the number 1 becomes "1" and gives false.
        return Boolean.parseBoolean(getAsString());
    }

    public double getAsDouble() {
        if (isNumber()) {
            return getAsNumber().doubleValue();
        }
        return Double.parseDouble(getAsString());
    }

    public int getAsInt() {
        if (isNumber()) {
            return getAsNumber().intValue();
        }
        // A stored number is narrowed by intValue, so 3.9 gives 3, while a string must be a plain
        // integer: "3.9" makes parseInt throw NumberFormatException.
        return Integer.parseInt(getAsString());
    }

    public long getAsLong() {
        if (isNumber()) {
            return getAsNumber().longValue();
        }
        return Long.parseLong(getAsString());
    }

    public Number getAsNumber() {
        Object obj = this.value;
        // A string is not parsed here; LazilyParsedNumber keeps the text and parses it only when
        // one of its value methods is called, so a non-numeric string fails then.
        return obj instanceof String ? new LazilyParsedNumber((String) this.value) : (Number) obj;
    }

    public String getAsString() {
        if (isNumber()) {
            return getAsNumber().toString();
        }
        if (isBoolean()) {
            return ((Boolean) this.value).toString();
        }
        return (String) this.value;
    }

    @Override
    public int hashCode() {
        long longValue;
        if (this.value == null) {
            return 31;
        }
        if (isIntegral(this)) {
            longValue = getAsNumber().longValue();
        } else {
            Object obj = this.value;
            if (!(obj instanceof Number)) {
                return obj.hashCode();
            }
            longValue = Double.doubleToLongBits(getAsNumber().doubleValue());
        }
        // Folds 64 bits into 32 by XOR-ing the high and low halves; a long value of 5 gives 5.
        return (int) ((longValue >>> 32) ^ longValue);
    }

    public boolean isBoolean() {
        return this.value instanceof Boolean;
    }

    public boolean isNumber() {
        return this.value instanceof Number;
    }

    public boolean isString() {
        return this.value instanceof String;
    }
}
