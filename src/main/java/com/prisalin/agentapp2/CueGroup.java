/*
 * Holds an immutable list of subtitle cues and converts it to and from a Bundle. toBundle stores
 * each cue's own bundle in a list under a single key, and CREATOR rebuilds the cues from that
 * list.
 */
package com.prisalin.agentapp2;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;

import java.util.ArrayList;
import java.util.List;

public final class CueGroup implements Bundleable {

  public static final CueGroup EMPTY = new CueGroup(ImmutableList.of());

  /** The cues in the group. */
  public final ImmutableList<SubtitleCue> cues;

  /**
   * @param cues The cues in the group.
   */
  public CueGroup(List<SubtitleCue> cues) {
    this.cues = ImmutableList.copyOf(cues);
  }

  // Bundleable implementation.

  private static final int FIELD_CUES = 0;

  @Override
  public Bundle toBundle() {
    Bundle bundle = new Bundle();
    ArrayList<Bundle> cueBundles = new ArrayList<>();
    for (SubtitleCue cue : cues) {
      cueBundles.add(cue.toBundle());
    }
    bundle.putParcelableArrayList(keyForField(FIELD_CUES), cueBundles);
    return bundle;
  }

  public static final Bundleable.Creator<CueGroup> CREATOR =
      bundle -> {
        // The key is field 0 written in base 36, which is "0". A bundle without that list gives an
        // empty group rather than failing.
        ArrayList<Bundle> cueBundles = bundle.getParcelableArrayList(keyForField(FIELD_CUES));
        ImmutableList<SubtitleCue> cues =
            cueBundles == null
                ? ImmutableList.of()
                : BundleUtil2.fromBundleList(SubtitleCue.CREATOR, cueBundles);
        return new CueGroup(cues);
      };

  private static String keyForField(int field) {
    return Integer.toString(field, Character.MAX_RADIX);
  }
}
