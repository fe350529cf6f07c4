/*
 * Contract for readers that decode a binary bitmap, guided by optional hints, into a barcode
 * result, plus a reset of any state kept between decodes.
 */
package com.prisalin.agentapp2;

import java.util.Map;

public interface BarcodeReader {

  BarcodeResult decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
      throws NotFoundException, ChecksumException, FormatException;

  void reset();

}
