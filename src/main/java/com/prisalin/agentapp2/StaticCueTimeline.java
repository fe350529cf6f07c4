package com.prisalin.agentapp2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Cue times are fixed at construction, in microseconds.
 */
final class StaticCueTimeline implements SubtitleCues {

  private final List<TimedCue> cues;
  private final long[] startEndTimes;
  private final long[] sortedTimes;

  public StaticCueTimeline(List<TimedCue> cues) {
    this.cues = Collections.unmodifiableList(new ArrayList<>(cues));
    startEndTimes = new long[cues.size() * 2];
    for (int i = 0; i < cues.size(); i++) {
      TimedCue cue = cues.get(i);
      int arrayIndex = i * 2;
      startEndTimes[arrayIndex] = cue.startTimeUs;
      startEndTimes[arrayIndex + 1] = cue.endTimeUs;
    }
    // The sorted copy keeps duplicates, so there are always twice as many events as cues. For
    // example, cues [0,5) and [5,9) give the events 0, 5, 5, 9.
    sortedTimes = Arrays.copyOf(startEndTimes, startEndTimes.length);
    Arrays.sort(sortedTimes);
  }

  @Override
  public int getNextEventTimeIndex(long timeUs) {
    int index = BinarySearchUtil.binarySearchCeil(sortedTimes, timeUs, false, false);
    // An index equal to the length means no event remains, and that is reported as -1.
    return index < sortedTimes.length ? index : -1;
  }

  @Override
  public List<SubtitleCue> getCues(long timeUs) {
    List<SubtitleCue> cuesAtTime = new ArrayList<>();
    // Cues without a line are sorted by start time and added after the other cues.
    List<TimedCue> negativeLineCues = new ArrayList<>();
    for (int i = 0; i < cues.size(); i++) {
      // startEndTimes holds two entries per cue: the start time at the even index and the end
      // time at the following odd index.
      if (startEndTimes[i * 2] <= timeUs && timeUs < startEndTimes[i * 2 + 1]) {
        TimedCue cue = cues.get(i);
        // -3.4028235E38F marks an unset line.
        if (cue.cue.line == -3.4028235E38F) {
          negativeLineCues.add(cue);
        } else {
          cuesAtTime.add(cue.cue);
        }
      }
    }
    Collections.sort(negativeLineCues, (o1, o2) -> Long.compare(o1.startTimeUs, o2.startTimeUs));
    for (int i = 0; i < negativeLineCues.size(); i++) {
      // Cues without a line get lines -1, -2 and so on in start-time order, so the earliest cue
      // gets -1.
      cuesAtTime.add(negativeLineCues.get(i).cue.buildUpon().setLine(-1 - i, 1)
          .build());
    }
    return cuesAtTime;
  }

  @Override
  public long getEventTime(int index) {
    o20.a(index >= 0);
    o20.a(index < sortedTimes.length);
    return sortedTimes[index];
  }

  @Override
  public int getEventTimeCount() {
    return sortedTimes.length;
  }

}
