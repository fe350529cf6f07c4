/*
 * Acts as a subtitle with one event at time 0, holding either a single cue or, in the shared EMPTY
 * instance, no cues. Times before 0 give no cues and next event index 0. From 0 on, the stored
 * list is returned and there is no next event.
 */
package com.prisalin.agentapp2;

import java.util.Collections;
import java.util.List;

final class SingleCueProvider implements SubtitleCues {

  public static final SingleCueProvider EMPTY = new SingleCueProvider();

  private final List<SubtitleCue> cues;

  public SingleCueProvider(SubtitleCue cue) {
    cues = Collections.singletonList(cue);
  }

  private SingleCueProvider() {
    cues = Collections.emptyList();
  }

  @Override
  public int getEventTimeCount() {
    return 1;
  }

  @Override
  public long getEventTime(int index) {
    Preconditions.checkArgument(index == 0);
    return 0;
  }

  @Override
  public int getNextEventTimeIndex(long timeUs) {
    return timeUs < 0 ? 0 : -1;
  }

  @Override
  public List<SubtitleCue> getCues(long timeUs) {
    return timeUs >= 0 ? cues : Collections.emptyList();
  }
}
