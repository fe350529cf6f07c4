/*
 * Reads a sync-framed LATM AAC elementary stream and writes each frame as one sample to a
 * TrackOutput. consume runs a byte-level state machine that finds a sync pattern, reads a frame
 * length and gathers the frame into sampleBuffer, whose array bitArray also reads.
 * parseAudioMuxElement then reads the mux header, parses a stream mux config when the frame
 * carries one, and passes the payload to outputSample. createTracks must run before consume, and
 * packetStarted supplies the timestamps that outputSample advances by one frame duration per
 * sample.
 */
package com.prisalin.agentapp2;

import java.util.Collections;

import org.checkerframework.checker.nullness.qual.RequiresNonNull;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.TrackOutput;

public final class LatmAudioReader implements ElementaryStreamReader {
    private int audioMuxVersionA;
    private final ParsableBitArray bitArray;
    private int bytesRead;
    private int channelCount;
    private String codecs;
    private int firstHeaderByte;
    private int frameLengthType;
    private int frameSize;
    private long frameDurationUs;
    private Format format;
    private String formatId;
    private final String language;
    private long nextTimeUs;
    private long otherDataBits;
    private TrackOutput output;
    private boolean otherDataPresent;
    private int numSubframes;
    private int sampleRate;
    /**
     * 0 looks for the first sync byte, 1 checks the second, 2 reads the length's low byte, and 3
     * copies the frame body.
     */
    private int state;
    private final ParsableByteArray sampleBuffer;
    /**
     * False until a frame carries its own config; frames that reuse a config are dropped until
     * then.
     */
    private boolean streamMuxConfigSeen;

    public LatmAudioReader(String language) {
        this.language = language;
        sampleBuffer = new ParsableByteArray(1024);
        bitArray = new ParsableBitArray(sampleBuffer.getData());
        // This is the no-timestamp marker the class compares against; no sample metadata is
        // written until packetStarted supplies a real time.
        nextTimeUs = -9223372036854775807L;
    }

    private static long readLatmValue(ParsableBitArray bitArray) {
        // Two bits give a byte count of 1 to 4, and the value takes 8 bits per byte; for example,
        // bits 01 mean 2 bytes, so 16 bits are read.
        int bytesForValue = bitArray.readBits(2) + 1;
        int value = 8 * bytesForValue;
        return bitArray.readBits(value);
    }

    @RequiresNonNull("output")
    private void parseAudioMuxElement(ParsableBitArray bitArray) throws ParserException {
        // A clear bit means the frame carries a fresh config; a set bit means the last config is
        // reused.
        boolean audioMuxElement = bitArray.readBit();
        if (!audioMuxElement) {
            streamMuxConfigSeen = true;
            parseStreamMuxConfig(bitArray);
        } else if (!streamMuxConfigSeen) {
            return;
        }
        // Only audioMuxVersionA 0 with a single subframe is supported; anything else fails as
        // malformed.
        if (audioMuxVersionA != 0) {
            throw ParserException.createForMalformedContainer(null, null);
        }
        if (numSubframes != 0) {
            throw ParserException.createForMalformedContainer(null, null);
        }
        int payloadLength = readPayloadLength(bitArray);
        outputSample(bitArray, payloadLength);
        // otherDataBits was measured by the last config; skipping it moves bitArray past the
        // trailing data.
        if (otherDataPresent) {
            bitArray.skipBits((int) otherDataBits);
        }
    }

    private int readAudioSpecificConfig(ParsableBitArray bitArray) throws ParserException {
        // Returns how many bits the config took, by comparing bits left before and after parsing;
        // callers use this to rewind and copy or to skip padding.
        int initialBits = bitArray.bitsLeft();
        AacUtil.AacConfig config = AacUtil.parseAudioSpecificConfig(bitArray, true);
        codecs = config.codecs;
        sampleRate = config.sampleRate;
        channelCount = config.channelCount;
        return initialBits - bitArray.bitsLeft();
    }

    private void readFrameLengthType(ParsableBitArray bitArray) {
        frameLengthType = bitArray.readBits(3);
        // Consumes the fields that follow each type. Type 2, which the 3-bit read can return,
        // throws, and default cannot be reached.
        switch (frameLengthType) {
            case 0:
                bitArray.skipBits(8);
                break;
            case 1:
                bitArray.skipBits(9);
                break;
            case 2:
            default:
                throw new IllegalStateException();
            case 3:
            case 4:
            case 5:
                bitArray.skipBits(6);
                break;
            case 6:
            case 7:
                bitArray.skipBits(1);
                break;
        }
    }

