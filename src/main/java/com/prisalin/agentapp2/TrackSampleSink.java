/*
 * Receives a track's format by track index, sample data with time, length and keyframe flag,
 * sample ends, and seeks.
 */
package com.prisalin.agentapp2;

public interface TrackSampleSink {

    void onFormat(com.google.android.exoplayer2.extractor.o format, int trackIndex);

    void onSampleData(ParsableByteArray data, long timeUs, int length, boolean isKeyframe)
            throws com.google.android.exoplayer2.a3;

    void onSampleEnd(long startTimeUs, int sampleSize);

    void onSeek(long offsetUs, long position);
}
