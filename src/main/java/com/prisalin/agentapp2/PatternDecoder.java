/*
 * Maps eight bar and space widths to a symbol value from CodewordTable. decodeWidths first rounds
 * the widths onto a 17-module grid and packs them into bits. If the table knows that packed value,
 * it is returned. Otherwise the symbol whose precomputed width ratios lie nearest to the raw
 * widths is chosen.
 */
package com.prisalin.agentapp2;

/**
 * 将模式解码为字母或符号.
 */
final class PatternDecoder {
    private static final float[][] patterns = new float[CodewordTable.symbols.length][8];

    static {
        for (int i = 0; i < CodewordTable.symbols.length; i++) {
            int pattern = CodewordTable.symbols[i];

            // Runs are read from the least significant bit and stored from the last slot backward,
            // each as its fraction of 17 modules.
            int bit = pattern & 0x1;
            for (int bpos = 0; bpos < 8; bpos++) {
                float count = 0;
                while (((pattern & 0x1) == bit)) {
                    count += 1.0f;
                    pattern >>= 1;
                }
                patterns[i][8 - bpos - 1] = count / 17.0f;
                bit = pattern & 0x1;

            }
        }
    }

    /**
     * @param counters 输入模式读取不透明的位模式
     * @return 关于输入计数的模式, int 编码
     */
    private static int packWidths(int[] counters) {
        long res = 0;
        for (int i = 0; i < counters.length; i++) {
            // Each counter adds that many bits: 1s for even indexes and 0s for odd ones. So {2, 1,
            // 3} gives 110111, which is 55.
            for (int j = 0; j < counters[i]; j++) {
                res <<= 1;
                if (i % 2 == 0) {
                    res |= 1;
                }
            }
        }
        return (int) res;
    }

    /**
     * @param counters 要分析的计数
     * @return 最佳匹配输入编码
     */
    private static int findBestMatch(int[] counters) {
        int minSum = CodewordTable.sumCounts(counters);
        float[] normCounters = new float[8];
        for (int i = 0; i < 8; i++) {
            normCounters[i] = ((float) counters[i]) / minSum;
        }

        float bestScore = Float.MAX_VALUE;
        int bestMatch = -1;
        for (int j = 0; j < patterns.length; j++) {
            float score = 0;
            float[] pat = patterns[j];
            for (int i = 0; i < 8; i++) {
                // The score is a sum of squared differences. The inner loop stops as soon as this
                // pattern can no longer beat the best score so far.
                score += (pat[i] - normCounters[i]) * (pat[i] - normCounters[i]);
                if (score >= bestScore) {
                    break;
                }
            }
            if (score < bestScore) {
                bestMatch = CodewordTable.symbols[j];
                bestScore = score;
            }

        }

        return bestMatch;
    }

    /**
     * 从给定的计数器中创建一个压缩输入代码
     *
     * @param counters 用于比较的计数
     * @return 从计数器中解码的 int输入代码
     */
    private static int packValidated(int[] counters) {
        int value = packWidths(counters);
        return CodewordTable.getCodeword(value) != -1 ? value : -1;
    }

    /**
     * <p>
     * 将模式解码为基本字母。
     * </p>
     *
     * @param counters 输入到解码的模式
     * @return the value the input pattern matches to
     */
    static int decodeWidths(int[] counters) {
        // Input Code
        int rc = packValidated(normalizeWidths(counters));
        if (rc != -1) {
            return rc;
        }
        return findBestMatch(counters);
    }

    private static int[] normalizeWidths(int[] fp8) {
        int[] normal = new int[8];
        float average = CodewordTable.sumCounts(fp8);

        int sumBelow = 0;
        //读到fp8的哪个位置
        int fp8Index = 0;
        for (int i = 0; i < 17; i++) {
            // Module i is centred at average/34 + i*average/17, where average is the total width.
            // If the runs consumed so far end at or before that centre, the index first moves on
            // by one run. Widths already in module units, such as {2, 2, 2, 2, 2, 2, 2, 3}, come
            // back unchanged.
            if (fp8[fp8Index] + sumBelow <= average / 34.0f + i * average / 17.0f) {
                sumBelow += fp8[fp8Index];
                fp8Index++;
            }
            normal[fp8Index]++;
        }

        return normal;
    }
}
