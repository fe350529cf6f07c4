/*
 * Maps stream timestamps in microseconds onto a shared timeline by adding one offset, fixed from
 * the first timestamp adjusted after reset. The anchor passed to reset decides that offset:
 * Long.MAX_VALUE gives 0, 9223372036854775806L takes the target from a value waitForTimestamp
 * stored for the calling thread, and any other value maps the first timestamp onto the anchor
 * itself. adjustWrappedTimestamp unwraps 33-bit 90 kHz values and then sends them through the same
 * path. Every instance method synchronizes on the object, so waiters can block until the offset is
 * known.
 */
package com.prisalin.agentapp2;

public final class TimestampAdjuster {
    private long anchorTimestamp;
    private long lastTimestamp;
    private long offset;
    // Setiap thread memiliki timestamp tertunda sendiri, yang bisa diatur ulang.
    private final ThreadLocal<Long> pendingTimestamp = new ThreadLocal<>();

    public TimestampAdjuster(long firstTimestamp) {
        reset(firstTimestamp);
    }

    /**
     * Converts 90 kHz ticks to microseconds with truncation: 90000 ticks give 1000000, and 1 tick
     * gives 11.
     */
    public static long toMicros(long timestamp) {
        return (timestamp * 1000000) / 90000;
    }

    public static long toTimestamp90k(long timestamp) {
        return (timestamp * 90000) / 1000000;
    }

    /**
     * Converts microseconds to 90 kHz ticks reduced modulo 2^33, the reverse direction of
     * adjustWrappedTimestamp.
     */
    public static long toWrappedTimestamp(long timestamp) {
        return toTimestamp90k(timestamp) % 8589934592L;
    }

    /**
     * Mengembalikan timestamp yang sudah disesuaikan dengan offset.
     */
    public synchronized long adjustTimestamp(long timestamp) {
        if (timestamp == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        // Offset belum diatur → waktu pertama yang diterima dari stream.
        if (offset == -9223372036854775807L) {
            // Atur offset supaya timestamp ini dipetakan ke anchor (atau ke nilai tertunda milik thread ini).
            long j = this.anchorTimestamp;
            // The offset sends this first timestamp to the target: anchor 5000000 and timestamp
            // 1000000 give offset 4000000, so later timestamps keep their spacing.
            offset = (j == 9223372036854775806L ? Preconditions.checkNotNull(pendingTimestamp.get()).longValue() : j) - timestamp;
            // Bangunkan thread yang menunggu offset.
            notifyAll();
        }
        this.lastTimestamp = timestamp;
        return timestamp + offset;
    }

    /**
     * Membuka wrap timestamp 33-bit (90 kHz), lalu menyesuaikannya.
     */
    public synchronized long adjustWrappedTimestamp(long timestamp) {
        if (timestamp == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        if (this.lastTimestamp != -9223372036854775807L) {
            long last = toTimestamp90k(this.lastTimestamp);
            // Perkiraan wrap index dari waktu terakhir.
            long j = (4294967296L + last) / 8589934592L;
            // j rounds the last value's wrap count to the nearest multiple of 2^33, and whichever
            // candidate in wrap j-1 or j lies closer to last wins: with last = 2^33 - 100 and
            // timestamp 50, j is 1 and 2^33 + 50 is chosen.
            long j2 = ((j - 1) * 8589934592L) + timestamp;
            long j3 = (j * 8589934592L) + timestamp;
            timestamp = Math.abs(j2 - last) < Math.abs(j3 - last) ? j2 : j3;
        }
        return adjustTimestamp(toMicros(timestamp));
    }

    public synchronized long getFirstTimestamp() {
        long j = this.anchorTimestamp;
        if (j != Long.MAX_VALUE && j != 9223372036854775806L) {
            return j;
        }
        return -9223372036854775807L;
    }

    public synchronized long getLastAdjusted() {
        // Before any adjustment has happened, falls back to the anchor from getFirstTimestamp.
        return this.lastTimestamp != -9223372036854775807L ? this.lastTimestamp + this.offset : getFirstTimestamp();
    }

    public synchronized long getOffset() {
        return this.offset;
    }

    public synchronized void reset(long firstTimestamp) {
        this.anchorTimestamp = firstTimestamp;
        // The unset offset makes the next adjustTimestamp call fix it, and clearing lastTimestamp
        // makes unwrapping start fresh.
        this.offset = firstTimestamp == Long.MAX_VALUE ? 0L : -9223372036854775807L;
        this.lastTimestamp = -9223372036854775807L;
    }

    public synchronized void waitForTimestamp(boolean useThreadLocal, long nextTimestamp) throws InterruptedException {
        // Only valid when reset was given 9223372036854775806L, the anchor that defers to the
        // pending value.
        Preconditions.checkState(this.anchorTimestamp == 9223372036854775806L);
        if (this.offset != -9223372036854775807L) {
            // offset sudah diatur
        } else if (useThreadLocal) {
            // Stores this thread's target so that its own next adjustTimestamp call uses it as the
            // anchor.
            pendingTimestamp.set(nextTimestamp);
        } else {
            // Loops because wait can return spuriously; the notifyAll in adjustTimestamp wakes it
            // once the offset is set.
            while (this.offset == -9223372036854775807L) {
                wait();
            }
        }
    }
}
