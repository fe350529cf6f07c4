/*
 * Wraps one child MediaSource and exposes a timeline before the child has reported one, so periods
 * can be requested early. Until the first refresh, a MaskingTimeline wraps a PlaceholderTimeline,
 * and createPeriod parks the period as unpreparedPeriod and starts preparing the child. When
 * onChildSourceInfoRefreshed delivers a timeline, the parked period's start is resolved and the
 * timeline is rewrapped with a uid mapping and published. In the branch that resolves a position,
 * the child period is created only after that. maskPeriodUid and unmaskPeriodUid translate between
 * the child's period uid and placeholderUid, so ids handed out before the refresh keep working.
 */
package com.prisalin.agentapp2;

import android.util.Pair;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.TransferListener;

import org.checkerframework.checker.nullness.qual.RequiresNonNull;

public final class MaskingMediaSource extends CompositeMediaSource<Void> {

  private final MediaSource mediaSource;
  private final boolean lazyPreparation;
  private final Timeline.Window window;
  private final Timeline.Period period;

  private MaskingTimeline timeline;
  private DeferredMediaPeriod unpreparedPeriod;
  private boolean pendingPrepare;
  private boolean timelineSet;
  private boolean timelineFromSource;

  public MaskingMediaSource(MediaSource mediaSource, boolean useLazyPreparation) {
    this.mediaSource = mediaSource;
    // Lazy preparation applies only when it is requested and the child reports a single window;
    // otherwise prepareSourceInternal prepares the child at once.
    this.lazyPreparation =
        useLazyPreparation && mediaSource.isSingleWindow();
    window = new Timeline.Window();
    period = new Timeline.Period();
    // A child that already has an initial timeline is wrapped with both uids null, so nothing is
    // masked, and is marked timeline-from-source. Otherwise a placeholder timeline mapped to
    // placeholderUid is used.
    Timeline timeline = mediaSource.getInitialTimeline();
    if (timeline != null) {
      this.timeline =
          MaskingTimeline.createFromTimeline(timeline, null, null);
      timelineFromSource = true;
    } else {
      this.timeline = MaskingTimeline.createPlaceholder(mediaSource.getMediaItem());
    }
  }

  public Timeline getTimeline() {
    return timeline;
  }

  @Override
  public MediaItem getMediaItem() {
    return mediaSource.getMediaItem();
  }

  @Override
  public void prepareSourceInternal(TransferListener mediaTransferListener) {
    super.prepareSourceInternal(mediaTransferListener);
    // pendingPrepare records that the child is already being prepared, so createPeriod will not
    // prepare it a second time.
    if (!lazyPreparation) {
      pendingPrepare = true;
      prepareChildSource(/* id= */ null, mediaSource);
    }
  }

  @Override
  public void maybeThrowSourceInfoRefreshError() {
    // Do nothing.
  }

  @Override
  public void releaseSourceInternal() {
    // Resetting both flags makes the next prepare and createPeriod behave as on first use; the
    // current timeline object is kept.
    timelineSet = false;
    pendingPrepare = false;
    super.releaseSourceInternal();
  }

  @Override
  protected MediaSource.MediaPeriodId getMediaPeriodIdForChildMediaPeriodId(
      Void id, MediaSource.MediaPeriodId mediaPeriodId) {
    // Child period ids are reported outward with replacementUid swapped for placeholderUid,
    // matching what the masking timeline shows.
    return mediaPeriodId.copyWithPeriodUid(maskPeriodUid(mediaPeriodId.periodUid));
  }

