/*
 * Chunk that keeps its clipped start and end times in public fields while passing the unclipped
 * ones to SegmentChunk. initialize must run before getTrackIndex or getOutputHolder, because both
 * read state through checkStateNotNull and that state is only set there.
 */
package com.prisalin.agentapp2;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

public abstract class BaseMediaChunk extends SegmentChunk {

  public final long startTimeUs;
  public final long endTimeUs;

  private int[] trackIndices;
  private SampleQueueTrackOutputs outputHolder;

  public BaseMediaChunk(
      DataSource dataSource,
      DataSpec dataSpec,
      Format trackFormat,
      int trackSelectionReason,
      Object trackSelectionData,
      long startTimeUs,
      long endTimeUs,
      long clippedStartTimeUs,
      long clippedEndTimeUs,
      long chunkIndex) {
    super(
        dataSource,
        dataSpec,
        trackFormat,
        trackSelectionReason,
        trackSelectionData,
        startTimeUs,
        endTimeUs,
        chunkIndex);
    // The public fields hold the clipped bounds, while the superclass constructor above received
    // the unclipped startTimeUs and endTimeUs.
    this.startTimeUs = clippedStartTimeUs;
    this.endTimeUs = clippedEndTimeUs;
  }

  public final int getTrackIndex(int trackFormatIndex) {
    // trackFormatIndex indexes the write-index array that initialize copied from the output
    // holder.
    return Preconditions.checkStateNotNull(trackIndices)[trackFormatIndex];
  }

  protected final SampleQueueTrackOutputs getOutputHolder() {
    return Preconditions.checkStateNotNull(outputHolder);
  }

  public void initialize(SampleQueueTrackOutputs outputHolder) {
    this.outputHolder = outputHolder;
    this.trackIndices = outputHolder.getWriteIndices();
  }
}
