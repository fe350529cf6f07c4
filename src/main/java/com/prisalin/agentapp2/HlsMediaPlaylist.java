/*
 * Holds one parsed HLS media playlist in final fields: segments with optional parts, server
 * control values, and rendition reports keyed by URI. The constructor derives durationUs from the
 * end of the last part or, if there are no parts, the last segment, then clamps the requested
 * start offset against that duration. Changes are made by building a new instance through
 * withStartTime or withEndList. isNewerThan ranks two snapshots by media sequence, segment count,
 * part count and end-list flag.
 */
package com.prisalin.agentapp2;

import android.net.Uri;

import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.offline.StreamKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class HlsMediaPlaylist extends com.prisalin.agentapp2.DownloadRequest2 {

    public static final class RenditionReport {
        public final android.net.Uri uri;
        public final long lastMediaSequence;
        public final int lastPartIndex;

        public RenditionReport(Uri uri, long lastMediaSequence, int lastPartIndex) {
            this.uri = uri;
            this.lastMediaSequence = lastMediaSequence;
            this.lastPartIndex = lastPartIndex;
        }
    }

    /**
     * Fields shared by Segment and Part. compareTo compares relativeStartTimeUs with a Long, so a
     * sorted list of these can be searched using a plain time value as the key.
     */
    public static class SegmentBase implements Comparable<Long> {
        public final String url;
        public final Segment parentSegment;
        public final long durationUs;
        public final int relativeDiscontinuitySequence;
        public final long relativeStartTimeUs;
        public final DrmInitData drmInitData;
        public final String encryptionKeyUri;
        public final String encryptionIv;
        public final long byteRangeOffset;
        public final long byteRangeLength;
        public final boolean hasGapTag;

        private SegmentBase(String url, Segment parentSegment, long durationUs, int relativeDiscontinuitySequence, long relativeStartTimeUs, DrmInitData drmInitData, String encryptionKeyUri, String encryptionIv, long byteRangeOffset, long byteRangeLength, boolean hasGapTag) {
            this.url = url;
            this.parentSegment = parentSegment;
            this.durationUs = durationUs;
            this.relativeDiscontinuitySequence = relativeDiscontinuitySequence;
            this.relativeStartTimeUs = relativeStartTimeUs;
            this.drmInitData = drmInitData;
            this.encryptionKeyUri = encryptionKeyUri;
            this.encryptionIv = encryptionIv;
            this.byteRangeOffset = byteRangeOffset;
            this.byteRangeLength = byteRangeLength;
            this.hasGapTag = hasGapTag;
        }

        @Override
        public int compareTo(Long o) {
            // Returns 1, -1 or 0 by direct comparison rather than by subtraction, which could
            // overflow near the long limits.
            return relativeStartTimeUs > o ? 1 : (relativeStartTimeUs < o ? -1 : 0);
        }
    }

    public static final class Part extends SegmentBase {
        public final boolean isIndependent;
        public final boolean isGap;

        public Part(String url, Segment parentSegment, long durationUs, int relativeDiscontinuitySequence, long relativeStartTimeUs, DrmInitData drmInitData, String encryptionKeyUri, String encryptionIv, long byteRangeOffset, long byteRangeLength, boolean hasGapTag, boolean isIndependent, boolean isGap) {
            super(url, parentSegment, durationUs, relativeDiscontinuitySequence, relativeStartTimeUs, drmInitData, encryptionKeyUri, encryptionIv, byteRangeOffset, byteRangeLength, hasGapTag);
            this.isIndependent = isIndependent;
            this.isGap = isGap;
        }

        /**
         * Copies every field except the start time and discontinuity sequence, which
         * Segment.copyWithStartTime supplies for each part.
         */
        public Part copyWithStartTime(long relativeStartTimeUs, int relativeDiscontinuitySequence) {
            return new Part(url, parentSegment, durationUs, relativeDiscontinuitySequence, relativeStartTimeUs, drmInitData, encryptionKeyUri, encryptionIv, byteRangeOffset, byteRangeLength, hasGapTag, isIndependent, isGap);
        }
    }

    public static final class Segment extends SegmentBase {
        public final String title;
        public final List<Part> parts;

        public Segment(String url, long byteRangeOffset, long byteRangeLength, String encryptionKeyUri, String encryptionIv) {
            // The other fields get fixed values: no parent, empty title, zero duration,
            // discontinuity sequence -1, start time Long.MIN_VALUE + 1, no DRM data, no gap tag
            // and no parts.
            this(url, null, "", 0L, -1, -9223372036854775807L, null, encryptionKeyUri, encryptionIv, byteRangeOffset, byteRangeLength, false, FrozenList.of());
        }

        public Segment(String url, Segment parentSegment, String title, long durationUs, int relativeDiscontinuitySequence, long relativeStartTimeUs, DrmInitData drmInitData, String encryptionKeyUri, String encryptionIv, long byteRangeOffset, long byteRangeLength, boolean hasGapTag, List<Part> parts) {
            super(url, parentSegment, durationUs, relativeDiscontinuitySequence, relativeStartTimeUs, drmInitData, encryptionKeyUri, encryptionIv, byteRangeOffset, byteRangeLength, hasGapTag);
            this.title = title;
            this.parts = FrozenList.copyOf(parts);
        }

        public Segment copyWithStartTime(long relativeStartTimeUs, int relativeDiscontinuitySequence) {
            List<Part> updatedParts = new ArrayList<>();
            // Parts are laid end to end from the segment's new start. Example: a new start of
            // 10000000 with two parts of 2000000 each gives part starts 10000000 and 12000000, and
            // every part takes the new discontinuity sequence.
            long partRelativeStartTimeUs = relativeStartTimeUs;
            for (int i = 0; i < parts.size(); i++) {
                Part part = parts.get(i);
                updatedParts.add(part.copyWithStartTime(partRelativeStartTimeUs, relativeDiscontinuitySequence));
                partRelativeStartTimeUs += part.durationUs;
            }
            return new Segment(url, parentSegment, title, durationUs, relativeDiscontinuitySequence, relativeStartTimeUs, drmInitData, encryptionKeyUri, encryptionIv, byteRangeOffset, byteRangeLength, hasGapTag, updatedParts);
        }
    }

    public static final class ServerControl {
        public final long skipUntilUs;
        public final boolean canSkipDateRanges;
        public final long holdBackUs;
        public final long partHoldBackUs;
        public final boolean canBlockReload;

        public ServerControl(long skipUntilUs, boolean canSkipDateRanges, long holdBackUs, long partHoldBackUs, boolean canBlockReload) {
            this.skipUntilUs = skipUntilUs;
            this.canSkipDateRanges = canSkipDateRanges;
            this.holdBackUs = holdBackUs;
            this.partHoldBackUs = partHoldBackUs;
            this.canBlockReload = canBlockReload;
        }
    }

    public final boolean hasEndList;
    public final boolean hasProgramDateTime;
    public final DrmInitData drmInitData;
    public final long durationUs;
    public final boolean isLive;
    public final long mediaSequence;
    public final int version;
    public final long startOffsetUs;
    public final List<Segment> segments;
    public final boolean hasPreciseStart;
    public final long startTimeUs;
    public final int discontinuitySequence;
    public final boolean isIndependentSegments;
    public final int discontinuityCount;
    public final Map<Uri, RenditionReport> renditionReports;
    public final List<Part> parts;
    public final ServerControl serverControl;
    public final long partTargetDurationUs;
    public final long partHoldBackUs;

    public HlsMediaPlaylist(int discontinuitySequence, String baseUri, List<String> tags, long startOffsetUs, boolean hasProgramDateTime, long startTimeUs, boolean isIndependentSegments, int version, long mediaSequence, int discontinuityCount, long partTargetDurationUs, long partHoldBackUs, boolean hasIntroSkipTag, boolean hasEndList, boolean isLive, DrmInitData drmInitData, List<Segment> segments, List<Part> parts, ServerControl serverControl, Map<Uri, RenditionReport> renditionReports) {
        super(baseUri, tags, hasIntroSkipTag);
        this.discontinuitySequence = discontinuitySequence;
        this.startTimeUs = startTimeUs;
        this.hasProgramDateTime = hasProgramDateTime;
        this.isIndependentSegments = isIndependentSegments;
        this.version = version;
        this.mediaSequence = mediaSequence;
        this.discontinuityCount = discontinuityCount;
        this.partTargetDurationUs = partTargetDurationUs;
        this.partHoldBackUs = partHoldBackUs;
        this.hasEndList = hasEndList;
        this.isLive = isLive;
        this.drmInitData = drmInitData;
        this.segments = FrozenList.copyOf(segments);
        this.parts = FrozenList.copyOf(parts);
        this.renditionReports = FrozenMap.copyOf(renditionReports);
        // Parts are checked before segments, so whenever any part exists the last part's end sets
        // the duration even if segments exist. Example: a last part starting at 30000000 with
        // duration 1000000 gives durationUs 31000000; with no parts and no segments it is 0.
        if (!parts.isEmpty()) {
            SegmentBase part = (Part) CollectionHelper.last(parts);
            this.durationUs = part.relativeStartTimeUs + part.durationUs;
        } else if (!segments.isEmpty()) {
            SegmentBase segment = (Segment) CollectionHelper.last(segments);
            this.durationUs = segment.relativeStartTimeUs + segment.durationUs;
        } else {
            this.durationUs = 0L;
        }
        // Must come after the durationUs assignment because it reads that value. Long.MIN_VALUE +
        // 1 passes through unchanged, a non-negative offset is capped at durationUs, and a
        // negative one counts back from the end with a floor of 0. Example: with durationUs
        // 60000000, an offset of 80000000 gives 60000000, -10000000 gives 50000000 and -90000000
        // gives 0.
        this.startOffsetUs = startOffsetUs == -9223372036854775807L ? -9223372036854775807L : (startOffsetUs >= 0 ? Math.min(this.durationUs, startOffsetUs) : Math.max(0, this.durationUs + startOffsetUs));
        // Uses the raw argument, so Long.MIN_VALUE + 1 and any negative offset give false.
        this.hasPreciseStart = startOffsetUs >= 0;
        this.serverControl = serverControl;
    }

    /**
     * Passes the already clamped startOffsetUs back through the constructor, which leaves it
     * unchanged. That value is non-negative unless it is Long.MIN_VALUE + 1, so the copy's
     * hasPreciseStart is true even when the original offset was negative. isIndependentSegments is
     * always true on the copy.
     */
    public HlsMediaPlaylist withStartTime(long startTimeUs, int version) {
        return new HlsMediaPlaylist(discontinuitySequence, baseUri, tags, startOffsetUs, hasProgramDateTime, startTimeUs, true, version, mediaSequence, discontinuityCount, partTargetDurationUs, partHoldBackUs, hasIntroSkipTag, hasEndList, isLive, drmInitData, segments, parts, serverControl, renditionReports);
    }

    public HlsMediaPlaylist withEndList() {
        // Returns this when the end-list flag is already set, so no new instance is built.
        return hasEndList ? this : new HlsMediaPlaylist(discontinuitySequence, baseUri, tags, startOffsetUs, hasProgramDateTime, startTimeUs, isIndependentSegments, version, mediaSequence, discontinuityCount, partTargetDurationUs, partHoldBackUs, hasIntroSkipTag, true, isLive, drmInitData, segments, parts, serverControl, renditionReports);
    }

    public long getEndTimeUs() {
        return startTimeUs + durationUs;
    }

    public boolean isNewerThan(HlsMediaPlaylist other) {
        // Checks in order: a null other, then media sequence, then segment count, then part count,
        // then whether only this snapshot has the end-list flag. Example: both at sequence 100
        // with 5 segments, 3 parts against 2 gives true; identical snapshots give false.
        if (other == null || mediaSequence > other.mediaSequence) {
            return true;
        }
        if (mediaSequence < other.mediaSequence) {
            return false;
        }
        int segmentCountDifference = segments.size() - other.segments.size();
        if (segmentCountDifference != 0) {
            return segmentCountDifference > 0;
        }
        int partCount = parts.size();
        int otherPartCount = other.parts.size();
        return partCount > otherPartCount || (partCount == otherPartCount && hasEndList && !other.hasEndList);
    }

    @Override
    public HlsMediaPlaylist a(List<StreamKey> streamKeys) {
        return this;
    }
}
