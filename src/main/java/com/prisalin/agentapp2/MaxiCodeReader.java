package com.prisalin.agentapp2;

import java.util.Map;

/**
 * Only pure images are read. Without the PURE_BARCODE hint, decode always reports not found.
 */
public final class MaxiCodeReader implements BarcodeReader {

    private static final Point2[] NO_POINTS = new Point2[0];

    private final BarcodeDecoder decoder = new BarcodeDecoder();

    /**
     * This method detects a code in a "pure" image -- that is, pure monochrome image
     * which contains only an unrotated, unskewed, image of a code, with some white border
     * around it.
     */
    private static BitMatrix2 sampleBitMatrix(BitMatrix2 image) throws NotFoundException {
        // Sampling assumes the code fills the enclosing rectangle of black pixels.
        int[] enclosingRectangle = image.getEnclosingRectangle();
        if (enclosingRectangle == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        int left = enclosingRectangle[0];
        int top = enclosingRectangle[1];
        int width = enclosingRectangle[2];
        int height = enclosingRectangle[3];

        // Now just read off the bits of the 30 x 33 grid
        BitMatrix2 bits = new BitMatrix2(30, 33);
        for (int y = 0; y < 33; y++) {
            // Samples each row at its vertical centre. For example, with height 330, row 0 reads
            // top+5 and row 1 reads top+15.
            int iy = top + (y * height + height / 2) / 33;
            for (int x = 0; x < 30; x++) {
                // odd rows are shifted by half a module
                int ix = left + (x * width + width / 2 + (y & 0x01) * width / 2) / 30;
                if (image.get(ix, iy)) {
                    bits.set(x, y);
                }
            }
        }
        return bits;
    }

    public MaxiCodeReader() {
        // no op
    }

    /**
     * Locates and decodes a MaxiCode in an image.
     *
     * @return the result holding the content encoded by the MaxiCode
     * @throws NotFoundException if a MaxiCode cannot be found
     * @throws FormatException   if a MaxiCode cannot be decoded
     * @throws ChecksumException if error correction fails
     */
    @Override
    public BarcodeResult decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
            throws NotFoundException, ChecksumException, FormatException {

        if (hints == null || !hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            throw NotFoundException.getNotFoundInstance();
        }
        BitMatrix2 bits = sampleBitMatrix(image.getBlackMatrix());
        DecoderResult decoderResult = decoder.decode(bits, hints);

        // No result points are reported, because a pure image locates no finder pattern.
        BarcodeResult result = new BarcodeResult(decoderResult.getText(), decoderResult.getRawBytes(), NO_POINTS,
                BarcodeFormat2.MAXICODE);

        String ecLevel = decoderResult.getECLevel();
        // Error-correction metadata is added only when the decoder reports a level.
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }

        return result;
    }

    @Override
    public void reset() {
        // do nothing
    }

}
