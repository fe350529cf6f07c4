/*
 * Finds byte positions in an Ogg stream for a requested granule position, as a state machine
 * driven by repeated read() calls that answer a byte position to go to, -1 when idle, or a
 * negative encoded granule once a seek lands. If the total granule count is unknown at
 * construction, the first reads jump near the end to learn it from the last page, then return to
 * where they began. startSeek arms a search that narrows a byte window by linear interpolation,
 * then scans forward page by page.
 */
package com.prisalin.agentapp2;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorUtil;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.SeekPoint;

import java.io.EOFException;
import java.io.IOException;

final class OggSeeker implements PageSeeker {
    private final OggStreamReader streamReader;
    private final PageHeader pageHeader = new PageHeader();
    private final long startPosition;
    private final long endPosition;
    private long totalGranules;

    private int seekState;
    private long firstPagePosition;
    private long targetGranule;
    /**
     * searchStart and searchEnd bound the byte window still being searched; lastGranule and
     * lastSearchGranule hold the granule positions seen at those bounds and feed the
     * interpolation.
     */
    private long searchStart;
    private long searchEnd;
    private long lastSearchGranule;
    private long lastGranule;

    /**
     * The given total is used when the first payload page already spans the whole range or
     * granulesKnown is set; otherwise the first read goes to find the last page.
     */
    public OggSeeker(OggStreamReader streamReader, long startPosition, long endPosition, long firstPayloadPageSize, long totalGranules, boolean granulesKnown) {
        Preconditions.checkArgument(startPosition >= 0 && endPosition > startPosition);
        this.streamReader = streamReader;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        if (firstPayloadPageSize == endPosition - startPosition || granulesKnown) {
            this.totalGranules = totalGranules;
            seekState = STATE_IDLE;
        } else {
            seekState = STATE_SEEK_TO_END;
        }
    }

    private long getNextSeekPosition(ExtractorInput input) throws IOException {
        if (searchStart == searchEnd) {
            return -1;
        }

        long currentPosition = input.getPosition();
        // Looks for a page only up to searchEnd; if none is found and the scan began at
        // searchStart, the window holds no page and this throws, otherwise it returns searchStart.
        if (!pageHeader.skipToNextPage(input, searchEnd)) {
            if (searchStart == currentPosition) {
                throw new IOException("No ogg page can be found.");
            }
            return searchStart;
        }

        pageHeader.read(input, false);
        input.h();

        long granuleDistance = targetGranule - pageHeader.granulePosition;
        int pageSize = pageHeader.headerSize + pageHeader.bodySize;
        // A page is a hit when it lies at most 72000 granules before the target: target 100000 and
        // page granule 40000 give distance 60000, which ends the search.
        if (0 <= granuleDistance && granuleDistance < 72000) {
            // Seek succeeded.
            return -1;
        }
        if (granuleDistance < 0) {
            searchEnd = currentPosition;
            lastSearchGranule = pageHeader.granulePosition;
        } else {
            searchStart = input.getPosition() + pageSize;
            lastGranule = pageHeader.granulePosition;
        }
        // Below 100000 bytes the bounds meet at searchStart, so the next call returns -1 and the
        // forward page scan finishes.
        if (searchEnd - searchStart < 100000) {
            searchEnd = searchStart;
            return searchStart;
        }

        // Step back by the page size and interpolate linearly between the search bounds.
        long offset = pageSize * (granuleDistance <= 0 ? 2L : 1L);
        // Example: position 500000, page 4000 bytes, distance 48000, window 1000000 bytes and
        // granule span 960000 give 500000 - 4000 + 50000 = 546000, then clamped into the window; a
        // negative distance steps back two page sizes.
        long nextSeekPosition = input.getPosition() - offset
                + (granuleDistance * (searchEnd - searchStart)) / (lastSearchGranule - lastGranule);
        if (nextSeekPosition <= searchStart) {
            nextSeekPosition = searchStart;
        } else if (nextSeekPosition >= searchEnd) {
            nextSeekPosition = searchEnd - 1;
        }
        return nextSeekPosition;
    }

