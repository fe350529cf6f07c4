/*
 * Reads UPC-A barcodes by delegating every decode to an EAN-13 reader and converting each result
 * it returns. The converted result keeps the result points but drops the leading '0' from the text
 * and is labelled UPC_A. decodeMiddle passes straight through to the EAN-13 reader without that
 * conversion.
 */
package com.prisalin.agentapp2;

import java.util.Map;

public final class UpcAReader extends LinearBarcodeReader {
    private final LinearBarcodeReader ean13Reader = new Ean13Reader();

    /**
     * Example: text 0123456789012 becomes 123456789012; a text whose first digit is not 0 raises a
     * FormatException instead.
     */
    private static BarcodeResult toUpcA(BarcodeResult result) throws FormatException {
        String text = result.getText();
        if (text.charAt(0) != '0') {
            throw FormatException.getFormatInstance();
        }
        return new BarcodeResult(text.substring(1), null, result.getResultPoints(), BarcodeFormat2.UPC_A);
    }

    @Override
    public BarcodeResult decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException, FormatException {
        return toUpcA(this.ean13Reader.decode(image, hints));
    }

    @Override
    public BarcodeResult decodeRow(int rowNumber, BitArray row, Map<DecodeHintType, ?> hints) throws NotFoundException, FormatException, ChecksumException {
        return toUpcA(this.ean13Reader.decodeRow(rowNumber, row, hints));
    }

    @Override
    public BarcodeResult decodeRow(int rowNumber, BitArray row, int[] startGuardRange, Map<DecodeHintType, ?> hints) throws NotFoundException, FormatException, ChecksumException {
        return toUpcA(this.ean13Reader.decodeRow(rowNumber, row, startGuardRange, hints));
    }

    @Override
    protected int decodeMiddle(BitArray row, int[] startRange, StringBuilder resultString) throws NotFoundException {
        return this.ean13Reader.decodeMiddle(row, startRange, resultString);
    }

    @Override
    BarcodeFormat2 getBarcodeFormat() {
        return BarcodeFormat2.UPC_A;
    }
}
