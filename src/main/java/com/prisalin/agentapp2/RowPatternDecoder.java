/*
 * Reads the indicator codewords of one side of a detected symbol, left or right, to recover the
 * symbol's dimensions and drop codewords that disagree with them. readVersionInfo gathers
 * dimension values from every row and prunes with removeInvalid. buildHistogram then runs
 * estimateDimensionFast and counts codewords per row number. estimateDimension prunes entries
 * whose row numbers do not advance steadily and returns an average row height. All of them null
 * out entries of the array from getDecodedRows, so each call changes what later calls see.
 */
package com.prisalin.agentapp2;

final class RowPatternDecoder extends BaseRowDecoder {
    /**
     * Chooses the left or right corners of the context, and for the right side adds 2 to row
     * numbers before the modulo-3 test.
     */
    private final boolean isLeft;

    RowPatternDecoder(DecodeContext context, boolean isLeft) {
        super(context);
        this.isLeft = isLeft;
    }

    // Drops entries that do not match the given dimensions.
    private void removeInvalid(DecodedRow[] decodedCodewords, DecodeDimensions decodeDimensions){
        for (int i = 0; i < decodedCodewords.length; i++) {
            if (decodedCodewords[i] != null) {
                DecodedRow decodedRow = decodedCodewords[i];
                int patternIndex = decodedRow.getValue() % 30; //<0-29>
                int codewordValue = decodedRow.getRowNumber();
                // Row numbers above getRowCount are removed before any modulo check; a number
                // equal to it passes.
                if (codewordValue > decodeDimensions.getRowCount()) {
                    decodedCodewords[i] = null;
                    continue;
                }
                if (!isLeft) {
                    codewordValue += 2;
                }
                // The row number modulo 3 selects which dimension the codeword encodes. Example on
                // the left: row 4 gives 4 % 3 = 1, so patternIndex / 3 must equal the
                // error-correction level and patternIndex % 3 the lower part. On the right the
                // same row gives 6 % 3 = 0, so patternIndex * 3 + 1 must equal the upper part.
                switch (codewordValue % 3) {
                    case 0:
                        if ((patternIndex * 3 + 1) != decodeDimensions.getRowCountUpperPart()) {
                            decodedCodewords[i] = null;
                        }
                        break;
                    case 1:
                        if ((patternIndex / 3) != decodeDimensions.getErrorCorrectionLevel() || (patternIndex % 3) != decodeDimensions.getRowCountLowerPart()) {
                            decodedCodewords[i] = null;
                        }
                        break;
                    case 2:
                        if ((patternIndex + 1) != decodeDimensions.getColumnCount()) {
                            decodedCodewords[i] = null;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    int estimateDimension(DecodeDimensions decodeDimensions){
        DecodedRow[] decodedCodewords = getDecodedRows();
        // Row numbers are refreshed before removeInvalid, so the filter compares current values.
        resetAll();
        removeInvalid(decodedCodewords, decodeDimensions);
        DecodeContext context = getContext();
        Point2 boundingBoxCorner = isLeft ? context.getTopLeft() : context.getTopRight();
        Point2 oppositeRowMinusCorner = isLeft ? context.getBottomLeft() : context.getBottomRight();
        int startRowIndex = toRowIndex((int)boundingBoxCorner.getY());
        int stopRowIndex = toRowIndex((int)oppositeRowMinusCorner.getY());
        // Average pixel height per row between the top and bottom corners; e.g. indices 10 and 70
        // with 20 rows give 3.0, returned as 3 after adding 0.5 and truncating.
        float rowHeight = (float)(stopRowIndex - startRowIndex) / decodeDimensions.getRowCount();
        int previousCodewordValue = -1;
        // lastIncreaseSpeed counts consecutive kept entries that share a row number.
        // maximumIncreaseSpeed keeps the longest such run recorded when the number steps by one.
        int lastIncreaseSpeed = 0;
        int maximumIncreaseSpeed = 1;
        for (int rowIndex = startRowIndex; rowIndex < stopRowIndex; ++rowIndex) {
            if (decodedCodewords[rowIndex] != null) {
                DecodedRow decodedRow = decodedCodewords[rowIndex];
                int codewordValue = decodedRow.getRowNumber();
                int differenceInWheelPosition = codewordValue - previousCodewordValue;
                if (differenceInWheelPosition == 0) {
                    lastIncreaseSpeed++;
                } else if (differenceInWheelPosition == 1) {
                    maximumIncreaseSpeed = Math.max(maximumIncreaseSpeed, lastIncreaseSpeed);
                    lastIncreaseSpeed = 1;
                    previousCodewordValue = decodedRow.getRowNumber();
                } else if (differenceInWheelPosition < 0 || decodedRow.getRowNumber() >= decodeDimensions.getRowCount()
                    || differenceInWheelPosition > rowIndex) {
                    decodedCodewords[rowIndex] = null;
                } else {
                    // A jump of two or more is widened by (maximumIncreaseSpeed - 2) once runs
                    // longer than two have been seen; e.g. a jump of 3 with a longest run of 4
                    // becomes 6. The entry is kept only if that gap is below rowIndex and the
                    // gap's entries directly above it are all null.
                    if (maximumIncreaseSpeed > 2) {
                        differenceInWheelPosition *= maximumIncreaseSpeed - 2;
                    }
                    boolean x = differenceInWheelPosition >= rowIndex;
                    for (int i = 1; i <= differenceInWheelPosition && !x; i++) {
                        x = decodedCodewords[rowIndex - i] != null;
                    }
                    if (x) {
                        decodedCodewords[rowIndex] = null;
                    } else {
                        previousCodewordValue = decodedRow.getRowNumber();
                        lastIncreaseSpeed = 1;
                    }
                }
            }
        }
        return (int) (rowHeight + 0.5);
    }

    /**
     * Same walk as estimateDimension, but it refreshes row numbers entry by entry and skips
     * removeInvalid. It removes only entries whose number reaches the row count; any other jump is
     * accepted as the new reference.
     */
    int estimateDimensionFast(DecodeDimensions decodeDimensions){
        DecodeContext context = getContext();
        Point2 boundingBoxCorner = isLeft ? context.getTopLeft() : context.getTopRight();
        Point2 oppositeRowMinusCorner = isLeft ? context.getBottomLeft() : context.getBottomRight();
        int startRowIndex = toRowIndex((int)boundingBoxCorner.getY());
        int stopRowIndex = toRowIndex((int)oppositeRowMinusCorner.getY());
        float rowHeight = (float)(stopRowIndex - startRowIndex) / decodeDimensions.getRowCount();
        DecodedRow[] decodedCodewords = getDecodedRows();
        int previousCodewordValue = -1;
        int lastIncreaseSpeed = 0;
        int maximumIncreaseSpeed = 1;
        for (int rowIndex = startRowIndex; rowIndex < stopRowIndex; ++rowIndex) {
            if (decodedCodewords[rowIndex] != null) {
                DecodedRow decodedRow = decodedCodewords[rowIndex];
                decodedRow.updateRowNumber();
                int codewordValue = decodedRow.getRowNumber();
                int differenceInWheelPosition = codewordValue - previousCodewordValue;
                if (differenceInWheelPosition == 0) {
                    lastIncreaseSpeed++;
                } else if (differenceInWheelPosition == 1) {
                    maximumIncreaseSpeed = Math.max(maximumIncreaseSpeed, lastIncreaseSpeed);
                    lastIncreaseSpeed = 1;
                    previousCodewordValue = decodedRow.getRowNumber();
                } else if (decodedRow.getRowNumber() >= decodeDimensions.getRowCount()) {
                    decodedCodewords[rowIndex] = null;
                } else {
                    lastIncreaseSpeed = 1;
                    previousCodewordValue = decodedRow.getRowNumber();
                }
            }
        }
        return (int) (rowHeight + 0.5);
    }

    DecodeDimensions readVersionInfo(){
        DecodedRow[] decodedCodewords = getDecodedRows();
        IntArrayCollector collectorA = new IntArrayCollector();
        IntArrayCollector collectorC = new IntArrayCollector();
        IntArrayCollector collectorD = new IntArrayCollector();
        IntArrayCollector collectorE = new IntArrayCollector();
        // Each codeword feeds one collector chosen by row number modulo 3, mirroring
        // removeInvalid: A gets column counts, C upper parts, D lower parts, E error-correction
        // levels.
        for (DecodedRow decodedRow : decodedCodewords) {
            if (decodedRow != null) {
                decodedRow.updateRowNumber();
                int patternIndex = decodedRow.getValue() % 30;
                int codewordValue = decodedRow.getRowNumber();
                if (!isLeft) {
                    codewordValue += 2;
                }
                switch (codewordValue % 3) {
                    case 0:
                        collectorC.addValue(patternIndex * 3 + 1);
                        break;
                    case 1:
                        collectorE.addValue(patternIndex / 3);
                        collectorD.addValue(patternIndex % 3);
                        break;
                    case 2:
                        collectorA.addValue(patternIndex + 1);
                        break;
                    default:
                        break;
                }
            }
        }
        // Returns null when any collector is empty, when the first column count is below 1, or
        // when the first upper plus lower parts fall outside 3..90; e.g. 31 plus 2 gives 33 and
        // passes.
        if (collectorA.getValues().length == 0 ||  collectorC.getValues().length == 0
            ||  collectorD.getValues().length == 0||  collectorE.getValues().length == 0
            || collectorA.getValues()[0] < 1 || collectorC.getValues()[0] + collectorD.getValues()[0] < 3
            || collectorC.getValues()[0] + collectorD.getValues()[0] > 90) {
            return null;
        }

        DecodeDimensions decodeDimensions = new DecodeDimensions(collectorA.getValues()[0], collectorC.getValues()[0],
            collectorD.getValues()[0], collectorE.getValues()[0]);
        // The found dimensions prune the shared array before they are returned.
        removeInvalid(decodedCodewords, decodeDimensions);
        return decodeDimensions;
    }

    /**
     * Returns null without usable dimensions. Otherwise slot n counts the remaining codewords with
     * row number n, and numbers at or above getRowCount are skipped. estimateDimensionFast runs
     * for its pruning only, and its height is discarded.
     */
    int[] buildHistogram() throws FormatException {
        DecodeDimensions decodeDimensions = readVersionInfo();
        if (decodeDimensions == null) return null;
        estimateDimensionFast(decodeDimensions);
        int maxDimension = decodeDimensions.getRowCount();
        int[] histogramRaw = new int[maxDimension];
        DecodedRow[] decodedRows = getDecodedRows();
        for (DecodedRow decodedRow : decodedRows) {
            if (decodedRow != null) {
                int codewordValue = decodedRow.getRowNumber();
                if (codewordValue < maxDimension) {
                    histogramRaw[codewordValue]++;
                }
            }
        }
        return histogramRaw;
    }

    boolean getIsLeft(){
        return isLeft;
    }

    void resetAll() {
        for (DecodedRow decodedRow : getDecodedRows()) {
            if (decodedRow != null) {
                decodedRow.updateRowNumber();
            }
        }
    }

    @Override
    public String toString() {
        return "IsLeft: " + isLeft + '\n' + super.toString();
    }
}