  @Override
  protected void onChildSourceInfoRefreshed(
      Void id,
      MediaSource mediaSource,
      Timeline timeline) {
    MediaSource.MediaPeriodId idForMaskingPeriodPreparation = null;
    // After the first refresh the uid mapping is fixed. The new timeline is only rewrapped, and a
    // still-parked period has its override position clamped again against the new period duration.
    if (timelineSet) {
      this.timeline = this.timeline.withTimeline(timeline);
      if (unpreparedPeriod != null) {
        seekUnpreparedPeriod(unpreparedPeriod.getPreparePositionOverrideUs());
      }
    } else if (timeline.t()) {
      this.timeline = timelineFromSource
          ? this.timeline.withTimeline(timeline)
          : MaskingTimeline.createFromTimeline(
              timeline, Timeline.Window.a, MaskingTimeline.placeholderUid);
    } else {
      // Determine first period and the start position.
      timeline.getWindow(0, window);
      long defaultPositionUs = window.d();
      Object windowUid = window.e;
      long windowPositionUs;
      // A parked period's start is taken in window time: its period offset in the masked timeline
      // plus its requested position. For example, offset 0 and position 5_000_000 give 5_000_000,
      // unless that equals the masked window's default position.
      if (unpreparedPeriod != null) {
        long positionInWindowUs =
            unpreparedPeriod.getPreparePositionUs();
        this.timeline.getPeriodByUid(unpreparedPeriod.id.periodUid, period);
        windowPositionUs = period.p() + positionInWindowUs;
        // A period prepared at the masked default position starts at the new default position.
        if (windowPositionUs == this.timeline.getWindow(0, window).d()) {
          windowPositionUs = defaultPositionUs;
        }
      } else {
        windowPositionUs = defaultPositionUs;
      }
      // Resolves the window position to the period that holds it and the position inside that
      // period. When the timeline was not from the source, that period's uid becomes the one
      // masked as placeholderUid.
      Pair<Object, Long> periodPositionUs =
          timeline.m(window, period, 0, windowPositionUs);
      Object periodUid = periodPositionUs.first;
      long periodPositionUs2 = periodPositionUs.second;
      // A timeline first received from the source keeps its existing mapping; otherwise a new
      // mapping is built from the window uid and the resolved period uid.
      this.timeline =
          timelineFromSource
              ? this.timeline.withTimeline(timeline)
              : MaskingTimeline.createFromTimeline(timeline, windowUid, periodUid);
      // The parked period gets the resolved position and an id that carries the child's real
      // period uid. Its creation waits until the timeline is published below.
      if (unpreparedPeriod != null) {
        seekUnpreparedPeriod(periodPositionUs2);
        DeferredMediaPeriod currentUnpreparedMediaPeriod = unpreparedPeriod;
        idForMaskingPeriodPreparation =
            currentUnpreparedMediaPeriod.id.copyWithPeriodUid(unmaskPeriodUid(currentUnpreparedMediaPeriod.id.periodUid));
      }
    }
    // Setting both flags sends every later refresh down the first branch.
    timelineFromSource = true;
    timelineSet = true;
    refreshSourceInfo(this.timeline);

    // The parked period is created in the child only after refreshSourceInfo has published the new
    // timeline.
    if (idForMaskingPeriodPreparation != null) {
      DeferredMediaPeriod mediaPeriod = Preconditions.checkNotNull(unpreparedPeriod);
      mediaPeriod.createPeriod(idForMaskingPeriodPreparation);
    }
  }

  @Override
  public DeferredMediaPeriod createPeriod(MediaSource.MediaPeriodId id, Allocator allocator, long startPositionUs) {
    DeferredMediaPeriod mediaPeriod = new DeferredMediaPeriod(id, allocator, startPositionUs);
    mediaPeriod.setMediaSource(mediaSource);
    // Once a timeline is known, the child period is created at once with the unmasked uid. Before
    // that, only the latest period is kept as unpreparedPeriod, and child preparation is started
    // unless it is already pending.
    if (timelineSet) {
      MediaSource.MediaPeriodId idInSource = id.copyWithPeriodUid(unmaskPeriodUid(id.periodUid));
      mediaPeriod.createPeriod(idInSource);
    } else {
      unpreparedPeriod = mediaPeriod;
      if (!pendingPrepare) {
        pendingPrepare = true;
        prepareChildSource(/* id= */ null, mediaSource);
      }
    }
    return mediaPeriod;
  }

  @Override
  public void releasePeriod(MediaPeriod mediaPeriod) {
    DeferredMediaPeriod deferredPeriod = (DeferredMediaPeriod) mediaPeriod;
    deferredPeriod.releasePeriod();
    // Clearing the parked reference keeps a later refresh from seeking or creating a released
    // period.
    if (mediaPeriod == unpreparedPeriod) {
      unpreparedPeriod = null;
    }
  }

  /**
   * Maps replacementUid to placeholderUid and leaves every other uid unchanged; unmaskPeriodUid is
   * its inverse. For example, with replacementUid X, mask(X) is placeholderUid and
   * unmask(placeholderUid) is X. With replacementUid null, both return their input.
   */
  private Object maskPeriodUid(Object periodUid) {
    return timeline.replacementUid != null && timeline.replacementUid.equals(periodUid)
        ? MaskingTimeline.placeholderUid
        : periodUid;
  }

  private Object unmaskPeriodUid(Object periodUid) {
    return timeline.replacementUid != null && periodUid.equals(MaskingTimeline.placeholderUid)
        ? timeline.replacementUid
        : periodUid;
  }

  @RequiresNonNull("unpreparedMaskingMediaPeriod")
  private void seekUnpreparedPeriod(long positionUs) {
    DeferredMediaPeriod mediaPeriod = unpreparedPeriod;
    // A uid the masking timeline cannot find leaves the parked position unchanged.
    int index = timeline.getIndexOfPeriod(mediaPeriod.id.periodUid);
    if (index == -1) {
      return;
    }
    long periodDurationUs = timeline.getPeriod(index, period).e;
    // Unless the duration equals the sentinel tested here, a position at or past it is pulled back
    // by one microsecond. For example, duration 10_000_000 and position 12_000_000 give 9_999_999,
    // and duration 0 gives max(0, -1) = 0.
    if (periodDurationUs != -9223372036854775807L) {
      // Keep the new start position below the period duration.
      if (positionUs >= periodDurationUs) {
        positionUs = Math.max(0L, periodDurationUs - 1L);
      }
    }
    mediaPeriod.overridePreparePositionUs(positionUs);
  }

