/*
 * Maps playback times to byte positions using reference points built from an MlltFrame, and
 * interpolates linearly between neighbouring points. create adds up the frame's per-reference
 * increments into two parallel arrays of equal length. When no duration is given, the constructor
 * derives one from the last stored byte position. getSeekPoints clamps the requested time to the
 * duration, converts it with BinarySearchUtil and interpolates, while getTimeUs also goes through
 * interpolate but passes the two arrays in the opposite roles.
 */
package com.prisalin.agentapp2;

import android.util.Pair;

import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.SeekPoint;
import com.google.android.exoplayer2.metadata.id3.MlltFrame;

/**
 * SeekMap based on an MPEG frames {@code MLLT} marker frame.
 *
 */
/* package */ final class MlltSeekMap implements Seeker {

  /**
   * These are parallel arrays: entry i of each array describes the same reference point, and both
   * hold e.length + 1 entries.
   */
  private final long[] timesUs;
  private final long[] bytePositions;
  private final long durationUs;

  private MlltSeekMap(long[] timesUs, long[] bytePositions, long durationUs) {
    this.timesUs = timesUs;
    this.bytePositions = bytePositions;
    // -9223372036854775807L marks an unset duration.
    this.durationUs =
        durationUs == -9223372036854775807L ? BinarySearchUtil.msToUs(bytePositions[bytePositions.length - 1]) : durationUs;
  }

  public static MlltSeekMap create(long firstFrameBytePosition, MlltFrame mlltFrame, long durationUs) {
    // There is one reference for each entry of e, plus the starting point at index 0.
    int referencesCount = mlltFrame.e.length + 1;
    long[] timesUs = new long[referencesCount];
    long[] bytePositions = new long[referencesCount];
    timesUs[0] = firstFrameBytePosition;
    long timeUs = firstFrameBytePosition;
    long bytePosition = 0;
    // These are running sums: each step adds c plus e[index-1] to the first array and d plus
    // f[index-1] to the second, so with c = 10 and e = {1, 2} the times rise by 11 and then by 12
    // from the start value.
    for (int index = 1; index < referencesCount; index++) {
      timeUs = (long) (timeUs + (mlltFrame.c + mlltFrame.e[index - 1]));
      bytePosition = (long) (bytePosition + (mlltFrame.d + mlltFrame.f[index - 1]));
      timesUs[index] = timeUs;
      bytePositions[index] = bytePosition;
    }
    return new MlltSeekMap(timesUs, bytePositions, durationUs);
  }

  private static Pair<Long, Long> interpolate(
      long timeUs, long[] referenceTimesUs, long[] referenceBytePositions) {
    int index = BinarySearchUtil.binarySearchFloor(referenceTimesUs, timeUs, true, true);
    long timeBeforeUs = referenceTimesUs[index];
    long bytePositionBeforeLong = referenceBytePositions[index];
    int nextIndex = index + 1;
    // Past the last reference there is nothing to interpolate toward, so the stored pair of that
    // last point is returned unchanged.
    if (nextIndex == referenceTimesUs.length) {
      return Pair.create(timeBeforeUs, bytePositionBeforeLong);
    } else {
      long timeAfterUs = referenceTimesUs[nextIndex];
      long bytePositionAfterUs = referenceBytePositions[nextIndex];
      // Equal neighbouring values would divide by zero, so progress is set to 0 and the earlier
      // position is used. Example: references at 100 and 200 with positions 1000 and 3000, and an
      // input of 150, give a progress of 0.5 and an output of 2000.
      double progress =
          timeAfterUs == timeBeforeUs
              ? 0
              : (timeUs - timeBeforeUs) / (double) (timeAfterUs - timeBeforeUs);
      long outputValue = bytePositionBeforeLong + (long) (progress * (bytePositionAfterUs - bytePositionBeforeLong));
      return Pair.create(timeUs, outputValue);
    }
  }

  @Override
  public boolean isSeekable() {
    return true;
  }

  @Override
  public SeekMap.SeekPoints getSeekPoints(long timeUs) {
    // The requested time is first clamped to the range 0 to durationUs. The first element of the
    // result is then converted with msToUs and becomes the seek time, and the second element
    // becomes the byte position.
    Pair<Long, Long> outputTimeUsAndBytePosition =
        interpolate(
            BinarySearchUtil.usToMs(BinarySearchUtil.constrainValue(timeUs, 0, durationUs)), bytePositions, timesUs);
    long seekTimeUs = BinarySearchUtil.msToUs(outputTimeUsAndBytePosition.first);
    long seekBytePosition = outputTimeUsAndBytePosition.second;
    return new SeekMap.SeekPoints(new SeekPoint(seekTimeUs, seekBytePosition));
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }

  @Override
  public long getDataEndPosition() {
    return -1L;
  }

  @Override
  public long getTimeUs(long timeUs) {
    return BinarySearchUtil.msToUs(interpolate(timeUs, timesUs, bytePositions).second);
  }
}
