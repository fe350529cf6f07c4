package com.prisalin.agentapp2;

/**
 * 二维码信息解析器
 */
public final class QrDecoder {
    private final ReedSolomonEncoder rsDecoder;

    public QrDecoder() {
        this.rsDecoder = new ReedSolomonEncoder(GaloisField.DATA_MATRIX_FIELD_301_256);
    }

    /**
     * 校验码块内的字节是否无误
     *
     * @param codewordBytes
     * @param numDataCodewords
     * @throws ChecksumException
     */
    private void correctBlock(byte[] codewordBytes, int numDataCodewords) throws ChecksumException {
        int numCodewords = codewordBytes.length;
        // First read into an array of ints
        int[] codewordsInts = new int[numCodewords];
        for (int i = 0; i < numCodewords; i++) {
            codewordsInts[i] = codewordBytes[i] & 0xFF;
        }
        int numECCodewords = codewordBytes.length - numDataCodewords;
        try {
            rsDecoder.decode(codewordsInts, numECCodewords);
        } catch (SdkException ignored) {
            throw ChecksumException.getChecksumInstance();
        }
        // Copy back into array of bytes -- only need to worry about the bytes that were data
        // We don't care about errors in the error-correction codewords
        for (int i = 0; i < numDataCodewords; i++) {
            codewordBytes[i] = (byte) codewordsInts[i];
        }
    }

    public DecoderResult decode(BitMatrix2 bits) throws FormatException, ChecksumException {

        BitMatrixParser parser = new BitMatrixParser(bits);
        Version version = parser.readVersion();

        //读取数据
        DataBlock2[] dataBlocks = DataBlock2.getDataBlocks(parser.readCodewords(), version);
        int totalBytes = 0;
        for (DataBlock2 d : dataBlocks) {
            totalBytes += d.getNumDataCodewords();
        }

        byte[] bytesResult = new byte[totalBytes];
        int dataBlocksCount = dataBlocks.length;

        for (int j = 0; j < dataBlocksCount; j++) {
            DataBlock2 dataBlock = dataBlocks[j];
            byte[] codewordBytes = dataBlock.getCodewords();
            int numDataCodewords = dataBlock.getNumDataCodewords();
            correctBlock(codewordBytes, numDataCodewords);
            for (int i = 0; i < numDataCodewords; i++) {
                // De-interlace data blocks.
                bytesResult[i * dataBlocksCount + j] = codewordBytes[i];
            }
        }
        //解码
        return DecodedBitStream.decode(bytesResult);
    }
}
