/*
 * Decodes a barcode bit matrix into a decoder result in three steps: read raw codewords, run
 * Reed-Solomon correction over fixed byte ranges, then hand the corrected bytes to
 * DataBlockDecoder. The first 20 bytes are always corrected as one block. The low 4 bits of the
 * corrected first byte select the size and layout of the rest. That second part is stored as two
 * interleaved streams, and each stream is corrected separately. The corrected first 10 bytes and
 * the corrected data bytes are then joined into one compact array.
 */
package com.prisalin.agentapp2;

import java.util.Map;

/**
 * 条形码解析
 */

public final class BarcodeDecoder {

    private final ReedSolomonCorrector decoder;

    public BarcodeDecoder() {
        decoder = new ReedSolomonCorrector(GaloisField.AZTEC_DATA_FIELD);
    }

    /**
     * Corrects a run of codewords in place. With mode 0 it uses every byte from start on. With
     * mode 1 it uses only the even offsets, and with mode 2 only the odd offsets.
     * ChecksumException is thrown when correction fails.
     */
    private void correctErrors(byte[] bytes,
                               int start,
                               int dataCodewords,
                               int ecCodewords,
                               int mode) throws ChecksumException {
        int numCodewords = dataCodewords + ecCodewords;
        // mode 0 uses every byte, otherwise only every second byte
        int divisor = mode == 0 ? 1 : 2;
        // First fetch all the data and ecc bytes
        int[] codewordBytes = new int[(numCodewords / divisor)];
        for (int i = 0; i < numCodewords; i++) {
            if (mode == 0 || i % 2 == mode - 1) {
                codewordBytes[i / divisor] = bytes[i + start] & 0xFF;
            }
        }

        try {
            decoder.decode(codewordBytes, ecCodewords / divisor);
        } catch (SdkException rse) {
            throw ChecksumException.getChecksumInstance();
        }
        // Copy the data back into the possibly modified bytes array
        for (int i = 0; i < dataCodewords; i++) {
            if (mode == 0 || i % 2 == mode - 1) {
                bytes[i + start] = (byte) codewordBytes[i / divisor];
            }
        }
    }

    public DecoderResult decode(BitMatrix2 matrix, Map<DecodeHintType, ?> hints)
            throws FormatException, ChecksumException {

        // 先将条形码bits转换为bytes
        byte[] rawbits = new CodewordReader(matrix).readCodewords();

        // This must run first, because layerData is read from byte 0 after correction.
        correctErrors(rawbits, 0, 10, 10, 0);
        int layerData = rawbits[0] & 0x0F;
        byte[] correctedBits;
        switch (layerData) {
            case 2:
            case 3:
            case 4:
                correctErrors(rawbits, 20, 84, 40, 1);
                correctErrors(rawbits, 20, 84, 40, 2);
                // The length is 94 = 10 header bytes + 84 data bytes; the 5 case below gives 10 +
                // 68 = 78.
                correctedBits = new byte[94];
                break;
            case 5:
                correctErrors(rawbits, 20, 68, 56, 1);
                correctErrors(rawbits, 20, 68, 56, 2);
                correctedBits = new byte[78];
                break;
            default:
                throw FormatException.getFormatInstance();
        }
        // 校验完成后的数组
        System.arraycopy(rawbits, 0, correctedBits, 0, 10);
        // The error-correction bytes sit after the data in rawbits, so copying only length - 10
        // bytes from offset 20 leaves them out.
        System.arraycopy(rawbits, 20, correctedBits, 10, correctedBits.length - 10);

        // 进一步解析
        return DataBlockDecoder.decode(correctedBits, layerData);
    }
}
