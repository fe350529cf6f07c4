/*
 * Detects which of three bitstream readers (FLAC, Vorbis or Opus) can handle an input by peeking
 * at the body of its first page, then hands reads and seeks to that reader. Both sniff and read go
 * through sniffType, which populates a PageHeader and checks up to the first 8 body bytes against
 * each reader in a fixed order. The chosen reader is created once and kept in streamReader. On the
 * first read it is given a single audio track from the ExtractorOutput, which init must have set
 * before read is called.
 */
package com.prisalin.agentapp2;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.TrackOutput;

import java.io.IOException;

import org.checkerframework.checker.nullness.qual.EnsuresNonNullIf;

public class BitstreamExtractor implements Extractor {

    /**
     * Factory for {@link BitstreamExtractor} instances.
     */
    public static final ExtractorsFactory FACTORY = () -> new Extractor[]{new BitstreamExtractor()};


    private StreamReader streamReader;
    private ExtractorOutput extractorOutput;
    private boolean streamReaderInitialized;

    private static ParsableByteArray rewindToStart(ParsableByteArray buffer) {
        buffer.setPosition(0);
        return buffer;
    }

    @EnsuresNonNullIf(expression = "streamReader", result = true)
    private boolean sniffType(ExtractorInput input) throws IOException {
        PageHeader header = new PageHeader();
        if (header.populate(input, true)
                && (header.type & 0x02) == 0x02) {
            // The number of bytes peeked is capped at 8: a 30-byte body yields 8 bytes and a
            // 5-byte body yields 5.
            int headerSize = Math.min(header.bodySize, 8);
            ParsableByteArray scratch = new ParsableByteArray(headerSize);
            input.r(scratch.getData(), 0, headerSize);
            // The buffer is rewound before each check because the previous check may have moved
            // its position, and the order sets priority: FLAC, then Vorbis, then Opus.
            if (FlacReader.verifyBitstreamType(rewindToStart(scratch))) {
                streamReader = new FlacReader();
            } else if (VorbisReader.verifyBitstreamType(rewindToStart(scratch))) {
                streamReader = new VorbisReader();
            } else if (OpusReader.verifyBitstreamType(rewindToStart(scratch))) {
                streamReader = new OpusReader();
            } else {
                return false;
            }
            return true;
        }
        return false;
    }

    // Extractor implementation.

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        // A ParserException during sniffing means the data is not a recognised stream, so it is
        // reported as false instead of being thrown.
        try {
            return sniffType(input);
        } catch (ParserException e) {
            return false;
        }
    }

    @Override
    public void init(ExtractorOutput output) {
        extractorOutput = output;
    }

    @Override
    public void seek(long position, long timeUs) {
        // A seek that arrives before any reader is chosen is ignored, because there is no reader
        // state to move yet.
        if (streamReader != null) {
            streamReader.seek(position, timeUs);
        }
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        Assertions.checkStateNotNull(extractorOutput);
        // When sniff was not called on this instance, or it chose nothing, detection runs here,
        // and content that matches no reader fails as a malformed container.
        if (streamReader == null) {
            if (!sniffType(input)) {
                throw ParserException.createForMalformedContainer(
                        "Failed to determine bitstream type", /* cause= */ null);
            }
            // input.h() runs only on this path, after sniffType has read the page header and the
            // peeked body bytes.
            input.h();
        }
        // Track setup runs once per instance: track 0 of type 1, then endTracks, then the reader's
        // init, so later reads and seeks reuse the same TrackOutput.
        if (!streamReaderInitialized) {
            TrackOutput output = extractorOutput.track(0, /* audio */ 1);
            extractorOutput.endTracks();
            streamReader.init(extractorOutput, output);
            streamReaderInitialized = true;
        }
        return streamReader.read(input, seekPosition);
    }

    @Override
    public void release() {
        // Do nothing.
    }
}