    /**
     * Every page whose granule is at or below the target advances searchStart and lastGranule, so
     * lastGranule ends as the granule of the last such page.
     */
    private void skipToTarget(ExtractorInput input) throws IOException {
        while (true) {
            pageHeader.skipToNextPage(input);
            pageHeader.read(input, false);
            if (pageHeader.granulePosition > targetGranule) {
                input.h();
                return;
            }
            input.p(pageHeader.headerSize + pageHeader.bodySize);

            searchStart = input.getPosition();
            lastGranule = pageHeader.granulePosition;
        }
    }

    @Override
    public long read(ExtractorInput input) throws IOException {
        switch (seekState) {
            case STATE_SEEK_TO_END:
                firstPagePosition = input.getPosition();
                seekState = STATE_READ_LAST_PAGE;
                // Jumps to 65307 bytes before the end when that lies past the current position;
                // otherwise falls through and scans for the last page from here.
                long lastPageOffset = endPosition - 65307;
                if (lastPageOffset > firstPagePosition) {
                    return lastPageOffset;
                }
                // fall through
            case STATE_READ_LAST_PAGE:
                totalGranules = findLastPageStart(input);
                seekState = STATE_IDLE;
                return firstPagePosition;
            case STATE_SEEK:
                long nextSeekPosition = getNextSeekPosition(input);
                if (nextSeekPosition != -1) {
                    return nextSeekPosition;
                }
                seekState = STATE_SKIP;
                // fall through
            case STATE_SKIP:
                skipToTarget(input);
                seekState = STATE_IDLE;
                // The landed granule comes back as -(lastGranule + 2), so lastGranule 1000 yields
                // -1002.
                return -(lastGranule + 2);
            case STATE_IDLE:
                return -1;
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public void startSeek(long targetGranule) {
        // Resets the window to the full byte range, with granules 0 and totalGranules as the first
        // interpolation points.
        this.targetGranule = BinarySearchUtil.clamp(targetGranule, 0, totalGranules - 1);
        seekState = STATE_SEEK;
        searchStart = startPosition;
        searchEnd = endPosition;
        lastGranule = 0;
        lastSearchGranule = totalGranules;
    }

    @Override
    public OggSeekMap createSeekMap() {
        return totalGranules != 0 ? new OggSeekMap() : null;
    }

    private static final int STATE_SEEK_TO_END = 0;
    private static final int STATE_READ_LAST_PAGE = 1;
    private static final int STATE_SEEK = 2;
    private static final int STATE_SKIP = 3;
    private static final int STATE_IDLE = 4;

    // Returns the granule position of the last readable page.
    long findLastPageStart(ExtractorInput input) throws IOException {
        pageHeader.reset();
        if (!pageHeader.skipToNextPage(input)) {
            throw new EOFException();
        }
        pageHeader.read(input, false);
        input.p(pageHeader.headerSize + pageHeader.bodySize);
        long granule = pageHeader.granulePosition;
        while ((pageHeader.flags & 0x04) != 0x04 && pageHeader.skipToNextPage(input)
                && input.getPosition() < endPosition && pageHeader.read(input, true)) {
            if (!ExtractorUtil.skipFullyQuietly(input, pageHeader.headerSize + pageHeader.bodySize)) {
                break;
            }
            granule = pageHeader.granulePosition;
        }
        return granule;
    }

    private final class OggSeekMap implements SeekMap {

        @Override
        public boolean isSeekable() {
            return true;
        }

        @Override
        public SeekPoints getSeekPoints(long timeUs) {
            long granule = streamReader.timeUsToGranule(timeUs);
            // Maps time to bytes by proportion, backs off 30000 bytes and clamps: range 1000000,
            // total 100000 and granule 25000 give start + 250000 - 30000.
            long approxBytesPerFrame = ((endPosition - startPosition) * granule) / totalGranules;
            long position = BinarySearchUtil.clamp(startPosition + approxBytesPerFrame - 30000,
                    startPosition, endPosition - 1);
            return new SeekPoints(new SeekPoint(timeUs, position));
        }

        @Override
        public long getDurationUs() {
            return streamReader.granuleToTimeUs(totalGranules);
        }

    }
}
