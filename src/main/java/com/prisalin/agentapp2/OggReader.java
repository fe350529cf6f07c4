/*
 * Drives an Ogg stream through a state machine in read: state 0 parses setup packets through the
 * subclass's parseSetupPacket and sends the format, state 1 skips headers already parsed after a
 * restart, state 2 emits payload packets as samples, and state 3 ends input. Packets come from the
 * shared pageHeader reader, and a Seeker chosen during setup turns seek requests into byte
 * positions and granules. init must run before read, and seek either resets or retargets the
 * state.
 */
package com.prisalin.agentapp2;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.TrackOutput;

import java.io.IOException;

import org.checkerframework.checker.nullness.qual.EnsuresNonNull;
import org.checkerframework.checker.nullness.qual.EnsuresNonNullIf;
import org.checkerframework.checker.nullness.qual.RequiresNonNull;

/**
 * Base class supporting content type specific header and payload processing by subclasses.
 */
/* package */ abstract class OggReader {

  /** A holder for the data in a setup packet. */
  /* package */ static class SetupData {
    /** The format of the stream. */
    Format format;

    /** The {@link Seeker} for this stream setup, or null. */
    Seeker seeker;
  }

  private TrackOutput trackOutput;
  private ExtractorOutput extractorOutput;
  private Seeker oggSeeker;
  private long targetGranule;
  private long payloadStartPosition;
  private long currentGranule;
  private int state;
  private int sampleRate;
  /**
   * Non-zero means the packet that ended header parsing is still buffered and must be emitted
   * before another is read.
   */
  private long payloadNetSize;
  private boolean isSeekMapSent;
  private boolean isFormatSent;

  private final PacketReader pageHeader = new PacketReader();
  private SetupData setupData = new SetupData();

  public OggReader() {}

  @EnsuresNonNull({"trackOutput", "extractorOutput"})
  private void assertInitialized() {
    NullChecks.requireNonNull(trackOutput);
    StateChecks.checkNotNull(extractorOutput);
  }

  @EnsuresNonNullIf(expression = "setupData.format", result = true)
  private boolean readHeaders(ExtractorInput input) throws IOException {
    while (pageHeader.readPacket(input)) {
      // payloadStartPosition stays at the start of the packet that ends parsing, so state 1 later
      // skips exactly the header bytes.
      payloadNetSize = input.getPosition() - payloadStartPosition;
      if (!parseSetupPacket(pageHeader.getPayload(), payloadStartPosition, setupData)) {
        return true;
      }
      payloadStartPosition = input.getPosition();
    }
    // Input ran out before setup finished.
    state = 3;
    return false;
  }

  @RequiresNonNull({"trackOutput"})
  private int readSetupPacket(ExtractorInput input) throws IOException {
    if (!readHeaders(input)) {
      return -1;
    }
    Format format = setupData.format;
    sampleRate = format.sampleRate;
    if (!isFormatSent) {
      trackOutput.format(format);
      isFormatSent = true;
    }
    Seeker seeker = setupData.seeker;
    if (seeker != null) {
      oggSeeker = seeker;
    } else if (input.getLength() == C.LENGTH_UNSET) {
      // Without a known length no byte position can be targeted, so seeking is disabled.
      oggSeeker = new UnseekableSeeker();
    } else {
      PageHeader pageHeader = this.pageHeader.getPageHeader();
      // Bit 0x04 of the page header type is the Ogg end-of-stream flag.
      boolean isLastPage = (pageHeader.type & 0x04) != 0;
      oggSeeker =
          new DefaultSeeker(
              this, payloadStartPosition, input.getLength(), pageHeader.headerSize + pageHeader.bodySize,
              pageHeader.granulePosition,
          isLastPage
      );
    }
    state = 2;
    pageHeader.trimPayload();
    return 0;
  }

  @RequiresNonNull({"trackOutput", "oggSeeker", "extractorOutput"})
  private int readPayload(ExtractorInput input, PositionHolder positionHolder) throws IOException {
    long position = oggSeeker.getNextSeekPosition(input);
    // A non-negative value is a byte position the caller must seek to before reading again.
    if (position >= 0) {
      positionHolder.position = position;
      return Extractor.RESULT_SEEK;
    }

    // Values below -1 carry a granule: -7 decodes to -(-7 + 2) = 5; -1 means no seek and no
    // granule.
    if (position < -1) {
      setCurrentGranule(-(position + 2));
    }

    if (!isSeekMapSent) {
      SeekMap oggSeekMap = NullChecks.requireNonNull(oggSeeker.createSeekMap());
      extractorOutput.seekMap(oggSeekMap);
      isSeekMapSent = true;
    }
    // The packet left buffered by header parsing is used first; after that a new packet is read.
    if (payloadNetSize > 0 || pageHeader.readPacket(input)) {
      payloadNetSize = 0;
      PacketBuffer packet = pageHeader.getPayload();
      long granulesInPacket = getPacketGranule(packet);
      // E.g. after seeking to target 48000 with current 47000, a 1024-granule packet reaches
      // 48024, so it is written, as a key frame, with the time of granule 47000.
      if (granulesInPacket >= 0 && currentGranule + granulesInPacket >= targetGranule) {
        long timeUs = granuleToTimeUs(currentGranule);
        trackOutput.sampleData(packet, packet.limit());
        trackOutput.sampleMetadata(timeUs, C.BUFFER_FLAG_KEY_FRAME, packet.limit(), 0, null);
        // After seeking, the target granule has now been reached.
        targetGranule = -1;
      }
      currentGranule += granulesInPacket;
      return Extractor.RESULT_CONTINUE;
    } else {
      state = 3;
      return Extractor.RESULT_END_OF_INPUT;
    }
  }

  /**
   * Returns the corresponding time in microseconds for {@code granule}.
   *
   * @param granule A granule from the Ogg stream (not necessarily of this packet).
   * @return The corresponding time in microseconds.
   */
  protected long granuleToTimeUs(long granule) {
    // E.g. granule 96000 at 48000 Hz gives 96000 * 1000000 / 48000 = 2000000 us.
    return granule * C.MICROS_PER_SECOND / sampleRate;
  }

  /**
   * Converts a time to the corresponding granule.
   *
   * @param timeUs A time in microseconds.
   * @return The corresponding granule.
   */
  protected long timeUsToGranule(long timeUs) {
    // Multiplying before dividing keeps precision: 1500000 us at 44100 Hz gives 66150.
    return (sampleRate * timeUs) / C.MICROS_PER_SECOND;
  }

  void init(ExtractorOutput output, TrackOutput trackOutput) {
    this.extractorOutput = output;
    this.trackOutput = trackOutput;
    // A fresh init drops any parsed setup so the headers are read again.
    reset(true);
  }

  protected void setCurrentGranule(long granule) {
    currentGranule = granule;
  }

  final int read(ExtractorInput input, PositionHolder positionHolder) throws IOException {
    assertInitialized();
    switch (state) {
      case 0:
        return readSetupPacket(input);
      // Reached after seeking to byte 0 with the headers kept, so skipping payloadStartPosition
      // bytes lands on the first payload packet.
      case 1:
        // Skip the headers that were already read.
        input.skipFully((int) payloadStartPosition);
        state = 2;
        return 0;
      case 2:
        StateChecks.checkNotNull(oggSeeker);
        return readPayload(input, positionHolder);
      case 3:
        return -1;
      default:
        throw new IllegalStateException();
    }
  }

  protected void reset(boolean headerData) {
    if (headerData) {
      setupData = new SetupData();
      payloadStartPosition = 0;
      state = 0;
    } else {
      // Keeps setupData and payloadStartPosition so read can skip the headers instead of parsing
      // them.
      state = 1;
    }
    // -1 means no seek target, so no packet is held back.
    targetGranule = -1;
    currentGranule = 0;
  }

  final void seek(long position, long timeUs) {
    pageHeader.reset();
    if (position == 0) {
      // Headers are kept only once the seek map has been sent, which happens after setup finished.
      reset(!isSeekMapSent);
    } else if (state != 0) {
      // Reached only outside header parsing; in state 0 a non-zero seek only resets the packet
      // reader.
      targetGranule = timeUsToGranule(timeUs);
      StateChecks.checkNotNull(oggSeeker).startSeek(targetGranule);
      state = 2;
    }
  }

  /**
   * Returns the number of granules in {@code packet}; negative values are not written out.
   *
   * @param packet A packet from the Ogg stream.
   */
  protected abstract long getPacketGranule(PacketBuffer packet);

  /**
   * Returns true while more setup packets are needed; on false, setupData.format is filled and the
   * packet passed in is later emitted as the first payload packet.
   */
  @EnsuresNonNullIf(expression = "#3.format", result = false)
  protected abstract boolean parseSetupPacket(
      PacketBuffer packet, long payloadStartPosition, SetupData setupData) throws IOException;

  private static final class UnseekableSeeker implements Seeker {

    @Override
    public SeekMap createSeekMap() {
      return new SeekMap.Unseekable(C.TIME_UNSET);
    }

    @Override
    public long getNextSeekPosition(ExtractorInput input) {
      // -1 tells readPayload there is no seek to perform and no granule to set.
      return -1;
    }

    @Override
    public void startSeek(long targetGranule) {
      // Do nothing.
    }
  }
}
