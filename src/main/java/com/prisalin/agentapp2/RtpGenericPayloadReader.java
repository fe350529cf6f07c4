package com.prisalin.agentapp2;

import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.source.rtsp.RtpPayloadFormat;

/**
 * Writes each RTP payload as one whole sample without parsing it.
 */
public final class RtpGenericPayloadReader implements TrackSampleSink {

  private final RtpPayloadFormat payloadFormat;

  private TrackOutput trackOutput;

  /**
   * The RTP timestamp that sample times are measured from, set by onSeek and onSampleEnd.
   */
  private long timeUs;
  private long seekPosition;
  private int previousSequenceNumber;

  public RtpGenericPayloadReader(RtpPayloadFormat payloadFormat) {
    this.payloadFormat = payloadFormat;
    // Initialize variables to unset values.
    this.timeUs = -9223372036854775807L;
    this.seekPosition = 0L;
    this.previousSequenceNumber = -1;
  }

  /**
   * Returns timestamp in microseconds for the given sample number.
   *
   * @param seekPosition The seek position in microseconds for the media start.
   * @param timestamp Sample timestamp specified in the RTP packet.
   * @param firstReceivedTimestamp The first received timestamp.
   * @param clockRate The RTP clock rate in Hz.
   * @return The sample timestamp in microseconds.
   */
  private static long toSampleTimeUs(
      long seekPosition, long timestamp, long firstReceivedTimestamp, int clockRate) {
    // Example: clockRate 90000 and a timestamp 90000 ahead of the first one adds 1_000_000 µs to
    // seekPosition.
    return seekPosition
        + BinarySearchUtil.scaleLargeTimestamp(timestamp - firstReceivedTimestamp, 1000000L, clockRate);
  }

  @Override
  public void onSeek(long timeUs, long seekPosition) {
    this.timeUs = timeUs;
    this.seekPosition = seekPosition;
  }

  @Override
  public void onSampleData(
      ParsableByteArray data, long timeUs, int sequenceNumber, boolean isMarker) {
    // onFormat must run before any sample data arrives.
    Preconditions.checkNotNull(trackOutput);
    // A gap in sequence numbers does not stop the sample from being written.
    if (previousSequenceNumber != -1) {
      int currentSequenceNumber = com.google.android.exoplayer2.source.rtsp.n.b(previousSequenceNumber);
      if (sequenceNumber != currentSequenceNumber) {
        BinarySearchUtil.formatInvariant(
            "Received RTP packet with unexpected sequence number. Expected: %d; received: %d.",
            currentSequenceNumber, sequenceNumber);
      }
    }

    long sampleTimeUs = toSampleTimeUs(seekPosition, timeUs, this.timeUs, payloadFormat.b);
    int sampleSize = data.bytesLeft();
    trackOutput.sampleData(data, sampleSize);
    // Each payload is written as a single key-frame sample at offset 0.
    trackOutput.sampleMetadata(sampleTimeUs, 1, sampleSize, 0, null);

    previousSequenceNumber = sequenceNumber;
  }

  @Override
  public void onFormat(ExtractorOutput extractorOutput, int trackId) {
    TrackOutput trackOutput = extractorOutput.track(trackId, 1);
    this.trackOutput = trackOutput;
    trackOutput.format(payloadFormat.c);
  }

  @Override
  public void onSampleEnd(long timeUs, int sequenceNumber) {
    // The next sample's time is measured from this timestamp.
    this.timeUs = timeUs;
  }
}
