/*
 * Declares time- and index-based lookups over a sequence of event times and their hy cues.
 */
package com.prisalin.agentapp2;

import java.util.List;

public interface SubtitleCues {
    List<hy> getCues(long timeUs);

    long getEventTime(int index);

    int getEventTimeCount();

    int getNextEventTimeIndex(long timeUs);
}
