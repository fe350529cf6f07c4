/*
 * Decodes the eight digits of an EAN-8 row: four digits before the middle guard and four after it,
 * each appended to result as a character.
 */
package com.prisalin.agentapp2;

/**
 * <p>
 * Decodes EAN-8 barcodes.
 * </p>
 */
public final class Ean8Reader extends LinearBarcodeReader {

    private final int[] counters = new int[4];

    @Override
    protected int decodeMiddle(BitArray row, int[] startRange, StringBuilder result)
            throws NotFoundException {

        // The counter array is a reused field, so it is zeroed at the start of every row.
        final int[] counters = this.counters;
        counters[0] = 0;
        counters[1] = 0;
        counters[2] = 0;
        counters[3] = 0;

        int end = row.getSize();
        int rowOffset = startRange[1];

        for (int x = 0; x < 4 && rowOffset < end; x++) {
            int bestMatch = LinearBarcodeReader.decodeDigit(row, counters, rowOffset, digitPatterns);
            result.append((char) ('0' + bestMatch));
            // Moves past the decoded digit by adding the widths of its four runs.
            for (int counter : counters) {
                rowOffset += counter;
            }
        }

        int[] middleRange = findGuardPattern(row, rowOffset, true, guardPattern);
        rowOffset = middleRange[1];

        // If the row ends early, either loop stops and fewer than eight digits are appended. The
        // returned offset lies just past the last decoded digit.
        for (int x = 0; x < 4 && rowOffset < end; x++) {
            int bestMatch = LinearBarcodeReader.decodeDigit(row, counters, rowOffset, digitPatterns);
            result.append((char) ('0' + bestMatch));
            for (int counter : counters) {
                rowOffset += counter;
            }
        }

        return rowOffset;
    }

    @Override
    BarcodeFormat2 getBarcodeFormat() {
        return BarcodeFormat2.EAN_8;
    }
}
