/*
 * Immutable value with public final fields for a chunk's type, track index, format, reason,
 * arbitrary data, and start and end times.
 */
package com.prisalin.agentapp2;

public final class PlaybackChunk {

    public final int type;

    public final int trackIndex;

    public final com.google.android.exoplayer2.m2 format;

    public final int reason;

    public final Object data;

    public final long startTimeUs;

    public final long endTimeUs;

    // -9223372036854775807L marks an unset start and end time
    public PlaybackChunk(int type) {
        // The one-argument form sets trackIndex to -1, format and data to null, reason to 0, and
        // leaves both times unset.
        this(type, -1, null, 0, null, -9223372036854775807L, -9223372036854775807L);
    }

    public PlaybackChunk(
            int type,
            int trackIndex,
            com.google.android.exoplayer2.m2 format,
            int reason,
            Object data,
            long startTimeUs,
            long endTimeUs) {
        this.type = type;
        this.trackIndex = trackIndex;
        this.format = format;
        this.reason = reason;
        this.data = data;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
    }

}