  /**
   * Timeline used before the child reports one: it has one window and one period, and
   * placeholderUid is the only uid it can find.
   */
  public static final class PlaceholderTimeline extends Timeline {

    private final MediaItem mediaItem;

    public PlaceholderTimeline(MediaItem mediaItem) {
      this.mediaItem = mediaItem;
    }

    @Override
    public int l() {
      return 1;
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
      // Matching is by reference, so only the placeholderUid object itself resolves to index 0.
      return uid == MaskingTimeline.placeholderUid ? 0 : -1;
    }

    @Override
    public Timeline.Period getPeriod(int periodIndex, Timeline.Period period, boolean setIds) {
      // Uids are filled in only when setIds is true. The period gets the sentinel duration,
      // position 0 in its window and no ads.
      period.set(
          setIds ? Integer.valueOf(0) : null,
          setIds ? MaskingTimeline.placeholderUid : null,
          /* windowIndex= */ 0,
          /* durationUs= */ -9223372036854775807L,
          /* positionInWindowUs= */ 0L,
          AdPlaybackState.NONE,
          /* isPlaceholder= */ true);
      return period;
    }

    @Override
    public int s() {
      return 1;
    }

    @Override
    public Timeline.Window getWindow(
        int windowIndex, Timeline.Window window, long defaultPositionProjectionUs) {
      window.set(
          Timeline.Window.a,
          mediaItem,
          /* manifest= */ null,
          /* presentationStartTimeMs= */ -9223372036854775807L,
          /* windowStartTimeMs= */ -9223372036854775807L,
          /* elapsedRealtimeEpochOffsetMs= */ -9223372036854775807L,
          /* isSeekable= */ false,
          /* isDynamic= */ true,
          /* liveConfiguration= */ null,
          /* defaultPositionUs= */ 0L,
          /* durationUs= */ -9223372036854775807L,
          /* firstPeriodIndex= */ 0,
          /* lastPeriodIndex= */ 0,
          /* positionInFirstPeriodUs= */ 0L);
      window.p = true;
      return window;
    }

    @Override
    public Object getUidOfPeriod(int index) {
      return MaskingTimeline.placeholderUid;
    }
  }

  /**
   * Forwards to a wrapped timeline while hiding two uids: replacedUid in windows, and
   * replacementUid in periods, where it is shown as placeholderUid.
   */
  private static final class MaskingTimeline extends ForwardingTimeline {

    /**
     * A fresh object, so equality with it holds only for this one instance.
     */
    public static final Object placeholderUid = new Object();

    private final Object replacedUid;
    private final Object replacementUid;

    private MaskingTimeline(Timeline timeline, Object replacedUid, Object replacementUid) {
      super(timeline);
      this.replacedUid = replacedUid;
      this.replacementUid = replacementUid;
    }

    public static MaskingTimeline createFromTimeline(
        Timeline timeline, Object firstWindowUid, Object firstPeriodUid) {
      return new MaskingTimeline(timeline, firstWindowUid, firstPeriodUid);
    }

    public static MaskingTimeline createPlaceholder(MediaItem mediaItem) {
      return new MaskingTimeline(
          new PlaceholderTimeline(mediaItem),
          Timeline.Window.a,
          placeholderUid);
    }

    /**
     * Keeps both uids, so ids handed out earlier still resolve against the new timeline.
     */
    public MaskingTimeline withTimeline(Timeline timeline) {
      return new MaskingTimeline(timeline, replacedUid, replacementUid);
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
      Timeline timeline = this.timeline;
      // Translates placeholderUid back to the real period uid before the lookup, undoing
      // getUidOfPeriod.
      if (placeholderUid.equals(uid) && replacementUid != null) {
        uid = replacementUid;
      }
      return timeline.getIndexOfPeriod(uid);
    }

    @Override
    public Timeline.Period getPeriod(
        int periodIndex, Timeline.Period period, boolean setIds) {
      // The substitution happens only when ids are requested, just as PlaceholderTimeline fills
      // uids only then.
      timeline.getPeriod(periodIndex, period, setIds);
      if (BinarySearchUtil.areEqual(period.c, replacementUid) && setIds) {
        period.c = placeholderUid;
      }
      return period;
    }

    @Override
    public Object getUidOfPeriod(int periodIndex) {
      Object uid = timeline.getUidOfPeriod(periodIndex);
      return BinarySearchUtil.areEqual(uid, replacementUid) ? placeholderUid : uid;
    }

    @Override
    public Timeline.Window getWindow(
        int windowIndex, Timeline.Window window, long defaultPositionProjectionUs) {
      // A window whose uid equals replacedUid reports Timeline.Window.a instead, the same value
      // createPlaceholder maps.
      timeline.getWindow(windowIndex, window, defaultPositionProjectionUs);
      if (BinarySearchUtil.areEqual(window.e, replacedUid)) {
        window.e = Timeline.Window.a;
      }
      return window;
    }
  }
}
