/*
 * Describes how a representation's media is split into segments, with times kept in timescale
 * units and converted to microseconds on the way out. SingleSegmentBase carries one index range.
 * MultiSegmentBase numbers segments from startNumber, using either a fixed duration or an explicit
 * timeline of start and length entries. Its subclasses supply the count and the URIs: SegmentList
 * from a fixed list, SegmentTemplate by filling URL templates. A count of -1L means unbounded, and
 * -9223372036854775807L marks an unset time or offset.
 */
package com.prisalin.agentapp2;

import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.List;

public abstract class SegmentBase {

  final UriReference initialization;
  final long timescale;
  final long presentationTimeOffset;

  public SegmentBase(UriReference initialization, long timescale, long presentationTimeOffset) {
    this.initialization = initialization;
    this.timescale = timescale;
    this.presentationTimeOffset = presentationTimeOffset;
  }

  public UriReference getInitialization(RepresentationBase representation) {
    return initialization;
  }

  /**
   * Passes the offset together with 1000000 and timescale to the scaling helper, so the result is
   * in microseconds.
   */
  public long getPresentationTimeOffsetUs() {
    return BinarySearchUtil.scaleLargeTimestamp(presentationTimeOffset, 1000000L, timescale);
  }

  public static class SingleSegmentBase extends SegmentBase {

    final long indexStart;
    final long indexLength;

    public SingleSegmentBase(
        UriReference initialization,
        long timescale,
        long presentationTimeOffset,
        long indexStart,
        long indexLength) {
      super(initialization, timescale, presentationTimeOffset);
      this.indexStart = indexStart;
      this.indexLength = indexLength;
    }

    public SingleSegmentBase() {
      this(
          /* initialization= */ null,
          /* timescale= */ 1,
          /* presentationTimeOffset= */ 0,
          /* indexStart= */ 0,
          /* indexLength= */ 0);
    }

    /**
     * An index length of zero or less means there is no index, giving null. Otherwise the
     * reference has a null URI and spans indexStart for indexLength.
     */
    public UriReference getIndex() {
      return indexLength <= 0 ? null : new UriReference(null, indexStart, indexLength);
    }
  }

  public abstract static class MultiSegmentBase extends SegmentBase {

    final long startNumber;
    final long duration;
    /**
     * Explicit per-segment start and length in timescale units, or null when all segments share
     * the fixed duration. Entry i belongs to segment startNumber + i.
     */
    final List<SegmentBase.RangedUri> segmentTimeline;
    /**
     * Microsecond offset that getAvailableSegmentCount adds and getNextSegmentAvailableTimeUs
     * subtracts. It is separate from presentationTimeOffset, which is in timescale units and is
     * used by getSegmentTimeUs.
     */
    final long presentationTimeOffsetUs;

    /**
     * Set to -9223372036854775807L when unset, in which case getFirstAvailableSegmentNum always
     * returns startNumber.
     */
    private final long availabilityTimeOffsetUs;
    private final long periodStartUs;

    public MultiSegmentBase(
        UriReference initialization,
        long timescale,
        long presentationTimeOffset,
        long startNumber,
        long duration,
        List<SegmentBase.RangedUri> segmentTimeline,
        long presentationTimeOffsetUs,
        long availabilityTimeOffsetUs,
        long periodStartUs) {
      super(initialization, timescale, presentationTimeOffset);
      this.startNumber = startNumber;
      this.duration = duration;
      this.segmentTimeline = segmentTimeline;
      this.presentationTimeOffsetUs = presentationTimeOffsetUs;
      this.availabilityTimeOffsetUs = availabilityTimeOffsetUs;
      this.periodStartUs = periodStartUs;
    }

    public long getFirstSegmentNum() {
      return startNumber;
    }

    public long getFirstAvailableSegmentNum(long periodDurationUs, long nowUnixTimeUs) {

      // Only an unbounded count with a set availability offset moves the first segment forward.
      // The result is the segment containing now minus the period start and the offset, never
      // below startNumber. Example: fixed 2 s segments from number 1 and an adjusted time of 7 s
      // give 1 + 3 = 4.
      if (getSegmentCount(periodDurationUs) == -1L
          && availabilityTimeOffsetUs != -9223372036854775807L) {

        long numberAtUnixTimeOffset =
            getSegmentNum(nowUnixTimeUs - periodStartUs - availabilityTimeOffsetUs, periodDurationUs);

        return Math.max(getFirstSegmentNum(), numberAtUnixTimeOffset);
      }
      return getFirstSegmentNum();
    }

    public abstract long getSegmentCount(long periodDurationUs);

