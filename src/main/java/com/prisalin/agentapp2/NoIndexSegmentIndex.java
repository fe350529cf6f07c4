/*
 * Implements the library's h interface with fixed answers. e returns the same SegmentUri for any
 * time and h returns true. a returns its nowUnixTimeUs argument, and d returns the same sentinel
 * PlaybackChunk uses for an unset time. The remaining methods return 0 or 1 whatever their input.
 */
package com.prisalin.agentapp2;

final class NoIndexSegmentIndex implements com.google.android.exoplayer2.source.dash.h {

    private final SegmentUri segmentIndex;

    /**
     * @param segmentIndex The single segment returned for every lookup.
     */
    public NoIndexSegmentIndex(SegmentUri segmentIndex) {
        this.segmentIndex = segmentIndex;
    }

    @Override
    public SegmentUri e(long timeUs) {
        return segmentIndex;
    }

    @Override
    public long i() {
        return 0;
    }

    @Override
    public long c(long timeUs) {
        return 0;
    }

    @Override
    public long g(long timeUs) {
        return 1;
    }

    @Override
    public long a(long periodDurationUs, long nowUnixTimeUs) {
        return nowUnixTimeUs;
    }

    @Override
    public long d(long periodDurationUs, long nowUnixTimeUs) {
        return -9223372036854775807L;
    }

    @Override
    public long f(long periodDurationUs, long nowUnixTimeUs) {
        return 0;
    }

    @Override
    public long j(long periodDurationUs, long nowUnixTimeUs) {
        return 1;
    }

    @Override
    public long b(long periodDurationUs, long nowUnixTimeUs) {
        return 0;
    }

    @Override
    public boolean h() {
        return true;
    }

}
