package com.prisalin.agentapp2;

import java.io.IOException;

/**
 * Defers creating the wrapped MediaPeriod until a MediaSource is set and createMediaPeriod runs.
 * prepare may come before or after creation; either order ends in one prepare call on the wrapped
 * period.
 */
public final class DeferredMediaPeriod implements MediaPeriod, MediaPeriod.Callback2 {

  /** A callback to be notified of {@link DeferredMediaPeriod} preparation results. */
  public interface Listener {

    /**
     * Called when preparation of a {@link DeferredMediaPeriod} completes.
     *
     * @param id The identifier of the prepared period.
     */
    void onPrepareComplete(MediaSource.MediaPeriodId id);

    /**
     * Called if an error occurs preparing a {@link DeferredMediaPeriod}.
     *
     * @param id The identifier of the period.
     * @param error The preparation error.
     */
    void onPrepareError(MediaSource.MediaPeriodId id, IOException error);
  }

  public final MediaSource.MediaPeriodId id;

  private final com.google.android.exoplayer2.upstream.j allocator;
  private final long startPositionUs;

  private MediaSource mediaSource;
  private MediaPeriod mediaPeriod;
  private Callback2 callback;
  private Listener listener;

  /** Position overriding the start position, or -9223372036854775807L when unset. */
  private long pendingInitialSeekUs;
  private boolean loadErrorReported;

  /**
   * Creates a deferred media period.
   *
   * @param id The identifier of this period.
   * @param allocator The allocator to pass to the media source to create the media period.
   * @param startPositionUs The start position to use for the media period.
   */
  public DeferredMediaPeriod(
      MediaSource.MediaPeriodId id, com.google.android.exoplayer2.upstream.j allocator,
      long startPositionUs) {
    this.id = id;
    this.allocator = allocator;
    this.startPositionUs = startPositionUs;
    pendingInitialSeekUs = -9223372036854775807L;
  }

  /**
   * Overrides the start position to use for seeking with the underlying media period.
   *
   * @param pendingInitialSeekUs The position to seek to.
   */
  public void setPendingInitialSeekUs(long pendingInitialSeekUs) {
    this.pendingInitialSeekUs = pendingInitialSeekUs;
  }

  /** Returns the current value of the position to use for seeking, in microseconds. */
  public long getPendingInitialSeekUs() {
    return pendingInitialSeekUs;
  }

  /** Returns the start position of the period, in microseconds. */
  public long getStartPositionUs() {
    return startPositionUs;
  }

  /**
   * Sets the {@link MediaSource} used to create the underlying period. May only be set once.
   *
   * @param mediaSource The {@link MediaSource} for period creation.
   */
  public void setMediaSource(MediaSource mediaSource) {
    // Set once only; a second call fails the state check.
    Preconditions.checkState(this.mediaSource == null);
    this.mediaSource = mediaSource;
  }

  /**
   * Creates the underlying {@link MediaPeriod} and prepares it if {@link #prepare} was already
   * called.
   *
   * @param periodId The identifier of the period in the {@link MediaSource}.
   */
  public void createMediaPeriod(MediaSource.MediaPeriodId periodId) {
    // A pending initial seek, if set, replaces the start position.
    long positionUs = resolvePositionUs(startPositionUs);
    mediaPeriod =
        Preconditions.checkNotNull(mediaSource).createPeriod(
            periodId, allocator, positionUs);
    // A non-null callback means prepare already ran, so the wrapped period is prepared now;
    // otherwise prepare will do it later.
    if (callback != null) {
      mediaPeriod.prepare(this, positionUs);
    }
  }

  /** Releases the underlying media period through the {@link #mediaSource}, if it was created. */
  public void releaseMediaPeriod() {
    if (mediaPeriod != null) {
      // Does nothing if createMediaPeriod never ran.
      Preconditions.checkNotNull(mediaSource).releasePeriod(mediaPeriod);
    }
  }

  // MediaPeriod implementation.

  @Override
  public void prepare(Callback2 callback, long positionUs) {
    this.callback = callback;
    if (mediaPeriod != null) {
      // The positionUs argument is not used; the start position or the pending seek is.
      long adjustedPositionUs = resolvePositionUs(startPositionUs);
      mediaPeriod.prepare(/* callback= */ this, adjustedPositionUs);
    }
  }