    private int readPayloadLength(ParsableBitArray bitArray) throws ParserException {
        // Only type 0 lengths are handled; other types pass config parsing but fail here.
        if (frameLengthType != 0) {
            throw ParserException.createForMalformedContainer(null, null);
        }
        int muxSlotLengthBytes = 0;
        int slotLength;
        // Length bytes add up while each one equals 255; for example, 255, 255, 10 gives 520
        // bytes.
        do {
            slotLength = bitArray.readBits(8);
            muxSlotLengthBytes += slotLength;
        } while (slotLength == 255);
        return muxSlotLengthBytes;
    }

    @RequiresNonNull("output")
    private void outputSample(ParsableBitArray bitArray, int muxLengthBytes) {
        int sampleBitPosition = bitArray.getPosition();
        // On a byte boundary, sampleBuffer is just pointed at the payload, since both views share
        // one array. Otherwise the payload bits are read into the front of that array so
        // sampleData gets whole bytes.
        if ((sampleBitPosition & 7) == 0) {
            sampleBuffer.setPosition(sampleBitPosition >> 3);
        } else {
            bitArray.readBits(sampleBuffer.getData(), 0, muxLengthBytes * 8);
            sampleBuffer.setPosition(0);
        }
        output.sampleData(sampleBuffer, muxLengthBytes);
        // Without a known time, the payload is still written but no sample metadata is.
        if (nextTimeUs != -9223372036854775807L) {
            output.sampleMetadata(nextTimeUs, 1, muxLengthBytes, 0, null);
            nextTimeUs += frameDurationUs;
        }
    }

    @RequiresNonNull("output")
    private void parseStreamMuxConfig(ParsableBitArray bitArray) throws ParserException {
        int audioMuxVersion = bitArray.readBits(1);
        // The second version bit is read only for version 1.
        this.audioMuxVersionA = audioMuxVersion == 1 ? bitArray.readBits(1) : 0;
        if (this.audioMuxVersionA != 0) {
            throw ParserException.createForMalformedContainer(null, null);
        }
        if (audioMuxVersion == 1) {
            // Read and discarded, only to move past the value.
            readLatmValue(bitArray);
        }
        // This bit must be set; configs where it is clear are rejected.
        if (!bitArray.readBit()) {
            throw ParserException.createForMalformedContainer(null, null);
        }
        // Stored for parseAudioMuxElement, which rejects any nonzero value.
        this.numSubframes = bitArray.readBits(6);
        int numProgram = bitArray.readBits(4);
        int numLayer = bitArray.readBits(3);
        if (numProgram != 0 || numLayer != 0) {
            throw ParserException.createForMalformedContainer(null, null);
        }
        if (audioMuxVersion == 0) {
            // The config is parsed once to learn its bit length, then re-read from the same start
            // as raw bits for the initialization data; for example, 21 bits fill 3 bytes, with the
            // last byte padded.
            int startPosition = bitArray.getPosition();
            int audioSpecificConfigSize = readAudioSpecificConfig(bitArray);
            bitArray.setPosition(startPosition);
            byte[] initData = new byte[(audioSpecificConfigSize + 7) / 8];
            bitArray.readBits(initData, 0, audioSpecificConfigSize);
            Format format = new Format.Builder().S(formatId).e0("audio/mp4a-latm").I(codecs).H(channelCount).f0(sampleRate).setInitializationData(Collections.singletonList(initData)).V(language).build();
            // A repeated config builds an equal Format, so the track format and frame duration
            // change only when the config does.
            if (!format.equals(this.format)) {
                this.format = format;
                // 1024 samples per frame, expressed in microseconds
                this.frameDurationUs = 1024000000L / format.B;
                output.format(format);
            }
        } else {
            // Version 1 gives the config length up front; any bits the parse leaves unused are
            // skipped as fill.
            int ascLen = (int) readLatmValue(bitArray);
            int fillBits = ascLen - readAudioSpecificConfig(bitArray);
            bitArray.skipBits(fillBits);
        }
        readFrameLengthType(bitArray);
        this.otherDataPresent = bitArray.readBit();
        this.otherDataBits = 0L;
        if (this.otherDataPresent) {
            if (audioMuxVersion == 1) {
                this.otherDataBits = readLatmValue(bitArray);
            } else {
                boolean otherDataLenEsc;
                // Each pass shifts in 8 more bits while the escape bit is set; for example, escape
                // 1 with 0x01 then escape 0 with 0x10 gives 272.
                do {
                    otherDataLenEsc = bitArray.readBit();
                    long otherDataLenTmp = this.otherDataBits;
                    this.otherDataBits = (otherDataLenTmp << 8) + bitArray.readBits(8);
                } while (otherDataLenEsc);
            }
        }
        boolean crcCheckPresent = bitArray.readBit();
        // The 8 check bits are skipped, not verified.
        if (crcCheckPresent) {
            bitArray.skipBits(8);
        }
    }

