/*
 * Describes media made of exactly one window over one period, using durations, offsets and flags
 * fixed at construction. The six-argument constructor makes the window match the period, with a
 * zero offset and a zero default start. Both shorter constructors set the three start times to
 * -9223372036854775807L and mark the instance as not a placeholder. Every index-taking method
 * accepts only index 0. The period is identified by one static object, so any other uid maps to
 * -1.
 */
package com.prisalin.agentapp2;

import android.net.Uri;

/** 只有一个时间窗口且窗口只有一个时间片段的 {@link com.google.android.exoplayer2.u3} 实现*/
public final class SinglePeriodWindow extends com.google.android.exoplayer2.u3 {

  /**
   * One static object shared by every instance, so period uids from different instances compare
   * equal.
   */
  private static final Object periodUid = new Object();
  private static final com.google.android.exoplayer2.t2 defaultMediaItem = new com.google.android.exoplayer2.t2.c()
      .c("SinglePeriodTimeline")
      .e(Uri.EMPTY)
      .a();

  private final long presentationStartTimeMs;
  private final long windowStartTimeMs;
  private final long elapsedRealtimeEpochOffsetMs;
  private final long periodDurationUs;
  private final long windowDurationUs;
  private final long windowPositionInPeriodUs;
  private final long windowDefaultStartPositionUs;
  private final boolean isSeekable;
  private final boolean isPlaceholder;
  private final Object manifest;
  private final boolean isDynamic;
  private final com.google.android.exoplayer2.t2 mediaItem;
  private final com.google.android.exoplayer2.t2.g mediaItemTag;

  /**
   * Creates a timeline with one period. The period duration is also used as the window duration.
   */
  public SinglePeriodWindow(
      long periodDurationUs,
      boolean isSeekable,
      boolean isDynamic,
      boolean useLiveConfiguration,
      Object manifest,
      com.google.android.exoplayer2.t2 mediaItem) {
    // The window duration equals the period duration, the window sits at period position 0, and
    // its default start position is 0.
    this(periodDurationUs, periodDurationUs, 0, 0, isSeekable, isDynamic, useLiveConfiguration,
        manifest, mediaItem);
  }

  /**
   * Creates a timeline with one period; the three start times are left unset and the media item's
   * tag is only used when {@code useLiveConfiguration} is set.
   */
  public SinglePeriodWindow(
      long periodDurationUs,
      long windowDurationUs,
      long windowPositionInPeriodUs,
      long windowDefaultStartPositionUs,
      boolean isSeekable,
      boolean isDynamic,
      boolean useLiveConfiguration,
      Object manifest,
      com.google.android.exoplayer2.t2 mediaItem) {
    this(
        -9223372036854775807L,
        -9223372036854775807L,
        -9223372036854775807L,
        periodDurationUs,
        windowDurationUs,
        windowPositionInPeriodUs,
        windowDefaultStartPositionUs,
        isSeekable,
        isDynamic,
        false,
        manifest,
        mediaItem,
        useLiveConfiguration ? mediaItem.f_3 : null);
  }

  public SinglePeriodWindow(
      long presentationStartTimeMs,
      long windowStartTimeMs,
      long elapsedRealtimeEpochOffsetMs,
      long periodDurationUs,
      long windowDurationUs,
      long windowPositionInPeriodUs,
      long windowDefaultStartPositionUs,
      boolean isSeekable,
      boolean isDynamic,
      boolean isPlaceholder,
      Object manifest,
      com.google.android.exoplayer2.t2 mediaItem,
      com.google.android.exoplayer2.t2.g mediaItemTag) {
    this.presentationStartTimeMs = presentationStartTimeMs;
    this.windowStartTimeMs = windowStartTimeMs;
    this.elapsedRealtimeEpochOffsetMs = elapsedRealtimeEpochOffsetMs;
    this.periodDurationUs = periodDurationUs;
    this.windowDurationUs = windowDurationUs;
    this.windowPositionInPeriodUs = windowPositionInPeriodUs;
    this.windowDefaultStartPositionUs = windowDefaultStartPositionUs;
    this.isSeekable = isSeekable;
    this.isDynamic = isDynamic;
    this.isPlaceholder = isPlaceholder;
    this.manifest = manifest;
    this.mediaItem = CheckUtils.checkNotNull(mediaItem);
    this.mediaItemTag = mediaItemTag;
  }

  @Override
  public int s() {
    return 1;
  }

  @Override
  public com.google.android.exoplayer2.u3.d r(
      int windowIndex, com.google.android.exoplayer2.u3.d window, long defaultPositionProjectionUs) {
    CheckUtils.checkIndex(windowIndex, 0, 1);
    long windowDefaultStartPositionUs = this.windowDefaultStartPositionUs;
    // Only a dynamic, non-placeholder window with a nonzero projection has its default start moved
    // forward by the projection. The result becomes -9223372036854775807L when the window duration
    // has that value or when the moved start passes the window duration. For example, a default of
    // 2_000_000, a projection of 500_000 and a duration of 10_000_000 give 2_500_000. A projection
    // of 9_000_000 instead gives 11_000_000, which exceeds the duration.
    if (isDynamic && !isPlaceholder && defaultPositionProjectionUs != 0) {
      long windowDurationUs = this.windowDurationUs;
      if (windowDurationUs == -9223372036854775807L) {
        windowDefaultStartPositionUs = -9223372036854775807L;
      } else {
        windowDefaultStartPositionUs += defaultPositionProjectionUs;
        if (windowDefaultStartPositionUs > windowDurationUs) {
          windowDefaultStartPositionUs = -9223372036854775807L;
        }
      }
    }
    return window.i(
        com.google.android.exoplayer2.u3.d.a,
        mediaItem,
        manifest,
        presentationStartTimeMs,
        windowStartTimeMs,
        elapsedRealtimeEpochOffsetMs,
        isSeekable,
        isDynamic,
        mediaItemTag,
        windowDefaultStartPositionUs,
        windowDurationUs,
        0,
        0,
        windowPositionInPeriodUs);
  }

  @Override
  public int l() {
    return 1;
  }

  @Override
  public com.google.android.exoplayer2.u3.b j(
      int periodIndex, com.google.android.exoplayer2.u3.b period, boolean setIds) {
    CheckUtils.checkIndex(periodIndex, 0, 1);
    // Passes the period duration and the negated window position, so a window 3_000_000 µs into
    // the period gives -3_000_000. The uid argument is periodUid only when setIds is true, and
    // null otherwise.
    return period.v(
        null,
        setIds ? periodUid : null,
        0,
        periodDurationUs,
        -windowPositionInPeriodUs);
  }

  @Override
  public int e(Object uid) {
    // Only the shared periodUid maps to index 0, and anything else, including null, gives -1.
    return periodUid.equals(uid) ? 0 : -1;
  }

  @Override
  public Object p(int periodIndex) {
    CheckUtils.checkIndex(periodIndex, 0, 1);
    return periodUid;
  }
}
