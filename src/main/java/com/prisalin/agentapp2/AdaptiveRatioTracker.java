/*
 * Tracks how often two-byte sequences hit low-valued entries of a subclass-supplied table and
 * turns the counts into a ratio clamped to 0.01–0.99. Subclasses supply computeIndex and must set
 * table and factor, since reset clears only the counters.
 */
package com.prisalin.agentapp2;

public abstract class AdaptiveRatioTracker {
    private int hitCount;
    protected float factor;
    protected int[] table;
    private int totalCount;

    protected abstract int computeIndex(byte[] bytes, int offset);

    public AdaptiveRatioTracker() {
        reset();
    }

    // Only two-byte sequences are counted; a hit is an index whose table entry is below 512.
    public void update(byte[] bytes, int offset, int length) {
        int computeIndex = length == 2 ? computeIndex(bytes, offset) : -1;
        if (computeIndex >= 0) {
            this.totalCount++;
            if (computeIndex < this.table.length && 512 > this.table[computeIndex]) {
                this.hitCount++;
            }
        }
    }

    public float getHitRatio() {
        // Four or fewer hits are treated as no evidence.
        if (this.totalCount <= 0 || this.hitCount <= 4) {
            return 0.01f;
        }
        int i = this.totalCount;
        int i2 = this.hitCount;
        if (i != i2) {
            // Int times float makes this a float division; for example, 1000 samples with 100 hits
            // and factor 3 give 100 / (900 × 3) ≈ 0.037.
            float f = i2 / ((i - i2) * this.factor);
            if (f < 0.99f) {
                return f;
            }
        }
        return 0.99f;
    }

    public void reset() {
        this.totalCount = 0;
        this.hitCount = 0;
    }

    public boolean hasEnoughSamples() {
        return this.totalCount > 1024;
    }
}