    private void resizeBuffer(int newSize) {
        // Both views are reset together so bitArray keeps reading the array sampleBuffer holds.
        sampleBuffer.reset(newSize);
        bitArray.reset(sampleBuffer.getData());
    }

    @Override
    public void consume(ParsableByteArray data) throws ParserException {
        // Fails unless createTracks has run.
        Assertions.checkStateNotNull(this.output);
        // State persists across calls, so a frame split over several packets resumes where it
        // stopped.
        while (data.bytesLeft() > 0) {
            switch (this.state) {
                case 0:
                    if (data.readUnsignedByte() == 86) {
                        this.state = 1;
                        break;
                    } else {
                        break;
                    }
                case 1:
                    int secondByte = data.readUnsignedByte();
                    if ((secondByte & 224) == 224) {
                        this.firstHeaderByte = secondByte;
                        this.state = 2;
                        break;
                    } else if (secondByte != 86) {
                        this.state = 0;
                        break;
                    } else {
                        break;
                    }
                case 2:
                    int secondByte2 = this.firstHeaderByte;
                    // The low five bits of the header byte become the length's high bits; for
                    // example, header 0xE1 followed by 0x20 gives (1 << 8) | 32 = 288 bytes.
                    int audioMuxLengthBytes = (secondByte2 & (-225)) << 8;
                    this.frameSize = audioMuxLengthBytes | data.readUnsignedByte();
                    // The buffer starts at 1024 bytes and grows only when a frame needs more.
                    if (this.frameSize > this.sampleBuffer.getData().length) {
                        resizeBuffer(this.frameSize);
                    }
                    this.bytesRead = 0;
                    this.state = 3;
                    break;
                case 3:
                    int bytesToRead = Math.min(data.bytesLeft(), this.frameSize - this.bytesRead);
                    // Writes straight into the array that sampleBuffer also wraps, continuing at
                    // bytesRead.
                    data.readBytes(this.bitArray.data, this.bytesRead, bytesToRead);
                    this.bytesRead += bytesToRead;
                    if (this.bytesRead == this.frameSize) {
                        this.bitArray.setPosition(0);
                        parseAudioMuxElement(this.bitArray);
                        this.state = 0;
                        break;
                    } else {
                        break;
                    }
                default:
                    throw new IllegalStateException();
            }
        }
    }

    @Override
    public void seek() {
        // Drops any partial frame, the timestamp and the stored config, so output resumes only at
        // a frame that carries a config.
        this.state = 0;
        this.nextTimeUs = -9223372036854775807L;
        this.streamMuxConfigSeen = false;
    }

    @Override
    public void createTracks(ExtractorOutput extractorOutput, TsPayloadReader.TrackIdGenerator idGenerator) {
        idGenerator.generateNewId();
        // The track id comes from the generateNewId call just before it.
        this.output = extractorOutput.track(idGenerator.getTrackId(), 1);
        this.formatId = idGenerator.getFormatId();
    }

    @Override
    public void packetStarted(long pesTimeUs, int flags) {
        // Unknown times leave nextTimeUs unchanged, so timestamps keep advancing from the last
        // known one.
        if (pesTimeUs != -9223372036854775807L) {
            this.nextTimeUs = pesTimeUs;
        }
    }

    @Override
    public void packetFinished() {
    }
}