    public long getAvailableSegmentCount(long periodDurationUs, long nowPeriodTimeUs) {
      long segmentCount = getSegmentCount(periodDurationUs);
      // A known count is returned as is. For an unbounded count, the result is the gap between the
      // segment at the current time (shifted by periodStartUs and presentationTimeOffsetUs) and
      // the first available segment.
      if (segmentCount != -1L) {
        return segmentCount;
      }
      long lastAvailableSegmentNum =
          getSegmentNum(nowPeriodTimeUs - periodStartUs + presentationTimeOffsetUs, periodDurationUs);
      long firstAvailableSegmentNum =
          getFirstAvailableSegmentNum(periodDurationUs, nowPeriodTimeUs);
      return (int) (lastAvailableSegmentNum - firstAvailableSegmentNum);
    }

    public long getNextSegmentAvailableTimeUs(long periodDurationUs, long nowPeriodTimeUs) {

      // With an explicit timeline no next availability time is predicted, so the unset marker is
      // returned.
      if (segmentTimeline != null) {
        return -9223372036854775807L;
      }
      // The next segment is the one just past the available range. Its availability time is its
      // end (start plus duration) less presentationTimeOffsetUs.
      long nextSegmentNum =
          getFirstAvailableSegmentNum(periodDurationUs, nowPeriodTimeUs)
              + getAvailableSegmentCount(periodDurationUs, nowPeriodTimeUs);
      return getSegmentTimeUs(nextSegmentNum) + getSegmentDurationUs(nextSegmentNum, periodDurationUs)
          - presentationTimeOffsetUs;
    }

    public abstract UriReference getSegmentUrl(RepresentationBase representation, long index);

    public long getSegmentNum(long timeUs, long periodDurationUs) {
      long firstSegmentNum = getFirstSegmentNum();
      long segmentCount = getSegmentCount(periodDurationUs);
      // A count of zero returns the first number without dividing or searching.
      if (segmentCount == 0) {
        return firstSegmentNum;
      }
      if (segmentTimeline == null) {

        // For a fixed duration, the number is startNumber plus the whole segments elapsed.
        // Example: duration 2 and timescale 1 give 2000000 us, so timeUs 5000000 from startNumber
        // 1 gives 1 + 2 = 3. That number is clamped to first + count - 1 unless the count is -1L.
        long durationUs = (duration * 1000000L) / timescale;
        long number = startNumber + timeUs / durationUs;

        if (number < firstSegmentNum) {
          return firstSegmentNum;
        }
        return segmentCount == -1L
            ? number
            : Math.min(number, firstSegmentNum + segmentCount - 1);
      }

      // Binary search over the timeline start times. An exact match returns directly; otherwise
      // highIndex ends on the last segment starting before timeUs. Example: starts 0, 4 and 8 s
      // numbered 0 to 2 with timeUs 5 s end at low 2, high 1, returning 1. A time before the first
      // start leaves lowIndex at firstSegmentNum, which is then returned.
      long lastSegmentNum = firstSegmentNum + segmentCount - 1;

      long lowIndex = firstSegmentNum;
      long highIndex = lastSegmentNum;
      while (lowIndex <= highIndex) {
        long midIndex = lowIndex + (highIndex - lowIndex) / 2;
        long midTimeUs = getSegmentTimeUs(midIndex);
        if (midTimeUs < timeUs) {
          lowIndex = midIndex + 1;
        } else if (midTimeUs > timeUs) {
          highIndex = midIndex - 1;
        } else {
          return midIndex;
        }
      }
      return lowIndex == firstSegmentNum ? lowIndex : highIndex;
    }

    public final long getSegmentTimeUs(long segmentNum) {
      long unscaledSegmentTime;
      if (segmentTimeline != null) {
        // Timeline entries are indexed by segmentNum - startNumber. Only this branch subtracts
        // presentationTimeOffset before scaling.
        long segmentStartTime = segmentTimeline.get((int) (segmentNum - startNumber)).start;
        unscaledSegmentTime = segmentStartTime - presentationTimeOffset;
      } else {
        // The start is the number of earlier segments times the fixed duration, in timescale
        // units.
        unscaledSegmentTime = (segmentNum - startNumber) * duration;
      }
      return BinarySearchUtil.scaleLargeTimestamp(unscaledSegmentTime, 1000000L, timescale);
    }

    public final long getSegmentDurationUs(long segmentNum, long periodDurationUs) {
      if (segmentTimeline != null) {
        long duration = segmentTimeline.get((int) (segmentNum - startNumber)).length;
        return (duration * 1000000L) / timescale;
      } else {
        long segmentCount = getSegmentCount(periodDurationUs);
        // With a known count, the last segment ends at the period end, so its duration is
        // periodDurationUs minus its start. Example: a 10 s period with 3 s segments numbered 1 to
        // 4 starts the last one at 9 s, giving 1 s.
        return segmentCount != -1L
                && segmentNum == (getFirstSegmentNum() + segmentCount - 1)
            ? (periodDurationUs - getSegmentTimeUs(segmentNum))
            : (duration * 1000000L) / timescale;
      }
    }

    public boolean isExplicit() {
      return segmentTimeline != null;
    }
  }

  public static final class SegmentList extends MultiSegmentBase {

    final List<UriReference> mediaSegments;