  @Override
  public void maybeThrowPrepareError() throws IOException {
    // Before the period exists, errors come from the source. With a listener set, the first error
    // is reported once and none is rethrown.
    try {
      if (mediaPeriod != null) {
        mediaPeriod.maybeThrowPrepareError();
      } else if (mediaSource != null) {
        mediaSource.maybeThrowSourceError();
      }
    } catch (IOException e) {
      if (listener == null) {
        throw e;
      }
      if (!loadErrorReported) {
        loadErrorReported = true;
        listener.onPrepareError(id, e);
      }
    }
  }

  @Override
  public TrackGroupArray getTrackGroups() {
    // This and the other delegating calls require createMediaPeriod to have run.
    return BinarySearchUtil.castNonNull(mediaPeriod).getTrackGroups();
  }

  @Override
  public long selectTracks(
      TrackSelection[] selections,
      boolean[] mayRetainStreamFlags,
      SampleStream[] streams,
      boolean[] streamResetFlags,
      long positionUs) {
    // The pending seek applies only when the caller asks for the original start, and is used once.
    // Example: start 0, pending 5000000, selectTracks(..., 0) goes to 5000000; later calls pass
    // through.
    if (pendingInitialSeekUs != -9223372036854775807L && positionUs == startPositionUs) {
      positionUs = pendingInitialSeekUs;
      pendingInitialSeekUs = -9223372036854775807L;
    }

    return BinarySearchUtil.castNonNull(mediaPeriod).selectTracks(
        selections, mayRetainStreamFlags, streams, streamResetFlags, positionUs);
  }

  @Override
  public void discardBuffer(long positionUs, boolean toKeyframe) {
    BinarySearchUtil.castNonNull(mediaPeriod).discardBuffer(positionUs, toKeyframe);
  }

  @Override
  public long readDiscontinuity() {
    return BinarySearchUtil.castNonNull(mediaPeriod).readDiscontinuity();
  }

  @Override
  public long getBufferedPositionUs() {
    return BinarySearchUtil.castNonNull(mediaPeriod).getBufferedPositionUs();
  }

  @Override
  public long seekToUs(long positionUs) {
    return BinarySearchUtil.castNonNull(mediaPeriod).seekToUs(positionUs);
  }

  @Override
  public long getAdjustedSeekPositionUs(long positionUs,
      com.google.android.exoplayer2.q3 seekParameters) {
    return BinarySearchUtil.castNonNull(mediaPeriod).getAdjustedSeekPositionUs(
        positionUs, seekParameters);
  }

  @Override
  public long getNextLoadPositionUs() {
    return BinarySearchUtil.castNonNull(mediaPeriod).getNextLoadPositionUs();
  }

  @Override
  public boolean continueLoading(long positionUs) {
    // Before creation this returns false instead of failing.
    MediaPeriod mediaPeriod = this.mediaPeriod;
    return mediaPeriod != null && mediaPeriod.continueLoading(positionUs);
  }

  @Override
  public boolean isLoading() {
    MediaPeriod mediaPeriod = this.mediaPeriod;
    return mediaPeriod != null && mediaPeriod.isLoading();
  }

  @Override
  public void reevaluateBuffer(long positionUs) {
    BinarySearchUtil.castNonNull(mediaPeriod).reevaluateBuffer(positionUs);
  }

  // Callback2 implementation.

  @Override
  public void onPrepared(MediaPeriod mediaPeriod) {
    // Reports this wrapper, not the inner period, so callers only see the deferred object.
    BinarySearchUtil.castNonNull(callback).onPrepared(this);
    if (listener != null) {
      listener.onPrepareComplete(id);
    }
  }

  @Override
  public void onContinueLoadingRequested(MediaPeriod source) {
    BinarySearchUtil.castNonNull(callback).onContinueLoadingRequested(this);
  }

  private long resolvePositionUs(long positionUs) {
    return pendingInitialSeekUs != -9223372036854775807L ? pendingInitialSeekUs : positionUs;
  }
}
