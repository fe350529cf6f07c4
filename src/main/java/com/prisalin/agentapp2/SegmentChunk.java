/*
 * Chunk base class that adds a chunk index to what ew stores. The constructor hands the fixed
 * value 1 to the superclass and passes the format to o20.e before storing the index. Subclasses
 * report completion through isLoadCompleted.
 */
package com.prisalin.agentapp2;

import com.google.android.exoplayer2.m2;
import com.google.android.exoplayer2.upstream.u;
import com.google.android.exoplayer2.upstream.y;

public abstract class SegmentChunk extends ew {
    public final long chunkIndex;

    public SegmentChunk(u dataSource, y dataSpec, m2 format, int selectionReason, Object selectionData, long startTimeUs, long endTimeUs, long chunkIndex) {
        super(dataSource, dataSpec, 1, format, selectionReason, selectionData, startTimeUs, endTimeUs);
        o20.e(format);
        this.chunkIndex = chunkIndex;
    }

    public long getNextChunkIndex() {
        long index = this.chunkIndex;
        // -1 marks "no index" and is passed through unchanged. For example, index 5 gives 6, and
        // -1 gives -1.
        if (index != -1) {
            return 1 + index;
        }
        return -1L;
    }

    public abstract boolean isLoadCompleted();
}