    public SegmentList(
        UriReference initialization,
        long timescale,
        long presentationTimeOffset,
        long startNumber,
        long duration,
        List<SegmentBase.RangedUri> segmentTimeline,
        long presentationTimeOffsetUs,
        List<UriReference> mediaSegments,
        long availabilityTimeOffsetUs,
        long periodStartUs) {
      super(
          initialization,
          timescale,
          presentationTimeOffset,
          startNumber,
          duration,
          segmentTimeline,
          presentationTimeOffsetUs,
          availabilityTimeOffsetUs,
          periodStartUs);
      this.mediaSegments = mediaSegments;
    }

    /**
     * The list length is the count, so the period duration plays no part.
     */
    @Override
    public long getSegmentCount(long unusedPeriodDuration) {
      return mediaSegments.size();
    }

    @Override
    public UriReference getSegmentUrl(RepresentationBase representation, long segmentNum) {
      // Segment numbers index the list after startNumber is subtracted.
      return mediaSegments.get((int) (segmentNum - startNumber));
    }

    /**
     * A list names every segment, so it reports explicit even without a timeline.
     */
    @Override
    public boolean isExplicit() {
      return true;
    }
  }

  public static final class SegmentTemplate extends MultiSegmentBase {

    final UrlTemplate initializationTemplate;
    final UrlTemplate mediaTemplate;
    final long endNumber;

    public SegmentTemplate(
        UriReference initialization,
        long timescale,
        long presentationTimeOffset,
        long startNumber,
        long endNumber,
        long duration,
        List<SegmentBase.RangedUri> segmentTimeline,
        long presentationTimeOffsetUs,
        UrlTemplate initializationTemplate,
        UrlTemplate mediaTemplate,
        long availabilityTimeOffsetUs,
        long periodStartUs) {
      super(
          initialization,
          timescale,
          presentationTimeOffset,
          startNumber,
          duration,
          segmentTimeline,
          presentationTimeOffsetUs,
          availabilityTimeOffsetUs,
          periodStartUs);
      this.initializationTemplate = initializationTemplate;
      this.mediaTemplate = mediaTemplate;
      this.endNumber = endNumber;
    }

    @Override
    public UriReference getInitialization(RepresentationBase representation) {
      // A template, when present, wins over the fixed initialization reference. It is filled with
      // segment number 0 and time 0, and the result has start 0 and length -1L.
      if (initializationTemplate != null) {
        com.google.android.exoplayer2.m2 format = representation.format;
        String uri =
            initializationTemplate.buildUri(
                format.c, /* segmentNumber= */ 0, format.j, /* time= */ 0);
        return new UriReference(uri, /* start= */ 0, -1L);
      } else {
        return super.getInitialization(representation);
      }
    }

    @Override
    public long getSegmentCount(long periodDurationUs) {
      // Count sources are tried in order: timeline size, then the inclusive number range
      // (startNumber 5 to endNumber 9 gives 5), then the period duration divided by the segment
      // duration, rounded up. If the period duration is unset, the count is -1L, meaning
      // unbounded.
      if (segmentTimeline != null) {
        return segmentTimeline.size();
      } else if (endNumber != -1L) {
        return endNumber - startNumber + 1;
      } else if (periodDurationUs != -9223372036854775807L) {
        // BigInteger keeps microseconds times timescale from overflowing. Example: 10000000 us,
        // timescale 1000 and duration 3000 give 10^10 over 3*10^9, rounded up to 4.
        return BigIntegerMath.divideRounded(
            BigInteger.valueOf(periodDurationUs).multiply(BigInteger.valueOf(timescale)),
            BigInteger.valueOf(duration).multiply(BigInteger.valueOf(1000000L)),
            RoundingMode.CEILING).longValue();
      } else {

        return -1L;
      }
    }

    @Override
    public UriReference getSegmentUrl(RepresentationBase representation, long segmentNum) {
      long time;
      if (segmentTimeline != null) {
        // The template gets the raw start in timescale units, without presentationTimeOffset
        // subtracted as in getSegmentTimeUs.
        time = segmentTimeline.get((int) (segmentNum - startNumber)).start;
      } else {
        time = (segmentNum - startNumber) * duration;
      }
      return new UriReference(
          mediaTemplate.buildUri(
              representation.format.c, segmentNum, representation.format.j, time),
          /* rangeStart= */ 0,
          -1L);
    }
  }

  public static final class RangedUri {

    final long start;
    final long length;

    public RangedUri(long start, long length) {
      this.start = start;
      this.length = length;
    }

    @Override
    public boolean equals(Object other) {
      if (this == other) {
        return true;
      }
      if (other == null || getClass() != other.getClass()) {
        return false;
      }
      SegmentBase.RangedUri that = (SegmentBase.RangedUri) other;
      return this.start == that.start && this.length == that.length;
    }

    @Override
    public int hashCode() {
      // Both longs are truncated to int, so equal ranges hash alike while distinct ranges may
      // collide.
      int result = (int) start;
      result = 31 * result + (int) length;
      return result;
    }
  }
}
