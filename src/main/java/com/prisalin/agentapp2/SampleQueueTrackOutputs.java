/*
 * Hands out sample queues as track outputs: a requested type is matched against trackTypes, and
 * the queue at the same index is returned, so the two arrays are parallel. Also reports each
 * queue's write index and seeks every queue to one time.
 */
package com.prisalin.agentapp2;

import com.google.android.exoplayer2.extractor.TrackOutput;

public final class SampleQueueTrackOutputs implements ChunkOutput.TrackOutputProvider {
    private final int[] trackTypes;
    private final SampleQueue[] sampleQueues;

    public SampleQueueTrackOutputs(int[] trackTypes, SampleQueue[] sampleQueues) {
        this.trackTypes = trackTypes;
        this.sampleQueues = sampleQueues;
    }

    public int[] getWriteIndices() {
        int[] writeIndices = new int[this.sampleQueues.length];
        for (int i = 0; i < this.sampleQueues.length; i++) {
            writeIndices[i] = this.sampleQueues[i].getWriteIndex();
        }
        return writeIndices;
    }

    public void seekAll(long timeUs) {
        for (SampleQueue sampleQueue : this.sampleQueues) {
            sampleQueue.seekTo(timeUs);
        }
    }

    @Override
    public TrackOutput track(int id, int type) {
        for (int i = 0; i < this.trackTypes.length; i++) {
            // The first match wins, so a repeated type never reaches later queues.
            if (type == this.trackTypes[i]) {
                return this.sampleQueues[i];
            }
        }

        // Unmatched types are logged and get a new object instead of a queue, never null.
        AppLogger.error("BaseMediaChunkOutput", "Unmatched track of type: " + type);
        return new com.google.android.exoplayer2.extractor.l();
    }
}
