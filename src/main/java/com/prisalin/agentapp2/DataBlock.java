package com.prisalin.agentapp2;

/**
 * 这个类数据块信息
 *
 */
final class DataBlock {

    private final int count;
    private final byte[] data;

    private DataBlock(int numDataCodewords, byte[] codewords) {
        this.count = numDataCodewords;
        this.data = codewords;
    }

    /**
     * 把比特数据根据qr码版本和纠错级别生成数据块
     */
    static DataBlock[] createBlocks(byte[] rawCodewords,
                                    QrCodeVersion qrCodeVersion,
                                    EcLevel ecLevel) {

        if (rawCodewords.length != qrCodeVersion.getTotalCodewords()) {
            throw new IllegalArgumentException();
        }

        // Figure out the number and size of data blocks used by this version and
        // error correction level
        QrCodeVersion.EcBlocks ecBlocks = qrCodeVersion.getEcBlocksForLevel(ecLevel);

        int totalBlocks = 0;
        QrCodeVersion.EcBlock[] ecBlockArray = ecBlocks.getBlocks();
        for (QrCodeVersion.EcBlock ecBlock : ecBlockArray) {
            totalBlocks += ecBlock.getCount();
        }

        // Now establish DataBlocks of the appropriate size and number of data
        // codewords
        DataBlock[] result = new DataBlock[totalBlocks];
        int numResultBlocks = 0;
        for (QrCodeVersion.EcBlock ecBlock : ecBlockArray) {
            for (int j = 0; j < ecBlock.getCount(); j++) {
                int numDataCodewords = ecBlock.getDataCodewords();
                int numBlockCodewords = ecBlocks.getEcCodewordsPerBlock() + numDataCodewords;
                result[numResultBlocks++] = new DataBlock(numDataCodewords, new byte[numBlockCodewords]);
            }
        }

        // All blocks have the same amount of data, except that the last n
        // (where n may be 0) have 1 more byte. Figure out where these start.
        int shorterBlocksTotalCodewords = result[0].data.length;
        int longerBlocksStartAt = result.length - 1;
        while (longerBlocksStartAt >= 0) {
            int numCodewords = result[longerBlocksStartAt].data.length;
            if (numCodewords == shorterBlocksTotalCodewords) {
                break;
            }
            longerBlocksStartAt--;
        }
        longerBlocksStartAt++;

        int shorterBlocksNumDataCodewords = shorterBlocksTotalCodewords - ecBlocks.getEcCodewordsPerBlock();
        // The last elements of result may be 1 element longer;
        // first fill out as many elements as all of them have
        int rawCodewordsOffset = 0;
        for (int i = 0; i < shorterBlocksNumDataCodewords; i++) {
            for (int j = 0; j < numResultBlocks; j++) {
                result[j].data[i] = rawCodewords[rawCodewordsOffset++];
            }
        }
        // Fill out the last data block in the longer ones
        for (int j = longerBlocksStartAt; j < numResultBlocks; j++) {
            result[j].data[shorterBlocksNumDataCodewords] = rawCodewords[rawCodewordsOffset++];
        }
        // Now add in error correction blocks
        int max = result[0].data.length;
        for (int i = shorterBlocksNumDataCodewords; i < max; i++) {
            for (int j = 0; j < numResultBlocks; j++) {
                int iOffset = j < longerBlocksStartAt ? i : i + 1;
                result[j].data[iOffset] = rawCodewords[rawCodewordsOffset++];
            }
        }
        return result;
    }

    byte[] getData() {
        return data;
    }

    int getCount() {
        return count;
    }
}
