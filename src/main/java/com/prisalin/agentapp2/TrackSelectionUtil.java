package com.prisalin.agentapp2;

import android.os.SystemClock;

import com.prisalin.agentapp2.MappingTrackSelector.MappedTrackInfo;

import java.util.Arrays;
import java.util.List;

/** Utilities for {@link TrackSelection} instances. */
public final class TrackSelectionUtil {

    /**
     * Returns a {@link com.google.android.exoplayer2.v3} built from the provided {@link MappedTrackInfo}
     * and one override per renderer.
     *
     * <p>Each element of {@code overrides} contains an override for the renderer at the same index,
     * or null for none.
     *
     * @param mappedTrackInfo The {@link MappedTrackInfo} whose renderers' {@link TrackGroup}s are
     *     used.
     * @param overrides An array of {@link TrackSelectionOverride}s to apply to each renderer.
     * @return The {@link com.google.android.exoplayer2.v3}.
     */
    public static com.google.android.exoplayer2.v3 getTrackGroupsWithOverrides(
            MappedTrackInfo mappedTrackInfo,
            TrackSelectionOverride[] overrides) {
        // A null override becomes an empty list, so buildTrackGroups never meets a null entry.
        List<TrackSelectionOverride>[] allOverrideLists = new List[overrides.length];
        for (int rendererIndex = 0; rendererIndex < overrides.length; rendererIndex++) {
            TrackSelectionOverride override = overrides[rendererIndex];
            allOverrideLists[rendererIndex] =
                    override != null ? ImmutableList.of(override) : ImmutableList.of();
        }

        return buildTrackGroups(mappedTrackInfo, allOverrideLists);
    }

    /**
     * Returns a {@link com.google.android.exoplayer2.v3} built from the provided {@link
     * MappedTrackInfo} with multiple overrides applied.
     *
     * @param mappedTrackInfo The {@link MappedTrackInfo} whose renderers' {@link TrackGroup}s are
     *     used.
     * @param overrides The overrides to apply to each renderer.
     * @return The {@link com.google.android.exoplayer2.v3}.
     */
    public static com.google.android.exoplayer2.v3 buildTrackGroups(
            MappedTrackInfo mappedTrackInfo, List<? extends TrackSelectionOverride>[] overrides) {
        ImmutableList.Builder trackGroups = new ImmutableList.Builder<>();
        // overrides is indexed by renderer and needs at least getRendererCount() non-null entries.
        for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
            TrackGroupArray groups = mappedTrackInfo.getTrackGroups(rendererIndex);
            List<? extends TrackSelectionOverride> rendererOverrides = overrides[rendererIndex];
            for (int groupIndex = 0; groupIndex < groups.length; groupIndex++) {
                TrackGroup mediaTrackGroup = groups.get(groupIndex);
                boolean adaptiveSupported =
                        mappedTrackInfo.getTrackSupport(rendererIndex, groupIndex, /* includeCapabilities= */ false)
                                != 0;
                int[] trackIndices = new int[mediaTrackGroup.length];
                boolean[] isTrackSelected = new boolean[mediaTrackGroup.length];
                for (int trackIndex = 0; trackIndex < mediaTrackGroup.length; trackIndex++) {
                    trackIndices[trackIndex] =
                            mappedTrackInfo.getTrackIndex(rendererIndex, groupIndex, trackIndex);
                    isTrackSelected[trackIndex] = false;
                    // A track is selected if any override for this renderer names this exact group
                    // and contains the track. The first match is enough.
                    for (int overrideIndex = 0; overrideIndex < rendererOverrides.size(); overrideIndex++) {
                        TrackSelectionOverride override = rendererOverrides.get(overrideIndex);
                        if (override.getTrackGroup().equals(mediaTrackGroup)
                                && override.indexOf(trackIndex) != -1) {
                            isTrackSelected[trackIndex] = true;
                            break;
                        }
                    }
                }
                trackGroups.add(
                        new com.google.android.exoplayer2.v3.a(
                                mediaTrackGroup, adaptiveSupported, trackIndices, isTrackSelected));
            }
        }

        // Unmapped groups come after every mapped group. They have no adaptive support, no
        // selected track, and 0 for every track entry.
        TrackGroupArray unmappedGroups = mappedTrackInfo.getUnmappedTrackGroups();
        for (int groupIndex = 0; groupIndex < unmappedGroups.length; groupIndex++) {
            TrackGroup mediaTrackGroup = unmappedGroups.get(groupIndex);

            int[] trackIndices = new int[mediaTrackGroup.length];
            Arrays.fill(trackIndices, 0);
            boolean[] isTrackSelected = new boolean[mediaTrackGroup.length];

            trackGroups.add(
                    new com.google.android.exoplayer2.v3.a(
                            mediaTrackGroup, /* adaptiveSupported= */ false, trackIndices, isTrackSelected));
        }

        return new com.google.android.exoplayer2.v3(trackGroups.build());
    }

    /**
     * Returns fallback options counting all tracks of the selection and those excluded at the
     * current time.
     */
    public static com.google.android.exoplayer2.upstream.j0.a createFallbackSelection(
            TrackSelection trackSelection) {
        // Exclusion is checked against the monotonic elapsed clock at one fixed instant, so every
        // track is judged at the same time.
        long timeNow = SystemClock.elapsedRealtime();
        int numberOfTracks = trackSelection.length();
        int numberOfExcludedTracks = 0;
        for (int i = 0; i < numberOfTracks; i++) {
            if (trackSelection.isBlacklisted(i, timeNow)) {
                numberOfExcludedTracks++;
            }
        }
        return new com.google.android.exoplayer2.upstream.j0.a(1, 0, numberOfTracks, numberOfExcludedTracks);
    }
}
