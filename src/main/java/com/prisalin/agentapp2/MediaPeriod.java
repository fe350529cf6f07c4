/*
 * Declares a media period as a BufferedLoader that can also be prepared, have tracks selected,
 * seek, report discontinuities and discard buffered data, with positions passed as long values.
 */
package com.prisalin.agentapp2;

import java.io.IOException;

public interface MediaPeriod extends BufferedLoader {
    /**
     * Narrows the loader callback to this period type and adds onPrepared.
     */
    interface Callback2 extends BufferedLoader.SequenceableLoaderCallback<MediaPeriod> {
        void onPrepared(MediaPeriod mediaPeriod);
    }

    long getAdjustedSeekPositionUs(long positionUs, com.google.android.exoplayer2.q3 seekParameters);

    @Override
    long getBufferedPositionUs();

    @Override
    long getNextLoadPositionUs();

    TrackGroupArray getTrackGroups();

    @Override
    boolean isLoading();

    long readDiscontinuity();

    long seekToUs(long positionUs);

    @Override
    boolean continueLoading(long positionUs);

    void prepare(Callback2 callback, long positionUs);

    long selectTracks(TrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams, boolean[] streamResetFlags, long positionUs);

    void maybeThrowPrepareError() throws IOException;

    void discardBuffer(long positionUs, boolean toKeyframe);

    @Override
    void reevaluateBuffer(long positionUs);
}
