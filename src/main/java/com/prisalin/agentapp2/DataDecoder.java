/*
 * Finds the guard pattern in a row from the start offset, then decodes with the long-extension
 * decoder first. On any ReaderException it retries the same range with the other extension
 * decoder, whose exceptions propagate.
 */
package com.prisalin.agentapp2;

final class DataDecoder {

  private static final int[] COEFFICIENTS = {1, 1, 2};

  private final UpcEanExtensionDecoder rsDecoder = new UpcEanExtensionDecoder();
  private final UpcEanLongExtensionDecoder bchDecoder = new UpcEanLongExtensionDecoder();

  BarcodeResult decode(int rowNumber, BitArray row, int startOffset) throws NotFoundException {
    int[] startRange = LinearBarcodeReader.findGuardPattern(row, startOffset, false, COEFFICIENTS);

    try {
      return bchDecoder.decodeRow(rowNumber, row, startRange);
    } catch (ReaderException ignored) {
      // fall back to the other decoder
    }
    return rsDecoder.decodeRow(rowNumber, row, startRange);
  }

}
