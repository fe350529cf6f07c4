/*
 * Arithmetic in a finite field of characteristic 2 with size elements, done through exponent and
 * logarithm tables built once in the constructor from the given primitive. Addition is XOR, and
 * multiply and inverse look values up through the tables. buildMonomial, getZeroPoly and
 * getOnePoly hand GfPoly objects tied to this field to polynomial code. The static instances are
 * shared, preconfigured fields.
 */
package com.prisalin.agentapp2;

public final class GaloisField {
    private final int[] expTable;
    private final int generatorBase;
    private final int[] logTable;
    private final GfPoly onePoly;
    private final int primitive;
    private final int size;
    private final GfPoly zeroPoly;
    public static final GaloisField FIELD_4201_4096 = new GaloisField(4201, 4096, 1);
    public static final GaloisField FIELD_1033_1024 = new GaloisField(1033, 1024, 1);
    public static final GaloisField FIELD_67_64 = new GaloisField(67, 64, 1);
    public static final GaloisField FIELD_19_16 = new GaloisField(19, 16, 1);
    public static final GaloisField QR_CODE_FIELD_285_256 = new GaloisField(285, 256, 0);
    public static final GaloisField DATA_MATRIX_FIELD_301_256 = new GaloisField(301, 256, 1);
    public static final GaloisField DATA_MATRIX_DEFAULT = DATA_MATRIX_FIELD_301_256;
    public static final GaloisField AZTEC_DATA_FIELD = FIELD_67_64;

    public GaloisField(int primitive, int size, int generatorBase) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = generatorBase;
        this.expTable = new int[size];
        this.logTable = new int[size];
        // Each step doubles x, and once it reaches size it is XORed with primitive and masked with
        // size - 1. Example for FIELD_19_16: 1, 2, 4, 8, then 16 becomes (16 ^ 19) & 15 = 3.
        int x = 1;
        for (int i = 0; i < size; i++) {
            this.expTable[i] = x;
            x *= 2;
            if (x >= size) {
                x = (x ^ primitive) & (size - 1);
            }
        }
        // Stops one short of the table length, and logTable[0] is left at 0; log rejects 0, and
        // multiply handles 0 before any lookup.
        for (int i2 = 0; i2 < size - 1; i2++) {
            this.logTable[this.expTable[i2]] = i2;
        }
        this.zeroPoly = new GfPoly(this, new int[]{0});
        this.onePoly = new GfPoly(this, new int[]{1});
    }

    GfPoly buildMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return this.zeroPoly;
        }
        // degree + 1 entries with the coefficient in the first slot and zeros after it.
        int[] coefficients = new int[degree + 1];
        coefficients[0] = coefficient;
        return new GfPoly(this, coefficients);
    }

    static int addOrSubtract(int a, int b) {
        return a ^ b;
    }

    int exp(int a) {
        return this.expTable[a];
    }

    int log(int a) {
        if (a == 0) {
            throw new IllegalArgumentException();
        }
        return this.logTable[a];
    }

    int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        // Example in FIELD_19_16: log 2 is 1, so the inverse of 2 is exp[16 - 1 - 1] = exp[14].
        return this.expTable[(this.size - this.logTable[a]) - 1];
    }

    int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Exponents add modulo size - 1. Example in FIELD_19_16: 8 times 2 is exp[(3 + 1) % 15] =
        // exp[4] = 3.
        return this.expTable[(this.logTable[a] + this.logTable[b]) % (this.size - 1)];
    }

    public int getSize() {
        return this.size;
    }

    public int getGeneratorBase() {
        return this.generatorBase;
    }

    @Override
    public String toString() {
        // Example: FIELD_19_16 prints as GF(0x13,16).
        return "GF(0x" + Integer.toHexString(this.primitive) + ',' + this.size + ')';
    }

    GfPoly getZeroPoly() {
        return this.zeroPoly;
    }

    GfPoly getOnePoly() {
        return this.onePoly;
    }
}
